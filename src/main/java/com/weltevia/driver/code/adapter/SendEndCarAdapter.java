/*
 * Lists scheduled shift records page by page with the BaseQuickAdapter library and its load-more
 * module, inserting a heading above the first row of each distinct schedule date. refreshDate
 * merges a page into the adapter data, then recomputes each row's showTime and isFirstMonthData
 * over the whole list. convert only reads those flags to show or hide the heading and fill the
 * row.
 */
package com.weltevia.driver.code.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.SendEndCarBean;
import com.weltevia.driver.code.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendEndCarAdapter extends BaseQuickAdapter<SendEndCarBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public SendEndCarAdapter() {
        super(R.layout.item_send_end_car);
    }


    /**
     * A null or empty page becomes an empty list, so a refresh with no data still clears the old
     * rows. The map is rebuilt on each call and every row is scanned again, because a heading
     * depends on all earlier rows.
     */
    public void refreshDate(boolean isRefresh, List<SendEndCarBean.DataDTO.RowsDTO> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            getData().clear();
        }
        this.getData().addAll(list);

        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).showTime = dealTitleTime(getData().get(i).startDate);
            String date = getData().get(i).showTime;
            // Rows are grouped by the whole showTime string, which includes the day, so the first
            // row for each distinct day gets the heading.
            if (!monthFirstDayIndexMap.containsKey(date)) {
                monthFirstDayIndexMap.put(date, (pageNum - 1) * pageSize + i + 1);
                getData().get(i).isFirstMonthData = true;
            } else {
                getData().get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Splits a dash-separated string into three parts, so a-b-c becomes a年b月c日. Input that already
     * contains 年 is returned as is. On any exception, such as fewer than three parts, the original
     * string is returned.
     */
    private String dealTitleTime(String time) {
        try {
            if (time.contains("年")) {
                return time;
            }
            String[] split = time.split("-");
            String monthTemp = split[1];
            String dayTemp = split[2];
            time = split[0] + "年" + monthTemp + "月" + dayTemp + "日";
        } catch (Exception e) {
        }
        return time;
    }

    @Override
    protected void convert(BaseViewHolder holder, SendEndCarBean.DataDTO.RowsDTO bean) {
        if (bean.isFirstMonthData) {
            holder.getView(R.id.tv_top_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_top_time, bean.showTime);
        } else {
            holder.getView(R.id.tv_top_time).setVisibility(View.GONE);
        }
        // Status 2 picks the alternate background and green status text. Any other status gets red
        // text.
        boolean isForbidden = bean.status == 2;
        holder.setBackgroundResource(R.id.img_bg, isForbidden ? R.drawable.shape_grident_item_forbidden_no : R.drawable.shape_grident_item_forbidden);
        holder.setText(R.id.tv_time, "排班日期：" + bean.startDate);
        holder.setText(R.id.tv_state, bean.statusDesc);
        holder.setTextColor(R.id.tv_state, Color.parseColor(isForbidden?"#00C483":"#FF4C4E"));
        holder.setText(R.id.tv_content, bean.shiftName);
        holder.setText(R.id.tv_name_phone, bean.driverName + "(" + bean.driverMobile + ")");
        String organizationName = bean.organizationName;//length大于8截取8位后面的展示 ...
        if (organizationName.length() > 8) {
            organizationName = organizationName.substring(0, 8) + "...";
        }
        holder.setText(R.id.tv_team_name, organizationName);
    }


    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
