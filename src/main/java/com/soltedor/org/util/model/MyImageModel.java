/*
 * Serializable holder for one photo wall entry: photoCount, photoUrl, regTime, photoWall and
 * regDate. All are kept as strings through getters and setters, with no parsing, formatting or
 * validation.
 */
package com.soltedor.org.util.model;

import java.io.Serializable;

/**
 * <p><b>图片墙实体</b></p>
 */
public class MyImageModel implements Serializable {
	/**
	 * Fixed serialization version; altering it breaks deserialization of instances written before
	 * the change.
	 */
	private static final long serialVersionUID = 1625062496540204889L;
    private String photoCount;
    private String photoUrl;
    private String regTime;
    private String photoWall;
    private String regDate;
    /**
     * The count is held as a string, so callers must parse it themselves; no numeric check happens
     * here.
     */
    public String getPhotoCount() {
        return photoCount;
    }
    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }
    public String getPhotoUrl() {
        return photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    public String getRegTime() {
        return regTime;
    }
    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }
    public String getPhotoWall() {
        return photoWall;
    }
    public void setPhotoWall(String photoWall) {
        this.photoWall = photoWall;
    }
    public String getRegDate() {
        return regDate;
    }
    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
