/*
 * Assigns CopperActivity's myCropView field from the view with id myCropView and clears it again
 * on unbind. The binding holds its target only until the first unbind call.
 */
package com.evdarex.mutualAid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.views.ClipImageLayout;

public class CopperActivity_ViewBinding implements Unbinder {
  private CopperActivity target;

  @UiThread
  public CopperActivity_ViewBinding(CopperActivity target) {
    // With no explicit root, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CopperActivity_ViewBinding(CopperActivity target, View source) {
    this.target = target;

    target.myCropView = Utils.findRequiredViewAsType(source, R.id.myCropView, "field 'myCropView'", ClipImageLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopperActivity target = this.target;
    // Target was nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCropView = null;
  }
}
