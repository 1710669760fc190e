/*
 * Progress dialog the user cannot close with Back or an outside tap, so only code can dismiss it.
 */
package com.soltedor.org.base.circle.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度对话框 (应用更新, AR 资源包); 下载过程中不能取消, 由下载方更新进度并关闭
 */
public class DownLoadProgressDialog extends ProgressDialog {

    public DownLoadProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
