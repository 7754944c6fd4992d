/*
 * Shows the driver a summary of a finished trip. onCreate binds the views, wires the back text and
 * then reads trip_id and sch_id from the launching intent and hands them to toOver. toOver sends a
 * GET for the trip's end information. Its callback fills the start and end places, trip type,
 * start date and time, duration, mileage and price from the response's order_info and
 * scheduling_info parts. The header's back icon is hidden, and the page closes through the
 * strokeconfirm_tv_back view instead.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CharteredNewBusOtherBean;
import com.weltevia.driver.code.bean.CharteredNewBusOtherInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

/**
 * 行程确认--司机端
 */
public class StrokeConfirmActivity extends AppCompatActivity {

    /**
     * Holds this activity so the request callback can use it as the Context for toasts and for
     * SBDialogCallback; it is assigned before super.onCreate, so it is set before any request
     * starts.
     */
    private AppCompatActivity activity;

    private TextView mTvTitle;
    private TextView mStrokeconfirmTvStar;
    private TextView mStrokeconfirmTvEnd;
    private TextView mStrokeconfirmTvType;
    private TextView mStrokeconfirmTvDate;
    private TextView mStrokeconfirmTvHh;
    private TextView mStrokeconfirmTvKm;
    private TextView mStrokeconfirmTvPrice;
    private TextView mStrokeconfirmTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, because every findViewById reads from this
        // layout; initData comes last because its callback writes into the views initView found.
        setContentView(R.layout.activity_strokeconfirm);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("      行程确认");
        mStrokeconfirmTvStar = findViewById(R.id.strokeconfirm_tv_star);
        mStrokeconfirmTvEnd = findViewById(R.id.strokeconfirm_tv_end);
        mStrokeconfirmTvType = findViewById(R.id.strokeconfirm_tv_type);
        mStrokeconfirmTvDate = findViewById(R.id.strokeconfirm_tv_date);
        mStrokeconfirmTvHh = findViewById(R.id.strokeconfirm_tv_hh);
        mStrokeconfirmTvKm = findViewById(R.id.strokeconfirm_tv_km);
        mStrokeconfirmTvPrice = findViewById(R.id.strokeconfirm_tv_price);
        mStrokeconfirmTvBack = findViewById(R.id.strokeconfirm_tv_back);
    }

    private void initListener() {
        mStrokeconfirmTvBack.setOnClickListener(v -> finish());
    }

    private void initData() {
        Intent intent = getIntent();
        // Either extra may be absent; whatever the intent holds, null included, is passed on
        // unchanged to toOver and sent as a request parameter.
        String trip_id = intent.getStringExtra("trip_id");
        String sch_id = intent.getStringExtra("sch_id");
        toOver(trip_id, sch_id);
    }

    /**
     * 加载行程结束信息
     */
    public void toOver(String trip_id, String sch_id) {
        // Only fetches the OkGo singleton; the request itself is built by the static get call
        // below.
        OkGo.getInstance();
        // tag(this) ties the request to this activity so it can be looked up or cancelled by tag;
        // SBDialogCallback is given the bean class used for the response data.
        OkGo.<ResponseDataModel<CharteredNewBusOtherBean>>get("http://api.driver-app.example/driver/get_trip_over_info")//
                .tag(this)
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")
                .params("trip_id", trip_id)//
                .params("sch_id", sch_id)//
                .execute(new SBDialogCallback<CharteredNewBusOtherBean>(activity, CharteredNewBusOtherBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<CharteredNewBusOtherBean>> response) {
                        if (response != null && response.body() != null) {
                            // A ret of 0 is the success case; any other value shows the server's
                            // msg as a toast and leaves every field untouched.
                            if (response.body().ret == 0) {
                                CharteredNewBusOtherBean charteredNewBusOtherBean = response.body().data;
                                CharteredNewBusOtherInfo.OrderInfoBean order_info = charteredNewBusOtherBean.getOrder_info();
                                // The fields below are filled straight from these two parts. The
                                // date text joins start_date, two spaces and the first five
                                // characters of start_time, e.g. "08:30:00" gives "08:30", so
                                // start_time must be at least five characters long. Duration,
                                // mileage and price get unit suffixes, e.g. a use_time of 3 shows
                                // "3小时".
                                CharteredNewBusOtherInfo.SchedulingInfoBean scheduling_info = charteredNewBusOtherBean.getScheduling_info();
                                // 出发地点
                                mStrokeconfirmTvStar.setText(order_info.getStart_place_detail());
                                // 目的地
                                mStrokeconfirmTvEnd.setText(order_info.getEnd_place_detail());
                                // Maps the code to a label: "1" one way, "2" round trip, "3" day
                                // charter; any other code sets nothing, so the view keeps its
                                // layout text.
                                switch (order_info.getScheduling_type()) {
                                    case "1":
                                        // 单程
                                        mStrokeconfirmTvType.setText("单程");
                                        break;
                                    case "2":
                                        // 往返
                                        mStrokeconfirmTvType.setText("往返");
                                        break;
                                    case "3":
                                        // 包天
                                        mStrokeconfirmTvType.setText("包天");
                                        break;
                                }
                                // 完整时间
                                mStrokeconfirmTvDate.setText(order_info.getStart_date() + "  " + order_info.getStart_time().substring(0, 5));
                                // 总时长
                                mStrokeconfirmTvHh.setText(scheduling_info.getUse_time() + "小时");
                                // 总公里数
                                mStrokeconfirmTvKm.setText(scheduling_info.getUse_mileage() + "公里");
                                // 总价格
                                mStrokeconfirmTvPrice.setText(scheduling_info.getPrice() + "元");
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached when the response or its body is null.
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<CharteredNewBusOtherBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        // This toast shows on every error, after the server's msg when a body came
                        // back, so a failed request with a body shows two toasts in a row.
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
