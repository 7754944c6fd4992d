/*
 * Runs the login flow through the real screens under AppRunner, against an ApiServer that answers
 * requests with fixed JSON bodies and records what it received. Each answer is keyed by part of
 * the request's address, and a later answer for the same key replaces the earlier one. setUp
 * resets the preferences singleton and registers the SMS, menu and auth answers that the tests
 * share. loginScreen walks from a first start through the guide to the login screen, and type,
 * click and logIn fill fields and tap views. The tests then check the recorded requests, the
 * LoginInfo row in LitePal, the toasts and the screen started next.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.LoginActivity;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.view.CodeSignDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** A new driver logs in with a code sent to the phone, reaches the work grid, and stays logged in. */
@RunWith(AppRunner.class)
public class LoginTest {
    /**
     * An 11-digit number starting with 1; the refusal test uses a 10-digit number starting with 2,
     * which the screen rejects.
     */
    private static final String PHONE = "13800000001";
    /**
     * The auth answer returns this as driverToken, and the assertions look for it in the ddb_token
     * query parameter and the driver_token header.
     */
    private static final String TOKEN = "tok-5f3a";
    /**
     * These are the keys for ApiServer's answers and recorded requests.
     */
    private static final String SMS = "weltevia-driver-server/user/login/sms";
    private static final String AUTH = "weltevia-driver-server/driver/auth";
    private static final String MENU = "weltevia-driver-server/user/perm/menu";
    /**
     * The trailing "?" makes this key match the driver-info request with its query string, not
     * other paths under user/ such as user/login/sms or user/perm/menu.
     */
    private static final String DRIVER = "weltevia-driver-server/user?";

    /**
     * A new server for each test, so each test sees only its own recorded requests.
     */
    private ApiServer api;

    @Before
    public void setUp() throws IOException {
        // Each test is a new process for the app: its preferences singleton must not keep the last test's.
        SpUtil.instance = null;
        // No answer for DRIVER is registered here; each test that gets past the login answers the
        // driver-info call itself, with success or refusal.
        api = new ApiServer()
                .answer(SMS, "{\"code\":\"0\",\"message\":\"\",\"data\":null}")
                .answer(MENU, "{\"code\":\"0\",\"data\":[{\"id\":\"1\",\"menuName\":\"常用功能\",\"type\":0,\"children\":["
                        + "{\"id\":11,\"menuName\":\"车辆加油\",\"path\":\"refuel\",\"count\":0},"
                        + "{\"id\":12,\"menuName\":\"维修申请\",\"path\":\"repair\",\"count\":2},"
                        + "{\"id\":13,\"menuName\":\"出车检查\",\"path\":\"check\",\"count\":0}]}]}")
                .answer(AUTH, "{\"code\":\"0\",\"message\":\"\",\"data\":{\"id\":42,\"mobile\":\"" + PHONE
                        + "\",\"driverToken\":\"" + TOKEN + "\",\"name\":\"王师傅\",\"sex\":1}}");
    }

    @After
    public void tearDown() throws IOException {
        // Runs whether the test passed or failed.
        api.close();
    }

