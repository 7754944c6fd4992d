/*
 * Turns a fetched pre-payment request into a form that is either editable or read-only. The
 * current values live in two places: the child views and the shared jsonBean payload. initView
 * must run first, because it inflates the new or old layout and binds every child view.
 * setInitData and the option setters come next, then showDetailsData, which decides whether
 * editing is allowed and calls either initCanEditClick or pageCanNotEdit. In edit mode, text
 * watchers, popups and date pickers copy each change into jsonBean, which the static
 * judgeCanSubmit checks field by field. The refresh methods and showGetMoneyDeal later show
 * read-only rows and a receive action, and report back to the host through PayInitViewCallback.
 */
package com.weltevia.driver.code.ui.function.prepayrequest.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.callback.PayInitViewCallback;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.view.ChoiceSupplyDataPop;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.SelectMoneyTypePop;
import com.weltevia.driver.code.view.SelectPayAllTeamPop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A LinearLayout host whose single child is the inflated form layout; all widget fields below stay
 * null until initView binds them.
 */
public class PayOneNoPicFileView extends LinearLayout {
    /**
     * Activity passed to initView; used for inflating, toasts, the popups and the time picker.
     */
    private SystemCameraActivity context;
    /**
     * Each popup helper is paired with the PopupWindow its showPop returned; onKeyDown needs both
     * of a pair and nulls both after dismissing.
     */
    private SelectMoneyTypePop selectMoneyTypePop;
    private PopupWindow popSelectMoneyType;
    private SelectPayAllTeamPop selectCarTeamPop;
    private PopupWindow popSelectCarTeam;
    private ChoiceSupplyDataPop choiceSupplyDataPop;
    private PopupWindow popChoiceSupplyData;
    /**
     * May be null; every call through it is guarded by a null check.
     */
    public PayInitViewCallback payInitViewCallback;
    /**
     * Inflated form layout added by initView and removed by clearView.
     */
    private View viewInner;

    public ChoiceTypeDataPop choiceTypeDataPop;
    private PopupWindow popChoiceTypeData;

    private TextView tv_limit_time;
    private TextView tv_service_time;
    private TextView tv_service_end_time;
    private TextView tv_limit_time_true;
    /**
     * When "2" or "3", showDetailsData forces read-only mode whatever the item state.
     */
    public String spPage = "";
    /**
     * Must be non-empty for showDetailsData to show anything.
     */
    public String detailsId = "";
    /**
     * Replaced on every initCustomTimePicker call; the picker's lambdas read this field, so they
     * act on the most recently built picker.
     */
    private TimePickerView pvCustomTime;

    /**
     * Source of the options for positions 3 and 5 in getTypeSelectData, read from _$49 and _$52
     * respectively.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;
    /**
     * Supplier list for the position 4 popup; null or empty makes showTypeSelectPop show a "no
     * data" toast instead.
     */
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;

    private ImageView img_request_type;
    private ImageView img_money_type;
    private ImageView img_pay_company;
    private ImageView img_supply_name;
    private ImageView img_service_time;
    private ImageView img_service_end_time;
    private ImageView img_limit_time;
    private ImageView img_open_states;
    private LinearLayout ll_request_type;
    private LinearLayout ll_hide_layout;
    private LinearLayout ll_open_states;
    private LinearLayout ll_request_time_line;
    private LinearLayout ll_money_type;
    private LinearLayout ll_pay_company;
    private LinearLayout ll_supply_name;
    private LinearLayout ll_service_time;
    private LinearLayout ll_service_end_time;
    private LinearLayout ll_limit_time;
    private LinearLayout tv_line_pay_true_time;
    private TextView tv_open_states;
    private EditText et_money;
    private EditText et_money_current;
    private EditText et_name;
    private EditText et_open_bank_name;
    private EditText et_bank;
    private EditText et_money_type;
    private EditText et_des;
    private EditText et_pay_reason;
    private TextView tv_request_type;
    private TextView tv_money_type;
    private TextView tv_paye_ori;
    private TextView tv_pay_company;
    private TextView tv_supply_name;
    private TextView tv_time;
    private LinearLayout ll_request_time;
    private TextView tv_des_num;
    private ImageView img_delect_name;
    private ImageView img_delect_open_bank_name;
    private ImageView img_delect_bank;
    private ImageView img_delect_money;
    private ImageView img_delect_money_current;
    private ImageView img_delect_et_money_type;
    private LinearLayout ll_left_money_line;
    private LinearLayout ll_paye_ori;
    private TextView tv_requester_name;
    private TextView tv_pay_reason_num;
    /**
     * Static, so it is shared by every instance; it is read only by judgeCanSubmit and keeps
     * Java's default of false unless assigned elsewhere.
     */
    private static boolean firstSubmitCanPayZero;
    private TextView tv_money_need_pay;
    private LinearLayout ll_money_need_pay;

    private TextView tv_current_pay_title;
    /**
     * Request payload. showDetailsData seeds it from the server data in edit mode, and listeners
     * update it as the user edits.
     */
    public PayMoneyRequestBean jsonBean = new PayMoneyRequestBean();
    /**
     * First item of detailsBean.items; set only when the details contain at least one item.
     */
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemBean;
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBean;
    private LinearLayout ll_pay_time_true;
    private LinearLayout ll_pay_money_type;
    private TextView tv_pay_money_type;
    private ImageView img_paye_ori;
    private TextView tv_money_get_end;
    private ImageView img_delect_pay_money_type;

