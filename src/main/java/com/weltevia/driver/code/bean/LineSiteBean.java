/*
 * Wraps a String code, message and timestamp around a list of site records.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class LineSiteBean {

    /**
     * code : 1
     * message : 请求成功
     * timestamp : 1683531813760
     */

    public String code;
    public String message;
    public String timestamp;
    public List<DataDTO> data;

    /**
     * Coordinates are doubles here, unlike the String lat and lng in SiteUpdateBean. To order
     * sites, sort by the int displayOrder, since nothing here sorts the list.
     */
    public static class DataDTO {
        /**
         * displayOrder : 0
         * lat : 39.56329
         * lineId : 0
         * lng : 116.541928
         * mileage : 0.0
         * siteId : 50010231
         * takeTime : 0
         * type : 1
         */

        public int displayOrder;
        public double lat;
        public int lineId;
        public double lng;
        public double mileage;
        public int siteId;
        public String siteName;
        public int takeTime;
        public int type;
    }
}
