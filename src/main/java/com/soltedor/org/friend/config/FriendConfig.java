/*
 * Integer codes for the kinds of user list; DefaultFriendListActivity reads them from the "type"
 * extra to pick the title, request and adapter, and no code 4 is defined.
 */
package com.soltedor.org.friend.config;

public class FriendConfig {

    public static final int FRIEND_PHONE = 0;//通讯录里的
    public static final int FRIEND_BLACKLIST = 1;//黑名单
    public static final int FRIEND_SUPPORT = 2;// 赞过的人
    public static final int FRIEND_FOLLOWS = 3;// 我的关注
    public static final int FRIEND_FANS = 5; // 自己的粉丝
    public static final int FRIEND_FANS_OTHER = 6; // 他人的粉丝
    public static final int FRIEND_SOC_USER = 7; // 加入这个群的人
    public static final int FRIEND_POST_SUPPORT = 8; // 赞过这个贴子的人
    public static final int FRIEND_READ_PEOPLE = 9; // 阅读过这个帖子的人

}
