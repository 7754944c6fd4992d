/*
 * Shows the passengers who boarded as a RecyclerView list, one row per member with a phone number,
 * a ticket-check status and a temperature. addItems copies the member list and the lookup maps
 * into the adapter's own collections and redraws everything. onBindViewHolder then finds each
 * row's phone and temperature in those maps by the member's user id. The can_face_check flag, set
 * in the same call, decides whether temperatures are shown at all, and row clicks go by position
 * to an optional listener.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.ListUtil;
import com.weltevia.driver.httputils.response.LineMemBerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ticket2InAdapter extends RecyclerView.Adapter<Ticket2InAdapter.MyinViewHolder> {
    /**
     * This is the adapter's own copy of the boarding list, and getItemCount reads its size. It
     * should only change through addItems, which also calls notifyDataSetChanged.
     */
    private List<LineMemBerBean.DataBean.SitesBean.MembersBean> inMembers = new ArrayList<>();
    private HashMap<String, Object> membersMap = new HashMap<>();//所有名单的人
    /**
     * Keyed by user id; onBindViewHolder casts each value to Double, so any other value type fails
     * there.
     */
    private HashMap<String, Object> TemperatureMap = new HashMap<>();//体温
    private HashMap<String, Object> AlertMap = new HashMap<>();//预警信号
    private OnItemClickListener onItemClickListener = null;
    private Context mContext;
    private String can_face_check;

    public Ticket2InAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @param inMembers    : 上车人员
     * @param membersMap   : 所有名单的人
     * @param TemperatureMap:体温
     * @param AlertMap:    异常名单
     *                     刷新数据
     */
    public void addItems(List<LineMemBerBean.DataBean.SitesBean.MembersBean> inMembers, HashMap<String, Object> membersMap, HashMap<String, Object> TemperatureMap, HashMap<String, Object> AlertMap, String can_face_check) {
        // Clearing before copying replaces the old data instead of merging it. Because the entries
        // are copied, later changes to the caller's list or maps do not reach the adapter until
        // addItems runs again.
        this.inMembers.clear();
        this.inMembers.addAll(inMembers);
        this.membersMap.clear();
        this.TemperatureMap.clear();
        this.AlertMap.clear();
        this.membersMap.putAll(membersMap);
        this.TemperatureMap.putAll(TemperatureMap);
        this.AlertMap.putAll(AlertMap);
        this.can_face_check = can_face_check;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_in_yanpiao, parent, false);
        return new MyinViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyinViewHolder holder, final int position) {
        if (ListUtil.isNullOrEmpty(inMembers)) {
            return;
        }
        // Only "0" and "1" are handled; any other status keeps the text and colour from the layout
        // or from the row this holder showed before.
        String status = inMembers.get(position).getIs_check();
        if (status.equals("0")) {//未验票
            holder.in_ischeck.setTextColor(Color.RED);
            holder.in_ischeck.setText("未验票");

        } else if (status.equals("1")) {//已经验票
            holder.in_ischeck.setTextColor(Color.parseColor("#00C483"));
            holder.in_ischeck.setText("已验票");
        }

        String id = inMembers.get(position).getUser_id();
        // String.valueOf turns a missing id into the text "null" instead of throwing.
        String phone = String.valueOf(membersMap.get(id));
        Double temprature = (Double) TemperatureMap.get(id);
        holder.in_number.setText(phone);//设置上车的电话号码
        // A missing or zero reading shows "/". The null test must come first, because the zero
        // comparison unboxes the Double.
        if (temprature == null || temprature == 0) {
            holder.in_member_temperature.setText("/");
        } else {
            // The threshold is inclusive: 37.3 is drawn in red and 37.2 in green.
            if (temprature >= 37.3) {
                holder.in_member_temperature.setText(Html.fromHtml(" <font color = '#FF4545'> " + temprature + "°C </font>"));//去加红
            } else {
                holder.in_member_temperature.setText(Html.fromHtml(" <font color = '#00c483'> " + temprature + "°C </font>"));
            }

        }

        // This runs after the temperature branch and overrides it: with the flag "0" the field is
        // blanked whatever the reading.
        if (can_face_check.equals("0")) {
            holder.in_member_temperature.setText("");
        }

        // 设置点击
        holder.itemView.setOnClickListener(v -> {
            // The position is captured at bind time, but the listener is checked at click time, so
            // a listener set after binding still receives clicks.
            if (null != onItemClickListener)
                onItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return inMembers.size();
    }

    //定义点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //暴露给外界的设置点击事件的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class MyinViewHolder extends RecyclerView.ViewHolder {
        TextView in_number, in_member_temperature, in_ischeck;//电话号码，体温，验票状态，

        public MyinViewHolder(@NonNull View itemView) {
            super(itemView);
            in_number = itemView.findViewById(R.id.in_number);
            in_member_temperature = itemView.findViewById(R.id.in_member_temperature);
            in_ischeck = itemView.findViewById(R.id.in_ischeck);

        }
    }
}
