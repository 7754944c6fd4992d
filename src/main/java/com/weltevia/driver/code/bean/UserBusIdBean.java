/*
 * Holds the choices offered for a maintenance application: the cars the driver may pick and its
 * approvers. Both lists are filled by parsing and read through getters. The nested types match
 * ParkingReportInfo's field for field, but they are distinct types.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_car_no_by_id: the driver's cars and the approvers of a maintenance application.
 */
public class UserBusIdBean implements Serializable {

    private List<CarNoListBean> car_no_list;
    private List<ApplyUserListBean> apply_user_list;

    public List<CarNoListBean> getCar_no_list() {
        return car_no_list;
    }

    public List<ApplyUserListBean> getApply_user_list() {
        return apply_user_list;
    }

    public static class CarNoListBean implements Serializable {

        /**
         * A camelCase key, which must match the JSON exactly to be filled.
         */
        private String carNo;

        public String getCarNo() {
            return carNo;
        }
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
