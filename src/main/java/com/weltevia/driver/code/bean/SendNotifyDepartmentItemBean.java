/*
 * Node of a department tree shown as a flat list: fields give the id, parent id, level, and flags
 * for group nodes, expansion and selection. Static and instance helpers write these values to the
 * Android error log, all gated by one constant.
 */
package com.weltevia.driver.code.bean;

import android.util.Log;

import java.util.List;

public class SendNotifyDepartmentItemBean {

    /**
     * Compile-time constant checked by every log helper; setting it false turns all four into
     * no-ops.
     */
    private static final boolean needLog = true;
    public String id;
    public String name;
    public String pid;
    public String type;

    //是不是子节点
    public Boolean is_leaf;
    //节点级别
    public int leavl;

    //判断是不是本层的数据item
    public boolean isNode;

    //是否打开
    public boolean isNodeOpen;


    //与 isSelected 组成标志是否是最终选中的
    //判断组层级 是不是需要显示一条内部的item
    public boolean nodeHasInnerData = false;

    //判断item是不是选中
    public boolean isSelected;

    //组级数据 item是不是选中
    public boolean isClickSelected = false;
    //判断是不是比较小的数据
    public boolean isSmallerData = false;

    /**
     * Logs the fields that describe tree position and expansion: name, level, node flag and open
     * state.
     */
    public void logToString() {
        if (needLog) {
            Log.e("测试数据", "name=" + name + "  leavl=" + leavl + "  isNode=" + isNode + "  isNodeOpen=" + isNodeOpen);
        }
    }

    /**
     * Logs the identity fields, putting pid next to id so parent and child entries can be matched
     * in the output.
     */
    public void logString() {
        if (needLog) {
            Log.e("测试数据", "name=" + name + "  id=" + id + "  pid=" + pid + "  isNode=" + isNode + "  leavl=" + leavl);
        }
    }

    /**
     * Logs one line per item with name, node flag and selection, appending maxLeavlInnerData to
     * each line; that argument is only printed. An empty list logs nothing.
     */
    public static void logListData(List<SendNotifyDepartmentItemBean> list, int maxLeavlInnerData) {
        if (needLog) {
            for (int i = 0; i < list.size(); i++) {
                Log.e("集合数据: ", "name=" + list.get(i).name + "  isNode=" + list.get(i).isNode + "  isSelected=" + list.get(i).isSelected+ "  最大maxLeavlInnerData="+maxLeavlInnerData);
            }
        }

    }

    /**
     * Logs the size first, then each string on its own line; a null list throws
     * NullPointerException at size() when logging is on.
     */
    public static void logList(List<String> list) {
        if (needLog) {
            Log.e("集合数据大小: ", "=" + list.size());
            for (int i = 0; i < list.size(); i++) {
                Log.e("集合数据: ", "=" + list.get(i));
            }
        }
    }
}
