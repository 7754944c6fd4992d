/*
 * Lets the user pick a vehicle plate, either from a paged server search or from a default list,
 * and hands the choice back through EventBus before closing. Each edit of the search box runs
 * getCarList, which resets to page 1 for a fresh search or appends the next page on load-more.
 * Results and empty answers are shown through setPageState's view states. An empty search falls
 * back to showDefaultCar, which fills the list from vehicles held statically by
 * OilRecordAddFragment or from a plate passed in the Intent. Intent extras also choose the API
 * variant and the fields the result event carries.
 */
package com.weltevia.driver.code.ui.oldfunction.selectcar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.QueryCarNoAdapter;
import com.weltevia.driver.code.bean.CarDropBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.addoil.addoilrequest.OilRecordAddFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.schedual.CarDropApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCarNoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * The page size sent to the server, and also the threshold for ending load-more: a page
     * shorter than this is taken as the last one.
     */
    private final static int PAGE_SIZE = 20;
    private AppCompatEditText editCarNo;
    private SwipeRefreshLayout mSwipeRL;
    private RecyclerView rvCarNo;
    private ImageView iv_back;
    private LinearLayout rl_no_data, rl_no_net, rl_net_stuck;
    private RelativeLayout page_body;
    private TextView tv_cancel, tv_no_data_txt, tv_title;
    private QueryCarNoAdapter mAdapter;
    /**
     * Passed in by the caller and echoed back in the result event, but only when usePermissListApi
     * is set.
     */
    private int refreshIndex = 0;
    /**
     * The keyword used by load-more and refresh; every edit of the search box overwrites it.
     */
    private String SearchDate = "苏A";
    /**
     * A single shared page counter: a fresh search resets it, and load-more advances it.
     */
    private final PageInfo pageInfo = new PageInfo();
    private boolean needshowdefault = false;
    /**
     * Chooses the CarDropApi variant and, when true, makes the result event also carry the team
     * name and refreshIndex.
     */
    private boolean usePermissListApi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_no);
        if (getIntent() != null && getIntent().hasExtra("usePermissListApi"))
            usePermissListApi = getIntent().getBooleanExtra("usePermissListApi", false);
        if (getIntent() != null && getIntent().hasExtra("refreshIndex"))
            refreshIndex = getIntent().getIntExtra("refreshIndex", 0);
        editCarNo = findViewById(R.id.edit_carNo);
        tv_no_data_txt = findViewById(R.id.tv_no_data_txt);
        tv_no_data_txt.setText("暂无相关数据");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("车牌搜索");
        iv_back = findViewById(R.id.iv_back);
        tv_cancel = findViewById(R.id.tv_cancel);
        //初始化RecyclerView
        rvCarNo = findViewById(com.weltevia.driver.R.id.rv_carNo);
        rvCarNo.setLayoutManager(new LinearLayoutManager(this));
        //创建adapter
        mAdapter = new QueryCarNoAdapter();
        rvCarNo.setAdapter(mAdapter);
        mSwipeRL = findViewById(R.id.swipeLayout);
        mSwipeRL.setColorSchemeColors(0xff00c483);
        mSwipeRL.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more stays off until a server response arrives, so a default list shown before any
        // search does not page.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);  // 禁用加载更多
        mAdapter.getLoadMoreModule().setAutoLoadMore(false);
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        initListener();
        // Starts in the empty state with the recommendation prompt; setPageState(0, false) then
        // calls showDefaultCar, which may replace that state with a default list.
        setPageState(0, false);
    }

    private void initListener() {

        // 车牌选择
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which may be server results or a
            // default list.
            CarDropBean.DataDTO selectCar = mAdapter.getData().get(position);
            GetCarNoBeanEvent beanEvent = new GetCarNoBeanEvent();
            beanEvent.setCarNo(selectCar.plate);
            if (usePermissListApi) {
                beanEvent.setTeamName(selectCar.organizationName);
                beanEvent.setRefreshIndex(refreshIndex);
            }
            // The event reaches only subscribers registered at the moment of posting, and the
            // activity then closes.
            EventBus.getDefault().post(beanEvent);
            finish();
        });
        findViewById(R.id.tv_net_error_bt).setOnClickListener(v -> { });
        //取消
        iv_back.setOnClickListener(view -> finish());
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Does nothing when the box is already blank; otherwise it clears the list and
                // empties the text, and that edit runs afterTextChanged, which restores the empty
                // state and the default list.
                if (AppUtils.isEmpty(editCarNo.getText().toString().trim())) return;
                mAdapter.clearData();
                editCarNo.setText("");
            }
        });
        AppUtils.limitEmojeText(this, editCarNo);
        editCarNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit fires a new first-page request using the untrimmed text; an
                // empty box shows the empty state instead.
                SearchDate = s.toString();
                if (AppUtils.isEmpty(SearchDate)) {
                    setPageState(0, false);
                } else getCarList(SearchDate, true);
            }
        });
    }

    @Override
    public void onRefresh() {   //无数据返回推荐车辆
        // With an empty box, pull-to-refresh does not call the server: it stops the spinner, turns
        // load-more off and shows the default list again.
        if (AppUtils.isEmpty(editCarNo.getText().toString().trim())) {
            mSwipeRL.setRefreshing(false);
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            showDefaultCar(false);
            return;
        }
        // getCarList resets the page again when searching is true, so this reset is repeated
        // there.
        pageInfo.reset();
        getCarList(SearchDate, true);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the call asks for the next page;
        // searching=false skips the reset and appends the results.
        pageInfo.nextPage();
        getCarList(SearchDate, false);
    }

    private void getCarList(String keyWord, boolean searching) {
        // With PAGE_SIZE 20, a new search asks for page 1 and a load-more after it asks for page
        // 2.
        if (searching) pageInfo.reset();
        PHttp.get(this).api(new CarDropApi(usePermissListApi, keyWord, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<CarDropBean>() {
            @Override
            public void onSucceed(CarDropBean bean) {
                mSwipeRL.setRefreshing(false);
                // Load-more is enabled again after every response, whether it succeeds or fails.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // Only code "0" counts as success; any other code, or a null body, shows the empty
                // state with whCal true and a toast with the server message or a generic
                // server-error text.
                if (bean != null && bean.code.equals("0")) {
                    if (searching) {
                        // A fresh search replaces the list, while a load-more appends to it.
                        mAdapter.setList(bean.data);
                    } else {
                        mAdapter.addData(bean.data);
                    }
                    // Load-more is marked as ended only when a page comes back shorter than PAGE_SIZE.
                    if (bean.data == null || bean.data.size() < PAGE_SIZE) {
                        // For example, page 1 returns 20 items: loadMoreComplete is called, so the
                        // next load-more asks for page 2. Page 2 then returns 7 items: loadMoreEnd
                        // is called.
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    // The state follows the whole adapter list, not just this page, so an empty
                    // later page keeps the earlier rows visible.
                    if (mAdapter.getData().size() != 0) {  //加载到数据,判断是否返回空接口
                        setPageState(1, true);
                    } else setPageState(0, true);
                } else {
                    setPageState(0, true);
                    AppUtils.toast(bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "服务器异常", SelectCarNoActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                mSwipeRL.setRefreshing(false);
                // On failure, the list and the page state stay as they were and no message is
                // shown.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        });
    }

    /**
     * Fills the adapter with defaults and switches to the list state. The Intent plate is handled
     * second, so it replaces any oil-card list. When whCal is true, the empty view is then forced
     * back on, so the defaults sit in the adapter while the list stays hidden.
     */
    private void showDefaultCar(boolean whCal) {
        // Uses the oil-card vehicles only when isFirstRequestAddOil is false and vehicleList has
        // at least one entry, wrapping each entry in a DataDTO.
        if (!OilRecordAddFragment.isFirstRequestAddOil && OilRecordAddFragment.vehicleList != null && OilRecordAddFragment.vehicleList.size() > 0) {   //显示油卡车辆
            List<CarDropBean.DataDTO> dataList = new ArrayList<>();
            for (int i = 0; i < OilRecordAddFragment.vehicleList.size(); i++) {
                CarDropBean.DataDTO bean = new CarDropBean.DataDTO(OilRecordAddFragment.vehicleList.get(i));
                dataList.add(bean);
            }
            mAdapter.setList(dataList);
            setPageState(1, false);
            // setPageState(1, ...) does not call showDefaultCar, so this nested call from state 0
            // does not recurse.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // hasExtra is checked first, so both getBooleanExtra reads return the passed value despite
        // their different defaults.
        if (getIntent().hasExtra("needshowdefault") && getIntent().getBooleanExtra("needshowdefault", true)) {
            needshowdefault = getIntent().getBooleanExtra("needshowdefault", false);
            if (needshowdefault) {
                String carNo = getIntent().getStringExtra("carNo");
                if (!AppUtils.isEmpty(carNo)) {
                    List<CarDropBean.DataDTO> carBeaList = new ArrayList<>();
                    CarDropBean.DataDTO bean = new CarDropBean.DataDTO(carNo);
                    carBeaList.add(bean);
                    mAdapter.setList(carBeaList);
                    setPageState(1, false);
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
            }
        }
        // Forces the empty view visible, overriding the list state set by either branch above;
        // inside this branch the text always resolves to the search-result message.
        if (whCal) {
            tv_no_data_txt.setText(whCal ? "暂无相关数据" : "暂无推荐数据，搜索看看");
            page_body.setVisibility(View.VISIBLE);
            mSwipeRL.setVisibility(View.GONE);
            rvCarNo.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            rl_no_net.setVisibility(View.GONE);
            rl_net_stuck.setVisibility(View.GONE);
        }
    }


    /**
     * 页面状态设置
     */
    private void setPageState(int state, boolean whCal) {
        // whCal picks the empty text: true for an empty or failed search answer, false for the
        // recommendation prompt shown before searching.
        tv_no_data_txt.setText(whCal ? "暂无相关数据" : "暂无推荐数据，搜索看看");
        // States are 0 empty, 1 list, 2 no network and 3 poor network; each state shows exactly
        // one content view, and any other value changes only the text.
        switch (state) {
            case 0: //没有数据
                page_body.setVisibility(View.VISIBLE);
                mSwipeRL.setVisibility(View.GONE);
                rvCarNo.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                // State 0 ends by trying the default list, so the empty state can switch straight
                // to state 1 when defaults exist.
                showDefaultCar(whCal);
                break;
            case 1: //正常展示数据
                page_body.setVisibility(View.GONE);
                mSwipeRL.setVisibility(View.VISIBLE);
                rvCarNo.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: //无网络
                page_body.setVisibility(View.VISIBLE);
                mSwipeRL.setVisibility(View.GONE);
                rvCarNo.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3: //网络不佳
                page_body.setVisibility(View.VISIBLE);
                mSwipeRL.setVisibility(View.GONE);
                rvCarNo.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 分页计算
     */
    static class PageInfo {
        /**
         * Page numbers start at 1, and reset returns the index to 1.
         */
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }
}
