/*
 * A screen that loads a list of tags into a recycler view and returns the chosen sub-category id
 * and name to its caller. The "type" extra picks the request: "USER" loads type 1, and any other
 * value calls setType and loads type 2. Without the extra, nothing loads at start. Later reloads
 * (events 1008 and 1009) and the current selection (event 1021) arrive on the event bus. The
 * confirm menu item returns whatever selection is stored, with result code 1003. Registration with
 * the bus happens in onCreate and is undone in onDestroy.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.HelpTypesInnerAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.TagListBean;
import com.evdarex.mutualAid.entity.api.TagListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;

import org.greenrobot.eventbus.Subscribe;

public class HelpShareTypeActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {
  @BindView(R.id.rv_type)
  RecyclerView mRvType;


  private HelpTypesInnerAdapter mHelpTypesAdapter;
  private TagListBean bean;
  /**
   * This field is static, so it is shared by every instance; onStop sets it back to null.
   */
  public static TextView lastTextView;
  /**
   * Both values start empty, so confirming before any 1021 event returns two empty strings.
   */
  private String subId = "";//子分类的id
  private String subIdName = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_share_type);
    ButterKnife.bind(this);
    EventManager.register(this);
    setTitle("");
    getLin_chasing_record().setVisibility(View.VISIBLE);
    initRv();
    if (getIntent().hasExtra("type")) {
      if ("USER".equals(getIntent().getStringExtra("type"))) {
        getInfos(1);
      } else {
        setType();
        getInfos(2);
      }
    }
  }



  @Override
  protected void onStop() {
    super.onStop();
    lastTextView=null;
  }

  private void getInfos(int helpType) {
    // Every reload, whether started here or by a bus event, first empties the shared SUBID value.
    Constants.SUBID = "";
    TagListApi api = new TagListApi(this);
    api.setType(helpType);
    HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
      @Override
      public void onNext(Object o) {
        bean = (TagListBean) o;
        // The server's tags replace the adapter's whole data set rather than being appended.
        mHelpTypesAdapter.setNewData(bean.tags);
      }

      // Failures are ignored, so the list keeps whatever it showed before.
      @Override
      public void onError(ApiException e) {

      }
    });
  }

  private void initRv() {
    mRvType.setHasFixedSize(true);
    mRvType.setLayoutManager(new LinearLayoutManager(this));
    // The adapter starts with no data until the first response arrives.
    mHelpTypesAdapter = new HelpTypesInnerAdapter(R.layout.help_types_item, null);
    // Row clicks set nothing here; the selection reaches this screen only through event 1021.
    mHelpTypesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      }
    });

    mRvType.setAdapter(mHelpTypesAdapter);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);

  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The item is always shown in the bar, and its clicks go to onMenuItemClick below.
    menu.add("确定").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    Intent intent = new Intent();
    intent.putExtra("subId", subId);
    intent.putExtra("subIdName", subIdName);
    // Code 1003 carries "subId" and "subIdName" back to the caller.
    setResult(1003, intent);
    finish();
    return true;
  }

  @Subscribe
  public void onEventMainThread(PostEvent postEvent) {
    if (postEvent != null) {
      switch (postEvent.what) {
        case 1008:
          getInfos(1);
          break;
        case 1009:
          getInfos(2);
          break;
        case 1021:
          String tagInfo = (String) postEvent.object;
          if (EmptyUtils.isNotEmpty(tagInfo)) {
            // The payload is split on "_": "12_Food" gives subId "12" and subIdName "Food". With
            // "12_a_b", subIdName becomes only "a". A string with no "_" makes index 1 out of
            // range.
            subId = tagInfo.split("_")[0];
            subIdName = tagInfo.split("_")[1];
          }
          break;

      }
    }
  }
}
