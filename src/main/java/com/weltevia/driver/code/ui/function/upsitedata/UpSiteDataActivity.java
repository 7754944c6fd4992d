/*
 * Runs a two-page ViewPager2 screen with tab headers: index 0 of fragments holds an
 * UpSiteDataListFragment and index 1 an UpSiteDataFragment, and every cast in the class depends on
 * that order. onCreate binds views and click listeners, but the pager and fragments are built only
 * on the first onResume; later resumes just call refreshData on the list page. Tab clicks and page
 * selection both end in setTabState, which updates the header underline and bold text and calls
 * hideAllEdit on page 1.
 */
package com.weltevia.driver.code.ui.function.upsitedata;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class UpSiteDataActivity extends SystemCameraActivity {
    private AppCompatActivity activity;
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_one, tv_two;
    private ViewPager2 viewPager2;
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    private Handler handler = new Handler();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this); // 添加沉浸式状态栏
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_site_data);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        // ViewPager2's first child is its internal RecyclerView, so turning off its overscroll
        // removes the edge glow when swiping past the first or last page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending posts so none run against a destroyed activity; the null check keeps a
        // second call harmless.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面已初始化时刷新记录列表，否则初始化页面
        if (fragments != null && fragments.size() != 0) {
            // Only reached after initVp has run, so index 0 is the list fragment.
            UpSiteDataListFragment upSiteDataListFragment = (UpSiteDataListFragment) fragments.get(0);
            upSiteDataListFragment.refreshData();
        } else {
            initVp();
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(view -> finish());
        ll_one.setOnClickListener(v -> {
            // initVp adds both fragments together, so a non-empty list means index 1 exists;
            // before the first onResume the list is empty and this step is skipped.
            if (fragments != null && fragments.size() != 0) {
                UpSiteDataFragment upSiteDataFragment = (UpSiteDataFragment) fragments.get(1);
                upSiteDataFragment.hideAllEdit();
            }
            int currentItem = viewPager2.getCurrentItem();
            // Selecting the page that is already current fires no onPageSelected, so setTabState
            // is called directly; for tab 0 this still refreshes the list. Otherwise the jump
            // without animation triggers onPageSelected, which calls setTabState.
            if (currentItem == 0) {
                setTabState(0);
            } else {
                viewPager2.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() != 0) {
                UpSiteDataFragment upSiteDataFragment = (UpSiteDataFragment) fragments.get(1);
                upSiteDataFragment.hideAllEdit();
            }
            int currentItem = viewPager2.getCurrentItem();
            // Same pattern as tab 0: calls setTabState(1) directly when page 1 is already current,
            // otherwise switches pages.
            if (currentItem == 1) {
                setTabState(1);
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        });
    }

    private void initVp() {
        tv_one.setText("日志记录");
        tv_two.setText("日志申请");
        fragments.add(UpSiteDataListFragment.newInstance());
        fragments.add(UpSiteDataFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit equal to the page count keeps both fragments created while off-screen, so the
        // instances in fragments stay the ones the pager shows.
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
                // Keeps the header in step with swipes as well as tab clicks.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // The screen opens on the second page rather than the first.
        viewPager2.setCurrentItem(1);
    }

    public void setTabState(int index) {
        switch (index) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                // Requires both pages; hasOnresume is set on the list fragment before it reloads.
                if (fragments != null && fragments.size() == 2) {
                    UpSiteDataListFragment fragment = (UpSiteDataListFragment) fragments.get(0);
                    fragment.hasOnresume = true;
                    fragment.refreshData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
        // Runs for every index, including values outside 0 and 1, so page 1's hideAllEdit is
        // called on each tab change.
        if (fragments != null && fragments.size() != 0) {
            UpSiteDataFragment upSiteDataFragment = (UpSiteDataFragment) fragments.get(1);
            upSiteDataFragment.hideAllEdit();
        }
    }

    public void changeHomeIndex() {
        // viewPager2 is null until onCreate has bound it, so an early call does nothing.
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(0);
        }
    }
}
