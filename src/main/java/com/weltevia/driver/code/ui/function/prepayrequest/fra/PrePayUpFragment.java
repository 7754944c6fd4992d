/*
 * Runs a form for raising a prepayment request and mirrors every input into one
 * PayMoneyRequestBean, which is posted as JSON when the user saves or submits. onCreateView binds
 * the views and wires all listeners in initClick. It then loads the requester's name and
 * organization and applies the default full-prepayment type, which also loads the approval-flow
 * preview. Choice rows open popups: payment company and payment method first fetch option data
 * from the server, and suppliers fetch their own list, where picking one also fills the payee and
 * bank fields. After a successful save or submit, clearData resets the views and the bean, and the
 * host activity is told to change its page.
 */
package com.weltevia.driver.code.ui.function.prepayrequest.fra;

import android.graphics.Color;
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

import androidx.core.widget.NestedScrollView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.prepayrequest.view.PayOneNoPicFileView;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.view.ChoiceSupplyDataPop;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.SelectMoneyTypePop;
import com.weltevia.driver.code.view.SelectPayAllTeamPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PayRequestUpApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预付款申请-发起
 */

public class PrePayUpFragment extends BaseFragment {

    private TextView tv_requester_name;
    private EditText et_pay_reason;
    private TextView tv_pay_reason_num;
    private LinearLayout ll_paye_ori;
    private TextView tv_paye_ori;
    private LinearLayout ll_request_type;
    private TextView tv_request_type;
    private LinearLayout ll_money_type;
    private TextView tv_money_type;
    private LinearLayout ll_pay_company;
    private TextView tv_pay_company;
    private LinearLayout ll_supply_name;
    private TextView tv_supply_name;
    private LinearLayout ll_service_time;
    private TextView tv_service_time;
    private LinearLayout ll_service_end_time;
    private TextView tv_service_end_time;
    private EditText et_name;
    private EditText et_open_bank_name;
    private EditText et_bank;
    private EditText et_money_type;

    private EditText et_money_current;
    private EditText et_money;

    private LinearLayout ll_limit_time;
    private TextView tv_limit_time;

    private LinearLayout ll_pay_money_type;
    private TextView tv_pay_money_type;

    private EditText et_des;
    private TextView tv_des_num;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private TextView tv_save;
    private TextView tv_submit;

    /**
     * Each popup is held together with its wrapper object so that onKeyDown can find a showing
     * popup, dismiss it through the wrapper and then drop both references.
     */
    private PopupWindow popSelectCarTeam;
    private SelectPayAllTeamPop selectCarTeamPop;
    private NestedScrollView mScrollView;
    public ChoiceTypeDataPop choiceTypeDataPop;
    private PopupWindow popChoiceTypeData;

    /**
     * Replaced on every successful getRequestTypeData call and read by getTypeSelectData to build
     * the option lists for type codes 3 and 5.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData; //请求数据selectType数据
    /**
     * Supplier list from the latest getSupplyData response; it feeds the supplier popup and the
     * label lookup done when a supplier is picked.
     */
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;

    private ChoiceSupplyDataPop choiceSupplyDataPop;
    private PopupWindow popChoiceSupplyData;

    private PopupWindow popSelectMoneyType;
    private SelectMoneyTypePop selectMoneyTypePop;

    private ImageView img_delect_name;
    private ImageView img_delect_open_bank_name;
    private ImageView img_delect_bank;
    private ImageView img_delect_et_money_type;
    private ImageView img_delect_money_current;
    private ImageView img_delect_money;

    /**
     * The single request model: every text watcher, popup callback and date picker writes into it,
     * judgeCanSubmit checks it, and submitData serialises it.
     */
    private PayMoneyRequestBean jsonBean;


    /**
     * Takes no arguments and keeps nothing in fragment arguments; all setup happens in
     * onCreateView.
     */
    public static PrePayUpFragment newInstance() {
        return new PrePayUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_pre_request_up, container, false);
        mScrollView = view.findViewById(R.id.mScrollView);
        tv_requester_name = view.findViewById(R.id.tv_requester_name);
        tv_pay_reason_num = view.findViewById(R.id.tv_pay_reason_num);

        ll_paye_ori = view.findViewById(R.id.ll_paye_ori);
        tv_paye_ori = view.findViewById(R.id.tv_paye_ori);

