/*
 * Reports learning time for one training staff entry. The path is HttpAddress.UP_LEARN_TIME, then
 * trainingStaffId, then "/learning/duration". Two body shapes are offered: JsonUpVideoBean adds a
 * per-attachment list of played seconds, and JsonUpFileBean carries only the total duration and
 * the task id.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class UpLearnTimeApi implements IRequestApi {
    private String trainingStaffId;

    private String trainingTaskId;

    @Override
    public String getApi() {
        return HttpAddress.UP_LEARN_TIME +trainingStaffId + "/learning/duration";
    }


    public UpLearnTimeApi(String trainingStaffId,String trainingTaskId) {
        this.trainingStaffId = trainingStaffId;
        this.trainingTaskId = trainingTaskId;
    }

    public static class UpLearnTimeBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    /**
     * Video form: the total learning duration plus one LearningListBean per attachment. Each one
     * pairs an attachment id with its playerDurationSeconds.
     */
    public static class JsonUpVideoBean {
        private int learningDuration;
        private String trainingTaskId;
        private List<LearningListBean> learningList;

        public static class LearningListBean {
            private String attachmentId;
            private int playerDurationSeconds;

            public LearningListBean(String attachmentId, int playerDurationSeconds) {
                this.attachmentId = attachmentId;
                this.playerDurationSeconds = playerDurationSeconds;
            }
        }

        public JsonUpVideoBean(int learningDuration, String trainingTaskId, List<LearningListBean> learningList) {
            this.learningDuration = learningDuration;
            this.trainingTaskId = trainingTaskId;
            this.learningList = learningList;
        }
    }

    /**
     * File form: the same two top-level values as the video form, with no per-attachment list.
     */
    public static class JsonUpFileBean {
        private int learningDuration;
        private String trainingTaskId;

        public JsonUpFileBean(int learningDuration, String trainingTaskId) {
            this.learningDuration = learningDuration;
            this.trainingTaskId = trainingTaskId;
        }
    }
}
