/*
 * Fills each passenger row of one stop with ticket-check status, mobile number and temperature.
 * The outer list's adapter supplies the passengers and the face-check flag through addItems. The
 * flag is applied last in each bind and decides whether the temperature text is kept or blanked.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.response.LineMemBerGrawBean;

import java.util.List;

/**
 * 检票乘客的列表 ----内部列表
 */

public class TicketPassageInnerAdapter extends RecyclerView.Adapter<TicketPassageInnerAdapter.MyinViewHolder> {
    private Context mContext;
    private List<LineMemBerGrawBean.DataBean.SitesDTO.PassengersDTO> mList;
    private boolean can_face_check;//是否有检测体温的能力    true:有    false:没有

    public TicketPassageInnerAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Keeps the list by reference and redraws every row; the flag is only read during binding.
     */
    public void addItems(List<LineMemBerGrawBean.DataBean.SitesDTO.PassengersDTO> list,boolean can_face_check) {
        this.mList = list;
        this.can_face_check = can_face_check;
        notifyDataSetChanged();
    }

    @Override
    public MyinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_in_yanpiao, parent, false);
        return new MyinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyinViewHolder holder, int position) {
        String checkStatus = mList.get(position).getCheckStatus();
        // Only "0" and "1" change the status text and colour; any other value leaves whatever a
        // recycled holder showed before.
        if (checkStatus.equals("0"))//0    未检票
        {
            holder.in_ischeck.setTextColor(0xffff0000);
            holder.in_ischeck.setText("未验票");
        } else if (checkStatus.equals("1")) {
            holder.in_ischeck.setTextColor(Color.parseColor("#00C483"));
            holder.in_ischeck.setText("已验票");
        }
        // A null mobile becomes an empty string, so a reused row does not keep the previous
        // passenger's number.
        holder.in_number.setText(mList.get(position).getMobile() == null ? "" : mList.get(position).getMobile());
        Double temperature = mList.get(position).getTemperature();
        // Both null and 0 mean no reading and show "/". A reading at or above 37.3 takes the first
        // colour and any lower reading the second; for example 37.3 gets the first and 37.2 the
        // second.
        if (temperature != null && temperature != 0) {
            if (temperature >= 37.3) {
                holder.in_member_temperature.setText(Html.fromHtml(" <font color = '#FF4545'> " + AppUtils.dealTemp(temperature) + "°C </font>"));
            } else {
                holder.in_member_temperature.setText(Html.fromHtml(" <font color = '#00c483'> " + AppUtils.dealTemp(temperature) + "°C </font>"));
            }
        } else {
            holder.in_member_temperature.setText("/");
        }
        // This runs after the temperature was written, so without face check the column is always
        // empty whatever the reading was.
        if (!can_face_check) {//没有检测体温的能力
            holder.in_member_temperature.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until addItems has supplied a list.
        return mList == null ? 0 : mList.size();
    }


    static class MyinViewHolder extends RecyclerView.ViewHolder {
        TextView in_number;
        TextView in_member_temperature, in_ischeck;//体温  检票情况

        public MyinViewHolder(View view) {
            super(view);
            in_number = view.findViewById(R.id.in_number);
            in_member_temperature = view.findViewById(R.id.in_member_temperature);
            in_ischeck = view.findViewById(R.id.in_ischeck);
        }
    }
}
