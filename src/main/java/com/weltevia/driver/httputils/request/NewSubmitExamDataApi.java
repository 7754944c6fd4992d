/*
 * Carries an exam submission tied to a training task, and the scored result. JsonUpBean gathers
 * the enterprise, staff, duration, face and signature capture data, the picture list, the answer
 * array and the task id into public fields. getApi returns HttpAddress.EXAM_SUBMIT. The reply's
 * DataDTO reports the score, pass flag, staff id, submit time and submit type.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.SingleItemQuesBean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

public class NewSubmitExamDataApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.EXAM_SUBMIT;
    }


    public static class JsonUpBean {

        public JsonUpBean(String enterpriseId, String examDuration, String examStaffId, String faceTime,
                          String faceUrl, String signTime, String signUrl, LinkedHashMap<String, String> pics,
                          SingleItemQuesBean[] list, String trainingTaskId) {
            this.enterpriseId = enterpriseId;
            this.examDuration = examDuration;
            this.examStaffId = examStaffId;
            this.faceTime = faceTime;
            this.faceUrl = faceUrl;
            this.signTime = signTime;
            this.signUrl = signUrl;
            // The answer array is stored by reference, so later edits to the caller's array show
            // up here.
            this.list = list;
            this.trainingTaskId = trainingTaskId;
            // Only the map's keys are kept and its values are dropped. A null or empty map leaves
            // pics null rather than an empty array.
            if (pics != null && pics.size() > 0) {
                this.pics = new String[pics.size()];
                Set<String> picsUrls = pics.keySet();
                // keySet has no index, so i tracks the array slot. LinkedHashMap iterates in
                // insertion order, so putting "a.jpg" then "b.jpg" yields ["a.jpg", "b.jpg"].
                int i = 0;
                for (String url : picsUrls) {
                    this.pics[i] = url;
                    i++;
                }
            }
        }

        public String enterpriseId;
        public String examDuration;
        public String examStaffId;
        public String faceTime;
        public String faceUrl;
        public String signTime;
        public String signUrl;
        public String[] pics;
        public String trainingTaskId;
        public SingleItemQuesBean[] list;
    }


    public static class NewSubmitExamDataBean implements Serializable {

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
