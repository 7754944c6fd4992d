/*
 * A tree node parsed from server data: id and p_id link it to its parent, is_leaf and isOpen mark
 * leaf and expanded state, and children nests its subtree, alongside local item state and
 * selection flags.
 */
package com.weltevia.driver.code.view.tree;

import java.util.ArrayList;

public class ChildrenBean {
    public String id;
    public String p_id;
    public String name;
    public int itemState;
    public int itemTxt;
    public int itemLevel;
    public boolean isSelected;

    /* 服务端状态 */
    public boolean is_leaf;//是否有子标签
    public Boolean isOpen = false;//是否打开
    public String logo;
    public ArrayList<ChildrenBean> children;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
