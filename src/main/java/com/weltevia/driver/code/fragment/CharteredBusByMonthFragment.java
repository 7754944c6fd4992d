/*
 * Shows chartered-bus trips on two swipeable pages, unfinished and finished, each a
 * RotaChartereFragment built with false or true. onCreateView binds the header views, shows the
 * update time from TimePickUtils, wires the back button and tab clicks, then fills the fragments
 * map and the ViewPager. Page changes and tab taps restyle the header tabs and ask that page's
 * fragment to reload its month list. The map is static, so it is shared with the static
 * refreshListDataEvent and with any other instance; each onCreateView replaces it, each onDestroy
 * sets it to null, and each reader checks for null and exactly two entries.
 */
package com.weltevia.driver.code.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.RefreshListDataBean;
import com.weltevia.driver.code.ui.function.charteredcar.RotaChartereFragment;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.LinkedHashMap;

/**
 * Description: 按月份显示包车列表（未完成 / 已完成）
 */
public class CharteredBusByMonthFragment extends BaseFragment {
    private TextView tv_time;
    private ImageView iv_back;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private ViewPager viewPager2;
    /**
     * Keys 0 and 1 are page positions, held in insertion order, 0 then 1.
     */
    private static LinkedHashMap<Integer, Fragment> fragments;
    /**
     * Cached in onCreateView so the back button can finish the hosting activity.
     */
    private FragmentActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // Must exist before initVp, which puts both pages into it.
        fragments = new LinkedHashMap<>();
        View view = inflater.inflate(R.layout.fragment_chartered_bus_by_month, container, false);
        tv_time = view.findViewById(R.id.tv_time);
        // Runs right after tv_time is found, so updateTime's null check passes and the label is
        // shown.
        updateTime(TimePickUtils.getUpdateTime());
        iv_back = view.findViewById(R.id.iv_back);
        ll_one = view.findViewById(R.id.ll_one);
        v_one = view.findViewById(R.id.v_one);
        tv_one = view.findViewById(R.id.tv_one);
        ll_two = view.findViewById(R.id.ll_two);
        v_two = view.findViewById(R.id.v_two);
        tv_two = view.findViewById(R.id.tv_two);
        viewPager2 = view.findViewById(R.id.vp2);
        initClick();
        initVp();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared map so static callers no longer reach pages of a destroyed view;
        // refreshListDataEvent then does nothing.
        fragments = null;
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            activity.finish();
        });
        // Tapping the tab already shown reloads its list with loadData; tapping the other tab
        // switches to it without smooth scrolling. Example: on page 0, tapping tab one calls
        // loadData on fragments.get(0).
        ll_one.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                if (viewPager2.getCurrentItem() != 0) {
                    viewPager2.setCurrentItem(0,false);
                } else {
                    RotaChartereFragment rotaChartereFragment = (RotaChartereFragment) fragments.get(0);
                    rotaChartereFragment.loadData();
                }
            }else {
                // With the map null or not fully filled, the tap still switches pages but never
                // reloads.
                viewPager2.setCurrentItem(0,false);
            }
        });
        // Same rule as tab one, for position 1.
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                if (viewPager2.getCurrentItem() != 1) {
                    viewPager2.setCurrentItem(1,false);
                } else {
                    RotaChartereFragment rotaChartereFragment = (RotaChartereFragment) fragments.get(1);
                    rotaChartereFragment.loadData();
                }
            }else {
                viewPager2.setCurrentItem(1,false);
            }

        });

    }

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static CharteredBusByMonthFragment newInstance() {
        return new CharteredBusByMonthFragment();
    }

    private void initVp() {
        // Index 0 is the unfinished list and index 1 the finished one, matching the map keys and
        // the boolean passed to each RotaChartereFragment.
        String[] titles = {"未完成", "已完成"};
        tv_one.setText(titles[0]);
        tv_two.setText(titles[1]);
        fragments.put(0, RotaChartereFragment.newInstance(false));
        fragments.put(1, RotaChartereFragment.newInstance(true));
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(new HomeFragmentStateAdapter(fragments, titles, getChildFragmentManager()));
        // Each page selection highlights the matching tab and reloads that page's month list.
        viewPager2.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                setTabState(position, true);
            }
        });
    }

    /**
     * Does nothing before onCreateView assigns tv_time; otherwise makes the label visible and sets
     * its text.
     */
    public void updateTime(String updateTime) {
        if (tv_time != null) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(updateTime);
        }
    }

    /**
     * 设置页面位置
     *
     * @param position 页卡位置
     */
    public void setTabState(int position, boolean isRefresh) {
        // Shows the underline and bold title of the selected tab and hides the other's; a position
        // other than 0 or 1 changes nothing, and with isRefresh false only the styling changes.
        switch (position) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (isRefresh) {
                    if (fragments != null && fragments.size() == 2) {
                        RotaChartereFragment rotaChartereFragment = (RotaChartereFragment) fragments.get(position);
                        rotaChartereFragment.getMonthLineList(true);
                    }
                }
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (isRefresh) {
                    if (fragments != null && fragments.size() == 2) {
                        RotaChartereFragment rotaChartereFragment = (RotaChartereFragment) fragments.get(position);
                        rotaChartereFragment.getMonthLineList(true);
                    }
                }
                break;
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        // The index check keeps the lookup inside the two stored pages before calling
        // getMonthLineList(true).
        if (fragments != null && fragments.size() == 2 && viewPager2.getCurrentItem() < fragments.size()) {
            RotaChartereFragment rotaChartereFragment = (RotaChartereFragment) fragments.get(viewPager2.getCurrentItem());
            rotaChartereFragment.getMonthLineList(true);
        }
    }

    /**
     * 刷新列表
     *
     * @param bean 刷新数据
     */
    public static void refreshListDataEvent(RefreshListDataBean bean) {
        // Acts only while the shared map holds both pages, then hands the bean to
        // RotaChartereFragment's static handler.
        if (fragments != null && fragments.size() == 2) {
            RotaChartereFragment rotaChartereFragment_1 = (RotaChartereFragment) fragments.get(0);
            RotaChartereFragment.refreshListDataEvent(bean);
        }
    }

}
