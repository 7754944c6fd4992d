/*
 * Holds a paged list of driver credential reminders. Each row has the audit status text,
 * credential ids and type, driver, organization, plate, reminder date and id, validity end,
 * status, upload status and isFirstMonthData. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class DriverCardEndListBean implements Serializable
{


    public String code;
    public DataDTO data;
    public String timestamp;
    public String message;

    public static class DataDTO implements Serializable
    {


        public int pageNum;
        public int totalCount;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable
        {


            public String auditStatusDesc;
            public String credentialsId;
            public String credentialsTypeId;
            public String credentialsTypeName;
            public String driverId;
            public String driverMobile;
            public String driverName;

            public String organizationName;
            public String plate;
            public String reminderDate;
            public String reminderId;
            public String validityEnd;
            public int organizationId;
            /**
             * status is an int and uploadStatus a boolean; when never set they read as 0 and
             * false.
             */
            public int status;
            public boolean uploadStatus;
            public boolean isFirstMonthData;
        }
    }
}
