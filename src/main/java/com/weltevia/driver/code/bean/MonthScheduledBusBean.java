package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class MonthScheduledBusBean implements Serializable{

    /**
     * Null until set, so check before iterating.
     */
    private List<MonthScheduledBusInfo> scheduling_list;

    public List<MonthScheduledBusInfo> getScheduling_list() {
        return scheduling_list;
    }

    public void setScheduling_list(List<MonthScheduledBusInfo> scheduling_list) {
        this.scheduling_list = scheduling_list;
    }




}
