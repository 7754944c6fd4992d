/*
 * Holds two lists of the same MonthCharteredBusInfo type, schedule_list and schedule_over_list.
 * Nothing here keeps them disjoint or moves items between them, and the getters return the stored
 * lists themselves, so changes made through them alter this object.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class MonthCharteredBusBean implements Serializable{


    private List<MonthCharteredBusInfo> schedule_list;
    private List<MonthCharteredBusInfo> schedule_over_list;


    public List<MonthCharteredBusInfo> getSchedule_list() {
        return schedule_list;
    }

    public List<MonthCharteredBusInfo> getSchedule_over_list() {
        return schedule_over_list;
    }

    public void setSchedule_list(List<MonthCharteredBusInfo> schedule_list) {
        this.schedule_list = schedule_list;
    }

    public void setSchedule_over_list(List<MonthCharteredBusInfo> schedule_over_list) {
        this.schedule_over_list = schedule_over_list;
    }

}
