/*
 * Binds a paged list of scheduled line entries to the item_bus_rota row and groups them under
 * per-day headings. refreshDate appends to or replaces the adapter's data, then walks the whole
 * list and keys each entry by month, day and weekday. It writes a heading text into the first
 * entry seen for each key, adding a today marker when the start date contains the current date.
 * convert later reads that heading text to show or hide the title view, and styles the row by car
 * status, so headings appear only for rows that refreshDate has marked.
 */
package com.weltevia.driver.code.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ScheduledBusGrawBean;
import com.weltevia.driver.code.bean.event.SendCarEvent;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScheduledBusGrawAdapter extends BaseQuickAdapter<ScheduledBusGrawBean.DataDTO.LineListDTO, BaseViewHolder> {
    //Map：存储 日期key 与该日期第一个item的索引，用于判断是否显示标题；每次刷新时重建
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    /**
     * Formats the current time as year-month-day; refreshDate checks whether an entry's start date
     * contains that string to decide on the today marker.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Every row uses the item_bus_rota layout; the base adapter inflates it, so no view holder is
     * created here.
     */
    public ScheduledBusGrawAdapter() {
        super(R.layout.item_bus_rota);
    }
    /**
     * 刷新adapter中的数据
     *
     * @param isClearOld          是否清除之前的数据
     * @param data                新数据
     * @param curPageNum          加载更多 页数
     * @param computeTileNeedSize 计算实体头部title 的区间
     */
    public void refreshDate(boolean isClearOld, List<ScheduledBusGrawBean.DataDTO.LineListDTO> data, int curPageNum, int computeTileNeedSize) {
        // A null or empty input becomes an empty list, so the steps below still run: the map is
        // reset and, with isClearOld, the old rows are cleared and the list is redrawn empty.
        if (CollectionUtils.isEmpty(data)) {
            data = new ArrayList<>();
        }
        // The map is reset before the loop because the loop rescans every row, including rows kept
        // from earlier pages, so each day key is counted afresh.
        clearMap();
        if (isClearOld) {
            // Clearing before addAll turns the call into a full replace; without it the new rows
            // are appended after the existing ones.
            getData().clear();
        }
        //加载是更多 加载到 原来的最后
        getData().addAll(data);
        //计算当前数据需不需要显示标题
        for (int i = 0; i < getData().size(); i++) {
            String dayTitleKey = dealDataKey(getData().get(i));
            // Only the first row for each day key gets a heading text; later rows of the same day
            // are not touched here, and convert hides the title for rows whose text is null or
            // empty.
            if (!monthFirstDayIndexMap.containsKey(dayTitleKey)) {
                //存入日期 第一个item的索引
                int dayIndex = ((curPageNum - 1) * computeTileNeedSize) + i + 1;
                monthFirstDayIndexMap.put(dayTitleKey,dayIndex);
                // 添加今日排班
                String time = sdf.format(new Date(System.currentTimeMillis()));
                if (getData().get(i).getStartDate().contains(time)){
                    getData().get(i).setTitleDes(dayTitleKey+" (今日排班)");
                }else {
                    getData().get(i).setTitleDes(dayTitleKey);
                }
            }
        }

        // A full data-set change redraws every row, so heading texts written to earlier rows in
        // this pass also become visible.
        notifyDataSetChanged();
    }

    /**
     * 处理数据key值 如 2月26日 星期一
     */
    private String dealDataKey(ScheduledBusGrawBean.DataDTO.LineListDTO entity) {
        String key;
        // The start date is split on '-' and the pieces at index 1 and 2 are used as month and day
        // text unchanged, so leading zeros stay; fewer than three pieces throws
        // ArrayIndexOutOfBoundsException and a null start date throws NullPointerException.
        String[] startTimeArray = entity.getStartDate().split("-");
        String curMonth = startTimeArray[1];
        String curDay = startTimeArray[2];
        //处理日期 -> 星期
        String week = TimePickUtils.getDayWeek(entity.getStartDate());
        //转换成用于标识的key值 ： 几月 几日 星期几
        key = curMonth + "月" + curDay + "日" + " " + week;
        return key;
    }
    
    /**
     * Replaces the map with a new instance instead of emptying the old one, which drops every day
     * key recorded so far.
     */
    public void clearMap() {
        monthFirstDayIndexMap = new HashMap<>();
    }

    /**
     * Each of the three status branches sets every status-dependent view, because rows are
     * recycled and a value left from an earlier binding would otherwise show through; status 1 and
     * 2 use dark text with on/off site icons, any other status uses grey text with ok_site icons.
     */
    @Override
    protected void convert(BaseViewHolder helper, ScheduledBusGrawBean.DataDTO.LineListDTO data) {
        if (data.getCarStatus() == 1) {//未发车
            helper.getView(R.id.car_animation).setVisibility(View.GONE);
            helper.setText(R.id.tv_bus_state, "未发车");
            helper.setTextColor(R.id.tv_bus_state, ActivityCompat.getColor(getContext(), R.color.bg_FFFFFF));
            helper.setBackgroundResource(R.id.tv_bus_state, R.mipmap.bus_state_wait_for_departure);
            helper.setImageResource(R.id.iv_on_site_pic, R.mipmap.on_site);
            helper.setText(R.id.tv_on_site_name, data.getStartSiteInfo().getSiteName());
            helper.setTextColor(R.id.tv_on_site_name, ActivityCompat.getColor(getContext(), R.color.txt_000000));
            helper.setImageResource(R.id.iv_off_site_pic, R.mipmap.off_site);
            helper.setText(R.id.tv_off_site_name, data.getEndSiteInfo().getSiteName());
            helper.setTextColor(R.id.tv_off_site_name, ActivityCompat.getColor(getContext(), R.color.txt_000000));
            helper.setTextColor(R.id.tv_start_time, ActivityCompat.getColor(getContext(), R.color.txt_000000));
            helper.setText(R.id.tv_bus_id, data.getCarNumber());
            helper.setTextColor(R.id.tv_bus_id, ActivityCompat.getColor(getContext(), R.color.txt_999999));
            // Start times longer than five characters keep only the first five, so "08:30:00"
            // shows as "08:30"; a null start time throws here.
            if (data.getStartTime().length() > 5) {
                helper.setText(R.id.tv_start_time, data.getStartTime().substring(0, 5));
            } else {
                helper.setText(R.id.tv_start_time, data.getStartTime());
            }
            //判断是否有人脸
            if (data.getCanFaceCheck() == 1) {
                helper.getView(R.id.iv_isface).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_isface).setVisibility(View.GONE);
            }
        } else if (data.getCarStatus() == 2) {//已发车

            // The animation view is shown only for departed cars and hidden in the other branches,
            // so a recycled row does not keep it.
            helper.getView(R.id.car_animation).setVisibility(View.VISIBLE);
            GlideUtil.getInstance().getImage(R.mipmap.star_card, (ImageView) helper.getView(R.id.car_animation));
            helper.setText(R.id.tv_bus_state, "已发车");
            helper.setTextColor(R.id.tv_bus_state, ActivityCompat.getColor(getContext(), R.color.bg_FFFFFF));
            helper.setBackgroundResource(R.id.tv_bus_state, R.mipmap.bus_state_running);
            helper.setImageResource(R.id.iv_on_site_pic, R.mipmap.on_site);
            helper.setText(R.id.tv_on_site_name, data.getStartSiteInfo().getSiteName());
            helper.setTextColor(R.id.tv_on_site_name, ActivityCompat.getColor(getContext(), R.color.txt_000000));
            helper.setImageResource(R.id.iv_off_site_pic, R.mipmap.off_site);
            helper.setText(R.id.tv_off_site_name, data.getEndSiteInfo().getSiteName());
            helper.setTextColor(R.id.tv_off_site_name, ActivityCompat.getColor(getContext(), R.color.txt_000000));
            helper.setTextColor(R.id.tv_start_time, ActivityCompat.getColor(getContext(), R.color.txt_000000));
            helper.setText(R.id.tv_bus_id, data.getCarNumber());
            helper.setTextColor(R.id.tv_bus_id, ActivityCompat.getColor(getContext(), R.color.txt_999999));
            if (data.getStartTime().length() > 5) {
                helper.setText(R.id.tv_start_time, data.getStartTime().substring(0, 5));
            } else {
                helper.setText(R.id.tv_start_time, data.getStartTime());
            }
            //判断是否有人脸
            if (data.getCanFaceCheck() == 1) {
                helper.getView(R.id.iv_isface).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_isface).setVisibility(View.GONE);
            }
            // A SendCarEvent with the car number is posted on the default EventBus each time a
            // departed row is bound, so scrolling back to it or notifyDataSetChanged posts it
            // again for the same car.
            SendCarEvent sendCarEvent = new SendCarEvent();
            sendCarEvent.setCardNo(data.getCarNumber());
            EventBus.getDefault().post(sendCarEvent);
        } else {//已收车
            helper.getView(R.id.car_animation).setVisibility(View.GONE);
            helper.setText(R.id.tv_bus_state, "已收车");
            helper.setTextColor(R.id.tv_bus_state, ActivityCompat.getColor(getContext(), R.color.bg_FFFFFF));
            helper.setBackgroundResource(R.id.tv_bus_state, R.mipmap.bus_state_complete);
            // Finished trips switch both site icons to ok_site and grey out the site names, time
            // and car number.
            helper.setImageResource(R.id.iv_on_site_pic, R.mipmap.ok_site);
            helper.setText(R.id.tv_on_site_name, data.getStartSiteInfo().getSiteName());
            helper.setTextColor(R.id.tv_on_site_name, ActivityCompat.getColor(getContext(), R.color.txt_C6C6C6));
            helper.setImageResource(R.id.iv_off_site_pic, R.mipmap.ok_site);
            helper.setText(R.id.tv_off_site_name, data.getEndSiteInfo().getSiteName());
            helper.setTextColor(R.id.tv_off_site_name, ActivityCompat.getColor(getContext(), R.color.txt_C6C6C6));
            helper.setTextColor(R.id.tv_start_time, ActivityCompat.getColor(getContext(), R.color.txt_C6C6C6));
            helper.setText(R.id.tv_bus_id, data.getCarNumber());
            helper.setTextColor(R.id.tv_bus_id, ActivityCompat.getColor(getContext(), R.color.txt_C6C6C6));
            if (data.getStartTime().length() > 5) {
                helper.setText(R.id.tv_start_time, data.getStartTime().substring(0, 5));
            } else {
                helper.setText(R.id.tv_start_time, data.getStartTime());
            }

            //判断是否有人脸
            if (data.getCanFaceCheck() == 1) {
                helper.getView(R.id.iv_isface).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_isface).setVisibility(View.GONE);
            }
        }

        // 当前 item 是该日期第一个出现的item时有标题 -》显示标题，否则隐藏标题
        if (data.getTitleDes() != null && !data.getTitleDes().equals("")) {
            helper.getView(R.id.tv_title_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title_time, data.getTitleDes());
        } else {
            helper.getView(R.id.tv_title_time).setVisibility(View.GONE);
        }
    }
    
}
