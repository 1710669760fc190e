/*
 * Receives a system-notification tap on Xiaomi devices through onMiPushSysNoticeOpened. It logs
 * the notice fields and the "type" extra, then finishes itself, so it shows no screen of its own.
 */
package com.soltedor.org.base.push;

import android.os.Bundle;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;
import com.soltedor.org.base.util.XLogUtil;

import java.util.Map;

/**
 * 小米设备的用户点击状态栏的系统通知后，
 * 在MiPushSystemNotificationActivity中获取通知参数并回调onMiPushSysNoticeOpened。
 */
public class XiaoMiPushActivity extends MiPushSystemNotificationActivity {
    static final String TAG = "XiaoMiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        XLogUtil.E(TAG, "title: " + title + ", content: " + summary + ", extMap: " + extMap);
        // extMap may be null or may not contain "type".
        String type = String.valueOf(extMap == null ? null : extMap.get("type"));
        XLogUtil.E("typeeeeee", type);

        finish();
    }
}
