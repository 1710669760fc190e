/*
 * Serializable holder for a card record tied to a user. It carries the card's name, description,
 * id and registration time, plus photo URLs and photo wall ids each packed into a single String,
 * and has only getters and setters.
 */
package com.soltedor.org.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * member changes that id, and earlier serialized copies then fail to deserialize.
 */
public class VisitCardModel implements Serializable {

    private String userId;
    private String regTime;
    private String rt;
    private String photoUrls;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(String photoUrls) {
        this.photoUrls = photoUrls;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    private String cardName;

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }

    public String getPhotoWallIds() {
        return photoWallIds;
    }

    public void setPhotoWallIds(String photoWallIds) {
        this.photoWallIds = photoWallIds;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    private String userCardId;
    private String photoWallIds;
    private String cardDesc;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
