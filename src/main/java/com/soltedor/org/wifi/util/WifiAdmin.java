/*
 * Gives callers the system WifiManager and the radio's current state.
 */
package com.soltedor.org.wifi.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WIFI 状态: 系统 WifiManager 的入口
 */
public class WifiAdmin {

    public WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        // Taken from the application context so the manager is not bound to the calling activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 网卡状态, WifiManager.WIFI_STATE_* 之一
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }
}
