package com.soltedor.org.walk;

/**
 * 足迹: one day's step total (count from StepModel).
 */
public class MyFootModel extends StepModel {

    private String date;

    public String getDate() {
        return date;
    }
}
