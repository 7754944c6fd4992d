/*
 * Shows fleet repair-cost statistics for a month range and a vehicle-type filter: enterprise
 * totals, a paged list of teams, and a ranked list of vehicles by fee. onCreate binds views,
 * defaults the range to the current year-month and calls getTeamPayData. On success, that request
 * loads the vehicle types for the filter drawer and, when teams exist, chains to getCarPayData.
 * The drawer edits tv_times and the type adapter's selection. OK copies those edits into
 * startTimeApi, endTimeApi and carTypeIds and refetches, Reset restores the defaults and
 * refetches, and closing the drawer puts its widgets back in line with those three committed
 * fields, which every request and the details screen read.
 */
package com.weltevia.driver.code.ui.function.carfixpay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarTypeMoreSelectAdapter;
import com.weltevia.driver.code.adapter.TeamFixMoneyAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ManageVehicleConstants;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.code.view.choicetime.EarnAnalyseTimeBuilder;
import com.weltevia.driver.code.view.choicetime.EarnAnalyseTimePickerView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.MaxPayTeamApi;
import com.weltevia.driver.httputils.request.AnalyseAllTeamApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.addoil.ManageVehicleConstantsApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarFixPayActivity extends BaseActivity {
    private DrawerLayout mDrawerLayout;
    private LinearLayout rl_no_data, rl_has_data, ll_screen, ll_indi_layout, ll_team_fix_money, ll_times;
    private GroupLayout group_max_team;
    private TextView tv_name, tv_all_money, tv_car_num, tv_average_money, tv_indic_view, tv_times, tv_resets, tv_ok,
            tv_zone_indi, tv_bottom_zone, tv_month;
    private TouchLimitRecyclerView rv_car_type;
    private ViewPager vp_team;
    /**
     * Shared row layout params of 41dp and 57dp, used for every team row and every ranked-vehicle
     * row.
     */
    private ViewGroup.LayoutParams vp41, vp57;
    /**
     * A 10dp step in pixels, passed to AppUtils.setViewMargin each time the team pager's indicator
     * is repositioned.
     */
    private int viewMoveWidth;
    private SmartRefreshLayout swipeLayout;
    private AmityHorizontalCtScrollView amity_cat_type;
    private CarTypeMoreSelectAdapter carTypeAdapter;
    /**
     * Teams grouped into pager pages, filled by AppUtils.listDataDeal; its size is the page count
     * that the indicator code reads.
     */
    private List<List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO>> listItemShowData = new ArrayList<>();
    public static final boolean DRAWEROP_NEED_CLEAR_DATA = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fix_pay);
        ((TextView) findViewById(R.id.tv_title)).setText("维修费用");
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_has_data = findViewById(R.id.ll_has_data);
        mDrawerLayout = findViewById(R.id.drawlayout);
        // Locking the drawer closed stops edge swipes from opening the filter panel, so the
        // ll_screen button is the way into it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ll_screen = findViewById(R.id.ll_screen);
        ll_screen.setVisibility(View.VISIBLE);

        tv_name = findViewById(R.id.tv_name);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_average_money = findViewById(R.id.tv_average_money);
        ll_team_fix_money = findViewById(R.id.ll_team_fix_money);
        ll_indi_layout = findViewById(R.id.ll_indi_layout);
        vp_team = findViewById(R.id.vp_team);

        group_max_team = findViewById(R.id.group_max_team);

        swipeLayout = findViewById(R.id.swipeLayout);

        // drawer
        tv_indic_view = findViewById(R.id.tv_indic_view);
        ll_times = findViewById(R.id.ll_times);
        tv_times = findViewById(R.id.tv_times);
        amity_cat_type = findViewById(R.id.amity_cat_type);
        // The scroll view receives the type item width converted from dp to pixels, so its
        // selection math works in screen pixels.
        amity_cat_type.setHomeDataPx(DensityUtils.dip2px(this, AmityHorizontalCtScrollView.itemWidth));
        rv_car_type = findViewById(R.id.rv_car_type);
        rv_car_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_car_type.setNestedScrollingEnabled(false);
        rv_car_type.setFocusable(false);
        tv_resets = findViewById(R.id.tv_resets);
        tv_ok = findViewById(R.id.tv_ok);
        tv_zone_indi = findViewById(R.id.tv_zone_indi);
        tv_bottom_zone = findViewById(R.id.tv_bottom_zone);
        // The bottom spacer in the drawer is shown only when a system navigation bar of non-zero
        // height exists.
        tv_bottom_zone.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);

        viewMoveWidth = DensityUtils.dip2px(this, 10);
        vp41 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 41));
        vp57 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 57));
        tv_month = findViewById(R.id.tv_month);
        // The header month label starts at the current month, matching the default range set just
        // below.
        tv_month.setText(TimePickUtils.getTodayMonth());

        // Start and end both default to the current year-month, so the first request covers a
        // single month while the drawer's tv_times stays empty.
        startTimeApi = TimePickUtils.getTimeToday_YM();
        endTimeApi = TimePickUtils.getTimeToday_YM();
        initClick();
        initRefresh();
        // Only the team request is started here; the vehicle-type and ranking requests are chained
        // from its success handler.
        getTeamPayData();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ll_screen.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.openDrawer(mDrawerLayout);
            }
        });
        vp_team.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change, the indicator gets 0 for the first page or -1 otherwise,
                // the page index, the last page index (page count minus one) and the step width.
                AppUtils.setViewMargin(tv_indic_view, position == 0 ? 0 : -1, position, listItemShowData.size() - 1, viewMoveWidth);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean drawerView) {
                // Only the closing transition matters: it restores the drawer widgets from the
                // committed filter, so edits made without pressing OK are dropped.
                if (!drawerView)
                    drawerCloseListener();
            }
        });
        ll_times.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                showTimeSelectView();
            }
        });

        tv_resets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Reset restores the defaults and refetches at once, without closing the drawer.
                resetOrTrueClick(false);
            }
        });
        tv_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // OK commits the drawer's values to the request fields, closes the drawer and
                // refetches.
                resetOrTrueClick(true);
            }
        });
    }

    /**
     * Committed range in "YYYY-MM" form, built by resetOrTrueClick from a "YYYY年MM月" label; empty
     * strings mean no range is sent.
     */
    public String startTimeApi = "", endTimeApi = "";
    /**
     * Committed type selection, taken from the adapter on OK; when it contains allDefaultId, the
     * requests send an empty string instead.
     */
    public String carTypeIds = "";               // 车型ID
    private EarnAnalyseTimePickerView pvCustomTime;

    /**
     * Loads the enterprise's vehicle types and rebuilds the drawer's type adapter; it is called
     * after every successful team or driver-info fetch.
     */
    public void manageVehicleConstants(int enterpriseId) {
        PHttp.get(this).api(new ManageVehicleConstantsApi(enterpriseId)).
                request(new OnHttpListener<ManageVehicleConstants>() {
                    @Override
                    public void onSucceed(ManageVehicleConstants bean) {
                        // A null body or a code other than "0" shows the server message, or a
                        // generic network-error text when there is none, and leaves the adapter
                        // unchanged.
                        if (bean == null || !bean.code.equals("0")) {
                            AppUtils.toast(bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message, CarFixPayActivity.this);
                            return;
                        }
                        // The "全部" entry with allDefaultId is inserted at index 0, which is what
                        // selectFirstPositon and the getChildAt(0) highlight calls rely on.
                        bean.data.mode.add(0, new ManageVehicleConstants.DataBean.ModeBean(CarTypeMoreSelectAdapter.allDefaultId, "全部"));
                        carTypeAdapter = new CarTypeMoreSelectAdapter(CarFixPayActivity.this, bean.data.mode);
                        // A tap highlights the tapped child in the scroll view; when selectPositon
                        // returns 0, carTypeIds is cleared immediately and the first entry is
                        // reselected and highlighted.
                        carTypeAdapter.setClickItemCallback((pos, typeId) -> {
                            amity_cat_type.selectItemView(rv_car_type.getChildAt(pos));
                            if (carTypeAdapter.selectPositon(typeId) == 0) {
                                carTypeIds = "";
                                if (carTypeAdapter != null)
                                    carTypeAdapter.selectFirstPositon();
                                amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
                            }
                        });
                        rv_car_type.setAdapter(carTypeAdapter);
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", CarFixPayActivity.this);
                    }
                });
    }

    /**
     * 获取车队数据
     */
    private void getTeamPayData() {
        // Sends the committed range and type ids, replacing any id string that contains
        // allDefaultId with an empty one.
        PHttp.get(this).server("").api(new AnalyseAllTeamApi(startTimeApi, endTimeApi,
                        !carTypeIds.contains(CarTypeMoreSelectAdapter.allDefaultId) ? carTypeIds : "")).
                request(new OnHttpListener<AnalyseAllTeamApi.AnalyseAllTeamBean>() {
                    @Override
                    public void onSucceed(AnalyseAllTeamApi.AnalyseAllTeamBean bean) {
                        if (bean == null || !bean.code.equals("0")) {
                            AppUtils.toast(bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message, CarFixPayActivity.this);
                            return;
                        }
                        // With no data the empty view is shown, and getDriverInfo supplies the
                        // enterprise name and the id used to load the vehicle types.
                        if (bean.data == null) {
                            rl_no_data.setVisibility(View.VISIBLE);
                            rl_has_data.setVisibility(View.GONE);
                            getDriverInfo();
                            return;
                        }
                        manageVehicleConstants(bean.data != null ? bean.data.enterpriseId : 1);
                        tv_name.setText(AppUtils.isEmpty(bean.data.enterpriseName) ? "暂无企业" : bean.data.enterpriseName);
                        // Each summary figure falls back to "0" when totalFeeStat is missing.
                        tv_all_money.setText(bean.data.totalFeeStat != null ? bean.data.totalFeeStat.totalFeeText : "0");
                        tv_car_num.setText(bean.data.totalFeeStat != null ? bean.data.totalFeeStat.vehicleQty : "0");
                        tv_average_money.setText(bean.data.totalFeeStat != null ? bean.data.totalFeeStat.avgFeeText : "0");
                        // An empty team list returns before getCarPayData, so the ranked-vehicle
                        // list is not refreshed in that case.
                        if (bean.data.teamFeeStats == null || bean.data.teamFeeStats.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                            rl_has_data.setVisibility(View.GONE);
                            return;
                        }
                        rl_no_data.setVisibility(View.GONE);
                        rl_has_data.setVisibility(View.VISIBLE);
                        showTeamPayData(bean.data.teamFeeStats);
                        getCarPayData();

                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", CarFixPayActivity.this);
                    }
                });
    }

    /**
     * 获取司机信息
     */
    private void getDriverInfo() {
        // Reached only when the team request returns no data; failures are ignored, and a missing
        // enterprise falls back to the id 1 for the type request.
        PHttp.get(this).server("").api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean bean) {
                        // A null body or a non-"0" code leaves the name and the types as they are.
                        if (bean != null && bean.code.equals("0")) {
                            boolean hasEnterprise = bean.data != null && bean.data.enterprise != null;
                            tv_name.setText(!hasEnterprise || AppUtils.isEmpty(bean.data.enterprise.name) ? "暂无企业" : bean.data.enterprise.name);
                            manageVehicleConstants(hasEnterprise ? bean.data.enterprise.id : 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 获取车辆最大维修费用
     */
    private void getCarPayData() {
        // Uses the same range and type parameters as getTeamPayData, so the ranking matches the
        // team figures.
        PHttp.get(this).server("").api(new MaxPayTeamApi
                        (startTimeApi, endTimeApi, !carTypeIds.contains(CarTypeMoreSelectAdapter.allDefaultId) ? carTypeIds : "")).
                request(new OnHttpListener<MaxPayTeamApi.MaxPayTeamBean>() {
                    @Override
                    public void onSucceed(MaxPayTeamApi.MaxPayTeamBean bean) {
                        if (bean == null || !bean.code.equals("0")) {
                            AppUtils.toast(bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message, CarFixPayActivity.this);
                            return;
                        }
                        showCarPayData(bean.data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", CarFixPayActivity.this);
                    }
                });
    }

    // 初始化下拉刷新
    private void initRefresh() {
        // Load-more is disabled, and the refresh header is finished before the request, so the
        // spinner never waits for the data.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setRefreshHeader(new ClassicsHeader(this));
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                swipeLayout.finishRefresh(true);
                swipeLayout.finishLoadMore();
                getTeamPayData();
            }
        });
    }

    /**
     * 显示车队数据
     */
    private void showTeamPayData(List<AnalyseAllTeamApi.AnalyseAllTeamBean.DataDTO.TeamFeeStatsDTO> list) {
        // More than five teams shows the page indicator; five or fewer shows tv_zone_indi instead.
        ll_indi_layout.setVisibility(list != null && list.size() > 5 ? View.VISIBLE : View.GONE);
        tv_zone_indi.setVisibility(list != null && list.size() > 5 ? View.GONE : View.VISIBLE);
        // The pager pages are read from listItemShowData after this call, with the page size of 5
        // passed in.
        AppUtils.listDataDeal(list, listItemShowData, 5);
        // Pager height is 205dp for five or more teams, otherwise 41dp per team; for example, 3
        // teams give 123dp.
        vp_team.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, list.size() >= 5 ? 205 : list.size() * 41)));
        List<View> listViews = new ArrayList<>();
        // This counter runs across all pages, so the avatar colours cycle through four entries
        // continuously; for example, the sixth team (index 5) gets colour 1.
        int index = 0;
        for (int i = 0; i < listItemShowData.size(); i++) {
            GroupLayout view = new GroupLayout(this);
            for (int j = 0; j < listItemShowData.get(i).size(); j++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_company_pay, null, false);
                // Even rows within each page get the rounded grey background, so the striping
                // restarts on every page.
                if (j % 2 == 0)
                    ((LinearLayout) itemView.findViewById(R.id.ll_container)).setBackground(getResources().getDrawable(R.drawable.shape_round_8_bg_f6f6f6));

                TextView tv_first_name = itemView.findViewById(R.id.tv_first_name);
                // The avatar background must be a GradientDrawable for this cast to work; its fill
                // colour is set per team.
                GradientDrawable drawable = (GradientDrawable) tv_first_name.getBackground();
                drawable.setColor(Color.parseColor(AppUtils.getCompanyColor(index % 4)));
                index += 1;
                String itemName = listItemShowData.get(i).get(j).name;
                // The avatar text is the first character of the team name, or empty when there is
                // no name.
                tv_first_name.setText(AppUtils.isEmpty(itemName) ? "" : itemName.substring(0, 1));
                // For an unnamed team, the background is replaced by the placeholder company
                // image.
                if (AppUtils.isEmpty(itemName)) {
                    drawable.setColor(Color.parseColor(AppUtils.getCompanyColor(1)));
                    tv_first_name.setBackground(getResources().getDrawable(R.mipmap.img_null_company));
                }

                TextView tv_item_name = itemView.findViewById(R.id.tv_item_name);
                // Names longer than five characters are cut to five plus "..."; for example, a
                // seven-character name shows its first five characters followed by "...".
                itemName = !AppUtils.isEmpty(itemName) && itemName.length() > 5 ? itemName.substring(0, 5) + "..." :
                        itemName;
                tv_item_name.setText(AppUtils.isEmpty(itemName) ? "无" : itemName);

                TextView tv_car_num = itemView.findViewById(R.id.tv_car_num);
                tv_car_num.setText(listItemShowData.get(i).get(j).vehicleQty);
                TextView tv_money = itemView.findViewById(R.id.tv_money);
                tv_money.setText(listItemShowData.get(i).get(j).feeText);
                view.addView(itemView, vp41);
            }
            listViews.add(view);
        }
        // A new adapter is built on each load, the pager is reset to page 0 and the indicator is
        // set for that first page.
        vp_team.setAdapter(new TeamFixMoneyAdapter(listViews));
        vp_team.setCurrentItem(0);
        AppUtils.setViewMargin(tv_indic_view, 0, listItemShowData.size() - 1, 0, viewMoveWidth);
    }

    private void showCarPayData(List<MaxPayTeamApi.MaxPayTeamBean.DataBean> listApi) {
        // Old rows are removed first so that a refresh does not append duplicates.
        if (group_max_team.getChildCount() > 0) {
            group_max_team.removeAllViews();
        }
        // The counter i is the 1-based rank; rows read listApi.get(i - 1).
        for (int i = 1; i <= listApi.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_max_team_pay, null, false);
            ImageView img_num = itemView.findViewById(R.id.img_num);
            TextView tv_num = itemView.findViewById(R.id.tv_num);
            // Ranks 1 to 3 show an image from getMaxTeamPayImgResource(i); later ranks show the
            // number as text.
            if (i <= 3) {
                img_num.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.GONE);
                img_num.setImageResource(AppUtils.getMaxTeamPayImgResource(i));
            } else {
                img_num.setVisibility(View.GONE);
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText(String.valueOf(i));
            }
            TextView tv_car_num = itemView.findViewById(R.id.tv_car_num);
            tv_car_num.setText(listApi.get(i - 1).carNo);
            TextView tv_driver_name = itemView.findViewById(R.id.tv_driver_name);
            String name = listApi.get(i - 1).driverName;
            tv_driver_name.setText(AppUtils.isEmpty(name) ? "" : name);
            tv_driver_name.setVisibility(!AppUtils.isEmpty(name) ? View.VISIBLE : View.GONE);

            TextView tv_money_doll = itemView.findViewById(R.id.tv_money_doll);
            // Fees of 5000 or more are drawn red, lower fees black; for example, 5000 is red and
            // 4999.5 is black.
            tv_money_doll.setTextColor(Color.parseColor(listApi.get(i - 1).fee >= 5000 ? "#FF0000" : "#000000"));
            TextView tv_money = itemView.findViewById(R.id.tv_money);
            tv_money.setTextColor(Color.parseColor(listApi.get(i - 1).fee >= 5000 ? "#FF0000" : "#000000"));
            String money = listApi.get(i - 1).feeText;
            // When the text contains "元", its last character is dropped, for example "1200元"
            // becomes "1200".
            money = money.contains("元") ? money.substring(0, money.length() - 1) : money;
            tv_money.setText(AppUtils.toDBC(money));
            // The listener needs an effectively final copy of the rank to find its row after the
            // loop has moved on.
            int finalI = i;
            RelativeLayout tv_look_details = itemView.findViewById(R.id.tv_look_details);
            tv_look_details.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The details screen receives the committed range, not the drawer's
                    // uncommitted label, together with the row's car number, driver name and
                    // organisation name.
                    Intent intent = new Intent(CarFixPayActivity.this, CarFixPayDetailsActivity.class);
                    intent.putExtra("start_time", startTimeApi);
                    intent.putExtra("end_time", endTimeApi);
                    intent.putExtra("car_num", listApi.get(finalI - 1).carNo);
                    intent.putExtra("driver_name", listApi.get(finalI - 1).driverName);
                    intent.putExtra("car_org_name", listApi.get(finalI - 1).carOrgName);
                    startActivity(intent);
                }
            });
            group_max_team.addView(itemView, vp57);
        }
    }

    private void showTimeSelectView() {
        // A new picker is built on every open; its date callback is empty because results arrive
        // through setSelectTimeCallback.
        pvCustomTime = new EarnAnalyseTimeBuilder(this, (date, v) -> {

        }).setBgColor(Color.WHITE).setDate(Calendar.getInstance()).
                setLayoutRes(R.layout.pickerview_custom_time_two, v -> {
                    //自定义布局中的控件初始化及事件处理
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    // The picker's bottom spacer follows the same navigation-bar rule as
                    // tv_bottom_zone.
                    if (tv_zone != null)
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
                    TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    // Finish calls returnData on the picker and cancel dismisses it; the chosen
                    // range comes back through timeSelect.
                    tvFinish.setOnClickListener(v1 -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                }).setContentTextSize(18).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.setSelectTimeCallback(new EarnAnalyseTimePickerView.SelectTimeCallback() {
            @Override
            public void timeSelect(String times, String startTimes, String endTimes) {
                // Picker strings are split on "-" with the year at index 0 and the month at index
                // 1; an equal start and end give "YYYY年MM月", otherwise "YYYY年MM月-YYYY年MM月".
                if (startTimes.equals(endTimes)) {
                    String startTimesYear = startTimes.split("-")[0];
                    String startTimesMonth = startTimes.split("-")[1];
                    tv_times.setText(startTimesYear + "年" + startTimesMonth + "月");
                } else {
                    String startTimesYear = startTimes.split("-")[0];
                    String startTimesMonth = startTimes.split("-")[1];
                    String endTimesYear = endTimes.split("-")[0];
                    String endTimesMonth = endTimes.split("-")[1];
                    tv_times.setText(startTimesYear + "年" + startTimesMonth + "月-"
                            + endTimesYear + "年" + endTimesMonth + "月");
                }
                // Only tv_times changes here; the request fields stay as they are until OK parses
                // this label.
                pvCustomTime.dismiss();
            }

            @Override
            public void toastMsg(String msg) {
                ToastUtil.show(CarFixPayActivity.this, msg);
            }
        });
        pvCustomTime.show();
    }

    private void drawerCloseListener() {
        // When both committed times and the label are non-empty, the label is rebuilt from the
        // committed range and replaced if it differs; otherwise the label is cleared.
        if(!(startTimeApi.equals("") || endTimeApi.equals("")) && !AppUtils.isEmpty(tv_times.getText().toString())) {
            String startEndTimes = startTimeApi.equals(endTimeApi) ? startTimeApi.split("-")[0] +
                    "年" + startTimeApi.split("-")[1] + "月" :
                    startTimeApi.split("-")[0] + "年" + startTimeApi.split("-")[1] + "月" + "-" +
                            endTimeApi.split("-")[0] + "年" + endTimeApi.split("-")[1] + "月";
            if(!startEndTimes.equals(tv_times.getText().toString().trim()))
                tv_times.setText(startEndTimes);
        }else {
            tv_times.setText("");
        }
        // When the adapter's selection differs from the committed ids, it is put back to them, and
        // the first item is highlighted if that leaves nothing selected.
        if(carTypeAdapter != null && !carTypeIds.equals(carTypeAdapter.getSelectTypeId())) {
            carTypeAdapter.selectSameIdData(carTypeIds);
            if(AppUtils.isEmpty(carTypeAdapter.getSelectTypeId()))
                amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
        }
        Log.e("测试数据: ", "carTypeIds="+carTypeIds);
        // An empty or all-types committed value always ends with the "全部" entry selected and
        // highlighted.
        if ((AppUtils.isEmpty(carTypeIds) || carTypeIds.equals(CarTypeMoreSelectAdapter.allDefaultId)) && carTypeAdapter != null) {
            carTypeAdapter.selectFirstPositon();
            amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
        }
    }

    /**
     * The time fields are the only place where the label format is turned back into request
     * values, so it must stay in step with timeSelect and drawerCloseListener.
     */
    private void resetOrTrueClick(boolean isTrue) {
        if (isTrue) {
            String time = tv_times.getText().toString();
            if (!time.equals("")) {
                // A range label is split on "-" into its two halves; for each half, "年" becomes
                // "-" and "月" is removed, for example "YYYY年MM月" becomes "YYYY-MM".
                if (time.contains("-")) {
                    startTimeApi = time.split("-")[0];
                    startTimeApi = startTimeApi.replaceAll("年", "-");
                    startTimeApi = startTimeApi.replaceAll("月", "");
                    endTimeApi = time.split("-")[1];
                    endTimeApi = endTimeApi.replaceAll("年", "-");
                    endTimeApi = endTimeApi.replaceAll("月", "");
                } else {
                    startTimeApi = time;
                    startTimeApi = time.replaceAll("年", "-");
                    startTimeApi = startTimeApi.replaceAll("月", "");
                    endTimeApi = time;
                    endTimeApi = time.replaceAll("年", "-");
                    endTimeApi = endTimeApi.replaceAll("月", "");
                }
            }else {
                // An empty label on OK sends no range at all, unlike Reset, which restores the
                // current month.
                startTimeApi = "";
                endTimeApi = "";
            }
            // Without an adapter, because the type request has not succeeded, the previous
            // carTypeIds value is kept.
            if(carTypeAdapter != null) carTypeIds = carTypeAdapter.getSelectTypeId();

            tv_month.setText(AppUtils.isEmpty(time) ? TimePickUtils.getTodayMonth() : time);
            // The fields are assigned before the drawer closes, so drawerCloseListener compares
            // the widgets against the new committed values.
            AppUtils.closeDrawer(mDrawerLayout);
            Log.e("resetOrTrue: ", "startTimeApi=" + startTimeApi + ",endTimeApi=" + endTimeApi + ",carTypeId=" + carTypeIds);
            getTeamPayData();
        } else {
            // Reset puts the range back to the current month, clears the label and type filter,
            // reselects "全部" and refetches.
            startTimeApi = TimePickUtils.getTimeToday_YM();
            endTimeApi = TimePickUtils.getTimeToday_YM();
            tv_times.setText("");
            tv_month.setText(TimePickUtils.getTodayMonth());
            carTypeIds = "";
            if (carTypeAdapter != null)
                carTypeAdapter.selectFirstPositon();
            amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
            Log.e("resetOrTrue: ", "startTimeApi=" + startTimeApi + ",endTimeApi=" + endTimeApi + ",carTypeId=" + carTypeIds);
            getTeamPayData();
        }
    }
}
