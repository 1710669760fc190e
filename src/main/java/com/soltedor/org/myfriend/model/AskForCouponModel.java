/*
 * Holds a notification record: its id, type, text, time and read flag, a link target, and coupon
 * details such as name, image, code, minimum amount, expiry, discount and gift state. The fields
 * are public and also have getters and setters, so callers may use either. With Parcelable
 * support, instances can be sent in an Intent or Bundle. writeToParcel writes every field in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the entry
 * point Android uses to rebuild an instance.
 */
package com.soltedor.org.myfriend.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AskForCouponModel implements Parcelable {
    public long noteId;
    public int noteType;
    public String content;
    public String regTime;
    public boolean readed;

    /**
     * A link target given by a type, a numeric id and a string value. This class does not
     * interpret them.
     */
    public int linkType;
    public long linkId;
    public String linkValue;


    /**
     * A field separate from readed, since Java names are case-sensitive. It has no getter or
     * setter but is still written to and read from the parcel, right after linkValue.
     */
    public boolean Readed;
    public String couponName;   //优惠券名称
    public String couponImage;   //优惠券封面
    public String couponDesc;    //优惠券描述
    public String couponCode;    //优惠券编码
    public double minAmount;   //最小金额
    public String useTimeEnd;   //优惠券有效时间结束
    public int couponType;        //优惠券使用类型
    public int disType;       //优惠方式
    public double disValue;    //优惠值
    public boolean overDue;
    public int giftState;       //赠送状态

    public int getGiftState() {
        return giftState;
    }

    public void setGiftState(int giftState) {
        this.giftState = giftState;
    }

    public boolean isOverDue() {
        return overDue;
    }

    public void setOverDue(boolean overDue) {
        this.overDue = overDue;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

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

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public String getUseTimeEnd() {
        return useTimeEnd;
    }

    public void setUseTimeEnd(String useTimeEnd) {
        this.useTimeEnd = useTimeEnd;
    }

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

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    /**
     * No-argument constructor, so code can build an empty instance and fill it through setters or
     * fields.
     */
    public AskForCouponModel() {
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel format. Any field added, removed or moved must change
     * the Parcel constructor in the same place, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.noteId);
        dest.writeInt(this.noteType);
        dest.writeString(this.content);
        dest.writeString(this.regTime);
        // Booleans are stored as one byte, 1 for true and 0 for false, and read back as "not
        // zero".
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.linkType);
        dest.writeLong(this.linkId);
        dest.writeString(this.linkValue);
        dest.writeByte(this.Readed ? (byte) 1 : (byte) 0);
        dest.writeString(this.couponName);
        dest.writeString(this.couponImage);
        dest.writeString(this.couponDesc);
        dest.writeString(this.couponCode);
        dest.writeDouble(this.minAmount);
        dest.writeString(this.useTimeEnd);
        dest.writeInt(this.couponType);
        dest.writeInt(this.disType);
        dest.writeDouble(this.disValue);
        dest.writeByte(this.overDue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.giftState);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, swapping
     * couponType and disType in only one of the two methods would silently swap their values after
     * unparceling.
     */
    protected AskForCouponModel(Parcel in) {
        this.noteId = in.readLong();
        this.noteType = in.readInt();
        this.content = in.readString();
        this.regTime = in.readString();
        this.readed = in.readByte() != 0;
        this.linkType = in.readInt();
        this.linkId = in.readLong();
        this.linkValue = in.readString();
        this.Readed = in.readByte() != 0;
        this.couponName = in.readString();
        this.couponImage = in.readString();
        this.couponDesc = in.readString();
        this.couponCode = in.readString();
        this.minAmount = in.readDouble();
        this.useTimeEnd = in.readString();
        this.couponType = in.readInt();
        this.disType = in.readInt();
        this.disValue = in.readDouble();
        this.overDue = in.readByte() != 0;
        this.giftState = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel, so
     * it must stay public, static and final.
     */
    public static final Parcelable.Creator<AskForCouponModel> CREATOR = new Parcelable.Creator<AskForCouponModel>() {
        @Override
        public AskForCouponModel createFromParcel(Parcel source) {
            return new AskForCouponModel(source);
        }

        @Override
        public AskForCouponModel[] newArray(int size) {
            return new AskForCouponModel[size];
        }
    };
}
