/*
 * Shows the driver's pay for one month and lets them open breakdowns, raise an objection or
 * confirm the amount. Each resume or pull-to-refresh first fetches driver info and stores the user
 * and enterprise ids. It then requests the month shown in tv_date. Picking another month reuses
 * those stored ids and requests again. The first returned record fills the total, one row per pay
 * item, and salaryId, which the detail screens, the objection screen and the confirmation all
 * read. judgeBottomDealState rebinds the two bottom buttons after each record or request outcome.
 */
package com.weltevia.driver.code.ui.function.salary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ViewTopTipsPop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.SelfSalaryDetailsApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.TrueSelfSalaryApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * des : 个人薪资计算
 */
public class SalaryActivity extends BaseActivity {

    /**
     * tv_date's text is both what the user sees and the source of the month sent to the salary
     * request and passed to the detail screens.
     */
    private TextView tv_date, tv_money, tv_details;
    private TextView tv_salary_ques, tv_salary_true;
    private ImageView img_salary_tips;
    /**
     * Every place that changes these sets both, so exactly one of the content panel and the empty
     * panel is visible.
     */
    private LinearLayout rl_has_date, rl_no_data;
    private GroupLayout group_money;

    /**
     * A new picker is built each time it opens; the lambdas read this field, so finish and cancel
     * act on the latest instance.
     */
    private TimePickerView pvCustomTime; // 日期选择器
    /**
     * salaryId is assigned only in showSalaryMoney, and userId and enterpriseId only after a
     * successful driver-info reply; until then they are null. salaryId keeps the last shown
     * record's id when a later month returns nothing.
     */
    private String salaryId, userId, enterpriseId;

    /**
     * Kept so that a new tap on the tips icon can dismiss a popup that is still showing before a
     * new one replaces it.
     */
    private ViewTopTipsPop viewTopTipsPop; // 加钱详情tips 弹出
    private PopupWindow popCarTypeMoneyDetails; // 弹出
    private SmartRefreshLayout refreshLayout;
    /**
     * Its visibility is changed only by the date picker callback.
     */
    private LinearLayout ll_bottom_layout;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        //此处添加状态栏沉浸式
        StatusBarUtils.setImmersionStateMode (this);
        setContentView (R.layout.activity_salary);

        ((TextView) findViewById (R.id.tv_title)).setText ("个人薪资");

        tv_date = findViewById (R.id.tv_date);
        tv_money = findViewById (R.id.tv_money);
        tv_details = findViewById (R.id.tv_details);

        tv_salary_ques = findViewById (R.id.tv_salary_ques);
        tv_salary_true = findViewById (R.id.tv_salary_true);


        img_salary_tips = findViewById (R.id.img_salary_tips);
        rl_has_date = findViewById (R.id.rl_has_date);
        rl_no_data = findViewById (R.id.rl_no_data);

        group_money = findViewById (R.id.group_money);
        ll_bottom_layout = findViewById (R.id.ll_bottom_layout);

        refreshLayout = findViewById (R.id.swipeLayout);
        // A footer is attached, but initRefresh disables load-more, so only the pull-down gesture
        // fires.
        refreshLayout.setRefreshHeader (new ClassicsHeader (this));
        refreshLayout.setRefreshFooter (new ClassicsFooter (this));

        // Starts on the current month; showDatePicker compares picks against the same
        // TimePickUtils value.
        tv_date.setText (TimePickUtils.getTodayMonth ());

