/*
 * Holds a card's registration time and its report state code, read through getters only.
 */
package com.soltedor.org.more.model;

/**
 * 挂失状态 (reportCard/getReportCardInfo). reportState 0 已激活 1 已挂失
 */
public class ReportModel {
    public String regTime;
    public int reportState;

    public String getRegTime() {
        return regTime;
    }

    public int getReportState() {
        return reportState;
    }
}
