/*
 * Draws an approval-progress timeline, one item_approval_status row per ApprovalInfo in list
 * order. Each row shows the node name from getPoint and the time from getTime. A non-empty time
 * marks the node as reached: iv_pic_2 is shown and the name is coloured bg_00C483. An empty or
 * null time hides the icon and greys the name. The connector views line_1 and line_2 are hidden at
 * the ends of the list, so the timeline starts at the first node and stops at the last.
 */
package com.weltevia.driver.code.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ApprovalInfo;

import java.util.ArrayList;
import java.util.List;

public class LeaveForResetApprovalStatusAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and resolve colours; it must outlive the list it serves.
     */
    AppCompatActivity activity;

    List<ApprovalInfo> list = new ArrayList<>();

    public LeaveForResetApprovalStatusAdapter(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    /**
     * Clears then copies, so the timeline always shows exactly the last list passed in.
     */
    public void addItems(List<ApprovalInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_approval_status, parent, false);
        return new ApprovalStatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ApprovalStatusViewHolder.
        ApprovalStatusViewHolder viewHolder = (ApprovalStatusViewHolder) holder;
        // With three items, position 0 hides line_1, position 2 hides line_2, and position 1
        // matches neither branch, so its lines are left as they are. A single-item list takes only
        // the first branch, so its line_2 stays visible.
        if (position == 0) {
            viewHolder.line_1.setVisibility(View.INVISIBLE);
            viewHolder.line_2.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1) {

            viewHolder.line_1.setVisibility(View.VISIBLE);
            viewHolder.line_2.setVisibility(View.INVISIBLE);
        }

        ApprovalInfo info = list.get(position);

        // TextUtils.isEmpty treats null and "" alike, so both mean the node is not yet reached.
        if (!TextUtils.isEmpty(info.getTime())) {
            viewHolder.iv_pic_2.setVisibility(View.VISIBLE);
            viewHolder.tv_node_name.setTextColor(ActivityCompat.getColor(activity, R.color.bg_00C483));
            viewHolder.tv_node_state.setTextColor(ActivityCompat.getColor(activity, R.color.txt_CECECE));
        } else {
            viewHolder.iv_pic_2.setVisibility(View.GONE);
            viewHolder.tv_node_name.setTextColor(ActivityCompat.getColor(activity, R.color.txt_CECECE));
            viewHolder.tv_node_state.setTextColor(ActivityCompat.getColor(activity, R.color.txt_CECECE));
        }

        viewHolder.tv_node_name.setText(info.getPoint());
        viewHolder.tv_node_state.setText(info.getTime());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five row views, looked up once per inflated row.
     */
    class ApprovalStatusViewHolder extends RecyclerView.ViewHolder {

        View line_1;
        View line_2;

        ImageView iv_pic_2;
        TextView tv_node_name;
        TextView tv_node_state;

        public ApprovalStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            line_1 = itemView.findViewById(R.id.line_1);
            line_2 = itemView.findViewById(R.id.line_2);
            iv_pic_2 = itemView.findViewById(R.id.iv_pic_2);
            tv_node_name = itemView.findViewById(R.id.tv_node_name);
            tv_node_state = itemView.findViewById(R.id.tv_node_state);
        }
    }
}
