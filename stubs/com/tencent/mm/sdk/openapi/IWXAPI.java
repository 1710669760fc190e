// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI), which is not served. The
// app's handle on WeChat (made by WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when it was not registered. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);
}
