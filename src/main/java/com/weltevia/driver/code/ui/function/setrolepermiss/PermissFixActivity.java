/*
 * Loads one user's permission record, whose id arrives as the "userid" intent extra, lets the user
 * edit the name, remark and chosen role, and saves the changes with a PUT request. onCreate binds
 * the views and starts getDetailsData. After a successful detail fetch it fills the form through
 * showPageData, starts the first page of role-list loading, and attaches the input and save
 * listeners exactly once. mAdapter is created only in showPageData from the record's roles, and
 * both the role-list loader and the save button depend on it. pageNum is the paging cursor shared
 * by the role-list requests.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.PermissRoleListEditAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.event.RefreshRolePermissListEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.EditPermissApi;
import com.weltevia.driver.httputils.request.GetPermissDataApi;
import com.weltevia.driver.httputils.request.RoleListApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 权限管理 修改权限 编辑
 */
public class PermissFixActivity extends BaseActivity {
    private ImageView img_delect_user, img_delect_phone;
    private EditText et_user, et_phone, et_content;
    private SmartRefreshLayout swipeLayout;
    private RecyclerView rv_date;
    private LinearLayout ll_null_data;
    private TextView tv_num, tv_edit, tv_state_deal;
    private LinearLayout ll_bottom_layout;

    /**
     * Nothing in this class changes isEdit, so it stays true and the delete icons depend only on
     * whether their field has text.
     */
    private boolean isEdit = true;
    /**
     * Guards initClick so each watcher and click listener is added once, even if the detail
     * request succeeds more than once.
     */
    private boolean hasInitInputListener = false;

    private PermissRoleListEditAdapter mAdapter;

