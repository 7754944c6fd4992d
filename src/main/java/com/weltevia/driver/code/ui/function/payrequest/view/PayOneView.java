/*
 * Presents one payment request as a form inside a LinearLayout. The form can be edited or read
 * only, and it can upload receipt photos and invoice files. initView inflates one of two layouts
 * and caches its views. setInitData, setPurchaseSelectTypeData and setSupplyData store the id and
 * the picker sources. showDetailsData then fills the views from the server DTO and, when the item
 * is editable, copies the values into jsonBean and attaches initCanEditClick's listeners. From
 * then on, every user edit, picker choice and finished upload writes into jsonBean, hashMapPic or
 * hashMapFile, which the host reads when it submits. The static judgeCanSubmit checks those three
 * objects field by field. The host forwards back presses to onKeyDown and picked files to
 * onActivityResultDeal.
 */
package com.weltevia.driver.code.ui.function.payrequest.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.zxing.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.callback.PayInitViewCallback;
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
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * View references are kept as fields because the listeners set up in initCanEditClick and the
 * rebuild methods reach them long after initView has returned. Any field whose id is missing from
 * the inflated layout stays null.
 */
public class PayOneView extends LinearLayout {
    /**
     * Set only in initView and null before it. This view needs the SystemCameraActivity subtype
     * for getCamera, getAlbum, getSupportFragmentManager and the finishing checks in the upload
     * callbacks.
     */
    private SystemCameraActivity context;
    private TextView tv_supply_name;
    private TextView tv_service_time;
    private TextView tv_service_end_time;
    private PopupWindow popChoiceSupplyData;
    private ChoiceSupplyDataPop choiceSupplyDataPop;

    /**
     * The layout inflated by initView. clearView removes it from this container.
     */
    private View viewInner;
    /**
     * Some of these rows are looked up only in initView's editable branch, so in read-only mode
     * they stay null. The refresh methods at the end test them for null before use.
     */
    private LinearLayout ll_money_need_pay,ll_pay_time_true,tv_line_pay_true_time;
    private LinearLayout ll_request_type, ll_money_type, ll_pay_company, ll_supply_name,
            ll_service_time, ll_service_end_time, ll_limit_time, ll_paye_ori, ll_hide_layout, ll_pay_money_type,
            ll_open_states, ll_request_time,ll_request_time_line,ll_left_money_line;
    private TextView tv_no_file, tv_paye_ori,tv_open_states,
            tv_pay_reason_num,tv_request_type,
            tv_money_type,tv_pay_company,
            tv_limit_time,tv_no_pic,tv_limit_time_true,tv_money_get_end;
    private ImageView img_up_file,img_delect_pay_money_type,img_paye_ori,img_request_type,img_money_type,
            img_pay_company,img_supply_name,img_service_time,img_service_end_time,
            img_limit_time,img_open_states;
    private EditText et_pay_reason, et_money, et_name, et_open_bank_name, et_bank,
            et_money_type, et_des, et_money_current;
    private TextView tv_requester_name;
    private ImageView img_delect_money,
            img_delect_name, img_delect_open_bank_name, img_delect_bank,
            img_delect_money_current, img_delect_et_money_type;
    private PicGroupLayoutGroup group_img, group_img_fp;
    private TimePickerView pvCustomTime;
    public ChoiceTypeDataPop choiceTypeDataPop;
    private PopupWindow popChoiceTypeData;
    private PopupWindow popSelectCarTeam;
    private PopupWindow popSelectMoneyType;
    private SelectMoneyTypePop selectMoneyTypePop;
    private SelectPayAllTeamPop selectCarTeamPop;
    private TextView tv_pay_money_type,tv_des_num, tv_time, tv_money_need_pay, tv_current_pay_title;

    /**
     * Key and value are both the uploaded image URL, so adding the same URL twice keeps one entry.
     * Insertion order gives the tile order and the start index passed to PictureBrowsing.
     */
    public LinkedHashMap<String, String> hashMapPic = new LinkedHashMap<>();
    /**
     * Keyed by file URL, with a StudyContentBean carrying the file kind, URL and display name.
     * Both UploadFile and showDetailsData fill it, and initFpFileImgGroup renders it.
     */
    public LinkedHashMap<String, StudyContentBean> hashMapFile = new LinkedHashMap<>();
    /**
     * Static, so one value is shared by every PayOneView. It is read only in judgeCanSubmit, where
     * it relaxes the zero check for payment type "3".
     */
    private static boolean firstSubmitCanPayZero;
    /**
     * The form model for submission. Field watchers, picker callbacks and showDetailsData all
     * write into it, and the host reads it through this public field.
     */
    public PayMoneyRequestBean jsonBean = new PayMoneyRequestBean();
    public PayInitViewCallback payInitViewCallback;
    /**
     * Both are assigned in showDetailsData; itemBean is the first element of detailsBean.items.
     * Until then they are null, which onActivityResultDeal and refreshTruePayTime check before
     * acting.
     */
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBean;
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemBean;
    /**
     * Stays empty until setInitData runs, and showDetailsData does nothing while it is empty.
     */
    public String detailsId = "";
    private List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> supplyerData;

    /**
     * Removes only the inflated layout. The cached view fields, jsonBean and both maps keep their
     * contents, so a later initView inflates a fresh layout over the old state.
     */
    public void clearView() {
        if (viewInner != null) {
            if (getChildCount() > 0) {
                removeView(viewInner);
            }
        }
    }

    public PayOneView(Context context) {
        this(context, null);
    }

