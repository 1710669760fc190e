package com.soltedor.org.base.circle.app;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soltedor.org.base.activity.CirCleApplication;

/**
 * Toasts without a context: they use the application.
 */
public class CcViewInject {

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(int stringRes) {
        show(CirCleApplication.getIns().getString(stringRes), Toast.LENGTH_LONG);
    }

    static void show(final String msg, final int duration) {
        if (msg == null) {
            return;
        }
        // Toasts need the main thread; calls from other threads are posted to it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration);
                }
            });
            return;
        }
        Toast.makeText(CirCleApplication.getIns(), msg, duration).show();
    }
}
