/*
 * Shows a tree of vehicle groups and vehicles in a RecyclerView, with one row per item carrying a
 * checkbox, an expand arrow, a status icon and a follow label. The adapter keeps two lists:
 * allSaveData holds every item with its flags (isNodeOpen, isSelected, followed), and
 * datasAdapterShow holds the rows currently bound. A tree click changes flags in allSaveData,
 * rebuilds the display list with TreeCarsNewUtils.getDataWhenNodeChanged and hands it to
 * refreshShowDate, which redraws every row. In search mode the display list is a flat list of
 * matching leaves, and checkbox clicks write the flag into both lists directly. saveAllData must
 * run before any method that reads allSaveData, and selection is synced with static fields of
 * CarsGpsActivity.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.PopTip;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.CarsGpsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.TreeCarsNewUtils;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CarGpsTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One shared LayoutParams object (full width, 40dp high) is applied to every row's rl_layout
     * in onBindViewHolder.
     */
    private final ViewGroup.LayoutParams rlp;
    private List<CarGpsItemBean> allSaveData;//所有数据（未展开、未折叠、全部是原始的）
    /**
     * Static, so each new adapter overwrites it for all readers with the pixel value for its own
     * context's density.
     */
    public static int dp40 = 0;
    private final int paddingZero = 0;
    private final int dpPadding5;
    private final int dpPadding8;
    private final Context context;
    /**
     * Filled by saveAllData, which passes the previous value into getMaxLeavlValue. It is then
     * given to saveDataSelectedStatejudge; refreshAllDataState does not recompute it.
     */
    private int maxLeavlValue = 0;

    private List<CarGpsItemBean> datasAdapterShow;//需要在页面显示的数据
    private final ClickCallBack clickCallBack;
    private boolean isEdtSearchState = false;//当前是否处于搜索状态

    /**
     * Names act as keys throughout the adapter: the first entry in allSaveData whose name matches
     * and whose deviceBeans is non-null decides the result. Entries with a null deviceBeans are
     * skipped even when the name matches, and false is returned when nothing matches.
     */
    public boolean judgeCarNameHasCamera(String carName){
        for(int i=0;i<allSaveData.size();i++){
            if(allSaveData.get(i).deviceBeans!=null&&allSaveData.get(i).name.equals(carName)){
                return allSaveData.get(i).deviceBeans.hasCamera;
            }
        }
        return false;
    }
    public boolean judgeCarNameHasGps(String carName){
        for(int i=0;i<allSaveData.size();i++){
            if(allSaveData.get(i).deviceBeans!=null&&allSaveData.get(i).name.equals(carName)){
                return allSaveData.get(i).deviceBeans.hasGps;
            }
        }
        return false;
    }
    /**
     * Same search as the two methods above, but returns the device bean itself, or null when no
     * matching entry has one.
     */
    public GpsCarsApi.GpsCarsBean.DataBean.DeviceBean getCarCameraData(String carName){
        for(int i=0;i<allSaveData.size();i++){
            if(allSaveData.get(i).deviceBeans!=null&&allSaveData.get(i).name.equals(carName)){
                return allSaveData.get(i).deviceBeans;
            }
        }
        return null;
    }

    /**
     * The list is stored by reference, not copied. allSaveData stays null until saveAllData is
     * called.
     */
    public CarGpsTreeAdapter(Context context, List<CarGpsItemBean> datasAdapterShow, ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;

        dp40 = DensityUtils.dip2px(context, 40);
        dpPadding8 = DensityUtils.dip2px(context, 8);
        dpPadding5 = DensityUtils.dip2px(context, 5);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
    }

    public List<CarGpsItemBean> getDatasAdapterShow() {
        return datasAdapterShow;
    }

    public void setEdtSearchState(boolean edtSearchState) {
        isEdtSearchState = edtSearchState;
    }

    public void saveAllData(List<CarGpsItemBean> allSaveData_temp) {
        allSaveData = allSaveData_temp;
        // The current maxLeavlValue is passed in alongside the new list, so the result can depend
        // on the value from an earlier call.
        maxLeavlValue = TreeCarsNewUtils.getMaxLeavlValue(allSaveData_temp, maxLeavlValue);
    }

    public List<CarGpsItemBean> getAllSaveData() {
        return allSaveData;
    }

    public void refreshShowDate(List<CarGpsItemBean> datasAdapterListTemp) {
        // Swaps the list reference and redraws everything. Every click path in this adapter ends
        // here.
        datasAdapterShow = datasAdapterListTemp;
        notifyDataSetChanged();
    }

    /**
     * Sets followed on the first name match in each list. A redraw happens only when the name is
     * found among the shown rows.
     */
    public void refreshIndexHasFollowed(String carId,boolean hasF){
        for (int i = 0; i < datasAdapterShow.size(); i++) {
            if (datasAdapterShow.get(i).name.equals(carId)) {
                datasAdapterShow.get(i).followed =hasF;
                notifyDataSetChanged();
                break;
            }
        }
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(carId)) {
                allSaveData.get(i).followed =hasF;
                break;
            }
        }
    }

    //点击节点，展开或收起
    private List<CarGpsItemBean> controlCarsExpand(String name_1, boolean isNodeOpen_1) {
        // Finds the clicked item by name and flips its open flag from the state captured at bind
        // time. The rebuilt display list is returned even when nothing was flipped.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name_1)) {
                // Toggles only when the next item is one level deeper, i.e. the item has children.
                // For example, a level-1 group at index 0 followed by a level-2 car toggles, while
                // a group followed by a same-level sibling does not. The last item never toggles,
                // because the inner check excludes it even though the outer test passes.
                if (((i + 1 >= allSaveData.size()) || allSaveData.get(i).leavl < allSaveData.get(i + 1).leavl))
                    if (i != (allSaveData.size() - 1))
                        allSaveData.get(i).isNodeOpen = !isNodeOpen_1;
                break;
            }
        }
        return TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
    }

    //点击节点，切换选中状态
    private List<CarGpsItemBean> controlCarsSelected(String name_2, boolean isSelected_2) {
        // Stays 0 when no name matches, so saveDataSelectedStateChange still receives index 0 in
        // that case.
        int position_temp = 0;
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name_2)) {
                // Assigns the opposite of the state seen at bind time rather than toggling the
                // stored value, so a repeated click on a stale row writes the same value again.
                allSaveData.get(i).isSelected = !isSelected_2;
                position_temp = i;
                break;
            }
        }
        TreeCarsNewUtils.saveDataSelectedStateChange(allSaveData, position_temp);

        return TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
    }

    /**
     * 1.点击时，非树idx改变
     * 2.设置到保存的全部节点值
     */
    @SuppressLint("NotifyDataSetChanged")
    private void controlCarsSelectedNoTree(String name_, boolean isSelected_, int position) {
        // In search mode the position indexes the filtered list, and the bounds check skips a
        // position that no longer fits. The filtered list holds the same objects taken from
        // allSaveData, so the second assignment writes the same value, not a second toggle.
        if(position<datasAdapterShow.size()){
            datasAdapterShow.get(position).isSelected = !isSelected_;
            notifyDataSetChanged();
        }

        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name_)) {
                allSaveData.get(i).isSelected = !isSelected_;
                break;
            }
        }
    }

    public void clearAllSelectedState() {
        // Same reference as allSaveData, not a copy. All selection and open state is cleared
        // before the tree is redrawn collapsed.
        List<CarGpsItemBean> sameData = allSaveData;
        for (int i = 0; i < sameData.size(); i++) {
            sameData.get(i).isSelected = false;
            sameData.get(i).isNodeOpen = false;
        }
        refreshShowDate(TreeCarsNewUtils.getDataWhenNodeChanged(sameData));
    }

    //汇总选中的车辆名称，超过20辆时返回"21"
    public String clickTrueAndSaveInStatic(boolean showToast) {
        // Counts selected leaves across the whole tree and returns their names joined with a
        // trailing comma, e.g. "Car1,Car2,". The result is empty when nothing is selected.
        StringBuilder str = new StringBuilder();
        StringBuilder strNodeClosed = new StringBuilder();
        int countConfig = 0;
        //把isNodeOpen设置true

        for (int i = 0; i < allSaveData.size(); i++) {
            // Every node is opened temporarily so the rebuild includes items under collapsed
            // groups. The names of nodes that were closed are recorded so they can be closed again
            // afterwards.
            if (allSaveData.get(i).isNode) {
                if (!allSaveData.get(i).isNodeOpen) {
                    strNodeClosed.append(allSaveData.get(i).name).append(",");
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        List<CarGpsItemBean> dataUsed = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);

        for (int j = 0; j < dataUsed.size(); j++) {
            if (dataUsed.get(j).is_leaf != null && dataUsed.get(j).is_leaf && dataUsed.get(j).isSelected) {
                countConfig++;
                str.append(dataUsed.get(j).name).append(",");
            }
        }
        for (int i = 0; i < allSaveData.size(); i++) {
            // Restores the closed state by a substring search on the comma-joined names. For
            // example, a node "A1" also matches inside a recorded "A12,".
            if (allSaveData.get(i).isNode && strNodeClosed.indexOf(allSaveData.get(i).name) != -1) {
                allSaveData.get(i).isNodeOpen = false;
            }
        }

        // More than 20 selected leaves returns the marker "21" instead of names. The tip is shown
        // only when showToast is true.
        if (countConfig > 20) {
            if (showToast)
                PopTip.show("您最多只能选择20辆车").setAutoTintIconInLightOrDarkMode(false);
            return "21";
        }
        return str.toString();
    }

    /**
     * Same count and marker as clickTrueAndSaveInStatic, but node open flags are left unchanged
     * before the rebuild and no tip is shown.
     */
    public String getSelectName(){
        StringBuilder str = new StringBuilder();
        int countConfig = 0;

        List<CarGpsItemBean> dataUsed = TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData);
        for (int j = 0; j < dataUsed.size(); j++) {
            if (dataUsed.get(j).is_leaf != null && dataUsed.get(j).is_leaf && dataUsed.get(j).isSelected) {
                countConfig++;
                str.append(dataUsed.get(j).name).append(",");
            }
        }

        if(countConfig>20)
            return "21";

        return str.toString();
    }

    /**
     * Rebuilds allSaveData from fresh server data and carries open and selected flags over by
     * name. Names that no longer exist are dropped. Nothing is redrawn here, and maxLeavlValue is
     * not recomputed.
     */
    public void refreshAllDataState(ArrayList<GpsCarsApi.GpsCarsBean.DataBean> originalData) {
        CarGpsItemBean citemTemp;
        //1.记录当前树形控件的状态
        Set<String> nodeOpenedTemp = new HashSet<>();
        Set<String> nodeSelectedTemp = new HashSet<>();
        for (int i = 0; i < allSaveData.size(); i++) {
            citemTemp = allSaveData.get(i);
            if (citemTemp.isNode && citemTemp.isNodeOpen)
                nodeOpenedTemp.add(citemTemp.name);
            if (citemTemp.isSelected)
                nodeSelectedTemp.add(citemTemp.name);
        }
        //2.数据拉取下来，进行处理
        allSaveData = TreeCarsNewUtils.dealResultData(originalData);
        for (int i = 0; i < allSaveData.size(); i++) {
            if (nodeSelectedTemp.contains(allSaveData.get(i).name)) {//当前state
                allSaveData.get(i).isSelected = true;
            }
            if (nodeOpenedTemp.contains(allSaveData.get(i).name)) {
                allSaveData.get(i).isNodeOpen = true;
            }
        }

    }

    /**
     * Returns early on a null or empty list. Otherwise selection is overwritten from the
     * activity's static name collection, selection state is recomputed over a getSameData list
     * starting at its last index, and the tree is redrawn.
     */
    public void getAllSaveDataStateDeal() {
        if (allSaveData == null || allSaveData.size() == 0) return;
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = CarsGpsActivity.selCarsNameFromTreeAppend.contains(allSaveData.get(i).name);
        }

        List<CarGpsItemBean> sameData = TreeCarsNewUtils.getSameData(allSaveData);

        TreeCarsNewUtils.saveDataSelectedStatejudge(sameData, maxLeavlValue, sameData.size() - 1);

        refreshShowDate(TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData));
    }

    /**
     * 每次点击右边栏，都再次同步一次
     * 上一次是edittext没有值。允许再次操作。
     * 上一次是edittext有值。操作显示
     */
    @SuppressLint("NotifyDataSetChanged")
    public void getAllSaveDataStateDealWhenOpen(AppCompatEditText editText) {
        // Runs each time the drawer opens. When the activity flag is set, the search text is
        // cleared and the tree is redrawn in full. Otherwise the flag is set for the next opening,
        // and the current search text decides between the tree and a filtered list.
        List<CarGpsItemBean> sameData;
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = CarsGpsActivity.selCarsNameFromTreeAppend.contains(allSaveData.get(i).name);
        }
        if (CarsGpsActivity.drawerOpenNeedClearEdtContent_tree) {
            setEdtSearchState(false);
            CarsGpsActivity.openDraw = true;
            editText.setText("");
            sameData = TreeCarsNewUtils.getSameData(allSaveData);
            TreeCarsNewUtils.saveDataSelectedStatejudge(sameData, maxLeavlValue, sameData.size() - 1);
            refreshShowDate(TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData));

        } else {
            CarsGpsActivity.drawerOpenNeedClearEdtContent_tree = true;
            // An empty search box goes back to tree mode with recomputed selection. Any text
            // switches to the flat search list below.
            if (editText.getText().toString().equals("")) {
                setEdtSearchState(false);
                sameData = TreeCarsNewUtils.getSameData(allSaveData);
                TreeCarsNewUtils.saveDataSelectedStatejudge(sameData, maxLeavlValue, sameData.size() - 1);
                refreshShowDate(TreeCarsNewUtils.getDataWhenNodeChanged(allSaveData));
            } else {
                setEdtSearchState(true);

                List<CarGpsItemBean> carGpsItemBeans = new ArrayList<>();;
                for (int i = 0; i < allSaveData.size(); i++) {
                    // A case-sensitive substring match on the raw text, keeping only items whose
                    // is_leaf is true; groups never appear in search results.
                    if (allSaveData.get(i).name.contains(editText.getText().toString()) && (allSaveData.get(i).is_leaf != null && allSaveData.get(i).is_leaf)) {
                        carGpsItemBeans.add(allSaveData.get(i));
                    }
                }
                refreshShowDate(carGpsItemBeans);
            }
        }
    }

    private void uiUtils_carstate(CarGpsItemBean carGpsItemBeanTemp, RecyclerView.ViewHolder holder) {
        // A null or empty status shows the follow icon with dark grey text. A non-empty status
        // other than the three listed leaves the image and text color unchanged.
        if (!TextUtils.isEmpty(carGpsItemBeanTemp.cur_status)) {
            switch (carGpsItemBeanTemp.cur_status) {
                case "stopped":
                    ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_stop);
                    ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#1180FF"));
                    break;
                case "offline":
                    ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_offline);
                    ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#666666"));
                    break;
                case "running":
                    ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_driving);
                    ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#00C483"));
                    break;
            }
        } else {
            ((ImgsViewHolder) holder).img_car_state.setImageResource(R.mipmap.bus_focuson);
            ((ImgsViewHolder) holder).tvTitle.setTextColor(Color.parseColor("#444444"));
        }
    }

    /**
     * The label and its click handler exist only for leaves. A click calls back only while the car
     * is not followed, passing the position captured at bind time.
     */
    private void uiUtils_isfollow(CarGpsItemBean carGpsItemBeanTemp, RecyclerView.ViewHolder holder, int position) {
        ((ImgsViewHolder) holder).tv_attention.setVisibility(carGpsItemBeanTemp.is_leaf != null && carGpsItemBeanTemp.is_leaf ? View.VISIBLE : View.GONE);
        if (carGpsItemBeanTemp.is_leaf != null && carGpsItemBeanTemp.is_leaf) {
            ((ImgsViewHolder) holder).tv_attention.setText(carGpsItemBeanTemp.followed ? "已关注" : "未关注");
            ((ImgsViewHolder) holder).tv_attention.setBackgroundResource(carGpsItemBeanTemp.followed ? R.color.white : R.drawable.reset_bg);
            ((ImgsViewHolder) holder).tv_attention.setTextColor(Color.parseColor(carGpsItemBeanTemp.followed ? "#00C483" : "#999999"));
            ((ImgsViewHolder) holder).tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickCallBack!=null)
                        if(!carGpsItemBeanTemp.followed)
                            clickCallBack.attentionCar(carGpsItemBeanTemp.id,carGpsItemBeanTemp.name,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero rows while no display list is set.
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //1.根据当前显示，进行View绑定
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_cars_tree_new, null);
        return new ImgsViewHolder(itemLayout);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every holder is marked non-recyclable, so each bind works on a holder RecyclerView will
        // not reuse.
        holder.setIsRecyclable(false);
        final CarGpsItemBean carGpsItemBean = datasAdapterShow.get(position);

        if (holder instanceof ImgsViewHolder) {
            ((ImgsViewHolder) holder).rl_layout.setLayoutParams(rlp);

            // Search rows are flat: a fixed 5dp left padding and no expand arrow, and checkbox
            // clicks bypass the tree-selection logic.
            if (isEdtSearchState) {
                ((ImgsViewHolder) holder).rl_layout.setPadding(dpPadding5, paddingZero, paddingZero, paddingZero);
                ((ImgsViewHolder) holder).img_angel.setVisibility(View.GONE);
                ((ImgsViewHolder) holder).tvTitle.setText(carGpsItemBean.name);
                ((ImgsViewHolder) holder).img_car_state.setVisibility(View.VISIBLE);
                uiUtils_carstate(carGpsItemBean, holder);
                uiUtils_isfollow(carGpsItemBean, holder, position);

                ((ImgsViewHolder) holder).checkBox.setImageResource(carGpsItemBean.isSelected ? R.drawable.check_true : R.drawable.check_false);
                ((ImgsViewHolder) holder).checkBox.setOnClickListener(v -> {
                    controlCarsSelectedNoTree(carGpsItemBean.name, carGpsItemBean.isSelected, position);
                });
            } else {

                //按层级设置缩进
                if (carGpsItemBean.leavl != 1 && (carGpsItemBean.is_leaf != null && carGpsItemBean.is_leaf)) {
                    ((ImgsViewHolder) holder).rl_layout.setPadding(dpPadding5 * (carGpsItemBean.leavl - 1), paddingZero, paddingZero, paddingZero);
                } else {
                    ((ImgsViewHolder) holder).rl_layout.setPadding(dpPadding8 * (carGpsItemBean.leavl - 1), paddingZero, paddingZero, paddingZero);
                }

                ((ImgsViewHolder) holder).tvTitle.setText(carGpsItemBean.name);

                // A level-1 leaf hides the arrow entirely. A group (is_leaf null, not
                // nodeIsNoData) shows it, and any other row keeps it INVISIBLE so the titles stay
                // aligned.
                if (carGpsItemBean.leavl == 1 && (carGpsItemBean.is_leaf != null && carGpsItemBean.is_leaf)) {
                    ((ImgsViewHolder) holder).img_angel.setVisibility(View.GONE);
                } else {
                    if (carGpsItemBean.isNode && carGpsItemBean.is_leaf == null && !carGpsItemBean.nodeIsNoData)
                        ((ImgsViewHolder) holder).img_angel.setVisibility(View.VISIBLE);
                    else
                        ((ImgsViewHolder) holder).img_angel.setVisibility(View.INVISIBLE);
                }

                // The visibility just set is read back. It decides both the arrow image and
                // whether a title click expands or collapses.
                boolean isVisilbe = ((ImgsViewHolder) holder).img_angel.getVisibility() == View.VISIBLE;
                if (isVisilbe) {
                    if (carGpsItemBean.isNodeOpen) {
                        ((ImgsViewHolder) holder).img_angel.setImageResource(R.mipmap.down_icon);
                    } else {
                        ((ImgsViewHolder) holder).img_angel.setImageResource(R.drawable.right_icon);
                    }
                }
                ((ImgsViewHolder) holder).tvTitle.setOnClickListener(v -> {
                    // Expansion happens only on rows showing the arrow, i.e. groups that have
                    // data.
                    if ((((carGpsItemBean.is_leaf != null) || (!carGpsItemBean.isNode)) || (!carGpsItemBean.nodeIsNoData))) {
                        //非数据为“暂无数据” 节点才有点击事件
                        if (isVisilbe) {
                            refreshShowDate(controlCarsExpand(carGpsItemBean.name, carGpsItemBean.isNodeOpen));
                        }
                    }
                });

                ((ImgsViewHolder) holder).checkBox.setImageResource(carGpsItemBean.isSelected ? R.drawable.check_true : R.drawable.check_false);
                ((ImgsViewHolder) holder).checkBox.setOnClickListener(v -> refreshShowDate(controlCarsSelected(carGpsItemBean.name, carGpsItemBean.isSelected)));

                ((ImgsViewHolder) holder).img_car_state.setVisibility(TextUtils.isEmpty(carGpsItemBean.cur_status) ? View.GONE : View.VISIBLE);
                uiUtils_carstate(carGpsItemBean, holder);
                uiUtils_isfollow(carGpsItemBean, holder, position);
            }
        }
    }

    /**
     * Caches the row's child views once per inflated row, looked up by id in item_cars_tree_new.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView img_angel;
        public TextView tvTitle;
        public TextView tv_attention;
        public AppCompatImageView checkBox;
        public AppCompatImageView img_car_state;
        public RelativeLayout rl_layout;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView;

            img_angel = itemView.findViewById(R.id.img_angel);
            img_car_state = itemView.findViewById(R.id.img_car_state);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tv_attention = itemView.findViewById(R.id.tv_attention);
            checkBox = itemView.findViewById(R.id.checkBox);
            rl_layout = itemView.findViewById(R.id.rl_layout);

        }
    }

    /**
     * Implemented by the screen hosting the list. attentionCar receives the car's id, name and
     * bound row position when an unfollowed car's label is clicked.
     */
    public interface ClickCallBack {
        void attentionCar(String id,String name,int position);//点击了关注
    }
}
