/*
 * Submits exam answers with no training task attached to HttpAddress.EXAM_SUBMIT_NO_ATTACH_TRAIN,
 * and models the returned score. Unlike the training-task submission, JsonUpBean carries only the
 * staff id, the face and signature data and the answer array, plus a fixed submitType. The reply's
 * DataDTO has the same score, pass, staff, time and type fields.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.SingleItemQuesBean;

import java.io.Serializable;

public class OldSubmitExamDataApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.EXAM_SUBMIT_NO_ATTACH_TRAIN;
    }

    public static class JsonUpBean {


        public JsonUpBean(String examStaffId, String faceTime, String faceUrl, String signTime, String signUrl,
                          SingleItemQuesBean[] list) {
            this.examStaffId = examStaffId;
            this.faceTime = faceTime;
            this.faceUrl = faceUrl;
            this.signTime = signTime;
            this.signUrl = signUrl;
            // The answer array is kept by reference, so later edits to the caller's array show up
            // here.
            this.list = list;
        }

        public String examStaffId;
        public String faceTime;
        public String faceUrl;
        public String signTime;
        public String signUrl;
        public SingleItemQuesBean[] list;
        /**
         * submitType is not a constructor argument, so every instance starts at "1" unless the
         * public field is reassigned.
         */
        public String submitType = "1";
    }


    public static class OldSubmitExamDataBean implements Serializable {

        public String code;
        public String message;
        public DataDTO data;
        public String timestamp;

        public static class DataDTO implements Serializable {

            public int userScore;
            public int isPass;
            public int examStaffId;
            public String submitTime;
            public int submitType;
        }
    }
}
