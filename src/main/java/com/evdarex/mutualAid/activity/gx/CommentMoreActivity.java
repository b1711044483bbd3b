/*
 * Shows one comment as a list header with its replies below it, and lets the user post a new
 * reply. The parent comment arrives serialized in the CommentMore extra, and its subCommentList is
 * copied into mList, which backs NoDelCommentAdapter. A post runs from onViewClicked to comment;
 * on success that posts event 1017, clears the input and calls subCommentListInfos, which
 * refetches the replies, rebuilds mList and scrolls down. The keyboard is raised in onResume and
 * on reply taps, and any touch down clears the input's focus.
 */
package com.evdarex.mutualAid.activity.gx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.CommentAdapter;
import com.evdarex.mutualAid.activity.adapter.NoDelCommentAdapter;
import com.evdarex.mutualAid.entity.JavaBean.CommentListBean;
import com.evdarex.mutualAid.entity.api.CommentApi;
import com.evdarex.mutualAid.entity.api.DeleteCommentApi;
import com.evdarex.mutualAid.entity.api.SubCommentListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.ArrayList;
import java.util.List;

public class CommentMoreActivity extends ToolBarActivity {


    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    @BindView(R.id.et_comment)
    EditText mEtComment;


    private CommentAdapter mCommentAdapter;
    private NoDelCommentAdapter mNoDelCommentAdapter;

    /**
     * Parent comment from the CommentMore extra. It fills the header, names the reply target in
     * the label and supplies the id used to refetch replies; it stays null when the extra is
     * absent.
     */
    private CommentListBean.CommentListsBean commentListsBean;

    @BindView(R.id.sc)
    NestedScrollView mSc;
    @BindView(R.id.tv_relpy_ur)
    TextView mTvRelpyUr;
    @BindView(R.id.tv_reply_public)
    TextView mTvReplyPublic;


    /**
     * Replies stored as flat CommentListsBean rows without the header, so each adapter position is
     * one higher than its index here.
     */
    private List<CommentListBean.CommentListsBean> mList = new ArrayList<>();

