/*
 * Shows one reimbursement record with its approval trail, and lets the user edit and resubmit it
 * when it was rejected. onCreate gets the record in one of two ways: a server lookup keyed by the
 * "spid" extra, or a serialized bean in the "allsubmit" or "bean" extra. showPageData copies the
 * record into read-only views and into the id fields that submission reuses, then fetches approval
 * details or the plain record. When the status text contains "驳回" and idCopy is empty,
 * getApiPageData calls showSpRefouseLayout, which sets hasRefouse, enables inputs, pickers and
 * photo slots, and wires resubmission through validation to submitUserCarData. The two photo URL
 * fields are shared by loading, upload, deletion and submission.
 */
package com.weltevia.driver.code.ui.reimburse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.ReimburseListBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AutoTypeSelectPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.GetReimburseDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.PublicSettingApi;
import com.weltevia.driver.httputils.request.ReimburseUpApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//报销详情页面
public class ReimburseDetailsActivity extends SystemCameraActivity {

    private ImageView img_end_time,img_start_time, img_reimburse_type1, img_reimburse_type2, img_avarage_type, img_delect_money, img_delect_average_num, img_delect_average_money;
    private AppCompatEditText tv_money, tv_average_num, tv_average_money;
    private TextView tv_person_name, tv_date, tv_company, tv_origanization, tv_start_time, tv_end_time, tv_car, tv_avarage_type, tv_re_submit, tv_num, tv_reimburse_type1, tv_reimburse_type2;
    private EditText et_content;
    private CustomRoundAngleImageView img_show_pic1, img_show_pic2;
    private NestedScrollView mScrollView;

