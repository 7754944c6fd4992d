/*
 * Lists payment requests in a RecyclerView and shows a date header above the first row of each
 * distinct date. refreshDate appends or replaces rows, rewrites each row's creation date into a
 * year-month-day display form, and marks which rows open a new date group. onBindViewHolder reads
 * those marks to show or hide the header, and tapping a row opens its detail screen.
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
import com.weltevia.driver.code.ui.function.payrequest.PayRequestDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<PayRequestListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();
    /**
     * Rebuilt on every refresh; maps each display date to a one-based overall position computed
     * from page number, page size and the row's index.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public PayRequestListAdapter(Context context) {
        this.context = context;
    }

    public void refreshDate(boolean isFirstPage, List<PayRequestListBean.DataDTO.RowsDTO> orderBeans, int currentPage, int pageSize) {
        // A null or empty page still refreshes the list, so a first page with no data clears the
        // rows.
        if (CollectionUtils.isEmpty(orderBeans)){
            orderBeans = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if(isFirstPage){
            this.mlist.clear();
        }
        this.mlist.addAll(orderBeans);
        // The loop covers every row, not just the new page, so the grouping flags stay correct
        // across pages.
        for (int i = 0; i < mlist.size(); i++) {
            // Only the date part before the first space of createTime is used.
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            String createDate = mlist.get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(createDate)) {
                // With currentPage 2, pageSize 10 and i 0, the stored value is 11.
                monthFirstDayIndexMap.put(createDate, (currentPage - 1) * pageSize + i + 1);
                // Rows are checked in list order, so only the earliest row with a given date shows
                // the header.
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        this.notifyDataSetChanged();
    }

    private String dealTitleTime(String time){
        try {
            // Text that already has the year character is returned unchanged, so formatting twice
            // has no effect.
            if(time.contains("年")){
                return time;
            }
            String[] split = time.split("-");
            String month = split[1];
            // One-digit month and day values get a leading zero, so parts 3 and 5 become 03 and
            // 05.
            if (month.length() == 1){
                month = "0"+month;
            }
            String day = split[2];
            if (day.length() == 1){
                day = "0"+day;
            }
            // Any exception, such as input with fewer than three dash-separated parts, skips this
            // assignment and returns the input as it came in.
            time = split[0]+"年"+month+"月"+day+"日";
        } catch (Exception e) {
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_request_list, parent, false);
        return new RvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition) {
        PayRequestListBean.DataDTO.RowsDTO dataBean = mlist.get(groupPosition);
        if(holder instanceof RvViewHolder){
            // The header's visibility is set in both branches so a reused view never keeps the
            // previous row's header.
            if (dataBean.isFirstMonthData) {
                ((RvViewHolder) holder).tv_top_time.setText(dataBean.showTime);
                ((RvViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((RvViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((RvViewHolder) holder).tv_request_time.setText("申请时间："+dataBean.submitTime);
            ((RvViewHolder) holder).tv_state.setText(AppUtils.showNullContent(dataBean.bizStatusDesc));
            ((RvViewHolder) holder).tv_money.setText(AppUtils.showNullContent(dataBean.paymentAmountYuan));
            ((RvViewHolder) holder).tv_money_receiver.setText(AppUtils.showNullContent(dataBean.payeeName));
            ((RvViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The click passes the row's process instance id and payment apply id to the
                    // detail screen.
                    PayRequestDetailsActivity.startAct(context,dataBean.processInstanceId,dataBean.paymentApplyId);
                }
            });
        }
    }

    static class RvViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_state;
        private TextView tv_request_time;
        private TextView tv_money;
        private TextView tv_money_receiver;

        public RvViewHolder(View itemView) {
            super(itemView);
            ll_container=itemView.findViewById(R.id.ll_container);
            tv_top_time=itemView.findViewById(R.id.tv_top_time);
            tv_state=itemView.findViewById(R.id.tv_state);
            tv_request_time=itemView.findViewById(R.id.tv_request_time);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_money_receiver=itemView.findViewById(R.id.tv_money_receiver);
        }
    }

}
