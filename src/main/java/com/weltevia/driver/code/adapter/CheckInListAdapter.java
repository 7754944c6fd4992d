/*
 * Shows clock-in records in a load-more list where rows of the same year and month are drawn as
 * one card. refreshDate adds or replaces rows, then walks the whole list again to mark the row
 * that opens each year-month group, give that row its month caption, and set each row's type from
 * its neighbour. convert only reads those stored flags, so refreshDate must run before rows are
 * shown. The grouping state is rebuilt on every call.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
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
import com.weltevia.driver.httputils.request.ClockListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : 打卡列表的  适配器
 */
public class CheckInListAdapter extends BaseQuickAdapter<ClockListApi.ClockListBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {

    private Context context;
    private int dp12 ;
    /**
     * Maps each year-month key to a one-based position of its first row; in this class only
     * whether a key is present affects the layout.
     */
    private HashMap<String,Integer> monthFirstDayIndexMap = new HashMap<>();
    private List<String> listHasShowYear = new ArrayList<>();//已经显示过的年的数据，不再显示月/年
    /**
     * Height params for group-opening rows (150dp) and following rows (75dp), built once and
     * shared by every bound row of that kind.
     */
    private LinearLayout.LayoutParams dp150LayoutPar ;
    private LinearLayout.LayoutParams dp75LayoutPar ;

