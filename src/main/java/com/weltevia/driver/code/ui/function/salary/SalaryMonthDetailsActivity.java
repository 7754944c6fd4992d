/*
 * Shows one month's salary breakdown. The year, month, amount and salary id come from the
 * launching intent; the amount and a month caption are shown, and pages of detail rows load into a
 * RecyclerView inside a pull-to-refresh layout. getListData fetches one page using the shared
 * PageInfo counter: refresh resets it to page 1, while load-more advances it first and steps it
 * back if the request fails. Pull-to-refresh also fetches the driver's profile, and that profile's
 * ids feed a second request that overwrites the displayed month total.
 */
package com.weltevia.driver.code.ui.function.salary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SalaryMonthDetailsAdapter;
import com.weltevia.driver.code.bean.SalaryMonthDetailsBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.SelfSalaryDetailsApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.SalaryMonthDetailsApi;

import java.util.ArrayList;

public class SalaryMonthDetailsActivity extends AppCompatActivity {
    /**
     * Intent extra keys: jumpAct writes them and onCreate reads them back.
     */
    public static final String JUMP_MONEY = "JUMP_MONEY";
    public static final String JUMP_YEAR = "JUMP_YEAR";
    public static final String JUMP_MONTH = "JUMP_MONTH";
    public static final String JUMP_SALARY_ID = "JUMP_SALARY_ID";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;


    private SalaryMonthDetailsAdapter mAdapter;
    /**
     * Current 1-based page, shared by refresh and load-more; getListData reads it when building
     * each request.
     */
    private PageInfo pageInfo = new PageInfo();
    private static final int PAGE_SIZE = 10;

