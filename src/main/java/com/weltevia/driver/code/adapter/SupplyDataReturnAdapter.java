/*
 * Shows supply entries as a single-choice list of names with a radio-style icon, and marks the row
 * whose id equals selectId. Tapping a title moves selectId to that row, redraws the list and
 * reports the id, name and bean through ClickItemCallBack. refreshData swaps the list but leaves
 * selectId as it is.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;

import java.util.List;

//数据单选列表
public class SupplyDataReturnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> mListShowData;
    private Context context;
    private ViewGroup.LayoutParams vp;
    public interface ClickItemCallBack {
        void clickItem(String id, String name, PurchaseSupplyApi.PurchaseSupplyBean.DataDTO bean);
    }

    /**
     * If no callback is set, tapping a title does nothing, and the selection does not move either.
     */
    private ClickItemCallBack clickItemCallBack;

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    private String selectId = "";

    public SupplyDataReturnAdapter(Context context, List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> mListShowData, String selectId) {
        this.context = context;
        this.mListShowData = mListShowData;
        // A value that AppUtils.isEmpty reports as empty is stored as "", so the equals check in
        // onBindViewHolder never runs on null.
        this.selectId = AppUtils.isEmpty(selectId) ? "" : selectId;
        // One fixed 46dp row height, shared by every row and applied in onBindViewHolder.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 46));
    }

    public void refreshData(List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> list) {
        this.mListShowData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are dropped and vp supplies
        // the height.
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_ask_leavl_supply, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks each holder as not recyclable, so RecyclerView does not put a bound holder back in
        // its pool for other positions.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder myHolder = (ImgsViewHolder) holder;
            myHolder.rl_layout.setLayoutParams(vp);//设置高度
            myHolder.tvTitle.setText(mListShowData.get(position).name);
            // The divider is hidden only under the last row.
            myHolder.tv_line.setVisibility(position == mListShowData.size() - 1 ? View.GONE : View.VISIBLE);

            myHolder.checkBox.setImageResource(selectId.equals(mListShowData.get(position).id) ? R.mipmap.img_circle_select : R.mipmap.img_circle_select_no);

            // position is captured when the row is bound. notifyDataSetChanged rebinds every row,
            // so each listener follows the current list.
            myHolder.tvTitle.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickItemCallBack != null) {
                        // selectId is updated and a redraw requested before the callback runs, so
                        // the new mark is already on its way when the caller reacts.
                        selectId = mListShowData.get(position).id;
                        notifyDataSetChanged();
                        clickItemCallBack.clickItem(mListShowData.get(position).id,
                                mListShowData.get(position).name,
                                mListShowData.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListShowData == null ? 0 : mListShowData.size();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public View tv_line;
        public RelativeLayout rl_layout;
        public TextView tvTitle;
        public ImageView checkBox;//勾选

        public ImgsViewHolder(View view) {
            super(view);
            this.item = view;
            this.tv_line = view.findViewById(R.id.tv_line);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.checkBox = view.findViewById(R.id.checkBox);
            this.rl_layout = view.findViewById(R.id.rl_layout);
        }
    }


}
