/*
 * Holds one self-service points record as five strings (add time, title, state text, reason and
 * image), each with a getter and a setter and no other logic.
 */
package com.soltedor.org.point.model;

/**
 * 自助积分记录: one submitted receipt and its review state (the name keeps its spelling).
 */
public class SelefPointRecordModel {

    private String addTime;
    private String title;
    private String stateInfo;
    private String reason;
    private String img;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
