/*
 * Hosts a two-page pager for vehicle change records. Index 0 holds a CarErrorListFragment and
 * index 1 a CarErrorUpFragment, and every cast in the class depends on that order. Tapping a tab
 * header or swiping selects a page, and setTabState then restyles the headers and asks the
 * selected fragment to reload. The back key and a sticky SpEventBean event are also routed to the
 * fragments, and each tab change hides the keyboard of the application page.
 */
package com.weltevia.driver.code.ui.function.carerror;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：车辆异动
 */
public class CarErrorActivity extends BaseActivity {
    private ImageView iv_back;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private NoScrollViewPager viewPager;
    /**
     * Holds exactly two fragments once initDates has run; the index order matches the pager pages
     * and the tab headers.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_error);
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
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The application fragment sees the back press first; if its onKeyDown returns true,
            // the key is consumed and the activity stays open.
            if (fragments != null && fragments.size() == 2 && ((CarErrorUpFragment) fragments.get(1)).onKeyDown()) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sticky delivery means an event posted before this subscriber registered is still handed
     * over, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        // The lifecycle checks keep a late event from touching a finishing or destroyed activity.
        // The list is reloaded only while it is the page on screen, by calling the fragment's
        // onResume directly.
        if (event!=null && event.needChangeHasDeal && !isFinishing() && !isDestroyed()) {
            if (fragments != null) {
                if (fragments.size() == 2 && viewPager.getCurrentItem()==0) {
                    ((CarErrorListFragment) fragments.get(0)).onResume();
                }
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // The application page's keyboard is hidden first so it does not stay open over the list.
        ll_one.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((CarErrorUpFragment) fragments.get(1)).hideKeyboard();
            }
            // Selecting the page already shown does not fire onPageSelected, so its reload is
            // triggered directly here; otherwise the page change listener does it.
            if (viewPager.getCurrentItem()==0){
                setTabState(0,true);
            }else {
                viewPager.setCurrentItem(0, false);
            }
        });
        // Mirror of the first tab's handler, for page 1.
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((CarErrorUpFragment) fragments.get(1)).hideKeyboard();
            }
            if (viewPager.getCurrentItem()==1){
                setTabState(1,true);
            }else {
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDates() {
        tv_one.setText("异动记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("异动申请");
        Fragment listFragment = null;
        Fragment upFragment = null;
        // After the activity is recreated, the fragment manager may already hold both fragments;
        // reusing them keeps the pager from getting a second copy of each.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof CarErrorListFragment) {
                listFragment = f;
            } else if (f instanceof CarErrorUpFragment) {
                upFragment = f;
            }
        }
        fragments.add(listFragment != null ? listFragment : CarErrorListFragment.newInstance());
        fragments.add(upFragment != null ? upFragment : CarErrorUpFragment.newInstance());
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
            public void onPageSelected(int position) {
                // Each page change, by swipe or by setCurrentItem, restyles the tabs and reloads
                // the newly selected page.
                setTabState(position,true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 2 keeps both pages attached, so neither fragment is torn down while the other
        // one is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The application tab is styled as selected without a reload, and the pager is then moved
        // to that page without animation.
        setTabState(1,false);
        viewPager.setCurrentItem(1, false);
    }

    /**
     * 显示tab选中状态
     */
    public void setTabState(int i,boolean isRefreshData) {
        // Case values are pager indexes. With isRefreshData true, 0 reloads the list from page 1
        // and 1 calls getSpData on the application page. Other values only hide the keyboard.
        switch (i) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (isRefreshData && fragments != null && fragments.size() == 2) {
                    ((CarErrorListFragment) fragments.get(i)).getListData(true);
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (isRefreshData && fragments != null && fragments.size() == 2) {
                    ((CarErrorUpFragment) fragments.get(i)).getSpData();
                }
                break;
            default:
                break;
        }
        if (fragments != null && fragments.size() == 2) {
            ((CarErrorUpFragment) fragments.get(1)).hideKeyboard();
        }
    }

    /**
     * 切换回首页
     */
    public void changeHome() {
        // Moving to page 0 goes through onPageSelected, which reloads the list; if page 0 is
        // already showing, nothing happens.
        viewPager.setCurrentItem(0, false);
    }
}
