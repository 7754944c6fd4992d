/*
 * Shows a month-view screen with a back arrow and two labelled tabs, "not completed" and
 * "completed", over a ViewPager2 holding a MonthScheduledBusFragment and a
 * MonthScheduledBusFragment2. It follows the same sequence as the other tab hosts: views and
 * listeners are set up in onCreateView, then the labels, pages, adapter and page callback in
 * onActivityCreated. Tab clicks and swipes both route through setTabState so the indicators follow
 * the shown page, and the back arrow finishes the whole host activity.
 */
package com.weltevia.driver.code.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.RotaFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * describe: “行”界面定线班组-按月
 */
public class ScheduledBusByMonthFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Page list in tab order; index 0 is the not-completed page and index 1 the completed page,
     * matching setTabState.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Captured in initViews; the back button finishes it and the pager adapter is built with it.
     */
    FragmentActivity activity;
    ImageView iv_back;
    LinearLayout ll_one;
    View v_one;
    LinearLayout ll_two;
    View v_two;
    TextView tv_one;
    TextView tv_two;
    ViewPager2 viewPager2;
    RotaFragmentStateAdapter rotaFragmentStateAdapter;


    public ScheduledBusByMonthFragment() {
    }

    /**
     * Stores the arguments in a Bundle so they survive the framework recreating the fragment
     * through its empty constructor.
     */
    public static ScheduledBusByMonthFragment newInstance(String param1, String param2) {
        ScheduledBusByMonthFragment fragment = new ScheduledBusByMonthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are present if the fragment was built without newInstance, so both fields
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_scheduled_bus_by_month, container, false);
        // initViews has to come first because the listeners set up in initEvents read the bound
        // views.
        initViews(view);
        initEvents();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the activity and pager fields are already set.
        initDatas();
    }

    private void initViews(View view) {
        activity = getActivity();
        iv_back = view.findViewById(R.id.iv_back);
        ll_one = view.findViewById(R.id.ll_one);
        v_one = view.findViewById(R.id.v_one);
        tv_one = view.findViewById(R.id.tv_one);
        ll_two = view.findViewById(R.id.ll_two);
        v_two = view.findViewById(R.id.v_two);
        tv_two = view.findViewById(R.id.tv_two);
        viewPager2 = view.findViewById(R.id.vp2);
        // Reaches ViewPager2's internal RecyclerView at child 0 to switch off the over-scroll glow
        // at the first and last page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity itself, so the back arrow leaves the whole screen
                // rather than only removing this fragment.
                activity.finish();
            }
        });
        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the indicator before switching pages, so it is also set when the tapped
                // tab is already showing. The page switch skips the scroll animation.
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
        // Tab labels are set in code; label 0 ("not completed") sits over page 0 and label 1
        // ("completed") over page 1.
        tv_one.setText("未完成");
        tv_two.setText("已完成");
        fragments.add(MonthScheduledBusFragment.newInstance("", ""));
        fragments.add(MonthScheduledBusFragment2.newInstance("", ""));
        rotaFragmentStateAdapter = new RotaFragmentStateAdapter(activity, fragments);
        //数据适配器
        viewPager2.setAdapter(rotaFragmentStateAdapter);
        //页面监听
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the indicator in step when the page changes by swiping.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 0 shows v_one and hides v_two; 1 does the reverse. INVISIBLE keeps the layout stable, and
     * any other index changes nothing.
     */
    public void setTabState(int topTabIndex){
        switch (topTabIndex) {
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
