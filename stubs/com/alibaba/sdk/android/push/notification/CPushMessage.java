// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push.notification.CPushMessage), which
// is not served. A pushed message: title and content text.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
