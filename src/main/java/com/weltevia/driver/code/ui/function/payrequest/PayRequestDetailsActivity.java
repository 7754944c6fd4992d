/*
 * Shows one payment request and, when the server marks it editable, lets the user change it and
 * save or submit it again. onCreate reads two launch extras and picks one of two loaders: a draft
 * fetched by detailsId, or an approval record fetched by processInstanceId. Each loader stores its
 * response and calls showDetailsData. That method fills the views, copies the server values into
 * jsonBean when editing is allowed, and only then wires the edit listeners in initCanEditClick.
 * From that point pickers, text watchers and image uploads all write into the same jsonBean and
 * hashMap, which judgeCanSubmit checks and submitData sends.
 */
package com.weltevia.driver.code.ui.function.payrequest;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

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
import com.ph.http.request.PutRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FilesBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.PoolDownLoadUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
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
import com.weltevia.driver.httputils.PayRequestDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.PayRequestFixApi;
import com.weltevia.driver.httputils.request.PayRequestUpApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends SystemCameraActivity, whose getCamera and getAlbum calls return the local image paths
 * that UploadPic compresses and uploads.
 */
public class PayRequestDetailsActivity extends SystemCameraActivity {


    /**
     * Attached image URLs, each stored as both key and value. Key insertion order sets the tile
     * order in the grid and the order copied into picsArr, and a URL added twice takes one slot
     * only.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * Launch extras. A non-empty detailsId with an empty processInstanceId selects the
     * editable-draft path; any other pair selects the approval path. On the draft path detailsId
     * is also the id sent when saving.
     */
    public String detailsId = "";
    public String processInstanceId = "";
    public String taskId = "";
    public String recoderId = "";

    //申请单可编辑详情数据
    private PayRequestDetailsApi.PayRequestDetailsBean.DataDTO detailsBean;

    //审批详情数据(审批内容)
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive status bar mode is applied before super.onCreate and before the layout is
        // inflated.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_request_details);
        // The back arrow only closes the screen; it does not dismiss popups first the way
        // onKeyDown does.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("申请详情");
        tv_requester_name = findViewById(R.id.tv_requester_name);
        ll_paye_ori = findViewById(R.id.ll_paye_ori);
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
        ll_file_layout = findViewById(R.id.ll_file_layout);
        ll_service_end_time = findViewById(R.id.ll_service_end_time);
        tv_service_end_time = findViewById(R.id.tv_service_end_time);
        et_money = findViewById(R.id.et_money);
        img_delect_money = findViewById(R.id.img_delect_money);
        ll_has_tickets = findViewById(R.id.ll_has_tickets);
        tv_has_tickets = findViewById(R.id.tv_has_tickets);
        et_money_pay_num = findViewById(R.id.et_money_pay_num);
        img_delect_money_pay_num = findViewById(R.id.img_delect_money_pay_num);
        ll_limit_time = findViewById(R.id.ll_limit_time);
        tv_limit_time = findViewById(R.id.tv_limit_time);
        et_name = findViewById(R.id.et_name);
        img_delect_name = findViewById(R.id.img_delect_name);
        et_open_bank_name = findViewById(R.id.et_open_bank_name);
        img_delect_open_bank_name = findViewById(R.id.img_delect_open_bank_name);
        et_bank = findViewById(R.id.et_bank);
        group_file = findViewById(R.id.group_file);
        tv_no_file = findViewById(R.id.tv_no_file);
        img_delect_bank = findViewById(R.id.img_delect_bank);
        ll_sync_pay = findViewById(R.id.ll_sync_pay);
        tv_sync_pay = findViewById(R.id.tv_sync_pay);
        ll_is_car = findViewById(R.id.ll_is_car);
        tv_is_car = findViewById(R.id.tv_is_car);
        et_money_type = findViewById(R.id.et_money_type);
        et_des = findViewById(R.id.et_des);
        AppUtils.dealEdittextInnerScrollview(et_des);
        tv_des_num = findViewById(R.id.tv_des_num);
        group_img = findViewById(R.id.group_img);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        tv_save = findViewById(R.id.tv_save);
        tv_submit = findViewById(R.id.tv_submit);
        ll_submit_layout = findViewById(R.id.ll_submit_layout);
        img_paye_ori = findViewById(R.id.img_paye_ori);
        img_request_type = findViewById(R.id.img_request_type);
        img_money_type = findViewById(R.id.img_money_type);
        img_pay_company = findViewById(R.id.img_pay_company);
        img_supply_name = findViewById(R.id.img_supply_name);
        img_service_time = findViewById(R.id.img_service_time);
        img_service_end_time = findViewById(R.id.img_service_end_time);
        img_has_tickets = findViewById(R.id.img_has_tickets);
        img_limit_time = findViewById(R.id.img_limit_time);
        img_sync_pay = findViewById(R.id.img_sync_pay);
        img_is_car = findViewById(R.id.img_is_car);
        tv_no_pic = findViewById(R.id.tv_no_pic);
        tv_time = findViewById(R.id.tv_time_request);
        ll_request_time = findViewById(R.id.ll_request_time);
        img_delect_et_money_type = findViewById(R.id.img_delect_et_money_type);

        // jsonBean must exist before either loader starts, because showDetailsData and every
        // picker and watcher write straight into it.
        jsonBean = new PayMoneyRequestBean();

        detailsId = getIntent().getStringExtra("detailsId");
        processInstanceId = getIntent().getStringExtra("processInstanceId");

