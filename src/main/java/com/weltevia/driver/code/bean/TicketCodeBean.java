/*
 * Response for a ticket code lookup; data holds the ticket identifier, hot word, mobile, start
 * date and time, take time, car number and the start and end sites.
 */
package com.weltevia.driver.code.bean;

public class TicketCodeBean {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO {

        public EndSiteDTO endSite;

        public String ticketIdentifier;
        public String startDate;

        public StartSiteDTO startSite;

        public String mobile;

        public String startTime;

        public String ticketHotWord;

        public String takeTime;

        public String carNo;

        /**
         * EndSiteDTO and StartSiteDTO have identical fields but are separate types, so one cannot
         * be passed where the other is expected; siteName is an int, not text.
         */
        public static class EndSiteDTO {
            public double siteLng;
            public int siteName;
            public int siteType;
            public int siteId;
            public double siteLat;
        }

        public static class StartSiteDTO {
            public double siteLng;
            public int siteName;
            public int siteType;
            public int siteId;
            public double siteLat;
        }
    }
}
