/*
 * Hosts two pages in a ViewPager2, a record list at index 0 and an add page at index 1, under two
 * tab headers whose underline and bold text mark the selected page. Tab clicks, swipes (through
 * onPageSelected) and gotoOilRecordListFragment all go through setTabState, so the headers and the
 * pager stay in step. While the activity is in the foreground, a CountTimes countdown rewrites
 * tv_time with the current time once a second. The countdown is created in onResume and is
 * cancelled and nulled in onPause and onDestroy.
 */
package com.weltevia.driver.code.ui.addoil.addoilrequest;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OilRecordActivity extends SystemCameraActivity {


    private AppCompatActivity activity;

    private ViewPager2 viewPager2;

    /**
     * Holds the pages in pager order; their positions are the indices used by setTabState and
     * setCurrentItem.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private CustomFragmentStateAdapter customFragmentStateAdapter;

    private TextView tv_time;
    private ImageView iv_back;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;


    /**
     * Stays null while the activity is paused, so the next onResume always builds a fresh
     * countdown.
     */
    private CountTimes time = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record);

        UmengEventUp.objectUpEvent(this, "oil_record");

        initViews();
        initClick();
        initVp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (time == null) {
            // 86400000 ms is 24 hours with a 1000 ms interval, so the label is updated once a
            // second for up to a day; each resume starts the full span again.
            time = new CountTimes(86400000, 1000);
        }
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (time != null) {
            // Cancelling before nulling stops further ticks from touching views while the activity
            // is not in the foreground.
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onPause cleanup; time is normally already null by now, so the null check
        // keeps this step harmless.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private void initViews() {
        tv_time = findViewById(R.id.tv_time);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; turning off
        // its overscroll removes the edge glow when swiping past the first or last page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    //设置按钮事件
    private void initClick() {
        iv_back.setOnClickListener(view -> finish());
        ll_one.setOnClickListener(v -> {
            setTabState(0);
            // Jumps without animation; the header is set directly here even though onPageSelected
            // will also call setTabState.
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(v -> {
            setTabState(1);
            viewPager2.setCurrentItem(1, false);
        });
    }

    private void initVp() {
        tv_one.setText("记录");
        tv_two.setText("申请");
        // The order of these adds fixes the page indices: the list is page 0 and the add page is
        // page 1.
        fragments.add(OilRecordListFragment.newInstance("", ""));
        fragments.add(OilRecordAddFragment.newInstance("", ""));

        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the headers in step when the user swipes between pages instead of tapping
                // a tab.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Opens on page 1 rather than page 0; the callback is registered before this call so any
        // selection event it fires reaches setTabState.
        viewPager2.setCurrentItem(1);
    }

    /**
     * state is a page index: 0 underlines and bolds the first header, 1 does the same for the
     * second, and any other value leaves both headers unchanged.
     */
    public void setTabState(int state) {
        switch (state) {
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
            default:
                break;
        }
    }

    /**
     * Public way to show page 0 without animation, with the headers updated directly rather than
     * waiting for the page callback.
     */
    public void gotoOilRecordListFragment(){
        setTabState(0);
        viewPager2.setCurrentItem(0, false);
    }

    /**
     * Declared as an inner class, not static, so its ticks can reach the activity's tv_time.
     */
    class CountTimes extends CountDownTimer {
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the wall-clock time rather than millisUntilFinished, so the label
            // works as a clock, not as a countdown.
            Date nowDate = new Date();
            if (tv_time != null) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.getTimeShort(nowDate));
            }
        }

        @Override
        public void onFinish() {
        }
    } //end inner class

}
