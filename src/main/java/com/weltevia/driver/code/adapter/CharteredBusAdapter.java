/*
 * Displays chartered bus trips in a RecyclerView, with one item_bus_rota row for each
 * MonthCharteredBusInfo. addItems replaces the whole backing list and redraws every row.
 * onBindViewHolder then uses the trip's sch_status to pick the badge label, badge background, site
 * icons and text colours, and fills in the start and end places, the start time and the car
 * number. A tap on a row sends its position to an optional OnItemClickListener. The listener field
 * is read when the tap happens, not when the row is bound, so the listener can be set at any time.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.MonthCharteredBusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists chartered bus trips, one row per MonthCharteredBusInfo, each styled by its sch_status. Every
 * row is inflated from item_bus_rota.
 */
public class CharteredBusAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to resolve colour resources, so it must stay valid while the
     * list is shown.
     */
    Activity activity;

    /**
     * The adapter owns this list and addItems copies entries into it. Later changes to the
     * caller's list are not seen until addItems is called again.
     */
    List<MonthCharteredBusInfo> charteredBusInfos = new ArrayList<>();

    /**
     * May stay null, in which case taps are ignored.
     */
    OnItemClickListener onItemClickListener;


    public CharteredBusAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces rather than appends: the old entries are cleared first, so an empty argument
     * empties the view. notifyDataSetChanged redraws every row because no finer change is
     * reported. A null argument fails in addAll after the list has already been cleared.
     */
    public void addItems(List<MonthCharteredBusInfo> charteredBusInfos) {
        this.charteredBusInfos.clear();
        this.charteredBusInfos.addAll(charteredBusInfos);
        notifyDataSetChanged();
    }


    /**
     * Returns the entry at an adapter position, such as the one passed to OnItemClick. An index
     * outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public MonthCharteredBusInfo getCharteredBusInfos(int position) {
        return charteredBusInfos.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_bus_rota, parent, false);
        return new ScheduledBusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MonthCharteredBusInfo info = charteredBusInfos.get(position);
        // Every holder comes from onCreateViewHolder, so this check passes for all rows and only
        // guards the cast.
        if (holder instanceof ScheduledBusViewHolder) {
            ScheduledBusViewHolder viewHolder = (ScheduledBusViewHolder) holder;
            // Statuses 1 to 4 share one look: white badge text on a status-specific background,
            // on_site and off_site icons, txt_000000 place and time text, and the car number in
            // txt_999999. They differ only in the badge label and background. Every branch sets
            // every view, so a recycled holder never keeps styling from its previous row.
            if (info.getSch_status() == 1) {
                // Label for status 1, awaiting confirmation.
                viewHolder.tv_bus_state.setText("待确认");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_ok);

                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                viewHolder.tv_on_site_name.setText(info.getStart_place_detail());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                viewHolder.tv_off_site_name.setText(info.getEnd_place_detail());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                String start_time = info.getStart_time();
                // start_time must have at least four characters, hours then minutes, so "0830"
                // becomes "08:30". A shorter string throws StringIndexOutOfBoundsException and a
                // null one throws NullPointerException.
                viewHolder.tv_start_time.setText(start_time.substring(0, 2) + ":" + start_time.substring(2, 4));

                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_999999));
                viewHolder.tv_bus_id.setText(info.getCar_no());


            } else if (info.getSch_status() == 2) {
                // Status 2: not yet departed.
                viewHolder.tv_bus_state.setText("未发车");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_departure);

                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                viewHolder.tv_on_site_name.setText(info.getStart_place_detail());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                viewHolder.tv_off_site_name.setText(info.getEnd_place_detail());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                String start_time = info.getStart_time();
                viewHolder.tv_start_time.setText(start_time.substring(0, 2) + ":" + start_time.substring(2, 4));

                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_999999));
                viewHolder.tv_bus_id.setText(info.getCar_no());


            } else if (info.getSch_status() == 3) {
                // Status 3: departed.
                viewHolder.tv_bus_state.setText("已发车");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_running);

                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                viewHolder.tv_on_site_name.setText(info.getStart_place_detail());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                viewHolder.tv_off_site_name.setText(info.getEnd_place_detail());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                String start_time = info.getStart_time();
                viewHolder.tv_start_time.setText(start_time.substring(0, 2) + ":" + start_time.substring(2, 4));

                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_999999));
                viewHolder.tv_bus_id.setText(info.getCar_no());

            } else if (info.getSch_status() == 4) {
                // Status 4: not paid.
                viewHolder.tv_bus_state.setText("未支付");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_notbuy);

                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                viewHolder.tv_on_site_name.setText(info.getStart_place_detail());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                viewHolder.tv_off_site_name.setText(info.getEnd_place_detail());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));

                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                String start_time = info.getStart_time();
                viewHolder.tv_start_time.setText(start_time.substring(0, 2) + ":" + start_time.substring(2, 4));

                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_999999));
                viewHolder.tv_bus_id.setText(info.getCar_no());
            } else if (info.getSch_status() == 5) {
                // Status 5: completed. Both site icons become ok_site and all four texts switch to
                // txt_C6C6C6.
                viewHolder.tv_bus_state.setText("已完成");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);

                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
                viewHolder.tv_on_site_name.setText(info.getStart_place_detail());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));

                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
                viewHolder.tv_off_site_name.setText(info.getEnd_place_detail());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));

                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                String start_time = info.getStart_time();
                viewHolder.tv_start_time.setText(start_time.substring(0, 2) + ":" + start_time.substring(2, 4));

                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                viewHolder.tv_bus_id.setText(info.getCar_no());

            } else {
                // Any other status shows this label with the raw number appended, so status 7
                // gives 错误7. It reuses the completed badge and the greyed styling.
                viewHolder.tv_bus_state.setText("错误" + info.getSch_status());
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);

                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
                viewHolder.tv_on_site_name.setText(info.getStart_place_detail());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));

                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
                viewHolder.tv_off_site_name.setText(info.getEnd_place_detail());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));

                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                String start_time = info.getStart_time();
                viewHolder.tv_start_time.setText(start_time.substring(0, 2) + ":" + start_time.substring(2, 4));

                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                viewHolder.tv_bus_id.setText(info.getCar_no());

            }
        }
        // The lambda captures this bind's position, and the listener is looked up on each tap, so
        // a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the backing list, so it is 0 until addItems supplies entries.
        return charteredBusInfos.size();
    }


    /**
     * Looks up the seven views of item_bus_rota once per inflated row, so binding does not repeat
     * findViewById calls.
     */
    class ScheduledBusViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bus_state;
        ImageView iv_on_site_pic;
        TextView tv_on_site_name;
        ImageView iv_off_site_pic;
        TextView tv_off_site_name;
        TextView tv_start_time;
        TextView tv_bus_id;

        public ScheduledBusViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_bus_state = itemView.findViewById(R.id.tv_bus_state);
            iv_on_site_pic = itemView.findViewById(R.id.iv_on_site_pic);
            tv_on_site_name = itemView.findViewById(R.id.tv_on_site_name);
            iv_off_site_pic = itemView.findViewById(R.id.iv_off_site_pic);
            tv_off_site_name = itemView.findViewById(R.id.tv_off_site_name);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_bus_id = itemView.findViewById(R.id.tv_bus_id);
        }
    }

    /**
     * Can be called before or after addItems; passing null turns click handling off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of a tapped row; pass it to getCharteredBusInfos to get the
     * trip.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
