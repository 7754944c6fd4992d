/*
 * Shows one vehicle approval request and lets the current approver pass or reject it. The page
 * data comes from one of two sources. With a "spid" extra, getApiPageData fetches the details and
 * then calls showPageData to fill the views. With a serialized "splistbean" list row, showPageData
 * fills the views at once and calls getApiPageData only for the task id, the approval flow layout
 * and the approval permission. When the server reports canApproval, dealSp reveals the action bar,
 * whose buttons call spAggree or spRefouse; either one, on success, posts an SpEventBean over
 * EventBus and closes the page.
 */
package com.weltevia.driver.code.ui.function.carerror;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import org.greenrobot.eventbus.EventBus;

public class SpCarErrorActivity extends BaseActivity {

    private SpLcLayout sp_layout;
    private LinearLayout ll_sp_layout, ll_deal_layout;
    private TextView tv_requester, tv_aggree_no, tv_aggree_ok;
    private TextView tv_request_time;
    //根据审批id获取的详情数据
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;
    /**
     * List row read from the "splistbean" extra; it is only used in the showPageData branch taken
     * when no "spid" extra is present.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    private TextView tv_carnum, tv_car_team, tv_current_driver_name, tv_fix_car_team, tv_fix_driver_name;
    private EditText et_content;
    /**
     * Pending task id taken from waitTaskId in the details response; it starts empty and is
     * replaced on every successful response that carries data.
     */
    private String taskId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_car_error);
        sp_layout = findViewById(R.id.sp_layout);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        tv_requester = findViewById(R.id.tv_requester);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_request_time = findViewById(R.id.tv_request_time);
        TextView textView = findViewById(R.id.tv_title);
        // The "isSpDetails" flag defaults to false when absent and is negated, so a missing flag
        // passes true to getPageTitle.
        textView.setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), 3));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_carnum = findViewById(R.id.tv_carnum);
        tv_car_team = findViewById(R.id.tv_car_team);
        tv_current_driver_name = findViewById(R.id.tv_current_driver_name);
        tv_fix_car_team = findViewById(R.id.tv_fix_car_team);
        tv_fix_driver_name = findViewById(R.id.tv_fix_driver_name);
        et_content = findViewById(R.id.et_content);
        // The reason text is for display only; the field is disabled so the approver cannot edit
        // it.
        et_content.setEnabled(false);
        // With an approval id the views stay empty until the details request returns; otherwise
        // the list row from the intent is shown at once.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    /**
     * Full-width, wrap-content params applied to et_content only in the "spid" path, so the reason
     * box can grow to fit the fetched text.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * Fills the detail views from whichever source the intent provides, and the "spid" branch wins
     * when both extras exist. If neither extra is present, nothing is filled.
     */
    private void showPageData() {
        // dataBeanFromId must already be set here, so this branch is only reached from
        // getApiPageData's success callback with needShowPageData true.
        if (getIntent().hasExtra("spid")) {
            tv_carnum.setText(dataBeanFromId.carNo);
            tv_car_team.setText(dataBeanFromId.sourceOrganizationName);
            // Each driver is shown as name(mobile), or as "无" when either the name or the mobile
            // is empty, so a half-filled contact is never printed.
            tv_current_driver_name.setText(AppUtils.isEmpty(dataBeanFromId.sourceDriverName) || AppUtils.isEmpty(dataBeanFromId.sourceDriverMobile) ? "无" : dataBeanFromId.sourceDriverName + "(" + dataBeanFromId.sourceDriverMobile + ")");
            tv_fix_car_team.setText(dataBeanFromId.targetOrganizationName);
            tv_fix_driver_name.setText(AppUtils.isEmpty(dataBeanFromId.targetDriverName) || AppUtils.isEmpty(dataBeanFromId.targetDriverMobile) ? "无" : dataBeanFromId.targetDriverName + "(" + dataBeanFromId.targetDriverMobile + ")");
            et_content.setText(AppUtils.isEmpty(dataBeanFromId.reason) ? "无" : dataBeanFromId.reason);
            et_content.setLayoutParams(lp);
            tv_requester.setText(dataBeanFromId.creatorName + "（" + dataBeanFromId.creatorMobile + ")");
            // Keeps only the text before the first space, so a "date time" value shows just its
            // date part; a value without spaces is shown whole.
            tv_request_time.setText(dataBeanFromId.createTime.split(" ")[0]);
            return;
        }
        if (getIntent().hasExtra("splistbean")) {
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            tv_carnum.setText(spStateAdapterListBean.data.carNo);
            tv_car_team.setText(spStateAdapterListBean.data.sourceOrganizationName);
            tv_current_driver_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.sourceDriverName) || AppUtils.isEmpty(spStateAdapterListBean.data.sourceDriverMobile) ? "无" : spStateAdapterListBean.data.sourceDriverName + "(" + spStateAdapterListBean.data.sourceDriverMobile + ")");
            tv_fix_car_team.setText(spStateAdapterListBean.data.targetOrganizationName);
            tv_fix_driver_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.targetDriverName) || AppUtils.isEmpty(spStateAdapterListBean.data.targetDriverMobile) ? "无" : spStateAdapterListBean.data.targetDriverName + "(" + spStateAdapterListBean.data.targetDriverMobile + ")");
            et_content.setText(AppUtils.isEmpty(spStateAdapterListBean.data.reason) ? "无" : spStateAdapterListBean.data.reason);
            // The row already supplies the displayed fields, so this request passes false and only
            // fetches the task id, the flow layout and the approval flag for processInstanceId.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);

            tv_requester.setText(spStateAdapterListBean.data.creatorName + "（" + spStateAdapterListBean.data.creatorMobile + ")");
            tv_request_time.setText(spStateAdapterListBean.requestTime.split(" ")[0]);
        }
    }

    /**
     * Approves the task, and code "0" counts as success. Any other code, or a null body, shows the
     * server message (or a fallback text when the message is empty) and leaves the page open.
     */
    private void spAggree(String taskId){
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean spAggreeBean) {
                        if (spAggreeBean == null || !spAggreeBean.code.equals("0")) {
                            ToastUtil.show(SpCarErrorActivity.this, (spAggreeBean == null || AppUtils.isEmpty(spAggreeBean.message)) ? "网络错误" : spAggreeBean.message);
                            return;
                        }
                        // Posted before finish so any EventBus subscriber can react to the changed
                        // approval; the page then closes.
                        EventBus.getDefault().post(new SpEventBean(true));
                        ToastUtil.show(SpCarErrorActivity.this, "您已通过审批");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarErrorActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * Rejects the task with the reason returned by SpRefousePop, and handles the response like
     * spAggree apart from the success toast.
     */
    private void spRefouse(String taskId, String reason){
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean spAggreeBean) {
                        if (spAggreeBean == null || !spAggreeBean.code.equals("0")) {
                            ToastUtil.show(SpCarErrorActivity.this, (spAggreeBean == null || AppUtils.isEmpty(spAggreeBean.message)) ? "网络错误" : spAggreeBean.message);
                            return;
                        }
                        EventBus.getDefault().post(new SpEventBean(true));
                        ToastUtil.show(SpCarErrorActivity.this, "您已驳回审批");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarErrorActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Loads approval details for id, and an empty id returns without sending a request.
     * needShowPageData is true only when the page has no list row, so the response must also
     * supply the displayed fields.
     */
    private void getApiPageData(boolean needShowPageData, String id) {
        if (AppUtils.isEmpty(id)) {
            return;
        }
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(id, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean spDetailsBean) {
                        if (spDetailsBean == null || !spDetailsBean.code.equals("0")) {
                            ToastUtil.show(SpCarErrorActivity.this, (spDetailsBean == null || AppUtils.isEmpty(spDetailsBean.message)) ? "网络错误" : spDetailsBean.message);
                            return;
                        }
                        // A successful response with null data does nothing, which leaves the
                        // action bar hidden and taskId unchanged.
                        if (spDetailsBean.data != null) {
                            taskId = spDetailsBean.data.waitTaskId;
                            if (needShowPageData) {
                                dataBeanFromId = spDetailsBean.data.data;
                                showPageData();
                            }
                            SpDetailsViewUtils.showSpLayout(spDetailsBean.data, ll_sp_layout, sp_layout);
                            // The action bar is offered only when the server says this user may
                            // approve; dealSp still refuses an empty taskId.
                            if (spDetailsBean.data.canApproval) {
                                dealSp(taskId);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarErrorActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Reveals the approve/reject bar and binds its buttons to taskId. It returns early on an empty
     * id, so no button is bound without a task.
     */
    private void dealSp(String taskId) {
        if (AppUtils.isEmpty(taskId)) {
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);

        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                // The lambda captures the taskId parameter, which shadows the field of the same
                // name, so the id sent is the one passed to dealSp.
                spRefousePop.setClickCallback(reason -> {
                    //驳回审批
                    spRefouse(taskId, reason);
                });
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });

        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });

    }
}
