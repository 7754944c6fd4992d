/*
 * Shows a list of scheduled bus runs in a RecyclerView, one item_bus_rota row per run. addItems
 * replaces the whole backing list and redraws every row. onCreateViewHolder inflates a row, and
 * its holder looks up the eight views once; onBindViewHolder then fills them from the run at that
 * position, choosing label, badge, icons and text colours by the run's car status. A tap on a row
 * goes to the listener set with setOnItemClickListener as the position and status, and
 * getMonthScheduledBusInfo lets that listener fetch the run at the position.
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
import com.weltevia.driver.code.bean.MonthScheduledBusInfo;

import java.util.ArrayList;
import java.util.List;

public class MonthScheduledMonthBusAdapter extends RecyclerView.Adapter{
    /**
     * Context for inflating rows and resolving colours; every bind reads colours through it, so it
     * must not be null.
     */
    Activity activity;
    /**
     * Backing list for the rows, replaced as a whole by addItems.
     */
    List<MonthScheduledBusInfo> monthscheduledBusInfos = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    OnItemClickListener onItemClickListener;
    public MonthScheduledMonthBusAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given items rather than keeping the caller's list, so later changes to that list
     * do not show until addItems is called again. An empty list clears the adapter.
     * notifyDataSetChanged redraws every row because old and new contents are not compared.
     */
    public void addItems(List<MonthScheduledBusInfo> mAult)
    {
        monthscheduledBusInfos.clear();
        monthscheduledBusInfos.addAll(mAult);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1; the position
     * passed to OnItemClick can be given here.
     */
    public MonthScheduledBusInfo getMonthScheduledBusInfo(int index)
    {
        return monthscheduledBusInfos.get(index);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_bus_rota,parent,false);
        return new MothScheduledBusViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every branch below sets the same views, which matters because a recycled holder still
        // shows whatever the previous run put in it.
        MonthScheduledBusInfo info = monthscheduledBusInfos.get(position);
        if(holder instanceof MothScheduledBusViewHolder){
            MothScheduledBusViewHolder busViewHolder = (MothScheduledBusViewHolder) holder;
            // Status 1 and status 2 share the black and grey text and the on/off site icons and
            // differ only in label and badge; any other value, including 0, takes the final
            // greyed-out branch.
            if(info.getCar_status() == 1){
                busViewHolder.tv_bus_state.setText("未发车");
                busViewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
                busViewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_wait_for_departure);

                busViewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                busViewHolder.tv_on_site_name.setText(info.getStart_site_info().getName());
                busViewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));

                busViewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                busViewHolder.tv_off_site_name.setText(info.getEnd_site_info().getName());
                busViewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));

                busViewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
                // Keeps the first five characters, so a start time such as 08:30:00 shows as
                // 08:30; a string shorter than five characters makes substring throw.
                busViewHolder.tv_start_time.setText(info.getStart_time().substring(0,5));

                busViewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_999999));
                busViewHolder.tv_bus_id.setText(info.getCar_number());

                busViewHolder.tv_title_time.setVisibility(View.VISIBLE);
                busViewHolder.tv_title_time.setText(info.getStart_date());
            }else if(info.getCar_status() == 2){
                busViewHolder.tv_bus_state.setText("已发车");
                busViewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
                busViewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_running);

                busViewHolder.iv_on_site_pic.setImageResource(R.mipmap.on_site);
                busViewHolder.tv_on_site_name.setText(info.getStart_site_info().getName());
                busViewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));

                busViewHolder.iv_off_site_pic.setImageResource(R.mipmap.off_site);
                busViewHolder.tv_off_site_name.setText(info.getEnd_site_info().getName());
                busViewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));

                busViewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_000000));
                busViewHolder.tv_start_time.setText(info.getStart_time().substring(0,5));

                busViewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_999999));
                busViewHolder.tv_bus_id.setText(info.getCar_number());

                busViewHolder.tv_title_time.setVisibility(View.VISIBLE);
                busViewHolder.tv_title_time.setText(info.getStart_date());
            }else {
                busViewHolder.tv_bus_state.setText("已收车");
                busViewHolder.tv_bus_state.setTextColor(ActivityCompat.getColor(activity,R.color.bg_FFFFFF));
                busViewHolder.tv_bus_state.setBackgroundResource(R.mipmap.bus_state_complete);

                // Finished runs use the ok_site icon for both stops and the light grey colour for
                // all text except the label.
                busViewHolder.iv_on_site_pic.setImageResource(R.mipmap.ok_site);
                busViewHolder.tv_on_site_name.setText(info.getStart_site_info().getName());
                busViewHolder.tv_on_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));

                busViewHolder.iv_off_site_pic.setImageResource(R.mipmap.ok_site);
                busViewHolder.tv_off_site_name.setText(info.getEnd_site_info().getName());
                busViewHolder.tv_off_site_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));

                busViewHolder.tv_start_time.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
                busViewHolder.tv_start_time.setText(info.getStart_time().substring(0,5));

                busViewHolder.tv_bus_id.setTextColor(ActivityCompat.getColor(activity,R.color.txt_C6C6C6));
                busViewHolder.tv_bus_id.setText(info.getCar_number());

                busViewHolder.tv_title_time.setVisibility(View.VISIBLE);
                busViewHolder.tv_title_time.setText(info.getStart_date());
            }

            // Position and status are captured at bind time, but the listener field is read at
            // click time, so a listener set after binding still receives the tap.
            holder.itemView.setOnClickListener(v ->{
                if(onItemClickListener!=null){
                    onItemClickListener.OnItemClick(position,info.getCar_status());
                }
            } );

        }
    }

    @Override
    public int getItemCount() {
        return monthscheduledBusInfos.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void  OnItemClick(int position,int status);
    }

    /**
     * Holds the row's views, found once per inflated row, so binding does no view lookups.
     */
    class MothScheduledBusViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title_time;
        TextView tv_bus_state;
        ImageView iv_on_site_pic;
        TextView tv_on_site_name;
        ImageView iv_off_site_pic;
        TextView tv_off_site_name;
        TextView tv_start_time;
        TextView tv_bus_id;

        public MothScheduledBusViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title_time = itemView.findViewById(R.id.tv_title_time);
            tv_bus_state = itemView.findViewById(R.id.tv_bus_state);
            iv_on_site_pic = itemView.findViewById(R.id.iv_on_site_pic);
            tv_on_site_name = itemView.findViewById(R.id.tv_on_site_name);
            iv_off_site_pic = itemView.findViewById(R.id.iv_off_site_pic);
            tv_off_site_name = itemView.findViewById(R.id.tv_off_site_name);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_bus_id = itemView.findViewById(R.id.tv_bus_id);
        }
    }
}
