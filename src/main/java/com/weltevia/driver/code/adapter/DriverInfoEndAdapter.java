/*
 * Shows a paged list of document expiry reminders with a date header above the first row of each
 * distinct date. Callers feed pages through refreshDate, which rewrites each row's reminderDate
 * into 年/月/日 form, sets isFirstMonthData on the first row of each date, and notifies the view.
 * onBindViewHolder then reads that flag to show or hide the header, and wires a tap on the row to
 * open the detail screen. The flags live on the shared row list, so they match the rows only after
 * refreshDate has run.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.DriverCardEndListBean;
import com.weltevia.driver.code.ui.function.enddate.listdetails.EndDataDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverInfoEndAdapter extends RecyclerView.Adapter<DriverInfoEndAdapter.DistenceViewHolder> {
    /**
     * Kept as an Activity because it both inflates rows and starts the detail screen.
     */
    private Activity context;
    private List<DriverCardEndListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();
    private  android.view.ViewGroup.LayoutParams layoutParams;
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public DriverInfoEndAdapter(Activity context) {
        this.context = context;
        layoutParams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    /**
     * isRefresh true replaces the current rows and false appends the page; currentPage counts from
     * 1 and only feeds the value stored in the map.
     */
    public void refreshDate(boolean isRefresh, List<DriverCardEndListBean.DataDTO.RowsDTO> list, int currentPage, int pageSize) {
        // When CollectionUtils reports the page empty, an empty list is swapped in so the rest
        // still runs, and a refresh with no data still clears the screen.
        if (CollectionUtils.isEmpty(list)) {
            list =   new ArrayList<>();
        }

        // Rebuilt on every call and refilled from the whole row list, not just the new page, so
        // flags stay consistent when pages are appended.
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            mlist.clear();
        }
        mlist.addAll(list);
        // Reformatting can repeat safely: a date that already contains 年 is returned unchanged, so
        // rows from earlier pages keep their text.
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).reminderDate= dealTitleTime(mlist.get(i).reminderDate);
            String monthKey =   mlist.get(i).reminderDate;
            // The key is the full formatted string with the day included, so a header appears once
            // per distinct date. Example: page 2, pageSize 10 and i = 3 store 14.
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
     * Turns a three-part dash-separated date into 年月日 form and zero-pads a one-digit month and
     * day, so parts 3 and 5 become 03 and 05. Parts after the third are ignored. Input with fewer
     * parts, or null, throws inside the try and comes back unchanged.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_driver_info_end, parent, false);
        return new DistenceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        DriverCardEndListBean.DataDTO.RowsDTO dataBean = mlist.get(position);
        if (dataBean.isFirstMonthData) {
            holder.tv_top_time.setText(dataBean.reminderDate);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled holder may still show the header from an
            // earlier row.
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_type.setText("证件类型：" + dataBean.credentialsTypeName);
        holder.tv_team_name.setText(dataBean.organizationName);
        holder.tv_end_time.setText(dataBean.validityEnd);
        holder.tv_driver_name.setText("");
        // Both name and mobile must be present, or the row shows 无. The mobile passes through
        // AppUtils.dealMobileHide before display.
        if (!AppUtils.isEmpty(dataBean.driverName) && !AppUtils.isEmpty(dataBean.driverMobile)){
            holder.tv_driver_name.setText(dataBean.driverName + "("+ AppUtils.dealMobileHide(dataBean.driverMobile)+")");
        }else {
            holder.tv_driver_name.setText("无");
        }
        // Set on every bind so a recycled row acts on the item now bound to it, passing false with
        // the reminder and credential ids.
        holder.rl_address_body.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                  EndDataDetailsActivity.startAct(context,false,dataBean.reminderId, dataBean.credentialsId );
            }
        });

    }

    static
    class DistenceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rl_address_body;
        private TextView tv_type;
        private TextView tv_team_name;
        private TextView tv_top_time;
        private TextView tv_end_time;
        private TextView tv_driver_name;
        private LinearLayout ll_container;
        public DistenceViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_driver_name = itemView.findViewById(R.id.tv_driver_name);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            rl_address_body = itemView.findViewById(R.id.rl_address_body);
        }


    }
}
