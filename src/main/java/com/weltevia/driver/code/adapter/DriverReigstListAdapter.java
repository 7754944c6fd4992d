/*
 * Lists registered people with their creation time, role, name and mobile, and hands a tapped row
 * back to the caller. Rows arrive through refreshData, which replaces or appends them. Taps reach
 * whatever listener was set as clickCallback, and do nothing while it is null.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.AddDriverListApi;

import java.util.ArrayList;
import java.util.List;

public class DriverReigstListAdapter extends RecyclerView.Adapter<DriverReigstListAdapter.DistenceViewHolder> {
    private Context context;
    private List<AddDriverListApi.AddCarListBean.DataBean.RowsBean> date = new ArrayList<>();
    /**
     * Can be set directly or through setClickCallback; null means taps are ignored.
     */
    public ClickCallback clickCallback;
    public DriverReigstListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return date.size();
    }

    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_driver_regiest_list, parent, false);
        return new DistenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        AddDriverListApi.AddCarListBean.DataBean.RowsBean dataBean = date.get(position);
        holder.tvTitle.setText(dataBean.createTime);
        // The role tag is hidden for the 司机 role and shown for any other value. role must be
        // non-null, since equals is called on it.
        holder.tv_host_people.setVisibility(dataBean.role.equals("司机") ? View.GONE : View.VISIBLE);
        // Text is set even while the tag is hidden, so a recycled row that later shows the tag has
        // current text.
        holder.tv_host_people.setText("（" + dataBean.role + "）");
        holder.tvDate.setText(dataBean.name + " | " + dataBean.mobile);
        // Replaced on each bind so the callback gets the item currently shown in this row.
        holder.rl_address_body.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickItem(dataBean);
                }
            }
        });
    }

    /**
     * isReshResh true clears existing rows before adding and false appends. data must be non-null,
     * because addAll is called on it directly.
     */
    public void refreshData(List<AddDriverListApi.AddCarListBean.DataBean.RowsBean> data, boolean isReshResh) {
        if (date == null) {
            date = new ArrayList<>();
        }
        if (isReshResh) {
            date.clear();
        }
        date.addAll(data);
        notifyDataSetChanged();
    }




    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickItem(AddDriverListApi.AddCarListBean.DataBean.RowsBean dataBean);
    }
    static
    class DistenceViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_address_body;
        private TextView tvTitle;
        private TextView tv_host_people;
        private TextView tvDate;
        public DistenceViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title_txt);
            tv_host_people =  itemView.findViewById(R.id.tv_host_people);
            tvDate = itemView.findViewById(R.id.tv_date_txt);
            rl_address_body = itemView.findViewById(R.id.rl_address_body);
        }

    }
}
