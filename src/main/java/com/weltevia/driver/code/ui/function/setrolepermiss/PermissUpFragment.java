/*
 * Shows a form for reporting a new role-permission entry: a user name, an 11-character phone
 * number, an optional remark and one role picked from a paged list. onCreateView binds the views,
 * wires the input listeners through initClick, sets up load-more through initRefresh and fetches
 * the first page of roles. getRolePermissData pages through the role list with pageNum, and the
 * adapter is created on the first successful response and holds the selected role. The save button
 * validates the form before submitData posts it, clears the form on success and asks
 * SetPermissActivity to change its home index. The public refreshData and hideKeyboard act only
 * when the inherited hasOnresume flag is true.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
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
import com.weltevia.driver.code.adapter.PermissRoleListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.httputils.request.RoleListApi;
import com.weltevia.driver.httputils.request.UpPermissApi;

public class PermissUpFragment extends BaseFragment {

    private NestedScrollView mScrollView;
    private EditText et_user, et_phone, et_content;
    private ImageView img_delect_user, img_delect_phone;
    private TextView tv_num, tv_save;
    private RecyclerView rv_date;
    private LinearLayout ll_null_data;
    private SmartRefreshLayout swipeLayout;
    /**
     * Stays null until the first successful role-list response, which is why the save handler and
     * clearData check it for null.
     */
    private PermissRoleListAdapter mAdapter;
    /**
     * Next 1-based page to request: set to 1 by a refresh and incremented after each successful
     * response, so after pages 1 and 2 have loaded it holds 3.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_permiss_up, container,false);
        et_user = layout.findViewById(R.id.et_user);
        img_delect_user = layout.findViewById(R.id.img_delect_user);
        et_phone = layout.findViewById(R.id.et_phone);
        img_delect_phone = layout.findViewById(R.id.img_delect_phone);
        et_content = layout.findViewById(R.id.et_content);
        tv_num = layout.findViewById(R.id.tv_num);
        tv_save = layout.findViewById(R.id.tv_save);
        mScrollView = layout.findViewById(R.id.mScrollView);
        ll_null_data = layout.findViewById(R.id.ll_null_data);
        swipeLayout = layout.findViewById(R.id.swipeLayout);
        rv_date = layout.findViewById(R.id.recyclerView);

        rv_date.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 12dp gap between role items, converted to pixels for the current screen density.
        rv_date.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(),12.0f)));
        // The list sits inside mScrollView, so it is kept from taking focus and its own nested
        // scrolling is turned off.
        rv_date.setFocusable(false);
        rv_date.setNestedScrollingEnabled(false);
        initClick();
        initRefresh();
        // The first load passes true, so pageNum starts at 1 and the adapter gets a fresh list.
        getRolePermissData(true);
        return layout;
    }

    private void initClick(){
        //自定义输入框属性
        AppUtils.limitCharaterEdViewContent(getActivity(), et_user, 10);
        et_user.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_user.getText().toString();
                img_delect_user.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                // Fires when the length reaches exactly 10, the same limit passed to
                // limitCharaterEdViewContent above.
                if(text.length() == 10){
                    ToastUtil.show(getActivity(),"使用人最多输入" + 10 + "个字");
                }
            }
        });
        // Clearing the text runs the watcher above, which hides this icon again because the length
        // becomes 0.
        img_delect_user.setOnClickListener(view -> {
            et_user.setText("");
        });
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_phone.getText().toString();
                img_delect_phone.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        img_delect_phone.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_phone.setText("");
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_content.getText().toString();
                // Live counter against the 100-character limit, for example 37 characters shows
                // "37/100".
                tv_num.setText(text.length() + "/100");
                if(text.length() == 100){
                    ToastUtil.show(getActivity(),"备注最多输入100个字");
                }
            }
        });

        // Checks run in a fixed order, and the first one that fails shows its toast and returns,
        // so each tap shows at most one message and submitData runs only when every check passes.
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (mAdapter == null) {
                    ToastUtil.show(getActivity(),"暂无角色数据选择");
                    return;
                }
                // An adapter with no items means the server returned no roles to choose from.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    ToastUtil.show(getActivity(),"请先在权限管理模块设置有效的角色");
                    return;
                }
                if(AppUtils.isEmpty(et_user.getText().toString().trim())){
                    ToastUtil.show(getActivity(),"请填写使用人");
                    return;
                }
                if(AppUtils.isEmpty(et_phone.getText().toString().trim())){
                    ToastUtil.show(getActivity(),"请填写使用人手机号");
                    return;
                }
                // The phone rule applied here is a trimmed length of exactly 11, so 10 or 12
                // characters are rejected.
                if(et_phone.getText().toString().trim().length() !=11){
                    ToastUtil.show(getActivity(),"使用人手机号格式不正确");
                    return;
                }
                // The role id comes from the selection held by the adapter.
                if(AppUtils.isEmpty(mAdapter.getRoleId())){
                    ToastUtil.show(getActivity(),"请选择一个角色");
                    return;
                }
                submitData();

            }
        });


    }

    private void initRefresh() {
        // Pull-down refresh is off, so this footer is the only list gesture; full reloads come
        // from onCreateView and refreshData.
        swipeLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        swipeLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        swipeLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //上拉加载的监听
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getRolePermissData(false);
            }
        });

    }

    /**
     * isReferh true resets pageNum to 1 and passes true to the adapter so it can replace its rows;
     * false requests the next page for load-more.
     */
    private void getRolePermissData(boolean isReferh) {
        if(isReferh){
            pageNum = 1;
        }
        //网络请求获取数据进行展示
        PHttp.get(this)
                .server("")
                .api(new RoleListApi(true,String.valueOf(pageNum),String.valueOf(pageSize),true))
                .request(new OnHttpListener<RoleListApi.RoleListBean>() {
                    @Override
                    public void onSucceed(RoleListApi.RoleListBean result) {
                        // Both indicators are finished on every response so the load-more footer
                        // stops spinning whichever gesture started the request.
                        swipeLayout.finishRefresh(true);//传入false表示刷新失败
                        swipeLayout.finishLoadMore();
                        // A code of "0" means success; otherwise the server message is shown, or
                        // the fallback "network error" text when there is no result or message.
                        if (result == null || !result.code.equals("0")) {
                            TipDialog.show(result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message, WaitDialog.TYPE.ERROR);
                            return;
                        }
                        if (mAdapter == null) {
                            mAdapter = new PermissRoleListAdapter(getActivity(),null);
                            // Registered with the adapter to hide the soft keyboard for all three
                            // inputs.
                            mAdapter.setClickCallback(() -> {
                                AppUtils.hideKeyBroad(et_user,(Activity) getActivity());
                                AppUtils.hideKeyBroad(et_phone,(Activity) getActivity());
                                AppUtils.hideKeyBroad(et_content,(Activity) getActivity());
                            });
                            rv_date.setAdapter(mAdapter);
                        }
                        // Advanced before the rows are merged, so after the first page pageNum is
                        // 2 and the next load-more asks for page 2.
                        pageNum++;
                        mAdapter.refreshData(result.data.rows, isReferh);
                        // The list or the empty-state layout is shown depending on the adapter's
                        // total item count after the merge.
                        rv_date.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                        ll_null_data.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Dismisses any wait dialog and stops both indicators before the "server
                        // error" toast.
                        WaitDialog.dismiss();
                        swipeLayout.finishRefresh(true);//传入false表示刷新失败
                        swipeLayout.finishLoadMore();
                        ToastUtil.show(getActivity(),"服务器异常");
                    }
                });

    }

    private void submitData() {
        // The wait dialog is dismissed in both the success and failure callbacks.
        WaitDialog.show("上报中");
        PHttp.post(this)
                .server("")
                .api(new UpPermissApi())
                .json(UpPermissApi.UpBean.getApiJson(et_user.getText().toString().trim(),
                        et_phone.getText().toString().trim(),
                        et_content.getText().toString().trim(), mAdapter.getRoleId()))
                .request(new OnHttpListener<UpPermissApi.UpRoleBean>() {
                    @Override
                    public void onSucceed(UpPermissApi.UpRoleBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(),"保存成功");
                            // The form is cleared before the host activity switches pages; the
                            // cast requires the host to be SetPermissActivity.
                            clearData();
                            ((SetPermissActivity)getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(),result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(),"服务器异常");
                    }
                });
    }

    public static PermissUpFragment newInstance() {
        return new PermissUpFragment();
    }

    /**
     * Public hook for the host: when hasOnresume is true it scrolls back to the top and reloads
     * page 1; mScrollView is null-checked because views exist only after onCreateView.
     */
    public void refreshData() {
        if(hasOnresume){
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
            getRolePermissData(true);
        }

    }

    /**
     * Clearing each field runs its text watcher, which hides the clear icons and resets the
     * counter to "0/100"; the adapter's selected role is cleared too, so the next save needs a new
     * choice.
     */
    private void clearData() {
        mScrollView.scrollTo(0, 0);
        et_user.setText("");
        et_phone.setText("");
        et_content.setText("");
        if (mAdapter != null) {
            mAdapter.clearSelectId();
        }
    }

    /**
     * Each input is null-checked because this may be called before onCreateView has bound the
     * views.
     */
    public void hideKeyboard(){
        if(hasOnresume){
            if(et_user != null){
                AppUtils.hideKeyboard(et_user);
            }
            if(et_phone != null){
                AppUtils.hideKeyboard(et_phone);
            }
            if(et_content != null){
                AppUtils.hideKeyboard(et_content);
            }
        }
    }
}
