/*
 * One area row together with values measured from a chosen starting point, made Parcelable so one
 * screen can pass it to another through an Intent. The Parcel constructor and writeToParcel must
 * stay mirror images: the same fields, in the same order, with the same read and write types.
 * CREATOR is the entry point the platform uses to rebuild an instance from that stream.
 */
package com.evvivo.samples.test.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域 (td_area 一行); storeCount 是该区域的店铺数. rato/random_height/dis/result_x/result_y
 * 由 DBCaseManager 按起点算出. 区域导航页以 "endAddr" 传入, 所以可打包.
 */
public class AreaModel implements Parcelable {

    public int areaId;
    public String areaName;
    public String areaDesc1;
    public String areaDesc2;
    public String areaDesc3;
    public int storeCount;
    public double x;
    public double y;

    // 相对起点: 角度, 显示高度, 距离 (格式化字符串), 偏移
    public int rato;
    public int random_height;
    public String dis;
    public double result_x;
    public double result_y;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is written
     * out for code that builds an empty instance and then fills the public fields.
     */
    public AreaModel() {
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getRato() {
        return rato;
    }

    public String getDis() {
        return dis;
    }

    /**
     * Reads back the thirteen values in write order; a string written as null comes back as null.
     */
    protected AreaModel(Parcel in) {
        areaId = in.readInt();
        areaName = in.readString();
        areaDesc1 = in.readString();
        areaDesc2 = in.readString();
        areaDesc3 = in.readString();
        storeCount = in.readInt();
        x = in.readDouble();
        y = in.readDouble();
        rato = in.readInt();
        random_height = in.readInt();
        dis = in.readString();
        result_x = in.readDouble();
        result_y = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areaId);
        dest.writeString(areaName);
        dest.writeString(areaDesc1);
        dest.writeString(areaDesc2);
        dest.writeString(areaDesc3);
        dest.writeInt(storeCount);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeInt(rato);
        dest.writeInt(random_height);
        dest.writeString(dis);
        dest.writeDouble(result_x);
        dest.writeDouble(result_y);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<AreaModel> CREATOR = new Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel in) {
            return new AreaModel(in);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };
}
