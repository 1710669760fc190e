// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.MessageReceiver), which is not
// served. No push service delivers anything in this build; the receiver turns broadcasts sent to it
// into its callbacks, by action:
//   com.alibaba.sdk.android.push.RECEIVE: extra "content" -> onMessage(title, content);
//       otherwise onNotification(title, summary, extras of the JSON text "extraMap")
//   com.alibaba.push2.action.NOTIFICATION_OPENED -> onNotificationOpened(title, summary, extraMap)
//   com.alibaba.push2.action.NOTIFICATION_CLICKED_WITH_NO_ACTION -> onNotificationClickedWithNoAction
//   com.alibaba.push2.action.NOTIFICATION_REMOVED -> onNotificationRemoved(extra "messageId")
// String extras: "title", "summary", "content", "extraMap", "messageId".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        switch (action) {
            case "com.alibaba.sdk.android.push.RECEIVE":
                if (intent.hasExtra("content")) {
                    onMessage(context, new CPushMessage(title, intent.getStringExtra("content")));
                } else {
                    onNotification(context, title, summary, toMap(extraMap));
                }
                break;
            case "com.alibaba.push2.action.NOTIFICATION_OPENED":
                onNotificationOpened(context, title, summary, extraMap);
                break;
            case "com.alibaba.push2.action.NOTIFICATION_CLICKED_WITH_NO_ACTION":
                onNotificationClickedWithNoAction(context, title, summary, extraMap);
                break;
            case "com.alibaba.push2.action.NOTIFICATION_REMOVED":
                onNotificationRemoved(context, intent.getStringExtra("messageId"));
                break;
            default:
                break;
        }
    }

    /** The JSON object text as a map, or null when there is none or it does not parse. */
    private static Map<String, String> toMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
