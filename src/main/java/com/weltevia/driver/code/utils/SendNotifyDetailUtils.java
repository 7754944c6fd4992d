/*
 * Flattens a department tree into one ordered list of SendNotifyDepartmentItemBean rows for a
 * collapsible, cascading selection list, and keeps visibility and selection consistent in that
 * list. dealResultData builds the list depth-first: a synthetic level-1 "全部" root, each top-level
 * entry at level 2, and their descendants at level 3 and deeper, so each row is directly followed
 * by its whole subtree and leavl alone records the nesting. getDataWhenNodeChanged derives the
 * visible rows from isNodeOpen, and saveDataSelectedStateChange pushes a clicked row's isSelected
 * down to its subtree and up to its ancestors. The list-copying methods copy only references, so
 * flag changes show in every list holding the same beans.
 */
package com.weltevia.driver.code.utils;

import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.SendNotifyDepartmentItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendNotifyDetailUtils {
    /**
     * Id assigned to the synthetic "全部" root row built by addFirstAllData.
     */
    public static final String FATHER_ID = "5201314";
    /*
     * 处理请求到的 数据转变成适合级联显示的 List<SendNotifyDepartmentItemBean>类型数据
     * true 所有数据显示
     * */
    public static List<SendNotifyDepartmentItemBean> dealResultData(List<ManageOrganizationBean.DataBean> dataBeanList, boolean isShowAllData){
        // Builds the rows in depth-first order and then flags the rows after which nothing deeper
        // follows; when isShowAllData is true, it also marks every row selected. An empty input
        // yields only the root row, which nodeIsNoData then flags as last.
        List<SendNotifyDepartmentItemBean> allData = new ArrayList<>();

        addFirstAllData(allData,dataBeanList);

        for(int i = 0 ; i < dataBeanList.size();i++){
            // Top-level entries are always added as nodes at level 2, even when they have no
            // children, and their descendants follow immediately, starting at level 3.
            addTwoAllData(allData,dataBeanList.get(i),true,2);

            getRecurrenceOneData(allData,dataBeanList.get(i),2);
        }

        if (isShowAllData) {
            return allDateSelect(nodeIsNoData(allData));
        } else {
            return nodeIsNoData(allData);
        }
    }

    /*1 从前绵后 判断 如果该节点之后是大于自己的level 那么该节点没有数据*/
    private static  List<SendNotifyDepartmentItemBean> nodeIsNoData(List<SendNotifyDepartmentItemBean> allData) {
        // Sets isSmallerData in three cases: on the last row; on the level-1 root when the next
        // row is also level 1; and on any non-node row below level 1 whose successor is at the
        // same or a shallower level. Level-2 rows are always nodes here, so the third case only
        // applies from level 3 down.
        for (int i = 0 ; i< allData.size(); i++){
            if(i+1==allData.size()){
                // 最后一个数据 no data 一定为true
                allData.get(i).isSmallerData = true;
            }else if(i+1<allData.size()){
                if(allData.get(i).isNode && allData.get(i).leavl==1 && allData.get(i).leavl>= allData.get(i+1).leavl)
                {
                    // 全部数据一定为true
                    allData.get(i).isSmallerData = true;
                }
                else if(allData.get(i).leavl != 1 && !allData.get(i).isNode && allData.get(i).leavl >= allData.get(i+1).leavl){
                    // 判断为叶子
                    allData.get(i).isSmallerData = true;
                }
            }

            allData.get(i).logToString();
        }

        return allData;
    }

    // 遍历第一次以上所有数据
    private static void getRecurrenceOneData(List<SendNotifyDepartmentItemBean> allData ,ManageOrganizationBean.DataBean dataBeanT,int leval) {
        // Appends one top-level entry's descendants in pre-order: each child at leval+1, then each
        // grandchild at leval+2, followed by the grandchild's own subtree via
        // getRecurrenceTwoData. A row counts as a node only when it has children of its own.
        for(int i = 0; i < dataBeanT.children.size();i++){

            addThreeAllData(allData,dataBeanT.children.get(i),dataBeanT.children.get(i).children.size()>0,leval+1);

            if(dataBeanT.children.get(i).children.size()>0){

                for(int j = 0;j < dataBeanT.children.get(i).children.size();j++){
                    addThreeAllData(allData,dataBeanT.children.get(i).children.get(j),dataBeanT.children.get(i).children.get(j).children.size()>0,leval+2);

                    if(dataBeanT.children.get(i).children.get(j).children.size()>0){
                        getRecurrenceTwoData(allData,dataBeanT.children.get(i).children.get(j),leval+2);
                    }
                }

            }

        }
    }

    // 遍历第一次以下所有数据
    private static void getRecurrenceTwoData(List<SendNotifyDepartmentItemBean> allData, ManageOrganizationBean.DataBean.ChildrenBean childrenBean,int leval) {
        // Uses the same two-step pattern for deeper ChildrenBean entries and recurses through
        // itself, so levels rise by one per depth with no fixed limit. For example, called with
        // leval 4, children land at 5, grandchildren at 6, and the next call adds their children
        // at 7.
        for(int i = 0; i < childrenBean.children.size();i++){

            addThreeAllData(allData,childrenBean.children.get(i),childrenBean.children.get(i).children.size()>0,leval+1);

            if(childrenBean.children.get(i).children.size()>0){

                for(int j = 0;j < childrenBean.children.get(i).children.size();j++){
                    addThreeAllData(allData,childrenBean.children.get(i).children.get(j),childrenBean.children.get(i).children.get(j).children.size()>0,leval+2);

                    if(childrenBean.children.get(i).children.get(j).children.size()>0){
                        getRecurrenceTwoData(allData,childrenBean.children.get(i).children.get(j),leval+2);

                    }
                }

            }

        }
    }

    // 添加第一个全部数据
    public static void addFirstAllData(List<SendNotifyDepartmentItemBean> allData ,List<ManageOrganizationBean.DataBean> dataBeanList){
        // The root is created open, as a level-1 node of type "team"; is_leaf and nodeHasInnerData
        // depend only on whether the top-level list is empty.
        SendNotifyDepartmentItemBean mSendNotifyDepartmentItemBean = new SendNotifyDepartmentItemBean();
        mSendNotifyDepartmentItemBean.name = "全部";
        mSendNotifyDepartmentItemBean.id = FATHER_ID;
        mSendNotifyDepartmentItemBean.is_leaf = dataBeanList.size() > 0 ? false:true;
        mSendNotifyDepartmentItemBean.type = "team";

        /*附加数据*/
        mSendNotifyDepartmentItemBean.isNode = true;
        mSendNotifyDepartmentItemBean.isNodeOpen = true;
        mSendNotifyDepartmentItemBean.leavl = 1;
        mSendNotifyDepartmentItemBean.nodeHasInnerData = dataBeanList.size() > 0? true:false;
        mSendNotifyDepartmentItemBean.logToString();
        allData.add(mSendNotifyDepartmentItemBean);
    }

    // 添加全部数据
    public static void addTwoAllData(List<SendNotifyDepartmentItemBean> allData ,ManageOrganizationBean.DataBean dataBeanT,boolean isNode,int leval){
        // Copies name, id and type, and every row starts closed. is_leaf follows the children
        // count whatever isNode is, while nodeHasInnerData is true only for a node that actually
        // has children.
        SendNotifyDepartmentItemBean mSendNotifyDepartmentItemBean = new SendNotifyDepartmentItemBean();
        mSendNotifyDepartmentItemBean.name = dataBeanT.name;
        mSendNotifyDepartmentItemBean.id = dataBeanT.id;
        mSendNotifyDepartmentItemBean.is_leaf = dataBeanT.children.size() > 0 ? false:true;
        mSendNotifyDepartmentItemBean.type = dataBeanT.type;

            /*附加数据*/
        mSendNotifyDepartmentItemBean.isNode = isNode;
        mSendNotifyDepartmentItemBean.isNodeOpen = false;
        mSendNotifyDepartmentItemBean.leavl = leval;

        mSendNotifyDepartmentItemBean.nodeHasInnerData = isNode ? (dataBeanT.children.size() > 0?true:false):false;
        mSendNotifyDepartmentItemBean.logToString();
        allData.add(mSendNotifyDepartmentItemBean);
    }

    // 添加全部数据3
    private static void addThreeAllData(List<SendNotifyDepartmentItemBean> allData ,ManageOrganizationBean.DataBean.ChildrenBean dataBeanT,boolean isNode,int leval){
        // Applies the same mapping as addTwoAllData to nested ChildrenBean entries.
        SendNotifyDepartmentItemBean mSendNotifyDepartmentItemBean = new SendNotifyDepartmentItemBean();
        mSendNotifyDepartmentItemBean.name = dataBeanT.name;
        mSendNotifyDepartmentItemBean.id = dataBeanT.id;
        mSendNotifyDepartmentItemBean.is_leaf = dataBeanT.children.size() > 0 ? false:true;
        mSendNotifyDepartmentItemBean.type = dataBeanT.type;

            /*附加数据*/
        mSendNotifyDepartmentItemBean.isNode = isNode;
        mSendNotifyDepartmentItemBean.isNodeOpen = false;
        mSendNotifyDepartmentItemBean.leavl = leval;

        mSendNotifyDepartmentItemBean.nodeHasInnerData = isNode ? (dataBeanT.children.size() > 0?true:false):false;
        mSendNotifyDepartmentItemBean.logToString();
        allData.add(mSendNotifyDepartmentItemBean);
    }


    // accept all Data Select
    public static List<SendNotifyDepartmentItemBean> allDateSelect(List<SendNotifyDepartmentItemBean> allData) {
        // Marks every row selected in place and returns the same list instance.
        for (int i = 0; i<allData.size(); i++){
            allData.get(i).isSelected = true;
        }
        return allData;
    }

    // accept one after one data and the max Value
    public static int getMaxLeavlValue(List<SendNotifyDepartmentItemBean> data, int maxValue) {
        // Returns the larger of maxValue and the deepest leavl in data. For example, levels [1, 2,
        // 4] with maxValue 0 give 4, and an empty list returns maxValue unchanged.
        for (int i = 0 ; i< data.size();i++){
            if(data.get(i).leavl > maxValue){
                maxValue = data.get(i).leavl;
            }
        }
        return maxValue;
    }

    /*
     * 请求第一次数据
     *
     * */
    public static List<SendNotifyDepartmentItemBean> getAdapterInitData(List<SendNotifyDepartmentItemBean> initData) {
        // Keeps only the root (level 1) and top-level entries (level 2) in their original order,
        // which is the initial collapsed view; the result holds the same bean objects.
        List<SendNotifyDepartmentItemBean> adapterInitData = new ArrayList<>();
        for(int i = 0 ; i < initData.size();i++){
            if(initData.get(i).leavl == 1 || initData.get(i).leavl == 2){
                adapterInitData.add(initData.get(i));
            }
        }
        return adapterInitData;
    }

    /*
     * 从源数据中获取 点击中获取部门数据
     * */
    public static List<SendNotifyDepartmentItemBean> getDataWhenNodeChanged(List<SendNotifyDepartmentItemBean> baseData) {

        List<SendNotifyDepartmentItemBean> secondData = new ArrayList<>();
        List<SendNotifyDepartmentItemBean> copyData = new ArrayList<>();

        // The recursive walk removes rows from the list it receives, so it runs on this reference
        // copy and baseData keeps its size and order.
        for (int i = 0 ; i < baseData.size();i++){
            copyData.add(baseData.get(i));
        }

        // The walk reads element 0 unconditionally, so an empty input must not reach it; in that
        // case an empty list is returned.
        if(copyData.size()>0){
            List<SendNotifyDepartmentItemBean> children = new ArrayList<>();

            children = getRecurrenceDataWhenNodeChanged(copyData,children);
            secondData.addAll(0,children);
        }

        return secondData;
    }

    /*
     * 点击递归获取数据
     * */
    public static List<SendNotifyDepartmentItemBean> getRecurrenceDataWhenNodeChanged(List<SendNotifyDepartmentItemBean> children, List<SendNotifyDepartmentItemBean> hasGetData) {
        // Takes the first row as a run head, always keeps it, and removes it from the list. Under
        // an open head, rows are kept until the first closed node, which ends the run and becomes
        // the next head. Under a closed head, rows deeper than the head are skipped, and the first
        // row at its level or shallower ends the run. The method then recurses on the rest until
        // nothing is left.
        int scopeOfUse = children.get(0).leavl;
        boolean isOpen = children.get(0).isNodeOpen;
        int currentMaxId = 0;

        hasGetData.add(children.get(0));
        children.remove(0);

        int sizeT = children.size();
        for (int i = 0; i < sizeT;i++){
            if (isOpen) {
                // 展开
                if (children.get(i).isNode && (!children.get(i).isNode || !children.get(i).isNodeOpen)) {
                    break;
                }
                hasGetData.add(children.get(i));

            } else {
                // 隐藏
                if (children.get(i).leavl <= scopeOfUse) {
                    break;
                }
            }
            currentMaxId++;
        }

        // restData is a subList view, so the next call's remove(0) removes from the same backing
        // copy. For example, [root L1 open, A L2 closed, A1 L3, B L2] gives: head root stops at A;
        // head A skips A1 and stops at B; head B ends it. The result is [root, A, B].
        List<SendNotifyDepartmentItemBean> restData = children.subList(currentMaxId, children.size());
        if(restData.size()>0){
            getRecurrenceDataWhenNodeChanged(restData,hasGetData);
        }
        return hasGetData;
    }

    /**
     * 状态保存
     * @param dataTemp
     * @param position
     */
    public static void saveDataSelectedStateChange(List<SendNotifyDepartmentItemBean> dataTemp,int position){
        // Collects the clicked row's group: rows back to and including the nearest earlier level-1
        // row, the clicked row, then rows forward up to the next level-1 row, while tracking the
        // deepest level seen. The group is a new list of the same beans, so flags set through it
        // reach dataTemp.
        List<SendNotifyDepartmentItemBean> currentGroupData = new ArrayList<>();

        int currentMaxLeavl = 1;
        // 操作节点所在的全组状态
        int nodeLeval = dataTemp.get(position).leavl;

        // A level-1 row starts its own group, so the backward walk is skipped for it.
        if (nodeLeval !=1) {
            for (int i = position-1;i>=0;i--){
                if(dataTemp.get(i).leavl==1){
                    currentGroupData.add(0,dataTemp.get(i));
                    break;
                } else {
                    currentGroupData.add(0,dataTemp.get(i));
                    currentMaxLeavl = currentMaxLeavl>dataTemp.get(i).leavl?currentMaxLeavl:dataTemp.get(i).leavl;
                }
            }
        }

        currentGroupData.add(dataTemp.get(position));
        currentMaxLeavl = currentMaxLeavl > dataTemp.get(position).leavl?currentMaxLeavl:dataTemp.get(position).leavl;
        // 用来标记节点在第N个位置
        int currentPosition = currentGroupData.size() - 1 ;

        // The loop starts at 0 but acts only after position, and stops at the next level-1 row
        // without including it.
        for (int i = 0; i < dataTemp.size(); i++) {
            if(i > position){
                if (dataTemp.get(i).leavl == 1) {
                    break;
                } else {
                    currentGroupData.add(dataTemp.get(i));
                    currentMaxLeavl = currentMaxLeavl>dataTemp.get(i).leavl?currentMaxLeavl:dataTemp.get(i).leavl;
                }
            }
        }

        // 第一次出现不同,则改变该不同级以下所有的数据为当前状态
        if (dataTemp.get(position).isNode) {
            // For a clicked node, copies its isSelected to the following deeper rows, stopping at
            // the first row at its own level or shallower, which marks the end of its subtree.
            int scopeOfUseT = dataTemp.get(position).leavl;
            for (int i = 0; i < currentGroupData.size(); i++) {
                if (i > currentPosition) {
                    if (currentGroupData.get(i).leavl == scopeOfUseT) {
                        break;
                    } else if(currentGroupData.get(i).leavl > scopeOfUseT){
                        currentGroupData.get(i).isSelected = dataTemp.get(position).isSelected;
                    } else {
                        break;
                    }
                }
            }
        }

        // A group made only of level-1 rows has no parents to update; otherwise the upward pass
        // starts at the deepest level and the group's last row.
        if(currentMaxLeavl != 1){
            saveDataSelectedStatejudge(currentGroupData,currentMaxLeavl,currentGroupData.size()-1);
        }

    }

    /**
     * @desc
     * 递归下一步是否保存全选以及全不选状态
     * 判断 如果该级下面的所有数据都是全部、全不选,那么改变上一级数据的全选或全不选状态
     */
    public static void saveDataSelectedStatejudge(List<SendNotifyDepartmentItemBean> currentGroupData, int maxLeavl, int selectPosition) {
        // 父级位置,未找到时为 -1
        int father = -1;
        // Becomes 1 once a row at maxLeavl is found at or before selectPosition; until then, rows
        // at maxLeavl-1 are not taken as a parent.
        int maxLeavlSameData = 0;
        // 用来判断是否全选或全不选
        boolean isCurrentLeavlChildrenSelected = true;
        // Scans backwards from the end. The maxLeavl rows at or before selectPosition form one
        // sibling run, and the first maxLeavl-1 row above that run is its parent, which stays
        // selected only if every row in the run is selected.
        for (int i = currentGroupData.size()-1 ; i >= 0; i--) {
            if(maxLeavlSameData != 0 && currentGroupData.get(i).leavl == maxLeavl - 1){
                /*获取父级位置*/
                father = i;
                currentGroupData.get(i).isSelected = isCurrentLeavlChildrenSelected;
                break;
            }

            /*最大子级位置顶*/
            if(i<=selectPosition){
                if(currentGroupData.get(i).leavl == maxLeavl){
                    if(!currentGroupData.get(i).isSelected){
                        isCurrentLeavlChildrenSelected = false;
                        maxLeavlSameData = 1;
                    } else {
                        maxLeavlSameData = 1;
                    }
                }
            }
        }

        // 判断父级目录是否同级
        if(maxLeavlSameData != 0) {
            // Repeats at the same level from the parent's index to handle the next run above it.
            // If no parent was found, father stays -1, and that call sees no rows, which ends this
            // level.
            saveDataSelectedStatejudge(currentGroupData,maxLeavl,father);
        } else { // 判断父级是否为第一级,若是 退出递归
            // With no run left, rows at maxLeavl are dropped from the local group list and the
            // pass moves one level up; it stops at level 1. For example, [root L1, A L2, A1 L3
            // selected, A2 L3 unselected] deselects A, then deselects root.
            if(maxLeavl-1 != 0) {
                for (Iterator<SendNotifyDepartmentItemBean> it = currentGroupData.iterator(); it.hasNext();){
                    SendNotifyDepartmentItemBean value = it.next();
                    if (value.leavl == maxLeavl) {
                        it.remove();
                    }
                }
                saveDataSelectedStatejudge(currentGroupData,maxLeavl-1,currentGroupData.size()-1);
            }
        }
    }

    /*
     * 拷贝
     * */

    public static List<SendNotifyDepartmentItemBean> getSameData(List<SendNotifyDepartmentItemBean> originalData) {
        // Makes a shallow copy: structural changes to the new list leave originalData alone, but
        // flag changes on its beans are shared.
        List<SendNotifyDepartmentItemBean> copyData = new ArrayList<>();
        for (int i = 0 ; i < originalData.size(); i++){
            copyData.add(originalData.get(i));
        }
        return copyData;
    }
}
