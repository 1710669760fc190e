/*
 * Shows whether the phone is on one fixed network and lets the user join it. initDefaultData
 * builds a WifiAdmin and a WifiAutoConnectManager over the same WifiManager. showState picks one
 * of three displays and runs from getData, onResume, each Wi-Fi broadcast and after each click.
 * The connecting flag is the only state kept across these calls.
 */
package com.soltedor.org.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.wifi.util.WifiAdmin;

/**
 * 连接商场 WIFI (汇邻湾WIFI, 网络名 TangDao 637)
 */
public class AWifiActivity extends BaseActivity implements View.OnClickListener {

    // 首页 WIFI 卡片检测的同一个网络
    private static final String WIFI_SSID = "TangDao 637";

    private WifiAdmin wifiAdmin;
    private WifiAutoConnectManager connectManager;
    private TextView wifi_state;
    private Button wifi_connect;
    /**
     * True from a click whose connection request went through until showState next finds the
     * target network joined.
     */
    private boolean connecting = false;

    @Override
    public void initDefaultData(Intent intent) {
        wifiAdmin = new WifiAdmin(this);
        connectManager = new WifiAutoConnectManager(commomUtil, wifiAdmin.mWifiManager, this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_wifi);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("智能WIFI");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        ((TextView) findViewById(R.id.wifi_name)).setText("汇邻湾WIFI");
        wifi_state = (TextView) findViewById(R.id.wifi_state);
        wifi_connect = (Button) findViewById(R.id.wifi_connect);
        wifi_connect.setOnClickListener(this);
    }

    @Override
    public void getData() {
        showState();
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // 网卡开关和连接变化时刷新
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showState();
            }
        };
        // One receiver serves both actions, so a radio switch and a join or drop both redraw the
        // screen.
        addReceivers(WifiManager.NETWORK_STATE_CHANGED_ACTION, receiver);
        addReceivers(WifiManager.WIFI_STATE_CHANGED_ACTION, receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        // Returns early while initView has not yet set the views.
        if (wifi_state == null) return;
        // Being connected is checked first, so reaching the network clears connecting even when no
        // click started it.
        if (connectManager.isWifiConnect(WIFI_SSID)) {
            connecting = false;
            wifi_state.setText("您已经连接汇邻湾WIFI");
            wifi_connect.setText("已连接");
            wifi_connect.setEnabled(false);
        } else if (connecting) {
            wifi_state.setText("正在连接汇邻湾WIFI…");
            wifi_connect.setText("连接中");
            wifi_connect.setEnabled(true);
        } else {
            int state = wifiAdmin.checkState();
            // ENABLING counts as open so the text does not claim Wi-Fi is off while it is turning
            // on.
            boolean open = state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
            wifi_state.setText(open ? "您还未连接汇邻湾WIFI" : "WIFI未打开,连接时将自动打开");
            wifi_connect.setText("连接");
            wifi_connect.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == wifi_connect) {
            // connect returns false after showing its own toast, so a failed attempt falls back to
            // the idle display.
            connecting = connectManager.connect(WIFI_SSID);
            showState();
        }
    }
}
