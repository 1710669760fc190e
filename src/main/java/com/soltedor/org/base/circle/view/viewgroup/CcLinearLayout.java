/*
 * Adds nothing to LinearLayout; its three constructors let it be created in code or inflated from
 * XML, with or without a default style attribute.
 */
package com.soltedor.org.base.circle.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 项目统一的 LinearLayout (可点击的一行)
 */
public class CcLinearLayout extends LinearLayout {

    public CcLinearLayout(Context context) {
        super(context);
    }

    public CcLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
