/*
 * Shows payment requests grouped under day headers and opens PayActivity when a row is tapped.
 * refreshDate stores each page, then walks the whole list again. It derives each row's showTime
 * from the date part of its update time and flags only the first row with each showTime, so
 * onBindViewHolder shows the header on that row alone. dealTitleTime normalises dashed dates into
 * the header format and leaves already-formatted or malformed input as it is.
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
import com.weltevia.driver.code.ui.function.payrequest.PayActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 付款申请列表
 */

public class PayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PayRequestListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();
    /**
     * Maps each header string to a 1-based index. It is rebuilt from scratch on every refreshDate,
     * so it covers the whole accumulated list rather than only the latest page.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    private Context context;

    public PayListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Expects pageNum to start at 1 so that the computed index begins at 1 for the first page.
     */
    public void refreshDate(boolean isUpdate, List<PayRequestListBean.DataDTO.RowsDTO> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isUpdate) {
            mlist.clear();
        }
        mlist.addAll(list);
        // All rows are re-scanned, not just the new page, so a header stays on the first matching
        // row in list order even after more pages are appended. A later row with the same key that
        // is not adjacent gets no header.
        for (int a = 0; a < mlist.size(); a++) {
            // Takes the text before the first space of updateTime as the date, then formats it for
            // the header.
            mlist.get(a).showTime = dealTitleTime(mlist.get(a).getUpdateTime().split(" ")[0]);
            String timeKey = mlist.get(a).showTime;
            if (!monthFirstDayIndexMap.containsKey(timeKey)) {
                // For example, with pageNum 2, pageSize 10 and a = 0, the stored index is (2-1)*10
                // + 0 + 1 = 11.
                monthFirstDayIndexMap.put(timeKey, (pageNum - 1) * pageSize + a + 1);
                mlist.get(a).isFirstMonthData = true;
            } else {
                mlist.get(a).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    private String dealTitleTime(String date) {
        try {
            // Text that already contains the year marker is assumed to be formatted and is
            // returned as is.
            if (date.contains("年")) {
                return date;
            }
            String[] arrays = date.split("-");
            String month = arrays[1];
            // Month and day are zero-padded to two digits, so parts 3 and 5 become "03" and "05"
            // before the year, month and day markers are attached.
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = arrays[2];
            if (day.length() == 1) {
                day = "0" + day;
            }
            return arrays[0] + "年" + month + "月" + day + "日";
        } catch (Exception e) {

        }
        // Reached when any step throws, for example when the date has fewer than three
        // dash-separated parts. The raw date is then used as the header.
        return date;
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PayRequestListBean.DataDTO.RowsDTO dataBean = mlist.get(position);
        if (holder instanceof RvViewHolder) {
            if (dataBean.isFirstMonthData) {
                ((RvViewHolder) holder).tv_top_time.setText(dataBean.showTime);
                ((RvViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((RvViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((RvViewHolder) holder).tv_request_time.setText("申请时间：" + dataBean.getCreateTime());
            ((RvViewHolder) holder).tv_state.setText(AppUtils.showNullContent(dataBean.bizStatusDesc));
            ((RvViewHolder) holder).tv_money.setText(AppUtils.formatDouble(dataBean.payableDueAmount) + "元");
            ((RvViewHolder) holder).tv_money_pay.setText(AppUtils.formatDouble(dataBean.paymentAmountYuan) + "元");
            ((RvViewHolder) holder).tv_money_receiver.setText(AppUtils.showNullContent(dataBean.payeeName));
            ((RvViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {

                    // Opens the request with its id, process instance and data source. The final
                    // argument is passed as null.
                    PayActivity.startAct(context, dataBean.id, dataBean.processInstanceId, dataBean.dataSource, null);
                }
            });
        }

    }


    static class RvViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_state, tv_request_time, tv_money, tv_money_pay, tv_money_receiver;

        public RvViewHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
            tv_top_time = view.findViewById(R.id.tv_top_time);
            tv_state = view.findViewById(R.id.tv_state);
            tv_request_time = view.findViewById(R.id.tv_request_time);

            tv_money = view.findViewById(R.id.tv_money);
            tv_money_pay = view.findViewById(R.id.tv_money_pay);
            tv_money_receiver = view.findViewById(R.id.tv_money_receiver);
        }
    }

}
