/*
 * Builds and sends a payment request form. Each input and picker writes straight into one
 * PayMoneyRequestBean, jsonBean, and that bean plus two URL maps are what save and submit send.
 * Choice fields fetch their options from the server on each tap, then open a popup whose callback
 * sets both the shown text and the bean id. The chosen payment type decides whether the current
 * amount mirrors the total, and it re-requests the sp layout through getSpData. Photos and invoice
 * files upload one at a time, and both thumbnail groups are rebuilt from their maps after every
 * change; a successful send calls clearData, which restores the defaults.
 */
package com.weltevia.driver.code.ui.function.payrequest.fra;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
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
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.view.PayOneView;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FileManagerLauncher;
import com.weltevia.driver.code.utils.FileUpUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.UriFileNameUtil;
import com.weltevia.driver.code.view.CancelDialog;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The host activity must be a HomePayActivity, because submitData and the photo picker cast
 * getActivity() to it to switch its page and to get camera or album paths. onKeyDown and
 * onActivityResultDeal are public and are not called anywhere in this class.
 */
public class PayUpFragment extends BaseFragment {


    /**
     * Binds every view, and the later steps depend on their order. jsonBean must exist before
     * initClick, because the listeners write into it. initImgGroup and initFpFileImgGroup draw the
     * empty groups, so the photo group starts with only its add tile. setDefaultPayType runs last,
     * so payRequestTypeId is "1" by the time getSpData checks it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_request_up, container, false);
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
        tv_supply_name = view.findViewById(R.id.tv_supply_name);
        ll_service_time = view.findViewById(R.id.ll_service_time);
        tv_service_time = view.findViewById(R.id.tv_service_time);
        group_img_fp = view.findViewById(R.id.group_img_fp);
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
        group_img = view.findViewById(R.id.group_img);
        ll_sp_layout = view.findViewById(R.id.ll_sp_layout);
        sp_layout = view.findViewById(R.id.sp_layout);
        tv_save = view.findViewById(R.id.tv_save);
        tv_submit = view.findViewById(R.id.tv_submit);
        img_up_file = view.findViewById(R.id.img_up_file);
        ll_pay_money_type = view.findViewById(R.id.ll_pay_money_type);
        tv_pay_money_type = view.findViewById(R.id.tv_pay_money_type);
        img_delect_money_current = view.findViewById(R.id.img_delect_money_current);
        img_delect_et_money_type = view.findViewById(R.id.img_delect_et_money_type);
        img_delect_open_bank_name = view.findViewById(R.id.img_delect_open_bank_name);
        AppUtils.dealEdittextInnerScrollview(et_des);
        AppUtils.dealEdittextInnerScrollview(et_pay_reason);
        // Created once here and reused for every request; clearData blanks its fields instead of
        // replacing it.
        jsonBean = new PayMoneyRequestBean();
        // getDriverInfo is asynchronous, so the requester name and default organization fill in
        // after the view is returned.
        initClick();
        getDriverInfo();
        initImgGroup();
        initFpFileImgGroup();
        setDefaultPayType();

        return view;
    }

    private NestedScrollView mScrollView;
    private TextView tv_requester_name;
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
    private EditText et_money_type;
    private EditText et_money;
    private LinearLayout ll_limit_time;
    private TextView tv_limit_time;
    private EditText et_pay_reason;
    private EditText et_name;
    private EditText et_open_bank_name;
    private EditText et_bank;
    private EditText et_des;

    private TextView tv_des_num;
    private PicGroupLayoutGroup group_img;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private TextView tv_save;
    private TextView tv_submit;
    /**
     * Each popup is tracked as a helper object plus the PopupWindow it returns. onKeyDown
     * dismisses a pair only when both are non-null and the window is showing.
     */
    private PopupWindow popChoiceTypeData;
    private PopupWindow popChoiceSupplyData;
    private PopupWindow popSelectCarTeam;
    /**
     * Posts the delayed dismiss-and-toast steps when UploadFile rejects a file.
     */
    private Handler mHandler = new Handler();
    private ChoiceSupplyDataPop choiceSupplyDataPop;
    public ChoiceTypeDataPop choiceTypeDataPop;

    /**
     * Kept as a field because the select callback and the buttons inside the custom picker layout
     * refer back to it to dismiss it or call returnData.
     */
    private TimePickerView pvCustomTime;
    private ImageView img_up_file;
    private PicGroupLayoutGroup group_img_fp;
    private LinearLayout ll_pay_money_type;
    private TextView tv_pay_money_type;
    private SelectPayAllTeamPop selectCarTeamPop;
    private SelectMoneyTypePop selectMoneyTypePop;
    private PopupWindow popSelectMoneyType;
    private EditText et_money_current;
    private ImageView img_delect_money_current;


