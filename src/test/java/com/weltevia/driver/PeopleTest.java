/*
 * Robolectric tests that drive the app's people screens against a stubbed HTTP server and check
 * both what each screen shows and what it sends. Every test follows one path: the @Before method
 * stubs the menu, the work-tab count and the logged-in user and stores the login. The test then
 * stubs the endpoints its screen needs, opens that screen from the work grid and waits for the
 * data to appear. It then checks the screen text and reads back the recorded requests' query
 * parameters or JSON bodies. The private helpers at the end dispatch real touches, sleep past the
 * app's double-tap guard, test visibility up the view tree, read toast text and filter recorded
 * requests by method.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.code.ui.HomeActivity;

import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The people jobs of the work grid: drivers' registration, leave and its approval, contracts due, retirements,
 * return settlement, the revenue report and the salary; each reached from a second start with the login kept.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PeopleTest {
    /**
     * Each path key is used in two ways: it is passed to server.answer to stub the reply, and
     * later to server.requests to look up what the app actually sent to that path.
     */
    private static final String CONTRACT_DUE = "server/driver/reminds/contract";
    private static final String RETIRE = "server/driver/reminds/retire";
    private static final String LEAVE_TYPES = "server/leave/type/dropdown";
    private static final String LEAVE = "server/leave/apply";
    private static final String SALARY = "server/salary/list";
    /**
     * The path carries "s9", the same id that answerSalary gives the month's salary row, so the
     * details stub lines up with the id the salary screen passes on.
     */
    private static final String SALARY_ITEMS = "server/salary/s9/pagination";
    private static final String SALARY_CHECK = "server/salary/check";
    private static final String OBJECTION = "server/salary/objection";
    private static final String REVENUE = "server/report/finance/revenue/stat";
    private static final String TEAMS = "server/manage/organization/perm/dropdown";
    private static final String UNDONE = "duty/trip/undone/page";
    private static final String REG_LOG = "server/user/reg/log";
    private static final String REG = "server/user/reg";
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        // The menu is given as seven title/route pairs, the work-tab count as 2, and the user as
        // id 7, team 31 and enterprise 5. Later assertions expect exactly these numbers back in
        // query parameters and request bodies.
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("司机管理", "/hr/driver/manage", "请假管理", "/hr/afl/apply",
                        "司机到期", "/hr/driver/due", "司机退休", "/hr/driver/retire", "回车结算", "/business/duty/history",
                        "运收报表", "/report/revenue", "个人薪资", "/finance/salary"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":2}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
                        + "\"isShowNewsTab\":false,\"organization\":{\"id\":31,\"name\":\"一车队\"},\"enterprise\":{\"id\":5}}}");
        // The stored login uses the same id 7 and mobile as the stubbed user, so the saved session
        // and the fetched profile describe the same person.
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    @Test
    public void contractsDueListTheDriversByRemindDate() {
        // Both rows share the unpadded remind date "2024-6-1". The screen has to turn it into the
        // padded heading 2024年06月01日, and it has to do so only once for the pair.
        server.answer(CONTRACT_DUE, "{\"code\":\"0\",\"data\":{\"rows\":["
                + "{\"id\":1,\"name\":\"李明\",\"mobile\":\"13900000001\",\"organizationName\":\"一车队\",\"endDate\":\"2024-06-30\",\"remindDate\":\"2024-6-1\"},"
                + "{\"id\":2,\"name\":\"赵刚\",\"mobile\":\"13900000002\",\"organizationName\":\"二车队\",\"endDate\":\"2024-07-15\",\"remindDate\":\"2024-6-1\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("司机到期");
        assertEquals("DriverContractEndActivity", screen.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("赵刚"));
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("司机到期") && text.contains("2024年06月01日"));
        assertTrue(text, text.contains("李明(13900000001)") && text.contains("一车队") && text.contains("合同到期时间：2024-06-30"));
        assertTrue(text, text.contains("赵刚(13900000002)") && text.contains("合同到期时间：2024-07-15"));
        // The heading appears once even though two rows carry it, which shows the rows are grouped
        // under a shared date.
        assertEquals(1, count(text, "2024年06月01日"));
        // The first page of contract reminders must be requested as page 1 with 10 rows per page.
        HttpUrl sent = ApiServer.url(server.requests(CONTRACT_DUE).get(0));
        assertEquals("1", sent.queryParameter("pageNum"));
        assertEquals("10", sent.queryParameter("pageSize"));
    }

    @Test
    public void retirementsListTheDriversByRemindDate() {
        // Here the two rows have different remind dates, so two separate date headings are
        // expected, one for each row.
        server.answer(RETIRE, "{\"code\":\"0\",\"data\":{\"rows\":["
                + "{\"id\":1,\"name\":\"孙强\",\"mobile\":\"13900000003\",\"organizationName\":\"一车队\",\"endDate\":\"2024-08-01\",\"remindDate\":\"2024-07-01\"},"
                + "{\"id\":2,\"name\":\"周伟\",\"mobile\":\"13900000004\",\"organizationName\":\"二车队\",\"endDate\":\"2024-09-01\",\"remindDate\":\"2024-08-01\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("司机退休");
        assertEquals("DriverRetireActivity", screen.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("周伟"));
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("司机退休") && text.contains("2024年07月01日") && text.contains("2024年08月01日"));
        assertTrue(text, text.contains("孙强(13900000003)") && text.contains("退休时间：2024-08-01"));
        assertTrue(text, text.contains("周伟(13900000004)") && text.contains("退休时间：2024-09-01"));
        // The data layout and every one of its ancestors must be visible while the page body is
        // not. This is what shows the list state was chosen.
        assertTrue(shown(screen, R.id.rl_data_layout) && !shown(screen, R.id.page_body));
    }

    @Test
    public void registrationRecordsOpenTheDriverThatATapPicks() {
        // The two rows have different roles, so the test can check which role gets a bracketed
        // label beside the name.
        server.answer(REG_LOG, "{\"code\":\"0\",\"data\":{\"rows\":["
                + "{\"id\":1,\"name\":\"李明\",\"mobile\":\"13900000001\",\"role\":\"司机\",\"createTime\":\"2024-05-01 09:00:00\",\"organizationName\":\"一车队\",\"carNo\":\"粤A12345\",\"regDate\":\"2024-05-01\",\"remark\":\"\"},"
                + "{\"id\":2,\"name\":\"赵刚\",\"mobile\":\"13900000002\",\"role\":\"调度\",\"createTime\":\"2024-05-02 10:00:00\",\"organizationName\":\"二车队\",\"carNo\":\"粤A67890\",\"regDate\":\"2024-05-02\",\"remark\":\"夜班\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("司机管理");
        assertEquals("DriverReigstActivity", screen.getClass().getSimpleName());
        // The records only load after this tap, which is why the wait for the second row comes
        // after it.
        AppHost.tap(screen.findViewById(R.id.ll_one));
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("赵刚 | 13900000002"));
        String text = AppHost.screenText(screen);
        // The first row's role is not shown in brackets while the second's is. Only the second
        // role gets the bracketed label.
        assertTrue(text, text.contains("李明 | 13900000001") && text.contains("2024-05-01 09:00:00") && !text.contains("（司机）"));
        assertTrue(text, text.contains("（调度）") && text.contains("2024-05-02 10:00:00"));
        // The most recent records request, not only the first, must still ask for page 1.
        assertEquals("1", ApiServer.url(last(REG_LOG)).queryParameter("pageNum"));

        RecyclerView list = screen.findViewById(R.id.rv);
        // Child 1 is the second row on screen. The 360x800 qualifier on the class gives the list
        // room to lay both rows out.
        AppHost.tap(list.getChildAt(1));
        Activity record = AppHost.next(screen);
        assertEquals("DriverRegiestInfoShowActivity", record.getClass().getSimpleName());
        String shown = AppHost.screenText(record);
        assertTrue(shown, shown.contains("注册详情") && shown.contains("赵刚") && shown.contains("13900000002") && shown.contains("二车队")
                && shown.contains("粤A67890") && shown.contains("2024-05-02") && shown.contains("调度") && shown.contains("夜班"));
    }

    @Test
    public void registrationFormSendsTheDriverAndShowsTheRecords() throws Exception {
        // The records reply lists the newly registered driver first. Once the list refreshes after
        // the submit, that new row is the one the wait looks for.
        server.answer(REG_LOG, "{\"code\":\"0\",\"data\":{\"rows\":["
                + "{\"id\":3,\"name\":\"钱进\",\"mobile\":\"13900000005\",\"role\":\"司机\",\"createTime\":\"2024-05-03 09:00:00\"},"
                + "{\"id\":1,\"name\":\"李明\",\"mobile\":\"13900000001\",\"role\":\"司机\",\"createTime\":\"2024-05-01 09:00:00\"}]}}")
                .answer(REG, "{\"code\":\"0\"}");
        Activity screen = AppHost.openFromWorkGrid("司机管理");
        ((TextView) screen.findViewById(R.id.et_name)).setText("钱进");
        ((TextView) screen.findViewById(R.id.et_mobile)).setText("13900000005");
        ((TextView) screen.findViewById(R.id.et_content)).setText("新入职");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // Seeing the new row means the records were fetched again after the registration was
        // posted.
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("钱进 | 13900000005"));
        assertEquals("注册成功", toast());
        JSONObject sent = new JSONObject(posts(REG).get(0).getBody().readUtf8());
        assertEquals("钱进", sent.getString("name"));
        assertEquals("13900000005", sent.getString("mobile"));
        assertEquals("新入职", sent.getString("remark"));
        // No role is picked in the form, so the role the app sends by default is "0".
        assertEquals("0", sent.getString("role"));
        // The registration date sent must match the date text shown on the form, whatever day the
        // test runs.
        assertEquals(((TextView) screen.findViewById(R.id.tv_date)).getText().toString(), sent.getString("regDate"));
        // After a successful send, the name field is emptied.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void registrationWithAShortMobileIsNotSent() {
        Activity screen = AppHost.openFromWorkGrid("司机管理");
        ((TextView) screen.findViewById(R.id.et_name)).setText("钱进");
        ((TextView) screen.findViewById(R.id.et_mobile)).setText("1390000000");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("请填写正确的手机号", toast());
        // The check must stop the request before it is made: no POST or PUT reaches the
        // registration path.
        assertTrue(posts(REG).isEmpty());
    }

    @Test
    public void leaveFormSendsTheChosenTypeAndTimesAndShowsTheRecords() throws Exception {
        // The type ids come as strings "1" and "2". The picked type's id is later compared as the
        // string "2".
        server.answer(LEAVE_TYPES, "{\"code\":\"0\",\"data\":["
                + "{\"id\":\"1\",\"name\":\"事假\",\"amBegin\":\"08:30\",\"amEnd\":\"12:00\",\"pmBegin\":\"13:30\",\"pmEnd\":\"17:30\"},"
                + "{\"id\":\"2\",\"name\":\"病假\",\"amBegin\":\"08:30\",\"amEnd\":\"12:00\",\"pmBegin\":\"13:30\",\"pmEnd\":\"17:30\"}]}")
                .answer(LEAVE + "/8", "{\"code\":\"0\",\"data\":{\"userName\":\"王师傅\",\"mobile\":\"13800000007\",\"urls\":[]}}")
                .answer(LEAVE, "{\"code\":\"0\",\"data\":{\"rows\":["
                        + "{\"id\":\"8\",\"typeName\":\"病假\",\"reason\":\"住院治疗\",\"organizationName\":\"一车队\",\"applyDate\":\"2024-05-03\",\"applyTime\":\"2024-05-03 09:00:00\",\"beginTime\":\"2024-05-06 08:30\",\"endTime\":\"2024-05-06 17:30\",\"leaveDuration\":\"8.0\"},"
                        + "{\"id\":\"6\",\"typeName\":\"事假\",\"applyTime\":\"2024-05-01 09:00:00\",\"beginTime\":\"2024-05-02 08:30\",\"endTime\":\"2024-05-02 12:00\",\"leaveDuration\":\"3.5\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("请假管理");
        assertEquals("AskLeavlActivity", screen.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("王师傅(13800000007)"));
        assertTrue(AppHost.screenText(screen).contains("一车队"));

        // the type: the server's types in a sheet, one picked and confirmed
        touch(screen, R.id.tv_ask_leavl_type);
        // The type sheet is a PopupWindow and not a Dialog, so it is read from the application
        // shadow's latest popup window.
        AppHost.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = sheet.getContentView().findViewById(R.id.recyclerView);
        // The short settle gives the sheet's adapter time to take the two types from the server
        // reply before they are counted.
        AppHost.settle(Duration.ofMillis(100));
        assertEquals(2, types.getAdapter().getItemCount());
        // The tap goes to the parent of the matched text, which is the row itself.
        AppHost.tap((View) AppHost.find(types, "病假").getParent());
        AppHost.tap(sheet.getContentView().findViewById(R.id.tv_true));
        // Confirming closes the sheet and writes the chosen type into the form field.
        assertFalse(sheet.isShowing());
        assertEquals("病假", ((TextView) screen.findViewById(R.id.tv_ask_leavl_type)).getText().toString());

        // the times: the start as the wheels open, the end a year later
        touch(screen, R.id.tv_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        String begin = AppHost.pickerTime(picker);
        AppHost.tap(picker.findViewById(R.id.tv_finish));
        touch(screen, R.id.tv_end_time);
        picker = ShadowDialog.getLatestDialog();
        // Wheel 0 is moved forward by one step, which the comment above says is a year. This makes
        // the end far later than the start.
        AppHost.drag(AppHost.wheels(picker).get(0), 1);
        String end = AppHost.pickerTime(picker);
        AppHost.tap(picker.findViewById(R.id.tv_finish));
        assertEquals(end, ((TextView) screen.findViewById(R.id.tv_end_time)).getText().toString());
        String hours = ((TextView) screen.findViewById(R.id.tv_all_time)).getText().toString();
        // 8 * 300 = 2400 hours is far above a single day's 8.0, so passing this check proves the
        // duration covers the long span.
        assertTrue(hours, Float.parseFloat(hours) > 8 * 300);

        ((TextView) screen.findViewById(R.id.et_content)).setText("住院治疗");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        // The wait needs both the POST to be recorded and the refreshed list to show its
        // 2024年05月03日 date heading.
        AppHost.waitFor(() -> !posts(LEAVE).isEmpty() && AppHost.screenText(screen).contains("2024年05月03日"));
        JSONObject sent = new JSONObject(posts(LEAVE).get(0).getBody().readUtf8());
        // "2" is the id of the second type in the stub, the one picked in the sheet.
        assertEquals("2", sent.getString("typeId"));
        assertEquals(begin, sent.getString("beginTime"));
        assertEquals(end, sent.getString("endTime"));
        // The duration is compared as numbers within 0.01, so "8" and "8.0" count as equal.
        assertEquals(Float.parseFloat(hours), Float.parseFloat(sent.getString("leaveDuration")), 0.01f);
        assertEquals("住院治疗", sent.getString("reason"));
        // The organization id 31 and enterprise id 5 come from the user stubbed in keepLogin, not
        // from the form.
        assertEquals("31", sent.getString("organizationId"));
        assertEquals("5", sent.getString("enterpriseId"));
        assertTrue(ShadowToast.showedToast("上报成功"));

        // the records: two rows, each opening its request
        String text = AppHost.screenText(screen);
        // The leaveDuration "8.0" is shown as 8小时, while "3.5" keeps its decimal.
        assertTrue(text, text.contains("请假类型：病假") && text.contains("2024-05-06 08:30") && text.contains("8小时"));
        assertTrue(text, text.contains("2024年05月01日") && text.contains("请假类型：事假") && text.contains("3.5小时"));
        RecyclerView list = screen.findViewById(R.id.rv);
        // Child 0 is record 8, whose details come from the LEAVE + "/8" stub.
        AppHost.tap(list.getChildAt(0));
        Activity record = AppHost.next(screen);
        assertEquals("AskLeavlDetailsActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(record).contains("王师傅"));
        String shown = AppHost.screenText(record);
        assertTrue(shown, shown.contains("病假") && shown.contains("2024-05-06 08:30") && shown.contains("2024-05-06 17:30") && shown.contains("住院治疗")
                && shown.contains("一车队") && shown.contains("2024-05-03"));
    }

    @Test
    public void leaveWithoutATypeIsNotSent() {
        Activity screen = AppHost.openFromWorkGrid("请假管理");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(300));
        assertEquals("请选择请假类型", toast());
        assertTrue(posts(LEAVE).isEmpty());
    }

    @Test
    public void salaryShowsTheMonthItsDetailsAndSendsTheConfirmation() throws Exception {
        answerSalary();
        Activity screen = AppHost.openFromWorkGrid("个人薪资");
        assertEquals("SalaryActivity", screen.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("安全奖"));
        String text = AppHost.screenText(screen);
        // The yuan amounts are formatted with grouping and two decimals: 5000.5 becomes ￥5,000.50
        // and 1000.5 becomes 1,000.50 元.
        assertTrue(text, text.contains("个人薪资") && text.contains("￥5,000.50") && text.contains("基础工资") && text.contains("3,000.00 元")
                && text.contains("班车工资") && text.contains("800.00 元") && text.contains("外跑绩效") && text.contains("1,000.50 元")
                && text.contains("安全奖") && text.contains("200.00 元"));
        HttpUrl asked = ApiServer.url(server.requests(SALARY).get(0));
        // The first salary request asks for the current month, for example "2024-05" in May 2024,
        // along with the user id and enterprise id from the login.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), asked.queryParameter("yearMonths"));
        assertEquals("7", asked.queryParameter("userId"));
        assertEquals("5", asked.queryParameter("enterpriseId"));

        // the details of the month: its items from the server, by the salary's id
        AppHost.tap(screen.findViewById(R.id.tv_details));
        Activity details = AppHost.next(screen);
        assertEquals("SalaryMonthDetailsActivity", details.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(details).contains("夜班补贴"));
        String shown = AppHost.screenText(details);
        assertTrue(shown, shown.contains("薪资明细") && shown.contains("5,000.50") && shown.contains("迟到扣款") && shown.contains("-50")
                && shown.contains("+120") && shown.contains("2024-05-03 10:00:00"));
        // The month's items are fetched starting at page 1.
        assertEquals("1", ApiServer.url(server.requests(SALARY_ITEMS).get(0)).queryParameter("pageNum"));

        // an earlier month can be confirmed
        pickEarlierMonth(screen);
        AppHost.tap(screen.findViewById(R.id.tv_salary_true));
        AppHost.settle(Duration.ofMillis(300));
        // Confirming opens a dialog, and its own confirm button is what sends the check.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_true));
        AppHost.waitFor(() -> !posts(SALARY_CHECK).isEmpty() && ShadowToast.showedToast("薪资已确认"));
        JSONObject sent = new JSONObject(posts(SALARY_CHECK).get(0).getBody().readUtf8());
        // id is the salary row's "s9", createBy is the user's 7, and ownerEnterpriseId is the
        // enterprise's 5.
        assertEquals("s9", sent.getString("id"));
        assertEquals("7", sent.getString("createBy"));
        assertEquals("5", sent.getString("ownerEnterpriseId"));
    }

    @Test
    public void salaryObjectionNeedsAQuestionAndSendsIt() throws Exception {
        answerSalary();
        Activity screen = AppHost.openFromWorkGrid("个人薪资");
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("安全奖"));
        pickEarlierMonth(screen);
        AppHost.tap(screen.findViewById(R.id.tv_salary_ques));
        Activity objection = AppHost.next(screen);
        assertEquals("SalaryQuesActivity", objection.getClass().getSimpleName());
        // The objection tags from the tags stub appear on the objection page.
        AppHost.waitFor(() -> AppHost.screenText(objection).contains("绩效有误"));
        assertTrue(AppHost.screenText(objection).contains("工资少算"));

        AppHost.tap(objection.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(300));
        // An empty question produces a prompt instead of a request.
        assertEquals("请写下您的异议问题", toast());
        assertTrue(posts(OBJECTION).isEmpty());

        ((TextView) objection.findViewById(R.id.et_content)).setText("五月夜班少算两天");
        AppHost.tap(objection.findViewById(R.id.tv_submit));
        // The wait needs both the POST to be recorded and the objection page to finish.
        AppHost.waitFor(() -> !posts(OBJECTION).isEmpty() && objection.isFinishing());
        JSONObject sent = new JSONObject(posts(OBJECTION).get(0).getBody().readUtf8());
        // The objection carries the month's salary id "s9".
        assertEquals("s9", sent.getString("salaryId"));
        assertEquals("五月夜班少算两天", sent.getString("content"));
        assertEquals("上报成功", toast());
    }

    @Test
    public void revenueReportShowsTheCompaniesOfTheMonthsPicked() {
        // Both fee numbers and fee strings are given. The screen is expected to show the
        // ready-made *Text strings.
        server.answer(REVENUE, "{\"code\":\"0\",\"data\":{\"revenueFeeStat\":{\"enterpriseName\":\"城市客运集团\",\"totalFee\":\"90000\","
                + "\"totalFeeText\":\"90,000.00\",\"totalFeeColor\":\"#333333\",\"receivedFee\":60000,\"receivedFeeText\":\"60,000.00\",\"remainedFeeText\":\"30,000.00\"},"
                + "\"enterpriseRevenueFeeStats\":["
                + "{\"enterpriseName\":\"一分公司\",\"totalFeeText\":\"50,000.00\",\"totalFeeColor\":\"#333333\",\"receivedFeeText\":\"40,000.00\",\"remainedFeeText\":\"10,000.00\"},"
                + "{\"enterpriseName\":\"二分公司\",\"totalFeeText\":\"40,000.00\",\"totalFeeColor\":\"#333333\",\"receivedFeeText\":\"20,000.00\",\"remainedFeeText\":\"20,000.00\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("运收报表");
        assertEquals("EarnAnalyseActivity", screen.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("二分公司"));
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("营收报表") && text.contains("城市客运集团") && text.contains("90,000.00") && text.contains("60,000.00")
                && text.contains("30,000.00") && text.contains("一分公司") && text.contains("50,000.00") && text.contains("10,000.00"));
        // On opening, the report asks for the current month as both the start and the end of the
        // range.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        HttpUrl asked = ApiServer.url(server.requests(REVENUE).get(0));
        assertEquals(month, asked.queryParameter("from"));
        assertEquals(month, asked.queryParameter("to"));

        // the range: a start a month earlier asks for the two months
        Dialog picker = AppHost.openPicker(screen, R.id.ll_month);
        List<NumberPicker> wheels = AppHost.wheels(picker);
        // If the start month is January, stepping the month back is not possible, so the year
        // moves instead. For example, in January 2025 the start becomes 2024-01.
        AppHost.drag(wheels.get(1).getValue() == 1 ? wheels.get(0) : wheels.get(1), -1);
        // %d-%02d pads the month, so year 2024 with month 4 becomes "2024-04".
        String from = String.format("%d-%02d", wheels.get(0).getValue(), wheels.get(1).getValue());
        AppHost.tap(picker.findViewById(R.id.tv_finish));
        // Finish triggers a second report request for the new range.
        AppHost.waitFor(() -> server.requests(REVENUE).size() == 2);
        asked = ApiServer.url(server.requests(REVENUE).get(1));
        assertEquals(from, asked.queryParameter("from"));
        assertEquals(month, asked.queryParameter("to"));
        // For example, "2024-04" and "2024-05" give the label 2024年04月-2024年05月.
        assertEquals(from.replace("-", "年") + "月-" + month.replace("-", "年") + "月",
                ((TextView) screen.findViewById(R.id.tv_month)).getText().toString());
    }

    @Test
    public void revenueReportShowsCompaniesWhoseFeesHaveCents() {
        // These fees have cents, and the per-company stats also carry the fees as plain numbers.
        server.answer(REVENUE, "{\"code\":\"0\",\"data\":{\"revenueFeeStat\":{\"enterpriseName\":\"城市客运集团\",\"totalFee\":\"100.5\","
                + "\"totalFeeText\":\"100.50\",\"totalFeeColor\":\"#333333\",\"receivedFee\":88.25,\"receivedFeeText\":\"88.25\",\"remainedFeeText\":\"12.25\"},"
                + "\"enterpriseRevenueFeeStats\":[{\"enterpriseName\":\"一分公司\",\"totalFee\":100.5,\"totalFeeText\":\"100.50\",\"totalFeeColor\":\"#333333\","
                + "\"receivedFee\":88.25,\"receivedFeeText\":\"88.25\",\"remainedFee\":12.25,\"remainedFeeText\":\"12.25\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("运收报表");
        View empty = screen.findViewById(R.id.ll_no_data);
        // The wait ends on either outcome, the company row or the no-data view, and the assertion
        // below then tells the two apart.
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("一分公司") || empty.getVisibility() == View.VISIBLE);
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("一分公司") && text.contains("100.50") && text.contains("88.25") && text.contains("12.25"));
    }

    @Test
    public void revenueRangeEndingBeforeItStartsIsNotAsked() {
        // A null data reply is enough here, since the test only needs the first request to have
        // happened.
        server.answer(REVENUE, "{\"code\":\"0\",\"data\":null}");
        Activity screen = AppHost.openFromWorkGrid("运收报表");
        AppHost.waitFor(() -> server.requests(REVENUE).size() == 1);
        Dialog picker = AppHost.openPicker(screen, R.id.ll_month);
        List<NumberPicker> wheels = AppHost.wheels(picker);
        // The end month (or the end year in January) is moved back one step, so the end falls
        // before the start.
        AppHost.drag(wheels.get(3).getValue() == 1 ? wheels.get(2) : wheels.get(3), -1);
        AppHost.tap(picker.findViewById(R.id.tv_finish));
        AppHost.settle(Duration.ofMillis(300));
        assertEquals("结束月份不能早于开始月份", toast());
        // The picker stays open on the error so the range can be corrected.
        assertTrue(picker.isShowing());
        // The reversed range never reaches the server; only the opening request is recorded.
        assertEquals(1, server.requests(REVENUE).size());
    }

    @Test
    public void returnSettlementListsTheTripsAndFiltersByTeam() {
        // The tree has one department with two teams, 31 and 32. Only the department is visible
        // until it is expanded.
        server.answer(TEAMS, "{\"code\":\"0\",\"data\":[{\"id\":\"30\",\"name\":\"客运公司\",\"type\":\"dep\",\"children\":["
                + "{\"id\":\"31\",\"name\":\"一车队\",\"type\":\"team\",\"children\":[]},{\"id\":\"32\",\"name\":\"二车队\",\"type\":\"team\",\"children\":[]}]}]}")
                .answer(UNDONE, "{\"code\":\"0\",\"data\":{\"rows\":["
                        + "{\"tripId\":1,\"driverName\":\"李明\",\"driverMobile\":\"13900000001\",\"organizationName\":\"一车队\",\"startDate\":\"2024-05-06\",\"status\":1,\"statusDesc\":\"未收车\",\"shiftName\":\"早班 园区线\"},"
                        + "{\"tripId\":2,\"driverName\":\"赵刚\",\"driverMobile\":\"13900000002\",\"organizationName\":\"二车队\",\"startDate\":\"2024-05-06\",\"status\":2,\"statusDesc\":\"已收车\",\"shiftName\":\"晚班 机场线\"}]}}");
        Activity screen = AppHost.openFromWorkGrid("回车结算");
        assertEquals("SendEndCarActivity", screen.getClass().getSimpleName());
        // until settles before each check, which gives this screen's timers time to run between
        // polls.
        until(() -> AppHost.screenText(screen).contains("赵刚(13900000002)"));
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("排班司机收发车数据") && text.contains("排班日期：2024-05-06") && text.contains("未收车") && text.contains("早班 园区线")
                && text.contains("李明(13900000001)") && text.contains("已收车") && text.contains("晚班 机场线"));
        // The page body is hidden once the list has data.
        assertFalse(shown(screen, R.id.page_body));
        assertEquals("1", ApiServer.url(server.requests(UNDONE).get(0)).queryParameter("pageNum"));

        AppHost.tap(screen.findViewById(R.id.ll_sx));
        AppHost.settle(Duration.ofMillis(500));
        RecyclerView teams = screen.findViewById(R.id.rvTrees);
        // The department row is tapped first so that its two teams appear.
        until(() -> AppHost.find(teams, "客运公司") != null);
        AppHost.tap(AppHost.find(teams, "客运公司"));
        until(() -> AppHost.find(teams, "二车队") != null);
        View second = (View) AppHost.find(teams, "二车队").getParent();
        // Tapping the second team's checkbox unticks it, as the comment below the wait states.
        AppHost.tap(second.findViewById(R.id.checkBox));
        AppHost.tap(screen.findViewById(R.id.tv_ok));
        // Confirming the filter makes a second trips request.
        until(() -> server.requests(UNDONE).size() == 2);
        // the second team unticked: the list asks for the first alone, and the filter closes
        HttpUrl asked = ApiServer.url(server.requests(UNDONE).get(1));
        assertEquals("31", asked.queryParameter("organizationIds"));
        assertEquals("1", asked.queryParameter("pageNum"));
        assertFalse(((DrawerLayout) screen.findViewById(R.id.mDrawerLayout)).isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void leaveApprovalFromTheWorkTabSendsTheAgreement() throws Exception {
        // waitTaskId "t77" is the value the agree request must send back as taskId.
        server.answer("server/flow/process/detail", "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"t77\",\"canApproval\":true,"
                        + "\"data\":{\"urls\":[]},\"approvalList\":[],\"cc\":{\"ccList\":[]}}}")
                .answer("server/flow/process/agree", "{\"code\":\"0\"}")
                .answer("server/flow/process?", "{\"code\":\"0\",\"data\":{\"rows\":[" + approvalRow("p1", "8", "李明", "事假", "3.5")
                        + "," + approvalRow("p2", "9", "赵刚", "病假", "8.0") + "]}}");
        // The app starts fresh and the next activity is taken as home.
        Activity home = AppHost.next(AppHost.start());
        // The home tabs are read from HomeActivity's static map. The wait is for all five tabs to
        // exist.
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        home.findViewById(R.id.ll_working).performClick();
        // Index 3 is the tab shown after ll_working is clicked; its view holds the approvals
        // entry.
        View work = HomeActivity.hashMapTab.get(3).getView();
        // The approvals block is shown only after the work count, stubbed as 2, has loaded.
        AppHost.waitFor(() -> work.findViewById(R.id.ll_sp).getVisibility() == View.VISIBLE);
        AppHost.tap(work.findViewById(R.id.tv_wait_sp));
        Activity approvals = AppHost.next(home);
        assertEquals("DealSpActivity", approvals.getClass().getSimpleName());
        RecyclerView rows = approvals.findViewById(R.id.rv);
        // The wait needs both rows in the adapter and the first row's name and mobile on screen.
        until(() -> rows.getAdapter().getItemCount() == 2 && AppHost.find(rows, "李明(13900000008)") != null);
        AppHost.tap((View) AppHost.find(rows, "李明(13900000008)").getParent());
        Activity approval = AppHost.next(approvals);
        assertEquals("SpAskLeavlActivity", approval.getClass().getSimpleName());
        // The approve and reject block appears once the details have loaded and approval is
        // allowed.
        AppHost.waitFor(() -> shown(approval, R.id.ll_deal_layout));
        String text = AppHost.screenText(approval);
        assertTrue(text, text.contains("事假") && text.contains("2024-05-06 08:30") && text.contains("3.5") && text.contains("家中有事")
                && text.contains("一车队") && text.contains("暂无图片"));
        // The details are requested by the tapped row's process id, p1.
        assertEquals("p1", ApiServer.url(server.requests("server/flow/process/detail").get(0)).queryParameter("processInstanceId"));

        AppHost.tap(approval.findViewById(R.id.tv_aggree_ok));
        AppHost.waitFor(() -> approval.isFinishing());
        // The agreement sends the waiting task's id taken from the details reply.
        assertEquals("t77", new JSONObject(posts("server/flow/process/agree").get(0).getBody().readUtf8()).getString("taskId"));
        assertEquals("您已通过审批", toast());
    }

    /**
     * The mobile is "1390000000" followed by the first character of id. For example, id "8" gives
     * 13900000008, which leaveApprovalFromTheWorkTabSendsTheAgreement searches for. Only the first
     * character is used, so "12" would give 13900000001.
     */
    private static String approvalRow(String process, String id, String name, String type, String hours) {
        return "{\"processInstanceId\":\"" + process + "\",\"createTime\":\"2024-05-03 09:00:00\",\"taskCreatedTime\":\"2024-05-03 09:00:00\","
                + "\"templateType\":{\"code\":5,\"label\":\"请假\"},\"nodeStatus\":{\"code\":1,\"label\":\"审批中\"},"
                + "\"data\":{\"id\":\"" + id + "\",\"createBy\":\"" + id + "\",\"creatorName\":\"" + name + "\",\"creatorMobile\":\"1390000000" + id.charAt(0) + "\","
                + "\"userName\":\"" + name + "\",\"mobile\":\"1390000000" + id.charAt(0) + "\",\"organizationName\":\"一车队\",\"typeName\":\"" + type + "\","
                + "\"beginTime\":\"2024-05-06 08:30\",\"endTime\":\"2024-05-06 17:30\",\"leaveDuration\":\"" + hours + "\",\"reason\":\"家中有事\",\"applyDate\":\"2024-05-03\"}}";
    }

    /**
     * Stubs the month list (one row "s9", unconfirmed), its two items, the objection tags, and the
     * objection and check replies. The month list answers with the same row whatever month is
     * asked.
     */
    private void answerSalary() {
        server.answer(SALARY, "{\"code\":\"0\",\"data\":[{\"id\":\"s9\",\"basicSalaryYuan\":3000,\"commuteSalaryYuan\":800,"
                        + "\"performanceSalaryYuan\":1000.5,\"totalSalary\":\"500050\",\"totalSalaryYuan\":5000.5,\"status\":0,"
                        + "\"extraList\":[{\"name\":\"安全奖\",\"value\":200}]}]}")
                .answer(SALARY_ITEMS, "{\"code\":\"0\",\"data\":{\"rows\":["
                        + "{\"id\":1,\"salaryTitle\":\"迟到扣款\",\"amountYuanStr\":\"-50\",\"amountColor\":\"#FF4C4E\",\"salaryType\":1,\"updateTime\":\"2024-05-02 09:00:00\"},"
                        + "{\"id\":2,\"salaryTitle\":\"夜班补贴\",\"amountYuanStr\":\"+120\",\"amountColor\":\"#00C483\",\"salaryType\":1,\"updateTime\":\"2024-05-03 10:00:00\"}]}}")
                .answer("server/salary/objection/tags", "{\"code\":\"0\",\"data\":[\"工资少算\",\"绩效有误\"]}")
                .answer(OBJECTION, "{\"code\":\"0\"}")
                .answer(SALARY_CHECK, "{\"code\":\"0\"}");
    }

    /** The month picker set to the month before this one: the confirmation and the objection are for months gone by. */
    private static void pickEarlierMonth(Activity screen) {
        Dialog picker = AppHost.openPicker(screen, R.id.tv_date);
        List<NumberPicker> wheels = AppHost.wheels(picker);
        NumberPicker month = wheels.get(1);
        // The month wheel is compared with its own minimum and not with a fixed 1. When it is at
        // the minimum the year wheel steps back instead, for example from the first month of 2025
        // to 2024.
        AppHost.drag(month.getValue() == month.getMinValue() ? wheels.get(0) : month, -1);
        AppHost.tap(picker.findViewById(R.id.tv_finish));
        AppHost.settle(Duration.ofMillis(300));
        // The bottom bar is expected only for an earlier month, so this checks that the move
        // worked.
        assertTrue(shown(screen, R.id.ll_bottom_layout));
    }

    /**
     * Walks from the view up through its parents and returns false at the first one that is not
     * VISIBLE. If the screen lacks the id, the loop ends at once and the method returns true.
     */
    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        while (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            // The walk stops at the first parent that is not a View, which is the top of the view
            // tree.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return true;
    }

    /** A finger on the middle of the field: the row under it takes the tap. */
    private static void touch(Activity screen, int field) {
        // The centre is taken in window coordinates. For example, a field at (20, 300) that is 320
        // by 48 is touched at (180, 324).
        View target = screen.findViewById(field);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // A field with no width or height cannot be hit, so this check fails first with a clear
        // message.
        assertTrue("the field has no room", target.getWidth() > 0 && target.getHeight() > 0);
        // Pausing before the touch keeps it outside the tap guard of any earlier tap.
        pause();
        long t = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        // DOWN and UP go to the decor view 50 ms apart, so the touch is routed the way a real
        // finger's would be.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(Duration.ofMillis(100));
        // Pausing again after the touch means the next tap is not dropped by the guard.
        pause();
    }

    /** The app's buttons drop a tap within 250 ms (clock time) of the one before. */
    private static void pause() {
        try {
            // 300 ms leaves 50 ms above the 250 ms guard. Real time has to pass, so the thread
            // itself sleeps.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt turns into a test failure instead of a tap that might be dropped.
            throw new AssertionError(e);
        }
    }

    /** Lets the app's timers and calls run until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Settling 100 ms before each check lets the app's timers and calls move forward between
        // polls.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static int count(String text, String part) {
        // split with limit -1 keeps the trailing empty parts, so pieces minus one counts the
        // matches. For example, "a,b,a" split on "a" gives 3 parts, which means 2 matches. part is
        // read as a regex.
        return text.split(part, -1).length - 1;
    }

    private static String toast() {
        // Toasts with a custom view keep their text in tv_content, while plain toasts are read
        // through the shadow's text.
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Only POST and PUT requests are kept, so the GETs that load a screen never count as something
     * sent.
     */
    private List<RecordedRequest> posts(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : server.requests(path)) {
            if ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod())) {
                found.add(request);
            }
        }
        return found;
    }

    private RecordedRequest last(String path) {
        // Returns the most recent request to the path; the path must have been requested at least
        // once.
        return server.requests(path).get(server.requests(path).size() - 1);
    }

    @Test
    public void salaryOfAPickedMonthThatFailsToLoadHidesTheMonthBefore() {
        answerSalary();
        Activity screen = AppHost.openFromWorkGrid("个人薪资");
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("安全奖"));
        // A body that is not JSON makes the next salary load fail.
        server.answer(SALARY, "<html>");
        // The count is taken before the pick, so the wait below needs a request made after it.
        int asked = server.requests(SALARY).size();
        pickEarlierMonth(screen);
        AppHost.waitFor(() -> server.requests(SALARY).size() > asked);
        // the failure comes once the request's retries are spent
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null && "网络异常".equals(toast()));
        // The earlier month's total no longer shows after the failure.
        assertFalse(AppHost.screenText(screen).contains("￥5,000.50"));
    }

    @Test
    public void aCommuteSalaryMonthWithoutRecordsShowsItsEmptyPage() {
        answerSalary();
        // A success code with no data gives the commute page nothing to list.
        server.answer("salary/daily/commute/salary", "{\"code\":\"0\"}");
        Activity screen = AppHost.openFromWorkGrid("个人薪资");
        AppHost.waitFor(() -> AppHost.screenText(screen).contains("安全奖"));
        // The climb goes up from the commute salary label until it reaches the row that holds its
        // details button.
        View row = AppHost.find(screen.getWindow().getDecorView(), "班车工资");
        while (row.findViewById(R.id.tv_look_details) == null) {
            row = (View) row.getParent();
        }
        AppHost.tap(row.findViewById(R.id.tv_look_details));
        Activity commute = AppHost.next(screen);
        assertEquals("SchedualSalaryActivity", commute.getClass().getSimpleName());
        // The wait needs both the commute request and the visible no-data view.
        until(() -> !server.requests("salary/daily/commute/salary").isEmpty() && shown(commute, R.id.ll_no_data));
        // An empty month leaves the page open instead of finishing it.
        assertFalse(commute.isFinishing());
    }
}
