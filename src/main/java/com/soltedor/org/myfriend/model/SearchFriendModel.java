package com.soltedor.org.myfriend.model;

/**
 * 搜索会员结果: 好友实体类 (mId, status, headImg, nickname…) 加手机号
 */
public class SearchFriendModel extends MyFriendModel {
    public String phone;

    public SearchFriendModel() {
    }

    public String getPhone() {
        return phone;
    }
}
