/*
 * Shows expiring service contracts in a paged list, with a heading above the first row of each
 * distinct reminder date. refreshDate merges a page, rewrites every row's remindDate into a padded
 * 年/月/日 form and flags the first row of each value. onBindViewHolder reads those flags and fills
 * the contract, company and contact fields.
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
import com.weltevia.driver.code.bean.ServiceEndListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEndAdapter extends RecyclerView.Adapter<ServiceEndAdapter.DistenceViewHolder> {

    private Context context;
    private ViewGroup.LayoutParams vp;
    private List<ServiceEndListBean.DataBean.RowsBean> mlist = new ArrayList<>();

    public ServiceEndAdapter(Context context) {
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_service_end, parent, false);
        return new DistenceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        ServiceEndListBean.DataBean.RowsBean rowsBean = mlist.get(position);
        if (rowsBean.isFirstMonthData) {
            holder.tv_top_time.setText(rowsBean.remindDate);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_time.setText("合同到期时间："+rowsBean.endDate);
        holder.tv_business.setText(rowsBean.enterpriseName);
        holder.tv_code.setText(rowsBean.contractNo);
        // The contact shows 无 unless a name is present. A name and a mobile give name(mobile), and
        // a name alone gives just the name. A mobile without a name still shows 无.
        holder.tv_line_people.setText("无");
        if (!AppUtils.isEmpty(rowsBean.contactName)&&!AppUtils.isEmpty(rowsBean.contactMobile)){
            holder.tv_line_people.setText(rowsBean.contactName+"("+rowsBean.contactMobile+")");
        }else if (!AppUtils.isEmpty(rowsBean.contactName)&&AppUtils.isEmpty(rowsBean.contactMobile)){
            holder.tv_line_people.setText((rowsBean.contactName));
        }
    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_code;
        private TextView tv_top_time;
        private TextView tv_business;
        private LinearLayout ll_container;
        private TextView tv_line_people;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_business = itemView.findViewById(R.id.tv_business);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_line_people = itemView.findViewById(R.id.tv_line_people);
        }
    }

    /**
     * A null or empty page becomes an empty list, so a refresh still clears old rows. The map is
     * rebuilt and the whole list scanned again on each call, because headings depend on all
     * earlier rows.
     */
    public void refreshDate(boolean isRefresh, List<ServiceEndListBean.DataBean.RowsBean> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            mlist.clear();
        }
        this.mlist.addAll(list);
        for (int i = 0; i < mlist.size(); i++) {
            // remindDate is overwritten in place. Rows from earlier pages therefore reach
            // dealTitleTime already converted, and its 年 check leaves them unchanged.
            mlist.get(i).remindDate = dealTitleTime(mlist.get(i).remindDate);
            String date = mlist.get(i).remindDate;
            // The first row carrying each distinct remindDate string gets the heading. Later rows
            // with the same string do not.
            if (!monthFirstDayIndexMap.containsKey(date)) {
                monthFirstDayIndexMap.put(date, (pageNum - 1) * pageSize + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    /**
     * Splits on '-' and zero-pads one-digit month and day parts, so the parts a, 3 and 7 become
     * a年03月07日. Strings containing 年 are returned unchanged. Any exception, such as fewer than
     * three parts, returns the input as given.
     */
    private String dealTitleTime(String time) {
        try {
            if (time.contains("年")) {
                return time;
            }
            String[] split = time.split("-");
            String monthTemp = split[1];
            if (monthTemp.length() == 1) {
                monthTemp = "0" + monthTemp;
            }
            String dayTemp = split[2];
            if (dayTemp.length() == 1) {
                dayTemp = "0" + dayTemp;
            }
            time = split[0] + "年" + monthTemp + "月" + dayTemp + "日";
        } catch (Exception e) {
        }
        return time;
    }
}
