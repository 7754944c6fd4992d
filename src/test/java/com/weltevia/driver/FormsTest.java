/*
 * Robolectric tests that start the app with a stored login against an ApiServer holding canned
 * JSON answers, then drive real screens: the repair form's time pickers and submit, the repair
 * list's refresh and load more, and the splash's permission request. Each test gets a fresh server
 * and login from keptLogin, and close shuts the server afterwards. The helper sent reads back what
 * the app sent to vehicle/repair, and pages counts those GETs. The helper until lets the app run
 * in 100 ms steps so that timers and calls can finish before anything is asserted.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltevia.driver.code.bean.db.GuildInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A second start with the login kept: the splash's permission request and what it does with
 * Android's answer; the repair form's time pickers, its submit, and the repair list's refresh and load more.
 */
@RunWith(AppRunner.class)
public class FormsTest {
    /**
     * Template for one repair row: id, repair name, and a day digit that fills the single place
     * left in updateTime, so only 1 to 9 give a valid day; String.format(ROW, 2, "换机油", 2) yields
     * row id 2 ending in day 02.
     */
    private static final String ROW = "{\"id\":%d,\"carNo\":\"沪A12345\",\"repairName\":\"%s\",\"updateTime\":\"2026-03-0%d 10:00:00\"}";
    private ApiServer api;

