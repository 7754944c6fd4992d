/*
 * Hosts a two-tab pager holding a PrePayListFragment at index 0 and a PrePayUpFragment at index 1,
 * and opens on index 1. Tab clicks and page changes end in setTabState, which restyles the tab
 * headers, can ask the selected fragment to reload, and hides the keyboard of the index-1
 * fragment. The back key is first offered to that fragment, and a sticky SpEventBean event reloads
 * the list when index 0 is showing. Every cast on fragments depends on the fixed order set in
 * initDates.
 */
package com.weltevia.driver.code.ui.function.prepayrequest.fra;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePrePayActivity extends SystemCameraActivity {

    private LinearLayout ll_one;
    private TextView tv_one;
    private View v_one;
    private LinearLayout ll_two;
    private TextView tv_two;
    private View v_two;

    private ImageView iv_back;

    /**
     * Filled once in initDates with the list at index 0 and the application fragment at index 1;
     * the size()==2 checks skip the casts while it is still empty.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pre_pay);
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
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back presses go to the index-1 fragment first; when its onKeyDown returns true the
            // event is consumed and the default back handling is skipped.
            if ((fragments != null && fragments.size() == 2 && ((PrePayUpFragment) fragments.get(1)).onKeyDown())) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because the subscription is sticky, an SpEventBean posted earlier is also delivered on
     * subscription; delivery runs on the main thread, where the list's views are updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean bean) {
        if (bean != null) {
            // Reloads only when the flag is set, the activity is alive and the list tab is
            // showing; if index 1 is showing, the list reloads later, when selecting index 0 calls
            // setTabState.
            if (bean.needChangeHasDeal) {
                if (!isFinishing() && !isDestroyed()) {
                    if (fragments != null && fragments.size() == 2) {
                        if (viewPager.getCurrentItem() == 0) {
                            ((PrePayListFragment) fragments.get(0)).getListData(true);
                        }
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
        ll_one.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((PrePayUpFragment) fragments.get(1)).hideKeyBoards();
            }
            // Clicking the tab already shown calls setTabState directly, since setCurrentItem to
            // the same page fires no onPageSelected; otherwise the page change fires
            // onPageSelected, which reloads.
            if (viewPager.getCurrentItem() == 0) {
                setTabState(0, true);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((PrePayUpFragment) fragments.get(1)).hideKeyBoards();
            }
            // Same handling as the first tab, for index 1.
            if (viewPager.getCurrentItem() == 1) {
                setTabState(1, true);
            } else {
                viewPager.setCurrentItem(1, false);
            }
        });

    }


    private void initDates() {
        //tab
        {
            tv_one.setText("预付记录");
            tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tv_two.setText("预付申请");
        }

        // This order fixes the tab indexes used throughout the class.
        // After recreation the pager adapter reuses the fragments the manager restored, so those are kept here.
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 0);
        Fragment restoredUp = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 1);
        // A restored fragment is reused only if it has the expected type; otherwise a new instance
        // fills that slot.
        fragments.add(restoredList instanceof PrePayListFragment ? restoredList : PrePayListFragment.newInstance());
        fragments.add(restoredUp instanceof PrePayUpFragment ? restoredUp : PrePayUpFragment.newInstance());

        //viewPage
        {
            viewPager.setScroll(true);
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int arg0) {
                    return fragments.get(arg0);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int postion) {
                    setTabState(postion, true);
                }
            });
            // A limit equal to the tab count keeps both fragments alive while switching.
            viewPager.setOffscreenPageLimit(fragments.size());
            // Styles index 1 as selected without asking it to reload, replacing the bold first tab
            // set above.
            setTabState(1, false);
            viewPager.setCurrentItem(1, false);

        }

    }


    /**
     * With needRereshItem true, index 0 sets hasOnresume and calls getListData(true), and index 1
     * calls getSpData. An index other than 0 or 1 changes no styling but still hides the keyboard.
     */
    public void setTabState(int index, boolean needRereshItem) {
        switch (index) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the unselected underline's space, so the header
                // layout does not shift.
                v_two.setVisibility(View.INVISIBLE);
                if (needRereshItem) {
                    if (fragments != null && fragments.size() == 2) {
                        ((PrePayListFragment) fragments.get(index)).hasOnresume = true;
                        ((PrePayListFragment) fragments.get(index)).getListData(true);
                    }
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (needRereshItem) {
                    if (fragments != null && fragments.size() == 2) {
                        ((PrePayUpFragment) fragments.get(index)).getSpData();
                    }
                }
                break;
        }
        // The index-1 fragment's keyboard is hidden on every call, whichever tab is chosen.
        if (fragments != null && fragments.size() == 2) {
            ((PrePayUpFragment) fragments.get(1)).hideKeyBoards();
        }
    }

    /**
     * Switches to index 0; if the pager was on index 1, onPageSelected then reloads the list
     * through setTabState.
     */
    public void changeHomeIndex() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

}
