/*
 * Request for the answers of one exam attempt, identified by enterprise, exam, staff record and
 * module type, with ExamAnswerInfoBean as the reply shape. It uses the same EXAM_ANSWER_DETAILS
 * endpoint as ExamDeatailsApi but carries two more fields. The fields are public as well as set by
 * the constructor.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.util.List;

public class ExamAnswerInfoApi implements IRequestApi {
    public String enterpriseId;
    public String examId;
    public String examStaffId;
    public String moduleType;

    /**
     * The constructor takes its arguments in field order: enterpriseId, examId, examStaffId,
     * moduleType, all as strings.
     */
    public ExamAnswerInfoApi(String enterpriseId, String examId, String examStaffId, String moduleType) {
        this.enterpriseId = enterpriseId;
        this.examId = examId;
        this.examStaffId = examStaffId;
        this.moduleType = moduleType;
    }

    @Override
    public String getApi() {
        return HttpAddress.EXAM_ANSWER_DETAILS   ;
    }


    public static class ExamAnswerInfoBean {
        public String code;
        public String message;
        public DataBean data;
        public String timestamp;

        public static class DataBean {
            public int submitType;//提交类型 0-主动 1-强制
            public int userScore;// 考试总成绩
            public int examStaffId;//考试员工记录id
            public int isPass; //是否合格 0-合格 1-不合格
            public String submitTime; // 提交时间
            public String faceUrl;// 人脸存储地址
            public String signUrl;//签名存储地址
            public List<ListBean> list;// 试题集合

            /**
             * Each question holds answer and userAnswer as string lists, so a multi-choice
             * question can carry several entries on both sides, and optionContent lists the
             * choices in display order.
             */
            public static class ListBean {

                public String examQuestionId;// 试题id
                public String name; // 问题名称
                public int score;//试题得分
                public List<String> answer;// 正确答案集合
                public List<String> userAnswer;// 用户答案集合
                public int isCorrect;// 是否正确 0-正确 1-不正确
                public List<String> optionContent; // 选项列表
                public int sort;// 试题序号
            }
        }
    }
}
