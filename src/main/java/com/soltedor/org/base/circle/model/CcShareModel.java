/*
 * Holds the content of one share, filled through setters or read back from a Parcel, and passed
 * between screens as a Parcelable or a Serializable. The Parcel constructor and writeToParcel copy
 * the same nine fields in the same order, and CREATOR lets Android rebuild the model from a
 * Parcel.
 */
package com.soltedor.org.base.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分享内容: the old XML replies fill shareTitle/shareDetail/url/picUrl, the JSON ones
 * shareTitle/shareDesc/shareUrl/shareImg/shareType/shareState.
 * Both Parcelable and Serializable, since screens read it back either way.
 */
public class CcShareModel implements Parcelable, Serializable {

    private String shareTitle; // 分享标题
    private String shareDetail; // 分享描述 (旧接口)
    private String url; // 分享链接 (旧接口)
    private String picUrl; // 分享图片 (旧接口)
    private String shareUrl; // 分享链接
    private String shareImg; // 分享图片
    private String shareDesc; // 分享描述
    private String shareType; // 分享类型, kept to attribute the share result
    /**
     * A new model has 0 here until setShareState or a parcel sets it.
     */
    private int shareState; // 1 = sharing is open

    public CcShareModel() {
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * shareDetail, url and picUrl have no setter in this class; within it only the Parcel
     * constructor assigns them.
     */
    public String getShareDetail() {
        return shareDetail;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    /**
     * Reads in exactly the order writeToParcel writes, eight strings and then shareState as an
     * int; adding or moving a field means changing both methods, or every later field is read
     * wrong.
     */
    protected CcShareModel(Parcel in) {
        shareTitle = in.readString();
        shareDetail = in.readString();
        url = in.readString();
        picUrl = in.readString();
        shareUrl = in.readString();
        shareImg = in.readString();
        shareDesc = in.readString();
        shareType = in.readString();
        shareState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareDetail);
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeString(shareUrl);
        dest.writeString(shareImg);
        dest.writeString(shareDesc);
        dest.writeString(shareType);
        dest.writeInt(shareState);
    }

    @Override
    public int describeContents() {
        // 0, since the model holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by its exact name CREATOR, public and static, when it rebuilds the
     * model from a Parcel.
     */
    public static final Creator<CcShareModel> CREATOR = new Creator<CcShareModel>() {
        @Override
        public CcShareModel createFromParcel(Parcel in) {
            return new CcShareModel(in);
        }

        @Override
        public CcShareModel[] newArray(int size) {
            // Used for arrays of models; the slots start out null.
            return new CcShareModel[size];
        }
    };
}
