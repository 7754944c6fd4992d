/*
 * A tree root node's fields from the server, with its nested child nodes held as ChildrenBean
 * entries.
 */
package com.weltevia.driver.code.view.tree;

import java.util.ArrayList;

public class DataBean {

    /* 服务端状态 */
    public String id;
    public String p_id;
    public String name;
    public boolean is_leaf;//是否有子标签
    public Boolean isOpen = false;//是否打开
    public String logo;
    public ArrayList<ChildrenBean> children;
}
