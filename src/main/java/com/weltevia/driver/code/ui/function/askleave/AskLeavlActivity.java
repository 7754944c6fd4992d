/*
 * Hosts two leave screens in a pager: page 0 is the leave record list (AskLeavlListFragment) and
 * page 1 is the leave application (AskLeavlUpFragment). onCreate binds the tab views, wires the
 * tab listeners, then initDates builds or restores both fragments, attaches the adapter and opens
 * page 1. Tab taps and page changes both go through setTabState, which restyles the tab labels and
 * indicators, can ask the shown fragment to reload, and hides the application page's keyboard.
 * Back-key presses and sticky SpEventBean events reach the fragments by their fixed list
 * positions.
 */
package com.weltevia.driver.code.ui.function.askleave;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.keyboard.KeyBoardPatch;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskLeavlActivity extends SystemCameraActivity {

    /**
     * Index 0 is always the list fragment and index 1 the application fragment, and every cast in
     * this class depends on that order. The size() == 2 checks keep those calls from running
     * before initDates has filled the list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ImageView iv_back;
    private NoScrollViewPager viewPager;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;

    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_leavl);

        // Attaches the keyboard patch to the first child of the content view, which is the root
        // inflated from activity_ask_leavl, so this must stay after setContentView.
        keyBoardPatch = new KeyBoardPatch(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        keyBoardPatch.enable();

        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);

        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager = findViewById(R.id.oil_query_vp);
        // The listeners are set before the fragments exist, but they only run on later taps and
        // check the list size first.
        initListener();
        initDates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When both fragments exist, the application page handles back first, whichever page is
        // showing. If its onKeyDown returns true, the key is consumed; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null && fragments.size() == 2) {
                boolean isIntercept = ((AskLeavlUpFragment) fragments.get(1)).onKeyDown();
                if (isIntercept) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Because the subscription is sticky, this handler also receives an SpEventBean that was
     * posted before this subscriber registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(SpEventBean bean) {
        if (bean != null && bean.needChangeHasDeal) {
            // Events that arrive while the activity is finishing or destroyed are dropped, so
            // fragments that are being torn down are left alone.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The list is reloaded only while it is the visible page, by calling the fragment's
            // onResume directly rather than through the lifecycle.
            if (fragments != null && fragments.size() == 2 && viewPager.getCurrentItem() == 0) {
                ((AskLeavlListFragment) fragments.get(0)).onResume();
            }
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // Tapping the tab that is already selected does not fire onPageSelected, so setTabState is
        // called directly to reload. Any other tap changes the page, and onPageSelected then calls
        // setTabState(position, true).
        ll_one.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((AskLeavlUpFragment) fragments.get(1)).hideKeyBoard();
            }
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((AskLeavlUpFragment) fragments.get(1)).hideKeyBoard();
            }
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true);
            } else {
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    private void initDates() {
        tv_one.setText("请假记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("请假申请");

        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>". After the activity is recreated, the fragment manager still holds them
        // under those tags, so reusing them keeps this list pointing at the instances the adapter
        // actually shows.
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restoredUp = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        fragments.add(restoredList != null ? restoredList : AskLeavlListFragment.newInstance());
        fragments.add(restoredUp != null ? restoredUp : AskLeavlUpFragment.newInstance());

        viewPager.setScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on a swipe and on setCurrentItem to a different page, so both routes
                // reload the selected fragment.
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With two pages, a limit of 2 keeps both fragments alive while the other page is showing.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Styles tab two without calling getSpData. Moving the pager from page 0 to page 1 then
        // dispatches onPageSelected(1), which repeats setTabState with reloading allowed.
        setTabState(1, false);
        viewPager.setCurrentItem(1, false);
    }

    /**
     * 改变指示点状态
     *
     * @param position
     * @param canOnresume 是否可以调用fragment的onresume方法，达到调用fragment刷新数据的方法
     */
    public void setTabState(int position, boolean canOnresume) {
        // Position 0 flags the list fragment and reloads it from page 1. Position 1 asks the
        // application fragment for getSpData. Any other position changes no tab and only hides the
        // keyboard below.
        switch (position) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (canOnresume && fragments != null && fragments.size() == 2) {
                    ((AskLeavlListFragment) fragments.get(position)).hasOnresume = true;
                    ((AskLeavlListFragment) fragments.get(position)).getListData(true);
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (canOnresume && fragments != null && fragments.size() == 2) {
                    ((AskLeavlUpFragment) fragments.get(position)).getSpData();
                }
                break;
        }

        // Runs on every call, including those with canOnresume false, so switching tabs always
        // hides the application page's keyboard.
        if (fragments != null && fragments.size() == 2) {
            ((AskLeavlUpFragment) fragments.get(1)).hideKeyBoard();
        }
    }

    /**
     * 切换到请假记录模块
     */
    public void changeHomeIndex() {
        // Uses the smooth-scrolling overload; reaching page 0 fires onPageSelected, which reloads
        // the list. The null check covers calls made before onCreate has bound the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }
}
