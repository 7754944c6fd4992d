/*
 * Models one row of a vehicle tree list, either a group node or a vehicle leaf, through public
 * fields that list code sets and reads directly. It also has debug helpers that write rows to the
 * error log. Logging is gated by the constant needLog, which is true, so all three helpers always
 * log.
 */
package com.weltevia.driver.code.ui.gpsmodel.bean;

import android.util.Log;

import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.List;

/**
 * 车辆列表中的单个数据项
 */
public class CarGpsItemBean {
    public Boolean followed, is_leaf, over_speed;
    public String id, p_id, logo, name, cur_status;
    public int leavl;
    public boolean nodeIsNoData = false;//无子项此节点状态
    public boolean isSmallerData = false;//内部层级小于一级时此节点的状态
    public boolean isNode, isNodeOpen;//是否为节点,节点是否开启
    public boolean isSelected;// 是否已经选中
    public GpsCarsApi.GpsCarsBean.DataBean.DeviceBean deviceBeans;

    private static final boolean needLog = true;

    /**
     * 单数据测试
     */
    public void logToString() {
        if (needLog) {
            Log.e("测试数据", "name=" + name +
                    "  p_id=" + p_id + "  isNode=" + isNode +
                    "  isNodeOpen=" + isNodeOpen + "  leavl=" + leavl +
                    "  nodeIsNoData=" + nodeIsNoData + "  isSmallerData=" + isSmallerData +
                    "  is_leaf=" + is_leaf);
        }
    }

    /**
     * 集合数据测试
     */
    public static void logListData(List<CarGpsItemBean> mInnerData, int maxLeavlInnerData) {
        // Logs one line per element, and the same maxLeavlInnerData value is appended to every
        // line. A null list throws before any output, and an empty list prints nothing.
        if (needLog) for (int i = 0; i < mInnerData.size(); i++) {
            Log.e("集合数据: ", "name=" + mInnerData.get(i).name +
                    "  isNode=" + mInnerData.get(i).isNode +
                    "  isSelected=" + mInnerData.get(i).isSelected
                    + "  最大maxLeavlInnerData=" + maxLeavlInnerData
            );
        }
    }

    /**
     * 集合数据打印
     */
    public static void logList(List<String> list) {
        // The size is printed first, so an empty list still produces one line.
        if (needLog) {
            //集合数据大小
            Log.e("集合数据大小: ", "=" + list.size());
            for (int i = 0; i < list.size(); i++) {
                Log.e("集合数据: ", "=" + list.get(i));
            }
        }
    }

}
