/*
 * Plain Button subclass. Its three constructors pass straight to Button, so it works from code and
 * from XML layouts, with or without a style.
 */
package com.soltedor.org.base.circle.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 项目统一按钮 (对话框, 列表行里的按钮)
 */
public class CcButton extends Button {

    public CcButton(Context context) {
        super(context);
    }

    public CcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
