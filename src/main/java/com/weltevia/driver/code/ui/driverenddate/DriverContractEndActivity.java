/*
 * Lists contract-end records page by page in a pull-to-refresh list titled 司机到期. getEndData is the
 * single loading path: onCreate, pull-down and the retry button fetch page 1, while pull-up
 * advances the shared PageInfo counter first. The request is built and sent at once. Its callback
 * closes the header and footer, passes the rows, page index and page size to the adapter, and
 * picks a layout through setPageState.
 */
package com.weltevia.driver.code.ui.driverenddate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.weltevia.driver.code.adapter.DriverContractEndAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.DriverContractEndListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.DriverContractEndListApi;

public class DriverContractEndActivity extends BaseActivity {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private DriverContractEndAdapter mAdapter;
    private RelativeLayout page_body, rl_data_layout;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    private TextView tv_net_error_bt;
    private static final int PAGE_SIZE = 10;

    /**
     * Page counter: reset() returns it to 1 and nextPage() adds 1. It is read directly when each
     * request is built.
     */
    static class PageInfo {
        int page_index = 1;

        void reset() {
            page_index = 1;
        }

        void nextPage() {
            page_index++;
        }
    }

    private PageInfo pageInfo = new PageInfo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_contract_end);
        // The back arrow closes the activity through DoubleClickListener's clickListener callback.
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("司机到期");
        initViews();
        initRefresh();

        // Views and listeners are set up before this first load, because its callback touches the
        // refresh layout, the adapter and the state panels.
        getEndData(true);

        msgRead();
    }

    private void initViews() {
        // Here setPageState hides and shows rl_data_layout, the container of the list, rather than
        // the refresh layout itself.
        rl_data_layout = findViewById(R.id.rl_data_layout);
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        mAdapter = new DriverContractEndAdapter(this);

        recyclerView.setAdapter(mAdapter);
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // The error panel's button reloads from page 1.
        tv_net_error_bt.setOnClickListener(view -> getEndData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore acts here; pull-down goes to the OnRefreshListener set next.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request is built, so the second pull-up after a
                // refresh asks for page 3 with size 10.
                pageInfo.nextPage();
                getEndData(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getEndData(true);
            }
        });
    }

    /**
     * 0 shows the no-data panel, 1 shows rl_data_layout and hides page_body, 2 shows the
     * no-network panel and 3 the network-stuck panel; other values change nothing.
     */
    private void setPageState(int state) {
        switch (state) {
            case 3:
                //网络卡顿
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);

                break;
            case 2:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);

                break;
            case 0:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);

                break;
            case 1:
                rl_data_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
        }
    }

    public void getEndData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        // Built immediately with the current page_index, so the page sent is the one set just
        // before the call.
        PHttp.get(this)
                .server("")
                .api(new DriverContractEndListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<DriverContractEndListBean>() {
                    @Override
                    public void onSucceed(DriverContractEndListBean model) {
                        // Any exception while updating the views is dropped, leaving the screen in
                        // whatever state it had reached.
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // Success needs a non-null body, code "0" and non-null data; otherwise
                            // the no-data panel and a toast appear, showing the server message or
                            // the fallback text.
                            if (model != null && model.code.equals("0") && model.data != null) {
                                // The adapter receives the refresh flag with the page index and
                                // size, for example false, 2 and 10 on the first pull-up after a
                                // refresh.
                                mAdapter.refreshDate(isRefresh,model.data.rows, pageInfo.page_index, PAGE_SIZE);
                                if (isRefresh) {
                                    //scroll Top
                                    if (mAdapter.getItemCount() > 0) {
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                }
                                // 0 items after the update gives the no-data state, and any more
                                // gives the list state.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                setPageState(0);
                                ToastUtil.show(DriverContractEndActivity.this, model!=null&&!AppUtils.isEmpty(model.message)?model.message:"网络错误");
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // A transport failure shows the no-network panel, whose button retries
                            // from page 1.
                            setPageState(2);
                            ToastUtil.show(DriverContractEndActivity.this, "服务器异常");
                        } catch (Exception ignored) {
                        }

                    }
                });

    }

    private void msgRead() {
    }
}
