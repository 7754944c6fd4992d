/*
 * Holds a payment request form that the user fills in, with optional photos, and then saves as a
 * draft or submits. Every input, popup and date picker writes into the shared
 * `PayMoneyRequestBean` `jsonBean` as soon as the user acts, so `judgeCanSubmit` validates the
 * bean and `submitData` serializes the bean, not the views. Choice lists come either from network
 * loads kept in `supplyerData` and `purchaseSelectTypeData` or from fixed two-item lists. Uploaded
 * image URLs collect in the ordered `hashMap`, whose keys drive both the thumbnail grid and the
 * submitted photo array. After a successful send, `clearData` resets views and bean together and
 * reloads the requester and approval flow, and each open popup is tracked in a field pair so
 * `onKeyDown` can close it.
 */
package com.weltevia.driver.code.ui.function.payrequest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.zxing.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.ChoiceSupplyDataPop;
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SelectMoneyTypePop;
import com.weltevia.driver.code.view.SelectPayAllTeamPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PayRequestUpApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Instances come from `newInstance` with no arguments. The fragment must be hosted by
 * `HomePayRequestActivity`, because the upload and submit paths cast `getActivity()` to that
 * class.
 */
public class PayRequestUpFragment extends BaseFragment {

    /**
     * Scrolled back to the top by `clearData` after a successful save or submit.
     */
    private NestedScrollView mScrollView;
    private TextView tv_requester_name;//申请人姓名
    private LinearLayout ll_paye_ori;//付款机构
    private TextView tv_paye_ori;//付款机构
    private LinearLayout ll_request_type;//申请单类型
    private TextView tv_request_type;//申请单类型
    private LinearLayout ll_money_type;//费用类型
    private TextView tv_money_type;//费用类型
    private LinearLayout ll_pay_company;//付款公司
    private TextView tv_pay_company;//付款公司
    private LinearLayout ll_supply_name;//供应商名称
    private TextView tv_supply_name;//供应商名称
    private LinearLayout ll_service_time;//服务开始日期
    private TextView tv_service_time;//服务开始日期
    private LinearLayout ll_service_end_time;//服务结束日期
    private TextView tv_service_end_time;//服务结束日期
    private EditText et_money_type;//币别
    private ImageView img_delect_et_money_type;//删除币别
    private EditText et_money;//支付金额
    private ImageView img_delect_money;//删除支付金额
    private LinearLayout ll_has_tickets;//是否有发票
    private TextView tv_has_tickets;//是否有发票
    private EditText et_money_pay_num;//分期付款次数
    private ImageView img_delect_money_pay_num;//删除分期付款次数
    private LinearLayout ll_limit_time;//最迟付款时间
    private TextView tv_limit_time;//最迟付款时间
    private EditText et_name;//收款人全称
    private ImageView img_delect_name;//删除收款人全称
    private EditText et_open_bank_name;//开户银行名称
    private ImageView img_delect_open_bank_name;//删除开户银行名称
    private EditText et_bank;//银行账号
    private ImageView img_delect_bank;//删除银行账号
    private LinearLayout ll_sync_pay;//是否锁定支付
    private TextView tv_sync_pay;//是否锁定支付
    private LinearLayout ll_is_car;//是否车辆
    private TextView tv_is_car;//是否车辆
    private EditText et_des;//说明
    /**
     * Shows the description length as "n/200", updated by the `et_des` watcher.
     */
    private TextView tv_des_num;//说明输入最多200字
    private LinearLayout ll_sp_layout;//审批流程
    /**
     * Cleared and rebuilt by `showSpLayout` from the approval and copy lists returned by
     * `getSpData`.
     */
    private SpLcLayout sp_layout;
    /**
     * Thumbnail grid that `initImgGroup` rebuilds from scratch each time `hashMap` changes.
     */
    private PicGroupLayoutGroup group_img;//图片
    private TextView tv_save;//保存草稿
    private TextView tv_submit;//提交

    /**
     * Replaced on every date click; the custom finish and cancel buttons read this field, so they
     * always act on the newest picker.
     */
    private TimePickerView pvCustomTime;//选择时间
    /**
     * Keys are uploaded image URLs, and each value is the same URL. Insertion order is kept, so
     * the thumbnails, the index passed to `PictureBrowsing` and the submitted photos array all
     * share one order. Putting a URL that is already present adds no new entry.
     */
    private LinkedHashMap<String, String> hashMap=new LinkedHashMap<>();
    /**
     * Created once in `onCreateView` before `initClick` runs. `clearData` resets its fields one by
     * one instead of replacing the object.
     */
    private PayMoneyRequestBean jsonBean;//提交数据

    /**
     * Null until `getSupplyData` succeeds; while it is null or empty, the supplier popup (type 4)
     * refuses to open.
     */
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;//供货商数据
    /**
     * Null until `getRequestTypeData` succeeds; until then `getTypeSelectData` builds empty lists
     * for types 1 and 3.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;//申请类型、付款公司数据

    /**
     * Each popup helper is kept with the `PopupWindow` that its `showPop` call returned, so
     * `onKeyDown` can test `isShowing` and then null both fields.
     */
    private PopupWindow popChoiceSupplyData;
    private ChoiceSupplyDataPop choiceSupplyDataPop;
    private SelectPayAllTeamPop selectCarTeamPop;//选择付款机构
    private PopupWindow popSelectMoneyType;
    private SelectMoneyTypePop selectMoneyTypePop;//选择费用类型
    public ChoiceTypeDataPop choiceTypeDataPop;
    private PopupWindow popChoiceTypeData,popSelectCarTeam;


