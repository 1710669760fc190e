/*
 * Sets up process-wide services when the app process starts. onCreate stores the instance in the
 * static app field, then configures the 3DES helper, Paper storage, AutoLayout scaling, the shared
 * CommomUtil image loader and logging, and finally registers the cloud push channel. The push
 * callbacks write the device id, or an empty string on failure, under "userDev" through
 * commomUtil, so commomUtil must be assigned before initCloudChannel runs; the order in onCreate
 * ensures this. getDbManager creates a DBCaseManager on its first call and asks it for its SQLite
 * database on every call.
 */
package com.soltedor.org.base.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.soltedor.org.base.circle.util.CcImageLoaderUtil;
import com.soltedor.org.base.circle.util.CcPreferenceUtil;
import com.soltedor.org.base.commom.AppConfig;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.util.XLogUtil;
import com.evvivo.samples.test.DBCaseManager;
import com.zhy.autolayout.config.AutoLayoutConifg;

import io.paperdb.Paper;

import qqkj.qqkj_library.desede.DesedeUtil;
import qqkj.qqkj_library.log.LogUtil;

public class CirCleApplication extends MultiDexApplication {

    /**
     * 保存计步信息
     */
    public static final String WALK_BR = "WALK_BR";
    public static final String WALK_STEP = "WALK_STEP";

    private static final String TAG = "ALIPUSH";
    /**
     * Set to this in onCreate; getIns hands it out from there on.
     */
    static CirCleApplication app;

    /**
     * Returns the instance stored by onCreate. If called before that, it creates and keeps an
     * object built with new, which has not gone through onCreate.
     */
    public static CirCleApplication getIns() {
        if (app == null)
            app = new CirCleApplication();

        return app;
    }

    CommomUtil commomUtil;

    /**
     * 导航下方文字字体
     */
    public Typeface typeface = Typeface.DEFAULT;
    private DBCaseManager dbManager = null;
    /**
     * 计步
     */
    public String walkStep = "0";

    String[] files = {"defaulttext.TTF"};

    /**
     * Built from the application context on first use, then reused; each call also triggers
     * getSqliteDatabase on the shared manager.
     */
    public DBCaseManager getDbManager() {
        if (dbManager == null) {
            dbManager = new DBCaseManager(getApplicationContext());
        }
        if (dbManager != null) {
            dbManager.getSqliteDatabase();
        }
        return dbManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        // The two arrays are matched by position: each name in the first array pairs with the
        // value at the same index in the second.
        DesedeUtil.getIns()._init_3des_param(new String[]{"userCode", "passwd", "data"}, new String[]{"qqkj", "123456", ""});

        XLogUtil.E("arch : " + android.os.Build.CPU_ABI);
        Paper.init(getApplicationContext());
        // 页面适配
        AutoLayoutConifg.getInstance().useDeviceSize().init(this);

        // Must be assigned before initCloudChannel, because both push callbacks call
        // commomUtil.setDefaultValue.
        commomUtil = CommomUtil.getIns();
        // The image loader is built from the context that CommomUtil holds, not from this
        // application's context.
        commomUtil.imageLoaderUtil = CcImageLoaderUtil.getIns(commomUtil.context);

        // 日志工具类初始化
        LogUtil.getIns(getApplicationContext()).get_other_log(true, "YOUR_LOG_KEY", CcPreferenceUtil.readString(getApplicationContext(), AppConfig.SHAREPREFERENCES, "cardCode"));

        // Runs last, so the push callbacks find commomUtil already set.
        initCloudChannel(getApplicationContext());
    }

    // 接入推送的init方式
    private void initCloudChannel(Context applicationContext) {
        // The factory has to be initialised before getCloudPushService can return the service used
        // below.
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                XLogUtil.E(TAG, "init cloudchannel success");
                // Reads the id from the pushService field, which is assigned just before register
                // is called.
                String deviceId = pushService.getDeviceId();
                XLogUtil.E(TAG + " : deviceId", deviceId);
                // 保存到公共变量中
                commomUtil.setDefaultValue("userDev", deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failure stores an empty string, so "userDev" does not keep a value left over
                // from an earlier run.
                commomUtil.setDefaultValue("userDev", "");
                XLogUtil.E(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // 小米推送注册
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 华为推送注册
        HuaWeiRegister.register(applicationContext);
    }

    /**
     * Written by initCloudChannel and read later inside the asynchronous register callback.
     */
    public CloudPushService pushService;

}
