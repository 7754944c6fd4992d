/*
 * Shows a paged list of accident records with pull-to-refresh and load-more. A list request needs
 * an enterprise id. getAccidentUpData fetches driver info once to get that id and caches it in
 * enterpriseId. getData then posts the list request 500 ms later, with the current page index and
 * a page size of 10. On success the rows go to the adapter and setPageState switches between the
 * list and the empty, no-network or stuck panels. refreshData reloads from page 1 only after the
 * inherited hasOnresume flag has been set, which the host activity does when this tab is selected.
 */
package com.weltevia.driver.code.ui.function.accident;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.PopTip;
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
import com.weltevia.driver.code.adapter.AccidentListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.AccidentUpListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.AccidentUpListApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;

public class AccidentRecordFragment extends BaseFragment {
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    private AppCompatActivity activity;
    /**
     * Holds the 1-based page index sent with each list request. A refresh resets it to 1, and a
     * load-more advances it before the request is made.
     */
    private PageInfo pageInfo = new PageInfo();
    private Handler handler = new Handler();
    /**
     * Sent as the page size in each request and passed to the adapter with the page index.
     */
    private static final int PAGE_SIZE = 10;
    private AccidentListAdapter mAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays empty until a driver-info lookup returns an enterprise. After that, every request from
     * this fragment instance reuses it and skips the lookup.
     */
    private String enterpriseId = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // Registers the metadata and token headers on the shared PConfig before any request is
        // sent. For each header, getHeaderKeyValue(true, …) supplies the name and
        // getHeaderKeyValue(false, …) supplies the value.
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accident_record, container, false);
        this.initViews(view);
        this.initRefresh();
        return view;
    }

    public static AccidentRecordFragment newInstance() {
        return new AccidentRecordFragment();
    }

    //初始化控件
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        mAdapter = new AccidentListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panels reloads from page 1.
        tv_net_error_bt.setOnClickListener(v -> getAccidentUpData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so that the request and the adapter
                // both see the new index.
                pageInfo.nextPage();
                getAccidentUpData(false);
            }

            // Pull-to-refresh is handled by the separate OnRefreshListener registered below, so
            // this callback does nothing.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAccidentUpData(true);
            }
        });

    }

    /**
     * Maps a state code to panel visibility: 0 shows the empty panel, 1 shows only the refresh
     * layout with the list, 2 shows the no-network panel and 3 shows the stuck panel. Any other
     * value leaves every view as it is.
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
            default:
                break;
        }
    }

    public void refreshData() {
        // Ignored until hasOnresume is true, so calls made before the tab has been selected do not
        // start a request.
        if (hasOnresume)
            getAccidentUpData(true);
    }

    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }


    /**
     * With isRefresh the page index returns to 1 first. The index is read only when the delayed
     * runnable runs, 500 ms after posting.
     */
    private void getData(final boolean isRefresh, String enterpriseId) {
        if (isRefresh)
            pageInfo.reset();
        if (handler != null)
            handler.postDelayed(() -> PHttp.get(getActivity()).server("")
                    .api(new AccidentUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), enterpriseId))
                    .request(new OnHttpListener<AccidentUpListBean>() {
                        @Override
                        public void onSucceed(AccidentUpListBean bean) {
                            try {
                                // Both indicators are finished whichever one started the request,
                                // so neither keeps spinning.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                // Only a response with code "0" and non-null data counts as
                                // success. Anything else falls to the empty panel and a toast
                                // showing the server's message, or the fallback text if the
                                // message is empty.
                                if (bean != null && bean.code.equals("0") && bean.data != null) {
                                    mAdapter.refreshDate(isRefresh, bean.data.rows, pageInfo.page_index, PAGE_SIZE);
                                    // Only a refresh scrolls back to the top; a load-more keeps
                                    // the current scroll position.
                                    if (isRefresh && mAdapter.getItemCount() > 0)
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    // Zero items after the adapter update gives the empty panel
                                    // (state 0); one or more gives the list (state 1).
                                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                } else {
                                    setPageState(0);
                                    ToastUtil.show(getActivity(), bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            try {
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                // A failed list request shows the no-network panel (state 2) and a
                                // server-error toast.
                                setPageState(2);
                                ToastUtil.show(getActivity(), "服务器异常");
                            } catch (Exception e1) {

                            }
                        }
                    }), 500);
    }


    public void getAccidentUpData(boolean isRefresh) {
        // A cached enterprise id skips the driver-info lookup and goes straight to the list
        // request.
        if (!AppUtils.isEmpty(enterpriseId)) {
            getData(isRefresh, enterpriseId);
        } else {
            PHttp.get(this).server("")
                    .api(new DriverInfoApi())
            .request(new OnHttpListener<UserLoginBean>() {
                @Override
                public void onSucceed(UserLoginBean bean) {
                    // An enterprise is required. Without one, the indicators are closed, the empty
                    // panel and a tip are shown, and no list request is made.
                    if (bean != null && bean.code.equals("0") && bean.data.enterprise != null) {
                        // The numeric id is turned into a string and cached, so later calls take
                        // the direct path.
                        enterpriseId = String.valueOf(bean.data.enterprise.id);
                        getData(isRefresh, enterpriseId);
                    } else {
                        mSwipeRefreshLayout.finishRefresh(false);
                        mSwipeRefreshLayout.finishLoadMore(false);
                        setPageState(0);
                        PopTip.show(bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                    }
                }

                // A failed driver-info lookup closes the indicators and shows the no-network panel.
                @Override
                public void onFail(Exception e) {
                    try {
                        mSwipeRefreshLayout.finishRefresh(false);
                        mSwipeRefreshLayout.finishLoadMore(false);
                        setPageState(2);
                        ToastUtil.show(getActivity(), "服务器异常");
                    } catch (Exception e1) {

                    }
                }
            });
        }

    }

}
