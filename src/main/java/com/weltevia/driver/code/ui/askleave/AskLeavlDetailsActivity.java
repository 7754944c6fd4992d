/*
 * Shows one leave request with its approval flow and lets the driver edit and resubmit the request
 * when it was rejected. onCreate picks the data source from the intent. With an "spid" extra, the
 * approval details are fetched first and then drawn by showPageData. Otherwise showPageData draws
 * a serialized "allsubmit" or "bean" row and then fetches the approval details for the flow panel.
 * The approval response sets the mode: a rejection with an empty idCopy calls showSpRefouseLayout,
 * which turns type, times, reason and pictures into inputs, and any other status leaves the page
 * read-only. Picture URLs live in the ordered hashMap, which getDetailsPic and UploadPic fill,
 * initPicGroup draws and submitUserCarData sends back with the edited fields.
 */
package com.weltevia.driver.code.ui.askleave;

import android.annotation.SuppressLint;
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
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.AskLeavlListBean.DataBean.RowsBean;
import com.weltevia.driver.code.bean.AskLeavlTimeBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AskLeavlTypePop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.AskLeavlDetailsApi;
import com.weltevia.driver.httputils.AskLeavlDetailsApi.AskLeavlDetailsBean;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi.GetNotifySpDetailsBean;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.AskLeavlTypeApi;
import com.weltevia.driver.httputils.request.AskLeavlTypeApi.AskLeavlTypeBean;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi.SpSubmitListBean;
import com.weltevia.driver.httputils.request.UpAskLeavlApi;
import com.weltevia.driver.httputils.request.UpAskLeavlApi.UpAskLeavlBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//请假详情，被驳回时可在当前页面修改后重新提交
public class AskLeavlDetailsActivity extends SystemCameraActivity {
    /**
     * Shows "userName(mobile)". It is filled from the intent row or, when needChangePhone is true,
     * from the approval or detail response.
     */
    private TextView tv_name;

    private TextView tv_ori_name;

    private LinearLayout ll_ask_leavl_type;
    private TextView tv_ask_leavl_type;

    private LinearLayout ll_start_time;
    private TextView tv_start_time;

    private LinearLayout ll_end_time;
    private TextView tv_end_time;

    /**
     * Leave reason. It is disabled in onCreate and is enabled, with a 100-character limit, only by
     * showSpRefouseLayout.
     */
    private EditText et_content;

    private TextView tv_all_time;

    /**
     * Character counter in the form length/100, made visible only in edit mode.
     */
    private TextView tv_num;

    private PicGroupLayoutGroup group_img;

    private NestedScrollView mScrollView;

    private LinearLayout ll_sp_layout;

    private SpLcLayout sp_layout;

    /**
     * Picture URLs, each stored as both key and value. Insertion order fixes the order of the
     * tiles and of the submitted array, and putting a URL that is already present keeps it once.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * Ids sent back on resubmit. originzeId comes from the displayed data, enterpriseId from
     * getDriverInfo, and idCopy and recoderId from the approval details response.
     */
    private String originzeId = "";
    private String enterpriseId = "";
    /**
     * A non-empty idCopy keeps even a rejected request read-only, because the rejection check in
     * getApiPageData also requires idCopy to be empty.
     */
    private String idCopy = "";
    private String recoderId = "";

    /**
     * Becomes true once showSpRefouseLayout runs. initPicGroup reads it to show delete buttons and
     * the add tile, and to skip the "no picture" label.
     */
    private boolean hasRefouse;

    //请假时长
    private String leaveDuration = "";

    //提交的参数
    private String aslLeavlTypeName = "";//事件类型名字
    /**
     * Selected leave type id. When it is empty, resubmission stops with a hint, and
     * showDefaultAskLeavlType empties it when the server's type list no longer contains it.
     */
    private String aslLeavlTypeId = "";//事件类型id

    private TextView tv_re_submit;

    private ImageView img_ask_leavl_type;
    private ImageView img_start_time;
    private ImageView img_end_time;
    private TextView tv_no_pic;

    /**
     * 自定义选择时间控件
     */
    private TimePickerView pvCustomTime;

    /**
     * Match-parent width with wrap-content height. It is applied to the reason box in read-only
     * mode so the box grows with its text, instead of the fixed 105dp height set for editing.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Popup helper and the window it returns. getAskLeavlType sets both, and onKeyDown clears both
     * when back closes the popup.
     */
    private AskLeavlTypePop askLeavlTypePop;

    private PopupWindow popAskLeavlType;

    //请假类型的上下午工作时间
    private AskLeavlTimeBean askLeavlTimeBean;

    /**
     * Row passed under the "bean" extra, used when neither "spid" nor "allsubmit" is present.
     */
    private RowsBean addCarListBean;

    //通过审批ID获取的请假详情
    private GetNotifySpDetailsBean.DataBeanX dataBeanFromId;

    /**
     * Row passed under the "allsubmit" extra. Its processInstanceId and data.id drive the
     * follow-up approval and picture requests.
     */
    private SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;

