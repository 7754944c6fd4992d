/*
 * Flattens the server's vehicle-group tree into a pre-order list of CarGpsItemBean rows with a
 * depth in leavl, then filters visible rows by open state and spreads checkbox state. An entry's
 * id tells groups (id present) from vehicles (id absent). dealResultData builds the list through
 * getRecurrenceData and addSingleDealData, then runs nodeIsNoData. getDataWhenNodeChanged with
 * getRecurrenceDataWhenNodeChanged derives visible rows from the open flags, and
 * saveDataSelectedStateChange with saveDataSelectedStatejudge pushes a click down to descendants
 * and recomputes ancestors. Every step relies on children directly following their parent at a
 * greater depth.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.utils;

import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and no state; each works on lists supplied by the caller and the beans
 * inside them.
 */
public class TreeCarsUtilsNoUse {
    public static List<CarGpsItemBean> dealResultData(ArrayList<GpsCarsApi.GpsCarsBean.DataBean> data) {
        List<CarGpsItemBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // A top-level entry with an id is a group, added as a node with its subtree following
            // at once to keep pre-order; one without an id is a top-level vehicle row.
            if (data.get(i).id != null) {  //id!=null即当前大类是一个列表类型
                addSingleDealData(list, data.get(i), true, 1);
                getRecurrenceData(list, data.get(i), 1);
            } else {  //id==null即当前大类是车辆数据
                addSingleDealData(list, data.get(i), false, 1);
            }
        }
        // Runs once the list is complete, since a node's flag depends on the row after it.
        nodeIsNoData(list);
        return list;
    }

    private static List<CarGpsItemBean> nodeIsNoData(List<CarGpsItemBean> list) {
        // Only ever sets nodeIsNoData to true; rows left unmarked keep their prior value.
        for (int i = 0; i < list.size(); i++) {
            // The scan ends at the first top-level row with a vehicle status, before marking it.
            if (list.get(i).cur_status != null && list.get(i).leavl == 1) { //遇到一级的车辆数据即停止
                break;
            }
            if (list.get(i).isNode) {
                // A node counts as empty when the next row is not deeper; this check applies only
                // while at least two rows follow it. Example: B(2, node) followed by C(2) and D(1)
                // is marked empty.
                if (i + 1 < list.size() - 1 && list.get(i).leavl >= list.get(i + 1).leavl) {//下一项不是子数据，说明此node无子数据
                    list.get(i).nodeIsNoData = true;
                }
            }
            // The final row is marked unless the scan stopped earlier.
            if (i == list.size() - 1) {
                list.get(i).nodeIsNoData = true;
            }
        }
        return list;
    }

    private static void getRecurrenceData(List<CarGpsItemBean> list, GpsCarsApi.GpsCarsBean.DataBean data, int leavl) {
        // Children go one level deeper than data, and vehicles under a leaf child one level deeper
        // again.
        leavl = leavl + 1;
        for (int i = 0; i < data.children.size(); i++) {
            // A child with an id becomes a node and one without becomes a plain row; data.children
            // must be non-null for each entry descended into.
            addSingleDealData(list, data.children.get(i), data.children.get(i).id != null ? true : false, leavl);   //有id的子数据是node节点
            if (data.children.get(i).is_leaf != null && data.children.get(i).is_leaf) {  //叶子类，其子数据为车辆
                // A leaf child's children are added as vehicle rows with no further recursion.
                for (int k = 0; k < data.children.get(i).children.size(); k++) {
                    addSingleDealData(list, data.children.get(i).children.get(k), false, leavl + 1);
                }
            } else {
                getRecurrenceData(list, data.children.get(i), leavl);
            }
        }
    }

    private static void addSingleDealData(List<CarGpsItemBean> list, GpsCarsApi.GpsCarsBean.DataBean data, boolean isNode, int leavl) {
        CarGpsItemBean bean = new CarGpsItemBean();
        // Entries without an id get the vehicle status fields; entries with an id get id and logo,
        // so vehicle rows never have bean.id assigned here.
        if (data.id == null) {      //车辆数据
            bean.cur_status = data.curStatus;    //当前车辆状态
            bean.over_speed = data.over_speed;   //当前车超速报警状态
            bean.followed = data.hasFollowed;   //当前车辆关注状态
        } else {                                        //列表类型
            bean.id = data.id;
            bean.logo = data.logo;
        }
        bean.name = data.name;
        bean.p_id = data.p_id;
        bean.is_leaf = data.is_leaf;
        if (data.device != null) {      // 车的设备信息
            bean.deviceBeans = data.device;
        }
        bean.isNode = isNode;
        // Rows start collapsed, so only level-1 rows are visible until a node opens.
        bean.isNodeOpen = false;
        bean.leavl = leavl;
        bean.logToString();
        list.add(bean);
    }

    //初始最大的类的数据
    public static List<CarGpsItemBean> getAdapterInitData(List<CarGpsItemBean> list) {
        List<CarGpsItemBean> initdata = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Top-level rows in their original order form the first visible list.
            if (list.get(i).leavl == 1) {
                initdata.add(list.get(i));
            }
        }
        return initdata;
    }

    //节点改变展开或者收缩，获取当前最大类的数据
    public static List<CarGpsItemBean> getDataWhenNodeChanged(List<CarGpsItemBean> datas) {
        List<CarGpsItemBean> initdata = new ArrayList<>();
        List<CarGpsItemBean> childdata = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            // Top-level vehicle rows are set aside and placed after all filtered tree rows,
            // regardless of where they sat.
            if (datas.get(i).leavl == 1 && datas.get(i).id == null) {  //一级且是车辆数据
                initdata.add(datas.get(i));
            } else {
                childdata.add(datas.get(i));
            }
        }
        if (childdata.size() > 0) { // 需要分解的子数据
            List<CarGpsItemBean> childdataResult = new ArrayList<>();
            getRecurrenceDataWhenNodeChanged(childdata, childdataResult);
            // Index 0 puts the filtered tree rows ahead of the top-level vehicles.
            initdata.addAll(0, childdataResult);
        }
        return initdata;
    }

    // 规则：运用递归逻辑，制造新child数据集，找到含有跟首项一样leavl项的一块子数据位置，
    //    1.子类展开状态，子类需要再次展开解析进行出数据准备
    //    2.非node节点类型，继续添加子车辆数据
    public static List<CarGpsItemBean> getRecurrenceDataWhenNodeChanged(List<CarGpsItemBean> childdata, List<CarGpsItemBean> initData) {
        // childdata must not be empty; the head row is always emitted.
        int pLevl = childdata.get(0).leavl;
        int isNodeOpen = childdata.get(0).isNodeOpen ? 1 : 0;
        initData.add(childdata.get(0));
        // On recursion childdata is a subList view, so this removal also shortens the caller's
        // list.
        childdata.remove(0);
        int indexRemove = 0;
        for (int i = 0; i < childdata.size(); i++) {
            // Open head: emit rows, whatever their level, up to the first closed node, which
            // becomes the next head. Closed head: skip deeper rows and restart at the first row at
            // its level or above.
            if (isNodeOpen == 1) { //展开添加
                if (childdata.get(i).isNode) {
                    if (childdata.get(i).isNodeOpen) {  //1.子类展开状态，子类需要再次展开解析进行出数据准备
                        initData.add(childdata.get(i));
                    } else {
                        indexRemove = i;        // 未展开的节点作为下一次递归的起点
                        break;
                    }
                } else {
                    initData.add(childdata.get(i));      // 继续添加子车辆数据
                }
            } else { //收缩，跳过当前项的子数据
                if (childdata.get(i).leavl > pLevl) {  //子节点

                } else {    //指示列表块结束
                    indexRemove = i;
                    break;
                }
            }
            // A scan that finishes without a break consumes every row, ending the recursion.
            if (i == childdata.size() - 1) {      //如果没有找到,剪掉最后的size大小
                indexRemove = childdata.size();
            }
        }
        // Example: A(1, open), b(2, car), C(2, closed node), d(3, car), E(1, closed) yields A, b,
        // C, E: A's pass emits b and stops at C, C's pass skips d and stops at E.
        List<CarGpsItemBean> remainDatas = childdata.subList(indexRemove, childdata.size());     //剩余未处理的子集
        if (remainDatas.size() > 0) {
            return getRecurrenceDataWhenNodeChanged(remainDatas, initData);
        } else {
            return initData;
        }
    }

    //--------------------------!  选择数据改变保存选择状态改变数据 !--------------------------------
    /**
     * 1. 获取到点击位置的leavl
     * --- 不是1 ---获取到当前点击位置项上面的同级列表数据以及之前的父类数据，并且于此同时比较父类中最大的leavl
     * --- 是 1   直接保存一级leavl数据，最大leavl为1
     * 2. 把点击的那个数据加进去，并且再次比较leavl
     * 3. 往下找，可能是node或者是最终的车辆数据，并且判断leavl制造最大上限
     * 4. 判断是不是node节点，是的话，找到当前同级的需要重置选择状态的之前的数据并进行修改，得到之前的子数据上限位置，不是node直接跳过
     * 5. 最大的leavl != 1 ,进行父子类选择状态的判断-----
     */

    public static void saveDataSelectedStateChange(List<CarGpsItemBean> data, int position) {
        List<CarGpsItemBean> listData = new ArrayList<>();
        // listData gathers the clicked row's top-level block: rows above back to the nearest
        // level-1 row, the clicked row, and rows below up to the next level-1 row. It shares bean
        // objects with data, so changes through it reach data.
        int currentLevl = data.get(position).leavl;
        int maxLevl = 1;
        int limitIndexUp = 0;

        if (currentLevl != 1) { //对一级进行过滤
            for (int i = position - 1; i >= 0; i--) { //往上找
                if (data.get(i).leavl == 1) { //找到了一级ROOT目录
                    listData.add(0, data.get(i));
                    break;
                } else {
                    listData.add(0, data.get(i));
                    if (data.get(i).leavl > maxLevl) {
                        maxLevl = data.get(i).leavl;
                    }
                }
            }
        }

        //把点击的那个数据加进去，并且再次比较leavl
        listData.add(data.get(position));
        if (data.get(position).leavl > maxLevl) {
            maxLevl = data.get(position).leavl;
        }
        // Position of the clicked row in listData; the downward copy looks only past it.
        limitIndexUp = listData.size() - 1;

        //往下找，可能是node或者是最终的车辆数据，并且判断leavl制造最大上限
        for (int i = 0; i < data.size(); i++) {
            if (i > position) {
                if (data.get(i).leavl == 1) {         //判断是不是存在下一项的1级ROOT，是则跳出
                    break;
                } else {
                    listData.add(data.get(i));
                    if (data.get(i).leavl > maxLevl) {
                        maxLevl = data.get(i).leavl;
                    }
                }
            }
        }

        // Copies the clicked state to the items after the click until the next item at the clicked
        // level or shallower.
        if (data.get(position).isNode) {  // 点击的是node节点，把其后直到同级或更高级项之前的数据选择状态改为与点击项相同
            int findLevl = data.get(position).leavl;
            for (int i = 0; i < listData.size(); i++) {
                if (i > limitIndexUp) {
                    if (listData.get(i).leavl <= findLevl) {
                        break;
                    } else {
                        listData.get(i).isSelected = data.get(position).isSelected;
                    }
                }
            }
        }

        // With only level-1 rows in the block there is no parent to recompute.
        if (maxLevl != 1) {
            saveDataSelectedStatejudge(listData, maxLevl, listData.size() - 1);//父子类选择状态的判断与记录
        }
    }

    // 根据子类选择状态改变父类选择状态，逐级递归
    public static void saveDataSelectedStatejudge(List<CarGpsItemBean> savedatas, int maxLevl, int limit) {    //如果需要最后一项，limit传size-1
        int index = -1;
        boolean isFind = false;
        boolean isLevlSelect = true;  //只在isFind=true情况使用
        // Going backward from limit, rows at maxLevl are ANDed into isLevlSelect; the first row
        // one level up after a match is the parent, receives the result and becomes the next
        // limit, so the following pass covers the sibling group before it.
        for (int i = savedatas.size() - 1; i >= 0; i--) {
            if (isFind && savedatas.get(i).leavl == maxLevl - 1) {
                savedatas.get(i).isSelected = isLevlSelect;
                index = i;
                break;
            }
            if (i <= limit) {
                if (savedatas.get(i).leavl == maxLevl) {
                    if (!savedatas.get(i).isSelected) {
                        isLevlSelect = false;      //如果当前leavl有false
                    }
                    isFind = true;
                }
            }
        }
        // Example: R(1), N(2), a(3, selected), b(3, not selected) sets N false, then on the
        // level-2 pass R false.
        if (isFind) {
            saveDataSelectedStatejudge(savedatas, maxLevl, index);
        } else {
            // When nothing at maxLevl is found up to limit, including a limit of -1 after a match
            // with no parent, that level's rows are dropped from this working list and the next
            // shallower level is scanned from the end; recursion stops once level 1 is done.
            if (maxLevl - 1 != 0) {//还未到一级
                for (Iterator<CarGpsItemBean> datar = savedatas.iterator(); datar.hasNext(); ) {
                    CarGpsItemBean bean = datar.next();
                    if (bean.leavl == maxLevl) {
                        datar.remove();
                    }
                }
                maxLevl = maxLevl - 1;
                saveDataSelectedStatejudge(savedatas, maxLevl, savedatas.size() - 1);
            }
        }
    }

    /**
     * Returns the largest leavl in list or value, whichever is greater; an empty list returns
     * value.
     */
    public static int getMaxLeavlValue(List<CarGpsItemBean> list, int value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).leavl > value) {
                value = list.get(i).leavl;
            }
        }
        return value;
    }

    public static List<CarGpsItemBean> getSameData(List<CarGpsItemBean> originData) {
        // Builds a new list referring to the same beans; originData must be non-null.
        List<CarGpsItemBean> sameData = new ArrayList<>();
        for (int i = 0; i < originData.size(); i++) {
            sameData.add(originData.get(i));
        }
        return sameData;
    }
}
