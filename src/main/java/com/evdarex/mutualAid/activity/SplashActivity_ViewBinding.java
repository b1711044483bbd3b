/*
 * Connects SplashActivity's view fields to the views in its layout and disconnects them again. The
 * constructor looks up each id under a root view, checks the view against the field's type and
 * assigns it. unbind nulls every field and drops the target, so it can succeed only once per
 * binding.
 */
package com.evdarex.mutualAid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Without an explicit root, the window's decor view is searched, which holds the activity's
    // whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class raises an error worded with
    // the quoted field name.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mYindaoIv = Utils.findRequiredViewAsType(source, R.id.yindao_iv, "field 'mYindaoIv'", ImageView.class);
    target.mIndicator01 = Utils.findRequiredViewAsType(source, R.id.indicator01, "field 'mIndicator01'", TextView.class);
    target.mIndicator02 = Utils.findRequiredViewAsType(source, R.id.indicator02, "field 'mIndicator02'", TextView.class);
    target.mIndicator03 = Utils.findRequiredViewAsType(source, R.id.indicator03, "field 'mIndicator03'", TextView.class);
    target.mIndicator04 = Utils.findRequiredViewAsType(source, R.id.indicator04, "field 'mIndicator04'", TextView.class);
    target.mIndicator05 = Utils.findRequiredViewAsType(source, R.id.indicator05, "field 'mIndicator05'", TextView.class);
    target.mIndicator06 = Utils.findRequiredViewAsType(source, R.id.indicator06, "field 'mIndicator06'", TextView.class);
    target.mIndicator07 = Utils.findRequiredViewAsType(source, R.id.indicator07, "field 'mIndicator07'", TextView.class);
    target.mLinIndic = Utils.findRequiredViewAsType(source, R.id.lin_indic, "field 'mLinIndic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above trips on any repeat call.
    this.target = null;

    target.mVp = null;
    target.mYindaoIv = null;
    target.mIndicator01 = null;
    target.mIndicator02 = null;
    target.mIndicator03 = null;
    target.mIndicator04 = null;
    target.mIndicator05 = null;
    target.mIndicator06 = null;
    target.mIndicator07 = null;
    target.mLinIndic = null;
  }
}
