/*
 * Holds one article's detail: an int id, title, subtitle, content and three timestamps. MetaDTO
 * declares no fields, so nothing under meta is kept.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class NewsDetailsBean implements Serializable {

    public MetaDTO meta;
    public DataDTO data;

    public static class MetaDTO implements Serializable{
    }

    public static class DataDTO implements Serializable{

        public int id;
        public String title;
        public String content;
        public String publishedAt;
        public String createdAt;
        public String updatedAt;
        public String subtitle;
    }
}
