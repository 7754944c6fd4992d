/*
 * Holds the settlement view of one order: its places, start date and time, final amount and type,
 * plus the trips driven under it. The order part and each trip are read-only nested types filled
 * by parsing.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_sch_over_info: the order and the trips driven on it.
 */
public class PayTheBalanceBean implements Serializable {

    private OrderInfoBean order_info;
    private List<TripInfoListBean> trip_info_list;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public List<TripInfoListBean> getTrip_info_list() {
        return trip_info_list;
    }

    /**
     * scheduling_type: "1" one way, "2" round trip, "3" whole day.
     */
    public static class OrderInfoBean implements Serializable {

        private String start_place_detail;
        private String end_place_detail;
        private String start_date;
        private String start_time;
        /**
         * Taken as sent; nothing here adds the trip prices into it.
         */
        private String final_amount;
        private String scheduling_type;

        public String getStart_place_detail() {
            return start_place_detail;
        }

        public String getEnd_place_detail() {
            return end_place_detail;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getFinal_amount() {
            return final_amount;
        }

        public String getScheduling_type() {
            return scheduling_type;
        }
    }

    public static class TripInfoListBean implements Serializable {

        /**
         * The only numeric field, so a missing key reads as 0 rather than null.
         */
        private int use_mileage;
        private String use_time;
        /**
         * price and use_time stay strings, so any total across trips needs each entry parsed
         * first.
         */
        private String price;

        public int getUse_mileage() {
            return use_mileage;
        }

        public String getUse_time() {
            return use_time;
        }

        public String getPrice() {
            return price;
        }
    }
}
