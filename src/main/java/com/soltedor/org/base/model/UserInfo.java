/*
 * Carries one member record as string fields named after the reply keys, so a filler that works by
 * field name can populate it. Every value, including points, money, dates and the gender code,
 * stays a String, and the caller must parse it and handle null or "" first. Being Serializable, a
 * filled instance can be written out and read back as a whole, which is how it can be kept as the
 * current member.
 */
package com.soltedor.org.base.model;

import java.io.Serializable;

/**
 * 会员信息: member/getMemberInfo 的一条记录, 由 CommomUtil 保存为当前登录会员.
 * Field names are the reply keys; CommomUtil reads and writes them by name.
 */
public class UserInfo implements Serializable {

    private String id; // 会员id
    private String cardCode; // 会员卡号
    private String cardId; // 卡id
    private String phone; // 手机号
    private String nickname; // 昵称
    private String userName; // 用户名
    private String realName; // 真实姓名
    private String headImg; // 头像
    private String userHead; // 头像(旧接口)
    private String sign; // 签名
    /**
     * The date is text, so comparing or showing it in another format means parsing the yyyy-MM-dd
     * form first.
     */
    private String birthday; // 生日 yyyy-MM-dd
    private String gender; // 性别 0女 1男
    private String address; // 地址
    private String jobName; // 职业
    /**
     * Point values are strings, so guard against null or "" before Integer.parseInt or arithmetic.
     */
    private String cent; // 积分
    private String validCent; // 可用积分
    private String yearCent; // 年度积分
    private String tCent; // 通兑币(金币)余额, GoldActivity 显示
    private String stageCent; // 阶段积分
    private String gradeName; // 等级名称
    private String gradeCardImg; // 等级卡图片
    private String cardImg; // 会员卡图片
    private String cardTypeName; // 卡类型
    private String qrCode; // 二维码图片地址
    private String barCode; // 条形码图片地址
    private String consumeState; // 消费状态
    /**
     * Money amounts are text too; parse them with BigDecimal to keep decimal places exact.
     */
    private String totalSaleMoney; // 累计消费
    private String upgradeSaleMoney; // 升级还需消费
    private String masterState; // 达人状态

    public String getId() {
        return id;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getJobName() {
        return jobName;
    }

    public String getCent() {
        return cent;
    }

    public String getValidCent() {
        return validCent;
    }

    public String getYearCent() {
        return yearCent;
    }

    /**
     * The accessor for tCent is spelled getTCent, which is the name callers use to read the coin
     * balance.
     */
    public String getTCent() {
        return tCent;
    }

    public String getStageCent() {
        return stageCent;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeCardImg() {
        return gradeCardImg;
    }

    public String getCardImg() {
        return cardImg;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getConsumeState() {
        return consumeState;
    }

    public String getTotalSaleMoney() {
        return totalSaleMoney;
    }

    public String getUpgradeSaleMoney() {
        return upgradeSaleMoney;
    }
}
