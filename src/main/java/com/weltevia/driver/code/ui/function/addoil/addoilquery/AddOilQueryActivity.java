/*
 * Hosts a two-tab fuel query screen. The detail fragment and the statistics fragment sit in a
 * ViewPager with swiping turned off, so the page changes only through tab clicks. Each tab click
 * updates CurrentItem, restyles the headers through setTabState and posts an AddOilQueryEvent that
 * carries a close tag. The filter area ll_sxs posts an event that carries the current tab instead.
 * The activity reaches its pages only through these EventBus posts and calls no fragment methods.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.event.AddOilQueryEvent;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.fra.AddOilDetailFragment;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.fra.AddOilStatisticalFragment;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddOilQueryActivity extends AppCompatActivity {
    private LinearLayout ll_one, ll_two, ll_sxs;
    private TextView tv_one, tv_two;

    private View v_one, v_two;
    private NoScrollViewPager viewPager;
    private ImageView iv_back;
    /**
     * Index of the page being shown: 0 is detail and 1 is statistics. The filter click reads it to
     * tag its event.
     */
    private int CurrentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(AddOilQueryActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_oil_query);
        this.iv_back = findViewById(R.id.iv_back);
        this.ll_one = findViewById(R.id.ll_one);
        this.v_one = findViewById(R.id.v_one);
        this.tv_one = findViewById(R.id.tv_one);
        this.ll_two = findViewById(R.id.ll_two);
        this.v_two = findViewById(R.id.v_two);
        this.tv_two = findViewById(R.id.tv_two);
        this.ll_sxs = findViewById(R.id.ll_sxs);
        this.ll_sxs.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.oil_query_vp);
        // Listeners are attached before the adapter exists. They run only on user clicks, and by
        // then initDates has finished.
        initListener();
        initDates();
    }

    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        // The first tab posts close tag 1 and the second tab posts close tag 0. Neither page
        // switch is animated.
        ll_one.setOnClickListener(v -> {
            CurrentItem = 0;
            setTabState(CurrentItem);
            viewPager.setCurrentItem(CurrentItem, false);
            AddOilQueryEvent event = new AddOilQueryEvent();
            event.setCloseTag(1);
            EventBus.getDefault().post(event);
        });
        ll_two.setOnClickListener(v -> {
            CurrentItem = 1;
            setTabState(CurrentItem);
            viewPager.setCurrentItem(CurrentItem, false);
            AddOilQueryEvent event = new AddOilQueryEvent();
            event.setCloseTag(0);
            EventBus.getDefault().post(event);
        });

        ll_sxs.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // This event sets only the tab field, while the tab clicks set only the close tag.
                AddOilQueryEvent event = new AddOilQueryEvent();
                event.setTab(CurrentItem);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The order is fixed: index 0 is the detail page and index 1 is the statistics page, matching
     * the indices that setTabState handles.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private void initDates() {
        tv_one.setText("明细");
        // The first tab starts bold to match CurrentItem = 0, without calling setTabState.
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("统计");
        fragments.add(AddOilDetailFragment.newInstance("加油明细", ""));
        fragments.add(AddOilStatisticalFragment.newInstance("加油统计", ""));
        // With swiping off, the page can change only through the tab handlers, and those keep
        // CurrentItem and the headers in step.
        viewPager.setScroll(false);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager may return an existing fragment instead of
                // calling getItem. The list slot is therefore replaced with the instance that is
                // actually attached.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        // A limit equal to the page count, which is two here, keeps both fragments alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(CurrentItem, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch event straight to the default handling.
        return super.dispatchTouchEvent(ev);
    }

    public void setTabState(int current) {
        // Any index other than 0 or 1 leaves the tab styling unchanged.
        switch (current) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                break;
        }
    }


}
