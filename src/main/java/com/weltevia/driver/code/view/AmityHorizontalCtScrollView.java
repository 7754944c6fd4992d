/*
 * Horizontal scroller that brings a chosen child to the middle of the screen. The screen width is
 * captured once at construction, the item width is set through setHomeData in dp or setHomeDataPx
 * in pixels, and selectItemView combines both to smooth-scroll.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;

public class AmityHorizontalCtScrollView extends HorizontalScrollView {
    //item的宽度
    public static float itemWidth = 75;
    public static float itemWidthNews;
    private Context context;
    private int containerWidth;//屏幕的宽度
    private int dpItemWidth = 0;

    /**
     * Every constructor casts the context to Activity, so it must be one.
     */
    public AmityHorizontalCtScrollView(Context context) {
        super(context);
        this.context = context;

        // 获取屏幕分辨率宽度
        containerWidth = getContainerWidth((Activity) context);
    }

    public AmityHorizontalCtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 获取屏幕分辨率宽度
        containerWidth = getContainerWidth((Activity) context);
    }

    public AmityHorizontalCtScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // 获取屏幕分辨率宽度
        containerWidth = getContainerWidth((Activity) context);
    }

    // 获取屏幕分辨率宽度
    public static int getContainerWidth(Activity activity) {
        WindowManager wm = activity.getWindow().getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    public void setHomeData(int dpSize){
        dpItemWidth = DensityUtils.dip2px(context,dpSize);
    }

    public void setHomeDataPx(int pxSize){
        dpItemWidth = pxSize;
    }

    public void selectItemView(View view) {
        int dpLeft = view.getLeft();
        // Scrolls so the view's left edge lands at half the screen minus half the item width:
        // screen 1080, item 200 and left 900 give offset 440 and a scroll to 460, centring the
        // item. Until an item width is set it is 0, and the left edge itself is centred.
        int offset = containerWidth / 2 - dpItemWidth / 2;
        int scrollOffset = dpLeft - offset;
        this.smoothScrollTo(scrollOffset, 0);
    }

}
