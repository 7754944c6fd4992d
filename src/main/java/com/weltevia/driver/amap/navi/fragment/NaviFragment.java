/*
 * Navigation screen driven by one NaviActionData held in the fragment arguments. When the view is
 * created it reads that data and passes the start, end and way points to setNaviPaths. Each drawn
 * route then starts guidance, real or emulated as the data says. Guidance updates are turned into
 * text with DistanceTimeUtils and sent with the turn icon to the info listener. Crossing pictures
 * go to the cross listener; both listeners are optional and set by the host.
 */
package com.weltevia.driver.amap.navi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviInfo;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.amap.navi.base.navi.BaseNaviFragment;
import com.weltevia.driver.amap.navi.data.NaviActionData;
import com.weltevia.driver.amap.navi.utils.DistanceTimeUtils;

/**
 * Navigation for one NaviActionData: plans the route, starts guidance once it is drawn and hands
 * the guidance, already as text, and the crossing pictures to the hosting screen.
 */
public class NaviFragment extends BaseNaviFragment {
    private static final String ARG_NAVI_ACTION_DATA = "naviActionData";

    private NaviActionData naviActionData;
    private ShowWelteViaAMapCrossListener showWelteViaAMapCrossListener;
    private ShowWelteViaAMapNaviInfoListener showWelteViaAMapNaviInfoListener;

    public static NaviFragment newInstance(NaviActionData naviActionData) {
        NaviFragment fragment = new NaviFragment();
        Bundle args = new Bundle();
        // Stored in the arguments, so the same data is available again after the fragment is
        // recreated.
        args.putSerializable(ARG_NAVI_ACTION_DATA, naviActionData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view plans its route again from the same
        // data.
        if (getArguments() != null) {
            naviActionData = (NaviActionData) getArguments().getSerializable(ARG_NAVI_ACTION_DATA);
        }
        if (naviActionData != null) {
            setNaviPaths(naviActionData.getStartLatlng(), naviActionData.getEndLatlng(), naviActionData.getThroughsLatlng());
        }
    }

    public void setShowWelteViaAMapCrossListener(ShowWelteViaAMapCrossListener listener) {
        this.showWelteViaAMapCrossListener = listener;
    }

    public void setShowWelteViaAMapNaviInfoListener(ShowWelteViaAMapNaviInfoListener listener) {
        this.showWelteViaAMapNaviInfoListener = listener;
    }

    @Override
    protected void onRouteReady(AMapNavi aMapNavi) {
        // Every drawn route, reroutes included, (re)starts guidance.
        startNavi(naviActionData != null && naviActionData.isEmulatorNavi());
    }

    @Override
    protected void onRouteFailure(String errorInfo) {
        // A plan can fail after the fragment is detached, when there is no context left to show a
        // toast with.
        if (getContext() != null) {
            ToastUtil.show(getContext(), "路径规划失败:" + errorInfo);
        }
    }

    @Override
    protected void onNaviInfoChange(NaviInfo naviInfo) {
        // Without an info listener nothing is formatted.
        if (naviInfo == null || showWelteViaAMapNaviInfoListener == null) {
            return;
        }
        // The remaining time is in seconds; the arrival clock time is now plus that time.
        String arriveTime = DistanceTimeUtils.millis2String(System.currentTimeMillis() + naviInfo.getPathRetainTime() * 1000L) + "到达";
        // For example, with 1800 seconds and 12345 metres left at 14:05, the texts are "30分钟",
        // "14:35到达" and "12.3公里".
        showWelteViaAMapNaviInfoListener.showNaviInfo(
                DistanceTimeUtils.caluaDistance(naviInfo.getPathRetainDistance()),
                DistanceTimeUtils.secToTime(naviInfo.getPathRetainTime()),
                arriveTime,
                String.valueOf(naviInfo.getRouteRemainLightCount()),
                DistanceTimeUtils.caluaDistance(naviInfo.getCurStepRetainDistance()),
                naviInfo.getNextRoadName(),
                naviInfo.getIconBitmap());
    }

    @Override
    protected void onShowCross(Bitmap bitmap) {
        if (showWelteViaAMapCrossListener != null) {
            // The flag is computed here from the bitmap and is true when no picture was given.
            showWelteViaAMapCrossListener.showCross(bitmap == null, bitmap);
        }
    }

    @Override
    protected void onHideCross() {
        if (showWelteViaAMapCrossListener != null) {
            // Hiding always reports that there is no picture.
            showWelteViaAMapCrossListener.hideCross(true);
        }
    }

    /**
     * Crossing pictures. The flag tells whether there is no picture to show.
     */
    public interface ShowWelteViaAMapCrossListener {
        void showCross(boolean isImageNull, Bitmap bitmap);

        void hideCross(boolean isImageNull);
    }

    /**
     * Guidance as text: remaining route distance, remaining time, arrival time ("HH:mm到达"),
     * remaining traffic lights, distance to the next turn, the next road's name, and the turn icon.
     */
    public interface ShowWelteViaAMapNaviInfoListener {
        void showNaviInfo(String pathRetainDistance, String pathRetainTime, String arriveTime, String lightNumber,
                          String curStepRetainDistance, String nextRoadName, Bitmap iconBitmap);
    }
}
