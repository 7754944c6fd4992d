/*
 * Holds a list of notification categories, each with content, createDate, an int type, a name and
 * an int categoryMailCount.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class NotifyTypeBean {

    public String code;
    public String message;
    public String timestamp;
    public List<DataBean> data;

    public static class DataBean {

        public String content;
        public int type;
        public String createDate;
        public int categoryMailCount;
        public String categoryName;
    }
}
