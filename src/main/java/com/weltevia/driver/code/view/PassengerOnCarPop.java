/*
 * A full-screen popup that confirms a batch boarding action, inflated fresh on each showPop call
 * from a weakly held Context. The backdrop and cancel both call dismissPop; confirm calls
 * dismissPop and then clickTrue. ClickCallback.show fires just before the window appears, and
 * dismiss just before it closes, so the caller can react to both. Every click is dropped while
 * FastClickUtils reports a fast click.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

/**
 * 描述：校色批量上车弹框的view
 */

public class PassengerOnCarPop {
    private PopupWindow popWindow;//弹框
    private ClickCallback clickCallback;
    private View popView;

    private WeakReference<Context> weakReference = null; //提前定义一个要用的弱引用

    public PassengerOnCarPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        // Holding the Context weakly means this object does not keep it alive. Once it is
        // collected, showPop builds nothing and returns whatever popWindow already holds, possibly
        // null.
        weakReference = new WeakReference<>(context);
    }

    /**
     * 显示弹框
     */
    public PopupWindow showPop(ClickCallback clickCallback) {
        // The callback is stored before building so that the listeners and dismissPop read the
        // latest one.
        this.clickCallback = clickCallback;
        Context context = weakReference.get();
        if (context != null) {
            // 利用layoutInflater获得View
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent; the PopupWindow below supplies the full-screen size.
            popView = inflater.inflate(R.layout.pop_passenger_on_car, null, false);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            TextView tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // Without a callback, confirm does nothing. With one, the popup closes first,
                    // firing callback.dismiss, and clickTrue runs after.
                    if (PassengerOnCarPop.this.clickCallback != null) {
                        dismissPop();
                        PassengerOnCarPop.this.clickCallback.clickTrue();
                    }
                }
            });
            // 创建PopupWindow对象
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Focus and outside touch are turned off after construction. Since the content fills
            // the screen, taps outside the card land on tv_bg, which closes the popup.
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            if (PassengerOnCarPop.this.clickCallback != null) {
                PassengerOnCarPop.this.clickCallback.show();
            }
            // 设置PopupWindow显示在底部位置
            popWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
        // Each call creates a new window and replaces this field, so dismissPop acts on the most
        // recent one.
        return popWindow;
    }


    public void dismissPop() {

        // This acts only while the popup is showing, and clearing popWindow makes later calls
        // no-ops, so callback.dismiss fires once per shown popup.
        if (popWindow != null && popWindow.isShowing()) {
            if (PassengerOnCarPop.this.clickCallback != null) {
                PassengerOnCarPop.this.clickCallback.dismiss();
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
