/*
 * Hosts two pages of the month's bus schedule, labelled unfinished and finished, in a ViewPager
 * with a custom two-button tab bar, a back button and an update-time label. onCreateView binds the
 * views, shows the update time, wires the clicks and then builds the pager. The fragments map is
 * shared by the click handlers, setTabState and refreshCurrentPage, and each of them checks that
 * the map holds two entries and that the page has the expected type before calling onRefresh or
 * onResume on it. Selecting a page restyles the tabs and reloads that page.
 */
package com.weltevia.driver.code.ui.scheduled.rotamonth;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.scheduled.rotamonth.MonthScheduledBusFragmentNoGraw;
import com.weltevia.driver.code.ui.function.scheduled.rotamonth.MonthScheduledBusFragmentOkGraw;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.LinkedHashMap;

public class ScheduledBusByMonthFragment extends BaseFragment {
    private FragmentActivity activity;
    private TextView tv_time;
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_one, tv_two;

    private ViewPager viewPager2;
    /**
     * Keys 0 and 1 match pager positions, and the insertion order gives the adapter its page
     * order.
     */
    private LinkedHashMap<Integer, Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_scheduled_bus_by_month, container, false);
        tv_time = root.findViewById(R.id.tv_time);
        // Runs after tv_time is bound, so updateTime's null check passes and the label is filled
        // at creation.
        updateTime(TimePickUtils.getUpdateTime());
        iv_back = root.findViewById(R.id.iv_back);
        ll_one = root.findViewById(R.id.ll_one);
        v_one = root.findViewById(R.id.v_one);
        tv_one = root.findViewById(R.id.tv_one);
        ll_two = root.findViewById(R.id.ll_two);
        v_two = root.findViewById(R.id.v_two);
        tv_two = root.findViewById(R.id.tv_two);
        viewPager2 = root.findViewById(R.id.vp2);
        // initClick runs before initVp fills the map, which is why each handler tests fragments
        // for null.
        initClick();
        initVp();
        return root;
    }

    public static ScheduledBusByMonthFragment newInstance() {
        return new ScheduledBusByMonthFragment();
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> activity.finish());
        // Tapping the tab already shown reloads that page. Tapping the other
        // tab switches pages without animation, and the page listener then reloads it.
        ll_one.setOnClickListener(v -> {
            //当前页再次点击时刷新
            if (fragments != null && fragments.size() == 2) {
                // The instanceof test guards the cast; when it fails, the call falls back to
                // selecting page 0.
                if (viewPager2.getCurrentItem() == 0 &&
                        (fragments.get(0) instanceof MonthScheduledBusFragmentNoGraw)) {
                    ((MonthScheduledBusFragmentNoGraw) fragments.get(0)).onRefresh();
                } else {
                    viewPager2.setCurrentItem(0, false);
                }
            } else {
                viewPager2.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                // On the second tab, a repeat tap calls the page's onResume instead of onRefresh.
                if (viewPager2.getCurrentItem() == 1 &&
                        (fragments.get(1) instanceof MonthScheduledBusFragmentOkGraw)) {
                    ((MonthScheduledBusFragmentOkGraw) fragments.get(1)).onResume();
                } else {
                    viewPager2.setCurrentItem(1, false);
                }
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        });
    }


    private void initVp() {
        fragments = new LinkedHashMap<>();
        tv_one.setText("未完成");
        tv_two.setText("已完成");
        MonthScheduledBusFragmentNoGraw noGraw = MonthScheduledBusFragmentNoGraw.newInstance(false);
        noGraw.needRefresh = true;
        fragments.put(0, noGraw);
        fragments.put(1, MonthScheduledBusFragmentOkGraw.newInstance());
        //设置预加载
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(new HomeFragmentStateAdapter(fragments, new String[]{"未完成", "已完成"}, getChildFragmentManager()));
        // Selecting position 0 at setup does not fire onPageSelect, which is why the tab styling
        // is applied directly below.
        viewPager2.setCurrentItem(0);
        // complete=false only styles the tab, since each page loads itself in its first onResume.
        setTabState(0, false);

        viewPager2.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                setTabState(position, true);
            }
        });
    }

    /**
     * Position 0 or 1 moves the underline and bold text to that tab; any other position changes
     * nothing. When complete is true, it also reloads the page.
     */
    public void setTabState(int position, boolean complete) {
        switch (position) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                //数据更新
                if (complete) {
                    if (fragments != null && fragments.size() == 2) {
                        if (fragments.get(0) instanceof MonthScheduledBusFragmentNoGraw) {
                            ((MonthScheduledBusFragmentNoGraw) fragments.get(0)).onRefresh();
                        }
                    }
                }
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                //数据更新
                if (complete) {
                    if (fragments != null && fragments.size() == 2) {
                        if (fragments.get(1) instanceof MonthScheduledBusFragmentOkGraw) {
                            ((MonthScheduledBusFragmentOkGraw) fragments.get(1)).onResume();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        // Reloads only the visible page, calling onRefresh on it on either tab; it does nothing
        // before initVp has filled the map.
        if (fragments != null && fragments.size() == 2) {
            if (viewPager2.getCurrentItem() == 0 && fragments.get(0) instanceof MonthScheduledBusFragmentNoGraw) {
                ((MonthScheduledBusFragmentNoGraw) fragments.get(0)).onRefresh();
            } else if (viewPager2.getCurrentItem() == 1 && fragments.get(1) instanceof MonthScheduledBusFragmentOkGraw) {
                ((MonthScheduledBusFragmentOkGraw) fragments.get(1)).onRefresh();
            }
        }
    }

    /**
     * tv_time is null until onCreateView binds it, so a call made earlier is dropped rather than
     * stored.
     */
    public void updateTime(String time) {
        if (tv_time != null) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
        }
    }
}
