/*
 * Hosts a two-page tabbed screen for driver registration. Page 0 is DriverReigstListFragment, the
 * registration records, and page 1 is DriverRegiestUpFragment, the registration form. Both are
 * kept in fragments and shown by a NoScrollViewPager. Taps on a tab and page changes both go
 * through setTabState, which restyles the tabs, reloads the list when page 0 is selected and hides
 * the form's keyboard. The screen opens on page 1, and changeHome lets the form jump to page 0
 * after a successful submit.
 */
package com.weltevia.driver.code.ui.function.driverreigst;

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
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DriverReigstActivity extends SystemCameraActivity {
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_one, tv_two;
    private NoScrollViewPager viewPager;

    /**
     * The order is fixed at index 0 for the list and index 1 for the form, and every cast in this
     * class relies on it. The size()==2 checks skip those casts until both fragments have been
     * added.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(DriverReigstActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_reigst);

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
        // On back key down, the form first gets a chance to close an open popup. If it does, the
        // event is consumed; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null && fragments.size() == 2) {
                if (((DriverRegiestUpFragment) fragments.get(1)).onKeyDown()) return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // Tapping the tab that is already selected does not fire onPageSelected, so setTabState is
        // called directly here; for tab 0 this still reloads the list. Otherwise a jump without
        // animation fires onPageSelected, which calls setTabState.
        ll_one.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((DriverRegiestUpFragment) fragments.get(1)).hideKeyWord();
            }
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);
                return;
            }
            viewPager.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((DriverRegiestUpFragment) fragments.get(1)).hideKeyWord();
            }
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true);
                return;
            }
            viewPager.setCurrentItem(1, false);
        });
    }

    private void initDates() {
        tv_one.setText("注册记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("司机注册");
        fragments.add(DriverReigstListFragment.newInstance());
        fragments.add(DriverRegiestUpFragment.newInstance());
        viewPager.setScroll(true);
        // instantiateItem puts the fragment actually returned by the FragmentManager back into the
        // list. After a restore that instance can differ from the one created by newInstance, so
        // later casts and calls reach the fragment that is attached.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With the limit set to the page count, both pages stay alive, so the list and the form
        // keep their state when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Styles the tabs for page 1 with check=false, so no list reload is asked for, then
        // selects page 1 without animation.
        setTabState(1, false);
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Case 0 styles the first tab and, when check is true, sets hasOnresume and calls
     * getListData(true) on the list fragment. Case 1 only restyles the tabs. For every position,
     * the form's keyboard is hidden afterward.
     */
    public void setTabState(int position, boolean check) {
        switch (position) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                //刷新
                if (check && fragments != null && fragments.size() == 2) {
                    ((DriverReigstListFragment) fragments.get(0)).hasOnresume = true;
                    ((DriverReigstListFragment) fragments.get(0)).getListData(true);
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
            default:
                break;
        }
        if (fragments != null && fragments.size() == 2) {
            ((DriverRegiestUpFragment) fragments.get(1)).hideKeyWord();
        }
    }

    /**
     * Jumps to page 0 without animation. The resulting onPageSelected calls setTabState(0, true),
     * which reloads the registration list.
     */
    public void changeHome() {
        viewPager.setCurrentItem(0, false);
    }
}
