/*
 * Shows a list of chartered bus runs through a plain RecyclerView adapter that inflates the same
 * item_bus_rota row used for scheduled runs. addItems swaps in a whole new list and redraws it.
 * onBindViewHolder maps each run's sch_status to a badge background, site icons and text colours,
 * formats the start time from a millisecond timestamp and builds the title from a compact date
 * string. Taps go as positions to an optional OnItemClickListener, and callers fetch the run at
 * that position with getCharteredBusInfos.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.MonthCharteredBusInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthCharteredBusAdapter extends RecyclerView.Adapter {

  /**
   * Backing list owned by the adapter; addItems refills it in place, so this reference never
   * changes.
   */
  List<MonthCharteredBusInfo> monthcharteredBusInfos = new ArrayList<>();
  /**
   * Context used for inflating rows and resolving colours and drawables; held for the adapter's
   * lifetime.
   */
  Activity activity;

  /**
   * Optional; while it is null, taps do nothing.
   */
  OnItemClickListener onItemClickListener;

  /**
   * Replaces rather than appends: old rows are cleared before the new ones are copied in, then the
   * whole list is redrawn. Passing null throws NullPointerException from addAll after the list has
   * already been emptied.
   */
  public void addItems(List<MonthCharteredBusInfo> monthcharteredBusInfos) {
    this.monthcharteredBusInfos.clear();
    this.monthcharteredBusInfos.addAll(monthcharteredBusInfos);
    notifyDataSetChanged();
  }

  /**
   * position must lie in 0..getItemCount()-1, otherwise the list throws IndexOutOfBoundsException.
   */
  public MonthCharteredBusInfo getCharteredBusInfos(int position) {
    return monthcharteredBusInfos.get(position);
  }

  public MonthCharteredBusAdapter(Activity activity) {
    this.activity = activity;
  }



  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row uses one layout and one holder type, so viewType is not consulted.
    View view = LayoutInflater.from(activity).inflate(R.layout.item_bus_rota, parent, false);
    return new MonthCharteredBusViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MonthCharteredBusInfo busInfo = monthcharteredBusInfos.get(position);
    // onCreateViewHolder only ever creates MonthCharteredBusViewHolder, so this check passes for
    // every holder this adapter makes.
    if (holder instanceof MonthCharteredBusViewHolder) {
      MonthCharteredBusViewHolder h = (MonthCharteredBusViewHolder) holder ;
      // The status chooses only the badge background, site icons and text colours, and every
      // branch sets the same views so a recycled row is fully overwritten. Statuses 1 to 4 use
      // black text, on/off site icons and a 999999 car number, with badges wait_for_ok,
      // wait_for_departure, running and notbuy in turn. Status 5 and any other value use the
      // complete badge, ok_site icons and C6C6C6 text.
      if (busInfo.getSch_status() == 1) {
        // Badge text comes from the run's status_name field, not from the status code.
        h.tv_bus_state.setText(busInfo.getStatus_name());
        h.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
        Drawable drawable =   DrawableCompat.wrap(ActivityCompat.getDrawable(activity, R.mipmap.bus_state_wait_for_departure)) ;
        DrawableCompat.setTint(drawable,ActivityCompat.getColor(activity,R.color.bg_FF4545));
        h.tv_bus_state.setBackground(drawable);
        h.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_ok);
        h.iv_on_site_pic.setImageResource(R.mipmap.on_site);
        h.tv_on_site_name.setText(busInfo.getStart_place_detail());
        h.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.iv_off_site_pic.setImageResource(R.mipmap.off_site);
        h.tv_off_site_name.setText(busInfo.getEnd_place_detail());
        h.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        // start_time must be a decimal millisecond timestamp string; otherwise Long.parseLong
        // throws NumberFormatException.
        h.tv_start_time.setText(getDateToString(Long.parseLong(busInfo.getStart_time())));
        h.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_999999));
        h.tv_bus_id.setText(busInfo.getCar_no());
        h.tv_title_time.setVisibility(View.VISIBLE);
        // start_date is read as a compact yyyyMMdd string: characters 4–5 give the month and 6–7
        // the day, forming MM月dd日. A string shorter than eight characters throws
        // StringIndexOutOfBoundsException. Every row shows this title, unlike the grouped headers
        // in MonthBusAdapter.
        h.tv_title_time.setText(busInfo.getStart_date().substring(4, 6) + "月" + busInfo.getStart_date().substring(6, 8) +"日");
      } else if (busInfo.getSch_status() == 2) {
        h.tv_bus_state.setText(busInfo.getStatus_name());
        h.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
        h.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_departure);
        h.iv_on_site_pic.setImageResource(R.mipmap.on_site);
        h.tv_on_site_name.setText(busInfo.getStart_place_detail());
        h.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.iv_off_site_pic.setImageResource(R.mipmap.off_site);
        h.tv_off_site_name.setText(busInfo.getEnd_place_detail());
        h.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setText(getDateToString(Long.parseLong(busInfo.getStart_time())));
        h.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_999999));
        h.tv_bus_id.setText(busInfo.getCar_no());
        h.tv_title_time.setVisibility(View.VISIBLE);
        h.tv_title_time.setText(busInfo.getStart_date().substring(4, 6) + "月" + busInfo.getStart_date().substring(6, 8) +"日");
      } else if (busInfo.getSch_status() == 3) {
        h.tv_bus_state.setText(busInfo.getStatus_name());
        h.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
        h.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_running);
        h.iv_on_site_pic.setImageResource(R.mipmap.on_site);
        h.tv_on_site_name.setText(busInfo.getStart_place_detail());
        h.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.iv_off_site_pic.setImageResource(R.mipmap.off_site);
        h.tv_off_site_name.setText(busInfo.getEnd_place_detail());
        h.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setText(getDateToString(Long.parseLong(busInfo.getStart_time())));
        h.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_999999));
        h.tv_bus_id.setText(busInfo.getCar_no());
        h.tv_title_time.setVisibility(View.VISIBLE);
        h.tv_title_time.setText(busInfo.getStart_date().substring(4, 6) + "月" + busInfo.getStart_date().substring(6, 8) +"日");
      } else if (busInfo.getSch_status() == 4) {
        h.tv_bus_state.setText(busInfo.getStatus_name());
        h.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
        h.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_notbuy);
        h.iv_on_site_pic.setImageResource(R.mipmap.on_site);
        h.tv_on_site_name.setText(busInfo.getStart_place_detail());
        h.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.iv_off_site_pic.setImageResource(R.mipmap.off_site);
        h.tv_off_site_name.setText(busInfo.getEnd_place_detail());
        h.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
        h.tv_start_time.setText(getDateToString(Long.parseLong(busInfo.getStart_time())));
        h.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_999999));
        h.tv_bus_id.setText(busInfo.getCar_no());
        h.tv_title_time.setVisibility(View.VISIBLE);
        h.tv_title_time.setText(busInfo.getStart_date().substring(4, 6) + "月" + busInfo.getStart_date().substring(6, 8) +"日");
      } else if (busInfo.getSch_status() == 5) {
        // Status 5 renders exactly like the fallback branch below.
        h.tv_bus_state.setText(busInfo.getStatus_name());
        h.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
        h.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
        h.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
        h.tv_on_site_name.setText(busInfo.getStart_place_detail());
        h.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
        h.tv_off_site_name.setText(busInfo.getEnd_place_detail());
        h.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.tv_start_time.setText(getDateToString(Long.parseLong(busInfo.getStart_time())));
        h.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.tv_bus_id.setText(busInfo.getCar_no());
        h.tv_title_time.setVisibility(View.VISIBLE);
        h.tv_title_time.setText(busInfo.getStart_date().substring(4, 6) + "月" + busInfo.getStart_date().substring(6, 8) +"日");
      } else {
        h.tv_bus_state.setText(busInfo.getStatus_name());
        h.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
        h.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
        h.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
        h.tv_on_site_name.setText(busInfo.getStart_place_detail());
        h.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
        h.tv_off_site_name.setText(busInfo.getEnd_place_detail());
        h.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.tv_start_time.setText(getDateToString(Long.parseLong(busInfo.getStart_time())));
        h.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
        h.tv_bus_id.setText(busInfo.getCar_no());
        h.tv_title_time.setVisibility(View.VISIBLE);
        h.tv_title_time.setText(busInfo.getStart_date().substring(4, 6) + "月" + busInfo.getStart_date().substring(6, 8) +"日");
      }
    }

    // The handler captures the position given at bind time and looks the listener up only when
    // tapped, so a listener set after binding still receives taps.
    holder.itemView.setOnClickListener(v->{
      if (onItemClickListener != null) {
        onItemClickListener.OnItemClick(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return monthcharteredBusInfos.size();
  }

  /**
   * Looks up the eight row views once per inflated row, so binding does not search the view tree
   * each time.
   */
  class MonthCharteredBusViewHolder extends RecyclerView.ViewHolder  {

    TextView tv_bus_state;
    TextView tv_title_time;
    ImageView iv_on_site_pic;
    TextView tv_on_site_name;
    ImageView iv_off_site_pic;
    TextView tv_off_site_name;
    TextView tv_start_time;
    TextView tv_bus_id;

    public  MonthCharteredBusViewHolder(@NonNull View itemView) {
      super(itemView);
      tv_bus_state = itemView.findViewById(R.id.tv_bus_state);
      tv_title_time = itemView.findViewById(R.id.tv_title_time);
      iv_on_site_pic = itemView.findViewById(R.id.iv_on_site_pic);
      tv_on_site_name = itemView.findViewById(R.id.tv_on_site_name);
      iv_off_site_pic = itemView.findViewById(R.id.iv_off_site_pic);
      tv_off_site_name = itemView.findViewById(R.id.tv_off_site_name);
      tv_start_time = itemView.findViewById(R.id.tv_start_time);
      tv_bus_id = itemView.findViewById(R.id.tv_bus_id);
    }
  }

  /**
   * Can be called before or after rows are bound, because the click handler reads this field on
   * each tap.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Receives the position the tapped row had when it was bound.
   */
  public interface OnItemClickListener {
    void OnItemClick(int position);
  }

  /**
   * Formats a millisecond timestamp as HH:mm in the device's default time zone; for example,
   * timestamp 0 gives 00:00 under UTC and 08:00 under UTC+8. A new formatter is built on each
   * call.
   */
  public static String getDateToString(long timeStamp) {
    // 时间戳格式化为 HH:mm
    Date date = new Date(timeStamp);
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    return format.format(date);
  }

}
