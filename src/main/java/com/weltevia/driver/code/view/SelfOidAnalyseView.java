/*
 * Draws a personal fuel-consumption bar chart inside an inflated layout. initData reverses the
 * history list, derives a rounded top of scale split into four equal steps, and turns each entry's
 * avg100 into a fill fraction. It then passes the list to DrawOilAnalyseView, sizing the chart by
 * entry count. The same kind of fraction, taken from the overall average, positions the average
 * line. setOidAverage fills the coloured average text and the level icon. Every constructor
 * reaches initView, which must run before initData because initData writes to the views it looks
 * up.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ManageRefuelStatVehicle;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

//个人油耗条状分析view
public class SelfOidAnalyseView extends LinearLayout {
    private TextView tv_line_avarage; //油耗分析的平均线
    private TextView tv_oid; //平均油耗文字
    private DrawOilAnalyseView analyse_view; //油耗柱状图
    /**
     * Width in dp given to each bar slot when the chart width is computed.
     */
    private int itemWidth=80; //单位线宽度
    /**
     * Holds the five axis labels, matched by index to tvIds, showing 0 to 4 scale steps.
     */
    private TextView[] tvs=new TextView[5];//底部数字
    private int[] tvIds={R.id.tv_num1,R.id.tv_num2,R.id.tv_num3,R.id.tv_num4,R.id.tv_num5};
    /**
     * This flag is true in this class, so initData rescales the axis; if it were false the top
     * would stay at 40 and the labels would keep their layout text.
     */
    private boolean needDealNum=true;
    private ImageView img_light_type; //油耗等级灯图标

    public SelfOidAnalyseView(Context context) {
        this(context,null);
    }

    public SelfOidAnalyseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelfOidAnalyseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflated without a parent and then added with match-parent params, so the inflated
        // layout fills this view.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_self_oil_analyse,null,false);
        for (int i=0;i<tvs.length;i++){
            tvs[i]=view.findViewById(tvIds[i]);
        }
        tv_line_avarage=view.findViewById(R.id.tv_line_avarage);
        analyse_view=view.findViewById(R.id.analyse_view);
        tv_oid=view.findViewById(R.id.tv_oid);
        img_light_type=view.findViewById(R.id.img_light_type);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view,params);
    }

    //初始化分析数据
    public void initData(List<ManageRefuelStatVehicle.DataBean.ListBean> HistoryOilDatas,boolean isHaveOid,ManageRefuelStatVehicle manageRefuelStatVehicle){
        if (HistoryOilDatas.size()>0){
            // This top of scale is used when no rescale happens, or when every avg100 truncates to
            // 0.
            String maxOilNumber="40";
            //需要处理展示的数字 而非传递过来
            Collections.reverse(HistoryOilDatas);
            if (needDealNum){
                // The cast truncates, so an average of 37.9 counts as 37 when finding the maximum.
                int maxOil= (int) HistoryOilDatas.get(0).avg100;
                for (int i=0;i<HistoryOilDatas.size();i++){
                    if (maxOil<HistoryOilDatas.get(i).avg100){
                        maxOil= (int) HistoryOilDatas.get(i).avg100;
                    }
                }
                if (maxOil!=0){
                    int singleOil=0;
                    // singleOil is maxOil/4 rounded up. For maxOil 37 it is 10, giving a top of 40
                    // and labels 0,10,20,30,40; for maxOil 36 it is 9 and the top is 36.
                    if (maxOil%4==0){
                        singleOil=(maxOil/4);
                    }else {
                        singleOil=(maxOil/4+1);
                    }
                    int maxShowOil=singleOil*4;
                    maxOilNumber=String.valueOf(maxShowOil);

                    //设置底部数字
                    for (int i=0;i<tvIds.length;i++){
                        tvs[i].setText(String.valueOf(i*singleOil));
                    }
                }

            }

            //设置之前需要将柱状图处理
            for (int i=0;i<HistoryOilDatas.size();i++){
                // percent is the empty share above a bar, 1 - avg100/top. For avg100 25.6 with top
                // 40 this is 1 - 0.64 = 0.36.
                HistoryOilDatas.get(i).percent= 1-AppUtils.multiplyOrDivide(String.valueOf(HistoryOilDatas.get(i).avg100),maxOilNumber,false);
                // It goes negative when truncation left the top below a value, e.g. 40.5 against a
                // top of 40, so it is clamped to 0 (a full bar).
                HistoryOilDatas.get(i).percent=HistoryOilDatas.get(i).percent<0?0:HistoryOilDatas.get(i).percent;
            }
            //根据数据条数设置analyse_view宽度
            int widht=setAnalyseViewWidth(HistoryOilDatas);
            //给analyse_view设置高度和宽度选项
            double animatePercent=(1-AppUtils.multiplyOrDivide(String.valueOf(AppUtils.getAverageOil(HistoryOilDatas)),maxOilNumber,false));
            animatePercent=animatePercent<0?0:animatePercent;
            // The bar area is always 144dp tall, matching the height set in setAnalyseViewWidth.
            analyse_view.initData(HistoryOilDatas,DensityUtils.dip2px(getContext(),144),widht,animatePercent,maxOilNumber);
            if (isHaveOid){
                setOidAverage(HistoryOilDatas,manageRefuelStatVehicle);
            }
            //设置位置
            RelativeLayout.LayoutParams avarageLine=(RelativeLayout.LayoutParams) tv_line_avarage.getLayoutParams();
            if (avarageLine instanceof ViewGroup.MarginLayoutParams){
                // topMargin is 60dp plus 107.5dp scaled by animatePercent. For animatePercent 0.36
                // the line sits about 60 + 38.7 dp down, in pixels.
                avarageLine.topMargin=(int) (DensityUtils.dip2px(getContext(),60f)+ AppUtils.multiplyOrDivide(String.valueOf(DensityUtils.dip2px(getContext(),215/2f)),String.valueOf(animatePercent),true));

            }
        }
    }



    //计算长度
    private int setAnalyseViewWidth(List<ManageRefuelStatVehicle.DataBean.ListBean> HistoryOilDatas){
        // An empty list gives 0 without touching the layout params, but initData only calls this
        // with a non-empty list.
        if (HistoryOilDatas.size()==0)return 0;
        // Each entry takes itemWidth plus 20dp padding on each side. For 5 entries this is 5*80+40
        // = 440dp, converted to pixels.
        int width=DensityUtils.dip2px(getContext(),HistoryOilDatas.size()*itemWidth+20+20);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,DensityUtils.dip2px(getContext(),144));
        analyse_view.setLayoutParams(params);
        return width;
    }


    //设置平均油耗
    public void setOidAverage(List<ManageRefuelStatVehicle.DataBean.ListBean> HistoryOilDatas,ManageRefuelStatVehicle manageRefuelStatVehicle){
        tv_oid.setVisibility(VISIBLE);
        img_light_type.setVisibility(VISIBLE);
        double average=getAverageOil(HistoryOilDatas);
        // The value's colour comes from comparing the average against the two DrawOilAnalyseView
        // thresholds, and the number is formatted by AppUtils.doubleToDouble.
        tv_oid.setText(Html.fromHtml("平均油耗："+ "<font color='"+ AppUtils.getAverageColor(average, DrawOilAnalyseView.VALUE_ONE, DrawOilAnalyseView.VALUE_TWO)+"'>"+ AppUtils.doubleToDouble(average)+"</font>"));
        AppUtils.getAverageOilImg(average, DrawOilAnalyseView.VALUE_ONE, DrawOilAnalyseView.VALUE_TWO,img_light_type);
    }


    //获取平均油耗
    public static double getAverageOil(List<ManageRefuelStatVehicle.DataBean.ListBean> all){
        double allOil=0;
        for (int i=0;i<all.size();i++){
            allOil+=all.get(i).avg100;
        }
        // The sum is divided by the count to 3 decimals, e.g. (7.5+8.25)/2 = 7.875. An empty list
        // divides by "0", and BigDecimal throws ArithmeticException.
        return  multiplyOrDivide(String.valueOf(allOil), String.valueOf(all.size()),false);
    }




    //根据type来判断时乘号还是除号
    public static double multiplyOrDivide(String value1,String value2,boolean multiplyOrDivide){
        BigDecimal bigDecimal1=new BigDecimal(value1);
        BigDecimal bigDecimal2=new BigDecimal(value2);
        if (multiplyOrDivide){ //乘
            // The exact product passes through floatValue, so callers get only float precision
            // back.
            return ((bigDecimal1.multiply(bigDecimal2)).floatValue());
        }else { //除
            // The quotient is rounded half-up to 3 places, so "1"/"3" gives 0.333; a zero divisor
            // throws ArithmeticException.
            return ((bigDecimal1.divide(bigDecimal2,3, BigDecimal.ROUND_HALF_UP)).floatValue());
        }
    }

}
