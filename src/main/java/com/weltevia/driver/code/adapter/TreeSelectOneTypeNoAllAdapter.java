/*
 * Shows a flat, indented tree of DepartmentItemBean rows in a RecyclerView, with expand/collapse
 * arrows and a checkbox per row. saveAllData must be called first, because every click handler and
 * public method works on the full list it stores (allSaveData). Each action changes isNodeOpen or
 * isSelected flags on that full list. It then passes the list to
 * TreeOilDetailUtils.getDataWhenNodeChanged and hands the result to refreshShowDate, which
 * replaces what is shown. clickScreenTrue and getApiSelectData briefly open every node to collect
 * selected ids as a comma-terminated string, then collapse again the nodes that were closed.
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
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.List;

/**
 * 单独列表可选取项
 */
public class TreeSelectOneTypeNoAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every bound row so that all rows get the full width and a fixed height of dp30.
     */
    private ViewGroup.LayoutParams rlp;

    private final int paddingZero = 0;
    /**
     * Static, so each new adapter overwrites the value seen by every other instance and by outside
     * readers.
     */
    public static int dp30;
    /**
     * Passed with each row to AppUtils.getTreeLayoutPadding to get that row's left padding.
     */
    private int dpPadding;

    private Context context;
    private List<DepartmentItemBean> allSaveData;
    /**
     * The list currently on screen, separate from allSaveData; refreshShowDate swaps this
     * reference without copying.
     */
    private List<DepartmentItemBean> datasAdapterShow;

    /**
     * Starts at 0 and is passed to TreeOilDetailUtils.getMaxLeavlValue as the starting value.
     */
    private int maxLeavlValue = 0;
    /**
     * Never cleared, so a second saveAllData call appends its ids after those from the first.
     */
    private String allIdAppend = "";

    public TreeSelectOneTypeNoAllAdapter(Context con, List<DepartmentItemBean> datasAdapterShow) {
        this.context = con;
        this.datasAdapterShow = datasAdapterShow;
        dp30 = DensityUtils.dip2px(con, 30);
        dpPadding = DensityUtils.dip2px(context, 26);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp30);
    }

    @Override
    public int getItemCount() {
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the item root's XML layout params are ignored, which is why
        // onBindViewHolder sets rlp on rl_layout.
        View item = LayoutInflater.from(context).inflate(R.layout.item_mx_layout, null);
        return new ImgsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DepartmentItemBean dataBean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder imgsViewHolder = (ImgsViewHolder) holder;
            imgsViewHolder.rl_layout.setLayoutParams(rlp);
            imgsViewHolder.ll_layout_padding.setPadding(AppUtils.getTreeLayoutPadding(dataBean, dpPadding), paddingZero, 0, 0);
            imgsViewHolder.tvTitle.setText(dataBean.name);
            // The arrow appears only for rows that are nodes and also have inner data; the
            // visibility set here decides whether clicks can toggle expansion.
            imgsViewHolder.img_angel.setVisibility((dataBean.isNode && dataBean.nodeHasInnerData) ? View.VISIBLE : View.GONE);

            //展开收起箭头样式
            boolean hasImg = false;
            if (imgsViewHolder.img_angel.getVisibility() == View.VISIBLE) {
                hasImg = true;
            }
            if (hasImg) {
                imgsViewHolder.img_angel.setImageResource(dataBean.isNodeOpen ? R.mipmap.img_angel_open : R.mipmap.img_angel_close);
            }

            //选中样式
            imgsViewHolder.checkBox.setImageResource(dataBean.isSelected ? R.mipmap.img_check : R.mipmap.img_check_no);

            //tvTitle
            final boolean needShow = hasImg;

            // The title and the arrow share one handler, which toggles expansion only when the
            // arrow is shown. The row is looked up by name, and isNodeOpen is read when the click
            // happens, not when the row is bound.
            imgsViewHolder.tvTitle.setOnClickListener(view -> {
                //折叠展开
                if (needShow) {
                    List<DepartmentItemBean> one = controlCarsExpand(dataBean.name, dataBean.isNodeOpen);
                    refreshShowDate(one);
                }
            });
            imgsViewHolder.img_angel.setOnClickListener(view -> {
                //折叠展开
                if (needShow) {
                    List<DepartmentItemBean> one = controlCarsExpand(dataBean.name, dataBean.isNodeOpen);
                    refreshShowDate(one);
                }
            });
            //checkBox
            imgsViewHolder.checkBox.setOnClickListener(view -> {
                //选中事件
                List<DepartmentItemBean> one = controlCarsSelected(dataBean.name, dataBean.isSelected);
                // The whole visible list is rebuilt from allSaveData rather than updating a single
                // row.
                refreshShowDate(one);
            });
        }
    }

    //保存所有数据
    public String saveAllData(List<DepartmentItemBean> all) {
        this.allSaveData = all;
        // Must run before any click, since every handler and public method iterates allSaveData.
        this.maxLeavlValue = TreeOilDetailUtils.getMaxLeavlValue(allSaveData, maxLeavlValue);

        // Each id is followed by a comma, e.g. ids 5 and 7 give "5,7,".
        for (int i = 0; i < allSaveData.size(); i++) {
            allIdAppend = allIdAppend + allSaveData.get(i).id + ",";
        }
        return allIdAppend;
    }

    public List<DepartmentItemBean> getAllSaveData() {
        return this.allSaveData;
    }

    //展示展开折叠效果
    public void refreshShowDate(List<DepartmentItemBean> nodeOpenshowData) {
        this.datasAdapterShow = nodeOpenshowData;
        notifyDataSetChanged();
    }

    //展开/折叠节点，返回列表数据
    private List<DepartmentItemBean> controlCarsExpand(String name, boolean nodeOpen) {
        // Stops at the first row whose name matches, so with duplicate names only the first one
        // toggles.
        for (int j = 0; j < allSaveData.size(); j++) {
            if (allSaveData.get(j).name.equals(name)) {
                allSaveData.get(j).isNodeOpen = !nodeOpen;
                break;
            }
        }
        //对数组再进行处理
        return TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    //控制选中状态
    private List<DepartmentItemBean> controlCarsSelected(String name, boolean selected) {
        // There is no break here: every row with the clicked name flips, and every other row is
        // cleared. Clicking an unselected "A" therefore leaves only "A" selected, and clicking a
        // selected "A" leaves nothing selected.
        for (int j = 0; j < allSaveData.size(); j++) {
            if (allSaveData.get(j).name.equals(name)) {
                allSaveData.get(j).isSelected = !selected;
            } else {
                allSaveData.get(j).isSelected = false;
            }
        }
        //对数组再进行处理
        return TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    //清空所有选中状态 刷新列表
    public void clearAllSelectedState(boolean isSelected) {
        // Sets every row's selection to the given value and collapses the tree so that only leavl
        // 1 rows stay open.
        List<DepartmentItemBean> mb = allSaveData;
        for (int j = 0; j < mb.size(); j++) {
            mb.get(j).isSelected = isSelected;
            //建议重置展开状态
            mb.get(j).isNodeOpen = mb.get(j).leavl == 1 ? true : false;
        }
        List<DepartmentItemBean> reset = TreeOilDetailUtils.getDataWhenNodeChanged(mb);
        refreshShowDate(reset);
    }


    //清空所有选中状态 刷新列表
    public void clearAllSelectedStateNoSelect() {
        // Same reset as clearAllSelectedState(false): nothing selected, and only leavl 1 rows
        // open.
        List<DepartmentItemBean> mb = allSaveData;
        for (int j = 0; j < mb.size(); j++) {
            mb.get(j).isSelected = false;
            //建议重置展开状态
            mb.get(j).isNodeOpen = mb.get(j).leavl == 1 ? true : false;
        }
        List<DepartmentItemBean> reset = TreeOilDetailUtils.getDataWhenNodeChanged(mb);
        refreshShowDate(reset);
    }


    //确定  已展开的存储数据操作
    public String clickScreenTrue() {
        String stringIds = "";
        String herSaveName = "";

        //确定时
        for (int i = 0; i < allSaveData.size(); i++) {
            // Closed nodes are remembered by name, comma-terminated, and then every node is opened
            // so that getDataWhenNodeChanged returns all rows, including ones hidden under
            // collapsed nodes.
            if (allSaveData.get(i).isNode) {
                if (!allSaveData.get(i).isNodeOpen) {
                    herSaveName = herSaveName + allSaveData.get(i).name + ",";  //原有折叠节点
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        //对数组再进行处理
        List<DepartmentItemBean> linShi = TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        //确认存储
        for (int j = 0; j < linShi.size(); j++) {
            // Every selected row contributes its id, parents and children alike, e.g. "3,8,".
            if (linShi.get(j).isSelected) {
                stringIds = stringIds + linShi.get(j).id + ",";
            }
        }
        //刷新原数据 原已有折叠的改回折叠
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                // Matches a whole comma-delimited name: with herSaveName "A,B,", node "A" matches
                // by startsWith and "B" by endsWith. A node named "AB" matches neither.
                if (herSaveName.startsWith(allSaveData.get(i).name + ",") ||
                        herSaveName.endsWith("," + allSaveData.get(i).name + ",") ||
                        herSaveName.contains("," + allSaveData.get(i).name + ",")) {
                    allSaveData.get(i).isNodeOpen = false;
                }
            }
        }
        // Only allSaveData flags are restored; the shown list is not refreshed.
        return stringIds;
    }

    //点击确定查询时 选中的子元素
    public String getApiSelectData() {
        String stringIds = "";
        String herSaveName = "";

        //确定时
        for (int i = 0; i < allSaveData.size(); i++) {
            // Same open-everything step as clickScreenTrue, so the walk below sees every row.
            if (allSaveData.get(i).isNode) {
                if (!allSaveData.get(i).isNodeOpen) {
                    herSaveName = herSaveName + allSaveData.get(i).name + ",";  //原有折叠节点
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        //对数组再进行处理
        List<DepartmentItemBean> linShi = TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        //确认存储
        boolean needAppended = false;//是否需要再附加
        int levalValue = -1;//附加数据时的层级数
        // Walks the fully opened list and keeps only the topmost id of a selected branch. After a
        // selected node with children is taken, later selected rows are skipped unless their leavl
        // is that node's or a smaller one. An unselected row at that leavl also ends the skipping. Example: A
        // (leavl 1, has children), its children B and C (leavl 2), then D (leavl 1), all selected,
        // gives "A,D,".
        for (int j = 0; j < linShi.size(); j++) {
            if (linShi.get(j).isSelected) {

                if (needAppended) {
                    //不是需要的直接跳过
                    if (linShi.get(j).leavl > levalValue) {
                        continue;
                    } else {
                        //清空值
                        needAppended = false;
                        levalValue = -1;
                    }
                }
                //获取节点有子节点且选中的
                if (linShi.get(j).isNode && linShi.get(j).nodeHasInnerData) {
                    needAppended = true;
                    levalValue = linShi.get(j).leavl;
                }

                stringIds = stringIds + linShi.get(j).id + ",";
            } else {
                //清空值
                if (linShi.get(j).leavl == levalValue) {
                    needAppended = false;
                    levalValue = -1;
                }
            }
        }

        //刷新原数据 原已有折叠的改回折叠
        for (int i = 0; i < allSaveData.size(); i++) {
            // Restores the collapsed state recorded above. There is no endsWith test here, but a
            // trailing ",name," is already caught by contains.
            if (allSaveData.get(i).isNode) {
                if (herSaveName.startsWith(allSaveData.get(i).name + ",") ||
                        herSaveName.contains("," + allSaveData.get(i).name + ",")) {
                    allSaveData.get(i).isNodeOpen = false;
                }
            }
        }
        return stringIds;
    }

    /**
     * 初始化以后，根据选中的id设置选中项目状态
     *
     * @param stringIds 以逗号结尾拼接的选中id
     */
    public void getAllSaveDataStateDealWhenOpen(String stringIds) {
        // Matches whole ids in a comma-terminated list: "12,3," selects ids 12 and 3 but not 1 or
        // 2. Every other row is deselected.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (stringIds.startsWith(allSaveData.get(i).id + ",") ||
                    stringIds.endsWith("," + allSaveData.get(i).id + ",") ||
                    stringIds.contains("," + allSaveData.get(i).id + ",")) {
                allSaveData.get(i).isSelected = true;
            } else {
                allSaveData.get(i).isSelected = false;
            }
        }
        //对数组再进行处理
        List<DepartmentItemBean> linShi = TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        //展示数据
        refreshShowDate(linShi);
    }


    /**
     * Returns an empty string; the id string built by saveAllData is available only as that
     * method's return value.
     */
    public String getAllIdAppend() {
        return "";
    }

    /**
     * 定义内部类
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;

        public AppCompatImageView img_angel, checkBox;//展开缩小
        public TextView tvTitle;
        public RelativeLayout rl_layout;
        public LinearLayout ll_layout_padding;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            img_angel = item.findViewById(R.id.img_angel); //树节点
            tvTitle = item.findViewById(R.id.tvTitle);
            checkBox = item.findViewById(R.id.checkBox);
            rl_layout = item.findViewById(R.id.rl_layout);
            ll_layout_padding = item.findViewById(R.id.ll_layout_padding);
        }
    }
}
