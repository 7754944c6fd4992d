/*
 * Tests the scheduled-bus trip from a kept-login start through to its action screen.
 * answerTodaysTrip seeds the login, permissions, the route the navigation plans and the server's
 * answers; scheduleTab and openTrip then tap through the app. Each test drives the screen by
 * feeding positions and guidance into AMapNavi's static run state, then checks the map, the screen
 * text, the saved CarSiteRange rows and the requests the server received. tearDown clears that
 * static state and the sticky EventBus events so that the next test starts clean.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.weltevia.driver.code.bean.db.CarSiteRange;
import com.weltevia.driver.code.ui.function.scheduled.BusActionActivityGraw;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The scheduled bus's action screen as the app opens it: a second start with the login
 * kept, today's trip on the 排班 tab, its action screen with the route planned through the stops,
 * starting the trip, and what the screen does with the car's positions and guidance.
 */
@RunWith(AppRunner.class)
public class BusActionTest {
    /**
     * A new ApiServer for each test; tearDown closes it.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
    }

    @After
    public void tearDown() throws Exception {
        // AMapNavi keeps the run path in static state, so it is cleared here; otherwise the next
        // test would see this test's route.
        AMapNavi.setRunPath(null);
        AMapNavi.destroy();
        // Sticky events stay on the default bus after the test ends and would reach the next
        // test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        api.close();
    }

    @Test
    public void todaysTripStartsAndFollowsTheCar() throws Exception {
        answerTodaysTrip();

        Activity home = scheduleTab();
        // The row's texts in layout order: status, start stop, end stop, start time and car
        // number, from the duty/schedule answer.
        assertTrue(AppHost.screenText(home).contains("未发车\nNorth Gate\nWorks\n08:00\nA12345\n"));
        Activity action = openTrip(home);
        assertTrue(action instanceof BusActionActivityGraw);

        // The trip's detail comes back: the planned route is drawn, its length and time shown.
        AMap map = ((AMapNaviView) action.findViewById(R.id.amnv_navi_map)).getMap();
        // The planned path's 1500 s shows as 25分钟, and its 12345 m as 12.3公里.
        AppHost.waitFor(() -> AppHost.screenText(action).contains("25分钟\n12.3公里\n准备发车\n"));
        assertEquals(1, map.getPolylines().size());
        // The one polyline follows the three stops' coordinates from the trip's detail, in their
        // order.
        assertEquals(Arrays.asList(new LatLng(32.0, 118.7), new LatLng(32.02, 118.72), new LatLng(32.05, 118.75)),
                map.getPolylines().get(0).getPoints());

        // Starting the trip, confirmed, tells the server and brings it back to today's list.
        int lists = api.requests("duty/schedule").size();
        action.findViewById(R.id.tv_bus_state_click).performClick();
        FragmentManager fragments = ((AppCompatActivity) action).getSupportFragmentManager();
        // The confirmation is a DialogFragment added under the tag "sendCar"; the test waits for
        // it before clicking its confirm button.
        AppHost.waitFor(() -> fragments.findFragmentByTag("sendCar") != null);
        ((DialogFragment) fragments.findFragmentByTag("sendCar")).requireDialog().findViewById(R.id.tv_true).performClick();
        AppHost.waitFor(() -> AppHost.screenText(action).contains("确认收车"));
        // The start is a POST to the trip's own path, T9 from the schedule row.
        assertEquals("POST", api.requests("duty/T9/start").get(0).getMethod());
        AppHost.waitFor(() -> api.requests("duty/schedule").size() > lists);

        // The car's position: each stop gets its record, and the route splits where the car is.
        AMapNavi.reportRunLocation(new AMapNaviLocation(new NaviLatLng(32.021, 118.72)));
        AppHost.waitFor(() -> map.getPolylines().size() == 2);
        List<String> stops = new ArrayList<>();
        // With no condition, where() returns every CarSiteRange row; ordered by site_id, they show
        // one row per stop of T9.
        for (CarSiteRange stop : LitePal.where().order("site_id").find(CarSiteRange.class)) {
            stops.add(stop.getSite_id());
        }
        assertEquals(Arrays.asList("P1", "P2", "P3"), stops);

        // The guidance on the way: the distance and time left, the next road.
        NaviInfo info = new NaviInfo();
        // 2500 m left shows as 2.50公里, 600 s as 10分钟, and the current step's 800 m as 800米.
        info.setPathRetainDistance(2500);
        info.setPathRetainTime(600);
        info.setCurStepRetainDistance(800);
        info.setNextRoadName("Ring Rd");
        AMapNavi.reportRunNaviInfo(info);
        AppHost.waitFor(() -> AppHost.screenText(action).contains("800米\nRing Rd\n"));
        assertTrue(AppHost.screenText(action).contains("10分钟\n2.50公里\n确认收车\n"));
    }

    @Test
    public void aStopPassedIsRecordedForTheTrip() throws Exception {
        answerTodaysTrip();
        Activity action = openTrip(scheduleTab());
        AppHost.waitFor(() -> AppHost.screenText(action).contains("准备发车\n"));

        // The car passes the middle stop and drives on: that stop's record of this trip keeps it as reached.
        AMapNavi.reportRunLocation(new AMapNaviLocation(new NaviLatLng(32.01, 118.71)));
        // About 0.0001° from P2 on each axis: 11 m of latitude and about 9.4 m of longitude at
        // 32°, so roughly 15 m.
        AMapNavi.reportRunLocation(new AMapNaviLocation(new NaviLatLng(32.0201, 118.7201)));
        // Past P2 and on towards P3, far from every stop.
        AMapNavi.reportRunLocation(new AMapNaviLocation(new NaviLatLng(32.03, 118.73)));
        AppHost.settle(Duration.ofSeconds(1));
        List<String> reached = new ArrayList<>();
        for (CarSiteRange stop : LitePal.where("tripId = ?", "T9").order("site_id").find(CarSiteRange.class)) {
            // Counts a stop as reached when its recorded distance is at least 0 and under 50,
            // which only the position near P2 gives.
            if (stop.getDistance() >= 0 && stop.getDistance() < 50) {
                reached.add(stop.getSite_id());
            }
        }
        assertEquals(Arrays.asList("P2"), reached);
    }

    @Test
    public void aCheckReportedWhileItsPopupClosesKeepsTheTrip() throws Exception {
        answerTodaysTrip();
        // This detail marks the car as needing its inspection and lists a single stop; the
        // inspection report is answered with code "0".
        api.answer("duty/T9", "{\"code\":\"0\",\"data\":{\"shiftId\":\"S1\",\"lineCode\":\"L1\",\"status\":\"1\",\"carNo\":\"A12345\","
                        + "\"needVehicleInspection\":true,\"sites\":[{\"siteId\":\"P1\",\"siteName\":\"North Gate\",\"lat\":32.0,\"lng\":118.7}]}}")
                .answer("vehicle/inspection/fast", "{\"code\":\"0\"}");
        Activity action = openTrip(scheduleTab());
        AppHost.waitFor(() -> AppHost.screenText(action).contains("准备发车\n"));

        // The car needs its check: the driver reports it done and closes the popup before the server answers.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(action.findViewById(R.id.tv_bus_state_click));
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow check = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(check.getContentView().findViewById(R.id.tv_has_check));
        // a tap past the buttons' 250 ms, the main looper held: the server's answer comes after it
        Thread.sleep(300);
        // Clicks the popup's background directly, without tap, so the popup closes while the
        // report's answer is still pending.
        check.getContentView().findViewById(R.id.tv_bg).performClick();
        AppHost.waitFor(() -> ShadowToast.showedToast("上报成功"));
        assertEquals(1, api.requests("vehicle/inspection/fast").size());
        // The report reached the server once, and closing the popup neither left it showing nor
        // finished the screen.
        assertTrue(!check.isShowing() && !action.isFinishing());
    }

    /** The kept login and the server's answers for today's trip T9 (its three stops, its start); the route the navigation plans: 12345 m, 1500 s. */
    private void answerTodaysTrip() {
        // The kept login, as LoginActivity and the guide's last page store it.
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        // Granted in advance, so the screens go straight to location, camera and media without
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        List<NaviLatLng> route = Arrays.asList(new NaviLatLng(32.0, 118.7), new NaviLatLng(32.02, 118.72), new NaviLatLng(32.05, 118.75));
        // The path that the navigation reports as planned, from its three points; the empty list
        // is passed as the path's second argument.
        AMapNavi.setRunPath(new AMapNaviPath(route, new ArrayList<>(), 12345, 1500));
        // Today's date makes the schedule row today's trip. Locale.US keeps the digits ASCII
        // whatever the JVM's default locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        api.answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"Driver\",\"isShowNewsTab\":true}}")
                .answer("duty/schedule", "{\"code\":0,\"data\":{\"lineList\":[{\"shiftId\":\"S1\",\"tripId\":\"T9\",\"lineCode\":\"L1\","
                        + "\"carStatus\":1,\"canFaceCheck\":0,\"carNumber\":\"A12345\",\"startDate\":\"" + today + "\",\"startTime\":\"08:00:00\","
                        + "\"endTime\":\"09:00:00\",\"startSiteInfo\":{\"siteName\":\"North Gate\"},\"endSiteInfo\":{\"siteName\":\"Works\"}}]}}")
                .answer("duty/T9/start", "{\"code\":\"0\"}")
                .answer("duty/T9", "{\"code\":\"0\",\"data\":{\"shiftId\":\"S1\",\"lineCode\":\"L1\",\"status\":\"1\",\"carNo\":\"A12345\","
                        + "\"needVehicleInspection\":false,\"sites\":[{\"siteId\":\"P1\",\"siteName\":\"North Gate\",\"lat\":32.0,\"lng\":118.7},"
                        + "{\"siteId\":\"P2\",\"siteName\":\"Mid\",\"lat\":32.02,\"lng\":118.72},{\"siteId\":\"P3\",\"siteName\":\"Works\",\"lat\":32.05,\"lng\":118.75}]}}");
    }

    /** A second start's home: the news page opens first; its 排班 tab loads today's trips and draws the trip's row. */
    private static Activity scheduleTab() {
        Activity home = AppHost.next(AppHost.start());
        // Clicked without tap, so it is not spaced from the taps before it.
        home.findViewById(R.id.ll_schedual).performClick();
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "A12345") != null);
        return home;
    }

    /** Taps the trip's row on the home's 排班 tab and returns the trip's action screen. */
    private static Activity openTrip(Activity home) {
        View row = AppHost.find(home.getWindow().getDecorView(), "A12345");
        // The found view is the car-number text; the climb stops at the first ancestor with a
        // click listener, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // Clears earlier started intents, so the peek below can only see the one this click
        // starts.
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        AppHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return AppHost.next(home);
    }
}
