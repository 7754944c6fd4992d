/*
 * Shows one vehicle change request, read-only by default, and lets the user edit and resubmit it
 * when the server reports it as rejected. The data comes from one of three sources, chosen by
 * intent extra: a server fetch by "spid", a serialized "allsubmit" row, or a serialized "bean"
 * row. Every path ends in getApiPageData, which stores the record ids, draws the approval flow and
 * may call showSpRefouseLayout to turn on editing. Edits go into the team beans, the driver id
 * fields and the car number text. The resubmit button checks them and then posts them through
 * addCarErrorData.
 */
package com.weltevia.driver.code.ui.function.carerror;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.SelectTeamBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.SelectCarTeamPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.AddCarErrorApi;
import com.weltevia.driver.httputils.request.AddCarListApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarErrorDetailsActivity extends BaseActivity {

    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private TextView tv_carnum,tv_car_team,tv_current_driver_name,tv_fix_car_team,tv_fix_driver_name,tv_requester_name,tv_request_time;
    private TextView tv_re_submit;
    private LinearLayout ll_request_date;

    private LinearLayout ll_carnum,ll_current_car_team,ll_current_driver_name,ll_fix_car_team,ll_fix_driver_name;
    private ImageView tv_carnum_edit,tv_car_team_edit,tv_current_driver_name_edit,tv_fix_car_team_edit,tv_fix_driver_name_edit;

    private EditText et_content;
    private TextView tv_num,tv_reason_des;
    /**
     * Record id from the details response's data. addCarErrorData sends it both as the
     * AddCarErrorApi argument and inside the JSON body, so a resubmit before the details fetch
     * succeeds sends a null id.
     */
    private String recoderId;
    /**
     * Set from the details response. When non-empty, the rejected-request branches skip
     * showSpRefouseLayout, and showSpRefouseLayout itself hides the resubmit button.
     */
    private String idCopy;

    /**
     * Both driver ids start as "" rather than null, so the empty-driver check in the resubmit
     * listener treats "no driver chosen" as empty until a source overwrites them.
     */
    private String currentDriverId="";
    private String fixDriverId="";

    /**
     * Only one of these three sources is filled per screen, depending on which intent extra was
     * present.
     */
    private AddCarListApi.AddCarListBean.DataBean.RowsBean addCarListBean;
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;

    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId;
    /**
     * Reason text kept from the loaded data. showSpRefouseLayout reads it to refill the
     * now-editable box and to start the character counter, so it has to be set before that method
     * runs.
     */
    private String selfInputReason="";
    /**
     * Team choices for the current and the adjusted team. They stay null only until showPageData
     * builds them, and the resubmit listener refuses to send while either is null.
     */
    private SelectTeamBean currentTeamBean;
    private SelectTeamBean fixTeamBean;
    /**
     * Full-width, wrap-content params put back on the reason box when the request is not editable,
     * so read-only text of any length fits.
     */
    private LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_error_details);
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails",false),3));
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });


        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);

        tv_carnum = findViewById(R.id.tv_carnum);
        tv_car_team = findViewById(R.id.tv_car_team);
        tv_current_driver_name = findViewById(R.id.tv_current_driver_name);
        tv_fix_car_team = findViewById(R.id.tv_fix_car_team);
        tv_fix_driver_name = findViewById(R.id.tv_fix_driver_name);
        tv_requester_name = findViewById(R.id.tv_requester_name);
        tv_request_time = findViewById(R.id.tv_request_time);
        ll_request_date = findViewById(R.id.ll_request_date);

        et_content = findViewById(R.id.et_content);
        // The reason box starts disabled, and only showSpRefouseLayout enables it.
        et_content.setEnabled(false);

        // With "spid" the page waits for the server before filling any field. Otherwise
        // showPageData fills the fields from the serialized row right away and fetches the
        // approval flow afterwards.
        if (getIntent().hasExtra("spid")) {
            //需要根据spid拉取数据
            getApiPageData(true,getIntent().getStringExtra("spid"));
        }else{
            //不需要拉取数据
            showPageData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back press, an open driver picker is closed first, then an open team picker. Only
        // when neither is showing does the key reach the default handling, which finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The references are cleared after dismissing, so the next back press and
            // showSelectPop both see no open picker.
            if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
                schedualSelectPop.dismissPop();
                popSchedualSelect = null;
                schedualSelectPop = null;
                return true;
            }else if (selectCarTeamPop != null && popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
                selectCarTeamPop.dismissPop();
                popSelectCarTeam = null;
                selectCarTeamPop = null;
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sticky subscription, so a car number event posted before this activity subscribes is still
     * delivered once it does. It only replaces the car number text; no id is stored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
            // The keyboard is hidden 150 ms after the text is set, and only while the reason box
            // still exists.
            tv_carnum.postDelayed(() -> {
                if (et_content != null) AppUtils.hideKeyboard(et_content);
            },150);
        }
    }

    /**
     * Each picker object is kept together with the PopupWindow it returned. onKeyDown and
     * showSelectPop need both to tell whether a picker is on screen.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;

    private SelectCarTeamPop selectCarTeamPop;
    private PopupWindow popSelectCarTeam;

    /**
     * needRefresh true targets the current driver row and false the adjusted driver row. The flag
     * is passed through to showSelectPop together with DRIVER_NAME_TYPE.
     */
    public void driverDropdownData(boolean needRefresh) {
        PHttp.get(this)
                .api(new DriverDropApi("","1","10"))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean result) {
                        // A response counts as good only when it is non-null, its code is the
                        // string "0" and its list is non-null. Otherwise the server message is
                        // shown, or "网络错误" when there is none.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, result.data,needRefresh);
                        }else{
                            ToastUtil.show(CarErrorDetailsActivity.this, (result != null && !AppUtils.isEmpty(result.message)) ? result.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarErrorDetailsActivity.this,"服务器异常");
                    }
                });
    }


    /**
     * Fetches the request details and approval flow for a process id, and does nothing for an
     * empty id. With showAllData true, the response also becomes the page content. With false, the
     * fields are already filled from an intent row and only ids, the flow and the edit state come
     * from here.
     */
    private void getApiPageData(boolean showAllData,String spId) {
        if(AppUtils.isEmpty(spId)) return;
        PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi(spId,null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                // The ids are stored before showPageData and showSpRefouseLayout
                                // run, because the latter reads idCopy and a later resubmit sends
                                // recoderId.
                                idCopy = result.data.data.idCopy;
                                recoderId = result.data.data.id;
                                if (showAllData) {
                                    dataBeanFromId = result.data;
                                    showPageData();  //显示Content页面
                                }
                                // The approval flow is drawn from the same response in every mode.
                                SpDetailsViewUtils.showSpLayout(result.data,ll_sp_layout,sp_layout);
                                // All three branches apply one rule. A business status code of 4
                                // with an empty idCopy makes the page editable, and any other case
                                // just resets the reason box's layout.
                                if (getIntent().hasExtra("spid")) {
                                    if (result.data.data.bizStatus != null && result.data.data.bizStatus.code == 4 && AppUtils.isEmpty(idCopy)) {
                                        showSpRefouseLayout();
                                    }else{
                                        et_content.setLayoutParams(lp);
                                    }
                                }else{
                                    if (getIntent().hasExtra("allsubmit")) {
                                        if (result.data.data.bizStatus != null && result.data.data.bizStatus.code == 4 && AppUtils.isEmpty(idCopy)) {
                                            showSpRefouseLayout();
                                        }else{
                                            et_content.setLayoutParams(lp);
                                        }
                                    }else{
                                        if (result.data.data.bizStatus != null && result.data.data.bizStatus.code == 4 && AppUtils.isEmpty(idCopy)) {
                                            showSpRefouseLayout();
                                        }else{
                                            et_content.setLayoutParams(lp);
                                        }
                                    }
                                }
                            }
                        }else{
                            ToastUtil.show(CarErrorDetailsActivity.this, (result != null && !AppUtils.isEmpty(result.message)) ? result.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarErrorDetailsActivity.this,"服务器异常");
                    }
                });
    }


    /**
     * Posts the edited request. Callers must make sure both team beans are non-null, as the
     * resubmit listener does. The wait dialog is dismissed in both callbacks, so it never stays up
     * after a reply or a failure.
     */
    private void addCarErrorData() {
        WaitDialog.show("上报中");
        // The car number is read from the label, which may have been changed by the car picker
        // event. The reason is trimmed before sending.
        PHttp.post(this).server("")
                .api(new AddCarErrorApi(recoderId))
                .json(AddCarErrorApi.getApiJson(tv_carnum.getText().toString(),currentTeamBean.idSelect,currentDriverId,fixTeamBean.idSelect,fixDriverId,et_content.getText().toString().trim(),recoderId))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {

                            // A success is broadcast with an SpEventBean before this screen
                            // closes, so subscribers elsewhere can react to the resubmission.
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(CarErrorDetailsActivity.this, "上报成功");
                            finish();
                        }else{
                            ToastUtil.show(CarErrorDetailsActivity.this, (result != null && !AppUtils.isEmpty(result.message)) ? result.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(CarErrorDetailsActivity.this,"服务器异常");
                    }
                });
    }

    //页面数据传来的情况处理显示
    private void showPageData() {
        // Fills every field and the editable state from whichever source the intent names. In
        // "spid" mode, dataBeanFromId must already be set, which getApiPageData does just before
        // calling here.
        if (getIntent().hasExtra("spid")) {
            //根据spid拉取到的数据
            tv_carnum.setText(dataBeanFromId.data.carNo);
            tv_car_team.setText(dataBeanFromId.data.sourceOrganizationName);
            // Drivers are shown as "name(mobile)", so for name N and mobile M the label reads
            // "N(M)".
            tv_current_driver_name.setText(dataBeanFromId.data.sourceDriverName + "(" + dataBeanFromId.data.sourceDriverMobile + ")");
            tv_fix_car_team.setText(dataBeanFromId.data.targetOrganizationName);
            tv_fix_driver_name.setText(dataBeanFromId.data.targetDriverName + "(" + dataBeanFromId.data.targetDriverMobile + ")");
            et_content.setText(AppUtils.isEmpty(dataBeanFromId.data.reason) ? "无" : dataBeanFromId.data.reason);

            // An empty mobile overwrites the label set above with "无", even when a name exists.
            if (AppUtils.isEmpty(dataBeanFromId.data.sourceDriverMobile)) {
                tv_current_driver_name.setText("无");
            }

            if (AppUtils.isEmpty(dataBeanFromId.data.targetDriverMobile)) {
                tv_fix_driver_name.setText("无");
            }

            tv_requester_name.setText(dataBeanFromId.data.creatorName + "（" + dataBeanFromId.data.creatorMobile + ")");
            // Only the text before the first space is shown, so a value "X Y" shows "X". A value
            // without a space is shown whole.
            tv_request_time.setText(dataBeanFromId.data.createTime.split(" ")[0]);

            // The raw reason is kept here, not the "无" placeholder shown in the box, so an
            // editable page starts from the real text.
            selfInputReason = dataBeanFromId.data.reason;

            // Ids and team beans are copied from the source, so an unchanged resubmit sends the
            // same choices.
            currentDriverId = dataBeanFromId.data.sourceDriverId;
            currentTeamBean = new SelectTeamBean(dataBeanFromId.data.sourceOrganizationId,dataBeanFromId.data.sourceOrganizationName);

            fixDriverId = dataBeanFromId.data.targetDriverId;
            fixTeamBean = new SelectTeamBean(dataBeanFromId.data.targetOrganizationId,dataBeanFromId.data.targetOrganizationName);
        }else{
            if (getIntent().hasExtra("allsubmit")) {
                // Row passed from the submitted list. Here an empty name or an empty mobile both
                // give "无", while the other two sources only check the mobile.
                spSubmitListBean =  (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
                tv_carnum.setText(spSubmitListBean.data.carNo);
                tv_car_team.setText(spSubmitListBean.data.sourceOrganizationName);
                tv_current_driver_name.setText((AppUtils.isEmpty(spSubmitListBean.data.sourceDriverName) || AppUtils.isEmpty(spSubmitListBean.data.sourceDriverMobile)) ? "无" : spSubmitListBean.data.sourceDriverName + "(" + spSubmitListBean.data.sourceDriverMobile + ")");
                tv_fix_car_team.setText(spSubmitListBean.data.targetOrganizationName);
                tv_fix_driver_name.setText((AppUtils.isEmpty(spSubmitListBean.data.targetDriverName) || AppUtils.isEmpty(spSubmitListBean.data.targetDriverMobile)) ? "无" : spSubmitListBean.data.targetDriverName + "(" + spSubmitListBean.data.targetDriverMobile + ")");
                et_content.setText(AppUtils.isEmpty(spSubmitListBean.data.reason) ? "无" : spSubmitListBean.data.reason);

                if (AppUtils.isEmpty(spSubmitListBean.data.sourceDriverMobile)) {
                    tv_current_driver_name.setText("无");
                }

                if (AppUtils.isEmpty(spSubmitListBean.data.targetDriverMobile)) {
                    tv_fix_driver_name.setText("无");
                }

                tv_requester_name.setText(spSubmitListBean.data.creatorName + "（" + spSubmitListBean.data.creatorMobile + ")");
                // This source takes the creation time from the row itself, not from its nested
                // data.
                tv_request_time.setText(spSubmitListBean.createTime.split(" ")[0]);

                selfInputReason = spSubmitListBean.data.reason;

                currentDriverId = spSubmitListBean.data.sourceDriverId;
                currentTeamBean = new SelectTeamBean(spSubmitListBean.data.sourceOrganizationId,spSubmitListBean.data.sourceOrganizationName);

                fixDriverId = spSubmitListBean.data.targetDriverId;
                fixTeamBean = new SelectTeamBean(spSubmitListBean.data.targetOrganizationId,spSubmitListBean.data.targetOrganizationName);
                // Fields are already filled, so the process fetch runs with showAllData false. It
                // only brings the ids, the approval flow and possibly the edit mode.
                getApiPageData(false,spSubmitListBean.processInstanceId);
            }else{
                //传入的bean数据
                addCarListBean = (AddCarListApi.AddCarListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
                // Default source: the row passed under "bean". It is read without a null check, so
                // the intent is expected to carry it.
                tv_carnum.setText(addCarListBean.carNo);
                tv_car_team.setText(addCarListBean.sourceOrganizationName);
                tv_current_driver_name.setText(addCarListBean.sourceDriverName + "(" + addCarListBean.sourceDriverMobile + ")");
                tv_fix_car_team.setText(addCarListBean.targetOrganizationName);
                tv_fix_driver_name.setText(addCarListBean.targetDriverName + "(" + addCarListBean.targetDriverMobile + ")");
                et_content.setText(AppUtils.isEmpty(addCarListBean.reason) ? "无" : addCarListBean.reason);

                if (AppUtils.isEmpty(addCarListBean.sourceDriverMobile)) {
                    tv_current_driver_name.setText("无");
                }

                if (AppUtils.isEmpty(addCarListBean.targetDriverMobile)) {
                    tv_fix_driver_name.setText("无");
                }


                tv_requester_name.setText(addCarListBean.creatorName + "（" + addCarListBean.creatorMobile + ")");
                tv_request_time.setText(addCarListBean.createTime.split(" ")[0]);

                selfInputReason = addCarListBean.reason;

                currentDriverId = addCarListBean.sourceDriverId;
                currentTeamBean = new SelectTeamBean(addCarListBean.sourceOrganizationId,addCarListBean.sourceOrganizationName);

                fixDriverId = addCarListBean.targetDriverId;
                fixTeamBean = new SelectTeamBean(addCarListBean.targetOrganizationId,addCarListBean.targetOrganizationName);
                // As with the other row source, the process id from the row drives the follow-up
                // fetch.
                getApiPageData(false,addCarListBean.processInstanceId);
            }

        }
    }

    //重新提交
    private void showSpRefouseLayout() {
        // Turns the read-only page into an edit form. It hides the request date row, shows an edit
        // icon on each selectable row, wires each row to its picker, makes the reason box editable
        // with a 100-character counter, and shows the resubmit button when idCopy is empty.
        if (ll_request_date != null) {
            ll_request_date.setVisibility(View.GONE);
        }
        // Tapping the car number row opens the car picker with the current number. The chosen
        // number comes back through onMessageEvent, not through a result callback.
        ll_carnum = findViewById(R.id.ll_carnum);
        tv_carnum_edit = findViewById(R.id.tv_carnum_edit);
        tv_carnum_edit.setVisibility(View.VISIBLE);
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                Intent intent = new Intent();
                intent.setClass(CarErrorDetailsActivity.this, SelectCarNoActivity.class);
                intent.putExtra("needshowdefault",false);
                intent.putExtra("carNo",tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });

        ll_current_car_team = findViewById(R.id.ll_current_car_team);
        tv_car_team_edit = findViewById(R.id.tv_car_team_edit);
        tv_car_team_edit.setVisibility(View.VISIBLE);
        ll_current_car_team.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // true edits the current team; false, below, edits the adjusted team.
                selectTeamPop(true);
            }
        });

        ll_current_driver_name = findViewById(R.id.ll_current_driver_name);
        tv_current_driver_name_edit = findViewById(R.id.tv_current_driver_name_edit);
        tv_current_driver_name_edit.setVisibility(View.VISIBLE);
        ll_current_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                // true routes the chosen driver to the current driver row.
                driverDropdownData(true);
            }
        });

        ll_fix_car_team = findViewById(R.id.ll_fix_car_team);
        tv_fix_car_team_edit = findViewById(R.id.tv_fix_car_team_edit);
        tv_fix_car_team_edit.setVisibility(View.VISIBLE);
        ll_fix_car_team.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                selectTeamPop(false);
            }
        });

        ll_fix_driver_name = findViewById(R.id.ll_fix_driver_name);
        tv_fix_driver_name_edit = findViewById(R.id.tv_fix_driver_name_edit);
        tv_fix_driver_name_edit.setVisibility(View.VISIBLE);
        ll_fix_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                driverDropdownData(false);
            }
        });
        tv_num = findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        tv_reason_des = findViewById(R.id.tv_reason_des);
        tv_reason_des.setVisibility(View.VISIBLE);

        // The box is limited to 100 characters, which matches the counter and the toast below.
        AppUtils.limitCharaterEdViewContent(this,et_content, 100);
        et_content.setEnabled(true);
        et_content.clearFocus();
        et_content.setText(AppUtils.isEmpty(selfInputReason) ? "":selfInputReason);
        // The counter starts from the kept reason, so a 12-character reason shows "12/100", and an
        // empty one shows "0/100".
        tv_num.setText(AppUtils.isEmpty(selfInputReason) ? "0/100":(selfInputReason.length()+"/100"));
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String reason = et_content.getText().toString();
                tv_num.setText(reason.length()+"/100");
                // The toast fires only when the text is exactly 100 characters long, which is the
                // limit set above.
                if (reason.length() == 100){
                    ToastUtil.show(CarErrorDetailsActivity.this, "异动具体原因最多输入100个字");
                }
            }
        });
        // The editable box gets a fixed height of 105 dp, converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams.height = DensityUtils.dip2px(this,105);
            et_content.setLayoutParams(layoutParams);
        }
        tv_re_submit = findViewById(R.id.tv_re_submit);
        // With idCopy set, the fields stay editable but no resubmit button is shown, so the edits
        // cannot be sent.
        if (!AppUtils.isEmpty(idCopy)) {
            tv_re_submit.setVisibility(View.GONE);
            return;
        }
        tv_re_submit.setVisibility(View.VISIBLE);
        tv_re_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order and stop at the first failure: car number, current team,
                // adjusted team, then two rules that reject a change that changes nothing.
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())){
                    ToastUtil.show(CarErrorDetailsActivity.this, "请选择车牌号");
                    return;
                }

                if (currentTeamBean == null){
                    ToastUtil.show(CarErrorDetailsActivity.this, "请选择当前车队");
                    return;
                }

                if (fixTeamBean == null){
                    ToastUtil.show(CarErrorDetailsActivity.this, "请选择调整车队");
                    return;
                }

                //车队相同且两个司机都为空
                if (currentTeamBean.idSelect.equals(fixTeamBean.idSelect) && AppUtils.isEmpty(currentDriverId) && AppUtils.isEmpty(fixDriverId)){
                    // Reached when both team ids match and both driver ids are empty. For example,
                    // team "A" to team "A" with drivers "" and "" is no change.
                    ToastUtil.show(CarErrorDetailsActivity.this, "车队和司机填写信息相同，请修改");
                    return;
                }

                //车队相同且司机相同
                if (currentTeamBean.idSelect.equals(fixTeamBean.idSelect) && !(currentDriverId == null || fixDriverId == null) ){
                    // Reached only when the team ids match and neither driver id is null. Drivers
                    // "d1" and "d1" are rejected, but "d1" and "" pass, because an empty id counts
                    // as a different driver here.
                    if (currentDriverId.equals(fixDriverId)) {
                        ToastUtil.show(CarErrorDetailsActivity.this, "车队和司机填写信息相同，请修改");
                        return;
                    }
                }

                // All checks passed, so the current labels and ids are sent.
                addCarErrorData();
            }
        });
    }

    /**
     * A new team picker is built on each call. The callback replaces the whole bean for the chosen
     * side, so the id and the displayed name always change together.
     */
    private void selectTeamPop(boolean currentTeam) {
        selectCarTeamPop = new SelectCarTeamPop(this);
        popSelectCarTeam = selectCarTeamPop.showPop(new SelectCarTeamPop.ClickCallback() {
            @Override
            public void selectCarTeam(String selectName, String selectId) {
                if (currentTeam) {
                    currentTeamBean = new SelectTeamBean(selectId,selectName);
                    tv_car_team.setText(currentTeamBean.nameSelect);
                }else{
                    fixTeamBean = new SelectTeamBean(selectId,selectName);
                    tv_fix_car_team.setText(fixTeamBean.nameSelect);
                }
            }
        });
    }

    /**
     * Shows the driver picker with the fetched list. needRefresh decides which side the chosen
     * driver fills.
     */
    private void showSelectPop(int id, List<DriverDropBean.DataDTO> list,boolean needRefresh) {
        // A new picker is created only when none is currently showing, so a second tap while one
        // is open is ignored instead of stacking popups.
        if (schedualSelectPop == null || popSchedualSelect == null || !popSchedualSelect.isShowing()) {
            schedualSelectPop = new SchedualSelectPop(this);
            schedualSelectPop.saveDriverList(list);
            popSchedualSelect = schedualSelectPop.showPop(id,new SchedualSelectPop.ClickCallback() {
                @Override
                public void selectSchedualName(String selectName, String selectId, boolean isShow) {}
                @Override
                public void selectCompanyName(String selectName, String selectId, boolean isShow) {}
                @Override
                public void selectCarNum(String selectName, boolean isShow) {}
                @Override
                public void selectDriverName(String selectName, String selectMobile, String driverId, boolean isShow) {
                    // Only the driver id and label change here; the team for that side is left as
                    // it was.
                    if (needRefresh) {
                        currentDriverId = driverId;
                        tv_current_driver_name.setText(selectName + "(" + selectMobile + ")");
                    }else{
                        fixDriverId = driverId;
                        tv_fix_driver_name.setText(selectName + "(" + selectMobile + ")");
                    }
                }
            });
        }
    }

}
