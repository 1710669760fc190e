/*
 * Holds one record of ten public fields, seven strings and three ints, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, and CREATOR is the entry point the platform uses to rebuild instances.
 * Adding or reordering a field therefore means changing both methods together.
 */
package com.soltedor.org.mine.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class PointModel implements Parcelable {
    public String outTradeNo;
    public String orderNo;
    public String reasonCode;
    public String reasonName;
    public String regtime;
    public String revtime;
    public String cent;
    public int status;
    /**
     * leftScale and rightScale are stored as ints, but getRightScale widens rightScale to double
     * on return, so a stored 3 comes back as 3.0.
     */
    public int leftScale;
    public int rightScale;

    public int getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(int leftScale) {
        this.leftScale = leftScale;
    }

    public double getRightScale() {
        return rightScale;
    }

    public void setRightScale(int rightScale) {
        this.rightScale = rightScale;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getRevtime() {
        return revtime;
    }

    public void setRevtime(String revtime) {
        this.revtime = revtime;
    }

    public String getCent() {
        return cent;
    }

    public void setCent(String cent) {
        this.cent = cent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PointModel() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written first and the three ints after them. A parcel stores values by
        // position, not by name, so the Parcel constructor must read in exactly this sequence.
        dest.writeString(this.outTradeNo);
        dest.writeString(this.orderNo);
        dest.writeString(this.reasonCode);
        dest.writeString(this.reasonName);
        dest.writeString(this.regtime);
        dest.writeString(this.revtime);
        dest.writeString(this.cent);
        dest.writeInt(this.status);
        dest.writeInt(this.leftScale);
        dest.writeInt(this.rightScale);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; any mismatch would shift every
     * later value into the wrong field.
     */
    protected PointModel(Parcel in) {
        this.outTradeNo = in.readString();
        this.orderNo = in.readString();
        this.reasonCode = in.readString();
        this.reasonName = in.readString();
        this.regtime = in.readString();
        this.revtime = in.readString();
        this.cent = in.readString();
        this.status = in.readInt();
        this.leftScale = in.readInt();
        this.rightScale = in.readInt();
    }

    /**
     * The Parcelable contract requires this static CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray allocates an array of nulls of the given size.
     */
    public static final Creator<PointModel> CREATOR = new Creator<PointModel>() {
        @Override
        public PointModel createFromParcel(Parcel source) {
            return new PointModel(source);
        }

        @Override
        public PointModel[] newArray(int size) {
            return new PointModel[size];
        }
    };
}
