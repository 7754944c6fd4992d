/*
 * Shows one payment line of a payment request as a custom LinearLayout and collects the user's
 * edits to it. initView inflates the layout and must run first, because every view field and the
 * activity context are set there. showDetailsData then binds a server item and, for editable or
 * self-added items, creates jsonBean. The edit listeners, pickers and popups write into jsonBean,
 * and judgeCanSubmit reads it back. Photos and invoice files live in the two URL-keyed maps:
 * uploads add to them, the delete buttons remove from them, and initImgGroup and
 * initFpFileImgGroup rebuild their tiles after each change.
 */
package com.weltevia.driver.code.ui.function.payrequest.view;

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
import com.weltevia.driver.code.view.ChoiceTypeDataPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Describe: 支付view
 */
public class PayItemView extends LinearLayout {
    private EditText et_des,et_money_current;
    private LinearLayout ll_pay_money_type,ll_request_type,ll_limit_time,ll_pay_time_true;
    private TextView tv_money_get_end,tv_pay_money_type, tv_request_type,tv_limit_time,tv_limit_time_true, tv_current_pay_title,tv_des_num,tv_no_file,tv_no_pic;
    private ImageView img_limit_time,img_delect_pay_money_type,img_up_file,img_delect_money_current,img_request_type;
    private TimePickerView pvCustomTime;
    /**
     * Optional link to the hosting screen; every use in this view checks it for null before
     * calling it.
     */
    public PayInitViewCallback payInitViewCallback;
    private LinearLayout tv_line_pay_true_time_item;
    /**
     * Upper bound kept as a decimal string; showDetailsData replaces it with the caller's value
     * unless AppUtils.isZero says that value is zero, in which case this default is restored.
     */
    public String leftPayMoney="999999999.99";//剩余需要支付的钱
    /**
     * Supplies the payment-way options (type 5) in getTypeSelectData; while it is null, that list
     * is empty.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;

    /**
     * Assigned only in initView; the popups, uploads, permission requests and Glide loads all use
     * it, so none of them work before initView has run.
     */
    private SystemCameraActivity context;
    /**
     * Set together with choiceTypeDataPop by showTypeSelectPop, so onKeyDown can tell whether a
     * choice popup is open and close it.
     */
    private PopupWindow popChoiceTypeData;
    public ChoiceTypeDataPop choiceTypeDataPop;

    /**
     * group_img holds the photo tiles and group_img_fp holds the invoice-file rows; each is
     * emptied and rebuilt from its map on every render.
     */
    private PicGroupLayoutGroup group_img,group_img_fp;

    /**
     * 上传图片
     */
    public LinkedHashMap<String, String> hashMapPic = new LinkedHashMap<>();
    /**
     * 上传文件
     */
    public LinkedHashMap<String, StudyContentBean> hashMapFile = new LinkedHashMap<>();
    /**
     * Stays null until showDetailsData receives an item; onActivityResultDeal and
     * refreshTruePayTime do nothing while it is null.
     */
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemBean;
    /**
     * Request-level detail shared by all items; showDetailsData reads it without a null check
     * whenever itemBean is non-null.
     */
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBeanOut;

