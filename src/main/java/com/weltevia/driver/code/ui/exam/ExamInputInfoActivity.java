/*
 * Lets a driver either prepare for an exam or review a finished one, chosen by the "hasAnswer"
 * intent extra. In take-exam mode the driver may have to supply a signature and a face photo. Each
 * bitmap arrives through the public static fields and their update flags. onResume shows it and
 * uploads it, and the returned URL is kept. Submit checks the deadline, the required images and an
 * enterprise id fetched at start, then calls the start-exam API and opens ExamActivity. In review
 * mode the stored image URLs and score come from the intent, and submit opens ExamActivity
 * directly.
 */
package com.weltevia.driver.code.ui.exam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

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
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.waitdeal.WaitDealSignActivity;
import com.weltevia.driver.code.ui.waitdeal.WaitDealTakeSelfPicActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.StartExamApi;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息录入去考试和查看考卷
 */
public class ExamInputInfoActivity extends BaseActivity {
    /**考试人员id*/
    private String id;
    /**考试id*/
    private String examId;
    /**通过分数*/
    private int passScore;
    /**考试时长*/
    private int duration;
    /**
     * Read from the intent only in take-exam mode; they control whether each capture section is
     * shown and whether submit demands that image.
     */
    private boolean needSign;
    private boolean needFace;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_face;
    private ImageView img_show_pic1;
    private TextView img_take_pic1;
    private AppCompatImageView img_delect1;
    private ImageView img_show_pic2;
    private TextView img_take_pic2;
    private AppCompatImageView img_delect2;
    private TextView tv_submit;
    private LinearLayout ll_exam_tip;
    private TextView tv_tips;
    private TextView tv_my_score;
    private LinearLayout ll_score;
    private LinearLayout ll_upinfo_layout;

