/*
 * Shows the details of a training-plan approval and, when the server allows the current user to
 * act, approve and reject buttons. Data comes either from a "spid" extra, where getApiPageData
 * fetches the record and then fills the fields, or from a serialized "splistbean" list row whose
 * fields are shown at once before its flow is fetched by processInstanceId. Each fetch stores the
 * pending taskId, draws the approval flow with SpDetailsViewUtils and, if allowed, calls dealSp,
 * which wires the buttons to spAggree or spRefouse. A successful approve or reject posts
 * SpEventBean(true) on EventBus and closes the page.
 */
package com.weltevia.driver.code.ui.function.waitdeal.trainsp;

import android.os.Bundle;
import android.view.View;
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

public class SpTrainActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_train_date;
    private TextView tv_train_type;
    private TextView tv_teacher_name;
    private TextView tv_train_people;

    private LinearLayout ll_sp_layout;//审批显示容器
    private SpLcLayout sp_layout;//审批流程容器

    private TextView tv_aggree_no;//审批处理
    private TextView tv_aggree_ok;
    private LinearLayout ll_deal_layout;//处理容器
    /**
     * Filled from waitTaskId by the fetch; while empty, dealSp does nothing.
     */
    private String taskId = "";
    /**
     * Set from the record id in showPageData, from whichever source filled the page.
     */
    private String detailsId = "";

    /**
     * Source when the page opens from a list row ("splistbean").
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    /**
     * Source when the page opens by "spid"; null until the fetch succeeds.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;


    private TextView tv_train_ways;
    private TextView tv_requester;
    private TextView tv_request_time;

    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_sp_details);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), 12));

        tv_name = findViewById(R.id.tv_name);
        tv_train_date = findViewById(R.id.tv_train_date);
        tv_train_type = findViewById(R.id.tv_train_type);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_train_people = findViewById(R.id.tv_train_people);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_train_ways = findViewById(R.id.tv_train_ways);
        tv_requester = findViewById(R.id.tv_requester);
        tv_request_time = findViewById(R.id.tv_request_time);

        // For spid the fields can only be shown after the fetch (isUpAllData true); otherwise
        // showPageData reads the list row first and then starts the fetch itself.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    private void showPageData() {
        // Same test as in onCreate; in the spid case this is reached only from the fetch callback,
        // after dataBeanFromId was set.
        if (getIntent().hasExtra("spid")) {
            tv_name.setText(dataBeanFromId.planName);
            // Empty optional fields are shown as "无".
            tv_train_date.setText(AppUtils.isEmpty(dataBeanFromId.planCycleName) ? "无" : dataBeanFromId.planCycleName);
            tv_train_type.setText(AppUtils.isEmpty(dataBeanFromId.planTypeName) ? "无" : dataBeanFromId.planTypeName);
            tv_teacher_name.setText(AppUtils.isEmpty(dataBeanFromId.trainingInstructor) ? "无" : dataBeanFromId.trainingInstructor);
            tv_train_people.setText(AppUtils.isEmpty(dataBeanFromId.trainingTarget) ? "无" : dataBeanFromId.trainingTarget);
            tv_train_ways.setText(!AppUtils.isEmpty(dataBeanFromId.assessmentMethod) ? dataBeanFromId.assessmentMethod : "无");
            detailsId = dataBeanFromId.id;
            // Requester is rendered as name followed by the mobile number in parentheses.
            tv_requester.setText(dataBeanFromId.creatorName + "（" + dataBeanFromId.creatorMobile + ")");
            // Splitting at a space keeps only the text before the first space of the time string.
            tv_request_time.setText(dataBeanFromId.createTime.split(" ")[0]);
        } else if (getIntent().hasExtra("splistbean")) {
            // If neither extra is present nothing is shown and no fetch starts.
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            tv_name.setText(spStateAdapterListBean.data.planName);
            tv_train_date.setText(AppUtils.isEmpty(spStateAdapterListBean.data.planCycleName) ? "无" : spStateAdapterListBean.data.planCycleName);
            tv_train_type.setText(AppUtils.isEmpty(spStateAdapterListBean.data.planTypeName) ? "无" : spStateAdapterListBean.data.planTypeName);
            tv_teacher_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.trainingInstructor) ? "无" : spStateAdapterListBean.data.trainingInstructor);
            tv_train_people.setText(AppUtils.isEmpty(spStateAdapterListBean.data.trainingTarget) ? "无" : spStateAdapterListBean.data.trainingTarget);
            tv_train_ways.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.assessmentMethod) ? spStateAdapterListBean.data.assessmentMethod : "无");
            detailsId = spStateAdapterListBean.data.id;
            tv_requester.setText(spStateAdapterListBean.data.creatorName + "（" + spStateAdapterListBean.data.creatorMobile + ")");
            tv_request_time.setText(spStateAdapterListBean.requestTime.split(" ")[0]);

            // false keeps the list-row fields from being overwritten; the fetch only adds the
            // flow, the taskId and the buttons.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }
    }

    /**
     * 通过taskid进行审批放行
     */
    private void spAggree(String taskid) {
        // Approves the pending task; the JSON body is built by SpAggreeApi.getApiJson from the
        // task id alone.
        SpAggreeApi spAggreeApi = new SpAggreeApi();
        PHttp.post(SpTrainActivity.this)
                .server("")
                .api(spAggreeApi)
                .json(SpAggreeApi.getApiJson(taskid))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        // Success needs a non-null result with code "0"; otherwise the server
                        // message is shown, or "网络错误" when there is none, while onFail shows
                        // "服务器异常".
                        if (result != null && result.code.equals("0")) {
                            // The event lets subscribers know an approval was handled; the reject
                            // path posts the same event.
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpTrainActivity.this, "您已通过审批");
                            finish();
                        } else {
                            ToastUtil.show(SpTrainActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpTrainActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 驳回审批
     */
    private void spRefouse(String taskid, String reason) {
        // Rejects the pending task with the reason typed into SpRefousePop, using the same success
        // and error handling as spAggree.
        SpRefouseApi spRefouseApi = new SpRefouseApi();
        PHttp.post(SpTrainActivity.this)
                .server("")
                .api(spRefouseApi)
                .json(SpRefouseApi.getApiJson(taskid, reason))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpTrainActivity.this, "您已驳回审批");
                            finish();
                        } else {
                            ToastUtil.show(SpTrainActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpTrainActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Loads the approval record by instance id and does nothing for an empty id. isUpAllData
     * decides whether the record's fields also refill the page or only the flow and buttons are
     * refreshed.
     */
    private void getApiPageData(boolean isUpAllData, String instanceid) {
        if (AppUtils.isEmpty(instanceid)) {
            return;
        }
        PHttp.get(SpTrainActivity.this)
                .server("")
                .api(new GetNotifySpDetailsApi(instanceid, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                // Kept in the field as well as passed on, so the task id outlives
                                // this callback.
                                taskId = result.data.waitTaskId;//获取taskid
                                if (isUpAllData) {
                                    dataBeanFromId = result.data.data;
                                    showPageData();
                                }
                                // The flow is drawn whenever data is present, whether or not the
                                // user may act.
                                SpDetailsViewUtils.showSpLayout(result.data, ll_sp_layout, sp_layout);
                                // The buttons are wired only when canApproval is true; otherwise
                                // ll_deal_layout keeps its visibility from the layout.
                                if (result.data.canApproval) {//处理审批
                                    dealSp(taskId);
                                }
                            }
                        } else {
                            ToastUtil.show(SpTrainActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpTrainActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 处理审批
     */
    private void dealSp(String taskid) {
        // Shows the action bar and binds both buttons to this task id; an empty id leaves them
        // hidden and unbound.
        if (AppUtils.isEmpty(taskid)) {
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                //确认驳回
                spRefousePop.setClickCallback(reason -> spRefouse(taskid, reason));
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });

        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskid);
            }
        });
    }
}
