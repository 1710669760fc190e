package com.soltedor.org.mine.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 签到卡片的动画: 落下, 弹动, 翻面
 */
public class MyAnimation {

    private MyAnimation() {
    }

    /**
     * 沿 Y 方向从 from 落到 to (带回弹)
     */
    public static void animationdown(View view, int from, int to, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 属性 property (如 "Y") 从 from 弹到 to
     */
    public static void animationspring(View view, String property, int from, int to, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 翻面: front 绕 Y 轴从 fromDeg 转到 toDeg, 然后换成 back 从 -toDeg 转回 fromDeg;
     * hideFront 为 true 时结束后 front 隐藏
     */
    public static void rotation(final View front, final View back, final int fromDeg, final int toDeg, final boolean hideFront) {
        ObjectAnimator out = ObjectAnimator.ofFloat(front, "rotationY", fromDeg, toDeg);
        out.setDuration(250);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideFront) {
                    front.setVisibility(View.GONE);
                }
                front.setRotationY(fromDeg);
                back.setVisibility(View.VISIBLE);
                ObjectAnimator in = ObjectAnimator.ofFloat(back, "rotationY", -toDeg, fromDeg);
                in.setDuration(250);
                in.start();
            }
        });
        out.start();
    }
}
