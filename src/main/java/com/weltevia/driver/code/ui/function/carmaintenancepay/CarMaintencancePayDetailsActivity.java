/*
 * Shows the paged maintenance records of one vehicle over a time range, under a header that names
 * the vehicle, its organisation and, when given, a driver. onCreate reads the vehicle number,
 * start and end time, driver name and organisation from the launching Intent under the public key
 * constants, wires the list and the refresh layout, then loads page one. The first load and
 * pull-down refresh call getPageData(true), which resets PageInfo to page 1 and replaces the
 * adapter contents. Pull-up load-more advances PageInfo first and then calls getPageData(false) to
 * append. Each request shows a wait dialog, and both result callbacks dismiss it.
 */
package com.weltevia.driver.code.ui.function.carmaintenancepay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarMaintencanceDetailsAdapter;
import com.weltevia.driver.code.bean.CarMaintenceDetailsPayListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.CarMaintenceDetailsPayListApi;

//保养记录详情
public class CarMaintencancePayDetailsActivity extends AppCompatActivity {

    /**
     * Current 1-based page, shared by the load-more listener and getPageData; only the request
     * callbacks step it back.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Sent as the page size string "10" with every request.
     */
    private static final int PAGE_SIZE = 10;//每页10条
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private CarMaintencanceDetailsAdapter mAdapter;
    /**
     * Filled from the Intent in onCreate and sent as the first request argument; getStringExtra
     * returns null when the extra is absent, which replaces this empty default.
     */
    public String carNo = "";

    public String driver_name = "";

    /**
     * Intent extra keys a launching screen has to use; CAR_ORG_NAME is read only for the header
     * text and is never sent with the request.
     */
    public static final String CAR_NUM = "car_num";

    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String CAR_ORG_NAME = "car_org_name";

    public static final String DRIVER_NAME = "driver_name";


    /**
     * Start and end of the queried period, passed unchanged as the second and third API arguments.
     */
    public String startTimeApi = "";
    public String endTimeApi = "";

    private TextView tv_line;
    private TextView tv_carnum;
    private TextView tv_team_name;
    private TextView tv_driver_name;
    private ImageView img_driver_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintencance_pay_details);

        carNo = getIntent().getStringExtra(CAR_NUM);
        startTimeApi = getIntent().getStringExtra(START_TIME);
        endTimeApi = getIntent().getStringExtra(END_TIME);

        driver_name = getIntent().getStringExtra(DRIVER_NAME);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        ((TextView)findViewById(R.id.tv_title)).setText("保养记录");

        tv_line = findViewById(R.id.tv_line);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        img_driver_name = findViewById(R.id.img_driver_name);

        rv = findViewById(R.id.rv);
        // A 12dp gap converted to pixels for the current screen density.
        rv.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        rv.setLayoutManager(new LinearLayoutManager(this));


        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        mAdapter = new CarMaintencanceDetailsAdapter(CarMaintencancePayDetailsActivity.this);
        rv.setAdapter(mAdapter);

        initRefresh();

        getPageData(true);


        tv_carnum.setText(carNo);
        // The driver icon, name and separator line are shown or hidden together, so the header
        // never shows a separator without a name.
        if (AppUtils.isEmpty(driver_name)) {
            img_driver_name.setVisibility(View.GONE);
            tv_driver_name.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        } else {
            img_driver_name.setVisibility(View.VISIBLE);
            tv_driver_name.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);

            String tem = driver_name;

            // Names longer than four characters are cut to their first four characters plus "...";
            // for example, a seven-character name becomes four characters and an ellipsis, while
            // names of four or fewer stay whole.
            if (tem.length() > 4) {
                tem = tem.substring(0, 4) + "...";
            }
            tv_driver_name.setText(tem);
        }


        String org = getIntent().getStringExtra(CAR_ORG_NAME);

        // Organisation text longer than four characters is cut like the driver name, an empty or
        // missing value shows "无", and anything else is shown as is.
        if (!AppUtils.isEmpty(org) && org.length() > 4) {
            org = org.substring(0, 4) + "...";
        } else if (AppUtils.isEmpty(org)) {
            org = "无";
        }
        tv_team_name.setText(org);
    }


    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // Only onLoadMore of this listener is registered for pull-up; pull-down goes to the
        // separate OnRefreshListener below, so this onRefresh stays empty.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // The page is advanced before the request; if the request fails, the callbacks
                // step it back so the next pull asks for the same page again.
                pageInfo.nextPage();
                getPageData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                getPageData(true);
            }
        });
    }

    /**
     * reset true restarts from page 1, replaces the list and scrolls to the top; false appends the
     * page PageInfo already points at.
     */
    public void getPageData(boolean reset) {
        if (reset) {
            pageInfo.reset();
        }
        WaitDialog.show("请稍等...");
        GetRequest httpRequest = null;
        // Arguments are the vehicle number, start, end, a fixed true flag, the page index and the
        // page size as strings; the empty server string is passed to PHttp as given.
        httpRequest = PHttp.get(this).server("")
                .api(new CarMaintenceDetailsPayListApi(
                        carNo,startTimeApi, endTimeApi, true, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)
                ));

        httpRequest.request(new OnHttpListener<CarMaintenceDetailsPayListBean>() {

            @Override
            public void onSucceed(CarMaintenceDetailsPayListBean result) {
                WaitDialog.dismiss();
                // Both finish calls run on every outcome, so whichever indicator is active,
                // refresh or load-more, stops.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();

                // A response counts as success only when code is "0" and data is present; any
                // other answer takes the failure branch.
                if (result != null && result.code.equals("0") &&
                        result.data != null) {

                    // This adapter takes the reset flag first and the rows second.
                    mAdapter.refreshDate(reset, result.data.rows);

                    if (reset && mAdapter.getItemCount() > 0) {
                        rv.getLayoutManager().scrollToPosition(0);
                    }
                } else {
                    // Undoing the earlier nextPage keeps PageInfo on the last page actually
                    // loaded; for example, a rejected request for page 3 leaves page_index at 2.
                    if (!reset) {
                        pageInfo.page_index--;
                    }
                    // A non-empty server message replaces the generic text.
                    String desc = "网络错误";
                    if (result != null && !AppUtils.isEmpty(result.message)) {
                        desc = result.message;
                    }
                    ToastUtil.show(CarMaintencancePayDetailsActivity.this, desc);
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // A transport failure rolls the page back in the same way as a rejected response.
                if (!reset) {
                    pageInfo.page_index--;
                }
                ToastUtil.show(CarMaintencancePayDetailsActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Page counter starting at 1; besides nextPage and reset, only the rollbacks in getPageData
     * change it.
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