    /**
     * True when reviewing an already answered exam. It selects the mode in onCreate,
     * showPageChange, both click handlers and the extras jumpExam passes on.
     */
    public boolean hasAnswer;
    /**
     * Holds the server URL returned by upSignPic, or the intent extra in review mode. Submit needs
     * it non-empty, not just the bitmap, so an unfinished or failed upload still blocks the exam.
     */
    private String signPicUrl = null;//记录签字
    private String facePicUrl = null;//记录人脸
    /**
     * Static so a bitmap outlives this instance. onResume acts only when the bitmap is non-null
     * and its update flag is true, and clears the flag so the same bitmap isn't uploaded again on
     * every resume.
     */
    public static Bitmap bitmapSign = null;
    /**
     * This class only clears these time fields; their values are passed to ExamActivity as the
     * "signTime" and "faceTime" extras.
     */
    public static String bitmapSignTime = null;
    public static boolean bitmapSignUpdate = false;
    public static Bitmap bitmapSelf = null;
    public static String bitmapSelfTime = null;
    public static boolean bitmapSelfUpdate = false;
    /**
     * Filled asynchronously by getEnterpriseInfo and null until that reply arrives, so submit and
     * jumpExam refuse to continue before then.
     */
    private String enterpriseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);

        // The statics survive from any earlier use of this screen. Without clearing them, onResume
        // (which runs right after onCreate) could show and upload an old exam's images.
        bitmapSign = null;
        bitmapSignTime = null;
        bitmapSignUpdate = false;
        bitmapSelf = null;
        bitmapSelfTime = null;
        bitmapSelfUpdate = false;

        // Extras must be read before showPageChange and the mode branch below, which both depend
        // on hasAnswer.
        id = getIntent().getStringExtra("id");
        examId = getIntent().getStringExtra("examId");
        passScore = getIntent().getIntExtra("passScore", 0);
        hasAnswer = getIntent().getBooleanExtra("hasAnswer",false);

        setContentView(R.layout.activity_exam_input_info);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("录入信息");
        rl_sign = findViewById(R.id.rl_sign);
        rl_face = findViewById(R.id.rl_face);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_take_pic1 = findViewById(R.id.img_take_pic1);
        img_delect1 = findViewById(R.id.img_delect1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        img_take_pic2 = findViewById(R.id.img_take_pic2);
        img_delect2 = findViewById(R.id.img_delect2);
        tv_submit = findViewById(R.id.tv_submit);
        ll_exam_tip = findViewById(R.id.ll_exam_tip);
        tv_tips = findViewById(R.id.tv_tips);
        tv_my_score = findViewById(R.id.tv_my_score);
        ll_score = findViewById(R.id.ll_score);
        ll_upinfo_layout = findViewById(R.id.ll_upinfo_layout);

        initClick();
        showPageChange();
        getEnterpriseInfo();

        // Take-exam mode reads the extra settings and wires the capture and delete clicks. Review
        // mode only fills in stored data, so its images can't be edited.
        if(!hasAnswer){//去考试
            duration = getIntent().getIntExtra("duration", 0);
            needSign = getIntent().getBooleanExtra("needSign", false);
            rl_sign.setVisibility(needSign ? View.VISIBLE : View.GONE);
            needFace = getIntent().getBooleanExtra("needFace", false);
            rl_face.setVisibility(needFace ? View.VISIBLE : View.GONE);
            // With neither image required the whole upload area is hidden, and submit then checks
            // only the deadline and the enterprise id.
            if(!needSign && !needFace){
                ll_upinfo_layout.setVisibility(View.GONE);
            }
            initCanEditClick();
        }else{//查看考试
            showExamData();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and whenever the driver returns from another screen, which is when
        // new bitmaps are picked up.
        if(bitmapSign != null && bitmapSignUpdate){
            bitmapSignUpdate = false;
            showPicImgUrl(true);
        }
        if(bitmapSelf != null && bitmapSelfUpdate){
            bitmapSelfUpdate = false;
            showPicImgUrl(false);
        }
    }

    private void initClick() {
        //返回
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // In take-exam mode, leaving after the deadline posts a sticky ChangeTabBean(1).
                // Being sticky, it reaches subscribers that register after this activity has
                // finished.
                if(!hasAnswer){
                    if(judgeIsOutTime(false)){
                        EventBus.getDefault().postSticky(new ChangeTabBean(1));//切换
                    }
                }
                finish();
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if(hasAnswer){//查看
                    jumpExam();
                }else {//如果超出考试时间后，不让去考试
                    // Checks run in order: deadline, signature, face photo, enterprise id. The
                    // first failure shows its toast and stops the rest.
                    if(judgeIsOutTime(true))return;

                    //判断签名是否录入
                    if(needSign && (bitmapSign == null || AppUtils.isEmpty(signPicUrl))){
                        ToastUtil.show(ExamInputInfoActivity.this,"请先完成个人签字");
                        return;
                    }
                    //是否人脸拍照
                    if(needFace && (bitmapSelf == null || AppUtils.isEmpty(facePicUrl))){
                        ToastUtil.show(ExamInputInfoActivity.this,"请先完成人脸拍照");
                        return;
                    }
                    //判断是否有企业id
                    if(AppUtils.isEmpty(enterpriseId)){
                        ToastUtil.show(ExamInputInfoActivity.this,"暂未获取到企业信息");
                        return;
                    }
                    // On success, startExamApi opens ExamActivity and finishes this screen.
                    startExamApi();
                }
            }
        });
    }

    //超出最晚完成时间返回true，isShowToast为true时给出提示
    private boolean judgeIsOutTime(boolean isShowToast){
        String lateFinish = getIntent().getStringExtra("lateFinish");//最晚完成时间
        String strTimeToday = TimePickUtils.getTimeToday_YmdHms();
        if(TimePickUtils.getStringToLongDateHms(strTimeToday)
                >= TimePickUtils.getStringToLongDateHms(lateFinish)){
            if(isShowToast){
                ToastUtil.show(ExamInputInfoActivity.this,"当前时间已超出最晚考试时间");
            }
            return true;
        }
        return false;
    }

    /**
     * Also called directly from review mode, so it repeats the enterprise id check itself.
     */
    private void jumpExam(){
        //判断是否有企业id
        if(AppUtils.isEmpty(enterpriseId)){
            ToastUtil.show(ExamInputInfoActivity.this,"暂未获取到企业信息");
            return;
        }
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("examId",examId);
        intent.putExtra("passScore",passScore);
        intent.putExtra("hasAnswer",hasAnswer);
        intent.putExtra("title",getIntent().getStringExtra("title"));
        intent.putExtra("moduleType",getIntent().getStringExtra("moduleType"));
        // Duration, image URLs and deadline are forwarded only for a new attempt; review mode
        // sends just the common extras.
        if(!hasAnswer) {
            intent.putExtra("duration", duration);
            intent.putExtra("signPicUrl", signPicUrl);
            intent.putExtra("facePicUrl", facePicUrl);
            intent.putExtra("lateFinish",getIntent().getStringExtra("lateFinish"));
        }
        intent.putExtra("enterpriseId",enterpriseId);
        // The same id is sent under both "id" and "examStaffId".
        intent.putExtra("examStaffId",id);
        intent.putExtra("signTime",bitmapSignTime);
        intent.putExtra("faceTime",bitmapSelfTime);
        startActivity(intent);
    }

    private void initCanEditClick(){
        rl_sign.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The deadline is checked before any permission prompt, so a late driver can't
                // start a signature.
                if(judgeIsOutTime(true))return;

                // XXPermissions answers asynchronously. The signing screen opens only if every
                // requested permission was granted; a partial grant only shows a toast.
                XXPermissions.with(ExamInputInfoActivity.this)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all){
                                    //跳转个人签字
                                    Intent intent = new Intent(ExamInputInfoActivity.this, WaitDealSignActivity.class);
                                    startActivity(intent);
                                }else {
                                    ToastUtil.show(ExamInputInfoActivity.this, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // "never" means the permission was permanently denied, so only the
                                // system settings page can grant it.
                                if (never) {
                                    ToastUtil.show(ExamInputInfoActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ExamInputInfoActivity.this, permissions);
                                } else {
                                    ToastUtil.show(ExamInputInfoActivity.this, "获取权限失败");
                                }
                            }
                        });

                // AppUtils.permissApplyToast is called straight after starting the request, not
                // from its callbacks, so it runs whatever the outcome.
                AppUtils.permissApplyToast(ExamInputInfoActivity.this,
                        "签字图片保存本地需要访问文件权限"
                        , Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
            }
        });
        rl_face.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if(judgeIsOutTime(true))return;

                // The face photo also needs CAMERA; the same "all granted" rule decides whether
                // WaitDealTakeSelfPicActivity opens.
                XXPermissions.with(ExamInputInfoActivity.this)
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    //跳转人脸拍照
                                    Intent intent = new Intent(ExamInputInfoActivity.this, WaitDealTakeSelfPicActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show(ExamInputInfoActivity.this, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    ToastUtil.show(ExamInputInfoActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ExamInputInfoActivity.this, permissions);
                                } else {
                                    ToastUtil.show(ExamInputInfoActivity.this, "获取权限失败");
                                }
                            }
                        });

                AppUtils.permissApplyToast(ExamInputInfoActivity.this,
                        "人脸照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                        Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
            }
        });

        //清除拍照
        findViewById(R.id.img_delect1).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing both the URL and the bitmap makes the submit check fail again until a
                // new image is captured and uploaded. The update flag is left as is.
                signPicUrl = null;
                bitmapSign = null;
                img_show_pic1.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
                img_show_pic1.setVisibility(View.GONE);
                img_delect1.setVisibility(View.GONE);
                img_take_pic1.setVisibility(View.VISIBLE);
            }
        });
        //清除拍照
        findViewById(R.id.img_delect2).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                facePicUrl = null;
                bitmapSelf = null;
                img_show_pic2.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
                img_show_pic2.setVisibility(View.GONE);
                img_delect2.setVisibility(View.GONE);
                img_take_pic2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the bitmap at once, but the matching URL is set only later, when the upload in
     * upSignPic succeeds.
     */
    private void showPicImgUrl(boolean isSign){
        if(isSign){
            img_show_pic1.setImageBitmap(bitmapSign);
            img_show_pic1.setVisibility(View.VISIBLE);
            img_delect1.setVisibility(View.VISIBLE);
            img_take_pic1.setVisibility(View.GONE);
            upSignPic(true);
        }else {
            img_show_pic2.setImageBitmap(bitmapSelf);
            img_show_pic2.setVisibility(View.VISIBLE);
            img_delect2.setVisibility(View.VISIBLE);
            img_take_pic2.setVisibility(View.GONE);
            upSignPic(false);
        }
    }

    /**
     * Only hasAnswer decides which tip, score row and button text appear, so it must be set before
     * this runs.
     */
    private void showPageChange(){
        ll_exam_tip.setVisibility(hasAnswer ? View.GONE : View.VISIBLE);
        ll_score.setVisibility(hasAnswer ? View.VISIBLE : View.GONE);
        tv_submit.setText(hasAnswer ? "查看试卷" : "进入考试");
        tv_tips.setText(hasAnswer ? "您上传的个人信息" : "考试开始前请先完善您的个人信息");
    }
    /**
     * The score is colored against passScore and "userScore" defaults to 0. With passScore 60, a
     * score of 59 is shown in #FF4C4E and 60 in #00C483.
     */
    private void showExamData(){
        signPicUrl = getIntent().getStringExtra("signPicUrl");
        facePicUrl = getIntent().getStringExtra("facePicUrl");
        int hasScore = getIntent().getIntExtra("userScore", 0);
        tv_my_score.setText(String.valueOf(hasScore));
        tv_my_score.setTextColor(Color.parseColor(hasScore < passScore ? "#FF4C4E" : "#00C483"));

        // A section whose URL is empty is hidden rather than left as a blank placeholder; tapping
        // a loaded image opens it large through AppUtils.actShowImg.
        if(AppUtils.isEmpty(signPicUrl)){
            rl_sign.setVisibility(View.GONE);
        }else{
            rl_sign.setVisibility(View.VISIBLE);
            Glide.with(this).load(signPicUrl).into(img_show_pic1);
            img_show_pic1.setVisibility(View.VISIBLE);
            img_delect1.setVisibility(View.GONE);
            img_take_pic1.setVisibility(View.GONE);
            //点击签字大图
            AppUtils.actShowImg(img_show_pic1, signPicUrl, this);
        }
        if(AppUtils.isEmpty(facePicUrl)){
            rl_face.setVisibility(View.GONE);
        }else {
            rl_face.setVisibility(View.VISIBLE);
            Glide.with(this).load(facePicUrl).into(img_show_pic2);
            img_show_pic2.setVisibility(View.VISIBLE);
            img_delect2.setVisibility(View.GONE);
            img_take_pic2.setVisibility(View.GONE);
            //点击人脸大图
            AppUtils.actShowImg(img_show_pic2, facePicUrl, this);
        }

        // When both URLs are empty the whole personal-info block is hidden, leaving just the
        // score.
        if(AppUtils.isEmpty(signPicUrl) && AppUtils.isEmpty(facePicUrl)){
            ll_upinfo_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Requests driver info and keeps the enterprise id only when code is "0" and an enterprise is
     * present. Failures are ignored, so enterpriseId stays null and submit keeps showing
     * "暂未获取到企业信息".
     */
    private void getEnterpriseInfo(){
        ((GetRequest) PHttp.get(this)
                .server("")
                .api(new DriverInfoApi()))
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {//司机信息
                        if (result != null && result.code.equals("0")) {
                            if (result.data.enterprise != null) {
                                // The id is stored as a string through String.valueOf before it is
                                // sent in the start-exam JSON and as an intent extra.
                                enterpriseId = String.valueOf(result.data.enterprise.id);
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {}
                });
    }

    /**
     * Writes the chosen bitmap to a file named from PhotoUtils.getNetTimeC(), compresses it with
     * ImageUtil.compressImage using the 1900L argument, and posts it as a multipart upload. Any
     * exception before the request is swallowed, so the URL stays null and submit stays blocked.
     */
    private void upSignPic(boolean isSignPic){
        try {
            Bitmap bitmap = isSignPic ? bitmapSign : bitmapSelf;
            String newFile = PhotoUtils.saveBitmapToFile(this, bitmap,
                    PhotoUtils.getNetTimeC());
            File file = ImageUtil.compressImage(newFile, 1900L, this);

            ((PostRequest) PHttp.post(this)
                    .server("")
                    .api(new AppReleaseUploadApi()
                            .setImage(file)))
                    .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                        @Override
                        public void onSucceed(HttpData<ImageUploadBean> result) {//上传返回数据
                            // Success needs ret 0 and a non-null payload. The returned url fills
                            // signPicUrl or facePicUrl, and the preview then opens the uploaded
                            // image when tapped.
                            if (result != null && result.getRet() == 0 && result.getData() != null) {//成功
                                if(isSignPic){
                                    signPicUrl = result.getData().url;
                                    AppUtils.actShowImg(img_show_pic1,signPicUrl,ExamInputInfoActivity.this);
                                }else{
                                    facePicUrl = result.getData().url;
                                    AppUtils.actShowImg(img_show_pic2,facePicUrl,ExamInputInfoActivity.this);
                                }
                            } else {//失败
                                // Shows the server's message when a reply came back, otherwise a
                                // generic failure text.
                                ToastUtil.show(ExamInputInfoActivity.this, result != null ? result.getMsg() : "上传失败");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtil.show(ExamInputInfoActivity.this, "上传失败");
                        }

                        // The start, end and progress callbacks are required by OnUpdateListener
                        // and do nothing here.
                        @Override
                        public void onStart(Call call) {
                        }

                        @Override
                        public void onEnd(Call call) {

                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        }catch (Exception e){}
    }

    //开始考试
    private void startExamApi(){
        // Sends examId, enterpriseId and the staff id as a JSON body built with Gson. The wait
        // dialog is dismissed in both the success and failure callbacks.
        StartExamApi.JsonUpBean jsonUpBean = new StartExamApi.JsonUpBean(examId,enterpriseId,id);
        WaitDialog.show("上报中");
        ((PostRequest) PHttp.post(this)
                .server("")
                .api(new StartExamApi())
                .json(new Gson().toJson(jsonUpBean)))
                .request(new OnHttpListener<StartExamApi.StartExamBean>() {
                    @Override
                    public void onSucceed(StartExamApi.StartExamBean result) {
                        WaitDialog.dismiss();
                        // Only code "0" starts the exam. Finishing after launching ExamActivity
                        // removes this screen, so going back from the exam does not return here.
                        if (result != null && result.code.equals("0")) {
                            jumpExam();
                            finish();
                        } else {
                            // Uses the server's message when it is non-empty, otherwise a generic
                            // network error text.
                            ToastUtil.show(ExamInputInfoActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(ExamInputInfoActivity.this, "服务器异常");
                    }
                });
    }
}
