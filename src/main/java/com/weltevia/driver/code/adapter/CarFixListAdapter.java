/*
 * Shows a list of repair records, one row each, with a shortened update time, the repair name and
 * the cost. When AppUtils.isZero reports the cost as zero, the cost and its label are hidden.
 * refreshData either replaces the rows or appends to them, then redraws the whole list. Tapping a
 * row's container passes that row's bean to the ClickCallback registered through setClickCallback;
 * while no callback is set, taps do nothing.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarFixUpListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarFixListAdapter extends RecyclerView.Adapter<CarFixListAdapter.DistenceViewHolder> {
    private CarFixListAdapter.ClickCallback clickCallback;
    /**
     * Backing rows start as an empty list, so getItemCount returns 0 until refreshData is called.
     */
    private List<CarFixUpListBean.DataBean.RowsBean> date = new ArrayList<>();
    private Context context;

    public CarFixListAdapter(Context context) {
        this.context = context;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @Override
    public CarFixListAdapter.DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_carfix_list, parent, false);
        return new CarFixListAdapter.DistenceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarFixListAdapter.DistenceViewHolder holder, int position) {
        final CarFixUpListBean.DataBean.RowsBean dataBean = date.get(position);

        // Keeps characters 0 to 15 of updateTime, so the value must be at least 16 characters
        // long; a shorter string throws StringIndexOutOfBoundsException.
        holder.tv_time.setText(dataBean.updateTime.substring(0,16));
        holder.tv_type.setText(dataBean.repairName);
        // Both branches set visibility explicitly because holders are recycled: a row hidden for a
        // zero cost would otherwise stay hidden when it is rebound to a costed record. INVISIBLE,
        // unlike GONE, keeps the view's space, so the row layout does not shift.
        if (AppUtils.isZero(dataBean.repairCost)){
            holder.tv_num.setText("1000.1");
            holder.tv_num.setVisibility(View.INVISIBLE);
            holder.tv_money_txt_ts.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_money_txt_ts.setVisibility(View.VISIBLE);
            holder.tv_num.setText(dataBean.repairCost);
        }
        // The listener is replaced on every bind so that a recycled holder reports the bean at its
        // current position, not the bean it showed before.
        holder.ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickItem(dataBean);
                }
            }
        });
    }

    /**
     * With isLoad true the new list replaces the rows; with false it is appended, as for a next
     * page. list must not be null, because addAll(null) throws NullPointerException.
     */
    public void refreshData(List<CarFixUpListBean.DataBean.RowsBean> list, boolean isLoad) {
        if (date == null) {
            date = new ArrayList<>();
        }

        if (isLoad) {
            date.clear();
        }
        date.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     */
    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_num;
        private TextView tv_time;
        private TextView tv_type;
        private TextView tv_money_txt_ts;
        private LinearLayout ll_container;

        public DistenceViewHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_money_txt_ts = itemView.findViewById(R.id.tv_money_txt_ts);
            ll_container = itemView.findViewById(R.id.ll_container);

        }
    }

    /**
     * Implemented by the screen to receive the bean of the tapped row.
     */
    public interface ClickCallback {
        void clickItem(CarFixUpListBean.DataBean.RowsBean data);
    }
}
