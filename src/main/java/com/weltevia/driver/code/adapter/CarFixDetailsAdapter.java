/*
 * Lists repair payment rows with time, repair name and cost. refreshDate appends or replaces rows,
 * then rewrites each hyphenated updateTime once into a 年月日 HH:mm form, so binding only displays
 * the stored text. Costs of 5000 or more are coloured red. Tapping a row opens
 * CarFixDetailsActivity with the row bean and a fromPay marker.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarFixPayListBean;
import com.weltevia.driver.code.ui.function.carfix.CarFixDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarFixDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarFixPayListBean.DataBean.RowsBean> mlist = new ArrayList<>();
    /**
     * One full-width, WRAP_CONTENT LayoutParams object shared by every row container.
     */
    private ViewGroup.LayoutParams vp;

    private Context context;

    public CarFixDetailsAdapter(Context context) {
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void refreshDate(boolean isRefresh, List<CarFixPayListBean.DataBean.RowsBean> dataBean) {
        // A null or empty page is treated as an empty list, so the clear and redraw still happen.
        if (CollectionUtils.isEmpty(dataBean)) {
            dataBean = new ArrayList<>();
        }
        if (isRefresh) {
            mlist.clear();
        }
        mlist.addAll(dataBean);

        // Reformats the whole list, not only the new page. A time is converted only while it still
        // contains a hyphen. The output pattern has no hyphen, so rows converted on an earlier
        // call are skipped rather than parsed again. The bean field is overwritten in place, so
        // the caller's objects change too.
        for(int i =0; i < mlist.size(); i++){
            if(mlist.get(i).updateTime.contains("-")){
                long time = TimePickUtils.getStringToLongDateHms(mlist.get(i).updateTime);
                Date date = new Date(time);
                // SimpleDateFormat here uses the device's default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                mlist.get(i).updateTime = format.format(date);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_carfix_details, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarFixPayListBean.DataBean.RowsBean dataBean = mlist.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.ll_container.setLayoutParams(vp);
            holder1.tv_time.setText(dataBean.updateTime);
            holder1.tv_money.setText(dataBean.repairCostText);

            // The threshold compares the numeric repairCost, while the text shown comes from
            // repairCostText. A cost of exactly 5000 is highlighted.
            if(dataBean.repairCost >= 5000){
                holder1.tv_money.setTextColor(Color.parseColor("#ff4c4e"));
            }else {
                holder1.tv_money.setTextColor(Color.parseColor("#000000"));
            }

            holder1.tv_content.setText(AppUtils.isEmpty(dataBean.repairName)?"无":dataBean.repairName);
            holder1.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The target screen receives the string fromPay under that same key, alongside
                    // the serialized row bean under "bean".
                    bundle.putString("fromPay","fromPay");
                    bundle.putSerializable("bean",dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(context,CarFixDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_time, tv_content, tv_money;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
