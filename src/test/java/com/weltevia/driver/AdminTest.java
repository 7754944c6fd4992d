/*
 * Drives the driver app under Robolectric with a login already kept, answering its backend paths
 * from a local ApiServer and checking both what the screens show and what requests they send.
 * Before each test the home screen's approval count and user profile are answered and a login is
 * stored. Each test then adds the permission menu and the answers its screen needs, and opens that
 * screen from the home screen's work tab, work grid or user tab. Shared helpers build the JSON
 * rows, open common screens, and read back toasts, pop-ups and started activities. One server
 * instance serves every step of a test and is closed after it.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.httputils.request.SpSubmitListApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Safety and approvals on a second start with the login kept: the work tab's approvals and the work grid's
 * to-do, exam, commitment, workflow page, feedback, guide videos and face screens.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AdminTest {
    /**
     * Path keys matched against recorded requests. The list key's trailing '?' keeps it apart from
     * the detail, agree, refuse and stat paths, which share its prefix but have no query right
     * after it.
     */
    private static final String SP_LIST = "server/flow/process?";
    private static final String SP_DETAIL = "server/flow/process/detail";
    private static final String SP_AGREE = "server/flow/process/agree";
    private static final String SP_REFUSE = "server/flow/process/refuse";
    private static final String TODO_LIST = "server/safety/todo?";
    private static final String FEEDBACK_LIST = "server/user/feedback?";
    /**
     * f1 is the id that openFeedback gives its first row, so this is the reply path for the row
     * that openReply opens.
     */
    private static final String FEEDBACK_REPLY = "server/user/feedback/f1/reply";
    /**
     * Made again before each test and closed after it, so no answers or recorded requests carry
     * over from one test to the next.
     */
    private ApiServer server;

    /**
     * Stores a login and answers what the home screen asks for on a second start.
     */
    @Before
    public void keepLogin() throws IOException {
        // The '?' keeps the profile key from matching server/user/perm/menu or
        // server/user/feedback. The exam test answers this key again when it needs an enterprise
        // in the profile.
        server = new ApiServer()
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":2}}")
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false}}");
        // The id 7 is the same as the profile answer's id and the approver userId used in the
        // vehicle-use test.
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    /**
     * Pending approvals list, then one row's parking record, then agree.
     */
    @Test
    public void approvalListRowOpensItsRecordAndAgreeSendsTheDecision() throws Exception {
        // The detail's canApproval true is what the test waits on through the deal layout. Its
        // waitTaskId is what the agree request must carry back.
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"))
                .answer(SP_DETAIL, "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"task-1\",\"canApproval\":true}}")
                .answer(SP_AGREE, "{\"code\":\"0\"}")
                .answer(SP_LIST, spRows());
        Activity list = openFromWorkTab(R.id.tv_wait_sp);
        assertEquals("DealSpActivity", list.getClass().getSimpleName());
        RecyclerView rows = list.findViewById(R.id.rv);
        // Each check first lets 100 ms settle so the list request and binding can run. The second
        // plate in the text shows that the second row is laid out, not only counted.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return rows.getAdapter().getItemCount() == 2 && AppHost.screenText(list).contains("粤A00002");
        });
        // the list takes the room under the tabs
        assertTrue(rows.getHeight() + " px", rows.getHeight() > 500);
        String text = AppHost.screenText(list);
        assertTrue(text, text.contains("审批项：车辆停放审批") && text.contains("粤A00001") && text.contains("东站停车场"));
        // The pending list sends processType 1. The submissions list on the same path sends 4.
        assertEquals("1", ApiServer.url(server.requests(SP_LIST).get(0)).queryParameter("processType"));

        // Position 1 is the second row from spRows, with processInstanceId p2 and the plate ending
        // in 2. So the detail request must carry p2.
        AppHost.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Activity record = AppHost.next(list);
        assertEquals("SpCarParkActivity", record.getClass().getSimpleName());
        // The deal layout becoming visible means the detail answer has been applied.
        AppHost.waitFor(() -> record.findViewById(R.id.ll_deal_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppHost.screenText(record).contains("粤A00002"));
        assertEquals("p2", ApiServer.url(server.requests(SP_DETAIL).get(0)).queryParameter("processInstanceId"));

        // The agree button is found by its text inside the deal layout only.
        AppHost.tap(AppHost.find(record.findViewById(R.id.ll_deal_layout), "同意"));
        AppHost.waitFor(() -> record.isFinishing());
        // The agree body is JSON, and its taskId is the detail's waitTaskId, not the row's
        // processInstanceId.
        JSONObject sent = new JSONObject(server.requests(SP_AGREE).get(0).getBody().readUtf8());
        assertEquals("task-1", sent.getString("taskId"));
        assertEquals("您已通过审批", toast());
    }

    /**
     * Refusing opens a reason pop-up, and the typed reason goes out with the task id.
     */
    @Test
    public void approvalRefuseSendsTheReason() throws Exception {
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"))
                .answer(SP_DETAIL, "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"task-2\",\"canApproval\":true}}")
                .answer(SP_REFUSE, "{\"code\":\"0\"}")
                .answer(SP_LIST, spRows());
        Activity list = openFromWorkTab(R.id.tv_wait_sp);
        RecyclerView rows = list.findViewById(R.id.rv);
        // The wait needs row 0's view holder as well as the count, because the tap below needs a
        // laid-out item view.
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null;
        });
        AppHost.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Activity record = AppHost.next(list);
        AppHost.waitFor(() -> record.findViewById(R.id.ll_deal_layout).getVisibility() == View.VISIBLE);

        // The refuse button is found by its text, like agree.
        AppHost.tap(AppHost.find(record.findViewById(R.id.ll_deal_layout), "驳回"));
        AppHost.settle(Duration.ofMillis(100));
        // The short settle lets the pop-up's fragment transaction commit before it is looked up by
        // its showsp tag.
        DialogFragment pop = (DialogFragment) ((FragmentActivity) record).getSupportFragmentManager().findFragmentByTag("showsp");
        View popView = pop.getView();
        ((EditText) popView.findViewById(R.id.et_des)).setText("停车费超标");
        // tv_true confirms the pop-up with the text that was set in et_des.
        AppHost.tap(popView.findViewById(R.id.tv_true));
        AppHost.waitFor(() -> record.isFinishing());
        JSONObject sent = new JSONObject(server.requests(SP_REFUSE).get(0).getBody().readUtf8());
        assertEquals("task-2", sent.getString("taskId"));
        // The reason travels as 'reason' beside the taskId from the detail answer.
        assertEquals("停车费超标", sent.getString("reason"));
        assertEquals("您已驳回审批", toast());
    }

    /**
     * A vehicle-use approval whose approver is a car manager needs a driver arranged, and it only
     * finishes after the server accepts the plan.
     */
    @Test
    public void vehicleUseApprovedByItsCarManagerWaitsForTheArrangedDriver() throws Exception {
        // The approver entry has userId 7 and isVehicleManager true. The detail's inner data id u3
        // is the application that the plan path below is built from.
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"))
                .answer(SP_DETAIL, "{\"code\":\"0\",\"data\":{\"waitTaskId\":\"task-3\",\"canApproval\":true,\"data\":{\"id\":\"u3\"},\"approvalList\":[{\"model\":\"or\","
                        + "\"taskDetails\":[{\"userId\":\"7\",\"userName\":\"王师傅\",\"isVehicleManager\":true,\"status\":{\"code\":0,\"label\":\"审批中\"}}]}]}}")
                .answer(SP_AGREE, "{\"code\":\"0\"}")
                .answer("server/driver/dropdown", "{\"code\":\"0\",\"data\":[{\"id\":\"d8\",\"name\":\"赵师傅\",\"mobile\":\"13900000008\"}]}")
                .answer("use/vehicle/apply/u3/plan", "{\"code\":\"0\"}")
                .answer(SP_LIST, "{\"code\":\"0\",\"data\":{\"rows\":[{\"processInstanceId\":\"p3\",\"createTime\":\"2024-05-03 08:00:00\","
                        + "\"startTime\":\"2024-05-03 08:00:00\",\"templateType\":{\"code\":3,\"label\":\"车辆使用审批\"},\"nodeStatus\":{\"code\":1,\"label\":\"审批中\"},"
                        + "\"data\":{\"id\":\"u3\",\"createBy\":\"9\",\"creatorName\":\"李四\",\"creatorMobile\":\"13900000001\",\"userName\":\"李四\","
                        + "\"beginDate\":\"2024-05-04 08:00:00\",\"endDate\":\"2024-05-04 18:00:00\",\"startAddress\":\"公司\",\"endAddress\":\"火车站\"}}]}}");
        Activity list = openFromWorkTab(R.id.tv_wait_sp);
        RecyclerView rows = list.findViewById(R.id.rv);
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return rows.findViewHolderForAdapterPosition(0) != null;
        });
        AppHost.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Activity record = AppHost.next(list);
        assertEquals("SpCarUseActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> record.findViewById(R.id.ll_deal_layout).getVisibility() == View.VISIBLE);
        AppHost.tap(AppHost.find(record.findViewById(R.id.ll_deal_layout), "同意"));

        // approved, the car manager arranges a driver from the drivers' list
        AppHost.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.ll_driver) != null);
        // The arrange pop-up's view is kept so the next wait can tell when a newer pop-up, the
        // drivers' list, becomes the latest one.
        View arrange = popup().getContentView();
        AppHost.tap(arrange.findViewById(R.id.ll_driver));
        AppHost.waitFor(() -> popup().getContentView() != arrange);
        View drivers = popup().getContentView();
        RecyclerView driverRows = drivers.findViewById(R.id.rv);
        // getChildCount counts laid-out rows. So 1 means the single driver from the dropdown
        // answer is on screen.
        AppHost.waitFor(() -> driverRows.getChildCount() == 1);
        // A down event, then an up event 80 ms later, on the row's name view. Both share t as
        // their down time, so they form one gesture through the touch path.
        long t = SystemClock.uptimeMillis();
        View row = driverRows.getChildAt(0).findViewById(R.id.tv_name_scrollview);
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        // The drivers' pop-up is confirmed first, then the arrange pop-up, whose view is still
        // held in arrange.
        AppHost.tap(drivers.findViewById(R.id.tv_true));
        AppHost.tap(arrange.findViewById(R.id.tv_true));
        // the screen stays until the server has the arrangement
        assertFalse(record.isFinishing());
        AppHost.waitFor(() -> record.isFinishing());
        // The key u3/plan matches use/vehicle/apply/u3/plan. The body carries only the chosen
        // driver's id, d8 from the dropdown answer.
        assertEquals("{\"driverId\":\"d8\"}", server.requests("u3/plan").get(0).getBody().readUtf8());
        assertEquals("提交成功", toast());
    }

    /**
     * Search with an empty applicant field is refused on the spot.
     */
    @Test
    public void approvalSearchNeedsAnApplicant() {
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo")).answer(SP_LIST, spRows());
        Activity list = openFromWorkTab(R.id.tv_wait_sp);
        RecyclerView rows = list.findViewById(R.id.rv);
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return rows.getAdapter().getItemCount() == 2;
        });
        // The number of list requests before the tap is kept, to prove that the refused search
        // sends none.
        int asked = server.requests(SP_LIST).size();
        // Three parents up from the list is the view holding the search icon. This depth follows
        // the screen's layout and has to change with it.
        View page = (View) rows.getParent().getParent().getParent();
        AppHost.tap(page.findViewById(R.id.img_search));
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals("请输入申请人", toast());
        // Still the same count, so no list request went out for the empty search.
        assertEquals(asked, server.requests(SP_LIST).size());
    }

    /**
     * The batch-approval confirmation survives a screen recreation and can still be cancelled.
     */
    @Test
    public void batchApprovalConfirmationStaysWhenTheScreenIsRecreated() {
        // The template list answer gives one approval kind, and the organization answer gives one
        // department holding one team.
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"))
                .answer("server/flow/template/list", "{\"code\":\"0\",\"data\":[{\"code\":\"2\",\"label\":\"车辆停放审批\"}]}")
                .answer("weltevia-driver-server/organization", "{\"code\":\"0\",\"data\":[{\"id\":\"30\",\"name\":\"客运公司\",\"type\":\"dep\","
                        + "\"children\":[{\"id\":\"31\",\"name\":\"一车队\",\"type\":\"team\",\"children\":[]}]}]}")
                .answer(SP_LIST, spRows());
        Activity list = openFromWorkTab(R.id.tv_wait_sp);
        RecyclerView rows = list.findViewById(R.id.rv);
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return rows.getAdapter().getItemCount() == 2;
        });
        // the filter: a day and a kind (the teams come all ticked), then 确定; the batch approval is offered
        View page = (View) rows.getParent().getParent().getParent().getParent();
        // Here the filter's view is four parents up from the list, one more than in the search
        // test.
        AppHost.tap(page.findViewById(R.id.ll_scrren_layout));
        AppHost.settle(Duration.ofMillis(500));
        // Tapping start time, end time and then select, in that order, confirms a range with the
        // day dialog's own values.
        AppHost.tap(page.findViewById(R.id.ll_times));
        Dialog days = ShadowDialog.getLatestDialog();
        AppHost.tap(days.findViewById(R.id.tv_start_time));
        AppHost.tap(days.findViewById(R.id.tv_end_time));
        AppHost.tap(days.findViewById(R.id.tv_select));
        ViewGroup kinds = page.findViewById(R.id.group_select_type);
        // One child, because the template answer lists a single kind.
        AppHost.waitFor(() -> kinds.getChildCount() == 1);
        AppHost.tap(kinds.getChildAt(0));
        RecyclerView teams = page.findViewById(R.id.rvTrees);
        // Waiting for the team row means the organization tree is loaded before tv_ok is checked.
        AppHost.waitFor(() -> AppHost.find(teams, "一车队") != null);
        assertTrue(page.findViewById(R.id.tv_ok).isEnabled());
        AppHost.tap(page.findViewById(R.id.tv_ok));
        AppHost.settle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_all_sp).getVisibility());
        AppHost.tap(page.findViewById(R.id.tv_all_sp));
        AppHost.settle(Duration.ofMillis(100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The 2 in the confirmation text is the number of rows that spRows returned.
        assertNotNull(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您选择了2条待审批数据，\n请谨慎操作。"));

        // the phone turns while the confirmation shows: the screen is made again with the dialog
        Activity again = AppHost.madeAgain(list);
        assertNotNull(again);
        // After recreation, the latest dialog must still be showing, and its own cancel button
        // must close it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        AppHost.tap(confirm.findViewById(R.id.tv_cancel));
        AppHost.settle(Duration.ofMillis(300));
        assertFalse(confirm.isShowing());
    }

    /**
     * The to-do screen lists four kinds, and the two kinds named in the stat answer show their
     * counts.
     */
    @Test
    public void toDoShowsItsKindsWithTheirCountsAndAKindOpensItsList() {
        // The stat answer gives counts for two kinds only. The other kinds show a view label
        // instead, as the text check expects.
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"))
                .answer("server/safety/todo/count/stat", "{\"code\":\"0\",\"data\":{\"monthlySafetyManagementMeetingCount\":2,\"keyDriverInterviewCount\":1}}")
                .answer(TODO_LIST, todoRows("约谈"));
        Activity todo = AppHost.openFromWorkGrid("待办事项");
        assertEquals("WaitDealHomeActivity", todo.getClass().getSimpleName());
        AppHost.waitFor(() -> ((ViewGroup) todo.findViewById(R.id.group_layout)).getChildCount() == 4);
        String text = AppHost.screenText(todo);
        assertTrue(text, text.contains("月安全管理例会\n有2条待办") && text.contains("安全领导小组会议\n查看") && text.contains("重点驾驶员约谈\n有1条待办"));

        // The kind's label is found by its text, and its parent is what gets tapped.
        AppHost.tap((View) AppHost.find(todo.getWindow().getDecorView(), "重点驾驶员约谈").getParent());
        Activity list = AppHost.next(todo);
        assertEquals("WaitDealStudyActivity", list.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(list).contains("约谈2"));
        assertTrue(AppHost.screenText(list).contains("重点驾驶员约谈\n"));
        // This kind sends moduleType 4. The commitment list sends 1 and the exam list 2.
        assertEquals("4", ApiServer.url(server.requests(TODO_LIST).get(0)).queryParameter("moduleType"));
    }

    /**
     * Commitment list, then its first record, then submit with nothing extra required.
     */
    @Test
    public void commitmentRowOpensItsRecordAndSubmitSendsIt() {
        // needSign, needFace and needPic at 0 ask for no signature, face or picture before
        // submitting.
        server.answer("server/user/perm/menu", AppHost.menu("驾驶员承诺书", "/security/commitment"))
                .answer("server/safety/todo/d1", "{\"code\":\"0\",\"data\":{\"id\":\"d1\",\"detailId\":\"x1\",\"title\":\"承诺书1\","
                        + "\"needSign\":0,\"needFace\":0,\"needPic\":0,\"lateFinish\":\"2099-01-01 00:00:00\"}}")
                .answer(TODO_LIST, todoRows("承诺书"));
        Activity list = AppHost.openFromWorkGrid("驾驶员承诺书");
        assertEquals("WaitDealStudyActivity", list.getClass().getSimpleName());
        RecyclerView rows = list.findViewById(R.id.rv);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        String text = AppHost.screenText(list);
        assertTrue(text, text.contains("承诺书1") && text.contains("承诺书2") && text.contains("待确认") && text.contains("安全部--张科长"));
        assertEquals("1", ApiServer.url(server.requests(TODO_LIST).get(0)).queryParameter("moduleType"));

        AppHost.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Activity record = AppHost.next(list);
        assertEquals("WaitDealStudyUpActivity", record.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(record).contains("驾驶员承诺书详情"));
        AppHost.tap(record.findViewById(R.id.tv_submit));
        AppHost.waitFor(() -> record.isFinishing());
        assertEquals("提交成功", toast());
        // posts keeps only POSTs, because the record was first fetched with a request on the same
        // path. The body must carry detailId x1, not the to-do id d1.
        RecordedRequest sent = posts("server/safety/todo/d1").get(0);
        assertTrue(sent.getBody().readUtf8().contains("\"x1\""));
    }

    /**
     * With needSign 1, submit stops at a prompt and sends nothing.
     */
    @Test
    public void commitmentNeedingASignatureIsNotSentWithoutOne() {
        Activity record = commitmentRecord("{\"code\":\"0\",\"data\":{\"id\":\"d1\",\"detailId\":\"x1\",\"title\":\"承诺书1\","
                + "\"needSign\":1,\"needFace\":0,\"needPic\":0,\"lateFinish\":\"2099-01-01 00:00:00\"}}");
        // The signature area showing means the needSign flag has been applied before the submit
        // tap.
        AppHost.waitFor(() -> record.findViewById(R.id.rl_sign).isShown());
        AppHost.tap(record.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertEquals("请先完成个人签字", toast());
        assertEquals(0, posts("server/safety/todo/d1").size());
    }

    /**
     * A failed record load leaves submit doing nothing.
     */
    @Test
    public void commitmentWhoseRecordDidNotLoadIsNotSent() {
        // A 500 code with a message instead of record data.
        Activity record = commitmentRecord("{\"code\":\"500\",\"message\":\"服务繁忙\"}");
        // The server's message shows as a toast before submit is tried.
        AppHost.waitFor(() -> toasted("服务繁忙"));
        AppHost.tap(record.findViewById(R.id.tv_submit));
        AppHost.settle(Duration.ofMillis(500));
        assertFalse(record.isFinishing());
        assertEquals(0, posts("server/safety/todo/d1").size());
    }

    /** The first row of the commitments from the work grid, its record answered with this. */
    private Activity commitmentRecord(String record) {
        // The same menu and list as the commitment test, with only the record answer varying.
        server.answer("server/user/perm/menu", AppHost.menu("驾驶员承诺书", "/security/commitment"))
                .answer("server/safety/todo/d1", record)
                .answer(TODO_LIST, todoRows("承诺书"));
        Activity list = AppHost.openFromWorkGrid("驾驶员承诺书");
        RecyclerView rows = list.findViewById(R.id.rv);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        AppHost.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        // Returns the record screen as soon as the tap starts it, so each caller chooses what to
        // wait for.
        return AppHost.next(list);
    }

    /**
     * Exam list rows, a refused load-more, and then one exam's introduction page.
     */
    @Test
    public void examListRowOpensItsExam() {
        // Two exam rows with ids 1 and 2 and examStaffIds s1 and s2, both unfinished (status 0).
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"examStaffId\":\"s").append(i).append("\",\"examName\":\"安全考试")
                    .append(i).append("\",\"createTime\":\"2024-05-0").append(i).append(" 08:00:00\",\"sendUserName\":\"张科长\",\"lateFinish\":\"2099-01-01 00:00:00\",")
                    .append("\"status\":0,\"duration\":30,\"passScore\":60,\"labels\":[{\"label\":\"考试\"}]}");
        }
        server.answer("server/user/perm/menu", AppHost.menu("驾驶员考试", "/security/exam"))
                .answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false,\"enterprise\":{\"id\":3,\"name\":\"车队\"}}}")
                .answer("server/exam/staff/detail", "{\"code\":\"0\",\"data\":{\"status\":0,\"examName\":\"安全考试1\",\"duration\":30}}")
                .answer("server/exam?", "{\"code\":\"0\",\"data\":{\"rows\":[" + rows + "]}}");
        Activity exams = AppHost.openFromWorkGrid("驾驶员考试");
        assertEquals("HomeExamStateActivity", exams.getClass().getSimpleName());
        // The list sits inside the vp2 pager, so the rv is looked up within it.
        RecyclerView list = exams.findViewById(R.id.vp2).findViewById(R.id.rv);
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null;
        });
        String text = AppHost.screenText(exams);
        assertTrue(text, text.contains("考试入口") && text.contains("安全考试1") && text.contains("安全考试2") && text.contains("未完成"));
        HttpUrl asked = ApiServer.url(server.requests("server/exam?").get(0));
        assertEquals("2", asked.queryParameter("moduleType"));
        // a load-more that the server refuses keeps the rows shown
        server.answer("server/exam?", "{\"code\":\"500\",\"message\":\"服务繁忙\"}");
        // Walks up the parents to the nearest SmartRefreshLayout, whatever depth it sits at.
        View parent = list;
        while (!(parent instanceof SmartRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        // autoLoadMore must report that it started a load, or the refusal below would never be
        // asked for.
        assertTrue(((SmartRefreshLayout) parent).autoLoadMore());
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            return toasted("服务繁忙");
        });
        assertTrue(list.isShown());

        // Row 0 is the exam with examStaffId s1.
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Activity exam = AppHost.next(exams);
        assertEquals("ExamIntroduceActivity", exam.getClass().getSimpleName());
        AppHost.waitFor(() -> AppHost.screenText(exam).contains("去考试"));
        assertTrue(AppHost.screenText(exam).contains("安全考试1"));
        assertEquals("s1", ApiServer.url(server.requests("server/exam/staff/detail").get(0)).queryParameter("examStaffId"));
        // once the driver's enterprise is in, the details are asked for again with it
        AppHost.waitFor(() -> {
            List<RecordedRequest> sent = server.requests("server/exam/staff/detail");
            return "3".equals(ApiServer.url(sent.get(sent.size() - 1)).queryParameter("enterpriseId"));
        });
    }

    /**
     * The workflow web page loads with JavaScript on, and the page's call to the app shows a
     * QR-code pop-up.
     */
    @Test
    public void workflowPageLoadsItsPageAndItsQrCodeCallOpensTheCode() throws Exception {
        server.answer("server/user/perm/menu", AppHost.menu("联网联控工作流程", "/security/zfdj"));
        Activity page = AppHost.openFromWorkGrid("联网联控工作流程");
        assertEquals("XyActivity", page.getClass().getSimpleName());
        assertTrue(AppHost.screenText(page).contains("联网联控工作流程"));
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.app.example/page/networked-joint-control-workflow.html", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // the page's call to the app: its QR code opens in a pop-up
        Object app = shadow.getJavascriptInterface("isAndroid");
        app.getClass().getMethod("downLoadUrl", String.class).invoke(app, "https://media.example/qr.png");
        AppHost.settle(Duration.ofMillis(200));
        // The pop-up is a DialogFragment under the tag showzxing.
        DialogFragment pop = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("showzxing");
        assertTrue(pop.getDialog().isShowing());
        AppHost.tap(pop.getView().findViewById(R.id.tv_close));
        AppHost.settle(Duration.ofMillis(200));
        // After close, the dialog may be gone or only hidden, and either counts.
        assertTrue(pop.getDialog() == null || !pop.getDialog().isShowing());

        AppHost.tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    /**
     * Replying to a feedback row sends the text and removes the row from the list.
     */
    @Test
    public void feedbackReplySendsTheReplyAndTheRowLeaves() throws Exception {
        server.answer(FEEDBACK_REPLY, "{\"code\":\"0\"}");
        Activity feed = openFeedback();
        RecyclerView rows = feedbackRows(feed);
        String text = AppHost.screenText(feed);
        // The first row's mobile shows in full-width brackets. The second row has an empty name
        // and mobile and shows as anonymous.
        assertTrue(text, text.contains("刹车偏软") && text.contains("空调不冷") && text.contains("（13900000001）") && text.contains("匿名"));
        // replyStatus false asks only for rows still waiting for a reply.
        assertEquals("false", ApiServer.url(server.requests(FEEDBACK_LIST).get(0)).queryParameter("replyStatus"));

        DialogFragment pop = openReply(feed, rows);
        ((EditText) pop.getView().findViewById(R.id.et_des)).setText("已安排检修");
        AppHost.tap(pop.getView().findViewById(R.id.tv_true));
        // The replied row leaves the list, so two rows drop to one.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("回复成功", toast());
        RecordedRequest sent = server.requests("server/user/feedback/f1/reply").get(0);
        assertEquals("已安排检修", new JSONObject(sent.getBody().readUtf8()).getString("content"));
    }

    /**
     * An empty reply is refused with a prompt, nothing is sent, and the pop-up stays open.
     */
    @Test
    public void feedbackReplyNeedsItsText() {
        Activity feed = openFeedback();
        DialogFragment pop = openReply(feed, feedbackRows(feed));
        AppHost.tap(pop.getView().findViewById(R.id.tv_true));
        AppHost.settle(Duration.ofMillis(300));
        assertEquals("请填写回复内容", toast());
        assertEquals(0, server.requests(FEEDBACK_REPLY).size());
        assertTrue(pop.getDialog().isShowing());
    }

    /**
     * A refused load-more does not move the page on, so the retry asks for the page after the
     * first.
     */
    @Test
    public void feedbackLoadMoreAfterAFailureAsksForTheSamePage() {
        RecyclerView rows = feedbackRows(openFeedback());
        // In this screen the list's direct parent is the refresh layout.
        SmartRefreshLayout refresh = (SmartRefreshLayout) rows.getParent();
        server.answer(FEEDBACK_LIST, "{\"code\":\"500\",\"message\":\"服务繁忙\"}");
        assertTrue(refresh.autoLoadMore());
        AppHost.waitFor(() -> toasted("服务繁忙"));
        // A one-row page that the retry appends.
        server.answer(FEEDBACK_LIST, "{\"code\":\"0\",\"data\":{\"rows\":[{\"id\":\"f3\",\"content\":\"座椅松动\",\"typeDesc\":\"建议\","
                + "\"createTime\":\"2024-05-03 08:00:00\",\"ownerEnterpriseName\":\"城东车队\",\"createName\":\"李四\",\"mobile\":\"\"}]}}");
        assertTrue(refresh.autoLoadMore());
        // Three rows means the first page's two rows were kept and the new row was added after
        // them.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        List<RecordedRequest> pages = server.requests(FEEDBACK_LIST);
        // pageNum 2 after one failure and one retry shows that the failed page did not count.
        assertEquals("2", ApiServer.url(pages.get(pages.size() - 1)).queryParameter("pageNum"));
    }

    /**
     * Answers two feedback rows, f1 and f2, and opens the feedback screen from the work grid.
     */
    private Activity openFeedback() {
        StringBuilder rows = new StringBuilder();
        // Content, creator name and mobile for each row. The second row has an empty name and
        // mobile.
        String[][] values = {{"刹车偏软", "李四", "13900000001"}, {"空调不冷", "", ""}};
        for (int i = 0; i < 2; i++) {
            rows.append(i > 0 ? "," : "").append("{\"id\":\"f").append(i + 1).append("\",\"content\":\"").append(values[i][0])
                    .append("\",\"detailTypeDesc\":\"车辆\",\"typeDesc\":\"建议\",\"createTime\":\"2024-05-0").append(i + 1)
                    .append(" 08:00:00\",\"ownerEnterpriseName\":\"城东车队\",\"createName\":\"").append(values[i][1])
                    .append("\",\"mobile\":\"").append(values[i][2]).append("\"}");
        }
        server.answer("server/user/perm/menu", AppHost.menu("用户反馈", "/business/user/feedback"))
                .answer(FEEDBACK_LIST, "{\"code\":\"0\",\"data\":{\"rows\":[" + rows + "]}}");
        Activity feed = AppHost.openFromWorkGrid("用户反馈");
        assertEquals("UserFeedActivity", feed.getClass().getSimpleName());
        return feed;
    }

    /**
     * Waits for both rows to be counted and laid out, so callers can tap either one.
     */
    private static RecyclerView feedbackRows(Activity feed) {
        RecyclerView rows = feed.findViewById(R.id.feed_vp).findViewById(R.id.rv);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        return rows;
    }

    /**
     * Taps row 0's reply button, then lets the pop-up's fragment commit before finding it by its
     * showReplayPop tag.
     */
    private static DialogFragment openReply(Activity feed, RecyclerView rows) {
        AppHost.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_go_replay));
        AppHost.settle(Duration.ofMillis(100));
        return (DialogFragment) ((FragmentActivity) feed).getSupportFragmentManager().findFragmentByTag("showReplayPop");
    }

    /**
     * Guide videos list the server's noviceGuideList, and a row opens its video.
     */
    @Test
    public void guideVideosListTheServersVideosAndARowPlaysItsVideo() {
        server.answer("server/user/perm/menu", AppHost.menu("新手引导", "/help/novice-learning"))
                .answer("server/common/app", "{\"code\":\"0\",\"data\":{\"noviceGuideList\":["
                        + "{\"name\":\"如何加油登记\",\"cover\":\"\",\"video\":\"https://media.example/v1.mp4\"},"
                        + "{\"name\":\"如何请假\",\"cover\":\"\",\"video\":\"https://media.example/v2.mp4\"}]}}");
        Activity guide = AppHost.openFromWorkGrid("新手引导");
        assertEquals("GuideVideoPlayActivity", guide.getClass().getSimpleName());
        RecyclerView rows = guide.findViewById(R.id.rv);
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        String text = AppHost.screenText(guide);
        assertTrue(text, text.contains("如何加油登记") && text.contains("如何请假"));
        // page_body must not be shown once the rows are in.
        assertTrue(!guide.findViewById(R.id.page_body).isShown());

        AppHost.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        // peekNextStartedActivity reads the started intent without taking it off the queue. The
        // second row's video link must be in its videoUrl extra.
        Intent started = shadowOf(guide).peekNextStartedActivity();
        assertEquals("https://media.example/v2.mp4", started.getStringExtra("videoUrl"));
        Activity video = AppHost.next(guide);
        assertEquals("GuideVideoDetailsActivity", video.getClass().getSimpleName());
        AppHost.tap(video.findViewById(R.id.image_back));
        assertTrue(video.isFinishing());
    }

    /**
     * A refused face SDK start-up is reported, and collection does not start even with the
     * agreement ticked.
     */
    @Test
    public void faceCollectionShowsTheRefusedLicenceAndDoesNotStart() {
        Activity face = openFaceHome();
        // the face SDK's licensed start-up refuses: the app says so, and collection does not start
        AppHost.waitFor(() -> toasted("人脸初始化失败 = -1, face licence cannot be verified: the face SDK is not available"));
        ((CheckBox) face.findViewById(R.id.is_check_box)).setChecked(true);
        AppHost.tap(face.findViewById(R.id.but_start_gather));
        assertEquals("人脸初始化中，请稍候...", toast());
        assertFalse(startedDetection(face));
    }

    /**
     * Without the agreement ticked, the start tap only prompts.
     */
    @Test
    public void faceCollectionNeedsTheAgreement() {
        Activity face = openFaceHome();
        AppHost.tap(face.findViewById(R.id.but_start_gather));
        assertEquals("请先同意《人脸核票协议》", toast());
        assertFalse(startedDetection(face));
    }

    /** Whether the screen started the face detection screen. */
    private static boolean startedDetection(Activity face) {
        // getNextStartedActivity takes each intent off the queue, so this loop drains all of them.
        // Intents with no component are skipped.
        for (Intent started; (started = shadowOf(face).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().endsWith("FaceDetectExpActivity")) {
                return true;
            }
        }
        return false;
    }

    /** The user tab's settings, their face entry (camera and pictures granted) and the face collection screen. */
    private Activity openFaceHome() {
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"));
        // Camera and media permissions are granted before the screens open, so no permission
        // request comes up on the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity home = AppHost.next(AppHost.start());
        // hashMapTab holds the home screen's tab fragments. Waiting for all five makes sure index
        // 4 exists before it is read.
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        home.findViewById(R.id.ll_my).performClick();
        AppHost.settle(Duration.ofMillis(300));
        // Index 4 is the user tab's fragment, which holds the settings entry.
        AppHost.tap(HomeActivity.hashMapTab.get(4).getView().findViewById(R.id.tv_setting));
        Activity settings = AppHost.next(home);
        assertEquals("EditInfoActivity", settings.getClass().getSimpleName());
        AppHost.tap(settings.findViewById(R.id.rl_face));
        Activity face = AppHost.next(settings);
        assertEquals("FaceHomeActivity", face.getClass().getSimpleName());
        return face;
    }

    /**
     * My submissions list their rows with a status label each, and a row opens its parking record
     * with its row bean.
     */
    @Test
    public void mySubmissionsListTheServersRowsAndARowOpensItsRecord() {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            // Row 1 gets status code 3 and row 2 gets code 4, and the text check expects a
            // different label for each.
            rows.append(i > 1 ? "," : "").append("{\"processInstanceId\":\"p").append(i).append("\",\"createTime\":\"2024-05-0").append(i)
                    .append(" 08:00:00\",\"startTime\":\"2024-05-0").append(i).append(" 08:00:00\",\"templateType\":{\"code\":2,\"label\":\"车辆停放审批\"},")
                    .append("\"status\":{\"code\":").append(i + 2).append("},\"data\":{\"carNo\":\"粤A0000").append(i)
                    .append("\",\"address\":\"东站停车场\",\"driverName\":\"王师傅\",\"driverMobile\":\"13800000007\",\"lat\":23.1,\"lng\":113.3,")
                    .append("\"parkingFee\":\"1500\",\"pics\":[]}}");
        }
        server.answer("server/user/perm/menu", AppHost.menu("待办事项", "/security/todo"))
                .answer(SP_LIST, "{\"code\":\"0\",\"data\":{\"rows\":[" + rows + "]}}");
        Activity mine = openFromWorkTab(R.id.tv_has_sp);
        assertEquals("SpSubmitListActivity", mine.getClass().getSimpleName());
        RecyclerView list = mine.findViewById(R.id.rv);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        String text = AppHost.screenText(mine);
        assertTrue(text, text.contains("已提交") && text.contains("粤A00001") && text.contains("已通过") && text.contains("粤A00002") && text.contains("已驳回"));
        // The submissions list sends processType 4 on the same path as the pending list.
        assertEquals("4", ApiServer.url(server.requests(SP_LIST).get(0)).queryParameter("processType"));

        AppHost.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(mine).peekNextStartedActivity();
        // Everything up to the last dot is stripped from the short class name to compare the bare
        // name.
        assertEquals("CarParkDetailsActivity", started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The tapped row travels whole as the serializable 'allsubmit' extra, and its
        // processInstanceId must be row 2's, p2.
        assertEquals("p2", ((SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean)
                started.getSerializableExtra("allsubmit")).processInstanceId);
        Activity record = AppHost.next(mine);
        AppHost.waitFor(() -> AppHost.screenText(record).contains("粤A00002"));
    }

    /**
     * After the exam screen is recreated, its second tab still asks for its list.
     */
    @Test
    public void examResultsTabLoadsAfterTheScreenIsRecreated() {
        server.answer("server/user/perm/menu", AppHost.menu("驾驶员考试", "/security/exam"))
                .answer("server/exam?", "{\"code\":\"0\",\"data\":{\"rows\":[]}}");
        Activity exams = AppHost.openFromWorkGrid("驾驶员考试");
        // the phone turns: the screen is made again from its saved state
        Activity again = AppHost.madeAgain(exams);
        assertNotNull(again);
        // Counted after recreation, so only requests caused by the tab tap are newer.
        int asked = server.requests("server/exam?").size();
        AppHost.tap(again.findViewById(R.id.ll_two));
        AppHost.waitFor(() -> {
            AppHost.settle(Duration.ofMillis(100));
            List<RecordedRequest> sent = server.requests("server/exam?");
            // A newer request with status 1 shows that the tab reached the list from the recreated
            // screen.
            return sent.size() > asked && "1".equals(ApiServer.url(sent.get(sent.size() - 1)).queryParameter("status"));
        });
    }

    /**
     * The requests on this path that used POST, in the order recorded.
     */
    private List<RecordedRequest> posts(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : server.requests(path)) {
            if ("POST".equals(request.getMethod())) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Two to-do rows, d1 and d2, titled with the given word followed by 1 and 2, unconfirmed, and
     * with a deadline far ahead.
     */
    private static String todoRows(String title) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"d").append(i).append("\",\"title\":\"").append(title).append(i)
                    .append("\",\"createTime\":\"2024-05-0").append(i).append(" 08:00:00\",\"showTime\":\"2024年05月\",\"sendUserDept\":\"安全部\",")
                    .append("\"sendUserName\":\"张科长\",\"confirm\":0,\"lateFinish\":\"2099-01-01 00:00:00\"}");
        }
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + rows + "]}}";
    }

    /** A second start, the home screen's work tab, and the screen that a tap on one of its views opens. */
    private static Activity openFromWorkTab(int id) {
        // The home screen is the activity that the started screen opens on a second start.
        Activity home = AppHost.next(AppHost.start());
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        // ll_working selects the work tab, which is the fragment at index 3 of hashMapTab.
        home.findViewById(R.id.ll_working).performClick();
        View work = HomeActivity.hashMapTab.get(3).getView();
        // Waiting for ll_container's children means the tab's entries are built before one is
        // tapped.
        AppHost.waitFor(() -> ((ViewGroup) work.findViewById(R.id.ll_container)).getChildCount() > 0);
        AppHost.tap(work.findViewById(id));
        Activity next = AppHost.next(home);
        assertNotNull(next);
        return next;
    }

    /** Whether a toast, the framework's or the app's own view, showed this text. */
    private static boolean toasted(String text) {
        // R.id.tv_content is where the app's own toast view holds its text. Unlike toast(), this
        // matches any toast shown so far, not only the latest.
        return ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, R.id.tv_content);
    }

    /**
     * The latest PopupWindow the application shadow has seen. The vehicle-use test compares its
     * content view to tell one pop-up from the next.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toast() {
        // the app's own toast view, or the framework's text toast
        View view = ShadowToast.getLatestToast().getView();
        // Reads only the latest toast, using its tv_content when it has a custom view and the
        // shadow's text otherwise.
        return view != null ? ((TextView) view.findViewById(R.id.tv_content)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Two pending parking-approval rows, p1 and p2, with template code 2, node status 1, and
     * plates ending in 1 and 2.
     */
    private static String spRows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            rows.append(i > 1 ? "," : "").append("{\"processInstanceId\":\"p").append(i).append("\",\"createTime\":\"2024-05-0").append(i)
                    .append(" 08:00:00\",\"startTime\":\"2024-05-0").append(i).append(" 08:00:00\",\"templateType\":{\"code\":2,\"label\":\"车辆停放审批\"},")
                    .append("\"nodeStatus\":{\"code\":1,\"label\":\"审批中\"},\"data\":{\"createBy\":\"9\",\"creatorName\":\"李四\",\"creatorMobile\":\"13900000001\",")
                    .append("\"driverName\":\"李四\",\"driverMobile\":\"13900000001\",\"carNo\":\"粤A0000").append(i)
                    .append("\",\"address\":\"东站停车场\",\"lat\":23.1,\"lng\":113.3,\"parkingFee\":\"1500\",\"applyDate\":\"2024-05-0").append(i)
                    .append("\",\"pics\":[]}}");
        }
        return "{\"code\":\"0\",\"data\":{\"rows\":[" + rows + "]}}";
    }

    /** A feedback row that comes without its type description shows its content. */
    @Test
    public void feedbackRowWithoutItsTypeShowsItsContent() {
        // This row has no detailTypeDesc, unlike the rows that openFeedback builds.
        server.answer("server/user/perm/menu", AppHost.menu("用户反馈", "/business/user/feedback"))
                .answer(FEEDBACK_LIST, "{\"code\":\"0\",\"data\":{\"rows\":[{\"id\":\"f1\",\"content\":\"座椅松动\",\"typeDesc\":\"建议\","
                        + "\"createTime\":\"2024-05-01 08:00:00\",\"ownerEnterpriseName\":\"城东车队\",\"createName\":\"李四\",\"mobile\":\"\"}]}}");
        Activity feed = AppHost.openFromWorkGrid("用户反馈");
        // The content showing on screen is the whole check, with no other field asserted.
        AppHost.waitFor(() -> AppHost.screenText(feed).contains("座椅松动"));
    }
}
