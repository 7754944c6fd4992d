/*
 * Shows one maintenance or repair application, looked up by the id passed in the launching intent.
 * onCreate finds the views and sets up the vertical approval list, wires the back button, then
 * reads the id and calls getData. getData first puts four fixed approval stages into the adapter,
 * then fetches the record from the server. On success, setData fills the text fields and up to two
 * images and passes the approval stages to the adapter. Errors from the server or the network are
 * reported with short toasts.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.ApprovalStatusAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ApprovalInfo;
import com.weltevia.driver.code.bean.MaintenanceAndRepairDetailBean;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAndRepairDetailActivity extends BaseActivity {


    AppCompatActivity activity;

    ImageView iv_back;
    TextView tv_title;
    TextView tv_txt_1;
    TextView tv_txt_2;
    TextView tv_txt_3;
    TextView tv_txt_4;
    ImageView iv_picture_1;
    ImageView iv_picture_2;
    TextView tv_txt_6;

    RecyclerView recyclerView;
    ApprovalStatusAdapter approvalStatusAdapter;

    /**
     * Record id read from the intent extra "id". It is null when the caller sets no such extra,
     * and it is sent as the request parameter as it is.
     */
    String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance_and_repair_detail);

        initViews();

        initEvents();

        initDatas();
    }

    //这是初始化控件的方法
    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_4 = findViewById(R.id.tv_txt_4);
        iv_picture_1 = findViewById(R.id.iv_picture_1);
        iv_picture_2 = findViewById(R.id.iv_picture_2);
        tv_txt_6 = findViewById(R.id.tv_txt_6);

        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created empty here; rows arrive later through addItems.
        approvalStatusAdapter = new ApprovalStatusAdapter(activity);
        recyclerView.setAdapter(approvalStatusAdapter);
    }

    //这是初始化事件回调的方法
    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //这是初始化数据操作的方法
    private void initDatas() {
        tv_title.setText("申请详情");

        // Must be read before getData, which sends this value as the query parameter.
        id = getIntent().getStringExtra("id");

        getData();
    }

    public void getData(){

        // Adds the four fixed stages to the adapter before the request is sent.
        test();


        // The request is tagged with this activity, and the dialog callback parses its body into
        // MaintenanceAndRepairDetailBean. The callbacks below work on that parsed model.
        OkGo.<ResponseDataModel<MaintenanceAndRepairDetailBean>>get("https://driver.api.example/driver/get_maintenance_application_by_id")
                .tag(this)
                .params("id",id)
                .execute(new SBDialogCallback<MaintenanceAndRepairDetailBean>(activity, MaintenanceAndRepairDetailBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<MaintenanceAndRepairDetailBean>> response) {
                        if (response != null && response.body()!=null){
                            // A ret of 0 marks success; any other value shows the server's msg
                            // text instead of filling the screen.
                            if (response.body().ret == 0){

                                MaintenanceAndRepairDetailBean maintenanceAndRepairDetailBean = response.body().data;

                                setData(maintenanceAndRepairDetailBean);



                            }else{
                                Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Reached when there is no response or no parsed body.
                            Toast.makeText(activity,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<MaintenanceAndRepairDetailBean>> response) {
                        if (response != null && response.body()!=null){
                            // The server message, when present, is shown first; the generic
                            // network notice below is shown on every error.
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();

                    }
                });

    }

    public void setData(MaintenanceAndRepairDetailBean maintenanceAndRepairDetailBean){
        MaintenanceAndRepairDetailBean.MaDetailBean ma_detail = maintenanceAndRepairDetailBean.getMa_detail();
        // TextUtils.equals handles null, so a type of "1" gives the first label and anything else,
        // including null or "2", gives the second.
        if (TextUtils.equals(ma_detail.getType(),"1")){
            tv_txt_1.setText("维修");
        }else{
            tv_txt_1.setText("保养");
        }
        tv_txt_2.setText(ma_detail.getCar_no());
        tv_txt_3.setText(ma_detail.getDriver_name());
        tv_txt_4.setText(ma_detail.getReason());

        //第一张图片显示在 iv_picture_1，第二张显示在 iv_picture_2
        if (maintenanceAndRepairDetailBean.getMa_imgs() != null){
            if (maintenanceAndRepairDetailBean.getMa_imgs().size() > 0){
                Glide.with(activity).load(maintenanceAndRepairDetailBean.getMa_imgs().get(0).getImg()).into(iv_picture_1);
            }
            // Only the first two images are shown. With three or more, the rest go unused; a
            // missing image leaves its view unchanged.
            if (maintenanceAndRepairDetailBean.getMa_imgs().size() > 1){
                Glide.with(activity).load(maintenanceAndRepairDetailBean.getMa_imgs().get(1).getImg()).into(iv_picture_2);
            }
        }

        // Builds the four approval stages in process order, with apply_type "0" to "3" and an
        // empty time. None of these values come from the response.
        List<ApprovalInfo> items = new ArrayList<>();
        ApprovalInfo approvalInfo0 = new ApprovalInfo();
        approvalInfo0.setPoint("司机提交申请");
        approvalInfo0.setTime("");
        approvalInfo0.setApply_type("0");
        items.add(approvalInfo0);
        ApprovalInfo approvalInfo1 = new ApprovalInfo();
        approvalInfo1.setPoint("车队机务审批");
        approvalInfo1.setTime("");
        approvalInfo1.setApply_type("1");
        items.add(approvalInfo1);
        ApprovalInfo approvalInfo2 = new ApprovalInfo();
        approvalInfo2.setPoint("机务部审批");
        approvalInfo2.setTime("");
        approvalInfo2.setApply_type("2");
        items.add(approvalInfo2);
        ApprovalInfo approvalInfo3 = new ApprovalInfo();
        approvalInfo3.setPoint("修理厂审批");
        approvalInfo3.setTime("");
        approvalInfo3.setApply_type("3");
        items.add(approvalInfo3);

        approvalStatusAdapter.addItems(items);
    }

    /**
     * Builds the same four stages as the end of setData, with no server data, and adds them to the
     * adapter. getData calls it before each request.
     */
    public void test(){
        List<ApprovalInfo> items = new ArrayList<>();
        ApprovalInfo approvalInfo0 = new ApprovalInfo();
        approvalInfo0.setPoint("司机提交申请");
        approvalInfo0.setTime("");
        approvalInfo0.setApply_type("0");
        items.add(approvalInfo0);
        ApprovalInfo approvalInfo1 = new ApprovalInfo();
        approvalInfo1.setPoint("车队机务审批");
        approvalInfo1.setTime("");
        approvalInfo1.setApply_type("1");
        items.add(approvalInfo1);
        ApprovalInfo approvalInfo2 = new ApprovalInfo();
        approvalInfo2.setPoint("机务部审批");
        approvalInfo2.setTime("");
        approvalInfo2.setApply_type("2");
        items.add(approvalInfo2);
        ApprovalInfo approvalInfo3 = new ApprovalInfo();
        approvalInfo3.setPoint("修理厂审批");
        approvalInfo3.setTime("");
        approvalInfo3.setApply_type("3");
        items.add(approvalInfo3);

        approvalStatusAdapter.addItems(items);
    }
}
