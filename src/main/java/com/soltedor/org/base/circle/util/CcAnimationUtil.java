/*
 * Plays 300 ms entry animations on a list row, either growing it from its centre or sliding it in
 * from the right. They change only how the row is drawn, not its layout.
 */
package com.soltedor.org.base.circle.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 列表项进入动画
 */
public class CcAnimationUtil {

    /**
     * The row grows from 80 % to full size.
     */
    public static void scaleListView(View itemView) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        itemView.startAnimation(animation);
    }

    /**
     * The row slides in from the right.
     */
    public static void translateListView2(View itemView) {
        // X starts one width of the view itself to the right and ends at its own place. Y stays at
        // 0 throughout.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        itemView.startAnimation(animation);
    }
}
