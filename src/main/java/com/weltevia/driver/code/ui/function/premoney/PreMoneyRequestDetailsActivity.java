/*
 * Shows one pre-money request in read-only form and, when the record comes back rejected with an
 * empty idCopy, turns the same form into an editable resubmission. onCreate binds the views and
 * disables every input, then either fetches the record by the spid extra through getApiPageData or
 * goes straight to showPageData, which fills the fields from the spid response, an allsubmit extra
 * or a bean extra. The record's picture URLs live in hashMap; loading and UploadPic add to it, and
 * initImgGroup redraws it as tiles. showSpRefouseLayout sets hasRefouse and wires watchers,
 * pickers and the resubmit button, whose checks lead to submitData. On success submitData posts an
 * SpEventBean and finishes.
 */
package com.weltevia.driver.code.ui.function.premoney;

import android.Manifest;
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.PreMoneyRequestListBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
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
import com.weltevia.driver.httputils.request.PreMoneyRequestDetailsApi;
import com.weltevia.driver.httputils.request.PreMoneyRequestUpApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends SystemCameraActivity, whose getCamera and getAlbum hand back a picked image path that
 * the add-picture tile passes to UploadPic.
 */
public class PreMoneyRequestDetailsActivity extends SystemCameraActivity {

    private EditText et_reason;
    private TextView tv_reason_num;
    private AppCompatEditText tv_money;
    private LinearLayout ll_paye_type;
    private TextView tv_paye_type;
    /**
     * The popup and its owner are both set by showAutoTypePop and cleared together by onKeyDown,
     * so either both are null or both refer to the last popup opened.
     */
    private PopupWindow popAutoTypeSelect;
    private AutoTypeSelectPop autoTypeSelectPop;
    private ImageView img_paye_type;
    private LinearLayout ll_pay_date;
    private TextView tv_pay_date;
    private ImageView img_paye_date;
    private EditText et_des;
    private TextView tv_des_num;
    private ImageView img_delect_money;
    private TextView tv_re_submit;
    /**
     * Container for picture tiles; initImgGroup empties and refills it on every rebuild, so no
     * tile outlives a change to hashMap.
     */
    private PicGroupLayoutGroup group_img;

    /**
     * Picture URLs of the record, each stored as both key and value; the LinkedHashMap keeps
     * insertion order, so the tiles, the browser start index and the submitted array all follow
     * the order pictures were added, and a URL that is added twice appears once.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * Row taken from the "bean" extra; used only when the intent carries neither "spid" nor
     * "allsubmit".
     */
    private PreMoneyRequestListBean.DataDTO.RowsDTO addCarListBean;
    /**
     * Set to true only by showSpRefouseLayout; once true, initImgGroup shows delete icons and the
     * add tile and keeps the grid visible even with no pictures.
     */
    private boolean hasRefouse;
    private TextView tv_null_img;

    private EditText et_name;
    /**
     * These labels stay hidden in the read-only form and are made visible only by
     * showSpRefouseLayout.
     */
    private TextView doll_reason;
    private TextView doll_money;
    private TextView doll_paye_type;
    private TextView doll_pay_date;
    private LinearLayout ll_back_time;
    private TextView tv_back_time;
    private ImageView img_back_time;
    /**
     * Replaced by a new picker each time initCustomTimePicker runs; its callbacks read this field
     * to confirm or dismiss whichever picker is current.
     */
    private TimePickerView pvCustomTime;
    private EditText et_phone;
    private EditText et_bank;
    private EditText et_open_bank_name;

    private ImageView img_delect_name;
    private ImageView img_delect_open_bank_name;
    private ImageView img_delect_phone;
    private ImageView img_delect_bank;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_bank;
    private TextView tv_open_bank_name;
    private TextView tv_money_code;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;

    /**
     * Apply-type id sent on submit; copied from the loaded record and replaced when the user picks
     * "1", "2" or "3" in showAutoTypePop. A blank value stops the resubmit checks before
     * submitData.
     */
    private String payTypeId = "";
    /**
     * Read from the getApiPageData response; when it is non-empty the rejection test fails, so the
     * page stays read-only, and showSpRefouseLayout also hides the resubmit button.
     */
    private String idCopy = "";
    /**
     * Record id from the getApiPageData response; sent as the first value of the UpBean in
     * submitData.
     */
    private String recoderId = "";
    /**
     * Filled asynchronously by getDriverInfo, which showSpRefouseLayout starts; stays empty if
     * that request fails or has not answered by the time submitData runs.
     */
    private String enterpriseId = "";

