/*
 * Binds the views of a red-packet details screen to fields of a RedInfosActivity and routes taps
 * on fourteen views to that activity's single onViewClicked method. The constructor looks up every
 * view under a root and stores it on the target, keeping its own reference to each clickable view.
 * unbind reverses this: it clears the target's view fields, detaches every click listener and
 * drops the kept references. Both must run on the UI thread, construction must come after the
 * layout is inflated, and unbind may be called only once.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class RedInfosActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its marker that bindings
   * were already cleared.
   */
  private RedInfosActivity target;

  /**
   * The fourteen View fields exist only so unbind can remove click listeners; four of them
   * (fltHeadView, linPyqView, linDianzanView, linWxView) have no matching field on the activity.
   */
  private View replyPublicView;

  private View btnRedHerfView;

  private View btnContactView;

  private View guanzhuView;

  private View lingquMoreView;

  private View backView;

  private View contentLlView;

  private View linBuyCouponView;

  private View replyView;

  private View btnDetailView;

  private View fltHeadView;

  private View linPyqView;

  private View linDianzanView;

  private View linWxView;

  @UiThread
  public RedInfosActivity_ViewBinding(RedInfosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedInfosActivity_ViewBinding(final RedInfosActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view while it is cast into the target
    // field, stored here and given its listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text only names the field in that error message.
    target.mIvRedInfos = Utils.findRequiredViewAsType(source, R.id.iv_red_infos, "field 'mIvRedInfos'", ImageView.class);
    target.mRvLingqu = Utils.findRequiredViewAsType(source, R.id.rv_lingqu, "field 'mRvLingqu'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.mTvInfosMoney = Utils.findRequiredViewAsType(source, R.id.tv_infos_money, "field 'mTvInfosMoney'", TextView.class);
    target.mTvRelpyUr = Utils.findRequiredViewAsType(source, R.id.tv_relpy_ur, "field 'mTvRelpyUr'", TextView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    // Clickable fields are found and cast in two steps so the same View can be kept for unbind and
    // given a listener; the description names both the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.tv_reply_public, "field 'mTvReplyPublic' and method 'onViewClicked'");
    target.mTvReplyPublic = Utils.castView(view, R.id.tv_reply_public, "field 'mTvReplyPublic'", TextView.class);
    replyPublicView = view;
    // Butter Knife's debouncing listener ignores further clicks until a re-enable posted to the
    // main thread runs, so a fast double tap on any bound view reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler forwards to the same method, so the activity must tell the tapped view
        // apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.mTvShopCoupon = Utils.findRequiredViewAsType(source, R.id.tv_shop_coupon, "field 'mTvShopCoupon'", TextView.class);
    target.mLinShopCoupon = Utils.findRequiredViewAsType(source, R.id.lin_shop_coupon, "field 'mLinShopCoupon'", LinearLayout.class);
    target.mLinRedinfosMid = Utils.findRequiredViewAsType(source, R.id.lin_redinfos_mid, "field 'mLinRedinfosMid'", LinearLayout.class);
    target.mLinRedinfosLiuyan = Utils.findRequiredViewAsType(source, R.id.lin_redinfos_liuyan, "field 'mLinRedinfosLiuyan'", LinearLayout.class);
    target.mLinRedinfosComment = Utils.findRequiredViewAsType(source, R.id.lin_redinfos_comment, "field 'mLinRedinfosComment'", LinearLayout.class);
    target.mLinRedinfosRelpy = Utils.findRequiredViewAsType(source, R.id.lin_redinfos_relpy, "field 'mLinRedinfosRelpy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_red_herf, "field 'mBtnRedHerf' and method 'onViewClicked'");
    target.mBtnRedHerf = Utils.castView(view, R.id.btn_red_herf, "field 'mBtnRedHerf'", Button.class);
    btnRedHerfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact, "field 'mBtnContact' and method 'onViewClicked'");
    target.mBtnContact = Utils.castView(view, R.id.btn_contact, "field 'mBtnContact'", Button.class);
    btnContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinRedinfosChoice = Utils.findRequiredViewAsType(source, R.id.lin_redinfos_choice, "field 'mLinRedinfosChoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'mIvGuanzhu' and method 'onViewClicked'");
    target.mIvGuanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'mIvGuanzhu'", ImageView.class);
    guanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvQuanguo = Utils.findRequiredViewAsType(source, R.id.iv_quanguo, "field 'mIvQuanguo'", ImageView.class);
    target.mIvUserBg = Utils.findRequiredViewAsType(source, R.id.iv_user_bg, "field 'mIvUserBg'", ImageView.class);
    target.mIvGuanshagn = Utils.findRequiredViewAsType(source, R.id.iv_guanshagn, "field 'mIvGuanshagn'", ImageView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", TextView.class);
    target.mTvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mTvCouponPrice'", TextView.class);
    target.mTvCouponRemark = Utils.findRequiredViewAsType(source, R.id.tv_coupon_remark, "field 'mTvCouponRemark'", TextView.class);
    target.mTvCouponTime = Utils.findRequiredViewAsType(source, R.id.tv_coupon_time, "field 'mTvCouponTime'", TextView.class);
    target.mTvCouponSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_salePrice, "field 'mTvCouponSalePrice'", TextView.class);
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_likeNum, "field 'mTvLikeNum'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mIvRedDianzan = Utils.findRequiredViewAsType(source, R.id.iv_red_dianzan, "field 'mIvRedDianzan'", ImageView.class);
    target.mTvInfosAlreadyIn = Utils.findRequiredViewAsType(source, R.id.tv_infos_already_in, "field 'mTvInfosAlreadyIn'", TextView.class);
    target.mIvPaifazhong = Utils.findRequiredViewAsType(source, R.id.iv_paifazhong, "field 'mIvPaifazhong'", ImageView.class);
    target.mTvLingqu = Utils.findRequiredViewAsType(source, R.id.tv_lingqu, "field 'mTvLingqu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lingqu_more, "field 'mIvLingquMore' and method 'onViewClicked'");
    target.mIvLingquMore = Utils.castView(view, R.id.iv_lingqu_more, "field 'mIvLingquMore'", ImageView.class);
    lingquMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinYilingqu = Utils.findRequiredViewAsType(source, R.id.lin_yilingqu, "field 'mLinYilingqu'", LinearLayout.class);
    target.mLinLingqu = Utils.findRequiredViewAsType(source, R.id.lin_lingqu, "field 'mLinLingqu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content_ll, "field 'mContentLl' and method 'onViewClicked'");
    target.mContentLl = Utils.castView(view, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
    contentLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'mSc'", NestedScrollView.class);
    target.mLinSc = Utils.findRequiredViewAsType(source, R.id.lin_sc, "field 'mLinSc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_buy_coupon, "field 'mLinBuyCoupon' and method 'onViewClicked'");
    target.mLinBuyCoupon = Utils.castView(view, R.id.lin_buy_coupon, "field 'mLinBuyCoupon'", LinearLayout.class);
    linBuyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvYishouqing = Utils.findRequiredViewAsType(source, R.id.iv_yishouqing, "field 'mIvYishouqing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'mTvReply' and method 'onViewClicked'");
    target.mTvReply = Utils.castView(view, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDetail, "field 'btnDetail' and method 'onViewClicked'");
    target.btnDetail = Utils.castView(view, R.id.btnDetail, "field 'btnDetail'", TextView.class);
    btnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is only a click target with no field on the activity, so the description mentions
    // only the method.
    view = Utils.findRequiredView(source, R.id.flt_head, "method 'onViewClicked'");
    fltHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_pyq, "method 'onViewClicked'");
    linPyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_dianzan, "method 'onViewClicked'");
    linDianzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_wx, "method 'onViewClicked'");
    linWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local before the field is cleared, so a second unbind finds null and throws
    // instead of nulling fields again.
    RedInfosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the activity stop holding views after unbind; any later use
    // of these fields in the activity will hit null.
    target.mIvRedInfos = null;
    target.mRvLingqu = null;
    target.recyclerView = null;
    target.mRvComment = null;
    target.mTvInfosMoney = null;
    target.mTvRelpyUr = null;
    target.mEtComment = null;
    target.mTvReplyPublic = null;
    target.mTvShopCoupon = null;
    target.mLinShopCoupon = null;
    target.mLinRedinfosMid = null;
    target.mLinRedinfosLiuyan = null;
    target.mLinRedinfosComment = null;
    target.mLinRedinfosRelpy = null;
    target.mBtnRedHerf = null;
    target.mBtnContact = null;
    target.mLinRedinfosChoice = null;
    target.mIvGuanzhu = null;
    target.mIvQuanguo = null;
    target.mIvUserBg = null;
    target.mIvGuanshagn = null;
    target.mRemark = null;
    target.mTvCouponPrice = null;
    target.mTvCouponRemark = null;
    target.mTvCouponTime = null;
    target.mTvCouponSalePrice = null;
    target.mTvLikeNum = null;
    target.mNickName = null;
    target.mIvRedDianzan = null;
    target.mTvInfosAlreadyIn = null;
    target.mIvPaifazhong = null;
    target.mTvLingqu = null;
    target.mIvLingquMore = null;
    target.mLinYilingqu = null;
    target.mLinLingqu = null;
    target.mBack = null;
    target.mTvTimeCount = null;
    target.mContentLl = null;
    target.mSc = null;
    target.mLinSc = null;
    target.mLinBuyCoupon = null;
    target.mIvYishouqing = null;
    target.mTvReply = null;
    target.btnDetail = null;

    // Each listener is an anonymous class holding the activity, so detaching it removes the path
    // from the view back to the target; the view fields are non-null here because construction
    // throws before any stays unset.
    replyPublicView.setOnClickListener(null);
    replyPublicView = null;
    btnRedHerfView.setOnClickListener(null);
    btnRedHerfView = null;
    btnContactView.setOnClickListener(null);
    btnContactView = null;
    guanzhuView.setOnClickListener(null);
    guanzhuView = null;
    lingquMoreView.setOnClickListener(null);
    lingquMoreView = null;
    backView.setOnClickListener(null);
    backView = null;
    contentLlView.setOnClickListener(null);
    contentLlView = null;
    linBuyCouponView.setOnClickListener(null);
    linBuyCouponView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    btnDetailView.setOnClickListener(null);
    btnDetailView = null;
    fltHeadView.setOnClickListener(null);
    fltHeadView = null;
    linPyqView.setOnClickListener(null);
    linPyqView = null;
    linDianzanView.setOnClickListener(null);
    linDianzanView = null;
    linWxView.setOnClickListener(null);
    linWxView = null;
  }
}
