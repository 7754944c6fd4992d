/*
 * Shows a department tree as a flat, indented list with expand arrows and check marks, and turns
 * the selection into comma-terminated id strings. allSaveData holds every item with its open and
 * selected flags. datasAdapterShow is the list rebuilt from it by
 * TreeOilDetailUtils.getDataWhenNodeChanged, and it is the list actually drawn. saveAllData has to
 * run before any click or bulk method, since they all read allSaveData. A title, arrow or
 * check-mark click flips a flag on the matching item, rebuilds the shown list and redraws; a
 * check-mark click also notifies ClickItemSelect.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.util.Log;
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
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.List;

/**
 * 树形提空多选择
 */
public class TreeCanSelectMoreTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static and rewritten by every constructor, so it holds 30dp in pixels for the context of the
     * adapter built last.
     */
    public static int dp30;
    private final int paddingZero = 0;
    /**
     * Set by saveAllData from TreeOilDetailUtils.getMaxLeavlValue, which receives the current
     * value as its starting point.
     */
    private int maxLeavlValue = 0;//最大等级深度
    private List<DepartmentItemBean> datasAdapterShow;//数据
    private List<DepartmentItemBean> allSaveData;//数据
    private ClickItemSelect clickItemSelect;//数据监听
    /**
     * Each id from allSaveData followed by a comma, built up in saveAllData.
     */
    private String allIdAppend = "";//组合id
    private Context context;
    /**
     * One shared params object gives every row the full width and a fixed 30dp height.
     */
    private ViewGroup.LayoutParams rlp;
    private int dpPadding;//2dp

    public TreeCanSelectMoreTypesAdapter(Context context, List<DepartmentItemBean> datasAdapterShow) {
        this.context = context;
        this.datasAdapterShow = datasAdapterShow;
        dp30 = DensityUtils.dip2px(context, 30);
        dpPadding = DensityUtils.dip2px(context, 2);
        rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp30);
    }

    public void setClickItemSelect(ClickItemSelect clickItemSelect) {
        this.clickItemSelect = clickItemSelect;
    }

    @Override
    public int getItemCount() {
        if (datasAdapterShow == null) {
            return 0;
        }
        return datasAdapterShow.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mx_layout, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        final DepartmentItemBean bean = datasAdapterShow.get(position);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder imgsViewHolder = (ImgsViewHolder) holder;
            imgsViewHolder.rl_layout.setLayoutParams(rlp);
            //设置左侧缩进
            imgsViewHolder.ll_layout_padding.setPadding(AppUtils.getTreeLayoutPadding(bean, dpPadding), 0, 0, 0);
            imgsViewHolder.tvTitle.setText(bean.name);
            // The arrow is shown only for a node that has children; a node without children and a
            // leaf both get none.
            boolean show_angel = false;
            if (bean.isNode) {
                if (bean.nodeHasInnerData) {
                    show_angel = true;
                } else {
                    //节点 但是没有更多的子节点
                    show_angel = false;
                }
            } else {
                //子节点
                show_angel = false;
            }
            if (show_angel) {
                //节点 具有子节点
                imgsViewHolder.img_angel.setVisibility(View.VISIBLE);
            } else {
                imgsViewHolder.img_angel.setVisibility(View.GONE);
            }
            //指示箭头  角度
            if (imgsViewHolder.img_angel.getVisibility() == View.VISIBLE) {
                if (bean.isNodeOpen) {
                    imgsViewHolder.img_angel.setImageResource(R.mipmap.img_angel_open);
                } else {
                    imgsViewHolder.img_angel.setImageResource(R.mipmap.img_angel_close);
                }
            }
            // Copied into a final local for the lambdas; on a row without an arrow, title and
            // arrow clicks do nothing.
            boolean finalShow_angel = show_angel;
            //指示展开收起
            imgsViewHolder.tvTitle.setOnClickListener(v -> {
                if (finalShow_angel) {
                    // The item is found by name and the open flag passed is the one seen at bind
                    // time; the first item in allSaveData with that name is the one toggled.
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                }
            });
            imgsViewHolder.img_angel.setOnClickListener(v -> {
                if (finalShow_angel) {
                    refreshShowDate(controlCarsExpand(bean.name, bean.isNodeOpen));
                }
            });

            //选择状态
            if (bean.isSelected) {
                imgsViewHolder.checkBox.setImageResource(R.mipmap.img_check);
            } else {
                imgsViewHolder.checkBox.setImageResource(R.mipmap.img_check_no);
            }
            // Toggles the item, lets TreeOilDetailUtils spread the change from its index, redraws,
            // and only then tells the listener.
            imgsViewHolder.checkBox.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    refreshShowDate(controlCarsSelected(bean.name, bean.isSelected));
                    if (clickItemSelect != null) {
                        clickItemSelect.itemClick();
                    }
                }
            });
        }


    }


    //外部新增所有数据后，再接受，并解析组合
    public String getAllIdAppend() {
        return allIdAppend;
    }

    /**
     * Keeps the list by reference, so later flag changes also change the caller's items.
     * allIdAppend is appended to and never reset, so a second call adds its ids after the first
     * ones. Example: ids 3 and 5 give "3,5,".
     */
    public String saveAllData(List<DepartmentItemBean> allSaveData) {
        this.allSaveData = allSaveData;
        maxLeavlValue = TreeOilDetailUtils.getMaxLeavlValue(allSaveData, maxLeavlValue);
        for (int i = 0; i < this.allSaveData.size(); i++) {
            allIdAppend += this.allSaveData.get(i).id + ",";
        }
        return allIdAppend;
    }

    public List<DepartmentItemBean> getAllSaveData() {
        return allSaveData;
    }

    /**
     * The given list becomes the drawn list as it is, and every row is redrawn.
     */
    public void refreshShowDate(List<DepartmentItemBean> datasAdapterShow) {
        this.datasAdapterShow = datasAdapterShow;
        notifyDataSetChanged();
    }

    //是否展开收起
    //数据操控
    private List<DepartmentItemBean> controlCarsExpand(String name, boolean isNodeOpen) {
        // If no name matches, nothing is toggled, but the shown list is still rebuilt.
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isNodeOpen = !isNodeOpen;
                break;
            }
        }
        return TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    //是否选择最后一级子节点
    private List<DepartmentItemBean> controlCarsSelected(String name, boolean isSelected) {

        // If no name matches, num stays 0, so TreeOilDetailUtils is asked to spread the change
        // from the first item.
        int num = 0;
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).name.equals(name)) {
                allSaveData.get(i).isSelected = !isSelected;
                num = i;
                break;
            }
        }
        TreeOilDetailUtils.saveDataSelectedStateChange(allSaveData, num);
        return TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
    }

    public void clearAllSelectedState() {
        List<DepartmentItemBean> data = allSaveData;
        for (int i = 0; i < data.size(); i++) {
            // Every item ends up selected; only level-1 items stay open and all deeper ones are
            // closed.
            data.get(i).isSelected = true;
            data.get(i).isNodeOpen = data.get(i).leavl == 1 ? true : false;
        }
        refreshShowDate(TreeOilDetailUtils.getDataWhenNodeChanged(data));
    }

    public void screenDealScreen() {
        List<DepartmentItemBean> data = allSaveData;
        // Opens only the first item and selects every item; the other open flags keep their
        // values.
        if (data != null && data.size() > 0) {
            data.get(0).isNodeOpen = true;
        }
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isSelected = true;
        }
        refreshShowDate(TreeOilDetailUtils.getDataWhenNodeChanged(data));
    }

    public void clearAllSelectedStateNoSelect() {
        List<DepartmentItemBean> data = allSaveData;
        for (int i = 0; i < data.size(); i++) {
            // Clears every selection and opens every item, so the whole tree is shown with nothing
            // checked.
            data.get(i).isSelected = false;
            data.get(i).isNodeOpen = true;
        }
        refreshShowDate(TreeOilDetailUtils.getDataWhenNodeChanged(data));
    }

    public String clickScreenTrue(boolean notSelectAll) {
        // Names of nodes that were closed at the start, each followed by a comma, so they can be
        // closed again once the ids have been read.
        String no_open_leavls = "";//不打开的等级
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                if (!allSaveData.get(i).isNodeOpen) {
                    no_open_leavls += allSaveData.get(i).name + ",";
                }
                // Opening every node first makes the rebuilt list include the children of
                // collapsed nodes.
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        List<DepartmentItemBean> showdata = TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        String ids = "";
        for (int i = 0; i < showdata.size(); i++) {
            // With notSelectAll, only selected leaves and selected nodes without children add ids;
            // otherwise every selected item in the list adds its id, parents included.
            if (notSelectAll) {
                if (showdata.get(i).isSelected) {
                    if (showdata.get(i).isNode == false) {
                        ids += showdata.get(i).id + ",";
                    } else if (showdata.get(i).isNode && showdata.get(i).nodeHasInnerData == false) {
                        ids += showdata.get(i).id + ",";
                    }
                }
            } else {
                if (showdata.get(i).isSelected) {
                    ids += showdata.get(i).id + ",";
                }
            }
        }
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                // The three checks match a name only as a whole entry, at the start, the end or
                // the middle of the comma list. Example: "A,B," matches A by startsWith and B by
                // endsWith, but no item named "AB" would match.
                if (no_open_leavls.startsWith(allSaveData.get(i).name + ",")
                        || no_open_leavls.endsWith("," + allSaveData.get(i).name + ",")
                        || no_open_leavls.contains("," + allSaveData.get(i).name + ",")) {
                    allSaveData.get(i).isNodeOpen = false;
                }
            }
        }


        if (notSelectAll) {
            // When the first item is named 全部 and is selected, the result is an empty id string.
            if (allSaveData.size() > 0 && allSaveData.get(0).name.equals("全部") && allSaveData.get(0).isSelected) {
                ids = "";
            }
        }
        Log.e("测试: ", "" + ids);
        return ids;
    }

    /**
     * Builds the comma-terminated id list for the API. Every node is opened first so collapsed
     * children appear in the list, and the nodes that were closed are closed again at the end.
     * Once a selected node with children is taken, the items after it are skipped until one at the
     * same or a shallower level appears. For example, A (level 1, selected, has children), A1 (level 2,
     * selected), B (level 1) gives only A's id followed by a comma.
     */
    public String getApiSelectData() {
        // 在点击具体项的时候  及时打开父节点 再关闭  方便于折叠ID 的获取
        String ids = "";
        String no_open_leavls = "";//不打开的等级
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                if (!allSaveData.get(i).isNodeOpen) {
                    no_open_leavls += allSaveData.get(i).name + ",";
                }
                allSaveData.get(i).isNodeOpen = true;
            }
        }
        List<DepartmentItemBean> showdata = TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData);
        //最后走到最后一级的时候  选中  出现折叠次数大于子次数

        boolean isChecking = false;
        // Holds the level of the selected parent just taken, or -1 while nothing is being skipped.
        int lockNum = -1;
        for (int i = 0; i < showdata.size(); i++) {
            if (showdata.get(i).isSelected) {
                if (isChecking) {
                    if (showdata.get(i).leavl <= lockNum) {
                        //再解锁
                        isChecking = false;
                        lockNum = -1;
                    } else {
                        continue;
                    }
                }
                // A selected parent with children stands for its whole subtree; later items deeper
                // than its level are skipped until one at its level or shallower appears.
                if (showdata.get(i).isNode && showdata.get(i).nodeHasInnerData) {
                    //父节点可以选择  并且有下一入口
                    isChecking = true;
                    //剩下的都会折叠
                    lockNum = showdata.get(i).leavl;
                }
                ids += showdata.get(i).id + ",";
            } else {
                // An unselected item never adds an id; one at or above the locked level also ends
                // the skipping.
                if (showdata.get(i).leavl <= lockNum) {
                    //再解锁
                    isChecking = false;
                    lockNum = -1;
                } else {
                    continue;
                }
            }
        }

        // 最后关闭不需要打开的
        for (int i = 0; i < allSaveData.size(); i++) {
            if (allSaveData.get(i).isNode) {
                if (no_open_leavls.startsWith(allSaveData.get(i).name + ",")
                        || no_open_leavls.endsWith("," + allSaveData.get(i).name + ",")
                        || no_open_leavls.contains("," + allSaveData.get(i).name + ",")) {
                    allSaveData.get(i).isNodeOpen = false;
                }
            }
        }
        return ids;
    }

    /**
     * Restores selection from a saved id string, such as one from getApiSelectData: an item is
     * selected only if its id appears as a whole comma-separated entry. Example: with "12,3," ids
     * 12 and 3 are selected and id 2 is not. Open flags are left as they are.
     */
    public void getAllSaveDataStateDealWhenOpen(String selectIds) {
        for (int i = 0; i < allSaveData.size(); i++) {
            allSaveData.get(i).isSelected = selectIds.startsWith(allSaveData.get(i).id + ",")
                    || selectIds.endsWith("," + allSaveData.get(i).id + ",")
                    || selectIds.contains("," + allSaveData.get(i).id + ",");
        }
        refreshShowDate(TreeOilDetailUtils.getDataWhenNodeChanged(allSaveData));
    }

    /**
     * Called after each check-mark click, once the list has been redrawn.
     */
    public interface ClickItemSelect {
        void itemClick();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView img_angel;//角度指示  折叠
        public View item;
        public TextView tvTitle;
        public AppCompatImageView checkBox;//选择
        public RelativeLayout rl_layout;
        public LinearLayout ll_layout_padding;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            img_angel = item.findViewById(R.id.img_angel);
            tvTitle = item.findViewById(R.id.tvTitle);
            checkBox = item.findViewById(R.id.checkBox);
            rl_layout = item.findViewById(R.id.rl_layout);
            ll_layout_padding = item.findViewById(R.id.ll_layout_padding);
        }
    }

}
