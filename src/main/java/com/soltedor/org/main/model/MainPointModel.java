/*
 * Holds one points record: id, userId, an int cent, reson and store, all parcelled in declaration
 * order. cent is the only primitive field, so it is 0 on a new instance and cannot be null.
 * Because it sits between string fields in the parcel, both directions must keep it in the same
 * slot.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainPointModel implements Parcelable {

    public String id;
    public String userId;
    /**
     * An int, unlike the other fields, so an unset value reads as 0 rather than null.
     */
    public int cent;
    public String reson;
    public String store;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCent() {
        return cent;
    }

    public void setCent(int cent) {
        this.cent = cent;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public MainPointModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        // writeInt sits between two string writes. The Parcel constructor must call readInt at the
        // same position, or every later field is read from the wrong bytes.
        dest.writeInt(this.cent);
        dest.writeString(this.reson);
        dest.writeString(this.store);
    }

    /**
     * Mirrors writeToParcel: string, string, int, string, string.
     */
    protected MainPointModel(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.cent = in.readInt();
        this.reson = in.readString();
        this.store = in.readString();
    }

    /**
     * Used by Parcel and by MainModel's readParcelable to recreate point records.
     */
    public static final Parcelable.Creator<MainPointModel> CREATOR = new Parcelable.Creator<MainPointModel>() {
        @Override
        public MainPointModel createFromParcel(Parcel source) {
            return new MainPointModel(source);
        }

        @Override
        public MainPointModel[] newArray(int size) {
            return new MainPointModel[size];
        }
    };
}
