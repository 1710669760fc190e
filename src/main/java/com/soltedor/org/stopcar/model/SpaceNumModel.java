/*
 * Pairs an rt result string with a space count string, both private text fields with plain
 * accessors.
 */
package com.soltedor.org.stopcar.model;

import java.io.Serializable;

public class SpaceNumModel implements Serializable {

    private String rt;
    private String spaceNum;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getSpaceNum() {
        return spaceNum;
    }

    public void setSpaceNum(String spaceNum) {
        this.spaceNum = spaceNum;
    }
}
