/*
 * Collects the proof a training or exam step asks for before it can be closed: a signature image,
 * a face photo and a set of uploaded photos, each switched on by an intent extra. The signature
 * and face bitmaps are set outside this class through static fields. onResume picks them up, shows
 * them and uploads them, and the returned URLs go into leftPicUrl and rightPicUrl. Extra photos
 * are taken or picked, uploaded one at a time into hashMapImg, and redrawn as a grid of tiles. On
 * submit the required pieces are checked and packed into an ExamUpInfoBean. fromType then decides
 * whether the bean goes to the finish-file-study request, the finish-video-study request or the
 * exam answer submission.
 */
package com.weltevia.driver.code.ui.function.waitdeal.signinfoup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ExamUpInfoBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SingleItemQuesBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.exam.ExamActivity;
import com.weltevia.driver.code.ui.function.waitdeal.exam.ExamIntroduceActivity;
import com.weltevia.driver.code.ui.function.waitdeal.train.HomeTrainStateActivity;
import com.weltevia.driver.code.ui.function.waitdeal.train.TrainStudyVideoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.ExamPop;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.dialog.FinishStudyExamDialog;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.FinishTrainApi;
import com.weltevia.driver.httputils.request.NewSubmitExamDataApi;
import com.weltevia.driver.httputils.request.TrainDetailsApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Screen state is split between instance fields, which live and die with this activity, and the
 * public static bitmap fields, which outlive it and are how the signature and face images reach
 * it.
 */
public class ExamInfoUpActivity extends SystemCameraActivity {


    /**
     * examPop and popHasSubmit are set together by showFinishAnswerPop and cleared together by
     * onKeyDown, so the back key can close the score popup before it closes the screen.
     */
    private ExamPop examPop;
    private PopupWindow popHasSubmit;
    /**
     * Built only when submit passes its checks, right before one of the three request methods
     * runs; those methods read its fields, so they must not be called before it is set.
     */
    private ExamUpInfoBean examUpInfoBean;
    /**
     * The three need-flags come from intent extras and default to false; each one both shows its
     * section and makes that section mandatory at submit time.
     */
    private boolean trainingNeedFace;
    private boolean trainingNeedSign;
    private boolean trainingNeedUploadPic;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_face;
    private TextView tv_submit;
    private GroupLayout group_pic;
    private ImageView img_show_pic1;
    private TextView img_take_pic1;
    private AppCompatImageView img_delect1;
    private AppCompatImageView img_delect2;
    private ImageView img_show_pic2;
    private TextView img_take_pic2;
    private TextView tv_des;
    /**
     * Scrolled by scrollviewMove after the photo grid is rebuilt, so a newly added tile comes into
     * view.
     */
    private NestedScrollView scrollview;

    //上传图片最大数
    private int maxUpPicNum = 10;
    //上传图片的结果
    private LinkedHashMap<String, String> hashMapImg;
    /**
     * Main-thread handler used only to defer scrolling until after the grid's views have been
     * added.
     */
    private Handler handler = new Handler();

    /**
     * Server URLs of the uploaded signature (left) and face (right) images; an empty string means
     * no finished upload, which blocks submit when that image is required.
     */
    private String leftPicUrl = "";
    private String rightPicUrl = "";

    /**
     * Static so the image can be handed in from outside this activity; nothing in this class ever
     * sets bitmapSign to a non-null value or bitmapSignUpdate to true. The update flag marks a new
     * image for onResume to consume once, and the time string is sent as the signature time.
     */
    public static Bitmap bitmapSign;
    public static String bitmapSignTime;
    public static boolean bitmapSignUpdate;

    /**
     * Same hand-over scheme as the signature fields, for the face photo: onResume consumes
     * bitmapSelf once when bitmapSelfUpdate is true, and bitmapSelfTime is sent as the face time.
     */
    public static Bitmap bitmapSelf;
    public static String bitmapSelfTime;
    public static boolean bitmapSelfUpdate;
    /**
     * 0 means file study, 1 video study and 2 exam, as the launcher's javadoc states; it picks
     * both the description text and the request that submit sends.
     */
    private int fromType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // A LinkedHashMap keeps upload order, which the grid and the picture browser both rely on
        // to agree on each photo's index.
        hashMapImg = new LinkedHashMap<>();
        // The static image fields are reset on every creation, so an image left over from an
        // earlier visit is neither shown by onResume nor counted by submit.
        bitmapSign = null;
        bitmapSignTime = null;
        bitmapSignUpdate = false;

