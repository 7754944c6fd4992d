/*
 * Closing screen for a driver's trip, run in one of two modes chosen by the RotaState extra. In
 * chartered mode it loads the current chartered schedule by trip id and shows an order panel with
 * a confirm-collection button. Tapping that button calls toOver, which switches to the nav panel
 * on success and turns the button into a close action. In any other mode it loads today's
 * scheduled line by line id and fills the site names and times. The id fields are set in initDatas
 * and read later by the request and button callbacks, so views must be bound before any request is
 * sent.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CharteredNewBusBean;
import com.weltevia.driver.code.bean.CharteredNewBusInfo;
import com.weltevia.driver.code.bean.CharteredNewBusOtherBean;
import com.weltevia.driver.code.bean.ScheduledNewBusBean;
import com.weltevia.driver.code.bean.ScheduledNewBusInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.Date;

/**
 * 行程结束界面 BusRotaOrderActivity
 */
public class BusRotaOrderActivity extends BaseActivity
{
    /**
     * The two panels that swap: rl_order_body is shown while collection is unconfirmed, and
     * ll_nav_body replaces it once toOver succeeds.
     */
    LinearLayout ll_nav_body;
    RelativeLayout rl_order_body;
    TextView tv_title, tv_button, tv_on_path_name, tv_on_path, tv_off_path_name, tv_off_path, tv_on_time, tv_off_time, tv_on_site_txt, tv_off_site_txt;
    TextView tv_sit_bus_num_txt, tv_bus_num_txt, tv_bus_type_txt, tv_connect_people_txt, tv_phone_num_txt, tv_remarks_txt;
    TextView tv_start_bus_time_txt, tv_end_bus_time_txt;
    TextView tv_end_money_num, tv_end_money_state;
    /**
     * Only the exact string "chartered" selects the chartered flow; any other value, including
     * null from a missing extra, selects the scheduled flow.
     */
    String rotaState;
    /**
     * tripId and sch_id are kept as fields so the confirm button can pass them to toOver;
     * togLineId is used only by the scheduled request.
     */
    String tripId;
    String togLineId;
    private String sch_id;
    /**
     * Context for toasts and finish() inside the OkGo callbacks, where this would refer to the
     * callback object.
     */
    AppCompatActivity activity;
    /**
     * Site-name views filled only by the scheduled-line response.
     */
    TextView tv_on_site_ok_txt, tv_off_site_ok_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_rota_order);
        tv_title = findViewById(R.id.tv_title);

        // The views are bound before initDatas because the request callbacks write into them.
        initViews1();
        initViews2();
        initEvents();//初始化控件的事件
        initDatas();
        // Runs after initDatas because it reads the rotaState that initDatas sets.
        initShowDeatil();
    }

    /**
     * Binds the strokeconfirm views: the site names and times filled by the scheduled flow, and
     * the path rows that only chartered mode shows.
     */
    private void initViews2() {
        tv_on_site_ok_txt = findViewById(R.id.strokeconfirm_tv_star);
        tv_off_site_ok_txt = findViewById(R.id.strokeconfirm_tv_end);

        tv_on_path_name = findViewById(R.id.strokeconfirm_tv_1);
        tv_on_path = findViewById(R.id.strokeconfirm_tv_date);
        tv_off_path_name = findViewById(R.id.strokeconfirm_tv_2);
        tv_off_path = findViewById(R.id.strokeconfirm_tv_hh);

        tv_on_time = findViewById(R.id.strokeconfirm_tv_km);
        tv_off_time = findViewById(R.id.strokeconfirm_tv_price);
    }

    /**
     * 初始化
     */
    private void initViews1() {
        ll_nav_body = findViewById(R.id.ll_nav_body);
        rl_order_body = findViewById(R.id.rl_order_body);
        tv_on_site_txt = findViewById(R.id.tv_on_site_txt);
        tv_off_site_txt = findViewById(R.id.tv_off_site_txt);
        tv_sit_bus_num_txt = findViewById(R.id.tv_sit_bus_num_txt);
        tv_bus_num_txt = findViewById(R.id.tv_bus_num_txt);
        tv_bus_type_txt = findViewById(R.id.tv_bus_type_txt);
        tv_connect_people_txt = findViewById(R.id.tv_connect_people_txt);
        tv_phone_num_txt = findViewById(R.id.tv_phone_num_txt);
        tv_remarks_txt = findViewById(R.id.tv_remarks_txt);
        tv_start_bus_time_txt = findViewById(R.id.tv_start_bus_time_txt);
        tv_end_bus_time_txt = findViewById(R.id.tv_end_bus_time_txt);

        tv_end_money_num = findViewById(R.id.tv_end_money_num);
        tv_end_money_state = findViewById(R.id.tv_end_money_state);

        // tv_button is shared by both flows, and each callback replaces its click listener.
        tv_button = findViewById(R.id.tv_button);
    }

    /**
     * 获取活动数据
     */
    private void initDatas() {
        Intent intent = getIntent();
        rotaState = intent.getStringExtra("RotaState");
        tripId = intent.getStringExtra("TripId");
        sch_id = intent.getStringExtra("sch_id");
        togLineId = intent.getStringExtra("TogLineId");
        // getStringExtra returns null for an absent extra, so a missing TogLineId still reaches
        // the scheduled request as null.
        if (TextUtils.equals(rotaState, "chartered")) {
            getNetCharteredData(tripId);
        } else {
            getNetScheduledData(togLineId);
        }
    }

    /**
     * 控制界面显示
     */
    private void initShowDeatil(){
        // GONE rather than INVISIBLE, so the hidden path rows take no layout space in scheduled
        // mode.
        if (TextUtils.equals(rotaState, "chartered")){
            tv_on_path_name.setVisibility(View.VISIBLE);
            tv_on_path.setVisibility(View.VISIBLE);
            tv_off_path_name.setVisibility(View.VISIBLE);
            tv_off_path.setVisibility(View.VISIBLE);
        }else {
            tv_on_path_name.setVisibility(View.GONE);
            tv_on_path.setVisibility(View.GONE);
            tv_off_path_name.setVisibility(View.GONE);
            tv_off_path.setVisibility(View.GONE);
        }
    }

    /**
     * 显示收车确认信息
     * @param bean
     */
    private void initShowToOver(CharteredNewBusBean bean){
        CharteredNewBusInfo  charteredSchBean = bean.getChartered_sch();
        tv_on_site_txt.setText(charteredSchBean.getStart_place_detail());
        tv_off_site_txt.setText(charteredSchBean.getEnd_place_detail());

        // A unit is appended only when the value is present; for example "12" shows as 12人 and a
        // car number of "3" as 3辆, while null or empty clears the text instead of showing a bare
        // unit.
        if (!TextUtils.isEmpty(charteredSchBean.getPassenger_count())){
            tv_sit_bus_num_txt.setText(charteredSchBean.getPassenger_count()+"人");
        }else {
            tv_sit_bus_num_txt.setText("");
        }

        if (!TextUtils.isEmpty(charteredSchBean.getCar_number())){
            tv_bus_num_txt.setText(charteredSchBean.getCar_number()+"辆");
        }else {
            tv_bus_num_txt.setText("");
        }

        tv_bus_type_txt.setText(charteredSchBean.getCarname());
        tv_connect_people_txt.setText(charteredSchBean.getContact_name());
        tv_phone_num_txt.setText(charteredSchBean.getContact_mobile());
        tv_remarks_txt.setText(charteredSchBean.getRemark());
        tv_start_bus_time_txt.setText(TimeUtil.subDate(charteredSchBean.getStart_date())+" "+ TimeUtil.subTime(charteredSchBean.getStart_time()));

        tv_title.setText("确认详情");

        // Shows the order panel and sets up the button. The lambda reads the tripId and sch_id
        // fields when it is tapped, not when it is created.
        ll_nav_body.setVisibility(View.GONE);
        rl_order_body.setVisibility(View.VISIBLE);
        tv_button.setVisibility(View.VISIBLE);
        tv_button.setText("确认收车");
        tv_button.setOnClickListener(v->{
            toOver(tripId,sch_id);
        });

    }

    //确认收车
    public void toOver(String tripId,String sch_id){
        TimeUtil.dateFormatToString(new Date(),"yyyy-MM-dd");
        // tag(this) labels the request with this activity. SBDialogCallback parses the body into
        // CharteredNewBusOtherBean before onSuccess runs.
        OkGo.<ResponseDataModel<CharteredNewBusOtherBean>>get("https://driver.api.busfleet.example/driver/get_trip_over_info")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("trip_id", tripId)
                .params("sch_id", sch_id)
                .execute(new SBDialogCallback<CharteredNewBusOtherBean>(activity, CharteredNewBusOtherBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<CharteredNewBusOtherBean>> response) {
                        if (response!=null&&response.body()!=null){
                            // A ret of 0 is treated as success; any other value shows the server's
                            // msg as a toast.
                            if (response.body().ret==0){
                                CharteredNewBusOtherBean charteredSchBeans = response.body().data;
                                charteredSchBeans.getOrder_info();
                                charteredSchBeans.getScheduling_info();
                                tv_title.setText("订单详情");

                                ll_nav_body.setVisibility(View.VISIBLE);
                                rl_order_body.setVisibility(View.GONE);
                                tv_button.setText("返回班车列表");
                                // Swapping the listener means later taps close the screen rather
                                // than sending the confirmation again.
                                tv_button.setOnClickListener(v->{
                                    activity.finish();
                                });
                            }else {
                                Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<CharteredNewBusOtherBean>> response) {
                        // When the error response has a body, its msg is toasted first and the
                        // generic network toast follows, so both appear.
                        if (response!=null&&response.body()!=null){
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 网络请求 专车行程数据
     * @param tripId
     */
    public void getNetCharteredData(String tripId){
        TimeUtil.dateFormatToString(new Date(),"yyyy-MM-dd");
        // Fetches the chartered schedule for this trip; a successful body is handed to
        // initShowToOver, which fills the order panel.
        OkGo.<ResponseDataModel<CharteredNewBusBean>>get("https://driver.api.busfleet.example/driver/get_cur_chartered_sch")
        .tag(this)
        .headers("header1", "headerValue1")
        .params("param1", "paramValue1")
        .params("trip_id", tripId)
        .execute(new SBDialogCallback<CharteredNewBusBean>(activity, CharteredNewBusBean.class) {
            @Override
            public void onSuccess(Response<ResponseDataModel<CharteredNewBusBean>> response) {
                if (response!=null&&response.body()!=null){
                    if (response.body().ret==0){
                        CharteredNewBusBean charteredSchBeans = response.body().data;
                        initShowToOver(charteredSchBeans);
                    }else {
                        Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<ResponseDataModel<CharteredNewBusBean>> response) {
                if (response!=null&&response.body()!=null){
                    Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 网络请求 定班行程数据
     * @param togLineId
     */
    public void getNetScheduledData(String togLineId){
        // start_date and end_date are both set to today's date in yyyy-MM-dd form, so the query
        // covers a single day.
        String dateTostring = TimeUtil.dateFormatToString(new Date(),"yyyy-MM-dd");
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("https://driver.api.busfleet.example/driver/get_current_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", dateTostring)
                .params("end_date", dateTostring)
                .params("tog_line_id", togLineId)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response!=null&&response.body()!=null){
                            if (response.body().ret==0){
                                ScheduledNewBusBean scheduledSchBeans = response.body().data;
                                // Both time rows use the line's start_date, joined by a space to
                                // the start or end site's start_time, so the two rows always show
                                // the same date.
                                ScheduledNewBusInfo bean  = scheduledSchBeans.getLine_info();
                                tv_on_site_ok_txt.setText(bean.getStart_site_info().getName());
                                tv_off_site_ok_txt.setText(bean.getEnd_site_info().getName());
                                tv_on_time.setText(bean.getStart_date()+" "+bean.getStart_site_info().getStart_time());
                                tv_off_time.setText(bean.getStart_date()+" "+bean.getEnd_site_info().getStart_time());
                                // This branch sets only the button's listener, which closes the
                                // screen; its text and visibility are left as they are.
                                tv_button.setOnClickListener(v->{
                                    activity.finish();
                                });
                            }else {
                                Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response!=null&&response.body()!=null){
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化控件的事件
     */
    private void initEvents() {

    }

}
