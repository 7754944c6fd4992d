/*
 * Shows a month view of scheduled and chartered buses in a pager. Two tab rows switch between the
 * pages, and a third tab row is hidden. The `fragments` list is built once in initDate, and both
 * the pager adapter and the CountTimes timer read from it. While the activity is resumed, the
 * timer pushes the formatted current time into both fragments every second. The timer is created
 * in onResume, then cancelled and dropped in onPause and onDestroy, so it runs only while the
 * screen is in the foreground.
 */
package com.weltevia.driver.code.ui;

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
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.fragment.CharteredBusByMonthFragment;
import com.weltevia.driver.code.ui.scheduled.rotamonth.ScheduledBusByMonthFragment;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RotaActivity extends BaseActivity {

    private NoScrollViewPager viewPager2;
    private LinearLayout ll_one;
    private ImageView iv_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private ImageView iv_two;
    private TextView tv_two;
    private LinearLayout ll_three;
    private ImageView iv_three;
    private TextView tv_three;
    /**
     * Holds this activity for colour lookups in setTabState; it is set before super.onCreate runs.
     */
    private AppCompatActivity activity;
    /**
     * Null whenever the activity is paused, so onResume builds a fresh timer rather than
     * restarting a cancelled one.
     */
    private CountTimes time = null;

    /**
     * Index 0 is the scheduled page and index 1 the chartered page; pager positions, tab indices
     * and CountTimes.onTick all rely on this order.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // Only two pages exist and no click listener is attached to this row, so it stays hidden.
        ll_three.setVisibility(View.GONE);
        iv_three.setVisibility(View.GONE);
        tv_three.setVisibility(View.GONE);
        initEvents();
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (time == null) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, ticking every 1000 ms gives roughly
            // 86,400 updates before onFinish.
            time = new CountTimes(24 * 60 * 60 * 1000, 1000);
        }
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (time != null) {
            time.cancel();
            // Clearing the field makes the next onResume create a new timer.
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Usually already null here because onPause ran first; the check covers the case where it
        // did not.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }


    private void initEvents() {
        ll_one.setOnClickListener(view -> {
            // Passing false switches pages without the slide animation; the page-change listener
            // then updates the tab look.
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(view -> {
            viewPager2.setCurrentItem(1, false);
        });
    }


    private void initDate() {
        // After recreation the fragment manager has already restored the pages, so reuse them.
        Fragment scheduled = null;
        Fragment chartered = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduledBusByMonthFragment) {
                scheduled = f;
            } else if (f instanceof CharteredBusByMonthFragment) {
                chartered = f;
            }
        }
        // Adding in this order fixes the positions; a restored instance is preferred so the
        // adapter does not hold a second copy next to the one the manager kept.
        fragments.add(scheduled != null ? scheduled : ScheduledBusByMonthFragment.newInstance());
        fragments.add(chartered != null ? chartered : CharteredBusByMonthFragment.newInstance());

        viewPager2.setScroll(false);
        // FragmentPagerAdapter looks for an existing fragment by position tag first and only calls
        // getItem when none is attached.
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
        // Called directly because the listener is added afterwards, and the first page is not
        // reported through onPageSelected.
        setTabState(0);
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTabState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Positions other than 0 or 1 leave the tabs unchanged. Both cases set the same labels; only
     * the icons and colours swap.
     */
    public void setTabState(int position) {
        switch (position) {
            case 0:
                iv_one.setImageResource(R.mipmap.rota_checked_sc);
                tv_one.setText("班 车");
                tv_one.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
                iv_two.setImageResource(R.mipmap.rota_normal_ch);
                tv_two.setText("包 车");
                tv_two.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
                break;
            case 1:
                iv_one.setImageResource(R.mipmap.rota_normal_sc);
                tv_one.setText("班 车");
                tv_one.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
                iv_two.setImageResource(R.mipmap.rota_checked_ch);
                tv_two.setText("包 车");
                tv_two.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
                break;
        }
    }


    // Pushes the current time to both month fragments on every tick.
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

            Date dateConvert = new Date();
            if (fragments.get(0) instanceof ScheduledBusByMonthFragment) {
                ((ScheduledBusByMonthFragment) fragments.get(0)).updateTime(TimeUtils.getTimeShort(dateConvert));
            }
            if (fragments.get(1) instanceof CharteredBusByMonthFragment) {
                ((CharteredBusByMonthFragment) fragments.get(1)).updateTime(TimeUtils.getTimeShort(dateConvert));
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
