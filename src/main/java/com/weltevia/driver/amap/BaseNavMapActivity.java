/*
 * An abstract map activity that sets up a navigation view and the shared navigation engine, plans
 * a driving route and draws it. Subclasses supply the layout, the host activity and the map view,
 * and receive location, guidance, junction-image and parallel-road events through abstract hooks.
 * Planning flows from setNaviPaths through calculateDriveRoute to the engine, whose result
 * callbacks select and draw the first route and can start navigation. Progress is reported through
 * the optional OnAMapNaviState listener, and the isReCalculateRoute flag is shared between the
 * reroute triggers and the result callbacks. onCreate must run the setup before any planning call,
 * because the engine and route view are created there.
 */
package com.weltevia.driver.amap;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.AMapModeCrossOverlay;
import com.weltevia.driver.amap.navi.helper.AmapLocationHelper;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.amap.navi.utils.GaoDeErrorUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.amap.navi.widget.SimpleRouteView;
import com.weltevia.driver.code.base.SystemCameraActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavMapActivity extends SystemCameraActivity {
    protected AMapNaviView aMapNaviView;
    protected AMapNavi aMapNavi;
    protected SimpleRouteView naviRouteView;
    protected AMapNaviListener aMapNaviListener;
    /**
     * Optional progress listener. While it is null, loading, success and error messages are
     * dropped without notice.
     */
    private OnAMapNaviState onAMapNaviState;
    protected AppCompatActivity activity;
    /**
     * Set by the yaw and congestion reroute callbacks and by switchRoad. Cleared when a route
     * result arrives or when setNaviPaths starts a new plan.
     */
    protected boolean isReCalculateRoute = false;
    protected AMapModeCrossOverlay aMapModeCrossOverlay;
    /**
     * Decides which way the next showDisPlayViewOrRecoverLockMode call goes. It starts true, so
     * the first call shows the overview.
     */
    private boolean isDisplayOverview = true;
    /**
     * When true, each successful route calculation goes straight into startNavi after the first
     * route is drawn.
     */
    protected boolean CanNavi = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else, because initAMapViewsAndEvents passes this reference to
        // the view options helper, the junction overlay, the engine and the logo margin
        // conversion.
        activity = setActivity();
        super.onCreate(savedInstanceState);
        // The content view must be set before initAMapViewsAndEvents, which immediately asks
        // findNavMapViews for the map view of this layout.
        setContentView(setContentViews());
        initAMapViewsAndEvents(savedInstanceState);
    }


    /**
     * Must return a non-null view. initAMapViewsAndEvents dereferences the result at once.
     */
    protected abstract AMapNaviView findNavMapViews();

    /**
     * Called at the end of every successful route calculation, after any drawing and auto-start,
     * and also when the result holds no route ids.
     */
    protected abstract void canStartNavi(AMapNavi aMapNavi);

    protected abstract void showAMapCross(Bitmap bitmap);

    protected abstract void hideAMapCross();

    /**
     * Called from notifyParallelRoad with an index and a flag derived from the engine's
     * notification value.
     */
    protected abstract void swichRoad(int index, boolean goFirstSwich);

    protected abstract void onAMapNaviLocationChange(AMapNaviLocation aMapNaviLocation);

    /**
     * Also called with null after each successful route calculation, so implementations must
     * accept null.
     */
    protected abstract void onNaviInfoChange(NaviInfo naviInfo);

    protected abstract AppCompatActivity setActivity();

    abstract public int setContentViews();


    @Override
    protected void onResume() {
        super.onResume();
        if (aMapNaviView != null) {
            aMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aMapNaviView != null) {
            aMapNaviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // naviRouteView and aMapNavi are dereferenced without checks, so this relies on onCreate
        // having finished setup. The listener is removed before navigation stops and the engine is
        // destroyed.
        naviRouteView.cleanView();
        if (aMapNaviView != null) {
            aMapNaviView.onDestroy();
        }
        aMapNavi.removeAMapNaviListener(aMapNaviListener);
        aMapNavi.stopNavi();
        // Static call that tears down the engine instance obtained through AMapNavi.getInstance,
        // not just this activity's reference to it.
        AMapNavi.destroy();
    }

    /**
     * 初始化地图视图
     */
    private void initAMapViewsAndEvents(Bundle savedInstanceState) {
        // Created first, because the listener callbacks registered below draw through it.
        naviRouteView = new SimpleRouteView();
        aMapNaviView = findNavMapViews();
        AMapNaviViewOptions viewOptions = aMapNaviView.getViewOptions();
        // Set before configureOptions, so the helper receives it and may keep or change it. The
        // object it returns is the one applied to the view.
        viewOptions.setAfterRouteAutoGray(true);
        viewOptions = NaviOptionsUtils.configureOptions(activity, viewOptions);
        aMapNaviView.setViewOptions(viewOptions);
        // The view's own lifecycle starts here. onResume, onPause and onDestroy forward the later
        // stages.
        aMapNaviView.onCreate(savedInstanceState);
        //初始化交叉路口图
        aMapModeCrossOverlay = new AMapModeCrossOverlay(activity, aMapNaviView.getMap());
        //初始化语音
        aMapNavi = AMapNavi.getInstance(activity);
        aMapNavi.setUseInnerVoice(true, true);
        aMapNavi.setBroadcastMode(2);
        //地图logo位置
        aMapNaviView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                UiSettings uiSettings = aMapNaviView.getMap().getUiSettings();
                uiSettings.setLogoPosition(0);
                uiSettings.setLogoLeftMargin(DpSpPxScreenUtils.dip2px(activity, 15.0F));
            }
        });


        aMapNavi.addAMapNaviListener(
                aMapNaviListener = new AMapNaviListener() {
                    @Override
                    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                        // The drawn route line is updated on every position fix before the
                        // subclass hook sees it.
                        naviRouteView.getRouteOverLay().updatePolyline(aMapNaviLocation);
                        onAMapNaviLocationChange(aMapNaviLocation);
                    }

                    @Override
                    public void onInitNaviSuccess() {

                    }

                    @Override
                    public void onInitNaviFailure() {
                    }

                    @Override
                    public void onStartNavi(int i) {
                    }

                    @Override
                    public void onTrafficStatusUpdate() {
                    }

                    @Override
                    public void onGpsOpenStatus(boolean b) {
                    }

                    @Override
                    public void onGetNavigationText(int i, String s) {
                    }

                    @Override
                    public void onGetNavigationText(String s) {
                    }

                    @Override
                    public void onEndEmulatorNavi() {
                    }

                    @Override
                    public void onArriveDestination() {
                    }

                    @Override
                    public void onCalculateRouteFailure(int errorInfo) {
                    }

                    @Override
                    public void onReCalculateRouteForYaw() {
                        // Marks the next calculation result as a reroute. The listener is told a
                        // new plan is loading.
                        isReCalculateRoute = true;
                        if (onAMapNaviState != null)
                            onAMapNaviState.loading("偏航导航重新路径规划中");
                    }

                    @Override
                    public void onReCalculateRouteForTrafficJam() {
                        isReCalculateRoute = true;
                        if (onAMapNaviState != null)
                            onAMapNaviState.loading("拥堵导航重新路径规划中");
                    }

                    @Override
                    public void onArrivedWayPoint(int i) {
                    }

                    @Override
                    public void onGpsSignalWeak(boolean b) {
                    }

                    @Override
                    public void onNaviInfoUpdate(NaviInfo naviInfo) {
                        // The hook runs even when naviInfo is null, but the turn arrow is drawn
                        // only for a non-null value.
                        onNaviInfoChange(naviInfo);
                        //绘制转向箭头
                        if (naviInfo != null) {
                            naviRouteView.drawArrow(naviInfo);
                        }
                    }

                    @Override
                    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
                    }

                    @Override
                    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
                    }

                    @Override
                    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

                    }

                    @Override
                    public void showCross(AMapNaviCross aMapNaviCross) {
                        // Image and 3D-model junction views both end in showAMapCross, and both
                        // hide callbacks end in hideAMapCross. Subclasses therefore handle a
                        // single bitmap path.
                        showAMapCross(aMapNaviCross.getBitmap());
                    }

                    @Override
                    public void hideCross() {
                        hideAMapCross();
                    }

                    @Override
                    public void showModeCross(AMapModelCross aMapModelCross) {
                        // The model bitmap is built asynchronously and handed to showAMapCross
                        // from the completion callback, not on return from this call.
                        aMapModeCrossOverlay.createModelCrossBitMap(aMapModelCross.getPicBuf1(), new AMapModeCrossOverlay.OnCreateBitmapFinish() {
                            @Override
                            public void onGenerateComplete(Bitmap bitmap, int index) {
                                showAMapCross(bitmap);
                            }
                        });
                    }

                    @Override
                    public void hideModeCross() {
                        hideAMapCross();

                    }

                    @Override
                    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

                    }

                    @Override
                    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

                    }

                    @Override
                    public void hideLaneInfo() {

                    }

                    @Override
                    public void onCalculateRouteSuccess(int[] ints) {
                    }

                    @Override
                    public void notifyParallelRoad(int i) {
                        // Maps the engine value to a road switch. For example, 1 gives
                        // swichRoad(0, false), 2 gives swichRoad(0, true), and any other value,
                        // such as 0, gives swichRoad(8, false).
                        if (i == 1) {
                            swichRoad(0, false);
                        } else if (i == 2) {
                            swichRoad(0, true);
                        } else {
                            swichRoad(8, false);
                        }
                    }

                    @Override
                    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
                    }

                    @Override
                    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

                    }

                    @Override
                    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
                    }

                    @Override
                    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
                    }

                    @Override
                    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

                    }

                    @Override
                    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                        int[] ids = aMapCalcRouteResult.getRouteid();
                        // Both branches report the same empty success message. The branch only
                        // decides whether the reroute flag is cleared.
                        if (isReCalculateRoute) {
                            //反馈路线规划成功
                            if (onAMapNaviState != null) {
                                onAMapNaviState.success("");
                            }
                            isReCalculateRoute = false;
                        } else {
                            //反馈路线规划成功
                            if (onAMapNaviState != null) {
                                onAMapNaviState.success("");
                            }
                        }

                        // With an empty id array, nothing is cleared, selected or drawn, but the
                        // hooks below still run.
                        if (ids.length > 0) {
                            // Old overlays are removed before the new route is drawn, so a reroute
                            // does not leave the previous line on the map.
                            naviRouteView.cleanView();
                            if (aMapNaviView != null && aMapNavi != null) {
                                // Only the first route is used. For example, ids {101, 102}
                                // selects and draws 101.
                                aMapNavi.selectRouteId(ids[0]);
                                naviRouteView.drawView(activity, aMapNaviView.getMap(), ids[0], aMapNavi);
                                if (CanNavi) {
                                    startNavi(aMapNavi);
                                }
                            }
                        }
                        onNaviInfoChange(null);
                        canStartNavi(aMapNavi);
                    }

                    @Override
                    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
                        // The numeric error code is turned into text for the listener. Both
                        // branches send the same message, and only the reroute branch clears the
                        // flag.
                        String errorInfo = GaoDeErrorUtils.getErrorInfo(aMapCalcRouteResult.getErrorCode());
                        if (isReCalculateRoute) {
                            //反馈路线规划失败
                            if (onAMapNaviState != null) {
                                onAMapNaviState.error("偏航或主辅路或拥堵路径规划失败:" + errorInfo);
                            }
                            isReCalculateRoute = false;
                        } else {
                            //反馈路线规划失败
                            if (onAMapNaviState != null) {
                                onAMapNaviState.error("偏航或主辅路或拥堵路径规划失败:" + errorInfo);
                            }
                        }
                    }

                    @Override
                    public void onPlayRing(int i) {
                    }
                });
    }

    /**
     * Stops any running navigation, then wraps the single start and end points in lists as the
     * engine expects. A null or empty waypoint list is passed as null. Returns whether the engine
     * accepted the request; the actual outcome arrives later in onCalculateRouteSuccess or
     * onCalculateRouteFailure.
     */
    private boolean calculateDriveRoute(AMapNavi aMapNavi, NaviLatLng start, NaviLatLng end, List<NaviLatLng> naviLatLngs, int strategy) {
        List<NaviLatLng> startPoints = new ArrayList<>();
        List<NaviLatLng> endPoints = new ArrayList<>();
        aMapNavi.stopNavi();
        startPoints.add(start);
        endPoints.add(end);
        if (naviLatLngs != null && naviLatLngs.size() > 0) {
            return aMapNavi.calculateDriveRoute(startPoints, endPoints, naviLatLngs, strategy);
        }
        return aMapNavi.calculateDriveRoute(startPoints, endPoints, null, strategy);
    }

    /**
     * Fits the camera to the rectangle spanning start and end, with 80 px padding on every side
     * plus topPad on top. For example, topPad 120 gives top padding 200. Nothing happens if the
     * view or its map is null.
     */
    public void moveCameraOnNaviView(NaviLatLng start, NaviLatLng end, int topPad, AMapNaviView naviView) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(start.getLatitude(), start.getLongitude()));
        builder.include(new LatLng(end.getLatitude(), end.getLongitude()));
        LatLngBounds latLngBounds = builder.build();
        if (naviView != null && naviView.getMap() != null)
            naviView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 80, 80, 80 + topPad, 80));

    }

    /**
     * Entry point for planning. With a start point it calculates at once. Without one, it first
     * takes a single location fix and uses that as the start. In both cases a rejected request is
     * reported as an error, and a successful one continues in the listener callbacks.
     */
    public void setNaviPaths(NaviLatLng start, NaviLatLng end, List<NaviLatLng> throughsLatlng) {
        //反馈路线规划中
        if (onAMapNaviState != null) {
            onAMapNaviState.loading("线路规划中");
        }
        // Reset so the result of this plan is handled as a fresh route rather than a reroute.
        isReCalculateRoute = false;
        if (start != null) {
            AMapNavi mAMapNavi = AMapNavi.getInstance(activity);
            if (!calculateDriveRoute(mAMapNavi, start, end, throughsLatlng, 10)) {
                //反馈路线规划失败
                if (onAMapNaviState != null) {
                    onAMapNaviState.error("calculateDriveRoute方法未执行");
                }
            }
        } else {
            //无起点时先单次定位再规划线路
            AmapLocationHelper.startSingleLocate(activity, new AmapLocationHelper.OnLocationGetListener() {
                @Override
                public void onLocationGetSuccess(AMapLocation aMapLocation) {
                    //以定位点作为起点
                    NaviLatLng naviLatLng = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    AMapNavi mAMapNavi = AMapNavi.getInstance(activity);
                    if (!calculateDriveRoute(mAMapNavi, naviLatLng, end, throughsLatlng, 10)) {
                        //反馈路线规划失败
                        if (onAMapNaviState != null) {
                            onAMapNaviState.error("calculateDriveRoute方法未执行");
                        }
                    }
                }

                @Override
                public void onLocationGetFail(AMapLocation aMapLocation) {
                    //反馈获取定位失败
                    if (onAMapNaviState != null) {
                        // Location failure ends the plan here. No route calculation is attempted.
                        onAMapNaviState.error("获取定位失败:" + aMapLocation.getErrorInfo());
                    }
                }
            });
        }
    }

    /**
     * 开启导航
     */
    public void startNavi(AMapNavi mAMapNavi) {
        // Stops any running session before starting a new one. When the view exists, it then
        // returns the camera to follow mode and resumes guidance.
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.startNavi(1);
            if (aMapNaviView != null) {
                aMapNaviView.recoverLockMode();
                aMapNavi.resumeNavi();
            }
        }
    }

    //展示全览
    protected void displayAllview() {
        // Like lockPointView, this assumes onCreate has already set the view.
        aMapNaviView.displayOverview();
    }

    //回到跟随模式
    protected void lockPointView() {
        aMapNaviView.recoverLockMode();
        aMapNavi.resumeNavi();

    }

    /**
     * 切换主辅路
     */
    protected void switchRoad() {
        // Flagged as a reroute first, so the result callbacks clear the flag after the engine
        // answers the parallel-road switch.
        isReCalculateRoute = true;
        aMapNavi.stopNavi();
        aMapNavi.switchParallelRoad();
    }


    protected void setOnAMapNaviState(OnAMapNaviState onAMapNaviState) {
        this.onAMapNaviState = onAMapNaviState;
    }


    /**
     * Toggles between the overview and follow mode. Starting from true, the first call shows the
     * overview and the second re-locks and resumes.
     */
    protected void showDisPlayViewOrRecoverLockMode() {
        if (isDisplayOverview) {
            aMapNaviView.displayOverview();
        } else {
            aMapNaviView.recoverLockMode();
            aMapNavi.resumeNavi();
        }
        isDisplayOverview = !isDisplayOverview;
    }


    //定义地图视图回调
    public interface OnAMapNaviState {
        //规划成功
        void success(String msg);

        //规划失败
        void error(String msg);

        //进行中
        void loading(String msg);
    }
}
