/*
 * Holds a paged query result for vehicle check records as public fields: an envelope of code,
 * timestamp and message wraps DataBean, which carries pageNum, totalCount and the rows. Each row
 * nests two lists: photo groups in ItemPicsBean, and check groups in ItemsBean whose
 * ConfigItemsBean entries hold the per-item results. Every class implements Serializable, so a
 * whole result or any single row can travel as one serialized object graph.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarCheckQueryBean implements Serializable
{


    public String code;

    public String timestamp;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {
            public String carNo;
            public String createTime;
            public String createName;
            public int enterpriseId;
            public String enterpriseName;
            public int organizationId;
            public String organizationName;
            public int createBy;
            public int id;
            /**
             * Photo groups of this record; each entry pairs a configuration id and name with its
             * list of picture strings.
             */
            public List<ItemPicsBean> itemPics;
            public List<ItemsBean> items;

            public static class ItemPicsBean implements Serializable {


                public String configurationId;
                public String configurationName;
                public int id;
                public int attachmentId;
                public List<String> pics;
            }

            public static class ItemsBean implements Serializable {


                public String id;
                public String name;


                public List<ConfigItemsBean> configItems;

                /**
                 * One checked sub-item, with its boolean inspectionStatus and its faultDescription
                 * and pics alongside.
                 */
                public static class ConfigItemsBean implements Serializable {


                    public String configurationId;
                    public String configurationName;
                    public String faultDescription;

                    public boolean inspectionStatus;
                    public List<String> pics;


                }
            }
        }
    }


}
