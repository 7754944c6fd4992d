/*
 * Flattens a nested department response into one pre-order list of DepartmentItemBean rows for a
 * tree view, then works on that list by level. dealResultData or dealResultDataNoAllData builds
 * the list, getAdapterInitData and getDataWhenNodeChanged pick the rows to show from the
 * isNodeOpen flags, and saveDataSelectedStateChange keeps the checkboxes consistent after a click.
 * Every method relies on the builders' order, in which each row is followed directly by its whole
 * subtree and a child's leavl is its parent's plus one. The full list and every filtered or copied
 * list share the same row objects, so a flag changed through one list shows in all of them.
 * dealScreenData and dealResultDataNoTopLeavl reshape a built list into flatter forms.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery.utils;

import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and keep no state of their own; each method reads or changes only the
 * lists and rows passed in.
 */
public class TreeOilDetailUtils {
    //部门第一层的全部的Id
    public static final String FATHER_ID = "5201314";
    //组装部门树数据，首项为全部
    public static List<DepartmentItemBean> dealResultData(List<ManageOrganizationBean.DataBean> data, boolean isAllDataSelect) {
        // Example: one department A with child B, and B with child C, yields 全部 (level 1, open), A
        // (2), B (3), C (4), in that order.
        List<DepartmentItemBean> itemData = new ArrayList<>();
        //添加首个全部数据
        addFirstAllData(itemData, data);
        for (int i = 0; i < data.size(); i++) {
            //添加第二层数据
            addTwoAllData(itemData, data.get(i), true, 2);
            //继续递归创建数据
            getRecurrenceOneData(itemData, data.get(i), 2);
        }
        // Selecting marks every row, 全部 included, on the same list that is returned.
        if (isAllDataSelect) {
            return allDateSelect(itemData);
        } else {
            return itemData;
        }
    }
    //排除掉总部门最上面的父节点
    public static List<DepartmentItemBean> dealResultDataNoAllData(List<ManageOrganizationBean.DataBean> data, boolean isAllDataSelect) {
        // Without the 全部 row the list starts at level 2 and holds no level-1 row, so the backward
        // walk in saveDataSelectedStateChange runs down to index 0 and its forward walk runs to
        // the end.
        List<DepartmentItemBean> itemData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            //添加第二层数据
            addTwoAllData(itemData, data.get(i), true, 2);
            //继续递归创建数据
            getRecurrenceOneData(itemData, data.get(i), 2);
        }
        if (isAllDataSelect) {
            return allDateSelect(itemData);
        } else {
            return itemData;
        }
    }

    //递归组装第一层数据
    private static void getRecurrenceOneData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean info, int leavl) {
        // Handles two depths per pass: each child of the level-2 row goes in at level 3 and that
        // child's own children at level 4, and anything deeper is handed to getRecurrenceTwoData
        // starting from level 4.
        for (int j = 0; j < info.children.size(); j++) {
            int childLeavl = leavl + 1;
            //添加第三层数据
            addThreeAllData(itemData, info.children.get(j), info.children.get(j).children.size() > 0, childLeavl);
            //继续递归创建数据
            if (info.children.get(j).children.size() > 0) {
                // childLeavl is declared inside the loop, so this bump only affects the current
                // child's children, and the next child starts again at leavl + 1.
                childLeavl = childLeavl + 1;
                for (int k = 0; k < info.children.get(j).children.size(); k++) {
                    addThreeAllData(itemData, info.children.get(j).children.get(k), info.children.get(j).children.get(k).children.size() > 0, childLeavl);
                    //继续递归创建数据
                    if (info.children.get(j).children.get(k).children.size() > 0) {
                        getRecurrenceTwoData(itemData, info.children.get(j).children.get(k), childLeavl);
                    }
                }
            }
        }
    }
    //递归组装第二层数据
    private static void getRecurrenceTwoData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean.ChildrenBean info, int leavl) {
        // Same two-depth step for nested ChildrenBean rows, calling itself so that levels keep
        // rising by one per depth: entered with 4, children go in at 5, grandchildren at 6, and
        // the next call starts from 6.
        for (int j = 0; j < info.children.size(); j++) {
            int childLeavl = leavl + 1;
            //添加子层数据
            addThreeAllData(itemData, info.children.get(j), info.children.get(j).children.size() > 0, childLeavl);
            //继续递归创建数据
            if (info.children.get(j).children.size() > 0) {
                childLeavl = childLeavl + 1;
                for (int k = 0; k < info.children.get(j).children.size(); k++) {
                    addThreeAllData(itemData, info.children.get(j).children.get(k), info.children.get(j).children.get(k).children.size() > 0, childLeavl);
                    //继续递归创建数据
                    if (info.children.get(j).children.get(k).children.size() > 0) {
                        getRecurrenceTwoData(itemData, info.children.get(j).children.get(k), childLeavl);
                    }
                }
            }
        }
    }

    /**
     * 添加首个全部的数据
     */
    public static void addFirstAllData(List<DepartmentItemBean> itemData, List<ManageOrganizationBean.DataBean> data) {
        DepartmentItemBean bean = new DepartmentItemBean();
        bean.name = "全部";
        bean.id = FATHER_ID;
        // 全部 counts as a leaf only when the response is empty; it is always an open node at level
        // 1, which lets getDataWhenNodeChanged keep listing the rows that follow it.
        bean.is_leaf = !(data.size() > 0);
        bean.isNode = true;
        bean.isNodeOpen = true;
        bean.leavl = 1;
        bean.nodeHasInnerData = data.size() > 0;
        bean.logToString();
        itemData.add(bean);
    }

    /**
     * 添加第二层级的全部数据
     */
    public static void addTwoAllData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean info, boolean isNode, int level) {
        DepartmentItemBean item = new DepartmentItemBean();
        item.id = info.id;
        item.name = info.name;
        item.type = info.type;
        item.is_leaf = !(info.children.size() > 0);
        // The caller always passes true, so every level-2 row is a node even without children;
        // nodeHasInnerData is what tells whether it has any.
        item.isNode = isNode;
        item.isNodeOpen = false;
        item.leavl = level;
        item.nodeHasInnerData = isNode && info.children.size() > 0;
        item.logToString();
        itemData.add(item);
    }

    /**
     * 添加第三层级的数据
     */
    private static void addThreeAllData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean.ChildrenBean info,
                                        boolean isNode, int level) {
        DepartmentItemBean item = new DepartmentItemBean();
        item.id = info.id;
        item.name = info.name;
        item.type = info.type;
        item.is_leaf = !(info.children.size() > 0);
        // Below level 2 a row is a node only when its department has children, so childless rows
        // count as plain items in getDataWhenNodeChanged's open-node scan and skip the inheritance
        // step in saveDataSelectedStateChange.
        item.isNode = isNode;
        item.isNodeOpen = false;
        item.leavl = level;
        item.nodeHasInnerData = isNode && info.children.size() > 0;
        item.logToString();
        itemData.add(item);
    }

    /**
     * 全部数据选中
     */
    public static List<DepartmentItemBean> allDateSelect(List<DepartmentItemBean> itemData) {
        for (int i = 0; i < itemData.size(); i++) {
            itemData.get(i).isSelected = true;
        }
        return itemData;
    }

    //获得最大的层级
    public static int getMaxLeavlValue(List<DepartmentItemBean> itemData, int initMaxValue) {
        // Returns initMaxValue unchanged for an empty list or when no row is deeper; levels 1, 2,
        // 4 with initMaxValue 1 give 4.
        for (int i = 0; i < itemData.size(); i++) {
            if (itemData.get(i).leavl > initMaxValue) {
                initMaxValue = itemData.get(i).leavl;
            }
        }
        return initMaxValue;
    }

    //获取第一和第二层级部门实体数据
    public static List<DepartmentItemBean> getAdapterInitData(List<DepartmentItemBean> itemData) {
        List<DepartmentItemBean> initData = new ArrayList<>();
        for (int i = 0; i < itemData.size(); i++) {
            // Keeps 全部 and the top departments, the rows shown before any node is expanded; they
            // are the same objects as in itemData.
            if (itemData.get(i).leavl == 1 || itemData.get(i).leavl == 2) {
                initData.add(itemData.get(i));
            }
        }
        return initData;
    }

    /**
     * 点击节点关闭之后的将要展示的数据
     */
    public static List<DepartmentItemBean> getDataWhenNodeChanged(List<DepartmentItemBean> itemData) {
        List<DepartmentItemBean> showData = new ArrayList<>();
        //拷贝一份原始列表，递归时会移除元素，避免修改原始列表
        List<DepartmentItemBean> itemDataClone = new ArrayList<>();
        for (int i = 0; i < itemData.size(); i++) {
            itemDataClone.add(itemData.get(i));
        }
        if (itemDataClone.size() > 0) {
            List<DepartmentItemBean> singleResult = new ArrayList<>();
            singleResult = getRecurrenceDataWhenNodeChanged(itemDataClone, singleResult);
            showData.addAll(0, singleResult);
        }
        return showData;
    }

    //递归拿到每一个node初始数据
    public static List<DepartmentItemBean> getRecurrenceDataWhenNodeChanged(List<DepartmentItemBean> itemData, List<DepartmentItemBean> levalData) {
        // Each call moves the head row into the result, consumes the rows after it that the head's
        // open state decides, and recurses on the rest; the row that stops the scan is not
        // consumed, so it becomes the next head.
        int leavl = itemData.get(0).leavl;
        boolean nodeIsOpen = itemData.get(0).isNodeOpen;
        levalData.add(itemData.get(0));
        // itemData is the clone or a subList view of it, so this removal changes the clone and
        // never the caller's list.
        itemData.remove(0);
        int count = 0;
        for (int i = 0; i < itemData.size(); i++) {
            // Under an open head, plain rows and open nodes are shown as they come, whatever their
            // level; the first closed node ends the run and starts the next call.
            if (nodeIsOpen) {
                //节点开着，遇到关闭的节点之前全部添加
                if (!itemData.get(i).isNode || (itemData.get(i).isNode && itemData.get(i).isNodeOpen)) {
                    levalData.add(itemData.get(i));
                } else {
                    break;
                }
            } else {//节点关闭
                // Under a closed head, deeper rows are its hidden descendants and are consumed
                // without being shown.
                if (itemData.get(i).leavl > leavl) {
                    //比基础层级大的过滤不添加
                } else {
                    //同级或更高层级，终止判断
                    break;
                }
            }
            count++;
        }
        // Trace: 全部(1, open), A(2, closed), B(3), D(2, closed): the first call shows 全部 and stops
        // at A with count 0, the second shows A, consumes B and stops at D with count 1, and the
        // third shows D, giving 全部, A, D.
        List<DepartmentItemBean> resultData = itemData.subList(count, itemData.size());
        if (resultData.size() > 0) {
            //还有数据继续递归
            return getRecurrenceDataWhenNodeChanged(resultData, levalData);
        } else {
            //直接返回
            return levalData;
        }
    }


    /**
     * 保存点击项所在部分数据的勾选状态变化
     */
    public static void saveDataSelectedStateChange(List<DepartmentItemBean> departmentItemData, int position) {
        // Reads the clicked row's isSelected as already set by the caller, copies it down to the
        // clicked row's descendants, then recomputes every ancestor as selected only when all of
        // its children are.
        int maxLeavl = 1;//当前层级关系的最大的层级
        List<DepartmentItemBean> afterThisData = new ArrayList<>();
        //1.获取当前层级对应的数据,上层数据计算
        if (departmentItemData.get(position).leavl != 1) {
            // Walks back to the nearest level-1 row, prepending so that afterThisData keeps list
            // order; for a dealResultData list that row is 全部 at index 0, so afterThisData then
            // spans the whole list.
            for (int i = (position - 1); i >= 0; i--) {
                if (departmentItemData.get(i).leavl == 1) {
                    afterThisData.add(0, departmentItemData.get(i));
                    break;
                }
                afterThisData.add(0, departmentItemData.get(i));
                if (departmentItemData.get(i).leavl > maxLeavl) {
                    maxLeavl = departmentItemData.get(i).leavl;
                }
            }
        }
        //添加当前选中的
        afterThisData.add(departmentItemData.get(position));
        if (departmentItemData.get(position).leavl > maxLeavl) {
            maxLeavl = departmentItemData.get(position).leavl;
        }

        // currentLoca marks the clicked row inside afterThisData; every later entry comes from the
        // forward walk.
        int currentLoca = afterThisData.size() - 1;//记录position截止
        //下层数据计算
        for (int i = 0; i < departmentItemData.size(); i++) {
            // The forward walk adds every later row up to the next level-1 row, tracking the
            // deepest level seen.
            if (i > position) {
                if (departmentItemData.get(i).leavl == 1) {
                    break;
                }
                afterThisData.add(departmentItemData.get(i));
                if (departmentItemData.get(i).leavl > maxLeavl) {
                    maxLeavl = departmentItemData.get(i).leavl;
                }
            }
        }
        //判断点击的当前的是否为节点，如果为节点，子集继承自己的勾选与否
        if (departmentItemData.get(position).isNode) {
            // Descendants are the rows that follow and are deeper than the clicked row; the first
            // row at the same or a shallower level ends the subtree, which is what both breaks
            // test.
            int itemLeval = departmentItemData.get(position).leavl;
            for (int i = 0; i < afterThisData.size(); i++) {
                if (i > currentLoca) {
                    if (afterThisData.get(i).leavl == itemLeval) {
                        break;
                    }
                    if (afterThisData.get(i).leavl > itemLeval) {
                        afterThisData.get(i).isSelected = departmentItemData.get(position).isSelected;
                    } else {
                        break;
                    }
                }
            }
        }
        //双向递归更改对应的勾选状态
        if (maxLeavl != 1) {
            // Starting at the deepest level means each parent is recomputed before it is itself
            // counted as a child one level up.
            saveDataSelectedStatejudge(afterThisData, maxLeavl, (afterThisData.size() - 1));
        }
    }

    /**
     * 自下而上判断每一层是否全部勾选，并更新其父节点的勾选状态
     */
    public static void saveDataSelectedStatejudge(List<DepartmentItemBean> afterThisData, int leavl, int currentLoca) {
        //当前层级下是否全部为全选
        boolean leavlIsAllSelect = true;
        // flag becomes 1 once a row at leavl is found at or before currentLoca; finalLoca becomes
        // the index of that group's parent, or stays -1 when none precedes it.
        int flag = 0;//当前层级是否找到存在过的标记
        int finalLoca = -1;
        // Scans backward over one sibling group: rows at leavl are ANDed, deeper rows are ignored,
        // and the first row at leavl - 1 met after a sibling is their parent, since in pre-order a
        // row's nearest earlier shallower row is its parent.
        for (int j = afterThisData.size() - 1; j >= 0; j--) {
            if (flag != 0) {
                if (afterThisData.get(j).leavl == (leavl - 1)) {
                    if (leavlIsAllSelect) {
                        afterThisData.get(j).isSelected = true;
                    } else {
                        afterThisData.get(j).isSelected = false;
                    }
                    finalLoca = j;
                    break;
                }
            }
            // Example: 全部, A(2), B(3, on), C(3, off), D(2), E(3, on): the level-3 passes set D on
            // because of E and A off because of C, then the level-2 pass sets 全部 off because A is
            // off.
            if (j <= currentLoca) {
                if (afterThisData.get(j).leavl == leavl) {
                    if (!afterThisData.get(j).isSelected) {
                        leavlIsAllSelect = false;
                        flag = 1;
                    } else {
                        flag = 1;
                    }
                }
            }
        }
        // Repeats at the same level from the parent's index to handle the previous sibling group;
        // with finalLoca -1 nothing is found and control drops to the next level.
        if (flag != 0) {
            saveDataSelectedStatejudge(afterThisData, leavl, finalLoca);
        } else if ((leavl - 1) != 0) {
            // Rows at the finished level are dropped from this working list only; the caller's
            // list keeps them, and the next level scans from the end again.
            Iterator<DepartmentItemBean> iterator = afterThisData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().leavl == leavl) {
                    iterator.remove();
                }
            }
            saveDataSelectedStatejudge(afterThisData, (leavl - 1), (afterThisData.size() - 1));
        }
    }

    //浅拷贝数据列表
    public static List<DepartmentItemBean> getSameData(List<DepartmentItemBean> departmentItemData) {
        // Only the list is new; the rows are shared, so a change to a row's flags through either
        // list shows in both.
        List<DepartmentItemBean> data = new ArrayList<>();
        for (int i = 0; i < departmentItemData.size(); i++) {
            data.add(departmentItemData.get(i));
        }
        return data;
    }

    //去除顶层节点的数据
    public static List<DepartmentItemBean> dealResultDataNoTopLeavl(List<DepartmentItemBean> itemData) {
        List<DepartmentItemBean> data = new ArrayList<>();
        for (int i = 0; i < itemData.size(); i++) {
            // Keeps index 0 and every row that is not a node with inner data; for a built list
            // that is 全部 plus every department without children, whatever its level.
            if (!itemData.get(i).isNode || !itemData.get(i).nodeHasInnerData || i==0) {
                data.add(itemData.get(i));
            }
        }
        return data;
    }

    //处理筛选数据
    public static List<DepartmentItemBean> dealScreenData(List<DepartmentItemBean> data) {
        List<DepartmentItemBean> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Changes the passed rows in place: row 0 becomes an open node at its own level, and
            // every other row becomes a closed plain row at level 2.
            if (i ==0) {
                data.get(i).isNode = true;
                data.get(i).isNodeOpen = true;
            } else {
                data.get(i).leavl = 2;
                data.get(i).isNode = false;
                data.get(i).isNodeOpen = false;
            }

        }
        //先添加首项和team类型的数据
        for (int i = 0; i < data.size(); i++) {
            // Output order is row 0 and the team rows first, then the dep and sub rows, each group
            // in input order; rows with any other type, or an empty one per AppUtils.isEmpty, are
            // left out.
            if (i ==0 || (!AppUtils.isEmpty(data.get(i).type) && data.get(i).type.equals("team"))) {
                result.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (!AppUtils.isEmpty(data.get(i).type) && (data.get(i).type.equals("dep") || data.get(i).type.equals("sub"))) {
                result.add(data.get(i));
            }
        }
        return result;
    }
}
