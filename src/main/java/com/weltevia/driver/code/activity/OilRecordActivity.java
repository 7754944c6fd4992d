/*
 * Hosts two fragment pages in a ViewPager2 under a two-tab header: index 0 is
 * OilRecordListFragment and index 1 is OilRecordAddFragment. onCreate finds the views, wires the
 * clicks, then creates the fragments and the adapter. Tab taps and swipes both end in setTabState,
 * which shows only the underline of the selected tab, so the header and the pager stay in step.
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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.fragment.OilRecordAddFragment;
import com.weltevia.driver.code.fragment.OilRecordListFragment;

import java.util.ArrayList;
import java.util.List;

public class OilRecordActivity extends SystemCameraActivity {
    AppCompatActivity activity;
    ViewPager2 viewPager2;
    private List<Fragment> fragments = new ArrayList<>();
    CustomFragmentStateAdapter customFragmentStateAdapter;

    ImageView iv_back;
    LinearLayout ll_one;
    LinearLayout ll_two;
    View v_one;
    View v_two;
    TextView tv_one;
    TextView tv_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = OilRecordActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        // 标签
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        // ViewPager2
        viewPager2 = findViewById(R.id.vp2);
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        // Turning off that view's overscroll removes the edge glow when the user swipes past the
        // first or last page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initEvents() {
        // 返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The underline is set here directly. The non-animated setCurrentItem also fires
                // onPageSelected when the page actually changes, and that applies the same state
                // again.
                setTabState(0);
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

    private void initDatas() {
        tv_one.setText("记录");
        tv_two.setText("申请");

        // The order of this list fixes the page indexes. It must match the indexes 0 and 1 used by
        // the tab click handlers and by setTabState.
        fragments.add(OilRecordListFragment.newInstance("", ""));
        fragments.add(OilRecordAddFragment.newInstance("", ""));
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
                // Swipes do not go through the tab click handlers, so this keeps the underline
                // correct after a swipe.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Shows the underline of the tab at index status and hides the other one. A value other than 0
     * or 1 leaves both unchanged. INVISIBLE keeps the hidden underline's space, so the header does
     * not shift.
     */
    public void setTabState(int status) {
        switch (status) {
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
}
