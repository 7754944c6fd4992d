/*
 * Holds a paged list of categories, each with a String id, a name and three timestamps. Its
 * pagination classes match NewsBean's field for field but are separate nested types, so one can't
 * stand in for the other.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class NewsTabsInfoBean implements Serializable {

    public MetaDTO meta;
    public List<DataDTO> data;

    public static class MetaDTO implements Serializable{

        public PaginationDTO pagination;

        public static class PaginationDTO implements Serializable{

            public int page;
            public int pageSize;
            public int pageCount;
            public int total;
        }
    }

    public static class DataDTO implements Serializable{

        public String id;
        public String name;
        public String createdAt;
        public String updatedAt;
        public String publishedAt;


    }
}
