/*
 * Plain data holder for an advertisement's name, path and URL link. Each is a string kept exactly
 * as given, with a getter and setter and no validation.
 */
package com.soltedor.org.util.model;

/**
 * <p>
 * <b>广告实体类</b>
 * </p>
 */
public class Adver {
    /**
     * 广告名称
     */
    private String advName;
    /**
     * 广告路径
     */
    private String advPath;
    /**
     * URL链接
     */
    private String advURL;

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public String getAdvPath() {
        return advPath;
    }

    public void setAdvPath(String advPath) {
        this.advPath = advPath;
    }

    public String getAdvURL() {
        return advURL;
    }

    /**
     * Stores the link unchanged; null or malformed values are accepted as they are.
     */
    public void setAdvURL(String advURL) {
        this.advURL = advURL;
    }

}
