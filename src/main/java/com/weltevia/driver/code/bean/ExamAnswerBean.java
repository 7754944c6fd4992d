/*
 * Holds one exam question's answer data: the correct answer, the options (each flagged if chosen),
 * the user's choice as a string and as an array for submission, plus the question's score and id.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

/**
 * 答案实体
 */
public class ExamAnswerBean {
    public String trueAnswer = "";//正确答案
    public List<AnswerBean> listExamAnswer;//答案

    public static class AnswerBean {
        public boolean isSelect = false;//自己是否选的
        public String answerNumber; //答案编号
        public String answerContent;//答案描述
    }

    public String mySelectAnswer = "";//我选择的答案
    public String[] mySelectAnswerApi;//我选择的答案--传接口
    public int singleExamScore;//单道题的分数
    public String examQuestionId;//考试题目的ID

    public String content;
}
