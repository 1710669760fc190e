/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius is fixed at 6dp, converted to pixels once at construction. The path is rebuilt on each
 * draw from the current size, and the canvas state is restored after the image is drawn so the
 * clip does not carry over to later drawing.
 */
package com.soltedor.org.base.circle.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片 (圆角 6dp)
 */
public class CcRoundAngleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public CcRoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public CcRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CcRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 6dp multiplied by the screen density, for example 12px at density 2.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no size yet there is nothing to clip, so the image draws as usual.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, w, h);
        clipPath.reset();
        // Equal x and y radii give circular corners.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
