// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which is not served. A billing
// stand-in: no payment can be made in this build, so every order string is answered as not paid,
// resultStatus "6001" (user cancelled), the answer the real SDK gives when the user backs out.
// It answers at once; callers run it off the main thread as the real one needs.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result map: "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成（本版本不含支付宝支付）");
        return result;
    }
}
