/*
 * Lists check records as rows showing a creation time, a plate number and a count of checked
 * entries. refreshData either appends a page or replaces the list. Taps on a row go to an optional
 * ClickCallback with that row's record.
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
import com.weltevia.driver.code.bean.CarCheckQueryBean;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarCheckListAdapter extends RecyclerView.Adapter<CarCheckListAdapter.DistenceViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before the first refreshData.
     */
    private List<CarCheckQueryBean.DataBean.RowsBean> date = new ArrayList<>();
    private Context context;
    private  ClickCallback clickCallback;

    public CarCheckListAdapter(Context context) {
        this.context = context;
    }

    public  void setClickCallback(ClickCallback clickCallback){
        this.clickCallback = clickCallback;
    }
    @Override
    public int getItemCount() {
        return date.size();
    }


    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cai_check_list, parent, false);
        return new DistenceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        CarCheckQueryBean.DataBean.RowsBean dataBean = date.get(position);
        holder.tv_time.setText(dataBean.createTime);
        int number = 0;
        // The count is the total of configItems across all groups. For example, groups with 3 and
        // 4 entries show 7. Both the items list and every configItems list must be non-null.
        for(int i = 0; i < dataBean.items.size(); i++){
            for (int j=0; j<dataBean.items.get(i).configItems.size(); j++){
                number = number + 1;
            }
        }
        holder.tv_check_content.setText("检查数目："+number+"项");
        holder.tv_carnum.setText(dataBean.carNo);

        holder.rl_address_body.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With no callback set, taps are ignored.
                if(clickCallback != null){
                    clickCallback.clickItem(dataBean);
                }
            }
        });
    }

    /**
     * isRefresh true replaces the list, and false appends a page. dataBean must not be null, since
     * addAll throws on null.
     */
    public void refreshData(List<CarCheckQueryBean.DataBean.RowsBean> dataBean, boolean isRefresh) {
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
        private TextView tv_time, tv_carnum,tv_check_content;
        private RelativeLayout rl_address_body;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            rl_address_body = itemView.findViewById(R.id.rl_address_body);
            tv_check_content = itemView.findViewById(R.id.tv_check_content);
        }
    }

    public interface ClickCallback{
       void  clickItem(CarCheckQueryBean.DataBean.RowsBean dataBean);
    }

}
