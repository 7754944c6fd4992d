/*
 * Shows a department tree as a flat RecyclerView list, with an indent, an expand arrow and a
 * selection icon on each row. The whole tree lives in allSaveData, which saveAllData sets.
 * saveAllData has to run before any row click, clearAllSelectedState, clickScreenTrue or
 * getAllSaveDataStateDealWhenOpen, because all of these read allSaveData. Each change edits the
 * beans in allSaveData, passes the list to TreeOilStatisticalUtils.getDataWhenNodeChanged and
 * shows the returned list through refreshShowDate. Rows are matched by name when toggled or
 * ticked, and selections go in and out as comma-joined ids with a trailing comma.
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
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilStatisticalUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.List;

/**
 * 说明：部门树
 */
public class StatisticalDepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DepartmentItemBean> datasAdapterShow;
    private List<DepartmentItemBean> allSaveData;//全部数据的保存
    private ViewGroup.LayoutParams rlp;
    /**
     * Static, so each constructor call rewrites it for every instance; it sets the fixed row
     * height held in rlp.
     */
    public static int dp30;//30dp
    private int dpPadding;//一个层级偏移量
    private final int paddingZero = 0;
    /**
     * Deepest leavl in allSaveData, worked out in saveAllData; imgSelectOrNot gives rows at this
     * level the leaf-style check icons.
     */
    private int maxLeavlValue = 0;//当前部门树中最大的层级
    /**
     * Only saveAllData builds this, from rows with leavl 1 or 2, so ids 10 and 11 give "10,11,".
     * Each call appends to what is already there.
     */
    private String allIdAppend = "";//第1、2层级节点的id拼接，上传到服务器的值

    public StatisticalDepAdapter(Context context, List<DepartmentItemBean> datasAdapterShow) {
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;

        dp30 = DensityUtils.dip2px(context, 30);
        // 26dp indent per tree level, passed with each bean to AppUtils.getTreeLayoutPadding to
        // get the row's left padding.
        dpPadding = DensityUtils.dip2px(StatisticalDepAdapter.this.context, 26);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp30);
    }

    @Override
    public int getItemCount() {
        return datasAdapterShow == null ? 0 : datasAdapterShow.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout params are not applied; the row
        // height comes from rlp in onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tj_layout, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DepartmentItemBean bean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder myHolder = (ImgsViewHolder) holder;
            myHolder.rl_layout.setLayoutParams(rlp);
            myHolder.ll_layout_padding.setPadding(AppUtils.getTreeLayoutPadding(bean, dpPadding), 0, 0, 0);
            myHolder.tvTitle.setText(bean.name);
            // Only a node that has children gets the arrow, and its visibility then decides
            // whether title and arrow clicks toggle expansion.
            myHolder.img_angel.setVisibility((bean.isNode && bean.nodeHasInnerData) ? View.VISIBLE : View.GONE);

            final boolean show = myHolder.img_angel.getVisibility() == View.VISIBLE;
            if (show) {
                myHolder.img_angel.setImageResource(bean.isNodeOpen ? R.mipmap.img_angel_open : R.mipmap.img_angel_close);
            }
            // The handler reads bean.isNodeOpen when the click happens. controlCarsExpand then
            // flips the first row in allSaveData with the same name, so when two departments share
            // a name only the first one toggles.
            myHolder.tvTitle.setOnClickListener(view -> {
                if (show) {
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                }
            });
            myHolder.img_angel.setOnClickListener(view -> {
                if (show) {
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                }
            });
            //选中逻辑变更
            imgSelectOrNot(myHolder.checkBox, bean);
            // Any row, leaf or branch, can be ticked; controlCarsSelected sets the new selection
            // across allSaveData, and its result replaces the shown list.
            myHolder.checkBox.setOnClickListener(view -> {
                refreshShowDate(controlCarsSelected(bean));
            });
        }
    }

    /**
     * Keeps the given list object as the shown list and redraws every row.
     */
    public void refreshShowDate(List<DepartmentItemBean> showList) {
        this.datasAdapterShow = showList;
        notifyDataSetChanged();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tvTitle;
        public RelativeLayout rl_layout;
        public AppCompatImageView checkBox;//勾选
        public AppCompatImageView img_angel;
        public LinearLayout ll_layout_padding;

        public ImgsViewHolder(View view) {
            super(view);
            this.item = view;
            this.img_angel = view.findViewById(R.id.img_angel);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.checkBox = view.findViewById(R.id.checkBox);
            this.rl_layout = view.findViewById(R.id.rl_layout);
            this.ll_layout_padding = view.findViewById(R.id.ll_layout_padding);

        }
    }

    /**
     * 图片显示逻辑（叶子节点）
     *
     * @param checkBox
     * @param bean
     */
    private void imgSelectOrNot(AppCompatImageView checkBox, DepartmentItemBean bean) {
        //一级节点直接显示就好
        if (bean.leavl == 1) {
            // Level 1 always uses the circle pair, whatever the state of the rows around it.
            checkBox.setImageResource(bean.isSelected ? R.mipmap.img_oil_circle_select : R.mipmap.img_oil_circle_select_no);
        } else if (bean.leavl == maxLeavlValue || (bean.isNode && !bean.nodeHasInnerData)) {//最后一层
            // Leaf-style rows are the deepest level or a node without children. A selected row
            // shows img_oil_select_go when its parent row is also selected, and img_check
            // otherwise.
            if (bean.isSelected) {
                checkBox.setImageResource(judgeLeftLeavlIsSelect(bean.id, bean.leavl) ? R.mipmap.img_oil_select_go : R.mipmap.img_check);
            } else {
                checkBox.setImageResource(R.mipmap.img_check_no);
            }
        } else {
            // Middle levels use the circle icons and switch to img_oil_select_go when the parent
            // row is selected too.
            if (bean.isSelected) {
                checkBox.setImageResource(judgeLeftLeavlIsSelect(bean.id, bean.leavl) ? R.mipmap.img_oil_select_go : R.mipmap.img_oil_circle_select);
            } else {
                checkBox.setImageResource(R.mipmap.img_oil_circle_select_no);
            }
        }
    }

    /**
     * 从显示列表中目标id往前查找最近的上一层级节点，
     * 返回该节点的选中状态，找不到则为false
     *
     * @param id
     * @param leavl
     * @return
     */
    public boolean judgeLeftLeavlIsSelect(String id, int leavl) {
        //索引降= 层级降
        boolean targetId = false;
        // Walks from the end of the list. Once it passes the row with this id, the first row above
        // it whose leavl is one lower counts as the parent. For rows [A leavl 1, B leavl 2, C
        // leavl 3], asking for C at level 3 matches C at index 2, then finds B at index 1 with
        // leavl 2 and returns B.isSelected. If the id is not found, or no such row sits above it,
        // the result is false. Only the shown list is searched.
        for (int j = datasAdapterShow.size() - 1; j >= 0; j--) {
            if (datasAdapterShow.get(j).id.equals(id)) {
                //是目标id，设置为true
                targetId = true;
            } else {
                if (targetId) {
                    if (datasAdapterShow.get(j).leavl == leavl - 1) {
                        return datasAdapterShow.get(j).isSelected;
                    }
                }
            }
        }
        return false;
    }


    //清除选中状态：只选中第1、2层，只展开第1层
    public void clearAllSelectedState() {
        // Changes allSaveData in place, so the reset also shows through getAllSaveData. A leavl 3
        // row, for example, ends up unselected and closed.
        List<DepartmentItemBean> allData = allSaveData;
        for (int i = 0; i < allData.size(); i++) {
            allData.get(i).isSelected = (allData.get(i).leavl == 1 || allData.get(i).leavl == 2);
            allData.get(i).isNodeOpen = allData.get(i).leavl == 1;
        }
        //刷新显示数据
        refreshShowDate(TreeOilStatisticalUtils.getDataWhenNodeChanged(allData));
    }

    /**
     * 展开全部节点取出选中的id，再把原来收起的节点恢复收起
     */
    public String clickScreenTrue() {
        String selectIdsResult = "";
        String openAllNames = "";//原来收起的节点名称
        // Opens every node and records the ones that were closed as comma-joined names with a
        // trailing comma, such as "Sales,Ops,".
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {//父节点
                if (!allSaveData.get(i).isNodeOpen) {
                    openAllNames = openAllNames + allSaveData.get(i).name + ",";
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }

        //返回给服务器的选中id
        List<DepartmentItemBean> tempResult = TreeOilStatisticalUtils.getDataWhenNodeChanged(allSaveData);
        // The derived list is taken while every node is open. Each selected row in it adds its id
        // and a comma, so the result is "" when nothing is selected and otherwise looks like
        // "3,7,".
        for (int k = 0; k < tempResult.size(); k++) {
            if (tempResult.get(k).isSelected) {
                selectIdsResult = selectIdsResult + tempResult.get(k).id + ",";
            }
        }

        //最后设置关闭的数据
        for (int j = 0; j < allSaveData.size(); j++) {
            if (allSaveData.get(j).isNode) {
                // Matches names against the saved string. For "Sales,Ops,", the name Ops fails
                // startsWith "Ops," but passes contains ",Ops,", so it is closed again. The shown
                // list is not refreshed here.
                if (openAllNames.startsWith(allSaveData.get(j).name + ",")
                        || openAllNames.endsWith("," + allSaveData.get(j).name + ",")
                        || openAllNames.contains("," + allSaveData.get(j).name + ",")) {
                    allSaveData.get(j).isNodeOpen = false;
                }
            }
        }
        return selectIdsResult;
    }

    //展开 / 收缩
    private List<DepartmentItemBean> controlCarsExpand(String name, boolean isNodeOpen) {
        // Only the first row whose name equals name is flipped, and its new state is the opposite
        // of the value read from the clicked bean.
        for (int x = 0; x < allSaveData.size(); x++) {
            if (allSaveData.get(x).name.equals(name)) {
                allSaveData.get(x).isNodeOpen = !isNodeOpen;
                break;
            }
        }
        return TreeOilStatisticalUtils.getDataWhenNodeChanged(allSaveData);
    }

    /**
     * 根据逗号拼接的id恢复选中状态
     */
    public void getAllSaveDataStateDealWhenOpen(String selectStrs) {
        // selectStrs uses the format clickScreenTrue returns. For "12,34,", id 34 matches through
        // ",34,", while id 3 passes none of the three tests, so ids that only partly match stay
        // unselected. A null selectStrs throws.
        for (int x = 0; x < allSaveData.size(); x++) {
            allSaveData.get(x).isSelected = selectStrs.startsWith(allSaveData.get(x).id + ",")
                    || selectStrs.endsWith("," + allSaveData.get(x).id + ",")
                    || selectStrs.contains(("," + allSaveData.get(x).id + ","));
        }
        refreshShowDate(TreeOilStatisticalUtils.getDataWhenNodeChanged(allSaveData));
    }

    //勾选 / 取消
    private List<DepartmentItemBean> controlCarsSelected(DepartmentItemBean bean) {
        //全选判断当前状态
        if (bean.leavl == 1) {
            // Ticking an unselected level 1 row resets the selection to levels 1 and 2 and returns
            // at once, without calling saveDataSelectedStateChange. A level 1 row that is already
            // selected falls through to the rules below.
            if (!bean.isSelected) {
                for (int k = 0; k < allSaveData.size(); k++) {
                    //只选中第1、2层
                    allSaveData.get(k).isSelected = (allSaveData.get(k).leavl == 1 || allSaveData.get(k).leavl == 2);
                }
                return TreeOilStatisticalUtils.getDataWhenNodeChanged(allSaveData);
            }
        }
        //存在一个父节点勾选且为true的情况，需要先把他取消
        boolean hasFatherSelectStateisTrue = false;
        String fatherAId = "";
        // Finds the first selected node that has children and keeps its name, not its id, in
        // fatherAId.
        for (int a = 0; a < allSaveData.size(); a++) {
            if (allSaveData.get(a).isNode && allSaveData.get(a).isSelected && allSaveData.get(a).nodeHasInnerData) {
                hasFatherSelectStateisTrue = true;
                fatherAId = allSaveData.get(a).name;
                break;
            }
        }
        if (hasFatherSelectStateisTrue) {
            // Clicking that same branch clears every row; clicking any other row makes the clicked
            // name the only selection.
            if (bean.name.equals(fatherAId)) {
                //如果点击原来是true的枝干，全取消
                for (int s = 0; s < allSaveData.size(); s++) {
                    allSaveData.get(s).isSelected = false;
                }
            } else {
                //先只允许单选
                for (int g = 0; g < allSaveData.size(); g++) {
                    allSaveData.get(g).isSelected = false;
                    if (allSaveData.get(g).name.equals(bean.name)) {
                        allSaveData.get(g).isSelected = true;
                    }
                }
            }
        } else {
            // When no branch is selected, a clicked branch becomes the only selection. A leaf or a
            // node without children just flips its own state and leaves the other rows alone.
            if (bean.isNode && bean.nodeHasInnerData) {
                //仅允许单选
                for (int g = 0; g < allSaveData.size(); g++) {
                    allSaveData.get(g).isSelected = false;
                    if (allSaveData.get(g).name.equals(bean.name)) {
                        allSaveData.get(g).isSelected = true;
                    }
                }
            } else {
                //正常逻辑
                for (int b = 0; b < allSaveData.size(); b++) {
                    if (allSaveData.get(b).name.equals(bean.name)) {
                        allSaveData.get(b).isSelected = !allSaveData.get(b).isSelected;
                    }
                }
            }
        }


        // Index of the first row with the clicked name, or 0 if there is none. It is passed with
        // allSaveData to saveDataSelectedStateChange before the shown list is rebuilt.
        int indexFinma = 0;
        for (int m = 0; m < allSaveData.size(); m++) {
            if (allSaveData.get(m).name.equals(bean.name)) {
                indexFinma = m;
                break;
            }
        }
        //叶子节点勾选完后，父节点状态遍历维护
        TreeOilStatisticalUtils.saveDataSelectedStateChange(allSaveData, indexFinma);
        return TreeOilStatisticalUtils.getDataWhenNodeChanged(allSaveData);
    }

    public String getAllIdAppend() {
        return allIdAppend;
    }

    //需要返回的数据
    public String saveAllData(List<DepartmentItemBean> data) {
        // Keeps the caller's list itself, so the adapter's changes show in that list and through
        // getAllSaveData. The current maxLeavlValue is passed in with it.
        allSaveData = data;
        maxLeavlValue = TreeOilStatisticalUtils.getMaxLeavlValue(allSaveData, maxLeavlValue);
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).logString();
            //层级选中逻辑
            if (allSaveData.get(i).leavl == 1 || allSaveData.get(i).leavl == 2) {
                allIdAppend = allIdAppend + allSaveData.get(i).id + ",";
            }
        }
        return allIdAppend;
    }

    //取值使用
    public List<DepartmentItemBean> getAllSaveData() {
        return allSaveData;
    }

    private void dmSave() {
    }
}
