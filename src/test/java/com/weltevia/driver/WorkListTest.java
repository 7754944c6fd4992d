/*
 * Robolectric tests that open list functions from the work grid after a kept login and check their
 * screens against canned server answers. Each test registers answers by URL fragment, opens a
 * function by its grid label, and taps a tab to reload it. It then polls with waitFor until the
 * text or visibility matches, and reads the query parameters of the recorded requests. A later
 * answer for a fragment serves the requests that follow it, which the paging test relies on.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A second start with the login kept: home, the work tab, a function of its grid, and the list screen it opens
 * (a fragment in a ViewPager2, its rows from the server's answer; DialogX's WaitDialog while the request runs).
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WorkListTest {
    private static final String REFUEL = "server/refuel?";
    private static final String TRAINING = "server/training/task/staff?";
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        // openFromWorkGrid finds the functions by these menu labels, so a label changed here must
        // change in the tests as well.
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("加油记录", "/maintenance/oil/list", "安全培训", "/security/training"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false}}");
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    @Test
    public void oilRecordsFromTheWorkGridShowTheServersRows() {
        // rows(2) gives the odd row the no-approval status text and the even row the in-approval
        // text checked below.
        server.answer(REFUEL, rows(2));
        Activity screen = AppHost.openFromWorkGrid("加油记录");
        assertEquals("OilRecordActivity", screen.getClass().getSimpleName());
        ViewPager2 pages = screen.findViewById(R.id.vp2);
        assertEquals(3, pages.getAdapter().getItemCount());

        // Opening the screen already sent one request; this tap on the shown tab sends a second,
        // which is why the wait asks for two.
        screen.findViewById(R.id.ll_one).performClick();
        AppHost.settle(Duration.ofMillis(500));
        // Waiting on the second row's time as well makes sure the rows are drawn, not only
        // requested.
        AppHost.waitFor(() -> server.requests(REFUEL).size() >= 2 && AppHost.screenText(screen).contains("2024-05-02 08:30"));
        String text = AppHost.screenText(screen);
        // updateTime is shown to the minute, consumeType card as its label in brackets, and liters
        // 41.50 as 41.5.
        assertTrue(text, text.contains("2024-05-01 08:30") && text.contains("油品：92#（油卡）") && text.contains("41.5"));
        assertTrue(text, text.contains("2024-05-02 08:30") && text.contains("审批中"));
        // Index 1 is the reload's request: page 1 of 20, with the kept login's token as a query
        // parameter.
        HttpUrl sent = ApiServer.url(server.requests(REFUEL).get(1));
        assertEquals("1", sent.queryParameter("pageNum"));
        assertEquals("20", sent.queryParameter("pageSize"));
        assertEquals("tok7", sent.queryParameter("driver_token"));
    }

    @Test
    public void trainingListShowsWaitDialogWhileItLoads() {
        server.answer(TRAINING, "{\"code\":\"0\",\"data\":{\"rows\":[{\"trainingName\":\"冬季安全驾驶\",\"createTime\":\"2024-05-01 08:00:00\","
                + "\"status\":0,\"statusDesc\":\"未完成\",\"labels\":[{\"label\":\"考试\"}]}]}}");
        Activity screen = AppHost.openFromWorkGrid("安全培训");
        // a tap on the tab shown reloads it: the WaitDialog shows, and goes once the rows are in
        screen.findViewById(R.id.ll_one).performClick();
        // This is checked straight after the tap with no settling, so the dialog must be up before
        // the answer is handled.
        assertTrue(AppHost.screenText(screen).contains("请稍等..."));
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(50));
            return !AppHost.screenText(screen).contains("请稍等...") && AppHost.screenText(screen).contains("冬季安全驾驶");
        });
        // A sorted set drops repeated requests and fixes their order, so the two status tabs
        // compare as page 1, size 10, status 0 and status 1.
        Set<String> sent = new TreeSet<>();
        for (RecordedRequest request : server.requests(TRAINING)) {
            HttpUrl url = ApiServer.url(request);
            sent.add(url.queryParameter("pageNum") + "/" + url.queryParameter("pageSize") + "/" + url.queryParameter("status"));
        }
        assertEquals("[1/10/0, 1/10/1]", sent.toString());
    }

    @Test
    public void oilRecordListRules() {
        // an answer without rows shows the empty state, not the list
        server.answer(REFUEL, rows(0));
        Activity screen = AppHost.openFromWorkGrid("加油记录");
        RecyclerView list = list(screen);
        // Two levels above the list sits the page that holds the swipe layout and the no-data and
        // no-network states.
        View page = (View) list.getParent().getParent();
        AppHost.waitFor(() -> !shown(page, R.id.swipeLayout) && shown(page, R.id.rl_no_data) && !shown(page, R.id.rl_no_net));

        // a full page shows the list; scrolled to its end, it asks for page 2 and appends it
        server.answer(REFUEL, rows(20));
        // Twenty rows fill a page of 20, and getItemCount also counts BaseQuickAdapter's load-more
        // footer, hence the wait for more than 20.
        screen.findViewById(R.id.ll_one).performClick();
        AppHost.settle(Duration.ofMillis(500));
        AppHost.waitFor(() -> shown(page, R.id.swipeLayout) && !shown(page, R.id.rl_no_data) && list.getAdapter().getItemCount() > 20);
        // The answer is swapped before the scroll so that page 2 gets two rows: 20 plus 2 gives
        // the 22 awaited below.
        server.answer(REFUEL, rows(2));
        AppHost.settle(Duration.ofMillis(100));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle(Duration.ofMillis(500));
        AppHost.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 22);
        assertEquals("2", ApiServer.url(last(REFUEL)).queryParameter("pageNum"));

        // back on the tab after the form's, a body that is no JSON fails the reload: the no-network state and a toast
        server.answer(REFUEL, "<html>");
        int toasts = ShadowToast.shownToastCount();
        // Leaving for the second tab and coming back reloads the first, now with a body that fails
        // to parse.
        screen.findViewById(R.id.ll_two).performClick();
        screen.findViewById(R.id.ll_one).performClick();
        AppHost.settle(Duration.ofMillis(500));
        AppHost.waitFor(() -> shown(page, R.id.rl_no_net) && !shown(page, R.id.swipeLayout));
        assertTrue(ShadowToast.shownToastCount() > toasts);
        // The app's toast has its own view, so its text is read from tv_content.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("服务器异常", toast.getText().toString());
    }

    private static boolean shown(View page, int id) {
        // Only the view's own visibility is read, not its parents'; an id missing from the page
        // throws NullPointerException.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rv);
    }

    private RecordedRequest last(String path) {
        return server.requests(path).get(server.requests(path).size() - 1);
    }

    /**
     * rows(n) gives ids 1 to n as strings, a day taken from the index in two digits, and a status
     * text that alternates by parity; rows(0) gives an empty rows array.
     */
    private static String rows(int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"updateTime\":\"").append(String.format("2024-05-%02d 08:30:00", i))
                    .append("\",\"powerType\":\"92#\",\"consumeType\":\"card\",\"liters\":\"41.50\",\"fees\":\"300\",")
                    .append("\"auditStatusDesc\":\"").append(i % 2 == 0 ? "审批中" : "无审批流").append("\",\"canEdit\":0}");
        }
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + rows + "]}}";
    }
}
