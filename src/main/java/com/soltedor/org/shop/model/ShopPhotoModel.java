/*
 * Holds one album picture as its thumbnail, its full-size image and a caption, read through
 * getters only, with no setters.
 */
package com.soltedor.org.shop.model;

/**
 * 商户相册图片 (selectStorePhoto).
 */
public class ShopPhotoModel {

    /**
     * 缩略图
     */
    private String thumbImg;

    /**
     * 原图
     */
    private String sourceImg;

    /**
     * 图片说明
     */
    private String name;

    public String getThumbImg() {
        return thumbImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getName() {
        return name;
    }
}
