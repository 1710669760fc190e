/*
 * Mutable banner record with a getter and setter for each string field, made Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor move the eight fields in
 * the same fixed order, and this is what lets CREATOR rebuild an equal object.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner from banner/getBannerByType: the launch banner, the home carousel and list, and the
 * banners of the other screens. Banner.BannerObject is this class, so the two cast to each other.
 */
public class BannerModel implements Parcelable {

    /**
     * Times and types are kept as text; nothing here parses or checks them.
     */
    private String image; // 图片地址
    private String bannerText; // 链接图片文字描述
    private String bannerDesc; // 广告描述
    private String timeStart; // 开始时间
    private String timeEnd; // 结束时间
    private String linkValue; // 链接值
    private String type; // 广告栏类型
    private String linkType; // 链接类别

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A new
        // field must go at the same position in both, or every later field is read into the wrong
        // slot.
        dest.writeString(this.image);
        dest.writeString(this.bannerText);
        dest.writeString(this.bannerDesc);
        dest.writeString(this.timeStart);
        dest.writeString(this.timeEnd);
        dest.writeString(this.linkValue);
        dest.writeString(this.type);
        dest.writeString(this.linkType);
    }

    /**
     * Needed alongside the Parcel constructor, because declaring that one removes the implicit
     * no-argument constructor.
     */
    public BannerModel() {
    }

    /**
     * readString returns null for a field written as null, so null fields survive the round trip.
     */
    protected BannerModel(Parcel in) {
        this.image = in.readString();
        this.bannerText = in.readString();
        this.bannerDesc = in.readString();
        this.timeStart = in.readString();
        this.timeEnd = in.readString();
        this.linkValue = in.readString();
        this.type = in.readString();
        this.linkType = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class; renaming it
     * breaks reading banners from a Parcel.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
