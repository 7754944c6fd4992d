/*
 * Requests a vehicle's GPS track for a date from a fixed relative path. The car number and date
 * are set through chainable setters that return this. GpsTrailBean holds the reply as a list of
 * points with position, time, speed and direction, plus optional tip and alert markers.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

//gps轨迹接口
public class GpsTrailApi implements IRequestApi{
    private String carNo;
    private String date;

    public GpsTrailApi setCarNo(String carNo) {
        this.carNo = carNo;
        return this;
    }

    public GpsTrailApi setDate(String date) {
        this.date = date;
        return this;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/gps/history";
    }
    public static class GpsTrailBean implements Serializable {

        public int ret;
        public String server_time;
        public String msg;
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            public TipsBean tips;
            /**
             * Numeric fields use wrapper types, so a missing value stays null and must be checked
             * before unboxing; for example, check lat and lng before doing arithmetic on them.
             */
            public Integer direction;
            public Double lat;
            public Double lng;
            public String reportingTime;
            public Long reportingTimestamp;
            public String speed;
            public Boolean overSpeed;
            public Integer staticTime;
            public String carNo;
            public AlterTimeBean alter;

            public static class TipsBean implements Serializable {
                public String style;
                public String content;
            }

            public static class AlterTimeBean implements Serializable {
                public String color;
                public Boolean start;
            }
        }
    }
}
