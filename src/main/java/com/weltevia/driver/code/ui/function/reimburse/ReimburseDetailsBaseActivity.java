/*
 * Shows a reimbursement request either as a plain detail view or as an approval view, and shares
 * that screen with subclasses that fill in the content. onCreate binds the views and reads the
 * intent extras that startAct writes. With only a details id it fetches the request, stores it in
 * detailsBean and calls pageNoSpData. With a process instance id it fetches the approval record,
 * stores the ids and flags and calls pageHasSpData, so subclasses always render after these fields
 * are set. Uploaded image URLs live in hashMap, and initImgGroup rebuilds the thumbnail grid from
 * it after each upload or removal. spAggree and spRefouse post the decision, broadcast an
 * SpEventBean and close the screen on success.
 */
package com.weltevia.driver.code.ui.function.reimburse;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AutoTypeSelectMorePop;
import com.weltevia.driver.code.view.AutoTypeSelectPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupItemReimuburseFix;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.GetReimburseDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 报销明细、审批详情页基类
 */
public abstract class ReimburseDetailsBaseActivity extends SystemCameraActivity {

    /**
     * Approval-flow container and the two decision buttons, exposed to subclasses; sp_layout is
     * filled together with ll_sp_layout by SpDetailsViewUtils.showSpLayout.
     */
    protected LinearLayout ll_sp_layout,ll_deal_layout;
    protected TextView tv_aggree_no,tv_aggree_ok;
    private SpLcLayout sp_layout;

    protected LinearLayout ll_reimburse;
    protected TextView tv_num,tv_company,tv_person_name,tv_origanization,tv_date;
    /**
     * Thumbnail grid that initImgGroup clears and rebuilds on every change to hashMap.
     */
    private PicGroupLayoutGroup group_img;

    protected EditText et_content;

    protected LinearLayout ll_up_item;
    protected TextView tv_null_img,tv_re_submit;

    protected TextView tv_cal_money,tv_china_money;
    protected GroupLayout group_reimburse;

    protected TextView tv_reimburse_code,tv_pay_state;
    protected LinearLayout ll_reimburse_date,ll_pay_state;

    /**
     * Whole approval payload, set only on the approval path in getApiPageData; it stays null when
     * the screen was opened with a details id alone.
     */
    protected GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spDetailsBeanOut;
    /**
     * 审批流程相关接口数据结构体
     */
    protected GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean spDetailsBean;
    /**
     * 接口申请单明细数据结构体
     */
    protected GetReimburseDetailsApi.GetReimburseDetailsBean.DataBean detailsBean;
    protected List<AutoTypeSelectPop.TypeBean> listBxType,listFtType;
    /**
     * 已上传图片地址
     */
    protected LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * Expense item views that the back key, hideKeyBoards and showNullText walk in list order; in
     * this class the list starts empty and nothing adds to it.
     */
    protected List<GroupItemReimuburseFix> listItemReimburses = new ArrayList<>();
    /**
     * isWaitMeState comes from the intent and defaults to 0; the values 1 and 2 turn off editing
     * in getApiPageData even when the record allows it.
     */
    protected int isWaitMeState = 0,currentDealCarIndex = -1;
    /**
     * canEdit is read by initImgGroup to show delete buttons and the add tile and is not set in
     * this class; canApproval is copied from the approval response.
     */
    protected boolean canEdit = false,canApproval=false;
    protected List<AutoTypeSelectMorePop.TypeBean> listMoneyType = new ArrayList<>();
    /**
     * These start as empty strings, but onCreate may replace detailsId and processInstanceId with
     * null, because getStringExtra returns null when an extra is missing.
     */
    protected String reimbursementUser="",enterpriseId="",organizationId="",detailsId="",
            processInstanceId="",recoderId="",taskId="",templateType="";
    /**
     * Full-width, content-height layout params kept as an instance field for reuse.
     */
    protected LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is already configured when
        // the layout is attached.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse_details);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        sp_layout = findViewById(R.id.sp_layout);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);

