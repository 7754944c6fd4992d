package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_cur_holiday_info: the leave application and the approvals given on it.
 */
public class HolidayInfoNew implements Serializable {

    private HolidayInfoBean holiday_info;
    private List<HolidayApproveBean> holiday_approve;

    public HolidayInfoBean getHoliday_info() {
        return holiday_info;
    }

    public List<HolidayApproveBean> getHoliday_approve() {
        return holiday_approve;
    }

    /**
     * holiday_type: "0" personal, "1" sick, "2" marriage, "3" bereavement, "4" maternity.
     */
    public static class HolidayInfoBean implements Serializable {

        private String holiday_type;
        private String start_time;
        private String end_time;
        private String reason;
        private String create_time;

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

        public String getCreate_time() {
            return create_time;
        }
    }

    public static class HolidayApproveBean implements Serializable {

        private String apply_type;
        private String create_time;
        private String no_apply_reason;

        public String getApply_type() {
            return apply_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNo_apply_reason() {
            return no_apply_reason;
        }
    }
}