    /**
     * Inflates nothing, so the view stays empty until initView is called.
     */
    public PayOneView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * Must run before showDetailsData and every other method here, because they all use the view
     * fields and the context that are assigned here.
     */
    public void initView(boolean canEdit, SystemCameraActivity context, PayInitViewCallback payInitViewCallback) {
        this.setVisibility(View.VISIBLE);
        this.context = context;
        this.payInitViewCallback = payInitViewCallback;

        // canEdit picks between the two layouts. With a null root and attach false, the root's XML
        // layout params are not used, so addView below supplies MATCH_PARENT for both sizes.
        viewInner = LayoutInflater.from(context).inflate(canEdit ? R.layout.include_scroll_payrequest_new_mode : R.layout.include_scroll_payrequest_old_mode, null, false);
        this.addView(viewInner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // findViewById searches this container's children, so these lookups only work after the
        // addView above. Ids that exist in only one of the two layouts return null in the other.
        img_up_file = findViewById(R.id.img_up_file);
        group_img_fp = findViewById(R.id.group_img_fp);
        ll_pay_money_type = findViewById(R.id.ll_pay_money_type);
        tv_pay_reason_num = findViewById(R.id.tv_pay_reason_num);
        et_money_current = findViewById(R.id.et_money_current);
        tv_money_need_pay = findViewById(R.id.tv_money_need_pay);
        tv_requester_name = findViewById(R.id.tv_requester_name);

        tv_pay_money_type = findViewById(R.id.tv_pay_money_type);
        img_delect_pay_money_type = findViewById(R.id.img_delect_pay_money_type);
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
        img_delect_open_bank_name = findViewById(R.id.img_delect_open_bank_name);
        et_bank = findViewById(R.id.et_bank);
        img_delect_bank = findViewById(R.id.img_delect_bank);

        et_money_type = findViewById(R.id.et_money_type);

        et_des = findViewById(R.id.et_des);
        et_pay_reason = findViewById(R.id.et_pay_reason);
        tv_des_num = findViewById(R.id.tv_des_num);
        group_img = findViewById(R.id.group_img);

        img_paye_ori = findViewById(R.id.img_paye_ori);
        img_request_type = findViewById(R.id.img_request_type);
        img_money_type = findViewById(R.id.img_money_type);
        img_pay_company = findViewById(R.id.img_pay_company);
        img_supply_name = findViewById(R.id.img_supply_name);
        img_service_time = findViewById(R.id.img_service_time);
        img_service_end_time = findViewById(R.id.img_service_end_time);
        img_limit_time = findViewById(R.id.img_limit_time);

        tv_no_pic = findViewById(R.id.tv_no_pic);
        tv_time = findViewById(R.id.tv_time_request);
        ll_request_time = findViewById(R.id.ll_request_time);
        img_delect_money_current = findViewById(R.id.img_delect_money_current);
        img_delect_et_money_type = findViewById(R.id.img_delect_et_money_type);

        ll_money_need_pay = findViewById(R.id.ll_money_need_pay);

        ll_pay_time_true = findViewById(R.id.ll_pay_time_true);
        tv_limit_time_true = findViewById(R.id.tv_limit_time_true);
        tv_line_pay_true_time = findViewById(R.id.tv_line_pay_true_time);
        tv_no_file = findViewById(R.id.tv_no_file);
        tv_money_get_end = findViewById(R.id.tv_money_get_end);

        AppUtils.dealEdittextInnerScrollview(et_des);
        AppUtils.dealEdittextInnerScrollview(et_pay_reason);


        // Only the editable layout has the collapse toggle and its hidden section. The read-only
        // branch skips these lookups, so ll_hide_layout, ll_request_time_line and
        // ll_left_money_line stay null there.
        if (canEdit) {
            ll_hide_layout = findViewById(R.id.ll_hide_layout);
            ll_request_time_line = findViewById(R.id.ll_request_time_line);
            ll_left_money_line = findViewById(R.id.ll_left_money_line);
            tv_open_states = findViewById(R.id.tv_open_states);
            img_open_states = findViewById(R.id.img_open_states);
            ll_open_states = findViewById(R.id.ll_open_states);
            // The tag holds the expanded state as a Boolean and starts at false. The first click
            // shows ll_hide_layout, switches the label and turns the arrow 180 degrees, and the
            // next click reverses all three. The cast below relies on the tag always holding a
            // Boolean.
            ll_open_states.setTag(false);

            ll_open_states.setOnClickListener(v -> {

                boolean hasOpen = (boolean) ll_open_states.getTag();
                ll_hide_layout.setVisibility(hasOpen ? GONE : VISIBLE);
                tv_open_states.setText(hasOpen ? "展开所有信息" : "收起所有信息");
                img_open_states.setRotation(hasOpen ? 0 : 180);
                ll_open_states.setTag(!hasOpen);
            });
        }

    }


    /**
     * Closes at most one popup per back press: supplier team, supplier list, type list, then money
     * type, in that order. The first one showing is dismissed and both of its references are
     * cleared, and true tells the host the press was consumed. False means no popup was showing.
     */
    public boolean onKeyDown() {
        if (selectCarTeamPop != null) {
            if (popSelectCarTeam != null && popSelectCarTeam.isShowing()) {
                selectCarTeamPop.dismissPop();
                popSelectCarTeam = null;
                selectCarTeamPop = null;
                return true;
            }
        }

        if (choiceSupplyDataPop != null) {
            if (popChoiceSupplyData != null && popChoiceSupplyData.isShowing()) {
                choiceSupplyDataPop.dismissPop();
                popChoiceSupplyData = null;
                choiceSupplyDataPop = null;
                return true;
            }
        }


        if (choiceTypeDataPop != null) {
            if (popChoiceTypeData != null && popChoiceTypeData.isShowing()) {
                choiceTypeDataPop.dismissPop();
                popChoiceTypeData = null;
                choiceTypeDataPop = null;
                return true;
            }
        }

        if (selectMoneyTypePop != null) {
            if (popSelectMoneyType != null && popSelectMoneyType.isShowing()) {
                selectMoneyTypePop.dismissPop();
                popSelectMoneyType = null;
                selectMoneyTypePop = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Called at the start of each picker click handler, so that no soft keyboard from these fields
     * stays open under a popup or dialog.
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
     * Accepts a picked file only while the item is editable, which needs itemBean and detailsBean
     * from showDetailsData. The picked uri is turned into a path and a display name, checked, and
     * passed to UploadFile as a non-picture. The wait dialog is shown before the checks, and every
     * exit path dismisses it.
     */
    public void onActivityResultDeal(Intent data) {
        if (itemBean != null && detailsBean != null && SpDetailsViewUtils.canEdit(itemBean, detailsBean)) {
            Uri uri = data.getData();
            if (uri != null) {
                String sePath = FileUpUtils.getPath(context, uri);
                String copyName = "";
                WaitDialog.show("请稍等");
                // When AppUtils.useCopyUpFile says the resolved path cannot be uploaded directly,
                // the content is copied through the uri under its display name, and the copy's
                // path is used. In both branches the display name comes from UriFileNameUtil.
                if (AppUtils.useCopyUpFile(sePath)) {
                    copyName = UriFileNameUtil.getFileName(context, uri);
                    sePath = AppUtils.copyFile(context, copyName, uri);
                }else {
                    copyName = UriFileNameUtil.getFileName(context, uri);
                }
                File file = new File(sePath);
                if (!FileUpUtils.isCanUpFile(file)) {
                    // A rejected file dismisses the dialog and shows a toast after 300 ms. The
                    // finishing and destroyed checks keep the delayed task from touching an
                    // activity that has already closed.
                    new Handler().postDelayed(() -> {
                        if (context.isFinishing() || context.isDestroyed()) {
                            return;
                        }
                        WaitDialog.dismiss();
                        ToastUtil.show(context, "上传发票功能只允许上传文件格式");
                    }, 300);
                    return;
                }
                String finalSePath = sePath;
                String finalCopyName1 = copyName;
                UploadFile(finalSePath, false, finalCopyName1);
            }

        }
    }


    /**
     * Only stores the id. Call it before showDetailsData, which ignores its data while this id is
     * empty.
     */
    public void setInitData(String detailsId) {
        this.detailsId = detailsId;
    }

    /**
     * The source of the type 3 and type 5 option lists in getTypeSelectData. If it stays null,
     * those lists come out empty.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;
    public void setPurchaseSelectTypeData(PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData) {
        this.purchaseSelectTypeData = purchaseSelectTypeData;
    }
    /**
     * The list shown by the type 4 supplier popup in showTypeSelectPop. While it is null or empty,
     * that popup is not opened.
     */
    public void setSupplyData(List<PurchaseSupplyApi.PurchaseSupplyBean.DataDTO> data) {
        this.supplyerData = data;
    }

    /**
     * Prepares a local file, checks it, then posts it. A picture is decoded, rotated by its stored
     * orientation, saved and compressed. A non-picture is sent as it is unless FileUpUtils sees an
     * image, which is re-encoded and compressed without rotation. On success the URL goes into the
     * map matching isPic and that group is rebuilt; fileName is only used for non-pictures.
     */
    public void UploadFile(String url, boolean isPic, String fileName) {
        File file = null;
        try {
            if(isPic){
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                Bitmap bitmap1 = PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(url),bitmap);
                String file1 = PhotoUtils.saveBitmapToFile(context,bitmap1,PhotoUtils.getNetTimeC()
                );
                file = ImageUtil.compressImage(file1,1900, getContext());
            }else {
                file = new File(url);
                if (FileUpUtils.isImageFile(file)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    String file1 = PhotoUtils.saveBitmapToFile(context,bitmap, PhotoUtils.getNetTimeC()
                    );
                    file = ImageUtil.compressImage(file1,1900, getContext());
                }
            }
        }catch (Exception e){

        }

        // A missing or nonexistent file ends here. The wait dialog is dismissed and a retry toast
        // is shown 100 ms later, and nothing is uploaded.
        if(file!=null&&file.exists()){

        }else {

            new Handler().postDelayed(() -> {
                WaitDialog.dismiss();
                ToastUtil.show(getContext(), "暂未获取到文件,请重试");
            }, 100);
            return;
        }

        // The size limit is decided by AppUtils.judgeIsBigUpFile, and the toast names 50MB. An
        // oversized file ends the same way as a missing one.
        if (AppUtils.judgeIsBigUpFile(file)) {
            new Handler().postDelayed(() -> {
                WaitDialog.dismiss();
                ToastUtil.show(getContext(), "文件大小不能超过50MB，请重新上传");
            }, 100);
            return;
        }
        // Posts through AppReleaseUploadApi with the prepared file. The listener shows the wait
        // dialog while progress arrives, and closes it in onSucceed and again in onEnd.
        PHttp.post(context).server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                        //progress 进度值
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // data 服务器返回的json解析的实体
                        WaitDialog.dismiss();
                        // Only ret 0 with a non-null payload counts as success. Any other response
                        // shows the server message, or the generic failure text when no response
                        // object came back.
                        if (data != null && data.getRet() == 0 && data.getData() != null) {

                            ToastUtil.show(context, "上传成功");
                            // A picture URL becomes both key and value in hashMapPic. The grid is
                            // rebuilt in editable mode, since uploads only start from editable
                            // screens.
                            if (isPic) {
                                hashMapPic.put(data.getData().url, data.getData().url);
                                initImgGroup(true);
                            } else {

                                Log.e("onSucc11eed: ", fileName);
                                // The file kind is chosen by a case-sensitive suffix match on the
                                // returned URL. For example, ".../a.docx" becomes WORD,
                                // ".../b.xlsx" becomes EXCEL, ".../c.pptx" becomes PPT and
                                // ".../d.pdf" becomes PDF. The same chain runs in showDetailsData
                                // for files that are already saved.
                                if (data.getData().url.endsWith("word") || data.getData().url.endsWith("doc") || data.getData().url.endsWith("docx")) {
                                    hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.WORD, data.getData().url, data.getData().url, fileName));
                                } else if (data.getData().url.endsWith("excel") || data.getData().url.endsWith("xls") || data.getData().url.endsWith("xlsx")) {
                                    hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.EXCEL, data.getData().url, data.getData().url, fileName));
                                } else if (data.getData().url.endsWith("ppt") || data.getData().url.endsWith("pptx")) {
                                    hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PPT, data.getData().url, data.getData().url, fileName));
                                } else if (data.getData().url.endsWith("pdf")) {
                                    hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PDF, data.getData().url, data.getData().url, fileName));
                                } else {
                                    // Any other URL is kept only if FileUpUtils.fileUrlIsImage
                                    // accepts it, using the three-argument bean. Otherwise a toast
                                    // is shown and the method returns before the file list is
                                    // rebuilt, so the upload is dropped.
                                    if (FileUpUtils.fileUrlIsImage(data.getData().url)) {
                                        hashMapFile.put(data.getData().url, new StudyContentBean(data.getData().url, data.getData().url, fileName));
                                    } else {
                                        ToastUtil.show(context, "上传发票功能暂不支持该文件格式");
                                        return;
                                    }
                                }

                                initFpFileImgGroup(true);
                            }

                        } else {
                            ToastUtil.show(context, data != null ? data.getMsg() : "上传失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // e 异常对象
                        ToastUtil.show(context, "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }


                });
    }

    /**
     * Does nothing until setInitData has given a non-empty id, a non-null DTO has arrived, and the
     * DTO has at least one item. Only items[0] is shown. Its editability, from
     * SpDetailsViewUtils.canEdit, decides whether jsonBean is seeded, whether listeners are
     * attached and how empty values are shown.
     */
    public void showDetailsData(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataBean) {
        this.detailsBean = dataBean;
        if (!AppUtils.isEmpty(detailsId) && detailsBean != null) {
            if (detailsBean.items.size() > 0) {

                itemBean = detailsBean.items.get(0);
                boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBean);
                Log.e("测试审批: ","oneview="+detailsBean.bizStatus);
                Log.e("测试审批: ","oneview="+canEdit);
                // Seeds jsonBean from the server values only when the item is editable, so an edit
                // that changes nothing still submits the existing values. paymentType is turned
                // into a string by concatenation; for example, 2 becomes "2". In read-only mode
                // jsonBean keeps its defaults.
                if (canEdit) {
                    jsonBean.paymentApplyId = itemBean.id;
                    jsonBean.payRequestTypeId = itemBean.paymentType + "";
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

                // For payment type "1" the current amount is locked, matching the rule that
                // showTypeSelectPop applies when "1" is picked.
                if (canEdit) {
                    et_money_current.setTextColor(Color.parseColor("#ff4545"));
                    if ("1".equals(jsonBean.payRequestTypeId)) {
                        et_money_current.setEnabled(false);
                    }
                }
                //需要判断是否能编辑 否则不用改变颜色
                tv_request_type.setText(AppUtils.showNullContentCanEdit(itemBean.paymentTypeDesc, canEdit));
                //需要判断是否能编辑 否则不用改变颜色
                tv_limit_time.setText(AppUtils.showNullContentCanEdit(itemBean.paymentDeadline, canEdit));
                //需要判断是否能编辑 否则不用改变颜色
                tv_pay_money_type.setText(AppUtils.showNullContentCanEdit(itemBean.paymentWayName, canEdit));
                //需要判断是否能编辑 否则不用改变颜色
                et_des.setText(AppUtils.showNullContentCanEdit(itemBean.remark, canEdit));

                // The requester is always shown as the name followed by the mobile number in
                // parentheses, whatever the edit state. It does not go through the null formatter
                // used for the other fields.
                tv_requester_name.setText(detailsBean.payableApplyUserName + "(" + detailsBean.payableApplyUserMobile + ")");
                tv_paye_ori.setText(AppUtils.showNullContentCanEdit(detailsBean.organizationName, canEdit));
                et_pay_reason.setText(AppUtils.showNullContentCanEdit(detailsBean.remark, canEdit));
                tv_money_type.setText(AppUtils.showNullContentCanEdit(detailsBean.purchaseCostTypeName, canEdit));
                tv_pay_company.setText(AppUtils.showNullContentCanEdit(detailsBean.configPaymentCompanyName, canEdit));
                tv_supply_name.setText(AppUtils.showNullContentCanEdit(detailsBean.supplierName, canEdit));
                tv_service_time.setText(AppUtils.showNullContentCanEdit(detailsBean.serviceDate, canEdit));
                tv_service_end_time.setText(AppUtils.showNullContentCanEdit(detailsBean.maturityDate, canEdit));
                // These setText calls run before initCanEditClick attaches its watchers, so
                // filling the fields here does not write back into jsonBean. The seeding block
                // above has already done that.
                et_name.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeName, canEdit));
                et_open_bank_name.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeOpeningBank, canEdit));
                et_bank.setText(AppUtils.showNullContentCanEdit(detailsBean.payeeBankAccount, canEdit));
                et_money_type.setText(AppUtils.showNullContentCanEdit(detailsBean.currency, canEdit));
                et_money.setText(AppUtils.showNullContentCanEdit(detailsBean.payableTotalAmount, canEdit));
                et_money_current.setText(AppUtils.showNullContentCanEdit(itemBean.paymentAmountYuan, canEdit));

                // Server pictures are merged into hashMapPic, which already holds any earlier
                // entries. Because keys are URLs, a second call with the same data adds no
                // duplicates.
                if (itemBean.pics != null && itemBean.pics.size() > 0) {
                    for (int i = 0; i < itemBean.pics.size(); i++) {
                        hashMapPic.put(itemBean.pics.get(i), itemBean.pics.get(i));
                    }
                }
                initImgGroup(canEdit);

                // Saved files are sorted with the same suffix rules as UploadFile. A URL that
                // matches no suffix and is not an image is skipped here without a toast.
                if (itemBean.files != null && itemBean.files.size() > 0) {
                    for (int h = 0; h < itemBean.files.size(); h++) {
                        String url = itemBean.files.get(h).url;
                        String name =  itemBean.files.get(h).name;
                        if (url.endsWith("word") || url.endsWith("doc") || url.endsWith("docx")) {
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.WORD, url, url,name));
                        } else if (url.endsWith("excel") || url.endsWith("xls") || url.endsWith("xlsx")) {
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.EXCEL, url, url,name));
                        } else if (url.endsWith("ppt") || url.endsWith("pptx")) {
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.PPT, url, url,name));
                        } else if (url.endsWith("pdf")) {
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.PDF, url, url,name));
                        } else {
                            if (FileUpUtils.fileUrlIsImage(url)) {
                                hashMapFile.put(url, new StudyContentBean(url, url,name));
                            }
                        }
                    }
                }
                initFpFileImgGroup(canEdit);

                // In editable mode the listeners are attached, and the host is told whether the
                // request is still a draft. In read-only mode the submit time row is filled and
                // all inputs are disabled through pageCanNotEdit.
                if (canEdit) {
                    initCanEditClick();
                    if (payInitViewCallback != null) {
                        payInitViewCallback.pageCanEdit(SpDetailsViewUtils.canEditDataIsDraft(detailsBean));
                    }
                } else {
                    AppUtils.showDealSubmitTime(itemBean.submitTime, tv_time, ll_request_time, ll_request_time_line);
                    pageCanNotEdit();
                }
            }

        }
    }

    /**
     * Each listener writes straight into jsonBean, so after this runs the model follows the
     * screen. Watchers are added, not replaced, so each further call stacks another watcher on
     * every field.
     */
    public void initCanEditClick() {
        et_money_current.setTextColor(Color.parseColor("#FF4545"));
        if (payInitViewCallback != null) {
            payInitViewCallback.basicInfoCanEditClick();
        }

        // The team popup opens with the current organisation id as its preselection. Its callback
        // updates both the label and payOriganizationId.
        ll_paye_ori.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectCarTeamPop = new SelectPayAllTeamPop(context);
                popSelectCarTeam = selectCarTeamPop.showPop(jsonBean.payOriganizationId, (departmentName, departmentId) -> {
                    tv_paye_ori.setText(departmentName);
                    jsonBean.payOriganizationId = departmentId;
                });
            }
        });

        // Type 1 is the payment type list built in getTypeSelectData; choosing "1" there locks the
        // current amount field.
        ll_request_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(1, "付款类型", tv_request_type);
            }
        });

        // The counter starts from the trimmed text, but the watcher counts untrimmed text. For
        // example, "abc " shows 3/200 at first and becomes 4/200 after the next change.
        tv_pay_reason_num.setText(et_pay_reason.getText().toString().trim().length() + "/" + 200);
        AppUtils.limitCharaterEdViewContent(context, et_pay_reason, 200);
        et_pay_reason.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_pay_reason.getText().toString();
                tv_pay_reason_num.setText(content.length() + "/" + 200);

                // The toast fires only when the length is exactly 200.
                // AppUtils.limitCharaterEdViewContent is given 200 as this field's limit.
                if (content.length() == 200) {
                    ToastUtil.show(context, "付款事由最多输入200个字");
                }
                jsonBean.payReason = content;
            }


        });
        // The money type popup gets moneyTypeId as its preselection through
        // getLeftSelectTypeId(2). Its callback writes the chosen name and code.
        ll_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                selectMoneyTypePop = new SelectMoneyTypePop(context);
                popSelectMoneyType = selectMoneyTypePop.showPop(getLeftSelectTypeId(2), (name, code) -> {
                    tv_money_type.setText(name);
                    jsonBean.moneyTypeId = code;
                });
            }
        });
        // The supplier choice goes to the host with code 4 together with the title and target
        // label; the trailing 0 is passed unchanged. showTypeSelectPop's type 4 branch is the
        // supplier popup inside this view.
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
                // LIMIT_SERVICE_STRAT_DATE writes serviceStartDate. LIMIT_SERVICE_END_DATE below
                // writes serviceEndDate, and LIMIT_LIMIT_DATE in the deadline picker writes
                // limitDate.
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


        // Writes the untrimmed text into receiverMoneyName and shows the clear icon only while the
        // field has text. The toast appears when the length is exactly 50.
        AppUtils.limitCharaterEdViewContent(context, et_name, 50);
        et_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_name.getText().toString();
                img_delect_name.setVisibility(content.length() > 0 ? VISIBLE : GONE);
                if (content.length() == 50) {
                    ToastUtil.show(context, "收款人全称最多输入50个字");
                }
                jsonBean.receiverMoneyName = content;
            }


        });
        // Clearing the text fires the watcher above, which hides the icon and writes the empty
        // string into jsonBean. The same holds for the other clear icons below.
        img_delect_name.setOnClickListener(v -> et_name.setText(""));
        AppUtils.limitCharaterEdViewContent(context, et_open_bank_name, 50);
        et_open_bank_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_open_bank_name.getText().toString();
                img_delect_open_bank_name.setVisibility(content.length() > 0 ? VISIBLE : GONE);
                if (content.length() == 50) {
                    ToastUtil.show(context, "开户银行名称最多输入50个字");
                }

                jsonBean.bankOpenName = content;
            }


        });
        img_delect_open_bank_name.setOnClickListener(v -> et_open_bank_name.setText(""));
        AppUtils.limitCharaterEdViewContent(context, et_bank, 50);
        et_bank.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_bank.getText().toString();
                //输入的内容的控制
                img_delect_bank.setVisibility(content.length() > 0 ? VISIBLE : GONE);
                if (content.length() == 50) {
                    ToastUtil.show(context, "银行账号最多输入50个字");
                }
                jsonBean.bankName = content;
            }


        });
        img_delect_bank.setOnClickListener(v -> et_bank.setText(""));

        // This icon's visibility is set once from the current text, because the watcher only
        // reacts to later changes. The name, bank name and account icons get no such first
        // setting.
        img_delect_et_money_type.setVisibility(AppUtils.isEmpty(et_money_type.getText().toString().trim()) ? GONE : VISIBLE);
        AppUtils.limitCharaterEdViewContent(context, et_money_type, 20);
        et_money_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_money_type.getText().toString();
                //输入的内容的控制
                img_delect_et_money_type.setVisibility(content.length() > 0 ? VISIBLE : GONE);
                if (content.length() == 20) {
                    ToastUtil.show(context, "币别最多输入20个字");
                }
                jsonBean.moneyInputType = content;
            }


        });
        img_delect_et_money_type.setOnClickListener(v -> et_money_type.setText(""));

        // leftTex holds the text as it was before each change, so that
        // AppUtils.dealZtLongMoneyHasError can compare the new text with it. The toast texts name
        // the limits as 999999999.99 and two decimals.
        et_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(context, s.toString(), et_money, leftTex, "应付总额最多输入999999999.99", "应付总额最多输入2位小数", 999999999);

                // The field is read again instead of using s, so that whatever
                // dealZtLongMoneyHasError left in the field is what gets stored.
                String content = et_money.getText().toString().trim();

                img_delect_money.setVisibility(AppUtils.isEmpty(content) ? GONE : VISIBLE);
                jsonBean.payMoney = content;
                // For payment type "1" the total is copied into the current amount. That setText
                // fires the current field's watcher, whose afterTextChanged updates
                // payMoneyCurrent. For example, typing "120.5" here leaves payMoney and
                // payMoneyCurrent both "120.5".
                if (jsonBean.payRequestTypeId.equals("1")) {
                    et_money_current.setText(jsonBean.payMoney);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        img_delect_money.setOnClickListener(v -> et_money.setText(""));


        // payMoneyCurrent is written in afterTextChanged, so it also updates when the total
        // watcher or the type picker sets this field in code.
        et_money_current.addTextChangedListener(new TextWatcher() {
            public String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(context, s.toString(), et_money_current, leftTex, "本次付款金额最多输入999999999.99", "本次付款金额最多输入2位小数", 999999999);

                // The clear icon is managed only for payment types other than "1". For "1" the
                // field is disabled and its icon is hidden by the type picker.
                if (!jsonBean.payRequestTypeId.equals("1")) {
                    String content = et_money_current.getText().toString().trim();
                    img_delect_money_current.setVisibility(AppUtils.isEmpty(content) ? GONE : VISIBLE);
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


        // LIMIT_LIMIT_DATE sends the picked date into limitDate, as described at the service date
        // handlers.
        ll_limit_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE, tv_limit_time);
            }
        });

        // Company and payment method choices go to the host with codes 3 and 5, which match the
        // cases in getTypeSelectData and showTypeSelectPop.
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

        // The same counter rules as the payment reason field: trimmed when first set, untrimmed in
        // the watcher, and a toast at exactly 200.
        tv_des_num.setText(et_des.getText().toString().trim().length() + "/" + 200);
        AppUtils.limitCharaterEdViewContent(context, et_des, 200);

        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_des.getText().toString();
                tv_des_num.setText(content.length() + "/" + 200);

                if (content.length() == 200) {
                    ToastUtil.show(context, "付款描述最多输入200个字");
                }
                jsonBean.des = content;
            }


        });

        // Opens the file picker. Whether this button shows at all is set by initFpFileImgGroup,
        // which hides it at 10 files or in read-only mode.
        img_up_file.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                FileManagerLauncher.launch(context);

            }
        });

    }


    /**
     * Disables every text input, hides the chooser arrows and length counters, and lets both
     * multi-line fields wrap to their content height. The host callback is notified last.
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
        img_paye_ori.setVisibility(View.GONE);
        img_request_type.setVisibility(View.GONE);
        img_money_type.setVisibility(View.GONE);
        img_pay_company.setVisibility(View.GONE);
        img_supply_name.setVisibility(View.GONE);
        img_service_time.setVisibility(View.GONE);
        img_service_end_time.setVisibility(View.GONE);
        img_limit_time.setVisibility(View.GONE);
        img_delect_pay_money_type.setVisibility(View.GONE);
        et_des.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        et_pay_reason.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_pay_reason_num.setVisibility(View.GONE);
        tv_des_num.setVisibility(View.GONE);
        if (payInitViewCallback != null) {
            payInitViewCallback.pageCanNotEdit();
        }
    }


    /**
     * Rebuilds the picture grid from hashMapPic on every call. Read-only with no pictures shows
     * the empty label instead. Otherwise each tile is (screen width − 61dp) / 2 wide and 73dp
     * tall. For example, with a 1080px screen at density 3 this is (1080 − 183) / 2 = 448px.
     */
    public void initImgGroup(boolean canEdit) {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        if (!canEdit && hashMapPic.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
        } else {
            int index = -1;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(context) - DensityUtils.dip2px(context, 61)) / 2, DensityUtils.dip2px(context, 73));
            // index starts at −1 and is increased first, so tiles get 0-based positions that line
            // up with the key order used by PictureBrowsing.
            for (final String s : hashMapPic.keySet()) {
                index++;
                int finalIndex = index;
                final String key = s;
                View view = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);

                CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
                img_show_pic.setRound(8);
                Glide.with(context.getApplicationContext()).load(s).into(img_show_pic);
                img_show_pic.setVisibility(View.VISIBLE);
                img_show_pic.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        List<PictureBean> pictureBeans = new ArrayList<>();
                        // The browse list is rebuilt from the map at the time of the tap, so it
                        // always matches what is shown. finalIndex chooses which picture opens
                        // first.
                        for (String s : hashMapPic.keySet()) {
                            pictureBeans.add(new PictureBean(s));

                        }
                        new PictureBrowsing(context, context.getWindow().getDecorView(), pictureBeans, finalIndex).show();

                    }
                });

                AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
                img_take_pic.setVisibility(View.GONE);

                AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
                img_delect.setVisibility(canEdit ? View.VISIBLE : View.GONE);
                img_delect.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Removes the picture at once, without a confirmation dialog, and redraws
                        // the grid in editable mode.
                        hashMapPic.remove(key);


                        initImgGroup(true);

                    }
                });

                group_img.addView(view, params);
            }

            if (canEdit) {
                // The add tile is appended only in editable mode and only when the count is not
                // exactly 10. For example, 9 pictures show the add tile, and reaching 10 removes
                // it on the next rebuild.
                if (hashMapPic.size() != 10) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);
                    CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
                    img_show_pic.setVisibility(View.GONE);

                    AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
                    img_take_pic.setVisibility(View.VISIBLE);
                    img_take_pic.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            hideKeyBoards();
                            // Camera and media-read permissions are requested together. The upload
                            // choice popup opens only when all of them are granted; a partial
                            // grant ends with a toast.
                            XXPermissions.with(context)
                                    .permission(Manifest.permission.CAMERA)
                                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                                    .permission(Manifest.permission.READ_MEDIA_VIDEO).request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                            AppUtils.dissMissPermissTipPop(true);
                                            if (allGranted) {

                                                ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                                imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                                    @Override
                                                    public void takePic() {
                                                        // Both the camera and the album result are sent to
                                                        // UploadFile as pictures with no file name. An empty
                                                        // path shows a toast instead.
                                                        context.getCamera(url -> {
                                                            if (!TextUtils.isEmpty(url)) {
                                                                UploadFile(url, true, null);
                                                            } else {
                                                                ToastUtil.show(context, "相册错误");
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void upPic() {
                                                        context.getAlbum(url -> {
                                                            if (!TextUtils.isEmpty(url)) {
                                                                UploadFile(url, true, null);
                                                            } else {
                                                                ToastUtil.show(context, "相册错误");
                                                            }
                                                        });
                                                    }
                                                });
                                                imgPicUpPop.show(context.getSupportFragmentManager(), "");

                                            } else {
                                                ToastUtil.show(context, "拍照权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                            // A permanent denial shows a toast and opens the
                                            // system permission page for the denied permissions.
                                            // Any other denial only shows a toast.
                                            AppUtils.dissMissPermissTipPop(false);
                                            if (doNotAskAgain) {
                                                ToastUtil.show(context, "被永久拒绝授权，请手动授予权限");
                                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                XXPermissions.startPermissionActivity(context, permissions);
                                            } else {
                                                ToastUtil.show(context, "获取权限失败");
                                            }
                                        }
                                    });


                            // Runs right after the request starts, next to the permission prompt.
                            // The callbacks above close it again through
                            // AppUtils.dissMissPermissTipPop.
                            AppUtils.permissApplyToast(context, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);


                        }
                    });

                    AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
                    img_delect.setVisibility(View.GONE);
                    group_img.addView(view, params);
                }

            }
        }
    }

    /**
     * Rebuilds the invoice list from hashMapFile on every call. Rows are 65dp tall. The upload
     * button is shown only while editable with fewer than 10 files. Read-only with no files shows
     * the empty label instead.
     */
    public void initFpFileImgGroup(boolean canEdit) {
        if (group_img_fp.getChildCount() > 0) {
            group_img_fp.removeAllViews();
        }
        if (!canEdit && hashMapFile.size() == 0) {
            group_img_fp.setVisibility(View.GONE);
            tv_no_file.setVisibility(View.VISIBLE);
        } else {
            tv_no_file.setVisibility(View.GONE);
            group_img_fp.setVisibility(View.VISIBLE);
            img_up_file.setVisibility(hashMapFile.size() < 10 && canEdit ? VISIBLE : GONE);
            int index = 0;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 65));
            Iterator<Map.Entry<String, StudyContentBean>> entryIterator = hashMapFile.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry entry = entryIterator.next();
                // index is increased before it is compared, so the last row sees index equal to
                // the map size. For example, with 3 files rows 1 and 2 show a divider and row 3
                // does not.
                index++;
                final StudyContentBean apiDataBean = (StudyContentBean) entry.getValue();
                View view = LayoutInflater.from(context).inflate(R.layout.item_file_show, null, false);

                ImageView img_type_pic = view.findViewById(R.id.img_type_pic);
                ImageView img_type = view.findViewById(R.id.img_type);
                // The picture icon R.mipmap.img_pic goes into img_type_pic and any other icon into
                // img_type. A drawableId of 0 leaves both icons hidden.
                if (apiDataBean.drawableId != 0) {
                    if (apiDataBean.drawableId == R.mipmap.img_pic) {
                        img_type_pic.setVisibility(VISIBLE);
                        img_type_pic.setImageResource(apiDataBean.drawableId);
                    } else {
                        img_type.setVisibility(VISIBLE);
                        img_type.setImageResource(apiDataBean.drawableId);
                    }

                }
                ImageView img_delect = view.findViewById(R.id.img_delect);
                img_delect.setVisibility(canEdit ? VISIBLE : GONE);
                img_delect.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {

                        CancelDialog dialog2 = new CancelDialog();
                        dialog2.setTitle("您正在删除该发票文件，\n确认删除？");
                        dialog2.setClickCallback(() -> {
                            // The captured entry's key is removed later, inside the dialog
                            // callback, after the loop has finished. The list is then rebuilt with
                            // the same canEdit value.
                            hashMapFile.remove(entry.getKey());

                            initFpFileImgGroup(canEdit);
                        });
                        dialog2.show(context.getSupportFragmentManager(), "candialog");
                    }
                });
                TextView tv_name = view.findViewById(R.id.tv_name);
                tv_name.setText(apiDataBean.showFileName);
                RelativeLayout ll_view = view.findViewById(R.id.ll_view);
                ll_view.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Opens the online preview with the bean's fileUrl and fileName, or shows
                        // a toast when there is no URL.
                        if (!AppUtils.isEmpty(apiDataBean.fileUrl)) {
                            FileOnlineLoadActivity.startAct(context, apiDataBean.fileUrl,apiDataBean.fileName);
                        } else {
                            ToastUtil.show(context, "无文件链接去跳转预览");
                        }

                    }
                });
                TextView tv_line = view.findViewById(R.id.tv_line);

                tv_line.setVisibility(index == hashMapFile.size() ? GONE : VISIBLE);

                group_img_fp.addView(view, params);

            }
        }


    }


    /**
     * Static, so any screen can check a model and its two maps. The checks run in a fixed order:
     * payment type, money type, company, payee, bank, account, total, current amount, payment
     * method, then at least one picture or file. The first failure shows its own toast and returns
     * false.
     */
    public static boolean judgeCanSubmit(Activity activity, PayMoneyRequestBean jsonBean, LinkedHashMap<String, String> hashMapPic, LinkedHashMap<String, StudyContentBean> hashMapFile) {
        if (AppUtils.isEmpty(jsonBean.payRequestTypeId)) {
            ToastUtil.show(activity, "请选择付款类型");
            return false;
        } else if (AppUtils.isEmpty(jsonBean.moneyTypeId)) {
            ToastUtil.show(activity, "请选择费用类型");
            return false;

        } else if (AppUtils.isEmpty(jsonBean.payCompanyId)) {
            ToastUtil.show(activity, "请选择付款公司");
            return false;

        } else if (AppUtils.isEmpty(jsonBean.receiverMoneyName)) {
            ToastUtil.show(activity, "请输入收款人全称");
            return false;
        } else if (AppUtils.isEmpty(jsonBean.bankOpenName)) {
            ToastUtil.show(activity, "请输入开户银行名称");
            return false;

        } else if (AppUtils.isEmpty(jsonBean.bankName)) {
            ToastUtil.show(activity, "请输入银行账号");
            return false;
        } else if (AppUtils.isEmpty(jsonBean.payMoney)) {
            ToastUtil.show(activity, "请输入应付总额");
            return false;
        } else if (jsonBean.payMoney.equals("0") || jsonBean.payMoney.equals("0.0") || jsonBean.payMoney.equals("0.00") || jsonBean.payMoney.endsWith(".")) {
            ToastUtil.show(activity, "请输入正确的应付总额");
            return false;

        } else if (AppUtils.isEmpty(jsonBean.payMoneyCurrent)) {
            ToastUtil.show(activity, "请输入本次付款金额");
            return false;
        } else if (firstSubmitCanPayZero && jsonBean.payRequestTypeId.equals("3") ?
                (jsonBean.payMoneyCurrent.endsWith(".")) : (jsonBean.payMoneyCurrent.equals("0") ||
                jsonBean.payMoneyCurrent.equals("0.0") || jsonBean.payMoneyCurrent.equals("0.00") ||
                jsonBean.payMoneyCurrent.endsWith("."))) {
            // && binds tighter than ?:, so when firstSubmitCanPayZero is true and the type is "3",
            // only a trailing dot is rejected here. Otherwise the amounts "0", "0.0" and "0.00"
            // are rejected too. For example, "0" passes for type "3" only while the static flag is
            // set.
            ToastUtil.show(activity, "请输入正确的本次付款金额");
            return false;

        } else if (AppUtils.isEmpty(jsonBean.payMoneyType)) {
            ToastUtil.show(activity, "请选择支付方式");
            return false;
        } else if (hashMapPic.size() == 0 && hashMapFile.size() == 0) {
            ToastUtil.show(activity, "发票/照片2者至少上传1个");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the picker codes 1 to 5 to payment type, money type, company, supplier and payment
     * method in jsonBean. Any other code returns an empty string.
     */
    public String getLeftSelectTypeId(int type) {
        if (type == 1) {
            return jsonBean.payRequestTypeId;
        } else if (type == 2) {
            return jsonBean.moneyTypeId;
        } else if (type == 3) {
            return jsonBean.payCompanyId;
        } else if (type == 4) {
            return jsonBean.supplyId;
        } else if (type == 5) {
            return jsonBean.payMoneyType;
        } else {
            return "";
        }
    }

    /**
     * Type 1 always gives the two entries "1" and "2". Types 3 and 5 come from
     * purchaseSelectTypeData's _$49 and _$52 lists. Type 2, type 4 and any other code give an
     * empty list.
     */
    public List<TypeBean> getTypeSelectData(int type) {
        List<TypeBean> mDataList = new ArrayList<>();
        String id = getLeftSelectTypeId(type);


        if (type == 1) {
            mDataList.add(new TypeBean("1", "全款支付"));
            mDataList.add(new TypeBean("2", "分期支付"));

        } else if (type == 3) {
            if (purchaseSelectTypeData != null) {
                if (purchaseSelectTypeData._$49 != null) {
                    for (int i = 0; i < purchaseSelectTypeData._$49.size(); i++) {
                        mDataList.add(new TypeBean(purchaseSelectTypeData._$49.get(i).id, purchaseSelectTypeData._$49.get(i).name));
                    }
                }
            }
        } else if (type == 5) {
            if (purchaseSelectTypeData != null) {


                if (purchaseSelectTypeData._$52 != null) {
                    for (int i = 0; i < purchaseSelectTypeData._$52.size(); i++) {
                        mDataList.add(new TypeBean(purchaseSelectTypeData._$52.get(i).id, purchaseSelectTypeData._$52.get(i).name));
                    }
                }
            }
        }

        // 当前选中项不在列表中时清空选择
        boolean choice = false;
        // If the current id matches no entry, the stored selection and its label are cleared for
        // types 1, 3 and 5. For example, payCompanyId "7" with no "7" in the list is reset to "".
        // An empty list clears it as well.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).typeId.equals(id)) {
                choice = true;
            }
        }
        if (!choice) {
            if (type == 1) {
                jsonBean.payRequestTypeId = "";
                tv_request_type.setText("");
            } else if (type == 3) {
                jsonBean.payCompanyId = "";
                tv_pay_company.setText("");
            } else if (type == 5) {
                jsonBean.payMoneyType = "";
                tv_pay_money_type.setText("");
            }
        }
        return mDataList;
    }


    /**
     * A new date-only picker (year, month, day) is built on each call, starting at today. type
     * chooses the target field: LIMIT_SERVICE_STRAT_DATE is serviceStartDate,
     * LIMIT_SERVICE_END_DATE is serviceEndDate and LIMIT_LIMIT_DATE is limitDate.
     * It is also passed on to judgeIsOuterAfterTimeYMD.
     */
    private void initCustomTimePicker(int type, TextView showView) {
        // 时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {
            // Turns the date into year-month-day text with AppUtils.getTimeSelectDayYmd and checks
            // it against type's rule. A rejected date returns without dismissing, so the picker
            // stays open for another choice.
            String allTime = AppUtils.getTimeSelectDayYmd(date);
            if (AppUtils.judgeIsOuterAfterTimeYMD(context, allTime, type)) {
                return;
            } else {
                showView.setText(allTime);

                if (type == AppUtils.LIMIT_SERVICE_STRAT_DATE) {
                    jsonBean.serviceStartDate = allTime;
                } else if (type == AppUtils.LIMIT_SERVICE_END_DATE) {
                    jsonBean.serviceEndDate = allTime;
                } else if (type == AppUtils.LIMIT_LIMIT_DATE) {
                    jsonBean.limitDate = allTime;
                }
                // The picker closes only after an accepted date has been written to both the label
                // and jsonBean.
                pvCustomTime.dismiss();

            }
            //点击确定的监听
        }).setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // tv_zone is shown only when AppUtils reports a navigation bar height above 0.
                    final TextView tvZone = v.findViewById(R.id.tv_zone);
                    if (tvZone != null) {
                        tvZone.setVisibility(AppUtils.getSysTemNaviHeight(context) > 0 ? View.VISIBLE : View.GONE);
                    }
                    final TextView tvFinish = v.findViewById(R.id.tv_finish);
                    final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData fires the selection callback above, which decides whether
                            // the picker closes.
                            pvCustomTime.returnData();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomTime.dismiss();
                        }
                    });

                })
                .setContentTextSize(18)
                // 年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))//设置选中项文字颜色
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();

        // A new picker is built and shown on each call, replacing pvCustomTime. The lambdas read
        // this field when they run, so they act on the newest picker.
        pvCustomTime.show();
    }


    //通用类型选择弹窗
    public void
    showTypeSelectPop(int type, String title, TextView tv_show_name) {

        // Type 4 opens the supplier list from supplyerData. Picking a supplier stores its id,
        // number and name and also fills the payee name, bank name and account. Every other type
        // goes through getTypeSelectData and the generic list popup.
        if (type == 4) {
            if (supplyerData != null && supplyerData.size() != 0) {
                choiceSupplyDataPop = new ChoiceSupplyDataPop(context);
                popChoiceSupplyData = choiceSupplyDataPop.showSupplyPop(jsonBean.supplyId, title, supplyerData, (id, data) -> {
                    jsonBean.supplyId = id;

                    jsonBean.supplierNo = data.no;
                    jsonBean.supplierName = data.name;

                    tv_show_name.setText(AppUtils.getSelectName(jsonBean.supplyId, supplyerData));
                    // When initCanEditClick's watchers are attached, each setText also writes the
                    // shown text into jsonBean. The assignment just after it then overwrites that
                    // value with the raw supplier value, so an empty payee shows "" on screen
                    // while jsonBean holds the supplier's original value.
                    et_name.setText(AppUtils.isEmpty(data.payee)?"":data.payee);
                    jsonBean.receiverMoneyName = data.payee;
                    et_open_bank_name.setText(AppUtils.isEmpty(data.bankName)?"":data.bankName);
                    jsonBean.bankOpenName = data.bankName;
                    et_bank.setText(AppUtils.isEmpty(data.bankAccount)?"":data.bankAccount);
                    jsonBean.bankName = data.bankAccount;
                });
            } else {
                ToastUtil.show(context, "暂无可选择数据");
            }
        } else {
            // getTypeSelectData may clear a stale selection before the popup opens. The popup is
            // then preselected with whatever id is left.
            List<TypeBean> mDataList = getTypeSelectData(type);
            if (mDataList != null && mDataList.size() != 0) {

                choiceTypeDataPop = new ChoiceTypeDataPop(context);
                popChoiceTypeData = choiceTypeDataPop.showPop(title, getLeftSelectTypeId(type), mDataList, (typeId, typeNameValue) -> {
                    tv_show_name.setText(typeNameValue);
                    if (type == 1) {//付款类型选择
                        jsonBean.payRequestTypeId = typeId;
                        //全款的时候 本次付款金额默认与应付总额一致 并且不可编辑
                        if ((jsonBean.payRequestTypeId).equals("1")) {
                            et_money_current.setText(et_money.getText().toString().trim());
                            et_money_current.setEnabled(false);
                            img_delect_money_current.setVisibility(View.GONE);
                        } else {
                            et_money_current.setEnabled(true);
                            String content = et_money_current.getText().toString().trim();
                            img_delect_money_current.setVisibility(AppUtils.isEmpty(content) ? GONE : VISIBLE);
                        }
                    } else if (type == 3) {
                        jsonBean.payCompanyId = typeId;
                    } else if (type == 5) {
                        jsonBean.payMoneyType = typeId;
                    }

                });
            } else {
                ToastUtil.show(context, "暂无可选择数据");
            }
        }
    }


    /**
     * Returns true only after it has changed the field because shareMoney is greater than
     * reimburseMoney. If leftTex is at most the total it is restored, otherwise the field is
     * cleared; a leftTex ending in "." counts as 0 and so is restored. For example, with total
     * "100", typed "150" and leftTex "15", "15" comes back. Empty values, trailing dots and parse
     * errors return false.
     */
    private boolean judgeInputMaxMoney(String reimburseMoney, String shareMoney, String leftTex, EditText et_money_current, boolean toast) {
        //需要录入的金额或者可分摊的金额 二者其一为空则一直都不调整输入框内容

        try {
            Log.e("judgeInputMaxMoney: ", "reimburseMoney=" + reimburseMoney);
            Log.e("judgeInputMaxMoney: ", "shareMoney=" + shareMoney);
            Log.e("judgeInputMaxMoney: ", "leftTex=" + leftTex);
            if (!reimburseMoney.endsWith(".") && !shareMoney.endsWith(".") && !AppUtils.isEmpty(reimburseMoney) && !AppUtils.isEmpty(shareMoney)) {
                Double allMoney = Double.valueOf(Double.parseDouble(reimburseMoney));//以元为单位

                Double hasCurrentMoney = Double.valueOf(Double.parseDouble(shareMoney));//以元为单位

                if (hasCurrentMoney > allMoney) {
                    if (!AppUtils.isEmpty(leftTex)) {
                        Double leftTexDouble;
                        if (leftTex.endsWith(".")) {
                            leftTexDouble = 0.00;
                        } else {
                            leftTexDouble = Double.parseDouble(leftTex);

                        }
                        if (leftTexDouble > allMoney) {
                            et_money_current.setText("");
                            et_money_current.setSelection(0);
                        } else {
                            et_money_current.setText(leftTex);
                            et_money_current.setSelection(leftTex.length());
                        }

                    } else {
                        et_money_current.setText("");
                        et_money_current.setSelection(0);
                    }
                    if (toast) {
                        ToastUtil.show(context, "本次付款金额应小于应付总额");
                    }
                    return true;

                }
            }
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * Returns early when itemBean or any of the four views is missing, since not every layout
     * contains them. A recorded actualPaymentDate is shown and wins. Otherwise a payment time from
     * the approval records is looked up with the item's processInstanceId. It is shown only when
     * SpDetailsViewUtils.hasPayMoney holds and the time is not empty; in every other case the
     * row's visibility is left as it was.
     */
    public void refreshTruePayTime(LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> notifyLinkedList) {
        Log.e("ruePayTime: ","1111");
        if (itemBean == null || tv_current_pay_title == null || ll_pay_time_true == null || tv_line_pay_true_time==null || tv_limit_time_true == null) {
            Log.e("ruePayTime: ","2222");
            return;
        }
        Log.e("ruePayTime: ","33333");
        boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBean);
        if(!AppUtils.isEmpty(itemBean.actualPaymentDate)){
            Log.e("ruePayTime: ","44444");
            ll_pay_time_true.setVisibility(VISIBLE);
            if (tv_line_pay_true_time != null) {
                tv_line_pay_true_time.setVisibility(VISIBLE);

            }
            tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(itemBean.actualPaymentDate, canEdit));
            return;
        }

        String payTime = SpDetailsViewUtils.hasSpAggreeTime(itemBean.processInstanceId, notifyLinkedList, SpDetailsViewUtils.NEED_PAY_TRUE_PAY_TIME_TAG);
        if (SpDetailsViewUtils.hasPayMoney(itemBean)) {
            if (!AppUtils.isEmpty(payTime)) {
                ll_pay_time_true.setVisibility(VISIBLE);
                if (tv_line_pay_true_time != null) {
                    tv_line_pay_true_time.setVisibility(VISIBLE);

                }
                tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(payTime, canEdit));
            }
        }


    }


    /**
     * The parameter shadows the field, so detailsBean here is always the argument. A non-empty
     * payableDueAmount is formatted to two decimals by AppUtils.doubleToStringSaveTwo.
     */
    public void refreshLeftPayMoney(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBean) {
        String moneyAllLeft = detailsBean.payableDueAmount;
        if (!AppUtils.isEmpty(moneyAllLeft)) {
            moneyAllLeft = AppUtils.doubleToStringSaveTwo(moneyAllLeft);
        }
        // When the single item may show the remaining amount, the row is shown and formatted as
        // read-only. Otherwise it appears only if itemBean has a paid amount, formatted with that
        // item's edit state.
        if (SpDetailsViewUtils.singleItemCanShowLeftMoney(detailsBean)) {
            if (ll_money_need_pay != null) {
                ll_money_need_pay.setVisibility(VISIBLE);
                if(ll_left_money_line!=null){
                    ll_left_money_line.setVisibility(VISIBLE);
                }
                tv_money_need_pay.setText(AppUtils.showNullContentCanEdit(moneyAllLeft, false));
            }
            return;

        } else {
            if (detailsBean != null && detailsBean.items != null) {
                if (ll_money_need_pay != null) {
                    if (itemBean != null && SpDetailsViewUtils.hasPayMoney(itemBean)) {
                        boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBean);

                        ll_money_need_pay.setVisibility(VISIBLE);
                        if(ll_left_money_line!=null){
                            ll_left_money_line.setVisibility(VISIBLE);
                        }
                        tv_money_need_pay.setText(AppUtils.showNullContentCanEdit(moneyAllLeft, canEdit));
                    }
                }

            }
        }
    }

    /**
     * Hides the action when payInitViewCallback is set and dataIndex is −1 or show is false.
     * Otherwise it shows the action, and a click passes dataIndex to
     * payInitViewCallback.aggreeGetMoneyDeal. Each call sets a new listener, so the latest
     * dataIndex is used.
     */
    public void showGetMoneyDeal(int dataIndex,boolean show){
        if(tv_money_get_end==null||payInitViewCallback==null){
            return;
        }
        if(dataIndex==-1||!show){
            tv_money_get_end.setVisibility(GONE);
        }else {
            tv_money_get_end.setVisibility(VISIBLE);
            tv_money_get_end.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    payInitViewCallback.aggreeGetMoneyDeal(dataIndex);
                }
            });

        }


    }
}
