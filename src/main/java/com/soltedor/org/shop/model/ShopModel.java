/*
 * Carries one store between screens and storage: its public fields are read and written directly,
 * and it implements Parcelable so a whole record can travel in an Intent. The Parcel constructor
 * and writeToParcel form a pair that must list the fields in the same order and with the same
 * types, because a Parcel is read back by position with no field names. equals and hashCode look
 * only at storeId, so list operations such as remove or contains treat any two copies of the same
 * store as one.
 */
package com.soltedor.org.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户 (store). Filled by field name from the store lists (getStores, getCollectStores,
 * selectStoreByKeyword, getHotStores ...), passed whole to the detail screen as "shopInfo" and kept
 * in the Paper search history, so it keeps a no-argument constructor.
 */
public class ShopModel implements Parcelable {

    /**
     * 商户ID
     */
    public String storeId;

    /**
     * 商户名称
     */
    public String storeName;

    public String logo;

    public String banner;

    public String address;

    /**
     * 分类名称
     */
    public String categoryName;

    /**
     * 营业时间
     */
    public String operateTime;

    /**
     * 商户介绍 (HTML)
     */
    public String storeDesc;

    /**
     * 公告 (HTML)
     */
    public String notice;

    /**
     * 附近停车场
     */
    public String park;

    /**
     * 优惠活动
     */
    public String promote;

    /**
     * 电话
     */
    public String telphone;

    /**
     * 相册数量
     */
    public int photoNum;

    /**
     * 1 = 可分享
     */
    public int shareState;

    public String shareTitle;

    public String shareDesc;

    public String shareImg;

    public String shareUrl;

    /**
     * 是否收藏
     */
    public boolean isCollect;

    /**
     * 列表选中 (UI)
     */
    public boolean isCheck;

    /**
     * 收藏ID, 收藏列表的分页游标
     */
    public int collectId;

    public ShopModel() {
    }

    /**
     * Reads exactly in writeToParcel's order: twelve strings, then photoNum and shareState as
     * ints, four more strings, two flag bytes and collectId. A field added on one side but not the
     * other shifts every later read, so collectId, for example, would pick up bytes meant for
     * another field.
     */
    protected ShopModel(Parcel in) {
        storeId = in.readString();
        storeName = in.readString();
        logo = in.readString();
        banner = in.readString();
        address = in.readString();
        categoryName = in.readString();
        operateTime = in.readString();
        storeDesc = in.readString();
        notice = in.readString();
        park = in.readString();
        promote = in.readString();
        telphone = in.readString();
        photoNum = in.readInt();
        shareState = in.readInt();
        shareTitle = in.readString();
        shareDesc = in.readString();
        shareImg = in.readString();
        shareUrl = in.readString();
        // Each boolean takes one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isCollect = in.readByte() != 0;
        isCheck = in.readByte() != 0;
        collectId = in.readInt();
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getBanner() {
        return banner;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 同一商户 (storeId 相同) 即相等: 收藏列表按此删除广播回来的副本.
     */
    @Override
    public boolean equals(Object obj) {
        // Only storeId counts, so two copies with different isCollect, isCheck or collectId are
        // still equal; when this record's storeId is null the result is false for every argument.
        return obj instanceof ShopModel && storeId != null && storeId.equals(((ShopModel) obj).storeId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal storeIds give equal hashes, and a null storeId hashes to 0.
        return storeId == null ? 0 : storeId.hashCode();
    }

    public static final Creator<ShopModel> CREATOR = new Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel in) {
            return new ShopModel(in);
        }

        @Override
        public ShopModel[] newArray(int size) {
            return new ShopModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(logo);
        dest.writeString(banner);
        dest.writeString(address);
        dest.writeString(categoryName);
        dest.writeString(operateTime);
        dest.writeString(storeDesc);
        dest.writeString(notice);
        dest.writeString(park);
        dest.writeString(promote);
        dest.writeString(telphone);
        dest.writeInt(photoNum);
        dest.writeInt(shareState);
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
        dest.writeString(shareImg);
        dest.writeString(shareUrl);
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(collectId);
    }
}
