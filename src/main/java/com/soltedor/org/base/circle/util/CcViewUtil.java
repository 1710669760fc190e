package com.soltedor.org.base.circle.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;

/**
 * 屏幕适配: sizes in the layouts are design pixels of a 720 px wide screen; these methods scale
 * them to the real width (the job AutoLayout does for the newer screens). A view tree is scaled
 * once.
 */
public class CcViewUtil {

    private static final float DESIGN_WIDTH = 720f;

    private static float scale() {
        return CommomUtil.getIns().screenWidth / DESIGN_WIDTH;
    }

    public static void scaleContentView(Activity a, int id) {
        scaleContentView(a.findViewById(id));
    }

    public static void scaleContentView(View parent, int id) {
        scaleContentView(parent.findViewById(id));
    }

    /**
     * Scales sizes, margins, paddings and text sizes of root and all its children.
     */
    public static void scaleContentView(View root) {
        if (root == null || root.getTag(R.id.cc_view_scaled) != null) {
            return;
        }
        root.setTag(R.id.cc_view_scaled, Boolean.TRUE);
        float scale = scale();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = (int) (lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins((int) (mlp.leftMargin * scale), (int) (mlp.topMargin * scale),
                        (int) (mlp.rightMargin * scale), (int) (mlp.bottomMargin * scale));
            }
            root.setLayoutParams(lp);
        }
        root.setPadding((int) (root.getPaddingLeft() * scale), (int) (root.getPaddingTop() * scale),
                (int) (root.getPaddingRight() * scale), (int) (root.getPaddingBottom() * scale));
        if (root instanceof TextView) {
            TextView text = (TextView) root;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleContentView(group.getChildAt(i));
            }
        }
    }

    /**
     * Sets the view's size from design pixels.
     */
    public static void setViewSize(View v, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = (int) (width * scale());
        lp.height = (int) (height * scale());
        v.setLayoutParams(lp);
    }
}
