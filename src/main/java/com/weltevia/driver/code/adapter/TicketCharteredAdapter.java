/*
 * Shows chartered-bus riders as a RecyclerView list, one row per commute entry. Each row has the
 * rider's name from a lookup map, a temperature and an icon for how the ticket was checked.
 * addItems keeps the given map and list themselves, so the adapter shares them with the caller,
 * and then refreshes the whole list. Each bound row hides the regular ticket section and shows the
 * chartered section of the item_yanpiao layout.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.ListUtil;
import com.weltevia.driver.httputils.response.LineMemBerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketCharteredAdapter extends RecyclerView.Adapter<TicketCharteredAdapter.MyViewHolder> {
    private Context mContext;
    private HashMap<String, Object> membersMap = new HashMap<>();//所有名单的人
    private List<LineMemBerBean.DataBean.CommutesBean> commutes = new ArrayList<>();//包车列表


    /**
     * @param cros     : 所有名单的人
     * @param commutes : 包车列表
     */
    public void addItems(HashMap<String, Object> cros, List<LineMemBerBean.DataBean.CommutesBean> commutes) {
        // The references are kept, not copied. Changes the caller makes to these collections later
        // appear at the next bind, but the view is not told about them without a notify call.
        this.membersMap = cros;
        this.commutes = commutes;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_yanpiao, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // This is done before the empty check, so even a row bound with no data shows the
        // chartered section.
        holder.ll_ticket.setVisibility(View.GONE);
        holder.rl_chartered.setVisibility(View.VISIBLE);

        if (ListUtil.isNullOrEmpty(commutes)) {
            return;
        }
        int member_id = commutes.get(position).getUser_id();
        double temp = commutes.get(position).getTemperature();
        int check_type = commutes.get(position).getCheck_type();
        boolean alert = commutes.get(position).isAlert();
        // The int user id becomes a string key (42 becomes "42") to match the String keys of
        // membersMap. A missing or empty name shows the placeholder text.
        String name = (String) membersMap.get(member_id + "");
        if (name != null && name.length() != 0) {
            holder.tv_chartered.setText(name);
        } else {
            holder.tv_chartered.setText("无用户手机号");
        }
        // A reading of zero or below shows "/". Otherwise the entry's own alert flag, not a fixed
        // threshold, chooses red over green.
        if (temp <= 0 || temp <= 0) {
            holder.tv_temp.setText("/");
        } else {
            if (alert) {
                holder.tv_temp.setText(Html.fromHtml(" <font color = '#FF4545'> " + temp + "°C </font>"));//去加红
            } else {
                holder.tv_temp.setText(Html.fromHtml(" <font color = '#00c483'> " + temp + "°C </font>"));
            }
        }
        // Types 0 and 2 show the face icon and types 1 and 3 the QR icon. Any other value sets no
        // image, so the view keeps what the layout or an earlier bind gave it.
        switch (check_type) {
            case 0:
            case 2:
                holder.iv_ticket_type.setImageResource(R.mipmap.check_face);
                break;
            case 1:
            case 3:
                holder.iv_ticket_type.setImageResource(R.mipmap.check_qr);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return commutes.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chartered, tv_temp;
        ImageView iv_ticket_type;
        LinearLayout ll_ticket;
        RelativeLayout rl_chartered;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_chartered = itemView.findViewById(R.id.tv_chartered);
            iv_ticket_type = itemView.findViewById(R.id.iv_ticket_type);
            tv_temp = itemView.findViewById(R.id.tv_temp);
            ll_ticket = itemView.findViewById(R.id.ll_ticket);
            rl_chartered = itemView.findViewById(R.id.rl_chartered);
        }
    }


    public TicketCharteredAdapter(Context mContext) {
        this.mContext = mContext;
    }
}
