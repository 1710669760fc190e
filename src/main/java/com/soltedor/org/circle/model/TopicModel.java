/*
 * Represents one post as shown in a list: post text and time, like and comment counts, attached
 * images, the soc it belongs to (id, name, logo, type), author data and flags such as isSupport,
 * isAuthor and isSocMember. Identity is decided by topicId alone through equals and hashCode, so
 * two instances with the same id match in collections whatever their other fields hold. The object
 * crosses component boundaries as a Parcelable: writeToParcel emits the fields in a fixed sequence
 * that differs from their declaration order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that exact sequence, with each image handled by PictureResponse.
 */
package com.soltedor.org.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicModel implements Parcelable {
    /*帖子实体类
     * {
     "getTime": "yyyy-MM-dd HH:mm",       //发帖时间
     memberId 该用户的用户id
     socLogo圈子的logo
     socType 圈子的类型
     socTypeName 圈子type的名字
     "topicText": "string",             //帖子内容
     "topicId": "string",               //帖子id
     "supportCount": 0,                 //点赞数量
     "isSupport": true,                 //是否已点赞
     "imageUrls": [                     //上传图片
     {
     "soucreUrl": "string",
     "thumbUrl": "string"
     }
     ],
     "socName": "string",               //圈子名称
     "socId": "string",                 //圈子id
     "commentCount": 0,                  // 评论数
     regTime帖子的最近评论的时间
     browseCount 浏览量
     authorId 用户id
     authorName 用户名字
     authorHeadImg 用户头像
     isAuthor 是否是当前登录的member
     topicCount 发帖数量
     isSocMember 是否是圈子成员
     "userHead": "string",              //用户头像
     "userName": "string",              //用户名
     "userCard": "string"              //用户级别
     },*/
    public String userHead;
    public String userName;
    public String userCard;
    /**
     * The field name getTime gives its accessors the names getGetTime and setGetTime.
     */
    public String getTime;
    public String topicText;
    public String topicId;
    public int supportCount;
    public boolean isSupport;
    public List<PictureResponse> imageUrls;
    public String socName;
    public String socId;
    public int commentCount;
    public String socLogo;
    public String socType;
    public String socTypeName;
    public String  memberId;
    public String regTime;
    /**
     * browseCount and topicCount are Strings, not ints, and are parceled with writeString.
     */
    public String browseCount;
    public String authorId;
    public String authorName;
    public String authorHeadImg;
    public boolean isAuthor;
    public String topicCount;
    public boolean isSocMember;
    /*自定义的equals方法*/
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TopicModel)) {
            return false;
        } else {
            // A null topicId on this object yields false even against another post whose id is
            // also null; only the identity check above makes such an object equal to itself.
            return this.topicId != null && this.topicId.equals(((TopicModel)obj).getTopicId());
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: equal posts share a topicId and so the same hash, and a null id hashes
        // to 0. Changing topicId through setTopicId changes the hash, so the id must stay fixed
        // while the instance sits in a hash-based set or map.
        return topicId == null ? 0 : topicId.hashCode();
    }


    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSocLogo() {
        return socLogo;
    }

    public void setSocLogo(String socLogo) {
        this.socLogo = socLogo;
    }

    public String getSocType() {
        return socType;
    }

    public void setSocType(String socType) {
        this.socType = socType;
    }

    public String getSocTypeName() {
        return socTypeName;
    }

    public void setSocTypeName(String socTypeName) {
        this.socTypeName = socTypeName;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorHeadImg() {
        return authorHeadImg;
    }

    public void setAuthorHeadImg(String authorHeadImg) {
        this.authorHeadImg = authorHeadImg;
    }

    /**
     * Accessors for isAuthor, isSocMember and isSupport use bean naming: is-prefixed getters and
     * setters that drop the prefix, such as setAuthor.
     */
    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public boolean isSocMember() {
        return isSocMember;
    }

    public void setSocMember(boolean socMember) {
        isSocMember = socMember;
    }

    public String getSocId() {
        return socId;
    }

    public void setSocId(String socId) {
        this.socId = socId;
    }

    public String getSocName() {
        return socName;
    }

    public void setSocName(String socName) {
        this.socName = socName;
    }



    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<PictureResponse> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<PictureResponse> imageUrls) {
        this.imageUrls = imageUrls;
    }




    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getTopicText() {
        return topicText;
    }

    public void setTopicText(String topicText) {
        this.topicText = topicText;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public TopicModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userHead);
        dest.writeString(this.userName);
        dest.writeString(this.userCard);
        dest.writeString(this.getTime);
        dest.writeString(this.topicText);
        dest.writeString(this.topicId);
        // The image list is written right after topicId and before the two counts, not where it is
        // declared; the constructor reads it at the same point.
        dest.writeTypedList(this.imageUrls);
        dest.writeInt(this.supportCount);
        dest.writeInt(this.commentCount);
        // Booleans go out as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
        // socId is written before socName although it is declared after it; the reader follows
        // this written order.
        dest.writeString(this.socId);
        dest.writeString(this.socName);
        dest.writeString(this.socLogo);
        dest.writeString(this.socType);
        dest.writeString(this.socTypeName);
        dest.writeString(this.memberId);
        dest.writeString(this.regTime);
        dest.writeString(this.browseCount);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorHeadImg);
        dest.writeByte(this.isAuthor ? (byte) 1 : (byte) 0);
        dest.writeString(this.topicCount);
        // isSocMember is the final value; anything appended here must also be read after it at the
        // end of the constructor.
        dest.writeByte(this.isSocMember?(byte)1:(byte)0);
    }

    /**
     * Used by CREATOR; reads every value in writeToParcel's sequence, so any reordering on one
     * side shifts all following values into the wrong fields.
     */
    protected TopicModel(Parcel in) {
        this.userHead = in.readString();
        this.userName = in.readString();
        this.userCard = in.readString();
        this.getTime = in.readString();
        this.topicText = in.readString();
        this.topicId = in.readString();
        // Recreates the images through PictureResponse.CREATOR, giving a new ArrayList, or null
        // when a null list was written.
        this.imageUrls = in.createTypedArrayList(PictureResponse.CREATOR);
        this.supportCount = in.readInt();
        this.commentCount = in.readInt();
        this.isSupport = in.readByte() != 0;
        this.socId = in.readString();
        this.socName = in.readString();
        this.socLogo = in.readString();
        this.socType = in.readString();
        this.socTypeName = in.readString();
        this.memberId = in.readString();
        this.regTime = in.readString();
        this.browseCount = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorHeadImg = in.readString();
        this.isAuthor = in.readByte() != 0;
        this.topicCount = in.readString();
        this.isSocMember=in.readByte()!=0;
    }

    /**
     * Android finds this static CREATOR field to unparcel TopicModel; newArray backs parceled
     * arrays of posts.
     */
    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel source) {
            return new TopicModel(source);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };
}
