/*
 * Binds SetShopInfos2Activity's views and clicks: it looks up the six ImageViews by id, stores
 * them in the activity's fields, and routes taps on the three photo slots and the submit button to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners; it can run
 * once, and a second call throws.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class SetShopInfos2Activity_ViewBinding implements Unbinder {
  private SetShopInfos2Activity target;

  private View ivSfzZView;

  private View ivSfzFView;

  private View ivYyzzView;

  private View submitView;

  @UiThread
  public SetShopInfos2Activity_ViewBinding(SetShopInfos2Activity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetShopInfos2Activity_ViewBinding(final SetShopInfos2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_sfz_z, "field 'mIvSfzZ' and method 'onViewClicked'");
    target.mIvSfzZ = Utils.castView(view, R.id.iv_sfz_z, "field 'mIvSfzZ'", ImageView.class);
    ivSfzZView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has run
    // the re-enable task posted by the previous click, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'mIv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_sfz_f, "field 'mIvSfzF' and method 'onViewClicked'");
    target.mIvSfzF = Utils.castView(view, R.id.iv_sfz_f, "field 'mIvSfzF'", ImageView.class);
    ivSfzFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'mIv2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_yyzz, "field 'mIvYyzz' and method 'onViewClicked'");
    target.mIvYyzz = Utils.castView(view, R.id.iv_yyzz, "field 'mIvYyzz'", ImageView.class);
    ivYyzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'mIv3'", ImageView.class);
    // The submit button has no field in the activity; its view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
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
    SetShopInfos2Activity target = this.target;
    // target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSfzZ = null;
    target.mIv1 = null;
    target.mIvSfzF = null;
    target.mIv2 = null;
    target.mIvYyzz = null;
    target.mIv3 = null;

    ivSfzZView.setOnClickListener(null);
    ivSfzZView = null;
    ivSfzFView.setOnClickListener(null);
    ivSfzFView = null;
    ivYyzzView.setOnClickListener(null);
    ivYyzzView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
