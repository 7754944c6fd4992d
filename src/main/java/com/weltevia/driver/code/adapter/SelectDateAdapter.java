/*
 * Renders a scrollable month-by-month calendar for picking a single day between today and endTime.
 * Each outer row takes a year-month string, shows a heading, and fills a grid through the inner
 * MyAdapter. MyAdapter pads the start of the month with blank cells and builds one DateBean per
 * cell. The chosen day lives in the static SelectDatePop.selectDateApi, which every grid shares. A
 * click on an allowed day writes it, recolours the confirm text tv_true and rebinds the whole
 * outer list, so the highlight moves across months.
 */
package com.weltevia.driver.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.DateBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.MyGridView;
import com.weltevia.driver.code.view.SelectDatePop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.List;

public class SelectDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private long endTime;
    private List<String> mList;
    private TextView tv_true;
    /**
     * mList holds one string per month, split on '-' with the year first and the month second.
     * endTime is the last selectable day, compared against values from
     * TimePickUtils.getStringToDate.
     */
    public SelectDateAdapter(Context context, List<String> mList, TextView tv_true, long endTime) {
        this.mList = mList;
        this.endTime = endTime;
        this.tv_true = tv_true;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.itemlayout_data_sel, null);
        return new ImgsViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are marked non-recyclable, so a holder bound to one month is not reused for
        // another.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder imgsHolder = (ImgsViewHolder) holder;
            // The divider is hidden only under the last month.
            imgsHolder.tv_line.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
            String date = mList.get(position);
            String[] date_ = date.split("-");
            String y = date_[0];
            // A one-digit month is zero-padded, so a month part of 3 shows as 03. The grid's dates
            // use the same two-digit form.
            String m = date_[1].length() < 2 ? "0" + date_[1] : date_[1];
            imgsHolder.tv_year.setText(y + "年" + m + "月");
            imgsHolder.gridview.setFocusable(false);
            imgsHolder.gridview.setNestedScrollingEnabled(false);
            // A new grid adapter is built on each bind. The last argument, from
            // TimePickUtils.getDayofWeek, is used as the count of blank cells before day 1.
            MyAdapter adapter = new MyAdapter(context, date, y, m, TimePickUtils.getDayofWeek(date));
            imgsHolder.gridview.setAdapter(adapter);
        }
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public MyGridView gridview;
        public TextView tv_line,tv_year;

        public ImgsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item = itemView;
            tv_line = itemView.findViewById(R.id.tv_line);
            tv_year = itemView.findViewById(R.id.tv_year);
            gridview = itemView.findViewById(R.id.gridview);
        }
    }

    private class MyAdapter extends BaseAdapter {

        private Context context;
        private DateBean[] dateBeans;
        private int dpHeight;
        private RelativeLayout.LayoutParams vp;
        private int nullViewNum;
        private long nowTime;

        /**
         * The array length is the month's day count plus nullViewNum, and cell i gets day number
         * i+1-nullViewNum. With nullViewNum 3, cells 0 to 2 get days -2, -1 and 0 and are drawn
         * blank, and cell 3 becomes day 1.
         */
        public MyAdapter(Context context, String date, String year, String month, int nullViewNum) {
            this.context = context;
            this.nullViewNum = nullViewNum;
            dateBeans = new DateBean[TimePickUtils.getMontyDay(date) + nullViewNum];
            dpHeight = DensityUtils.dip2px(context, 58);
            for (int i = 1; i <= dateBeans.length; i++) {
                dateBeans[i - 1] = new DateBean(year, month, String.valueOf(i - nullViewNum));
            }
            vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight);
            // Today's date is parsed through the same TimePickUtils conversion as each cell, so
            // both sides of the range check come from one parser.
            nowTime = TimePickUtils.getStringToDate(TimePickUtils.getTimeToday_());
        }

        @Override
        public int getCount() {
            return dateBeans.length;
        }

        @Override
        public Object getItem(int i) {
            return dateBeans[i];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh view is inflated for every cell, and the recycled view argument is ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_buy_date, null);
            RelativeLayout rl_container = view.findViewById(R.id.rl_container);
            RelativeLayout rl_bg = view.findViewById(R.id.rl_bg);
            rl_container.setLayoutParams(vp);
            TextView tv_day = view.findViewById(R.id.tv_day);
            TextView tv_select = view.findViewById(R.id.tv_select);
            // Leading padding cells show nothing and get no click listener.
            if (i <nullViewNum) {
                tv_day.setVisibility(View.GONE);
                tv_select.setVisibility(View.GONE);
                rl_bg.setBackground(null);
            } else {
                String day = dateBeans[i].day;
                tv_day.setText(day);
                // The day is zero-padded before timeYmd is built, so it matches the form stored in
                // selectDateApi. The selected cell is found by string equality.
                day = day.length() < 2 ? "0" + day : day;
                String timeYmd = dateBeans[i].year + "-" + dateBeans[i].month + "-" + day;
                long nowTimeT = TimePickUtils.getStringToDate(timeYmd);
                // Days before today or after endTime are greyed and, below, ignore clicks.
                boolean isOldTime = nowTimeT < this.nowTime || nowTimeT > endTime ? true : false;
                tv_day.setTextColor(Color.parseColor(isOldTime ? "#AAAAAA" : "#000000"));
                if (timeYmd.equals(SelectDatePop.selectDateApi)) {
                    rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_round_12_bg_00c483));
                    tv_select.setVisibility(View.VISIBLE);
                } else {
                    rl_bg.setBackground(null);
                    tv_select.setVisibility(View.GONE);
                }
                rl_container.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        if (isOldTime) return;
                        // Writes the shared static selection, then rebinds the outer adapter so
                        // every month grid redraws and the old highlight clears.
                        SelectDatePop.selectDateApi = timeYmd;
                        tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(SelectDatePop.selectDateApi) ? "#aaaaaa" : "#00c483"));
                        SelectDateAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }
}
