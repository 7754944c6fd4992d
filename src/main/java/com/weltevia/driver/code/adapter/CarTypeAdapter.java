/*
 * Shows vehicle body types as a single-choice row of pill buttons and answers lookups about the
 * current choice. One index, selectpo, starts at 0 and changes only through updatePositon or
 * selectSameIdData; each change redraws every row, so the chosen pill turns white on green and the
 * rest grey. Taps only report the row position to the registered callback and do not move the
 * selection themselves.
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
import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TypeBean> mList;
    /**
     * Index into mList of the chosen type; the getters read it without bounds checks, so they
     * throw when the list is empty.
     */
    private int selectpo = 0;
    private ClickItemCallback clickItemCallback;
    private int itemHeight = 0;
    /**
     * A single LayoutParams object, 32 dp high with wrapped width, shared by every row's
     * container.
     */
    private ViewGroup.LayoutParams vp;

    /**
     * Copies each entry's val and text into a new TypeBean, so later edits to typelist do not
     * reach the adapter.
     */
    public CarTypeAdapter(Context context, List<ManageVehicleConstants.DataBean.ModeBean> typelist) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        for (int i = 0; i < typelist.size(); i++) {
            this.mList.add(new TypeBean(typelist.get(i).val, typelist.get(i).text));
        }
        itemHeight = DensityUtils.dip2px(mContext, 32);
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
    }

    public CarTypeAdapter(List<TypeBean> list, Context context) {
        this.mContext = context;
        // Keeps the caller's own list, so edits to it appear after the next notify.
        this.mList = list;
        itemHeight = DensityUtils.dip2px(mContext, 32);
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
    }

    public void updatePositon(int po) {
        this.selectpo = po;
        notifyDataSetChanged();
    }

    /**
     * 根据类型id查询匹配索引index
     */
    public int selectSameIdData(String typeid) {
        // The first match wins; if none matches, selectpo keeps its previous value and that value
        // is returned.
        for (int i = 0; i < mList.size(); i++) {
            TypeBean bean = mList.get(i);
            if (bean.typeId.equals(typeid)) {
                selectpo = i;
                break;
            }
        }
        notifyDataSetChanged();
        return selectpo;
    }

    /**
     * 获取车身类型Id
     */
    public String getSelectTypeId() {
        return mList.get(selectpo).typeId;
    }

    /**
     * 获取车身类型名称
     */
    public String getSelectTypeName() {
        return mList.get(selectpo).typeName;
    }

    /**
     * 根据车身类型名称查询id
     */
    public String getSelectTypeIdByName(String typeName) {
        // Returns "" when no entry has that name.
        String id = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).typeName.equals(typeName)) {
                id = mList.get(i).typeId;
                break;
            }
        }
        return id;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied;
        // onBindViewHolder sets the container's size explicitly.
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
            // The row at selectpo gets white text on the green pill, every other row grey text on
            // the light pill.
            itemholder.tv_content.setTextColor(Color.parseColor(selectpo == position ? "#ffffff" : "#707070"));
            itemholder.tv_content.setBackground(mContext.getResources().getDrawable(selectpo == position ? R.drawable.shape_round_16_bg_00c483 : R.drawable.shape_round_16_bg_f6f6f6));
            itemholder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickItemCallback != null) {
                        // position is captured at bind time; the whole-list refreshes used here
                        // rebind every row, so it stays current.
                        clickItemCallback.itemClick(position);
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
        void itemClick(int position);
    }

}
