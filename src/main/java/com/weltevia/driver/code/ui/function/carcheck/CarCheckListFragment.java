/*
 * Shows a paged list of car-check records with pull-to-refresh and load-more, fetched through
 * PHttp with CarCheckListApi. getDistenceUpData is the single fetch path. A refresh resets to page
 * 1, load-more advances pageInfo first, and in both cases the request is posted 600 ms later on
 * the fragment's Handler. The response picks which view is visible: the list, no data, or no
 * network. Tapping a row opens CarCheckDetailsActivity with that row. refreshData, called by the
 * host activity on tab selection, fetches only after hasOnresume is set.
 */
package com.weltevia.driver.code.ui.function.carcheck;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.weltevia.driver.code.adapter.CarCheckListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarCheckQueryBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.CarCheckListApi;

public class CarCheckListFragment extends BaseFragment implements CarCheckListAdapter.ClickCallback {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private CarCheckListAdapter mAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    /**
     * Number of rows asked for per request; it is sent as a string alongside the page index.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the 1-based page number of the next request. It is reset on refresh and advanced
     * before each load-more.
     */
    private PageInfo pageInfo = new PageInfo();
    private Handler handler = new Handler();
    private AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is cast here, so the host must be an AppCompatActivity; the cached value
        // is used for view setup and for starting the details screen.
        activity = (AppCompatActivity) getActivity();
        // Adds two header key/value pairs, HEAD_METADATA and HEAD_S_TOKEN, to PConfig every time
        // this fragment is created.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carcheck_up_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the host activity exists, which enables refreshData. Earlier calls coming from
        // setTabState are ignored.
        hasOnresume = true;
    }

    /**
     * Passes the tapped row as a Serializable under "bean", the key that CarCheckDetailsActivity
     * reads.
     */
    @Override
    public void clickItem(CarCheckQueryBean.DataBean.RowsBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), CarCheckDetailsActivity.class);
        activity.startActivity(intent);
    }

    public static CarCheckListFragment newInstance() {
        return new CarCheckListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new CarCheckListAdapter(getActivity());
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener((clickedView) -> {
            // The retry button reloads from page 1.
            getDistenceUpData(true);
        });

    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only load-more events reach this listener, so its empty onRefresh is not used.
        // Pull-to-refresh is handled by the separate listener below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, once page 1 has loaded, the first load-more asks for page 2.
                pageInfo.nextPage();
                getDistenceUpData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDistenceUpData(true);
            }
        });
    }


    /**
     * 设置页面状态
     *
     * @param state 1 有数据
     *              2 无网络
     *              3 网络超时
     *              0 无数据
     */
    private void setPageState(int state) {
        // Each handled state leaves exactly one area visible: the refresh layout for 1, or
        // page_body with one of its three children otherwise. Any other value changes nothing.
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

    public void refreshData() {
        if (hasOnresume) {
            getDistenceUpData(true);
        }
    }

    public void getDistenceUpData(boolean isRefresh) {
        // The reset happens at once, but the posted task reads page_index only when it runs 600 ms
        // later.
        if (isRefresh) {
            pageInfo.reset();
        }
        if (handler != null) {
            handler.postDelayed(() -> {
                // getActivity() is read when the task runs, not when it was posted.
                GetRequest request = PHttp.get(getActivity());
                request.server("").api(new CarCheckListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<CarCheckQueryBean>() {
                    @Override
                    public void onSucceed(CarCheckQueryBean response) {
                        try {
                            // Both the refresh and load-more spinners are stopped, whichever
                            // action started this request.
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // Success needs a code of "0" and a non-null data object.
                            if (response != null && response.code.equals("0") && response.data != null) {
                                // isRefresh tells the adapter whether these rows belong to page 1.
                                mAdapter.refreshData(response.data.rows, isRefresh);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // The state comes from the adapter's total count: for example, 0
                                // rows shows the no-data view and 3 rows shows the list.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);

                            } else {
                                setPageState(0);
                                // Shows the server's message, or a generic network-error text when
                                // there is no response or the message is empty.
                                ToastUtil.show(getActivity(), response == null || AppUtils.isEmpty(response.message) ? "网络错误" : response.message);
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // Every request failure shows the no-network view.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");

                        } catch (Exception ee) {
                        }
                    }
                });
            }, 600);
        }
    }

    /**
     * Mutable page counter shared by the load-more listener, the refresh path and the delayed
     * request.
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