    /**
     * Finds every view, seeds the bean defaults, wires listeners, starts loading the requester and
     * draws the empty image grid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_pay_request_up, container, false);
        mScrollView=view.findViewById(R.id.mScrollView);
        tv_requester_name=view.findViewById(R.id.tv_requester_name);
        ll_paye_ori=view.findViewById(R.id.ll_paye_ori);
        tv_paye_ori=view.findViewById(R.id.tv_paye_ori);
        ll_request_type=view.findViewById(R.id.ll_request_type);
        tv_request_type=view.findViewById(R.id.tv_request_type);
        ll_money_type=view.findViewById(R.id.ll_money_type);
        tv_money_type=view.findViewById(R.id.tv_money_type);
        ll_pay_company=view.findViewById(R.id.ll_pay_company);
        tv_pay_company=view.findViewById(R.id.tv_pay_company);
        ll_supply_name=view.findViewById(R.id.ll_supply_name);
        tv_supply_name=view.findViewById(R.id.tv_supply_name);
        ll_service_time=view.findViewById(R.id.ll_service_time);
        tv_service_time=view.findViewById(R.id.tv_service_time);
        ll_service_end_time =view.findViewById(R.id.ll_service_end_time);
        tv_service_end_time =view.findViewById(R.id.tv_service_end_time);
        et_money_type =view.findViewById(R.id.et_money_type);
        img_delect_et_money_type =view.findViewById(R.id.img_delect_et_money_type);
        et_money =view.findViewById(R.id.et_money);
        img_delect_money =view.findViewById(R.id.img_delect_money);
        ll_has_tickets =view.findViewById(R.id.ll_has_tickets);
        tv_has_tickets =view.findViewById(R.id.tv_has_tickets);
        et_money_pay_num =view.findViewById(R.id.et_money_pay_num);
        img_delect_money_pay_num =view.findViewById(R.id.img_delect_money_pay_num);
        ll_limit_time =view.findViewById(R.id.ll_limit_time);
        tv_limit_time =view.findViewById(R.id.tv_limit_time);
        et_name =view.findViewById(R.id.et_name);
        img_delect_name =view.findViewById(R.id.img_delect_name);
        et_open_bank_name =view.findViewById(R.id.et_open_bank_name);
        img_delect_open_bank_name =view.findViewById(R.id.img_delect_open_bank_name);
        et_bank =view.findViewById(R.id.et_bank);
        img_delect_bank =view.findViewById(R.id.img_delect_bank);
        ll_sync_pay =view.findViewById(R.id.ll_sync_pay);
        tv_sync_pay =view.findViewById(R.id.tv_sync_pay);
        ll_is_car =view.findViewById(R.id.ll_is_car);
        tv_is_car =view.findViewById(R.id.tv_is_car);
        et_des =view.findViewById(R.id.et_des);
        AppUtils.dealEdittextInnerScrollview(et_des);
        tv_des_num=view.findViewById(R.id.tv_des_num);
        group_img=view.findViewById(R.id.group_img);
        ll_sp_layout=view.findViewById(R.id.ll_sp_layout);
        sp_layout=view.findViewById(R.id.sp_layout);
        tv_save =view.findViewById(R.id.tv_save);
        tv_submit =view.findViewById(R.id.tv_submit);

        // Must exist before `initClick`, because `initClick` writes `moneyInputType` directly and
        // every listener it installs writes into this bean.
        jsonBean = new PayMoneyRequestBean();
        // Preset so the type 7 popup opens with "0" preselected and the label matches; `clearData`
        // restores the same pair.
        jsonBean.isCar="0";//是否车辆默认为否
        tv_is_car.setText("否");
        initClick();
        // Asynchronous; the requester label and the default payer organization appear only when
        // the response arrives.
        getDriverInfo();//获取登陆人姓名

        // With `hashMap` still empty, this draws only the add-photo tile.
        initImgGroup();
        return view;
    }

    /**
     * Closes at most one popup per call, checking in this fixed order: supplier, payer
     * organization, choice list, money type. The first one found showing is dismissed, both of its
     * fields are nulled so later calls see no stale window, and the method returns true. It
     * returns false when none is showing.
     */
    public boolean onKeyDown(){
        if (choiceSupplyDataPop != null && popChoiceSupplyData != null && popChoiceSupplyData.isShowing()){
            choiceSupplyDataPop.dismissPop();
            popChoiceSupplyData = null;
            choiceSupplyDataPop = null;
            return true;
        }
        if (selectCarTeamPop != null && popSelectCarTeam != null && popSelectCarTeam.isShowing()){
            selectCarTeamPop.dismissPop();
            popSelectCarTeam = null;
            selectCarTeamPop = null;
            return true;
        }
        if (choiceTypeDataPop != null && popChoiceTypeData != null && popChoiceTypeData.isShowing()){
            choiceTypeDataPop.dismissPop();
            popChoiceTypeData = null;
            choiceTypeDataPop = null;
            return true;
        }
        if (selectMoneyTypePop != null && popSelectMoneyType != null && popSelectMoneyType.isShowing()){
            selectMoneyTypePop.dismissPop();
            popSelectMoneyType = null;
            selectMoneyTypePop = null;
            return true;
        }
        return false;
    }

