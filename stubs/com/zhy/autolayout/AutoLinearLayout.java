// Stand-in for AutoLayout (com.zhy.autolayout.AutoLinearLayout), which is not served. The real one
// scales its children's pixel attributes; here it is a plain LinearLayout (layouts use dp).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