    @Test
    public void newDriverLogsInSeesTheWorkGridAndStaysLoggedIn() {
        // A "0" code makes the driver-info step succeed; refusedDriverInfoClearsTheKeptLogin
        // answers "1" instead.
        api.answer(DRIVER, "{\"code\":\"0\",\"data\":{\"id\":42,\"name\":\"王师傅\",\"mobile\":\"" + PHONE
                + "\",\"isShowNewsTab\":false,\"isShowOutSideOrder\":false,\"enterpriseAdmin\":false,"
                + "\"enterprise\":{\"id\":7,\"name\":\"蓝湾车队\"}}}");
        // Tapping the countdown with a valid number opens the slider dialog under the tag
        // "showsign"; loginScreenRefusesBeforeSending checks that a bad number leaves it unopened.
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone_num, PHONE);
        click(login, R.id.cv_countdown);
        // The H5 slider page is an outside service: the test is that page, passing the check through the dialog's bridge.
        CodeSignDialog slider = (CodeSignDialog) login.getSupportFragmentManager().findFragmentByTag("showsign");
        // SliderJsInterface is an inner class, so it is created on this dialog instance; the "ok"
        // it passes comes back as captchaVerifyParam in the SMS request body.
        slider.new SliderJsInterface().slidingVerification("ok");
        AppHost.waitFor(() -> "验证码已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The whole body is compared as a string, so key order and spacing must match exactly what
        // the screen sends.
        assertEquals("{\"mobile\":\"" + PHONE + "\",\"captchaVerifyParam\":\"ok\"}", body(api.requests(SMS).get(0)));

        // The code field is filled, the agreement is ticked and login is tapped; the phone number
        // is still in the field from the step above.
        logIn(login, "1234");
        // The login screen finishes only after the auth call and the driver-info call have both
        // succeeded.
        AppHost.waitFor(login::isFinishing);
        assertEquals("{\"mobile\":\"" + PHONE + "\",\"verificationCode\":\"1234\"}", body(api.requests(AUTH).get(0)));
        // The token from the auth answer is what the app keeps in LitePal across starts.
        assertEquals(TOKEN, LitePal.findFirst(LoginInfo.class).getToken());
        HomeActivity home = (HomeActivity) AppHost.next(login);
        assertNotNull(home);
        // OkGo's requests after the login send the login's token alone, not the start's fixed one beside it.
        AppHost.waitFor(() -> !api.requests("weltevia-driver-server/common/app?").isEmpty());
        HttpUrl common = ApiServer.url(api.requests("weltevia-driver-server/common/app?").get(0));
        // queryParameterValues lists every ddb_token value, so a second token beside the login's
        // makes the list two long and fails this check.
        assertEquals(List.of(TOKEN), common.queryParameterValues("ddb_token"));

        // This tab shows the work grid built from the MENU answer: one group with three items.
        home.findViewById(R.id.ll_working).performClick();
        AppHost.waitFor(() -> AppHost.screenText(home).contains("维修申请"));
        String grid = AppHost.screenText(home);
        assertTrue(grid, grid.contains("车辆加油") && grid.contains("出车检查"));
        HttpUrl menu = ApiServer.url(api.requests(MENU).get(0));
        assertEquals(TOKEN, menu.queryParameter("ddb_token"));
        assertEquals(PHONE, menu.queryParameter("mobile"));
        // "42" is the id from the AUTH answer's data.
        assertEquals("42", menu.queryParameter("user_id"));
        assertEquals(TOKEN, api.requests(MENU).get(0).getHeader("driver_token"));

        // These counts are taken before the restart, so the waits below only count requests made
        // after it.
        int asked = api.requests(DRIVER).size();
        int commons = api.requests("weltevia-driver-server/common/app?").size();
        long restarted = System.currentTimeMillis();
        // With the login kept, the start screen finishes at once and opens HomeActivity without
        // the guide.
        Activity again = AppHost.start();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class, AppHost.next(again).getClass());
        AppHost.waitFor(() -> api.requests(DRIVER).size() > asked);
        List<RecordedRequest> driver = api.requests(DRIVER);
        // The newest driver-info request belongs to the restart and must carry the token kept from
        // the login.
        assertEquals(TOKEN, ApiServer.url(driver.get(driver.size() - 1)).queryParameter("ddb_token"));
        // OkGo's requests carry their own time, not the login's.
        AppHost.waitFor(() -> api.requests("weltevia-driver-server/common/app?").size() > commons);
        // Requests are listed in arrival order, so index commons is the first one after the
        // restart: with one before it, get(1) is the second request.
        HttpUrl later = ApiServer.url(api.requests("weltevia-driver-server/common/app?").get(commons));
        assertTrue(Long.parseLong(later.queryParameter("cache_time")) >= restarted);
    }

    /** The login screen's own checks: a wrong number or an unticked agreement sends nothing. */
    @Test
    public void loginScreenRefusesBeforeSending() {
        LoginActivity login = loginScreen();
        // Ten digits, and a leading 2, so the format check fails before any dialog opens.
        type(login, R.id.et_phone_num, "2380000000");
        click(login, R.id.cv_countdown);
        assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("showsign"));

        // The phone and code are valid here, but the agreement was never ticked, so the login tap
        // stops at the toast.
        type(login, R.id.et_phone_num, PHONE);
        type(login, R.id.et_msg_code, "1234");
        click(login, R.id.tv_login);
        assertEquals("请先同意云途出行《隐私政策》与《服务协议》", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests(SMS).isEmpty() && api.requests(AUTH).isEmpty());
    }

    /** A driver-info answer other than "0" after the login keeps nobody logged in. */
    @Test
    public void refusedDriverInfoClearsTheKeptLogin() {
        // The message of the refused answer becomes the toast that the test waits for.
        api.answer(DRIVER, "{\"code\":\"1\",\"message\":\"账号已停用\"}");
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone_num, PHONE);
        logIn(login, "1234");
        AppHost.waitFor(() -> "账号已停用".equals(ShadowToast.getTextOfLatestToast()));
        // The LoginInfo row saved from the auth answer is deleted, and the token preference is set
        // back to the empty string.
        assertNull(LitePal.findFirst(LoginInfo.class));
        assertEquals("", SpUtil.getInstance().getString("token"));
        assertTrue(!login.isFinishing());

        // With nothing kept, a new start goes to the login screen and not to home.
        Activity again = AppHost.start();
        assertEquals(LoginActivity.class, AppHost.next(again).getClass());
    }

    /**
     * The guide's pager must be visible, which holds on a start with no kept login;
     * setCurrentItem(2, false) jumps to the third page with no animation, and the settle lets that
     * page lay out before its button is tapped.
     */
    private static LoginActivity loginScreen() {
        Activity splash = AppHost.start();
        ViewPager2 guide = splash.findViewById(R.id.vp2);
        assertEquals(android.view.View.VISIBLE, guide.getVisibility());
        guide.setCurrentItem(2, false);
        AppHost.settle(Duration.ofMillis(100));
        splash.findViewById(R.id.iv_bt_to_home).performClick();
        return (LoginActivity) AppHost.next(splash);
    }

    /**
     * The phone field is not touched here; callers type the number first.
     */
    private void logIn(LoginActivity login, String code) {
        type(login, R.id.et_msg_code, code);
        login.findViewById(R.id.img_aggree_xy).performClick();
        click(login, R.id.tv_login);
    }

    /**
     * The text is set directly, with no key events.
     */
    private static void type(AppCompatActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap, as a person makes it: not within 250 ms (clock time) of the last one, which the screen drops. */
    private static void click(AppCompatActivity screen, int id) {
        // 300 ms leaves 50 ms of margin over the screen's 250 ms window; the wait polls the wall
        // clock because the drop is measured in clock time.
        long due = System.currentTimeMillis() + 300;
        AppHost.waitFor(() -> System.currentTimeMillis() > due);
        screen.findViewById(id).performClick();
        AppHost.settle(Duration.ofMillis(100));
    }


    private static String body(RecordedRequest request) {
        // readUtf8 consumes the recorded body, so a second read of the same request returns
        // nothing.
        return request.getBody().readUtf8();
    }

    /** A login answer without a code shows its message, and the login screen stays. */
    @Test
    public void loginAnswerWithoutCodeShowsItsMessage() {
        // This replaces setUp's AUTH answer; with no code in it, the screen shows the message and
        // does not move on.
        api.answer(AUTH, "{\"message\":\"验证码已过期\"}");
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone_num, PHONE);
        logIn(login, "1234");
        AppHost.waitFor(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }

    /** Back on the login screen, with no dialog open, leaves it. */
    @Test
    public void backLeavesTheLoginScreen() {
        LoginActivity login = loginScreen();
        // A full press needs both the down and the up event before the activity handles back.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
