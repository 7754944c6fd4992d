/*
 * Shows one role's name, the permission items granted to it and an enable or disable control, and
 * lets the user edit the role here or open RoleFixActivity for it. Each onResume resets the
 * selection string and fetches the role details, whose child ids are appended to a dash-delimited
 * string. That then triggers loading the full function tree, pruning empty groups, marking granted
 * children and building the item grid. The dash string is the shared selection state: getSelectNum
 * derives the count and the comma list for the API from it, and tapping an item in edit mode adds
 * or removes its id and rebuilds the grid. Saving and toggling the state are PUT requests that
 * post a refresh event on EventBus when they succeed.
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
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.EditRoleApi;
import com.weltevia.driver.httputils.request.EditRoleStateApi;
import com.weltevia.driver.httputils.request.ManagerFunctionDataApi;
import com.weltevia.driver.httputils.request.RoleDetailsApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//角色编辑，禁用，启用页面
public class RoleEditActivity extends BaseActivity {

    private TextView tv_num;//选中的模块数量
    private EditText et_role_name;//角色名称
    private TextView tv_state_deal;//状态处理  禁用，启用
    /**
     * Set from the details status, where status 0 means disabled. forbidden() flips it after a
     * successful state change. While it is true, the edit button only shows a toast.
     */
    private boolean isForbidden = false;  //判断启用还是禁用

    private LinearLayout ll_container;//动态添加容器

    private LinearLayout ll_deal_layout;//状态处理页面
    private ImageView img_delect_role_name;//删除角色名称按钮
    private LinearLayout ll_bottom_layout;//底部布局

    private TextView tv_edit;//编辑按钮  保存按钮

    /**
     * Switches initGroupFunction and addFunctionView between two modes: a read-only view of the
     * selected items only, and a view of every item with a tappable selection mark. Only the
     * in-place branch of the edit button sets it.
     */
    private boolean isEdit = false;

    /**
     * Menu groups from getFunctionData after dealData has pruned them. initGroupFunction iterates
     * this list to build the grid.
     */
    private List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> listAllFunction;//所有的权限数据

    private String detailsId;//详情id，
    /**
     * Ids 3 and 7 give "-3-7-". Because every id sits between dashes, contains("-7-") cannot match
     * id 17.
     */
    private String selectIdAppend = "-"; //选中的ids拼接,为了方便判断操作是否含有，前后各拼接了一个-
    /**
     * Rewritten by every getSelectNum call, so "-3-7-" becomes "3,7". An empty value means nothing
     * is selected, and it blocks saving.
     */
    private String selectIdAppendApi = ""; //选中的ids拼接,为了方便调用接口使用 ,以逗号分隔

    private ViewGroup.LayoutParams vpView;
    private ViewGroup.LayoutParams vpText;
    private ViewGroup.LayoutParams vpLine;

    /**
     * While this is true, the edit button only opens RoleFixActivity with the same id. The
     * in-place edit path runs only when it is false.
     */
    private boolean jumpNewPage = true;//判断是跳转到编辑页面还是本页面继续执行选择数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_edit);

        vpLine = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 1));
        vpText = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 27));
        // Each item cell is a quarter of the width from AppUtils.getScreenWeight minus 49dp, and
        // 72dp tall. For example, a 1080px width at 3x density gives (1080 - 147) / 4 = 233px.
        vpView = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 49)) / 4, DensityUtils.dip2px(this, 72));

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("角色详情");

        tv_num = findViewById(R.id.tv_num);
        tv_edit = findViewById(R.id.tv_edit);

        ll_container = findViewById(R.id.ll_container);

        et_role_name = findViewById(R.id.et_role_name);

        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        tv_state_deal = findViewById(R.id.tv_state_deal);
        img_delect_role_name = findViewById(R.id.img_delect_role_name);
        ll_bottom_layout = findViewById(R.id.ll_bottom_layout);
        // INVISIBLE keeps the state panel's layout space, unlike GONE. The name field stays
        // disabled until in-place editing starts.
        ll_deal_layout.setVisibility(View.INVISIBLE);
        et_role_name.setEnabled(false);

        Intent intent = getIntent();
        // The role id from the caller is used for the details, save and state requests, and is
        // forwarded to RoleFixActivity.
        detailsId = intent.getStringExtra("id");

        initClick();
    }

    private void initClick() {

        tv_edit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // A disabled role cannot be edited by either path until it is enabled again.
                if (isForbidden) {
                    ToastUtil.show(RoleEditActivity.this, "角色已被禁用，请先启用后再修改");
                    return;
                }

                if (!isEdit) {//点击编辑，判断是否禁用，如果没有禁，初始化数据

                    if (jumpNewPage) {//跳转到新的修改页面
                        Intent intent = new Intent(RoleEditActivity.this, RoleFixActivity.class);
                        intent.putExtra("id", detailsId);
                        startActivity(intent);
                    } else {//不跳转
                        isEdit = true;
                        tv_edit.setText("保  存");
                        et_role_name.setEnabled(true);
                        ll_deal_layout.setVisibility(View.VISIBLE);

                        img_delect_role_name.setVisibility(View.VISIBLE);

                        initGroupFunction();
                        // Runs after isEdit is set, so judgeIsForbidden hides the enable or
                        // disable button while editing.
                        judgeIsForbidden();

                    }

                } else {//保存然后上传

                    // Both checks must pass before submitData runs. selectIdAppendApi holds the
                    // result of the latest getSelectNum call, which initGroupFunction repeats
                    // after every tap.
                    if (AppUtils.isEmpty(et_role_name.getText().toString().trim())) {
                        ToastUtil.show(RoleEditActivity.this, "请填写角色名称");
                        return;
                    }

                    if (AppUtils.isEmpty(selectIdAppendApi)) {
                        ToastUtil.show(RoleEditActivity.this, "请至少选择一个功能项");
                        return;
                    }

                    submitData();//接口
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getDetailsData appends ids to this string, so it must be reset first. Without the reset,
        // returning from RoleFixActivity would append the ids again, e.g. "-3-7-3-7-", and the
        // count would double.
        selectIdAppend = "-";
        getDetailsData();//查询角色详情
    }

    //提交数据
    private void submitData() {

        WaitDialog.show("提交中");
        // Sends the trimmed name and the comma id list. Only code "0" counts as success; it
        // notifies the list screen through EventBus and closes this page. Any other reply shows
        // the server message or a fallback text.
        PHttp.put(this)
                .server("")
                .api(new EditRoleApi(detailsId))
                .json(EditRoleApi.UpBean.getApiJson(et_role_name.getText().toString().trim(), selectIdAppendApi))
                .request(new OnHttpListener<EditRoleApi.UpRoleBean>() {
                    @Override
                    public void onSucceed(EditRoleApi.UpRoleBean data) {
                        WaitDialog.dismiss();
                        if (data != null && data.code.equals("0")) {
                            ToastUtil.show(RoleEditActivity.this, "保存成功");
                            EventBus.getDefault().post(RefreshRolePermissListEvent.refreshRoleType());
                            finish();
                        } else {
                            ToastUtil.show(RoleEditActivity.this, (data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(RoleEditActivity.this, "服务器异常");
                    }
                });

    }

    //获取所有的控制数据
    private void getFunctionData() {
        PHttp.get(this)
                .server("")
                .api(new ManagerFunctionDataApi(null))
                .request(new OnHttpListener<ManagerFunctionDataApi.ResponseBean>() {
                    @Override
                    public void onSucceed(ManagerFunctionDataApi.ResponseBean data) {

                        // A null reply, a non-"0" code or missing data stops here, so the grid
                        // keeps whatever it showed before.
                        if (data == null || !data.code.equals("0") || data.data == null) {
                            AppUtils.toast((data != null && data.message != null ? data.message : "服务器异常"), RoleEditActivity.this);
                            return;
                        }

                        listAllFunction = data.data.menus;
                        // Pruning runs before the marking loop, so that loop only visits groups
                        // that have children or are TYPE_CREAT.
                        dealData(listAllFunction);
                        // The count comes from the selection string built from the details, and
                        // this call also refreshes selectIdAppendApi. initGroupFunction sets the
                        // same count again below.
                        String selectNum = String.valueOf(getSelectNum());
                        //判断并设置数据默认选中
                        for (int i = 0; i < listAllFunction.size(); i++) {
                            // Children whose id appears between dashes are marked. The read-only
                            // grid shows only these marked children, while ids missing from the
                            // tree are still counted.
                            for (int j = 0; listAllFunction.get(i).children != null && j < listAllFunction.get(i).children.size(); j++) {
                                if (selectIdAppend.contains("-" + listAllFunction.get(i).children.get(j).id + "-")) {

                                    listAllFunction.get(i).children.get(j).isSelect = true;

                                }

                            }
                        }
                        tv_num.setText(selectNum);
                        initGroupFunction();
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", RoleEditActivity.this);
                    }
                });
    }

    //启用禁用接口
    private void forbidden() {
        // Sends the current isForbidden value. On success the flag is flipped and the button is
        // redrawn, so the toast reads the value before the flip: a role that was disabled reports
        // "已启用".
        PHttp.put(this)
                .server("")
                .api(new EditRoleStateApi(detailsId))
                .json(EditRoleStateApi.UpBean.getApiJson(isForbidden))
                .request(new OnHttpListener<EditRoleStateApi.EditRoleStateBean>() {
                    @Override
                    public void onSucceed(EditRoleStateApi.EditRoleStateBean data) {
                        WaitDialog.dismiss();
                        if (data != null && data.code.equals("0")) {
                            ToastUtil.show(RoleEditActivity.this, isForbidden ? "已启用" : "已禁用");
                            isForbidden = !isForbidden;
                            EventBus.getDefault().post(RefreshRolePermissListEvent.refreshRoleType());
                            judgeIsForbidden();

                        } else {
                            ToastUtil.show(RoleEditActivity.this, (data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误"));

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(RoleEditActivity.this, "服务器异常");
                    }
                });

    }

    //获取角色详情
    private void getDetailsData() {
        PHttp.get(this)
                .server("")
                .api(new RoleDetailsApi(detailsId))
                .request(new OnHttpListener<RoleDetailsApi.RoleDetailsBean>() {
                    @Override
                    public void onSucceed(RoleDetailsApi.RoleDetailsBean data) {

                        if (data == null || !data.code.equals("0") || data.data == null) {
                            ToastUtil.show(RoleEditActivity.this, (data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误"));
                            return;
                        }
                        //赋值角色名称
                        et_role_name.setText(data.data.roleName);

                        // Appends every child id of every granted menu, so children 3 and 7 turn
                        // "-" into "-3-7-".
                        for (int i = 0; i < data.data.menus.size(); i++) {
                            for (int j = 0; j < data.data.menus.get(i).children.size(); j++) {

                                selectIdAppend = selectIdAppend + data.data.menus.get(i).children.get(j).id + "-";

                            }

                        }

                        //赋值状态变量，决定显示顶部的状态
                        isForbidden = data.data.status == 0;
                        // The bottom layout is visible only when type is exactly "0"; an empty or
                        // any other type hides it.
                        ll_bottom_layout.setVisibility(
                                !AppUtils.isEmpty(data.data.type) && data.data.type.equals("0") ? View.VISIBLE : View.GONE);//类型为0时显示底部布局
                        // Runs before getFunctionData, so the state button is already correct even
                        // if the function list request fails.
                        judgeIsForbidden();

                        //获取所有的权限数据
                        getFunctionData();


                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(RoleEditActivity.this, "服务器异常");
                    }
                });
    }

    //计算当前选中的模块权限总数
    private int getSelectNum() {

        //拼接字符串需以-开头并以-结尾
        if (!selectIdAppend.startsWith("-")
                || !selectIdAppend.endsWith("-")
                || selectIdAppend.equals("-")) {//以-开头  并且 以-结尾  并且不等于-，否则返回0
            // A lone "-" (nothing selected) or a string without a dash at either end yields 0 and
            // clears the API list, so saving is refused.
            selectIdAppendApi = "";
            return 0;
        }

        String firstAppend_one = selectIdAppend.substring(1);//去除第一个-  "-1-"
        String firstAppend_two = firstAppend_one.substring(0, firstAppend_one.length() - 1);//去除最后一个   "1-"
        // For "-3-7-", stripping both ends gives "3-7" and then "3,7", so split returns 2.
        // Duplicated ids would each be counted.
        selectIdAppendApi = firstAppend_two.replace("-", ",");
        String[] arrSp = selectIdAppendApi.split(",");
        return arrSp.length;

    }

    //处理第三级没有数据的的情况，直接移除集合中的数据
    private void dealData(List<ManagerFunctionDataApi.ResponseBean.DataBean.MenusBean> list) {
        boolean realyRemove = false;
        for (int i = 0; i < list.size(); i++) {
            // Entries with null or empty children are dropped unless typeSelf is TYPE_CREAT.
            if ((list.get(i).children == null || list.get(i).children.size() == 0) && list.get(i).typeSelf != ManagerFunctionDataApi.TYPE_CREAT) {//移除掉没有子数据且typeSelf不为1的条目
                // Removes one matching group and restarts the scan through recursion instead of
                // continuing the loop. Continuing after a removal would skip the element that
                // shifts into index i. Recursion ends after a pass that removes nothing.
                list.remove(i);
                realyRemove = true;
                break;

            }
        }
        //如果没有移除数据，则直接返回
        if (realyRemove) {//如果移除了数据，在重新调用，知道在循环中不移除数据，则直接退出
            dealData(list);
        }

    }

    //动态加载布局，初始化数据
    private void initGroupFunction() {

        //移除所有布局
        if (ll_container.getChildCount() > 0) {
            // The grid is rebuilt from scratch on every call, including after each tap, so it
            // always mirrors selectIdAppend.
            ll_container.removeAllViews();
        }

        int num = getSelectNum();

        //设置选中数量
        tv_num.setText(String.valueOf(num));

        // With zero selected ids, no group is built and the container is hidden.
        if (num == 0) {//如果没有选中的数据，则隐藏整体布局
            ll_container.setVisibility(View.GONE);
            return;
        }
        ll_container.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int sp = 0;
        for (int i = 0; i < listAllFunction.size(); i++) {


            // In edit mode every group is built, with a divider above all but the first. In
            // read-only mode only groups with a selected child are built, and sp counts them so
            // the first group shown gets no divider.
            if (isEdit) {

                GroupLayout group = new GroupLayout(this, null);

                group.setChildVerticalSpace(DensityUtils.dip2px(this, 12));

                List<ManagerFunctionDataApi.ChildrenBean> children = listAllFunction.get(i).children;

                String menuName = listAllFunction.get(i).menuName;
                addFunctionView(children, group, menuName, i != 0);
                ll_container.addView(group, params);

            } else {
                //判断选中的集合中是否有值
                boolean hasSelect = false;
                for (int j = 0; listAllFunction.get(i).children != null && j < listAllFunction.get(i).children.size(); j++) {//循环遍历集合中是否有选中的数据
                    if (listAllFunction.get(i).children.get(j).isSelect) {

                        hasSelect = true;
                    }

                }

                if (hasSelect) {
                    sp = sp + 1;
                    GroupLayout group = new GroupLayout(this, null);
                    group.setChildVerticalSpace(DensityUtils.dip2px(this, 12));

                    List<ManagerFunctionDataApi.ChildrenBean> children = listAllFunction.get(i).children;

                    String menuName = listAllFunction.get(i).menuName;
                    addFunctionView(children, group, menuName, sp != 1);
                    ll_container.addView(group, params);
                }

            }

        }
    }

    //判断是否禁用
    private void judgeIsForbidden() {
        // The listener is set again on each call and reads isForbidden when clicked. Disabling
        // first asks for confirmation through CancelDialog; enabling calls forbidden() directly.
        tv_state_deal.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // 禁用    启用

                if (!isForbidden) {//禁用弹窗
                    CancelDialog dialog = new CancelDialog();
                    dialog.setTitle("角色禁用后，已开通该角色的用户所对应的权限同步被禁用，请谨慎操作");
                    dialog.setClickCallback(new CancelDialog.ClickCallback() {
                        @Override
                        public void clickTrue() {
                            forbidden();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "showforbidden");

                } else {//启用

                    forbidden();

                }
            }
        });

        // The listener stays attached, but the button is hidden during editing, so the state
        // cannot change then.
        if (isEdit) {//点击编辑时候隐藏
            tv_state_deal.setVisibility(View.GONE);
            return;
        }

        tv_state_deal.setVisibility(View.VISIBLE);
        tv_state_deal.setText(isForbidden ? "启  用" : "禁  用");
        // The label and the background drawable both follow isForbidden, offering the opposite of
        // the current state.
        tv_state_deal.setBackground(getResources().getDrawable(isForbidden ? R.drawable.shape_22_conrner_0099ff : R.drawable.shape_22_conrner_ff4c4e));
    }

    //添加布局
    private void addFunctionView(List<ManagerFunctionDataApi.ChildrenBean> children, GroupLayout group, String menuName, boolean drawTop) {

        // drawTop is false only for the first group built, so dividers separate groups and never
        // lead the list.
        if (drawTop) {
            group.addView(AppUtils.getLineView(this), vpLine);
        }
        //添加标题
        group.addView(AppUtils.getTitleView(this, menuName), vpText);
        for (int i = 0; i < children.size(); i++) {

            //非编辑状态下跳过未选中的条目
            if (!isEdit && children.get(i).isSelect == false) {
                continue;
            }

            // 创建第三层条目布局
            View childview = LayoutInflater.from(this).inflate(R.layout.item_function_view_role, null, false);

            //设置图标
            ImageView img_type = childview.findViewById(R.id.img_type);
            Glide.with(this)
                    .load(children.get(i).icon)
                    .into(img_type);

            //设置标题
            TextView tv_type = childview.findViewById(R.id.tv_type);
            // Html.fromHtml renders any markup in the menu name.
            tv_type.setText(Html.fromHtml(children.get(i).menuName));
            tv_type.getPaint().setAntiAlias(true);//抗锯齿

            // This text color applies only to an exact name match.
            if (children.get(i).menuName.equals("群发通知")) {//设置特殊颜色
                tv_type.setTextColor(Color.parseColor("#cc000000"));
            }


            ImageView img_select = childview.findViewById(R.id.img_select);

            //设置选中状态,是否展示选择按钮，当前是编辑状态，展示
            if (isEdit) {
                img_select.setVisibility(View.VISIBLE);
                // The mark is read from selectIdAppend, not from the child's isSelect flag, so a
                // tap shows its effect as soon as the grid is rebuilt.
                img_select.setImageResource(
                        selectIdAppend.contains("-" + children.get(i).id + "-") && isEdit
                                ? R.mipmap.img_role_select_icon : R.mipmap.img_role_select_no_icon

                );


                // The lambda needs an effectively final copy of the loop index.
                int finalI = i;
                childview.setOnClickListener(v -> {
                    if (isEdit) {//是编辑状态，点击添加ids
                        //切割的ids数组中是否包含这个id，可以采用-分割部分，前后也是需要添加-

                        Log.e("addFunctionView: ", "点击id=" + children.get(finalI).id);

                        // The keyboard opened by the name field is closed before the grid is
                        // rebuilt.
                        AppUtils.hideKeyBroad(et_role_name, this);

                        // Removing replaces "-7-" with "-", so "-3-7-9-" becomes "-3-9-". Adding
                        // appends "7-", so "-3-" becomes "-3-7-". Both keep a dash at each end,
                        // which getSelectNum requires.
                        if (selectIdAppend.contains("-" + children.get(finalI).id + "-")) {//选中则移除
                            selectIdAppend = selectIdAppend.replace("-" + children.get(finalI).id + "-", "-");//移除

                            Log.e("addFunctionView: ", "selectIdAppend=" + selectIdAppend);
                            initGroupFunction();//初始化界面

                        } else {
                            selectIdAppend = selectIdAppend + children.get(finalI).id + "-";

                            Log.e("addFunctionView: ", "selectIdAppend=" + selectIdAppend);
                            initGroupFunction();

                        }

                    }
                });

            } else {//没在编辑则隐藏
                img_select.setVisibility(View.GONE);
            }

            // Each item uses the quarter-width cell size computed in onCreate, so four items fit
            // across a row.
            group.addView(childview, vpView);

        }

    }
}
