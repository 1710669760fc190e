/*
 * Holds one person's fields as strings and exposes them only through getters; the class declares
 * no setter and no constructor with arguments, so every field stays null unless something outside
 * these methods writes it.
 */
package com.soltedor.org.friend.model;

/**
 * 用户 (旧好友模块的好友、粉丝、关注、黑名单、点赞或浏览过的人; XML 列表 getFriendList,
 * getMessageSession, getVerifyFriendList, findFriend, getFansList …).
 * userSex "0" 女; masterState "1" 认证; state "0" 待验证 / 未关注; msg 验证消息;
 * message, regTime 最近一条聊天及其时间; firstName 索引字母 (不为空).
 */
public class FriendModel {

    private String userId;
    private String userHead;
    private String userName;
    private String userSex;
    private String userSign;
    private String masterState;
    private String state;
    private String msg;
    private String message;
    private String regTime;
    private String firstName;

    /**
     * Public and without arguments, so the type can be created through reflection such as
     * Class.newInstance, and all fields start null.
     */
    public FriendModel() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getMasterState() {
        return masterState;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getFirstName() {
        return firstName;
    }
}
