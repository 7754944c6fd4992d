/*
 * Lists device reports, each row showing a report time cut to 16 characters, the reporter, the
 * plate and the device labels joined into one string. refreshDate appends or replaces rows.
 * Tapping a row opens CarDeviceDetailsActivity with that row's equipmentRecordId.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.DeviceUpListBean;
import com.weltevia.driver.code.ui.function.cardevice.CarDeviceDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarDeviceListAdapter extends RecyclerView.Adapter<CarDeviceListAdapter.DistenceViewHolder> {
    private List<DeviceUpListBean.DataDTO.RowsDTO> mlist = new ArrayList<>();
    private Context context;

    public CarDeviceListAdapter(Context context) {
        this.context = context;
    }


    public void refreshDate(boolean isRefresh, List<DeviceUpListBean.DataDTO.RowsDTO> dataBean) {
        // A null or empty page becomes an empty list, so a refresh still clears the list and
        // redraws.
        if (CollectionUtils.isEmpty(dataBean)) {
            dataBean = new ArrayList<>();
        }
        if (isRefresh) {
            mlist.clear();
        }
        mlist.addAll(dataBean);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mlist.size();
    }



    @Override
    public DistenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_device_up_list, parent, false);
        return new DistenceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DistenceViewHolder holder, int position) {
        DeviceUpListBean.DataDTO.RowsDTO dataBean = mlist.get(position);

        String timeShow= dataBean.updateTime;

        // Longer times keep only their first 16 characters; for example, a 19-character date-time
        // loses its last three. Shorter strings are shown whole. updateTime must not be null.
        if(dataBean.updateTime.length() >16){
            timeShow= dataBean.updateTime.substring(0,16);
        }

        holder.tv_time.setText("上报时间："+timeShow);
        holder.tv_name.setText(dataBean.updateUserName);
        holder.tv_car_num.setText("车牌："+dataBean.carNo);

        String device = "";
        // Each label is followed by the 、 separator, and the trailing one is stripped afterwards.
        // For example, [A, B] builds A、B、, which becomes A、B.
        for (int i = 0; i < dataBean.typeLabels.size(); i++){
            device = device + dataBean.typeLabels.get(i)+"、";
        }

        if(device.endsWith("、")){
            device = device.substring(0,device.length() -1);
        }

        // An empty label list leaves an empty string, which shows the 无 placeholder instead.
        device =  AppUtils.isEmpty(device)?"无":device;

        holder.tv_device.setText("设备："+device);

        holder.ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context or the tap throws ClassCastException.
                CarDeviceDetailsActivity.jumpAct((Activity) context,dataBean.equipmentRecordId);
            }
        });

    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time,tv_name,tv_device,tv_car_num;
        private LinearLayout ll_container;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_device = itemView.findViewById(R.id.tv_device);
            tv_car_num = itemView.findViewById(R.id.tv_car_num);
            ll_container = itemView.findViewById(R.id.ll_container);
        }
    }
}
