package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * Holds the two parts of get_trip_over_info, which CharteredNewBusOtherBean carries as
 * order_info and scheduling_info.
 */
public class CharteredNewBusOtherInfo implements Serializable {

    /**
     * scheduling_type: "1" one way, "2" round trip, "3" whole day.
     */
    public static class OrderInfoBean implements Serializable {

        private String start_place_detail;
        private String end_place_detail;
        private String scheduling_type;
        private String start_date;
        private String start_time;

        public String getStart_place_detail() {
            return start_place_detail;
        }

        public String getEnd_place_detail() {
            return end_place_detail;
        }

        public String getScheduling_type() {
            return scheduling_type;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_time() {
            return start_time;
        }
    }

    /**
     * Hours, kilometres and price, each shown as sent.
     */
    public static class SchedulingInfoBean implements Serializable {

        private String use_time;
        private String use_mileage;
        private String price;

        public String getUse_time() {
            return use_time;
        }

        public String getUse_mileage() {
            return use_mileage;
        }

        public String getPrice() {
            return price;
        }
    }
}
