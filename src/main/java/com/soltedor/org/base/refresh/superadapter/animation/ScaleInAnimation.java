/*
 * Scales a row on both axes from half size to full size with two property animators, which
 * SuperAdapter starts together.
 */
package com.soltedor.org.base.refresh.superadapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 行视图由 0.5 倍放大到原大小
 */
public class ScaleInAnimation implements BaseAnimation {

    private static final float DEFAULT_SCALE_FROM = .5f;

    @Override
    public Animator[] getAnimators(View view) {
        // Drives the View scaleX and scaleY properties by name. The 0.5 start value applies as
        // soon as the animation starts.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", DEFAULT_SCALE_FROM, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", DEFAULT_SCALE_FROM, 1f);
        return new Animator[]{scaleX, scaleY};
    }
}
