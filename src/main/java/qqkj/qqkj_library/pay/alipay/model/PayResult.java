package qqkj.qqkj_library.pay.alipay.model;

import java.util.Map;

/**
 * 支付宝支付结果: resultStatus "9000" paid, "8000" pending, "4000" failed, "6001" cancelled,
 * "6002" network error.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * From the map the Alipay SDK returns (keys resultStatus, result, memo).
     */
    public PayResult(Map<String, String> _raw) {
        if (_raw == null) {
            return;
        }
        resultStatus = _raw.get("resultStatus");
        result = _raw.get("result");
        memo = _raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * True only for "9000" (Kotlin reads it as paySuccess).
     */
    public boolean getPaySuccess() {
        return "9000".equals(resultStatus);
    }
}
