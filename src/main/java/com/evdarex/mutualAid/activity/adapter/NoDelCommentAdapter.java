/*
 * Binds each row of a comment list: nickname, text, a time line, a round avatar loaded through
 * Glide and a like icon. BaseQuickAdapter calls convert once for each row it binds. Two flags
 * fixed at construction choose what a row shows. With isMore the row shows only the comment and
 * its bare time; otherwise up to three replies are previewed under it, plus a "view all" line once
 * there are more than three. Every row registers the same child click ids, so the host screen's
 * item-child-click listener gets taps on the time text, the row, the reply block and the like
 * area.
 */
package com.evdarex.mutualAid.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.CommentListBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.List;

public class NoDelCommentAdapter extends BaseQuickAdapter<CommentListBean.CommentListsBean, BaseViewHolder> {
    /**
     * When true, the reply block is hidden and the time line shows commentTime alone; only the
     * four-argument constructor can set it, so it is false otherwise.
     */
    private boolean isMore;
    /**
     * When false, convert shows the like area and picks its icon from isLike; when true, convert
     * does not touch the like area or its icon at all.
     */
    private boolean isLikeFalg;

    /**
     * Leaves both flags false, so rows preview replies and show the like button.
     */
    public NoDelCommentAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Both flags are plain fields set once here; convert reads them on every bind, so changing
     * mode needs a new adapter.
     */
    public NoDelCommentAdapter(int layoutResId, List data, boolean isMore,boolean isLikeFalg) {
        super(layoutResId, data);
        this.isMore = isMore;
        this.isLikeFalg=isLikeFalg;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.CommentListsBean item) {
        // Fetched before the branches because the avatar load at the end of convert runs in both
        // modes.
        ImageView mHeadImage = helper.getView(R.id.head_image);
        // Registered on every bind, whatever the mode, so the click listener receives these taps
        // together with the row position.
        helper.addOnClickListener(R.id.tv_relpy_comment)
                .addOnClickListener(R.id.lin_red_infos_item)
                .addOnClickListener(R.id.lin_relpy_comment)
                .addOnClickListener(R.id.lin_dianzan);
        // In this mode subCommentList is never read, so it may be null here but not in the else
        // branch.
        if (isMore) {
            helper.getView(R.id.lin_relpy_comment).setVisibility(View.GONE);
            helper.setText(R.id.nick_name, item.nickName)
                    .setText(R.id.content, item.content)
                    .setText(R.id.tv_relpy_comment, item.commentTime);
        } else {
            // subCommentList must be non-null in this mode; its size decides how many of the three
            // preview lines are filled.
            int size = item.subCommentList.size();
            if (size > 0) {
                helper.getView(R.id.lin_relpy_comment).setVisibility(View.VISIBLE);
                // A recycled row may still show lines of a comment with more replies.
                helper.getView(R.id.tv_ur_2).setVisibility(size > 1 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_ur_3).setVisibility(size > 2 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_ur_all).setVisibility(size > 3 ? View.VISIBLE : View.GONE);
                // Each branch fills the first min(size, 3) lines as "nickname：content", setting
                // the colour right after the content append. For example, size 2 fills tv_ur_1 and
                // tv_ur_2, and tv_ur_3 stays gone from the visibility lines above.
                if (size == 1) {
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName + "：")
                            .append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                } else if (size == 2) {
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName + "：")
                            .append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_2)).setText(new SpanUtils()
                            .append(item.subCommentList.get(1).nickName + "：")
                            .append(item.subCommentList.get(1).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_2).setVisibility(View.VISIBLE);
                } else if (size == 3) {
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName + "：")
                            .append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_2)).setText(new SpanUtils()
                            .append(item.subCommentList.get(1).nickName + "：")
                            .append(item.subCommentList.get(1).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_3)).setText(new SpanUtils()
                            .append(item.subCommentList.get(2).nickName + "：")
                            .append(item.subCommentList.get(2).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_3).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName + "：")
                            .append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_2)).setText(new SpanUtils()
                            .append(item.subCommentList.get(1).nickName + "：")
                            .append(item.subCommentList.get(1).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_3)).setText(new SpanUtils()
                            .append(item.subCommentList.get(2).nickName + "：")
                            .append(item.subCommentList.get(2).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_all).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_ur_all, "查看全部" + item.subCommentList.size() + "条回复");
                }
                // The time line appends a tab and the full reply count, so with 5 replies it ends
                // in "\t5条评论".
                helper.setText(R.id.nick_name, item.nickName)
                        .setText(R.id.content, item.content)
                        .setText(R.id.tv_relpy_comment, item.commentTime + "\t" + item.subCommentList.size() + "条评论");
            } else {
                // No replies: the block is hidden and the time line ends in "回复" rather than a
                // count.
                helper.getView(R.id.lin_relpy_comment).setVisibility(View.GONE);
                helper.setText(R.id.nick_name, item.nickName)
                        .setText(R.id.content, item.content)
                        .setText(R.id.tv_relpy_comment, item.commentTime + "\t" + "回复");
            }

        }

        // On load failure the default portrait is shown. The circle transform uses border width 0
        // in white, and RESOURCE disk caching stores the transformed image so later binds can
        // reuse it.
        Glide.with(mContext).load(new MyGlideUrl(item.portrait))
                .apply(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .transform(new GlideCircleBorderTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(mHeadImage);

        if(!isLikeFalg){
            helper.getView(R.id.lin_dianzan).setVisibility(View.VISIBLE);
            // 0 gives icon_dianzan1 (not liked); any other value gives icon_dianzan2.
            if(item.isLike==0){//未点赞
                ((ImageView)helper.getView(R.id.iv_dianzan)).setImageResource(R.mipmap.icon_dianzan1);
            }else{
                ((ImageView)helper.getView(R.id.iv_dianzan)).setImageResource(R.mipmap.icon_dianzan2);
            }
        }
    }
}
