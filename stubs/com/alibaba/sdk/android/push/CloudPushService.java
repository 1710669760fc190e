// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.CloudPushService), which is not
// served. There is no push channel in this build: register always reports failure.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    /** The device id the push service gave this device; "" as none was given. */
    String getDeviceId();
}
