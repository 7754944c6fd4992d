package com.weltevia.driver.code.ui.function.charteredcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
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
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.carpark.CarParkActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CharaterBackOrderTakePicPop;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.UpCharaterPjPicApi;
import com.weltevia.driver.httputils.request.WorkFunctionApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 包车模块选取并上传票据照片（收车流程、订单详情）
 */
public class CharaterPicUpActivity extends SystemCameraActivity {
    private PicGroupLayoutGroup group_img;//照片布局

    private TextView tv_submit;

    private NestedScrollView scrollview;//用于滚到底部

    /**
     * onCreate iterates this list, so the caller must pass a non-null list under the "list" extra.
     */
    private ArrayList<String> listPic = new ArrayList<>();  //进入页面时已有的图片

    /**
     * onCreate calls equals on this value, so it must be present in the intent. Both jumpActicity
     * overloads set it.
     */
    public String pageFromType = ""; //判断页面功能状态 0:收车流程 1:包车订单详情（上传票据照片）
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String FROM_TYPE_END_CAR = "0";
    public static final String FROM_TYPE_CHARATER_DETAILS = "1";
    public static final String TRIPID = "tripId";

    /**
     * Read from the intent only for type "1"; for any other type it stays "".
     */
    public String tripId = "";

    /**
     * Key and value are always the same string, and only the keys are read. Putting an existing
     * path again keeps one entry in its original position.
     */
    private LinkedHashMap<String,String> hashMap = new LinkedHashMap<>();//图片集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charater_pic_up);

        ((TextView)findViewById(R.id.tv_title)).setText("上传票据");

        tv_submit = findViewById(R.id.tv_submit);
        group_img = findViewById(R.id.group_img);
        scrollview = findViewById(R.id.scrollview);

        listPic = getIntent().getStringArrayListExtra("list");
        pageFromType = getIntent().getStringExtra(FROM_TYPE);
         //加载路径
        for (int i = 0; i < listPic.size(); i++){
            hashMap.put(listPic.get(i),listPic.get(i));
        }
        // false: the first build does not scroll to the bottom.
        initPicGroup(false);


        if (pageFromType.equals(FROM_TYPE_CHARATER_DETAILS)){
            tripId = getIntent().getStringExtra(TRIPID);
         }

