/*
 * Shows CarGpsItemBean rows in a RecyclerView in one of two layouts: an indented tree with
 * expandable nodes, or a flat list with car icons while the search flag is set. Picking an item
 * clears the other selections. allSaveData holds the full bean list and datasAdapterShow holds the
 * rows on screen. A click flips isNodeOpen or isSelected on the beans, then either replaces the
 * visible rows or rebinds them. In the tree, only items flagged isSmallerData get a checkbox.
 * saveAllData has to run before clicks, queries or getAllSaveDataStateDeal, because they read the
 * allSaveData and maxLeavlValue it sets.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.TreeCarsNewUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.TreeCarTeamUtils;

import java.util.List;

/** 树结构  单选
 * 1.非搜索状态下只有 isSmallerData 的项显示选择框
 * 2.搜索状态下按列表展示，显示车辆图标
 */
public class QueryTreeSelectOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CarGpsItemBean> datasAdapterShow;//适配器显示的数据

    /**
     * Static, so every constructor call overwrites the one value shared by all instances: 40dp in
     * pixels.
     */
    public static int dp40;
    private int dpPadding8;
    private int dpPadding5;
    private int paddingZero = 0;

    private ViewGroup.LayoutParams rlp;
    /**
     * 是否是点击搜索
     */
    private boolean isEdtSearchState = false;

    /**
     * Computed in saveAllData from the previous value and later passed to
     * saveDataSelectedStatejudge.
     */
    private int maxLeavlValue = 0;

    private ClikcCallback clikcCallback;
    private List<CarGpsItemBean> allSaveData;//所有的整理完毕的数据

    public void getAllSaveDataStateDealWhenOpen() {
    }

    public void getAllSaveDataStateDeal() {
        // With no saved data there is nothing to judge, and the visible rows are left unchanged.
        if (null == allSaveData || allSaveData.size() == 0) {
            return;
        }
        List<CarGpsItemBean> tempData1 = TreeCarsNewUtils.getSameData(allSaveData);
        // Passes the list returned by getSameData, maxLeavlValue and that list's last index.
        TreeCarsNewUtils.saveDataSelectedStatejudge(tempData1, maxLeavlValue, (tempData1.size() - 1));
        // Visible rows are rebuilt from allSaveData, not from tempData1, after the judge pass.
        refreshShowDate(TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData));
    }


    //设置是否处于搜索状态
    public void setEdtSearchState(boolean mEdtSearchState) {
        // No redraw happens here; the caller must refresh so rows rebind with the other layout.
        isEdtSearchState = mEdtSearchState;
    }

    public QueryTreeSelectOneAdapter(Context context, List<CarGpsItemBean> datasShows) {
        this.context = context;
        this.datasAdapterShow = datasShows;
        dp40 = DensityUtils.dip2px(context, 40f);
        dpPadding8 = DensityUtils.dip2px(context, 8f);
        dpPadding5 = DensityUtils.dip2px(context, 5f);
        // Row params shared by all rows: full width, fixed 40dp height, set on rl_container at
        // each bind.
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
    }


    public void saveAllData(List<CarGpsItemBean> allBeanDatas) {
        allSaveData = allBeanDatas;

        // The list reference is kept as passed, so flag edits here show up in the caller's list.
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(allSaveData, maxLeavlValue);
    }

    /**
     * 得到所有的数据
     */
    public List<CarGpsItemBean> getAllSaveData() {
        return allSaveData;
    }


    /**
     * 更新 显示数据
     */
    public void refreshShowDate(List<CarGpsItemBean> sameBeans) {
        // Swaps in the given list reference and redraws every row.
        this.datasAdapterShow = sameBeans;
        notifyDataSetChanged();
    }

    /**
     * 对折叠数据的展示的操作
     *
     * @param clickDepartName 点击的数据
     * @param open            是否打开状态
     */
    private List<CarGpsItemBean> controlCarsExpand(String clickDepartName, boolean open) {
        // Stops at the first name match. The flag becomes the inverse of the bound isNodeOpen, so
        // a closed node opens and an open one closes.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(clickDepartName)) {
                allSaveData.get(i).isNodeOpen = !open;
                break;
            }
        }
        //根据树状进行所有数据处理  显示处理
        return TreeCarTeamUtils.getDataWhenNodeChanged(allSaveData);
    }


    /**
     * 对折叠数据的展示的操作
     *
     * @param clickDepartName 点击的数据
     * @param selected        是否选择状态
     */
    private List<CarGpsItemBean> controlCarsSelected(String clickDepartName, boolean selected) {
        // Every name match gets !selected and every other item is cleared, so re-clicking the
        // selected item deselects it.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(clickDepartName)) {
                allSaveData.get(i).isSelected = !selected;
            } else {
                allSaveData.get(i).isSelected = false;
            }
        }
        //根据树状进行所有数据处理  显示处理
        return TreeCarTeamUtils.getDataWhenNodeChanged(allSaveData);
    }


    /**
     * Resets both selection and expansion on all items, so the tree redraws fully collapsed.
     */
    public void clearAllSelectedState() {
        //做对应的操作，选择状态还原
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = false;
            allSaveData.get(i).isNodeOpen = false;
        }
        refreshShowDate(TreeCarTeamUtils.getDataWhenNodeChanged(allSaveData));
    }


    /**
     * 返回当前选中项，格式为 name,id；没有选中项时返回空字符串
     */
    public String clickTrueAndSaveInStatic() {
        // Empty defaults make the method return the empty string when nothing is selected.
        String clickOid = "";
        String clickDisplayName = "";
        //所有数据保持前提下，获取当前选择的状态数据
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isSelected) {
                //保存数据
                clickOid = allSaveData.get(i).id;
                clickDisplayName = allSaveData.get(i).name;
                break;//有一个就行
            }
        }

        // Reports the first selected item in list order as "name,id"; for example "Truck 3" with
        // id "42" gives "Truck 3,42".
        if (AppUtils.isEmpty(clickOid) && AppUtils.isEmpty(clickDisplayName)) {
            return "";
        }
        return clickDisplayName + "," + clickOid;
    }


    /**
     * Called with the current selection string after every checkbox or search-title click, but not
     * after an expand.
     */
    public interface ClikcCallback {
        void clickItem(String result);
    }

    /**
     * 对折叠数据的展示的操作
     *
     * @param clickDepartName 点击的数据
     * @param selected        是否选择状态
     * @param position        点击位置
     */
    private void controlCarsSelectedNoTree(String clickDepartName, boolean selected, int position) {
        boolean found = false;
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = false;
            // Flags are cleared for every item; only the first name match gets the new value.
            if (!found && allSaveData.get(i).name.equals(clickDepartName)) {
                allSaveData.get(i).isSelected = !selected;
                found = true;//有一个就行
            }
        }


        // The captured position may be stale if the list was swapped. Visible flags change only
        // when it still indexes the list, while allSaveData is always updated.
        if (position < datasAdapterShow.size()) {
            for (int i = 0; i < datasAdapterShow.size(); i++) {
                datasAdapterShow.get(i).isSelected = false;
            }
            // Mirrors the inverted value onto the clicked visible row, then redraws without
            // rebuilding the tree.
            datasAdapterShow.get(position).isSelected = !selected;
            //根据树状进行所有数据处理  显示处理
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // A null visible list yields zero rows.
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 设备树
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_tree, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Keeps RecyclerView from putting this holder into its view pool for reuse at another
        // position.
        holder.setIsRecyclable(false);
        final int position = pos;
        // Click handlers capture this bean and position and pass the bound flags. Every click
        // triggers a full rebind, so those flags stay current.
        final CarGpsItemBean bean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            final ImgsViewHolder holder1 = (ImgsViewHolder) holder;

            holder1.rl_container.setLayoutParams(rlp);
            if (isEdtSearchState) {
                holder1.tvState.setVisibility(View.GONE);
                holder1.img_car.setVisibility(View.VISIBLE);
                // Search mode always uses car artwork here, with the selected variant for the
                // chosen item.
                holder1.img_car.setImageResource(bean.isSelected ? R.mipmap.img_car_icon_select : R.mipmap.img_car_icon_select_no);
                // Flat list rows share a single 5dp indent.
                holder1.rl_layout.setPadding(dpPadding5, paddingZero, paddingZero, paddingZero);
                holder1.tvTitle.setText(bean.name);
                // A tick marks the selected row; other rows get a plain white background image.
                holder1.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_gou : R.drawable.white_bg);
                //box_click选中
                holder1.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //设置选中点击状态   单选
                        controlCarsSelectedNoTree(bean.name, bean.isSelected, position);
                        //公共点击
                        if (clikcCallback != null) {
                            // After the selection update, the listener is told the new "name,id"
                            // string, or an empty string if nothing is selected.
                            String seletedStr = clickTrueAndSaveInStatic();
                            clikcCallback.clickItem(seletedStr);
                        }
                    }
                });

                //整个大块车辆点击
                holder1.tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //设置选中点击状态   单选
                        controlCarsSelectedNoTree(bean.name, bean.isSelected, position);
                        //公共点击
                        if (clikcCallback != null) {
                            String seletedStr = clickTrueAndSaveInStatic();
                            clikcCallback.clickItem(seletedStr);
                        }
                    }
                });

            } else {
                // Tree mode hides the car icon.
                holder1.img_car.setVisibility(View.GONE);
                // Only items flagged isSmallerData can be picked in the tree; other rows drop the
                // checkbox entirely.
                holder1.checkBox.setVisibility(bean.isSmallerData ? View.VISIBLE : View.GONE);
                //第一级或有 id 的项
                if (bean.leavl == 1 || bean.id != null) {
                    // Level-1 items and items with an id indent 8dp per level past the first,
                    // others 5dp. For example, leavl 2 gives 8dp with an id and 5dp without.
                    holder1.rl_layout.setPadding(dpPadding8 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
                } else {
                    holder1.rl_layout.setPadding(dpPadding5 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
                }

                //entity
                holder1.tvTitle.setText(bean.name);
                // Arrow only for nodes with data. INVISIBLE rather than GONE keeps titles aligned
                // across rows.
                holder1.tvState.setVisibility((bean.isNode && !bean.nodeIsNoData) ? View.VISIBLE : View.INVISIBLE);
                if (holder1.tvState.getVisibility() == View.VISIBLE) {
                    holder1.tvState.setImageResource(bean.isNodeOpen ? R.mipmap.down_icon : R.drawable.right_icon);
                    // The title expands or collapses only on rows whose arrow is visible,
                    // replacing the visible list with the rebuilt one.
                    holder1.tvTitle.setOnClickListener(view -> refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen)));
                }
                //选中状态显示
                holder1.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_circle_select : R.mipmap.img_circle_select_no);


                //box_click选中
                holder1.checkBox.setOnClickListener(new DoubleClickListener() {
                    // Selection in tree mode rebuilds the visible rows from allSaveData through
                    // controlCarsSelected, then reports the result.
                    @Override
                    public void clickListener() {
                        //设置选中点击状态   单选
                        refreshShowDate(controlCarsSelected(bean.name, bean.isSelected));
                        //公共点击
                        if (clikcCallback != null) {
                            String seletedStr = clickTrueAndSaveInStatic();
                            clikcCallback.clickItem(seletedStr);
                        }
                    }
                });
            }
        }
    }


    /**
     * Caches the row's child views, found by id, when the holder is created.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView tvState;
        public AppCompatImageView img_car;
        public TextView tvTitle;
        public ImageView checkBox;
        public RelativeLayout rl_container;
        public RelativeLayout rl_layout;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            tvState = itemView.findViewById(R.id.tvState);
            img_car = itemView.findViewById(R.id.img_car);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.checkBox);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            rl_container = itemView.findViewById(R.id.rl_container);
        }
    }

    /**
     * A null callback disables reporting, while selection clicks keep working.
     */
    public void setClickCallback(ClikcCallback mclikcCallback) {
        clikcCallback = mclikcCallback;
    }
}
