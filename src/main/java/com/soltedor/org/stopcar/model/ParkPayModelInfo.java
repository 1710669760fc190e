/*
 * Keeps a pending payment mode and the latest ParkPayModel in static fields shared across the
 * process, and turns them into one callback on a ParkPayModelCheckCallBack. Callers store state
 * with a setValue overload and then call checkByCode, which switches on the mode and tests the
 * model's rt and orderCharge. onDestory resets both fields, so a check made after it with no new
 * setValue runs the CODE_DEFAULT case with a null model and reports failure. Because the fields
 * are static, an instance's serialized form carries none of this state.
 */
package com.soltedor.org.stopcar.model;

import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.stopcar.ParkPayModelCheckCallBack;

import java.io.Serializable;

public class ParkPayModelInfo implements Serializable {
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_FINISHALL = 1;
    public static final int CODE_MONEYPAY = 2;
    public static final int CODE_COUPONPAY = 3;
    /**
     * A code value outside the four constants matches no case in checkByCode, so no callback
     * fires.
     */
    public static int code = CODE_DEFAULT;
    public static ParkPayModel parkPayModel = null;

    public static void setValue(int codes) {
        code = codes;
    }

    public static void setValue(ParkPayModel parkPayModels) {
        parkPayModel = parkPayModels;
    }

    public static void setValue(int codes, ParkPayModel parkPayModels) {
        code = codes;
        parkPayModel = parkPayModels;
    }

    public static void onDestory() {
        code = CODE_DEFAULT;
        parkPayModel = null;
    }

    /**
     * Every case applies the same three-way test. If rt passes the "0" check and orderCharge is
     * not "0", a charge is due and the mode's Next callback fires. If rt passes "3" or "2", or
     * passes "0" with orderCharge exactly "0", no fee was incurred. Anything else, including a
     * null model, is a failure. For example, CODE_MONEYPAY with orderCharge "15" and rt accepted
     * as "0" calls onMoneyPayNext.
     */
    public static void checkByCode(ParkPayModelCheckCallBack parkPayModelCheckCallBack) {
        switch (code) {
            case CODE_DEFAULT:
                if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {
                    parkPayModelCheckCallBack.onDefaultNext();
                } else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3") || CcStringUtil.checkRt(parkPayModel.getRt(), "2") || (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))) {
                    parkPayModelCheckCallBack.onDefaultFinish("未产生停车费用");
                } else {
                    parkPayModelCheckCallBack.onDefaultFinish("查询停车信息失败,请稍后再试...");
                }
                break;
            case CODE_FINISHALL:
                if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {
                    parkPayModelCheckCallBack.onFinishAllNext();
                } else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3") || CcStringUtil.checkRt(parkPayModel.getRt(), "2") || (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))) {
                    parkPayModelCheckCallBack.onAllFinish("未产生停车费用");
                } else {
                    parkPayModelCheckCallBack.onAllFinish("查询停车信息失败,请稍后再试...");
                }
                break;
            // The money and coupon cases do not tell the no-fee case from the failure case: both
            // call the same finish method with no message.
            case CODE_MONEYPAY:
                if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {
                    parkPayModelCheckCallBack.onMoneyPayNext();
                } else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3") || CcStringUtil.checkRt(parkPayModel.getRt(), "2") || (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))) {
                    parkPayModelCheckCallBack.onMoneyPayFinish();
                } else {
                    parkPayModelCheckCallBack.onMoneyPayFinish();
                }
                break;
            case CODE_COUPONPAY:
                if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {
                    parkPayModelCheckCallBack.onCouponPayNext();
                } else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3") || CcStringUtil.checkRt(parkPayModel.getRt(), "2") || (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))) {
                    parkPayModelCheckCallBack.onCouponPayFinish();
                } else {
                    parkPayModelCheckCallBack.onCouponPayFinish();
                }
                break;
        }
    }
}
