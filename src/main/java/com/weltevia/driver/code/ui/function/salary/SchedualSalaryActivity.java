/*
 * Shows one month's shuttle-bus salary. jumpAct packs the year, month, total and salary id into
 * the Intent, and onCreate reads them, fills the header, then calls getListData to fetch that
 * month's detail list. The year and month fields are shared. The month picker overwrites them
 * before fetching again, and pull-to-refresh fetches the same month again. A successful reply
 * fills the adapter and the total and switches between the list and empty layouts. A failure only
 * stops the refresh animation and shows a toast, and tapping a row opens a dialog for that row's
 * time.
 */
package com.weltevia.driver.code.ui.function.salary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SchedualMonthDetailsAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.dialog.SchedualSalaryDialog;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.SchedualSalaryMonthDetailsApi;

import java.util.ArrayList;
import java.util.Calendar;

public class SchedualSalaryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SchedualMonthDetailsAdapter mAdapter;
    /**
     * Year and month stay as strings because they are only joined into text: "year-month" for the
     * request and the header label.
     */
    private String year, month;
    private TextView tv_money, tv_month_des;
    private TimePickerView pvCustomTime;
    /**
     * Total passed in by the caller, shown until a successful reply replaces it with the server's
     * formatted total.
     */
    private String monthMoney;
    private LinearLayout ll_data_layout, ll_no_data;
    /**
     * Extra keys shared by jumpAct, which writes them, and onCreate, which reads them back.
     */
    public static final String JUMP_MONEY = "JUMP_MONEY";
    public static final String JUMP_YEAR = "JUMP_YEAR";
    public static final String JUMP_MONTH = "JUMP_MONTH";
    public static final String JUMP_SALARY_ID = "JUMP_SALARY_ID";
    private String salaryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 获取于班车工资的工资信息
         */
        Intent intent = this.getIntent();
        year = intent.getStringExtra(JUMP_YEAR);
        month = intent.getStringExtra(JUMP_MONTH);
        monthMoney = intent.getStringExtra(JUMP_MONEY);
        salaryId = intent.getStringExtra(JUMP_SALARY_ID);
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_schedual_salary);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("班车工资");
        tv_money = findViewById(R.id.tv_money);
        tv_money.setText(monthMoney);
        tv_month_des = findViewById(R.id.tv_month_des);
        tv_month_des.setText(year + "年" + month + "月工资总计(元)");
        recyclerView = findViewById(R.id.rv);
        ll_no_data = findViewById(R.id.ll_no_data);
        ll_data_layout = findViewById(R.id.ll_data_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The adapter starts with an empty list, and refreshDate replaces its contents once data
        // arrives.
        mAdapter = new SchedualMonthDetailsAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // initClick must run after mAdapter and tv_month_des are assigned, and getListData after
        // refreshLayout, because its callbacks touch all three.
        initClick();
        initRefresh();
        getListData();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_month_des.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                showDatePicker();
            }
        });
        // Every slash in the row's time string becomes a dash before it reaches the dialog, so
        // "1/2/3" is passed as "1-2-3".
        mAdapter.setClickCallBack(time -> {
            String substring = time.replaceAll("/", "-");
            SchedualSalaryDialog schedualSalaryDialog = new SchedualSalaryDialog();
            schedualSalaryDialog.setTime(substring);
            schedualSalaryDialog.show(getSupportFragmentManager(), "schedual_salary");
        });
    }

    /**
     * timeString must have the form "X年Y月". Splitting on 年 gives year "X", and removing 月 from the
     * rest gives month "Y". Without a 年, index 1 does not exist and an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void jumpAct(Activity act, String timeString, String money, String salaryId) {
        Intent intent = new Intent();
        intent.putExtra(JUMP_MONEY, money);
        intent.putExtra(JUMP_YEAR, timeString.split("年")[0]);
        intent.putExtra(JUMP_MONTH, timeString.split("年")[1].replaceAll("月", ""));
        intent.putExtra(JUMP_SALARY_ID, salaryId);
        intent.setClass(act, SchedualSalaryActivity.class);
        act.startActivity(intent);
    }

    private void initRefresh() {
        // Only pull-to-refresh is enabled, and it requests the currently selected year and month
        // again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> getListData());
    }

    /**
     * 时间选择器
     */
    private void showDatePicker() {
        // A new picker is built on every tap and kept in a field so that the custom buttons and
        // the select callback can reach it to confirm or dismiss.
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            // When the check rejects the chosen month against LIMIT_LEFT_YEAR_ONE__SALARY, nothing
            // changes and dismiss is skipped, so the picker stays open.
            if (AppUtils.judgeIsOuterLeftTimeYM_MonthLimit(this,
                    TimePickUtils.getStringToLongDateYM(AppUtils.getYear(date) + "-" + AppUtils.getMonth(date)), AppUtils.LIMIT_LEFT_YEAR_ONE__SALARY)) {
                return;
            }
            // The fields change only after the limit check passes, so later refreshes and the
            // header use the newly accepted month.
            year = AppUtils.getYear(date);
            month = AppUtils.getMonth(date);
            String monthDes = year + "年" + month + "月工资总计(元)";
            tv_month_des.setText(monthDes);
            getListData();
            pvCustomTime.dismiss();
        })

                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setDividerColor(0xFF00C483)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        // The extra spacer view is shown only when the navigation bar height is
                        // above zero.
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView ivSubmit = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // returnData fires the select callback above, which is where the limit check
                    // and the dismiss happen.
                    ivSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483")) //设置选中项的颜色
                .isCenterLabel(false)
                .build();
        pvCustomTime.show();
    }

    /**
     * 月工资查询
     */
    public void getListData() {
        // The request path is built from the current fields as year + "-" + month.
        PHttp.get(this)
                .server("")
                .api(new SchedualSalaryMonthDetailsApi(year + "-" + month))
                .request(new OnHttpListener<SchedualSalaryMonthDetailsApi.SchedualSalaryMonthDetailsBean>() {
                    @Override
                    public void onSucceed(SchedualSalaryMonthDetailsApi.SchedualSalaryMonthDetailsBean result) {
                        // The refresh is ended before any checks, so the spinner stops on every
                        // success path, including error codes.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        // Only a code of "0" counts as success. Otherwise the server message is
                        // shown, falling back to "服务器异常" when the result is null or its message is
                        // empty.
                        if (result == null || !result.code.equals("0")) {
                            ToastUtil.show(SchedualSalaryActivity.this, result == null || AppUtils.isEmpty(result.message) ? "服务器异常" : result.message);
                            return;
                        }
                        // When data is null, the list and total keep their previous contents, but
                        // the lines below still switch to the empty layout.
                        if (result.data != null) {
                            mAdapter.refreshDate(result.data.salaryList);
                            tv_money.setText(AppUtils.moneyDealDoll(result.data.totalSalary));
                        }
                        // The list shows only when data exists and salaryList has at least one
                        // entry. The two views are always set to opposite states.
                        ll_data_layout.setVisibility(result.data != null && result.data.salaryList.size() > 0 ? View.VISIBLE : View.GONE);
                        ll_no_data.setVisibility(result.data != null && result.data.salaryList.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        // A failure leaves the list, the total and the selected month unchanged,
                        // so the screen keeps showing the last successful data.
                        ToastUtil.show(SchedualSalaryActivity.this, "服务器异常");
                    }
                });
    }
}
