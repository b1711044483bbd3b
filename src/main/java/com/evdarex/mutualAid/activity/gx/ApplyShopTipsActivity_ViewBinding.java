/*
 * Attaches the tips screen's submit click to onViewClicked through a DebouncingOnClickListener. No
 * fields are written, because the activity declares none, so only the submit view is kept for
 * unbind. unbind may run once: it clears the target and removes the listener, and any later call
 * throws IllegalStateException.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class ApplyShopTipsActivity_ViewBinding implements Unbinder {
  private ApplyShopTipsActivity target;

  private View viewSubmit;

  @UiThread
  public ApplyShopTipsActivity_ViewBinding(ApplyShopTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyShopTipsActivity_ViewBinding(final ApplyShopTipsActivity target, View source) {
    this.target = target;

    View view;
    // A layout without the submit id throws here at bind time rather than failing silently at
    // click time.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyShopTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
