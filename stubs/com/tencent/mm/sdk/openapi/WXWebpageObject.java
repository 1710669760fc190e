// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXWebpageObject), which is not
// served. A web page to share: its URL.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
