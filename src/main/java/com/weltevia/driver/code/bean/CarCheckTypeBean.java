/*
 * Describes the check configuration: DataBean lists photo slots in itemPicConfig and check groups
 * in itemConfig, and each group lists its ItemsBean sub-items by id and name.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class CarCheckTypeBean
{


    public String code;


    public DataBean data;

    public String timestamp;
    public String message;

    public static class DataBean {


        public List<ItemConfigBean> itemConfig;
        public List<ItemPicConfigBean> itemPicConfig;

        public static class ItemPicConfigBean {

            public String id;
            public String name;
        }

        public static class ItemConfigBean {

            public String id;
            public String name;
            public List<ItemsBean> items;

            public static class ItemsBean {

                public String id;
                public String name;
                /**
                 * The element type is left as a wildcard, so entries can be read as Object, but
                 * only null can be added through this field.
                 */
                public List<?> items;
            }
        }
    }


}
