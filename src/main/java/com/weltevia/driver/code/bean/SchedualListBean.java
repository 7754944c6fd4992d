/*
 * Models a response whose data wraps a private list of line entries reached through a getter and
 * setter.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

/**
 * 排班车辆列表
 */
public class SchedualListBean {
    /**
     * An int here, unlike the string code in the other response beans, so comparisons use numbers.
     */
    public int code; //200或其他数字
    public DataDTO data;
    public String message;
    public String timestamp;

    public static class DataDTO {
        private List<MonthScheduledBusNoGrawInfo> lineList;

        public List<MonthScheduledBusNoGrawInfo> getLineList() {
            return lineList;
        }

        public void setLineList(List<MonthScheduledBusNoGrawInfo> mLineList) {
            lineList = mLineList;
        }
    }
}
