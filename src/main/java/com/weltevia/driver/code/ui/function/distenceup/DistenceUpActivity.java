/*
 * Runs the mileage upload screen as a two-page ViewPager2: page 0 is the report record list
 * (DistenceUpListFragment), page 1 is the report form (DistenceUpFragment), under a two-tab header
 * whose underline views and bold text follow the selected page. The pages are built in the first
 * onResume, and later resumes only refresh the list. Tab clicks, page changes and the back key all
 * reach the pages through the shared fragments list by position, casting index 0 and index 1 to
 * those two types, so that order must stay fixed.
 */
package com.weltevia.driver.code.ui.function.distenceup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

/**
 * Description:主要功能点 -> 里程上传
 */
public class DistenceUpActivity extends SystemCameraActivity {

    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_one, tv_two;

    private ViewPager2 viewPager2;
    private AppCompatActivity activity;

    private CustomFragmentStateAdapter customFragmentStateAdapter;

    private final List<Fragment> fragments = new ArrayList<>();

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distence_up);

         iv_back = findViewById(R.id.iv_back);

         ll_one = findViewById(R.id.ll_one);
         v_one = findViewById(R.id.v_one);
         tv_one = findViewById(R.id.tv_one);

         ll_two = findViewById(R.id.ll_two);
         v_two = findViewById(R.id.v_two);
         tv_two = findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);
        // Relies on ViewPager2 keeping its internal RecyclerView as child 0.
        RecyclerView r =(RecyclerView) viewPager2.getChildAt(0);
        //关闭ViewPager2的边缘回弹效果
        r.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Listeners are attached before any page exists, which is why each one checks that
        // fragments holds two entries before casting.
        initClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The form page gets the first chance at Back; only if its onKeyDown returns false does
        // the default handling run, which normally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null && fragments.size() == 2)
                if(((DistenceUpFragment) fragments.get(1)).onKeyDown())
                    return true;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued callbacks so none run after the activity is gone, then nulls the
        // handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds the list empty and builds the pager. Each later resume only
        // reloads the record list, so pages are never added twice.
        if(fragments != null && fragments.size() != 0)
            ((DistenceUpListFragment)fragments.get(0)).refreshData();
        else
            initVp();
    }

    private void initClick() {
        iv_back.setOnClickListener(view -> finish());
        ll_one.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2)
                ((DistenceUpFragment)fragments.get(1)).hideKeyboard();
            // Tapping the tab that is already shown does not change the page, so onPageSelected
            // would not fire; setTabState is called directly to still restyle the tabs and reload
            // the list.
            if (viewPager2.getCurrentItem() == 0) {
                setTabState(0);
            } else
                viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2)
                ((DistenceUpFragment)fragments.get(1)).hideKeyboard();
            if (viewPager2.getCurrentItem() == 1) {
                setTabState(1);
            } else
                viewPager2.setCurrentItem(1, false);
        });
    }

    private void initVp() {
        tv_one.setText("上报记录");
        tv_two.setText("公里上报");
        fragments.add(DistenceUpListFragment.newInstance());
        fragments.add(DistenceUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit of 2 keeps both pages created together, so the form page exists for Back and
        // keyboard calls even while the list is shown.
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
        // Opens on the form page; the resulting onPageSelected(1) styles the second tab as active.
        viewPager2.setCurrentItem(1);
    }

    /**
     * For example, position 0 shows v_one, bolds tv_one, marks the list as resumed and reloads it.
     * Position 1 only restyles. Any other value changes no styling, and every call ends by hiding
     * the form's keyboard.
     */
    public void setTabState(int position) {
        switch (position) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (fragments != null && fragments.size() == 2){
                    ((DistenceUpListFragment)fragments.get(0)).hasOnresume = true;
                    ((DistenceUpListFragment)fragments.get(0)).refreshData();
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
        }
        if (fragments != null && fragments.size() == 2)
            ((DistenceUpFragment) fragments.get(1)).hideKeyboard();
    }

    /**
     * Scrolls smoothly to the record list; the page-change callback then runs setTabState(0),
     * which reloads that list.
     */
    public void changeHomeIndex(){
        if(viewPager2 != null)
            viewPager2.setCurrentItem(0);
    }
}
