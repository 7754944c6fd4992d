/*
 * Backs a RecyclerView of boarding stations, where the item count follows a list of station names.
 * Each row inflates the item_yanpiao layout, whose holder looks up a title text, the ticket and
 * chartered sections and a nested RecyclerView. addItems stores the station list with the member,
 * temperature and alert maps and the can_face_check flag, then redraws everything. A click
 * listener can be registered for row positions.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketCheckInnerAdapter extends RecyclerView.Adapter<TicketCheckInnerAdapter.MyViewHolder> {
    private OnItemClickListener onItemClickListener = null;
    private List<String> list = new ArrayList<>();
    private HashMap<String, Object> membersMap = new HashMap<>();//所有名单的人
    private HashMap<String, Object> TemperatureMap = new HashMap<>();//体温
    private HashMap<String, Object> AlertMap = new HashMap<>();//预警信号
    private Context mContext;
    private String can_face_check;

    public TicketCheckInnerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @param list    : 上车的站点
     * @param membersMap   : 所有名单的人
     * @param TemperatureMap:体温
     * @param AlertMap:    异常名单
     * 刷新数据
     */
    public void addItems(List<String> list, HashMap<String, Object> membersMap, HashMap<String, Object> TemperatureMap, HashMap<String, Object> AlertMap, String can_face_check) {
        // The station list is replaced, but the three maps are merged with putAll and never
        // cleared. Entries from earlier calls stay unless the same user id arrives again with a
        // new value.
        this.list.clear();
        this.list.addAll(list);
        this.membersMap.putAll(membersMap);//所有名单的人
        this.TemperatureMap.putAll(TemperatureMap);//体温
        this.AlertMap.putAll(AlertMap);//预警信号
        this.can_face_check = can_face_check;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_yanpiao, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final TicketCheckInnerAdapter.MyViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // The count is the number of stations, not the number of members in the maps.
        return list.size();
    }

    //定义点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //暴露给外界的设置点击事件的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_yp;
        LinearLayout ll_ticket;
        RelativeLayout rl_chartered;
        /**
         * This is a nested list inside each station row, found by id in item_yanpiao.
         */
        RecyclerView in_yp_rv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_yp = itemView.findViewById(R.id.yanpiao);
            in_yp_rv = itemView.findViewById(R.id.in_yp_rv);
            ll_ticket = itemView.findViewById(R.id.ll_ticket);
            rl_chartered = itemView.findViewById(R.id.rl_chartered);

        }
    }
}