        ll_request_type = view.findViewById(R.id.ll_request_type);
        tv_request_type = view.findViewById(R.id.tv_request_type);

        ll_money_type = view.findViewById(R.id.ll_money_type);
        tv_money_type = view.findViewById(R.id.tv_money_type);

        ll_pay_company = view.findViewById(R.id.ll_pay_company);
        tv_pay_company = view.findViewById(R.id.tv_pay_company);

        ll_supply_name = view.findViewById(R.id.ll_supply_name);
        tv_supply_name =view.findViewById(R.id.tv_supply_name);

        ll_service_time = view.findViewById(R.id.ll_service_time);
        tv_service_time = view.findViewById(R.id.tv_service_time);

        ll_service_end_time = view.findViewById(R.id.ll_service_end_time);
        tv_service_end_time = view.findViewById(R.id.tv_service_end_time);

        et_money_type = view.findViewById(R.id.et_money_type);
        et_money_current = view.findViewById(R.id.et_money_current);
        et_money = view.findViewById(R.id.et_money);

        img_delect_money = view.findViewById(R.id.img_delect_money);

        ll_limit_time = view.findViewById(R.id.ll_limit_time);
        tv_limit_time = view.findViewById(R.id.tv_limit_time);

        et_pay_reason = view.findViewById(R.id.et_pay_reason);
        et_name = view.findViewById(R.id.et_name);
        img_delect_name = view.findViewById(R.id.img_delect_name);

        et_open_bank_name = view.findViewById(R.id.et_open_bank_name);
        et_bank = view.findViewById(R.id.et_bank);
        img_delect_bank = view.findViewById(R.id.img_delect_bank);

        et_des = view.findViewById(R.id.et_des);
        tv_des_num = view.findViewById(R.id.tv_des_num);

        ll_sp_layout = view.findViewById(R.id.ll_sp_layout);
        sp_layout = view.findViewById(R.id.sp_layout);
        tv_save = view.findViewById(R.id.tv_save);
        tv_submit = view.findViewById(R.id.tv_submit);

        ll_pay_money_type = view.findViewById(R.id.ll_pay_money_type);
        tv_pay_money_type = view.findViewById(R.id.tv_pay_money_type);

        img_delect_money_current = view.findViewById(R.id.img_delect_money_current);
        img_delect_et_money_type = view.findViewById(R.id.img_delect_et_money_type);

        img_delect_open_bank_name = view.findViewById(R.id.img_delect_open_bank_name);


        AppUtils.dealEdittextInnerScrollview(et_des);
        AppUtils.dealEdittextInnerScrollview(et_pay_reason);
        // The bean must exist before initClick runs, because initClick writes the default currency
        // into it and every listener it attaches writes into it.
        jsonBean = new PayMoneyRequestBean();

