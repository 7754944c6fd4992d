/*
 * RecyclerView adapter that lists accident records and groups them under per-day headings.
 * refreshDate either replaces or appends a page of rows. It then rescans the whole list, rewrites
 * each row's createTime into a padded 年/月/日 heading and flags the first row of each distinct day.
 * onBindViewHolder shows the heading only on flagged rows and fills driver, car and location text.
 * Tapping a row starts AccidentDetailsActivity with that row's bean as a Serializable extra under
 * "bean".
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
import com.weltevia.driver.code.bean.AccidentUpListBean;
import com.weltevia.driver.code.ui.function.accident.AccidentDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccidentListAdapter extends RecyclerView.Adapter<AccidentListAdapter.DistenceViewHolder> {

    private Context context;
    private List<AccidentUpListBean.DataBean.RowsBean> mlist = new ArrayList<>();
    /**
     * Keyed by the formatted day string, not by month, and rebuilt on every refreshDate call; in
     * the shown code only its keys are read, to decide which row is first for a day.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public AccidentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * isRefresh true drops the old rows before adding the page; false appends. The heading flags
     * are recomputed over the combined list, so a day split across two pages keeps a single
     * heading.
     */
    public void refreshDate(boolean isRefresh, List<AccidentUpListBean.DataBean.RowsBean> list, int pageNum, int pageSize) {
        // A null or empty page becomes an empty list, so a refresh with no data still clears the
        // rows and redraws.
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        // Must start empty on each call because the loop below revisits every row, including rows
        // already processed by earlier calls.
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) mlist.clear();
        mlist.addAll(list);
        for (int i = 0; i < mlist.size(); i++) {
            // Only the part before the first space is reformatted, so a value like "yyyy-5-1
            // hh:mm:ss" becomes "yyyy年05月01日". On later calls the stored value has no space and
            // already contains 年, so it passes through unchanged.
            mlist.get(i).createTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            String dayKey = mlist.get(i).createTime;
            if (!monthFirstDayIndexMap.containsKey(dayKey)) {
                // Stores a 1-based number from the page arguments and the loop index, for example
                // pageNum 2, pageSize 10, i 3 gives 14.
                monthFirstDayIndexMap.put(dayKey, (pageNum - 1) * pageSize + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Turns "y-M-d" into "y年MM月dd日", padding one-digit month and day with a leading zero. Input
     * that already contains 年 is returned as is, which keeps repeated passes from changing it.
     * Input with fewer than three dash-separated parts throws inside the try and is returned
     * unchanged.
     */
    private String dealTitleTime(String time) {
        try {
            if (time.contains("年")) return time;
            String[] times = time.split("-");
            String month = times[1];
            if (month.length() == 1) month = "0" + month;
            String day = times[2];
            if (day.length() == 1) day = "0" + day;
            time = times[0] + "年" + month + "月" + day + "日";
        } catch (Exception e) {

        }
        return time;
    }


    @Override
    public int getItemCount() {
        return mlist.size();
    }


    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_accident_data,parent,false) ;
        return new  DistenceViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        AccidentUpListBean.DataBean.RowsBean bean = mlist.get(position);
        // Holders are reused, so the heading must be explicitly hidden on non-first rows or a
        // recycled view would keep an old heading.
        if (bean.isFirstMonthData==true){
            holder.tv_top_time.setText(bean.createTime);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        }else{
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_time.setText("事故发生时间："+bean.accidentDate);
        holder.tv_name.setText(bean.driverName);
        holder.tv_carnum.setText(bean.carNo);

        holder.tv_address_name.setText(AppUtils.showNullContent(bean.accidentLocation));

        // The listener captures this bind's bean, so each tap opens the details of the row shown
        // at that moment.
        holder. ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                intent.putExtras(bundle);
                intent.setClass(context, AccidentDetailsActivity.class);
                context.startActivity(intent);
            }
        });

    }
    /**
     * Looks up the row's views once, when the holder is created, so binding only sets text and
     * visibility.
     */
    static class DistenceViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_time;
        private TextView tv_top_time;
        private TextView tv_name;
        private LinearLayout ll_container;
        private TextView tv_carnum;
        private TextView tv_address_name;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_address_name = itemView.findViewById(R.id.tv_address_name);
        }
    }
}
