/*
 * Shows a multi-series consumption chart: the inflated layout holds a DrawAllOilAnalyseLineView
 * and five y-axis labels. ininData caps the input at six series and derives an axis top from the
 * largest consumption. It then writes each point's percent into the beans, sizes the chart from
 * the first series and passes everything to the chart view. The two width fields it sets are read
 * by setAnalyseViewWidth, so they must be computed before that call.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.StatisticalBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.List;

public class AllOidAnalyseView extends LinearLayout{
    private DrawAllOilAnalyseLineView analyse_view;

    private int itemWidth=0;//每一列控件的宽度
    private int nullItemWidth=0;//开始起步空白区域的宽度

    /**
     * Filled in initView so that tvs[i] is the view for tvIds[i]; slot i later shows i*columnNum,
     * so slot 0 always reads 0.
     */
    private TextView[] tvs = new TextView[5];
    private int[] tvIds = new int[]{R.id.tv_num1,R.id.tv_num2,R.id.tv_num3
            ,R.id.tv_num4,R.id.tv_num5};

    private boolean needDealNum = true;//是否需要自己处理纵坐标数值

    public AllOidAnalyseView(Context context) {
        this(context, null);
    }

    public AllOidAnalyseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllOidAnalyseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_all_oil_analyse, null, false);
        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = view.findViewById(tvIds[i]);
        }
        analyse_view = view.findViewById(R.id.analyse_view);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The first series must hold at least one point, because data.get(0).get(0) seeds the maximum
     * and data.get(0) drives the widths. Series past the sixth are dropped through subList, and
     * percent is written into the caller's own bean objects.
     */
    public void ininData(List<List<StatisticalBean>> data){
        if(data.size()>6){
            data = data.subList(0,6);
        }
        if(data.size()>0){
            String maxStr = "40";
            if(needDealNum){
                //获取最大值
                int maxNum = (int) data.get(0).get(0).consumption;
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < data.get(i).size(); j++) {
                        if(maxNum<data.get(i).get(j).consumption){
                            maxNum = (int) data.get(i).get(j).consumption;
                        }
                    }
                }
                //计算纵坐标
                if(maxNum!=0){
                    // Rounds the maximum up to a multiple of four so the five labels are evenly
                    // spaced: maxNum 37 gives columnNum 10, a top of "40" and labels 0, 10, 20,
                    // 30, 40. A maximum of 0 skips this block and keeps the default top of "40".
                    int columnNum;
                    if(maxNum%4==0){
                        columnNum = maxNum/4;
                    }else{
                        columnNum = (maxNum/4+1);
                    }
                    maxStr = String.valueOf(columnNum*4);
                    for (int i = 0; i < tvIds.length; i++) {
                        tvs[i].setText(String.valueOf(i*columnNum));
                    }
                }
            }

            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.get(i).size(); j++) {
                    data.get(i).get(j).percent = 1-AppUtils.multiplyOrDivide(String.valueOf(data.get(i).get(j).consumption),maxStr,false);
                    // Clamps negative results to 0; a point can exceed the top because the maximum
                    // was truncated to int, e.g. a consumption of 36.5 gives maxNum 36 and a top
                    // of 36.
                    data.get(i).get(j).percent = data.get(i).get(j).percent<0?0:data.get(i).get(j).percent;
                }
            }
            // Both widths start from the screen width minus 33dp on each side; more than two
            // points in the first series selects the fractions 0.22 and 0.28, otherwise 0.3 and
            // 0.4, and results are truncated to int.
            nullItemWidth = (int)AppUtils.multiplyOrDivide(String.valueOf(DpSpPxScreenUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),33*2)),String.valueOf(data.get(0).size()>2?0.22:0.3),true);
            itemWidth = (int)AppUtils.multiplyOrDivide(String.valueOf(DpSpPxScreenUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),33*2)),String.valueOf(data.get(0).size()>2?0.28:0.4),true);
            int viewWidth = setAnalyseViewWidth(data.get(0));
            analyse_view.initData(data,DensityUtils.dip2px(getContext(),137),viewWidth,itemWidth,nullItemWidth);
        }
    }

    private int setAnalyseViewWidth(List<StatisticalBean> xAxisData){
        // A blank margin on each side plus one item width per gap between points: margin 100, item
        // 130 and five points give 200 + 4 × 130 = 720 px.
        int viewWidth = nullItemWidth*2+(xAxisData.size()-1)*itemWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth,DensityUtils.dip2px(getContext(),137));
        analyse_view.setLayoutParams(params);
        return viewWidth;
    }

}
