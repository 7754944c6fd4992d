/*
 * Shows fuel cards as a list of rows with alternating background colours, each showing the card
 * number and balance and offering two actions. Callers feed pages of rows through refreshDate,
 * which either replaces or extends the backing list. Taps on the detail and charge views go to the
 * ClickItemCallBack registered with setClickItemCallBack. Because the callback is checked at tap
 * time, it can be set before or after data arrives.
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

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.OilCarAddListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 油卡列表
 */

public class OilCardListAdapter extends RecyclerView.Adapter<OilCardListAdapter.DistenceViewHolder> {

    /**
     * Backing list for every row. It starts empty and is never replaced, only cleared and
     * refilled, so getItemCount is never called on null.
     */
    private List<OilCarAddListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();

    private Context context;
    private ClickItemCallBack clickItemCallBack;

    public OilCardListAdapter(Context context) {
        this.context = context;
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }


    /**
     * With isUpdate true, the list is cleared before appending, so a null or empty page leaves the
     * list empty. With isUpdate false, such a page changes nothing but still triggers a full
     * redraw.
     */
    public void refreshDate(boolean isUpdate, List<OilCarAddListBean.DataDTO.RowsDTO> list) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        if (isUpdate) {
            mlist.clear();
        }
        mlist.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_oil_card_list, parent, false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        final OilCarAddListBean.DataDTO.RowsDTO dataBean = mlist.get(position);
        //根据position控制背景颜色
        holder.ll_bg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Even positions get the first colour and odd positions the white one, so rows alternate.
        // Recycled holders are recoloured on every bind.
        holder.ll_bg.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#f6f6f6") : Color.parseColor("#FFFFFF"));
        holder.tv_num.setText(dataBean.sno);
        // The balance is passed to AppUtils.dealMoney twice, once with true and once with false,
        // and the two results are joined into one label.
        holder.tv_money.setText(AppUtils.dealMoney(String.valueOf(dataBean.balance), true) + AppUtils.dealMoney(String.valueOf(dataBean.balance), false));

        // Each listener captures the row's own bean, so a tap reports the data that was bound
        // rather than a position that may have shifted.
        holder.tv_detail.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickItemCallBack != null) {
                    clickItemCallBack.itemDetails(dataBean);
                }
            }
        });
        holder.tv_charge.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickItemCallBack != null) {
                    clickItemCallBack.itemCharge(dataBean);
                }
            }
        });

    }


    static class DistenceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_bg;
        private TextView tv_num, tv_charge, tv_money, tv_detail;

        public DistenceViewHolder(View view) {
            super(view);
            tv_num = view.findViewById(R.id.tv_num);
            tv_charge = view.findViewById(R.id.tv_charge);
            tv_money = view.findViewById(R.id.tv_money);
            tv_detail = view.findViewById(R.id.tv_detail);
            ll_bg = view.findViewById(R.id.ll_bg);
        }
    }

    /**
     * Receiver for the two row actions. Both methods get the full row bean for the tapped card.
     */
    public interface ClickItemCallBack {

        void itemDetails(OilCarAddListBean.DataDTO.RowsDTO rowsDTO);

        void itemCharge(OilCarAddListBean.DataDTO.RowsDTO rowsDTO);
    }

}
