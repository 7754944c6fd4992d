/*
 * Shows CarGpsItemBean rows in a RecyclerView in one of two layouts: an indented tree with
 * expandable nodes, or a flat list with car or person icons while the search flag is set. Picking
 * an item clears the other selections. allSaveData holds the full bean list and datasAdapterShow
 * holds the rows on screen. A click flips isNodeOpen or isSelected on the beans, then either
 * replaces the visible rows or rebinds them. saveAllData or saveAllDataHasSelect has to run before
 * any click or query, because those helpers loop over allSaveData with no null check. After each
 * selection click, the registered ClikcCallback receives the string built by
 * clickTrueAndSaveInStatic.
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

/** 选择车辆-树结构  单选
 * 1.搜索状态下按列表展示，显示车辆（或人员）图片【用变量isEdtSearchState 控制】
 */
public class QueryTreeSelectAllOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows currently bound. In tree mode the click handlers rebuild them from allSaveData; in
     * search mode they are whatever the constructor or refreshShowDate was given.
     */
    private List<CarGpsItemBean> datasAdapterShow;//适配器显示的数据
    private List<CarGpsItemBean> allSaveData;//所有的整理完毕的数据
    /**
     * Static, so each constructor call recomputes it and every instance of this class sees the
     * latest value: 40dp converted to pixels for the display density.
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
     * 搜索状态下显示车辆图标还是人员图标
     */
    private boolean isCarIcon = true;

    /**
     * Set by TreeCarsNewUtils.getMaxLeavlValue, which is handed the previous value on every save.
     */
    private int maxLeavlValue = 0;
    private ClikcCallback clikcCallback;


    //搜索状态下 true 显示车辆图标，false 显示人员图标
    public void setNeedShowIcon(boolean carIcon) {
        // Read only in onBindViewHolder, so a change appears only after the next rebind.
        isCarIcon = carIcon;
    }

    public QueryTreeSelectAllOneAdapter(Context context, List<CarGpsItemBean> datasShows) {
        this.context = context;
        this.datasAdapterShow = datasShows;
        dp40 = DensityUtils.dip2px(context, 40f);
        dpPadding8 = DensityUtils.dip2px(context, 8f);
        dpPadding5 = DensityUtils.dip2px(context, 5f);
        // One shared params object, full width and 40dp high, applied to rl_container on every
        // bind so all rows keep the same fixed height.
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
    }

    //设置是否处于搜索状态
    public void setEdtSearchState(boolean mEdtSearchState) {
        // Switching mode does not notify the adapter. The caller must refresh so rows rebind with
        // the other layout and its listeners.
        isEdtSearchState = mEdtSearchState;
    }


    public void saveAllData(List<CarGpsItemBean> allBeanDatas) {
        this.allSaveData = allBeanDatas;
        // Keeps the caller's list reference, so flag changes made by this adapter also appear in
        // that list.
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(this.allSaveData, maxLeavlValue);

    }

    /**
     * 得到所有的数据
     */
    public List<CarGpsItemBean> getAllSaveData() {
        return allSaveData;
    }


    /**
     * 保存所有数据，并将 id 与 curCarId 相同的项设为选中
     * @param allBeanDatas
     * @param curCarId 需要选中的车辆 id
     */
    public void saveAllDataHasSelect(List<CarGpsItemBean> allBeanDatas, String curCarId) {
        this.allSaveData = allBeanDatas;
        //找出对应的车辆，设置为选择
        if (!AppUtils.isEmpty(curCarId) && allSaveData!=null && allSaveData.size() > 0) {
            for (int i = 0; i < allSaveData.size(); i++) {
                if (curCarId.equals(allSaveData.get(i).id)) {
                    allSaveData.get(i).isSelected = true;
                }
            }
        }
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(this.allSaveData, maxLeavlValue);
    }


    public void getAllSaveDataStateDealWhenOpen() {
    }


    public void getAllSaveDataStateDeal() {
        // Null or empty data is ignored and the visible rows stay as they are.
        if(null == allSaveData || allSaveData.size() ==0){
            return;
        }
        // Rebuilds the visible rows with TreeCarsNewUtils, not the TreeCarTeamUtils used by the
        // click handlers.
        List<CarGpsItemBean> tempData = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
        refreshShowDate( tempData);
    }


    /**
     * 更新 显示数据
     */
    public void refreshShowDate(List<CarGpsItemBean> sameBeans) {
        // Replaces the reference rather than copying, then redraws every row.
        this.datasAdapterShow = sameBeans;
        notifyDataSetChanged();
    }



    /**
     * 对折叠数据的展示的操作
     *
     * @param clickDepartName 点击的数据
     * @param open 是否打开状态
     */
    private List<CarGpsItemBean> controlCarsExpand(String clickDepartName, boolean open) {
        // Only the first item with the clicked name is toggled. open is the bind-time isNodeOpen,
        // so passing true closes the node and false opens it.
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
     * @param selected 是否选择状态
     */
    private List<CarGpsItemBean> controlCarsSelected(String clickDepartName, boolean selected) {
        // No break here: every item sharing the clicked name gets !selected and all others are
        // cleared. Clicking an already selected item therefore leaves nothing selected.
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
     * Also collapses every node, so the rebuilt rows are those the tree utility shows with all
     * nodes closed.
     */
    public void clearAllSelectedState() {
        //做对应的操作，选择状态还原
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = false;
            allSaveData.get(i).isNodeOpen = false;
        }
        refreshShowDate( TreeCarTeamUtils.getDataWhenNodeChanged(allSaveData));
    }


    /**
     * 返回当前选中项，格式为 name,id；没有选中项时返回空字符串
     */
    public String clickTrueAndSaveInStatic(){
        // Both start empty, so the empty-string result comes back when no item has isSelected set.
        String clickOid = "";
        String clickDisplayName = "";
        //所有数据保持前提下，获取当前选择的状态数据
        for (int i = 0; i < allSaveData.size(); i++) {
            if(allSaveData.get(i).isSelected){
                //保存数据
                clickOid = allSaveData.get(i).id;
                clickDisplayName = allSaveData.get(i).name;
                break;//有一个就行
            }
        }

        // Only the first selected item in allSaveData order is reported. For example, name "Team
        // A" with id "7" yields "Team A,7".
        if (AppUtils.isEmpty(clickOid) && AppUtils.isEmpty(clickDisplayName)) {
            return "";
        }
        return clickDisplayName + "," + clickOid;
    }


    /**
     * Receives the clickTrueAndSaveInStatic string after each selection click in either mode;
     * expand clicks do not call it.
     */
    public interface ClikcCallback {
        void clickItem(String result);
    }

    /**
     * 对折叠数据的展示的操作
     *
     * @param clickDepartName 点击的数据
     * @param selected 是否选择状态
     * @param position 点击位置
     */
    private void controlCarsSelectedNoTree(String clickDepartName, boolean selected, int position) {
        // Clears every flag and sets only the first item whose name matches to the inverse of the
        // bind-time state.
        boolean found = false;
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = false;
            if (!found && allSaveData.get(i).name.equals(clickDepartName)) {
                allSaveData.get(i).isSelected = !selected;
                found = true;//有一个就行
            }
        }


        // The bind-time position can lie past the end if the visible list was replaced since
        // binding. Visible flags are touched only while it is in range, but allSaveData is updated
        // either way.
        if(position<datasAdapterShow.size()){
            for (int i = 0; i < datasAdapterShow.size(); i++) {
                datasAdapterShow.get(i).isSelected = false;
            }
            // The clicked row gets the same inverted value as the allSaveData match.
            // notifyDataSetChanged then redraws the current list without rebuilding the tree.
            datasAdapterShow.get(position).isSelected = !selected;
            //根据树状进行所有数据处理  显示处理
            notifyDataSetChanged();
        }
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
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
        // Marks the holder as not recyclable, so RecyclerView does not hand it to another position
        // through its view pool.
        holder.setIsRecyclable(false);
        final int position = pos;
        // The listeners below capture this bean and position and pass the bound isSelected or
        // isNodeOpen. That state stays current because every click ends in a full rebind.
        final CarGpsItemBean bean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            final ImgsViewHolder holder1 = (ImgsViewHolder) holder;

            holder1.rl_container.setLayoutParams(rlp);
            if (isEdtSearchState) {
                holder1.tvState.setVisibility(View.GONE);
                //显示车
                holder1.img_car.setVisibility(View.VISIBLE);
                // Car or person artwork is chosen by isCarIcon; the checkbox below likewise
                // switches between a tick and a circle.
                if(isCarIcon){
                    holder1.img_car.setImageResource(bean.isSelected?R.mipmap.img_car_icon_select:R.mipmap.img_car_icon_select_no);
                }else{
                    holder1.img_car.setImageResource(bean.isSelected?R.mipmap.img_select_person:R.mipmap.img_graw_person);
                }
                // Flat list: a fixed 5dp indent whatever the level.
                holder1.rl_layout.setPadding(dpPadding5, paddingZero, paddingZero, paddingZero);
                holder1.tvTitle.setText(bean.name);
                if(isCarIcon){
                    holder1.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_gou : R.drawable.white_bg);
                }else{
                    holder1.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_circle_select : R.mipmap.img_circle_select_no);
                }

                //box_click选中
                holder1.checkBox.setOnClickListener(view -> {
                    //设置选中点击状态   单选
                    controlCarsSelectedNoTree(bean.name, bean.isSelected, position);
                    //公共点击
                    if (clikcCallback != null) {
                        // Checkbox and title run the same path: flip selection in both lists, then
                        // report the new selection string.
                        String seletedStr = clickTrueAndSaveInStatic();
                        clikcCallback.clickItem(seletedStr);
                    }
                });

                //整个大块车辆点击
                holder1.tvTitle.setOnClickListener(view -> {
                    //设置选中点击状态   单选
                    controlCarsSelectedNoTree(bean.name, bean.isSelected, position);
                    //公共点击
                    if (clikcCallback != null) {
                        String seletedStr = clickTrueAndSaveInStatic();
                        clikcCallback.clickItem(seletedStr);
                    }
                });

            } else {
                // In tree mode the car icon is hidden and every row shows the checkbox.
                holder1.img_car.setVisibility(View.GONE);
                holder1.checkBox.setVisibility(View.VISIBLE);
                //第一级或有 id 的项
                if (bean.leavl == 1 || bean.id != null) {
                    // Level-1 items and items with an id indent 8dp per level below the first;
                    // others use 5dp. For example, leavl 3 gives 16dp with an id and 10dp without,
                    // and leavl 1 gives 0.
                    holder1.rl_layout.setPadding(dpPadding8 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
                } else {
                    holder1.rl_layout.setPadding(dpPadding5 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
                }

                //entity
                holder1.tvTitle.setText(bean.name);
                // The arrow appears only on nodes that have data. INVISIBLE keeps its space, so
                // titles stay aligned.
                holder1.tvState.setVisibility((bean.isNode && !bean.nodeIsNoData) ? View.VISIBLE : View.INVISIBLE);
                if (holder1.tvState.getVisibility() == View.VISIBLE) {
                    holder1.tvState.setImageResource(bean.isNodeOpen ? R.mipmap.down_icon : R.drawable.right_icon);
                    // Only rows with a visible arrow get a title click, which toggles the node and
                    // swaps in the rebuilt row list.
                    holder1.tvTitle.setOnClickListener(view -> refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen)));
                }
                //选中状态显示
                holder1.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_circle_select : R.mipmap.img_circle_select_no);


                //box_click选中
                holder1.checkBox.setOnClickListener(new DoubleClickListener() {
                    // The tree branch uses controlCarsSelected, which rebuilds rows from the whole
                    // tree, rather than the in-place update used in search mode.
                    @Override
                    public void clickListener() {
                        //设置选中点击状态   单选
                        refreshShowDate(  controlCarsSelected(bean.name, bean.isSelected));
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
     * Looks up the row's child views once, by id.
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
     * Passing null stops the reports; clicks still update selection.
     */
    public void setClickCallback(ClikcCallback mclikcCallback){
        clikcCallback = mclikcCallback;
    }
}
