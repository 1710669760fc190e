// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.register.HuaWeiRegister), which
// is not served. Registering the Huawei channel does nothing: there is no push service.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
