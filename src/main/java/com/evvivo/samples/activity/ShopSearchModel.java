package com.evvivo.samples.activity;

/**
 * AR 店铺搜索的一行 (selectStore 回复的 item): 店名.
 */
public class ShopSearchModel {

    private String storeName;

    public String getStoreName() {
        return storeName;
    }
}
