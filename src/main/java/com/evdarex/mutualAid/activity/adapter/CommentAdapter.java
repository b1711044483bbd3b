/*
 * Binds comments in one of two display modes chosen at construction. In the "more" mode, only the
 * nickname, content and time are shown and the reply preview is hidden. Otherwise up to three
 * replies from subCommentList are previewed as "name：content" spans, with a "view all N replies"
 * line when there are more than three, and the time line carries the reply count. Every row loads
 * the avatar and registers five child click targets. Unless the list is a like list, every row
 * also shows the like icon in its liked or unliked state.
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

public class CommentAdapter extends BaseQuickAdapter<CommentListBean.CommentListsBean, BaseViewHolder> {
    private boolean isMore;//是否点击了查看更多评论
    private boolean isLikeFalg;//是否是点赞列表
    /**
     * This constructor leaves isMore and isLikeFalg false, so rows use the reply-preview layout
     * and show the like control.
     */
    public CommentAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    /**
     * With isLikeFalg true, the like control's visibility and icon are left as the layout or
     * recycled row had them.
     */
    public CommentAdapter(int layoutResId, List<CommentListBean.CommentListsBean> data ,boolean isMore,boolean isLikeFalg) {
        super(layoutResId, data);
        this.isMore=isMore;
        this.isLikeFalg=isLikeFalg;
    }
    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.CommentListsBean item) {
        ImageView mHeadImage = helper.getView(R.id.head_image);
        // Each registered target reaches the item-child click listener with the row position, and
        // the host tells the targets apart by view id.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_relpy_comment);
        helper.addOnClickListener(R.id.lin_red_infos_item);
        helper.addOnClickListener(R.id.lin_relpy_comment);
        helper.addOnClickListener(R.id.lin_dianzan);
        // This mode leaves the tv_ur lines untouched, because their container lin_relpy_comment is
        // hidden.
        if (this.isMore){
            helper.getView(R.id.lin_relpy_comment).setVisibility(View.GONE);
            helper.setText(R.id.nick_name,item.nickName)
                    .setText(R.id.content,item.content)
                    .setText(R.id.tv_relpy_comment,item.commentTime);
        }else {
            // subCommentList must be non-null here. Its size decides how many preview lines are
            // filled: a size of 2, for example, fills tv_ur_1 and tv_ur_2, while tv_ur_3 and
            // tv_ur_all are hidden by the lines just above.
            int size=item.subCommentList.size();
            if (size>0){
                helper.getView(R.id.lin_relpy_comment).setVisibility(View.VISIBLE);
                // A recycled row may still show lines of a comment with more replies.
                helper.getView(R.id.tv_ur_2).setVisibility(size > 1 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_ur_3).setVisibility(size > 2 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_ur_all).setVisibility(size > 3 ? View.VISIBLE : View.GONE);
                // Each preview line is built with SpanUtils as the nickname, a full-width colon,
                // then the content. setForegroundColor follows the content append, so the black
                // color applies to the content span.
                if (size==1){
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                                    .append(item.subCommentList.get(0).nickName+"：").append(item.subCommentList.get(0).content)
                                    .setForegroundColor(UIUtils.getColor(R.color.black))
                                    .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                }else if (size==2){
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName+"：").append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_2)).setText(new SpanUtils()
                            .append(item.subCommentList.get(1).nickName+"：").append(item.subCommentList.get(1).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_2).setVisibility(View.VISIBLE);
                }else if (size==3){
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName+"：").append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_2)).setText(new SpanUtils()
                            .append(item.subCommentList.get(1).nickName+"：").append(item.subCommentList.get(1).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_3)).setText(new SpanUtils()
                            .append(item.subCommentList.get(2).nickName+"：").append(item.subCommentList.get(2).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_3).setVisibility(View.VISIBLE);
                }else {
                    ((TextView) helper.getView(R.id.tv_ur_1)).setText(new SpanUtils()
                            .append(item.subCommentList.get(0).nickName+"：").append(item.subCommentList.get(0).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_2)).setText(new SpanUtils()
                            .append(item.subCommentList.get(1).nickName+"：").append(item.subCommentList.get(1).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    ((TextView) helper.getView(R.id.tv_ur_3)).setText(new SpanUtils()
                            .append(item.subCommentList.get(2).nickName+"：").append(item.subCommentList.get(2).content)
                            .setForegroundColor(UIUtils.getColor(R.color.black))
                            .create());
                    helper.getView(R.id.tv_ur_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ur_all).setVisibility(View.VISIBLE);
                    // With more than three replies, only the first three are previewed and this
                    // line reports the total, so 7 replies give "查看全部7条回复".
                    helper.setText(R.id.tv_ur_all,"查看全部"+item.subCommentList.size()+"条回复");
                }
                // The time line appends a tab and the reply count, so 3 replies give the comment
                // time followed by "\t3条评论".
                helper.setText(R.id.nick_name,item.nickName)
                        .setText(R.id.content,item.content)
                        .setText(R.id.tv_relpy_comment,item.commentTime+"\t"+ item.subCommentList.size()+"条评论");

            }else {
                // With no replies, the preview block is hidden and the time line ends with the
                // reply prompt "回复" instead of a count.
                helper.getView(R.id.lin_relpy_comment).setVisibility(View.GONE);
                helper.setText(R.id.nick_name,item.nickName)
                        .setText(R.id.content,item.content)
                        .setText(R.id.tv_relpy_comment,item.commentTime+"\t"+"回复");
            }
        }
        // The avatar loads in both modes. A failed load falls back to the default portrait, which
        // is center-cropped, drawn through GlideCircleBorderTransform and cached on disk as the
        // transformed resource.
        Glide.with(mContext).load(new MyGlideUrl(item.portrait))
                .apply(new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.icon_default_portrait)
                    .transform(new GlideCircleBorderTransform(
                            mContext,0,mContext.getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mHeadImage);

        // This step is skipped for like lists, so there the like block keeps whatever visibility
        // the layout or a recycled row gives it.
        if (!this.isLikeFalg){
            helper.getView(R.id.lin_dianzan).setVisibility(View.VISIBLE);
            // An isLike of 0 selects the unliked icon, and any other value shows the liked one.
            if (item.isLike==0){
                ((ImageView) helper.getView(R.id.iv_dianzan)).setImageResource(R.mipmap.icon_dianzan1);
            }else {
                ((ImageView) helper.getView(R.id.iv_dianzan)).setImageResource(R.mipmap.icon_dianzan2);
            }
        }

    }
}
