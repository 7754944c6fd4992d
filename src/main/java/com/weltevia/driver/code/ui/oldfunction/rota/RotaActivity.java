/*
 * Shows two month-view rota pages, ScheduledBusByMonthFragment and CharteredBusByMonthFragment, in
 * a pager driven by two custom tab bars, and keeps a clock on both pages ticking. onCreate binds
 * the views, hides the third tab, wires the tab clicks, and then builds the page list and the
 * adapter. The list's order, scheduled at 0 and chartered at 1, is what every index-based cast in
 * the class relies on. While the activity is resumed, a CountDownTimer pushes the current short
 * time into both pages once a second. Tab taps and page changes both end in setTabState, which
 * restyles the tabs and may refresh the selected page.
 */
package com.weltevia.driver.code.ui.oldfunction.rota;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.fragment.CharteredBusByMonthFragment;
import com.weltevia.driver.code.ui.scheduled.rotamonth.ScheduledBusByMonthFragment;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RotaActivity extends BaseActivity {
    private NoScrollViewPager viewPager2;
    private LinearLayout ll_one, ll_two, ll_three;
    private ImageView iv_one, iv_two, iv_three;
    private TextView tv_one, tv_two, tv_three;
    /**
     * Holds this same instance, is assigned before super.onCreate, and serves only as the Context
     * for the color lookups in setTabState.
     */
    private AppCompatActivity activity;
    /**
     * Set only between onResume and onPause, and null otherwise, so onResume knows it must build a
     * fresh timer.
     */
    private CountTimes time = null;
    /**
     * Counts the page-0 selections reported by the pager listener; setTabState refreshes page 0
     * only once this reaches 2, so the first reported selection triggers no refresh.
     */
    private int showOnePageNum = 0;
    /**
     * Same counter for page 1, checked against the same threshold of 2.
     */
    private int showTwoPageNum = 0;

    /**
     * Index 0 always holds the scheduled page and index 1 the chartered page; the click handlers,
     * setTabState and the timer all look pages up by these positions.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive status bar mode is applied before super.onCreate and setContentView, so it
        // is in place before the layout is inflated.
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota);

        viewPager2 = findViewById(R.id.viewPager);

        ll_one = findViewById(R.id.ll_one);
        iv_one = findViewById(R.id.iv_one);
        tv_one = findViewById(R.id.tv_one);

        ll_two = findViewById(R.id.ll_two);
        iv_two = findViewById(R.id.iv_two);
        tv_two = findViewById(R.id.tv_two);

        ll_three = findViewById(R.id.ll_three);
        iv_three = findViewById(R.id.iv_three);
        tv_three = findViewById(R.id.tv_three);
        // Only two pages exist, so the third tab's container, icon and label are all hidden.
        ll_three.setVisibility(View.GONE);
        iv_three.setVisibility(View.GONE);
        tv_three.setVisibility(View.GONE);

        // The listeners are attached before initDate fills the fragment list, but they read the
        // list only when tapped, and by then it holds both pages.
        initEvents();

        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (time == null) {
            // 24*60*60*1000 = 86,400,000 ms with a 1,000 ms tick, so onTick fires about once a
            // second; onFinish does nothing, so after 24 hours the clock stops until the next
            // resume.
            time = new CountTimes(24 * 60 * 60 * 1000, 1000);
        }
        // Because onPause cancels the timer and sets it to null, each resume starts a new
        // full-length countdown instead of continuing the old one.
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (time != null) {
            // Stops the ticks while the activity is not in the foreground, so the pages receive no
            // time updates then.
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private void initEvents() {
        ll_one.setOnClickListener(view -> {
            // Tapping the tab of the page already showing refreshes that page in place; tapping
            // the other tab switches to it without a smooth-scroll animation, and the page
            // listener then restyles the tabs.
            if (viewPager2.getCurrentItem() == 0 && (fragments.get(0) instanceof ScheduledBusByMonthFragment)) {
                ((ScheduledBusByMonthFragment) fragments.get(0)).refreshCurrentPage();
            } else {
                viewPager2.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(view -> {
            // Mirror of the first tab's handler, for page 1.
            if (viewPager2.getCurrentItem() == 1 && (fragments.get(1) instanceof CharteredBusByMonthFragment)) {
                ((CharteredBusByMonthFragment) fragments.get(1)).refreshCurrentPage();
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        });

    }

    private void initDate() {
        // After recreation the fragment manager has already restored the pages, so reuse them.
        Fragment scheduled = null;
        Fragment chartered = null;
        // Finds the restored pages by type; if either type is missing, a new instance is created
        // just below.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduledBusByMonthFragment) {
                scheduled = f;
            } else if (f instanceof CharteredBusByMonthFragment) {
                chartered = f;
            }
        }
        // The order of these two adds fixes the indexes used throughout the class: scheduled at 0,
        // chartered at 1.
        fragments.add(scheduled != null ? scheduled : ScheduledBusByMonthFragment.newInstance());
        fragments.add(chartered != null ? chartered : CharteredBusByMonthFragment.newInstance());

        viewPager2.setScroll(false);
        // The adapter serves pages straight from the list, so any restored instances found above
        // are the ones displayed; getCount is 2.
        viewPager2.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The initial styling is applied before the change listener is attached, so this call
        // bumps neither counter and, with both counters at 0, refreshes nothing.
        setTabState(0);
        viewPager2.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int i) {
                // Example, starting on page 0: select 1 (two=1, no refresh), select 0 (one=1, no
                // refresh), select 1 (two=2, refresh), select 0 (one=2, refresh).
                if (i == 0) {
                    showOnePageNum += 1;
                } else if (i == 1) {
                    showTwoPageNum += 1;
                }
                setTabState(i);
            }
        });
    }

    /**
     * Gives the chosen tab the checked icon and the 00C483 color, and the other tab the normal
     * icon and BABABA. It then refreshes the chosen page once that page's selection counter is at
     * least 2; any index other than 0 or 1 changes nothing.
     */
    public void setTabState(int index) {
        switch (index) {
            case 1:
                iv_one.setImageResource(R.mipmap.rota_normal_sc);
                tv_one.setText("班 车");
                tv_one.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));

                iv_two.setImageResource(R.mipmap.rota_checked_ch);
                tv_two.setText("包 车");
                tv_two.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));

                if (showTwoPageNum >= 2) {
                    ((CharteredBusByMonthFragment) fragments.get(1)).refreshCurrentPage();
                }
                break;

            case 0:
                iv_one.setImageResource(R.mipmap.rota_checked_sc);
                tv_one.setText("班 车");
                tv_one.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));

                iv_two.setImageResource(R.mipmap.rota_normal_ch);
                tv_two.setText("包 车");
                tv_two.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));

                if (showOnePageNum >= 2) {
                    ((ScheduledBusByMonthFragment) fragments.get(0)).refreshCurrentPage();
                }
                break;
        }
    }

    /**
     * A non-static inner class, so onTick can read the activity's fragments list directly.
     */
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A single Date is formatted for both pages, so both receive the time of the same
            // instant.
            Date date = new Date();
            if (fragments.get(0) instanceof ScheduledBusByMonthFragment) {
                ((ScheduledBusByMonthFragment) fragments.get(0)).updateTime(TimeUtils.getTimeShort(date));
            }
            if (fragments.get(1) instanceof CharteredBusByMonthFragment) {
                ((CharteredBusByMonthFragment) fragments.get(1)).updateTime(TimeUtils.getTimeShort(date));
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
