/*
 * Abstract base for an Android screen that replays a car's recorded route on an AMap map view.
 * onCreate sets the status bar mode and inflates getViewId, then calls the subclass hooks
 * initView, initListener and getData in that order. The lifecycle methods forward to mMapView, and
 * the helpers dereference mAMap, Drl, llTimes and view_car_route_control, so initView must assign
 * all of them. The helpers add point, tip and moving-car markers, update the date, time and speed
 * labels on the main thread, and run a Timer that hides the control bar using the last-activity
 * time stored in its tag.
 */
package com.weltevia.driver.code.ui.function.gpsmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.position.MoveMarkState;
import com.weltevia.driver.code.ui.function.gpsmodel.adapter.ShowCarRouteAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarDriveIndexBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.view.CarRouteControlView;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.LoadingUiDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装基类
 */
public abstract class BaseShowCarRouteActivity extends AppCompatActivity {

    /**
     * Map controller used by every marker helper; it must be set before setMarker,
     * addMoveCarMarker or drawTipsMarker run.
     */
    protected AMap mAMap;
    protected MapView mMapView = null;
    /**
     * Moving car marker created by addMoveCarMarker; updateInfoWindowSpeed writes to it, so it
     * must exist before speed updates arrive.
     */
    protected Marker mCarMark;
    /**
     * When this is null, setMovingPointOverlayState reports START_STATE instead of pausing, while
     * setVisiblePolyLine dereferences it unchecked.
     */
    protected MovingPointOverlay mMovingPointOverlay;
    /**
     * Created during construction, so posted runnables run on that thread's looper; onDestroy
     * clears it and sets it to null.
     */
    protected Handler mHandler = new Handler();
    /**
     * Value in dp, converted to pixels for the car marker's info-window offset in
     * addMarkerInfoWindow.
     */
    private final float valueOffset = 100f;
    // UI相关
    protected ImageView Trajectory;
    protected DrawerLayout Drl;
    private View viewMarker;
    protected LinearLayout right, llTimes;
    protected RelativeLayout main;
    protected RecyclerView rvTrees;
    protected AppCompatTextView tvResets, tvOk, tv_date, tv_time, tv_time_select;
    protected AppCompatEditText edtCards;
    protected CheckBox ckZt, ckJt, ckQt;
    protected ShowCarRouteAdapter showCarRouteAdapter;
    /**
     * Both colour strings go through Color.parseColor in updateInfoWindowSpeed, so they must stay
     * valid colour strings.
     */
    protected String carNormalColor = "#FFFFFF";
    protected String carOverSpeedColor = "#FF4545";
    protected TextView tv_speed, tvTitle;
    private MarkerOptions viewMarkerOptions;
    protected CarRouteControlView view_car_route_control;
    /**
     * Created by initHideControlTimer and cancelled in onDestroy.
     */
    private Timer timerHideControl;
    //  控制栏无操作9.5s后隐藏，每1s检查一次
    private static final int TIMER_TIME_MAX = 9500;
    private static final int TIMER_TIME = 1000;
    /**
     * Created lazily by showLoadingDialog and set back to null by hideLoadingDialog, so the next
     * show builds a new dialog.
     */
    private LoadingUiDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // Layout is inflated before initView so its view lookups succeed, listeners are attached
        // after the views exist, and getData runs last.
        setContentView(getViewId());
        initView(savedInstanceState);
        initListener();
        getData();
    }

    protected abstract void getData();

    protected abstract void initListener();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getViewId();

    /**
     * 方法
     * 必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mMapView must already be assigned by initView, since every lifecycle forward
        // dereferences it without a null check.
        mMapView.onResume();
    }

    /**
     * 方法
     * 必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法
     * 必须重写,应用进入后台运行当位置相关业务所在页面被覆盖时调用
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Only an active replay is paused: setMovingPointOverlayState stops the overlay and
            // returns the state stored in the shared static field; any exception here is
            // swallowed.
            if (ShowCarRouteActivity.mMoveMarkState == MoveMarkState.MOVE_STATE) {
                ShowCarRouteActivity.mMoveMarkState = setMovingPointOverlayState();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 方法
     * 必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mHandler != null) {
            // Passing null drops every pending runnable, so queued label updates do not run after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (timerHideControl != null) {
            // Stops the background timer thread that polls the control bar's idle time.
            timerHideControl.cancel();
            timerHideControl = null;
        }
    }

    /**
     * 方法
     * 必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the end-side drawer; the activity only handles back normally once the
        // drawer is closed.
        if (Drl.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The car number travels to ShowCarRouteActivity under the "GpsCarNo" extra.
     */
    public static void start(Context context, String carNo) {
        Intent in = new Intent(context, ShowCarRouteActivity.class);
        in.putExtra("GpsCarNo", carNo);
        context.startActivity(in);
    }

    final protected void closeDrawer() {
        if (Drl.isDrawerOpen(Gravity.END)) {
            Drl.closeDrawer(Gravity.END);
        }
    }

    final protected void openDrawer() {
        if (!Drl.isDrawerOpen(Gravity.END)) {
            Drl.openDrawer(Gravity.END);
        }
    }

    /**
     * The first call creates the dialog with the text; a dialog that is already showing keeps its
     * old text and the call returns early.
     */
    public void showLoadingDialog(String str) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingUiDialog(this, str);
        } else {
            if (loadingDialog.isShowing()) return;
        }
        loadingDialog.setContent(str);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        try {
            // If no dialog was ever created, the null dereference is caught and ignored.
            loadingDialog.dismiss();
            loadingDialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * 将View转换成Bitmap
     */
    protected Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural size; without the layout step
        // the view has zero bounds and the drawing cache is empty.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBroad(AppCompatEditText edtCard) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(edtCard.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 去除最后一位逗号
     */
    protected String delectStringEnd(String str) {
        // Null or empty input yields an empty string.
        if (str == null || str.equals("")) {
            return "";
        }
        // Only one trailing comma is removed, e.g. "a,b," becomes "a,b".
        if (str.endsWith(",")) {
            return str.substring(0, str.length() - 1);
        }
        return "";

    }

    /**
     * Both branches pass false to setPlayPouseViewState; the returned state is what the caller
     * stores as the new replay state.
     */
    protected MoveMarkState setMovingPointOverlayState() {
        if (mMovingPointOverlay == null) {
            view_car_route_control.setPlayPouseViewState(false);
            return MoveMarkState.START_STATE;
        } else {
            mMovingPointOverlay.stopMove();
            view_car_route_control.setPlayPouseViewState(false);
            return MoveMarkState.PAUSE_STATE;
        }
    }

    /**
     * Null input hides the time row; with needReset the labels update synchronously, otherwise the
     * update is posted to mHandler.
     */
    protected void setDefaultTimeShow(String carDriveTime, boolean needReset) {
        if (carDriveTime == null) {
            llTimes.setVisibility(View.GONE);
        } else {
            if (needReset) {
                llTimes.setVisibility(View.GONE);
                if (carDriveTime != null && carDriveTime.length() >= 10) {
                    llTimes.setVisibility(View.VISIBLE);
                    // For input shaped like "yyyy-MM-dd HH:mm:ss", characters 5 to 9 give "MM-dd"
                    // and the last eight characters give "HH:mm:ss".
                    String date = carDriveTime.substring(5, 10);
                    String time = carDriveTime.substring(carDriveTime.length() - 8);
                    tv_date.setText("日期：" + date);
                    tv_time.setText("时间：" + time);
                } else {
                    llTimes.setVisibility(View.GONE);
                }
            } else {
                // Deferred through mHandler, so the row changes only after the current message
                // finishes; input shorter than 10 characters clears the labels and hides the row.
                mHandler.post(() -> {
                    if (carDriveTime.length() >= 10) {
                        llTimes.setVisibility(View.VISIBLE);
                        String tmlDate = carDriveTime.substring(5, 10);
                        String tmlTime = carDriveTime.substring(carDriveTime.length() - 8);
                        tv_date.setText("日期：" + tmlDate);
                        tv_time.setText("时间：" + tmlTime);
                    } else {
                        tv_date.setText("日期：");
                        tv_time.setText("时间：");
                        llTimes.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    protected void updateCarMoveTime(String carDriveTime) {
        // runOnUiThread runs at once on the UI thread and posts otherwise; unlike
        // setDefaultTimeShow, this never changes the row's visibility.
        runOnUiThread(() -> {
            if (carDriveTime.length() >= 10) {
                String tmlDate = carDriveTime.substring(5, 10);
                String tmlTime = carDriveTime.substring(carDriveTime.length() - 8);
                tv_date.setText("日期：" + tmlDate);
                tv_time.setText("时间：" + tmlTime);
            } else {
                tv_date.setText("日期：");
                tv_time.setText("时间：");
            }
        });
    }

    /**
     * s is inclusive and e exclusive, e.g. s=2 and e=5 gives the points at indexes 2, 3 and 4;
     * out-of-range bounds throw from subList.
     */
    protected List<LatLng> getPointsIndexSubscribe(List<CarDriveIndexBean> gpsListAll, int s, int e) {
        List<LatLng> mPoints = new ArrayList<>();
        List<CarDriveIndexBean> carDriveIndexListBeans;
        carDriveIndexListBeans = gpsListAll.subList(s, e);
        for (int i = 0; i < carDriveIndexListBeans.size(); i++) {
            mPoints.add(carDriveIndexListBeans.get(i).getLatLng());
        }
        return mPoints;
    }

    /**
     * Inflated into mMapView's layout params without attaching, then snapshotted as the icon;
     * hasOffset=false adds 1dp of padding around the image.
     */
    protected void setMarker(LatLng centerLatLng, int img_id, boolean hasOffset) {
        View mView = LayoutInflater.from(this).inflate(R.layout.car_marker, mMapView, false);
        AppCompatImageView img = mView.findViewById(R.id.img);
        if (!hasOffset) {
            int offset = DensityUtils.dip2px(this, 1);
            img.setPadding(offset, offset, offset, offset);
        }
        img.setImageResource(img_id);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(new LatLng(centerLatLng.latitude, centerLatLng.longitude));
        markerOptions.icon(BitmapDescriptorFactory.fromView(mView));
        markerOptions.infoWindowEnable(false);
        markerOptions.period(1);
        Marker mMarker = mAMap.addMarker(markerOptions);
        // Z-index 3 keeps point markers below tip markers (4) and the car (5).
        mMarker.setZIndex(3);
    }

    protected void addMoveCarMarker(CarDriveIndexBean carDriveIndexBean) {
        // The car view is inflated once and its current appearance becomes the icon; z-index 5
        // draws the car above every other marker here.
        viewMarker = LayoutInflater.from(this).inflate(R.layout.cars_marker, mMapView, false);
        viewMarkerOptions = new MarkerOptions();
        viewMarkerOptions.setFlat(true);
        viewMarkerOptions.anchor(0.5f, 0.5f);
        viewMarkerOptions.icon(BitmapDescriptorFactory.fromView(viewMarker));
        mCarMark = mAMap.addMarker(viewMarkerOptions);
        mCarMark.setPosition(carDriveIndexBean.getLatLng());
        mCarMark.setZIndex(5);
        addMarkerInfoWindow(carDriveIndexBean);
    }

    /**
     * Reuses the car marker's options when available, sets a fixed title and snippet, and lifts
     * the info window by valueOffset dp (100dp is 300px at density 3).
     */
    private void addMarkerInfoWindow(CarDriveIndexBean carDriveIndexBean) {
        MarkerOptions mp = mCarMark.getOptions();
        if (mp == null) {
            mp = new MarkerOptions();
        }
        mp.title("text");
        mp.snippet("text");
        mp.anchor(0.5f, 0.35f);
        mp.draggable(false);
        mp.setInfoWindowOffset(0, DensityUtils.dip2px(this, valueOffset));
        mCarMark.setMarkerOptions(mp);
        // The bean attached here is replaced on each updateInfoWindowSpeed call, so the marker
        // always carries the latest sample.
        mCarMark.setObject(carDriveIndexBean);
        mCarMark.showInfoWindow();
    }

    /**
     * Does nothing until tv_speed is assigned; e.g. speed 60 over the limit shows "60km/h" in
     * #FF4545, otherwise in white.
     */
    protected void updateInfoWindowSpeed(CarDriveIndexBean carDriveIndexBean) {
        if (tv_speed != null) {
            mCarMark.setObject(carDriveIndexBean);
            mHandler.post(() -> {
                tv_speed.setText(carDriveIndexBean.getSpeed() + "km/h");
                tv_speed.setTextColor(Color.parseColor(carDriveIndexBean.isOverSpeed() ? carOverSpeedColor : carNormalColor));
            });
        }

    }

    protected Marker drawTipsMarker(View view, LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        // The view is rendered to a bitmap first, so later changes to the view do not alter the
        // marker.
        Bitmap nonLabeledMarkerBitmap = convertViewToBitmap(view);
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromBitmap(nonLabeledMarkerBitmap));
        options.setFlat(true);
        options.infoWindowEnable(false);
        // Anchor 0.94 horizontally places the given point near the bitmap's right edge.
        options.anchor(0.94f, 0.6f);
        options.draggable(false);
        Marker marker = mAMap.addMarker(options);
        marker.setZIndex(4);
        return marker;
    }

    /**
     * Markers are hidden by setting alpha to 0, not removed, so they stay in the map and in the
     * passed map.
     */
    protected void clearAllTipsMarker(HashMap<String, Marker> map) {
        for (String key : map.keySet()) {
            Marker marker = map.get(key);
            marker.setAlpha(0);
        }
    }

    /**
     * Shows the moving overlay and every polyline in the list; mMovingPointOverlay must be
     * non-null here.
     */
    protected void setVisiblePolyLine(List<Polyline> listPoly) {
        mMovingPointOverlay.setVisible(true);
        for (int i = 0; i < listPoly.size(); i++) {
            listPoly.get(i).setVisible(true);
        }
    }

    /**
     * The tag holds the last-activity time in milliseconds; the task runs every 1000ms on the
     * Timer's own thread. Example: tag 1000 and now 10600 give 9600 ≥ 9500, so viewStartAnim(2)
     * runs, and viewStartAnim(1) follows if it returned true.
     */
    protected void initHideControlTimer() {
        view_car_route_control.setTag(AppUtils.getCurrentTime());
        timerHideControl = new Timer();
        timerHideControl.schedule(new TimerTask() {
            @Override
            public void run() {
                long valueResult = AppUtils.getCurrentTime() - (long) view_car_route_control.getTag();
                if (valueResult >= TIMER_TIME_MAX) {
                    if (view_car_route_control.viewStartAnim(2)) {
                        view_car_route_control.viewStartAnim(1);
                    }
                }
            }
        }, 0, TIMER_TIME);
    }

    /**
     * Resets the idle clock that initHideControlTimer compares against; the tag must stay a Long
     * because the timer task casts it.
     */
    protected void refreshControlViewTiem() {
        view_car_route_control.setTag(AppUtils.getCurrentTime());
    }
}
