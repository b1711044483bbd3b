/*
 * Looks up the activity's views by id into its fields and sends clicks on look_pro and other_area
 * to onViewClicked; unbind undoes both. The required-view lookups throw if the layout lacks one of
 * the ids. The debouncing listener drops a click that comes right after another.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class CityGridActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind.
   */
  private CityGridActivity target;

  private View viewOtherArea;

  private View viewLookPro;

  @UiThread
  public CityGridActivity_ViewBinding(CityGridActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityGridActivity_ViewBinding(final CityGridActivity target, View source) {
    this.target = target;

    View view;
    target.mRvCityGrid = Utils.findRequiredViewAsType(source, R.id.rv_city_grid, "field 'mRvCityGrid'", RecyclerView.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    target.mMoneyLess = Utils.findRequiredViewAsType(source, R.id.money_less, "field 'mMoneyLess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look_pro, "field 'mLookPro' and method 'onViewClicked'");
    target.mLookPro = Utils.castView(view, R.id.look_pro, "field 'mLookPro'", Button.class);
    // Kept so unbind can remove the click listener.
    viewLookPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_area, "method 'onViewClicked'");
    viewOtherArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityGridActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCityGrid = null;
    target.mHeadImage = null;
    target.mNickName = null;
    target.mTvVip = null;
    target.mMoneyLess = null;
    target.mLookPro = null;

    // Removing the listeners stops these views from calling back into the released activity.
    viewLookPro.setOnClickListener(null);
    viewLookPro = null;
    viewOtherArea.setOnClickListener(null);
    viewOtherArea = null;
  }
}