        tv_num = findViewById(R.id.tv_num);
        tv_company = findViewById(R.id.tv_company);
        ll_reimburse = findViewById(R.id.ll_reimburse);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_origanization = findViewById(R.id.tv_origanization);
        tv_date = findViewById(R.id.tv_date);
        group_img = findViewById(R.id.group_img);
        et_content = findViewById(R.id.et_content);
        ll_up_item = findViewById(R.id.ll_up_item);
        tv_null_img = findViewById(R.id.tv_null_img);
        tv_re_submit = findViewById(R.id.tv_re_submit);
        tv_cal_money = findViewById(R.id.tv_cal_money);
        tv_china_money = findViewById(R.id.tv_china_money);
        group_reimburse = findViewById(R.id.group_reimburse);

        tv_reimburse_code = findViewById(R.id.tv_reimburse_code);
        ll_reimburse_date = findViewById(R.id.ll_reimburse_date);
        tv_pay_state = findViewById(R.id.tv_pay_state);
        ll_pay_state = findViewById(R.id.ll_pay_state);

        // The content field starts read-only; only a subclass can enable it.
        et_content.setEnabled(false);

        AppUtils.dealEdittextInnerScrollview(et_content);
        tv_person_name.setTextColor(Color.parseColor("#999999"));
        tv_date.setTextColor(Color.parseColor("#999999"));
        tv_company.setTextColor(Color.parseColor("#999999"));
        tv_origanization.setTextColor(Color.parseColor("#999999"));
        tv_reimburse_code.setTextColor(Color.parseColor("#999999"));

