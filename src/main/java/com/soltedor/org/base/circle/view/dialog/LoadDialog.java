/*
 * Dialog in the project's dialog style showing the loading layout. An outside tap does not close
 * it, though Back still can.
 */
package com.soltedor.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.soltedor.org.R;

/**
 * 加载中对话框: 转圈与 "加载中..."
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        super(context, R.style.cc_dialog);
        setContentView(R.layout.cc_load_dialog);
        setCanceledOnTouchOutside(false);
    }
}
