/*
 * Lists chartered-trip passengers in the item_yanpiao layout, showing a phone number, a
 * temperature and an icon for how the ticket was checked. addItems stores the list and redraws the
 * rows; until it is called, the count is 0.
 */
package com.weltevia.driver.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.response.LineMemBerGrawBean;

import java.util.List;

/**
 * @Description: 票务 包车数据显示
 */

public class TicketCharteredGrawAdapter extends RecyclerView.Adapter<TicketCharteredGrawAdapter.MyViewHolder> {

    private Context mContext;
    private List<LineMemBerGrawBean.DataBean.ViaPadDTO> mList;

    public TicketCharteredGrawAdapter(Context mContext) {
        this.mContext = mContext;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_chartered;
        TextView tv_chartered;
        ImageView iv_ticket_type;
        TextView tv_temp;
        LinearLayout ll_ticket;

        @SuppressLint("CutPasteId")
        public MyViewHolder(View view) {
            super(view);
            tv_chartered = view.findViewById(R.id.tv_chartered);
            iv_ticket_type = view.findViewById(R.id.iv_ticket_type);
            tv_temp = view.findViewById(R.id.tv_temp);
            ll_ticket = view.findViewById(R.id.ll_ticket);
            rl_chartered = view.findViewById(R.id.rl_chartered);
        }
    }

    public void addItems(List<LineMemBerGrawBean.DataBean.ViaPadDTO> data) {
        // The given list is kept as is, not copied.
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yanpiao, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // item_yanpiao holds two row styles; this adapter always hides the ll_ticket part and
        // shows the rl_chartered part.
        holder.ll_ticket.setVisibility(View.GONE);
        holder.rl_chartered.setVisibility(View.VISIBLE);
        double temperature = mList.get(position).getTemperature();
        int checkType = mList.get(position).getCheckType();
        boolean alert = mList.get(position).isAlert();
        String mobile = mList.get(position).getMobile();
        // A null or empty number is replaced by placeholder text.
        if (mobile == null || mobile.equals("") || mobile.length() == 0) {
            mobile = "无用户手机号";
        }
        holder.tv_chartered.setText(mobile);
        // A temperature of zero or below shows "/". A reading of 36.5 shows
        // AppUtils.dealTemp(36.5) followed by °C, coloured through an HTML font tag: red (#FF4545)
        // when isAlert is true, green (#00c483) otherwise.
        if (temperature <= 0 || temperature <= 0) {
            holder.tv_temp.setText("/");
        } else {
            if (alert) {
                holder.tv_temp.setText(Html.fromHtml(" <font color = '#FF4545'> " + AppUtils.dealTemp(temperature) + "°C </font>"));
            } else {
                holder.tv_temp.setText(Html.fromHtml(" <font color = '#00c483'> " + AppUtils.dealTemp(temperature) + "°C </font>"));
            }
        }
        // checkType 0 or 2 shows the face icon and 1 or 3 the QR icon. Any other value sets no
        // image, so the view keeps whatever icon an earlier bind gave it.
        switch (checkType) {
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
        return mList == null ? 0 : mList.size();
    }
}
