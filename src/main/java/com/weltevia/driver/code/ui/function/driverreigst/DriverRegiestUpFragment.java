/*
 * Collects a new driver's registration form and posts it to the server. onCreateView binds the
 * views, fills the date with today and wires all listeners in initClick. The team and role come
 * from popups, and the car number arrives as a sticky GetCarNoBeanEvent after the car-number
 * picker is opened. Submit checks the name, mobile and roleId, then submitInfo sends the
 * AddDriverApi JSON. On success clearData resets the form and the host DriverReigstActivity
 * switches to its first page. The host calls onKeyDown on back so that an open popup closes first.
 */
package com.weltevia.driver.code.ui.function.driverreigst;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.SelectTeamBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.SelectCarTeamPop;
import com.weltevia.driver.code.view.SelectRolePop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.AddDriverApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverRegiestUpFragment extends BaseFragment {
    private EditText et_name;
    private EditText et_mobile;
    private LinearLayout ll_current_car_team, ll_carnum, ll_role;
    private TextView tv_car_team, tv_date, tv_carnum, tv_role;
    private EditText et_content;
    private TextView tv_num;
    private TextView tv_submit;
    private PopupWindow popSelectCarTeam, popSelectRole;
    private SelectCarTeamPop selectCarTeamPop;
    private SelectRolePop selectRolePop;

    /**
     * Holds the team picked in the car-team popup. It stays null until a team is chosen, and in
     * that case submitInfo sends an empty team id.
     */
    private SelectTeamBean currentTeamBean;
    /**
     * Role id sent with the registration. It starts at "0", the same value clearData restores
     * along with the "司机" label, and it is replaced by whatever id the role popup returns.
     */
    public String roleId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_driver_regiest_up, container, false);

        et_name = rootView.findViewById(R.id.et_name);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        ll_current_car_team = rootView.findViewById(R.id.ll_current_car_team);
        ll_carnum = rootView.findViewById(R.id.ll_carnum);
        tv_car_team = rootView.findViewById(R.id.tv_car_team);
        tv_num = rootView.findViewById(R.id.tv_num);
        tv_carnum = rootView.findViewById(R.id.tv_carnum);
        tv_date = rootView.findViewById(R.id.tv_date);
        // The date is filled from TimePickUtils with today's date, and submitInfo later sends this
        // text unchanged.
        tv_date.setText(TimePickUtils.getTimeToday_());
        ll_role = rootView.findViewById(R.id.ll_role);
        tv_role = rootView.findViewById(R.id.tv_role);
        et_content = rootView.findViewById(R.id.et_content);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        initClick();
        return rootView;
    }

    private void initClick() {
        // The name is capped at 10 characters. The watcher shows its toast when the length reaches
        // exactly 10, which is when the cap is hit.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_name, 10);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                if (et_name.getText().toString().length() == 10)
                    ToastUtil.show(getActivity(), "姓名最多输入10个字");
            }
        });
        ll_current_car_team.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyWord();
                selectTeamPop();
            }
        });
        // Opens the car-number picker with the current number and needshowdefault=false. The
        // chosen number comes back through onMessageEvent, not through an activity result.
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyWord();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);
        // Keeps the counter in step with the remark. For example, 37 characters show "37/100", and
        // a toast appears at the 100-character cap.
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_content.getText().toString();
                tv_num.setText(content.length() + "/100");
                if (content.length() == 100) {
                    ToastUtil.show(getActivity(), "备注最多输入100个字");
                }
            }
        });

        ll_role.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyWord();
                // A new popup is built on each click, preselected with the current role label. The
                // callback sets roleId and the label together, so the id that is sent always
                // matches the role that is shown.
                selectRolePop = new SelectRolePop(getActivity());
                popSelectRole = selectRolePop.showPop(tv_role.getText().toString(), (role, id) -> {
                    roleId = id;
                    tv_role.setText(role);
                });
            }
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyWord();
                // The checks run in order and stop at the first failure with a toast. The trimmed
                // mobile must be exactly 11 characters, so a 10-character number is rejected; only
                // the length is checked. Because roleId starts at "0" and is reset to "0", the
                // role check fails only if the popup returned an empty id.
                if (AppUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写司机姓名");
                    return;
                }
                if (AppUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写手机号");
                    return;
                }
                if (et_mobile.getText().toString().trim().length() != 11) {
                    ToastUtil.show(getActivity(), "请填写正确的手机号");
                    return;
                }
                if (AppUtils.isEmpty(roleId)) {
                    ToastUtil.show(getActivity(), "请选择角色");
                    return;
                }

                submitInfo();
            }
        });
    }

    /**
     * Because the subscription is sticky, an event posted before this subscriber received it is
     * still delivered. MAIN mode lets the handler write to the views. The delayed hideKeyWord runs
     * 150 ms later, and the et_content check skips it if the views have not been bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
            tv_carnum.postDelayed(() -> {
                if (et_content != null) {
                    hideKeyWord();
                }
            }, 150);
        }
    }

    /**
     * The wait dialog opens here and is dismissed in both callbacks. The arguments go in this
     * order: car number, mobile (not trimmed), name, team id or "", date, remark and roleId.
     */
    private void submitInfo() {
        WaitDialog.show("注册中");
        PHttp.post(DriverRegiestUpFragment.this).server("").api(new AddDriverApi()).json(AddDriverApi.getApiJson(tv_carnum.getText().toString().trim(), et_mobile.getText().toString(), et_name.getText().toString().trim(), currentTeamBean != null ? currentTeamBean.idSelect : "",
                tv_date.getText().toString(), et_content.getText().toString().trim(), roleId))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean result) {
                        WaitDialog.dismiss();
                        // A code of "0" counts as success. clearData runs before changeHome so the
                        // form is blank when the user comes back to this page. The cast requires
                        // the host activity to be DriverReigstActivity.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "注册成功");
                            clearData();
                            ((DriverReigstActivity) getActivity()).changeHome();
                        } else {
                            // Shows the server's message when there is one. If the result is null
                            // or its message is empty, it shows "网络错误".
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

    public static DriverRegiestUpFragment newInstance() {
        return new DriverRegiestUpFragment();
    }

    /**
     * Returns true when this back press was used to close a showing popup. The team popup is
     * checked first, so at most one popup closes per press. Both references are cleared so the
     * next press falls through to the role popup or returns false, and false lets the activity
     * handle back itself.
     */
    public boolean onKeyDown() {
        if (selectCarTeamPop != null) {
            if (popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
                selectCarTeamPop.dismissPop();
                popSelectCarTeam = null;
                selectCarTeamPop = null;
                return true;
            }
        }

        if (selectRolePop != null) {
            if (popSelectRole != null && popSelectRole.isShowing()) {
                selectRolePop.dismissPop();
                popSelectRole = null;
                selectRolePop = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the keyboard for each of the three edit fields, since any one of them may hold focus.
     */
    public void hideKeyWord() {
        AppUtils.hideKeyboard(et_name);
        AppUtils.hideKeyboard(et_mobile);
        AppUtils.hideKeyboard(et_content);
    }

    /**
     * Builds a new team popup each time. The callback wraps the id and name in a SelectTeamBean,
     * and submitInfo later reads idSelect from it.
     */
    private void selectTeamPop() {
        selectCarTeamPop = new SelectCarTeamPop(getActivity());
        popSelectCarTeam = selectCarTeamPop.showPop(new SelectCarTeamPop.ClickCallback() {
            @Override
            public void selectCarTeam(String team, String id) {
                currentTeamBean = new SelectTeamBean(id, team);
                tv_car_team.setText(currentTeamBean.nameSelect);
            }
        });
    }

    /**
     * Returns the form fields to their starting values, including role "0" with the "司机" label.
     * The date is not reset and keeps its current text.
     */
    private void clearData() {
        et_name.setText("");
        et_mobile.setText("");
        currentTeamBean = null;
        tv_car_team.setText("");
        tv_carnum.setText("");
        tv_role.setText("司机");
        roleId = "0";
        et_content.setText("");
    }
}
