/*
 * Shows a collapsible tree of cars, where each row can be checked and at most one can be selected
 * at a time. The full node list is stored by saveAllData. After each expand or check change, the
 * visible list is rebuilt from it by TreeQueryClockUtils.getDataWhenNodeChanged and passed to
 * refreshShowDate. The chosen name goes back to QueryClockActivity through its static
 * selCarsNameFromTreeAppend. clickTrueAndSaveInStatic writes that value, and
 * getAllSaveDataStateDealWhenOpen reads it to restore the check marks. saveAllData must run before
 * any method that walks the full list.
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
import com.weltevia.driver.code.ui.oldfunction.clock.QueryClockActivity;
import com.weltevia.driver.code.utils.TreeQueryClockUtils;

import java.util.List;

public class QueryClockTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so each new adapter overwrites the value for every reader.
     */
    public static int dp40;
    private Context context;
    private List<CarGpsItemBean> datasAdapterShow;//用于适配器显示的资源集合
    private int paddingZero = 0;
    private int dpPadding8, dpPadding5;
    private List<CarGpsItemBean> allSaveData;
    /**
     * One params object of width match_parent and height dp40, shared by every row container.
     */
    private ViewGroup.LayoutParams rlp;

    public QueryClockTreeAdapter(Context context, List<CarGpsItemBean> datasAdapterShow) {
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;
        dp40 = DensityUtils.dip2px(context, 40);
        dpPadding8 = DensityUtils.dip2px(this.context, 8);
        dpPadding5 = DensityUtils.dip2px(this.context, 5);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
    }

    public void saveAllData(List<CarGpsItemBean> datas) {
        // Keeps the caller's list itself, so flag changes made here appear in that list too.
        allSaveData = datas;
    }

    public List<CarGpsItemBean> getAllSaveData() {
        return allSaveData;
    }

    //刷新adapter中的数据
    public void refreshShowDate(List<CarGpsItemBean> nodedata) {
        // Swaps the visible list and redraws everything; the full list is left unchanged.
        this.datasAdapterShow = nodedata;
        notifyDataSetChanged();
    }

    //展开折叠树结构中的车辆
    private List<CarGpsItemBean> controlCarsExpand(String name, boolean isOpen) {
        // Only the first node whose name matches is toggled; isOpen is that node's current state,
        // so it flips.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isNodeOpen = !isOpen;
                break;
            }
        }
        return TreeQueryClockUtils.getDataWhenNodeChanged(allSaveData);
    }

    //控制树结构中的勾选车辆
    private List<CarGpsItemBean> controlCarsSelected(String name, boolean isSelected) {
        //目前只允许同时选中一行，点亮之后移除所有选中状态再寻找
        for (int i = 0; i < allSaveData.size(); i++) {
            // Every other node is cleared, so at most one stays selected; clicking the selected
            // node again unselects it.
            if (allSaveData.get(i).name.equals(name))
                allSaveData.get(i).isSelected = !isSelected;
            else
                allSaveData.get(i).isSelected = false;
        }
        return TreeQueryClockUtils.getDataWhenNodeChanged(allSaveData);
    }

    public void clearAllSelectedState() {
        // Besides clearing the checks, this also collapses every node before the visible list is
        // rebuilt.
        List<CarGpsItemBean> allSaveData = this.allSaveData;
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = false;
            allSaveData.get(i).isNodeOpen = false;
        }
        refreshShowDate(TreeQueryClockUtils.getDataWhenNodeChanged(allSaveData));
    }

    public String clickTrueAndSaveInStatic() {
        String selId = "";
        String name = "";
        // Takes the first selected node; if none is selected, both the returned id and the static
        // name are "".
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isSelected) {
                selId = allSaveData.get(i).id;
                name = allSaveData.get(i).name;
                break;
            }
        }
        QueryClockActivity.selCarsNameFromTreeAppend = name;
        return selId;
    }

    public void getAllSaveDataStateDealWhenOpen() {
        //依据静态变量的车牌来新设一遍被选择的车辆
        for (int i = 0; i < allSaveData.size(); i++) {
            // Checks are matched by name, so every node sharing that name becomes selected.
            allSaveData.get(i).isSelected = QueryClockActivity.selCarsNameFromTreeAppend.equals(allSaveData.get(i).name);
        }
        refreshShowDate(TreeQueryClockUtils.getDataWhenNodeChanged(allSaveData));
    }

    @Override
    public int getItemCount() {
        // A null visible list counts as empty.
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are dropped; onBindViewHolder
        // sets a fixed height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_tree, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CarGpsItemBean bean = datasAdapterShow.get(position);

        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder h = (ImgsViewHolder) holder;
            //设置固定高度
            h.rl_container.setLayoutParams(rlp);
            //树结构布局处理，按层级缩进
            if (bean.leavl != 1 && bean.id == null) {
                // Grouping rows without an id are indented 5dp per level beyond 1, and other rows
                // 8dp; at level 3 that gives 10dp versus 16dp.
                h.rl_layout.setPadding(dpPadding5 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
            } else {
                h.rl_layout.setPadding(dpPadding8 * (bean.leavl - 1), paddingZero, paddingZero, paddingZero);
            }

            h.tvTitle.setText(bean.name);
            // The arrow shows only for nodes that have children with data; INVISIBLE keeps its
            // space so the titles stay aligned.
            h.tvState.setVisibility(bean.isNode && !bean.nodeIsNoData ? View.VISIBLE : View.INVISIBLE);

            //设置图片
            if (h.tvState.getVisibility() == View.VISIBLE) {
                h.tvState.setImageResource(bean.isNodeOpen ? R.mipmap.down_icon : R.drawable.right_icon);
                h.tvTitle.setOnClickListener(view -> {
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                });
            } else {
                // The listener is cleared because a recycled holder could keep an expand handler
                // from another row.
                h.tvTitle.setOnClickListener(null);
            }

            //勾选框
            h.checkBox.setImageResource(bean.isSelected ? R.drawable.check_true : R.drawable.check_false);
            // Toggles this row's selection against the full list and redisplays the rebuilt tree.
            h.checkBox.setOnClickListener(v -> {
                refreshShowDate(controlCarsSelected(bean.name, bean.isSelected));
            });
        }
    }

    /**
     * Caches the row's child views once, so binding does not search for them again.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public AppCompatImageView tvState;
        public TextView tvTitle;
        public ImageView checkBox;
        public RelativeLayout rl_layout, rl_container;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            tvState = itemView.findViewById(R.id.tvState);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.checkBox);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            rl_container = itemView.findViewById(R.id.rl_container);
        }
    }
}
