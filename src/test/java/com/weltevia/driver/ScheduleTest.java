package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PConfig;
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
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Schedules and check-ins from the work grid on a second start with the login kept: the check-in records and query,
 * the monthly schedule, the schedule manager with its edit and delete, the temporary schedule and the batch notice.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScheduleTest {
    private static final String OK = "{\"code\":\"0\",\"data\":{}}";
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
        PConfig.getInstance().getClient().dispatcher().cancelAll();
        server.close();
    }

    @Test
    public void temporaryScheduleSendsTheLineDriverCarAndTime() {
        server.answer("enterprise/partnership", "{\"code\":\"0\",\"data\":[{\"usedEnterpriseId\":\"31\",\"usedEnterpriseName\":\"星河电子\"},"
                        + "{\"usedEnterpriseId\":\"32\",\"usedEnterpriseName\":\"蓝湾物流\"}]}")
                .answer("enterprise/quotation/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"81\",\"lineName\":\"园区早班线\",\"startPlace\":\"火车站\","
                        + "\"endPlace\":\"科技园\"},{\"id\":\"82\",\"lineName\":\"园区晚班线\",\"startPlace\":\"科技园\",\"endPlace\":\"火车站\"}]}")
                .answer("driver/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"501\",\"name\":\"李师傅\",\"mobile\":\"13900000001\"},"
                        + "{\"id\":\"502\",\"name\":\"赵师傅\",\"mobile\":\"13900000002\"}]}")
                .answer("manage/vehicle/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"9\",\"plate\":\"沪A10001\"},{\"id\":\"10\",\"plate\":\"沪A10002\"}]}")
                .answer("bus/temporary/shift", OK);
        Activity screen = AppHost.openFromWorkGrid("临时排班");
        assertEquals("SchedualNowActivity", screen.getClass().getSimpleName());

        AppHost.tap(screen.findViewById(R.id.ll_use_car_company));
        pick("蓝湾物流", "星河电子");
        assertEquals("蓝湾物流", text(screen, R.id.tv_use_car_company));

        AppHost.tap(screen.findViewById(R.id.ll_line_name));
        pick("园区晚班线", "园区早班线");
        assertEquals("园区晚班线", text(screen, R.id.tv_line_name));
        assertEquals("科技园", text(screen, R.id.et_start_name));
        assertEquals("32", ApiServer.url(server.requests("enterprise/quotation/dropdown").get(0)).queryParameter("enterpriseId"));
        ((EditText) screen.findViewById(R.id.et_schedual_name)).setText("临时加班");

        View row = ((ViewGroup) screen.findViewById(R.id.groupview)).getChildAt(0);
        AppHost.tap(row.findViewById(R.id.tv_time));
        AppHost.settle(Duration.ofMillis(100));
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
        String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.matches("\\d+:\\d+"));

        AppHost.tap(row.findViewById(R.id.ll_driver_phone));
        pick("赵师傅", "李师傅");
        assertEquals("赵师傅（13900000002）", text(row, R.id.tv_name_phone));

        AppHost.tap(row.findViewById(R.id.tv_car_num));
        Activity cars = AppHost.next(screen);
        ((EditText) cars.findViewById(R.id.edit_carNo)).setText("沪A");
        RecyclerView carList = cars.findViewById(R.id.rv_carNo);
        until(() -> AppHost.find(carList, "沪A10001") != null && AppHost.find(carList, "沪A10002") != null);
        AppHost.tap(carList.findContainingItemView(AppHost.find(carList, "沪A10002")));
        assertEquals("沪A10002", text(row, R.id.tv_car_num));

        AppHost.tap(screen.findViewById(R.id.tv_submit));
        until(() -> !server.requests("bus/temporary/shift").isEmpty() && ShadowToast.showedToast("提交成功"));
        String body = server.requests("bus/temporary/shift").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"usedEnterpriseId\":\"32\"") && body.contains("\"quotationId\":\"82\"")
                && body.contains("\"shiftName\":\"临时加班\""));
        assertTrue(body, body.contains("\"tripList\":[{\"carNo\":\"沪A10002\",\"driverId\":\"502\",\"startTime\":\"" + time + "\"}]"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void temporaryScheduleAsksForTheLineFirst() {
        server.answer("enterprise/partnership", "{\"code\":\"0\",\"data\":[{\"usedEnterpriseId\":\"31\",\"usedEnterpriseName\":\"星河电子\"},"
                + "{\"usedEnterpriseId\":\"32\",\"usedEnterpriseName\":\"蓝湾物流\"}]}");
        Activity screen = AppHost.openFromWorkGrid("临时排班");
        AppHost.tap(screen.findViewById(R.id.ll_use_car_company));
        pick("星河电子", "蓝湾物流");
        AppHost.tap(screen.findViewById(R.id.tv_submit));
        assertEquals("请选择线路名称后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("bus/temporary/shift").isEmpty());
    }

    // ---------------------------------------------------------------------------------------------------------

    /** In the pick list that is showing, once it lists all the given rows, a tap on the first row and on 确定. */
    private static void pick(String choice, String... others) {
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
        View row = row(list, choice);
        touch(row.findViewById(R.id.tv_name_scrollview));
        AppHost.tap(pop.findViewById(R.id.tv_true));
        AppHost.settle(Duration.ofMillis(100));
    }

    /** The list's row whose name shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger that goes down and up on the same spot of the view. */
    private static void touch(View view) {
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
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
