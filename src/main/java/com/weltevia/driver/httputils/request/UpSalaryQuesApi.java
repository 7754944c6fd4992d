/*
 * Submits a salary question to HttpAddress.UP_SALARY_QUES. JsonUpBean holds the salary id, the
 * text content and an array of image strings, all set in one constructor. The reply type is a
 * non-static inner class.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpSalaryQuesApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.UP_SALARY_QUES;
    }

    public class UpSalaryQuesBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class JsonUpBean {
        private String salaryId;
        private String content;
        private String[] imgAry;

        public JsonUpBean(String salaryId, String content, String[] imgAry) {
            this.content = content;
            this.imgAry = imgAry;
            this.salaryId = salaryId;
        }
    }
}
