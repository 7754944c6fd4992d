/*
 * Holds ticket-check data for rows inflated from item_yanpiao: a list of strings that sets the row
 * count, three maps and a can_face_check value, all passed in together by addItems. Item clicks go
 * to an OnItemClickListener registered through setOnItemClickListener.
 */
package com.weltevia.driver.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 票务 验票数据显示
 */

public class TicketCheckAdapter extends RecyclerView.Adapter<TicketCheckAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list and addItems refills it, so it is never null and the caller's
     * list is not kept.
     */
    private List<String> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * The three maps are merged on each addItems call rather than replaced, so keys from earlier
     * calls stay unless a later call overwrites them.
     */
    private HashMap<String, Object> membersMap = new HashMap<>();
    private HashMap<String, Object> TemperatureMap = new HashMap<>();//体温
    private HashMap<String, Object> AlertMap = new HashMap<>();//体温预警状态
    /**
     * Stored as addItems receives it; null until the first call.
     */
    private String can_face_check;

    public TicketCheckAdapter(Context mContext) {
        this.mContext = mContext;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_yp;
        RecyclerView in_yp_rv;
        LinearLayout ll_ticket;
        RelativeLayout rl_chartered;


        @SuppressLint("CutPasteId")
        public MyViewHolder(View view) {
            super(view);
            tv_yp = view.findViewById(R.id.yanpiao);
            in_yp_rv = view.findViewById(R.id.in_yp_rv);
            ll_ticket = view.findViewById(R.id.ll_ticket);
            rl_chartered = view.findViewById(R.id.rl_chartered);
        }
    }

    public void addItems(List<String> data, HashMap<String, Object> userName, HashMap<String, Object> temperature, HashMap<String, Object> alert, String can_face_check) {
        // Clearing before addAll replaces the rows. A null data list would throw here, after the
        // old rows are already gone.
        this.list.clear();
        this.list.addAll(data);
        this.membersMap.putAll(userName);
        this.TemperatureMap.putAll(temperature);
        this.AlertMap.putAll(alert);
        this.can_face_check = can_face_check;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yanpiao, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

}
