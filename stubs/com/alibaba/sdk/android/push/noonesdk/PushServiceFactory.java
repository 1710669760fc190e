// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory),
// which is not served. Hands out one CloudPushService that has no service behind it: register
// answers onFailed on the main thread, and the device id stays "".
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, final CommonCallback callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed("-1", "no push service in this build");
                    }
                }
            });
        }

        @Override
        public String getDeviceId() {
            return "";
        }
    };

    private PushServiceFactory() {
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
