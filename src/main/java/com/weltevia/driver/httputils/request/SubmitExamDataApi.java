/*
 * Describes the exam submission call: the upload body carries the staff member, face and signature
 * times and URLs, a submit type and the answers. The reply wraps a result with pass flag, score
 * and submit time in a code and message envelope.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class SubmitExamDataApi implements IRequestApi {

    public static class JsonUpBean {
        public String enterpriseId;
        public String examStaffId;
        public String faceTime;
        public String faceUrl;
        public String signTime;
        public String signUrl;
        /**
         * Sent as a String here, but DataBean reads submitType back as an int, just as staff ids
         * go up as Strings and return as ints.
         */
        public String submitType;
        public ListBean[] list;

        public JsonUpBean(String enterpriseId, String examStaffId, String faceTime, String faceUrl, String signTime, String signUrl, String submitType, ListBean[] list) {
            this.enterpriseId = enterpriseId;
            this.examStaffId = examStaffId;
            this.faceTime = faceTime;
            this.faceUrl = faceUrl;
            this.signTime = signTime;
            this.signUrl = signUrl;
            this.submitType = submitType;
            this.list = list;
        }

        public static class ListBean {
            public String examQuestionId;
            /**
             * Held as an array, so one question can carry several selected answers.
             */
            public String[] userAnswer;
        }
    }

    public static class SubmitExamDataBean implements Serializable {
        public String code;
        public String message;
        public String timestamp;
        public DataBean data;

        public static class DataBean implements Serializable {
            public int examStaffId;
            /**
             * isPass is an int flag rather than a boolean, so callers compare its value instead of
             * testing it directly.
             */
            public int isPass;
            public String submitTime;
            public int submitType;
            public int userScore;
        }
    }

    @Override
    public String getApi() {
        return HttpAddress.EXAM_SUBMIT;
    }
}
