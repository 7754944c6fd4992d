/*
 * One row of the vehicle selection list, with public fields that callers read and write directly.
 * Besides the car data, it carries tree-display state: whether the row is a node, whether it is
 * expanded, its level, and flags for nodes with no data or only one item. The log helpers write
 * these fields to the error log under fixed tags, gated by needLog.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.bean;

import android.util.Log;

import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.List;

/**
 * 车辆选择列表单项数据
 */
public class CarGpsItemBean {

    /**
     * A final compile-time constant, so switching it to false silences every logging call guarded
     * by it without any other change.
     */
    private static final boolean needLog = true;
    public String id;
    public String logo;
    public String name;
    public String p_id;
    public String plateColor;
    public String shareType;
    public Boolean is_leaf;
    public boolean isSelected;
    public GpsCarsApi.GpsCarsBean.DataBean.DeviceBean deviceBeans;

    public Boolean followed;
    public Boolean over_speed;
    public String cur_status;


    /*以下是节点展开具体实现的*/
    //是不是节点
    public boolean isNode;
    //是不是展开
    public boolean isNodeOpen;
    //所属层级
    public int leavl;
    //节点内部有没有关联的数据
    public boolean nodeIsNoData = false;
    //第一层中的某个节点里面只有一个数据，可以不画出第一层中的标记集合和背景集合
    public boolean isSmallerData = false;

    public void logToString() {
        if (needLog)
            Log.e("测试数据", "name=" + name + "  p_id=" + p_id + "  isNode=" + isNode + "  isNodeOpen=" + isNodeOpen + "  leavl=" + leavl +
                    "  nodeIsNoData=" + nodeIsNoData + "  isSmallerData=" + isSmallerData + "  is_leaf=" + is_leaf);
    }

    /**
     * Writes one line per item with its name, node flag and selection state, repeating the same
     * maxLeavlInnerData value on every line.
     */
    public static void logListData(List<CarGpsItemBean> carGpsItemBeanArrayList, int maxLeavlInnerData) {
        if (needLog)
            for (int i = 0; i < carGpsItemBeanArrayList.size(); i++) {
                Log.e("集合数据: ", "name=" + carGpsItemBeanArrayList.get(i).name + "  isNode=" + carGpsItemBeanArrayList.get(i).isNode + "  isSelected=" + carGpsItemBeanArrayList.get(i).isSelected + "  最大maxLeavlInnerData=" + maxLeavlInnerData);
            }
    }

    public static void logList(List<String> list) {
        if (needLog)
            Log.e("集合数据大小: ", "=" + list.size());

        for (int j = 0; j < list.size(); j++) {
            Log.e("集合数据: ", "=" + list.get(j));
        }
    }
}
