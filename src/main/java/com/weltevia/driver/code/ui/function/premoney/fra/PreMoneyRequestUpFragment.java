/*
 * Drives a form for requesting advance money. It collects a reason, an amount, a payment method,
 * use and return dates, optional payee and bank details, a remark and up to ten photos, checks
 * them on submit and posts them as JSON. onCreateView binds the views, wires every listener in
 * initClick, draws the photo grid and starts an async fetch of the driver's enterprise id. Each
 * photo comes from the host activity's camera or album callback. UploadPic uploads it and stores
 * the returned URL in hashMap, and initImgGroup redraws the grid from that map. After a successful
 * submit, clearData resets every field and reloads the approval panel, and the host activity is
 * told to switch pages. The host must be HomePreMoneyRequestActivity, because the code casts to
 * it.
 */
package com.weltevia.driver.code.ui.function.premoney.fra;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.premoney.HomePreMoneyRequestActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.AutoTypeSelectPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PreMoneyRequestUpApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Keeps the form state in three fields: payTypeId for the chosen method, enterpriseId from the
 * driver lookup, and hashMap for the uploaded image URLs. Everything else is read straight from
 * the views at submit time.
 */
public class PreMoneyRequestUpFragment extends Fragment {
    private NestedScrollView mScrollView;
    private EditText et_reason;
    private TextView tv_reason_num;
    private LinearLayout ll_paye_type;
    private TextView tv_paye_type;
    private AppCompatEditText tv_money;
    private ImageView img_delect_money;
    private TextView tv_submit;
    private LinearLayout ll_pay_time;
    private TextView tv_pay_date;
    private PopupWindow popAutoTypeSelect;
    private AutoTypeSelectPop autoTypeSelectPop;
    private TimePickerView pvCustomTime;
    private PicGroupLayoutGroup group_img;
    private TextView tv_back_time;
    private LinearLayout ll_back_time;
    /**
     * Holds "1", "2" or "3" from showAutoTypePop. The empty string means nothing is chosen, which
     * the submit check rejects, and clearData puts it back to empty.
     */
    private String payTypeId = "";
    private EditText et_name, et_bank, et_open_bank_name, et_des, et_phone;
    /**
     * Set asynchronously by getDriverInfo. If that request fails, or the response has no
     * enterprise, it stays empty and is still sent in the submit body.
     */
    private String enterpriseId = "";
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private ImageView img_delect_name, img_delect_open_bank_name, img_delect_bank, img_delect_phone;
    private TextView tv_des_num;
    /**
     * Keys are uploaded image URLs and each value repeats its key. LinkedHashMap keeps insertion
     * order, which sets both the grid order and the order of the files array in submitData. A
     * repeated URL collapses into one entry, and a size of 10 hides the add tile.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as Fragment.onCreateView requires. All view
        // lookups below must run before initClick, which uses them.
        View view = inflater.inflate(R.layout.fragment_pre_money_request_up, container, false);
        ll_sp_layout = view.findViewById(R.id.ll_sp_layout);
        et_name = view.findViewById(R.id.et_name);
        et_bank = view.findViewById(R.id.et_bank);
        et_open_bank_name = view.findViewById(R.id.et_open_bank_name);
        img_delect_name = view.findViewById(R.id.img_delect_name);
        img_delect_open_bank_name = view.findViewById(R.id.img_delect_open_bank_name);
        img_delect_bank = view.findViewById(R.id.img_delect_bank);
        sp_layout = view.findViewById(R.id.sp_layout);

        ll_pay_time = view.findViewById(R.id.ll_pay_time);
        tv_pay_date = view.findViewById(R.id.tv_pay_date);

        et_reason = view.findViewById(R.id.et_reason);
        tv_reason_num = view.findViewById(R.id.tv_reason_num);

        ll_paye_type = view.findViewById(R.id.ll_paye_type);
        tv_paye_type = view.findViewById(R.id.tv_paye_type);

        tv_money = view.findViewById(R.id.tv_money);
        et_des = view.findViewById(R.id.et_des);
        tv_des_num = view.findViewById(R.id.tv_des_num);
        img_delect_money = view.findViewById(R.id.img_delect_money);
        tv_submit = view.findViewById(R.id.tv_submit);
        mScrollView = view.findViewById(R.id.mScrollView);
        group_img = view.findViewById(R.id.group_img);
        ll_back_time = view.findViewById(R.id.ll_back_time);
        tv_back_time = view.findViewById(R.id.tv_back_time);
        et_phone = view.findViewById(R.id.et_phone);
        img_delect_phone = view.findViewById(R.id.img_delect_phone);
        // The order is required: listeners need the bound views, and initImgGroup with the empty
        // map draws only the add tile.
        initClick();
        initImgGroup();//默认初始化图片布局
        getDriverInfo();//获取用户信息
        return view;
    }

    private void initClick() {
        // The 100-character cap is enforced by AppUtils. The watcher below only shows the count
        // and warns.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_reason, 100);
        et_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_reason.getText().toString();
                // Typing 37 characters shows "37/100". The toast fires on every change that leaves
                // the text at exactly 100 characters.
                tv_reason_num.setText(content.length() + "/100");
                if (content.length() == 100) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "申请事由最多输入100个字");
                }
            }
        });

        /**
         * 只可以输入最多6位的数字，且有两位小数
         */
        tv_money.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, passed to AppUtils so it has the previous
            // value when an edit breaks the amount rules.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the new text, the field, the previous text, both error messages and the
                // 999999 ceiling, so AppUtils can check the new value against the whole-number and
                // two-decimal limits.
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(), tv_money, leftTex, "申请金额最多输入999999.99", "申请金额最多输入2位小数", 999999);
                // The clear icon shows only when the trimmed amount is non-empty, so whitespace
                // alone keeps it hidden.
                img_delect_money.setVisibility(AppUtils.isEmpty(tv_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_money.setText("");
            }
        });
        ll_paye_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Hides the keyboard of all seven fields before opening the method chooser.
                hideKeyBoards();
                showAutoTypePop();
            }
        });

        ll_pay_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // true targets the use date (tv_pay_date); the return-date row below passes false
                // for tv_back_time.
                initCustomTimePicker(true);
            }
        });

        ll_back_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(false);
            }
        });

        // Caps the payee name at 50 characters. The watcher only toggles the clear icon and warns
        // at exactly 50.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_name, 50);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_name.getText().toString();
                img_delect_name.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 50) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "收款人姓名最多输入50个字");
                }
            }
        });
        img_delect_name.setOnClickListener(v -> et_name.setText(""));

        // Phone input gets no length cap here; its length is checked only on submit.
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_phone.getText().toString();
                img_delect_phone.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_phone.setOnClickListener(v -> et_phone.setText(""));

        // The bank account and bank name fields below follow the same pattern: a 50-character cap,
        // a clear icon and a warning at exactly 50.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_bank, 50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_bank.getText().toString();
                img_delect_bank.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 50) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "银行账号最多输入50个字");
                }
            }
        });
        img_delect_bank.setOnClickListener(v -> et_bank.setText(""));

        AppUtils.limitCharaterEdViewContent(getActivity(), et_open_bank_name, 50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                if (content.length() == 50) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "开户行最多输入50个字");
                }
            }
        });
        img_delect_open_bank_name.setOnClickListener(v -> et_open_bank_name.setText(""));

        // The remark shares the reason field's 100-character counter pattern. It is the only text
        // trimmed in the submit body.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_des, 100);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_des.getText().toString();
                tv_des_num.setText(content.length() + "/100");
                if (content.length() == 100) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "备注最多输入100个字");
                }
            }
        });

        // Checks run in a fixed order: reason, amount, method, use date, then phone. The first
        // failure shows a toast and stops. Return date, payee name, bank fields, remark and photos
        // are all optional.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                //1.看申请事由
                if (AppUtils.isEmpty(et_reason.getText().toString().trim())) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "请填写申请事由");
                    return;
                }
                //2.看金额
                String money = tv_money.getText().toString().trim();
                if (AppUtils.isEmpty(money)) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "请填写申请金额");
                    return;
                }
                // Rejects the literal zeros "0", "0.0" and "0.00" and any amount ending in a dot.
                // For example "12." is refused while "0.5" and "12.3" pass.
                if (money.equals("0") || money.equals("0.0") || money.equals("0.00") || money.endsWith((".")))//如果是0或者0.0就不让通过
                {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "请输入正确的申请金额");
                    return;
                }
                //3.看申请方式
                if (AppUtils.isEmpty(payTypeId)) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "请选择申请方式");
                    return;
                }
                //4.使用时间
                if (AppUtils.isEmpty(tv_pay_date.getText().toString().trim())) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "请选择使用日期");
                    return;
                }
                // The phone is optional, but if filled its trimmed length must be exactly 11. A
                // 10-character entry is refused; an empty field passes.
                if (!AppUtils.isEmpty(et_phone.getText().toString().trim()) && !(et_phone.getText().toString().trim().length() == 11)) {
                    com.weltevia.driver.amap.driveroute.utils.ToastUtil.show(getActivity(), "请输入正确的收款人手机号");
                    return;
                }
                submitData();

            }
        });
    }

    /**
     * Hides the keyboard for each of the seven editable fields, so callers need not know which one
     * has focus.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(et_reason);
        AppUtils.hideKeyboard(tv_money);
        AppUtils.hideKeyboard(et_name);
        AppUtils.hideKeyboard(et_bank);
        AppUtils.hideKeyboard(et_open_bank_name);
        AppUtils.hideKeyboard(et_des);
        AppUtils.hideKeyboard(et_phone);
    }

    /**
     * Meant for the host's back handling. It returns true and closes the method chooser if that
     * popup is showing, and drops both references so the next open builds a new one. Otherwise it
     * returns false so the caller handles the key.
     */
    public boolean onKeyDown() {
        if (autoTypeSelectPop != null && popAutoTypeSelect != null && popAutoTypeSelect.isShowing()) {
            autoTypeSelectPop.dismissPop();
            popAutoTypeSelect = null;
            autoTypeSelectPop = null;
            return true;
        }
        return false;
    }

    public static PreMoneyRequestUpFragment newInstance() {

        return new PreMoneyRequestUpFragment();
    }


    /**
     * Rebuilds the grid from scratch on every call: old children are removed, one tile is added
     * per URL in map order, then an add tile is appended. Uploads and deletions both go through
     * here.
     */
    private void initImgGroup() {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Fits two tiles per row. With a 1080 px screen at density 3, 61 dp is 183 px, so each
        // tile is (1080 - 183) / 2 = 448 px wide and 73 dp (219 px) high.
        int itemWidth = (AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61)) / 2;
        int itemHeight = DensityUtils.dip2px(getActivity(), 73);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        // Starts at -1 so the first tile gets 0. finalIndex is captured per tile so the browser
        // opens on the tapped picture.
        int index = -1;
        for (String startPrice : hashMap.keySet()) {
            index++;
            final int finalIndex = index;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Loads with the application context rather than the fragment.
            Glide.with(getActivity().getApplicationContext()).load(startPrice).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Builds the list when tapped, from the current map, so the browser sees every
                    // URL in grid order.
                    List<PictureBean> pictureBeans = new ArrayList<>();
                    for (String string : hashMap.keySet()) {
                        pictureBeans.add(new PictureBean(string));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(
                            getActivity(),
                            getActivity().getWindow().getDecorView(),
                            pictureBeans,
                            finalIndex
                    );
                    pictureBrowsing.show();
                }
            });
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing an entry triggers a full rebuild, which recomputes each tile's
                    // index and brings the add tile back if it had been hidden at 10.
                    hashMap.remove(startPrice);
                    initImgGroup();
                }
            });
            group_img.addView(view, layoutParams);
        }
        // Ten images is the limit, so the add tile is left out and no further uploads can start.
        if (hashMap.size() == 10) {//满10张后不再显示添加按钮
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
        img_show_pic.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Asks for camera and media-image and media-video access together. The source
                // chooser opens only when all of them are granted.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Closes the explanation tip raised by permissApplyToast below,
                                // passing whether access was granted.
                                AppUtils.dissMissPermissTipPop(true);
                                if (all) {
                                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {

                                        @Override
                                        public void takePic() {
                                            ((HomePreMoneyRequestActivity) getActivity()).getCamera((s) -> {
                                                if (!TextUtils.isEmpty(s)) {
                                                    UploadPic(s);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((HomePreMoneyRequestActivity) getActivity()).getAlbum((s -> {
                                                if (!TextUtils.isEmpty(s)) {
                                                    UploadPic(s);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            }));
                                        }
                                    });
                                    imgPicUpPop.show(PreMoneyRequestUpFragment.this.getChildFragmentManager(), "");
                                } else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // If access is permanently refused, a toast is shown and the
                                // system permission settings page opens, since the dialog can no
                                // longer be shown.
                                if (never) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getContext(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                //提示
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            }
        });
        AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);
        group_img.addView(view, layoutParams);
    }

    /**
     * Makes the panel visible and clears it. For each approval step it adds a title with that
     * step's model and person count, then one row per person. Copy recipients follow under their
     * own title, and the panel stays visible even when both lists are empty.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    // The last two arguments say whether this step is the final one and whether
                    // the copy list is empty.
                    sp_layout.addSpPeople(j, "-1", approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile, approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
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

    /**
     * 时间设置
     */
    private void initCustomTimePicker(boolean ispaytime) {

        // Runs when a date is confirmed. It formats the date as yyyy-MM-dd, checks it against the
        // range limit for the field being edited, then checks how the use and return dates relate.
        // Any failed check returns and leaves the picker open.
        pvCustomTime = new TimePickerBuilder(getActivity(), (date, v) -> {//选中事件回调
            String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
            if (ispaytime) {
                // Each field has its own AppUtils limit constant; a true result means the date is
                // out of range.
                if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), nowTime, AppUtils.LIMIT_LEFT_YEAR_ONE__PRE_MONEY_GET_DATE)) {
                    return;
                }
            } else {
                if (AppUtils.judgeIsOuterAfterTimeYMD(getActivity(), nowTime, AppUtils.LIMIT_LEFT_YEAR_ONE__PRE_MONEY_BACK_DATE)) {
                    return;
                }
            }


            //两个都校验成功后，还需要再判断是否合法
            String leftTime = tv_pay_date.getText().toString().trim();//使用日期
            String rightTime = tv_back_time.getText().toString().trim();//归还日期
            String centerTime = new SimpleDateFormat("yyyy-MM-dd").format(date);//当前选中的日期
            // Gets the current use and return texts plus the candidate. ispaytime says which side
            // the candidate replaces, and a true result rejects it.
            if (AppUtils.judgeTwoPreMoneyTimeYMD(getActivity(), ispaytime, leftTime, rightTime, centerTime)) {
                return;
            }

            if (ispaytime) {
                tv_pay_date.setText(centerTime);
            } else {
                tv_back_time.setText(centerTime);
            }

            // Dismisses only after a date is accepted and written, so a rejected choice can be
            // corrected in place.
            pvCustomTime.dismiss();
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        // The extra view is shown only when a system navigation bar height is
                        // reported.
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // The custom layout supplies its own buttons. Finish calls returnData, which
                    // runs the selection callback above.
                    tvSubmit.setOnClickListener(v12 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v1 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0F)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#00C483"))
                .build();
        pvCustomTime.show();
    }

    /**
     * Returns the form to its blank state: scrolls to the top, empties every text field and
     * payTypeId, drops all image URLs, redraws the grid with only the add tile, then reloads the
     * approval panel.
     */
    private void clearData() {
        mScrollView.scrollTo(0, 0);
        et_reason.setText("");
        tv_money.setText("");
        payTypeId = "";
        tv_paye_type.setText("");
        tv_pay_date.setText("");
        tv_back_time.setText("");
        et_name.setText("");
        et_phone.setText("");
        et_bank.setText("");
        et_open_bank_name.setText("");
        et_des.setText("");
        hashMap.clear();
        initImgGroup();
        getSpData();
    }

    /**
     * 选择申请方式
     */
    private void showAutoTypePop() {
        // Three fixed options with ids "1" to "3". The stored id, not the label, is what gets
        // validated and sent.
        List<AutoTypeSelectPop.TypeBean> typeBeans = new ArrayList<>();
        typeBeans.add(new AutoTypeSelectPop.TypeBean("现金", "1"));
        typeBeans.add(new AutoTypeSelectPop.TypeBean("银行汇款", "2"));
        typeBeans.add(new AutoTypeSelectPop.TypeBean("其他", "3"));
        autoTypeSelectPop = new AutoTypeSelectPop(getActivity());
        // Passes the current payTypeId along with the options. The returned popup is kept so
        // onKeyDown can tell whether it is showing. The callback stores both the id and the
        // visible label.
        popAutoTypeSelect = autoTypeSelectPop.showPop(false, payTypeId, typeBeans, "申请方式", typeBean -> {
            payTypeId = typeBean.namesId;
            tv_paye_type.setText(typeBean.name);
        });
    }

    /**
     * Fills enterpriseId only when the code is "0" and the enterprise is present. Failures are
     * ignored, leaving the previous value.
     */
    private void getDriverInfo() {
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean userInfoBean) {
                        if (userInfoBean != null && userInfoBean.code.equals("0")) {
                            if (userInfoBean.data != null) {
                                if (userInfoBean.data.enterprise != null) {
                                    enterpriseId = String.valueOf(userInfoBean.data.enterprise.id);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {


                    }
                });

    }

    /**
     * 获取申请费用的审批信息
     */
    public void getSpData() {
        // Fetches approval and copy recipients with the arguments "" and "8". clearData calls this
        // after each successful submit.
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi("", "8"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            if (bean.data != null) {
                                // Replaces a missing cc block with an empty one, so the ccList
                                // checks below have an object to read.
                                if (bean.data.cc == null) {
                                    bean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // Shows the panel if either list has entries and hides it only
                                // when both are empty.
                                if (!(AppUtils.isSpListEmpty(bean.data.approvalList) && AppUtils.isCsListEmpty(bean.data.cc.ccList))) {//有审批或抄送数据就显示，否则就隐藏
                                    showSpLayout(bean.data.approvalList, bean.data.cc.ccList);
                                } else {
                                    if (AppUtils.isSpListEmpty(bean.data.approvalList) && AppUtils.isCsListEmpty(bean.data.cc.ccList)) {
                                        ll_sp_layout.setVisibility(View.GONE);  //隐藏掉
                                    }
                                }
                            } else {
                                ll_sp_layout.setVisibility(View.GONE);  //隐藏掉

                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);  //隐藏掉
                            // Uses the server message when there is one; otherwise shows a generic
                            // network error.
                            ToastUtil.show(getActivity(), bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });

    }


    /**
     * 上传图片
     */
    private void UploadPic(String path) {
        // Reads the photo's rotation, rotates it upright and saves it as a new file whose path
        // replaces the original. On any exception the original path is kept.
        try {
            int degree = PhotoUtils.readPictureDegree(path);
            /**
             * 把图片旋转为正的方向
             */
            Bitmap bitmap = PhotoUtils.rotaingImageView(degree, BitmapFactory.decodeFile(path));
            //储存新生成的图片
            path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        // Compresses the file, with 1900 as the limit argument, before it goes into the upload
        // request.
        File file = com.weltevia.driver.code.utils.ImageUtil.compressImage(path, 1900, getContext());
        PHttp.post(this)
                .server("")//接口地址
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // Success requires ret 0 and a data object. The returned URL is added as a
                        // map key and the grid is redrawn to show the new tile.
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");

                            WaitDialog.dismiss();
                            hashMap.put(data.getData().url, data.getData().url);
                            initImgGroup();
                        } else {
                            ToastUtil.show(getActivity(), data != null ? data.getMsg() : "上传失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Closes the wait dialog at the end of every request, whatever the
                        // outcome. onProgress shows it while bytes are sent.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        WaitDialog.show("正在上传...");
                    }
                });
    }

    /**
     * 提交申请
     */
    private void submitData() {
        // The dialog is closed in both onSucceed and onFail.
        WaitDialog.show("上报中");
        // Copies the URLs in insertion order. With no photos the array has length zero, not null.
        String[] files = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int index = 0;
            for (String key : hashMap.keySet()) {
                files[index] = key;
                index++;
            }
        }
        PHttp.post(this)
                .server("")//接口地址
                .api(new PreMoneyRequestUpApi())
                .json(new Gson().toJson(new PreMoneyRequestUpApi.UpBean(enterpriseId, et_reason.getText().toString().toString(), tv_money.getText().toString().toString(), payTypeId, tv_pay_date.getText().toString().toString(), tv_back_time.getText().toString().toString(), et_name.getText().toString().toString(), et_phone.getText().toString().toString(), et_bank.getText().toString().toString(), et_open_bank_name.getText().toString().toString(), et_des.getText().toString().trim(), files)))
                .request(new OnHttpListener<PreMoneyRequestUpApi.PreMoneyRequestUpBean>() {
                    @Override
                    public void onSucceed(PreMoneyRequestUpApi.PreMoneyRequestUpBean bean) {
                        WaitDialog.dismiss();
                        // Only code "0" counts as success; anything else shows the server message
                        // or a generic error and keeps the form filled.
                        if (bean != null && bean.code.equals("0")) {
                            ToastUtil.show(getActivity(), "上报成功");
                            clearData();//优先清理数据
                            ((HomePreMoneyRequestActivity) getActivity()).changeHomeIndex();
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

}
