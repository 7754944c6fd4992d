/*
 * Hosts a two-page ViewPager2 of car-check screens: the record list at index 0 and the daily check
 * page at index 1. Two tab headers switch pages without animation. The pages are built in onResume
 * only while the fragment list is empty, and the pager then moves to page 1. Each page selection
 * goes through setTabState, which moves the underline and bold text to the chosen tab and asks
 * that page's fragment to reload. changeHomeIndex jumps to the record list after setting that
 * fragment's hasOnresume flag, so its refreshData call does fetch.
 */
package com.weltevia.driver.code.ui.function.carcheck;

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

public class CarCheckActivity extends SystemCameraActivity {

    private ImageView iv_back;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private ViewPager2 viewPager2;
    private Handler handler = new Handler();
    private AppCompatActivity activity;
    /**
     * Page fragments in pager order: index 0 must be a CarCheckListFragment and index 1 a
     * CarCheckUpFragment, because setTabState and changeHomeIndex cast by position. The list stays
     * empty until the first onResume.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private CustomFragmentStateAdapter customFragmentStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        // ViewPager2 keeps its pages in an internal RecyclerView that is its first child. Turning
        // off that view's over-scroll removes the edge glow at the first and last page. The cast
        // fails if that child is ever not a RecyclerView.
        View view = viewPager2.getChildAt(0);
        ((RecyclerView) view).setOverScrollMode(View.OVER_SCROLL_NEVER);

        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pages are built on the first resume only; later resumes find two fragments and leave the
        // pager as it is.
        if (fragments == null || fragments.size() == 0) {
            initVp();
        }
    }

    private void initClick() {
        iv_back.setOnClickListener((view) -> {
            finish();
        });
        ll_one.setOnClickListener((view) -> {
            // Passing false jumps straight to the page with no smooth scroll; onPageSelected still
            // fires and restyles the tabs.
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener((view) -> {
            viewPager2.setCurrentItem(1, false);
        });
    }

    private void initVp() {
        tv_one.setText("车检记录");
        tv_two.setText("日常车检");

        // 创建Fragment数组
        fragments.add(CarCheckListFragment.newInstance());
        fragments.add(CarCheckUpFragment.newInstance());

        // 创建Adapter并设置给ViewPager
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit equal to the page count keeps both fragments created while the other page is
        // shown, so the casts in setTabState reach live fragments.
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
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // The callback is registered before this call, so moving to page 1 reaches setTabState and
        // styles the second tab.
        viewPager2.setCurrentItem(1);
    }

    /**
     * state is a page index, and any value other than 0 or 1 changes nothing. For example, 0 shows
     * v_one, hides v_two, bolds tv_one and reloads the list fragment. Fragment refreshes run only
     * when both pages exist.
     */
    public void setTabState(int state) {
        switch (state) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (fragments != null && fragments.size() == 2) {
                    ((CarCheckListFragment) fragments.get(0)).refreshData();
                }

                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (fragments != null && fragments.size() == 2) {
                    ((CarCheckUpFragment) fragments.get(1)).refreshSetData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * The flag is set before switching so that the resulting setTabState(0) call makes refreshData
     * fetch instead of returning early.
     */
    public void changeHomeIndex() {
        if (viewPager2 != null) {
            if (fragments != null && fragments.size() != 0) {
                ((CarCheckListFragment) fragments.get(0)).hasOnresume = true;
            }
            viewPager2.setCurrentItem(0);
        }
    }
}
