/*
 * Image view whose measured width and height can be forced to fixed pixel values. A side set to 0
 * or less keeps the size ImageView measured for it. The setters request a new layout only when the
 * value changes.
 */
package com.soltedor.org.base.circle.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可指定显示宽高 (像素) 的图片; 未指定 (0) 的一边按原样测量
 */
public class CcScaleImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public CcScaleImageView(Context context) {
        super(context);
    }

    public CcScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageWidth(int px) {
        if (imageWidth != px) {
            imageWidth = px;
            requestLayout();
        }
    }

    public void setImageHeight(int px) {
        if (imageHeight != px) {
            imageHeight = px;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, so getMeasuredWidth and getMeasuredHeight hold ImageView's own
        // result for a side that is not forced. Width 300 with height 0 gives 300 by the measured
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 || imageHeight > 0) {
            // The forced size takes no account of the limits in the parent's measure spec.
            setMeasuredDimension(imageWidth > 0 ? imageWidth : getMeasuredWidth(),
                    imageHeight > 0 ? imageHeight : getMeasuredHeight());
        }
    }
}
