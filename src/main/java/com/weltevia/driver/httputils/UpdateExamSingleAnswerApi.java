/*
 * Names the endpoint for saving one exam answer. It has a reply bean with no data field and a body
 * bean, JsonUpBean, that holds the answer.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpdateExamSingleAnswerApi implements IRequestApi {


    @Override
    public String getApi() {
        return HttpAddress.UP_SINGLE_ANSWER;
    }

    public static class UpdateExamSingleAnswerBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
    }


    public static class JsonUpBean {
        private String enterpriseId = "";
        private String examQuestionId = "";
        private String examStaffId = "";
        /**
         * An array, so one body can carry more than one answer value; the private fields are set
         * only through the constructor, and Gson writes them by field name.
         */
        private String[] userAnswer;

        public JsonUpBean(String enterpriseId, String examQuestionId, String examStaffId, String[] userAnswer) {
            this.enterpriseId = enterpriseId;
            this.examQuestionId = examQuestionId;
            this.examStaffId = examStaffId;
            this.userAnswer = userAnswer;
        }
    }
}
