/*
 * Connects PartnerSchemeActivity's annotated fields to their views by resource id and sends clicks
 * on the rules text and the submit button to its onViewClicked. The one-argument constructor
 * searches the activity's decor view, so it only finds views once setContentView has run, which is
 * why onCreate binds after setting the layout. unbind reverses all of this and may run only once.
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

public class PartnerSchemeActivity_ViewBinding implements Unbinder {
  private PartnerSchemeActivity target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View lookRuleView;
  private View submitView;

  @UiThread
  public PartnerSchemeActivity_ViewBinding(PartnerSchemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerSchemeActivity_ViewBinding(final PartnerSchemeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPartnerCount = Utils.findRequiredViewAsType(source, R.id.tv_partner_count, "field 'mTvPartnerCount'", TextView.class);
    // One lookup serves both the field and the click handler. The description string names both so
    // a missing view reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.tv_look_rule, "field 'mTvLookRule' and method 'onViewClicked'");
    target.mTvLookRule = Utils.castView(view, R.id.tv_look_rule, "field 'mTvLookRule'", TextView.class);
    lookRuleView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvBaifengbi = Utils.findRequiredViewAsType(source, R.id.tv_baifengbi, "field 'mTvBaifengbi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerSchemeActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPartnerCount = null;
    target.mTvLookRule = null;
    target.mSubmit = null;
    target.mTvNum = null;
    target.mTvBaifengbi = null;

    lookRuleView.setOnClickListener(null);
    lookRuleView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
