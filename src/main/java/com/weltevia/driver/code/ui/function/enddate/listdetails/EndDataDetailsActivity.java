/*
 * Shows the details of one expiring credential reminder, identified by the reminderId and
 * credentialsId that startAct puts into the Intent. The title depends on the car/driver flag. The
 * details are requested in every onResume, so they are fetched again each time the screen returns
 * to the foreground, including after the upload screen closes. The fetched DataDTO is kept in
 * detailsData and handed, together with the flag, to EndDataDetailsUpActivity when the upload row
 * is tapped.
 */
package com.weltevia.driver.code.ui.function.enddate.listdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.EndDataDetailsApi;

/**
 * 证件到期
 */
public class EndDataDetailsActivity extends BaseActivity {
    /**
     * Static and public, so one value is shared by all instances and visible to other classes.
     * onCreate overwrites it from the Intent extra, defaulting to true.
     */
    public static boolean isCarInfoType = true;
    /**
     * 上传图片
     */
    private LinearLayout ll_up_pic;
    private TextView tv_type;
    private TextView tv_end_time;
    private TextView tv_driver_name;
    private TextView tv_car_num;
    /**
     * Stays null until the first successful response; the upload click passes whatever is held
     * here at that moment.
     */
    private EndDataDetailsApi.EndDataDetailsBean.DataDTO detailsData;
    private TextView tv_up_pic;
    private TextView tv_team;
    //提醒id
    private String reminderId = "";
    private String credentialsId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_end_details);

        ll_up_pic = findViewById(R.id.ll_up_pic);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_type = findViewById(R.id.tv_type);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_up_pic = findViewById(R.id.tv_up_pic);
        tv_team = findViewById(R.id.tv_team);

        // These keys must match the ones written by startAct; a missing extra yields null here.
        reminderId = getIntent().getStringExtra("reminderId");
        credentialsId = getIntent().getStringExtra("credentialsId");
        isCarInfoType = getIntent().getBooleanExtra("isCarInfoType", true);


        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(true, isCarInfoType ? 19 : 20));
        initClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the ids read there are already set when the request is built.
        getEndDetailData();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ll_up_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Passes the current flag and the last fetched details, so the upload screen sees
                // the data shown here.
                EndDataDetailsUpActivity.startAct(EndDataDetailsActivity.this, isCarInfoType, detailsData);
            }
        });

    }

    /**
     * 获取记录详情
     */
    protected void getEndDetailData() {
        PHttp.get(this).server("")
                .api(new EndDataDetailsApi(reminderId, credentialsId))
                .request(new OnHttpListener<EndDataDetailsApi.EndDataDetailsBean>() {
                    @Override
                    public void onSucceed(EndDataDetailsApi.EndDataDetailsBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            detailsData = bean.data;
                            tv_type.setText(AppUtils.showNullContent(detailsData.credentialsTypeName));
                            tv_team.setText(AppUtils.showNullContent(detailsData.organizationName));
                            tv_car_num.setText(AppUtils.showNullContent(detailsData.plate));

                            // Shows "无" unless both the name and the mobile are present. Otherwise
                            // it shows the name followed by the mobile as transformed by
                            // dealMobileHide, in parentheses.
                            if (AppUtils.isEmpty(detailsData.userName) || AppUtils.isEmpty(detailsData.userMobile)) {
                                tv_driver_name.setText("无");
                            } else {
                                tv_driver_name.setText(detailsData.userName + "(" + AppUtils.dealMobileHide(detailsData.userMobile) + ")");
                            }
                            tv_end_time.setText(AppUtils.showNullContent(detailsData.validityEnd));

                            // Not uploaded gives "未上传". Uploaded with auditStatus 0 gives plain
                            // "已上传". Any other auditStatus appends auditStatusDesc, so a
                            // description D gives "已上传（D）".
                            if (!detailsData.uploadStatus) {
                                tv_up_pic.setText("未上传");
                            } else {
                                if (detailsData.auditStatus == 0) {
                                    tv_up_pic.setText("已上传");
                                } else {
                                    tv_up_pic.setText("已上传（" + detailsData.auditStatusDesc + "）");
                                }
                            }
                        } else {
                            // On a rejected response the fields keep their previous text; only a
                            // toast with the server message, or the fallback text, appears.
                            ToastUtil.show(EndDataDetailsActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure only a toast is shown; detailsData and the displayed values
                        // remain from any earlier load.
                        ToastUtil.show(EndDataDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Entry point for this screen: remindID and credentialsId become the extras that onCreate
     * reads back for the request.
     */
    public static void startAct(Activity activity, boolean isCarInfoType, String remindID, String credentialsId) {
        Intent intent = new Intent(activity, EndDataDetailsActivity.class);
        intent.putExtra("isCarInfoType", isCarInfoType);
        intent.putExtra("reminderId", remindID);
        intent.putExtra("credentialsId", credentialsId);
        activity.startActivity(intent);
    }

}
