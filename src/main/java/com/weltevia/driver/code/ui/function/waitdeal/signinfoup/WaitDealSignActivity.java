/*
 * Lets the user draw a signature, then stamps the device's reverse-geocoded address onto it and
 * hands the result to two other screens. onCreate runs judgeCanLocation, which first checks that
 * system location is on and then that both fine and coarse permissions are granted. If either
 * check fails, it shows an OpenServicePop that leads to settings or to a permission request.
 * Otherwise startLocation asks AMap for a single fix, and its callback starts an async reverse
 * geocode that fills locationAddress. The confirm button needs a drawn bitmap, a passing location
 * check and a non-empty address before it stamps the image, writes the static result fields and
 * finishes.
 */
package com.weltevia.driver.code.ui.function.waitdeal.signinfoup;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.study.WaitDealStudyUpActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.code.view.TuyaView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.List;

/**
 * @describe：个人签字
 */
public class WaitDealSignActivity extends BaseActivity {

    /**
     * Signature canvas; the confirm handler treats a null getBitmap() as nothing drawn yet and
     * only clear() resets it.
     */
    private TuyaView draw_view;
    private TextView tv_re_sign, tv_true_use;

    //PopUpWindow展示Class
    private OpenServicePop openServicePop;

    //地理位置相关参数
    protected AMapLocationClient mLocationClient = null;
    protected AMapLocationClientOption mLocationOption = null;
    /**
     * Stays empty until onRegeocodeSearched writes a formatted address, and confirm is refused
     * while it is empty, so a failed fix or geocode blocks confirming.
     */
    private String locationAddress = ""; //地址信息
    /**
     * One instance for the activity's lifetime; each successful fix replaces its listener before
     * issuing a new query.
     */
    private GeocodeSearch geocodeSearch;

