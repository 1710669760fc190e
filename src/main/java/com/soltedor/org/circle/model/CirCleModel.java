/*
 * Carries one circle's data with public fields plus getters, and setters only for the counts and
 * membership. Identity rests on id alone, so an updated copy compares equal to the entry it
 * replaces. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.soltedor.org.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子实体类 (兴趣圈)
 * {
 * "id": "string",            //圈子id
 * "name": "string",          //圈子名称
 * "logo": "string",          //圈子logo
 * "personCount": 0,          //成员数
 * "topicCount": 0,           //帖子数
 * "hotCount": 0,             //热度
 * "ifSocMember": true,       //当前会员是否已加入
 * "noticeUrl": "string",     //圈子公告页
 * "shareState": 1,           //1 可分享
 * "shareTitle", "shareDesc", "shareImg", "shareUrl"  //分享内容
 * }
 * 列表里按 id 比较 (equals), 广播回来的副本可直接替换列表中的那一项
 */
public class CirCleModel implements Parcelable {
    /**
     * The only field used by equals and hashCode; two null ids count as equal.
     */
    public String id;
    public String name;
    public String logo;
    public int personCount;
    public int topicCount;
    public int hotCount;
    /**
     * Membership of the current member. It changes through setIfSocMember without affecting
     * equality.
     */
    public boolean ifSocMember;
    public String noticeUrl;
    public int shareState;
    public String shareTitle;
    public String shareDesc;
    public String shareImg;
    public String shareUrl;

    /**
     * Leaves strings null, the counts 0 and ifSocMember false.
     */
    public CirCleModel() {
    }

    @Override
    public boolean equals(Object obj) {
        // A null or a non-CirCleModel argument gives false; subclass instances can compare equal.
        if (!(obj instanceof CirCleModel)) {
            return false;
        }
        String other = ((CirCleModel) obj).id;
        // Example: two models with id "7" but different names or counts are equal.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getPersonCount() {
        return personCount;
    }

    /**
     * The count setters change values in place. Equality stays the same, so a model kept in a hash
     * set keeps its slot.
     */
    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    public boolean isIfSocMember() {
        return ifSocMember;
    }

    public void setIfSocMember(boolean ifSocMember) {
        this.ifSocMember = ifSocMember;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getShareState() {
        return shareState;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 13 values. The Parcel constructor must read them in exactly this order, so a new
        // field goes into both at the same position.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeInt(this.personCount);
        dest.writeInt(this.topicCount);
        dest.writeInt(this.hotCount);
        // The boolean travels as one byte; any non-zero byte reads back as true.
        dest.writeByte(this.ifSocMember ? (byte) 1 : (byte) 0);
        dest.writeString(this.noticeUrl);
        dest.writeInt(this.shareState);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareImg);
        dest.writeString(this.shareUrl);
    }

    /**
     * Used only through CREATOR, and reads in writeToParcel's order.
     */
    protected CirCleModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.personCount = in.readInt();
        this.topicCount = in.readInt();
        this.hotCount = in.readInt();
        this.ifSocMember = in.readByte() != 0;
        this.noticeUrl = in.readString();
        this.shareState = in.readInt();
        this.shareTitle = in.readString();
        this.shareDesc = in.readString();
        this.shareImg = in.readString();
        this.shareUrl = in.readString();
    }

    /**
     * Rebuilds models when they are read back from a Parcel, for example from an Intent extra.
     */
    public static final Creator<CirCleModel> CREATOR = new Creator<CirCleModel>() {
        @Override
        public CirCleModel createFromParcel(Parcel source) {
            return new CirCleModel(source);
        }

        @Override
        public CirCleModel[] newArray(int size) {
            // The array's slots start as null.
            return new CirCleModel[size];
        }
    };
}
