/*
 * Carries one event's fields plus three UI flags, all written to and read from a Parcel in one
 * fixed order of 24 values. equals and hashCode use proId only. The public isCheck, collectState
 * and isCollect therefore survive a parcel round trip but do not affect identity.
 */
package com.soltedor.org.event.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动: a mall event or promotion. Two models are the same event when their proId is.
 */
public class EventModel implements Parcelable {

    /**
     * The only key for equals and hashCode; two null proIds count as equal.
     */
    private String proId;
    private String proName;
    private String proDesc;
    private String imgUrl;
    private String infoImgUrl;
    private String linkUrl;
    private String startTime;
    private String endTime;
    private String address;
    private String activityApplyDesc;
    /**
     * Read through getApply, not an is-prefixed getter.
     */
    private boolean apply;
    private String applyName;
    private String applyPhone;
    private boolean running;
    private String collectId;
    /**
     * 0 an event (its detail), 1 a web promotion page, 2 the lucky wheel, 3 the shake
     */
    private int type;
    private int shareState;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;
    /**
     * Public and also reached through isCheck and setCheck; both touch this same field.
     */
    public boolean isCheck;
    /**
     * collectState and isCollect have no accessors and are reached only as public fields.
     */
    public boolean collectState;
    public boolean isCollect;

    public String getProId() {
        return proId;
    }

    /**
     * Changes the model's identity. Changing it while the model sits in a hash-based collection
     * hides it there.
     */
    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public String getProDesc() {
        return proDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInfoImgUrl() {
        return infoImgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getActivityApplyDesc() {
        return activityApplyDesc;
    }

    public boolean getApply() {
        return apply;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public boolean isRunning() {
        return running;
    }

    public String getCollectId() {
        return collectId;
    }

    public int getType() {
        return type;
    }

    public int getShareState() {
        return shareState;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference is equal at once; a null or another type is not.
        if (this == o) return true;
        if (!(o instanceof EventModel)) return false;
        String id = ((EventModel) o).proId;
        return proId == null ? id == null : proId.equals(id);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null proId hashes to 0.
        return proId == null ? 0 : proId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 24 values. The Parcel constructor reads them in the same order, so a new field
        // goes into both at the same position.
        dest.writeString(this.proId);
        dest.writeString(this.proName);
        dest.writeString(this.proDesc);
        dest.writeString(this.imgUrl);
        dest.writeString(this.infoImgUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.address);
        dest.writeString(this.activityApplyDesc);
        // Booleans travel as single bytes 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.apply ? (byte) 1 : (byte) 0);
        dest.writeString(this.applyName);
        dest.writeString(this.applyPhone);
        dest.writeByte(this.running ? (byte) 1 : (byte) 0);
        dest.writeString(this.collectId);
        dest.writeInt(this.type);
        dest.writeInt(this.shareState);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareImg);
        dest.writeString(this.shareUrl);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collectState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
    }

    /**
     * Gives null strings, type and shareState 0, and every flag false.
     */
    public EventModel() {
    }

    /**
     * Reads in writeToParcel's exact order; a mismatch shifts later values into the wrong fields.
     */
    protected EventModel(Parcel in) {
        this.proId = in.readString();
        this.proName = in.readString();
        this.proDesc = in.readString();
        this.imgUrl = in.readString();
        this.infoImgUrl = in.readString();
        this.linkUrl = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.address = in.readString();
        this.activityApplyDesc = in.readString();
        this.apply = in.readByte() != 0;
        this.applyName = in.readString();
        this.applyPhone = in.readString();
        this.running = in.readByte() != 0;
        this.collectId = in.readString();
        this.type = in.readInt();
        this.shareState = in.readInt();
        this.shareTitle = in.readString();
        this.shareDesc = in.readString();
        this.shareImg = in.readString();
        this.shareUrl = in.readString();
        this.isCheck = in.readByte() != 0;
        this.collectState = in.readByte() != 0;
        this.isCollect = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild models from a Parcel, such as an Intent extra.
     */
    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel source) {
            return new EventModel(source);
        }

        @Override
        public EventModel[] newArray(int size) {
            // The array's slots start as null.
            return new EventModel[size];
        }
    };
}