    //是否需要判断定位弹窗
    public static boolean needJudgeShowPop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wait_deal_sign);

        ((TextView) findViewById(R.id.tv_title)).setText("开始签字");

        tv_re_sign = findViewById(R.id.tv_re_sign);
        tv_true_use = findViewById(R.id.tv_true_use);
        draw_view = findViewById(R.id.draw_view);
        geocodeSearch = new GeocodeSearch(this.getApplicationContext());

        initClick();
        // Checking at startup lets the first fix and geocode run while the user is still drawing;
        // if a check fails, a dialog appears at once.
        judgeCanLocation();
    }


    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_re_sign.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                draw_view.clear();
            }
        });

        tv_true_use.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (draw_view.getBitmap() == null) {
                    ToastUtil.show(WaitDealSignActivity.this, "请先完成个人签字");
                    return;
                }
                // This check runs again on every confirm tap. When it passes, it calls
                // startLocation(), which releases the last client, creates a new one and sends
                // another one-shot request.
                if (!judgeCanLocation()) return;
                if (AppUtils.isEmpty(locationAddress)) {
                    ToastUtil.show(WaitDealSignActivity.this, "请稍等，正在定位中");
                    return;
                }
                // The drawn bitmap is passed to PhotoUtils.rotaingImageView with -90, and the
                // address is drawn onto that rotated copy, not onto the canvas bitmap.
                Bitmap bitmap = PhotoUtils.rotaingImageView(-90, draw_view.getBitmap());
                Bitmap bitmapSign = PhotoUtils.drawBitmapAddress(bitmap,
                        WaitDealSignActivity.this, locationAddress);
                //返回数据
                returnData(bitmapSign);
                // The static fields are already written by returnData, so the calling screens can
                // read them once this activity closes.
                finish();
            }
        });
    }

    /**
     * 判断定位
     */
    public boolean judgeCanLocation() {
        //1.判断定位服务是否开启
        if (!AppUtils.isLocationEnabled(this)) {
            // Returns true only when location services are on and both permissions are held, and
            // in that case it also restarts locating; every false path shows a dialog instead.
            Log.e("测试数据: ", "位置服务已关闭");
            openServicePop = new OpenServicePop();
            openServicePop.setTitleContent("系统定位服务已关闭", "请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    // The flag is set before the system location settings open, so it is already
                    // true while the user is away from this screen.
                    needJudgeShowPop = true;
                    AppUtils.openLocation(WaitDealSignActivity.this);
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showservice");
            // A false return stops the confirm handler before it reads locationAddress.
            return false;
        }

        //2.判断系统定位权限
        PackageManager packageManager = this.getPackageManager();
        //true表示已有权限，false表示没有权限
        boolean permissionLocation = (packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION",
                this.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                && (packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION",
                this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        // Both fine and coarse must be granted; if only one is granted, the result is false and
        // the permission dialog is shown.
        Log.e("测试数据: ", "定位权限,permissionLocation=" + permissionLocation);

        if (permissionLocation) {
            startLocation(); //开启定位
            return true;
        }
        Log.e("测试数据: ", "定位权限已关闭");
        openServicePop = new OpenServicePop();
        openServicePop.setTitleContent("定位权限已关闭", "请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
            @Override
            public void clickTrue() {
                String[] alldelean = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                // Read before the request is made, so it records whether the permissions were
                // already permanently denied before this prompt, not after it.
                boolean leftIsDenied = XXPermissions.isPermanentDenied(WaitDealSignActivity.this, alldelean);
                XXPermissions.with(WaitDealSignActivity.this)
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .permission("android.permission.ACCESS_COARSE_LOCATION")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                // With a partial grant (all == false), no location is started and
                                // the address stays as it was.
                                if (all) {
                                    startLocation(); //开启定位
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                if (never) {
                                    // If the denial became permanent only through this prompt, the
                                    // method returns quietly; the toast and the redirect to the
                                    // app's permission page happen only when it was already
                                    // permanent beforehand.
                                    if (!leftIsDenied) return;
                                    ToastUtil.show(WaitDealSignActivity.this, "您已永久拒绝定位授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(WaitDealSignActivity.this, permissions);
                                }
                            }
                        });
                // Called right after the request is issued, so the explanation tip is shown
                // alongside the system permission prompt.
                AppUtils.permissApplyToast(WaitDealSignActivity.this, "位置信息获取需要定位权限",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
            }
        });
        openServicePop.show(getSupportFragmentManager(), "showpermiss");
        return false;
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Releasing the previous client first means repeated calls never leave more than one
        // client alive in this field.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        try {
            // If construction throws, the method returns with mLocationClient null, so no fix
            // arrives and locationAddress keeps its old value.
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(amapLocation -> {
            // A null location or a non-zero error code is ignored with no retry; a new fix is only
            // asked for when judgeCanLocation runs again.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                Log.e("测试数据: ", "amapLocation.getLatitude(), " +
                        amapLocation.getLatitude());
                Log.e("测试数据: ", "amapLocation.getLongitude(), " +
                        amapLocation.getLongitude());

                //根据经纬度逆地理编码获取地址信息
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // Only a null result is skipped; each later result overwrites the address
                        // from the one before.
                        if (regeocodeResult == null) return;
                        locationAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        Log.e("测试数据: ", locationAddress);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                // Searches within 200 metres of the fix, using AMap coordinates.
                RegeocodeQuery query = new RegeocodeQuery(
                        new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()),
                        200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        });

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // In once mode each startLocation yields a single callback, so one fix and at most one
        // geocode happen per call.
        mLocationOption.setOnceLocationLatest(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        // The options have to be set on the client before startLocation for the one-shot mode and
        // the 20000 ms (20 s) timeout to apply.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Releases the client, which may still be waiting for a fix.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    //一页面返回数据
    private void returnData(Bitmap bitmapSign) {
        //返回-学习上传
        WaitDealStudyUpActivity.bitmapSign = bitmapSign;
        // The same bitmap object goes to both screens, and each timestamp comes from its own call
        // to TimePickUtils.getTimeToday_YmdHms().
        WaitDealStudyUpActivity.bitmapSignTime = TimePickUtils.getTimeToday_YmdHms();
        // The update flag is set after the bitmap and time for this screen, so it marks a complete
        // new signature.
        WaitDealStudyUpActivity.bitmapSignUpdate = true;

        //返回-考试上传
        ExamInfoUpActivity.bitmapSign = bitmapSign;
        ExamInfoUpActivity.bitmapSignTime = TimePickUtils.getTimeToday_YmdHms();
        ExamInfoUpActivity.bitmapSignUpdate = true;

    }
}
