/*
 * Holds a paged notification list whose extra content has only orderNumber, version, extraType and
 * dismissedReason.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class NotifyTypeListBean {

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
            public int hasRead;
            public boolean isFirstMonthData;
            /**
             * hasCal, moreThanThree and isOpen start false on a row made with new. This is the
             * same state the maintenance list rows start in, though those rows also carry
             * lineCount and value.
             */
            public boolean hasCal = false;
            public boolean moreThanThree = false;
            public boolean isOpen = false;



            public static class ExtraContentBean {

                public String orderNumber;
                public String version;
                public int extraType;
                public String dismissedReason;
            }
        }
    }
}
