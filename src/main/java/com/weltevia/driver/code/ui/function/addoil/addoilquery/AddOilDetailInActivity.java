/*
 * Shows one vehicle's fuel consumption details. start puts the plate number, department name and
 * driver into the Intent, and onCreate reads them back, fills the header text views and then calls
 * getOilDetails. The success callback of that request formats total mileage and total fuel as
 * text. It copies thresholds and colours into static fields of DrawOilAnalyseView, then passes the
 * record list and the whole response to the chart view self_oil_analyse. Because the chart
 * settings are static, they are written just before initData is called and stay in place for any
 * later chart.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ManageRefuelStatVehicle;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.DrawOilAnalyseView;
import com.weltevia.driver.code.view.SelfOidAnalyseView;
import com.weltevia.driver.httputils.request.addoil.ManageRefuelStatVehicleApi;

import java.util.ArrayList;
import java.util.List;

public class AddOilDetailInActivity extends BaseActivity {

    private SelfOidAnalyseView self_oil_analyse;
    private TextView tvDriverName, tvDriverFleet, tvDriverNumber, tvMileage, tvOilConsume;

    private String driver;
    private String departMentName;
    private String car_no;
    /**
     * This stays true in this class and is passed as the second argument to initData.
     */
    private boolean currentSelectBigCar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_oil_detail_in);
        // Extras are read with the same keys that start writes. A missing extra is null and is
        // shown as empty text below.
        car_no = getIntent().getStringExtra("car_no");
        driver = getIntent().getStringExtra("driver");
        departMentName = getIntent().getStringExtra("dpname");
        ((TextView) findViewById(R.id.tv_title)).setText("个人油耗详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        self_oil_analyse = findViewById(R.id.self_oil_analyse);
        tvDriverName = findViewById(R.id.tv_driver_name);
        tvDriverFleet = findViewById(R.id.tv_driver_fleet);
        tvDriverNumber = findViewById(R.id.tv_driver_number);
        tvMileage = findViewById(R.id.tv_mileage);
        tvOilConsume = findViewById(R.id.tv_oil_consume);
        // A name longer than five characters is cut to its first five characters plus "...". A
        // seven-character name therefore shows five characters and the ellipsis, and null shows as
        // empty.
        tvDriverName.setText(driver == null ? "" : (driver.length() > 5 ? (driver.substring(0, 5) + "...") : driver));
        tvDriverFleet.setText(departMentName == null ? "" : departMentName);
        tvDriverNumber.setText(car_no == null ? "" : car_no);
        // The request is sent only after the text views are bound, because its callback writes
        // into them.
        getOilDetails();
    }

    /**
     * These keys must match the ones read in onCreate. The department name travels under "dpname",
     * not under its field name.
     */
    public static void start(Context context, String car_no, String departMentName, String driver) {
        Intent starter = new Intent(context, AddOilDetailInActivity.class);
        starter.putExtra("car_no", car_no);
        starter.putExtra("dpname", departMentName);
        starter.putExtra("driver", driver);
        context.startActivity(starter);
    }

    public void getOilDetails() {
        // Fetches the statistics for car_no. Both success and failure are reported through the
        // listener below, which writes to this activity's views and shows its toasts.
        PHttp.get(this).api(new ManageRefuelStatVehicleApi(car_no, "1", "30"))
                .request(new OnHttpListener<ManageRefuelStatVehicle>() {
                    @Override
                    public void onSucceed(ManageRefuelStatVehicle res) {
                        // Only code "0" counts as success. A null response or any other code goes
                        // to the toast branch, which shows the server message when there is one.
                        if (res != null && "0".equals(res.code)) {
                            // A success with no data leaves every view unchanged, including the
                            // mileage and fuel text.
                            if (res.data == null) return;
                            String mileage = "0.0";
                            String oil = "0.0";
                            // A zero total skips formatting, so the view shows "0.0".
                            if (res.data.kms != 0) {
                                mileage = AppUtils.dealYuanMoneyDollNoEndZero(res.data.kms);

                                // Make sure the displayed value always carries one decimal place
                                if (!mileage.contains(".")) {
                                    // The added ".0" goes in front of the unit suffix: "3万"
                                    // becomes "3.0万", while a plain "125" becomes "125.0".
                                    if (mileage.contains("万")) {
                                        mileage = mileage.replaceAll("万", ".0万");
                                    } else {
                                        mileage = mileage + ".0";
                                    }
                                }
                            }
                            tvMileage.setText(mileage);

                            // Fuel uses the same zero check and decimal padding as mileage.
                            if (res.data.fuels != 0) {
                                oil = AppUtils.dealYuanMoneyDollNoEndZero(res.data.fuels);
                                if (!oil.contains(".")) {
                                    if (oil.contains("万")) {
                                        oil = oil.replaceAll("万", ".0万");
                                    } else {
                                        oil = oil + ".0";
                                    }
                                }
                            }
                            tvOilConsume.setText(oil);

                            // A missing list is replaced with an empty one, so initData never gets
                            // null here.
                            List mExcelData = res.data.list == null ? new ArrayList<>() : res.data.list;

                            // Only a threshold list with exactly three values is used, and only
                            // its second and third values are copied. Any other size leaves the
                            // previous static values in place.
                            if (res.data.threshold != null && res.data.threshold.size() == 3) {
                                DrawOilAnalyseView.VALUE_ONE = res.data.threshold.get(1);
                                DrawOilAnalyseView.VALUE_TWO = res.data.threshold.get(2);
                            }

                            if (res.data.threshold2 != null && !res.data.threshold2.isEmpty()) {
                                // The colours are also static and shared. Without threshold2, or
                                // with an empty one, they keep whatever value was set last.
                                DrawOilAnalyseView.mColors = AppUtils.screenSameColor(res.data.threshold2);
                            }
                            self_oil_analyse.initData(mExcelData, currentSelectBigCar, res);
                        } else {
                            AppUtils.toast((res != null && !AppUtils.isEmpty(res.message)) ? res.message : "服务器异常", AddOilDetailInActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure shows a fixed message and leaves the views as they
                        // were.
                        AppUtils.toast("网络异常", AddOilDetailInActivity.this);
                    }
                });
    }
}
