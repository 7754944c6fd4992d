/*
 * Shows an approval progress timeline in which each list entry becomes one node row. Only the size
 * of the list is used. Labels come from the position alone, and the first node is highlighted.
 * Connector lines are hidden above the first row and below the last row, so the chain appears to
 * start and end at the outer nodes.
 */
package com.weltevia.driver.code.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class ApprovalStatusAdapter extends RecyclerView.Adapter {
    List list = new ArrayList();
    AppCompatActivity activity;

    public ApprovalStatusAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the contents and redraws; the entries' own contents are never read.
     */
    public void addItems(List list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_approval_status, parent, false);
        return new ApprovalStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ApprovalStatusViewHolder h = (ApprovalStatusViewHolder) holder;

        // The first row hides its upper line and the last row hides its lower line. A single-item
        // list only takes the first branch, so its lower line stays visible. Rows in between set
        // neither line here.
        if (position == 0) {
            h.line_1.setVisibility(View.INVISIBLE);
            h.line_2.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1) {
            h.line_1.setVisibility(View.VISIBLE);
            h.line_2.setVisibility(View.INVISIBLE);
        }

        // Only the first node shows iv_pic_2 and a green name. All other rows remove the image
        // with GONE and grey both texts, which resets any highlight left on a reused holder.
        if (position == 0) {
            h.iv_pic_2.setVisibility(View.VISIBLE);
            h.tv_node_name.setTextColor(ActivityCompat.getColor(activity,R.color.bg_00C483));
            h.tv_node_state.setTextColor(ActivityCompat.getColor(activity,R.color.txt_CECECE));
        } else {
            h.iv_pic_2.setVisibility(View.GONE);
            h.tv_node_name.setTextColor(ActivityCompat.getColor(activity,R.color.txt_CECECE));
            h.tv_node_state.setTextColor(ActivityCompat.getColor(activity,R.color.txt_CECECE));
        }

        // Both texts are built from the position alone, e.g. position 2 gives "节点2".
        h.tv_node_name.setText("节点"+ position);
        h.tv_node_state.setText("节点"+ position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
