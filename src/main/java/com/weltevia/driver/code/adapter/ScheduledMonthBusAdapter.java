/*
 * Shows a list of scheduled bus trips in the item_bus_rota row layout through a plain RecyclerView
 * adapter with its own view holder. addItems replaces the whole list and redraws it.
 * onBindViewHolder styles each row by car status and wires a click that reports the row's position
 * and status to an optional listener. getScheduledBusInfo lets the caller look up the entry behind
 * a reported position.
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
import com.weltevia.driver.code.bean.ScheduledBusInfo;

import java.util.ArrayList;
import java.util.List;

public class ScheduledMonthBusAdapter extends RecyclerView.Adapter {
    /**
     * Used only as the Context for inflating rows and resolving colors.
     */
    Activity activity;
    /**
     * Owned by the adapter; addItems clears and refills this list instead of replacing the
     * reference.
     */
    List<ScheduledBusInfo> scheduledBusInfos = new ArrayList<>();

    public ScheduledMonthBusAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the content with the given entries rather than appending; a null list throws in
     * addAll after the old entries have already been cleared.
     */
    public void addItems(List<ScheduledBusInfo> list) {
        scheduledBusInfos.clear();
        scheduledBusInfos.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Returns the entry for a position as reported by the click listener; an index outside 0 to
     * size - 1 throws IndexOutOfBoundsException.
     */
    public ScheduledBusInfo getScheduledBusInfo(int position) {
        return scheduledBusInfos.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself while the parent's layout
        // params still apply.
        View mView = LayoutInflater.from(activity).inflate(R.layout.item_bus_rota, parent, false);
        return new ScheduledBusViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScheduledBusInfo scheduledBusInfo = scheduledBusInfos.get(position);
        // onCreateViewHolder only ever returns ScheduledBusViewHolder, so this check passes for
        // every holder this adapter creates.
        if (holder instanceof ScheduledBusViewHolder) {
            ScheduledBusViewHolder viewHolder = (ScheduledBusViewHolder) holder;
            // Each status branch sets text, colors, background and icons on every cached view, so
            // recycled rows carry nothing over from an earlier trip.
            if (scheduledBusInfo.getCar_status() == 1) {//待发车
                viewHolder.tv_bus_state.setText("待发车");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_departure);
                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                viewHolder.tv_on_site_name.setText(scheduledBusInfo.getStart_site_info().getName());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                viewHolder.tv_off_site_name.setText(scheduledBusInfo.getEnd_site_info().getName());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                // The start time is cut to its first five characters with no length check, so it
                // must be at least five characters long: "08:30:00" shows "08:30", while shorter
                // text throws StringIndexOutOfBoundsException.
                viewHolder.tv_start_time.setText(scheduledBusInfo.getStart_time().substring(0, 5));
                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_999999));
                viewHolder.tv_bus_id.setText(scheduledBusInfo.getCar_number());
            } else if (scheduledBusInfo.getCar_status() == 2) {//已发车
                viewHolder.tv_bus_state.setText("已发车");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_running);
                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                viewHolder.tv_on_site_name.setText(scheduledBusInfo.getStart_site_info().getName());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                viewHolder.tv_off_site_name.setText(scheduledBusInfo.getEnd_site_info().getName());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_000000));
                viewHolder.tv_start_time.setText(scheduledBusInfo.getStart_time().substring(0, 5));
                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_999999));
                viewHolder.tv_bus_id.setText(scheduledBusInfo.getCar_number());
            } else {//已收车
                viewHolder.tv_bus_state.setText("已收车");
                viewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity, R.color.bg_FFFFFF));
                viewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);
                viewHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
                viewHolder.tv_on_site_name.setText(scheduledBusInfo.getStart_site_info().getName());
                viewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                viewHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
                viewHolder.tv_off_site_name.setText(scheduledBusInfo.getEnd_site_info().getName());
                viewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                viewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                viewHolder.tv_start_time.setText(scheduledBusInfo.getStart_time().substring(0, 5));
                viewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity, R.color.txt_C6C6C6));
                viewHolder.tv_bus_id.setText(scheduledBusInfo.getCar_number());
            }


            // A new listener is set on every bind and captures this bind's position and status;
            // onItemClickListener is read when the click happens, so a listener set after binding
            // still receives it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(position, scheduledBusInfo.getCar_status());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return scheduledBusInfos.size();
    }

    /**
     * Looks up the row's views once per holder so binding does not search the view tree again.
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
     * Can be set before or after rows are bound, since clicks read the field when they happen;
     * null stops the reporting.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(int position, int carStatus);//车次状态，1待发车，2已发车，其他已收车
    }
}
