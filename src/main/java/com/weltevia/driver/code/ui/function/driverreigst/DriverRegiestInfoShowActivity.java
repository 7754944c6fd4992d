/*
 * Shows one driver registration record as read-only text. onCreate takes the serialized row passed
 * under the "bean" extra and binds seven of its text fields to labels through showViewContent,
 * which puts "无" in place of empty values so no label is left blank. The back icon only finishes
 * the activity.
 */
package com.weltevia.driver.code.ui.function.driverreigst;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.AddDriverListApi;

public class DriverRegiestInfoShowActivity extends AppCompatActivity {
    private TextView et_name, et_mobile, tv_car_team, tv_carnum, tv_date, tv_role, et_content;
    private AddDriverListApi.AddCarListBean.DataBean.RowsBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive status-bar mode is applied before super.onCreate and before the layout is
        // inflated.
        StatusBarUtils.setImmersionStateMode(DriverRegiestInfoShowActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_regiest_info_show);
        ((TextView) findViewById(R.id.tv_title)).setText("注册详情");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        // Precondition: the launching intent must carry extras holding a RowsBean under "bean".
        // Every showViewContent call below reads fields from this object.
        dataBean = (AddDriverListApi.AddCarListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");

        et_name = findViewById(R.id.et_name);
        showViewContent(et_name, dataBean.name);
        et_mobile = findViewById(R.id.et_mobile);
        showViewContent(et_mobile, dataBean.mobile);
        tv_car_team = findViewById(R.id.tv_car_team);
        showViewContent(tv_car_team, dataBean.organizationName);
        tv_carnum = findViewById(R.id.tv_carnum);
        showViewContent(tv_carnum, dataBean.carNo);
        tv_date = findViewById(R.id.tv_date);
        showViewContent(tv_date, dataBean.regDate);
        tv_role = findViewById(R.id.tv_role);
        showViewContent(tv_role, dataBean.role);
        et_content = findViewById(R.id.et_content);
        showViewContent(et_content, dataBean.remark);

    }

    /**
     * Any value that AppUtils.isEmpty reports as empty is shown as "无". Any other value is shown
     * unchanged.
     */
    private void showViewContent(TextView view, String content) {
        view.setText(AppUtils.isEmpty(content) ? "无" : content);
    }

}
