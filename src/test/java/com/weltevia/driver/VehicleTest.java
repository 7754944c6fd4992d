package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.ph.http.PConfig;
import com.weltevia.driver.code.bean.FunctionTagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The vehicle jobs of the work grid on a second start with the login kept: refuel query, oil cards, vehicle
 * exchange, parking report, mileage, devices, violations and accidents; each list shows the server's rows and a
 * row opens its record; the parking report locates, shows the address and sends the report.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VehicleTest {
    private static final String PARKING = "weltevia-driver-server/vehicle/parking";
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        server = new ApiServer()
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
                        + "\"carNo\":\"沪A12345\",\"isShowNewsTab\":false}}");
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        PConfig.getInstance().getClient().dispatcher().cancelAll();
        server.close();
        AMapLocationClient.setRunLocation(null);
        GeocodeSearch.setRunAddress(null);
    }

    @Test
    public void parkingReportLocatesShowsTheAddressAndSends() throws IOException {
        locationAt(32.05, 118.78, "南京市鼓楼区中山路1号");
        server.answer("server/oss/upload", "{\"ret\":0,\"data\":{\"url\":\"https://media.example/p1.jpg\"}}")
                .answer(PARKING, "{\"code\":\"0\",\"data\":{\"rows\":[]}}");
        Activity screen = open("停车报备", FunctionTagBean.JW_TCBB);
        assertEquals("CarParkActivity", screen.getClass().getSimpleName());
        TextView address = screen.findViewById(R.id.tv_address);
        until(() -> "南京市鼓楼区中山路1号".contentEquals(address.getText()));
        assertEquals("王师傅(13800000007)", text(screen, R.id.tv_current_driver_name));
        assertEquals("沪A12345", text(screen, R.id.tv_carnum));

        ((EditText) screen.findViewById(R.id.tv_money)).setText("12.5");
        takePhoto(screen, screen.findViewById(R.id.group_img));
        until(() -> ((ViewGroup) screen.findViewById(R.id.group_img)).getChildCount() == 2);
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !posts(PARKING).isEmpty());
        String body = posts(PARKING).get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"address\":\"南京市鼓楼区中山路1号\"") && body.contains("\"carNo\":\"沪A12345\"")
                && body.contains("\"driverId\":\"7\"") && body.contains("\"lat\":32.05") && body.contains("\"lng\":118.78")
                && body.contains("\"parkingFee\":\"12.5\"") && body.contains("\"pics\":[\"https://media.example/p1.jpg\"]"));
        until(() -> ShadowToast.showedToast("上报成功"));
    }

    @Test
    public void parkingReportWithoutAFeeIsNotSent() {
        locationAt(32.05, 118.78, "南京市鼓楼区中山路1号");
        Activity screen = open("停车报备", FunctionTagBean.JW_TCBB);
        until(() -> "沪A12345".contentEquals(((TextView) screen.findViewById(R.id.tv_carnum)).getText()));
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(300));
        assertEquals("请输入停车保管费", toast());
        assertTrue(posts(PARKING).isEmpty());
    }

    // ---- helpers ----

    private Activity open(String name, String path) {
        server.answer("server/user/perm/menu", AppHost.menu(name, path));
        return AppHost.openFromWorkGrid(name);
    }

    /** Location on and granted; the fix and its address that the location and search stand-ins hand on. */
    private static void locationAt(double lat, double lng, String formatted) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        AMapLocationClient.setRunLocation(fix);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(formatted);
        GeocodeSearch.setRunAddress(address);
    }

    /** A tap on the photo grid's add tile, and the camera app's picture coming back. */
    private static void takePhoto(Activity screen, ViewGroup group) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AppHost.tap(group.getChildAt(group.getChildCount() - 1).findViewById(R.id.img_take_pic));
        AppHost.settle(Duration.ofMillis(100));
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(shot);
        try (FileOutputStream out = new FileOutputStream(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "output_image.jpg"))) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
    }

    private java.util.List<RecordedRequest> posts(String path) {
        java.util.List<RecordedRequest> found = server.requests(path);
        found.removeIf(request -> !"POST".equals(request.getMethod()));
        return found;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void until(BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
