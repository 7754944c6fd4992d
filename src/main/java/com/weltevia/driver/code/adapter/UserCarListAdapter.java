/*
 * Lists rows that carry a creation time and start and end addresses, grouped under a date header.
 * refreshDate either replaces or appends a page of rows. It then recomputes, across the whole
 * list, each row's formatted date and whether it is the first row with that date. onBindViewHolder
 * shows the header only on flagged rows and sends row taps to the registered ClickCallback.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.UserCarListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCarListAdapter extends RecyclerView.Adapter<UserCarListAdapter.DistenceViewHolder> {

    private Context context;
    /**
     * Owned by the adapter; incoming pages are added with addAll, never kept by reference.
     */
    private List<UserCarListBean.DataBean.RowsBean> mlist = new ArrayList<UserCarListBean.DataBean.RowsBean>();
    private ClickCallback clickCallback;
    private ViewGroup.LayoutParams vp;

    //获取月份首条数据的索引
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public UserCarListAdapter(Context con) {
        this.context = con;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * isClean true replaces the current rows and false appends; a null or empty dataList adds
     * nothing but still recomputes flags and refreshes.
     */
    public void refreshDate(boolean isClean, List<UserCarListBean.DataBean.RowsBean> dataList, int page, int pageSize) {
        List<UserCarListBean.DataBean.RowsBean> data;
        if (CollectionUtils.isEmpty(dataList)) {
            data = new ArrayList<>();
        } else {
            data = dataList;
        }
        // Rebuilt on every call because the first-of-date flags are recomputed over the whole
        // list, not just the new page.
        monthFirstDayIndexMap = new HashMap<>();
        if (isClean) {
            mlist.clear();
        }
        mlist.addAll(data);
        for (int j = 0; j < mlist.size(); j++) {
            // Only the part before the first space is used, so "2023-6-2 08:30:00" becomes
            // "2023-6-2" and then "2023年06月02日".
            mlist.get(j).showTime = dealTitleTime(mlist.get(j).createTime.split(" ")[0]);
            String monthKey = mlist.get(j).showTime;
            if (!monthFirstDayIndexMap.containsKey(monthKey)) {
                //获取数据的下标
                int linshi = (page - 1) * pageSize + (j + 1);
                monthFirstDayIndexMap.put(monthKey, linshi);
                // Only the first row of each date in list order is flagged. Rows with that date
                // that come later, even after other dates, get no header.
                mlist.get(j).isFirstMonthData = true;
            } else {
                mlist.get(j).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Input that already contains 年 is returned unchanged. Input without two dashes, such as
     * "2023-6", throws on tuozhan[2] and is also returned unchanged by the catch.
     */
    private String dealTitleTime(String createTime) {
        try {
            // 2023-6-2 ---- 2023年06月02日
            if (createTime.contains("年")) {
                return createTime;
            } else {
                String[] tuozhan = createTime.split("-");
                // 1 -- 01    2 --- 02
                String yue = tuozhan[1];
                String day = tuozhan[2];
                //格式化数字
                String formatData = yue.length() == 1 ? "0" + yue : yue;
                String formatDay = day.length() == 1 ? "0" + day : day;
                return tuozhan[0] + "年" + formatData + "月" + formatDay + "日";
            }

        } catch (Exception e) {
            return createTime;
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the item root's XML layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_usercar_list, parent, false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        final UserCarListBean.DataBean.RowsBean dataBean = mlist.get(position);
        // Both branches set visibility because recycled holders may still carry the previous row's
        // header state.
        if (dataBean.isFirstMonthData) {
            holder.tv_top_time.setText(dataBean.showTime);
            holder.tv_top_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top_time.setVisibility(View.GONE);
        }
        holder.tv_time.setText("申请时间：" + dataBean.createTime);
        holder.tv_start_address.setText(AppUtils.showNullContent(dataBean.startAddress));
        holder.tv_end_address.setText(AppUtils.showNullContent(dataBean.endAddress));

        // A new listener is set on each bind so that it captures this row's bean; taps are ignored
        // until setClickCallback has been called.
        holder.ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickItem(dataBean);
                }
            }
        });
    }

    /**
     * Receives the bean of the row that was tapped.
     */
    public interface ClickCallback {
        void clickItem(UserCarListBean.DataBean.RowsBean bean);
    }

    /**
     * Holds the row's text views and container, looked up once when the item is inflated.
     */
    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time, tv_top_time, tv_start_address, tv_end_address;
        private LinearLayout ll_container;

        public DistenceViewHolder(View itemView) {
            super(itemView);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_start_address = itemView.findViewById(R.id.tv_start_address);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_end_address = itemView.findViewById(R.id.tv_end_address);
        }
    }
}
