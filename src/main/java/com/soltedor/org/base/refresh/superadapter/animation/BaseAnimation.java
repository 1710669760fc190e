/*
 * Supplies the animators that SuperAdapter gives a duration and interpolator and starts on a bound
 * row.
 */
package com.soltedor.org.base.refresh.superadapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 列表项入场动画: 给出作用在行视图上的动画
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
