/*
 * Drives a form screen where the driver records one car-maintenance entry: start and end times,
 * brand, cost, mileage, photos and a map location, then sends it to the server as a single PUT.
 * Setup runs from onCreate: it finds the views, creates the map, builds the two photo grids and
 * starts the location check. Photos are uploaded one at a time as they are picked, and each
 * returned URL is kept in an ordered map that rebuilds its grid. Location goes from
 * judgeCanLocation to startLocation and then to mapMoveListen, whose camera listener
 * reverse-geocodes the map centre into addressInfo and the address label. Permission and service
 * dialogs send the user to system settings, and onResume repeats the location check when the user
 * comes back.
 */
package com.weltevia.driver.code.ui.function.carmaintenance;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.PostRequest;
import com.ph.http.request.PutRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.AddressInfo;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.LocationPerEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AddKmApi;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.CarMaintanceUpApi;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the form state across callbacks. The two photo maps, addressInfo and the address label
 * text are read again when the form is submitted.
 */
public class CarMaintencanceUpActivity extends SystemCameraActivity {

    /**
     * Static, so it outlives a single instance of the screen. It is set to true before the user is
     * sent to system settings or back from a stopped state, and onResume clears it and re-runs
     * judgeCanLocation; onCreate resets it so a value left by an earlier instance does not trigger
     * that.
     */
    public static boolean needJudgeShowPop;

    private TextView tv_type;
    private NestedScrollView scrollView;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private AppCompatEditText et_brand;
    private ImageView img_delect_brand;
    private AppCompatEditText et_money;
    private ImageView img_delect_money;
    private ImageView img_delect_km;
    private AppCompatEditText et_km;
    private PicGroupLayoutGroup group_img_km;
    private PicGroupLayoutGroup group_img_by;
    private LinearLayout ll_location;
    private TextView tv_address;
    private ImageView img_error_refresh;
    private AppCompatEditText et_content;
    private TextView tv_num;

    protected TextureMapView mMapView = null;
    /**
     * Zoom level for every camera move that centres on a concrete point, either the fixed fallback
     * coordinate or a located position.
     */
    private static final int mapLeavl = 16;
    protected AMap aMap;
    private GeocodeSearch geocodeSearch;//逆地址编码用到的类
    /**
     * Stays null until a reverse-geocode result arrives; submit sends 0 for latitude and longitude
     * while it is null, and a non-null value counts as filled-in content in the submit check.
     */
    private AddressInfo addressInfo;
    /**
     * Gate used by the camera listener that mapMoveListen installs when no location is available:
     * reverse geocoding only runs after some camera change has set it to true.
     */
    private boolean currentNeedSearch = false;
    /**
     * Makes sure the location marker is added only once, on the first geocode result that has
     * non-zero coordinates, even though the camera listener keeps firing.
     */
    private boolean hasAddMarker = false;

