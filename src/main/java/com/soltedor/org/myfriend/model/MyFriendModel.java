package com.soltedor.org.myfriend.model;

/**
 * 好友 / 好友请求实体类
 * {
 * "mId": 0,               //会员id
 * "status": 0,            //0 对方请求添加我 (可同意/拒绝), 1 已是好友, 4 我已发送请求等待验证,
 *                         //2 已删除 (删除后客户端设置), 3 已拒绝, 5 / -1 无关系
 * "gender": 0,            //0 女 1 男
 * "headImg": "string",    //头像
 * "nickname": "string",   //昵称
 * "remarkName": "string", //我给好友的备注
 * "sign": "string",       //签名
 * "birthday": "string",   //生日
 * "address": "string"     //所在地
 * }
 * firstName 是客户端按备注/昵称取的索引字母
 */
public class MyFriendModel {
    public int mId;
    public int status;
    public int gender;
    public String headImg;
    public String nickname;
    public String remarkName;
    public String sign;
    public String birthday;
    public String address;
    public String firstName;

    public MyFriendModel() {
    }

    public int getmId() {
        return mId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
