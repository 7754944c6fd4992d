/*
 * Builds a paged request for clock-in records through chained setters and declares the shape of
 * the reply. setPageSize, setPageIndex and setId each store one value and return this, so they can
 * be called in any order before the request is used. ClockListBean wraps DataDTO, whose rows hold
 * each record's server fields plus type, isFirstMonthData and monthDes, which are reached through
 * accessors.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class ClockListApi implements IRequestApi {
    private String pageSize;
    private String pageNum;
    private String id;



    public ClockListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The page index is stored in pageNum, so setPageIndex(2) leaves pageNum at "2".
     */
    public ClockListApi setPageIndex(String pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ClockListApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return HttpAddress.GET_CLOCK_LIST ;
    }


    public static class ClockListBean implements Serializable {

        public String code;
        public String message;
        public DataDTO data;
        public String timestamp;

        public static class DataDTO {
            public int pageNum;

            public int totalCount;
            public List<RowsDTO> rows;

            public static class RowsDTO {

                public int driverId;
                public String updateTime;
                public String driverName;
                public String year;

                /**
                 * year is public and also has a getter and setter, so direct access and bean-style
                 * access reach the same field.
                 */
                public String getYear() {
                    return year;
                }

                public void setYear(String year) {
                    this.year = year;
                }

                public String month;
                public int organizationId;
                public int alert;
                public double temperature;
                public String deviceId;
                public String carNo;
                public String clockDate;


                /**
                 * type starts at 0 and keeps that value unless a setter call or the parsed data
                 * supplies another.
                 */
                private int type = 0;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * isFirstMonthData and monthDes are private, so code outside reaches them only
                 * through the accessors below.
                 */
                private boolean isFirstMonthData;
                private String monthDes;

                public String getMonthDes() {
                    return monthDes;
                }

                public void setMonthDes(String monthDes) {
                    this.monthDes = monthDes;
                }

                public boolean isFirstMonthData() {
                    return isFirstMonthData;
                }

                public void setFirstMonthData(boolean firstMonthData) {
                    isFirstMonthData = firstMonthData;
                }
            }
        }
    }
}
