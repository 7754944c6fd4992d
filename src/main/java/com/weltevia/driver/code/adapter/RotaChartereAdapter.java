/*
 * Lists charter trips grouped by start date, with a heading above the first trip of each day
 * showing the month and day, the weekday and a marker when that date is today. refreshDate
 * replaces or appends a page in the list given to the constructor. It then walks every row to
 * split startDate into year, month and day and to set the heading flag and text that
 * onBindViewHolder later shows. Binding fills in type, plate, status, addresses and times, graying
 * text for finished trips. refreshItemData patches or drops trips by id for a new status, and item
 * taps reach the caller through ClickItemCallBack.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CharterTripMonthBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RotaChartereAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list object itself, not a copy. refreshDate and refreshItemData change
     * it in place, so it must be non-null and mutable.
     */
    private List<CharterTripMonthBean.DataDTO.RowsDTO> mList;
    private Context context;
    /**
     * Adapter-wide flag that grays every day heading; it is separate from the per-row isFinish
     * computed in onBindViewHolder.
     */
    private boolean isFinish;
    private ClickItemCallBack clickItemCallBack;
    private SimpleDateFormat sdf;
    private ViewGroup.LayoutParams vp;
    /**
     * Maps each day heading key to a position value. clearMap rebuilds it on every refreshDate,
     * and it is used only to find each day's first row.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public RotaChartereAdapter(Context context, List<CharterTripMonthBean.DataDTO.RowsDTO> data, boolean isFinish) {
        this.context = context;
        this.isFinish = isFinish;
        this.mList = data;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void clearMap() {
        monthFirstDayIndexMap = new HashMap<>();
    }

    /**
     * Stores the year, month and day parts of startDate on the bean, where the today check reads
     * them. Returns the month and day joined with 月 and 日, for example 05月09日 when the parts are
     * zero-padded. startDate needs at least two dashes, or the indexing throws.
     */
    private String dealDataKey(CharterTripMonthBean.DataDTO.RowsDTO bean) {
        bean.setYear(bean.startDate.split("-")[0]);
        bean.setMonth(bean.startDate.split("-")[1]);
        bean.setDay(bean.startDate.split("-")[2]);
        return bean.getMonth() + "月" + bean.getDay() + "日";
    }

    /**
     * Clears or keeps the existing rows according to isRefresh, appends the page, then recomputes
     * headings over the whole list. Because of this, a new page that continues the last day of an
     * earlier page gets no second heading. A null or empty page still redraws.
     */
    public void refreshDate(boolean isRefresh, List<CharterTripMonthBean.DataDTO.RowsDTO> list, int currentPage, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }

        clearMap();
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(list);
        // Formatted with the same yyyy-MM-dd pattern as the rebuilt row date, so the today marker
        // matches only when startDate's month and day are zero-padded.
        String nowTime = sdf.format(new Date(System.currentTimeMillis())); //当前日期

        for (int i = 0; i < mList.size(); i++) {
            String key = dealDataKey(mList.get(i));
            // The first row of a key, in list order, becomes the heading row. Its text is the key,
            // the weekday from TimeUtils.getWeek for the first ten characters of startDate, and
            // the today suffix when it applies.
            if (!monthFirstDayIndexMap.containsKey(key)) {
                int value = (currentPage - 1) * pageSize + i + 1;
                monthFirstDayIndexMap.put(key, value);
                mList.get(i).setNesDay(true);
                String tempTimeStr = mList.get(i).getYear() + "-" + mList.get(i).getMonth() + "-" + mList.get(i).getDay();
                String isTodayContent = tempTimeStr.equals(nowTime) ? " (今日包车)" : "";
                String monthDes = key + " " + TimeUtils.getWeek(new Date(TimeUtils.getTimeStamp(mList.get(i).startDate.substring(0, 10), "yyyy-MM-dd"))) + isTodayContent;
                mList.get(i).setMonthDes(monthDes);
            } else {
                mList.get(i).setNesDay(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so onBindViewHolder sets vp on ll_container to give it full
        // width and wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_home_rota_charter, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marks each bound holder as not reusable by RecyclerView.
        holder.setIsRecyclable(false);

        if (holder instanceof ImgsViewHolder) {
            final CharterTripMonthBean.DataDTO.RowsDTO bean = mList.get(position);

            /**小标题样式布局*/
            ((ImgsViewHolder) holder).tv_title_time.setTextColor(Color.parseColor(isFinish ? "#999999" : "#333333"));
            ((ImgsViewHolder) holder).tv_title_time.setText(bean.getMonthDes() == null ? "" : bean.getMonthDes());
            ((ImgsViewHolder) holder).tv_title_time.setVisibility(bean.isNesDay() ? View.VISIBLE : View.GONE);
            /**内容布局*/
            ((ImgsViewHolder) holder).tv_type.setText(AppUtils.dealTypeRunContent(bean.tripTypeDesc));
            ((ImgsViewHolder) holder).tv_car_code.setText(AppUtils.isEmpty(bean.carNo) ? "" : bean.carNo);
            // Passes status and tv_state to AppUtils.getStateContent. The next line sets the text
            // afterwards, so statusDesc is what shows.
            AppUtils.getStateContent(bean.status, ((ImgsViewHolder) holder).tv_state);
            ((ImgsViewHolder) holder).tv_state.setText(AppUtils.isEmpty(bean.statusDesc) ? "" : bean.statusDesc);
            AppUtils.dealNullAddress(((ImgsViewHolder) holder).tv_start_address, bean.startPlaceDetail);
            AppUtils.dealNullAddress(((ImgsViewHolder) holder).tv_end_address, bean.endPlaceDetail);
            // Shadows the adapter field: a row counts as finished when its status is 5 or 6, which
            // grays its time.
            boolean isFinish = !AppUtils.isEmpty(bean.status) && (bean.status.equals("5") || bean.status.equals("6"));
            ((ImgsViewHolder) holder).tv_time_top.setTextColor(Color.parseColor(isFinish ? "#999999" : "#000000"));
            ((ImgsViewHolder) holder).tv_time_top.setVisibility(View.GONE);
            // tv_time_top was just hidden, so it shows only when setTime finds a long enough
            // startTime.
            setTime(bean.startTime, ((ImgsViewHolder) holder).tv_time_top);
            ((ImgsViewHolder) holder).tv_start_time.setText(!AppUtils.isEmpty(bean.startTime) && bean.startTime.trim().length() >= 16 ? bean.startTime.substring(0, 16) + "出发" : "");

            // An empty returnTime hides the line; otherwise the first 16 characters are shown with
            // a suffix.
            if (AppUtils.isEmpty(bean.returnTime)) {
                ((ImgsViewHolder) holder).tv_back_time.setVisibility(View.GONE);
            } else {
                ((ImgsViewHolder) holder).tv_back_time.setVisibility(View.VISIBLE);
                ((ImgsViewHolder) holder).tv_back_time.setText(bean.returnTime.substring(0, 16) + "返回");
            }
            ((ImgsViewHolder) holder).ll_container.setLayoutParams(vp);

            ((ImgsViewHolder) holder).ll_container.setOnClickListener(v -> {
                // Taps made before setClickItemCallBack is called do nothing.
                if (clickItemCallBack != null) {
                    clickItemCallBack.clickDetails(bean.id);
                }
            });

        }
    }

    /**
     * For a string of at least 16 characters after trimming, shows characters 11 to 15, which is
     * the HH:mm of a yyyy-MM-dd HH:mm value. Otherwise the view is left as it is.
     */
    private void setTime(String contentStr, TextView textView) {
        if (!AppUtils.isEmpty(contentStr) && contentStr.trim().length() >= 16) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(contentStr.substring(11, 16));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_container;
        private TextView tv_car_code, tv_type, tv_state, tv_start_address, tv_end_address, tv_title_time, tv_time_top, tv_start_time, tv_back_time;
        public View item;

        public ImgsViewHolder(View viewHolder) {
            super(viewHolder);
            this.item = viewHolder;
            ll_container = viewHolder.findViewById(R.id.ll_container);
            tv_car_code = viewHolder.findViewById(R.id.tv_car_code);
            tv_type = viewHolder.findViewById(R.id.tv_type);
            tv_state = viewHolder.findViewById(R.id.tv_state);
            tv_start_address = viewHolder.findViewById(R.id.tv_start_address);
            tv_time_top = viewHolder.findViewById(R.id.tv_time_top);
            tv_end_address = viewHolder.findViewById(R.id.tv_end_address);
            tv_start_time = viewHolder.findViewById(R.id.tv_start_time);
            tv_back_time = viewHolder.findViewById(R.id.tv_back_time);
            tv_title_time = viewHolder.findViewById(R.id.tv_title_time);

        }
    }

    /**
     * Every row whose id equals itemId is updated: state 5 removes the row, and any other state
     * overwrites status and sets statusDesc from AppUtils.getStateContent. The list redraws only
     * when a match was found. Every row id must be non-null, and state must be non-null once a row
     * matches.
     */
    public void refreshItemData(String itemId, String state) {
        boolean isFound = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).id.equals(itemId)) {
                if (state.equals("5")) {
                    mList.remove(i);
                    Log.e("onResume触发: ", "比对成功，数据移除");
                } else {
                    Log.e("onResume触发: ", "比对成功，数据覆盖，老state=" + mList.get(i).status);
                    mList.get(i).status = state;
                    Log.e("onResume触发: ", "比对成功，数据覆盖，新state=" + mList.get(i).status);
                    Log.e("onResume触发: ", "比对成功，数据覆盖，老statusDesc=" + mList.get(i).statusDesc);

                    String stateDesc = AppUtils.getStateContent(state);
                    mList.get(i).statusDesc = stateDesc;
                    Log.e("onResume触发: ", "比对成功，数据覆盖，新statusDesc=" + mList.get(i).statusDesc);
                }
                isFound = true;
            }
        }
        if (isFound) {
            Log.e("onResume触发: ", "--------------------------------------刷新");
            notifyDataSetChanged();
        }
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    /**
     * Receives the id of a tapped trip.
     */
    public interface ClickItemCallBack {
        void clickDetails(String id);
    }
}
