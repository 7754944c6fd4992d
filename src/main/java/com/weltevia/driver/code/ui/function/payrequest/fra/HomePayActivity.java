/*
 * Hosts two pages in a NoScrollViewPager: index 0 is a PayListFragment with the pay records and
 * index 1 a PayUpFragment with the pay application. The fragments list is filled once in
 * initDates, and every other method reaches a page by casting fragments.get(0) or get(1), so that
 * order must not change; the size() == 2 checks skip the work until the list is filled. Tab
 * clicks, page selection and changeHomeIndex all end in setTabState, which keeps the bold title
 * and underline in step and loads data for the page shown. The back key and file-picker results go
 * to the application page first, and a sticky SpEventBean reloads the records only while page 0 is
 * showing. The screen opens on page 1.
 */
package com.weltevia.driver.code.ui.function.payrequest.fra;

import android.content.Intent;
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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FileManagerLauncher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应付记录 / 应付申请
 */
public class HomePayActivity extends SystemCameraActivity {

    //导航条控件
    private ImageView iv_back;
    /**
     * Tab 0 (records) widgets: the clickable row, its underline shown only when selected, and its
     * title, which is bold only when selected.
     */
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    /**
     * Tab 1 (application) widgets, toggled opposite to the tab 0 set by setTabState.
     */
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private NoScrollViewPager viewPager;
    /**
     * Always index 0 = PayListFragment and index 1 = PayUpFragment once initDates has run; the
     * pager adapter serves pages straight from this list.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pay_request);
        // initViews must run first, because initListener and initDates both use the views it looks
        // up.
        initViews();
        initListener();
        initDates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否按下了“返回”键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The application page gets first refusal of the back key; only when its onKeyDown
            // returns false does the default handling run.
            if (fragments != null && fragments.size() == 2) {
                PayUpFragment upFra = (PayUpFragment) fragments.get(1);
                if (upFra.onKeyDown()) {  //应付申请页已处理返回键
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //-------------------------------------事件处理
    //eventbus刷新入口
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean msg) {
        // Only events with needChangeHasDeal set count; if page 1 is showing nothing reloads here,
        // and the list is refreshed later when tab 0 is selected through setTabState.
        if (msg != null && msg.needChangeHasDeal) {
            if (!this.isFinishing() && !this.isDestroyed()) {
                //应付记录
                if (fragments != null && fragments.size() == 2) {
                    PayListFragment listFra = (PayListFragment) fragments.get(0);
                    if (viewPager.getCurrentItem() == 0) {//应付记录
                        listFra.getListData(true);
                    }
                }
            }
        }
    }

    //关闭照相，或者返回的图片uri
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a file picker result carrying a uri is passed to the application page.
        if (requestCode == FileManagerLauncher.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) { //成功返回uri
                if (fragments != null && fragments.size() == 2) {
                    // The returned intent, which holds a non-null uri, is handed to the
                    // application page to process.
                    PayUpFragment upFra = (PayUpFragment) fragments.get(1);
                    upFra.onActivityResultDeal(data);
                }
            }
        }
    }

    //-------------------------------------初始化
    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager = findViewById(R.id.oil_query_vp);
    }

    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                HomePayActivity.this.finish();
            }
        });
        // Tapping the tab already shown calls setTabState directly, because setCurrentItem to the
        // current page does not fire onPageSelected and so would not reload.
        ll_one.setOnClickListener(view -> {
            //优先操作收起键盘
            if (fragments != null && fragments.size() == 2) {
                PayUpFragment upFra = (PayUpFragment) fragments.get(1);
                upFra.hideKeyBoards();
            }
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);  //已在当前页，重新点击刷新
            } else {
                // Switching without animation still fires onPageSelected, which calls
                // setTabState(0, true) and refreshes the list.
                viewPager.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(view -> {
            //优先操作收起键盘
            if (fragments != null && fragments.size() == 2) {
                PayUpFragment upFra = (PayUpFragment) fragments.get(1);
                upFra.hideKeyBoards();
            }
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true); //已在当前页，重新点击刷新

            } else {
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    //初始化基本数据
    private void initDates() {
        // Titles start with tab 0 bold; setTabState(1, false) below turns this back to normal
        // before the first page is shown.
        tv_one.setText("应付记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tv_two.setText("应付申请");

        // After recreation the pager adapter reuses the fragments the manager restored, so those are kept here.
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 0);
        Fragment restoredUp = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 1);
        // A restored fragment is reused only if it has the expected type; otherwise a new one is
        // created, so index 0 is always the list and index 1 the application page.
        fragments.add(restoredList instanceof PayListFragment ? restoredList : PayListFragment.newInstance());
        fragments.add(restoredUp instanceof PayUpFragment ? restoredUp : PayUpFragment.newInstance());
        viewPager.setScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when no fragment is tagged for that
                // position, so after recreation the reused instances above are the ones on screen.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
            }

            @Override
            public void onPageSelected(final int arg0) {
                setTabState(arg0, true);
            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {
            }
        });
        // A limit equal to the page count (2) keeps both pages in the pager rather than destroying
        // the hidden one.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Tab 1 is styled first without loading; any onPageSelected raised by the next call goes
        // through setTabState(1, true), which does the fetch.
        setTabState(1, false); //先设置导航效果
        viewPager.setCurrentItem(1, false);

    }

    //-------------------------------------交互
    /**
     * 设置导航状态
     */
    public void setTabState(int position, boolean needGetDate) {
        // Position 0 bolds the records tab and, when asked, refreshes the list from page 1;
        // position 1 bolds the application tab and calls getSpData; other positions change no
        // styling. In every case the keyboard on the application page is hidden afterwards.
        switch (position) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (needGetDate) {
                    if (fragments != null && fragments.size() == 2) {
                        PayListFragment listFra = (PayListFragment) fragments.get(position);
                        // The flag on the list page is set just before it reloads.
                        listFra.hasOnresume = true;
                        listFra.getListData(true); //刷新数据
                    }
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (needGetDate) {
                    if (fragments != null && fragments.size() == 2) {
                        PayUpFragment upFra = (PayUpFragment) fragments.get(position);
                        upFra.getSpData();
                    }
                }
                break;
        }
        //优先操作收起键盘
        if (fragments != null && fragments.size() == 2) {
            PayUpFragment upFra = (PayUpFragment) fragments.get(1);
            upFra.hideKeyBoards();
        }
    }

    //从应付申请——》应付记录
    public void changeHomeIndex() {
        if (viewPager != null) {
            // Uses the animated form of setCurrentItem; the page change goes through
            // onPageSelected, so setTabState(0, true) reloads the records.
            viewPager.setCurrentItem(0);
        }
    }
}
