/*
 * Collects one reimbursement claim in a form and posts it to the server as JSON. onCreateView
 * binds the views, wires every listener through initClick and loads the driver profile, whose ids
 * fill the fields the claim needs. Choice popups write the category, type and share-mode fields.
 * Photo picks go through a permission request, rotation, compression and upload before their URLs
 * land in leftPicUrl or rightPicUrl. The submit listener validates that shared state, submitData
 * turns it into a ReimburseUpApi.UpBean, and a successful post runs clearData, which resets
 * everything and reloads the profile and approval panel; the host must be a ReimburseActivity
 * because several calls cast getActivity() to it.
 */
package com.weltevia.driver.code.ui.reimburse;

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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.AutoTypeSelectPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PublicSettingApi;
import com.weltevia.driver.httputils.request.ReimburseUpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Form fragment whose private String fields hold the pending claim and are read directly by
 * submitData, while the views only mirror them for display.
 */
public class ReimburseUpFragment extends BaseFragment {

    /**
     * Read-only labels and tap targets; the editable amount and count inputs are the
     * AppCompatEditText fields below, despite their tv_ prefix.
     */
    private TextView tv_person_name, tv_company, tv_origanization, tv_date, tv_start_time, tv_end_time, tv_reimburse_type1, tv_reimburse_type2, tv_car
            , tv_avarage_type, tv_num, tv_submit;
    private SpLcLayout sp_layout;
    private EditText et_content;
    private CustomRoundAngleImageView img_show_pic1, img_show_pic2;
    /**
     * Editable inputs for the total amount, the share count and the per-share amount; their texts
     * are sent to the server as typed, after trimming.
     */
    private AppCompatEditText tv_money,tv_average_num,tv_average_money;
    /**
     * Popup window and its wrapper are kept together so onKeyDown can tell whether a type popup is
     * open and close it.
     */
    private PopupWindow popAutoTypeSelect;
    private AutoTypeSelectPop autoTypeSelectPop;
    /**
     * Rebuilt on every start or end date tap, so it always refers to the most recently opened
     * picker.
     */
    private TimePickerView pvCustomTime;
    private LinearLayout ll_start_time, ll_end_time, ll_reimburse_type1, ll_reimburse_type2, ll_sp_layout, ll_car, ll_avarage_type,ll_average_num,ll_average_money;
    private AppCompatImageView img_take_pic1, img_delect1, img_take_pic2, img_delect2;
    private ImageView img_delect_money,img_delect_average_num,img_delect_average_money;
    private NestedScrollView mScrollView;
    /*  以下是上传的数据*/
    private String reimbursementUser = "";              //报销人ID
    private String enterpriseId = "";                      //企业id
    private String organizationId = "";                  //组织机构ID
    /**
     * Null until the profile request sets it; sent with the claim even when empty.
     */
    private String carNo = null;                             //车牌号
    /**
     * An empty string means no photo; submitData then sends null for that side instead of a
     * one-element array.
     */
    private String leftPicUrl = "", rightPicUrl = "";                   //票据
    /**
     * Default "1" has to agree with the label that onCreateView and clearData put in
     * tv_reimburse_type1.
     */
    private String reimbursementCategory = "1";         //报销类别   (0 收入项   1 支出项 )
    /**
     * Name and id are always written together by the type popup, and getLeftSelectId nulls both
     * when the choice no longer exists.
     */
    private String reimbursementType = null;                //报销种类
    private String reimbursementTypeId = null;                //报销种类ID
    /**
     * Only "1" and "2" make the count and amount rows visible and required at submit.
     */
    private String shareType = "0";                       //分摊方式   ( 0 不分摊  1按日分摊    2 按月分摊 )

