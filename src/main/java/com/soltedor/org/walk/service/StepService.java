/*
 * Counts steps through StepUtil and, when a step sensor is found, runs in the foreground with an
 * ongoing notification. Each step callback adds to STEPS and calls save while a user is logged in;
 * a logged-out callback discards the pending count. save sends STEPS when it is nonzero and no
 * upload is running. On success it subtracts what was sent, stores the server's total in
 * CURRENT_STEP, refreshes the notification and informs any callback registered through StepBinder.
 * Screen, shutdown and time broadcasts trigger extra saves, and the per-minute tick keeps saving
 * periodic.
 */
package com.soltedor.org.walk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.util.XLogUtil;
import com.soltedor.org.walk.StepModel;

import org.jetbrains.annotations.NotNull;

import qqkj.qqkj_library.sensor.step.StepUtil;

public class StepService extends Service {
    private String TAG=StepService.class.getSimpleName();
    /**
     * Static, so changes made by the screen receiver persist across service instances; read when
     * startStepDetector runs.
     */
    private static int duration = 10000;//interval passed to StepUtil (ms)
    private BroadcastReceiver mBatInfoReceiver;

    /**
     * Last total confirmed by the server; returned by getStepCount and passed to the callback.
     */
    private int CURRENT_STEP;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private UpdateUiCallBack mCallback;
    /**
     * Steps counted locally but not yet confirmed by a successful upload.
     */
    private int STEPS = 0;
    /**
     * True while a request is in flight, so at most one upload runs at a time.
     */
    private boolean uploading = false;

    /***
     * receiver
     */
    private BroadcastReceiver stepBr;
    /**
     * Created in startStepDetector and stopped in onDestroy.
     */
    private StepUtil stepUtil;
    @Override
    public void onCreate() {
        super.onCreate();
        XLogUtil.E(TAG,"启动Service");
        initBroadcastReceiver();
        startStepDetector();
    }



    /**
     * Shared id, so updateNotification replaces the foreground notification instead of adding a
     * second one.
     */
    int notifyId_Step=100;
    private void initNotification() {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("示例商城正在计步中")
                .setContentIntent(getDefalutIntent(2))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.applogo);
        Notification notification = mBuilder.build();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Promotes the service to the foreground with this notification; reached only when a step
        // sensor was found.
        startForeground(notifyId_Step, notification);
    }


    private void initBroadcastReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // 屏幕、关机及时间变化广播
        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Screen-on does nothing. Screen-off raises duration to 60 s, and user-present
                // saves once and sets it to 30 s.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    duration = 1000 * 60;
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    save();
                    duration = 1000 * 30;
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    // 保存一次
                    save();
                    // 关机
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    // 保存一次
                    save();
                    // 日期修改
                } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                    // 保存一次
                    save();
                    // 时间被修改
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    // 保存一次
                    save();
                    // 每一分钟广播一次
                } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                    // ACTION_TIME_TICK arrives each minute and only reaches runtime-registered
                    // receivers, so this is what makes save run about once a minute.
                    save();
                }
            }
        };
        registerReceiver(mBatInfoReceiver, filter);
        // Follows the same login rule as the step listener, but the count arrives as a string
        // extra named _step.
        stepBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean login= CommomUtil.getIns().checkIsLogin();
                if(login){
                    // Integer.parseInt throws if _step is missing or not a number.
                    int step = Integer.parseInt(intent.getStringExtra("_step"));
                    STEPS+=step;
                    save();
                }  else {
                    STEPS=0;
                }

            }
        };

    }

    //更新通知
    private void updateNotification() {
        Intent hangIntent = new Intent();
        // Each refresh attaches a PendingIntent for an empty Intent; FLAG_CANCEL_CURRENT cancels
        // any previous one first.
        PendingIntent hangPendingIntent = PendingIntent.getActivity(this, 0, hangIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Reuses mBuilder and mNotificationManager, so initNotification must have run before this.
        Notification notification = mBuilder
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("示例商城正在计步中")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(hangPendingIntent)
                .build();
        mNotificationManager.notify(notifyId_Step, notification);
    }

    public void registerCallback(UpdateUiCallBack paramICallback) {
        // Only one callback is held; a new registration replaces the old one.
        mCallback = paramICallback;
    }

    private StepBinder stepBinder = new StepBinder();

    public PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stepBinder;
    }

    /**
     * Bound clients cast the IBinder from onBind to this class to reach the service directly, for
     * example to register a callback.
     */
    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }


    public int getStepCount() {
        return CURRENT_STEP;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // restarts detection.
        return START_STICKY;
    }



    private void startStepDetector() {
        // StepUtil is obtained with the current duration, and _get_step reports whether a step
        // sensor was available.
        stepUtil = StepUtil.getIns(getApplicationContext(),duration);
        boolean flag= stepUtil._get_step(new StepUtil.StepListener() {
            @Override
            public void get_step(int step) {
                // Login is checked on each callback; logging out throws away any unsent steps.
                boolean login=CommomUtil.getIns().checkIsLogin();
                if(login){
                    STEPS+=step;
                    save();
                }else {
                    STEPS=0;
                }
            }
        });
        if(flag){
            XLogUtil.E(TAG,"开启计步...");
            initNotification();
        }else {
            XLogUtil.E(TAG,"没有计步器");
        }
    }

    private void save() {
        XLogUtil.E(TAG,"已经运动:"+STEPS);
        // Worked example: with STEPS at 30, a request carries 30. If 5 more steps arrive
        // meanwhile, saves are skipped and STEPS becomes 35. On success it drops to 35 - 30 = 5,
        // which the next save sends.
        if(STEPS!=0 && !uploading){
            uploading = true;
            // Snapshot of what this request carries, so steps added during the request are not
            // subtracted.
            final int sent = STEPS;
            CommomUtil.getIns().updateTodayStep(sent, new HttpHandler() {
                @Override
                public void hasError() {
                    uploading = false;
                }

                @Override
                public void hasNoData() {
                    uploading = false;
                }

                @Override
                public void dealMessage(@NotNull Message msg) {
                    uploading = false;
                    // The reply is cast to StepModel, whose count becomes CURRENT_STEP below.
                    StepModel stepModel = (StepModel) getObject(msg);
                    // Math.max keeps STEPS from going negative if a logout reset it to 0 during
                    // the request.
                    STEPS = Math.max(0, STEPS - sent);
                    // The server's total replaces the local count. Sent steps are removed from STEPS
                    // only after a successful reply. On error the pending steps stay and are resent
                    // on the next save.
                    CURRENT_STEP = stepModel.getCount();
                    updateNotification();
                    // The callback is optional; without a registered listener, only the
                    // notification changes.
                    if (mCallback != null) {
                        mCallback.updateUi(CURRENT_STEP);
                    }
                }
            });
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the foreground state and removes its notification.
        stopForeground(true);
        stepUtil._stop();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed so shutdown completes.
        try {
            unregisterReceiver(mBatInfoReceiver);
            unregisterReceiver(stepBr);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
