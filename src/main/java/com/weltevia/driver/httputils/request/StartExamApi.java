/*
 * Describes the start-exam call: an upload body carrying exam, enterprise and staff ids, a reply
 * of code, message and timestamp, and a path from the shared address constants.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class StartExamApi implements IRequestApi {

    public static class JsonUpBean {
        /**
         * These fields are private and have no getters, so only a serializer that reads fields
         * directly will send them.
         */
        private String examId;
        private String enterpriseId;
        private String examStaffId;
        public JsonUpBean(String examId, String enterpriseId, String examStaffId) {
            this.examId = examId;
            this.enterpriseId = enterpriseId;
            this.examStaffId = examStaffId;
        }
    }

    public static class StartExamBean implements Serializable {
        public String code;
        public String message;
        public String timestamp;
    }

    @Override
    public String getApi() {
        return HttpAddress.START_EXAM;
    }
}
