/*
 * Shows the pictures picked for a post, followed by one "add" cell while fewer than selectMax are
 * picked. The list is the caller's own: delete removes from it in place and tells the view which
 * cells moved. Taps on the add cell go to the listener given at construction, and taps on a
 * picture go to the optional item listener.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a post, each with a delete button, and an "add" cell while fewer than
 * the maximum are chosen.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Up to 9 pictures unless setSelectMax says otherwise.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The reference is kept, so deletions here change the caller's list too.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 of 9 picked there are 4 cells and the last is the add cell; with 9 of 9 there are
        // 9 and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    private boolean isAddCell(int position) {
        // When the list is full the count equals its size, so no position reaches list.size() and
        // no add cell appears.
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isAddCell(position)) {
            // Both branches set every view's visibility because holders are reused between add and
            // picture cells.
            holder.image.setImageResource(R.drawable.add_picture_background);
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        // A compressed copy is shown when there is one, otherwise the original file.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        Glide.with(mContext).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.banner_defult).error(R.drawable.banner_defult))
                .into(holder.image);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since earlier deletions shift the position
                // the cell was bound at.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Cells after the removed one are rebound so their positions stay right.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The item listener is optional; without one, a picture tap does nothing.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;
        final TextView add;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.tv_delete_picture);
            add = view.findViewById(R.id.tv_add_picture);
        }
    }
}
