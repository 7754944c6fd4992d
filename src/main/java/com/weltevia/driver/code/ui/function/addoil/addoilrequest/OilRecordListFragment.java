/*
 * Shows the driver's refuel records as a paged list, with swipe-to-refresh and automatic load-more
 * from the adapter's load-more module. getAddOilList is the single fetch path: a refresh resets
 * the page index to 1 and replaces the rows, while load-more advances the index and appends. Both
 * post the RefuelApi request 400 ms later through a Handler. The response decides which of
 * setPageState's panels (list, empty, no network) is shown, and whether load-more may continue.
 * Tapping a row opens either an editable screen or a read-only detail, depending on the row's
 * canEdit flag. The host activity calls refreshPageData on tab selection.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilrequest;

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
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.OilRecordListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.RefuelBean;
import com.weltevia.driver.code.ui.function.addoil.AddOilRecordDetailActivity;
import com.weltevia.driver.code.ui.function.addoil.AddOilRecordDetailFixActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.addoil.RefuelApi;

public class OilRecordListFragment extends BaseFragment implements OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private OilRecordListAdapter mAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the fragment.
     * That is the main thread when the fragment is built from the activity's onCreate, so the
     * posted request and its UI updates start there.
     */
    private Handler handler = new Handler();
    /**
     * Holds the 1-based page number that is sent with each request and shared by refresh and
     * load-more.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Sent with every request, and compared with the returned row count to decide whether another
     * page may exist.
     */
    private static final int PAGE_SIZE = 20;
    private AppCompatActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // The metadata and token headers are written into the global PConfig each time the view is
        // created, before the first request goes out.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        View view = inflater.inflate(R.layout.fragment_custom_record_list, container, false);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mAdapter = new OilRecordListAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);


        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);

        // The retry button on the no-network panel reloads from page 1.
        tv_net_error_bt.setOnClickListener(view1 -> getAddOilList(true));
        initRefresh();
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more stays off until a first page has succeeded, where onSucceed turns it back on.
        // This keeps the load-more listener from advancing the page index during the initial load.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        getAddOilList(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("日常工作-加油记录列表", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-加油记录列表", false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes the adapter's current data directly.
        RefuelBean.DataBean.RowsBean rowsBean = mAdapter.getData().get(position);
        // canEdit equal to 1 opens the fix screen with the whole row serialized under "bean". Any
        // other value opens the read-only detail, with the fields passed one by one.
        if (rowsBean.canEdit == 1) {
            //可以编辑,跳转到补录并且编辑界面
            Intent intent = new Intent(getActivity(), AddOilRecordDetailFixActivity.class);
            intent.putExtra("record_list_bean", "record_list_bean");
            intent.putExtra("isAddLeftOil", rowsBean.hasReplenish);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", rowsBean);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);

        } else {
            //不能编辑,跳转到详情
            AddOilRecordDetailActivity.start(activity,
                    rowsBean.hasReplenish, rowsBean.refuelDate,
                    rowsBean.processInstanceId, rowsBean.carNo,
                    rowsBean.powerType, rowsBean.consumeType,
                    rowsBean.dashboardKm, rowsBean.consumeValue,
                    rowsBean.liters, rowsBean.fees, rowsBean.billNo,
                    rowsBean.oilImg, rowsBean.dashboardImg, rowsBean.driver, rowsBean.createTime);
        }
    }

    public void getAddOilList(boolean isRefresh) {
        if (isRefresh) {
            // Refresh resets to page 1. Load-more instead relies on the caller having already
            // called pageInfo.nextPage.
            pageInfo.reset();
        }
        if (handler != null) {
            // The request is built when the delayed runnable runs, 400 ms later, so page_index is
            // read at that moment rather than when this method is called.
            handler.postDelayed(() -> {
                PHttp.get(getActivity())
                        .api(new RefuelApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                        .request(new OnHttpListener<RefuelBean>() {
                            @Override
                            public void onSucceed(RefuelBean result) {
                                // Any exception thrown while handling the result is caught and
                                // dropped, leaving the spinner and panels as they were.
                                try {
                                    // Success requires the string code "0" and a non-null data
                                    // object. Everything else takes the error branch below.
                                    if (result != null && result.code.equals("0") && result.data != null) {
                                        //格式化金额
                                        if (result.data.rows != null) {
                                            for (int i = 0; i < result.data.rows.size(); i++) {
                                                // Fee strings are reformatted with
                                                // AppUtils.dealAllMoney before they reach the
                                                // adapter. Empty fees are left untouched.
                                                if (!AppUtils.isEmpty(result.data.rows.get(i).fees)) {
                                                    result.data.rows.get(i).fees = AppUtils.dealAllMoney(result.data.rows.get(i).fees);
                                                }
                                            }
                                        }
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        // Load-more is re-enabled only after a successful page,
                                        // which ends the pause set by refresh and by
                                        // refreshPageData.
                                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                        if (isRefresh) {
                                            //无数据时显示空页面
                                            if (result.data.rows.size() == 0) {
                                                setPageState(0);
                                            }
                                            // A refresh replaces the whole list, while load-more
                                            // appends to it.
                                            mAdapter.setList(result.data.rows);
                                        } else {
                                            mAdapter.addData(result.data.rows);
                                        }

                                        // A short page ends paging. With PAGE_SIZE 20, a page of 7
                                        // rows calls loadMoreEnd and no further loads happen; a
                                        // full page of 20 calls loadMoreComplete, so the next
                                        // scroll to the bottom requests page+1. If exactly 20 rows
                                        // exist in total, page 2 returns 0 rows and paging ends
                                        // there.
                                        if (result.data.rows.size() < PAGE_SIZE) {
                                            mAdapter.getLoadMoreModule().loadMoreEnd();
                                        } else {
                                            mAdapter.getLoadMoreModule().loadMoreComplete();
                                        }

                                        // The list panel wins whenever the adapter holds rows,
                                        // including after an empty load-more page.
                                        if (mAdapter.getItemCount() > 0) {
                                            setPageState(1);
                                        }
                                        if (isRefresh) {
                                            //列表不为空时，进行回到首部
                                            if (mAdapter.getItemCount() > 0) {
                                                // After a refresh, the list returns to the first row
                                                // instead of keeping the old scroll position.
                                                recyclerView.getLayoutManager().scrollToPosition(0);
                                            }
                                        }
                                    } else {
                                        // A non-success response shows the empty panel and toasts
                                        // the server's message, or a fixed fallback text when the
                                        // message is null or empty.
                                        setPageState(0);
                                        String message = "";
                                        if (result != null) {
                                            if (!AppUtils.isEmpty(result.message)) {
                                                message = result.message;
                                            }
                                        }
                                        if (AppUtils.isEmpty(message)) {
                                            message = "服务器异常";
                                        }
                                        AppUtils.toast(message, getActivity());
                                    }

                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // A transport failure shows the no-network panel, whose retry
                                // button refreshes from page 1.
                                setPageState(2);
                                AppUtils.toast("服务器异常", getActivity());
                            }
                        });
            }, 400L);
        }
    }



    /**
     * Does the same as a swipe refresh: pause load-more, return to page 1, then fetch.
     */
    public void refreshPageData() {
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        getAddOilList(true);
    }

    public static OilRecordListFragment newInstance(String s) {
        return new OilRecordListFragment();
    }

    /**
     * A plain 1-based page counter. It is advanced before each load-more and reset before each
     * refresh.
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

    private void initRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            pageInfo.reset();
            getAddOilList(true);
        });
        // nextPage runs before the fetch, because getAddOilList(false) reads pageInfo as it stands
        // and does not change it.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageInfo.nextPage();
            getAddOilList(false);
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered automatically when the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * State 0 shows the empty panel, 1 shows the swipe list, 2 the no-network panel and 3 the
     * stuck-network panel. Only state 1 shows the SwipeRefreshLayout; the others show page_body
     * with exactly one status panel. Values outside 0 to 3 change nothing.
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

}
