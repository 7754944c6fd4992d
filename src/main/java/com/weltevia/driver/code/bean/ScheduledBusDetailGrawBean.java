/*
 * Maps the shift-detail answer: an envelope of code and message around one shift, whose stops sit
 * in sites. All fields are filled by parsing and read through getters. A missing data key leaves
 * data null, so check it before use.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the shift detail request. code is a string, "0" on success. status is "1" ready,
 * "2" running, "3" finished. Sites are in route order, first and last being start and end.
 */
public class ScheduledBusDetailGrawBean implements Serializable {

    private String code;
    private String message;
    private DataDTO data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {

        private String shiftId;
        private String lineCode;
        private String status;
        private String carNo;
        private String startDate;
        private String startTime;
        /**
         * Minutes the run takes.
         */
        private int takeTime;
        /**
         * Primitive booleans, so an absent key reads as false, never null.
         */
        private boolean supportReservation;
        private boolean needVehicleInspection;
        /**
         * Order carries meaning here: index 0 is the start and the last index is the end, so
         * sorting the list would break that.
         */
        private List<SitesDTO> sites;

        public String getShiftId() {
            return shiftId;
        }

        public String getLineCode() {
            return lineCode;
        }

        public String getStatus() {
            return status;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTakeTime() {
            return takeTime;
        }

        public boolean isSupportReservation() {
            return supportReservation;
        }

        public boolean isNeedVehicleInspection() {
            return needVehicleInspection;
        }

        public List<SitesDTO> getSites() {
            return sites;
        }

        /**
         * type 1 marks a drop-off-only stop, which the ticket link skips.
         */
        public static class SitesDTO implements Serializable {

            private String siteId;
            private String siteName;
            /**
             * Coordinates are doubles here, whereas the snake_case beans carry lat and lng as
             * strings.
             */
            private double lat;
            private double lng;
            /**
             * An absent type reads as 0, which is not the drop-off-only value 1.
             */
            private int type;

            public String getSiteId() {
                return siteId;
            }

            public String getSiteName() {
                return siteName;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public int getType() {
                return type;
            }
        }
    }
}
