/*
 * Renders a row of vehicle-type chips and tracks which of them are selected, keyed by typeId. The
 * first item acts as the select-all entry, and it is selected on construction. updatePositon
 * applies a tap and drawerCloseOldIdSelect restores a saved selection; both rewrite selectIdMap
 * and redraw everything. getSelectTypeId turns the selection into a comma-joined string that
 * drawerCloseOldIdSelect can read back. The adapter only forwards taps to ClickItemCallback as
 * positions, so the caller decides when to call updatePositon.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.TypeBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 车类
 */

public class OilCardTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TypeBean> mList;
    private Context mContext;
    /**
     * Because this constant is true, the constructor always marks the first item as selected.
     */
    public final static boolean defaultSelectAll = true;//选中全部的标识
    /**
     * Shared layout params that make every chip wrap its width and stand 32dp tall. They are
     * applied at bind time because onCreateViewHolder inflates without a parent.
     */
    private ViewGroup.LayoutParams vp;
    //存放选中的id
    private LinkedHashMap<String, String> selectIdMap = new LinkedHashMap<>();

    /**
     * Receives the adapter position of a tapped chip. Selection does not change until the caller
     * passes that position to updatePositon.
     */
    private ClickItemCallback clickItemCallback;

    public void setClickItemCallback(ClickItemCallback clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }

    /**
     * mList must hold at least one item here, because its first entry is read to seed the
     * selection.
     */
    public OilCardTypeAdapter(List<TypeBean> mList, Context context) {
        this.mList = mList;
        mContext = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(mContext, 32f));
        //默认选中全部
        if (defaultSelectAll) {
            // Keys and values are both the typeId, so the map works as an ordered set.
            selectIdMap.put(mList.get(0).typeId, mList.get(0).typeId);//设置第一个item为选中状态
        }
    }


    /**
     * refreshDatas 是否强制恢复为选中全部
     *
     * @return 1重新选中 2点击的已是选中项 4选中为空
     */
    public int updatePositon(boolean refreshDatas, int position) {
        //如果强制刷新所有，则清理所有开关的状态，设置默认的选中全部
        if (refreshDatas) {
            // A forced refresh drops every choice and reselects only the first item. It returns 1
            // whatever position was passed.
            selectIdMap.clear();
            selectIdMap.put(mList.get(0).typeId, mList.get(0).typeId);//设置第一个item为选中状态
            notifyDataSetChanged();
            return 1;
        }

        //如果position是0，则清空选中，并将第一个item设为选中状态
        if (position == 0) {
            selectIdMap.clear();
            selectIdMap.put(mList.get(0).typeId, mList.get(0).typeId);//设置第一个item为选中状态
            notifyDataSetChanged();
            return 1;
        } else {
            // Tapping a chip that is already selected keeps the selection unchanged and returns 2.
            if (selectIdMap.containsKey(mList.get(position).typeId)) {
                if (selectIdMap.size() == 0) {
                    notifyDataSetChanged();
                    return 4;
                } else {
                    notifyDataSetChanged();
                    return 2;
                }
            } else {
                // Selecting a new chip replaces the whole selection, so only one typeId is held at
                // a time after a tap. For example, with item 0 selected, tapping item 3 leaves
                // only item 3's typeId in the map.
                selectIdMap.clear();//清空之前的选中状态
                selectIdMap.put(mList.get(position).typeId, mList.get(position).typeId);//设置正确的选中状态
                notifyDataSetChanged();
                return 1;
            }
        }

    }

    /**
     * @return 是否选中了全部 是true
     */
    public boolean drawerCloseOldIdSelect(String oldIds) {
        // String.split drops trailing empty strings, so the "a,b," form produced by
        // getSelectTypeId splits into "a" and "b" and round-trips.
        String[] split = oldIds.split(",");
        selectIdMap.clear();
        for (int i = 0; i < split.length; i++) {
            selectIdMap.put(split[i], split[i]);
        }
        notifyDataSetChanged();
        //如果只有一个有内容，并且正好是全部，则返回true
        return selectIdMap.size() == 1 && selectIdMap.containsKey(mList.get(0).typeId);
    }

    /**
     * Keys come out in insertion order, each followed by a comma. For example, {a, b} gives "a,b,"
     * and an empty map gives "".
     */
    public String getSelectTypeId() {
        //换成逗号分隔
        Iterator entries = selectIdMap.entrySet().iterator();
        String rs = "";
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            rs += key + ",";
        }
        return rs;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_car, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgsViewHolder) {
            TypeBean bean = mList.get(position);
            ImgsViewHolder imgsViewHolder = (ImgsViewHolder) holder;
            imgsViewHolder.ll_container.setLayoutParams(vp);
            imgsViewHolder.tv_content.setText(bean.typeName);
            // The text colour and background drawable are both chosen by membership in
            // selectIdMap. They are reset on every bind, so recycled chips never keep a stale
            // highlight.
            imgsViewHolder.tv_content.setTextColor(Color.parseColor(selectIdMap.containsKey(bean.typeId) ? "#ffffff" : "#707070"));
            imgsViewHolder.tv_content.setBackground(mContext.getResources().getDrawable(selectIdMap.containsKey(bean.typeId) ? R.drawable.shape_round_16_bg_00c483 : R.drawable.shape_round_16_bg_f6f6f6));
            // The lambda captures the position at bind time. It stays correct because every
            // selection change redraws the whole list through notifyDataSetChanged.
            imgsViewHolder.ll_container.setOnClickListener(view -> {
                if (clickItemCallback != null) {
                    clickItemCallback.itemClick(position);
                }
            });
        }
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public LinearLayout ll_container;
        public TextView tv_content;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            this.ll_container = item.findViewById(R.id.ll_container);
            this.tv_content = item.findViewById(R.id.tv_content);

        }
    }

    public interface ClickItemCallback {
        void itemClick(int position);
    }
}
