/*
 * Carries another user's profile reply as strings, so the counters (photos, posts, follows,
 * socCount) and all flags are compared as text, not numbers. Only blackListState has a setter, so
 * that value alone can be changed after the object is filled, while every other field is read-only
 * through this class.
 */
package com.soltedor.org.friend.myfriend.personinfo.model;

/**
 * 他人的个人主页 (XML getFriendInfoById). rt "0" 成功; userSex "0" 女; masterState "1" 认证;
 * state "0" 还不是好友; isFollow "0" 未关注; blackListState "0" 我没拉黑对方;
 * blackToMe "0" 对方没拉黑我.
 */
public class FriendInfoModel {

    private String rt;
    private String userHead;
    private String userName;
    private String userSign;
    private String userSex;
    private String masterState;
    /**
     * Counts are strings, so a caller that needs a number must parse them and handle null or
     * non-numeric text itself.
     */
    private String photoCount;
    private String postCount;
    private String followCount;
    private String socCount;
    private String state;
    private String isFollow;
    private String blackListState;
    private String blackToMe;

    public String getRt() {
        return rt;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getMasterState() {
        return masterState;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getSocCount() {
        return socCount;
    }

    public String getState() {
        return state;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getBlackListState() {
        return blackListState;
    }

    /**
     * The one mutator, so the blacklist flag can be updated in place without rebuilding the
     * object, while the other fields stay as filled.
     */
    public void setBlackListState(String blackListState) {
        this.blackListState = blackListState;
    }

    public String getBlackToMe() {
        return blackToMe;
    }
}
