package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ph.http.PConfig;
import com.weltevia.driver.code.bean.FunctionTagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Issue 18, vehicles part B: the daily check, maintenance, the repair and maintenance cost reports, the waybill
 * report, vehicle use and reimbursement, each from the work grid of a second start with the login kept.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VehicleServiceTest {
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("日常车检", FunctionTagBean.JW_RCCJ, "车辆保养", FunctionTagBean.JW_CLBY,
                        "维修费用", FunctionTagBean.JW_WXFY, "保养费用", FunctionTagBean.JW_BYFY, "运单上报", FunctionTagBean.JW_YDSB,
                        "用车申请", FunctionTagBean.JW_YCSQ, "费用报销", FunctionTagBean.CW_FYBX))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("weltevia-driver-server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
                        + "\"carNo\":\"沪A12345\",\"isShowNewsTab\":false,\"enterprise\":{\"id\":3,\"name\":\"东方车队\"}}}")
                .answer("manage/vehicle/ext/constants", "{\"code\":\"0\",\"data\":{\"mode\":[{\"text\":\"大巴\",\"val\":1}]}}");
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        PConfig.getInstance().getClient().dispatcher().cancelAll();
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
        server.answer(path + "stat", "{\"code\":\"0\",\"data\":{\"enterpriseId\":3,\"enterpriseName\":\"东方车队\","
                        + "\"totalFeeStat\":{\"totalFeeText\":\"9800.00\",\"vehicleQty\":\"2\",\"avgFeeText\":\"4900.00\"},"
                        + "\"teamFeeStats\":[{\"id\":1,\"name\":\"一车队\",\"vehicleQty\":\"1\",\"feeText\":\"6000.00元\"},"
                        + "{\"id\":2,\"name\":\"二车队机动组\",\"vehicleQty\":\"1\",\"feeText\":\"3800.00元\"}]}}")
                .answer(path + "ranking", "{\"code\":\"0\",\"data\":[{\"carNo\":\"沪A11111\",\"driverName\":\"李师傅\",\"carOrgName\":\"一车队\","
                        + "\"fee\":6000,\"feeText\":\"6000.00元\"},{\"carNo\":\"沪A22222\",\"driverName\":\"\",\"carOrgName\":\"二车队\","
                        + "\"fee\":3800,\"feeText\":\"3800.00元\"}]}");
        Activity screen = AppHost.openFromWorkGrid(name);
        ViewGroup ranking = screen.findViewById(R.id.group_max_team);
        until(() -> ranking.getChildCount() == 2);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        HttpUrl sent = ApiServer.url(server.requests(path + "stat").get(0));
        assertEquals(month, sent.queryParameter("from"));
        assertEquals(month, sent.queryParameter("to"));
        assertEquals(month, ApiServer.url(server.requests(path + "ranking").get(0)).queryParameter("to"));

        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains(name) && text.contains("东方车队") && text.contains("9800.00") && text.contains("4900.00"));
        View teams = ((ViewPager) screen.findViewById(R.id.vp_team)).getChildAt(0);
        assertNotNull(AppHost.find(teams, "一车队"));
        assertNotNull(AppHost.find(teams, "二车队机动..."));
        assertNotNull(AppHost.find(teams, "二"));
        assertTrue(text, text.contains("沪A11111") && text.contains("李师傅") && text.contains("6000.00") && text.contains("沪A22222"));

        AppHost.tap(ranking.getChildAt(1).findViewById(R.id.tv_look_details));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(details, opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("沪A22222", opened.getStringExtra("car_num"));
        assertEquals(month, opened.getStringExtra("start_time"));
    }

    /** Lets the app's timers and calls run until the condition holds. */
    private static void until(BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
