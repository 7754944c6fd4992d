package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_holiday_info: the approvers of a leave application.
 */
public class DriverInfoNew implements Serializable {

    private List<ApplyUserListBean> apply_user_list;

    public List<ApplyUserListBean> getApply_user_list() {
        return apply_user_list;
    }

    /**
     * Sent back as JSON with the application, so it keeps the names the server uses.
     */
    public static class ApplyUserListBean implements Serializable {

        private String teamName;
        private String employeeName;

        public String getTeamName() {
            return teamName;
        }

        public String getEmployeeName() {
            return employeeName;
        }
    }
}
