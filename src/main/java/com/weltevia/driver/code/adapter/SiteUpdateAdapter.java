/*
 * Shows an ordered list of sites as a vertical route. The first row gets a start icon, the last
 * row an end icon and middle rows a plain marker, and the connector above the first row and below
 * the last row is hidden. Each row shows the site name, followed by either a "to be located" label
 * when lat or lng is zero or its takeTime in minutes. addItems replaces the whole list, getItems
 * returns that same list, and row clicks pass a one-second debounce before reaching
 * OnItemClickListener.
 */
package com.weltevia.driver.code.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.AuthLineBean;
import com.weltevia.driver.code.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点更新列表
 */
public class SiteUpdateAdapter<T> extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    /**
     * Owned by the adapter and refilled in place by addItems, so a list obtained from getItems
     * reflects later updates.
     */
    private List<AuthLineBean.DataDTO.LineSitesDTO> list = new ArrayList<>();
    //最小操作时间
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    //上次点击时间
    private static long lastClickTime;
    //点击监听
    private OnItemClickListener onItemClickListener;

    public SiteUpdateAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void addItems(List<AuthLineBean.DataDTO.LineSitesDTO> list) {
        // The caller's items are copied into the adapter's own list, so later changes to the
        // argument do not show here.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<AuthLineBean.DataDTO.LineSitesDTO> getItems() {
        // Returns the backing list itself; changing it without a notify call leaves the rows out
        // of step with the data.
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the item layout's own size
        // attributes apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_site_update, parent, false);
        return new SiteUpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AuthLineBean.DataDTO.LineSitesDTO obj = list.get(position);
        if (holder instanceof SiteUpdateViewHolder) {
            SiteUpdateViewHolder calendarViewHolder = (SiteUpdateViewHolder) holder;
            calendarViewHolder.tv_site_name.setText(obj.siteName);
            // Both connectors are reset to visible before the end cases hide one, since a reused
            // holder may still carry the hidden state from a first or last row.
            calendarViewHolder.view_top.setVisibility(View.VISIBLE);
            calendarViewHolder.view_end.setVisibility(View.VISIBLE);
            // Position 0 is checked first, so a one-item list shows the start icon and hides only
            // the top connector.
            if (position == 0) {
                //第一站点
                calendarViewHolder.view_top.setVisibility(View.INVISIBLE);
                calendarViewHolder.iv_site.setVisibility(View.VISIBLE);
                calendarViewHolder.img_doll.setVisibility(View.GONE);
                GlideUtil.getInstance().getImage(R.mipmap.site_star, calendarViewHolder.iv_site);
            } else if (position == list.size() - 1) {
                //最后站点
                calendarViewHolder.view_end.setVisibility(View.INVISIBLE);
                calendarViewHolder.iv_site.setVisibility(View.VISIBLE);
                calendarViewHolder.img_doll.setVisibility(View.GONE);
                GlideUtil.getInstance().getImage(R.mipmap.site_end, calendarViewHolder.iv_site);
            } else {
                //普通站点
                calendarViewHolder.iv_site.setVisibility(View.GONE);
                calendarViewHolder.img_doll.setVisibility(View.VISIBLE);
            }
            //站点状态
            if (obj.lat == 0 || obj.lng == 0 || obj.lat == 0 || obj.lng == 0) {
                calendarViewHolder.tv_site_type.setTextColor(Color.parseColor("#00C483"));
                calendarViewHolder.tv_site_type.setText("待定位");
            } else {
                calendarViewHolder.tv_site_type.setTextColor(Color.parseColor("#CCCCCC"));
                calendarViewHolder.tv_site_type.setText(obj.takeTime + "分钟");
            }

            calendarViewHolder.itemView.setOnClickListener(v -> {
                // lastClickTime is static, so the 1000 ms window is shared by every instance of
                // this adapter. After an accepted click at 1000, a click at 1500 is dropped and
                // one at 2000 is accepted, and only accepted clicks move the timestamp.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    if (onItemClickListener != null) {
                        // Reports the position captured at bind time.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class SiteUpdateViewHolder extends RecyclerView.ViewHolder {
        ImageView img_doll;
        View view_top;
        View view_end;
        ImageView iv_site;
        TextView tv_site_name;
        TextView tv_site_type;

        public SiteUpdateViewHolder(@NonNull View itemView) {
            super(itemView);
            img_doll = itemView.findViewById(R.id.img_doll);
            view_top = itemView.findViewById(R.id.view_top);
            view_end = itemView.findViewById(R.id.view_end);
            iv_site = itemView.findViewById(R.id.iv_site);
            tv_site_name = itemView.findViewById(R.id.tv_site_name);
            tv_site_type = itemView.findViewById(R.id.tv_site_type);
        }
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
