/*
 * Wraps a single plate number in a Parcelable so it can be passed between Android components
 * through a Parcel.
 */
package com.soltedor.org.stopcar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加常用车牌号的实体类
 */

public class PlateNumsModel implements Parcelable {

    String plateNum;// 车牌号

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only plateNum is written, and the Parcel constructor must read fields in this same
        // order, so adding a field means updating both methods.
        dest.writeString(this.plateNum);
    }

    public PlateNumsModel() {
    }

    protected PlateNumsModel(Parcel in) {
        this.plateNum = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<PlateNumsModel> CREATOR = new Creator<PlateNumsModel>() {
        @Override
        public PlateNumsModel createFromParcel(Parcel source) {
            return new PlateNumsModel(source);
        }

        @Override
        public PlateNumsModel[] newArray(int size) {
            return new PlateNumsModel[size];
        }
    };
}
