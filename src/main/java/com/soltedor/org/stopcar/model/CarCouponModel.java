/*
 * Holds one coupon record as String fields, each behind a getter and setter that store and return
 * the value unchanged. Nothing is validated or converted, so money amounts, times and codes stay
 * text, and unset fields read as null. Being Serializable lets an instance be passed in serialized
 * form, for example between Android components.
 */
package com.soltedor.org.stopcar.model;

import java.io.Serializable;

public class CarCouponModel implements Serializable {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * going through the accessors.
     */
    String orderNo;
    String disMoney;
    String couponName;
    String disTime;
    String useStart;
    String couponCode;
    String useEnd;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Declared below its accessors, which Java allows; field order has no effect on behavior.
     */
    String amount;
    String payCharge;
    String rt;

    public String getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(String payCharge) {
        this.payCharge = payCharge;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDisMoney() {
        return disMoney;
    }

    public void setDisMoney(String disMoney) {
        this.disMoney = disMoney;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getUseStart() {
        return useStart;
    }

    public void setUseStart(String useStart) {
        this.useStart = useStart;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getUseEnd() {
        return useEnd;
    }

    public void setUseEnd(String useEnd) {
        this.useEnd = useEnd;
    }
}
