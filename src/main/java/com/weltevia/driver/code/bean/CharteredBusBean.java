/*
 * Wraps the chartered_sch_list list of MonthCharteredBusInfo, the same item type
 * MonthCharteredBusBean uses, behind a getter and setter that store the list reference as given.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CharteredBusBean implements Serializable{

    List<MonthCharteredBusInfo> chartered_sch_list;


    public List<MonthCharteredBusInfo> getChartered_sch_list() {
        return chartered_sch_list;
    }

    public void setChartered_sch_list(List<MonthCharteredBusInfo> chartered_sch_list) {
        this.chartered_sch_list = chartered_sch_list;
    }
}
