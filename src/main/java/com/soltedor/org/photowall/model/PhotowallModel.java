/*
 * Serializable bean for one photo wall entry. It has eleven string fields, each with a plain
 * getter and setter, so ids, counts, flags and URLs all come in and go out as text. Nothing is
 * parsed or given a default, so any field that is never set stays null.
 */
package com.soltedor.org.photowall.model;

import java.io.Serializable;

/**
 * 功能:图墙的model
 */
public class PhotowallModel implements Serializable {
    String photoWallId;//图墙组的id
    String regTime;
    /**
     * This count is held as a String, as are commentCount and supportCount, so callers must parse
     * it before doing arithmetic and must allow for null.
     */
    String photoCount;
    String commentCount;
    String photoUrl;
    String userName;
    String userHead;
    String attention;
    String supportCount;
    /**
     * This flag is a String rather than a boolean, and no accepted values are defined here;
     * whatever fills the bean decides them.
     */
    String isSupport;
    /**
     * The bean stores this value exactly as given. The "0" fallback in PublishActivity works on
     * the user info it reads, not on this field.
     */
    String masterState;

    public String getMasterState() {
        return masterState;
    }

    public void setMasterState(String masterState) {
        this.masterState = masterState;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoWallId() {
        return photoWallId;
    }

    public void setPhotoWallId(String photoWallId) {
        this.photoWallId = photoWallId;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
}
