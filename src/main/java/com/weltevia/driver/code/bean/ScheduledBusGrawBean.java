/*
 * Holds one page of scheduled lines: an envelope with public fields and a lineList of rows. Each
 * row carries car state and number, start date and time, a face-check flag and the two end stops.
 * Rows are read through getters, and titleDes is the only value that can change after parsing.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of scheduled lines (camelCase API). Rows have the shape of MonthScheduledBusNoGrawInfo.
 */
public class ScheduledBusGrawBean implements Serializable {

    public String code;
    public String message;
    public DataDTO data;

    public static class DataDTO implements Serializable {

        public List<LineListDTO> lineList;

        /**
         * titleDes is set by the adapter as the day header text; the server does not send it.
         */
        public static class LineListDTO implements Serializable {

            /**
             * Numeric, unlike the string status of the shift-detail bean; an absent value reads as
             * 0.
             */
            private int carStatus;
            private String carNumber;
            private String startDate;
            private String startTime;
            /**
             * A primitive int flag, so a missing key reads as 0 rather than null.
             */
            private int canFaceCheck;
            private SiteInfo startSiteInfo;
            private SiteInfo endSiteInfo;
            private String titleDes;

            public int getCarStatus() {
                return carStatus;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getStartTime() {
                return startTime;
            }

            public int getCanFaceCheck() {
                return canFaceCheck;
            }

            public SiteInfo getStartSiteInfo() {
                return startSiteInfo;
            }

            public SiteInfo getEndSiteInfo() {
                return endSiteInfo;
            }

            public String getTitleDes() {
                return titleDes;
            }

            /**
             * The row's only setter, so header text is the one thing display code can change on a
             * parsed row.
             */
            public void setTitleDes(String titleDes) {
                this.titleDes = titleDes;
            }
        }
    }
}
