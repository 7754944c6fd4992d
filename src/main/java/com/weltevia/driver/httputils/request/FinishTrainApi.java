/*
 * Builds the submission for one training staff record. getApi appends the staff id to
 * HttpAddress.FINISH_LEARN and adds "/submit". JsonUpFileBean and JsonUpVideoBean are request
 * bodies carrying face, signature, duration and picture data, and the video form adds a play time
 * for each attachment. UpLearnTimeBean holds the reply, whose data is left untyped.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class FinishTrainApi implements IRequestApi{

    private String trainingStaffId;
    private String trainingTaskId;
    public FinishTrainApi(String trainingStaffId,String trainingTaskId) {
        this.trainingStaffId = trainingStaffId;
        this.trainingTaskId = trainingTaskId;
    }
    @Override
    public String getApi() {
        // No slash is inserted before the id, so any separator must come from FINISH_LEARN itself;
        // for example, id "42" gives FINISH_LEARN followed by "42/submit", and a null id becomes
        // the text "null".
        return HttpAddress.FINISH_LEARN+trainingStaffId+"/submit";
    }

    public static class UpLearnTimeBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public Object data;
    }


    /**
     * 完成学习时长上传
     */
    public static class JsonUpFileBean{
        private String faceTime;
        private String faceUrl;
        private int learningDuration;
        private String signTime;
        private String signUrl;
        private String trainingTaskId;
        private String[] uploadPicUrls;

        public JsonUpFileBean(String faceTime, String faceUrl, int learningDuration, String signTime, String signUrl, String trainingTaskId, LinkedHashMap<String,String> uploadPicUrls) {
            this.faceTime = faceTime;
            this.faceUrl = faceUrl;
            this.learningDuration = learningDuration;
            this.signTime = signTime;
            this.signUrl = signUrl;
            this.trainingTaskId = trainingTaskId;
            // Only the map's keys are kept, in insertion order because it is a LinkedHashMap, and
            // the values are dropped; for example, keys a.jpg then b.jpg give {"a.jpg","b.jpg"}.
            // With a null or empty map the array stays null rather than empty.
            if(uploadPicUrls!=null && uploadPicUrls.size()>0){
                this.uploadPicUrls = new String[uploadPicUrls.size()];
                int i = 0;
                //遍历map,取出所有key
                for (String key : uploadPicUrls.keySet()) {
                    this.uploadPicUrls[i] = key;
                    i++;
                }
            }
        }
    }

    /**
     * 上传学习视频
     */
    public static class JsonUpVideoBean{
        private String faceTime;
        private String faceUrl;
        private int learningDuration;
        private String signTime;
        private String signUrl;
        private String trainingTaskId;
        private String[] uploadPicUrls;
        private List<LearningListBean> learningList;

        public JsonUpVideoBean(String faceTime, String faceUrl, int learningDuration, String signTime, String signUrl, String trainingTaskId, LinkedHashMap<String,String> uploadPicUrls, List<LearningListBean> learningList) {
            this.faceTime = faceTime;
            this.faceUrl = faceUrl;
            this.learningDuration = learningDuration;
            this.signTime = signTime;
            this.signUrl = signUrl;
            this.trainingTaskId = trainingTaskId;
            // The list reference is stored as passed, so later changes the caller makes to that
            // list show up in this bean.
            this.learningList = learningList;
            // Same key-to-array copy as JsonUpFileBean: insertion-ordered keys, values ignored,
            // and a null array for a null or empty map.
            if(uploadPicUrls!=null && uploadPicUrls.size()>0){
                this.uploadPicUrls = new String[uploadPicUrls.size()];
                int i = 0;
                //遍历map,取出所有key
                for (String key : uploadPicUrls.keySet()) {
                    this.uploadPicUrls[i] = key;
                    i++;
                }
            }
        }

        /**
         * One played attachment: its id and the whole number of seconds it was played.
         */
        public static class LearningListBean {
            private String attachmentId;
            private int playerDurationSeconds;

            public LearningListBean(String attachmentId, int playerDurationSeconds) {
                this.attachmentId = attachmentId;
                this.playerDurationSeconds = playerDurationSeconds;
            }
        }

    }
}