    private String mUserId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_more);
        ButterKnife.bind(this);
        setTitle(getString(R.string.CommentMore));
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();

        //弹出软件盘
        showSoftInputFromWindow(mEtComment);
    }

    private void initView() {
        if (getIntent().hasExtra("userId"))
            mUserId = getIntent().getStringExtra("userId");

        // Without the CommentMore extra the list, header and text watcher are never set up, so
        // this screen expects to be launched with that extra.
        if (getIntent().hasExtra("CommentMore")) {
            commentListsBean = (CommentListBean.CommentListsBean) getIntent().getSerializableExtra("CommentMore");
            // Each reply is copied field by field into a new CommentListsBean, so the adapter gets
            // the same row type that top-level comments use.
            for (int i = 0; i < commentListsBean.subCommentList.size(); i++) {
                CommentListBean.CommentListsBean item = new CommentListBean.CommentListsBean();
                item.commentId = commentListsBean.subCommentList.get(i).commentId;
                item.commentTime = commentListsBean.subCommentList.get(i).commentTime;
                item.content = commentListsBean.subCommentList.get(i).content;
                item.userId = commentListsBean.subCommentList.get(i).userId;
                item.nickName = commentListsBean.subCommentList.get(i).nickName;
                item.portrait = commentListsBean.subCommentList.get(i).portrait;
                item.isLike = commentListsBean.subCommentList.get(i).isLike;
                mList.add(item);
            }

            mEtComment.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The publish button's colour follows the raw length, while afterTextChanged
                    // uses the trimmed text. With input of only spaces, the button turns to the
                    // active colour but the reply label stays hidden.
                    if (s.toString().length() > 0) {

                        mTvReplyPublic.setTextColor(UIUtils.getColor(R.color.textview_choice_rooms_1));
                    } else {
                        mTvReplyPublic.setTextColor(UIUtils.getColor(R.color.textview_default));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String comment = s.toString().trim();
                    if (comment.length() > 0) {

                        mTvRelpyUr.setText("正在回复 " + commentListsBean.nickName);

                        mTvRelpyUr.setVisibility(View.VISIBLE);
                    } else {
                        mTvRelpyUr.setVisibility(View.GONE);
                    }
                }
            });

            initCommentRV();
        }
    }

    //删除评论
    public void deleteComment(String commentId, final int position) {

        DeleteCommentApi deleteCommentApi = new DeleteCommentApi(this);
        deleteCommentApi.setToken(AppApplication.getInfo().token);
        deleteCommentApi.setCommentId(commentId);
        deleteCommentApi.setShowProgress(false);

        HttpManager.getInstance().doHttpDeal(deleteCommentApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                showToast("删除成功");
                // The list index is position, but the adapter row is position + 1 because the
                // header occupies row 0. Deleting the reply at index 1 therefore removes adapter
                // row 2, so position must be an mList index, not an adapter row.
                mList.remove(position);
                mNoDelCommentAdapter.notifyItemRemoved(position + 1);
            }

            @Override
            public void onError(ApiException e) {
                // On failure the row stays in place and only a log line is written.
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 评论
     **/

    private void initCommentRV() {
        mRvComment.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvComment.setLayoutManager(manager);
        mRvComment.setItemViewCacheSize(10);
        // Nested scrolling is off so the outer NestedScrollView scrolls the header and the replies
        // together as one page.
        mRvComment.setNestedScrollingEnabled(false);
        mNoDelCommentAdapter = new NoDelCommentAdapter(R.layout.comment_no_del_item, mList, true, true);

        mNoDelCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the reply link raises the keyboard, while tapping a row's body takes
                // focus away from the input.
                switch (view.getId()) {
                    case R.id.tv_relpy_comment:
                        showSoftInputFromWindow(mEtComment);
                        break;

                    case R.id.lin_red_infos_item:
                        mEtComment.clearFocus();
                        break;
                }
            }
        });

        addHeader();

        mRvComment.setAdapter(mNoDelCommentAdapter);
    }

    private void addHeader() {
        // Inflated without a parent, so the root layout params of the item layout are not applied;
        // the header reuses the reply row layout.
        View headView = getLayoutInflater().inflate(R.layout.comment_no_del_item, null);
        TextView nick_name = (TextView) headView.findViewById(R.id.nick_name);
        TextView content = (TextView) headView.findViewById(R.id.content);
        TextView tv_relpy_comment = (TextView) headView.findViewById(R.id.tv_relpy_comment);
        ImageView mHeadImage = (ImageView) headView.findViewById(R.id.head_image);

        nick_name.setText(commentListsBean.nickName);
        content.setText(commentListsBean.content);
        // In the header, the view that holds the reply link shows the parent comment's time
        // instead.
        tv_relpy_comment.setText(commentListsBean.commentTime);
        // The portrait loads as a circle with a zero-width white border, falls back to the default
        // portrait on error, and caches the transformed resource on disk.
        Glide.with(this).load(new MyGlideUrl(commentListsBean.portrait)).apply(new RequestOptions().centerCrop().error(R.mipmap.icon_default_portrait)
                .transform(new GlideCircleBorderTransform(this, 0, getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mHeadImage);
        mNoDelCommentAdapter.addHeaderView(headView);
    }

    /**
     * 弹出软件盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Focusability is forced on and focus is requested before calling showSoftInput, because
        // that call works on the view that holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture is inspected. The keyboard is hidden when
        // isShouldHideInput accepts the focused view and this touch, and the input loses focus on
        // every down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }

            mEtComment.clearFocus();
        }

        // Dispatch then goes to the window first and falls back to onTouchEvent when no view
        // consumes the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean canBeSlideBack() {
        return false;
    }

    @OnClick(R.id.tv_reply_public)
    public void onViewClicked() {
        String comment = mEtComment.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty and nothing is sent.
        if (EmptyUtils.isEmpty(comment)) {
            showToast("请输入评论");
            return;
        }

        mEtComment.clearFocus();
        // bagId and commentId come from the launching intent, not from the parent comment bean;
        // missing extras are passed as null.
        comment(comment, getIntent().getStringExtra("bagId"), getIntent().getStringExtra("commentId"));
    }

    public void comment(String comment, String bagId, String commentId) {
        CommentApi api = new CommentApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bagId);
        api.setCommentId(commentId);
        api.setContent(comment);
        api.setShowProgress(false);

        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Event 1017 with an empty payload is posted before the local refresh. Clearing
                // the text also runs the watcher, which greys the button and hides the reply
                // label.
                EventManager.post(1017, "");
                mEtComment.setText("");
                subCommentListInfos();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    //获取评论详情
    private void subCommentListInfos() {

        SubCommentListApi subCommentListApi = new SubCommentListApi(this);
        subCommentListApi.setToken(AppApplication.getInfo().token);
        // The refetch uses the bean's commentId, while the post in comment used the commentId
        // extra.
        subCommentListApi.setCommentId(commentListsBean.commentId);
        HttpManager.getInstance().doHttpDeal(subCommentListApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The list is cleared and refilled in place, so mList stays the same instance that
                // the adapter already holds.
                mList.clear();
                CommentListBean.CommentListsBean commentListBean = (CommentListBean.CommentListsBean) o;
                for (int i = 0; i < commentListBean.subCommentList.size(); i++) {
                    CommentListBean.CommentListsBean item = new CommentListBean.CommentListsBean();
                    item.commentId = commentListBean.subCommentList.get(i).commentId;
                    item.commentTime = commentListBean.subCommentList.get(i).commentTime;
                    item.content = commentListBean.subCommentList.get(i).content;
                    item.userId = commentListBean.subCommentList.get(i).userId;
                    item.nickName = commentListBean.subCommentList.get(i).nickName;
                    item.portrait = commentListBean.subCommentList.get(i).portrait;
                    item.isLike = commentListBean.subCommentList.get(i).isLike;
                    mList.add(item);
                }

                mNoDelCommentAdapter.setNewData(mList);
                // Scrolls toward a fixed offset of 10000 pixels. NestedScrollView clamps this to
                // its maximum scroll, which brings the newest replies into view when the content
                // is shorter than that.
                mSc.smoothScrollTo(0, 10000);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }
}
