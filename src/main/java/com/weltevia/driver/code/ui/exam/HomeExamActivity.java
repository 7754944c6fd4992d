/*
 * Shows a two-page exam screen: a header with two tabs above a ViewPager2 whose pages are two
 * HomeExamStateFragment instances, created with false and true. The pager is built in onResume,
 * and only while the fragment list is still empty. Every page change, from a swipe or a tab tap,
 * reaches onPageSelected, which stores currentIndex and calls setTabState to restyle the header
 * and reload that page. A sticky ChangeTabBean event can also switch the page. The fragments read
 * moduleType through this activity when they request data.
 */
package com.weltevia.driver.code.ui.exam;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeExamActivity extends BaseActivity {

    /**
     * Index of the page last reported by onPageSelected. The tab click handlers compare against it
     * to decide whether a tap should trigger a reload.
     */
    private int currentIndex = 0;

    /**
     * Any pending callbacks are removed in onDestroy, and the field is then set to null.
     */
    private Handler handler = new Handler();

    // 头部
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_one, tv_two;

    // 适配器
    private ViewPager2 viewPager2;
    private AppCompatActivity activity;
    private CustomFragmentStateAdapter customFragmentStateAdapter;

    /**
     * Static, so one value is shared by every instance of this activity; onCreate resets it to
     * false.
     */
    public static boolean needRefreshList = false;

    /**
     * Public so the fragments can read it by casting getActivity(). It is null when the launching
     * intent has no "moduleType" extra.
     */
    public String moduleType;

    /**
     * Filled once by initVp. Its emptiness is the guard that stops onResume from building the
     * pager again.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        // Kept for the CustomFragmentStateAdapter constructor in initVp.
        activity = this;
        needRefreshList = false;
        super.onCreate(savedInstanceState);
        moduleType = getIntent().getStringExtra("moduleType");
        setContentView(R.layout.activity_home_exam);

        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);

        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);

        // 去除滑动到头、尾时的阴影
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 仅在页面尚未初始化时创建
        if (fragments == null || fragments.size() == 0) {
            // Without this guard, every later onResume would add two more fragments and replace
            // the adapter.
            initVp();
        }
    }

    /**
     * Because the subscription is sticky, the last posted ChangeTabBean is also delivered when the
     * subscriber is registered. A changeIndex of -1 means "leave the page as is".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusChangeTabEvent(ChangeTabBean bean) {
        if (null != bean && bean.changeIndex != -1 && viewPager2 != null) {
            viewPager2.setCurrentItem(bean.changeIndex);
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(view -> finish());

        // Tapping the tab already shown reloads it here, since currentIndex matches. Tapping the
        // other tab passes false here, and the reload comes from onPageSelected once
        // setCurrentItem changes the page. Either way, one reload happens per tap.
        ll_one.setOnClickListener(view -> {
            setTabState(0, currentIndex == 0);
            // A false second argument jumps straight to the page with no scroll animation.
            viewPager2.setCurrentItem(0, false);
        });

        ll_two.setOnClickListener(view -> {
            setTabState(1, currentIndex == 1);
            viewPager2.setCurrentItem(1, false);

        });

    }

    private void initVp()  {

        tv_one.setText("考试入口");
        tv_two.setText("考试结果");

        fragments.add(HomeExamStateFragment.newInstance(false));
        fragments.add(HomeExamStateFragment.newInstance(true));

        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit equal to the page count (2) creates and keeps both fragments. Each one therefore
        // runs its own first request from onCreateView without being shown.
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(customFragmentStateAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // Reloads the newly selected page from page 1 and highlights its tab.
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });
        viewPager2.setCurrentItem(currentIndex);
    }

    /**
     * Index 0 or 1 bolds that tab's text and shows its indicator view. Index 2 clears both tabs,
     * and any other index leaves the header unchanged. When refresh is true, index must be 0 or 1,
     * because fragments holds only two entries and each is cast to HomeExamStateFragment.
     */
    public void setTabState(int index, boolean refresh) {

        if (refresh) {
            ((HomeExamStateFragment) fragments.get(index)).getExamData(true);
        }

        switch (index) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;

        }
    }

}
