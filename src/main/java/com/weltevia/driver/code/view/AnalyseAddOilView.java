/*
 * Sizes and feeds a refuel-history chart: ininData reverses the list, derives a side margin and a
 * column width from the screen width, sets the chart view's width through setAnalyseViewWidth and
 * passes the data with a fixed 180dp height to DrawOilAnalyseLineView. An empty list leaves the
 * chart untouched.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.bean.ManageRefuelStatBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.Collections;
import java.util.List;

public class AnalyseAddOilView extends LinearLayout{
    private DrawOilAnalyseLineView analyse_view;

    private int itemWidth=0;//每一列控件的宽度
    private int nullItemWidth=0;//开始起步空白区域的宽度

    public AnalyseAddOilView(Context context) {
        this(context, null);
    }

    public AnalyseAddOilView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalyseAddOilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_addoil_analyse, null, false);
        analyse_view = view.findViewById(R.id.analyse_view);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void ininData(List<ManageRefuelStatBean.DataBean.HistoryBean> data){
        if(data.size()>0){
            // Reverses the caller's own list in place, so calling again with the same list
            // restores its original order.
            Collections.reverse(data);
            // The base is the screen width minus 13dp on each side; more than two entries selects
            // the fractions 0.22 and 0.28, otherwise 0.3 and 0.4, and results are truncated to
            // int.
            nullItemWidth = (int)AppUtils.multiplyOrDivide(String.valueOf(DpSpPxScreenUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),13*2)),String.valueOf(data.size()>2?0.22:0.3),true);
            itemWidth = (int)AppUtils.multiplyOrDivide(String.valueOf(DpSpPxScreenUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),13*2)),String.valueOf(data.size()>2?0.28:0.4),true);
            int viewWidth = setAnalyseViewWidth(data);
            analyse_view.initData(data,DensityUtils.dip2px(getContext(),180),viewWidth,itemWidth,nullItemWidth);
        }
    }

    private int setAnalyseViewWidth(List<ManageRefuelStatBean.DataBean.HistoryBean> data){
        // Two side margins plus one column per gap: margin 90, column 120 and four entries give
        // 180 + 3 × 120 = 540 px. A single entry leaves only the two margins.
        int viewWidth = nullItemWidth*2+(data.size()-1)*itemWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth,DensityUtils.dip2px(getContext(),180));
        analyse_view.setLayoutParams(params);
        return viewWidth;
    }

}
