/*
 * A mutable bean used for two replies: history rows use reasonName, regtime and cent, while the
 * price reply uses leftScale, so the fields a reply does not use keep their defaults (null or 0).
 */
package com.soltedor.org.gold;

/**
 * 金币: one gold-coin history row (getBonusGoldItem), or the coin price (getGoldScale: leftScale yuan per coin).
 */
public class GoldModel {

    private String reasonName;
    private String regtime;
    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    private int cent;
    private int leftScale;

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public int getCent() {
        return cent;
    }

    public void setCent(int cent) {
        this.cent = cent;
    }

    public int getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(int leftScale) {
        this.leftScale = leftScale;
    }
}
