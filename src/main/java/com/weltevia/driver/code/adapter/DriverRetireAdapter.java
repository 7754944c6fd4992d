/*
 * Shows a paged list of retirement reminders, grouped under a date header that appears above the
 * first row of each distinct date. refreshDate rewrites every row's remindDate into 年/月/日 form,
 * flags the first row of each date and notifies the view. onBindViewHolder shows the header only
 * on flagged rows and fills in the retirement date, organization and contact. Rows have no click
 * handling. The flags stay correct only if refreshDate runs after each change to the row list.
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
import com.weltevia.driver.code.bean.DriverRetireListBean;
import com.weltevia.driver.code.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverRetireAdapter extends RecyclerView.Adapter<DriverRetireAdapter.DistenceViewHolder> {
    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private List<DriverRetireListBean.DataBean.RowsBean> mlist =   new ArrayList<>();
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public DriverRetireAdapter(Context context) {
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }




    /**
     * isRefresh true replaces the current rows and false appends the page; currentPage counts from
     * 1.
     */
    public void refreshDate(boolean isRefresh, List<DriverRetireListBean.DataBean.RowsBean> list, int currentPage, int pageSize) {
        // An input that CollectionUtils reports empty becomes an empty list, so a refresh with no
        // data still clears the rows and notifies.
        if (CollectionUtils.isEmpty(list)) {
            list =   new ArrayList<>();
        }

        // Recreated on each call and filled from the full row list, so earlier pages are regrouped
        // together with the new one.
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            mlist.clear();
        }
        mlist.addAll(list);
        for (int i = 0; i < mlist.size(); i++) {
            // Rows already formatted contain 年 and pass through unchanged, so repeating this over
            // old pages is harmless.
            mlist.get(i).remindDate= dealTitleTime(mlist.get(i).remindDate);
            String monthKey = mlist.get(i).remindDate;
            // Rows whose formatted strings are equal share one header. Example: page 3, pageSize
            // 20 and i = 0 store 41.
            if (!monthFirstDayIndexMap.containsKey(monthKey)) {
                // 记录每个月的第一条数据的索引
                monthFirstDayIndexMap.put(monthKey, ((currentPage - 1) * pageSize) + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Zero-pads a one-digit month and day from three dash-separated parts into 年月日 form, so parts
     * 7 and 9 become 07 and 09. Input with too few parts, or null, is caught and returned as
     * given.
     */
    private String dealTitleTime(String time) {
        try {
            if (time.contains("年")) {
                return time;
            }

            String[] times = time.split("-");
            String str1 = times[1];
            if (str1.length() == 1) {
                str1 = "0" + str1;
            }
            String str2 = times[2];
            if (str2.length() == 1) {
                str2 = "0" + str2;
            }
            time = times[0] + "年" + str1 + "月" + str2 + "日";
        } catch (Exception e) {
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_driver_retire, parent, false);
        return new DistenceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        DriverRetireListBean.DataBean.RowsBean bean = mlist.get(position);
        if (bean.isFirstMonthData) {
            holder.tv_top_time.setText(bean.remindDate);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled holder does not keep a header from an earlier row.
            holder.tv_top_time.setVisibility(View.GONE);
        }
        // endDate is shown as received; only remindDate is reformatted.
        holder.tv_time.setText( "退休时间：" + bean.endDate );
        holder.tv_business.setText(bean.organizationName);
        // The mobile is shown in full inside parentheses, followed by a trailing space.
        holder.tv_line_people.setText(bean.name+ "(" + bean.mobile + ") ");

    }


    static
    class DistenceViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_top_time;
        private TextView tv_business;
        private LinearLayout ll_container;
        private TextView tv_line_people;

        public DistenceViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_business = itemView.findViewById(R.id.tv_business);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_line_people = itemView.findViewById(R.id.tv_line_people);
        }

    }
 }
