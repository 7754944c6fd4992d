/*
 * Form for registering a new oil card with card number, balance, team and status, which is posted
 * to the add API. On creation it sets the status to "可用" (available) and calls getDriverInfo,
 * which fills enterpriseId in the background. The team popup sets teamId and the status dialog
 * sets baseLeftSelectBean, while the text watchers limit and check the two inputs. Submit checks
 * the inputs in order, then submitOilCardInfoUp posts them; on success it resets the form and
 * calls the host activity's changeHomeIndex.
 */
package com.weltevia.driver.code.ui.function.oilcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.SelectCarAllTeamPop;
import com.weltevia.driver.code.view.dialog.BaseSelectTypeDialog;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.OilCardAddApi;

public class OilCardUpFragment extends BaseFragment {

    private EditText et_oilcar_num, et_left_money;
    private ImageView img_delect_oilcar_num, img_delect_left_money;
    private TextView tv_submit, tv_car_state, tv_team_num;
    /**
     * Current status choice, preselected in the status dialog; the default and the value restored
     * after a save are ("1", "可用").
     */
    private BaseLeftSelectBean baseLeftSelectBean;
    private LinearLayout ll_team_name,ll_car_state;

    /**
     * The popup helper and its window are kept so dismissPop can close an open team picker and
     * clear both.
     */
    private SelectCarAllTeamPop selectCarTeamPop;
    private PopupWindow popSelectCarTeam;
    /**
     * Empty until a team is picked, and reset to empty after a successful save, so a submit with
     * no team sends "".
     */
    private String teamId = "";
    /**
     * Set only when the driver-info request succeeds and carries an enterprise; otherwise it stays
     * "" in the submitted body.
     */
    private String enterpriseId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oil_card_up, container, false);
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_team_num = view.findViewById(R.id.tv_team_num);
        ll_team_name = view.findViewById(R.id.ll_team_name);
        ll_car_state = view.findViewById(R.id.ll_car_state);
        et_left_money = view.findViewById(R.id.et_left_money);
        et_oilcar_num = view.findViewById(R.id.et_oilcar_num);
        img_delect_oilcar_num = view.findViewById(R.id.img_delect_oilcar_num);
        img_delect_left_money = view.findViewById(R.id.img_delect_left_money);
        tv_car_state = view.findViewById(R.id.tv_car_state);
        tv_car_state.setText("可用");
        // The text and the bean are set together so the field and the dialog preselection start
        // with the same status.
        baseLeftSelectBean = new BaseLeftSelectBean("1", "可用");

        //初始化
        initClick();
        getDriverInfo();
        return view;
    }

    private void initClick() {
        // Caps the card number at 25 characters through AppUtils.limitText, with "油卡编号" (card
        // number) as the field label.
        AppUtils.limitText(getActivity(), et_oilcar_num, 25, "油卡编号");
        et_oilcar_num.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String carNum = et_oilcar_num.getText().toString();
                // A toast warns once the text reaches the 25-character cap.
                if (carNum.length() == 25) {
                    ToastUtil.show(getActivity(), "油卡编号最多输入25个字");
                }
                // The clear icon is shown only while the field has text, and the same rule applies
                // to the balance field.
                img_delect_oilcar_num.setVisibility(AppUtils.isEmpty(carNum) ? View.GONE : View.VISIBLE);
            }
        });
        //点击x删除输入
        img_delect_oilcar_num.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_oilcar_num.setText("");
            }
        });
        //点击选择车队
        ll_team_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Both keyboards are closed before the team popup opens.
                hideAllKeyboard();
                selectCarTeamPop = new SelectCarAllTeamPop(getActivity());
                // The popup callback receives the team label for display and the id that is stored
                // for submission.
                popSelectCarTeam = selectCarTeamPop.showPop((team_num, id) -> {
                    tv_team_num.setText(team_num);
                    teamId = id;
                });
            }
        });
        et_left_money.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit so the balance check can be given the previous
            // value alongside the new one.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the new text, the previous text, a maximum of 999999 and three messages
                // (max 999999.99, at most 2 decimals, invalid amount) to the shared amount check.
                AppUtils.dealZtMoneyTwoHasError(getActivity(), s.toString(), et_left_money, leftTex, "余额最多输入999999.99", "余额最多输入2位小数", "请输入正确的余额", 999999);
                img_delect_left_money.setVisibility(AppUtils.isEmpty(et_left_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //点击x删除输入
        img_delect_left_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_left_money.setText("");
            }
        });
        //点击选择状态
        ll_car_state.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                BaseSelectTypeDialog carSelectBankPop = new BaseSelectTypeDialog();
                // Opens the dialog with the current choice preselected and the title "请选择油卡状态"
                // (select card status).
                carSelectBankPop.setAccidentErrorLeftSelect(baseLeftSelectBean,"请选择油卡状态",1);
                carSelectBankPop.setClickCallback(baseLeftSelectBean -> {
                    // OilCardUpFragment.this is needed because the lambda parameter shadows the
                    // field.
                    OilCardUpFragment.this.baseLeftSelectBean = baseLeftSelectBean;
                    tv_car_state.setText(OilCardUpFragment.this.baseLeftSelectBean.selectName);
                });
                carSelectBankPop.show(getChildFragmentManager(), "showpop");
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order and stop at the first failure: empty card number, empty
                // balance, then a balance ending in ".", e.g. "12." is rejected.
                String oilCarNum = et_oilcar_num.getText().toString().trim();
                if (AppUtils.isEmpty(oilCarNum)) {
                    ToastUtil.show(getActivity(), "请输入油卡编号");
                    return;
                }
                String letfMoney = et_left_money.getText().toString().trim();
                if (AppUtils.isEmpty(letfMoney)) {
                    ToastUtil.show(getActivity(), "请输入余额");
                    return;
                }
                if (letfMoney.endsWith(".")) {
                    ToastUtil.show(getActivity(), "请输入正确的余额");
                    return;
                }
                submitOilCardInfoUp();
            }
        });
    }

    private void getDriverInfo() {
        PHttp.get(this).server("")
                .api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean body) {
                if (body != null && body.code.equals("0") && body.data != null) {
                    if (body.data.enterprise != null) {
                        enterpriseId = String.valueOf(body.data.enterprise.id);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 提交登记
     */
    private void submitOilCardInfoUp() {
        PostRequest postRequest = PHttp.post(this)
                .server("")
                .api(new OilCardAddApi());
        // The status is taken from the displayed text of tv_car_state, not from
        // baseLeftSelectBean's id; both values come from trimmed field text.
        OilCardAddApi.OilCardAddJson requestBody = new OilCardAddApi.OilCardAddJson(et_left_money.getText().toString().trim(), enterpriseId, teamId, et_oilcar_num.getText().toString().trim(), tv_car_state.getText().toString().trim());
        postRequest.json(new Gson().toJson(requestBody))
                .request(new OnHttpListener<OilCardAddApi.OilCardAddBean>() {
                    @Override
                    public void onSucceed(OilCardAddApi.OilCardAddBean body) {
                        // On code "0" every field returns to its initial state, including teamId
                        // and the default status, before the host activity is told to change its
                        // index.
                        if (body != null && body.code.equals("0")) {
                            ToastUtil.show(getActivity(), "保存成功");
                            et_oilcar_num.setText("");
                            tv_team_num.setText("");
                            teamId = "";
                            et_left_money.setText("");
                            tv_car_state.setText("可用");
                            baseLeftSelectBean = new BaseLeftSelectBean("1", "可用");
                            ((OilCardHomeActivity) getActivity()).changeHomeIndex();
                        } else {
                            // Uses the server's message when present, otherwise "网络错误" (network
                            // error).
                            String toastMessage = body != null && !AppUtils.isEmpty(body.message) ? body.message : "网络错误";
                            ToastUtil.show(getActivity(), toastMessage);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }


    public static OilCardUpFragment newInstance() {
        return new OilCardUpFragment();
    }

    public boolean dismissPop() {
        // Returns true and clears both references only when a team popup is actually showing;
        // otherwise nothing changes and it returns false.
        if (selectCarTeamPop != null && popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
            selectCarTeamPop.dismissPop();
            popSelectCarTeam = null;
            selectCarTeamPop = null;
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public void hideAllKeyboard() {
        // The null checks cover calls made before onCreateView has assigned the fields.
        if (et_left_money != null) AppUtils.hideKeyboard(et_left_money);
        if (et_oilcar_num != null) AppUtils.hideKeyboard(et_oilcar_num);
    }
}
