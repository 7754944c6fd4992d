/*
 * Shows a paged, pull-to-refresh list of notices fetched with type key "10", following the same
 * flow as the other notice screen but with a wait dialog around each request. onCreate sets up the
 * views and the adapter, then loads page 1 through onRefresh. A swipe, a retry or empty-state tap,
 * a NotifyRefreshBean event or a sticky SpEventBean with needChangeHasDeal set all reload from
 * page 1, and scrolling near the end fetches the next page. getNotifySpData marks the type as read
 * on a refresh, GETs the current page, then updates the panels, the adapter and pageInfo. pageInfo
 * is the only paging state, and it advances only on success.
 */
package com.weltevia.driver.code.ui.function.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.NotifySpAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
import com.weltevia.driver.code.bean.NotifySpBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.NotifyReadApi;
import com.weltevia.driver.httputils.QueryTypeMsgApi;
import com.weltevia.driver.httputils.request.NotifyTypeApi;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity itself receives both swipe-to-refresh and load-more callbacks.
 */
public class NotifySpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NotifySpAdapter mAdapter;
    private LinearLayout rl_no_data,rl_no_net,rl_net_stuck;
    private RelativeLayout page_body;
    private ImageView iv_back;
    private TextView tv_no_data_txt,tv_net_error_bt,tv_title;

    /**
     * The next page to request, starting at 1; it is reset on a refresh and incremented after each
     * successful response.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows per request; fewer rows in a response mark the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView rv_date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_sp);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("审批通知");
        iv_back = findViewById(R.id.iv_back);
        //list
        rv_date = findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        // initPageState and initAdapterRefresh must come before onRefresh, which dereferences
        // mAdapter.
        initPageState();
        initAdapterRefresh();
        initClick();

        // Starts the first load while the spinner turned on in initAdapterRefresh is still
        // showing.
        onRefresh();
    }

    private void initClick() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
    }

    /**
     * A null event or a false needRefresh is ignored; otherwise the list reloads from page 1 and
     * returns to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyRefreshEvent(NotifyRefreshBean refreshBean){
        if (refreshBean!=null&&refreshBean.needRefresh){
            getNotifySpData(true,true);
        }
    }
    /**
     * Because the subscription is sticky, the last SpEventBean posted is also delivered when this
     * subscriber registers, so a flag set before the screen opened still triggers a reload; the
     * isFinishing and isDestroyed checks skip the request for a closing activity.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean value) {
        if (value != null && value.needChangeHasDeal&&!isFinishing()&&!isDestroyed()) {
          getNotifySpData(true,true);
        }
    }

    private void initPageState() {
        page_body=findViewById(R.id.page_body);
        rl_no_net=findViewById(R.id.rl_no_net);
        rl_no_data=findViewById(R.id.rl_no_data);
        rl_net_stuck=findViewById(R.id.rl_net_stuck);
        tv_net_error_bt=findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt =findViewById(R.id.tv_no_data_txt);
        // Both taps go through onRefresh, so load-more is switched off during the reload.
        tv_net_error_bt.setOnClickListener(view -> onRefresh());
        tv_no_data_txt.setOnClickListener(view -> onRefresh());
    }

    private void initAdapterRefresh() {
        mAdapter =  new NotifySpAdapter(this);
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // A first page shorter than the screen does not start load-more by itself; auto load-more
        // calls onLoadMore near the last row.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // The spinner is shown before the first request; the callbacks clear it.
        mSwipeRefreshLayout.setRefreshing(true);

    }

    /**
     * 0 is empty, 1 is the list, 2 is no network and 3 is stuck; only 1 shows rv_date, and other
     * values change nothing.
     */
    private void setPageState(int type){
        switch (type){
            case 0:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                rv_date.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }


    }


    @Override
    public void onRefresh() {
        // Blocks load-more while page 1 is reloading; every callback turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
         // Sets page_index to 1 before the request; the refresh path inside getNotifySpData resets
         // it again, so every refresh entry point starts from page 1.
         pageInfo.reset();
        getNotifySpData(true,false);
    }

    @Override
    public void onLoadMore() {
        getNotifySpData(false,false);
    }

    /**
     * isRefresh replaces the list from page 1, and needBackTop scrolls to the top after success.
     * Example: page 1 brings 10 rows, so load-more stays open and the index becomes 2; page 2
     * brings 3 rows, so load-more ends and the index becomes 3.
     */
    private void getNotifySpData(boolean isRefresh,boolean needBackTop) {

        if(isRefresh){
            pageInfo.reset();
            // Marks this type as read on each refresh; the PUT runs alongside the list request,
            // and its result is not awaited.
            notifyKnow("10");
        }
        // Shown for every load, including load-more and event-triggered reloads; both callbacks
        // dismiss it first so an error tip or panel is not hidden behind it.
        WaitDialog.show("请稍等...") ;
        PHttp.get(this)
                .server("")
                .api(new QueryTypeMsgApi("10", String.valueOf(pageInfo.page_index),String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<NotifySpBean>() {

                    @Override
                    public void onSucceed(NotifySpBean result) {
                        WaitDialog.dismiss();

                        // A server error stops the spinner and marks the load-more failed. Page
                        // state and page_index stay unchanged.
                        if (result == null || !result.code.equals("0") || result.data == null) {
                            // Uses the server message when it is non-empty, otherwise a fixed
                            // fallback text.
                            String msg = result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误";
                            TipDialog.show(msg , WaitDialog.TYPE.ERROR);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            mAdapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        List<NotifySpBean.DataBean.RowsBean> rows = result.data.rows;

                        // The empty panel appears only for a refresh with no rows; a later empty
                        // page keeps the list.
                        setPageState(isRefresh && rows.size() == 0 ? 0 : 1);/*0:空数据 1：列表 2：无网络 3：卡顿*/
                        // Receives the index of the page just loaded, since nextPage runs after
                        // this call.
                        mAdapter.refreshDate(isRefresh,rows,pageInfo.page_index,PAGE_SIZE);
                        // For example, 3 rows < 10 ends load-more, while exactly 10 leaves it open
                        // for one more request.
                        if(rows.size() < PAGE_SIZE){
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }else{
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // The error paths return early, so a retry asks for the same page again.
                        pageInfo.nextPage();
                        // Scrolls only when the adapter holds at least one row.
                        if(needBackTop && mAdapter.getItemCount() > 0){
                            rv_date.scrollToPosition(0);
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        // A transport failure shows the no-network panel even during load-more,
                        // which hides the loaded rows.
                        setPageState(2);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });

    }


    /**
     * PUTs the read mark with the token and metadata header values; the response is ignored and a
     * failure is only printed.
     */
    private void notifyKnow(String idsTypeKey) {

        PHttp.put(this)
                .server("")
                .api(new NotifyReadApi(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA)))
                .json(NotifyTypeApi.getApiJson(idsTypeKey))
                .request(new OnHttpListener<NotifyReadApi.NotifyTypeBean>() {
                    @Override
                    public void onSucceed(NotifyReadApi.NotifyTypeBean responseObj) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Holds only the page counter; static, so it keeps no reference to the activity.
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
