/*
 * One beacon row, identified by major and minor, with its floor, its area, two coordinate pairs
 * and values measured from a chosen starting point, made Parcelable so navigation screens can hand
 * beacons to each other. Fields cross the Parcel in one fixed sequence: writeToParcel writes them
 * and the protected constructor reads them back in exactly that order. A field added, removed or
 * retyped in one place must change the same way in the other, or every later value is misread.
 */
package com.evvivo.samples.test.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信标 (td_beacon 一行): 位置点 x/y, 显示坐标 p_x/p_y; rato/random_height/dis/result_x/result_y
 * 由 DBCaseManager 按起点算出. 导航页以 "startAddr"/"endAddr" 传入, 所以可打包.
 */
public class BeaconModel implements Parcelable {

    public int id;
    public int major;
    public int minor;
    public int floorNum;
    public String floorName;
    public int areaId;
    public String areaName;
    public double x;
    public double y;
    public double p_x;
    public double p_y;
    public String logo;

    // 相对起点: 角度, 显示高度, 距离 (格式化字符串), 偏移
    public int rato;
    public int random_height;
    public String dis;
    public double result_x;
    public double result_y;

    /**
     * Kept explicit because the Parcel constructor would otherwise leave the class without a
     * no-argument constructor.
     */
    public BeaconModel() {
    }

    public int getMinor() {
        return minor;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public int getAreaId() {
        return areaId;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getP_x() {
        return p_x;
    }

    public double getP_y() {
        return p_y;
    }

    public int getRato() {
        return rato;
    }

    public String getDis() {
        return dis;
    }

    /**
     * Seventeen reads matching the seventeen writes below; logo, floorName, areaName and dis may
     * be null and come back as null after the round trip.
     */
    protected BeaconModel(Parcel in) {
        id = in.readInt();
        major = in.readInt();
        minor = in.readInt();
        floorNum = in.readInt();
        floorName = in.readString();
        areaId = in.readInt();
        areaName = in.readString();
        x = in.readDouble();
        y = in.readDouble();
        p_x = in.readDouble();
        p_y = in.readDouble();
        logo = in.readString();
        rato = in.readInt();
        random_height = in.readInt();
        dis = in.readString();
        result_x = in.readDouble();
        result_y = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(floorNum);
        dest.writeString(floorName);
        dest.writeInt(areaId);
        dest.writeString(areaName);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeDouble(p_x);
        dest.writeDouble(p_y);
        dest.writeString(logo);
        dest.writeInt(rato);
        dest.writeInt(random_height);
        dest.writeString(dis);
        dest.writeDouble(result_x);
        dest.writeDouble(result_y);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    /**
     * The platform looks up this static CREATOR by name to unparcel a BeaconModel or an array of
     * them.
     */
    public static final Creator<BeaconModel> CREATOR = new Creator<BeaconModel>() {
        @Override
        public BeaconModel createFromParcel(Parcel in) {
            return new BeaconModel(in);
        }

        @Override
        public BeaconModel[] newArray(int size) {
            return new BeaconModel[size];
        }
    };
}
