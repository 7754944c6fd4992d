/*
 * Runs a vehicle-check photo screen in one of two modes, chosen by a boolean intent extra: capture
 * and upload a photo for each named slot, or only view the stored photos. The slot list arrives as
 * a serializable extra, is grouped for display, and is redrawn by addPicUpView after every upload
 * or delete. In upload mode the screen first makes sure location services and permissions are on,
 * takes a single AMap fix and reverse-geocodes it into locationAddress. Capture is refused until
 * that address exists, and the address is passed in when each photo is processed. Save writes the
 * list into CarCheckUpFragment's static bean and posts an EventBus event.
 */
package com.weltevia.driver.code.ui.function.carcheck;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CarCheckUpBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传拍照在这个界面
 */
public class CarCheckPicUpActivity extends SystemCameraActivity {
    /**
     * True shows the save button, the take and delete controls and the location flow; false leaves
     * a read-only view.
     */
    private boolean isUpPic = false;
    /**
     * Intent extra keys shared by the two jump methods and onCreate.
     */
    private static final String PIC_UP_LIST = "PIC_UP_LIST";
    private static final String IS_UP_PIC = "ISUPPIC";
    /**
     * Flat slot list. Uploads and deletes change its items' picUrl in place, and save hands this
     * same list to the fragment's bean.
     */
    private List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> listAllUpData;
    /**
     * Filled by AppUtils.checkPicDataDeal from listAllUpData; addPicUpView inflates one row per
     * inner list.
     */
    private List<List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem>> listGrupUpData = new ArrayList<>();
    private TextView tv_save;
    private GroupLayout group_pic;
    /**
     * One shared LayoutParams instance, full width and 126dp high, used for every row added to
     * group_pic.
     */
    private ViewGroup.LayoutParams vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(CarCheckPicUpActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_pic_up);
        // Resets the static flag so that a true value left by an earlier instance does not make
        // the first onResume re-run the location check.
        needJudgeShowPop = false;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 126));
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上传相关照片");
        tv_save = findViewById(R.id.tv_save);
        group_pic = findViewById(R.id.group_pic);
        Intent intent = getIntent();
        isUpPic = intent.getBooleanExtra(IS_UP_PIC, false);
        // Unchecked cast of whatever list the jump methods stored under PIC_UP_LIST.
        listAllUpData = (List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem>) intent.getSerializableExtra(PIC_UP_LIST);
        AppUtils.checkPicDataDeal(listAllUpData, listGrupUpData, 2);
        tv_save.setVisibility(isUpPic ? View.VISIBLE : View.GONE);
        addPicUpView();
        initClick();
        // Created before judgeCanLocation can start a fix, because the location listener in
        // startLocation registers its geocode callback on this object.
        geocodeSearch = new GeocodeSearch(getApplicationContext());
        // Only upload mode needs an address, since capture is gated on it and uploadPic uses it.
        if (isUpPic) {
            judgeCanLocation();
        }
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Save needs at least one slot with a non-empty picUrl. The labeled break leaves
                // the single loop, just as a plain break would.
                boolean isOK = false;
                A:
                for (int i = 0; i < listAllUpData.size(); i++) {
                    if (!AppUtils.isEmpty(listAllUpData.get(i).picUrl)) {
                        isOK = true;
                        break A;
                    }
                }
                if (!isOK) {
                    ToastUtil.show(CarCheckPicUpActivity.this, "请至少上传一张图片");
                    return;
                }
                // Every check item flagged isPicUpItem in the static fragment bean gets the same
                // list reference, so they all see the picUrl values set on this screen.
                ToastUtil.show(CarCheckPicUpActivity.this, "保存成功");
                for (int i = 0; i < CarCheckUpFragment.carCheckUpBean.listCheckItem.size(); i++) {
                    if (CarCheckUpFragment.carCheckUpBean.listCheckItem.get(i).isPicUpItem) {
                        CarCheckUpFragment.carCheckUpBean.listCheckItem.get(i).listPicData = listAllUpData;
                    }
                }
                // An empty ItemS event tells subscribers the shared bean has changed; the screen
                // closes right after.
                EventBus.getDefault().post(new CarCheckUpBean.CarCheckDetailsBean.ItemS());
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("测试数据: ", "onRestart");
        isRestart = true;
    }

    /**
     * Static, so it is shared by all instances. clickTrue sets it before opening location
     * settings, onResume sets it after a restart in upload mode, and onResume clears it once it
     * has acted on it.
     */
    public static boolean needJudgeShowPop = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("测试数据: ", "onResume,isRestart=" + isRestart);
        // In upload mode every return from a stopped state triggers a fresh check. If location is
        // still off when the user comes back from settings, the prompt appears again; if it is on,
        // a new fix refreshes the address.
        if (isUpPic && isRestart) {
            isRestart = false;
            needJudgeShowPop = true;
        }
        Log.e("测试数据: ", "onResume,needJudgeShowPop=" + needJudgeShowPop);
        if (needJudgeShowPop) {
            needJudgeShowPop = false;
            // Dismisses any popup still showing before judgeCanLocation may show another, so
            // prompts do not stack. Errors from a popup already torn down are ignored.
            try {
                if (openServicePop != null && openServicePop.getDialog() != null && openServicePop.getDialog().isShowing()) {
                    openServicePop.dismiss();
                }
            } catch (Exception e) {
            }
            // Runs the same service and permission check that onCreate runs.
            judgeCanLocation();
        }
    }

    /**
     * Reads the EXIF rotation, decodes and rotates the bitmap, processes it with locationAddress
     * through dealBitmapWidth, and saves it under a name from getNetTimeC. If any of these steps
     * throws, path keeps the original camera file, and that file is compressed and uploaded
     * instead.
     */
    private void uploadPic(String path, String picName) {
        try {
            int digree = PhotoUtils.readPictureDegree(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap exifBitmap = PhotoUtils.rotaingImageView(digree, bitmap);
            Bitmap bitmap1 = PhotoUtils.dealBitmapWidth(exifBitmap, CarCheckPicUpActivity.this, locationAddress);
            path = PhotoUtils.saveBitmapToFile(CarCheckPicUpActivity.this, bitmap1, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        File FilePath = ImageUtil.compressImage(path, 1900, CarCheckPicUpActivity.this);
        PHttp.post(CarCheckPicUpActivity.this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(FilePath))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> result) {
                // Success requires a non-null result, ret equal to 0 and non-null data. Any other
                // result only shows the server message, or a generic failure when the result is
                // null, and leaves the slot unchanged.
                if (result == null || result.getRet() != 0 || result.getData() == null) {
                    ToastUtil.show(CarCheckPicUpActivity.this, result != null ? result.getMsg() : "上传失败");
                    return;
                }
                ToastUtil.show(CarCheckPicUpActivity.this, "上传成功");
                WaitDialog.dismiss();
                // Stores the returned URL in the slot with this name and redraws the grid.
                showImgWhenUp(picName, result.getData().url);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(CarCheckPicUpActivity.this, "上传失败");
            }

            @Override
            public void onProgress(int progress) {
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Opens upload mode. The list is cast to Serializable, so a List implementation that is not
     * Serializable throws ClassCastException here.
     */
    public static void jumpCarCheckPicUpActivity(Context context, List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> listData) {
        Intent intent = new Intent(context, CarCheckPicUpActivity.class);
        intent.putExtra(IS_UP_PIC, true);
        intent.putExtra(PIC_UP_LIST, (Serializable) listData);
        context.startActivity(intent);
    }

    /**
     * Opens view-only mode with the same list extra.
     */
    public static void jumpCarCheckPicShowActivity(Context context, List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> listData) {
        Intent intent = new Intent(context, CarCheckPicUpActivity.class);
        intent.putExtra(IS_UP_PIC, false);
        intent.putExtra(PIC_UP_LIST, (Serializable) listData);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the whole grid each time: it clears the children, regroups the slots and inflates
     * one row per group. Each row fills its left half from the group's first item and shows its
     * right half only when the group has two. If the grouping pairs items, five slots give three
     * rows, and the last row shows only its left half.
     */
    private void addPicUpView() {
        if (group_pic.getChildCount() > 0) {
            group_pic.removeAllViews();
        }
        AppUtils.checkPicDataDeal(listAllUpData, listGrupUpData, 2);
        for (int i = 0; i < listGrupUpData.size(); i++) {
            View view = LayoutInflater.from(CarCheckPicUpActivity.this).inflate(R.layout.iten_check_pic_up, null, false);
            TextView tv_name_left = view.findViewById(R.id.tv_name_left);
            CustomRoundAngleImageView img_show_pic_left = view.findViewById(R.id.img_show_pic_left);
            img_show_pic_left.setRound(8);
            AppCompatImageView img_take_pic_left = view.findViewById(R.id.img_take_pic_left);
            AppCompatImageView img_delect_left = view.findViewById(R.id.img_delect_left);
            addPicUpViewItemView(tv_name_left, img_show_pic_left, img_take_pic_left, img_delect_left, listGrupUpData.get(i).get(0));
            if (listGrupUpData.get(i).size() == 2) {
                LinearLayout ll_layout_right = view.findViewById(R.id.ll_layout_right);
                TextView tv_name_right = view.findViewById(R.id.tv_name_right);
                CustomRoundAngleImageView img_show_pic_right = view.findViewById(R.id.img_show_pic_right);
                img_show_pic_right.setRound(8);
                AppCompatImageView img_take_pic_right = view.findViewById(R.id.img_take_pic_right);
                AppCompatImageView img_delect_right = view.findViewById(R.id.img_delect_right);
                // The right half is made visible only here. A single-item group keeps the layout's
                // default visibility for it.
                ll_layout_right.setVisibility(View.VISIBLE);
                addPicUpViewItemView(tv_name_right, img_show_pic_right, img_take_pic_right, img_delect_right, listGrupUpData.get(i).get(1));
            }
            group_pic.addView(view, vp);
        }
    }

    /**
     * Binds one slot. In upload mode an empty picUrl shows only the take button; a filled one
     * shows the picture and the delete button.
     */
    private void addPicUpViewItemView(TextView textView, CustomRoundAngleImageView picView, AppCompatImageView takeView, AppCompatImageView deleteView, CarCheckUpBean.CarCheckDetailsBean.PicUpItem bean) {
        if (isUpPic) {
            picView.setVisibility(AppUtils.isEmpty(bean.picUrl) ? View.GONE : View.VISIBLE);
            takeView.setVisibility(AppUtils.isEmpty(bean.picUrl) ? View.VISIBLE : View.GONE);
            deleteView.setVisibility(AppUtils.isEmpty(bean.picUrl) ? View.GONE : View.VISIBLE);
            deleteView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deletion matches by slot name, so two slots with the same name would resolve
                    // to the first one.
                    delectImgWhenUp(bean.picItemName);
                }
            });
            takeView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // locationAddress starts empty and is set only by the reverse-geocode
                    // callback, so capture waits until that callback has delivered an address.
                    if (AppUtils.isEmpty(locationAddress)) {
                        ToastUtil.show(CarCheckPicUpActivity.this, "请稍等，正在定位中");
                        return;
                    }
                    // Takes a photo only when every requested permission is granted. The path from
                    // SystemCameraActivity's getCamera is uploaded under this slot's name, and an
                    // empty path shows an error. A partial grant shows a toast and does nothing
                    // else.
                    XXPermissions.with(CarCheckPicUpActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.READ_MEDIA_IMAGES)
                            .permission(Manifest.permission.READ_MEDIA_VIDEO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all) {
                                        getCamera(path -> {
                                            if (!TextUtils.isEmpty(path)) {
                                                uploadPic(path, bean.picItemName);
                                            } else {
                                                ToastUtil.show(CarCheckPicUpActivity.this, "相册错误");
                                            }
                                        });
                                    } else {
                                        ToastUtil.show(CarCheckPicUpActivity.this, "拍照和定位权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // A permanent denial opens the app's system permission page,
                                    // since the request dialog can no longer appear.
                                    if (never) {
                                        ToastUtil.show(CarCheckPicUpActivity.this, "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(CarCheckPicUpActivity.this, permissions);
                                    } else {
                                        ToastUtil.show(CarCheckPicUpActivity.this, "获取权限失败");
                                    }
                                }
                            });
                    // Shows the reason for the request alongside it. Both callbacks call
                    // dissMissPermissTipPop, with true on grant and false on denial.
                    AppUtils.permissApplyToast(
                            CarCheckPicUpActivity.this,
                            "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    );
                }
            });
        } else {
            // View mode always shows the picture view, even for a slot with no picUrl, in which
            // case nothing is loaded into it.
            picView.setVisibility(View.VISIBLE);
            takeView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }
        textView.setText(bean.picItemName);
        if (!AppUtils.isEmpty(bean.picUrl)) {
            Glide.with(getApplicationContext()).load(bean.picUrl).into(picView);
        }
        // Builds the browser list from the filled slots in listAllUpData order and opens it at
        // this slot. With slots A filled, B empty and C filled, the list is [A, C], and clicking C
        // opens at index 1. When the slot has no URL, i ends at list.size(), giving -1, and
        // nothing opens.
        picView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                List<PictureBean> list = new ArrayList<>();
                int i;
                for (i = 0; i < listAllUpData.size(); i++) {
                    if (!AppUtils.isEmpty(listAllUpData.get(i).picUrl)) {
                        list.add(new PictureBean(listAllUpData.get(i).picUrl, listAllUpData.get(i).picItemName));
                    }
                }
                for (i = 0; i < list.size(); i++) {
                    if (bean.picItemName.equals(list.get(i).getPicName())) {
                        break;
                    }
                }
                int clickPosition = i == list.size() ? -1 : i;
                if (clickPosition != -1) {
                    new PictureBrowsing(CarCheckPicUpActivity.this, getWindow().getDecorView(), list, clickPosition).show();
                }
            }
        });
    }

    /**
     * Clears the URL of the first slot with this name. An unknown name changes no data, but the
     * grid is still redrawn.
     */
    private void delectImgWhenUp(String s) {
        int pos = -1;
        for (int i = 0; i < listAllUpData.size(); i++) {
            if (listAllUpData.get(i).picItemName.equals(s)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            listAllUpData.get(pos).picUrl = "";
        }
        addPicUpView();
    }

    /**
     * Sets the URL on the first slot with this name and redraws, mirroring delectImgWhenUp.
     */
    private void showImgWhenUp(String s, String url) {
        int pos = -1;
        for (int i = 0; i < listAllUpData.size(); i++) {
            if (listAllUpData.get(i).picItemName.equals(s)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            listAllUpData.get(pos).picUrl = url;
        }
        addPicUpView();
    }

    /**
     * The most recent prompt from judgeCanLocation, kept so onResume can dismiss it.
     */
    private OpenServicePop openServicePop;

    /**
     * Returns true only when location services are on and both location permissions are already
     * granted, after starting a fix. Otherwise it shows a prompt for whichever problem it finds
     * first, with services checked before permissions, and returns false.
     */
    public boolean judgeCanLocation() {
        boolean indexLocation = AppUtils.isLocationEnabled(CarCheckPicUpActivity.this);
        if (!indexLocation) {
            Log.e("测试数据: ", "位置服务已关闭");
            openServicePop = new OpenServicePop();
            openServicePop.setTitleContent("系统定位服务已关闭", "请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    // The flag is set before the settings page opens, so onResume runs this check
                    // again when the user comes back.
                    needJudgeShowPop = true;
                    AppUtils.openLocation(CarCheckPicUpActivity.this);
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showservice");
            return false;
        }

        PackageManager pkm = getPackageManager();
        // Both fine and coarse location must be granted; either one missing leads to the
        // permission prompt.
        boolean permissionLocation = pkm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this.getPackageName())
                == PackageManager.PERMISSION_GRANTED && pkm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                this.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        Log.e("测试数据: ", "定位权限,permissionLocation=" + permissionLocation);
        if (permissionLocation) {
            startLocation();
            return true;
        } else {
            Log.e("测试数据: ", "定位权限已关闭");
            openServicePop = new OpenServicePop();
            openServicePop.setTitleContent("定位权限已关闭", "请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    String[] permiss = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    // Captured before the request runs. The settings page opens only when this
                    // request reports a permanent denial and the permissions were already
                    // permanently denied before it.
                    boolean ret = XXPermissions.isPermanentDenied(CarCheckPicUpActivity.this, permiss);
                    XXPermissions.with(CarCheckPicUpActivity.this)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AppUtils.dissMissPermissTipPop(true);
                                    // A partial grant starts no fix.
                                    if (all) {
                                        startLocation();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    if (never) {
                                        if (ret) {
                                            ToastUtil.show(CarCheckPicUpActivity.this, "您已永久拒绝定位授权，请手动授予权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(CarCheckPicUpActivity.this, permissions);
                                        }
                                    }
                                }
                            });
                    // Explanation shown alongside the location request; the callbacks above
                    // dismiss it.
                    AppUtils.permissApplyToast(
                            CarCheckPicUpActivity.this,
                            "位置信息获取需要定位权限",
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    );
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showpermiss");
        }

        return false;
    }

    protected AMapLocationClient mLocationClient = null;
    protected AMapLocationClientOption mLocationOption = null;

    /**
     * Destroys any earlier client first, so repeated calls from onResume never leave two clients
     * running.
     */
    private void startLocation() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fix with error code 0 triggers a reverse-geocode request. Fixes with other error
        // codes, or null fixes, leave locationAddress unchanged.
        mLocationClient.setLocationListener(amapLocation -> {
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    // amapLocation.getLatitude()获取纬度
                    Log.e("测试数据: ", "amapLocation.getLatitude(), " + amapLocation.getLatitude());
                    // amapLocation.getLongitude()获取经度
                    Log.e("测试数据: ", "amapLocation.getLongitude(), " + amapLocation.getLongitude());
                    // Each successful fix registers a new listener on the shared geocodeSearch,
                    // replacing the one before it.
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // Only a null result is skipped; the result code in i is not checked
                            // before the address is read.
                            if (regeocodeResult != null) {
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                locationAddress = regeocodeAddress.getFormatAddress();
                                Log.e("测试数据: ", locationAddress);
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        }
                    });
                    // Builds the query from the fix's latitude and longitude, with 200 as the
                    // search radius and AMap coordinates.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                }
            }
        });
        // Requests one high-accuracy fix, using the latest result, with Wi-Fi scanning, an address
        // included and a 20000 ms (20 s) network timeout.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Set by onRestart and cleared by onResume, but only in upload mode; in view mode it stays
     * true once set.
     */
    public boolean isRestart = false;
    /**
     * Empty until the first reverse-geocode result arrives. The take buttons check it, and
     * uploadPic passes it into the photo processing.
     */
    private String locationAddress = "";
    private GeocodeSearch geocodeSearch;
}
