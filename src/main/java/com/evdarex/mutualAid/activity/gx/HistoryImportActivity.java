/*
 * Shows the user's bag records as a list and lets the user pick one to return to the caller.
 * initView attaches the adapter over mList, adds a footer and starts the first load. It then sets
 * up pull-to-refresh, which resets to page 1 and loads again. initData sends the token, the "type"
 * extra and the page number. For page 1 it replaces mList; otherwise it appends. Picking a row and
 * confirming in the dialog returns that record as "BEAN" with result code 1002 and closes the
 * screen. The pull-up gesture finishes at once without requesting anything.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.HistoryImportAdapter;
import com.evdarex.mutualAid.entity.JavaBean.BagRecordsBean;
import com.evdarex.mutualAid.entity.api.BagRecordsApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.views.PullToRefreshLayout;
import com.evdarex.mutualAid.window.ContactDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryImportActivity extends ToolBarActivity {


  /**
   * The next page to request. It moves on only after a load that stores records, and a refresh
   * resets it to 1.
   */
  private int index = 1;
  /**
   * Ten per page, which matches the footer's notice about the latest ten.
   */
  private int pageSize = 10;
  @BindView(R.id.listView)
  ListView mListView;
  @BindView(R.id.refresh_view)
  PullToRefreshLayout refresh_view;
  @BindView(R.id.empty)
  LinearLayout mEmpty;
  /**
   * The first load is not started by a pull gesture, so it must not finish a refresh animation.
   * This flag marks that case.
   */
  private boolean isFirst = true;
  private HistoryImportAdapter mAdapter;
  private int type;

  public List<BagRecordsBean.RecordsBean> mList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history_import);
    ButterKnife.bind(this);
    setTitle(getString(R.string.HistoryImport));
    if (getIntent().hasExtra("type")) {
      // Without the extra, type stays 0 and is sent as 0.
      type = getIntent().getIntExtra("type", 0);
    }
    initView();
  }

  private void initView() {
    mAdapter = new HistoryImportAdapter(mList, this);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // the footer view is clickable too but has no record behind it
        if (position >= mList.size()) {
          return;
        }
        // The negative button, labelled 确定, returns the record. The positive button, labelled 取消,
        // only closes the dialog. Since the list has no header, position indexes mList directly.
        new ContactDialog.Builder(HistoryImportActivity.this).setTitle("提示").setMessage("确定使用此条内容？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.putExtra("BEAN", mList.get(position));
            setResult(1002, intent);
            dialog.dismiss();
            finish();
          }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create(true).show();
      }
    });

    addFooter();
    // Only this first load shows a progress indicator; refreshes pass false.
    initData(true);
    refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        index = 1;
        initData(false);

      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The pull-up gesture ends with success at once and fetches nothing, so only the page from
        // the last refresh is ever shown.
        refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);

      }
    });

  }

  private void addFooter() {
    View footerView =getLayoutInflater().inflate(R.layout.layout_wallet_foot, null);
    ((TextView) footerView.findViewById(R.id.tv_content)).setText("只展示最近10个红包");
    mListView.addFooterView(footerView);
  }


  private void initData(boolean isShow) {
    BagRecordsApi api = new BagRecordsApi(this);
    api.setToken(AppApplication.getInfo().token);
    api.setType(type);
    api.setPage(index);
    api.setPageSize(pageSize);
    api.setShowProgress(isShow);
    HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
      @Override
      public void onNext(Object o) {
        BagRecordsBean infoBean = (BagRecordsBean) o;
        // An empty page hides the list and shows the empty layout; any records bring the list
        // back.
        if (infoBean.records.size() == 0) {
          mEmpty.setVisibility(View.VISIBLE);
          mListView.setVisibility(View.GONE);
        } else {
          mEmpty.setVisibility(View.GONE);
          mListView.setVisibility(View.VISIBLE);
        }

        // Page 1 replaces everything and moves index to 2. A refresh sets it back to 1 before
        // calling here again.
        if (index == 1) {
          //第一页
          if (!isFirst) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
          }
          isFirst = false;
          mList.clear();
          mList.addAll(infoBean.records);
          index++;
        } else {
          //加载更多
          refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
          // On a later page, an empty or missing result leaves index unchanged, so the same page
          // is asked for next time.
          if (infoBean.records != null && infoBean.records.size() != 0) {
            mList.addAll(infoBean.records);
            index++;
          }
        }
        mAdapter.notifyDataSetChanged();
        mListView.setEmptyView(mEmpty);
      }

      @Override
      public void onError(ApiException e) {
        showToast(e.getDisplayMessage());
        // Errors end the matching gesture with FAIL. On the first load there is no gesture to end,
        // so only the flag is cleared.
        if (index == 1) {
          if (!isFirst) {
            refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
          }
          isFirst = false;
        } else {
          refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
      }
    });

  }
}