    /**
     * Used as the path key for both the detail GET and the save PUT.
     */
    private String userId;//权限详情ID
    /**
     * Advanced only after a successful role-list response that reaches an existing adapter, so a
     * failed page is requested again on the next load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the immersive status-bar mode is set before the window
        // content is created.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permiss_edit);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        ((TextView)findViewById(R.id.tv_title)).setText("权限详情");

        userId = getIntent().getStringExtra("userid");

        img_delect_user = findViewById(R.id.img_delect_user);
        et_user = findViewById(R.id.et_user);

        et_phone = findViewById(R.id.et_phone);
        // The phone number is shown but cannot be edited here, although the save button still
        // validates it.
        et_phone.setEnabled(false);
        et_content =findViewById(R.id.et_content);
        img_delect_phone = findViewById(R.id.img_delect_phone);
        tv_num = findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setText("保  存");
        tv_state_deal = findViewById(R.id.tv_state_deal);
        ll_null_data = findViewById(R.id.ll_null_data);
        swipeLayout = findViewById(R.id.swipeLayout);
        // Both gestures are turned off here, and initRefresh then turns load-more back on, so only
        // pull-up paging stays active.
        swipeLayout.setEnableRefresh(false);
        swipeLayout.setEnableLoadMore(false);
        rv_date = findViewById(R.id.recyclerView);
        ll_bottom_layout = findViewById(R.id.ll_bottom_layout);

        rv_date.setLayoutManager(new LinearLayoutManager(this));
        //列表项间距
        rv_date.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        rv_date.setFocusable(false);
        // Nested scrolling is turned off so the list scrolls with the surrounding layout instead
        // of on its own.
        rv_date.setNestedScrollingEnabled(false);

        initRefresh();
        // The role list is not requested here; getDetailsData requests it only after the adapter
        // exists.
        getDetailsData();
    }

    /**
     * Called only from getDetailsData, after showPageData has filled the fields. The setText calls
     * in showPageData therefore happen before these watchers exist and do not trigger them.
     */
    private void initClick() {
        AppUtils.limitCharaterEdViewContent(this, et_user, 10);
        et_user.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_user.getText().toString();
                // The clear icon appears only while the field holds text.
                if (content.length() > 0 && isEdit)
                    img_delect_user.setVisibility(View.VISIBLE);
                else
                    img_delect_user.setVisibility(View.GONE);
                // The toast fires when the length reaches exactly 10, the same limit passed to
                // limitCharaterEdViewContent above.
                if (content.length() == 10)
                    ToastUtil.show(PermissFixActivity.this, "使用人最多输入" + 10 + "个字");
            }
        });
        img_delect_user.setOnClickListener(v -> {
            et_user.setText("");
        });
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_phone.getText().toString();
                if (content.length() > 0 && isEdit)
                    img_delect_phone.setVisibility(View.VISIBLE);
                else
                    img_delect_phone.setVisibility(View.GONE);
            }
        });
        img_delect_phone.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_phone.setText("");
            }
        });

        AppUtils.limitCharaterEdViewContent(this, et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_content.getText().toString();
                // Shows a live counter against the 100-character remark limit, for example
                // "37/100".
                tv_num.setText(content.length() + "/" + 100);
                if (content.length() == 100)
                    ToastUtil.show(PermissFixActivity.this, "备注最多输入" + 100 + "个字");
            }
        });

        // The save checks run in order and each stops at the first failure. A missing adapter
        // means the record had no roles, and an empty adapter means no roles are available. Then
        // come an empty user, an empty phone, and a phone whose trimmed length is not exactly 11,
        // so a 10-digit number is rejected. The last check is that no role id is selected.
        tv_edit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (mAdapter == null) {
                    ToastUtil.show(PermissFixActivity.this, "暂无角色数据选择");
                    return;
                }
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    ToastUtil.show(PermissFixActivity.this, "请先在权限管理模块设置有效的角色");
                    return;
                }

                if (AppUtils.isEmpty(et_user.getText().toString().trim())) {
                    ToastUtil.show(PermissFixActivity.this, "请填写使用人");
                    return;
                }
                if (AppUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtil.show(PermissFixActivity.this, "请填写使用人手机号");
                    return;
                }
                if (et_phone.getText().toString().trim().length() != 11) {
                    ToastUtil.show(PermissFixActivity.this, "使用人手机号格式不正确");
                    return;
                }
                if (AppUtils.isEmpty(mAdapter.getRoleId())) {
                    ToastUtil.show(PermissFixActivity.this, "请选择一个角色");
                    return;
                }
                submitData();
            }
        });
    }

    /**
     * 设置上拉加载
     */
    private void initRefresh() {
        swipeLayout.setEnableRefresh(false);
        // Load-more is the only path that requests later role pages; each pull calls
        // getRolePermissData with the current pageNum.
        swipeLayout.setEnableLoadMore(true);
        swipeLayout.setRefreshFooter(new ClassicsFooter(this));
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getRolePermissData();
            }
        });
    }

    /**
     * 拉取角色列表
     */
    private void getRolePermissData() {
        // Sends pageNum and pageSize as strings. With pageNum 1 and pageSize 10 the first request
        // asks for "1" and "10", and pageNum then becomes 2.
        PHttp.get(this).server("")
                .api(new RoleListApi(true, String.valueOf(pageNum), String.valueOf(pageSize), true))
                .request(new OnHttpListener<RoleListApi.RoleListBean>() {

                    @Override
                    public void onSucceed(RoleListApi.RoleListBean obj) {
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        // A response code other than "0" counts as an error. The server message is
                        // shown when present, otherwise a generic network-error text.
                        if (obj == null || !obj.code.equals("0")) {
                            TipDialog.show((obj == null || AppUtils.isEmpty(obj.message)) ? "网络错误" : obj.message, WaitDialog.TYPE.ERROR);
                            return;
                        }
                        // If the record had no roles, mAdapter is null and the fetched rows are
                        // dropped.
                        if (mAdapter != null) {
                            // The second argument is true only for the first page.
                            mAdapter.addBottomData(obj.data.rows, pageNum == 1 ? true : false);
                            rv_date.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                            ll_null_data.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            pageNum++;
                            // This runs after the count-based line above, so the list ends up
                            // visible even when empty, while ll_null_data still follows the item
                            // count.
                            rv_date.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        // Closes any wait dialog left open, although this request does not open
                        // one itself.
                        WaitDialog.dismiss();
                        ToastUtil.show(PermissFixActivity.this, "服务器异常");
                    }
                });

    }

    /**
     * Sends the trimmed user, phone and remark text together with the adapter's selected role id
     * as the JSON body. The callers have already ensured mAdapter is non-null and a role id is
     * set.
     */
    private void submitData() {
        WaitDialog.show("上报中");
        PHttp.put(this).server("").api(new EditPermissApi(userId)).json(EditPermissApi.UpBean.getApiJson(et_user.getText().toString().trim(), et_phone.getText().toString().trim(), et_content.getText().toString().trim(),
                mAdapter.getRoleId())).request(new OnHttpListener<EditPermissApi.UpRoleBean>() {

            @Override
            public void onSucceed(EditPermissApi.UpRoleBean obj) {
                WaitDialog.dismiss();
                if (obj == null || !obj.code.equals("0")) {
                    ToastUtil.show(PermissFixActivity.this, (obj == null || AppUtils.isEmpty(obj.message)) ? "网络错误" : obj.message);
                    return;
                }
                ToastUtil.show(PermissFixActivity.this, "保存成功");
                // Posts a refresh event so that subscribers listening for permission-list changes
                // can reload. It then opens SetPermissActivity without calling finish on this
                // screen.
                EventBus.getDefault().post(RefreshRolePermissListEvent.refreshPermissType());
                startActivity(new Intent(PermissFixActivity.this,SetPermissActivity.class));
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(PermissFixActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 拉取权限详情页
     */
    private void getDetailsData() {
        WaitDialog.show("请稍等");
        // A non-zero response code stops the flow. In that case the form stays empty and neither
        // the role list nor the listeners are set up.
        PHttp.get(this).server("").api(new GetPermissDataApi(userId)).request(new OnHttpListener<GetPermissDataApi.GetPermissDataBean>() {

            @Override
            public void onSucceed(GetPermissDataApi.GetPermissDataBean obj) {
                WaitDialog.dismiss();
                if (obj == null || !obj.code.equals("0")) {
                    TipDialog.show((obj == null || AppUtils.isEmpty(obj.message)) ? "网络错误" : obj.message, WaitDialog.TYPE.ERROR);
                    return;
                }
                showPageData(obj.data);
                // Runs after showPageData so that mAdapter exists before the first role page
                // arrives.
                getRolePermissData();
                if (!hasInitInputListener) {
                    hasInitInputListener = true;

                    // Set by hand because the watcher that normally controls this icon is attached
                    // only in the next call.
                    img_delect_user.setVisibility(et_user.getText().toString().length() > 0 && isEdit ? View.VISIBLE : View.GONE);
                    initClick();
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(PermissFixActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 刷新页面数据
     */
    private void showPageData(GetPermissDataApi.GetPermissDataBean.DataDTO data) {
        // data is used without a null check, so a success response must carry a data object.
        et_user.setText(data.userName);
        et_phone.setText(data.mobile);
        String remark = data.remark;
        // A null or empty remark becomes an empty string, so the counter below starts at "0/100".
        et_content.setText(AppUtils.isEmpty(remark) ? "" : remark);
        tv_num.setText(et_content.getText().toString().length() + "/100");

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        // Fixes the remark box at 105 dp, converted to pixels for the current screen density.
        linearParams.height = DensityUtils.dip2px(this, 105);
        et_content.setLayoutParams(linearParams);

        if (data.roles != null && data.roles.size() > 0) {
            // The adapter is seeded with the record's first role only; any further roles in the
            // list are not passed to it.
            mAdapter = new PermissRoleListEditAdapter(this, data.roles.get(0));
            // Any adapter click hides the soft keyboard for all three input fields.
            mAdapter.setClickCallback(() -> {
                AppUtils.hideKeyBroad(et_user, this);
                AppUtils.hideKeyBroad(et_phone, this);
                AppUtils.hideKeyBroad(et_content, this);
            });
            // Kept hidden until getRolePermissData fills the adapter and shows the list.
            rv_date.setVisibility(View.GONE);
            rv_date.setAdapter(mAdapter);
            // The bottom layout is shown and tv_state_deal hidden only when the first role's type
            // is exactly "0". Otherwise their visibility stays as set in the layout.
            if (!AppUtils.isEmpty(data.roles.get(0).type) && data.roles.get(0).type.equals("0")) {
                ll_bottom_layout.setVisibility(View.VISIBLE);
                tv_state_deal.setVisibility(View.GONE);
            }
        }
    }
}
