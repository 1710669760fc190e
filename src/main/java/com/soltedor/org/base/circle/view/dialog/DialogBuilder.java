package com.soltedor.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soltedor.org.R;

/**
 * 自定义布局对话框的基类
 * 子类先设 tmpContext 与 layoutId, 再调用 init(cx): 填充布局并显示
 * (调用方从不自己 show(), 新建的对话框在 init 里显示)
 */
public class DialogBuilder extends Dialog {

    /**
     * 子类在 init 前设置
     */
    protected static Context tmpContext;
    protected static int layoutId;

    /**
     * init 填充的根视图
     */
    protected View mDialogView;

    public DialogBuilder(Context cx) {
        this(cx, R.style.cc_dialog);
    }

    public DialogBuilder(Context cx, int theme) {
        super(cx, theme);
    }

    /**
     * 填充 layoutId 为内容并显示
     */
    protected void init(Context cx) {
        mDialogView = LayoutInflater.from(cx).inflate(layoutId, null);
        setContentView(mDialogView);
        show();
    }
}
