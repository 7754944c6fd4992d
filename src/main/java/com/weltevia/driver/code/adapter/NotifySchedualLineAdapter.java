/*
 * Shows schedule-line notification rows in a paged list that supports load-more. refreshDate
 * appends each page to the adapter data. It rewrites every row's createDate from dash-separated
 * parts into a 年/月/日 string and flags the first row of each distinct date. convert then shows the
 * date header only on flagged rows. Tapping any row opens HomeActivity and posts a NotifyBusEvent
 * on the default EventBus.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.NotifyBusEvent;
import com.weltevia.driver.code.bean.NotifyTypeListBean;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotifySchedualLineAdapter extends BaseQuickAdapter<NotifyTypeListBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Used by the row click handler to start HomeActivity.
     */
    private Context context;
    /**
     * One shared params object, MATCH_PARENT wide and WRAP_CONTENT high, applied to every row's
     * ll_container in convert.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Maps each distinct createDate string to a 1-based position computed in refreshDate; it is
     * replaced with a fresh map on every refresh.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public NotifySchedualLineAdapter(Context context) {
        super(R.layout.item_notify_schedual_line);
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * isFirstCeng true replaces the data, false appends the page. A null or empty list counts as
     * an empty page, so the loop still re-derives the flags over the rows already held.
     */
    public void refreshDate(boolean isFirstCeng, List<NotifyTypeListBean.DataBean.RowsBean> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isFirstCeng) {
            getData().clear();
        }
        getData().addAll(list);
        // Walks the whole data set, not just the new page, so a date already seen on an earlier
        // page is not flagged again on a later one.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).createDate = dealTime(getData().get(i).createDate);
            String timeKey = getData().get(i).createDate;
            if (!monthFirstDayIndexMap.containsKey(timeKey)) {
                // Example: pageNum 2, pageSize 10 and i 3 store 14.
                monthFirstDayIndexMap.put(timeKey, (pageNum - 1) * pageSize + i + 1);
                getData().get(i).isFirstMonthData = true;
            } else {
                getData().get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Turns "a-b-c" into "a年b月c日", using only the first three dash parts. Input that already
     * contains 年 is returned as is, which stops the repeated pass in refreshDate from converting a
     * row twice. Null input, or fewer than three parts, throws inside the try and the input is
     * returned unchanged.
     */
    private String dealTime(String createTime) {
        {
            try {
                if (createTime.contains("年")) {
                    return createTime;
                }
                String[] split = createTime.split("-");
                return split[0] + "年" + split[1] + "月" + split[2] + "日";
            } catch (Exception e) {
                return createTime;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NotifyTypeListBean.DataBean.RowsBean item) {
        View ll_container = holder.getView(R.id.ll_container);
        ll_container.setLayoutParams(layoutParams);
        // Both branches set visibility because a recycled holder keeps the previous row's state.
        if (item.isFirstMonthData) {
            holder.setText(R.id.tv_time, item.createDate);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_state, item.title);
        holder.setText(R.id.tv_content, Html.fromHtml(item.content));
        TextView tv_cancel_reason = holder.getView(R.id.tv_cancel_reason);
        holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_more_layout).setVisibility(View.VISIBLE);
        // item.extraContent must be non-null here. With a dismissal reason, the row shows it in
        // grey after the label and hides img_more; without one it shows 查看详情 and img_more.
        boolean isEmpty = AppUtils.isEmpty(item.extraContent.dismissedReason);
        tv_cancel_reason.setText(Html.fromHtml(!isEmpty ? "取消原因：<font color = '#999999'> " + item.extraContent.dismissedReason + "</font>" : "查看详情"));
        holder.getView(R.id.img_more).setVisibility(!isEmpty ? View.GONE : View.VISIBLE);
        // The activity is started first, then the event is posted for any subscriber to act on.
        ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                context.startActivity(new Intent(context, HomeActivity.class));
                EventBus.getDefault().post(new NotifyBusEvent("jump_home_schedual"));
            }
        });
    }

    /**
     * BaseQuickAdapter calls this because the class implements LoadMoreModule; the returned helper
     * drives load-more for this adapter.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
