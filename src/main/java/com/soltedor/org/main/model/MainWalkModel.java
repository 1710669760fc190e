/*
 * Holds walking data as two strings, meter and text, parcelled in that order. meter is text rather
 * than a number, so this class does no numeric checking on it.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainWalkModel implements Parcelable {
    /**
     * meter : 8000
     * text : 等级：钻石
     */

    public String meter;
    public String text;

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads meter first and text second, matching this order.
        dest.writeString(this.meter);
        dest.writeString(this.text);
    }

    public MainWalkModel() {
    }

    protected MainWalkModel(Parcel in) {
        this.meter = in.readString();
        this.text = in.readString();
    }

    /**
     * Rebuilds walk data from a Parcel, including MainModel's nested walk model.
     */
    public static final Parcelable.Creator<MainWalkModel> CREATOR = new Parcelable.Creator<MainWalkModel>() {
        @Override
        public MainWalkModel createFromParcel(Parcel source) {
            return new MainWalkModel(source);
        }

        @Override
        public MainWalkModel[] newArray(int size) {
            return new MainWalkModel[size];
        }
    };
}
