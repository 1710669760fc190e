/*
 * Checks and sets up the phone's link to a given open network through the system WifiManager, and
 * reports failures to the user as toasts through CommomUtil.
 */
package com.soltedor.org.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.soltedor.org.base.commom.CommomUtil;

import java.util.List;

/**
 * 商场 WIFI 自动连接: 打开网卡, 配置 (开放网络) 并连接指定 SSID
 */
public class WifiAutoConnectManager {

    private final CommomUtil commomUtil;
    private final WifiManager wifiManager;

    public WifiAutoConnectManager(CommomUtil commomUtil, WifiManager wifiManager, Context context) {
        this.commomUtil = commomUtil;
        this.wifiManager = wifiManager;
    }

    /**
     * 当前是否已连到 ssid (系统给出的 SSID 带引号)
     */
    public boolean isWifiConnect(String ssid) {
        if (!wifiManager.isWifiEnabled()) return false;
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) return false;
        // Both forms match: for ssid Net, the system value "\"Net\"" and the bare Net are each
        // accepted.
        return info.getSSID().equals("\"" + ssid + "\"") || info.getSSID().equals(ssid);
    }

    /**
     * 打开网卡并连接 ssid; 已保存的配置直接用, 否则按开放网络新加一个。
     * 返回是否已交给系统去连接 (连上后系统发出网络状态广播)
     */
    public boolean connect(String ssid) {
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            commomUtil.showToast("无法打开WIFI,请在系统设置中打开");
            return false;
        }
        int netId = -1;
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                // Saved configurations keep the SSID in quotes, so the lookup adds them before
                // comparing.
                if (("\"" + ssid + "\"").equals(c.SSID)) {
                    netId = c.networkId;
                    break;
                }
            }
        }
        // -1 here means no saved entry was found; addNetwork also returns -1 when the system
        // refuses the new entry, and the next check catches that.
        if (netId == -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            netId = wifiManager.addNetwork(config);
        }
        // Passing true to enableNetwork makes this the network to join, with the others disabled
        // while it connects.
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            commomUtil.showToast("连接失败,请稍后重试");
            return false;
        }
        wifiManager.reconnect();
        return true;
    }
}
