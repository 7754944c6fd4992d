/*
 * Drives the workbench tab: each time it resumes it fetches approval counts and the driver's
 * profile, and the profile's admin flag decides whether the manager tools show. The admin branch
 * then fetches the function groups and rebuilds the container as one GroupLayout card per group,
 * each filled with icon tiles. Tiles and group titles either open a feature or, in edit state,
 * open the add-function or add-group editor. The static isEditState is shared by every instance
 * and survives reloads, and a one-second countdown timer keeps the clock text current while the
 * fragment is resumed.
 */
package com.weltevia.driver.code.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.companyfile.CompanyFileActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.setrolepermiss.EditFunctionActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.SetPermissActivity;
import com.weltevia.driver.code.ui.function.setrolepermiss.SetRoleActivity;
import com.weltevia.driver.code.ui.function.sp.DealSpActivity;
import com.weltevia.driver.code.ui.function.sp.SpSubmitListActivity;
import com.weltevia.driver.code.utils.ClickListenerCallBack;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.WorkSpNumApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.RoleListApi;
import com.weltevia.driver.httputils.request.RoleListApi.RoleListBean;
import com.weltevia.driver.httputils.request.WorkFunctionApi;
import com.weltevia.driver.httputils.request.WorkFunctionApi.WorkFunctionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment whose views are bound once in onCreateView and refreshed from the network on each
 * qualifying onResume; all request callbacks write straight into the bound views.
 */
public class WorkFragment extends BaseFragment {
    private TextView tvTitle, tv_time;
    private TextView tv_manager_work;
    private LinearLayout ll_container;
    private LinearLayout ll_sp;
    private TextView tv_wait_sp;
    private LinearLayout ll_manager_layout;
    private TextView tv_has_sp;
    private NestedScrollView scrollview;
    private LinearLayout ll_set_role;
    private LinearLayout ll_set_permiss;
    private RelativeLayout ll_company_file;
    private LinearLayout ll_add_type_manager;
    /**
     * Owned clock timer: created lazily in onResume, then cancelled and set back to null in both
     * onPause and onDestroyView, so at most one runs at a time.
     */
    private CountTimes time = null;

    // 是否为管理员
    private boolean isManager = false;
    // 是否在编辑状态
    public static boolean isEditState = false;
    // 推荐功能名称
    public static String functionSuggestDefaultName = "推荐功能";
    /**
     * Starts equal to functionSuggestDefaultName; being static, any change is seen by every
     * WorkFragment instance.
     */
    public static String functionSuggestName = "推荐功能";