    private ImageView img_delect_et_money_type;
    private ImageView img_delect_money;
    private ImageView img_delect_name;
    private ImageView img_delect_open_bank_name;
    private ImageView img_delect_bank;

    private PayMoneyRequestBean jsonBean;//确定了包含上报字段内容的json

    /**
     * Filled by getSupplyData just before the supplier popup opens; showTypeSelectPop refuses type
     * 4 while it is null or empty.
     */
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;
    /**
     * Holds the last reply of getRequestTypeData. getTypeSelectData reads its _$49 list for code 3
     * and its _$52 list for code 5.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;
    /**
     * Uploaded photo URLs, with the URL as both key and value, so uploading the same URL twice
     * keeps one entry. Iteration order is upload order, and it sets both thumbnail position and
     * the browse index.
     */
    private LinkedHashMap<String, String> hashMapPic = new LinkedHashMap<>();
    /**
     * Uploaded invoice files keyed by URL; each value carries the file kind, the URL and the
     * display name.
     */
    private LinkedHashMap<String, StudyContentBean> hashMapFile = new LinkedHashMap<>();

    /**
     * Wires every field to jsonBean. Text fields copy their content into the bean on each change,
     * so what judgeCanSubmit checks and submitData sends is whatever the watchers and popup
     * callbacks have stored there.
     */
    private void initClick() {
        ll_paye_ori.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectCarTeamPop = new SelectPayAllTeamPop(getActivity());
                // Opens with the current organization id preselected (getDriverInfo supplies the
                // default); the callback replaces both the shown name and payOriganizationId.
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
                // Code 1 needs no server call, because its two options are fixed in
                // getTypeSelectData.
                showTypeSelectPop(1, "付款类型", tv_request_type);
            }
        });

        // The counter shows the current length, for example "37/200". The toast appears only when
        // the length is exactly 200.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_pay_reason, 200);
        et_pay_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_pay_reason.getText().toString();
                tv_pay_reason_num.setText(content.length() + "/200");
                if (content.length() == 200) {
                    ToastUtil.show(getActivity(), "付款事由最多输入200个字");
                }
                jsonBean.payReason = content;
            }
        });
        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectMoneyTypePop = new SelectMoneyTypePop(getActivity());
                // The popup preselects the current moneyTypeId. Its callback shows the first value
                // and stores the second as jsonBean.moneyTypeId, whatever the lambda parameters
                // are called.
                popSelectMoneyType = selectMoneyTypePop.showPop(getLeftSelectTypeId(2), (moneyTypeId, payTime) -> {
                    tv_money_type.setText(moneyTypeId);
                    jsonBean.moneyTypeId = payTime;
                });
            }
        });
        ll_supply_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                //获取供应商数据
                getSupplyData();
            }
        });
        ll_service_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // The time-type constant picks which bean date field the picker fills; see
                // initCustomTimePicker.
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

        AppUtils.limitCharaterEdViewContent(getActivity(), et_name, 50);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_name.getText().toString();
                // The clear icon follows the text: it is visible only while the field is
                // non-empty.
                img_delect_name.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 50) {
                    ToastUtil.show(getActivity(), "收款人全称最多输入50个字");
                }
                jsonBean.receiverMoneyName = content;
            }
        });
        // Emptying the text fires the watcher above, which hides the icon and sets
        // receiverMoneyName to "".
        img_delect_name.setOnClickListener(v -> et_name.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(), et_open_bank_name, 50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 50) {
                    ToastUtil.show(getActivity(), "开户银行名称最多输入50个字");
                }
                jsonBean.bankOpenName = content;
            }
        });
        img_delect_open_bank_name.setOnClickListener(v -> et_open_bank_name.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(), et_bank, 50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_bank.getText().toString();
                img_delect_bank.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 50) {
                    ToastUtil.show(getActivity(), "银行账号最多输入50个字");
                }
                // The text of et_bank is stored in bankName, while et_open_bank_name goes to
                // bankOpenName.
                jsonBean.bankName = content;
            }
        });
        img_delect_bank.setOnClickListener(v -> et_bank.setText(""));

        //币别 默认输入 人民币
        et_money_type.setText("人民币");
        // The default text is set before the watcher exists, so the bean is filled by hand here.
        // clearData sets the same text later, after the watcher is attached, and then the watcher
        // fills the bean.
        jsonBean.moneyInputType = "人民币";
        img_delect_et_money_type.setVisibility(View.VISIBLE);
        AppUtils.limitCharaterEdViewContent(getActivity(), et_money_type, 20);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_money_type.getText().toString();
                img_delect_et_money_type.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 20) {
                    ToastUtil.show(getActivity(), "币别最多输入20个字");
                }
                jsonBean.moneyInputType = content;
            }
        });
        img_delect_et_money_type.setOnClickListener(v -> et_money_type.setText(""));

        et_money.addTextChangedListener(new TextWatcher() {
            // Captured in beforeTextChanged, so the check in onTextChanged can see the text as it
            // was before this edit.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence nowtext, int start, int before, int count) {
                // Hands the new text, this field and the text before the edit to the helper,
                // together with the limit 999999999 and two messages that name 999999999.99 and
                // two decimals as the bounds.
                AppUtils.dealZtLongMoneyHasError(getActivity(), nowtext.toString(),
                        et_money, leftTex, "应付总额最多输入999999999.99"
                        , "应付总额最多输入2位小数", 999999999);
                // Re-reads the field after the check instead of using nowtext, and trims it before
                // storing.
                String content = et_money.getText().toString().trim();
                img_delect_money.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                jsonBean.payMoney = content;
                // With full payment ("1") the current amount mirrors the total. Typing "120.5"
                // here sets et_money_current to "120.5", and that field's afterTextChanged stores
                // it as payMoneyCurrent.
                if (jsonBean.payRequestTypeId.equals("1")) {
                    et_money_current.setText(jsonBean.payMoney);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money.setOnClickListener(v -> et_money.setText(""));

        et_money_current.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(),
                        et_money_current, leftTex, "本次付款金额最多输入999999999.99"
                        , "本次付款金额最多输入2位小数", 999999999);

                // Under type "1" this field is disabled and its clear icon is hidden by
                // showTypeSelectPop or setDefaultPayType, so only other types toggle the icon
                // here.
                if (!jsonBean.payRequestTypeId.equals("1")) {
                    img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim()) ? View.GONE : View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in afterTextChanged, so text mirrored in from et_money also reaches
                // payMoneyCurrent.
                jsonBean.payMoneyCurrent = et_money_current.getText().toString().trim();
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
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE, tv_limit_time);
            }
        });
        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Codes 3 and 5 fetch the same option set; the code only picks which list is shown
                // and which bean field the choice sets.
                getRequestTypeData(3, "付款公司", tv_pay_company);
            }
        });
        ll_pay_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                getRequestTypeData(5, "支付方式", tv_pay_money_type);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_des, 200);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_des.getText().toString();
                tv_des_num.setText(content.length() + "/200");
                if (content.length() == 200) {
                    ToastUtil.show(getActivity(), "付款描述最多输入200个字");
                }
                jsonBean.des = content;
            }
        });
        img_up_file.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                FileManagerLauncher.launch(getActivity());
            }
        });
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Save passes canSend false and submit passes true; both first pass the same
                // judgeCanSubmit check on the bean and both maps.
                if (PayOneView.judgeCanSubmit(getActivity(), jsonBean, hashMapPic, hashMapFile)) {
                    submitData(false);
                }
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (PayOneView.judgeCanSubmit(getActivity(), jsonBean, hashMapPic, hashMapFile)) {
                    submitData(true);
                }
            }
        });
    }

    /**
     * Dismisses at most one popup per call, checking in this order: team, supplier, type, money
     * type. It nulls that pair so a later call skips it. Returns true after a dismissal and false
     * when none is showing.
     */
    public boolean onKeyDown() {
        boolean hasOp = false;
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
        return hasOp;
    }

    /**
     * Handles a picked invoice file; result must be non-null. When useCopyUpFile accepts the path,
     * the content is copied into a file named after the display name, and that copy's path is used
     * instead. The display name comes from the uri in both branches. A null uri does nothing, and
     * no wait dialog appears.
     */
    public void onActivityResultDeal(Intent result) {
        Uri uri = result.getData();
        if (uri != null) {
            String path = FileUpUtils.getPath(getActivity(), uri);
            WaitDialog.show("请稍等");
            String showFileName = "";
            if (AppUtils.useCopyUpFile(path)) {
                showFileName = UriFileNameUtil.getFileName(getActivity(), uri);
                path = AppUtils.copyFile(getActivity(), showFileName, uri);
            } else {
                showFileName = UriFileNameUtil.getFileName(getActivity(), uri);
            }
            File checkFile = new File(path);
            // A rejected file has already shown the wait dialog above. It is closed 300 ms later,
            // and the toast shows only while the activity is still attached and alive, since the
            // posted task may run after the fragment has detached or the activity has finished.
            if (!FileUpUtils.isCanUpFile(checkFile)) {
                new Handler().postDelayed(() -> {
                    WaitDialog.dismiss();
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        ToastUtil.show(getActivity(), "上传发票功能只允许上传文件格式");
                    }
                }, 300);
            } else {
                // isBitmap false sends the upload result into hashMapFile, and the display name
                // travels along for the file row.
                UploadFile(path, false, showFileName);
            }
        }

    }

    /**
     * Runs only once a payment type is set; otherwise the sp layout keeps its current visibility.
     * The boolean argument is true only for full payment, so each type change gets its own
     * request. A reply with code "0" and data builds the layout; any other reply or a failure
     * hides ll_sp_layout.
     */
    public void getSpData() {
        if (jsonBean != null && !AppUtils.isEmpty(jsonBean.payRequestTypeId)) {
            PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", "19", jsonBean.payRequestTypeId.equals("1"))).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                @Override
                public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                    if (result != null && result.code.equals("0") && result.data != null) {
                        SpDetailsViewUtils.newPayReqSpLayout(true, result.data, ll_sp_layout, sp_layout);
                    } else {
                        ll_sp_layout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ll_sp_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void getDriverInfo() {
        // On success this shows the requester as "name(mobile)". When an organization is present,
        // it also sets the default paying organization. A failure changes nothing. clearData calls
        // it again to restore the organization it has just blanked.
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean result) {
                if (result != null && result.code.equals("0") && result.data != null) {
                    tv_requester_name.setText(result.data.name + "(" + result.data.mobile + ")");
                    if (result.data.organization != null) {
                        jsonBean.payOriganizationId = String.valueOf(result.data.organization.id);
                        tv_paye_ori.setText(result.data.organization.name);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    public void getSupplyData() {
        // The supplier list is fetched afresh on every tap, then shown as type 4. An error shows
        // the server's message, or a fallback text when there is none.
        PHttp.get(this).server("").api(new PurchaseSupplyApi()).request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
            @Override
            public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean result) {
                if (result != null && result.code.equals("0") && result.data != null) {
                    supplyerData = result.data;
                    showTypeSelectPop(4, "供应商名称", tv_supply_name);
                } else {
                    ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    public void getRequestTypeData(int typecode, String showTitle, TextView showView) {

        // Sends "49,51,52" as the request value and keeps the whole reply. typecode, showTitle and
        // showView are captured by the callback, so the popup opens for the field that was tapped.
        PHttp.get(this).server("").api(new PurchaseTypeDataApi("49,51,52")).request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
            @Override
            public void onSucceed(PurchaseSelectTypeDataBean result) {
                if (result != null && result.code.equals("0") && result.data != null) {
                    purchaseSelectTypeData = result.data;
                    showTypeSelectPop(typecode, showTitle, showView);
                } else {
                    ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });

    }

    /**
     * isBitmap is true for camera or album photos and false for picked files. Images become a
     * rotated or re-saved copy, compressed with compressImage and 1900L, before a size check and
     * upload. The upload result is routed to hashMapPic or hashMapFile by isBitmap.
     */
    private void UploadFile(String path, boolean isBitmap, String showFileName) {
        File statefile = null;
        try {
            if (isBitmap) {
                int angle = PhotoUtils.readPictureDegree(path);//解决好像拍照时照片角度的问题
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = PhotoUtils.rotaingImageView(angle, bitmap);
                //图片转存本地
                path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
                // The photo branch ends with the compressed copy as statefile, not the original
                // path.
                statefile = ImageUtil.compressImage(path, 1900L, getContext());
            } else {
                statefile = new File(path);
                // A picked file that is an image is re-saved and compressed without rotation; any
                // other file is uploaded as it is.
                if (FileUpUtils.isImageFile(statefile)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
                    statefile = ImageUtil.compressImage(path, 1900L, getContext());
                }
            }
        } catch (Exception e) {
        }
        // Any exception above leaves statefile at its last value. That is null on the photo
        // branch, or the raw file on the picked branch, and both are checked here.
        if (statefile == null || !statefile.exists()) {
            // Both rejections delay the dismissal and toast by 100 ms and return before any
            // request is made.
            mHandler.postDelayed(() -> {
                WaitDialog.dismiss();
                ToastUtil.show(getActivity(), "暂未获取到文件,请重试");
            }, 100);
            return;
        }
        // The limit lives in judgeIsBigUpFile; the toast names 50MB.
        if (AppUtils.judgeIsBigUpFile(statefile)) {
            mHandler.postDelayed(() -> {
                WaitDialog.dismiss();
                ToastUtil.show(getActivity(), "文件大小不能超过50MB，请重新上传");
            }, 100);
            return;
        }


        Log.e("测试文件: ", "大小=" + new File(path).length());
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(statefile)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onProgress(int progress) {
                // Each progress tick shows the wait dialog again with the uploading text.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> data) {
                WaitDialog.dismiss();
                if (data != null && data.getRet() == 0 && data.getData() != null) {
                    ToastUtil.show(getActivity(), "上传成功");
                    // A photo is keyed by its returned URL and the photo group is redrawn.
                    if (isBitmap) {
                        hashMapPic.put(data.getData().url, data.getData().url);
                        initImgGroup();
                    } else {
                        // The file kind comes from the URL suffix, checked in order: Word, Excel,
                        // PowerPoint, PDF, then image. For example, ".../a.xlsx" matches "xlsx"
                        // and becomes EXCEL.
                        if (data.getData().url.endsWith("word") || data.getData().url.endsWith("doc") || data.getData().url.endsWith("docx")) {
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.WORD, data.getData().url, data.getData().url, showFileName));
                        } else if (data.getData().url.endsWith("excel") || data.getData().url.endsWith("xls") || data.getData().url.endsWith("xlsx")) {
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.EXCEL, data.getData().url, data.getData().url, showFileName));
                        } else if (data.getData().url.endsWith("ppt") || data.getData().url.endsWith("pptx")) {
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PPT, data.getData().url, data.getData().url, showFileName));
                        } else if (data.getData().url.endsWith("pdf")) {
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PDF, data.getData().url, data.getData().url, showFileName));
                        } else {
                            if (FileUpUtils.fileUrlIsImage(data.getData().url)) {
                                hashMapFile.put(data.getData().url, new StudyContentBean(data.getData().url, data.getData().url, showFileName));
                            } else {
                                // An unmatched suffix toasts and returns before
                                // initFpFileImgGroup, so nothing is added.
                                ToastUtil.show(getActivity(), "上传发票功能暂不支持该文件格式");
                                return;
                            }

                        }
                        initFpFileImgGroup();
                    }
                } else {
                    ToastUtil.show(getActivity(), data != null ? data.getMsg() : "上传失败");
                }

            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(getActivity(), "上传失败");
            }

            @Override
            public void onEnd(Call call) {
                // Dismisses the dialog again after success or failure, and also on any end that
                // reaches neither callback.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * canSend goes into the JSON built by getFirstSubmitJson and picks the success toast. Photo
     * URLs become an array via getPicArrFromMap. On code "0", the form is cleared and the host
     * switches page; otherwise the server message, or a fallback, is shown and the form keeps its
     * input.
     */
    private void submitData(boolean canSend) {
        WaitDialog.show("上报中");
        String[] imgFiles = AppUtils.getPicArrFromMap(hashMapPic);
        PHttp.post(this).server("").api(new PayRequestUpApi()).json(PayRequestUpApi.UpFirstBean.getFirstSubmitJson(jsonBean, imgFiles, canSend, hashMapFile)).request(new OnHttpListener<PayRequestUpApi.PayRequestUpBean>() {
            @Override
            public void onSucceed(PayRequestUpApi.PayRequestUpBean result) {
                WaitDialog.dismiss();
                if (result != null && result.code.equals("0")) {
                    ToastUtil.show(getActivity(), canSend ? "上报成功" : "保存成功");
                    clearData();
                    ((HomePayActivity) getActivity()).changeHomeIndex();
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


    public static PayUpFragment newInstance() {
        return new PayUpFragment();
    }


    /**
     * Rebuilds the photo group from scratch on every call, so it is the only way the group
     * reflects hashMapPic.
     */
    private void initImgGroup() {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Each tile is half of the screen width less 61dp, and 73dp tall. On a 1080 px screen
        // where 61dp is 183 px, the width is (1080 - 183) / 2 = 448 px, after integer division.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity()) - com.google.zxing.utils.DensityUtils.dip2px(getActivity(), 61)) / 2, com.google.zxing.utils.DensityUtils.dip2px(getActivity(), 73));
        // Starting at -1 gives the first thumbnail index 0, matching its position in the list
        // built on click.
        int i = -1;
        for (String key : hashMapPic.keySet()) {
            i++;
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = itemView.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            int finalI = i;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> idnetData = new ArrayList<>();
                    // The list is rebuilt from the map at click time, so finalI indexes the same
                    // order as the tiles.
                    for (String urlOne : hashMapPic.keySet()) {
                        idnetData.add(new PictureBean(urlOne));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), idnetData, finalI);
                    pictureBrowsing.show();
                }
            });
            AppCompatImageView img_take_pic = itemView.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = itemView.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing and redrawing also brings back the add tile when the count drops
                    // below ten.
                    hashMapPic.remove(key);
                    initImgGroup();
                }
            });
            group_img.addView(itemView, params);
        }
        // At ten photos no add tile is appended, so ten is the most that can be added here.
        if (hashMapPic.size() == 10) {
            return;
        }
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic = itemView.findViewById(R.id.img_show_pic);
        img_show_pic.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = itemView.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Asks for camera, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO together; both callbacks
                // first call dissMissPermissTipPop.
                XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).permission(Manifest.permission.READ_MEDIA_IMAGES).permission(Manifest.permission.READ_MEDIA_VIDEO).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppUtils.dissMissPermissTipPop(true);
                        // Camera and album are offered only when all three are granted; a partial
                        // grant only shows a toast.
                        if (all) {
                            ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                            imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                @Override
                                public void takePic() {
                                    ((HomePayActivity) getActivity()).getCamera(path -> {
                                        if (!TextUtils.isEmpty(path)) {
                                            // Photos pass a null display name, because only the
                                            // file branch of UploadFile uses it.
                                            UploadFile(path, true, null);
                                        } else {
                                            ToastUtil.show(getActivity(), "相册错误");
                                        }
                                    });
                                }

                                @Override
                                public void upPic() {
                                    ((HomePayActivity) getActivity()).getAlbum(path -> {
                                        if (!TextUtils.isEmpty(path)) {
                                            UploadFile(path, true, null);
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
                        if (never) {
                            ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            ToastUtil.show(getActivity(), "获取权限失败");
                        }
                    }
                });

                // Runs right after the request is issued, with an explanation text and the same
                // three permissions.
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

            }
        });
        AppCompatImageView img_delect = itemView.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);

        group_img.addView(itemView, params);
    }

    /**
     * Rebuilds the invoice file rows from hashMapFile on every call.
     */
    private void initFpFileImgGroup() {
        if (group_img_fp.getChildCount() > 0) {
            group_img_fp.removeAllViews();
        }
        // The upload button hides at ten or more files.
        img_up_file.setVisibility(hashMapFile.size() >= 10 ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.baidu.idl.face.platform.utils.DensityUtils.dip2px(getActivity(), 65));
        // Counting from 1 makes i equal the map size on the last row. With three files, dividers
        // show under rows 1 and 2 but not 3.
        int i = 0;
        for (Map.Entry<String, StudyContentBean> entry : hashMapFile.entrySet()) {
            i++;
            StudyContentBean apiDataBean = entry.getValue();
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_file_show, null, false);
            ImageView img_type_pic = itemView.findViewById(R.id.img_type_pic);
            ImageView img_type = itemView.findViewById(R.id.img_type);
            // drawableId 0 shows no icon. The img_pic drawable goes to img_type_pic, and any other
            // drawable goes to img_type.
            if (apiDataBean.drawableId != 0) {
                if (apiDataBean.drawableId == R.mipmap.img_pic) {
                    img_type_pic.setVisibility(View.VISIBLE);
                    img_type_pic.setImageResource(apiDataBean.drawableId);
                } else {
                    img_type.setVisibility(View.VISIBLE);
                    img_type.setImageResource(apiDataBean.drawableId);
                }
            }
            itemView.findViewById(R.id.img_delect).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deletion first asks for confirmation; only the dialog's callback removes the
                    // entry by key and redraws.
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.setTitle("您正在删除该发票文件，\n确认删除？");
                    cancelDialog.setClickCallback(() -> {
                        hashMapFile.remove(entry.getKey());
                        initFpFileImgGroup();
                    });
                    cancelDialog.show(getChildFragmentManager(), "candialog");
                }
            });

            TextView tv_name = itemView.findViewById(R.id.tv_name);
            try {
                tv_name.setText(apiDataBean.showFileName);
            } catch (Exception e) {

            }
            RelativeLayout ll_view = itemView.findViewById(R.id.ll_view);
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Preview needs a non-empty fileUrl; otherwise it only shows a toast.
                    if (!AppUtils.isEmpty(apiDataBean.fileUrl)) {
                        FileOnlineLoadActivity.startAct(getActivity(), apiDataBean.fileUrl, apiDataBean.fileName);
                    } else {
                        ToastUtil.show(getActivity(), "无文件链接去跳转预览");
                    }
                }
            });
            TextView tv_line = itemView.findViewById(R.id.tv_line);
            tv_line.setVisibility(i == hashMapFile.size() ? View.GONE : View.VISIBLE);
            group_img_fp.addView(itemView, params);
        }
    }

    /**
     * timeType chooses the bean field: LIMIT_SERVICE_STRAT_DATE service start,
     * LIMIT_SERVICE_END_DATE service end, LIMIT_LIMIT_DATE limit date. When
     * judgeIsOuterAfterTimeYMD returns true the date is dropped and the picker stays open. Only
     * the year, month and day columns are shown.
     */
    private void initCustomTimePicker(int timeType, TextView showView) {
        // selectTime is the day-only text from getTimeSelectDayYmd, and it is shown and stored as
        // is.
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            String selectTime = AppUtils.getTimeSelectDayYmd(date);
            if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), selectTime, timeType)) {
                return;
            }
            showView.setText(selectTime);
            if (timeType == AppUtils.LIMIT_SERVICE_STRAT_DATE) {
                jsonBean.serviceStartDate = selectTime;
            } else if (timeType == AppUtils.LIMIT_SERVICE_END_DATE) {
                jsonBean.serviceEndDate = selectTime;
            } else if (timeType == AppUtils.LIMIT_LIMIT_DATE) {
                jsonBean.limitDate = selectTime;
            }
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            TextView tv_zone = v.findViewById(R.id.tv_zone);
            if (tv_zone != null) {
                // The zone view shows only when a system navigation bar height above zero is
                // reported.
                tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
            }
            TextView tv_finish = v.findViewById(R.id.tv_finish);
            TextView tv_cancel = v.findViewById(R.id.tv_cancel);
            // The custom finish button calls returnData, which runs the select callback above;
            // that callback dismisses the picker only when the date is accepted.
            tv_finish.setOnClickListener(v1 -> pvCustomTime.returnData());
            tv_cancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0f).setTextXOffset(0, 0, 0, 0, 0, 0).setTextColorCenter(0xFF00c483)//设置选中项文字颜色
                .isCenterLabel(false).setDividerColor(0xFF00c483)//设置分割线的颜色
                .build();
        pvCustomTime.show();
    }


    /**
     * Type 4 uses the supplier list and its own popup. Types 1, 3 and 5 use TypeBean options from
     * getTypeSelectData. Either route toasts and stops when there is nothing to pick.
     */
    public void showTypeSelectPop(int type, String title, TextView showView) {
        if (type == 4) {
            if (supplyerData == null || supplyerData.size() == 0) {
                ToastUtil.show(getActivity(), "暂无可选择数据");
                return;
            }
            choiceSupplyDataPop = new ChoiceSupplyDataPop(getActivity());
            popChoiceSupplyData = choiceSupplyDataPop.showSupplyPop(jsonBean.supplyId, title, supplyerData, (supplyId, supplyBean) -> {
                jsonBean.supplyId = supplyId;

                jsonBean.supplierNo = supplyBean.no;
                jsonBean.supplierName = supplyBean.name;
                // The shown name is looked up by id in supplyerData instead of being taken from
                // supplyBean.
                showView.setText(AppUtils.getSelectName(jsonBean.supplyId, supplyerData));
                // Each setText fires that field's watcher, which copies the shown text into the
                // bean. The assignment right after then overwrites it, so the bean ends with the
                // supplier's own value.
                et_name.setText(AppUtils.isEmpty(supplyBean.payee) ? "" : supplyBean.payee);
                jsonBean.receiverMoneyName = supplyBean.payee;
                et_open_bank_name.setText(AppUtils.isEmpty(supplyBean.bankName) ? "" : supplyBean.bankName);
                jsonBean.bankOpenName = supplyBean.bankName;
                et_bank.setText(AppUtils.isEmpty(supplyBean.bankAccount) ? "" : supplyBean.bankAccount);
                jsonBean.bankName = supplyBean.bankAccount;
            });
            return;
        }
        // getTypeSelectData may blank a current choice that is not among the options. It runs
        // before getLeftSelectTypeId below, so the popup then opens with nothing preselected.
        List<TypeBean> showData = getTypeSelectData(type);
        if (showData == null || showData.size() == 0) {
            ToastUtil.show(getActivity(), "暂无可选择数据");
            return;
        }
        choiceTypeDataPop = new ChoiceTypeDataPop(getActivity());
        popChoiceTypeData = choiceTypeDataPop.showPop(title, getLeftSelectTypeId(type), showData, (typeId, typeName) -> {
            showView.setText(typeName);
            if (type == 1) {
                jsonBean.payRequestTypeId = typeId;
                // Full payment copies the total into the current amount and locks it. Installments
                // unlock it and show the clear icon only when it has text.
                if (jsonBean.payRequestTypeId.equals("1")) {
                    et_money_current.setText(et_money.getText().toString().trim());
                    et_money_current.setEnabled(false);
                    img_delect_money_current.setVisibility(View.GONE);
                } else {
                    et_money_current.setEnabled(true);
                    img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                }
                // Re-requested on every type choice, because the request depends on whether the
                // type is "1".
                getSpData();
            } else if (type == 3) {
                jsonBean.payCompanyId = typeId;
            } else if (type == 5) {
                jsonBean.payMoneyType = typeId;
            }
        });
    }

    /**
     * Resets every view and its bean field, empties both maps and redraws their groups, then
     * reapplies full payment. Watchers on the edited fields also fire during the reset.
     */
    private void clearData() {
        mScrollView.scrollTo(0, 0);
        tv_paye_ori.setText("");
        jsonBean.payOriganizationId = "";
        getDriverInfo();
        tv_request_type.setText("");
        // Cleared before et_money is emptied, so the et_money watcher does not mirror into
        // et_money_current; setDefaultPayType restores "1" at the end.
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

        // The watcher is attached by now, so it stores the default currency text in
        // moneyInputType.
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
        hashMapFile.clear();
        initFpFileImgGroup();
        hashMapPic.clear();
        initImgGroup();
        setDefaultPayType();

    }

    /**
     * Called before each popup, picker and send, so the soft keyboard does not stay over them.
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
     * Maps the selector codes to bean fields: 1 type, 2 money type, 3 company, 4 supplier, 5
     * payment method. Any other code gives "".
     */
    public String getLeftSelectTypeId(int typecode) {
        if (typecode == 1) {
            return jsonBean.payRequestTypeId;
        } else if (typecode == 2) {
            return jsonBean.moneyTypeId;
        } else if (typecode == 3) {
            return jsonBean.payCompanyId;
        } else if (typecode == 4) {
            return jsonBean.supplyId;
        } else if (typecode == 5) {
            return jsonBean.payMoneyType;
        }
        return "";
    }

    public List<TypeBean> getTypeSelectData(int typecode) {
        List<TypeBean> data = new ArrayList<>();
        String typeLeftId = getLeftSelectTypeId(typecode);
        // Code 1 always offers "1" full and "2" installments.
        if (typecode == 1) {

            data.add(new TypeBean("1", "全款支付"));
            data.add(new TypeBean("2", "分期支付"));
        } else if (typecode == 3) {//付款公司
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$49 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    data.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                }
            }
        } else if (typecode == 5) {//付款方式
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$52 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$52.size(); i++) {
                    data.add(new TypeBean(purchaseSelectTypeData._$52.get(i).id, purchaseSelectTypeData._$52.get(i).name));
                }
            }
        }
        // When the current id is not among the options, that field and its text are cleared. For
        // example, payCompanyId "7" with options "3" and "5" becomes "". An empty list clears the
        // field too.
        boolean hasSelect = false;
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i).typeId.equals(typeLeftId)) {
                hasSelect = true;
            }
        }
        if (!hasSelect) {
            if (typecode == 1) {

                jsonBean.payRequestTypeId = "";
                tv_request_type.setText("");
            } else if (typecode == 3) {//付款公司
                jsonBean.payCompanyId = "";
                tv_pay_company.setText("");
            } else if (typecode == 5) {//付款方式
                jsonBean.payMoneyType = "";
                tv_pay_money_type.setText("");
            }
        }
        return data;
    }

    /**
     * Does nothing until jsonBean exists. Otherwise it sets full payment, locks the current amount
     * and refreshes the sp layout.
     */
    private void setDefaultPayType() {
        if (jsonBean != null) {
            tv_request_type.setText("全款支付");
            jsonBean.payRequestTypeId = "1";
            et_money_current.setEnabled(false);
            img_delect_money_current.setVisibility(View.GONE);
            getSpData();
        }
    }

    // 本次金额超过总额时回退输入并提示，返回是否超额
    private boolean judgeInputMaxMoney(String reimburseMoney, String shareMoney, String oldMoneyTex, EditText showText, boolean canToast) {
        // Compares a current amount against a total and restores the prior text when the total is
        // exceeded.
        try {
            Log.e("judgeInputMaxMoney: ", "reimburseMoney=" + reimburseMoney);
            Log.e("judgeInputMaxMoney: ", "shareMoney=" + shareMoney);
            Log.e("judgeInputMaxMoney: ", "leftTex=" + oldMoneyTex);
            // A trailing dot or an empty value returns false without touching the field, for
            // example "12." while the user is still typing.
            if ((reimburseMoney.endsWith(".") || shareMoney.endsWith(".")
                    || AppUtils.isEmpty(reimburseMoney) || AppUtils.isEmpty(shareMoney))) {
                return false;
            }
            double canShareMoney = Double.parseDouble(reimburseMoney);
            double usedMoney = Double.valueOf(Double.parseDouble(shareMoney));
            // With total "100", new "150" and old "80", the field goes back to "80" with the
            // cursor at 3, and the method returns true. With old "120", the old value also exceeds
            // the total, so the field is emptied.
            if (usedMoney > canShareMoney) {
                if (!AppUtils.isEmpty(oldMoneyTex)) {
                    // An old text ending in "." counts as 0 here, so it is always restored as
                    // typed.
                    if ((oldMoneyTex.endsWith(".") ? 0 : Double.parseDouble(oldMoneyTex)) > canShareMoney) {//旧账是否也超金额了
                        showText.setText("");
                        showText.setSelection(0);
                    } else {
                        showText.setText(oldMoneyTex);
                        showText.setSelection(oldMoneyTex.length());
                    }
                } else {
                    showText.setText("");
                    showText.setSelection(0);
                }
                if (canToast) {
                    ToastUtil.show(getActivity(), "本次付款金额应小于应付总额");

                }
                return true;
            }
        } catch (Exception e) {
        }
        // A value that fails to parse is caught above and ends here as false.
        return false;
    }
}
