/*
 * Shows a paged list of vehicle certificate expiry reminders, which can be filtered by an
 * organization tree and by sign-card type chips in a side drawer. onCreate builds the views and
 * starts three separate requests: the tree, the type chips, and getDriverInfo. getDriverInfo looks
 * up the user's enterprise and role, then calls getEndData, which fetches one page using pageInfo,
 * PAGE_SIZE and the filters. The filters are held in two fields, selCarsFromTree and signCardIds,
 * which change only when the drawer's confirm or reset runs; closing the drawer rolls the adapters
 * back to those values. Load-more advances the page before the request, and each failure path
 * moves it back.
 */
package com.weltevia.driver.code.ui.function.enddate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarInfoEndManagerAdapter;
import com.weltevia.driver.code.adapter.SignCardTypeAdapter;
import com.weltevia.driver.code.adapter.TreeCanSelectMoreTypesAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.GetCarSignCardEndBean;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.SubmitEndDataEvent;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PermissOrganizationApi;
import com.weltevia.driver.httputils.request.PublicSettingApi;
import com.weltevia.driver.httputils.request.addoil.GetCarSignCardEndApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerCarInfoEndActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CarInfoEndManagerAdapter pageListAdapter;
    /**
     * Holds the 1-based page index that getEndData sends. A fresh load resets it to 1; load-more
     * increments it before the request.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * The same size goes to the API request and to the adapter's refreshDate, so both agree on how
     * many rows make a page.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rvTrees;
    public TreeCanSelectMoreTypesAdapter treeAdapter;
    private AppCompatTextView tvResets, tvOk;
    private LinearLayout ll_screen;
    public final boolean DRAWEROP_NEED_CLEAR_DATA = true;
    /**
     * Tree filter that is actually applied. An empty string means getDriverInfo sends no car
     * filter. It is set by the tree load, by confirm, and cleared by reset; drawerCloseListener
     * restores the tree from it.
     */
    private String selCarsFromTree = ""; // 树选中的车辆
    private AmityHorizontalCtScrollView amity_sign_card_type;
    private TouchLimitRecyclerView rv_sign_card;
    /**
     * Type filter that is actually applied. drawerCloseListener compares it with the adapter's
     * current choice to undo chip changes that were never confirmed.
     */
    private String signCardIds = ""; // 签卡类型所有id，逗号间隔
    private SignCardTypeAdapter signCardTypeAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_card);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("车辆证照到期提醒");

        recyclerView = findViewById(R.id.mx_oil_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置item之间的间隔
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtils.dip2px(this, 12));
        recyclerView.addItemDecoration(decoration);
        pageListAdapter = new CarInfoEndManagerAdapter(this);
        recyclerView.setAdapter(pageListAdapter);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        // Swipe gestures cannot open the drawer; in this class only the ll_screen click opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));
        tvOk = findViewById(R.id.tv_ok);
        tvResets = findViewById(R.id.tv_resets);
        ll_screen = findViewById(R.id.ll_sx);
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        initClick();
        initRefresh();
        // State 0 shows the empty-data cover until the first page comes back.
        setPageState(0);
        // These three requests run independently. If getDriverInfo finishes first, selCarsFromTree
        // and signCardIds are still "" and the first page is fetched with no filter.
        getDepartments(); // 加载树数据
        getSignCardTypeData();
        getDriverInfo(true);
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        // Retry starts over from page 1 instead of repeating a failed load-more page.
        findViewById(R.id.tv_net_error_bt).setOnClickListener(v -> getDriverInfo(true)); // 无网络重试

        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isOpen) {
                // This runs after every close, including the close done by confirm. By then
                // signCardIds already matches the adapter, so nothing is rolled back.
                if (!isOpen) { // 抽屉关闭
                    drawerCloseListener();
                }
            }
        });

        // 抽屉重置，确定
        tvResets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(false);
            }
        });
        tvOk.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(true);
            }
        });
        ll_screen.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.openDrawer(mDrawerLayout);
            }
        });
    }

    // 事件回调接收：
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(SubmitEndDataEvent event) {
        if (event != null) {
            if (event.isCarInfoType) { // 车辆证照情况才进行处理
                ManagerCarInfoEndActivity.this.getDriverInfo(true); // 更新界面
            }
        }

    }

    // 部门数据获取
    public void getDepartments() {
        PHttp.get(this).api(new PermissOrganizationApi())
                .request(new OnHttpListener<ManageOrganizationBean>() {
                    @Override
                    public void onSucceed(ManageOrganizationBean result) {
                        if (result != null && result.code.equals("0")
                                && result.data != null) {
                            // The adapter is created only once. A later reload reuses it and
                            // replaces its data.
                            if (treeAdapter == null) {
                                treeAdapter = new TreeCanSelectMoreTypesAdapter(ManagerCarInfoEndActivity.this, new ArrayList<>());
                                rvTrees.setAdapter(treeAdapter);
                            }
                            // saveAllData stores the full processed tree and returns the initial
                            // selection string, which becomes the applied tree filter.
                            // getAdapterInitData then chooses which of the stored nodes are shown
                            // first.
                            selCarsFromTree = treeAdapter.saveAllData(TreeOilDetailUtils.dealResultDataNoAllData(result.data, false)); // 全部数据，便于选中等
                            treeAdapter.refreshShowDate(TreeOilDetailUtils.getAdapterInitData(treeAdapter.getAllSaveData())); // adapter展示部份数据
                         } else {
                            AppUtils.toast((result == null || AppUtils.isEmpty(result.message)) ? "网络错误" : result.message, ManagerCarInfoEndActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", ManagerCarInfoEndActivity.this);
                    }
                });
    }

    private void getSignCardTypeData() {
        PHttp.get(this).server("").api(new PublicSettingApi("22")).request(new OnHttpListener<PublicSettingApi.PublicSettingBean>() {
            @Override
            public void onSucceed(PublicSettingApi.PublicSettingBean result) {
                if (result != null && result.code.equals("0")) {

                    // The chip views are looked up only when this request succeeds. In the other
                    // methods they are touched only behind a signCardTypeAdapter null check, and
                    // that adapter is set in this same branch.
                    amity_sign_card_type = findViewById(R.id.amity_sign_card_type);
                    rv_sign_card = findViewById(R.id.rv_sign_card);
                    rv_sign_card.setLayoutManager(new LinearLayoutManager(ManagerCarInfoEndActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rv_sign_card.setNestedScrollingEnabled(false);
                    rv_sign_card.setFocusable(false);

                    // Converts the scroll view's item width from dp to pixels for setHomeDataPx.
                    amity_sign_card_type.setHomeDataPx(DensityUtils.dip2px(ManagerCarInfoEndActivity.this, AmityHorizontalCtScrollView.itemWidth));
                    List<TypeBean> typeStrings = new ArrayList<>();
                    // A local "all" entry with id "0" is placed at position 0, so server types
                    // take positions 1 to n. That is why reset and rollback highlight child 0.
                    typeStrings.add(new TypeBean("0", "全部")); // 添加首个示例和服务器无关
                    for (int i = 0; i < result.data.size(); i++) {
                        String id = result.data.get(i).id;
                        String name = result.data.get(i).name;
                        typeStrings.add(new TypeBean(id, name));
                    }
                    signCardTypeAdapter = new SignCardTypeAdapter(typeStrings, ManagerCarInfoEndActivity.this);
                    signCardTypeAdapter.setClickItemCallback(position -> {
                        // updatePositon returns a code. 1 moves the highlight to the tapped child,
                        // 3 moves it back to the first child, and any other value leaves the
                        // highlight where it is.
                        int needDealType = signCardTypeAdapter.updatePositon(false, position);
                        if (needDealType == 1) {
                            amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(position));
                        } else if (needDealType == 3) {
                            amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
                        }
                    });
                    rv_sign_card.setAdapter(signCardTypeAdapter);
                    // Starts signCardIds at the adapter's default selection, so the first drawer
                    // close sees no difference and does not roll anything back.
                    signCardIds = signCardTypeAdapter.getSelectTypeId();
                } else {
                    ToastUtil.show(ManagerCarInfoEndActivity.this, (result == null || AppUtils.isEmpty(result.message)) ? "网络错误" : result.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(ManagerCarInfoEndActivity.this, "服务器异常");
            }
        });
    }

    /**
     * needReQ true means a fresh load from page 1 (first open, pull-to-refresh, retry, filter
     * change or event). false means load-more, where onLoadMore has already advanced the page.
     */
    public void getDriverInfo(boolean needReQ) {
        if (needReQ) {
            pageInfo.reset();
        }
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean result) {
                if (result != null && result.data != null && result.code.equals("0")) {
                    // A driver with no enterprise has no corpId to query, so the load ends here in
                    // the empty state.
                    if (result.data.enterprise == null) {
                        ToastUtil.show(ManagerCarInfoEndActivity.this, "司机暂未加入企业");
                        finishLoadWithError(needReQ, 0);
                        return;
                    }
                    String corpId = String.valueOf(result.data.enterprise.id);
                    // 树有数据时取接口需要的选中车辆，包含全部节点时不传
                    String selectCars = selCarsFromTree;
                    // The tree filter is used only when a tree selection exists and the tree
                    // adapter is present. The string sent comes from getApiSelectData, not from
                    // selCarsFromTree itself. When it contains the "5201314," entry, an empty
                    // string is sent, matching the "all" case noted in the code.
                    if (!selectCars.equals("") && treeAdapter != null) {
                        selectCars = treeAdapter.getApiSelectData();
                        if (selectCars.contains("5201314,"))
                            selectCars = ""; // 全部
                    }

                    // The filter button is shown only for the ENTERPRISE_ADMIN and TEAM_LEADER
                    // role values; every other role has no way to open the drawer.
                    ll_screen.setVisibility(result.data.userRoleType.equals("ENTERPRISE_ADMIN") || result.data.userRoleType.equals("TEAM_LEADER")
                            ? View.VISIBLE : View.GONE);

                    getEndData(needReQ, corpId, selectCars);
                } else {
                    AppUtils.toast((result == null || AppUtils.isEmpty(result.message)) ? "网络错误" : result.message, ManagerCarInfoEndActivity.this);
                    finishLoadWithError(needReQ, 0);
                }
            }

            @Override
            public void onFail(Exception e) {
                finishLoadWithError(needReQ, 2);
            }
        });
    }

    /**
     * Shared failure ending for getDriverInfo. Example: load-more raised the page from 1 to 2 and
     * the call failed, so the page drops back to 1 and the next load-more asks for page 2 again.
     * Both refresh and load-more indicators are stopped, because this method does not know which
     * one started.
     */
    private void finishLoadWithError(boolean needReQ, int state) {
        if (!needReQ) {
            pageInfo.page_index--; // 加载更多失败，页码回退
        }
        mSwipeRefreshLayout.finishRefresh(false);
        mSwipeRefreshLayout.finishLoadMore(false);
        setPageState(state);
    }

    /**
     * Fetches one page with the current index and both applied filters, then hands the rows to the
     * adapter.
     */
    private void getEndData(boolean needReQ, String corpId, String selectCars) {
        PHttp.get(this).api(new GetCarSignCardEndApi(pageInfo.page_index, PAGE_SIZE, corpId, selectCars, signCardIds))
                .request(new OnHttpListener<GetCarSignCardEndBean>() {
                    @Override
                    public void onSucceed(GetCarSignCardEndBean result) {
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        if (result != null && result.code.equals("0") && result.data != null) {
                            // State 1 hides the cover so the list shows. It switches back to 0
                            // only when a fresh load returns no rows; an empty load-more page
                            // keeps the list visible.
                            setPageState(1);
                            if (needReQ && result.data.rows.size() == 0) { // 刚网络请求，且首页数据量为0，更新界面
                                setPageState(0);
                            }
                            // Passes needReQ, the page index and the page size along with the rows
                            // to the adapter.
                            pageListAdapter.refreshDate(needReQ, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                            // Jumps to the top only after a fresh load that has items, so a
                            // load-more keeps the user's scroll position.
                            if (needReQ && pageListAdapter.getItemCount() > 0)
                                recyclerView.getLayoutManager().scrollToPosition(0); // 需要刷新，且刷新后的条目数大于0;
                        } else {
                            AppUtils.toast((result == null || AppUtils.isEmpty(result.message)) ? "服务器异常" : result.message, ManagerCarInfoEndActivity.this);
                            // Same rollback as in finishLoadWithError, so a rejected load-more
                            // page can be requested again.
                            if (!needReQ) {
                                pageInfo.page_index--; // 加载更多失败，页码回退
                            }
                            // When the server message reports insufficient permission, the current
                            // view stays as it is instead of switching to the no-data cover.
                            boolean isPermissionDenied = result!=null && !AppUtils.isEmpty(result.message) && result.message.contains("权限不足");
                            if (!isPermissionDenied) { // 权限不足时不切换页面状态
                                setPageState(0);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network failure stops both indicators, rolls back a load-more page,
                        // and shows the retry cover (state 2), whose button calls
                        // getDriverInfo(true).
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        if (!needReQ) {
                            pageInfo.page_index--; // 加载更多失败，页码回退
                        }
                        setPageState(2);
                    }
                });
    }


    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Only onLoadMore does anything in this listener. Pull-to-refresh is handled by the
        // separate listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() { // 上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is raised before the request so getEndData sends the next page; every
                // failure path for needReQ false lowers it again.
                pageInfo.nextPage();
                getDriverInfo(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) { // 下拉刷新
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getDriverInfo(true));
    }

    /**
     * Mutable page cursor shared by all requests of this activity; page_index starts at 1.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() { // 重置
            page_index = 1;
        }
    }

    /**
     * page_body is a cover that holds the empty, retry and stuck views. State 1 hides it so the
     * list shows; states 0, 2 and 3 show it with exactly one inner view visible. Any other flag
     * changes nothing.
     */
    private void setPageState(int flag) { //0表示没有数据页面，1表示：分页加载数据页面；2：无网络重试页面
        switch (flag) {
            case 0:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Undoes chip changes that were made in the drawer but not confirmed: if the adapter's choice
     * differs from signCardIds, it is restored. A true result from drawerCloseOldIdSelect moves
     * the highlight back to the first child. The tree is always restored from selCarsFromTree.
     */
    private void drawerCloseListener() {
        if (signCardTypeAdapter != null && !signCardIds.equals(signCardTypeAdapter.getSelectTypeId())) {
            boolean jdLast = signCardTypeAdapter.drawerCloseOldIdSelect(signCardIds);
            if (jdLast) {
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            }
        }
        if (treeAdapter != null) {
            treeAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }

    /**
     * Confirm (true) applies the current chip and tree choices, reloads from page 1, then closes
     * the drawer. Reset (false) sets the filters back to "all", applies them right away and
     * reloads, but leaves the drawer open.
     */
    private void resetOrTrue(boolean isTrue) {
        if (isTrue) {
            if (signCardTypeAdapter != null) {
                signCardIds = signCardTypeAdapter.getSelectTypeId();
            }
            if (treeAdapter != null) {
                // The string returned by clickScreenTrue becomes the applied tree filter that
                // getDriverInfo reads.
                selCarsFromTree = treeAdapter.clickScreenTrue(false);
            }
            getDriverInfo(true);

            AppUtils.closeDrawer(mDrawerLayout);
        } else {
            if (signCardTypeAdapter != null) {
                // Position -1 with the reset flag selects the "all" entry, and signCardIds is then
                // read back from the adapter so the reload uses that id.
                signCardTypeAdapter.updatePositon(true, -1); // 重置为全部
                signCardIds = signCardTypeAdapter.getSelectTypeId();
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            }
            if (treeAdapter != null) {
                // Clearing the applied tree filter makes getDriverInfo skip the tree selection
                // entirely, so the reload covers every vehicle.
                selCarsFromTree = "";
                treeAdapter.clearAllSelectedStateNoSelect();
            }
            getDriverInfo(true);
        }
    }


}
