/*
 * Checks that the device has Bluetooth, supports BLE and runs API 19 or later, and closes with a
 * toast at the first check that fails. On a capable device it turns Bluetooth on if it is off and
 * requests camera and Bluetooth permissions. Once they are granted it starts WKZipService, opens
 * ARMainActivity and closes itself.
 */
package com.evvivo.samples.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evvivo.samples.service.WKZipService;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.tedpermission.PermissionListener;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;

import java.util.ArrayList;

public class GoToMainArActivity extends BaseActivity {

    BluetoothAdapter adapter;
    MessageDialog find;
    PermissionListener permissionlistener;

    @Override
    public void setRootView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getData() {
        // 获取本地蓝牙适配器，即蓝牙设备。
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            // 提示设备上不支持蓝牙
            showToast("设备不支持蓝牙");
            finish();
        } else if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("设备不支持BLE");
            finish();
        } else if (Build.VERSION.SDK_INT < 19) {
            commomUtil.showToast("抱歉，您的手机版本太低...");
            finish();
        } else {
            // 蓝牙未开启时直接开启
            if (!adapter.isEnabled()) {
                adapter.enable();
            }
            // Must be assigned before checkPermission runs, since that method passes this field to
            // the permission request.
            permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    startService(new Intent(baseContext, WKZipService.class));
                    startActivity(new Intent(baseContext, ARMainActivity.class));
                    finish();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    // A denial asks again, so the request repeats after every denial.
                    checkPermission();
                }
            };
            checkPermission();
        }
    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    protected void checkPermission() {
        checkPermission(permissionlistener, "如果您不授予相机、蓝牙权限程序将无法正常为您服务\n\n请前往 [设置] > [权限] 打开相关的权限", Manifest.permission.CAMERA,Manifest.permission.BLUETOOTH);
    }
}
