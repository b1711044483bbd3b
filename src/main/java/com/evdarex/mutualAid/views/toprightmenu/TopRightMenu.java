package com.evdarex.mutualAid.views.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A small drop-down menu in a PopupWindow, listing MenuItems through TRMenuAdapter. It is set up
 * with a fluent chain and shown with showAsDropDown. A tap on a row dismisses the menu and reports
 * the row's position to the OnMenuItemClickListener (see TRMenuAdapter).
 */
public class TopRightMenu {

    /**
     * Reports the position of the tapped row.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private static final int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;
    /**
     * The window's alpha while the menu is shown with dimBackground.
     */
    private static final float DIM_ALPHA = 0.75f;

    private Activity mContext;
    private PopupWindow mPopupWindow;
    private View content;
    private RecyclerView mRecyclerView;
    private TRMenuAdapter mAdapter;
    private List<MenuItem> menuItemList;

    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle = -1;

    public TopRightMenu(Activity context) {
        this.mContext = context;
        init();
    }

    private void init() {
        content = LayoutInflater.from(mContext).inflate(R.layout.trm_popup_menu, null);
        mRecyclerView = (RecyclerView) content.findViewById(R.id.trm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuItemList = new ArrayList<>();
        mAdapter = new TRMenuAdapter(mContext, this, menuItemList, showIcon);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the window from the current settings. Called on the first show.
     */
    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if (needAnimationStyle) {
            mPopupWindow.setAnimationStyle(animationStyle <= 0 ? DEFAULT_ANIM_STYLE : animationStyle);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background lets an outside touch dismiss the window; the rounded card
        // comes from the content layout.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimBackground) {
                    ContextUtils.setBackgroundAlpha(1f, mContext);
                }
            }
        });
        mAdapter.setData(menuItemList);
        mAdapter.setShowIcon(showIcon);
        return mPopupWindow;
    }

    public TopRightMenu setHeight(int height) {
        // Zero or negative values other than the layout constants fall back to wrap content.
        if (height <= 0 && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            this.popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            this.popHeight = height;
        }
        return this;
    }

    public TopRightMenu setWidth(int width) {
        if (width <= 0 && width != ViewGroup.LayoutParams.MATCH_PARENT) {
            this.popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            this.popWidth = width;
        }
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuItem(MenuItem item) {
        menuItemList.add(item);
        return this;
    }

    /**
     * Appends the items; the list given is copied, so later changes to it do not reach the menu.
     */
    public TopRightMenu addMenuList(List<MenuItem> list) {
        if (list != null) {
            menuItemList.addAll(list);
        }
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mAdapter.setOnMenuItemClickListener(listener);
        return this;
    }

    /**
     * Shows the menu below anchor, shifted by the offsets in pixels. Nothing happens while it is
     * already showing.
     */
    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow == null) {
            getPopupWindow();
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) {
                ContextUtils.setBackgroundAlpha(DIM_ALPHA, mContext);
            }
        }
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
