/*
 * Hosts two pages in a ViewPager2 and keeps a pair of tab headers in step with them. onCreate runs
 * initViews, initEvents and initDatas in that order, because the listeners need the views found
 * first and the adapter is attached only once the fragment list is filled. Page 0 is the list
 * fragment and page 1 is the add fragment. A header tap and a swipe both end in setTabState, which
 * shows the underline view of the selected tab and hides the other.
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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.fragment.MaintenanceAndRepairAddFragment;
import com.weltevia.driver.code.fragment.MaintenanceAndRepairListFragment;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAndRepairActivity extends SystemCameraActivity {


    /**
     * Holds this activity as an AppCompatActivity; it is the owner passed to the fragment state
     * adapter in initDatas.
     */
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
     * Index 0 must stay the list page and index 1 the add page, because header clicks, setTabState
     * and selectList all address pages by these numbers.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance_and_repair);

        initViews();

        initEvents();

        initDatas();
    }

    //这是初始化控件的方法
    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 =findViewById(R.id.vp2);
        //去掉拖拽到边缘之后的滚动效果
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        // Relies on the pager's internal RecyclerView being its first child; the cast fails if
        // that ever changes.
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
                // Passing false switches pages without a scroll animation. The header is updated
                // first, so it is already right before onPageSelected fires.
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

    //这是初始化数据操作的方法
    private void initDatas() {
        tv_one.setText("记录");
        tv_two.setText("申请");


        fragments.add(MaintenanceAndRepairListFragment.newInstance("",""));
        fragments.add(MaintenanceAndRepairAddFragment.newInstance("",""));
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity,fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe reaches the header state only through this callback.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Only 0 and 1 change anything; any other index leaves both underlines as they are.
     */
    public void setTabState(int i){
        switch (i){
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

    /**
     * Public so that code holding this activity can send the user back to the first page. The
     * pager moves without animation and the header follows.
     */
    public void selectList() {
        viewPager2.setCurrentItem(0,false);
        setTabState(0);
    }
}
