/*
 * Hosts two swipeable pages, a violation record list and a violation registration form, under a
 * pair of custom tab headers. The pages are created once, on the first onResume, and the activity
 * opens on the form page; later resumes only ask the list page to refresh. Tab taps and page
 * swipes both end in setTabState. That method moves the underline and bold text, refreshes the
 * list when its tab is chosen, and closes open inputs on the form. The back key goes to the form
 * page first and closes the activity only when that page does not consume it.
 */
package com.weltevia.driver.code.ui.function.violation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.keyboard.KeyBoardPatch;

import java.util.ArrayList;
import java.util.List;

public class CarViolationActivity extends SystemCameraActivity {
    private Handler handler = new Handler();
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private TextView tv_one, tv_two;
    private View v_one, v_two;
    private ViewPager2 viewPager2;
    /**
     * The order is fixed: index 0 is the CarViolationListFragment and index 1 the
     * CarViolationUpFragment. The casts throughout rely on this order, and the size() == 2 checks
     * skip them until initVp has filled the list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private AppCompatActivity activity;
    private CustomFragmentStateAdapter customFragmentStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);//设置沉浸式状态栏-
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_violation);
        ViewGroup content = findViewById(android.R.id.content);
        // The keyboard patch is attached to the first child of the window content, which is the
        // root of activity_car_violation.
        keyBoardPatch = new KeyBoardPatch(this, content.getChildAt(0));
        keyBoardPatch.enable();//开启键盘补丁
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        //关闭ViewPager2内部列表的越界滚动效果
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        initClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The form page gets the back press first; when its onKeyDown returns true, the
                // event is consumed and the activity stays open.
                if (fragments != null && fragments.size() == 2 && ((CarViolationUpFragment) fragments.get(1)).onKeyDown()) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops every pending callback and message on the handler so nothing queued runs after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty list means this is the first resume, so the pages are built; on every later
        // resume only the record list refreshes.
        if (fragments != null && fragments.size() != 0) {
            ((CarViolationListFragment) fragments.get(0)).refreshData();
        } else {
            initVp();
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(view -> {
            finish();
        });
        ll_one.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((CarViolationUpFragment) fragments.get(1)).hideAllEdit();
            }
            // Calling setCurrentItem on the page already shown fires no onPageSelected, so the tab
            // state is applied directly here; otherwise the page change callback applies it.
            if (viewPager2.getCurrentItem() == 0) {
                setTabState(0);
            } else {
                viewPager2.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((CarViolationUpFragment) fragments.get(1)).hideAllEdit();
            }
            if (viewPager2.getCurrentItem() == 1) {
                setTabState(1);
            } else {
                viewPager2.setCurrentItem(1, false);
            }

        });
    }

    private void initVp() {
        tv_one.setText("违章记录");
        tv_two.setText("违章登记");
        fragments.add(CarViolationListFragment.newInstance());
        fragments.add(CarViolationUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit equal to the page count (2) keeps both pages alive, so the form keeps its input
        // while the user switches tabs.
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(customFragmentStateAdapter);
        //选择页面事件
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Opens on the form page, and the callback registered above runs setTabState(1).
        viewPager2.setCurrentItem(1);//设置当前显示的item
    }

    public void setTabState(int i) {
        switch (i) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                // Choosing the record tab flags the list fragment and reloads its data.
                if (fragments != null && fragments.size() == 2) {
                    ((CarViolationListFragment) fragments.get(0)).hasOnresume = true;
                    ((CarViolationListFragment) fragments.get(0)).refreshData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
        // Runs for both tabs, so any tab change closes inputs left open on the form.
        if (fragments != null && fragments.size() == 2) {
            ((CarViolationUpFragment) fragments.get(1)).hideAllEdit();
        }
    }

    public void changeHomeIndex() {
        if (viewPager2 != null) {
            // Scrolls to the record page, after which onPageSelected refreshes it through
            // setTabState(0).
            viewPager2.setCurrentItem(0);
        }
    }


}
