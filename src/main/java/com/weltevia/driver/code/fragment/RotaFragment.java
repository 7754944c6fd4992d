/*
 * Shows two header tabs over a ViewPager2 whose pages are a ScheduledBusFragment (index 0) and a
 * CharteredBusFragment (index 1), both supplied through RotaFragmentStateAdapter. The views are
 * bound and click listeners attached in onCreateView, and the page list, adapter and page-change
 * callback are built later in onActivityCreated. A tab click and a swipe both end in setTabState,
 * so the indicator under the tabs follows the current page whichever way the page changed.
 */
package com.weltevia.driver.code.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * describe: 路线
 */
public class RotaFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    FragmentActivity activity;
    LinearLayout ll_one;
    View v_one;
    LinearLayout ll_two;
    View v_two;
    ViewPager2 viewPager2;

    private String mParam1;
    private String mParam2;
    /**
     * Filled by initDatas in tab order, so list index 0 and 1 line up with the indices that
     * setTabState and setCurrentItem use.
     */
    private List<Fragment> fragments = new ArrayList<>();
    RotaFragmentStateAdapter rotaFragmentStateAdapter;

    public RotaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RotaFragment.
     */
    public static RotaFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than constructor fields because the framework rebuilds
        // fragments through the empty constructor and restores only the arguments.
        RotaFragment fragment = new RotaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rota, container, false);
        // Must run before initEvents, whose listeners need ll_one, ll_two and viewPager2 already
        // bound.
        initViews(view);
        initEvents();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so activity and viewPager2 are already set when the adapter is
        // built.
        initDatas();
    }


    private void initViews(View view) {
        activity = getActivity();
        ll_one = view.findViewById(R.id.ll_ones);
        v_one = view.findViewById(R.id.v_ones);
        ll_two = view.findViewById(R.id.ll_twos);
        v_two = view.findViewById(R.id.v_twos);
        viewPager2 = view.findViewById(R.id.vp2s);
        // The cast relies on ViewPager2 keeping its internal RecyclerView as child 0; switching
        // off its over-scroll mode removes the edge glow when swiping past the first or last page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initEvents() {
        // setTabState is called directly as well as from onPageSelected, so tapping the tab that
        // is already showing still sets the indicator. The false argument jumps to the page
        // without a scroll animation.
        ll_one.setOnClickListener(view -> {
            setTabState(0);
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(view -> {
            setTabState(1);
            viewPager2.setCurrentItem(1, false);
        });
    }

    private void initDatas() {
        fragments.add(ScheduledBusFragment.newInstance("", ""));
        fragments.add(CharteredBusFragment.newInstance("", ""));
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
                // Keeps the indicator in step when the user swipes instead of tapping a tab.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Index 0 shows v_one and hides v_two; index 1 does the reverse. INVISIBLE keeps each
     * indicator's space, so the header does not shift. Any other index leaves both views as they
     * are.
     */
    public void setTabState(int topTabIndex) {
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
