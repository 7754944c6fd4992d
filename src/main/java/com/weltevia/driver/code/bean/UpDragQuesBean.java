/*
 * Upload body of answers, each with a question id, chosen options, attachment URLs and free text.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class UpDragQuesBean {

    public List<AnswersBean> answers;

    public static class AnswersBean {
        public String questionId;
        public String[]options;
        public String[] attachmentUrls;
        public String inputText;

    }
}
