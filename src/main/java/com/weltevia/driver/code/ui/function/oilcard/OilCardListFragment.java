/*
 * Shows a paginated list of oil cards filtered by the host OilCardHomeActivity, with
 * pull-to-refresh, load-more, placeholder panels and a recharge action per row. getOilCardList
 * reads the department selection, date range and signCardIds from the activity, requests page
 * pageInfo.page_index of PAGE_SIZE rows, and hands the rows to the adapter before setPageState
 * picks the visible panel. The PageInfo index is shared by every load: a refresh resets it,
 * load-more advances it before the request, and a failed load-more rolls it back. A recharge goes
 * from the item callback through a money popup to moneyCharge, and a successful recharge reloads
 * the list from page 1.
 */
package com.weltevia.driver.code.ui.function.oilcard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.PutRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.OilCardListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.OilCarAddListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.InputChargeMoneyPop;
import com.weltevia.driver.httputils.OilCardChargeApi;
import com.weltevia.driver.httputils.request.OilCarAddListApi;

public class OilCardListFragment extends BaseFragment {

    /**
     * Rows requested per page; it is sent as a string with every list request.
     */
    private static final int PAGE_SIZE = 25;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page index shared by refresh, load-more and failure rollback.
     */
    private PageInfo pageInfo = new PageInfo();
    private OilCardListAdapter mAdapter;
    private RelativeLayout page_body;
    /**
     * rl_no_net, rl_no_data and rl_net_stuck are the placeholder panels; setPageState shows at
     * most one of them inside page_body.
     */
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    /**
     * Visible only in state 1 (rows present) and hidden in every placeholder state.
     */
    private RelativeLayout ll_date_layout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oil_card_list, container, false);
        ll_date_layout = view.findViewById(R.id.ll_date_layout);
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mAdapter = new OilCardListAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button reloads from the first page, the same as a pull-to-refresh.
        tv_net_error_bt.setOnClickListener(v -> getOilCardList(true));
        initRefresh();
        // The first load runs when the view is created, with isRefresh true, so the page index
        // starts at 1.
        getOilCardList(true);
        return view;
    }

    public static OilCardListFragment newInstance() {
        return new OilCardListFragment();
    }

    /**
     * Reloads only when the inherited hasOnresume flag is true, so calls made before that flag is
     * set do nothing.
     */
    public void refreshData() {
        if (hasOnresume) {
            getOilCardList(true);
        }
    }


    private void initRefresh() {
        mAdapter.setClickItemCallBack(new OilCardListAdapter.ClickItemCallBack() {
            @Override
            public void itemCharge(OilCarAddListBean.DataDTO.RowsDTO rowsDTO) {
                InputChargeMoneyPop inputChargeMoneyPop = new InputChargeMoneyPop();
                // The lambda captures the tapped row's id, so the amount entered in the popup is
                // charged to that card.
                inputChargeMoneyPop.setClickCallback(money -> moneyCharge(money, rowsDTO.id));
                inputChargeMoneyPop.show(getChildFragmentManager(), "showpop");
            }

            @Override
            public void itemDetails(OilCarAddListBean.DataDTO.RowsDTO rowsDTO) {
                OilDetailsActivity.jumpOilCarDetails(getActivity(), rowsDTO);
            }
        });
        // 上拉加载更多
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here; pull-to-refresh is wired separately with
        // setOnRefreshListener below, so the empty onRefresh has no effect.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is advanced before the request so the request asks for the next page,
                // e.g. 1 becomes 2; onFail or a non-success body undoes this.
                pageInfo.nextPage();
                getOilCardList(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getOilCardList(true));


    }

    /**
     * 设置占位状态
     *
     * @param state 0, 无数据  1, 有数据  2, 无网络  3, 网络卡顿
     */
    private void setPageState(int state) {
        // Values other than 0 to 3 match no case and leave every view unchanged.
        switch (state) {
            case 0:
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                // State 1 is the only state that hides page_body and shows the list area, which
                // happens when the adapter has rows.
                ll_date_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Refresh loads page 1; load-more uses the index that onLoadMore has already advanced. Both
     * kinds of load end in the same onSucceed/onFail handlers.
     */
    public void getOilCardList(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        // The department filter starts as the activity's selCarsFromTree; an empty value skips the
        // tree lookup below and is sent as it is.
        final String[] departMentId = {((OilCardHomeActivity) getActivity()).selCarsFromTree};
        Log.e("测试阿萨德: ", "departMentId（1）=" + departMentId[0]);
        if (!departMentId[0].equals("") && ((OilCardHomeActivity) getActivity()).treeAdapter != null) {
            // When a selection exists and the tree adapter is ready, the filter is replaced by the
            // adapter's comma-separated list.
            departMentId[0] = ((OilCardHomeActivity) getActivity()).treeAdapter.getApiSelectData();
            Log.e("测试阿萨德: ", "departMentId（2）=" + departMentId[0]);
            // If that list contains the fixed marker entry, the filter is cleared to an empty
            // string and no department is sent.
            if (departMentId[0].contains("5201314,")) {
                departMentId[0] = "";
            }
            //去除最后一位
            if (departMentId[0].endsWith(",")) {
                // Drops the trailing separator, e.g. "12,34," becomes "12,34".
                departMentId[0] = (departMentId[0].substring(0, departMentId[0].length() - 1));
            }
        }
        // The date text is split on "至" (to): "A至B" gives start A and end B, a single date gives
        // the same start and end, and empty text leaves both as "".
        String selectTime = ((OilCardHomeActivity) getActivity()).tv_time.getText().toString().trim();
        String startTime = "";
        String endTime = "";
        if (!AppUtils.isEmpty(selectTime)) {
            if (selectTime.contains("至")) {
                startTime = selectTime.split("至")[0];
                endTime = selectTime.split("至")[1];
            } else {
                startTime = selectTime;
                endTime = startTime;
            }
        }
        PHttp.get(this).server("")
                .api(new OilCarAddListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), startTime, endTime, departMentId[0], ((OilCardHomeActivity) getActivity()).signCardIds))
                .request(new OnHttpListener<OilCarAddListBean>() {
                    @Override
                    public void onSucceed(OilCarAddListBean body) {
                        // Both indicators are closed on every success callback, whichever gesture
                        // started the load.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // Only code "0" with non-null data counts as success; any other body falls
                        // to the toast branch below.
                        if (body != null && body.code.equals("0") && body.data != null) {
                            // isRefresh is passed along with the rows, so the adapter receives the
                            // same refresh flag that reset the page index.
                            mAdapter.refreshDate(isRefresh, body.data.rows);
                            if (isRefresh) {
                                //如果是刷新, 滚动到置顶
                                if (mAdapter.getItemCount() > 0) {
                                    // Scrolls to the top only after a refresh, and only when the
                                    // list is not empty.
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                            }
                            // An empty adapter shows the no-data panel (0); otherwise the list is
                            // shown (1).
                            setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                        } else {
                            if (!isRefresh) {
                                // Rolls back a failed load-more so the next one asks for the same
                                // page again, e.g. 2→3 on request, then back to 2.
                                pageInfo.page_index--;
                            }
                            // Uses the server's message when present, otherwise the fallback
                            // "网络错误" (network error).
                            String toastMessage = body != null && !AppUtils.isEmpty(body.message) ? body.message : "网络错误";
                            ToastUtil.show(getContext(), toastMessage);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (!isRefresh) {
                            // Same rollback as in the error branch of onSucceed; a refresh needs
                            // none because it always restarts at 1.
                            pageInfo.page_index--;
                        }
                        // Any exception from these UI calls is caught and ignored, so the failure
                        // path never throws out of the callback.
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // Every request failure shows the no-network panel (2); state 3 is
                            // never chosen in this code.
                            setPageState(2);
                            ToastUtil.show(getContext(), "服务器异常");
                        } catch (Exception ignored) {

                        }
                    }
                });
    }

    /**
     * Holds the one-based page index; reset() and nextPage() are its only mutators apart from the
     * direct decrements in the failure paths.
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

    /**
     * Sends a PUT to the charge API for card id, with a JSON body built from the entered amount.
     * On code "0" it shows a toast and reloads from page 1 so the list reflects the new balance.
     */
    private void moneyCharge(String money, String id) {
        PutRequest putRequest = PHttp.put(this).server("").api(new OilCardChargeApi(id));
        OilCardChargeApi.OilCardChargeJson uploadBody = new OilCardChargeApi.OilCardChargeJson(money);
        putRequest.json(new Gson().toJson(uploadBody))
                .request(new OnHttpListener<OilCardChargeApi.OilCardChargeBean>() {
                    @Override
                    public void onSucceed(OilCardChargeApi.OilCardChargeBean body) {
                        if (body != null && body.code.equals("0")) {
                            ToastUtil.show(getActivity(), "充值成功");
                            getOilCardList(true);
                        } else {
                            String toastMessage = body != null && !AppUtils.isEmpty(body.message) ? body.message : "网络错误";
                            ToastUtil.show(getActivity(), toastMessage);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }
}
