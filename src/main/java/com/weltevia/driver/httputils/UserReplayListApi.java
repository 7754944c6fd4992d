/*
 * Describes a paged list request for user entries and their replies, filtered by a reply-status
 * flag, and the reply it parses into. getApi returns a fixed path, and the page values and the
 * flag stay in private fields. Each row nests its reply in a ReplyContent object. The two float
 * line counts start at 0 and are not filled from the reply unless it has keys of those names.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class UserReplayListApi implements IRequestApi {

    private String pageSize = "";
    private String pageNum = "";
    /**
     * Defaults to true, but the only constructor always overwrites it.
     */
    private boolean replyStatus=true;

    @Override
    public String getApi() {
        return HttpAddress.USER_REPLAY_LIST_QUERY;
    }

    public UserReplayListApi(String pageNum, String pageSize,boolean replyStatus) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.replyStatus = replyStatus;
    }

    public static class UserReplayListBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        public static class DataDTO implements Serializable {

            public int pageNum;
            public List<RowsDTO> rows;

            public static class RowsDTO implements Serializable {

                public boolean anonymity;
                public String content;
                public int createBy;
                public String createName;
                public String createTime;
                public String detailTypeDesc;
                public String id;
                public boolean isOpen;
                public String mobile;
                public int ownerEnterpriseId;
                public String ownerEnterpriseName;
                /**
                 * Null if the reply omits this object, so check it before reading its own
                 * replyContent field.
                 */
                public ReplyContent replyContent;
                public boolean replyStatus;
                public int source;
                public String typeDesc;
                public String userId;



                //不是 json 数据
                public float contentLineCount =0;
                //不是 json 数据
                public float platContentLineCount =0;



                public static class ReplyContent implements Serializable {

                    public String contentId;
                    public String createTime;
                    public String id;
                    public String replyContent;
                    public String type;
                    public String typeDesc;
                }
            }
        }
    }
}
