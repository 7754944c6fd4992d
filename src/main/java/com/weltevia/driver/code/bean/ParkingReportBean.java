/*
 * Holds the driver's list of parking entries. Each entry has only getters, so its values are only
 * those the parser writes. Entries are Serializable, so one can be passed on as a whole.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_location_apply_list: the driver's parking applications and reports.
 */
public class ParkingReportBean implements Serializable {

    private List<ApplyListBean> apply_list;

    public List<ApplyListBean> getApply_list() {
        return apply_list;
    }

    /**
     * type "0" is an application, anything else a report.
     */
    public static class ApplyListBean implements Serializable {

        private String id;
        /**
         * Kept as a string, so test it against "0" with equals rather than as a number.
         */
        private String type;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
