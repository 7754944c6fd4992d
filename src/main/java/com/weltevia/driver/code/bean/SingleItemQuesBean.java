/*
 * Answer to one exam question: the question id and an array of answer strings.
 */
package com.weltevia.driver.code.bean;

public class SingleItemQuesBean {

    public String examQuestionId;

    //一句输入 多句输入 直接返回string即可
    public String userAnswer[];
}