    /**
     * Set only when getApiPageData runs with isNewFlag true, just before it calls showPageData,
     * whose spid branch reads it.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId;

    /**
     * Match-parent width and wrap-content height; put on et_reason and et_des in the read-only
     * form so they size to their text, whereas the editable form fixes their height at 105dp.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout ll_request_date;
    private TextView tv_requester_name;
    private TextView tv_request_time;
    private LinearLayout ll_request_code;
    /**
     * Row taken from the "allsubmit" extra in showPageData; its processInstanceId is the id used
     * to fetch pictures and the rejection status.
     */
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_money_request_details);

        // The back button finishes the activity without saving anything typed.
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        TextView tv_titlle = findViewById(R.id.tv_title);
        // The title comes from FunctionTagBean.getPageTitle, given the negation of the isSpDetails
        // extra, which reads as false when the extra is absent.
        tv_titlle.setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), 8));
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_bank = findViewById(R.id.et_bank);
        et_open_bank_name = findViewById(R.id.et_open_bank_name);
        img_delect_name = findViewById(R.id.img_delect_name);
        img_delect_open_bank_name = findViewById(R.id.img_delect_open_bank_name);
        img_delect_bank = findViewById(R.id.img_delect_bank);
        sp_layout = findViewById(R.id.sp_layout);
        ll_pay_date = findViewById(R.id.ll_pay_date);
        tv_pay_date = findViewById(R.id.tv_pay_date);
        et_reason = findViewById(R.id.et_reason);
        tv_reason_num = findViewById(R.id.tv_reason_num);
        ll_paye_type = findViewById(R.id.ll_paye_type);
        tv_paye_type = findViewById(R.id.tv_paye_type);
        tv_money = findViewById(R.id.tv_money);
        et_des = findViewById(R.id.et_des);
        tv_re_submit = findViewById(R.id.tv_re_submit);
        tv_des_num = findViewById(R.id.tv_des_num);
        img_delect_money = findViewById(R.id.img_delect_money);
        group_img = findViewById(R.id.group_img);
        img_paye_type = findViewById(R.id.img_paye_type);
        img_paye_date = findViewById(R.id.img_paye_date);
        doll_reason = findViewById(R.id.doll_reason);
        doll_money = findViewById(R.id.doll_money);
        doll_paye_type = findViewById(R.id.doll_paye_type);
        doll_pay_date = findViewById(R.id.doll_pay_date);
        tv_null_img = findViewById(R.id.tv_null_img);
        ll_back_time = findViewById(R.id.ll_back_time);
        tv_back_time = findViewById(R.id.tv_back_time);
        img_back_time = findViewById(R.id.img_back_time);
        img_delect_phone = findViewById(R.id.img_delect_phone);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_bank = findViewById(R.id.tv_bank);
        tv_open_bank_name = findViewById(R.id.tv_open_bank_name);
        tv_money_code = findViewById(R.id.tv_money_code);
        ll_request_date = findViewById(R.id.ll_request_date);
        tv_requester_name = findViewById(R.id.tv_requester_name);
        tv_request_time = findViewById(R.id.tv_request_time);
        ll_request_code = findViewById(R.id.ll_request_code);

        // Every input starts disabled; only showSpRefouseLayout enables them again, so a record
        // that is not editable never accepts typing.
        et_reason.setEnabled(false);
        tv_money.setEnabled(false);

        et_name.setEnabled(false);
        et_phone.setEnabled(false);
        et_bank.setEnabled(false);
        et_open_bank_name.setEnabled(false);
        et_des.setEnabled(false);

        // With "spid" the fields must wait for the network, because the spid branch of
        // showPageData reads dataBeanFromId, which only getApiPageData(true, ...) fills; the other
        // two sources come from intent extras and can be shown at once.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    /**
     * Closes the apply-type popup if it is open and drops both references, returning true to
     * report the key was handled; returns false when no popup is showing.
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
     * Fetches one record by process id. On code "0" it copies idCopy and recoderId, adds the
     * pictures to hashMap, optionally hands the data to showPageData when isNewFlag is true, draws
     * the process section with SpDetailsViewUtils, then picks the editable or read-only form.
     * initImgGroup runs on the success path, on a non-"0" code and on failure, so the picture area
     * always reflects hashMap afterwards.
     */
    private void getApiPageData(boolean isNewFlag, String spid) {
        PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi(spid, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean notifySpDetailsBean) {
                        // Only a non-null body whose code is the string "0" counts as success;
                        // anything else falls to the toast branch.
                        if (notifySpDetailsBean != null && notifySpDetailsBean.code.equals("0")) {
                            if (notifySpDetailsBean.data != null && notifySpDetailsBean.data.data != null) {
                                idCopy = notifySpDetailsBean.data.data.idCopy;
                                recoderId = notifySpDetailsBean.data.data.id;
                                // In the spid flow showPageData adds the same URLs again after
                                // this loop; since the URL is the key, each picture still ends up
                                // in hashMap once.
                                if (notifySpDetailsBean.data.data != null && notifySpDetailsBean.data.data.pics != null && notifySpDetailsBean.data.data.pics.size() > 0) {
                                    for (int i = 0; i < notifySpDetailsBean.data.data.pics.size(); i++) {
                                        hashMap.put(notifySpDetailsBean.data.data.pics.get(i), notifySpDetailsBean.data.data.pics.get(i));
                                    }
                                }
                                // showPageData must fill the views before the mode choice below,
                                // because showNullText and showSpRefouseLayout read back the text
                                // it writes; with isNewFlag false the caller has already filled
                                // them.
                                if (isNewFlag) {
                                    dataBeanFromId = notifySpDetailsBean.data;
                                    showPageData();
                                }

                                // The process section is drawn from the full response data, not
                                // only the inner record.
                                SpDetailsViewUtils.showSpLayout(notifySpDetailsBean.data, ll_sp_layout, sp_layout);

                                if (getIntent().hasExtra("spid")) {
                                    // The form becomes editable only when the status description
                                    // is non-empty, contains 驳回 (rejected) and idCopy is empty; a
                                    // rejected record with an idCopy, or any other status, stays
                                    // read-only.
                                    if (!AppUtils.isEmpty(notifySpDetailsBean.data.data.bizStatusDesc) && notifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                        // An empty placeholder keeps blank fields blank so the
                                        // user can type into them instead of deleting a "无" first.
                                        showNullText(false, false);
                                        // Rewrites the reason and remark with their trimmed text;
                                        // blank text stays blank.
                                        et_reason.setText(AppUtils.isEmpty(et_reason.getText().toString().trim()) ? "" : et_reason.getText().toString().trim());
                                        et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim()) ? "" : et_des.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        // Read-only form: both multi-line fields wrap their
                                        // content, and showNullText fills every blank field,
                                        // including reason and remark, with "无".
                                        et_reason.setLayoutParams(lp);
                                        et_des.setLayoutParams(lp);
                                        showNullText(true, true);
                                    }
                                } else if (getIntent().hasExtra("allsubmit")) {
                                    if (!AppUtils.isEmpty(notifySpDetailsBean.data.data.bizStatusDesc) && notifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                        showNullText(false, false);
                                        et_reason.setText(AppUtils.isEmpty(et_reason.getText().toString().trim()) ? "" : et_reason.getText().toString().trim());
                                        et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim()) ? "" : et_des.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        et_reason.setLayoutParams(lp);
                                        et_des.setLayoutParams(lp);
                                        showNullText(true, true);
                                    }
                                } else {
                                    if (!AppUtils.isEmpty(notifySpDetailsBean.data.data.bizStatusDesc) && notifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                        showNullText(false, false);
                                        et_reason.setText(AppUtils.isEmpty(et_reason.getText().toString().trim()) ? "" : et_reason.getText().toString().trim());
                                        et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim()) ? "" : et_des.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        et_reason.setLayoutParams(lp);
                                        et_des.setLayoutParams(lp);
                                        showNullText(true, true);
                                    }
                                }
                            }
                            // Built after the mode choice so that hasRefouse already decides
                            // whether delete icons and the add tile appear.
                            initImgGroup();
                        } else {
                            // The grid is still drawn from whatever hashMap holds, then the server
                            // message is shown, or a network-error text when the body or its
                            // message is empty.
                            initImgGroup();
                            ToastUtil.show(PreMoneyRequestDetailsActivity.this, (notifySpDetailsBean == null || AppUtils.isEmpty(notifySpDetailsBean.message)) ? "网络错误" : notifySpDetailsBean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request still draws the grid, which falls back to the
                        // no-picture text when hashMap is empty and the form is read-only.
                        initImgGroup();
                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Sends the edited record. The wait dialog opens first and is closed by both callbacks;
     * picture URLs are copied from hashMap's keys in insertion order, so three pictures give a
     * three-element array and an empty map gives a zero-length one, never null. The remark is
     * trimmed while the other texts go as displayed.
     */
    private void submitData() {
        WaitDialog.show("提交中");
        String[] imgArray = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int i = 0;
            Iterator<String> iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()) {
                imgArray[i] = iterator.next();
                i++;
            }
        }
        PHttp.post(this)
                .server("")
                .api(new PreMoneyRequestUpApi())
                .json(new Gson().toJson(new PreMoneyRequestUpApi.UpBean(recoderId, enterpriseId, et_reason.getText().toString().toString(),
                        tv_money.getText().toString().toString(), payTypeId, tv_pay_date.getText().toString().toString(), tv_back_time.getText().toString().toString(),
                        et_name.getText().toString().toString(), et_phone.getText().toString().toString(),
                        et_bank.getText().toString().toString(), et_open_bank_name.getText().toString().toString(), et_des.getText().toString().trim(), imgArray)))
                .request(new OnHttpListener<PreMoneyRequestUpApi.PreMoneyRequestUpBean>() {
                    @Override
                    public void onSucceed(PreMoneyRequestUpApi.PreMoneyRequestUpBean dto) {
                        WaitDialog.dismiss();
                        // Success again requires the string code "0"; only then is the page
                        // closed, so a rejected submission leaves the user's edits on screen.
                        if (dto != null && dto.code.equals("0")) {
                            // Posted on the default EventBus before finish so that subscribers can
                            // react to the new submission.
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(PreMoneyRequestDetailsActivity.this, "上报成功");
                            finish();
                        } else {
                            ToastUtil.show(PreMoneyRequestDetailsActivity.this, (dto == null || AppUtils.isEmpty(dto.message)) ? "网络错误" : dto.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Uploads one picked picture and adds its returned URL to hashMap. The image is first re-saved
     * upright using its rotation degree, then compressed through ImageUtil.compressImage before
     * being posted with AppReleaseUploadApi.
     */
    private void UploadPic(String imgPath) {
        File file = null;
        // If reading, rotating or saving throws, imgPath keeps the original picked path and the
        // unrotated file is compressed instead.
        try {
            imgPath = PhotoUtils.saveBitmapToFile(PreMoneyRequestDetailsActivity.this, PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(imgPath), BitmapFactory.decodeFile(imgPath)), PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        file = ImageUtil.compressImage(imgPath, 1900L, PreMoneyRequestDetailsActivity.this);

        PHttp
                .post(PreMoneyRequestDetailsActivity.this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(file)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> dataHttpData) {
                // Success needs ret 0 and a data object; the returned url becomes both key and
                // value, and the grid is rebuilt so the new tile appears before the add tile.
                if (dataHttpData != null && dataHttpData.getRet() == 0 && dataHttpData.getData() != null) {
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "上传成功");
                    WaitDialog.dismiss();
                    hashMap.put(dataHttpData.getData().url, dataHttpData.getData().url);
                    initImgGroup();
                } else {
                    // A non-success body shows the server's message; only a null body shows the
                    // generic upload-failed text.
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, dataHttpData != null ? dataHttpData.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(PreMoneyRequestDetailsActivity.this, "上传失败");
            }

            @Override
            public void onProgress(int progress) {
                // Called on every progress callback, so the uploading dialog is shown repeatedly
                // until onEnd closes it.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onEnd(Call call) {
                // Closes the dialog at the end of every upload, whether it succeeded or failed.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Fills blank fields with "无" first, then fetches the record by id, adds its pictures to
     * hashMap and rebuilds the grid; a failure only shows a toast and leaves the grid untouched.
     */
    private void getDetailsData(String id) {
        showNullText(true, true);
        PHttp.get(PreMoneyRequestDetailsActivity.this).server("").api(new PreMoneyRequestDetailsApi(id))
                .request(new OnHttpListener<PreMoneyRequestDetailsApi.PreMoneyRequestDetailsBean>() {
                    @Override
                    public void onSucceed(PreMoneyRequestDetailsApi.PreMoneyRequestDetailsBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            if (bean.data != null) {
                                if (bean.data.pics != null && bean.data.pics.size() > 0) {
                                    for (int i = 0; i < bean.data.pics.size(); i++) {
                                        hashMap.put(bean.data.pics.get(i), bean.data.pics.get(i));
                                    }
                                }
                            }
                            initImgGroup();
                        } else {
                            ToastUtil.show(PreMoneyRequestDetailsActivity.this, (bean == null || AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Loads the logged-in driver and keeps the enterprise id as text for submitData; a failure or
     * an incomplete body leaves enterpriseId unchanged.
     */
    private void getDriverInfo() {
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {

            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (userLoginBean != null && userLoginBean.code.equals("0") && userLoginBean.data != null && userLoginBean.data.enterprise != null) {
                    enterpriseId = String.valueOf(userLoginBean.data.enterprise.id);
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Fills the form from one of three sources, chosen by intent extras in this priority: "spid"
     * response, then "allsubmit" row, then "bean" row. Each branch copies the same fields, with
     * any blank value shown as an empty string, and mirrors payee values into both the editable
     * et_ field and its display tv_ twin so either can be shown later.
     */
    private void showPageData() {
        if (getIntent().hasExtra("spid")) {
            // Reads dataBeanFromId, which is non-null here only because onCreate routes the spid
            // case through getApiPageData(true, ...) first.
            tv_money_code.setText(AppUtils.isEmpty(dataBeanFromId.data.reserveFundNo) ? "" : dataBeanFromId.data.reserveFundNo);
            et_reason.setText(AppUtils.isEmpty(dataBeanFromId.data.applyReason) ? "" : dataBeanFromId.data.applyReason);
            // The spid source formats the amount with doubleNumDelectZero, while the other two
            // sources use moneyDealAddZero.
            tv_money.setText(AppUtils.isEmpty(dataBeanFromId.data.applyAmountYuan) ? "" : AppUtils.doubleNumDelectZero(dataBeanFromId.data.applyAmountYuan));
            tv_paye_type.setText(AppUtils.isEmpty(dataBeanFromId.data.applyTypeDesc) ? "" : dataBeanFromId.data.applyTypeDesc);
            tv_pay_date.setText(AppUtils.isEmpty(dataBeanFromId.data.applyDate) ? "" : dataBeanFromId.data.applyDate);
            tv_back_time.setText(AppUtils.isEmpty(dataBeanFromId.data.returnDate) ? "" : dataBeanFromId.data.returnDate);

            et_name.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeName) ? "" : dataBeanFromId.data.payeeName);
            tv_name.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeName) ? "" : dataBeanFromId.data.payeeName);
            et_phone.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeMobile) ? "" : dataBeanFromId.data.payeeMobile);
            tv_phone.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeMobile) ? "" : dataBeanFromId.data.payeeMobile);
            et_bank.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeBankAccount) ? "" : dataBeanFromId.data.payeeBankAccount);
            tv_bank.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeBankAccount) ? "" : dataBeanFromId.data.payeeBankAccount);
            et_open_bank_name.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeOpeningBank) ? "" : dataBeanFromId.data.payeeOpeningBank);
            tv_open_bank_name.setText(AppUtils.isEmpty(dataBeanFromId.data.payeeOpeningBank) ? "" : dataBeanFromId.data.payeeOpeningBank);

            et_des.setText(AppUtils.isEmpty(dataBeanFromId.data.remark) ? "" : dataBeanFromId.data.remark);
            // Keeps the record's current type id so an unchanged resubmission passes the
            // apply-type check.
            payTypeId = dataBeanFromId.data.applyType;
            if (dataBeanFromId.data.pics != null && dataBeanFromId.data.pics.size() > 0) {
                for (int i = 0; i < dataBeanFromId.data.pics.size(); i++) {
                    hashMap.put(dataBeanFromId.data.pics.get(i), dataBeanFromId.data.pics.get(i));
                }
            }
            // Keeps only the text before the first space of createTime; if createTime is null the
            // exception is swallowed and the requester name below is skipped as well, leaving both
            // views as they were.
            try {
                tv_request_time.setText(dataBeanFromId.data.createTime.split(" ")[0]);
                // Requester shown as name followed by the mobile number in parentheses, passed
                // through dealMobileHide first.
                tv_requester_name.setText(dataBeanFromId.data.applyUserName + "(" + AppUtils.dealMobileHide(dataBeanFromId.data.applyUserMobile) + ")");
            } catch (Exception e) {
            }
        } else if (getIntent().hasExtra("allsubmit")) {
            // The allsubmit row is read as a Serializable from the intent extras; its data
            // sub-object holds the field values copied below.
            spSubmitListBean = (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            tv_money_code.setText(AppUtils.isEmpty(spSubmitListBean.data.reserveFundNo) ? "" : spSubmitListBean.data.reserveFundNo);
            et_reason.setText(AppUtils.isEmpty(spSubmitListBean.data.applyReason) ? "" : spSubmitListBean.data.applyReason);
            tv_money.setText(AppUtils.isEmpty(spSubmitListBean.data.applyAmountYuan) ? "" : AppUtils.moneyDealAddZero(spSubmitListBean.data.applyAmountYuan));
            tv_paye_type.setText(AppUtils.isEmpty(spSubmitListBean.data.applyTypeDesc) ? "" : spSubmitListBean.data.applyTypeDesc);
            tv_pay_date.setText(AppUtils.isEmpty(spSubmitListBean.data.applyDate) ? "" : spSubmitListBean.data.applyDate);
            tv_back_time.setText(AppUtils.isEmpty(spSubmitListBean.data.returnDate) ? "" : spSubmitListBean.data.returnDate);

            et_name.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeName) ? "" : spSubmitListBean.data.payeeName);
            tv_name.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeName) ? "" : spSubmitListBean.data.payeeName);
            et_phone.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeMobile) ? "" : spSubmitListBean.data.payeeMobile);
            tv_phone.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeMobile) ? "" : spSubmitListBean.data.payeeMobile);
            et_bank.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeBankAccount) ? "" : spSubmitListBean.data.payeeBankAccount);
            tv_bank.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeBankAccount) ? "" : spSubmitListBean.data.payeeBankAccount);
            et_open_bank_name.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeOpeningBank) ? "" : spSubmitListBean.data.payeeOpeningBank);
            tv_open_bank_name.setText(AppUtils.isEmpty(spSubmitListBean.data.payeeOpeningBank) ? "" : spSubmitListBean.data.payeeOpeningBank);

            et_des.setText(AppUtils.isEmpty(spSubmitListBean.data.remark) ? "" : spSubmitListBean.data.remark);
            payTypeId = spSubmitListBean.data.applyType;

            // Fetches pictures, idCopy, recoderId and the rejection status for this row; isNewFlag
            // false keeps the response from running showPageData again over the fields just
            // filled.
            getApiPageData(false, spSubmitListBean.processInstanceId);

            try {
                tv_request_time.setText(spSubmitListBean.data.createTime.split(" ")[0]);
                tv_requester_name.setText(spSubmitListBean.data.applyUserName + "(" + AppUtils.dealMobileHide(spSubmitListBean.data.applyUserMobile) + ")");
            } catch (Exception e) {
            }
        } else {
            // Fallback source: the Serializable "bean" row from the list.
            addCarListBean = (PreMoneyRequestListBean.DataDTO.RowsDTO) getIntent().getExtras().getSerializable("bean");
            tv_money_code.setText(AppUtils.isEmpty(addCarListBean.reserveFundNo) ? "" : addCarListBean.reserveFundNo);
            et_reason.setText(AppUtils.isEmpty(addCarListBean.applyReason) ? "" : addCarListBean.applyReason);
            tv_money.setText(AppUtils.isEmpty(addCarListBean.applyAmountYuan) ? "" : AppUtils.moneyDealAddZero(addCarListBean.applyAmountYuan));
            tv_paye_type.setText(AppUtils.isEmpty(addCarListBean.applyTypeDesc) ? "" : addCarListBean.applyTypeDesc);
            tv_pay_date.setText(AppUtils.isEmpty(addCarListBean.applyDate) ? "" : addCarListBean.applyDate);
            tv_back_time.setText(AppUtils.isEmpty(addCarListBean.returnDate) ? "" : addCarListBean.returnDate);

            et_name.setText(AppUtils.isEmpty(addCarListBean.payeeName) ? "" : addCarListBean.payeeName);
            tv_name.setText(AppUtils.isEmpty(addCarListBean.payeeName) ? "" : addCarListBean.payeeName);
            et_phone.setText(AppUtils.isEmpty(addCarListBean.payeeMobile) ? "" : addCarListBean.payeeMobile);
            tv_phone.setText(AppUtils.isEmpty(addCarListBean.payeeMobile) ? "" : addCarListBean.payeeMobile);
            et_bank.setText(AppUtils.isEmpty(addCarListBean.payeeBankAccount) ? "" : addCarListBean.payeeBankAccount);
            tv_bank.setText(AppUtils.isEmpty(addCarListBean.payeeBankAccount) ? "" : addCarListBean.payeeBankAccount);
            et_open_bank_name.setText(AppUtils.isEmpty(addCarListBean.payeeOpeningBank) ? "" : addCarListBean.payeeOpeningBank);
            tv_open_bank_name.setText(AppUtils.isEmpty(addCarListBean.payeeOpeningBank) ? "" : addCarListBean.payeeOpeningBank);

            et_des.setText(AppUtils.isEmpty(addCarListBean.remark) ? "" : addCarListBean.remark);
            payTypeId = addCarListBean.applyType;
            try {
                tv_request_time.setText(addCarListBean.createTime.split(" ")[0]);
                tv_requester_name.setText(addCarListBean.applyUserName + "(" + AppUtils.dealMobileHide(addCarListBean.applyUserMobile) + ")");
            } catch (Exception e) {
            }
            // A row without a process id never reaches the network here: its own pictures fill
            // hashMap, blanks get "无", and the grid is drawn read-only, so such a row never
            // becomes editable. A row with a process id goes through getApiPageData instead.
            if (AppUtils.isEmpty(addCarListBean.processInstanceId)) {
                if (addCarListBean.pics != null && addCarListBean.pics.size() > 0) {
                    for (int i = 0; i < addCarListBean.pics.size(); i++) {
                        hashMap.put(addCarListBean.pics.get(i), addCarListBean.pics.get(i));
                    }
                }
                showNullText(true, true);
                initImgGroup();
            } else
                getApiPageData(false, addCarListBean.processInstanceId);
        }


    }


    /**
     * Turns the read-only form into the editable one. It hides the request date and code rows,
     * starts getDriverInfo so enterpriseId is ready for submitData, swaps each tv_ payee display
     * for its et_ input, enables the inputs with length limits, counters and clear icons, opens
     * the type and date rows to pickers, and wires the resubmit checks. It must run before
     * initImgGroup so the tiles get delete icons and the add tile.
     */
    private void showSpRefouseLayout() {
        ll_request_date.setVisibility(View.GONE);
        ll_request_code.setVisibility(View.GONE);
        getDriverInfo();
        doll_reason.setVisibility(View.VISIBLE);
        doll_money.setVisibility(View.VISIBLE);
        doll_paye_type.setVisibility(View.VISIBLE);
        doll_pay_date.setVisibility(View.VISIBLE);

        tv_name.setVisibility(View.GONE);
        et_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.GONE);
        et_phone.setVisibility(View.VISIBLE);
        tv_bank.setVisibility(View.GONE);
        et_bank.setVisibility(View.VISIBLE);
        tv_open_bank_name.setVisibility(View.GONE);
        et_open_bank_name.setVisibility(View.VISIBLE);
        // Read by initImgGroup; setting it here before the grid is built is what makes the
        // pictures editable.
        hasRefouse = true;
        et_reason.setEnabled(true);
        et_reason.clearFocus();
        tv_reason_num.setVisibility(View.VISIBLE);
        // Initial counter uses the trimmed length, so twelve characters show "12/100" and blank
        // text shows "0/100"; the watcher below counts the raw length.
        tv_reason_num.setText(AppUtils.isEmpty(et_reason.getText().toString().trim()) ? "0/100" : et_reason.getText().toString().trim().length() + "/100");
        // The 100-character cap is applied through AppUtils; the watcher shows its warning when
        // the length is exactly 100.
        AppUtils.limitCharaterEdViewContent(this, et_reason, 100);

        et_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String etReason = et_reason.getText().toString();
                tv_reason_num.setText(etReason.length() + "/100");
                if (etReason.length() == 100) {
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "申请事由最多输入100个字");
                }
            }
        });
        // A fixed 105dp height replaces the wrap-content lp set in read-only mode, giving room for
        // several lines.
        LinearLayout.LayoutParams et_reason_layoutParams = (LinearLayout.LayoutParams) et_reason.getLayoutParams();
        if (et_reason_layoutParams instanceof ViewGroup.MarginLayoutParams) {
            et_reason_layoutParams.height = DensityUtils.dip2px(this, 105);
            et_reason.setLayoutParams(et_reason_layoutParams);
        }
        tv_money.setEnabled(true);
        tv_money.clearFocus();
        img_delect_money.setVisibility(View.VISIBLE);
        // Amount rules are applied by AppUtils.dealZtLongMoneyHasError, given the new text, the
        // field, the text saved before the change, messages for the 999999.99 cap and the
        // two-decimal limit, and the integer cap 999999.
        tv_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before each edit so the amount rule helper receives it
                // alongside the new text.
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(PreMoneyRequestDetailsActivity.this, s.toString(), tv_money, leftTex, "申请金额最多输入999999.99", "申请金额最多输入2位小数", 999999);
                // Checked after the helper runs, so the clear icon follows whatever text the field
                // holds at that point.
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
        img_paye_type.setVisibility(View.VISIBLE);
        // Hides the keyboard first, then opens the apply-type popup, whose choice sets payTypeId
        // and the shown label.
        ll_paye_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop();
            }
        });

        img_paye_date.setVisibility(View.VISIBLE);
        // true selects the use-date field and its date limit in initCustomTimePicker; the
        // return-date row below passes false.
        ll_pay_date.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(true);
            }
        });

        img_back_time.setVisibility(View.VISIBLE);
        ll_back_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(false);
            }
        });

        // Payee name is capped at 50 characters with a warning at exactly 50; its clear icon is
        // shown only while the field holds text.
        et_name.setEnabled(true);
        et_name.clearFocus();
        AppUtils.limitCharaterEdViewContent(this, et_name, 50);
        img_delect_name.setVisibility(et_name.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String etName = et_name.getText().toString();
                img_delect_name.setVisibility(etName.length() > 0 ? View.VISIBLE : View.GONE);
                if (etName.length() == 50) {
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "收款人姓名最多输入50个字");
                }
            }
        });
        img_delect_name.setOnClickListener(v -> {
            et_name.setText("");
        });

        // The phone field gets no length cap here; the resubmit check instead requires exactly 11
        // characters when a phone is entered and allows it to be left blank.
        et_phone.setEnabled(true);
        et_phone.clearFocus();
        img_delect_phone.setVisibility(et_phone.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String etPhone = et_phone.getText().toString();
                img_delect_phone.setVisibility(etPhone.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_phone.setOnClickListener(v -> {
            et_phone.setText("");
        });

        // Bank account is capped at 50 characters, with the same clear-icon and warning pattern as
        // the payee name.
        et_bank.setEnabled(true);
        et_bank.clearFocus();
        img_delect_bank.setVisibility(et_bank.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        AppUtils.limitCharaterEdViewContent(this, et_bank, 50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String etBank = et_bank.getText().toString();
                img_delect_bank.setVisibility(etBank.length() > 0 ? View.VISIBLE : View.GONE);
                if (etBank.length() == 50) {
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "银行账号最多输入50个字");
                }
            }
        });
        img_delect_bank.setOnClickListener(v -> {
            et_bank.setText("");
        });

        // Opening bank is capped at 50 characters, with the same clear-icon and warning pattern.
        et_open_bank_name.setEnabled(true);
        et_open_bank_name.clearFocus();
        img_delect_open_bank_name.setVisibility(et_open_bank_name.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        AppUtils.limitCharaterEdViewContent(this, et_open_bank_name, 50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String etOpenBankName = et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(etOpenBankName.length() > 0 ? View.VISIBLE : View.GONE);
                if (etOpenBankName.length() == 50) {
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "开户行最多输入50个字");
                }
            }
        });
        img_delect_open_bank_name.setOnClickListener(v -> {
            et_open_bank_name.setText("");
        });

        // Remark mirrors the reason field: enabled, 100-character cap, live counter and a 105dp
        // height.
        et_des.setEnabled(true);
        et_des.clearFocus();
        tv_des_num.setVisibility(View.VISIBLE);
        tv_des_num.setText(AppUtils.isEmpty(et_des.getText().toString().trim()) ? "0/100" : et_des.getText().toString().trim().length() + "/100");
        AppUtils.limitCharaterEdViewContent(this, et_des, 100);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String etDes = et_des.getText().toString();
                tv_des_num.setText(etDes.length() + "/100");
                if (etDes.length() == 100) {
                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "备注最多输入100个字");
                }
            }
        });
        LinearLayout.LayoutParams et_des_layoutParams = (LinearLayout.LayoutParams) et_des.getLayoutParams();
        if (et_des_layoutParams instanceof ViewGroup.MarginLayoutParams) {
            et_des_layoutParams.height = DensityUtils.dip2px(this, 105);
            et_des.setLayoutParams(et_des_layoutParams);
        }
        // With a non-empty idCopy the editable fields stay visible but no resubmit button is
        // offered.
        if (!AppUtils.isEmpty(idCopy)) {
            tv_re_submit.setVisibility(View.GONE);
        } else {
            tv_re_submit.setVisibility(View.VISIBLE);
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    // Checks run in this order and stop at the first failure: reason, amount
                    // present, amount not "0", "0.0", "0.00" or ending in ".", apply type chosen,
                    // use date chosen, then phone length when given. For example "12." is rejected
                    // and "0.5" passes. Payee name, bank fields, return date and remark are
                    // optional.
                    if (AppUtils.isEmpty(et_reason.getText().toString().trim())) {
                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "请填写申请事由");
                    } else {
                        String money = tv_money.getText().toString().trim();
                        if (AppUtils.isEmpty(money)) {
                            ToastUtil.show(PreMoneyRequestDetailsActivity.this, "请填写申请金额");
                        } else if (money.equals("0") || money.equals("0.0") || money.equals("0.00") || money.endsWith(".")) {
                            ToastUtil.show(PreMoneyRequestDetailsActivity.this, "请输入正确的申请金额");
                        } else {
                            if (AppUtils.isEmpty(payTypeId)) {
                                ToastUtil.show(PreMoneyRequestDetailsActivity.this, "请选择申请方式");
                                return;
                            }
                            if (AppUtils.isEmpty(tv_pay_date.getText().toString().trim())) {
                                ToastUtil.show(PreMoneyRequestDetailsActivity.this, "请选择使用日期");
                                return;
                            }

                            // A blank phone skips the length check; any other phone must be
                            // exactly 11 characters long.
                            if (!AppUtils.isEmpty(et_phone.getText().toString().trim())) {
                                if (et_phone.getText().toString().trim().length() != 11) {
                                    ToastUtil.show(PreMoneyRequestDetailsActivity.this, "请输入正确的收款人手机号");
                                    return;
                                }
                            }
                            submitData();

                        }
                    }
                }
            });

        }
    }

    /**
     * Builds a new year-month-day picker each time. On a pick the date is formatted as yyyy-MM-dd
     * and checked twice: against the limit for this field, then against the other date field
     * through judgeTwoPreMoneyTimeYMD. If either check returns true the picker stays open and no
     * field changes; otherwise the date is written to the use-date or return-date view and the
     * picker closes.
     */
    private void initCustomTimePicker(boolean isPayTime) {
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            String currentSelectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            if (isPayTime) {
                // Each field has its own limit constant; AppUtils decides whether the picked date
                // falls outside it.
                if (AppUtils.judgeIsOuterAfterTimeYMD(PreMoneyRequestDetailsActivity.this, currentSelectedDate, AppUtils.LIMIT_LEFT_YEAR_ONE__PRE_MONEY_GET_DATE))
                    return;
            } else {
                if (AppUtils.judgeIsOuterAfterTimeYMD(PreMoneyRequestDetailsActivity.this, currentSelectedDate, AppUtils.LIMIT_LEFT_YEAR_ONE__PRE_MONEY_BACK_DATE))
                    return;
            }
            String useTime = tv_pay_date.getText().toString().trim();
            String usedTime = tv_back_time.getText().toString().trim();
            String changeTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
            // Passes both current dates and the new one, plus which field is being set, so the
            // helper can reject an order between the use date and the return date.
            if (AppUtils.judgeTwoPreMoneyTimeYMD(PreMoneyRequestDetailsActivity.this, isPayTime, useTime, usedTime, changeTime))
                return;
            (isPayTime ? tv_pay_date : tv_back_time).setText(changeTime);
            // Reached only after both checks pass, so a rejected date leaves the picker open for
            // another choice.
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            TextView tv_zone = v.findViewById(R.id.tv_zone);
            if (tv_zone != null)
                tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(PreMoneyRequestDetailsActivity.this) > 0 ? View.VISIBLE : View.GONE);
            TextView tvSubmit = v.findViewById(R.id.tv_finish);
            TextView ivCancel = v.findViewById(R.id.tv_cancel);
            // Confirm calls returnData, which triggers the selection callback above; cancel closes
            // without writing a date.
            tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
            ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false}).
                setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0F)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483).build();
        pvCustomTime.show();

    }

    /**
     * Trims each field and fills blank ones with the placeholder: "无" when isNullTip is true, an
     * empty string when false. For example "  abc " becomes "abc" and "   " becomes "无" with
     * isNullTip true. The return date and the payee fields are always processed; the reason and
     * remark only when hasRecycle is true.
     */
    private void showNullText(boolean isNullTip, boolean hasRecycle) {
        String nullText = isNullTip ? "无" : "";
        tv_back_time.setText(AppUtils.isEmpty(tv_back_time.getText().toString().trim()) ? nullText : tv_back_time.getText().toString().trim());
        et_name.setText(AppUtils.isEmpty(et_name.getText().toString().trim()) ? nullText : et_name.getText().toString().trim());
        tv_name.setText(AppUtils.isEmpty(tv_name.getText().toString().trim()) ? nullText : tv_name.getText().toString().trim());
        et_phone.setText(AppUtils.isEmpty(et_phone.getText().toString().trim()) ? nullText : et_phone.getText().toString().trim());
        tv_phone.setText(AppUtils.isEmpty(tv_phone.getText().toString().trim()) ? nullText : tv_phone.getText().toString().trim());
        et_bank.setText(AppUtils.isEmpty(et_bank.getText().toString().trim()) ? nullText : et_bank.getText().toString().trim());
        tv_bank.setText(AppUtils.isEmpty(tv_bank.getText().toString().trim()) ? nullText : tv_bank.getText().toString().trim());
        et_open_bank_name.setText(AppUtils.isEmpty(et_open_bank_name.getText().toString().trim()) ? nullText : et_open_bank_name.getText().toString().trim());
        tv_open_bank_name.setText(AppUtils.isEmpty(tv_open_bank_name.getText().toString().trim()) ? nullText : tv_open_bank_name.getText().toString().trim());
        if (hasRecycle) {
            et_des.setText(AppUtils.isEmpty(et_des.getText().toString().trim()) ? nullText : et_des.getText().toString().trim());
            et_reason.setText(AppUtils.isEmpty(et_reason.getText().toString().trim()) ? nullText : et_reason.getText().toString().trim());
        }
    }

    private void initImgGroup() {
        // A read-only record with no pictures shows the no-picture text instead of the grid; in
        // edit mode the grid stays even when empty so the add tile is reachable.
        if (!hasRefouse && hashMap.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_null_img.setVisibility(View.VISIBLE);
            return;
        }
        // The grid is rebuilt from scratch, so tile indexes always match the current key order of
        // hashMap.
        if (group_img.getChildCount() > 0) group_img.removeAllViews();
        // Two tiles per row, each half of getScreenWeight minus 61dp, 73dp tall; for example if
        // getScreenWeight returns 1080 and 61dp is 183 pixels, each tile is (1080 - 183) / 2 = 448
        // pixels wide.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(PreMoneyRequestDetailsActivity.this) - DensityUtils.dip2px(PreMoneyRequestDetailsActivity.this, 61)) / 2, DensityUtils.dip2px(PreMoneyRequestDetailsActivity.this, 73));
        // Counts the tiles from 0; the copy taken for each tile is final so its click handler
        // opens the browser at that tile's position.
        int finalIndex = -1;
        for (String key : hashMap.keySet()) {
            finalIndex++;
            View view = LayoutInflater.from(PreMoneyRequestDetailsActivity.this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_add = view.findViewById(R.id.img_show_pic);
            img_add.setRound(8);
            // The URL key is loaded straight into the rounded image view through Glide.
            Glide.with(getApplicationContext()).load(key).into(img_add);
            img_add.setVisibility(View.VISIBLE);
            int finalIndex1 = finalIndex;
            img_add.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is built at click time from the current keys, so it matches the
                    // tiles even after deletions.
                    List<PictureBean> test = new ArrayList<>();
                    for (String key3 : hashMap.keySet()) {
                        test.add(new PictureBean(key3));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(PreMoneyRequestDetailsActivity.this, getWindow().getDecorView(), test, finalIndex1);
                    pictureBrowsing.show();
                }
            });
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            // Delete icons exist only in edit mode; read-only pictures can be viewed but not
            // removed.
            img_delect.setVisibility(hasRefouse ? View.VISIBLE : View.GONE);

            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removes the URL captured for this tile and rebuilds, which re-indexes the
                    // remaining tiles.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });

            group_img.addView(view, params);
        }
        // In edit mode an add tile follows the pictures whenever the map does not hold exactly 10;
        // for example three pictures give four tiles.
        if (hasRefouse && hashMap.size() != 10) {
            View view = LayoutInflater.from(PreMoneyRequestDetailsActivity.this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_add = view.findViewById(R.id.img_show_pic);
            img_add.setVisibility(View.GONE);

            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    // Asks for camera and media-read permissions through XXPermissions; the
                    // explanation tip is requested right after, and each callback closes it
                    // through dissMissPermissTipPop.
                    XXPermissions.with(PreMoneyRequestDetailsActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.READ_MEDIA_IMAGES)
                            .permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    // The source chooser opens only when every requested
                                    // permission is granted; a partial grant shows a toast
                                    // instead.
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                // Camera and album both deliver a file path; an
                                                // empty path shows an error toast, any other path
                                                // goes to UploadPic.
                                                getCamera(path -> {
                                                    if (TextUtils.isEmpty(path)) {
                                                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "相册错误");
                                                        return;
                                                    }
                                                    UploadPic(path);
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                getAlbum(path -> {
                                                    if (TextUtils.isEmpty(path)) {
                                                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "相册错误");
                                                        return;
                                                    }
                                                    UploadPic(path);
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getSupportFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // A permanent denial opens the system permission settings for
                                    // the denied permissions; a one-time denial only shows a
                                    // toast.
                                    if (never) {
                                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(PreMoneyRequestDetailsActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(PreMoneyRequestDetailsActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // Shows the reason for the camera and media permissions while the request
                    // above is pending.
                    AppUtils.permissApplyToast(PreMoneyRequestDetailsActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

                }
            });

            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            // The add tile has no picture and no delete icon, only the camera icon.
            img_delect.setVisibility(View.GONE);
            group_img.addView(view, params);
        }
    }


    /**
     * Offers three fixed apply types with ids "1", "2" and "3"; the current payTypeId is passed to
     * the popup along with the list, and a pick updates both payTypeId and the shown label. Both
     * popup references are kept so onKeyDown can close it.
     */
    private void showAutoTypePop() {
        List<AutoTypeSelectPop.TypeBean> autoTypeBeanList = new ArrayList<>();
        autoTypeBeanList.add(new AutoTypeSelectPop.TypeBean("现金", "1"));
        autoTypeBeanList.add(new AutoTypeSelectPop.TypeBean("银行汇款", "2"));
        autoTypeBeanList.add(new AutoTypeSelectPop.TypeBean("其他", "3"));
        autoTypeSelectPop = new AutoTypeSelectPop(PreMoneyRequestDetailsActivity.this);
        popAutoTypeSelect = autoTypeSelectPop.showPop(false, payTypeId, autoTypeBeanList, "申请方式", bean -> {
            payTypeId = bean.namesId;
            tv_paye_type.setText(bean.name);
        });
    }

    /**
     * Calls AppUtils.hideKeyboard for each of the seven inputs; used before opening the type
     * popup, a date picker or the picture chooser, and before the resubmit checks.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(et_reason);
        AppUtils.hideKeyboard(tv_money);

        AppUtils.hideKeyboard(et_name);
        AppUtils.hideKeyboard(et_phone);
        AppUtils.hideKeyboard(et_bank);
        AppUtils.hideKeyboard(et_open_bank_name);
        AppUtils.hideKeyboard(et_des);
    }
}
