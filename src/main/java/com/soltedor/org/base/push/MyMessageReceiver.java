/*
 * Reacts to push-SDK callbacks. Notifications, removals and clicks without an action are only
 * logged. A pass-through message is parsed as JSON and dispatched on its integer "type" field:
 * TYPE_EXIT asks the shared CommomUtil instance to exit the app, and TYPE_USECOUPON rebroadcasts
 * the status, msg and couponCode fields inside the app. Opening a notification starts LoadActivity
 * when its extra string cannot be read.
 */
package com.soltedor.org.base.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.util.XLogUtil;
import com.soltedor.org.splash.LoadActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义接收阿里云推送通知消息广播
 * 1. 通知的接收在广播中进行
 * 2. 通知的打开在Push SDK内部，默认行为是打开app的Launcher Activity
 */
public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "alipushreceiver";

    /**
     * Values of the JSON "type" field that onMessage acts on; any other value falls to the default
     * branch and is ignored.
     */
    public static final int TYPE_EXIT = 1001;
    public static final int TYPE_USECOUPON = 2020;

    /**
     * Fetched when a message arrives: the receiver may be made before the application has started.
     */
    private CommomUtil commomUtil;

    /**
     * 推送通知的回调方法
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // The SDK may pass no extra map, so null is logged on its own instead of being iterated.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                XLogUtil.E(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            XLogUtil.E(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        XLogUtil.E(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /**
     * 推送消息的回调方法
     *
     * @param context
     * @param cPushMessage
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        try {
            XLogUtil.E(REC_TAG, "收到一条推送消息 ： title:" + cPushMessage.getTitle());
            String msg = cPushMessage.getContent();
            XLogUtil.E(REC_TAG, "收到一条推送消息 ： content:" + cPushMessage.getContent());
            // The content must be a JSON object with an integer "type". A non-JSON body or a
            // missing field throws, and the catch below only logs it, so the message has no
            // effect.
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.getInt("type");

            switch (type) {
                case TYPE_EXIT:
                    //异地登录
                    commomUtil = CommomUtil.getIns();
                    commomUtil.exitAPPByOtherUser(null);
                    break;
                case TYPE_USECOUPON:{
                    //使用券
                    Intent intentUse=new Intent(new Intent("TYPE_USECOUPON"));
                    // Setting the package keeps the broadcast inside this app; receivers must
                    // register for the action string "TYPE_USECOUPON".
                    intentUse.setPackage(context.getPackageName());
                    // status must be an int and msg and couponCode must be present; if any is
                    // missing, getInt or getString throws before sendBroadcast, so no partial
                    // intent is sent.
                    intentUse.putExtra("status",jsonObject.getInt("status"));
                    intentUse.putExtra("msg",jsonObject.getString("msg"));
                    intentUse.putExtra("couponCode",jsonObject.getString("couponCode"));
                    context.sendBroadcast(intentUse);
                }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            XLogUtil.E(REC_TAG, e.toString());
        }
    }

    /**
     * 从通知栏打开通知的扩展处理
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        PushServiceFactory.getCloudPushService();
        XLogUtil.E(REC_TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
        try {
            // 扩展参数无法解析时打开启动页
            JSONObject jsonObject = new JSONObject(extraMap);
            String type = jsonObject.getString("type");
            String subjectId = jsonObject.getString("subjectId");
        } catch (Exception e) {
            Intent intent = new Intent(context, LoadActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver's context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 自定义处理无动作的扩展处理，服务端通知可见样式二的通知消息，用户点击后回调
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        XLogUtil.E(REC_TAG,
                "onNotificationClickedWithNoAction ： " + " : " + title + " : "
                        + summary + " : " + extraMap);

    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        // Only the message id of the removed notification is logged.
        XLogUtil.E(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

}
