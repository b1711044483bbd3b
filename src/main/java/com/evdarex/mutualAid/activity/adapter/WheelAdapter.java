package com.evdarex.mutualAid.activity.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * 获取item的数量
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * 返回 @param index.
     *
     * @param index the item index
     * @return the wheel-view item at the given index
     */
    String getItem(int index);

    /**
     * 返回最大的字符数
     * 这将用于测量控件的最佳宽度
     * @return the maximum length of text in wheel view params
     */
    int getMaximumLength();
}
