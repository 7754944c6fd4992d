/*
 * Shows a read-only view of one sent notification and the recipient tree it went to. onCreate
 * fills the category, content and link from the "bean" extra, then getDepartments fetches the
 * organization tree. On success the adapter is built, loaded with every node and marked with the
 * notification's recipients, and only then does initViewListener attach the search listeners.
 * Searching filters the adapter's saved node list by name; clearing the box restores the
 * unfiltered state.
 */
package com.weltevia.driver.code.ui.function.usernotify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.UserNotifyUpTeamAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.SendNotifyDepartmentItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.code.utils.SendNotifyDetailUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.UserNotifyUpListApi;
import com.weltevia.driver.httputils.request.addoil.ManageOrganizationApi;

import java.util.ArrayList;
import java.util.List;

public class SendNotifyDetailsActivity extends BaseActivity {
    private TextView et_notify_type;
    private TextView et_content;
    private TextView et_notify_link;
    private EditText et_search;
    private ImageView img_delect;
    private TextView tv_search;
    private RecyclerView rvTrees;
    public UserNotifyUpTeamAdapter userNotifyUpTeamAdapter;
    /**
     * The notification being shown, taken from the launching intent; its recipients field is
     * applied to the tree after the departments load.
     */
    private UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notify_details);
        ((TextView) findViewById(R.id.tv_title)).setText("通知详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        // The starting intent must carry a Serializable under "bean": with no extras getExtras()
        // returns null and this line throws, and a missing key leaves bean null, failing at the
        // next bean.title access.
        bean = (UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
        et_content = findViewById(R.id.et_content);
        et_notify_type = findViewById(R.id.et_notify_type);
        et_notify_link = findViewById(R.id.et_notify_link);
        et_search = findViewById(R.id.et_search);
        img_delect = findViewById(R.id.img_delect);
        tv_search = findViewById(R.id.tv_search);
        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));

        // Each of the three fields shows "无" in place of a value that AppUtils.isEmpty reports
        // empty, so no field is left blank.
        et_notify_type.setText(AppUtils.isEmpty(bean.title) ? "无" : bean.title);
        et_content.setText(AppUtils.isEmpty(bean.content) ? "无" : bean.content);
        et_content.setMovementMethod(new ScrollingMovementMethod());//设置TextView滚动
        et_notify_link.setText(AppUtils.isEmpty(bean.url) ? "无" : bean.url);
        getDepartments();
    }

    /**
     * Called only from the departments success callback, so userNotifyUpTeamAdapter is already
     * non-null whenever these listeners run and they need no null checks.
     */
    private void initViewListener() {
        tv_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.show(SendNotifyDetailsActivity.this, "请输入搜索内容");
                    return;
                }
                AppUtils.hideKeyBroad(et_search, SendNotifyDetailsActivity.this);
                userNotifyUpTeamAdapter.setEdtSearchState(true);
                // Filters the adapter's full saved data, not the visible rows, so each search
                // starts from every node. A node matches when its name contains the trimmed query
                // and isSmallerData is true; query "A" keeps a node named "Team A" only if that
                // flag is set.
                List<SendNotifyDepartmentItemBean> list = new ArrayList<>();
                for (int i = 0; i < userNotifyUpTeamAdapter.getAllSaveData().size(); i++) {
                    if (userNotifyUpTeamAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim()) && userNotifyUpTeamAdapter.getAllSaveData().get(i).isSmallerData) {
                        list.add(userNotifyUpTeamAdapter.getAllSaveData().get(i));
                    }
                }
                userNotifyUpTeamAdapter.refreshShowDate(list);
            }
        });
        AppUtils.limitCharaterEdViewContent(this, et_search, 10);

        // Handled on key-up and consumed by returning true, so no newline is inserted. Unlike the
        // search button, this path also requires type to equal "user", so Enter can show fewer
        // rows than the button for the same text.
        et_search.setOnKeyListener((v, keyCode, event) -> {
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.show(SendNotifyDetailsActivity.this, "请输入搜索内容");
                    return true;
                }
                AppUtils.hideKeyBroad(et_search, SendNotifyDetailsActivity.this);
                userNotifyUpTeamAdapter.setEdtSearchState(true);
                List<SendNotifyDepartmentItemBean> list = new ArrayList<>();
                for (int i = 0; i < userNotifyUpTeamAdapter.getAllSaveData().size(); i++) {
                    if (userNotifyUpTeamAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim()) && userNotifyUpTeamAdapter.getAllSaveData().get(i).isSmallerData && userNotifyUpTeamAdapter.getAllSaveData().get(i).type.equals("user")) {
                        list.add(userNotifyUpTeamAdapter.getAllSaveData().get(i));
                    }
                }
                userNotifyUpTeamAdapter.refreshShowDate(list);
                return true;
            }
            return false;
        });

        et_search.addTextChangedListener(new NewTextWatcher() {
            @Override
            public void afterTextContentChanged(Editable s) {
                // The reset uses trimmed text, so a box holding only spaces restores the
                // unfiltered tree while the icon check below, on untrimmed text, still shows the
                // delete icon.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    userNotifyUpTeamAdapter.setEdtSearchState(false);
                    userNotifyUpTeamAdapter.getAllSaveDataStateDeal();
                }
                img_delect.setVisibility(AppUtils.isEmpty(et_search.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_search.setText("");
            }
        });
    }

    public void getDepartments() {

        ManageOrganizationApi manageOrganizationApi = new ManageOrganizationApi("team", "1");

        PHttp.get(this)
                .api(manageOrganizationApi)
        .request(new OnHttpListener<ManageOrganizationBean>() {
            @Override
            public void onSucceed(ManageOrganizationBean bean) {
                // A null body, a code other than "0", or null data counts as failure and toasts
                // the server message, or "网络错误" when it has none.
                if (bean == null || !bean.code.equals("0") || bean.data == null) {
                    AppUtils.toast((bean == null || AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message, SendNotifyDetailsActivity.this);
                    return;
                }
                if (userNotifyUpTeamAdapter == null) {
                    userNotifyUpTeamAdapter = new UserNotifyUpTeamAdapter(SendNotifyDetailsActivity.this, new ArrayList<>());
                    rvTrees.setAdapter(userNotifyUpTeamAdapter);
                }
                // Order matters: the full data is saved before getAllSaveData feeds
                // getAdapterInitData, the recipients selection is applied to that tree, the search
                // state is reset, and the listeners go in last.
                userNotifyUpTeamAdapter.saveAllData(SendNotifyDetailUtils.dealResultData(bean.data, false));
                userNotifyUpTeamAdapter.refreshShowDate(SendNotifyDetailUtils.getAdapterInitData(userNotifyUpTeamAdapter.getAllSaveData()));
                userNotifyUpTeamAdapter.refreshDataSelect(SendNotifyDetailsActivity.this.bean.recipients);
                userNotifyUpTeamAdapter.setEdtSearchState(false);
                userNotifyUpTeamAdapter.getAllSaveDataStateDeal();
                initViewListener();
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", SendNotifyDetailsActivity.this);
            }
        });
    }
}
