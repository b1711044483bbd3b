/*
 * Binds a CommentMoreActivity's comment input, comment list, two reply text views and scroll view
 * from a view tree into the activity's fields, and routes taps on the public-reply view to the
 * activity's onViewClicked. The one-argument constructor searches the window's decor view, so it
 * only finds views once the activity's content view is set. unbind nulls every bound field and
 * removes the click listener, and calling it a second time throws IllegalStateException.
 */
package com.evdarex.mutualAid.activity.gx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdarex.mutualAid.R;

public class CommentMoreActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so it also records whether the bindings are still live.
   */
  private CommentMoreActivity target;

  /**
   * Kept only so unbind can detach the click listener it installs.
   */
  private View tvReplyPublicView;

  @UiThread
  public CommentMoreActivity_ViewBinding(CommentMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentMoreActivity_ViewBinding(final CommentMoreActivity target, View source) {
    this.target = target;

    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.mTvRelpyUr = Utils.findRequiredViewAsType(source, R.id.tv_relpy_ur, "field 'mTvRelpyUr'", TextView.class);
    // The description string is what the required lookup reports when the id is absent from
    // source, naming both the field and the method tied to this view.
    View view = Utils.findRequiredView(source, R.id.tv_reply_public, "field 'mTvReplyPublic' and method 'onViewClicked'");
    target.mTvReplyPublic = Utils.castView(view, R.id.tv_reply_public, "field 'mTvReplyPublic'", TextView.class);
    tvReplyPublicView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to doClick, so
    // onViewClicked is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'mSc'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentMoreActivity target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind fails here rather than
    // working on an already-released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtComment = null;
    target.mRvComment = null;
    target.mTvRelpyUr = null;
    target.mTvReplyPublic = null;
    target.mSc = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tvReplyPublicView.setOnClickListener(null);
    tvReplyPublicView = null;
  }
}
