/*
 * Two public string fields made Parcelable: writeToParcel writes the name, then the description,
 * and the Parcel constructor reads them in that same order.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热门活动 floor of the old home page: the event's name and description.
 */
public class MainEventModel implements Parcelable {

    public String activityName;
    public String activityDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityName);
        dest.writeString(this.activityDesc);
    }

    public MainEventModel() {
    }

    /**
     * Swapping these two reads would silently exchange name and description, since both are
     * strings.
     */
    protected MainEventModel(Parcel in) {
        this.activityName = in.readString();
        this.activityDesc = in.readString();
    }

    /**
     * Looked up by name when unparceling, as Parcelable requires.
     */
    public static final Creator<MainEventModel> CREATOR = new Creator<MainEventModel>() {
        @Override
        public MainEventModel createFromParcel(Parcel source) {
            return new MainEventModel(source);
        }

        @Override
        public MainEventModel[] newArray(int size) {
            return new MainEventModel[size];
        }
    };
}
