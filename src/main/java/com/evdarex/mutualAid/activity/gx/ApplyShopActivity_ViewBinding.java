/*
 * Connects ApplyShopActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each view by id, casts it, and writes it into the activity. It also wraps
 * submit's click in a DebouncingOnClickListener that calls onViewClicked. unbind reverses this
 * once, clearing the fields and the listener, and a second call throws.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class ApplyShopActivity_ViewBinding implements Unbinder {
  private ApplyShopActivity target;

  private View viewSubmit;

  @UiThread
  public ApplyShopActivity_ViewBinding(ApplyShopActivity target) {
    // The one-argument form binds against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyShopActivity_ViewBinding(final ApplyShopActivity target, View source) {
    this.target = target;

    View view;
    target.mTvApplyOne = Utils.findRequiredViewAsType(source, R.id.tv_apply_one, "field 'mTvApplyOne'", TextView.class);
    target.mTvApplyTwo = Utils.findRequiredViewAsType(source, R.id.tv_apply_two, "field 'mTvApplyTwo'", TextView.class);
    target.mTvApplyThree = Utils.findRequiredViewAsType(source, R.id.tv_apply_three, "field 'mTvApplyThree'", TextView.class);
    target.mTvApplyShop = Utils.findRequiredViewAsType(source, R.id.tv_apply_shop, "field 'mTvApplyShop'", TextView.class);
    // Required lookups throw with a message naming the field and method when the id is absent from
    // the layout, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    // Kept separately so unbind can detach the listener after the activity's own mSubmit field is
    // nulled.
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
    ApplyShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call hit the check above.
    this.target = null;

    target.mTvApplyOne = null;
    target.mTvApplyTwo = null;
    target.mTvApplyThree = null;
    target.mTvApplyShop = null;
    target.mSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
