package com.evdarex.mutualAid.views.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 *
 * 一个想要在总视图上显示可视指示的Pageindicator，当前可见视图的数量。
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {


    /**
     * 绑定ViewPager
     *
     * @param view 需要绑定的ViewPage
     */
    void setViewPager(ViewPager view);

    /**
     * 将ViewPager的当前条目设置为其中一项
     *
     * @param item 要选择的项目（从0开始）
     */
    void setCurrentItem(int item);

    /**
     * 设置临听ViewPage滚动时响应
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 当底层的Viewpager的状态被改变时，通知PageIndicator
     */
    void notifyDataSetChanged();

    /**
     * 绑定ViewPage，并设置当前的索引
     *
     * @param view       View
     * @param initialPos 开始区域
     */
    void setViewPager(ViewPager view, int initialPos);

    /**
     * 返回绑定的ViewPage，不存在返回Null
     *
     * @return The ViewPager or null.
     */
    public ViewPager getViewPager();
}
