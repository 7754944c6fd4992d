/*
 * Shows one bus trip order for a driver and picks a chartered or scheduled flow from the launching
 * Intent. onCreate binds two groups of views first, then initDatas reads the Intent extras and
 * sends one OkGo GET. For a chartered trip, a successful load goes to initShowToOver, which fills
 * the order panel and arms the finish button; that button sends toOver with the same trip and
 * schedule ids. A successful toOver swaps the order panel back out for the navigation panel. Every
 * callback writes to the shared view fields and uses the activity field as its context, so the
 * views must be bound before any request starts.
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
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CharteredNewBusBean;
import com.weltevia.driver.code.bean.CharteredNewBusInfo;
import com.weltevia.driver.code.bean.CharteredNewBusOtherBean;
import com.weltevia.driver.code.bean.ScheduledNewBusBean;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.Date;

public class BusRotaOrderSActivity extends BaseActivity {

    /**
     * Set to this before super.onCreate so the request callbacks and toasts below have a context;
     * it always refers to the same object as this.
     */
    AppCompatActivity activity;
    /**
     * Only the exact value "chartered" selects the chartered flow; any other value, null included,
     * takes the scheduled branch in initDatas and initShowDeatil.
     */
    String rotaState;
    /**
     * Read from the "sch_id" extra in initDatas and read again when the finish button is clicked;
     * it is null if the extra is absent.
     */
    private String sch_id;
    String tripId;

    TextView tv_on_site_ok_txt;//上车点确认
    TextView tv_off_site_ok_txt;//下车点确认
    TextView tv_on_path_name;//上车点名字
    TextView tv_on_path;//上车点站点
    TextView tv_off_path_name;//下车点名字
    TextView tv_off_path;//下车点点站点
    TextView tv_on_time;//上车时间
    TextView tv_off_time;//下车时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_rota_order);
        // Both view groups are bound before initDatas because initDatas starts requests whose
        // callbacks write into these fields.
        initViews1();
        initViews2();
        initEvents();
        initDatas();
    }

    /**
     * Binds the stroke-confirm fields. Their names do not follow the layout ids: for example
     * tv_on_time is bound to strokeconfirm_tv_km and tv_off_time to strokeconfirm_tv_price.
     */
    private void initViews2() {
        tv_on_site_ok_txt=findViewById(R.id.strokeconfirm_tv_star);
        tv_off_site_ok_txt=findViewById(R.id.strokeconfirm_tv_end);
        tv_on_path_name=findViewById(R.id.strokeconfirm_tv_1);
        tv_on_path=findViewById(R.id.strokeconfirm_tv_date);
        tv_off_path_name=findViewById(R.id.strokeconfirm_tv_2);
        tv_off_path=findViewById(R.id.strokeconfirm_tv_hh);
        tv_on_time=findViewById(R.id.strokeconfirm_tv_km);
        tv_off_time=findViewById(R.id.strokeconfirm_tv_price);
    }

    LinearLayout ll_nav_body;//导航页面
    RelativeLayout rl_order_body;//订单页面
    TextView tv_on_site_txt;//上车点
    TextView tv_off_site_txt;//下车点
    TextView tv_sit_bus_num_txt;//服务座位
    TextView tv_bus_num_txt;//指派车牌
    TextView tv_bus_type_txt;//车辆型号
    TextView tv_connect_people_txt;//联系人
    TextView tv_phone_num_txt;//手机号码
    TextView tv_remarks_txt;//备注
    TextView tv_start_bus_time_txt;//开车时间
    TextView tv_end_bus_time_txt;//到达时间
    TextView tv_end_money_num;//余款
    TextView tv_end_money_state;//付款方式
    TextView tv_button;//完成订单

    /**
     * Binds the navigation panel, the order panel and the order detail fields that initShowToOver
     * fills from the chartered schedule.
     */
    private void initViews1() {
        ll_nav_body=findViewById(R.id.ll_nav_body);
        rl_order_body=findViewById(R.id.rl_order_body);
        tv_on_site_txt=findViewById(R.id.tv_on_site_txt);
        tv_off_site_txt=findViewById(R.id.tv_off_site_txt);
        tv_sit_bus_num_txt=findViewById(R.id.tv_sit_bus_num_txt);
        tv_bus_num_txt=findViewById(R.id.tv_bus_num_txt);
        tv_bus_type_txt=findViewById(R.id.tv_bus_type_txt);
        tv_connect_people_txt=findViewById(R.id.tv_connect_people_txt);
        tv_phone_num_txt=findViewById(R.id.tv_phone_num_txt);
        tv_remarks_txt=findViewById(R.id.tv_remarks_txt);
        tv_start_bus_time_txt=findViewById(R.id.tv_start_bus_time_txt);
        tv_end_bus_time_txt=findViewById(R.id.tv_end_bus_time_txt);
        tv_end_money_num=findViewById(R.id.tv_end_money_num);
        tv_end_money_state=findViewById(R.id.tv_end_money_state);
        tv_button=findViewById(R.id.tv_button);
    }

    private void initEvents() {

    }

    private void initDatas() {
        Intent intentA = this.getIntent();
        rotaState = intentA.getStringExtra("RotaState");//chartered 或 scheduled
        tripId = intentA.getStringExtra("TripId");
        sch_id=intentA.getStringExtra("sch_id");


        // TextUtils.equals accepts null, so a missing "RotaState" extra does not throw. It falls
        // to the scheduled request, which is keyed by the "TogLineId" extra rather than the trip
        // id.
        if(TextUtils.equals(rotaState,"chartered")){
            getNetCharteredData(tripId);
        }else {
            getNetScheduledData(intentA.getStringExtra("TogLineId"));
        }

    }

    /**
     * Hides the four path views for a chartered trip and shows them for any other state, then
     * blanks all six stroke-confirm texts.
     */
    private void initShowDeatil() {
        if(TextUtils.equals(rotaState,"chartered")){
            tv_on_path_name.setVisibility(View.GONE);
            tv_on_path.setVisibility(View.GONE);
            tv_off_path_name.setVisibility(View.GONE);
            tv_off_path.setVisibility(View.GONE);
        }else {
            tv_on_path_name.setVisibility(View.VISIBLE);
            tv_on_path.setVisibility(View.VISIBLE);
            tv_off_path_name.setVisibility(View.VISIBLE);
            tv_off_path.setVisibility(View.VISIBLE);
        }


        tv_on_site_ok_txt.setText("");
        tv_off_site_ok_txt.setText("");
        tv_on_path.setText("");
        tv_off_path.setText("");
        tv_on_time.setText("");
        tv_off_time.setText("");
    }

    /**
     * Requires data.getChartered_sch() to be non-null, because every field set below is read from
     * it; this is the only place that shows the order panel and the finish button.
     */
    private void initShowToOver(CharteredNewBusBean data) {
        CharteredNewBusInfo chartered_sch = data.getChartered_sch();

        tv_on_site_txt.setText(chartered_sch.getStart_place_detail());
        tv_off_site_txt.setText(chartered_sch.getEnd_place_detail());
        // The seat count is always the constant "0" and is not taken from the schedule.
        tv_sit_bus_num_txt.setText("0");
        tv_bus_num_txt.setText(chartered_sch.getCar_no());
        tv_bus_type_txt.setText(chartered_sch.getCarname());
        tv_connect_people_txt.setText(chartered_sch.getContact_name());
        tv_phone_num_txt.setText(chartered_sch.getContact_mobile());
        tv_remarks_txt.setText(chartered_sch.getRemark());
        tv_start_bus_time_txt.setText(TimeUtil.subDate(chartered_sch.getStart_date()) + " " + TimeUtil.subTime(chartered_sch.getStart_time()));

        // Hides navigation and shows the order panel. toOver's success path reverses exactly these
        // two visibilities.
        ll_nav_body.setVisibility(View.GONE);
        rl_order_body.setVisibility(View.VISIBLE);
        tv_button.setVisibility(View.VISIBLE);
        // The listener reads the tripId and sch_id fields at click time, so it uses whatever
        // values initDatas stored.
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOver(tripId,sch_id);
            }
        });
    }

    /**
     * Sends trip_id and sch_id as query parameters next to a fixed header and parameter. tag(this)
     * ties the request to this activity so OkGo can cancel it by tag.
     */
    public void toOver(String mTripId ,String mSchId) {
        TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<CharteredNewBusOtherBean>>get("http://driver.api.example/driver/get_trip_over_info")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("trip_id", mTripId)
                .params("sch_id", mSchId)
                .execute(new SBDialogCallback<CharteredNewBusOtherBean>(activity, CharteredNewBusOtherBean.class) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ResponseDataModel<CharteredNewBusOtherBean>> response) {
                        // A missing response or body shows the server-error toast and stops before
                        // any view changes.
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // ret 0 marks success; any other ret shows the server's msg and leaves
                        // both panels as they are.
                        if (response.body().ret == 0) {
                            CharteredNewBusOtherBean data = response.body().data;
                            data.getOrder_info();
                            data.getScheduling_info();

                            // Returns to the navigation panel by reversing initShowToOver's
                            // visibility swap. The finish button stays visible.
                            ll_nav_body.setVisibility(View.VISIBLE);
                            rl_order_body.setVisibility(View.GONE);

                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<ResponseDataModel<CharteredNewBusOtherBean>> response) {
                        // When the failed response still has a body, its msg is toasted first; the
                        // network-error toast then always follows, so such a failure shows two
                        // toasts.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Loads the current chartered schedule for one trip id. Success with ret 0 is the only route
     * into initShowToOver.
     */
    public void getNetCharteredData(String mTripId) {
        TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<CharteredNewBusBean>>get("http://driver.api.example/driver/get_cur_chartered_sch")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("trip_id", mTripId)
                .execute(new SBDialogCallback<CharteredNewBusBean>(activity, CharteredNewBusBean.class) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ResponseDataModel<CharteredNewBusBean>> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.body().ret == 0) {
                            CharteredNewBusBean data = response.body().data;
                            initShowToOver(data);

                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<ResponseDataModel<CharteredNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Today's date, formatted yyyy-MM-dd, is sent as both start_date and end_date, so the query
     * covers a single-day range for the given tog_line_id.
     */
    public void getNetScheduledData(String mLineId) {
        String dataStr = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.example/driver/get_current_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", dataStr)
                .params("end_date", dataStr)
                .params("tog_line_id", mLineId)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // ret 0 takes the line data; any other ret toasts the server's msg. Null
                        // responses and errors are handled the same way as in the other two
                        // requests.
                        if (response.body().ret == 0) {
                            ScheduledNewBusBean data = response.body().data;
                            data.getLine_info();

                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