    /**
     * Most maintenance photos allowed; when the list reaches this size, the add tile is no longer
     * appended to its grid.
     */
    private static final int MAX_BY_PIC_NUM = 20;
    private TextView tv_submit;
    private TimePickerView pvCustomTime;
    /**
     * Mileage photo URLs, keyed and valued by the same URL. Insertion order sets both the grid
     * order and the order of the submitted array, and uploading the same URL twice leaves one
     * entry.
     */
    private final LinkedHashMap<String, String> hashMapKm = new LinkedHashMap<>();
    /**
     * Maintenance photo URLs, stored the same way as the mileage map; this map is capped by
     * MAX_BY_PIC_NUM rather than by two.
     */
    private final LinkedHashMap<String, String> hashMapBy = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the immersive status-bar mode is in place before the
        // window content is set up.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintencance_up);
        // Reset on each new screen so a true value left by an earlier instance cannot force an
        // immediate location re-check in the first onResume.
        needJudgeShowPop = false;
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(true, 14));
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_type = findViewById(R.id.tv_type);
        scrollView = findViewById(R.id.scrollView);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        et_brand = findViewById(R.id.et_brand);
        et_money = findViewById(R.id.et_money);
        img_delect_brand = findViewById(R.id.img_delect_brand);
        img_delect_money = findViewById(R.id.img_delect_money);
        img_delect_km = findViewById(R.id.img_delect_km);
        et_km = findViewById(R.id.et_km);
        group_img_km = findViewById(R.id.group_img_km);
        group_img_by = findViewById(R.id.group_img_by);
        ll_location = findViewById(R.id.ll_location);
        tv_address = findViewById(R.id.tv_address);
        img_error_refresh = findViewById(R.id.img_error_refresh);
        et_content = findViewById(R.id.et_content);
        tv_submit = findViewById(R.id.tv_submit);
        tv_num = findViewById(R.id.tv_num);
        // The type label comes straight from the "name" intent extra; the "id" and
        // "maintenanceRecordId" extras are only read at submit time.
        tv_type.setText(getIntent().getStringExtra("name"));

        geocodeSearch = new GeocodeSearch(getApplicationContext());
        mMapView = findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before getMap is used; the other
        // lifecycle methods below forward to it in the same way.
        mMapView.onCreate(savedInstanceState);
        // Starts fully zoomed out at level 4; the camera only moves closer once a located or
        // fallback point is chosen. Scroll gestures are turned off, so the view cannot be panned
        // by dragging.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
            //设置logo的边距，-100使其不显示
            aMap.getUiSettings().setLogoBottomMargin(-100);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(false);
        }
        // Both grids are built while their maps are still empty, so each starts with just its add
        // tile.
        initKmImgGroup();
        initByImgGroup(false);
        initClick();
        // Runs the location check at once, which either starts locating or shows the service or
        // permission dialog.
        judgeCanLocation(false);

    }

    private void initClick() {
        // While a finger is down on the map, the surrounding scroll view is told not to intercept
        // touches so map gestures are not taken over as scrolling; ACTION_UP hands control back.
        // Returning false lets the map still handle every event.
        mMapView.getChildAt(0).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        // Both time rows share one picker builder; the boolean tells it which label to fill and
        // which side of the range to check.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                initCustomTimePicker(true);
            }
        });
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                initCustomTimePicker(false);
            }
        });
        // The length cap itself is applied by AppUtils; the watcher below only shows the clear
        // icon and warns once the text reaches exactly 20 characters.
        AppUtils.limitCharaterEdViewContent(this,et_brand, 20);
        et_brand.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String amount = et_brand.getText().toString();
                img_delect_brand.setVisibility(amount.length() > 0 ? View.VISIBLE : View.GONE);
                if (amount.length() == 20) {
                    ToastUtil.show(CarMaintencanceUpActivity.this,"使用品牌/厂家最多输入20个字");
                }
            }
        });
        img_delect_brand.setOnClickListener(v -> et_brand.setText(""));
        // Cost input watcher. beforeTextChanged keeps a copy of the text as it was before each
        // edit, and onTextChanged hands that copy to the shared validator together with the new
        // text.
        et_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Snapshot of the pre-edit text; it is captured here because by onTextChanged the
                // field already holds the new value.
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Validates against an upper bound of 999999 and passes the two messages for going
                // over 999999.9 or typing more than one decimal place. The clear icon visibility
                // is read from the field afterwards, so it reflects any change the validator made.
                AppUtils.dealZtMoneyOneHasError(CarMaintencanceUpActivity.this, s.toString(), et_money, leftTex, "保养费用最多输入999999.9", "保养费用最多输入1位小数", 999999);
                img_delect_money.setVisibility(et_money.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_delect_money.setOnClickListener(v -> et_money.setText(""));
        // Same pattern and limits as the cost field, applied to the mileage input with
        // mileage-specific messages.
        et_km.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                AppUtils.dealZtMoneyOneHasError(CarMaintencanceUpActivity.this, s.toString(), et_km, leftTex, "公里数最多输入999999.9", "公里数最多输入1位小数", 999999);
                img_delect_km.setVisibility(et_km.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_delect_km.setOnClickListener(v -> et_km.setText(""));
        // Remark field, capped at 100 characters by the same helper as the brand field.
        AppUtils.limitCharaterEdViewContent(this,et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String amount = et_content.getText().toString();
                // Live counter such as "37/100"; when the length reaches exactly 100, a toast says
                // the limit is hit.
                tv_num.setText(amount.length() + "/100");
                if (amount.length() == 100) {
                    ToastUtil.show(CarMaintencanceUpActivity.this,"备注最多输入100个字");
                }
            }
        });

        // Tapping the address row retries the location check. judgeCanLocation exits early unless
        // the label still shows an in-progress or failure text, so a resolved address is not
        // replaced.
        ll_location.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                judgeCanLocation(false);
            }
        });
        // Submit checks run in order: cost, then mileage, then "at least something filled"; each
        // failing check shows a toast and stops before any request is made.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                String money = et_money.getText().toString().trim();
                // Rejects an explicit zero in any of the listed spellings, or a number left ending
                // in a dot such as "12."; an empty cost passes here and is sent as an empty
                // string.
                if (money.equals("0") || money.equals("0.0") || money.equals("0.00") || money.endsWith(".")) {
                    ToastUtil.show(CarMaintencanceUpActivity.this,"请输入正确的保养费用");
                    return;
                }
                String km = et_km.getText().toString().trim();
                // Same zero and trailing-dot rule for mileage; an empty mileage also passes.
                if (km.equals("0") || km.equals("0.0") || km.equals("0.00") || km.endsWith(".")) {
                    ToastUtil.show(CarMaintencanceUpActivity.this,"请输入正确的公里数");
                    return;
                }
                // The result from AppUtils.hasContent is used as a count in which zero means none
                // of the six text values counted as filled.
                int contentStatus = AppUtils.hasContent(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim(),
                        et_brand.getText().toString().trim(), et_money.getText().toString().trim(), et_km.getText().toString().trim(),
                        et_content.getText().toString().trim());
                // Only when the text fields gave zero is the count raised for any mileage photo,
                // any maintenance photo or a resolved address. For example, a form with one photo
                // and nothing else ends at 1 and is allowed through.
                if (contentStatus == 0) {
                    if (hashMapKm.size() > 0) {
                        contentStatus++;
                    }
                    if (hashMapBy.size() > 0) {
                        contentStatus++;
                    }
                    if (addressInfo != null) {
                        contentStatus++;
                    }
                }
                // Zero here means every field, photo list and the location is empty, so nothing is
                // sent.
                if (contentStatus == 0) {
                    ToastUtil.show(CarMaintencanceUpActivity.this,"请至少填写一项保养信息");
                    return;
                }
                // Validation passed; the request itself is built from the current view and map
                // state.
                submitCarMaintenance();
            }
        });
    }

    /**
     * Rebuilds the mileage photo grid from hashMapKm on every change: all tiles are removed, one
     * tile is inflated per stored URL, and an add tile is appended unless the map already holds
     * two photos.
     */
    private void initKmImgGroup() {
        if (group_img_km.getChildCount() > 0) {
            group_img_km.removeAllViews();
        }
        // Tile width is half of the screen width minus 61 dp. For example, on a 1080 px screen at
        // density 3, 61 dp is about 183 px, so each tile is about (1080 − 183) / 2 ≈ 448 px wide
        // and 73 dp ≈ 219 px tall.
        int width = (int) ((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2f);
        int height = DensityUtils.dip2px(this, 73);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        // One tile per stored URL in insertion order; each one loads the uploaded image by its URL
        // and shows only the delete button.
        for (String key : hashMapKm.keySet()) {
            View child = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = child.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            // Glide is given the application context, so the load is not tied to this activity's
            // lifecycle.
            Glide.with(getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = child.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = child.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            // Deleting removes the URL captured by this tile from the map and rebuilds the whole
            // grid, which brings the add tile back when the count drops below two.
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hashMapKm.remove(key);
                    initKmImgGroup();
                }
            });
            group_img_km.addView(child, layoutParams);
        }
        // Two mileage photos is the limit, so at that size no add tile is appended.
        if (hashMapKm.size() == 2) {
            return;
        }
        // The add tile reuses the same layout, with the image hidden and only the take-picture
        // button visible.
        View child = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic = child.findViewById(R.id.img_show_pic);
        img_show_pic.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = child.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                // Asks for camera and media-read permissions together. The explanatory tip is
                // shown by permissApplyToast right after the request, and each callback closes it
                // through dissMissPermissTipPop.
                XXPermissions.with(CarMaintencanceUpActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> list, boolean b) {
                                AppUtils.dissMissPermissTipPop(true);
                                // The boolean from XXPermissions is true only when every requested
                                // permission was granted; a partial grant ends with a toast and
                                // the picker is not shown.
                                if (b) {
                                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            // Both camera and album paths hand the resulting file
                                            // path to UploadPic marked as a mileage photo; an
                                            // empty path only shows an error toast.
                                            getCamera(outPutUrl -> {
                                                if (!TextUtils.isEmpty(outPutUrl)) {
                                                    UploadPic(outPutUrl, true);
                                                } else {
                                                    ToastUtil.show(CarMaintencanceUpActivity.this,"相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            getAlbum(string -> {
                                                if (!TextUtils.isEmpty(string)) {
                                                    UploadPic(string, true);
                                                } else {
                                                    ToastUtil.show(CarMaintencanceUpActivity.this,"相册错误");
                                                }
                                            });
                                        }
                                    });
                                    imgPicUpPop.show(getSupportFragmentManager(), "");
                                } else {
                                    ToastUtil.show(CarMaintencanceUpActivity.this,"拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> list, boolean b) {
                                AppUtils.dissMissPermissTipPop(false);
                                // The boolean here means at least one permission was denied
                                // permanently. In that case the flag is set so onResume re-checks
                                // location when the user comes back from the settings screen
                                // opened next.
                                if (b) {
                                    ToastUtil.show(CarMaintencanceUpActivity.this,"被永久拒绝授权，请手动授予权限");
                                    needJudgeShowPop = true;
                                    //前往系统设置页面
                                    XXPermissions.startPermissionActivity(CarMaintencanceUpActivity.this, list);
                                } else {
                                    ToastUtil.show(CarMaintencanceUpActivity.this,"获取权限失败");
                                }
                            }
                        });

                // Shows the reason for the permission request alongside the system dialog, naming
                // the same three permissions as the request above.
                AppUtils.permissApplyToast(CarMaintencanceUpActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

            }
        });
        // The delete button is hidden on the add tile so it only offers taking or choosing a
        // picture.
        AppCompatImageView img_delect = child.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);
        group_img_km.addView(child, layoutParams);
    }

    /**
     * Same rebuild as initKmImgGroup, driven by hashMapBy and capped at MAX_BY_PIC_NUM, with
     * uploads marked as maintenance photos.
     */
    private void initByImgGroup(boolean needToLast) {
        if (group_img_by.getChildCount() > 0) {
            group_img_by.removeAllViews();
        }
        int width = (int) ((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2f);
        int height = DensityUtils.dip2px(this, 73);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        // Each stored maintenance photo URL becomes a tile whose delete button removes that URL
        // and rebuilds this grid.
        for (String key : hashMapBy.keySet()) {
            View child = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = child.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = child.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = child.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hashMapBy.remove(key);
                    initByImgGroup(false);
                }
            });
            group_img_by.addView(child, layoutParams);
        }
        // At 20 stored photos the add tile is left out, so no further upload can be started from
        // this grid.
        if (hashMapBy.size() == MAX_BY_PIC_NUM) {
            return;
        }
        View child = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView img_show_pic = child.findViewById(R.id.img_show_pic);
        img_show_pic.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = child.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        // Same permission and picker flow as the mileage grid; the only difference is the false
        // flag passed to UploadPic.
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                XXPermissions.with(CarMaintencanceUpActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> list, boolean b) {
                                AppUtils.dissMissPermissTipPop(true);
                                if (b) {
                                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            getCamera(outPutUrl -> {
                                                if (!TextUtils.isEmpty(outPutUrl)) {
                                                    UploadPic(outPutUrl, false);
                                                } else {
                                                    ToastUtil.show(CarMaintencanceUpActivity.this,"相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            getAlbum(string -> {
                                                if (!TextUtils.isEmpty(string)) {
                                                    UploadPic(string, false);
                                                } else {
                                                    ToastUtil.show(CarMaintencanceUpActivity.this,"相册错误");
                                                }
                                            });
                                        }
                                    });
                                    imgPicUpPop.show(getSupportFragmentManager(), "");
                                } else {
                                    ToastUtil.show(CarMaintencanceUpActivity.this,"拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> list, boolean b) {
                                AppUtils.dissMissPermissTipPop(false);
                                if (b) {
                                    ToastUtil.show(CarMaintencanceUpActivity.this,"被永久拒绝授权，请手动授予权限");
                                    needJudgeShowPop = true;
                                    //前往系统设置页面
                                    XXPermissions.startPermissionActivity(CarMaintencanceUpActivity.this, list);
                                } else {
                                    ToastUtil.show(CarMaintencanceUpActivity.this,"获取权限失败");
                                }
                            }
                        });

                AppUtils.permissApplyToast(CarMaintencanceUpActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

            }
        });
        AppCompatImageView img_delect = child.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);
        group_img_by.addView(child, layoutParams);
    }

    /**
     * Clears the keyboard from every text field, so dialogs and pickers opened right after are not
     * covered by it.
     */
    private void hideAllKeyboard() {
        AppUtils.hideKeyboard(et_brand);
        AppUtils.hideKeyboard(et_content);
        AppUtils.hideKeyboard(et_km);
        AppUtils.hideKeyboard(et_money);
    }

    /**
     * Builds a new picker on each open and keeps it in pvCustomTime so the listener and the custom
     * Finish and Cancel buttons can refer to it. Only year to minute columns are shown.
     */
    private void initCustomTimePicker(boolean isStartTime) {
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String start = tv_start_time.getText().toString().trim();
                String end = tv_end_time.getText().toString().trim();
                String time = AppUtils.getTimeSelectDay(date);
                // The range rule lives in AppUtils: it gets both current labels, which side is
                // being edited, and the new time, and returns true when the choice breaks the
                // limit for this screen.
                boolean hasReturn = AppUtils.judgeIsOuterLeftAfterTimeYMDHM(CarMaintencanceUpActivity.this, isStartTime, start, end, time, date, AppUtils.LIMIT_LEFT_AFTER_YEAR_ONE__CAR_MAINTENCANCE);
                // On a rejected time the method returns before dismiss, so the picker stays open
                // and the label is left unchanged.
                if (hasReturn) {
                    return;
                }
                if (isStartTime) {
                    tv_start_time.setText(time);
                } else {
                    tv_end_time.setText(time);
                }
                // Dismissed only after an accepted time has been written into the matching label.
                pvCustomTime.dismiss();
            }
        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).setLayoutRes(R.layout.pickerview_custom_time, v -> {
            // The spacer is shown only when the system navigation bar has a non-zero height, so
            // the picker buttons are not hidden under it.
            TextView view = v.findViewById(R.id.tv_zone);
            if (view != null) {
                view.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
            }
            TextView tv_finish = v.findViewById(R.id.tv_finish);
            TextView tv_cancel = v.findViewById(R.id.tv_cancel);
            tv_finish.setOnClickListener(v12 -> pvCustomTime.returnData());
            tv_cancel.setOnClickListener(v1 -> pvCustomTime.dismiss());
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0f).setTextXOffset(0, 0, 0, 0, 0, 0).setTextColorCenter(Color.parseColor("#00C483")) //设置选中项的颜色
                .isCenterLabel(false).setDividerColor(0xff00c483).build();
        // Shown straight away; the Finish button calls returnData, which fires onTimeSelect above.
        pvCustomTime.show();
    }


    /**
     * Chooses between two camera-listener modes. With a usable location, every settled camera move
     * is reverse-geocoded at once. Without one, the camera jumps to a fixed fallback coordinate
     * and a gated listener is installed after a delay. Each call replaces the map's camera
     * listener.
     */
    private void mapMoveListen(double finalLat, double finalLng, boolean hasCanUseLocation) {
        // The flag starts as the mode itself, so in the no-location mode it is false until the
        // camera changes.
        currentNeedSearch = hasCanUseLocation;
        // No location: centre on the fixed fallback point at the standard zoom before the delayed
        // listener below is installed.
        if (!hasCanUseLocation) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.041544, 118.767413), mapLeavl));
        }
        // Location mode: the caller moves the camera after this returns, and that move's finish
        // event reaches the listener installed here.
        if (hasCanUseLocation) {
            currentNeedSearch = true;
            // Each settled camera move triggers a reverse-geocode of the camera target; the
            // geocoder listener is set again on every move, so it captures the latLng of that
            // move.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    //逆地址编码查询条件
                    final LatLng latLng = cameraPosition.target;
                    // The result handler fills addressInfo and the label, and on the first result
                    // with non-zero coordinates it centres on the point and drops the marker.
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // Results can arrive asynchronously; a missing label or a null result
                            // leaves the previous address untouched.
                            if (tv_address == null) {
                                return;
                            }
                            if (regeocodeResult == null) {
                                return;
                            }
                            // A new AddressInfo is created for every result, so the stored
                            // coordinates always match the camera target that was queried.
                            addressInfo = new AddressInfo();
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                            String name = regeocodeAddress.getFormatAddress();
                            addressInfo.mainAddress = name;
                            addressInfo.latitude = latLng.latitude;
                            addressInfo.longitude = latLng.longitude;
                            tv_address.setText(addressInfo.mainAddress);
                            tv_address.setTextColor(Color.parseColor("#333333"));
                            img_error_refresh.setVisibility(View.GONE);
                            //添加logo定位点
                            if (addressInfo.latitude != 0 && addressInfo.longitude != 0 && !hasAddMarker) {
                                // Set before the marker is added so later geocode results never
                                // add a second marker.
                                hasAddMarker = true;
                                //设置缩放大小
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addressInfo.latitude, addressInfo.longitude), mapLeavl));
                                View view = LayoutInflater.from(CarMaintencanceUpActivity.this).inflate(R.layout.layout_map_location, null, false);
                                aMap.addMarker(new MarkerOptions().position(new LatLng(addressInfo.latitude, addressInfo.longitude)).period(1).icon(BitmapDescriptorFactory.fromView(view)).draggable(false));
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                    // Asks for the address within a 200 m radius of the camera target, using the
                    // AMap coordinate system.
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                }
            });
            // Returning here keeps the location-mode listener from being replaced by the delayed
            // fallback listener below.
            return;
        }
        // Fallback mode: the label already shows a failure message set by the caller, and no
        // marker is added in this mode.
        if (!hasCanUseLocation) {
            //等待
            tv_address.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //逆地址编码模式
                    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            // Any camera movement turns the gate on, so reverse geocoding only
                            // starts once the camera changes after this listener is installed.
                            if (!currentNeedSearch) {
                                currentNeedSearch = true;
                            }
                        }

                        @Override
                        public void onCameraChangeFinish(CameraPosition cameraPosition) {
                            // Same reverse-geocode as location mode, but without moving the camera
                            // or adding a marker, so a later successful location can still add it.
                            if (currentNeedSearch) {
                                //逆地址编码查询条件
                                final LatLng latLng = cameraPosition.target;
                                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                    @Override
                                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                        if (tv_address == null) {
                                            return;
                                        }
                                        if (regeocodeResult == null) {
                                            return;
                                        }
                                        addressInfo = new AddressInfo();
                                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                        String name = regeocodeAddress.getFormatAddress();
                                        addressInfo.mainAddress = name;
                                        addressInfo.latitude = latLng.latitude;
                                        addressInfo.longitude = latLng.longitude;
                                        tv_address.setText(addressInfo.mainAddress);
                                        tv_address.setTextColor(Color.parseColor("#333333"));
                                        img_error_refresh.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                    }
                                });
                                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
                                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Releases everything created here: the EventBus subscription, the map view and the location
     * client if one was made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Set by onRestart and read once by the next onResume to tell a return from the stopped state
     * apart from the first start.
     */
    public boolean isRestart = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("测试数据: ", "onRestart");
        // Coming back from being stopped, for example from a settings screen, is marked so the
        // next onResume repeats the location check.
        isRestart = true;
    }

    /**
     * Forwards resume to the map, then runs at most one location re-check per resume when
     * needJudgeShowPop is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        Log.e("测试数据: ", "onResume,isRestart=" + isRestart);
        // Turns a restart into a pending re-check and clears the restart mark so a later plain
        // resume does not repeat it.
        if (isRestart) {
            isRestart = false;
            needJudgeShowPop = true;
        }

        Log.e("测试数据: ", "onResume,needJudgeShowPop=" + needJudgeShowPop);
        // The flag is cleared before the re-check so a dialog shown by judgeCanLocation does not
        // cause a loop on the next resume.
        if (needJudgeShowPop) {
            needJudgeShowPop = false;
            // Any old service or permission dialog is closed first; if the problem is still there,
            // judgeCanLocation shows a new one.
            if (openServicePop != null && openServicePop.getDialog() != null && openServicePop.getDialog().isShowing()) {
                openServicePop.dismiss();
            }
            Log.e("测试数据: ", "onResume,judgeCanLocation");
            // Re-check with the dialog enabled. The label gate inside means this only acts while
            // the label still shows a waiting or failure text.
            judgeCanLocation(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Stops location updates in the background; startLocation creates a new client, so nothing
     * needs resuming here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The last service or permission dialog shown, kept so onResume can dismiss it.
     */
    public OpenServicePop openServicePop;
    protected AMapLocationClientOption mLocationOption = null;
    protected AMapLocationClient mLocationClient = null;

    /**
     * Begins a single high-accuracy location fix. On success the camera listener goes into
     * location mode and centres on the fix; on failure the map centres on the fallback point and
     * the label shows a retryable error.
     */
    private void startLocation() {
        tv_address.setText("正在获取当前位置...");
        tv_address.setTextColor(Color.parseColor("#00C483"));
        img_error_refresh.setVisibility(View.GONE);
        // The built-in my-location layer is off; the position is shown with the custom marker
        // added by the geocode handler instead.
        aMap.setMyLocationEnabled(false);
        // Any earlier client is destroyed first so each retry has only one active client and
        // listener.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener handles the single result of this fix; a null location is ignored, so the
        // label keeps its in-progress text.
        mLocationClient.setLocationListener(amapLocation -> {
            if (amapLocation != null) {
                Log.e("测试数据: ", "amapLocation.getErrorCode()=" + amapLocation.getErrorCode());
                // An error code of 0 means the fix succeeded; any other code takes the failure
                // branch.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    Log.e("测试数据: ", "定位成功, " + amapLocation.getAddress());
                    Log.e("测试数据: ", "amapLocation.getLatitude(), " + amapLocation.getLatitude());
                    Log.e("测试数据: ", "amapLocation.getLongitude(), " + amapLocation.getLongitude());
                    // The listener is installed before the camera move just below, so that move's
                    // finish event triggers the reverse-geocode and the marker.
                    mapMoveListen(amapLocation.getLatitude(), amapLocation.getLongitude(), true);
                    //设置缩放大小
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), mapLeavl));
                } else {
                    // On failure the map centres on the same fixed fallback coordinate used
                    // elsewhere, without installing a geocode listener.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.041544, 118.767413), mapLeavl));
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("测试数据: ", "定位失败, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    // This text contains the failure marker checked by judgeCanLocation, so
                    // tapping the address row starts a new attempt.
                    tv_address.setText("获取失败，点击刷新");
                    tv_address.setTextColor(Color.parseColor("#FF4545"));
                    img_error_refresh.setVisibility(View.VISIBLE);
                }
            }
        });

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位一次
        mLocationOption.setOnceLocation(true);
        // With once-location, asks the client for the most recent fix rather than waiting for the
        // usual first result.
        mLocationOption.setOnceLocationLatest(true);
        // Allows an active Wi-Fi scan to help the high-accuracy fix.
        mLocationOption.setWifiActiveScan(true);
        //获取逆地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位超时
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Decides whether to locate, and otherwise reports why not. The checks run in order: label
     * state, system location service, then fine and coarse permission. The flag only controls
     * whether the service dialog is shown; every call here passes false.
     */
    public void judgeCanLocation(boolean comeFromMove) {
        if (tv_address == null) {
            Log.e("测试数据: ", "judgeCanLocation终止1");
            return;
        }
        // Continues only while the label holds a text with 获取 or 地址, such as the in-progress or
        // failure texts set here. Once a geocoded address is shown, later calls stop here unless
        // that address itself contains one of those words.
        if (!tv_address.getText().toString().trim().contains("获取") && !tv_address.getText().toString().trim().contains("地址")) {
            Log.e("测试数据: ", "judgeCanLocation终止2");
            return;
        }
        // When the system location service is off, the map falls back and, unless the flag
        // suppresses it, a dialog offers to open the location settings.
        boolean servie_close = !AppUtils.isLocationEnabled(this);
        if (servie_close) {
            Log.e("测试数据: ", "位置服务已关闭");
            tv_address.setText("获取失败，位置服务已关闭");
            tv_address.setTextColor(Color.parseColor("#ff4545"));
            img_error_refresh.setVisibility(View.VISIBLE);
            mapMoveListen(32.041544, 118.767413, false);
            // Only callers passing false get the dialog; the label, refresh icon and fallback map
            // are set in both cases.
            if (!comeFromMove) {
                //开启提醒弹窗
                openServicePop = new OpenServicePop();
                // Confirming sets the resume flag before opening settings, so coming back re-runs
                // this check.
                openServicePop.setTitleContent("系统定位服务已关闭", "请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                    @Override
                    public void clickTrue() {
                        needJudgeShowPop = true;
                        AppUtils.openLocation(CarMaintencanceUpActivity.this);
                    }
                });
                openServicePop.show(getSupportFragmentManager(), "showservice");
            }
            return;
        }
        PackageManager localPackageManager = getPackageManager();
        // Both fine and coarse location must be granted; having only one of them counts as no
        // permission.
        boolean permission = (localPackageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName())) == PackageManager.PERMISSION_GRANTED && (localPackageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName())) == PackageManager.PERMISSION_GRANTED;
        Log.e("测试数据: ", "定位权限,permissionLocation=" + permission);
        if (permission) {
            // Starts locating only from a waiting or failure text. The in-progress text
            // "正在获取当前位置..." contains neither 地址 nor 获取失败, so a second call during a running fix
            // does not restart it.
            if (tv_address.getText().toString().contains("地址") || tv_address.getText().toString().contains("获取失败")) {
                Log.e("测试数据: ", "定位开始");
                //初始化高德地图
                startLocation();
            }
        } else {
            Log.e("测试数据: ", "定位权限已关闭");
            // No permission: the label shows the permission failure, the map falls back, and the
            // dialog below offers to request the permission.
            tv_address.setText("获取失败，位置权限已关闭");
            tv_address.setTextColor(Color.parseColor("#ff4545"));
            img_error_refresh.setVisibility(View.VISIBLE);

            mapMoveListen(32.041544, 118.767413, false);
            //开启提醒弹窗
            openServicePop = new OpenServicePop();
            // Confirming does not ask for the permission here; it posts a LocationPerEvent that
            // onLocationMessageEvent handles on the main thread.
            openServicePop.setTitleContent("定位权限已关闭", "请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    EventBus.getDefault().post(new LocationPerEvent(true));
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showpermiss");
        }
    }

    /**
     * Sticky main-thread subscriber. An event with questPermiss true requests fine and coarse
     * location, and locating starts only if both are granted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationMessageEvent(LocationPerEvent perEvent) {
        if (perEvent != null && perEvent.questPermiss) {
            // Read before the request, so the denial handler can tell a permission that was
            // already permanently denied from one that became so during this request.
            boolean locationDenyForever = XXPermissions.isPermanentDenied(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> list, boolean b) {
                            AppUtils.dissMissPermissTipPop(true);
                            // A partial grant is handled like a denial: failure text, refresh icon
                            // and fallback map, and no fix is started.
                            if (!b) {
                                tv_address.setText("获取失败，位置权限已关闭");
                                tv_address.setTextColor(Color.parseColor("#ff4545"));
                                img_error_refresh.setVisibility(View.VISIBLE);
                                mapMoveListen(32.041544, 118.767413, false);
                                return;
                            }
                            // Same label gate as judgeCanLocation, so a granted permission only
                            // starts locating from a waiting or failure text.
                            if (tv_address.getText().toString().contains("地址") || tv_address.getText().toString().contains("获取失败")) {
                                //初始化高德地图
                                startLocation();
                            }
                        }

                        @Override
                        public void onDenied(List<String> list, boolean b) {
                            AppUtils.dissMissPermissTipPop(false);
                            mapMoveListen(32.041544, 118.767413, false);
                            // True means the denial is now permanent; the fallback map has already
                            // been set before this branch in either case.
                            if (b) {
                                // If the permanent denial was not there before this request, the
                                // handler returns quietly, leaving whatever the label already
                                // shows and skipping the settings screen.
                                if (!locationDenyForever) {
                                    return;
                                }
                                ToastUtil.show(CarMaintencanceUpActivity.this,"您已永久拒绝定位授权，请手动授予权限");
                                tv_address.setText("获取失败，位置权限已关闭");
                                tv_address.setTextColor(Color.parseColor("#ff4545"));
                                img_error_refresh.setVisibility(View.VISIBLE);
                                needJudgeShowPop = true;
                                //前往系统设置页面
                                XXPermissions.startPermissionActivity(CarMaintencanceUpActivity.this, list);
                            } else {
                                tv_address.setText("获取失败，位置权限已关闭");
                                tv_address.setTextColor(Color.parseColor("#ff4545"));
                                img_error_refresh.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            AppUtils.permissApplyToast(CarMaintencanceUpActivity.this, "位置信息获取需要定位权限", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * 上传照片
     */
    private void UploadPic(String outPutUri, boolean isKm) {
        // Fixes the EXIF rotation by decoding, rotating and saving a new file. If any step throws,
        // the original path is kept, so the upload still goes ahead with the unrotated image.
        try {
            // Rotation angle read from the file; the bitmap is rotated by this amount before it is
            // saved to a new file whose name comes from PhotoUtils.getNetTimeC.
            int degree = PhotoUtils.readPictureDegree(outPutUri);
            Bitmap orientationBitmap = BitmapFactory.decodeFile(outPutUri);
            Bitmap bitmap = PhotoUtils.rotaingImageView(degree, orientationBitmap);
            outPutUri = PhotoUtils.saveBitmapToFile(this, bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        // Size target for ImageUtil.compressImage, in KB.
        long mMaxKb = 1900L;
        File file = ImageUtil.compressImage(outPutUri, mMaxKb, this);
        // Multipart upload of the compressed file. The response is parsed as HttpData holding an
        // ImageUploadBean whose url becomes the stored key.
        PostRequest postRequest = PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file));
        postRequest.request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from progress callbacks, so it appears once
                        // sending starts; onEnd dismisses it whatever the outcome.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // Success needs ret equal to 0 and a non-null payload; otherwise the
                        // server message is shown, or a generic failure text when the response is
                        // null.
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            ToastUtil.show(CarMaintencanceUpActivity.this,"上传成功");
                            WaitDialog.dismiss();
                            // The flag chosen by the grid that started the upload decides which
                            // map gets the URL and which grid is rebuilt.
                            if (isKm) {
                                hashMapKm.put(data.getData().url, data.getData().url);
                                initKmImgGroup();
                            } else {
                                hashMapBy.put(data.getData().url, data.getData().url);
                                initByImgGroup(true);
                            }
                        } else {
                            // On failure nothing is stored, so the grid stays as it was and the
                            // user can try again from the add tile.
                            ToastUtil.show(CarMaintencanceUpActivity.this,data != null ? data.getMsg() : "上传失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarMaintencanceUpActivity.this,"上传失败");
                    }
                }
        );
    }

    /**
     * Collects every form value into one PUT request. The response code "0" means success and
     * closes the screen; any other result keeps the form so it can be sent again.
     */
    private void submitCarMaintenance() {
        // Arrays are sized from the maps and filled in insertion order, so an empty map gives an
        // empty array, not null.
        String[] img_list = new String[hashMapKm.size()];
        int i = 0;
        if (hashMapKm.size() > 0) {
            for (String key : hashMapKm.keySet()) {
                img_list[i] = key;
                i++;
            }
        }
        // Maintenance photo URLs are copied the same way, in the order they were uploaded.
        String[] maintenance_imgs = new String[hashMapBy.size()];
        if (hashMapBy.size() > 0) {
            int j = 0;
            for (String key : hashMapBy.keySet()) {
                maintenance_imgs[j] = key;
                j++;
            }
        }
        // Any label text containing 地址 or 获取, which covers the waiting, in-progress and failure
        // texts, is sent as an empty location, so only a geocoded address is submitted.
        String location = tv_address.getText().toString().trim().contains("地址") || tv_address.getText().toString().trim().contains("获取") ? "" : tv_address.getText().toString().trim();
        // An empty cost stays empty; otherwise the entered value is passed through
        // AppUtils.getFenContent before being sent.
        String money = et_money.getText().toString().trim().equals("") ? "" : AppUtils.getFenContent(et_money.getText().toString().trim());
        WaitDialog.show("上报中");
        // The wait dialog is shown before the request and dismissed in both the success and the
        // failure callbacks.
        PutRequest putRequest = PHttp.put(this).server("").api(new CarMaintanceUpApi());
        // Argument order follows UpBean: location, brand, end time, cost, the "id" extra, latitude
        // and longitude (0 when no address was resolved), the "maintenanceRecordId" extra,
        // mileage, start time, the two photo arrays and the remark.
        putRequest.json(CarMaintanceUpApi.UpBean.UpBean(location, et_brand.getText().toString().trim(), tv_end_time.getText().toString().trim(), money, getIntent().getExtras().getString("id")
                , addressInfo == null ? 0 : addressInfo.latitude, addressInfo == null ? 0 : addressInfo.longitude, getIntent().getExtras().getString("maintenanceRecordId"), et_km.getText().toString().trim(), tv_start_time.getText().toString().trim()
                , img_list, maintenance_imgs, et_content.getText().toString().trim()))
                .request(new OnHttpListener<AddKmApi.AddKmBean>() {
                    @Override
                    public void onSucceed(AddKmApi.AddKmBean result) {
                        WaitDialog.dismiss();
                        // Success is the string code "0"; any other code shows the server message,
                        // or a network error text when the message is empty.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(CarMaintencanceUpActivity.this,"上报成功");
                            finish();
                        } else {
                            ToastUtil.show(CarMaintencanceUpActivity.this,result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure only dismisses the dialog and shows a toast, leaving
                        // all entered data in place for another submit.
                        WaitDialog.dismiss();
                        ToastUtil.show(CarMaintencanceUpActivity.this,"服务器异常");
                    }
                });
    }
}
