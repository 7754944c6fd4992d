/*
 * Holds three int counts and a line_list of ScheduledBusInfo behind getters and setters; nothing
 * ties the counts to the list's size.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fixed serialVersionUID keeps previously serialized instances readable after compatible class
 * changes; altering it makes those old streams fail with InvalidClassException.
 */
public class ScheduledBusBean implements Serializable{


    /**
     * sch_count : 21
     * total_count : 21
     * total_day : 15
     */
    private static final long serialVersionUID = -8949029442114495675L;
    private int sch_count;
    private int total_count;
    private int total_day;
    private List<ScheduledBusInfo> line_list;

    public int getSch_count() {
        return sch_count;
    }

    public void setSch_count(int sch_count) {
        this.sch_count = sch_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_day() {
        return total_day;
    }

    public void setTotal_day(int total_day) {
        this.total_day = total_day;
    }

    public List<ScheduledBusInfo> getLine_list() {
        return line_list;
    }

    public void setLine_list(List<ScheduledBusInfo> line_list) {
        this.line_list = line_list;
    }






}
