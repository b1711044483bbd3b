/*
 * Wires the views of a ShopDetailsActivity layout to the activity's fields, and clears them again.
 * The constructor finds each of eight views by id under a root view and assigns it to its field.
 * unbind nulls the same fields and may run only once per binding.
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

public class ShopDetailsActivity_ViewBinding implements Unbinder {
  private ShopDetailsActivity target;

  @UiThread
  public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another class, and the
    // quoted field name goes into that error.
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.storeName, "field 'mStoreName'", TextView.class);
    target.mAddr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'mAddr'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'mTel'", TextView.class);
    target.mLinkName = Utils.findRequiredViewAsType(source, R.id.linkName, "field 'mLinkName'", TextView.class);
    target.mLinkTel = Utils.findRequiredViewAsType(source, R.id.linkTel, "field 'mLinkTel'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvFanwei = Utils.findRequiredViewAsType(source, R.id.tv_fanwei, "field 'mTvFanwei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsActivity target = this.target;
    // A second unbind call ends here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPic = null;
    target.mStoreName = null;
    target.mAddr = null;
    target.mTel = null;
    target.mLinkName = null;
    target.mLinkTel = null;
    target.mIvHead = null;
    target.mTvFanwei = null;
  }
}
