/*
 * Connects a WithdrawCashActivity to its layout. It stores the name and amount views in the
 * activity's fields and routes debounced clicks on the submit button to onViewClicked, which takes
 * no arguments. unbind nulls those fields and detaches the listener, and it throws if called a
 * second time.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class WithdrawCashActivity_ViewBinding implements Unbinder {
  private WithdrawCashActivity target;

  private View submitView;

  @UiThread
  public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawCashActivity_ViewBinding(final WithdrawCashActivity target, View source) {
    this.target = target;

    View view;
    target.mEtBindName = Utils.findRequiredViewAsType(source, R.id.et_bind_name, "field 'mEtBindName'", TextView.class);
    target.mEtBindNumber = Utils.findRequiredViewAsType(source, R.id.et_bind_number, "field 'mEtBindNumber'", EditText.class);
    // The submit view has no field in the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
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
    WithdrawCashActivity target = this.target;
    // Clearing target right after this check makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtBindName = null;
    target.mEtBindNumber = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
