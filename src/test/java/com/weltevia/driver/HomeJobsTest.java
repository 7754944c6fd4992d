/*
 * These tests start the app from its launcher with a login already kept and run it against an
 * ApiServer that answers by path fragment. They move through HomeActivity's tabs using the static
 * hashMapTab map. Here key 0 is the news tab, 1 the schedule tab, 2 outside orders, 3 the work
 * grid and 4 the user's page. Before each test the server gets the work grid menu, a zero to-do
 * count and a driver profile; each test then adds the answers it needs. Assertions check the
 * screen text, toasts and the requests the server recorded, picked by path fragment and HTTP
 * method. The JSON bodies are built by string concatenation in small helpers.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.code.bean.db.GuildInfo;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.notify.MyCustomMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** The home's tabs, notices, news, outside orders, the questionnaire, the user's page, a push and company join, reached from the start. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeJobsTest {
    /**
     * The path fragment of the schedule request. It is used both to answer the request and to
     * count what was sent.
     */
    private static final String SCHEDULE = "server/commute/shift/duty/schedule";
    /**
     * A new server is built before each test and closed after it, so recorded requests never carry
     * over from one test to the next.
     */
    private ApiServer server;

    /**
     * Runs before each test. It sets up the server's answers first, then keeps a login so that a
     * start goes from the splash straight to the home screen.
     */
    @Before
    public void keepLogin() throws IOException {
        // The work grid gets one function, "外跑接单", and the flow statistics report no pending
        // items.
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("外跑接单", "/outside/orders"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}");
        // The default driver profile hides both the news tab and outside orders. Tests that call
        // driver again register the same fragment with other flags and expect the app to see the
        // new ones.
        driver(false, false);
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        // Shuts the server down after each test, whether the test passed or failed.
        server.close();
    }

    /** A second start shows today's trips on the schedule tab, with no other tap. */
    @Test
    public void secondStartShowsTodaysTripsOnTheScheduleTab() {
        // Today's date is written in the same pattern as each trip's startDate, so both trips
        // count as today's trips.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Two trips on the same day. The later trip's car number is the last thing to appear, and
        // the wait below uses it.
        server.answer(SCHEDULE, "{\"code\":0,\"data\":{\"lineList\":[" + trip(today, "08:10:00", "粤B12345", "东站", "西湖")
                + "," + trip(today, "17:30:00", "粤B67890", "西湖", "东站") + "]}}");
        Activity home = home();
        // Waits for the second trip rather than the first, so the whole list has been drawn before
        // the text is read.
        AppHost.waitFor(() -> AppHost.screenText(home).contains("粤B67890"));
        String text = AppHost.screenText(home);
        assertTrue(text, text.contains("08:10") && text.contains("粤B12345") && text.contains("东站") && text.contains("(今日排班)"));
        // Exactly one schedule request: opening the home screen fetches the schedule once, with no
        // tab tap needed.
        assertEquals(1, server.requests(SCHEDULE).size());
        HttpUrl sent = ApiServer.url(server.requests(SCHEDULE).get(0));
        // The schedule tab asks for scheduleTab 2 and the first page.
        assertEquals("2", sent.queryParameter("scheduleTab"));
        assertEquals("1", sent.queryParameter("pageNum"));
    }

    /** The notices from the schedule tab's bell: the categories, and the screen that each one opens with its rows. */
    @Test
    public void noticesOpenTheScreenOfEachType() {
        // Each entry holds the notice type code the server sends, its category name, and the
        // simple class name of the screen that the category should open.
        String[][] types = {{"4", "App更新通知", "NotifyUpdateActivity"}, {"5", "班车通知", "NotifyShcedualLineActivity"},
                {"6", "包车通知", "NotifyCharaterActivity"}, {"8", "企业通知", "NotifyBusinessActivity"},
                {"9", "车辆保养通知", "NotifyCarMaintanenceActivity"}, {"10", "审批通知", "NotifySpActivity"}};
        StringBuilder categories = new StringBuilder();
        for (String[] type : types) {
            // Builds the comma-separated category list; the comma goes in front of every entry
            // except the first. Each category reports 2 mails and one latest content line.
            categories.append(categories.length() > 0 ? "," : "").append("{\"type\":").append(type[0]).append(",\"categoryName\":\"")
                    .append(type[1]).append("\",\"content\":\"最新一条\",\"createDate\":\"2024-05-01 08:00\",\"categoryMailCount\":2}");
        }
        // The count answer drives the bell's badge, which should read 3. The list answer gives the
        // same two notices to every type, so each screen can be checked against the same titles.
        server.answer("server/user/mail/category", "{\"code\":\"0\",\"data\":[" + categories + "]}")
                .answer("server/user/mail/count", "{\"code\":\"0\",\"data\":{\"count\":3}}")
                .answer("server/user/mail", "{\"code\":\"0\",\"data\":{\"pageNum\":1,\"totalCount\":2,\"rows\":[" + notice(1, "五一放假安排")
                        + "," + notice(2, "安全例会通知") + "]}}");
        HomeActivity home = home();
        // Key 1 of hashMapTab is the schedule tab; its view holds the bell and its badge.
        View schedule = HomeActivity.hashMapTab.get(1).getView();
        AppHost.waitFor(() -> "3".contentEquals(((TextView) schedule.findViewById(R.id.tv_notify_num)).getText()));
        AppHost.tap(schedule.findViewById(R.id.rl_notify));
        Activity notices = AppHost.next(home);
        assertEquals("NotifyActivity", notices.getClass().getSimpleName());
        RecyclerView categoryList = notices.findViewById(R.id.rv);
        // Waits until the adapter exists and holds all six categories before any row is read.
        AppHost.waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getItemCount() == types.length);
        for (int i = 0; i < types.length; i++) {
            View row = row(categoryList, i);
            assertEquals(types[i][1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // The number of mail-list GETs sent before this tap. The request at that index is
            // therefore the one sent by the screen this tap opens. The "?" keeps the category and
            // count paths out of the match.
            int asked = requests("GET", "server/user/mail?").size();
            AppHost.tap(row);
            Activity screen = AppHost.next(notices);
            assertEquals(types[i][2], screen.getClass().getSimpleName());
            // Waits for the second notice's title, so the list has finished loading before the
            // type and page of its request are checked.
            AppHost.waitFor(() -> AppHost.screenText(screen).contains("安全例会通知"));
            String text = AppHost.screenText(screen);
            assertTrue(text, text.contains(types[i][1]) && text.contains("五一放假安排"));
            HttpUrl sent = ApiServer.url(requests("GET", "server/user/mail?").get(asked));
            assertEquals(types[i][0], sent.queryParameter("type"));
            assertEquals("1", sent.queryParameter("pageNum"));
        }
    }

    /** The user's page: the settings' departure reminder switch, a new avatar from the album, the about page left by back, and the log-out back to the login screen. */
    @Test
    public void myPageSettingsAvatarAndLogOut() throws IOException {
        // The upload answer reports success with "ret" rather than "code", unlike the other
        // answers.
        server.answer("server/oss/upload", "{\"ret\":0,\"data\":{\"url\":\"https://media.example/a.png\"}}")
                .answer("server/driver/logout", "{\"code\":\"0\",\"message\":\"\"}");
        HomeActivity home = home();
        AppHost.tap(home.findViewById(R.id.ll_my));
        View my = HomeActivity.hashMapTab.get(4).getView();
        // Waits until the page has loaded the profile: the tv_my_phone field shows the enterprise
        // name from the driver answer.
        AppHost.waitFor(() -> "蓝湾车队".contentEquals(((TextView) my.findViewById(R.id.tv_my_phone)).getText()));
        assertEquals("王师傅", ((TextView) my.findViewById(R.id.tv_my_name)).getText().toString());

        // settings: the departure reminder, switched on, is sent with the return reminder as it was
        AppHost.tap(my.findViewById(R.id.tv_setting));
        Activity settings = AppHost.next(home);
        assertEquals("EditInfoActivity", settings.getClass().getSimpleName());
        AppHost.waitFor(() -> "13800000007".contentEquals(((TextView) settings.findViewById(R.id.tv_txt_2)).getText()));
        AppHost.tap(settings.findViewById(R.id.star_switch));
        // Only the departure reminder changes, yet the body carries both reminder flags. putBodies
        // is polled, so the PUT may arrive at any point while waiting.
        AppHost.waitFor(() -> putBodies("server/user").contains("{\"tripStartRemind\":true,\"tripEndRemind\":false}"));

        // the avatar: the album's picture is uploaded, and its address is sent as the new avatar
        Application app = RuntimeEnvironment.getApplication();
        // Camera and media-read permissions are granted on the application before the avatar is
        // tapped.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AppHost.tap(my.findViewById(R.id.iv_user_pic));
        AppHost.settle(Duration.ofMillis(300));
        // The photo chooser is a dialog fragment held by the user's tab; tapping its img_up_pic
        // button chooses the album.
        AppHost.tap(((DialogFragment) HomeActivity.hashMapTab.get(4).getChildFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.img_up_pic));
        // The album request comes from the home activity, because the tab's fragment runs inside
        // it.
        Intent album = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // A 40 by 40 PNG written to a temporary file stands in for the album's choice. Its file
        // Uri is returned as the result's data.
        File picture = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The uploaded address is sent as the avatar, with its slashes escaped as \/ in the JSON
        // body.
        AppHost.waitFor(() -> putBodies("server/user").contains("{\"avatar\":\"https:\\/\\/media.example\\/a.png\"}"));
        assertEquals(1, server.requests("server/oss/upload").size());
        assertTrue(ShadowToast.showedToast("上传成功"));

        // about: back pressed twice quickly, on a page without history, leaves it
        AppHost.tap(my.findViewById(R.id.tv_about));
        Activity about = AppHost.next(home);
        assertEquals("WebAboutMeActivity", about.getClass().getSimpleName());
        // One back key-down event is sent twice in a row. On a page with no history, the second
        // press finishes the page.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        about.dispatchKeyEvent(back);
        about.dispatchKeyEvent(back);
        assertTrue(about.isFinishing());

        // log out: confirmed, the login screen opens and the kept login is gone
        AppHost.tap(my.findViewById(R.id.tv_out));
        AppHost.settle(Duration.ofMillis(300));
        // The log-out confirmation is the user tab's child dialog tagged "loginout"; tapping
        // tv_true confirms it.
        DialogFragment confirm = (DialogFragment) HomeActivity.hashMapTab.get(4).getChildFragmentManager().findFragmentByTag("loginout");
        AppHost.tap(confirm.getView().findViewById(R.id.tv_true));
        // Log-out finishes the home screen once the logout request comes back, so the wait is on
        // that rather than on a fixed time.
        AppHost.waitFor(home::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", AppHost.next(home).getClass().getSimpleName());
        // After log-out the kept token reads as empty and no LoginInfo row remains in the LitePal
        // database.
        assertEquals("", SpUtil.getInstance().getString("token"));
        assertNull(LitePal.findFirst(LoginInfo.class));
    }

    /** The user's page: the phone turns while the enterprise chooser is open, and the home screen is made again. */
    @Test
    public void enterpriseChooserOpenAsThePhoneTurnsKeepsTheHome() {
        // This driver answer lists two enterprises, one of them selected. The test then waits for
        // the tv_change_enterprise control to become visible before tapping it.
        server.answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\",\"isShowNewsTab\":false,"
                + "\"enterprise\":{\"id\":3,\"name\":\"蓝湾车队\"},\"enterprises\":[{\"id\":\"3\",\"name\":\"蓝湾车队\",\"selected\":true},"
                + "{\"id\":\"4\",\"name\":\"东方车队\",\"selected\":false}]}}");
        HomeActivity home = home();
        AppHost.tap(home.findViewById(R.id.ll_my));
        View my = HomeActivity.hashMapTab.get(4).getView();
        AppHost.waitFor(() -> my.findViewById(R.id.tv_change_enterprise).getVisibility() == View.VISIBLE);
        AppHost.tap(my.findViewById(R.id.tv_change_enterprise));
        AppHost.settle(Duration.ofMillis(300));
        // madeAgain recreates the home and returns the new resumed instance, or null when none is
        // resumed.
        assertNotNull(AppHost.madeAgain(home));
        // The home made again calls on its schedule tab, whose clock ticks each second: the tab is the shown page.
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        assertNotNull(HomeActivity.hashMapTab.get(1).getView());
        // Lets two seconds of the main looper run on the new home. The test passes only if nothing
        // fails while the schedule tab's clock ticks.
        AppHost.settle(Duration.ofSeconds(2));
    }

    /** The settings: the phone turns while the face upload's permission tip is up, and the settings are made again. */
    @Test
    public void faceUploadTipUpAsThePhoneTurnsKeepsTheSettings() {
        // No answer is added: the settings open on the default profile.
        HomeActivity home = home();
        AppHost.tap(home.findViewById(R.id.ll_my));
        AppHost.tap(HomeActivity.hashMapTab.get(4).getView().findViewById(R.id.tv_setting));
        Activity settings = AppHost.next(home);
        // Tapping rl_face brings up the permission tip. After 300 ms, the recreate happens while
        // the tip is still showing.
        AppHost.tap(settings.findViewById(R.id.rl_face));
        AppHost.settle(Duration.ofMillis(300));
        assertNotNull(AppHost.madeAgain(settings));
    }

    /** The news tab: a category's articles from the articles host, and an article's page, its click reported. */
    @Test
    public void newsTabShowsACategorysArticlesAndOpensOne() {
        // This profile turns the news tab on and keeps outside orders hidden.
        driver(true, false);
        // Categories and articles come from separate hosts. The article detail is answered only
        // for id 12, the article that the test opens.
        server.answer("news.example/api/categories", "{\"data\":[{\"id\":\"3\",\"name\":\"公司新闻\"},{\"id\":\"4\",\"name\":\"行业动态\"}]}")
                .answer("articles.example/api/articles?", "{\"data\":[" + article(12, "春运安全动员会") + "," + article(13, "新线路开通") + "]}")
                .answer("articles.example/api/articles/12", "{\"data\":{\"id\":12,\"title\":\"春运安全动员会\",\"publishedAt\":\"2024-05-01\","
                        + "\"content\":\"<p>全体司机参加</p>\"}}");
        HomeActivity home = home();
        View news = HomeActivity.hashMapTab.get(0).getView();
        RecyclerView tabs = news.findViewById(R.id.rv_tabs);
        // The tab list holds three items for the two categories served, so the category rows start
        // at position 1.
        AppHost.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 3);
        View company = row(tabs, 1);
        assertEquals("公司新闻", ((TextView) company.findViewById(R.id.tv_content)).getText().toString());
        AppHost.tap(company);
        AppHost.waitFor(() -> AppHost.screenText(home).contains("新线路开通"));
        String text = AppHost.screenText(home);
        // The list shows the date part of each article's updatedAt next to its title.
        assertTrue(text, text.contains("春运安全动员会") && text.contains("2024-04-30"));
        HttpUrl list = ApiServer.url(server.requests("articles.example/api/articles?").get(0));
        // The article list is filtered by the chosen category's id, 3, and starts at page 1.
        assertEquals("3", list.queryParameter("filters[category][id][$eq]"));
        assertEquals("1", list.queryParameter("pagination[page]"));

        View article = AppHost.find(news, "春运安全动员会");
        // Climbs from the title's view to its row, the ancestor with id ll_container, because the
        // row takes the click.
        while (article.getId() != R.id.ll_container) {
            article = (View) article.getParent();
        }
        // Clears the activities already started from home, so next() returns the details screen
        // and not an earlier start.
        Shadows.shadowOf(home).clearNextStartedActivities();
        AppHost.tap(article);
        Activity details = AppHost.next(home);
        assertEquals("NewsDetailsActivity", details.getClass().getSimpleName());
        WebView page = details.findViewById(R.id.webview);
        AppHost.waitFor(() -> Shadows.shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The page is built as the title in h3, then publishedAt, then the content's HTML.
        assertEquals("<h3>春运安全动员会</h3><p>2024-05-01</p><p>全体司机参加</p>", Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("新闻详情页", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        // Opening an article reports one click to the burial point path, and the body of that
        // report carries the article's id.
        AppHost.waitFor(() -> server.requests("server/burial/point").size() == 1);
        assertTrue(server.requests("server/burial/point").get(0).getBody().readUtf8().contains("12"));
    }

    /** The outside-orders tab: the open orders, a grab of one, and the grab records that its dialog leads to. */
    @Test
    public void outsideOrdersTabGrabsAnOrderAndShowsTheRecords() {
        // Outside orders are allowed, so the home shows the outside-orders tab.
        driver(false, true);
        server.answer("server/charter/v2/order/pool", orders(order(401, "火车站", "机场"), order(402, "东站", "会展中心")))
                .answer("server/charter/v2/order/grab/record", orders(order(401, "火车站", "机场"), order(399, "北站", "体育馆")));
        HomeActivity home = home();
        AppHost.tap(home.findViewById(R.id.ll_charater));
        View orders = HomeActivity.hashMapTab.get(2).getView();
        AppHost.waitFor(() -> AppHost.screenText(home).contains("会展中心"));
        String text = AppHost.screenText(home);
        // Each order's text includes its start time followed by "出发". The item's category and seat
        // number show together, for example "大巴 45 座".
        assertTrue(text, text.contains("用车需求") && text.contains("火车站") && text.contains("2024-05-02 08:00出发") && text.contains("大巴 45 座"));
        assertEquals("1", ApiServer.url(server.requests("server/charter/v2/order/pool").get(0)).queryParameter("pageNum"));

        // findViewById on the view pager returns the first matching list it finds, and the test
        // uses it as the open-orders page.
        RecyclerView open = orders.findViewById(R.id.vp_order).findViewById(R.id.rv);
        AppHost.tap(row(open, 0).findViewById(R.id.tv_state));
        AppHost.waitFor(() -> requests("POST", "server/charter/v2/order/grab/record").size() == 1);
        // The grab is a POST with the order id sent as a string, even though the order answer
        // gives it as a number.
        assertEquals("{\"orderId\":\"401\"}", requests("POST", "server/charter/v2/order/grab/record").get(0).getBody().readUtf8());
        // The first child fragment of the outside-orders tab is the open list, and it shows the
        // grab result dialog tagged "roborder".
        Fragment openList = HomeActivity.hashMapTab.get(2).getChildFragmentManager().getFragments().get(0);
        AppHost.waitFor(() -> openList.getChildFragmentManager().findFragmentByTag("roborder") != null);
        DialogFragment success = (DialogFragment) openList.getChildFragmentManager().findFragmentByTag("roborder");
        // Lets the dialog run its pending layout before its confirm button is tapped.
        AppHost.settle(Duration.ofMillis(100));
        AppHost.tap(success.getView().findViewById(R.id.tv_confirm));
        // Confirming moves to the records page. The wait needs both the record list's text and a
        // GET of the records.
        AppHost.waitFor(() -> AppHost.screenText(home).contains("体育馆") && requests("GET", "server/charter/v2/order/grab/record").size() > 0);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_order)).getCurrentItem());
        // The grab time appears to the minute, without the seconds that grabTime carries.
        assertTrue(AppHost.screenText(home).contains("抢单时间：2024-05-01 11:00"));
    }

    /** The work grid's outside-orders item asks the server: refused, a toast; allowed, the outside-orders tab opens with its orders. */
    @Test
    public void workGridOutsideOrdersItemOpensTheTabWhenAllowed() {
        // The profile from setup still hides outside orders, so the first tap is refused.
        server.answer("server/charter/v2/order/pool", orders(order(401, "火车站", "机场"), order(402, "东站", "会展中心")));
        HomeActivity home = home();
        AppHost.tap(home.findViewById(R.id.ll_working));
        // Waits until the work grid has drawn its item from the menu answer before the item is
        // looked up.
        AppHost.waitFor(() -> AppHost.find(HomeActivity.hashMapTab.get(3).getView(), "外跑接单") != null);
        AppHost.tap(gridItem("外跑接单"));
        AppHost.waitFor(() -> "暂无外跑接单权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.ll_charater).getVisibility());

        // Re-answers the profile with outside orders allowed. The second tap asks the server again
        // and this time opens the tab.
        driver(false, true);
        AppHost.tap(gridItem("外跑接单"));
        AppHost.waitFor(() -> AppHost.screenText(home).contains("会展中心"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_charater).getVisibility());
        // The outside-orders tab is index 2 of the home's tabs.
        assertEquals(2, HomeActivity.currentTabIndex);
    }

    /** The questionnaire that the server enables: its invitation on the home screen, the questions, and the answers sent. */
    @Test
    public void questionnaireFromTheHomeInvitationSendsTheAnswers() {
        // The app configuration turns the questionnaire on with id q7. That id then appears in the
        // question and submit paths.
        server.answer("server/common/app", "{\"code\":\"0\",\"data\":{\"questionnaire\":{\"enabled\":true,\"defaultQuestionnaireId\":\"q7\"}}}")
                .answer("server/questionnaire/q7/question", "{\"code\":\"0\",\"data\":["
                        + question("11", 1, "您对车辆卫生是否满意", "满意", "不满意") + "," + question("12", 2, "您常用哪些功能", "排班", "加油") + "]}")
                .answer("server/questionnaire/q7/answer/submit", "{\"code\":\"0\"}");
        HomeActivity home = home();
        // waitFor only runs what is already due on the looper. Each check here also advances the
        // looper by 200 ms, so delayed posts that show the invitation come due.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(200));
            return home.getSupportFragmentManager().findFragmentByTag("quespop") != null;
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.ques_drag).getVisibility());
        DialogFragment invitation = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("quespop");
        AppHost.tap(AppHost.find(invitation.getView(), "去填写"));
        Activity questions = AppHost.next(home);
        assertEquals("HomeQuesDragActivity", questions.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(questions).contains("您常用哪些功能"));
        String text = AppHost.screenText(questions);
        // Each option is shown with its letter before its content, for example "A.满意".
        assertTrue(text, text.contains("您对车辆卫生是否满意") && text.contains("A.满意") && text.contains("B.加油"));

        RecyclerView list = questions.findViewById(R.id.rv_ques);
        // Question 0 gets B. Question 1 gets A, then B, so both of question 1's options are sent,
        // as the expected body shows.
        choose(row(list, 0), 1);
        choose(row(list, 1), 0);
        choose(row(list, 1), 1);
        AppHost.tap(questions.findViewById(R.id.tv_submit));
        AppHost.waitFor(questions::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The answers go out in question order, each with its questionId and the letters chosen,
        // in the order they were chosen.
        assertEquals("{\"answers\":[{\"questionId\":\"11\",\"options\":[\"B\"]},{\"questionId\":\"12\",\"options\":[\"A\",\"B\"]}]}",
                server.requests("server/questionnaire/q7/answer/submit").get(0).getBody().readUtf8());
    }

    /** A push: the notification that the message service shows opens the notice list when tapped. */
    @Test
    public void pushNotificationOpensTheNoticeList() {
        // Two notice categories; the notice list shows both content lines.
        server.answer("server/user/mail/category", "{\"code\":\"0\",\"data\":[{\"type\":5,\"categoryName\":\"班车通知\",\"content\":\"您有新的排班\","
                + "\"createDate\":\"2024-05-01 08:00\",\"categoryMailCount\":1},{\"type\":8,\"categoryName\":\"企业通知\",\"content\":\"五一放假安排\","
                + "\"createDate\":\"2024-04-30 08:00\",\"categoryMailCount\":0}]}");
        HomeActivity home = home();
        // A notification message whose after_open is "go_app". Its body gives the notification's
        // title and text.
        String message = "{\"display_type\":\"notification\",\"body\":{\"title\":\"班车通知\",\"text\":\"您有新的排班\",\"ticker\":\"班车通知\",\"after_open\":\"go_app\"}}";
        MyCustomMessageService service = Robolectric.buildService(MyCustomMessageService.class).create().get();
        // The message is passed in directly through onStartCommand with a "body" extra, as a push
        // would deliver it to the service.
        service.onStartCommand(new Intent(service, MyCustomMessageService.class).putExtra("body", message), 0, 1);
        // Reads every notification posted through the service's NotificationManager; exactly one
        // is expected.
        List<Notification> shown = Shadows.shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("班车通知", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有新的排班", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clears earlier starts so the next two started activities are the ones caused by the tap.
        Shadows.shadowOf(home).clearNextStartedActivities();
        // Opens the screen that the notification's pending intent saved, as the system would. That
        // screen finishes at once.
        Activity tapped = AppHost.open(Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(tapped.isFinishing());
        // the tap brings the app to the front ("go_app"), and the running home screen opens the notice list
        assertEquals("SplashActivity", Shadows.shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // With the splash entry already taken, the next start from home is the notice list.
        Activity notices = AppHost.next(home);
        assertEquals("NotifyActivity", notices.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(notices).contains("五一放假安排"));
        assertTrue(AppHost.screenText(notices).contains("您有新的排班"));
    }

    /** Joining a company from the login screen: the manager's number is checked, then the form and both photos are sent. */
    @Test
    public void companyJoinFromTheLoginScreenSendsTheApplication() throws IOException {
        // Removes the token and the LoginInfo and GuildInfo rows, so this start shows the guide
        // and then the login screen instead of going home.
        server.answer("server/enterprise/apply", "{\"code\":\"0\",\"message\":\"\"}");
        SpUtil.getInstance().remove("token");
        LitePal.deleteAll(LoginInfo.class);
        LitePal.deleteAll(GuildInfo.class);
        Activity splash = AppHost.start();
        ((ViewPager2) splash.findViewById(R.id.vp2)).setCurrentItem(2, false);
        AppHost.settle(Duration.ofMillis(100));
        // A plain performClick with no tap wait, since nothing has been tapped yet in this test.
        splash.findViewById(R.id.iv_bt_to_home).performClick();
        Activity login = AppHost.next(splash);
        AppHost.tap(AppHost.find(login.getWindow().getDecorView(), "企业加入"));
        Activity join = AppHost.next(login);
        assertEquals("ComPanyJoinActivity", join.getClass().getSimpleName());

        // Fills each field with setText directly, without key events.
        type(join, R.id.et_company, "蓝湾客运有限公司");
        type(join, R.id.et_address, "滨海路8号");
        type(join, R.id.et_line_people, "张经理");
        type(join, R.id.et_phone, "0571-88886666");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // Each photo goes through the chooser dialog and the album result; the second photo must
        // replace its take button with its shown image.
        pickFromAlbum((AppCompatActivity) join, R.id.img_take_pic1);
        pickFromAlbum((AppCompatActivity) join, R.id.img_take_pic2);
        assertEquals(View.VISIBLE, join.findViewById(R.id.img_show_pic2).getVisibility());
        assertEquals(View.GONE, join.findViewById(R.id.img_take_pic2).getVisibility());

        // the manager's number must have 11 digits: a shorter one is refused, and nothing is sent
        type(join, R.id.et_manager_phone, "1390000000");
        // A 10-digit manager number fails the check, so a toast appears and the server records no
        // application.
        AppHost.tap(join.findViewById(R.id.tv_submit));
        assertEquals("请填写正确的车企管理员手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("server/enterprise/apply").isEmpty());

        type(join, R.id.et_manager_phone, "13900000009");
        AppHost.tap(join.findViewById(R.id.tv_submit));
        // Once the application is accepted, the join screen finishes, and the long toast tells the
        // user the review time.
        AppHost.waitFor(join::isFinishing);
        assertEquals("提交成功，平台将会在3-5个工作日内完成审核，请留意短信通知", ShadowToast.getTextOfLatestToast());
        String sent = server.requests("server/enterprise/apply").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("蓝湾客运有限公司") && sent.contains("滨海路8号") && sent.contains("张经理") && sent.contains("0571-88886666")
                && sent.contains("13900000009"));
        // The body must contain "filename=" exactly twice, one for each photo's file part.
        // Splitting on it therefore gives three pieces.
        assertTrue(sent, sent.split("filename=").length == 3);
    }

    /**
     * Registers the profile answer. The two flags are written as JSON booleans for isShowNewsTab
     * and isShowOutSideOrder.
     */
    private void driver(boolean news, boolean outsideOrders) {
        server.answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"mobile\":\"13800000007\",\"isShowNewsTab\":" + news
                + ",\"isShowOutSideOrder\":" + outsideOrders + ",\"enterprise\":{\"id\":3,\"name\":\"蓝湾车队\"}}}");
    }

    /** A second start with the login kept: the home screen, its tabs in place. */
    private static HomeActivity home() {
        // start() opens the splash. next() opens the home it started, which exists only while a
        // login is kept.
        HomeActivity home = (HomeActivity) AppHost.next(AppHost.start());
        // The home is ready when hashMapTab holds all five tabs.
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        return home;
    }

    /**
     * Sets the text directly, with no focus or key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A photo's button, the picker's album choice, and the album's answer: a picture file. */
    private static void pickFromAlbum(AppCompatActivity screen, int button) throws IOException {
        // The button opens the screen's own photo chooser, found on the activity's
        // supportFragmentManager rather than a tab's.
        AppHost.tap(screen.findViewById(button));
        AppHost.settle(Duration.ofMillis(300));
        AppHost.tap(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.img_up_pic));
        Intent album = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picture = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the screen handle the album result before the caller checks the photo views.
        AppHost.settle(Duration.ofMillis(300));
    }

    /** The work grid's item of this name (its label's ancestor that the grid's group holds). */
    private static View gridItem(String name) {
        // Finds the label, then climbs until the parent's parent is ll_container. The result is
        // then a child of the grid's group. A name that is not on the grid leaves item null.
        View item = AppHost.find(HomeActivity.hashMapTab.get(3).getView(), name);
        while (((View) item.getParent().getParent()).getId() != R.id.ll_container) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** The list's row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls the row into view and lets it lay out. Without this,
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        list.scrollToPosition(position);
        AppHost.settle(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The bodies of the PUT requests sent to this path. */
    private List<String> putBodies(String path) {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest request : requests("PUT", path)) {
            // The body is read from a clone because readUtf8 consumes the buffer, and waitFor
            // calls putBodies again on each check.
            bodies.add(request.getBody().clone().readUtf8());
        }
        return bodies;
    }

    /**
     * server.requests matches by path fragment; this keeps only the requests made with the given
     * HTTP method.
     */
    private List<RecordedRequest> requests(String method, String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : server.requests(path)) {
            if (method.equals(request.getMethod())) {
                found.add(request);
            }
        }
        return found;
    }

    private static String notice(int id, String title) {
        // The id becomes the last digit of the date's day, so id 1 gives day 01. Ids above 9 would
        // give a three-digit day.
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"content\":\"" + title + "的内容\",\"createDate\":\"2024-05-0" + id
                + " 08:00:00\",\"hasRead\":0,\"extraContent\":{\"version\":\"4.7.2\",\"extraType\":0}}";
    }

    private static String article(int id, String title) {
        // Article ids are sent as strings. Every article gets the same updatedAt, and its subtitle
        // is the title followed by "纪要".
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"subtitle\":\"" + title + "纪要\",\"updatedAt\":\"2024-04-30T08:00:00.000Z\"}";
    }

    private static String orders(String... rows) {
        // Wraps the rows in the paged list answer that both the order pool and the grab records
        // use.
        return "{\"code\":\"0\",\"data\":{\"pageNum\":1,\"rows\":[" + String.join(",", rows) + "]}}";
    }

    private static String order(int id, String from, String to) {
        // Only the id and places differ between orders. Times, grab details, fare and the one bus
        // item are the same for each.
        return "{\"id\":" + id + ",\"charterTypeDesc\":\"单程\",\"startPlaceDetail\":\"" + from + "\",\"endPlaceDetail\":\"" + to
                + "\",\"startTime\":\"2024-05-02 08:00\",\"createTime\":\"2024-05-01 10:00\",\"userName\":\"李先生\",\"mobile\":\"13900000001\","
                + "\"grabTime\":\"2024-05-01 11:00:00\",\"quotationEndTime\":\"2024-05-01 11:30:00\",\"grabUserName\":\"王师傅\",\"grabStatus\":\"1\",\"quoteStatus\":\"3\",\"busFare\":\"300\","
                + "\"items\":[{\"categoryName\":\"大巴\",\"seatNum\":45,\"number\":1}]}";
    }

    /** A tap on the circle of a question's option (rows are drawn again after each). */
    private static void choose(View question, int option) {
        // The option rows are children of group_answer in option order, so index 0 is A and index
        // 1 is B.
        ViewGroup options = question.findViewById(R.id.group_answer);
        AppHost.tap(options.getChildAt(option).findViewById(R.id.img_select));
        // Rows are drawn again after each choice, so the next choose call looks up the row afresh.
        AppHost.settle(Duration.ofMillis(100));
    }

    private static String question(String id, int type, String name, String a, String b) {
        // The id is also inserted unquoted as sort, so it must be numeric. For example, "11" gives
        // sort 11.
        return "{\"questionId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":" + type + ",\"sort\":" + id + ",\"defaultShow\":true,"
                + "\"optionContent\":[{\"option\":\"A\",\"content\":\"" + a + "\"},{\"option\":\"B\",\"content\":\"" + b + "\"}]}";
    }

    private static String trip(String date, String time, String car, String from, String to) {
        // The car number also forms the shift and trip ids, s plus the car and t plus the car, so
        // each trip's ids are distinct.
        return "{\"shiftId\":\"s" + car + "\",\"tripId\":\"t" + car + "\",\"lineCode\":\"L1\",\"carStatus\":1,\"canFaceCheck\":0,\"carNumber\":\"" + car
                + "\",\"startDate\":\"" + date + "\",\"startTime\":\"" + time + "\",\"endTime\":\"18:00:00\",\"startSiteInfo\":{\"siteName\":\""
                + from + "\"},\"endSiteInfo\":{\"siteName\":\"" + to + "\"}}";
    }

    /** A driver answer of code "0" without its data still builds the home's tabs, with outside orders hidden. */
    @Test
    public void driverAnswerWithoutDataStillShowsTheHome() {
        // The profile request succeeds but carries no data. The home must still build its five
        // tabs, which home() waits for.
        server.answer("server/user?", "{\"code\":\"0\",\"data\":null}");
        HomeActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.ll_charater).getVisibility());
    }
}
