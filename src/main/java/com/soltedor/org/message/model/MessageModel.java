/*
 * Holds one message entry from the server and can be sent between components as a Parcelable.
 * writeToParcel and the Parcel constructor have to list the fields in exactly the same order,
 * because a Parcel is read back by position. isCheck is list selection state, not server data, but
 * it is parceled as well.
 */
package com.soltedor.org.message.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageModel implements Parcelable{


    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    /**
     * The fields are public, so they can be read and set directly as well as through the
     * accessors.
     */
    public int noteType;
    public int noteId;
    public String noteLogo;
    public String content;
    public String regTime;
    public boolean readed;
    public String typeName;
    public int linkType;
    public String linkValue;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Selection flag toggled by the list's edit mode, and reset to false by
     * MessageActivity.openEdit.
     */
    public boolean isCheck;

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public String getNoteLogo() {
        return noteLogo;
    }

    public void setNoteLogo(String noteLogo) {
        this.noteLogo = noteLogo;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public MessageModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: noteType, noteId, noteLogo, content, regTime, readed, typeName, linkType,
        // linkValue, isCheck. Any new field must be added at the same position here and in the
        // Parcel constructor.
        dest.writeInt(this.noteType);
        dest.writeInt(this.noteId);
        dest.writeString(this.noteLogo);
        dest.writeString(this.content);
        dest.writeString(this.regTime);
        // Booleans are stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeName);
        dest.writeInt(this.linkType);
        dest.writeString(this.linkValue);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected MessageModel(Parcel in) {
        this.noteType = in.readInt();
        this.noteId = in.readInt();
        this.noteLogo = in.readString();
        this.content = in.readString();
        this.regTime = in.readString();
        // Any nonzero byte reads back as true, matching the 1/0 written by writeToParcel.
        this.readed = in.readByte() != 0;
        this.typeName = in.readString();
        this.linkType = in.readInt();
        this.linkValue = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
