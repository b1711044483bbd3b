/*
 * Connects HelpFragment's annotated fields to views looked up by id in the source view. Clicks on
 * four of those views are routed to onViewClicked through debouncing listeners. unbind nulls the
 * fields, detaches the listeners and drops the target, and it can run only once per binding.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.evdarex.mutualAid.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private HelpFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View linPopView;

  private View linSearchView;

  private View frameHelpMoreView;

  private View linDisPopView;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", SlidingTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mVTab = Utils.findRequiredView(source, R.id.v_tab, "field 'mVTab'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", TextView.class);
    target.mIvHelpMore = Utils.findRequiredViewAsType(source, R.id.iv_help_more, "field 'mIvHelpMore'", ImageView.class);
    // This local is reused for each clickable view; its description names both the field and the
    // click method for the error message.
    View view = Utils.findRequiredView(source, R.id.lin_pop, "field 'mLinPop' and method 'onViewClicked'");
    target.mLinPop = Utils.castView(view, R.id.lin_pop, "field 'mLinPop'", LinearLayout.class);
    linPopView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
    target.mRbtnTypeDistance = Utils.findRequiredViewAsType(source, R.id.rbtn_type_distance, "field 'mRbtnTypeDistance'", RadioButton.class);
    target.mRbtnTypeTime = Utils.findRequiredViewAsType(source, R.id.rbtn_type_time, "field 'mRbtnTypeTime'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.lin_dis_pop, "field 'mLinDisPop' and method 'onViewClicked'");
    target.mLinDisPop = Utils.castView(view, R.id.lin_dis_pop, "field 'mLinDisPop'", FrameLayout.class);
    linDisPopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lin_search and frame_help_more have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.lin_search, "method 'onViewClicked'");
    linSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_help_more, "method 'onViewClicked'");
    frameHelpMoreView = view;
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
    HelpFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
    target.mVp = null;
    target.mVTab = null;
    target.mEtSearch = null;
    target.mIvHelpMore = null;
    target.mLinPop = null;
    target.mRvType = null;
    target.mRbtnTypeDistance = null;
    target.mRbtnTypeTime = null;
    target.mLinDisPop = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    linPopView.setOnClickListener(null);
    linPopView = null;
    linDisPopView.setOnClickListener(null);
    linDisPopView = null;
    linSearchView.setOnClickListener(null);
    linSearchView = null;
    frameHelpMoreView.setOnClickListener(null);
    frameHelpMoreView = null;
  }
}
