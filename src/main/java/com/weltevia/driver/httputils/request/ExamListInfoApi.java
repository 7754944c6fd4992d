/*
 * Describes one exam-detail request and its reply. The constructor stores the enterprise and
 * exam-staff ids, and getApi returns the fixed HttpAddress.EXAM_INFO_LIST path. ExamListInfoBean
 * holds the reply: a timestamp, code and message envelope around a list of questions, each with
 * its option texts and the answers the user chose.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class ExamListInfoApi implements IRequestApi{
    private String examStaffId;//考试员工id（开始考试请求可以拿到）
    private String enterpriseId;//租户id 企业id

    /**
     * The enterprise id comes first here, the reverse of the order in which the fields are
     * declared.
     */
    public ExamListInfoApi(String enterpriseId,String examStaffId) {
        this.enterpriseId=enterpriseId;
        this.examStaffId = examStaffId;
    }

    @Override
    public String getApi() {
        return HttpAddress.EXAM_INFO_LIST;
    }


    public static class ExamListInfoBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable {

            public int examStaffId; //考试员工id
            public int sort;
            public int score; //考点分数
            public String examQuestionId;//考试id
            public String name;//题目
            public List<String> optionContent; //题目答案选项
            public List<String> userAnswer;//用户选择答案
        }
    }
}
