/*
 * Hosts a two-page pager of reimbursement screens: index 0 is the ReimburseListFragment record
 * list and index 1 is the ReimburseUpFragment application form, an order that every cast in the
 * class depends on. Header taps and page changes both lead into setTabState, which restyles the
 * two headers, reloads the data of the page being shown and hides the form's keyboard. The back
 * key is first offered to the form fragment, and a sticky SpEventBean handled on the main thread
 * refreshes the record list while that tab is current. onCreate binds the views and attaches the
 * listeners, then initDates builds the fragments and opens the pager on the form.
 */
package com.weltevia.driver.code.ui.function.reimburse;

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
import com.weltevia.driver.code.ui.function.reimburse.fra.ReimburseListFragment;
import com.weltevia.driver.code.ui.function.reimburse.fra.ReimburseUpFragment;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.keyboard.KeyBoardPatch;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报销管理
 */
public class ReimburseActivity extends SystemCameraActivity {

    private ImageView iv_back;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private NoScrollViewPager viewPager;

    /**
     * Filled once in initDates with exactly two fragments; the size-2 checks throughout keep the
     * casts from running before that.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse_apply);
        // The keyboard patch is attached to the first child of the content view, which is the root
        // of activity_reimburse_apply.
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

        initListener();
        initDates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null && fragments.size() == 2) {
                // A true return from the form fragment consumes the back press, so the activity
                // stays open; otherwise normal back handling runs.
                if (((ReimburseUpFragment) fragments.get(1)).onKeyDown()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        // The list is reloaded only when the event asks for it, the activity is still alive and
        // the record tab is on screen; in every other case the event is ignored here.
        if (event != null && event.needChangeHasDeal) {
            if (!isFinishing() && !isDestroyed()) {
                if (fragments != null && fragments.size() == 2) {
                    if (viewPager.getCurrentItem() == 0) {
                        ((ReimburseListFragment) fragments.get(0)).getListData(true);
                    }
                }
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
        ll_one.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((ReimburseUpFragment) fragments.get(1)).hideKeyBoards();
            }
            // Tapping the tab already shown produces no page change, so setTabState is called
            // directly to force a reload. Otherwise moving the pager fires onPageSelected, which
            // calls setTabState with reload itself.
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((ReimburseUpFragment) fragments.get(1)).hideKeyBoards();
            }
            // Same rule as the first tab: a direct call when already on page 1, and a page change
            // otherwise.
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true);
            } else {
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    private void initDates() {
        tv_one.setText("报销记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("报销申请");

        // After recreation the pager reuses the fragments the manager restored, so the list
        // must hold those same instances.
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restoredUp = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        // The lookup tags follow FragmentPagerAdapter's naming, with the default item id equal to
        // the position. The add order fixes index 0 as the list and index 1 as the form.
        fragments.add(restoredList != null ? restoredList : ReimburseListFragment.newInstance());
        fragments.add(restoredUp != null ? restoredUp : ReimburseUpFragment.newInstance());

        viewPager.setScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With the limit equal to the page count, both fragments stay attached, so switching tabs
        // does not rebuild either view.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The header is styled for the form tab without reloading. The move from page 0 to page 1
        // then reaches onPageSelected, which calls setTabState(1, true) and triggers the form's
        // loads.
        setTabState(1, false);
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Restyles the headers for position 0 or 1. When needReload is true it also refreshes that
     * page: the list through getListData(true) after setting hasOnresume, and the form through its
     * four loaders. Any other position only hides the keyboard, which happens on every call.
     */
    public void setTabState(int position, boolean needReload) {
        switch (position) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (needReload) {
                    if (fragments != null && fragments.size() == 2) {
                        ((ReimburseListFragment) fragments.get(position)).hasOnresume = true;
                        ((ReimburseListFragment) fragments.get(position)).getListData(true);
                    }
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (needReload) {
                    if (fragments != null && fragments.size() == 2) {
                        ((ReimburseUpFragment) fragments.get(position)).getSpData();
                        ((ReimburseUpFragment) fragments.get(position)).getMoneyType();
                        ((ReimburseUpFragment) fragments.get(position)).getSaleType();
                        ((ReimburseUpFragment) fragments.get(position)).getBxTypeData(false);
                    }
                }
                break;
        }
        if (fragments != null && fragments.size() == 2) {
            ((ReimburseUpFragment) fragments.get(1)).hideKeyBoards();
        }
    }

    public void changeHomeIndex() {
        if (viewPager != null) {
            // The one-argument setCurrentItem scrolls smoothly to the record list, and the
            // resulting onPageSelected reloads it unless the list is already showing.
            viewPager.setCurrentItem(0);
        }
    }
}
