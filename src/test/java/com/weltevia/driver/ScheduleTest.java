/*
 * Drives the app's scheduling, check-in and batch-notice screens end to end under Robolectric,
 * with each screen opened from the work grid of a kept login. Before each test an ApiServer
 * answers the menu, pending-count and user calls, and AppHost stores a session for the same user.
 * Each test then answers its screen's own addresses with JSON built by the small builders near the
 * bottom. It acts through label taps, pick-list choices and typed text, and waits with until,
 * which settles the main looper between checks. Assertions read shown texts and the recorded
 * requests' query parameters, methods and bodies. Several tests call answer again for an address
 * mid-test and rely on the newer reply taking over.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.code.bean.FunctionTagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Schedules and check-ins from the work grid on a second start with the login kept: the check-in records and query,
 * the monthly schedule, the schedule manager with its edit and delete, the temporary schedule and the batch notice.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScheduleTest {
    /**
     * Minimal success reply: code "0" with an empty data object, enough for the screens that only
     * check the code.
     */
    private static final String OK = "{\"code\":\"0\",\"data\":{}}";
    /**
     * The trailing "?" matches only the list query, so counts of list requests leave out per-duty
     * addresses such as duty/61 or duty/authorize.
     */
    private static final String DUTY_LIST = "commute/shift/duty?";
    /**
     * One address serves both the notice list and the send, which is why sent() filters the
     * recorded requests by method.
     */
    private static final String NOTICES = "user/announce";
    /**
     * One team whose children are the users u1 and u2; checking the team is expected to send both
     * ids as recipients.
     */
    private static final String TEAMS = "{\"code\":\"0\",\"data\":[{\"id\":\"t1\",\"name\":\"一车队\",\"type\":\"team\",\"children\":["
            + "{\"id\":\"u1\",\"name\":\"李师傅\",\"type\":\"user\",\"children\":[]},{\"id\":\"u2\",\"name\":\"赵师傅\",\"type\":\"user\",\"children\":[]}]}]}";
    /**
     * Check-in records of the current driver; each answer here replaces the earlier one, which the
     * retry and paging tests use.
     */
    private static final String CHECK_INS = "driver/clock/record/current";
    /**
     * The "?" keeps this to the query list call, so the tests can count it to track each reload.
     */
    private static final String CLOCK_QUERY = "driver/clock/record?";
    /**
     * Driver ids 501 and 502; picking the second driver is checked later as driverId "502" in
     * request bodies and queries.
     */
    private static final String DRIVERS = "{\"code\":\"0\",\"data\":[{\"id\":\"501\",\"name\":\"李师傅\",\"mobile\":\"13900000001\"},"
            + "{\"id\":\"502\",\"name\":\"赵师傅\",\"mobile\":\"13900000002\"}]}";
    /**
     * Two cars whose plates differ only in the last digit, so each pick has to tell both rows
     * apart.
     */
    private static final String CARS = "{\"code\":\"0\",\"data\":[{\"id\":\"9\",\"plate\":\"沪A10001\"},{\"id\":\"10\",\"plate\":\"沪A10002\"}]}";
    /**
     * A new server per test, filled by setUp and by each test's own answers, and closed after
     * every test.
     */
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("司机打卡", FunctionTagBean.JW_SJDK, "打卡查询", FunctionTagBean.JW_DKCX,
                        "当月排班", FunctionTagBean.JW_DYPB, "排班管理", FunctionTagBean.JW_PBGL, "临时排班", FunctionTagBean.JW_LSPB,
                        "群发通知", FunctionTagBean.JW_QFTZ))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false}}");
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        // Runs after every test, including failed ones, so no server carries over into the next
        // test.
        server.close();
    }

    @Test
    public void temporaryScheduleSendsTheLineDriverCarAndTime() {
        // Two enterprises (31 and 32) and two lines (81 and 82). The line entries carry start and
        // end places that the screen copies into its fields.
        server.answer("enterprise/partnership", "{\"code\":\"0\",\"data\":[{\"usedEnterpriseId\":\"31\",\"usedEnterpriseName\":\"星河电子\"},"
                        + "{\"usedEnterpriseId\":\"32\",\"usedEnterpriseName\":\"蓝湾物流\"}]}")
                .answer("enterprise/quotation/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"81\",\"lineName\":\"园区早班线\",\"startPlace\":\"火车站\","
                        + "\"endPlace\":\"科技园\"},{\"id\":\"82\",\"lineName\":\"园区晚班线\",\"startPlace\":\"科技园\",\"endPlace\":\"火车站\"}]}")
                .answer("driver/dropdown", DRIVERS)
                .answer("manage/vehicle/dropdown", CARS)
                .answer("bus/temporary/shift", OK);
        // openFromWorkGrid taps the grid entry with this label and returns the activity it opens.
        Activity screen = AppHost.openFromWorkGrid("临时排班");
        assertEquals("SchedualNowActivity", screen.getClass().getSimpleName());

        tapLabel(screen.getWindow().getDecorView(), "用车企业");
        // Choosing the second enterprise, 32, matters later: the line dropdown is expected to be
        // asked for with that id.
        pick("蓝湾物流", "星河电子");
        assertEquals("蓝湾物流", text(screen, R.id.tv_use_car_company));

        tapLabel(screen.getWindow().getDecorView(), "线路名称");
        pick("园区晚班线", "园区早班线");
        assertEquals("园区晚班线", text(screen, R.id.tv_line_name));
        assertEquals("科技园", text(screen, R.id.et_start_name));
        // The line list is loaded only after an enterprise is chosen, and it is loaded for that
        // enterprise.
        assertEquals("32", ApiServer.url(server.requests("enterprise/quotation/dropdown").get(0)).queryParameter("enterpriseId"));
        ((EditText) screen.findViewById(R.id.et_schedual_name)).setText("临时加班");

        // The first trip row in the group; its time, driver and car fields are all filled in
        // place.
        View row = ((ViewGroup) screen.findViewById(R.id.groupview)).getChildAt(0);
        AppHost.tap(row.findViewById(R.id.tv_time));
        AppHost.settle(Duration.ofMillis(100));
        // The time picker opens as a dialog. tv_finish accepts its current value, so the test
        // reads the shown time back instead of fixing one.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
        String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.matches("\\d+:\\d+"));

        // The driver pick shows name and mobile in full-width parentheses, unlike the edit
        // screen's half-width form.
        AppHost.tap(row.findViewById(R.id.ll_driver_phone));
        pick("赵师傅", "李师傅");
        assertEquals("赵师傅（13900000002）", text(row, R.id.tv_name_phone));

        // The car field opens a separate search activity. Typing a prefix loads matching plates,
        // and tapping a row writes the plate back into the trip row.
        AppHost.tap(row.findViewById(R.id.tv_car_num));
        Activity cars = AppHost.next(screen);
        ((EditText) cars.findViewById(R.id.edit_carNo)).setText("沪A");
        RecyclerView carList = cars.findViewById(R.id.rv_carNo);
        until(() -> AppHost.find(carList, "沪A10001") != null && AppHost.find(carList, "沪A10002") != null);
        AppHost.tap(carList.findContainingItemView(AppHost.find(carList, "沪A10002")));
        assertEquals("沪A10002", text(row, R.id.tv_car_num));

        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // The submit request and the success toast both have to appear before the body is read.
        until(() -> !server.requests("bus/temporary/shift").isEmpty() && ShadowToast.showedToast("提交成功"));
        String body = server.requests("bus/temporary/shift").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"usedEnterpriseId\":\"32\"") && body.contains("\"quotationId\":\"82\"")
                && body.contains("\"shiftName\":\"临时加班\""));
        // The body must carry exactly one trip entry, with car "沪A10002", driver 502 and the
        // startTime equal to the time shown in the row.
        assertTrue(body, body.contains("\"tripList\":[{\"carNo\":\"沪A10002\",\"driverId\":\"502\",\"startTime\":\"" + time + "\"}]"));
        // After a successful submit the screen closes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void temporaryScheduleAsksForTheLineFirst() {
        server.answer("enterprise/partnership", "{\"code\":\"0\",\"data\":[{\"usedEnterpriseId\":\"31\",\"usedEnterpriseName\":\"星河电子\"},"
                + "{\"usedEnterpriseId\":\"32\",\"usedEnterpriseName\":\"蓝湾物流\"}]}");
        Activity screen = AppHost.openFromWorkGrid("临时排班");
        tapLabel(screen.getWindow().getDecorView(), "用车企业");
        pick("星河电子", "蓝湾物流");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        assertEquals("请选择线路名称后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("bus/temporary/shift").isEmpty());
    }

    @Test
    public void scheduleManagerFiltersByDriverSearchesAndDeletes() {
        // Two duty rows that differ only in id, shift name and driver name; duty/61 answers the
        // delete request.
        server.answer(DUTY_LIST, duties(duty("61", "园区早班", "李师傅"), duty("62", "园区晚班", "赵师傅")))
                .answer("driver/dropdown", DRIVERS)
                .answer("commute/shift/duty/61", OK);
        Activity screen = AppHost.openFromWorkGrid("排班管理");
        assertEquals("HomeSchedualManagerActivity", screen.getClass().getSimpleName());
        RecyclerView list = screen.findViewById(R.id.rv_schedual);
        until(() -> AppHost.find(list, "园区早班") != null && AppHost.find(list, "园区晚班") != null);
        // The row renders the duty's startDate as year, month and day characters behind the
        // "发班日期：" label.
        assertNotNull(AppHost.find(list, "发班日期：2026年12月16日"));

        // the driver filter lists the drivers; a blank search in it asks nothing
        tapLabel(screen.getWindow().getDecorView(), "司机姓名");
        until(() -> popup() != null && popup().isShowing());
        AppHost.tap(popup().getContentView().findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("driver/dropdown").size());
        pick("赵师傅", "李师傅");
        // Picking driver 502 reloads the list as its second request, and the chosen name shows
        // among the selected filters.
        until(() -> server.requests(DUTY_LIST).size() == 2);
        assertEquals("502", ApiServer.url(server.requests(DUTY_LIST).get(1)).queryParameter("driverId"));
        assertNotNull(AppHost.find(screen.findViewById(R.id.group_select_data), "赵师傅"));

        // a search term replaces the filters
        AppHost.tap(screen.findViewById(R.id.ll_search));
        // The search opens its own activity. Pause and resume of the list screen are driven by
        // hand so that it goes through onResume, where the third list request is expected.
        Activity search = AppHost.next(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        ((EditText) search.findViewById(R.id.et_search)).setText("早班");
        AppHost.tap(search.findViewById(R.id.tv_search));
        assertTrue(search.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        until(() -> server.requests(DUTY_LIST).size() == 3);
        assertEquals("早班", ApiServer.url(server.requests(DUTY_LIST).get(2)).queryParameter("term"));
        // The third request carries the term and no longer carries driverId.
        assertEquals(null, ApiServer.url(server.requests(DUTY_LIST).get(2)).queryParameter("driverId"));
        assertEquals("早班", text(screen, R.id.et_search));

        // delete: the row's button, the confirm pop, the request and the list again
        View first = list.findContainingItemView(AppHost.find(list, "园区早班"));
        // The first row's delete button opens a confirm popup, whose "确定" sends the request.
        AppHost.tap(first.findViewById(R.id.tv_delect));
        until(() -> popup() != null && popup().isShowing() && AppHost.find(popup().getContentView(), "确定删除该排班吗？") != null);
        AppHost.tap(AppHost.find(popup().getContentView(), "确定"));
        // After the toast, a fourth list request shows the list reloads after a delete.
        until(() -> ShadowToast.showedToast("删除成功") && server.requests(DUTY_LIST).size() == 4);
        // The delete uses the DELETE method on the duty's own id.
        assertEquals("DELETE", server.requests("commute/shift/duty/61").get(0).getMethod());
    }

    @Test
    public void scheduleEditPicksDriverAndCarAndSendsThem() {
        // authorize allows editing both car and driver, daily returns two dates, and checkExist
        // reports no clash for either.
        server.answer(DUTY_LIST, duties(duty("61", "园区早班", "李师傅"), duty("62", "园区晚班", "赵师傅")))
                .answer("commute/shift/duty/authorize", "{\"code\":\"0\",\"data\":{\"carNo\":true,\"driver\":true}}")
                .answer("commute/shift/duty/daily", "{\"code\":\"0\",\"data\":[\"2026-12-16\",\"2026-12-17\"]}")
                .answer("commute/shift/duty/checkExist", "{\"code\":\"0\",\"data\":{\"carNo\":false,\"driver\":false}}")
                .answer("commute/shift/duty/61", OK)
                .answer("driver/dropdown", DRIVERS)
                .answer("manage/vehicle/dropdown", CARS);
        Activity screen = AppHost.openFromWorkGrid("排班管理");
        RecyclerView list = screen.findViewById(R.id.rv_schedual);
        until(() -> AppHost.find(list, "园区早班") != null && AppHost.find(list, "园区晚班") != null);
        AppHost.tap(list.findContainingItemView(AppHost.find(list, "园区早班")).findViewById(R.id.tv_fix));
        Activity edit = AppHost.next(screen);
        assertEquals("SchedualFixActivity", edit.getClass().getSimpleName());
        // The edit screen fills in asynchronously. The button text and the daily request show it
        // has loaded before the fields are read.
        until(() -> "确定修改".equals(text(edit, R.id.tv_fix)) && !server.requests("commute/shift/duty/daily").isEmpty());
        assertEquals("园区早班", text(edit, R.id.tv_schedual_name));
        // Every duty row carries mobile 13900000001, so the shown driver keeps that number
        // whatever its name.
        assertEquals("李师傅 (13900000001)", text(edit, R.id.tv_driver_name));

        AppHost.tap(edit.findViewById(R.id.img_edit_driver_name));
        pick("赵师傅", "李师傅");
        assertEquals("赵师傅 (13900000002)", text(edit, R.id.tv_driver_name));
        AppHost.tap(edit.findViewById(R.id.img_edit_car_name));
        pick("沪A10002", "沪A10001");
        assertEquals("沪A10002", text(edit, R.id.tv_car_name));

        AppHost.tap(edit.findViewById(R.id.tv_fix));
        until(() -> toasted("修改成功"));
        RecordedRequest put = server.requests("commute/shift/duty/61").get(0);
        assertEquals("PUT", put.getMethod());
        String body = put.getBody().readUtf8();
        // Although daily returned two dates, startDates holds only the duty's own startDate.
        assertTrue(body, body.contains("\"carNo\":\"沪A10002\"") && body.contains("\"driverId\":\"502\"")
                && body.contains("\"startDates\":[\"2026-12-16\"]"));
        // The edit screen closes after the success toast.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void monthlyScheduleShowsTheOpenTripsAndTheDoneTabOnATap() {
        // Replies are told apart by the scheduleTab query: 2 answers the open tab, 1 answers the
        // done tab. carStatus 1 and 3 mark each set.
        server.answer("scheduleTab=2", trips(trip("沪A10001", "火车站", "科技园", 1), trip("沪A10002", "新村", "工业园", 1)))
                .answer("scheduleTab=1", trips(trip("沪A20001", "东站", "西站", 3), trip("沪A20002", "南站", "北站", 3)));
        Activity screen = AppHost.openFromWorkGrid("当月排班");
        assertEquals("RotaActivity", screen.getClass().getSimpleName());
        View month = null;
        // The month fragment is found by its simple name; its view holds both the tab headers and
        // the pager.
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals("ScheduledBusByMonthFragment")) {
                month = fragment.getView();
            }
        }
        View tabs = month;
        ViewPager pages = month.findViewById(R.id.vp2);
        // The open tab loads first, with its underline v_one showing.
        until(() -> AppHost.find(pages, "火车站") != null && AppHost.find(pages, "工业园") != null);
        assertEquals("未完成", text(tabs, R.id.tv_one));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.v_one).getVisibility());

        tapLabel(tabs, "已完成");
        // Tapping "已完成" moves the pager to item 1, moves the underline from v_one to v_two, and
        // asks the done tab for page 1.
        until(() -> pages.getCurrentItem() == 1 && AppHost.find(pages, "东站") != null && AppHost.find(pages, "北站") != null);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.v_two).getVisibility());
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.v_one).getVisibility());
        assertTrue(ApiServer.url(server.requests("scheduleTab=1").get(0)).queryParameter("pageNum").equals("1"));
    }

    @Test
    public void checkInRecordsRetryFromTheEmptyPanelAndShowTheRows() {
        // An answer with empty rows leads to the no-data panel with its tap-to-refresh text.
        server.answer(CHECK_INS, clocks());
        Activity screen = AppHost.openFromWorkGrid("司机打卡");
        assertEquals("CheckInRecordActivity", screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        until(() -> screen.findViewById(R.id.rl_no_data).isShown() && AppHost.find(root, "暂无数据，点击刷新") != null);

        // The answer is swapped before the tap, so the retry gets two rows.
        server.answer(CHECK_INS, clocks(clock("李师傅", "沪A10001", "2026-12-14 07:58:00", 0), clock("赵师傅", "沪A10002", "2026-12-13 08:05:00", 1)));
        tapLabel(root, "暂无数据，点击刷新");
        RecyclerView list = screen.findViewById(R.id.rv);
        until(() -> AppHost.find(list, "李师傅") != null && AppHost.find(list, "赵师傅") != null);
        // updateTime is shown as month-day and hour:minute, with a month header that ends in "月/"
        // and the year. page_body stays hidden.
        assertNotNull(AppHost.find(list, "12-14 07:58"));
        assertNotNull(AppHost.find(list, "月/2026年"));
        assertTrue(!screen.findViewById(R.id.page_body).isShown());
        // The retry is the second request, and it starts again at page 1.
        assertEquals("1", ApiServer.url(server.requests(CHECK_INS).get(1)).queryParameter("pageNum"));
    }

    @Test
    public void checkInRecordsEndWhenALaterPageHasNoRows() {
        String[] rows = new String[10];
        // Ten rows with drivers 0 to 9, each one day earlier than the one before, give a full list
        // that scrolling can push to the next page.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = clock("司机" + i, "沪A1000" + i, "2026-12-" + (20 - i) + " 07:58:00", 0);
        }
        server.answer(CHECK_INS, clocks(rows));
        Activity screen = AppHost.openFromWorkGrid("司机打卡");
        RecyclerView list = screen.findViewById(R.id.rv);
        until(() -> AppHost.find(list, "司机0") != null);

        // the next page comes back without its rows
        server.answer(CHECK_INS, "{\"code\":\"0\",\"data\":{\"rows\":null}}");
        // Scrolling to the last item sets off the load of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> server.requests(CHECK_INS).size() == 2);
        // The extra half second gives any late redraw its chance before the assertions.
        AppHost.settle(Duration.ofMillis(500));
        // The second request asks for page 2.
        assertEquals("2", ApiServer.url(server.requests(CHECK_INS).get(1)).queryParameter("pageNum"));
        // the list ends there, with the rows it has
        assertNotNull(AppHost.find(list, "No more data"));
        assertNotNull(AppHost.find(list, "司机9"));
    }

    @Test
    public void checkInQueryShowsRowsAndFiltersByAlertAndName() {
        // a leaf team comes without its children list
        server.answer("manage/organization/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"t1\",\"name\":\"一车队\",\"type\":\"team\",\"children\":["
                        + "{\"id\":\"t2\",\"name\":\"一组\",\"type\":\"team\"}]}]}")
                .answer(CLOCK_QUERY, clocks(clock("李师傅", "沪A10001", "2026-12-14 07:58:00", 0), clock("赵师傅", "沪A10002", "2026-12-13 08:05:00", 1)));
        Activity screen = AppHost.openFromWorkGrid("打卡查询");
        assertEquals("QueryClockActivity", screen.getClass().getSimpleName());
        RecyclerView list = screen.findViewById(R.id.rv_clock);
        until(() -> AppHost.find(list, "李师傅") != null && AppHost.find(list, "赵师傅") != null);

        // The alert filter is expected to replace the list with rows flagged alert 1.
        server.answer(CLOCK_QUERY, clocks(clock("赵师傅", "沪A10002", "2026-12-13 08:05:00", 1), clock("钱师傅", "沪A10003", "2026-12-12 08:10:00", 1)));
        tapLabel(screen.getWindow().getDecorView(), "异常");
        until(() -> AppHost.find(list, "钱师傅") != null && AppHost.find(list, "李师傅") == null);
        // Tapping "异常" sends the second query with alert=1.
        assertEquals("1", ApiServer.url(server.requests(CLOCK_QUERY).get(1)).queryParameter("alert"));

        tapLabel(screen.getWindow().getDecorView(), "筛选");
        DrawerLayout drawer = screen.findViewById(R.id.mDrawerLayout);
        // the drawer slides as the screen draws its frames
        Bitmap frame = Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888);
        until(() -> {
            ((View) drawer.getParent()).draw(new Canvas(frame));
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        until(() -> AppHost.find(screen.findViewById(R.id.rvTree), "一车队") != null);
        ((EditText) screen.findViewById(R.id.edt_name)).setText("钱");
        // Confirming the filter sends the third query, with the typed name and today's date in
        // local yyyy-MM-dd form.
        AppHost.tap(screen.findViewById(R.id.tv_confirm));
        until(() -> server.requests(CLOCK_QUERY).size() == 3);
        HttpUrl sent = ApiServer.url(server.requests(CLOCK_QUERY).get(2));
        assertEquals("钱", sent.queryParameter("driverName"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sent.queryParameter("clockDate"));
    }

    @Test
    public void batchNoticeGoesToTheChosenTeamAndShowsInTheRecords() throws InterruptedException {
        server.answer("manage/organization/dropdown", TEAMS).answer(NOTICES, notices(notice("1", "早班提醒", "明早六点发车")));
        Activity screen = AppHost.openFromWorkGrid("群发通知");
        assertEquals("SendUserNotify", screen.getClass().getSimpleName());
        RecyclerView tree = screen.findViewById(R.id.rvTrees);
        until(() -> AppHost.find(tree, "一车队") != null);
        // The checkbox sits beside the team's label in the same row, so it is looked up from the
        // label's parent.
        AppHost.tap(((View) AppHost.find(tree, "一车队").getParent()).findViewById(R.id.checkBox));
        ((EditText) screen.findViewById(R.id.et_notify_type)).setText("安全");
        ((EditText) screen.findViewById(R.id.et_content)).setText("雨天减速慢行");
        // The counter shows typed length over 200: the six content characters give "6/200".
        assertEquals("6/200", text(screen, R.id.tv_num));

        // the send and the list share their address: the send is answered, then the list again
        server.answer(NOTICES, "{\"code\":\"0\"}");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // The POST is answered on the server's thread, so the test polls in real time for up to
        // ten seconds. Only then is the list answer restored, so the reload after the send sees
        // both notices.
        long end = System.currentTimeMillis() + 10_000;
        while (sent("POST").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        server.answer(NOTICES, notices(notice("2", "安全", "雨天减速慢行"), notice("1", "早班提醒", "明早六点发车")));
        RecyclerView records = screen.findViewById(R.id.rv);
        until(() -> toasted("发送成功") && AppHost.find(records, "雨天减速慢行") != null && AppHost.find(records, "明早六点发车") != null);
        // The title comes from the notice type field, and the recipients are the team's two user
        // children.
        String body = sent("POST").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"title\":\"安全\"") && body.contains("\"content\":\"雨天减速慢行\"")
                && body.contains("\"recipients\":[\"u1\",\"u2\"]"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.v_one).getVisibility());

        // Tapping a record opens a detail screen that shows the same content and type.
        AppHost.tap(records.findContainingItemView(AppHost.find(records, "雨天减速慢行")));
        Activity detail = AppHost.next(screen);
        assertEquals("雨天减速慢行", text(detail, R.id.et_content));
        assertEquals("安全", text(detail, R.id.et_notify_type));
    }

    @Test
    public void batchNoticeAsksForItsContent() {
        // Teams load but no notice is in the records, and nothing is typed or checked before
        // submit.
        server.answer("manage/organization/dropdown", TEAMS).answer(NOTICES, notices());
        Activity screen = AppHost.openFromWorkGrid("群发通知");
        RecyclerView tree = screen.findViewById(R.id.rvTrees);
        until(() -> AppHost.find(tree, "一车队") != null);
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // The content check runs before any sending. The 300 ms settle leaves time for a stray
        // POST to show up before its absence is checked.
        assertEquals("请填写通知内容", ShadowToast.getTextOfLatestToast());
        AppHost.settle(Duration.ofMillis(300));
        assertTrue(sent("POST").isEmpty());
    }

    @Test
    public void batchNoticeWhoseTeamsFailToLoadAsksForItsRecipients() {
        // The team load fails with code 500, and its message is shown as a toast.
        server.answer("manage/organization/dropdown", "{\"code\":\"500\",\"message\":\"服务繁忙\"}").answer(NOTICES, notices());
        Activity screen = AppHost.openFromWorkGrid("群发通知");
        until(() -> toasted("服务繁忙"));
        EditText search = screen.findViewById(R.id.et_search);
        // A search run and then cleared must not leave any recipients selected.
        search.setText("李");
        AppHost.tap(screen.findViewById(R.id.tv_search));
        search.setText("");
        ((EditText) screen.findViewById(R.id.et_content)).setText("雨天减速慢行");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // With content filled but no recipients, submit asks for the recipient group and posts
        // nothing.
        assertEquals("请选择发送人群", ShadowToast.getTextOfLatestToast());
        AppHost.settle(Duration.ofMillis(300));
        assertTrue(sent("POST").isEmpty());
    }

    // ---------------------------------------------------------------------------------------------------------

    /** A user's tap on the words shown: it lands on the clickable view that holds them. */
    private static void tapLabel(View root, String text) {
        // The text usually sits in a view that is not clickable. The loop climbs to the nearest
        // clickable parent, as a real tap would.
        View view = AppHost.find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        AppHost.tap(view);
    }

    /** In the pick list that is showing, once it lists all the given rows, a tap on the first row and on 确定. */
    private static void pick(String choice, String... others) {
        // Waits for the latest popup to show, then until its list holds the choice and every row
        // named in others, so that a partly loaded list is not used.
        until(() -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        RecyclerView list = pop.findViewById(R.id.rv);
        until(() -> {
            for (String other : others) {
                if (row(list, other) == null) {
                    return false;
                }
            }
            return row(list, choice) != null;
        });
        // The tap goes to the row holding the choice, not to the first row.
        View row = row(list, choice);
        // The row's name area is driven by raw down and up events rather than performClick; then
        // tv_true confirms.
        touch(row.findViewById(R.id.tv_name_scrollview));
        AppHost.tap(pop.findViewById(R.id.tv_true));
        AppHost.settle(Duration.ofMillis(100));
    }

    private static String duty(String id, String shift, String driver) {
        // Only id, shift name and driver name vary. Driver id 501, its mobile, car, startDate and
        // organization are the same in every row.
        return "{\"id\":\"" + id + "\",\"shiftId\":\"7\",\"shiftName\":\"" + shift + "\",\"lineType\":0,\"startDate\":\"2026-12-16\",\"driverName\":\""
                + driver + "\",\"driverMobile\":\"13900000001\",\"driverId\":\"501\",\"carNo\":\"沪A10001\",\"organization\":{\"id\":3,\"name\":\"一车队\"},\"source\":0}";
    }

    private static String notice(String id, String title, String content) {
        // createTime takes the id as the last digit of its day, so notices 1 and 2 carry different
        // times.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"createTime\":\"2026-12-1" + id + " 09:00:00\",\"recipients\":[\"u1\",\"u2\"]}";
    }

    private static String notices(String... rows) {
        // With no arguments this gives an empty rows array.
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + String.join(",", rows) + "]}}";
    }

    private List<RecordedRequest> sent(String method) {
        // The list is copied so that removeIf does not change the server's own record. Keeping one
        // method separates the POST from the list GETs.
        List<RecordedRequest> found = new java.util.ArrayList<>(server.requests(NOTICES));
        found.removeIf(request -> !request.getMethod().equals(method));
        return found;
    }

    private static String clock(String driver, String car, String time, int alert) {
        // clockDate is the first ten characters of time, which is the yyyy-MM-dd part. alert 0 is
        // a normal check-in and 1 a flagged one, matching the query screen's alert filter.
        return "{\"driverName\":\"" + driver + "\",\"carNo\":\"" + car + "\",\"updateTime\":\"" + time + "\",\"clockDate\":\"" + time.substring(0, 10)
                + "\",\"month\":\"12\",\"temperature\":36.5,\"alert\":" + alert + "}";
    }

    private static String clocks(String... rows) {
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + String.join(",", rows) + "]}}";
    }

    private static String trip(String car, String from, String to, int status) {
        // carStatus is passed in: the open tab's trips use 1 and the done tab's use 3.
        return "{\"carNumber\":\"" + car + "\",\"startDate\":\"2026-12-16\",\"startTime\":\"08:30:00\",\"carStatus\":" + status
                + ",\"canFaceCheck\":0,\"startSiteInfo\":{\"siteName\":\"" + from + "\"},\"endSiteInfo\":{\"siteName\":\"" + to + "\"}}";
    }

    private static String trips(String... rows) {
        // code is the number 0 here, not the string "0" used by the other builders.
        return "{\"code\":0,\"data\":{\"lineList\":[" + String.join(",", rows) + "]}}";
    }

    private static String duties(String... rows) {
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + String.join(",", rows) + "]}}";
    }

    /** The list's row whose name shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only the rows currently attached to the list are searched, and the match uses contains
        // on each row's tv_name text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a toast showed this text, as a plain toast or in the app's own toast view. */
    private static boolean toasted(String text) {
        // A toast with the app's own view carries its text in tv_content. A plain text toast has
        // no view and is left to ShadowToast.showedToast.
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            TextView content = view == null ? null : view.findViewById(R.id.tv_content);
            if (content != null && text.contentEquals(content.getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    private static PopupWindow popup() {
        // The most recent popup window shown in the app, which may be one that is already closed;
        // callers check isShowing.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger that goes down and up on the same spot of the view. */
    private static void touch(View view) {
        // Down and up at local point (5,5), with the up 80 ms after the down, then a 50 ms settle
        // so the row's reaction runs.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.settle(Duration.ofMillis(50));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the app's timers and calls run until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each check first settles the looper by 100 ms, so queued work and short timers run
        // between the checks that AppHost.waitFor repeats.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void monthlyCharterAsksForTheWholeMonth() {
        // Only the base setUp answers are set here, because only the charter request's query is
        // checked.
        Activity screen = AppHost.openFromWorkGrid("当月排班");
        // ll_two switches the monthly screen to its second tab, which asks for charter trips.
        AppHost.tap(screen.findViewById(R.id.ll_two));
        until(() -> !server.requests("charter/v2/trip?").isEmpty());
        HttpUrl sent = ApiServer.url(server.requests("charter/v2/trip?").get(0));
        java.time.YearMonth month = java.time.YearMonth.now();
        // The range is the whole current month: for a 30-day month, day 1 to day 30 of that month.
        assertEquals(month.atDay(1).toString(), sent.queryParameter("startDateFrom"));
        assertEquals(month.atEndOfMonth().toString(), sent.queryParameter("startDateTo"));
    }

    @Test
    public void scheduleEditThatTheServerTakesWithoutDataCloses() {
        // The update reply has code "0" and no data field at all.
        server.answer(DUTY_LIST, duties(duty("61", "园区早班", "李师傅")))
                .answer("commute/shift/duty/authorize", "{\"code\":\"0\",\"data\":{\"carNo\":true,\"driver\":true}}")
                .answer("commute/shift/duty/daily", "{\"code\":\"0\",\"data\":[\"2026-12-16\"]}")
                .answer("commute/shift/duty/checkExist", "{\"code\":\"0\",\"data\":{\"carNo\":false,\"driver\":false}}")
                .answer("commute/shift/duty/61", "{\"code\":\"0\"}");
        Activity screen = AppHost.openFromWorkGrid("排班管理");
        RecyclerView list = screen.findViewById(R.id.rv_schedual);
        until(() -> AppHost.find(list, "园区早班") != null);
        AppHost.tap(list.findContainingItemView(AppHost.find(list, "园区早班")).findViewById(R.id.tv_fix));
        Activity edit = AppHost.next(screen);
        until(() -> "确定修改".equals(text(edit, R.id.tv_fix)));
        AppHost.tap(edit.findViewById(R.id.tv_fix));
        // A success code without data still gives the success toast, the PUT and a closed edit
        // screen.
        until(() -> toasted("修改成功"));
        assertEquals("PUT", server.requests("commute/shift/duty/61").get(0).getMethod());
        assertTrue(edit.isFinishing());
    }
}
