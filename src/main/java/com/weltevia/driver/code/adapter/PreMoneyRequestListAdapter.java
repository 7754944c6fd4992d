/*
 * Lists pre-money requests in a RecyclerView, grouping rows under a day heading. refreshDate
 * replaces or extends the held rows. It then walks every held row to derive a formatted day
 * through dealTitleTime and to flag the first row of each day. onBindViewHolder reads those flags
 * to show or hide the heading. Tapping a row opens PreMoneyRequestDetailsActivity with that row's
 * bean.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.PreMoneyRequestListBean;
import com.weltevia.driver.code.ui.function.premoney.PreMoneyRequestDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreMoneyRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PreMoneyRequestListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();

    /**
     * Maps a formatted day string to the 1-based overall position of the first row seen for that
     * day. It is rebuilt from scratch on every refreshDate.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public PreMoneyRequestListAdapter(Context context) {
        this.context = context;
    }

    /**
     * isRefresh true drops the held rows before adding; false appends the page. A null or empty
     * page counts as no rows, so refreshing with nothing clears the list.
     */
    public void refreshDate(boolean isRefresh, List<PreMoneyRequestListBean.DataDTO.RowsDTO> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) list = new ArrayList<>();

        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) mlist.clear();
        mlist.addAll(list);
        // Covers all held rows, not just the new page, so a day continuing from the previous page
        // gets no second heading. Only the first row in list order is flagged, so grouping relies
        // on rows arriving in time order. Each createTime must be non-null, with its date before
        // the first space.
        for (int i = 0; i < mlist.size(); i++) {
            //检测是否是当天第一条数据
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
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
        // Any exception, such as fewer than three dash-separated parts or a null string, lands in
        // the empty catch and the input is returned unchanged.
        try {
            if (str.contains("年")) {
                //原来就是
                return str;
            }
            // Only month and day are padded: "yyyy-3-5" splits into "yyyy", "3", "5" and becomes
            // "yyyy年03月05日".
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_money_request_list, parent, false);
        return new RvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder mholder, int index) {
        if (mholder instanceof RvViewHolder) {
            RvViewHolder holder = (RvViewHolder) mholder;
            PreMoneyRequestListBean.DataDTO.RowsDTO dataBean = mlist.get(index);
            // Both branches are needed because holders are recycled: without GONE, a reused row
            // would keep an old heading.
            if (dataBean.isFirstMonthData) {
                holder.tv_top_time.setText(dataBean.showTime);
                holder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                holder.tv_top_time.setVisibility(View.GONE);
            }

            holder.tv_request_time.setText("申请时间：" + dataBean.createTime);
            holder.tv_date.setText(dataBean.applyDate);
            holder.tv_reason.setText(dataBean.applyReason);
            // Set anew on each bind so the captured dataBean matches the row now in this recycled
            // holder. The bean travels as a Serializable extra under key "bean".
            holder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", dataBean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(context, PreMoneyRequestDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    static class RvViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_date;
        private TextView tv_request_time;
        private TextView tv_reason;


        public RvViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_reason = itemView.findViewById(R.id.tv_reason);
        }
    }
}
