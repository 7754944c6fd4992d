/*
 * Models a paged exam list request that filters by module, and its reply. The constructor takes
 * status, module type, page number and page size, all as strings with no setters, and getApi
 * always returns HttpAddress.EXAM_LIST_DATA. HomeExamStateListBean wraps a total count, a page
 * number and rows. Each row is an exam or course record with scores, face and signature data, and
 * labels.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class HomeExamStateListApi implements IRequestApi{
    private String status;
    private String moduleType;//模块类型（12:安全学习，3:在线学习）
    private String pageNum;//页数
    private String pageSize;//每页展示记录数
    @Override
    public String getApi() {
        return HttpAddress.EXAM_LIST_DATA;
    }

    /**
     * The argument order differs from ExamTrainListApi, which takes paging first and status last;
     * because all four are strings, swapped arguments still compile.
     */
    public HomeExamStateListApi(String status,String moduleType, String pageNum, String pageSize) {
        this.status = status;
        this.moduleType=moduleType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public static class HomeExamStateListBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public DataBean data;

        public static class DataBean {

            public int totalCount;
            public int pageNum;
            public List<RowsBean> rows;

            public static class RowsBean implements Serializable {

                public String startTime;
                public String createTime;
                public String faceTime;
                public String faceUrl;
                public String sendUserDept;
                public String signTime;
                public int sendUserId;
                public String submitTime;
                public String id;
                public String examStaffId;
                public int status;
                public boolean isFirstMonthData;
                public String sendUserName;
                /**
                 * needSign and needFace are ints here, unlike the boolean trainingNeedSign and
                 * trainingNeedFace on ExamTrainListApi rows.
                 */
                public int needSign;
                public int needFace;
                public String statusDesc;
                /**
                 * moduleType is an Object in the reply although the request sends it as a string
                 * such as "3", so check its type before comparing.
                 */
                public Object moduleType;
                /**
                 * userScore, passScore and duration start at 0, so they read as 0 whenever the
                 * reply leaves them out.
                 */
                public int userScore =0;//考试员工成绩	examStaffScore
                public int passScore=0;
                public int duration =0;
                public int userId;//	考试员工的员工id
                public int totalScore;//试卷总分	score
                public String signUrl;//签名地址
                public String userName;//	考试员工名称	userName
                public String userDuration;//	原始培训时长
                public String examDurationTime;//	考试评估时长展示（x小时x分钟）
                public String examId;//	考试编号（当模块类型为3在线学习时，返回的即是课程id）
                public String examName;//	考试名称	examName
                public String lateFinish;
                public List<LabelsDTO> labels;

                public static class LabelsDTO implements Serializable{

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