    /**
     * Layout params reused for every group title row and every function tile, so they are built
     * once per view creation.
     */
    private ViewGroup.LayoutParams vpText, vpView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container,false);

        // Title rows span the full width at a fixed 45dp height.
        vpText = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 45));
        // Tiles take a quarter of the screen width left after 25dp is reserved, giving four per
        // row; e.g. a 1080px screen at density 3 reserves 75px, so each tile is (1080 - 75) / 4 =
        // 251px wide and 216px (72dp) tall.
        vpView = new ViewGroup.LayoutParams(
                (AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getContext(), 25)) / 4,
                (DensityUtils.dip2px(getContext(), 72)));

        tvTitle = view.findViewById(R.id.tv_title);
        tv_time = view.findViewById(R.id.tv_time);
        tvTitle.setText("工作台");

        ll_sp = view.findViewById(R.id.ll_sp);
        tv_wait_sp = view.findViewById(R.id.tv_wait_sp);
        tv_has_sp = view.findViewById(R.id.tv_has_sp);

        ll_container = view.findViewById(R.id.ll_container);
        ll_manager_layout = view.findViewById(R.id.ll_manager_layout);
        ll_set_role = view.findViewById(R.id.ll_set_role);
        ll_set_permiss = view.findViewById(R.id.ll_set_permiss);
        tv_manager_work = view.findViewById(R.id.tv_manager_work);
        scrollview = view.findViewById(R.id.scrollview);
        ll_company_file = view.findViewById(R.id.ll_company_file);
        ll_add_type_manager = view.findViewById(R.id.ll_add_type_manager);

        // Approval entries open their list screens through DoubleClickListener's clickListener
        // callback rather than a plain onClick.
        tv_wait_sp.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                getActivity().startActivity(new Intent(getActivity(), DealSpActivity.class));
            }
        });
        tv_has_sp.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                getActivity().startActivity(new Intent(getActivity(), SpSubmitListActivity.class));
            }
        });

        ll_company_file.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                getActivity().startActivity(new Intent(getActivity(), CompanyFileActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ","4");
        // hasOnresume comes from BaseFragment; while it is false nothing is refreshed and the
        // clock is not started.
        if (!hasOnresume) {
            return;
        }
        // While HomeActivity reports tab index 0, the method returns here, so no requests are sent
        // and no timer is started.
        if (HomeActivity.currentTabIndex == 0) {
            return;
        }
        UmengEventUp.pageAnalyse("工作台首页", true);
        getSpLayoutNum();
        getDriverInfo();

        // The null check keeps repeated resumes from stacking timers; a 24-hour span with a 1000ms
        // interval makes onTick fire every second for the whole day.
        if (time == null) {
            time = new CountTimes(24 * 60 * 60 * 1000, 1000);
            time.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("测试onResume: ","4-onPause");
        UmengEventUp.pageAnalyse("工作台首页", false);
        // Cancelling on pause stops the ticks after the page leaves the screen; nulling the field
        // lets the next onResume create a fresh timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also stopped here because onTick writes to tv_time, which belongs to the view being torn
        // down.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * 其他工作台数据初始化
     */
    public void getFunction() {
        // Called from showManagerPageData and the edit toggle, so the function groups load only
        // after the driver profile has arrived.
        PHttp.get(this)
                .server("")
                .api(new WorkFunctionApi())
                .request(new OnHttpListener<WorkFunctionBean>() {
                    @Override
                    public void onSucceed(WorkFunctionBean result) {
                        // A response counts only when code is exactly "0" and data is non-null;
                        // anything else leaves the existing groups on screen.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            initGroupFunction(result.data);
                            // The add-group button shows only for a manager in edit state with
                            // fewer than 20 groups; e.g. 19 groups shows it, 20 hides it.
                            ll_add_type_manager.setVisibility(isManager && result.data.size() < 20 && isEditState ? View.VISIBLE : View.GONE);
                        } else {
                            // The server message is toasted only when one is present; otherwise
                            // the failure is silent.
                            if (result != null && result.message != null) {
                                AppUtils.toast(result.message, getActivity());
                            }
                        }
                    }

                    @Override
                    public void
                    onFail(Exception e) {
                        AppUtils.toast("服务器异常", getActivity());
                    }
                });
    }

    private void getSpLayoutNum() {
        PHttp.get(this)
                .server("")
                .api(new WorkSpNumApi())
                .request(new OnHttpListener<WorkSpNumApi.WorkSpNumBean>() {
                    @Override
                    public void onSucceed(WorkSpNumApi.WorkSpNumBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            ll_sp.setVisibility(View.VISIBLE);
                            AppUtils.getWorkTitle(tv_wait_sp, result.data.todoCount, true);
                            AppUtils.getWorkTitle(tv_has_sp, 0, false);
                        } else {
                            // On a failed response both labels are reset to 0, but ll_sp keeps
                            // whatever visibility it already had.
                            AppUtils.getWorkTitle(tv_wait_sp, 0, true);
                            AppUtils.getWorkTitle(tv_has_sp, 0, false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", getActivity());
                    }
                });
    }

    /**
     * 是否展示管理员数据
     */
    private void getDriverInfo() {
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        // On success the admin flag is stored first, because showManagerPageData
                        // reads it to choose visibility and edit state.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            isManager = result.data.enterpriseAdmin;
                            showManagerPageData();
                        } else {
                            if (result != null && result.message != null) {
                                AppUtils.toast(result.message, getActivity());
                            }

                            // On a failed response the function groups are cleared, so no stale
                            // groups remain for this user.
                            if (ll_container.getChildCount() > 0) {
                                ll_container.removeAllViews();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 判断是否设置过角色数据
     */
    private void JudgeHasRoleData() {
        // Checks that at least one role exists before the permission screen is opened; the request
        // arguments are passed to RoleListApi as they stand.
        PHttp.get(this)
                .server("")
                .api(new RoleListApi(true, "1", "10", true))
                .request(new OnHttpListener<RoleListBean>() {
                    @Override
                    public void onSucceed(RoleListBean result) {
                        if (result != null && result.code.equals("0")) {
                            // A null data, null rows or empty rows all count as "no roles yet" and
                            // give a toast instead of navigation.
                            if (result.data == null || result.data.rows == null || result.data.rows.size() == 0) {
                                AppUtils.toast("请先设置角色，再设置角色权限", getActivity());
                            } else {
                                getActivity().startActivity(new Intent(getActivity(), SetPermissActivity.class));
                            }
                        } else {
                            // Falls back to a generic error text when the response is null or its
                            // message is empty.
                            TipDialog.show((result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        TipDialog.show("网络异常", WaitDialog.TYPE.ERROR);
                    }
                });
    }

    public static WorkFragment newInstance(String section) {
        return new WorkFragment();
    }

    /**
     * 多类型功能数据初始化
     */
    private void initGroupFunction(List<WorkFunctionBean.DataBean> data) {
        // The container is cleared first, so repeated loads replace the groups instead of
        // appending duplicates.
        if (ll_container.getChildCount() > 0) {
            ll_container.removeAllViews();
        }
        // One params object with 12dp top, left and right margins is shared by every group card.
        LinearLayout.LayoutParams lvpParent = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lvpParent instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lvpParent).topMargin = DensityUtils.dip2px(getActivity(), 12);
            ((ViewGroup.MarginLayoutParams) lvpParent).leftMargin = DensityUtils.dip2px(getActivity(), 12);
            ((ViewGroup.MarginLayoutParams) lvpParent).rightMargin = DensityUtils.dip2px(getActivity(), 12);
        }

        // Builds one rounded card per group, in response order; a group whose type is 1 is treated
        // as the recommended group.
        for (int i = 0; i < data.size(); i++) {
            GroupLayout groupLayout = new GroupLayout(getActivity(), null);
            groupLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_12_bg_ffffff));
            groupLayout.setChildVerticalSpace(DensityUtils.dip2px(getActivity(), 12));
            addFunctionView(data.get(i).children, groupLayout, data.get(i).menuName,
                    data.get(i).id, data.get(i).type == 1);
            ll_container.addView(groupLayout, lvpParent);
        }
    }

    /**
     * @param groupLayout      根容器
     * @param menuId           当前组的menuid
     * @param isRecommendMenu  是否是推荐功能组
     */
    private void addFunctionView(List<WorkFunctionBean.DataBean.ChildrenBean> data, GroupLayout groupLayout
            , String menuName, String menuId, boolean isRecommendMenu) {
        // 推荐功能组在编辑状态下，类型组已达 20 个时无法再添加新的类型组
        boolean moreThanTwentyType = isEditState && isRecommendMenu && (ll_container.getChildCount() >= 19);
        // The title row gets the group name, the edit flag, the limit flag and a callback; when
        // the limit is reached the callback does nothing. Otherwise the recommended group opens
        // the add-group editor and any other group opens the add-function editor for its own
        // menuId and name.
        groupLayout.addView(
                AppUtils.getTitleView(getActivity(), menuName, isEditState
                        , new ClickListenerCallBack() {
                            @Override
                            public void returnClick() {
                                // 点击了添加类型 或 添加功能
                                if (moreThanTwentyType) {
                                    return;
                                }
                                if (isRecommendMenu) {
                                    // 当前页为添加类型
                                    EditFunctionActivity.startAct(getActivity(), true, null, null);
                                } else {
                                    // 当前页为添加功能
                                    EditFunctionActivity.startAct(getActivity(), false, menuId, menuName);
                                }
                            }
                        }, moreThanTwentyType)
                , vpText);

        // One inflated tile per child entry, added to the card in list order.
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_function_view, null, false);
            // The badge shows the child's count through AppUtils.getNotifyNum.
            AppUtils.getNotifyNum(view.findViewById(R.id.tv_num), data.get(i).count);
            ImageView img = view.findViewById(R.id.img_type);
            // Glide loads the icon from the child's icon URL into the tile image.
            Glide.with(getActivity()).load(data.get(i).icon).into(img);
            TextView tv_type = view.findViewById(R.id.tv_type);
            // The name is parsed as HTML, so markup in menuName is rendered rather than shown as
            // text.
            tv_type.setText(Html.fromHtml(data.get(i).menuName));
            tv_type.getPaint().setAntiAlias(true);
            // Only an exact match on this name gets the alternate text color.
            if (data.get(i).menuName.equals("群发通知")){
                tv_type.setTextColor(Color.parseColor( "#cc000000"));
            }
            groupLayout.addView(view, vpView);

            // Effectively final copies so the click listener can capture the limit flag and the
            // loop index.
            boolean limitReached = moreThanTwentyType;// 编辑状态中已达到最大数量
            int finalI = i;
            view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // 因为 20 种模块限制，不能再添加新的模块分组了
                    if (limitReached) {
                        return;
                    }
                    // In edit state a tile acts as an add button for its group instead of opening
                    // its feature.
                    if (!isRecommendMenu && isEditState) {
                        // 当前为编辑状态，点击添加，跳转到添加功能页
                        EditFunctionActivity.startAct(getActivity(), false, menuId, menuName);
                        return;
                    } else if (isRecommendMenu && isEditState) {
                        EditFunctionActivity.startAct(getActivity(), true, null, null);
                        return;
                    }
                    // Outside edit state the tile navigates using its jumpInnerPage and path. The
                    // callback rebuilds HomeActivity's pages from hasOutOrder and showOutOrderTab,
                    // then either switches to the out-order tab or toasts and reloads the driver
                    // profile, which refreshes the admin flag and the groups.
                    FunctionTagBean.functionJump(
                            data.get(finalI).jumpInnerPage
                            , (AppCompatActivity) getActivity()
                            , data.get(finalI).path
                            , (name, hasOutOrder, showOutOrderTab) -> {
                                ((HomeActivity)getActivity()).initVpData(hasOutOrder,showOutOrderTab);
                                if (hasOutOrder){
                                    ((HomeActivity)getActivity()).changeOutOrderTab();
                                }else {
                                    // 无外跑
                                    ToastUtil.show(getActivity(),"暂无外跑接单权限");
                                    getDriverInfo();
                                }
                            });
                }
            });
        }
    }

    /**
     * 是否展示管理员数据
     */
    private void showManagerPageData() {
        // 非管理员退出管理模式
        if (!isManager){
            // Because isEditState is static, a non-admin profile must force it off; otherwise a
            // value left from an earlier admin session would leave tiles in editor mode.
            isEditState = false;
        }

        // Manager-only controls follow the admin flag, and the toggle label reflects the current
        // edit state.
        tv_manager_work.setVisibility(isManager ? View.VISIBLE : View.GONE);
        ll_manager_layout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        tv_manager_work.setText(isEditState ? "退出管理模式" : "管理工作台");
        getFunction();

        // Listeners are set again on each profile load, and each new one replaces the last, so
        // taps never run twice.
        tv_manager_work.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                isEditState = !isEditState;
                // The visibility uses the group count from before the reload; getFunction then
                // resets it from the fresh list.
                ll_add_type_manager.setVisibility(ll_container.getChildCount() < 20 && isEditState ? View.VISIBLE : View.GONE);
                tv_manager_work.setText(isEditState ? "退出管理模式" : "管理工作台");
                // Reloading redraws every title and tile so the new edit state takes effect on all
                // of them.
                getFunction();
            }
        });

        ll_add_type_manager.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                EditFunctionActivity.startAct(getActivity(), true, null, null);
            }
        });

        ll_set_role.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                getActivity().startActivity(new Intent(getActivity(), SetRoleActivity.class));
            }
        });
        ll_set_permiss.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Permissions can be set only after a role exists, so this checks the role list
                // first.
                JudgeHasRoleData();
            }
        });
    }

    public void scrollToTop() {
        // The scroll is skipped until the fragment has resumed and the scroll view is bound.
        if (hasOnresume && scrollview != null) {
            scrollview.scrollTo(0, 0);
        }
    }

    /**
     * 在列表添加开发中假的测试功能的方法
     */
    private void insertTestFunctionData(List<WorkFunctionBean.DataBean> data) {
        if (HttpAddress.BaseUrlSet.BASE_URL_TYPE == 3) {
            WorkFunctionBean.DataBean dataBean123 = new WorkFunctionBean.DataBean();
            dataBean123.id = "133";
            dataBean123.count = 1;
            dataBean123.type = 0;
            dataBean123.menuName = "开发中模块";
            dataBean123.children = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                WorkFunctionBean.DataBean.ChildrenBean childrenBean123 = new WorkFunctionBean.DataBean.ChildrenBean();
                childrenBean123.id = 123;
                childrenBean123.count = 0;
                childrenBean123.icon = "https://static.example/icon/menu/icon-fksq.png";

                if (i == 0) {
                    childrenBean123.path = "test_function";
                    childrenBean123.query = "1111";
                    childrenBean123.menuName = "预付账款";
                }
                dataBean123.children.add(childrenBean123);
            }
            data.add(0, dataBean123);
        }
    }

    /**
     * Inner class, so each tick can reach tv_time; the countdown span only bounds how long the
     * ticks continue.
     */
    class CountTimes extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date dateRefresh = new Date();
            // Each tick shows the current time formatted by TimeUtils.getTimeShort, so the text
            // stays at most about a second behind the real time.
            tv_time.setText(TimeUtils.getTimeShort(dateRefresh));
        }

        @Override
        public void onFinish() {
        }
    }
}
