/*
 * Builds a paged query for clock records and models the reply. Each fluent setter stores one value
 * and returns the same object, so calls can be chained in any order. logContent can sit anywhere
 * in that chain, because it only writes the current values to the error log and returns the
 * object. getApi always returns the HttpAddress.MANAGE_CLOCK constant. ManageClockBean mirrors the
 * reply: code, message and timestamp wrap a DataDTO holding a total count, a page number and a
 * list of RowsDTO records.
 */
package com.weltevia.driver.httputils.request;

import android.util.Log;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class ManageClockApi implements IRequestApi {
    private String pageSize;
    private String pageNum;
    private String organizationId;
    private String driverName;
    private String alert;
    private String clockDate;

    @Override
    public String getApi() {
        return HttpAddress.MANAGE_CLOCK;
    }

    /**
     * Writes every query field at error level under one tag and returns this, so it can be
     * chained. Fields that were never set print as "null".
     */
    public ManageClockApi logContent() {
        Log.e("测试: ", "pageSize=" + pageSize);
        Log.e("测试: ", "pageNum=" + pageNum);
        Log.e("测试: ", "organizationId=" + organizationId);
        Log.e("测试: ", "alert=" + alert);
        Log.e("测试: ", "clockDate=" + clockDate);
        Log.e("测试: ", "driverName=" + driverName);

        return this;
    }

    public ManageClockApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The value is stored in pageNum, so the setter name and the field name differ.
     */
    public ManageClockApi setPageIndex(String pageIndex) {
        this.pageNum = pageIndex;
        return this;
    }

    /**
     * Stores the value in clockDate.
     */
    public ManageClockApi setTime(String time) {
        this.clockDate = time;
        return this;
    }

    /**
     * Stores the value in organizationId.
     */
    public ManageClockApi setDepartmentId(String departmentId) {
        this.organizationId = departmentId;
        return this;
    }

    /**
     * Stores the value in driverName.
     */
    public ManageClockApi setName(String name) {
        this.driverName = name;
        return this;
    }

    public ManageClockApi setAlert(String alert) {
        this.alert = alert;
        return this;
    }

    public static class ManageClockBean implements Serializable {

        public String code;
        public String message;
        public DataDTO data;
        public String timestamp;

        public static class DataDTO {

            public int totalCount;
            public int pageNum;
            public List<RowsDTO> rows;

            public static class RowsDTO {

                public String deviceId;
                public String driverName;
                public String clockDate;
                public String month;
                public String year;
                public double temperature;
                public String updateTime;
                public String carNo;
                public int driverId;
                public int organizationId;
                public int alert;

                /**
                 * type, monthDes and isFirstMonthData are private and reached only through the
                 * accessors below. type starts at 0, and the other two stay null and false until
                 * set.
                 */
                private int type = 0;
                private String monthDes;
                private boolean isFirstMonthData;

                public String getYear() {
                    return year;
                }

                public void setYear(String year) {
                    this.year = year;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getMonthDes() {
                    return monthDes;
                }

                public void setMonthDes(String monthDes) {
                    this.monthDes = monthDes;
                }

                public boolean isFirstMonthData() {
                    return isFirstMonthData;
                }

                public void setFirstMonthData(boolean isFirstMonthData) {
                    this.isFirstMonthData = isFirstMonthData;
                }
            }
        }
    }
}
