/*
 * Binds a paged list of scheduled bus runs to the item_bus_rota row and groups the rows by start
 * day. refreshDate appends each new page, or replaces everything on refresh, then rebuilds a
 * day-to-position map from scratch and writes a header text onto the first row of each day.
 * convert later reads that header text, together with the car status, to fill each row. Only the
 * first row of a day in list order gets a header, so rows of one day must be adjacent to show as
 * one group.
 */
package com.weltevia.driver.code.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.MonthScheduledBusInfo;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonthBusAdapter extends BaseQuickAdapter<MonthScheduledBusInfo, BaseViewHolder> implements
    LoadMoreModule {

  // 以日期为Key,分组后第一天在数据集合中的位置为Value
  private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
  /**
   * Formats the current day as yyyy-MM-dd, which is the text searched for in each row's start_date
   * to spot today's runs.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

  public MonthBusAdapter() {
    super(R.layout.item_bus_rota);
  }

  /**
   * 更新数据
   */
  public void refreshDate(boolean isRefresh, List<MonthScheduledBusInfo> monthScheduledBusInfos,
      int pageNum, int pageSize) {
    // A null or empty page still runs the loop below, so the map and headers are rebuilt for the
    // rows already held.
    if (CollectionUtils.isEmpty(monthScheduledBusInfos)) {
      monthScheduledBusInfos = new ArrayList<>();
    }
    // Clearing first means each call rescans the merged list against an empty map, so the first
    // row of each day is found again across all pages.
    clearMap();
    // 刷新数据时先清空数据集
    if (isRefresh) {
      getData().clear();
    }
    getData().addAll(monthScheduledBusInfos);
    // Walks every held row, earlier pages included, so a page whose first day continues the
    // previous page's last day adds no second header for it.
    for (int i = 0; i < getData().size(); i++) {
      String key = dealDataKey(getData().get(i));
      // Only the first row with a given day key gets an entry and a title. Later rows of that day
      // keep whatever titleDes they already carry, and convert hides the header when it is empty.
      if (!monthFirstDayIndexMap.containsKey(key)) {
        // The stored value is one-based and offset by page: with pageNum 2, pageSize 10 and i 3 it
        // is (2-1)*10+3+1 = 14.
        monthFirstDayIndexMap.put(key, (pageNum - 1) * pageSize + i + 1);
        // 判断是否当天排班
        String curDay = sdf.format(new Date(System.currentTimeMillis()));
        // contains rather than equals lets start_date carry extra text, such as a time, after its
        // yyyy-MM-dd part.
        if (getData().get(i).getStart_date().contains(curDay)) {
          getData().get(i).setTitleDes("今日排班");
        } else {
          getData().get(i).setTitleDes(key);
        }
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Splits start_date on '-': element 1 is the month part and element 2 the day part, followed by
   * the weekday text from TimePickUtils. A start_date with fewer than three '-'-separated parts
   * throws ArrayIndexOutOfBoundsException, and any text after the day part stays in the key.
   */
  private String dealDataKey(MonthScheduledBusInfo data) {
    String[] date = data.getStart_date().split("-");
    return date[1] + "月" + date[2] + "日 " + TimePickUtils.getDayWeek(data.getStart_date());
  }

  /**
   * 清空用于缓存第一天索引的Map
   */
  public void clearMap() {
    // Public, so callers can drop the day index without touching the rows; refreshDate also calls
    // it on every update.
    monthFirstDayIndexMap = new HashMap<>();
  }

  /**
   * Fills one row by car status: 2 gets the running badge, black text, on/off site icons and the
   * car animation, while 1 and every other value get the complete badge, ok_site icons and grey
   * text.
   */
  @Override
  protected void convert(@NonNull BaseViewHolder viewHolder,
      @NonNull MonthScheduledBusInfo dailyScheduledBusInfo) {
    ImageView animationView = viewHolder.getView(R.id.car_animation);
    // Hidden first because row views are recycled; only status 2 turns it back on, so a reused row
    // never keeps a stale animation.
    animationView.setVisibility(View.GONE);
    if (dailyScheduledBusInfo.getCar_status() == 1) {
      // 未发车
      viewHolder.setText(R.id.tv_bus_state, "未发车");
      viewHolder.setTextColor(R.id.tv_bus_state, Color.WHITE);
      viewHolder.setBackgroundResource(R.id.tv_bus_state, R.mipmap.bus_state_complete);
      viewHolder.setImageResource(R.id.iv_on_site_pic, R.mipmap.ok_site);
      viewHolder.setText(R.id.tv_on_site_name, dailyScheduledBusInfo.getStart_site_info().getName());
      viewHolder.setTextColor(R.id.tv_on_site_name, Color.parseColor("#C6C6C6"));
      viewHolder.setImageResource(R.id.iv_off_site_pic, R.mipmap.ok_site);
      viewHolder.setText(R.id.tv_off_site_name, dailyScheduledBusInfo.getEnd_site_info().getName());
      viewHolder.setTextColor(R.id.tv_off_site_name, Color.parseColor("#C6C6C6"));
      viewHolder.setTextColor(R.id.tv_start_time, Color.parseColor("#C6C6C6"));
      // start_time is cut to its first five characters, so 08:30:00 shows as 08:30; a shorter
      // string throws StringIndexOutOfBoundsException.
      viewHolder.setText(R.id.tv_start_time, dailyScheduledBusInfo.getStart_time().substring(0, 5));
      viewHolder.setTextColor(R.id.tv_bus_id, Color.parseColor("#C6C6C6"));
      viewHolder.setText(R.id.tv_bus_id, dailyScheduledBusInfo.getCar_number());
    } else if (dailyScheduledBusInfo.getCar_status() == 2) {
      // 已发车
      animationView.setVisibility(View.VISIBLE);
      // Loads the star_card image through GlideUtil into the same car_animation view made visible
      // just above.
      GlideUtil.getInstance().getImage(R.mipmap.star_card, ((ImageView)viewHolder.getView(R.id.car_animation)));
      viewHolder.setText(R.id.tv_bus_state, "已发车");
      viewHolder.setTextColor(R.id.tv_bus_state, Color.WHITE);
      viewHolder.setBackgroundResource(R.id.tv_bus_state, R.mipmap.bus_state_running);
      viewHolder.setImageResource(R.id.iv_on_site_pic, R.mipmap.on_site);
      viewHolder.setText(R.id.tv_on_site_name, dailyScheduledBusInfo.getStart_site_info().getName());
      viewHolder.setTextColor(R.id.tv_on_site_name, Color.BLACK);
      viewHolder.setImageResource(R.id.iv_off_site_pic, R.mipmap.off_site);
      viewHolder.setText(R.id.tv_off_site_name, dailyScheduledBusInfo.getEnd_site_info().getName());
      viewHolder.setTextColor(R.id.tv_off_site_name, Color.BLACK);
      viewHolder.setTextColor(R.id.tv_start_time, Color.BLACK);
      viewHolder.setText(R.id.tv_start_time, dailyScheduledBusInfo.getStart_time().substring(0, 5));
      viewHolder.setTextColor(R.id.tv_bus_id, Color.parseColor("#999999"));
      viewHolder.setText(R.id.tv_bus_id, dailyScheduledBusInfo.getCar_number());
    } else {
      // 已收车
      viewHolder.setText(R.id.tv_bus_state, "已收车");
      viewHolder.setTextColor(R.id.tv_bus_state, Color.WHITE);
      viewHolder.setBackgroundResource(R.id.tv_bus_state, R.mipmap.bus_state_complete);
      viewHolder.setImageResource(R.id.iv_on_site_pic, R.mipmap.ok_site);
      viewHolder.setText(R.id.tv_on_site_name, dailyScheduledBusInfo.getStart_site_info().getName());
      viewHolder.setTextColor(R.id.tv_on_site_name, Color.parseColor("#C6C6C6"));
      viewHolder.setImageResource(R.id.iv_off_site_pic, R.mipmap.ok_site);
      viewHolder.setText(R.id.tv_off_site_name, dailyScheduledBusInfo.getEnd_site_info().getName());
      viewHolder.setTextColor(R.id.tv_off_site_name, Color.parseColor("#C6C6C6"));
      viewHolder.setTextColor(R.id.tv_start_time, Color.parseColor("#C6C6C6"));
      viewHolder.setText(R.id.tv_start_time, dailyScheduledBusInfo.getStart_time().substring(0, 5));
      viewHolder.setTextColor(R.id.tv_bus_id, Color.parseColor("#C6C6C6"));
      viewHolder.setText(R.id.tv_bus_id, dailyScheduledBusInfo.getCar_number());
    }

    // Only rows given a title by refreshDate show the day header. Others hide it so that a
    // recycled row drops an old header.
    if (dailyScheduledBusInfo.getTitleDes() != null && !dailyScheduledBusInfo.getTitleDes().equals("")) {
      viewHolder.getView(R.id.tv_title_time).setVisibility(View.VISIBLE);
      viewHolder.setText(R.id.tv_title_time, dailyScheduledBusInfo.getTitleDes());
    } else {
      viewHolder.getView(R.id.tv_title_time).setVisibility(View.GONE);
    }
  }

  /**
   * Implementing LoadMoreModule lets BaseQuickAdapter ask for a load-more module; this returns the
   * library's plain BaseLoadMoreModule bound to the adapter passed in.
   */
  @NonNull
  @Override
  public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
    return new BaseLoadMoreModule(baseQuickAdapter);
  }
}
