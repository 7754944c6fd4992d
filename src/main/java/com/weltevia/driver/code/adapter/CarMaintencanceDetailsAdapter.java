/*
 * Lists maintenance payment records. refreshDate merges a page of rows into the list and rewrites,
 * in place, every completionTime that contains "-" into the "yyyy年MM月dd日 HH:mm" form, with
 * TimePickUtils doing the parsing. Each row shows that time, the fee text (in red once feeYuan
 * reaches 5000), and the template name or 无. Tapping a row starts CarMaintencanceDetailActivity
 * with the bean serialized under "bean" and the extra "fromPay".
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarMaintenceDetailsPayListBean;
import com.weltevia.driver.code.ui.function.carmaintenance.CarMaintencanceDetailActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarMaintencanceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarMaintenceDetailsPayListBean.DataBean.RowsBean> mlist = new ArrayList<>();
    private Context context;
    private ViewGroup.LayoutParams vp;

    public CarMaintencanceDetailsAdapter(Context context) {
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null or empty page becomes an empty list, so a refresh with no rows clears the screen. The
     * reformat loop covers every held row, including rows from earlier pages.
     */
    public void refreshDate(boolean isRefresh, List<CarMaintenceDetailsPayListBean.DataBean.RowsBean> rows) {
        if (CollectionUtils.isEmpty(rows)) {
            rows = new ArrayList<>();
        }
        if (isRefresh) {
            mlist.clear();
        }
        mlist.addAll(rows);
        for (int i = 0; i < mlist.size(); i++) {
            // This check keeps the rewrite from running twice: the formatted value contains no
            // hyphen, so rows already converted on an earlier call are skipped. A null
            // completionTime throws here.
            if (mlist.get(i).completionTime.contains("-")) {
                long longFromDate = TimePickUtils.getStringToLongDate(mlist.get(i).completionTime);
                Date date = new Date(longFromDate);
                // SimpleDateFormat uses the device's default locale and time zone, so the shown
                // hour follows the device's zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String dateStr = sdf.format(date);
                mlist.get(i).completionTime = dateStr;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Counts 0 if the list is null.
        return mlist == null ? 0 : mlist.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_car_maintenance_details, parent, false);
        return new CarMaintencanceDetailsAdapter.ItemViewHolder(v);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CarMaintenceDetailsPayListBean.DataBean.RowsBean dataBean = mlist.get(position);
        // onCreateViewHolder only creates ItemViewHolder, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof CarMaintencanceDetailsAdapter.ItemViewHolder) {
            CarMaintencanceDetailsAdapter.ItemViewHolder holder1 = (CarMaintencanceDetailsAdapter.ItemViewHolder) holder;
            // On every bind the container's layout params are replaced with the shared full-width,
            // wrap-height instance, overriding whatever the inflated layout set.
            holder1.ll_container.setLayoutParams(vp);
            holder1.tv_time.setText(dataBean.completionTime);

            holder1.tv_money.setText(dataBean.feeText);
            // The threshold is inclusive: 4999.99 shows in black and 5000.00 shows in red. Only
            // the colour depends on feeYuan; the text comes from feeText.
            holder1.tv_money.setTextColor(Color.parseColor(dataBean.feeYuan >= 5000.00 ? "#ff4c4e" : "#000000"));
            holder1.tv_content.setText(AppUtils.isEmpty(dataBean.templateName)?"无":dataBean.templateName);

            holder1.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The detail screen receives the whole row bean under "bean". The "fromPay"
                    // extra carries its own name as its value, marking where the screen was opened
                    // from.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", dataBean);
                    bundle.putString("fromPay", "fromPay");
                    intent.putExtras(bundle);
                    intent.setClass(context, CarMaintencanceDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_container;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_money;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
