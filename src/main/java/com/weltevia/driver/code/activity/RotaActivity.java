/*
 * Shows two month-based bus schedule pages in a swipeable pager with two tab buttons above it, and
 * keeps the tab highlight matched to the page. onCreate finds the views, attaches the tab click
 * handlers, then builds the page list and its adapter. The click handlers and the page-change
 * callback both call setTabState, which keeps the tabs and the pager in agreement whether the user
 * taps a tab or swipes.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.base.PermissionsActivity;
import com.weltevia.driver.code.fragment.CharteredBusByMonthFragment;
import com.weltevia.driver.code.fragment.ScheduledBusByMonthFragment;

import java.util.ArrayList;
import java.util.List;

public class RotaActivity extends PermissionsActivity {

    /**
     * Set to this at the start of onCreate and used by setTabState as the context for colour
     * lookups.
     */
    AppCompatActivity activity;

    ViewPager2 viewPager2;
    HomeFragmentStateAdapter homeFragmentStateAdapter;
    /**
     * Pages in tab order: index 0 belongs to the first tab and index 1 to the second, matching the
     * positions that setTabState and the click handlers use.
     */
    private List<Fragment> fragments = new ArrayList<>();
    LinearLayout ll_one;
    ImageView iv_one;
    TextView tv_one;
    LinearLayout ll_two;
    ImageView iv_two;
    TextView tv_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota);
        // Views must be found first because initEvents and initDatas use the fields filled here.
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        viewPager2 = findViewById(R.id.viewPager);
        //拿到viewpager2中的RecyclerView，然后设置为永不回滚，就解决了viewpager2的回弹现象
        RecyclerView recycler_view = (RecyclerView) viewPager2.getChildAt(0);
        //设置滚动模式
        recycler_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ll_one = findViewById(R.id.ll_one);
        iv_one = findViewById(R.id.iv_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        iv_two = findViewById(R.id.iv_two);
        tv_two = findViewById(R.id.tv_two);
    }

    private void initEvents() {

        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is restyled at once, and when the page actually changes onPageSelected
                // calls setTabState(0) again with the same result; passing false to setCurrentItem
                // jumps without the scroll animation.
                setTabState(0);
                viewPager2.setCurrentItem(0, false);
            }
        });

        ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(1);
                viewPager2.setCurrentItem(1, false);
            }
        });

    }

    private void initDatas() {
        // The order of the adds fixes the page order, and the two arguments go unchanged to each
        // fragment's factory.
        fragments.add(ScheduledBusByMonthFragment.newInstance("1","#FF4500"));
        fragments.add(CharteredBusByMonthFragment.newInstance("2","#FF4500"));
        homeFragmentStateAdapter = new HomeFragmentStateAdapter(this, fragments);
        viewPager2.setAdapter(homeFragmentStateAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab highlight correct when the user swipes instead of tapping a tab.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Swaps the checked and normal icon and text colour between the two tabs, rewriting both
     * labels with the same text each time; positions other than 0 and 1 match no case and change
     * nothing.
     */
    public void setTabState(int position) {
        switch (position) {
            case 1:
                iv_one.setImageResource(R.mipmap.rota_normal_sc);
                tv_one.setText("班 车");
                tv_one.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));
                iv_two.setImageResource(R.mipmap.rota_checked_ch);
                tv_two.setText("包 车");
                tv_two.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));

                break;
            case 0:
                iv_one.setImageResource(R.mipmap.rota_checked_sc);
                tv_one.setText("班 车");
                tv_one.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
                iv_two.setImageResource(R.mipmap.rota_normal_ch);
                tv_two.setText("包 车");
                tv_two.setTextColor(ActivityCompat.getColor(activity, R.color.txt_BABABA));

                break;
        }
    }

}
