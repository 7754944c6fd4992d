/*
 * Shows a full-screen popup anchored to the bottom that confirms a trip dispatch, listing the
 * start point, each via point and the end point with connector lines between them. showPop builds
 * a new window on every call. Taps on the background and on cancel go to dismissPop; the confirm
 * button calls dismissPop and then ClickCallback.clickTrue. ClickCallback.show fires just before
 * the window appears and dismiss fires just before it closes. The Context is held only weakly, so
 * once it has been collected showPop builds nothing. showPop and dismissPop share popWindow, and
 * dismissal clears it.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.GetTripDetailsBean;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SendCarPop extends BasePop{
    private View popView;
    private PopupWindow popWindow;
    /**
     * Held weakly so an open popup does not keep the owning screen reachable; showPop must check
     * get() for null.
     */
    private WeakReference<Context> weakReference;
    private ClickCallback clickCallback;

    public SendCarPop(Context context) {
        if (weakReference!=null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }


    public PopupWindow showPop(ClickCallback clickCallback, GetTripDetailsBean getTripDetailsBean){
        // Stored in a field so the confirm listener and dismissPop use the callback from the
        // latest showPop call.
        this.clickCallback=clickCallback;
        Context context=weakReference.get();
        if (context!=null){
            popView= LayoutInflater.from(context).inflate(R.layout.pop_send_car,null,false);
            RelativeLayout tv_bg=popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtils reports as too quick are ignored, so rapid repeated
                    // taps do not close the popup repeatedly.
                    if (FastClickUtils.isFastClick()){
                        return;
                    }
                    dismissPop();
                }
            });
            TextView tv_cancel=popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()){
                        return;
                    }
                    dismissPop();
                }
            });

            TextView tv_true=popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()){
                        return;
                    }
                    // With no callback the confirm button does nothing and the popup stays open.
                    // Because dismissPop runs first, the callback receives dismiss() before
                    // clickTrue().
                    if (SendCarPop.this.clickCallback!=null){
                        dismissPop();
                        SendCarPop.this.clickCallback.clickTrue();
                    }
                }
            });

            //添加View
            GroupLayout group_address=popView.findViewById(R.id.group_address);
            initGroupAddress(context,group_address,getTripDetailsBean);

            // The window fills the screen, so the tv_bg layer catches taps outside the card. Focus
            // is passed as true here and then turned off by setFocusable(false).
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);

            if (clickCallback!=null){
                // show() is reported before showAtLocation, so the caller can react before the
                // window is on screen.
                clickCallback.show();
            }
            popWindow.showAtLocation(popView,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
        }
        // This returns the field, which stays null if the context was collected and no earlier
        // window exists.
        return popWindow;
    }

    private void initGroupAddress(Context context, GroupLayout group_address, GetTripDetailsBean getTripDetailsBean) {
        //显示地址 需要操作
        ViewGroup.LayoutParams lineParams=new ViewGroup.LayoutParams(DensityUtils.dip2px(context,3),DensityUtils.dip2px(context,21));
        ViewGroup.LayoutParams AddressParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(context,21));
        //添加View
        List<String> addressAry=new ArrayList<>();
        // Rows are built in route order: start, each via point in list order, then end. One via
        // point gives three rows and two lines.
        addressAry.add(getTripDetailsBean.data.startPlaceDetail);
        for (int i=0;i<getTripDetailsBean.data.viaPointAry.size();i++){
            addressAry.add(getTripDetailsBean.data.viaPointAry.get(i).placeDetail);
        }
        addressAry.add(getTripDetailsBean.data.endPlaceDetail);

        for (int i=0;i<addressAry.size();i++){
            //添加地址
            View startView= LayoutInflater.from(context).inflate(R.layout.lltab_layout_start_address,null);
            ImageView img_circle_type=startView.findViewById(R.id.img_circle_type);
            // The first row gets the start icon and the last the end icon; only rows in between
            // get the middle icon.
            if (i==0){
                img_circle_type.setImageResource(R.mipmap.img_start_circle);
            }else if (i==addressAry.size()-1){
                img_circle_type.setImageResource(R.mipmap.img_end_address);
            }else {
                img_circle_type.setImageResource(R.mipmap.img_center_address);
            }
            TextView tv_address=startView.findViewById(R.id.tv_address);
            tv_address.setText(addressAry.get(i));
            group_address.addView(startView,AddressParams);
            // A connector line is added after every row except the last, so n addresses get n-1
            // lines.
            if (i!=addressAry.size()-1){
                View line=LayoutInflater.from(context).inflate(R.layout.lltab_layout_line_address,null);
                group_address.addView(line,lineParams);
            }
        }
    }

    public void dismissPop() {
        // This only acts while the window is showing, and it nulls the field afterwards. A second
        // call is therefore a no-op, and dismiss() fires once per shown window.
        if (popWindow!=null&&popWindow.isShowing()){
            if (clickCallback!=null){
                clickCallback.dismiss();
            }
            popWindow.dismiss();
            popWindow=null;
        }
    }

    public interface ClickCallback{
        void clickTrue();
        void show();
        void dismiss();
    }
}
