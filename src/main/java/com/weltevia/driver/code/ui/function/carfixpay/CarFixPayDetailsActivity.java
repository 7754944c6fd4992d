/*
 * Shows a paged list of repair records for one vehicle, filtered by the car number and time range
 * that the launching Intent supplies, under a header with the car number, driver name and team
 * name. onCreate reads the extras, wires the list and the pull-to-refresh layout, then calls
 * getPageData(true) to load page 1. Pull-down reloads from page 1, and pull-up advances the shared
 * PageInfo index before asking for the next page. PageInfo is the only paging state, so a failed
 * load-more steps the index back and the next pull-up asks for the same page again.
 */
package com.weltevia.driver.code.ui.function.carfixpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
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
import com.weltevia.driver.code.adapter.CarFixDetailsAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CarFixPayListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.CarFixPayListApi;

public class CarFixPayDetailsActivity extends BaseActivity {
    
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    
    /**
     * Holds the page number that getPageData sends. Load-more raises it before the request,
     * refresh resets it to 1, and failed load-mores lower it again.
     */
    private PageInfo pageInfo = new PageInfo();
    private CarFixDetailsAdapter mAdapter;
    /**
     * Number of rows asked for per request, sent as a string next to the page index.
     */
    private static final int PAGE_SIZE = 10;
    
    /**
     * Filled from the CAR_NUM extra in onCreate, where getStringExtra yields null if that extra is
     * missing. It is used both as a request filter and as the header text.
     */
    public String carNo = "";
    
    public String driver_name = "";//被维修司机名
    
    /**
     * Sent unchanged to CarFixPayListApi as the bounds of the time range.
     */
    public String startTimeApi = "";
    public String endTimeApi = "";
    
    /**
     * Extra keys that the launching code must use so that onCreate finds its values.
     */
    public static final String CAR_NUM = "car_num";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String DRIVER_NAME = "driver_name";
    public static final String CAR_ORG_NAME = "car_org_name";
    
    private TextView tv_carnum;
    private ImageView img_driver_name;
    private TextView tv_driver_name;
    private TextView tv_line;
    private TextView tv_team_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this); //设置状态栏透明
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fix_pay_details);
        carNo = getIntent().getStringExtra(CAR_NUM);
        startTimeApi = getIntent().getStringExtra(START_TIME);
        endTimeApi = getIntent().getStringExtra(END_TIME);
        driver_name = getIntent().getStringExtra(DRIVER_NAME);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) (findViewById(R.id.tv_title))).setText("维修记录");
    
        tv_line = findViewById(R.id.tv_line);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        img_driver_name = findViewById(R.id.img_driver_name);
        rv = findViewById(R.id.rv);
        // Turns 12 dp of spacing between rows into pixels for this screen's density.
        rv.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        rv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // The adapter must exist before the first request, because its callback fills this
        // adapter.
        mAdapter=new CarFixDetailsAdapter(CarFixPayDetailsActivity.this);
        rv.setAdapter(mAdapter);
        initRefresh();
        // Loads page 1 once the refresh listeners are in place.
        getPageData(true);
        tv_carnum.setText(carNo);
        
        // With no driver name, the icon, the name and the separator line are all hidden, so the
        // header shows no empty slot.
        if (AppUtils.isEmpty(driver_name)) {
            img_driver_name.setVisibility(View.GONE);
            tv_driver_name.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        } else {
            img_driver_name.setVisibility(View.VISIBLE);
            tv_driver_name.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            String shownName = driver_name;
            // For example, a six-character name shows as its first four characters plus "...",
            // while a name of four or fewer is shown whole.
            if (shownName.length() > 4) {
                shownName = shownName.substring(0, 4) + "...";
            }
            tv_driver_name.setText(shownName);
        }
        
        // A team name longer than four characters is cut to four plus "...". A null or empty one
        // shows "无", and one of one to four characters is shown as is.
        String team_name = getIntent().getStringExtra(CAR_ORG_NAME);
        if (!AppUtils.isEmpty(team_name) && team_name.length() > 4) {
            team_name = team_name.substring(0, 4) + "...";
        } else if (AppUtils.isEmpty(team_name)) {
            team_name = "无";
        }
        tv_team_name.setText(team_name);
    }
    
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index moves on before the request, so the request asks for the next page. It
                // is moved back if that request fails.
                pageInfo.nextPage();
                getPageData(false);
            }
            
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down passes true, which resets the index to 1.
                getPageData(true);
            }
        });
    }

    /**
     * Shows a wait dialog, resets to page 1 when isRefresh is set, and requests the current page.
     * Both callbacks close the dialog and end both the refresh and load-more animations, because
     * either gesture may have started the call.
     */
    public void getPageData(final boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        WaitDialog.show("请稍等...");
        PHttp.get(this).server("")
                .api(new CarFixPayListApi(carNo, startTimeApi, endTimeApi, true, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<CarFixPayListBean>() {
                    @Override
                    public void onSucceed(CarFixPayListBean carNumListBean) {
                        WaitDialog.dismiss();
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        
                        // A response counts as success only if the bean and its data are non-null
                        // and the code is "0". Anything else takes the failure branch.
                        if (carNumListBean != null && carNumListBean.code.equals("0") && carNumListBean.data != null) {
                            // isRefresh tells the adapter whether these rows are page 1 or a later
                            // page.
                            mAdapter.refreshDate(isRefresh, carNumListBean.data.rows);
                            // After a refresh the list jumps back to the top, so the first row is
                            // in view.
                            if (isRefresh && mAdapter.getItemCount() > 0) {
                                rv.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            // Undoes the load-more step. For example, a failed request for page 3
                            // sets the index back to 2, so the next pull-up asks for 3 again. On
                            // refresh the index stays at 1.
                            if (!isRefresh) {
                                pageInfo.page_index -= 1;
                            }
                            // Shows the server's message when it is non-empty, and otherwise the
                            // generic "网络错误" text.
                            ToastUtil.show(CarFixPayDetailsActivity.this, carNumListBean != null && !AppUtils.isEmpty(carNumListBean.message) ? carNumListBean.message : "网络错误");
                        }
                    }
    
                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        // Same rollback as for a rejected response, so a failed transport does not
                        // skip a page.
                        if (!isRefresh) {
                            pageInfo.page_index -= 1;
                        }
                        ToastUtil.show(CarFixPayDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 1-based page counter that this activity changes in place and reads directly.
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
}
