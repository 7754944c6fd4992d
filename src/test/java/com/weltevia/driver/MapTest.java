package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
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
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The map screens as the app opens them: a second start with the login kept, the work grid's GPS
 * item, the followed car's position from the GPS socket as a marker, and the driver's own position.
 */
@RunWith(AppRunner.class)
public class MapTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
    }

    @After
    public void tearDown() throws Exception {
        CarGpsSocketUtil.getInstance().onOffSocket();
        AMapLocationClient.setRunLocation(null);
        api.close();
    }

    @Test
    public void gpsScreenShowsTheFollowedCarThenTheDriver() throws Exception {
        // The kept login, as LoginActivity.getDriverInfo and the guide's last page store it, and
        // the car that an earlier session followed.
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        SpUtil.getInstance().putString("carsnameappend", "A12345,");
        AMapLocation here = new AMapLocation("");
        here.setLatitude(32.05);
        here.setLongitude(118.78);
        AMapLocationClient.setRunLocation(here);

        // The GPS socket (engine.io polling): handshake, namespace connect, one position in GPS
        // (WGS-84) coordinates.
        String open = "0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}";
        String car = "42[\"gps.location.updated\",{\"carNo\":\"A12345\",\"lat\":32.0,\"lng\":118.7,\"speed\":30.5,"
                + "\"curStatus\":\"online\",\"reportingTimeStr\":\"08:00\"}]";
        api.answer("/socket.io/", open.length() + ":" + open + "2:40" + car.length() + ":" + car)
                .answer("user/perm/menu", "{\"code\":\"0\",\"data\":[{\"menuName\":\"Other\",\"id\":\"1\",\"type\":0,"
                        + "\"children\":[{\"menuName\":\"GPS\",\"id\":11,\"path\":\"/maintenance/gps/query\",\"icon\":\"\"}]}]}")
                .answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"Driver\"}}")
                .answer("vehicle/tree", "{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Fleet\",\"children\":[{\"id\":\"2\","
                        + "\"name\":\"Team\",\"is_leaf\":true,\"children\":[{\"id\":\"3\",\"name\":\"A12345\","
                        + "\"plateColor\":\"blue\",\"device\":{\"hasGps\":true}}]}]}]}")
                .answer("device/follows", "{\"code\":\"0\",\"data\":[{\"id\":3,\"name\":\"A12345\",\"curStatus\":\"running\","
                        + "\"plate\":\"A12345\",\"plateColor\":\"blue\",\"hasGps\":true}]}");

        Activity home = AppHost.next(AppHost.start());
        assertEquals("com.weltevia.driver.code.ui.HomeActivity", home.getClass().getName());
        home.findViewById(R.id.ll_working).performClick();
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "GPS") != null);
        View item = AppHost.find(home.getWindow().getDecorView(), "GPS");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        Shadows.shadowOf(home).clearNextStartedActivities();
        item.performClick();
        Activity gps = AppHost.next(home);
        assertTrue(gps instanceof CarsGpsActivity);

        AMap map = ((MapView) gps.findViewById(R.id.map)).getMap();
        AppHost.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        // Later polls get a no-op; once two have come back, every earlier position has reached the screen.
        int polls = api.requests("/socket.io/").size();
        api.answer("/socket.io/", "1:6");
        AppHost.waitFor(() -> api.requests("/socket.io/").size() >= polls + 2);
        assertTrue(sent("[\"observe.cars\",\"A12345\"]"));
        LatLng shown = new CoordinateConverter(gps).from(CoordinateConverter.CoordType.GPS).coord(new LatLng(32.0, 118.7)).convert();
        assertEquals(1, map.getMapScreenMarkers().size());
        Marker carMarker = map.getMapScreenMarkers().get(0);
        assertEquals("A12345", ((GpsSocketBean) carMarker.getObject()).getCarNo());
        assertEquals(shown, carMarker.getPosition());
        assertEquals(shown, map.getCameraPosition().target);
        assertEquals(9f, map.getCameraPosition().zoom, 0f);

        // Resetting the followed cars stops watching them and shows the driver where the run put it.
        gps.findViewById(R.id.tv_FocResets).performClick();
        AppHost.settle(Duration.ofSeconds(1));
        AppHost.waitFor(() -> sent("[\"unobserve.cars\",\"A12345\"]"));
        LatLng driver = new LatLng(32.05, 118.78);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals(driver, markers.get(0).getPosition());
        assertEquals(driver, markers.get(1).getPosition());
        assertEquals(driver, map.getCameraPosition().target);
        assertEquals(11f, map.getCameraPosition().zoom, 0f);
        assertEquals("", SpUtil.getInstance().getString("carsnameappend"));
    }

    @Test
    public void tapOnACarShowsItsWindowWithTrackAndVideo() throws Exception {
        AppHost.keepLogin(7L, "13800000000", "tok-7");
        SpUtil.getInstance().putString("carsnameappend", "A12345,");
        String open = "0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}";
        String car = "42[\"gps.location.updated\",{\"carNo\":\"A12345\",\"lat\":32.0,\"lng\":118.7,\"speed\":30.5,"
                + "\"curStatus\":\"online\",\"reportingTimeStr\":\"08:00\"}]";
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

        Activity gps = AppHost.openFromWorkGrid("GPS");
        MapView mapView = gps.findViewById(R.id.map);
        AMap map = mapView.getMap();
        AppHost.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        api.answer("/socket.io/", "1:6");
        Marker carMarker = map.getMapScreenMarkers().get(0);
        View markerView = null;
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).getTag() == carMarker) {
                markerView = mapView.getChildAt(i);
            }
        }
        AppHost.tap(markerView);
        AppHost.waitFor(() -> AppHost.find(mapView, "司机：李师傅") != null);
        assertTrue(carMarker.isInfoWindowShown());
        assertEquals("A12345", ApiServer.url(api.requests("vehicle/detail").get(0)).queryParameter("carNo"));
        assertTrue(AppHost.find(mapView, "A12345") != null);

        Shadows.shadowOf(gps).clearNextStartedActivities();
        AppHost.tap(AppHost.find(mapView, "查看轨迹"));
        Activity track = AppHost.next(gps);
        assertTrue(track instanceof ShowCarRouteActivity);
        assertTrue(AppHost.screenText(track).contains("A12345行车轨迹"));

        View video = AppHost.find(mapView, "视频");
        AppHost.tap((View) video.getParent());
        Intent played = Shadows.shadowOf(gps).getNextStartedActivity();
        assertEquals(WebStreamPlayActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("A12345", played.getStringExtra("carNum"));
        assertEquals("blue", played.getStringExtra("colorType"));
    }

    private boolean sent(String packet) {
        for (RecordedRequest request : api.requests("/socket.io/")) {
            if (request.getBody().clone().readUtf8().contains(packet)) {
                return true;
            }
        }
        return false;
    }

}
