package qqkj.qqkj_library.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import qqkj.qqkj_library.pay.alipay.model.PayResult;

/**
 * 支付宝支付
 */
public class AliPayUtil {

    private final Activity _activity;

    private AliPayUtil(Activity _activity) {
        this._activity = _activity;
    }

    static public AliPayUtil getIns(Activity _activity) {
        return new AliPayUtil(_activity);
    }

    /**
     * Pays the signed order string through the Alipay SDK. Blocks until the SDK answers, so it
     * must be called off the main thread.
     */
    public PayResult _get_alipay(String _order_info) {
        return new PayResult(new PayTask(_activity).payV2(_order_info, true));
    }
}
