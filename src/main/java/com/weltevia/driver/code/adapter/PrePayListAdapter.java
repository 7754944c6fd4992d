/*
 * Lists prepayment requests in a RecyclerView with a day heading above the first row of each day.
 * refreshDate replaces or extends the held rows. It then recomputes, for every held row, a
 * formatted day from the date part of getUpdateTime and whether that row opens the day. The
 * heading follows the update time, while the row label shows the creation time. Tapping a row
 * passes its id, process instance id and data source to PrePayActivity.startAct.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.PayRequestListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.prepayrequest.PrePayActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrePayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PayRequestListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();

    /**
     * Maps a formatted day to the 1-based overall position of that day's first row. A fresh map is
     * made on each refreshDate, so no entry outlives a reload.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public PrePayListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isRefresh false the page is appended; with true the previous rows are discarded first.
     * A null or empty page adds nothing but still triggers the recompute and a full rebind.
     */
    public void refreshDate(boolean isRefresh, List<PayRequestListBean.DataDTO.RowsDTO> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) list = new ArrayList<>();

        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) mlist.clear();
        mlist.addAll(list);
        // Walks all held rows rather than only the new page, so a day spanning two pages keeps a
        // single heading. Only first occurrences are flagged, so one day's rows sit together only
        // when they arrive in time order. getUpdateTime must be non-null here.
        for (int i = 0; i < mlist.size(); i++) {
            //检测是否是当天第一条数据
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).getUpdateTime().split(" ")[0]);
            String currentMonth = mlist.get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(currentMonth)) {
                //当天还没有记录, 这就是第一条数据, 记录保存
                monthFirstDayIndexMap.put(currentMonth, (pageNum - 1) * pageSize + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }


    //将yyyy-M-d => yyyy年MM月dd日
    private String dealTitleTime(String str) {
        // Strings already containing 年 are returned as is. Any exception, such as a missing day
        // part, is swallowed and the input comes back unchanged.
        try {
            if (str.contains("年")) {
                //原来就是
                return str;
            }
            // Parts "yyyy", "12", "7" give "yyyy年12月07日"; the year part is never padded.
            String[] items = str.split("-");
            String month = items[1];
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = items[2];
            if (day.length() == 1) {
                day = "0" + day;
            }
            str = items[0] + "年" + month + "月" + day + "日";
        } catch (Exception e) {

        }
        return str;
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_pay_request_list, parent, false);
        return new RvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder mholder, int index) {
        PayRequestListBean.DataDTO.RowsDTO dataBean = mlist.get(index);
        if (mholder instanceof RvViewHolder) {
            RvViewHolder holder = (RvViewHolder) mholder;


            // The GONE branch matters for recycled holders, which would otherwise keep the heading
            // of the row they last showed.
            if (dataBean.isFirstMonthData) {
                holder.tv_top_time.setText(dataBean.showTime);
                holder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                holder.tv_top_time.setVisibility(View.GONE);
            }

            holder.tv_request_time.setText("申请时间：" + dataBean.getCreateTime());
            holder.tv_state.setText(AppUtils.showNullContent(dataBean.bizStatusDesc));
            //最终付款
            holder.tv_money.setText(AppUtils.formatDouble(dataBean.payableDueAmount) + "元");
            //付款金额
            holder.tv_money_pay.setText(AppUtils.formatDouble(dataBean.paymentAmountYuan) + "元");
            //收款单位
            holder.tv_money_receiver.setText(AppUtils.showNullContent(dataBean.payeeName));

            // Rebound on every bind so the captured dataBean is the row currently in this holder.
            // The last startAct argument is passed as null.
            holder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    PrePayActivity.startAct(context, dataBean.id, dataBean.processInstanceId, dataBean.dataSource,null);
                }
            });
        }
    }

    static class RvViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;

        private TextView tv_top_time;
        //状态
        private TextView tv_state;
        //申请时间
        private TextView tv_request_time;
        //最终付款
        private TextView tv_money;
        //付款金额
        private TextView tv_money_pay;
        //收款单位
        private TextView tv_money_receiver;


        public RvViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);


            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            //状态
            tv_state = itemView.findViewById(R.id.tv_state);
            //申请时间
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            //最终付款
            tv_money = itemView.findViewById(R.id.tv_money);
            //付款金额
            tv_money_pay = itemView.findViewById(R.id.tv_money_pay);
            //收款单位
            tv_money_receiver = itemView.findViewById(R.id.tv_money_receiver);
        }
    }
}
