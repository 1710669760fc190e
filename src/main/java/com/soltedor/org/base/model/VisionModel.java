package com.soltedor.org.base.model;

/**
 * 版本检查结果 (version/getVersion).
 */
public class VisionModel {

    /**
     * 1 optional update, 2 forced update, anything else none
     */
    private int isUpdate;
    private String verDesc;
    /**
     * APK to download
     */
    private String url;

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getVerDesc() {
        return verDesc;
    }

    public String getUrl() {
        return url;
    }
}
