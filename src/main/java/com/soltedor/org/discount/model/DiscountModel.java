/*
 * A Serializable coupon bean with private String fields and getters only, and no setters. Every
 * value is a String, prices and codes included, so any arithmetic needs parsing first, and
 * comparisons are text comparisons.
 */
package com.soltedor.org.discount.model;

import java.io.Serializable;

/**
 * 优惠券 (XML 接口 getCouponByCouponId / getCouponInfoByCodeId), passed as "discountModel".
 */
public class DiscountModel implements Serializable {

    /**
     * 结果码, 0 = 成功
     */
    private String rt;

    /**
     * 优惠券ID
     */
    private String couponId;

    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 优惠券描述
     */
    private String couponDesc;

    /**
     * 优惠券图片
     */
    private String couponPic;

    /**
     * 详情图
     */
    private String couponInfoPic;

    /**
     * 详情图1
     */
    private String couponInfoPic1;

    /**
     * 券码
     */
    private String couponCode;

    /**
     * 券码ID
     */
    private String codeId;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 现价
     */
    private String nowPrice;

    /**
     * 原价
     */
    private String oldPrice;

    /**
     * 0 = 跳转商户, 其他 = 可领取
     */
    private String type;

    /**
     * 0 可用, 2 已使用, 3 已失效
     */
    private String state;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 使用时间
     */
    private String useTime;

    /**
     * 有效期开始
     */
    private String useStart;

    /**
     * 有效期截止
     */
    private String useEnd;

    /**
     * 优惠
     */
    private String discount;

    /**
     * 抵扣金额, 0 = 时长券
     */
    private String disMoney;

    /**
     * 抵扣时长(分钟)
     */
    private String disTime;

    /**
     * 商户ID
     */
    private String storeId;

    /**
     * 商户名称
     */
    private String storeName;

    /**
     * 商户地址
     */
    private String address;

    /**
     * 商户电话, 多个以逗号分隔
     */
    private String phone;

    /**
     * 营业时间
     */
    private String operateTime;

    /**
     * Leaves every field null.
     */
    public DiscountModel() {
    }

    /**
     * A text value: it has to be compared with "0" as a string, not as a number.
     */
    public String getRt() {
        return rt;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public String getCouponInfoPic() {
        return couponInfoPic;
    }

    public String getCouponInfoPic1() {
        return couponInfoPic1;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getBarCode() {
        return barCode;
    }

    /**
     * The price is text; it must be parsed before doing sums.
     */
    public String getNowPrice() {
        return nowPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    /**
     * Text comparison: only exactly "0" matches, so " 0" or "00" do not.
     */
    public String getType() {
        return type;
    }

    /**
     * Compared as text; the codes listed on the field do not cover every possible string.
     */
    public String getState() {
        return state;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getUseStart() {
        return useStart;
    }

    public String getUseEnd() {
        return useEnd;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * As text, "0.00" does not equal "0", so a time coupon is recognised only by the exact string
     * "0".
     */
    public String getDisMoney() {
        return disMoney;
    }

    /**
     * Minutes, held as text.
     */
    public String getDisTime() {
        return disTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Several numbers arrive in one string; they must be split on commas to dial one.
     */
    public String getPhone() {
        return phone;
    }

    public String getOperateTime() {
        return operateTime;
    }
}
