/*
 * Holds a paged response whose rows each pair a driver and a vehicle with one credential record:
 * its type, validity end, upload flag and audit state. The envelope carries code and message, and
 * data carries the page number and the row list. Every nested class implements Serializable, so
 * the whole tree can pass through Java serialization.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class GetCarSignCardEndBean implements Serializable {


    public String code;
    public String message;
    public DataDTO data;
    public static class DataDTO implements Serializable {
        public int pageNum;
        public List<RowsDTO> rows;
        public static class RowsDTO implements Serializable {
            /**
             * organizationId is an int, while the vehicle, driver, reminder and credential ids are
             * Strings, so those compare with equals, not ==.
             */
            public int organizationId;
            public String organizationName;
            public int status;//状态
            public String driverName;
            public String reminderDate;
            public String vehicleId;
            public String reminderId;
            public String showTime;
            public String plate;
            public boolean isFirstMonthData ;
            public String driverMobile;
            public String credentialsId;
            public int auditStatus;//审批状态
            public String auditStatusDesc;
            public String validityEnd; //证件截止时间
            public String driverId;
            public boolean uploadStatus; //上传状态
            public String credentialsTypeId;
            public String credentialsTypeName;
            public String processInstanceId;
        }
    }
}
