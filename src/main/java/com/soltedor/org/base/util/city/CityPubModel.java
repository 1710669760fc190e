package com.soltedor.org.base.util.city;

import java.io.Serializable;

/**
 * 城市: firstName is the sort letter ("@" sorts first, "#" last); state "0" makes the choice
 * screen answer with result code 3.
 */
public class CityPubModel implements Serializable {

    private String firstName;
    private String cityName;
    private String cityCode;
    private String state;

    public String getFirstName() {
        return firstName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getState() {
        return state;
    }
}
