// Stand-in for AMap's RouteSearch (search service not served): answers with the paths a run sets, and nothing otherwise.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int WALK_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        /**
         * In this stub, avoidPolygons and avoidRoad are dropped; the AMap query keeps them for the
         * search.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static List<DrivePath> runDrivePaths;
    private static List<WalkPath> runWalkPaths;

    /**
     * For runs and tests: the paths every later drive search answers with; null leaves them
     * unanswered.
     */
    public static void setRunDrivePaths(List<DrivePath> paths) {
        runDrivePaths = paths;
    }

    /**
     * For runs and tests: the paths every later walk search answers with; null leaves them
     * unanswered.
     */
    public static void setRunWalkPaths(List<WalkPath> paths) {
        runWalkPaths = paths;
    }

    private OnRouteSearchListener listener;

    /**
     * The context is ignored here and no search is ever sent anywhere, whereas the AMap
     * RouteSearch sends each query to the AMap route service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final List<DrivePath> paths = runDrivePaths;
        // With no run paths set, the call just returns and the listener is never called, whereas
        // the AMap search always calls back, with an error code when the search fails.
        if (paths == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, new ArrayList<>(paths)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final List<WalkPath> paths = runWalkPaths;
        if (paths == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to, new ArrayList<>(paths)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
