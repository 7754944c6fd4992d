/*
 * Shows the details of a car-use request that waits for approval and lets the signed-in user
 * approve it, reject it or arrange a car. Data comes either whole from the server through the
 * "spid" extra, or from a Serializable list row in "splistbean" plus a server call for the
 * approval flow. getApiPageData fills the approval and copy flow through showPageData and
 * showSpLayout. It sets needArrange and shows the approve/reject buttons through dealSp when a
 * task with status code 0 belongs to the current user id. Approving goes on to the ArrangeCarPop
 * popup when needArrange is true; a sticky GetCarNoBeanEvent fills in a chosen plate while that
 * popup shows.
 */
package com.weltevia.driver.code.ui.usercar;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.ph.http.request.PutRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.ArrangeCarPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.ArrangeCarApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审批我的用车
 */
public class SpCarUseActivity extends BaseActivity {
    private TextView tv_usercar_name;
    private TextView tv_phone;
    private TextView tv_department;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private ImageView tv_end_time_edit;
    private TextView et_work_code;
    private TextView et_start_address;
    private TextView et_end_address;
    private AppCompatEditText et_des;
    private TextView tv_des_num;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;
    private LinearLayout ll_deal_layout;
    /**
     * Popup window returned by arrangeCarPop.showPop; both stay null until showArrangeCar runs,
     * which is why every use checks both for null and isShowing.
     */
    private PopupWindow popArrangeCar;
    private ArrangeCarPop arrangeCarPop;
    /**
     * Holds the taskId of the last task detail with status code 0 found across all approval nodes;
     * dealSp and the button handlers take their task id as a parameter instead.
     */
    private String taskId = "";

