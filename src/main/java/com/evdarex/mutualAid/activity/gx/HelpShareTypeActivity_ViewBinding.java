/*
 * Binds HelpShareTypeActivity's recycler view field to the view with id rv_type, and clears it in
 * unbind. The one-argument constructor searches the activity's decor view. The lookup is required,
 * so a layout without that id fails at bind time.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class HelpShareTypeActivity_ViewBinding implements Unbinder {
  private HelpShareTypeActivity target;

  @UiThread
  public HelpShareTypeActivity_ViewBinding(HelpShareTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpShareTypeActivity_ViewBinding(HelpShareTypeActivity target, View source) {
    this.target = target;

    target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpShareTypeActivity target = this.target;
    // Emptying the reference first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvType = null;
  }
}
