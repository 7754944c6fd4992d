/*
 * Drives a RecyclerView that shows a tree of vehicle groups and vehicles, and lets the user expand
 * groups and pick one vehicle. Two lists are kept. allSaveData holds every node and carries the
 * expand and selection flags. datasAdapterShow is the slice actually drawn: it is rebuilt from
 * allSaveData through TreeCarsNewUtils.getDataWhenNodeChanged after each change, or filtered by
 * name in search mode. Row clicks flip flags in allSaveData and pass the rebuilt list to
 * refreshShowDate, which redraws every row. Methods that read allSaveData need saveAllData to have
 * set it first, and selection is also synced from static fields of ShowCarRouteActivity.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.PopTip;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.ShowCarRouteActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.TreeCarsNewUtils;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One holder type serves every row, so groups and vehicles differ only in how onBindViewHolder
 * fills the same layout.
 */
public class ShowCarRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<CarGpsItemBean> datasAdapterShow;//ui显示的数据集    根据搜索和折叠展示的数据集
    private List<CarGpsItemBean> allSaveData;//总的数据  所有汽车的树结构数据   由于要保持折叠或展开状态所以数据必须是一份

    /**
     * Row height in pixels, converted from 40dp for this context. Because it is static, each new
     * adapter overwrites the value every reader sees.
     */
    public static int dp40;
    private final int dpPadding5;
    private final int dpPadding8;
    private final int paddingZero = 0;
    /**
     * A single params instance, full width and dp40 tall, is set on the rl_layout of every bound
     * row.
     */
    private final ViewGroup.LayoutParams rlp;
    /**
     * When true, rows are drawn as a flat search result: a fixed 5dp indent, no expand arrow, and
     * checkbox clicks go through controlCarsSelectedNoTree instead of the tree path.
     */
    private boolean isEdtSearchState = false;


    public ShowCarRouteAdapter(Context context, List<CarGpsItemBean> datas) {
        this.context = context;
        this.datasAdapterShow = datas;
        dp40 = DensityUtils.dip2px(context, 40);
        dpPadding8 = DensityUtils.dip2px(context, 8);
        dpPadding5 = DensityUtils.dip2px(context, 5);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
    }

    public void setEdtSearchState(boolean edtSearchState) {
        isEdtSearchState = edtSearchState;
    }

    /**
     * Keeps the list by reference, so later flag changes are visible to any other holder of the
     * same list. Only the first entry whose name equals defaultCar is marked, and no other
     * selection is cleared here.
     */
    public void saveAllData(List<CarGpsItemBean> allSaveData, String defaultCar) {
        this.allSaveData = allSaveData;
        for (int i = 0; i < this.allSaveData.size(); i++) {
            this.allSaveData.get(i).logToString();
        }
        //默认选中指定车辆
        if (defaultCar == null) {
            return;
        }
        for (int i = 0; i < this.allSaveData.size(); i++) {
            if (defaultCar.equals(this.allSaveData.get(i).name)) {
                this.allSaveData.get(i).isSelected = true;
                break;
            }
        }
    }

    public List<CarGpsItemBean> getAllSaveData() {
        return allSaveData;
    }


    /**
     * Replaces the drawn list by reference and redraws every row. There is no diffing, so each
     * visible row binds again.
     */
    public void refreshShowDate(List<CarGpsItemBean> datasCar) {
        this.datasAdapterShow = datasCar;
        for (int i = 0; i < this.datasAdapterShow.size(); i++) {
            this.datasAdapterShow.get(i).logToString();
        }
        notifyDataSetChanged();
    }

    /**
     * 分组展开或者收起
     */
    private List<CarGpsItemBean> controlCarsExpand(String carName, boolean isNodeOpen) {
        // isNodeOpen is the value captured when the row was bound, so the stored state becomes its
        // inverse. Only the first entry with a matching name is toggled.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(carName)) {
                allSaveData.get(i).isNodeOpen = !isNodeOpen;//控制展开状态部分，由本地控制
                break;
            }
        }
        // The visible list is recomputed from the full tree, so the children of a closed group
        // drop out and those of an opened group appear.
        return TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
    }

    /**
     * 单选分组控制
     */
    private List<CarGpsItemBean> controlCarsSelected(String carName, boolean isSelected) {
        //只需要控制当前节点 选中状态
        for (int i = 0; i < allSaveData.size(); i++) {
            // This keeps the single-choice rule: the matching row gets the toggled value and every
            // other row is cleared. For example, with A selected, a click on B gives B true and A
            // false, and a second click on B leaves nothing selected.
            if (allSaveData.get(i).name.equals(carName)) {
                allSaveData.get(i).isSelected = !isSelected;
            } else {
                allSaveData.get(i).isSelected = false;
            }
        }
        return TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
    }

    /**
     * Search-mode selection updates the drawn list by position and the full list by name. The
     * filtered rows are taken from allSaveData, so both loops keep the same objects in step.
     */
    private void controlCarsSelectedNoTree(String carName, boolean isSelected, int item) {

        //只需要控制当前item  adapter和数据保持同步
        for (int i = 0; i < datasAdapterShow.size(); i++) {
            if (i == item) {
                datasAdapterShow.get(i).isSelected = !isSelected;
            } else {
                datasAdapterShow.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();

        //要 所有的数据
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(carName)) {
                allSaveData.get(i).isSelected = !isSelected;
            } else {
                allSaveData.get(i).isSelected = false;
            }
        }
    }


    /**
     * 清理选中的车辆
     * 车辆树重置：全部收齐
     */
    public void clearAllSelectedState() {
        // Clears every selection and collapses every group, then redraws the collapsed tree. The
        // search flag is left as it was.
        List<CarGpsItemBean> all = allSaveData;
        for (int i = 0; i < all.size(); i++) {
            all.get(i).isSelected = false;
            all.get(i).isNodeOpen = false;
        }
        List<CarGpsItemBean> dataWhenNodeChanged = TreeCarsNewUtils.getDataWhenNodeChanged(all);
        refreshShowDate(dataWhenNodeChanged);
    }

    /**
     * Collects the selected vehicles as if every group were open. It opens all groups, builds the
     * visible list, and counts selected leaf rows, then closes only the groups it opened itself.
     * One selection returns a comma-terminated name such as "A1,". More than one shows a tip and
     * returns no names.
     */
    public String clickTrueAndSaveInStatic() {
        String openNodeNames = "";
        //当前所有分组都会打开显示
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                if (!allSaveData.get(i).isNodeOpen) {
                    // Only groups that were closed are recorded, so groups the user had opened
                    // stay open after the restore loop.
                    openNodeNames += allSaveData.get(i).name + ",";
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        List<CarGpsItemBean> showData = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
        String selectCarsName = "";
        int selectCarNum = 0;
        for (int i = 0; i < showData.size(); i++) {
            // is_leaf is a nullable Boolean, and null counts as not a leaf, so group rows never
            // add to the count.
            if (showData.get(i).is_leaf != null && showData.get(i).is_leaf) {
                if (showData.get(i).isSelected) {
                    selectCarNum++;
                    selectCarsName += showData.get(i).name + ",";
                }
            }
        }

        //还原成原始数据（打开的分组收拢），然后，单纯去掉isNodeOpen   目的还原成之前的状态
        for (int i = 0; i < allSaveData.size(); i++) {
            // A group is closed again when its name occurs within the joined text of the group
            // names this method opened.
            if (allSaveData.get(i).isNode && openNodeNames.contains(allSaveData.get(i).name)) {
                allSaveData.get(i).isNodeOpen = false;
            }
        }


        // The count is taken and the groups are restored before this check, so a rejected choice
        // leaves the tree as it was.
        if (selectCarNum > 1) {
            PopTip.show("您最多只能选择1辆车").setAutoTintIconInLightOrDarkMode(false);
            return "";
        }
        return selectCarsName;
    }


    /**
     * Re-derives selection from the activity's selCarsNameFromTreeAppend: a row is selected when
     * that value contains its name. The tree view is then redrawn. Unset or empty data returns
     * without drawing.
     */
    public void getAllSaveDataStateDeal() {
        if (allSaveData == null || allSaveData.size() == 0) {
            return;
        }
        for (int i = 0; i < allSaveData.size(); i++) {
            boolean contains = ShowCarRouteActivity.selCarsNameFromTreeAppend.contains(allSaveData.get(i).name);
            allSaveData.get(i).isSelected = contains;
        }
        List<CarGpsItemBean> showData = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
        refreshShowDate(showData);
    }

    /**
     * Prepares the drawer when it opens. It syncs selection the same way as
     * getAllSaveDataStateDeal, unchecks the three checkboxes, and sets the title. It then picks
     * the list to show from the activity's drawerOpenNeedClearEdtContent_tree flag.
     */
    public void getAllSaveDataStateDealWhenOpen(AppCompatEditText edtSerch, AppCompatTextView tvTitleCars, String topCarName, CheckBox circle_start, CheckBox circle_middle, CheckBox circle_end) {
        for (int i = 0; i < allSaveData.size(); i++) {
            boolean contains = ShowCarRouteActivity.selCarsNameFromTreeAppend.contains(allSaveData.get(i).name);
            allSaveData.get(i).isSelected = contains;
        }

        circle_start.setChecked(false);
        circle_middle.setChecked(false);
        circle_end.setChecked(false);
        tvTitleCars.setText(topCarName);

        // When the flag is true, the search text is cleared, openDraw is set, and the full tree is
        // shown. When it is false, the flag is set back to true so the next open clears, and the
        // current search text is kept.
        if (ShowCarRouteActivity.drawerOpenNeedClearEdtContent_tree) {
            setEdtSearchState(false);//车辆需要置空
            ShowCarRouteActivity.openDraw = true;
            edtSerch.setText("");
            List<CarGpsItemBean> showData = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
            refreshShowDate(showData);
        } else {
            ShowCarRouteActivity.drawerOpenNeedClearEdtContent_tree = true;
            if (edtSerch.getText().toString().equals("")) {
                setEdtSearchState(false);//车辆需要置空
                List<CarGpsItemBean> showData = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
                refreshShowDate(showData);
            } else {
                //界面需要刷新
                isEdtSearchState = true;
                List<CarGpsItemBean> newList = new ArrayList<>();
                for (int j = 0; j < allSaveData.size(); j++) {
                    // A search keeps only leaf vehicles whose names contain the typed text. For
                    // example, "12" keeps leaf "A123" but not a group named "A12" whose is_leaf is
                    // null.
                    if (allSaveData.get(j).name.contains(edtSerch.getText().toString()) && allSaveData.get(j).is_leaf != null && allSaveData.get(j).is_leaf) {
                        newList.add(allSaveData.get(j));
                    }
                }
                refreshShowDate(newList);
            }
        }
    }

    /**
     * Sets the status icon and the title color for three known statuses. Any other non-empty
     * status leaves both unchanged, and an empty status only sets the title color.
     */
    private void uiUtils_carstate(CarGpsItemBean mData, RecyclerView.ViewHolder holder) {
        if (!TextUtils.isEmpty(mData.cur_status)) {
            switch (mData.cur_status) {
                case "running":
                    ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_driving);
                    ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#00C483"));
                    break;
                case "offline":
                    ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_offline);
                    ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#666666"));
                    break;
                case "stopped":
                    ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_stop);
                    ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#1180FF"));
                    break;
            }
        } else {
            ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#444444"));
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows rather than failing.
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, and its height comes from rlp applied during
        // binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cars_tree_new, null, false);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marking the holder not recyclable stops RecyclerView from reusing it for another
        // position after it scrolls away.
        holder.setIsRecyclable(false);
        Log.e("onBindViewHolder: ", "isEdtSearchState=" + isEdtSearchState);

        CarGpsItemBean mData = datasAdapterShow.get(position);

        if (holder instanceof ImgsViewHolder) {
            ((ImgsViewHolder) holder).rl_layout.setLayoutParams(rlp);
            ((ImgsViewHolder) holder).tv_attention.setVisibility(View.GONE);

            if (isEdtSearchState) {
                ((ImgsViewHolder) holder).rl_layout.setPadding(dpPadding5, paddingZero, paddingZero, paddingZero);
                //车辆，没有终端展开图标，只有单选框
                ((ImgsViewHolder) holder).img_angel.setVisibility(View.GONE);//必须
                //车牌号
                ((ImgsViewHolder) holder).tvTitle.setText(mData.name);
                ((ImgsViewHolder) holder).img_car_state.setVisibility(View.VISIBLE);
                uiUtils_carstate(mData, holder);
                //车辆的单选框赋值
                ((ImgsViewHolder) holder).checkBox.setImageResource(mData.isSelected ? R.drawable.check_true : R.drawable.check_false);

                ((ImgsViewHolder) holder).checkBox.setOnClickListener(v -> {
                    // The name, flag and position are captured at bind time. They stay current
                    // because every change triggers notifyDataSetChanged, which binds the rows
                    // again.
                    controlCarsSelectedNoTree(mData.name, mData.isSelected, position);
                });
            } else {//终端 变车辆 车辆终端  终端终端
                //adapter item 对齐
                if (mData.leavl == 1 || mData.is_leaf == null || mData.is_leaf == false) {//组级别的元素全显示
                    ((ImgsViewHolder) holder).rl_layout.setPadding(dpPadding8 * (mData.leavl - 1), paddingZero, paddingZero, paddingZero);
                } else {
                    ((ImgsViewHolder) holder).rl_layout.setPadding(dpPadding5 * (mData.leavl - 1), paddingZero, paddingZero, paddingZero);
                }
                ((ImgsViewHolder) holder).tvTitle.setText(mData.name);

                // The arrow shows only on group rows with a null is_leaf that hold data. Other
                // rows get INVISIBLE so their text stays aligned, while a top-level leaf gets
                // GONE.
                if (mData.leavl == 1 && (mData.is_leaf != null && mData.is_leaf)) {//顶级节点不能收起
                    ((ImgsViewHolder) holder).img_angel.setVisibility(View.GONE);
                } else {
                    ((ImgsViewHolder) holder).img_angel.setVisibility(mData.isNode && mData.is_leaf == null && !mData.nodeIsNoData ? View.VISIBLE : View.INVISIBLE);
                }

                // The expand listener is attached only while the arrow is visible, so tapping the
                // title of a vehicle or an empty group does nothing.
                if (((ImgsViewHolder) holder).img_angel.getVisibility() == View.VISIBLE) {
                    ((ImgsViewHolder) holder).img_angel.setImageResource(mData.isNodeOpen ? R.mipmap.down_icon : R.drawable.right_icon);

                    ((ImgsViewHolder) holder).tvTitle.setOnClickListener(v -> {
                        List<CarGpsItemBean> result = controlCarsExpand(mData.name, mData.isNodeOpen);
                        refreshShowDate(result);
                    });
                }

                //需要判断这个是车辆还是终端  显示 / 隐藏选择器
                ((ImgsViewHolder) holder).checkBox.setVisibility(mData.isNode ? View.GONE : View.VISIBLE);//车辆的单选框是否显示

                //车辆的单选框赋值
                ((ImgsViewHolder) holder).checkBox.setImageResource(mData.isSelected ? R.drawable.check_true : R.drawable.check_false);
                ((ImgsViewHolder) holder).checkBox.setOnClickListener(v -> {
                    // Tree-mode selection goes by name across the full list, then redraws the
                    // rebuilt visible list.
                    List<CarGpsItemBean> result = controlCarsSelected(mData.name, mData.isSelected);
                    refreshShowDate(result);
                });

                ((ImgsViewHolder) holder).img_car_state.setVisibility(TextUtils.isEmpty(mData.cur_status) ? View.GONE : View.VISIBLE);
                uiUtils_carstate(mData, holder);
            }

        }

    }

    //刷新数据后保留原有的展开和选中状态
    public void refreshAllDataState(ArrayList<GpsCarsApi.GpsCarsBean.DataBean> treedata) {
        // The names of open groups and selected rows are kept as whole names, and the state is
        // restored only on rows of exactly those names.
        Set<String> result_under = new HashSet<>();
        Set<String> result_bottom = new HashSet<>();
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode && allSaveData.get(i).isNodeOpen) {
                result_under.add(allSaveData.get(i).name);//展开节点
            }
            if (allSaveData.get(i).isSelected) {
                result_bottom.add(allSaveData.get(i).name);//selected车辆
            }
        }

        // The freshly built list replaces allSaveData, so a list obtained earlier from
        // getAllSaveData no longer sees changes. The drawn list is not refreshed here.
        allSaveData = TreeCarsNewUtils.dealResultData(treedata);

        for (int i = 0; i < allSaveData.size(); i++) {
            //车辆勾选状态，分组展开收缩状态
            if (result_bottom.contains(allSaveData.get(i).name)) {
                allSaveData.get(i).isSelected = true;
            }
            // Names missing from the new data lose their saved state, and new names start closed
            // and unselected.
            if (result_under.contains(allSaveData.get(i).name)) {
                allSaveData.get(i).isNodeOpen = true;
            }
        }
    }


    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView img_angel;
        public AppCompatImageView img_car_state;
        public TextView tvTitle, tv_attention;
        public AppCompatImageView checkBox;//单选  如果匹配车辆，点开可选，不匹配车辆点开不可选
        public RelativeLayout rl_layout;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            img_angel = item.findViewById(R.id.img_angel);
            img_car_state = item.findViewById(R.id.img_car_state);
            tvTitle = item.findViewById(R.id.tvTitle);
            tv_attention = item.findViewById(R.id.tv_attention);
            checkBox = item.findViewById(R.id.checkBox);
            // rl_layout is the view whose params and left padding set each row's height and tree
            // indent.
            rl_layout = item.findViewById(R.id.rl_layout);
        }
    }


}
