/*
 * Holds an organization tree. Each top-level DataBean lists ChildrenBean nodes, and ChildrenBean
 * nests itself, so the tree can run to any depth. A null or empty children list ends a branch.
 * Every node carries an icon, name, type and String id.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

//车队接口实体类
public class ManageOrganizationBean implements Serializable{

    public String code;
    public String message;
    public String timestamp;
    public List<DataBean> data;

    public static class DataBean  implements Serializable{

        public String icon;
        public String name;
        public String type;
        public String id;
        public List<ChildrenBean> children;

        public static class ChildrenBean implements Serializable {

            public String icon;
            public String name;
            public String type;
            public String id;
            public List<ChildrenBean> children;

        }
    }
}
