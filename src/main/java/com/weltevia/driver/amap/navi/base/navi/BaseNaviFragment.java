/*
 * Base fragment for turn-by-turn navigation on the shared AMapNavi instance. onCreateView builds
 * and configures the navigation view, registers one listener and returns the view. setNaviPaths,
 * called by a subclass after that, stops any running guidance and requests a drive route; without
 * a start it first takes one location fix. Results come back through the listener. Success selects
 * and draws the first route, then calls onRouteReady, and failure calls onRouteFailure with
 * readable text. Location, guidance and crossing events are passed on to the route drawing and the
 * subclass hooks. onDestroyView undoes all of this, ending with AMapNavi.destroy().
 */
package com.weltevia.driver.amap.navi.base.navi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.weltevia.driver.amap.navi.helper.AmapLocationHelper;
import com.weltevia.driver.amap.navi.utils.GaoDeErrorUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.amap.navi.widget.SimpleRouteView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose whole view is an AMap navigation view. It plans a drive route, draws the chosen
 * route with SimpleRouteView and passes guidance, crossings and failures to its subclass.
 */
public abstract class BaseNaviFragment extends Fragment {
    protected AMapNaviView aMapNaviView;
    protected AMapNavi aMapNavi;
    protected SimpleRouteView naviRouteView;
    /**
     * True from a yaw or traffic-jam reroute until the next route result or the next setNaviPaths
     * call, so subclasses can tell a reroute from a first plan.
     */
    protected boolean isReCalculateRoute = false;
    /**
     * Kept so that onDestroyView removes the same listener instance that was added.
     */
    private AMapNaviListener aMapNaviListener;

    //路线规划成功并已画出
    protected abstract void onRouteReady(AMapNavi aMapNavi);

    protected abstract void onRouteFailure(String errorInfo);

    protected abstract void onNaviInfoChange(NaviInfo naviInfo);

    protected abstract void onShowCross(Bitmap bitmap);

