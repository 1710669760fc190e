/*
 * Holds the result of a parking fee query as String fields, each with a pass-through getter and
 * setter. ParkPayModelInfo keeps one instance in a static field and reads its rt and orderCharge
 * to pick which callback to fire, so those two fields drive the payment flow while the rest are
 * carried along unchanged. All values, including money, stay text and default to null.
 */
package com.soltedor.org.stopcar.model;

import java.io.Serializable;

public class ParkPayModel implements Serializable {
    public String getDisMoney1() {
        return disMoney1;
    }

    public void setDisMoney1(String disMoney1) {
        this.disMoney1 = disMoney1;
    }

    String disMoney1;

    public String getDisTime1() {
        return disTime1;
    }

    public void setDisTime1(String disTime1) {
        this.disTime1 = disTime1;
    }

    String disTime1;

    public String getDisMoney() {
        return disMoney;
    }

    public void setDisMoney(String disMoney) {
        this.disMoney = disMoney;
    }

    String disMoney;

    public String getPayedMoney() {
        return payedMoney;
    }

    public void setPayedMoney(String payedMoney) {
        this.payedMoney = payedMoney;
    }

    String payedMoney;

    public String getFreeMoney() {
        return freeMoney;
    }

    public void setFreeMoney(String freeMoney) {
        this.freeMoney = freeMoney;
    }

    String freeMoney;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    /**
     * ParkPayModelInfo.checkByCode checks this through CcStringUtil.checkRt against "0", "2" and
     * "3"; the outcome chooses between a next step and a finish callback.
     */
    String rt;

    public String getOrderCharge() {
        return orderCharge;
    }

    public void setOrderCharge(String orderCharge) {
        this.orderCharge = orderCharge;
    }

    /**
     * ParkPayModelInfo.checkByCode compares this with equals("0"), so only the exact string "0"
     * counts as no charge; "0.00", for instance, does not equal "0".
     */
    String orderCharge;

    public String getGetTimes() {
        return getTimes;
    }

    public void setGetTimes(String getTimes) {
        this.getTimes = getTimes;
    }

    String getTimes;

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    String charge;

    public String getInTimes() {
        return inTimes;
    }

    public void setInTimes(String inTimes) {
        this.inTimes = inTimes;
    }

    String inTimes;

    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(String payCharge) {
        this.payCharge = payCharge;
    }

    String payCharge;
}
