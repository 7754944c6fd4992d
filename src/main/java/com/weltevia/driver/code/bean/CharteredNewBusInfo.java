package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * chartered_sch of get_cur_chartered_sch. Every field comes as a string; the coordinates are
 * degrees times 1000000, which the callers parse.
 */
public class CharteredNewBusInfo implements Serializable {

    private String tripStatus;
    private String trip_type;
    private String carname;
    private String car_no;
    private String car_number;
    private String passenger_count;
    private String start_date;
    private String start_time;
    private String start_place_detail;
    private String end_place_detail;
    private String start_lat;
    private String start_lng;
    private String end_lat;
    private String end_lng;
    private String contact_name;
    private String contact_mobile;
    private String remark;

    public String getTripStatus() {
        return tripStatus;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public String getCarname() {
        return carname;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCar_number() {
        return car_number;
    }

    public String getPassenger_count() {
        return passenger_count;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStart_place_detail() {
        return start_place_detail;
    }

    public String getEnd_place_detail() {
        return end_place_detail;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public String getStart_lng() {
        return start_lng;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_lng() {
        return end_lng;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public String getRemark() {
        return remark;
    }
}
