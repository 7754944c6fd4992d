/*
 * Turns a tree of department records into a flat list of CarGpsItemBean in parent-before-children
 * order, with a 1-based depth in leavl, and marks nodes that have nothing under them. Callers then
 * build the visible rows from that list, first the top level only and again after a node's
 * isNodeOpen changes. They also update isSelected when an item is clicked: downward to the clicked
 * node's descendants, then upward level by level within its top-level group, so that a parent ends
 * up selected only when all its children are. All of these assume the order that dealResultData
 * produces.
 */
package com.weltevia.driver.code.utils;

import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeQueryClockUtils {

    /*
     * 数据处理函数
     * 将接口的数据转换为实际使用的数据结构
     * */
    public static List<CarGpsItemBean> dealResultData(List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> all){
        // Each top-level entry goes in at level 1 as a node. Example: A with child B, B with C
        // gives A1, B2, C3.
        List<CarGpsItemBean> data = new ArrayList<>();           //所有数据的合集
        //循环调用 单一数据处理并加入结合
        for (int i = 0; i < all.size(); i++) {

            //将第一个数据存储到data中
            addSingleDealData(data,all.get(i),true,1);

            //第二层递归操作
            getRecurrenceData(data, all.get(i), 1);  //初始为1级数据，下一层为第二级

        }
        return nodeIsNoData(data);
    }

    /*
     * 数据处理函数
     * 标记出 无数据的节点以及后面多余的数据
     * */
    private static List<CarGpsItemBean> nodeIsNoData(List<CarGpsItemBean> data){
        //循环遍历所有数据
        for (int i = 0; i < data.size(); i++) {
            //判断下一个是否是最后一个数据
            if (i+1 == data.size())
                data.get(i).nodeIsNoData = true;    //最后一个数据，没有子数据，不可二次折叠
            else {
                // Example: A1 node, B2, C1 node leaves A unmarked because B is deeper and marks C
                // as the last item; a node followed by an item at its own level is marked too.
                if (data.get(i).isNode && data.get(i).leavl >= data.get(i+1).leavl)
                    data.get(i).nodeIsNoData = true;
            }
        }
        return data;
    }

    /*
     * 数据处理递归函数
     * data 数据集合
     * dealData 单一数据
     * leave 层级数
     * */
    private static void getRecurrenceData(List<CarGpsItemBean> data, ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO dealData, int leave){
        // The null check lets dealResultData call this for every top-level item. Example: X with
        // children Y and Z, where Y has child W and W has child V, adds Y2, W3, then V4 through
        // the recursive call from W, then Z2.
        if (dealData.children == null) return;
        for (int i = 0; i < dealData.children.size(); i++) {
            //添加新数据到data中
            addSingleDealData(data,
                    dealData.children.get(i),           //当前处理的数据
                    dealData.children.get(i).children != null && dealData.children.get(i).children.size() > 0,    //nodeIsNoData        判断数据是否中断，中断就变为false
                    leave+1   //层级数
            );
            //递归调用，分类处理数据，判断数据是否中断，中断退（继续循环），不中断继续递归
            if (dealData.children.get(i).children != null){
                for (int j = 0; j < dealData.children.get(i).children.size(); j++) {
                    //记录第三层
                    addSingleDealData(data,
                            dealData.children.get(i).children.get(j),           //当前处理的数据
                            dealData.children.get(i).children.get(j).children != null && dealData.children.get(i).children.get(j).children.size() > 0,    //nodeIsNoData        判断数据是否中断，中断就变为false
                            leave+2   //层级数
                    );
                    //递归调用，分类处理数据，判断数据是否中断，中断退（继续循环），不中断继续递归
                    if (dealData.children.get(i).children.get(j).children != null)
                        getRecurrenceData(data, dealData.children.get(i).children.get(j), leave+2);
                }
            }else
                getRecurrenceData(data, dealData.children.get(i), leave+1);
        }
    }

    /*
     * 添加单一处理后的数据到数据集合
     * */
    private static void addSingleDealData(List<CarGpsItemBean> data, ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO dealData, boolean nodeIsNoData, int leavl){
        CarGpsItemBean addData = new CarGpsItemBean();      //生成最新的数据模型
        addData.id = dealData.id;                           //数据的id
        addData.logo = dealData.icon;                       //节目的图标
        addData.name = dealData.name;                       //节目的名称
        addData.isNode = nodeIsNoData;                      //判断节点能否继续中断
        // Rows start collapsed, so only the top level shows until a node is opened.
        addData.isNodeOpen = false;                        //判断节点的折叠状态
        addData.leavl = leavl;                                  //设置数据的层级数
        addData.logToString();
        data.add(addData);                                  //将数据添加到数据集合
    }

    /*
     * 初始化后的Adapter数据加载
     * */
    public static List<CarGpsItemBean> getAdapterInitData(List<CarGpsItemBean> data){
        List<CarGpsItemBean> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).leavl == 1)
                result.add(data.get(i));
        }
        return result;
    }


    /*
     * 当节点状态改变Adapter显示数据获取
     * */
    public static List<CarGpsItemBean> getDataWhenNodeChanged(List<CarGpsItemBean> original){
        List<CarGpsItemBean> needData= new ArrayList<>();       //需要组合后的数据
        List<CarGpsItemBean> doData= new ArrayList<>();         //需要递归处理的数据

        //剥离出次结果
        for (int i = 0; i < original.size(); i++) {
            // Level-1 items without an id bypass the walk and are appended after all walked rows.
            if (original.get(i).leavl == 1 && original.get(i).id == null){
                needData.add(original.get(i));
            }else {
                doData.add(original.get(i));
            }
        }

        //二处理的数据判断
        if (doData.size() > 0){
            List<CarGpsItemBean> doneData = new ArrayList<>();      //已经处理好的数据
            getRecurrenceDataWhenNodeChanged(doData,doneData);      //递归函数处理数据
            needData.addAll(0,doneData);                            //将处理后的数据加到最终数据的前面
        }
        //返回Adapter的数据
        return needData;
    }

    /*
     * 节点点击后的处理函数（递归调用）
     * orginal 要处理的原始数据
     * doneData 已经处理的后数据
     * */
    public static List<CarGpsItemBean> getRecurrenceDataWhenNodeChanged(List<CarGpsItemBean> original, List<CarGpsItemBean> doneData){
        // Needs a non-empty list, since get(0) throws on an empty one. The head row is always
        // shown; removing it here, and later through subList views, consumes the list first passed
        // in.
        int leavl = original.get(0).leavl;              //第一个数据的层级（默认第一个为有效数据）
        boolean nodeIsOpen = original.get(0).isNodeOpen;//第一个数据的折叠状态（默认第一个为有效数据）
        doneData.add(original.get(0));                  //将第一个数据添加到初始数据中（默认第一个为有效数据）
        original.remove(0);                             //处理有了第一个，就剔除出去（默认第一个为有效数据）
        int index = 0;                                  //记录需要重新递归的数据
        //判断处理open与close两种不同的状态，已完成获取需要的index
        for (int i = 0; i < original.size(); i++) {
            if (nodeIsOpen){
                //遇到折叠的节点时停止，由下一次递归处理
                if (original.get(i).isNode && !original.get(i).isNodeOpen){
                    // A collapsed node is left for the next call, where it becomes the head and
                    // hides its own subtree. Example: head P1 open, then Q2, R2 a closed node, S3
                    // keeps P and Q, then R, and skips S.
                    break;
                }else {
                    doneData.add(original.get(i));
                    index ++;
                }
            }else {
                // A closed head skips everything deeper than itself, and the first item that is
                // not deeper starts the next call.
                if (original.get(i).leavl > leavl){
                    index ++;
                }else
                    break;
            }
        }

        //取出需要继续处理的数据，重新递归
        List<CarGpsItemBean> temp = original.subList(index,original.size());
        if (temp.size() > 0){
            return getRecurrenceDataWhenNodeChanged(temp,doneData);
        }else {
            return doneData;
        }
    }



    /*
     * 保存数据（通过保存点击的数据，改变data的状态）
     * data 当前保存的所有数据珍数据
     * index 当前点击的数据索引
     * */
    public static void saveDataSelectedStateChange(List<CarGpsItemBean> data, int index){
        // saveData holds the clicked item's top-level group, from the nearest level-1 item at or
        // before index through the item before the next level-1 item, and leavlMax becomes the
        // deepest level in it. The beans are shared with data, so state set on them is set in
        // data.
        List<CarGpsItemBean> saveData = new ArrayList<>();      //裁剪后的数据
        int leavlMax = 1;                                       //记录当前的最大层级，默认次层级为最大层级

        //将点击数据的 之前 同等级的数据，添加到saveData的最前面
        for (int i = data.get(index).leavl==1 ? -1 : index-1; i >= 0; i--) {
            //判断层级是否跳转
            if (data.get(i).leavl == 1){
                saveData.add(0,data.get(i));
                break;
            }
            //没有跳转数据添加到新数据集合的最前面
            saveData.add(0,data.get(i));
            //记录的原始最大层级
            leavlMax = leavlMax < data.get(i).leavl ? data.get(i).leavl : leavlMax;
        }

        //添加点击的本数据
        saveData.add(data.get(index));
        //记录的原始最大层级
        leavlMax = leavlMax < data.get(index).leavl ? data.get(index).leavl : leavlMax;

        //添加点击的点击数据到数据集合中
        int selectedIndex = saveData.size()-1;
        for (int i = 0; i < data.size(); i++) {
            //添加判断，跳过index前面的数据，等级为一的数据
            if (i > index){
                // The next level-1 item starts another group and is not taken.
                if (data.get(i).leavl == 1) break;
                saveData.add(data.get(i));
                //最大层级判断
                leavlMax = leavlMax < data.get(i).leavl ? data.get(i).leavl : leavlMax;
            }
        }

        /*
         * 数据的保存方式{非等级一的数据，被点击后仅仅往上面更改}
         * */
        //判断是否为节点数据，如果不是不需要改变集合中的每一个item所有的数据了
        if (data.get(index).isNode){
            //改变集合中的每一个item所有的数据
            int dataLeavl = data.get(index).leavl;              //记录保存数据的层级数
            //数据改变start
            for (int i = 0; i < saveData.size(); i++) {
                //对点击数据后面的数据进行状态更改
                if (i > selectedIndex){
                    //点击之后层级相等或更高的数据条件：判断退出   其他数据条件：不退出
                    if (saveData.get(i).leavl <= dataLeavl){
                        // An item at the clicked level or shallower ends the walk. Every deeper
                        // later item before it takes the state.
                        break;
                    }else {
                       //数据进行状态更改
                        saveData.get(i).isSelected = data.get(index).isSelected;
                    }
                }
            }
            //数据改变finish
        }

        //数据进行状态判断
        if (leavlMax != 1){
            // Ancestors are recomputed from the deepest level upward; a group of only level-1
            // items has none to recompute.
            saveDataSelectedStatejudge(saveData,leavlMax,saveData.size()-1);       //状态判断
        }
    }


    /**
     * 保存数据（通过保存点击的数据，改变data的状态）
     * saveData 当前保存的所有数据珍数据
     * leavlHigh 当前数据的最高层级
     * lastIndex 进行处理的点击的基础数据index
     * */
    public static void saveDataSelectedStatejudge(List<CarGpsItemBean> saveData, int leavlHigh, int lastIndex){
        // Example: with G1, H2, J3 selected, K3 selected and H unselected, the pass at level 3
        // finds J and K selected and sets H selected; the pass for level 2 then sets G selected
        // because H now is. One unselected child in a run makes its parent unselected, and
        // leavlIndex keeps the parent's position so the next call only looks before it.
        int leavlIndex = -1;            //需要更改数据的作用索引
        int leavlPostion = leavlHigh;   //需要更改比对的层级
        boolean preChild = true;        //标识上层有子数据isSelected=false
        boolean breakLeavl = false;     //标识是否需要对搜索数据进行更改

        //从后往前遍历数据
        for (int i = saveData.size()-1; i >= 0; i--) {
            if (breakLeavl && saveData.get(i).leavl == leavlPostion-1){
                leavlIndex = i;
                saveData.get(i).isSelected = preChild;
                break;
            }

            //非低层状态下执行的
            if (i <= lastIndex){
                if (saveData.get(i).leavl == leavlPostion) {
                    if (!saveData.get(i).isSelected){
                        preChild = false;
                        breakLeavl = true;
                    }else {
                        breakLeavl = true;
                    }
                }
            }
        }

        /**
         * breakLeavl 为 true 时 通过重新递归调用确认后在改变状态
         * 否则 继续向上层级筛选
         * */
        if (breakLeavl){
            //通过重新递归调用确认后在改变状态
            saveDataSelectedStatejudge(saveData,leavlPostion,leavlIndex);
        }else {
            /**
             * 继续向上层级筛选
             * 清除搜索过的一级数据
             * */
            if (leavlPostion-1 != 0){
                //清除搜索过的一级数据
                for (Iterator<CarGpsItemBean> itemBean = saveData.iterator(); itemBean.hasNext(); ) {
                    CarGpsItemBean x = itemBean.next();
                    // Removing the finished level puts each parent directly before its remaining
                    // children for the next pass; only saveData loses items.
                    if (x.leavl == leavlPostion) itemBean.remove();
                }
                //通过重新递归调用确认
                saveDataSelectedStatejudge(saveData,leavlPostion-1,saveData.size()-1);
            }
        }
    }

    /**
     * 获取保存数据的最大值
     * */
    public static int getMaxLeavlValue(List<CarGpsItemBean> saveData, int max){
        // An empty list returns max unchanged.
        for (int i = 0; i < saveData.size(); i++) {
            if (saveData.get(i).leavl > max)
                max = saveData.get(i).leavl;
        }
        return max;
    }

    /**
     * 数据的列表复制
     * */
    public static List<CarGpsItemBean> getSameData(List<CarGpsItemBean> inputData){
        // New list, same bean objects: edits to an item show through both lists, but adding or
        // removing items does not.
        List<CarGpsItemBean> indeterminateData = new ArrayList<>();
        for (int i = 0; i < inputData.size(); i++) {
            indeterminateData.add(inputData.get(i));
        }
        return indeterminateData;
    }
}
