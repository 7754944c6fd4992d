/*
 * Shows and edits one payment item of a prepayment request inside a larger form, with a
 * payment-info section (type, amount, deadline, payment way, description) and a photo/invoice-file
 * section. The host must call initView first to inflate the layout and bind the views, then
 * showDetailsData, which chooses the visible sections, decides whether the item is editable, fills
 * jsonBean and the two attachment maps, and attaches input listeners. Edits, pickers and popups
 * write their values into jsonBean, while picked photos and files go through UploadFile and land
 * in hashMapPic or hashMapFile, after which the matching group is rebuilt. Payment-way choices are
 * delegated to PayInitViewCallback, and judgeCanSubmit checks jsonBean and the maps before the
 * host submits.
 */
package com.weltevia.driver.code.ui.function.prepayrequest.view;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Every child-view field stays null until initView inflates the layout, so initView must run
 * before showDetailsData, the init*Group methods or the popups.
 */
public class PrePayItemView extends LinearLayout {
    private LinearLayout ll_pay_info;//付款信息
    private LinearLayout ll_img_file;//照片-文件上传
    private LinearLayout ll_pay_money_type;
    /**
     * Created by showTypeSelectPop for each selection popup and cleared again by onKeyDown once
     * that popup is dismissed.
     */
    public ChoiceTypeDataPop choiceTypeDataPop;
    private LinearLayout ll_pay_time_true;//实际付款时间

    private LinearLayout ll_request_type;
    private ImageView img_request_type;
    private TextView tv_request_type;

    private LinearLayout ll_limit_time;
    private ImageView img_limit_time;
    private TextView tv_limit_time;
    private EditText et_money_current;//本次付款金额
    private EditText et_des;
    private TextView tv_des_num;
    private ImageView img_up_file;
    private TextView tv_no_file;
    private TextView tv_pay_money_type;
    private ImageView img_delect_pay_money_type;
    private ImageView img_delect_money_current;
    private TextView tv_limit_time_true;
    private TextView tv_money_get_end;//收款结束按钮文字
    private LinearLayout tv_line_pay_true_time_item;
    private PicGroupLayoutGroup group_img_fp;//所有的发票文件
    private PicGroupLayoutGroup group_img;//所有的图片
    private TextView tv_no_pic;
    /**
     * Holds the PopupWindow returned by ChoiceTypeDataPop.showPop, so that onKeyDown can test
     * whether a selection popup is still on screen.
     */
    private PopupWindow popChoiceTypeData;
    /**
     * Replaced by a new picker on every initCustomTimePicker call; the picker's own lambdas read
     * this field, so confirm and cancel act on the picker that was built most recently.
     */
    private TimePickerView pvCustomTime;
    /**
     * Typed as SystemCameraActivity rather than Context because the code calls getCamera,
     * getAlbum, getSupportFragmentManager and isFinishing on it.
     */
    private SystemCameraActivity context;
    private TextView tv_current_pay_title;
    public PayInitViewCallback payInitViewCallback;
    /**
     * Supplies the payment-way options that getTypeSelectData builds for type 5; while it is null
     * that list is empty.
     */
    private PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData;
    //控制页面显示
    public boolean isSelfAddItem=false;//是否添加的自己req
    public PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemBean;//当前的item数据体
    /**
     * Read by the visibility logic in setCanSelectPayType and showTypeSelectPop and by
     * judgeCanSubmit to decide which checks apply; choosing a payment type in the popup changes it
     * again.
     */
    public int pageShowType;//1:付款信息和照片/发票都显示  2:只显示付款信息  3:只显示照片/发票
    /**
     * showDetailsData overwrites this value and replaces a zero input with the same ceiling.
     */
    public String leftPayMoney="999999999.99";//剩余应付金额
    /**
     * Has to be set through setSpPage before showDetailsData runs, because a value of "2" or "3"
     * forces the item into read-only mode there.
     */
    public String spPage="";

    /**
     * setCanSelectPayType appends the "2" and "3" options to this list, and getTypeSelectData
     * returns the same list object for type 1.
     */
    private List<TypeBean> canSelectPayType=new ArrayList<>();
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBeanOut;//外层 总数据，带有基本信息

    /**
     * Created only in showDetailsData, for self-added items or editable items, and null otherwise;
     * every listener, picker and popup that writes into it is attached only on those same paths.
     */
    public PayMoneyRequestBean jsonBean;//这个是单个item元素，不是data元素

    /**
     * Starts true and is recomputed only when showDetailsData finds the item editable;
     * initCanEditClick attaches the type, amount, deadline, payment-way and description listeners
     * only while it is true.
     */
    private boolean endMoneyInfoCanEdit=true;//付款金额部分是否可编辑

    //图片集合
    public LinkedHashMap<String, String> hashMapPic = new LinkedHashMap<>();
    //发票文件集合
    public LinkedHashMap<String, StudyContentBean> hashMapFile=new LinkedHashMap<>();

    public PrePayItemView(Context context) {
        this(context,null);
    }