    /**
     * Binds every view, then loads data through one of two paths chosen by the intent extras.
     * Inputs stay inert until the approval response reports a rejection, because the click
     * listeners on type and time rows are installed only in edit mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //沉浸式状态栏
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_leavl_details);
        // The back arrow closes the page directly. A popup that is still showing is only handled
        // by the hardware back key in onKeyDown.
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("请假详情");
        tv_name = findViewById(R.id.tv_name);
        tv_ori_name = findViewById(R.id.tv_ori_name);
        ll_ask_leavl_type = findViewById(R.id.ll_ask_leavl_type);
        tv_ask_leavl_type = findViewById(R.id.tv_ask_leavl_type);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        et_content = findViewById(R.id.et_content);
        // Disabled here so the reason cannot be edited in read-only mode. showSpRefouseLayout is
        // the only place that enables it.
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

        //加载数据
        if (getIntent().hasExtra("spid")) {
            // Passing true makes the response callback store dataBeanFromId and call showPageData,
            // whose "spid" branch reads that field. The id is null here, so pictures are looked up
            // with the record id taken from the response.
            getApiPageData(true, getIntent().getStringExtra("spid"), null, false);
        } else {
            // Without "spid", showPageData reads a serialized row from the extras and then starts
            // the approval request itself with showAllData false.
            showPageData();
        }
    }

    /**
     * 按返回键时关闭pop
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while the leave-type popup is showing only closes the popup, drops both
        // references so a later tap builds a fresh one, and consumes the event. Every other key or
        // state falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (askLeavlTypePop!=null&&popAskLeavlType!=null && popAskLeavlType.isShowing()) {
                askLeavlTypePop.dismissPop();
                popAskLeavlType = null;
                askLeavlTypePop = null;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * showAllData：是否用接口返回的数据显示整页信息
     * spId：审批流程ID
     * id：审批单ID
     * needChangePhone：是否用接口返回的姓名和手机号更新显示
     */
    private void getApiPageData(boolean showAllData, String spId, String id, boolean needChangePhone) {
        // With no approval id there is no flow to show. Blank fields, the reason included, get
        // "无", and only the pictures of the record id are fetched.
        if (AppUtils.isEmpty(spId)) {
            showNullText(true, true);

            getDetailsPic(id, needChangePhone);
            return;
        }
        // Fetches the approval details. Every outcome, success or failure, still calls
        // getDetailsPic(id, ...), so the pictures of a row from the extras load even when this
        // request fails.
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(spId, null))
                .request(new OnHttpListener<GetNotifySpDetailsBean>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(GetNotifySpDetailsBean result) {
                        // A code of "0" marks success. Any other code falls to the else branch,
                        // which shows the server message, or a generic text when the message is
                        // empty.
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                // idCopy and recoderId are stored first because the rejection
                                // check below and a later resubmit both read them.
                                idCopy = result.data.data.idCopy;
                                recoderId = result.data.data.id;
                                // Only the "spid" entry passes true. The other entries have
                                // already drawn their fields from the intent row and must not be
                                // overwritten here.
                                if (showAllData) {
                                    dataBeanFromId = result.data;
                                    showPageData();
                                }

                                // Only the "bean" entry asks for this, because its row does not
                                // fill tv_name in showPageData.
                                if (needChangePhone) {
                                    tv_name.setText(result.data.data.userName + "(" + result.data.data.mobile + ")");
                                }

                                // A missing cc block is replaced by an empty one, so the copy list
                                // and its status can be read below.
                                if (result.data.cc == null) {
                                    result.data.cc = new CcBean();
                                }
                                // The approval panel is drawn when either the approver list or the
                                // copy list has entries. When both are empty it stays hidden.
                                if (!(AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList))) {
                                    showSpLayout(result.data.approvalList, result.data.cc.ccList, result.data.cc.status, result.data.data);
                                }

                                // All three intent branches apply the same rule. A status
                                // description containing "驳回" together with an empty idCopy
                                // switches to edit mode, and anything else shows the page
                                // read-only.
                                if (getIntent().hasExtra("spid")) {
                                    if (result.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                        // Passing false leaves the reason box without the "无"
                                        // filler, so editing starts from the existing reason or
                                        // from an empty box. The next line only trims the current
                                        // text.
                                        showNullText(true, false);
                                        et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "" : et_content.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        // Read-only: the reason box wraps its text, and every
                                        // blank field, the reason included, shows "无".
                                        et_content.setLayoutParams(lp);
                                        showNullText(true, true);
                                    }
                                } else if (getIntent().hasExtra("allsubmit")) {
                                    if (result.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                        showNullText(true, false);
                                        et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "" : et_content.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        et_content.setLayoutParams(lp);
                                        showNullText(true, true);
                                    }
                                } else {
                                    if (result.data.data.bizStatusDesc.contains("驳回") && AppUtils.isEmpty(idCopy)) {
                                        showNullText(true, false);
                                        et_content.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "" : et_content.getText().toString().trim());
                                        showSpRefouseLayout();
                                    } else {
                                        et_content.setLayoutParams(lp);
                                        showNullText(true, true);
                                    }
                                }
                                // On the "spid" path the pictures are looked up by the record id
                                // from the response. The call after this block uses the id
                                // parameter, which is null on that path, so it returns at once.
                                if (showAllData) {
                                    getDetailsPic(dataBeanFromId.data.id, needChangePhone);
                                }

                            }

                            getDetailsPic(id, needChangePhone);
                        } else {
                            getDetailsPic(id, needChangePhone);
                            ToastUtil.show(AskLeavlDetailsActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "服务器异常");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network failure still loads the pictures of a known record id before
                        // showing the error text.
                        getDetailsPic(id, needChangePhone);
                        ToastUtil.show(AskLeavlDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 获取请假单详情中的图片
     */
    private void getDetailsPic(String id, boolean needChangePhone) {
        // An empty id sends no request, so initPicGroup is not called from here and the picture
        // area keeps its layout state.
        if (AppUtils.isEmpty(id)) {
            return;
        }
        // Fetches the leave record. On success it can refresh the name line, then merges its
        // picture URLs into hashMap and redraws the tiles. Failures and non-zero codes are ignored
        // without a message.
        PHttp.get(this).server("").api(new AskLeavlDetailsApi(id))
                .request(new OnHttpListener<AskLeavlDetailsBean>() {
                    @Override
                    public void onSucceed(AskLeavlDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                if (needChangePhone) {
                                    tv_name.setText(result.data.userName + "(" + result.data.mobile + ")");
                                }
                                // The URL is used as the key, so a URL already in the map, for
                                // example from an earlier lookup, stays a single tile.
                                if (result.data.urls != null) {
                                    for (int i = 0; i < result.data.urls.size(); i++) {
                                        hashMap.put(result.data.urls.get(i), result.data.urls.get(i));
                                    }
                                }
                                // Runs after the merge, so the grid reflects both earlier uploads
                                // and the server's pictures.
                                initPicGroup();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 获取请假类型，用户修改的时候才会走这个
     */
    private void getAskLeavlType() {
        // Runs on each tap of the type row. An empty list stops with a hint and opens no popup.
        // Otherwise the popup opens with the current type id preselected.
        PHttp.get(this).server("").api(new AskLeavlTypeApi())
                .request(new OnHttpListener<AskLeavlTypeBean>() {
                    @Override
                    public void onSucceed(AskLeavlTypeBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data == null || result.data.size() == 0) {
                                ToastUtil.show(AskLeavlDetailsActivity.this, "请假类型未设置，请先联系管理员设置后再提交。");
                                return;
                            }
                            askLeavlTypePop = new AskLeavlTypePop(AskLeavlDetailsActivity.this);
                            // Choosing a type replaces the id, the name and the morning and
                            // afternoon working hours. It then recomputes the duration for the
                            // current start and end times, which stay as they are.
                            popAskLeavlType = askLeavlTypePop.showPop(aslLeavlTypeId, result.data, new AskLeavlTypePop.ClickCallback() {
                                @Override
                                public void clickTrue(String askLeavlTypeId, AskLeavlTypeBean.DataBean bean) {
                                    aslLeavlTypeId = askLeavlTypeId;
                                    aslLeavlTypeName = bean.name;
                                    tv_ask_leavl_type.setText(aslLeavlTypeName);

                                    askLeavlTimeBean = new AskLeavlTimeBean(bean.amBegin, bean.amEnd, bean.pmBegin, bean.pmEnd);
                                    //判断时间
                                    judgeShowAskLeavlTime();
                                }
                            });

                        } else {
                            ToastUtil.show(AskLeavlDetailsActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 提交修改后的数据
     */
    private void submitUserCarData() {
        // The wait dialog stays until the response arrives, and both the success and the failure
        // callback dismiss it.
        WaitDialog.show("上报中");

        // Copies the picture URLs into an array in insertion order. With no pictures, a
        // zero-length array is sent. Example: after uploading a and then b, the array is [a, b].
        String[] str = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int index = 0;
            Iterator<String> iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()) {
                str[index] = iterator.next();
                index++;
            }
        }

        // Times and reason are read back from the views, so exactly what the page shows is sent.
        // The ids come from fields set by showPageData, getDriverInfo and the approval response.
        PHttp.post(this).server("").api(new UpAskLeavlApi())
                .json(UpAskLeavlApi.UpBean.getApiJson(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim(),
                        enterpriseId, recoderId, leaveDuration, originzeId, str, et_content.getText().toString().trim(), aslLeavlTypeId))
                .request(new OnHttpListener<UpAskLeavlBean>() {
                    @Override
                    public void onSucceed(UpAskLeavlBean result) {
                        WaitDialog.dismiss();
                        // On success an SpEventBean(true) is posted on the default EventBus before
                        // the page closes, so other screens can refresh their approval data. On a
                        // non-zero code the page stays open with the message.
                        if (result != null && result.code.equals("0")) {
                            //通知其他页面刷新审批数据
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(AskLeavlDetailsActivity.this, "上报成功");
                            finish();
                        } else {
                            ToastUtil.show(AskLeavlDetailsActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(AskLeavlDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Rotates the photo upright using its stored rotation, saves a new copy and uploads it. If any
     * rotation or save step throws, the original path is used unchanged.
     */
    private void UploadPic(String photoUrl) {
        try {
            int digree = PhotoUtils.readPictureDegree(photoUrl);
            Bitmap bitmap = PhotoUtils.rotaingImageView(digree, BitmapFactory.decodeFile(photoUrl));
            photoUrl = PhotoUtils.saveBitmapToFile(this, bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception ignored) {
        }

        // The file, rotated or original, goes through ImageUtil.compressImage with a 1900L
        // argument before upload.
        File file = ImageUtil.compressImage(photoUrl, 1900L, this);

        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) { }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from progress callbacks, so it appears once
                        // sending starts. onEnd dismisses it whatever the outcome.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Success needs ret 0 and a data body. The returned URL joins hashMap, and
                        // the grid is redrawn with the new tile.
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(AskLeavlDetailsActivity.this, "上传成功");
                            WaitDialog.dismiss();
                            hashMap.put(result.getData().url, result.getData().url);
                            initPicGroup();
                        } else {
                            ToastUtil.show(AskLeavlDetailsActivity.this, result != null ? result.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * 获取司机服务信息（仅求公司id）
     */
    public void getDriverInfo() {
        // Fills enterpriseId for resubmission. If the request fails or carries no enterprise,
        // enterpriseId stays empty and the submit sends that empty value.
        PHttp.get(this).server("").api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            if (result.data.enterprise != null) {
                                enterpriseId = String.valueOf(result.data.enterprise.id);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Fills the header fields and copies the ids, type and duration from one of three sources,
     * checked in the same order as in onCreate. The copied fields are what a resubmit sends when
     * the user leaves them unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void showPageData() {
        // This branch needs dataBeanFromId, which only getApiPageData sets before it calls here.
        if (getIntent().hasExtra("spid")) {
            tv_name.setText(dataBeanFromId.data.userName + "(" + dataBeanFromId.data.mobile + ")");
            tv_ori_name.setText(AppUtils.isEmpty(dataBeanFromId.data.organizationName) ? "" : dataBeanFromId.data.organizationName);

            tv_ask_leavl_type.setText(AppUtils.isEmpty(dataBeanFromId.data.typeName) ? "" : dataBeanFromId.data.typeName);
            tv_start_time.setText(AppUtils.isEmpty(dataBeanFromId.data.beginTime) ? "" : dataBeanFromId.data.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(dataBeanFromId.data.endTime) ? "" : dataBeanFromId.data.endTime);
            tv_all_time.setText(AppUtils.isEmpty(dataBeanFromId.data.leaveDuration) ? "" : AppUtils.doubleNumDelectZero(dataBeanFromId.data.leaveDuration));
            et_content.setText(!AppUtils.isEmpty(dataBeanFromId.data.reason) ? dataBeanFromId.data.reason : "");

            originzeId = dataBeanFromId.data.organizationId;
            aslLeavlTypeId = dataBeanFromId.data.typeId;
            aslLeavlTypeName = dataBeanFromId.data.typeName;
            leaveDuration = dataBeanFromId.data.leaveDuration;
        } else if (getIntent().hasExtra("allsubmit")) {
            // The "allsubmit" row holds the request under data plus the approval instance id. Its
            // name line comes from the row, so the follow-up call passes needChangePhone false.
            spSubmitListBean = (SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            tv_name.setText(spSubmitListBean.data.userName + "(" + spSubmitListBean.data.mobile + ")");
            tv_ori_name.setText(AppUtils.isEmpty(spSubmitListBean.data.organizationName) ? "" : spSubmitListBean.data.organizationName);

            tv_ask_leavl_type.setText(AppUtils.isEmpty(spSubmitListBean.data.typeName) ? "" : spSubmitListBean.data.typeName);
            tv_start_time.setText(AppUtils.isEmpty(spSubmitListBean.data.beginTime) ? "" : spSubmitListBean.data.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(spSubmitListBean.data.endTime) ? "" : spSubmitListBean.data.endTime);
            tv_all_time.setText(AppUtils.isEmpty(spSubmitListBean.data.leaveDuration) ? "" : AppUtils.doubleNumDelectZero(spSubmitListBean.data.leaveDuration));
            et_content.setText(!AppUtils.isEmpty(spSubmitListBean.data.reason) ? spSubmitListBean.data.reason : "");

            originzeId = spSubmitListBean.data.organizationId;
            aslLeavlTypeId = spSubmitListBean.data.typeId;
            aslLeavlTypeName = spSubmitListBean.data.typeName;
            leaveDuration = spSubmitListBean.data.leaveDuration;

            // showAllData false keeps these fields. The response adds the approval panel, the mode
            // and the pictures of data.id.
            getApiPageData(false, spSubmitListBean.processInstanceId, spSubmitListBean.data.id, false);
        } else {
            // This branch does not set tv_name from the row, so the follow-up call passes
            // needChangePhone true to fill it from a response.
            addCarListBean = (RowsBean) getIntent().getExtras().getSerializable("bean");
            tv_ori_name.setText(AppUtils.isEmpty(addCarListBean.organizationName) ? "" : addCarListBean.organizationName);

            tv_ask_leavl_type.setText(AppUtils.isEmpty(addCarListBean.typeName) ? "" : addCarListBean.typeName);
            tv_start_time.setText(AppUtils.isEmpty(addCarListBean.beginTime) ? "" : addCarListBean.beginTime);
            tv_end_time.setText(AppUtils.isEmpty(addCarListBean.endTime) ? "" : addCarListBean.endTime);
            tv_all_time.setText(AppUtils.isEmpty(addCarListBean.leaveDuration) ? "" : AppUtils.doubleNumDelectZero(addCarListBean.leaveDuration));
            et_content.setText(!AppUtils.isEmpty(addCarListBean.reason) ? addCarListBean.reason : "");

            originzeId = addCarListBean.organizationId;
            aslLeavlTypeId = addCarListBean.typeId;
            aslLeavlTypeName = addCarListBean.typeName;
            leaveDuration = addCarListBean.leaveDuration;

            getApiPageData(false, addCarListBean.processInstanceId, addCarListBean.id, true);
        }
    }

    /**
     * Makes the panel visible, adds a title and one row per task for each approval node in list
     * order, then appends the copy section.
     */
    private void showSpLayout(List<ApprovalListBean> approvaList, List<CcListBean> copyList, CcBean.StatusBean statusBean, GetNotifySpDetailsBean.DataBeanX.DataBean dataBean) {
        // The views are found again here even though onCreate already bound the same ids.
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout = findViewById(R.id.sp_layout);

        if (!AppUtils.isSpListEmpty(approvaList)) {
            for (int i = 0; i < approvaList.size(); i++) {
                // A node without a status is drawn with the code "-1". Otherwise its status code
                // is passed to the title and to each row of that node.
                if (approvaList.get(i).status == null) {
                    boolean isShowManager = false;
                    // The node gets the manager-style title when any of its tasks is a
                    // vehicle-manager task. This is checked before any row of the node is added.
                    for (int j = 0; j < approvaList.get(i).taskDetails.size(); j++) {
                        if (approvaList.get(i).taskDetails.get(j).isVehicleManager) {
                            isShowManager = true;
                            break;
                        }
                    }
                    if (isShowManager) {
                        sp_layout.addSpManagerPeopleTitle("-1");
                    } else {
                        sp_layout.addSpPeopleTitle("-1");
                    }
                    for (int j = 0; j < approvaList.get(i).taskDetails.size(); j++) {
                        if (approvaList.get(i).taskDetails.get(j).isVehicleManager) {
                            // Manager rows also carry the request's driver name, car number and
                            // driver mobile. Like plain rows, they get whether this node is the
                            // last one and whether the copy list is empty.
                            sp_layout.addSpPeopleHasArrange("-1", approvaList.get(i).taskDetails.get(j).userName, approvaList.get(i).taskDetails.get(j).mobile,
                                    approvaList.get(i).taskDetails.get(j).endTime, i == approvaList.size() - 1, AppUtils.isCsListEmpty(copyList),
                                    dataBean.driverName, dataBean.carNo, approvaList.get(i).taskDetails.get(j).reason, dataBean.driverMobile);
                        } else {
                            sp_layout.addSpPeople("-1", approvaList.get(i).taskDetails.get(j).userName, approvaList.get(i).taskDetails.get(j).mobile,
                                    approvaList.get(i).taskDetails.get(j).endTime, approvaList.get(i).taskDetails.get(j).reason, i == approvaList.size() - 1, AppUtils.isCsListEmpty(copyList));
                        }
                    }
                } else {
                    boolean isShowManager = false;
                    for (int j = 0; j < approvaList.get(i).taskDetails.size(); j++) {
                        if (approvaList.get(i).taskDetails.get(j).isVehicleManager) {
                            isShowManager = true;
                            break;
                        }
                    }
                    if (isShowManager) {
                        sp_layout.addSpManagerPeopleTitle(approvaList.get(i).status.code);
                    } else {
                        sp_layout.addSpPeopleTitle(approvaList.get(i).status.code);
                    }
                    for (int j = 0; j < approvaList.get(i).taskDetails.size(); j++) {
                        if (approvaList.get(i).taskDetails.get(j).isVehicleManager) {
                            sp_layout.addSpPeopleHasArrange(approvaList.get(i).status.code, approvaList.get(i).taskDetails.get(j).userName, approvaList.get(i).taskDetails.get(j).mobile,
                                    approvaList.get(i).taskDetails.get(j).endTime, i == approvaList.size() - 1, AppUtils.isCsListEmpty(copyList),
                                    dataBean.driverName, dataBean.carNo, approvaList.get(i).taskDetails.get(j).reason, dataBean.driverMobile);
                        } else {
                            sp_layout.addSpPeople(approvaList.get(i).status.code, approvaList.get(i).taskDetails.get(j).userName, approvaList.get(i).taskDetails.get(j).mobile,
                                    approvaList.get(i).taskDetails.get(j).endTime, approvaList.get(i).taskDetails.get(j).reason, i == approvaList.size() - 1, AppUtils.isCsListEmpty(copyList));
                        }
                    }
                }
            }
        }

        // The copy section is drawn only when the copy list has entries. Its title and rows are
        // marked complete only when the cc status exists and its code equals 3.
        if (!AppUtils.isCsListEmpty(copyList)) {
            boolean isAllComplete;
            if (statusBean == null) {
                isAllComplete = false;
            } else {
                isAllComplete = statusBean.code == 3;
            }
            sp_layout.addCopyPeopleTitle(isAllComplete);
            for (int i = 0; i < copyList.size(); i++) {
                sp_layout.addCopyPeople(isAllComplete, copyList.get(i).name, copyList.get(i).mobile, copyList.get(i).createTime);
            }
        }
    }

    /**
     * Switches the page into edit mode. The type check and the driver-info request run in the
     * background while the listeners below are installed.
     */
    @SuppressLint("SetTextI18n")
    private void showSpRefouseLayout() {
        //请求获取默认请假类型
        showDefaultAskLeavlType();
        //获取所属公司
        getDriverInfo();

        // Set before the pictures arrive, because getApiPageData issues getDetailsPic after this
        // method returns. initPicGroup therefore already draws delete buttons and the add tile.
        hasRefouse = true;

        img_ask_leavl_type.setVisibility(View.VISIBLE);
        // Listeners on these rows are installed only here, so the type and time pickers open only
        // in edit mode. Each one hides the keyboard first.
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

        // Enabled and unfocused, so the keyboard does not open until the user taps the box.
        et_content.setEnabled(true);
        et_content.clearFocus();
        tv_num.setVisibility(View.VISIBLE);
        // The initial count uses the trimmed text. Example: an existing reason of 12 characters
        // shows "12/100". The watcher below counts the untrimmed text.
        tv_num.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "0/100" : et_content.getText().toString().trim().length() + "/100");
        // AppUtils.limitCharaterEdViewContent is given the box and a limit of 100, the same number
        // the counter and the hint use.
        AppUtils.limitCharaterEdViewContent(this, et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_content.getText().toString();
                tv_num.setText(str.length() + "/100");
                // The hint is shown on every text change that leaves the length at exactly 100.
                if (str.length() == 100) {
                    ToastUtil.show(AskLeavlDetailsActivity.this, "请假事由最多输入100个字");
                }
            }
        });

        // The cast already requires LinearLayout.LayoutParams, which is a MarginLayoutParams, so
        // the check holds whenever the cast succeeds. The box then gets a fixed 105dp height for
        // editing.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams.height = DensityUtils.dip2px(this, 105);
            et_content.setLayoutParams(layoutParams);
        }
        // In the shown flow this method runs only when idCopy is empty, so the else branch shows
        // the resubmit button.
        if (!AppUtils.isEmpty(idCopy)) {
            tv_re_submit.setVisibility(View.GONE);
        } else {
            tv_re_submit.setVisibility(View.VISIBLE);
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Checks run in a fixed order and stop at the first failure: type, start time,
                    // end time, non-zero duration, then reason.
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

                    // The comparison uses the formatted text, so only a displayed "0" is stopped
                    // here.
                    if (tv_all_time.getText().toString().trim().equals("0")) {//如果请假时长为0，取消提交
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请假时长最小0.5小时");
                        return;
                    }

                    if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastUtil.show(AskLeavlDetailsActivity.this, "请输入请假事由");
                        return;
                    }

                    //隐藏键盘
                    et_content.clearFocus();
                    // The keyboard is hidden before the request so it does not cover the wait
                    // dialog.
                    AppUtils.hideKeyboard(et_content);

                    submitUserCarData();
                }
            });
        }
    }

    /**
     * Builds a new picker on every tap, starting at the current time, with wheels from year to
     * minute and no seconds. isStart chooses which field the picked time fills.
     */
    private void initCustomTimePicker(boolean isStart) {
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is checked against the other field by
                // AppUtils.judgeIsOuterLeftAfterTimeYMDHM with a limit argument of 3. When the
                // check returns true, the selection is dropped and the picker stays open.
                String start = tv_start_time.getText().toString().trim();
                String end = tv_end_time.getText().toString().trim();
                String timeNow = AppUtils.getTimeSelectDay(date);

                if (AppUtils.judgeIsOuterLeftAfterTimeYMDHM(AskLeavlDetailsActivity.this, isStart, start, end, timeNow, date, 3))
                    return;

                if (isStart) {
                    tv_start_time.setText(timeNow);
                } else {
                    tv_end_time.setText(timeNow);
                }
                // Recomputes the duration after either time changes, then closes the picker.
                judgeShowAskLeavlTime();
                pvCustomTime.dismiss();
            }
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // The custom layout shows tv_zone only when a navigation-bar height above zero
                    // is reported.
                    TextView tvZone = v.findViewById(R.id.tv_zone);
                    if (tvZone != null) {
                        tvZone.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    // The finish button calls returnData, which passes the wheel value to
                    // onTimeSelect above. Cancel only closes the picker.
                    tvFinish.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                }).setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0XFF00C483).build();

        pvCustomTime.show();
    }

    /**
     * With businessHasError true, blank header fields get "无". With false, a blank field stays
     * blank. isLimitEnable false leaves the reason box untouched so an editable box is not
     * prefilled. Example: an empty type becomes "无" while a shown type name is kept.
     */
    @SuppressLint("SetTextI18n")
    private void showNullText(boolean businessHasError, boolean isLimitEnable) {
        String str = businessHasError ? "无" : "";
        tv_name.setText(AppUtils.isEmpty(tv_name.getText().toString().trim()) ? str : tv_name.getText().toString().trim());
        tv_ori_name.setText(AppUtils.isEmpty(tv_ori_name.getText().toString().trim()) ? str : tv_ori_name.getText().toString().trim());

        tv_ask_leavl_type.setText(AppUtils.isEmpty(tv_ask_leavl_type.getText().toString().trim()) ? str : tv_ask_leavl_type.getText().toString().trim());
        tv_start_time.setText(AppUtils.isEmpty(tv_start_time.getText().toString().trim()) ? str : tv_start_time.getText().toString().trim());
        tv_end_time.setText(AppUtils.isEmpty(tv_end_time.getText().toString().trim()) ? str : tv_end_time.getText().toString().trim());
        tv_all_time.setText(AppUtils.isEmpty(tv_all_time.getText().toString().trim()) ? str : tv_all_time.getText().toString().trim());
        if (isLimitEnable) {
            et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim()) ? et_content.getText().toString().trim() : str);
        }
    }

    /**
     * Rebuilds the whole tile grid from hashMap on every call. Adding or deleting a picture only
     * changes the map and calls this again.
     */
    private void initPicGroup() {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // In read-only mode with no pictures, the "no picture" label is shown and no tiles are
        // added.
        if (hashMap != null && hashMap.size() == 0 && !hasRefouse) {
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }

        // Each tile is half of the screen width minus 61dp wide and 73dp tall. Example: a 1080px
        // screen at density 3 gives about (1080 - 183) / 2 = 448px by 219px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
        int index = -1;
        for (final String key : hashMap.keySet()) {
            index++;
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView customRoundAngleImageView = inflate.findViewById(R.id.img_show_pic);
            customRoundAngleImageView.setRound(8);
            // Glide is given the application context, so the image load is not tied to this page's
            // lifecycle.
            Glide.with(getApplicationContext()).load(key).into(customRoundAngleImageView);

            customRoundAngleImageView.setVisibility(View.VISIBLE);
            // finalIndex is the tile's position in map order, so the viewer opens on the tapped
            // picture. The picture list is rebuilt from the map at tap time, so it matches the
            // current tiles.
            final int finalIndex = index;
            customRoundAngleImageView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> picList = new ArrayList<>();
                    for (String str : hashMap.keySet()) {
                        picList.add(new PictureBean(str));
                    }
                    new PictureBrowsing(AskLeavlDetailsActivity.this, getWindow().getDecorView(), picList, finalIndex).show();
                }
            });

            AppCompatImageView imgTakePic = inflate.findViewById(R.id.img_take_pic);
            imgTakePic.setVisibility(View.GONE);

            AppCompatImageView imgDelect = inflate.findViewById(R.id.img_delect);
            // Delete buttons appear only in edit mode.
            imgDelect.setVisibility(hasRefouse ? View.VISIBLE : View.GONE);
            imgDelect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing by key and redrawing brings back the add tile once fewer than two
                    // pictures remain.
                    hashMap.remove(key);
                    initPicGroup();
                }
            });

            group_img.addView(inflate, layoutParams);
        }
        // In edit mode an add tile follows the pictures unless exactly two are present. Example:
        // with one picture the grid shows that picture and the add tile, and with two it shows
        // only the pictures.
        if (hasRefouse && hashMap.size() != 2) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView customRoundAngleImageView = inflate.findViewById(R.id.img_show_pic);
            customRoundAngleImageView.setVisibility(View.GONE);

            AppCompatImageView imgTakePic = inflate.findViewById(R.id.img_take_pic);
            imgTakePic.setVisibility(View.VISIBLE);
            imgTakePic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AppUtils.hideKeyboard(et_content);
                    // Camera and media image and video permissions are requested together. The
                    // camera or gallery opens only when all of them are granted, and a returned
                    // path goes to UploadPic, while an empty path shows an error.
                    XXPermissions.with(AskLeavlDetailsActivity.this).permission("android.permission.CAMERA").permission("android.permission.READ_MEDIA_IMAGES").permission("android.permission.READ_MEDIA_VIDEO").request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                getCamera(path -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        UploadPic(path);
                                    } else {
                                        ToastUtil.show(AskLeavlDetailsActivity.this, "相册错误");
                                    }
                                });
                            } else {
                                ToastUtil.show(AskLeavlDetailsActivity.this, "拍照权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // On permanent denial the app's permission settings page is opened so
                            // the user can grant access by hand.
                            if (doNotAskAgain) {
                                ToastUtil.show(AskLeavlDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(AskLeavlDetailsActivity.this, permissions);
                            } else {
                                ToastUtil.show(AskLeavlDetailsActivity.this, "获取权限失败");
                            }
                        }
                    });

                    // An explanation text and the same three permissions are passed to
                    // AppUtils.permissApplyToast right after the request starts.
                    String permissStr = "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片";
                    AppUtils.permissApplyToast(AskLeavlDetailsActivity.this, permissStr, "android.permission.CAMERA",
                            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
                }
            });

            AppCompatImageView imgDelect = inflate.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.GONE);

            group_img.addView(inflate, layoutParams);
        }
    }

    /**
     * 根据起止时间计算并显示请假时长
     */
    private void judgeShowAskLeavlTime() {
        // Needs both times and the selected type's working hours. Until all three exist, the
        // displayed duration and leaveDuration stay unchanged.
        if (AppUtils.isEmpty(tv_start_time.getText().toString().trim()) || AppUtils.isEmpty(tv_end_time.getText().toString().trim()) || askLeavlTimeBean == null) {
            return;
        }
        // Each time string is split at the space into a date part and a clock part. calculateDays
        // returning 1 is handled as a same-day leave and 2 as consecutive days, so the count
        // includes both ends.
        int dayNum = TimePickUtils.calculateDays(tv_start_time.getText().toString().trim().split(" ")[0], tv_end_time.getText().toString().trim().split(" ")[0]);
        Log.e("测试时长: ", "------------------总天数=" + dayNum);
        //同一天的请假
        if (dayNum == 1) {
            // Same day: the working time between the two clock times, as computed by
            // askLeavlTimeBean.
            leaveDuration = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], tv_end_time.getText().toString().trim().split(" ")[1]));
            tv_all_time.setText(AppUtils.doubleNumDelectZero(leaveDuration));
        } else if (dayNum == 2) {
            // Consecutive days: the first day from the start time to pmEnd, plus the last day from
            // amBegin to the end time.
            leaveDuration = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], askLeavlTimeBean.pmEnd)
                    + askLeavlTimeBean.getDayWorkTime(askLeavlTimeBean.amBegin, tv_end_time.getText().toString().trim().split(" ")[1]));
            tv_all_time.setText(AppUtils.doubleNumDelectZero(leaveDuration));
        } else {
            // Longer spans also add oneDayWorkTime for each full day in between. Example: over
            // three days, partial days of 3 and 1.5 hours with a full day of 8 give 3 + 1.5 + 8 ×
            // 1 = 12.5.
            leaveDuration = String.valueOf(askLeavlTimeBean.getDayWorkTime(tv_start_time.getText().toString().trim().split(" ")[1], askLeavlTimeBean.pmEnd)
                    + askLeavlTimeBean.getDayWorkTime(askLeavlTimeBean.amBegin, tv_end_time.getText().toString().trim().split(" ")[1])
                    + askLeavlTimeBean.oneDayWorkTime * (dayNum - 2));
            tv_all_time.setText(AppUtils.doubleNumDelectZero(leaveDuration));
        }
    }

    /**
     * 清楚原有事件类型，包括时间内容
     */
    private void clearAskLeavlData() {
        // Clears the type, the times and the duration together. The user must then pick a new type
        // and new times, since the resubmit checks reject an empty type or empty times.
        aslLeavlTypeId = "";
        aslLeavlTypeName = "";
        tv_ask_leavl_type.setText("");
        tv_start_time.setText("");
        tv_end_time.setText("");

        leaveDuration = "";
        tv_all_time.setText("");
    }

    /**
     * 请求获取默认请假类型
     */
    private void showDefaultAskLeavlType() {
        // Runs once on entering edit mode. It looks up the current type id in the server's type
        // list to get its working hours and recompute the duration, and an empty list or a missing
        // id clears the type and the times. Failures and non-zero codes leave everything as it is.
        PHttp.get(this).server("").api(new AskLeavlTypeApi())
                .request(new OnHttpListener<AskLeavlTypeBean>() {
                    @Override
                    public void onSucceed(AskLeavlTypeBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data == null || result.data.size() == 0) {
                                clearAskLeavlData();
                                return;
                            }

                            boolean hasFind = false;
                            //看自己的事件类型是否存在
                            for (int i = 0; i < result.data.size(); i++) {
                                // Each server entry's id is compared with the type id copied from
                                // the displayed data. The first match stops the search.
                                if (result.data.get(i).id.equals(aslLeavlTypeId)) {
                                    hasFind = true;

                                    askLeavlTimeBean = new AskLeavlTimeBean(result.data.get(i).amBegin, result.data.get(i).amEnd, result.data.get(i).pmBegin, result.data.get(i).pmEnd);
                                    //判断时间
                                    judgeShowAskLeavlTime();
                                    break;
                                }
                            }
                            if (!hasFind) {
                                clearAskLeavlData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
