/*
 * Fragment with a form for reporting a vehicle change: plate number, current and adjusted team,
 * current and adjusted driver, and a reason of up to 100 characters, posted through
 * AddCarErrorApi. onCreateView binds the views, wires the listeners and asks the driver-info
 * endpoint to prefill the plate. The plate comes back from SelectCarNoActivity as a sticky
 * GetCarNoBeanEvent. Team and driver choices come from popups whose callbacks fill
 * currentTeamBean, fixTeamBean, currentDriverId and fixDriverId, which the submit check and
 * addCarErrorData then read. After a successful post, clearData resets the form and reloads the
 * plate and the approval section, and the host activity's changeHome is called.
 */
package com.weltevia.driver.code.ui.function.carerror;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.SelectTeamBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.SelectCarTeamPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.AddCarErrorApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarErrorUpFragment extends BaseFragment {
    /**
     * Each popup window is stored with the helper that created it; onKeyDown needs both to find
     * and close an open popup, then clears both.
     */
    private PopupWindow popSelectCarTeam;
    private SelectCarTeamPop selectCarTeamPop;
    private PopupWindow popSchedualSelect;
    private SchedualSelectPop schedualSelectPop;
    private LinearLayout ll_current_car_team;
    private TextView tv_car_team;
    private LinearLayout ll_fix_car_team;
    private TextView tv_fix_car_team;
    private LinearLayout ll_current_driver_name;
    private TextView tv_current_driver_name;
    /**
     * Empty until a driver is picked in the current-driver popup; the submit check compares it
     * with fixDriverId, so two unpicked drivers count as equal.
     */
    private String currentDriverId = "";
    private LinearLayout ll_fix_driver_name;
    private TextView tv_fix_driver_name;
    private String fixDriverId = "";
    private TextView tv_submit;
    private NestedScrollView scrollview;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private TextView tv_carnum;
    private LinearLayout ll_carnum;
    private EditText et_content;
    private TextView tv_num;
    /**
     * Null until a team is picked in the team popup; submit refuses to continue while either is
     * null and reads idSelect from both.
     */
    private SelectTeamBean currentTeamBean, fixTeamBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_error_up, container, false);
        ll_carnum = view.findViewById(R.id.ll_carnum);
        tv_carnum = view.findViewById(R.id.tv_carnum);
        ll_current_driver_name = view.findViewById(R.id.ll_current_driver_name);
        tv_current_driver_name = view.findViewById(R.id.tv_current_driver_name);
        et_content = view.findViewById(R.id.et_content);
        tv_num = view.findViewById(R.id.tv_num);
        ll_fix_driver_name = view.findViewById(R.id.ll_fix_driver_name);
        tv_fix_driver_name = view.findViewById(R.id.tv_fix_driver_name);
        tv_submit = view.findViewById(R.id.tv_submit);

        ll_current_car_team = view.findViewById(R.id.ll_current_car_team);
        tv_car_team = view.findViewById(R.id.tv_car_team);
        ll_fix_car_team = view.findViewById(R.id.ll_fix_car_team);
        tv_fix_car_team = view.findViewById(R.id.tv_fix_car_team);
        sp_layout = view.findViewById(R.id.sp_layout);
        ll_sp_layout = view.findViewById(R.id.ll_sp_layout);
        scrollview = view.findViewById(R.id.scrollview);
        // Views must be bound before these calls, because the listeners and the async driver-info
        // callback write into the view fields.
        initClick();
        getDriverInfo();
        return view;
    }

    private void initClick() {
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                // The chosen plate does not return as an activity result; it arrives as a sticky
                // GetCarNoBeanEvent handled in onMessageEvent.
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });

        ll_current_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                // true routes the chosen driver into the current-driver field and id, false into
                // the adjusted ones (see the isCurrent branch in showSelectPop).
                driverDropdownData(true);
            }
        });

        ll_fix_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                driverDropdownData(false);
            }
        });
        // The input is capped at 100 characters; the watcher below shows the count, for example
        // "37/100".
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_content.getText().toString();
                tv_num.setText(content.length() + "/100");
                // Equality rather than >= works because of the cap above; the toast fires on any
                // text change while the length is exactly 100.
                if (content.length() == 100) {
                    ToastUtil.show(getActivity(), "异动具体原因最多输入100个字");
                }
            }
        });

        ll_current_car_team.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                selectTeamPop(true);
            }
        });
        ll_fix_car_team.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                selectTeamPop(false);
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in this order: plate, current team, adjusted team, then sameness; the
                // first failure shows its toast and stops the submit.
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                    return;
                }
                if (currentTeamBean == null) {
                    ToastUtil.show(getActivity(), "请选择当前车队");
                    return;
                }
                if (fixTeamBean == null) {
                    ToastUtil.show(getActivity(), "请选择调整车队");
                    return;
                }
                // Rejects only when both team ids and driver ids match. The same team with a
                // different driver passes, and two unpicked drivers ("" and "") count as a match.
                if (currentTeamBean.idSelect.equals(fixTeamBean.idSelect) && currentDriverId.equals(fixDriverId)) {
                    ToastUtil.show(getActivity(), "车队和司机填写信息相同，请修改");
                    return;
                }
                addCarErrorData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away, since the event handler writes into this view's
        // fields.
        EventBus.getDefault().unregister(this);
    }


    //接收EventBus发送过来的消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        // Sticky delivery means the last posted plate event reaches this handler on registration
        // even if it was posted earlier; it runs on the main thread because it updates views.
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
            // The keyboard is hidden 150 ms later on tv_carnum's handler, and et_content is
            // checked again inside the delayed task.
            tv_carnum.postDelayed(() -> {
                if (et_content != null) {
                    AppUtils.hideKeyboard(et_content);
                }
            }, 150);
        }
    }

    /**
     * Returns true when it closed a popup, so the caller can consume the back press. The driver
     * popup is checked before the team popup, and at most one is closed per call.
     */
    public boolean onKeyDown() {
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            schedualSelectPop.dismissPop();
            popSchedualSelect = null;
            schedualSelectPop = null;
            return true;
        }
        if (selectCarTeamPop != null && popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
            selectCarTeamPop.dismissPop();
            popSelectCarTeam = null;
            selectCarTeamPop = null;
            return true;
        }
        return false;
    }

    public static CarErrorUpFragment newInstance() {
        return new CarErrorUpFragment();
    }

    //弹出列表选择Pop
    private void showSelectPop(int type, List<DriverDropBean.DataDTO> driverList, boolean isCurrent) {
        // A second tap while the driver popup is showing is ignored instead of opening another
        // one.
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            return;
        }
        schedualSelectPop = new SchedualSelectPop(getActivity());
        schedualSelectPop.saveDriverList(driverList);
        // Only the driver callback acts; it stores the id and shows "name(mobile)" in the field
        // chosen by isCurrent. The car, company and schedule callbacks do nothing here.
        popSchedualSelect = schedualSelectPop.showPop(type, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectDriverName(String driverName, String driverMobile, String id, boolean isAll) {
                if (isCurrent) {
                    currentDriverId = id;
                    tv_current_driver_name.setText(driverName + "(" + driverMobile + ")");
                } else {
                    fixDriverId = id;
                    tv_fix_driver_name.setText(driverName + "(" + driverMobile + ")");
                }
            }

            @Override
            public void selectCarNum(String carNum, boolean isAll) {

            }

            @Override
            public void selectCompanyName(String companyName, String id, boolean isAll) {

            }

            @Override
            public void selectSchedualName(String schedualName, String schedualId, boolean isAll) {

            }
        });
    }

    /**
     * Builds a new team popup on each call and replaces the stored references, so onKeyDown always
     * targets the latest one.
     */
    private void selectTeamPop(boolean isCurrent) {
        selectCarTeamPop = new SelectCarTeamPop(getActivity());
        popSelectCarTeam = selectCarTeamPop.showPop(new SelectCarTeamPop.ClickCallback() {
            @Override
            public void selectCarTeam(String teamName, String id) {
                if (isCurrent) {
                    // The pick is kept as a SelectTeamBean(id, name); the name is displayed and
                    // the id is compared on submit and sent in the report.
                    currentTeamBean = new SelectTeamBean(id, teamName);
                    tv_car_team.setText(currentTeamBean.nameSelect);
                } else {
                    fixTeamBean = new SelectTeamBean(id, teamName);
                    tv_fix_car_team.setText(fixTeamBean.nameSelect);
                }
            }
        });
    }

    /**
     * Resets the form after a successful report. The plate is cleared here, but getDriverInfo
     * refills it later from its async response when the server has a non-empty carNo.
     */
    private void clearData() {
        scrollview.scrollTo(0, 0);
        tv_carnum.setText("");
        getDriverInfo();
        currentTeamBean = null;
        tv_car_team.setText("");
        fixTeamBean = null;
        tv_fix_car_team.setText("");
        currentDriverId = "";
        tv_current_driver_name.setText("");
        fixDriverId = "";
        tv_fix_driver_name.setText("");
        // Clearing the text fires the watcher, which resets the counter to "0/100".
        et_content.setText("");
        getSpData();
    }

    /**
     * Rebuilds the approval section from scratch. Each approval step adds a title with its
     * taskDetails count, then one row per task; every row gets flags for whether its step is the
     * last one and whether the copy list is empty. Copy recipients follow under their own title.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        // The section is made visible even if both lists turn out empty; getSpData calls this only
        // when at least one list has entries.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    sp_layout.addSpPeople(j, "-1", approvalList.get(i).taskDetails.get(j).userName
                            , approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime
                            , approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        if (!AppUtils.isCsListEmpty(ccList)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(false, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }
    }

    public void hideKeyboard() {
        if (et_content != null) {
            AppUtils.hideKeyboard(et_content);
        }
    }

    public void driverDropdownData(boolean isCurrent) {
        // Each tap sends a new request. On code "0" with data the driver popup opens; otherwise
        // the server message or a fallback text is toasted.
        DriverDropApi build = new DriverDropApi("", "1", "10");
        GetRequest rxThreadRequest = PHttp.get(this).api(build);
        rxThreadRequest.request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean t) {
                if (t != null && t.code.equals("0") && t.data != null) {
                    showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, t.data, isCurrent);
                } else {
                    // A null response or an empty message falls back to the generic network-error
                    // text.
                    ToastUtil.show(getActivity(), t != null && !AppUtils.isEmpty(t.message) ? t.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    //上报异动数据
    private void addCarErrorData() {
        // The wait dialog is dismissed in both callbacks, so it closes whether the post succeeds
        // or fails.
        WaitDialog.show("上报中");
        // The plate is sent as displayed, without trimming, while the reason is trimmed; both team
        // ids are read from the beans that the submit check required to be non-null.
        String jsonData = AddCarErrorApi.getApiJson(tv_carnum.getText().toString(), currentTeamBean.idSelect,
                currentDriverId, fixTeamBean.idSelect, fixDriverId, et_content.getText().toString().trim(), null);
        PostRequest postRequest = PHttp.post(this)
                .server("")
                .api(new AddCarErrorApi())
                .json(jsonData);
        postRequest.request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean bean) {
                WaitDialog.dismiss();
                if (bean != null && bean.code.equals("0")) {
                    ToastUtil.show(getActivity(), "上报成功");
                    // The form is reset before the host activity switches pages with changeHome.
                    clearData();
                    ((CarErrorActivity) getActivity()).changeHome();
                } else {
                    ToastUtil.show(getActivity(), bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    //获取司机信息
    private void getDriverInfo() {
        DriverInfoApi build = new DriverInfoApi();
        GetRequest rxThreadRequest = PHttp.get(this).server("").api(build);
        rxThreadRequest.request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean t) {
                // Counts as success only with code "0" and a non-null enterprise. The plate is
                // overwritten only when carNo is non-empty, so an empty value keeps whatever is
                // shown.
                if (t != null && t.code.equals("0") && t.data.enterprise != null) {
                    UserLoginBean.DataDTO dataBean = t.data;
                    if (!AppUtils.isEmpty(dataBean.carNo)) {
                        tv_carnum.setText(dataBean.carNo);
                    }
                } else {
                    // Failures here show a PopTip rather than a toast; a transport failure in
                    // onFail shows nothing.
                    PopTip.show(t != null && !AppUtils.isEmpty(t.message) ? t.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    public void getSpData() {
        // Loads the approval and copy lists for the section under the form; clearData calls it
        // after each successful report.
        GetNotifySpDetailsApi build = new GetNotifySpDetailsApi("", "1");
        GetRequest rxThreadRequest = PHttp.get(this).server("").api(build);
        rxThreadRequest.request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean t) {
                if (t != null && t.code.equals("0")) {
                    if (t.data != null) {
                        if (t.data.cc == null) {
                            // A missing cc block is replaced by an empty CcBean, so the ccList
                            // checks below read from an object rather than from null.
                            t.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                        }
                        // The section is shown when either list has entries. The else-if is the
                        // exact opposite case, so when both are empty the section is hidden.
                        if (!AppUtils.isSpListEmpty(t.data.approvalList) || !AppUtils.isCsListEmpty(t.data.cc.ccList)) {
                            showSpLayout(t.data.approvalList, t.data.cc.ccList);
                        } else if (AppUtils.isSpListEmpty(t.data.approvalList) && AppUtils.isCsListEmpty(t.data.cc.ccList)) {
                            ll_sp_layout.setVisibility(View.GONE);
                        }
                    } else {
                        ll_sp_layout.setVisibility(View.GONE);
                    }
                } else {
                    // A non-"0" code hides the section and toasts the message; a transport failure
                    // in onFail leaves the section as it was.
                    ll_sp_layout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), t != null && !AppUtils.isEmpty(t.message) ? t.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }
}
