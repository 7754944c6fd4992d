/*
 * Hosts two pages in a pager, the notification record list at index 0 and the send-notification
 * form at index 1, and keeps two tab headers in step with the selected page. Tab clicks and page
 * changes both go through setTabState, which bolds the chosen title, shows its underline and asks
 * the form to hide its edit view. The casts throughout rely on the fragments list holding exactly
 * two entries in that order. The screen opens on the form tab.
 */
package com.weltevia.driver.code.ui.function;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.usernotify.UserNotifyUpFragment;
import com.weltevia.driver.code.ui.function.usernotify.UserNotifyUpListFragment;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发通知
 */
public class SendUserNotify extends BaseActivity {
    private LinearLayout ll_one,ll_two;
    private View v_one,v_two;
    private TextView tv_one,tv_two;
    private ImageView iv_back;
    private NoScrollViewPager viewPager;
    /**
     * Index 0 holds the record list and index 1 the form; instantiateItem overwrites these entries
     * with the fragments the pager actually attaches.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_user_notify);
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

    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ll_one.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((UserNotifyUpFragment) fragments.get(1)).hideEditView();
            }
            // When the tapped tab is already current, setCurrentItem would not fire
            // onPageSelected, so setTabState is called directly to refresh it; otherwise the page
            // change listener calls it.
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);
            } else {
                viewPager.setCurrentItem(0,false);
            }
        });
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((UserNotifyUpFragment) fragments.get(1)).hideEditView();
            }
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true);
            } else {
                viewPager.setCurrentItem(1,false);
            }

        });
    }

    private void initDates() {
        tv_one.setText("群发记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("群发通知");
        fragments.add(UserNotifyUpListFragment.newInstance());
        fragments.add(UserNotifyUpFragment.newInstance());
        viewPager.setScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem can return a fragment the manager already holds, such as
                // one restored after recreation. Storing it keeps later casts and calls aimed at
                // the attached instance rather than the one created in initDates.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }
            @Override
            public void onPageSelected(int i) {
                setTabState(i, true);
            }
            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        // A limit equal to the page count, here 2, keeps both fragments alive while the other tab
        // is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Applies the form tab styling and then selects that page without animation, so the form
        // is what the user sees first.
        setTabState(1,false);
        viewPager.setCurrentItem(1,false);
    }


    public void setTabState(int position, boolean isRefresh) {
        switch (position) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                // Only the record tab refreshes. Its fragment's onResume is called directly, so
                // its resume work runs again each time the tab is selected.
                if (isRefresh) {
                    if (fragments != null && fragments.size() == 2) {
                        ((UserNotifyUpListFragment) fragments.get(0)).onResume();
                    }
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                break;
        }
        // This runs for every position, so switching to either tab hides the form's edit view. A
        // position other than 0 or 1 changes no styling but still does this.
        if (fragments != null && fragments.size() == 2) {
            ((UserNotifyUpFragment) fragments.get(1)).hideEditView();
        }
    }

    /**
     * Jumps to the record tab, and onPageSelected then refreshes it; if that tab is already
     * current, no refresh happens.
     */
    public void changeHome() {
        viewPager.setCurrentItem(0, false);
    }

}
