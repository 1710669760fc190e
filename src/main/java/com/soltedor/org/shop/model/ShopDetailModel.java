/*
 * Holds one coupon's data, including its store details, prices, barcode and QR code strings and a
 * collect state, and carries it between Android components as a Parcelable. Every field is public
 * and also has a getter and setter, so callers can use either. The parcel constructor must read
 * fields back in exactly the order writeToParcel writes them, so a field that is added or moved
 * has to change in both places at the same position. Equality and hash code depend on couponId
 * alone.
 */
package com.soltedor.org.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopDetailModel implements Parcelable {

    /**
     * 详细介绍
     */
    public String intrPic;

    /**
     * 剩余数量
     */
    public int remainTotal;

    /**
     * 使用时间
     */
    public String useTimeEnd;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * Boolean flag that starts false; it is written to the parcel as one byte, just before
     * collectState.
     */
    public boolean isCheck = false;

    /**
     * 优惠券ID
     */
    public int couponId;

    /**
     * 优惠券编号
     */
    public String codeId;



    /**
     * 优惠类型
     */
    public int disType;

    /**
     * 使用时间状态
     */
    public int timeState;

    /**
     * 优惠券名称
     */

    public String couponName;


    /**
     * 优惠券描述
     */
    public String couponDesc;

    /**
     * 优惠券代码
     */
    public String couponCode;


    /**
     * 使用时间截止
     */
    public String useEnd;

    /**
     * 添加时间
     */
    public String addTime;

    /**
     * 有效时间
     */
    public String useTime;

    /**
     * 商店名称
     */
    public String storeName;

    /**
     * 商店地址
     */
    public String storeAddress;

    /**
     * 使用时间
     */
    public String timeText;

    /**
     * 二维码
     */
    public String qrCode;

    /**
     * 条形码
     */
    public String barCode;

    /**
     * 优惠值
     */
    public double disValue;

    /**
     * 最小支付金额
     */
    public double minAmount;


    /**
     * 劵原价格
     */
    public double oldPrice;

    /**
     * 劵现价
     */
    public double nowPrice;

    /**
     * 收藏状态
     */
    public boolean collectState = false;

    /**
     * Empty constructor: every field keeps its Java default, apart from isCheck and collectState,
     * which are set to false explicitly.
     */
    public ShopDetailModel() {
    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel. Reads are positional, so each one
     * must match the type and slot of its write. For example, couponType is read right after
     * codeId and before disType because it is written there. Swapping two int reads would still
     * succeed but put each value in the other field.
     */
    protected ShopDetailModel(Parcel in) {
        intrPic = in.readString();
        remainTotal = in.readInt();
        useTimeEnd = in.readString();
        nickname = in.readString();
        couponId = in.readInt();
        codeId = in.readString();
        couponType = in.readInt();
        disType = in.readInt();
        timeState = in.readInt();
        couponName = in.readString();
        couponImage = in.readString();
        couponDesc = in.readString();
        couponCode = in.readString();
        useEnd = in.readString();
        addTime = in.readString();
        useTime = in.readString();
        storeLogo = in.readString();
        storeName = in.readString();
        storeAddress = in.readString();
        timeText = in.readString();
        qrCode = in.readString();
        barCode = in.readString();
        disValue = in.readDouble();
        minAmount = in.readDouble();
        oldPrice = in.readDouble();
        nowPrice = in.readDouble();
        // Booleans come back from one byte each: writeToParcel stores 1 or 0, and any nonzero byte
        // reads as true.
        isCheck = in.readByte() != 0;
        collectState = in.readByte() != 0;
        // collectId is the last value in the parcel. Any new field must go after it here and in
        // writeToParcel, or both orders must be changed together.
        collectId = in.readInt();
    }

    /**
     * Parcelled last in both directions, although it is declared after the parcel constructor.
     */
    public int collectId;

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    /**
     * Two models are equal when they have the same couponId, whatever their other fields hold.
     * Lists' contains and remove and hash-based collections therefore treat a copy with couponId 5
     * and changed prices as the same coupon.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShopDetailModel && ((ShopDetailModel) obj).getCouponId() == couponId;
    }

    /**
     * Returns couponId directly, so equal objects always share a hash code, as equals requires.
     */
    @Override
    public int hashCode() {
        return couponId;
    }


    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public boolean isCollectState() {
        return collectState;
    }

    public void setCollectState(boolean collectState) {
        this.collectState = collectState;
    }

    public String getIntrPic() {
        return intrPic;
    }

    public void setIntrPic(String intrPic) {
        this.intrPic = intrPic;
    }

    public int getRemainTotal() {
        return remainTotal;
    }

    public void setRemainTotal(int remainTotal) {
        this.remainTotal = remainTotal;
    }

    public String getUseTimeEnd() {
        return useTimeEnd;
    }

    public void setUseTimeEnd(String useTimeEnd) {
        this.useTimeEnd = useTimeEnd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    /**
     * 优惠券类别
     */
    public int couponType;

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getDisType() {
        return disType;
    }

    public void setDisType(int disType) {
        this.disType = disType;
    }

    public int getTimeState() {
        return timeState;
    }

    public void setTimeState(int timeState) {
        this.timeState = timeState;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }


    /**
     * Parcelled between couponName and couponDesc.
     */
    public String couponImage;

    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getUseEnd() {
        return useEnd;
    }

    public void setUseEnd(String useEnd) {
        this.useEnd = useEnd;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    /**
     * 商店logo url
     */
    public String storeLogo;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String baCode) {
        this.barCode = baCode;
    }

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Static factory that Parcelable needs for unparcelling. createFromParcel passes the parcel to
     * the protected constructor, and newArray returns an array of null slots of the given size.
     */
    public static final Creator<ShopDetailModel> CREATOR = new Creator<ShopDetailModel>() {
        @Override
        public ShopDetailModel createFromParcel(Parcel in) {
            return new ShopDetailModel(in);
        }

        @Override
        public ShopDetailModel[] newArray(int size) {
            return new ShopDetailModel[size];
        }
    };

    /**
     * Returns the same static CREATOR instance.
     */
    public static Creator<ShopDetailModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order: strings and ints interleaved, then the four doubles,
     * then two booleans as bytes, then collectId. The flags argument is ignored. This order is the
     * parcel format that the parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(intrPic);
        dest.writeInt(remainTotal);
        dest.writeString(useTimeEnd);
        dest.writeString(nickname);
        dest.writeInt(couponId);
        dest.writeString(codeId);
        dest.writeInt(couponType);
        dest.writeInt(disType);
        dest.writeInt(timeState);
        dest.writeString(couponName);
        dest.writeString(couponImage);
        dest.writeString(couponDesc);
        dest.writeString(couponCode);
        dest.writeString(useEnd);
        dest.writeString(addTime);
        dest.writeString(useTime);
        dest.writeString(storeLogo);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeString(timeText);
        dest.writeString(qrCode);
        dest.writeString(barCode);
        dest.writeDouble(disValue);
        dest.writeDouble(minAmount);
        dest.writeDouble(oldPrice);
        dest.writeDouble(nowPrice);
        // A boolean becomes the byte 1 for true and 0 for false; the constructor reads it back
        // with != 0.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (collectState ? 1 : 0));
        dest.writeInt(collectId);
    }
}
