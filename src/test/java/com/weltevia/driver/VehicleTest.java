/*
 * Drives the vehicle jobs of the work grid through the real screens under a local API server, with
 * the login already stored so each test starts past sign-in. Each test first registers the
 * server's answers, then opens one job by name from a single-entry permission menu, waits for the
 * screen to settle, and acts on it. Afterwards it checks what the screen shows and which requests
 * reached the server. List tests tap a row and inspect the record it opens. Form tests either read
 * the POST body or check that a refusal toast appeared and no POST was sent. The location and
 * geocoder results are static hooks set per test and cleared in close.
 */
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.ph.http.PConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The vehicle jobs of the work grid on a second start with the login kept: refuel query, oil cards, vehicle
 * exchange, parking report, mileage, devices, violations and accidents; each list shows the server's rows and a
 * row opens its record; the parking report locates, shows the address and sends the report; the oil card form
 * saves a card; each form refuses its first missing input with its toast and sends nothing.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VehicleTest {
    /**
     * Path of the parking report. The list test adds a query mark to it, while the submit test
     * answers and filters the bare path.
     */
    private static final String PARKING = "weltevia-driver-server/vehicle/parking";
    /**
     * Fresh for each test in keepLogin and closed in close, so answers and recorded requests never
     * carry over between tests.
     */
    private ApiServer server;

    /**
     * Runs before every test, so each one starts with the to-do count and the current user
     * answered and the login stored.
     */
    @Before
    public void keepLogin() throws IOException {
        // The user reply supplies what the forms fill in by themselves: the driver name and
        // mobile, the car number, and enterprise id 3. The oil card form later sends that id as
        // enterpriseId "3".
        server = new ApiServer()
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
                        + "\"carNo\":\"沪A12345\",\"enterprise\":{\"id\":3,\"name\":\"车队\"},\"isShowNewsTab\":false}}");
        // Stores user id 7 with its mobile and token, so the app opens on the work grid. The same
        // 7 comes back as driverId "7" in the parking and mileage bodies.
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    /**
     * Clears the static location and address hooks as well as the server, so a later test that
     * never calls locationAt gets no fix left over from this one.
     */
    @After
    public void close() throws IOException {
        server.close();
        AMapLocationClient.setRunLocation(null);
        GeocodeSearch.setRunAddress(null);
    }

    /**
     * Full parking report: location and geocoded address, the driver and car from the user reply,
     * a typed fee, one photo uploaded, then one POST whose body carries all of these.
     */
    @Test
    public void parkingReportLocatesShowsTheAddressAndSends() throws Exception {
        // The address must match the geocoder result set here, and the lat and lng must reach the
        // body as the numbers 32.05 and 118.78.
        locationAt(32.05, 118.78, "南京市鼓楼区中山路1号");
        // The upload reply's url is the only picture the body should list. PARKING is answered so
        // the submit gets a success reply and the success toast can appear.
        server.answer("server/oss/upload", "{\"ret\":0,\"data\":{\"url\":\"https://media.example/p1.jpg\"}}")
                .answer(PARKING, "{\"code\":\"0\",\"data\":{\"rows\":[]}}");
        Activity screen = open("停车报备", FunctionTagBean.JW_TCBB);
        assertEquals("CarParkActivity", screen.getClass().getSimpleName());
        TextView address = screen.findViewById(R.id.tv_address);
        // the address comes from the location stand-in, the driver from the server: either may come first
        until(() -> "南京市鼓楼区中山路1号".contentEquals(address.getText()) && !text(screen, R.id.tv_current_driver_name).isEmpty());
        assertEquals("王师傅(13800000007)", text(screen, R.id.tv_current_driver_name));
        assertEquals("沪A12345", text(screen, R.id.tv_carnum));

        ((EditText) screen.findViewById(R.id.tv_money)).setText("12.5");
        // The photo group ends with the view that takes a picture. After one photo it holds two
        // children: the photo and that view again.
        ViewGroup photos = screen.findViewById(R.id.group_img);
        // The last child is used because the take-picture slot sits after any photos already
        // added.
        takePhoto(screen, photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.img_take_pic));
        until(() -> photos.getChildCount() == 2);
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // The tap only starts the upload and the send, so the test polls until a POST to the
        // report path has been recorded.
        until(() -> !posts(PARKING).isEmpty());
        // Read from the first recorded POST; a second submit would add a second entry and would
        // not change this one.
        String body = posts(PARKING).get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"address\":\"南京市鼓楼区中山路1号\"") && body.contains("\"carNo\":\"沪A12345\"")
                && body.contains("\"driverId\":\"7\"") && body.contains("\"lat\":32.05") && body.contains("\"lng\":118.78")
                && body.contains("\"parkingFee\":\"12.5\"") && body.contains("\"pics\":[\"https://media.example/p1.jpg\"]"));
        until(() -> ShadowToast.showedToast("上报成功"));
    }

    /**
     * With the fee empty, submit must stop at the fee check: the toast appears and nothing is
     * posted to the report path.
     */
    @Test
    public void parkingReportWithoutAFeeIsNotSent() {
        locationAt(32.05, 118.78, "南京市鼓楼区中山路1号");
        Activity screen = open("停车报备", FunctionTagBean.JW_TCBB);
        // Waits until the car number has loaded, so the refusal comes from the empty fee and not
        // from data still arriving.
        until(() -> "沪A12345".contentEquals(((TextView) screen.findViewById(R.id.tv_carnum)).getText()));
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // Gives the submit handler 300 ms to show its toast before the latest toast is read.
        AppHost.settle(Duration.ofMillis(300));
        assertEquals("请输入停车保管费", toast());
        assertTrue(posts(PARKING).isEmpty());
    }

    /**
     * The refuel list shows both cars. Tapping the second row opens its consumption record, which
     * asks for that car's statistics by plate and draws them.
     */
    @Test
    public void refuelQueryRowOpensTheCarsConsumption() {
        // Two rows whose car, team and driver all differ, so the record screen can only show the
        // second row's values if the tap reached row 2.
        server.answer("server/manage/refuel?", page(
                "{\"id\":1,\"carNo\":\"沪A10001\",\"organization\":{\"id\":3,\"name\":\"一车队\"},\"driver\":{\"id\":7,\"name\":\"王师傅\"},"
                        + "\"showTime\":\"2026-03\",\"isFirstMonthData\":true,\"fees\":300,\"liters\":41.5,\"powerType\":\"92#\",\"createTime\":\"2026-03-01 10:00:00\"}",
                "{\"id\":2,\"carNo\":\"沪A10002\",\"organization\":{\"id\":4,\"name\":\"二车队\"},\"driver\":{\"id\":8,\"name\":\"李师傅\"},"
                        + "\"showTime\":\"2026-03\",\"fees\":200,\"liters\":30.0,\"powerType\":\"0#\",\"createTime\":\"2026-03-02 10:00:00\"}"))
                // the car's consumption, with no colour thresholds
                .answer("server/manage/refuel/stat/vehicle?", "{\"code\":\"0\",\"data\":{\"kms\":1200,\"fuels\":100,\"avg100km\":8.3,"
                        + "\"list\":[{\"avg100\":8.3,\"kms\":1200,\"fuels\":100,\"day\":\"03-01\",\"percent\":0.5}],\"threshold2\":[]}}");
        Activity screen = open("加油查询", FunctionTagBean.JW_JYCX);
        assertEquals("AddOilQueryActivity", screen.getClass().getSimpleName());
        // Click id 0 taps the whole second item and not one view inside it.
        Activity record = openRow(screen, 2, 0, "沪A10001", "沪A10002");
        assertEquals("AddOilDetailInActivity", record.getClass().getSimpleName());
        String text = AppHost.screenText(record);
        assertTrue(text, text.contains("沪A10002") && text.contains("二车队") && text.contains("李师傅"));
        until(() -> !server.requests("server/manage/refuel/stat/vehicle?").isEmpty());
        // The statistics call must carry the tapped row's car as the plate parameter, here the
        // second car number.
        assertEquals("沪A10002", ApiServer.url(server.requests("server/manage/refuel/stat/vehicle?").get(0)).queryParameter("plate"));
        until(() -> AppHost.screenText(record).contains("平均油耗：8.3"));
        // Draws the whole window into a bitmap of the same size, so the chart's drawing code runs
        // with an empty threshold list and must not throw.
        View chart = record.getWindow().getDecorView();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Opens the second oil card and checks that its number, team and status label are shown.
     */
    @Test
    public void oilCardRowOpensItsCard() {
        // The second card has status 0 and the first has status 1, so the state label checked
        // below can only come from the second card.
        server.answer("server/refuel/card?", page(
                "{\"id\":\"1\",\"sno\":\"1000113100000001\",\"balance\":50000,\"createDate\":\"2026-03-01\",\"status\":1,\"organization\":{\"id\":\"3\",\"name\":\"一车队\"},\"enterprise\":{\"id\":\"9\",\"name\":\"公司\"}}",
                "{\"id\":\"2\",\"sno\":\"1000113100000002\",\"balance\":12000,\"createDate\":\"2026-03-02\",\"status\":0,\"organization\":{\"id\":\"4\",\"name\":\"二车队\"},\"enterprise\":{\"id\":\"9\",\"name\":\"公司\"}}"));
        Activity screen = open("油卡管理", "/maintenance/oil/card");
        assertEquals("OilCardHomeActivity", screen.getClass().getSimpleName());
        // The tap goes to the row's detail view, not to the whole item.
        Activity record = openRow(screen, 2, R.id.tv_detail, "1000113100000001", "1000113100000002");
        assertEquals("OilDetailsActivity", record.getClass().getSimpleName());
        assertEquals("1000113100000002", text(record, R.id.et_oilcar_num));
        assertEquals("二车队", text(record, R.id.tv_team_num));
        assertEquals("废弃", text(record, R.id.tv_car_state));
    }

    /**
     * The second exchange record shows its car and the team it moved to.
     */
    @Test
    public void vehicleExchangeRowOpensItsRecord() {
        // The exchange helper gives id 2 a different target team from id 1, so the team field
        // proves which record opened.
        server.answer("server/vehicle/change?", page(exchange(1, "沪A10001"), exchange(2, "沪A10002")));
        Activity screen = open("车辆异动", FunctionTagBean.JW_CLYD);
        assertEquals("CarErrorActivity", screen.getClass().getSimpleName());
        Activity record = openRow(screen, 2, R.id.rl_address_body, "沪A10001", "沪A10002");
        assertEquals("CarErrorDetailsActivity", record.getClass().getSimpleName());
        assertEquals("沪A10002", text(record, R.id.tv_carnum));
        assertEquals("二车队", text(record, R.id.tv_fix_car_team));
    }

    /**
     * Parking list on the same screen as the report. locationAt is set here too because that
     * screen locates whenever it opens.
     */
    @Test
    public void parkingRecordRowOpensItsRecord() {
        locationAt(32.05, 118.78, "南京市鼓楼区中山路1号");
        server.answer(PARKING + "?", page(parking(1, "沪A10001"), parking(2, "沪A10002")));
        Activity screen = open("停车报备", FunctionTagBean.JW_TCBB);
        Activity record = openRow(screen, 2, R.id.rl_address_body, "沪A10001", "沪A10002");
        assertEquals("CarParkDetailsActivity", record.getClass().getSimpleName());
        assertEquals("沪A10002", text(record, R.id.tv_carnum));
        // The parking helper builds the address from the id, so record 2 must show the address
        // ending in 2.
        assertEquals("中山路2号", text(record, R.id.tv_address));
    }

    /**
     * The second mileage record opens on its edit screen with its car number.
     */
    @Test
    public void mileageRowOpensItsRecord() {
        server.answer("server/vehicle/mileage?", page(mileage(1, "沪A10001"), mileage(2, "沪A10002")));
        Activity screen = open("公里上报", FunctionTagBean.JW_GLSB);
        assertEquals("DistenceUpActivity", screen.getClass().getSimpleName());
        Activity record = openRow(screen, 2, R.id.ll_container, "沪A10001", "沪A10002");
        assertEquals("KmUpdataFixActivity", record.getClass().getSimpleName());
        assertEquals("沪A10002", text(record, R.id.tv_carnum));
    }

    /**
     * Mileage form: the driver and car come from the user reply, the kilometres are typed, and one
     * photo is taken. The POST then carries all of them plus the uploaded picture's url.
     */
    @Test
    public void mileageFormSendsTheKilometresAndPhoto() throws Exception {
        // Both paths are answered so that the upload returns a url and the send gets a success
        // reply.
        server.answer("server/oss/upload", "{\"ret\":0,\"data\":{\"url\":\"https://media.example/km.jpg\"}}")
                .answer("server/vehicle/mileage", page());
        Activity screen = open("公里上报", FunctionTagBean.JW_GLSB);
        // Both the car and the driver line must be loaded before typing, or a late reply could
        // overwrite the form.
        until(() -> "沪A12345".equals(text(screen, R.id.tv_carnum)) && "王师傅(13800000007)".equals(text(screen, R.id.tv_driver_name)));
        ((EditText) screen.findViewById(R.id.tv_km)).setText("123456");
        takePhoto(screen, screen.findViewById(R.id.img_take_pic));
        // The preview becomes visible only after the camera result has been handled, so the photo
        // is in place before submitting.
        until(() -> screen.findViewById(R.id.img_show_pic).getVisibility() == View.VISIBLE);
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !posts("server/vehicle/mileage").isEmpty());
        String body = posts("server/vehicle/mileage").get(0).getBody().readUtf8();
        // The typed 123456 is sent as the string "123456", and the body is only checked for the
        // uploaded file's name.
        assertTrue(body, body.contains("\"driverId\":\"7\"") && body.contains("\"carNo\":\"沪A12345\"")
                && body.contains("\"mileage\":\"123456\"") && body.contains("km.jpg"));
        until(() -> ShadowToast.showedToast("上报成功"));
    }

    /**
     * Device list rows carry equipmentRecordId. The record screen then loads its detail by that
     * id, so only id 52 is answered.
     */
    @Test
    public void deviceRowOpensItsRecord() {
        // The detail has one piece of equipment of type "3", which the record is expected to show
        // with the GPS device label.
        server.answer("server/vehicle/equipment/record?", page(device(51, "沪A10001"), device(52, "沪A10002")))
                .answer("server/vehicle/equipment/52?", "{\"code\":\"0\",\"data\":{\"id\":52,\"carNo\":\"沪A10002\",\"organizationName\":\"二车队\","
                        + "\"equipments\":[{\"type\":\"3\",\"equipmentNumber\":\"GPS-0052\",\"iotCardNumber\":\"8986\",\"remark\":\"正常\",\"pics\":[]}]}}");
        Activity screen = open("车辆设备", "/maintenance/vehicle/device");
        assertEquals("CarDeviceActivity", screen.getClass().getSimpleName());
        // The row labels include a prefix before the car number, so the texts to wait for include
        // it too.
        Activity record = openRow(screen, 2, R.id.ll_container, "车牌：沪A10001", "车牌：沪A10002");
        assertEquals("CarDeviceDetailsActivity", record.getClass().getSimpleName());
        // The record screen fills its fields from the detail request, so the test polls for the
        // car number rather than reading it at once.
        until(() -> "沪A10002".equals(text(record, R.id.tv_carnum)));
        String text = AppHost.screenText(record);
        assertTrue(text, text.contains("二车队") && text.contains("GPS设备"));
    }

    /**
     * The second violation record opens with its car number.
     */
    @Test
    public void violationRowOpensItsRecord() {
        server.answer("server/violation/record?", page(violation(1, "沪A10001"), violation(2, "沪A10002")));
        Activity screen = open("违章登记", FunctionTagBean.JW_WZDJ);
        assertEquals("CarViolationActivity", screen.getClass().getSimpleName());
        Activity record = openRow(screen, 2, R.id.ll_container, "沪A10001", "沪A10002");
        assertEquals("CarViolationDetailsActivity", record.getClass().getSimpleName());
        assertEquals("沪A10002", text(record, R.id.tv_carnum));
    }

    /**
     * The second accident record opens with its car number.
     */
    @Test
    public void accidentRowOpensItsRecord() {
        server.answer("server/accident/record?", page(accident(1, "沪A10001"), accident(2, "沪A10002")));
        Activity screen = open("事故登记", FunctionTagBean.JW_SGDJ);
        assertEquals("DealAccidentActivity", screen.getClass().getSimpleName());
        Activity record = openRow(screen, 2, R.id.ll_container, "沪A10001", "沪A10002");
        assertEquals("AccidentDetailsActivity", record.getClass().getSimpleName());
        assertEquals("沪A10002", text(record, R.id.tv_carnum));
    }

    /**
     * New oil card: the form tab takes a card number and a balance, and the POST carries them with
     * the status and the user's enterprise.
     */
    @Test
    public void oilCardFormSavesTheNewCard() {
        // One answer covers both the list's load and the save, since both go under this path.
        server.answer("server/refuel/card", "{\"code\":\"0\",\"data\":{\"rows\":[]}}");
        Activity screen = open("油卡管理", "/maintenance/oil/card");
        // The form sits on the second tab, so it must be selected before its fields exist on
        // screen.
        AppHost.tap(screen.findViewById(R.id.ll_two));
        AppHost.settle(Duration.ofMillis(300));
        ((EditText) screen.findViewById(R.id.et_oilcar_num)).setText("1000113100000009");
        ((EditText) screen.findViewById(R.id.et_left_money)).setText("500.5");
        // Only the card number and balance are typed. The status and enterprise in the body come
        // from the form's defaults and the logged-in user.
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !posts("server/refuel/card").isEmpty());
        String body = posts("server/refuel/card").get(0).getBody().readUtf8();
        // The balance is sent scaled by a hundred: the typed 500.5 goes out as "50050". The
        // enterpriseId 3 comes from the user reply.
        assertTrue(body, body.contains("\"sno\":\"1000113100000009\"") && body.contains("\"balance\":\"50050\"")
                && body.contains("\"status\":\"1\"") && body.contains("\"enterpriseId\":\"3\""));
        until(() -> ShadowToast.showedToast("保存成功"));
    }

    /**
     * With a card number but no balance, the save is refused with the balance toast.
     */
    @Test
    public void oilCardWithoutABalanceIsNotSaved() {
        // The oil card form is on the second tab, hence toFormTab true. Only the card number is
        // filled, so the first missing input is the balance.
        refused("油卡管理", "/maintenance/oil/card", true, "server/refuel/card", "请输入余额",
                screen -> ((EditText) screen.findViewById(R.id.et_oilcar_num)).setText("1000113100000009"));
    }

    @Test
    public void vehicleExchangeWithoutTeamsIsNotSent() {
        // Nothing is filled, so the first check, the current team, raises the toast.
        refused("车辆异动", FunctionTagBean.JW_CLYD, false, "server/vehicle/change", "请选择当前车队", screen -> { });
    }

    @Test
    public void mileageWithoutKilometresIsNotSent() {
        refused("公里上报", FunctionTagBean.JW_GLSB, false, "server/vehicle/mileage", "请输入公里数", screen -> { });
    }

    @Test
    public void deviceReportWithoutACarIsNotSent() {
        refused("车辆设备", "/maintenance/vehicle/device", true, "server/vehicle/equipment", "请选择车牌号", screen -> { });
    }

    @Test
    public void violationWithoutItsTimeIsNotSent() {
        refused("违章登记", FunctionTagBean.JW_WZDJ, false, "server/violation/record", "请选择违章时间", screen -> { });
    }

    @Test
    public void accidentWithoutItsTimeIsNotSent() {
        refused("事故登记", FunctionTagBean.JW_SGDJ, false, "server/accident/record", "请选择事故发生时间", screen -> { });
    }

    /**
     * When the vehicle-type request fails, the filter's reset still reloads the list. A row whose
     * time has no leading zeros still shows as month/day.
     */
    @Test
    public void refuelQueryResetWithoutVehicleTypesReloadsTheList() {
        server.answer("server/manage/refuel?", page(
                "{\"id\":1,\"carNo\":\"沪A10001\",\"organization\":{\"id\":3,\"name\":\"一车队\"},\"driver\":{\"id\":7,\"name\":\"王师傅\"},"
                        + "\"showTime\":\"2026-03\",\"isFirstMonthData\":true,\"fees\":300,\"liters\":41.5,\"powerType\":\"92#\",\"createTime\":\"2026-3-5\"}"));
        Activity screen = open("加油查询", FunctionTagBean.JW_JYCX);
        // the vehicle types' request fails (404), so the filter has no vehicle types
        until(() -> !server.requests("manage/vehicle/ext/constants").isEmpty() && AppHost.screenText(screen).contains("沪A10001"));
        // a row whose date is unpadded shows its month and day
        assertTrue(AppHost.screenText(screen), AppHost.screenText(screen).contains("王师傅\n沪A10001\n"));
        assertTrue(AppHost.screenText(screen), AppHost.screenText(screen).contains("3/5"));
        // Waits until no call has run for about a second, so that later loads cannot raise the
        // count read next.
        repliesIn();
        // Requests so far. The reset passes only if a further list request follows it.
        int sent = server.requests("server/manage/refuel?").size();
        // Starts at the list showing the row and walks up its parents until one holds the reset
        // view, which is the filter belonging to that page.
        View page = listShowing(screen.getWindow().getDecorView(), "沪A10001");
        while (page.findViewById(R.id.tv_resets) == null) {
            page = (View) page.getParent();
        }
        AppHost.tap(page.findViewById(R.id.tv_resets));
        // More list requests than before the tap shows that the reset reloaded the list.
        until(() -> server.requests("server/manage/refuel?").size() > sent);
    }

    /**
     * The refuel statistics tab with one team and an empty average list must add no car views.
     */
    @Test
    public void refuelStatisticsWithNoConsumptionShowNoCars() {
        // The team list has one team with no children, and the averages come back as an empty
        // array.
        server.answer("manage/organization/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"t1\",\"name\":\"一车队\",\"type\":\"team\",\"children\":[]}]}")
                .answer("manage/refuel/avg100", "{\"code\":\"0\",\"data\":[]}");
        Activity screen = open("加油查询", FunctionTagBean.JW_JYCX);
        until(() -> !server.requests("manage/refuel/avg100").isEmpty());
        repliesIn();
        // The statistics are on the second tab. Its car container is read only after all replies
        // are in and the tab has had 300 ms.
        AppHost.tap(screen.findViewById(R.id.ll_two));
        AppHost.settle(Duration.ofMillis(300));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.group_car_container)).getChildCount());
    }

    // ---- helpers ----

    /** The job's form, filled as far as the given step, refuses to send: its toast, and no request. */
    private void refused(String name, String path, boolean toFormTab, String sendPath, String toast, Consumer<Activity> fill) {
        // Opens the job with only its own menu entry answered. Any list or form data it asks for
        // gets whatever the test registered, or none.
        Activity screen = open(name, path);
        // Some jobs show their list first, so the form tab must be chosen before its fields and
        // submit view can be found.
        if (toFormTab) {
            AppHost.tap(screen.findViewById(R.id.ll_two));
        }
        // Gives the screen and its first requests half a second to start before waiting for all of
        // them to come back.
        AppHost.settle(Duration.ofMillis(500));
        // the form's own replies (the driver and car it fills in, its record list's page) come first, as a user waits for them
        repliesIn();
        // Runs after the replies are in, so values typed here are not overwritten by data loading
        // late.
        fill.accept(screen);
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(300));
        // Only the latest toast is compared, so an earlier toast from loading does not count as
        // long as the refusal comes after it.
        assertEquals(toast, toast());
        // Counts POSTs only, so the form's own GET list requests under the same path do not fail
        // the check.
        assertTrue(posts(sendPath).isEmpty());
    }

    /** The list tab: its rows from the server, and a tap on a row (or its view of that id) that opens its record. */
    private static Activity openRow(Activity screen, int row, int clickId, String... shown) {
        // The list is on the first tab. The tap also covers screens that open on another tab.
        AppHost.tap(screen.findViewById(R.id.ll_one));
        // Waits until every given text is on screen, so all rows have been bound before one is
        // picked.
        until(() -> {
            String text = AppHost.screenText(screen);
            for (String s : shown) {
                if (!text.contains(s)) {
                    return false;
                }
            }
            return true;
        });
        // Row is counted from 1: row 2 finds the list showing shown[1] and taps adapter position
        // 1.
        RecyclerView list = listShowing(screen.getWindow().getDecorView(), shown[row - 1]);
        assertNotNull(list);
        View item = list.findViewHolderForAdapterPosition(row - 1).itemView;
        // A click id of 0 taps the whole item, and any other id taps that view inside the item.
        AppHost.tap(clickId == 0 ? item : item.findViewById(clickId));
        AppHost.settle(Duration.ofMillis(100));
        // The record is the activity started from this screen; null means the tap opened nothing.
        Activity record = AppHost.next(screen);
        assertNotNull("no record opened", record);
        return record;
    }

    /** The innermost list that shows the text (a ViewPager2's pages are a list too). */
    private static RecyclerView listShowing(View view, String text) {
        // Searches the children first, depth first, so a list nested inside another list (such as
        // a pager's page) wins over its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view is a match only if it is a RecyclerView with the text somewhere below it. Returns
        // null when no list in the tree shows the text.
        return view instanceof RecyclerView && AppHost.find(view, text) != null ? (RecyclerView) view : null;
    }

    /**
     * Wraps rows as the first page of a success reply: with rows "a" and "b" the data is pageNum 1
     * with rows [a,b]; with no rows it is an empty array.
     */
    private static String page(String... rows) {
        return "{\"code\":\"0\",\"data\":{\"pageNum\":1,\"rows\":[" + String.join(",", rows) + "]}}";
    }

    private static String exchange(int id, String carNo) {
        // The id follows a fixed zero in the time fields, so ids 1 to 9 keep them two-digit. Id 1
        // moves to another team and id 2 to the team the record test checks.
        return "{\"id\":" + id + ",\"updateTime\":\"2026-03-0" + id + " 10:00:00\",\"createTime\":\"2026-03-0" + id + " 10:00:00\",\"carNo\":\"" + carNo
                + "\",\"sourceOrganizationName\":\"一车队\",\"sourceDriverName\":\"张三\",\"sourceDriverMobile\":\"13900000001\","
                + "\"targetOrganizationName\":\"" + (id == 1 ? "三车队" : "二车队") + "\",\"targetDriverName\":\"李四\",\"targetDriverMobile\":\"13900000002\",\"reason\":\"调车\"}";
    }

    private static String parking(int id, String carNo) {
        // The address ends with the id, and every record has the same fee string "1250".
        return "{\"id\":" + id + ",\"updateTime\":\"2026-03-0" + id + " 10:00:00\",\"applyDate\":\"2026-03-0" + id + "\",\"carNo\":\"" + carNo
                + "\",\"address\":\"中山路" + id + "号\",\"driverName\":\"王师傅\",\"driverMobile\":\"13800000007\",\"parkingFee\":\"1250\",\"pics\":[]}";
    }

    private static String mileage(int id, String carNo) {
        // The mileage is "1234" followed by the id, so id 2 gives "12342".
        return "{\"id\":" + id + ",\"updateTime\":\"2026-03-0" + id + " 10:00:00\",\"createTime\":\"2026-03-0" + id + " 10:00:00\",\"carNo\":\"" + carNo
                + "\",\"driverName\":\"王师傅\",\"mobile\":\"13800000007\",\"mileage\":\"1234" + id + "\"}";
    }

    private static String device(int id, String carNo) {
        // The id is sent as a string under equipmentRecordId, and every row has the same update
        // time and one type label.
        return "{\"equipmentRecordId\":\"" + id + "\",\"updateTime\":\"2026-03-01 10:00:00\",\"updateUserName\":\"王师傅\",\"carNo\":\"" + carNo
                + "\",\"typeLabels\":[\"行车记录仪\"]}";
    }

    private static String violation(int id, String carNo) {
        // Only the id, the date fields and the car differ between rows.
        return "{\"id\":" + id + ",\"createTime\":\"2026-03-0" + id + " 09:00:00\",\"violationDate\":\"2026-03-0" + id
                + "\",\"driverName\":\"王师傅\",\"carNo\":\"" + carNo + "\",\"violationLocation\":\"中山路\"}";
    }

    private static String accident(int id, String carNo) {
        // isFirstMonthData is true only for id 1, and createTime holds just the month.
        return "{\"id\":" + id + ",\"createTime\":\"2026-03\",\"isFirstMonthData\":" + (id == 1) + ",\"accidentDate\":\"2026-03-0" + id
                + "\",\"driverName\":\"王师傅\",\"carNo\":\"" + carNo + "\",\"accidentLocation\":\"中山路\"}";
    }

    /**
     * Answers the menu with only the named job under the given path, then opens it from the work
     * grid. A later call replaces the menu with its own job.
     */
    private Activity open(String name, String path) {
        server.answer("server/user/perm/menu", AppHost.menu(name, path));
        return AppHost.openFromWorkGrid(name);
    }

    /** Location on and granted; the fix and its address that the location and search stand-ins hand on. */
    private static void locationAt(double lat, double lng, String formatted) {
        // Location mode on and both location permissions granted, so the screen goes on to locate
        // instead of asking.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix and the address are handed to static setters on the location client and the
        // geocoder; close clears both.
        AMapLocationClient.setRunLocation(fix);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(formatted);
        GeocodeSearch.setRunAddress(address);
    }

    /** A tap on the take-photo view, and the camera app's picture coming back. */
    private static void takePhoto(Activity screen, View camera) throws Exception {
        // FileProvider keeps the roots it read in a static cache, while each test of this JVM has its own files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it is opened by reflection before being cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Grants the camera and media permissions so tapping the view leads to the camera request
        // and not to a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers an activity for the image-capture intent, so a check for a camera app finds
        // one.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        AppHost.tap(camera);
        AppHost.settle(Duration.ofMillis(100));
        // The capture must have been started for a result; otherwise there is nothing to answer
        // and the test fails here.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(shot);
        // Writes four bytes to output_image.jpg in the screen's external pictures folder, the file
        // the screen is expected to read back once the capture returns.
        try (FileOutputStream out = new FileOutputStream(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "output_image.jpg"))) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Answers the recorded capture with RESULT_OK and an empty intent, so the screen takes its
        // picture from the file written above.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * The requests recorded under the path, keeping only POSTs. An empty list means nothing was
     * sent.
     */
    private List<RecordedRequest> posts(String path) {
        List<RecordedRequest> found = server.requests(path);
        found.removeIf(request -> !"POST".equals(request.getMethod()));
        return found;
    }

    /**
     * Reads the view as a TextView, so the id must belong to one.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only the most recent toast: an earlier toast is not seen once a later one is shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Until the app's calls have all come back and a second of its timers has passed without a new one. */
    private static void repliesIn() {
        // The app uses two HTTP clients, so both dispatchers are watched.
        okhttp3.Dispatcher calls = PConfig.getInstance().getClient().dispatcher();
        okhttp3.Dispatcher okGo = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        // Counts idle checks in a row. Each check settles 100 ms, so 10 in a row is about a second
        // without any running call.
        int[] quiet = {0};
        until(() -> {
            // Any running call resets the count: idle for 7 checks, then one call, then the count
            // starts again from 0.
            quiet[0] = calls.runningCallsCount() + okGo.runningCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 10;
        });
    }

    private static void until(BooleanSupplier condition) {
        // Every check first advances the app by 100 ms, so its looper and timers move between
        // evaluations of the condition.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void oilCardLoadMoreAfterAFailureAsksForTheSamePage() {
        // Card template with the id and the last digit of the card number filled in. Ids 1 to 3
        // give three different numbers.
        String card = "{\"id\":\"%d\",\"sno\":\"100011310000000%d\",\"balance\":50000,\"createDate\":\"2026-03-01\",\"status\":1,"
                + "\"organization\":{\"id\":\"3\",\"name\":\"一车队\"},\"enterprise\":{\"id\":\"9\",\"name\":\"公司\"}}";
        server.answer("server/refuel/card?", page(String.format(card, 1, 1), String.format(card, 2, 2)));
        Activity screen = open("油卡管理", "/maintenance/oil/card");
        AppHost.tap(screen.findViewById(R.id.ll_one));
        until(() -> AppHost.screenText(screen).contains("1000113100000002"));
        RecyclerView list = listShowing(screen.getWindow().getDecorView(), "1000113100000001");
        View parent = list;
        // Walks up from the card list until the refresh layout that owns it, which drives the
        // load-more calls.
        while (!(parent instanceof SmartRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) parent;
        // Page 1 must have fully come back before the failing load is set up.
        repliesIn();

        // The next load gets an error code with a message, which should come out as a toast.
        server.answer("server/refuel/card?", "{\"code\":\"500\",\"message\":\"服务繁忙\"}");
        // autoLoadMore returns true when it starts a load. It is asked twice: once to fail and
        // once to succeed.
        assertTrue(refresh.autoLoadMore());
        until(() -> ShadowToast.showedToast("服务繁忙"));
        server.answer("server/refuel/card?", page(String.format(card, 3, 3)));
        assertTrue(refresh.autoLoadMore());
        // The retry's card is added to the two already shown, making three.
        until(() -> list.getAdapter().getItemCount() == 3);
        List<RecordedRequest> pages = server.requests("server/refuel/card?");
        // After page 1, the failed load and the retry must both ask for page 2. If the failure had
        // advanced the page, the last request would ask for 3.
        assertEquals("2", ApiServer.url(pages.get(pages.size() - 1)).queryParameter("pageNum"));
    }
}
