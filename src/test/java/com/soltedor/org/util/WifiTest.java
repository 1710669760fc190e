package com.soltedor.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;

import com.soltedor.org.AppTest;
import com.soltedor.org.R;
import com.soltedor.org.wifi.AWifiActivity;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Connect to the mall Wi-Fi through Android's WifiManager. */
public class WifiTest extends AppTest {

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The system reports a connection to ssid. */
    static void systemConnects(Context c, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        c.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnsWifiOnJoinsTheMallNetworkAndShowsConnected() throws Exception {
        wifi().setWifiEnabled(false);
        AWifiActivity a = start(AWifiActivity.class, new Intent());
        Button connect = a.findViewById(R.id.wifi_connect);
        assertTrue(texts(a).containsAll(Arrays.asList("智能WIFI", "汇邻湾WIFI", "WIFI未打开,连接时将自动打开", "连接")));

        connect.performClick();
        assertTrue(wifi().isWifiEnabled());
        int netId = shadowOf(wifi()).getLastEnabledNetwork().first;
        WifiConfiguration cfg = shadowOf(wifi()).getWifiConfiguration(netId);
        assertEquals("\"TangDao 637\"", cfg.SSID);
        assertTrue(cfg.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // the system joined the network it was told to
        assertTrue(texts(a).contains("您已经连接汇邻湾WIFI"));
        assertEquals("已连接", connect.getText().toString());
        assertFalse(connect.isEnabled());

        // the phone moves to another network: the screen follows the system's broadcast
        systemConnects(a, "\"TangDao 6370\"");
        assertTrue(texts(a).contains("您还未连接汇邻湾WIFI"));
        assertTrue(connect.isEnabled());
    }

    @Test
    public void savedNetworkIsReusedAndARefusalIsReported() throws Exception {
        AWifiActivity a = start(AWifiActivity.class, new Intent());
        a.findViewById(R.id.wifi_connect).performClick();
        systemConnects(a, "\"Other\"");
        a.findViewById(R.id.wifi_connect).performClick();
        assertEquals(1, wifi().getConfiguredNetworks().size());
        assertTrue(texts(a).contains("您已经连接汇邻湾WIFI"));

        // the system refuses the network: the user is told, the button stays
        wifi().removeNetwork(wifi().getConfiguredNetworks().get(0).networkId);
        systemConnects(a, "\"Other\"");
        shadowOf(wifi()).setAddNetworkFailure();
        a.findViewById(R.id.wifi_connect).performClick();
        assertEquals("连接失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(a).contains("您还未连接汇邻湾WIFI"));
        assertTrue(a.findViewById(R.id.wifi_connect).isEnabled());
    }
}
