/*
 * Shows one user's permission record (user name, mobile, remark, enabled state and role) and lets
 * it be disabled, re-enabled or edited. Each onResume calls getDetailsData, which hands the result
 * to showPageData. That fills the read-only fields, derives isForbidden from the status, builds
 * the role adapter from the first role and redraws the state button through judgeIsForbidden. The
 * edit button is driven by three flags, isForbidden, isEdit and jumpNewPage: it either opens
 * PermissFixActivity or switches this screen into edit mode, where a paged role list loads and a
 * second tap validates and saves. A successful save or state toggle posts
 * RefreshRolePermissListEvent so other screens can reload their permission list.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.httputils.request.EditPermissApi;
import com.weltevia.driver.httputils.request.EditPermissStateApi;
import com.weltevia.driver.httputils.request.GetPermissDataApi;
import com.weltevia.driver.httputils.request.RoleListApi;

import org.greenrobot.eventbus.EventBus;

/*权限编辑界面*/
public class PermissEditActivity extends BaseActivity {
    private ImageView img_delect_user,img_delect_phone;
    private EditText et_user, et_phone, et_content;
    private TextView tv_num, tv_edit,tv_state_deal;
    private LinearLayout ll_null_data,ll_remark_layout;
    /**
     * Read from the "userid" extra; passed to every API here and forwarded to PermissFixActivity.
     */
    private String userId;
    /**
     * False in view mode; set true when in-place editing starts, which turns the edit button into
     * a save button and hides the state toggle.
     */
    private boolean isEdit = false;
    /**
     * Chooses what the edit button does outside edit mode: true opens PermissFixActivity, false
     * edits on this screen.
     */
    private boolean jumpNewPage = true;
    /**
     * True when the server status is 0; flipped locally only after a successful state change.
     */
    private boolean isForbidden = false;
    private SmartRefreshLayout swipeLayout;
    private RecyclerView rv_date;
    private LinearLayout ll_bottom_layout;
    private PermissRoleListEditAdapter mAdapter;
    /**
     * One-based page of the role list; advanced only after a page is added, so a failed load
     * retries the same page.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Wrap-content params that restore the remark box height in view mode, where edit mode uses a
     * fixed 182dp instead.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permiss_edit);
        findViewById(R.id.iv_back).setOnClickListener(v -> PermissEditActivity.this.finish());
        ((TextView) findViewById(R.id.tv_title)).setText("权限详情");
        userId = getIntent().getStringExtra("userid");
        img_delect_user = findViewById(R.id.img_delect_user);
        et_user = findViewById(R.id.et_user);
        // All three fields start disabled, so the page is read-only until edit mode enables the
        // name and remark.
        et_user.setEnabled(false);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setEnabled(false);
        et_content = findViewById(R.id.et_content);
        et_content.setEnabled(false);
        img_delect_phone = findViewById(R.id.img_delect_phone);
        tv_num = findViewById(R.id.tv_num);
        tv_edit = findViewById(R.id.tv_edit);
        tv_state_deal = findViewById(R.id.tv_state_deal);
        ll_null_data = findViewById(R.id.ll_null_data);
        ll_remark_layout = findViewById(R.id.ll_remark_layout);

        swipeLayout = this.findViewById(R.id.swipeLayout);
        // Pull-to-refresh and load-more both stay off until initRefresh turns on load-more in edit
        // mode.
        swipeLayout.setEnableRefresh(false);
        swipeLayout.setEnableLoadMore(false);
        rv_date = findViewById(R.id.recyclerView);
        ll_bottom_layout = findViewById(R.id.ll_bottom_layout);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        rv_date.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        rv_date.setFocusable(false);
        // With nested scrolling off, the list scrolls together with its parent layout rather than
        // on its own.
        rv_date.setNestedScrollingEnabled(false);
        // Only listeners are wired here; the record itself is loaded in onResume.
        initClick();
    }
    /*初始化监听事件*/
    private void initClick(){
        tv_edit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //被禁用后不允许修改
                if (isForbidden){
                    ToastUtil.show(PermissEditActivity.this,"权限已被禁用，请先启用后再修改");
                    return;
                }
                if (!isEdit){
                    // With jumpNewPage true, as it starts, this screen stays underneath and
                    // reloads its details in onResume on return.
                    if (jumpNewPage){
                        //跳转到权限调整界面
                        Intent intent = new Intent(PermissEditActivity.this, PermissFixActivity.class);
                        intent.putExtra("userid",userId);
                        PermissEditActivity.this.startActivity(intent);
                    }else {
                        isEdit = true;
                        tv_edit.setText("保  存");
                        //打开编辑权限
                        et_user.setEnabled(true);
                        et_content.setEnabled(true);
                        tv_num.setVisibility(View.VISIBLE);
                        img_delect_user.setVisibility(View.VISIBLE);
                        //手机号置灰
                        et_phone.setEnabled(false);
                        img_delect_phone.setVisibility(View.GONE);
                        // Clears the "无" placeholder that showPageData puts in for an empty
                        // remark, so it is not saved as text; a null remark is shown as "无" and
                        // editing starts blank.
                        et_content.setText(et_content.getText().toString().equals("无")?"":et_content.getText().toString());
                        ll_remark_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(PermissEditActivity.this,182)));
                        // Turns on paging and loads the first role page; judgeIsForbidden then
                        // hides the state button because isEdit is now true.
                        initRefresh();
                        getRolePermissData();
                        judgeIsForbidden();
                    }
                }else {//提交编辑内容
                    // The checks run in order and the first failure shows a toast and stops: no
                    // adapter because the details had no roles, an empty list, a blank name, a
                    // blank phone, a phone not exactly 11 characters after trimming, or no role
                    // selected.
                    if (mAdapter==null){
                        ToastUtil.show(PermissEditActivity.this,"暂无角色数据选择");
                    }else if (mAdapter != null && mAdapter.getItemCount()==0){
                        ToastUtil.show(PermissEditActivity.this,"请先在权限管理模块设置有效的角色");
                    }else if (AppUtils.isEmpty(et_user.getText().toString().trim())){
                        ToastUtil.show(PermissEditActivity.this,"请填写使用人");
                    }else if (AppUtils.isEmpty(et_phone.getText().toString().trim())){
                        ToastUtil.show(PermissEditActivity.this,"请填写使用人手机号");
                    }else if (et_phone.getText().toString().trim().length()!=11){
                        ToastUtil.show(PermissEditActivity.this,"使用人手机号格式不正确");
                    }else if (AppUtils.isEmpty(mAdapter.getRoleId())){
                        ToastUtil.show(PermissEditActivity.this,"请选择一个角色");
                    }else {
                        //提交上报数据
                        submitData();
                    }
                }
            }
        });

    }

    private void initRefresh() {
        swipeLayout.setEnableRefresh(false);
        // Each load-more gesture fetches the next pageNum through getRolePermissData.
        swipeLayout.setEnableLoadMore(true);
        swipeLayout.setRefreshFooter(new ClassicsFooter(this));
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getRolePermissData();
            }
        });
    }

    /*每次进入页面均调用接口刷新一次 */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PermissFixActivity, so the fields and
        // adapter are rebuilt from the server each time.
        getDetailsData();
    }
    /*获取编辑角色列表*/
    private void getRolePermissData() {
        // Requests page pageNum with pageSize rows per page.
        PHttp.get(PermissEditActivity.this)
                .server("")  //服务器
                .api(new RoleListApi(true,String.valueOf(pageNum),String.valueOf(pageSize),true))
                .request(new OnHttpListener<RoleListApi.RoleListBean>() {
                    @Override
                    public void onSucceed(RoleListApi.RoleListBean bean) {
                        // The indicators are finished on both success and failure so the footer
                        // spinner always stops.
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        if (bean != null&&bean.code.equals("0")) {
                            // With no adapter, a page is dropped and pageNum does not advance.
                            if (mAdapter != null) {
                                //添加底部数据
                                mAdapter.addBottomData(bean.data.rows,pageNum==1?true:false);
                                // Shows either the list or the empty placeholder, depending on the
                                // adapter's row count after the add.
                                rv_date.setVisibility(mAdapter.getItemCount()>0?View.VISIBLE:View.GONE);
                                ll_null_data.setVisibility(mAdapter.getItemCount()>0?View.GONE:View.VISIBLE);
                                pageNum++;
                            }
                        } else {
                            // A null bean or an empty message falls back to the generic error
                            // text.
                            TipDialog.show(bean !=null&& !AppUtils.isEmpty(bean.message)?bean.message:"网络错误", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        WaitDialog.dismiss();
                        ToastUtil.show(PermissEditActivity.this,"服务器异常");
                    }
                });
    }

    /*保存接口*/
    private void submitData() {
        // The wait dialog is dismissed in both callbacks.
        WaitDialog.show("上报中");
        PHttp.put(PermissEditActivity.this)
                .server("")  //服务器
                .api(new EditPermissApi(userId))
                .json(EditPermissApi.UpBean.getApiJson(et_user.getText().toString().trim(),et_phone.getText().toString().trim(),et_content.getText().toString().trim(),mAdapter.getRoleId()))
                .request(new OnHttpListener<EditPermissApi.UpRoleBean>() {
                    @Override
                    public void onSucceed(EditPermissApi.UpRoleBean bean) {
                        WaitDialog.dismiss();
                        if (bean != null&&bean.code.equals("0")) {
                            ToastUtil.show(PermissEditActivity.this,"保存成功");
                            EventBus.getDefault().post(RefreshRolePermissListEvent.refreshPermissType());
                            // Closes the screen only after a successful save; on failure the user
                            // stays in edit mode.
                            finish();
                        } else {
                            ToastUtil.show(PermissEditActivity.this,bean !=null&& !AppUtils.isEmpty(bean.message)?bean.message:"网络错误");
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(PermissEditActivity.this,"服务器异常");
                    }
                });
    }
    /*禁用和启用接口调用*/
    private void forbidden() {
        PHttp.put(PermissEditActivity.this)
                .server("")  //服务器
                .api(new EditPermissStateApi(userId))
                .json(EditPermissStateApi.UpBean.getApiJson(isForbidden))
                .request(new OnHttpListener<EditPermissStateApi.EditRoleStateBean>() {
                    @Override
                    public void onSucceed(EditPermissStateApi.EditRoleStateBean bean) {
                        WaitDialog.dismiss();
                        if (bean != null&&bean.code.equals("0")) {
                            // The toast names the new state: if the record was disabled, it reads
                            // "已启用".
                            ToastUtil.show(PermissEditActivity.this,isForbidden?"已启用":"已禁用");
                            isForbidden = !isForbidden;
                            //通知刷新列表数据
                            EventBus.getDefault().post(RefreshRolePermissListEvent.refreshPermissType());
                            //切换状态
                            judgeIsForbidden();
                        } else {
                            ToastUtil.show(PermissEditActivity.this,bean !=null&& !AppUtils.isEmpty(bean.message)?bean.message:"网络错误");
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(PermissEditActivity.this,"服务器异常");
                    }
                });
    }

    /*获取权限设置详情*/
    private void getDetailsData() {
        WaitDialog.show("请稍等");
        PHttp.get(PermissEditActivity.this)
                .server("")  //服务器
                .api(new GetPermissDataApi(userId))
                .request(new OnHttpListener<GetPermissDataApi.GetPermissDataBean>() {
                    @Override
                    public void onSucceed(GetPermissDataApi.GetPermissDataBean bean) {
                        WaitDialog.dismiss();
                        if (bean != null&&bean.code.equals("0")) {
                            showPageData(bean.data);
                        } else {
                            TipDialog.show(bean !=null&& !AppUtils.isEmpty(bean.message)?bean.message:"网络错误", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(PermissEditActivity.this,"服务器异常");
                    }
                });
    }
    /*展示禁用或启用按钮*/
    private void judgeIsForbidden() {
        // The listener is replaced on every call and reads isForbidden when clicked, so it always
        // acts on the current state.
        tv_state_deal.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Disabling asks for confirmation through CancelDialog first; enabling calls
                // forbidden() directly.
                if (!isForbidden){
                    CancelDialog dialog = new CancelDialog();
                    dialog.setTitle("权限禁用后，用户在工作台将无法使用对应功能，请谨慎操作");
                    dialog.setClickCallback(new CancelDialog.ClickCallback() {
                        @Override
                        public void clickTrue() {
                            //访问禁用接口
                            forbidden();
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"" +
                            "showforbidden");

                }else {
                    //访问启用接口
                    forbidden();
                }

            }
        });
        // Hidden in edit mode; otherwise the label and background name the available action: blue
        // "启用" when disabled, red "禁用" when enabled.
        if(isEdit){
            tv_state_deal.setVisibility(View.GONE);
        }else {
            tv_state_deal.setVisibility(View.VISIBLE);
            tv_state_deal.setText(isForbidden?"启  用":"禁  用");
            tv_state_deal.setBackground(getResources().getDrawable(isForbidden?R.drawable.shape_22_conrner_0099ff:R.drawable.shape_22_conrner_ff4c4e));
        }
    }

    /*展示页面数据*/
    private void showPageData(GetPermissDataApi.GetPermissDataBean.DataDTO data) {
        et_user.setText(data.userName);
        et_phone.setText(data.mobile);
        String remark = data.remark;
        // An empty remark is shown as "无"; edit mode clears it again.
        et_content.setText(AppUtils.isEmpty(remark)?"无":remark);
        tv_num.setVisibility(View.GONE);
        // Resets the view-mode layout, since a reload can follow edit mode.
        ll_remark_layout.setLayoutParams(lp);
        // Only status 0 counts as disabled; any other value is treated as enabled.
        isForbidden = data.status==0?true:false;
        judgeIsForbidden();
        // Only the first role seeds the adapter; with null or empty roles, mAdapter keeps its
        // previous value, which is null on the first load.
        if (data.roles!=null && data.roles.size()>0){
            mAdapter = new PermissRoleListEditAdapter(PermissEditActivity.this,data.roles.get(0));
            //点击角色时收起键盘
            mAdapter.setClickCallback(new PermissRoleListEditAdapter.ClickCallback() {
                @Override
                public void clickItem() {
                    AppUtils.hideKeyBroad(et_user,PermissEditActivity.this);
                    AppUtils.hideKeyBroad(et_phone,PermissEditActivity.this);
                    AppUtils.hideKeyBroad(et_content,PermissEditActivity.this);
                }
            });
            rv_date.setAdapter(mAdapter);
            // The bottom layout is shown only when the first role's type is "0", and nothing here
            // hides it again.
            if (!AppUtils.isEmpty(data.roles.get(0).type) && data.roles.get(0).type.equals("0")){
                //角色类型为0时显示底部布局
                ll_bottom_layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
