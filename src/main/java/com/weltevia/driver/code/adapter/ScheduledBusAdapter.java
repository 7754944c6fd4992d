/*
 * Binds ScheduledBusInfo items to item_bus_rota rows with BaseQuickAdapter, styling each row by
 * car status. Status 1 shows a waiting row, and status 2 shows a running row with the animation
 * image and posts the car number on the default EventBus. Any other status shows a finished row in
 * grey. Each branch sets the same set of views, so a recycled row keeps nothing from the item it
 * showed before.
 */
package com.weltevia.driver.code.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ScheduledBusInfo;
import com.weltevia.driver.code.bean.event.SendCarEvent;
import com.weltevia.driver.code.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

public class ScheduledBusAdapter extends BaseQuickAdapter<ScheduledBusInfo, BaseViewHolder> {
    public ScheduledBusAdapter() {
        // BaseQuickAdapter inflates this layout for every row.
        super(R.layout.item_bus_rota);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduledBusInfo info) {
        // Cases 1 and 2 style the row as not departed and departed. Every other value, 0 included,
        // goes to the finished styling in default.
        switch (info.getCar_status()){
            //未发车
            case 1:
                // Hidden here because a recycled row may come from a departed item that had the
                // animation visible.
                helper.getView(R.id.car_animation).setVisibility(View.GONE);
                helper.setText(R.id.tv_bus_state,"未发车");
                helper.setTextColor(R.id.tv_bus_state, ActivityCompat.getColor(getContext(),R.color.bg_FFFFFF));
                helper.setBackgroundResource(R.id.tv_bus_state,R.mipmap.bus_state_wait_for_departure);
                helper.setImageResource(R.id.iv_on_site_pic,R.mipmap.on_site);
                // The start and end site info must be non-null, or this call throws.
                helper.setText(R.id.tv_on_site_name,info.getStart_site_info().getName());
                helper.setTextColor(R.id.tv_on_site_name, ActivityCompat.getColor(getContext(),R.color.txt_000000));
                //右边的
                helper.setImageResource(R.id.iv_off_site_pic,R.mipmap.off_site);
                helper.setText(R.id.tv_off_site_name,info.getEnd_site_info().getName());
                helper.setTextColor(R.id.tv_off_site_name, ActivityCompat.getColor(getContext(),R.color.txt_000000));
                //时间
                helper.setTextColor(R.id.tv_start_time, ActivityCompat.getColor(getContext(),R.color.txt_000000));
                helper.setText(R.id.tv_bus_id,info.getCar_number());
                helper.setTextColor(R.id.tv_bus_id, ActivityCompat.getColor(getContext(),R.color.txt_999999));

                // Keeps at most the first five characters of the start time. Example: "08:30:00"
                // shows as "08:30", and a value of five or fewer characters shows as it is.
                if (info.getStart_time().length() > 5) {
                    helper.setText(R.id.tv_start_time,info.getStart_time().substring(0, 5));
                }else {
                    helper.setText(R.id.tv_start_time,info.getStart_time());
                }
                // The face-check value can be null, so it is checked before comparing with 1. Only
                // 1 shows the icon.
                if (info.getCan_face_check() != null&&info.getCan_face_check() == 1){
                    helper.getView(R.id.iv_isface).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_isface).setVisibility(View.GONE);
                }
                break;
            //已发车
            case 2:
                helper.getView(R.id.car_animation).setVisibility(View.VISIBLE);
                // Loads the star_card image through GlideUtil into the animation view that was
                // just made visible.
                GlideUtil.getInstance().getImage(R.mipmap.star_card, (ImageView) helper.getView(R.id.car_animation));

                helper.setText(R.id.tv_bus_state,"已发车");
                helper.setTextColor(R.id.tv_bus_state, ActivityCompat.getColor(getContext(),R.color.bg_FFFFFF));
                helper.setBackgroundResource(R.id.tv_bus_state,R.mipmap.bus_state_running);
                helper.setImageResource(R.id.iv_on_site_pic,R.mipmap.on_site);
                helper.setText(R.id.tv_on_site_name,info.getStart_site_info().getName());
                helper.setTextColor(R.id.tv_on_site_name, ActivityCompat.getColor(getContext(),R.color.txt_000000));
                //右边的
                helper.setImageResource(R.id.iv_off_site_pic,R.mipmap.off_site);
                helper.setText(R.id.tv_off_site_name,info.getEnd_site_info().getName());
                helper.setTextColor(R.id.tv_off_site_name, ActivityCompat.getColor(getContext(),R.color.txt_000000));
                //时间
                helper.setTextColor(R.id.tv_start_time, ActivityCompat.getColor(getContext(),R.color.txt_000000));
                helper.setText(R.id.tv_bus_id,info.getCar_number());
                helper.setTextColor(R.id.tv_bus_id, ActivityCompat.getColor(getContext(),R.color.txt_999999));
                if (info.getStart_time().length() > 5) {
                    helper.setText(R.id.tv_start_time,info.getStart_time().substring(0, 5));
                }else {
                    helper.setText(R.id.tv_start_time,info.getStart_time());
                }
                if (info.getCan_face_check() != null&&info.getCan_face_check() == 1){
                    helper.getView(R.id.iv_isface).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_isface).setVisibility(View.GONE);
                }
                //发送已发车车辆的车牌号
                SendCarEvent eventBusCard=new SendCarEvent();
                eventBusCard.setCardNo(info.getCar_number());
                EventBus.getDefault().post(eventBusCard);
                break;
            //已收车
            default:
                helper.getView(R.id.car_animation).setVisibility(View.GONE);
                helper.setText(R.id.tv_bus_state,"已收车");
                helper.setTextColor(R.id.tv_bus_state, ActivityCompat.getColor(getContext(),R.color.bg_FFFFFF));
                helper.setBackgroundResource(R.id.tv_bus_state,R.mipmap.bus_state_complete);
                //左边的
                helper.setImageResource(R.id.iv_on_site_pic,R.mipmap.ok_site);
                helper.setText(R.id.tv_on_site_name,info.getStart_site_info().getName());
                helper.setTextColor(R.id.tv_on_site_name, ActivityCompat.getColor(getContext(),R.color.txt_C6C6C6));

                helper.setImageResource(R.id.iv_off_site_pic,R.mipmap.ok_site);
                helper.setText(R.id.tv_off_site_name,info.getEnd_site_info().getName());
                helper.setTextColor(R.id.tv_off_site_name, ActivityCompat.getColor(getContext(),R.color.txt_C6C6C6));

                helper.setTextColor(R.id.tv_start_time, ActivityCompat.getColor(getContext(),R.color.txt_C6C6C6));

                helper.setText(R.id.tv_bus_id,info.getCar_number());
                helper.setTextColor(R.id.tv_bus_id, ActivityCompat.getColor(getContext(),R.color.txt_C6C6C6));

                if (info.getStart_time().length() > 5) {
                    helper.setText(R.id.tv_start_time,info.getStart_time().substring(0, 5));
                }else {
                    helper.setText(R.id.tv_start_time,info.getStart_time());
                }
                if (info.getCan_face_check() != null&&info.getCan_face_check() == 1){
                    helper.getView(R.id.iv_isface).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_isface).setVisibility(View.GONE);
                }
                break;
        }
    }

}
