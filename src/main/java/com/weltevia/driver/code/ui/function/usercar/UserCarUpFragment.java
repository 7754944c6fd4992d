/*
 * Shows a vehicle-use request form: it loads the signed-in driver's profile, lets the user fill in
 * a work code, start and end times, origin, destination and purpose, then checks the input and
 * posts it as JSON. getDriverInfo fills the driver, enterprise and organization fields,
 * submitUserCarData reads them, and clearData resets them after a successful post and loads the
 * profile again. Times come from a wheel picker built anew on each tap, and its select callback
 * decides whether the chosen value is accepted. getSpData fetches approval and copy-recipient
 * lists and passes them to showSpLayout, which draws them into sp_layout. The host activity is
 * cast to UserCarRequestActivity, so the fragment only works inside that activity.
 */
package com.weltevia.driver.code.ui.function.usercar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.UserCarUpApi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserCarUpFragment extends BaseFragment {

    private ImageView img_delect_end_address;
    private ImageView img_delect_start_address;

    /**
     * -1 means no enterprise is known; submitUserCarData sends null instead of "-1" in that case.
     */
    private int enterpeiseId = -1;//所在企业ID
    /**
     * Same -1 rule as the enterprise id; clearData sets both ids back to -1 before the profile is
     * loaded again.
     */
    private int organizationId = -1;//所在部门ID

    private String driverName = "";
    private String driverPhone = "";
    /**
     * Stays empty until getDriverInfo succeeds; the submit handler refuses to post while it is
     * empty.
     */
    private String driverId = "";


    /**
     * Shown as "无" in tv_department when it is empty.
     */
    private String organizationName = "";


    private NestedScrollView scrollview;
    private TextView tv_submit;
    private SpLcLayout sp_layout;
    private LinearLayout ll_sp_layout;
    private AppCompatEditText et_des;
    private TextView tv_des_num;
    private AppCompatEditText et_end_address;
    private AppCompatEditText et_start_address;
    private TextView tv_end_time;
    private LinearLayout ll_end_time;
    private TextView tv_start_time;
    private LinearLayout ll_start_time;
    private ImageView img_delect_work_code;
    private AppCompatEditText et_work_code;
    private TextView tv_department;
    private TextView tv_phone;
    private TextView tv_usercar_name;
    /**
     * Replaced on every time-field tap; the select listener and the finish and cancel buttons read
     * this field, so they act on the picker most recently built.
     */
    private TimePickerView pvCustomTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the metadata and token headers to the shared PConfig instance before this
        // fragment's requests run; in each HttpHeaderUtils call, true returns the header key and
        // false its value.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_car_up, container, false);
        tv_usercar_name = rootView.findViewById(R.id.tv_usercar_name);
        tv_phone = rootView.findViewById(R.id.tv_phone);
        tv_department = rootView.findViewById(R.id.tv_department);
        et_work_code = rootView.findViewById(R.id.et_work_code);
        img_delect_work_code = rootView.findViewById(R.id.img_delect_work_code);

        ll_start_time = rootView.findViewById(R.id.ll_start_time);
        tv_start_time = rootView.findViewById(R.id.tv_start_time);
        ll_end_time = rootView.findViewById(R.id.ll_end_time);
        tv_end_time = rootView.findViewById(R.id.tv_end_time);

        et_start_address = rootView.findViewById(R.id.et_start_address);
        img_delect_start_address = rootView.findViewById(R.id.img_delect_start_address);

        et_end_address = rootView.findViewById(R.id.et_end_address);
        img_delect_end_address = rootView.findViewById(R.id.img_delect_end_address);

        et_des = rootView.findViewById(R.id.et_des);
        tv_des_num = rootView.findViewById(R.id.tv_des_num);

        ll_sp_layout = rootView.findViewById(R.id.ll_sp_layout);
        sp_layout = rootView.findViewById(R.id.sp_layout);
        tv_submit = rootView.findViewById(R.id.tv_submit);

        scrollview = rootView.findViewById(R.id.scrollview);

        ((UserCarRequestActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit, DensityUtils.dip2px(getActivity(), 44));
        initClick();
        // The profile request is asynchronous; the name, phone and department views stay empty
        // until it returns.
        getDriverInfo();
        return rootView;
    }

    private void initClick() {
        // AppUtils caps the work code at 20 characters, and the watcher below shows a toast once
        // the length reaches exactly 20, so the user learns why typing stopped.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_work_code, 20);
        et_work_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_work_code.getText().toString();
                // The clear icon is visible only while the field has text.
                img_delect_work_code.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 20) {
                    ToastUtil.show(getActivity(), "工号最多输入20个字");
                }
            }
        });
        img_delect_work_code.setOnClickListener(v -> {
            // Setting empty text fires the watcher above, which hides the clear icon again.
            et_work_code.setText("");
        });


        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Keyboards are closed before the picker opens; the argument true means the picker
                // fills the start time and false the end time.
                hideAllEdit();
                initCustomTimePicker(true);
            }
        });

        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker(false);
            }
        });

        // Origin and destination follow the same pattern as the work code: a 20-character cap, a
        // toast at exactly 20, and a clear icon shown only while there is text.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_start_address, 20);

        et_start_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_start_address.getText().toString();
                img_delect_start_address.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 20) {
                    ToastUtil.show(getActivity(), "出发地最多输入20个字");
                }
            }
        });
        img_delect_start_address.setOnClickListener(v -> {
            et_start_address.setText("");
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_end_address, 20);
        et_end_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_end_address.getText().toString();
                img_delect_end_address.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 20) {
                    ToastUtil.show(getActivity(), "目的地最多输入20个字");
                }
            }
        });
        img_delect_end_address.setOnClickListener(v -> {
            et_end_address.setText("");
        });


        // Purpose text is capped at 100 characters; the counter shows the current length, for
        // example 37 characters gives "37/100".
        AppUtils.limitCharaterEdViewContent(getActivity(), et_des, 100);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_des.getText().toString();
                tv_des_num.setText(content.length() + "/100");
                if (content.length() == 100) {
                    ToastUtil.show(getActivity(), "车辆用途及要求最多输入100个字");
                }
            }
        });
        // The checks run in order and stop at the first failure: start time set, end time set,
        // start not earlier than now, then profile loaded. Only when every check passes is the
        // request posted.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择用车开始时间");
                    return;
                }
                if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择用车结束时间");
                    return;
                }
                // Both the chosen start and the current time are turned into longs by
                // getStringToLongDate, so they are compared as parsed values and not as strings;
                // the comparison is strict, so an equal value passes.
                if (TimePickUtils.getStringToLongDate(tv_start_time.getText().toString().trim()) < TimePickUtils.getStringToLongDate(TimePickUtils.getTimeToday_YmdHs())) {
                    ToastUtil.show(getActivity(), "用车开始时间不能早于当前时间");
                    return;
                }
                // If the profile request failed or has not returned yet, it is sent again and the
                // user is asked to retry, so no request is posted without a driver id.
                if (AppUtils.isEmpty(driverId)) {
                    ToastUtil.show(getActivity(), "未获取到用车人信息，请稍后重试");
                    getDriverInfo();
                    return;
                }
                submitUserCarData();
            }
        });
    }


    /**
     * Sends a GET to DriverInfoApi. When the code is "0" and data is present, it stores name,
     * phone and id and fills the three header views; the enterprise and organization ids are
     * updated only when those objects are present.
     */
    public void getDriverInfo() {
        PHttp.get(this).server("").api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        // Only code "0" counts as success; any other result shows the server's
                        // message, or "网络错误" when there is none.
                        if (result != null && result.code.equals("0")) {
                            UserLoginBean.DataDTO resultData = result.data;
                            if (resultData != null) {
                                driverName = resultData.name;
                                driverPhone = resultData.mobile;
                                driverId = String.valueOf(resultData.id);

                                if (resultData.enterprise != null) {
                                    enterpeiseId = resultData.enterprise.id;
                                }
                                if (resultData.organization != null) {
                                    organizationId = resultData.organization.id;
                                    organizationName = resultData.organization.name;
                                }
                                tv_usercar_name.setText(AppUtils.showNullContent(driverName));
                                tv_phone.setText(driverPhone);
                                // An empty organization name is shown as "无".
                                tv_department.setText(AppUtils.isEmpty(organizationName) ? "无" : organizationName);
                            }
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request only shows a toast; driverId keeps its value, so if it
                        // is still empty the submit check will ask for the profile again.
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    private void submitUserCarData() {
        // The wait dialog opens before the request and is closed in both callbacks.
        WaitDialog.show("上报中");
        // The values are passed by position, so their order must match the UserCarUpJsonBean
        // constructor. The -1 ids become null, and Gson leaves null fields out by default, so
        // unknown ids are omitted from the JSON rather than sent as -1.
        UserCarUpApi.UserCarUpJsonBean userCarUpJsonBean = new UserCarUpApi.UserCarUpJsonBean(
                enterpeiseId == -1 ? null : String.valueOf(enterpeiseId),
                organizationId == -1 ? null : String.valueOf(organizationId),
                driverId,
                et_work_code.getText().toString().trim(),
                tv_start_time.getText().toString().trim(),
                tv_end_time.getText().toString().trim(),
                et_start_address.getText().toString().trim(),
                et_end_address.getText().toString().trim(),
                et_des.getText().toString().trim()
        );

        PHttp.post(this).server("").api(new UserCarUpApi())
                .json(new Gson().toJson(userCarUpJsonBean))
                .request(new OnHttpListener<UserCarUpApi.UserCarUpBean>() {
                    @Override
                    public void onSucceed(UserCarUpApi.UserCarUpBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "上报成功");
                            // clearData empties the form and requests the profile again; after
                            // that the host activity is told to switch to its home index.
                            clearData();
                            ((UserCarRequestActivity) getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }


    /**
     * Sends a GET to GetNotifySpDetailsApi with the arguments "" and "3". On code "0" it either
     * hides the approval section or draws it; a non-zero code hides the section and shows a toast.
     */
    public void getSpData() {
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", "3"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                if (result.data.cc == null) {
                                    // A missing cc object is replaced with an empty CcBean, so the
                                    // checks below can read result.data.cc.ccList.
                                    result.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The section is hidden only when both the approval list and the
                                // copy list are empty; if either has entries, both lists are
                                // handed to showSpLayout.
                                if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                } else {
                                    //展示审批流程
                                    showSpLayout(result.data.approvalList, result.data.cc.ccList);
                                }
                                if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                }
                            } else {
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request leaves the visibility of ll_sp_layout as it was.
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }


    public static UserCarUpFragment newInstance() {
        return new UserCarUpFragment();
    }

    public void hideAllEdit() {
        // Each of the four edit fields is passed to hideKeyboard.
        AppUtils.hideKeyboard(et_work_code);
        AppUtils.hideKeyboard(et_start_address);
        AppUtils.hideKeyboard(et_end_address);
        AppUtils.hideKeyboard(et_des);
    }

    /**
     * 选择用车开始或结束时间（年月日时分）
     */
    private void initCustomTimePicker(boolean isSetStartTime) {
        // 选中事件回调
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            // Reads both current time texts and formats the picked date.
            // judgeIsOuterAfterTimeYMDHM receives which field is being set, both existing values,
            // the new value and the limit constant. If it returns true, the callback returns
            // early, leaving the field unchanged and the picker open.
            @Override
            public void onTimeSelect(Date date, View v) {
                String startTime = tv_start_time.getText().toString().trim();
                String endTime = tv_end_time.getText().toString().trim();
                String selectTime = AppUtils.getTimeSelectDay(date);
                if (AppUtils.judgeIsOuterAfterTimeYMDHM(getActivity(), isSetStartTime, startTime, endTime, selectTime, date, AppUtils.LIMIT_LEFT_AFTER_YEAR_ONE__CAR_USER)) {
                    return;
                }
                if (isSetStartTime) {
                    tv_start_time.setText(selectTime);
                } else {
                    tv_end_time.setText(selectTime);
                }
                // The picker is dismissed only after a value has been accepted and written to its
                // field.
                pvCustomTime.dismiss();
            }
        };

        // Each tap builds a new picker that starts at the current time and uses the custom layout
        // below.
        pvCustomTime = new TimePickerBuilder(getActivity(), listener)
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView view = v.findViewById(R.id.tv_zone);
                    if (view != null) {
                        // The tv_zone view is shown only when the system navigation bar height is
                        // greater than zero.
                        view.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }

                    TextView tv_finish = v.findViewById(R.id.tv_finish);
                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    // returnData passes the current wheel date to the select listener, which
                    // decides whether the picker closes; cancel closes it without changing
                    // anything.
                    tv_finish.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tv_cancel.setOnClickListener(view1 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true,true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();

        pvCustomTime.show();
    }

    private void clearData() {
        // Scrolls to the top, then resets the driver fields, the -1 ids and every input. Clearing
        // the edits fires their watchers, so the clear icons hide and the counter reads "0/100".
        scrollview.scrollTo(0, 0);
        driverName = "";
        driverPhone = "";
        driverId = "";
        tv_usercar_name.setText("");
        tv_phone.setText("");
        enterpeiseId = -1;
        organizationId = -1;
        organizationName = "";
        tv_department.setText("");
        et_work_code.setText("");
        tv_start_time.setText("");
        tv_end_time.setText("");
        et_start_address.setText("");
        et_end_address.setText("");
        et_des.setText("");
        // Requests the profile again, because the reset emptied driverId and the header views.
        getDriverInfo();
    }

    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        // Makes the section visible and removes any earlier rows, so calling this again redraws
        // the lists instead of appending to them.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                boolean isManager = false;
                // A node counts as a vehicle-manager node if any of its task details has
                // isVehicleManager set; the loop stops at the first one found. The flag chooses
                // which title row is added.
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    if (approvalList.get(i).taskDetails.get(j).isVehicleManager) {
                        isManager = true;
                        break;
                    }
                }
                if (isManager) {
                    sp_layout.addSpManagerPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                } else {
                    sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                }
                // Each task detail adds one person row. For example, nodes with 3 and 1 details
                // plus 2 copy recipients give 2 titles, 4 person rows, 1 copy title and 2 copy
                // rows.
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    // The flag before last is true only for rows in the final approval node; the
                    // last flag tells the row whether any copy rows will follow.
                    sp_layout.addSpPeople(j, "-1", approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        if (!AppUtils.isCsListEmpty(ccList)) {
            // The copy title and its rows are added only when ccList is not empty, after all
            // approval rows.
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(false, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }
    }

}
