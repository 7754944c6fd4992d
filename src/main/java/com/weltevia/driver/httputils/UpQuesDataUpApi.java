/*
 * Points a questionnaire answer submission at a path built from a base constant, the questionnaire
 * id and a fixed answer/submit suffix; AddKmBean maps the reply envelope.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpQuesDataUpApi implements IRequestApi {

    //传递问卷id
    public String questionnaireId = "";

    public UpQuesDataUpApi(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    @Override
    public String getApi() {
        return HttpAddress.QURE_DRAG_QUES_DETAILS_UP + questionnaireId + "/answer/submit";
    }


    public class AddKmBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }

}
