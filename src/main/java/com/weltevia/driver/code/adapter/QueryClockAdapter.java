/*
 * Shows paged clock-in records grouped by month, with each month drawn as one card built from
 * consecutive rows. refreshDate merges a page into the adapter's list, then walks the whole list
 * again to rebuild the month map and the shown-year list. During that walk it marks each row's
 * first-of-month flag, its month caption and one of four row types. convert then reads the type to
 * pick the row height, which corners are rounded and whether the month badge, divider line and top
 * padding show. Rows must pass through refreshDate, because convert relies on the types it
 * assigns.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.httputils.request.ManageClockApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryClockAdapter extends BaseQuickAdapter<ManageClockApi.ManageClockBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {

    //条目类型
    private static final int MONTH = 0;
    /**
     * Row types set by refreshDate: a month's first row is MONTH_WITH_LINE when the next row's
     * month is already recorded, otherwise MONTH. Later rows in a month follow the same rule, as
     * MONTH_INNER_LINE or LAST_ITEM.
     */
    private static final int MONTH_WITH_LINE = 1;
    private static final int MONTH_INNER_LINE = 2;
    private static final int LAST_ITEM = 3;

    private Context context;
    /**
     * Converted from dp to pixels once in the constructor, so convert does not recompute it on
     * every bind.
     */
    private int dp12;
    /**
     * Every row of the same height shares one params object.
     */
    private LinearLayout.LayoutParams dp150LayoutPar, dp75LayoutPar;
    //用于记录月份以及月份的第一天下标
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<String, Integer>();
    /**
     * Years whose month caption already included the year, so only the first month seen for each
     * year shows "月/<year>年".
     */
    private List<String> listHasShowYear = new ArrayList<>();

    public QueryClockAdapter(Context context) {
        super(R.layout.item_query_clock);
        this.context = context;
        dp12 = DensityUtils.dip2px(context, 12);
        dp150LayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 150));
        dp75LayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 75));
    }


    //添加数据并重新计算每条数据的月份类型
    public void refreshDate(boolean clearSavedData, List<ManageClockApi.ManageClockBean.DataDTO.RowsDTO> data, int pageNum, int pageSize) {
        // A null or empty page becomes an empty list, so when appending, the existing rows are
        // still re-typed and redrawn.
        if (CollectionUtils.isEmpty(data))
            data = new ArrayList<>();

        //每次都清空月份记录以及具体月份类型记录
        clearMap();
        // True replaces the current rows; false appends this page to them.
        if (clearSavedData)
            getData().clear();
        getData().addAll(data);

        //循环全部数据处理月份类型，不断刷新，切记不可添加只刷新新增数据操作，不然头月数字无法更新
        for (int i = 0; i < getData().size(); i++) {
            // The key is "year-month", so equal months in different years stay separate.
            String key = dealDataKey(getData().get(i));
            if (!monthFirstDayIndexMap.containsKey(key)) {
                //当前月份全新出现
                //该条数据之前的数据加该条数据即为月份第一天在列表中的下标
                monthFirstDayIndexMap.put(key, (i + (pageNum - 1) * pageSize) + 1);
                getData().get(i).setFirstMonthData(true);
                String year = getData().get(i).getYear();
                //再判断年份是否显示过
                boolean yearIsShowed = false;
                // Linear scan of the shown years; yearIsShowed ends true if any entry matches.
                if (listHasShowYear.size() != 0) {
                    for (int y = 0; y < listHasShowYear.size(); y++) {
                        if (listHasShowYear.get(y).equals(year))
                            yearIsShowed = true;
                    }
                }
                if (!yearIsShowed)
                    listHasShowYear.add(year);
                //第一次出现当前月
                getData().get(i).setMonthDes(yearIsShowed ? "月" : "月/" + getData().get(i).getYear() + "年");
                // There is no next row, so the card closes here and gets corners on both sides.
                if (i == (getData().size() - 1)) {
                    //当前新出现月份为月份列表最后一条数据，不用判断后面有无相同，需要绘制圆角
                    getData().get(i).setType(MONTH);
                } else {
                    String nextItemKey = dealDataKey(getData().get(i + 1));
                    // The next row is checked against months recorded so far: a recorded month
                    // continues the card with a line, any other month closes it.
                    getData().get(i).setType(monthFirstDayIndexMap.containsKey(nextItemKey) ? MONTH_WITH_LINE : MONTH);
                }
            } else {
                // Cleared explicitly, because rows kept from earlier pages may carry true from a
                // previous pass.
                getData().get(i).setFirstMonthData(false);
                //该月已经出现过
                if (i == (getData().size() - 1)) {
                    //是最后一条数据，需要绘制圆角
                    getData().get(i).setType(LAST_ITEM);
                } else {
                    String nextItemKey = dealDataKey(getData().get(i + 1));
                    // Same rule as for a first row: a continuing month draws an inner line,
                    // otherwise this row closes the card with bottom corners.
                    getData().get(i).setType(monthFirstDayIndexMap.containsKey(nextItemKey) ? MONTH_INNER_LINE : LAST_ITEM);
                }
            }
        }

        // A full refresh is needed, since earlier rows may have changed type once the next page
        // was appended.
        notifyDataSetChanged();
    }

    /**
     * 获取月份MapKey
     * 数据key
     */
    private String dealDataKey(ManageClockApi.ManageClockBean.DataDTO.RowsDTO itemData) {
        //可能有些数据没有设置年，手动补一下
        if (itemData.getYear() == null)
            itemData.setYear(itemData.clockDate.split("-")[0]);
        // When year is missing, it is filled in from the part of clockDate before its first "-",
        // and this changes the item itself.
        return itemData.getYear() + "-" + itemData.month;
    }

    /**
     * Fresh containers replace the old ones, so refreshDate always starts from no recorded months
     * or years.
     */
    public void clearMap() {
        monthFirstDayIndexMap = new HashMap<String, Integer>();
        listHasShowYear = new ArrayList<>();
    }


    @Override
    protected void convert(BaseViewHolder helper, ManageClockApi.ManageClockBean.DataDTO.RowsDTO item) {
        helper.setText(R.id.tv_name, item.driverName);
        helper.setText(R.id.tv_car_no, item.carNo);
        // For strings longer than 5 characters, the text from index 5 up to the last 3 characters
        // is shown; "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm".
        helper.setText(R.id.tv_update_time, item.updateTime.length() > 5 ? item.updateTime.substring(5, item.updateTime.length() - 3) : item.updateTime);
        // alert equal to 1 selects the first color; any other value selects the second.
        helper.setTextColor(R.id.tv_temperature, item.alert == 1 ? Color.parseColor("#FF4545") : Color.parseColor("#00C483"));
        helper.setText(R.id.tv_temperature, AppUtils.dealTemp(item.temperature) + "°C");
        RelativeLayout rlLayout = helper.getView(R.id.rl_layout);
        RelativeLayout rlMonth = helper.getView(R.id.rl_month);
        TextView tvLine = helper.getView(R.id.tv_line);
        TextView tvPadding = helper.getView(R.id.tv_padding12);
        helper.setText(R.id.tv_month_value, item.month);
        helper.setText(R.id.tv_month_des, item.getMonthDes());
        ImageView ivBg = helper.getView(R.id.iv_bgs);


        // Every branch sets all the toggled views, because recycled holders keep the visibility
        // set by their previous row.
        if (item.getType() == MONTH) {
            rlLayout.setLayoutParams(setParamsTopMargin(dp150LayoutPar, dp12));
            rlLayout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_10corner));

            //月份按钮
            rlMonth.setVisibility(View.VISIBLE);
            ivBg.setVisibility(View.VISIBLE);
            //线
            tvLine.setVisibility(View.GONE);
            tvPadding.setVisibility(View.VISIBLE);
        } else if (item.getType() == MONTH_WITH_LINE) {
            rlLayout.setLayoutParams(setParamsTopMargin(dp150LayoutPar, dp12));

            rlLayout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_10corner_top));

            //月份按钮
            rlMonth.setVisibility(View.VISIBLE);
            ivBg.setVisibility(View.VISIBLE);
            //线
            tvLine.setVisibility(View.VISIBLE);
            tvPadding.setVisibility(View.VISIBLE);
        } else if (item.getType() == MONTH_INNER_LINE) {
            // Rows after a month's first row are half height and hide the month badge and top
            // padding.
            rlLayout.setLayoutParams(setParamsTopMargin(dp75LayoutPar, 0));

            rlLayout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_no_corner));
            //不绘制向上间隔
            tvPadding.setVisibility(View.GONE);
            //月份按钮
            rlMonth.setVisibility(View.GONE);
            ivBg.setVisibility(View.GONE);
            //线
            tvLine.setVisibility(View.VISIBLE);
        } else if (item.getType() == LAST_ITEM) {
            rlLayout.setLayoutParams(setParamsTopMargin(dp75LayoutPar, 0));

            rlLayout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_10corner_bottom));
            //不绘制向上间隔
            tvPadding.setVisibility(View.GONE);
            //月份按钮
            rlMonth.setVisibility(View.GONE);
            ivBg.setVisibility(View.GONE);
            //线
            tvLine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns par itself; the topMargin argument is not read.
     */
    private LinearLayout.LayoutParams setParamsTopMargin(LinearLayout.LayoutParams par, int topMargin) {
        return par;
    }


    /**
     * Gives the library's load-more behaviour to this adapter through the LoadMoreModule
     * interface.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
