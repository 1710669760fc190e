/*
 * Carries one picture's source URL, thumbnail URL and an int local resource value, and lets it
 * cross Android component boundaries as a Parcelable. writeToParcel writes the three fields in
 * declaration order, the Parcel constructor reads them back in that same order, and CREATOR hands
 * parcels to that constructor.
 */
package com.soltedor.org.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureResponse implements Parcelable {


    /**
     * soucreUrl : 原图地址
     * thumbUrl : 缩略图地址
     */

    public String soucreUrl;
    public String thumbUrl;
    /**
     * Stays 0 when built through either public constructor, since neither of them sets it.
     */
    public int localRes;

    public int getLocalRes() {
        return localRes;
    }

    public void setLocalRes(int localRes) {
        this.localRes = localRes;
    }

    public String getSoucreUrl() {
        return soucreUrl;
    }

    public void setSoucreUrl(String soucreUrl) {
        this.soucreUrl = soucreUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public PictureResponse(){}

    public PictureResponse(String soucreUrl, String thumbUrl) {
        this.soucreUrl = soucreUrl;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.soucreUrl);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.localRes);
    }

    /**
     * Must read exactly the sequence writeToParcel writes, two strings then one int; a mismatch
     * would shift every later value into the wrong field.
     */
    protected PictureResponse(Parcel in) {
        this.soucreUrl = in.readString();
        this.thumbUrl = in.readString();
        this.localRes = in.readInt();
    }

    public static final Creator<PictureResponse> CREATOR = new Creator<PictureResponse>() {
        @Override
        public PictureResponse createFromParcel(Parcel source) {
            return new PictureResponse(source);
        }

        @Override
        public PictureResponse[] newArray(int size) {
            return new PictureResponse[size];
        }
    };
}
