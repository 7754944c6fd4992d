/*
 * Submits one pending item. The item id is appended to HttpAddress.WAIT_DO_SUBMIT to form the
 * path. WaitDealUpBean is the reply with the item's details, and JsonUpBean is the body carrying
 * signUrl, faceUrl, pics, their times and detailId.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class WaitDealUpApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        // Uses plain string concatenation with no separator. An id of "42" gives WAIT_DO_SUBMIT
        // followed directly by 42, and a null id appends the text "null".
        return HttpAddress.WAIT_DO_SUBMIT + id;
    }

    public WaitDealUpApi(String id1) {
        id = id1;
    }

    public static class WaitDealUpBean implements Serializable {

        public DataBean data;
        public String timestamp;
        public String code;
        public String message;

        public static class DataBean {

            public String id;
            public int moduleType;
            public int sendUserId;
            public String sendUserName;
            public String sendUserDept;
            public String sendTime;
            public int confirm;
            public String completedTime;
            public int completed;
            public int createBy;
            public int updateBy;
            public String createTime;
            public String updateTime;
            /**
             * needSign, needFace and needPic are ints rather than booleans, as are confirm and
             * completed.
             */
            public int needSign;
            public int needFace;
            public int needPic;
            public String detailId;
            public List<FilesBean> files;
            public List<String> pics;
            public String faceUrl;
            public String lateFinish;
            public String signUrl;
            public String title;

            public static class FilesBean {
                public FilesBean(String name, int type, String url) {
                    this.name = name;
                    this.type = type;
                    this.url = url;
                }

                public String name;
                public int type;
                public String url;
            }
        }
    }

    public static class JsonUpBean {
        private String faceUrl;
        private String signUrl;
        private String detailId;
        private String[] pics;
        private String signTime;
        private String faceTime;

        /**
         * Parameter order differs from field order: signUrl comes before faceUrl and detailId
         * comes last, so callers must follow this order. The pics array reference is stored as
         * given, not copied.
         */
        public JsonUpBean(String signUrl, String faceUrl, String[] pics,
                          String signTime, String faceTime, String detailId) {
            this.signUrl = signUrl;
            this.faceUrl = faceUrl;
            this.pics = pics;
            this.signTime = signTime;
            this.faceTime = faceTime;
            this.detailId = detailId;
        }
    }
}
