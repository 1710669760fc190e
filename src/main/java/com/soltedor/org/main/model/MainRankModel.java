/*
 * Holds one ranking entry with avatar, rank, user name and exponent, all as strings. rank is
 * private and reached only through getRank and setRank. getRank caps large numeric ranks for
 * display, while the parcel carries the raw value. Parcelling follows the order userHead, rank,
 * userName, exponent.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltedor.org.base.circle.util.CcStringUtil;

public class MainRankModel implements Parcelable {
    /**
     * rank : 1
     * userName : 李四
     * exponent : 1245
     */

    public String userHead;
    /**
     * Private so that reads go through getRank's display cap.
     */
    private String rank;
    public String userName;
    public String exponent;

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getRank() {
        // The && chain runs the CcStringUtil checks before parseInt is called. For example, a
        // stored "1245" that passes both checks returns "999+", while "999" returns "999". Any
        // value that fails either check is returned as stored.
        return CcStringUtil.checkNotEmpty(rank) && CcStringUtil.isNumber(rank) && Integer.parseInt(rank) > 999 ? "999+" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public MainRankModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userHead);
        // Writes the raw field rather than getRank(), so a rank above 999 survives a parcel round
        // trip unchanged.
        dest.writeString(this.rank);
        dest.writeString(this.userName);
        dest.writeString(this.exponent);
    }

    protected MainRankModel(Parcel in) {
        this.userHead = in.readString();
        this.rank = in.readString();
        this.userName = in.readString();
        this.exponent = in.readString();
    }

    /**
     * Rebuilds ranking entries from a Parcel, including MainModel's nested rank model.
     */
    public static final Parcelable.Creator<MainRankModel> CREATOR = new Parcelable.Creator<MainRankModel>() {
        @Override
        public MainRankModel createFromParcel(Parcel source) {
            return new MainRankModel(source);
        }

        @Override
        public MainRankModel[] newArray(int size) {
            return new MainRankModel[size];
        }
    };
}
