/*
 * Holds one task's description, image and name as strings and parcels them in that order.
 * Instances travel on their own or nested inside MainModel.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainTaskModel implements Parcelable {
    /**
     * missionDesc : 李四任务描述
     * missionImage : 李四任务图片
     * missionName : 李四任务名称
     */

    public String missionDesc;
    public String missionImage;
    public String missionName;

    public String getMissionDesc() {
        return missionDesc;
    }

    public void setMissionDesc(String missionDesc) {
        this.missionDesc = missionDesc;
    }

    public String getMissionImage() {
        return missionImage;
    }

    public void setMissionImage(String missionImage) {
        this.missionImage = missionImage;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is description, image, name, and the Parcel constructor must read in
        // exactly this sequence.
        dest.writeString(this.missionDesc);
        dest.writeString(this.missionImage);
        dest.writeString(this.missionName);
    }

    public MainTaskModel() {
    }

    /**
     * All fields are strings, so a mismatch in read order would swap values silently instead of
     * failing.
     */
    protected MainTaskModel(Parcel in) {
        this.missionDesc = in.readString();
        this.missionImage = in.readString();
        this.missionName = in.readString();
    }

    /**
     * Parcel and MainModel's readParcelable use this field to recreate tasks; newArray only
     * allocates.
     */
    public static final Parcelable.Creator<MainTaskModel> CREATOR = new Parcelable.Creator<MainTaskModel>() {
        @Override
        public MainTaskModel createFromParcel(Parcel source) {
            return new MainTaskModel(source);
        }

        @Override
        public MainTaskModel[] newArray(int size) {
            return new MainTaskModel[size];
        }
    };
}
