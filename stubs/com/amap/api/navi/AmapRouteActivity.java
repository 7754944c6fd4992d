// Stand-in for AMap's built-in route page (navigation SDK not served): names the params' points, shows a navigation view, plans the params' route through AMapNavi, starts guidance on its start button (at once on a guidance page) and relays the reports.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.RouteOverLay;

import java.util.ArrayList;
import java.util.List;

public class AmapRouteActivity extends Activity {
    private AMapNaviView naviView;
    private AMapNavi navi;
    private AmapNaviParams params;
    private INaviInfoCallback callback;
    private RouteOverLay routeOverLay;

    private final AMapNaviListener listener = new AMapNaviListener() {
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            int[] ids = result.getRouteid();
            if (ids.length > 0) {
                navi.selectRouteId(ids[0]);
                if (routeOverLay != null) routeOverLay.removeFromMap();
                routeOverLay = new RouteOverLay(naviView.getMap(), navi.getNaviPath(), AmapRouteActivity.this);
                routeOverLay.addToMap();
                if (params.pageType == AmapPageType.NAVI) navi.startNavi(1);
            }
            if (callback != null) callback.onCalculateRouteSuccess(ids);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            if (callback != null) callback.onCalculateRouteFailure(result.getErrorCode());
        }

        @Override
        public void onStartNavi(int type) {
            if (callback != null) callback.onStartNavi(type);
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            if (routeOverLay != null) routeOverLay.updatePolyline(location);
            if (callback != null) callback.onLocationChange(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = AmapNaviPage.getInstance().params;
        callback = AmapNaviPage.getInstance().callback;
        naviView = new AMapNaviView(this);
        navi = AMapNavi.getInstance(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        if (params != null) {
            List<Poi> points = new ArrayList<>();
            points.add(params.start);
            points.addAll(params.wayPoints);
            points.add(params.end);
            for (Poi point : points) {
                if (point == null) continue;
                TextView name = new TextView(this);
                name.setText(point.getName());
                page.addView(name);
            }
            if (params.pageType == AmapPageType.ROUTE) {
                Button start = new Button(this);
                start.setText("开始导航");
                start.setOnClickListener(v -> navi.startNavi(1));
                page.addView(start);
            }
        }
        page.addView(naviView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        naviView.onCreate(savedInstanceState);
        navi.addAMapNaviListener(listener);
        if (params != null && params.end != null) {
            List<NaviPoi> ways = new ArrayList<>();
            for (Poi way : params.wayPoints) {
                ways.add(toNaviPoi(way));
            }
            // Always plans one drive with strategy 0, and the route listener uses the first route
            // id. The real page offers several routes to choose from.
            navi.calculateDriveRoute(toNaviPoi(params.start), toNaviPoi(params.end), ways, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navi.removeAMapNaviListener(listener);
        navi.stopNavi();
        naviView.onDestroy();
        if (callback != null) callback.onExitPage(0);
    }

    private static NaviPoi toNaviPoi(Poi poi) {
        return poi == null ? null : new NaviPoi(poi.getName(), poi.getCoordinate(), poi.getPoiId());
    }
}