        bitmapSelf = null;
        bitmapSelfTime = null;
        bitmapSelfUpdate = false;

        // Extras that were not supplied fall back to 0 or false, which means the file-study path
        // with no section required.
        fromType = getIntent().getIntExtra("fromType", 0);
        trainingNeedSign = getIntent().getBooleanExtra("trainingNeedSign", false);
        trainingNeedFace = getIntent().getBooleanExtra("trainingNeedFace", false);
        trainingNeedUploadPic = getIntent().getBooleanExtra("trainingNeedUploadPic", false);

        setContentView(R.layout.activity_exam_train_info_up);
        TextView tv_title = findViewById(R.id.tv_title);
        String title = "上传个人信息";
        tv_title.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_des = findViewById(R.id.tv_des);
        rl_sign = findViewById(R.id.rl_sign);
        rl_face = findViewById(R.id.rl_face);
        group_pic = findViewById(R.id.group_pic);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_take_pic1 = findViewById(R.id.img_take_pic1);
        img_delect1 = findViewById(R.id.img_delect1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        img_take_pic2 = findViewById(R.id.img_take_pic2);
        img_delect2 = findViewById(R.id.img_delect2);
        tv_submit = findViewById(R.id.tv_submit);
        scrollview = findViewById(R.id.scrollview);

        // Hidden sections are GONE rather than INVISIBLE, so they take no room, and submit skips
        // their checks because the same flags guard them.
        rl_sign.setVisibility(trainingNeedSign ? View.VISIBLE : View.GONE);
        rl_face.setVisibility(trainingNeedFace ? View.VISIBLE : View.GONE);
        group_pic.setVisibility(trainingNeedUploadPic ? View.VISIBLE : View.GONE);

        // Must run after tv_des is found and fromType is read, both of which happen above.
        setDesTitle();
        // The first build has an empty map, so the grid holds only the add tile, and it passes
        // false so nothing scrolls on open.
        if (trainingNeedUploadPic) {
            initUpPicGroup(false, false);
        }

        initClick();

    }


