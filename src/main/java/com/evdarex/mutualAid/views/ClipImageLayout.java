package com.evdarex.mutualAid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdarex.mutualAid.utils.Logger;

public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    private Context mContext;

    @Override
    public void invalidate() {
        super.invalidate();
        addImageClipView(mContext);
    }

    /**
     * The child views exist only after invalidate has run. Until then the setClipImage methods and
     * clip throw NullPointerException.
     */
    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private void addImageClipView(Context context) {
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first so the border view is drawn on top of the zoomable image.
        addView(mZoomImageView, lp);
        addView(mClipImageView, lp);

        Logger.e(getClass(), "计算前的paddingX:" + mHorizontalPadding + ",paddingY:" + mVerticalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setVerticalPadding(mVerticalPadding);
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mZoomImageView.setVerticalPadding(mVerticalPadding);
    }

    private int mHorizontalPadding;
    private int mVerticalPadding;

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public void setVerticalPadding(int mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
    }


    public void setClipImageUri(Uri imageUri) {
        mZoomImageView.setImageURI(imageUri);
    }

    public void setClipImageBitmap(Bitmap mCropImageBitmap) {
        mZoomImageView.setImageBitmap(mCropImageBitmap);
    }

    public void setClipImageDrawable(Drawable drawable) {
        mZoomImageView.setImageDrawable(drawable);
    }

    public Bitmap clip() {
        return mZoomImageView.clip();
    }

}
