/*
 * Shows two order-list pages in a ViewPager under two tab headers, whose underline view and bold
 * label follow the selected page. initVp builds both child fragments into a map keyed 0 and 1,
 * hands them to the adapter and styles the first tab; initClick then wires the headers to switch
 * pages. On resume, when the home activity's current tab index is not 0, a countdown timer starts
 * to rewrite a clock text every second and the visible page's list is refreshed. Pausing or
 * destroying the view cancels the timer and clears the field.
 */
package com.weltevia.driver.code.ui.function.driverroborder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.TimeUtils;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 主页 -- 抢单子页面
 */
public class HomeRobOrderFragment extends BaseFragment {
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_ones, tv_twos, tv_time;
    private ViewPager vp_order;
    /**
     * Pages keyed by position 0 and 1; onResume and tabClickChange fetch a page by key and check
     * its concrete type before calling onRefresh.
     */
    private LinkedHashMap<Integer, Fragment> fragments;
    /**
     * Non-null only between the resume that starts it and the next pause or view destruction, and
     * onResume creates one only when this is null, so two timers never run at once.
     */
    private CountTimes time = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_rob_order, container, false);
        ll_one = view.findViewById(R.id.ll_ones);
        v_one = view.findViewById(R.id.v_ones);
        ll_two = view.findViewById(R.id.ll_twos);
        v_two = view.findViewById(R.id.v_twos);
        vp_order = view.findViewById(R.id.vp_order);
        tv_ones = view.findViewById(R.id.tv_ones);
        tv_twos = view.findViewById(R.id.tv_twos);
        tv_time = view.findViewById(R.id.tv_time);

        initVp();
        initClick();
        return view;
    }

    private void initClick() {
        // Switches pages without scroll animation; the header styling is not changed here.
        ll_one.setOnClickListener(view -> vp_order.setCurrentItem(0, false));
        ll_two.setOnClickListener(view -> vp_order.setCurrentItem(1, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ", "3");
        // Nothing happens unless the inherited hasOnresume flag is set and the home activity's
        // current tab index is not 0.
        if (hasOnresume) {
            if (HomeActivity.currentTabIndex != 0) {
                if (time == null) {
                    // 86400000 ms is 24 hours at one tick per 1000 ms, so the clock updates every
                    // second for a day; onFinish is empty, so updates stop after that until a
                    // pause and resume create a new timer.
                    time = new CountTimes(86400000L, 1000L);
                    time.start();  //倒计时页面显示
                }

                // Refreshes only the page now shown, and only once both pages exist and the pager
                // is bound.
                if (fragments != null && fragments.size() == 2 && vp_order != null) {
                    int currentItem = vp_order.getCurrentItem();
                    if (currentItem == 0 && fragments.get(0) instanceof CanRobOrderListFragment) {
                        ((CanRobOrderListFragment) fragments.get(0)).onRefresh();
                    } else if (currentItem == 1 && fragments.get(1) instanceof HasRobOrderListFragment) {
                        ((HasRobOrderListFragment) fragments.get(1)).onRefresh();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("测试onResume: ", "3-onPause");
        // Clearing the field lets the next onResume create a fresh timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repeats the pause cleanup so the timer does not keep writing to tv_time after the view
        // is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    public static HomeRobOrderFragment newInstance(String content) {
        return new HomeRobOrderFragment();
    }

    private void initVp() {
        fragments = new LinkedHashMap<>();
        tv_ones.setText("用车需求");
        CanRobOrderListFragment robOrderListFragment = CanRobOrderListFragment.newInstance("用车需求");
        // When the first page invokes this callback, the pager moves to the second page.
        robOrderListFragment.setRefreshInterface(() -> vp_order.setCurrentItem(1));
        fragments.put(0, robOrderListFragment);
        tv_twos.setText("抢单记录");
        fragments.put(1, HasRobOrderListFragment.newInstance("抢单记录"));

        vp_order.setAdapter(new HomeFragmentStateAdapter(fragments, new String[]{"用车需求", "抢单记录"}, getChildFragmentManager()));
        // The limit equals the page count, 2, so neither page is torn down while off screen.
        vp_order.setOffscreenPageLimit(fragments.size()); //tab数量
        // Marks the first tab as selected without refreshing it, since the page has only just been
        // created.
        tabClickChange(0, false);

        vp_order.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                // A page selected in the pager restyles the headers and refreshes the list now
                // shown.
                tabClickChange(position, true);
            }
        });
    }

    public void jumpCharaterFragment(int index) {
        // Only acts after initVp has filled both pages and the pager exists.
        if (fragments != null && fragments.size() == 2 && vp_order != null) {
            vp_order.setCurrentItem(index, false);
        }
    }

    /**
     * Position 0 shows the first underline and bolds the first label, position 1 does the reverse;
     * isCallback decides whether the matching page is refreshed too, and any other position
     * changes nothing.
     */
    public void tabClickChange(int position, boolean isCallback) {
        switch (position) {
            case 0: {
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_ones.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_twos.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (isCallback && fragments.get(0) instanceof CanRobOrderListFragment) {
                    ((CanRobOrderListFragment) fragments.get(0)).onRefresh();
                }
                break;
            }
            case 1: {
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_ones.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_twos.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (isCallback && fragments.get(1) instanceof HasRobOrderListFragment) {
                    ((HasRobOrderListFragment) fragments.get(1)).onRefresh();
                }
                break;
            }
        }
    }

    // 倒计时类
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ignores millisUntilFinished and shows the current time as formatted by
            // TimeUtils.getTimeShort.
            tv_time.setText(TimeUtils.getTimeShort(new Date()));
        }

        @Override
        public void onFinish() {
        }
    }

}
