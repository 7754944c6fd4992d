/*
 * Shows one vehicle-use request and its approval chain, and lets the requester edit and resubmit
 * the request when it was rejected. onCreate picks the data source from the launch extras. With
 * "spid" it fetches the details through getApiPageData and then fills the form in showPageData;
 * otherwise showPageData fills the form from a Serializable list row and then calls getApiPageData
 * for the ids and approval data. The details response sets idCopy and recoderId and draws the
 * approval list through showSpLayout. It then either unlocks the fields with showSpRefouseLayout
 * or freezes them with showNullText and showInputLimit. The resubmit button checks the times and
 * posts the form through submitUserCarData, which posts an EventBus event and closes the screen.
 */
package com.weltevia.driver.code.ui.usercar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserCarListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;
import com.weltevia.driver.httputils.request.UserCarUpApi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用车详情
 */
public class UserCarDetailsActivity extends AppCompatActivity {
    /**
     * Read-only labels. tv_work_code, tv_start_address and tv_end_address stay hidden until
     * showInputLimit copies the matching input's text into them, and tv_des_num appears only in
     * edit mode as the n/100 counter.
     */
    private TextView tv_usercar_name,
            tv_phone,
            tv_department,
            tv_start_time,
            tv_end_time,
            tv_start_address,
            tv_end_address,
            tv_re_submit,
            tv_des_num,
            tv_work_code;
    /**
     * Clear buttons for the three editable text inputs, plus the pencil icons next to the two time
     * rows; only showSpRefouseLayout makes them visible or clickable.
     */
    private ImageView img_delect_start_address, img_delect_end_address, img_delect_work_code, tv_start_time_edit, tv_end_time_edit;
    /**
     * Custom view that showSpLayout fills node by node with approver titles, approver entries and
     * copy recipients.
     */
    private SpLcLayout sp_layout;
    /**
     * The two time rows become clickable only in edit mode; ll_sp_layout wraps sp_layout and is
     * made visible only when there is approval or copy data.
     */
    private LinearLayout ll_start_time, ll_end_time, ll_sp_layout;
    /**
     * Disabled in onCreate. Later, showSpRefouseLayout enables them, or showInputLimit hides them
     * behind plain labels.
     */
    private EditText et_work_code, et_start_address, et_end_address;
    private AppCompatEditText et_des;
    /**
     * Full-width, wrap-content params that the read-only path gives to et_des so the description
     * fits its text; edit mode uses a fixed 105dp height instead.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * recoderId and idCopy come from the details response. recoderId is sent in both the api
     * object and the JSON body on resubmit, and an empty idCopy is one of the two conditions for
     * edit mode. The three ids start as empty strings and are overwritten from whichever source
     * showPageData reads.
     */
    private String recoderId, idCopy, userId = "", enterpriseId = "", organizationId = "";
    private UserCarListBean.DataBean.RowsBean addCarListBean;//用车录入
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;//审批
    /**
     * Set only when the screen was opened with spid, and it must be assigned before showPageData
     * reads it.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId;//重新加载详情对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the window is set up before any
        // content is attached.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_details);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("用车详情");

        tv_usercar_name = findViewById(R.id.tv_usercar_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_department = findViewById(R.id.tv_department);
        img_delect_work_code = findViewById(R.id.img_delect_work_code);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_start_time_edit = findViewById(R.id.tv_start_time_edit);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_end_time_edit = findViewById(R.id.tv_end_time_edit);
        tv_work_code = findViewById(R.id.tv_work_code);
        tv_start_address = findViewById(R.id.tv_start_address);
        tv_end_address = findViewById(R.id.tv_end_address);

        et_work_code = findViewById(R.id.et_work_code);
        // All editable inputs start locked; only a rejected request with no copy id unlocks them
        // later, in showSpRefouseLayout.
        et_work_code.setEnabled(false);
        et_start_address = findViewById(R.id.et_start_address);
        et_start_address.setEnabled(false);
        et_end_address = findViewById(R.id.et_end_address);
        et_end_address.setEnabled(false);

        et_des = findViewById(R.id.et_des);
        et_des.setEnabled(false);
        img_delect_start_address = findViewById(R.id.img_delect_start_address);
        img_delect_end_address = findViewById(R.id.img_delect_end_address);
        tv_des_num = findViewById(R.id.tv_des_num);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_re_submit = findViewById(R.id.tv_re_submit);
        // With "spid" no list row was passed, so the details must be fetched first (showAllData
        // true). Without it, the Serializable extra fills the form and the fetch supplies only the
        // ids and approval data.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else { //加载固定数据
            showPageData();
        }
    }

    /**
     * 获取页面需要的详情数据
     */
    private void getApiPageData(boolean showAllData, String spid) {
        // An empty id skips the network call. Empty fields get the "无" placeholder and the inputs
        // are swapped for labels, so the screen is read-only and showSpLayout is never called.
        if (AppUtils.isEmpty(spid)) {
            showNullText(true, true);
            showInputLimit();
            return;
        }
        ((GetRequest) PHttp.get(this).server("").api(new GetNotifySpDetailsApi(spid, null)))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean getNotifySpDetailsBean) {
                        // Success means a non-null body with code "0". A null body or another code
                        // goes to the toast below; a "0" with null data does nothing.
                        if (getNotifySpDetailsBean != null && getNotifySpDetailsBean.code.equals("0")) {
                            if (getNotifySpDetailsBean.data != null) {
                                // Both ids are stored before any button handler can run, because
                                // submitUserCarData sends recoderId and the edit checks below read
                                // idCopy.
                                idCopy = getNotifySpDetailsBean.data.data.idCopy;
                                recoderId = getNotifySpDetailsBean.data.data.id;
                                if (showAllData) {
                                    // dataBeanFromId must be assigned before showPageData, whose
                                    // spid branch reads it without a null check. With showAllData
                                    // false, the form was already filled from the intent and is
                                    // left alone.
                                    dataBeanFromId = getNotifySpDetailsBean.data;
                                    showPageData();
                                }
                                // A missing cc block is replaced with an empty one, so the ccList
                                // and status reads below cannot hit null.
                                if (getNotifySpDetailsBean.data.cc == null) {
                                    getNotifySpDetailsBean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                //审批人或抄送人不为空时显示审批控件
                                if (!AppUtils.isSpListEmpty(getNotifySpDetailsBean.data.approvalList) ||
                                        !AppUtils.isCsListEmpty(getNotifySpDetailsBean.data.cc.ccList)) {
                                    // The approval section is drawn when either list has entries;
                                    // when both are empty, showSpLayout is skipped.
                                    showSpLayout(getNotifySpDetailsBean.data.approvalList, getNotifySpDetailsBean.data.cc.ccList, getNotifySpDetailsBean.data.cc.status, getNotifySpDetailsBean.data.data);
                                }
                                //判断是从没数据过来的 -> 需要显示重新提交的
                                if (getIntent().hasExtra("spid")) {
                                    // Edit mode needs both a status description containing "驳回"
                                    // and an empty idCopy. Whichever extra opened the screen, the
                                    // three branches lead to the same two outcomes.
                                    if (getNotifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") &&
                                            AppUtils.isEmpty(idCopy)) {
                                        // Empty fields get the "无" placeholder, except the
                                        // description, work code and addresses, which stay empty
                                        // so they can be typed into.
                                        showNullText(true, false);
                                        // Writes the description back trimmed, so leading and
                                        // trailing whitespace is gone before editing starts and
                                        // the n/100 counter starts from the trimmed length.
                                        et_des.setText(!AppUtils.isEmpty(et_des.getText().toString().trim()) ? et_des.getText().toString().trim() : "");
                                        showSpRefouseLayout();
                                    } else {
                                        // Read-only path: the description gets the wrap-content
                                        // params, every empty field including the description gets
                                        // "无", and the inputs are replaced by labels.
                                        et_des.setLayoutParams(lp);
                                        showNullText(true, true);
                                        showInputLimit();
                                    }
                                } else if (getIntent().hasExtra("allsubmit")) {
                                    if (getNotifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") &&
                                            AppUtils.isEmpty(idCopy)) {
                                        showNullText(true, false);
                                        et_des.setText(!AppUtils.isEmpty(et_des.getText().toString().trim()) ? et_des.getText().toString().trim() : "");
                                        showSpRefouseLayout();
                                    } else {
                                        et_des.setLayoutParams(lp);
                                        showNullText(true, true);
                                        showInputLimit();
                                    }
                                } else {
                                    if (getNotifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") &&
                                            AppUtils.isEmpty(idCopy)) {
                                        showNullText(true, false);
                                        et_des.setText(!AppUtils.isEmpty(et_des.getText().toString().trim()) ? et_des.getText().toString().trim() : "");
                                        showSpRefouseLayout();
                                    } else {
                                        et_des.setLayoutParams(lp);
                                        showNullText(true, true);
                                        showInputLimit();
                                    }
                                }
                            }
                        } else {
                            // Falls back to "网络错误" when the body is null or has no message.
                            ToastUtil.show(UserCarDetailsActivity.this, getNotifySpDetailsBean != null && !AppUtils.isEmpty(getNotifySpDetailsBean.message) ? getNotifySpDetailsBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure only shows a toast; the form keeps whatever
                        // showPageData already put in it.
                        ToastUtil.show(UserCarDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 上报用车数据
     */
    private void submitUserCarData() {
        // Both callbacks below dismiss this dialog, so every finished request closes it.
        WaitDialog.show("上报中");
        // Empty enterprise and organization ids are sent as null, which Gson leaves out of the
        // JSON by default, while userId is sent as it stands. The times are taken from the labels
        // exactly as shown.
        UserCarUpApi.UserCarUpJsonBean jsonBean = new UserCarUpApi.UserCarUpJsonBean(
                AppUtils.isEmpty(enterpriseId) ? null : enterpriseId,
                AppUtils.isEmpty(organizationId) ? null : organizationId,
                userId,
                et_work_code.getText().toString().trim(),
                tv_start_time.getText().toString().trim(),
                tv_end_time.getText().toString().trim(),
                et_start_address.getText().toString().trim(),
                et_end_address.getText().toString().trim(),
                et_des.getText().toString().trim(),
                recoderId
        );
        ((PostRequest) PHttp.post(this).server("")
                .api(new UserCarUpApi(recoderId))
                .json(new Gson().toJson(jsonBean)))
                .request(new OnHttpListener<UserCarUpApi.UserCarUpBean>() {
                    @Override
                    public void onSucceed(UserCarUpApi.UserCarUpBean userCarUpBean) {
                        // Dismissed before the result is checked, so the dialog closes on success
                        // codes and error codes alike.
                        WaitDialog.dismiss();
                        if (userCarUpBean != null && userCarUpBean.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));//刷新上个页面的数据
                            ToastUtil.show(UserCarDetailsActivity.this, "上报成功");
                            finish();
                        } else {
                            // Same fallback rule as the details request: the server message, or
                            // "网络错误" when there is none.
                            ToastUtil.show(UserCarDetailsActivity.this, userCarUpBean != null && !AppUtils.isEmpty(userCarUpBean.message) ? userCarUpBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(UserCarDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 固定显示页面静态数据
     */
    private void showPageData() {
        // Three sources are checked in this order: the fetched details (spid), an approval-list
        // row ("allsubmit"), or a vehicle-use row ("bean"). Each fills the same fields and keeps
        // userId, enterpriseId and organizationId for resubmission.
        if (getIntent().hasExtra("spid")) {
            tv_usercar_name.setText(AppUtils.isEmpty(dataBeanFromId.data.userName) ? "" : dataBeanFromId.data.userName);
            tv_phone.setText(AppUtils.isEmpty(dataBeanFromId.data.mobile) ? "" : dataBeanFromId.data.mobile);
            tv_department.setText(AppUtils.isEmpty(dataBeanFromId.data.organizationName) ? "" : dataBeanFromId.data.organizationName);
            et_work_code.setText(AppUtils.isEmpty(dataBeanFromId.data.empNo) ? "" : dataBeanFromId.data.empNo);
            // Dates longer than 17 characters are cut to their first 16. A 19-character
            // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd HH:mm", while a 16- or 17-character
            // value is kept whole.
            tv_start_time.setText(dataBeanFromId.data.beginDate.length() > 17 ? dataBeanFromId.data.beginDate.substring(0, 16) : dataBeanFromId.data.beginDate);
            tv_end_time.setText(dataBeanFromId.data.endDate.length() > 17 ? dataBeanFromId.data.endDate.substring(0, 16) : dataBeanFromId.data.endDate);
            et_start_address.setText(AppUtils.isEmpty(dataBeanFromId.data.startAddress) ? "" : dataBeanFromId.data.startAddress);
            et_end_address.setText(AppUtils.isEmpty(dataBeanFromId.data.endAddress) ? "" : dataBeanFromId.data.endAddress);
            et_des.setText(!AppUtils.isEmpty(dataBeanFromId.data.remark) ? dataBeanFromId.data.remark : "");
            userId = dataBeanFromId.data.userId;
            enterpriseId = dataBeanFromId.data.enterpriseId;
            organizationId = dataBeanFromId.data.organizationId;
        } else if (getIntent().hasExtra("allsubmit")) {
            // The extra is read as a Serializable and cast, so the caller must put a row of
            // exactly this type under "allsubmit".
            spSubmitListBean = (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            tv_usercar_name.setText(AppUtils.isEmpty(spSubmitListBean.data.userName) ? "" : spSubmitListBean.data.userName);
            tv_phone.setText(AppUtils.isEmpty(spSubmitListBean.data.mobile) ? "" : spSubmitListBean.data.mobile);
            tv_department.setText(AppUtils.isEmpty(spSubmitListBean.data.organizationName) ? "" : spSubmitListBean.data.organizationName);
            et_work_code.setText(AppUtils.isEmpty(spSubmitListBean.data.empNo) ? "" : spSubmitListBean.data.empNo);
            tv_start_time.setText(spSubmitListBean.data.beginDate.length() > 17 ? spSubmitListBean.data.beginDate.substring(0, 16) : spSubmitListBean.data.beginDate);
            tv_end_time.setText(spSubmitListBean.data.endDate.length() > 17 ? spSubmitListBean.data.endDate.substring(0, 16) : spSubmitListBean.data.endDate);
            et_start_address.setText(AppUtils.isEmpty(spSubmitListBean.data.startAddress) ? "" : spSubmitListBean.data.startAddress);
            et_end_address.setText(AppUtils.isEmpty(spSubmitListBean.data.endAddress) ? "" : spSubmitListBean.data.endAddress);
            et_des.setText(!AppUtils.isEmpty(spSubmitListBean.data.remark) ? spSubmitListBean.data.remark : "");
            userId = spSubmitListBean.data.userId;
            enterpriseId = spSubmitListBean.data.enterpriseId;
            organizationId = spSubmitListBean.data.organizationId;
            // showAllData is false because the form is already filled. The fetch only supplies the
            // ids and approval data and decides between edit and read-only.
            getApiPageData(false, spSubmitListBean.processInstanceId);
        } else {
            // Default path: the caller must pass a UserCarListBean row under "bean", and
            // getExtras() is expected to be non-null.
            addCarListBean = (UserCarListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            tv_usercar_name.setText(AppUtils.isEmpty(addCarListBean.userName) ? "" : addCarListBean.userName);
            tv_phone.setText(AppUtils.isEmpty(addCarListBean.mobile) ? "" : addCarListBean.mobile);
            tv_department.setText(AppUtils.isEmpty(addCarListBean.organizationName) ? "" : addCarListBean.organizationName);
            et_work_code.setText(AppUtils.isEmpty(addCarListBean.empNo) ? "" : addCarListBean.empNo);
            // Dates from this source are shown as given, with no truncation.
            tv_start_time.setText(AppUtils.isEmpty(addCarListBean.beginDate) ? "" : addCarListBean.beginDate);
            tv_end_time.setText(AppUtils.isEmpty(addCarListBean.endDate) ? "" : addCarListBean.endDate);
            et_start_address.setText(AppUtils.isEmpty(addCarListBean.startAddress) ? "" : addCarListBean.startAddress);
            et_end_address.setText(AppUtils.isEmpty(addCarListBean.endAddress) ? "" : addCarListBean.endAddress);
            et_des.setText(!AppUtils.isEmpty(addCarListBean.remark) ? addCarListBean.remark : "");
            userId = addCarListBean.userId;
            enterpriseId = addCarListBean.enterpriseId;
            organizationId = addCarListBean.organizationId;
            // As with the approval row, the fetch here adds only ids, approval data and the edit
            // or read-only decision.
            getApiPageData(false, addCarListBean.processInstanceId);
        }
    }

    /**
     * Draws the approval chain into sp_layout. Each node gets a title and then one entry per
     * approver, and the copy recipients follow with their own title and entries. A node's state is
     * its status.code, or "-1" when it has no status, and is passed to the view unchanged.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> taskDetails,
                              List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList,
                              GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean
                                      ccCodeBean,
                              GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanX) {
        //显示审批列表
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        // Only made visible here; nothing in this class hides it again.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(taskDetails)) {
            for (int i = 0; i < taskDetails.size(); i++) {

                //判断该节点是否包含管理员
                boolean isContains = false;
                // The two branches differ only in the state string they pass: "-1" for a node
                // without a status, status.code otherwise.
                if (taskDetails.get(i).status == null) {
                    // Scans the node's approvers and stops at the first vehicle manager; any match
                    // switches the node title to the manager variant.
                    for (int g = 0; g < taskDetails.get(i).taskDetails.size(); g++) {
                        if (taskDetails.get(i).taskDetails.get(g).isVehicleManager) {
                            isContains = true;
                            break;
                        }
                    }
                    if (isContains) {
                        sp_layout.addSpManagerPeopleTitle("-1");
                    } else {
                        sp_layout.addSpPeopleTitle("-1");
                    }
                    //该层级有多个人审批 新增布局
                    for (int s = 0; s < taskDetails.get(i).taskDetails.size(); s++) {
                        if (taskDetails.get(i).taskDetails.get(s).isVehicleManager) {
                            // Vehicle-manager entries also carry the driver name, car number and
                            // driver mobile from the request record. The last-node flag is i ==
                            // size - 1, so with three nodes only the third node's approvers get
                            // true.
                            sp_layout.addSpPeopleHasArrange("-1", taskDetails.get(i).taskDetails.get(s).userName,
                                    taskDetails.get(i).taskDetails.get(s).mobile,
                                    taskDetails.get(i).taskDetails.get(s).endTime,
                                    i == taskDetails.size() - 1,//结束
                                    AppUtils.isCsListEmpty(ccList),//直接没有下一节点
                                    dataBeanX.driverName,
                                    dataBeanX.carNo,
                                    taskDetails.get(i).taskDetails.get(s).reason,
                                    dataBeanX.driverMobile
                            );
                        } else {
                            // Ordinary approvers get name, mobile, end time and reason. The final
                            // flag is true when there are no copy recipients to follow.
                            sp_layout.addSpPeople("-1", taskDetails.get(i).taskDetails.get(s).userName,
                                    taskDetails.get(i).taskDetails.get(s).mobile,
                                    taskDetails.get(i).taskDetails.get(s).endTime,
                                    taskDetails.get(i).taskDetails.get(s).reason,
                                    i == taskDetails.size() - 1,//是否是最后一个
                                    AppUtils.isCsListEmpty(ccList)//直接没有下一节点
                            );
                        }
                    }
                } else {
                    for (int g = 0; g < taskDetails.get(i).taskDetails.size(); g++) {
                        if (taskDetails.get(i).taskDetails.get(g).isVehicleManager) {
                            isContains = true;
                            break;
                        }
                    }
                    if (isContains) {
                        // Same layout as the status-less branch, using the node's status.code as
                        // the state.
                        sp_layout.addSpManagerPeopleTitle(taskDetails.get(i).status.code);
                    } else {
                        sp_layout.addSpPeopleTitle(taskDetails.get(i).status.code);
                    }
                    for (int s = 0; s < taskDetails.get(i).taskDetails.size(); s++) {
                        if (taskDetails.get(i).taskDetails.get(s).isVehicleManager) {
                            sp_layout.addSpPeopleHasArrange(taskDetails.get(i).status.code, taskDetails.get(i).taskDetails.get(s).userName,
                                    taskDetails.get(i).taskDetails.get(s).mobile,
                                    taskDetails.get(i).taskDetails.get(s).endTime,
                                    i == taskDetails.size() - 1,//结束
                                    AppUtils.isCsListEmpty(ccList),//直接没有下一节点
                                    dataBeanX.driverName,
                                    dataBeanX.carNo,
                                    taskDetails.get(i).taskDetails.get(s).reason,
                                    dataBeanX.driverMobile
                            );
                        } else {
                            sp_layout.addSpPeople(taskDetails.get(i).status.code, taskDetails.get(i).taskDetails.get(s).userName,
                                    taskDetails.get(i).taskDetails.get(s).mobile,
                                    taskDetails.get(i).taskDetails.get(s).endTime,
                                    taskDetails.get(i).taskDetails.get(s).reason,
                                    i == taskDetails.size() - 1,//是否是最后一个
                                    AppUtils.isCsListEmpty(ccList)//直接没有下一节点
                            );
                        }
                    }
                }


            }
        }

        //添加抄送人
        if (!AppUtils.isCsListEmpty(ccList)) {
            boolean isNow = false;
            // A cc status code of 3 sets isNow for the title and for every copy entry alike; a
            // null status leaves it false.
            if (ccCodeBean != null && ccCodeBean.code == 3) {
                isNow = true;
            }
            sp_layout.addCopyPeopleTitle(isNow);
            // Copy recipients are added in list order after every approval node, so they appear at
            // the end of the chain.
            for (int c = 0; c < ccList.size(); c++) {
                sp_layout.addCopyPeople(isNow, ccList.get(c).name, ccList.get(c).mobile, ccList.get(c).createTime);
            }
        }

    }

    /**
     * 重新提交显示修改的控件
     */
    private void showSpRefouseLayout() {
        // Each of the three text inputs follows the same pattern: enable it, drop focus, cap it at
        // 20 characters, toggle its clear button on every text change, and set the button's
        // starting visibility from the current text.
        et_work_code.setEnabled(true);
        et_work_code.clearFocus();
        // The AppUtils limit enforces the cap; the watcher below only shows a warning when the
        // length reaches exactly 20.
        AppUtils.limitCharaterEdViewContent(this, et_work_code, 20);
        et_work_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_work_code.getText().toString();
                img_delect_work_code.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 20) {
                    ToastUtil.show(UserCarDetailsActivity.this, "工号最多输入20个字");
                }
            }
        });
        // The starting state uses the trimmed text, so a value of only spaces starts with the
        // button hidden, while the watcher uses the raw length.
        img_delect_work_code.setVisibility(AppUtils.isEmpty(et_work_code.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        img_delect_work_code.setOnClickListener(v -> et_work_code.setText(""));

        // The time rows have no text input. Tapping a row closes any open keyboard and opens the
        // picker for the start (true) or end (false) label.
        tv_start_time_edit.setVisibility(View.VISIBLE);
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Keyboards are hidden first so they do not sit over the picker.
                hideAllEdit();
                initCustomTimePicker(true);
            }
        });

        tv_end_time_edit.setVisibility(View.VISIBLE);
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker(false);
            }
        });

        // The start address follows the work-code pattern, with its own 20-character warning text.
        et_start_address.setEnabled(true);
        et_start_address.clearFocus();
        AppUtils.limitCharaterEdViewContent(this, et_start_address, 20);
        et_start_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_start_address.getText().toString();
                img_delect_start_address.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 20) {
                    ToastUtil.show(UserCarDetailsActivity.this, "出发地最多输入20个字");
                }
            }
        });
        img_delect_start_address.setVisibility(AppUtils.isEmpty(et_start_address.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        img_delect_start_address.setOnClickListener(v -> et_start_address.setText(""));

        // Same pattern again for the destination.
        et_end_address.setEnabled(true);
        et_end_address.clearFocus();
        AppUtils.limitCharaterEdViewContent(this, et_end_address, 20);
        et_end_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_end_address.getText().toString();
                img_delect_end_address.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 20) {
                    ToastUtil.show(UserCarDetailsActivity.this, "目的地最多输入20个字");
                }
            }
        });
        img_delect_end_address.setVisibility(AppUtils.isEmpty(et_end_address.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        img_delect_end_address.setOnClickListener(v -> et_end_address.setText(""));


        // The description uses a 100-character cap with a live n/100 counter instead of a clear
        // button.
        et_des.setEnabled(true);
        et_des.clearFocus();

        tv_des_num.setVisibility(View.VISIBLE);
        tv_des_num.setText(AppUtils.isEmpty(
                et_des.getText().toString().trim()) ? "0/100" : (et_des.getText().toString().trim()).length() + "/100");
        AppUtils.limitCharaterEdViewContent(this, et_des, 100);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_des.getText().toString();
                tv_des_num.setText(s.length() + "/100");
                if (s.length() == 100) {
                    ToastUtil.show(UserCarDetailsActivity.this, "车辆用途及要求最多输入100个字");
                }
            }
        });
        // The cast expects et_des to sit in a LinearLayout. The instanceof test is false only when
        // the params are null, and then the height is left as it was.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_des.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Edit mode gives the description a fixed 105dp box, converted to pixels for the
            // screen density, in place of the wrap-content params used in read-only mode.
            layoutParams.height = DensityUtils.dip2px(this, 105);
            et_des.setLayoutParams(layoutParams);
        }

        if (!AppUtils.isEmpty(idCopy)) { //审批单
            tv_re_submit.setVisibility(View.GONE);
        } else {  //用车录入
            tv_re_submit.setVisibility(View.VISIBLE);
            // The checks run in order and stop at the first failure: start time set, end time set,
            // then a start not earlier than the current time. Only then is the form posted.
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    //校验开始 或者 结束时间
                    if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                        ToastUtil.show(UserCarDetailsActivity.this, "请选择开始时间");
                        return;
                    }
                    if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        ToastUtil.show(UserCarDetailsActivity.this, "请选择结束时间");
                        return;
                    }
                    // Both sides go through the same TimePickUtils parser. A start earlier than
                    // now blocks the submit; an equal value passes.
                    if (TimePickUtils.getStringToLongDate(tv_start_time.getText().toString().trim()) <
                            TimePickUtils.getStringToLongDate(TimePickUtils.getTimeToday_YmdHs())) {
                        ToastUtil.show(UserCarDetailsActivity.this, "用车开始时间不能早于当前时间");
                        return;
                    }
                    submitUserCarData();
                }
            });

        }
    }

    /**
     * Hides the soft keyboard for each of the four text inputs, whichever one has focus.
     */
    private void hideAllEdit() {
        AppUtils.hideKeyboard(et_work_code);
        AppUtils.hideKeyboard(et_start_address);
        AppUtils.hideKeyboard(et_end_address);
        AppUtils.hideKeyboard(et_des);
    }

    /**
     * Kept in a field so the select callback and the custom Finish and Cancel buttons can reach
     * the picker built in the same call; each call replaces it with a new instance.
     */
    private TimePickerView pvCustomTime;

    /**
     * Builds and shows a picker with wheels from year down to minute, starting at the current
     * time, and writes the chosen value into the start or end label.
     */
    private void initCustomTimePicker(boolean isStartTime) {
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String startTime = tv_start_time.getText().toString().trim();
                String endTime = tv_end_time.getText().toString().trim();
                // The AppUtils check receives both current labels, the formatted choice, the raw
                // date and 5. When it returns true, the method returns before dismiss, so the
                // picker stays open for another choice.
                if (AppUtils.judgeIsOuterAfterTimeYMDHM(UserCarDetailsActivity.this, isStartTime, startTime, endTime, AppUtils.getTimeSelectDay(date), date, 5)) {
                    return;
                }
                (isStartTime ? tv_start_time : tv_end_time).setText(AppUtils.getTimeSelectDay(date));
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)/*滚轮背景*/
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView zone = v.findViewById(R.id.tv_zone);
                    if (zone != null) {
                        // The spacer is shown only when the system navigation bar height is above
                        // zero.
                        zone.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    tvSubmit.setOnClickListener(v12 -> {
                        // returnData passes the wheels' current date to onTimeSelect, so whether
                        // Finish closes the picker is decided there.
                        pvCustomTime.returnData();
                    });
                    ivCancel.setOnClickListener(v1 -> {
                        pvCustomTime.dismiss();
                    });
                })
                .setContentTextSize(18)//滚轮文字大小
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2)//设置两横线间的间距倍数
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))//设置选中项文字颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    /**
     * Fills empty fields with a placeholder: s is "无" when showIsEmpty is true and "" otherwise.
     * Labels always take s, the work code and address inputs take s only when showEmpty is true,
     * and the description is touched only when showEmpty is true. Example: (true, true) turns an
     * empty phone and an empty work code into "无", while (true, false) gives the phone "无" but
     * leaves the work code empty. Fields that are not empty are written back trimmed.
     */
    private void showNullText(boolean showIsEmpty, boolean showEmpty) {
        String s = "";
        if (showIsEmpty) {
            s = "无";
        } else {
            s = "";
        }
        String editText = showEmpty ? s : "";
        tv_usercar_name.setText(AppUtils.isEmpty(tv_usercar_name.getText().toString().trim()) ? s : tv_usercar_name.getText().toString().trim());
        tv_phone.setText(AppUtils.isEmpty(tv_phone.getText().toString().trim()) ? s : tv_phone.getText().toString().trim());
        tv_department.setText(AppUtils.isEmpty(tv_department.getText().toString().trim()) ? s : tv_department.getText().toString().trim());
        et_work_code.setText(AppUtils.isEmpty(et_work_code.getText().toString().trim()) ? editText : et_work_code.getText().toString().trim());
        tv_start_time.setText(AppUtils.isEmpty(tv_start_time.getText().toString().trim()) ? s : tv_start_time.getText().toString().trim());
        tv_end_time.setText(AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ? s : tv_end_time.getText().toString().trim());
        et_start_address.setText(AppUtils.isEmpty(et_start_address.getText().toString().trim()) ? editText : et_start_address.getText().toString().trim());
        et_end_address.setText(AppUtils.isEmpty(et_end_address.getText().toString().trim()) ? editText : et_end_address.getText().toString().trim());
        if (showEmpty) {
            et_des.setText(!AppUtils.isEmpty(et_des.getText().toString().trim()) ? et_des.getText().toString().trim() : s);
        }
    }

    /**
     * 设置不可编辑的组件
     */
    private void showInputLimit() {
        // Swaps each input for its label with the same trimmed text, so it must run after
        // showNullText for any "无" placeholder to carry over. The description is not swapped and
        // stays a disabled input.
        et_work_code.setVisibility(View.GONE);
        tv_work_code.setText(et_work_code.getText().toString().trim());
        tv_work_code.setVisibility(View.VISIBLE);

        et_start_address.setVisibility(View.GONE);
        tv_start_address.setText(et_start_address.getText().toString().trim());
        tv_start_address.setVisibility(View.VISIBLE);

        et_end_address.setVisibility(View.GONE);
        tv_end_address.setText(et_end_address.getText().toString().trim());
        tv_end_address.setVisibility(View.VISIBLE);
    }
}
