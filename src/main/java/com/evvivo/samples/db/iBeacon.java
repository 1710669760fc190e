/*
 * Holds one decoded beacon sighting and lets it travel in an Intent or Bundle as a Parcelable:
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.evvivo.samples.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次扫描到的 iBeacon: 由 iBeaconClass.fromScanData 从 BLE 广播包解析, BeaconService 以
 * "book_list" 广播出去.
 */
public class iBeacon implements Parcelable {

    /**
     * name and bluetoothAddress stay null when iBeaconClass.fromScanData gets no device.
     */
    public String name;
    public int major;
    public int minor;
    public String proximityUuid;
    public String bluetoothAddress;
    public int txPower;
    public int rssi;

    public iBeacon() {
    }

    /**
     * Reads must match writeToParcel field for field, so adding a field means changing both at the
     * same position.
     */
    protected iBeacon(Parcel in) {
        name = in.readString();
        major = in.readInt();
        minor = in.readInt();
        proximityUuid = in.readString();
        bluetoothAddress = in.readString();
        txPower = in.readInt();
        rssi = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeString(proximityUuid);
        dest.writeString(bluetoothAddress);
        dest.writeInt(txPower);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<iBeacon> CREATOR = new Creator<iBeacon>() {
        @Override
        public iBeacon createFromParcel(Parcel in) {
            return new iBeacon(in);
        }

        @Override
        public iBeacon[] newArray(int size) {
            return new iBeacon[size];
        }
    };
}
