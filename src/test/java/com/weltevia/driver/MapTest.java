/*
 * Exercises the map screens under AppRunner on a 360×800 dp screen. Each test keeps a login
 * through AppHost.keepLogin, answers the server calls through a fresh ApiServer, and opens its
 * screen from the home page's work grid or schedule tab. The GPS tests feed the car socket as
 * engine.io polling responses, which are length-prefixed packets, and read the AMap markers,
 * camera and info window. Location, place search and route search get their results from the
 * static hooks setRunLocation, setRunPois and setRunDrivePaths. tearDown resets those hooks, the
 * EventBus registration and sticky events, and the socket helper, because they outlive a single
 * test.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltevia.driver.code.ui.function.scheduled.BusActionActivityGraw;
import com.weltevia.driver.code.ui.oldfunction.DriveRouteActivity;
import com.weltevia.driver.code.ui.oldfunction.tickets.NetTicketsCheckActivity;
import com.weltevia.driver.code.ui.oldfunction.site.SelectLineActivity;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.CarsGpsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.ShowCarRouteActivity;
import com.weltevia.driver.code.ui.function.streamplay.WebStreamPlayActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.GpsSocketBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.CarGpsSocketUtil;
import com.weltevia.driver.code.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The map screens as the app opens them: a second start with the login kept, the work grid's GPS
 * item, the followed car's position from the GPS socket as a marker, and the driver's own position;
 * a tap on a car's marker and its window's track and video; the site settings' nearby places and
 * their save, and the line preview's route; today's trip's ticket check.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MapTest {
    /**
     * Made fresh in setUp and closed in tearDown.
     */
    private ApiServer api;
    /** The GPS screen that the test opened: Robolectric keeps it past the test, subscribed to EventBus's positions. */
    private Activity gps;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
    }

    @After
    public void tearDown() throws Exception {
        // whether the test passed or not, its screen must not take (and convert in place) the next test's positions too
        if (gps != null && EventBus.getDefault().isRegistered(gps)) {
            // The check skips tests that never opened the GPS screen, and screens that have
            // already unregistered.
            EventBus.getDefault().unregister(gps);
        }
        // The socket helper is a singleton shared by every test, so it is switched off here.
        CarGpsSocketUtil.getInstance().onOffSocket();
        // Sticky events left behind would be delivered to the next test's subscribers as soon as
        // they register.
        EventBus.getDefault().removeAllStickyEvents();
        // null clears the results that the test handed to each hook.
        AMapLocationClient.setRunLocation(null);
        PoiSearch.setRunPois(null);
        RouteSearch.setRunDrivePaths(null);
        AMapNavi.destroy();
        api.close();
    }

    @Test
    public void gpsScreenShowsTheFollowedCarThenTheDriver() throws Exception {
        // The kept login, as LoginActivity.getDriverInfo and the guide's last page store it, and
        // the car that an earlier session followed.
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        SpUtil.getInstance().putString("carsnameappend", "A12345,");
        // The driver's own position, as the location run reports it.
        AMapLocation here = new AMapLocation("");
        here.setLatitude(32.05);
        here.setLongitude(118.78);
        AMapLocationClient.setRunLocation(here);

        // The GPS socket (engine.io polling): handshake, namespace connect, one position in GPS
        // (WGS-84) coordinates.
        String open = "0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}";
        // An engine.io event packet, "4" then "2", carrying the event name and the car's report.
        String car = "42[\"gps.location.updated\",{\"carNo\":\"A12345\",\"lat\":32.0,\"lng\":118.7,\"speed\":30.5,"
                + "\"curStatus\":\"online\",\"reportingTimeStr\":\"08:00\"}]";
        // Each packet is sent as its length, a colon, then the packet: the two-character namespace
        // connect "40" becomes "2:40". The 60-second ping values keep pings out of the test's
        // time.
        api.answer("/socket.io/", open.length() + ":" + open + "2:40" + car.length() + ":" + car)
                .answer("user/perm/menu", "{\"code\":\"0\",\"data\":[{\"menuName\":\"Other\",\"id\":\"1\",\"type\":0,"
                        + "\"children\":[{\"menuName\":\"GPS\",\"id\":11,\"path\":\"/maintenance/gps/query\",\"icon\":\"\"}]}]}")
                .answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"Driver\"}}")
                .answer("vehicle/tree", "{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Fleet\",\"children\":[{\"id\":\"2\","
                        + "\"name\":\"Team\",\"is_leaf\":true,\"children\":[{\"id\":\"3\",\"name\":\"A12345\","
                        + "\"plateColor\":\"blue\",\"device\":{\"hasGps\":true}}]}]}]}")
                .answer("device/follows", "{\"code\":\"0\",\"data\":[{\"id\":3,\"name\":\"A12345\",\"curStatus\":\"running\","
                        + "\"plate\":\"A12345\",\"plateColor\":\"blue\",\"hasGps\":true}]}");

        // With the login kept, the start goes straight to HomeActivity.
        Activity home = AppHost.next(AppHost.start());
        assertEquals("com.weltevia.driver.code.ui.HomeActivity", home.getClass().getName());
        home.findViewById(R.id.ll_working).performClick();
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "GPS") != null);
        View item = AppHost.find(home.getWindow().getDecorView(), "GPS");
        // The "GPS" text sits inside the grid cell; the loop climbs parents until it finds the
        // view with the click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        // Clears earlier started activities, so next() returns the screen that this tap starts.
        Shadows.shadowOf(home).clearNextStartedActivities();
        item.performClick();
        gps = AppHost.next(home);
        assertTrue(gps instanceof CarsGpsActivity);

        AMap map = ((MapView) gps.findViewById(R.id.map)).getMap();
        AppHost.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        // Later polls get a no-op; once two more have come, the socket's thread has handed every earlier position to
        // the main thread, which puts them on the screen.
        int polls = api.requests("/socket.io/").size();
        // "1:6" is the one-character packet "6", the engine.io no-op.
        api.answer("/socket.io/", "1:6");
        // With three polls so far, for example, this waits until five have been made.
        AppHost.waitFor(() -> api.requests("/socket.io/").size() >= polls + 2);
        // Runs the position updates that were posted to the main thread.
        ShadowLooper.idleMainLooper();
        // Opening the screen with a followed car makes it send observe.cars for that plate.
        assertTrue(sent("[\"observe.cars\",\"A12345\"]"));
        // The socket reports GPS (WGS-84) coordinates and the marker is placed after converting
        // them, so the expected point is computed with the same converter and not written as a
        // number.
        LatLng shown = new CoordinateConverter(gps).from(CoordinateConverter.CoordType.GPS).coord(new LatLng(32.0, 118.7)).convert();
        assertEquals(1, map.getMapScreenMarkers().size());
        Marker carMarker = map.getMapScreenMarkers().get(0);
        // The marker carries the report it was made from as its object.
        assertEquals("A12345", ((GpsSocketBean) carMarker.getObject()).getCarNo());
        assertEquals(shown, carMarker.getPosition());
        assertEquals(shown, map.getCameraPosition().target);
        assertEquals(9f, map.getCameraPosition().zoom, 0f);

        // Resetting the followed cars stops watching them and shows the driver where the run put it.
        gps.findViewById(R.id.tv_FocResets).performClick();
        // Gives the reset's location request and socket message time to run.
        AppHost.settle(Duration.ofSeconds(1));
        AppHost.waitFor(() -> sent("[\"unobserve.cars\",\"A12345\"]"));
        // The location run's point shows as given, with no conversion.
        LatLng driver = new LatLng(32.05, 118.78);
        List<Marker> markers = map.getMapScreenMarkers();
        // Both markers sit at the driver's point, and the camera zooms to 11 after 9 was used for
        // the car.
        assertEquals(2, markers.size());
        assertEquals(driver, markers.get(0).getPosition());
        assertEquals(driver, markers.get(1).getPosition());
        assertEquals(driver, map.getCameraPosition().target);
        assertEquals(11f, map.getCameraPosition().zoom, 0f);
        assertEquals("", SpUtil.getInstance().getString("carsnameappend"));
    }

    /** Opens the GPS screen on the car A12345, reported once at 08:00, taps the car and waits for its window. */
    private Marker tapTheReportedCar() {
        // Same setup as gpsScreenShowsTheFollowedCarThenTheDriver, except that the tree gives the
        // car a camera as well.
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        SpUtil.getInstance().putString("carsnameappend", "A12345,");
        String open = "0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}";
        String car = "42[\"gps.location.updated\",{\"carNo\":\"A12345\",\"lat\":32.0,\"lng\":118.7,\"speed\":30.5,"
                + "\"curStatus\":\"online\",\"reportingTimeStr\":\"08:00\"}]";
        // vehicle/detail supplies the driver name that the car's window shows once the marker is
        // tapped.
        api.answer("/socket.io/", open.length() + ":" + open + "2:40" + car.length() + ":" + car)
                .answer("user/perm/menu", AppHost.menu("GPS", "/maintenance/gps/query"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false}}")
                .answer("vehicle/tree", "{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Fleet\",\"children\":[{\"id\":\"2\","
                        + "\"name\":\"Team\",\"is_leaf\":true,\"children\":[{\"id\":\"3\",\"name\":\"A12345\","
                        + "\"plateColor\":\"blue\",\"device\":{\"hasGps\":true,\"hasCamera\":true}}]}]}]}")
                .answer("device/follows", "{\"code\":\"0\",\"data\":[{\"id\":3,\"name\":\"A12345\",\"curStatus\":\"running\","
                        + "\"plate\":\"A12345\",\"plateColor\":\"blue\",\"hasGps\":true}]}")
                .answer("vehicle/detail", "{\"code\":\"0\",\"data\":{\"brand\":\"宇通\",\"seat\":\"45\",\"name\":\"李师傅\",\"mobile\":\"13900000000\"}}");

        gps = AppHost.openFromWorkGrid("GPS");
        MapView mapView = gps.findViewById(R.id.map);
        AMap map = mapView.getMap();
        AppHost.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        // Later polls get the no-op, so only the one report reaches the screen.
        api.answer("/socket.io/", "1:6");
        Marker carMarker = map.getMapScreenMarkers().get(0);
        View markerView = null;
        // The marker's view is found among MapView's children by its tag being the marker; the
        // loop keeps the last match.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).getTag() == carMarker) {
                markerView = mapView.getChildAt(i);
            }
        }
        AppHost.tap(markerView);
        // The window is ready once it shows the driver name from the vehicle/detail answer.
        AppHost.waitFor(() -> AppHost.find(mapView, "司机：李师傅") != null);
        return carMarker;
    }

    @Test
    public void tapOnACarShowsItsWindowWithTrackAndVideo() throws Exception {
        Marker carMarker = tapTheReportedCar();
        MapView mapView = gps.findViewById(R.id.map);
        assertTrue(carMarker.isInfoWindowShown());
        // The window's detail request asks by the car's plate.
        assertEquals("A12345", ApiServer.url(api.requests("vehicle/detail").get(0)).queryParameter("carNo"));
        assertTrue(AppHost.find(mapView, "A12345") != null);

        Shadows.shadowOf(gps).clearNextStartedActivities();
        // The window's track button opens ShowCarRouteActivity, titled with the plate followed by
        // 行车轨迹.
        AppHost.tap(AppHost.find(mapView, "查看轨迹"));
        Activity track = AppHost.next(gps);
        assertTrue(track instanceof ShowCarRouteActivity);
        assertTrue(AppHost.screenText(track).contains("A12345行车轨迹"));

        View video = AppHost.find(mapView, "视频");
        // The tap goes to the parent, where the video button's click is handled.
        AppHost.tap((View) video.getParent());
        Intent played = Shadows.shadowOf(gps).getNextStartedActivity();
        assertEquals(WebStreamPlayActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("A12345", played.getStringExtra("carNum"));
        // Both plate colours in the answers are blue, and the intent passes that on as colorType.
        assertEquals("blue", played.getStringExtra("colorType"));
    }

    @Test
    public void anOpenCarWindowShowsTheLatestReport() throws Exception {
        Marker carMarker = tapTheReportedCar();
        MapView mapView = gps.findViewById(R.id.map);
        // The window starts by showing the first report's time.
        AppHost.waitFor(() -> AppHost.find(mapView, "定位时间：08:00") != null);

        // Two more reports of the car while its window is open: the window shows the last one.
        String later = "42[\"gps.location.updated\",{\"carNo\":\"A12345\",\"lat\":32.0,\"lng\":118.7,\"speed\":42,\"direction\":80,"
                + "\"curStatus\":\"online\",\"reportingTimeStr\":\"08:05\"}]";
        // The last report changes the speed to 50, the direction to 90 and the time to 08:10.
        String last = "42[\"gps.location.updated\",{\"carNo\":\"A12345\",\"lat\":32.0,\"lng\":118.7,\"speed\":50,\"direction\":90,"
                + "\"curStatus\":\"online\",\"reportingTimeStr\":\"08:10\"}]";
        int polls = api.requests("/socket.io/").size();
        // Both reports go in one poll response, in order.
        api.answer("/socket.io/", later.length() + ":" + later + last.length() + ":" + last);
        // One more poll shows that the response holding both reports was taken.
        AppHost.waitFor(() -> api.requests("/socket.io/").size() >= polls + 1);
        int reported = api.requests("/socket.io/").size();
        api.answer("/socket.io/", "1:6");
        // Two more no-op polls, for the same reason as in the GPS test: the socket thread has
        // passed both reports on by then.
        AppHost.waitFor(() -> api.requests("/socket.io/").size() >= reported + 2);
        ShadowLooper.idleMainLooper();
        assertTrue(carMarker.isInfoWindowShown());
        assertNotNull(AppHost.find(mapView, "定位时间：08:10"));
        assertNotNull(AppHost.find(mapView, "50km/h"));
        // The window shows only the last report; a view showing 08:05 or 42 would mean an update
        // was applied out of order.
        assertNotNull(AppHost.find(mapView, "方位：90°"));
    }

    /** The site settings' line with three sites: the first placed, the second not yet placed, the last placed. */
    private static final String LINES = "{\"code\":\"0\",\"data\":[{\"id\":\"L1\",\"lineName\":\"1路\",\"lineTypeDesc\":\"上行\",\"lineSites\":["
            + "{\"siteId\":\"S1\",\"lineId\":\"L1\",\"siteName\":\"北门站\",\"type\":0,\"takeTime\":5,\"lat\":32.0,\"lng\":118.7},"
            + "{\"siteId\":\"S2\",\"lineId\":\"L1\",\"siteName\":\"中山路站\",\"type\":0,\"takeTime\":0,\"lat\":0,\"lng\":0},"
            + "{\"siteId\":\"S3\",\"lineId\":\"L1\",\"siteName\":\"总站\",\"type\":0,\"takeTime\":9,\"lat\":32.0,\"lng\":118.75}]}]}";

    /**
     * The menu's single item opens the site settings; the line list comes from LINES.
     */
    private Activity openSiteSettings() {
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        api.answer("user/perm/menu", AppHost.menu("站点设置", "/business/site/setting"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false}}")
                .answer("line/authorized/list", LINES);
        Activity sites = AppHost.openFromWorkGrid("站点设置");
        AppHost.waitFor(() -> AppHost.find(sites.getWindow().getDecorView(), "中山路站") != null);
        String text = AppHost.screenText(sites);
        // The header joins lineName and lineTypeDesc with a dash, the first site's takeTime of 5
        // is shown as 5分钟, and 待定位 is shown for the site not yet placed.
        assertTrue(text, text.contains("1路-上行") && text.contains("北门站") && text.contains("5分钟") && text.contains("中山路站") && text.contains("待定位"));
        return sites;
    }

    @Test
    public void aSiteListsTheNearbyPlacesAndSavesThePickedOne() throws Exception {
        // The site screens locate the driver, so location permission is granted before they open.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocation here = new AMapLocation("");
        here.setLatitude(32.01);
        here.setLongitude(118.71);
        here.setCity("南京");
        here.setAddress("玄武区北京东路");
        AMapLocationClient.setRunLocation(here);
        // The place search returns these two places in this order.
        PoiSearch.setRunPois(Arrays.asList(new PoiItem("P1", new LatLonPoint(32.011, 118.712), "鼓楼广场", "鼓楼区中山路"),
                new PoiItem("P2", new LatLonPoint(32.013, 118.714), "新街口", "秦淮区中山南路")));
        Activity sites = openSiteSettings();
        // The save answer's code here is the number 0, not the string "0".
        api.answer("manage/line/site", "{\"code\":0}");

        // The row for the first site, S1, on line L1, opens its place picker.
        AppHost.tap((View) AppHost.find(sites.getWindow().getDecorView(), "北门站").getParent());
        Activity site = AppHost.next(sites);
        assertTrue(site instanceof SelectLineActivity);
        View screen = site.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.find(screen, "新街口") != null);
        // The list starts with the located address twice, then each place's name and address in
        // the order the search gave them.
        assertTrue(AppHost.screenText(site).contains("玄武区北京东路\n玄武区北京东路\n鼓楼广场\n鼓楼区中山路\n新街口\n"));
        AppHost.tap((View) AppHost.find(screen, "新街口").getParent());
        AppHost.tap(site.findViewById(R.id.tv_ok));
        // Gives the confirm dialog time to show.
        AppHost.settle(Duration.ofMillis(300));
        // The confirm dialog names the place that was picked, not the list's first one.
        assertNotNull(AppHost.find(dialogButton(site).getRootView(), "秦淮区中山南路"));
        AppHost.tap(dialogButton(site));
        AppHost.waitFor(() -> !api.requests("manage/line/site").isEmpty());
        // The save is a PUT to manage/line/site.
        RecordedRequest saved = api.requests("manage/line/site").get(0);
        assertEquals("PUT", saved.getMethod());
        JSONObject body = new JSONObject(saved.getBody().readUtf8());
        // lat and lng are the picked place's coordinates as strings, the site and line are the
        // tapped row's, and userId 7 comes from keepLogin.
        assertEquals("32.013", body.getString("lat"));
        assertEquals("118.714", body.getString("lng"));
        assertEquals("L1", body.getString("lineId"));
        assertEquals("S1", body.getString("siteId"));
        assertEquals("7", body.getString("userId"));
        // The picker screen closes after the save succeeds.
        AppHost.waitFor(site::isFinishing);
    }

    @Test
    public void aReloadWithFewerLinesFallsBackToTheFirst() {
        Activity sites = openSiteSettings();
        SmartRefreshLayout pull = sites.findViewById(R.id.site_srl);
        // LINES ends with "]}]}" only once, so the replace closes L1's site list and object there,
        // inserts line L2 with the single site 东站, and closes the data array and the root.
        api.answer("line/authorized/list", LINES.replace("]}]}", "]},{\"id\":\"L2\",\"lineName\":\"2路\",\"lineTypeDesc\":\"下行\","
                + "\"lineSites\":[{\"siteId\":\"S9\",\"lineId\":\"L2\",\"siteName\":\"东站\",\"type\":0,\"takeTime\":3,\"lat\":32.1,\"lng\":118.8}]}]}"));
        pull.autoRefresh();
        // The second list request is the pull's reload.
        AppHost.waitFor(() -> api.requests("line/authorized/list").size() == 2);
        AppHost.settle(Duration.ofMillis(300));
        // Opens the line picker, which shows in a popup window and not in the activity's own
        // views.
        AppHost.tap(sites.findViewById(R.id.rl_su));
        View lines = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor(() -> AppHost.find(lines, "2路-下行") != null);
        View line = AppHost.find(lines, "2路-下行");
        while (!line.hasOnClickListeners()) {
            line = (View) line.getParent();
        }
        AppHost.tap(line);
        // tv_true here is the popup's confirm; the site list then switches to line L2.
        AppHost.tap(lines.findViewById(R.id.tv_true));
        AppHost.waitFor(() -> AppHost.find(sites.getWindow().getDecorView(), "东站") != null);

        // the second line is gone from the next reload
        api.answer("line/authorized/list", LINES);
        // The reload no longer has L2, which is still the selected line.
        pull.autoRefresh();
        AppHost.waitFor(() -> api.requests("line/authorized/list").size() == 3);
        AppHost.waitFor(() -> AppHost.find(sites.getWindow().getDecorView(), "北门站") != null);
        // The selection falls back to the first line in the list.
        assertEquals("1路-上行", ((TextView) sites.findViewById(R.id.tv_su_name)).getText().toString());
    }

    /** The confirm dialog's 确定, in the dialog fragment's window. */
    private static View dialogButton(Activity site) {
        // The dialog is found by its fragment tag; its button sits in the dialog's own window,
        // which the activity's decor view does not contain.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) site).getSupportFragmentManager().findFragmentByTag("canceldialog");
        return dialog.getDialog().getWindow().getDecorView().findViewById(R.id.tv_true);
    }

    @Test
    public void theLinePreviewShowsTheRoute() throws Exception {
        // The route search returns one path of one step with three points.
        DriveStep step = new DriveStep();
        step.setPolyline(Arrays.asList(new LatLonPoint(32.0, 118.7), new LatLonPoint(32.02, 118.72), new LatLonPoint(32.0, 118.75)));
        DrivePath path = new DrivePath();
        path.setSteps(Collections.singletonList(step));
        RouteSearch.setRunDrivePaths(Collections.singletonList(path));
        Activity sites = openSiteSettings();

        // The submit button on the site settings opens the route preview.
        AppHost.tap(sites.findViewById(R.id.tv_su_submit));
        Activity preview = AppHost.next(sites);
        assertTrue(preview instanceof DriveRouteActivity);
        assertTrue(AppHost.screenText(preview).contains("预览线路"));
        AMap map = ((MapView) preview.findViewById(R.id.route_map)).getMap();
        AppHost.waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> drawn = new ArrayList<>();
        // Points from every drawn polyline are gathered, so the check does not depend on how the
        // route is split into lines.
        for (Polyline line : map.getPolylines()) {
            drawn.addAll(line.getPoints());
        }
        assertTrue(drawn.toString(), drawn.contains(new LatLng(32.02, 118.72)) && drawn.contains(new LatLng(32.0, 118.75)));
    }

    @Test
    public void todaysTripShowsItsTicketCheckCode() throws Exception {
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        // Location, camera and media-read permissions are granted before any screen starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Locale.US keeps the digits ASCII; the trip starts on this date, and the ticket screen
        // shows substring(5), which drops the year and its dash and leaves MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // isShowNewsTab is true here, and the test waits for HomeActivity.hashMapTab to hold five
        // tabs before tapping the schedule tab.
        api.answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":true}}")
                .answer("duty/schedule", "{\"code\":0,\"data\":{\"lineList\":[{\"shiftId\":\"S1\",\"tripId\":\"T9\",\"lineCode\":\"L1\","
                        + "\"carStatus\":1,\"canFaceCheck\":0,\"carNumber\":\"A12345\",\"startDate\":\"" + today + "\",\"startTime\":\"08:00:00\","
                        + "\"endTime\":\"09:00:00\",\"startSiteInfo\":{\"siteName\":\"北门站\"},\"endSiteInfo\":{\"siteName\":\"总站\"}}]}}")
                .answer("duty/S1/check", "{\"code\":\"0\",\"timestamp\":\"2024-05-01 07:50:42\",\"data\":{\"ticketIdentifier\":\"8866\","
                        + "\"ticketHotWord\":\"春风\",\"mobile\":\"13800000000\"}}")
                .answer("shift/S1/passenger", "{\"code\":\"0\",\"data\":null}")
                .answer("duty/T9", "{\"code\":\"0\",\"data\":{\"shiftId\":\"S1\",\"lineCode\":\"L1\",\"status\":\"1\",\"carNo\":\"A12345\","
                        + "\"startDate\":\"" + today + "\",\"startTime\":\"08:00:00\",\"takeTime\":75,\"needVehicleInspection\":false,"
                        + "\"sites\":[{\"siteId\":\"P1\",\"siteName\":\"北门站\",\"lat\":32.0,\"lng\":118.7},"
                        + "{\"siteId\":\"P3\",\"siteName\":\"总站\",\"lat\":32.05,\"lng\":118.75}]}}");

        Activity home = AppHost.next(AppHost.start());
        // The schedule tab is tapped only after the tabs are built.
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        home.findViewById(R.id.ll_schedual).performClick();
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "A12345") != null);
        View row = AppHost.find(home.getWindow().getDecorView(), "A12345");
        // The loop climbs from the plate's text to the row that has the click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Shadows.shadowOf(home).clearNextStartedActivities();
        AppHost.tap(row);
        // The tap starts the trip screen through the looper, so the test waits until that start is
        // recorded.
        AppHost.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Activity trip = AppHost.next(home);
        assertTrue(trip instanceof BusActionActivityGraw);
        View people = trip.findViewById(R.id.iv_show_site_people);
        // The passengers button appears once the trip has loaded.
        AppHost.waitFor(() -> people.getVisibility() == View.VISIBLE);

        // The trip's passengers panel, then its ticket check.
        AppHost.tap(people);
        AppHost.waitFor(() -> trip.findViewById(R.id.rl_site_msg_body).getVisibility() == View.VISIBLE);
        AppHost.tap(trip.findViewById(R.id.tv_ticket_check_click));
        Activity ticket = AppHost.next(trip);
        assertTrue(ticket instanceof NetTicketsCheckActivity);
        // The code 8866 comes from the duty/S1/check answer.
        AppHost.waitFor(() -> AppHost.screenText(ticket).contains("验票码: 8866"));
        String text = AppHost.screenText(ticket);
        // takeTime 75 is shown as 1 hour 15 minutes (60 + 15), the start time without seconds,
        // then MM-dd, both sites, the phone, the hot word, the code and the plate, each on its own
        // line.
        assertTrue(text, text.contains("08:00\n  预计1小时15分钟\n" + today.substring(5) + "\n北门站\n总站\n手机: 13800000000\n春风\n验票码: 8866\nA12345\n"));
    }

    /**
     * Looks through every recorded socket poll for a packet that the app sent, matching by
     * substring.
     */
    private boolean sent(String packet) {
        for (RecordedRequest request : api.requests("/socket.io/")) {
            // clone() reads a copy, so the recorded body stays readable for later calls; reading
            // it directly would use it up.
            if (request.getBody().clone().readUtf8().contains(packet)) {
                return true;
            }
        }
        return false;
    }
}
