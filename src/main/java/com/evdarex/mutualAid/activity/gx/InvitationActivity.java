/*
 * Shows the user's invitation page: a header with two promotional lines, the number of users
 * invited, an empty notice and two buttons, above a paged list of invited users. initView must run
 * before commission, because the header views that both responses write into are found only in
 * addHeader. commission fills the promotional lines from the server's inviteNum. initData loads
 * the users for page index, replaces the list on page 1 and appends otherwise, and updates the
 * count on every response. A pull-down refresh goes back to page 1 and reloads both. A pull-up
 * requests the next page.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.InvitationAdapter;
import com.evdarex.mutualAid.entity.JavaBean.CommissionBean;
import com.evdarex.mutualAid.entity.JavaBean.InviteBean;
import com.evdarex.mutualAid.entity.api.CommissionApi;
import com.evdarex.mutualAid.entity.api.InviteApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {
  @BindView(R.id.listView)
  ListView mListView;
  @BindView(R.id.refresh_view)
  PullToRefreshLayout refresh_view;

  private int index = 1;
  /**
   * Thirty users per page.
   */
  private int pageSize = 30;
  /**
   * Stays true until the first users response. It keeps that first, gesture-free load from
   * finishing a refresh animation.
   */
  private boolean isFirst = true;
  private InvitationAdapter mAdapter;
  /**
   * Views inside the list header; they are set in addHeader and stay null until it runs.
   */
  private TextView tv1;
  private TextView tv2;
  private LinearLayout ll_empty;
  private TextView tv_success_count;

  public List<InviteBean.UsersBean> mList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invitation);
    ButterKnife.bind(this);
    setTitle(R.string.Invitation);
    initView();
    commission();

  }

  @Override
  protected void onResume() {
    super.onResume();
    dismissProgressDialog();
  }

  private void commission() {
    CommissionApi api = new CommissionApi(this);
    api.setCancel(false);
    HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
      @Override
      public void onNext(Object o) {
        CommissionBean commissionBean = (CommissionBean) o;
        // The first line is fixed text with two highlighted parts. Each setForegroundColor colours
        // only the piece appended just before it.
        tv1.setText(new SpanUtils().append("每成功邀请一位好友，抢红包范围加大").append("50米").setForegroundColor(UIUtils.getColor(R.color.colorPrimary)).append("最高可提升至").append("5000米").setForegroundColor(UIUtils.getColor(R.color.colorPrimary)).append(";").create());
        // Only this line depends on the response. An inviteNum of 20 shows "邀请20人以上…", with that
        // part highlighted.
        tv2.setText(new SpanUtils().append("邀请")
          .append(commissionBean.inviteNum + "人以上").setForegroundColor(UIUtils.getColor(R.color.colorPrimary)).append("享有成为").append("城市合伙人").setForegroundColor(UIUtils.getColor(R.color.colorPrimary)).append("资格，享更多收益，挣更多零用钱！").create());
      }

      @Override
      public void onError(ApiException e) {
        // Failures are only logged, so both lines keep their earlier text, which is empty if no
        // load has succeeded yet.
        LogUtils.a(e.getMessage());
      }
    });
  }

  private void initView() {
    mAdapter = new InvitationAdapter(mList, this);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
      }
    });

    addHeader();
    initData(true);
    refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        index = 1;
        initData(false);
        // A refresh reloads the promotional text as well as the first page of users.
        commission();
      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After a successful page 1, index is 2, so this asks for the second page.
        initData(false);
      }
    });

  }

  private void addHeader() {
    View headView = getLayoutInflater().inflate(R.layout.layout_invitation_head_empty, null);
    tv1 = (TextView) headView.findViewById(R.id.tv_invitation_1);
    tv2 = (TextView) headView.findViewById(R.id.tv_invitation_2);
    ll_empty = (LinearLayout) headView.findViewById(R.id.ll_empty);
    Button submit = (Button) headView.findViewById(R.id.submit);
    TextView tv_yqgl = (TextView) headView.findViewById(R.id.tv_yqgl);
    tv_success_count = (TextView) headView.findViewById(R.id.tv_success_count);
    tv_yqgl.setText(new SpanUtils().append("邀请攻略").setUnderline().create());
    tv_yqgl.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        // The guide link opens MsgContentActivity with type 11, the same page as onMenuItemClick.
        Intent intent = new Intent(InvitationActivity.this, MsgContentActivity.class);
        intent.putExtra("type", 11);
        startActivity(intent);
      }
    });
    submit.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        //邀请好友分享信息
        DialogUtils.showInvitationInfo(InvitationActivity.this);
      }
    });
    // As a header, this block scrolls with the rows, and the empty notice inside it appears above
    // them rather than replacing the list.
    mListView.addHeaderView(headView);
  }

  private void initData(boolean isShow) {
    InviteApi api = new InviteApi(this);
    api.setToken(AppApplication.getInfo().token);
    api.setPage(index);
    api.setPageSize(pageSize);
    api.setShowProgress(isShow);
    HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
      @Override
      public void onNext(Object o) {
        InviteBean infoBean = (InviteBean) o;
        // The total comes from totalNum and is rewritten by every successful page, not summed from
        // the rows.
        tv_success_count.setText(new SpanUtils().append("成功邀请").append(String.valueOf(infoBean.totalNum)).setForegroundColor(UIUtils.getColor(R.color.colorPrimary)).append("人").create());
        if (index == 1) {
          //第一页
          if (!isFirst) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
          }
          isFirst = false;
          mList.clear();
          // The empty notice depends only on page 1; a later empty page does not show it.
          if (infoBean.users.isEmpty()) {
            LogUtils.e("显示empty-----------------");
            ll_empty.setVisibility(View.VISIBLE);
          } else {
            ll_empty.setVisibility(View.GONE);
          }
          mList.addAll(infoBean.users);
          index++;
        } else {
          //加载更多
          refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
          // An empty later page leaves index unchanged. For example, after page 2 comes back
          // empty, the next pull-up asks for page 2 again.
          if (infoBean.users != null && infoBean.users.size() != 0) {
            mList.addAll(infoBean.users);
            index++;
          }
        }
        mAdapter.notifyDataSetChanged();
      }

      @Override
      public void onError(ApiException e) {
        showToast(e.getDisplayMessage());
        // Errors end the matching gesture with FAIL and leave mList and index as they were.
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


  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Only calls the base class here, so no item is added in this class.
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Opens the same type-11 content page as the guide link in the header.
    Intent intent = new Intent(this, MsgContentActivity.class);
    intent.putExtra("type", 11);
    startActivity(intent);
    return true;
  }
}
