/*
 * Shows the user's repair records as a paged list, used as page 0 of CarFixActivity.
 * getCarFixUpData posts a request for one page of PAGE_SIZE rows through CarFixUpListApi, delayed
 * by 500 ms. Pull-to-refresh and the retry button reset pageInfo to page 1, while load-more moves
 * it forward. The rows go to CarFixListAdapter with the refresh flag. The outcome then selects the
 * list, no-data or no-network layout through setPageState. Loading from outside goes through
 * refreshData, which fetches only once the inherited hasOnresume flag is true, and tapping a row
 * opens CarFixDetailsActivity.
 */
package com.weltevia.driver.code.ui.carfix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarFixListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarFixUpListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.CarFixUpListApi;

public class CarFixListFragment extends BaseFragment implements CarFixListAdapter.ClickCallback {

    /**
     * This many rows are requested per page, sent as a string.
     */
    private static final int PAGE_SIZE = 10;
    private AppCompatActivity activity;
    /**
     * pageInfo is the only paging state. The delayed request reads page_index when it runs, not
     * when getCarFixUpData is called.
     */
    private PageInfo pageInfo = new PageInfo();
    private Handler handler = new Handler();

    CarFixListAdapter mAdapter;
    SmartRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // Two header key/value pairs are added to the shared PConfig instance before
        // super.onCreate. The key comes from getHeaderKeyValue(true, n) and the value from
        // getHeaderKeyValue(false, n), for indexes 0 and 1.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment framework attaches
        // the returned view itself.
        View itemView = inflater.inflate(R.layout.fragment_car_fix_list, container,
                false);
        initViews(itemView);
        initRefresh();
        return itemView;
    }

    public static CarFixListFragment newInstance() {
        CarFixListFragment detailsFragment = new CarFixListFragment();
        return detailsFragment;
    }

    /**
     * 点击item
     *
     * @param rowsBean
     */
    @Override
    public void clickItem(CarFixUpListBean.DataBean.RowsBean rowsBean) {
        // The row goes out as a Serializable under "bean" with no "fromPay" key, so
        // CarFixDetailsActivity reads it as a CarFixUpListBean row.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", rowsBean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), CarFixDetailsActivity.class);
        activity.startActivity(intent);
    }

    private void initViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = itemView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new CarFixListAdapter(getActivity());
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);
        page_body = itemView.findViewById(R.id.page_body);
        rl_no_net = itemView.findViewById(R.id.rl_no_net);
        rl_no_data = itemView.findViewById(R.id.rl_no_data);
        rl_net_stuck = itemView.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = itemView.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error layouts reloads from page 1.
        tv_net_error_bt.setOnClickListener(v -> getCarFixUpData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore of this combined listener is used. Pull-to-refresh is handled by the
        // listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent. For example, after the
                // first load at page 1, one load-more requests page 2 with size 10.
                pageInfo.nextPage();
                getCarFixUpData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts at page 1.
                getCarFixUpData(true);
            }
        });
    }

    /**
     * 切换页面显示状态
     *
     * @param typeState    0:暂无数据页面,1:正常显示列表页面,2:暂无网络页面,3:网络卡顿页面
     */
    final void setPageState(int typeState) {
        // Case 1 shows the refresh layout and hides page_body. The other cases hide the refresh
        // layout and show page_body with exactly one of its three children. Any other value leaves
        // visibility unchanged. The request callbacks in this class only ever pass 0, 1 or 2.
        switch (typeState) {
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

    public void refreshData() {
        // This does nothing until hasOnresume is true, so a resume of CarFixActivity reloads the
        // list only after the list tab has been shown once.
        if (hasOnresume) {
            getCarFixUpData(true);
        }
    }

    public void getCarFixUpData(boolean isRefresh) {
        if (isRefresh) {
            // The reset happens at once, but page_index is read only when the posted request runs
            // 500 ms later.
            pageInfo.reset();
        }
        if (handler != null) {
            // The request is built inside the posted runnable, so the page index and PAGE_SIZE are
            // turned into strings at that moment.
            handler.postDelayed(() ->
                            ((GetRequest) PHttp.get(getActivity())
                                    .server("")
                                    .api(new CarFixUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(CarFixListFragment.PAGE_SIZE))))
                                    .request(new OnHttpListener<CarFixUpListBean>() {
                                        @Override
                                        public void onSucceed(CarFixUpListBean result) {
                                            // Exceptions thrown while the views are being updated
                                            // are caught and dropped, so the callback ends
                                            // quietly.
                                            try {
                                                // Both indicators are stopped whatever started the
                                                // request, because either a refresh or a load-more
                                                // may be running.
                                                mSwipeRefreshLayout.finishRefresh(true);
                                                mSwipeRefreshLayout.finishLoadMore();
                                                // Success needs a non-null result, a code of exactly
                                                // "0" and non-null data. The isRefresh flag tells
                                                // the adapter whether these rows are page 1.
                                                if (result != null && result.code.equals("0") && result.data != null) {
                                                    mAdapter.refreshData(result.data.rows, isRefresh);
                                                    if (isRefresh && mAdapter.getItemCount() > 0) {
                                                        // After a refresh the list scrolls back to the top
                                                        // so that page 1 is seen from its first row.
                                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                                    }
                                                    // The state depends on the adapter's total, not on
                                                    // this page alone. For example, a load-more that
                                                    // returns no rows keeps the list shown, while a
                                                    // refresh that returns none shows the no-data
                                                    // layout.
                                                    setPageState(mAdapter.getItemCount() > 0 ? 1 : 0);
                                                } else {
                                                    // A server-side error on a refresh or with no rows
                                                    // shows the no-data page, not the network page;
                                                    // otherwise the loaded rows stay. The toast prefers
                                                    // the server's message and falls back to "网络错误".
                                                    if (isRefresh || mAdapter.getItemCount() == 0) {
                                                        setPageState(0);
                                                    }
                                                    ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onFail(Exception e) {
                                            try {
                                                mSwipeRefreshLayout.finishRefresh(true);
                                                mSwipeRefreshLayout.finishLoadMore();
                                                // Any failed request switches to the no-network
                                                // layout, even when rows were loaded earlier.
                                                setPageState(2);
                                                ToastUtil.show(getActivity(), "服务器异常");
                                            } catch (Exception e1) {
                                            }
                                        }
                                    })
                    , 500);
        }
    }

    /**
     * This is a 1-based page counter changed only by nextPage and reset.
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
