/*
 * Builds a full-screen popup from the pop_bottom_menu layout, with an optional title and three
 * optional buttons filled in by chained setters. show() then places it at the bottom of the
 * anchor's window. The dimmed backdrop and the cancel item close it. Each button handler dismisses
 * the popup first and then calls the caller's listener, if there is one.
 */
package com.soltedor.org.base.circle.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltedor.org.R;

/**
 * 底部菜单: 可选的标题, 至多三个按钮, 取消
 * 按钮先关闭菜单再回调; 点菜单外或取消只关闭
 */
public class PopBottomMenu extends PopupWindow {

    private final Context context;
    private final TextView title;
    private final TextView firstBtn;
    private final TextView secondBtn;
    private final TextView thirdBtn;

    public PopBottomMenu(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.pop_bottom_menu, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions lets the content root cover the screen, so a tap
        // outside the menu lands on the root and closes the menu.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Half-transparent black backdrop behind the menu.
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        title = (TextView) root.findViewById(R.id.pop_bottom_menu_title);
        firstBtn = (TextView) root.findViewById(R.id.pop_bottom_menu_first);
        secondBtn = (TextView) root.findViewById(R.id.pop_bottom_menu_second);
        thirdBtn = (TextView) root.findViewById(R.id.pop_bottom_menu_third);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        root.findViewById(R.id.pop_bottom_menu_cancel).setOnClickListener(close);
        // 菜单外的半透明区域
        root.setOnClickListener(close);
    }

    /**
     * 标题
     *
     * @param colorRes 颜色资源 id, 0 为默认
     * @param textSize 字号 sp, 0 为默认
     */
    public PopBottomMenu setTitle(String text, int colorRes, int textSize) {
        setText(title, text, colorRes);
        // Only a positive size is applied; zero or a negative value keeps the size from the
        // layout.
        if (textSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return this;
    }

    /**
     * Calling a button setter again replaces the text, color and listener on the same view.
     */
    public PopBottomMenu setFirstBtn(String text, int colorRes, View.OnClickListener listener) {
        setButton(firstBtn, text, colorRes, listener);
        return this;
    }

    public PopBottomMenu setSecondBtn(String text, int colorRes, View.OnClickListener listener) {
        setButton(secondBtn, text, colorRes, listener);
        return this;
    }

    public PopBottomMenu setThirdBtn(String text, int colorRes, View.OnClickListener listener) {
        setButton(thirdBtn, text, colorRes, listener);
        return this;
    }

    /**
     * 在 anchor 所在窗口的底部弹出
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void setText(TextView view, String text, int colorRes) {
        // Setting text also makes the view visible. Until its setter is called, an item keeps
        // whatever visibility the layout gives it.
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        // A color resource of 0 keeps the current text color.
        if (colorRes != 0) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    private void setButton(TextView view, String text, int colorRes, final View.OnClickListener listener) {
        setText(view, text, colorRes);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs with the menu already closed; a null listener makes the button
                // simply close the menu.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
