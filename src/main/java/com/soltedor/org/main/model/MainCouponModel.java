/*
 * Holds a coupon's name and its useEnd text and parcels them as two strings, couponName first.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainCouponModel implements Parcelable {
    /**
     * couponName : 满300减50优惠券
     */

    public String couponName;
    /**
     * Kept as raw text. Nothing in this class parses or compares it.
     */
    public String useEnd;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getUseEnd() {
        return useEnd;
    }

    public void setUseEnd(String useEnd) {
        this.useEnd = useEnd;
    }

    public MainCouponModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this same order: name, then useEnd.
        dest.writeString(this.couponName);
        dest.writeString(this.useEnd);
    }

    protected MainCouponModel(Parcel in) {
        this.couponName = in.readString();
        this.useEnd = in.readString();
    }

    /**
     * Rebuilds coupons from a Parcel, including when MainModel reads its nested coupon entry.
     */
    public static final Parcelable.Creator<MainCouponModel> CREATOR = new Parcelable.Creator<MainCouponModel>() {
        @Override
        public MainCouponModel createFromParcel(Parcel source) {
            return new MainCouponModel(source);
        }

        @Override
        public MainCouponModel[] newArray(int size) {
            return new MainCouponModel[size];
        }
    };
}
