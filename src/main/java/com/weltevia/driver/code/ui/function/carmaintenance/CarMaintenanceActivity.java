/*
 * Shows a paged maintenance list and sends item taps to one of two screens. The list reloads from
 * page 1 on every onResume, on pull-down and on the retry button, while pull-up advances PageInfo
 * and asks for the next page. After each request, setPageState picks what is visible: the list, or
 * a panel for no data or no network. The adapter calls back into clickItem, which opens either an
 * upload screen, given the template name, id and record id, or a detail screen, given the whole
 * item bean.
 */
package com.weltevia.driver.code.ui.function.carmaintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarMaintenanceAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CarMaintanenceUpListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.CarMaintanenceUpListApi;

/**
 * Implements the adapter's ClickCallback so that item taps come back to clickItem.
 */
public class CarMaintenanceActivity extends BaseActivity implements CarMaintenanceAdapter.ClickCallback {
    /**
     * 1-based page counter. Refreshes reset it to 1, and each load-more raises it before the
     * request.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index += 1;
        }
        void reset() {
            page_index = 1;
        }
    }
    private RecyclerView recyclerView;

    private SmartRefreshLayout mSwipeRefreshLayout;

    private CarMaintenanceAdapter mAdapter;

    private PageInfo pageInfo = new PageInfo();

    /**
     * Number of rows asked for per request, sent as a string next to the page index.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 当前页面的状态
     * state: 0: 没有数据
     * state: 1: 有数据
     * state: 2: 有网络断网
     * state: 3: 网络不通
     * */
    private RelativeLayout page_body;
    /**
     * Panels inside page_body. setPageState shows at most one of them at a time.
     */
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    /**
     * Retry button that reloads from page 1.
     */
    private TextView tv_net_error_bt;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this); //设置状态栏透明
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintenance);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                CarMaintenanceActivity.this.finish();
            }
        });
        ((TextView) (findViewById(R.id.tv_title))).setText("保养列表");
        // initViews must run first: it assigns mSwipeRefreshLayout, which initRefresh uses, so
        // reversing the order would dereference null.
        initViews();
        // No load starts here. onResume runs after onCreate and makes the first request.
        initRefresh();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mAdapter = new CarMaintenanceAdapter(this);
        // Registers this activity as the click target before the adapter is attached, so taps
        // reach clickItem.
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(v -> getUpData(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches page 1 every time the screen comes back, including on return from either
        // screen that clickItem opens.
        getUpData(true);
    }
    
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raises the page before the request, so the request asks for the next page.
                pageInfo.nextPage();
                getUpData(false);
            }

            @Override

            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUpData(true);
            }
        });
    }
    
    /**
     * Shows one screen state. 0 hides the list and shows page_body with the no-data panel. 1 shows
     * only the list. 2 shows the no-network panel and 3 the stuck-network panel, each inside
     * page_body with the list hidden. Any other value changes nothing.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    
    }
    
    @Override
    public void clickItem(boolean isUp, CarMaintanenceUpListBean.DataBean.RowsBean.ItemsBean bean, String recordId) {
        Intent intent = new Intent();
        if (isUp) {
            intent.setClass(this, CarMaintencanceUpActivity.class);
            intent.putExtra("name", bean.templateName);
            intent.putExtra("id", bean.id);
            intent.putExtra("maintenanceRecordId", recordId);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            intent.setClass(this, CarMaintencanceDetailActivity.class);
        }
        startActivity(intent);
    }
    
    /**
     * Resets to page 1 when isRefresh is set, then requests the current page, sending only the
     * page index and the page size.
     */
    public void getUpData(final boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }

        PHttp.get(this).server("")
                .api(new CarMaintanenceUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<CarMaintanenceUpListBean>() {
                    @Override
                    public void onSucceed(CarMaintanenceUpListBean carAllListBean) {
                        // Any exception in this block is caught and ignored, so the screen stays
                        // in whatever state it had reached.
                        try {
                            // Ends both animations, because either pull-down or pull-up may have
                            // started the request.
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();

                            // A response counts as success only if the bean and its data are
                            // non-null and the code is "0".
                            if (carAllListBean != null && carAllListBean.code.equals("0") && carAllListBean.data != null) {
                                mAdapter.refreshData(carAllListBean.data.rows, isRefresh);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    // After a refresh the list returns to the top.
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // The adapter's count after the update picks the state. For
                                // example, a refresh that returns no rows gives a count of 0,
                                // which shows the no-data panel. One or more rows shows the list.
                                setPageState(mAdapter.getItemCount() > 0 ? 1 : 0);
                            } else {
                                // A rejected response shows the no-data panel, with the server's
                                // message, or "网络错误" when that message is empty.
                                setPageState(0);
                                ToastUtil.show(CarMaintenanceActivity.this, carAllListBean != null && !AppUtils.isEmpty(carAllListBean.message) ? carAllListBean.message : "网络错误");
                            }
                        } catch (Exception e) {
                            
                        }
                        
                    
                    }
                    
                    @Override
                    public void onFail(Exception e) {
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // A transport failure shows the no-network panel (state 2), whose
                            // retry button reloads page 1.
                            setPageState(2);
                            ToastUtil.show(CarMaintenanceActivity.this, "服务器异常");
                        } catch (Exception ex) {
                            
                        }
                       
                    }
                });
    }
}
