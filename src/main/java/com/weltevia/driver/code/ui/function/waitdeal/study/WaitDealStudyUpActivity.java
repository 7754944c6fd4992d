/*
 * Shows one to-do item fetched by the detailsId extra and lets the driver complete the steps it
 * requires (reading study files, a signature, a face photo, uploaded photos), then posts the
 * result as JSON. Details arrive asynchronously in getDetailsData, which sets dataBean and the
 * has* flags that showPageData uses to show sections and the submit handler uses to validate.
 * Signature and face bitmaps come through public static fields that another screen can fill;
 * onResume picks them up, shows them and uploads them, storing the returned URLs. Until dataBean
 * arrives, judgeIsOutEnd returns true, so every guarded button does nothing.
 */
package com.weltevia.driver.code.ui.function.waitdeal.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.signinfoup.WaitDealFaceActivity;
import com.weltevia.driver.code.ui.function.waitdeal.signinfoup.WaitDealSignActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.WaitDealUpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 待办事项办理
 */
public class WaitDealStudyUpActivity extends SystemCameraActivity {

    /**
     * These four flags stay false until the details request succeeds; getDetailsData sets them
     * from the response, showPageData uses them for visibility and the submit handler uses them to
     * decide which steps are mandatory.
     */
    private boolean hasStudyContent; //001学习内容
    private boolean hasSign; //002个人签字
    private boolean hasFace; //003人脸签到
    private boolean hasUpPic; //004拍照上传
    /**
     * The add-photo tile is built only while hashMapImg's size differs from this value, so at 10
     * uploaded photos it disappears.
     */
    private int maxUpPicNum = 10; //拍照上传的最大数量
    private RelativeLayout rl_sign, rl_face;
    private TextView tv_content;
    private GroupLayout group_study;
    private LinearLayout ll_study_layout, ll_upinfo_layout;
    private NestedScrollView scrollview;

    private GroupLayout group_pic;
    private ImageView img_show_pic1;
    private TextView img_take_pic1;
    private AppCompatImageView img_delect1;
    private ImageView img_show_pic2;
    private TextView img_take_pic2;
    private AppCompatImageView img_delect2;

    private TextView tv_submit;

    /**
     * Both come from intent extras; detailsId drives the details request and is written to
     * WaitDealStudyActivity.refreshDataId after a successful submit.
     */
    private String typeName;
    private String detailsId;

    /**
     * Null until the details request succeeds; judgeIsOutEnd treats null as blocked, and
     * submitData reads its id and detailId, so submit cannot run before it is set.
     */
    private WaitDealUpApi.WaitDealUpBean.DataBean dataBean; //详情实体类数据

    /**
     * Public static so code outside this instance can set the bitmap and raise the update flag;
     * onResume only reacts when both are set, and the time string is sent unchanged in the submit
     * JSON.
     */
    public static Bitmap bitmapSign = null; //签字图片
    public static String bitmapSignTime = null; //签字图片拍照时间
    public static boolean bitmapSignUpdate = false;

    /**
     * Same handoff pattern as the signature fields, used for the face photo and the right-hand
     * preview.
     */
    public static Bitmap bitmapSelf = null; //本人照片
    public static String bitmapSelfTime = null; //本人拍照时间
    public static boolean bitmapSelfUpdate = false;

    /**
     * Server URLs returned by upSignPic; an empty value means the image is not uploaded, which
     * makes the submit check fail when that step is required. The delete buttons reset them to
     * empty.
     */
    private String leftPicUrl = ""; //签字图片
    private String rightPicUrl = ""; //本人图片

    /**
     * Keys and values are the same uploaded image URL. LinkedHashMap keeps insertion order, so
     * tile indexes, the browse list and the submitted array all follow upload order; putting an
     * existing URL again keeps its place and does not add a tile.
     */
    private LinkedHashMap<String, String> hashMapImg = new LinkedHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // The static fields outlive any single activity instance, so they are cleared here;
        // otherwise a bitmap left from an earlier item with its flag still set would be shown and
        // uploaded by onResume for this item.
        bitmapSign = null;
        bitmapSignTime = null;
        bitmapSignUpdate = false;
        bitmapSelf = null;
        bitmapSelfTime = null;
        bitmapSelfUpdate = false;
        setContentView(R.layout.activity_wait_deal_up_details);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        rl_sign = findViewById(R.id.rl_sign);
        rl_face = findViewById(R.id.rl_face);
        tv_content = findViewById(R.id.tv_content);
        group_study = findViewById(R.id.group_study);
        ll_study_layout = findViewById(R.id.ll_study_layout);
        ll_upinfo_layout = findViewById(R.id.ll_upinfo_layout);
        scrollview = findViewById(R.id.scrollview);

