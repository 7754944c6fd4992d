/*
 * Implements a plate search screen that sends one paged request through CarDropApi on every edit
 * of the input and lists the returned vehicles. SearchDate holds the latest input text, and each
 * response is checked against it, so answers to older keystrokes are dropped instead of
 * overwriting newer results. Tapping a row posts a GetCarNoBeanEvent carrying that plate on the
 * default EventBus and closes the screen. setPageState switches between the list and the empty,
 * network-error and stuck panels, and pull-to-refresh repeats the current query from page 1.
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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.schedual.CarDropApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 车牌搜索（排班）
 */
public class SelectSchedualCarNoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Sent as the page-size argument of every CarDropApi request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Supplies the page index sent with each request; every call path in this activity resets it
     * to 1 first.
     */
    private final PageInfo pageInfo = new PageInfo();
    private AppCompatEditText editCarNo;
    /**
     * Latest text from the input box. It is the query that onRefresh resends and the value each
     * response must match to be shown; it starts with a preset prefix until the first edit
     * replaces it.
     */
    private String SearchDate = "苏A";
    private RecyclerView rvCarNo;
    private QueryCarNoAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRL;
    private ImageView iv_back;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_no_data_txt;
    private TextView tv_title;    //顶部标题
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_schedual_car_no);
        // initView must run first: initListener and setPageState both use views that are looked up
        // there.
        initView();
        initListener();
        // Starts on the empty panel with the recommendation prompt (isSearch false) until the user
        // types.
        setPageState(0, false);
    }

    private void initView() {
        editCarNo = findViewById(R.id.edit_carNo);
        tv_no_data_txt = findViewById(R.id.tv_no_data_txt);
        tv_no_data_txt.setText("暂无推荐数据，搜索看看");
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_cancel = findViewById(R.id.tv_cancel);
        rvCarNo = findViewById(R.id.rv_carNo);
        rvCarNo.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QueryCarNoAdapter();
        rvCarNo.setAdapter(mAdapter);
        mSwipeRL = findViewById(R.id.swipeLayout);
        // 改变加载圈颜色
        mSwipeRL.setColorSchemeColors(0xff00c483);
        // Pull-to-refresh calls back into onRefresh on this activity.
        mSwipeRL.setOnRefreshListener(this);
        // 设置上拉加载回调
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // 关闭上拉加载
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        // 关闭自动加载，即在 RecyclerView 滚动到底时不自动加载更多
        mAdapter.getLoadMoreModule().setAutoLoadMore(false);

        // These containers are the panels that setPageState toggles, so they must be found before
        // the first setPageState call in onCreate.
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        TextView tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(v -> {
        });
    }

    private void initListener() {
        tv_title.setText("车牌搜索");
        iv_back.setOnClickListener(v -> finish());
        //清空重新搜索
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // If the box is already blank after trimming, there is nothing to clear, so the
                // tap is ignored.
                if (AppUtils.isEmpty(editCarNo.getText().toString().trim())) {
                    return;
                }
                // The list is cleared first; setText("") then fires afterTextChanged with empty
                // text, which switches back to the empty panel.
                mAdapter.clearData();
                editCarNo.setText("");
            }
        });
        //设置不可输入表情
        AppUtils.limitEmojeText(this, editCarNo);
        // 对EditText绑定一个内容改变监听器
        editCarNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // SearchDate is updated before the request goes out, so the request's plate equals
                // it and any earlier pending response stops matching.
                SearchDate = s.toString();
                if (AppUtils.isEmpty(SearchDate)) {
                    setPageState(0, false);
                } else {
                    // Each edit sends its own request. For example, typing "A" then "A1" sends two
                    // queries; if the "A" answer arrives last, the check in onSucceed drops it
                    // because SearchDate is now "A1".
                    onEditSearch(SearchDate);
                }
            }

            //输入文本之前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入文本中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data list, so the plate taken is the one
            // from the row that was shown.
            CarDropBean.DataDTO carItem = mAdapter.getData().get(position);
            GetCarNoBeanEvent getCarBean = new GetCarNoBeanEvent();
            getCarBean.setCarNo(carItem.plate);
            EventBus.getDefault().post(getCarBean);
            finish();
        });
    }

    //跳出界面后关闭键盘，避免发生键盘不自动关闭问题
    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops; the null check covers a stop before
        // initView has assigned the field.
        if (editCarNo != null)
            AppUtils.hideKeyboard(editCarNo);
    }

    @Override
    public void onRefresh() {
        // Reloads the first page for whatever SearchDate currently holds.
        pageInfo.reset();
        getCarList(SearchDate, true);
    }

    @Override
    public void onLoadMore() {
    }

    public void onEditSearch(String date) {
        getCarList(date, true);
    }

    /**
     * 获取车牌号列表
     */
    private void getCarList(String plate, boolean isReset) {
        if (isReset) {
            pageInfo.reset();
        }
        PHttp.get(this)
                .api(new CarDropApi(plate, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<CarDropBean>() {
                    @Override
                    public void onSucceed(CarDropBean result) {
                        // Stale-response guard: if the user has typed since this request was sent,
                        // the result is discarded without touching the UI.
                        if (!plate.equals(SearchDate)) {
                            return;
                        }
                        // A response counts as success only when it is non-null and its code is
                        // "0".
                        if (null != result && result.code.equals("0")) {

                            // The list panel is shown first. If the page is empty, the next step
                            // replaces it with the "no related data" panel, but the adapter is
                            // still refreshed with the empty list.
                            setPageState(1, false);
                            mSwipeRL.setRefreshing(false);
                            // Load-more stays disabled and loadMoreEnd marks the list as finished,
                            // so only the page just fetched is displayed.
                            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            if (result.data.size() == 0) {
                                setPageState(0, true);
                            }
                            if (isReset)
                                mAdapter.setList(result.data);
                            else
                                mAdapter.addData(result.data);
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            // A null result or a non-"0" code shows the empty panel in search
                            // mode. A toast appears only for a non-null result, using its message
                            // or a fallback text when the message is empty.
                            setPageState(0, true);
                            if (result != null)
                                AppUtils.toast((result != null && !AppUtils.isEmpty(result.message)) ? result.message : "服务器异常", SelectSchedualCarNoActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (!plate.equals(SearchDate)) {
                            return;
                        }
                        // The refresh spinner is stopped here too, then the network-error panel
                        // replaces the list.
                        mSwipeRL.setRefreshing(false);
                        setPageState(2, true);
                    }
                });
    }


    /**
     * 设置当前界面展示状态
     * page_state:0为空数据状态 1为正常数据状态 2为断网数据状态 3为卡顿状态
     */
    private void setPageState(int page_state, boolean isSearch) {
        tv_no_data_txt.setText(isSearch ? "暂无相关数据" : "暂无推荐数据，搜索看看");
        switch (page_state) {
            case 0://为空数据状态
                page_body.setVisibility(View.VISIBLE);
                mSwipeRL.setVisibility(View.GONE);
                rvCarNo.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://正常显示状态
                page_body.setVisibility(View.GONE);
                mSwipeRL.setVisibility(View.VISIBLE);
                rvCarNo.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://断网状态
                page_body.setVisibility(View.VISIBLE);
                mSwipeRL.setVisibility(View.GONE);
                rvCarNo.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://卡顿状态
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
     * 分页辅助类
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
