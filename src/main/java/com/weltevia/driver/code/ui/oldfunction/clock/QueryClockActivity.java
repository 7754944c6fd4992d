/*
 * Android screen that lists clock-in records fetched page by page from ManageClockApi, in one of
 * three modes: all records, alert records only, or a filter built in a right-side drawer from a
 * department tree, a date, a name and an alert checkbox. Pull-to-refresh, the tab buttons, the
 * retry panels and load-more all end in getManageClock; a refresh resets paging and clears the
 * adapter map first, and a request sequence number drops responses from superseded requests. The
 * first time the filter drawer opens, getClockDepartments loads the department tree and only then
 * opens the drawer. Each filtered request copies the drawer values into the api* fields so the
 * drawer can be refilled later. While the screen is resumed, a countdown timer rewrites a
 * current-time label every second.
 */
package com.weltevia.driver.code.ui.oldfunction.clock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.QueryClockAdapter;
import com.weltevia.driver.code.adapter.QueryClockTreeAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.TreeQueryClockUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.CustomTimePicker;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;
import com.weltevia.driver.httputils.request.ManageClockApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QueryClockActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener , OnLoadMoreListener {

    /**
     * Rows requested per page; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private ImageView ivBack;
    private TextView tvTitle ,tvQb ,tvYc,tvSx ,tv_time ;
    private LinearLayout llSx ;
    private RecyclerView rvTree , rvClock;
    private AppCompatEditText edtName;
    private ImageView ivSx ;
    private AppCompatTextView tvReset ,  tvConfirm ;
    private QueryClockAdapter mAdapter ;
    private QueryClockTreeAdapter treeAdapter;
    private RelativeLayout page_body ;
    private LinearLayout rl_no_data,rl_no_net ,rl_net_stuck;
    private TextView tv_net_error_bt , tv_no_data_txt;
    private AppCompatActivity activity ;
    /**
     * One-based page number sent to the server; it advances only after a successful response.
     */
    private final PageInfo pageInfo = new PageInfo();
    /**
     * Empty means no department filter; in filter mode it is replaced from the tree selection
     * before each request.
     */
    private String departmentId = "";
    private DrawerLayout mDrawerLayout;
    private CheckBox ckTemp;
    private CountTimes time = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Tri-state alert filter: true sends "1", and null sends an empty alert parameter; the shown
     * code only ever assigns true or null.
     */
    private Boolean isAlert = null;
    /**
     * Each request captures the incremented value, and its callbacks return early unless it is
     * still current. For example, if request 3 is in flight when a retry starts request 4, the
     * late reply to 3 sees 3 != 4 and is ignored.
     */
    private int requestSeq = 0;

    // 0,全部 1，异常 2，筛选
    private int currentDeal = 0 ;
    // 更新接口比后保存数据 隐藏
    private String apiTime;
    /**
     * apiName and apiIsAlert, together with apiTime, hold the last applied filter values; the
     * filter button refills the drawer from them.
     */
    private String apiName = "";
    private boolean apiIsAlert = false;
    /**
     * Static, so it outlives this activity. The filter button compares it with "" to decide
     * whether to clear the tree selection or restore the saved one.
     */
    public static String selCarsNameFromTreeAppend = "";
    private TextView tv_time_current ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before anything else so a value left from an earlier visit to this screen cannot
        // restore a stale tree selection.
        selCarsNameFromTreeAppend = "" ;
        StatusBarUtils.setImmersionStateMode(this);
        activity = this ;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_clock);
        UmengEventUp.objectUpEvent(this ,"clock_query") ;


        // The default date filter is today, formatted as yyyy-MM-dd.
        apiTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        initView() ;
        tvTitle.setText("打卡查询");
        ivBack.setOnClickListener((v)-> finish());

        initAdapter();
        initRefreshLayout();
        initLoadMore();
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Shows the spinner and requests page one; the response handlers switch page panels that
        // initPageState binds just below.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        initPageState();
        initListener();
        // Until the first response arrives, the no-data panel is what shows in place of the list.
        page_body.setVisibility(View.VISIBLE);
        rl_no_data.setVisibility(View.VISIBLE);
    }

    private void initView(){
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tv_time_current = findViewById(R.id.tv_time_current) ;
        tvQb = findViewById(R.id.tv_qb);
        tvYc = findViewById(R.id.tv_yc);
        llSx = findViewById(R.id.ll_sx);
        tvSx = findViewById(R.id.tv_sx);
        ivSx = findViewById(R.id.iv_sx);
        rvClock = findViewById(R.id.rv_clock);
        // Relies on activity having been assigned in onCreate before initView runs.
        rvClock.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        ckTemp = findViewById(R.id.ck_temp);
        tv_time = findViewById(R.id.tv_time);
        edtName = findViewById(R.id.edt_name);
        // 树形控件
        rvTree = findViewById(R.id.rvTree);
        tvReset = findViewById(R.id.tv_reset);
        tvConfirm = findViewById(R.id.tv_confirm);

    }


    private void initListener(){
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean is) {
                // Closing the drawer hides the soft keyboard that the name field may have opened.
                if (!is) {
                    hideKeyBroad(edtName);
                }
            }
        });

        tvQb.setOnClickListener((v)-> {
            // Ignored while a refresh runs, so two tab requests cannot overlap.
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            // All mode clears the name, department and date fields, so the request carries only
            // paging. The api* snapshot is kept for the next time the drawer opens.
            currentDeal = 0 ;
            mSwipeRefreshLayout.setRefreshing(true);
            isAlert = null;
            edtName.setText("");
            departmentId = "";
            tv_time.setText("");
            onRefresh();
            tvQb.setTextColor(Color.parseColor("#00C483"));
            tvSx.setTextColor(Color.parseColor("#000000"));
            tvYc.setTextColor(Color.parseColor("#000000"));
            ivSx.setBackground(AppCompatResources.getDrawable(this,R.mipmap.filter_pressed));
        });

        tvYc.setOnClickListener((v)->{
            // Same as the All tab, except that isAlert is true, so the request sends alert "1".
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            currentDeal = 1 ;
            mSwipeRefreshLayout.setRefreshing(true);
            isAlert = true;
            edtName.setText("");
            departmentId = "";
            tv_time.setText("");
            onRefresh();
            tvQb.setTextColor(Color.parseColor("#000000"));
            tvSx.setTextColor(Color.parseColor("#000000"));
            tvYc.setTextColor(Color.parseColor("#00C483"));
            ivSx.setBackground(AppCompatResources.getDrawable(this,R.mipmap.filter_pressed));
        });

        // Sends no request by itself; the drawer is refilled from the last applied values, and
        // Confirm starts the query. Checking ckTemp here also fires its listener, which sets
        // isAlert.
        llSx.setOnClickListener((v)->{
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }


            currentDeal = 2 ;
            tv_time.setText(apiTime);
            edtName.setText(apiName);
            ckTemp.setChecked(apiIsAlert);
            // The tree adapter is first built by getClockDepartments, which opens the drawer only
            // on a successful load.
            if (treeAdapter == null){
                getClockDepartments();
            }else{
                if (QueryClockActivity.selCarsNameFromTreeAppend.equals("")){
                    treeAdapter.clearAllSelectedState();
                }else{
                    treeAdapter.getAllSaveDataStateDealWhenOpen();
                }
                openDrawer();
            }


            tvSx.setTextColor(Color.parseColor("#00C483"));
            tvQb.setTextColor(Color.parseColor("#000000"));
            tvYc.setTextColor(Color.parseColor("#000000"));
            ivSx.setBackground(AppCompatResources.getDrawable(this,R.mipmap.filter_checked));
        });

        // Keeps isAlert in step with the checkbox and swaps its text color between white when
        // checked and black when not.
        ckTemp.setOnCheckedChangeListener((v,i)-> {

            if (ckTemp.isChecked()){
                isAlert = true ;
                ckTemp.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                isAlert = null;
                ckTemp.setTextColor(Color.parseColor("#000000"));
            }
        });

        tv_time.setOnClickListener((v)-> {
            // tv_time is handed to the picker; whatever text it holds is sent as the time
            // parameter on the next request.
            CustomTimePicker customTimePicker = CustomTimePicker.getInstance();
            customTimePicker.init(this, tv_time);
            customTimePicker.Show();
        });


        // Only restores the drawer to its defaults (today, empty name, unchecked, no department,
        // cleared tree selection); the list is not reloaded until Confirm.
        tvReset.setOnClickListener((v)-> {
            pageInfo.reset();
            ckTemp.setChecked(false);
            isAlert = null;
            apiIsAlert = false ;

            apiTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            tv_time.setText(apiTime);
            apiName = "";
            edtName.setText("");
            departmentId = "";
            QueryClockActivity.selCarsNameFromTreeAppend = "" ;
            treeAdapter.clearAllSelectedState();
        });

        tvConfirm.setOnClickListener((v)-> {
            // Reads the checkbox directly, so isAlert matches the drawer even if it was changed
            // elsewhere. Because currentDeal is 2, the refresh snapshots the drawer values.
            isAlert = ckTemp.isChecked()?true:null ;
            closeDrawer();
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and leaves the activity only when the drawer is
        // already closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)){
            closeDrawer();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("打卡查询-全部异常页面", true);

        // Recreated lazily because onPause drops it. A 24-hour countdown with 1-second ticks works
        // as a clock that runs for up to a day in the foreground.
        if (time == null) {
            time = new CountTimes(24 * 60 * 60 * 1000, 1000);
        }
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("打卡查询-全部异常页面", false);

        // Cancelled and discarded so no ticks reach the label while the screen is not visible.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;

        }
    }

    /**
     * Non-static inner timer, so it can reach tv_time_current. Each tick writes the current time
     * through TimeUtils.getTimeShort; onFinish does nothing, so the label stops changing after 24
     * hours until the next onResume.
     */
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date date = new Date();
            if (tv_time_current != null) {
                tv_time_current.setText(TimeUtils.getTimeShort(date));
            }
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Requests one page. With isRefresh the page number starts again at 1; otherwise it uses
     * whatever page the last success advanced to. The date and name parameters are read from the
     * views at call time, not from the api* snapshot.
     */
    public void getManageClock(boolean isRefresh) {

        if (isRefresh) {
            pageInfo.reset();
        }
        final int seq = ++requestSeq;
        // In filter mode the department id comes from the tree and the drawer values are saved. If
        // the tree was never loaded, the existing departmentId is sent unchanged.
        if (currentDeal == 2 && treeAdapter !=null) {
            departmentId =   treeAdapter.clickTrueAndSaveInStatic();
            apiTime = tv_time.getText().toString();
            apiName = edtName.getText().toString();
            apiIsAlert = ckTemp.isChecked();
        }
        PHttp.get(this).server("")
                .api(new ManageClockApi()
                        .setPageIndex(pageInfo.page_index + "")
                        .setPageSize(PAGE_SIZE+"")
                        .setDepartmentId(departmentId)
                        .setTime(tv_time.getText().toString())
                        .setName(edtName.getText().toString())
                        .setAlert(( isAlert!=null&& isAlert == true)?"1":"")
                        .logContent()).request(new OnHttpListener<ManageClockApi.ManageClockBean>() {
            @Override
            public void onSucceed(ManageClockApi.ManageClockBean data) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // Success requires the response code "0" and a non-null data body.
                    if (data!= null && data.code.equals("0") && data.data != null){
                        setPageState(1);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        List<ManageClockApi.ManageClockBean.DataDTO.RowsDTO> rows = data.data.rows;
                        // An empty first page shows the no-data panel. An empty later page keeps
                        // the rows already listed.
                        if (isRefresh && rows.size() == 0) {
                            setPageState(0);
                        }else{
                            setPageState(1);

                        }
                        mAdapter.refreshDate(isRefresh, rows, pageInfo.page_index, PAGE_SIZE);
                        // For example, 7 rows (< 10) ends load-more for good. Exactly 10 marks it
                        // complete, so another load can fire; that load may return 0 rows and then
                        // end it.
                        if (rows.size() < PAGE_SIZE) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();

                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Advanced only here, so a failed load-more retries the same page.
                        pageInfo.nextPage();

                    }else{
                        // Server-side errors show the server message, or a fallback when it is
                        // empty. The page panels stay as they are, and loadMoreFail lets the user
                        // retry the page.
                        String msg = "服务器异常" ;
                        if (data != null && !AppUtils.isEmpty(data.message)){
                            msg = data.message;
                        }
                        ToastUtil.show(QueryClockActivity.this ,msg );
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }

            }

            @Override
            public void onFail(@org.jetbrains.annotations.Nullable Exception e) {
                // A transport failure swaps in the no-network panel, even when rows were already
                // listed; its retry button calls onRefresh.
                if (seq != requestSeq) {
                    return;
                }
                setPageState(2);
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });

    }


    /**
     * Loads the department tree. On success it opens the drawer, creates the tree adapter once,
     * stores the converted data and shows its initial view. A failure does nothing, so the drawer
     * stays closed.
     */
    public void getClockDepartments() {
        PHttp.get(this).server("")
                .api(new ClockDepartmentApi()).request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {
            @Override
            public void onSucceed(ClockDepartmentApi.ClockDepartmentBean data) {
                if (data!=null&&data.code.equals("0") && data.data!=null){

                    openDrawer();
                    List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> list = data.data;
                    if (treeAdapter == null) {
                        rvTree.setLayoutManager(new LinearLayoutManager(activity));
                        treeAdapter = new QueryClockTreeAdapter(QueryClockActivity.this,null);
                        rvTree.setAdapter(treeAdapter);
                    }
                    treeAdapter.saveAllData(TreeQueryClockUtils.dealResultData(list));
                    treeAdapter.refreshShowDate(TreeQueryClockUtils.getAdapterInitData(treeAdapter.getAllSaveData()));
                }else{
                    String msg = "服务器异常" ;
                    if (data != null && !AppUtils.isEmpty(data.message)){
                        msg = data.message;
                    }
                    ToastUtil.show(QueryClockActivity.this ,msg );

                }

            }

            @Override
            public void onFail(@org.jetbrains.annotations.Nullable Exception e) {

            }
        });

    }

    @Override
    public void onRefresh() {
        // Load-more is turned off for the duration of the refresh so a page load cannot start
        // alongside page one; the success and failure handlers turn it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        mAdapter.clearMap();
        getManageClock(true);
    }

    @Override
    public void onLoadMore() {
        getManageClock(false);
    }

    /**
     * Mutable page cursor shared by refresh and load-more.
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

    private void  initPageState(){
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data= findViewById(R.id.rl_no_data);
        rl_net_stuck=findViewById(R.id.rl_net_stuck);
        tv_net_error_bt=findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = findViewById(R.id.tv_no_data_txt);

        // Both retry panels call onRefresh directly, which does not switch the refresh spinner on.
        tv_net_error_bt.setOnClickListener((v)->{
            onRefresh();
        });
        tv_no_data_txt.setOnClickListener((v)->{
            onRefresh();
        });

    }

    /**
     * 打开右侧抽屉
     */
    protected final void openDrawer() {
        // The checks make openDrawer and closeDrawer no-ops when the drawer is already in the
        // requested state.
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * 关闭右侧抽屉
     */
    protected final void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    protected void hideKeyBroad( AppCompatEditText v){

        try{
            // Hides the keyboard using the edit field's window token; any exception here is
            // swallowed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm!= null){
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }catch (Exception e){

        }
    }

    private void initAdapter(){
        mAdapter = new QueryClockAdapter(this);
        rvClock.setAdapter(mAdapter);
    }

    private void initRefreshLayout(){
        // 刷新动画颜色变化
        mSwipeRefreshLayout.setColorSchemeColors(0xff00c483);
        // 添加刷新功能
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this set to false, load-more does not fire when the rows do not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Switches the page between states: 0 for no data, 1 for the list, 2 for no network and 3 for
     * a slow network. page_body, the container for the status panels, is hidden only in state 1.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0:
                //无内容
                rvClock.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                //有内容
                rvClock.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                //无网络
                rvClock.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                //网络卡
                rvClock.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

}
