/*
 * Parcelable holder for one string, stopcard, so an instance can be written into a Parcel and
 * rebuilt from it.
 */
package com.soltedor.org.park;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkCountLookForModel implements Parcelable{

    public String stopcard;

    public String getStopcard() {
        return stopcard;
    }

    public void setStopcard(String stopcard) {
        this.stopcard = stopcard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only stopcard, so the Parcel constructor must read exactly one string back. A
        // null stopcard is written and read back as null.
        dest.writeString(this.stopcard);
    }

    public ParkCountLookForModel() {
    }

    protected ParkCountLookForModel(Parcel in) {
        this.stopcard = in.readString();
    }

    public static final Parcelable.Creator<ParkCountLookForModel> CREATOR = new Parcelable.Creator<ParkCountLookForModel>() {
        @Override
        public ParkCountLookForModel createFromParcel(Parcel source) {
            return new ParkCountLookForModel(source);
        }

        @Override
        public ParkCountLookForModel[] newArray(int size) {
            return new ParkCountLookForModel[size];
        }
    };
}
