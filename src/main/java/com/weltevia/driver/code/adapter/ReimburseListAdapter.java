/*
 * Lists reimbursement requests in a RecyclerView and puts a date header above the first row of
 * each submission day. refreshDate replaces or appends a page, then rewrites every row's showTime
 * and isFirstMonthData from its submitTime. onBindViewHolder reads those two fields to show or
 * hide the header, and fills in the request time, organization, payment status and amount. Tapping
 * a card opens ReimburseDetailsActivity for that row.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ReimburseListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.reimburse.ReimburseDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReimburseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ReimburseListBean.DataBean.RowsBean> mlist = new ArrayList<>();
    /**
     * Maps each header date to a position value. It is rebuilt on each refreshDate and used there
     * to find the first row of each date.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public ReimburseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isRefresh true the rows are replaced; with false the page is appended. In both cases
     * the header flags are then recomputed over the whole list. A null or empty page still clears
     * on refresh and still redraws. Every row's submitTime must be non-null.
     */
    public void refreshDate(boolean isRefresh, List<ReimburseListBean.DataBean.RowsBean> list, int currentPage, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            mlist.clear();
        }
        mlist.addAll(list);
        for (int i = 0; i < mlist.size(); i++) {
            // The text before the first space of submitTime is the date part that groups rows.
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).submitTime.split(" ")[0]);
            String key = mlist.get(i).showTime;
            // Only the first row of a date, in list order, gets the header; a later row with the
            // same showTime gets none, whether or not it is adjacent.
            if (!monthFirstDayIndexMap.containsKey(key)) {
                int value = (currentPage - 1) * pageSize + i + 1;
                monthFirstDayIndexMap.put(key, value);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rewrites a dash-separated year-month-day string with 年, 月 and 日 markers and zero-pads
     * one-digit parts, so month 3 and day 9 become 03月09日. A string that already holds 年 is
     * returned as is. With fewer than three dash parts the caught index error leaves startTime
     * unchanged.
     */
    private String dealTitleTime(String startTime) {
        try {
            if (startTime.contains("年")) {
                return startTime;
            }
            String[] split = startTime.split("-");
            String month = split[1];
            if (month.length() == 1) {
                month = 0 + month;
            }
            String day = split[2];
            if (day.length() == 1) {
                day = 0 + day;
            }
            startTime = split[0] + "年" + month + "月" + day + "日";

        } catch (Exception e) {
        }
        return startTime;
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reimburse_list, parent, false);
        return new RvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RvViewHolder) {
            final ReimburseListBean.DataBean.RowsBean bean = mlist.get(position);
            // Both branches set visibility because a recycled holder keeps the state of the row it
            // showed before.
            if (bean.isFirstMonthData) {
                ((RvViewHolder) holder).tv_top_time.setText(bean.showTime);
                ((RvViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((RvViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((RvViewHolder) holder).tv_request_time.setText("申请时间：" + bean.submitTime);
            ((RvViewHolder) holder).tv_ori.setText(AppUtils.showNullContent(bean.organizationName));
            ((RvViewHolder) holder).tv_pay_state.setText(AppUtils.showNullContent(bean.flowPayStatusText));
            // A total for which AppUtils.isZero holds shows 无; otherwise the formatted value gets
            // a 元 suffix.
            String totalPrice = bean.totalReimbursementCost;
            ((RvViewHolder) holder).tv_money.setText(AppUtils.isZero(totalPrice) ? "无" : AppUtils.formatDouble(totalPrice) + "元");
            ((RvViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Passes this row's id and processInstanceId. Because bean is final, the
                    // listener stays tied to the row it was bound to.
                    ReimburseDetailsActivity.startAct(context, bean.id, bean.processInstanceId, 0, false);
                }
            });
        }
    }

    static class RvViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_request_time, tv_ori, tv_money,tv_pay_state;

        public RvViewHolder(View viewHolder) {
            super(viewHolder);
            ll_container = viewHolder.findViewById(R.id.ll_container);
            tv_top_time = viewHolder.findViewById(R.id.tv_top_time);
            tv_request_time = viewHolder.findViewById(R.id.tv_request_time);
            tv_ori = viewHolder.findViewById(R.id.tv_ori);
            tv_money = viewHolder.findViewById(R.id.tv_money);
            tv_pay_state = viewHolder.findViewById(R.id.tv_pay_state);
        }
    }

}
