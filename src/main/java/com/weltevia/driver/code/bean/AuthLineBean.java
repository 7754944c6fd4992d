/*
 * Model for a list of authorized routes: each route has an id, name, type code with description,
 * and its ordered sites. Each site carries mileage, takeTime, a type and coordinates.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

/**
 * 认证线路
 */
public class AuthLineBean {

    public String code;
    public String message;
    public String timestamp;
    public List<DataDTO> data;

    public static class DataDTO {

        public String id;
        public String lineName;
        public int lineType;
        public String lineTypeDesc;
        public List<LineSitesDTO> lineSites;

        public static class LineSitesDTO {

            /**
             * Typed as Object, so the parser keeps whatever JSON type arrives.
             */
            public Object displayOrder;
            public String lineId;
            public String siteId;
            public double mileage;
            public int takeTime;
            public String siteName;
            public int type;
            //经纬度
            public double lat = 0;
            public double lng = 0;
        }
    }
}