    /**
     * Delegates with null attributes, for creating the view in code rather than from XML.
     */
    public PayOneNoPicFileView(Context context) {
        this(context, null);
    }

    public PayOneNoPicFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Run this before calling initView again; otherwise addView leaves the old inflated layout
     * next to the new one.
     */
    public void clearView() {
        if (viewInner != null && getChildCount() > 0) {
            removeView(viewInner);
        }
    }

    /**
     * isNewModel selects which layout is inflated. Only the new layout gets the collapse toggle
     * and the three extra views bound in the block below.
     */
    public void initView(boolean isNewModel, SystemCameraActivity context, PayInitViewCallback payInitViewCallback) {
        setVisibility(VISIBLE);
        this.context = context;
        this.payInitViewCallback = payInitViewCallback;
        // Inflated with a null root and without attaching, so the MATCH_PARENT params passed to
        // addView decide its size.
        viewInner = LayoutInflater.from(context).inflate(isNewModel == true ? R.layout.include_scroll_pre_payrequest_new_mode : R.layout.include_scroll_pre_payrequest_old_mode, null, false);
        addView(viewInner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_pay_money_type = findViewById(R.id.ll_pay_money_type);//支付方式
        tv_pay_reason_num = findViewById(R.id.tv_pay_reason_num);//支付事由输入可x/200
        et_money_current = findViewById(R.id.et_money_current);//本次支付金额输入
        tv_money_need_pay = findViewById(R.id.tv_money_need_pay);//未清偿金额
        tv_requester_name = findViewById(R.id.tv_requester_name);//发起人
        tv_pay_money_type = findViewById(R.id.tv_pay_money_type);//支付方式
        img_delect_pay_money_type = findViewById(R.id.img_delect_pay_money_type);
        ll_paye_ori = findViewById(R.id.ll_paye_ori);//支付组织
        tv_paye_ori = findViewById(R.id.tv_paye_ori);
        ll_request_type = findViewById(R.id.ll_request_type);
        tv_request_type = findViewById(R.id.tv_request_type);
        ll_money_type = findViewById(R.id.ll_money_type);
        tv_money_type = findViewById(R.id.tv_money_type);
        ll_pay_company = findViewById(R.id.ll_pay_company);
        tv_pay_company = findViewById(R.id.tv_pay_company);
        ll_supply_name = findViewById(R.id.ll_supply_name);
        tv_supply_name = findViewById(R.id.tv_supply_name);
        ll_service_time = findViewById(R.id.ll_service_time);
        tv_service_time = findViewById(R.id.tv_service_time);
        ll_service_end_time = findViewById(R.id.ll_service_end_time);
        tv_service_end_time = findViewById(R.id.tv_service_end_time);
        et_money = findViewById(R.id.et_money);
        img_delect_money = findViewById(R.id.img_delect_money);
        ll_limit_time = findViewById(R.id.ll_limit_time);
        tv_limit_time = findViewById(R.id.tv_limit_time);
        et_name = findViewById(R.id.et_name);
        img_delect_name = findViewById(R.id.img_delect_name);
        et_open_bank_name = findViewById(R.id.et_open_bank_name);
        tv_current_pay_title = findViewById(R.id.tv_current_pay_title);
        img_delect_open_bank_name = findViewById(R.id.img_delect_open_bank_name);//清除开户银行
        et_bank = findViewById(R.id.et_bank);
        img_delect_bank = findViewById(R.id.img_delect_bank);
        et_money_type = findViewById(R.id.et_money_type);
        et_des = findViewById(R.id.et_des);
        et_pay_reason = findViewById(R.id.et_pay_reason);
        tv_des_num = findViewById(R.id.tv_des_num);

        img_paye_ori = findViewById(R.id.img_paye_ori);
        img_request_type = findViewById(R.id.img_request_type);
        img_money_type = findViewById(R.id.img_money_type);
        img_pay_company = findViewById(R.id.img_pay_company);
        img_supply_name = findViewById(R.id.img_supply_name);
        img_service_time = findViewById(R.id.img_service_time);
        img_service_end_time = findViewById(R.id.img_service_end_time);
        img_limit_time = findViewById(R.id.img_limit_time);

        tv_time = findViewById(R.id.tv_time_request);//不可编辑时显示提交时间
        ll_request_time = findViewById(R.id.ll_request_time);

        img_delect_money_current = findViewById(R.id.img_delect_money_current);
        img_delect_et_money_type = findViewById(R.id.img_delect_et_money_type);
        ll_money_need_pay = findViewById(R.id.ll_money_need_pay);
        ll_pay_time_true = findViewById(R.id.ll_pay_time_true);
        tv_limit_time_true = findViewById(R.id.tv_limit_time_true);
        tv_line_pay_true_time = findViewById(R.id.tv_line_pay_true_time);
        tv_money_get_end = findViewById(R.id.tv_money_get_end);
        AppUtils.dealEdittextInnerScrollview(et_des);
        AppUtils.dealEdittextInnerScrollview(et_pay_reason);
        // These views are bound only in new mode and stay null in old mode; refreshLeftPayMoney
        // null-checks ll_left_money_line before using it.
        if (isNewModel == true) {
            ll_hide_layout = findViewById(R.id.ll_hide_layout);
            ll_request_time_line = findViewById(R.id.ll_request_time_line);
            ll_left_money_line = findViewById(R.id.ll_left_money_line);
            tv_open_states = findViewById(R.id.tv_open_states);
            img_open_states = findViewById(R.id.img_open_states);
            ll_open_states = findViewById(R.id.ll_open_states);
            // The Boolean tag stores the expanded state. Example: with the tag false, a tap shows
            // ll_hide_layout, switches the text to the collapse label, rotates the arrow to 180
            // and stores true; the next tap reverses all of that.
            ll_open_states.setTag(false);
            ll_open_states.setOnClickListener(v -> {
                boolean states = (boolean) ll_open_states.getTag();
                ll_hide_layout.setVisibility(states ? GONE : VISIBLE);
                tv_open_states.setText(states ? "展开所有信息" : "收起所有信息");
                img_open_states.setRotation(states ? 0 : 180);
                ll_open_states.setTag(!states);
            });
        }
    }

    //当备选弹窗收键盘返回键时，返回true表示执行了本次操作
    public boolean onKeyDown() {
        // Popups are checked in a fixed order (organization, supplier, type list, cost type), and
        // at most one is closed per call. Nulling both references makes the next back press move
        // on to the next check.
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
        // No popup was showing, so the caller handles the back key itself.
        return false;
    }

    /**
     * Every popup and picker click handler in initCanEditClick calls this first, clearing the
     * keyboard from all eight inputs.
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

    /**
     * Leaves spPage unchanged; use the two-argument overload to set it.
     */
    public void setInitData(String detailsId) {
        this.detailsId = detailsId;
    }

    public void setInitData(String detailsId, String spPage) {
        this.spPage = spPage;
        this.detailsId = detailsId;
    }

    public void setPurchaseSelectTypeData(PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData) {
        this.purchaseSelectTypeData = purchaseSelectTypeData;
    }

    public void setSupplyData(List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyData) {
        this.supplyerData = supplyData;
    }

    /**
     * Builds the page from only the first item. The edit decision starts from
     * SpDetailsViewUtils.canEdit and is then turned off in two cases: a type-1 item that already
     * has an actual payment date, or spPage "2" or "3". An empty items list leaves the view
     * untouched.
     */
    public void showDetailsData(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO data) {
        this.detailsBean = data;
        // Nothing happens without a detailsId or data, so setInitData has to be called before
        // this.
        if (!AppUtils.isEmpty(detailsId) && detailsBean != null) {
            if (detailsBean.items.size() > 0) {
                //只取第一个项目
                itemBean = detailsBean.items.get(0);
                boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBean);
                //预付款项目、填入了实际付款时间，不可编辑
                if (canEdit && itemBean.paymentType == 1 && !AppUtils.isEmpty(itemBean.actualPaymentDate)) {
                    canEdit = false;
                }
                //spPage为2或3时不可编辑
                if (!AppUtils.isEmpty(spPage) && (spPage.equals("2") || spPage.equals("3"))) {
                    canEdit = false;
                }
                // jsonBean is seeded only in edit mode. In read-only mode it keeps whatever values
                // it already had, because nothing is submitted from it.
                if (canEdit) {
                    jsonBean.paymentApplyId = itemBean.id;
                    jsonBean.payRequestTypeId = String.valueOf(itemBean.paymentType);
                    jsonBean.payMoneyCurrent = itemBean.paymentAmountYuan;
                    jsonBean.limitDate = itemBean.paymentDeadline;
                    jsonBean.payMoneyType = itemBean.paymentWay;
                    jsonBean.des = itemBean.remark;
                    jsonBean.payOriganizationId = detailsBean.organizationId;
                    jsonBean.payReason = detailsBean.remark;
                    jsonBean.moneyTypeId = detailsBean.purchaseCostTypeId;
                    jsonBean.payCompanyId = detailsBean.configPaymentCompanyId;
                    jsonBean.supplyId = detailsBean.supplierId;
                    jsonBean.supplierNo = detailsBean.supplierNo;
                    jsonBean.supplierName = detailsBean.supplierName;
                    jsonBean.serviceStartDate = detailsBean.serviceDate;
                    jsonBean.serviceEndDate = detailsBean.maturityDate;
                    jsonBean.receiverMoneyName = detailsBean.payeeName;
                    jsonBean.bankOpenName = detailsBean.payeeOpeningBank;
                    jsonBean.bankName = detailsBean.payeeBankAccount;
                    jsonBean.moneyInputType = detailsBean.currency;
                    jsonBean.payMoney = detailsBean.payableTotalAmount;
                }
                // Each value goes through AppUtils.showNullContentCanEdit together with canEdit,
                // so the helper can choose how an empty value looks in each mode.
                tv_request_type.setText(AppUtils.showNullContentCanEdit(itemBean.paymentTypeDesc, canEdit));
                tv_limit_time.setText(AppUtils.showNullContentCanEdit(itemBean.paymentDeadline, canEdit));
                tv_pay_money_type.setText(AppUtils.showNullContentCanEdit(itemBean.paymentWayName, canEdit));
                et_des.setText(AppUtils.showNullContentCanEdit(itemBean.remark, canEdit));

                tv_requester_name.setText(detailsBean.payableApplyUserName + "(" + detailsBean.payableApplyUserMobile + ")");
                tv_paye_ori.setText(AppUtils.showNullContentCanEdit(detailsBean.organizationName, canEdit));
                et_pay_reason.setText(AppUtils.showNullContentCanEdit(detailsBean.remark, canEdit));
                tv_money_type.setText(AppUtils.showNullContentCanEdit(detailsBean.purchaseCostTypeName, canEdit));
                tv_pay_company.setText(AppUtils.showNullContentCanEdit(detailsBean.configPaymentCompanyName, canEdit));
                tv_supply_name.setText(AppUtils.showNullContentCanEdit(detailsBean.supplierName, canEdit));
                tv_service_time.setText(AppUtils.showNullContentCanEdit(detailsBean.serviceDate, canEdit));
                tv_service_end_time.setText(AppUtils.showNullContentCanEdit(detailsBean.maturityDate, canEdit));
                et_name.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeName, canEdit));
                et_open_bank_name.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeOpeningBank, canEdit));
                et_bank.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeBankAccount, canEdit));
                et_money_type.setText(AppUtils.showNullContentCanEdit(detailsBean.currency, canEdit));
                et_money.setText(AppUtils.showNullContentCanEdit(detailsBean.payableTotalAmount, canEdit));
                et_money_current.setText(AppUtils.showNullContentCanEdit(itemBean.paymentAmountYuan, canEdit));
                // These setText calls run before initCanEditClick attaches its watchers, so they
                // do not fire them; jsonBean was already filled directly above. The host is then
                // told whether the request is a draft.
                if (canEdit) {
                    initCanEditClick();
                    if (payInitViewCallback != null) {
                        payInitViewCallback.pageCanEdit(SpDetailsViewUtils.canEditDataIsDraft(detailsBean));
                    }
                    if (canEdit) {
                        et_money_current.setTextColor(Color.parseColor("#ff4545"));
                        // Type "1" (full prepayment) keeps the current amount equal to the total
                        // through the et_money watcher, so the field is locked here.
                        if ("1".equals(jsonBean.payRequestTypeId)) {
                            et_money_current.setEnabled(false);
                        }
                    }
                } else {
                    // Read-only path: shows the submit time row, then disables inputs and hides
                    // the selection arrows.
                    AppUtils.showDealSubmitTime(itemBean.submitTime, tv_time, ll_request_time, ll_request_time_line);
                    pageCanNotEdit();
                }
            }
        }
    }

    /**
     * Wires every editable field. addTextChangedListener adds a watcher without removing earlier
     * ones, so each call stacks another set of watchers on the same fields.
     */
    public void initCanEditClick() {
        et_money_current.setTextColor(Color.parseColor("#FF4545"));
        if (payInitViewCallback != null) {
            payInitViewCallback.basicInfoCanEditClick();
        }
        // The organization popup opens with the current payOriganizationId preselected; the choice
        // updates both the label and jsonBean.
        ll_paye_ori.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectCarTeamPop = new SelectPayAllTeamPop(context);
                popSelectCarTeam = selectCarTeamPop.showPop(jsonBean.payOriganizationId, new SelectPayAllTeamPop.ClickCallback() {
                    @Override
                    public void selectCarTeam(String name, String organizaionId) {
                        tv_paye_ori.setText(name);
                        jsonBean.payOriganizationId = organizaionId;
                    }
                });
            }
        });
        // Position 1 opens the fixed list "预付全款" (id "1") / "预付部分" (id "2") through
        // showTypeSelectPop.
        ll_request_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(1, "付款类型", tv_request_type);
            }
        });
        // The counter starts from the trimmed length, but the watcher counts untrimmed text.
        // Example: "ab " shows 2/200 at first and 3/200 after any edit.
        tv_pay_reason_num.setText(et_pay_reason.getText().toString().trim().length() + "/200");
        // AppUtils caps input at 200 characters; the watcher shows a toast once the length reaches
        // exactly 200.
        AppUtils.limitCharaterEdViewContent(context, et_pay_reason, 200);
        et_pay_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_pay_reason.getText().toString();
                tv_pay_reason_num.setText(content.length() + "/200");
                if (content.length() == 200) {
                    ToastUtil.show(context, "付款事由最多输入200个字");
                }
                jsonBean.payReason = content;
            }
        });
        // The cost type uses its own popup, preselected with getLeftSelectTypeId(2), that is
        // jsonBean.moneyTypeId.
        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectMoneyTypePop = new SelectMoneyTypePop(context);
                popSelectMoneyType = selectMoneyTypePop.showPop(getLeftSelectTypeId(2), new SelectMoneyTypePop.ClickCallback() {
                    @Override
                    public void selectCarTeam(String name, String outerTypeId) {
                        tv_money_type.setText(name);
                        jsonBean.moneyTypeId = outerTypeId;
                    }
                });
            }
        });
        // Supplier, payment company and payment method (positions 4, 3 and 5) are handed to the
        // host with a title and the target TextView, the same arguments showTypeSelectPop takes.
        ll_supply_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (payInitViewCallback != null) {
                    payInitViewCallback.getPopDataAndShow(4, "供应商名称", tv_supply_name, 0);
                }
            }
        });
        ll_service_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // LIMIT_SERVICE_STRAT_DATE, LIMIT_SERVICE_END_DATE and LIMIT_LIMIT_DATE choose
                // which date field the picker writes: start, end or deadline.
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_STRAT_DATE, tv_service_time);
            }
        });
        ll_service_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_END_DATE, tv_service_end_time);
            }
        });
        // Payee name, bank name and account each allow 50 characters. Their clear buttons call
        // setText(""), which runs the watcher: it hides the button and sets the jsonBean field to
        // "".
        AppUtils.limitCharaterEdViewContent(context, et_name, 50);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String rwName = et_name.getText().toString();
                img_delect_name.setVisibility(rwName.length() > 0 ? VISIBLE : GONE);
                if (rwName.length() == 50) {
                    ToastUtil.show(context, "收款人全称最多输入50个字");
                }
                jsonBean.receiverMoneyName = rwName;
            }
        });
        img_delect_name.setOnClickListener(v -> {
            et_name.setText("");
        });
        AppUtils.limitCharaterEdViewContent(context, et_open_bank_name, 50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String openBankName = et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(openBankName.length() > 0 ? VISIBLE : GONE);
                if (openBankName.length() == 50) {
                    ToastUtil.show(context, "开户银行名称最多输入50个字");
                }
                jsonBean.bankOpenName = openBankName;
            }
        });
        img_delect_open_bank_name.setOnClickListener(v -> {
            et_open_bank_name.setText("");
        });
        AppUtils.limitCharaterEdViewContent(context, et_bank, 50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String bankNo = et_bank.getText().toString();
                img_delect_bank.setVisibility(bankNo.length() > 0 ? VISIBLE : GONE);
                if (bankNo.length() == 50) {
                    ToastUtil.show(context, "银行账号最多输入50个字");
                }
                jsonBean.bankName = bankNo;
            }
        });
        img_delect_bank.setOnClickListener(v -> {
            et_bank.setText("");
        });
        // The currency clear button's visibility is set here from the existing text, because the
        // watcher only runs on later changes.
        img_delect_et_money_type.setVisibility(AppUtils.isEmpty(et_money_type.getText().toString().trim()) ? GONE : VISIBLE);
        AppUtils.limitCharaterEdViewContent(context, et_money_type, 20);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String moneyType = et_money_type.getText().toString();
                img_delect_et_money_type.setVisibility(moneyType.length() > 0 ? VISIBLE : GONE);
                if (moneyType.length() == 20) {
                    ToastUtil.show(context, "币别最多输入20个字");
                }
                jsonBean.moneyInputType = moneyType;
            }
        });
        img_delect_et_money_type.setOnClickListener(v -> {
            et_money_type.setText("");
        });
        // beforeTextChanged keeps the previous text so AppUtils.dealZtLongMoneyHasError receives
        // both old and new values, the two messages and the 999999999 cap. The field is then read
        // back from et_money rather than from s.
        et_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(context, s.toString(), et_money, leftTex, "应付总额最多输入999999999.99", "应付总额最多输入2位小数", 999999999);
                String payMoneyTotal = et_money.getText().toString().trim();
                img_delect_money.setVisibility(AppUtils.isEmpty(payMoneyTotal) ? GONE : VISIBLE);
                jsonBean.payMoney = payMoneyTotal;
                // Example: with type "1", typing a total of "1200.5" copies it into
                // et_money_current, whose afterTextChanged then sets payMoneyCurrent to "1200.5".
                if (jsonBean.payRequestTypeId.equals("1")) {
                    //预付全款时，本次付款金额不可编辑
                    et_money_current.setText(jsonBean.payMoney);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_delect_money.setOnClickListener(v -> {
            et_money.setText("");
        });
        // Same validation as the total. Here jsonBean is updated in afterTextChanged, after the
        // helper has run on the new text.
        et_money_current.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(context, s.toString(), et_money_current, leftTex, "本次付款金额最多输入999999999.99", "本次付款金额最多输入2位小数", 999999999);
                // In full-prepayment mode the field is disabled, so its clear button is left as
                // showTypeSelectPop set it (hidden).
                if (!jsonBean.payRequestTypeId.equals("1")) {
                    img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim()) ? GONE : VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                jsonBean.payMoneyCurrent = et_money_current.getText().toString().trim();
            }
        });
        img_delect_money_current.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_money_current.setText("");
            }
        });
        // The deadline picker writes jsonBean.limitDate through the LIMIT_LIMIT_DATE branch of
        // initCustomTimePicker.
        ll_limit_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE, tv_limit_time);
            }
        });
        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (payInitViewCallback != null) {
                    payInitViewCallback.getPopDataAndShow(3, "付款公司", tv_pay_company, 0);
                }
            }
        });
        ll_pay_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (payInitViewCallback != null) {
                    payInitViewCallback.getPopDataAndShow(5, "支付方式", tv_pay_money_type, 0);
                }
            }
        });
        // Same counting and 200-character cap as the payment reason, stored in jsonBean.des.
        tv_des_num.setText(et_des.getText().toString().trim().length() + "/200");
        AppUtils.limitCharaterEdViewContent(context, et_des, 200);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String des = et_des.getText().toString();
                tv_des_num.setText(des.length() + "/200");
                if (des.length() == 200) {
                    ToastUtil.show(context, "付款描述最多输入200个字");
                }
                jsonBean.des = des;
            }
        });
    }

    /**
     * Disables all eight inputs and hides the selection arrows. The multi-line fields are resized
     * to show their full text, their counters are hidden, and the host is notified.
     */
    public void pageCanNotEdit() {
        et_pay_reason.setEnabled(false);
        et_name.setEnabled(false);
        et_open_bank_name.setEnabled(false);
        et_bank.setEnabled(false);
        et_money_type.setEnabled(false);
        et_money.setEnabled(false);
        et_money_current.setEnabled(false);
        et_des.setEnabled(false);
        img_paye_ori.setVisibility(GONE);
        img_request_type.setVisibility(GONE);
        img_money_type.setVisibility(GONE);
        img_pay_company.setVisibility(GONE);
        img_supply_name.setVisibility(GONE);
        img_service_time.setVisibility(GONE);
        img_service_end_time.setVisibility(GONE);
        img_limit_time.setVisibility(GONE);
        img_delect_pay_money_type.setVisibility(GONE);
        // MATCH_PARENT by WRAP_CONTENT replaces the layout's own size, so the read-only text grows
        // to fit its whole content.
        et_des.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        et_pay_reason.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_pay_reason_num.setVisibility(GONE);
        tv_des_num.setVisibility(GONE);
        if (payInitViewCallback != null) {
            payInitViewCallback.pageCanNotEdit();
        }
    }

    /**
     * Checks fields in a fixed order; the first failure shows its toast and returns false.
     * Supplier, organization, dates and the two descriptions are not checked here.
     */
    public static boolean judgeCanSubmit(Activity activity, PayMoneyRequestBean jsonBean) {
        if (AppUtils.isEmpty(jsonBean.payRequestTypeId)) {
            ToastUtil.show(activity, "请选择付款类型");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.moneyTypeId)) {
            ToastUtil.show(activity, "请选择费用类型");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.payCompanyId)) {
            ToastUtil.show(activity, "请选择付款公司");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.receiverMoneyName)) {
            ToastUtil.show(activity, "请输入收款人全称");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.bankOpenName)) {
            ToastUtil.show(activity, "请输入开户银行名称");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.bankName)) {
            ToastUtil.show(activity, "请输入银行账号");
            return false;
        }
        String totalMoney = jsonBean.payMoney;
        if (AppUtils.isEmpty(totalMoney)) {
            ToastUtil.show(activity, "请输入预付总额");
            return false;
        }
        // Only the literal zero forms and a trailing dot are rejected. Example: "100." fails,
        // "100.5" passes.
        if (totalMoney.equals("0") || totalMoney.equals("0.0") || totalMoney.equals("0.00") || totalMoney.endsWith(".")) {
            ToastUtil.show(activity, "请输入正确的预付总额");
            return false;
        }
        String payMoney = jsonBean.payMoneyCurrent;
        if (AppUtils.isEmpty(payMoney)) {
            ToastUtil.show(activity, "请输入本次付款金额");
            return false;
        }
        // "3" is not among getTypeSelectData's options, so it can only come from a loaded item's
        // paymentType. With the flag set, a zero current amount such as "0" is accepted for it;
        // otherwise the same zero and trailing-dot check as the total applies.
        if (firstSubmitCanPayZero && jsonBean.payRequestTypeId.equals("3")) {
            if (payMoney.endsWith(".")) {
                ToastUtil.show(activity, "请输入正确的本次付款金额");
                return false;
            }
        } else {
            if (payMoney.equals("0") || payMoney.equals("0.0") || payMoney.equals("0.00") || payMoney.endsWith(".")) {
                ToastUtil.show(activity, "请输入正确的本次付款金额");
                return false;
            }
        }
        if (AppUtils.isEmpty(jsonBean.payMoneyType)) {
            ToastUtil.show(activity, "请选择支付方式");
            return false;
        }
        return true;
    }

    /**
     * Maps a popup position to the jsonBean id it edits; any position other than 1 to 5 gives "".
     */
    public String getLeftSelectTypeId(int showPosition) {
        if (showPosition == 1) {//付款类型
            return jsonBean.payRequestTypeId;
        }
        if (showPosition == 2) {//费用类型
            return jsonBean.moneyTypeId;
        }
        if (showPosition == 3) {
            return jsonBean.payCompanyId;
        }
        if (showPosition == 4) {//供应商
            return jsonBean.supplyId;
        }
        if (showPosition == 5) {//支付方式
            return jsonBean.payMoneyType;
        }
        return "";
    }


    /**
     * Builds the options for positions 1, 3 and 5; any other position, 2 or 4 included, gets an
     * empty list. Afterwards, if the current selection is not among the options, that selection is
     * cleared in jsonBean and on screen.
     */
    public List<TypeBean> getTypeSelectData(int showPosition) {
        List<TypeBean> leftTypeData = new ArrayList<>();
        String leftSelectId = getLeftSelectTypeId(showPosition);
        if (showPosition == 1) {//付款类型
            leftTypeData.add(new TypeBean("1", "预付全款"));
            leftTypeData.add(new TypeBean("2", "预付部分"));
        } else if (showPosition == 3) {//付款公司
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$49 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    TypeBean typeBean = new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name);
                    leftTypeData.add(typeBean);
                }
            }
        } else if (showPosition == 5) {//支付方式
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$52 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$52.size(); i++) {
                    TypeBean typeBean = new TypeBean(purchaseSelectTypeData._$52.get(i).id, purchaseSelectTypeData._$52.get(i).name);
                    leftTypeData.add(typeBean);
                }
            }
        }
        boolean hasSelected = false;
        for (int i = 0; i < leftTypeData.size(); i++) {
            if (leftTypeData.get(i).typeId.equals(leftSelectId)) {
                hasSelected = true;
            }
        }
        // Example: a loaded payRequestTypeId of "3" is not in the two fixed options, so opening
        // the type popup clears both the id and tv_request_type.
        if (!hasSelected) {
            if (showPosition == 1) {//付款类型
                jsonBean.payRequestTypeId = "";
                tv_request_type.setText("");
            } else if (showPosition == 3) {//付款公司
                jsonBean.payCompanyId = "";
                tv_pay_company.setText("");
            } else if (showPosition == 5) {//支付方式
                jsonBean.payMoneyType = "";
                tv_pay_money_type.setText("");
            }
        }
        return leftTypeData;
    }

    /**
     * Builds a new date-only picker (year, month, day) starting at today. chooseShowType decides
     * both the date rule passed to AppUtils and which jsonBean date field receives the choice.
     */
    private void initCustomTimePicker(int chooseShowType, TextView tv_show_content) {
        pvCustomTime = new TimePickerBuilder(context, (date1, v) -> {
            String selectTime = AppUtils.getTimeSelectDayYmd(date1);
            // When AppUtils rejects the date, the method returns before dismiss, so the picker
            // stays open for another choice.
            if (AppUtils.judgeIsOuterAfterTimeYMD(context, selectTime, chooseShowType)) {
                return;
            }
            tv_show_content.setText(selectTime);
            if (chooseShowType == AppUtils.LIMIT_SERVICE_STRAT_DATE) {
                jsonBean.serviceStartDate = selectTime;
            } else if (chooseShowType == AppUtils.LIMIT_SERVICE_END_DATE) {
                jsonBean.serviceEndDate = selectTime;
            } else if (chooseShowType == AppUtils.LIMIT_LIMIT_DATE) {
                jsonBean.limitDate = selectTime;
            }
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            TextView tv_zone = v.findViewById(R.id.tv_zone);
            if (tv_zone != null) {
                // The tv_zone spacer is shown only when AppUtils reports a navigation bar height
                // above zero.
                tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(context) > 0 ? VISIBLE : GONE);
            }
            final TextView tv_finish = v.findViewById(R.id.tv_finish);
            TextView tv_cancel = v.findViewById(R.id.tv_cancel);
            tv_finish.setOnClickListener(v1 -> {
                pvCustomTime.returnData();
            });

            tv_cancel.setOnClickListener(v1 -> {
                pvCustomTime.dismiss();
            });
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2f).setTextXOffset(0, 0, 0, 0, 0, 0).setTextColorCenter(Color.parseColor("#00C483")).isCenterLabel(false).setDividerColor(Color.parseColor("#00C483")).build();
        pvCustomTime.show();
    }

    /**
     * Position 4 has its own supplier popup built from supplyerData. Every other position goes
     * through getTypeSelectData, which may clear a stale selection before the list opens.
     */
    public void showTypeSelectPop(int showPosition, String xuanzeName, TextView tv_left_content) {
        List<TypeBean> leftTypeData;
        if (showPosition == 4) {//供应商
            if (supplyerData == null || supplyerData.size() == 0) {
                ToastUtil.show(context, "暂无可选择数据");
                return;
            }
            choiceSupplyDataPop = new ChoiceSupplyDataPop(context);
            popChoiceSupplyData = choiceSupplyDataPop.showSupplyPop(jsonBean.supplyId, xuanzeName, supplyerData, new ChoiceSupplyDataPop.ClickCallback() {
                @Override
                public void clickTrue(String typeId, PurchaseSupplyApi.PurchaseSupplyBean.DataDTO dataDTO) {
                    jsonBean.supplyId = typeId;
                    jsonBean.supplierNo = dataDTO.no;
                    jsonBean.supplierName = dataDTO.name;
                    // The label comes from looking up the new supplyId in supplyerData through
                    // AppUtils.getSelectName, not from dataDTO.name.
                    tv_left_content.setText(AppUtils.getSelectName(jsonBean.supplyId, supplyerData));
                    //选中时顺便带出收款人全称、开户银行、银行账号的数据
                    et_name.setText(AppUtils.isEmpty(dataDTO.payee) ? "" : dataDTO.payee);
                    jsonBean.receiverMoneyName = dataDTO.payee;
                    et_open_bank_name.setText(AppUtils.isEmpty(dataDTO.bankName) ? "" : dataDTO.bankName);
                    jsonBean.bankOpenName = dataDTO.bankName;
                    et_bank.setText(AppUtils.isEmpty(dataDTO.bankAccount) ? "" : dataDTO.bankAccount);
                    jsonBean.bankName = dataDTO.bankAccount;
                }
            });
            return;
        }
        // Position 2 yields an empty list here, as does 3 or 5 when purchaseSelectTypeData lacks
        // the list, so the toast is shown instead.
        leftTypeData = getTypeSelectData(showPosition);
        if (leftTypeData == null || leftTypeData.size() == 0) {
            ToastUtil.show(context, "暂无可选择数据");
            return;
        }
        choiceTypeDataPop = new ChoiceTypeDataPop(context);
        // The preselected id is read after getTypeSelectData has run, so a cleared selection opens
        // with nothing chosen.
        popChoiceTypeData = choiceTypeDataPop.showPop(xuanzeName, getLeftSelectTypeId(showPosition), leftTypeData, new ChoiceTypeDataPop.ClickCallback() {
            @Override
            public void clickTrue(String typeId, String typeName) {
                tv_left_content.setText(typeName);
                if (showPosition == 1) {//付款类型
                    jsonBean.payRequestTypeId = typeId;
                    // Choosing full prepayment copies the current total into the current amount,
                    // locks it and hides its clear button. Any other type unlocks it and shows the
                    // button only when there is text.
                    if (jsonBean.payRequestTypeId.equals("1")) {
                        //预付全款时，本次付款金额不可编辑
                        et_money_current.setText(et_money.getText().toString().trim());
                        et_money_current.setEnabled(false);
                        img_delect_money_current.setVisibility(GONE);
                    } else {
                        et_money_current.setEnabled(true);
                        img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim()) ? GONE : VISIBLE);
                    }
                } else if (showPosition == 3) {//付款公司
                    jsonBean.payCompanyId = typeId;
                } else if (showPosition == 5) {//支付方式
                    jsonBean.payMoneyType = typeId;
                }
            }
        });
    }

    /**
     * Returns early with no item or when the layout lacks any of the pay-time views. With an
     * actual payment date present, shows that row and its divider, formatted for the item's edit
     * state.
     */
    public void refreshTruePayTime(LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> versionBean) {
        if (itemBean == null || tv_current_pay_title == null || ll_pay_time_true == null || tv_line_pay_true_time == null || tv_limit_time_true == null) {
            return;
        }
        boolean showCanEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBean);
        if (!AppUtils.isEmpty(itemBean.actualPaymentDate)) {
            ll_pay_time_true.setVisibility(VISIBLE);
            if (tv_line_pay_true_time != null) {
                tv_line_pay_true_time.setVisibility(VISIBLE);
            }
            tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(itemBean.actualPaymentDate, showCanEdit));
            return;
        }
        //只有当有本次付款金额时，才显示实际付款时间
        String payTime = itemBean.actualPaymentDate;

        if (SpDetailsViewUtils.hasPayMoney(itemBean) && !AppUtils.isEmpty(payTime)) {
            ll_pay_time_true.setVisibility(VISIBLE);
            if (tv_line_pay_true_time != null) {
                tv_line_pay_true_time.setVisibility(VISIBLE);
            }
            tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(payTime, showCanEdit));
        }
    }

    /**
     * payableDueAmount is formatted to two decimals by AppUtils unless empty. When
     * SpDetailsViewUtils.singlePreItemCanShowLeftMoney allows it, the outstanding-amount row is
     * shown in read-only form.
     */
    public void refreshLeftPayMoney(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO data) {
        String leftMoney = data.payableDueAmount;
        if (!AppUtils.isEmpty(leftMoney)) {
            leftMoney = AppUtils.doubleToStringSaveTwo(leftMoney);
        }
        //终止支付&&未清偿预付款未清偿金额
        if (SpDetailsViewUtils.singlePreItemCanShowLeftMoney(data)) {
            if (ll_money_need_pay != null) {
                ll_money_need_pay.setVisibility(VISIBLE);
                if (ll_left_money_line != null) {
                    ll_left_money_line.setVisibility(VISIBLE);
                }
                tv_money_need_pay.setText(AppUtils.showNullContentCanEdit(leftMoney, false));
            }
        } else {
            // Otherwise the row is shown only for an item that SpDetailsViewUtils.hasPayMoney
            // accepts, formatted for that item's edit state.
            if (data == null || data.items == null || ll_money_need_pay == null || itemBean == null) {
                return;
            }
            if (SpDetailsViewUtils.hasPayMoney(itemBean)) {
                boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, data);
                ll_money_need_pay.setVisibility(VISIBLE);
                if (ll_left_money_line != null) {
                    ll_left_money_line.setVisibility(VISIBLE);
                }
                tv_money_need_pay.setText(AppUtils.showNullContentCanEdit(leftMoney, canEdit));
            }
        }
    }

    /**
     * Shows the receive action only when type is not -1 and isDealAgree is true, and the item is
     * not a type-1 item with an actual payment date. A tap reports type to the host.
     */
    public void showGetMoneyDeal(int type, boolean isDealAgree) {
        if (tv_money_get_end != null && payInitViewCallback != null) {
            if (-1 != type && isDealAgree) {
                //已经选填入了实际付款时间
                if (itemBean.paymentType == 1 && !AppUtils.isEmpty(itemBean.actualPaymentDate)) {
                    tv_money_get_end.setVisibility(GONE);
                    return;
                }
                tv_money_get_end.setVisibility(VISIBLE);
                if (tv_money_get_end != null) {
                    // A new listener replaces the previous one on each call, so the tap reports
                    // the type from the latest call.
                    tv_money_get_end.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            payInitViewCallback.aggreeGetMoneyDeal(type);
                        }
                    });
                }
            } else {
                tv_money_get_end.setVisibility(GONE);
            }
        }
    }
}
