package com.soltedor.org.circle.model;

/**
 * 帖子评论实体类
 * {
 * "commentId": "string",     //评论id (我的评论分页时也作 firstId)
 * "content": "string",       //评论内容
 * "regTime": "string",       //评论时间
 * "userHead": "string",      //评论人头像
 * "userName": "string",      //评论人昵称
 * "memberId": "string",      //评论人会员id
 * "topicId": "string",       //所属帖子id
 * "topicContent": "string",  //所属帖子内容
 * "socName": "string"        //所属圈子名称
 * }
 */
public class CommentModel {
    public String commentId;
    public String content;
    public String regTime;
    public String userHead;
    public String userName;
    public String memberId;
    public String topicId;
    public String topicContent;
    public String socName;

    public CommentModel() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserName() {
        return userName;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getSocName() {
        return socName;
    }
}
