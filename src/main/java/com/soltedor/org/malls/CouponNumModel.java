/*
 * Serializable holder for two string fields, rt and count, that are read and written only through
 * plain getters and setters.
 */
package com.soltedor.org.malls;

import java.io.Serializable;

public class CouponNumModel implements Serializable {
    private String rt;
    private String count;
    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
