package com.soltedor.org.base.circle.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Receiver whose subclasses override onReceived; msg carries the intent's action in obj.
 */
public abstract class CcBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = Message.obtain();
        msg.obj = intent.getAction();
        onReceived(context, intent, msg);
    }

    public abstract void onReceived(Context context, Intent intent, Message msg);
}
