/*
 * Binds four view fields of a GridInfosActivity to views looked up by id in a source view, and
 * clears them again in unbind. The one-argument constructor searches the activity window's decor
 * view. unbind may run only once per binding, because it empties the target reference before
 * clearing the fields.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class GridInfosActivity_ViewBinding implements Unbinder {
  private GridInfosActivity target;

  @UiThread
  public GridInfosActivity_ViewBinding(GridInfosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GridInfosActivity_ViewBinding(GridInfosActivity target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout without one of these ids, or with a view of
    // another type, fails here rather than leaving a field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.mIvRedInfos = Utils.findRequiredViewAsType(source, R.id.iv_red_infos, "field 'mIvRedInfos'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridInfosActivity target = this.target;
    // A second unbind finds the reference already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mIvRedInfos = null;
    target.mNickName = null;
    target.mContent = null;
  }
}
