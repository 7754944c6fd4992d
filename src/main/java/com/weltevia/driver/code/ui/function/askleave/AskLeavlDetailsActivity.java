/*
 * Shows one leave request and its approval flow. When the request was rejected, it reopens the
 * form so the driver can edit and resubmit it. onCreate picks a data source from the intent: a
 * "spid" extra means approval details are fetched first, while an "allsubmit" or "bean" extra
 * holds a serialized list row. showPageData fills the views from that source, and getApiPageData
 * loads the approval state, which decides between read-only display and the editable rejected
 * layout (showSpRefouseLayout). The type, time and photo helpers then update shared fields (type
 * id, duration, photo map, enterprise id) that submitUserCarData reads on resubmit.
 */
package com.weltevia.driver.code.ui.function.askleave;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.AskLeavlListBean;
import com.weltevia.driver.code.bean.AskLeavlTimeBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AskLeavlTypePop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.AskLeavlDetailsApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.AskLeavlTypeApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;
import com.weltevia.driver.httputils.request.UpAskLeavlApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends SystemCameraActivity so the photo tile can call getCamera and receive the chosen or
 * captured file path through a callback.
 */
public class AskLeavlDetailsActivity extends SystemCameraActivity {
    private TextView tv_name, tv_ori_name, tv_ask_leavl_type, tv_start_time, tv_end_time, tv_all_time, tv_num, tv_re_submit, tv_no_pic,
            tv_request_time;
    private ImageView img_ask_leavl_type, img_start_time, img_end_time;
    private LinearLayout ll_ask_leavl_type, ll_start_time, ll_end_time, ll_sp_layout, ll_request_date;
    private EditText et_content;
    private PicGroupLayoutGroup group_img;//图片布局
    private SpLcLayout sp_layout;
    private AskLeavlListBean.DataBean.RowsBean addCarListBean;//跳转列表
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId;//详情
    private NestedScrollView mScrollView;
    /**
     * Keys and values are both the image URL, so adding the same URL twice keeps one entry. The
     * insertion order sets the tile order on screen and the order of the picture array sent on
     * submit.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();//图片地址
    private TimePickerView pvCustomTime;
    /**
     * These fields start as empty strings rather than null, and are overwritten by showPageData,
     * the type callbacks, getDriverInfo and the approval response. submitUserCarData sends their
     * current values.
     */
    private String originzeId = "", enterpriseId = "", idCopy = "", recoderId = "", leaveDuration = "", aslLeavlTypeName = "", aslLeavlTypeId = "";
    private AskLeavlTypePop askLeavlTypePop;
    /**
     * Holds the morning and afternoon work bounds of the selected leave type.
     * judgeShowAskLeavlTime does nothing while it is null, so no duration is computed until a
     * type's bounds are loaded.
     */
    private AskLeavlTimeBean askLeavlTimeBean;
    private PopupWindow popAskLeavlType;
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;//审批列表
    /**
     * Set only by showSpRefouseLayout. It switches initPicGroup into edit mode, with delete
     * buttons and an add tile.
     */
    private boolean hasRefouse;
    /**
     * Match-parent width and wrap-content height, applied to the reason field in read-only mode so
     * it shrinks to its text instead of the fixed 105dp editing height.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so the immersive status bar mode is set before the window
        // content is created.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_ask_leavl_details);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails",
                false), 2));
        tv_name = findViewById(R.id.tv_name);
        tv_ori_name = findViewById(R.id.tv_ori_name);
        ll_ask_leavl_type = findViewById(R.id.ll_ask_leavl_type);
        tv_ask_leavl_type = findViewById(R.id.tv_ask_leavl_type);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        et_content = findViewById(R.id.et_content);
        // The reason field starts read-only and is enabled only when the rejected layout is shown.
        et_content.setEnabled(false);
        tv_all_time = findViewById(R.id.tv_all_time);
        tv_num = findViewById(R.id.tv_num);
        group_img = findViewById(R.id.group_img);
        mScrollView = findViewById(R.id.mScrollView);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_re_submit = findViewById(R.id.tv_re_submit);
        img_ask_leavl_type = findViewById(R.id.img_ask_leavl_type);
        img_start_time = findViewById(R.id.img_start_time);
        img_end_time = findViewById(R.id.img_end_time);
        tv_no_pic = findViewById(R.id.tv_no_pic);
        ll_request_date = findViewById(R.id.ll_request_date);
        tv_request_time = findViewById(R.id.tv_request_time);
        // With "spid" there is no serialized row to read yet, so the approval details must arrive
        // before showPageData can run. The other entry paths read their row from the extras
        // straight away.
        if (getIntent().hasExtra("spid"))
            getApiPageData(true, getIntent().getStringExtra("spid"), null,
                    false);
        else
            showPageData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is intercepted, so the later up event is not consumed
        // twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the leave type popup is open, back closes just the popup. Clearing both
            // references makes the next back press fall through to the normal finish.
            if (askLeavlTypePop != null && popAskLeavlType != null && popAskLeavlType.isShowing()) {
                askLeavlTypePop.dismissPop();
                popAskLeavlType = null;
                askLeavlTypePop = null;
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取审批处理
    private void getApiPageData(boolean showAllData, String spId, String id,
                                boolean needChangePhone) {
        // Without an approval id there is no flow to show, so empty fields get placeholder text
        // and only the pictures of the record id are loaded.
        if (AppUtils.isEmpty(spId)) {
            showNullText(true, true);
            getDetailsPic(id, needChangePhone);
            return;
        }
        // showAllData is true only on the "spid" path, where this response is the sole data
        // source. On the other paths the views are already filled and this call only adds the
        // approval state.
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(spId, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                // A code of "0" means success. Any other code still loads pictures and shows the
                // server message, or a generic text when there is none.
                if (null != bean && bean.code.equals("0")) {
                    if (null != bean.data) {
                        // idCopy decides whether resubmitting is offered, and recoderId is sent
                        // back as the record id when the rejected request is resubmitted.
                        idCopy = bean.data.data.idCopy;
                        recoderId = bean.data.data.id;
                        if (showAllData) {
                            // dataBeanFromId must be assigned before showPageData runs, because
                            // showPageData reads it whenever the intent has "spid".
                            dataBeanFromId = bean.data;
                            showPageData();
                        }
                        // Only the list-row path passes true; its row has no user name, so the
                        // name and masked mobile come from this response.
                        if (needChangePhone)
                            tv_name.setText(bean.data.data.userName + "(" + AppUtils.dealMobileHide(bean.data.data.mobile) + ")");
                        // Renders the approval steps from the same response into the approval
                        // container.
                        SpDetailsViewUtils.showSpLayout(bean.data, ll_sp_layout, sp_layout);
                        if (getIntent().hasExtra("spid")) {
                            // The form becomes editable only when the status description contains
                            // 驳回 and idCopy is empty. All three entry paths apply this same rule.
                            // Otherwise the page stays read-only with "无" placeholders.
                            if (!AppUtils.isEmpty(bean.data.data.bizStatusDesc) && bean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {//驳回
                                // needShowReason is false here, so an empty reason stays empty
                                // instead of being filled with "无", and the driver can type into
                                // it directly.
                                showNullText(true, false);
                                // Writes the reason back trimmed, so the character counter set up
                                // in showSpRefouseLayout counts the same text that will be
                                // submitted.
                                et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "" : et_content.getText().toString().trim());
                                showSpRefouseLayout();
                            } else {
                                // In read-only mode the reason box wraps its text rather than
                                // keeping the editing height.
                                et_content.setLayoutParams(lp);
                                showNullText(true, true);
                            }
                        } else if (getIntent().hasExtra("allsubmit")) {
                            if (!AppUtils.isEmpty(bean.data.data.bizStatusDesc) && bean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {//驳回
                                showNullText(true, false);
                                et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "" : et_content.getText().toString().trim());
                                showSpRefouseLayout();
                            } else {
                                et_content.setLayoutParams(lp);
                                showNullText(true, true);
                            }
                        } else {
                            if (!AppUtils.isEmpty(bean.data.data.bizStatusDesc) && bean.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {//驳回
                                showNullText(true, false);
                                et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "" : et_content.getText().toString().trim());
                                showSpRefouseLayout();
                            } else {
                                et_content.setLayoutParams(lp);
                                showNullText(true, true);
                            }
                        }
                        // On the "spid" path the record id is known only from this response, so
                        // pictures are fetched with it here.
                        if (showAllData)
                            getDetailsPic(dataBeanFromId.data.id, needChangePhone);
                    }
                    // Loads pictures for the id passed in by the caller. On the "spid" path that
                    // id is null, so getDetailsPic returns at once.
                    getDetailsPic(id, needChangePhone);
                } else {
                    // A failed or rejected approval request still loads the record's pictures, so
                    // photos appear even when the approval state cannot be read.
                    getDetailsPic(id, needChangePhone);
                    ToastUtil.show(AskLeavlDetailsActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "服务器异常");
                }
            }

            @Override
            public void onFail(Exception e) {
                getDetailsPic(id, needChangePhone);
                ToastUtil.show(AskLeavlDetailsActivity.this, "服务器异常");
            }
        });
    }

    //获取详情和图片
    private void getDetailsPic(String id, boolean needChangePhone) {
        // With no record id there is nothing to fetch, and the photo area keeps whatever it
        // already shows.
        if (AppUtils.isEmpty(id))
            return;
        PHttp.get(this).server("").api(new AskLeavlDetailsApi(id)).request(new OnHttpListener<AskLeavlDetailsApi.AskLeavlDetailsBean>() {
            @Override
            public void onSucceed(AskLeavlDetailsApi.AskLeavlDetailsBean bean) {
                if (null != bean && bean.code.equals("0")) {
                    if (null != bean.data) {
                        if (needChangePhone)
                            tv_name.setText(bean.data.userName + "(" + AppUtils.dealMobileHide(bean.data.mobile) + ")");
                        // Each URL is stored as both key and value. URLs already in the map, for
                        // example ones added by an earlier upload, keep their existing position.
                        if (null != bean.data.urls)
                            for (int a = 0; a < bean.data.urls.size(); a++)
                                hashMap.put(bean.data.urls.get(a), bean.data.urls.get(a));
                        // Redraws all tiles from the map after the server URLs are merged in.
                        initPicGroup();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    //获取请假类型
    private void getAskLeavlType() {
        // Fetched fresh each time the type row is tapped, so the popup always lists the types the
        // server currently offers.
        PHttp.get(this).server("").api(new AskLeavlTypeApi()).request(new OnHttpListener<AskLeavlTypeApi.AskLeavlTypeBean>() {
            @Override
            public void onSucceed(AskLeavlTypeApi.AskLeavlTypeBean bean) {
                if (null != bean && bean.code.equals("0")) {
                    // With no types configured, the driver is told to contact an administrator and
                    // no popup opens.
                    if (null == bean.data || bean.data.size() == 0) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请假类型未设置，请先联系管理员设置后再提交。");
                        return;
                    }
                    askLeavlTypePop = new AskLeavlTypePop(AskLeavlDetailsActivity.this);
                    // The current type id is passed so the popup can mark the selected entry. The
                    // returned PopupWindow is kept so onKeyDown can tell whether it is showing.
                    popAskLeavlType = askLeavlTypePop.showPop(aslLeavlTypeId, bean.data, new AskLeavlTypePop.ClickCallback() {
                        @Override
                        public void clickTrue(String aslTypeId, AskLeavlTypeApi.AskLeavlTypeBean.DataBean askLeavlTypeBean) {
                            aslLeavlTypeId = aslTypeId;
                            aslLeavlTypeName = askLeavlTypeBean.name;
                            tv_ask_leavl_type.setText(aslLeavlTypeName);
                            // The chosen type's morning and afternoon bounds replace the previous
                            // ones. The duration is then recomputed with them, because each type
                            // can define different working hours.
                            askLeavlTimeBean = new AskLeavlTimeBean(askLeavlTypeBean.amBegin, askLeavlTypeBean.amEnd, askLeavlTypeBean.pmBegin, askLeavlTypeBean.pmEnd);
                            judgeShowAskLeavlTime();
                        }
                    });
                } else {
                    ToastUtil.show(AskLeavlDetailsActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(AskLeavlDetailsActivity.this, "服务器异常");
            }
        });
    }

    //显示默认类型
    private void showDefaultAskLeavlType() {
        // Runs when the rejected layout opens. It restores the working-hour bounds of the
        // request's existing type so that editing a time recomputes the duration straight away.
        PHttp.get(this).server("").api(new AskLeavlTypeApi()).request(new OnHttpListener<AskLeavlTypeApi.AskLeavlTypeBean>() {
            @Override
            public void onSucceed(AskLeavlTypeApi.AskLeavlTypeBean bean) {
                if (null != bean && bean.code.equals("0")) {
                    // An empty type list leaves the old type unusable, so the type and both times
                    // are cleared and must be chosen again.
                    if (null == bean.data || bean.data.size() == 0) {
                        clearAskLeavlData();
                        return;
                    }
                    boolean containCurrentId = false;
                    for (int a = 0; a < bean.data.size(); a++) {
                        // Stops at the first type whose id matches the stored type id, then
                        // rebuilds the time bean and duration from that type's bounds.
                        if (bean.data.get(a).id.equals(aslLeavlTypeId)) {
                            containCurrentId = true;
                            askLeavlTimeBean = new AskLeavlTimeBean(bean.data.get(a).amBegin, bean.data.get(a).amEnd, bean.data.get(a).pmBegin, bean.data.get(a).pmEnd);
                            judgeShowAskLeavlTime();
                            break;
                        }
                    }
                    // If the stored type is no longer offered, the type and times are cleared
                    // rather than kept with unknown working hours.
                    if (!containCurrentId)
                        clearAskLeavlData();
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    //提交请假申请
    private void submitUserCarData() {
        // The wait dialog stays up until either onSucceed or onFail dismisses it.
        WaitDialog.show("上报中");
        // Copies the map keys into an array in insertion order. An empty map gives an empty array,
        // not null.
        String[] picArr = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int a = 0;
            for (String picStr : hashMap.keySet()) {
                picArr[a] = picStr;
                a++;
            }
        }
        // The start and end times are sent as the text shown on screen, and the duration as the
        // leaveDuration string last computed by judgeShowAskLeavlTime or taken from the record.
        PHttp.post(this).server("").api(new UpAskLeavlApi()).json(UpAskLeavlApi.UpBean.getApiJson(tv_start_time.getText().toString().trim(),
                tv_end_time.getText().toString().trim(), enterpriseId, recoderId, leaveDuration, originzeId, picArr, et_content.getText().toString().trim(), aslLeavlTypeId))
                .request(new OnHttpListener<UpAskLeavlApi.UpAskLeavlBean>() {
                    @Override
                    public void onSucceed(UpAskLeavlApi.UpAskLeavlBean bean) {
                        WaitDialog.dismiss();
                        if (null != bean && bean.code.equals("0")) {
                            // Posts an SpEventBean on the default EventBus so other subscribed
                            // screens can react to the successful resubmit before this page
                            // finishes.
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(AskLeavlDetailsActivity.this, "上报成功");
                            finish();
                        } else {
                            ToastUtil.show(AskLeavlDetailsActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message :
                                    "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(AskLeavlDetailsActivity.this, "服务器异常");
                    }
                });
    }

    //上报图片
    private void UploadPic(String picFile) {
        // Rotates the photo upright using its orientation tag and saves it to a new file. If any
        // step throws, the exception is swallowed and picFile keeps the original path, so the
        // upload still goes ahead with the unrotated file.
        try {
            // 读取图片的旋转信息
            int degree = PhotoUtils.readPictureDegree(picFile);
            Bitmap bitmap = BitmapFactory.decodeFile(picFile);
            // 根据旋转信息转正图片
            bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
            // The saved copy's location comes from PhotoUtils.getNetTimeC, so each upload writes
            // to its own file.
            String savePath = PhotoUtils.getNetTimeC();
            // 保存图片
            picFile = PhotoUtils.saveBitmapToFile(this, bitmap, savePath);
        } catch (Exception e) {
        }
        // The file is compressed before upload, with 1900L passed as the compression limit to
        // ImageUtil.compressImage.
        File file = ImageUtil.compressImage(picFile, 1900L, this);
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onProgress(int progress) {
                // The wait dialog is shown on each progress callback. Only onSucceed and onEnd
                // dismiss it.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> data) {
                //上传完成
                if (null == data || data.getRet() != 0 || data.getData() == null) {
                    // A null response, a non-zero ret or missing data all count as failure. The
                    // server message is shown when a response exists.
                    ToastUtil.show(AskLeavlDetailsActivity.this, data != null ? data.getMsg() : "上传失败");
                    return;
                }
                ToastUtil.show(AskLeavlDetailsActivity.this, "上传成功");
                WaitDialog.dismiss();
                // Stores the returned URL so it appears as a tile and is included in the submitted
                // picture array.
                hashMap.put(data.getData().url, data.getData().url);
                initPicGroup();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(AskLeavlDetailsActivity.this, "上传失败");
            }

            @Override
            public void onEnd(Call call) {
                // Runs after both success and failure, so the wait dialog never stays open once
                // the request ends.
                WaitDialog.dismiss();
            }
        });
    }

    //获取企业id
    public void getDriverInfo() {
        // Loads the driver's enterprise id for the resubmit payload. It is fetched when the
        // rejected layout opens; until it returns, enterpriseId stays an empty string.
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean bean) {
                if (null != bean && bean.code.equals("0")) {
                    if (null != bean.data && null != bean.data.enterprise) {
                        // Stored as a string because the submit JSON takes it in string form.
                        enterpriseId = String.valueOf(bean.data.enterprise.id);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    //显示数据
    private void showPageData() {
        // Fills the form from one of three sources, chosen in this order: approval details when
        // "spid" is present, an approval list row under "allsubmit", or a leave list row under
        // "bean". Each branch also copies the organization, type, type name and duration into the
        // fields that a resubmit sends.
        if (getIntent().hasExtra("spid")) {
            // Reads dataBeanFromId, which getApiPageData assigns before calling this method on the
            // "spid" path.
            tv_name.setText(dataBeanFromId.data.userName + "(" + AppUtils.dealMobileHide(dataBeanFromId.data.mobile) + ")");
            tv_ori_name.setText(AppUtils.isEmpty(dataBeanFromId.data.organizationName) ? "" : dataBeanFromId.data.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(dataBeanFromId.data.typeName) ? "" : dataBeanFromId.data.typeName);
            tv_start_time.setText(AppUtils.isEmpty(dataBeanFromId.data.beginTime) ? "" : dataBeanFromId.data.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(dataBeanFromId.data.endTime) ? "" : dataBeanFromId.data.endTime);
            // The duration is shown after doubleNumDelectZero, while leaveDuration keeps the raw
            // string for submitting.
            tv_all_time.setText(AppUtils.isEmpty(dataBeanFromId.data.leaveDuration) ? "" : AppUtils.doubleNumDelectZero(dataBeanFromId.data.leaveDuration));
            et_content.setText(AppUtils.isEmpty(dataBeanFromId.data.reason) ? "" : dataBeanFromId.data.reason);
            tv_request_time.setText(!AppUtils.isEmpty(dataBeanFromId.data.applyDate) ? dataBeanFromId.data.applyDate : "");
            originzeId = dataBeanFromId.data.organizationId;
            aslLeavlTypeId = dataBeanFromId.data.typeId;
            aslLeavlTypeName = dataBeanFromId.data.typeName;
            leaveDuration = dataBeanFromId.data.leaveDuration;
        } else if (getIntent().hasExtra("allsubmit")) {
            // The row arrives as a Serializable under the same key that selected this branch.
            spSubmitListBean = (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            tv_name.setText(spSubmitListBean.data.userName + "(" + AppUtils.dealMobileHide(spSubmitListBean.data.mobile) + ")");
            tv_ori_name.setText(AppUtils.isEmpty(spSubmitListBean.data.organizationName) ? "" : spSubmitListBean.data.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(spSubmitListBean.data.typeName) ? "" : spSubmitListBean.data.typeName);
            tv_start_time.setText(AppUtils.isEmpty(spSubmitListBean.data.beginTime) ? "" : spSubmitListBean.data.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(spSubmitListBean.data.endTime) ? "" : spSubmitListBean.data.endTime);
            tv_all_time.setText(AppUtils.isEmpty(spSubmitListBean.data.leaveDuration) ? "" : AppUtils.doubleNumDelectZero(spSubmitListBean.data.leaveDuration));
            et_content.setText(AppUtils.isEmpty(spSubmitListBean.data.reason) ? "" : spSubmitListBean.data.reason);
            tv_request_time.setText(!AppUtils.isEmpty(spSubmitListBean.data.applyDate) ? spSubmitListBean.data.applyDate : "");
            originzeId = spSubmitListBean.data.organizationId;
            aslLeavlTypeId = spSubmitListBean.data.typeId;
            aslLeavlTypeName = spSubmitListBean.data.typeName;
            leaveDuration = spSubmitListBean.data.leaveDuration;
            // Fetches the approval state for the row's process instance without redrawing the
            // page. needChangePhone is false because this row already supplied the name.
            getApiPageData(false, spSubmitListBean.processInstanceId, spSubmitListBean.data.id, false);
        } else {
            // The leave list row has no user name field here, which is why the name is filled from
            // a later response.
            addCarListBean = (AskLeavlListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            tv_ori_name.setText(AppUtils.isEmpty(addCarListBean.organizationName) ? "" : addCarListBean.organizationName);
            tv_ask_leavl_type.setText(AppUtils.isEmpty(addCarListBean.typeName) ? "" : addCarListBean.typeName);
            tv_start_time.setText(AppUtils.isEmpty(addCarListBean.beginTime) ? "" : addCarListBean.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(addCarListBean.endTime) ? "" : addCarListBean.endTime);
            tv_all_time.setText(AppUtils.isEmpty(addCarListBean.leaveDuration) ? "" : AppUtils.doubleNumDelectZero(addCarListBean.leaveDuration));
            et_content.setText(AppUtils.isEmpty(addCarListBean.reason) ? "" : addCarListBean.reason);
            tv_request_time.setText(!AppUtils.isEmpty(addCarListBean.applyDate) ? addCarListBean.applyDate : "");
            originzeId = addCarListBean.organizationId;
            aslLeavlTypeId = addCarListBean.typeId;
            aslLeavlTypeName = addCarListBean.typeName;
            leaveDuration = addCarListBean.leaveDuration;
            // Passes true so the user's name and masked mobile are set from whichever detail
            // response arrives.
            getApiPageData(false, addCarListBean.processInstanceId, addCarListBean.id, true);
        }
    }

    //显示驳回的布局
    private void showSpRefouseLayout() {
        // In edit mode the application date row is hidden.
        ll_request_date.setVisibility(View.GONE);
        showDefaultAskLeavlType();
        // Each time this layout is shown, the type bounds and the enterprise id are re-fetched.
        getDriverInfo();
        // Must be set before any photo redraw so that the delete buttons and the add tile appear.
        hasRefouse = true;
        //点击选择类型
        img_ask_leavl_type.setVisibility(View.VISIBLE);
        // DoubleClickListener wraps each tap handler. The keyboard is hidden first so it does not
        // cover the popup or picker.
        ll_ask_leavl_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                getAskLeavlType();
            }
        });
        img_start_time.setVisibility(View.VISIBLE);
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                initCustomTimePicker(true);
            }
        });
        img_end_time.setVisibility(View.VISIBLE);
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_content);
                initCustomTimePicker(false);
            }

        });
        // Enables editing and drops focus, so the keyboard does not open on its own when the
        // layout switches.
        et_content.setEnabled(true);
        et_content.clearFocus();
        tv_num.setVisibility(View.VISIBLE);
        // The counter starts from the trimmed existing text, for example "12/100" for a
        // 12-character reason, before the watcher takes over on the next change.
        tv_num.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "0/100" :
                et_content.getText().toString().trim().length() + "/100");
        // Caps the reason at 100 characters. The watcher warns once the length reaches exactly
        // 100.
        AppUtils.limitCharaterEdViewContent(this, et_content, 100);
        MyTextWatcher contentTextWatcher = new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                //监听事由输入字数
                String contentStr = et_content.getText().toString();
                tv_num.setText(contentStr.length() + "/100");
                if (contentStr.length() == 100)
                    ToastUtil.show(AskLeavlDetailsActivity.this, "请假事由最多输入100个字");
            }
        };
        et_content.addTextChangedListener(contentTextWatcher);
        // The layout params are cast to LinearLayout params, so the reason box must sit directly
        // in a LinearLayout. Its height is then fixed at 105dp for editing.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams.height = DensityUtils.dip2px(this, 105);
            et_content.setLayoutParams(layoutParams);
        }
        // Resubmitting is offered only when idCopy is empty. Otherwise the button stays hidden
        // even though the fields are editable.
        if (!AppUtils.isEmpty(idCopy))
            tv_re_submit.setVisibility(View.GONE);
        else {
            tv_re_submit.setVisibility(View.VISIBLE);
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Checks run in a fixed order and stop at the first failure: type, start time,
                    // end time, non-zero duration, reason. Only the first problem is reported.
                    if (AppUtils.isEmpty(aslLeavlTypeId)) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请选择请假类型");
                        return;
                    }
                    if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请选择请假开始时间");
                        return;
                    }
                    if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请选择请假结束时间");
                        return;
                    }
                    // Blocks a displayed duration of exactly "0", which judgeShowAskLeavlTime can
                    // produce when the chosen range has no working time.
                    if (tv_all_time.getText().toString().trim().equals("0")) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请假时长最小0.5小时");
                        return;
                    }
                    if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请填写请假事由");
                        return;
                    }
                    et_content.clearFocus();
                    AppUtils.hideKeyboard(et_content);
                    // Focus is cleared and the keyboard hidden before submitting, so the reason
                    // text is final when it is read.
                    submitUserCarData();
                }
            });
        }
    }

    //选择开始或结束时间
    private void initCustomTimePicker(boolean checkStart) {
        // A new picker is built for each tap and kept in the field so the layout buttons and the
        // select callback can dismiss it.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String startTime = tv_start_time.getText().toString().trim();
                String endTime = tv_end_time.getText().toString().trim();
                //判断是否符合正确的时间范围
                String currentTime = AppUtils.getTimeSelectDay(date);
                // The AppUtils range check gets the other endpoint's current text and the year
                // limit for leave. When it returns true, the choice is rejected and the picker
                // stays open for another pick.
                if (AppUtils.judgeIsOuterLeftAfterTimeYMDHM(AskLeavlDetailsActivity.this, checkStart, startTime, endTime, currentTime, date, AppUtils.LIMIT_LEFT_AFTER_YEAR__ASK_LEAVL))
                    return;
                // Only the endpoint being edited is overwritten. The duration is then recomputed
                // from both texts and the picker closes.
                if (checkStart)
                    tv_start_time.setText(currentTime);
                else
                    tv_end_time.setText(currentTime);
                judgeShowAskLeavlTime();
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView zoneTv = v.findViewById(R.id.tv_zone);
                    // The zone label is shown only when the device reports a system navigation bar
                    // height above zero.
                    if (null != zoneTv)
                        zoneTv.setVisibility(AppUtils.getSysTemNaviHeight(AskLeavlDetailsActivity.this) > 0 ? View.VISIBLE : View.GONE);
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // The finish button calls returnData, which delivers the wheel's current date
                    // to onTimeSelect; the picker closes only if that value passes the range
                    // check.
                    tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#00C483")).build();
        // The wheels show year, month, day, hour and minute; seconds are hidden by the type array.
        pvCustomTime.show();
    }

    //空内容显示占位文字
    private void showNullText(boolean needNullText, boolean needShowReason) {
        // With needNullText true, each empty field becomes "无"; with false, empty fields stay
        // empty. Non-empty fields are rewritten trimmed.
        String nullTaxt = needNullText ? "无" : "";
        // The name text is passed through dealMobileHide again, so the mobile in the combined
        // "name(mobile)" string is shown masked.
        tv_name.setText(AppUtils.isEmpty(tv_name.getText().toString().trim()) ? nullTaxt : AppUtils.dealMobileHide(tv_name.getText().toString().trim()));
        tv_ori_name.setText(AppUtils.isEmpty(tv_ori_name.getText().toString().trim()) ? nullTaxt : tv_ori_name.getText().toString().trim());
        tv_ask_leavl_type.setText(AppUtils.isEmpty(tv_ask_leavl_type.getText().toString().trim()) ? nullTaxt : tv_ask_leavl_type.getText().toString().trim());
        tv_start_time.setText(AppUtils.isEmpty(tv_start_time.getText().toString().trim()) ? nullTaxt : tv_start_time.getText().toString().trim());
        tv_end_time.setText(AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ? nullTaxt : tv_end_time.getText().toString().trim());
        tv_all_time.setText(AppUtils.isEmpty(tv_all_time.getText().toString().trim()) ? nullTaxt : tv_all_time.getText().toString().trim());
        // The reason is left alone when needShowReason is false, which the rejected layout relies
        // on so no placeholder ends up in an editable field.
        if (needShowReason)
            et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim()) ? et_content.getText().toString().trim() : nullTaxt);
    }

    //显示图片
    private void initPicGroup() {
        // Every call rebuilds all tiles from the map, so tile indexes always match the map's
        // current order.
        if (group_img.getChildCount() > 0)
            group_img.removeAllViews();//先清空所有布局
        // The "no picture" text is shown only in read-only mode. In edit mode an empty map still
        // falls through to draw the add tile.
        if (hashMap != null && hashMap.size() == 0 && !hasRefouse) {
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        int count = -1;
        // Each tile is half of the screen width minus 61dp, by 73dp high. For example, a 1080px
        // screen at 3x density gives (1080 - 183) / 2 = 448px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) /
                2, DensityUtils.dip2px(this, 73));
        for (String key : hashMap.keySet()) {
            count++;
            // Copied into a final local so the click listener opens the browser at this tile's
            // position.
            final int finalIndex = count;
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_img, null,
                    false);
            CustomRoundAngleImageView imgView = itemView.findViewById(R.id.img_show_pic);
            imgView.setRound(8);
            // Loads with the application context, so a load still running when the activity closes
            // is not bound to this activity.
            Glide.with(getApplicationContext()).load(key).into(imgView);
            imgView.setVisibility(View.VISIBLE);
            imgView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> pictureList = new ArrayList<>();
                    for (String value : hashMap.keySet()) {
                        pictureList.add(new PictureBean(value));
                    }
                    // The viewer receives every URL in map order and starts at the tapped tile's
                    // index.
                    new PictureBrowsing(AskLeavlDetailsActivity.this, getWindow().getDecorView(), pictureList, finalIndex).show();
                }
            });
            AppCompatImageView imgTakePic = itemView.findViewById(R.id.img_take_pic);
            imgTakePic.setVisibility(View.GONE);
            AppCompatImageView imgDelect = itemView.findViewById(R.id.img_delect);
            // Deletion is offered only in edit mode. Removing a key redraws the whole group, which
            // also brings back the add tile.
            imgDelect.setVisibility(hasRefouse ? View.VISIBLE : View.GONE);
            imgDelect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hashMap.remove(key);
                    initPicGroup();
                }
            });
            group_img.addView(itemView, layoutParams);
        }
        // The add tile is drawn in edit mode whenever the map does not hold exactly two pictures.
        // For example, with one photo the row shows that photo plus the add tile; with two the add
        // tile disappears.
        if (hasRefouse && hashMap.size() != 2) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_img, null,
                    false);
            CustomRoundAngleImageView imgView = itemView.findViewById(R.id.img_show_pic);
            imgView.setVisibility(View.GONE);
            AppCompatImageView imgTakePic = itemView.findViewById(R.id.img_take_pic);
            imgTakePic.setVisibility(View.VISIBLE);
            imgTakePic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AppUtils.hideKeyboard(et_content);
                    // Camera and media read permissions are requested together. getCamera is only
                    // opened when every one of them is granted.
                    XXPermissions.with(AskLeavlDetailsActivity.this)
                            .permission(Permission.CAMERA)
                            .permission(Permission.READ_MEDIA_IMAGES)
                            .permission(Permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The permission tip popup is dismissed on both grant and
                                    // denial. AppUtils.dissMissPermissTipPop is told which outcome
                                    // it was.
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all)
                                        getCamera(path -> {
                                            // An empty path from the camera or gallery shows an
                                            // error and uploads nothing.
                                            if (!TextUtils.isEmpty(path))
                                                UploadPic(path);
                                            else
                                                ToastUtil.show(AskLeavlDetailsActivity.this, "相册错误");
                                        });
                                    else
                                        ToastUtil.show(AskLeavlDetailsActivity.this, "拍照权限未正常授予");
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // A permanent denial opens the system permission settings for
                                    // the denied permissions, since the app can no longer ask
                                    // again.
                                    if (never) {
                                        ToastUtil.show(AskLeavlDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(AskLeavlDetailsActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(AskLeavlDetailsActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // Called right after the request is started. It shows an explanation of why
                    // camera and file access are needed, for the same three permissions.
                    AppUtils.permissApplyToast(AskLeavlDetailsActivity.this,
                            "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
                }
            });
            AppCompatImageView imgDelect = itemView.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.GONE);
            group_img.addView(itemView, layoutParams);
        }
    }

    //计算请假时长
    private void judgeShowAskLeavlTime() {
        // Needs both times and the type's working-hour bounds; until all three exist, the
        // displayed duration is left unchanged.
        if (AppUtils.isEmpty(tv_start_time.getText().toString().trim()) || AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ||
                null == askLeavlTimeBean)
            return;
        // Only the date part before the space is passed to calculateDays. The branches below treat
        // the result as an inclusive count of calendar days, so 1 means the same date and 2 means
        // consecutive dates.
        int timeDay = TimePickUtils.calculateDays(tv_start_time.getText().toString().trim().split(" ")[0], tv_end_time.getText().toString().trim().split(" ")[0]);
        Log.e("测试时长: ", "------------------总天数=" + timeDay);
        if (timeDay == 1) {
            // On a single day, the duration is the working time between the start and end clock
            // times, which are the parts after the space.
            String allTime = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1],
                    tv_end_time.getText().toString().trim().split(" ")[1]));
            leaveDuration = allTime;
            tv_all_time.setText(AppUtils.doubleNumDelectZero(allTime));
        } else if (timeDay == 2) {
            // Over two days, the first day counts from the start time to the afternoon end bound,
            // and the second from the morning start bound to the end time.
            String allTime = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], askLeavlTimeBean.pmEnd)
                    + askLeavlTimeBean.getDayWorkTime(askLeavlTimeBean.amBegin, tv_end_time.getText().toString().trim().split(" ")[1]));
            leaveDuration = allTime;
            tv_all_time.setText(AppUtils.doubleNumDelectZero(allTime));
        } else {
            // Over longer ranges, the partial first and last days are added to a full working day
            // for each day in between. For example, a 4-day range adds oneDayWorkTime × 2.
            String allTime = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], askLeavlTimeBean.pmEnd)
                    + askLeavlTimeBean.getDayWorkTime(askLeavlTimeBean.amBegin, tv_end_time.getText().toString().trim().split(" ")[1])
                    + askLeavlTimeBean.oneDayWorkTime * (timeDay - 2));
            // leaveDuration keeps the raw computed string for submitting, while the screen shows
            // it through doubleNumDelectZero.
            leaveDuration = allTime;
            tv_all_time.setText(AppUtils.doubleNumDelectZero(allTime));
        }
    }

    /**
     * Resets the type and both times, and with them the duration, because a duration computed
     * under a type that is no longer valid would be wrong.
     */
    private void clearAskLeavlData() {
        aslLeavlTypeId = "";
        aslLeavlTypeName = "";
        tv_ask_leavl_type.setText("");
        tv_start_time.setText("");
        tv_end_time.setText("");
        leaveDuration = "";
        tv_all_time.setText("");
    }
}
