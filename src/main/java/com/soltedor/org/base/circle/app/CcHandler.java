package com.soltedor.org.base.circle.app;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

/**
 * Callback of the old XML requests (BaseInterface). The request side sends one message:
 * msg.what is the reply's rt code (0 success) and msg.obj the parsed result (a model, a List of
 * models or the text asked for), or msg.what == NO_NET when the server could not be reached or
 * the reply could not be read.
 * The no-argument Handler() binds to the Looper of the constructing thread.
 */
public abstract class CcHandler extends Handler {

    /**
     * msg.what of a request that got no reply.
     */
    public static final int NO_NET = -1;

    private Dialog dialog;
    private Object[] args;

    /**
     * Free for the caller, e.g. the request type of a list screen.
     */
    public int arg1;

    /**
     * True when the last message carried rt 0.
     */
    public boolean isSuccess = false;

    public CcHandler() {
    }

    public CcHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    public CcHandler(Dialog dialog, Object... args) {
        this.dialog = dialog;
        this.args = args;
    }

    public CcHandler setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public abstract void hasNoNet();

    public abstract void dealMessage(Message msg);

    /**
     * Runs after every message, whatever the result.
     */
    public void finalMessage(Message msg) {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        isSuccess = false;
        dismissDialog();
        if (msg.what == NO_NET) {
            CcViewInject.toast("网络连接失败,请稍后重试");
            hasNoNet();
        } else {
            isSuccess = msg.what == 0;
            dealMessage(msg);
        }
        finalMessage(msg);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T getList(Message msg) {
        return (T) msg.obj;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getObject(Message msg) {
        return (T) msg.obj;
    }

    /**
     * The extra constructor arguments; null past the end.
     */
    public Object getObject(int index) {
        if (args != null && index < args.length) {
            return args[index];
        }
        return null;
    }
}