    /**
     * Wires every field once. Each popup or picker handler first hides the keyboard, and each text
     * watcher mirrors its field's text into `jsonBean`.
     */
    private void initClick() {
        //选择付款机构
        ll_paye_ori.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                selectCarTeamPop = new SelectPayAllTeamPop(getActivity());
                // Preselects the current `payOriganizationId`, which `getDriverInfo` may already
                // have filled from the user's organization. The callback replaces both the label
                // and the id.
                popSelectCarTeam = selectCarTeamPop.showPop(jsonBean.payOriganizationId, (s, payOriganizationId) ->  {
                    tv_paye_ori.setText(s);
                    jsonBean.payOriganizationId = payOriganizationId;
                });
            }
        });

        //选择申请单类型
        ll_request_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                // Type 1 options are built from `purchaseSelectTypeData._$51` in
                // `getTypeSelectData`.
                showTypeSelectPop(1,"申请单类型",tv_request_type);
            }
        });

        //选择费用类型
        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                selectMoneyTypePop = new SelectMoneyTypePop(getActivity());
                // Money type uses its own popup rather than `showTypeSelectPop`.
                // `getLeftSelectTypeId(2)` supplies the current `moneyTypeId` as the preselected
                // item, and the callback stores the new id.
                popSelectMoneyType = selectMoneyTypePop.showPop(getLeftSelectTypeId(2),(s, moneyTypeId) -> {
                    tv_money_type.setText(s);
                    jsonBean.moneyTypeId = moneyTypeId;
                });
            }
        });

        //选择付款公司
        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                // Type 3 options are built from `purchaseSelectTypeData._$49`; a previously chosen
                // company missing from that list is cleared before the popup opens.
                showTypeSelectPop(3,"付款公司",tv_pay_company);
            }
        });

        //供应商名称
        ll_supply_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                // Type 4 takes the supplier branch of `showTypeSelectPop`, which also fills the
                // payee and bank fields.
                showTypeSelectPop(4,"供应商名称",tv_supply_name);
            }
        });

        //服务开始时间
        ll_service_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                // `timeType` decides both the bound checked in `judgeIsOuterAfterTimeYMD` and
                // which bean date receives the picked day.
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_STRAT_DATE,tv_service_time);
            }
        });

        //服务结束时间
        ll_service_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_END_DATE,tv_service_end_time);
            }
        });

        //支付金额
        et_money.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit; it is passed to
            // `AppUtils.dealZtLongMoneyHasError` together with the new text.
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cap of 999999999 and the two messages set the amount limits. The field is
                // then read back from `et_money` instead of using `s`, because the helper is
                // handed the `EditText` as well.
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(), et_money, leftTex,
                        "支付金额最多输入999999999.99", "支付金额最多输入2位小数",999999999);
                String etMoneyCon = et_money.getText().toString().trim();
                if (AppUtils.isEmpty(etMoneyCon)) {
                    img_delect_money.setVisibility(View.GONE);
                } else {
                    img_delect_money.setVisibility(View.VISIBLE);
                }
                // Stores the trimmed text. `judgeCanSubmit` later rejects empty text, "0", "0.0",
                // "0.00" and any value ending in ".".
                jsonBean.payMoney = etMoneyCon;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_delect_money.setOnClickListener(view -> et_money.setText(""));

        //选择是否发票
        ll_has_tickets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                showTypeSelectPop(5,"是否有发票",tv_has_tickets);
            }
        });

        //分期付款次数
        et_money_pay_num.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is rejected at once. `setText("")` re-enters this watcher
                // synchronously: `beforeTextChanged` snapshots "0", and the nested `onTextChanged`
                // sees empty text, passes the check and stores "" in `payNum`. The outer call then
                // returns without writing.
                if (et_money_pay_num.getText().toString().trim().equals("0")){
                    ToastUtil.show(getActivity(), "请输入正确的分期付款次数");
                    leftTex="";
                    et_money_pay_num.setText("");
                    img_delect_money_pay_num.setVisibility(View.GONE);
                    return;
                }

                // Installment count is limited to whole numbers up to 99.
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(), et_money_pay_num, leftTex,
                        "分期付款次数最多输入99", "分期付款次数须为整数",99);
                String etMoneyCon = et_money_pay_num.getText().toString().trim();
                if (AppUtils.isEmpty(etMoneyCon)) {
                    img_delect_money_pay_num.setVisibility(View.GONE);
                } else {
                    img_delect_money_pay_num.setVisibility(View.VISIBLE);
                }
                // Trimmed text is stored; `judgeCanSubmit` does not require this field.
                jsonBean.payNum = etMoneyCon;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_delect_money_pay_num.setOnClickListener(view -> et_money_pay_num.setText(""));//清除次数内容

        //最迟付款日期
        ll_limit_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                // The latest-payment date goes to `jsonBean.limitDate` through the
                // `LIMIT_LIMIT_DATE` branch of the picker callback.
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE,tv_limit_time);
            }
        });

        // The default currency is set before its watcher is added below. That is why the bean
        // value is assigned by hand here and the delete icon is made visible explicitly.
        et_money_type.setText("人民币");
        jsonBean.moneyInputType = "人民币";
        img_delect_et_money_type.setVisibility(View.VISIBLE);

        //币别
        AppUtils.limitCharaterEdViewContent(getActivity(),et_money_type,20);

        // Shows the delete icon only while there is text. The limit toast fires on any change that
        // leaves the length at exactly 20. `moneyInputType` keeps the untrimmed text and may
        // become empty, since submission does not check it.
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s=et_money_type.getText().toString();
                img_delect_et_money_type.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                if (s.length()==20){
                    ToastUtil.show(getActivity(),"币别最多输入20个字");
                }
                jsonBean.moneyInputType=s;
            }
        });

        img_delect_et_money_type.setOnClickListener(view -> et_money_type.setText(""));//清除币别内容

        //收款人全称
        AppUtils.limitCharaterEdViewContent(getActivity(),et_name,50);

        // Also driven by the supplier callback, whose `setText` runs this watcher before the
        // callback assigns `receiverMoneyName` itself.
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s=et_name.getText().toString();
                img_delect_name.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                if (s.length()==50){
                    ToastUtil.show(getActivity(),"收款人全称最多输入50个字");
                }
                // Untrimmed text is stored, so a name made only of spaces still counts as filled
                // when `AppUtils.isEmpty` is given a non-empty string.
                jsonBean.receiverMoneyName=s;
            }
        });

        img_delect_name.setOnClickListener(view -> et_name.setText(""));

        //开户银行名称
        AppUtils.limitCharaterEdViewContent(getActivity(),et_open_bank_name,50);

        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s=et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                if (s.length()==50){
                    ToastUtil.show(getActivity(),"开户银行名称最多输入50个字");
                }
                // The bank's name is stored in `bankOpenName`; the account number goes to
                // `bankName` in the next watcher.
                jsonBean.bankOpenName=s;
            }
        });

        img_delect_open_bank_name.setOnClickListener(view -> et_open_bank_name.setText(""));//清除开户银行名称内容

        //银行账号
        AppUtils.limitCharaterEdViewContent(getActivity(),et_bank,50);

        // Account number text is kept in `jsonBean.bankName`, limited to 50 characters like the
        // other payee fields.
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s=et_bank.getText().toString();
                img_delect_bank.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                if (s.length()==50){
                    ToastUtil.show(getActivity(),"银行账号最多输入50个字");
                }
                jsonBean.bankName=s;
            }
        });

        img_delect_bank.setOnClickListener(view -> et_bank.setText(""));//清除银行账号内容

        //是否锁定支付
        ll_sync_pay.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                showTypeSelectPop(6,"锁定付款",tv_sync_pay);
            }
        });

        //是否车辆
        ll_is_car.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener(){
                hideKeyBoards();
                showTypeSelectPop(7,"是否车辆",tv_is_car);
            }
        });

        //说明
        AppUtils.limitCharaterEdViewContent(getActivity(),et_des,200);

        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s=et_des.getText().toString();
                // The counter is redrawn on each change, e.g. 37 characters show "37/200"; the
                // toast fires while the length is exactly 200.
                tv_des_num.setText(s.length()+"/200");
                if (s.length()==200){
                    ToastUtil.show(getActivity(),"付款描述最多输入200个字");
                }
                jsonBean.des=s;
            }
        });

        //保存草稿
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (judgeCanSubmit()) {
                    submitData(false);
                }
            }
        });

        //提交
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (judgeCanSubmit()){
                    submitData(true);
                }
            }
        });
    }

    /**
     * 获取审批流程
     */
    public void getSpData() {
        // Loads the approval and copy lists and shows or hides `ll_sp_layout`. A failed request
        // only shows a toast and leaves the layout's visibility as it was.
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi("", "7"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                        // A null bean or a code other than "0" hides the section and shows the
                        // server message, or "网络错误" when there is none.
                        if (bean!=null&&bean.code.equals("0")){
                            if (bean.data!=null) {
                                if (bean.data.cc == null) {
                                    // A missing `cc` is replaced with an empty `CcBean`, so the
                                    // `cc.ccList` reads below cannot throw `NullPointerException`.
                                    bean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The section is hidden only when both lists are empty; otherwise
                                // `showSpLayout` makes it visible and fills it.
                                if (AppUtils.isSpListEmpty(bean.data.approvalList) && AppUtils.isCsListEmpty(bean.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                } else {
                                    showSpLayout(bean.data.approvalList, bean.data.cc.ccList);
                                }

                                if (AppUtils.isSpListEmpty(bean.data.approvalList) && AppUtils.isCsListEmpty(bean.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                }
                            }else {
                                ll_sp_layout.setVisibility(View.GONE);
                            }


                        }else {
                            ll_sp_layout.setVisibility(View.GONE);
                            ToastUtil.show(getActivity(),bean==null|| AppUtils.isEmpty(bean.message)?"网络错误":bean.message);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * 获取登陆人姓名
     */
    private void getDriverInfo() {
        // Loads the logged-in user. On code "0", the requester label becomes "name(mobile)", and
        // the user's organization becomes the default payer organization. A failure leaves both
        // untouched without any message.
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            if (bean.data!=null) {
                                tv_requester_name.setText(bean.data.name+"("+bean.data.mobile+")");
                            }

                            if (bean.data!=null&&bean.data.organization!=null){
                                // The organization id is converted with `String.valueOf` because
                                // the bean keeps every id as a string. This overwrites any payer
                                // organization chosen earlier, which `clearData` relies on to
                                // restore the default.
                                jsonBean.payOriganizationId = String.valueOf(bean.data.organization.id);
                                tv_paye_ori.setText(bean.data.organization.name);
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 获取供应商名称数据
     */
    public void getSupplyData() {
        // Replaces `supplyerData` only on code "0" with non-null data. A failure keeps the
        // previous list, or null if there never was one.
        PHttp.get(this)
                .server("")
                .api(new PurchaseSupplyApi())
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean bean) {
                        if (bean!=null&&bean.code.equals("0")){
                            if (bean.data!=null){
                                supplyerData = bean.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 获取申请单类型、付款公司数据
     */
    public void getRequestTypeData() {
        // Sends "49,51" to `PurchaseTypeDataApi`. On success, the response's `_$49` and `_$51`
        // lists are later read by `getTypeSelectData` for types 3 and 1.
        PHttp.get(this)
                .server("")
                .api(new PurchaseTypeDataApi("49,51"))
                .request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
                    @Override
                    public void onSucceed(PurchaseSelectTypeDataBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            if (bean.data != null) {
                                purchaseSelectTypeData = bean.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 上传图片
     * @param filePath 本地图片路径
     */
    private void UploadPic(String filePath) {
        // First rotates the image upright: it reads the EXIF degree, decodes, rotates and saves a
        // new file, which replaces `filePath`. If any step throws, the original path is used
        // unchanged. The file is then compressed by `ImageUtil.compressImage` and posted.
        try {
            //解决旋转问题
            int angle = PhotoUtils.readPictureDegree(filePath);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Bitmap finalBitmap = PhotoUtils.rotaingImageView(angle, bitmap);
            filePath = PhotoUtils.saveBitmapToFile(getActivity(), finalBitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        File imgFile=ImageUtil.compressImage(filePath,1900L,getContext());
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(imgFile))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // Success requires `ret` 0 and non-null data; any other reply shows the
                        // server message, or "上传失败" when the reply itself is null.
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            // The URL is both key and value, so the same URL returned twice still
                            // yields one tile. Redrawing the grid adds the new thumbnail in
                            // insertion order.
                            hashMap.put(data.getData().url,data.getData().url);
                            initImgGroup();
                        } else {
                            ToastUtil.show(getActivity(), data == null ? "上传失败" : data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Dismisses the wait dialog after every request, whatever the outcome,
                        // including the failure path, which does not dismiss it itself.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from the progress callback, so it appears once
                        // upload progress is reported.
                        WaitDialog.show("正在上传...");
                    }
                });
    }

    /**
     * Sends the bean; `isSumbit` is true for submit and false for a draft. A wait dialog covers
     * the request and is dismissed in both callbacks.
     */
    private void submitData(boolean isSumbit){
        WaitDialog.show("提交中");

        // Copies the `hashMap` keys in insertion order into an array sized to the map. Two uploads
        // u1 then u2 give ["u1","u2"]; no uploads give a zero-length array, not null.
        String[]photos=new String[hashMap.size()];
        if (hashMap.size()>0){
            int position=0;
            Iterator<String>iterator=hashMap.keySet().iterator();
            while (iterator.hasNext()){
                photos[position]=iterator.next();
                position++;
            }
        }

        PHttp.post(this)
                .server("")
                .api(new PayRequestUpApi())
                .json(PayRequestUpApi.UpFirstBean.getFirstSubmitJson(jsonBean, photos, isSumbit, new LinkedHashMap<>()))
                .request(new OnHttpListener<PayRequestUpApi.PayRequestUpBean>() {
                    @Override
                    public void onSucceed(PayRequestUpApi.PayRequestUpBean bean) {
                        WaitDialog.dismiss();
                        if (bean!=null&&bean.code.equals("0")){
                            ToastUtil.show(getActivity(), isSumbit?"上报成功":"保存成功");
                            // The form is reset before the host activity is told to change its
                            // index. The reset also starts new requester and approval-flow
                            // requests.
                            clearData();
                            ((HomePayRequestActivity)getActivity()).changeHomeIndex();
                        }else {
                            ToastUtil.show(getActivity(),bean==null|| AppUtils.isEmpty(bean.message)?"网络错误":bean.message);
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
     * Takes no arguments; all form state is built in `onCreateView`.
     */
    public static PayRequestUpFragment newInstance() {
        return new PayRequestUpFragment();
    }


    /**
     * 判断是否能提交申请
     * @return 必填项都已填写时为true
     */
    private boolean judgeCanSubmit() {
        // Checks fields in a fixed order and stops at the first problem with its own toast: money
        // type, payment company, amount, payee, bank name, account number. For example, "12."
        // fails the amount rule, while "12.5" passes it. Any field not listed here, such as the
        // request type, supplier, dates or currency, may be left empty.
        if (AppUtils.isEmpty(jsonBean.moneyTypeId)) {
            ToastUtil.show(getActivity(), "请选择费用类型");
            return false;
        }

        if (AppUtils.isEmpty(jsonBean.payCompanyId)) {
            ToastUtil.show(getActivity(), "请选择付款公司");
            return false;
        }
        String tvPayTotalCon = jsonBean.payMoney;
        if (AppUtils.isEmpty(tvPayTotalCon)) {
            ToastUtil.show(getActivity(), "请输入支付金额");
            return false;
        }
        if(tvPayTotalCon.equals("0")||tvPayTotalCon.equals("0.0")||tvPayTotalCon.equals("0.00")||tvPayTotalCon.endsWith(".")){
            ToastUtil.show(getActivity(), "请输入正确的支付金额");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.receiverMoneyName)) {
            ToastUtil.show(getActivity(), "请输入收款人全称");
            return false;
        }

        if (AppUtils.isEmpty(jsonBean.bankOpenName)) {
            ToastUtil.show(getActivity(), "请输入开户银行名称");
            return false;
        }

        if (AppUtils.isEmpty(jsonBean.bankName)) {
            ToastUtil.show(getActivity(), "请输入银行账号");
            return false;
        }

        return true;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoards() {
        // Called before each popup or picker opens, so the keyboard does not stay over it.
        AppUtils.hideKeyboard(et_money);
        AppUtils.hideKeyboard(et_money_pay_num);
        AppUtils.hideKeyboard(et_name);
        AppUtils.hideKeyboard(et_bank);
        AppUtils.hideKeyboard(et_open_bank_name);
        AppUtils.hideKeyboard(et_des);
    }

    /**
     * 展示审批流程数据
     * @param approvalList 审批人列表
     * @param ccList 抄送人列表
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList,
                              List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        // Always clears `sp_layout` before adding, so repeated loads do not stack. Each approval
        // node adds a title with its model and task count, then one row per task. The last two
        // flags tell the layout whether this is the final node and whether no copy list follows.
        // The copy section adds a title, then one row per entry.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        //审批流程
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    sp_layout.addSpPeople(j, "-1", approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile,
                            approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        //抄送
        if (!AppUtils.isCsListEmpty(ccList)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(false, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }

    }

    /**
     * 选择时间
     */
    private void initCustomTimePicker(int timeType,TextView tv) {

        // A new picker is built on every click and kept in pvCustomTime, so the custom buttons act
        // on the latest one. Only year, month and day are shown. timeType
        // (LIMIT_SERVICE_STRAT_DATE, LIMIT_SERVICE_END_DATE or LIMIT_LIMIT_DATE) picks which
        // jsonBean date is set.
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            // The picked date is formatted once as a year-month-day string; the same string is
            // shown on the label and stored in the bean.
            String s = AppUtils.getTimeSelectDayYmd(date);
            // When the helper rejects the day for this `timeType`, the method returns before
            // `dismiss`, so the picker stays open and nothing is stored.
            if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), s, timeType)) {
                return;
            }
            tv.setText(s);
            if (timeType==AppUtils.LIMIT_SERVICE_STRAT_DATE){//服务开始日期
                jsonBean.serviceStartDate=s;
            }else if (timeType==AppUtils.LIMIT_SERVICE_END_DATE){//服务结束日期
                jsonBean.serviceEndDate=s;
            }else if (timeType==AppUtils.LIMIT_LIMIT_DATE){//最迟支付日期
                jsonBean.limitDate=s;
            }

            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            TextView tvZone = v.findViewById(R.id.tv_zone);
            if (tvZone != null) {
                // The `tv_zone` view is shown only when the system navigation bar height is above
                // zero.
                tvZone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
            }
            TextView tvSubmit = v.findViewById(R.id.tv_finish);
            TextView ivCancel = v.findViewById(R.id.tv_cancel);
            // The finish button calls `returnData`, which triggers the select callback above;
            // cancel only dismisses, leaving labels and bean unchanged.
            tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
            ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f).setTextXOffset(0, 0, 0, 0, 0, 0).setTextColorCenter(Color.parseColor("#00C483")).isCenterLabel(false).setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }


    /**
     * 展示自定义选择类型数据数据，供单选使用
     * @param type  当前选择的数据类型1:申请单类型,2:费用类型,3:付款公司,4:供应商名称,5:是否有发票,6:锁定付款,7:是否车辆
     * @param title  标题
     * @param textView  展示位置
     */
    public void showTypeSelectPop(int type, String title, TextView textView) {
        // The supplier (type 4) has its own branch. It needs `supplyerData`, and its callback
        // fills several fields at once.
        if (type==4){//供应商名称特殊
            if (supplyerData==null||supplyerData.size()==0){
                ToastUtil.show(getActivity(), "暂无可选择数据");
                return;
            }

            choiceSupplyDataPop=new ChoiceSupplyDataPop(getActivity());
            // Besides the supplier id, the callback copies payee, bank name and account number
            // into their `EditText` views, showing "" for missing values. The watchers fire during
            // `setText`, and then the bean fields are assigned the raw supplier values.
            popChoiceSupplyData = choiceSupplyDataPop.showSupplyPop(jsonBean.supplyId, title, supplyerData, (supplyId, dto) -> {
                textView.setText(dto.name);
                jsonBean.supplyId = supplyId;
                //收款人全称
                et_name.setText(AppUtils.isEmpty(dto.payee) ? "" : dto.payee);
                jsonBean.receiverMoneyName = dto.payee;
                //开户行名称
                et_open_bank_name.setText(AppUtils.isEmpty(dto.bankName) ? "" : dto.bankName);
                jsonBean.bankOpenName = dto.bankName;
                //银行账号
                et_bank.setText(AppUtils.isEmpty(dto.bankAccount) ? "" : dto.bankAccount);
                jsonBean.bankName = dto.bankAccount;
            });
            return;
        }

        // This call may also clear a stale type 1 or type 3 choice from the bean and label before
        // the popup opens.
        List<TypeBean> typeSelectData = getTypeSelectData(type);
        if (typeSelectData==null||typeSelectData.size()==0){
            ToastUtil.show(getActivity(), "暂无可选择数据");
            return;
        }

        choiceTypeDataPop=new ChoiceTypeDataPop(getActivity());
        // The chosen id is routed to the bean field for this type. Types outside 1, 2, 3, 5, 6 and
        // 7 only update the label.
        popChoiceTypeData = choiceTypeDataPop.showPop(title, getLeftSelectTypeId(type), typeSelectData,(payRequestTypeId,text) -> {
            textView.setText(text);
            if (type==1){
                jsonBean.payRequestTypeId = payRequestTypeId;
            }else if (type==2){
                jsonBean.moneyTypeId = payRequestTypeId;
            }else if (type==3){
                jsonBean.payCompanyId = payRequestTypeId;
            }else if (type==5){
                jsonBean.hasTickets = payRequestTypeId;
            }else if (type==6){
                jsonBean.hasSyncPay = payRequestTypeId;
            }else if (type==7){
                jsonBean.isCar = payRequestTypeId;//是否是车
            }
        });

    }

    /**
     * Maps a popup type to its current bean id, used as the preselected item. Any type outside 1
     * to 7 yields "".
     */
    public String getLeftSelectTypeId(int type){
        if (type==1){
            return jsonBean.payRequestTypeId;
        }else if (type==2){
            return jsonBean.moneyTypeId;
        }else if (type==3){
            return jsonBean.payCompanyId;
        }else if (type==4){
            return jsonBean.supplyId;
        }else if (type==5){
            return jsonBean.hasTickets;
        }else if (type==6){
            return jsonBean.hasSyncPay;
        }else if (type==7){
            return jsonBean.isCar;
        }
        return "";
    }

    /**
     * Types 5, 6 and 7 return fixed lists with ids "0" and "1" and skip the check below. Types 1
     * and 3 are built from `purchaseSelectTypeData` when it has been loaded, and any other type
     * gets an empty list.
     */
    public List<TypeBean> getTypeSelectData(int type){
        List<TypeBean> typeList=new ArrayList<>();
        String allTypeSelectId = getLeftSelectTypeId(type);
        if (type == 1) {//申请单类型
            if (purchaseSelectTypeData!=null&&purchaseSelectTypeData._$51!=null) {
                for (int i = 0; i < purchaseSelectTypeData._$51.size(); i++) {
                    typeList.add(new TypeBean(purchaseSelectTypeData._$51.get(i).id, purchaseSelectTypeData._$51.get(i).name));
                }
            }
        } else if (type == 3) {//付款公司
            if (purchaseSelectTypeData!=null&&purchaseSelectTypeData._$49!=null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    typeList.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                }
            }
        } else if (type == 5) {//是否有发票
            typeList.clear();
            typeList.add(new TypeBean("0", "否"));
            typeList.add(new TypeBean("1", "是"));
            return typeList;
        } else if (type == 6) {//锁定付款
            typeList.clear();
            typeList.add(new TypeBean("0", "解锁"));
            typeList.add(new TypeBean("1", "锁定"));
            return typeList;
        } else if (type == 7) {//是否车辆
            typeList.clear();
            typeList.add(new TypeBean("0", "否"));
            typeList.add(new TypeBean("1", "是"));
            return typeList;
        }

        // For types 1 and 3, an id not found in the list is cleared together with its label. For
        // example, if `payCompanyId` is "12" but the list lacks "12", it becomes "". When the data
        // is not loaded, the list is empty, so any earlier choice is cleared.
        boolean canFind=false;
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).typeId.equals(allTypeSelectId)) {
                canFind=true;
            }
        }
        if (!canFind){
            if (type==1){
                jsonBean.payRequestTypeId="";
                tv_request_type.setText("");
            }else if (type==3){
                jsonBean.payCompanyId="";
                tv_pay_company.setText("");
            }
        }
        return typeList;
    }

    /**
     * Rebuilds the grid from scratch: one tile per URL in key order, then an add tile unless 10
     * images are already held.
     */
    private void initImgGroup(){
        if (group_img.getChildCount()>0){
            group_img.removeAllViews();
        }
        // Tile width is (screen width − 61dp) / 2 and height is 73dp. On a 1080px screen at
        // density 3, that gives (1080 − 183) / 2 = 448px by 219px.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity())- DensityUtils.dip2px(getActivity(), 61))/2,
                DensityUtils.dip2px(getActivity(), 73));
        // Counts tiles from 0, so `finalA` matches each URL's position in key order, the same
        // order the browsing list is built in.
        int a=-1;
        for (String key:hashMap.keySet()){
            a=a+1;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic=view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Loads with the application context, so the Glide request is not bound to the
            // activity's lifecycle.
            Glide.with(getActivity().getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            int finalA = a;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browsing list is rebuilt at click time from the current map, so it
                    // reflects any deletions made since the grid was drawn.
                    List<PictureBean>paths=new ArrayList<>();
                    Iterator<String> iterator=hashMap.keySet().iterator();
                    while (iterator.hasNext()){
                        paths.add(new PictureBean(iterator.next()));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), paths, finalA);
                    pictureBrowsing.show();
                }
            });
            AppCompatImageView img_take_pic=view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);

            AppCompatImageView img_delect=view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing a key and redrawing re-indexes the remaining tiles.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });
            group_img.addView(view,layoutParams);
        }

        // With exactly 10 entries the add tile is skipped, so no further picks can be started from
        // this grid.
        if (hashMap.size()==10){
            return;
        }

        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic2=view2.findViewById(R.id.img_show_pic);
        img_show_pic2.setVisibility(View.GONE);
        AppCompatImageView img_take_pic2=view2.findViewById(R.id.img_take_pic);
        img_take_pic2.setVisibility(View.VISIBLE);

        img_take_pic2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Asks for camera and media-read permissions. When all are granted, a chooser
                // opens; camera and album both go through the host activity and hand back a path
                // for `UploadPic`, while an empty path shows a toast. A partial grant shows a
                // toast only.
                hideKeyBoards();
                //获取文件权限
                XXPermissions.with(getActivity())
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The permission tip from `permissApplyToast` is closed in both
                                // the granted and denied callbacks.
                                AppUtils.dissMissPermissTipPop(true);

                                if (all) {
                                    ImgPicUpPop imgPicUpPop=new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            ((HomePayRequestActivity) getActivity()).getCamera(s -> {
                                                if (!TextUtils.isEmpty(s)) {
                                                    UploadPic(s);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((HomePayRequestActivity) getActivity())
                                                    .getAlbum(s -> {
                                                        if (!TextUtils.isEmpty(s)) {
                                                            UploadPic(s);
                                                        } else {
                                                            ToastUtil.show(getActivity(), "相册错误");
                                                        }
                                                    });
                                        }
                                    });
                                    imgPicUpPop.show(getChildFragmentManager(), "");
                                } else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // After a permanent denial, the user is sent to the system
                                // permission page through `XXPermissions.startPermissionActivity`.
                                if (never) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(PayRequestUpFragment.this.getContext(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });

                // Runs right after the request has started, showing why these three permissions
                // are needed.
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(),
                        "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                        "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            }
        });

        AppCompatImageView img_delect2=view2.findViewById(R.id.img_delect);
        img_delect2.setVisibility(View.GONE);
        group_img.addView(view2,layoutParams);
    }

    /**
     * Resets each label and its bean field as a pair. Calls to `setText` on edit fields also fire
     * their watchers, which write the same empty values, and the currency text "人民币" reaches
     * `moneyInputType` through its watcher.
     */
    private void clearData(){
        mScrollView.scrollTo(0,0);

        et_money_type.setText("人民币");
        img_delect_et_money_type.setVisibility(View.VISIBLE);
        tv_paye_ori.setText("");
        // `payOriganizationId` is emptied first; the `getDriverInfo` call below refills it and the
        // label asynchronously from the user's organization.
        jsonBean.payOriganizationId="";
        getDriverInfo();
        tv_request_type.setText("");
        jsonBean.payRequestTypeId="";
        tv_money_type.setText("");
        jsonBean.moneyTypeId="";
        tv_pay_company.setText("");
        jsonBean.payCompanyId="";
        tv_supply_name.setText("");
        jsonBean.supplyId="";
        tv_service_time.setText("");
        jsonBean.serviceStartDate="";
        tv_service_end_time.setText("");
        jsonBean.serviceEndDate="";
        et_money.setText("");
        jsonBean.payMoney="";
        tv_has_tickets.setText("");
        jsonBean.hasTickets="";
        et_money_pay_num.setText("");
        jsonBean.payNum="";
        tv_limit_time.setText("");
        jsonBean.limitDate="";
        et_name.setText("");
        jsonBean.receiverMoneyName="";
        et_open_bank_name.setText("");
        jsonBean.bankOpenName="";
        et_bank.setText("");
        jsonBean.bankName="";
        tv_sync_pay.setText("");
        jsonBean.hasSyncPay="";
        // Restores the same `isCar` default as `onCreateView`: "0" with label "否".
        tv_is_car.setText("否");
        jsonBean.isCar="0";
        et_des.setText("");
        jsonBean.des="";
        // Dropping all URLs and redrawing leaves only the add tile.
        hashMap.clear();
        initImgGroup();

        getSpData();//重新获取一次自选审批流程
    }
}
