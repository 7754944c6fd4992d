/*
 * Shows one car-use request for approval and lets the current user approve or reject it, then
 * possibly assign a vehicle. With a "spid" extra the page stays blank until a details request
 * succeeds and fills it. With a serialized "splistbean" row the fields are filled at once, and the
 * details request then supplies only the approval flow. The details response sets taskId, draws
 * the approval steps and sets needArrange when a pending vehicle-manager task belongs to the
 * logged-in user. It also reveals the approve and reject buttons when approval is allowed.
 * Approving with needArrange set opens the arrange-car popup, and its choice is sent by
 * arrangeCar.
 */
package com.weltevia.driver.code.ui.function.usercar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpCarUseActivity extends BaseActivity {

    private TextView tv_usercar_name, tv_phone, tv_department, et_work_code, tv_start_time, tv_end_time;
    private TextView et_start_address, et_end_address, tv_request_time;
    private AppCompatEditText et_des;
    private LinearLayout ll_sp_layout, ll_deal_layout;
    private SpLcLayout sp_layout;
    private TextView tv_aggree_no, tv_aggree_ok;


    /**
     * Set from waitTaskId in the details response, so it stays empty until that request succeeds;
     * dealSp returns early on an empty value.
     */
    private String taskId = "";//当前要处理的流程任务id
    /**
     * Record id of the request, set by showPageData from either source; arrangeCar passes it to
     * ArrangeCarApi, so it must be set before a vehicle is assigned.
     */
    private String detailsId="";
    /**
     * Only assigned on the "spid" path, inside getApiPageData's success callback, just before
     * showPageData reads it.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    private PopupWindow popArrangeCar;
    private ArrangeCarPop arrangeCarPop;

    /**
     * Becomes true only in getApiPageData and is never reset here; it decides whether a successful
     * approval closes the page or opens the arrange-car popup.
     */
    private boolean needArrange = false;
    /**
     * Full-width, wrap-height params that are applied to et_des on the "spid" path only, so the
     * remark box grows with its text.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_car_use);
        TextView tv_title = findViewById(R.id.tv_title);
        // The negated flag and the code 11 are passed to getPageTitle, which picks the title text.
        boolean spUnFinish = getIntent().getBooleanExtra("isSpDetails", false);
        tv_title.setText(FunctionTagBean.getPageTitle(!spUnFinish, 11));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        initIds();
        // Order matters: on the "spid" path showPageData must wait for dataBeanFromId, so the
        // fetch calls it. On the other path the fields come first and the fetch follows. With
        // neither extra, nothing is filled.
        if(getIntent().hasExtra("spid")){
            getApiPageData(true,getIntent().getStringExtra("spid"));
        }else {
            showPageData();
        }
    }

    private void initIds() {
        tv_usercar_name = findViewById(R.id.tv_usercar_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_department = findViewById(R.id.tv_department);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        et_work_code = findViewById(R.id.et_work_code);
        et_start_address = findViewById(R.id.et_start_address);
        et_end_address = findViewById(R.id.et_end_address);
        tv_request_time = findViewById(R.id.tv_request_time);
        et_des = findViewById(R.id.et_des);
        et_des.setEnabled(false);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
    }

    /**
     * As a sticky subscriber it also receives the last GetCarNoBeanEvent posted before
     * registration. The car number is passed on only while the arrange-car popup is showing;
     * otherwise the event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            if (arrangeCarPop != null && popArrangeCar != null && popArrangeCar.isShowing()) {
                arrangeCarPop.showCarNo(event.getCarNo());
            }
        }
    }

    /**
     * 返回键优先交给派车弹窗处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the arrange-car popup is showing, the return value of dismissPopJudge decides
        // whether the key is consumed, and super.onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (arrangeCarPop != null && popArrangeCar != null && popArrangeCar.isShowing()) {
                return arrangeCarPop.dismissPopJudge();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each empty text field shows "无". The "spid" branch reads dataBeanFromId, which is only
     * non-null once getApiPageData has stored it and called this method.
     */
    private void showPageData() {
        if (getIntent().hasExtra("spid")) {
            tv_usercar_name.setText(AppUtils.isEmpty(dataBeanFromId.userName)?"无":dataBeanFromId.userName);
            tv_phone.setText(AppUtils.isEmpty(dataBeanFromId.mobile)?"无":AppUtils.dealMobileHide(dataBeanFromId.mobile));
            tv_department.setText(AppUtils.isEmpty(dataBeanFromId.organizationName)?"无":dataBeanFromId.organizationName);
            et_work_code.setText(AppUtils.isEmpty(dataBeanFromId.empNo)?"无":dataBeanFromId.empNo);

            // Values longer than 17 characters keep their first 16. For example, a 19-character
            // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd HH:mm", dropping the seconds. Values
            // of 17 characters or fewer are shown unchanged.
            tv_start_time.setText(dataBeanFromId.beginDate.length() > 17 ? dataBeanFromId.beginDate.substring(0, 16) : dataBeanFromId.beginDate);
            tv_end_time.setText(dataBeanFromId.endDate.length() > 17 ? dataBeanFromId.endDate.substring(0, 16) : dataBeanFromId.endDate);
            et_start_address.setText(AppUtils.isEmpty(dataBeanFromId.startAddress)?"无":dataBeanFromId.startAddress);
            et_end_address.setText(AppUtils.isEmpty(dataBeanFromId.endAddress)?"无":dataBeanFromId.endAddress);
            et_des.setText(AppUtils.isEmpty(dataBeanFromId.remark) ? "无" : dataBeanFromId.remark);
            et_des.setLayoutParams(lp);
            detailsId = (dataBeanFromId.id);
            // Only the part before the first space is shown. A value with no space is shown whole.
            tv_request_time.setText(dataBeanFromId.createTime.split(" ")[0]);//只显示年月日
        } else if (getIntent().hasExtra("splistbean")) {
            // The row's data member holds the request fields. Its processInstanceId is used below
            // to fetch the approval flow.
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            tv_usercar_name.setText(AppUtils.isEmpty(spStateAdapterListBean.data.userName)?"无":spStateAdapterListBean.data.userName);
            tv_phone.setText(AppUtils.isEmpty(spStateAdapterListBean.data.mobile)?"无":AppUtils.dealMobileHide(spStateAdapterListBean.data.mobile));
            tv_department.setText(AppUtils.isEmpty(spStateAdapterListBean.data.organizationName)?"无":spStateAdapterListBean.data.organizationName);
            et_work_code.setText(AppUtils.isEmpty(spStateAdapterListBean.data.empNo)?"无":spStateAdapterListBean.data.empNo);

            tv_start_time.setText(spStateAdapterListBean.data.beginDate.length() > 17 ? spStateAdapterListBean.data.beginDate.substring(0, 16) : spStateAdapterListBean.data.beginDate);
            tv_end_time.setText(spStateAdapterListBean.data.endDate.length() > 17 ? spStateAdapterListBean.data.endDate.substring(0, 16) : spStateAdapterListBean.data.endDate);
            et_start_address.setText(AppUtils.isEmpty(spStateAdapterListBean.data.startAddress)?"无":spStateAdapterListBean.data.startAddress);
            et_end_address.setText(AppUtils.isEmpty(spStateAdapterListBean.data.endAddress)?"无":spStateAdapterListBean.data.endAddress);
            et_des.setText(AppUtils.isEmpty(spStateAdapterListBean.data.remark) ? "无" : spStateAdapterListBean.data.remark);
            detailsId=(spStateAdapterListBean.data.id);
            tv_request_time.setText(spStateAdapterListBean.requestTime.split(" ")[0]);//只显示年月日

            // False keeps the fields filled from the row. The fetch then only sets taskId, the
            // flow layout, needArrange and the buttons.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }
    }

    /**
     * Sends the pending task id. On code "0" it posts SpEventBean(true) so subscribers can
     * refresh, then opens the arrange-car popup if needArrange is set, otherwise closes the page.
     * Any other code shows the server message, or "网络错误" when there is none.
     */
    private void spAggree(String taskId) {
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpCarUseActivity.this, "您已通过审批");
                            if (needArrange) {
                                showArrangeCar();
                            } else {
                                finish();
                            }
                        } else {
                            ToastUtil.show(SpCarUseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarUseActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Sends the task id with the reason typed in SpRefousePop. Unlike approval, a successful
     * rejection always closes the page with no vehicle step.
     */
    private void spRefouse(String taskId, String reason) {
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, reason))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpCarUseActivity.this, "您已驳回审批");
                            finish();
                        } else {
                            ToastUtil.show(SpCarUseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarUseActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Returns without a request when processId is empty. isChangePageData is true only on the
     * "spid" path, where this response is the sole source of the page fields.
     */
    private void getApiPageData(boolean isChangePageData,String processId) {
        if (AppUtils.isEmpty(processId)) return;
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(processId, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                // Stored before showPageData and dealSp run, since the buttons
                                // capture the task id they are given.
                                taskId = result.data.waitTaskId;
                                if(isChangePageData){
                                    dataBeanFromId = result.data.data;
                                    showPageData();
                                }
                                SpDetailsViewUtils.showSpLayout(result.data, ll_sp_layout, sp_layout);
                                // Each approval group is scanned for its first vehicle-manager
                                // entry with status code 0. If that entry's userId matches the
                                // stored user id, needArrange is set. The break ends the group's
                                // scan whether or not it matched. For example, with pending
                                // managers A then B and the user being B, only A is compared and
                                // needArrange is left unchanged.
                                if(!AppUtils.isSpListEmpty(result.data.approvalList)){
                                    for(int i=0;i<result.data.approvalList.size();i++){
                                        for(int j=0;j<result.data.approvalList.get(i).taskDetails.size();j++){
                                            if(result.data.approvalList.get(i).taskDetails.get(j).isVehicleManager&&result.data.approvalList.get(i).taskDetails.get(j).status!=null&&
                                                    result.data.approvalList.get(i).taskDetails.get(j).status.code==0){
                                                // The user id is read as a number and turned into a
                                                // string, and both sides are trimmed so surrounding
                                                // spaces in userId do not break the match.
                                                String myUserId = String.valueOf(SpUtil.getInstance().getLone("user_id"));
                                                if(result.data.approvalList.get(i).taskDetails.get(j).userId.trim().equals(myUserId.trim())){
                                                    needArrange = true;
                                                }
                                                //每组只判断第一个符合条件的车管
                                                break;
                                            }
                                        }
                                    }
                                }
                                // dealSp is the only place in this class that makes ll_deal_layout
                                // visible, so without canApproval the buttons stay as the layout
                                // defines them.
                                if (result.data.canApproval) {
                                    dealSp(taskId);
                                }
                            }
                        } else {
                            ToastUtil.show(SpCarUseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpCarUseActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Sends a PUT for detailsId with the chosen car number and driver id. The page is finished in
     * every outcome, including failure, before the toast is shown.
     */
    private void arrangeCar(String carNo, String driverId) {
        PHttp.put(this)
                .server("")
                .api(new ArrangeCarApi(detailsId))
                .json(ArrangeCarApi.getApiJson(carNo, driverId))
                .request(new OnHttpListener<ArrangeCarApi.ArrangeCarBean>() {
                    @Override
                    public void onSucceed(ArrangeCarApi.ArrangeCarBean result) {
                        finish();
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(SpCarUseActivity.this, "提交成功");
                        } else {
                            ToastUtil.show(SpCarUseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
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
     * An empty taskId leaves the buttons untouched. Both listeners capture this taskId parameter
     * rather than reading the field later.
     */
    private void dealSp(String taskId) {
        if (AppUtils.isEmpty(taskId)) return;
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //驳回
                SpRefousePop spRefousePop = new SpRefousePop();
                // The reason text returned by the popup is passed to spRefouse unchanged.
                spRefousePop.setClickCallback(esc -> {
                    spRefouse(taskId, esc);
                });
                spRefousePop.show(getSupportFragmentManager(), "showsp");
            }
        });

        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //同意
                spAggree(taskId);
            }
        });
    }

    /**
     * A new popup is built on each call. Both references are kept so onKeyDown and onMessageEvent
     * can reach it while it shows. Confirming sends arrangeCar, which then closes the page.
     * Cancelling closes the page unless it is already finishing or destroyed.
     */
    private void showArrangeCar() {
        arrangeCarPop = new ArrangeCarPop(SpCarUseActivity.this);
        popArrangeCar = arrangeCarPop.showPop(new ArrangeCarPop.ClikcCallback() {
            @Override
            public void carInfo(String cardNo, String driverid) {
                arrangeCar(cardNo, driverid);
            }

            @Override
            public void cancel() {
                //关闭页面
                if (!isFinishing() && !isDestroyed()) finish();
            }
        });
    }
}
