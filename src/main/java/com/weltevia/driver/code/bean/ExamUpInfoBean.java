/*
 * Carries what an exam submission uploads besides the answers: a face photo and a signature, each
 * as a timestamp plus address, and a map of proof-image addresses.
 */
package com.weltevia.driver.code.bean;

import java.util.LinkedHashMap;

/**
 * 考试提交信息实体
 */
public class ExamUpInfoBean {
    /**
     * 人脸拍照的时间戳
     */
    public String faceTime;
    /**
     * 人脸拍照的地址
     */
    public String faceUrl;

    /**
     * 签名的时间戳
     */
    public String signTime;
    /**
     * 签名地址
     */
    public String signUrl;
    /**
     * 上传凭证图片的地址
     */
    public LinkedHashMap<String, String> uploadPicUrls;

    /**
     * Stores all five arguments as given; the map is kept by reference, and as a LinkedHashMap it
     * keeps the order in which image entries were put.
     */
    public ExamUpInfoBean(String faceTime, String faceUrl, String signTime, String signUrl, LinkedHashMap<String, String> uploadPicUrls) {
        this.faceTime = faceTime;
        this.faceUrl = faceUrl;
        this.signTime = signTime;
        this.signUrl = signUrl;
        this.uploadPicUrls = uploadPicUrls;
    }
}
