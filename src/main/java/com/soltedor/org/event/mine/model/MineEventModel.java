/*
 * Parcelable holder with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parcel round trip yields an empty instance.
 */
package com.soltedor.org.event.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineEventModel implements Parcelable {

    protected MineEventModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MineEventModel> CREATOR = new Creator<MineEventModel>() {
        @Override
        public MineEventModel createFromParcel(Parcel in) {
            return new MineEventModel(in);
        }

        @Override
        public MineEventModel[] newArray(int size) {
            return new MineEventModel[size];
        }
    };

}
