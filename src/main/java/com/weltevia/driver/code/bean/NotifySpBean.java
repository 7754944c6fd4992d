/*
 * Holds a paged notification list shaped like the maintenance list, but its rows have no
 * display-state fields. Their extra content adds processInstanceId and taskId and keeps
 * maintenance untyped.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class NotifySpBean {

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
            public boolean isFirstMonthData ;
            public static class ExtraContentBean {

                public String orderNumber;
                public String version;
                public int extraType;
                /**
                 * maintenance is typed Object here, unlike in the maintenance list bean, so its
                 * contents must be type-checked before any cast.
                 */
                public Object maintenance;
                public String processInstanceId;
                public String taskId;
                public String dismissedReason;
            }
        }
    }
}
