/*
 * Shows a department tree as a RecyclerView list of DepartmentItemBean rows, each indented by its
 * level, with an expand arrow and a check image. The adapter keeps two lists: allSaveData holds
 * the whole tree and is set by saveAllData, and datasAdapterShow holds the rows on screen, rebuilt
 * from allSaveData by TreeOilDetailUtils.getDataWhenNodeChanged. A tap on a title, arrow or check
 * finds the bean in allSaveData by name, flips its flag, and passes the rebuilt list to
 * refreshShowDate. saveAllData must run before any tap or any public method that loops over
 * allSaveData, because allSaveData is null until then. clickScreenTrue and getApiSelectData open
 * every node for a moment to collect selected ids and then close again the nodes that were closed
 * before; getAllSaveDataStateDealWhenOpen sets selection back from such an id string.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.List;

public class OilDetailDepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows now on screen. The list is kept as given and swapped as a whole by refreshShowDate.
     */
    private List<DepartmentItemBean> datasAdapterShow;
    /**
     * The full tree. Taps change the beans in this list, and every list that is shown is built
     * from it.
     */
    private List<DepartmentItemBean> allSaveData;
    /**
     * Indent unit of 26dp in pixels, handed to AppUtils.getTreeLayoutPadding to work out each
     * row's left padding from its level.
     */
    private  int dpPadding;
    /**
     * One LayoutParams object shared by every row: full width and a fixed 30dp height.
     */
    private ViewGroup.LayoutParams rlp;
    /**
     * Static, so each new adapter writes its own context's pixel value over it.
     */
    public static int dp30;
    private final int paddingZero = 0;
    private int maxLeavlValue = 0;
    /**
     * Ids joined with a trailing comma. saveAllData only appends, so a second call adds the ids
     * after the ones already there.
     */
    private String allIdAppend = "";

    /**
     * The list is held by reference, and allSaveData stays null until saveAllData is called.
     */
    public OilDetailDepAdapter( Context context,List<DepartmentItemBean> datasAdapterShow) {
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;
        dp30 = DensityUtils.dip2px(context, 30);
        dpPadding = DensityUtils.dip2px(this.context, 26);

        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp30);
    }

    @Override
    public int getItemCount() {
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout params are dropped, so onBindViewHolder sets
        // rlp on the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mx_layout, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DepartmentItemBean bean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder imgsHolder = (ImgsViewHolder) holder;
            imgsHolder.rl_layout.setLayoutParams(rlp);
            // Left padding only; the other three sides are fixed at 0.
            imgsHolder.ll_layout_padding.setPadding(AppUtils.getTreeLayoutPadding(bean, dpPadding), paddingZero, paddingZero, paddingZero);
            imgsHolder.tvTitle.setText(bean.name);
            // The arrow shows only for a node that has inner data. Its visibility then decides
            // whether taps on the title or the arrow do anything.
            imgsHolder.img_angel.setVisibility(((bean.isNode && bean.nodeHasInnerData) ? View.VISIBLE : View.GONE));
            // Read once at bind time. The click lambdas below use this captured value.
            final boolean clickable = imgsHolder.img_angel.getVisibility() == View.VISIBLE;
            if (clickable) {
                imgsHolder.img_angel.setImageResource(bean.isNodeOpen ? R.mipmap.img_angel_open : R.mipmap.img_angel_close);
            }

            //图片 点击收缩/展开子节点
            imgsHolder.tvTitle.setOnClickListener(view -> {
                if (clickable) {
                    //点击操作
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                }
            });
            imgsHolder.img_angel.setOnClickListener(view -> {
                if (clickable) {
                    //点击操作
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                }
            });
            //checkbox 点击选中/取消选中
            imgsHolder.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_check : R.mipmap.img_check_no);
            // The check image can always be tapped, whether or not the row is a node.
            imgsHolder.checkBox.setOnClickListener(view -> refreshShowDate(controlCarsSelected(bean.name, bean.isSelected)));
        }
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView img_angel;
        public TextView tvTitle;
        public AppCompatImageView checkBox;
        public RelativeLayout rl_layout;
        public LinearLayout ll_layout_padding;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            this.img_angel = item.findViewById(R.id.img_angel);
            this.tvTitle = item.findViewById(R.id.tvTitle);
            this.checkBox = item.findViewById(R.id.checkBox);
            this.rl_layout = item.findViewById(R.id.rl_layout);
            this.ll_layout_padding = item.findViewById(R.id.ll_layout_padding);
        }
    }

    public String getAllIdAppend() {
        return allIdAppend;
    }

    /**
     * Stores the tree, works out its maximum level, and appends every id. Example: ids 5 and 7 on
     * a first call give "5,7,". The return value is the whole string built so far.
     */
    public String saveAllData(List<DepartmentItemBean> allSaveData) {
        this.allSaveData = allSaveData;
        maxLeavlValue = TreeOilDetailUtils.getMaxLeavlValue(allSaveData, maxLeavlValue);
        for (int i = 0; i < this.allSaveData.size(); i++) {
            allIdAppend += this.allSaveData.get(i).id+",";
        }
        return allIdAppend;
    }

    public List<DepartmentItemBean> getAllSaveData() {
        return allSaveData;
    }

    /**
     * Swaps the shown list and rebinds every row, which is why the click listeners and captured
     * states are rebuilt on each tap.
     */
    public void refreshShowDate(List<DepartmentItemBean> datasAdapterShow) {
        this.datasAdapterShow = datasAdapterShow;
        notifyDataSetChanged();
    }

    /**
     * Only the first bean whose name matches is toggled, so with duplicate names the later ones
     * are left alone. If no name matches, nothing changes, but the list is still rebuilt.
     */
    private List<DepartmentItemBean> controlCarsExpand(String name, boolean isNodeOpen) {
        for (int i = 0; i < allSaveData.size(); i++) {
            //找名字
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isNodeOpen = !isNodeOpen;
                break;
            }
        }
        return TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    private List<DepartmentItemBean> controlCarsSelected(String name, boolean isSelected) {
        // Stays 0 when no name matches, so index 0 is then passed to saveDataSelectedStateChange.
        int inPosition = 0;
        for (int i = 0; i < allSaveData.size(); i++) {
            //找名字
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isSelected = !isSelected;
                inPosition = i;
                break;
            }
        }
        TreeOilDetailUtils.saveDataSelectedStateChange(allSaveData,inPosition);
        return TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
    }


    /**
     * Marks every bean selected and leaves open only the beans at leavl 1, then shows the rebuilt
     * list.
     */
    public void clearAllSelectedState(){
     for (DepartmentItemBean saved:allSaveData){
         saved.isSelected = true;
         saved.isNodeOpen = saved.leavl==1;
     }
     refreshShowDate(TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData));
    }

    /**
     * Returns the ids of selected beans, each followed by a comma, taken from the list built with
     * every node open. The open states are put back afterwards.
     */
    public String clickScreenTrue(){
        String allOpen = "";
        String allDisClose = "";
        //先全展开
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode){
                if (!allSaveData.get(i).isNodeOpen) {
                    // Records each node that was closed, as "name,", so it can be closed again
                    // after the ids are collected.
                    allDisClose += allSaveData.get(i).name+",";
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        //处理
        List<DepartmentItemBean> departmentItemBeans =TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        for (int i = 0; i < departmentItemBeans.size(); i++) {
            if (departmentItemBeans.get(i).isSelected) {
                allOpen += departmentItemBeans.get(i).id+",";
            }
        }
        //再关闭原本关闭的
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                // Matches whole comma-separated entries. Example: with "AB," recorded, a node
                // named "B" fails all three tests and stays open.
                if (allDisClose.startsWith(allSaveData.get(i).name + ",")
                        || allDisClose.endsWith("," + allSaveData.get(i).name + ",")
                        || allDisClose.contains("," + allSaveData.get(i).name + ",")) {
                    allSaveData.get(i).isNodeOpen = false;
                }
            }
        }
        return allOpen;
    }
    /**
     * Like clickScreenTrue, but a selected node with inner data sends only its own id. The
     * selected items after it are skipped until an item at its leavl or a smaller one appears. Example:
     * A(1, node), A1(2), A2(2), B(1), all selected, gives "idA,idB,".
     */
    public String getApiSelectData(){
        String allOpen = "";
        String allDisClose = "";
        //先全展开
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode){
                if (!allSaveData.get(i).isNodeOpen) {
                    allDisClose += allSaveData.get(i).name+",";
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        //选中的父节点只取父节点id，跳过其后直到同级节点的选中项
        List<DepartmentItemBean> departmentItemBeans =TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        // Level of the selected node whose descendants are being skipped. The value is -1 when
        // nothing is being skipped.
        int flag = -1;
        boolean inFlag = false;
        for (int i = 0; i < departmentItemBeans.size(); i++) {
            if (departmentItemBeans.get(i).isSelected) {
                if (inFlag){
                    if (departmentItemBeans.get(i).leavl>flag){
                        continue;
                    }
                    flag = -1;
                    inFlag = false;
                }
                if (departmentItemBeans.get(i).isNode && departmentItemBeans.get(i).nodeHasInnerData){
                    inFlag = true;
                    flag = departmentItemBeans.get(i).leavl;
                }
                allOpen += departmentItemBeans.get(i).id+",";

            }else {
                // An unselected item at the node's level or above also ends the skip.
                if (departmentItemBeans.get(i).leavl<=flag){
                    flag = -1;
                    inFlag = false;
                }
            }
        }
        for (int i = 0; i < allSaveData.size(); i++) {
         // This is a substring test without comma limits. Example: with "AB," recorded, a node
         // named "A" also matches and is closed.
         if (allSaveData.get(i).isNode&&allDisClose.contains(allSaveData.get(i).name)){
             allSaveData.get(i).isNodeOpen = false;
         }
        }
        return allOpen;
    }

    /**
     * Sets isSelected true exactly when the bean's id is a whole entry in open, and false for all
     * other beans. Example: with open "3,12,", id 12 matches through endsWith(",12,") and id 2
     * matches none of the three tests.
     */
    public void getAllSaveDataStateDealWhenOpen(String open ){
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = (open.startsWith(allSaveData.get(i).id + ",")
                    || open.endsWith("," + allSaveData.get(i).id + ",")
                    || open.contains("," + allSaveData.get(i).id + ","));
        }
        refreshShowDate(TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData));
    }

}
