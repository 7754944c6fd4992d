/*
 * Shows mileage records with time, car, driver and mileage, plus a badge on rows created today.
 * refreshData replaces or appends a page and redraws. A tap on a row passes the record and its
 * today flag to ClickCallback, and does nothing if no callback is set.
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
import com.weltevia.driver.code.bean.DistenceUpListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.ArrayList;
import java.util.List;

public class DistenceListAdapter extends RecyclerView.Adapter<DistenceListAdapter.DistenceViewHolder>{

    private Context context;
    /**
     * Starts empty and only grows through refreshData; binding reads it by position.
     */
    private List<DistenceUpListBean.DataBean.RowsBean> date = new ArrayList<>();


    public DistenceListAdapter(Context context){
        this.context = context;
    }

    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own params are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_distence_list,parent,false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        DistenceUpListBean.DataBean.RowsBean bean = date.get(position);
        holder.tv_time.setText(bean.updateTime);
        holder.tv_car.setText(bean.carNo);
        // The driver line is the name followed by the mobile number after AppUtils.dealMobileHide,
        // in full-width parentheses.
        holder.tv_driver.setText(bean.driverName + "（" + AppUtils.dealMobileHide(bean.mobile) + "）");
        holder.tv_num.setText(bean.mileage);

        // A row counts as today's when its createTime contains the string from
        // TimePickUtils.getTimeToday_(). That one flag drives both the badge and the callback
        // argument.
        boolean today = bean.createTime.contains(TimePickUtils.getTimeToday_());
        holder.tv_today.setVisibility(today ? View.VISIBLE : View.GONE);


        // The listener captures this bind's bean and today flag.
        holder.ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickItem(bean,today);
                }
            }
        });
    }

    public void refreshData(List<DistenceUpListBean.DataBean.RowsBean> mlist,boolean isRefresh){
        if(date == null){
            date = new ArrayList<>();
        }
        if(isRefresh){
            date.clear();
        }
        // mlist must not be null, since addAll would throw. isRefresh true replaces the rows;
        // false appends the page.
        date.addAll(mlist);
        this.notifyDataSetChanged();
    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_time;
        private TextView tv_car;
        private TextView tv_driver;
        private TextView tv_num;
        private TextView tv_today;
        private LinearLayout ll_container ;
        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_car = itemView.findViewById(R.id.tv_car);
            tv_driver = itemView.findViewById(R.id.tv_driver);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_today = itemView.findViewById(R.id.tv_today);
            ll_container = itemView.findViewById(R.id.ll_container);
        }
    }


    public interface ClickCallback {
        /**
         * today repeats the flag computed at bind time, so the receiver need not compare dates
         * again.
         */
        void clickItem(DistenceUpListBean.DataBean.RowsBean result, boolean today);
    }






}
