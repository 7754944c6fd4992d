/*
 * Fetches training details for one staff entry. The path is HttpAddress.TRAIN_DETAILS followed by
 * trainingStaffId. TrainDetailsBean describes the reply: the training window, its status, flags
 * for which steps are required, the learning files and the upload prompts. JsonUpBean holds the
 * sign, face and picture results as a fixed set of values filled through its constructor.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class TrainDetailsApi implements IRequestApi {
    private String trainingStaffId;

    private String trainingTaskId;

    @Override
    public String getApi() {

        // Only trainingStaffId goes into the path. For staff id 42, the text 42 is appended
        // directly to the base address.
        return HttpAddress.TRAIN_DETAILS + trainingStaffId;
    }


    public TrainDetailsApi(String trainingStaffId,String trainingTaskId) {
        this.trainingStaffId = trainingStaffId;
        this.trainingTaskId = trainingTaskId;
    }

    public static class TrainDetailsBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        public static class DataDTO implements Serializable {

            public String coursewareName;
            public int coursewareType;
            public String createTime;
            public String examId;
            public String examStaffId;
            public String faceTime;
            public String faceUrl;
            public String learningDuration;
            public String signTime;
            public String signUrl;
            /**
             * A numeric status, with statusDesc carrying its display text.
             */
            public int status;
            public String statusDesc;
            public String submitTime;
            public String trainingBeginDate;
            /**
             * The start and end dates each appear twice, plainly and in a China-suffixed form,
             * both as Strings.
             */
            public String trainingBeginDateChina;
            public int trainingDuration;
            public String trainingEndDate;
            public String trainingEndDateChina;
            public String trainingName;
            /**
             * These four flags read false when the reply omits them.
             */
            public boolean trainingNeedExam;
            public boolean trainingNeedFace;
            public boolean trainingNeedSign;
            public boolean trainingNeedUploadPic;
            public String trainingStaffId;
            public String trainingTaskId;
            public String updateTime;
            public List<LeanFilesDTO> leanFiles;
            public List<UploadInfosDTO> uploadInfos;
            public List<String> uploadPicUrls;

            public static class LeanFilesDTO implements Serializable {

                public String id;
                public String name;
                public int type;
                public String url;
                /**
                 * This field has the same name as the one in UpLearnTimeApi.LearningListBean.
                 */
                public int playerDurationSeconds;
                public int fileType;


            }

            public static class UploadInfosDTO implements Serializable {

                public String tip;
                public int type;
                /**
                 * A wildcard list: its element type is not fixed here, so elements can only be
                 * read as Object.
                 */
                public List<?> urls;
            }
        }


    }

    /**
     * Private fields with no accessors. The constructor is the only way to set them in this class.
     */
    public static class JsonUpBean {
        private String signUrl;//签到
        private String faceUrl;//人脸
        private String[] pics;
        private String signTime;
        private String faceTime;
        private String detailId;

        public JsonUpBean(String signUrl, String faceUrl, String[] pics, String signTime, String faceTime, String detailId) {
            this.signUrl = signUrl;
            this.faceUrl = faceUrl;
            this.pics = pics;
            this.signTime = signTime;
            this.faceTime = faceTime;
            this.detailId = detailId;
        }
    }
}