    @Before
    public void keptLogin() throws Exception {
        // The menu carries the repair entry that openFromWorkGrid looks for, the profile supplies
        // the id 7 and carNo later checked in the POST body, and vehicle/repair answers every page
        // with the same two rows until a test replaces it.
        api = new ApiServer()
                .answer("user/perm/menu", "{\"code\":\"0\",\"data\":[{\"menuName\":\"车辆相关\",\"id\":\"1\",\"type\":0,\"children\":"
                        + "[{\"menuName\":\"车辆维修\",\"path\":\"/maintenance/vehicle/repair\"}]}]}")
                .answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\","
                        + "\"mobile\":\"13800000000\",\"carNo\":\"沪A12345\",\"enterprise\":{\"id\":3,\"name\":\"车队\"}}}")
                .answer("vehicle/repair", page(String.format(ROW, 1, "换胎", 1), String.format(ROW, 2, "换机油", 2)));
        // User id 7 matches the profile answer, so the driver the app reports is the one the
        // server returned.
        AppHost.keepLogin(7L, "13800000000", "tok");
    }

    @After
    public void close() throws Exception {
        api.close();
    }

    @Test
    public void repairFormSendsTheChosenTimesAndTheListRefreshesAndLoadsMore() {
        Activity fix = AppHost.openFromWorkGrid("车辆维修");
        TextView start = fix.findViewById(R.id.tv_start_time);
        TextView end = fix.findViewById(R.id.tv_end_time);

        // The start: the time the wheels open on.
        Dialog picker = AppHost.openPicker(fix, R.id.ll_start_time);
        // Read before finishing, because the form must show exactly the time the wheels stood on.
        String begin = AppHost.pickerTime(picker);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals(begin, start.getText().toString());
        assertFalse(picker.isShowing());

        // The end: a year before the start is refused and the picker stays open; a year after is taken.
        picker = AppHost.openPicker(fix, R.id.ll_end_time);
        NumberPicker year = AppHost.wheels(picker).get(0);
        // One step down sets the end a year before the start; the later drag of 2 lands one year
        // after it, which the year comparison checks on the first four characters.
        AppHost.drag(year, -1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("结束时间不能早于"));
        assertTrue(picker.isShowing());
        // A refused end leaves the end field blank.
        assertEquals("", end.getText().toString());
        AppHost.drag(year, 2);
        String finish = AppHost.pickerTime(picker);
        assertEquals(Integer.parseInt(begin.substring(0, 4)) + 1, Integer.parseInt(finish.substring(0, 4)));
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals(finish, end.getText().toString());
        assertFalse(picker.isShowing());

        ((EditText) fix.findViewById(R.id.et_fix_name)).setText("更换刹车片");
        AppHost.tap(fix.findViewById(R.id.tv_submit));
        // The submit runs asynchronously, so the test waits for a POST to be recorded before
        // reading it.
        until(() -> !sent("POST").isEmpty());
        String body = sent("POST").get(0).getBody().readUtf8();
        // The body is passed as the failure message so a mismatch shows what was sent; driverId
        // travels as the string "7" although the login stored 7L.
        assertTrue(body, body.contains("\"beginDate\":\"" + begin + "\"") && body.contains("\"endDate\":\"" + finish + "\"")
                && body.contains("\"carNo\":\"沪A12345\"") && body.contains("\"driverId\":\"7\""));

        // Once reported, the screen turns to the list, which loads page 1.
        RecyclerView list = fix.findViewById(R.id.rv);
        // After a successful report the form clears its start time and the list shows the two rows
        // of page 1.
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(ShadowToast.showedToast("上报成功"));
        assertEquals("", start.getText().toString());
        SmartRefreshLayout refresh = fix.findViewById(R.id.swipeLayout);
        // autoRefresh returns true only when a refresh starts; the first page-1 GET came when the
        // list was shown, so two page-1 requests plus the finished text prove the refresh itself
        // reached the server.
        assertTrue(refresh.autoRefresh());
        until(() -> pages("pageNum=1") == 2 && AppHost.find(refresh, "刷新完成") != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Replaced before loading more, so page 2 brings a single row and the list grows from 2 to
        // 3.
        api.answer("vehicle/repair", page(String.format(ROW, 3, "补漆", 3)));
        assertTrue(refresh.autoLoadMore());
        until(() -> list.getAdapter().getItemCount() == 3 && AppHost.find(refresh, "加载完成") != null);
        assertEquals(1, pages("pageNum=2"));
    }

    @Test
    public void splashTellsWhatAndroidDidNotGrant() {
        Application app = RuntimeEnvironment.getApplication();
        // Location and storage are granted up front, so the splash asks only for phone and camera,
        // in that order, as answer checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] rest = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        PackageManager packages = app.getPackageManager();

        // Phone and camera refused, Android will ask again.
        for (String permission : rest) {
            // With a rationale still to show, a denial counts as a plain refusal: a toast lists
            // missing permissions and the last one reports failure.
            shadowOf(packages).setShouldShowRequestPermissionRationale(permission, true);
        }
        Activity splash = AppHost.start();
        answer(splash, rest);
        assertTrue(ShadowToast.showedToast("部分权限未正常授予"));
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());

        // Refused for good: the app's settings page opens.
        for (String permission : rest) {
            // No rationale after a denial is taken as refused for good, and the splash opens the
            // app-details settings with the package URI.
            shadowOf(packages).setShouldShowRequestPermissionRationale(permission, false);
        }
        splash = AppHost.start();
        answer(splash, rest);
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());

        // All granted: nothing asked, nothing told.
        shadowOf(app).grantPermissions(rest);
        // Cleared so that a count of zero proves the third start showed no toast at all.
        ShadowToast.reset();
        splash = AppHost.start();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Android's dialog: the user refuses what the splash still asks for. */
    private static void answer(Activity splash, String[] refused) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // The result arrays below hold exactly two DENIED entries, so refused must name the same
        // two permissions.
        assertEquals(List.of(refused), List.of(request.requestedPermissions));
        splash.onRequestPermissionsResult(request.requestCode, refused,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Gives the splash time to show its toast or start the settings page.
        AppHost.settle(Duration.ofMillis(100));
    }


    private static String page(String... rows) {
        // Wraps the rows in the success envelope with code "0"; with no rows it returns an empty
        // rows array.
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + String.join(",", rows) + "]}}";
    }

    private List<RecordedRequest> sent(String method) {
        // Copied before filtering, because removeIf changes the list it runs on.
        List<RecordedRequest> found = new ArrayList<>(api.requests("vehicle/repair"));
        found.removeIf(request -> !request.getMethod().equals(method));
        return found;
    }

    private int pages(String page) {
        // Counts GETs by text in the request line, so "pageNum=1" tells page 1 from page 2.
        return (int) sent("GET").stream().filter(request -> request.getRequestLine().contains(page)).count();
    }


    /** Lets the app's timers and calls run until the condition holds. */
    private static void until(BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            // Settling before each check lets responses and toasts land before the condition is
            // read.
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void splashDoesNotAskAgainWhenTheSettingsPageReturns() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] rest = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        for (String permission : rest) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        // The guide not yet read, so the splash stays on screen; phone and camera refused for good.
        LitePal.deleteAll(GuildInfo.class);
        Activity splash = AppHost.start();
        answer(splash, rest);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // Kept to compare by identity after resume; clearing the started activities makes a later
        // null prove the settings page was not opened again.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).clearNextStartedActivities();

        // Back from the settings page without granting: the splash shows again and asks no more.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the same splash stands for the return from the settings page.
        instrumentation.callActivityOnPause(splash);
        instrumentation.callActivityOnResume(splash);
        AppHost.settle(Duration.ofMillis(100));
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A load-more that the server refuses keeps the repair rows already listed. */
    @Test
    public void refusedLoadMoreKeepsTheRepairRows() {
        Activity fix = AppHost.openFromWorkGrid("车辆维修");
        // Switches straight to the list without a submit, which loads page 1 with its two rows.
        AppHost.tap(fix.findViewById(R.id.ll_one));
        RecyclerView list = fix.findViewById(R.id.rv);
        until(() -> list.getAdapter().getItemCount() == 2);

        // An error answer with code "1"; the app is expected to toast its message and keep the
        // list and refresh layout as they were.
        api.answer("vehicle/repair", "{\"code\":\"1\",\"message\":\"系统繁忙\"}");
        SmartRefreshLayout refresh = fix.findViewById(R.id.swipeLayout);
        assertTrue(refresh.autoLoadMore());
        until(() -> pages("pageNum=2") == 1 && ShadowToast.showedToast("系统繁忙"));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