    private TextView tv_money;
    private TextView tv_month_des;
    private String monthMoney;
    private String salaryId;
    private String month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, because they fill the money and caption
        // views right after.
        year = getIntent().getStringExtra(JUMP_YEAR);
        month = getIntent().getStringExtra(JUMP_MONTH);
        monthMoney = getIntent().getStringExtra(JUMP_MONEY);
        salaryId = getIntent().getStringExtra(JUMP_SALARY_ID);
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_salary_month_details);
        TextView title = findViewById(R.id.tv_title);
        title.setText("薪资明细");
        tv_money = findViewById(R.id.tv_money);
        tv_money.setText(monthMoney);
        tv_month_des = findViewById(R.id.tv_month_des);
        tv_month_des.setText(year + "年" + month + "月预估薪资(元)");
        recyclerView = findViewById(R.id.rv);
        // The 12dp gap between rows is converted to pixels for the device's screen density.
        SpacesItemDecoration emptySpace = new SpacesItemDecoration(DensityUtils.dip2px(this, 12));
        recyclerView.addItemDecoration(emptySpace);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mAdapter = new SalaryMonthDetailsAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // This must come after refreshLayout is assigned, because it registers listeners on that
        // view.
        initRefresh();

        // The first load fetches only the list; the amount shown stays the one passed in the
        // intent until a pull-to-refresh.
        getListData(true);

        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

    }

    /**
     * When isRefresh is true, the page goes back to 1 before the request. Load-more relies on its
     * caller having already advanced the page. The page index and PAGE_SIZE are sent as strings,
     * together with salaryId.
     */
    public void getListData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        PHttp.get(this).server("").api(new SalaryMonthDetailsApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), salaryId)).request(new OnHttpListener<SalaryMonthDetailsBean>() {
            @Override
            public void onSucceed(SalaryMonthDetailsBean result) {
                // Both indicators are stopped whichever gesture started the request, so the
                // spinner that is showing always closes.
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                refreshLayout.finishLoadMore();
                if (null != result && result.code.equals("0")) {
                    if (null != result.data) {
                        // The refresh flag goes to the adapter with the rows; if data is null the
                        // list stays as it was and no message is shown.
                        mAdapter.refreshDate(isRefresh, result.data.rows);
                    }
                } else {
                    if (!isRefresh) {
                        // A failed load-more undoes its advance. For example, with page 2 loaded,
                        // load-more moves to 3; on failure it returns to 2, so the next load-more
                        // asks for page 3 again instead of skipping it.
                        pageInfo.page_index--;
                    }
                    String msg = "服务器异常";
                    // A non-empty server message is shown in place of the generic text.
                    if (null != result && !AppUtils.isEmpty(result.message)) {
                        msg = result.message;
                    }
                    ToastUtil.show(SalaryMonthDetailsActivity.this, msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                refreshLayout.finishLoadMore();
                if (!isRefresh) {
                    pageInfo.page_index--;
                }
                ToastUtil.show(SalaryMonthDetailsActivity.this, "服务器异常");
            }

        });
    }


    /**
     * Only a success code with both data and enterprise present leads on to the salary request; a
     * transport failure does nothing and shows no message.
     */
    private void getDriverInfo() {
        (PHttp.get(this).server("").api(new DriverInfoApi())).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (null != userLoginBean && userLoginBean.code.equals("0")) {
                    if (null != userLoginBean.data && null != userLoginBean.data.enterprise) {
                        getSelfMonthSalary(String.valueOf(userLoginBean.data.id),
                                String.valueOf(userLoginBean.data.enterprise.id));
                    }
                } else {
                    ToastUtil.show(SalaryMonthDetailsActivity.this, null == userLoginBean || AppUtils.isEmpty(userLoginBean.message) ? "网络异常" : userLoginBean.message);
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    //获取用户薪资
    private void getSelfMonthSalary(String driverId, String enterpriseId) {
        // The date is built as year, a hyphen, then month, with the month exactly as jumpAct
        // stripped it.
        String salaryDate = year + "-" + month;
        (PHttp.get(this).server("").api(new SelfSalaryDetailsApi(salaryDate, enterpriseId, driverId)))
                .request(new OnHttpListener<SelfSalaryDetailsApi.SalaryDetailsBean>() {

                    @Override
                    public void onSucceed(SelfSalaryDetailsApi.SalaryDetailsBean selfSalaryResultBean) {
                        if (null != selfSalaryResultBean && selfSalaryResultBean.code.equals("0")) {
                            if (null != selfSalaryResultBean.data && selfSalaryResultBean.data.size() > 0) {
                                // Only the first returned entry is used; its total is formatted
                                // and replaces the intent amount set in onCreate.
                                tv_money.setText(AppUtils.moneyDealDoll(selfSalaryResultBean.data.get(0).totalSalaryYuan));
                            }
                        } else {
                            ToastUtil.show(SalaryMonthDetailsActivity.this, null == selfSalaryResultBean || AppUtils.isEmpty(selfSalaryResultBean.message) ? "网络异常" : selfSalaryResultBean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    /**
     * yearAndMonth must contain 年. The text before it becomes the year, and the text after it,
     * with every 月 removed, becomes the month. Without 年, index [1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void jumpAct(Activity activity, String yearAndMonth, String moneyToatl, String id) {
        Intent intent = new Intent();
        intent.putExtra(JUMP_MONEY, moneyToatl);
        intent.putExtra(JUMP_YEAR, yearAndMonth.split("年")[0]);
        intent.putExtra(JUMP_MONTH, yearAndMonth.split("年")[1].replaceAll("月", ""));
        intent.putExtra(JUMP_SALARY_ID, id);
        intent.setClass(activity, SalaryMonthDetailsActivity.class);
        activity.startActivity(intent);
    }


    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // Only this listener's onLoadMore is used here; pull-down is handled by the listener set
        // just below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getListData asks for the following
                // page.
                pageInfo.nextPage();
                getListData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The two requests run independently, and either may finish first; only the list
            // request stops the refresh indicator.
            getDriverInfo();
            getListData(true);
        });
    }


    /**
     * A simple page counter: reset returns to page 1, nextPage adds one, and getListData
     * decrements page_index directly to undo a failed load-more.
     */
    static class PageInfo {
        int page_index = 1;

        void reset() {
            page_index = 1;
        }

        void nextPage() {
            page_index++;
        }

    }

}
