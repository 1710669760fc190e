/*
 * Extends the library tab bar with a flag, true by default. When the flag is false, tab clicks are
 * dropped before the parent handles them, so the selected tab stays unchanged.
 */
package com.soltedor.org.base.circle.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

/**
 * 可锁定的标签栏: setCanSelect(false) 时点标签不切换 (编辑状态)
 */
public class MyCommonTabLayout extends CommonTabLayout {

    private boolean canSelect = true;

    public MyCommonTabLayout(Context context) {
        super(context);
    }

    public MyCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    @Override
    protected void onTabClick(int position) {
        if (canSelect) {
            super.onTabClick(position);
        }
    }
}
