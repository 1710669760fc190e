/*
 * Holds the full detail of one post: its text and content, author data, like and comment counts,
 * the flags isSupport, ifAuthor and ifSocMember, a list of pictures and a memberId. Values are set
 * through public fields or setters, and the object moves between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, rebuilds them in that same sequence, handing each picture to PictureResponse's
 * own parceling.
 */
package com.soltedor.org.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicDetailModel implements Parcelable {

    /**
     *  {
     "regTime": "string",                  //发布时间
     "topicText": "string",               //帖子短内容
     "topicId": "string",                  //帖子id
     "isSupport": true,                   //是否已经点赞
     "browseCount": "string",            //浏览量
     "authorId": "string",               //作者id
     "authorName": "string",             //作者名称
     "authorHeadImg": "string",          //作者头像
     "ifAuthor": true,                   //是否是作者
     "ifSocMember": true,                //是否是圈子成员
     "topicContent": "string",           //帖子内容
     "supportCount": 0,                  //点赞数量
     "commentCount": 0,                  //评论数量
     "pictureList": [                    //帖子上的照片
     {
     "soucreUrl": "string",
     "thumbUrl": "string"
     }
     ],
     memberId 当前用户的memberId

     }
     */
    public String regTime;
    public String topicText;
    public String topicId;
    public boolean isSupport;
    /**
     * Kept as a String, unlike supportCount and commentCount, so it is parceled with writeString
     * rather than writeInt.
     */
    public String browseCount;
    public String authorId;
    public String authorName;
    public String authorHeadImg;
    public boolean ifAuthor;
    public boolean ifSocMember;
    public String topicContent;
    public int supportCount;
    public int commentCount;
    /**
     * May be null; typed-list parceling writes a null list as a negative count and reads it back
     * as null, so no empty list is put in its place.
     */
    public List<PictureResponse> pictureList;
    public String memberId;
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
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

    /**
     * Accessors for isSupport follow bean naming, so the getter is isSupport() and the setter is
     * setSupport().
     */
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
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

    public boolean isIfAuthor() {
        return ifAuthor;
    }

    public void setIfAuthor(boolean ifAuthor) {
        this.ifAuthor = ifAuthor;
    }

    public boolean isIfSocMember() {
        return ifSocMember;
    }

    public void setIfSocMember(boolean ifSocMember) {
        this.ifSocMember = ifSocMember;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<PictureResponse> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureResponse> pictureList) {
        this.pictureList = pictureList;
    }

    public TopicDetailModel() {
    }
    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regTime);
        dest.writeString(this.topicText);
        dest.writeString(this.topicId);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
        dest.writeString(this.browseCount);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorHeadImg);
        dest.writeByte(this.ifAuthor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ifSocMember ? (byte) 1 : (byte) 0);
        dest.writeString(this.topicContent);
        dest.writeInt(this.supportCount);
        dest.writeInt(this.commentCount);
        // Writes the list length followed by each picture through PictureResponse.writeToParcel.
        dest.writeTypedList(this.pictureList);
        // memberId comes after the picture list both here and in the constructor; moving it on
        // only one side would make every value after the change land in the wrong field.
        dest.writeString(this.memberId);
    }

    /**
     * Used by CREATOR to rebuild an instance; reads strings, bytes, ints and the list in exactly
     * writeToParcel's order, so a field added to one method must be added at the same position in
     * the other.
     */
    protected TopicDetailModel(Parcel in) {
        this.regTime = in.readString();
        this.topicText = in.readString();
        this.topicId = in.readString();
        this.isSupport = in.readByte() != 0;
        this.browseCount = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorHeadImg = in.readString();
        this.ifAuthor = in.readByte() != 0;
        this.ifSocMember = in.readByte() != 0;
        this.topicContent = in.readString();
        this.supportCount = in.readInt();
        this.commentCount = in.readInt();
        // Builds a new ArrayList whose items are created by PictureResponse.CREATOR, or null if a
        // null list was written.
        this.pictureList = in.createTypedArrayList(PictureResponse.CREATOR);
        this.memberId = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to unparcel the class; newArray supplies
     * typed arrays when arrays of this type are parceled.
     */
    public static final Creator<TopicDetailModel> CREATOR = new Creator<TopicDetailModel>() {
        @Override
        public TopicDetailModel createFromParcel(Parcel source) {
            return new TopicDetailModel(source);
        }

        @Override
        public TopicDetailModel[] newArray(int size) {
            return new TopicDetailModel[size];
        }
    };
}
