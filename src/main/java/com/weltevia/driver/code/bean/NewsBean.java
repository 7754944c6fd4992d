/*
 * Holds a paged list of articles with meta pagination (page, pageSize, pageCount, total). Each
 * article has a String id, titles, content, an update time, a category and a banner image. The
 * banner's formats offer large, small, medium and thumbnail renditions.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {

    public MetaDTO meta;
    public List<DataDTO> data;

    public static class MetaDTO implements Serializable{

        public PaginationDTO pagination;

        public static class PaginationDTO implements Serializable{

            /**
             * These ints start at 0 on a new PaginationDTO, so an absent value reads the same as a
             * real zero.
             */
            public int page;
            public int pageSize;
            public int pageCount;
            public int total;
        }
    }
    public static class DataDTO implements Serializable{
        /**
         * measureHeight is the only field here with an initializer; it starts at 0, and nothing in
         * this class changes it.
         */
        public int measureHeight = 0;
        /**
         * id is a String here, while the banner and category ids are ints and NewsDetailsBean
         * carries an int id, so matching an entry to its detail needs a conversion.
         */
        public String id;
        public String title;
        public String subtitle;
        public String content;
        public BannerDTO banner;
        public CategoryDTO category;
        public String updatedAt;

        public static class BannerDTO implements Serializable{

            public int id;
            public String name;
            public String alternativeText;
            public String caption;
            public int width;
            public int height;
            /**
             * Each rendition under formats is a reference that is null until filled, so check it
             * before reading its url.
             */
            public FormatsDTO formats;
            public String hash;
            public String ext;
            public String mime;
            public double size;
            public String url;
            /**
             * previewUrl and provider_metadata are typed Object, so their runtime type has to be
             * checked before a cast.
             */
            public Object previewUrl;
            public String provider;
            public Object provider_metadata;
            public String createdAt;
            public String updatedAt;

            public static class FormatsDTO implements Serializable{

                public LargeDTO large;
                public SmallDTO small;
                public MediumDTO medium;
                public ThumbnailDTO thumbnail;

                /**
                 * LargeDTO, SmallDTO, MediumDTO and ThumbnailDTO have identical fields but are
                 * distinct types, so code handling any rendition must name each one or copy
                 * between them.
                 */
                public static class LargeDTO implements Serializable{

                    public String ext;
                    public String url;
                    public String hash;
                    public String mime;
                    public String name;
                    public Object path;
                    public double size;
                    public int width;
                    public int height;
                }

                public static class SmallDTO implements Serializable{

                    public String ext;
                    public String url;
                    public String hash;
                    public String mime;
                    public String name;
                    public Object path;
                    public double size;
                    public int width;
                    public int height;
                }

                public static class MediumDTO implements Serializable{

                    public String ext;
                    public String url;
                    public String hash;
                    public String mime;
                    public String name;
                    public Object path;
                    public double size;
                    public int width;
                    public int height;
                }

                public static class ThumbnailDTO implements Serializable{

                    public String ext;
                    public String url;
                    public String hash;
                    public String mime;
                    public String name;
                    public Object path;
                    public double size;
                    public int width;
                    public int height;
                }
            }
        }
        public static class CategoryDTO implements Serializable{

            public int id;
            public String name;
            public String createdAt;
            public String updatedAt;
            public String publishedAt;
        }
    }
}
