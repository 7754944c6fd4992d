/*
 * Lets the user object to a salary record, identified by the salaryId extra, with up to 200
 * characters of text, an optional tag that prefills that text, and up to MAX_PIC_NUM uploaded
 * pictures. onCreate binds the views, fetches the tag list and draws a picture grid that holds
 * only the add tile. Each chosen photo is decoded, rotated, saved, compressed and uploaded, and
 * the returned URL becomes a key in hashMapCarFix. The grid is rebuilt from those keys after every
 * upload or delete, and on submit they become the pictures array of the JSON body. A reply code of
 * "0" closes the screen.
 */
package com.weltevia.driver.code.ui.function.salary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.GetSalaryQuesTagApi;
import com.weltevia.driver.httputils.request.UpSalaryQuesApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * getCamera and getAlbum, used in the add-tile handler, are inherited from SystemCameraActivity;
 * each hands back a file path, or an empty one, to uploadPic's caller.
 */
public class SalaryQuesActivity extends SystemCameraActivity {

    private EditText et_content;
    private TextView tv_submit;
    /**
     * The grid shows the add tile only while the picture count differs from this value, so
     * reaching 10 removes the add tile.
     */
    private int MAX_PIC_NUM = 10;
    private NestedScrollView scrollview;
    private TextView tv_num;
    private PicGroupLayoutGroup group_img;
    private GroupLayout group_tag;
    /**
     * -1 means no tag is highlighted; a tap on a tag stores its position here before the tags are
     * redrawn.
     */
    private int selectTagIndex = -1;
    private String salaryId;
    /**
     * Keys are the uploaded image URLs, and each value repeats its key. Insertion order keeps grid
     * order, viewer index and submitted array order the same, and uploading a URL already present
     * adds no new tile.
     */
    private LinkedHashMap<String, String> hashMapCarFix = new LinkedHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(this);
        // This is read from the extra that startAct puts in; it is null if the screen is opened
        // without it and is sent unchanged in the submit body.
        salaryId = getIntent().getStringExtra("salaryId");
        setContentView(R.layout.activity_salary_ques);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("对薪资有异议？");
        et_content = findViewById(R.id.et_content);
        tv_submit = findViewById(R.id.tv_submit);
        scrollview = findViewById(R.id.scrollview);
        tv_num = findViewById(R.id.tv_num);
        group_img = findViewById(R.id.group_img);
        group_tag = findViewById(R.id.group_tag);
        // The map is still empty here, so initPicGroup(false) draws just the add tile, and false
        // skips the scroll to the bottom.
        initClick();
        getSalaryQuesTag();
        initPicGroup(false);
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // The counter and the toast below assume the same 200-character limit that is set here.
        AppUtils.limitCharaterEdViewContent(this, et_content, 200);
        et_content.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged() {
                String content = et_content.getText().toString();
                // This shows the current length against the limit, for example "37/200".
                tv_num.setText(content.length() + "/" + "200");
                if (content.length() == 200) {
                    ToastUtil.show(SalaryQuesActivity.this, "异议问题最多输入200个字");
                }
                // The cursor moves to the end after each change, so after a tag tap replaces the
                // text, typing continues after the tag prefix.
                et_content.setSelection(content.length());
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The text is trimmed first, so text of only spaces is refused; pictures are
                // optional and not checked.
                if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtil.show(SalaryQuesActivity.this, "请写下您的异议问题");
                    return;
                }
                et_content.clearFocus();
                upSalaryQues();
            }
        });
    }

    //获取对薪资异议的问题标签
    private void getSalaryQuesTag() {
        // On code "0" the string list in data builds the tag chips; otherwise the server message
        // is shown, with a fixed fallback when that message is empty or the reply is null.
        PHttp.get(this)
                .server("")
                .api(new GetSalaryQuesTagApi())
                .request(new OnHttpListener<GetSalaryQuesTagApi.GetSalaryQuesTagBean>() {
                    @Override
                    public void onSucceed(GetSalaryQuesTagApi.GetSalaryQuesTagBean getSalaryQuesTagBean) {
                        if (getSalaryQuesTagBean != null && getSalaryQuesTagBean.code.equals("0")) {
                            initQuesTab(getSalaryQuesTagBean.data);
                        } else {
                            ToastUtil.show(SalaryQuesActivity.this, getSalaryQuesTagBean != null && !AppUtils.isEmpty(getSalaryQuesTagBean.message) ?
                                    getSalaryQuesTagBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SalaryQuesActivity.this, "服务器异常");
                    }
                });
    }

    //上报对工资的异议
    private void upSalaryQues() {
        // Both callbacks below dismiss this dialog, so it closes whether the request succeeds or
        // fails.
        WaitDialog.show("上报中");
        // The keys are copied in insertion order. With no pictures the array has length zero, and
        // Gson writes it as an empty JSON array instead of leaving it out.
        String[] pictures = new String[hashMapCarFix.size()];
        if (hashMapCarFix.size() > 0) {
            int i = 0;
            for (String key : hashMapCarFix.keySet()) {
                pictures[i] = key;
                i++;
            }
        }
        UpSalaryQuesApi.JsonUpBean bean = new UpSalaryQuesApi.JsonUpBean(salaryId, et_content.getText().toString().trim(), pictures);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(bean);
        PHttp.post(this)
                .server("")
                .api(new UpSalaryQuesApi())
                .json(jsonStr)
                .request(new OnHttpListener<UpSalaryQuesApi.UpSalaryQuesBean>() {
                    @Override
                    public void onSucceed(UpSalaryQuesApi.UpSalaryQuesBean upSalaryQuesBean) {
                        WaitDialog.dismiss();
                        // The screen finishes only on code "0". Any other reply leaves the text
                        // and pictures in place so the user can submit again.
                        if (upSalaryQuesBean != null && upSalaryQuesBean.code.equals("0")) {
                            ToastUtil.show(SalaryQuesActivity.this, "上报成功");
                            finish();
                        } else {
                            ToastUtil.show(SalaryQuesActivity.this, upSalaryQuesBean != null && !AppUtils.isEmpty(upSalaryQuesBean.message) ?
                                    upSalaryQuesBean.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(SalaryQuesActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * The raw file is decoded and then rotated by the degree PhotoUtils reads from it, so the
     * upload is upright. It is saved to a new file named from PhotoUtils.getNetTimeC(), and that
     * saved path, not the original, is compressed with the 1900L argument before upload.
     */
    private void uploadPic(String path) {
        //原生获取
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        //角度
        int degree = PhotoUtils.readPictureDegree(path);
        bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
        path = PhotoUtils.saveBitmapToFile(this, bitmap, PhotoUtils.getNetTimeC());
        //压缩
        File file = ImageUtil.compressImage(path, 1900L, this);
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from progress updates and closed in onEnd,
                        // which also covers failed uploads.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // An upload counts as done only when ret is 0 and data is present;
                        // otherwise the server message, or a fixed text for a null reply, is
                        // shown.
                        if (data != null && data.getRet() ==0 && data.getData()!=null) {
                            ToastUtil.show(SalaryQuesActivity.this, "上传成功");
                            WaitDialog.dismiss();
                            String url = data.getData().url;
                            hashMapCarFix.put(url, url);
                            // Passing true scrolls to the bottom so the new tile and the moved add
                            // tile come into view.
                            initPicGroup(true);
                        } else {
                            ToastUtil.show(SalaryQuesActivity.this, data != null ? data.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SalaryQuesActivity.this, "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * The salary id goes in under the "salaryId" key, the same key onCreate reads back.
     */
    public static void startAct(Activity context, String salaryId) {
        Intent intent = new Intent(context, SalaryQuesActivity.class);
        intent.putExtra("salaryId", salaryId);
        context.startActivity(intent);
    }

    //初始化问题标签
    private void initQuesTab(List<String> data) {
        // Each call rebuilds every chip from the list, and tag taps call this again so the
        // highlight follows selectTagIndex.
        if (group_tag.getChildCount() > 0) {
            group_tag.removeAllViews();
        }
        // A null or empty list hides the tag area, and the old chips were already removed above.
        if (data == null || data.size() == 0) {
            group_tag.setVisibility(View.GONE);
            return;
        }
        group_tag.setVisibility(View.VISIBLE);
        int padding = DensityUtils.dip2px(this, 9);
        // One params object is shared by all chips: a fixed 30dp height, with width taken from the
        // text.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(this, 30));
        for (int i = 0; i < data.size(); i++) {
            // The loop index is copied to a final local so the click lambda can store this chip's
            // position.
            int finalI = i;
            TextView textView = new TextView(this);
            textView.setText(data.get(i));
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Only the chip at selectTagIndex gets the selected text color and filled background;
            // the others get the stroke style.
            textView.setTextColor(Color.parseColor(selectTagIndex == i ? "#ffffff" : "#bababa"));
            textView.setBackgroundResource(selectTagIndex == i ? R.drawable.shape_22_corner_00c483 : R.drawable.shape_22_stroke_dddddd);
            textView.setOnClickListener(v -> {
                // Order matters here: store the position, redraw the chips, then set the text. The
                // set text replaces anything typed with the tag plus a full-width colon, so a tag
                // "A" yields "A：".
                selectTagIndex = finalI;
                initQuesTab(data);
                et_content.setText(textView.getText().toString().trim() + "：");
            });
            group_tag.addView(textView, lp);
        }
    }

    private void initPicGroup(boolean isUp) {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // The 61dp of margins and gaps is subtracted before halving. On a 1080px screen at density
        // 3 that is 183px, giving (1080 - 183) / 2 = 448px per tile.
        int width = (AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, (22 + 16 + 6 + 17))) / 2;//屏幕宽度减去边距与间距后两列平分
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(
                width, DensityUtils.dip2px(this, 73));
        // The index counts from 0 in key order, so the first picture tile is 0; the viewer opens
        // at this tile's position.
        int index = -1;
        for (String key : hashMapCarFix.keySet()) {
            index++;
            View item_view_img = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = item_view_img.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Images are loaded by URL with the application context.
            Glide.with(getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = item_view_img.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = item_view_img.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deleting removes only this URL and redraws without scrolling; the add tile
                    // comes back if the count drops below MAX_PIC_NUM.
                    hashMapCarFix.remove(key);
                    initPicGroup(false);
                }
            });
            int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The viewer list is built from the keys present at tap time, in the same
                    // order the tiles were drawn, so finalIndex points at the tapped picture.
                    List<PictureBean> beans = new ArrayList<>();
                    for (String s : hashMapCarFix.keySet()) {
                        PictureBean bean = new PictureBean(s);
                        beans.add(bean);
                    }
                    new PictureBrowsing(SalaryQuesActivity.this, getWindow().getDecorView(),
                            beans, finalIndex).show();
                }
            });
            group_img.addView(item_view_img, linearLayoutParams);
        }
        // The add tile is always placed after the picture tiles, so the pictures keep their
        // positions when it is added or dropped.
        if (hashMapCarFix.size() != MAX_PIC_NUM) {
            View item_view_img1 = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic1 = item_view_img1.findViewById(R.id.img_show_pic);
            img_show_pic1.setVisibility(View.GONE);
            AppCompatImageView img_take_pic1 = item_view_img1.findViewById(R.id.img_take_pic);
            img_take_pic1.setVisibility(View.VISIBLE);
            img_take_pic1.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The keyboard is hidden before the permission dialogs and the picker sheet
                    // appear.
                    hideAllEdit();
                    XXPermissions.with(SalaryQuesActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.READ_MEDIA_IMAGES)
                            .permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {

                                //权限申请成功
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    // The picker opens only when all three permissions are
                                    // granted; a partial grant shows a toast instead.
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                // Camera and album both send a non-empty path to
                                                // uploadPic, and both show the same error toast for
                                                // an empty path.
                                                getCamera(path -> {
                                                    if (!TextUtils.isEmpty(path)) {
                                                        //上传照片
                                                        uploadPic(path);
                                                    } else {
                                                        ToastUtil.show(SalaryQuesActivity.this, "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                getAlbum(path -> {
                                                    if (!TextUtils.isEmpty(path)) {
                                                        //上传照片
                                                        uploadPic(path);
                                                    } else {
                                                        ToastUtil.show(SalaryQuesActivity.this, "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getSupportFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(SalaryQuesActivity.this, "拍照权限未正常授予");
                                    }
                                }

                                //权限申请失败
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // When a permission is refused for good, the system settings
                                    // page for those permissions is opened, because asking again
                                    // would not prompt.
                                    if (never) {
                                        ToastUtil.show(SalaryQuesActivity.this, "被永久拒绝授权，请手动授予权限");
                                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(SalaryQuesActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(SalaryQuesActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // This explanation is shown right after the request starts, and both callbacks
                    // above call dissMissPermissTipPop first.
                    AppUtils.permissApplyToast(SalaryQuesActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                }
            });
            AppCompatImageView img_delect1 = item_view_img1.findViewById(R.id.img_delect);
            img_delect1.setVisibility(View.GONE);
            group_img.addView(item_view_img1, linearLayoutParams);
        }
        if (isUp) {
            // The scroll is posted so it runs after the rebuilt grid is laid out, letting
            // fullScroll reach the new bottom.
            scrollview.post(() -> scrollview.fullScroll(View.FOCUS_DOWN));
        }
    }

    //隐藏所有键盘
    private void hideAllEdit() {
        // et_content is the only editable field on this screen, so hiding its keyboard covers all
        // input.
        AppUtils.hideKeyboard(et_content);
    }
}
