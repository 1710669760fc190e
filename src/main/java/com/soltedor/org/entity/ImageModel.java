/*
 * Plain serializable holder for one photo record: its owner, text, counts, scores, ranking and
 * size. It has getters and setters and no logic of its own. Every data value is a String except
 * the selection flag, so counts, scores and dimensions arrive as text that callers must parse, and
 * they stay null until set.
 */
package com.soltedor.org.entity;

import java.io.Serializable;

public class ImageModel implements Serializable {

    /**
     * Pinned to 1L so serialized instances keep a stable version id. Without it Java derives an id
     * from the class shape, and changing the members would make earlier serialized copies fail to
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private String photoWall;
    private String broweCount;
    private String photoCount;
    private String photoType;
    private String leaderboardDesc;
    private String percent;
    private String photoTypeName;
    private String typeName;
    /**
     * score and topScore are kept as text. Comparing them with String methods orders them
     * lexically, so "9" sorts after "10" unless they are parsed first.
     */
    private String score;
    private String topScore;
    private String regionName;
    /**
     * This is the only non-String field. It is a primitive that starts false rather than null, so
     * getIsSelect never yields null. Like every other field here it is not transient, so it is
     * serialized with the object.
     */
    private boolean isSelect = false;
    private String isSupport;
    private String userId;
    private String userHead;
    private String userName;
    private String textContent;
    private String commentId;
    private String regTime;
    private String photoWallId;
    private String photoUrl;
    private String supportCount;
    private String commentCount;
    /**
     * Width and height are stored as strings. A caller computing an aspect ratio must parse both,
     * e.g. "600" and "400" give 1.5, and must also handle null when they were never set.
     */
    private String width;
    private String height;
    public String getPhotoWall() {
        return photoWall;
    }

    public void setPhotoWall(String photoWall) {
        this.photoWall = photoWall;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getBroweCount() {
        return broweCount;
    }

    public void setBroweCount(String broweCount) {
        this.broweCount = broweCount;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getLeaderboardDesc() {
        return leaderboardDesc;
    }

    public void setLeaderboardDesc(String leaderboardDesc) {
        this.leaderboardDesc = leaderboardDesc;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPhotoTypeName() {
        return photoTypeName;
    }

    public void setPhotoTypeName(String photoTypeName) {
        this.photoTypeName = photoTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTopScore() {
        return topScore;
    }

    public void setTopScore(String topScore) {
        this.topScore = topScore;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * Named getIsSelect rather than isSelect, so bean-style tools see a property called isSelect.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getPhotoWallId() {
        return photoWallId;
    }

    public void setPhotoWallId(String photoWallId) {
        this.photoWallId = photoWallId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Static accessor for the fixed serialization id. It returns the constant 1L and does not
     * depend on any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