        // Any failure while reading extras or setting the title is swallowed, so the fields keep
        // their defaults and the routing below still runs.
        try {
            detailsId = getIntent().getStringExtra("detailsId");
            processInstanceId = getIntent().getStringExtra("processInstanceId");
            isWaitMeState = getIntent().getIntExtra("isWaitMeState",0);
            ((TextView)findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails",false),10));
            Log.e("测试onCreate: ", "isWaitMeState="+isWaitMeState);
            Log.e("测试onCreate: ", "detailsId="+detailsId);
            Log.e("测试onCreate: ", "processInstanceId="+processInstanceId);

        }catch (Exception ignored){
        }
        // A non-empty processInstanceId always wins. For example, detailsId "A1" with no process
        // id loads the details, while any process id loads the approval record. When both are
        // empty, no request is made and the layout stays unfilled.
        if(AppUtils.isEmpty(processInstanceId) && !AppUtils.isEmpty(detailsId)){
            //明细页面
            getDetailsData(detailsId);
        }else if(!AppUtils.isEmpty(processInstanceId)){
            //审批页面
            getApiPageData(processInstanceId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first tries to close an open dropdown in an expense item, and only
        // otherwise falls through to the default handling that finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //按返回键时先关闭下拉选项
            boolean tip = false;
            if(listItemReimburses!=null){
                for(int i=0;i<listItemReimburses.size();i++){
                    // onKeyDownClosePop returns true when it closed a popup; the loop stops at the
                    // first one, so each press closes at most one popup.
                    boolean ss = listItemReimburses.get(i).onKeyDownClosePop();
                    if(ss){
                        tip=true;
                        break;
                    }
                }
            }
            // Consuming the event keeps the activity open while a popup was being closed.
            if(tip){
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);//其它KEYCODE
    }

    /**
     * 根据申请单详情ID获取详情数据
     */
    private void getDetailsData(String detailsId) {
        // Success means a body with code "0"; its data goes into detailsBean before pageNoSpData
        // renders it.
        PHttp.get(this).server("")
                .api(new GetReimburseDetailsApi(detailsId))
                .request(new OnHttpListener<GetReimburseDetailsApi.GetReimburseDetailsBean>() {
                    @Override
                    public void onSucceed(GetReimburseDetailsApi.GetReimburseDetailsBean bean) {
                        if(bean!=null&&bean.code.equals("0")){
                            detailsBean = bean.data;
                            pageNoSpData();
                        }else{
                            // Any other code shows the server's message, or a network-error
                            // fallback when the body or message is empty.
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,bean!=null&&!AppUtils.isEmpty(bean.message)?bean.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport or parsing failures show a generic server-error toast and
                        // leave the page empty.
                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"服务器异常");
                    }
                });
    }

    /**
     * 审批、我的待办
     */
    private void getApiPageData(String processInstanceId){
        PHttp.get(this).server("")
                .api(new GetNotifySpDetailsApi(processInstanceId,null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean bean) {
                        if(bean!=null&&bean.code.equals("0")){
                            // With code "0" but no data or no record, nothing is shown and no
                            // toast appears.
                            if(bean.data!=null&&bean.data.data!=null){
                                // The ids and flags are stored before any view work, because
                                // spRefouse later reads templateType and subclasses read these
                                // fields inside pageHasSpData.
                                spDetailsBeanOut = bean.data;
                                spDetailsBean = bean.data.data;
                                recoderId=spDetailsBean.id;
                                taskId=bean.data.waitTaskId;
                                canApproval=bean.data.canApproval;
                                templateType=spDetailsBean.templateType;
                                SpDetailsViewUtils.showSpLayout(bean.data,ll_sp_layout,sp_layout);
                                // Editing is allowed only when the record's canEdit is 1 and
                                // isWaitMeState is neither 1 nor 2. For example, canEdit 1 with
                                // state 0 gives true, and canEdit 1 with state 2 gives false.
                                pageHasSpData(bean.data.data.canEdit==1&&isWaitMeState!=1&&isWaitMeState!=2);
                            }
                        }else{
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,bean!=null&&!AppUtils.isEmpty(bean.message)?bean.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"服务器异常");
                    }
                });
    }

    /**
     * 拍照、相册实现上传图片
     */
    private void UploadPic(String path){
        //旋转角度处理，失败时沿用原图路径
        try {
            // The image is rotated by its recorded degree and saved to a new file named by
            // PhotoUtils.getNetTimeC(). path is reassigned only after every step succeeds;
            // otherwise the original file is compressed and uploaded.
            int degree = PhotoUtils.readPictureDegree(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap rotaingImageView = PhotoUtils.rotaingImageView(degree, bitmap);
            path = PhotoUtils.saveBitmapToFile(this, rotaingImageView, PhotoUtils.getNetTimeC());
        }catch (Exception ignored){
        }
        //压缩图片
        File file = ImageUtil.compressImage(path, 1900L, this);
        // Posts the compressed file; an upload counts as done only when ret is 0 and data is
        // present.
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onProgress(int i) {
                        // The wait dialog is re-shown on every progress callback and dismissed on
                        // success and in onEnd.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> bean) {
                        if (bean != null&&bean.getRet()==0) {
                            if(bean.getData()!=null){
                                ToastUtil.show(ReimburseDetailsBaseActivity.this,"上传成功");
                                WaitDialog.dismiss();
                                // The URL is both key and value; a duplicate URL overwrites its
                                // entry without adding a tile, and LinkedHashMap keeps its first
                                // position.
                                hashMap.put(bean.getData().url,bean.getData().url);
                                // The grid is redrawn so that the new image and the add tile show
                                // up.
                                initImgGroup();
                            }else{
                                // A successful ret with no data shows the server message; the wait
                                // dialog stays up until onEnd.
                                ToastUtil.show(ReimburseDetailsBaseActivity.this,bean!=null?bean.getMsg():"上传失败");
                            }
                        } else {
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,bean!=null?bean.getMsg():"上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd dismisses the wait dialog for the failure paths that left it
                        // showing.
                        WaitDialog.dismiss();
                    }
                });
    }


    /**
     * 调用流程审批同意api
     */
    protected void spAggree(String remark){
        // The body carries only the remark. On code "0" an SpEventBean(true) is posted on the
        // default EventBus for listeners elsewhere, then the screen closes.
        PHttp.post(this).server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(remark))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                        if(bean!=null&&bean.code.equals("0")){
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,"您已通过审批");
                            finish();
                        }else{
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,bean!=null&&!AppUtils.isEmpty(bean.message)?bean.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"服务器异常");
                    }
                });
    }

    /**
     * 调用流程审批拒绝api
     */
    protected void spRefouse(String remark,String record_id){
        // The reject body adds the record id, the templateType taken from the approval response
        // and the detailsId from the intent. On success it broadcasts the same event as approval.
        PHttp.post(this).server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(remark,record_id,templateType,detailsId))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean bean) {
                        if(bean!=null&&bean.code.equals("0")){
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,"您已驳回审批");
                            finish();
                        }else{
                            ToastUtil.show(ReimburseDetailsBaseActivity.this,bean!=null&&!AppUtils.isEmpty(bean.message)?bean.message:"网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"服务器异常");
                    }
                });
    }

    /**
     * Called only after detailsBean has been set from a successful detail fetch; pageHasSpData is
     * called only after the approval fields have been set.
     */
    abstract void pageNoSpData();

    /**
     * 编辑权限
     */
    abstract void pageHasSpData(boolean hasEdit);

    /**
     * Writes the extras under the same keys that onCreate reads; state becomes isWaitMeState. The
     * launched class is ReimburseDetailsActivity, whatever class calls this method.
     */
    public static void startAct(Context context, String detailsId, String processId, int state, boolean isSpDetails){
        Intent intent = new Intent(context,ReimburseDetailsActivity.class);
        intent.putExtra("isSpDetails",isSpDetails);
        intent.putExtra("isWaitMeState",state);
        intent.putExtra("detailsId",detailsId);
        intent.putExtra("processInstanceId",processId);
        context.startActivity(intent);
    }


    /**
     * 图片缩略图布局处理
     */
    protected void initImgGroup(){
        // When the screen is read-only and has no images, the grid is hidden and the empty-image
        // text is shown instead.
        if(!canEdit&&hashMap.size()==0){
            group_img.setVisibility(View.GONE);
            tv_null_img.setVisibility(View.VISIBLE);
            return;
        }
        //初始化清空布局
        if(group_img.getChildCount()>0){
            // Views are removed first, so each redraw reflects hashMap exactly, without stale
            // tiles.
            group_img.removeAllViews();
        }
        //设置参数-两个一排
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this,61)) / 2,
                DensityUtils.dip2px(this, 73));
        // Each tile is half of the screen width minus 61dp, and 73dp tall. For example, a 1080px
        // screen at density 3 gives (1080 - 183) / 2 = 448px. Keys are copied in insertion order.
        ArrayList<String> list = new ArrayList<>(hashMap.keySet());

        int index=-1;

        for (String key:list) {
            // index counts tiles in the same order as the preview list built on click, so
            // finalIndex opens the preview at the tapped image.
            index++;
            //添加图片布局
            View img = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = img.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getApplicationContext())
                    .load(key)
                    .into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    //大图预览
                    List<PictureBean> lists = new ArrayList<>();
                    // The preview list is rebuilt from the current map at click time, so it
                    // includes uploads and removals made after this tile was drawn.
                    for (String key1:hashMap.keySet()) {
                        lists.add(new PictureBean(key1));
                    }
                    new PictureBrowsing(ReimburseDetailsBaseActivity.this,getWindow().getDecorView(),lists, finalIndex).show();
                }
            });

            AppCompatImageView img_upimg = img.findViewById(R.id.img_take_pic);
            img_upimg.setVisibility(View.GONE);

            AppCompatImageView img_delect = img.findViewById(R.id.img_delect);
            //可编辑则显示删除按钮
            img_delect.setVisibility(canEdit?View.VISIBLE:View.GONE);


            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removal is by URL key and is followed by a full redraw, which reassigns
                    // preview indices.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });
            group_img.addView(img,layoutParams);
        }

        // The add tile appears when the screen is editable and the count is anything other than
        // exactly 50.
        if(canEdit&&hashMap.size()!=50){
            //添加方框布局
            View img = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = img.findViewById(R.id.img_show_pic);
            img_show_pic.setVisibility(View.GONE);

            AppCompatImageView img_upimg = img.findViewById(R.id.img_take_pic);
            img_upimg.setVisibility(View.VISIBLE);

            img_upimg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    //隐藏键盘
                    hideKeyBoards();
                    // Asks for camera and media-read permissions; only when all are granted does
                    // the picker open. Both its camera and album choices end in UploadPic with the
                    // chosen path.
                    XXPermissions.with(ReimburseDetailsBaseActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.READ_MEDIA_IMAGES)
                            .permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The tip popup is dismissed in both the granted and the
                                    // denied callbacks.
                                    AppUtils.dissMissPermissTipPop(true);
                                    if(all){
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                getCamera(path -> {
                                                    if(!TextUtils.isEmpty(path)){
                                                        //上传路径
                                                        UploadPic(path);
                                                    }else{
                                                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                getAlbum(path -> {
                                                    if(!TextUtils.isEmpty(path)){
                                                        //上传路径
                                                        UploadPic(path);
                                                    }else{
                                                        ToastUtil.show(ReimburseDetailsBaseActivity.this,"相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getSupportFragmentManager(),"");
                                    }else{
                                        // Partial grants do not open the picker.
                                        ToastUtil.show(ReimburseDetailsBaseActivity.this, "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // A permanent denial sends the user to the app's permission
                                    // settings page; an ordinary denial only shows a toast.
                                    if (never) {
                                        ToastUtil.show(ReimburseDetailsBaseActivity.this, "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(ReimburseDetailsBaseActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(ReimburseDetailsBaseActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // Runs right after the request starts and passes the same three permissions
                    // along with the explanation text.
                    AppUtils.permissApplyToast(ReimburseDetailsBaseActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO);
                }
            });

            AppCompatImageView img_delect = img.findViewById(R.id.img_delect);

            img_delect.setVisibility(View.GONE);

            group_img.addView(img,layoutParams);
        }
    }

    /**
     * 隐藏输入弹框
     */
    protected void hideKeyBoards() {
        // Hides the keyboard for the content field, then asks each item to hide its own. An
        // exception from one item ends the loop, so later items are skipped.
        AppUtils.hideKeyboard(et_content);
        try {
            if(listItemReimburses!=null){
                for(int i=0;i<listItemReimburses.size();i++){
                    listItemReimburses.get(i).autoViewInnerHideKeyBroad();
                }
            }
        }catch (Exception ignored){
        }
    }


    /**
     * 空内容置“无”
     */
    protected void showNullText(boolean eidt,boolean chongji){
        // With eidt true, empty fields become "无"; otherwise they stay empty. A non-empty person
        // name is also passed through AppUtils.dealMobileHide.
        String str = "";
        if(eidt){
            str="无";
        }

        //手机号脱敏显示
        tv_person_name.setText(AppUtils.isEmpty(tv_person_name.getText().toString().trim())?str:AppUtils.dealMobileHide(tv_person_name.getText().toString().trim()));
        tv_company.setText(AppUtils.isEmpty(tv_company.getText().toString().trim())?str:tv_company.getText().toString().trim());
        tv_origanization.setText(AppUtils.isEmpty(tv_origanization.getText().toString().trim())?str:tv_origanization.getText().toString().trim());
        // Each item gets the same two flags and applies its own empty-field rule.
        if(listItemReimburses!=null){
            for(int i=0;i<listItemReimburses.size();i++){
                listItemReimburses.get(i).showNullText(eidt,chongji);
            }
        }
        // The content field is rewritten only when chongji is true; otherwise its text is left as
        // is, untrimmed.
        if(chongji){
            et_content.setText(!AppUtils.isEmpty(et_content.getText().toString().trim())?et_content.getText().toString().trim():str);
        }
    }
}
