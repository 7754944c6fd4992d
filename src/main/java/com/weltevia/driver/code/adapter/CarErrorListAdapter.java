/*
 * Lists car entries, each row showing updateTime in the title view and carNo in the date view.
 * Taps go to the optional ClickCallback with that row's bean. refreshData either replaces or
 * appends the backing list.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.AddCarListApi;

import java.util.ArrayList;
import java.util.List;

public class CarErrorListAdapter extends RecyclerView.Adapter<CarErrorListAdapter.DistenceViewHolder> {
    private List<AddCarListApi.AddCarListBean.DataBean.RowsBean> date = new ArrayList<>();
    private Context context;

    /**
     * Public and also settable through setClickCallback. When null, row taps do nothing.
     */
    public ClickCallback clickCallback;

    public CarErrorListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    //条目点击回调
    public interface ClickCallback {
        /**
         * Receives the bean bound to the tapped row.
         */
        void clickItem( AddCarListApi.AddCarListBean.DataBean.RowsBean dataBean);
    }


    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_error_list, parent, false);
        return new DistenceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        AddCarListApi.AddCarListBean.DataBean.RowsBean dataBean = date.get(position);
        // The title view gets updateTime and the date view gets carNo.
        holder.tvTitle.setText(dataBean.updateTime);
        holder.tvDate.setText(dataBean.carNo);
        holder.rl_address_body.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                if(clickCallback != null){
                    clickCallback.clickItem(dataBean);
                }
            }
        });

    }

    /**
     * isRefresh true clears the list before adding, and false appends a page. A null dataBean
     * makes addAll throw, so callers must pass at least an empty list.
     */
    public void refreshData(List<AddCarListApi.AddCarListBean.DataBean.RowsBean> dataBean, boolean isRefresh) {
        if (date == null) {
            date = new ArrayList<>();
        }
        if (isRefresh) {
            date.clear();
        }
        date.addAll(dataBean);
        notifyDataSetChanged();
    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDate;
        private RelativeLayout rl_address_body;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title_txt);
            tvDate = itemView.findViewById(R.id.tv_date_txt);
            rl_address_body = itemView.findViewById(R.id.rl_address_body);
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
