package com.soltedor.org.rank.model;

/**
 * 排名指数: type 0..4 one index (1..4 with the share of members it is above), 99 the total.
 */
public class RanKModel {

    public int type;
    public int value;
    public int overCount;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getOverCount() {
        return overCount;
    }
}