    /**
     * Created only by showDetailsData, for self-added or editable items; the edit listeners, the
     * pickers, getTypeSelectData and judgeCanSubmit all dereference it, so they rely on one of
     * those two paths having run.
     */
    public PayMoneyRequestBean jsonBean;
    public boolean isSelfAddItem=false;//是否是自增的
    /**
     * Both constructors only build the empty container; the content is inflated later in initView,
     * because that step needs the activity and the callback.
     */
    public PayItemView(Context context) {
        this(context,null);
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Inflates the item layout without a parent and adds it here with MATCH_PARENT in both
     * directions, then caches every child view. Call it once, before any other method of this
     * view.
     */
    public void initView(SystemCameraActivity context,PayInitViewCallback payInitViewCallback){
        this.context=context;
        this.payInitViewCallback=payInitViewCallback;
        View view = LayoutInflater.from(context).inflate(R.layout.include_scroll_payrequest_item_new_mode, null, false);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        img_up_file=findViewById(R.id.img_up_file);
        group_img_fp=findViewById(R.id.group_img_fp);

        ll_pay_money_type=findViewById(R.id.ll_pay_money_type);
        et_money_current=findViewById(R.id.et_money_current);
        tv_pay_money_type=findViewById(R.id.tv_pay_money_type);
        img_delect_pay_money_type=findViewById(R.id.img_delect_pay_money_type);
        ll_request_type=findViewById(R.id.ll_request_type);
        tv_request_type=findViewById(R.id.tv_request_type);
        ll_limit_time=findViewById(R.id.ll_limit_time);
        tv_limit_time=findViewById(R.id.tv_limit_time);
        tv_current_pay_title=findViewById(R.id.tv_current_pay_title);
        tv_no_file=findViewById(R.id.tv_no_file);

        et_des=findViewById(R.id.et_des);
        tv_des_num=findViewById(R.id.tv_des_num);
        group_img=findViewById(R.id.group_img);
        img_request_type=findViewById(R.id.img_request_type);
        img_limit_time=findViewById(R.id.img_limit_time);
        tv_no_pic=findViewById(R.id.tv_no_pic);
        img_delect_money_current=findViewById(R.id.img_delect_money_current);

        ll_pay_time_true=findViewById(R.id.ll_pay_time_true);
        tv_limit_time_true=findViewById(R.id.tv_limit_time_true);

        tv_money_get_end=findViewById(R.id.tv_money_get_end);
        tv_line_pay_true_time_item=findViewById(R.id.tv_line_pay_true_time_item);

        AppUtils.dealEdittextInnerScrollview(et_des);
    }

    /**
     * Lets the host pass a key event here first. It returns true only when an open choice popup
     * was closed, and it clears both popup references so the next call returns false.
     */
    public boolean onKeyDown() {
        if(choiceTypeDataPop!=null&&popChoiceTypeData!=null&&popChoiceTypeData.isShowing()){
            choiceTypeDataPop.dismissPop();
            choiceTypeDataPop=null;
            popChoiceTypeData=null;
            return true;
        }
        return false;
    }

    /**
     * Called before each popup or picker opens, so that neither input field keeps the soft
     * keyboard over it.
     */
    public void hideKeyBoards() {
        AppUtils.hideKeyboard(et_money_current);
        AppUtils.hideKeyboard(et_des);
    }

    /**
     * Handles the file picker's result; the picker is started by the upload button wired in
     * initCanEditClick. data is used without a null check. A null Uri returns without showing the
     * wait dialog.
     */
    public void onActivityResultDeal(Intent data) {
        if(itemBean==null) return;
        Uri uri = data.getData();
        if (uri != null) {
            String pathtemp = FileUpUtils.getPath(context, uri);
            //判断根据是否可以直接上传文件
            WaitDialog.show("请稍等");
            String fileName="";
            // When AppUtils.useCopyUpFile accepts the resolved path, the content is first copied
            // through the Uri and the copy's path is uploaded. Both branches take the display name
            // from the Uri.
            if (AppUtils.useCopyUpFile(pathtemp)){
                fileName=UriFileNameUtil.getFileName(context,uri);
                pathtemp = AppUtils.copyFile(context,fileName,uri);
            } else {
                fileName=UriFileNameUtil.getFileName(context,uri);
            }
            // A rejected format ends the upload here. The toast waits 300 ms and is skipped if the
            // activity is already finishing or destroyed, so no dialog is touched on a dead
            // screen.
            if (!FileUpUtils.isCanUpFile(new File(pathtemp))){
                new Handler().postDelayed(()->{
                    if (!context.isFinishing() && !context.isDestroyed()){
                        WaitDialog.dismiss();
                        ToastUtil.show(context, "上传发票功能只允许上传文件格式");
                    }
                },300);
                return;
            }
            UploadFile(pathtemp,false,fileName);
        }
    }

    /**
     * Prepares and uploads a single file. isPic marks a photo from the camera or album: it is
     * rotated by its EXIF degree, saved again and compressed. A non-photo file that is an image is
     * re-saved and compressed without rotation, and any other file is sent as it is. fileName is
     * only read for non-photo files and is null for photos.
     */
    public void UploadFile(String filePath,boolean isPic,String fileName) {
        File file = null;
        try {
            if (isPic){
                int degree = PhotoUtils.readPictureDegree(filePath);
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
                filePath= PhotoUtils.saveBitmapToFile(context,bitmap,PhotoUtils.getNetTimeC());
                file = ImageUtil.compressImage(filePath, 1900, getContext());
            } else {
                file = new File(filePath);
                if (FileUpUtils.isImageFile(file)){
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    filePath= PhotoUtils.saveBitmapToFile(context,bitmap,PhotoUtils.getNetTimeC());
                    file = ImageUtil.compressImage(filePath, 1900, getContext());
                }
            }
        } catch (Exception e) {
        }
        // file is still null when an exception was thrown before it was assigned. The dialog is
        // dismissed 100 ms later, together with the toast.
        if (file == null || !file.exists()) {
            new Handler().postDelayed(()->{
                WaitDialog.dismiss();
                ToastUtil.show(getContext(),"暂未获取到文件,请重试");
            },100);
            return;
        }
        // Files that AppUtils.judgeIsBigUpFile flags as too large stop here, with the same delayed
        // dismiss-and-toast pattern.
        if (AppUtils.judgeIsBigUpFile(file)){
            //判断文件大小不能超过50M
            new Handler().postDelayed(()->{
                WaitDialog.dismiss();
                ToastUtil.show(getContext(),"文件大小不能超过50MB，请重新上传");
            },100);
            return;
        }
        Log.e("UploadFile: ", filePath);
        PHttp.post(context).server("").api(new AppReleaseUploadApi()
                .setImage(file)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            // Shows the wait dialog again with an uploading message on each progress report; onEnd
            // closes it whatever the outcome.
            @Override
            public void onProgress(int progress) {
                WaitDialog.show("正在上传...");
            }

            // Success requires ret == 0 and a data payload. Photos go into hashMapPic keyed by the
            // returned URL. Other files are sorted by the URL's ending, so a URL ending in "docx"
            // becomes WORD and one ending in "xlsx" becomes EXCEL. Both lists are re-rendered as
            // editable, because uploading is only reachable in edit mode.
            @Override
            public void onSucceed(HttpData<ImageUploadBean> data) {
                WaitDialog.dismiss();
                if (data!=null&&data.getRet()==0&&data.getData()!=null) {
                    ToastUtil.show(context,"上传成功");
                    if (isPic){
                        hashMapPic.put(data.getData().url, data.getData().url);
                        initImgGroup(true);
                    } else {
                        Log.e("onSucc11eed: ", fileName);
                        // The type is decided from the uploaded URL and not from the local file
                        // name. The endings are checked in order: word, excel, ppt, pdf, then
                        // image.
                        if (data.getData().url.endsWith("word")||data.getData().url.endsWith("doc")||data.getData().url.endsWith("docx")){
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.WORD,data.getData().url, data.getData().url,fileName));
                        } else if (data.getData().url.endsWith("excel")||data.getData().url.endsWith("xls")||data.getData().url.endsWith("xlsx")){
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.EXCEL,data.getData().url, data.getData().url,fileName));
                        } else if (data.getData().url.endsWith("ppt")||data.getData().url.endsWith("pptx")){
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PPT,data.getData().url, data.getData().url,fileName));
                        } else if (data.getData().url.endsWith("pdf")){
                            hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PDF,data.getData().url, data.getData().url,fileName));
                        } else {
                            //判断是否是图片
                            if (FileUpUtils.fileUrlIsImage(data.getData().url)){
                                hashMapFile.put(data.getData().url, new StudyContentBean(data.getData().url, data.getData().url,fileName));
                            } else {
                                ToastUtil.show(context,"上传发票功能暂不支持该文件格式");
                                // Returns before re-rendering, so an unsupported upload is neither
                                // stored nor shown.
                                return;
                            }
                        }
                        initFpFileImgGroup(true);
                    }
                } else {
                    // On a non-zero ret the server's message is shown; a null response shows the
                    // generic failure text.
                    ToastUtil.show(context,data!=null?data.getMsg():"上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(context,"上传失败");
            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }
        });

    }

    /**
     *
     * @param leftMoney 剩余需要支付的钱兜底
     */
    public void showDetailsData(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemBean, String leftMoney, PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBeanOut) {
        // Binds one item. The item and request detail are stored before the null check, so a null
        // item still records detailsBeanOut and the money bound. canEdit comes from
        // SpDetailsViewUtils, and it decides both how empty values are displayed and whether the
        // edit or the read-only wiring runs at the end.
        this.itemBean=itemBean;
        this.detailsBeanOut=detailsBeanOut;
        leftPayMoney=AppUtils.isZero(leftMoney)?"999999999.99":leftMoney;
        if (itemBean==null){
            return;
        }
        boolean canEdit = SpDetailsViewUtils.canEdit(itemBean,detailsBeanOut);
        Log.e("测试审批: ","twoview="+detailsBeanOut.bizStatus);
        Log.e("测试审批: ","twoview="+canEdit);

        if (canEdit||itemBean.isSelfAddItem){
            et_money_current.setTextColor(Color.parseColor("#ff4545"));
        }
        // A self-added item has no server values. It gets a blank jsonBean carrying only the
        // organization id, editable empty photo and file areas, and the edit listeners. It returns
        // before any item field is shown.
        if (itemBean.isSelfAddItem){
            jsonBean = new PayMoneyRequestBean();
            jsonBean.payOriganizationId = detailsBeanOut.organizationId;
            initImgGroup(true);
            initFpFileImgGroup(true);
            initCanEditClick();
            return;
        }

        //可编辑，构建json
        if (canEdit){
            jsonBean = new PayMoneyRequestBean();
            jsonBean.paymentApplyId = itemBean.id;
            jsonBean.payRequestTypeId = String.valueOf(itemBean.paymentType);
            jsonBean.payMoneyCurrent = itemBean.paymentAmountYuan;
            jsonBean.limitDate = itemBean.paymentDeadline;
            jsonBean.payMoneyType = itemBean.paymentWay;
            jsonBean.des = itemBean.remark;

            //以下都是整个报销的id了
            jsonBean.payOriganizationId = detailsBeanOut.organizationId;//组织架构id
            jsonBean.payReason = detailsBeanOut.remark;//备注
            jsonBean.moneyTypeId = detailsBeanOut.purchaseCostTypeId;//费用类型id
            jsonBean.payCompanyId =detailsBeanOut.configPaymentCompanyId;//核算单位
            jsonBean.supplyId = detailsBeanOut.supplierId;//供应商id
            jsonBean.supplierNo = detailsBeanOut.supplierNo;//供应商编号
            jsonBean.supplierName = detailsBeanOut.supplierName;//供应商名称
            jsonBean.serviceStartDate = detailsBeanOut.serviceDate;//服务起始时间
            jsonBean.serviceEndDate = detailsBeanOut.maturityDate;//服务结束时间
            jsonBean.receiverMoneyName = detailsBeanOut.payeeName;//收款人名称
            jsonBean.bankOpenName = detailsBeanOut.payeeOpeningBank;//银行开户名
            jsonBean.bankName = detailsBeanOut.payeeBankAccount;//银行账号
            jsonBean.moneyInputType = detailsBeanOut.currency;//币种
            jsonBean.payMoney = detailsBeanOut.payableTotalAmount;//应付总额
        }

        tv_request_type.setText(AppUtils.showNullContentCanEdit(itemBean.paymentTypeDesc,canEdit));
        tv_limit_time.setText(AppUtils.showNullContentCanEdit(itemBean.paymentDeadline,canEdit));
        tv_pay_money_type.setText(AppUtils.showNullContentCanEdit(itemBean.paymentWayName,canEdit));

        et_des.setText(AppUtils.showNullContentCanEdit(itemBean.remark,canEdit));
        et_money_current.setText(AppUtils.showNullContentCanEdit(itemBean.paymentAmountYuan,canEdit));

        // The maps are not cleared here, so entries from an earlier call remain. A URL that
        // repeats collapses into one entry, because the URL is the key.
        if(itemBean.pics!=null&&itemBean.pics.size()>0){
            for (int i = 0; i < itemBean.pics.size(); i++) {
                hashMapPic.put(itemBean.pics.get(i),itemBean.pics.get(i));
            }
        }

        // Uses the same ending-based typing as a fresh upload. A URL that matches no type and is
        // not an image is skipped here without a message. Each file's url is assumed to be
        // non-null.
        if(itemBean.files!=null&&itemBean.files.size()>0){
            for (int i = 0; i < itemBean.files.size(); i++) {
                String fileUrl=itemBean.files.get(i).url;
                String fileName=itemBean.files.get(i).name;

                if (fileUrl.endsWith("word")||fileUrl.endsWith("doc")||fileUrl.endsWith("docx")){
                    hashMapFile.put(fileUrl, new StudyContentBean(StudyContentBean.WORD,fileUrl, fileUrl,fileName));
                } else if (fileUrl.endsWith("excel")||fileUrl.endsWith("xls")||fileUrl.endsWith("xlsx")){
                    hashMapFile.put(fileUrl, new StudyContentBean(StudyContentBean.EXCEL,fileUrl, fileUrl,fileName));
                } else if (fileUrl.endsWith("ppt")||fileUrl.endsWith("pptx")){
                    hashMapFile.put(fileUrl, new StudyContentBean(StudyContentBean.PPT,fileUrl, fileUrl,fileName));
                } else if (fileUrl.endsWith("pdf")){
                    hashMapFile.put(fileUrl, new StudyContentBean(StudyContentBean.PDF,fileUrl, fileUrl,fileName));
                } else {
                    //判断是否是图片
                    if (FileUpUtils.fileUrlIsImage(fileUrl)){
                        hashMapFile.put(fileUrl, new StudyContentBean(fileUrl, fileUrl,fileName));
                    }
                }
            }
        }
        // The maps are filled before these calls because both render methods rebuild their views
        // entirely from the maps.
        initImgGroup(canEdit);
        initFpFileImgGroup(canEdit);

        if (canEdit){
            initCanEditClick();
        } else {
            pageCanNotEdit();
        }
    }

    /**
     * Must be set before the payment-way options are requested; see getTypeSelectData.
     */
    public void setPurchaseSelectTypeData(PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData) {
        this.purchaseSelectTypeData = purchaseSelectTypeData;
    }
    /**
     * Wires every editable control and tells the host through basicInfoCanEditClick. Each call
     * adds new text watchers, so calling it twice on the same view doubles the listener work.
     */
    public void initCanEditClick(){
        et_money_current.setTextColor(Color.parseColor("#FF4545"));
        if(payInitViewCallback!=null) {
            payInitViewCallback.basicInfoCanEditClick();
        }

        ll_request_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                showTypeSelectPop(1,"付款类型",tv_request_type);
            }
        });

        // beforeTextChanged keeps the previous text so that AppUtils.dealZtLongMoneyHasError can
        // put it back when the new input breaks the limits in its messages: at most 999999999.99
        // and two decimals. afterTextChanged then copies the trimmed result into
        // jsonBean.payMoneyCurrent.
        et_money_current.addTextChangedListener(new TextWatcher() {

            public String leftTex="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入
                AppUtils.dealZtLongMoneyHasError(context,s.toString(), et_money_current,leftTex,"本次付款金额最多输入999999999.99","本次付款金额最多输入2位小数",999999999);

                // The clear icon is visible only while the trimmed amount is non-empty.
                img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim()) ?View.GONE:View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                jsonBean.payMoneyCurrent = et_money_current.getText().toString().trim();
            }
        });
        img_delect_money_current.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the text goes through the watcher above, which empties
                // jsonBean.payMoneyCurrent and hides this icon.
                et_money_current.setText("");
            }
        });
        ll_limit_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // The deadline picker writes its result to jsonBean.limitDate as well as to the
                // label.
                initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE,tv_limit_time);
            }
        });
        ll_pay_money_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                if(payInitViewCallback!=null){
                    // Payment-way selection is handed to the host, which gets the type-5 data and
                    // shows the popup.
                    payInitViewCallback.getPopDataAndShow(5,"支付方式",tv_pay_money_type,1);
                }
            }
        });

        // The counter is set once from the current text, because the watcher below only fires on
        // later changes.
        tv_des_num.setText(et_des.getText().toString().trim().length()+"/200");
        AppUtils.limitCharaterEdViewContent(context,et_des,200);

        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String desString = et_des.getText().toString();
                tv_des_num.setText(desString.length()+"/200");
                // The warning appears when the length reaches exactly 200;
                // AppUtils.limitCharaterEdViewContent, configured above with 200, is what caps the
                // field.
                if (desString.length()==200){
                    ToastUtil.show(context,"付款描述最多输入200个字");
                }
                jsonBean.des = desString;
            }
        });


        img_up_file.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The chosen file comes back through the host activity into onActivityResultDeal.
                FileManagerLauncher.launch(context);
            }
        });

    }
    /**
     * Locks the item for viewing. Both inputs are disabled, the selector arrows and clear icon are
     * hidden, and the description is given wrap-content height with its counter hidden. The host
     * is then told through pageCanNotEdit.
     */
    public void pageCanNotEdit(){
        et_money_current.setEnabled(false);
        et_des.setEnabled(false);
        img_request_type.setVisibility(GONE);
        img_limit_time.setVisibility(GONE);
        img_delect_pay_money_type.setVisibility(GONE);
        et_des.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        tv_des_num.setVisibility(View.GONE);

        if(payInitViewCallback!=null) {
            payInitViewCallback.pageCanNotEdit();
        }
    }
    /**
     * 图片展示，可编辑时带拍照入口
     *
     */
    public void initImgGroup(boolean canEdit) {
        // Rebuilds the photo grid from hashMapPic. When it is read-only and empty, it shows the
        // no-photo text instead. Otherwise this method does not change the group's visibility.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        if (!canEdit&&hashMapPic.size()==0){
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        // Two tiles per row, each 73dp tall. On a 1080 px wide screen at density 3, 61dp is 183
        // px, so each tile is (1080 - 183) / 2 = 448 px wide after integer division.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(context) - DensityUtils.dip2px(context, 61)) / 2, DensityUtils.dip2px(context, 73));
        int finalIndex = -1;
        for (String key : hashMapPic.keySet()) {
            finalIndex++;
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view1.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(context.getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            // Each tile captures its own position. A click rebuilds the list from the map's key
            // order, which matches tile order because every removal re-renders the grid.
            int index = finalIndex;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> list = new ArrayList<>();
                    for (String s : hashMapPic.keySet()) {
                        list.add(new PictureBean(s));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(context, context.getWindow().getDecorView(), list, index);
                    pictureBrowsing.show();
                }
            });
            AppCompatImageView img_take_pic = view1.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view1.findViewById(R.id.img_delect);
            img_delect.setVisibility(canEdit?View.VISIBLE:View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The delete icon only shows in edit mode, so the grid is re-rendered as
                    // editable.
                    hashMapPic.remove(key);
                    initImgGroup(true);
                }
            });
            group_img.addView(view1, params);
        }
        // The add tile is left out only when there are exactly 10 photos. Since uploading starts
        // from this tile, it is what keeps the count at ten.
        if (canEdit&&hashMapPic.size() != 10) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view1.findViewById(R.id.img_show_pic);
            img_show_pic.setVisibility(View.GONE);
            AppCompatImageView img_take_pic = view1.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    // Camera and media-image/video permissions are asked together. The chooser
                    // opens only when all are granted; a partial grant just shows a toast.
                    XXPermissions.with(context).permission("android.permission.CAMERA")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                // Camera and album results both upload as photos
                                                // with no file name; an empty path shows an error
                                                // toast instead.
                                                context.getCamera(data -> {
                                                    if (!TextUtils.isEmpty(data)) {
                                                        UploadFile(data,true,null);
                                                    } else {
                                                        ToastUtil.show(context, "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                context.getAlbum(data -> {
                                                    if (!TextUtils.isEmpty(data)) {
                                                        UploadFile(data,true,null);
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
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // After a permanent denial, the system permission screen is
                                    // opened for the denied permissions so the user can grant them
                                    // by hand.
                                    if (never) {
                                        ToastUtil.show(context, "被永久拒绝授权，请手动授予权限");
                                        XXPermissions.startPermissionActivity(context, permissions);
                                    } else {
                                        ToastUtil.show(context, "获取权限失败");
                                    }
                                }
                            });
                    AppUtils.permissApplyToast(context,"照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片","android.permission.CAMERA","android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO");

                }
            });
            AppCompatImageView img_delect = view1.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(view1, params);
        }
    }

    /**
     * 发票图片展示 带有文件大图
     *
     */
    public void initFpFileImgGroup(boolean canEdit) {
        // Rebuilds the invoice-file list from hashMapFile. Read-only and empty shows the no-file
        // text. Any other case shows the list, and it shows the upload button only in edit mode
        // with fewer than 10 files.
        if (group_img_fp.getChildCount() > 0) {
            group_img_fp.removeAllViews();
        }
        if (!canEdit&&hashMapFile.size()==0){
            group_img_fp.setVisibility(View.GONE);
            tv_no_file.setVisibility(View.VISIBLE);
            return;
        }else{
            tv_no_file.setVisibility(View.GONE);
        }
        group_img_fp.setVisibility(View.VISIBLE);
        img_up_file.setVisibility(hashMapFile.size() < 10&&canEdit ?View.VISIBLE:View.GONE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 65));
        int index = 0;
        for (Map.Entry<String, StudyContentBean> entry : hashMapFile.entrySet()) {
            index++;
            StudyContentBean apiDataBean = entry.getValue();
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_file_show, null, false);
            ImageView img_type_pic = view1.findViewById(R.id.img_type_pic);
            ImageView img_type = view1.findViewById(R.id.img_type);
            // drawableId 0 leaves both icons hidden. The picture icon goes into its own ImageView,
            // and every other type icon goes into img_type.
            if (apiDataBean.drawableId!=0){
                if (apiDataBean.drawableId==R.mipmap.img_pic){
                    img_type_pic.setVisibility(View.VISIBLE);
                    img_type_pic.setImageResource(apiDataBean.drawableId);
                }else{
                    img_type.setVisibility(View.VISIBLE);
                    img_type.setImageResource(apiDataBean.drawableId);
                }
            }
            ImageView img_delect = view1.findViewById(R.id.img_delect);
            img_delect.setVisibility(canEdit?View.VISIBLE:View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removal waits for confirmation, then re-renders with the same canEdit this
                    // row was built with.
                    CancelDialog dialog = new CancelDialog();
                    dialog.setTitle("您正在删除该发票文件，\n确认删除？");
                    dialog.setClickCallback(() -> {
                        hashMapFile.remove(entry.getKey());
                        initFpFileImgGroup(canEdit);
                    });
                    dialog.show(context.getSupportFragmentManager(), "candialog");
                }
            });

            TextView tv_name = view1.findViewById(R.id.tv_name);
            tv_name.setText(apiDataBean.showFileName);
            RelativeLayout ll_view = view1.findViewById(R.id.ll_view);
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Preview needs a non-empty fileUrl; otherwise a toast is shown and nothing
                    // opens.
                    if (!AppUtils.isEmpty(apiDataBean.fileUrl)){
                        FileOnlineLoadActivity.startAct(context, apiDataBean.fileUrl, apiDataBean.fileName);
                    }else{
                        ToastUtil.show(context,"无文件链接去跳转预览");
                    }
                }
            });
            TextView tv_line = view1.findViewById(R.id.tv_line);
            // index counts from 1, so with 3 files rows 1 and 2 show the divider and row 3 hides
            // it.
            tv_line.setVisibility(index == hashMapFile.size() ? View.GONE : View.VISIBLE);
            group_img_fp.addView(view1, params);
        }

    }
    /**
     * Checks jsonBean in a fixed order and toasts only the first problem: payment type, amount,
     * amount format, payment way, then at least one photo or file. For type "3", "0.00" is allowed
     * while "12." is not. For other types, only the exact strings "0", "0.0" and "0.00" and any
     * value ending in "." are rejected.
     */
    public boolean judgeCanSubmit(){
        if (AppUtils.isEmpty(jsonBean.payRequestTypeId)) {
            ToastUtil.show(context, "请选择付款类型");
            return false;
        }
        String money = jsonBean.payMoneyCurrent;
        if (AppUtils.isEmpty(money)) {
            ToastUtil.show(context, "请输入本次付款金额");
            return false;
        }
        if (jsonBean.payRequestTypeId.equals("3")){
            //尾款可以输入0.00
            if (money.endsWith(".")){
                ToastUtil.show(getContext(),"请输入正确的本次付款金额");
                return false;
            }
        } else {
            if (money.equals("0")||money.equals("0.0")||money.equals("0.00")||money.endsWith(".")){
                ToastUtil.show(getContext(),"请输入正确的本次付款金额");
                return false;
            }
        }
        if (AppUtils.isEmpty(jsonBean.payMoneyType)) {
            ToastUtil.show(context, "请选择支付方式");
            return false;
        }

        if(hashMapPic.size()==0&&hashMapFile.size()==0){
            ToastUtil.show(context,"发票/照片2者至少上传1个");
            return false;
        }
        return true;
    }

    /**
     * @param type    1: 付款类型, 5: 支付方式
     */
    public String getLeftSelectTypeId(int type) {
        // Returns the selected id for type 1 or 5, and "" for any other type; the returned id
        // itself may be null or empty.
        if (type == 1) {
            return jsonBean.payRequestTypeId;
        }  else if (type == 5) {
            return jsonBean.payMoneyType;
        }
        return "";
    }

    /**
     * 获取左侧详情的头部别选择数据
     *
     * @param type 公共的类型 1: 付款类型, 5: 支付方式
     */
    public List<TypeBean> getTypeSelectData(int type) {
        // Builds the options for a selector. Type 1 is fixed to ids "2" and "3"; type 5 comes from
        // purchaseSelectTypeData. As a side effect, a current selection missing from the options
        // is cleared in jsonBean and on its label. For example, a payment way "7" is cleared when
        // the loaded list lacks "7", and a null selection never matches, so it is cleared too.
        List<TypeBean> list = new ArrayList<>();
        String leftSelectTypeId = getLeftSelectTypeId(type);
        if (type == 1) {
            list.add(new TypeBean("2", "分期支付"));
            list.add(new TypeBean("3", "尾款支付"));
        } else if (type == 5) {
            if (purchaseSelectTypeData != null && purchaseSelectTypeData._$52 != null) {
                for (int i = 0; i < purchaseSelectTypeData._$52.size(); i++) {
                    list.add(new TypeBean(purchaseSelectTypeData._$52.get(i).id, purchaseSelectTypeData._$52.get(i).name));
                }
            }
        }

        boolean contain = false;
        for (int i1 = 0; i1 < list.size(); i1++) {
            if (list.get(i1).typeId.equals(leftSelectTypeId)) {
                contain = true;
            }
        }
        if (!contain) {
            if (type == 1) {
                jsonBean.payRequestTypeId = "";
                tv_request_type.setText("");
            }  else if (type == 5) {
                jsonBean.payMoneyType = "";
                tv_pay_money_type.setText("");
            }
        }
        return list;
    }

    /**
     * 22：合同服务起始日期
     * 23：合同服务结束日期
     * 24：付款期限
     */
    private void initCustomTimePicker(int type, TextView tv_data) {
        // Builds a new year-month-day picker on every call. A date rejected by
        // AppUtils.judgeIsOuterAfterTimeYMD returns before the dismiss, so the picker stays open.
        // An accepted date is written both to the label and to the jsonBean field that matches
        // type.
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {
            String time = AppUtils.getTimeSelectDayYmd(date);
            boolean outTime = AppUtils.judgeIsOuterAfterTimeYMD(context, time, type);
            if (outTime){
                return;
            }
            tv_data.setText(time);
            if (type == AppUtils.LIMIT_SERVICE_STRAT_DATE) {
                jsonBean.serviceStartDate = time;
            } else if (type == AppUtils.LIMIT_SERVICE_END_DATE) {
                jsonBean.serviceEndDate = time;
            } else if (type == AppUtils.LIMIT_LIMIT_DATE) {
                jsonBean.limitDate = time;
            }
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(context) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    tvSubmit.setOnClickListener(view -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(view -> pvCustomTime.dismiss());
                }).setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483).build();

        pvCustomTime.show();
    }

    /**
     * @param type 1: 付款类型, 5: 支付方式
     * @param tv_title    弹出title
     * @param showTextView 展示跟随的tv
     */
    public void showTypeSelectPop(int type, String tv_title, TextView showTextView) {
        // getTypeSelectData runs first and may clear a stale selection, so the popup is opened
        // with the id that is still valid. The popup is kept in fields so onKeyDown can close it.
        List<TypeBean> typeSelectData = getTypeSelectData(type);
        if (typeSelectData == null || typeSelectData.size() == 0) {
            ToastUtil.show(context, "暂无可选择数据");
            return;
        }
        choiceTypeDataPop = new ChoiceTypeDataPop(context);
        popChoiceTypeData = choiceTypeDataPop.showPop(tv_title, getLeftSelectTypeId(type), typeSelectData, (String payRequestTypeId, String payRequestTypeName) -> {
            showTextView.setText(payRequestTypeName);
            if (type == 1) {
                jsonBean.payRequestTypeId = payRequestTypeId;
                // Only a self-added item reports its new payment type to the host through
                // appendPaySpLayout.
                if(payInitViewCallback!=null&&itemBean.isSelfAddItem){
                    payInitViewCallback.appendPaySpLayout(jsonBean.payRequestTypeId);
                }
            }  else if (type == 5) {
                jsonBean.payMoneyType = payRequestTypeId;
            }
        });
    }

    /**
     * 小额金额不能比大额金额大
     * @param judgeBigMoney 大额金额
     * @param smallMoney    小额金额
     */
    private boolean judgeInputMaxMoney(String judgeBigMoney, String smallMoney,String leftTex,EditText ed_view, boolean isLastMoney) {
        // Returns true only when it has rewritten ed_view. If either value is empty or ends with
        // ".", it returns false at once. When small exceeds big, the field goes back to leftTex if
        // that is not above big, and is cleared otherwise. With isLastMoney it is then set to big.
        // Example: big "100", small "150", leftTex "15" gives "15", or "100" with isLastMoney. A
        // parse error returns false.
        try {
            Log.e("judgeInputMaxMoney: ", "reimburseMoney=" + judgeBigMoney);
            Log.e("judgeInputMaxMoney: ", "shareMoney=" + smallMoney);
            Log.e("judgeInputMaxMoney: ", "leftTex=" + leftTex);

            if(judgeBigMoney.endsWith(".")||smallMoney.endsWith(".")||AppUtils.isEmpty(judgeBigMoney)||AppUtils.isEmpty(smallMoney)){
                return false;
            }

            Double reimburseMoneyD = Double.parseDouble(judgeBigMoney);
            Double shareMoneyD = Double.parseDouble(smallMoney);
            if (shareMoneyD>reimburseMoneyD){
                if(!AppUtils.isEmpty(leftTex)) {
                    Double ctMoneyD =leftTex.endsWith(".")?0.00: Double.parseDouble(leftTex);
                    if (ctMoneyD >reimburseMoneyD){
                        ed_view.setText("");
                        ed_view.setSelection(0);
                    } else {
                        ed_view.setText(leftTex);
                        ed_view.setSelection(leftTex.length());
                    }
                } else {
                    ed_view.setText("");
                    ed_view.setSelection(0);
                }

                if (isLastMoney){
                    ed_view.setText(judgeBigMoney);
                    ed_view.setSelection(judgeBigMoney.length());
                    ToastUtil.show(context,"本次付款金额应小于应付余额");
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            //解析异常时返回false，防止闪退
            return false;
        }
    }

    /**
     * Shows the actual payment date row. It is only ever made visible here, never hidden: when
     * neither source gives a date, the row keeps its current visibility. It needs a bound item and
     * all four views.
     */
    public void refreshTruePayTime(LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mapAllSubmitSp) {
        if(itemBean==null)return;
        if(tv_current_pay_title==null)return;
        if(ll_pay_time_true==null)return;
        if(tv_line_pay_true_time_item==null)return;
        if(tv_limit_time_true==null)return;
        boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBeanOut);
        // A stored actual payment date takes priority. Otherwise the approval time is looked up in
        // mapAllSubmitSp by the item's processInstanceId, and it is shown only when
        // SpDetailsViewUtils.hasPayMoney accepts the item.
        if (!AppUtils.isEmpty(itemBean.actualPaymentDate)){
            //库存有，就直接用
            ll_pay_time_true.setVisibility(View.VISIBLE);
            if (tv_line_pay_true_time_item!=null){
                tv_line_pay_true_time_item.setVisibility(View.VISIBLE);
            }
            tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(itemBean.actualPaymentDate,canEdit));
        } else {
            //可能是当前审批
            String time = SpDetailsViewUtils.hasSpAggreeTime(itemBean.processInstanceId, mapAllSubmitSp, SpDetailsViewUtils.NEED_PAY_TRUE_PAY_TIME_TAG);
            if (SpDetailsViewUtils.hasPayMoney(itemBean)&&!AppUtils.isEmpty(time)){
                ll_pay_time_true.setVisibility(View.VISIBLE);
                if (tv_line_pay_true_time_item!=null){
                    tv_line_pay_true_time_item.setVisibility(View.VISIBLE);
                }
                tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(time,canEdit));
            }
        }
    }

    /**
     * Shows the collection button only for a non-empty process id once isAgreeEnd is true, and
     * hides it otherwise. It does nothing without the host callback.
     */
    public void showGetMoneyDeal(String processInstanceId, LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mapAllSubmitSp, boolean isAgreeEnd) {
        if(tv_money_get_end==null)return;
        if(payInitViewCallback==null)return;
        if(!AppUtils.isEmpty(processInstanceId)&&isAgreeEnd){
            tv_money_get_end.setVisibility(View.VISIBLE);
            if (tv_money_get_end!=null){
                tv_money_get_end.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The map is read at click time. The callback gets the process id's
                        // position in key order, for example 1 for B among keys A, B, C, and 0
                        // when the id is not found.
                        int index=0;
                        int i=0;
                        for (Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> stringDataBeanXEntry : mapAllSubmitSp.entrySet()) {
                            if(processInstanceId.equals(stringDataBeanXEntry.getKey())){
                                index=i;
                            }
                            i++;
                        }
                        payInitViewCallback.aggreeGetMoneyDeal(index);
                    }
                });
            }
        }else{
            tv_money_get_end.setVisibility(View.GONE);
        }
    }
}
