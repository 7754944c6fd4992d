/*
 * Holds shared settings: video connection values in VideoConfigDTO, a questionnaire switch with
 * its default id, and a list of picture strings.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class CommonSetBean
{

    public String code;
    public DataDTO data;
    public String timestamp;
    public String message;

    public static class DataDTO
    {
        public VideoConfigDTO videoConfig;
        public QuestionnaireDTO questionnaire;
        public List<String> hstechIntroductionPics;

        public static class VideoConfigDTO
        {
            public String server;
            public int protocol;
            public int port;
            public int streamType;
            public int mediaType;
        }

        public static class QuestionnaireDTO
        {
            /**
             * Reads false when it is never set.
             */
            public boolean enabled;
            public String defaultQuestionnaireId;
        }
    }
}
