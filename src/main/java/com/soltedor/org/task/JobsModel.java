/*
 * Holds one mission's data, as a list item filled from the server by class and passed between
 * components as a Parcelable. JobAdapter reads missionType for grouping, status and linkType for
 * the button, and missionDesc and centGift for the text. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order and types, or values land in the wrong fields on
 * read. CREATOR is the static factory Android requires to rebuild instances and arrays from a
 * Parcel.
 */
package com.soltedor.org.task;

import android.os.Parcel;
import android.os.Parcelable;

public class JobsModel implements Parcelable {

    /**
     * Grouping key for section headers; type 1 gets its own title in JobAdapter.
     */
    public int missionType;
    public int missionId;
    public String missionName;
    public String missionDesc;
    public long targetValue;
    public long currentValue;
    public String updateTime;
    public double targetPre;
    /**
     * 0 means not done and the button navigates, 1 means the reward can be claimed, and any other
     * value shows the claimed label; a successful claim sets 2.
     */
    public int status;
    public int centGift;
    /**
     * Picks the target screen or broadcast when a status-0 row is tapped; JobAdapter handles 1
     * through 9.
     */
    public int linkType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCentGift() {
        return centGift;
    }

    public void setCentGift(int centGift) {
        this.centGift = centGift;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public String getMissionDesc() {
        return missionDesc;
    }

    public void setMissionDesc(String missionDesc) {
        this.missionDesc = missionDesc;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getTargetPre() {
        return targetPre;
    }

    public void setTargetPre(double targetPre) {
        this.targetPre = targetPre;
    }

    public JobsModel() {

    }

    /**
     * Leaves every other field at its Java default, so status is 0 and the item shows as not done.
     */
    public JobsModel(int linkType, String missionDesc) {
        this.linkType = linkType;
        this.missionDesc = missionDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly: int, int, String, String, long,
     * long, String, double, int, int, int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.missionType);
        dest.writeInt(this.missionId);
        dest.writeString(this.missionName);
        dest.writeString(this.missionDesc);
        dest.writeLong(this.targetValue);
        dest.writeLong(this.currentValue);
        dest.writeString(this.updateTime);
        dest.writeDouble(this.targetPre);
        dest.writeInt(this.status);
        dest.writeInt(this.centGift);
        dest.writeInt(this.linkType);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them.
     */
    protected JobsModel(Parcel in) {
        this.missionType = in.readInt();
        this.missionId = in.readInt();
        this.missionName = in.readString();
        this.missionDesc = in.readString();
        this.targetValue = in.readLong();
        this.currentValue = in.readLong();
        this.updateTime = in.readString();
        this.targetPre = in.readDouble();
        this.status = in.readInt();
        this.centGift = in.readInt();
        this.linkType = in.readInt();
    }

    public static final Parcelable.Creator<JobsModel> CREATOR = new Parcelable.Creator<JobsModel>() {
        @Override
        public JobsModel createFromParcel(Parcel source) {
            return new JobsModel(source);
        }

        @Override
        public JobsModel[] newArray(int size) {
            return new JobsModel[size];
        }
    };
}
