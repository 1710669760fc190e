/*
 * Holds one chat message as text fields; only showTime has a setter.
 */
package com.soltedor.org.talk.model;

/**
 * 一条聊天消息 (XML getMessageList). userId 发送人; msgContent 可含表情代码;
 * showTime 客户端用: "0" 显示时间行.
 */
public class MsgModel {

    private String messageId;
    private String userId;
    private String userHead;
    private String msgContent;
    private String msgRegtime;
    private String showTime;

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgRegtime() {
        return msgRegtime;
    }

    public String getShowTime() {
        return showTime;
    }

    /**
     * showTime is decided on the client after the list is loaded, so this setter lets the list
     * code mark which messages get a time row.
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
