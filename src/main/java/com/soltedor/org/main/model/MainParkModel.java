/*
 * Carries parking details for one car, namely carNumber, loc, fee and freeNumber, all held as
 * display strings. They are parcelled in declaration order. fee and freeNumber are kept as text,
 * so this class does no arithmetic or parsing on them.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainParkModel implements Parcelable {
    /**
     * loc : 位置
     * fee : 23
     * freeNumber : 1小时22分钟
     */

    public String carNumber;
    public String loc;
    /**
     * A String rather than a number, so it can hold whatever text the source supplies.
     */
    public String fee;
    public String freeNumber;

    public String getFreeNumber() {
        return freeNumber;
    }

    public void setFreeNumber(String freeNumber) {
        this.freeNumber = freeNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public MainParkModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: carNumber, loc, fee, freeNumber. The Parcel constructor reads in the same
        // sequence.
        dest.writeString(this.carNumber);
        dest.writeString(this.loc);
        dest.writeString(this.fee);
        dest.writeString(this.freeNumber);
    }

    /**
     * All four fields are strings, so swapping two reads would silently move values between fields
     * instead of failing.
     */
    protected MainParkModel(Parcel in) {
        this.carNumber = in.readString();
        this.loc = in.readString();
        this.fee = in.readString();
        this.freeNumber = in.readString();
    }

    /**
     * Rebuilds parking entries from a Parcel, including the one nested inside MainModel.
     */
    public static final Parcelable.Creator<MainParkModel> CREATOR = new Parcelable.Creator<MainParkModel>() {
        @Override
        public MainParkModel createFromParcel(Parcel source) {
            return new MainParkModel(source);
        }

        @Override
        public MainParkModel[] newArray(int size) {
            return new MainParkModel[size];
        }
    };
}
