/*
 * Names the endpoint held in HttpAddress.CAL_EXAM_TIME and defines two shapes.
 * UpdateExamUseTimeBean is a reply carrying timestamp, code and message. JsonUpBean is a body
 * whose three string fields can be set only through its constructor.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpdateExamUseTimeApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.CAL_EXAM_TIME;
    }

    public static class UpdateExamUseTimeBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
    }

    public static class JsonUpBean {

        private String enterpriseId;
        private String examDuration;
        private String examStaffId;

        public JsonUpBean(String enterpriseId, String examDuration, String examStaffId) {
            this.enterpriseId = enterpriseId;
            this.examDuration = examDuration;
            this.examStaffId = examStaffId;
        }
    }
}
