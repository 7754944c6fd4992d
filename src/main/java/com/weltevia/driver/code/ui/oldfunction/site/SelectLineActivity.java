/*
 * Lets the user choose a map location for one site of a line, enter a time and a distance, and
 * send them to the server with a PUT request. onCreate reads the launch extras. initDatas builds
 * the map, the list and the adapter. initListener wires the input watchers and the map, search and
 * location callbacks. initPermission asks for location access, and a grant leads to one location
 * fix. That fix starts a nearby POI search and moves the camera, and later camera moves trigger a
 * reverse geocode and a new POI search. Every search callback rewrites the shared mList shown by
 * the adapter. The OK button reads the adapter's selected item, and confirming the dialog calls
 * SetSiteContent, which closes the screen when the server returns code 0.
 */
package com.weltevia.driver.code.ui.oldfunction.site;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.SetSiteContentBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.LocationService;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.utils.location.adapter.AddressAdapter;
import com.weltevia.driver.code.utils.location.utils.DataConversionUtils;
import com.weltevia.driver.code.utils.location.utils.LocationSpUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.SetSiteContentApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectLineActivity extends AppCompatActivity {
    /**
     * When false, the next camera-move-finished event is skipped, then the flag turns true. Code
     * sets it to false before its own camera moves (after a location fix or a list tap), so the
     * animation's end does not start a new search and replace the list.
     */
    private boolean isSearchData = false;
    /**
     * One list instance, created in initDatas and given to the adapter. The POI and
     * reverse-geocode callbacks clear and refill it in place and then pass it back with setList;
     * index 0 usually holds userSelectPoiItem.
     */
    private List<PoiItem> mList;
    private AddressAdapter mAddressAdapter;
    private AMap mAMap;
    private View.OnClickListener mOnClickListener;
    private UiSettings mUiSettings;
    /**
     * Zoom used by moveMapCamera; it is copied from the camera after each searched move, so later
     * jumps keep the user's zoom.
     */
    private float zoom = 15;
    private MapView mMapView;
    private ImageView mIvLocation;
    private EditText edt_select;
    private EditText edt_select2;
    private ImageView mIvCenterLocation;
    private TextView mTvOk;
    private RecyclerView mRecyclerView;
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    /**
     * One listener instance reused by every search; its refresh flag is overwritten on each
     * doSearchQuery call, so only the latest call's mode applies to whatever result arrives.
     */
    private onPoiSearchLintener mOnPoiSearchListener;
    /**
     * Page cursor for doSearchQuery. searchAllPageNum starts at 0 and is replaced by each
     * successful result's page count.
     */
    private int searchNowPageNum;
    private int searchAllPageNum;
    /**
     * Last successful fix (error code 0), null until one arrives; the location button uses it to
     * choose between a new fix and reusing this one.
     */
    private AMapLocation location;
    /**
     * Head item for the list, built either from the device fix or from a reverse-geocode result,
     * whichever was set last.
     */
    private PoiItem userSelectPoiItem;
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;
    private ObjectAnimator mTransAnimator;
    /**
     * Two markers placed at the same point: the white one at z-index 1 and the blue one at z-index
     * 2, which pulses.
     */
    private Marker markerBottom, markerUp;
    private AMapLocationListener mAMapLocationListener;
    private Gson gson;
    /**
     * Location client
     */
    private AMapLocationClient locationClient = null;
    /**
     * Default location options
     */
    private final AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private RelativeLayout rl_view;
    private String line_name;
    private String basic_line_id;
    private String site_id;
    /**
     * 0 hides rl_view and lets OK skip the time and distance checks; any other value shows the
     * view and requires both.
     */
    private int items;
    /**
     * Icon choice: 1 and 3 get fixed icons, any other value picks between two icons based on isUp.
     */
    private int type = 1;
    /**
     * Stored coordinates of the site, 0 when absent. If both are non-zero the camera goes there
     * instead of to the device fix; they are reverse-geocoded after the first POI result and
     * compared with the chosen item on submit.
     */
    private double lat, lnt;
    private boolean isUp;
    private TextView tv_title;

    /**
     * Posts the marker-animation restarts; onDestroy clears its queue and sets it to null, which
     * ends the pulse loop.
     */
    private Handler mHandler = new Handler();
    // Alpha animations for the location marker
    private AlphaAnimation alphaSmall, alphaBig;

    private TextView tv_time;
    /**
     * Clock timer, created in each onResume and cancelled and dropped in onPause.
     */
    private CountTimes time = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_line);
        mMapView = findViewById(R.id.map);
        mIvLocation = findViewById(R.id.iv_location);
        edt_select = findViewById(R.id.edt_select);
        edt_select2 = findViewById(R.id.edt_select2);
        mIvCenterLocation = findViewById(R.id.iv_center_location);
        mTvOk = findViewById(R.id.tv_ok);
        mRecyclerView = findViewById(R.id.recyclerview);
        rl_view = findViewById(R.id.rl_view);
        tv_time = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);

        // Every extra has a default (false, 1, 0, 0.0), so a launch that does not come through
        // start() still gets values; the string extras can be null.
        isUp = getIntent().getBooleanExtra("isUp", false);
        type = getIntent().getIntExtra("type", 1);
        line_name = getIntent().getStringExtra("line_name");
        basic_line_id = getIntent().getStringExtra("basic_line_id");
        site_id = getIntent().getStringExtra("site_id");
        items = getIntent().getIntExtra("items", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        lnt = getIntent().getDoubleExtra("lnt", 0);
        if (type == 1) {
            mIvCenterLocation.setImageResource(R.mipmap.site_star);
        } else if (type == 3) {
            mIvCenterLocation.setImageResource(R.mipmap.site_end);
        } else {
            mIvCenterLocation.setImageResource(isUp ? R.mipmap.img_site_up : R.mipmap.img_site_down);
        }
        tv_title.setText(line_name + "");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Order matters: initListener uses mAMap and mAddressAdapter from initDatas, and
        // initPermission comes last because a grant calls startLocation, which attaches
        // mAMapLocationListener created in initListener.
        initDatas(savedInstanceState);
        initListener();
        initPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics: true here and the same page name with false in onPause bracket the
        // visible period.
        UmengEventUp.pageAnalyse("\u7ad9\u70b9\u8bbe\u7f6e-\u7ad9\u70b9\u4fee\u6539\u9875\u9762", true);
        mMapView.onResume();
        // 1000 * 60 * 60 * 24 = 86,400,000 ms (one day), ticking every 1000 ms; because onPause
        // sets it to null, each resume builds a new timer.
        if (time == null) {
            time = new SelectLineActivity.CountTimes(1000 * 60 * 60 * 24, 1000);
        }
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("\u7ad9\u70b9\u8bbe\u7f6e-\u7ad9\u70b9\u4fee\u6539\u9875\u9762", false);
        mMapView.onPause();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state, so the bundle must be forwarded to it.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates first, then the pending handler posts, the timer and the map, and the
        // location client is released last.
        stopLocation();
        if (mHandler != null) {
            // Removing every pending message stops queued startMarkerAnim restarts; with mHandler
            // null, onAnimationEnd no longer posts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (time != null) {
            time.cancel();
            time = null;
        }
        mMapView.onDestroy();
        if (null != mPoiSearch) {
            mPoiSearch = null;
        }
        if (null != gson) {
            gson = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    // Runtime permission request
    private void initPermission() {
        // Asks for fine and coarse location together. Only a grant of both starts locating; a
        // partial grant shows a toast and returns. Both callbacks call dissMissPermissTipPop with
        // whether anything was granted.
        XXPermissions.with(this).permission("android.permission.ACCESS_FINE_LOCATION").permission("android.permission.ACCESS_COARSE_LOCATION").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                AppUtils.dissMissPermissTipPop(true);
                if (!all) {
                    ToastUtil.show(SelectLineActivity.this, "\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                    return;
                }
                startLocation();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                AppUtils.dissMissPermissTipPop(false);
                // never is true when the denial is permanent, so the app's permission settings
                // page is opened instead of asking again.
                if (never) {
                    ToastUtil.show(SelectLineActivity.this, "\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650");
                    // Permanently denied: open the app's permission settings page
                    XXPermissions.startPermissionActivity(SelectLineActivity.this, permissions);
                } else {
                    ToastUtil.show(SelectLineActivity.this, "\u83b7\u53d6\u6743\u9650\u5931\u8d25");
                }

            }
        });
        // Shows the permission tip with the same two permissions, right after the request is
        // issued.
        AppUtils.permissApplyToast(this, "\u4f4d\u7f6e\u4fe1\u606f\u83b7\u53d6\u9700\u8981\u5b9a\u4f4d\u6743\u9650", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only request code 321 is handled, and only the first result is checked. Any
                // value other than PERMISSION_GRANTED shows the reminder. Below API 23 nothing
                // happens.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.toast("\u8bf7\u5f00\u542f\u6743\u9650", this);
                } else {
                    startLocation();
                }
            }
        }
    }


    /**
     * Launch helper: writes each argument under the extra key onCreate reads — Items as "items",
     * isUpLine as "isUp", siteType as "type", la and ln as "lat" and "lnt".
     */
    public static void start(Context context, String basic_line_name, String basic_line_id, String site_id, int Items, boolean isUpLine, int siteType, double la, double ln) {
        Intent intent = new Intent(context, SelectLineActivity.class);
        intent.putExtra("line_name", basic_line_name);
        intent.putExtra("basic_line_id", basic_line_id);
        intent.putExtra("site_id", site_id);
        intent.putExtra("items", Items);
        intent.putExtra("isUp", isUpLine);
        intent.putExtra("type", siteType);
        intent.putExtra("lat", la);
        intent.putExtra("lnt", ln);
        context.startActivity(intent);
    }

    private void initListener() {
        // With items == 0 the time and distance fields are hidden, and OK then submits without
        // them; SetSiteContent turns empty values into "0".
        if (items == 0) {
            rl_view.setVisibility(View.GONE);
        } else {
            rl_view.setVisibility(View.VISIBLE);
        }
        // Blocks a leading zero for the time field: a lone "0" is cleared, so typing 0 gives an
        // empty field while "10" stays.
        edt_select.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = edt_select.getText().toString();
                if (s.startsWith("0") && s.length() == 1) {
                    edt_select.setText("");
                }
            }
        });

        // Keeps the distance to at most one decimal digit. A lone "." is cleared and "00" becomes
        // "0". "12.34" splits into ["12","34"] and becomes "12.3". "1.2." has two dots with a
        // one-digit fraction, so its last character is dropped, giving "1.2". setText runs this
        // watcher again, but each corrected text matches no branch, so it stops. setSelection puts
        // the cursor back at the end.
        edt_select2.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = edt_select2.getText().toString();
                if (s.startsWith(".") && s.length() == 1) {
                    edt_select2.setText("");
                } else if (s.startsWith("0") && s.length() == 2 && s.endsWith("0")) {
                    edt_select2.setText("0");
                    edt_select2.setSelection(edt_select2.getText().toString().length());

                } else if (s.contains(".")) {
                    int sum = countStr(s, ".");
                    String[] arr;
                    arr = s.split("\\.");
                    if (arr.length == 2 && arr[1].length() >= 2) {
                        String corrected = arr[0] + "." + arr[1].substring(0, 1);
                        edt_select2.setText(corrected);
                        edt_select2.setSelection(corrected.length());
                    } else if (sum == 2) {
                        String corrected = s.substring(0, s.length() - 1);
                        edt_select2.setText(corrected);
                        edt_select2.setSelection(corrected.length());
                    }
                }
            }
        });

        // Only user-driven moves (isSearchData true) with a known fix start a reverse geocode and
        // a POI search at the new centre. Both run asynchronously and both rewrite mList, so the
        // later result decides the list order.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (location != null && cameraPosition != null && isSearchData) {
                    mIvLocation.setImageResource(R.mipmap.location_gps_black);
                    // Keeps the user's zoom for later moveMapCamera calls.
                    zoom = cameraPosition.zoom;
                    getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude, true);
                    startTransAnimator();
                    doSearchQuery(true, "", location.getCity(), new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
                }
                // Re-arms searching after a skipped programmatic move, so only the first finish
                // after such a move is ignored.
                if (!isSearchData) {
                    isSearchData = true;
                }
            }
        });

        mOnPoiSearchListener = new onPoiSearchLintener();

        mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only CODE_AMAP_SUCCESS is treated as success; any other code leaves the list
                // unchanged.
                if (i == AMapException.CODE_AMAP_SUCCESS && null != regeocodeResult) {
                    // Fill the list from the reverse geocoding result
                    userSelectPoiItem = DataConversionUtils.changeToPoiItem(regeocodeResult);
                    if (mList != null) {
                        mList.clear();
                    }
                    mList.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                    if (null != userSelectPoiItem) {
                        mList.add(0, userSelectPoiItem);
                    }
                    Log.e("setList: ", "395");
                    mAddressAdapter.setList(mList);
                    // Scrolls to the top so the new head item is visible.
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        };

        // Handles one location result and then stops the client, so each startLocation gives a
        // single fix even though the options ask for continuous updates. A good fix is saved as
        // JSON under "locationInfo" and then follows the same steps as doWhenLocationSucess; an
        // error shows a message for its code.
        mAMapLocationListener = aMapLocation -> {
            if (null != aMapLocation) {
                try {
                    // Stops before checking the error code, so after a failure location stays null
                    // and the next location-button tap calls startLocation again.
                    stopLocation();
                    if (aMapLocation.getErrorCode() == 0) {
                        location = aMapLocation;
                        LocationSpUtils.putString(this, "locationInfo", gson.toJson(aMapLocation));
                        isSearchData = false;
                        userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
                        doSearchQuery(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
                        refleshLocationMark();
                        if (lat != 0 && lnt != 0) {
                            moveMapCamera(lat, lnt);
                        } else {
                            moveMapCamera(location.getLatitude(), location.getLongitude());
                        }
                    } else {
                        showToastWithErrorInfo(aMapLocation.getErrorCode());
                        Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A tap moves the map to the item with isSearchData false, so the list and its selection
        // survive the move; OK later reads the position from getSelectPositon.
        mAddressAdapter.setOnItemClickLisenter(position -> {
            try {
                isSearchData = false;
                mIvLocation.setImageResource(R.mipmap.location_gps_black);
                moveMapCamera(mList.get(position).getLatLonPoint().getLatitude(), mList.get(position).getLatLonPoint().getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Registered only on the location button and the OK button below.
        mOnClickListener = v -> {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
            if (v.getId() == R.id.iv_location) {
                // Green icon while following the user's location; the camera and list-tap handlers
                // set it back to black.
                mIvLocation.setImageResource(R.mipmap.location_gps_green);
                if (location == null) {
                    startLocation();
                } else {
                    doWhenLocationSucess();
                }
            }
            if (v.getId() == R.id.tv_ok) {
                // Distance checks run in order: a trailing "." is rejected, then "0.0" is rejected
                // and cleared, then a trailing ".0" is stripped ("12.0" becomes "12"), all before
                // the values are read.
                if (edt_select2.getText().toString().endsWith(".")) {
                    ToastUtil.show(SelectLineActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91cc\u7a0b\u6570");
                } else if (edt_select2.getText().toString().equals("0.0")) {
                    ToastUtil.show(SelectLineActivity.this, "\u8bf7\u8f93\u5165\u91cc\u7a0b\u6570");
                    edt_select2.setText("");
                } else {
                    if (edt_select2.getText().toString().endsWith(".0")) {
                        edt_select2.setText(edt_select2.getText().toString().substring(0, edt_select2.length() - 2));
                        edt_select2.setSelection(edt_select2.getText().toString().length());
                    }
                    if (
                            (mList != null && mList.size() > 0)) {
                        if (mAddressAdapter != null) {
                            // The selected position is clamped into [0, size-1]: -1 becomes 0, and
                            // with 5 items a 7 becomes 4.
                            int selectPositon = mAddressAdapter.getSelectPositon();
                            if (selectPositon < 0) {
                                selectPositon = 0;
                            } else if (selectPositon >= mList.size()) {
                                selectPositon = mList.size() - 1;
                            }
                            String address = "";
                            // The first non-empty snippet in the list; both dialogs show the
                            // selected item's own snippet instead.
                            for (int i = 0; i < mList.size(); i++) {
                                address = mList.get(i).getSnippet();
                                if (!address.equals("")) {
                                    break;
                                }
                            }
                            PoiItem item = mList.get(selectPositon);
                            String title = item.getTitle();
                            double latitude = item.getLatLonPoint().getLatitude();
                            double longitude = item.getLatLonPoint().getLongitude();
                            // Read after the ".0" stripping, so "12.0" is sent as "12".
                            String time = edt_select.getText().toString();
                            String km = edt_select2.getText().toString();

                            String province_id = item.getProvinceCode();
                            String city_id = item.getCityCode();
                            String area_id = item.getAdCode();
                            String province = item.getProvinceName();
                            String city = item.getCityName();
                            String area = item.getAdName();
                            // Province, city, area and address values are passed along, but
                            // SetSiteContent builds its JSON from coordinates, ids, time, distance
                            // and user id only.
                            String add = item.getTitle();

                            if (items == 0) {
                                Log.e("initListener: ", "11111");
                                boolean isMove = false;
                                // Only latitude is compared with the stored lat. If they are
                                // equal, the stored lat and lnt strings are sent; otherwise the
                                // item's coordinates are sent. With lat 30.1 and an item at
                                // latitude 30.1, the stored longitude is sent as well.
                                if (latitude != lat) {
                                    isMove = true;
                                }

                                // The dialog shows the selected item's snippet, and only its
                                // confirm callback sends the request.
                                CancelDialog dialog = new CancelDialog();
                                dialog.setAddress(item.getSnippet());
                                boolean finalIsMove = isMove;
                                dialog.setClickCallback(new CancelDialog.ClickCallback() {
                                    @Override
                                    public void clickTrue() {
                                        SetSiteContent(basic_line_id, site_id, finalIsMove ? latitude + "" : lat + "", finalIsMove ? longitude + "" : lnt + "", time, km, province_id, city_id, area_id, province, city, area, add);
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "canceldialog");
                            } else {
                                // With items non-zero, both fields must be non-empty before the
                                // dialog opens; time is checked first.
                                if (TextUtils.isEmpty(time)) {
                                    ToastUtil.show(this, "\u8bf7\u586b\u5199\u7528\u65f6");
                                } else if (TextUtils.isEmpty(km)) {
                                    ToastUtil.show(this, "\u8bf7\u586b\u5199\u91cc\u7a0b");
                                } else {
                                    boolean isMove = false;
                                    if (latitude != lat) {
                                        isMove = true;
                                    }
                                    CancelDialog dialog = new CancelDialog();
                                    dialog.setAddress(item.getSnippet());
                                    boolean finalIsMove = isMove;
                                    dialog.setClickCallback(new CancelDialog.ClickCallback() {
                                        @Override
                                        public void clickTrue() {
                                            SetSiteContent(basic_line_id, site_id, finalIsMove ? latitude + "" : lat + "", finalIsMove ? longitude + "" : lnt + "", time, km, province_id, city_id, area_id, province, city, area, add);
                                        }
                                    });
                                    dialog.show(getSupportFragmentManager(), "canceldialog");

                                }
                            }
                        }
                    }
                }
            }
        };
        mIvLocation.setOnClickListener(mOnClickListener);
        mTvOk.setOnClickListener(mOnClickListener);
    }

    /**
     * Counts the occurrences of tag in str
     *
     * @param str
     * @param tag
     * @return
     */
    public int countStr(String str, String tag) {
        int count = 0;
        String newStr = str.replace(tag, "");
        count = str.length() - newStr.length();
        return count;
    }

    /**
     * Initializes the map, list and animator
     *
     * @param savedInstanceState
     */
    private void initDatas(Bundle savedInstanceState) {
        // MapView.onCreate must run before getMap and before any later map calls.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mAMap.setMyLocationEnabled(false);
        // This list and adapter must exist before initListener, which registers on the adapter and
        // fills the list.
        mList = new ArrayList<>();
        mAddressAdapter = new AddressAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAddressAdapter);
        gson = new Gson();
        // One-second vertical translation of the centre pin, started by startTransAnimator after
        // user-driven moves.
        mTransAnimator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", 0, 0f, 0f);
        mTransAnimator.setDuration(1000);
        mTransAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Sends the site's coordinates, time and distance with PUT. Empty or null time and distance
     * become "0", and the user id comes from SpUtil with "" appended. Only code 0 shows the
     * success toast and closes the screen; other codes show nothing, and a failure shows an error
     * toast.
     */
    private void SetSiteContent(String basic_line_id, String site_id, String lat, String lnt, String time, String km, String province_id, String city_id, String area_id, String province, String city, String area, String address1) {
        // Analytics event sent before the request, whatever its outcome.
        UmengEventUp.objectUpEvent(this, "site_setting_submit");

        if (time == null || time.equals("")) {
            time = "0";
        }
        if (km == null || km.equals("")) {
            km = "0";
        }
        PHttp.put(this).server("")
                .api(new SetSiteContentApi())
                .json(SetSiteContentApi.getCarJson(lat, basic_line_id, lnt, km, site_id, time, SpUtil.getInstance().getLone("user_id") + ""))
                .request(new OnHttpListener<HttpData<SetSiteContentBean>>() {
                    @Override
                    public void onSucceed(HttpData<SetSiteContentBean> data) {
                        if (data.getCode() == 0) {
                            AppUtils.toast("\u8bbe\u7f6e\u6210\u529f", SelectLineActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("\u8bf7\u6c42\u9519\u8bef", SelectLineActivity.this);
                    }
                });

    }

    /**
     * Initializes the location client
     */
    private void initLocation() {
        // Builds the client once with the application context and attaches mAMapLocationListener,
        // so initListener must already have run.
        if (null == locationClient) {
            try {
                locationClient = new AMapLocationClient(this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set location options
            locationClient.setLocationOption(getDefaultOption());
            // Set location listener
            locationClient.setLocationListener(mAMapLocationListener);
        }
    }

    /**
     * Default location options
     */
    private AMapLocationClientOption getDefaultOption() {
        // A fresh option set: high accuracy with GPS first, a 30000 ms network timeout, a 2000 ms
        // interval, addresses included, continuous mode, Wi-Fi scan on, mock locations off.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // High accuracy mode
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Prefer GPS results
        mOption.setGpsFirst(true);
        // Network location request timeout
        mOption.setHttpTimeOut(30000);
        // Location interval
        mOption.setInterval(2000);
        // Return reverse geocoded address
        mOption.setNeedAddress(true);
        // Continuous location
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // Network protocol for location requests
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        // Force WIFI refresh
        mOption.setWifiScan(true);
        // Disallow mock locations
        mOption.setMockEnable(false);
        return mOption;
    }

    /**
     * Starts locating
     */
    public void startLocation() {
        // initLocation does nothing after the first call, so repeated calls reuse the same client
        // and listener.
        initLocation();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Stops locating
     */
    private void stopLocation() {
        // Null guard for stop requests made before any location was started, such as in onDestroy.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Actions after a successful location
     */
    private void doWhenLocationSucess() {
        // Reuses the cached fix instead of requesting a new one; it repeats the listener's success
        // steps except saving the JSON.
        isSearchData = false;
        userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
        doSearchQuery(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
        refleshLocationMark();
        if (lat != 0 && lnt != 0) {
            moveMapCamera(lat, lnt);
        } else {
            moveMapCamera(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Animates the center pin
     */
    private void startTransAnimator() {
        // Ignores requests while a run is in progress, so quick successive camera moves do not
        // restart it.
        if (mTransAnimator != null) {
            if (mTransAnimator.isRunning()) {
                return;
            }
            mTransAnimator.start();
        }
    }

    /**
     * Moves the camera to the given coordinates
     *
     * @param lat
     * @param lng
     */
    private void moveMapCamera(double lat, double lng) {
        // Keeps the current zoom; whether this move triggers a search depends on isSearchData when
        // it finishes.
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        }
    }

    /**
     * Refreshes the current location markers
     */
    private void refleshLocationMark() {
        // Places both markers at LocationService's coordinates, not at the AMapLocation fix, after
        // destroying the previous pair so repeated refreshes do not pile up markers.
        if (markerBottom != null) {
            markerBottom.destroy();
            markerBottom = null;
        }

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.doll_white, mMapView, false)));
        options.position(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()));
        markerBottom = mAMap.addMarker(options);
        markerBottom.setZIndex(1);


        if (markerUp != null) {
            markerUp.destroy();
            markerUp = null;
        }
        MarkerOptions options3 = new MarkerOptions();
        options3.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.doll_blue, mMapView, false)));
        options3.position(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()));
        markerUp = mAMap.addMarker(options3);
        markerUp.setZIndex(2);

        // Both alpha animations are built once (1 to 0.6 and back, 1000 ms each) and reused by
        // every marker pair.
        if (alphaSmall == null && alphaBig == null) {
            alphaSmall = new AlphaAnimation(1, 0.6f);
            alphaSmall.setDuration(1000);
            alphaBig = new AlphaAnimation(0.6f, 1);
            alphaBig.setDuration(1000);
        }
        // Start the marker animation

        startMarkerAnim(false);

    }


    /**
     * Starts the pulsing alpha animation of the location marker
     */
    private void startMarkerAnim(final boolean isBig) {
        // Alternates the blue marker between the two animations: each end posts a restart with the
        // opposite flag, so the alpha goes 1→0.6→1 forever. The loop stops once the marker is
        // removed or mHandler is null; the old listener is detached before the new animation is
        // set.
        if (markerUp != null && !markerUp.isRemoved()) {
            markerUp.setAnimationListener(null);
            markerUp.setAnimation(isBig ? alphaBig : alphaSmall);
            markerUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startMarkerAnim(!isBig);
                            }
                        });
                    }
                }
            });
            if (markerUp != null) {
                markerUp.startAnimation();
            }
        }
    }

    /**
     * Starts a POI search
     */
    protected void doSearchQuery(boolean isRefresh, String keyWord, String cityCode, LatLonPoint latLonPoint) {
        // Builds a new query of 30 items per page. A refresh resets to page 0; otherwise the page
        // advances and the search is skipped once it passes the last known count. With a page
        // count of 2, page 3 returns early; before any result (count 0), a non-refresh call goes
        // to page 1 and returns. Every call here passes true.
        mQuery = new PoiSearch.Query(keyWord, "", cityCode);
        mQuery.setPageSize(30);// Maximum POI items per page
        if (isRefresh) {
            searchNowPageNum = 0;
        } else {
            searchNowPageNum++;
        }
        if (searchNowPageNum > searchAllPageNum) {
            return;
        }
        mQuery.setPageNum(searchNowPageNum);// Page to query

        mPoiSearch = new PoiSearch(this, mQuery);

        // Sets the refresh mode on the shared listener before the search starts, so the callback
        // knows whether to clear the list.
        mOnPoiSearchListener.IsReflsh(isRefresh);

        mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);

        if (latLonPoint != null) {
            // Limits results to a 20000 m radius around the given point; with a null point only
            // the city bounds the search.
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(latLonPoint, 20000, true);
            mPoiSearch.setBound(searchBound);// Search around the center point within the given range
        }

        mPoiSearch.searchPOIAsyn();// Asynchronous POI query
    }

    /**
     * Gets address info for the given coordinates
     */
    private void getAddressInfoByLatLong(double lat, double lng, boolean isRe) {
        // Each call uses its own GeocodeSearch with a 20000 m radius in AMAP coordinates. With
        // isRe true the result goes to the shared listener, which replaces the list; with false,
        // the local listener only adds the address at the top. The lat and lng parameters hide the
        // fields of the same names.
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(this);

        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), 20000, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
        if (!isRe) {
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // Only CODE_AMAP_SUCCESS is treated as success; any other code leaves the list
                    // unchanged.
                    if (i == AMapException.CODE_AMAP_SUCCESS && null != regeocodeResult) {
                        // Put the reverse geocoded address at the top of the list
                        userSelectPoiItem = DataConversionUtils.changeToPoiItem(regeocodeResult);
                        if (mList != null && null != userSelectPoiItem) {
                            mList.add(0, userSelectPoiItem);
                            Log.e("setList: ", "809");
                            mAddressAdapter.setList(mList);
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        } else {
            mGeocodeSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        }
    }

    /**
     * Shows the location error message
     */
    private void showToastWithErrorInfo(int errorCode) {
        // The default message is a prefix plus the numeric code; codes 4, 12, 18, 19 and 7 replace
        // it with fixed texts, and any other code keeps the default.
        String erroeMsg = "\u5b9a\u4f4d\u9519\u8bef\u7801\uff1a" + errorCode;
        switch (errorCode) {
            case 4:
                erroeMsg = "\u8bf7\u68c0\u67e5\u8bbe\u5907\u7f51\u7edc\u662f\u5426\u901a\u7545\uff0c\u68c0\u67e5\u901a\u8fc7\u63a5\u53e3\u8bbe\u7f6e\u7684\u7f51\u7edc\u8bbf\u95ee\u8d85\u65f6\u65f6\u95f4\uff0c\u5efa\u8bae\u91c7\u7528\u9ed8\u8ba4\u768430\u79d2\u3002";
                break;
            case 12:
                erroeMsg = "\u8bf7\u5728\u8bbe\u5907\u7684\u8bbe\u7f6e\u4e2d\u5f00\u542fapp\u7684\u5b9a\u4f4d\u6743\u9650\u3002";
                break;
            case 18:
                erroeMsg = "\u5efa\u8bae\u624b\u673a\u5173\u95ed\u98de\u884c\u6a21\u5f0f\uff0c\u5e76\u6253\u5f00WIFI\u5f00\u5173";
                break;
            case 19:
                erroeMsg = "\u5efa\u8bae\u624b\u673a\u63d2\u4e0asim\u5361\uff0c\u6253\u5f00WIFI\u5f00\u5173";
                break;
            case 7:
                erroeMsg = "\u8bf7\u4ed4\u7ec6\u68c0\u67e5key\u7ed1\u5b9a\u7684sha1\u503c\u4e0eapk\u7b7e\u540dsha1\u503c\u662f\u5426\u5bf9\u5e94\u3002";
                break;
            default:
                break;
        }
        AppUtils.toast(erroeMsg, this);
    }


    /**
     * Clock for tv_time: each one-second tick writes the current time through
     * TimeUtils.getTimeShort, and finishing does nothing.
     */
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Current time
            Date date = new Date();
            if (tv_time != null) {
                tv_time.setText(TimeUtils.getTimeShort(date));
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Makes sure the stored site coordinates are reverse-geocoded only once, after the first
     * matching POI result.
     */
    private boolean isFirst = true;

    /**
     * POI search callback
     */
    class onPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
        private boolean isReflsh;

        /**
         * Records whether the next result should clear the list first; doSearchQuery sets it
         * before each search.
         */
        public void IsReflsh(boolean isReflsh) {
            this.isReflsh = isReflsh;
        }

        @Override
        public void onPoiSearched(PoiResult result, int code) {

            if (code == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getQuery() != null) {// POI search result
                    // The page count is stored even for results from an older query.
                    searchAllPageNum = result.getPageCount();
                    // Results whose query does not equal the current mQuery are ignored, because
                    // doSearchQuery replaces mQuery on every call.
                    if (result.getQuery().equals(mQuery)) {// Same query
                        // A refresh clears the list and puts userSelectPoiItem first; a page load
                        // only appends.
                        if (isReflsh && mList != null) {
                            mList.clear();// Add the user selected item first
                            if (null != userSelectPoiItem) {
                                mList.add(0, userSelectPoiItem);
                            }
                        }
                        if (mList != null) {
                            mList.addAll(result.getPois());
                        }
                        if (mAddressAdapter != null) {
                            Log.e("setList: ", "872");
                            mAddressAdapter.setList(mList);
                            mRecyclerView.smoothScrollToPosition(0);
                        }

                        if (isFirst) {
                            isFirst = false;
                            // Uses the stored lat and lnt with isRe false, so the site's existing
                            // address is added at the top of the list without clearing it.
                            getAddressInfoByLatLong(lat, lnt, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    }

}
