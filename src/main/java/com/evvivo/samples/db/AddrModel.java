/*
 * Holds one store joined with its beacon. StepDBManager fills every field except distance and
 * roate through the setters; those two are written later as text. toString prints the ids,
 * coordinates, floor, name and the two derived values, but not logo, address, phone, descriptions
 * or background.
 */
package com.evvivo.samples.db;

/**
 * 一个带信标的店铺位置 (StepDBManager 的查询行): 信标 b_id/b_minor, 店铺坐标 x/y,
 * type 楼层, remark 店名; distance/roate 由 AR 页按用户位置算出后写入.
 */
public class AddrModel {

    /**
     * td_beacon.id of the matched beacon.
     */
    private int b_id;
    /**
     * Beacon minor as text; it is the join key between td_store and td_beacon.
     */
    private String b_minor;
    private int x;
    private int y;
    /**
     * td_store.floor_num; queryByType filters on this value.
     */
    private int type;
    /**
     * td_store.store_name, the field the name searches match.
     */
    private String remark;
    private int store_id;
    private String logo;
    /**
     * Floor name and area name joined by a space; a missing area yields "F1 " with a trailing
     * space, a missing floor name makes the whole value null.
     */
    private String address;
    private String phone;
    private String desc1;
    private String desc2;
    private String desc3;
    private String background;
    /**
     * Only written here; it is read back through toString.
     */
    private String distance;
    private String roate;

    public int getB_id() {
        return b_id;
    }

    public void setB_id(int b_id) {
        this.b_id = b_id;
    }

    public String getB_minor() {
        return b_minor;
    }

    public void setB_minor(String b_minor) {
        this.b_minor = b_minor;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Takes the text form; no numeric check happens here.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRoate() {
        return roate;
    }

    public void setRoate(String roate) {
        this.roate = roate;
    }

    @Override
    public String toString() {
        return "AddrModel{b_id=" + b_id + ", b_minor=" + b_minor + ", x=" + x + ", y=" + y + ", type=" + type
                + ", remark=" + remark + ", store_id=" + store_id + ", distance=" + distance + ", roate=" + roate + "}";
    }
}
