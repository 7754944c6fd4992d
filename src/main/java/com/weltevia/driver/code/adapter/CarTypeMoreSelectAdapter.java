/*
 * Shows vehicle body types as multi-select pills, where the id in allDefaultId acts as an
 * exclusive catch-all choice. Selected ids live in an insertion-ordered map used as a set:
 * selectPositon toggles one id, selectSameIdData and selectFirstPositon replace the whole set, and
 * getSelectTypeId joins it into a comma-separated string. Every change redraws all rows, and each
 * pill is coloured by whether its id is in the set. Taps only report the position and id to the
 * callback; the selection changes only when the caller calls one of these methods.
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
import com.weltevia.driver.code.bean.ManageVehicleConstants;
import com.weltevia.driver.code.bean.TypeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CarTypeMoreSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TypeBean> mList;
    private ClickItemCallback clickItemCallback;
    private int itemHeight = 0;
    private ViewGroup.LayoutParams vp;
    /**
     * Id of the catch-all entry: choosing it clears all other ids, and choosing any other id drops
     * it.
     */
    public static String allDefaultId = "-1";
    /**
     * Key and value are both the type id; LinkedHashMap keeps the order ids were picked in, which
     * getSelectTypeId returns.
     */
    private LinkedHashMap<String, String> hashMapSelectIds = new LinkedHashMap<>();

    public CarTypeMoreSelectAdapter(Context context, List<ManageVehicleConstants.DataBean.ModeBean> typelist) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        itemHeight = DensityUtils.dip2px(mContext, 32);
        for (int i = 0; i < typelist.size(); i++) {
            // The first entry starts selected whatever its id; an empty typelist starts with
            // nothing chosen.
            if (i == 0) {
                //默认第一个被选中
                hashMapSelectIds.put(typelist.get(i).val, typelist.get(i).val);
            }
            this.mList.add(new TypeBean(typelist.get(i).val, typelist.get(i).text));
        }
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
    }

    public void selectFirstPositon() {
        hashMapSelectIds.clear();
        if (mList != null && mList.size() > 0) {
            hashMapSelectIds.put(mList.get(0).typeId, mList.get(0).typeId);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取车身类型Id
     */
    public String getSelectTypeId() {
        // Joins ids in pick order, e.g. picking "3" then "5" gives "3,5"; an empty set gives "".
        StringBuilder sb = new StringBuilder();
        for (String key : hashMapSelectIds.keySet()) {
            sb.append(key).append(",");
        }
        String selectids = sb.toString();
        if (selectids.endsWith(",")) {
            selectids = selectids.substring(0, selectids.length() - 1);
        }
        return selectids;
    }

    /**
     * @return 返回已选中id个数
     */
    public int selectPositon(String typeid) {
        boolean isSelect = false;
        for (String key : hashMapSelectIds.keySet()) {
            if (typeid.equals(key)) {
                isSelect = true;
            }
        }
        // Worked cases: with {"-1"} held, tapping "3" drops "-1" and gives {"3"}, returning 1;
        // tapping "-1" again leaves {"-1"}, since the catch-all is not turned off by a tap;
        // tapping "-1" while {"3","5"} are held gives {"-1"}. Removing the last ordinary id leaves
        // the set empty and returns 0.
        if (isSelect) {
            if (!typeid.equals(allDefaultId)) {
                hashMapSelectIds.remove(typeid);
            }
        } else {
            if (typeid.equals(allDefaultId)) {
                hashMapSelectIds.clear();
            } else if (hashMapSelectIds.containsKey(allDefaultId)) {
                hashMapSelectIds.remove(allDefaultId);
            }
            hashMapSelectIds.put(typeid, typeid);
        }
        notifyDataSetChanged();
        return hashMapSelectIds.size();
    }

    /**
     * 按逗号分隔的id重新设置选中项
     */
    public void selectSameIdData(String typeIDS) {
        // Each piece is taken as given, with no check against allDefaultId or mList; an empty
        // string yields one empty id.
        hashMapSelectIds.clear();
        String[] strs = typeIDS.split(",");
        for (int i = 0; i < strs.length; i++) {
            hashMapSelectIds.put(strs[i], strs[i]);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_car, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgsViewHolder) {
            TypeBean bean = mList.get(position);
            ImgsViewHolder itemholder = (ImgsViewHolder) holder;
            itemholder.ll_container.setLayoutParams(vp);
            itemholder.tv_content.setText(bean.typeName);
            // Selected pills get white text on green, others grey on the light background; the 32
            // dp height comes from the shared vp.
            boolean isSelect = hashMapSelectIds.containsKey(bean.typeId);
            itemholder.tv_content.setTextColor(Color.parseColor(isSelect ? "#ffffff" : "#707070"));
            itemholder.tv_content.setBackground(mContext.getResources().getDrawable(isSelect ? R.drawable.shape_round_16_bg_00c483 : R.drawable.shape_round_16_bg_f6f6f6));
            itemholder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickItemCallback != null) {
                        clickItemCallback.itemClick(position, bean.typeId);
                    }
                }
            });
        }
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public LinearLayout ll_container;
        public TextView tv_content;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            ll_container = item.findViewById(R.id.ll_container);
            tv_content = item.findViewById(R.id.tv_content);
        }
    }

    public void setClickItemCallback(ClickItemCallback callback) {
        this.clickItemCallback = callback;
    }

    public interface ClickItemCallback {
        void itemClick(int position, String selectTypeId);
    }

}
