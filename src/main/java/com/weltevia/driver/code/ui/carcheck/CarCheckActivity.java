/*
 * Hosts a two-page ViewPager2 screen with the record list at index 0 and the daily check page at
 * index 1. Two tab rows switch between the pages, and each tab's underline and bold label follow
 * the selected page. onCreate binds the views and click handlers, and the pages themselves are
 * built in onResume only while the shared fragments list is empty. Every page selection goes
 * through setTabState, which tells the matching fragment to reload. The public changeHomeIndex
 * jumps back to the list page and sets that fragment's flag first, so the reload actually runs.
 */
package com.weltevia.driver.code.ui.carcheck;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

/*
 * 车检记录
 * */
public class CarCheckActivity extends SystemCameraActivity {
    private ImageView iv_back;
    private LinearLayout ll_one;
    private TextView tv_one;
    private View v_one;
    private LinearLayout ll_two;
    private TextView tv_two;
    private View v_two;

    private ViewPager2 viewPager2;
    private Handler handler = new Handler();
    private AppCompatActivity activity;

    private CustomFragmentStateAdapter customFragmentStateAdapter; //自定义的 FragmentAdapter 适配器
    /**
     * Order matters here: index 0 must be a CarCheckListFragment and index 1 a CarCheckUpFragment,
     * because setTabState and changeHomeIndex cast by position.
     */
    private final List<Fragment> fragments = new ArrayList<>(); //存放的是自定义的 Fragment 页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置沉浸式状态栏
        StatusBarUtils.setImmersionStateMode(this);
        // Kept for the CustomFragmentStateAdapter constructor in initVp.
        activity = (AppCompatActivity) this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check);

        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);
        //取消VP2的滑动到边缘阴影效果
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        /**
         * overscroll:用于拦截过量滚动
         * OVER_SCROLL_ALWAYS：表示用户都可以拖拽overscroller。
         * OVER_SCROLL_IF_CONTENT_SCROLLS：仅当内容填充视图并且可以滚动时，才允许用户拖拽
         * OVER_SCROLL_NEVER：表示overscroller不可用，用户不能拖拽水波纹。
         *
         */
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the list is empty, so the two pages are created once. Later resumes
        // find two entries and skip initVp, which keeps pages from being added twice.
        if (fragments == null || fragments.size() == 0)
            initVp();
    }

    private void initClick() {
        iv_back.setOnClickListener(view -> finish());
        // Jumps without animation. The page change still reaches onPageSelected, so the tab state
        // and the reload follow the same path as a swipe.
        ll_one.setOnClickListener(view -> viewPager2.setCurrentItem(0, false));
        ll_two.setOnClickListener(view -> viewPager2.setCurrentItem(1, false));

    }


    /*
     * 初始化ViewPager2
     * */
    private void initVp() {
        tv_one.setText("车检记录");
        tv_two.setText("日常车检");

        fragments.add(CarCheckListFragment.newInstance());
        fragments.add(CarCheckUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);

        // A limit of 2 keeps both pages created once built, instead of recreating them as the user
        // swipes.
        viewPager2.setOffscreenPageLimit(fragments.size());//设置缓存的 Fragment 页面数量
        viewPager2.setAdapter(customFragmentStateAdapter);
        //设置 Tab 指示器随着 ViewPager2 的滑动而改变状态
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

        // Opens on the daily check page. The selection callback registered above draws that tab as
        // active.
        viewPager2.setCurrentItem(1);
    }


    /**
     * Position 0 shows the first underline, bolds the first label and reloads the list; position 1
     * mirrors this for the daily check page; any other value changes nothing. The size check skips
     * the reload if the list has not yet been filled by initVp.
     */
    public void setTabState(int position) {

        switch (position) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);

                //列表页面下拉刷新
                if (fragments != null && fragments.size() == 2) {
                    ((CarCheckListFragment) fragments.get(0)).refreshData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);

                //刷新日常车检页面
                if (fragments != null && fragments.size() == 2) {
                    ((CarCheckUpFragment) fragments.get(1)).refreshSetData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                break;
        }
    }


    /*
     * 切换到列表界面
     * */
    public void changeHomeIndex() {
        // Setting hasOnresume before switching matters: the switch to page 0 leads through
        // onPageSelected and setTabState(0) to refreshData, which loads only when that flag is
        // true.
        if (viewPager2 != null) {
            if (fragments != null && fragments.size() != 0)
                ((CarCheckListFragment) fragments.get(0)).hasOnresume = true;
            viewPager2.setCurrentItem(0);
        }
    }

}
