/*
 * Shows a post's pictures for viewing only, capped at selectMax, with no add or delete cells. A
 * tap passes the cell's current position to the optional item listener.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures shown for looking at (a post's pictures), up to the maximum; a tap opens one.
 */
public class GridImageLookAdapter extends RecyclerView.Adapter<GridImageLookAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Up to 9 pictures unless setSelectMax says otherwise; extra pictures are not shown.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridImageLookAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The caller's list is kept, not copied.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 12 pictures and the default maximum only the first 9 appear; an empty list shows
        // nothing.
        return Math.min(list.size(), selectMax);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LocalMedia media = list.get(position);
        // A compressed copy is shown when there is one, otherwise the original file.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        Glide.with(mContext).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.banner_defult).error(R.drawable.banner_defult))
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time; without a listener a tap does nothing.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            // Hidden once when the holder is created, because binding never shows these views.
            view.findViewById(R.id.tv_delete_picture).setVisibility(View.GONE);
            view.findViewById(R.id.tv_add_picture).setVisibility(View.GONE);
        }
    }
}
