/*
 * Binds a list of MenuItem entries into RecyclerView rows for a TopRightMenu popup, each row
 * showing text and, when enabled, an icon. The adapter keeps the list, the icon flag and one click
 * listener; setData and setShowIcon replace that state and redraw every row through
 * notifyDataSetChanged. A row tap dismisses the owning menu and then reports the tapped position,
 * but only once a listener has been set.
 */
package com.evdarex.mutualAid.views.toprightmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.listener.OnMultiClickListener;

import java.util.List;

/**
 * MenuAdapter (used in TopRightMenu)
 */

public class TRMenuAdapter extends RecyclerView.Adapter<TRMenuAdapter.TRMViewHolder> {
    private Context mContext;
    private List<MenuItem> menuItemList;
    /**
     * Null until setOnMenuItemClickListener is called; while null, row taps do nothing, not even
     * close the menu.
     */
    private TopRightMenu.OnMenuItemClickListener onMenuItemClickListener;
    private TopRightMenu mTopRightMenu;
    private boolean showIcon;

    public TRMenuAdapter(Context context, TopRightMenu topRightMenu, List<MenuItem> menuItemList, boolean showIcon) {
        this.mContext = context;
        this.mTopRightMenu = topRightMenu;
        this.menuItemList = menuItemList;
        this.showIcon = showIcon;
    }

    /**
     * The list is held by reference, so edits the caller makes to it later show up on the next
     * bind.
     */
    public void setData(List<MenuItem> menuItemList) {
        this.menuItemList = menuItemList;
        notifyDataSetChanged();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        notifyDataSetChanged();
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.my_trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(popView);
    }

    @Override
    public void onBindViewHolder(TRMViewHolder holder, final int position) {
        MenuItem menuItem = menuItemList.get(position);
        if (showIcon) {
            holder.icon.setVisibility(View.VISIBLE);
            // A negative icon id is replaced by 0, which ImageView takes as no image, so the icon
            // slot stays empty.
            holder.icon.setImageResource(menuItem.getIcon() < 0 ? 0 : menuItem.getIcon());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(menuItem.getText());
        // The position is captured at bind time, so a click reports the position from the row's
        // last bind.
        final int pos = holder.getAdapterPosition();
        holder.container.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onMenuItemClickListener != null) {
                    // The menu is closed before the callback runs.
                    mTopRightMenu.dismiss();
                    onMenuItemClickListener.onMenuItemClick(pos);
                }
            }
        });

        // Only the last row hides its v_top_menu view; with 3 items, rows 0 and 1 show it and row
        // 2 does not.
        if (position == menuItemList.size() - 1) {
            holder.v_top_menu.setVisibility(View.GONE);
        } else {
            holder.v_top_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Temporarily not used
     */
    private StateListDrawable addStateDrawable(Context context, int normal, int pressed) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normalDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
        Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        sd.addState(new int[]{}, normalDrawable);//默认
        return sd;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) clears the menu without binding any row.
        return menuItemList == null ? 0 : menuItemList.size();
    }

    public void setOnMenuItemClickListener(TopRightMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    class TRMViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        TextView text;
        ImageView icon;
        View v_top_menu;

        TRMViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself is the click target, so the layout root must be a ViewGroup
            // for this cast to succeed.
            container = (ViewGroup) itemView;
            icon = (ImageView) itemView.findViewById(R.id.trm_menu_item_icon);
            text = (TextView) itemView.findViewById(R.id.trm_menu_item_text);
            v_top_menu = itemView.findViewById(R.id.v_top_menu);
        }
    }
}
