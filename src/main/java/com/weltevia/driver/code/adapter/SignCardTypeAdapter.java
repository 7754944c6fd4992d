/*
 * Shows card types as tag chips in a RecyclerView and keeps a multi-select set of their typeIds,
 * in which the first list entry acts as an exclusive "all" option. A click is only reported
 * through ClickItemCallback as a position. The host then calls updatePositon to change the
 * selection, and the adapter redraws every chip from selectIdMap. getSelectTypeId turns the set
 * into a comma-joined string that drawerCloseOldIdSelect can later read back to restore that
 * selection.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.TypeBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 卡类型标签
 */
public class SignCardTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final boolean defaultSelectAll = true;
    private List<TypeBean> mList;
    private Context mContext;
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Insertion-ordered set of selected typeIds, with the same id as key and value, so
     * getSelectTypeId lists ids in the order they were picked.
     */
    private LinkedHashMap<String, String> selectIdMap = new LinkedHashMap();
    private ClickItemCallback clickItemCallback;

    public SignCardTypeAdapter(List<TypeBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        // Every chip gets a wrap-content width and a fixed 32dp height, converted to pixels once
        // here and reused on each bind.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 32));
        // The list must hold at least one entry, since get(0) throws on an empty list.
        selectIdMap.put(this.mList.get(0).typeId, this.mList.get(0).typeId);//默认第一个是全部,保存key=typeId
    }

    /**
     * Applies one selection change and returns what happened. It returns 1 when "all" ended up
     * selected or a new type was added, 2 when a type was deselected and others remain, and 3 when
     * deselecting the last type forced "all" back on. Example: with {A,B} selected, clicking B
     * returns 2 and leaves {A}; clicking A then empties the map, so "all" is re-added and 3 is
     * returned. Every path calls notifyDataSetChanged so all chips recolour.
     */
    public int updatePositon(boolean isSelectAll, int pos) {//多选,点击非全部,单选全部
        if (isSelectAll) {//选了全部
            selectIdMap.clear();
            selectIdMap.put(mList.get(0).typeId, mList.get(0).typeId);
            notifyDataSetChanged();
            return 1;
        } else {
            if (pos == 0) {//第0项为全部
                selectIdMap.clear();
                selectIdMap.put(mList.get(0).typeId, mList.get(0).typeId);
                notifyDataSetChanged();
                return 1;
            } else {//不是全部
                if (selectIdMap.containsKey(mList.get(pos).typeId)) {//有此项
                    selectIdMap.remove(mList.get(pos).typeId);
                    if (selectIdMap.size() == 0) {
                        selectIdMap.put(mList.get(0).typeId, mList.get(0).typeId);//选中全部
                        notifyDataSetChanged();
                        return 3;//强制选中全部
                    } else {
                        notifyDataSetChanged();
                        return 2;
                    }
                } else {//没有此项
                    // Picking a specific type drops "all", which keeps "all" and individual types
                    // from being selected together.
                    if (selectIdMap.containsKey(mList.get(0).typeId)) {//有全部,就删掉
                        selectIdMap.remove(mList.get(0).typeId);
                    }
                    selectIdMap.put(mList.get(pos).typeId, mList.get(pos).typeId);//加上当前点击项
                    notifyDataSetChanged();
                    return 1;
                }
            }
        }
    }

    /**
     * Replaces the selection with the ids in a comma-separated string, such as one from
     * getSelectTypeId. String.split drops the trailing empty piece, so "A,B," restores {A,B}.
     * Returns true only when the restored set is exactly the "all" id.
     */
    public boolean drawerCloseOldIdSelect(String oldIds) {
        String oldid[] = oldIds.split(",");
        selectIdMap.clear();
        for (int i = 0; i < oldid.length; i++) {
            selectIdMap.put(oldid[i], oldid[i]);
        }
        notifyDataSetChanged();

        if (selectIdMap.size() == 1 && selectIdMap.containsKey(mList.get(0).typeId)) {//之前选的是全部
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the selected ids in insertion order with a comma after each one, so {A,B} gives
     * "A,B,".
     */
    public String getSelectTypeId() {
        String typeId = "";
        Set<Map.Entry<String, String>> entries = selectIdMap.entrySet();
        for (Map.Entry entry : entries) {
            typeId += entry.getKey() + ",";
        }
        return typeId;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_car, null);

        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgsViewHolder) {
            TypeBean typeBean = mList.get(position);
            ImgsViewHolder listTypeViewHolder = (ImgsViewHolder) holder;

            // Layout params are set on every bind so each chip takes the 32dp height built in the
            // constructor.
            listTypeViewHolder.ll_container.setLayoutParams(itemLayoutParams);
            listTypeViewHolder.tv_content.setText(typeBean.typeName);

            // Chip colours are chosen from selectIdMap at bind time, so any selection change needs
            // a rebind, which is why updatePositon notifies the whole data set.
            listTypeViewHolder.tv_content.setTextColor(Color.parseColor(selectIdMap.containsKey(typeBean.typeId) ? "#ffffff" : "#707070"));
            listTypeViewHolder.tv_content.setBackground(mContext.getResources().getDrawable(selectIdMap.containsKey(typeBean.typeId) ? R.drawable.shape_round_16_bg_00c483 : R.drawable.shape_round_16_bg_f6f6f6));

            // The listener captures the bind-time position and only reports it; the selection
            // itself changes only when the host calls updatePositon.
            listTypeViewHolder.ll_container.setOnClickListener(v -> {
                if (clickItemCallback != null) {
                    clickItemCallback.itemClick(position);
                }
            });
        }
    }

    public void setClickItemCallback(ClickItemCallback clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }

    public interface ClickItemCallback {
        void itemClick(int position);
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tv_content;
        public LinearLayout ll_container;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
