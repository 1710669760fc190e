/*
 * Holds one achievement's description, name and image as strings and implements Parcelable so it
 * can be written into a Parcel, either on its own or nested inside MainModel. writeToParcel and
 * the Parcel constructor must handle the three fields in the same order. CREATOR is what rebuilds
 * instances from a Parcel.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成就model
 */
public class MainAchiModel implements Parcelable {
    /**
     * achievementDesc : 李四的成就描述
     * achievementName : 李四的成就名称
     */

    public String achievementDesc;
    public String achievementName;
    public String achievementImage;

    public String getAchievementDesc() {
        return achievementDesc;
    }

    public void setAchievementDesc(String achievementDesc) {
        this.achievementDesc = achievementDesc;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public String getAchievementImage() {
        return achievementImage;
    }

    public void setAchievementImage(String achievementImage) {
        this.achievementImage = achievementImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is description, name, image, and the Parcel constructor reads in exactly
        // this order, so adding or moving a field means changing both methods.
        dest.writeString(this.achievementDesc);
        dest.writeString(this.achievementName);
        dest.writeString(this.achievementImage);
    }

    public MainAchiModel() {
    }

    /**
     * Mirrors writeToParcel field by field. A null string written by writeString comes back as
     * null from readString.
     */
    protected MainAchiModel(Parcel in) {
        this.achievementDesc = in.readString();
        this.achievementName = in.readString();
        this.achievementImage = in.readString();
    }

    /**
     * Parcel finds this static CREATOR field to rebuild instances. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<MainAchiModel> CREATOR = new Parcelable.Creator<MainAchiModel>() {
        @Override
        public MainAchiModel createFromParcel(Parcel source) {
            return new MainAchiModel(source);
        }

        @Override
        public MainAchiModel[] newArray(int size) {
            return new MainAchiModel[size];
        }
    };
}
