/*
 * Shows a paged list fetched from CarViolationListApi, with pull-to-refresh, load-more, and three
 * placeholder panels for no data, no network and a stalled load. Each load first asks
 * DriverInfoApi for the user record, because the list request needs the enterprise id in it. After
 * a 500 ms delay it then requests one page and hands the rows to CarViolationListAdapter. The
 * PageInfo field holds the 1-based page number, which refresh resets, load-more advances and the
 * delayed request reads. setPageState then decides whether the list or one placeholder panel is
 * visible.
 */
package com.weltevia.driver.code.ui.function.violation;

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

import com.kongzue.dialogx.dialogs.PopTip;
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
import com.weltevia.driver.code.adapter.CarViolationListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarViolationUpListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.CarViolationListApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;

public class CarViolationListFragment extends BaseFragment{

    /**
     * Cached in onCreate and used as the Context for the layout manager and the refresh header and
     * footer, so initViews relies on onCreate having run first.
     */
    private AppCompatActivity activity;

    /**
     * Page cursor shared by the load-more listener and getData.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows requested per page; also passed to the adapter together with the page index.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; getData
     * uses it to delay each list request.
     */
    private Handler handler = new Handler();

    private RecyclerView recyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private CarViolationListAdapter mAdapter;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // getInstance() returns a shared config, so these two header pairs apply to every later
        // PHttp request, not only to this fragment's. HEAD_METADATA and HEAD_S_TOKEN each pick one
        // key and its value.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_car_violation_list, container, false);
        initViews(root);
        initRefresh();
        return root;
    }

    public static CarViolationListFragment newInstance() {
        return new CarViolationListFragment();
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = v.findViewById(R.id.swipeLayout);

        ClassicsHeader classicsHeader = new ClassicsHeader(activity);
        mSwipeRefreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(activity);
        mSwipeRefreshLayout.setRefreshFooter(classicsFooter);

        mAdapter = new CarViolationListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        page_body = v.findViewById(R.id.page_body);
        rl_no_net = v.findViewById(R.id.rl_no_net);
        rl_no_data = v.findViewById(R.id.rl_no_data);
        rl_net_stuck = v.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = v.findViewById(R.id.tv_net_error_bt);

        // Retrying from a placeholder panel does a full reload starting again at page 1.
        tv_net_error_bt.setOnClickListener(view -> getViolationUpData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before fetching, so getData asks for the next one; e.g.
                // with page 1 shown, this requests page 2 with 10 rows.
                pageInfo.nextPage();
                getViolationUpData(false);
            }
            // Left empty; pull-to-refresh is handled by the listener set just below.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getViolationUpData(true);
            }
        });
    }

    /**
     * Type 1 shows the refresh layout and hides every placeholder. Types 0, 2 and 3 hide the list
     * and show page_body with only the no-data, no-network or stalled panel respectively. Any
     * other value changes nothing.
     */
    private void setPageState(int type) {
        switch (type) {
            case 0: // 无数据
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1: // 有数据
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: // 无网络
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3: // 阻塞
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    public void refreshData() {
        // hasOnresume is inherited from BaseFragment; while it is false this call makes no
        // request.
        if (hasOnresume) {
            getViolationUpData(true);
        }
    }

    /**
     * Two-step load: the user record is fetched first for its enterprise id. isRefresh is passed
     * through unchanged and decides in getData whether paging restarts at 1.
     */
    public void getViolationUpData(boolean isRefresh) {
        PHttp.get(this).server("").api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean message) {
                        // A null response, a code other than "0" or a missing enterprise only
                        // shows a tip, using the server message when it is non-empty.
                        if (message != null && message.code.equals("0") && message.data.enterprise != null) {
                            getData(isRefresh, String.valueOf(message.data.enterprise.id));
                        } else {
                            PopTip.show(message != null && !AppUtils.isEmpty(message.message) ? message.message : "网络错误"
                            ).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // Both the refresh and load-more animations end as failed, and the
                        // no-network panel is shown. Any exception thrown while doing so is
                        // swallowed.
                        try {
                            mSwipeRefreshLayout.finishRefresh(false);
                            mSwipeRefreshLayout.finishLoadMore(false);
                            setPageState(2);
                            ToastUtil.show(getActivity(),"服务器异常");
                        } catch (Exception exception) {}
                    }
                });
    }

    private void getData(boolean isRefresh, String enterpriseId) {
        if (isRefresh) {
            // A refresh restarts at page 1, while a load-more keeps the page already advanced in
            // onLoadMore.
            pageInfo.reset();
        }
        if (handler != null) {
            // The request runs 500 ms later and reads pageInfo.page_index at that moment, not when
            // it was posted.
            handler.postDelayed(() -> {
                // Page index and size are sent as strings, e.g. "2" and "10".
                PHttp.get(getActivity()).server("").api(new CarViolationListApi(enterpriseId, pageInfo.page_index + "", PAGE_SIZE + ""))
                        .request(new OnHttpListener<CarViolationUpListBean>() {
                            @Override
                            public void onSucceed(CarViolationUpListBean message) {

                                try {
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();

                                    if (message != null && message.code.equals("0") && message.data != null) {
                                        // The adapter gets the refresh flag, this page's rows, the
                                        // page index and the page size; the item count read below
                                        // reflects the result.
                                        mAdapter.refreshDate(isRefresh, message.data.rows, pageInfo.page_index, PAGE_SIZE);
                                        // After a refresh the list jumps back to the top, but only
                                        // if there is an item to scroll to.
                                        if (isRefresh && mAdapter.getItemCount() > 0) {
                                            recyclerView.getLayoutManager().scrollToPosition(0);
                                        }
                                        // If the adapter is empty after the update, the no-data
                                        // panel is shown; otherwise the list is shown.
                                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                    } else {
                                        // A null response, a code other than "0" or null data
                                        // shows the no-data panel. A toast follows with the server
                                        // message, or a fixed fallback when that is empty.
                                        setPageState(0);
                                        ToastUtil.show(getActivity(), message != null && !AppUtils.isEmpty(message.message) ? message.message : "错误");
                                    }
                                } catch (Exception e) {}
                            }

                            @Override
                            public void onFail(Exception e) {

                                try {
                                    // Stops both animations, then shows the no-network panel and a
                                    // server-error toast; exceptions here are swallowed.
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    setPageState(2);
                                    ToastUtil.show(getActivity(),"服务器异常");
                                } catch (Exception exception) {}
                            }
                        });
            }, 500);
        }
    }

    /**
     * 1-based page counter: reset() returns it to 1 on refresh and nextPage() adds one before each
     * load-more. Nothing caps it.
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