    private LinearLayout ll_sp_layout, ll_start_time, ll_end_time, ll_average_num, ll_average_money, ll_avarage_type, ll_reimburse_type1, ll_reimburse_type2;
    private AppCompatImageView img_delect1, img_delect2, img_take_pic1, img_take_pic2;
    /**
     * Popup open for a type choice, kept together with autoTypeSelectPop so the back key can close
     * it; both are set in showAutoTypePop and cleared in onKeyDown.
     */
    private PopupWindow popAutoTypeSelect;
    private SpLcLayout sp_layout;
    private AutoTypeSelectPop autoTypeSelectPop;
    /**
     * Date picker rebuilt on every initCustomTimePicker call; its own confirm and cancel listeners
     * reach it through this field to return the date or dismiss.
     */
    private TimePickerView pvCustomTime;
    /**
     * Record passed in through the "bean" extra when the page is opened with neither "spid" nor
     * "allsubmit".
     */
    private ReimburseListBean.DataBean.RowsBean addCarListBean;
    private String carNo = null;
    /**
     * Server URLs of the invoice photo (left slot) and the application photo (right slot). An
     * empty string means no photo, and submission then sends null instead of a one-element array.
     */
    private String leftPicUrl = "";
    private String rightPicUrl = "";
    /**
     * Taken from the approval details; while it is non-empty the record is not switched to edit
     * mode and the resubmit button stays hidden.
     */
    private String idCopy = "";
    /**
     * Record id from the approval details, used both to build ReimburseUpApi and inside the
     * submitted body.
     */
    private String recoderId = "";
    /**
     * Ids cached by showPageData from whichever source bean was used, so submitUserCarData can
     * send them without reading any view.
     */
    private String reimbursementUser = "";
    private String enterpriseId = "";
    private String organizationId = "";
    /**
     * Selections changed through showAutoTypePop; a null or empty value counts as not chosen and
     * blocks resubmission.
     */
    private String reimbursementCategory = null;
    private String reimbursementType = null;
    private String reimbursementTypeId = null;
    private String shareType = null;
    /**
     * Record passed in through the "allsubmit" extra.
     */
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;
    /**
     * Approval details fetched on the "spid" path; the "spid" branch of showPageData reads it, so
     * it has to be set before that call.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId;

    //报销类别
    public static final String TYPE_BXLB = "type_bxlb";
    //报销种类
    public static final String TYPE_BXZL = "type_bxzl";
    //分摊方式
    public static final String TYPE_FTFS = "type_ftfs";
    /**
     * Kind options built by getPublicSetting from the server reply; it stays null until that
     * request succeeds.
     */
    private List<AutoTypeSelectPop.TypeBean> listBxzl;
    /**
     * Set to true by showSpRefouseLayout; the photo slots show delete and capture buttons and
     * accept clicks only while it is true.
     */
    private boolean hasRefouse;
    /**
     * Full-width, wrap-content parameters given to the remark on the read-only path, in contrast
     * to the fixed 105 dp height used in edit mode.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Binds the views, sets the title and back button, and starts loading the record through one
     * of the paths below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse_details);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        ((TextView) findViewById(R.id.tv_title)).setText("报销详情");
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_company = findViewById(R.id.tv_company);
        tv_origanization = findViewById(R.id.tv_origanization);

        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        ll_reimburse_type1 = findViewById(R.id.ll_reimburse_type1);
        tv_reimburse_type1 = findViewById(R.id.tv_reimburse_type1);
        ll_reimburse_type2 = findViewById(R.id.ll_reimburse_type2);
        tv_reimburse_type2 = findViewById(R.id.tv_reimburse_type2);
        tv_car = findViewById(R.id.tv_car);

        ll_avarage_type = findViewById(R.id.ll_avarage_type);
        tv_avarage_type = findViewById(R.id.tv_avarage_type);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_take_pic1 = findViewById(R.id.img_take_pic1);
        img_delect1 = findViewById(R.id.img_delect1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        img_take_pic2 = findViewById(R.id.img_take_pic2);
        img_delect2 = findViewById(R.id.img_delect2);

        tv_num = findViewById(R.id.tv_num);
        img_delect_money = findViewById(R.id.img_delect_money);

        tv_re_submit = findViewById(R.id.tv_re_submit);
        mScrollView = findViewById(R.id.mScrollView);

        ll_average_num = findViewById(R.id.ll_average_num);
        img_delect_average_num = findViewById(R.id.img_delect_average_num);
        ll_average_money = findViewById(R.id.ll_average_money);
        img_delect_average_money = findViewById(R.id.img_delect_average_money);

        tv_date = findViewById(R.id.tv_date);
        img_start_time = findViewById(R.id.img_start_time);
        img_end_time = findViewById(R.id.img_end_time);
        img_reimburse_type1 = findViewById(R.id.img_reimburse_type1);
        img_reimburse_type2 = findViewById(R.id.img_reimburse_type2);
        img_avarage_type = findViewById(R.id.img_avarage_type);
        tv_money = findViewById(R.id.tv_money);
        // Money, share and remark inputs start disabled; they are enabled only in
        // showSpRefouseLayout, which runs for a rejected record.
        tv_money.setEnabled(false);
        tv_average_num = findViewById(R.id.tv_average_num);
        tv_average_num.setEnabled(false);
        tv_average_money = findViewById(R.id.tv_average_money);
        tv_average_money.setEnabled(false);

        et_content = findViewById(R.id.et_content);
        et_content.setEnabled(false);
        // With "spid" the page fetches details first and fills the views afterwards, because that
        // branch of showPageData reads dataBeanFromId, which the fetch sets. Without it, the
        // extras already hold the record.
        if (getIntent().hasExtra("spid")) {
            String spid = getIntent().getStringExtra("spid");
            getApiPageData(true, spid);
        } else {
            showPageData();
        }
        // These fields stay read-only in both modes and are greyed here; showSpRefouseLayout
        // applies the same colours again.
        tv_person_name.setTextColor(Color.parseColor("#999999"));
        tv_date.setTextColor(Color.parseColor("#999999"));
        tv_company.setTextColor(Color.parseColor("#999999"));
        tv_origanization.setTextColor(Color.parseColor("#999999"));
        tv_car.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Back first closes an open type popup and consumes the key, dropping both references so the
     * next back press falls through to the default handling; with no popup showing, the key goes
     * straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (autoTypeSelectPop != null && popAutoTypeSelect != null && popAutoTypeSelect.isShowing()) {
                autoTypeSelectPop.dismissPop();
                popAutoTypeSelect = null;
                autoTypeSelectPop = null;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches approval details for a process instance. On code "0" it copies idCopy, the record id
     * and the first invoice and application photo URLs. It then fills the page when
     * isCloseFinsihPage is true, draws the approval trail and picks read-only or edit mode. Every
     * outcome, including a failed request, ends in initImgGroup, so the photo slots are always
     * laid out.
     */
    private void getApiPageData(boolean isCloseFinsihPage, String processInstanceId) {
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(processInstanceId, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean getNotifySpDetailsBean) {
                if (getNotifySpDetailsBean != null && getNotifySpDetailsBean.code.equals("0")) {
                    if (getNotifySpDetailsBean.data != null && getNotifySpDetailsBean.data.data != null) {
                        idCopy = getNotifySpDetailsBean.data.data.idCopy;
                        recoderId = getNotifySpDetailsBean.data.data.id;
                        // Only the first URL of each list is kept; an empty or missing list leaves
                        // the value that showPageData set earlier in place.
                        if (getNotifySpDetailsBean.data.data != null && getNotifySpDetailsBean.data.data.invoicePics != null && getNotifySpDetailsBean.data.data.invoicePics.size() > 0) {
                            leftPicUrl = getNotifySpDetailsBean.data.data.invoicePics.get(0);
                        }
                        if (getNotifySpDetailsBean.data.data != null && getNotifySpDetailsBean.data.data.applyPics != null && getNotifySpDetailsBean.data.data.applyPics.size() > 0) {
                            rightPicUrl = getNotifySpDetailsBean.data.data.applyPics.get(0);
                        }
                        // True on the "spid" path, where nothing has been shown yet; the other
                        // paths have already filled the views from their extras.
                        if (isCloseFinsihPage) {
                            dataBeanFromId = getNotifySpDetailsBean.data;
                            showPageData();
                        }
                        // A missing cc block is replaced by an empty one, so the cc list and its
                        // status can be read below without extra null checks.
                        if (getNotifySpDetailsBean.data.cc == null) {
                            getNotifySpDetailsBean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                        }
                        // The trail is drawn when at least one of the approval list or the copy
                        // list has entries.
                        if (!AppUtils.isSpListEmpty(getNotifySpDetailsBean.data.approvalList) || !AppUtils.isCsListEmpty(getNotifySpDetailsBean.data.cc.ccList)) {
                            showSpLayout(getNotifySpDetailsBean.data.approvalList, getNotifySpDetailsBean.data.cc.ccList, getNotifySpDetailsBean.data.cc.status, getNotifySpDetailsBean.data.data);
                        }
                        // All three extras branches apply the same rule. A status description
                        // containing "驳回" with an empty idCopy switches to edit mode. Any other
                        // record stays read-only, with "无" in empty fields, the remark included.
                        if (getIntent().hasExtra("spid")) {
                            if (getNotifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                // showReason is false here, so an empty remark stays blank for
                                // typing rather than showing "无"; the next line rewrites the
                                // remark trimmed.
                                showNullText(true, false);
                                et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim()) ? et_content.getText().toString().trim() : "");
                                // Runs before the initImgGroup call below, so hasRefouse is
                                // already true when the photo buttons are wired.
                                showSpRefouseLayout();
                            } else {
                                // The read-only remark wraps its text instead of keeping the
                                // edit-mode height.
                                et_content.setLayoutParams(lp);
                                showNullText(true, true);
                            }
                        } else if (getIntent().hasExtra("allsubmit")) {
                            if (getNotifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                showNullText(true, false);
                                et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim()) ? et_content.getText().toString().trim() : "");
                                showSpRefouseLayout();
                            } else {
                                et_content.setLayoutParams(lp);
                                showNullText(true, true);
                            }
                        } else {
                            if (getNotifySpDetailsBean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                showNullText(true, false);
                                et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim()) ? et_content.getText().toString().trim() : "");
                                showSpRefouseLayout();
                            } else {
                                et_content.setLayoutParams(lp);
                                showNullText(true, true);
                            }
                        }
                    }
                    // Reached after any code "0" reply, even one without data, so the slots are
                    // drawn from whatever URLs are set at this point.
                    initImgGroup();
                } else {
                    initImgGroup();
                    // Shows the server's message when it has one, otherwise a generic network
                    // error text.
                    ToastUtil.show(ReimburseDetailsActivity.this, getNotifySpDetailsBean != null && !AppUtils.isEmpty(getNotifySpDetailsBean.message) ? getNotifySpDetailsBean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                initImgGroup();
                ToastUtil.show(ReimburseDetailsActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Sends the edited record as JSON built by Gson from ReimburseUpApi.UpBean. Text comes from
     * the views: date, time range, money, share count, share amount and remark, all trimmed except
     * the date and times. Ids come from the cached fields. Each photo is sent as a one-element
     * array, or null when its URL is empty. On code "0" it posts SpEventBean(true) on the default
     * EventBus for subscribers elsewhere, then closes the page; otherwise it shows a message and
     * the page stays open.
     */
    private void submitUserCarData() {
        WaitDialog.show("提交中");
        PHttp.post(this).server("").api(new ReimburseUpApi(recoderId)).json(new Gson().toJson(new ReimburseUpApi.UpBean(recoderId, reimbursementUser, tv_date.getText().toString(), enterpriseId, organizationId, tv_start_time.getText().toString(), tv_end_time.getText().toString(), reimbursementCategory, reimbursementType, reimbursementTypeId, carNo, tv_money.getText().toString().trim(), shareType, AppUtils.isEmpty(leftPicUrl) ? null : new String[]{leftPicUrl}, AppUtils.isEmpty(rightPicUrl) ? null : new String[]{rightPicUrl}, et_content.getText().toString().trim(), tv_average_num.getText().toString().trim(), tv_average_money.getText().toString().trim()))).request(new OnHttpListener<ReimburseUpApi.ReimburseUpBean>() {
            @Override
            public void onSucceed(ReimburseUpApi.ReimburseUpBean addCarListBeanReimburseListBean) {
                WaitDialog.dismiss();
                if (addCarListBeanReimburseListBean != null && addCarListBeanReimburseListBean.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(ReimburseDetailsActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, addCarListBeanReimburseListBean != null && !AppUtils.isEmpty(addCarListBeanReimburseListBean.message) ? addCarListBeanReimburseListBean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(ReimburseDetailsActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Straightens, compresses and uploads one photo, then stores the returned URL in the left or
     * right slot. The rotate-and-save step sits in a try block: if reading, decoding, rotating or
     * saving throws, finalImgPath keeps the original path and the unrotated file is compressed
     * instead.
     */
    private void UploadPic(String imgPath, boolean isLeftImg) {
        String finalImgPath = imgPath;
        try {
            //设置旋转
            int degree = PhotoUtils.readPictureDegree(imgPath);
            // The bitmap is rotated by the degree PhotoUtils read from the file and saved under a
            // name from PhotoUtils.getNetTimeC; that saved path becomes finalImgPath.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            Bitmap newBitmap = PhotoUtils.rotaingImageView(degree, bitmap);
            finalImgPath = PhotoUtils.saveBitmapToFile(ReimburseDetailsActivity.this, newBitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {

        }
        // ImageUtil.compressImage receives the chosen path, the value 1900L and this context; the
        // file it returns is what gets uploaded.
        File file = ImageUtil.compressImage(finalImgPath, 1900L, ReimburseDetailsActivity.this);
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onProgress(int progress) {
                // Called on each progress update; the wait dialog shown here is dismissed in
                // onEnd.
                WaitDialog.show("正在上传...");

            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> imageUploadBeanHttpData) {
                // Success needs ret 0 and a non-null payload. The payload's url then replaces the
                // slot's URL, and showPicImgUrl redraws that slot together with its buttons.
                if (imageUploadBeanHttpData != null && imageUploadBeanHttpData.getRet() == 0 && imageUploadBeanHttpData.getData() != null) {
                    ToastUtil.show(ReimburseDetailsActivity.this, "上传成功");
                    WaitDialog.dismiss();
                    if (isLeftImg) {
                        leftPicUrl = imageUploadBeanHttpData.getData().url;
                        showPicImgUrl(leftPicUrl, true);
                    } else {
                        rightPicUrl = imageUploadBeanHttpData.getData().url;
                        showPicImgUrl(rightPicUrl, false);
                    }
                } else {
                    // With a non-null response the server's own message is shown, otherwise a
                    // generic upload-failed text.
                    ToastUtil.show(ReimburseDetailsActivity.this, imageUploadBeanHttpData != null ? imageUploadBeanHttpData.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(ReimburseDetailsActivity.this, "上传失败");
            }
        });
    }

    /**
     * Loads option lists for a setting code. Only TYPE_BXZL is handled: each returned item becomes
     * a TypeBean of name and id in a new listBxzl, which replaces any earlier list.
     */
    private void getPublicSetting(String projectCode, String mTitle, String type) {
        PHttp.get(this).server("").api(new PublicSettingApi(projectCode)).request(new OnHttpListener<PublicSettingApi.PublicSettingBean>() {
            @Override
            public void onSucceed(PublicSettingApi.PublicSettingBean addCarListBeanReimburseListBean) {
                if (addCarListBeanReimburseListBean != null && addCarListBeanReimburseListBean.code.equals("0")) {
                    if (type.equals(TYPE_BXZL)) {
                        listBxzl = new ArrayList<>();
                        // The order of the server reply is kept, so the popup lists the kinds in
                        // the order the server returns them.
                        for (int i = 0; i < addCarListBeanReimburseListBean.data.size(); i++) {
                            listBxzl.add(new AutoTypeSelectPop.TypeBean(addCarListBeanReimburseListBean.data.get(i).name, addCarListBeanReimburseListBean.data.get(i).id));
                        }
                    }
                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, addCarListBeanReimburseListBean != null && !AppUtils.isEmpty(addCarListBeanReimburseListBean.message) ? addCarListBeanReimburseListBean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(ReimburseDetailsActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Used for records without a process instance. It first fills empty fields with "无", remark
     * included, then loads the record only to take its first invoice and application photo URLs.
     * initImgGroup runs only on success; this path never sets hasRefouse, so the slots stay
     * read-only.
     */
    private void getDetailsData(String id) {
        showNullText(true, true);
        PHttp.get(this).server("").api(new GetReimburseDetailsApi(id)).request(new OnHttpListener<GetReimburseDetailsApi.GetReimburseDetailsBean>() {
            @Override
            public void onSucceed(GetReimburseDetailsApi.GetReimburseDetailsBean getReimburseDetailsBean) {
                if (getReimburseDetailsBean != null && getReimburseDetailsBean.code.equals("0")) {
                    if (getReimburseDetailsBean.data != null && getReimburseDetailsBean.data.invoicePics != null && getReimburseDetailsBean.data.invoicePics.size() > 0) {
                        leftPicUrl = getReimburseDetailsBean.data.invoicePics.get(0);
                    }
                    if (getReimburseDetailsBean.data != null && getReimburseDetailsBean.data.applyPics != null && getReimburseDetailsBean.data.applyPics.size() > 0) {
                        rightPicUrl = getReimburseDetailsBean.data.applyPics.get(0);
                    }
                    initImgGroup();
                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, getReimburseDetailsBean != null && !AppUtils.isEmpty(getReimburseDetailsBean.message) ? getReimburseDetailsBean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(ReimburseDetailsActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Copies one record into the views and the cached ids. The extras are checked in order: "spid"
     * uses dataBeanFromId, while "allsubmit" and "bean" each deserialize their extra. All three
     * use the same field mapping. Empty values become empty text, the person is shown as
     * name(mobile), and amounts pass through AppUtils.doubleNumDelectZero. The two later branches
     * then fetch more data to finish the page.
     */
    private void showPageData() {
        if (getIntent().hasExtra("spid")) {
            tv_person_name.setText(AppUtils.isEmpty(dataBeanFromId.data.reimbursementUserName) ? "" : dataBeanFromId.data.reimbursementUserName + "(" + dataBeanFromId.data.reimbursementUserMobile + ")");
            tv_date.setText(AppUtils.isEmpty(dataBeanFromId.data.applyDate) ? "" : dataBeanFromId.data.applyDate);
            tv_company.setText(AppUtils.isEmpty(dataBeanFromId.data.enterpriseName) ? "" : dataBeanFromId.data.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(dataBeanFromId.data.organizationName) ? "" : dataBeanFromId.data.organizationName);
            tv_start_time.setText(AppUtils.isEmpty(dataBeanFromId.data.costBeginDate) ? "" : dataBeanFromId.data.costBeginDate);
            tv_end_time.setText(AppUtils.isEmpty(dataBeanFromId.data.costEndDate) ? "" : dataBeanFromId.data.costEndDate);
            tv_reimburse_type1.setText(AppUtils.isEmpty(dataBeanFromId.data.reimbursementCategoryDesc) ? "" : dataBeanFromId.data.reimbursementCategoryDesc);
            tv_reimburse_type2.setText(AppUtils.isEmpty(dataBeanFromId.data.reimbursementType) ? "" : dataBeanFromId.data.reimbursementType);
            tv_car.setText(AppUtils.isEmpty(dataBeanFromId.data.carNo) ? "" : dataBeanFromId.data.carNo);
            tv_money.setText(AppUtils.isEmpty(dataBeanFromId.data.reimbursementCost) ? "" : AppUtils.doubleNumDelectZero(dataBeanFromId.data.reimbursementCost));
            tv_avarage_type.setText(AppUtils.isEmpty(dataBeanFromId.data.shareTypeDesc) ? "" : dataBeanFromId.data.shareTypeDesc);
            // Share type "1" or "2" reveals the count and amount rows; other values leave both
            // rows as the layout defines them.
            if (!AppUtils.isEmpty(dataBeanFromId.data.shareType)) {
                if (dataBeanFromId.data.shareType.equals("1") || dataBeanFromId.data.shareType.equals("2")) {
                    ll_average_num.setVisibility(View.VISIBLE);
                    tv_average_num.setText(AppUtils.isEmpty(dataBeanFromId.data.shareTimes) ? "" : dataBeanFromId.data.shareTimes);
                    ll_average_money.setVisibility(View.VISIBLE);
                    tv_average_money.setText(AppUtils.isEmpty(dataBeanFromId.data.shareCost) ? "" : AppUtils.doubleNumDelectZero(dataBeanFromId.data.shareCost));
                }
            }
            et_content.setText(AppUtils.isEmpty(dataBeanFromId.data.remark) ? "" : dataBeanFromId.data.remark);
            // These cached values are what resubmission sends; choices made later in the popups
            // overwrite them.
            carNo = dataBeanFromId.data.carNo;
            reimbursementUser = dataBeanFromId.data.reimbursementUser;
            enterpriseId = dataBeanFromId.data.enterpriseId;
            organizationId = dataBeanFromId.data.organizationId;
            reimbursementCategory = dataBeanFromId.data.reimbursementCategory;
            reimbursementType = dataBeanFromId.data.reimbursementType;
            reimbursementTypeId = dataBeanFromId.data.reimbursementTypeId;
            shareType = dataBeanFromId.data.shareType;
            // A record without photos gets empty URLs, which the photo slots treat as no picture.
            leftPicUrl = dataBeanFromId.data.invoicePics != null && dataBeanFromId.data.invoicePics.size() > 0 ? dataBeanFromId.data.invoicePics.get(0) : "";
            rightPicUrl = dataBeanFromId.data.applyPics != null && dataBeanFromId.data.applyPics.size() > 0 ? dataBeanFromId.data.applyPics.get(0) : "";
        } else if (getIntent().hasExtra("allsubmit")) {
            spSubmitListBean = (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            tv_person_name.setText(AppUtils.isEmpty(spSubmitListBean.data.reimbursementUserName) ? "" : spSubmitListBean.data.reimbursementUserName + "(" + spSubmitListBean.data.reimbursementUserMobile + ")");
            tv_date.setText(AppUtils.isEmpty(spSubmitListBean.data.applyDate) ? "" : spSubmitListBean.data.applyDate);
            tv_company.setText(AppUtils.isEmpty(spSubmitListBean.data.enterpriseName) ? "" : spSubmitListBean.data.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(spSubmitListBean.data.organizationName) ? "" : spSubmitListBean.data.organizationName);
            tv_start_time.setText(AppUtils.isEmpty(spSubmitListBean.data.costBeginDate) ? "" : spSubmitListBean.data.costBeginDate);
            tv_end_time.setText(AppUtils.isEmpty(spSubmitListBean.data.costEndDate) ? "" : spSubmitListBean.data.costEndDate);
            tv_reimburse_type1.setText(AppUtils.isEmpty(spSubmitListBean.data.reimbursementCategoryDesc) ? "" : spSubmitListBean.data.reimbursementCategoryDesc);
            tv_reimburse_type2.setText(AppUtils.isEmpty(spSubmitListBean.data.reimbursementType) ? "" : spSubmitListBean.data.reimbursementType);
            tv_car.setText(AppUtils.isEmpty(spSubmitListBean.data.carNo) ? "" : spSubmitListBean.data.carNo);
            tv_money.setText(AppUtils.isEmpty(spSubmitListBean.data.reimbursementCost) ? "" : AppUtils.doubleNumDelectZero(spSubmitListBean.data.reimbursementCost));
            tv_avarage_type.setText(AppUtils.isEmpty(spSubmitListBean.data.shareTypeDesc) ? "" : spSubmitListBean.data.shareTypeDesc);
            if (!AppUtils.isEmpty(spSubmitListBean.data.shareType)) {
                if (spSubmitListBean.data.shareType.equals("1") || spSubmitListBean.data.shareType.equals("2")) {
                    ll_average_num.setVisibility(View.VISIBLE);
                    tv_average_num.setText(AppUtils.isEmpty(spSubmitListBean.data.shareTimes) ? "" : spSubmitListBean.data.shareTimes);
                    ll_average_money.setVisibility(View.VISIBLE);
                    tv_average_money.setText(AppUtils.isEmpty(spSubmitListBean.data.shareCost) ? "" : AppUtils.doubleNumDelectZero(spSubmitListBean.data.shareCost));
                }
            }
            et_content.setText(AppUtils.isEmpty(spSubmitListBean.data.remark) ? "" : spSubmitListBean.data.remark);
            carNo = spSubmitListBean.data.carNo;
            reimbursementUser = spSubmitListBean.data.reimbursementUser;
            enterpriseId = spSubmitListBean.data.enterpriseId;
            organizationId = spSubmitListBean.data.organizationId;
            reimbursementCategory = spSubmitListBean.data.reimbursementCategory;
            reimbursementType = spSubmitListBean.data.reimbursementType;
            reimbursementTypeId = spSubmitListBean.data.reimbursementTypeId;
            shareType = spSubmitListBean.data.shareType;
            leftPicUrl = spSubmitListBean.data.invoicePics != null && spSubmitListBean.data.invoicePics.size() > 0 ? spSubmitListBean.data.invoicePics.get(0) : "";
            rightPicUrl = spSubmitListBean.data.applyPics != null && spSubmitListBean.data.applyPics.size() > 0 ? spSubmitListBean.data.applyPics.get(0) : "";
            // Fetches approval details without repainting, since the views are already filled from
            // the extra.
            getApiPageData(false, spSubmitListBean.processInstanceId);
        } else {
            addCarListBean = (ReimburseListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            tv_person_name.setText(AppUtils.isEmpty(addCarListBean.reimbursementUserName) ? "" : addCarListBean.reimbursementUserName + "(" + addCarListBean.reimbursementUserMobile + ")");
            tv_date.setText(AppUtils.isEmpty(addCarListBean.applyDate) ? "" : addCarListBean.applyDate);
            tv_company.setText(AppUtils.isEmpty(addCarListBean.enterpriseName) ? "" : addCarListBean.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(addCarListBean.organizationName) ? "" : addCarListBean.organizationName);
            tv_start_time.setText(AppUtils.isEmpty(addCarListBean.costBeginDate) ? "" : addCarListBean.costBeginDate);
            tv_end_time.setText(AppUtils.isEmpty(addCarListBean.costEndDate) ? "" : addCarListBean.costEndDate);
            tv_reimburse_type1.setText(AppUtils.isEmpty(addCarListBean.reimbursementCategoryDesc) ? "" : addCarListBean.reimbursementCategoryDesc);
            tv_reimburse_type2.setText(AppUtils.isEmpty(addCarListBean.reimbursementType) ? "" : addCarListBean.reimbursementType);
            tv_car.setText(AppUtils.isEmpty(addCarListBean.carNo) ? "" : addCarListBean.carNo);
            tv_money.setText(AppUtils.isEmpty(addCarListBean.reimbursementCost) ? "" : AppUtils.doubleNumDelectZero(addCarListBean.reimbursementCost));
            tv_avarage_type.setText(AppUtils.isEmpty(addCarListBean.shareTypeDesc) ? "" : addCarListBean.shareTypeDesc);
            if (!AppUtils.isEmpty(addCarListBean.shareType)) {
                if (addCarListBean.shareType.equals("1") || addCarListBean.shareType.equals("2")) {
                    ll_average_num.setVisibility(View.VISIBLE);
                    tv_average_num.setText(AppUtils.isEmpty(addCarListBean.shareTimes) ? "" : addCarListBean.shareTimes);
                    ll_average_money.setVisibility(View.VISIBLE);
                    tv_average_money.setText(AppUtils.isEmpty(addCarListBean.shareCost) ? "" : AppUtils.doubleNumDelectZero(addCarListBean.shareCost));
                }
            }
            et_content.setText(AppUtils.isEmpty(addCarListBean.remark) ? "" : addCarListBean.remark);
            carNo = addCarListBean.carNo;
            reimbursementUser = addCarListBean.reimbursementUser;
            enterpriseId = addCarListBean.enterpriseId;
            organizationId = addCarListBean.organizationId;
            reimbursementCategory = addCarListBean.reimbursementCategory;
            reimbursementType = addCarListBean.reimbursementType;
            reimbursementTypeId = addCarListBean.reimbursementTypeId;
            shareType = addCarListBean.shareType;
            leftPicUrl = addCarListBean.invoicePics != null && addCarListBean.invoicePics.size() > 0 ? addCarListBean.invoicePics.get(0) : "";
            rightPicUrl = addCarListBean.applyPics != null && addCarListBean.applyPics.size() > 0 ? addCarListBean.applyPics.get(0) : "";
            // A record without a process instance id has no approval trail, so only the plain
            // record is fetched; any other record loads the approval details.
            if (AppUtils.isEmpty(addCarListBean.processInstanceId)) {
                getDetailsData(addCarListBean.id);
            } else {
                getApiPageData(false, addCarListBean.processInstanceId);
            }
        }
    }

    /**
     * Builds the approval trail in sp_layout: one title per approval node, a row per task detail,
     * then the copy recipients. A node without a status is drawn with code "-1", otherwise with
     * its status code. Each row is told whether its node is the last one and whether the copy list
     * is empty. Example: two nodes, the first with no status and one vehicle-manager task, give a
     * manager title "-1" and one arranged row with isLast false. The second node's rows then get
     * isLast true.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> spList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> csList, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean ccStatusBean, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBean) {
        findViewById(R.id.ll_sp_layout).setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);
        if (!AppUtils.isSpListEmpty(spList)) {
            for (int i = 0; i < spList.size(); i++) {
                if (spList.get(i).status == null) {
                    // A node gets the manager-style title as soon as any one of its task details
                    // is a vehicle manager.
                    boolean hasVehicleManager = false;
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            hasVehicleManager = true;
                            break;
                        }
                    }
                    if (hasVehicleManager) {
                        sp_layout.addSpManagerPeopleTitle("-1");
                    } else {
                        sp_layout.addSpPeopleTitle("-1");
                    }
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            // Vehicle-manager rows also carry the driver name, car number and
                            // driver mobile of the record itself, not of the task.
                            sp_layout.addSpPeopleHasArrange("-1", spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, i == spList.size() - 1, AppUtils.isCsListEmpty(csList), dataBean.driverName, dataBean.carNo, spList.get(i).taskDetails.get(j).reason, dataBean.driverMobile);
                        } else {
                            sp_layout.addSpPeople("-1", spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, spList.get(i).taskDetails.get(j).reason, i == spList.size() - 1, AppUtils.isCsListEmpty(csList));
                        }
                    }
                } else {
                    // Same layout as the branch above, with the node's status code in place of
                    // "-1".
                    boolean hasVehicleManager = false;
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            hasVehicleManager = true;
                            break;
                        }
                    }
                    if (hasVehicleManager) {
                        sp_layout.addSpManagerPeopleTitle(spList.get(i).status.code);
                    } else {
                        sp_layout.addSpPeopleTitle(spList.get(i).status.code);
                    }
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            sp_layout.addSpPeopleHasArrange(spList.get(i).status.code, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, i == spList.size() - 1, AppUtils.isCsListEmpty(csList), dataBean.driverName, dataBean.carNo, spList.get(i).taskDetails.get(j).reason, dataBean.driverMobile);
                        } else {
                            sp_layout.addSpPeople(spList.get(i).status.code, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime, spList.get(i).taskDetails.get(j).reason, i == spList.size() - 1, AppUtils.isCsListEmpty(csList));
                        }
                    }
                }
            }
        }
        if (!AppUtils.isCsListEmpty(csList)) {
            // Copy recipients are marked as operated only when the cc status exists and its code
            // equals 3; that one flag goes to the title and to every row.
            boolean hasOperate = ccStatusBean != null && ccStatusBean.code == 3;
            sp_layout.addCopyPeopleTitle(hasOperate);
            for (int i = 0; i < csList.size(); i++) {
                sp_layout.addCopyPeople(hasOperate, csList.get(i).name, csList.get(i).mobile, csList.get(i).createTime);
            }
        }
    }

    /**
     * Switches the page to edit mode for a rejected record. It sets hasRefouse, starts loading the
     * kind options, and shows the arrows and click handlers for the dates and type choices. It
     * also enables the money, share and remark inputs with their watchers, and shows the resubmit
     * button. Each call adds another set of watchers and listeners.
     */
    private void showSpRefouseLayout() {
        hasRefouse = true;
        // The application date is replaced by today's date from TimePickUtils.getTimeToday_, and
        // that new text is what resubmission sends.
        tv_date.setText(TimePickUtils.getTimeToday_());
        tv_person_name.setTextColor(Color.parseColor("#999999"));
        tv_date.setTextColor(Color.parseColor("#999999"));
        tv_company.setTextColor(Color.parseColor("#999999"));
        tv_origanization.setTextColor(Color.parseColor("#999999"));
        tv_car.setTextColor(Color.parseColor("#999999"));

        // Requests setting code "40" as TYPE_BXZL to fill listBxzl; the kind popup receives
        // listBxzl as it stands when it is opened.
        getPublicSetting("40", "报销种类", TYPE_BXZL);

        img_start_time.setVisibility(View.VISIBLE);
        // The start and end pickers share one builder; the flag tells it which view receives the
        // chosen date.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(true);
            }
        });

        img_end_time.setVisibility(View.VISIBLE);
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(false);
            }
        });

        img_reimburse_type1.setVisibility(View.VISIBLE);
        ll_reimburse_type1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop(TYPE_BXLB, "报销类别");
            }
        });

        img_reimburse_type2.setVisibility(View.VISIBLE);
        ll_reimburse_type2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop(TYPE_BXZL, "报销种类");
            }
        });

        tv_money.setEnabled(true);
        tv_money.clearFocus();
        // beforeTextChanged keeps the prior text so AppUtils.dealZtMoneyHasError can compare
        // against it. That helper receives the new text, the field, the prior text, the two limit
        // messages and the cap 999999. The clear icon then follows whether the field is empty.
        tv_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtMoneyHasError(ReimburseDetailsActivity.this, s.toString(), tv_money, leftTex, "报销费用最多输入999999.99", "报销费用最多输入2位小数", 999999);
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

        img_avarage_type.setVisibility(View.VISIBLE);
        ll_avarage_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showAutoTypePop(TYPE_FTFS, "分摊方式");
            }
        });

        tv_average_num.setEnabled(true);
        tv_average_num.clearFocus();
        // A count above 999 is replaced by "999" with the cursor moved to the end, and a lone "0"
        // is cleared; for example, typing "1000" leaves "999". Each setText fires this watcher
        // again, and the second pass stops because "999" and "" pass both checks.
        tv_average_num.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = tv_average_num.getText().toString().trim();
                if (!AppUtils.isEmpty(str) && Integer.parseInt(str) > 999) {
                    ToastUtil.show(ReimburseDetailsActivity.this, "分摊次数最多输入999");
                    tv_average_num.setText("999");
                    //手动移动光标
                    tv_average_num.setSelection(tv_average_num.getText().toString().length());
                } else if (str.length() == 1 && str.equals("0")) {
                    ToastUtil.show(ReimburseDetailsActivity.this, "请输入正确的分摊次数");
                    tv_average_num.setText("");
                }
                img_delect_average_num.setVisibility(AppUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_average_num.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_average_num.setText("");
            }
        });

        tv_average_money.setEnabled(true);
        tv_average_money.clearFocus();
        // Same checks as the money field, with share-amount messages and the same cap 999999.
        tv_average_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtMoneyHasError(ReimburseDetailsActivity.this, s.toString(), tv_average_money, leftTex, "分摊金额最多输入999999.99", "分摊金额最多输入2位小数", 999999);
                img_delect_average_money.setVisibility(AppUtils.isEmpty(tv_average_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_average_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_average_money.setText("");
            }
        });

        et_content.setEnabled(true);
        et_content.clearFocus();
        tv_num.setVisibility(View.VISIBLE);
        // The counter starts from the trimmed remark length, so a 12-character remark shows
        // "12/100"; the watcher below then counts the untrimmed text.
        tv_num.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "0/100" : et_content.getText().toString().trim().length() + "/100");
        // AppUtils.limitCharaterEdViewContent is given 100, the same limit the counter displays.
        AppUtils.limitCharaterEdViewContent(ReimburseDetailsActivity.this, et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_content.getText().toString();
                tv_num.setText(str.length() + "/100");
                // The hint appears when the text is exactly 100 characters long.
                if (str.length() == 100) {
                    ToastUtil.show(ReimburseDetailsActivity.this, "备注最多输入100个字");
                }

            }
        });
        // Edit mode fixes the remark height at 105 dp, converted by DensityUtils; the change
        // applies only when the current parameters carry margins.
        ViewGroup.LayoutParams layoutParams = et_content.getLayoutParams();
        //判断控件的布局参数是否为MarginLayoutParams
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            //设置高度
            params.height = DensityUtils.dip2px(ReimburseDetailsActivity.this, 105);
            et_content.setLayoutParams(params);
        }
        // On the path through getApiPageData, idCopy is already empty when this runs, so the
        // button is shown.
        if (!AppUtils.isEmpty(idCopy)) {
            tv_re_submit.setVisibility(View.GONE);
        } else {
            tv_re_submit.setVisibility(View.VISIBLE);
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    // Checks run in a fixed order and stop at the first failure: category, kind
                    // id, money, share type, then the share fields when they apply.
                    if (AppUtils.isEmpty(reimbursementCategory)) {
                        ToastUtil.show(ReimburseDetailsActivity.this, "请选择报销类别");
                        return;
                    }
                    if (AppUtils.isEmpty(reimbursementTypeId)) {
                        ToastUtil.show(ReimburseDetailsActivity.this, "请选择报销种类");
                        return;
                    }
                    String money = tv_money.getText().toString().trim();
                    if (AppUtils.isEmpty(money)) {
                        ToastUtil.show(ReimburseDetailsActivity.this, "请输入报销费用");
                        return;
                    }
                    // Literal zero forms and a trailing dot are refused: "0.00" and "12." fail,
                    // while "0.01" passes.
                    if (money.equals("0") || money.equals("0.0") || money.equals("0.00") || money.endsWith(".")) {
                        ToastUtil.show(ReimburseDetailsActivity.this, "请输入正确的报销费用");
                        return;
                    }
                    if (AppUtils.isEmpty(shareType)) {
                        ToastUtil.show(ReimburseDetailsActivity.this, "请选择分摊方式");
                        return;
                    }
                    // Share type "1" or "2" also requires a count, plus an amount that passes the
                    // same rules as the money; the count check uses untrimmed text.
                    if (shareType.equals("1") || shareType.equals("2")) {
                        if (AppUtils.isEmpty(tv_average_num.getText().toString())) {
                            ToastUtil.show(ReimburseDetailsActivity.this, "请输入分摊次数");
                            return;
                        }
                        String money2 = tv_average_money.getText().toString().trim();
                        if (AppUtils.isEmpty(money2)) {
                            ToastUtil.show(ReimburseDetailsActivity.this, "请输入分摊金额");
                            return;
                        }
                        if (money2.equals("0") || money2.equals("0.0") || money2.equals("0.00") || money2.endsWith(".")) {
                            ToastUtil.show(ReimburseDetailsActivity.this, "请输入正确的分摊金额");
                            return;
                        }
                    }
                    submitUserCarData();
                }
            });
        }


    }

    /**
     * Builds and shows a date-only picker with year, month and day wheels, starting at the current
     * date. On confirm the date is formatted by AppUtils.getTimeSelectDayYmd and checked by
     * AppUtils.judgeIsOuterTimeYMD against both current dates and the value 8. When the check
     * returns true the picker stays open and nothing changes; otherwise the start or end view
     * takes the date and the picker closes.
     */
    private void initCustomTimePicker(boolean isStartTv) {

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String selectTimeYMD = AppUtils.getTimeSelectDayYmd(date);
                String startTimeYMD = tv_start_time.getText().toString().trim();
                String endTimeYMD = tv_end_time.getText().toString().trim();
                if (AppUtils.judgeIsOuterTimeYMD(ReimburseDetailsActivity.this, isStartTv, startTimeYMD, endTimeYMD, selectTimeYMD, 8)) {
                    return;
                }
                if (isStartTv) {
                    tv_start_time.setText(selectTimeYMD);
                } else {
                    tv_end_time.setText(selectTimeYMD);
                }
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // tv_zone is shown only when AppUtils.getSysTemNaviHeight reports a height
                        // above 0.
                        TextView vTop = v.findViewById(R.id.tv_zone);
                        if (vTop != null) {
                            int systemNaviHeight = AppUtils.getSysTemNaviHeight(ReimburseDetailsActivity.this);
                            vTop.setVisibility(systemNaviHeight > 0 ? View.VISIBLE : View.GONE);
                        }
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel value to onTimeSelect above, which
                                // decides whether the picker closes.
                                pvCustomTime.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    /**
     * Fills empty fixed fields with "无" when needNullShow is true, or with empty text when it is
     * false; non-empty fields are rewritten trimmed. The remark is touched only when showReason is
     * true, so edit mode can leave it blank. For example, with needNullShow true an empty car
     * field becomes "无" and "abc " becomes "abc".
     */
    private void showNullText(boolean needNullShow, boolean showReason) {
        String textCon = "";
        if (needNullShow) {
            textCon = "无";
        }
        tv_person_name.setText(AppUtils.isEmpty(tv_person_name.getText().toString().trim()) ? textCon : tv_person_name.getText().toString().trim());
        tv_company.setText(AppUtils.isEmpty(tv_company.getText().toString().trim()) ? textCon : tv_company.getText().toString().trim());
        tv_origanization.setText(AppUtils.isEmpty(tv_origanization.getText().toString().trim()) ? textCon : tv_origanization.getText().toString().trim());
        tv_car.setText(AppUtils.isEmpty(tv_car.getText().toString().trim()) ? textCon : tv_car.getText().toString().trim());
        tv_start_time.setText(AppUtils.isEmpty(tv_start_time.getText().toString().trim()) ? textCon : tv_start_time.getText().toString().trim());
        tv_end_time.setText(AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ? textCon : tv_end_time.getText().toString().trim());
        if (showReason) {
            et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? textCon : et_content.getText().toString().trim());
        }
    }

    /**
     * Stores the URL in its slot, loads it into the image view with Glide and passes it to
     * AppUtils.actShowImg. The delete button shows only in edit mode with a URL, and the capture
     * button only in edit mode without one, so a read-only page shows neither.
     */
    private void showPicImgUrl(String picUrl, boolean isLeftPic) {
        if (isLeftPic) {
            leftPicUrl = picUrl;
            Glide.with(this).load(leftPicUrl).into(img_show_pic1);
            img_show_pic1.setVisibility(View.VISIBLE);
            AppUtils.actShowImg(img_show_pic1, leftPicUrl, this);
            img_delect1.setVisibility(hasRefouse && !AppUtils.isEmpty(leftPicUrl) ? View.VISIBLE : View.GONE);
            img_take_pic1.setVisibility(hasRefouse && AppUtils.isEmpty(leftPicUrl) ? View.VISIBLE : View.GONE);
        } else {
            rightPicUrl = picUrl;
            Glide.with(this).load(rightPicUrl).into(img_show_pic2);
            img_show_pic2.setVisibility(View.VISIBLE);
            AppUtils.actShowImg(img_show_pic2, rightPicUrl, this);
            img_delect2.setVisibility(hasRefouse && !AppUtils.isEmpty(rightPicUrl) ? View.VISIBLE : View.GONE);
            img_take_pic2.setVisibility(hasRefouse && AppUtils.isEmpty(rightPicUrl) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redraws both slots from the current URLs, then wires capture and delete clicks in edit mode.
     * hasRefouse has to be set before this runs; while it is false the buttons stay hidden and
     * unwired.
     */
    private void initImgGroup() {
        showPicImgUrl(leftPicUrl, true);
        showPicImgUrl(rightPicUrl, false);
        if (hasRefouse) {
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
                    // Clearing the URL makes the next submission send null for this photo; the
                    // placeholder shape replaces the shown image.
                    leftPicUrl = "";
                    img_show_pic1.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
                    img_show_pic1.setVisibility(View.GONE);
                    img_delect1.setVisibility(View.GONE);
                    img_take_pic1.setVisibility(View.VISIBLE);
                }
            });
            img_delect2.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    rightPicUrl = "";
                    img_show_pic2.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
                    img_show_pic2.setVisibility(View.GONE);
                    img_delect2.setVisibility(View.GONE);
                    img_take_pic2.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Requests camera and media-read permissions, then offers capture or album through
     * ImgPicUpPop; either choice passes a non-empty file path to UploadPic for this slot. The
     * picker opens only when the grant callback's flag is true. When the denial callback's flag is
     * true, the user is sent to the permission settings through
     * XXPermissions.startPermissionActivity. AppUtils.permissApplyToast runs right after the
     * request is started, without waiting for its result.
     */
    private void selectUpPic(final boolean isLeftPicUp) {
        hideKeyBoards();
        XXPermissions.with(this).permission(Permission.CAMERA).permission(Permission.READ_MEDIA_IMAGES).permission(Permission.READ_MEDIA_VIDEO).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean b) {
                if (b) {
                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                        @Override
                        public void takePic() {
                            getCamera(imagePath -> {
                                if (!TextUtils.isEmpty(imagePath)) {
                                    UploadPic(imagePath, isLeftPicUp);
                                } else {
                                    ToastUtil.show(ReimburseDetailsActivity.this, "相册错误");
                                }
                            });
                        }

                        @Override
                        public void upPic() {
                            getAlbum(imagePath -> {
                                if (!TextUtils.isEmpty(imagePath)) {
                                    UploadPic(imagePath, isLeftPicUp);
                                } else {
                                    ToastUtil.show(ReimburseDetailsActivity.this, "相册错误");
                                }
                            });
                        }
                    });
                    imgPicUpPop.show(getSupportFragmentManager(), "");
                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, "拍照权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> list, boolean b) {
                if (b) {
                    ToastUtil.show(ReimburseDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(ReimburseDetailsActivity.this, list);
                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, "获取权限失败");
                }
            }
        });
        AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
    }

    /**
     * Asks AppUtils.hideKeyboard to hide the keyboard for each of the four text inputs; called
     * before pickers, popups and photo actions.
     */
    private void hideKeyBoards() {
        AppUtils.hideKeyboard(tv_money);
        AppUtils.hideKeyboard(et_content);
        AppUtils.hideKeyboard(tv_average_num);
        AppUtils.hideKeyboard(tv_average_money);
    }

    /**
     * Opens a choice popup, preselected by getLeftSelectId and filled by getSelectData, and keeps
     * both popup references for onKeyDown.
     */
    private void showAutoTypePop(String type, String mTitle) {
        autoTypeSelectPop = new AutoTypeSelectPop(ReimburseDetailsActivity.this);
        popAutoTypeSelect = autoTypeSelectPop.showPop(getLeftSelectId(type), getSelectData(type), mTitle, new AutoTypeSelectPop.ClickCallback() {
            @Override
            public void clickTrue(AutoTypeSelectPop.TypeBean typeBean) {
                // Category keeps only the id. Kind keeps both name and id, and the name is also
                // what the kind view shows and what submission sends as reimbursementType.
                if (type.equals(TYPE_BXLB)) {
                    reimbursementCategory = typeBean.namesId;
                    tv_reimburse_type1.setText(typeBean.name);
                } else if (type.equals(TYPE_BXZL)) {
                    reimbursementType = typeBean.name;
                    reimbursementTypeId = typeBean.namesId;
                    tv_reimburse_type2.setText(reimbursementType);
                } else if (type.equals(TYPE_FTFS)) {
                    // Switching between two different share types clears the count and amount,
                    // while a first choice or the same choice keeps them. For example, "1" to "2"
                    // clears them, empty to "1" does not, and "1" to "0" clears them and hides
                    // both rows.
                    if (!(AppUtils.isEmpty(shareType) || shareType.equals(typeBean.namesId))) {
                        tv_average_num.setText("");
                        tv_average_money.setText("");
                    }
                    shareType = typeBean.namesId;
                    // The count and amount rows appear only for share types "1" and "2", matching
                    // the extra checks on submit.
                    ll_average_num.setVisibility(shareType.equals("1") || shareType.equals("2") ? View.VISIBLE : View.GONE);
                    ll_average_money.setVisibility(shareType.equals("1") || shareType.equals("2") ? View.VISIBLE : View.GONE);
                    tv_avarage_type.setText(typeBean.name);
                }
            }
        });
    }

    /**
     * Returns the current id for the popup to mark as selected; an unknown type gets an empty
     * string.
     */
    private String getLeftSelectId(String type) {
        if (type.equals(TYPE_BXLB)) {
            return reimbursementCategory;
        } else if (type.equals(TYPE_BXZL)) {
            return reimbursementTypeId;
        } else if (type.equals(TYPE_FTFS)) {
            return shareType;
        } else {
            return "";
        }
    }

    /**
     * Category and share options are fixed in code, with ids "0", "1" and "0", "1", "2"; kind
     * options are listBxzl as loaded from the server. A type other than these three gets an empty
     * list.
     */
    private List<AutoTypeSelectPop.TypeBean> getSelectData(String type) {
        List<AutoTypeSelectPop.TypeBean> list = new ArrayList<>();
        if (type.equals(TYPE_BXLB)) {
            list.add(new AutoTypeSelectPop.TypeBean("收入项", "0"));
            list.add(new AutoTypeSelectPop.TypeBean("支出项", "1"));
        }
        if (type.equals(TYPE_BXZL)) {
            return listBxzl;
        } else if (type.equals(TYPE_FTFS)) {
            list.add(new AutoTypeSelectPop.TypeBean("不分摊", "0"));
            list.add(new AutoTypeSelectPop.TypeBean("按日分摊", "1"));
            list.add(new AutoTypeSelectPop.TypeBean("按月分摊", "2"));
        }
        return list;
    }

}
