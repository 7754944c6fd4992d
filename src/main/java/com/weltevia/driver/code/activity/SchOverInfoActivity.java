/*
 * Loads the balance details of one chartered trip and fills a summary screen with them. The trip
 * is identified by the sch_id string in the launching intent. onCreate binds the views, then
 * initData reads the id and toOverInfo sends a GET request. When the reply arrives, the callback
 * writes the route, start time, trip type, total and up to two trip rows into the bound views, or
 * shows a toast if the server reports an error or the request fails. The views must be bound
 * before the request is sent because the callback writes into them.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.PayTheBalanceBean;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

/**
 * 尾款信息
 */
public class SchOverInfoActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and used as the context for toasts and for the request callback.
     */
    private AppCompatActivity activity;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mSchoverinfoTvStar;
    private TextView mSchoverinfoTvEnd;
    private TextView mSchoverinfoTvType;
    private TextView mSchoverinfoTvDate;
    private TextView mSchoverinfoTvHh;
    private TextView mSchoverinfoTvKm;
    private TextView mSchoverinfoTvPrice;
    /**
     * Container of the second trip row; it is made visible only when the reply carries a second
     * trip.
     */
    private LinearLayout mLl2;
    private TextView mSchoverinfoTvType2;
    private TextView mSchoverinfoTvDate2;
    private TextView mSchoverinfoTvHh2;
    private TextView mSchoverinfoTvKm2;
    private TextView mSchoverinfoTvPrice2;
    private TextView mSchoverinfoTvTotal;
    private TextView mSchoverinfoTvWkstate;
    private TextView mSchoverinfoTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoverinfo);
        initView();
        initListener();
        initData();
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> finish());
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("包车尾款");
        mSchoverinfoTvStar = findViewById(R.id.schoverinfo_tv_star);
        mSchoverinfoTvEnd = findViewById(R.id.schoverinfo_tv_end);
        mSchoverinfoTvType = findViewById(R.id.schoverinfo_tv_type);
        mSchoverinfoTvDate = findViewById(R.id.schoverinfo_tv_date);
        mSchoverinfoTvHh = findViewById(R.id.schoverinfo_tv_hh);
        mSchoverinfoTvKm = findViewById(R.id.schoverinfo_tv_km);
        mSchoverinfoTvPrice = findViewById(R.id.schoverinfo_tv_price);
        mLl2 = findViewById(R.id.ll2);
        mSchoverinfoTvType2 = findViewById(R.id.schoverinfo_tv_type_2);
        mSchoverinfoTvDate2 = findViewById(R.id.schoverinfo_tv_date_2);
        mSchoverinfoTvHh2 = findViewById(R.id.schoverinfo_tv_hh_2);
        mSchoverinfoTvKm2 = findViewById(R.id.schoverinfo_tv_km_2);
        mSchoverinfoTvPrice2 = findViewById(R.id.schoverinfo_tv_price_2);
        mSchoverinfoTvTotal = findViewById(R.id.schoverinfo_tv_total);
        mSchoverinfoTvWkstate = findViewById(R.id.schoverinfo_tv_wkstate);
        mSchoverinfoTvBack = findViewById(R.id.schoverinfo_tv_back);
    }

    private void initData() {
        // If the extra is absent, null is passed on to toOverInfo as the id.
        String sch_id = getIntent().getStringExtra("sch_id");
        toOverInfo(sch_id);
    }

    public void toOverInfo(String sch_id) {
        // The request is tagged with this activity, which OkGo can use to cancel requests by tag,
        // and the bean class is handed to the callback so the reply's data can be read as
        // PayTheBalanceBean.
        OkGo.<ResponseDataModel<PayTheBalanceBean>>get("http://driver.api.example/driver/get_sch_over_info")//
                .tag(this)//
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")//
                .params("sch_id", sch_id)
                .execute(new SBDialogCallback<PayTheBalanceBean>(activity, PayTheBalanceBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<PayTheBalanceBean>> response) {
                        // A missing response or body is reported as a server fault, and nothing on
                        // screen is changed.
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A ret of 0 is treated as success; any other value shows the server's msg
                        // instead.
                        if (response.body().ret == 0) {
                            PayTheBalanceBean data = response.body().data;
                            // data and order_info are used without null checks, so a successful
                            // reply must carry both.
                            PayTheBalanceBean.OrderInfoBean orderInfo = data.getOrder_info();
                            final List<PayTheBalanceBean.TripInfoListBean> trip_info_list = data.getTrip_info_list();
                            mSchoverinfoTvStar.setText(orderInfo.getStart_place_detail());
                            mSchoverinfoTvEnd.setText(orderInfo.getEnd_place_detail());
                            // Keeps only the first five characters of the start time, so a value
                            // such as 08:30:00 shows as 08:30; a time shorter than five characters
                            // throws.
                            mSchoverinfoTvDate.setText(orderInfo.getStart_date() + " " + orderInfo.getStart_time().substring(0,5));
                            // Appending an empty string turns the amount into text, so 350 is
                            // shown as 350.
                            mSchoverinfoTvTotal.setText(orderInfo.getFinal_amount() + "");
                            String scheduling_type = orderInfo.getScheduling_type();
                            // Maps type codes 1, 2 and 3 to the one-way, round-trip and by-the-day
                            // labels; any other code leaves the label as laid out, and a null code
                            // throws because a switch on a String dereferences it.
                            switch (scheduling_type) {
                                case "1":
                                    mSchoverinfoTvType.setText("单程");
                                    break;
                                case "2":
                                    mSchoverinfoTvType.setText("往返");
                                    break;
                                case "3":
                                    mSchoverinfoTvType.setText("包天");
                                    break;
                            }
                            // The first trip fills the first row and the second trip fills the
                            // second row; an empty list leaves them as laid out.
                            for (int i = 0; i < trip_info_list.size(); i++) {
                                // Mileage is an int and gets the kilometre unit appended, so 120
                                // shows as 120公里; trips after the second are read but not shown.
                                int use_mileage = trip_info_list.get(i).getUse_mileage();
                                String price = trip_info_list.get(i).getPrice();
                                if (i == 0) {
                                    mSchoverinfoTvKm.setText(use_mileage + "公里");
                                    mSchoverinfoTvPrice.setText(price + "元");
                                    mSchoverinfoTvHh.setText(trip_info_list.get(i).getUse_time() + "小时");
                                } else if (i == 1) {
                                    // The second row is revealed only here, so a reply with one
                                    // trip keeps the row in its laid-out visibility.
                                    mLl2.setVisibility(View.VISIBLE);
                                    mSchoverinfoTvKm2.setText(use_mileage + "公里");
                                    mSchoverinfoTvPrice2.setText(price + "元");
                                    mSchoverinfoTvHh2.setText(trip_info_list.get(i).getUse_time() + "小时");
                                }
                            }
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<PayTheBalanceBean>> response) {
                        // When the failed response still has a body, its msg is shown first, and
                        // the generic network message follows in every case.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    private void initListener() {

    }

}
