/*
 * Image view that clips its drawing to a circle centred in the view, with a diameter equal to the
 * shorter side. The clip path is rebuilt on every draw, so size changes are followed. Views of
 * zero size draw without a clip.
 */
package com.soltedor.org.base.circle.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片 (头像): 按宽高中较小的一边裁成圆
 */
public class CcCircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CcCircleImageView(Context context) {
        super(context);
    }

    public CcCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // A 200x120 view gets a circle at (100, 60) with radius 60, so the parts beyond the circle
        // are cut.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Save and restore around the clip so it affects only this view's image drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
