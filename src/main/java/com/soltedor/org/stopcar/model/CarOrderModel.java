/*
 * Carries one parking order as String fields: plate, dates and times, amounts, fees, discount and
 * payment details. Each field sits behind a getter and setter that store and return the value
 * unchanged. Nothing is validated or converted, so numeric and time values remain text and unset
 * fields read as null. The class is Serializable, so an order can be passed in serialized form.
 */
package com.soltedor.org.stopcar.model;

import java.io.Serializable;

public class CarOrderModel implements Serializable {

    /**
     * Fields are package-private and not grouped. Several are declared below their own accessors,
     * which Java allows because declaration order does not affect member access.
     */
    String plateNum;
    String orderDate;
    String inTimes;
    String isPro;

    String disMoney;
    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getDisMoney() {
        return disMoney;
    }

    public void setDisMoney(String disMoney) {
        this.disMoney = disMoney;
    }

    public String getIsPro() {
        return isPro;
    }

    public void setIsPro(String isPro) {
        this.isPro = isPro;
    }

    String payName;

    public String getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    String couponFee;

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getInTimes() {
        return inTimes;
    }

    public void setInTimes(String inTimes) {
        this.inTimes = inTimes;
    }

    /**
     * The accessor pair is named getGetTimes and setGetTimes because the field itself is called
     * getTimes.
     */
    public String getGetTimes() {
        return getTimes;
    }

    public void setGetTimes(String getTimes) {
        this.getTimes = getTimes;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    String getTimes;
    String payTime;
    String amount;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    String fee;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    String proName;
    String payType;


}
