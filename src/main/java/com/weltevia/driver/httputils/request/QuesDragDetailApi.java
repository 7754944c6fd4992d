/*
 * Builds the address for one questionnaire's questions by placing the id between a base address
 * and a question suffix.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class QuesDragDetailApi implements IRequestApi {

    private String questionnaireId;

    public QuesDragDetailApi(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    @Override
    public String getApi() {
        // An id of 42 gives the base, then 42/question.
        return HttpAddress.QURE_DRAG_QUES_DETAILS + questionnaireId + "/question";
    }
}
