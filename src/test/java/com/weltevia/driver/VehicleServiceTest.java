/*
 * Exercises the vehicle-service screens end to end against a local ApiServer. Each test opens a
 * function from the work grid after a second start with a kept login, and answers the screen's
 * requests with canned JSON. It then fills in or taps the screen and checks the bodies and query
 * parameters sent, the toasts shown, and the activity or intent a record row opens. keepLogin
 * builds the server and its shared answers before each test, and close shuts it down afterwards.
 * Tests add or replace answers by path, sometimes partway through, so that one load fails and the
 * next succeeds. until is the common wait: it settles the app in 100 ms steps until a condition
 * holds.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.code.bean.CarCheckQueryBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.UpSiteDataListBean;
import com.weltevia.driver.code.bean.UserCarListBean;
import com.weltevia.driver.code.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Vehicle service: the daily check, maintenance, the repair and maintenance cost reports, the waybill
 * report, vehicle use and reimbursement, each from the work grid of a second start with the login kept.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VehicleServiceTest {
    /**
     * Created fresh for every test in keepLogin and closed in close. A later answer for the same
     * path replaces the earlier one, which openCheck and the reimbursement test rely on to make a
     * single load fail.
     */
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        // These are the answers every test shares. The menu puts the seven functions on the work
        // grid by name and tag, the to-do count is zero, the profile is user 7 with a bound plate,
        // and the vehicle constants list a single mode.
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("日常车检", FunctionTagBean.JW_RCCJ, "车辆保养", FunctionTagBean.JW_CLBY,
                        "维修费用", FunctionTagBean.JW_WXFY, "保养费用", FunctionTagBean.JW_BYFY, "运单上报", FunctionTagBean.JW_YDSB,
                        "用车申请", FunctionTagBean.JW_YCSQ, "费用报销", FunctionTagBean.CW_FYBX))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
                        + "\"carNo\":\"沪A12345\",\"isShowNewsTab\":false,\"enterprise\":{\"id\":3,\"name\":\"东方车队\"}}}")
                .answer("manage/vehicle/ext/constants", "{\"code\":\"0\",\"data\":{\"mode\":[{\"text\":\"大巴\",\"val\":1}]}}");
        // Stores user 7 with a mobile and token, so the next start skips the login screen. The id
        // 7 is the driverId and user id that the submit bodies are checked for.
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    @Test
    public void repairCostsShowTheTeamsAndTheRankingAndARankOpensItsRecords() {
        costReport("维修费用", "report/vehicle/repair/", "CarFixPayDetailsActivity");
    }

    @Test
    public void maintenanceCostsShowTheTeamsAndTheRankingAndARankOpensItsRecords() {
        costReport("保养费用", "report/vehicle/maintenance/", "CarMaintencancePayDetailsActivity");
    }

    /** A cost report: the month's totals, its teams on the pager, its cars ranked; a rank's button opens that car's records. */
    private void costReport(String name, String path, String details) {
        // Both answers sit under one path prefix, so this one helper serves both the repair report
        // and the maintenance report. The stat answer holds the totals and two teams; the ranking
        // holds two cars, the second with an empty driver name.
        server.answer(path + "stat", "{\"code\":\"0\",\"data\":{\"enterpriseId\":3,\"enterpriseName\":\"东方车队\","
                        + "\"totalFeeStat\":{\"totalFeeText\":\"9800.00\",\"vehicleQty\":\"2\",\"avgFeeText\":\"4900.00\"},"
                        + "\"teamFeeStats\":[{\"id\":1,\"name\":\"一车队\",\"vehicleQty\":\"1\",\"feeText\":\"6000.00元\"},"
                        + "{\"id\":2,\"name\":\"二车队机动组\",\"vehicleQty\":\"1\",\"feeText\":\"3800.00元\"}]}}")
                .answer(path + "ranking", "{\"code\":\"0\",\"data\":[{\"carNo\":\"沪A11111\",\"driverName\":\"李师傅\",\"carOrgName\":\"一车队\","
                        + "\"fee\":6000,\"feeText\":\"6000.00元\"},{\"carNo\":\"沪A22222\",\"driverName\":\"\",\"carOrgName\":\"二车队\","
                        + "\"fee\":3800,\"feeText\":\"3800.00元\"}]}");
        Activity screen = AppHost.openFromWorkGrid(name);
        ViewGroup ranking = screen.findViewById(R.id.group_max_team);
        // The ranking group gets one child per ranked car, so two children means the ranking
        // answer has been drawn.
        until(() -> ranking.getChildCount() == 2);
        // Both report requests cover only the current month: from and to carry the same yyyy-MM
        // value, taken from the device clock exactly as the screen takes it.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        HttpUrl sent = ApiServer.url(server.requests(path + "stat").get(0));
        assertEquals(month, sent.queryParameter("from"));
        assertEquals(month, sent.queryParameter("to"));
        assertEquals(month, ApiServer.url(server.requests(path + "ranking").get(0)).queryParameter("to"));

        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains(name) && text.contains("东方车队") && text.contains("9800.00") && text.contains("4900.00"));
        // The team pager's first page holds the team names. The second team's six-character name
        // is shown as its first five characters followed by "...".
        View teams = ((ViewPager) screen.findViewById(R.id.vp_team)).getChildAt(0);
        assertNotNull(AppHost.find(teams, "一车队"));
        assertNotNull(AppHost.find(teams, "二车队机动..."));
        assertNotNull(AppHost.find(teams, "二"));
        assertTrue(text, text.contains("沪A11111") && text.contains("李师傅") && text.contains("6000.00") && text.contains("沪A22222"));

        // Taps the details button of the second rank. The intent must name this report's details
        // activity and carry that car's plate and the queried month as its start.
        AppHost.tap(ranking.getChildAt(1).findViewById(R.id.tv_look_details));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // replaceAll strips everything up to the last dot, leaving the bare class name to compare
        // whatever package the activity sits in.
        assertEquals(details, opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("沪A22222", opened.getStringExtra("car_num"));
        assertEquals(month, opened.getStringExtra("start_time"));
    }

    @Test
    public void maintenanceListShowsItsRecordsAndAnItemOpensItsFormOrItsDetails() {
        // Template for one maintenance item, whose slots are id, template name, completed flag and
        // brand. Record r1 holds the open item i1 and the finished item i2; record r2 holds one
        // finished item.
        String item = "{\"id\":\"%s\",\"templateName\":\"%s\",\"completed\":%s,\"brand\":\"%s\",\"address\":\"浦东保养站\",\"fee\":\"0\",\"maintenancePics\":[],\"mileagePics\":[]}";
        server.answer("vehicle/maintenance/record", "{\"code\":\"0\",\"data\":{\"rows\":["
                + "{\"id\":\"r1\",\"carNo\":\"沪A12345\",\"completed\":false,\"maintenanceTime\":\"2026-03-01\",\"items\":["
                + String.format(item, "i1", "一级保养", "false", "") + "," + String.format(item, "i2", "更换机油", "true", "壳牌") + "]},"
                + "{\"id\":\"r2\",\"carNo\":\"沪A12345\",\"completed\":true,\"maintenanceTime\":\"2026-02-01\",\"items\":["
                + String.format(item, "i3", "二级保养", "true", "美孚") + "]}]}}");
        Activity screen = AppHost.openFromWorkGrid("车辆保养");
        RecyclerView list = screen.findViewById(R.id.rv);
        // One row per record, so two children means both records have been drawn.
        until(() -> list.getChildCount() == 2);
        HttpUrl sent = ApiServer.url(server.requests("vehicle/maintenance/record").get(0));
        // The first page is asked for, with a page size of 10.
        assertEquals("1", sent.queryParameter("pageNum"));
        assertEquals("10", sent.queryParameter("pageSize"));
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("2026-03-01") && text.contains("未完成") && text.contains("2026-02-01") && text.contains("已完成"));
        assertTrue(text, text.contains("当前车牌：沪A12345") && text.contains("去填写") && text.contains("二级保养"));

        // an item not filled in opens its form for this record
        ViewGroup first = list.getChildAt(0).findViewById(R.id.group_layout);
        // The first child of r1's item group is i1, not completed. Its tap only records the form's
        // intent, which is peeked from the shadow and not launched.
        AppHost.tap(first.getChildAt(0));
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals("一级保养", form.getStringExtra("name"));
        assertEquals("i1", form.getStringExtra("id"));
        assertEquals("r1", form.getStringExtra("maintenanceRecordId"));

        // a filled-in item opens its details
        AppHost.tap(first.getChildAt(1));
        // The second child is i2, already completed. This time the started activity is launched,
        // and it must show the item's template name, brand and address.
        Activity details = AppHost.next(screen);
        String shown = AppHost.screenText(details);
        assertTrue(shown, shown.contains("更换机油") && shown.contains("壳牌") && shown.contains("浦东保养站"));
    }

    /**
     * PLATE answers the plates bound to the user and CHECK_ITEMS the configured item groups.
     * CHECKS answers both the submitted check and the list of records.
     */
    private static final String PLATE = "vehicle/my-plate";
    private static final String CHECK_ITEMS = "v2/vehicle/inspection/items";
    private static final String CHECKS = "v2/vehicle/inspection?";

    @Test
    public void dailyCheckSendsTheItemSetAndItsRecordsOpen() {
        // The records are answered up front; they show only after the report is submitted and the
        // screen turns to its records.
        server.answer(CHECKS, "{\"code\":\"0\",\"data\":{\"rows\":[" + checkRow(11, "2026-03-02 08:00:00") + ","
                + checkRow(12, "2026-03-01 08:00:00") + "]}}");
        Activity check = openCheck("[{\"id\":\"c1\",\"name\":\"车灯\"},{\"id\":\"c2\",\"name\":\"轮胎\"}]");
        RecyclerView groups = check.findViewById(R.id.rv_item);
        // The one configured group holds both items, and each still shows that it is unset.
        ViewGroup items = groups.getChildAt(0).findViewById(R.id.group_check);
        assertEquals(2, items.getChildCount());
        String form = AppHost.screenText(check);
        assertTrue(form, form.contains("外观\n车灯\n去设置\n轮胎\n去设置"));

        // the lights are set normal on their own screen, which hands the item back
        AppHost.tap(items.getChildAt(0).findViewById(R.id.ll_container));
        // Opens the item's own screen. The state row opens a popup, and the taps on tv_ok then
        // tv_true choose the state that later reads as normal on the form and as status true in
        // the body.
        Activity item = AppHost.next(check);
        AppHost.tap(item.findViewById(R.id.ll_select_state));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.tap(pop.findViewById(R.id.tv_ok));
        AppHost.tap(pop.findViewById(R.id.tv_true));
        AppHost.tap(item.findViewById(R.id.tv_submit));
        assertEquals("保存成功", toast());
        assertTrue(item.isFinishing());
        until(() -> AppHost.find(groups, "正常") != null);

        // Only c1 was set, so only c1 should be sent; c2, still unset, must be left out of the
        // body.
        AppHost.tap(check.findViewById(R.id.tv_submit));
        until(() -> !sent(CHECKS, "POST").isEmpty());
        String body = sent(CHECKS, "POST").get(0).getBody().readUtf8();
        // The expected body is compared whole, so key order, the empty fault description and the
        // empty picture list are all checked too.
        assertEquals("{\"configurationType\":37,\"items\":[{\"configurationId\":\"c1\",\"status\":true,\"configurationName\":\"车灯\",\"faultDescription\":\"\"}],"
                + "\"itemPics\":[]}", body);
        assertTrue(ShadowToast.showedToast("上报成功"));

        // the screen turns to the records, whose rows open their check
        RecyclerView records = check.findViewById(R.id.rv);
        // After the report the screen shows its records list, which gets the two rows answered at
        // the start.
        until(() -> records.getChildCount() == 2);
        String text = AppHost.screenText(check);
        // The item count of a row counts the two configItems of its single group, as checkRow
        // builds every record.
        assertTrue(text, text.contains("2026-03-02 08:00:00") && text.contains("2026-03-01 08:00:00") && text.contains("检查数目：2项"));
        // The second row's tap passes its whole row bean as a Serializable extra, identified here
        // by its createTime.
        AppHost.tap(records.getChildAt(1));
        Intent opened = shadowOf(check).getNextStartedActivity();
        assertEquals("CarCheckDetailsActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("2026-03-01 08:00:00", ((CarCheckQueryBean.DataBean.RowsBean) opened.getSerializableExtra("bean")).createTime);
    }

    @Test
    public void dailyCheckSendsNothingUntilAnItemIsSet() {
        // An empty record list, so nothing but the refusal can change the screen.
        server.answer(CHECKS, "{\"code\":\"0\",\"data\":{\"rows\":[]}}");
        Activity check = openCheck("[{\"id\":\"c1\",\"name\":\"车灯\"}]");
        AppHost.tap(check.findViewById(R.id.tv_submit));
        // Half a second of settling gives a request time to go out if the refusal failed, so the
        // empty POST list below means something.
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("至少设置一项车检信息", toast());
        assertTrue(sent(CHECKS, "POST").isEmpty());
    }

    @Test
    public void dailyCheckIsRefusedWithoutABoundCar() {
        // The plate answer holds a single blank plate.
        server.answer(PLATE, "{\"code\":\"0\",\"data\":[\"\"]}");
        Activity home = tapOnWorkGrid("日常车检");
        // The grid refuses with a toast. Within a second it starts nothing, and it never asks for
        // the check items.
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("您尚未绑定车辆，请联系企业管理人员进行绑定", toast());
        AppHost.settle(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(server.requests(CHECK_ITEMS).isEmpty());
    }

    /**
     * The daily check from the work grid: the bound car and the check items are asked first, then the screen opens.
     * Its own load of the items is answered once it has settled (its pager attaches the form at its first layout):
     * the first load fails, and going to the records and back loads them again.
     */
    private Activity openCheck(String items) {
        // One group, g1, holding the given items. The same config answers both the grid's request
        // and the screen's reload.
        String config = "{\"code\":\"0\",\"data\":{\"itemConfig\":[{\"id\":\"g1\",\"name\":\"外观\",\"items\":" + items + "}]}}";
        server.answer(PLATE, "{\"code\":\"0\",\"data\":[\"沪A12345\"]}").answer(CHECK_ITEMS, config);
        Activity home = tapOnWorkGrid("日常车检");
        // Peeks rather than takes the intent, so it stays for AppHost.next to launch. The car
        // extra is the plate from the PLATE answer.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).peekNextStartedActivity();
        assertEquals("沪A12345", opened.getStringExtra("car"));
        // Exactly one items request so far: the grid's own, made before the screen exists.
        assertEquals(1, server.requests(CHECK_ITEMS).size());
        // Switched to an HTML page before the screen is launched, so the screen's own load (the
        // second items request) gets content that cannot be parsed. The config is set again only
        // after that request and a second of settling.
        server.answer(CHECK_ITEMS, "<html>");
        Activity check = AppHost.next(home);
        until(() -> server.requests(CHECK_ITEMS).size() == 2);
        AppHost.settle(Duration.ofSeconds(1));
        server.answer(CHECK_ITEMS, config);
        // The two tab taps make the form load the items again, now answered with the config. One
        // group row means the reload has been drawn.
        AppHost.tap(check.findViewById(R.id.ll_one));
        AppHost.tap(check.findViewById(R.id.ll_two));
        RecyclerView groups = check.findViewById(R.id.rv_item);
        until(() -> groups.getChildCount() == 1);
        return check;
    }

    /**
     * One path for both the submitted waybill (POST) and the list of records.
     */
    private static final String WAYBILL = "weltevia-driver-server/waybill";

    @Test
    public void waybillReportSendsTheLineAndItsSitesAndItsRecordsOpen() {
        // Each record gets one start site, whose passenger count is the last argument.
        server.answer(WAYBILL, "{\"code\":\"0\",\"data\":{\"rows\":[" + waybill(21, "2026-03-02", "浦东专线", "12") + ","
                + waybill(22, "2026-03-01", "机场专线", "7") + "]}}");
        Activity screen = AppHost.openFromWorkGrid("运单上报");
        // The form fills in the plate and the driver from the kept profile; the plate showing
        // means the profile has loaded.
        until(() -> AppHost.screenText(screen).contains("沪A12345"));
        assertTrue(AppHost.screenText(screen).contains("王师傅(13800000007)"));

        // Opens the date picker and takes its default with tv_finish. The date then shown is the
        // one the body must carry, so the test needs no fixed date.
        AppHost.tap(screen.findViewById(R.id.ll_start_date));
        AppHost.settle(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String date = ((TextView) screen.findViewById(R.id.tv_start_date)).getText().toString();
        ((EditText) screen.findViewById(R.id.et_line_name)).setText("外高桥专线");
        // The site group starts with one site row. Its name and passenger count go into the body
        // as a single site object, next to driverId 7 from the profile.
        ViewGroup sites = screen.findViewById(R.id.group_site);
        ((EditText) sites.getChildAt(0).findViewById(R.id.et_site_name)).setText("世纪大道");
        ((EditText) sites.getChildAt(0).findViewById(R.id.et_site_people)).setText("15");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !sent(WAYBILL, "POST").isEmpty());
        String body = sent(WAYBILL, "POST").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"carNo\":\"沪A12345\"") && body.contains("\"driverId\":\"7\"") && body.contains("\"startDate\":\"" + date + "\"")
                && body.contains("\"lineName\":\"外高桥专线\"") && body.contains("{\"siteName\":\"世纪大道\",\"passengerNum\":\"15\"}"));
        // Waits for the success toast, after which the screen turns to its records.
        until(() -> ShadowToast.showedToast("上报成功"));

        // the screen turns to the records, whose rows open their waybill
        RecyclerView records = screen.findViewById(R.id.rv);
        until(() -> records.getChildCount() == 2);
        String text = AppHost.screenText(screen);
        // The date label prefixes the record's startDate. The 12 is the first record's site
        // passenger count.
        assertTrue(text, text.contains("浦东专线") && text.contains("发班日期：2026-03-02") && text.contains("12") && text.contains("机场专线"));
        AppHost.tap(records.getChildAt(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("UpSiteDetailsActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The second row opens the details activity and passes its row bean, identified here by
        // its line name.
        assertEquals("机场专线", ((UpSiteDataListBean.DataBean.RowsBean) opened.getSerializableExtra("bean")).lineName);
    }

    @Test
    public void waybillReportNeedsItsDate() {
        // Nothing is filled in, and the date is the check that answers, with its toast and no
        // POST.
        Activity screen = AppHost.openFromWorkGrid("运单上报");
        until(() -> AppHost.screenText(screen).contains("沪A12345"));
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("请选择发班日期", toast());
        assertTrue(sent(WAYBILL, "POST").isEmpty());
    }

    /**
     * One path for both the submitted request (POST) and the list of records.
     */
    private static final String CAR_USE = "weltevia-driver-server/use/vehicle/apply";

    @Test
    public void vehicleUseRequestSendsItsTimesAndPlacesAndItsRecordsOpen() {
        server.answer(CAR_USE, "{\"code\":\"0\",\"data\":{\"rows\":[" + carUse(31, "张江", "虹桥机场") + "," + carUse(32, "外滩", "浦东机场") + "]}}");
        // openWithFlow settles the screen, answers the flow with this approver and waits until the
        // approver's name shows. The form's mobile comes from the kept profile.
        Activity screen = openWithFlow("用车申请", "赵经理");
        assertTrue(AppHost.screenText(screen).contains("13800000007"));
        // The flow request of this screen carries templateType 3; the reimbursement screen's
        // carries 4.
        assertTrue(flowAskedFor("3"));

        // The start is moved one day ahead and the end two days ahead, so the end falls after the
        // start. Both times, exactly as shown, must appear quoted in the body.
        String start = pick(screen, R.id.ll_start_time, R.id.tv_start_time, 1);
        String end = pick(screen, R.id.ll_end_time, R.id.tv_end_time, 2);
        ((EditText) screen.findViewById(R.id.et_start_address)).setText("公司");
        ((EditText) screen.findViewById(R.id.et_end_address)).setText("火车站");
        ((EditText) screen.findViewById(R.id.et_des)).setText("接站");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !sent(CAR_USE, "POST").isEmpty());
        String body = sent(CAR_USE, "POST").get(0).getBody().readUtf8();
        // The "7" is the user id from the kept profile.
        assertTrue(body, body.contains("\"" + start + "\"") && body.contains("\"" + end + "\"") && body.contains("\"公司\"")
                && body.contains("\"火车站\"") && body.contains("\"接站\"") && body.contains("\"7\""));
        until(() -> ShadowToast.showedToast("上报成功"));

        // the screen turns to the records, whose rows open their request
        RecyclerView records = screen.findViewById(R.id.rv);
        until(() -> records.getChildCount() == 2);
        String text = AppHost.screenText(screen);
        // The application-time label shows the record's createTime, which carUse gives every row.
        assertTrue(text, text.contains("张江") && text.contains("虹桥机场") && text.contains("外滩") && text.contains("申请时间：2026-03-01 09:00:00"));
        AppHost.tap(records.getChildAt(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("UserCarDetailsActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The second row is record 32, whose bean is passed whole as a Serializable extra.
        assertEquals(32, ((UserCarListBean.DataBean.RowsBean) opened.getSerializableExtra("bean")).id);
    }

    @Test
    public void vehicleUseRequestNeedsItsStartTime() {
        // With nothing chosen, submit stops at the start time, shows its toast and sends no POST.
        Activity screen = openWithFlow("用车申请", "赵经理");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("请选择用车开始时间", toast());
        assertTrue(sent(CAR_USE, "POST").isEmpty());
    }

    /** Opens a time picker of the form, moves its day wheel on by the given days, takes the time; the time shown. */
    private static String pick(Activity screen, int row, int shown, int days) {
        AppHost.tap(screen.findViewById(row));
        AppHost.settle(Duration.ofMillis(100));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 2 is the day wheel, and dragging moves it by that many positions, so days is the
        // offset from the picker's default.
        AppHost.drag(AppHost.wheels(picker).get(2), days);
        picker.findViewById(R.id.tv_finish).performClick();
        AppHost.settle(Duration.ofMillis(100));
        String time = ((TextView) screen.findViewById(shown)).getText().toString();
        // The shown time has minute precision, which is the form the body is checked for.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        return time;
    }

    private static final String REIMBURSE = "finance/reimbursement/v2";
    private static final String REIMBURSEMENTS = "finance/reimbursement?";

    /** The reimbursement form's choices: the ways to pay and to share (by default the first), the cost types, no reserve funds. */
    private void reimbursementChoices() {
        // Each dropdown group holds one entry marked defaultSelected, so the form needs no choice
        // for paying or sharing. b1 is the pay choice the body is checked for.
        server.answer("configuration/item/multi/dropdown", "{\"code\":\"0\",\"data\":{"
                        + "\"50\":[{\"id\":\"b1\",\"name\":\"现金报销\",\"subName\":\"现金报销\",\"subType\":\"1\",\"subConfig\":{\"defaultSelected\":true}}],"
                        + "\"53\":[{\"id\":\"f1\",\"name\":\"不分摊\",\"subName\":\"不分摊\",\"subType\":\"0\",\"subConfig\":{\"defaultSelected\":true}}]}}")
                .answer("reimbursement/cost/tree", "{\"code\":\"0\",\"data\":[{\"id\":\"t1\",\"name\":\"交通费\"},{\"id\":\"t2\",\"name\":\"餐费\"}]}")
                .answer("reserve/fund/apply/no/dropdown", "{\"code\":\"0\",\"data\":[]}");
    }

    /**
     * A form with its approval flow, from the work grid (vehicle use, reimbursement). The screen asks for the flow as it
     * opens, before its pager has attached the form; the flow is answered once the screen has settled, and going to the
     * records and back loads it again.
     */
    private Activity openWithFlow(String name, String approver) {
        // Used for both vehicle use and reimbursement, which share the tab layout and the flow
        // request.
        return withFlow(AppHost.openFromWorkGrid(name), approver);
    }

    /** The flow of a form's screen that has just opened, answered as {@link #openWithFlow} does. */
    private Activity withFlow(Activity screen, String approver) {
        // The one-second settle lets the screen's first flow request go out unanswered before the
        // flow answer is set. The two tab taps then reload the flow, and the approver's name
        // appears once it has loaded.
        AppHost.settle(Duration.ofSeconds(1));
        server.answer("flow/process/detail", "{\"code\":\"0\",\"data\":{\"approvalList\":[{\"model\":\"or\",\"taskDetails\":"
                + "[{\"userName\":\"" + approver + "\",\"mobile\":\"13900000002\"}]}]}}");
        AppHost.tap(screen.findViewById(R.id.ll_one));
        AppHost.tap(screen.findViewById(R.id.ll_two));
        until(() -> AppHost.screenText(screen).contains(approver));
        return screen;
    }

    /** Whether the screen asked for the approval flow of its template (an earlier test's screen may ask for its own). */
    private boolean flowAskedFor(String templateType) {
        // Any match will do, since every flow request of this test is recorded, including any made
        // by screens left over from earlier tests.
        return server.requests("flow/process/detail").stream()
                .anyMatch(request -> templateType.equals(ApiServer.url(request).queryParameter("templateType")));
    }

    private Activity openReimbursement() {
        // Waits for the preselected pay choice to show, which is the sign that the dropdown
        // choices have loaded.
        Activity screen = openWithFlow("费用报销", "钱会计");
        until(() -> AppHost.screenText(screen).contains("现金报销"));
        return screen;
    }

    @Test
    public void reimbursementSendsItsItemAndItsRecordsOpen() {
        reimbursementChoices();
        server.answer(REIMBURSE, "{\"code\":\"0\"}")
                .answer(REIMBURSEMENTS, "{\"code\":\"0\",\"data\":{\"rows\":[" + reimbursement("41", "2026-03-02 10:00:00", "120.5") + ","
                        + reimbursement("42", "2026-03-01 10:00:00", "88") + "]}}");
        // the form's profile request fails: the server answers a page that is not the profile
        Activity home = tapOnWorkGrid("费用报销");
        // Broken after the grid tap but before the screen is launched, so only the requests from
        // now on get HTML. That includes the form's own profile request.
        server.answer("weltevia-driver-server/user?", "<html>502 Bad Gateway</html>");
        Activity screen = withFlow(AppHost.next(home), "钱会计");
        until(() -> AppHost.screenText(screen).contains("现金报销"));
        // The flow was asked for with the reimbursement template, 4.
        assertTrue(flowAskedFor("4"));

        // the cost type from its tree
        AppHost.tap(screen.findViewById(R.id.ll_reimburse_type2));
        // The cost-type popup lists the tree's two types. The checkbox beside the first is reached
        // through its text's parent, and tv_true carries the choice onto the form.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView types = pop.findViewById(R.id.rv);
        until(() -> types.getChildCount() == 2);
        AppHost.tap(((View) AppHost.find(types, "交通费").getParent()).findViewById(R.id.checkBox));
        AppHost.tap(pop.findViewById(R.id.tv_true));
        assertEquals("交通费", ((TextView) screen.findViewById(R.id.tv_reimburse_type2)).getText().toString());
        // today for both dates, and the amount
        AppHost.tap(screen.findViewById(R.id.ll_start_time));
        // Both date pickers are finished at their default, so both cost dates equal the day read
        // from the start field.
        AppHost.settle(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        AppHost.tap(screen.findViewById(R.id.ll_end_time));
        AppHost.settle(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String day = ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString();
        // The first reimbursement item row, holding the amount and the content.
        View item = ((ViewGroup) screen.findViewById(R.id.group_reimburse)).getChildAt(0);
        ((EditText) item.findViewById(R.id.tv_money)).setText("120.50");
        ((EditText) item.findViewById(R.id.et_content)).setText("机场送客");
        // without the reimbursing user the form is not sent: the tap asks for the profile again
        server.answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\"}}");
        // The profile answer was restored before this tap, so the profile request it makes
        // succeeds. The tap itself still ends in the toast, and only the second tap posts.
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("个人信息获取失败，请稍后重试", toast());
        until(() -> AppHost.screenText(screen).contains("王师傅(13800000007)"));
        assertTrue(sent(REIMBURSE, "POST").isEmpty());
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !sent(REIMBURSE, "POST").isEmpty());
        String body = sent(REIMBURSE, "POST").get(0).getBody().readUtf8();
        // t1 is the chosen cost type, b1 the preselected pay choice and 120.50 the amount as
        // typed. day appears as both cost dates, and 7 is the user id.
        assertTrue(body, body.contains("\"t1\"") && body.contains("\"b1\"") && body.contains("\"120.50\"") && body.contains("\"" + day + "\"")
                && body.contains("\"机场送客\"")
                && body.contains("\"7\""));
        until(() -> ShadowToast.showedToast("提交成功"));

        // the screen turns to the records, whose rows open their reimbursement
        RecyclerView records = screen.findViewById(R.id.rv);
        until(() -> records.getChildCount() == 2);
        String text = AppHost.screenText(screen);
        // Amounts are shown with two decimals: 120.5 becomes 120.50 and 88 becomes 88.00.
        assertTrue(text, text.contains("申请时间：2026-03-02 10:00:00") && text.contains("120.50元") && text.contains("88.00元"));
        AppHost.tap(records.getChildAt(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("ReimburseDetailsActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The second row passes its id and its processInstanceId, which reimbursement() builds as
        // p plus the id, here p42.
        assertEquals("42", opened.getStringExtra("detailsId"));
        assertEquals("p42", opened.getStringExtra("processInstanceId"));

        // returned for changes, it opens to be sent again; its way to pay needs a reserve fund first
        server.answer("flow/process/detail", "{\"code\":\"0\",\"data\":{\"approvalList\":[],\"data\":{\"id\":\"42\",\"templateType\":\"4\",\"canEdit\":1,"
                + "\"reimbursementUserName\":\"王师傅\",\"organizationName\":\"一车队\",\"totalReimbursementCost\":\"88\",\"items\":[{\"configReimbursementTypeId\":\"b1\","
                + "\"configReimbursementSubTypeName\":\"现金报销\",\"selectReserveFund\":true,\"reimbursementCategory\":\"1\",\"costTypeId\":\"t1\",\"costTypeName\":\"交通费\","
                + "\"costBeginDate\":\"" + day + "\",\"costEndDate\":\"" + day + "\",\"reimbursementCost\":\"88\",\"shareType\":\"0\",\"remark\":\"机场接客\"}]}}}");
        // AppHost.open launches the captured intent, and the resubmit button shows only after the
        // replaced detail has loaded. No reserve fund can be picked, since the fund list is empty,
        // so the item is refused and no PUT is sent.
        Activity returned = AppHost.open(opened);
        until(() -> returned.findViewById(R.id.tv_re_submit).isShown());
        AppHost.tap(returned.findViewById(R.id.tv_re_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("请选择第一个报销项目的备用金编号", toast());
        assertTrue(sent(REIMBURSE, "PUT").isEmpty());
    }

    @Test
    public void reimbursementNeedsItsCostType() {
        reimbursementChoices();
        Activity screen = openReimbursement();
        // The form is sent untouched, and the first item's cost type is the check that answers.
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("请选择第一个报销项目的费用类型", toast());
        assertTrue(sent(REIMBURSE, "POST").isEmpty());
    }

    @Test
    public void aReimbursementWaitingForMeIsApproved() {
        // Two waiting rows. The detail grants approval, names task51, and has a header total and
        // remark to show.
        server.answer("flow/process?", "{\"code\":\"0\",\"data\":{\"rows\":[" + waiting("51", "李师傅") + "," + waiting("52", "周师傅") + "]}}")
                .answer("flow/process/detail", "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"task51\",\"canApproval\":true,"
                        + "\"status\":{\"code\":1,\"label\":\"审批中\"},\"approvalList\":[],\"data\":{\"id\":\"51\",\"templateType\":\"4\",\"canEdit\":0,"
                        + "\"reimbursementUserName\":\"李师傅\",\"organizationName\":\"一车队\",\"totalReimbursementCost\":\"300\",\"remark\":\"出车费用\",\"items\":[]}}}")
                .answer("flow/process/agree", "{\"code\":\"0\"}");
        Activity waiting = waitingApprovals(2);
        RecyclerView rows = waiting.findViewById(R.id.rv);
        String text = AppHost.screenText(waiting);
        // The template label, the user's name with the mobile waiting() gives every row, and 300
        // shown as 300.00.
        assertTrue(text, text.contains("审批项：费用报销") && text.contains("李师傅(13700000001)") && text.contains("300.00元"));

        AppHost.tap(rows.getChildAt(0).findViewById(R.id.ll_container));
        Activity details = AppHost.next(waiting);
        // The details screen asks with the first row's processInstanceId, p51.
        assertEquals("p51", ApiServer.url(server.requests("flow/process/detail").get(0)).queryParameter("processInstanceId"));
        // The approval buttons show only after a detail that allows approval has loaded.
        until(() -> details.findViewById(R.id.ll_deal_layout).getVisibility() == View.VISIBLE);
        String shown = AppHost.screenText(details);
        assertTrue(shown, shown.contains("李师傅") && shown.contains("出车费用"));
        AppHost.tap(details.findViewById(R.id.tv_aggree_ok));
        until(() -> !server.requests("flow/process/agree").isEmpty());
        // The agree body carries only the detail's waitTaskId.
        assertEquals("{\"taskId\":\"task51\"}", server.requests("flow/process/agree").get(0).getBody().readUtf8());
        until(details::isFinishing);
        // After the agree answer the details screen finishes with its own toast.
        assertEquals("您已通过审批", toast());
    }

    @Test
    public void aReimbursementWaitingForMeWithoutItsRecordStaysOpen() {
        // Here the detail answer has no data object at all.
        server.answer("flow/process?", "{\"code\":\"0\",\"data\":{\"rows\":[" + waiting("51", "李师傅") + "]}}")
                .answer("flow/process/detail", "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"task51\",\"canApproval\":true,"
                        + "\"status\":{\"code\":1,\"label\":\"审批中\"},\"approvalList\":[]}}");
        Activity waiting = waitingApprovals(1);
        AppHost.tap(((RecyclerView) waiting.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.ll_container));
        Activity details = AppHost.next(waiting);
        until(() -> !server.requests("flow/process/detail").isEmpty());
        // A second of settling after the request lets the answer be handled before the screen is
        // checked.
        AppHost.settle(Duration.ofSeconds(1));
        // the answer has no record to show or to approve: the screen stays, without its approval buttons
        assertTrue(!details.isFinishing() && details.findViewById(R.id.ll_deal_layout).getVisibility() != View.VISIBLE);
    }

    /** A second start, the work tab's 待审批, and its list once it holds this many rows. */
    private static Activity waitingApprovals(int count) {
        // The launcher passes straight to home because the login is kept. Home keeps its tab
        // fragments in the static HomeActivity.hashMapTab, and index 3 is the one whose view holds
        // the work tab's controls.
        Activity home = AppHost.next(AppHost.start());
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        AppHost.tap(home.findViewById(R.id.ll_working));
        // Drops the intents home started earlier, so next returns the approvals screen.
        shadowOf(home).clearNextStartedActivities();
        AppHost.tap(HomeActivity.hashMapTab.get(3).getView().findViewById(R.id.tv_wait_sp));
        Activity waiting = AppHost.next(home);
        RecyclerView rows = waiting.findViewById(R.id.rv);
        // the approvals screen (not of this area) gives its list little room: the first row shows
        until(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0);
        return waiting;
    }

    /** A second start, the work tab, and a tap on the grid's function of this name (which opens nothing at once); the home screen. */
    private static Activity tapOnWorkGrid(String name) {
        // The same way to the work tab as waitingApprovals.
        Activity home = AppHost.next(AppHost.start());
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        AppHost.tap(home.findViewById(R.id.ll_working));
        View grid = HomeActivity.hashMapTab.get(3).getView().findViewById(R.id.ll_container);
        // The function appears only after the menu answer has been drawn into the grid.
        until(() -> AppHost.find(grid, name) != null);
        // what home asked for before (Android's permission dialog) is not the function's
        shadowOf(home).clearNextStartedActivities();
        // The tap goes to the text's parent, the grid cell.
        AppHost.tap((View) AppHost.find(grid, name).getParent());
        return home;
    }

    /**
     * A waybill record whose createTime is its start date at a fixed hour, with one start site
     * carrying the given passenger count.
     */
    private static String waybill(int id, String date, String line, String people) {
        return "{\"id\":" + id + ",\"carNo\":\"沪A12345\",\"startDate\":\"" + date + "\",\"lineName\":\"" + line + "\",\"startTime\":\"07:30\","
                + "\"createTime\":\"" + date + " 09:00:00\",\"sites\":[{\"siteName\":\"起点站\",\"passengerNum\":\"" + people + "\"}]}";
    }

    private static String carUse(int id, String from, String to) {
        // All rows share one createTime and one time range; only the id and the places differ.
        return "{\"id\":" + id + ",\"startAddress\":\"" + from + "\",\"endAddress\":\"" + to + "\",\"createTime\":\"2026-03-01 09:00:00\","
                + "\"showTime\":\"2026年03月\",\"beginDate\":\"2026-03-02 08:00\",\"endDate\":\"2026-03-02 18:00\"}";
    }

    private static String reimbursement(String id, String time, String cost) {
        // processInstanceId is p plus the id, which the records test expects as an intent extra.
        return "{\"id\":\"" + id + "\",\"processInstanceId\":\"p" + id + "\",\"submitTime\":\"" + time + "\",\"organizationName\":\"一车队\","
                + "\"totalReimbursementCost\":\"" + cost + "\",\"flowPayStatusText\":\"未支付\"}";
    }

    /** A reimbursement waiting for this user's approval. */
    private static String waiting(String id, String name) {
        // Every id derives from the given one: w plus id for the row, p plus id for the process,
        // task plus id for the task. The template is the reimbursement one, 4.
        return "{\"id\":\"w" + id + "\",\"bizId\":\"" + id + "\",\"processInstanceId\":\"p" + id + "\",\"taskId\":\"task" + id + "\","
                + "\"createTime\":\"2026-03-03 09:00:00\",\"startTime\":\"2026-03-03 09:00:00\",\"templateType\":{\"code\":4,\"label\":\"费用报销\"},"
                + "\"nodeStatus\":{\"label\":\"审批中\"},\"data\":{\"reimbursementUserName\":\"" + name + "\",\"reimbursementUserMobile\":\"13700000001\","
                + "\"organizationName\":\"一车队\",\"totalReimbursementCost\":\"300\"}}";
    }

    private static String checkRow(int id, String time) {
        // Every check record has group g1 with c1 and c2 both passed, which is why a row counts
        // two items.
        return "{\"id\":" + id + ",\"carNo\":\"沪A12345\",\"createTime\":\"" + time + "\",\"itemPics\":[],"
                + "\"items\":[{\"id\":\"g1\",\"name\":\"外观\",\"configItems\":[{\"configurationId\":\"c1\",\"configurationName\":\"车灯\","
                + "\"inspectionStatus\":true},{\"configurationId\":\"c2\",\"configurationName\":\"轮胎\",\"inspectionStatus\":true}]}]}";
    }

    /** The requests to the path sent with this method. */
    private List<RecordedRequest> sent(String path, String method) {
        // Filters a copy, so the server's own list stays as recorded; requests of other methods on
        // the same path, such as the list GETs, are dropped.
        List<RecordedRequest> found = new ArrayList<>(server.requests(path));
        found.removeIf(request -> !request.getMethod().equals(method));
        return found;
    }

    /** The text of the app's latest toast (its own toast view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The app shows its own toast view with a tv_content text. A toast without that view falls
        // back to the shadow's plain text.
        View content = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_content);
        return content != null ? ((android.widget.TextView) content).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app's timers and calls run until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each poll first settles 100 ms of app time, so timers and network callbacks advance
        // between checks; AppHost.waitFor decides how long to keep polling.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void aReimbursementWaitingForMeSumsItsItemsToTheFen() {
        // The header total is 0 and the items are 0.7 and 0.1. A double sum of these is
        // 0.7999999999999999, which cut to two places would read 0.79.
        server.answer("flow/process?", "{\"code\":\"0\",\"data\":{\"rows\":[" + waiting("51", "李师傅") + "]}}")
                .answer("flow/process/detail", "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"task51\",\"canApproval\":true,"
                        + "\"status\":{\"code\":1,\"label\":\"审批中\"},\"approvalList\":[],\"data\":{\"id\":\"51\",\"templateType\":\"4\",\"canEdit\":0,"
                        + "\"reimbursementUserName\":\"李师傅\",\"organizationName\":\"一车队\",\"totalReimbursementCost\":\"0\",\"remark\":\"出车费用\","
                        + "\"items\":[{\"id\":\"i1\",\"reimbursementCost\":\"0.7\"},{\"id\":\"i2\",\"reimbursementCost\":\"0.1\"}]}}}");
        Activity waiting = waitingApprovals(1);
        RecyclerView rows = waiting.findViewById(R.id.rv);
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.ll_container));
        Activity details = AppHost.next(waiting);
        until(() -> details.findViewById(R.id.ll_deal_layout).getVisibility() == View.VISIBLE);
        // The shown total must be 0.80, which is the item sum to two decimals and not the header's
        // 0.
        assertEquals("0.80", ((android.widget.TextView) details.findViewById(R.id.tv_cal_money)).getText().toString());
    }
}
