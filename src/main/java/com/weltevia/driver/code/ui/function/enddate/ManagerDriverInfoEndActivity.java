/*
 * Shows a paged list of driver certificate expiry records for the logged-in user's enterprise,
 * with a side drawer that filters by an organization tree and by certificate type. Every load goes
 * through getDriverInfo, which first fetches the current user for the enterprise id and role and
 * then calls getEndData with the page index from PageInfo and the committed filters. The committed
 * filters live in selCarsFromTree and signCardIds, while the drawer's adapters hold pending
 * selections that resetOrTrue commits or that drawerCloseListener rolls back when the drawer
 * closes. setPageState switches the overlays for empty data and network errors.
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
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.DriverInfoEndAdapter;
import com.weltevia.driver.code.adapter.SignCardTypeAdapter;
import com.weltevia.driver.code.adapter.TreeCanSelectMoreTypesAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.DriverCardEndListBean;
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
import com.weltevia.driver.httputils.request.DriverCardEndListApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PermissOrganizationApi;
import com.weltevia.driver.httputils.request.PublicSettingApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe:司机证照到期信息管理页面
 */
public class ManagerDriverInfoEndActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;    //接口每页返回数量

    private RecyclerView recyclerView;
    private DriverInfoEndAdapter pageListAdapter; //列表适配器
    private SmartRefreshLayout mSwipeRefreshLayout;   //下拉刷新布局
    private PageInfo pageInfo = new PageInfo();
    private DrawerLayout mDrawerLayout;
    private RecyclerView rvTrees;
    private AppCompatTextView tvOk, tvResets;
    private LinearLayout ll_screen;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;     //无网络根布局
    private LinearLayout rl_no_data;    //无数据根布局
    private LinearLayout rl_net_stuck;  //网络卡顿根布局
    public TreeCanSelectMoreTypesAdapter treeAdapter;   //树结构

    /**
     * Committed tree filter sent to the list API; it is replaced by the string saveAllData
     * returns, by clickScreenTrue on confirm, and set to "" on reset, which makes getDriverInfo
     * send an empty filter.
     */
    private String selCarsFromTree = "";    //初始化都是全部
    /**
     * Committed certificate-type filter, copied from signCardTypeAdapter only on load, confirm or
     * reset, so a pending choice in the drawer does not affect requests until confirmed.
     */
    private String signCardIds = "";
    private AmityHorizontalCtScrollView amity_sign_card_type;
    private TouchLimitRecyclerView rv_sign_card;
    private SignCardTypeAdapter signCardTypeAdapter;
    public final boolean DRAWEROP_NEED_CLEAR_DATA = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info_card_end_date);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("司机证照到期提醒");

        recyclerView = this.findViewById(R.id.mx_oil_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12.0F)));
        pageListAdapter = new DriverInfoEndAdapter(this);
        recyclerView.setAdapter(pageListAdapter);

        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        //侧滑
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        // The drawer cannot be swiped open; it opens only through the filter button's
        // AppUtils.openDrawer call.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));
        tvOk = findViewById(R.id.tv_ok);
        tvResets = this.findViewById(R.id.tv_resets);
        ll_screen = findViewById(R.id.ll_sx);

        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        initClick();
        initRefresh();

        // Starts in the empty-data state until the first list response arrives.
        setPageState(0);

        // These three requests run asynchronously, so the first list request can go out with the
        // initial empty filter values if it is sent before the tree and type responses set them.
        getDepartments();
        getSignCardTypeData();

        getDriverInfo(true);
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ManagerDriverInfoEndActivity.this.finish();
            }
        });

        // Retry from the network-error view always reloads from page 1.
        findViewById(R.id.tv_net_error_bt).setOnClickListener(view -> {
            getDriverInfo(true);
        });

        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean open) {
                // Any close, including one caused by confirming, triggers the rollback in
                // drawerCloseListener; confirming commits first, so nothing is rolled back in that
                // case.
                if (!open) {
                    ManagerDriverInfoEndActivity.this.drawerCloseListener();
                }
            }
        });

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

    /**
     * Sticky delivery means an event posted before this subscriber is registered is still
     * delivered on registration. Only events whose isCarInfoType is false reload the list from the
     * first page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubmitEndDataEvent data) {
        if (data != null && !data.isCarInfoType) {
            getDriverInfo(true);
        }
    }

    //获取树结构车辆组织信息
    public void getDepartments() {
        PHttp.get(this).api(new PermissOrganizationApi()).request(new OnHttpListener<ManageOrganizationBean>() {
            @Override
            public void onSucceed(ManageOrganizationBean data) {
                if (data == null || !data.code.equals("0") || data.data == null) {
                    AppUtils.toast((data != null && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误", ManagerDriverInfoEndActivity.this);
                    return;
                }

                // The adapter is created once and reused if the tree is fetched again, so later
                // responses replace its data instead of its instance.
                if (treeAdapter == null) {
                    treeAdapter = new TreeCanSelectMoreTypesAdapter(ManagerDriverInfoEndActivity.this, new ArrayList<>());
                    rvTrees.setAdapter(treeAdapter);
                }

                // saveAllData stores the full tree and returns the selection string that becomes
                // the initial committed filter; the shown data is then built from the saved copy.
                selCarsFromTree = treeAdapter.saveAllData(TreeOilDetailUtils.dealResultDataNoAllData(data.data, false));
                treeAdapter.refreshShowDate(TreeOilDetailUtils.getAdapterInitData(treeAdapter.getAllSaveData()));
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", ManagerDriverInfoEndActivity.this);
            }
        });
    }

    private void getSignCardTypeData() {
        PHttp.get(this).server("").api(new PublicSettingApi("23")).request(new OnHttpListener<PublicSettingApi.PublicSettingBean>() {
            @Override
            public void onSucceed(PublicSettingApi.PublicSettingBean data) {
                if (data == null || !data.code.equals("0")) {
                    ToastUtil.show(ManagerDriverInfoEndActivity.this, (data != null && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误");
                    return;
                }

                amity_sign_card_type = findViewById(R.id.amity_sign_card_type);
                rv_sign_card = findViewById(R.id.rv_sign_card);
                rv_sign_card.setLayoutManager(new LinearLayoutManager(ManagerDriverInfoEndActivity.this, LinearLayoutManager.HORIZONTAL, false));
                rv_sign_card.setNestedScrollingEnabled(false);
                rv_sign_card.setFocusable(false);
                amity_sign_card_type.setHomeDataPx(DensityUtils.dip2px(ManagerDriverInfoEndActivity.this, AmityHorizontalCtScrollView.itemWidth));

                // Index 0 is always the "全部" entry with id "0", so the server's types start at
                // adapter position 1.
                List<TypeBean> tempList = new ArrayList<>();
                tempList.add(new TypeBean("0", "全部"));
                for (int i = 0; i < data.data.size(); i++) {
                    String id = data.data.get(i).id;
                    String name = data.data.get(i).name;
                    tempList.add(new TypeBean(id, name));
                }

                signCardTypeAdapter = new SignCardTypeAdapter(tempList, ManagerDriverInfoEndActivity.this);
                // updatePositon returns a result code: 1 highlights the clicked item in the scroll
                // view, 3 moves the highlight back to the first item, and any other value leaves
                // the highlight unchanged.
                signCardTypeAdapter.setClickItemCallback(position -> {
                    int updatePositonResult = signCardTypeAdapter.updatePositon(false, position);
                    if (updatePositonResult == 1) {
                        amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(position));
                    } else if (updatePositonResult == 3) {
                        amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
                    }
                });
                rv_sign_card.setAdapter(signCardTypeAdapter);
                // Takes the adapter's initial selection as the committed filter before any user
                // choice.
                signCardIds = signCardTypeAdapter.getSelectTypeId();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(ManagerDriverInfoEndActivity.this, "服务器异常");
            }
        });
    }

    /*获取司机信息*/
    public void getDriverInfo(boolean isRefresh) {
        // A refresh resets to page 1 before the request; load-more has already advanced the page
        // in onLoadMore.
        if (isRefresh) pageInfo.reset();
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (userLoginBean == null || userLoginBean.data == null || !userLoginBean.code.equals("0")) {
                    // An invalid user response returns without finishing the refresh or load-more
                    // animation and without changing the page state.
                    return;
                }
                if (userLoginBean.data.enterprise == null) {
                    ToastUtil.show(ManagerDriverInfoEndActivity.this, "司机暂未加入企业");
                    return;
                }
                String enterpriseId = String.valueOf(userLoginBean.data.enterprise.id);

                // When the committed tree filter is non-empty, the exact API string is taken from
                // the adapter instead; if that string contains the "5201314," marker, no tree
                // filter is sent.
                String carsFromTree = selCarsFromTree;
                if (!carsFromTree.equals("") && treeAdapter != null) {
                    carsFromTree = treeAdapter.getApiSelectData();
                    if (carsFromTree.contains("5201314,")) {
                        carsFromTree = "";
                    }
                }
                // Only ENTERPRISE_ADMIN and TEAM_LEADER roles see the filter button; this is
                // rechecked on every load.
                ll_screen.setVisibility((userLoginBean.data.userRoleType.equals("ENTERPRISE_ADMIN") || userLoginBean.data.userRoleType.equals("TEAM_LEADER")) ? View.VISIBLE : View.GONE);
                getEndData(isRefresh, enterpriseId, carsFromTree);
            }

            @Override
            public void onFail(Exception e) {
                mSwipeRefreshLayout.finishRefresh(true);
                mSwipeRefreshLayout.finishLoadMore();
                // Rolls back the page advanced by load-more so the next attempt asks for the same
                // page, for example a failed page 3 sets the index back to 2 and the next
                // load-more requests 3 again.
                if (!isRefresh) pageInfo.page_index--;
                setPageState(2);
            }
        });
    }

    private void getEndData(boolean isRefresh, String enterpriseId, String carsFromTree) {
        PHttp.get(this).server("")
                .api(new DriverCardEndListApi(pageInfo.page_index, PAGE_SIZE, enterpriseId, carsFromTree, signCardIds))
                .request(new OnHttpListener<DriverCardEndListBean>() {
                    @Override
                    public void onSucceed(DriverCardEndListBean data) {
                        // Both loading indicators are stopped on every response, whichever of
                        // refresh or load-more started it.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        if (data == null || !data.code.equals("0") || data.data == null) {
                            AppUtils.toast((data != null && !AppUtils.isEmpty(data.message)) ? data.message : "服务器异常", ManagerDriverInfoEndActivity.this);
                            if (!isRefresh) pageInfo.page_index--;
                            // A message containing "权限不足" keeps the current overlays; any other
                            // error shows the empty-data state.
                            boolean isBuGou = data != null && !AppUtils.isEmpty(data.message) && data.message.contains("权限不足");
                            if (!isBuGou) {
                                setPageState(0);
                            }
                            return;
                        }
                        // A refresh with zero rows immediately overrides this with the empty-data
                        // state; an empty load-more page keeps the list visible.
                        setPageState(1);
                        if (isRefresh && data.data.rows.size() == 0) setPageState(0);
                        // The adapter gets the page index and size along with the rows and the
                        // refresh flag, so it can tell replacing from appending.
                        pageListAdapter.refreshDate(isRefresh, data.data.rows, pageInfo.page_index, PAGE_SIZE);
                        if (isRefresh && pageListAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        if (!isRefresh) pageInfo.page_index--;
                        setPageState(2);
                    }
                });

    }

    /*加载更多与下拉刷新，从服务器端获取数据*/
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);    //支持加载更多
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and every failure path rolls it back.
                pageInfo.nextPage();
                getDriverInfo(false);   //加载更多
            }

            // Pull-to-refresh is served by the listener registered next, so this callback does
            // nothing.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getDriverInfo(true);
        });
    }

    /**
     * Code 0 shows the body with the empty-data view, 1 hides the body and all three overlays, 2
     * shows the no-network view and 3 the stuck-network view; any other code changes nothing.
     */
    private void setPageState(int code) {
        switch (code) {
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
     * Restores the drawer to the committed filters when it closes. The type adapter is reverted
     * only if its selection differs from signCardIds, and the first item is highlighted when
     * drawerCloseOldIdSelect returns true; the tree adapter is reset to the state matching
     * selCarsFromTree.
     */
    private void drawerCloseListener() {
        if (signCardTypeAdapter != null && !signCardIds.equals(signCardTypeAdapter.getSelectTypeId())) {
            boolean drawerCloseOldIdSelect = signCardTypeAdapter.drawerCloseOldIdSelect(signCardIds);
            if (drawerCloseOldIdSelect) amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
        }
        if (treeAdapter != null) {
            treeAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }

    private void resetOrTrue(boolean isComplete) {
        // Confirm commits both pending selections before reloading and closing the drawer, so the
        // close listener finds them equal to the adapters and reverts nothing.
        if (isComplete) {
            if (signCardTypeAdapter != null) {
                signCardIds = signCardTypeAdapter.getSelectTypeId();
            }
            if (treeAdapter != null) {
                selCarsFromTree = treeAdapter.clickScreenTrue(false);
            }

            getDriverInfo(true);
            AppUtils.closeDrawer(mDrawerLayout);
        } else {
            // Reset selects the first type item and makes it the committed filter, so a reset
            // sends the "全部" id "0".
            if (signCardTypeAdapter != null) {
                signCardTypeAdapter.updatePositon(true, -1);
                signCardIds = signCardTypeAdapter.getSelectTypeId();
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            }

            if (treeAdapter != null) {
                // With the tree filter cleared, getDriverInfo skips getApiSelectData and sends an
                // empty tree filter; the drawer stays open after a reset.
                selCarsFromTree = "";
                treeAdapter.clearAllSelectedStateNoSelect();
            }
            getDriverInfo(true);
        }
    }

    /**
     * Holds the 1-based page index shared by the load-more, refresh and failure rollback paths.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }
}
