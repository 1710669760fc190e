package com.soltedor.org.shop.model;

import com.soltedor.org.base.model.pub.PubModel;

/**
 * 商户分类 (getStorecategorys). A PubModel, so it stands in the filter lists beside floors and
 * select types: getId()/getName() give cateId/cateName.
 */
public class ShopCategoryModel extends PubModel {

    /**
     * 分类ID
     */
    private String cateId;

    /**
     * 分类名称
     */
    private String cateName;

    /**
     * 分类的广告类型
     */
    private String bannerType;

    public ShopCategoryModel() {
    }

    public ShopCategoryModel(String cateId, String cateName) {
        super(cateName, cateId);
        this.cateId = cateId;
        this.cateName = cateName;
    }

    @Override
    public String getId() {
        return cateId;
    }

    @Override
    public String getName() {
        return cateName;
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getBannerType() {
        return bannerType;
    }
}
