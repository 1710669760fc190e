// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.register.MiPushRegister), which
// is not served. Registering the Xiaomi channel does nothing: there is no push service.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
