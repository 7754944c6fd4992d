/*
 * Holds one entry of a department tree: id and parent id, type, name, a leaf flag, level leavl,
 * and node, open and selection flags. Only logString writes anything, printing the main fields at
 * error level. The other log methods have empty bodies.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery.bean;

import android.util.Log;

import java.util.List;

public class DepartmentItemBean {
    public String id, pid, type, name;
    public Boolean is_leaf;
    public boolean isNode, isNodeOpen, isSelected;
    public int leavl;
    public boolean nodeHasInnerData = false;

    private static final boolean needLog = false;

    public void logToString() {
    }

    public void logString() {
        Log.e("测试数据", "name=" + name + "  id=" + id + "  pid=" + pid + "  isNode=" + isNode + "  leavl=" + leavl + "  nodeHasInnerData=" + nodeHasInnerData);
    }

    public static void logList(List<String> list) {
    }

    public static void logListData(List<DepartmentItemBean> mDatas, int size) {
    }
}
