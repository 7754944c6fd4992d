/*
 * Shows a list of months, each as a heading above a seven-column grid of day cells, where only
 * listed dates can be tapped to select or deselect them. The outer RecyclerView adapter binds one
 * "year-month" string per row, and for that row builds a fresh inner grid adapter that lays out
 * blank leading cells followed by the month's days. Both adapters share two public
 * comma-terminated strings: the selectable dates, fixed at construction, and the selected dates,
 * which taps change. Each tap toggles a date in the selected string, rebinds every month row so
 * all grids redraw, then notifies the SelectCallback.
 */
package com.weltevia.driver.code.view.schedualtimepick;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.DateBean;
import com.weltevia.driver.code.view.MyGridView;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> mList;
    /**
     * Each selectable date followed by a comma, such as "2024-03-05,2024-03-06,"; lookups in
     * getView test for a whole entry bounded by commas, so each entry must use the same
     * zero-padded year-month-day form that getView builds.
     */
    public String canSelectDateAppend = "";
    /**
     * Selected dates in the same comma-terminated form, starting empty; it is public, so a caller
     * can read the picks or preset them before binding.
     */
    public String hasSelectDateAppend = "";
    private SelectCallback selectCallback;
    public DateAdapter(Context context, List<String> mList, List<String> canSelect, SelectCallback selectCallback) {
        this.mList = mList;
        this.context = context;
        this.selectCallback = selectCallback;
        // Iterates canSelect without a null check, so the list must be non-null; an empty list
        // leaves the string empty and no day is selectable.
        for (int i = 0; i < canSelect.size(); i++) {
            canSelectDateAppend = canSelectDateAppend + canSelect.get(i) + ",";
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_data, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind builds a new grid adapter, and a click rebinds all rows through
        // notifyDataSetChanged, so each row is redrawn from the shared selection strings rather
        // than reused.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            final ImgsViewHolder viewholder = (ImgsViewHolder) holder;

            // The divider is hidden only under the last month.
            viewholder.tv_line.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
            String itemstr = mList.get(position);
            // Expects "year-month" with at least two parts; the month is zero-padded so that, for
            // "2024-3", the heading and every date key use "03".
            String datastr[] = itemstr.split("-");
            final String year = datastr[0];
            String month = datastr[1].length() < 2 ? "0" + datastr[1] : datastr[1];
            viewholder.tv_year.setText(year + "年" + month + "月");
            viewholder.gridview.setFocusable(false);
            viewholder.gridview.setNestedScrollingEnabled(false);
            // The value from TimePickUtils.getDayofWeek is passed in as the count of blank cells
            // placed before day 1 in the grid.
            MyAdapter adapter = new MyAdapter(context, itemstr, year, month, TimePickUtils.getDayofWeek(itemstr));
            viewholder.gridview.setAdapter(adapter);
        }
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        private MyGridView gridview;
        private TextView tv_line, tv_year;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;

            tv_line = itemView.findViewById(R.id.tv_line);
            tv_year = itemView.findViewById(R.id.tv_year);
            gridview = itemView.findViewById(R.id.gridview);
        }
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private DateBean[] dateBeans;//存储每日时间的数组。
        private int nullViewNum, width;//记录空View的个数。
        private int dpHeight;
        private RelativeLayout.LayoutParams vp;

        /**
         * Sizes the grid as days in the month plus the blank leading cells. With nullViewNum 3 and
         * a 30-day month there are 33 cells; cells at positions 0 to 2 hold days "-2", "-1" and
         * "0", and position 3 holds day "1".
         */
        public MyAdapter(Context context, String itemstr, String year, String month, int nullViewNum) {
            this.context = context;
            this.nullViewNum = nullViewNum;
            //初始化数组的大小.
            dateBeans = new DateBean[TimePickUtils.getMontyDay(itemstr) + nullViewNum];
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            width = display.getWidth();
            width = (width - DensityUtils.dip2px(context, 30.5f)) / 7;
            dpHeight = DensityUtils.dip2px(context, 66);
            //将其date记录。
            for (int i = 1; i <= dateBeans.length; i++) {
                dateBeans[i - 1] = new DateBean(year, month, (i - nullViewNum) + "");
            }
            // One shared layout parameter object gives every cell the same fixed height.
            vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpHeight);
        }

        @Override
        public int getCount() {
            return dateBeans.length;
        }

        @Override
        public Object getItem(int position) {
            return dateBeans[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call instead of reusing convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_date, null);
            final RelativeLayout rl_container = convertView.findViewById(R.id.rl_container);
            RelativeLayout rl_bg = convertView.findViewById(R.id.rl_bg);
            rl_container.setLayoutParams(vp);
            TextView tv_day = convertView.findViewById(R.id.tv_day);
            TextView tv_status = convertView.findViewById(R.id.tv_status);
            // Blank leading cells show no text or background and get no click listener.
            if (position < nullViewNum) {
                tv_day.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);
                rl_bg.setBackground(null);
            } else {
                String curTime = dateBeans[position].day;
                tv_day.setText(curTime);
                // The day is shown unpadded but padded for the key, so day 5 of "2024"/"03"
                // becomes "2024-03-05".
                curTime = curTime.length() < 2 ? "0" + curTime : curTime;
                String timeYmd = dateBeans[position].year + "-" + dateBeans[position].month + "-" + curTime;
                // The three checks match timeYmd only as a whole comma-separated entry, at the
                // start, middle or end, so one date cannot match inside another.
                if (canSelectDateAppend.startsWith(timeYmd + ",") || canSelectDateAppend.contains("," + timeYmd + ",") || canSelectDateAppend.endsWith("," + timeYmd)) {
                    tv_status.setVisibility(View.VISIBLE);

                    tv_day.setTextColor(Color.BLACK);
                    tv_status.setTextColor(Color.BLACK);
                    if (hasSelectDateAppend.startsWith(timeYmd + ",") || hasSelectDateAppend.contains("," + timeYmd + ",") || hasSelectDateAppend.endsWith("," + timeYmd)) {
                        tv_status.setText("已选");
                        rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_round_12_bg_00c483));
                    } else {
                        tv_status.setText("可选");
                        rl_bg.setBackground(null);
                    }
                    rl_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the date if present, otherwise appends it with a trailing
                            // comma, keeping the string's comma-terminated form.
                            if (hasSelectDateAppend.startsWith(timeYmd + ",") || hasSelectDateAppend.contains("," + timeYmd + ",") || hasSelectDateAppend.endsWith("," + timeYmd)) {
                                hasSelectDateAppend = hasSelectDateAppend.replace(timeYmd + ",", "");
                            } else {
                                hasSelectDateAppend = hasSelectDateAppend + timeYmd + ",";
                            }
                            // Rebinds the outer list, which rebuilds every month grid so the new
                            // selection state shows before the callback runs.
                            DateAdapter.this.notifyDataSetChanged();
                            if (selectCallback != null) selectCallback.select();
                        }
                    });
                } else {
                    // Days not in the selectable string are drawn gray with no status label and no
                    // click listener.
                    tv_day.setTextColor(Color.parseColor("#aaaaaa"));
                    tv_status.setVisibility(View.GONE);
                }

            }
            return convertView;
        }
    }

    /**
     * Called after each tap changes the selection, with no arguments; the caller reads
     * hasSelectDateAppend for the result.
     */
    public interface SelectCallback {
        void select();
    }
}
