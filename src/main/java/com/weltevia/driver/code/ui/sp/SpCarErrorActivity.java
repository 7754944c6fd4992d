/*
 * Shows one approval request about wrong vehicle information and lets the current user approve or
 * reject it. The record arrives either as an id in the "spid" extra, which getApiPageData fetches
 * before showPageData fills the fields, or as a serialized to-do row in "splistbean", whose fields
 * are shown at once and whose processInstanceId then drives the same detail request. The detail
 * reply builds the approval and copy timeline through showSpLayout, and if a pending step belongs
 * to the logged-in user it calls dealSp to reveal the reject and approve buttons. A successful
 * approve or reject posts an SpEventBean on the default EventBus and closes the screen.
 */
package com.weltevia.driver.code.ui.sp;

import android.os.Bundle;
import android.util.Log;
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
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆信息错误 - 审批
 */
public class SpCarErrorActivity extends BaseActivity {
    /**
     * ll_deal_layout stays hidden until dealSp finds a task for the current user; ll_sp_layout is
     * looked up only inside showSpLayout.
     */
    private LinearLayout ll_sp_layout,ll_deal_layout;
    private SpLcLayout sp_layout;
    private TextView tv_aggree_no, tv_aggree_ok;
    /**
     * Overwritten for every pending step found while scanning the detail reply, so it ends holding
     * the last one in list order.
     */
    private String taskId="";
    private TextView tv_carnum, tv_car_team, tv_current_driver_name, tv_fix_car_team, tv_fix_driver_name;
    private EditText et_content;
    private LinearLayout.LayoutParams lp;
    /**
     * Null until getApiPageData succeeds with is_first true; showPageData reads it only on the
     * spid branch, after that assignment.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;//通知传来spid后由接口返回的数据
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;//待办传来的列表项
    public SpCarErrorActivity() {
        // Full width with wrap_content height; applied only to et_content on the notification
        // path.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_car_error);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("审批详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_car_team = findViewById(R.id.tv_car_team);
        tv_current_driver_name = findViewById(R.id.tv_current_driver_name);
        tv_fix_car_team = findViewById(R.id.tv_fix_car_team);
        tv_fix_driver_name = findViewById(R.id.tv_fix_driver_name);
        et_content = findViewById(R.id.et_content);
        // The reason box is display only here; rejection text is typed in the popup instead.
        et_content.setEnabled(false);
        // With an id, the fields wait for the network reply because dataBeanFromId is still null;
        // without one, the serialized row is read directly. If neither extra is present,
        // showPageData matches no branch and the fields stay blank.
        if (getIntent().hasExtra("spid"))
            getApiPageData(true, getIntent().getStringExtra("spid"));
        else showPageData();
    }

    private void showPageData() {
        // Checked again because this method runs both from onCreate and from the detail reply, and
        // only the spid case has fetched data to show.
        if (getIntent().hasExtra("spid")) {//通知
            tv_carnum.setText(dataBeanFromId.carNo);
            tv_car_team.setText(dataBeanFromId.sourceOrganizationName);
            // Name and mobile are shown together only when both are non-empty, e.g. name "A" and
            // mobile "123" give "A(123)"; if either is empty the field shows "无".
            tv_current_driver_name.setText(!AppUtils.isEmpty(dataBeanFromId.sourceDriverName) && !AppUtils.isEmpty(dataBeanFromId.sourceDriverMobile) ?
                    dataBeanFromId.sourceDriverName + "(" + dataBeanFromId.sourceDriverMobile + ")" : "无");
            tv_fix_car_team.setText(dataBeanFromId.targetOrganizationName);
            tv_fix_driver_name.setText(!AppUtils.isEmpty(dataBeanFromId.targetDriverName) && !AppUtils.isEmpty(dataBeanFromId.targetDriverMobile) ?
                    dataBeanFromId.targetDriverName + "(" + dataBeanFromId.targetDriverMobile + ")" : "无");
            et_content.setText(!AppUtils.isEmpty(dataBeanFromId.reason) ? dataBeanFromId.reason : "无");
            // Only the notification path applies the full-width parameters to the reason box.
            et_content.setLayoutParams(lp);
        } else if (getIntent().hasExtra("splistbean")) {
            //待办
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            // The to-do row keeps the record under its nested data field, with the same field
            // names as the fetched bean.
            tv_carnum.setText(spStateAdapterListBean.data.carNo);
            tv_car_team.setText(spStateAdapterListBean.data.sourceOrganizationName);
            tv_current_driver_name.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.sourceDriverName) && !AppUtils.isEmpty(spStateAdapterListBean.data.sourceDriverMobile) ?
                    spStateAdapterListBean.data.sourceDriverName + "(" + spStateAdapterListBean.data.sourceDriverMobile + ")" : "无");
            tv_fix_car_team.setText(spStateAdapterListBean.data.targetOrganizationName);
            tv_fix_driver_name.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.targetDriverName) && !AppUtils.isEmpty(spStateAdapterListBean.data.targetDriverMobile) ?
                    spStateAdapterListBean.data.targetDriverName + "(" + spStateAdapterListBean.data.targetDriverMobile + ")" : "无");
            et_content.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.reason) ? spStateAdapterListBean.data.reason : "无");
            // is_first false makes the reply skip overwriting these fields, so only the timeline
            // and the action buttons come from the request.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }
    }

    //通过审批
    private void spAggree(String taskId) {
        // Sends the task id as JSON; success needs a non-null bean with code "0".
        PHttp.post(this).server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                        // On success the SpEventBean(true) broadcast comes before finish so
                        // subscribers hear of the change even though this screen closes.
                        if (bean != null&&bean.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpCarErrorActivity.this, "您已通过审批");
                            finish();
                        } else {
                            // A failed reply shows the server's message when it has one, else the
                            // "网络错误" fallback.
                            ToastUtil.show(SpCarErrorActivity.this, bean != null&&!AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // onFail covers a request that produced no parsed reply, shown as "服务器异常".
                        ToastUtil.show(SpCarErrorActivity.this, "服务器异常");
                    }
                });
    }

    //驳回审批
    private void spRefouse(String taskId, String reason) {
        // Same flow as approval, but the JSON also carries the reason typed in the rejection
        // popup.
        PHttp.post(this).server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                        if (bean != null&&bean.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpCarErrorActivity.this, "您已驳回审批");
                            finish();
                        } else {
                            ToastUtil.show(SpCarErrorActivity.this, bean != null&&!AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarErrorActivity.this, "服务器异常");
                    }
                });
    }

    //获取审批详情，参数为空时不请求
    private void getApiPageData(boolean is_first, String spId) {
        // An empty id sends no request, so on the spid path the fields and timeline stay empty.
        if (AppUtils.isEmpty(spId)){
            return;
        }
        PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi(spId, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                        if (bean != null&&bean.code.equals("0")) {
                            if (bean.data != null) {
                                //筛选出待审的taskId
                                for (int i=0;bean.data.approvalList!=null&&i<bean.data.approvalList.size();i++){
                                    for (int j=0;j<bean.data.approvalList.get(i).taskDetails.size();j++){
                                        if(bean.data.approvalList.get(i).taskDetails.get(j).status!=null&&bean.data.approvalList.get(i).taskDetails.get(j).status.code==0){
                                            taskId=bean.data.approvalList.get(i).taskDetails.get(j).taskId;
                                        }
                                    }
                                }
                                // Only the notification path stores bean.data.data and renders the
                                // fields; the to-do path already filled them from its row.
                                if (is_first) {
                                    dataBeanFromId = bean.data.data;
                                    showPageData();
                                }
                                // An empty cc bean lets the next lines read ccList and status
                                // without null checks; the timeline is drawn when either the
                                // approval list or the copy list has entries.
                                if (bean.data.cc == null) {
                                    bean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                if (!AppUtils.isSpListEmpty(bean.data.approvalList) || !AppUtils.isCsListEmpty(bean.data.cc.ccList))
                                    showSpLayout(bean.data.approvalList, bean.data.cc.ccList, bean.data.cc.status);

                                // Second scan over the same steps, this time comparing each
                                // pending step with the logged-in user.
                                if (!AppUtils.isSpListEmpty(bean.data.approvalList)){
                                    for (int i=0;i<bean.data.approvalList.size();i++){
                                        for (int j=0;j<bean.data.approvalList.get(i).taskDetails.size();j++){
                                            if(bean.data.approvalList.get(i).taskDetails.get(j).status!=null&&bean.data.approvalList.get(i).taskDetails.get(j).status.code==0){
                                                // The stored user_id is read as a long and turned
                                                // into a string so it can be compared, trimmed, with
                                                // the step's userId.
                                                String selfUserId = String.valueOf(SpUtil.getInstance().getLone("user_id"));
                                                Log.e("cesihasda: ", "selfUserId="+selfUserId );
                                                Log.e("cesihasda: " , "接口id="+bean.data.approvalList.get(i).taskDetails.get(j).userId);
                                                //遍历所有人员列表，找到待审人员
                                                if(bean.data.approvalList.get(i).taskDetails.get(j).userId.trim().equals(selfUserId.trim())){
                                                    // Receives the id of the task matched here.
                                                    dealSp(bean.data.approvalList.get(i).taskDetails.get(j).taskId);//显示在待审人结点下，可以驳回和通过
                                                    // Once the current user is matched, the break
                                                    // skips the rest of that node.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtil.show(SpCarErrorActivity.this, bean != null&&!AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarErrorActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Appends one title per approval node followed by one row per person in it, then the copy
     * section. Each row gets the node's status code (or "-1" when the node has none), the person's
     * name, mobile, end time and reason, a flag that is true for every person of the final node
     * (for three nodes, those at index 2), and whether the copy list is empty.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean status) {
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        ll_sp_layout.setVisibility(View.VISIBLE);
        // sp_layout is looked up here rather than in onCreate, so this method is what gives it a
        // value.
        sp_layout = findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                if (approvalList.get(i).status == null) {//未进行审批的结点
                    sp_layout.addSpPeopleTitle("-1");
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople("-1", approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime,
                                approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                    }
                } else {
                    sp_layout.addSpPeopleTitle(approvalList.get(i).status.code);
                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                        sp_layout.addSpPeople(approvalList.get(i).status.code, approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime,
                                approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                    }
                }

            }
        }
        // The copy title and every copy row get the same flag: true only when the cc status is
        // present with code 3.
        if (!AppUtils.isCsListEmpty(ccList)) {
            sp_layout.addCopyPeopleTitle(status != null && status.code == 3);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(status != null && status.code == 3, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }
    }
    //当前用户为待审人时显示驳回和通过
    private void dealSp(String taskId) {
        // An empty task id leaves the reject and approve buttons hidden.
        if (AppUtils.isEmpty(taskId))
            return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        // Reject opens a popup; the text it returns is sent with the taskId captured by this call,
        // not with the field of the same name.
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop pop = new SpRefousePop();
                pop.setClickCallback(text -> spRefouse(taskId,text));
                pop.show(getSupportFragmentManager(), "showsp");
            }
        });
        // Approve needs no extra input and sends the captured taskId straight away.
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

}
