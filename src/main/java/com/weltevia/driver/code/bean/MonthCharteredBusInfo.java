/*
 * Holds one list entry of the kind used by MonthCharteredBusBean and CharteredBusBean, as String
 * and int fields with getter and setter pairs; no method checks or converts any value.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class MonthCharteredBusInfo implements Serializable{

    /**
     * There are three separate status fields: status and status_name as Strings and sch_status as
     * an int. Setting one leaves the others unchanged, so a caller updating the state must set
     * each one it relies on.
     */
    private String status;
    /**
     * Date and time are split into the start_date and start_time Strings; combine them yourself if
     * a single moment is needed.
     */
    private String start_date;
    /**
     * An int, so a never-set value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sch_status;

    private String status_name;
    private String car_no;
    private String end_place_detail;
    private String start_place_detail;
    private String start_time;
    /**
     * The ids are Strings, so compare them with equals rather than ==.
     */
    private String sch_id;
    private String trip_id;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getEnd_place_detail() {
        return end_place_detail;
    }

    public void setEnd_place_detail(String end_place_detail) {
        this.end_place_detail = end_place_detail;
    }

    public String getStart_place_detail() {
        return start_place_detail;
    }

    public void setStart_place_detail(String start_place_detail) {
        this.start_place_detail = start_place_detail;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSch_status() {
        return sch_status;
    }

    public void setSch_status(int sch_status) {
        this.sch_status = sch_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getSch_id() {
        return sch_id;
    }

    public void setSch_id(String sch_id) {
        this.sch_id = sch_id;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }
}
