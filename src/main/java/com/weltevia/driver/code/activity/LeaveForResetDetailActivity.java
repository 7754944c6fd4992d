/*
 * Shows the details of one leave request. It reads a request id from the Intent that opened it,
 * fetches that record over HTTP, and fills labels and an approval-progress list from the reply.
 * onCreate finds the views and creates the list adapter before it starts the request, because the
 * success callback writes into them. The leave type, dates, reason and the approval stage times
 * come from the response. The approver name, department and status come from Intent extras, and
 * showStatus turns the status code into a coloured label.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.LeaveForResetApprovalStatusAdapter;
import com.weltevia.driver.code.bean.ApprovalInfo;
import com.weltevia.driver.code.bean.HolidayInfoNew;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.ArrayList;
import java.util.List;

public class LeaveForResetDetailActivity extends AppCompatActivity {
    /**
     * Labels for leave type (1), start (2), end (3), reason (5), approver name (6), department
     * (7), status (8) and rejection reason (9); there is no tv_txt_4.
     */
    TextView tv_title, tv_txt_1, tv_txt_2, tv_txt_3, tv_txt_5, tv_txt_6, tv_txt_7, tv_txt_8, tv_txt_9;
    ImageView iv_back;
    RecyclerView recyclerView;
    LeaveForResetApprovalStatusAdapter leaveForResetApprovalStatusAdapter;
    /**
     * Set to this before super.onCreate so that initViews and the asynchronous network callbacks
     * can use it as their Context.
     */
    AppCompatActivity activity;
    RelativeLayout rl_reason_9;
    /**
     * Holds the "id" Intent extra, which getData sends as its id query parameter, so initDatas
     * must read it before calling getData.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_for_reset_detail);
        // Order matters: initViews must find the views and attach the adapter before getData's
        // callback can write into them.
        initViews();
        initEvents();
        initDatas();
    }

    private void initDatas() {
        tv_title.setText("申请详情");
        id = getIntent().getStringExtra("id");
        getData();
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fills the same labels from Intent extras alone instead of a server reply, and clears the
     * rejection-reason label instead of reading it.
     */
    private void initDatasOld() {
        tv_title.setText("申请详情");
        Intent intent = getIntent();
        String holiday_type = intent.getStringExtra("holiday_type");//    0:事假   1:病假  2:婚假   3:丧假 4:产假
        String txt = "其他";
        int typeInt = -1;
        // Switching on a String throws NullPointerException when the extra is absent, and any
        // value other than "0" to "4" leaves typeInt at -1.
        switch (holiday_type) {
            case "0":
                typeInt = 0;
                break;
            case "1":
                typeInt = 1;
                break;
            case "2":
                typeInt = 2;
                break;
            case "3":
                typeInt = 3;
                break;
            case "4":
                typeInt = 4;
                break;
        }
        switch (typeInt) {
            case -1:
            default:
                txt = "其他";
                break;
            case 0:
                txt = "事假";
                break;
            case 1:
                txt = "病假";
                break;
            case 2:
                txt = "婚假";
                break;
            case 3:
                txt = "丧假";
                break;
            case 4:
                txt = "产假";
                break;
        }
        tv_txt_1.setText(txt);
        tv_txt_2.setText(intent.getStringExtra("start_time"));
        tv_txt_3.setText(intent.getStringExtra("end_time"));
        tv_txt_5.setText(intent.getStringExtra("reason"));
        tv_txt_6.setText(intent.getStringExtra("approve_name"));
        tv_txt_7.setText(intent.getStringExtra("approve_depart"));
        showStatus(intent.getStringExtra("status"));
        tv_txt_9.setText("");
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_5 = findViewById(R.id.tv_txt_5);
        tv_txt_6 = findViewById(R.id.tv_txt_6);
        tv_txt_7 = findViewById(R.id.tv_txt_7);
        tv_txt_8 = findViewById(R.id.tv_txt_8);
        tv_txt_9 = findViewById(R.id.tv_txt_9);
        rl_reason_9 = findViewById(R.id.rl_reason_9);
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        leaveForResetApprovalStatusAdapter = new LeaveForResetApprovalStatusAdapter(activity);
        recyclerView.setAdapter(leaveForResetApprovalStatusAdapter);
    }

    public void getData() {
        // Sends an asynchronous GET tagged with this activity; SBDialogCallback gets
        // HolidayInfoNew.class so the reply arrives parsed as ResponseDataModel<HolidayInfoNew>.
        OkGo.<ResponseDataModel<HolidayInfoNew>>get("http://driver.api.transit-app.example/driver/get_cur_holiday_info")
                .tag(this)
                .params("id", id)
                .execute(new SBDialogCallback<HolidayInfoNew>(activity, HolidayInfoNew.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<HolidayInfoNew>> response) {
                        if (response != null && response.body() != null) {
                            // ret == 0 marks success; any other code only toasts the server's msg
                            // and leaves every label unchanged.
                            if (response.body().ret == 0) {
                                HolidayInfoNew holidayInfo = response.body().data;
                                setNetDatas(holidayInfo);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<HolidayInfoNew>> response) {
                        // When the error carries a parsed body, its msg is toasted first and the
                        // generic network-error toast follows, so the user can see two messages.
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Dereferences getHoliday_info() and getHoliday_approve() without checks, so both must be
     * present in a successful reply.
     */
    private void setNetDatas(HolidayInfoNew holidayInfo) {
        HolidayInfoNew.HolidayInfoBean holidayInfoBean = holidayInfo.getHoliday_info();
        String holiday_type = holidayInfoBean.getHoliday_type();//    0:事假   1:病假  2:婚假   3:丧假 4:产假
        String txt = "其他";
        int typeInt = -1;
        // Uses the same mapping as initDatasOld: "3" becomes typeInt 3 and the label 丧假, while "7"
        // or "" stay at -1 and show 其他.
        switch (holiday_type) {
            case "0":
                typeInt = 0;
                break;
            case "1":
                typeInt = 1;
                break;
            case "2":
                typeInt = 2;
                break;
            case "3":
                typeInt = 3;
                break;
            case "4":
                typeInt = 4;
                break;
        }
        switch (typeInt) {
            case -1:
            default:
                txt = "其他";
                break;
            case 0:
                txt = "事假";
                break;
            case 1:
                txt = "病假";
                break;
            case 2:
                txt = "婚假";
                break;
            case 3:
                txt = "丧假";
                break;
            case 4:
                txt = "产假";
                break;
        }
        tv_txt_1.setText(txt);
        tv_txt_2.setText(holidayInfoBean.getStart_time());
        tv_txt_3.setText(holidayInfoBean.getEnd_time());
        tv_txt_5.setText(holidayInfoBean.getReason());
        List<HolidayInfoNew.HolidayApproveBean> holidayApproveBeanList = holidayInfo.getHoliday_approve();
        // The progress list always has exactly three rows (submission, captain approval,
        // operations approval), keyed by apply_type "0", "1" and "2". A row with no matching
        // record keeps an empty time.
        List<ApprovalInfo> approvalInfoList = new ArrayList<>();
        ApprovalInfo approvalInfo_0 = new ApprovalInfo();
        approvalInfo_0.setPoint("司机提交申请");
        approvalInfo_0.setTime(holidayInfoBean.getCreate_time());
        approvalInfo_0.setApply_type("0");
        approvalInfoList.add(approvalInfo_0);
        ApprovalInfo approvalInfo_1 = new ApprovalInfo();
        approvalInfo_1.setPoint("车队长审批");
        approvalInfo_1.setTime("");
        approvalInfo_1.setApply_type("1");
        approvalInfoList.add(approvalInfo_1);
        ApprovalInfo approvalInfo_2 = new ApprovalInfo();
        approvalInfo_2.setPoint("运营部审批");
        approvalInfo_2.setTime("");
        approvalInfo_2.setApply_type("2");
        approvalInfoList.add(approvalInfo_2);
        // For each row, every approval record is scanned. A record whose apply_type matches and
        // whose create_time is non-empty overwrites the row time, so with duplicates the last
        // record wins. Example: records [type "1" at T1, type "2" with an empty time] give row 1
        // the time T1 and leave row 2 blank.
        for (ApprovalInfo approvalInfo : approvalInfoList) {
            for (HolidayInfoNew.HolidayApproveBean holidayApproveBean : holidayApproveBeanList) {
                if (TextUtils.equals(holidayApproveBean.getApply_type(), approvalInfo.getApply_type())) {
                    if (!TextUtils.isEmpty(holidayApproveBean.getCreate_time())) {
                        approvalInfo.setTime(holidayApproveBean.getCreate_time());
                    }
                }
                // This check does not depend on the apply_type match and runs again for each row,
                // so the label ends up with the last non-empty no_apply_reason in the list,
                // whatever stage it belongs to.
                if (!TextUtils.isEmpty(holidayApproveBean.getNo_apply_reason())) {//拒绝原因
                    tv_txt_9.setText(holidayApproveBean.getNo_apply_reason());
                }
            }
        }
        // The rows go to the adapter only after all three times have been resolved.
        leaveForResetApprovalStatusAdapter.addItems(approvalInfoList);
        Intent intent = getIntent();
        // Name, department and status are not read from the response; they come from the extras of
        // the Intent that opened this screen.
        tv_txt_6.setText(intent.getStringExtra("approve_name"));
        tv_txt_7.setText(intent.getStringExtra("approve_depart"));
        showStatus(intent.getStringExtra("status"));
    }

    /** The approval status label: 审核状态（0:审批中 1:已审批  其他:已驳回）. */
    private void showStatus(String status) {
        // TextUtils.equals accepts null, so a missing status falls through to the last branch like
        // any unknown code and is shown as rejected in red.
        if (TextUtils.equals(status, "0")) {
            tv_txt_8.setTextColor(ActivityCompat.getColor(this, R.color.txt_666666));
            tv_txt_8.setText("审批中");
        } else if (TextUtils.equals(status, "1")) {
            tv_txt_8.setTextColor(ActivityCompat.getColor(this, R.color.txt_00C483));
            tv_txt_8.setText("已审批");
        } else {
            tv_txt_8.setTextColor(ActivityCompat.getColor(this, R.color.txt_FF4545));
            tv_txt_8.setText("已驳回");
        }
    }
}
