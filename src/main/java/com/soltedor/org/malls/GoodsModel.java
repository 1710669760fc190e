/*
 * Serializable bean of thirteen string fields, each with a getter and setter, so one object can be
 * passed whole between screens, for example as an Intent extra. The same shape serves both listed
 * items and exchange records, and any field a reply lacks stays null.
 */
package com.soltedor.org.malls;

import java.io.Serializable;

/**
 * 积分商城商品: a points-mall item, or one of my exchanges (billId is its order number).
 */
public class GoodsModel implements Serializable {

    /**
     * Without a declared serialVersionUID, Java derives one from the class structure, so adding or
     * removing a field changes it and older serialized copies no longer deserialize.
     */
    private String couponId;
    private String couponName;
    private String desc;
    /**
     * Price and remaining stock are strings, so comparing or summing them needs parsing first; as
     * text, "10" sorts before "9".
     */
    private String price;
    private String remain;
    private String pic;
    private String couponInfoPic1;
    private String storeId;
    private String storeName;
    private String storeLogo;
    /**
     * Start and end times are raw strings, and no format is enforced here.
     */
    private String startTime;
    private String endTime;
    private String billId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCouponInfoPic1() {
        return couponInfoPic1;
    }

    public void setCouponInfoPic1(String couponInfoPic1) {
        this.couponInfoPic1 = couponInfoPic1;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
}
