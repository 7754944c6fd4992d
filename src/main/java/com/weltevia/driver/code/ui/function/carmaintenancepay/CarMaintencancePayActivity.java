/*
 * Shows maintenance spending for a chosen period and vehicle type: enterprise totals, per-team
 * fees paged five rows per ViewPager page, and a ranked list of vehicles by fee that opens a
 * detail screen. onCreate sets the period to the current month and calls getTeamPayData. A
 * successful response loads the type options through manageVehicleConstants, draws the team pages,
 * and then chains to getCarPayData and showCarPayData. The filters sit in a drawer that is locked
 * against swiping and opened from the filter button. startTimeApi, endTimeApi and carTypeIds hold
 * the committed filter, and drawerCloseListener puts unconfirmed drawer choices back to match
 * them.
 */
package com.weltevia.driver.code.ui.function.carmaintenancepay;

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
import com.ph.http.request.GetRequest;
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
import com.weltevia.driver.httputils.MaxPayTeamByApi;
import com.weltevia.driver.httputils.request.AnalyseAllTeamByApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.addoil.ManageVehicleConstantsApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The network callbacks write into the view fields below, so onCreate must bind all of them before
 * getTeamPayData runs.
 */
public class CarMaintencancePayActivity extends BaseActivity {


    private SmartRefreshLayout swipeLayout;

    private LinearLayout ll_screen;
    private LinearLayout ll_times;
    private DrawerLayout mDrawerLayout;

    private LinearLayout rl_has_data;
    private LinearLayout rl_no_data;

    private TextView tv_name;
    private TextView tv_all_money;
    private TextView tv_car_num;
    private TextView tv_average_money;

    private LinearLayout ll_team_fix_money;
    private LinearLayout ll_indi_layout;
    private TextView tv_indic_view;
    private ViewPager vp_team;

    private GroupLayout group_max_team;

    private TouchLimitRecyclerView rv_car_type;
    private CarTypeMoreSelectAdapter carTypeAdapter;

    private TextView tv_resets;
    private TextView tv_ok;
    private TextView tv_times;

    private TextView tv_zone_indi;
    private TextView tv_bottom_zone;

    private EarnAnalyseTimePickerView pvCustomTime;

    /**
     * Team rows cut into pages by AppUtils.listDataDeal, one inner list per ViewPager page; its
     * size minus one is used as the last page index for the indicator.
     */
    private List<List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO>> listItemShowData = new ArrayList<>();

    private TextView tv_month;

    /**
     * 10dp converted to pixels, the step passed to AppUtils.setViewMargin when the page indicator
     * moves.
     */
    private int viewMoveWidth;

    /**
     * Committed period in the yyyy-MM form sent to both statistics requests; both become empty
     * when confirm is pressed with no time picked.
     */
    public String startTimeApi = "";
    public String endTimeApi = "";
    /**
     * Committed type filter taken from the adapter on confirm; an empty value, or one containing
     * allDefaultId, sends no type filter.
     */
    public String carTypeIds = "";

    private AmityHorizontalCtScrollView amity_cat_type;

