/*
 * Serializable holder for three string values, days, photoCount and rt, each exposed through a
 * plain getter and setter with no conversion, checks or defaults.
 */
package com.soltedor.org.photowall.model;

import java.io.Serializable;

public class MinePhotoData implements Serializable {
    String days;
    String photoCount;
    String rt;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }
}
