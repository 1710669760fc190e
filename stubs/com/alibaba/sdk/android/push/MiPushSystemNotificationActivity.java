// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.MiPushSystemNotificationActivity),
// which is not served. The screen a tapped Xiaomi system notification opens: when its intent
// carries the notification (String extras "title", "summary", and "extMap" as a JSON object text),
// onCreate hands them to onMiPushSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String extMap = intent == null ? null : intent.getStringExtra("extMap");
        if (extMap == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extMap);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            onMiPushSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), map);
        } catch (JSONException e) {
            // Not a notification this screen understands: nothing to hand on.
        }
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
