/*
 * Lists vehicle documents nearing expiry, grouped under date headers. refreshDate merges a page of
 * rows into the adapter data and converts each reminderDate into a 年/月/日 title stored in showTime.
 * It then flags the first row of each distinct title, and convert shows the header only on flagged
 * rows. Implementing LoadMoreModule lets the library attach paging through addLoadMoreModule.
 * Tapping a row opens EndDataDetailsActivity with that row's reminder and credential ids.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.GetCarSignCardEndBean;
import com.weltevia.driver.code.ui.function.enddate.listdetails.EndDataDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//车辆证件-到期管理的adapter
public class CarInfoEndManagerAdapter extends BaseQuickAdapter<GetCarSignCardEndBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();//key为显示的日期，value为该日期第一条数据的序号
    private Activity context;

    public CarInfoEndManagerAdapter(Activity context) {
        super(R.layout.item_car_info_end);
        this.context = context;
    }

    /**
     * A null or empty page becomes an empty list, so a refresh with no rows still clears the
     * screen. The grouping loop runs over the whole data list, not just the new page, so a date
     * that already appeared on an earlier page is not flagged again. The map is rebuilt from
     * scratch on each call.
     */
    public void refreshDate(boolean refresh, List<GetCarSignCardEndBean.DataDTO.RowsDTO> rows, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(rows)) {
            rows = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (refresh) {
            getData().clear();
        }
        getData().addAll(rows);
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).showTime = dealTitleTime(getData().get(i).reminderDate);

            String time = getData().get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(time)) {
                // Example: with pageNum 1 and pageSize 20, the row at i = 4 is stored as 0 * 20 +
                // 4 + 1 = 5.
                monthFirstDayIndexMap.put(time, ((pageNum - 1) * pageSize + i + 1));//记录每个日期第一条数据的序号，该条数据显示顶部日期标签
                getData().get(i).isFirstMonthData = true;//表明这个对象是该日期的第一条数据

            } else {
                getData().get(i).isFirstMonthData = false;//表明这个对象不是该日期的第一条数据

            }
        }
        notifyDataSetChanged();

    }

    /**
     * A value already containing 年 is returned unchanged. Otherwise it is split on "-" and "A-B-C"
     * becomes "A年B月C日", with anything after the second hyphen kept inside the day part. Any
     * exception, for example fewer than three parts or a null input, is swallowed and the input is
     * returned as it came.
     */
    private String dealTitleTime(String reminderTime) {
        try {
            if (reminderTime.contains("年")) {
                return reminderTime;
            } else {
                String yMd[] = reminderTime.split("-");
                String m = yMd[1];
                String d = yMd[2];
                reminderTime = yMd[0] + "年" + m + "月" + d + "日";
            }
        } catch (Exception E) {

        }
        return reminderTime;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetCarSignCardEndBean.DataDTO.RowsDTO dataBean) {
        // The header is set both visible and gone explicitly, because a recycled view may still
        // carry the header of its previous row.
        if (dataBean.isFirstMonthData) {
            holder.getView(R.id.tv_top_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_top_time, dataBean.showTime);
        } else {
            holder.getView(R.id.tv_top_time).setVisibility(View.GONE);
        }
        // Every field is rewritten on each bind. The driver line shows 无 unless both name and
        // mobile are non-empty; otherwise it shows the name followed by the mobile passed through
        // AppUtils.dealMobileHide.
        holder.setText(R.id.tv_type, "证件类型：" + dataBean.credentialsTypeName);
        //车牌
        holder.setText(R.id.tv_car_num, dataBean.plate);
        //驾驶员
        holder.setText(R.id.tv_driver_name, ((AppUtils.isEmpty(dataBean.driverName)) || (AppUtils.isEmpty(dataBean.driverMobile))) ?
                "无" : dataBean.driverName + "(" + AppUtils.dealMobileHide(dataBean.driverMobile) + ")");
        //组织机构
        holder.setText(R.id.tv_team_name, dataBean.organizationName);
        //到期时间
        holder.setText(R.id.tv_end_time, dataBean.validityEnd);
        // Uses the Activity passed to the constructor to start the detail screen, always passing
        // true as the second argument.
        holder.getView(R.id.rl_address_body).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                EndDataDetailsActivity.startAct(context, true, dataBean.reminderId, dataBean.credentialsId);
            }
        });


    }

    /**
     * Required by LoadMoreModule; binds a new BaseLoadMoreModule to the adapter the library hands
     * in.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

}
