/*
 * Lists parking records, one row each, with the update time, the plate, the address, and the
 * driver name followed by the mobile passed through AppUtils.dealMobileHide. refreshData replaces
 * or appends rows and redraws the whole list. Tapping a row's body passes that row's bean to
 * clickCallback when one is set. The callback can be set through setClickCallback or assigned
 * directly, since the field is public.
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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.AddCarParkListApi;

import java.util.ArrayList;
import java.util.List;

public class CarParkListAdapter extends RecyclerView.Adapter<CarParkListAdapter.DistenceViewHolder> {
    private List<AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean> date = new ArrayList<>();
    private Context context;
    /**
     * Public, so it can be assigned without going through setClickCallback; while it is null, taps
     * are ignored.
     */
    public ClickCallback clickCallback;

    public CarParkListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @Override
    public CarParkListAdapter.DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_car_park_list, parent, false);
        return new CarParkListAdapter.DistenceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarParkListAdapter.DistenceViewHolder holder, int position) {
        final AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean dataBean = date.get(position);
        holder.tvTitle.setText(dataBean.updateTime);
        holder.tv_carnum.setText(dataBean.carNo);
        holder.tvDate.setText(dataBean.address);
        // Always formatted as name(masked mobile), with no check for empty values.
        holder.tv_driver_name.setText(dataBean.driverName + "(" + AppUtils.dealMobileHide(dataBean.driverMobile) + ")");

        // Re-set on every bind so a recycled holder reports the bean of its current row.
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
     * With isLoad true the incoming list replaces the rows; otherwise it is appended. list must
     * not be null.
     */
    public void refreshData(List<AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean> list, boolean isLoad) {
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
     * tvTitle shows the update time and tvDate shows the address, whatever their ids suggest.
     */
    static class DistenceViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_driver_name;
        private TextView tv_carnum;
        private TextView tvTitle;
        private TextView tvDate;
        private RelativeLayout rl_address_body;

        public DistenceViewHolder(View itemView) {
            super(itemView);
            tv_driver_name = itemView.findViewById(R.id.tv_driver_name);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tvTitle = itemView.findViewById(R.id.tv_title_txt);
            tvDate = itemView.findViewById(R.id.tv_date_txt);
            rl_address_body = itemView.findViewById(R.id.rl_address_body);

        }
    }

    public void setClickCallback(final ClickCallback mTmpCallback) {
        clickCallback = mTmpCallback;
    }


    public interface ClickCallback {
        void clickItem(AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean rowsBean);
    }
}
