/*
 * Binds CityePartnerActivity's four view fields and its submit click. The constructor looks each
 * view up by id under the given root and writes it directly into the activity's non-private
 * fields, and unbind clears them again. The one-argument constructor uses the window's decor view
 * as that root.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.evdarex.mutualAid.R;

public class CityePartnerActivity_ViewBinding implements Unbinder {
    private CityePartnerActivity target;

    private View submitView;

    @UiThread
    public CityePartnerActivity_ViewBinding(CityePartnerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityePartnerActivity_ViewBinding(final CityePartnerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the error
        // message names the field.
        target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", SlidingTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mIncomePrice = Utils.findRequiredViewAsType(source, R.id.incomePrice, "field 'mIncomePrice'", TextView.class);
        target.mInviteNum = Utils.findRequiredViewAsType(source, R.id.inviteNum, "field 'mInviteNum'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        submitView = view;
        // The debouncing listener drops further clicks until the current one has been dispatched,
        // then calls onViewClicked.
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
        CityePartnerActivity target = this.target;
        // The target is nulled first, so the binding can be unbound only once and a second unbind
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTl = null;
        target.mVp = null;
        target.mIncomePrice = null;
        target.mInviteNum = null;

        // Removing the listener drops its reference to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
