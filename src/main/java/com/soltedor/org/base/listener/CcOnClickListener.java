package com.soltedor.org.base.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击: onclick runs only when the last accepted click is older than getClickTimeOut() ms.
 */
public abstract class CcOnClickListener implements View.OnClickListener {

    private long lastClick = 0;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < getClickTimeOut()) {
            return;
        }
        lastClick = now;
        onclick(v);
    }

    public abstract void onclick(View v);

    public int getClickTimeOut() {
        return 1000;
    }
}
