/*
 * Shows a paged list of uploaded site records with a date header above the first record of each
 * day, and opens a detail screen when a row is tapped. refreshDate replaces or appends the held
 * records, then walks all of them, overwrites each createTime with a year-month-day title and
 * flags the first record carrying each title, then asks RecyclerView to redraw. onBindViewHolder
 * reads those flags to show or hide the header and fills the row, summing passenger counts over
 * the record's sites.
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
import com.weltevia.driver.code.bean.UpSiteDataListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.upsitedata.UpSiteDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarSiteUpDataListAdapter  extends RecyclerView.Adapter<CarSiteUpDataListAdapter.DistenceViewHolder> {

    /**
     * Used both to inflate rows and to start the detail activity; no new-task flag is added to
     * that intent, so this should be an Activity context.
     */
    private Context context;
    private List<UpSiteDataListBean.DataBean.RowsBean> mlist = new ArrayList();
    /**
     * Maps each day title to a 1-based overall position, e.g. a title first seen at i 0 on page 2
     * with page size 10 maps to 11; rebuilt from scratch on every refresh.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public CarSiteUpDataListAdapter(Context mcontext) {
        this.context = mcontext;
    }

    /**
     * isdeleteData true replaces the held records, false appends the page; a null or empty list
     * adds nothing but still clears when asked and still redraws.
     */
    public void refreshDate(boolean isdeleteData, List<UpSiteDataListBean.DataBean.RowsBean> list, int currentpage, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isdeleteData) {
            mlist.clear();
        }
        mlist.addAll(list);
        // Walks every held record, not only the new page, so flags are recomputed across page
        // boundaries. Records converted on an earlier pass keep their title, because dealTitleTime
        // finds no "-" parts to split and returns it unchanged.
        for (int i = 0; i < mlist.size(); i++) {
            UpSiteDataListBean.DataBean.RowsBean bean = mlist.get(i);
            // Keeps the text before the first space. createTime is then replaced by the title, so
            // the detail screen receives the title rather than the raw time.
            String timer = bean.createTime.split(" ")[0];
            bean.createTime = dealTitleTime(timer);
            String key = bean.createTime;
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
        // Any parse failure, such as fewer than three "-" parts, falls into the catch and returns
        // the input as is; a one-digit month or day is padded, so "3" becomes "03".
        String retimer = time;
        try {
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

    public interface ClickCallback {
        void clickItem(UpSiteDataListBean.DataBean.RowsBean rowsBean);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_site_up_list, parent, false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        // This holder is never put back in the pool, so RecyclerView creates new holders instead
        // of reusing it.
        holder.setIsRecyclable(false);
        final UpSiteDataListBean.DataBean.RowsBean dataBean = mlist.get(position);

        // Only the first record with a given title is flagged, so records of one day must be
        // adjacent to share one header.
        if (dataBean.isFirstMonthData) {
            holder.tv_top_time.setText(dataBean.createTime);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_date.setText("发班日期："+dataBean.startDate);
        holder.tv_time.setText(AppUtils.isEmpty(dataBean.startTime) ? "" : dataBean.startTime);
        holder.tv_line_name.setText(AppUtils.isEmpty(dataBean.lineName) ? "无" : dataBean.lineName);
        // Shows 0 when the record has no sites; otherwise non-empty counts are added, so "2", ""
        // and "3" give 5. A non-numeric count makes Integer.parseInt throw.
        holder.tv_people_num.setText("0");
        if (dataBean.sites!=null&&dataBean.sites.size()>0){
            int width=0;
            for (int i=0;i<dataBean.sites.size();i++){
                if (!AppUtils.isEmpty(dataBean.sites.get(i).passengerNum)){
                    width+=Integer.parseInt(dataBean.sites.get(i).passengerNum);
                }

            }
            holder.tv_people_num.setText(String.valueOf(width));
        }
        holder.ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole record goes to UpSiteDetailsActivity as a Serializable extra under
                // "bean", the key that screen must read.
                bundle.putSerializable("bean", dataBean);
                intent.putExtras(bundle);
                intent.setClass(context, UpSiteDetailsActivity.class);
                context.startActivity(intent);
            }
        });
    }



    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date;
        private TextView tv_time;
        private TextView tv_line_name;
        private TextView tv_top_time;
        private TextView tv_people_num;
        private LinearLayout ll_container;

        public DistenceViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_line_name = itemView.findViewById(R.id.tv_line_name);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_people_num = itemView.findViewById(R.id.tv_people_num);
        }

    }

}
