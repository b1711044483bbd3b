/*
 * Receives an item's string data and its position when the item is clicked.
 */
package com.evdarex.mutualAid.views;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
