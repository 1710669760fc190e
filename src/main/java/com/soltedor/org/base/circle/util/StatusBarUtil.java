package com.soltedor.org.base.circle.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沉浸式状态栏 (the helper of the SmartRefreshLayout sample)
 */
public class StatusBarUtil {

    /**
     * Transparent status bar over the content.
     */
    public static void immersive(Activity a) {
        StatusBarCompat.compat(a);
    }

    /**
     * Adds the status bar height to the view's top padding (and to a fixed height), once.
     */
    public static void setPaddingSmart(Context c, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Boolean.TRUE.equals(view.getTag(com.soltedor.org.R.id.cc_status_padding))) {
            return;
        }
        view.setTag(com.soltedor.org.R.id.cc_status_padding, Boolean.TRUE);
        int height = getStatusBarHeight(c);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context c) {
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
}
