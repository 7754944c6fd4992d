/*
 * Shows a revenue report for one month or a month range: a summary of total, received and
 * remaining amounts, a ring chart of the received share, and one row per enterprise. onCreate sets
 * both timeStartApi and timeEndApi to the current year-month and loads at once. Pull-to-refresh
 * and the month picker reload through the same showPageData, which reads those two fields, so the
 * picker updates them before calling it. A response with code "0" and non-null data fills the
 * report; otherwise the empty layout is shown, and if a response did arrive, driver info is
 * fetched to fill the company name.
 */
package com.weltevia.driver.code.ui.function.earnanalyse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PerformanceView;
import com.weltevia.driver.code.view.choicetime.EarnAnalyseTimeBuilder;
import com.weltevia.driver.code.view.choicetime.EarnAnalyseTimePickerView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.CompanyEarnAnalyseApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 营收查询
 */
public class EarnAnalyseActivity extends BaseActivity {
    private GroupLayout group_company;
    private LinearLayout ll_month, ll_no_data, ll_date_layout;
    private TextView tv_company_name, tv_month, tv_all_money, tv_back_money_left, tv_noback_money_left;
    private PerformanceView view_perform;
    private EarnAnalyseTimePickerView pvCustomTime;
    private SmartRefreshLayout swipeLayout;
    private ViewGroup.LayoutParams vp;
    /**
     * Year-month strings sent as the request range; equal values mean a single month.
     */
    private String timeStartApi, timeEndApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the status bar mode is applied ahead
        // of the base setup and layout.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_analyse);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("营收报表");

        tv_company_name = findViewById(R.id.tv_company_name);
        ll_month = findViewById(R.id.ll_month);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_back_money_left = findViewById(R.id.tv_back_money_left);
        tv_noback_money_left = findViewById(R.id.tv_noback_money_left);
        group_company = findViewById(R.id.group_company);
        view_perform = findViewById(R.id.view_perform);
        swipeLayout = findViewById(R.id.swipeLayout);
        ll_no_data = findViewById(R.id.ll_no_data);
        ll_date_layout = findViewById(R.id.ll_date_layout);
        // Shared row parameters, full width and 158 dp tall, reused for every enterprise row added
        // to group_company.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 158f));
        tv_month = findViewById(R.id.tv_month);
        // Start and end both default to the current month, so the first load covers a single
        // month.
        timeStartApi = TimePickUtils.getTimeToday_YM();
        timeEndApi = TimePickUtils.getTimeToday_YM();
        tv_month.setText(TimePickUtils.getTodayMonth());

