/*
 * RecyclerView adapter that lists leave requests under per-day headings. refreshDate replaces or
 * appends a page, then rescans all rows. It derives each row's showTime from the date part of
 * applyTime and flags the first row of each distinct day. Binding shows the heading only on
 * flagged rows and fills the leave type, start and end times and duration in hours. The status
 * view is always hidden. Tapping a row starts AskLeavlDetailsActivity with the row bean as a
 * Serializable extra under "bean".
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
import com.weltevia.driver.code.bean.AskLeavlListBean;
import com.weltevia.driver.code.ui.function.askleave.AskLeavlDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AskLeavlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AskLeavlListBean.DataBean.RowsBean> mlist = new ArrayList<>();
    /**
     * Keyed by the formatted day string and rebuilt on each refresh; in the shown code only its
     * keys are read, to pick the first row of each day.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    private ViewGroup.LayoutParams vp;

    public AskLeavlListAdapter(Context context) {
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * isRefresh true replaces the rows and false appends them. Heading flags are recomputed across
     * the whole combined list, so a day spanning two pages gets one heading.
     */
    public void refreshDate(boolean isRefresh, List<AskLeavlListBean.DataBean.RowsBean> list, int pageNum, int pageSize) {
        // A null or empty page is treated as no rows, so a refresh with no data clears the list
        // and redraws.
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        // Reset because the loop below re-examines rows added by earlier calls, not only the new
        // page.
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) mlist.clear();
        mlist.addAll(list);
        for (int i = 0; i < mlist.size(); i++) {
            // applyTime itself is left untouched, so reprocessing old rows gives the same showTime
            // each time. "yyyy-3-9 hh:mm" becomes "yyyy年03月09日".
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).applyTime.split(" ")[0]);
            String dayKey = mlist.get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(dayKey)) {
                // A 1-based number from page arguments and loop index, for example pageNum 3,
                // pageSize 20, i 0 gives 41.
                monthFirstDayIndexMap.put(dayKey, (pageNum - 1) * pageSize + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Converts "y-M-d" to "y年MM月dd日", zero-padding one-digit month and day. Text already holding 年
     * is returned as is, and text with fewer than three dash parts throws inside the try and comes
     * back unchanged.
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
        // Guards against a null list, although the field starts as an empty list and is only
        // cleared or added to.
        return mlist == null ? 0 : mlist.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_askleavl_list,parent,false) ;
        return new  RvViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        AskLeavlListBean.DataBean.RowsBean dataBean = mlist.get(position);
        if (holder1 instanceof RvViewHolder) {

            // Recycled holders may carry a visible heading from another row, so non-first rows
            // hide it explicitly.
            if (dataBean.isFirstMonthData==true){
                ((RvViewHolder) holder1).tv_top_time.setText(dataBean.showTime);
                ((RvViewHolder) holder1).tv_top_time.setVisibility(View.VISIBLE);
            }else{
                ((RvViewHolder) holder1).tv_top_time.setVisibility(View.GONE);
            }

            ((RvViewHolder) holder1).tv_state.setVisibility(View.GONE);
            ((RvViewHolder) holder1).tv_type.setText("请假类型："+dataBean.typeName);
            ((RvViewHolder) holder1).tv_start_time.setText(dataBean.beginTime);
            ((RvViewHolder) holder1).tv_end_time.setText(dataBean.endTime);
            ((RvViewHolder) holder1).tv_all_time.setText(AppUtils.doubleNumDelectZero(dataBean.leaveDuration)+"小时");


            ((RvViewHolder) holder1). ll_container.setOnClickListener(new DoubleClickListener() {
                // Passes the row bean captured at bind time, so the details screen opens for the
                // row that was tapped.
                @Override
                public void clickListener() {
                    Bundle  bundle = new Bundle(  );
                    bundle.putSerializable("bean",dataBean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(context, AskLeavlDetailsActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }
    /**
     * Caches the row's views at creation so each bind only sets text, visibility and the click
     * listener.
     */
    static class RvViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_container;
        private TextView tv_start_time;
        private TextView tv_top_time;
        private TextView tv_state;
        private TextView tv_type;
        private TextView tv_end_time;
        private TextView tv_all_time;

        public RvViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            tv_all_time = itemView.findViewById(R.id.tv_all_time);
        }
    }

}
