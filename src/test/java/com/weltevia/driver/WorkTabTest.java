/*
 * Robolectric tests of the work tab's entries: role and permission settings for an admin, group
 * editing of the work grid, and the company files. workTab answers the user request with the admin
 * flag, starts the app and opens the work tab. It then clears the record of started activities, so
 * only each test's own taps decide what opens next. Tests tap through screens, wait on screen
 * text, and read recorded requests for their method, query and JSON body.
 */
package com.weltevia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltevia.driver.code.fragment.WorkFragment;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.companyfile.CompanyFileActivity;
import com.weltevia.driver.code.ui.function.fileload.FileOnlineLoadActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.EditFunctionActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.RoleEditActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.SetPermissActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.SetRoleActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The work tab's own entries, as a driver reaches them from a second start: roles and permissions
 * (an admin's), editing the work grid, and the company's files.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WorkTabTest {
    private ApiServer server;

    @Before
    public void keepLogin() throws IOException {
        server = new ApiServer()
                .answer("server/user/perm/menu", AppHost.menu("加油记录", "/maintenance/oil/list"))
                .answer("server/flow/process/stat", "{\"code\":\"0\",\"data\":{\"todoCount\":0}}");
        AppHost.keepLogin(7L, "13800000007", "tok7");
    }

    @After
    public void close() throws IOException {
        // the work tab's edit mode is a static field: it would outlast this test
        WorkFragment.isEditState = false;
        server.close();
    }

    /** A second start to the work tab of a driver who is, or is not, the company's admin. */
    private Activity workTab(boolean admin) {
        // The boolean is spliced in as a JSON true or false.
        server.answer("server/user?", "{\"code\":\"0\",\"data\":{\"id\":7,\"name\":\"王师傅\",\"isShowNewsTab\":false,\"enterpriseAdmin\":" + admin + "}}");
        Activity home = AppHost.next(AppHost.start());
        // Home's tab map is static, and five entries mean its tabs are built before the work tab
        // is tapped.
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        home.findViewById(R.id.ll_working).performClick();
        // The grid's only function label appearing means the menu answer has reached the work tab.
        AppHost.waitFor(() -> AppHost.find(home.getWindow().getDecorView(), "加油记录") != null);
        // This clears what the start and home opened so far, so next and getNextStartedActivity
        // see only what the test's taps start; the permission test's assertNull relies on it.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The row that shows this text: the nearest view above it that takes a tap. */
    private static View row(Activity screen, String text) {
        View view = AppHost.find(screen.getWindow().getDecorView(), text);
        // A text with no tappable ancestor climbs past the views and fails on the cast, and an
        // unknown text fails on the null view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aDriverWhoIsNotAnAdminSeesNoRoleOrPermissionEntry() {
        Activity home = workTab(false);
        String text = AppHost.screenText(home);
        // Neither entry's label nor the manage text may appear anywhere on the screen.
        assertTrue(text, !text.contains("角色设置") && !text.contains("权限设置") && !text.contains("管理工作台"));
        // isShown is false when the view or an ancestor is not visible, so this holds the entries
        // hidden and not just unlabeled.
        assertTrue(!home.findViewById(R.id.ll_set_role).isShown() && !home.findViewById(R.id.ll_set_permiss).isShown());
    }

    @Test
    public void anAdminOpensTheRolesAndARoleShowsItsDetails() {
        // Role 5 is both the detail the edit screen loads and the first row of the list; the
        // second row has status 0.
        server.answer("server/perm/role/5", "{\"code\":\"0\",\"data\":{\"id\":5,\"roleName\":\"调度员\",\"status\":1,\"type\":\"0\",\"menus\":[]}}")
                .answer("server/perm/role?", "{\"code\":\"0\",\"data\":{\"totalCount\":2,\"rows\":["
                        + "{\"id\":\"5\",\"roleName\":\"调度员\",\"status\":1,\"createName\":\"张经理\",\"createMobile\":\"13900000001\",\"updateTime\":\"2024-05-01 08:00\",\"menus\":[]},"
                        + "{\"id\":\"6\",\"roleName\":\"安全员\",\"status\":0,\"createName\":\"张经理\",\"createMobile\":\"13900000001\",\"updateTime\":\"2024-05-02 09:00\",\"menus\":[]}]}}");
        Activity home = workTab(true);
        String text = AppHost.screenText(home);
        assertTrue(text, text.contains("角色设置") && text.contains("权限设置"));
        assertTrue(home.findViewById(R.id.ll_set_role).isShown() && home.findViewById(R.id.ll_set_permiss).isShown());

        AppHost.tap(home.findViewById(R.id.ll_set_role));
        Activity roles = AppHost.next(home);
        assertTrue(roles instanceof SetRoleActivity);
        // The second row's name showing means the whole list answer is drawn.
        AppHost.waitFor(() -> AppHost.screenText(roles).contains("角色名称：安全员"));
        String list = AppHost.screenText(roles);
        // The line breaks end each check where a text ends, so a longer text that starts the same
        // does not pass; creator and mobile share a line, and the update time takes the next.
        assertTrue(list, list.contains("已有角色\n") && list.contains("角色名称：调度员\n") && list.contains("张经理(13900000001)\n2024-05-01 08:00\n"));
        // Status 0 gives the disabled label right after the role's name.
        assertTrue(list, list.contains("角色名称：安全员\n已禁用\n"));

        AppHost.tap(row(roles, "角色名称：调度员"));
        Activity role = AppHost.next(roles);
        assertTrue(role instanceof RoleEditActivity);
        // The name field is filled from the role/5 detail answer, so waiting on it waits for that
        // request.
        AppHost.waitFor(() -> "调度员".contentEquals(((EditText) role.findViewById(R.id.et_role_name)).getText()));
        // The row's id reaches the edit screen as a String extra, as the list gave it.
        assertEquals("5", role.getIntent().getStringExtra("id"));
    }

    @Test
    public void thePermissionEntryAsksForARoleFirst() {
        server.answer("server/perm/role?", "{\"code\":\"0\",\"data\":{\"totalCount\":0,\"rows\":[]}}");
        Activity home = workTab(true);

        AppHost.tap(home.findViewById(R.id.ll_set_permiss));
        // With an empty role list, the tap answers with a toast instead of a screen.
        AppHost.waitFor(() -> "请先设置角色，再设置角色权限".equals(toastText()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("1", ApiServer.url(server.requests("server/perm/role?").get(0)).queryParameter("excludeTypes"));

        // With one role now, the same tap opens the permission screen.
        server.answer("server/perm/role?", "{\"code\":\"0\",\"data\":{\"totalCount\":1,\"rows\":[{\"id\":\"R1\",\"roleName\":\"调度员\",\"status\":1}]}}");
        AppHost.tap(home.findViewById(R.id.ll_set_permiss));
        // peek waits without taking the intent, which the next line then takes and checks.
        AppHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SetPermissActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdminAddsAGroupToTheWorkGrid() throws Exception {
        // One group with two functions, ids 11 and 12, to choose from.
        server.answer("server/enterprise/menu", "{\"code\":\"0\",\"data\":{\"menus\":[{\"id\":1,\"menuName\":\"日常工作\",\"type\":0,"
                + "\"children\":[{\"id\":11,\"menuName\":\"加油登记\"},{\"id\":12,\"menuName\":\"车辆维修\"}]}]}}");
        Activity home = workTab(true);
        // Manage mode shows the add-group entry and relabels this button with the exit text.
        AppHost.tap(home.findViewById(R.id.tv_manager_work));
        AppHost.waitFor(() -> home.findViewById(R.id.ll_add_type_manager).getVisibility() == View.VISIBLE);
        assertEquals("退出管理模式", ((TextView) home.findViewById(R.id.tv_manager_work)).getText().toString());

        AppHost.tap(home.findViewById(R.id.ll_add_type_manager));
        Activity edit = AppHost.next(home);
        assertTrue(edit instanceof EditFunctionActivity);
        AppHost.waitFor(() -> AppHost.find(edit.getWindow().getDecorView(), "车辆维修") != null);
        // The group name and its first function appear on consecutive lines.
        assertTrue(AppHost.screenText(edit).contains("日常工作\n加油登记\n"));

        // each tap moves a function into the new group; the grid keeps its room for the next tap
        AppHost.tap(row(edit, "加油登记"));
        AppHost.settle(Duration.ofSeconds(1));
        View next = row(edit, "车辆维修");
        Rect shown = new Rect();
        // The visible part of the next row equals its full height, so it is not scrolled or pushed
        // off screen after the first one moved.
        assertTrue(next.getGlobalVisibleRect(shown) && shown.height() == next.getHeight());
        AppHost.tap(next);
        AppHost.settle(Duration.ofSeconds(1));

        ((EditText) edit.findViewById(R.id.et_name)).setText("我的常用");
        AppHost.tap(edit.findViewById(R.id.tv_save));
        // The save may be answered later, so the POST is waited for before its body is read.
        AppHost.waitFor(() -> requests("POST", "server/enterprise/menu") != null);
        JSONObject sent = new JSONObject(requests("POST", "server/enterprise/menu").getBody().readUtf8());
        assertEquals("我的常用", sent.getString("name"));
        // The regex strips brackets, spaces and quotes, so ids sent as numbers or as strings both
        // read 11,12 in that order.
        assertEquals("11,12", sent.get("menuIds").toString().replaceAll("[\\[\\] \"]", ""));
        AppHost.waitFor(() -> "保存成功".equals(toastText()));
        // A successful save closes the edit screen.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anAdminAddsAFunctionToAnOwnGroupThatHasNone() throws Exception {
        // The user's menu carries an own group 9 with no functions, and the edit answer names it
        // as selectedMenu.
        server.answer("server/user/perm/menu", "{\"code\":\"0\",\"data\":[{\"menuName\":\"日常工作\",\"id\":\"1\",\"type\":0,\"children\":["
                        + "{\"menuName\":\"加油记录\",\"path\":\"/maintenance/oil/list\",\"jumpInnerPage\":true,\"icon\":\"\",\"id\":1}]},"
                        + "{\"menuName\":\"我的常用\",\"id\":\"9\",\"type\":0,\"children\":[]}]}")
                .answer("server/enterprise/menu", "{\"code\":\"0\",\"data\":{\"selectedMenu\":{\"id\":9,\"menuName\":\"我的常用\"},"
                        + "\"menus\":[{\"id\":1,\"menuName\":\"日常工作\",\"type\":0,\"children\":[{\"id\":11,\"menuName\":\"加油登记\"}]}]}}");
        Activity home = workTab(true);
        AppHost.tap(home.findViewById(R.id.tv_manager_work));
        AppHost.waitFor(() -> home.findViewById(R.id.ll_add_type_manager).getVisibility() == View.VISIBLE);
        // The label's parent row holds the group's own edit button, which opens the editor for
        // group 9 rather than for a new group.
        AppHost.tap(((View) AppHost.find(home.getWindow().getDecorView(), "我的常用").getParent()).findViewById(R.id.tv_edit));
        Activity edit = AppHost.next(home);
        AppHost.waitFor(() -> AppHost.find(edit.getWindow().getDecorView(), "加油登记") != null);

        // the group's first function
        AppHost.tap(row(edit, "加油登记"));
        AppHost.settle(Duration.ofSeconds(1));
        AppHost.tap(edit.findViewById(R.id.tv_save));
        // Editing an existing group sends PUT to its id's path, not the POST that a new group
        // sends.
        AppHost.waitFor(() -> requests("PUT", "server/enterprise/menu/9") != null);
        JSONObject sent = new JSONObject(requests("PUT", "server/enterprise/menu/9").getBody().readUtf8());
        assertEquals("我的常用", sent.getString("name"));
        // The group had no functions, so the one tapped function is the whole list.
        assertEquals("11", sent.get("menuIds").toString().replaceAll("[\\[\\] \"]", ""));
    }

    @Test
    public void theCompanyFilesListTheirDocumentsAndOpenOne() {
        // Documents of organization 3; the organization answer gives id 3 with its name and
        // description.
        server.answer("server/organization/docs", "{\"code\":\"0\",\"data\":[{\"organizationId\":3,\"attachments\":["
                        + "{\"id\":1,\"name\":\"安全行车规范.pdf\",\"url\":\"https://media.example/docs/1.pdf\",\"createTime\":\"2024-05-01 08:00:00\"},"
                        + "{\"id\":2,\"name\":\"请假流程.docx\",\"url\":\"https://media.example/docs/2.docx\",\"createTime\":\"2024-05-02 09:00:00\"}]}]}")
                .answer("server/organization?", "{\"code\":\"0\",\"data\":[{\"id\":3,\"name\":\"安全部\",\"docDescription\":\"安全制度文件\"}]}");
        Activity home = workTab(false);

        AppHost.tap(home.findViewById(R.id.ll_company_file));
        Activity files = AppHost.next(home);
        assertTrue(files instanceof CompanyFileActivity);
        AppHost.waitFor(() -> AppHost.find(files.getWindow().getDecorView(), "请假流程.docx") != null);
        String text = AppHost.screenText(files);
        // The screen's header label, the organization's name and description, and its documents
        // each stand on a line.
        assertTrue(text, text.contains("企业流程规范\n") && text.contains("安全部\n") && text.contains("安全制度文件\n") && text.contains("安全行车规范.pdf"));
        // The documents are asked for by the ids that the organization answer gave.
        assertEquals("3", ApiServer.url(server.requests("server/organization/docs").get(0)).queryParameter("organizationIds"));

        // Opening a document starts the online viewer with its URL and name as extras.
        AppHost.tap(row(files, "请假流程.docx"));
        Intent opened = shadowOf(files).getNextStartedActivity();
        assertEquals(FileOnlineLoadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://media.example/docs/2.docx", opened.getStringExtra(FileOnlineLoadActivity.FILE_URL));
        assertEquals("请假流程.docx", opened.getStringExtra(FileOnlineLoadActivity.LINK_URL_TITLE));
    }

    /** The text of the latest toast: the app's own toast view shows it in tv_content. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // When no toast has been shown yet, or a toast has no custom view, or its view has no
        // tv_content, this falls back to ShadowToast's plain text.
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.tv_content) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first request of this method whose URL contains the path; null when none came. */
    private RecordedRequest requests(String method, String path) {
        // Requests of other methods to the same path, such as a GET that loads the menu, are
        // passed over.
        for (RecordedRequest request : server.requests(path)) {
            if (method.equals(request.getMethod())) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void aRoleShowsItsFunctionsBesideAnOwnGroupThatHasNone() {
        // Role 5 holds function 11 only; the enterprise menu adds an own group 9 with no children,
        // and function 12, which the role lacks.
        server.answer("server/perm/role/5", "{\"code\":\"0\",\"data\":{\"id\":5,\"roleName\":\"调度员\",\"status\":1,\"type\":\"0\","
                        + "\"menus\":[{\"id\":1,\"menuName\":\"日常工作\",\"children\":[{\"id\":11,\"menuName\":\"加油登记\"}]}]}}")
                .answer("server/perm/role?", "{\"code\":\"0\",\"data\":{\"totalCount\":1,\"rows\":[{\"id\":\"5\",\"roleName\":\"调度员\",\"status\":1,\"menus\":[]}]}}")
                .answer("server/enterprise/menu", "{\"code\":\"0\",\"data\":{\"menus\":[{\"id\":9,\"menuName\":\"我的常用\",\"typeSelf\":1},"
                        + "{\"id\":1,\"menuName\":\"日常工作\",\"type\":0,\"children\":[{\"id\":11,\"menuName\":\"加油登记\"},{\"id\":12,\"menuName\":\"车辆维修\"}]}]}}");
        Activity home = workTab(true);
        AppHost.tap(home.findViewById(R.id.ll_set_role));
        Activity roles = AppHost.next(home);
        AppHost.waitFor(() -> AppHost.screenText(roles).contains("角色名称：调度员"));
        AppHost.tap(row(roles, "角色名称：调度员"));
        Activity role = AppHost.next(roles);
        AppHost.waitFor(() -> AppHost.screenText(role).contains("加油登记"));
        // Only the functions the role holds are shown: 12 is in the enterprise menu but not in the
        // role.
        assertTrue(AppHost.screenText(role), !AppHost.screenText(role).contains("车辆维修"));
    }
}