    public PrePayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the item layout into this view and binds every child view; findViewById searches
     * this view's own hierarchy, so the addView call has to come before the lookups.
     */
    public void initView(SystemCameraActivity context, PayInitViewCallback collback){
        this.context=context;
        this.payInitViewCallback=collback;
        View pay_fj_item = LayoutInflater.from(context)
                .inflate(R.layout.include_scroll_payrequest_item_new_mode, null, false);
        LinearLayout.LayoutParams ll= new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(pay_fj_item, ll);
        img_up_file=  findViewById(R.id.img_up_file);//文件上传
        group_img_fp=  findViewById(R.id.group_img_fp);
        ll_pay_money_type=  findViewById(R.id.ll_pay_money_type);
        et_money_current=  findViewById(R.id.et_money_current);
        tv_pay_money_type=  findViewById(R.id.tv_pay_money_type);
        img_delect_pay_money_type=  findViewById(R.id.img_delect_pay_money_type);//支付方式中最右侧的箭头
        ll_request_type=  findViewById(R.id.ll_request_type);
        tv_request_type=  findViewById(R.id.tv_request_type);
        ll_limit_time=  findViewById(R.id.ll_limit_time);
        tv_limit_time=  findViewById(R.id.tv_limit_time);
        tv_current_pay_title=  findViewById(R.id.tv_current_pay_title);
        tv_no_file=  findViewById(R.id.tv_no_file);
        et_des=  findViewById(R.id.et_des);
        tv_des_num=  findViewById(R.id.tv_des_num);

        group_img= findViewById(R.id.group_img);
        ll_pay_info=  findViewById(R.id.ll_pay_info);
        ll_img_file=  findViewById(R.id.ll_img_file);

        img_request_type=  findViewById(R.id.img_request_type);
        img_limit_time=  findViewById(R.id.img_limit_time);
        tv_no_pic=  findViewById(R.id.tv_no_pic);
        img_delect_money_current=  findViewById(R.id.img_delect_money_current);

        ll_pay_time_true=  findViewById(R.id.ll_pay_time_true);
        tv_limit_time_true=  findViewById(R.id.tv_limit_time_true);
        tv_money_get_end=  findViewById(R.id.tv_money_get_end);
        tv_line_pay_true_time_item=  findViewById(R.id.tv_line_pay_true_time_item);
        AppUtils.dealEdittextInnerScrollview(et_des);

    }

    /**
     * Returns true when a back press was consumed by closing the open selection popup; both
     * references are cleared so that the next call returns false.
     */
    public boolean onKeyDown(){
        if(choiceTypeDataPop!=null&&popChoiceTypeData!=null&&popChoiceTypeData.isShowing()){
            choiceTypeDataPop.dismissPop();
            popChoiceTypeData=null;
            choiceTypeDataPop=null;
            return true;
        }
        return false;
    }

    /**
     * Called before each popup or picker in this class is opened.
     */
    public void hideKeyBoards(){
        AppUtils.hideKeyboard(et_money_current);
        AppUtils.hideKeyboard(et_des);
    }

    /**
     * Handles the Intent carrying a picked file's URI, such as the file picker opened by the
     * upload icon; it does nothing when itemBean is null or the Intent has no URI. The path is
     * resolved, copied into a local file when AppUtils.useCopyUpFile asks for it, and checked with
     * FileUpUtils.isCanUpFile; a rejected file only gets a toast, while an accepted one is
     * uploaded as a non-photo under its display name.
     */
    public void onActivityResultDeal(Intent data){
        if(itemBean!=null){
            Uri uri = data.getData();
            if (uri != null) {
                String realPath= FileUpUtils.getPath(context,uri);
                // The wait dialog opened here is closed on every later path, either by the
                // rejection handler below or by the too-large, missing-file and request-end
                // branches of UploadFile.
                WaitDialog.show("请稍等");
                String fileName;
                if(AppUtils.useCopyUpFile(realPath)){
                    fileName= UriFileNameUtil.getFileName(context,uri);
                    realPath= AppUtils.copyFile(context, fileName,uri);
                }else{
                    fileName= UriFileNameUtil.getFileName(context,uri);
                }
                if(!FileUpUtils.isCanUpFile(new File(realPath))){
                    // new Handler() binds to the calling thread's Looper; the callback checks that
                    // the activity is still alive before touching dialogs or toasts.
                    new Handler().postDelayed(() -> {
                        if(!context.isFinishing()&&!context.isDestroyed()){
                            WaitDialog.dismiss();
                            ToastUtil.show(context,"上传发票功能只允许上传文件格式");
                        }
                    },300);
                }else{
                    UploadFile(realPath,false,fileName);
                }

            }
        }
    }

