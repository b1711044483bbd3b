/*
 * Binds SystemActivity's notice list and empty-state view to its fields by id. unbind clears both
 * fields and may be called only once.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.views.EmptyRecyclerView;

public class SystemActivity_ViewBinding implements Unbinder {
  private SystemActivity target;

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target) {
    // The default root is the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType fail, naming the field
    // in its message.
    target.mRvSystemNotice = Utils.findRequiredViewAsType(source, R.id.rv_system_notice, "field 'mRvSystemNotice'", EmptyRecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSystemNotice = null;
    target.mEmpty = null;
  }
}
