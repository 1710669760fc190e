/*
 * Serializable holder pairing two strings, rt and calorie, each read and written through a getter
 * and setter without any conversion.
 */
package com.soltedor.org.util.model;

import java.io.Serializable;

public class Calorie implements Serializable {
    // 序列化
    private static final long serialVersionUID = -1925379047002395957L;
    private String rt;
    private String calorie;
    public String getRt() {
        return rt;
    }
    public void setRt(String rt) {
        this.rt = rt;
    }
    public String getCalorie() {
        return calorie;
    }
    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }
    /**
     * Exposes the fixed serialization version; changing that constant makes instances serialized
     * before the change fail to deserialize.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
