/*
 * Builds the same pre-order DepartmentItemBean list as TreeOilDetailUtils, from the same response
 * shape, and offers the same expand/collapse and checkbox propagation over it. dealResultData adds
 * 全部, then each top department at level 2 followed by its subtree, and finishes by resetting every
 * row's selection. getAdapterInitData and getDataWhenNodeChanged choose the visible rows, and
 * saveDataSelectedStateChange pushes a click down to the descendants and then up through
 * saveDataSelectedStatejudge. The builders here do not copy the department type.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery.utils;

import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Same flat pre-order department list as TreeOilDetailUtils, but every built row is a node, only
 * levels 1 and 2 start selected, and a parent is selected when all its children are.
 */
public class TreeOilStatisticalUtils {
    //部门第一层的全部的Id
    public static final String FATHER_ID = "5201314";

    //组装部门树数据，首项为全部FATHER_ID
    public static List<DepartmentItemBean> dealResultData(List<ManageOrganizationBean.DataBean> data) {
        // Example: departments A and B, with A having child A1, give 全部(1), A(2), A1(3), B(2);
        // afterwards 全部, A and B are selected and A1 is not.
        List<DepartmentItemBean> itemData = new ArrayList<>();
        //添加首个全部数据
        addFirstAllData(itemData, data);
        for (int i = 0; i < data.size(); i++) {
            //添加第二层数据
            addTwoAllData(itemData, data.get(i), true, 2);
            //继续递归创建数据
            getRecurrenceOneData(itemData, data.get(i), 2);
        }
        //统计的数据，仅选中第一和第二层级的数据
        return allOneLeavlDateSelect(itemData);
    }