    /**
     * Photos (isBitmap true) have their EXIF rotation read, are decoded and rotated, saved under a
     * name from PhotoUtils.getNetTimeC(), and compressed. Other files are sent as they are unless
     * FileUpUtils.isImageFile says they are images, in which case they are re-saved and compressed
     * without any rotation. A successful upload adds the returned URL to hashMapPic or hashMapFile
     * and rebuilds that group. fileName is used only for non-photo uploads.
     */
    public void UploadFile(String path, boolean isBitmap, String fileName) {
        File file = null;
        try {
            if (isBitmap) {//图片
                int degree = PhotoUtils.readPictureDegree(path);//旋转角度
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
                //保存图片
                path = PhotoUtils.saveBitmapToFile(context, bitmap, PhotoUtils.getNetTimeC());
                //压缩图片
                file = ImageUtil.compressImage(path, 1900, getContext());
            } else {
                file = new File(path);
                if (FileUpUtils.isImageFile(file)) {//图片文件需要压缩
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    //保存图片
                    path = PhotoUtils.saveBitmapToFile(context, bitmap, PhotoUtils.getNetTimeC());
                    //压缩图片
                    file = ImageUtil.compressImage(path, 1900, getContext());
                }
            }
        }catch (Exception e){}

        if (file != null && file.exists()) {
            // Files that AppUtils.judgeIsBigUpFile rejects stop here before any request is made;
            // the toast text gives the limit as 50MB.
            if (AppUtils.judgeIsBigUpFile(file)) {
                new Handler().postDelayed(() -> {
                    WaitDialog.dismiss();
                    ToastUtil.show(getContext(), "文件大小不能超过50MB，请重新上传");
                }, 100);
                return;
            }
            //上传图片
            Log.e("UploadFile: ", path);
            PHttp.post(context)
                    .server("")
                    .api(new AppReleaseUploadApi().setImage(file))
                    .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                        @Override
                        public void onProgress(int progress) {
                            // Shows the dialog again with an "uploading" message on every progress
                            // callback; onEnd closes it at the end.
                            WaitDialog.show("正在上传...");
                        }

                        @Override
                        public void onStart(Call call) {

                        }

                        @Override
                        public void onSucceed(HttpData<ImageUploadBean> data) {
                            WaitDialog.dismiss();
                            // Counts as success only when the response is non-null, ret equals 0
                            // and data is present; any other response shows the server's message,
                            // or a generic failure when the response is null.
                            if (data != null && data.getRet() == 0 && data.getData() != null) {
                                ToastUtil.show(context, "上传成功");
                                if (isBitmap) {
                                    // Uploads from here are always made in edit mode, so the group
                                    // is rebuilt with delete buttons and an add tile.
                                    hashMapPic.put(data.getData().url, data.getData().url);
                                    initImgGroup(true);
                                } else {
                                    Log.e("onSucc11eed: ", fileName);
                                    // The returned URL is classified by a case-sensitive suffix
                                    // without a dot, in order: word/doc/docx is WORD,
                                    // excel/xls/xlsx is EXCEL, ppt/pptx is PPT, pdf is PDF, then
                                    // image URLs; for example "a/b.xlsx" matches "xlsx" and
                                    // becomes EXCEL.
                                    if (data.getData().url.endsWith("word") || data.getData().url.endsWith("doc") || data.getData().url.endsWith("docx")) {
                                        hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.WORD, data.getData().url, data.getData().url,fileName));
                                    } else if (data.getData().url.endsWith("excel") || data.getData().url.endsWith("xls") || data.getData().url.endsWith("xlsx")) {
                                        hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.EXCEL, data.getData().url, data.getData().url,fileName));
                                    } else if (data.getData().url.endsWith("ppt") || data.getData().url.endsWith("pptx")) {
                                        hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PPT, data.getData().url, data.getData().url,fileName));
                                    } else if (data.getData().url.endsWith("pdf")) {
                                        hashMapFile.put(data.getData().url, new StudyContentBean(StudyContentBean.PDF, data.getData().url, data.getData().url,fileName));
                                    } else if (FileUpUtils.fileUrlIsImage(data.getData().url)) {
                                        hashMapFile.put(data.getData().url, new StudyContentBean( data.getData().url, data.getData().url,fileName));
                                    }else{
                                        // An unsupported suffix returns before anything is stored,
                                        // so hashMapFile and the file list stay unchanged.
                                        ToastUtil.show(context,"上传发票功能暂不支持该文件格式");
                                        return;
                                    }
                                    initFpFileImgGroup(true);
                                }
                            } else {
                                ToastUtil.show(context, data != null ? data.getMsg() : "上传失败");
                            }

                        }


                        @Override
                        public void onFail(Exception e) {
                            // Only shows a toast here; the wait dialog is closed in onEnd.
                            ToastUtil.show(context, "上传失败");
                        }

                        @Override
                        public void onEnd(Call call) {
                            WaitDialog.dismiss();
                        }
                    });
        } else {
            new Handler().postDelayed(() -> {
                WaitDialog.dismiss();
                ToastUtil.show(getContext(), "暂未获取到文件,请重试");
            }, 100);
        }
    }


    /**
     * 发起端及审批端显示页面处理
     * @param itemBean
     * @param leftPayMoney
     * @param detailsBeanOut
     * @param sourcePage
     */
    public void showDetailsData(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemBean, String leftPayMoney,PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBeanOut,boolean sourcePage){
        this.itemBean=itemBean;
        this.detailsBeanOut=detailsBeanOut;
        // A zero amount is replaced with the ceiling; for example "0" becomes "999999999.99",
        // while "1200.50" is kept as it is.
        this.leftPayMoney=AppUtils.isZero(leftPayMoney)?"999999999.99":leftPayMoney;

        //setCanSelectPayType且决定当前页面显隐
        setCanSelectPayType();
        if(this.itemBean!=null){
            boolean canEdit=SpDetailsViewUtils.canEdit(this.itemBean,detailsBeanOut)&&!sourcePage;
            if(!AppUtils.isEmpty(spPage)&&(spPage.equals("2")||spPage.equals("3"))){
                canEdit=false;
            }
            if(canEdit){
                // Refined only when canEdit is true; otherwise endMoneyInfoCanEdit keeps its
                // earlier value, which is true on the first call.
                endMoneyInfoCanEdit=SpDetailsViewUtils.hasPayInfoCanEdit(this.itemBean);
            }
            if((canEdit&&endMoneyInfoCanEdit)||this.itemBean.isSelfAddItem){
                et_money_current.setTextColor(Color.parseColor("#ff4545"));
            }
            if(this.itemBean.isSelfAddItem){//用于自己加item页面
                jsonBean=new PayMoneyRequestBean();
                jsonBean.payOriganizationId=detailsBeanOut.organizationId;
                initImgGroup(true);
                initFpFileImgGroup(true);
                initCanEditClick();
            }else{
                if(canEdit){
                    jsonBean=new PayMoneyRequestBean();
                    jsonBean.paymentApplyId=this.itemBean.id;
                    // paymentType is stored as a String so that it compares with the TypeBean ids
                    // "2" and "3" used by the type popup and judgeCanSubmit.
                    jsonBean.payRequestTypeId=String.valueOf(this.itemBean.paymentType);
                    jsonBean.payMoneyCurrent=this.itemBean.paymentAmountYuan;
                    jsonBean.limitDate=this.itemBean.paymentDeadline;
                    jsonBean.payMoneyType=this.itemBean.paymentWay;
                    jsonBean.des=this.itemBean.remark;
                    jsonBean.payOriganizationId=detailsBeanOut.organizationId;
                    jsonBean.payReason=detailsBeanOut.remark;
                    jsonBean.moneyTypeId=detailsBeanOut.purchaseCostTypeId;
                    jsonBean.payCompanyId= detailsBeanOut.configPaymentCompanyId;
                    jsonBean.supplyId= detailsBeanOut.supplierId;
                    jsonBean.supplierNo= detailsBeanOut.supplierNo;
                    jsonBean.supplierName= detailsBeanOut.supplierName;
                    jsonBean.serviceStartDate= detailsBeanOut.serviceDate;
                    jsonBean.serviceEndDate= detailsBeanOut.maturityDate;
                    jsonBean.receiverMoneyName= detailsBeanOut.payeeName;
                    jsonBean.bankOpenName= detailsBeanOut.payeeOpeningBank;
                    jsonBean.bankName= detailsBeanOut.payeeBankAccount;
                    jsonBean.moneyInputType= detailsBeanOut.currency;
                    jsonBean.payMoney= detailsBeanOut.payableTotalAmount;
                }
                tv_request_type.setText(AppUtils.showNullContentCanEdit(this.itemBean.paymentTypeDesc,canEdit));
                tv_limit_time.setText(AppUtils.showNullContentCanEdit(this.itemBean.paymentDeadline,canEdit));
                tv_pay_money_type.setText(AppUtils.showNullContentCanEdit(this.itemBean.paymentWayName,canEdit));
                // These setText calls run before initCanEditClick attaches the TextWatchers, so
                // filling the fields neither triggers the amount check nor writes to jsonBean.
                et_des.setText(AppUtils.showNullContentCanEdit(this.itemBean.remark,canEdit));
                et_money_current.setText(AppUtils.showNullContentCanEdit(this.itemBean.paymentAmountYuan,canEdit));

                // Existing picture URLs become both key and value, so duplicates in itemBean.pics
                // appear only once.
                if(this.itemBean.pics!=null&&this.itemBean.pics.size()>0){
                    for(int a=0;a<this.itemBean.pics.size();a++){
                        hashMapPic.put(this.itemBean.pics.get(a),this.itemBean.pics.get(a));
                    }
                }
                // Classified with the same suffix rules as uploads, but files with an unrecognized
                // suffix are skipped silently here instead of producing a toast.
                if(this.itemBean.files!=null&&this.itemBean.files.size()>0){
                    for(int b=0;b<this.itemBean.files.size();b++){
                        String url=this.itemBean.files.get(b).url;
                        String name=this.itemBean.files.get(b).name;
                        if(url.endsWith("word")||url.endsWith("doc")||url.endsWith("docx")){
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.WORD, url, url,name));
                        }else if(url.endsWith("excel")||url.endsWith("xls")||url.endsWith("xlsx")){
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.EXCEL, url, url,name));
                        }else if(url.endsWith("ppt")||url.endsWith("pptx")){
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.PPT, url, url,name));
                        }else if(url.endsWith("pdf")){
                            hashMapFile.put(url, new StudyContentBean(StudyContentBean.PDF, url, url,name));
                        }else if(FileUpUtils.fileUrlIsImage(url)){
                            hashMapFile.put(url, new StudyContentBean(url, url,name));
                        }
                    }
                }
                //处理集合图片显示
                initImgGroup(canEdit);
                //处理集合文件显示
                initFpFileImgGroup(canEdit);

                if(canEdit){
                    initCanEditClick();
                    // When the amount section is locked, the input fields are disabled but the
                    // callback's pageCanNotEdit is not called, so whatever basicInfoCanEditClick
                    // enabled on the host stays active.
                    if(!endMoneyInfoCanEdit){//申请金额不能编辑
                        pageCanNotEdit(false);
                    }
                }else{
                    pageCanNotEdit(true);
                }
            }
        }
    }

    /**
     * Provides the data that getTypeSelectData turns into payment-way options for type 5.
     */
    public void setPurchaseSelectTypeData(PurchaseSelectTypeDataBean.DataDTO purchaseSelectTypeData){
        this.purchaseSelectTypeData=purchaseSelectTypeData;
    }

    /**
     * 设置可选择的类型
     */
    private void setCanSelectPayType(){
        //先处理 页面显示类型
        if(SpDetailsViewUtils.canEdit(itemBean,detailsBeanOut)){
            if(!isSelfAddItem){
                int currentIndex=0;
                for(int i=0;i<detailsBeanOut.items.size();i++){
                    if(detailsBeanOut.items.get(i).id.equals(itemBean.id)){
                        currentIndex=i;
                        break;
                    }
                }
                int currentItemType=itemBean.paymentType;//当前类型
                if(currentIndex==0){//第一个请求
                    // For the first item, index 1 makes the check below look at items[0], which is
                    // that same item.
                    currentIndex=1;
                }
                if(detailsBeanOut.items.get(currentIndex-1).paymentType==1){//上一个item的付款类型为1
                    pageShowType=3;
                }else{
                    if(currentItemType==2){
                        pageShowType=2;
                    }else{
                        pageShowType=1;
                    }
                    // These options are offered only when the previous item's type is not 1;
                    // setCanSelectPayType only appends to the list and never clears it.
                    canSelectPayType.add(new TypeBean("2","预付部分"));
                    canSelectPayType.add(new TypeBean("3","预付款结算"));
                }
            }else{//自己新增的req
                // Self-added items show only the attachment section while
                // detailsBeanOut.canSubmitInvoice holds; otherwise they show only the payment info
                // and may pick type "2" or "3".
                if(detailsBeanOut.canSubmitInvoice){//还可以提交发票/照片
                    pageShowType=3;
                }else{
                    pageShowType=2;
                    canSelectPayType.add(new TypeBean("2","预付部分"));
                    canSelectPayType.add(new TypeBean("3","预付款结算"));
                }
            }
        }else{
            int currentItemType=itemBean.paymentType;//当前类型
            if(currentItemType==1){
                pageShowType=3;
            }else if(currentItemType==2){
                pageShowType=2;
            }else{
                pageShowType=1;
            }
        }

        //ll_pay_info
        ll_pay_info.setVisibility(pageShowType==1||pageShowType==2?View.VISIBLE:View.GONE);
        //ll_img_file
        ll_img_file.setVisibility(pageShowType==1||pageShowType==3?View.VISIBLE:View.GONE);

    }

    /**
     * The red amount color, the basicInfoCanEditClick notification and the file-upload click are
     * set up for every editable item. The type, amount, deadline, payment-way and description
     * listeners are attached only while endMoneyInfoCanEdit is true.
     */
    public void initCanEditClick(){
        if(endMoneyInfoCanEdit||itemBean.isSelfAddItem){
            et_money_current.setTextColor(Color.parseColor("#FF4545"));
        }
        if(payInitViewCallback!=null){
            payInitViewCallback.basicInfoCanEditClick();
        }
        //文件上传
        img_up_file.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The chosen file comes back as an Intent carrying a URI, which
                // onActivityResultDeal handles.
                FileManagerLauncher.launch(context);
            }
        });
        if(endMoneyInfoCanEdit){
            //付款申请类型
            ll_request_type.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    showTypeSelectPop(1, "付款类型", tv_request_type);

                }
            });

            // leftTex captures the text before each change and is handed, together with the new
            // text, to AppUtils.dealZtLongMoneyHasError along with the 999999999 ceiling and the
            // messages for too large and too many decimals.
            et_money_current.addTextChangedListener(new TextWatcher() {
                private String leftTex = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    leftTex=s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AppUtils.dealZtLongMoneyHasError(context, s.toString(), et_money_current,
                            leftTex, "本次付款金额最多输入999999999.99", "本次付款金额最多输入2位小数",999999999);
                    // The clear icon is shown only while the trimmed amount is non-empty.
                    img_delect_money_current.setVisibility(AppUtils.isEmpty(et_money_current.getText().toString().trim())?View.GONE:View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps jsonBean.payMoneyCurrent equal to the trimmed field after every
                    // change, including a clear, so judgeCanSubmit reads the current value.
                    jsonBean.payMoneyCurrent= et_money_current.getText().toString().trim();
                }
            });

            img_delect_money_current.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    //删除
                    et_money_current.setText("");
                }
            });

            ll_limit_time.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    //期望时间
                    initCustomTimePicker(AppUtils.LIMIT_LIMIT_DATE,tv_limit_time);
                }
            });

            ll_pay_money_type.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideKeyBoards();
                    if(payInitViewCallback!=null){
                        //支付方式
                        payInitViewCallback.getPopDataAndShow(5,"支付方式",tv_pay_money_type,1);
                    }

                }
            });

            // The counter is set from the text already present before the watcher is attached, so
            // a loaded remark shows its real length.
            tv_des_num.setText(et_des.getText().toString().trim().length()+"/200");
            AppUtils.limitCharaterEdViewContent(context,et_des,200);
            et_des.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String text = et_des.getText().toString();
                    tv_des_num.setText(text.length() + "/200");
                    // The toast appears when the text reaches exactly 200 characters; the actual
                    // limit is applied by limitCharaterEdViewContent.
                    if (text.length() == 200) {
                        ToastUtil.show(context, "付款描述最多输入200个字");
                    }
                    // Unlike the amount, the description is stored without trimming.
                    jsonBean.des=text;
                }

            });

        }

    }


    /**
     * 页面设为不可编辑
     */
    public void pageCanNotEdit(boolean canClickDeal){
        et_money_current.setEnabled(false);
        et_des.setEnabled(false);
        img_request_type.setVisibility(View.GONE);
        img_limit_time.setVisibility(View.GONE);
        img_delect_pay_money_type.setVisibility(View.GONE);
        et_des.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_des_num.setVisibility(View.GONE);
        if(payInitViewCallback!=null&&canClickDeal){
            payInitViewCallback.pageCanNotEdit();
        }
    }


    /**
     * Shows the actual-payment-date row only when itemBean.actualPaymentDate is non-empty; the row
     * is never hidden here. The null checks allow this to be called before initView.
     */
    public void refreshTruePayTime(LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> allSubmitSp) {
        if (itemBean != null && tv_current_pay_title != null && ll_pay_time_true != null
                && tv_line_pay_true_time_item != null && tv_limit_time_true != null) {
            // Uses SpDetailsViewUtils.canEdit directly, without the sourcePage and spPage
            // overrides applied in showDetailsData.
            boolean canEdit = SpDetailsViewUtils.canEdit(itemBean, detailsBeanOut);
            if (!AppUtils.isEmpty(itemBean.actualPaymentDate)) {
                ll_pay_time_true.setVisibility(View.VISIBLE);
                if (tv_line_pay_true_time_item != null) {
                    tv_line_pay_true_time_item.setVisibility(View.VISIBLE);
                }
                tv_limit_time_true.setText(AppUtils.showNullContentCanEdit(itemBean.actualPaymentDate, canEdit));

            }
        }
    }

    /**
     * The button is shown only when pid is non-empty and canDeal is true. On click, the pid's
     * position in allSubmitSp's iteration order is passed to aggreeGetMoneyDeal; for keys [p1, p2,
     * p3] and pid p2 that position is 1, and a pid that is not present yields 0.
     */
    public void showGetMoneyDeal(String pid, LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> allSubmitSp, boolean canDeal) {
        if (tv_money_get_end != null && payInitViewCallback != null) {
            if (!AppUtils.isEmpty(pid) && canDeal) {
                tv_money_get_end.setVisibility(View.VISIBLE);
                if (tv_money_get_end != null) {
                    tv_money_get_end.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void clickListener() {
                            int thisPostion = 0;
                            int position = 0;
                            // The map is walked when the button is clicked, not when the listener
                            // is set, so the position reflects the map's contents at that moment.
                            Iterator<Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX>> iterator1 = allSubmitSp.entrySet().iterator();
                            while (iterator1.hasNext()) {
                                Map.Entry entry1 = iterator1.next();
                                if (pid.equals(entry1.getKey())) {
                                    thisPostion = position;
                                }
                                position++;
                            }
                            payInitViewCallback.aggreeGetMoneyDeal(thisPostion);

                        }
                    });
                }

            } else {
                tv_money_get_end.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called before showDetailsData, because only that method reads spPage.
     */
    public void setSpPage(String spPage) {
        this.spPage = spPage;
    }

    /**
     * 初始化图片item
     *
     * @param canEdit
     */
    public void initImgGroup(boolean canEdit) {
        if(group_img.getChildCount()>0){
            group_img.removeAllViews();
        }
        if(!canEdit&&hashMapPic.size()==0){
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        //宽为半屏；高定死
        int widthL= (AppUtils.getScreenWeight(context)- DensityUtils.dip2px(context,61))/2;
        ViewGroup.LayoutParams LayoutParams = new ViewGroup.LayoutParams(widthL,
                DensityUtils.dip2px(context,73));
        int index=-1;
        for(String key:hashMapPic.keySet()) {
            index++;
            final View imgItem = LayoutInflater.from(context)
                    .inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic=imgItem.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(context.getApplicationContext())
                    .load(key)
                    .into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            // The tile's position in insertion order becomes the start index of the image browser.
            final int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    //显示大图
                    List<PictureBean> list=new ArrayList<>();
                    // The browser list is rebuilt from the map at click time; because every change
                    // to the map rebuilds the grid, finalIndex still matches it.
                    for(String key:hashMapPic.keySet()) {
                        list.add(new PictureBean(key));
                    }
                    PictureBrowsing pictureBrowsing=new PictureBrowsing(context, context.getWindow().getDecorView(),
                            list, finalIndex);
                    pictureBrowsing.show();
                }
            });
            imgItem.findViewById(R.id.img_take_pic).setVisibility(View.GONE);
            AppCompatImageView img_delect = imgItem.findViewById(R.id.img_delect);
            img_delect.setVisibility(canEdit?View.VISIBLE:View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Delete buttons are visible only in edit mode, so the rebuild passes true.
                    hashMapPic.remove(key);
                    initImgGroup(true);
                }
            });

            group_img.addView(imgItem,LayoutParams);

        }
        if(canEdit){
            // The add tile is shown unless exactly 10 pictures are present, and it is the only way
            // photos get added in this class.
            if(hashMapPic.size()!=10){
                final View imgItem = LayoutInflater.from(context)
                        .inflate(R.layout.item_img, null, false);
                CustomRoundAngleImageView img_show_pic=imgItem.findViewById(R.id.img_show_pic);
                img_show_pic.setVisibility(View.GONE);
                AppCompatImageView img_take_pic=imgItem.findViewById(R.id.img_take_pic);
                img_take_pic.setVisibility(View.VISIBLE);
                img_take_pic.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        hideKeyBoards();
                        XXPermissions.with(context)
                                .permission("android.permission.CAMERA")
                                .permission("android.permission.READ_MEDIA_IMAGES")
                                .permission("android.permission.READ_MEDIA_VIDEO")
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        AppUtils.dissMissPermissTipPop(true);//取消提示
                                        // The photo picker opens only when all three permissions
                                        // are granted; a partial grant shows the "camera
                                        // permission not granted" toast.
                                        if(all){
                                            //打开照相或相册 选择上传图片
                                            ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                            imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                                @Override
                                                public void takePic() {//照相
                                                    context.getCamera((path) -> {
                                                        if (!TextUtils.isEmpty(path)) {
                                                            // Camera and album photos are uploaded with isBitmap
                                                            // true, which applies rotation and compression, and
                                                            // a null fileName, which is unused for photos.
                                                            UploadFile(path, true, null);
                                                        } else {
                                                            ToastUtil.show(context, "相册错误");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void upPic() {//相册
                                                    context.getAlbum((path -> {
                                                        if (!TextUtils.isEmpty(path)) {
                                                            UploadFile(path, true, null);
                                                        } else {
                                                            ToastUtil.show(context, "相册错误");
                                                        }
                                                    }));
                                                }
                                            });
                                            imgPicUpPop.show(context.getSupportFragmentManager(), "");
                                        }else{
                                            ToastUtil.show(context, "拍照权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        AppUtils.dissMissPermissTipPop(false);//取消提示
                                        if (never) {
                                            ToastUtil.show(context, "被永久拒绝授权，请手动授予权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(context, permissions);
                                        } else {
                                            ToastUtil.show(context, "获取权限失败");
                                        }
                                    }
                                });
                        // The explanation prompt is shown after request() is issued, and each
                        // permission callback above closes it through
                        // AppUtils.dissMissPermissTipPop.
                        AppUtils.permissApplyToast(context, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                                "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO");


                    }
                });
                imgItem.findViewById(R.id.img_delect).setVisibility(View.GONE);
                group_img.addView(imgItem,LayoutParams);
            }

        }
    }
    /**
     * 文件的显示问题
     * @param canEdit
     */
    public void initFpFileImgGroup(boolean canEdit){
        if(group_img_fp.getChildCount()>0){
            group_img_fp.removeAllViews();
        }
        if(!canEdit&&hashMapFile.size()==0){
            group_img_fp.setVisibility(View.GONE);
            tv_no_file.setVisibility(View.VISIBLE);
            return ;
        }
        tv_no_file.setVisibility(View.GONE);
        group_img_fp.setVisibility(View.VISIBLE);
        img_up_file.setVisibility(hashMapFile.size()>=10||!canEdit?View.GONE:View.VISIBLE);

        ViewGroup.LayoutParams ll= new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context,65));
        // index is incremented before each row, so the last row has index equal to the map size
        // and hides its divider; with 3 files the indices are 1, 2 and 3, and row 3 has no
        // divider.
        int index=0;
        Iterator<Map.Entry<String, StudyContentBean>> iterator = hashMapFile.entrySet().iterator();
        while(iterator.hasNext()){
            index++;
            Map.Entry entry = iterator.next();
            StudyContentBean apiDataBean=(StudyContentBean)entry.getValue();
            final View studyInfoItem = LayoutInflater.from(context)
                    .inflate(R.layout.item_file_show, null, false);
            ImageView img_type_pic = studyInfoItem.findViewById(R.id.img_type_pic);
            ImageView img_type = studyInfoItem.findViewById(R.id.img_type);
            // The image-file icon goes into img_type_pic and every other type icon into img_type;
            // a drawableId of 0 shows neither.
            if (apiDataBean.drawableId != 0) {
                if (apiDataBean.drawableId == R.mipmap.img_pic) {
                    img_type_pic.setVisibility(View.VISIBLE);
                    img_type_pic.setImageResource(apiDataBean.drawableId);
                } else {
                    img_type.setVisibility(View.VISIBLE);
                    img_type.setImageResource(apiDataBean.drawableId);
                }
            }
            ImageView img_delect = studyInfoItem.findViewById(R.id.img_delect);
            img_delect.setVisibility(canEdit?View.VISIBLE:View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    CancelDialog cancelDialog= new CancelDialog();
                    cancelDialog.setTitle("您正在删除该发票文件，\n确认删除？");
                    // Deletion happens only after the confirmation dialog, and the list is rebuilt
                    // with the same canEdit that built it.
                    cancelDialog.setClickCallback(() -> {//点击删除
                        hashMapFile.remove(entry.getKey());
                        initFpFileImgGroup(canEdit);//刷新
                    });
                    cancelDialog.show(context.getSupportFragmentManager(),"candialog");
                }
            });

            TextView tv_name = studyInfoItem.findViewById(R.id.tv_name);
            tv_name.setText(apiDataBean.showFileName);

            RelativeLayout ll_view = studyInfoItem.findViewById(R.id.ll_view);
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Opens FileOnlineLoadActivity with the file URL and name, or shows a toast
                    // when the URL is empty.
                    if(!AppUtils.isEmpty(apiDataBean.fileUrl)){
                        FileOnlineLoadActivity.startAct(context,apiDataBean.fileUrl,apiDataBean.fileName);
                    }else{
                        ToastUtil.show(context,"无文件链接去跳转预览");
                    }

                }
            });
            TextView tv_line = studyInfoItem.findViewById(R.id.tv_line);
            tv_line.setVisibility(index==hashMapFile.size()?View.GONE:View.VISIBLE);
            group_img_fp.addView(studyInfoItem,ll);
        }
    }

    /**
     * Stops at the first failed check with a toast. For pageShowType 1 or 2 it needs a type, a
     * non-empty amount and a payment way; type "3" accepts a zero amount, while other types reject
     * "0", "0.0" and "0.00". An amount ending in "." such as "12." is always rejected. For
     * pageShowType 1 or 3, at least one picture or file is required, so type 2 items skip the
     * attachment check.
     */
    public boolean judgeCanSubmit() {
        if(pageShowType==1||pageShowType==2){//对这个模块单独审核
            if(AppUtils.isEmpty(jsonBean.payRequestTypeId)){//最上面选择
                ToastUtil.show(context,"请选择付款类型");
                return false;
            }
            //本次申请金额
            String text = jsonBean.payMoneyCurrent;
            if(AppUtils.isEmpty(text)){
                ToastUtil.show(context,"请输入本次付款金额");
                return false;
            }
            if(jsonBean.payRequestTypeId.equals("3")){//预付款结算时可以是0
                if(text.endsWith(".")){
                    ToastUtil.show(getContext(),"请输入正确的本次付款金额");
                    return false;
                }
            }else{
                if(text.equals("0")||text.equals("0.0")||text.equals("0.00")||text.endsWith(".")){
                    ToastUtil.show(getContext(),"请输入正确的本次付款金额");
                    return false;
                }
            }
            if(AppUtils.isEmpty(jsonBean.payMoneyType)){
                ToastUtil.show(context,"请选择支付方式");
                return false;
            }
        }

        if((pageShowType==1||pageShowType==3)&&hashMapPic.size()==0&&hashMapFile.size()==0){
            ToastUtil.show(context,"发票/照片2者至少上传1个");
            return false;
        }
        return true;
    }

    /**
     * 获取回显的key
     * @param type
     * @return
     */
    public String getLeftSelectTypeId(int type){
        switch (type){
            case 1:
                return jsonBean.payRequestTypeId;
            case 5:
                return jsonBean.payMoneyType;
        }
        return "";
    }

    /**
     * leftSelectStringId 要和list的id相等；applySubmitBean的字段值赋值
     * @param type
     * @return
     */
    public List<TypeBean> getTypeSelectData(int type){
        List<TypeBean> list=new ArrayList<>();
        String leftSelectId=getLeftSelectTypeId(type);
        switch (type){
            case 1://付款类型
                return canSelectPayType;
            case 5://选择支付方式
                if(purchaseSelectTypeData!=null&&purchaseSelectTypeData._$52!=null){
                    for(int i=0;i<purchaseSelectTypeData._$52.size();i++){
                        list.add(new TypeBean(purchaseSelectTypeData._$52.get(i).id,purchaseSelectTypeData._$52.get(i).name));
                    }
                }
                break;
        }
        boolean leftZJ=false;
        for(int i=0;i<list.size();i++){
            if(list.get(i).typeId.equals(leftSelectId)){
                leftZJ=true;
            }
        }
        if(!leftZJ){//之前选择的值不在列表中则清空
            switch (type){
                case 1: //付款申请类型
                    jsonBean.payRequestTypeId="";
                    tv_request_type.setText("");//删除以前选择列表以及回显
                    break;
                case 5://支付方式
                    jsonBean.payMoneyType="";
                    tv_pay_money_type.setText("");//删除以前选择列表以及回显
                    break;
            }
        }
        return list;
    }


    /**
     * 自定义时间选择器
     * 22 服务开始日期
     * 23 服务结束日期
     * 24 付款期限
     */
    private void initCustomTimePicker(int dateType, TextView textView) {
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
            String time= AppUtils.getTimeSelectDayYmd(date);
            if(AppUtils.judgeIsOuterAfterTimeYMD(context,time,dateType)){
                return;
            }
            textView.setText(time);
            if(dateType==AppUtils.LIMIT_SERVICE_STRAT_DATE){
                jsonBean.serviceStartDate=time;
            }else if(dateType==AppUtils.LIMIT_SERVICE_END_DATE){
                jsonBean.serviceEndDate=time;
            }else if(dateType==AppUtils.LIMIT_LIMIT_DATE){
                jsonBean.limitDate=time;
            }
            pvCustomTime.dismiss();
        }).setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView iv_zone=v.findViewById(R.id.tv_zone);
                    if(iv_zone!=null){
                        // The tv_zone view is shown only when the system navigation bar height is
                        // greater than 0.
                        iv_zone.setVisibility(AppUtils.getSysTemNaviHeight(context) > 0?View.VISIBLE:View.GONE);
                    }
                    TextView tvSubmit =  v.findViewById(R.id.tv_finish);
                    TextView ivCancel =  v.findViewById(R.id.tv_cancel);
                    tvSubmit.setOnClickListener(v1 -> {
                        //点击确定
                        pvCustomTime.returnData();
                    });
                    ivCancel.setOnClickListener(v12 -> {
                        //点击取消
                        pvCustomTime.dismiss();
                    });
                }).setContentTextSize(18)
                .setType(new boolean[]{true,true,true,false,false,false})
                .setLabel("年","月","日","时","分","秒").setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483")) //设置选中项的颜色
                .isCenterLabel(false) //是否只在中间项显示单位文字
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }


    /**
     * 类型选择弹框
     * @param type
     * @param title
     * @param textView
     */
    public void showTypeSelectPop(int type, String title, TextView textView) {
        List<TypeBean> listData=getTypeSelectData(type);
        if (listData == null || listData.size() == 0) {
            ToastUtil.show(context, "暂无可选择数据");
            return ;
        }
        choiceTypeDataPop = new ChoiceTypeDataPop(context);
        // The current id is passed so that the popup can mark the existing choice; the returned
        // window is kept for onKeyDown.
        popChoiceTypeData= choiceTypeDataPop.showPop(title, getLeftSelectTypeId(type), listData, (typeId, typeName) -> {
            textView.setText(typeName);
            if(type==1){
                jsonBean.payRequestTypeId=typeId;
                if(jsonBean.payRequestTypeId.equals("2")){//选择预付部分
                    pageShowType=2;
                    //清空照片/文件数据
                    hashMapFile.clear();
                    initFpFileImgGroup(true);
                    hashMapPic.clear();
                    initImgGroup(true);
                }else{
                    pageShowType=1;
                }
                ll_pay_info.setVisibility(pageShowType==1||pageShowType==2?View.VISIBLE:View.GONE);
                ll_img_file.setVisibility(pageShowType==1||pageShowType==3?View.VISIBLE:View.GONE);

                if (payInitViewCallback != null) {
                    if(itemBean.isSelfAddItem){
                        payInitViewCallback.appendPaySpLayout(jsonBean.payRequestTypeId);
                    }

                }

            }else if(type==5){
                jsonBean.payMoneyType=typeId;
            }
        });
    }
    /**
     * 输入关联金额是否超限
     * @return
     */
    private boolean judgeInputMaxMoney(String reimburseMoney,String shareMoney,String contentLeft,EditText et,boolean toast ) {
        try {
            Log.e("judgeInputMaxMoney: ","reimburseMoney="+reimburseMoney);
            Log.e("judgeInputMaxMoney: ","shareMoney="+shareMoney);
            Log.e("judgeInputMaxMoney: ","leftTex="+contentLeft);
            if(reimburseMoney.endsWith(".")||shareMoney.endsWith(".")||AppUtils.isEmpty(reimburseMoney)||AppUtils.isEmpty(shareMoney)){
                return false;
            }
            Double reimburseMoneyD= Double.parseDouble(reimburseMoney);
            Double shareMoneyD= Double.parseDouble(shareMoney);
            if(shareMoneyD>reimburseMoneyD){//大于限制金额
                if(!AppUtils.isEmpty(contentLeft)){
                    double leftMoneyD=contentLeft.endsWith(".")?0.0:Double.parseDouble(contentLeft);
                    if(leftMoneyD>reimburseMoneyD){//上次内容也超限，直接置空
                        et.setText("");
                        et.setSelection(0);
                    }else{//恢复上次内容
                        et.setText(contentLeft);
                        et.setSelection(contentLeft.length());
                    }
                }else{
                    et.setText("");
                    et.setSelection(0);
                }
                if(toast){
                    et.setText(reimburseMoney);
                    et.setSelection(reimburseMoney.length());
                    ToastUtil.show(context, "本次付款金额应小于应付余额");
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
