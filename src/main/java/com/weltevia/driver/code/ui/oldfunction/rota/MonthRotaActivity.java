/*
 * Shows the monthly trips in two tabs, pending and finished. Each tab is a RotaListFragment page
 * inside a ViewPager2. Tapping a tab header updates the underline and jumps to the page without
 * animation. Swiping reaches setTabState through onPageSelected, so the underline follows the
 * visible page either way.
 */
package com.weltevia.driver.code.ui.oldfunction.rota;

import android.os.Bundle;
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
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.fragment.RotaListFragment;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度行程：待完成 / 已完成
 */
public class MonthRotaActivity extends BaseActivity {

    AppCompatActivity activity;

    ImageView iv_back;
    LinearLayout ll_one;
    TextView tv_one;
    View v_one;
    LinearLayout ll_two;
    TextView tv_two;
    View v_two;
    ViewPager2 viewPager2;

    /**
     * The list order sets the page index: 0 is "unfinished" and 1 is "finished". This matches the
     * indexes used by the tab listeners and setTabState.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    CustomFragmentStateAdapter customFragmentStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);

        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rota);

        initViews();
        initEvents();
        initDatas();

    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);

        //待完成
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        //已完成
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 = (ViewPager2) findViewById(R.id.vp2);
        // 关闭ViewPager2内部RecyclerView的越界回弹效果
        ((RecyclerView) viewPager2.getChildAt(0)).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    private void initEvents() {
        iv_back.setOnClickListener(v -> finish());
        ll_one.setOnClickListener(v -> {
            setTabState(0);
            //设置viewpage2显示的fragment页面
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(v -> {
            setTabState(1);
            viewPager2.setCurrentItem(1, false);
        });
    }

    private void initDatas() {
        // Both tab labels are set to empty text, and nothing else in this class sets them.
        tv_one.setText("");
        tv_two.setText("");

        fragments.add(RotaListFragment.newInstance("unfinished", ""));
        fragments.add(RotaListFragment.newInstance("finished", ""));


        // Both fragments are added before the adapter is built and attached, so the pager starts
        // with exactly two pages.
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);

        // 滑动切换页面时，同步对应指示器样式
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the underline in step with swipes, which do not go through the tab click
                // listeners.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    //tab切换---0 待完成，1 已完成
    public void setTabState(int num) {
        // Only 0 and 1 are handled. Any other value leaves both underlines as they are. Only
        // underline visibility changes, and the label views are not touched.
        switch (num) {
            //待完成
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                break;
            //已完成
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                break;
        }
    }


}