    @Override
    protected void onResume() {
        // Runs when the screen returns from the signature or face screen. The update flag is
        // cleared before the image is shown, so a new image is displayed and uploaded once even if
        // onResume runs again later.
        super.onResume();
        if (bitmapSign != null && bitmapSignUpdate) {
            bitmapSignUpdate = false;
            showPicImgUrl(true);
        }
        if (bitmapSelf != null && bitmapSelfUpdate) {
            bitmapSelfUpdate = false;
            showPicImgUrl(false);
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is intercepted only on ACTION_DOWN of BACK; every other key and action goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is taken only while the score popup is showing. Dismissing it and nulling both
            // fields makes the next back press fall through to the default and close the screen.
            if (examPop != null && this.popHasSubmit != null && popHasSubmit.isShowing()) {
                examPop.dismissPop(true);
                popHasSubmit = null;
                examPop = null;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initClick() {
        // Tapping the signature row first asks for the media permissions, and the signature screen
        // opens only when all of them are granted.
        rl_sign.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //模拟点击相机为了权限申请
                XXPermissions.with(ExamInfoUpActivity.this)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                //隐藏权限弹窗
                                AppUtils.dissMissPermissTipPop(true);
                                // A partial grant counts as a failure: `all` is true only when
                                // every requested permission was granted.
                                if (all) {
                                    startActivity(new Intent(ExamInfoUpActivity.this, WaitDealSignActivity.class));
                                } else {
                                    ToastUtil.show(ExamInfoUpActivity.this, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                //隐藏权限弹窗
                                AppUtils.dissMissPermissTipPop(false);
                                // When the user has permanently refused, the app settings page is
                                // opened, because a new request would not show the system prompt
                                // again.
                                if (never) {
                                    ToastUtil.show(ExamInfoUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ExamInfoUpActivity.this, permissions);
                                } else {
                                    ToastUtil.show(ExamInfoUpActivity.this, "获取权限失败");
                                }
                            }
                        });
                // This runs right after the request is issued, not after its result; both
                // permission callbacks call dissMissPermissTipPop, which closes whatever this call
                // put up.
                AppUtils.permissApplyToast(ExamInfoUpActivity.this, "签字图片保存本地需要访问文件权限", Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);

            }
        });
        // The face row asks for the camera as well as media access before the face screen opens;
        // otherwise it follows the same grant and deny handling as the signature row.
        rl_face.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //模拟点击相机为了权限申请
                XXPermissions.with(ExamInfoUpActivity.this)
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                //隐藏权限弹窗
                                AppUtils.dissMissPermissTipPop(true);
                                if (all) {
                                    startActivity(new Intent(ExamInfoUpActivity.this, WaitDealFaceActivity.class));
                                } else {
                                    ToastUtil.show(ExamInfoUpActivity.this, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                //隐藏权限弹窗
                                AppUtils.dissMissPermissTipPop(false);
                                if (never) {
                                    ToastUtil.show(ExamInfoUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ExamInfoUpActivity.this, permissions);
                                } else {
                                    ToastUtil.show(ExamInfoUpActivity.this, "获取权限失败");
                                }
                            }
                        });
                // Lists the same three permissions as the request above, and like the signature
                // row it runs without waiting for the result.
                AppUtils.permissApplyToast(ExamInfoUpActivity.this, "人脸照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);

            }
        });
        // Clearing both the URL and the bitmap makes the signature check in submit fail again
        // until a new image is supplied and uploaded; the add prompt replaces the preview.
        img_delect1.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                leftPicUrl = "";
                bitmapSign = null;
                img_show_pic1.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
                img_show_pic1.setVisibility(View.GONE);
                img_delect1.setVisibility(View.GONE);
                img_take_pic1.setVisibility(View.VISIBLE);
            }
        });
        // Same reset for the face photo: rightPicUrl and bitmapSelf are cleared, so submit asks
        // for a new face photo.
        img_delect2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                rightPicUrl = "";
                bitmapSelf = null;
                img_show_pic2.setImageResource(R.drawable.shape_8_conrner_f8f8f8);
                img_show_pic2.setVisibility(View.GONE);
                img_delect2.setVisibility(View.GONE);
                img_take_pic2.setVisibility(View.VISIBLE);
            }
        });
        // The checks run in a fixed order (signature, face, photos), and only the first missing
        // item is reported. A required image needs both a bitmap and a URL, so a preview whose
        // upload is still running or has failed still blocks submit.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (trainingNeedSign && (bitmapSign == null || AppUtils.isEmpty(leftPicUrl))) {
                    ToastUtil.show(ExamInfoUpActivity.this, "请先完成个人签字");
                    return;
                }
                if (trainingNeedFace && (bitmapSelf == null || AppUtils.isEmpty(rightPicUrl))) {
                    ToastUtil.show(ExamInfoUpActivity.this, "请先完成人脸拍照");
                    return;
                }
                // At least one uploaded photo is needed when photos are required; no minimum
                // beyond one is enforced here.
                if (trainingNeedUploadPic && hashMapImg.size() == 0) {
                    ToastUtil.show(ExamInfoUpActivity.this, "请先完成拍照上传");
                    return;
                }

                // All three branches build the same bean from the current URLs, times and photo
                // map; a fromType other than 0, 1 or 2 builds nothing and sends nothing.
                if (fromType == 0) {
                    examUpInfoBean = new ExamUpInfoBean(bitmapSelfTime, rightPicUrl, bitmapSignTime, leftPicUrl, hashMapImg);
                    finishFileStudy();

                } else if (fromType == 1) {
                    examUpInfoBean = new ExamUpInfoBean(bitmapSelfTime, rightPicUrl, bitmapSignTime, leftPicUrl, hashMapImg);
                    finishVideoStudy();

                } else if (fromType == 2) {
                    examUpInfoBean = new ExamUpInfoBean(bitmapSelfTime, rightPicUrl, bitmapSignTime, leftPicUrl, hashMapImg);
                    // stateExam, useTime and passScore are the extras set by jumpExamInfoAct; each
                    // reads 0 when it is absent.
                    submitAnswerApi(getIntent().getIntExtra("stateExam", 0), getIntent().getIntExtra("useTime", 0), getIntent().getIntExtra("passScore", 0));

                }
            }
        });


    }

    /**
     * 上传签字或人脸照片
     */
    private void upSignPic(boolean isSignPic) {
        // Saves the chosen bitmap to a file named by PhotoUtils.getNetTimeC(), compresses it with
        // a limit of 1900, and posts it. If anything in this block throws, the method ends with no
        // message and the stored URL keeps its previous value.
        try {
            //压缩图片
            File file = ImageUtil.compressImage(PhotoUtils.saveBitmapToFile(ExamInfoUpActivity.this, isSignPic ? bitmapSign : bitmapSelf, PhotoUtils.getNetTimeC()), 1900, ExamInfoUpActivity.this);
            PHttp.post(ExamInfoUpActivity.this)
                    .server("")
                    .api(new AppReleaseUploadApi().setImage(file))
                    .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                        @Override
                        public void onStart(Call call) {

                        }

                        @Override
                        public void onEnd(Call call) {

                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSucceed(HttpData<ImageUploadBean> result) {
                            // Success needs a non-null result, ret 0 and a data object. Anything
                            // else shows the server message, or a generic failure text when the
                            // result is null.
                            if (result != null && result.getRet() == 0 && result.getData() != null) {
                                if (isSignPic) {
                                    // The preview is reloaded from the server URL, replacing the
                                    // local bitmap shown by showPicImgUrl; storing the URL is what
                                    // lets submit pass.
                                    leftPicUrl = result.getData().url;
                                    AppUtils.actShowImg(img_show_pic1, leftPicUrl, ExamInfoUpActivity.this);
                                } else {
                                    rightPicUrl = result.getData().url;
                                    AppUtils.actShowImg(img_show_pic2, rightPicUrl, ExamInfoUpActivity.this);
                                }

                            } else {
                                ToastUtil.show(ExamInfoUpActivity.this, result != null ? result.getMsg() : "上传失败");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtil.show(ExamInfoUpActivity.this, "上传失败");
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 上传多张
     */
    private void uploadPic(String pathC) {
        // Decodes the picked file, reads its rotation angle, rotates the bitmap to match and saves
        // a copy. If any of these steps throws, the original path is used unrotated.
        String pathSaved;
        try {
            Bitmap bitmapCamera = BitmapFactory.decodeFile(pathC);
            int k = PhotoUtils.readPictureDegree(pathC);
            //旋转图片
            Bitmap bitmap = PhotoUtils.rotaingImageView(k, bitmapCamera);
            String cachePath = PhotoUtils.saveBitmapToFile(ExamInfoUpActivity.this, bitmap, PhotoUtils.getNetTimeC());
            pathSaved = cachePath;
        } catch (Exception e) {
            pathSaved = pathC;
        }


        //压缩图片
        File fileSaved = ImageUtil.compressImage(pathSaved, 1900, ExamInfoUpActivity.this);

        PHttp.post(ExamInfoUpActivity.this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(fileSaved))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd closes the wait dialog whatever the outcome, including the failure
                        // paths, which only show a toast.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from progress callbacks rather than onStart, so
                        // it appears once upload progress is reported and may be shown repeatedly
                        // while the upload runs.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(ExamInfoUpActivity.this, "上传成功");
                            WaitDialog.dismiss();
                            String sourcePic = result.getData().url;
                            // The URL is both key and value, so uploading a URL already in the map
                            // replaces it and does not raise the count. The grid is rebuilt and
                            // scrolled to the end so the new tile is visible.
                            hashMapImg.put(sourcePic, sourcePic);
                            initUpPicGroup(true, true);
                        } else {
                            ToastUtil.show(ExamInfoUpActivity.this, result != null ? result.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ExamInfoUpActivity.this, "上传失败");
                    }
                });
    }

    /**
     * 完成文件类型的学习
     */
    private void finishFileStudy() {
        // Read up front because the success dialog uses it: a non-empty id makes the dialog offer
        // the exam, and it is passed on to the exam introduction.
        String dataBeanExamStaffId = getIntent().getStringExtra("dataBeanExamStaffId");

        // The task and staff ids go to the API object, while the request body is built from the
        // bean fields plus useTime and the task id from the extras.
        PHttp.post(this)
                .server("")
                .api(new FinishTrainApi(getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId")))
                .json(new Gson().toJson(new FinishTrainApi.JsonUpFileBean(examUpInfoBean.faceTime, examUpInfoBean.faceUrl, getIntent().getIntExtra("useTime", 0), examUpInfoBean.signTime, examUpInfoBean.signUrl, getIntent().getStringExtra("trainingTaskId"), examUpInfoBean.uploadPicUrls)))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        // Success is code "0"; the dialog then offers either going back to the
                        // training list or going on to the exam.
                        if (result != null && result.code.equals("0")) {
                            //完成学习判断是否去考试
                            FinishStudyExamDialog finishStudyExamDialog = new FinishStudyExamDialog();
                            finishStudyExamDialog.setClickCallback(!AppUtils.isEmpty(dataBeanExamStaffId), new FinishStudyExamDialog.ClickCallback() {
                                @Override
                                public void backList() {
                                    startActivity(new Intent(ExamInfoUpActivity.this, HomeTrainStateActivity.class));
                                }

                                @Override
                                public void jumpExam() {
                                    ExamIntroduceActivity.startAct(ExamInfoUpActivity.this, "2", dataBeanExamStaffId);
                                }
                            });
                            finishStudyExamDialog.show(getSupportFragmentManager(), "finishExamStudy");

                        } else {
                            ToastUtil.show(ExamInfoUpActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            // On this particular error code the screen also opens the training
                            // state screen, after the toast.
                            if (result != null && "120002".equals(result.code)) {
                                startActivity(new Intent(ExamInfoUpActivity.this, HomeTrainStateActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(ExamInfoUpActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 完成视频类型的学习
     */
    private void finishVideoStudy() {
        // The dialog is shown before the body is built and closed in both callbacks, so it stays
        // up for the whole request.
        WaitDialog.show("请稍等");
        String dataBeanExamStaffId = getIntent().getStringExtra("dataBeanExamStaffId");
        // Builds one entry per video player kept statically by TrainStudyVideoActivity, pairing
        // player i's current duration with file i's id. leanFiles must therefore line up with the
        // players array and be at least as long.
        List<FinishTrainApi.JsonUpVideoBean.LearningListBean> listVideoTimeInfo = new ArrayList<>();
        // When no players are held, an empty list is sent along with the other fields.
        if (TrainStudyVideoActivity.normalVideoPlayViews != null) {
            for (int i = 0; i < TrainStudyVideoActivity.normalVideoPlayViews.length; i++) {
                listVideoTimeInfo.add(new FinishTrainApi.JsonUpVideoBean.LearningListBean(TrainStudyVideoActivity.dataBean.leanFiles.get(i).id, TrainStudyVideoActivity.normalVideoPlayViews[i].videoCurrentDuration));
            }
        }

        PHttp.post(this)
                .server("")
                .api(new FinishTrainApi(getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId")))
                .json(new Gson().toJson(new FinishTrainApi.JsonUpVideoBean(examUpInfoBean.faceTime, examUpInfoBean.faceUrl, getIntent().getIntExtra("useTime", 0), examUpInfoBean.signTime, examUpInfoBean.signUrl, getIntent().getStringExtra("trainingTaskId"), examUpInfoBean.uploadPicUrls, listVideoTimeInfo)))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        // Closed first so the dialog is gone before a result dialog or toast
                        // appears.
                        WaitDialog.dismiss();

                        if (result != null && result.code.equals("0")) {
                            //完成学习判断是否去考试
                            FinishStudyExamDialog finishStudyExamDialog = new FinishStudyExamDialog();
                            finishStudyExamDialog.setClickCallback(!AppUtils.isEmpty(dataBeanExamStaffId), new FinishStudyExamDialog.ClickCallback() {
                                @Override
                                public void backList() {
                                    startActivity(new Intent(ExamInfoUpActivity.this, HomeTrainStateActivity.class));
                                }

                                @Override
                                public void jumpExam() {
                                    ExamIntroduceActivity.startAct(ExamInfoUpActivity.this, "2", dataBeanExamStaffId);
                                }
                            });
                            finishStudyExamDialog.show(getSupportFragmentManager(), "finishExamStudy");
                        } else {
                            ToastUtil.show(ExamInfoUpActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            // Same follow-up as the file path: this code also opens the training
                            // state screen.
                            if (result != null && "120002".equals(result.code)) {
                                startActivity(new Intent(ExamInfoUpActivity.this, HomeTrainStateActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(ExamInfoUpActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 提交数据至服务器
     */
    private void submitAnswerApi(int stateExam, int useTime, int passScore) {
        // Rebuilds each question's answer from its option flags. For example, if a question's
        // selected options have answerNumber values A and C, they join in option order to "AC",
        // which splits into {"A", "C"}.
        WaitDialog.show("请稍等");
        //选择的答案
        for (int i = 0; i < ExamActivity.listExam.size(); i++) {
            // Both answer fields are reset first, so a question with nothing selected ends with a
            // null array even if an earlier pass filled it.
            ExamActivity.listExam.get(i).mySelectAnswer = "";
            ExamActivity.listExam.get(i).mySelectAnswerApi = null;
            for (int j = 0; j < ExamActivity.listExam.get(i).listExamAnswer.size(); j++) {
                if (ExamActivity.listExam.get(i).listExamAnswer.get(j).isSelect) {
                    ExamActivity.listExam.get(i).mySelectAnswer = ExamActivity.listExam.get(i).mySelectAnswer + (ExamActivity.listExam.get(i).listExamAnswer.get(j).answerNumber);
                }
            }
            //上传答案固定格式
            if (!AppUtils.isEmpty(ExamActivity.listExam.get(i).mySelectAnswer)) {
                //生成数组
                ExamActivity.listExam.get(i).mySelectAnswerApi = new String[ExamActivity.listExam.get(i).mySelectAnswer.length()];
                for (int j = 0; j < ExamActivity.listExam.get(i).mySelectAnswer.length(); j++) {
                    ExamActivity.listExam.get(i).mySelectAnswerApi[j] = Character.toString(ExamActivity.listExam.get(i).mySelectAnswer.charAt(j));
                }
            }
        }

        // Only questions with a non-null answer array are sent; unanswered ones are left out of
        // the request.
        List<SingleItemQuesBean> singleItemQuesBeans = new ArrayList<>();
        for (int i = 0; i < ExamActivity.listExam.size(); i++) {
            //答案为空题目不传
            if (ExamActivity.listExam.get(i).mySelectAnswerApi != null) {
                SingleItemQuesBean singleItemQuesBean = new SingleItemQuesBean();
                singleItemQuesBean.examQuestionId = ExamActivity.listExam.get(i).examQuestionId;
                singleItemQuesBean.userAnswer = ExamActivity.listExam.get(i).mySelectAnswerApi == null ? new String[0] : ExamActivity.listExam.get(i).mySelectAnswerApi;
                singleItemQuesBeans.add(singleItemQuesBean);
            }
        }

        // The list is copied into an array because the request bean takes SingleItemQuesBean[].
        SingleItemQuesBean[] singleItemQuesBeanArray = new SingleItemQuesBean[singleItemQuesBeans.size()];
        for (int i = 0; i < singleItemQuesBeans.size(); i++) {
            singleItemQuesBeanArray[i] = singleItemQuesBeans.get(i);
        }

        // The used time is sent only when stateExam is non-zero; for 0 it is null. Identity data
        // comes from the bean and the answers come from the array built above.
        NewSubmitExamDataApi.JsonUpBean jsonUpBean = new NewSubmitExamDataApi.JsonUpBean(
                getIntent().getStringExtra("enterpriseId"),
                stateExam == 0 ? null : String.valueOf(useTime),
                getIntent().getStringExtra("trainingStaffId"),
                examUpInfoBean.faceTime,
                examUpInfoBean.faceUrl,
                examUpInfoBean.signTime,
                examUpInfoBean.signUrl,
                examUpInfoBean.uploadPicUrls,
                singleItemQuesBeanArray,
                getIntent().getStringExtra("trainingTaskId"));


        PHttp.post(ExamInfoUpActivity.this)
                .server("")
                .api(new NewSubmitExamDataApi())
                .json(new Gson().toJson(jsonUpBean))
                .request(new OnHttpListener<NewSubmitExamDataApi.NewSubmitExamDataBean>() {
                    @Override
                    public void onSucceed(NewSubmitExamDataApi.NewSubmitExamDataBean result) {
                        WaitDialog.dismiss();
                        // Success needs code "0" and a data object; the popup shows the returned
                        // score and submit time together with the passScore from the launch
                        // extras.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showFinishAnswerPop(result.data.userScore, passScore, result.data.submitTime);
                        } else {
                            ToastUtil.show(ExamInfoUpActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            // On this error code the screen is also closed through
                            // ExamIntroduceActivity.pageBack, after the toast.
                            if (result != null && "120001".equals(result.code)) {
                                ExamIntroduceActivity.pageBack(true, ExamInfoUpActivity.this);
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(ExamInfoUpActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * @param context                   启动的上下文
     * @param fromType                  0文件判读，1视频判断，2考试 跳转过来
     * @param trainingNeedSign          是否有签字
     * @param trainingNeedFace          是否有人脸
     * @param trainingNeedUploadPic     是否有上传图片
     */
    public static void jumpActByFileVideo(Activity context,
                                          int fromType,
                                          boolean trainingNeedSign,
                                          boolean trainingNeedFace,
                                          boolean trainingNeedUploadPic,
                                          String trainingStaffId,
                                          String trainingTaskId,
                                          String dataBeanExamStaffId,
                                          int useTime) {
        // Carries dataBeanExamStaffId, which the two study paths read, but none of the exam-only
        // extras (stateExam, enterpriseId, passScore).
        Intent intent = new Intent(context, ExamInfoUpActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("trainingNeedSign", trainingNeedSign);
        intent.putExtra("trainingNeedFace", trainingNeedFace);
        intent.putExtra("trainingNeedUploadPic", trainingNeedUploadPic);
        intent.putExtra("trainingStaffId", trainingStaffId);
        intent.putExtra("trainingTaskId", trainingTaskId);
        intent.putExtra("dataBeanExamStaffId", dataBeanExamStaffId);
        intent.putExtra("useTime", useTime);
        context.startActivity(intent);
    }

    /**
     * Launcher for the exam path: it adds stateExam, enterpriseId and passScore, which
     * submitAnswerApi reads, but not dataBeanExamStaffId.
     */
    public static void jumpExamInfoAct(Activity context,
                                       int fromType,
                                       boolean trainingNeedSign,
                                       boolean trainingNeedFace,
                                       boolean trainingNeedUploadPic,
                                       String trainingStaffId,
                                       String trainingTaskId,
                                       int stateExam,
                                       int useTime,
                                       String enterpriseId,
                                       int passScore) {
        Intent intent = new Intent(context, ExamInfoUpActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("trainingNeedSign", trainingNeedSign);
        intent.putExtra("trainingNeedFace", trainingNeedFace);
        intent.putExtra("trainingNeedUploadPic", trainingNeedUploadPic);
        intent.putExtra("trainingStaffId", trainingStaffId);
        intent.putExtra("trainingTaskId", trainingTaskId);
        intent.putExtra("useTime", useTime);
        intent.putExtra("stateExam", stateExam);
        intent.putExtra("enterpriseId", enterpriseId);
        intent.putExtra("passScore", passScore);
        context.startActivity(intent);

    }

    private void showPicImgUrl(boolean isSignPic) {
        // The local bitmap is shown at once and the add prompt is swapped for the delete button.
        // The upload then runs, and on success it replaces the preview with the server copy.
        if (isSignPic) {
            img_show_pic1.setImageBitmap(bitmapSign);
            img_show_pic1.setVisibility(View.VISIBLE);
            img_delect1.setVisibility(View.VISIBLE);
            img_take_pic1.setVisibility(View.GONE);
            upSignPic(true);
        } else {
            img_show_pic2.setImageBitmap(bitmapSelf);
            img_show_pic2.setVisibility(View.VISIBLE);
            img_delect2.setVisibility(View.VISIBLE);
            img_take_pic2.setVisibility(View.GONE);
            upSignPic(false);
        }
    }

    /**
     * @param needMove       ScrollView 是否需要移动视觉效果，reset 之类的不需要
     * @param moveToPageEnd  是否滚动到底部，否则回到顶部
     */
    private void scrollviewMove(boolean needMove, boolean moveToPageEnd) {
        // Scrolling is posted instead of run inline, so it happens after the current call, once
        // the views just added to the grid have been laid out.
        if (needMove) {
            handler.post(() -> {
                if (moveToPageEnd) {
                    scrollview.fullScroll(View.FOCUS_DOWN);
                } else {
                    scrollview.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Rebuilds the whole photo grid from hashMapImg on every change instead of editing tiles in
     * place. Each tile is the screen width minus 57dp wide and 117dp tall; on a 1080 px screen at
     * density 3, that is 1080 - 171 = 909 px by 351 px.
     */
    private void initUpPicGroup(boolean needMove, boolean moveToPageEnd) {
        if (group_pic.getChildCount() > 0) {
            group_pic.removeAllViews();
        }
        int itemWeight = AppUtils.getScreenWeight(ExamInfoUpActivity.this) - DensityUtils.dip2px(ExamInfoUpActivity.this, 57f);
        int itemHeight = DensityUtils.dip2px(ExamInfoUpActivity.this, 117f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWeight, itemHeight);
        // The counter gives each tile its position in the map's iteration order. It is copied into
        // an effectively final local so the click listener can pass it to the picture browser as
        // the start index.
        int finalI = -1;
        for (String key : hashMapImg.keySet()) {
            finalI++;
            int finalI1 = finalI;
            View take_view = LayoutInflater.from(ExamInfoUpActivity.this).inflate(R.layout.item_img_wait_deal, null, false);
            ImageView img_show_pic = take_view.findViewById(R.id.img_show_pic);
            // Loaded with the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(getApplicationContext())
                    .load(key)
                    .into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            TextView img_take_pic = take_view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = take_view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing by key and rebuilding without scrolling keeps the remaining photos
                    // in their upload order.
                    hashMapImg.remove(key);
                    initUpPicGroup(false, false);
                }
            });

            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> pictureBeans = new ArrayList<>();
                    // The browser list is rebuilt from the map at click time, in the same order
                    // the tiles were built, so the tile's index points to its own photo.
                    for (String key : hashMapImg.keySet()) {
                        PictureBean pictureBean = new PictureBean(key);
                        pictureBeans.add(pictureBean);
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(ExamInfoUpActivity.this, ExamInfoUpActivity.this.getWindow().getDecorView(),
                            pictureBeans, finalI1);
                    pictureBrowsing.show();
                }
            });
            group_pic.addView(take_view, layoutParams);
        }
        // While the count is not 10, a trailing add tile is appended; at 10 it is left out, and
        // since photos are only added through that tile, the count cannot pass 10.
        if (hashMapImg.size() != maxUpPicNum) {
            View take_view = LayoutInflater.from(ExamInfoUpActivity.this).inflate(R.layout.item_img_wait_deal, null, false);
            ImageView img_show_pic = take_view.findViewById(R.id.img_show_pic);
            img_show_pic.setVisibility(View.GONE);
            TextView img_take_pic = take_view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    //模拟点击相机为了权限申请
                    XXPermissions.with(ExamInfoUpActivity.this)
                            .permission(Permission.CAMERA)
                            .permission(Permission.READ_MEDIA_IMAGES)
                            .permission(Permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    //隐藏权限弹窗
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {

                                                // Both the camera and the album hand back a file
                                                // path; an empty path shows an error toast, and any
                                                // other path goes through uploadPic.
                                                getCamera(new CallbackImageUrl() {
                                                    @Override
                                                    public void callbackImageUrl(String url) {
                                                        if (!TextUtils.isEmpty(url)) {
                                                            uploadPic(url);
                                                        } else {
                                                            ToastUtil.show(ExamInfoUpActivity.this, "相册错误");
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                getAlbum(new CallbackImageUrl() {
                                                    @Override
                                                    public void callbackImageUrl(String url) {
                                                        if (!TextUtils.isEmpty(url)) {
                                                            uploadPic(url);
                                                        } else {
                                                            ToastUtil.show(ExamInfoUpActivity.this, "相册错误");
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getSupportFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(ExamInfoUpActivity.this, "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    //隐藏权限弹窗
                                    AppUtils.dissMissPermissTipPop(false);
                                    if (never) {
                                        ToastUtil.show(ExamInfoUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(ExamInfoUpActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(ExamInfoUpActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // Like the other tips, this runs as soon as the request is issued; the
                    // callbacks close it.
                    AppUtils.permissApplyToast(ExamInfoUpActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);

                }
            });
            AppCompatImageView img_delect = take_view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_pic.addView(take_view, layoutParams);
        }

        scrollviewMove(needMove, moveToPageEnd);
    }

    private void setDesTitle() {
        // Study paths (0 and 1) get the plain prompt, and every other fromType gets the text that
        // mentions seeing the exam score.
        if (fromType == 0 || fromType == 1) {
            tv_des.setText("请完善您的个人信息");
        } else {
            tv_des.setText("完善您的个人信息，查看考试成绩");
        }
    }

    private void showFinishAnswerPop(int score, int passScore, String time) {
        // A new popup object is made on each call and kept in examPop, so onKeyDown can dismiss
        // the one currently shown.
        examPop = new ExamPop(ExamInfoUpActivity.this);
        //设置点击回调
        examPop.setClickCallback(new ExamPop.ClickCallback() {
            @Override
            public void clickTrue() {
                // Confirming leaves through ExamIntroduceActivity.pageBack, the same exit used for
                // the failed-submit error code.
                ExamIntroduceActivity.pageBack(true, ExamInfoUpActivity.this);
            }

        });
        // hasSubmitPop returns the PopupWindow; keeping it lets onKeyDown check isShowing before
        // it takes over the back key.
        popHasSubmit = examPop.hasSubmitPop(score, passScore, time);
    }


}