    /**
     * Keys passed to showAutoTypePop; each one picks the option list, the preselected id and the
     * field that a confirmed choice writes.
     */
    public static final String TYPE_BXLB = "type_bxlb";     //报销类别
    public static final String TYPE_BXZL = "type_bxzl";     //报销种类
    public static final String TYPE_FTFS = "type_ftfs";     //分摊方式
    /**
     * Options for the type popup, filled only by getPublicSetting when it is called with
     * TYPE_BXZL; null until then.
     */
    private List<AutoTypeSelectPop.TypeBean> listBxzl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimburse_up, container, false);
        tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_origanization = (TextView) view.findViewById(R.id.tv_origanization);
        ll_sp_layout = view.findViewById(R.id.ll_sp_layout);
        sp_layout = view.findViewById(R.id.sp_layout);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        ll_reimburse_type1 = view.findViewById(R.id.ll_reimburse_type1);
        tv_reimburse_type1 = view.findViewById(R.id.tv_reimburse_type1);
        // Label text matches the default reimbursementCategory "1".
        tv_reimburse_type1.setText("支出项");
        ll_reimburse_type2 = view.findViewById(R.id.ll_reimburse_type2);
        tv_reimburse_type2 = view.findViewById(R.id.tv_reimburse_type2);
        ll_car = view.findViewById(R.id.ll_car);
        tv_car = view.findViewById(R.id.tv_car);
        tv_money = view.findViewById(R.id.tv_money);
        ll_avarage_type = view.findViewById(R.id.ll_avarage_type);
        tv_avarage_type = view.findViewById(R.id.tv_avarage_type);
        // Label text matches the default shareType "0", which also keeps the count and amount rows
        // hidden.
        tv_avarage_type.setText("不分摊");
        img_show_pic1 = view.findViewById(R.id.img_show_pic1);
        img_take_pic1 = view.findViewById(R.id.img_take_pic1);
        img_delect1 = view.findViewById(R.id.img_delect1);
        img_show_pic2 = view.findViewById(R.id.img_show_pic2);
        img_take_pic2 = view.findViewById(R.id.img_take_pic2);
        img_delect2 = view.findViewById(R.id.img_delect2);
        et_content = view.findViewById(R.id.et_content);
        tv_num = view.findViewById(R.id.tv_num);
        img_delect_money = view.findViewById(R.id.img_delect_money);
        tv_submit = view.findViewById(R.id.tv_submit);
        mScrollView = view.findViewById(R.id.mScrollView);
        ll_average_num = view.findViewById(R.id.ll_average_num);
        tv_average_num = view.findViewById(R.id.tv_average_num);
        img_delect_average_num = view.findViewById(R.id.img_delect_average_num);
        ll_average_money = view.findViewById(R.id.ll_average_money);
        tv_average_money = view.findViewById(R.id.tv_average_money);
        img_delect_average_money = view.findViewById(R.id.img_delect_average_money);

        tv_date = view.findViewById(R.id.tv_date);
        // The claim date is today's date from TimePickUtils and has no picker; submitData sends
        // this label text unchanged.
        tv_date.setText(TimePickUtils.getTimeToday_());
        ((ReimburseActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit, DensityUtils.dip2px(getActivity(), 44));
        initClick();
        // Profile ids must arrive before a submit can pass its first check, so the request starts
        // as soon as the view exists.
        getDriverInfo();
        return view;
    }

    private void initClick() {

        // Start and end taps share one picker builder; the boolean decides which label receives
        // the picked date.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(true);
            }
        });
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(false);
            }
        });
        ll_reimburse_type1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop(TYPE_BXLB, "报销类别");
            }
        });
        ll_reimburse_type2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop(TYPE_BXZL, "报销种类");
            }
        });
        // The watcher stores the text from before each edit as leftTex and passes it, the new
        // text, the limit 999999 and two messages to AppUtils.dealZtMoneyHasError.
        tv_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppUtils.dealZtMoneyHasError(getActivity(), charSequence.toString(), tv_money, leftTex
                        , "报销费用最多输入999999.99", "报销费用最多输入2位小数", 999999);

                // The clear icon follows the trimmed field contents, so it hides again when the
                // field becomes empty, for example after the icon's own setText("").
                img_delect_money.setVisibility(AppUtils.isEmpty(tv_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_money.setText("");
            }
        });
        ll_avarage_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop(TYPE_FTFS, "分摊方式");
            }
        });
        // Values above 999 are replaced with "999" and the cursor is moved to the end, so typing
        // "1000" leaves "999"; a lone "0" is wiped, which keeps a count of zero out of the field.
        tv_average_num.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = tv_average_num.getText().toString().trim();
                if (!AppUtils.isEmpty(str) && Integer.parseInt(str) > 999) {
                    ToastUtil.show(getActivity(), "分摊次数最多输入999");
                    tv_average_num.setText("999");
                    tv_average_num.setSelection(tv_average_num.getText().toString().length());
                }else{
                    if(str.length()==1&&str.equals("0")){
                        ToastUtil.show(getActivity(), "请输入正确的分摊次数");
                        tv_average_num.setText("");
                    }
                }
                // Visibility is decided from the text read at the start of this call, not from any
                // value just written by setText.
                img_delect_average_num.setVisibility(AppUtils.isEmpty(str)?View.GONE:View.VISIBLE);
            }
        });
        img_delect_average_num.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_average_num.setText("");
            }
        });
        // Works the same way as the total-amount watcher, with the per-share messages and the same
        // 999999 limit.
        tv_average_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppUtils.dealZtMoneyHasError(getActivity(), charSequence.toString(), tv_average_money, leftTex
                        , "分摊金额最多输入999999.99", "分摊金额最多输入2位小数", 999999);
                img_delect_average_money.setVisibility(AppUtils.isEmpty(tv_average_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_delect_average_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_average_money.setText("");
            }
        });
        // Caps the remark at 100 characters; the watcher below only reports the count.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);

        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_content.getText().toString();
                // Shows a running count such as "37/100", and the toast fires only when the length
                // is exactly 100.
                tv_num.setText(str.length() + "/100");
                if (str.length() == 100) {
                    ToastUtil.show(getActivity(), "备注最多输入100个字");
                }
            }
        });
        img_take_pic1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectUpPic(true);
            }
        });
        img_take_pic2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectUpPic(false);
            }
        });
        img_delect1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                delectHasUpPic(true);
            }
        });
        img_delect2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                delectHasUpPic(false);
            }
        });
        // Checks run in a fixed order and stop at the first failure, so only one toast shows per
        // tap.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // A missing user id also restarts the profile request, so a later tap can succeed
                // without reopening the screen.
                if (AppUtils.isEmpty(reimbursementUser)) {
                    ToastUtil.show(getActivity(), "个人信息获取失败，请稍后重试");
                    getDriverInfo();
                    return;
                }
                if (AppUtils.isEmpty(reimbursementCategory)) {
                    ToastUtil.show(getActivity(), "请选择报销类别");
                    return;
                }
                if (AppUtils.isEmpty(reimbursementTypeId)) {
                    ToastUtil.show(getActivity(), "请选择报销种类");
                    return;
                }

                String money = tv_money.getText().toString().trim();
                if (AppUtils.isEmpty(money)) {
                    ToastUtil.show(getActivity(), "请输入报销费用");
                    return;
                }
                // Zero is rejected only in the literal forms "0", "0.0" and "0.00"; a value ending
                // in a dot, such as "12.", is rejected as unfinished.
                if (money.equals("0") || money.equals("0.0")|| money.equals("0.00") || money.endsWith(".")) {
                    ToastUtil.show(getActivity(), "请输入正确的报销费用");
                    return;
                }

                if (AppUtils.isEmpty(shareType)) {
                    ToastUtil.show(getActivity(), "请选择分摊方式");
                    return;
                }
                // The count and per-share amount are checked only for day or month sharing; for
                // "0" they are sent as they are.
                if (shareType.equals("1") || shareType.equals("2")) {
                    // This count check uses the untrimmed text, unlike the amount checks.
                    if (AppUtils.isEmpty(tv_average_num.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入分摊次数");
                        return;
                    }
                    String moneyAveragy = tv_average_money.getText().toString().trim();
                    if (AppUtils.isEmpty(moneyAveragy)) {
                        ToastUtil.show(getActivity(), "请输入分摊金额");
                        return;
                    }

                    if (moneyAveragy.equals("0") || moneyAveragy.equals("0.0") ||moneyAveragy.equals("0.00") || moneyAveragy.endsWith(".")) {
                        ToastUtil.show(getActivity(), "请输入正确的分摊金额");
                        return;
                    }
                }

                // Reached only when every check above has passed.
                submitData();
            }
        });
    }

    /**
     * Called before any popup or picker opens, so the soft keyboard does not cover it.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(tv_money);
        AppUtils.hideKeyboard(et_content);
        AppUtils.hideKeyboard(tv_average_num);
        AppUtils.hideKeyboard(tv_average_money);
    }

    /**
     * Returns true when a back press was used to close an open type popup. Both references are
     * cleared, so the next showAutoTypePop builds a fresh pair.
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

    /**
     * Takes no arguments; all state comes from the network calls made after the view is created.
     */
    public static ReimburseUpFragment newInstance() {
        ReimburseUpFragment fragment = new ReimburseUpFragment();
        return fragment;
    }

    /**
     * Rebuilds the approval panel from scratch: for each stage a title, then one row per person in
     * it, then a copy section if the cc list has entries.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList,
                              List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                sp_layout.addSpPeopleTitle("-1");
                for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                    // The last two flags mark rows of the final stage and whether the copy section
                    // is absent. With two stages and an empty cc list, only stage two rows get
                    // true and true.
                    sp_layout.addSpPeople("-1", approvalList.get(i).taskDetails.get(j).userName, approvalList.get(i).taskDetails.get(j).mobile
                            , approvalList.get(i).taskDetails.get(j).endTime, approvalList.get(i).taskDetails.get(j).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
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
     * Builds a new date-only picker on each call, with the year, month and day columns on and the
     * time columns off.
     */
    private void initCustomTimePicker(boolean isStartTime) {
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timeSelect = AppUtils.getTimeSelectDayYmd(date);
                String startTimeYmd = tv_start_time.getText().toString().trim();
                String endTimeYmd = tv_end_time.getText().toString().trim();
                // AppUtils.judgeIsOuterTimeYMD receives both current labels, the picked day, the
                // side and the value 8. When it returns true, the picker stays open and no label
                // changes.
                if (AppUtils.judgeIsOuterTimeYMD(ReimburseUpFragment.this.getActivity(), isStartTime, startTimeYmd, endTimeYmd, timeSelect, 8)) {
                    return;
                }
                TextView tv = isStartTime ? tv_start_time : tv_end_time;
                tv.setText(timeSelect);
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvZone=v.findViewById(R.id.tv_zone);
                    if(tvZone!=null){
                        // The extra zone view is shown only when the system navigation bar height
                        // is above zero.
                        tvZone.setVisibility(AppUtils.getSysTemNaviHeight(ReimburseUpFragment.this.getActivity())>0?View.VISIBLE:View.GONE);
                    }
                    final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());

                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    /**
     * Asks for camera and media permissions first. The chooser popup opens only when all of them
     * are granted, and both of its routes hand the resulting file path to uploadPic with the same
     * side flag.
     */
    private void selectUpPic(boolean isLeftPicUp) {
        hideKeyBoards();

        XXPermissions.with(getActivity())
                .permission("android.permission.CAMERA")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            ImgPicUpPop pop = new ImgPicUpPop();
                            pop.setData(new ImgPicUpPop.Callback() {
                                @Override
                                public void takePic() {
                                    ((ReimburseActivity) getActivity()).getCamera(path -> {
                                        // An empty path from the camera callback shows the same
                                        // toast text as the album route.
                                        if (!TextUtils.isEmpty(path)) {
                                            uploadPic(path, isLeftPicUp);
                                        } else {
                                            ToastUtil.show(getActivity(), "相册错误");
                                        }
                                    });
                                }

                                @Override
                                public void upPic() {
                                    ((ReimburseActivity) getActivity()).getAlbum(path -> {
                                        if (!TextUtils.isEmpty(path)) {
                                            uploadPic(path, isLeftPicUp);
                                        } else {
                                            ToastUtil.show(getActivity(), "相册错误");
                                        }
                                    });
                                }
                            });
                            pop.show(getChildFragmentManager(), "");
                        } else {
                            ToastUtil.show(getActivity(), "拍照权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial sends the user to the app permission settings page,
                        // because the dialog will not be shown again.
                        if (never) {//如果是被永久拒绝就跳转到应用权限系统设置页面
                            ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            ToastUtil.show(getActivity(), "获取权限失败");
                        }
                    }
                });
        // Runs right after the request is issued rather than inside its callback, so it shows
        // alongside the permission prompt.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO");
    }

    /**
     * Stores the uploaded URL for the given side, loads it into the thumbnail and swaps the add
     * button for the thumbnail and delete icon.
     */
    private void showPicImgUrl(String url, boolean isLeft) {
        if (isLeft) {
            leftPicUrl = url;
            Glide.with(getContext()).load(leftPicUrl).into(img_show_pic1);
            img_show_pic1.setVisibility(View.VISIBLE);
            img_delect1.setVisibility(View.VISIBLE);
            img_take_pic1.setVisibility(View.GONE);
            AppUtils.actShowImg(img_show_pic1, leftPicUrl, getActivity());
        } else {
            rightPicUrl = url;
            Glide.with(getContext()).load(rightPicUrl).into(img_show_pic2);
            img_show_pic2.setVisibility(View.VISIBLE);
            img_delect2.setVisibility(View.VISIBLE);
            img_take_pic2.setVisibility(View.GONE);
            AppUtils.actShowImg(img_show_pic2, rightPicUrl, getActivity());
        }
    }

    /**
     * Only clears local state and restores the add button; no request is made to remove an
     * uploaded file.
     */
    private void delectHasUpPic(boolean isLeft) {
        if (isLeft) {
            leftPicUrl = "";
            img_show_pic1.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
            img_show_pic1.setVisibility(View.GONE);
            img_delect1.setVisibility(View.GONE);
            img_take_pic1.setVisibility(View.VISIBLE);
        } else {
            rightPicUrl = "";
            img_show_pic2.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
            img_show_pic2.setVisibility(View.GONE);
            img_delect2.setVisibility(View.GONE);
            img_take_pic2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the form to the state onCreateView leaves it in, and also scrolls back to the top.
     */
    private void clearData() {
        mScrollView.scrollTo(0,0);
        reimbursementUser="";              //报销人ID
        tv_person_name.setText("");
        tv_date.setText(TimePickUtils.getTimeToday_());
        enterpriseId = "";                      //企业id
        tv_company.setText("");
        organizationId = "";                  //组织机构ID
        tv_origanization.setText("");
        tv_start_time.setText("");
        tv_end_time.setText("");
        reimbursementCategory="1";         //报销类别   (0 收入项   1 支出项 )
        tv_reimburse_type1.setText("支出项");
        // Type name and id become empty strings here, whereas getLeftSelectId uses null for the
        // same cleared state.
        reimbursementType="";                //报销种类
        reimbursementTypeId="";               //报销种类ID
        tv_reimburse_type2.setText("");
        tv_car.setText("");
        tv_money.setText("");
        tv_money.clearFocus();
        shareType="0";                         //分摊方式   ( 0 不分摊  1按日分摊    2 按月分摊 )
        tv_avarage_type.setText("不分摊");
        // Rows are hidden because shareType has just returned to "0".
        ll_average_num.setVisibility(View.GONE);
        ll_average_money.setVisibility(View.GONE);
        tv_average_num.setText("");
        tv_average_num.clearFocus();
        tv_average_money.setText("");
        tv_average_money.clearFocus();
        delectHasUpPic(true);
        delectHasUpPic(false);
        et_content.setText("");

        /*重新请求一遍接口*/
        getDriverInfo();

        // Also refreshes the approval panel; in this class this is the only caller of getSpData.
        getSpData();

    }

    /**
     * Creates a new popup each time, preselects the id from getLeftSelectId and lets the callback
     * write the field that the type key names.
     */
    private void showAutoTypePop(String type, String title) {
        autoTypeSelectPop = new AutoTypeSelectPop(getActivity());
        popAutoTypeSelect = autoTypeSelectPop.showPop(getLeftSelectId(type), getSelectData(type), title, new AutoTypeSelectPop.ClickCallback() {
            @Override
            public void clickTrue(AutoTypeSelectPop.TypeBean typeBean) {
                if (type.equals(TYPE_BXLB)) {
                    reimbursementCategory = typeBean.namesId;
                    tv_reimburse_type1.setText(typeBean.name);
                } else if (type.equals(TYPE_BXZL)) {
                    reimbursementType = typeBean.name;
                    reimbursementTypeId = typeBean.namesId;
                    tv_reimburse_type2.setText(reimbursementType);
                } else if(type.equals(TYPE_FTFS)){
                    // Changing the share mode wipes the count and per-share amount, so values
                    // typed for one mode are never sent under another. Going from "1" to "2"
                    // clears them, while picking "1" again keeps them.
                    if(!AppUtils.isEmpty(shareType)) {
                        if (!shareType.equals(typeBean.namesId)) {
                            tv_average_num.setText("");
                            tv_average_money.setText("");
                        }
                    }
                    shareType = typeBean.namesId;
                    ll_average_num.setVisibility(shareType.equals("1") || shareType.equals("2")?View.VISIBLE:View.GONE);
                    ll_average_money.setVisibility(shareType.equals("1") || shareType.equals("2")?View.VISIBLE:View.GONE);
                    tv_avarage_type.setText(typeBean.name);
                }
            }
        });
    }

    /**
     * Returns the id the popup should preselect. For the type list, it first drops a stored choice
     * that the list lacks, or every choice when the list is null or empty, so the popup never
     * preselects a missing entry.
     */
    private String getLeftSelectId(String type) {

        if (type.equals(TYPE_BXLB)) {
            return reimbursementCategory;
        } else if (type.equals(TYPE_BXZL)) {
            if(listBxzl==null||listBxzl.size()==0){
                reimbursementType=null;
                reimbursementTypeId=null;
            }
            if(listBxzl!=null&&listBxzl.size()>0) {
                if(!AppUtils.isEmpty(reimbursementTypeId)) {
                    // drop the selection if it is no longer in the list
                    boolean isWorryData=false;
                    for(int i=0;i<listBxzl.size();i++){
                        if(listBxzl.get(i).namesId.equals(reimbursementTypeId)){
                            isWorryData=true;
                        }
                    }
                    if(!isWorryData){
                        reimbursementType=null;
                        reimbursementTypeId=null;
                    }
                }
            }
            return reimbursementTypeId;
        } else if (type.equals(TYPE_FTFS)) {
            return shareType;
        }
        // An unknown key preselects nothing.
        return "";
    }

    /**
     * Category and share-mode options are fixed, and their ids match the codes stored in
     * reimbursementCategory and shareType.
     */
    private List<AutoTypeSelectPop.TypeBean> getSelectData(String type) {
        List<AutoTypeSelectPop.TypeBean> list = new ArrayList<>();
        if (type.equals(TYPE_BXLB)) {
            list.add(new AutoTypeSelectPop.TypeBean("收入项", "0"));
            list.add(new AutoTypeSelectPop.TypeBean("支出项", "1"));
        }
        if (type.equals(TYPE_BXZL)) {
            // Returns the shared listBxzl itself, which is null until getPublicSetting fills it,
            // instead of the new local list.
            return listBxzl;
        }
        if (type.equals(TYPE_FTFS)) {
            list.add(new AutoTypeSelectPop.TypeBean("不分摊", "0"));
            list.add(new AutoTypeSelectPop.TypeBean("按日分摊", "1"));
            list.add(new AutoTypeSelectPop.TypeBean("按月分摊", "2"));
        }
        return list;
    }


    /**
     * 获取个人信息
     */
    public void getDriverInfo() {
        ((GetRequest) (PHttp.get(this).server("")).api(new DriverInfoApi())).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (userLoginBean != null && userLoginBean.code.equals("0")) {
                    UserLoginBean.DataDTO data = userLoginBean.data;
                    if (data != null) {
                        //initial info
                        if(!AppUtils.isEmpty(data.name)) {
                            // Without a name the user id stays unset, which keeps the submit check
                            // failing.
                            reimbursementUser = String.valueOf(data.id);
                            tv_person_name.setText(data.name+"("+data.mobile+")");
                        }else{
                            tv_person_name.setText("无");
                        }
                        if(data.enterprise!=null&&!AppUtils.isEmpty(data.enterprise.name)) {
                            enterpriseId = String.valueOf(data.enterprise.id);
                            tv_company.setText(data.enterprise.name);
                        }else{
                            tv_company.setText("无");
                        }
                        if(data.organization!=null&&!AppUtils.isEmpty(data.organization.name)) {
                            organizationId = String.valueOf(data.organization.id);
                            tv_origanization.setText(data.organization.name);
                        }else{
                            tv_origanization.setText("无");
                        }
                        // The car number is stored even when empty, while the label shows "无" in
                        // that case.
                        carNo = userLoginBean.data.carNo;
                        tv_car.setText(!AppUtils.isEmpty(carNo) ? carNo : "无");
                    }
                } else {
                    // Covers both a null body and a non-"0" code, and prefers the server's message
                    // when there is one.
                    ToastUtil.show(getActivity(), userLoginBean != null && !AppUtils.isEmpty(userLoginBean.message) ? userLoginBean.message : "网络错误");
                }
            }

            // A failed profile request shows a toast. The labels keep whatever they held before.
            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    /**
     * Loads the approval stages and copy recipients and shows or hides the panel from them; the
     * request is built with GetNotifySpDetailsApi("", "4").
     */
    public void getSpData(){
        ((GetRequest) PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi("","4")))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            if(result.data!=null){
                                GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX data=result.data;
                                // A missing cc block is replaced with an empty one, so
                                // data.cc.ccList below can be read without a null check.
                                if(data.cc==null){
                                    data.cc=new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                }
                                // The panel stays hidden when it would show neither approvers nor
                                // copy recipients.
                                if(AppUtils.isSpListEmpty(data.approvalList)&&AppUtils.isCsListEmpty(data.cc.ccList)){
                                    ll_sp_layout.setVisibility(View.GONE);
                                }else{
                                    //审批流程
                                    showSpLayout(data.approvalList,data.cc.ccList);
                                }
                            }else{
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // On a transport failure the panel keeps whatever visibility it had
                        // before.
                        ToastUtil.show(getActivity(),"服务器异常");
                    }
                });
    }

    /**
     * Tries to rotate the photo by its stored orientation and save it as a new file. Any exception
     * in that step is swallowed and the original path is used, so compression and upload still
     * run.
     */
    private void uploadPic(String pathOld, boolean isLeft) {
        try{
            int degress = PhotoUtils.readPictureDegree(pathOld);
            Bitmap bitmap0 = BitmapFactory.decodeFile(pathOld);
            Bitmap bitmap = PhotoUtils.rotaingImageView(degress, bitmap0);
            String pathNew = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
            pathOld=pathNew;
        }catch (Exception e){
        }

        // Compresses with the value 1900 before upload, and the resulting File is what the request
        // sends.
        File compreFile = ImageUtil.compressImage(pathOld, 1900, getContext());

        ((PostRequest) PHttp.post(this).server("").api(new AppReleaseUploadApi()
                        .setImage(compreFile))
        ).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onProgress(int progress) {
                // The wait dialog is shown from the progress callback, so it appears once bytes
                // start moving and is shown again on each update.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> imageUploadBeanHttpData) {
                // Counts as success only when ret is 0 and data is present; only then does the URL
                // reach showPicImgUrl.
                if (imageUploadBeanHttpData != null && imageUploadBeanHttpData.getRet() == 0 && imageUploadBeanHttpData.getData() != null) {
                    ToastUtil.show(getActivity(), "上传成功");
                    WaitDialog.dismiss();
                    showPicImgUrl(imageUploadBeanHttpData.getData().url, isLeft);
                } else {
                    // On failure the dialog stays up until onEnd closes it.
                    ToastUtil.show(getActivity(), imageUploadBeanHttpData != null ? imageUploadBeanHttpData.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "上传失败");
            }

            @Override
            public void onEnd(Call call) {
                // Closes the dialog on every outcome, which matters for failures because onFail
                // does not close it.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Fetches a settings list by code. Only a TYPE_BXZL call uses the result, replacing listBxzl
     * with one TypeBean per item made from its name and id.
     */
    public void getPublicSetting(String settingCode, String remark, String type
    ) {
        ((GetRequest) PHttp.get(this)
                .server("")
                .api(new PublicSettingApi(settingCode))
        ).request(new OnHttpListener<PublicSettingApi.PublicSettingBean>() {


            @Override
            public void onSucceed(PublicSettingApi.PublicSettingBean bean) {
                if (bean != null && bean.code.equals("0")) {
                    if (type.equals(TYPE_BXZL)) {
                        // A new list is built on each success, so a shorter server list removes
                        // old options; getLeftSelectId then clears a choice that has disappeared.
                        listBxzl = new ArrayList<>();
                        for (int i = 0; i < bean.data.size(); i++) {
                            listBxzl.add(new AutoTypeSelectPop.TypeBean(bean.data.get(i).name, bean.data.get(i).id));
                        }
                    }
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

    /**
     * Shows the wait dialog, builds the claim from the fields and view texts, and posts it as
     * JSON; the first constructor argument is null.
     */
    private void submitData(){
        WaitDialog.show("提交中");
        ReimburseUpApi.UpBean upBean=new ReimburseUpApi.UpBean(null, reimbursementUser,tv_date.getText().toString(), enterpriseId, organizationId,tv_start_time.getText().toString()
                ,tv_end_time.getText().toString(),reimbursementCategory,reimbursementType,reimbursementTypeId,carNo, tv_money.getText().toString().trim()
                ,shareType,AppUtils.isEmpty(leftPicUrl)?null:new String[]{leftPicUrl},AppUtils.isEmpty(rightPicUrl)?null:new String[]{rightPicUrl}
                ,et_content.getText().toString().trim(),tv_average_num.getText().toString().trim(),tv_average_money.getText().toString().trim());
        ((PostRequest) (PHttp.post(this).server("")
                .api(new ReimburseUpApi()).json(new Gson().toJson(upBean))))
                .request(new OnHttpListener<ReimburseUpApi.ReimburseUpBean>() {
                    @Override
                    public void onSucceed(ReimburseUpApi.ReimburseUpBean bean) {
                        WaitDialog.dismiss();
                        // Success is code "0". The form is cleared first, then the host activity's
                        // changeHomeIndex runs.
                        if (bean != null && bean.code.equals("0")) {
                            ToastUtil.show(getActivity(), "提交成功");
                            clearData();
                            ((ReimburseActivity) getActivity()).changeHomeIndex();
                        } else {
                            // On a rejected claim the form keeps its data, so the user can correct
                            // it and submit again.
                            ToastUtil.show(getActivity(), bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure also leaves the form as it was.
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }
}
