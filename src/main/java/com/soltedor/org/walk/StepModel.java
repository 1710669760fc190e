package com.soltedor.org.walk;

/**
 * 今日步数: the server's total for today after an upload.
 */
public class StepModel {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
