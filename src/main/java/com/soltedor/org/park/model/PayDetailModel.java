/*
 * Parcelable pair of a payment type and an amount, both ints, plus a coupon code id.
 */
package com.soltedor.org.park.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDetailModel implements Parcelable {
    /**支付方式*/
    public int payType;
    /**金额*/
    public int amount;

    /**
     * Sets only payType and amount; couponCodeId stays 0 until setCouponCodeId is called, and the
     * no-argument constructor leaves all three at 0.
     */
    public PayDetailModel(int payType, int amount) {
        this.payType = payType;
        this.amount = amount;
    }

    public int couponCodeId;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCouponCodeId() {
        return couponCodeId;
    }

    public void setCouponCodeId(int couponCodeId) {
        this.couponCodeId = couponCodeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order payType, amount, couponCodeId must match the three reads in the Parcel
        // constructor; a coupon id that was never set is written as 0.
        dest.writeInt(this.payType);
        dest.writeInt(this.amount);
        dest.writeInt(this.couponCodeId);
    }

    public PayDetailModel() {
    }

    protected PayDetailModel(Parcel in) {
        this.payType = in.readInt();
        this.amount = in.readInt();
        this.couponCodeId = in.readInt();
    }

    /**
     * Android looks up this CREATOR to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<PayDetailModel> CREATOR = new Parcelable.Creator<PayDetailModel>() {
        @Override
        public PayDetailModel createFromParcel(Parcel source) {
            return new PayDetailModel(source);
        }

        @Override
        public PayDetailModel[] newArray(int size) {
            return new PayDetailModel[size];
        }
    };
}
