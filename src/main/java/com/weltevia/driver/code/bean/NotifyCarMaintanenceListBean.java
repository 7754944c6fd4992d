/*
 * Holds a paged notification list with totalCount. Each row may carry extra content with a
 * maintenance plan: an address, a list of dates, the cars with their own item lists, and a shared
 * item list.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class NotifyCarMaintanenceListBean {

    public String code;
    public String message;
    public DataBean data;
    public String timestamp;

    public static class DataBean {

        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean {

            public String content;
            public ExtraContentBean extraContent;
            public String title;
            public String cover;
            public String createDate;
            public int id;
            public int type;
            public String url;
            public int userId;
            /**
             * hasRead is an int, not a boolean, so tests on it compare numbers.
             */
            public int hasRead;

            /**
             * These five fields have initializers, so a row created with new starts with lineCount
             * 1, value 180 and the three flags false. isFirstMonthData has no initializer and
             * starts false by Java's default.
             */
            public int lineCount = 1;
            public boolean isOpen = false;
            public boolean moreThanThree = false;
            public boolean hasCal = false;
            public float value = 180;
            public boolean isFirstMonthData ;
            public static class ExtraContentBean {

                public String orderNumber;
                public String version;
                public MaintenanceBean maintenance;
                public int extraType;
                public String dismissedReason;
                public static class MaintenanceBean {

                    public String address;
                    public List<String> date;
                    public List<CarsBean> cars;
                    public List<String> items;

                    public static class CarsBean {

                        public String car;
                        public List<String> items;
                    }
                }
            }
        }
    }
}
