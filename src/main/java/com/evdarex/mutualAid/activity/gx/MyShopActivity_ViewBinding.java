/*
 * Binds views from MyShopActivity's layout to the activity's fields and sends clicks on four of
 * those views to its onViewClicked. The constructor looks up each view by id under a source view
 * and fails if one is missing or has the wrong type. It also keeps the four clickable views in
 * fields so that unbind can detach their listeners. unbind works only once: it clears target first
 * and throws on a second call.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class MyShopActivity_ViewBinding implements Unbinder {
  private MyShopActivity target;

  /**
   * Held only so unbind can remove the click listener; it is the same view as target.mLinZhuren.
   */
  private View linZhurenView;

  /**
   * Like the other three clickable views below, this has no matching field on the activity and is
   * kept only for unbind.
   */
  private View linYouhuiquanView;

  private View linHexiaoView;

  private View tvDetailsView;

  @UiThread
  public MyShopActivity_ViewBinding(MyShopActivity target) {
    // The window's decor view is the root for every id lookup, so the activity's content view must
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShopActivity_ViewBinding(final MyShopActivity target, View source) {
    this.target = target;

    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.storeName, "field 'mStoreName'", TextView.class);
    target.mAddr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'mAddr'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'mTel'", TextView.class);
    target.mVisitNum = Utils.findRequiredViewAsType(source, R.id.visitNum, "field 'mVisitNum'", TextView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.fansNum, "field 'mFansNum'", TextView.class);
    target.mRvFangke = Utils.findRequiredViewAsType(source, R.id.rv_fangke, "field 'mRvFangke'", RecyclerView.class);
    target.mLinFangke = Utils.findRequiredViewAsType(source, R.id.lin_fangke, "field 'mLinFangke'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
    target.mRvPersonTrends = Utils.findRequiredViewAsType(source, R.id.rv_person_trends, "field 'mRvPersonTrends'", RecyclerView.class);
    target.mLinBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'mLinBottom'", LinearLayout.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // failure reports which binding broke.
    View view = Utils.findRequiredView(source, R.id.lin_zhuren, "field 'mLinZhuren' and method 'onViewClicked'");
    target.mLinZhuren = Utils.castView(view, R.id.lin_zhuren, "field 'mLinZhuren'", LinearLayout.class);
    linZhurenView = view;
    // DebouncingOnClickListener drops a click that comes too close after another, so rapid taps
    // reach onViewClicked once. All four views share this handler, which must tell them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // lin_youhuiquan, lin_hexiao and tv_details get only a listener, not a field on the activity.
    view = Utils.findRequiredView(source, R.id.lin_youhuiquan, "method 'onViewClicked'");
    linYouhuiquanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_hexiao, "method 'onViewClicked'");
    linHexiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_details, "method 'onViewClicked'");
    tvDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShopActivity target = this.target;
    // Setting this.target to null before clearing fields makes a repeated unbind throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImage = null;
    target.mStoreName = null;
    target.mAddr = null;
    target.mTel = null;
    target.mVisitNum = null;
    target.mFansNum = null;
    target.mRvFangke = null;
    target.mLinFangke = null;
    target.mEmpty = null;
    target.mRvPersonTrends = null;
    target.mLinBottom = null;
    target.mLinZhuren = null;
    target.container = null;

    // Removing the listeners drops the anonymous classes' hold on the activity once it is unbound.
    linZhurenView.setOnClickListener(null);
    linZhurenView = null;
    linYouhuiquanView.setOnClickListener(null);
    linYouhuiquanView = null;
    linHexiaoView.setOnClickListener(null);
    linHexiaoView = null;
    tvDetailsView.setOnClickListener(null);
    tvDetailsView = null;
  }
}
