/*
 * Shows one row per stop: the stop name, how many bought tickets and wait there, and a nested
 * vertical list of that stop's passengers. addItems swaps in the whole site list along with a
 * face-check flag. Each bind then gives the row's inner adapter that site's passengers and the
 * same flag.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.httputils.response.LineMemBerGrawBean;

import java.util.List;

/**
 * 检票乘客的列表 ————外部列表
 */

public class TicketPassageAdapter extends RecyclerView.Adapter<TicketPassageAdapter.MyViewHolder> {
    private Context mContext;
    private List<LineMemBerGrawBean.DataBean.SitesDTO> list;
    private boolean can_face_check;//是否有检测体温的能力    true:有    false:没有

    public TicketPassageAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Keeps the caller's list by reference and redraws every row; can_face_check is not used here
     * except to pass it down to the inner lists.
     */
    public void addItems(List<LineMemBerGrawBean.DataBean.SitesDTO> list, boolean can_face_check) {
        this.list = list;
        this.can_face_check = can_face_check;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yanpiao, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A recycled holder may come from any row, so both sections are reset on each bind; the
        // chartered section is always hidden by this adapter.
        holder.ll_ticket.setVisibility(View.VISIBLE);
        holder.rl_chartered.setVisibility(View.GONE);
        LineMemBerGrawBean.DataBean.SitesDTO sitesDTO = list.get(position);
        holder.tv_yp.setText(sitesDTO.getSiteName());
        // Only the buy count sits inside the font tag, so Html.fromHtml colours just the number
        // and leaves the surrounding text plain.
        holder.tv_yp_content.setText(Html.fromHtml(" 共<font color = '#00c483'> " + sitesDTO.getBuyNumber() + " </font>人候车"));
        // A new layout manager and inner adapter are made on every bind, so a reused holder never
        // keeps the passenger list of the row it showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.in_yp_rv.setLayoutManager(layoutManager);
        TicketPassageInnerAdapter ticketPassageInnerAdapter = new TicketPassageInnerAdapter(mContext);
        holder.in_yp_rv.setAdapter(ticketPassageInnerAdapter);
        ticketPassageInnerAdapter.addItems(sitesDTO.getPassengers(), can_face_check);
    }

    @Override
    public int getItemCount() {
        // Before the first addItems the list is null, so the outer list shows no rows.
        return list == null ? 0 : list.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_yp, tv_yp_content;
        RecyclerView in_yp_rv;
        LinearLayout ll_ticket;
        RelativeLayout rl_chartered;

        public MyViewHolder(View view) {
            super(view);
            tv_yp = view.findViewById(R.id.yanpiao);
            tv_yp_content = view.findViewById(R.id.yanpiaocontent);
            in_yp_rv = view.findViewById(R.id.in_yp_rv);
            ll_ticket = view.findViewById(R.id.ll_ticket);
            rl_chartered = view.findViewById(R.id.rl_chartered);
        }
    }
}