        // Example: startAct(ctx, "", "12") loads the draft with id 12, while startAct(ctx, "p1",
        // "12") takes the approval path even though a detailsId is present. showDetailsData and
        // submitData repeat this same test, so the three stay in step.
        if (!AppUtils.isEmpty(detailsId) && AppUtils.isEmpty(processInstanceId)) {//普通可编辑申请单进来
            getDetailsData();
        } else {
            getSpDetailsData();
        }
    }

    //按了返回键，获取当前是否还有popwindow显示
    public boolean onKeyDown() {
        // Checks the four popups in a fixed order and dismisses only the first one found showing.
        // Its references are nulled, so the next call moves on to the next check. Returns true
        // when a popup was closed and false when none was open.
        if (choiceSupplyDataPop != null && popChoiceSupplyData != null && popChoiceSupplyData.isShowing()) {
            choiceSupplyDataPop.dismissPop();
            popChoiceSupplyData = null;
            choiceSupplyDataPop = null;
            return true;
        }
        if (selectCarTeamPop != null && popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
            selectCarTeamPop.dismissPop();
            popSelectCarTeam = null;
            selectCarTeamPop = null;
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

        // Reached only when none of the four popup pairs is both present and showing.
        return false;
    }

    /**
     * Called only on the draft path, and only when the draft is editable, to preview the approval
     * and copy-to people for a new submission. It passes an empty instance id and the
     * business-type value "7" in place of a process instance id.
     */
    private void getInitSpData() {
        String biz_type_extend = "7";
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", biz_type_extend))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean getNotifySpDetailsBean) {
                        if (getNotifySpDetailsBean != null && getNotifySpDetailsBean.code.equals("0")) {
                            if (getNotifySpDetailsBean.data != null) {
                                // A missing cc block is replaced with an empty one, so the ccList
                                // checks below can read it without a null test.
                                if (getNotifySpDetailsBean.data.cc == null)
                                    getNotifySpDetailsBean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                                // The approval area is shown when either list has entries and
                                // hidden only when both are empty. A null data block or a non-zero
                                // code also hides it, the latter with the server message or the
                                // network fallback text.
                                if (!AppUtils.isSpListEmpty(getNotifySpDetailsBean.data.approvalList)
                                        || !AppUtils.isCsListEmpty(getNotifySpDetailsBean.data.cc.ccList)) {
                                    showInitSpLayout(getNotifySpDetailsBean.data.approvalList, getNotifySpDetailsBean.data.cc.ccList);
                                } else if (AppUtils.isSpListEmpty(getNotifySpDetailsBean.data.approvalList)
                                        && AppUtils.isCsListEmpty(getNotifySpDetailsBean.data.cc.ccList)) {
                                    ll_sp_layout.setVisibility(View.GONE);
                                }
                            } else ll_sp_layout.setVisibility(View.GONE);
                        } else {
                            ll_sp_layout.setVisibility(View.GONE);
                            ToastUtil.show(PayRequestDetailsActivity.this, getNotifySpDetailsBean != null && !AppUtils.isEmpty(getNotifySpDetailsBean.message) ? getNotifySpDetailsBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure only shows a toast and leaves the approval area at
                        // the visibility set in the layout.
                        ToastUtil.show(PayRequestDetailsActivity.this, "服务器异常");
                    }
                });
    }

    public void getSpDetailsData() {
        // Approval path. The process instance id fetches the approval record, whose nested data
        // block holds the form fields that showDetailsData reads through spDetailsBean.data. If
        // data is null, nothing is drawn and no toast appears.
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(processInstanceId, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean getNotifySpDetailsBean) {
                        if (getNotifySpDetailsBean != null && getNotifySpDetailsBean.code.equals("0")) {
                            if (getNotifySpDetailsBean.data != null) {
                                spDetailsBean = getNotifySpDetailsBean.data;
                                // recoderId comes from the nested form record and is later passed
                                // to firstFixSubmitJson as the record's id.
                                recoderId = getNotifySpDetailsBean.data.data.id;
                                // The recorded approval flow is drawn from the full response
                                // before the form fields are filled.
                                SpDetailsViewUtils.showSpLayout(getNotifySpDetailsBean.data, ll_sp_layout, sp_layout);
                                showDetailsData();
                            }
                        } else {
                            // A non-zero code shows the server message when there is one,
                            // otherwise a generic network text, and the form stays empty.
                            ToastUtil.show(PayRequestDetailsActivity.this, getNotifySpDetailsBean != null && !AppUtils.isEmpty(getNotifySpDetailsBean.message) ? getNotifySpDetailsBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(PayRequestDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 获取付款申请可编辑详情数据
     */
    private void getDetailsData() {
        // Draft path. On success detailsBean holds the editable record and showDetailsData fills
        // the form; on a non-zero code the server message, or a fallback text, is shown instead.
        PHttp.get(this).server("").api(new PayRequestDetailsApi(detailsId))
                .request(new OnHttpListener<PayRequestDetailsApi.PayRequestDetailsBean>() {
                    @Override
                    public void onSucceed(PayRequestDetailsApi.PayRequestDetailsBean payRequestListBean) {
                        if (payRequestListBean != null && payRequestListBean.code.equals("0")) {
                            // detailsBean can still be null here if the response had no data, and
                            // showDetailsData then leaves the form unfilled.
                            detailsBean = payRequestListBean.data;
                            showDetailsData();
                        } else {
                            ToastUtil.show(PayRequestDetailsActivity.this, payRequestListBean != null && !AppUtils.isEmpty(payRequestListBean.message) ? payRequestListBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(PayRequestDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Supplier list, filled once by getSupplyData. The supplier picker (type 4) reads it and
     * reports that no data is available while it is still null or empty.
     */
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;

    //获取后台配置的付款申请供应商数据
    public void getSupplyData() {
        // Failures are silent, so the supplier list simply stays null.
        PHttp.get(this).server("").api(new PurchaseSupplyApi())
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean getSupplierBean) {
                        if (getSupplierBean != null && getSupplierBean.code.equals("0")) {
                            if (getSupplierBean.data != null) {
                                // A response without data keeps any earlier list.
                                supplyerData = getSupplierBean.data;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    //后台配置的付款申请单类型数据
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;

    //获取后台配置的付款申请单类型数据
    public void getRequestTypeData() {
        // Asks for two config lists in one call with the id string "49,51". getTypeSelectData
        // later reads _$51 for request types (type 1) and _$49 for payment companies (type 3).
        // Until the answer arrives, or after a failure, both pickers report that no data is
        // available.
        PHttp.get(this).server("").api(new PurchaseTypeDataApi("49,51"))
                .request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
                    @Override
                    public void onSucceed(PurchaseSelectTypeDataBean getConfigDataBean) {
                        if (getConfigDataBean != null && getConfigDataBean.code.equals("0")) {
                            if (getConfigDataBean.data != null)
                                purchaseSelectTypeData = getConfigDataBean.data;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

    //上传图片
    private void UploadPic(String imagePath) {
        // Rotation is corrected from the photo's recorded orientation and saved to a new file
        // whose path replaces imagePath. Any exception in this step is swallowed, so the original
        // path is uploaded instead.
        try {
            //旋转图片并保存
            Bitmap newImg = PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(imagePath), BitmapFactory.decodeFile(imagePath));
            imagePath = PhotoUtils.saveBitmapToFile(this, newImg, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }

        // The rotated or original file is compressed by ImageUtil, and the returned File is posted
        // as the image part of the upload.
        File file = ImageUtil.compressImage(imagePath, 1900L, this);
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onProgress(int i) {
                        // The wait dialog is raised on each progress callback and closed in onEnd,
                        // which runs after both success and failure.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> imageUploadBeanHttpData) {
                        // Success needs ret 0 and a data block. The returned URL is then added to
                        // hashMap and the grid is rebuilt in edit mode, which also refreshes
                        // picsArr for the next save.
                        if (imageUploadBeanHttpData != null && imageUploadBeanHttpData.getRet() == 0 && imageUploadBeanHttpData.getData() != null) {
                            ToastUtil.show(PayRequestDetailsActivity.this, "上传成功");
                            WaitDialog.dismiss();
                            // Using the URL as the key means uploading an image that gets back a
                            // URL already present does not add a second tile.
                            hashMap.put(imageUploadBeanHttpData.getData().url, imageUploadBeanHttpData.getData().url);
                            initImgGroup(true);
                        } else
                            ToastUtil.show(PayRequestDetailsActivity.this, imageUploadBeanHttpData != null ? imageUploadBeanHttpData.getMsg() : "上传失败");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(PayRequestDetailsActivity.this, "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * 提交数据
     *
     * @param isSubmit true为上报，false为保存
     */
    private void submitData(boolean isSubmit) {
        // The dialog is closed in every callback of both branches, before any toast or finish.
        WaitDialog.show("提交中");

        // Drafts are sent under detailsId, records opened from an approval process under recoderId.
        if (!AppUtils.isEmpty(detailsId) && AppUtils.isEmpty(processInstanceId)) {//可编辑申请单fix
            //可编辑申请单--更新单据数据接口
            PHttp.post(this)
                    .server("")
                    .api(new PayRequestUpApi())
                    .json(PayRequestFixApi.FixJsonBean.firstFixSubmitJson(isSubmit, jsonBean, picsArr, new LinkedHashMap<>(), detailsId))
                    .request(new OnHttpListener<PayRequestFixApi.PayRequestFixBean>() {
                        @Override
                        public void onSucceed(PayRequestFixApi.PayRequestFixBean payRequestUpBeanHttpData) {
                            WaitDialog.dismiss();
                            // Only code "0" counts as success; any other code keeps the screen
                            // open so the user can retry.
                            if (payRequestUpBeanHttpData != null && payRequestUpBeanHttpData.code.equals("0")) {
                                // A sticky SpEventBean(true) is posted so that a screen which
                                // registers with EventBus later still receives it. The screen then
                                // closes.
                                EventBus.getDefault().postSticky(new SpEventBean(true));
                                ToastUtil.show(PayRequestDetailsActivity.this, isSubmit ? "上报成功" : "保存成功");
                                finish();
                            } else
                                ToastUtil.show(PayRequestDetailsActivity.this, payRequestUpBeanHttpData != null && !AppUtils.isEmpty(payRequestUpBeanHttpData.message) ? payRequestUpBeanHttpData.message : "网络错误");
                        }

                        @Override
                        public void onFail(Exception e) {
                            WaitDialog.dismiss();
                            ToastUtil.show(PayRequestDetailsActivity.this, "服务器异常");
                        }
                    });
        } else {
            //新增付款申请单接口
            PHttp.post(this)
                    .server("")
                    .api(new PayRequestUpApi())
                    .json(PayRequestFixApi.FixJsonBean.firstFixSubmitJson(isSubmit, jsonBean, picsArr, new LinkedHashMap<>(), recoderId))
                    .request(new OnHttpListener<PayRequestUpApi.PayRequestUpBean>() {
                        @Override
                        public void onSucceed(PayRequestUpApi.PayRequestUpBean payRequestUpBeanHttpData) {
                            WaitDialog.dismiss();
                            // Same success handling as the draft branch: sticky event, toast
                            // chosen by isSubmit, then finish.
                            if (payRequestUpBeanHttpData != null && payRequestUpBeanHttpData.code.equals("0")) {
                                EventBus.getDefault().postSticky(new SpEventBean(true));
                                ToastUtil.show(PayRequestDetailsActivity.this, isSubmit ? "上报成功" : "保存成功");
                                finish();
                            } else
                                ToastUtil.show(PayRequestDetailsActivity.this, payRequestUpBeanHttpData != null && !AppUtils.isEmpty(payRequestUpBeanHttpData.message) ? payRequestUpBeanHttpData.message : "网络错误");
                        }

                        @Override
                        public void onFail(Exception e) {
                            WaitDialog.dismiss();
                            ToastUtil.show(PayRequestDetailsActivity.this, "服务器异常");
                        }
                    });
        }
    }

    //付款申请编辑
    public static void startAct(Context context, String processInstanceId, String detailsId) {
        // Both extras are always written, even when null, and onCreate reads them back with
        // getStringExtra to choose the loader.
        Intent intent = new Intent();
        intent.setClass(context, PayRequestDetailsActivity.class);
        intent.putExtra("detailsId", detailsId);
        intent.putExtra("processInstanceId", processInstanceId);
        context.startActivity(intent);
    }

    /**
     * The single request model this screen edits. It is filled from the server in showDetailsData,
     * updated by every picker, watcher and supplier choice, checked by judgeCanSubmit and sent by
     * submitData.
     */
    private PayMoneyRequestBean jsonBean;
    /**
     * Popup helpers paired with the PopupWindow fields further down. Each pair is created when its
     * row is tapped and cleared again by onKeyDown.
     */
    private ChoiceSupplyDataPop choiceSupplyDataPop;
    public ChoiceTypeDataPop choiceTypeDataPop;
    private SelectPayAllTeamPop selectCarTeamPop;
    private SelectMoneyTypePop selectMoneyTypePop;

    /**
     * Picture URLs in hashMap order, rebuilt by initImgGroup only when editing is allowed;
     * submitData sends this array with the request. On a read-only record it stays null.
     */
    public String[] picsArr;

    /**
     * Hides the soft keyboard for every text field, whichever one has focus, before a picker or
     * popup opens.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(et_money);
        AppUtils.hideKeyboard(et_money_pay_num);
        AppUtils.hideKeyboard(et_name);
        AppUtils.hideKeyboard(et_bank);
        AppUtils.hideKeyboard(et_open_bank_name);
        AppUtils.hideKeyboard(et_des);
    }

    private boolean judgeCanSubmit() {
        // Checks run in form order and stop at the first failure, so only one toast appears per
        // attempt.
        if (AppUtils.isEmpty(jsonBean.moneyTypeId)) {
            ToastUtil.show(this, "请选择费用类型");
            return false;
        }
        // The payment company is required even though its picker can be empty until the config
        // lists arrive.
        if (AppUtils.isEmpty(jsonBean.payCompanyId)) {
            ToastUtil.show(this, "请选择付款公司");
            return false;
        }
        String payMoney = jsonBean.payMoney;
        if (AppUtils.isEmpty(payMoney)) {
            ToastUtil.show(this, "请输入支付金额");
            return false;
        } else if (payMoney.equals("0") || payMoney.equals("0.0") || payMoney.equals("0.00") || payMoney.endsWith(".")) {
            ToastUtil.show(this, "请输入正确的支付金额");
            return false;
        }
        // Payee name, opening bank and account are checked after the amount and in that order.
        if (AppUtils.isEmpty(jsonBean.receiverMoneyName)) {
            ToastUtil.show(this, "请输入收款人全称");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.bankOpenName)) {
            ToastUtil.show(this, "请输入开户银行名称");
            return false;
        }
        if (AppUtils.isEmpty(jsonBean.bankName)) {
            ToastUtil.show(this, "请输入银行账号");
            return false;
        }
        // Payment subject, request type, supplier, service dates, instalment count, expiry,
        // invoice, lock, vehicle, currency and description are not checked here.
        return true;
    }

    //申请单可编辑详情页控件
    private ImageView img_paye_ori, img_request_type, img_money_type, img_pay_company, img_supply_name, img_service_time, img_service_end_time, img_has_tickets, img_limit_time, img_sync_pay, img_is_car;
    private TextView tv_paye_ori, tv_request_type, tv_money_type, tv_pay_company, tv_service_time, tv_service_end_time, tv_has_tickets, tv_limit_time, tv_no_file, tv_sync_pay, tv_is_car, tv_des_num, tv_no_pic, tv_submit, tv_save, tv_supply_name, tv_time, tv_requester_name;
    private LinearLayout ll_paye_ori, ll_request_type, ll_money_type, ll_pay_company, ll_sync_pay, ll_is_car, ll_supply_name, ll_service_time, ll_service_end_time, ll_has_tickets, ll_limit_time, ll_submit_layout;
    private EditText et_money, et_money_pay_num, et_name, et_open_bank_name, et_bank, et_des, et_money_type;
    private PicGroupLayoutGroup group_img, group_file;
    private ImageView img_delect_money, img_delect_name, img_delect_open_bank_name, img_delect_bank, img_delect_money_pay_num, img_delect_et_money_type;

    private LinearLayout ll_request_time, ll_sp_layout;
    private SpLcLayout sp_layout;

    /**
     * Runs only for editable records and only after the fields were filled, so the watchers below
     * do not fire for the loaded values and jsonBean keeps what showDetailsData copied. It is the
     * only place where row clicks, watchers and the save and submit buttons are wired, so a
     * read-only record gets none of them.
     */
    private void initCanEditClick() {
        // Both lists load asynchronously. A picker opened before its list arrives reports that no
        // data is available.
        getSupplyData();
        //获取申请单三级类型列表
        getRequestTypeData();

        //支付主体
        ll_paye_ori.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // The payment-subject picker receives the current payOriganizationId and writes
                // the chosen name and id back through its callback.
                selectCarTeamPop = new SelectPayAllTeamPop(PayRequestDetailsActivity.this);
                popSelectCarTeam = selectCarTeamPop.showPop(jsonBean.payOriganizationId, (name, payOriganizationId) -> {
                    tv_paye_ori.setText(name);
                    jsonBean.payOriganizationId = payOriganizationId;
                });
            }
        });

        //申请单类型
        ll_request_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(1, "申请单类型", tv_request_type);
            }
        });

        //费用类型
        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectMoneyTypePop = new SelectMoneyTypePop(PayRequestDetailsActivity.this);
                // The expense-type picker has its own popup class and receives the type-2 id from
                // getLeftSelectTypeId. Its result is the first field judgeCanSubmit requires.
                popSelectMoneyType = selectMoneyTypePop.showPop(getLeftSelectTypeId(2), (name, moneyTypeId) -> {
                    tv_money_type.setText(name);
                    jsonBean.moneyTypeId = moneyTypeId;
                });
            }
        });

        //付款公司
        ll_pay_company.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(3, "付款公司", tv_pay_company);
            }
        });

        //供应商名称
        ll_supply_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(4, "供应商名称", tv_supply_name);
            }
        });

        //服务期限-开始
        ll_service_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // Service start, service end and expiry share one picker. The AppUtils type
                // constant tells the callback which jsonBean field to set and which range check to
                // apply.
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_STRAT_DATE, tv_service_time);
            }
        });

        //服务期限-结束
        ll_service_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_SERVICE_END_DATE, tv_service_end_time);
            }
        });


        //金额
        img_delect_money.setVisibility(AppUtils.isEmpty(et_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        et_money.addTextChangedListener(new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text before the edit is kept so the helper can restore it when the new input
                // breaks a limit.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The helper receives the new text, the field, the previous text, both messages
                // and the cap 999999999. The field is then read back, so jsonBean.payMoney gets
                // whatever the helper left there, trimmed.
                AppUtils.dealZtLongMoneyHasError(PayRequestDetailsActivity.this, s.toString(), et_money, lastText, "支付金额最多输入999999999.99", "支付金额最多输入2位小数", 999999999);
                String moneyStr = et_money.getText().toString().trim();
                img_delect_money.setVisibility(AppUtils.isEmpty(moneyStr) ? View.GONE : View.VISIBLE);
                jsonBean.payMoney = moneyStr;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clearing the text fires the watcher, which hides the icon and empties jsonBean.payMoney.
        img_delect_money.setOnClickListener(v -> {
            et_money.setText("");
        });

        //发票
        ll_has_tickets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(5, "是否有发票", tv_has_tickets);
            }
        });

        //分期付款次数
        img_delect_money_pay_num.setVisibility(AppUtils.isEmpty(et_money_pay_num.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        et_money_pay_num.addTextChangedListener(new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = et_money_pay_num.getText().toString().trim();
                // A lone "0" is rejected at once: the field is emptied, the icon hidden and the
                // helper skipped. Emptying the field runs this watcher again with empty text, and
                // that inner pass sets jsonBean.payNum to empty.
                if (str.equals("0")) {
                    ToastUtil.show(PayRequestDetailsActivity.this, "请输入正确的分期付款次数");
                    lastText = "";
                    et_money_pay_num.setText(lastText);
                    img_delect_money_pay_num.setVisibility(View.GONE);
                    return;
                }
                // The same helper applies a cap of 99 and whole numbers to the instalment count,
                // and jsonBean.payNum takes the value read back afterwards.
                AppUtils.dealZtLongMoneyHasError(PayRequestDetailsActivity.this, s.toString(), et_money_pay_num, lastText, "分期付款次数最多输入99", "分期付款次数须为整数", 99);
                String str2 = et_money_pay_num.getText().toString().trim();
                img_delect_money_pay_num.setVisibility(AppUtils.isEmpty(str2) ? View.GONE : View.VISIBLE);
                jsonBean.payNum = str2;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_delect_money_pay_num.setOnClickListener(v -> {
            et_money_pay_num.setText("");
        });

        //有效期限
        ll_limit_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE, tv_limit_time);
            }
        });

        //币别
        img_delect_et_money_type.setVisibility(AppUtils.isEmpty(et_money_type.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        // The currency box is capped at 20 characters. Its watcher toasts when the length reaches
        // exactly 20 and copies the untrimmed text into jsonBean.moneyInputType.
        AppUtils.limitCharaterEdViewContent(this, et_money_type, 20);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String userIdStr = et_money_type.getText().toString();
                img_delect_et_money_type.setVisibility(userIdStr.length() > 0 ? View.VISIBLE : View.GONE);
                if (userIdStr.length() == 20)
                    ToastUtil.show(PayRequestDetailsActivity.this, "币别最多输入20个字");
                jsonBean.moneyInputType = userIdStr;
            }
        });
        img_delect_et_money_type.setOnClickListener(v -> {
            et_money_type.setText("");
        });

        //收款人名称
        img_delect_name.setVisibility(AppUtils.isEmpty(et_name.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        // Payee name, opening bank and account number follow the same pattern with a 50-character
        // cap. Their values are the three fields judgeCanSubmit requires after the amount.
        AppUtils.limitCharaterEdViewContent(this, et_name, 50);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String userIdStr = et_name.getText().toString();
                img_delect_name.setVisibility(userIdStr.length() > 0 ? View.VISIBLE : View.GONE);
                if (userIdStr.length() == 50)
                    ToastUtil.show(PayRequestDetailsActivity.this, "收款人全称最多输入50个字");
                // The untrimmed text is stored, so a name of only spaces is not empty to
                // judgeCanSubmit.
                jsonBean.receiverMoneyName = userIdStr;
            }
        });
        img_delect_name.setOnClickListener(v -> {
            et_name.setText("");
        });

        //开户行名称
        img_delect_open_bank_name.setVisibility(AppUtils.isEmpty(et_open_bank_name.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        AppUtils.limitCharaterEdViewContent(this, et_open_bank_name, 50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String userIdStr = et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(userIdStr.length() > 0 ? View.VISIBLE : View.GONE);
                if (userIdStr.length() == 50)
                    ToastUtil.show(PayRequestDetailsActivity.this, "开户银行名称最多输入50个字");
                jsonBean.bankOpenName = userIdStr;
            }
        });
        img_delect_open_bank_name.setOnClickListener(v -> {
            et_open_bank_name.setText("");
        });

        //银行账户
        img_delect_bank.setVisibility(AppUtils.isEmpty(et_bank.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        AppUtils.limitCharaterEdViewContent(this, et_bank, 50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String userIdStr = et_bank.getText().toString();
                img_delect_bank.setVisibility(userIdStr.length() > 0 ? View.VISIBLE : View.GONE);
                if (userIdStr.length() == 50)
                    ToastUtil.show(PayRequestDetailsActivity.this, "银行账号最多输入50个字");
                // The account number lands in jsonBean.bankName and the bank name in bankOpenName;
                // submitData sends these fields as they stand.
                jsonBean.bankName = userIdStr;
            }
        });
        img_delect_bank.setOnClickListener(v -> {
            et_bank.setText("");
        });

        //锁定付款
        ll_sync_pay.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(6, "锁定付款", tv_sync_pay);
            }
        });

        //是否车辆
        ll_is_car.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(7, "是否车辆", tv_is_car);
            }
        });

        // The counter starts from the trimmed length of the loaded text and is then updated on
        // each change; for example 37 characters shows "37/200".
        tv_des_num.setText(et_des.getText().toString().trim().length() + "/200");
        AppUtils.limitCharaterEdViewContent(this, et_des, 200);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String userIdStr = et_des.getText().toString();
                tv_des_num.setText(userIdStr.length() + "/200");
                if (userIdStr.length() == 200)
                    ToastUtil.show(PayRequestDetailsActivity.this, "付款描述最多输入200个字");
                jsonBean.des = userIdStr;
            }
        });

        //保存-上报按钮
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (judgeCanSubmit())
                    submitData(false);
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if (judgeCanSubmit())
                    submitData(true);
            }
        });
    }

    private void showDetailsData() {
        boolean isCanEdit = false;
        // Repeats onCreate's path test, so it reads spDetailsBean on the approval path and
        // detailsBean on the draft path. Whichever bean is null on its path leaves the form
        // untouched.
        if (AppUtils.isEmpty(detailsId) || !AppUtils.isEmpty(processInstanceId)) {
            if (spDetailsBean != null) {
                // Editing is allowed only when canEdit is exactly 1, and every
                // showNullContentCanEdit call below receives this flag along with its value.
                isCanEdit = spDetailsBean.data.canEdit == 1;//canEdit: 是否可编辑 1-是
                et_des.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.paymentReason, isCanEdit));

                if (isCanEdit) {
                    // Server values are copied into jsonBean so that a save sends the stored value
                    // of each field the user never touches. The watchers are not attached yet, so
                    // they could not do this copy.
                    jsonBean.moneyInputType = spDetailsBean.data.currency;
                    jsonBean.payOriganizationId = spDetailsBean.data.organizationId;
                    jsonBean.payRequestTypeId = spDetailsBean.data.configApplyTypeId;
                    jsonBean.moneyTypeId = spDetailsBean.data.purchaseCostTypeId;
                    jsonBean.payCompanyId = spDetailsBean.data.configPaymentCompanyId;
                    jsonBean.supplyId = spDetailsBean.data.supplierId;
                    jsonBean.serviceStartDate = spDetailsBean.data.serviceDate;
                    jsonBean.serviceEndDate = spDetailsBean.data.maturityDate;
                    // The amount is copied without passing the zero and trailing-dot checks, which
                    // run only when the user presses save or submit.
                    jsonBean.payMoney = spDetailsBean.data.paymentAmountYuan;
                    jsonBean.payNum = spDetailsBean.data.installmentPaymentCount;
                    jsonBean.limitDate = spDetailsBean.data.expirationDate;
                    jsonBean.receiverMoneyName = spDetailsBean.data.payeeName;
                    jsonBean.bankOpenName = spDetailsBean.data.payeeOpeningBank;
                    jsonBean.bankName = spDetailsBean.data.payeeBankAccount;
                    jsonBean.des = spDetailsBean.data.paymentReason;

                    try {
                        // Three nullable flags become the "1"/"0" ids used by the type 5, 6 and 7
                        // pickers, or "" when null. Each value is cast to Boolean; an exception
                        // from one cast is swallowed and leaves that flag and the ones after it
                        // unset.
                        jsonBean.hasTickets = spDetailsBean.data.beInvoice == null ? "" : (Boolean) spDetailsBean.data.beInvoice ? "1" : "0";
                        jsonBean.hasSyncPay = spDetailsBean.data.lockedPay == null ? "" : (Boolean) spDetailsBean.data.lockedPay ? "1" : "0";
                        jsonBean.isCar = spDetailsBean.data.beVehicle == null ? "" : (Boolean) spDetailsBean.data.beVehicle ? "1" : "0";
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        String reqTime = spDetailsBean.data.submitTime;
                        // Only the part before the first space is shown, so "A B" gives "A", and
                        // an empty submitTime shows as empty. The request-time row is made visible
                        // only for read-only records.
                        tv_time.setText(AppUtils.showNullContentCanEdit(AppUtils.isEmpty(reqTime) ? "" : reqTime.split(" ")[0], false));
                        ll_request_time.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    // Read-only records are locked before the values are written, and
                    // initCanEditClick is never called for them.
                    pageCanNotEdit();
                }

                // The applicant is shown as the name followed by the mobile number in parentheses.
                tv_requester_name.setText(spDetailsBean.data.applyUserName + "(" + spDetailsBean.data.applyUserMobile + ")");
                tv_paye_ori.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.organizationName, isCanEdit));
                tv_request_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.configApplyTypeName, isCanEdit));
                tv_money_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.purchaseCostTypeName, isCanEdit));
                tv_pay_company.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.configPaymentCompanyName, isCanEdit));
                tv_supply_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.supplierName, isCanEdit));
                tv_service_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.serviceDate, isCanEdit));
                tv_service_end_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.maturityDate, isCanEdit));
                et_money.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.paymentAmountYuan, isCanEdit));
                et_money_pay_num.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.installmentPaymentCount, isCanEdit));
                tv_limit_time.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.expirationDate, isCanEdit));
                et_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeName, isCanEdit));
                et_open_bank_name.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeOpeningBank, isCanEdit));
                et_bank.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.payeeBankAccount, isCanEdit));
                et_money_type.setText(AppUtils.showNullContentCanEdit(spDetailsBean.data.currency, isCanEdit));
                try {
                    // For a null flag an editable record shows empty text and a read-only one
                    // shows 无. Otherwise the labels are 是/否, or 锁定/解锁 for the lock flag, matching
                    // the item names in getTypeSelectData.
                    tv_has_tickets.setText(spDetailsBean.data.beInvoice == null ? (isCanEdit ? "" : "无") : (Boolean) spDetailsBean.data.beInvoice ? "是" : "否");
                    tv_sync_pay.setText(spDetailsBean.data.lockedPay == null ? (isCanEdit ? "" : "无") : (Boolean) spDetailsBean.data.lockedPay ? "锁定" : "解锁");
                    tv_is_car.setText(spDetailsBean.data.beVehicle == null ? (isCanEdit ? "" : "无") : (Boolean) spDetailsBean.data.beVehicle ? "是" : "否");
                } catch (Exception e) {
                }

                // Server pictures go into hashMap before the grid is built, so later uploads are
                // added after them and duplicate URLs collapse into one entry.
                if (spDetailsBean.data != null && spDetailsBean.data.pics != null && spDetailsBean.data.pics.size() > 0) {
                    for (int i = 0; i < spDetailsBean.data.pics.size(); i++) {
                        hashMap.put(spDetailsBean.data.pics.get(i), spDetailsBean.data.pics.get(i));
                    }
                }
                // The grid is always rebuilt here. When editable, this also fills picsArr from the
                // loaded pictures.
                initImgGroup(isCanEdit);

                // The file list is built only when the record carries files; otherwise the
                // layout's default file section stays as it is.
                if (spDetailsBean.data.files != null && spDetailsBean.data.files.size() > 0) {
                    initFileGroup(spDetailsBean.data.files);
                }

                // Editing listeners are attached last, after every field holds its loaded value.
                if (isCanEdit) {
                    initCanEditClick();
                }
            }
        } else if (detailsBean != null) {
            // Draft branch. It mirrors the approval branch field by field, reading detailsBean
            // instead of spDetailsBean.data, and editing is again allowed only when canEdit == 1.
            isCanEdit = detailsBean.canEdit == 1;//canEdit: 是否可编辑 1-是
            et_des.setText(AppUtils.showNullContentCanEdit(detailsBean.paymentReason, isCanEdit));

            if (isCanEdit) {
                // Only the draft path asks for the approval preview. The approval path already
                // drew its recorded flow in getSpDetailsData.
                getInitSpData();

                jsonBean.moneyInputType = detailsBean.currency;
                jsonBean.payOriganizationId = detailsBean.organizationId;
                jsonBean.payRequestTypeId = detailsBean.configApplyTypeId;
                jsonBean.moneyTypeId = detailsBean.purchaseCostTypeId;
                jsonBean.payCompanyId = detailsBean.configPaymentCompanyId;
                jsonBean.supplyId = detailsBean.supplierId;
                jsonBean.serviceStartDate = detailsBean.serviceDate;
                jsonBean.serviceEndDate = detailsBean.maturityDate;
                jsonBean.payMoney = detailsBean.paymentAmountYuan;
                jsonBean.payNum = detailsBean.installmentPaymentCount;
                jsonBean.limitDate = detailsBean.expirationDate;
                jsonBean.receiverMoneyName = detailsBean.payeeName;
                jsonBean.bankOpenName = detailsBean.payeeOpeningBank;
                jsonBean.bankName = detailsBean.payeeBankAccount;
                jsonBean.des = detailsBean.paymentReason;

                try {
                    // Same Boolean-to-id mapping, and the same swallowed cast failures, as in the
                    // approval branch.
                    jsonBean.hasTickets = detailsBean.beInvoice == null ? "" : (Boolean) detailsBean.beInvoice ? "1" : "0";
                    jsonBean.hasSyncPay = detailsBean.lockedPay == null ? "" : (Boolean) detailsBean.lockedPay ? "1" : "0";
                    jsonBean.isCar = detailsBean.beVehicle == null ? "" : (Boolean) detailsBean.beVehicle ? "1" : "0";
                } catch (Exception e) {
                }
            } else {
                try {
                    String reqTime = detailsBean.submitTime;
                    tv_time.setText(AppUtils.showNullContentCanEdit(AppUtils.isEmpty(reqTime) ? "" : reqTime.split(" ")[0], false));
                    ll_request_time.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                pageCanNotEdit();
            }

            tv_requester_name.setText(detailsBean.applyUserName + "(" + detailsBean.applyUserMobile + ")");
            tv_paye_ori.setText(AppUtils.showNullContentCanEdit(detailsBean.organizationName, isCanEdit));
            tv_request_type.setText(AppUtils.showNullContentCanEdit(detailsBean.configApplyTypeName, isCanEdit));
            tv_money_type.setText(AppUtils.showNullContentCanEdit(detailsBean.purchaseCostTypeName, isCanEdit));
            tv_pay_company.setText(AppUtils.showNullContentCanEdit(detailsBean.configPaymentCompanyName, isCanEdit));
            tv_supply_name.setText(AppUtils.showNullContentCanEdit(detailsBean.supplierName, isCanEdit));
            tv_service_time.setText(AppUtils.showNullContentCanEdit(detailsBean.serviceDate, isCanEdit));
            tv_service_end_time.setText(AppUtils.showNullContentCanEdit(detailsBean.maturityDate, isCanEdit));
            et_money.setText(AppUtils.showNullContentCanEdit(detailsBean.paymentAmountYuan, isCanEdit));
            et_money_pay_num.setText(AppUtils.showNullContentCanEdit(detailsBean.installmentPaymentCount, isCanEdit));
            tv_limit_time.setText(AppUtils.showNullContentCanEdit(detailsBean.expirationDate, isCanEdit));
            et_name.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeName, isCanEdit));
            et_open_bank_name.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeOpeningBank, isCanEdit));
            et_bank.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeBankAccount, isCanEdit));
            et_money_type.setText(AppUtils.showNullContentCanEdit(detailsBean.currency, isCanEdit));
            try {
                tv_has_tickets.setText(detailsBean.beInvoice == null ? (isCanEdit ? "" : "无") : (Boolean) detailsBean.beInvoice ? "是" : "否");
                tv_sync_pay.setText(detailsBean.lockedPay == null ? (isCanEdit ? "" : "无") : (Boolean) detailsBean.lockedPay ? "锁定" : "解锁");
                tv_is_car.setText(detailsBean.beVehicle == null ? (isCanEdit ? "" : "无") : (Boolean) detailsBean.beVehicle ? "是" : "否");
            } catch (Exception e) {
            }

            // Pictures are merged into hashMap in the order the server sent them.
            if (detailsBean != null && detailsBean.pics != null && detailsBean.pics.size() > 0) {
                for (int i = 0; i < detailsBean.pics.size(); i++) {
                    hashMap.put(detailsBean.pics.get(i), detailsBean.pics.get(i));
                }
            }
            initImgGroup(isCanEdit);

            if (detailsBean.files != null && detailsBean.files.size() > 0) {
                initFileGroup(detailsBean.files);
            }

            if (isCanEdit) {
                initCanEditClick();
            }
        }


    }

    //不可编辑时界面调整
    private void pageCanNotEdit() {
        // Disables all seven text fields, hides the eleven row arrows, lets the description grow
        // to its content, and hides the counter and the save/submit bar. The picker rows get no
        // listeners either, because initCanEditClick is not run.
        et_money.setEnabled(false);
        et_money_pay_num.setEnabled(false);
        et_name.setEnabled(false);
        et_bank.setEnabled(false);
        et_open_bank_name.setEnabled(false);
        et_des.setEnabled(false);
        et_money_type.setEnabled(false);
        img_paye_ori.setVisibility(View.GONE);
        img_request_type.setVisibility(View.GONE);
        img_money_type.setVisibility(View.GONE);
        img_pay_company.setVisibility(View.GONE);
        img_supply_name.setVisibility(View.GONE);
        img_service_time.setVisibility(View.GONE);
        img_service_end_time.setVisibility(View.GONE);
        img_has_tickets.setVisibility(View.GONE);
        img_limit_time.setVisibility(View.GONE);
        img_sync_pay.setVisibility(View.GONE);
        img_is_car.setVisibility(View.GONE);
        // New LayoutParams give the description box full width and a wrap-content height in place
        // of its layout size.
        et_des.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_des_num.setVisibility(View.GONE);
        ll_submit_layout.setVisibility(View.GONE);
    }

    private void showInitSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        // Rebuilds the approval preview from scratch, clearing any views drawn earlier.
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int j = 0; j < approvalList.size(); j++) {
                // Each approval group gets a title with its model and the number of its task
                // entries, followed by one row per entry. "-1" is passed as the state for every
                // title and row.
                sp_layout.addSpPeopleTitle(approvalList.get(j).model, approvalList.get(j).taskDetails.size(), "-1");
                for (int i = 0; i < approvalList.get(j).taskDetails.size(); i++) {
                    // The last two arguments tell SpLcLayout whether the row belongs to the final
                    // approval group and whether no copy list follows. For example, with three
                    // groups and an empty ccList, rows of group index 2 get true, true.
                    sp_layout.addSpPeople(i,
                            "-1",
                            approvalList.get(j).taskDetails.get(i).userName,
                            approvalList.get(j).taskDetails.get(i).mobile,
                            approvalList.get(j).taskDetails.get(i).endTime,
                            approvalList.get(j).taskDetails.get(i).reason,
                            j == approvalList.size() - 1,
                            AppUtils.isCsListEmpty(ccList));
                }
            }
        }

        if (!AppUtils.isCsListEmpty(ccList)) {
            // Copy recipients follow the approval groups under their own title, each row showing
            // name, mobile and creation time.
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(false, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }
    }

    private TimePickerView pvCustomTime;

    private PopupWindow popChoiceTypeData, popChoiceSupplyData, popSelectMoneyType;
    private PopupWindow popSelectCarTeam;

    //自定义时间弹出器
    private void initCustomTimePicker(int type, TextView tv_content) {
        // A new picker is built on every call and kept in pvCustomTime, so the layout buttons and
        // the select callback can reach it.
        pvCustomTime = new TimePickerBuilder(this, (date, view) -> {
            //选中时间
            String startTime = AppUtils.getTimeSelectDayYmd(date);
            // When the AppUtils range check rejects the date for this type, the callback returns
            // early: the text and jsonBean stay unchanged and dismiss is skipped.
            if (AppUtils.judgeIsOuterAfterTimeYMD(PayRequestDetailsActivity.this, startTime, type))
                return;
            tv_content.setText(startTime);
            // The type constant sends the y-m-d string to the matching jsonBean date field; any
            // other type only updates the text view.
            if (type == AppUtils.LIMIT_SERVICE_STRAT_DATE) {
                jsonBean.serviceStartDate = startTime;
            } else if (type == AppUtils.LIMIT_SERVICE_END_DATE) {
                jsonBean.serviceEndDate = startTime;
            } else if (type == AppUtils.LIMIT_LIMIT_DATE) {
                jsonBean.limitDate = startTime;
            }
            // The picker closes only after a date has been accepted and stored.
            pvCustomTime.dismiss();
        })
                .setBgColor(Color.WHITE)//窗口背景色
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, layoutView -> {
                    TextView tv_zone = layoutView.findViewById(R.id.tv_zone);
                    // The extra bottom spacer is shown only when a system navigation bar height is
                    // reported.
                    if (tv_zone != null)
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(PayRequestDetailsActivity.this) > 0 ? View.VISIBLE : View.GONE);
                    final TextView tv_finish = layoutView.findViewById(R.id.tv_finish);
                    final TextView tv_cancel = layoutView.findViewById(R.id.tv_cancel);
                    tv_finish.setOnClickListener(v -> {
                        // Finish hands the wheel's date to the select callback above, which runs
                        // the checks and closes the picker.
                        pvCustomTime.returnData();
                    });
                    tv_cancel.setOnClickListener(v -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)//滚轮文字大小
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)//行间距
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))//设置选中文本的颜色值
                .isCenterLabel(false) //是否只显示中间选中项的label文字
                .setDividerColor(0xFF00C483)//分割线颜色
                .build();//底部弹出器
        pvCustomTime.show();
    }

    /**
     * Type codes used throughout: 1 request type, 2 expense type, 3 payment company, 4 supplier, 5
     * invoice, 6 locked payment, 7 vehicle. Type 4 has its own popup and returns early; the others
     * go through getTypeSelectData and ChoiceTypeDataPop.
     */
    public void showTypeSelectPop(int type, String title, TextView tv) {
        List<TypeBean> data = null;
        if (type == 4) {//供应商数据
            if (supplyerData != null && supplyerData.size() != 0) {
                choiceSupplyDataPop = new ChoiceSupplyDataPop(PayRequestDetailsActivity.this);
                // Choosing a supplier also fills payee name, opening bank and account from the
                // supplier record. The setText calls fire the field watchers, and the direct
                // assignments after them leave jsonBean holding the supplier's own values.
                popChoiceSupplyData = choiceSupplyDataPop.showSupplyPop(jsonBean.supplyId, title, supplyerData, (supplyId, supplyBean) -> {
                    tv.setText(supplyBean.name);
                    jsonBean.supplyId = supplyId;

                    et_name.setText(AppUtils.isEmpty(supplyBean.payee) ? "" : supplyBean.payee);
                    jsonBean.receiverMoneyName = supplyBean.payee;
                    et_open_bank_name.setText(AppUtils.isEmpty(supplyBean.bankName) ? "" : supplyBean.bankName);
                    jsonBean.bankOpenName = supplyBean.bankName;
                    et_bank.setText(AppUtils.isEmpty(supplyBean.bankAccount) ? "" : supplyBean.bankAccount);
                    jsonBean.bankName = supplyBean.bankAccount;
                });
                // Both supplier outcomes return here, so the generic list code below never handles
                // type 4.
                return;
            } else {
                ToastUtil.show(PayRequestDetailsActivity.this, "暂无可选择数据");
                return;
            }
        }
        // Building the list can clear an outdated request type or payment company before the popup
        // opens.
        data = getTypeSelectData(type);

        // An empty list shows a toast and opens nothing, for example when the config lists have
        // not arrived yet.
        if (data == null || data.size() == 0) {
            ToastUtil.show(PayRequestDetailsActivity.this, "暂无可选择数据");
            return;
        }

        choiceTypeDataPop = new ChoiceTypeDataPop(PayRequestDetailsActivity.this);
        // The popup receives the current id from getLeftSelectTypeId and reports back the chosen
        // id and name.
        popChoiceTypeData = choiceTypeDataPop.showPop(title, getLeftSelectTypeId(type), data, (typeId, name) -> {
            tv.setText(name);
            // The chosen id goes to the jsonBean field for this type code. For example, type 6
            // with the 锁定 item sets hasSyncPay to "1".
            if (type == 1)
                jsonBean.payRequestTypeId = typeId;
            else if (type == 2)
                jsonBean.moneyTypeId = typeId;
            else if (type == 3)
                jsonBean.payCompanyId = typeId;
            else if (type == 5)
                jsonBean.hasTickets = typeId;
            else if (type == 6)
                jsonBean.hasSyncPay = typeId;
            else if (type == 7)
                jsonBean.isCar = typeId;
        });
    }

    //告知左面某个选项当前选中的id是什么
    public String getLeftSelectTypeId(int type) {
        // Returns the stored id for a type code, or "" for any code outside 1 to 7.
        if (type == 1)
            return jsonBean.payRequestTypeId;
        else if (type == 2)
            return jsonBean.moneyTypeId;
        else if (type == 3)
            return jsonBean.payCompanyId;
        else if (type == 4)
            return jsonBean.supplyId;
        else if (type == 5)
            return jsonBean.hasTickets;
        else if (type == 6)
            return jsonBean.hasSyncPay;
        else if (type == 7)
            return jsonBean.isCar;
        return "";
    }

    public List<TypeBean> getTypeSelectData(int type) {
        // Types 1 and 3 come from the server config lists, and types 5 to 7 are fixed two-item
        // lists with ids "0" and "1". Any other type, including 2 and 4, yields an empty list.
        List<TypeBean> data = new ArrayList<>();
        String selectId = getLeftSelectTypeId(type);

        if (type == 1) {
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$51 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$51.size(); i++) {
                    data.add(new TypeBean(purchaseSelectTypeData._$51.get(i).id, purchaseSelectTypeData._$51.get(i).name));
                }
            }
        } else if (type == 3) {
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$49 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                    data.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                }
            }
        } else if (type == 5) {
            data.add(new TypeBean("0", "否"));
            data.add(new TypeBean("1", "是"));
        } else if (type == 6) {
            data.add(new TypeBean("0", "解锁"));
            data.add(new TypeBean("1", "锁定"));
        } else if (type == 7) {
            data.add(new TypeBean("0", "否"));
            data.add(new TypeBean("1", "是"));
        }

        //当前选中项已不在列表中时清空申请单类型、付款公司的选择
        boolean needReset = true;
        // Compares each item id with the current selection. For example, a stored payCompanyId "8"
        // checked against ids "3" and "5" finds no match, so the company is cleared. Types 5 to 7
        // are never cleared, even when nothing matches.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).typeId.equals(selectId))
                needReset = false;
        }
        if (needReset) {
            if (type == 1) {
                jsonBean.payRequestTypeId = "";
                tv_request_type.setText("");
            } else if (type == 3) {
                jsonBean.payCompanyId = "";
                tv_pay_company.setText("");
            }
        }
        return data;
    }

    //图
    private void initImgGroup(boolean canEdit) {
        // picsArr is rebuilt only in edit mode, sized to hashMap and filled in key insertion
        // order; three stored URLs give a three-element array.
        if (canEdit) {
            picsArr = new String[hashMap.size()];
            if (hashMap.size() > 0) {
                int index = 0;
                for (String key : hashMap.keySet()) {
                    picsArr[index] = key;
                    index++;
                }
            }
        }
        // All tiles are removed first, so each call redraws the whole grid from hashMap.
        if (group_img.getChildCount() > 0)
            group_img.removeAllViews();
        // A read-only record with no pictures shows the empty placeholder instead of the grid.
        if (!canEdit && hashMap.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        // Tile width is half of AppUtils.getScreenWeight minus 61dp, and height is 73dp. With a
        // value of 1080px at 3x density that is (1080 − 183) / 2 = 448px wide by 219px tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (AppUtils.getScreenWeight(PayRequestDetailsActivity.this) - DensityUtils.dip2px(PayRequestDetailsActivity.this, 61.0F)) / 2,
                DensityUtils.dip2px(PayRequestDetailsActivity.this, 73.0F));
        int index = -1;//必须置为-1
        for (String key : hashMap.keySet()) {
            // index is raised before use, so the first tile gets 0. Each tile keeps its own copy
            // in finalIndex as the browser's start position.
            index++;
            View view = LayoutInflater.from(PayRequestDetailsActivity.this).inflate(R.layout.item_img, null, false);
            //这三个idicon控件必须有
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Glide loads each URL with the application context, so the load is not bound to this
            // screen's lifecycle.
            Glide.with(getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The picture list is rebuilt from hashMap at click time, so it includes
                    // uploads and deletions made since the grid was drawn.
                    List<PictureBean> pictureList = new ArrayList<>();
                    for (String obj : hashMap.keySet()) {
                        pictureList.add(new PictureBean(obj));
                    }
                    new PictureBrowsing(PayRequestDetailsActivity.this, getWindow().getDecorView(), pictureList, finalIndex).show();
                }
            });
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            // The delete icon shows only in edit mode, so a read-only grid cannot remove entries.
            img_delect.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removes the URL and redraws in edit mode, which also shrinks picsArr.
                    hashMap.remove(key);
                    initImgGroup(true);
                }
            });
            group_img.addView(view, params);
        }
        // While editing, the add tile comes after the pictures unless exactly 10 are stored; for
        // example, 9 pictures show 9 tiles plus the add tile.
        if (canEdit && hashMap.size() != 10) {
            View view = LayoutInflater.from(PayRequestDetailsActivity.this).inflate(R.layout.item_img, null, false);
            //这三个idicon控件必须有
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setVisibility(View.GONE);
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            // The add tile reuses the picture item layout, with the camera icon shown and the
            // preview and delete icons hidden.
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    // Camera and media permissions are requested together, and the source-choice
                    // dialog opens only when all of them were granted.
                    XXPermissions.with(PayRequestDetailsActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.READ_MEDIA_IMAGES)
                            .permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                //去拍照获取图片
                                                getCamera(uri -> {
                                                    // An empty path from the camera or the album is
                                                    // reported as an error and nothing is uploaded.
                                                    if (!TextUtils.isEmpty(uri)) {
                                                        UploadPic(uri);
                                                    } else {
                                                        ToastUtil.show(PayRequestDetailsActivity.this, "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                //去相册获取图片
                                                getAlbum(uri -> {
                                                    if (!TextUtils.isEmpty(uri)) {
                                                        UploadPic(uri);
                                                    } else {
                                                        ToastUtil.show(PayRequestDetailsActivity.this, "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getSupportFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(PayRequestDetailsActivity.this, "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // A permanent denial sends the user to the app's permission
                                    // settings; a plain denial only shows a toast.
                                    if (never) {
                                        ToastUtil.show(PayRequestDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                        XXPermissions.startPermissionActivity(PayRequestDetailsActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(PayRequestDetailsActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // The explanation tip is shown right after the request starts, and both
                    // permission callbacks dismiss it.
                    AppUtils.permissApplyToast(PayRequestDetailsActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                }
            });
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(view, params);
        }
    }

    private LinearLayout ll_file_layout;

    //文件列表
    private void initFileGroup(List<FilesBean> media) {
        // Shows the file section and drops earlier rows before rebuilding them.
        tv_no_file.setVisibility(View.GONE);
        group_file.setVisibility(View.VISIBLE);
        ll_file_layout.setVisibility(View.VISIBLE);
        if (group_file.getChildCount() > 0)
            group_file.removeAllViews();
        // Each file row is full width and 65dp tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(PayRequestDetailsActivity.this, 65.0F));

        List<StudyContentBean> list = new ArrayList<>();
        //按文件后缀区分文档类型，其他类型不显示
        for (int i = 0; i < media.size(); i++) {
            // Classification is a case-sensitive suffix test on the name: "plan.docx" becomes
            // WORD, while "plan.PDF" or "plan.txt" is left out of the list.
            if (media.get(i).name.endsWith("word") || media.get(i).name.endsWith("doc") || media.get(i).name.endsWith("docx")) {
                list.add(new StudyContentBean(StudyContentBean.WORD, media.get(i).name, media.get(i).url));
            } else if (media.get(i).name.endsWith("excel") || media.get(i).name.endsWith("xls") || media.get(i).name.endsWith("xlsx")) {
                list.add(new StudyContentBean(StudyContentBean.EXCEL, media.get(i).name, media.get(i).url));
            } else if (media.get(i).name.endsWith("ppt") || media.get(i).name.endsWith("pptx")) {
                list.add(new StudyContentBean(StudyContentBean.PPT, media.get(i).name, media.get(i).url));
            } else if (media.get(i).name.endsWith("pdf")) {
                list.add(new StudyContentBean(StudyContentBean.PDF, media.get(i).name, media.get(i).url));
            }
        }
        for (int j = 0; j < list.size(); j++) {
            // finalI captures this row's index for its click handler.
            int finalI = j;
            View view = LayoutInflater.from(PayRequestDetailsActivity.this).inflate(R.layout.item_study, null, false);
            //这三个idicon控件必须有
            ImageView img_type = view.findViewById(R.id.img_type);
            // A drawableId of 0 leaves the layout's default icon in place.
            if (list.get(j).drawableId != 0)
                img_type.setImageResource(list.get(j).drawableId);
            ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(j).fileName);
            RelativeLayout ll_view = view.findViewById(R.id.ll_view);

            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // A row without a URL only shows a toast. Otherwise storage and media
                    // permissions are requested before the download starts.
                    if (!AppUtils.isEmpty(list.get(finalI).fileUrl)) {
                        XXPermissions.with(PayRequestDetailsActivity.this)
                                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        AppUtils.dissMissPermissTipPop(true);
                                        if (all) {
                                            // Downloads the file and, when that succeeds, opens
                                            // the viewer on the remote URL.
                                            PoolDownLoadUtils.getInstance().downLoadApk(true, PayRequestDetailsActivity.this, list.get(finalI).fileName, list.get(finalI).fileUrl, new PoolDownLoadUtils.UpdateProgress() {
                                                @Override
                                                public void updatePro(int pro) {

                                                }

                                                @Override
                                                public void updateOk(String url) {
                                                    // The wait dialog is closed whether the download
                                                    // succeeds or fails; a failure shows nothing else.
                                                    WaitDialog.dismiss();
                                                    FileOnlineLoadActivity.startAct(PayRequestDetailsActivity.this, list.get(finalI).fileUrl, list.get(finalI).fileName);
                                                }

                                                @Override
                                                public void updateError(String err) {
                                                    WaitDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            ToastUtil.show(PayRequestDetailsActivity.this, "您拒绝了应用权限，文档预览功能暂时无法使用~");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        AppUtils.dissMissPermissTipPop(false);
                                        if (never) {
                                            ToastUtil.show(PayRequestDetailsActivity.this, "被永久拒绝授权，请手动授予权限~");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(PayRequestDetailsActivity.this, permissions);
                                        } else {
                                            ToastUtil.show(PayRequestDetailsActivity.this, "获取权限失败~");
                                        }
                                    }
                                });
                        // The explanation tip is shown after the request starts and is dismissed
                        // by either callback.
                        AppUtils.permissApplyToast(PayRequestDetailsActivity.this, "文档预览功能需要文件读写权限", Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        ToastUtil.show(PayRequestDetailsActivity.this, "无文件链接去跳转预览");
                    }
                }
            });

            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden under the last row only.
            tv_line.setVisibility(j == list.size() - 1 ? View.GONE : View.VISIBLE);
            group_file.addView(view, params);
        }
    }
}
