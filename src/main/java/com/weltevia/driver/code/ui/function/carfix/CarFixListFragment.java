/*
 * Shows a paged list of repair records that loads more rows as the user scrolls and reloads from
 * the first page on pull-to-refresh or a retry tap. Each load goes through getCarFixUpData. That
 * method posts the request to a Handler with a 500 ms delay, and the page index is read only when
 * the delayed code runs. Success hands rows to CarFixListAdapter and picks the panel to show with
 * setPageState; failure shows the no-network panel. Tapping a row opens CarFixDetailsActivity with
 * that row as the "bean" extra. PageInfo holds the only paging state, shared by refresh, load-more
 * and retry.
 */
package com.weltevia.driver.code.ui.function.carfix;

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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.CarFixUpListApi;

public class CarFixListFragment extends BaseFragment implements CarFixListAdapter.ClickCallback {

    /**
     * Sent as the page size on every request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Cached in onCreate and used for startActivity and the list's layout manager.
     */
    private AppCompatActivity activity;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private CarFixListAdapter mAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    /**
     * 访问网络参数管理器
     */
    private PageInfo pageInfo = new PageInfo();
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The host activity must be an AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity) getActivity();
        // These header pairs go into the global PConfig, so they apply to every later request, not
        // only this fragment's. HEAD_METADATA and HEAD_S_TOKEN each give a key and a value.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_fix_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void clickItem(CarFixUpListBean.DataBean.RowsBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), CarFixDetailsActivity.class);
        activity.startActivity(intent);
    }

    public static CarFixListFragment newInstance() {
        return new CarFixListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new CarFixListAdapter(getActivity());
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // A retry always asks for page 1 again.
        tv_net_error_bt.setOnClickListener(v -> getCarFixUpData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here; pull-to-refresh is handled by the listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page index moves forward before the request is posted, and the delayed
                // request then asks for the new page.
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
                getCarFixUpData(true);
            }
        });
    }

    /**
     * Shows one panel per state: 0 no data, 1 the list, 2 no network, 3 network stuck. Any other
     * value leaves the visibility unchanged.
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

    /**
     * Does nothing until BaseFragment's hasOnresume flag is true; after that it reloads from page
     * 1.
     */
    public void refreshData() {
        if (hasOnresume)
            getCarFixUpData(true);
    }

    /**
     * 获取接口数据
     */
    public void getCarFixUpData(boolean isRefresh) {
        // The reset takes effect before the delayed request reads page_index, so a refresh always
        // asks for page 1.
        if (isRefresh) {
            pageInfo.reset();
        }

        if (null != handler) {
            // After 500 ms it sends a GET carrying the current page index and PAGE_SIZE.
            handler.postDelayed(() -> PHttp.get(getActivity()).server("")
                    .api(new CarFixUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
            .request(new OnHttpListener<CarFixUpListBean>() {
                @Override
                public void onSucceed(CarFixUpListBean bean) {
                    try {
                        // Both the refresh and the load-more animation are ended, since the
                        // callback does not know which gesture started the request.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // Only code "0" with data counts as success. Anything else on a refresh
                        // or with no rows shows the no-data panel; otherwise the listed rows stay.
                        // The toast shows the server message, or "网络错误" if there is none.
                        if (null == bean || !bean.code.equals("0") || null == bean.data) {
                            // A failed load-more keeps the rows already shown. The no-data panel
                            // shows only on a refresh or when the list is empty.
                            if (isRefresh || mAdapter.getItemCount() == 0) {
                                setPageState(0);
                            }
                            String msg = null == bean || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message;
                            ToastUtil.show(getActivity(), msg);
                            return;
                        }
                        // Hands the new rows and the isRefresh flag to the adapter.
                        mAdapter.refreshData(bean.data.rows, isRefresh);
                        // After a refresh that produced rows, the list jumps back to the top.
                        if (isRefresh && mAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                        // An adapter left with no items shows the no-data panel; otherwise the
                        // list shows. For example, a first page of 3 rows gives a count of 3 and
                        // state 1.
                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFail(Exception e) {
                    try {
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        setPageState(2);
                        ToastUtil.show(getActivity(), "服务器异常");
                    } catch (Exception ignored) {
                    }
                }
            })
                    , 500);
        }
    }

    /**
     * A 1-based page counter: nextPage adds one per load-more, and reset returns it to 1 for a
     * refresh.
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
