/*
 * Drives a tree-shaped department/user selection list in a RecyclerView using two lists.
 * allSaveData is the full flat tree that holds selection, open/closed and level state.
 * datasAdapterShow is the visible subset, rebuilt from allSaveData by
 * SendNotifyDetailUtils.getDataWhenNodeChanged after each change and installed through
 * refreshShowDate. saveAllData must be called before any row click or selection query, since those
 * read allSaveData. In search mode rows are drawn flat, and a selection change affects only the
 * clicked item. The query methods return the selection as comma-separated id strings.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.SendNotifyDepartmentItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SendNotifyDetailUtils;

import java.util.List;

public class UserNotifyUpTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SendNotifyDepartmentItemBean> datasAdapterShow;//控制子布局状态也需要去改变全部存储的数据备份

    /**
     * Full flat tree holding the state that other methods read. It stays null until saveAllData is
     * called.
     */
    private List<SendNotifyDepartmentItemBean> allSaveData;

    /**
     * Static, so each constructor call overwrites it for every instance. It is the 30dp row height
     * used in rlp.
     */
    public static int dp30;

    private ViewGroup.LayoutParams rlp;//子布局的整布局参数

    private final int paddingZero = 0;

    private int maxLeavlValue = 0;//记录最大层级，为类中其它地方调用使用

    /**
     * Each saveAllData call appends to this string; nothing here resets it.
     */
    private String allIdAppend = "";//拼接所有节点的id

    private boolean isEdtSearchState = false;//搜索框是否生效中

    /**
     * 26dp indentation unit, passed with each item to AppUtils.getTreeLayoutPadding to compute its
     * left padding.
     */
    private int dpPadding;

    public UserNotifyUpTeamAdapter(Context context, List<SendNotifyDepartmentItemBean> datasAdapterShow) {
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;
        this.dp30 = DensityUtils.dip2px(context, 30);
        dpPadding = DensityUtils.dip2px(this.context, 26);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp30);
    }

    public void setEdtSearchState(boolean edtSearchState) {
        isEdtSearchState = edtSearchState;
    }

    @Override
    public int getItemCount() {
        return null == datasAdapterShow ? 0 : datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Inflated without a parent. Row height is instead applied at bind time by setting rlp on
        // rl_layout.
        view = LayoutInflater.from(this.context).inflate(R.layout.item_send_tree_layout, null);
        viewHolder = new UserNotifyUpTeamAdapter.ImgsViewHolder(view);

        return viewHolder;
    }

    /**
     * Gates the selection clicks. refreshDataSelect clears it, and nothing in this class sets it
     * back.
     */
    private boolean needClick = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SendNotifyDepartmentItemBean itemBean = datasAdapterShow.get(position);

        if (holder instanceof ImgsViewHolder) {

            ImgsViewHolder imgsHolder = ((ImgsViewHolder) holder);

            imgsHolder.rl_layout.setLayoutParams(rlp);

            // Search mode draws rows flat, with no indentation and no arrow. Selection flips only
            // the clicked item, by name in the full data and at this position in the shown list,
            // with no propagation through the tree. The return skips the tree-mode wiring below.
            if (isEdtSearchState) {
                imgsHolder.img_angel.setVisibility(View.GONE);
                imgsHolder.ll_layout_padding.setPadding(paddingZero, paddingZero, paddingZero, paddingZero);
                imgsHolder.ll_line.setPadding(paddingZero, paddingZero, paddingZero, paddingZero);
                imgsHolder.tvTitle.setText(itemBean.name);//name是部门或者用户名

                imgsHolder.checkBox.setImageResource(itemBean.isSelected ? R.mipmap.img_check : R.mipmap.img_check_no);
                imgsHolder.checkBox.setOnClickListener(v -> {
                    if (needClick) {
                        controlCarsSelectedNoTree(itemBean.name, itemBean.isSelected, position);
                    }
                });

                imgsHolder.tvTitle.setOnClickListener(v -> {
                    if (needClick) {
                        controlCarsSelectedNoTree(itemBean.name, itemBean.isSelected, position);
                    }
                });

                return;
            }

            imgsHolder.ll_layout_padding.setPadding(AppUtils.getTreeLayoutPadding(itemBean, dpPadding), paddingZero, paddingZero, paddingZero);
            imgsHolder.ll_line.setPadding(AppUtils.getTreeLayoutPadding(itemBean, dpPadding), paddingZero, paddingZero, paddingZero);

            imgsHolder.tvTitle.setText(itemBean.name);//name是部门或者用户名

            // The arrow appears only on nodes that have children. Title and arrow clicks expand or
            // collapse only while the arrow is visible, so plain leaves ignore title taps.
            imgsHolder.img_angel.setVisibility(itemBean.isNode && itemBean.nodeHasInnerData ? View.VISIBLE : View.GONE);

            if (imgsHolder.img_angel.getVisibility() == View.VISIBLE) {
                imgsHolder.img_angel.setImageResource(itemBean.isNodeOpen ? R.mipmap.img_angel_open : R.mipmap.img_angel_close);
            }

            imgsHolder.tvTitle.setOnClickListener(v -> {
                if (imgsHolder.img_angel.getVisibility() == View.VISIBLE) {
                    refreshShowDate(controlCarsExpand(itemBean.name, itemBean.isNodeOpen));
                }
            });

            imgsHolder.img_angel.setOnClickListener(v -> {
                if (imgsHolder.img_angel.getVisibility() == View.VISIBLE) {
                    refreshShowDate(controlCarsExpand(itemBean.name, itemBean.isNodeOpen));
                }
            });

            imgsHolder.checkBox.setImageResource(itemBean.isSelected ? R.mipmap.img_check : R.mipmap.img_check_no);
            // In tree mode the clicked item is flipped, then
            // SendNotifyDetailUtils.saveDataSelectedStateChange propagates the change from its
            // index. The visible list is rebuilt afterwards.
            imgsHolder.checkBox.setOnClickListener(v -> {
                if (needClick) {
                    refreshShowDate(controlCarsSelected(itemBean.name, itemBean.isSelected));
                }
            });
        }
    }

    public String getAllIdAppend() {
        return allIdAppend;
    }

    /**
     * 用于其他地方调用保存数据源
     */
    public String saveAllData(List<SendNotifyDepartmentItemBean> allSaveData) {
        this.allSaveData = allSaveData;

        maxLeavlValue = SendNotifyDetailUtils.getMaxLeavlValue(allSaveData, maxLeavlValue);

        for (int i = 0; i < this.allSaveData.size(); i++) {//拼接所有节点的id
            allIdAppend += this.allSaveData.get(i).id + ",";
        }

        return allIdAppend;
    }

    public List<SendNotifyDepartmentItemBean> getAllSaveData() {
        return allSaveData;
    }

    /**
     * Swaps the visible list reference and redraws all rows. Any structural change reaches the
     * screen through this method.
     */
    public void refreshShowDate(List<SendNotifyDepartmentItemBean> dataset) {
        this.datasAdapterShow = dataset;
        notifyDataSetChanged();
    }

    //控制是否展开
    private List<SendNotifyDepartmentItemBean> controlCarsExpand(String name, boolean isNodeOpen) {

        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isNodeOpen = !isNodeOpen;
                break;
            }
        }

        return SendNotifyDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    //不显示树结构状态下的选择
    private void controlCarsSelectedNoTree(String name, boolean isSelected, int position) {

        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isSelected = !isSelected;
                break;
            }
        }

        // The shown item at the bound position is also flipped so its checkbox icon updates. This
        // is guarded in case the shown list has shrunk since the bind.
        if (position < datasAdapterShow.size()) {
            datasAdapterShow.get(position).isSelected = !isSelected;
            notifyDataSetChanged();
        }
    }

    //树结构下的选择
    private List<SendNotifyDepartmentItemBean> controlCarsSelected(String name, boolean isSelected) {
        // Defaults to 0. If no name matches, nothing is flipped, but propagation still runs from
        // the first item.
        int carStationPos = 0;
        for (int i = 0; i < allSaveData.size(); i++) {

            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isSelected = !isSelected;
                carStationPos = i;
                break;
            }
        }

        SendNotifyDetailUtils.saveDataSelectedStateChange(allSaveData, carStationPos);

        return SendNotifyDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    /**
     * Clears every selection and leaves only level-1 items open, which collapses the tree back to
     * its first level.
     */
    public void clearAllSelectedState() {

        List<SendNotifyDepartmentItemBean> dataset = allSaveData;

        for (int i = 0; i < dataset.size(); i++) {
            dataset.get(i).isSelected = false;
            dataset.get(i).isNodeOpen = dataset.get(i).leavl == 1 ? true : false;
        }

        dataset = SendNotifyDetailUtils.getDataWhenNodeChanged(dataset);

        refreshShowDate(dataset);

    }

    /**
     * Opens every node for a moment so getDataWhenNodeChanged yields every item, and collects the
     * selected ids comma-terminated (e.g. "3,7,"). Nodes that were closed, recorded as "A,B,", are
     * then closed again. The shown list is not refreshed, so the temporary opening never reaches
     * the screen.
     */
    public String clickScreenTrue() {
        String param = "";
        String unOpenName = "";


        for (int j = 0; j < allSaveData.size(); j++) {
            if (allSaveData.get(j).isNode) {
                if (!allSaveData.get(j).isNodeOpen) {
                    unOpenName += allSaveData.get(j).name + ",";
                }
                allSaveData.get(j).isNodeOpen = true;
            }
        }

        List<SendNotifyDepartmentItemBean> items = SendNotifyDetailUtils.getDataWhenNodeChanged(allSaveData);

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {//选中才上报，没选中不上报
                param += items.get(i).id + ",";
            }
        }

        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode && (unOpenName.startsWith(allSaveData.get(i).name + ",") ||
                    unOpenName.endsWith("," + allSaveData.get(i).name + ",") ||
                    unOpenName.contains("," + allSaveData.get(i).name + ","))) {
                allSaveData.get(i).isNodeOpen = false;
            }
        }

        return param;
    }

    /**
     * Like clickScreenTrue, but once a selected node with children is reported, the items after it
     * are skipped until one at that node's level or shallower appears. A selected parent therefore stands for
     * its descendants. For example, with selected A at level 2, its level-3 children are skipped
     * and the next level-2 item is checked normally.
     */
    public String getApiSelectData() {

        String param = "";
        String unOpenName = "";

        for (int j = 0; j < allSaveData.size(); j++) {
            if (allSaveData.get(j).isNode) {
                if (!allSaveData.get(j).isNodeOpen) {
                    unOpenName += allSaveData.get(j).name + ",";
                }
                allSaveData.get(j).isNodeOpen = true;
            }
        }

        List<SendNotifyDepartmentItemBean> items = SendNotifyDetailUtils.getDataWhenNodeChanged(allSaveData);

        // True while skipping the descendants of a reported, selected parent that has children.
        boolean includeLastLevl = false;//如果刚走完一个有node的node，则要重新判断

        // Level of that parent, or -1 when no skip is active.
        int lastNodeLevl = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {//选中才上报，没选中不上报

                if (includeLastLevl) {
                    // A selected item at or above the skipped parent's level ends the skip and is
                    // then handled normally. Deeper selected items are dropped.
                    if (items.get(i).leavl <= lastNodeLevl) {
                        includeLastLevl = false;
                        lastNodeLevl = -1;
                    } else {
                        continue;
                    }
                }


                // The skip starts here, but the parent's own id is still appended below.
                if (items.get(i).isNode && items.get(i).nodeHasInnerData) {
                    includeLastLevl = true;
                    lastNodeLevl = items.get(i).leavl;
                }


                param += items.get(i).id + ",";
            } else {
                // An unselected item ends the skip only when it sits at exactly the parent's
                // level.
                if (items.get(i).leavl == lastNodeLevl) {
                    includeLastLevl = false;
                    lastNodeLevl = -1;
                    continue;
                }
            }
        }

        for (int i = 0; i < allSaveData.size(); i++) {
            // Closed nodes are matched by plain substring. Any node whose name occurs inside the
            // recorded string is closed again, e.g. "A" when "AB," was recorded.
            if (allSaveData.get(i).isNode && (unOpenName.contains(allSaveData.get(i).name))) {
                allSaveData.get(i).isNodeOpen = false;
            }
        }

        return param;
    }


    /**
     * 按参数中的id设置选中状态
     */
    public void getAllSaveDataStateDealWhenOpen(String param) {
        // Expects a comma-terminated list such as "3,7,". Id 3 matches through the start form and
        // 7 through the ",7," form. Every item is set or cleared without propagation, then the
        // visible list is rebuilt and redrawn.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (param.startsWith(allSaveData.get(i).id + ",") ||
                    param.endsWith("," + allSaveData.get(i).id + ",") || param.contains("," + allSaveData.get(i).id + ",")) {
                allSaveData.get(i).isSelected = true;
            } else {
                allSaveData.get(i).isSelected = false;
            }
        }

        List<SendNotifyDepartmentItemBean> items = SendNotifyDetailUtils.getDataWhenNodeChanged(allSaveData);

        refreshShowDate(items);
    }

    /**
     * 处理自己的选中状态
     */
    public void getAllSaveDataStateDeal() {
        // Does nothing before saveAllData or when the tree is empty.
        if (null == allSaveData || allSaveData.size() == 0) {
            return;
        }

        // The judging pass runs on getSameData's result from its last index, using the deepest
        // level seen. The visible list is then rebuilt from allSaveData.
        List<SendNotifyDepartmentItemBean> allSaveDataLast = SendNotifyDetailUtils.getSameData(allSaveData);

        SendNotifyDetailUtils.saveDataSelectedStatejudge(allSaveDataLast, maxLeavlValue, allSaveDataLast.size() - 1);

        List<SendNotifyDepartmentItemBean> items = SendNotifyDetailUtils.getDataWhenNodeChanged(allSaveData);

        refreshShowDate(items);
    }

    /**
     * Marks every item whose id equals any given id, without clearing the others or redrawing. It
     * then turns off the click-driven selection changes.
     */
    public void refreshDataSelect(List<String> deptIds) {
        int length_deptIds = deptIds.size();
        String[] deptOrUserIdArray = new String[length_deptIds];
        for (int j = 0; j < deptIds.size(); j++) {
            deptOrUserIdArray[j] = deptIds.get(j);
        }

        for (int i = 0; i < deptOrUserIdArray.length; i++) {
            for (int j = 0; j < allSaveData.size(); j++) {
                if (deptOrUserIdArray[i].equals(allSaveData.get(j).id)) {
                    allSaveData.get(j).isSelected = true;
                }
            }
        }

        this.needClick = false;
    }

    /**
     * Returns the ids of selected items of type "user", joined without a trailing comma (e.g.
     * "5,9"), or an empty string when none are selected.
     */
    public String clickTrueAndSaveInStatic() {
        String param = "";
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isSelected && allSaveData.get(i).type.equals("user")) {
                param += allSaveData.get(i).id + ",";
            }
        }

        if (!AppUtils.isEmpty(param)) {
            param = param.substring(0, param.length() - 1);
        }
        return param;
    }

    /**
     * Caches a row's views. img_angel, checkBox, rl_layout and the two padded layouts are changed
     * on every bind.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView img_angel;//若不能展开和收回，则为不可见
        public TextView tvTitle;
        public AppCompatImageView checkBox;//默认不选中，选中改变图标
        public RelativeLayout rl_layout;//用于改高度
        public LinearLayout ll_layout_padding;
        public LinearLayout ll_line;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            img_angel = item.findViewById(R.id.img_angel);
            tvTitle = item.findViewById(R.id.tvTitle);
            checkBox = item.findViewById(R.id.checkBox);
            rl_layout = item.findViewById(R.id.rl_layout);
            ll_layout_padding = item.findViewById(R.id.ll_layout_padding);
            ll_line = item.findViewById(R.id.ll_line);
        }
    }
}
