// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which is not served.
// There is no WeChat SDK in this build: the IWXAPI it makes registers nothing and sends nothing,
// answering false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "not sent (no WeChat SDK in this build): " + req.transaction);
                return false;
            }
        };
    }
}
