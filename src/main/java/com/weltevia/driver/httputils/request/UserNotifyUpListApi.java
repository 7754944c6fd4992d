/*
 * Paged request for HttpAddress.NOTIFY_LIST, with the reply shape nested below: an envelope of
 * code and message around one page of rows.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 获取通知消息
 */
public class UserNotifyUpListApi implements IRequestApi {

    /**
     * 通知
     */
    @Override
    public String getApi() {
        return HttpAddress.NOTIFY_LIST;
    }

    private String pageNum;
    private String pageSize;

    /**
     * num is stored as the page number and size as the page size, in that order, with no range
     * check.
     */
    public UserNotifyUpListApi(String num, String size) {
        pageNum = num;
        pageSize = size;
    }

    public static class UserNotifyUpListBean implements Serializable {

        public DataBean data;
        public String code;
        public String message;

        /**
         * Carries the page number and that page's rows but no total count, so this object alone
         * cannot tell whether more pages exist.
         */
        public static class DataBean implements Serializable {

            public int pageNum;
            public List<RowsBean> rows;

            /**
             * status and type are ints held beside their text forms statusLabel and typeLabel;
             * recipients is a list of plain strings.
             */
            public static class RowsBean implements Serializable {

                public String cover;
                public int status;
                public String statusLabel;
                public String title;
                public int enterpriseId;
                public String content;
                public int type;
                public String id;
                public String typeLabel;
                public String createTime;
                public String dispatchTime;
                public String url;
                public List<String> recipients;
            }
        }
    }
}
