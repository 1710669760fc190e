package com.soltedor.org.photowall.model;

/**
 * 照片墙标签 (getRcmdLable / getSearchLable); the names keep the server's spelling "lable".
 */
public class TicketModel {

    private String lableId;
    private String lableName;

    public String getLableId() {
        return lableId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }
}