        initClick();
        // getDriverInfo is asynchronous, so the requester label and default organization appear
        // later. setDefaultPayType runs at once and gives payRequestTypeId the value "1" that the
        // amount watchers compare against.
        getDriverInfo();
        setDefaultPayType();
        return view;
    }

    private void initClick() {

        ll_paye_ori.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectCarTeamPop = new SelectPayAllTeamPop(getActivity());
                // The popup receives the current organization id so it can mark the existing
                // choice; the callback updates both the label and the bean.
                popSelectCarTeam = selectCarTeamPop.showPop(jsonBean.payOriganizationId, (name, id) -> {
                    tv_paye_ori.setText(name);
                    jsonBean.payOriganizationId = id;
                });
            }
        });

        ll_request_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Type code 1 is the request type; its two options are built locally in
                // getTypeSelectData, so unlike codes 3 and 5 it needs no fetch.
                showTypeSelectPop(1,"付款类型",tv_request_type);

            }
        });

        //事由
        AppUtils.limitCharaterEdViewContent(getActivity(),et_pay_reason,200);
        // Keeps a live counter of the reason text. For example, 37 characters show "37/200", and
        // reaching exactly 200 also shows a toast; limitCharaterEdViewContent above sets the 200
        // cap.
        et_pay_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String use_des= et_pay_reason.getText().toString();
                tv_pay_reason_num.setText(use_des.length()+"/"+200);
                if(use_des.length()==200){
                    ToastUtil.show(getActivity(),"付款事由最多输入200个字");
                }
                jsonBean.payReason = use_des;
            }
        });

        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectMoneyTypePop = new SelectMoneyTypePop(getActivity());
                // getLeftSelectTypeId(2) passes the current moneyTypeId so the popup can mark the
                // existing selection.
                popSelectMoneyType = selectMoneyTypePop.showPop(getLeftSelectTypeId(2), (name, id) -> {
                    tv_money_type.setText(name);
                    jsonBean.moneyTypeId = id;
                });
            }
        });

        ll_supply_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // The supplier list is fetched again on every tap, and the popup is opened only
                // from that request's success callback.
                getSupplyData(); //供应商数据
            }
        });

        ll_service_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Each date row passes its own picker code, and initCustomTimePicker builds a new
                // picker for every tap.
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_STRAT_DATE,tv_service_time);
            }
        });

        ll_service_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_END_DATE,tv_service_end_time);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(),et_name,50);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String use_des= et_name.getText().toString();
                // The delete icon is shown only while the field has text; the same pattern is used
                // for the bank name, account and currency fields.
                img_delect_name.setVisibility(use_des.length() > 0 ? View.VISIBLE : View.GONE);
                if(use_des.length()==50){
                    ToastUtil.show(getActivity(),"收款人全称最多输入50个字");
                }
                jsonBean.receiverMoneyName = use_des;
            }
        });

        img_delect_name.setOnClickListener(view -> et_name.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(),et_open_bank_name,50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String use_des= et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(use_des.length() > 0 ? View.VISIBLE : View.GONE);
                if(use_des.length()==50){
                    ToastUtil.show(getActivity(),"开户银行名称最多输入50个字");
                }

                jsonBean.bankOpenName = use_des;
            }
        });
        img_delect_open_bank_name.setOnClickListener(view -> et_open_bank_name.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(),et_bank,50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String use_des= et_bank.getText().toString();
                img_delect_bank.setVisibility(use_des.length() > 0 ? View.VISIBLE : View.GONE);
                if(use_des.length()==50){
                    ToastUtil.show(getActivity(),"银行账号最多输入50个字");
                }

                jsonBean.bankName = use_des;
            }
        });
        img_delect_bank.setOnClickListener(view -> et_bank.setText(""));

        // This default is set before the watcher below is attached, so the watcher does not fire
        // for it; that is why moneyInputType is assigned directly on the next line.
        et_money_type.setText("人民币"); // 默认为人民币
        jsonBean.moneyInputType = "人民币";
        img_delect_et_money_type.setVisibility(View.VISIBLE);

        AppUtils.limitCharaterEdViewContent(getActivity(),et_money_type,20);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String use_des= et_money_type.getText().toString();
                img_delect_et_money_type.setVisibility(use_des.length() > 0 ? View.VISIBLE : View.GONE);
                if(use_des.length()==20){
                    ToastUtil.show(getActivity(),"币别最多输入20个字");
                }

                jsonBean.moneyInputType = use_des;
            }
        });
        img_delect_et_money_type.setOnClickListener(view -> et_money_type.setText(""));


        //应付总额
        et_money.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit. It is passed with the new text to
            // dealZtLongMoneyHasError, together with the field, both messages and the 999999999
            // limit.
            private  String leftTex="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(), charSequence.toString(), et_money, leftTex, "应付总额最多输入999999999.99", "应付总额最多输入2位小数",999999999);
                String purchase_money_str = et_money.getText().toString().trim();
                img_delect_money.setVisibility(AppUtils.isEmpty(purchase_money_str) ? View.GONE : View.VISIBLE);
                jsonBean.payMoney = purchase_money_str; // 应付总额
                // With full prepayment the current amount follows the total. For example, typing
                // "1500.5" here sets et_money_current to "1500.5", and that field's
                // afterTextChanged then stores payMoneyCurrent "1500.5".
                if (jsonBean.payRequestTypeId.equals("1")) {
                    et_money_current.setText(jsonBean.payMoney); //预付全款 本次付款金额与应付总额一样
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        img_delect_money.setOnClickListener(view -> et_money.setText(""));

        //本次付款金额
        et_money_current.addTextChangedListener(new TextWatcher() {
            public     String leftTex="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(), charSequence.toString(), et_money_current, leftTex, "本次付款金额最多输入999999999.99", "本次付款金额最多输入2位小数",999999999);
                // With full prepayment the delete icon is left as setDefaultPayType or the type
                // popup set it, which is hidden.
                if (!jsonBean.payRequestTypeId.equals("1")) { //非预付全款才会显示
                    String purchase_money_str = et_money_current.getText().toString().trim();
                    img_delect_money_current.setVisibility(AppUtils.isEmpty(purchase_money_str) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The amount is stored in afterTextChanged, so it picks up the final text,
                // including text set from code by the total mirror or by clearing.
                jsonBean.payMoneyCurrent = et_money_current.getText().toString().trim(); // 本次付款金额
            }
        });

        img_delect_money_current.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_money_current.setText("");
            }
        });

        ll_limit_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE,tv_limit_time);
            }
        });


        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Codes 3 and 5 need server data, so getRequestTypeData fetches the options first
                // and opens the popup only on success.
                getRequestTypeData(3,"付款公司", tv_pay_company);
            }
        });

        ll_pay_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                getRequestTypeData(5,"支付方式", tv_pay_money_type);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(),et_des,200);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String use_des= et_des.getText().toString();
                tv_des_num.setText(use_des.length()+"/"+200);
                if(use_des.length()==200){
                    ToastUtil.show(getActivity(),"付款描述最多输入200个字");
                }
                jsonBean.des = use_des;
            }
        });

        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Save and submit run the same check and the same request; only the isSubmit flag
                // differs.
                if (PayOneNoPicFileView.judgeCanSubmit(getActivity(), jsonBean)) {
                    submitData(false);
                }

            }
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (PayOneNoPicFileView.judgeCanSubmit(getActivity(), jsonBean)) {
                    submitData(true);
                }

            }
        });

    }


    /**
     * Checks the popups in a fixed order: organization, supplier, option list, currency type. It
     * dismisses the first one showing, clears its references and returns true, and returns false
     * when none is showing.
     */
    public boolean onKeyDown() {
        if (selectCarTeamPop != null && popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
            selectCarTeamPop.dismissPop();
            popSelectCarTeam = null;
            selectCarTeamPop = null;
            return true;
        }

        if (choiceSupplyDataPop != null && popChoiceSupplyData != null && popChoiceSupplyData.isShowing()) {
            choiceSupplyDataPop.dismissPop();
            popChoiceSupplyData = null;
            choiceSupplyDataPop = null;
            return true;
        }

        if (choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()) {
            choiceTypeDataPop.dismissPop();
            popChoiceTypeData = null;
            choiceTypeDataPop = null;
            return true;
        }

        if (selectMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()) {
            selectMoneyTypePop.dismissPop();
            popSelectMoneyType = null;
            selectMoneyTypePop = null;
            return true;
        }
        return false;
    }

    //获取审批详情
    public void getSpData() {

        // With no type id, nothing is requested and the approval section is left as it is.
        if(jsonBean == null || AppUtils.isEmpty(jsonBean.payRequestTypeId)){
            return;
        }

        // The last argument says whether full prepayment is selected, so each change of request
        // type re-runs this call and may get a different flow.
        GetNotifySpDetailsApi getSpDetailApi = new GetNotifySpDetailsApi("", "21",jsonBean.payRequestTypeId.equals("1"));
        PHttp.get(this).server("").api(getSpDetailApi).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean response) {
                // Success requires code "0" and non-null data; in every other case the approval
                // section is hidden, the same as on a failed request.
                if (response != null&&response.code.equals("0") && response.data!=null) {
                    SpDetailsViewUtils.newPayReqSpLayout(true,response.data,ll_sp_layout,sp_layout);
                }else{
                    ll_sp_layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Exception e) {
                ll_sp_layout.setVisibility(View.GONE);
            }
        });
    }

    //获取司机信息
    private void getDriverInfo() {
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean response) {
                if (response != null && response.code.equals("0") && response.data != null) {
                    // The label reads as name followed by the mobile number in brackets. The
                    // default paying organization is set only when the response carries one;
                    // otherwise tv_paye_ori keeps its previous text.
                    tv_requester_name.setText(response.data.name+"("+response.data.mobile+")");
                    if(response.data.organization!=null){
                        jsonBean.payOriganizationId = String.valueOf(response.data.organization.id);
                        tv_paye_ori.setText(response.data.organization.name);
                    }
                }
            }
            @Override
            public void onFail(Exception e) {

            }

        });
    }

    //供应商信息
    public void getSupplyData() {
        PHttp.get(this).server("").api(new PurchaseSupplyApi()).request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
            @Override
            public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean response) {
                if (response != null && response.code.equals("0") && response.data != null ) {
                    // The list is cached before the popup opens, because the popup and its
                    // selection callback both read supplyerData.
                    supplyerData = response.data;
                    showTypeSelectPop(4,"供应商名称",tv_supply_name);
                }else {
                    // Shows the server's message when there is one, otherwise a generic network
                    // error.
                    ToastUtil.show(getActivity(), response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    //附加选项数据
    public void getRequestTypeData(int type,String typeName,TextView tv_text) {
        // The same request serves both the payment-company and payment-method popups;
        // getTypeSelectData reads the response lists _$49 and _$52 for codes 3 and 5.
        PurchaseTypeDataApi typeDataApi = new PurchaseTypeDataApi("49,51,52");
        PHttp.get(this).server("").api(typeDataApi).request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
            @Override
            public void onSucceed(PurchaseSelectTypeDataBean response) {
                if (response != null && response.code.equals("0") && response.data != null) {
                    // The cache is replaced on every open, so getTypeSelectData checks the current
                    // selection against the latest server lists.
                    purchaseSelectTypeData = response.data;
                    showTypeSelectPop(type,typeName,tv_text);
                } else {
                    ToastUtil.show(getActivity(), response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    //提交数据
    private void submitData(boolean isSubmit) {

        // The wait dialog is dismissed in both the success and the failure callback.
        WaitDialog.show("上报中");
        // getFirstSubmitJson builds the body from the bean, with isSubmit telling a submit apart
        // from a plain save.
        PHttp.post(this).server("").api(new PayRequestUpApi()).json(PayRequestUpApi.UpFirstBean.getFirstSubmitJson(jsonBean, isSubmit)).request(new OnHttpListener<PayRequestUpApi.PayRequestUpBean>() {
            @Override
            public void onSucceed(PayRequestUpApi.PayRequestUpBean response) {
                WaitDialog.dismiss();
                if (response != null && response.code.equals("0")) {
                    //上报成功
                    ToastUtil.show(getActivity(), isSubmit ? "上报成功" : "保存成功");

                    // The form is reset before the page switch; the cast needs the host activity
                    // to be HomePrePayActivity.
                    clearData();
                    ((HomePrePayActivity) getActivity()).changeHomeIndex();

                }else {
                    ToastUtil.show(getActivity(), response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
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
     * Kept as a field because the selection callback and the custom finish and cancel buttons all
     * refer to it; a new picker replaces it each time one opens.
     */
    private TimePickerView pvCustomTime;

    private void initCustomTimePicker(int timeType, TextView textView) {
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {//选中事件回调
            String selectDate = AppUtils.getTimeSelectDayYmd(date);

            // When the range check for this picker code reports a problem, the callback returns
            // before setting the text or dismissing, so the picker stays open for another choice.
            if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), selectDate, timeType)) {
                return;
            }
            textView.setText(selectDate);
            // Picker codes: LIMIT_SERVICE_STRAT_DATE is service start, LIMIT_SERVICE_END_DATE is
            // service end and LIMIT_LIMIT_DATE is the payment deadline. The same codes are passed
            // to the range check above.
            if (timeType == AppUtils.LIMIT_SERVICE_STRAT_DATE) {
                jsonBean.serviceStartDate = selectDate; //服务开始日期
            } else if (timeType == AppUtils.LIMIT_SERVICE_END_DATE) {
                jsonBean.serviceEndDate = selectDate; //服务结束日期

            } else if (timeType == AppUtils.LIMIT_LIMIT_DATE) {//付款限期
                jsonBean.limitDate = selectDate;

            }
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            TextView zone = v.findViewById(R.id.tv_zone);
            if (zone != null) {
                zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
            }
            TextView tvFinish = v.findViewById(R.id.tv_finish);
            TextView tvCancel = v.findViewById(R.id.tv_cancel);

            // Finish calls returnData, which runs the selection callback above; Cancel only
            // dismisses, so nothing is written to the label or the bean.
            tvFinish.setOnClickListener(view -> pvCustomTime.returnData());
            tvCancel.setOnClickListener(view -> pvCustomTime.dismiss());
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f).setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483")).isCenterLabel(false).setDividerColor(0xff00C483)
                .build();

        pvCustomTime.show();
    }


    /**
     * Type codes are 1 for request type, 3 for payment company, 4 for supplier and 5 for payment
     * method. Code 4 uses the supplier popup with supplyerData; all other codes use the generic
     * popup with getTypeSelectData.
     */
    public void showTypeSelectPop(int type,String title,TextView tv) {
        if (type == 4) { //供应商选择
            // A missing or empty list shows a no-data toast and opens no popup.
            if (supplyerData == null || supplyerData.size() == 0) {
                ToastUtil.show(getActivity(), "暂无可选择数据");
                return;
            }
            choiceSupplyDataPop = new ChoiceSupplyDataPop(getActivity());
            // The callback stores the supplier's id, number and name, and the label is looked up
            // from supplyId in supplyerData through getSelectName.
            popChoiceSupplyData = choiceSupplyDataPop.showSupplyPop(jsonBean.supplyId,title, supplyerData, (check_id, data) -> {
                jsonBean.supplyId = check_id;
                jsonBean.supplierNo = data.no;
                jsonBean.supplierName = data.name;
                tv.setText(AppUtils.getSelectName(jsonBean.supplyId, supplyerData));

                // Also fills payee, bank name and account from the supplier. The setText calls
                // fire those fields' watchers, and the following assignments then set the bean
                // fields to the supplier's values directly.
                et_name.setText(AppUtils.isEmpty(data.payee)?"":data.payee);
                jsonBean.receiverMoneyName = data.payee;
                et_open_bank_name.setText(AppUtils.isEmpty(data.bankName)?"":data.bankName);
                jsonBean.bankOpenName = data.bankName;
                et_bank.setText(AppUtils.isEmpty(data.bankAccount)?"":data.bankAccount);
                jsonBean.bankName = data.bankAccount;
            });
        } else { //其余类型选择
            // getTypeSelectData may clear the current selection for this type before the popup
            // opens.
            List<TypeBean> typeBeans = getTypeSelectData(type);
            if (typeBeans == null || typeBeans.size() == 0) {
                ToastUtil.show(getActivity(), "暂无可选择数据");
                return;
            }
            choiceTypeDataPop = new ChoiceTypeDataPop(getActivity());
            popChoiceTypeData = choiceTypeDataPop.showPop(title,getLeftSelectTypeId(type), typeBeans, (check_id, data) -> {
                tv.setText(data);
                if(type == 1){
                    jsonBean.payRequestTypeId = check_id;
                    //请款类型
                    if(jsonBean.payRequestTypeId.equals("1")) {//预付全款
                        et_money_current.setText(et_money.getText().toString().trim());
                        et_money_current.setEnabled(false);
                        img_delect_money_current.setVisibility(View.GONE);

                    }else{ //预付部分
                        et_money_current.setEnabled(true);
                        img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                    }

                        // The approval preview is fetched again after every request-type choice,
                        // because the flow depends on full versus partial prepayment.
                        getSpData();
                }else if(type == 3){ //付款公司
                    jsonBean.payCompanyId = check_id;
                }else if(type == 5){ //支付方式
                    jsonBean.payMoneyType = check_id;
                }

            });
        }
    }

    //清除上传的数据
    private void clearData() {
        // Every setText below fires its field's watcher. payRequestTypeId is cleared before
        // et_money, so clearing the total does not mirror into the current amount, and
        // setDefaultPayType at the end restores "1".
        mScrollView.scrollTo(0,0);
        tv_paye_ori.setText("");
        jsonBean.payOriganizationId = "";
        // The organization is blanked here and then refilled asynchronously from the driver's
        // profile.
        getDriverInfo();//获取申请人信息

        tv_request_type.setText("");
        jsonBean.payRequestTypeId = "";

        et_pay_reason.setText("");
        jsonBean.payReason = "";

        tv_money_type.setText("");
        jsonBean.moneyTypeId = "";

        tv_pay_company.setText("");
        jsonBean.payCompanyId = "";

        tv_supply_name.setText("");
        jsonBean.supplyId = "";
        jsonBean.supplierNo = "";
        jsonBean.supplierName = "";

        tv_service_time.setText("");
        jsonBean.serviceStartDate = "";

        tv_service_end_time.setText("");
        jsonBean.serviceEndDate = "";

        et_name.setText("");
        jsonBean.receiverMoneyName = "";

        et_open_bank_name.setText("");
        jsonBean.bankOpenName = "";

        et_bank.setText("");
        jsonBean.bankName = "";

        // The currency goes back to its default; the et_money_type watcher writes it back into
        // moneyInputType, so no direct assignment is needed.
        et_money_type.setText("人民币");
        img_delect_et_money_type.setVisibility(View.VISIBLE);

        et_money.setText("");
        jsonBean.payMoney = "";

        et_money_current.setText("");
        jsonBean.payMoneyCurrent = "";

        tv_limit_time.setText("");
        jsonBean.limitDate = "";

        tv_pay_money_type.setText("");
        jsonBean.payMoneyType = "";

        et_des.setText("");
        jsonBean.des = "";

        // Restores full prepayment, locks the current amount again and reloads the approval
        // preview.
        setDefaultPayType();
    }

    /**
     * Called at the start of each popup and picker click handler and before save and submit,
     * covering every editable field on the form.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(et_pay_reason);
        AppUtils.hideKeyboard(et_name);
        AppUtils.hideKeyboard(et_open_bank_name);
        AppUtils.hideKeyboard(et_bank);
        AppUtils.hideKeyboard(et_money_type);
        AppUtils.hideKeyboard(et_money);
        AppUtils.hideKeyboard(et_money_current);
        AppUtils.hideKeyboard(et_des);

    }

    //获取已选择的id
    public String getLeftSelectTypeId(int type) {
        if (type == 1) {
            return jsonBean.payRequestTypeId;
        } else if (type == 2) {
            return jsonBean.moneyTypeId;
        } else if (type == 3) {
            return jsonBean.payCompanyId;
        } else if (type == 4) {
            return jsonBean.supplyId;
        } else if (type == 5) {
            return jsonBean.payMoneyType;
        }
        return "";
    }

    /**
     * Builds the option list for codes 1, 3 and 5 and drops a selection that is no longer offered.
     * Code 1 always has the two fixed options "1" and "2"; codes 3 and 5 copy id and name pairs
     * from the cached server lists.
     */
    public List<TypeBean> getTypeSelectData(int type) {//1：请款类型   3：付款公司   5：支付方式
        List<TypeBean> dataList = new ArrayList<>();
        String leftSelectId = getLeftSelectTypeId(type); //已选择的id
        if (type == 1) {//请款类型
            dataList.add(new TypeBean("1", "预付全款"));
            dataList.add(new TypeBean("2", "预付部分"));
        } else if (type == 3) {//付款公司
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$49 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    dataList.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                }
            }

        } else if (type == 5) {
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$52 != null) {//52：支付方式
                for (int i = 0; i < purchaseSelectTypeData._$52.size(); i++) {
                    dataList.add(new TypeBean(purchaseSelectTypeData._$52.get(i).id, purchaseSelectTypeData._$52.get(i).name));
                }
            }
        }
        //判断已选择的选项是否存在,不存在则清空
        boolean isExistSelect = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).typeId.equals(leftSelectId)) {
                isExistSelect = true;
            }
        }
        // For example, if payCompanyId is "7" but the fresh list has no id "7", the field and its
        // label are cleared and the popup opens with nothing marked. For code 1 this happens only
        // when the id is neither "1" nor "2", such as "".
        if (!isExistSelect) {
            if (type == 1) {//请款类型
                jsonBean.payRequestTypeId = "";
                tv_request_type.setText("");
            } else if (type == 3) {//付款公司
                jsonBean.payCompanyId = "";
                tv_pay_company.setText("");
            } else if (type == 5) {//支付方式
                jsonBean.payMoneyType = "";
                tv_pay_money_type.setText("");
            }
        }

        return dataList;
    }

    //设置默认付款类型
    private void setDefaultPayType() {
        // The guard skips everything when the bean is null; in onCreateView it is created before
        // this call.
        if (jsonBean != null) {
            tv_request_type.setText("预付全款");

            // "1" is the full-prepayment id that the amount watchers, the type popup and getSpData
            // all compare against.
            jsonBean.payRequestTypeId = "1";
            et_money_current.setEnabled(false);
            img_delect_money_current.setVisibility(View.GONE);//预付全款时不显示本次付款金额的清除按钮

            getSpData();
        }

    }

}
