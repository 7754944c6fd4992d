/*
 * Keeps two nested types of CharteredNewBusOtherInfo, an OrderInfoBean and a SchedulingInfoBean,
 * as separate top-level fields. Each has its own getter and setter, both start null, and nothing
 * links one to the other.
 */
package com.weltevia.driver.code.bean;

public class CharteredNewBusOtherBean {

    private CharteredNewBusOtherInfo.OrderInfoBean order_info;
    private CharteredNewBusOtherInfo.SchedulingInfoBean scheduling_info;

    public CharteredNewBusOtherInfo.OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(CharteredNewBusOtherInfo.OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public CharteredNewBusOtherInfo.SchedulingInfoBean getScheduling_info() {
        return scheduling_info;
    }

    public void setScheduling_info(CharteredNewBusOtherInfo.SchedulingInfoBean scheduling_info) {
        this.scheduling_info = scheduling_info;
    }



}
