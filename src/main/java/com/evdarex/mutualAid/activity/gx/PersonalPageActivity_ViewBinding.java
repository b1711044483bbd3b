/*
 * Connects a PersonalPageActivity to its layout: the constructor looks up each required view by
 * resource id inside a root view and stores it in the activity's fields. Three clickable views
 * (iv_guanzhu, lin_zhuren, btnShop) also get debounced click listeners that all forward to the
 * activity's single onViewClicked method. unbind reverses this by clearing every field and
 * detaching those listeners, and it may run only once per binding.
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

public class PersonalPageActivity_ViewBinding implements Unbinder {
  private PersonalPageActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's fields
   * are already nulled.
   */
  private View viewGuanzhu;

  private View viewLinZhuren;

  private View viewBtnShop;

  @UiThread
  public PersonalPageActivity_ViewBinding(PersonalPageActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs or the required lookups will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalPageActivity_ViewBinding(final PersonalPageActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    target.mRvFangke = Utils.findRequiredViewAsType(source, R.id.rv_fangke, "field 'mRvFangke'", RecyclerView.class);
    target.mRvPersonTrends = Utils.findRequiredViewAsType(source, R.id.rv_person_trends, "field 'mRvPersonTrends'", RecyclerView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'mNickName'", TextView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'mSignature'", TextView.class);
    target.mFollowNum = Utils.findRequiredViewAsType(source, R.id.followNum, "field 'mFollowNum'", TextView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.fansNum, "field 'mFansNum'", TextView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    // The description string is only used in the error raised when the id is missing. The view is
    // looked up once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'mIvGuanzhu' and method 'onViewClicked'");
    target.mIvGuanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'mIvGuanzhu'", ImageView.class);
    viewGuanzhu = view;
    // The debouncing listener ignores a click that lands immediately after another. All three
    // listeners call the same target method, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinFagnke = Utils.findRequiredViewAsType(source, R.id.lin_fagnke, "field 'mLinFagnke'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_zhuren, "field 'mLinZhuren' and method 'onViewClicked'");
    target.mLinZhuren = Utils.castView(view, R.id.lin_zhuren, "field 'mLinZhuren'", LinearLayout.class);
    viewLinZhuren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShop, "field 'btnShop' and method 'onViewClicked'");
    target.btnShop = Utils.castView(view, R.id.btnShop, "field 'btnShop'", LinearLayout.class);
    viewBtnShop = view;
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
    PersonalPageActivity target = this.target;
    // A second unbind finds target already null and throws, because the next line clears it on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImage = null;
    target.mRvFangke = null;
    target.mRvPersonTrends = null;
    target.mNickName = null;
    target.mSignature = null;
    target.mFollowNum = null;
    target.mFansNum = null;
    target.mTvFollow = null;
    target.mIvGuanzhu = null;
    target.mLinFagnke = null;
    target.mEmpty = null;
    target.mLinZhuren = null;
    target.btnShop = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable after unbinding.
    viewGuanzhu.setOnClickListener(null);
    viewGuanzhu = null;
    viewLinZhuren.setOnClickListener(null);
    viewLinZhuren = null;
    viewBtnShop.setOnClickListener(null);
    viewBtnShop = null;
  }
}
