/*
 * Response to a file upload; data describes the stored file: original and stored names, URL, type,
 * MD5, size in an int and extension.
 */
package com.weltevia.driver.code.bean;

public class UpPicBean {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO {

        public String originalName;
        public String fileName;
        public String url;
        public String fileType;
        public String fileMd5;
        public int fileSize;
        public String fileExt;
    }
}
