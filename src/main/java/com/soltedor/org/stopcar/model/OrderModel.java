/*
 * Holds the payment order fields for one parking fee as text, read through getters only; nothing
 * here builds, signs or checks them.
 */
package com.soltedor.org.stopcar.model;

/**
 * 支付宝订单参数 (op addAlipayOrder): what the app signs and hands to Alipay for a parking fee.
 */
public class OrderModel {

    private String rt;
    private String partner;
    /**
     * The underscore names are kept as they stand, so a name-based mapper matches them to response
     * keys spelled the same way.
     */
    private String seller_id;
    private String out_trade_no;
    private String body;
    /**金额(元)*/
    private String total_fee;
    private String notify_url;
    /**签名私钥*/
    private String private_key;

    public String getRt() {
        return rt;
    }

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPrivate_key() {
        return private_key;
    }
}
