package com.soltedor.org.park.model;

/**
 * 我的车辆: one plate the member saved (car/getMemberCar).
 */
public class AddcarModel {

    /**车牌号*/
    private String carNumber;

    public String getCarNumber() {
        return carNumber;
    }
}