        group_pic = findViewById(R.id.group_pic);
        img_show_pic1 = findViewById(R.id.img_show_pic1);
        img_take_pic1 = findViewById(R.id.img_take_pic1);
        img_delect1 = findViewById(R.id.img_delect1);
        img_show_pic2 = findViewById(R.id.img_show_pic2);
        img_take_pic2 = findViewById(R.id.img_take_pic2);
        img_delect2 = findViewById(R.id.img_delect2);

        tv_submit = findViewById(R.id.tv_submit);

        // Listeners are attached before the details load, but each guarded one returns early
        // through judgeIsOutEnd until dataBean is set.
        typeName = getIntent().getStringExtra("typeName");
        detailsId = getIntent().getStringExtra("detailsId");
        initClick();
        getDetailsData(detailsId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update flag is cleared before showing so that returning to this screen again does
        // not upload the same bitmap a second time; on the first resume after onCreate both
        // bitmaps are null and nothing happens.
        if (bitmapSign != null && bitmapSignUpdate) {
            bitmapSignUpdate = false;
            showPicImgUrl(true);
        }
        if (bitmapSelf != null && bitmapSelfUpdate) {
            bitmapSelfUpdate = false;
            showPicImgUrl(false);
        }
    }

    private void initClick() {
        rl_sign.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The permission request is asynchronous: AppUtils.permissApplyToast runs right
                // after request() returns while the result is pending, and both callbacks call
                // AppUtils.dissMissPermissTipPop, with true on grant and false on denial.
                if (judgeIsOutEnd(true)) return;
                XXPermissions.with(WaitDealStudyUpActivity.this)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                // all is false when only some permissions were granted; the next
                                // screen is then not opened.
                                if (all) {
                                    startActivity(new Intent(WaitDealStudyUpActivity.this, WaitDealSignActivity.class));
                                } else {
                                    ToastUtil.show(WaitDealStudyUpActivity.this, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // never means the denial is permanent, so XXPermissions opens the
                                // app's permission settings page instead of asking again.
                                if (never) {
                                    ToastUtil.show(WaitDealStudyUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(WaitDealStudyUpActivity.this, permissions);
                                } else {
                                    ToastUtil.show(WaitDealStudyUpActivity.this, "获取权限失败");
                                }
                            }
                        });
                AppUtils.permissApplyToast(WaitDealStudyUpActivity.this, "签字图片保存本地需要访问文件权限", Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
            }
        });
        rl_face.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (judgeIsOutEnd(true)) return;
                XXPermissions.with(WaitDealStudyUpActivity.this)
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                if (all) {
                                    startActivity(new Intent(WaitDealStudyUpActivity.this, WaitDealFaceActivity.class));
                                } else {
                                    ToastUtil.show(WaitDealStudyUpActivity.this, "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                if (never) {
                                    ToastUtil.show(WaitDealStudyUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(WaitDealStudyUpActivity.this, permissions);
                                } else {
                                    ToastUtil.show(WaitDealStudyUpActivity.this, "获取权限失败");
                                }
                            }
                        });
                AppUtils.permissApplyToast(WaitDealStudyUpActivity.this, "人脸照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
            }
        });
        // Clearing both the URL and the static bitmap makes the submit check for the signature
        // fail until a new one is made and uploaded; the preview goes back to the placeholder
        // shape.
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

        // Same reset for the face photo; rightPicUrl and bitmapSelf are both cleared so submit is
        // blocked until the photo is retaken.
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

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in this order (expiry, signature, face, photos) and the first failure
                // shows a toast and stops. A step needs both the bitmap and its uploaded URL, so a
                // signature whose upload is still running or failed still blocks submission.
                if (judgeIsOutEnd(true)) return;
                if (hasSign) {
                    if (bitmapSign == null || AppUtils.isEmpty(leftPicUrl)) {
                        ToastUtil.show(WaitDealStudyUpActivity.this, "请先完成个人签字");
                        return;
                    }
                }
                if (hasFace) {
                    if (bitmapSelf == null || AppUtils.isEmpty(rightPicUrl)) {
                        ToastUtil.show(WaitDealStudyUpActivity.this, "请先完成人脸拍照");
                        return;
                    }
                }
                if (hasUpPic) {
                    if (hashMapImg.size() == 0) {
                        ToastUtil.show(WaitDealStudyUpActivity.this, "请先完成拍照上传");
                        return;
                    }
                }
                submitData();
            }
        });
    }

    /**
     * Called once the details arrive; shows the title or a placeholder text when it is empty, and
     * hides the whole upload area when none of the signature, face or photo steps is required.
     */
    private void showPageData() {
        tv_content.setText(AppUtils.isEmpty(dataBean.title) ? "无" : dataBean.title);
        ll_study_layout.setVisibility(hasStudyContent ? View.VISIBLE : View.GONE);
        if (hasStudyContent) {
            initStudyContent();
        }
        rl_sign.setVisibility(hasSign ? View.VISIBLE : View.GONE);
        rl_face.setVisibility(hasFace ? View.VISIBLE : View.GONE);
        group_pic.setVisibility(hasUpPic ? View.VISIBLE : View.GONE);
        if (hasUpPic) {
            // Passing false for both arguments builds the group without scrolling; with an empty
            // map only the add tile appears.
            initUpPicGroup(false, false);
        }
        ll_upinfo_layout.setVisibility((hasSign || hasFace || hasUpPic) ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the study file list from dataBean.files, which hasStudyContent guarantees is
     * non-null and non-empty. Type codes 1 to 4 map to the WORD, EXCEL, PPT and PDF constants and
     * any other code to NULL_TYPE; for example a file with type 4 becomes a PDF row. Each row is
     * 65dp high.
     */
    private void initStudyContent() {
        if (group_study.getChildCount() > 0) group_study.removeAllViews();
        ViewGroup.LayoutParams paramsBgView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 65));
        final List<StudyContentBean> list = new ArrayList<>();
        for (int i = 0; i < dataBean.files.size(); i++) {
            if (dataBean.files.get(i).type == 1) {
                list.add(new StudyContentBean(StudyContentBean.WORD, dataBean.files.get(i).name, dataBean.files.get(i).url));
            } else if (dataBean.files.get(i).type == 2) {
                list.add(new StudyContentBean(StudyContentBean.EXCEL, dataBean.files.get(i).name, dataBean.files.get(i).url));
            } else if (dataBean.files.get(i).type == 3) {
                list.add(new StudyContentBean(StudyContentBean.PPT, dataBean.files.get(i).name, dataBean.files.get(i).url));
            } else if (dataBean.files.get(i).type == 4) {
                list.add(new StudyContentBean(StudyContentBean.PDF, dataBean.files.get(i).name, dataBean.files.get(i).url));
            } else {
                list.add(new StudyContentBean(StudyContentBean.NULL_TYPE, dataBean.files.get(i).name, dataBean.files.get(i).url));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            // The click listener needs an effectively final copy of the loop index.
            final int finalI = i;
            View view = LayoutInflater.from(WaitDealStudyUpActivity.this).inflate(R.layout.item_study, null, false);
            ImageView img_type = view.findViewById(R.id.img_type);
            // A drawableId of 0 leaves whatever icon the item layout already has.
            if (list.get(i).drawableId != 0)
                img_type.setImageResource(list.get(i).drawableId);
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(list.get(i).fileName);
            RelativeLayout ll_view = view.findViewById(R.id.ll_view);
            ll_view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Files without a URL show a toast instead of opening FileOnlineLoadActivity.
                    if (!AppUtils.isEmpty(list.get(finalI).fileUrl)) {
                        FileOnlineLoadActivity.startAct(WaitDealStudyUpActivity.this, list.get(finalI).fileUrl, list.get(finalI).fileName);
                    } else {
                        ToastUtil.show(WaitDealStudyUpActivity.this, "无预览文件跳转链接");
                    }
                }
            });
            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden only on the last row.
            tv_line.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            group_study.addView(view, paramsBgView);
        }
    }

    /**
     * Rebuilds every photo tile from hashMapImg on each call rather than patching views. Tiles are
     * the screen width minus 57dp (18 + 18 + 21) wide and 117dp high. With 3 uploaded photos it
     * builds 3 image tiles plus the add tile; with 10 it builds only the 10 image tiles.
     */
    private void initUpPicGroup(boolean actPic, boolean scollBottom) {
        if (group_pic.getChildCount() > 0) group_pic.removeAllViews();
        ViewGroup.LayoutParams paramsBgView = new ViewGroup.LayoutParams(AppUtils.getScreenWeight(this) - DensityUtils.dip2px(WaitDealStudyUpActivity.this, 18 + 18 + 21), DensityUtils.dip2px(WaitDealStudyUpActivity.this, 117));
        // Starting at -1 and incrementing before use gives the first tile index 0, matching the
        // position of its key in the browse list built from the same key order.
        int stopForValue = -1;
        for (final String key : hashMapImg.keySet()) {
            stopForValue++;
            final int finalI = stopForValue;
            View view = LayoutInflater.from(WaitDealStudyUpActivity.this).inflate(R.layout.item_img_wait_deal, null, false);
            ImageView imgView = view.findViewById(R.id.img_show_pic);
            Glide.with(getApplicationContext()).load(key).into(imgView);
            imgView.setVisibility(View.VISIBLE);
            TextView textView = view.findViewById(R.id.img_take_pic);
            textView.setVisibility(View.GONE);
            AppCompatImageView imgDelect = view.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.VISIBLE);
            imgDelect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deleting removes the URL and rebuilds the group, so remaining tiles get new
                    // indexes and the add tile returns if it was hidden.
                    hashMapImg.remove(key);
                    initUpPicGroup(false, false);
                }
            });
            imgView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browse list is rebuilt at click time from the current map, so finalI
                    // still points at the tapped photo after earlier deletions.
                    List<PictureBean> list = new ArrayList<>();
                    for (String lkey : hashMapImg.keySet()) {
                        list.add(new PictureBean(lkey));
                    }
                    PictureBrowsing popupWindow = new PictureBrowsing(WaitDealStudyUpActivity.this, getWindow().getDecorView(), list, finalI);
                    popupWindow.show();
                }
            });
            group_pic.addView(view, paramsBgView);
        }

        if (hashMapImg.size() != maxUpPicNum) {
            View view = LayoutInflater.from(WaitDealStudyUpActivity.this).inflate(R.layout.item_img_wait_deal, null, false);
            ImageView imgView = view.findViewById(R.id.img_show_pic);
            imgView.setVisibility(View.GONE);
            TextView textView = view.findViewById(R.id.img_take_pic);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (judgeIsOutEnd(true)) return;
                    XXPermissions.with(WaitDealStudyUpActivity.this)
                            .permission(Permission.CAMERA)
                            .permission(Permission.READ_MEDIA_IMAGES)
                            .permission(Permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all) {
                                        ImgPicUpPop workInfoPop = new ImgPicUpPop();
                                        workInfoPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                // Both the camera and album callbacks hand a local
                                                // file path to uploadPic; an empty path only shows a
                                                // toast.
                                                getCamera(result -> {
                                                    if (!TextUtils.isEmpty(result)) {
                                                        uploadPic(result);
                                                    } else {
                                                        ToastUtil.show(WaitDealStudyUpActivity.this, "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                getAlbum(result -> {
                                                    if (!TextUtils.isEmpty(result)) {
                                                        uploadPic(result);
                                                    } else {
                                                        ToastUtil.show(WaitDealStudyUpActivity.this, "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        workInfoPop.show(getSupportFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(WaitDealStudyUpActivity.this, "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    if (never) {
                                        ToastUtil.show(WaitDealStudyUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(WaitDealStudyUpActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(WaitDealStudyUpActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    AppUtils.permissApplyToast(WaitDealStudyUpActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
                }
            });
            AppCompatImageView imgDelect = view.findViewById(R.id.img_delect);
            imgDelect.setVisibility(View.GONE);
            group_pic.addView(view, paramsBgView);
        }
        // Only uploadPic's success path passes true, so the view scrolls to the new tile; rebuilds
        // after a deletion or the first load leave the scroll position alone.
        scrollviewMove(actPic, scollBottom);
    }

    /**
     * Posting to the handler defers the scroll to a later message on the main thread instead of
     * running it in the middle of rebuilding the group. With isCanAction false nothing happens;
     * isToBottom false would scroll to the top.
     */
    private void scrollviewMove(boolean isCanAction, boolean isToBottom) {
        if (isCanAction) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isToBottom) {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                    } else {
                        scrollview.scrollTo(0, 0);
                    }
                }
            });
        }
    }

    /**
     * Shows the local bitmap at once, then starts the upload; on success upSignPic reloads the
     * same view from the returned URL.
     */
    private void showPicImgUrl(boolean isSignPic) {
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
     * Created during instance initialisation on the main thread, so the no-argument constructor
     * binds it to the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Returns true when the details are not loaded or the current time is at or past
     * dataBean.lateFinish; both sides are converted by TimePickUtils before comparing. Because of
     * >=, a deadline equal to the current second already counts as expired.
     */
    private boolean judgeIsOutEnd(boolean isToast) {
        if (dataBean == null) return true;
        if (TimePickUtils.getStringToLongDateHms(TimePickUtils.getTimeToday_YmdHms()) >= TimePickUtils.getStringToLongDateHms(dataBean.lateFinish)) {
            if (isToast) ToastUtil.show(WaitDealStudyUpActivity.this, "该待办事项已过期，无法继续完成");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes the file, rotates it by the angle PhotoUtils reads from the picture, and saves the
     * result to a new file; if any of this throws, the original path is used unchanged. The file
     * is then compressed and uploaded.
     */
    private void uploadPic(String picLocalUrl) {
        //纠正旋转角度后保存，再压缩上传
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(picLocalUrl);
            bitmap = PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(picLocalUrl), bitmap);
            picLocalUrl = PhotoUtils.saveBitmapToFile((WaitDealStudyUpActivity.this), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception ignored) {
        }
        File file = ImageUtil.compressImage(picLocalUrl, 1900L, this);
        AppReleaseUploadApi postRequest = new AppReleaseUploadApi();
        postRequest.setImage(file);
        PostRequest postRequests = PHttp.post(this);
        postRequests.server("");
        PostRequest api = postRequests.api(postRequest);
        // onProgress shows the wait dialog and onEnd dismisses it, so the dialog closes whether
        // the upload succeeds or fails.
        api.request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> result) {
                //处理成功的数据
                if (result != null && result.getRet() == 0 && result.getData() != null) {
                    ToastUtil.show(WaitDealStudyUpActivity.this, "上传成功");
                    WaitDialog.dismiss();
                    String downImgUrl = result.getData().url;
                    // Only a successful upload adds to the map; on failure the photo list stays as
                    // it was.
                    hashMapImg.put(downImgUrl, downImgUrl);
                    initUpPicGroup(true, true);
                } else {
                    // A non-zero ret or a null data shows the server message, or a fallback text
                    // when the result itself is null.
                    ToastUtil.show(WaitDealStudyUpActivity.this, result != null ? result.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(WaitDealStudyUpActivity.this, "上传失败");
            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                WaitDialog.show("正在上传...");
            }
        });
    }

    /**
     * Saves the chosen static bitmap to a file, compresses it and uploads it without a wait
     * dialog. Any exception while preparing the file is swallowed, which leaves the URL empty so
     * the submit check keeps blocking that step.
     */
    private void upSignPic(boolean isSignPic) {
        //网络上传图片
        try {
            String picLocalUrl = PhotoUtils.saveBitmapToFile((WaitDealStudyUpActivity.this), isSignPic ? bitmapSign : bitmapSelf, PhotoUtils.getNetTimeC());
            File file = ImageUtil.compressImage(picLocalUrl, 1900L, this);
            AppReleaseUploadApi postRequest = new AppReleaseUploadApi();
            postRequest.setImage(file);
            PostRequest postRequests = PHttp.post(this);
            postRequests.server("");
            PostRequest api = postRequests.api(postRequest);
            api.request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onSucceed(HttpData<ImageUploadBean> result) {
                    //处理成功的数据
                    if (result != null && result.getRet() == 0 && result.getData() != null) {
                        // The flag captured at call time decides which URL and preview are
                        // updated, so the sign and face uploads never overwrite each other's URL.
                        if (isSignPic) {
                            leftPicUrl = result.getData().url;
                            AppUtils.actShowImg(img_show_pic1, leftPicUrl, WaitDealStudyUpActivity.this);
                        } else {
                            rightPicUrl = result.getData().url;
                            AppUtils.actShowImg(img_show_pic2, rightPicUrl, WaitDealStudyUpActivity.this);
                        }
                    } else {
                        ToastUtil.show(WaitDealStudyUpActivity.this, result != null ? result.getMsg() : "上传失败");
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtil.show(WaitDealStudyUpActivity.this, "上传失败");
                }

                @Override
                public void onEnd(Call call) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        } catch (Exception ignore) {
        }
    }

    private void getDetailsData(String detailsId) {
        GetRequest getRequest = PHttp.get(this);
        getRequest.server("");
        GetRequest postRequests = getRequest;
        WaitDealUpApi waitDealUpApi = new WaitDealUpApi(detailsId);
        GetRequest api = postRequests.api(waitDealUpApi);
        // A code of "0" counts as success; any other result shows the server message, or a
        // fallback text when it is missing.
        api.request(new OnHttpListener<WaitDealUpApi.WaitDealUpBean>() {
            @Override
            public void onSucceed(WaitDealUpApi.WaitDealUpBean result) {
                //处理成功的数据
                if (result != null && result.code.equals("0")) {
                    dataBean = result.data;
                    TextView tv_title = findViewById(R.id.tv_title);
                    // The title is set only after the details load, built from the typeName extra
                    // plus a fixed suffix.
                    tv_title.setText(typeName + "详情");
                    // A value of 1 marks a step as required; any other value hides that step and
                    // skips its submit check.
                    hasStudyContent = (dataBean.files != null && dataBean.files.size() > 0);
                    hasSign = (dataBean.needSign == 1);
                    hasFace = (dataBean.needFace == 1);
                    hasUpPic = (dataBean.needPic == 1);
                    showPageData();
                } else {
                    ToastUtil.show(WaitDealStudyUpActivity.this, (result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(WaitDealStudyUpActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Shows the wait dialog, copies the uploaded URLs into an array in upload order and posts them
     * with both image URLs and their times. An empty map yields a zero-length array, not null.
     */
    private void submitData() {
        WaitDialog.show("上报中");
        String[] picPath = new String[hashMapImg.size()];
        if (hashMapImg.size() > 0) {
            int index = 0;
            for (String lKey : hashMapImg.keySet()) {
                picPath[index] = lKey;
                index++;
            }
        }
        // The time strings stay null when the matching step was never done; Gson's default
        // settings leave null fields out of the JSON.
        WaitDealUpApi.JsonUpBean jsonUpBean = new WaitDealUpApi.JsonUpBean(leftPicUrl, rightPicUrl, picPath, bitmapSignTime, bitmapSelfTime, dataBean.detailId);
        String json = new Gson().toJson(jsonUpBean);
        PostRequest postRequest = PHttp.post(WaitDealStudyUpActivity.this);
        postRequest.server("");
        PostRequest postRequests = postRequest;
        // The submit request is keyed by dataBean.id from the response, while the body carries
        // dataBean.detailId.
        WaitDealUpApi waitDealUpApi = new WaitDealUpApi(dataBean.id);
        PostRequest api = postRequests.api(waitDealUpApi);
        PostRequest appJson = api.json(json);
        appJson.request(new OnHttpListener<WaitDealUpApi.WaitDealUpBean>() {
            @Override
            public void onSucceed(WaitDealUpApi.WaitDealUpBean result) {
                WaitDialog.dismiss();
                //处理成功的数据
                if (result != null && result.code.equals("0")) {
                    WaitDealStudyActivity.refreshDataId = detailsId;
                    ToastUtil.show(WaitDealStudyUpActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtil.show(WaitDealStudyUpActivity.this, (result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(WaitDealStudyUpActivity.this, "服务器异常");
            }
        });
    }

}
