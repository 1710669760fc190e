// Stand-in for AutoLayout (com.zhy.autolayout.utils.AutoUtils), which is not served. Scales sizes
// given in design pixels to the screen, as AutoLayoutConifg sets up: widths by screen width /
// design width, heights by screen height / design height. A view is scaled once only.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final Map<View, Boolean> SIZED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private static final Map<View, Boolean> DONE = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private AutoUtils() {
    }

    public static int getPercentWidthSize(int designPx) {
        return AutoLayoutConifg.getInstance().scaleWidth(designPx);
    }

    public static int getPercentHeightSize(int designPx) {
        return AutoLayoutConifg.getInstance().scaleHeight(designPx);
    }

    /** Scales the view's width and height (those given in pixels, not match/wrap). */
    public static void autoSize(View view) {
        if (view == null || SIZED.containsKey(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        SIZED.put(view, Boolean.TRUE);
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        view.setLayoutParams(lp);
    }

    /** Scales the view's size, margins, padding and (for text views) text size. */
    public static void auto(View view) {
        if (view == null || DONE.containsKey(view)) {
            return;
        }
        DONE.put(view, Boolean.TRUE);
        autoSize(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            m.leftMargin = getPercentWidthSize(m.leftMargin);
            m.rightMargin = getPercentWidthSize(m.rightMargin);
            m.topMargin = getPercentHeightSize(m.topMargin);
            m.bottomMargin = getPercentHeightSize(m.bottomMargin);
            view.setLayoutParams(m);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize(Math.round(text.getTextSize())));
        }
    }
}