    /**
     * Shared row sizes: 41dp for each team row and 57dp for each ranking row; the same objects are
     * passed to every addView call.
     */
    private ViewGroup.LayoutParams vp41;
    private ViewGroup.LayoutParams vp57;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtils.setImmersionStateMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintencance_pay);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("保养费用");

        rl_no_data = findViewById(R.id.rl_no_data);
        rl_has_data = findViewById(R.id.ll_has_data);

        mDrawerLayout = findViewById(R.id.drawlayout);

        // Locked closed so a swipe cannot open the drawer; the filter button opens it through
        // AppUtils.openDrawer instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ll_screen = findViewById(R.id.ll_screen);
        // DRAWEROP_NEED_CLEAR_DATA is a true constant, so the filter button is always visible.
        ll_screen.setVisibility(DRAWEROP_NEED_CLEAR_DATA ? View.VISIBLE : View.GONE);

        tv_name = findViewById(R.id.tv_name);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_average_money = findViewById(R.id.tv_average_money);

        ll_team_fix_money = findViewById(R.id.ll_team_fix_money);
        ll_indi_layout = findViewById(R.id.ll_indi_layout);
        vp_team = findViewById(R.id.vp_team);

        group_max_team = findViewById(R.id.group_max_team);

        swipeLayout = findViewById(R.id.swipeLayout);

        tv_indic_view = findViewById(R.id.tv_indic_view);

        ll_times = findViewById(R.id.ll_times);
        tv_times = findViewById(R.id.tv_times);

        amity_cat_type = findViewById(R.id.amity_cat_type);
        // Gives the scroll view the pixel width of one type item, converted from
        // AmityHorizontalCtScrollView.itemWidth in dp.
        amity_cat_type.setHomeDataPx(DensityUtils.dip2px(this, AmityHorizontalCtScrollView.itemWidth));

        rv_car_type = findViewById(R.id.rv_car_type);
        // Type options scroll horizontally; nested scrolling and focus are turned off so the strip
        // does not join nested scrolling with its parents or take focus.
        rv_car_type.setLayoutManager(new LinearLayoutManager(CarMaintencancePayActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_car_type.setNestedScrollingEnabled(false);
        rv_car_type.setFocusable(false);

        tv_resets = findViewById(R.id.tv_resets);
        tv_ok = findViewById(R.id.tv_ok);
        tv_zone_indi = findViewById(R.id.tv_zone_indi);
        tv_bottom_zone = findViewById(R.id.tv_bottom_zone);
        // The bottom spacer appears only when AppUtils reports a navigation-bar height above zero.
        tv_bottom_zone.setVisibility(AppUtils.getSysTemNaviHeight(CarMaintencancePayActivity.this) > 0 ? View.VISIBLE : View.GONE);

        viewMoveWidth = DensityUtils.dip2px(CarMaintencancePayActivity.this, 10);

        vp41 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 41));
        vp57 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 57));

        tv_month = findViewById(R.id.tv_month);

        // Both ends of the committed period start at the current month, so the first load covers
        // one month, while tv_times stays empty until the user picks a range.
        tv_month.setText(TimePickUtils.getTodayMonth());
        startTimeApi = TimePickUtils.getTimeToday_YM();
        endTimeApi = TimePickUtils.getTimeToday_YM();

        initClick();

        initRefresh();

        // First load. Car types are fetched later from its callback because their request needs
        // the enterprise id from this response.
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

        // Only page selection is handled; the scroll and state callbacks do nothing.
        vp_team.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Moves tv_indic_view using the selected page and the last page index,
                // listItemShowData.size() - 1; the first argument is 0 only on page 0.
                AppUtils.setViewMargin(tv_indic_view, pos == 0 ? 0 : -1, pos, listItemShowData.size() - 1, viewMoveWidth);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Any close, from the confirm button or from dismissing the drawer, runs
        // drawerCloseListener to bring the drawer controls back in line with the committed filter.
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isOpen) {
                if (!isOpen) {
                    drawerCloseListener();
                }

            }
        });

        ll_times.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                showTimeSelectView();
            }
        });

        // Reset restores the defaults and reloads; confirm commits the drawer selections and
        // reloads.
        tv_resets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrueClick(false);
            }
        });

        tv_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrueClick(true);
            }
        });

    }

    /**
     * Loads the vehicle type options for enterpriseId and rebuilds the type adapter from them. It
     * runs after every successful getTeamPayData and after getDriverInfo, so each reload replaces
     * carTypeAdapter and its selection state with a new instance.
     */
    public void manageVehicleConstants(int enterpriseId) {
        GetRequest getRequest = PHttp.get(this).api(new ManageVehicleConstantsApi(enterpriseId));

        getRequest.request(new OnHttpListener<ManageVehicleConstants>() {
            @Override
            public void onSucceed(ManageVehicleConstants bean) {

                // A response counts as successful only when code is "0"; anything else shows the
                // server message, or "网络错误" when there is none.
                if (null != bean && bean.code.equals("0")) {

                    // Prepends the "全部" option with CarTypeMoreSelectAdapter.allDefaultId at index
                    // 0 of the server list, so every real type moves up by one position.
                    bean.data.mode.add(0, new ManageVehicleConstants.DataBean.ModeBean(CarTypeMoreSelectAdapter.allDefaultId, "全部"));
                    carTypeAdapter = new CarTypeMoreSelectAdapter(CarMaintencancePayActivity.this, bean.data.mode);

                    // Tapping a type highlights its view in the scroll strip, then lets the
                    // adapter update its selection and report the resulting position.
                    carTypeAdapter.setClickItemCallback((pos, data) -> {

                        amity_cat_type.selectItemView(rv_car_type.getChildAt(pos));

                        int position = carTypeAdapter.selectPositon(data);
                        // Position 0 is the "全部" entry: it clears carTypeIds at once, without
                        // waiting for confirm, and forces the selection and highlight back to the
                        // first item.
                        if (position == 0) {
                            carTypeIds = "";

                            if (carTypeAdapter != null) {
                                carTypeAdapter.selectFirstPositon();
                            }

                            amity_cat_type.selectItemView(rv_car_type.getChildAt(0));

                        }

                    });

                    rv_car_type.setAdapter(carTypeAdapter);

                } else {

                    String msg = "网络错误";
                    if (null != bean) {
                        if (!AppUtils.isEmpty(bean.message)) {
                            msg = bean.message;
                        }
                    }

                    AppUtils.toast(msg, CarMaintencancePayActivity.this);

                }

            }

            @Override
            public void onFail(Exception e) {
                // A transport failure shows a fixed message and leaves the current screen content
                // unchanged.
                AppUtils.toast("服务器异常", CarMaintencancePayActivity.this);
            }
        });
    }


    /**
     * Requests enterprise and team totals for the committed period and type, and serves as the
     * reload entry point for refresh, confirm and reset. On success it writes the header totals,
     * then either shows the no-data layout or draws the team pages and requests the ranking.
     */
    private void getTeamPayData() {

        // Any carTypeIds that contains allDefaultId is sent as an empty string, so choosing "全部"
        // sends no type filter; other ids are sent unchanged.
        GetRequest getRequest = PHttp.get(CarMaintencancePayActivity.this).server("").api(new AnalyseAllTeamByApi(startTimeApi, endTimeApi,
                !carTypeIds.contains(CarTypeMoreSelectAdapter.allDefaultId) ? carTypeIds : ""));

        getRequest.request(new OnHttpListener<AnalyseAllTeamByApi.AnalyseAllTeamByBean>() {
            @Override
            public void onSucceed(AnalyseAllTeamByApi.AnalyseAllTeamByBean bean) {

                if (null != bean && bean.code.equals("0")) {

                    // With no data there is no enterprise id here, so getDriverInfo supplies the
                    // enterprise name and the id for the type options.
                    if (bean.data == null) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        rl_has_data.setVisibility(View.GONE);

                        getDriverInfo();

                        return;
                    }

                    // Runs alongside the rest of this callback; the type strip fills in when its
                    // own response arrives.
                    manageVehicleConstants(bean.data != null ? bean.data.enterpriseId : 1);

                    tv_name.setText(AppUtils.isEmpty(bean.data.enterpriseName) ? "暂无企业" : bean.data.enterpriseName);
                    // Each total falls back to "0" when totalFeeStat is missing.
                    tv_all_money.setText(bean.data.totalFeeStat != null ? bean.data.totalFeeStat.totalFeeText : "0");
                    tv_car_num.setText(bean.data.totalFeeStat != null ? bean.data.totalFeeStat.vehicleQty : "0");
                    tv_average_money.setText(bean.data.totalFeeStat != null ? bean.data.totalFeeStat.avgFeeText : "0");

                    // An empty team list shows the no-data layout but keeps the header totals set
                    // above, and the ranking request is not made.
                    if (bean.data.teamFeeStats == null || bean.data.teamFeeStats.size() == 0) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        rl_has_data.setVisibility(View.GONE);
                    } else {
                        rl_no_data.setVisibility(View.GONE);
                        rl_has_data.setVisibility(View.VISIBLE);

                        // The ranking is requested only after the team pages are drawn, so it
                        // never runs for an empty team list.
                        showTeamPayData(bean.data.teamFeeStats);
                        getCarPayData();
                    }

                } else {
                    String msg = "网络错误";
                    if (null != bean) {
                        if (!AppUtils.isEmpty(bean.message)) {
                            msg = bean.message;
                        }
                    }

                    AppUtils.toast(msg, CarMaintencancePayActivity.this);
                }

            }

            @Override
            public void onFail(Exception e) {

                AppUtils.toast("服务器异常", CarMaintencancePayActivity.this);
            }
        });

    }

    /**
     * Used only when the statistics response has no data. It sets the enterprise name, or "暂无企业"
     * without one, and loads type options with the enterprise id, or with 1 when the user has no
     * enterprise.
     */
    private void getDriverInfo() {
        GetRequest getRequest = PHttp.get(CarMaintencancePayActivity.this).server("").api(new DriverInfoApi());

        getRequest.request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean bean) {
                if (null != bean && bean.code.equals("0")) {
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
     * Requests the vehicle ranking with the same period and type rule as getTeamPayData and hands
     * the rows to showCarPayData.
     */
    private void getCarPayData() {

        GetRequest getRequest = PHttp.get(CarMaintencancePayActivity.this).server("").api(new MaxPayTeamByApi(startTimeApi, endTimeApi,
                !carTypeIds.contains(CarTypeMoreSelectAdapter.allDefaultId) ? carTypeIds : ""));

        getRequest.request(new OnHttpListener<MaxPayTeamByApi.MaxPayTeamBean>() {
            @Override
            public void onSucceed(MaxPayTeamByApi.MaxPayTeamBean bean) {

                if (null != bean && bean.code.equals("0")) {

                    showCarPayData(bean.data);

                } else {

                    String msg = "网络错误";
                    if (null != bean) {
                        if (!AppUtils.isEmpty(bean.message)) {
                            msg = bean.message;
                        }
                    }

                    AppUtils.toast(msg, CarMaintencancePayActivity.this);
                }

            }

            @Override
            public void onFail(Exception e) {

                AppUtils.toast("服务器异常", CarMaintencancePayActivity.this);
            }
        });

    }

    /**
     * Pull-to-refresh only; load-more is disabled.
     */
    private void initRefresh() {

        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setRefreshHeader(new ClassicsHeader(this));

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The refresh header is closed at once rather than when the request ends, so the
                // spinner never waits on the network. The reload uses the committed filter, not
                // unconfirmed drawer choices.
                swipeLayout.finishRefresh(true);
                swipeLayout.finishLoadMore();

                getTeamPayData();
            }
        });
    }

    /**
     * Builds one GroupLayout per page of up to five team rows and gives them to the ViewPager; the
     * caller passes only a non-null, non-empty list.
     */
    private void showTeamPayData(List<AnalyseAllTeamByApi.AnalyseAllTeamByBean.DataDTO.TeamFeeStatsDTO> list) {

        // The page indicator appears only for more than five teams, that is more than one page;
        // tv_zone_indi takes its place otherwise.
        ll_indi_layout.setVisibility(list != null && list.size() > 5 ? View.VISIBLE : View.GONE);
        tv_zone_indi.setVisibility(list != null && list.size() > 5 ? View.GONE : View.VISIBLE);

        // Split into pages of 5 items each
        AppUtils.listDataDeal(5, list, listItemShowData);

        // The pager is sized to one page: 205dp (five 41dp rows) from five teams up, otherwise
        // 41dp per team, e.g. three teams give 123dp.
        vp_team.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(CarMaintencancePayActivity.this, list.size() >= 5 ? 205 : list.size() * 41)));

        List<View> groups = new ArrayList<>();
        // count runs across all pages, so avatar colors cycle through
        // AppUtils.getCompanyColor(0..3) without restarting: the sixth team, first on page two,
        // gets color 1.
        int count = 0;
        for (int i = 0; i < listItemShowData.size(); i++) {

            GroupLayout groupLayout = new GroupLayout(this);
            for (int j = 0; j < listItemShowData.get(i).size(); j++) {
                View view = LayoutInflater.from(CarMaintencancePayActivity.this).inflate(R.layout.item_company_pay, null, false);

                // Even rows within a page (j = 0, 2, 4) get the grey rounded background; the
                // striping restarts on each page.
                if (j % 2 == 0) {

                    LinearLayout ll_container = view.findViewById(R.id.ll_container);
                    ll_container.setBackground(getResources().getDrawable(R.drawable.shape_round_8_bg_f6f6f6));
                }

                TextView tv_first_name = view.findViewById(R.id.tv_first_name);
                // The cast succeeds only if the item layout gives tv_first_name a GradientDrawable
                // background.
                GradientDrawable background = (GradientDrawable) tv_first_name.getBackground();
                background.setColor(Color.parseColor(AppUtils.getCompanyColor(count % 4)));
                count++;

                String tv_first_name_bg = listItemShowData.get(i).get(j).name;
                // The avatar shows the first character of the team name.
                tv_first_name.setText(AppUtils.isEmpty(tv_first_name_bg) ? "" : tv_first_name_bg.substring(0, 1));

                // A team with no name gets the placeholder company image in place of the colored
                // circle, and the label "无".
                if (AppUtils.isEmpty(tv_first_name_bg)) {
                    background.setColor(Color.parseColor(AppUtils.getCompanyColor(1)));

                    tv_first_name.setBackground(getResources().getDrawable(R.mipmap.img_null_company));
                }

                TextView tv_item_name = view.findViewById(R.id.tv_item_name);

                // Names longer than five characters are cut to their first five plus "...", e.g. a
                // seven-character name loses its last two.
                if (!AppUtils.isEmpty(tv_first_name_bg) && tv_first_name_bg.length() > 5) {
                    tv_first_name_bg = tv_first_name_bg.substring(0, 5) + "...";
                }

                tv_item_name.setText(AppUtils.isEmpty(tv_first_name_bg) ? "无" : tv_first_name_bg);
                TextView tv_car_num = view.findViewById(R.id.tv_car_num);
                tv_car_num.setText(listItemShowData.get(i).get(j).vehicleQty);
                TextView tv_money = view.findViewById(R.id.tv_money);
                tv_money.setText(listItemShowData.get(i).get(j).feeText);

                groupLayout.addView(view, vp41);

            }

            groups.add(groupLayout);
        }

        // A new adapter replaces the old pages on every load, and the pager returns to page 0.
        vp_team.setAdapter(new TeamFixMoneyAdapter(groups));
        vp_team.setCurrentItem(0);

        // Places the indicator for page 0, passing the last page index.
        AppUtils.setViewMargin(tv_indic_view, 0, listItemShowData.size() - 1, 0, viewMoveWidth);

    }

    /**
     * Rebuilds the ranking rows from scratch. The server's list order is taken as the rank order,
     * and i starts at 1 so it doubles as the rank shown.
     */
    private void showCarPayData(List<MaxPayTeamByApi.MaxPayTeamBean.DataBean> list) {

        if (group_max_team.getChildCount() > 0) {
            group_max_team.removeAllViews();
        }

        for (int i = 1; i <= list.size(); i++) {

            View view = LayoutInflater.from(CarMaintencancePayActivity.this).inflate(R.layout.item_max_team_pay, null, false);

            ImageView img_num = view.findViewById(R.id.img_num);
            TextView tv_num = view.findViewById(R.id.tv_num);

            // Ranks 1 to 3 use an image from AppUtils.getMaxTeamPayImgResource(i); rank 4 and
            // beyond show the number as text.
            if (i <= 3) {
                img_num.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.GONE);

                img_num.setImageResource(AppUtils.getMaxTeamPayImgResource(i));

            } else {
                img_num.setVisibility(View.GONE);
                tv_num.setVisibility(View.VISIBLE);

                tv_num.setText(i + "");

            }

            TextView tv_car_num = view.findViewById(R.id.tv_car_num);
            tv_car_num.setText(list.get(i - 1).carNo);

            TextView tv_driver_name = view.findViewById(R.id.tv_driver_name);
            String s = list.get(i - 1).driverName;
            tv_driver_name.setText(AppUtils.isEmpty(s) ? "" : s);
            // A missing driver name hides its view rather than leaving a blank one.
            tv_driver_name.setVisibility(AppUtils.isEmpty(s) ? View.GONE : View.VISIBLE);

            TextView tv_money_doll = view.findViewById(R.id.tv_money_doll);
            // Fees of 5000 or more are colored red and lower fees black, on both tv_money_doll and
            // the amount.
            tv_money_doll.setTextColor(Color.parseColor((list.get(i - 1).fee >= 5000 ? "#FF0000" : "#000000")));

            TextView tv_money = view.findViewById(R.id.tv_money);
            tv_money.setTextColor(Color.parseColor((list.get(i - 1).fee >= 5000 ? "#FF0000" : "#000000")));

            String tv_money_str = list.get(i - 1).feeText;

            // When the text contains "元", its last character is removed, e.g. "1200.00元" becomes
            // "1200.00"; the result then goes through AppUtils.toDBC.
            if (tv_money_str.contains("元")) {
                tv_money_str = tv_money_str.substring(0, tv_money_str.length() - 1);
            }

            tv_money.setText(AppUtils.toDBC(tv_money_str));

            RelativeLayout tv_look_details = view.findViewById(R.id.tv_look_details);
            TextView tv_des = view.findViewById(R.id.tv_des);
            tv_des.setText("点击查看\n保养记录");

            // The click lambda needs an effectively final copy of the loop index to look up this
            // row later.
            int finalI = i;
            tv_look_details.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {

                    // The detail screen receives the committed period and this row's carNo,
                    // driverName and carOrgName.
                    Intent mIntent = new Intent(CarMaintencancePayActivity.this, CarMaintencancePayDetailsActivity.class);
                    mIntent.putExtra("start_time", startTimeApi);
                    mIntent.putExtra("end_time", endTimeApi);
                    mIntent.putExtra("car_num", list.get(finalI - 1).carNo);
                    mIntent.putExtra("driver_name", list.get(finalI - 1).driverName);
                    mIntent.putExtra("car_org_name", list.get(finalI - 1).carOrgName);
                    startActivity(mIntent);

                }
            });

            group_max_team.addView(view, vp57);

        }

    }

    /**
     * Builds a fresh year-month picker on every tap. Picking only writes the chosen text into
     * tv_times; nothing is committed until confirm parses that text in resetOrTrueClick.
     */
    private void showTimeSelectView() {

        // The builder's own selection callback is empty; results arrive through
        // setSelectTimeCallback below.
        pvCustomTime = new EarnAnalyseTimeBuilder(this, (date, v) -> {
        })
                .setBgColor(Color.WHITE).setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time_two, v -> {

                    TextView tv_zone = v.findViewById(R.id.tv_zone);

                    if (tv_zone != null) {
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(CarMaintencancePayActivity.this) > 0 ? View.VISIBLE : View.GONE);
                    }

                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);

                    // Finish asks the picker to return its data, which reaches timeSelect; cancel
                    // only closes the picker.
                    tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
                    ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0).setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false).setDividerColor(Color.parseColor("#00C483"))
                .build();

        // startTime and endTime start with year and month separated by "-". For example, "2024-01"
        // to "2024-03" shows "2024年01月-2024年03月", and equal ends show a single month.
        pvCustomTime.setSelectTimeCallback(new EarnAnalyseTimePickerView.SelectTimeCallback() {
            @Override
            public void timeSelect(String dataStr, String startTime, String endTime) {

                if (startTime.equals(endTime)) {
                    String startYear = startTime.split("-")[0];
                    String startMonth = startTime.split("-")[1];

                    tv_times.setText(startYear + "年" + startMonth + "月");

                } else {

                    String startYear = startTime.split("-")[0];
                    String startMonth = startTime.split("-")[1];
                    String endYear = endTime.split("-")[0];
                    String endMonth = endTime.split("-")[1];

                    tv_times.setText(startYear + "年" + startMonth + "月-" + endYear + "年" + endMonth + "月");

                }

                pvCustomTime.dismiss();
            }

            @Override
            public void toastMsg(String msg) {
                ToastUtil.show(CarMaintencancePayActivity.this, msg);
            }
        });

        pvCustomTime.show();
    }

    public static final boolean DRAWEROP_NEED_CLEAR_DATA = true;

    /**
     * Runs on each drawer close to undo unconfirmed edits. The time text is rebuilt from the
     * committed period, or cleared when either end or the text itself is empty, so a picked but
     * unconfirmed range reverts, while an empty tv_times stays empty even though the committed
     * period is the current month.
     */
    private void drawerCloseListener() {

        if (startTimeApi.equals("") || endTimeApi.equals("") || AppUtils.isEmpty(tv_times.getText().toString())) {
            tv_times.setText("");
        } else {

            String timeText;

            if (startTimeApi.equals(endTimeApi)) {

                String startYear = startTimeApi.split("-")[0];
                String startMonth = startTimeApi.split("-")[1];

                timeText = startYear + "年" + startMonth + "月";

            } else {
                String startYear = startTimeApi.split("-")[0];
                String startMonth = startTimeApi.split("-")[1];
                String endYear = endTimeApi.split("-")[0];
                String endMonth = endTimeApi.split("-")[1];

                timeText = startYear + "年" + startMonth + "月" + "-" + endYear + "年" + endMonth + "月";

            }

            // Writes only when the text differs, e.g. an unconfirmed "2024年05月" goes back to a
            // committed "2024年03月".
            if (!timeText.equals(tv_times.getText().toString().trim())) {
                tv_times.setText(timeText);
            }

        }

        // If the adapter's selection differs from the committed ids, the committed ids are
        // selected again, and the first item is highlighted when that leaves no selection.
        if (carTypeAdapter != null) {

            String carTypeId = carTypeAdapter.getSelectTypeId();

            if (!carTypeIds.equals(carTypeId)) {
                carTypeAdapter.selectSameIdData(carTypeIds);

                if (AppUtils.isEmpty(carTypeAdapter.getSelectTypeId())) {
                    amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
                }
            }

        }
        // An empty or "全部" commit always ends with the first item selected and highlighted.
        if (AppUtils.isEmpty(carTypeIds) || carTypeIds.equals(CarTypeMoreSelectAdapter.allDefaultId)) {

            if (carTypeAdapter != null) {
                carTypeAdapter.selectFirstPositon();
                amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
            }
        }
    }

    /**
     * With isTrue it commits the drawer: it converts tv_times to yyyy-MM bounds, takes the
     * adapter's type ids, shows the period in tv_month, closes the drawer and reloads. Otherwise
     * it resets the period to the current month and the type to all, clears the drawer text and
     * reloads, leaving the drawer open.
     */
    private void resetOrTrueClick(boolean isTrue) {

        if (isTrue) {

            String time = tv_times.getText().toString();

            if (!time.equals("")) {

                // Convert the displayed "年/月" text back to the API's "yyyy-MM" form
                if (time.contains("-")) {
                    // For a range such as "2024年01月-2024年03月", splitting on "-" gives "2024年01月"
                    // and "2024年03月", which become "2024-01" and "2024-03".
                    String startYearMonth = time.split("-")[0];
                    startYearMonth = startYearMonth.replaceAll("年", "-");
                    startYearMonth = startYearMonth.replaceAll("月", "");
                    startTimeApi = startYearMonth;

                    String endYearMonth = time.split("-")[1];
                    endYearMonth = endYearMonth.replaceAll("年", "-");
                    endYearMonth = endYearMonth.replaceAll("月", "");
                    endTimeApi = endYearMonth;
                } else {
                    // A single month such as "2024年03月" becomes "2024-03" for both ends.
                    startTimeApi = time;
                    String startYearMonth = time.replaceAll("年", "-");
                    startYearMonth = startYearMonth.replaceAll("月", "");
                    startTimeApi = startYearMonth;

                    endTimeApi = time;
                    String endYearMonth = time.replaceAll("年", "-");
                    endYearMonth = endYearMonth.replaceAll("月", "");
                    endTimeApi = endYearMonth;

                }

            } else {
                // With no time picked, both ends are sent empty rather than as the current month.
                startTimeApi = "";
                endTimeApi = "";
            }

            if (carTypeAdapter != null) {
                carTypeIds = carTypeAdapter.getSelectTypeId();
            }

            tv_month.setText(AppUtils.isEmpty(time) ? TimePickUtils.getTodayMonth() : time);
            // Closing triggers drawerCloseListener, which then finds the drawer controls already
            // matching the committed values.
            AppUtils.closeDrawer(mDrawerLayout);

            Log.e("resetOrTrue: ", "startTimeApi=" + startTimeApi + ",endTimeApi=" + endTimeApi + ",carTypeId=" + carTypeIds);

            getTeamPayData();

        } else {
            // Reset goes back to the same single-month default that onCreate sets.
            startTimeApi = TimePickUtils.getTimeToday_YM();
            endTimeApi = TimePickUtils.getTimeToday_YM();

            tv_times.setText("");
            tv_month.setText(TimePickUtils.getTodayMonth());

            // Clearing carTypeIds sends no type filter on the next request.
            carTypeIds = "";
            if (carTypeAdapter != null) {
                carTypeAdapter.selectFirstPositon();
            }

            // Highlights the first item in the type strip to match the adapter's first-position
            // selection above.
            amity_cat_type.selectItemView(rv_car_type.getChildAt(0));

            Log.e("resetOrTrue: ", "startTimeApi=" + startTimeApi + ",endTimeApi=" + endTimeApi + ",carTypeId=" + carTypeIds);

            getTeamPayData();

        }

    }

}
