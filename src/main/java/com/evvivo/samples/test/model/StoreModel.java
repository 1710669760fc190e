/*
 * One store row plus values measured from a chosen starting point; unlike the area and beacon
 * models it implements neither Parcelable nor Serializable, so it cannot be placed in an Intent
 * extra.
 */
package com.evvivo.samples.test.model;

/**
 * 店铺 (td_store 一行); rato/random_height/dis/result_x/result_y 由 DBCaseManager 按起点算出.
 */
public class StoreModel {

    public int id;
    public int storeId;
    public String storeName;
    public int floorNum;
    public String floorName;
    public String phone;
    public String storeDesc1;
    public String storeDesc2;
    public String storeDesc3;
    public String logo;
    public String background;
    public int areaId;
    public String areaName;
    public double x;
    public double y;

    // 相对起点: 角度, 显示高度, 距离 (格式化字符串), 偏移
    public int rato;
    public int random_height;
    public String dis;
    public double result_x;
    public double result_y;

    public int getAreaId() {
        return areaId;
    }
}