        initClick();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (hashMap == null || hashMap.size() == 0){
                    ToastUtil.show(CharaterPicUpActivity.this,"请至少上传一张票据");
                }else{
                    ArrayList<String> listpath = new ArrayList<>();
                    // The key set follows insertion order, so the submitted list matches the order
                    // of the tiles on screen.
                    for (String key:hashMap.keySet()) {
                        listpath.add(key);
                    }
                    // Type "0" only assigns the static field and shows a toast; the screen stays
                    // open and nothing is sent. A type other than "0" or "1" does nothing here.
                    if (pageFromType.equals(FROM_TYPE_END_CAR)){
                        CharaterBackOrderTakePicPop.listPic = listpath;
                        ToastUtil.show(CharaterPicUpActivity.this,"上传成功");
                    }else  if (pageFromType.equals(FROM_TYPE_CHARATER_DETAILS)){
                        upDetailsPic(listpath);
                    }

                }
            }
        });
    }


    //上传订单详情图片
    private void upDetailsPic(ArrayList<String> listpath) {
        PHttp.put(this)
                .server("")
                .api(new UpCharaterPjPicApi(tripId))
                .json(UpCharaterPjPicApi.UpBean.getJsonData(tripId,listpath))
        .request(new OnHttpListener<WorkFunctionApi.WorkFunctionBean>() {
            @Override
            public void onSucceed(WorkFunctionApi.WorkFunctionBean bean) {
                if (bean == null || !bean.code.equals("0")) {
                    AppUtils.toast(bean == null || AppUtils.isEmpty(bean.message) ? "服务器异常" : bean.message,CharaterPicUpActivity.this);
                }else{
                    // Sets a static flag on CharterOrderDetailActivity. This screen itself stays
                    // open after a successful upload.
                    CharterOrderDetailActivity.needRefreshListPic = true;//刷新
                    ToastUtil.show(CharaterPicUpActivity.this,"上传成功");

                }

            }
            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常",CharaterPicUpActivity.this);
            }
        });
    }


    /**
     * Sets no TRIPID extra, so opening type "1" this way leaves tripId null; type "1" needs the
     * four-argument form.
     */
    public static void jumpActicity(Context mContext, ArrayList<String> listpath,String from_type){
        Intent intent = new Intent(mContext,CharaterPicUpActivity.class);
        intent.putExtra(FROM_TYPE,from_type);
        intent.putStringArrayListExtra("list",listpath);
        mContext.startActivity(intent);
    }

    public static void jumpActicity(Context mContext, ArrayList<String> listpath,String from_type,String tripId){
        Intent intent = new Intent(mContext,CharaterPicUpActivity.class);
        intent.putExtra(FROM_TYPE,from_type);
        intent.putExtra(TRIPID,tripId);
        intent.putStringArrayListExtra("list",listpath);
        mContext.startActivity(intent);
    }


    /**
     * Clears and re-inflates every tile from hashMap. isDown posts a scroll to the bottom so that
     * it runs after the new children are laid out.
     */
    private void initPicGroup(boolean isDown) {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }


        // Screen width minus 61dp, split into two columns. For example, if dip2px returns 183 for
        // 61dp, a 1080-pixel screen gives (1080-183)/2 = 448 px per tile, since the division drops
        // the fraction.
        int with = (AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61.0F)) / 2;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(with, DensityUtils.dip2px(this, 73.0F));


        /** 添加*/
        int i = -1;
        for (String key: hashMap.keySet()) {
            i++;
            // finall is this tile's position in key order; a final copy is needed for the
            // anonymous listener. The browser list is rebuilt from the same key order, so the
            // index opens on the tapped photo.
            int finall = i;
            View item_group = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = item_group.findViewById(R.id.img_show_pic);//图片
            img_show_pic.setRound(8);
            // Loading with the application context ties the Glide request to the application
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(key).into(img_show_pic);

            img_show_pic.setVisibility(View.VISIBLE);//显示大图
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> tabData = new ArrayList<>();

                    for (String key: hashMap.keySet()) {
                        tabData.add(new PictureBean(key));
                    }
                    PictureBrowsing picture = new PictureBrowsing(CharaterPicUpActivity.this, getWindow().getDecorView(), tabData, finall);
                    picture.show();
                }
            });

            AppCompatImageView img_take_pic = item_group.findViewById(R.id.img_take_pic);//拍照
            img_take_pic.setVisibility(View.GONE);

            AppCompatImageView img_delect = item_group.findViewById(R.id.img_delect);//删除图标
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removes the entry by its key, then rebuilds the grid, so the remaining tiles
                    // keep their relative order.
                    hashMap.remove(key);
                    initPicGroup(false);
                }
            });
            group_img.addView(item_group, params);
        }

        // The add tile is hidden only when the map holds exactly 20 entries. With 19 it still
        // appears, and a 20th upload removes it on the next rebuild.
        if (hashMap.size() != 20) {//未满20张时显示添加按钮
            View item_group = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = item_group.findViewById(R.id.img_show_pic);//大图
            img_show_pic.setVisibility(View.GONE);//不显示
            AppCompatImageView img_take_pic = item_group.findViewById(R.id.img_take_pic);//拍照
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Camera and both media-read permissions are requested together. The picker
                    // opens only if all three are granted.
                    XXPermissions.with(CharaterPicUpActivity.this)
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);

                                    // A partial grant gives the flag false: a toast is shown and
                                    // no picker opens.
                                    if (all) {
                                        //上传文件
                                        ImgPicUpPop imgUpPop = new ImgPicUpPop();
                                        imgUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() { //拍照
                                                // The camera and album branches both pass a
                                                // non-empty path to UploadPic. An empty path shows
                                                // the same "相册错误" toast in either branch.
                                                getCamera(path -> {
                                                    if (!TextUtils.isEmpty(path)){
                                                        UploadPic(path);
                                                    } else {
                                                        ToastUtil.show(CharaterPicUpActivity.this,"相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {//上传图片
                                                getAlbum(path -> {
                                                    if (!TextUtils.isEmpty(path)){
                                                        UploadPic(path);
                                                    } else {
                                                        ToastUtil.show(CharaterPicUpActivity.this,"相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgUpPop.show(getSupportFragmentManager(), "");


                                    } else {
                                        ToastUtil.show(CharaterPicUpActivity.this,"拍照权限未正常授予");

                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);

                                    if (never) {
                                        ToastUtil.show(CharaterPicUpActivity.this,"被永久拒绝授权，请手动授予权限");
                                        // This static flag is set before the system permission
                                        // settings page is opened.
                                        CarParkActivity.needJudgeShowPop = true;
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(CharaterPicUpActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(CharaterPicUpActivity.this,"获取权限失败");

                                    }
                                }
                            });
                    // The explanation for the three permissions is shown right after the request
                    // is started, with the same permission list.
                    AppUtils.permissApplyToast(CharaterPicUpActivity.this,"照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片"
                            ,"android.permission.CAMERA"
                            ,"android.permission.READ_MEDIA_IMAGES"
                            ,"android.permission.READ_MEDIA_VIDEO"
                    );
                }
            });


            AppCompatImageView img_delect = item_group.findViewById(R.id.img_delect);//删除图标
            img_delect.setVisibility(View.GONE);
            group_img.addView(item_group, params);
        }


        if (isDown){
            group_img.post(() -> scrollview.fullScroll(View.FOCUS_DOWN));//最底部
        }


    }



    //上传照片
    private void UploadPic(String path) {
        // Reads the EXIF rotation, rotates the bitmap and saves it to a new file named from
        // PhotoUtils.getNetTimeC(). If any step throws, path keeps the original file and that file
        // is compressed instead.
        try {
            int degree = PhotoUtils.readPictureDegree(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
            path = PhotoUtils.saveBitmapToFile(this, bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        // Whichever file path holds, rotated or original, is compressed with a limit of 1900
        // before it is sent.
        File file = ImageUtil.compressImage(path,1900L,CharaterPicUpActivity.this);
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(file)
                )
        .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onSucceed(HttpData<ImageUploadBean> httpData) {
                // The wait dialog is shown from onProgress and dismissed both here and in onEnd.
                WaitDialog.dismiss();
                if (httpData != null && httpData.getRet() == 0 && httpData.getData() != null) {

                    // The returned URL is used as both key and value. initPicGroup(true) then
                    // scrolls down so the new tile is visible.
                    hashMap.put(httpData.getData().url, httpData.getData().url);
                    initPicGroup(true);
                } else {
                    // A response that arrives but has a non-zero ret or null data shows the
                    // server's message; a null response shows "上传失败".
                    ToastUtil.show(CharaterPicUpActivity.this,httpData != null ? httpData.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(CharaterPicUpActivity.this,"上传失败");

            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // show is called again on every progress callback, not once per upload.
                WaitDialog.show("正在上传...");

            }
        });

    }


}
