/*
 * Shows a paged list of refuel records fetched with RefuelApi, with pull-to-refresh, load-more,
 * and separate views for empty data, no network and a stalled network. pageInfo holds the page the
 * next request asks for. A refresh resets it to 1, and each successful response moves it forward.
 * Every fetch is posted through the handler with a 400 ms delay. On success the list is either
 * replaced or extended, and load-more is ended or completed depending on whether a full PAGE_SIZE
 * of rows came back. Tapping a row opens an edit screen when the record allows it, or a detail
 * screen otherwise.
 */
package com.weltevia.driver.code.ui.addoil.addoilrequest;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.OilRecordListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.RefuelBean;
import com.weltevia.driver.code.ui.OilRecordAddDetailActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.addoil.RefuelApi;

public class OilRecordListFragment extends BaseFragment implements OnItemClickListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private AppCompatActivity activity;

    private RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    OilRecordListAdapter mAdapter;
    /**
     * page_index counts from 1 and is read when a request is built, not when it is scheduled.
     */
    PageInfo pageInfo = new PageInfo();

    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;


    //分页
    private static final int PAGE_SIZE = 20;

    public OilRecordListFragment() {
        // Required empty public constructor
    }

    /**
     * The values are stored in the arguments Bundle so they come back after the fragment is
     * re-created; onCreate reads them out again.
     */
    public static OilRecordListFragment newInstance(String param1, String param2) {
        OilRecordListFragment fragment = new OilRecordListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();

        //添加自动添写的默认请求头，无需再代码里进行添加
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_custom_record_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh spinner shows until a successful response turns it off in onSucceed.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("日常工作-加油记录列表", true);
        // Load-more is disabled while page 1 reloads so that reaching the bottom cannot request a
        // later page mid-refresh; onSucceed turns it back on. Every return to this screen reloads
        // from page 1.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        getRefuel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-加油记录列表", false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the adapter's data list, whose items are record rows.
        RefuelBean.DataBean.RowsBean bean = (RefuelBean.DataBean.RowsBean) mAdapter.getData().get(position);
        // A canEdit of 1 opens TodayAddOilFixActivity with the whole row passed as a Serializable
        // under "bean". Any other value opens the detail screen, with the fields passed one by
        // one.
        if (bean.canEdit == 1) {
            Intent intent = new Intent(getActivity(), TodayAddOilFixActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else {
            //每日加油详情
            OilRecordAddDetailActivity.start(activity, bean.id, bean.carNo, bean.powerType, bean.consumeType, bean.dashboardKm
            , bean.consumeValue, bean.consumeValue, bean.liters, bean.fees, bean.billNo, bean.oilImg, bean.dashboardImg, bean.createTime
            );
        }
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; getRefuel
     * posts its delayed requests through it.
     */
    private Handler handler = new Handler();

    private void initViews(View view) {
        /*recyclew*/
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        /*刷新控件*/
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        /*适配器*/
        mAdapter = new OilRecordListAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button always restarts from page 1.
        tv_net_error_bt.setOnClickListener(v -> getRefuel(true));
    }

    private void initRefresh() {
        /*下拉刷新*/
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                pageInfo.reset();
                getRefuel(true);
            }
        });

        /*载入更多 */
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getRefuel(false);
            }
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this set to false, load-more is not triggered when the first page does not fill the
        // screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }


    /**
     * 0 shows the empty view, 1 the list, 2 the no-network view and 3 the stalled-network view;
     * any other value changes nothing. This class calls it with 0, 1 and 2.
     */
    final void setPageState(int state) {
        switch (state) {
            case 0:
                /*空数据*/
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                /*列表状态*/
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                /*无网络*/
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                /*网络卡顿*/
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

    /**
     * Tracks only the next page number, starting at 1.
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

    public void getRefuel(final boolean isRefresh) {
        // Resetting here means any refresh asks for page 1, whatever page was loaded before.
        if (isRefresh) {
            pageInfo.reset();
        }
        if (handler != null) {
            // The request is built inside the posted runnable, so it uses the page_index current
            // 400 ms later. This is the value a reset or a nextPage has left by then.
            handler.postDelayed(() -> PHttp.get(getActivity())
                    .api(new RefuelApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                    .request(new OnHttpListener<RefuelBean>() {
                        @Override
                        public void onSucceed(RefuelBean refuelBean) {
                            try {
                                // A response counts as a success only if its code is "0" and its
                                // data is non-null; anything else falls through to the empty view
                                // and a toast.
                                if (refuelBean != null && refuelBean.code.equals("0") && refuelBean.data != null) {
                                    if (refuelBean.data.rows != null) {
                                        for (int i = 0; i < refuelBean.data.rows.size(); i++) {
                                            // Each row's fees value is passed through
                                            // AppUtils.dealAllMoney before it reaches the adapter.
                                            refuelBean.data.rows.get(i).fees = AppUtils.dealAllMoney(refuelBean.data.rows.get(i).fees);
                                        }
                                    }

                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                    if (isRefresh) {//刷新
                                        // A refresh that returns zero rows shows the empty view,
                                        // and setList still clears any rows shown before.
                                        if (refuelBean.data.rows.size() == 0) {
                                            setPageState(0);
                                        }
                                        mAdapter.setList(refuelBean.data.rows);
                                    } else {
                                        mAdapter.addData(refuelBean.data.rows);
                                    }
                                    // Fewer rows than PAGE_SIZE marks the last page. For example,
                                    // 20 rows calls loadMoreComplete, so the next page can be
                                    // requested, while 7 rows calls loadMoreEnd, which stops
                                    // further loads.
                                    if (refuelBean.data.rows.size() < PAGE_SIZE) {
                                        mAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        mAdapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                    //成功
                                    pageInfo.nextPage();
                                    // The list view is shown only when getItemCount is above zero;
                                    // otherwise the empty state set above stays.
                                    if (mAdapter.getItemCount() > 0) {
                                        setPageState(1);
                                    }
                                } else {
                                    setPageState(0);
                                    String message = "服务器异常";
                                    // The server's message is used when it is non-empty; otherwise
                                    // the fixed default text is shown.
                                    if (refuelBean != null && !AppUtils.isEmpty(refuelBean.message)) {
                                        message = refuelBean.message;
                                    }
                                    AppUtils.toast(message, getActivity());
                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Any request failure switches to the no-network view and shows a
                            // toast.
                            setPageState(2);
                            AppUtils.toast("服务器异常", getActivity());
                        }
                    }), 400);
        }

    }


} //end class
