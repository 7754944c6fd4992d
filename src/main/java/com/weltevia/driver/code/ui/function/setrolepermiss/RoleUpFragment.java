/*
 * Builds a form for creating a role from a role name and a grid of selectable function items
 * loaded from the server and grouped under their top-level menu names. The selection is kept in
 * one dash-delimited id string. Each tap toggles an id there and rebuilds the whole grid. Each
 * rebuild recomputes the selected count and the comma-joined id list that saving checks and sends.
 * Saving needs a trimmed name and at least one id; on success it clears the form and asks the host
 * SetRoleActivity to change its tab.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.ManagerFunctionDataApi;
import com.weltevia.driver.httputils.request.UpRoleApi;

import java.util.List;

/**
 * 新增角色，选择功能项后提交
 */
public class RoleUpFragment extends BaseFragment {
    private EditText et_role_name;
    private TextView tv_num;
    private LinearLayout ll_container;
    private TextView tv_save;
    private ImageView img_delect_role_name;//删除名称输入框内容
    /**
     * Shared layout params reused for every divider, group title and item cell added on each
     * rebuild.
     */
    private ViewGroup.LayoutParams vpLine, vpText, vpView;
    private List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> listAllFunction;
    /**
     * Starts as "-" so every stored id is wrapped in dashes: after picking 2 then 5 it is "-2-5-",
     * and a lookup for "-2-" can never match inside "-12-".
     */
    private String selectIdAppend = "-";//选中的功能项id，追加
    /**
     * Comma-joined form of selectIdAppend, written only by getSelectNum, for example "2,5"; an
     * empty value means nothing is selected, which the save check relies on.
     */
    private String selectIdAppendApi = "";///选中的功能项id，追加，2，2，3
    private NestedScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vpLine = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 1));
        vpText = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 27));
        // Each item cell is a quarter of the screen width minus 49dp wide and 72dp tall.
        vpView = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getContext(), 49)) / 4, DensityUtils.dip2px(getContext(), 72));
        View view = inflater.inflate(R.layout.fragment_role_up, container, false);
        et_role_name = view.findViewById(R.id.et_role_name);
        tv_num = view.findViewById(R.id.tv_num);
        ll_container = view.findViewById(R.id.ll_container);
        tv_save = view.findViewById(R.id.tv_save);
        img_delect_role_name = view.findViewById(R.id.img_delect_role_name);
        mScrollView = view.findViewById(R.id.mScrollView);
        // Listeners are wired before the request starts; the grid itself is only built once the
        // asynchronous function list arrives.
        initClick();
        getFunctionData();
        return view;
    }


    private void initClick() {
        // Caps the name at 10 characters, so the watcher's toast fires when the text reaches
        // exactly that cap.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_role_name, 10);
        et_role_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String nickName = et_role_name.getText().toString();
                // The clear-name icon shows only while the field has text.
                img_delect_role_name.setVisibility(nickName.length() > 0 ? View.VISIBLE : View.GONE);
                if (nickName.length() == 10) {
                    ToastUtil.show(getActivity(), "角色名称最多输入" + 10 + "个字");
                }
            }
        });
        img_delect_role_name.setOnClickListener(view -> et_role_name.setText(""));
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Trimming makes a name of only spaces count as empty.
                if (AppUtils.isEmpty(et_role_name.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写角色名称");
                } else if (AppUtils.isEmpty(selectIdAppendApi)) {
                    ToastUtil.show(getActivity(), "请至少选择一个功能项");
                } else {
                    submitData();
                }
            }
        });

    }


    private void submitData() {
        WaitDialog.show("上报中");
        PHttp.post(this)
                .server("")
                .api(new UpRoleApi())
                .json(UpRoleApi.UpBean.getApiJson(et_role_name.getText().toString().trim(), selectIdAppendApi))
                .request(new OnHttpListener<UpRoleApi.UpRoleBean>() {
                    @Override
                    public void onSucceed(UpRoleApi.UpRoleBean result) {
                        WaitDialog.dismiss();
                        // A code of "0" means success; any other code, or a null result, shows the
                        // server message or a fallback text.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "保存成功");
                            clearData();
                            ((SetRoleActivity) getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    private void getFunctionData() {
        PHttp.get(this)
                .server("")
                .api(new ManagerFunctionDataApi(null))
                .request(new OnHttpListener<ManagerFunctionDataApi.ResponseBean>() {
                    @Override
                    public void onSucceed(ManagerFunctionDataApi.ResponseBean result) {
                        // The fetched menu list replaces the previous one, is pruned in place by
                        // dealData, and then drives a full grid rebuild.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            listAllFunction = result.data.menus;
                            dealData(listAllFunction);
                            initGroupFunction();
                        } else {
                            AppUtils.toast(result != null && result.message != null ? result.message : "服务器异常", getActivity());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", getActivity());
                    }
                });
    }

    public static RoleUpFragment newInstance() {
        return new RoleUpFragment();
    }


    /**
     * Drops top-level groups that have no children, unless their typeSelf is TYPE_CREAT. Each pass
     * removes only the first match and then recurses, so no element is skipped after a removal.
     * Recursion depth equals the number of removed groups, and an empty list returns at once.
     */
    private void dealData(List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> listAllFunction) {
        boolean hasChange = false;
        for (int i = 0; i < listAllFunction.size(); i++) {
            if ((listAllFunction.get(i).children == null || listAllFunction.get(i).children.size() == 0) && listAllFunction.get(i).typeSelf != ManagerFunctionDataApi.TYPE_CREAT) {
                listAllFunction.remove(i);
                hasChange = true;
                break;
            }
        }
        if (hasChange)
            dealData(listAllFunction);
    }

    /**
     * Works only after hasOnresume has been set. It scrolls back to the top and fetches the list
     * again. The selection string is kept, so ids that come back in the new list are still shown
     * as selected.
     */
    public void refreshData() {
        if (hasOnresume) {
            if (mScrollView != null)
                mScrollView.scrollTo(0, 0);
            getFunctionData();

        }
    }

    private int getSelectNum() {
        // Trace for "-2-5-": substring(1) gives "2-5-", dropping the last character gives "2-5",
        // and replacing dashes gives "2,5", so the count is 2; a bare "-" falls through to 0 and
        // an empty id list.
        if (selectIdAppend.startsWith("-") && selectIdAppend.endsWith("-") && !selectIdAppend.equals("-")) {
            String withoutLeadingDash = selectIdAppend.substring(1);
            String dashedIds = withoutLeadingDash.substring(0, withoutLeadingDash.length() - 1);
            selectIdAppendApi = dashedIds.replace("-", ",");///选中的功能项id，追加，2，2，3
            return selectIdAppendApi.split(",").length;
        }
        selectIdAppendApi = "";///选中的功能项id，追加，2，2，3
        return 0;
    }

    private void initGroupFunction() {
        // Every toggle rebuilds from scratch, so old groups are cleared first to avoid duplicates.
        if (ll_container.getChildCount() > 0)
            ll_container.removeAllViews();
        // getSelectNum runs here both to set the count label and to refresh selectIdAppendApi.
        tv_num.setText(String.valueOf(getSelectNum()));
        LinearLayout.LayoutParams vpGroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < listAllFunction.size(); i++) {
            GroupLayout mGroup = new GroupLayout(getActivity(), null);
            mGroup.setChildVerticalSpace(DensityUtils.dip2px(getActivity(), 12));
            // Passing i != 0 puts a divider line above every group except the first.
            addFunctionView(listAllFunction.get(i).children, mGroup, listAllFunction.get(i).menuName, i != 0);
            ll_container.addView(mGroup, vpGroup);
        }
    }

    private void addFunctionView(List<ManagerFunctionDataApi.ChildrenBean> children, GroupLayout mGroup, String groupName, boolean canAdd) {
        if (canAdd)
            mGroup.addView(AppUtils.getLineView(getActivity()), vpLine);
        mGroup.addView(AppUtils.getTitleView(getActivity(), groupName), vpText);
        // A group with null children still gets its title and no items.
        for (int i = 0; children != null && i < children.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_function_view_role, null, false);
            ImageView img_type = view.findViewById(R.id.img_type);
            Glide.with(getActivity()).load(children.get(i).icon).into(img_type);
            TextView tv_type = view.findViewById(R.id.tv_type);
            // Menu names are parsed as HTML, so markup in a name is rendered instead of shown as
            // text.
            tv_type.setText(Html.fromHtml(children.get(i).menuName));
            tv_type.getPaint().setAntiAlias(true);
            // Only an item whose name matches this exact text gets the darker text colour.
            if (children.get(i).menuName.equals("群发通知"))
                tv_type.setTextColor(Color.parseColor("#cc000000"));
            ImageView img_select = view.findViewById(R.id.img_select);
            // The check icon comes from whether the dash-wrapped id occurs in selectIdAppend.
            img_select.setImageResource(selectIdAppend.contains("-" + children.get(i).id + "-") ? R.mipmap.img_role_select_icon : R.mipmap.img_role_select_no_icon);
            mGroup.addView(view, vpView);
            // A copy of the loop index is needed because the lambda below can only capture an
            // effectively final variable.
            int finalI = i;
            view.setOnClickListener(view1 -> {///已选择中"-1-2-3-"追加，要搜的id是2，搜索"-2-"替换为"-"
                Log.e("addFunctionView: ", "点击id=" + children.get(finalI).id);
                AppUtils.hideKeyBroad(et_role_name, getActivity());
                // Example: with "-2-5-" and id 2, replacing "-2-" by "-" leaves "-5-"; tapping 2
                // again appends "2-" to give "-5-2-".
                if (selectIdAppend.contains("-" + children.get(finalI).id + "-")) {
                    selectIdAppend = selectIdAppend.replace("-" + children.get(finalI).id + "-", "-");
                    Log.e("addFunctionView: ", "selectIdAppend=" + selectIdAppend);
                    initGroupFunction();
                } else {
                    selectIdAppend = selectIdAppend + children.get(finalI).id + "-";
                    Log.e("addFunctionView: ", "selectIdAppend=" + selectIdAppend);
                    initGroupFunction();
                }
            });
        }
    }


    /**
     * Resets scroll, name and both selection strings to their empty states; the grid and count
     * label are not rebuilt here.
     */
    private void clearData() {
        mScrollView.scrollTo(0, 0);
        et_role_name.setText("");
        selectIdAppend = "-";///已选择中"-1-2-3-"追加，要搜的id是2，搜索"-2-"替换为"-"
        selectIdAppendApi = "";///选中的功能项id，追加，2，2，3
    }

    /**
     * Skipped until hasOnresume is set and the views exist, so calls made before creation do
     * nothing.
     */
    public void hideKeyboard() {
        if (hasOnresume && et_role_name != null)
            AppUtils.hideKeyboard(et_role_name);
    }
}
