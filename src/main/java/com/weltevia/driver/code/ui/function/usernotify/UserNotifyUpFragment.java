/*
 * Compose screen for sending a notification: the user enters a category (capped at 10 characters),
 * content (200) and link (120), picks recipients from the organization tree and submits.
 * onCreateView binds views, installs every listener through initClick, then starts getDepartments,
 * so listeners can fire before the adapter exists and each one that touches
 * userNotifyUpTeamAdapter guards against null. Submitting takes the selection as a string from the
 * adapter, posts it with the trimmed fields as JSON, and on success clears the form and calls
 * changeHome on the host activity, which must be a SendUserNotify.
 */
package com.weltevia.driver.code.ui.function.usernotify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.SendNotifyDepartmentItemBean;
import com.weltevia.driver.code.ui.function.SendUserNotify;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.code.utils.SendNotifyDetailUtils;
import com.weltevia.driver.code.view.dialog.LoadingDialog;
import com.weltevia.driver.httputils.request.AddUserNotifyUpApi;
import com.weltevia.driver.httputils.request.addoil.ManageOrganizationApi;

import java.util.ArrayList;
import java.util.List;

public class UserNotifyUpFragment extends BaseFragment {
    private TextView tv_num;
    private EditText et_notify_type;
    private ImageView img_delect_type;
    private EditText et_content;
    private EditText et_notify_link;
    private ImageView img_delect_link;
    private EditText et_search;
    private ImageView img_delect;
    private RecyclerView rvTrees;
    private TextView tv_search;
    private TextView tv_submit;
    /**
     * Receives the string returned by saveAllData on each successful department load; starts
     * empty.
     */
    public String selCarsFromTree = "";
    public UserNotifyUpTeamAdapter userNotifyUpTeamAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_notify_up, container, false);

        tv_num = view.findViewById(R.id.tv_num);
        et_content = view.findViewById(R.id.et_content);
        et_search = view.findViewById(R.id.et_search);
        et_notify_type = view.findViewById(R.id.et_notify_type);
        et_notify_link = view.findViewById(R.id.et_notify_link);
        tv_submit = view.findViewById(R.id.tv_submit);
        rvTrees = view.findViewById(R.id.rvTrees);
        tv_search = view.findViewById(R.id.tv_search);
        img_delect = view.findViewById(R.id.img_delect);
        img_delect_type = view.findViewById(R.id.img_delect_type);
        img_delect_link = view.findViewById(R.id.img_delect_link);

        rvTrees.setLayoutManager(new LinearLayoutManager(getContext()));
        // Listeners are in place before the tree request starts, so until it succeeds
        // userNotifyUpTeamAdapter is null and the search, text and submit handlers check for that.
        initClick();
        getDepartments();

        return view;
    }

    private void initClick() {
        // The 10-character cap comes from the AppUtils limiter; the watcher below only toggles the
        // clear icon and warns once the length equals the cap, so typing the tenth character shows
        // the toast.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_notify_type, 10);
        et_notify_type.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_notify_type.getText().toString();
                img_delect_type.setVisibility(AppUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
                if (str.length() == 10) {
                    ToastUtil.show(getActivity(), "通知分类最多输入10个字");
                }
            }
        });
        img_delect_type.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_notify_type.setText("");
            }
        });

        // Content has no clear button; its watcher updates the counter with the raw untrimmed
        // length, so 37 typed characters show "37/200", and warns at exactly 200.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 200);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_content.getText().toString();
                tv_num.setText(str.length() + "/200");
                if (str.length() == 200) {
                    ToastUtil.show(getActivity(), "通知内容最多输入200个字");
                }
            }
        });

        // Same pattern as the category field with a 120-character cap: toggles the clear icon and
        // warns when the length reaches 120.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_notify_link, 120);
        et_notify_link.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_notify_link.getText().toString();
                img_delect_link.setVisibility(AppUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
                if (str.length() == 120) {
                    ToastUtil.show(getActivity(), "链接最多输入120个字");
                }
            }
        });
        img_delect_link.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_notify_link.setText("");
            }
        });

        tv_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入搜索内容");
                    return;
                }
                // Returns quietly when the tree has not loaded yet; the empty-query toast above
                // still runs first.
                if (userNotifyUpTeamAdapter == null) {
                    return;
                }
                hideEditView();
                userNotifyUpTeamAdapter.setEdtSearchState(true);
                // Filters the adapter's full saved list, not the visible rows, so each search
                // starts from all nodes; a node matches when its name contains the trimmed query
                // and isSmallerData is set.
                List<SendNotifyDepartmentItemBean> list = new ArrayList<>();
                for (int i = 0; i < userNotifyUpTeamAdapter.getAllSaveData().size(); i++) {
                    if (userNotifyUpTeamAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim()) && userNotifyUpTeamAdapter.getAllSaveData().get(i).isSmallerData) {
                        list.add(userNotifyUpTeamAdapter.getAllSaveData().get(i));
                    }
                }
                userNotifyUpTeamAdapter.refreshShowDate(list);
            }
        });
        AppUtils.limitCharaterEdViewContent(getActivity(), et_search, 10);
        // Handled on key-up and consumed in every branch so no newline is inserted; this path adds
        // a type "user" condition the search button lacks, so it can show fewer rows for the same
        // query.
        et_search.setOnKeyListener((v, keyCode, event) -> {
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入搜索内容");
                    return true;
                }
                if (userNotifyUpTeamAdapter == null) {
                    return true;
                }
                hideEditView();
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
                // Emptying the box, by typing, the delete icon or clearData, turns search state
                // off and restores the adapter's saved state; whitespace-only text counts as empty
                // here, while the icon below uses untrimmed text.
                if (userNotifyUpTeamAdapter != null && TextUtils.isEmpty(et_search.getText().toString().trim())) {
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

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Content is the only required text field; category and link may be blank and are
                // sent as empty trimmed strings.
                if (AppUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写通知内容");
                    return;
                }
                // The adapter's recipient string becomes the departmentUid argument of
                // addUserNotify; a null adapter or an empty result means nothing is selected, and
                // no request is sent.
                String s = userNotifyUpTeamAdapter == null ? "" : userNotifyUpTeamAdapter.clickTrueAndSaveInStatic();
                if (AppUtils.isEmpty(s)) {
                    ToastUtil.show(getActivity(), "请选择发送人群");
                    return;
                }
                hideEditView();
                addUserNotify(s);
            }
        });
    }

    public static UserNotifyUpFragment newInstance() {
        return new UserNotifyUpFragment();
    }

    /**
     * Reached only after a successful send, which required a non-empty selection from a non-null
     * adapter, so userNotifyUpTeamAdapter is set here. Clearing et_search also fires its text
     * watcher, which resets the search filter.
     */
    private void clearData() {
        et_notify_type.setText("");
        et_content.setText("");
        et_notify_link.setText("");
        et_search.setText("");
        userNotifyUpTeamAdapter.clearAllSelectedState();
    }

    /**
     * Hides the keyboard for each of the four inputs in turn before a search or submit.
     */
    public void hideEditView() {
        AppUtils.hideKeyBroad(et_notify_type, getActivity());
        AppUtils.hideKeyBroad(et_content, getActivity());
        AppUtils.hideKeyBroad(et_notify_link, getActivity());
        AppUtils.hideKeyBroad(et_search, getActivity());
    }

    public void getDepartments() {

        ManageOrganizationApi manageOrganizationApi = new ManageOrganizationApi("team", "1");

        PHttp.get(this)
                .api(manageOrganizationApi)
        .request(new OnHttpListener<ManageOrganizationBean>() {
            @Override
            public void onSucceed(ManageOrganizationBean bean) {
                // Failure when the body is null, its code is not "0", or data is null; toasts the
                // server message or "网络错误" when it has none.
                if (bean == null || !bean.code.equals("0") || bean.data == null) {
                    AppUtils.toast((bean == null || AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message, getActivity());
                    return;
                }
                // The adapter is created once and reused by later loads. The tree is saved whole
                // first, because getAdapterInitData picks the initially shown rows from that saved
                // list.
                if (userNotifyUpTeamAdapter == null) {
                    userNotifyUpTeamAdapter = new UserNotifyUpTeamAdapter(getContext(), new ArrayList<>());
                    rvTrees.setAdapter(userNotifyUpTeamAdapter);
                }
                selCarsFromTree = userNotifyUpTeamAdapter.saveAllData(SendNotifyDetailUtils.dealResultData(bean.data, false));
                userNotifyUpTeamAdapter.refreshShowDate(SendNotifyDetailUtils.getAdapterInitData(userNotifyUpTeamAdapter.getAllSaveData()));
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", getActivity());
            }
        });
    }

    private void addUserNotify(String departmentUid) {
        // The dialog is dismissed in both callbacks when it is showing, so either outcome removes
        // it.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity(), "发送中", R.mipmap.loading);

        AddUserNotifyUpApi addUserNotifyUpApi = new AddUserNotifyUpApi();

        PHttp.post(this)
                .server("")
                .api(addUserNotifyUpApi)
                .json(AddUserNotifyUpApi.getApiJson(
                        et_notify_type.getText().toString().trim(),
                        et_content.getText().toString().trim(),
                        et_notify_link.getText().toString().trim(),
                        departmentUid
                ))
        .request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean bean) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Any code other than "0" counts as a rejected send; the form and selection are
                // kept so the user can retry.
                if (bean == null || !bean.code.equals("0")) {
                    ToastUtil.show(getActivity(), bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message);
                    return;
                }

                ToastUtil.show(getActivity(), "发送成功");
                // The form is cleared before changeHome runs; getActivity() is cast to
                // SendUserNotify, so hosting this fragment in any other activity throws
                // ClassCastException here.
                clearData();
                ((SendUserNotify) getActivity()).changeHome();
            }

            @Override
            public void onFail(Exception e) {
                // A network or server failure keeps the entered text and selection for another
                // attempt.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }
}
