/*
 * Binds ShareFragment's views by id and routes clicks on four of them to onViewClicked, then
 * undoes all of it in unbind. The constructor looks up each view as required, so a missing id
 * makes binding fail, and casts it to its field's type. For lin_dis_pop, lin_pop, lin_search and
 * frame_help_more it also keeps the view in a field and sets a debouncing click listener. unbind
 * can succeed only once: it clears target first, then nulls the fragment's fields and detaches the
 * four listeners.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.evdarex.mutualAid.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View linSearchView;
  private View frameHelpMoreView;
  private View linPopView;
  private View linDisPopView;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", TextView.class);
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", SlidingTabLayout.class);
    View view = Utils.findRequiredView(source, R.id.lin_dis_pop, "field 'mLinDisPop' and method 'onViewClicked'");
    target.mLinDisPop = Utils.castView(view, R.id.lin_dis_pop, "field 'mLinDisPop'", FrameLayout.class);
    linDisPopView = view;
    // The debouncing listener drops a click that follows another before the main thread has run
    // again, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVTab is looked up without a type check because its field is a plain View.
    target.mVTab = Utils.findRequiredView(source, R.id.v_tab, "field 'mVTab'");
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mRbtnTypeDistance = Utils.findRequiredViewAsType(source, R.id.rbtn_type_distance, "field 'mRbtnTypeDistance'", RadioButton.class);
    target.mRbtnTypeTime = Utils.findRequiredViewAsType(source, R.id.rbtn_type_time, "field 'mRbtnTypeTime'", RadioButton.class);
    target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_pop, "field 'mLinPop' and method 'onViewClicked'");
    target.mLinPop = Utils.castView(view, R.id.lin_pop, "field 'mLinPop'", LinearLayout.class);
    linPopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ShareFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call throws
    // instead of touching views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTl = null;
    target.mLinDisPop = null;
    target.mVTab = null;
    target.mVp = null;
    target.mRbtnTypeDistance = null;
    target.mRbtnTypeTime = null;
    target.mRvType = null;
    target.mLinPop = null;

    // The kept views are needed here because the lin_search and frame_help_more views have no
    // field on the fragment to reach them through.
    linDisPopView.setOnClickListener(null);
    linDisPopView = null;
    linPopView.setOnClickListener(null);
    linPopView = null;
    linSearchView.setOnClickListener(null);
    linSearchView = null;
    frameHelpMoreView.setOnClickListener(null);
    frameHelpMoreView = null;
  }
}
