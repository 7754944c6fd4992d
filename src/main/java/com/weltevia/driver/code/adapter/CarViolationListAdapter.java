/*
 * Shows a paged list of vehicle violation records, with a date header on the first record of each
 * day, and opens the violation detail screen on tap. refreshDate replaces or appends the held
 * records, then for each of them derives a year-month-day title from createTime into createDate
 * and flags the first record per title. onBindViewHolder shows the header only on flagged records
 * and fills the violation time, driver, plate and location.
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
import com.weltevia.driver.code.bean.CarViolationUpListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.violation.CarViolationDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarViolationListAdapter extends RecyclerView.Adapter<CarViolationListAdapter.DistenceViewHolder> {

    private Context context;
    private List<CarViolationUpListBean.DataBean.RowsBean> mlist = new ArrayList();
    /**
     * Maps each day title to its 1-based overall position, e.g. i 0 on page 3 with page size 20
     * maps to 41; rebuilt on every refresh.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    /**
     * Full-width, wrap-height params built once in the constructor.
     */
    private ViewGroup.LayoutParams vp;
    public CarViolationListAdapter(Context mcontext) {
        this.context = mcontext;
        this.vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * isdeleteData true replaces the held records, false appends the page; null or empty input
     * adds nothing but still redraws.
     */
    public void refreshDate(boolean isdeleteData, List<CarViolationUpListBean.DataBean.RowsBean> list, int currentpage, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isdeleteData) {
            mlist.clear();
        }
        mlist.addAll(list);
        // Walks all held records, not only the new page, so flags are recomputed across pages;
        // only the first record with a title is flagged, so one day's records must be adjacent to
        // share a header.
        for (int i = 0; i < mlist.size(); i++) {
            CarViolationUpListBean.DataBean.RowsBean bean = mlist.get(i);
            // createTime keeps its raw value and the title goes into createDate, so each pass
            // starts from the same text.
            String timer = bean.createTime.split(" ")[0];
            bean.createDate = dealTitleTime(timer);
            String key = bean.createDate;
            if (!monthFirstDayIndexMap.containsKey(key)) {
                monthFirstDayIndexMap.put(key, (currentpage - 1) * pageSize + i + 1);
                bean.isFirstMonthData = true;
            } else {
                bean.isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * yyyy-MM-dd 转成 yyyy年MM月dd日
     */
    private String dealTitleTime(String time) {
        String retimer = time;
        try {
            // Text already in title form is returned unchanged; a missing "-" part throws inside
            // the try and returns the input as is, and a one-digit month or day is padded, "7"
            // becoming "07".
            if (retimer.contains("年")){
                return retimer;
            }
            String[] timearry = retimer.split("-");
            String month = timearry[1];
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = timearry[2];
            if (day.length() == 1) {
                day = "0" + day;
            }
            retimer = timearry[0] + "年" + month + "月" + day + "日";
        } catch (Exception ex) {

        }
        return retimer;
    }

    private ClickCallback clickCallback;

    public interface ClickCallback {
        void clickItem(CarViolationUpListBean.DataBean.RowsBean rowsBean);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_violation_data, parent, false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        final CarViolationUpListBean.DataBean.RowsBean dataBean = mlist.get(position);
        if (dataBean.isFirstMonthData) {
            holder.tv_top_time.setText(dataBean.createDate);
            holder.tv_top_time.setText(dataBean.createDate);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_time.setText("违章时间："+dataBean.violationDate);
        holder.tv_name.setText(dataBean.driverName);
        holder.tv_carnum.setText(dataBean.carNo);
        // showNullContent is applied only to the location; the other fields are set as given.
        holder.tv_address_name.setText(AppUtils.showNullContent(dataBean.violationLocation));
        holder.ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The record goes to CarViolationDetailsActivity as a Serializable extra under
                // "bean", the key that screen must read; no new-task flag is set, so context
                // should be an Activity.
                bundle.putSerializable("bean", dataBean);
                intent.putExtras(bundle);
                intent.setClass(context, CarViolationDetailsActivity.class);
                context.startActivity(intent);
            }
        });
    }



    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_name;
        private TextView tv_carnum;
        private TextView tv_top_time;
        private TextView tv_address_name;
        private LinearLayout ll_container;

        public DistenceViewHolder(View itemView) {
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
