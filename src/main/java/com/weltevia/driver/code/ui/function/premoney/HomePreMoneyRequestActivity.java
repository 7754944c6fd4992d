/*
 * Runs a two-page screen for reserve fund requests. Page 0 is PreMoneyRequestListFragment, the
 * application records, and page 1 is PreMoneyRequestUpFragment, the request form; the screen opens
 * on page 1. Tab taps, pager swipes and changeHomeIndex all end in setTabState, which restyles the
 * tabs, asks the page now shown to reload, and hides the form's keyboard. The fragments list is
 * the shared state: every cast assumes index 0 is the list and index 1 is the form, so each access
 * first checks for exactly two entries.
 */
package com.weltevia.driver.code.ui.function.premoney;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.premoney.fra.PreMoneyRequestListFragment;
import com.weltevia.driver.code.ui.function.premoney.fra.PreMoneyRequestUpFragment;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePreMoneyRequestActivity extends SystemCameraActivity  {

    private ImageView iv_back;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private TextView tv_one;
    private TextView tv_two;
    private View v_one;
    private View v_two;
    private NoScrollViewPager viewPager;
    /**
     * Filled once in initDates. The adapter then overwrites each entry with the instance the
     * FragmentManager actually attaches, so the casts elsewhere reach the live fragments.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pre_money_request);

        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        ll_two = findViewById(R.id.ll_two);
        v_one = findViewById(R.id.v_one);
        v_two = findViewById(R.id.v_two);
        viewPager = findViewById(R.id.oil_query_vp);
        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);

        initListener();
        initDates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The form fragment gets the back key first. If its onKeyDown returns true, the press
            // is consumed and the activity stays open; otherwise the default handling runs.
            if (fragments !=null && fragments.size() ==2){
                if (((PreMoneyRequestUpFragment)fragments.get(1)).onKeyDown()){
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean navigationBeanEvent) {
        if (navigationBeanEvent == null) {

        } else {
            // Only events flagged needChangeHasDeal are handled, and only while the activity is
            // alive. The list is reloaded only when it is the visible page, because selecting tab
            // 0 later reloads it through setTabState anyway.
            if (navigationBeanEvent.needChangeHasDeal) {
                if (!isFinishing() && !isDestroyed()) {
                    if (fragments !=null && fragments.size() ==2){
                        if (viewPager.getCurrentItem() ==0){ //列表则进行改刷新数据
                            ((PreMoneyRequestListFragment)fragments.get(0)).getListData(true);
                        }
                    }
                }
            }
        }
    }



    /**
     * 给控件加上监听事件
     */
    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ll_one.setOnClickListener(v->{
            if (fragments !=null && fragments.size() ==2){
                ((PreMoneyRequestUpFragment)fragments.get(1)).hideKeyBoards();
            }
            // ViewPager does not fire onPageSelected when set to the page it already shows, so a
            // tap on the current tab calls setTabState directly. Any other tap lets the page
            // change listener do it.
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(v->{
            if (fragments !=null && fragments.size() ==2){
                ((PreMoneyRequestUpFragment)fragments.get(1)).hideKeyBoards();
            }
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true);
            } else {
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    private void initDates() {
        tv_one.setText("申请记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("备用金申请");
        // Page 1, the request form, is shown first.
        int selectitem=1;
        fragments.add(PreMoneyRequestListFragment.newInstance());
        fragments.add(PreMoneyRequestUpFragment.newInstance());
        viewPager.setScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // super.instantiateItem may return a fragment the FragmentManager already holds,
                // for example after the activity is recreated. Storing it keeps fragments pointing
                // at the attached instance rather than the one created in initDates.
                fragments.set(position, fragment);
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether by swipe or by tab, restyles the tabs and reloads the
                // new page.
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With the limit equal to the page count (2), both pages are kept while the other is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        setTabState(selectitem, false);
        // setTabState(1, false) above only restyles the tabs. The pager is still on page 0 here,
        // so this switch dispatches onPageSelected(1), which calls setTabState(1, true) and so
        // getSpData.
        viewPager.setCurrentItem(selectitem, false);
    }

    /**
     * isNeedChange separates a plain restyle from a switch that should reload. With true, position
     * 0 marks the list hasOnresume and fetches it afresh, and position 1 calls getSpData on the
     * form. Any other position only reaches the keyboard hiding at the end.
     */
    public void setTabState(int position, boolean isNeedChange) {
        switch (position) {
            case 0: {//申请记录
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (isNeedChange){ //重新刷新进行更新缓存数据
                    if (fragments !=null && fragments.size() ==2){
                        ((PreMoneyRequestListFragment)fragments.get(position)).hasOnresume = true;
                        ((PreMoneyRequestListFragment)fragments.get(position)).getListData(true);
                    }
                }
                break;
            }

            case 1: { //备用金申请
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (isNeedChange){ //重新刷新进行更新缓存数据
                    if (fragments !=null && fragments.size() ==2){
                        ((PreMoneyRequestUpFragment)fragments.get(position)).getSpData();
                    }
                }
                break;
            }
        }

        // Runs for every position, so the form's soft keyboard is closed on each tab change.
        if (fragments !=null && fragments.size() ==2){
            ((PreMoneyRequestUpFragment)fragments.get(1)).hideKeyBoards();
        }
    }

    /**
     * Returns to the records list with the smooth-scroll overload; onPageSelected then reloads the
     * list. Before onCreate has bound the pager, it does nothing.
     */
    public void changeHomeIndex() {
        if (viewPager != null) viewPager.setCurrentItem(0);
    }

}
