/*
 * Lists purchase submissions in a RecyclerView, placing a day heading above the first row of each
 * day. refreshDate replaces or appends a page, then derives a formatted day from the date part of
 * createTime for every held row. It also flags first rows, which onBindViewHolder turns into a
 * visible or hidden heading. Each row shows submit time, status, item name and total amount. A tap
 * opens PurchasePayDetailsActivity for that row's process instance and purchase apply id.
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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.PurchaseBuyListApi;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseSubmitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PurchaseBuyListApi.PurchaseBuyListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();

    /**
     * Formatted day mapped to the 1-based overall position of its first row. The map is replaced
     * on every refreshDate, so entries from earlier loads never remain.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public PurchaseSubmitListAdapter(Context context) {
        this.context = context;
    }

    /**
     * isRefresh chooses between replacing and appending the held rows. A null or empty page
     * becomes an empty list before use, so only the recompute and rebind run.
     */
    public void refreshDate(boolean isRefresh, List<PurchaseBuyListApi.PurchaseBuyListBean.DataDTO.RowsDTO> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) list = new ArrayList<>();

        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) mlist.clear();
        mlist.addAll(list);
        // Recomputes flags for every held row, so headings stay consistent after appending a page.
        // A day reappearing later in the list gets no heading there, and createTime must be
        // non-null.
        for (int i = 0; i < mlist.size(); i++) {
            //检测是否是当天第一条数据
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            String currentMonth = mlist.get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(currentMonth)) {
                //当天还没有记录, 这就是第一条数据, 记录保存
                monthFirstDayIndexMap.put(currentMonth, (pageNum - 1) * pageSize + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }


    //将yyyy-M-d => yyyy年MM月dd日
    private String dealTitleTime(String str) {
        // Input already containing 年 is returned untouched. Malformed or null input throws inside
        // the try, is swallowed, and is returned as given.
        try {
            if (str.contains("年")) {
                //原来就是
                return str;
            }
            // Pads single-digit month and day: "yyyy-9-1" becomes "yyyy年09月01日".
            String[] items = str.split("-");
            String month = items[1];
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = items[2];
            if (day.length() == 1) {
                day = "0" + day;
            }
            str = items[0] + "年" + month + "月" + day + "日";
        } catch (Exception e) {

        }
        return str;
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_submit_list, parent, false);
        return new RvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder mholder, int index) {
        PurchaseBuyListApi.PurchaseBuyListBean.DataDTO.RowsDTO dataBean = mlist.get(index);
        if (mholder instanceof RvViewHolder) {
            RvViewHolder holder = (RvViewHolder) mholder;


            // Both visibility branches are set because a recycled holder keeps whatever state its
            // previous row left.
            if (dataBean.isFirstMonthData) {
                holder.tv_top_time.setText(dataBean.showTime);
                holder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                holder.tv_top_time.setVisibility(View.GONE);
            }

            // When AppUtils.isEmpty reports the submit time empty, the label is followed by an
            // empty string instead of the raw value.
            String submitTime = dataBean.submitTime;
            holder.tv_request_time.setText("申请时间：" + (AppUtils.isEmpty(submitTime) ? "" : submitTime));
            //状态
            holder.tv_state.setText(dataBean.statusDesc);
            //事由
            holder.tv_thing.setText(dataBean.itemName);
            //总金额
            String totalMoney = (!AppUtils.isEmpty(dataBean.detailAssessedTotalPriceTaxStr) ? (dataBean.detailAssessedTotalPriceTaxStr + "元") : "无");
            // When detailAssessedTotalPriceTaxStr is non-empty it gets 元 appended, so "120.50"
            // shows as "120.50元"; otherwise the row shows 无.
            holder.tv_all_money.setText(totalMoney);
            // Replaced on every bind so the click opens this holder's current row. Both boolean
            // arguments to startAct are passed as false.
            holder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    PurchasePayDetailsActivity.startAct(context, dataBean.processInstanceId, dataBean.purchaseApplyId, false,false);
                }
            });
        }
    }

    static class RvViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;

        private TextView tv_top_time;
        //订单类型
        private TextView tv_type;
        //状态
        private TextView tv_state;
        //申请时间
        private TextView tv_request_time;
        //事由
        private TextView tv_thing;
        //总金额
        private TextView tv_all_money;


        public RvViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);


            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            //订单类型
            tv_type = itemView.findViewById(R.id.tv_type);
            //状态
            tv_state = itemView.findViewById(R.id.tv_state);
            //申请时间
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            //事由
            tv_thing = itemView.findViewById(R.id.tv_thing);
            //总金额
            tv_all_money = itemView.findViewById(R.id.tv_all_money);
        }
    }
}
