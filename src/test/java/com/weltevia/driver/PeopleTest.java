package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The people jobs of the work grid: drivers' registration, leave and its approval, contracts due, retirements,
 * return settlement, the revenue report and the salary; each reached from a second start with the login kept.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PeopleTest {
    private static final String CONTRACT_DUE = "server/driver/reminds/contract";
    private static final String RETIRE = "server/driver/reminds/retire";
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("司机管理", "/hr/driver/manage", "请假管理", "/hr/afl/apply",
                        "司机到期", "/hr/driver/due", "司机退休", "/hr/driver/retire", "回车结算", "/business/duty/history",
                        "运收报表", "/report/revenue", "个人薪资", "/finance/salary"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\","
                        + "\"isShowNewsTab\":false,\"organization\":{\"id\":31,\"name\":\"一车队\"},\"enterprise\":{\"id\":5}}}");
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        PConfig.getInstance().getClient().dispatcher().cancelAll();
        server.close();
    }

    @Test
    public void contractsDueListTheDriversByRemindDate() {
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
        assertEquals(1, count(text, "2024年06月01日"));
        HttpUrl sent = ApiServer.url(server.requests(CONTRACT_DUE).get(0));
        assertEquals("1", sent.queryParameter("pageNum"));
        assertEquals("10", sent.queryParameter("pageSize"));
    }

    @Test
    public void retirementsListTheDriversByRemindDate() {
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
        assertTrue(shown(screen, R.id.rl_data_layout) && !shown(screen, R.id.page_body));
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        while (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return true;
    }

    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private RecordedRequest last(String path) {
        return server.requests(path).get(server.requests(path).size() - 1);
    }
}
