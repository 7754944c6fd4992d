/*
 * Shows a paged list of permission rows from PermissListApi, with pull-to-refresh at the top and
 * automatic load-more at the bottom. A name or phone search goes through PermissListSearchApi, and
 * its matches open in a popup. Picking a match stores it in docItemSelect, so later list requests
 * filter by that userId, and sets isSingleDataShow, which turns the refresh and load-more gestures
 * into no-ops. Clearing the search box drops the selection and reloads the full list. pageInfo
 * holds the next page number: every refresh resets it to 1 and every successful list response
 * advances it, while setPageState switches between the list, no-data and no-network panels.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.PermissListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.view.SearchPermissRolePop;
import com.weltevia.driver.httputils.request.PermissListApi;
import com.weltevia.driver.httputils.request.PermissListSearchApi;

import java.util.List;

public class PermissListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Used both as the requested page size and to detect the last page: a response with fewer rows
     * than this ends load-more.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView rv_date;
    private TextView tv_search;
    private EditText et_search;
    private LinearLayout top_view;
    private ImageView img_delect;

    /**
     * 搜索条件管理类
     */
    private SearchPermissRolePop searchPermissRolePop;
    /**
     * 搜索条件列表
     */
    private PopupWindow popSearchPermissRole;

    private PermissListAdapter mAdapter;

    /**
     * User picked from the search popup; when non-null its userId filters the list request, when
     * null the full list is fetched. It is also handed to the popup when it opens.
     */
    private PermissListSearchApi.PermissListBean.DataDTO docItemSelect;
    /**
     * True once a popup user is chosen, and reset only when the search box becomes empty; while
     * true, onRefresh and onLoadMore just stop their indicators without sending a request.
     */
    private boolean isSingleDataShow = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 页面状态相关
     */
    private RelativeLayout page_body;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    private TextView tv_no_data_txt, tv_net_error_bt;

    /**
     * 列表滑动到底部了自动加载更多
     */
    @Override
    public void onLoadMore() {
        //加载更多
        if (isSingleDataShow) {
            //如果是单独加载信息，不显示加载动作
            mSwipeRefreshLayout.setRefreshing(false);
            // Ends load-more so the single-user list never asks for another page.
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        // isRefresh false keeps page_index and appends the next page to the adapter.
        getPageListData(false, false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // In single-user mode the swipe gesture only stops the spinner; the filtered list is
        // reloaded from the popup selection instead.
        if (isSingleDataShow) {
            //如果是单独加载信息，不显示加载动作
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        //设置上滑不可以加载更多
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getPageListData(true, true);
    }

    /**
     * 分页管理参数
     */
    private PermissListFragment.PageInfo pageInfo = new PermissListFragment.PageInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permiss_list, container, false);

        et_search = view.findViewById(R.id.et_search);
        tv_search = view.findViewById(R.id.tv_search);
        rv_date = view.findViewById(R.id.rv_date);
        top_view = view.findViewById(R.id.top_view);
        img_delect = view.findViewById(R.id.img_delect);
        rv_date.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_date.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12.0f)));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);

        initClick();
        initPageState(view);
        initAdapterRefresh();
        return view;

    }

    private void initClick() {
        //限制字符长度
        AppUtils.limitCharaterEdViewContent(getActivity(), et_search, 200);

        // Each text change shows the clear icon and turns the search button green when there is
        // text, or hides the icon and turns it black when empty. An empty box also clears the
        // selection and reloads; isSingleDataShow must be false before onRefresh, or onRefresh
        // would return early.
        et_search.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_search.getText().toString();
                img_delect.setVisibility(AppUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                tv_search.setTextColor(Color.parseColor(AppUtils.isEmpty(content) ? "#000000" : "#00c483"));
                if (AppUtils.isEmpty(content)) {
                    isSingleDataShow = false;
                    docItemSelect = null;
                    onRefresh();
                }
            }
        });

        img_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Setting empty text fires the watcher above, which does the reset and full
                // reload.
                et_search.setText("");
            }
        });

        tv_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Trimmed, so whitespace-only input shows the prompt toast instead of searching.
                String phone = et_search.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.show(getActivity(), "请输入使用人姓名或手机号");
                } else {
                    AppUtils.hideKeyBroad(et_search, getActivity());
                    searchContent(phone);
                }
            }
        });
    }

    public static PermissListFragment newInstance() {
        return new PermissListFragment();
    }

    /**
     * 刷新列表数据
     */
    public void refreshData() {
        // Reloads page 1 and scrolls to the top; it does not check isSingleDataShow, so with a
        // chosen user it reloads that user's filtered list.
        if (hasOnresume) {
            getPageListData(true, true);
        }
    }

    /**
     * 获取搜索框内容
     */
    public EditText getEtSearchView() {
        // Returns null if called before onCreateView has bound the field.
        return et_search != null ? et_search : null;
    }

    /**
     * 初始化页面状态
     */
    private void initPageState(View view) {
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = view.findViewById(R.id.tv_no_data_txt);
        tv_no_data_txt.setText("未查询到数据");
        // Both the network-error button and the no-data text retry through onRefresh, so they obey
        // single-user mode too.
        tv_net_error_bt.setOnClickListener(v -> onRefresh());
        tv_no_data_txt.setOnClickListener(v -> onRefresh());
    }

    /**
     * 初始化列表适配器和刷新事件
     */
    private void initAdapterRefresh() {
        mAdapter = new PermissListAdapter(getActivity());
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xff00c483);
        // 设置该 SwipeRefreshLayout 下拉刷新事件监听器
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 为Adapter 设置上滑加载监听器
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more is not triggered when the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //首次进入显示刷新状态
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 设置页面状态
     *
     * @param type 0=no_data,1=列表展示,2=无网络,3=网络卡顿
     */
    private void setPageState(int type) {
        // Values other than 0 to 3 leave every panel's visibility unchanged.
        switch (type) {
            case 0://无数据
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://列表展示
                rv_date.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://无网络
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://网络卡顿
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示搜索后弹出框
     */
    private void showSearchPop(List<PermissListSearchApi.PermissListBean.DataDTO> data) {
        //使用人搜索结果面板
        searchPermissRolePop = new SearchPermissRolePop(getActivity());
        // On selection: show the list, enter single-user mode, and put the user's name in the box.
        // Because that text is non-empty, the watcher does not reset anything. The cursor is then
        // moved to the end, and page 1 is reloaded filtered by the user's userId.
        popSearchPermissRole = searchPermissRolePop.showPop(top_view, docItemSelect, data, docItemModel -> {
            if (mAdapter != null) {
                setPageState(1);
                isSingleDataShow = true;
                docItemSelect = docItemModel;
                et_search.setText(docItemSelect.userName);
                et_search.setSelection(docItemSelect.userName.length());
                getPageListData(true, true);
            }
        });
    }

    /**
     * 使用人选择面板，如果存在消失
     */
    public boolean dismissPop() {
        // Returns true only when a visible popup was dismissed; both references are nulled so the
        // next search builds a new popup.
        if (searchPermissRolePop != null && popSearchPermissRole != null && popSearchPermissRole.isShowing()) {
            searchPermissRolePop.dismissPop();
            popSearchPermissRole = null;
            searchPermissRolePop = null;
            return true;
        }
        return false;
    }

    /**
     * 清空输入框
     */
    public void cleatSearchContent() {
        // Clears only non-empty text, so the watcher's reset and reload fire only on a real
        // change.
        if (hasOnresume && et_search != null)
            if (!AppUtils.isEmpty(et_search.getText().toString()))
                et_search.setText("");
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (hasOnresume && et_search != null)
            AppUtils.hideKeyboard(et_search);
    }

    /**
     * isRefresh restarts at page 1 and replaces the adapter contents; needBackTop scrolls to the
     * first item after a successful load. The userId argument is null when no user is selected.
     */
    private void getPageListData(final boolean isRefresh, final boolean needBackTop) {
        if (isRefresh) {
            pageInfo.reset();
        }

        PHttp.get(this)
                .server("")
                .api(new PermissListApi(docItemSelect != null ? docItemSelect.userId : null, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<PermissListApi.PermissListBean>() {
                    @Override
                    public void onSucceed(PermissListApi.PermissListBean result) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Needs code "0" and non-null data; otherwise only an error tip is shown,
                        // after the spinner has stopped, and the page state is left as it was.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            //设置页面显示
                            List<PermissListApi.PermissListBean.DataDTO.RowsDTO> rows = result.data.rows;
                            // The no-data panel appears only when a refresh returns nothing. An
                            // empty later page still shows the list, and that page's rows are
                            // appended.
                            setPageState(isRefresh && rows.size() == 0 ? 0 : 1);

                            mAdapter.refreshDate(isRefresh, rows);
                            // Example with 23 rows: pages 1 and 2 return 10 rows each and complete
                            // normally, page 3 returns 3 rows, so load-more ends.
                            if (rows.size() < PAGE_SIZE)
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            else
                                mAdapter.getLoadMoreModule().loadMoreComplete();

                            // Advanced after every successful response, so after the 23-row
                            // example page_index is 4.
                            pageInfo.nextPage();

                            if (needBackTop && mAdapter.getItemCount() > 0)
                                rv_date.scrollToPosition(0);
                        } else {
                            TipDialog.show((result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any failure shows the no-network panel and hides the list, even when a
                        // later page failed; load-more is marked failed.
                        setPageState(2);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }


    /**
     * 搜索使用人相关信息
     */
    public void searchContent(String searchContent) {
        PHttp.get(this)
                .server("")
                .api(new PermissListSearchApi(searchContent))
                .request(new OnHttpListener<PermissListSearchApi.PermissListBean>() {
                    @Override
                    public void onSucceed(PermissListSearchApi.PermissListBean result) {
                        if (result != null && result.code.equals("0")) {
                            //显示搜索信息
                            if (result.data != null && result.data.size() != 0) {
                                showSearchPop(result.data);
                            } else {
                                setPageState(0);
                            }
                        } else {
                            TipDialog.show((result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed search only shows a tip; the page panels and the list are left
                        // as they were.
                        TipDialog.show("网络异常", WaitDialog.TYPE.ERROR);
                    }
                });
    }

    /**
     * One-based page counter shared by refresh, which resets it, and load-more, which uses its
     * current value.
     */
    static class PageInfo {
        int page_index;

        PageInfo() {
            page_index = 1;
        }

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }

}
