/*
 * Holds four strings describing a residence and makes them Parcelable so they can travel between
 * screens. writeToParcel and the Parcel constructor use the same order: name, phone, buliding,
 * residenceNo.
 */
package com.soltedor.org.community.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定的住户: the member's flat, entered in AddResidenceActivity and kept locally with Paper
 * ("residence_" + cardCode); passed to the payment screens as "residenceModel".
 */
public class ResidenceModel implements Parcelable {

    /**姓名*/
    private String name;
    /**手机号*/
    private String phone;
    /**区域楼栋*/
    private String buliding;
    /**楼层户号*/
    private String residenceNo;

    /**
     * Every field stays null until its setter is called.
     */
    public ResidenceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuliding() {
        return buliding;
    }

    public void setBuliding(String buliding) {
        this.buliding = buliding;
    }

    public String getResidenceNo() {
        return residenceNo;
    }

    public void setResidenceNo(String residenceNo) {
        this.residenceNo = residenceNo;
    }

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected ResidenceModel(Parcel in) {
        name = in.readString();
        phone = in.readString();
        buliding = in.readString();
        residenceNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the trip: writeString accepts null and readString returns it.
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(buliding);
        dest.writeString(residenceNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform to rebuild the model from a Parcel.
     */
    public static final Creator<ResidenceModel> CREATOR = new Creator<ResidenceModel>() {
        @Override
        public ResidenceModel createFromParcel(Parcel in) {
            return new ResidenceModel(in);
        }

        @Override
        public ResidenceModel[] newArray(int size) {
            return new ResidenceModel[size];
        }
    };
}
