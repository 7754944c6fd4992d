/*
 * Response envelope for a paged list of shift schedule rows: code, message and timestamp sit
 * beside a data block with the page number, total count and the rows. Each row names a driver,
 * car, shift, start date and time and ticket counts, plus two organization references that share
 * one nested type. Only rows and organizations implement Serializable, so a row can be passed on
 * its own while the envelope cannot.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class SchedualManagerListBean {

    public String code;
    public String message;
    public String timestamp;
    public DataDTO data;

    public static class DataDTO {

        public int pageNum;
        public int totalCount;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable {

            public String id;
            public String startDate;
            public String shiftId;
            public OrganizationDTO organization;
            public String startTime;
            public int lineType;
            public String carNo;
            public String driverMobile;
            public String lineTypeLabel;
            public String driverId;
            public int buyNumber;
            /**
             * useEnterprise reuses OrganizationDTO, so its type and icon are untyped Object values
             * like those of organization.
             */
            public OrganizationDTO useEnterprise;
            public String driverName;
            public int remainTicketNumber;
            public int source;
            public String shiftName;

            public static class OrganizationDTO implements Serializable{

                public Object type;
                public int id;
                public String name;
                public Object icon;
            }
        }
    }
}
