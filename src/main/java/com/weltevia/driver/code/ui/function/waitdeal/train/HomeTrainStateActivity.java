/*
 * Hosts a two-tab training status screen, with a HomeTrainStateFragment created with false for the
 * entry tab and true for the results tab inside a ViewPager2. Custom header views and page swipes
 * both go through setTabState, which bolds the active header, moves the indicator and can ask that
 * fragment to reload. currentIndex is shared between the header clicks and the page callback. The
 * page can also be switched from outside, through onNewIntent (always to results) or a sticky
 * ChangeTabBean event.
 */
package com.weltevia.driver.code.ui.function.waitdeal.train;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * * @desc 培训状态页面（培训入口、培训结果两个标签页）
 */
public class HomeTrainStateActivity extends AppCompatActivity {
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private ViewPager2 viewPager2;
    private AppCompatActivity activity;
    private View v_one, v_two;
    private TextView tv_one, tv_two;

    private CustomFragmentStateAdapter customFragmentStateAdapter;
    private int currentIndex = 0;

    private List<Fragment> fragments;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        handler = new Handler();
        activity = this;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_exam_train);
        fragments = new ArrayList<>();
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);

        // A ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // stops the edge glow when swiping past the first or last tab.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initClick();
        initVp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewPager2 != null) {
            // When the running activity is brought back with a new intent, it always switches to
            // the results tab. The null check skips this if the views were never bound.
            currentIndex = 1;
            viewPager2.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering tab events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Drops any pending messages so nothing posted to this handler runs after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Registered before viewPager2 is set, so a sticky event left from an earlier screen arrives
     * while it is null and is ignored; one posted while this activity is open selects its tab. A
     * changeIndex of -1 means stay on the current tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusChangeTabEvent(ChangeTabBean event) {
        if (event != null && event.changeIndex != -1) {
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(event.changeIndex);
            }
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(view -> finish());
        ll_one.setOnClickListener(view -> {
            // needRequest is true only when the tapped tab is already active, so tapping it again
            // reloads it. Tapping the other tab reloads it once, through onPageSelected.
            setTabState(0, currentIndex == 0);
            // Passing false jumps straight to the page without a smooth scroll animation.
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(view -> {
            setTabState(1, currentIndex == 1);
            viewPager2.setCurrentItem(1, false);
        });
    }

    private void initVp() {
        tv_one.setText("培训入口");
        tv_two.setText("培训结果");
        fragments.add(HomeTrainStateFragment.newInstance(false));
        fragments.add(HomeTrainStateFragment.newInstance(true));
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit equal to the fragment count keeps both pages alive, so the fragments looked up
        // by index in setTabState stay in use.
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(customFragmentStateAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        viewPager2.setCurrentItem(currentIndex);
    }

    /**
     * index must be 0 or 1 whenever needRequest is true, because it is used to look up a fragment.
     * Case 2 only clears both highlights.
     */
    public void setTabState(int index, boolean needRequest) {
        if (needRequest) {
            HomeTrainStateFragment homeTrainStateFragment = (HomeTrainStateFragment) fragments.get(index);
            // The fragment at that index is asked to fetch its data again with getExamData(true).
            homeTrainStateFragment.getExamData(true);
        }
        switch (index) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }
}