    public CheckInListAdapter(Context context) {
        super(R.layout.item_checkin);
        this.context = context;
        // Pixel sizes are converted once here rather than on every bind.
        dp12 = DensityUtils.dip2px(context,12);
        dp150LayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,150));
        dp75LayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,75));
    }


    public void refreshDate(boolean isRefresh, List<ClockListApi.ClockListBean.DataDTO.RowsDTO> mlist, int pageNum, int pageSize) {
        // A null or empty page becomes an empty list, so addAll still runs and the rows already
        // held are regrouped.
        if (CollectionUtils.isEmpty(mlist)) {
            mlist = new ArrayList<>();
        }
        // Grouping restarts from nothing and the loop covers all rows, not just the new page. When
        // a page is appended, earlier rows are recomputed: a month's old last row moves from type
        // 0 or 3 to 1 or 2 once the next page continues that month.
        clearMap();
        if(isRefresh){
            this.getData().clear();
        }
        this.getData().addAll(mlist);

        for (int i = 0; i < getData().size(); i++) {
            String dataKey = dealDataKey(getData().get(i));
            if(!monthFirstDayIndexMap.containsKey(dataKey)){//首次存在
                // Example: pageNum 2, pageSize 10 and i 3 give 3 + 10 + 1 = 14.
                monthFirstDayIndexMap.put(dataKey,i + ((pageNum-1)*pageSize) + 1);
                getData().get(i).setFirstMonthData(true);
                String year = getData().get(i).getYear();
                boolean hasShowYear = false;
                // Only the first group of each year gets the year caption. A year already in
                // listHasShowYear yields "月"; otherwise year 2023 yields "月/2023年".
                if(listHasShowYear.size() != 0){
                    for(int j = 0 ; j < listHasShowYear.size() ; j++){
                        if(listHasShowYear.get(j).equals(year)) {
                            hasShowYear = true;
                        }
                    }

                }
                if(!hasShowYear) {
                    listHasShowYear.add(year);
                }
                getData().get(i).setMonthDes(hasShowYear?"月":"月/" + getData().get(i).getYear() + "年");
                //月份首条：后面还有同月数据时type=1，否则type=0
                if(i == getData().size() - 1 ){//如果是最后一个,那么type=0
                    getData().get(i).setType(0);
                }else{
                    String dataKeyNext = dealDataKey(getData().get(i+1));
                    // The next row's key is in the map when it shares this group, which was just
                    // added, or when it repeats a group seen earlier. Either case gives type 1,
                    // otherwise 0.
                    getData().get(i).setType(monthFirstDayIndexMap.containsKey(dataKeyNext) ? 1 : 0);
                }

            }else{
                getData().get(i).setFirstMonthData(false);
                //非月份首条：后面还有同月数据时type=2，否则type=3
                if(i == getData().size() - 1 ){//如果是最后一个,那么type=3
                    getData().get(i).setType(3);
                }else{
                    String dataKeyNext = dealDataKey(getData().get(i+1));
                    // Same neighbour test for a row inside a group: 2 when the next key is already
                    // known, 3 otherwise.
                    getData().get(i).setType(monthFirstDayIndexMap.containsKey(dataKeyNext) ? 2 : 3);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    //处理id 2023-05-xxx-------2023-05 时间去重

    private String dealDataKey(ClockListApi.ClockListBean.DataDTO.RowsDTO bean){
        if(bean.getYear() == null) {
            // The year is the text before the first dash of clockDate, so "2023-05-06" gives
            // "2023". It is written back to the bean, so later calls skip the split.
            bean.setYear(bean.clockDate.split("-")[0]);
        }
        return bean.getYear() + "-" + bean.month;
    }

    //每次刷新清除缓存
    public void clearMap() {
        monthFirstDayIndexMap = new HashMap<>();
        listHasShowYear = new ArrayList<>();
    }

    //item的展示样式
    @Override
    protected void convert(BaseViewHolder holder, ClockListApi.ClockListBean.DataDTO.RowsDTO bean) {
        holder.setText(R.id.tv_name,bean.driverName);
        holder.setText(R.id.tv_car_no,bean.carNo);
        // Times longer than five characters lose their first five and last three characters, so
        // "2023-05-06 08:30:00" becomes "05-06 08:30". Short values such as "08:30" are shown
        // unchanged.
        holder.setText(R.id.tv_update_time,bean.updateTime.length() > ("12:12").length() ? bean.updateTime.substring(5,bean.updateTime.length() - 3) : bean.updateTime);
        // The temperature text takes one colour when alert is 1 and another for any other value.
        holder.setTextColor(R.id.tv_temperature,bean.alert == 1 ? 0xFFFF4545 : 0xFF00C483);
        holder.setText(R.id.tv_temperature, AppUtils.dealTemp(bean.temperature) + "°C");

        RelativeLayout rl_layout = holder.getView(R.id.rl_layout);
        RelativeLayout rl_month = holder.getView(R.id.rl_month);
        TextView tv_line = holder.getView(R.id.tv_line);
        TextView tv_padding12 = holder.getView(R.id.tv_padding12);

        holder.setText(R.id.tv_month_value,bean.month);
        holder.setText(R.id.tv_month_des,bean.getMonthDes());

        ImageView iv_bgs = holder.getView(R.id.iv_bgs);


        // Every branch sets all four views because a recycled holder keeps what an earlier row
        // set. A type outside 0 to 3 would leave them as they were, but refreshDate only assigns 0
        // to 3.
        if(bean.getType() == 0){//月份唯一一条：有padding，有月份，无线，四角圆角
            rl_layout.setLayoutParams(setParamsTopMargin(dp150LayoutPar,dp12));
            rl_layout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_10corner));
            tv_padding12.setVisibility(View.VISIBLE);
            rl_month.setVisibility(View.VISIBLE);
            iv_bgs.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.GONE);
        }else if(bean.getType() == 1){//月份首条：有padding，有月份，有线，顶部圆角
            rl_layout.setLayoutParams(setParamsTopMargin(dp150LayoutPar,dp12));
            rl_layout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_10corner_top));
            tv_padding12.setVisibility(View.VISIBLE);
            rl_month.setVisibility(View.VISIBLE);
            iv_bgs.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
        }else if(bean.getType() == 2){//月份中间条：无padding，无月份，有线，无圆角
            rl_layout.setLayoutParams(setParamsTopMargin(dp75LayoutPar,0));
            rl_layout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_no_corner));
            tv_padding12.setVisibility(View.GONE);
            rl_month.setVisibility(View.GONE);
            iv_bgs.setVisibility(View.GONE);
            tv_line.setVisibility(View.VISIBLE);
        }else if(bean.getType() == 3) {//月份末条：无padding，无月份，无线，底部圆角
            rl_layout.setLayoutParams(setParamsTopMargin(dp75LayoutPar,0));
            rl_layout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_10corner_bottom));
            tv_padding12.setVisibility(View.GONE);
            rl_month.setVisibility(View.GONE);
            iv_bgs.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        // Supplies the library's load-more helper bound to this adapter, as the LoadMoreModule
        // interface requires.
        return new BaseLoadMoreModule(adapter);
    }

    private LinearLayout.LayoutParams setParamsTopMargin(LinearLayout.LayoutParams layoutParams ,int dp){
        return layoutParams;
    }



}
