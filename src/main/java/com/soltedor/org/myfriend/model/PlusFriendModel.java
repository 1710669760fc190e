/*
 * Holds one contact-book entry who is a registered member: member id, friend status code, head
 * image, nickname and contact-book name. Apart from direct access to the public fields, firstName
 * is the only value with a setter.
 */
package com.soltedor.org.myfriend.model;

/**
 * 通讯录里已注册的会员
 * {
 * "memberId": 0,             //会员id
 * "friendStatus": 0,         //与好友实体类 status 相同的状态码
 * "headImg": "string",       //头像
 * "nickname": "string",      //昵称
 * "phoneBookName": "string"  //通讯录里的名字
 * }
 * firstName 是客户端按通讯录名字取的索引字母
 */
public class PlusFriendModel {
    public int memberId;
    public int friendStatus;
    public String headImg;
    public String nickname;
    public String phoneBookName;
    public String firstName;

    public PlusFriendModel() {
    }

    public int getMemberId() {
        return memberId;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneBookName() {
        return phoneBookName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
