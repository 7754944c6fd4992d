/*
 * Two-tab screen for leave and rest: page 0 is LeaveForResetListFragment, the record list, and
 * page 1 is LeaveForResetAddFragment, the application form. Tab taps and page selection both go
 * through setTabState, which shows the underline under the active tab. setSelectList lets code
 * that holds this activity return to the list page with its tab marked.
 */
package com.weltevia.driver.code.activity;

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
import com.weltevia.driver.code.fragment.LeaveForResetAddFragment;
import com.weltevia.driver.code.fragment.LeaveForResetListFragment;

import java.util.ArrayList;
import java.util.List;

public class LeaveForResetActivity extends BaseActivity {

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

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_for_reset);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);
        // The first child of ViewPager2 is its internal RecyclerView; the cast relies on this to
        // turn off the end-of-scroll glow.
        RecyclerView mRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消滑倒底部的阴影
    }

    private void initEvents() {
       iv_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
        // Sets the underline first, then jumps to page 0 without smooth scrolling.
        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(0);
                viewPager2.setCurrentItem(0,false);
            }
        });
        ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(1);
                viewPager2.setCurrentItem(1,false);
            }
        });
    }

    private void initDatas() {
        tv_one.setText("记录");
        tv_two.setText("申请");

        // The order of the adds fixes the indices that the tab listeners, setTabState and
        // setSelectList use: 0 is the list and 1 is the form.
        fragments.add(LeaveForResetListFragment.newInstance("", ""));
        fragments.add(LeaveForResetAddFragment.newInstance("", ""));
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);
        // Swiping stays enabled here, unlike in HomeActivity, so this callback is what keeps the
        // underline correct after the user swipes between pages.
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
    }
    /**
     * INVISIBLE rather than GONE keeps space for the hidden underline, so the tab row does not
     * shift; only 0 and 1 are handled.
     */
    public void setTabState(int state){
        switch (state){
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Switches to the list page without animation and marks its tab, for example after an
     * application has been submitted on page 1.
     */
    public void setSelectList() {
        viewPager2.setCurrentItem(0,false);
        setTabState(0);
    }


}
