/*
 * Lists maintenance records. Each row shows the time, the plate, an overall done or not-done
 * state, and a nested list of check items that is rebuilt inside a GroupLayout on every bind. Each
 * inner row shows the template name and whether it has been filled in. Tapping an inner row calls
 * ClickCallback with a flag that is true for unfilled items, the item itself and the record's id.
 * refreshData replaces or appends records and redraws everything.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarMaintanenceUpListBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;

import java.util.ArrayList;
import java.util.List;

public class CarMaintenanceAdapter extends RecyclerView.Adapter<CarMaintenanceAdapter.DistenceViewHolder> {
    private CarMaintenanceAdapter.ClickCallback clickCallback;
    private List<CarMaintanenceUpListBean.DataBean.RowsBean> date = new ArrayList<>();
    private Context context;
    /**
     * One LayoutParams instance, full width and wrap height, is shared by every inner row added to
     * the group layouts.
     */
    private ViewGroup.LayoutParams vp;

    public CarMaintenanceAdapter(Context context) {
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @Override
    public CarMaintenanceAdapter.DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_car_maintenance, parent, false);
        return new CarMaintenanceAdapter.DistenceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarMaintenanceAdapter.DistenceViewHolder holder, int position) {
        final CarMaintanenceUpListBean.DataBean.RowsBean rowsBean = date.get(position);

        holder.tv_time.setText(rowsBean.maintenanceTime);
        holder.tv_carnum.setText("当前车牌：" + rowsBean.carNo);
        getStateContent(holder.tv_state, rowsBean.completed);

        inGroupView(holder.group_layout, rowsBean);

    }

    /**
     * A recycled holder's GroupLayout still contains the previous record's inner rows, so they are
     * removed first; without this, rows would pile up on each bind. A new view is inflated for
     * every item on every bind. An empty items list leaves the group empty, and a null list
     * throws.
     */
    private void inGroupView(GroupLayout layout, CarMaintanenceUpListBean.DataBean.RowsBean rowsBean) {
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        for (int i = 0; i < rowsBean.items.size(); i++) {
            // Inflated with no parent, so the XML root's layout params are not applied; the shared
            // vp is supplied instead when the view is added.
            View view =LayoutInflater.from(context).inflate(R.layout.item_car_maintenance_inner, null, false);
            TextView tv_type = view.findViewById(R.id.tv_type);
            tv_type.setText(rowsBean.items.get(i).templateName);

            boolean hasInput = rowsBean.items.get(i).completed;
            TextView tv_intput_state = view.findViewById(R.id.tv_input_state);
            tv_intput_state.setText(hasInput ? "已填写" : "去填写");
            // Filled items are shown in grey and unfilled items in green, as an invitation to fill
            // them in.
            tv_intput_state.setTextColor(Color.parseColor(hasInput ? "#999999" : "#00C483"));

            TextView tv_line = view.findViewById(R.id.tv_line);
            // Only the last row hides its divider line; with three items, the rows at i = 0 and 1
            // show it and the row at i = 2 does not.
            tv_line.setVisibility(i==rowsBean.items.size()-1?View.GONE:View.VISIBLE);
            // The anonymous listener can only capture effectively final values, hence the copy of
            // i. hasInput is captured at bind time, so a tap reports the state the item had when
            // it was last bound.
            int finalI = i;
            view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback == null) {
                        return;
                    }
                    // needaddtask is the inverse of the item's completed flag: true means the item
                    // still has to be filled in.
                    clickCallback.clickItem(!hasInput, rowsBean.items.get(finalI), rowsBean.id);
                }
            });
            layout.addView(view, vp);
        }

    }

    /**
     * Marks the whole record as finished (已完成) in green or unfinished (未完成) in red.
     */
    private void getStateContent(TextView tv_state, boolean b) {
        tv_state.setText(b ? "已完成" : "未完成");
        tv_state.setTextColor(Color.parseColor(b ? "#00C483" : "#FF4C4E"));
    }

    /**
     * With isLoad true the incoming list replaces the records; otherwise it is appended. list must
     * not be null.
     */
    public void refreshData(List<CarMaintanenceUpListBean.DataBean.RowsBean> list, boolean isLoad) {
        if (date == null) {
            date = new ArrayList<>();
        }

        if (isLoad) {
            date.clear();
        }
        date.addAll(list);
        notifyDataSetChanged();
    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_state;
        private TextView tv_carnum;
        private GroupLayout group_layout;

        public DistenceViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            group_layout = itemView.findViewById(R.id.group_layout);
        }
    }

    /**
     * The id passed is the parent record's id, not the item's.
     */
    public interface ClickCallback {
        void clickItem(boolean needaddtask, CarMaintanenceUpListBean.DataBean.RowsBean.ItemsBean itemsBean, String id);
    }
}