    /**
     * Filled only on the "spid" path, from bean.data.data, before showPageData reads it; on the
     * list path it stays null.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    /**
     * Request id sent to ArrangeCarApi when the car is arranged; both showPageData branches set
     * it.
     */
    private String detailsId = "";//提单id
    /**
     * Set in getApiPageData when a vehicle-manager task with status code 0 belongs to the current
     * user; spAggree reads it on success to open the arrange popup instead of closing.
     */
    private boolean needArrange = false;//是否需要安排用车人
    /**
     * Full-width, wrap-content params applied to the remark field on the "spid" path only.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Views are bound before any data call, because both getApiPageData callbacks and showPageData
     * write into them. With neither "spid" nor "splistbean" extra, the fields stay empty and no
     * request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_car_use);
        //标题
        ((TextView) findViewById(R.id.tv_title)).setText("审批详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        tv_usercar_name = findViewById(R.id.tv_usercar_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_department = findViewById(R.id.tv_department);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_end_time_edit = findViewById(R.id.tv_end_time_edit);
        et_work_code = findViewById(R.id.et_work_code);
        et_start_address = findViewById(R.id.et_start_address);
        et_end_address = findViewById(R.id.et_end_address);
        et_des = findViewById(R.id.et_des);
        // The remark field is read-only on this screen; it only displays the request's remark.
        et_des.setEnabled(false);
        tv_des_num = findViewById(R.id.tv_des_num);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);

        // The "spid" path loads everything from the server (getAllData true), and showPageData
        // runs later from the success callback once dataBeanFromId is set.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }

    }

    /**
     * Sticky main-thread subscriber, so a plate event posted before this screen handles it is
     * still delivered; it is applied only while the arrange popup is showing and ignored
     * otherwise.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        //车牌赋值
        if (event != null) {
            if (arrangeCarPop != null && popArrangeCar != null && popArrangeCar.isShowing()) {
                arrangeCarPop.showCarNo(event.getCarNo());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (arrangeCarPop != null && popArrangeCar != null && popArrangeCar.isShowing()) {
                // While the arrange popup shows, the Back key is handed to the popup, and its
                // return value decides whether the key counts as consumed.
                return arrangeCarPop.dismissPopJudge();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Copies request fields into the views. Empty text fields show "无", and times longer than 17
     * characters are cut to their first 16.
     */
    private void showPageData() {
        // This branch runs only after getApiPageData(true, ...) has stored dataBeanFromId;
        // onCreate calls showPageData directly only when "spid" is absent.
        if (getIntent().hasExtra("spid")) {
            //消息通知
            tv_usercar_name.setText(AppUtils.isEmpty(dataBeanFromId.userName) ? "无" : dataBeanFromId.userName);
            tv_phone.setText(AppUtils.isEmpty(dataBeanFromId.mobile) ? "无" : dataBeanFromId.mobile);
            tv_department.setText(AppUtils.isEmpty(dataBeanFromId.organizationName) ? "无" : dataBeanFromId.organizationName);
            et_work_code.setText(AppUtils.isEmpty(dataBeanFromId.empNo) ? "无" : dataBeanFromId.empNo);
            // A 19-character "yyyy-MM-dd HH:mm:ss" value becomes the 16-character "yyyy-MM-dd
            // HH:mm"; a value of 17 characters or fewer is shown unchanged.
            tv_start_time.setText(dataBeanFromId.beginDate.length() > 17 ? dataBeanFromId.beginDate.substring(0, 16) : dataBeanFromId.beginDate);
            tv_end_time.setText(dataBeanFromId.endDate.length() > 17 ? dataBeanFromId.endDate.substring(0, 16) : dataBeanFromId.endDate);
            et_start_address.setText(AppUtils.isEmpty(dataBeanFromId.startAddress) ? "无" : dataBeanFromId.startAddress);
            et_end_address.setText(AppUtils.isEmpty(dataBeanFromId.endAddress) ? "无" : dataBeanFromId.endAddress);
            et_des.setText(AppUtils.isEmpty(dataBeanFromId.remark) ? "无" : dataBeanFromId.remark);
            et_des.setLayoutParams(lp);
            detailsId = dataBeanFromId.id;
        } else if (getIntent().hasExtra("splistbean")) {
            //审批列表跳转进来
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            // The same field mapping as the branch above, read from the row's nested data object.
            tv_usercar_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.userName) ? "无" : spStateAdapterListBean.data.userName);
            tv_phone.setText(AppUtils.isEmpty(spStateAdapterListBean.data.mobile) ? "无" : spStateAdapterListBean.data.mobile);
            tv_department.setText(AppUtils.isEmpty(spStateAdapterListBean.data.organizationName) ? "无" : spStateAdapterListBean.data.organizationName);
            et_work_code.setText(AppUtils.isEmpty(spStateAdapterListBean.data.empNo) ? "无" : spStateAdapterListBean.data.empNo);
            tv_start_time.setText(spStateAdapterListBean.data.beginDate.length() > 17 ? spStateAdapterListBean.data.beginDate.substring(0, 16) : spStateAdapterListBean.data.beginDate);
            tv_end_time.setText(spStateAdapterListBean.data.endDate.length() > 17 ? spStateAdapterListBean.data.endDate.substring(0, 16) : spStateAdapterListBean.data.endDate);
            et_start_address.setText(AppUtils.isEmpty(spStateAdapterListBean.data.startAddress) ? "无" : spStateAdapterListBean.data.startAddress);
            et_end_address.setText(AppUtils.isEmpty(spStateAdapterListBean.data.endAddress) ? "无" : spStateAdapterListBean.data.endAddress);
            et_des.setText(AppUtils.isEmpty(spStateAdapterListBean.data.remark) ? "无" : spStateAdapterListBean.data.remark);
            // The request id comes from the row, but the approval flow is not in the row, so it is
            // fetched next.
            detailsId = spStateAdapterListBean.data.id;
            // getAllData false keeps the row's fields and only fetches the flow, buttons and
            // arrange flag, using the row's processInstanceId as the lookup id.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }

    }

    /**
     * Posts an approval for the given task id. A response code of "0" counts as success; anything
     * else shows the server message, or "网络错误" when the bean or its message is empty.
     */
    private void spAggree(String taskId) {
        PostRequest postRequest = PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId));
        postRequest.request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                // On success, an SpEventBean(true) is posted on the default EventBus before the
                // screen closes or moves to car arrangement.
                if (null != bean && bean.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpCarUseActivity.this, "您已通过审批");
                    // An approver who is also the pending vehicle manager picks a car right after
                    // approving, and finishing is left to the popup's callbacks.
                    if (needArrange) {
                        showArrangeCar();
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.show(SpCarUseActivity.this, (null != bean && !AppUtils.isEmpty(bean.message)) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                // Transport failures show one fixed message and leave the screen open, so the user
                // can tap again.
                ToastUtil.show(SpCarUseActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Posts a rejection with the reason typed in SpRefousePop; on code "0" it posts
     * SpEventBean(true), shows a toast and closes, otherwise it shows the server message or
     * "网络错误".
     */
    private void spRefouse(String taskId, String reason) {
        PostRequest postRequest = PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason));
        postRequest.request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                if (null != bean && bean.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpCarUseActivity.this, "您已驳回审批");
                    finish();
                } else {
                    ToastUtil.show(SpCarUseActivity.this, (null != bean && !AppUtils.isEmpty(bean.message)) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpCarUseActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Fetches request details and the approval flow for spid, then updates taskId, the flow views,
     * needArrange and the action buttons in that order. getAllData controls only whether the
     * request fields are also taken from the response.
     */
    private void getApiPageData(boolean getAllData, String spid) {
        // An empty id means no request is sent and the screen stays as it is.
        if (AppUtils.isEmpty(spid)) {
            return;
        }

        GetRequest getRequest = PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(spid, null));
        getRequest.request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {

            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                if (null != bean && bean.code.equals("0")) {
                    if (bean.data != null) {
                        // Scans every task detail of every node and keeps the last one whose
                        // status code is 0, so with two such tasks the second one's taskId wins.
                        for (int i = 0; bean.data.approvalList != null && i < bean.data.approvalList.size(); i++) {
                            for (int j = 0; j < bean.data.approvalList.get(i).taskDetails.size(); j++) {
                                if (null != bean.data.approvalList.get(i).taskDetails.get(j).status
                                        && bean.data.approvalList.get(i).taskDetails.get(j).status.code == 0) {
                                    //找到审批taskId
                                    taskId = bean.data.approvalList.get(i).taskDetails.get(j).taskId;
                                }
                            }
                        }
                        // Must run before showSpLayout's caller needs nothing from it, but
                        // showPageData reads dataBeanFromId, so the assignment has to come first.
                        if (getAllData) {
                            //全数
                            dataBeanFromId = bean.data.data;
                            showPageData();
                        }

                        // A missing copy block is replaced with an empty CcBean, so that reading
                        // cc.ccList and cc.status below does not throw.
                        if (bean.data.cc == null) {
                            bean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                        }
                        //显示审批流程
                        if (!(AppUtils.isSpListEmpty(bean.data.approvalList) && AppUtils.isCsListEmpty(bean.data.cc.ccList))) {
                            // The flow section is built unless both the approval list and the copy
                            // list are empty; bean.data.data is passed for driver and car details.
                            showSpLayout(bean.data.approvalList, bean.data.cc.ccList, bean.data.cc.status, bean.data.data);
                        }

                        //判断是否需要安排用车人
                        if (!AppUtils.isSpListEmpty(bean.data.approvalList)) {
                            // For each node, only the first vehicle-manager task with status code
                            // 0 is checked against the stored "user_id"; the break then stops that
                            // node's remaining task details.
                            for (int i = 0; i < bean.data.approvalList.size(); i++) {
                                for (int j = 0; j < bean.data.approvalList.get(i).taskDetails.size(); j++) {
                                    if (bean.data.approvalList.get(i).taskDetails.get(j).isVehicleManager) {
                                        if (null != bean.data.approvalList.get(i).taskDetails.get(j).status && bean.data.approvalList.get(i).taskDetails.get(j).status.code == 0) {
                                            // The stored user id is a long turned into text, and
                                            // both sides are trimmed before comparing, so
                                            // surrounding spaces in the server's userId do not
                                            // stop a match.
                                            String userid = String.valueOf(SpUtil.getInstance().getLone("user_id"));
                                            if (bean.data.approvalList.get(i).taskDetails.get(j).userId.trim().equals(userid.trim())) {
                                                //是待安排用车人
                                                needArrange = true;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        //是否显示 通过/驳回
                        if (!AppUtils.isSpListEmpty(bean.data.approvalList)) {
                            // For each node, the first task detail with status code 0 decides: if
                            // it belongs to the current user, the approve/reject buttons are shown
                            // for its taskId, and the break skips that node's other task details.
                            for (int i = 0; i < bean.data.approvalList.size(); i++) {
                                for (int j = 0; j < bean.data.approvalList.get(i).taskDetails.size(); j++) {
                                    if (null != bean.data.approvalList.get(i).taskDetails.get(j).status && bean.data.approvalList.get(i).taskDetails.get(j).status.code == 0) {
                                        String userid = String.valueOf(SpUtil.getInstance().getLone("user_id"));
                                        Log.e("cesihasda: ", "selfUserId=" + userid);
                                        Log.e("cesihasda: ", "接口id=" + bean.data.approvalList.get(i).taskDetails.get(j).userId);
                                        if (bean.data.approvalList.get(i).taskDetails.get(j).userId.trim().equals(userid.trim())) {
                                            //需要审批
                                            dealSp(bean.data.approvalList.get(i).taskDetails.get(j).taskId);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A non-"0" code or a null bean shows the server message when present,
                    // otherwise "网络错误".
                    ToastUtil.show(SpCarUseActivity.this, (null != bean && !AppUtils.isEmpty(bean.message)) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpCarUseActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Sends the chosen plate and driver phone for the request id in detailsId with a PUT. The
     * screen closes on every outcome, and the toast only reports which outcome it was.
     */
    private void arrangeCar(String carNo, String driverPhone) {
        PutRequest putRequest = PHttp.put(this)
                .server("")
                .api(new ArrangeCarApi(detailsId))
                .json(ArrangeCarApi.getApiJson(carNo, driverPhone));
        putRequest.request(new OnHttpListener<ArrangeCarApi.ArrangeCarBean>() {
            @Override
            public void onSucceed(ArrangeCarApi.ArrangeCarBean bean) {
                finish();
                if (null != bean && bean.code.equals("0")) {
                    ToastUtil.show(SpCarUseActivity.this, "提交成功");
                } else {
                    ToastUtil.show(SpCarUseActivity.this, (null != bean && !AppUtils.isEmpty(bean.message)) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                finish();
                ToastUtil.show(SpCarUseActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Builds the flow inside sp_layout: one title per approval node, then one row per task detail,
     * then the copy-recipient section. Rows for vehicle-manager tasks also carry the request's
     * driver name, plate and driver mobile.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> spList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> csList, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean csState, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBean) {
        //待我审批 详情里面显示审批流程
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        // The flow container is made visible even when only the copy list has entries.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);

        if (!AppUtils.isSpListEmpty(spList)) {
            for (int i = 0; i < spList.size(); i++) {
                // A node is marked as a manager node if any of its task details is a
                // vehicle-manager task; this picks the manager or plain title for the whole node.
                boolean isManager = false;
                // A null node status means no decision yet, so "-1" is passed as the state code to
                // the title and every row of that node.
                if (null == spList.get(i).status) {
                    //待审/审核中

                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            isManager = true;
                            break;
                        }
                    }
                    if (isManager) {
                        sp_layout.addSpManagerPeopleTitle("-1");
                    } else {
                        sp_layout.addSpPeopleTitle("-1");
                    }
                    // The last argument pairs tell each row whether its node is the final one (i
                    // equals size minus 1) and whether the copy list is empty.
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            //安排用车人
                            sp_layout.addSpPeopleHasArrange("-1", spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, i == spList.size() - 1, AppUtils.isCsListEmpty(csList), dataBean.driverName, dataBean.carNo, spList.get(i).taskDetails.get(j).reason, dataBean.driverMobile);
                        } else {
                            sp_layout.addSpPeople("-1", spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, spList.get(i).taskDetails.get(j).reason, i == spList.size() - 1, AppUtils.isCsListEmpty(csList));
                        }
                    }

                } else {
                    //有决定 通过/驳回

                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            isManager = true;
                            break;
                        }
                    }
                    // Decided nodes pass their status code instead of "-1"; otherwise the rows are
                    // built the same way as above.
                    if (isManager) {
                        sp_layout.addSpManagerPeopleTitle(spList.get(i).status.code);
                    } else {
                        sp_layout.addSpPeopleTitle(spList.get(i).status.code);
                    }
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            //安排用车人
                            sp_layout.addSpPeopleHasArrange(spList.get(i).status.code, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, i == spList.size() - 1, AppUtils.isCsListEmpty(csList), dataBean.driverName, dataBean.carNo, spList.get(i).taskDetails.get(j).reason, dataBean.driverMobile);
                        } else {
                            sp_layout.addSpPeople(spList.get(i).status.code, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, spList.get(i).taskDetails.get(j).reason, i == spList.size() - 1, AppUtils.isCsListEmpty(csList));
                        }
                    }
                }
            }
        }

        if (!AppUtils.isCsListEmpty(csList)) {
            //抄送
            boolean csOk = false;
            // The copy section counts as done only when the copy status exists and its code is 3;
            // a null status leaves it not done.
            if (null != csState && csState.code == 3) {
                //抄送人全部阅读了
                csOk = true;
            }
            sp_layout.addCopyPeopleTitle(csOk);
            // One row per copy recipient, each with the same done flag as the title.
            for (int i = 0; i < csList.size(); i++) {
                sp_layout.addCopyPeople(csOk, csList.get(i).name, csList.get(i).mobile, csList.get(i).createTime);
            }
        }
    }


    /**
     * Shows the action bar and binds approve and reject to the given task id; the lambdas capture
     * this parameter, not the taskId field.
     */
    private void dealSp(String taskId) {
        //处理审批流程
        if (AppUtils.isEmpty(taskId)) {
            // With an empty task id the action bar stays hidden and no listeners are set.
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Reject opens SpRefousePop as a dialog fragment tagged "showsp", and its callback
                // passes the typed reason on with the task id.
                SpRefousePop spRefousePop = new SpRefousePop();
                //用车申请驳回
                spRefousePop.setClickCallback(des -> spRefouse(taskId, des));
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //用车申请通过
                spAggree(taskId);
            }
        });
    }

    /**
     * Opens the car-arrangement popup after a successful approval, keeping both the helper and the
     * window so the Back key and plate events can reach them.
     */
    private void showArrangeCar() {
        arrangeCarPop = new ArrangeCarPop(this);
        // Submitting sends the choice through arrangeCar, which closes the screen; cancelling
        // closes it directly.
        popArrangeCar = arrangeCarPop.showPop(new ArrangeCarPop.ClikcCallback() {
            @Override
            public void carInfo(String carNo, String driverPhone) {
                //提交
                arrangeCar(carNo, driverPhone);
            }

            @Override
            public void cancel() {
                // The screen may already be closing or gone when cancel fires, so finish is called
                // only while it is still active.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                finish();
            }
        });
    }

}
