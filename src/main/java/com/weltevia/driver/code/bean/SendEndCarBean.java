/*
 * Paged response of trips, each row naming a driver, organization, shift, start date and time, a
 * status code with its description and a display time. Envelope, data and rows all implement
 * Serializable, so a row can be handed over by itself. It carries no total count or timestamp.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class SendEndCarBean implements Serializable {

    public String code;
    public String message;
    public DataDTO data;

    public static class DataDTO implements Serializable{

        public int pageNum;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable{

            public String driverName;
            public String organizationName;
            public int organizationId;
            public String showTime;
            public String driverMobile;
            public String startDate;
            public String startTime;
            public int tripId;
            public int status;
            public String statusDesc;
            /**
             * Boolean kept per row; nothing here sets or reads it.
             */
            public boolean isFirstMonthData;
            public String shiftName;
            public int driverId;
            public int ownerEnterpriseId;
        }
    }
}
