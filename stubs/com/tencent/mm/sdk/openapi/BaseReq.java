// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.BaseReq), which is not served. A
// request to WeChat, named by its transaction string.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
