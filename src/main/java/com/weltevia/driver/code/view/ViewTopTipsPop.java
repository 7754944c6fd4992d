/*
 * Inflates a tip layout as a popup near a given screen point and closes it by itself after three
 * seconds if it is still showing. The context is held only through a weak reference, so the popup
 * is built only while that context is still reachable.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;

import java.lang.ref.WeakReference;

public class ViewTopTipsPop {
    private PopupWindow popWindow;

    private View popView;
    private WeakReference<Context> weakReference;

    public ViewTopTipsPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /**
     * @return PopupWindow
     @param x x轴
     @param y y轴
     * @description  显示车辆金额的提示
     */
    public PopupWindow showCarMoneyPop(int x, int y) {
        // If the context is gone nothing is shown and the current popWindow field, possibly null,
        // is returned.
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_layout_cartype_money, null, false);
            //正常Popwindow方法
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            // Overrides the focusable flag passed to the constructor, so the popup does not take
            // focus from the screen below.
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(true);

            // Places the popup's top-left corner 81dp left of and 48dp above the given window
            // point.
            popWindow.showAtLocation(popView, Gravity.LEFT | Gravity.TOP, x - DensityUtils.dip2px(context, 81), y - DensityUtils.dip2px(context, 48));

            popView.postDelayed(() -> {
                if (popWindow != null && popWindow.isShowing()) {
                    dismissPop();
                }
            }, 3000);

        }

        return popWindow;
    }

    /***
     *@param tv TextView
     *@param strTemp String
     *@return float
     *@description  获取文本的宽度
     */
    public static float getTextContentWidth(TextView tv, String strTemp) {
        // Width in pixels of strTemp in the TextView's current paint; it does not depend on any
        // popup.
        TextPaint paint = tv.getPaint();
        return paint.measureText(strTemp);
    }

    /**
     * @description 消失
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }
}
