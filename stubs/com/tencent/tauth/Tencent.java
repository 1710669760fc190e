// Stand-in for the QQ SDK (com.tencent.tauth.Tencent), which is not served. There is no QQ SDK in
// this build, so nothing is shared: shareToQQ answers onError on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Share params (req_type, title, summary, targetUrl, imageUrl) are not sent anywhere. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-1, "no QQ SDK in this build"));
                }
            }
        });
    }
}