        initClick();
        initRefresh();
        showPageData();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ll_month.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Builds a new picker on each tap and stores it in pvCustomTime, which the button
                // handlers and selection callback use.
                initCustomTimePicker();
            }
        });
    }

    private void initRefresh() {
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setRefreshHeader(new ClassicsHeader(this));
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showPageData();
            }
        });
    }

    private void initCustomTimePicker() {

        // The builder's own select callback is left empty; the chosen range comes through
        // setSelectTimeCallback below.
        EarnAnalyseTimeBuilder builder = new EarnAnalyseTimeBuilder(this, (date, v) -> {//选中事件回调
        });
        pvCustomTime = builder.setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time_two, v -> {
                    //自定义布局中的控件初始化及事件处理
                    TextView view = v.findViewById(R.id.tv_zone);
                    if (view != null) {
                        // The extra spacer view is shown only when the system navigation bar
                        // height is above 0.
                        view.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    // Finish asks the picker to return its data, which reaches timeSelect; cancel
                    // only closes the picker.
                    tvSubmit.setOnClickListener(v14 -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(v13 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0,
                        0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF00C483)
                .build();

        // Receives the picked range as dash-separated strings, stores it in the two API fields,
        // updates the month label, closes the picker and reloads.
        pvCustomTime.setSelectTimeCallback(new EarnAnalyseTimePickerView.SelectTimeCallback() {
            @Override
            public void timeSelect(String timeStartShow, String timeStartApi1, String timeEndApi1) {
                // Each string is split on "-" and only parts 0 and 1 are kept, so any day or later
                // part is dropped and the API fields stay year-month.
                if (timeStartApi1.equals(timeEndApi1)) {
                    String year = timeStartApi1.split("-")[0];
                    String month = timeStartApi1.split("-")[1];
                    timeStartApi = year + "-" + month;
                    timeEndApi = year + "-" + month;
                    // A single month shows as year年month月; a range shows both ends joined by "-".
                    tv_month.setText(year + "年" + month + "月");
                } else {
                    String yearS = timeStartApi1.split("-")[0];
                    String monthS = timeStartApi1.split("-")[1];
                    timeStartApi = yearS + "-" + monthS;
                    String yearE = timeEndApi1.split("-")[0];
                    String monthE = timeEndApi1.split("-")[1];
                    timeEndApi = yearE + "-" + monthE;

                    tv_month.setText(yearS + "年" + monthS + "月-" + yearE + "年" + monthE + "月");
                }

                pvCustomTime.dismiss();
                showPageData();
            }

            @Override
            public void toastMsg(String msg) {
                // Validation messages from the picker are shown as a toast.
                ToastUtil.show(EarnAnalyseActivity.this, msg);
            }
        });
        pvCustomTime.show();
    }

    private String showNullContent(String content) {
        // Empty content is shown as "无" instead of blank text.
        return AppUtils.isEmpty(content) ? "无" : content;
    }

    private void showPageData() {

        PHttp.get(this)
                .server("")
                .api(new CompanyEarnAnalyseApi(timeStartApi, timeEndApi))
                .request(new OnHttpListener<CompanyEarnAnalyseApi.CompanyEarnAnalyseBean>() {

                    @Override
                    public void onSucceed(CompanyEarnAnalyseApi.CompanyEarnAnalyseBean result) {
                        // Stops the refresh indicator whichever path started the load: onCreate, a
                        // pull, or the picker.
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();

                        // The report is filled only when the result is non-null, its code is "0"
                        // and data is present.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            ll_no_data.setVisibility(View.GONE);
                            ll_date_layout.setVisibility(View.VISIBLE);
                            tv_company_name.setText(showNullContent(result.data.revenueFeeStat.enterpriseName));
                            tv_all_money.setText(String.valueOf(result.data.revenueFeeStat.totalFeeText));
                            // The total's text color comes from the response as a color string.
                            tv_all_money.setTextColor(Color.parseColor(result.data.revenueFeeStat.totalFeeColor));
                            tv_back_money_left.setText(result.data.revenueFeeStat.receivedFeeText);
                            tv_noback_money_left.setText(result.data.revenueFeeStat.remainedFeeText);

                            // 回款占比环形图
                            if (result.data.revenueFeeStat.receivedFee > 0.0) {
                                List<String> votes = new ArrayList<>();
                                votes.add(String.valueOf(result.data.revenueFeeStat.receivedFee));
                                List<String> color = new ArrayList<>();
                                color.add("#0099FF");
                                view_perform.setCirclePercentValue(
                                        1,
                                        votes,
                                        color,
                                        result.data.revenueFeeStat.totalFee);
                            } else {
                                view_perform.drawCircle(
                                        2,
                                        "#FFD580");
                            }

                            // 排列条目
                            if (group_company.getChildCount() > 0) {
                                group_company.removeAllViews();
                            }
                            // Inflates one item_company row per enterprise entry with name, total,
                            // received and remaining texts and a server-given color for the total.
                            for (int i = 0; i < result.data.enterpriseRevenueFeeStats.size(); i++) {
                                // Inflated with a null parent, so the row gets its size from vp
                                // when added below.
                                View pro_view = LayoutInflater.from(EarnAnalyseActivity.this).inflate(R.layout.item_company, null, false);
                                TextView tv_name_company = pro_view.findViewById(R.id.tv_name_company);
                                tv_name_company.setText(result.data.enterpriseRevenueFeeStats.get(i).enterpriseName);
                                TextView tv_left_money = pro_view.findViewById(R.id.tv_left_money);
                                tv_left_money.setText(result.data.enterpriseRevenueFeeStats.get(i).totalFeeText);
                                tv_left_money.setTextColor(Color.parseColor(result.data.enterpriseRevenueFeeStats.get(i).totalFeeColor));
                                TextView tv_center_money = pro_view.findViewById(R.id.tv_center_money);
                                tv_center_money.setText(result.data.enterpriseRevenueFeeStats.get(i).receivedFeeText);
                                TextView tv_right_money = pro_view.findViewById(R.id.tv_right_money);
                                tv_right_money.setText(result.data.enterpriseRevenueFeeStats.get(i).remainedFeeText);

                                group_company.addView(pro_view, vp);
                            }
                        } else {
                            // Any other outcome shows the empty layout and hides the report.
                            ll_no_data.setVisibility(View.VISIBLE);
                            ll_date_layout.setVisibility(View.GONE);
                            // The company name is then filled from the driver's own profile.
                            getDriverInfo();
                            // A toast appears only for a null result or a code other than "0",
                            // using the server message or "网络错误"; code "0" with null data shows
                            // the empty layout silently.
                            if (result == null || !result.code.equals("0")) {
                                ToastUtil.show(EarnAnalyseActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request shows the same empty layout and a fixed "服务器异常" toast
                        // but does not fetch driver info.
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        ll_no_data.setVisibility(View.VISIBLE);
                        ll_date_layout.setVisibility(View.GONE);

                        ToastUtil.show(EarnAnalyseActivity.this, "服务器异常");
                    }
                });
    }

    private void getDriverInfo() {

        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {

                    @Override
                    public void onSucceed(UserLoginBean result) {

                        if (result != null && result.code.equals("0")) {
                            // Only a result with code "0" updates the name, falling back to "暂无企业"
                            // when the enterprise name is empty; failures leave the label
                            // unchanged.
                            tv_company_name.setText(AppUtils.isEmpty(result.data.enterprise.name) ? "暂无企业" : result.data.enterprise.name);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


}
