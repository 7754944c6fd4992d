/*
 * Shows one news category as a paged, pull-to-refresh list. The category id comes from the PAGE_ID
 * argument set by newInstance. getListData builds a query URL from that id, a page size of 10 and
 * the page number in PageInfo, then passes the result and the refresh flag to
 * NewsListAdapter.refreshDate. setPageState switches between the list and the empty or
 * network-error panels. The retry button, pull-to-refresh and, once resumed, refreshListData
 * restart from page 1, while load-more moves to the next page first. Item taps report the clicked
 * URL through NewsClickReportApi and ignore the reply.
 */
package com.weltevia.driver.code.ui.function.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.NewsListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.NewsBean;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.utils.SpacesBottomDecoration;
import com.weltevia.driver.httputils.request.NewsClickReportApi;

public class NewsInnerFragment extends BaseFragment implements NewsListAdapter.ClickItemCallBack {
    /**
     * Argument key under which newInstance stores the category id.
     */
    private static final String PAGE_ID = "PAGE_ID";
    private String pageId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NewsListAdapter mAdapter;
    /**
     * One pager per fragment; page_index starts at 1 and is changed only by nextPage and reset.
     */
    private PageInfo pageInfo = new PageInfo();
    private RelativeLayout page_body;//页面主体内容
    private LinearLayout rl_no_data;//暂无数据
    private LinearLayout rl_no_net;//网络不佳
    private LinearLayout rl_net_stuck;//网络卡顿
    private TextView tv_net_error_bt;//重新加载
    /**
     * Sent as pagination[pageSize] in every list request.
     */
    private static final int PAGE_SIZE = 10;//一页条数


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = inflater.inflate(R.layout.fragment_news_inner,container,false);
        if (getArguments() != null) {
            pageId = getArguments().getString(PAGE_ID);
        }
        recyclerView = viewContainer.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 12dp of space below each list item.
        recyclerView.addItemDecoration(new SpacesBottomDecoration(DensityUtils.dip2px(getContext(),12)));
        refreshLayout = viewContainer.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Passing this as the ClickItemCallBack routes item taps to itemClick.
        mAdapter = new NewsListAdapter(getActivity(),this);

        recyclerView.setAdapter(mAdapter);


        page_body = viewContainer.findViewById(R.id.page_body);
        rl_no_net = viewContainer.findViewById(R.id.rl_no_net);
        rl_no_data = viewContainer.findViewById(R.id.rl_no_data);
        rl_net_stuck = viewContainer.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = viewContainer.findViewById(R.id.tv_net_error_bt);
        //重新加载
        tv_net_error_bt.setOnClickListener(view -> getListData( true ));

        // No list request is started here.
        initRefresh();

        return viewContainer;
    }

    @Override
    public void itemClick(String url) {
        itemNewsClick(url);
    }

    /**
     * A refresh resets the page to 1 before the URL is built. Load-more has already advanced the
     * page, so after two load-mores page_index is 3 and the URL asks for pagination[page]=3.
     */
    public void getListData(boolean isRefresh) {
        if (isRefresh){
            pageInfo.reset();
        }

        // The query filters on category id equal to pageId, requests PAGE_SIZE items of the
        // current page, populates banner, keeps four fields and sorts by publishedAt, newest
        // first.
        String url  = "https://articles.example/api/articles?filters[category][id][$eq]=" + pageId +
                "&pagination[pageSize]="+PAGE_SIZE+"&pagination[page]=" + pageInfo.page_index +
                "&populate=banner&fields[0]=subtitle&fields[1]=title&fields[2]=updatedAt&fields[3]=publishedAt&sort[0]=publishedAt:desc";

        OkGo.<NewsBean>get(url)
                .tag(this)
                .execute(new JsonCallback<NewsBean>() {

                    @Override
                    public void onSuccess(Response<NewsBean> response) {
                        // Both animations are ended because the call may come from either a
                        // refresh or a load-more.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh(true);

                        // A missing body shows the no-data panel with an error toast.
                        if (response == null || response.body() == null){
                            setPageState(0);
                            ToastUtil.show(getActivity(),"网络错误");
                            return;
                        }

                        // An empty load-more page returns early, keeping the current list and
                        // panel unchanged.
                        if (!isRefresh && response.body().data.size() == 0){
                            return ;
                        }
                        mAdapter.refreshDate(isRefresh,response.body().data);
                        // After a refresh that produced items, the list jumps back to its first
                        // row.
                        if (isRefresh && mAdapter.getItemCount() > 0){
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }

                        // An empty adapter shows the no-data panel (state 0); otherwise the list
                        // is shown (state 1).
                        setPageState(mAdapter.getItemCount() <= 0 ? 0 :1);
                    }

                    @Override
                    public void onError(Response<NewsBean> response) {
                        // State 2 shows the no-network panel, and both refresh animations are
                        // stopped.
                        setPageState(2);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh(true);
                        ToastUtil.show(getActivity(),"网络错误");
                    }
                });
    }

    /**
     * Posts the tapped URL as a JSON body; both callbacks are empty, so the outcome does not
     * affect the UI.
     */
    private void itemNewsClick(String newsUrl) {
        PHttp.post(this)
                .server("")
                .api(new NewsClickReportApi(newsUrl))
                .json(new Gson().toJson(new NewsClickReportApi.NewsClickReportJson(newsUrl)))
                .request(new OnHttpListener<NewsClickReportApi.ClickReportBean>() {
                    @Override
                    public void onSucceed(NewsClickReportApi.ClickReportBean response) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * The category id goes into the fragment arguments, which onCreateView reads back under
     * PAGE_ID.
     */
    public static NewsInnerFragment newInstance(String _param1) {
        NewsInnerFragment fragment = new NewsInnerFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_ID, _param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The combined listener's onRefresh is empty; pull-down is handled by the separate refresh
     * listener set below, which reloads from page 1.
     */
    private void initRefresh() {
        //初始化加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so the call asks for the
                // following page.
                pageInfo.nextPage();
                getListData(false);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> getListData(true));

    }

    /**
     * 0 means no data, 1 shows the list, 2 means no network and 3 means a slow network. Each case
     * sets all five views so exactly one of them is visible; any other value changes nothing.
     */
    private void setPageState(int pageState){
        switch (pageState){
            case 0:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
            case 1:
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
        }
    }
    /**
     * Reloads from page 1 only when the inherited hasOnresume flag is true; otherwise it does
     * nothing.
     */
    public void refreshListData() {
        if (hasOnresume){
            getListData(true);
        }
    }


    /**
     * 页码
     */
    static class PageInfo {
        /**
         * Page numbers start at 1; reset returns to 1 and nextPage adds 1.
         */
        int page_index = 1;
        void nextPage() {
            page_index += 1;
        }
        void reset() {
            page_index = 1;
        }
    }
}
