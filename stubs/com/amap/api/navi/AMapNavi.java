// Stand-in for AMap's AMapNavi (navigation service not served): plans with the route a run sets, navigates it and reports to its listeners what a run gives.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static AMapNavi instance;
    private static AMapNaviPath runPath;

    /**
     * For runs and tests: the route every later calculation answers with; null leaves
     * calculations unanswered.
     */
    public static void setRunPath(AMapNaviPath path) {
        runPath = path;
    }

    /**
     * For runs and tests: a position reported to the listeners while navigation runs.
     */
    public static void reportRunLocation(final AMapNaviLocation location) {
        final AMapNavi navi = instance;
        if (navi == null || !navi.navigating) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!navi.navigating) return;
                for (AMapNaviListener listener : new ArrayList<>(navi.listeners)) {
                    listener.onLocationChange(location);
                }
            }
        });
    }

    /**
     * For runs and tests: guidance reported to the listeners while navigation runs.
     */
    public static void reportRunNaviInfo(final NaviInfo naviInfo) {
        final AMapNavi navi = instance;
        if (navi == null || !navi.navigating) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!navi.navigating) return;
                for (AMapNaviListener listener : new ArrayList<>(navi.listeners)) {
                    listener.onNaviInfoUpdate(naviInfo);
                }
            }
        });
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
            instance = null;
        }
    }

    /**
     * Empty here; the real call releases the navigator's location manager.
     */
    public static void releaseLocManager() {
    }

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int nextRouteId = 1;
    private int selectedRouteId = -1;
    private boolean navigating;
    private boolean useInnerVoice;
    private int broadcastMode;
    private int emulatorNaviSpeed = 60;

    private AMapNavi() {
    }

    /**
     * A listener hears that the navigator is ready right after it is added.
     */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * callbackText is ignored and no speech is played; in the real navigator this switches on its
     * built-in voice guidance.
     */
    public void setUseInnerVoice(boolean useInnerVoice, boolean callbackText) {
        this.useInnerVoice = useInnerVoice;
    }

    public void setBroadcastMode(int mode) {
        broadcastMode = mode;
    }

    /**
     * Only stored: no emulated drive runs here, so positions come only from reportRunLocation.
     */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorNaviSpeed = speed;
    }

    /**
     * No strategy table is served, so every consistent choice is the default strategy 0; avoiding
     * and preferring highways at once is refused with -1.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        if (avoidHighway && prioritiseHighway) return -1;
        return 0;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) return false;
        answerLater();
        return true;
    }

    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy) {
        if (to == null) return false;
        answerLater();
        return true;
    }

    /**
     * Failure is never reported. With no run path set, listeners hear nothing, where the real
     * navigator would call onCalculateRouteFailure.
     */
    private void answerLater() {
        final AMapNaviPath path = runPath;
        if (path == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                int id = nextRouteId++;
                paths.clear();
                paths.put(id, path);
                selectedRouteId = id;
                AMapCalcRouteResult result = new AMapCalcRouteResult(new int[]{id}, 0, "");
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess(result);
                }
            }
        });
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>(paths);
    }

    public AMapNaviPath getNaviPath() {
        return paths.get(selectedRouteId);
    }

    public boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) return false;
        selectedRouteId = id;
        return true;
    }

    /**
     * Starts navigation on the selected route; without one nothing starts.
     */
    public boolean startNavi(final int naviType) {
        if (getNaviPath() == null) return false;
        navigating = true;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!navigating) return;
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    /**
     * Empty here; the real call resumes paused navigation.
     */
    public void resumeNavi() {
    }

    /**
     * No road data is served, so there is no parallel road to switch to.
     */
    public void switchParallelRoad() {
    }
}
