/*
 * Parcelable record of one parking session and its payment, with plain getters and setters and a
 * hand-written parcel layout.
 */
package com.soltedor.org.park.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkPayModel implements Parcelable {

    public String carNo;   //车牌号码
    public String enterPicUrl;
    public  String  enterTime;
    public String  queryTime;
    public  int id;
    public  int mId;
    public int carId;//车辆id
    public int status;
    /**
     * carNumber is separate from carNo; each has its own getter, setter and slot in the parcel.
     */
    public String carNumber;
    public String  parkingNo;
    public String  parkingOrderNo; //订单号
    public String  outTime ;
    /**
     * totalAmount is a long and goes through writeLong and readLong, so a change of its type must
     * be made on both sides together.
     */
    public  long totalAmount;

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    /**
     * createTime and updateTime are declared after the accessors above but are still parcelled,
     * written right after totalAmount.
     */
    public  String  createTime  ;
    public String   updateTime  ;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getEnterPicUrl() {
        return enterPicUrl;
    }

    public void setEnterPicUrl(String enterPicUrl) {
        this.enterPicUrl = enterPicUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getParkingNo() {
        return parkingNo;
    }

    public void setParkingNo(String parkingNo) {
        this.parkingNo = parkingNo;
    }

    public String getParkingOrderNo() {
        return parkingOrderNo;
    }

    public void setParkingOrderNo(String parkingOrderNo) {
        this.parkingOrderNo = parkingOrderNo;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }


    /**
     * Leaves every String null and every number 0 until the setters run.
     */
    public ParkPayModel() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 15 values in a fixed order: carNo, enterPicUrl, the four ints id, mId, carId and
     * status, then carNumber, parkingNo, parkingOrderNo, outTime, totalAmount, createTime,
     * updateTime, enterTime and queryTime. A Parcel carries no field names, so the constructor
     * below must read exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carNo);
        dest.writeString(this.enterPicUrl);
        dest.writeInt(this.id);
        dest.writeInt(this.mId);
        dest.writeInt(this.carId);
        dest.writeInt(this.status);
        dest.writeString(this.carNumber);
        dest.writeString(this.parkingNo);
        dest.writeString(this.parkingOrderNo);
        dest.writeString(this.outTime);
        dest.writeLong(this.totalAmount);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        // enterTime and queryTime come last even though enterTime is declared third; a new field
        // is appended after them here and read at the same point in the Parcel constructor.
        dest.writeString(this.enterTime);
        dest.writeString(this.queryTime);
    }

    /**
     * Mirrors writeToParcel read for read; if one side reads an int where the other wrote a
     * string, every later field shifts and gets the wrong value.
     */
    protected ParkPayModel(Parcel in) {
        this.carNo = in.readString();
        this.enterPicUrl = in.readString();
        this.id = in.readInt();
        this.mId = in.readInt();
        this.carId = in.readInt();
        this.status = in.readInt();
        this.carNumber = in.readString();
        this.parkingNo = in.readString();
        this.parkingOrderNo = in.readString();
        this.outTime = in.readString();
        // readLong matches the writeLong for totalAmount; an int read here would misalign the four
        // strings after it.
        this.totalAmount = in.readLong();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.enterTime = in.readString();
        this.queryTime = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances; createFromParcel delegates
     * to the Parcel constructor and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ParkPayModel> CREATOR = new Parcelable.Creator<ParkPayModel>() {
        @Override
        public ParkPayModel createFromParcel(Parcel source) {
            return new ParkPayModel(source);
        }

        @Override
        public ParkPayModel[] newArray(int size) {
            return new ParkPayModel[size];
        }
    };
}
