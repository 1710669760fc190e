package com.soltedor.org.community.model;

/**
 * 缴费单位: a company property fees are paid to (property/getPropertyPayCompany). The picker shows
 * its name.
 */
public class CompanyModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
