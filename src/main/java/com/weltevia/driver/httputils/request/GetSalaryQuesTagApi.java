/*
 * Requests salary question tags at HttpAddress.GET_SALARY_QUES_TAG with no parameters; the reply's
 * data is a plain list of tag strings.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class GetSalaryQuesTagApi implements IRequestApi{
    @Override
    public String getApi() {
        return HttpAddress.GET_SALARY_QUES_TAG;
    }

    public class GetSalaryQuesTagBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<String> data;
    }
}
