// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXMediaMessage), which is not served.
// A message to share: the web page, its title, description and thumbnail (JPEG/PNG bytes).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
