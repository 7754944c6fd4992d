/*
 * Backs a RecyclerView list of CarGpsItemBean rows that shows either an indented, expandable tree
 * or a flat search-result list, switched by setEdtSearchState. The caller hands the full data to
 * one of the saveAllData methods, and the rows to draw to the constructor or refreshShowDate.
 * Clicks change flags on the full list, a tree utility rebuilds the visible list from it, and
 * refreshShowDate swaps that list in and redraws. Selection is single-choice, and after each
 * selection click the first selected item is joined into a comma-separated string and passed to
 * the registered ClikcCallback.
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

public class MoneyTypeSelectAllOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Rows currently drawn. Tree clicks replace it with a list rebuilt from allSaveData, while
     * search-mode clicks edit its flags in place by index.
     */
    private List<CarGpsItemBean> datasAdapterShow;
    /**
     * Full item list whose isSelected and isNodeOpen flags hold the selection and expansion state.
     * It must be set through a saveAllData method before any click, clear or
     * clickTrueAndSaveInStatic call, since those iterate it directly.
     */
    private List<CarGpsItemBean> allSaveData;
    private int paddingZero = 0;
    /**
     * One instance built in the constructor and set on every row's container, giving each row full
     * width and a 40dp height.
     */
    private ViewGroup.LayoutParams rlp;
    //edt的显示逻辑和chk的显示逻辑不一样
    private boolean isEdtSearchState = false;
    /**
     * Static, so each new adapter overwrites it with the 40dp pixel size for its own context.
     */
    public static int dp40;
    private int dpPadding8;
    private int dpPadding5;
    /**
     * Result of TreeCarsNewUtils.getMaxLeavlValue, recomputed on each save and passed on by
     * getAllSaveDataStateDeal.
     */
    private int maxLeavlValue = 0;
    /**
     * In tree mode the checkbox shows on every row while this is true; when it is false, only rows
     * flagged isSmallerData show it.
     */
    private boolean isAllShowCheckBox = true;
    public MoneyTypeSelectAllOneAdapter(Context context, List<CarGpsItemBean> datasAdapterShow) {
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;
        dp40 = DensityUtils.dip2px(context,40);
        dpPadding8=DensityUtils.dip2px(context,8);
        dpPadding5=DensityUtils.dip2px(context,5);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
    }

    /**
     * 设置顶部edt的搜索状态，可以方便控制树结构和搜索结构的显示UI
     * @param edtSearchState true显示搜索结果列表，false显示树结构
     */
    public void setEdtSearchState(boolean edtSearchState) {
        isEdtSearchState = edtSearchState;
    }

    public void getAllSaveDataStateDealWhenOpen() {

    }

    /**
     * Does nothing on a null or empty full list. Otherwise it runs the selection-state utility
     * over the TreeCarsNewUtils.getSameData output, passing the max level and that output's last
     * index, then redraws from the list built by TreeCarsNewUtils.getDataWhenNodeChanged.
     */
    public void getAllSaveDataStateDeal() {
        if (allSaveData == null || allSaveData.size() == 0) {
            return;
        }
        List<CarGpsItemBean> sameData = TreeCarsNewUtils.getSameData(allSaveData);
        TreeCarsNewUtils.saveDataSelectedStatejudge(sameData,maxLeavlValue, sameData.size() - 1);
        refreshShowDate(TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData));
    }

    public void saveAllData(List<CarGpsItemBean> allSaveData){
        this.allSaveData = allSaveData;
        // The previous max level is passed in, so the stored value is whatever the utility derives
        // from the new list and the old value.
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(allSaveData,maxLeavlValue);
    }

    /**
     * 保存全部数据，并选择树上某个车辆
     * @param allSaveData
     * @param sendedCarNo
     */
    public void saveAllDataHasSelect(List<CarGpsItemBean> allSaveData,String sendedCarNo){
        // Keeps the caller's list itself and marks every item whose id equals sendedCarNo as
        // selected. Existing selections are not cleared, an empty sendedCarNo leaves all flags as
        // they are, and isAllShowCheckBox keeps its earlier value.
        this.allSaveData = allSaveData;
        if(AppUtils.isEmpty(sendedCarNo)){
        }else{
            if(this.allSaveData!=null&&this.allSaveData.size()>0){
                for(int i = 0;i<this.allSaveData.size();i++){
                    if(sendedCarNo.equals(this.allSaveData.get(i).id)){
                        this.allSaveData.get(i).isSelected = true;
                    }
                }
            }
        }
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(this.allSaveData,maxLeavlValue);
    }

    public void saveAllDataHasSelect(List<CarGpsItemBean> allSaveData,
                                     String sendedCarNo,
                                     boolean isAllShowCheckBox) {
        // Same as the two-argument form, but it also sets whether every tree row shows a checkbox.
        this.allSaveData = allSaveData;
        this.isAllShowCheckBox=isAllShowCheckBox;
        if (AppUtils.isEmpty(sendedCarNo)) {
        } else {
            if (this.allSaveData != null && this.allSaveData.size() > 0) {
                for (int i = 0; i < this.allSaveData.size(); i++) {
                    if (sendedCarNo.equals(this.allSaveData.get(i).id)) {
                        this.allSaveData.get(i).isSelected = true;
                    }
                }
            }
        }
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(this.allSaveData, maxLeavlValue);
    }

    public List<CarGpsItemBean> getAllSaveData(){
        return allSaveData;
    }

    /**
     * 当点击后，刷新显示的数据
     */
    public void refreshShowDate(List<CarGpsItemBean> datasAdapterShow) {
        // Stores the given list reference rather than a copy, then redraws every row.
        this.datasAdapterShow = datasAdapterShow;
        notifyDataSetChanged();
    }

    /**
     * 切换某个节点的展开状态，并重新生成显示的数据
     * @param position  用户切换的节点名称
     */
    private List<CarGpsItemBean> controlCarsExpand(String position, boolean isNodeOpen) {
        // Matches by name, not by index, and flips only the first match. isNodeOpen is the value
        // captured at bind time, so the new state is its negation.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(position)) {
                allSaveData.get(i).isNodeOpen = !isNodeOpen;
                break;
            }
        }
        return TreeCarTeamUtils.getDataWhenNodeChanged(allSaveData);
    }

    /**
     * 从数据中拿选中的节点，然后只让一个节点选中，并重新生成显示的数据
     * @param position 用户切换的节点名称
     */
    private List<CarGpsItemBean> controlCarsSelected(String position, boolean isSelect){
        // Every item with a matching name gets the negated value and every other item is cleared.
        // Example: with A selected, clicking A passes true and leaves nothing selected; clicking B
        // then selects B and clears A.
        for(int i = 0;i<allSaveData.size();i++){
            if(allSaveData.get(i).name.equals(position)){
                allSaveData.get(i).isSelected = !isSelect;
            }else{
                allSaveData.get(i).isSelected = false;
            }
        }
        return TreeCarTeamUtils.getDataWhenNodeChanged(allSaveData);
    }


    /**
     * 清除所有车辆的已选中状态
     */
    public void clearAllSelectedState(){
        // Resets both flags on every item, so the tree is collapsed as well as deselected before
        // the visible list is rebuilt.
        List<CarGpsItemBean> oldData = allSaveData;
        for(int i = 0;i<oldData.size();i++){
            allSaveData.get(i).isSelected = false;
            allSaveData.get(i).isNodeOpen = false;
        }
        refreshShowDate(TreeCarTeamUtils.getDataWhenNodeChanged(oldData));
    }
    /**
     * 返回第一个选中项的 "名称,id,共享类型"，没有选中项时返回空串
     */
    public String clickTrueAndSaveInStatic(){
        String carId = "";
        String carName = "";
        String carShareType="";
        // Only the first selected item in full-list order counts. Example: name Truck1, id 42 and
        // shareType 2 yield Truck1,42,2.
        for(int i = 0;i<allSaveData.size();i++){
            if(allSaveData.get(i).isSelected){
                carId = allSaveData.get(i).id;
                carName = allSaveData.get(i).name;
                carShareType = allSaveData.get(i).shareType;
                break;
            }
        }
        // The empty string is returned only when both the id and the name of the pick are empty,
        // which includes the case where nothing is selected.
        if(AppUtils.isEmpty(carId) && AppUtils.isEmpty(carName)){
            return "";
        }else{
            return carName + "," + carId+","+carShareType;
        }
    }
    /**
     * 非树状显示时的单选切换
     */
    private void controlCarsSelectedNoTree(String position, boolean isSelect, int datePosition) {
        // Each item is cleared before its name is compared, and only the first name match gets
        // the toggled value; items after that match are still cleared.
        boolean matched = false;
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = false;
            if (!matched && allSaveData.get(i).name.equals(position)) {
                allSaveData.get(i).isSelected = !isSelect;
                matched = true;
            }
        }
        // The display list is updated separately, by index. If datePosition is past its end, the
        // list is left as is and no redraw is requested.
        if (datePosition < datasAdapterShow.size()) {
            for (int i = 0; i < datasAdapterShow.size(); i++) {
                datasAdapterShow.get(i).isSelected = false;
            }
            datasAdapterShow.get(datePosition).isSelected = !isSelect;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        // A null display list counts as empty.
        if (datasAdapterShow == null) {
            return 0;
        } else {
            return datasAdapterShow.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载适配器item的布局
        View viewItemCamViews = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_tree_money_type, null);
        // The row is inflated without a parent, so its root gets no layout params from the XML.
        // Each bind sets the shared rlp on rl_container instead.
        return new ImgsViewHolder(viewItemCamViews);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listeners below capture this bean and position. Each full redraw through
        // notifyDataSetChanged binds again and captures fresh ones.
        holder.setIsRecyclable(false);
        final CarGpsItemBean bean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder imgsHolder = (ImgsViewHolder) holder;
            imgsHolder.rl_container.setLayoutParams(rlp);
            //非树状切换情况
            if (isEdtSearchState) {
                imgsHolder.tvState.setVisibility(View.GONE);
                imgsHolder.img_car.setVisibility(View.VISIBLE);
                imgsHolder.img_car.setImageResource(bean.isSelected ? R.mipmap.img_car_icon_select : R.mipmap.img_car_icon_select_no);
                imgsHolder.rl_layout.setPadding(dpPadding5, paddingZero, paddingZero, paddingZero);
                imgsHolder.tvTitle.setText(bean.name);
                imgsHolder.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_gou : R.drawable.white_bg);
                // The checkbox and the title run the same toggle, then report the first selected
                // item, which may be the empty string after a deselect.
                imgsHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controlCarsSelectedNoTree(bean.name, bean.isSelected, position);
                        if (clikcCallback != null) {
                            String saveCarInfo = clickTrueAndSaveInStatic();
                            clikcCallback.clickItem(saveCarInfo);
                        }
                    }
                });

                imgsHolder.tvTitle.setOnClickListener(v -> {
                    controlCarsSelectedNoTree(bean.name, bean.isSelected, position);
                    if (clikcCallback != null) {
                        String saveCarInfo = clickTrueAndSaveInStatic();
                        clikcCallback.clickItem(saveCarInfo);
                    }
                });
            } else {
                /*------------树的UI控制逻辑----------*/
                imgsHolder.img_car.setVisibility(View.GONE);
                //父节点不加title的padding，所以多算个1避免父节点直接从title开始
                imgsHolder.checkBox.setVisibility((isAllShowCheckBox||bean.isSmallerData) ? View.VISIBLE : View.GONE);

                // Level 1 rows and rows with an id are indented 8dp per level beyond the first;
                // other rows get 5dp per level. Example: level 3 with an id gets 16dp, level 3
                // without one gets 10dp, and level 1 gets none.
                if(bean.leavl == 1 || bean.id!=null){
                    imgsHolder.rl_layout.setPadding(dpPadding8 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
                }else{
                    imgsHolder.rl_layout.setPadding(dpPadding5 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
                }
                imgsHolder.tvTitle.setText(bean.name);

                // The arrow shows only for nodes that have data. INVISIBLE, unlike GONE, still
                // reserves the arrow's space on other rows.
                imgsHolder.tvState.setVisibility(bean.isNode&&!bean.nodeIsNoData?View.VISIBLE:View.INVISIBLE);
                // Only rows with a visible arrow get a title click, which flips that node's
                // expansion and redraws the rebuilt list.
                if(imgsHolder.tvState.getVisibility()==View.VISIBLE){
                    imgsHolder.tvState.setImageResource(bean.isNodeOpen ? R.mipmap.down_icon : R.drawable.right_icon);
                    imgsHolder.tvTitle.setOnClickListener(v -> refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen)));
                }
                imgsHolder.checkBox.setImageResource(bean.isSelected ? R.mipmap.img_circle_select : R.mipmap.img_circle_select_no);
                // DoubleClickListener wraps the click. Its clickListener runs the single-choice
                // toggle, redraws, then reports the current pick.
                imgsHolder.checkBox.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        refreshShowDate(controlCarsSelected(bean.name, bean.isSelected));
                        if (clikcCallback != null) {
                            String carsModel = clickTrueAndSaveInStatic();
                            clikcCallback.clickItem(carsModel);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds one row's views, looked up once by id when the holder is created.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView tvState, img_car;
        public TextView tvTitle;/*车辆标题*/
        public ImageView checkBox;/*选中的checkbox*/
        public RelativeLayout rl_layout, rl_container;/*树结构展开布局*/

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            tvState = item.findViewById(R.id.tvState);
            img_car = item.findViewById(R.id.img_car);
            tvTitle = item.findViewById(R.id.tvTitle);
            checkBox = item.findViewById(R.id.checkBox);
            rl_layout = item.findViewById(R.id.rl_layout);
            rl_container = item.findViewById(R.id.rl_container);
        }
    }

    /**
     * Optional. When it is null, clicks still change the selection but nothing is reported.
     */
    private ClikcCallback clikcCallback;
    public void setClickCallback(ClikcCallback clikcCallback) {
        this.clikcCallback = clikcCallback;
    }

    /**
     * Receives the name, id and shareType of the first selected item joined by commas, or an empty
     * string when nothing is selected.
     */
    public interface ClikcCallback {
        void clickItem(String carsObjStr);
    }
}
