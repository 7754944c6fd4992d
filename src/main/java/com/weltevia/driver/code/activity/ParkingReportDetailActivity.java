/*
 * Shows one parking report entry, fetched from the server by the id passed in the Intent. onCreate
 * finds the views and wires the back button. getData then sets the title from the type extra and
 * sends a GET request. On a successful reply, setViewsDatas copies the returned fields into the
 * text and image views. Failures only show a toast and leave the layout's defaults on screen.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ParkingReportDetail;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

/**
 * 停车场报备申请 详情
 */
public class ParkingReportDetailActivity extends AppCompatActivity {
    AppCompatActivity activity;
    TextView tv_title;
    TextView tv_txt_1;
    TextView tv_txt_2;
    TextView tv_txt_3;
    TextView tv_txt_4;
    TextView tv_txt_5;
    ImageView iv_pic_1;
    ImageView iv_pic_2;
    TextView tv_txt_6;
    TextView tv_txt_7;

    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = ParkingReportDetailActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_report_detail);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_4 = findViewById(R.id.tv_txt_4);
        tv_txt_5 = findViewById(R.id.tv_txt_5);
        iv_pic_1 = findViewById(R.id.iv_pic_1);
        iv_pic_2 = findViewById(R.id.iv_pic_2);
        tv_txt_6 = findViewById(R.id.tv_txt_6);
        tv_txt_7 = findViewById(R.id.tv_txt_7);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
    }

    private void initEvents() {
        // 返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initDatas() {
        getData();
    }

    /**
     * 获取详情数据
     */
    public void getData() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        // TextUtils.equals accepts null. A missing type extra therefore takes the else branch,
        // like any value other than "0".
        if (TextUtils.equals(type, "0")) {
            tv_title.setText("申请详情");
        } else {
            tv_title.setText("报备详情");
        }
        // The request carries this activity as its OkGo tag and sends the id extra as its only
        // parameter. The reply is typed as ResponseDataModel of ParkingReportDetail.
        OkGo.getInstance();
        ((GetRequest) OkGo.get("http://api.example/driver/get_apply_location_info_by_id").tag(this))
                .params("id", id)
                .execute(new SBDialogCallback<ParkingReportDetail>(activity, ParkingReportDetail.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ParkingReportDetail>> response) {
                        if (response != null && response.body() != null) {
                            // A ret of 0 marks success. Any other code shows the server's msg
                            // instead of filling the views.
                            if (response.body().ret == 0) {// 请求成功
                                ParkingReportDetail data = response.body().data;
                                setViewsDatas(data);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ParkingReportDetail>> response) {
                        // When an error reply has a body, its msg is shown first, followed by the
                        // generic network message.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setViewsDatas(ParkingReportDetail data) {
        // location_info is used below without a null check, so a successful reply must include it.
        ParkingReportDetail.LocationInfoBean location_info = data.getLocation_info();
        // Only the first apply entry is read, and only for its department name. An empty or
        // missing list leaves tv_txt_1 unchanged.
        if (data.getLocation_apply() != null && data.getLocation_apply().size() > 0) {
            ParkingReportDetail.LocationApplyBean locationApplyBean = data.getLocation_apply().get(0);
            tv_txt_1.setText(locationApplyBean.getDepart_name());
        }

        // 图片
        if (data.getLocation_imgs() != null && data.getLocation_imgs().size() > 1) {
            List<ParkingReportDetail.LocationImgsBean> imgBeanList = data.getLocation_imgs();
            Glide.with(activity).load(imgBeanList.get(0).getImg()).into(iv_pic_1);
            Glide.with(activity).load(imgBeanList.get(1).getImg()).into(iv_pic_2);
        }
        // The remaining fields are shown as the strings in the bean. For example, the amount is
        // displayed with no unit and no formatting.
        tv_txt_2.setText(location_info.getCar_no());
        tv_txt_3.setText(location_info.getCreate_time());
        tv_txt_4.setText(location_info.getAddress());
        tv_txt_5.setText(location_info.getAmount());
        tv_txt_6.setText(location_info.getRemarks());
    }
}
