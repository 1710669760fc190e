package com.soltedor.org.achievement.model;

/**
 * 成就: one achievement of the member, shaped like task.JobsModel.
 * status 0 = 未解锁, 1 = 已解锁; targetPre is the reached fraction (0.5 = 50%).
 */
public class NotReachedModel {

    public String achName;
    public String achDesc;
    public long targetValue;
    public long currentValue;
    public double targetPre;
    public int status;
    public String updateTime;

    public String getAchName() {
        return achName;
    }

    public String getAchDesc() {
        return achDesc;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public double getTargetPre() {
        return targetPre;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
