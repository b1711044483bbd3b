/*
 * Binds ten views from a layout into fields of a RedPackMoreInfosActivity and clears them again on
 * unbind. A constructor looks each view up by id inside a source view and casts it to the field's
 * type. unbind() nulls the same fields so the activity no longer holds the views, and it may run
 * only once per binding.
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

public class RedPackMoreInfosActivity_ViewBinding implements Unbinder {
  private RedPackMoreInfosActivity target;

  @UiThread
  public RedPackMoreInfosActivity_ViewBinding(RedPackMoreInfosActivity target) {
    // With no explicit source, lookups run against the window's decor view, so the activity's
    // content view must already be set when this binding is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackMoreInfosActivity_ViewBinding(RedPackMoreInfosActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted string names
    // the field in that error message.
    target.mRvLingqu = Utils.findRequiredViewAsType(source, R.id.rv_lingqu, "field 'mRvLingqu'", RecyclerView.class);
    target.mIvRedInfos = Utils.findRequiredViewAsType(source, R.id.iv_red_infos, "field 'mIvRedInfos'", ImageView.class);
    target.mTvInfosMoney = Utils.findRequiredViewAsType(source, R.id.tv_infos_money, "field 'mTvInfosMoney'", TextView.class);
    target.mTvYilingqu = Utils.findRequiredViewAsType(source, R.id.tv_yilingqu, "field 'mTvYilingqu'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mTvYicunrulingqian = Utils.findRequiredViewAsType(source, R.id.tv_yicunrulingqian, "field 'mTvYicunrulingqian'", TextView.class);
    target.mIvUserBg = Utils.findRequiredViewAsType(source, R.id.iv_user_bg, "field 'mIvUserBg'", ImageView.class);
    target.mIvGuanshagn = Utils.findRequiredViewAsType(source, R.id.iv_guanshagn, "field 'mIvGuanshagn'", ImageView.class);
    target.mIvGuanzhu = Utils.findRequiredViewAsType(source, R.id.iv_guanzhu, "field 'mIvGuanzhu'", ImageView.class);
    target.mIvQuanguo = Utils.findRequiredViewAsType(source, R.id.iv_quanguo, "field 'mIvQuanguo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackMoreInfosActivity target = this.target;
    // A second call finds target already nulled and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLingqu = null;
    target.mIvRedInfos = null;
    target.mTvInfosMoney = null;
    target.mTvYilingqu = null;
    target.mNickName = null;
    target.mTvYicunrulingqian = null;
    target.mIvUserBg = null;
    target.mIvGuanshagn = null;
    target.mIvGuanzhu = null;
    target.mIvQuanguo = null;
  }
}
