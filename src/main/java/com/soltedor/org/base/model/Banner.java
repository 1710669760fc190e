/*
 * Holds one photo wall entry as plain string fields with getters, plus setters for only the like
 * flag and the like count, so a like toggle can update the entry in place. Label data arrives as
 * comma-separated text, and each label read splits it again through split. getLableNames prefers
 * lableNames and falls back to labelName. The index getters return an empty string instead of
 * throwing, so callers can walk ids and names together even when the two lists differ in length.
 */
package com.soltedor.org.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙条目及其评论 (old XML replies; element names are the field names).
 * labelId / labelName (and lableNames) hold comma-separated lists, read one by one by index.
 */
public class Banner implements Serializable {

    private String photoWallId;
    private String userId;
    private String isSupport;
    private String userName;
    private String userHead;
    private String supportCount;
    private String commentId;
    private String regTime;
    private String photoUrl;
    private String sourcePhoto;
    private String masterState;
    private String content;
    private String rt;
    private String cityName;
    private String textContent;
    private String broweCount;
    private String commentCount;
    private String photoCount;
    private String labelId;
    private String labelName;
    private String lableNames;

    public String getPhotoWallId() {
        return photoWallId;
    }

    public String getUserId() {
        return userId;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSourcePhoto() {
        return sourcePhoto;
    }

    public String getMasterState() {
        return masterState;
    }

    public String getContent() {
        return content;
    }

    public String getRt() {
        return rt;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getBroweCount() {
        return broweCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    /**
     * Label names, in the order of the label ids.
     */
    public List<String> getLableNames() {
        // A non-empty lableNames wins, and labelName is used otherwise: with lableNames "" and
        // labelName "a, b" the result is [a, b].
        return split(lableNames != null && lableNames.length() > 0 ? lableNames : labelName);
    }

    public String getLabelId(int index) {
        // The id text is split again on every call, so reading n labels one by one splits it n
        // times.
        List<String> ids = split(labelId);
        // Negative or too-large indexes give "" rather than an exception, for example index 2 when
        // there are only two ids.
        return index >= 0 && index < ids.size() ? ids.get(index) : "";
    }

    public String getLabelName(int index) {
        List<String> names = getLableNames();
        return index >= 0 && index < names.size() ? names.get(index) : "";
    }

    /**
     * Keeps only the non-blank trimmed parts: " a,,b , " gives [a, b], and null gives an empty
     * list.
     */
    private static List<String> split(String text) {
        List<String> items = new ArrayList<>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (item.trim().length() > 0) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
}