    protected abstract void onHideCross();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created in code and becomes the fragment's whole view, so aMapNaviView is
        // only set once onCreateView has run.
        aMapNaviView = new AMapNaviView(requireContext());
        AMapNaviViewOptions viewOptions = aMapNaviView.getViewOptions();
        // 走过的路线置灰
        viewOptions.setAfterRouteAutoGray(true);
        // configureOptions turns off the view's own route drawing and panels, which is why
        // SimpleRouteView draws the route here.
        aMapNaviView.setViewOptions(NaviOptionsUtils.configureOptions(requireContext(), viewOptions));
        // The navigation view is driven by the fragment's lifecycle by hand: onCreate here, then
        // onResume, onPause and onDestroy in the matching callbacks.
        aMapNaviView.onCreate(savedInstanceState);
        naviRouteView = new SimpleRouteView();
        // The shared navigation instance is obtained with the application context rather than the
        // fragment's activity.
        aMapNavi = AMapNavi.getInstance(requireContext().getApplicationContext());
        aMapNavi.setUseInnerVoice(true, true);
        // Assigns and registers in one step; the field is what onDestroyView later removes.
        aMapNavi.addAMapNaviListener(aMapNaviListener = createNaviListener());
        return aMapNaviView;
    }

    @Override
    public void onResume() {
        super.onResume();
        aMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        aMapNaviView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener goes first, so no report reaches the view being torn down.
        aMapNavi.removeAMapNaviListener(aMapNaviListener);
        // Guidance stops and the route drawing is cleared before the view is destroyed; the shared
        // instance is destroyed last, after everything that uses it.
        aMapNavi.stopNavi();
        naviRouteView.cleanView();
        aMapNaviView.onDestroy();
        AMapNavi.destroy();
    }

    /**
     * Plans a drive route; the result arrives through the listener. Without a start, one location
     * fix becomes the start, and a failed fix is reported as a route failure.
     */
    protected void setNaviPaths(NaviLatLng start, final NaviLatLng end, final List<NaviLatLng> throughsLatlng) {
        // A new plan is never a reroute, even if an earlier reroute is still pending.
        isReCalculateRoute = false;
        if (start != null) {
            calculateDriveRoute(start, end, throughsLatlng);
        } else {
            // The fix arrives later in a callback, which is why end and way points are captured as
            // finals.
            AmapLocationHelper.startSingleLocate(requireContext(), new AmapLocationHelper.OnLocationGetListener() {
                @Override
                public void onLocationGetSuccess(AMapLocation aMapLocation) {
                    calculateDriveRoute(new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), end, throughsLatlng);
                }

                @Override
                public void onLocationGetFail(AMapLocation aMapLocation) {
                    onRouteFailure("获取定位失败:" + aMapLocation.getErrorInfo());
                }
            });
        }
    }

    private void calculateDriveRoute(NaviLatLng start, NaviLatLng end, List<NaviLatLng> throughsLatlng) {
        List<NaviLatLng> startPoints = new ArrayList<>();
        List<NaviLatLng> endPoints = new ArrayList<>();
        startPoints.add(start);
        endPoints.add(end);
        // Any guidance in progress is stopped before the new request, so the old route is not
        // followed while the new one is calculated.
        aMapNavi.stopNavi();
        // An empty way point list is passed as null, a direct route.
        boolean requested = aMapNavi.calculateDriveRoute(startPoints, endPoints,
                throughsLatlng != null && throughsLatlng.size() > 0 ? throughsLatlng : null, 10);
        // False means no request was made, so no listener result follows and the failure is
        // reported here instead.
        if (!requested) {
            onRouteFailure("calculateDriveRoute方法未执行");
        }
    }

    /**
     * Starts guidance on the selected route: 1 is real GPS navigation, 2 drives it in emulation.
     */
    protected void startNavi(boolean emulator) {
        // Stopping first means a repeated call restarts guidance on the selected route.
        aMapNavi.stopNavi();
        aMapNavi.startNavi(emulator ? 2 : 1);
        // Puts the camera back into following the vehicle after any panning.
        aMapNaviView.recoverLockMode();
    }

    private AMapNaviListener createNaviListener() {
        return new AMapNaviListener() {
            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                isReCalculateRoute = false;
                // Ids of the calculated routes, in the order the result lists them.
                int[] ids = aMapCalcRouteResult.getRouteid();
                // Only the first route is taken; the old drawing is replaced.
                if (ids.length > 0 && aMapNaviView != null) {
                    aMapNavi.selectRouteId(ids[0]);
                    naviRouteView.drawView(requireContext(), aMapNaviView.getMap(), ids[0], aMapNavi);
                    // Reached only after the route is selected and drawn. An empty result or a
                    // missing view gives neither a drawing nor this callback.
                    onRouteReady(aMapNavi);
                }
            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
                isReCalculateRoute = false;
                // The numeric code becomes text through GaoDeErrorUtils; for example, code 3 gives
                // "起点错误".
                onRouteFailure(GaoDeErrorUtils.getErrorInfo(aMapCalcRouteResult.getErrorCode()));
            }

            @Override
            public void onReCalculateRouteForYaw() {
                isReCalculateRoute = true;
            }

            @Override
            public void onReCalculateRouteForTrafficJam() {
                isReCalculateRoute = true;
            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                // Before the first route is drawn there is no overlay, so location updates are
                // ignored until then.
                if (naviRouteView.getRouteOverLay() != null) {
                    naviRouteView.getRouteOverLay().updatePolyline(aMapNaviLocation);
                }
            }

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {
                // The route drawing is updated before the subclass sees the info.
                naviRouteView.drawArrow(naviInfo);
                onNaviInfoChange(naviInfo);
            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {
                onShowCross(aMapNaviCross.getBitmap());
            }

            @Override
            public void hideCross() {
                onHideCross();
            }

            @Override
            public void hideModeCross() {
                // Both kinds of crossing end in the same hide hook.
                onHideCross();
            }
        };
    }
}
