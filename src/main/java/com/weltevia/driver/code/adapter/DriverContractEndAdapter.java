/*
 * Shows contract-expiry reminders grouped under a date header. refreshDate adds or replaces rows,
 * rewrites each remindDate as "yyyy年MM月dd日", and flags the first row of each distinct date.
 * Binding shows the header text only on flagged rows, so refreshDate must run before rows are
 * shown. ClickCallback and vp are stored but not read by the code here.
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
import com.weltevia.driver.code.bean.DriverContractEndListBean;
import com.weltevia.driver.code.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverContractEndAdapter extends RecyclerView.Adapter<DriverContractEndAdapter.DistenceViewHolder>{

    private Context context;
    private ViewGroup.LayoutParams vp ;
    /**
     * Maps each formatted remindDate to a one-based position of its first row; only whether a key
     * is present decides the header.
     */
    private HashMap<String,Integer> monthFirstDayIndexMap = new HashMap<>();
    private List<DriverContractEndListBean.DataBean.RowsBean> mlist = new ArrayList<>();


    public DriverContractEndAdapter(Context context){
        this.context = context;
        vp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void refreshDate(boolean isRefresh, List<DriverContractEndListBean.DataBean.RowsBean> mlist, int pageNum,int pageSize) {
        // A null or empty page becomes an empty list, so the rows already held are still
        // reprocessed.
        if (CollectionUtils.isEmpty(mlist)) {
            mlist = new ArrayList<>();
        }
        // The map is rebuilt and the loop covers every row, so headers stay correct when pages are
        // appended.
        this.monthFirstDayIndexMap = new HashMap<>();
        if(isRefresh){
            this.mlist.clear();
        }
        this.mlist.addAll(mlist);
        for (int i = 0; i < this.mlist.size(); i++) {
            // Dates are rewritten in place. Rows converted on an earlier call pass through
            // unchanged because dealTitleTime returns text containing "年" as is.
            this.mlist.get(i).remindDate = dealTitleTime(this.mlist.get(i).remindDate);
            String msgTime = this.mlist.get(i).remindDate;

            if(!monthFirstDayIndexMap.containsKey(msgTime)){//首次存在
                // Example: pageNum 3, pageSize 20 and i 0 give 0 + 40 + 1 = 41.
                monthFirstDayIndexMap.put(msgTime,i + ((pageNum-1)*pageSize) + 1);
                this.mlist.get(i).isFirstMonthData = true;
            }else{
                this.mlist.get(i).isFirstMonthData = false;
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_driver_contract_end,parent,false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        DriverContractEndListBean.DataBean.RowsBean bean = mlist.get(position);
        // Both branches set visibility because a recycled holder may still show an earlier row's
        // header.
        if (bean.isFirstMonthData) {
            holder.tv_top_time.setText(bean.remindDate);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        }else{
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_time.setText("合同到期时间："+bean.endDate);
        holder.tv_business.setText(bean.organizationName);
        holder.tv_line_people.setText(bean.name + "(" + bean.mobile + ") ");
    }

    // 2023-5-6 转为 2023年05月06日，已转换过的原样返回
    private String dealTitleTime(String srcTitleTime){
        try {
            // Text containing "年" has already been converted.
            if(srcTitleTime.contains("年")){
                return srcTitleTime;
            }
            // Example: "2023-5-6" splits into "2023", "5" and "6". Single-digit parts get a
            // leading zero, giving "2023年05月06日".
            String[] split = srcTitleTime.split("-");
            String month = split[1];
            if(month.length() == 1){
                month = "0" + month ;
            }
            String day = split[2];
            if(day.length() == 1){
                day = "0" + day ;
            }

            return split[0] + "年" + month + "月" + day + "日";
        }catch (Exception e){
        }
        // A null value or one with fewer than three dash parts throws inside the try, and the
        // input is returned unchanged.
        return srcTitleTime;
    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_time;
        private TextView tv_top_time;
        private TextView tv_business;
        private TextView tv_line_people;
        private LinearLayout ll_container ;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_business = itemView.findViewById(R.id.tv_business);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_line_people = itemView.findViewById(R.id.tv_line_people);
        }
    }


    public interface ClickCallback {
        void clickItem(DriverContractEndListBean.DataBean.RowsBean result);
    }






}
