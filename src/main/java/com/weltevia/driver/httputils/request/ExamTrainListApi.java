/*
 * Models a paged training-list request and its reply. The constructor takes page number, page size
 * and status as strings and keeps them in private fields that have no setters, and getApi always
 * returns HttpAddress.TRAIN_LIST_DATA. ExamTrainListBean mirrors the reply: an envelope whose data
 * holds a total count, the current page number and rows of training records, each row with its own
 * nested labels.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class ExamTrainListApi implements IRequestApi{
    private String pageNum;//页数
    private String pageSize;//每页展示记录数
    private String status;

    @Override
    public String getApi() {
        return HttpAddress.TRAIN_LIST_DATA;
    }

    /**
     * All three arguments are stored unchecked, so null or non-numeric paging text passes through
     * unchanged.
     */
    public ExamTrainListApi(String pageNum, String pageSize,String status) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.status=status;
    }



    public static class ExamTrainListBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public DataDTO data;

        public static class DataDTO implements Serializable{

            public int totalCount;
            public int pageNum;
            public List<RowsDTO> rows;

            public static class RowsDTO implements Serializable{

                public String examId;//培训id
                public boolean isFirstMonthData;
                public String trainingLatestCompletionTime;
                public String createTime;
                /**
                 * Typed Object, like sendUserId, so callers must check or cast the value before
                 * using it.
                 */
                public Object examStatus;
                public String showTime;
                public String trainingBeginDateChina;
                public String sendUserName;
                public Object sendUserId;
                public String trainingTaskId;//培训任务id
                public String submitTime;
                /**
                 * The row status is an int, while the request sends its status as a string.
                 */
                public int status;
                public boolean trainingNeedExam;
                public String trainingEndDate;
                /**
                 * A row's trainingStaffId and trainingTaskId are the two arguments that
                 * FinishTrainApi's constructor takes.
                 */
                public String trainingStaffId;//员工培训id (跳转用）
                public String sendUserDept;
                public String trainingEndDateChina;
                public String trainingBeginDate;
                public String learningDuration;
                public String learningDurationTime;
                public boolean trainingNeedUploadPic;
                public boolean trainingNeedSign;
                public String trainingName;
                public String updateTime;
                public boolean trainingNeedFace;
                public String trainingDuration;
                public String statusDesc;
                /**
                 * Each row carries its own label list; completed is a primitive boolean and stays
                 * false when it is not set.
                 */
                public List<LabelsDTO> labels;

                public static class LabelsDTO implements Serializable {

                    public int code;
                    public String label;
                    public String color;
                    public String defaultTip;
                    public boolean completed;
                }
            }
        }
    }
}
