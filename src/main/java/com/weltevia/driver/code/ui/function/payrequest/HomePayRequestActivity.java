/*
 * Hosts a two-tab screen for payment records and payment requests inside a pager. Index 0 holds
 * PayRequestListFragment and index 1 PayRequestUpFragment, and every cast in the class relies on
 * that order and on the list having exactly two entries. Tab clicks, page selection and the public
 * changeHomeIndex all lead into setTabState, which restyles the titles, can make the selected page
 * reload its data, and hides the request page's keyboard. The Back key and a sticky SpEventBean
 * are passed to the fragments before any default handling.
 */
package com.weltevia.driver.code.ui.function.payrequest;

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
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 付款申请模块-首页
 */
public class HomePayRequestActivity extends SystemCameraActivity
{

    /********************************************布局********************************************/
    private NoScrollViewPager viewPager;                                                            //用来存储Fragment
    /**
     * Index 0 is the records list and index 1 the request page; the size-2 checks elsewhere mean
     * both pages have been added in initDates.
     */
    private final List<Fragment> fragments = new ArrayList<>();                                     //Fragment数组，用来装载Fragment
    private ImageView iv_back;                                                                      //返回
    private LinearLayout ll_one;                                                                    //付款记录
    private View v_one;                                                                             //线
    private TextView tv_one;                                                                        //付款记录文案
    private LinearLayout ll_two;                                                                    //付款申请
    private View v_two;                                                                             //线
    private TextView tv_two;                                                                        //付款申请

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pay_request);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager = findViewById(R.id.oil_query_vp);
        // Listeners are attached before initDates fills fragments, but they read the list only
        // when clicked, and their size checks skip fragment calls while it is still empty.
        initListener();
        initDates();
    }

    /**
     * 监听返回键，先交给付款申请页处理。
     *
     * @param keyCode 按键编号
     * @param event   事件
     * @return 是否拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // This runs whichever tab is visible: the request page at index 1 gets the first
            // chance to consume Back, and only if it returns false does the key fall through to
            // the default handling.
            if (fragments != null && fragments.size() == 2)
            {
                if (((PayRequestUpFragment) fragments.get(1)).onKeyDown())
                {
                    // 付款申请页已处理返回键时，不再执行默认按键逻辑
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接受处理了申请的广播
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event)
    {
        // Being sticky, an event posted earlier can also arrive when the subscriber is registered;
        // it is delivered on the main thread, and only events flagged needChangeHasDeal lead to a
        // reload.
        if (null != event)
        {
            if (event.needChangeHasDeal)
            {
                if (!isFinishing() && !isDestroyed())
                {
                    // 刷新付款记录列表
                    if (fragments != null && fragments.size() == 2)
                    {
                        // The list is reloaded here only while it is the visible page; otherwise
                        // switching to it later reloads it anyway through setTabState(0, true).
                        if (viewPager.getCurrentItem() == 0)
                        {
                            ((PayRequestListFragment) fragments.get(0)).getListData(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * 添加事件
     */
    private void initListener()
    {
        // 返回
        iv_back.setOnClickListener(new DoubleClickListener()
        {
            @Override
            public void clickListener()
            {
                finish();
            }
        });
        // 付款记录
        ll_one.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2)
            {
                ((PayRequestUpFragment) fragments.get(1)).hideKeyBoards();
            }

            // Selecting the page that is already current would not report a page change, so the
            // current tab is refreshed directly; otherwise onPageSelected calls setTabState(0,
            // true).
            if (viewPager.getCurrentItem() == 0)
            {
                setTabState(0, true);
            } else
            {
                viewPager.setCurrentItem(0, false);
            }
        });
        // 付款申请
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2)
            {
                ((PayRequestUpFragment) fragments.get(1)).hideKeyBoards();
            }

            // Same pattern as the records tab, applied to index 1.
            if (viewPager.getCurrentItem() == 1)
            {
                setTabState(1, true);
            } else
            {
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    /**
     * 事件处理
     */
    private void initDates()
    {
        // 标题-付款记录
        tv_one.setText("付款记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 标题-付款申请
        tv_two.setText("付款申请");
        // 添加 Fragment
        fragments.add(PayRequestListFragment.newInstance());
        fragments.add(PayRequestUpFragment.newInstance());
        // 创建 Pager 适配器
        viewPager.setScroll(true);
        // The adapter stores every instance the pager shows, including restored ones, in
        // fragments, so the list and the pager hold the same objects.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount()
            {
                // Two once initDates has added both pages, which is what the size checks elsewhere
                // expect.
                return fragments.size();
            }

        });
        // 添加选中监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // Fires for tab clicks that change the page and for changeHomeIndex, so each such
            // change forces the newly shown page to reload.
            @Override
            public void onPageSelected(int position)
            {
                // 更新选中页的标题状态并刷新对应数据
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // 保留所有页面，不被销毁
        viewPager.setOffscreenPageLimit(fragments.size());
        // 先设置标题样式，默认选中付款申请
        setTabState(1, false);
        // 设置当前显示页索引
        viewPager.setCurrentItem(1, false);
    }

    /**
     * 各个标题信息处理
     *
     * @param state    需要显示的标题条目
     * @param forceHto 是否需要强制请求接口
     */
    public void setTabState(int state, boolean forceHto)
    {
        // State 0 bolds the records title and shows its underline, and state 1 does the same for
        // the request title; any other value leaves the styling unchanged but still hides the
        // keyboard below. With forceHto false only the styling changes, as in the first call from
        // initDates.
        switch (state)
        {
            // 付款记录刷新
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                // 如果强制接口回掉：则强制请求一次接口
                if (forceHto)
                {
                    // Sets the fragment's hasOnresume flag before asking for a full reload, since
                    // getListData(true) resets paging to page 1.
                    if (fragments != null && fragments.size() == 2)
                    {
                        ((PayRequestListFragment) fragments.get(0)).hasOnresume = true;
                        ((PayRequestListFragment) fragments.get(0)).getListData(true);
                    }
                }
                break;
            // 付款申请刷新
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                // 如果强制接口回掉：则强制请求一次接口
                if (forceHto)
                {
                    if (fragments != null && fragments.size() == 2)
                    {
                        // state is 1 here, so this is the request page; its three loaders run in
                        // this order on every forced selection.
                        PayRequestUpFragment mDairyEntryFragment = (PayRequestUpFragment) fragments.get(state);
                        mDairyEntryFragment.getSpData();
                        mDairyEntryFragment.getSupplyData();
                        mDairyEntryFragment.getRequestTypeData();
                    }
                }
                break;
        }
        // Runs after every call, whichever tab was chosen, so a keyboard opened on the request
        // page does not stay open over the records list.
        if (fragments != null && fragments.size() == 2)
        {
            ((PayRequestUpFragment) fragments.get(1)).hideKeyBoards();
        }
    }

    /**
     * 切换至付款记录页
     */
    public void changeHomeIndex()
    {
        // Guards calls made before onCreate has found the pager. Unlike the tab clicks this
        // scrolls smoothly, and if the records page is not current, the resulting page selection
        // reloads the list.
        if (null != viewPager)
        {
            viewPager.setCurrentItem(0);
        }
    }
}
