package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_holiday_list.
 */
public class HolidayListInfo implements Serializable {

    private List<HolidayListBean> holiday_list;

    public List<HolidayListBean> getHoliday_list() {
        return holiday_list;
    }

    /**
     * status: "0" pending, "1" approved, anything else rejected.
     */
    public static class HolidayListBean implements Serializable {

        private String id;
        private String holiday_type;
        private String start_time;
        private String end_time;
        private String reason;
        private String approve_name;
        private String approve_depart;
        private String status;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getHoliday_type() {
            return holiday_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getReason() {
            return reason;
        }

        public String getApprove_name() {
            return approve_name;
        }

        public String getApprove_depart() {
            return approve_depart;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
