/*
 * Hosts two feed pages in a swipe-disabled pager and switches between them with two tab labels.
 * The first page is built with hasReplay false and the second with true. The fragments list is
 * filled once in initVp and then kept in step with the fragments the pager's FragmentManager
 * actually attaches, so the tab handlers and setTabState call refreshData on live instances.
 * Tapping the tab already shown reloads that page; tapping the other tab moves the pager. Every
 * page selection restyles both tabs and reloads the newly shown page.
 */
package com.weltevia.driver.code.ui.function.userfeed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserFeedActivity extends AppCompatActivity {

    private NoScrollViewPager feed_vp;
    private TextView tv_left;
    private TextView tv_right;
    /**
     * 当前的tab
     */
    private int currentIndex = 0;

    /**
     * Holds the two pages in pager order; both entries must stay UserFeedFragment because
     * setTabState casts them without checking.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed);

        feed_vp = findViewById(R.id.feed_vp);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);

        // The views are looked up first because initVp styles tv_left and tv_right through
        // setTabState.
        initVp();
        initClick();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_left.setOnClickListener(view -> {
            // Tapping the tab of the page already shown reloads that page instead of moving the
            // pager.
            if (currentIndex == 0 && fragments != null && fragments.size() == 2
                    && fragments.get(0) instanceof UserFeedFragment) {
                ((UserFeedFragment) fragments.get(0)).refreshData();
                return;
            }
            // Switches without animation; the pager's selection callback then updates
            // currentIndex, restyles the tabs and reloads the new page.
            feed_vp.setCurrentItem(0, false);
        });
        tv_right.setOnClickListener(view -> {
            if (currentIndex == 1 && fragments != null && fragments.size() == 2
                    && fragments.get(1) instanceof UserFeedFragment) {
                ((UserFeedFragment) fragments.get(1)).refreshData();
                return;
            }
            feed_vp.setCurrentItem(1, false);
        });
    }

    private void initVp() {
        fragments.add(UserFeedFragment.newInstance(false));
        fragments.add(UserFeedFragment.newInstance(true));

        feed_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager may return an existing fragment rather than
                // the one from getItem, so the list entry is replaced to point at the attached
                // instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Initial styling passes refresh false, since each fragment loads its first page itself in
        // onCreateView.
        setTabState(currentIndex, false);
        // A limit equal to the page count (2) keeps both fragments alive off screen, so switching
        // does not rebuild them.
        feed_vp.setOffscreenPageLimit(fragments.size());
        feed_vp.setCurrentItem(currentIndex, false);
        feed_vp.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                // currentIndex changes only here, so the tab click handlers compare against the
                // page the pager reports as selected.
                currentIndex = position;
                setTabState(currentIndex, true);
            }
        });
    }

    /**
     * 改变tab的状态
     *
     * @param position
     * @param refresh
     */
    public void setTabState(int position, boolean refresh) {
        // Position 0 gives the left tab bold white text on the filled background and the right tab
        // grey text with the outline; position 1 mirrors this, and any other position changes
        // nothing. With refresh true the page at that position reloads.
        switch (position) {
            case 0:
                tv_left.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_right.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_left.setTextColor(Color.parseColor("#ffffff"));
                tv_right.setTextColor(Color.parseColor("#bababa"));
                tv_left.setBackground(getResources().getDrawable(R.drawable.shape_18_corner_00c483));
                tv_right.setBackground(getResources().getDrawable(R.drawable.shape_18_stroke_bababa));
                if (refresh) {
                    ((UserFeedFragment) fragments.get(position)).refreshData();
                }
                break;
            case 1:
                tv_left.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_right.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_left.setTextColor(Color.parseColor("#bababa"));
                tv_right.setTextColor(Color.parseColor("#ffffff"));
                tv_left.setBackground(getResources().getDrawable(R.drawable.shape_18_stroke_bababa));
                tv_right.setBackground(getResources().getDrawable(R.drawable.shape_18_corner_00c483));
                if (refresh) {
                    ((UserFeedFragment) fragments.get(position)).refreshData();
                }
                break;
        }
    }
}
