/*
 * Hosts three fragment pages in a ViewPager2 under a three-tab header: ParkingReportListFragment,
 * ParkingReportAddFragment and ParkingReportCopFragment at indexes 0, 1 and 2. Tab taps and swipes
 * both end in setTabState, so the underline follows the visible page. The activity also passes one
 * kind of activity result on to a single registered listener. A page registers through
 * setOnActivityResult, and onActivityResult hands it the address, lat and lng strings.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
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
import com.weltevia.driver.code.fragment.ParkingReportAddFragment;
import com.weltevia.driver.code.fragment.ParkingReportCopFragment;
import com.weltevia.driver.code.fragment.ParkingReportListFragment;

import java.util.ArrayList;
import java.util.List;

public class ParkingReportActivity extends SystemCameraActivity {
    AppCompatActivity activity;
    ViewPager2 viewPager2;
    private List<Fragment> fragments = new ArrayList<>();
    CustomFragmentStateAdapter customFragmentStateAdapter;

    ImageView iv_back;
    LinearLayout ll_one;
    LinearLayout ll_two;
    LinearLayout ll_three;
    View v_one;
    View v_two;
    View v_three;
    TextView tv_one;
    TextView tv_two;
    TextView tv_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = ParkingReportActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_report);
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
        ll_three = findViewById(R.id.ll_three);
        v_three = findViewById(R.id.v_three);
        tv_three = findViewById(R.id.tv_three);
        // ViewPager2
        viewPager2 = findViewById(R.id.vp2);
        // The first child of ViewPager2 is its internal RecyclerView. Disabling that view's
        // overscroll removes the edge glow at the first and last pages.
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
                // Sets the underline at once. The non-animated page change also triggers
                // onPageSelected, which applies the same state again.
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
        ll_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabState(2);
                viewPager2.setCurrentItem(2, false);
            }
        });
    }

    private void initDatas() {
        tv_one.setText("记录");
        tv_two.setText("申请");
        tv_three.setText("报备");

        // This order defines the page indexes. It must stay aligned with the 0, 1 and 2 used by
        // the tab handlers and by setTabState.
        fragments.add(ParkingReportListFragment.newInstance("", ""));
        fragments.add(ParkingReportAddFragment.newInstance("", ""));
        fragments.add(ParkingReportCopFragment.newInstance("", ""));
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
                // A swipe bypasses the tab click handlers, so this keeps the underline in step
                // with the page after a swipe.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Exactly one underline becomes VISIBLE. The others are set INVISIBLE, so they keep their
     * space and the header does not shift. A status outside 0 to 2 changes nothing.
     */
    public void setTabState(int status) {
        switch (status) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                v_three.setVisibility(View.INVISIBLE);
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                v_three.setVisibility(View.INVISIBLE);
                break;
            case 2:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                v_three.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Public, so code holding a reference to this activity can jump to the list page without
     * animation. It also resets the underline in the same call.
     */
    public void selectList() {
        viewPager2.setCurrentItem(0, false);
        setTabState(0);
    }

    /**
     * Only one listener is held. A later setOnActivityResult call replaces the earlier listener.
     */
    OnActivityResult onActivityResult;

    public void setOnActivityResult(OnActivityResult onActivityResult) {
        this.onActivityResult = onActivityResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result whose request code and result code are both 99 is handled here; every
        // other result goes to the superclass. A 99 result that arrives with no listener
        // registered is consumed with no effect. The code reads extras from data without a check,
        // so data must not be null.
        if (requestCode == 99 && (resultCode == 99)) {
            if (onActivityResult != null) {
                String address = data.getStringExtra("address");
                String lat = data.getStringExtra("lat");
                String lng = data.getStringExtra("lng");
                onActivityResult.onResult(address, lat, lng);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the chosen location. All three values are passed on as raw strings from the result
     * Intent; lat and lng are not parsed into numbers.
     */
    public interface OnActivityResult {
        void onResult(String address, String lat, String lng);
    }
}