    //递归组装第一层数据
    private static void getRecurrenceOneData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean info, int leavl) {
        // Child levels are relative: children of a level-2 row get 3 and their children 4, and
        // getRecurrenceTwoData continues from 4, adding one per depth.
        for (int j = 0; j < info.children.size(); j++) {
            int childLeavl = leavl + 1;
            //添加第三层数据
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

    //递归组装第二层数据
    private static void getRecurrenceTwoData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean.ChildrenBean info, int leavl) {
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
        bean.id=FATHER_ID;
        // With an empty response 全部 is the only row, is a leaf, and has nodeHasInnerData false.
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
    public static void addTwoAllData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean info,boolean isNodeHasChildren, int level) {
        DepartmentItemBean item = new DepartmentItemBean();
        item.name = info.name;
        item.id = info.id;
        item.is_leaf = !(info.children.size() > 0);
        item.isNode = isNodeHasChildren;
        item.isNode = true;
        item.isNodeOpen = false;
        item.leavl = level;
        // nodeHasInnerData is true only when the department has children, since dealResultData
        // always passes true for this level.
        item.nodeHasInnerData = isNodeHasChildren  && info.children.size() > 0;
        item.logToString();
        itemData.add(item);
    }

    /**
     * 添加第三层级的数据
     */
    private static void addThreeAllData(List<DepartmentItemBean> itemData, ManageOrganizationBean.DataBean.ChildrenBean info, boolean isNodeHasChildren,  int level) {
        DepartmentItemBean item = new DepartmentItemBean();
        item.name = info.name;
        item.id = info.id;
        item.is_leaf = !(info.children.size() > 0);
        item.isNode = isNodeHasChildren;
        item.isNode = true;
        item.isNodeOpen = false;
        item.leavl = level;
        // nodeHasInnerData ends up equal to whether the department has children, because the
        // callers pass exactly that as isNodeHasChildren.
        item.nodeHasInnerData = isNodeHasChildren  && info.children.size() > 0;
        item.logToString();
        itemData.add(item);
    }

    //统计的数据的选中状态：仅选中第一和第二层级的数据
    public static List<DepartmentItemBean> allOneLeavlDateSelect(List<DepartmentItemBean> itemData) {
        for (int i = 0; i < itemData.size(); i++) {
            // Every row is overwritten, so earlier selections below level 2 are cleared rather
            // than kept.
            itemData.get(i).isSelected = (itemData.get(i).leavl == 1 || itemData.get(i).leavl == 2) ? true : false;
        }
        return itemData;
    }

    //获得最大的层级
    public static int getMaxLeavlValue(List<DepartmentItemBean> itemData, int initMaxValue) {
        // Returns the larger of initMaxValue and the deepest row level; an empty list returns
        // initMaxValue.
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
            // Filters by level alone, so the result is 全部 followed by the top departments in list
            // order, sharing the row objects.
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
        // Because every row built here is a node, an open head only shows the open nodes right
        // after it; the first closed node, such as any level-2 row not yet opened, becomes the
        // next head.
        int leavl = itemData.get(0).leavl;
        boolean nodeIsOpen = itemData.get(0).isNodeOpen;
        levalData.add(itemData.get(0));
        itemData.remove(0);
        int count = 0;
        for (int i = 0; i < itemData.size(); i++) {
            if (nodeIsOpen) {
                //节点开着，遇到关闭的节点之前全部添加
                if (!itemData.get(i).isNode || (itemData.get(i).isNode && itemData.get(i).isNodeOpen)) {
                    levalData.add(itemData.get(i));
                } else {
                    break;
                }
            } else {//节点关闭
                // Hidden descendants of a closed head are counted, so the subList below starts at
                // the next row of the same or a shallower level.
                if (itemData.get(i).leavl > leavl) {
                    //比基础层级大的过滤不添加
                } else {
                    //同级或更高层级，终止判断
                    break;
                }
            }
            count++;
        }
        // Example: 全部(open), A(2), A1(3), B(2), with A and B closed: the first call shows 全部 and
        // stops at A, the second shows A and skips A1, and the third shows B, giving 全部, A, B.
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
     * 保存点击项所在部分数据的选中状态
     */
    public static void saveDataSelectedStateChange(List<DepartmentItemBean> departmentItemData, int position) {
        // The caller must already have set the clicked row's new isSelected; this method only
        // spreads it down and then up.
        int maxLeavl = 1;//当前层级关系的最大的层级
        List<DepartmentItemBean> afterThisData = new ArrayList<>();
        //1.获取当前层级对应的数据
        if (departmentItemData.get(position).leavl != 1) {
            //此层级由于位于父节点的子集，所以要获取父节点，得一直往前判断才行
            for (int i = (position - 1); i >= 0; i--) {
                // The backward walk prepends each row, so afterThisData keeps list order and
                // starts at the level-1 row that ends the walk.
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

        int currentLoca = afterThisData.size() - 1;//记录position截止
        //下层数据计算
        for (int i = 0; i < departmentItemData.size(); i++) {
            // For a dealResultData list the only level-1 row is 全部 at index 0, so the walk back
            // and this forward walk together cover the whole list.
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
            // Every built row is a node, so this inheritance runs for any click, leaves included;
            // a leaf has no deeper rows after it, and the loop stops at its next sibling or a
            // shallower row.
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
            // The clicked row's isNode and nodeHasInnerData are passed along to every pass.
            saveDataSelectedStatejudge(afterThisData, maxLeavl, (afterThisData.size() - 1), departmentItemData.get(position).isNode, departmentItemData.get(position).nodeHasInnerData);
        }
    }

    /**
     * 自下而上判断每一层是否全部勾选，并更新其父节点的勾选状态
     */
    public static void saveDataSelectedStatejudge(List<DepartmentItemBean> afterThisData, int leavl, int currentLoca, boolean isNode, boolean notHasInnnerData) {
        //当前层级下是否全部为全选
        boolean leavlIsAllSelect = true;
        int flag = 0;//当前层级是否找到存在过的标记
        int finalLoca = -1;
        // Scans backward from currentLoca: rows at leavl in one sibling group are checked, deeper
        // rows are passed over, and the first row at leavl - 1 is their parent.
        for (int j = afterThisData.size() - 1; j >= 0; j--) {
            if (flag != 0) {
                if (afterThisData.get(j).leavl == (leavl - 1)) {
                    if (leavlIsAllSelect) {
                        // All siblings selected selects the parent. Otherwise the parent is
                        // cleared, at every level.
                        afterThisData.get(j).isSelected = true;
                    } else {
                        afterThisData.get(j).isSelected = false;
                    }
                    finalLoca = j;
                    break;
                }
            }
            // flag only turns on for rows at or before currentLoca, so a parent is only updated
            // after at least one of its children has been seen.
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
        // Runs the same level again from the parent's index to pick up the previous sibling group;
        // when finalLoca is -1 the next call finds nothing and moves on to the next level.
        if (flag != 0) {
            saveDataSelectedStatejudge(afterThisData, leavl, finalLoca, isNode, notHasInnnerData);
        } else if ((leavl - 1) != 0) {
            // Removing the finished level shortens the working list only; departmentItemData still
            // holds those rows.
            Iterator<DepartmentItemBean> iterator = afterThisData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().leavl == leavl) {
                    iterator.remove();
                }
            }
            // The chain ends after level 1: its pass finds no parent, the repeat call finds
            // nothing, and leavl - 1 is then 0.
            saveDataSelectedStatejudge(afterThisData, (leavl - 1), (afterThisData.size() - 1), isNode, notHasInnnerData);
        }
    }

    //浅拷贝数据列表
    public static List<DepartmentItemBean> getSameData(List<DepartmentItemBean> departmentItemData) {
        // New list, same rows: flags changed through the copy also change the source rows.
        List<DepartmentItemBean> data = new ArrayList<>();
        for (int i = 0; i < departmentItemData.size(); i++) {
            data.add(departmentItemData.get(i));
        }
        return data;
    }

}
