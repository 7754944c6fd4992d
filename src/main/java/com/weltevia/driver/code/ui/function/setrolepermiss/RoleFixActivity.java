/*
 * Loads one role by the "id" extra, shows its name and the full function catalogue as tappable
 * tiles with the role's current functions marked, and saves the edited name and selection with a
 * PUT request. Control runs from onCreate to initView to getDetailsData. Its success fills the
 * name, collects the role's function ids into selectIdAppend and then calls getFunctionData, whose
 * response is filtered by dealData, marked against selectIdAppend and drawn by initGroupFunction.
 * Selection state lives only in the selectIdAppend string: each tile tap edits it and rebuilds
 * every group. getSelectNum derives from it the count and the comma list selectIdAppendApi, which
 * the save check and submitData read.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.content.Intent;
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

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.event.RefreshRolePermissListEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.EditRoleApi;
import com.weltevia.driver.httputils.request.ManagerFunctionDataApi;
import com.weltevia.driver.httputils.request.RoleDetailsApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoleFixActivity extends BaseActivity {

    private TextView tv_num;
    private TextView tv_edit;


    private LinearLayout ll_container;

    private EditText et_role_name;
    private LinearLayout ll_deal_layout;
    private TextView tv_state_deal;
    private LinearLayout ll_bottom_layout;
    private ImageView img_delect_role_name;

    /**
     * Layout params shared by every separator, group title and tile that addFunctionView adds;
     * they are built once in onCreate because they need the activity's density.
     */
    private ViewGroup.LayoutParams vpLine;
    private ViewGroup.LayoutParams vpText;
    private ViewGroup.LayoutParams vpView;


    /**
     * Starts true and is read by the tile, group and clear-icon logic; when false, groups and
     * tiles render read-only and show only selected functions.
     */
    private boolean isEdit = true;
    private String detailsId;
    /**
     * Guards initInputListener so the length limit, text watcher and clear-button listener are
     * attached once, even if the details request succeeds more than once.
     */
    private boolean hasInitInputListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_edit);
        vpLine = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 1));
        vpText = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 27));
        // Tile width is the getScreenWeight value minus 49dp, split into four equal parts so that
        // four tiles fit across a GroupLayout row; height is a fixed 72dp.
        vpView = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 49)) / 4, DensityUtils.dip2px(this, 72));
        initTitle();
        initView();
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("角色详情");

    }

    private void initView() {
        tv_num = findViewById(R.id.tv_num);
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setText("保  存");
        ll_container = findViewById(R.id.ll_container);
        ll_container.setVisibility(View.VISIBLE);
        et_role_name = findViewById(R.id.et_role_name);

        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_state_deal = findViewById(R.id.tv_state_deal);
        img_delect_role_name = findViewById(R.id.img_delect_role_name);
        ll_bottom_layout = findViewById(R.id.ll_bottom_layout);
        ll_deal_layout.setVisibility(View.VISIBLE);

        // Role id from the launching Intent, used by both the details request and the save
        // request; a missing extra reaches both APIs as null.
        detailsId = getIntent().getStringExtra("id");
        initClick();
        getDetailsData();
    }


    private void initClick() {
        tv_edit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Saving needs a non-blank trimmed name and a non-empty selectIdAppendApi. That
                // string is only refreshed inside getSelectNum, which initGroupFunction runs on
                // every rebuild, so tile taps keep it current.
                String reg = et_role_name.getText().toString().trim();
                if (AppUtils.isEmpty(reg)) {
                    ToastUtil.show(RoleFixActivity.this, "请填写角色名称");
                    return;
                }
                if (AppUtils.isEmpty(selectIdAppendApi)) {
                    ToastUtil.show(RoleFixActivity.this, "请至少选择一个功能项");
                    return;
                }


                submitData();
            }
        });
    }

    private void initInputListener() {

        // Caps the name at 10 characters before the watcher is added; the watcher then shows a
        // toast when the text reaches exactly that length.
        AppUtils.limitCharaterEdViewContent(this, et_role_name, 10);
        et_role_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String str = et_role_name.getText().toString();
                // The clear icon shows only while there is text and editing is on.
                img_delect_role_name.setVisibility(str.length() > 0 && isEdit ? View.VISIBLE : View.GONE);

                if (str.length() == 10) {
                    ToastUtil.show(RoleFixActivity.this, "角色名称最多输入" + 10 + "个字");
                }
            }
        });

        img_delect_role_name.setOnClickListener(view ->
        {
            et_role_name.setText("");

        });
    }

    private void submitData() {


        // Sends the trimmed name and the comma-joined id list, e.g. "3,7,12", for the role given
        // by detailsId; the wait dialog is dismissed in both callbacks.
        WaitDialog.show("提交中");
        PHttp.put(RoleFixActivity.this)
                .server("")
                .api(new EditRoleApi(detailsId))
                .json(EditRoleApi.UpBean.getApiJson(et_role_name.getText().toString().trim(), selectIdAppendApi))
                .request(new OnHttpListener<EditRoleApi.UpRoleBean>() {
                    @Override
                    public void onSucceed(EditRoleApi.UpRoleBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(RoleFixActivity.this, "保存成功");

                            // Posts the refresh event so subscribers reload their role lists, then
                            // opens SetRoleActivity; this activity is not finished here.
                            EventBus.getDefault().post(RefreshRolePermissListEvent.refreshRoleType());
                            startActivity(new Intent(RoleFixActivity.this, SetRoleActivity.class));


                        } else {
                            // A null result or a code other than "0" shows the server message,
                            // falling back to a generic network-error text.
                            ToastUtil.show(RoleFixActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(RoleFixActivity.this, "服务器异常");

                    }
                });

    }

    /**
     * Full function catalogue after dealData filtering; initGroupFunction rebuilds every group
     * from it, so it must be set before any rebuild runs.
     */
    private List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> listAllFunction;
    //选中的功能项id拼接串，格式为 -id-id-，用于判断功能项是否已选
    private String selectIdAppend = "-";

    //只包含数字和英文逗号的id文本，传给接口使用
    private String selectIdAppendApi = "";

    private void getFunctionData() {
        PHttp.get(RoleFixActivity.this)
                .server("")
                .api(new ManagerFunctionDataApi(null))
                .request(new OnHttpListener<ManagerFunctionDataApi.ResponseBean>() {
                    @Override
                    public void onSucceed(ManagerFunctionDataApi.ResponseBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {

                            listAllFunction = result.data.menus;
                            // dealData removes empty groups from this list in place, before the
                            // selection is marked.
                            dealData(listAllFunction);
                            // Besides the count, getSelectNum refreshes selectIdAppendApi from the
                            // ids loaded by getDetailsData, so the save check passes before any
                            // tile is tapped.
                            String selectNum = String.valueOf(getSelectNum());
                            //重构列表数据，将已选的设置进去
                            for (int i = 0; i < listAllFunction.size(); i++) {
                                for (int j = 0; listAllFunction.get(i).children != null && j < listAllFunction.get(i).children.size(); j++) {

                                    // Matching on "-id-" keeps id 1 from matching inside "-12-".
                                    // isSelect drives the read-only view, while edit mode reads
                                    // selectIdAppend directly.
                                    if (selectIdAppend.contains("-" + listAllFunction.get(i).children.get(j).id + "-")) {
                                        listAllFunction.get(i).children.get(j).isSelect = true;
                                    }
                                }
                            }
                            tv_num.setText(selectNum);
                            initGroupFunction();

                        } else {
                            AppUtils.toast(result != null && result.message != null ? result.message : "服务器异常", RoleFixActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", RoleFixActivity.this);
                    }
                });
    }

    private void getDetailsData() {
        PHttp.get(RoleFixActivity.this)
                .server("")
                .api(new RoleDetailsApi(detailsId))
                .request(new OnHttpListener<RoleDetailsApi.RoleDetailsBean>() {

                    @Override
                    public void onSucceed(RoleDetailsApi.RoleDetailsBean result) {

                        if (result != null && result.code.equals("0") && result.data != null) {

                            //名称
                            et_role_name.setText(result.data.roleName);
                            // The name is set before the watcher exists, so filling it from the
                            // server does not fire the length toast; that is why the clear icon's
                            // first visibility is set by hand here.
                            if (!hasInitInputListener) {
                                hasInitInputListener = true;
                                img_delect_role_name.setVisibility(et_role_name.getText().toString().length() > 0 && isEdit ? View.VISIBLE : View.GONE);
                                initInputListener();
                            }
                            // Appends each child id of each returned menu group to the "-" seed,
                            // e.g. ids 3, 7 and 12 give "-3-7-12-".
                            for (int i = 0; i < result.data.menus.size(); i++) {
                                for (int i1 = 0; i1 < result.data.menus.get(i).children.size(); i1++) {
                                    selectIdAppend = selectIdAppend + result.data.menus.get(i).children.get(i1).id + "-";
                                }
                            }
                            Log.e("onSucceed: ", "selectIdAppend=" + selectIdAppend);

                            //type为"0"时显示底部布局
                            ll_bottom_layout.setVisibility(AppUtils.isEmpty(result.data.type) || !result.data.type.equals("0") ? View.GONE : View.VISIBLE);
                            tv_state_deal.setVisibility(View.GONE);

                            // The catalogue is requested only after selectIdAppend is filled,
                            // because its success handler marks tiles against that string.
                            getFunctionData();
                        } else {
                            ToastUtil.show(RoleFixActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                        ToastUtil.show(RoleFixActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * Derives the selected count and also rewrites selectIdAppendApi. For "-3-7-12-", dropping the
     * outer dashes gives "3-7-12", which becomes "3,7,12" and splits into 3 ids. The bare seed
     * "-", or any string not framed by dashes, yields 0 and an empty API string.
     */
    private int getSelectNum() {

        if (selectIdAppend.startsWith("-") && selectIdAppend.endsWith("-") && !selectIdAppend.equals("-")) {
            selectIdAppendApi = selectIdAppend.substring(1);
            selectIdAppendApi = selectIdAppendApi.substring(0, selectIdAppendApi.length() - 1);
            selectIdAppendApi = selectIdAppendApi.replace("-", ",");
            String[] split = selectIdAppendApi.split(",");
            return split.length;
        } else {
            selectIdAppendApi = "";
            return 0;

        }
    }

    //分组子项为空且typeSelf不为1时删除该分组
    private void dealData(List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> list) {
        // Removes the first group with null or no children unless its typeSelf equals TYPE_CREAT,
        // then recurses, because removing inside the loop shifts the indices. For groups A
        // (empty), B (two children) and C (empty), the first pass removes A, the second removes C,
        // and the third finds nothing and stops.
        boolean needRecall = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).children == null || list.get(i).children.size() == 0) {
                // Groups with typeSelf TYPE_CREAT stay even when they have no children.
                if (list.get(i).typeSelf == ManagerFunctionDataApi.TYPE_CREAT) {
                    continue;
                }
                list.remove(i);
                needRecall = true;
                break;
            }
        }

        if (needRecall) dealData(list);

    }

    private void initGroupFunction() {


        // Every rebuild clears and recreates all groups, so tile views are never updated in place;
        // the count label and selectIdAppendApi are refreshed at the same time.
        if (ll_container.getChildCount() > 0) {
            ll_container.removeAllViews();
        }
        tv_num.setText(String.valueOf(getSelectNum()));

        LinearLayout.LayoutParams llTrueGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // In read-only mode, k counts the groups actually shown, so the separator is skipped for
        // the first visible group rather than for index 0.
        int k = 0;
        for (int i = 0; i < listAllFunction.size(); i++) {
            //编辑
            if (isEdit) {
                GroupLayout groupLayout = new GroupLayout(this, null);
                groupLayout.setChildVerticalSpace(DensityUtils.dip2px(this, 12));
                addFunctionView(listAllFunction.get(i).children, groupLayout, listAllFunction.get(i).menuName, i != 0);
                ll_container.addView(groupLayout, llTrueGroupParams);
            } else {
                boolean needShowGroup = false;
                for (int j = 0; j < listAllFunction.get(i).children.size(); j++) {
                    if (listAllFunction.get(i).children.get(j).isSelect) {
                        needShowGroup = true;
                    }
                }
                if (needShowGroup) {
                    k++;
                    GroupLayout groupLayout = new GroupLayout(this, null);
                    groupLayout.setChildVerticalSpace(DensityUtils.dip2px(this, 12));
                    addFunctionView(listAllFunction.get(i).children, groupLayout, listAllFunction.get(i).menuName, k != 1);
                    ll_container.addView(groupLayout, llTrueGroupParams);
                }
            }
        }
    }

    private void addFunctionView(List<ManagerFunctionDataApi.ChildrenBean> list, GroupLayout groupLayout, String title, boolean needTopMargin) {
        //添加分隔线
        if (needTopMargin)
            groupLayout.addView(AppUtils.getLineView(this), vpLine);


        //添加标题
        groupLayout.addView(AppUtils.getTitleView(this, title), vpText);
        for (int i = 0; list != null && i < list.size(); i++) {

            if (!isEdit && !list.get(i).isSelect) {
                continue;
            }
            // Each tile is inflated fresh; its icon URL loads through Glide and its name is parsed
            // as HTML.
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_function_view_role, null, false);
            ImageView item_img_type = convertView.findViewById(R.id.img_type);
            Glide.with(this).load(list.get(i).icon).into(item_img_type);


            TextView item_tv_type = convertView.findViewById(R.id.tv_type);
            item_tv_type.setText(Html.fromHtml(list.get(i).menuName));
            item_tv_type.getPaint().setAntiAlias(true);
            // One menu name gets a fixed semi-transparent black text color.
            if (list.get(i).menuName.equals("群发通知")) {
                item_tv_type.setTextColor(Color.parseColor("#cc000000"));
            }

            ImageView img_select = convertView.findViewById(R.id.img_select);

            if (isEdit) {
                img_select.setVisibility(View.VISIBLE);
                // The check icon reflects whether "-id-" is present in selectIdAppend.
                img_select.setImageResource(selectIdAppend.contains("-" + list.get(i).id + "-") && isEdit ? R.mipmap.img_role_select_icon : R.mipmap.img_role_select_no_icon);

                // Copied into a final local so the click lambda can capture the index.
                final int ii = i;
                convertView.setOnClickListener(v -> {
                    if (isEdit) {
                        Log.e("addFunctionView: ", "点击id=" + list.get(ii).id);
                        AppUtils.hideKeyBroad(et_role_name, this);

                        // A tap toggles the id: tapping 7 in "-3-7-12-" gives "-3-12-", and
                        // tapping an unselected 5 gives "-3-7-12-5-". Either branch rebuilds all
                        // groups, which also recounts and updates selectIdAppendApi.
                        if (selectIdAppend.contains("-" + list.get(ii).id + "-")) {

                            selectIdAppend = selectIdAppend.replace("-" + list.get(ii).id + "-", "-");
                            Log.e("addFunctionView: ", "selectIdAppend=" + selectIdAppend);
                            initGroupFunction();

                        } else {
                            selectIdAppend = selectIdAppend + list.get(ii).id + "-";
                            Log.e("addFunctionView: ", "selectIdAppend=" + selectIdAppend);
                            initGroupFunction();
                        }
                    }
                });
            } else {
                img_select.setVisibility(View.GONE);
            }
            groupLayout.addView(convertView, vpView);
        }
    }

}
