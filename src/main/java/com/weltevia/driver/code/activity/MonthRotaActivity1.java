/*
 * Shows a two-page swipeable screen whose pages are RotaListFragment instances, one built with
 * "unfinished" and one with "finished", above which two tappable tab layouts jump straight to a
 * page. onCreate looks up the views, attaches the click handlers and then fills the pager. Both
 * the tab clicks and the pager's page-change callback go through setTabState, so the underline
 * marker follows taps as well as swipes.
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
import com.weltevia.driver.code.fragment.RotaListFragment;
import com.weltevia.driver.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MonthRotaActivity1 extends BaseActivity {

    AppCompatActivity activity;
    ViewPager2 viewPager2;
    private List<Fragment> fragments =  new ArrayList<>();
    CustomFragmentStateAdapter customFragmentStateAdapter;
    ImageView iv_back;
    LinearLayout ll_one;
    View v_one;
    TextView tv_one;
    LinearLayout ll_two;
    View v_two;
    TextView tv_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept as the FragmentActivity that owns the pages, passed to the adapter in initDatas.
        activity = MonthRotaActivity1.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rota);
        // The order matters: initEvents and initDatas dereference the fields that initViews fills,
        // so calling either one first would throw a NullPointerException.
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


        viewPager2 = (ViewPager2) findViewById(R.id.vp2);
        // ViewPager2 draws its pages through an internal RecyclerView held as child 0; disabling
        // its over-scroll removes the edge glow when swiping past the first or last page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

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
                // Passing false switches page without a scroll animation; if the page changes,
                // onPageSelected then calls setTabState again with the same index, which is
                // harmless.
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
        tv_one.setText("");
        tv_two.setText("");
        // The list order fixes the page indices: 0 is the unfinished list and 1 the finished one,
        // matching ll_one and ll_two and the cases in setTabState.
        fragments.add(RotaListFragment.newInstance("unfinished",""));
        fragments.add(RotaListFragment.newInstance("finished",""));

        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity,fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);

        // Only onPageSelected adds behaviour, keeping the tab marker in step when the user swipes;
        // the other two overrides just call super.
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
     * INVISIBLE rather than GONE keeps the hidden marker's space, so the tabs do not shift when
     * the selection moves; any position other than 0 or 1 leaves both markers unchanged.
     */
    public void setTabState(int position) {
        switch (position) {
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
