/*
 * Crop layout that stacks a zoomable image view under a border view, both filling the layout.
 * Every padding value goes to both children, so the drawn frame and the crop area stay aligned.
 * Image setters and clip() reach only the zoom view, which supplies the cropped bitmap.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdarex.mutualAid.utils.Logger;

public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    private Context mContext;

    /**
     * The zoomable image and the border frame above it are created here, so the layout can be used
     * as soon as it is inflated.
     */
    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 20dp on each side of the square crop area.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        // Must run after the horizontal padding is computed, since it pushes that value to both
        // children. Vertical padding is still zero here.
        addImageClipView(mContext);
    }

    private void addImageClipView(Context context) {
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);
        // One full-size params object serves both children. Adding the border view second draws it
        // above the image.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        addView(mClipImageView, lp);

        Logger.e(getClass(), "计算前的paddingX:" + mHorizontalPadding + ",paddingY:" + mVerticalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setVerticalPadding(mVerticalPadding);
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mZoomImageView.setVerticalPadding(mVerticalPadding);
    }

    /**
     * Declared after the methods, but with no initializers they are simply zero until set.
     */
    private int mHorizontalPadding;
    private int mVerticalPadding;

    /**
     * Children always exist once the constructor returns, so both setters update them directly and
     * keep them in step.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
    }

    public void setVerticalPadding(int mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
        mClipImageView.setVerticalPadding(mVerticalPadding);
        mZoomImageView.setVerticalPadding(mVerticalPadding);
    }


    /**
     * Image setters feed only the zoom view; the border view never shows the picture.
     */
    public void setClipImageUri(Uri imageUri) {
        mZoomImageView.setImageURI(imageUri);
    }

    public void setClipImageBitmap(Bitmap mCropImageBitmap) {
        mZoomImageView.setImageBitmap(mCropImageBitmap);
    }

    /** The picture to crop (the same as setClipImageBitmap). */
    public void setImageBitmap(Bitmap bitmap) {
        setClipImageBitmap(bitmap);
    }

    public void setClipImageDrawable(Drawable drawable) {
        mZoomImageView.setImageDrawable(drawable);
    }

    /**
     * Crops using the zoom view's current scale and position with the padding set above.
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

}
