/*
 * Shows two pages of RotaListFragment in a ViewPager2 under a pair of tab headers. The first page
 * is created with "unfinished" and the second with "finished". onCreate runs initViews, initEvents
 * and initDatas in order, and the adapter is attached last, after the fragment list is filled.
 * Header clicks and swipes both end in setTabState, which shows the underline under the selected
 * header and hides the other.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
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
import com.weltevia.driver.code.fragment.RotaListFragment;

import java.util.ArrayList;
import java.util.List;

public class MonthRotaActivity extends BaseActivity {

    AppCompatActivity activity;

    ImageView iv_back;

    LinearLayout ll_one;
    View v_one;
    TextView tv_one;
    LinearLayout ll_two;
    View v_two;
    TextView tv_two;

    ViewPager2 viewPager2;
    CustomFragmentStateAdapter customFragmentStateAdapter;
    /**
     * Page order is fixed by the order of the adds in initDatas; indexes 0 and 1 must match ll_one
     * and ll_two.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_month_rota);

        initViews();

        initEvents();

        initDatas();
    }

    //这是初始化控件的方法
    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        v_one = (View) findViewById(R.id.v_one);
        tv_one = (TextView) findViewById(R.id.tv_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        v_two = (View) findViewById(R.id.v_two);
        tv_two = (TextView) findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);

        // Takes the pager's internal RecyclerView, its first child, to turn off the over-scroll
        // glow at either end. The cast fails if the first child is something else.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    //这是初始化事件回调的方法
    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(0);
                // The header is set before switching without animation, so the underline moves at
                // once. When the page changes, onPageSelected then sets the same state again.
                viewPager2.setCurrentItem(0, false);
            }
        });

        ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(1);
                viewPager2.setCurrentItem(1, false);
            }
        });
    }

    //这是初始化数据操作的方法
    private void initDatas() {
        // Both header labels are set to empty text here, so any text the layout supplied is
        // cleared.
        tv_one.setText("");
        tv_two.setText("");

        // The first argument is all that tells the two instances apart.
        fragments.add(RotaListFragment.newInstance("unfinished",""));
        fragments.add(RotaListFragment.newInstance("finished",""));
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // A swipe updates the header only through this callback.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Indexes other than 0 and 1 change nothing.
     */
    public void setTabState(int i) {
        switch (i) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
