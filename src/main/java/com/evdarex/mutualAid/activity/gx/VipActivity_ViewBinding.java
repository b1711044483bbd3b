/*
 * Connects a VipActivity to its layout. The constructor looks up each annotated view by ID and
 * stores it in the activity's fields. It also attaches debounced click listeners that route the
 * four price tiles and the submit button to onViewClicked. The clickable views are kept here as
 * well, so unbind can detach their listeners. unbind clears every field the constructor set and
 * can run only once; a second call throws.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private VipActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners attached to them.
   */
  private View linPrice1View;
  private View linPrice2View;
  private View linPrice3View;
  private View linPrice4View;
  private View submitView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding;
    // VipActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the layout lacks the
    // ID or the view has another type, so a layout mismatch fails at bind time instead of later.
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    // A view with a click handler is looked up once and used for both the field and the listener.
    // The description names both uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.lin_price_1, "field 'mLinPrice1' and method 'onViewClicked'");
    target.mLinPrice1 = Utils.castView(view, R.id.lin_price_1, "field 'mLinPrice1'", LinearLayout.class);
    linPrice1View = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been handled, so rapid taps on a tile or on submit reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its ID.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_price_2, "field 'mLinPrice2' and method 'onViewClicked'");
    target.mLinPrice2 = Utils.castView(view, R.id.lin_price_2, "field 'mLinPrice2'", LinearLayout.class);
    linPrice2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_price_3, "field 'mLinPrice3' and method 'onViewClicked'");
    target.mLinPrice3 = Utils.castView(view, R.id.lin_price_3, "field 'mLinPrice3'", LinearLayout.class);
    linPrice3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_price_4, "field 'mLinPrice4' and method 'onViewClicked'");
    target.mLinPrice4 = Utils.castView(view, R.id.lin_price_4, "field 'mLinPrice4'", LinearLayout.class);
    linPrice4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mMoneyLess = Utils.findRequiredViewAsType(source, R.id.money_less, "field 'mMoneyLess'", TextView.class);
    target.mPrice1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'mPrice1'", TextView.class);
    target.mDuring1 = Utils.findRequiredViewAsType(source, R.id.during1, "field 'mDuring1'", TextView.class);
    target.mPrice2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'mPrice2'", TextView.class);
    target.mDuring2 = Utils.findRequiredViewAsType(source, R.id.during2, "field 'mDuring2'", TextView.class);
    target.mPrice3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'mPrice3'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mDuring3 = Utils.findRequiredViewAsType(source, R.id.during3, "field 'mDuring3'", TextView.class);
    target.mPrice4 = Utils.findRequiredViewAsType(source, R.id.price4, "field 'mPrice4'", TextView.class);
    target.mDuring4 = Utils.findRequiredViewAsType(source, R.id.during4, "field 'mDuring4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinDown = Utils.findRequiredViewAsType(source, R.id.lin_down, "field 'mLinDown'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Guards against a second unbind. The target is cleared right after this check, so any later
    // call trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the views after unbinding.
    target.mHeadImage = null;
    target.mLinPrice1 = null;
    target.mLinPrice2 = null;
    target.mLinPrice3 = null;
    target.mLinPrice4 = null;
    target.mNickName = null;
    target.mTvVip = null;
    target.mTvTime = null;
    target.mMoneyLess = null;
    target.mPrice1 = null;
    target.mDuring1 = null;
    target.mPrice2 = null;
    target.mDuring2 = null;
    target.mPrice3 = null;
    target.tvDesc = null;
    target.webView = null;
    target.mDuring3 = null;
    target.mPrice4 = null;
    target.mDuring4 = null;
    target.mSubmit = null;
    target.mLinDown = null;
    target.mTvContent = null;

    // Listeners are removed from the kept views so they no longer reach the activity through their
    // captured target.
    linPrice1View.setOnClickListener(null);
    linPrice1View = null;
    linPrice2View.setOnClickListener(null);
    linPrice2View = null;
    linPrice3View.setOnClickListener(null);
    linPrice3View = null;
    linPrice4View.setOnClickListener(null);
    linPrice4View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
