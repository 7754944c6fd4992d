/*
 * Lists pick-up sites, each row showing the site name, the number of waiting passengers and a
 * nested vertical list of that site's members handled by Ticket2InAdapter. addItems stores the
 * sites together with three lookup maps and a face-check flag, and onBindViewHolder passes these
 * on to each nested adapter. Every bind shows the ticket section, hides the chartered one, and
 * wires a click that reports the row position to an optional listener.
 */
package com.weltevia.driver.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.httputils.response.LineMemBerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ticket2Adapter extends RecyclerView.Adapter<Ticket2Adapter.MyViewHolder> {

    private Context mContext;
    private List<LineMemBerBean.DataBean.SitesBean> list = new ArrayList<>();
    private HashMap<String, Object> membersMap = new HashMap<>();
    private HashMap<String, Object> TemperatureMap = new HashMap<>();
    private HashMap<String, Object> AlertMap = new HashMap<>();
    private String can_face_check;

    public Ticket2Adapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * The site list is replaced, but the three maps are merged with putAll, so keys from earlier
     * calls stay unless a new map overwrites them; the face-check flag is simply overwritten.
     */
    public void addItems(List<LineMemBerBean.DataBean.SitesBean> list,HashMap<String, Object> membersMap,HashMap<String, Object> TemperatureMap,HashMap<String, Object> AlertMap,String can_face_check){
        this.list.clear();
        this.list.addAll(list);
        this.membersMap.putAll(membersMap);
        this.TemperatureMap.putAll(TemperatureMap);
        this.AlertMap.putAll(AlertMap);
        this.can_face_check = can_face_check;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yanpiao, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Visibility is set on every bind so the row shows the ticket section and hides the
        // chartered one, whatever a recycled holder showed before.
        holder.ll_ticket.setVisibility(View.VISIBLE);
        holder.rl_chartered.setVisibility(View.GONE);
        // The lambda captures this bind's position and reads onItemClickListener only at click
        // time, so a listener set later still gets the click.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(position);
            }
        });
        LineMemBerBean.DataBean.SitesBean sitesBean = list.get(position);
        String site_name = sitesBean.getSite_name();
        int buy_number = sitesBean.getBuy_number();
        holder.tv_yp.setText(site_name);
        // The count is embedded in HTML and rendered with a colored font tag: buy_number 3 gives "
        // 共 3 人候车" with the 3 in color.
        holder.tv_yp_content.setText(Html.fromHtml(" 共<font color = '#00c483'> "+buy_number+" </font>人候车"));
        // A new layout manager and a new Ticket2InAdapter are created on each bind, so the nested
        // list starts from an empty adapter for this site.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.in_yp_rv.setLayoutManager(manager);
        Ticket2InAdapter ticket2InAdapter = new Ticket2InAdapter(mContext);
        holder.in_yp_rv.setAdapter(ticket2InAdapter);
        for (int i=0; i<list.size(); i++){
            // The bound site's members are passed to the nested adapter with the shared maps and
            // flag; when the site has no members the nested adapter is left empty.
            List<LineMemBerBean.DataBean.SitesBean.MembersBean> members = list.get(position).getMembers();
            if (members!=null&&members.size()>0){
                ticket2InAdapter.addItems(members,membersMap,TemperatureMap,AlertMap,can_face_check);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that looks up the site title, the waiting count, the nested list and the two
     * alternative sections once per row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_yp;
        TextView tv_yp_content;
        androidx.recyclerview.widget.RecyclerView in_yp_rv;
        LinearLayout ll_ticket;
        RelativeLayout rl_chartered;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_yp = itemView.findViewById(R.id.yanpiao);
            tv_yp_content = itemView.findViewById(R.id.yanpiaocontent);
            in_yp_rv = itemView.findViewById(R.id.in_yp_rv);

            ll_ticket = itemView.findViewById(R.id.ll_ticket);
            rl_chartered = itemView.findViewById(R.id.rl_chartered);

        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