        // This must run after refreshLayout and the views are assigned, because both methods
        // dereference those fields; data loading itself starts in onResume.
        initRefresh ();
        initClick ();


    }

    @Override
    protected void onResume () {
        super.onResume ();
        // Every resume restarts the chain from driver info, so returning from a detail or
        // objection screen refetches the record and its status.
        getDriverInfo ();

    }


    private void initClick () {

        findViewById (R.id.iv_back).setOnClickListener (new DoubleClickListener () {
            @Override
            public void clickListener () {

                finish ();
            }
        });

        img_salary_tips.setOnClickListener (new DoubleClickListener () {
            @Override
            public void clickListener () {

                // The work is posted to run after pending layout, so getLocationOnScreen fills
                // location with the icon's on-screen x and y.
                img_salary_tips.post (() -> {
                    int[] location = new int[2];
                    img_salary_tips.getLocationOnScreen (location);

                    // Only a popup that is still showing is dismissed; the new popup is then
                    // anchored at the icon's coordinates and both references are replaced.
                    if (viewTopTipsPop != null && popCarTypeMoneyDetails != null && popCarTypeMoneyDetails.isShowing ())
                        viewTopTipsPop.dismissPop ();

                    viewTopTipsPop = new ViewTopTipsPop (SalaryActivity.this);
                    popCarTypeMoneyDetails = viewTopTipsPop.showCarMoneyPop (location[0], location[1]);

                });
            }
        });


        tv_date.setOnClickListener (new DoubleClickListener () {
            @Override
            public void clickListener () {
                showDatePicker ();
            }
        });

        tv_details.setOnClickListener (new DoubleClickListener () {
            @Override
            public void clickListener () {
                // substring(1) drops the leading ￥ added in showSalaryMoney; tv_details is visible
                // only when a total exists, so the text then starts with that sign.
                SalaryMonthDetailsActivity.jumpAct (SalaryActivity.this, tv_date.getText ().toString ().trim (), tv_money.getText ().toString ().substring (1), salaryId);
            }
        });

    }

    /**
     * 获取司机基本信息
     */
    private void getDriverInfo () {

        // Both callbacks end the refresh indicator; a failure shows no toast and leaves the
        // previous content on screen.
        PHttp.get (this)
                .server ("")
                .api (new DriverInfoApi ())
                .request (new OnHttpListener<UserLoginBean> () {
                    @Override
                    public void onSucceed (UserLoginBean result) {
                        refreshLayout.finishRefresh (true);
                        refreshLayout.finishLoadMore ();
                        // Code "0" is success. A null result, or one with an empty message, shows
                        // the generic network text; otherwise the server message is shown.
                        if (result != null && result.code.equals ("0")) {
                            // Without a driver or enterprise the empty panel is shown and no
                            // salary request is made, so this path never sends null ids.
                            if (result.data != null && result.data.enterprise != null) {
                                userId = String.valueOf (result.data.id);
                                enterpriseId = String.valueOf (result.data.enterprise.id);

                                getSelfMonthSalary ();
                            } else {
                                //   沒有任何数据
                                rl_has_date.setVisibility (View.GONE);
                                rl_no_data.setVisibility (View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show (SalaryActivity.this, result == null || AppUtils.isEmpty (result.message) ? "网络异常" : result.message);
                        }
                    }

                    @Override
                    public void onFail (Exception e) {
                        refreshLayout.finishRefresh (true);
                        refreshLayout.finishLoadMore ();
                    }
                });

    }

    /**
     * 获取当前月工资计算
     */
    private void getSelfMonthSalary () {
        // Turns the displayed YYYY年M月 into YYYY-M by replacing 年 with a dash and dropping 月.
        String replaceDate = tv_date.getText ().toString ().trim ().replace ("年", "-").replace ("月", "");

        PHttp.get (this)
                .server ("")
                .api (new SelfSalaryDetailsApi (replaceDate, enterpriseId, userId))
                .request (new OnHttpListener<SelfSalaryDetailsApi.SalaryDetailsBean> () {
                    @Override
                    public void onSucceed (SelfSalaryDetailsApi.SalaryDetailsBean result) {
                        // 展示当前月 薪资
                        if (result != null && result.code.equals ("0")) {
                            // Only the first record in the list is shown. An empty list switches
                            // to the empty panel but leaves the buttons and salaryId as they were.
                            if (result.data != null && result.data.size () > 0) {
                                showSalaryMoney (result.data.get (0));
                            } else {
                                rl_no_data.setVisibility (View.VISIBLE);
                                rl_has_date.setVisibility (View.GONE);
                            }

                        } else {
                            ToastUtil.show (SalaryActivity.this, result == null || AppUtils.isEmpty (result.message) ? "网络异常" : result.message);
                        }
                    }

                    // A failed salary request hides the previous content and disables both buttons.
                    @Override
                    public void onFail (Exception e) {
                        ToastUtil.show (SalaryActivity.this, "网络异常");
                        rl_no_data.setVisibility (View.VISIBLE);
                        rl_has_date.setVisibility (View.GONE);
                        judgeBottomDealState (false, false);
                    }
                });

    }


    // 确认 无异议
    private void trueSelfSalary () {

        // Sends a PUT whose JSON body carries salaryId, userId and enterpriseId. On success both
        // buttons become grey and inert until the next load re-reads the status.
        PHttp.put (SalaryActivity.this)
                .server ("")
                .api (new TrueSelfSalaryApi ())
                .json (new Gson ().toJson (new TrueSelfSalaryApi.JsonUpBean (salaryId, userId, enterpriseId)))
                .request (new OnHttpListener<TrueSelfSalaryApi.TrueSelfSalaryBean> () {
                    @Override
                    public void onSucceed (TrueSelfSalaryApi.TrueSelfSalaryBean result) {
                        if (result != null && result.code.equals ("0")) {
                            ToastUtil.show (SalaryActivity.this, "薪资已确认");
                            judgeBottomDealState (false, false);
                        } else {
                            // On a non-zero code the buttons keep their state, so the user can try
                            // confirming again.
                            ToastUtil.show (SalaryActivity.this, result != null && !AppUtils.isEmpty (result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail (Exception e) {
                        ToastUtil.show (SalaryActivity.this, "服务器异常");

                    }
                });

    }


    // 设置刷新
    private void initRefresh () {
        // Only pull-down is enabled, and it restarts from driver info rather than just the salary
        // request.
        refreshLayout.setEnableLoadMore (false);
        //刷新事件
        refreshLayout.setOnRefreshListener (refreshLayout -> {
            getDriverInfo ();
        });
    }

    /**
     * 展示单月 薪酬
     *
     * @param data 单月薪资数据
     */
    private void showSalaryMoney (SelfSalaryDetailsApi.SalaryDetailsBean.DataDTO data) {
        // Stored first so every listener built below and the bottom buttons use this record's id.
        salaryId = data.id;

        rl_no_data.setVisibility (View.GONE);
        rl_has_date.setVisibility (View.VISIBLE);


        // Three fixed rows come first in fixed order, then any server extras are appended. Only
        // the commute row is built with the flag that shows its details link.
        List<SelfSalaryDetailsApi.SalaryDetailsBean.DataDTO.ExtraListDTO> listItemMoney = new ArrayList<> ();
        listItemMoney.add (new SelfSalaryDetailsApi.SalaryDetailsBean.DataDTO.ExtraListDTO ("基础工资", data.basicSalaryYuan));
        listItemMoney.add (new SelfSalaryDetailsApi.SalaryDetailsBean.DataDTO.ExtraListDTO ("班车工资", data.commuteSalaryYuan, true));
        listItemMoney.add (new SelfSalaryDetailsApi.SalaryDetailsBean.DataDTO.ExtraListDTO ("外跑绩效", data.performanceSalaryYuan));
        if (data.extraList != null && data.extraList.size () > 0) {
            listItemMoney.addAll (data.extraList);
        }

        // Clearing keeps rows from an earlier month from stacking under the new ones.
        if (group_money.getChildCount () > 0) {
            group_money.removeAllViews ();

        }
        for (int i = 0; i < listItemMoney.size (); i++) {
            // Inflated without a parent; the params passed to addView set full width and a 53dp
            // height.
            View holder = LayoutInflater.from (this).inflate (R.layout.item_salary_money, null, false);

            ((TextView) holder.findViewById (R.id.tv_item_name)).setText (listItemMoney.get (i).name);
            ((TextView) holder.findViewById (R.id.tv_item_money)).setText (AppUtils.moneyDealDoll (listItemMoney.get (i).value) + " 元");
            // The divider is hidden only on the last row; with two extras there are five rows, and
            // index 4 gets none.
            holder.findViewById (R.id.tv_line).setVisibility (i == listItemMoney.size () - 1 ? View.GONE : View.VISIBLE);
            // 只是班车工资 设置详情
            holder.findViewById (R.id.tv_look_details).setVisibility (listItemMoney.get (i).isSchedualMoney ? View.VISIBLE : View.GONE);

            int finalI = i;
            holder.findViewById (R.id.tv_look_details).setOnClickListener (new DoubleClickListener () {
                @Override
                public void clickListener () {
                    // A commute amount of zero shows a no-details toast instead of opening the
                    // schedule screen.
                    if (listItemMoney.get (finalI).isSchedualMoney && listItemMoney.get (finalI).value == 0) {
                        ToastUtil.show (SalaryActivity.this, "暂无明细数据");
                        return;
                    }
                    SchedualSalaryActivity.jumpAct (SalaryActivity.this, tv_date.getText ().toString ().trim (), String.valueOf (listItemMoney.get (finalI).value), salaryId);
                }
            });


            group_money.addView (holder, new ViewGroup.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px (this, 53)));
        }

        // Whether a total exists is judged by totalSalary, while the amount shown comes from
        // totalSalaryYuan.
        Boolean noData = data.totalSalary == null ? true : false;
        // 总薪酬数量
        tv_money.setText (noData ? "暂无数据" : "￥" + AppUtils.moneyDealDoll (data.totalSalaryYuan));
        tv_details.setVisibility (noData ? View.GONE : View.VISIBLE);

        // Status 0 enables both objection and confirmation; any other status disables both.
        judgeBottomDealState (data.status == 0, data.status == 0 ? true : false);

    }


    /**
     * 日期选择器弹框
     */
    private void showDatePicker () {
        // This callback runs when tv_finish calls returnData; it dismisses the picker only after a
        // month is accepted.
        pvCustomTime = new TimePickerBuilder (this, (date, v) -> {

            // If AppUtils rejects the picked year-month under its limit argument of 15, the method
            // returns early, so tv_date, the request and the open picker are left unchanged.
            if (AppUtils.judgeIsOuterLeftTimeYM_MonthLimit (SalaryActivity.this, TimePickUtils.getStringToLongDateYM (AppUtils.getYear (date) + "-" + AppUtils.getMonth (date)), 15)) {
                return;
            }
            String pickDate = AppUtils.getYear (date) + "年" + AppUtils.getMonth (date) + "月";
            tv_date.setText (pickDate);
            // 设置底部显示
            ll_bottom_layout.setVisibility (pickDate.equals (TimePickUtils.getTodayMonth ()) ? View.GONE : View.VISIBLE);


            // Uses the ids stored by the last driver-info reply, so it runs without refetching the
            // driver.
            getSelfMonthSalary ();

            pvCustomTime.dismiss ();
        }).setBgColor (Color.WHITE)
                .setDate (Calendar.getInstance ())
                .setLayoutRes (R.layout.pickerview_custom_time, v -> {
                    TextView tvZone = (TextView) v.findViewById (R.id.tv_zone);


                    // 导航条
                    if (null != tvZone) {
                        // The spacer is shown only when the system navigation bar has a height.
                        tvZone.setVisibility (AppUtils.getSysTemNaviHeight (SalaryActivity.this) > 0 ? View.VISIBLE : View.GONE);
                    }

                    TextView tvFinish = (TextView) v.findViewById (R.id.tv_finish);
                    TextView tvCancel = (TextView) v.findViewById (R.id.tv_cancel);

                    tvFinish.setOnClickListener (v1 -> {
                        // returnData hands the wheel selection to the callback above, which
                        // validates it and then dismisses.
                        pvCustomTime.returnData ();
                    });
                    tvCancel.setOnClickListener (v1 -> {
                        pvCustomTime.dismiss ();
                    });
                }).setContentTextSize (18)
                .setType (new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setLabel ("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier (2.0f)
                .setTextXOffset (0, 0, 0, 0, 0, 0)
                .setTextColorCenter (Color.parseColor ("#00C483")) // 设置选中项的颜色

                .isCenterLabel (false)


                .setDividerColor (0xFF00C483)
                .build ();

        // Each opening starts at today's date, not at the month currently in tv_date.
        pvCustomTime.show ();
    }

    /**
     * 底部 按钮对提交的点击逻辑 细节处理；
     *
     * @param bottomCanSubmitQues 可以提交异议
     * @param bottomCanTrueSalary 可以确认薪资
     */
    private void judgeBottomDealState (boolean bottomCanSubmitQues, boolean bottomCanTrueSalary) {

        // 提交异议 样式
        tv_salary_ques.setBackground (getResources ().getDrawable (bottomCanSubmitQues ? R.drawable.shape_43_corner_ff4c4e : R.drawable.shape_round43_bg_graw));
        // 再次确认 样式
        tv_salary_true.setBackground (getResources ().getDrawable (bottomCanTrueSalary ? R.drawable.shape_43_corner_00c483 : R.drawable.shape_round43_bg_graw));

        // The listeners are replaced on every call and capture the flags. A disabled button stays
        // clickable but does nothing, which matches its grey background.
        tv_salary_ques.setOnClickListener (new DoubleClickListener () {
            @Override
            public void clickListener () {
                if (bottomCanSubmitQues) {
                    SalaryQuesActivity.startAct (SalaryActivity.this, salaryId);
                }
            }
        });

        tv_salary_true.setOnClickListener (new DoubleClickListener () {
            @Override
            public void clickListener () {
                if (!bottomCanTrueSalary)
                    return;

                // Confirmation goes through this dialog, and only its callback calls
                // trueSelfSalary.
                CancelDialog cancelDialog = new CancelDialog ();
                cancelDialog.setTitle ("您正在进行薪资确认，\n请谨慎操作");
                cancelDialog.setClickCallback (() -> {

                    trueSelfSalary ();
                });

                cancelDialog.show (getSupportFragmentManager (), "salarytrue");


            }
        });


    }
}
