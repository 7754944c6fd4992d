/*
 * Describes one line of the day: its ids, code, car state, start time, face-check flag, the two
 * end stops and the stops between. Start, end and intermediate stops are separate nested types,
 * all read-only after parsing, and every coordinate is a string.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One line of get_day_line_list. car_status is numeric: 1 waiting, 2 departed, anything else
 * collected. Passed between screens as the Serializable "data" extra.
 */
public class ScheduledBusInfo implements Serializable {

    private String tog_line_id;
    private String trip_id;
    private String line_code;
    /**
     * Primitive int, so a missing car_status reads as 0 and falls under the collected case of the
     * rule above.
     */
    private int car_status;
    private String car_number;
    private String start_time;
    /**
     * Boxed, so it is null when the server leaves it out; check before comparing.
     */
    private Integer can_face_check;
    /**
     * Start and end stops have the same fields but distinct types, so one cannot be assigned to
     * the other.
     */
    private StartSiteInfoBean start_site_info;
    private EndSiteInfoBean end_site_info;
    /**
     * Each entry holds coordinates only; no stop name or id comes with it.
     */
    private List<SiteListBean> site_list;

    public String getTog_line_id() {
        return tog_line_id;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public String getLine_code() {
        return line_code;
    }

    public int getCar_status() {
        return car_status;
    }

    public String getCar_number() {
        return car_number;
    }

    public String getStart_time() {
        return start_time;
    }

    public Integer getCan_face_check() {
        return can_face_check;
    }

    public StartSiteInfoBean getStart_site_info() {
        return start_site_info;
    }

    public EndSiteInfoBean getEnd_site_info() {
        return end_site_info;
    }

    public List<SiteListBean> getSite_list() {
        return site_list;
    }

    public static class StartSiteInfoBean implements Serializable {

        private String name;
        /**
         * Strings as sent; parse them to double before any distance or position math, and expect a
         * parse error on empty text.
         */
        private String lat;
        private String lng;

        public String getName() {
            return name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    public static class EndSiteInfoBean implements Serializable {

        private String name;
        private String lat;
        private String lng;

        public String getName() {
            return name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    public static class SiteListBean implements Serializable {

        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
