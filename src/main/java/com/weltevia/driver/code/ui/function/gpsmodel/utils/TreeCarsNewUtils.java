/*
 * Flattens the server's vehicle-group tree into one pre-order list of CarGpsItemBean rows. Each
 * row is tagged with its depth in leavl (1 for top level) and whether it is an expandable node;
 * the same list is then used to derive the visible rows and to spread checkbox state.
 * dealResultData builds the list through getRecurrenceData and addSingleDealData, and nodeIsNoData
 * then flags nodes with nothing under them. getDataWhenNodeChanged walks the list with
 * getRecurrenceDataWhenNodeChanged and keeps only rows reachable through open nodes.
 * saveDataSelectedStateChange copies a clicked node's selection down to its descendants, then has
 * saveDataSelectedStatejudge recompute ancestors bottom-up; all of this relies on every child
 * following its parent directly and at a greater depth.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.utils;

import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 树形选择车辆逻辑（父子级选择状态继承）
 **/
public class TreeCarsNewUtils {

    // -------------------处理接口返回的数据----从大类排序到小类----顺序不能错乱--------------------//
    public static List<CarGpsItemBean> dealResultData(ArrayList<GpsCarsApi.GpsCarsBean.DataBean> data) {
        List<CarGpsItemBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // A top-level entry without device data is treated as a group: it is added as a node
            // and its whole subtree follows it at once, which keeps the list in pre-order.
            if (data.get(i).device == null) {  //device==null即当前大类是一个列表类型
                addSingleDealData(list, data.get(i), true, 1);
                getRecurrenceData(list, data.get(i), 1);
            } else {  //device!=null即当前大类是车辆数据
                addSingleDealData(list, data.get(i), false, 1);
            }
        }
        // Runs only after the whole list is built, because a row's flag depends on the row that
        // follows it.
        nodeIsNoData(list);
        return list;
    }

    // 标记节点下是否没有子数据
    private static List<CarGpsItemBean> nodeIsNoData(List<CarGpsItemBean> list) {
        // Each visited row starts as empty and is cleared only when it is a node whose next row is
        // deeper. Example: A(1, node), B(2, node), c(3, car), D(1, node) give A false, B false, c
        // true, D true.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).nodeIsNoData = true;
            // The stop comes after the current row is marked, so rows after the first top-level
            // leaf keep whatever nodeIsNoData they already held.
            if (list.get(i).is_leaf != null && list.get(i).is_leaf && list.get(i).leavl == 1) { //遇到一级的叶子类即停止
                break;
            }
            if (list.get(i).isNode) {
                // The bounds check leaves the last row marked empty, since nothing can follow it.
                if (i + 1 < list.size() && list.get(i).leavl < list.get(i + 1).leavl) {
                    list.get(i).nodeIsNoData = false;
                }
            }
            list.get(i).logToString();
        }
        return list;
    }

    private static void getRecurrenceData(List<CarGpsItemBean> list, GpsCarsApi.GpsCarsBean.DataBean data, int leavl) {
        // Children sit one level below data, so a call for a level-1 group adds its children at 2
        // and a leaf child's vehicles at 3.
        leavl = leavl + 1;
        for (int i = 0; i < data.children.size(); i++) {
            // A child with is_leaf null becomes an expandable node; with is_leaf set, true or
            // false, it becomes a non-node row. data.children must be non-null for every entry
            // descended into.
            addSingleDealData(list, data.children.get(i), data.children.get(i).is_leaf == null ? true : false, leavl);   //is_leaf为空的子数据是node节点
            if (data.children.get(i).is_leaf != null && data.children.get(i).is_leaf) {  //叶子类，其子数据为车辆
                // A leaf group's children are vehicles and are added as non-node rows with no
                // further recursion; every other child is descended into.
                for (int k = 0; k < data.children.get(i).children.size(); k++) {
                    addSingleDealData(list, data.children.get(i).children.get(k), false, leavl + 1);
                }
            } else {
                getRecurrenceData(list, data.children.get(i), leavl);
            }
        }
    }

    // 单个处理接口返回的数据，并存入list
    private static void addSingleDealData(List<CarGpsItemBean> list, GpsCarsApi.GpsCarsBean.DataBean data, boolean isNode, int leavl) {
        CarGpsItemBean bean = new CarGpsItemBean();
        // Only leaf entries carry the vehicle status, overspeed and followed flags; other entries
        // carry a logo instead, and id is copied in both cases.
        if (data.is_leaf != null && data.is_leaf) {      //叶子类
            bean.id = data.id;
            bean.cur_status = data.curStatus;    //当前车辆状态
            bean.over_speed = data.over_speed;   //当前车超速报警状态
            bean.followed = data.hasFollowed;   //当前车辆关注状态
        } else {                                        //非叶子类
            bean.id = data.id;
            bean.logo = data.logo;
        }
        bean.name = data.name;
        bean.plateColor = data.plateColor;
        bean.p_id = data.p_id;
        bean.is_leaf = data.is_leaf;
        if (data.device != null) {      // 车的设备信息
            bean.deviceBeans = data.device;
        }
        bean.isNode = isNode;
        // Every row starts collapsed, so a freshly built list shows only level-1 rows until nodes
        // are opened.
        bean.isNodeOpen = false;
        bean.leavl = leavl;
        list.add(bean);
    }

    //-----------------------   获取adapter初始的实际数据逻辑   ---------------------------//
    //初始最大的类的数据
    public static List<CarGpsItemBean> getAdapterInitData(List<CarGpsItemBean> list) {
        List<CarGpsItemBean> initdata = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Keeps top-level rows in their original order, forming the view shown before any node
            // is opened.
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
            // Top-level leaf rows are set aside and end up after all other visible rows, wherever
            // they sat; everything else is filtered by open state.
            if (datas.get(i).leavl == 1 && (datas.get(i).is_leaf != null && datas.get(i).is_leaf)) {  //一级且是叶子类
                initdata.add(datas.get(i));
            } else {
                childdata.add(datas.get(i));
            }
        }
        if (childdata.size() > 0) { // 需要分解的子数据
            List<CarGpsItemBean> childdataResult = new ArrayList<>();
            getRecurrenceDataWhenNodeChanged(childdata, childdataResult);
            // Inserting at 0 places the filtered tree rows ahead of the top-level leaf rows.
            initdata.addAll(0, childdataResult);
        }
        return initdata;
    }

    // 规则：运用递归逻辑，配合首项的开合状态来过滤数据
    public static List<CarGpsItemBean> getRecurrenceDataWhenNodeChanged(List<CarGpsItemBean> childdata, List<CarGpsItemBean> initData) {
        // childdata must be non-empty; the head row is always emitted, and what follows it depends
        // on whether the head is open.
        int pLevl = childdata.get(0).leavl;
        int isNodeOpen = childdata.get(0).isNodeOpen ? 1 : 0;
        initData.add(childdata.get(0));
        // On recursive calls childdata is a subList view, so this removal also shortens the
        // caller's list.
        childdata.remove(0);
        int indexRemove = 0;
        for (int i = 0; i < childdata.size(); i++) {
            // Under an open head every row is emitted, whatever its level, up to the first closed
            // node, which becomes the next head. Under a closed head deeper rows are skipped and
            // the first row at its level or above becomes the next head.
            if (isNodeOpen == 1) { //展开添加
                if (childdata.get(i).isNode) { //节点
                    if (childdata.get(i).isNodeOpen) {  //子类展开状态，继续添加
                        initData.add(childdata.get(i));
                    } else {
                        indexRemove = i;        //未展开的节点作为下一次递归的起点
                        break;
                    }
                } else { // 最终的车辆实体或者非node节点
                    initData.add(childdata.get(i));      // 继续添加子车辆数据
                }
            } else { //收缩，跳过当前项的子数据
                if (childdata.get(i).leavl > pLevl) {  //子数据

                } else {    //子数据块结束
                    indexRemove = i;
                    break;
                }
            }
            // A scan that reaches the end without a break consumes every remaining row, so the
            // recursion ends.
            if (i == childdata.size() - 1) {   //整个循环完没有满足条件
                indexRemove = i + 1;
            }
        }
        // Example: A(1, open), B(2, open node), c(3, car), D(2, closed node), e(3, car), F(1,
        // closed) yields A, B, c, D, F: A's pass emits B and c and stops at D, D's pass skips e
        // and stops at F, F's pass finds nothing left.
        List<CarGpsItemBean> remainDatas = childdata.subList(indexRemove, childdata.size());     //剩余未处理的子集
        if (remainDatas.size() > 0) {
            return getRecurrenceDataWhenNodeChanged(remainDatas, initData);
        } else {
            return initData;
        }
    }

    // --------------------------!  选择数据改变保存选择状态改变数据 !--------------------------------//
    /**
     * --------选择数据改变保存选择状态改变数据--------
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
        // level-1 row, the clicked row, and rows below up to the next level-1 row. It holds the
        // same bean objects as data, so selection changes made through it show in data.
        int currentLevl = data.get(position).leavl;
        int maxLevl = 1;
        int limitIndexUp = 0;

        // For a level-1 click nothing above is collected, so the block starts at the clicked row.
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
        // Index of the clicked row inside listData; only rows after it can receive the downward
        // copy.
        limitIndexUp = listData.size() - 1;

        //往下找，可能是node或者是最终的车辆数据，并且判断leavl制造最大上限
        for (int i = 0; i < data.size(); i++) {
            // Only rows after position are taken, ending at the next level-1 row or the list end.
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

        // The copy runs over consecutive deeper rows after the click and stops at the first row at
        // the clicked level or above, which closes the clicked node's subtree.
        if (data.get(position).isNode) {  // 点击的是node节点，把其子数据的选择状态改为与点击项相同
            int findLevl = data.get(position).leavl;
            for (int i = 0; i < listData.size(); i++) {
                if (i > limitIndexUp) {
                    if (listData.get(i).leavl == findLevl) {
                        break;
                    } else if (listData.get(i).leavl <= findLevl) {  //确保是node节点的子类
                        break;
                    } else {
                        listData.get(i).isSelected = data.get(position).isSelected;
                    }
                }
            }
        }

        // A block holding only level-1 rows has no parent to recompute.
        if (maxLevl != 1) {
            saveDataSelectedStatejudge(listData, maxLevl, listData.size() - 1);//父子类选择状态的判断与记录
        }
    }

    // 根据子类选择状态改变父类选择状态，逐级递归
    public static void saveDataSelectedStatejudge(List<CarGpsItemBean> savedatas, int maxLevl, int limit) {    //如果需要最后一项，limit传size-1
        int index = -1;
        boolean isFind = false;
        boolean isLevlSelect = true;  //只在isFind=true情况使用
        // A limit of -1 comes from a pass that matched rows at maxLevl but found no row one level
        // up before them, and ends the recursion here.
        if (-1 == limit) {
            return;
        }
        // Scanning backward from limit, rows at maxLevl are ANDed into isLevlSelect until the
        // first row one level up; that row is the parent, receives the result and becomes the next
        // limit, so the next pass handles the sibling group before it. Rows at other levels in
        // between are passed over.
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
        // Example: R(1), N(2), a(3, selected), b(3, not selected) sets N false; the level-2 pass
        // then sets R false.
        if (isFind) {
            saveDataSelectedStatejudge(savedatas, maxLevl, index);
        } else {
            if (maxLevl - 1 != 0) {//还未到一级
                for (Iterator<CarGpsItemBean> datar = savedatas.iterator(); datar.hasNext(); ) {
                    CarGpsItemBean bean = datar.next();
                    if (bean.leavl == maxLevl) {
                        // Finished rows are dropped so the next, shallower pass ignores them; when
                        // called from saveDataSelectedStateChange only its local listData shrinks,
                        // not data.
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
     * value unchanged.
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
        // Builds a new list referring to the same bean objects, so later bean changes show in both
        // lists; a null input gives an empty list.
        List<CarGpsItemBean> sameData = new ArrayList<>();
        if (originData != null) {
            for (int i = 0; i < originData.size(); i++) {
                sameData.add(originData.get(i));
            }
        }
        return sameData;
    }
}
