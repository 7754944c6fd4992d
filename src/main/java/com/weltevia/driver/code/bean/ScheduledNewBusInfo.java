/*
 * Holds the running line's state: its start date, the car's status and its stops. The start and
 * end stops carry a name, coordinates and a start time, and the stops between carry an id and
 * coordinates. Everything is filled by parsing and read through getters.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * line_info of get_current_line: the line's stops and the car's state on it. car_status is a
 * string ("1" ready, "2" running); lat and lng come as strings and are parsed by the callers.
 */
public class ScheduledNewBusInfo implements Serializable {

    /**
     * Compare with string equality; "1" here and the int 1 of ScheduledBusInfo are not
     * interchangeable.
     */
    private String car_status;
    private String start_date;
    /**
     * Start and end have separate types even though their fields match, so code written for one
     * does not accept the other.
     */
    private StartSiteInfoBean start_site_info;
    private EndSiteInfoBean end_site_info;
    /**
     * Null when the server sends no sites, so check before iterating.
     */
    private List<SiteListBean> site_list;

    public String getCar_status() {
        return car_status;
    }

    public String getStart_date() {
        return start_date;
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
        private String lat;
        private String lng;
        /**
         * Each end stop has its own start_time, in addition to the line's start_date.
         */
        private String start_time;

        public String getName() {
            return name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getStart_time() {
            return start_time;
        }
    }

    public static class EndSiteInfoBean implements Serializable {

        private String name;
        private String lat;
        private String lng;
        private String start_time;

        public String getName() {
            return name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getStart_time() {
            return start_time;
        }
    }

    public static class SiteListBean implements Serializable {

        /**
         * Same name and type as the site_id column stored in CarSiteRange.
         */
        private String site_id;
        private String lat;
        private String lng;

        public String getSite_id() {
            return site_id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
