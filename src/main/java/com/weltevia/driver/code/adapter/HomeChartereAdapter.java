/*
 * Lists trips in a RecyclerView with a date header above the first trip of each day. refreshData
 * appends or replaces a page, then walks the whole list: each trip's startDate is split into year,
 * month and day, a month-day key is built, and the first trip with each key gets nesDay set and a
 * header text with the weekday and a today mark. onBindViewHolder shows that header only on
 * flagged rows, fills the trip fields and sends item clicks to ClickItemCallBack with the trip id.
 * The list given to the constructor is kept and changed in place.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.TripTodayBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeChartereAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TripTodayBean.DataDTO> mList;
    private ClickItemCallBack clickItemCallBack;

    private Context context;

    /**
     * Formats only the current time for the today comparison in refreshData.
     */
    private SimpleDateFormat sdf;
    private ViewGroup.LayoutParams vp;

    public HomeChartereAdapter(Context context, List<TripTodayBean.DataDTO> mList) {
        this.context = context;
        this.mList = mList;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Expects startDate to begin yyyy-MM-dd; the third split part is cut to 2 characters, so a
     * part such as "05 08:00" yields day "05", and the key keeps the month and day text as
     * written, leading zeros included.
     */
    private String dealDataKey(TripTodayBean.DataDTO dto) {
        dto.setYear(dto.startDate.split("-")[0]);//获取年份
        dto.setMonth(dto.startDate.split("-")[1]);//获取月份
        dto.setDay(dto.startDate.split("-")[2].substring(0, 2));//获取天数
        return dto.getMonth() + "月" + dto.getDay() + "日";  //作为拼接字符串
    }

    /**
     * Maps each day key to the 1-based list position of its first trip.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();//第一次出现的第几个item

    public void refreshData(boolean isRefresh, List<TripTodayBean.DataDTO> listBeans, int currentPage, int pageSize) {
        if (CollectionUtils.isEmpty(listBeans)) {
            listBeans = new ArrayList<>();
        }
        // The map is rebuilt and the loop covers the whole list, not just the new page, so a day
        // that spans two pages still gets only one header.
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(listBeans);

        String dateTimeNowStr = sdf.format(new Date(System.currentTimeMillis()));
        for (int i = 0; i < mList.size(); i++) {
            String clickDay = dealDataKey(mList.get(i));
            if (!monthFirstDayIndexMap.containsKey(clickDay)) {
                // Position is (currentPage - 1) * pageSize + i + 1; page 1, size 10, i = 3 gives
                // 4.
                monthFirstDayIndexMap.put(clickDay, (currentPage - 1) * pageSize + i + 1);
                mList.get(i).setNesDay(true);
                String add = "";
                // Rebuilds yyyy-MM-dd from the split parts and compares it with today's text to
                // add the today mark.
                if ((mList.get(i).getYear() + "-" + mList.get(i).getMonth() + "-" + mList.get(i).getDay()).equals(dateTimeNowStr)) {
                    add = " (今日包车)";
                }
                mList.get(i).setMonthDes(clickDay + " " + TimeUtils.getWeek(new Date(TimeUtils.getTimeStamp(mList.get(i).startDate.substring(0, 10), "yyyy-MM-dd"))) + add);//月份对应的归类日期
            } else {
                mList.get(i).setNesDay(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Inflated without a parent, so the root's XML layout params are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.itemlayout_home_charter, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bound holder is excluded from recycling, so its views are not handed to other
        // positions.
        holder.setIsRecyclable(false);
        // Any exception during binding is caught and ignored, leaving the row with whatever was
        // set before it.
        try {
            if (holder instanceof ImgsViewHolder) {
                TripTodayBean.DataDTO dto = mList.get(position);
                ((ImgsViewHolder) holder).tv_title_time.setText(AppUtils.isEmpty(dto.getMonthDes()) ? "" : dto.getMonthDes());
                ((ImgsViewHolder) holder).tv_title_time.setVisibility(dto.isNesDay() ? View.VISIBLE : View.GONE);

                ((ImgsViewHolder) holder).tv_type.setText(AppUtils.dealTypeRunContent(dto.tripTypeDesc));
                ((ImgsViewHolder) holder).tv_car_code.setText(dto.carNo);
                AppUtils.getStateContent(dto.status, ((ImgsViewHolder) holder).tv_state);
                ((ImgsViewHolder) holder).tv_state.setText(!AppUtils.isEmpty(dto.statusDesc) ? dto.statusDesc : "");

                AppUtils.dealNullAddress(((ImgsViewHolder) holder).tv_start_address, dto.startPlaceDetail);
                AppUtils.dealNullAddress(((ImgsViewHolder) holder).tv_end_address, dto.endPlaceDetail);
                boolean isOvered = false;
                // Statuses 5 and 6 grey out the top time; other or empty statuses keep it black.
                if (!AppUtils.isEmpty(dto.status) && (dto.status.equals("5") || dto.status.equals("6"))) {
                    isOvered = true;
                }
                ((ImgsViewHolder) holder).tv_time_top.setTextColor(Color.parseColor(isOvered ? "#999999" : "#000000"));
                ((ImgsViewHolder) holder).tv_time_top.setVisibility(View.GONE);
                // Hidden just above, and shown again only when startTime is long enough to hold a
                // clock time.
                setTime(dto.startTime, ((ImgsViewHolder) holder).tv_time_top);
                ((ImgsViewHolder) holder).tv_start_time.setText(!AppUtils.isEmpty(dto.startTime) && dto.startTime.trim().length() >= 16 ? dto.startTime.substring(0, 16) + "出发" : "");

                if (AppUtils.isEmpty(dto.returnTime)) {
                    ((ImgsViewHolder) holder).tv_back_time.setVisibility(View.GONE);
                } else {
                    ((ImgsViewHolder) holder).tv_back_time.setVisibility(View.VISIBLE);
                    ((ImgsViewHolder) holder).tv_back_time.setText(dto.returnTime.substring(0, 16) + "返回");
                }

                // Statuses 2, 3 and 4 show the star card image.
                if (dto.status.equals("2") || dto.status.equals("3") || dto.status.equals("4")) {
                    ((ImgsViewHolder) holder).img_tunning.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.star_card).into(((ImgsViewHolder) holder).img_tunning);
                } else {
                    ((ImgsViewHolder) holder).img_tunning.setVisibility(View.GONE);
                }

                ((ImgsViewHolder) holder).ll_container.setLayoutParams(vp);
                ((ImgsViewHolder) holder).ll_container.setOnClickListener(v -> {
                    if (clickItemCallBack != null) {
                        clickItemCallBack.clickDetails(String.valueOf(dto.id));
                    }
                });


            }
        } catch (Exception e) {

        }


    }

    /**
     * Takes characters 11 to 16, so a value shaped like yyyy-MM-dd HH:mm shows HH:mm; shorter or
     * empty input leaves the view as it was.
     */
    private void setTime(String time, TextView tv_time_top) {
        if (!AppUtils.isEmpty(time) && time.trim().length() >= 16) {
            tv_time_top.setVisibility(View.VISIBLE);
            tv_time_top.setText(time.substring(11, 16));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        private TextView tv_title_time;
        public LinearLayout ll_container;
        private TextView tv_type;
        private TextView tv_car_code;
        private TextView tv_state;
        private TextView tv_start_address;
        private TextView tv_time_top;
        private TextView tv_end_address;
        private TextView tv_start_time;
        private TextView tv_back_time;
        private ImageView img_tunning;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            tv_title_time = item.findViewById(R.id.tv_title_time);
            ll_container = item.findViewById(R.id.ll_container);
            tv_car_code = item.findViewById(R.id.tv_car_code);
            tv_state = item.findViewById(R.id.tv_state);
            tv_start_address = item.findViewById(R.id.tv_start_address);
            tv_time_top = item.findViewById(R.id.tv_time_top);
            tv_end_address = item.findViewById(R.id.tv_end_address);
            tv_start_time = item.findViewById(R.id.tv_start_time);
            tv_back_time = item.findViewById(R.id.tv_back_time);
            img_tunning = item.findViewById(R.id.img_tunning);
            tv_type = item.findViewById(R.id.tv_type);
        }
    }

    /**
     * The host receives the trip id as text to open its details.
     */
    public interface ClickItemCallBack {
        void clickDetails(String orderId);
    }
}
