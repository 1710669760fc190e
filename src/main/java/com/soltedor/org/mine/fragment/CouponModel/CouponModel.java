/*
 * Extends the coupon bean with one extra string, infoUrl, and carries it through a Parcel:
 * writeToParcel writes the parent's fields first and infoUrl last, and the Parcel constructor
 * reads them back in that same order.
 */
package com.soltedor.org.mine.fragment.CouponModel;

import android.os.Parcel;

import com.soltedor.org.shop.model.ShopDetailModel;

/**
 * 我的优惠券 (an owned coupon code, getMyCouponList / getUserCouponList). The coupon bean
 * ShopDetailModel plus the usage-note page; passed as "CouponModel".
 */
public class CouponModel extends ShopDetailModel {

    /**
     * 使用说明页面
     */
    public String infoUrl;

    public CouponModel() {
    }

    protected CouponModel(Parcel in) {
        super(in);
        // Must stay after super(in) so it lines up with writeToParcel; reading in another order
        // would shift every value read.
        infoUrl = in.readString();
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(infoUrl);
    }

    public static final Creator<CouponModel> CREATOR = new Creator<CouponModel>() {
        @Override
        public CouponModel createFromParcel(Parcel in) {
            return new CouponModel(in);
        }

        @Override
        public CouponModel[] newArray(int size) {
            return new CouponModel[size];
        }
    };
}
