/*
 * Shows one vehicle-use request and its approval flow, and lets the user edit and resubmit it when
 * the approval was rejected. onCreate picks one of three sources by intent extra. With "spid", the
 * details are fetched first and then rendered. With "allsubmit" or "bean", a serialized row is
 * rendered first and its processInstanceId is then fetched. Each fetch stores idCopy and recoderId
 * and draws the approval layout. It then either unlocks the inputs with a resubmit button
 * (showSpRefouseLayout) or swaps them for read-only labels (showInputLimit). Resubmitting posts
 * the edited fields as JSON, broadcasts an SpEventBean and closes the page.
 */
package com.weltevia.driver.code.ui.function.usercar;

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
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserCarListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;
import com.weltevia.driver.httputils.request.UserCarUpApi;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class UserCarDetailsActivity extends AppCompatActivity {

    /**
     * The tv_* labels show read-only values; tv_start_time and tv_end_time also hold the chosen
     * times that validation and the submit body read back.
     */
    private TextView tv_usercar_name, tv_department, tv_start_time, tv_end_time, tv_phone, tv_work_code,
            tv_start_address, tv_end_address,
            tv_des_num, tv_requeste_time,tv_re_submit;
    /**
     * The three EditTexts and et_des start disabled in onCreate; only showSpRefouseLayout enables
     * them.
     */
    private AppCompatEditText et_des;
    private EditText et_work_code, et_start_address, et_end_address;
    /**
     * tv_start_time_edit and tv_end_time_edit are made visible only in edit mode, next to the
     * clickable time rows.
     */
    private ImageView img_delect_work_code, img_delect_start_address,
            img_delect_end_address, tv_start_time_edit, tv_end_time_edit;
    private LinearLayout ll_start_time, ll_end_time, ll_request_date,ll_sp_layout;
    /**
     * Rebuilt on every initCustomTimePicker call; the selection listener and the finish/cancel
     * buttons act on whichever instance is current.
     */
    private TimePickerView pvCustomTime;
    /**
     * Exactly one of these three beans is filled, depending on which intent extra chose the page's
     * source in showPageData.
     */
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;
    /**
     * Start empty and are overwritten in showPageData from the chosen bean, so they may become
     * null; submitUserCarData sends enterpriseId and organizationId as null when empty, but sends
     * userId as is.
     */
    private String userId = "", enterpriseId = "", organizationId = "";
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId;
    private UserCarListBean.DataBean.RowsBean addCarListBean;

    /**
     * Set from the approval response; when it is non-empty the page stays read-only and no
     * resubmit button is shown.
     */
    private String idCopy;

    /**
     * Record id from the approval response; it is passed both to the UserCarUpApi constructor and
     * inside the JSON body, so submit must not run before the fetch has succeeded.
     */
    private  String recoderId;

    private SpLcLayout sp_layout;

    /**
     * One shared MATCH_PARENT/WRAP_CONTENT params object, applied to et_des in the read-only
     * branches so the description is not held to the fixed 105dp height used in edit mode.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_details);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), 11));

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
        ll_request_date = findViewById(R.id.ll_request_date);
        tv_requeste_time = findViewById(R.id.tv_requeste_time);

        et_work_code = findViewById(R.id.et_work_code);
        // Disabling here keeps the inputs read-only until a fetched status proves the request may
        // be edited.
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

        // The "spid" path passes showAllData true, so the response fills dataBeanFromId before
        // showPageData reads it; the other paths render from extras and fetch later with false.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true,getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    /**
     * 根据审批流程id获取审批详情，驳回且未抄送时开放编辑
     */
    private void getApiPageData(boolean showAllData,String processInstanceId) {
        // Without an id no request is made: empty fields become "无" and the inputs are replaced by
        // labels, leaving the page read-only.
        if (AppUtils.isEmpty(processInstanceId)) {
            showNullText(true,true);
            showInputLimit();
            return;
        }
        PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi(processInstanceId,null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        // Code "0" is treated as success; any other code, or a null result, falls
                        // through to the toast below.
                        if (result != null && result.code.equals("0")) {
                            if (result.data!=null) {
                                // Captured before any branching because showSpRefouseLayout reads
                                // idCopy and submitUserCarData sends recoderId.
                                idCopy=result.data.data.idCopy;
                                recoderId=result.data.data.id;
                                // dataBeanFromId must be assigned before showPageData, because its
                                // "spid" branch dereferences it directly.
                                if (showAllData) {
                                    dataBeanFromId = result.data;
                                    showPageData();
                                }
                                // The approval layout is drawn in every mode, whether or not
                                // editing is unlocked.
                                SpDetailsViewUtils.showSpLayout(result.data,ll_sp_layout,sp_layout);

                                // All three branches test the same condition and take the same
                                // actions. Editing unlocks only when bizStatusDesc is non-empty,
                                // contains "驳回", and idCopy is empty; every other status gets the
                                // read-only treatment.
                                if (getIntent().hasExtra("spid")) {

                                    if (!AppUtils.isEmpty(result.data.data.bizStatusDesc)&&result.data.data.bizStatusDesc.contains("驳回")&&AppUtils.isEmpty(idCopy)) {
                                        // Passing false keeps empty inputs blank instead of
                                        // filling them with "无", so the user is not left editing
                                        // placeholder text.
                                        showNullText(true,false);
                                        // Rewrites the description with its trimmed content; empty
                                        // stays empty.
                                        et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim())?"":et_des.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        // Restores wrap-content height for the read-only
                                        // description before the labels are filled and swapped in.
                                        et_des.setLayoutParams(lp);
                                        showNullText(true,true);
                                        showInputLimit();
                                    }
                                } else if (getIntent().hasExtra("allsubmit")){
                                    if (!AppUtils.isEmpty(result.data.data.bizStatusDesc)&&result.data.data.bizStatusDesc.contains("驳回")&&AppUtils.isEmpty(idCopy)) {
                                        showNullText(true,false);
                                        et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim())?"":et_des.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        et_des.setLayoutParams(lp);
                                        showNullText(true,true);
                                        showInputLimit();
                                    }
                                } else {
                                    if (!AppUtils.isEmpty(result.data.data.bizStatusDesc)&&result.data.data.bizStatusDesc.contains("驳回")&&AppUtils.isEmpty(idCopy)) {
                                        showNullText(true,false);
                                        et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim())?"":et_des.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        et_des.setLayoutParams(lp);
                                        showNullText(true,true);
                                        showInputLimit();
                                    }
                                }
                            }
                        } else {
                            // Shows the server's message when present, otherwise a generic
                            // network-error text.
                            ToastUtil.show(UserCarDetailsActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a toast is shown; fields already rendered from extras stay on
                        // screen and the mode is never decided, so the inputs remain disabled.
                        ToastUtil.show(UserCarDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 提交用车重新上报审批
     */
    private void submitUserCarData() {
        // The wait dialog is dismissed in both callbacks, on success and on failure.
        WaitDialog.show("上报中");
        // The body is built from the current on-screen values, all trimmed. Empty enterprise and
        // organization ids become null, which Gson's default settings leave out of the JSON.
        UserCarUpApi.UserCarUpJsonBean  userCarUpJsonBean=new UserCarUpApi.UserCarUpJsonBean(
                AppUtils.isEmpty(enterpriseId)?null:enterpriseId,
                      AppUtils.isEmpty(organizationId)?null:organizationId,
                      userId,
                      et_work_code.getText().toString().trim(),
                      tv_start_time.getText().toString().trim(),
                       tv_end_time.getText().toString().trim(),
                      et_start_address.getText().toString().trim(),
                      et_end_address.getText().toString().trim(),
                      et_des.getText().toString().trim(),
                        recoderId);

        PHttp.post(this).server("")
                .api(new UserCarUpApi(recoderId))
                .json(new Gson().toJson(userCarUpJsonBean))
                .request(new OnHttpListener<UserCarUpApi.UserCarUpBean>() {
                    @Override
                    public void onSucceed(UserCarUpApi.UserCarUpBean result) {
                        WaitDialog.dismiss();
                        // On success, subscribers receive SpEventBean(true), for example so they
                        // can reload their lists, before this page closes; on an error code the
                        // page stays open for another try.
                        if (result != null && result.code.equals("0")) {

                            EventBus.getDefault().post(new SpEventBean(true));

                            ToastUtil.show(UserCarDetailsActivity.this, "上报成功");
                            finish();
                        } else {
                            ToastUtil.show(UserCarDetailsActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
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
     * 显示页面数据和求参数据
     */
    private void showPageData() {
        // The branch order matches onCreate and getApiPageData: "spid" wins over "allsubmit", and
        // the "bean" extra is the fallback.
        if (getIntent().hasExtra("spid")) {
            tv_usercar_name.setText(AppUtils.isEmpty(dataBeanFromId.data.userName) ? "" : dataBeanFromId.data.userName);
            tv_phone.setText(AppUtils.isEmpty(dataBeanFromId.data.mobile) ? "" : AppUtils.dealMobileHide(dataBeanFromId.data.mobile));
            tv_department.setText(AppUtils.isEmpty(dataBeanFromId.data.organizationName) ? "" : dataBeanFromId.data.organizationName);
            et_work_code.setText(AppUtils.isEmpty(dataBeanFromId.data.empNo) ? "" : dataBeanFromId.data.empNo);
            // Values longer than 17 characters are cut to their first 16. For example, "yyyy-MM-dd
            // HH:mm:ss" (19 characters) becomes "yyyy-MM-dd HH:mm", while a 17-character value is
            // kept whole.
            tv_start_time.setText(dataBeanFromId.data.beginDate.length() > 17 ? dataBeanFromId.data.beginDate.substring(0, 16) : dataBeanFromId.data.beginDate);
            tv_end_time.setText(dataBeanFromId.data.endDate.length() > 17 ? dataBeanFromId.data.endDate.substring(0, 16) : dataBeanFromId.data.endDate);
            et_start_address.setText(AppUtils.isEmpty(dataBeanFromId.data.startAddress) ? "" : dataBeanFromId.data.startAddress);
            et_end_address.setText(AppUtils.isEmpty(dataBeanFromId.data.endAddress) ? "" : dataBeanFromId.data.endAddress);
            et_des.setText(!AppUtils.isEmpty(dataBeanFromId.data.remark) ? dataBeanFromId.data.remark: "");
            // Keeps the text before the first space, which is the date part of a date-time; a
            // value with no space is shown whole.
            tv_requeste_time.setText(dataBeanFromId.data.createTime.split(" ")[0]);
            // These ids are kept for submitUserCarData, which sends them back with the edited
            // request.
            userId = dataBeanFromId.data.userId;
            enterpriseId = dataBeanFromId.data.enterpriseId;
            organizationId = dataBeanFromId.data.organizationId;
        } else if (getIntent().hasExtra("allsubmit")) {
            // The serialized list row supplies the display values. The fetch below uses
            // showAllData false, so the server response only decides the mode and never overwrites
            // these fields.
            spSubmitListBean = (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            tv_usercar_name.setText(AppUtils.isEmpty(spSubmitListBean.data.userName) ? "" : spSubmitListBean.data.userName);
            tv_phone.setText(AppUtils.isEmpty(spSubmitListBean.data.mobile) ? "" : AppUtils.dealMobileHide(spSubmitListBean.data.mobile));
            tv_department.setText(AppUtils.isEmpty(spSubmitListBean.data.organizationName) ? "" : spSubmitListBean.data.organizationName);
            et_work_code.setText(AppUtils.isEmpty(spSubmitListBean.data.empNo) ? "" : spSubmitListBean.data.empNo);
            tv_start_time.setText(spSubmitListBean.data.beginDate.length() > 17 ? spSubmitListBean.data.beginDate.substring(0, 16) : spSubmitListBean.data.beginDate);
            tv_end_time.setText(spSubmitListBean.data.endDate.length() > 17 ? spSubmitListBean.data.endDate.substring(0, 16) : spSubmitListBean.data.endDate);
            et_start_address.setText(AppUtils.isEmpty(spSubmitListBean.data.startAddress) ? "" : spSubmitListBean.data.startAddress);
            et_end_address.setText(AppUtils.isEmpty(spSubmitListBean.data.endAddress) ? "" : spSubmitListBean.data.endAddress);
            et_des.setText(!AppUtils.isEmpty(spSubmitListBean.data.remark) ? spSubmitListBean.data.remark: "");
            tv_requeste_time.setText(spSubmitListBean.data.createTime.split(" ")[0]);
            userId = spSubmitListBean.data.userId;
            enterpriseId = spSubmitListBean.data.enterpriseId;
            organizationId = spSubmitListBean.data.organizationId;
            // Runs the status fetch with this row's processInstanceId to decide between edit and
            // read-only mode.
            getApiPageData(false,spSubmitListBean.processInstanceId);

        } else {
            // Fallback source: a car-list row from the "bean" extra. Unlike the other two paths,
            // its times are shown without truncation.
            addCarListBean = (UserCarListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            tv_usercar_name.setText(AppUtils.isEmpty(addCarListBean.userName) ? "" : addCarListBean.userName);
            tv_phone.setText(AppUtils.isEmpty(addCarListBean.mobile) ? "" : AppUtils.dealMobileHide(addCarListBean.mobile));
            tv_department.setText(AppUtils.isEmpty(addCarListBean.organizationName) ? "" : addCarListBean.organizationName);
            et_work_code.setText(AppUtils.isEmpty(addCarListBean.empNo) ? "" : addCarListBean.empNo);
            tv_start_time.setText(AppUtils.isEmpty(addCarListBean.beginDate) ? "" : addCarListBean.beginDate);
            tv_end_time.setText(AppUtils.isEmpty(addCarListBean.endDate) ? "" : addCarListBean.endDate);
            et_start_address.setText(AppUtils.isEmpty(addCarListBean.startAddress) ? "" : addCarListBean.startAddress);
            et_end_address.setText(AppUtils.isEmpty(addCarListBean.endAddress) ? "" : addCarListBean.endAddress);
            et_des.setText(!AppUtils.isEmpty(addCarListBean.remark) ? addCarListBean.remark : "");
            tv_requeste_time.setText(addCarListBean.createTime.split(" ")[0]);
            userId = addCarListBean.userId;
            enterpriseId = addCarListBean.enterpriseId;
            organizationId = addCarListBean.organizationId;
            // Same as the list path: the fetch only sets idCopy/recoderId, draws the approval
            // layout and picks the mode.
            getApiPageData(false,addCarListBean.processInstanceId);
        }

    }

    /**
     * 审批有驳回字段-布局删改
     */
    private void showSpRefouseLayout() {
        // The request-date row is hidden while the request is being edited.
        ll_request_date.setVisibility(View.GONE);

        et_work_code.setEnabled(true);
        et_work_code.clearFocus();
        // Capped at 20 characters; the watcher below toasts exactly when the length reaches that
        // cap.
        AppUtils.limitCharaterEdViewContent(this, et_work_code, 20);
        et_work_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_work_code.getText().toString();
                // The clear icon follows the current text: shown when it has characters, hidden
                // when empty.
                img_delect_work_code.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                if (text.length() == 20) {
                    ToastUtil.show(UserCarDetailsActivity.this, "工号最多输入20个字");
                }
            }
        });
        // The watcher only reacts to later edits, so the clear icon's starting state is set here
        // from the prefilled text.
        img_delect_work_code.setVisibility(AppUtils.isEmpty(et_work_code.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        img_delect_work_code.setOnClickListener(v -> {
            et_work_code.setText("");
        });

        tv_start_time_edit.setVisibility(View.VISIBLE);
        // Keyboards are hidden before the picker opens so it is not covered; true tells the picker
        // to fill the start time.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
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

        et_start_address.setEnabled(true);
        et_start_address.clearFocus();
        // Same 20-character cap and cap toast as the work number, here for the departure place.
        AppUtils.limitCharaterEdViewContent(this, et_start_address, 20);
        et_start_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_start_address.getText().toString();
                img_delect_start_address.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                if (text.length() == 20) {
                    ToastUtil.show(UserCarDetailsActivity.this, "出发地最多输入20个字");
                }
            }
        });
        img_delect_start_address.setVisibility(AppUtils.isEmpty(et_start_address.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        img_delect_start_address.setOnClickListener(v -> {
            et_start_address.setText("");
        });

        et_end_address.setEnabled(true);
        et_end_address.clearFocus();
        // Same pattern for the destination: enable, cap at 20, toast at the cap, and show the
        // clear icon only when there is text.
        AppUtils.limitCharaterEdViewContent(this, et_end_address, 20);
        et_end_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_end_address.getText().toString();
                img_delect_end_address.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                if (text.length() == 20) {
                    ToastUtil.show(UserCarDetailsActivity.this, "目的地最多输入20个字");
                }
            }
        });
        img_delect_end_address.setVisibility(AppUtils.isEmpty(et_end_address.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        img_delect_end_address.setOnClickListener(v -> {
            et_end_address.setText("");
        });

        et_des.setEnabled(true);
        et_des.clearFocus();
        tv_des_num.setVisibility(View.VISIBLE);
        // The starting count uses trimmed length (for example "ab " shows 2/100), while the
        // watcher counts untrimmed length on later edits.
        tv_des_num.setText(AppUtils.isEmpty(et_des.getText().toString().trim()) ? "0/100" : et_des.getText().toString().trim().length() + "/100");
        AppUtils.limitCharaterEdViewContent(this, et_des, 100);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_des.getText().toString();
                tv_des_num.setText(text.length() + "/100");
                if (text.length() == 100) {
                    ToastUtil.show(UserCarDetailsActivity.this, "车辆用途及要求最多输入100个字");
                }
            }
        });
        // In edit mode the description box gets a fixed 105dp height, converted to pixels; the
        // read-only branches reset it to wrap-content through lp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) et_des.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            params.height = DensityUtils.dip2px(this, 105);
            et_des.setLayoutParams(params);
        }

        // The resubmit button is shown only when idCopy is empty.
        if (!AppUtils.isEmpty(idCopy)) {
            tv_re_submit.setVisibility(View.GONE);
        } else {
            tv_re_submit.setVisibility(View.VISIBLE);
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Checks run in order and stop at the first failure: the start time must be
                    // set, then the end time, then the start must not be earlier than the current
                    // time. Both times are compared as longs converted by TimePickUtils.
                    if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                        ToastUtil.show(UserCarDetailsActivity.this, "请选择用车开始时间");
                        return;
                    } else if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        ToastUtil.show(UserCarDetailsActivity.this, "请选择用车结束时间");
                        return;
                    } else if (TimePickUtils.getStringToLongDate(tv_start_time.getText().toString().trim()) < TimePickUtils.getStringToLongDate(TimePickUtils.getTimeToday_YmdHs())) {
                        ToastUtil.show(UserCarDetailsActivity.this, "用车开始时间不能早于当前时间");
                        return;
                   }
                    // Runs only after all three checks have passed.
                    submitUserCarData();
                }
            });
        }
    }


    /**
     * 隐藏所有可编辑View
     */
    private void hideAllEdit() {
        // Hides the keyboard for each of the four inputs, whichever one has focus.
        AppUtils.hideKeyboard(et_work_code);
        AppUtils.hideKeyboard(et_start_address);
        AppUtils.hideKeyboard(et_end_address);
        AppUtils.hideKeyboard(et_des);
    }

    /**
     * 封装选择器方法
     */
    private void initCustomTimePicker(boolean isStart) {
        // A new picker is built on each open, and the current time is the initial selection.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String oldStartTime = tv_start_time.getText().toString().trim();
                String oldEndTime = tv_end_time.getText().toString().trim();
                String newTime = AppUtils.getTimeSelectDay(date);

                // When the helper returns true the selection is rejected and the picker stays
                // open. It is given both old times, the new one and a limit, so the start/end
                // order and the allowed range are enforced here rather than at submit.
                if (AppUtils.judgeIsOuterAfterTimeYMDHM(UserCarDetailsActivity.this, isStart, oldStartTime, oldEndTime, newTime, date, AppUtils.LIMIT_LEFT_AFTER_YEAR_ONE__CAR_USER)) {
                    return;
                }

                if (isStart) {
                    tv_start_time.setText(newTime);
                } else {
                    tv_end_time.setText(newTime);
                }
                // Dismissed only after a selection has been accepted and written to the chosen
                // label.
                pvCustomTime.dismiss();
            }
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            final TextView tvZone = v.findViewById(R.id.tv_zone);
            if (tvZone != null) {
                // The extra zone view is shown only when the system reports a navigation bar
                // height greater than 0.
                tvZone.setVisibility(AppUtils.getSysTemNaviHeight(UserCarDetailsActivity.this) > 0 ? View.VISIBLE : View.GONE);
            }
            final TextView tvFinish = v.findViewById(R.id.tv_finish);
            final TextView tvCancel = v.findViewById(R.id.tv_cancel);
            tvFinish.setOnClickListener(view -> {
                // returnData makes the picker deliver the current wheel values to onTimeSelect
                // above, which decides whether to dismiss.
                pvCustomTime.returnData();
            });
            tvCancel.setOnClickListener(view -> {
                pvCustomTime.dismiss();
            });
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0f).setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483")).isCenterLabel(false).setDividerColor(Color.parseColor("#00C483")).build();
        pvCustomTime.show();
    }

    /**
     * 用车数据空置项判断,是否显示”无“
     *
     * @param isWord
     */
    private void showNullText(boolean isWord, boolean isBackSubmitJudge) {
        // When isWord is true, empty fields become 无, except the editable inputs when
        // isBackSubmitJudge is false. Otherwise they are set to empty text.
        String text = "";
        if (isWord) {
            text = "无";
        }
        // editText is the filler for the three editable inputs. With isWord true and
        // isBackSubmitJudge false, labels get "无" but empty inputs stay "", so "无" never ends up
        // in a submitted field.
        String editText = isBackSubmitJudge ? text : "";
        tv_usercar_name.setText(AppUtils.isEmpty(tv_usercar_name.getText().toString().trim()) ? text : tv_usercar_name.getText().toString().trim());
        // Non-empty phone text is passed through dealMobileHide again before being set back.
        tv_phone.setText(AppUtils.isEmpty(tv_phone.getText().toString().trim()) ? text : AppUtils.dealMobileHide(tv_phone.getText().toString().trim()));
        tv_department.setText(AppUtils.isEmpty(tv_department.getText().toString().trim()) ? text : tv_department.getText().toString().trim());
        et_work_code.setText(AppUtils.isEmpty(et_work_code.getText().toString().trim()) ? editText : et_work_code.getText().toString().trim());
        tv_start_time.setText(AppUtils.isEmpty(tv_start_time.getText().toString().trim()) ? text : tv_start_time.getText().toString().trim());
        tv_end_time.setText(AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ? text : tv_end_time.getText().toString().trim());
        et_start_address.setText(AppUtils.isEmpty(et_start_address.getText().toString().trim()) ? editText : et_start_address.getText().toString().trim());
        et_end_address.setText(AppUtils.isEmpty(et_end_address.getText().toString().trim()) ? editText : et_end_address.getText().toString().trim());
        // The description is filled only when isBackSubmitJudge is true; in edit mode it is
        // handled by the caller.
        if (isBackSubmitJudge) {
            et_des.setText(!AppUtils.isEmpty(et_des.getText().toString().trim()) ? et_des.getText().toString().trim() : text);
        }
    }

    /**
     * Replaces the work-number, departure and destination inputs with labels holding their trimmed
     * text; et_des stays in place and remains disabled.
     */
    private void showInputLimit() {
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
