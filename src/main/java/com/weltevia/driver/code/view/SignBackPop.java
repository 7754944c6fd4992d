/*
 * Builds a full-screen bottom PopupWindow that asks the user to confirm a trip. It shows the trip
 * date and the ordered route from a GetTripDetailsBean. The Context is held only through a
 * WeakReference, so showPop builds nothing once that Context has been collected. The ClickCallback
 * hears show before the window appears, dismiss whenever dismissPop actually closes it, and
 * clickTrue after that dismiss when the user confirms. dismissPop nulls the window, so later calls
 * do nothing until showPop runs again.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.GetTripDetailsBean;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SignBackPop {
    public SignBackPop(Context mContext) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(mContext);
    }


    private WeakReference<Context> weakReference;
    private PopupWindow popWindow;
    private View popView;
    private ClickCallback clickCallback;

    public PopupWindow showPop(ClickCallback callback, GetTripDetailsBean bean) {
        clickCallback = callback;
        // If the Context is gone, the current popWindow field is returned unchanged, which is null
        // unless an earlier window is still held.
        Context mContext = weakReference.get();
        if (mContext != null) {
            popView = LayoutInflater.from(mContext).inflate(R.layout.pop_sign_back, null, false);

            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            TextView tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Without a callback, the confirm tap does nothing at all, not even dismiss.
                    // With one, dismiss fires before clickTrue.
                    if (clickCallback != null) {
                        dismissPop();
                        clickCallback.clickTrue();
                    }
                }
            });
            TextView tv_des_time = popView.findViewById(R.id.tv_des_time);
            try {
                // This keeps the first 11 characters of startTime. If the bean chain is null or
                // the string is shorter, the exception is swallowed and the label keeps its layout
                // text.
                tv_des_time.setText("行程日期" + bean.data.startTime.substring(0, 11));
            } catch (Exception e) {

            }

            GroupLayout group_address = popView.findViewById(R.id.group_address);
            initGroupAddress(mContext, group_address, bean);

            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            // show is reported before showAtLocation, so the caller can react before the window
            // appears.
            if (clickCallback != null) {
                clickCallback.show();
            }
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return popWindow;
    }

    private void initGroupAddress(Context mContext, GroupLayout mGroupLayout, GetTripDetailsBean bean) {


        // Each stop row is full width and 21 dp high. Each connector is 3 dp wide by the same
        // height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 21));
        ViewGroup.LayoutParams lpLine = new ViewGroup.LayoutParams(
                DensityUtils.dip2px(mContext, 3), DensityUtils.dip2px(mContext, 21));

        // The stop order is start, then every via point in array order, then end. Unlike the date
        // line, nothing here catches a null bean field or a null viaPointAry.
        List<String> list = new ArrayList<>();
        list.add(bean.data.startPlaceDetail);
        for (int i = 0; i < bean.data.viaPointAry.size(); i++) {
            list.add(bean.data.viaPointAry.get(i).placeDetail);
        }
        list.add(bean.data.endPlaceDetail);


        // The list always has at least two entries. For example, two via points give four rows
        // (start, center, center, end icons) and three connectors placed between them.
        for (int i = 0; i < list.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.lltab_layout_start_address, null);
            ImageView img_circle_type = item.findViewById(R.id.img_circle_type);
            if (i == 0) {
                img_circle_type.setImageResource(R.mipmap.img_start_circle);
            } else {
                if (i == (list.size() - 1)) {
                    img_circle_type.setImageResource(R.mipmap.img_end_address);
                } else {
                    img_circle_type.setImageResource(R.mipmap.img_center_address);
                }
            }
            TextView tv_address = item.findViewById(R.id.tv_address);
            tv_address.setText(list.get(i));
            mGroupLayout.addView(item, lp);
            // The last stop gets no connector, so n stops add n-1 lines.
            if (i != (list.size() - 1)) {
                View lineView = LayoutInflater.from(mContext).inflate(R.layout.lltab_layout_line_address, null);
                mGroupLayout.addView(lineView, lpLine);
            }
        }

    }

    public void dismissPop() {
        // Acting only on a showing window means repeated calls do not report dismiss to the
        // callback twice.
        if (popWindow != null && popWindow.isShowing()) {
            if (clickCallback != null) {
                clickCallback.dismiss();
            }
            popWindow.dismiss();
            popWindow = null;
        }
    }

    public interface ClickCallback {
        void clickTrue();

        void show();

        void dismiss();
    }

}
