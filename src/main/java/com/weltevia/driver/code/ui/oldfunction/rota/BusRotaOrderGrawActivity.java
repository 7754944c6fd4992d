/*
 * Shows the result page after a bus is collected. It reads the RotaState, TripId and sch_id
 * extras, then asynchronously requests the trip detail for TripId. The response fills in the first
 * and last site names, the start time and the current device time. onCreate binds both view groups
 * before it loads data, because the response handler and initShowDeatil write to those fields. The
 * close button gets its listener only inside a successful response.
 */
package com.weltevia.driver.code.ui.oldfunction.rota;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ScheduledBusDetailGrawBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.ScheduledNewBusGrawApi;

import java.util.Date;

/**
 * 收车成功页
 */
public class BusRotaOrderGrawActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous HTTP callbacks can show toasts and call finish. It is
     * assigned before super.onCreate.
     */
    private AppCompatActivity activity;

    private LinearLayout ll_nav_body;
    private RelativeLayout rl_order_body;
    private TextView tv_on_site_txt;
    private TextView tv_off_site_txt;
    private TextView tv_sit_bus_num_txt;
    private TextView tv_bus_num_txt;
    private TextView tv_bus_type_txt;
    private TextView tv_connect_people_txt;
    private TextView tv_phone_num_txt;
    private TextView tv_remarks_txt;
    private TextView tv_start_bus_time_txt;
    private TextView tv_end_bus_time_txt;
    private TextView tv_end_money_num;
    private TextView tv_end_money_state;
    private TextView tv_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_rota_order);

        // Binding must come before initDatas and initShowDeatil, which use these fields. initDatas
        // must also run before initShowDeatil, because it sets rotaState.
        initViews1();
        initViews2();
        initEvents();
        initDatas();
        initShowDeatil();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls use the same page name so that the visible time of this page is
        // recorded as one pair.
        UmengEventUp.pageAnalyse("班车-收车成功页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("班车-收车成功页面", false);
    }

    /**
     * tv_on_time is bound to strokeconfirm_tv_km and tv_off_time to strokeconfirm_tv_price.
     * getNetScheduledData writes the start date/time and the current time into these two views.
     */
    private TextView tv_on_site_ok_txt;
    private TextView tv_off_site_ok_txt;
    private TextView tv_on_path_name;
    private TextView tv_on_path;
    private TextView tv_off_path_name;
    private TextView tv_off_path;
    private TextView tv_on_time;
    private TextView tv_off_time;

    /**
     * Comes from the RotaState extra and is null when that extra is absent. Only the value
     * "chartered" shows the four path rows.
     */
    private String rotaState;
    private String tripId;
    private String sch_id;


    private void initViews2() {
        tv_title = findViewById(R.id.tv_title);

        //上车地点
        tv_on_site_ok_txt = findViewById(R.id.strokeconfirm_tv_star);
        //下车地点
        tv_off_site_ok_txt = findViewById(R.id.strokeconfirm_tv_end);
        //上车时间
        tv_on_path_name = findViewById(R.id.strokeconfirm_tv_1);
        tv_on_path = findViewById(R.id.strokeconfirm_tv_date);
        //下车时间
        tv_off_path_name = findViewById(R.id.strokeconfirm_tv_2);
        tv_off_path = findViewById(R.id.strokeconfirm_tv_hh);
        //总公里数
        tv_on_time = findViewById(R.id.strokeconfirm_tv_km);
        //总费用
        tv_off_time = findViewById(R.id.strokeconfirm_tv_price);
    }

    private TextView tv_title;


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
        tv_button = findViewById(R.id.tv_button);

    }

    private void initEvents() {
    }

    private void initDatas() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and a null tripId is passed to the API
        // unchanged.
        rotaState = intent.getStringExtra("RotaState");
        tripId = intent.getStringExtra("TripId");
        sch_id = intent.getStringExtra("sch_id");

        // The request is asynchronous, so initShowDeatil runs and sets visibility before any
        // response fills the text.
        getNetScheduledData(tripId);
    }

    private void initShowDeatil() {
        // TextUtils.equals tolerates null, so a missing state falls into the else branch. The rows
        // are then hidden with GONE, which also frees their layout space.
        if (TextUtils.equals(rotaState, "chartered")) {
            tv_on_path_name.setVisibility(View.VISIBLE);
            tv_on_path.setVisibility(View.VISIBLE);
            tv_off_path_name.setVisibility(View.VISIBLE);
            tv_off_path.setVisibility(View.VISIBLE);
        } else {
            tv_on_path_name.setVisibility(View.GONE);
            tv_on_path.setVisibility(View.GONE);
            tv_off_path_name.setVisibility(View.GONE);
            tv_off_path.setVisibility(View.GONE);
        }

    }


    public void getNetScheduledData(String tripId) {
        PHttp.get(this).api(new ScheduledNewBusGrawApi(tripId))
                .request(new OnHttpListener<ScheduledBusDetailGrawBean>() {
                    @Override
                    public void onSucceed(ScheduledBusDetailGrawBean data) {
                        // A response counts as successful only when it is non-null, its code is
                        // the string "0" and its data is non-null. Anything else falls to the
                        // toast branch.
                        if (data != null && data.getCode().equals("0") && data.getData() != null) {
                            ScheduledBusDetailGrawBean.DataDTO dataDTO = data.getData();
                            // At least two sites are needed. The first site is shown as boarding
                            // and the last as alighting, so with 5 sites indexes 0 and 4 are used.
                            // With fewer than two sites, the site and time views keep their layout
                            // defaults, but the button is still wired.
                            if (dataDTO.getSites() != null && dataDTO.getSites().size() >= 2) {
                                //上车地点
                                tv_on_site_ok_txt.setText(dataDTO.getSites().get(0).getSiteName());
                                //下车地点
                                tv_off_site_ok_txt.setText(dataDTO.getSites().get(dataDTO.getSites().size() - 1).getSiteName());
                                //上车时间
                                tv_on_time.setText(dataDTO.getStartDate() + " " + dataDTO.getStartTime());
                                //下车时间
                                String str = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                                tv_off_time.setText(str);
                            }

                            // This is the only place the button gets a click handler. After a
                            // failed or rejected response, tapping it does nothing from this
                            // class.
                            tv_button.setOnClickListener(v -> {
                                activity.finish();
                            });
                        } else {
                            // If the response is null, the toast shows the fallback text. The
                            // appended empty string turns a null message into the text "null"
                            // instead of failing.
                            AppUtils.toast((data != null ? data.getMessage() : "错误") + "", activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On a network or parse failure only a generic toast appears, and the
                        // detail views stay unfilled.
                        AppUtils.toast("服务器异常", activity);
                    }
                });
    }
}
