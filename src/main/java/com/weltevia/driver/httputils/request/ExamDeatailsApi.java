/*
 * Request for an exam's detail view keyed by enterprise and staff record, with ExamDeatailsBean as
 * the reply shape. It shares its endpoint with ExamAnswerInfoApi but carries only two fields. The
 * reply mixes fixed int fields with Object fields for values whose JSON type may vary.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class ExamDeatailsApi implements IRequestApi {

    public String enterpriseId;
    public String examStaffId;

    public ExamDeatailsApi(String enterpriseId, String examStaffId) {
        this.enterpriseId = enterpriseId;
        this.examStaffId = examStaffId;
    }

    @Override
    public String getApi() {
        return HttpAddress.EXAM_ANSWER_DETAILS   ;
    }


    public static class ExamDeatailsBean implements Serializable {

        public String code;
        public String message;
        public DataDTO data;
        public String timestamp;


        public static class DataDTO  implements Serializable {

            public int status;
            /**
             * userScore, submitType and isPass are Object, so Gson stores a JSON number as a
             * Double, a string as a String and a null as null; callers must check the type before
             * casting.
             */
            public Object userScore;
            public Object submitType;
            public String submitTime;
            public String faceTime;
            public int examId;
            public Object isPass;
            public int needUploadPic;
            public String examName;
            public String trainingTaskId;
            public int examStaffId;
            public int passScore;
            public int needFace;
            public int needSign;
            public int duration;
            public String faceUrl;
            public String lateFinish;
            public String signTime;
            public String signUrl;
            public int totalScore;
            public List<ListDTO> list;
            public List<String> uploadPicUrls;


            public static class ListDTO  implements Serializable{

                public String name;
                public int score;
                public int sort;
                public String examQuestionId;
                /**
                 * isCorrect is Object and userAnswer is a List<?> for the same reason, so each
                 * value's type is known only at runtime.
                 */
                public Object isCorrect;
                public List<String> answer;
                public List<String> optionContent;
                public List<?> userAnswer;

            }
        }
    }
}
