/*
 * Tests the chartered trip from a kept-login start: the 排班 tab's 包车 list, the detail screen's map
 * and the navigation page. The test seeds the login, location permission, the route AMapNavi
 * plans, and the server's answers for the user, today's list and trip 9. It then taps through the
 * screens in order, checking each screen's text and its map's polylines and markers. Finally it
 * reports a car position into AMapNavi and watches the navigation map split the route. tearDown
 * clears AMapNavi's static path and closes the server.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.weltevia.driver.code.ui.function.charteredcar.CharaterMapRouteActivity;
import com.weltevia.driver.code.ui.function.charteredcar.CharterOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chartered trip as the app opens it: a second start with the login kept, today's
 * 包车 list on the 排班 tab, the trip's detail screen with its route and points on the map, and
 * the navigation page that the driver asks for.
 */
@RunWith(AppRunner.class)
public class CharterTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
    }

    @After
    public void tearDown() throws Exception {
        // The path is static and would otherwise carry over into the next test.
        AMapNavi.setRunPath(null);
        AMapNavi.destroy();
        api.close();
    }

    @Test
    public void todaysCharterShowsItsRouteAndNavigates() throws Exception {
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<NaviLatLng> route = Arrays.asList(new NaviLatLng(32.0, 118.7), new NaviLatLng(32.02, 118.72), new NaviLatLng(32.05, 118.75));
        AMapNavi.setRunPath(new AMapNaviPath(route, new ArrayList<>(), 12345, 1500));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The list row gives the trip id 9, which the detail request's path uses; the detail
        // carries the start, the single via point Mid and the end.
        api.answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"Driver\",\"isShowNewsTab\":true}}")
                .answer("charter/v2/trip/today", "{\"code\":\"0\",\"data\":[{\"id\":\"9\",\"tripTypeDesc\":\"单程\",\"status\":\"3\","
                        + "\"statusDesc\":\"已到达上车点\",\"carNo\":\"A12345\",\"startDate\":\"" + today + "\",\"startTime\":\"" + today
                        + " 08:00:00\",\"startPlaceDetail\":\"North Gate\",\"endPlaceDetail\":\"Works\"}]}")
                .answer("charter/v2/trip/9", "{\"code\":\"0\",\"data\":{\"id\":9,\"orderId\":\"O1\",\"orderNo\":\"NO-1\",\"status\":\"3\","
                        + "\"tripType\":\"1\",\"tripTypeDesc\":\"单程\",\"startTime\":\"" + today + " 08:00:00\",\"distance\":\"12345\","
                        + "\"navigationTime\":25,\"linkMan\":\"Li\",\"linkPhone\":\"13900000000\",\"startLat\":32.0,\"startLng\":118.7,"
                        + "\"startPlaceDetail\":\"North Gate\",\"viaPointAry\":[{\"lat\":32.02,\"lng\":118.72,\"placeDetail\":\"Mid\"}],"
                        + "\"endLat\":32.05,\"endLng\":118.75,\"endPlaceDetail\":\"Works\",\"items\":[],\"driverAry\":[]}}");

        // The 排班 tab, its 包车 page: today's trip.
        Activity home = AppHost.next(AppHost.start());
        AppHost.tap(home.findViewById(R.id.ll_schedual));
        // ll_twos switches the 排班 tab to its 包车 page.
        AppHost.tap(home.findViewById(R.id.ll_twos));
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "A12345") != null);
        // The row's texts in layout order, ending with the start time built from startDate and
        // startTime.
        assertTrue(AppHost.screenText(home).contains(" (今日包车)\nA12345\n已到达上车点\nNorth Gate\n08:00\nWorks\n" + today + " 08:00出发\n"));
        View row = AppHost.find(home.getWindow().getDecorView(), "A12345");
        // Climbs from the car-number text to the first ancestor with a click listener, the row
        // itself.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // Clears earlier started intents so that the peek below sees only this tap's intent.
        shadowOf(home).clearNextStartedActivities();
        AppHost.tap(row);
        AppHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity detail = AppHost.next(home);
        assertTrue(detail instanceof CharterOrderDetailActivity);

        // The trip's detail: its length and time, the planned route, and a marker on each of its points.
        AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();
        // Three markers: start, via point and end.
        AppHost.waitFor(() -> map.getMapScreenMarkers().size() == 3);
        // The detail's distance of "12345" m shows as 12.34公里, and its navigationTime of 25 as
        // 预计25分钟.
        assertTrue(AppHost.screenText(detail).contains("North Gate\nMid\nWorks\n行程约12.34公里\n预计25分钟\n"));
        List<LatLng> points = Arrays.asList(new LatLng(32.0, 118.7), new LatLng(32.02, 118.72), new LatLng(32.05, 118.75));
        assertEquals(1, map.getPolylines().size());
        assertEquals(points, map.getPolylines().get(0).getPoints());
        List<LatLng> marked = new ArrayList<>();
        // Markers are listed in the order start, Mid, end, the same order as the route's points.
        for (Marker marker : map.getMapScreenMarkers()) {
            marked.add(marker.getPosition());
        }
        assertEquals(points, marked);

        // Navigation from the middle stop on: the navigation page gets that stop and the ones after it.
        AppHost.tap(detail.findViewById(R.id.img_gaode_line));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Within the popup the circle in Mid's row is the selector, so navigation starts from Mid.
        AppHost.tap(((View) AppHost.find(pop, "Mid").getParent()).findViewById(R.id.img_circle_type));
        AppHost.tap(pop.findViewById(R.id.tv_true));
        // The popup's confirm starts the navigation page through the application, so the intent is
        // read from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CharaterMapRouteActivity.class.getName(), started.getComponent().getClassName());
        Activity navi = AppHost.open(started);
        // The page lists only Mid and the stops after it, followed by its start button.
        assertTrue(AppHost.screenText(navi).startsWith("Mid\nWorks\n开始导航\n"));
        ViewGroup page = (ViewGroup) ((ViewGroup) navi.findViewById(android.R.id.content)).getChildAt(0);
        // The map is the last child of the content view's first child.
        AMap naviMap = ((AMapNaviView) page.getChildAt(page.getChildCount() - 1)).getMap();
        AppHost.waitFor(() -> naviMap.getPolylines().size() == 1);

        // Guidance started, the car's position splits the route: the part behind it, the part ahead.
        AppHost.tap(AppHost.find(navi.getWindow().getDecorView(), "开始导航"));
        AMapNavi.reportRunLocation(new AMapNaviLocation(new NaviLatLng(32.021, 118.72)));
        AppHost.waitFor(() -> naviMap.getPolylines().size() == 2);
        // The part behind the car begins with the route's first two points.
        assertEquals(points.subList(0, 2), naviMap.getPolylines().get(0).getPoints().subList(0, 2));
        // The part ahead has the end as its second point; its first point is not checked.
        assertEquals(points.get(2), naviMap.getPolylines().get(1).getPoints().get(1));
    }
}
