/*
 * Hosts two tabs in a ViewPager2: a repair record list (CarFixListFragment at index 0) and a
 * repair application form (CarFixUpFragment at index 1). The fragments are built on the first
 * onResume, and each later resume refreshes the list. Tab header taps and page changes both lead
 * to setTabState, which restyles the headers, refreshes the list when it becomes current and
 * closes any open edit state in the form. The back key goes to the form first, so the form can
 * handle it before the activity does.
 */
package com.weltevia.driver.code.ui.function.carfix;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltevia.driver.code.utils.keyboard.KeyBoardPatch;

import java.util.ArrayList;
import java.util.List;

public class CarFixActivity extends SystemCameraActivity {

    private TextView tv_one, tv_two;
    private View v_one, v_two;
    private LinearLayout ll_one, ll_two;
    private ViewPager2 viewPager2;
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    private AppCompatActivity activity;
    private Handler handler = new Handler();
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fix);
        // keyBoardPatch is inherited from the superclass. It is attached to the first child of the
        // content view, which is the root of activity_car_fix.
        keyBoardPatch = new KeyBoardPatch(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        keyBoardPatch.enable();
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);//获取ViewPager2实例
        // ViewPager2's first child is its internal RecyclerView; turning off overscroll there
        // removes the edge effect when swiping past either page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The casts depend on the list being at index 0 and the form at index 1. If the form's
            // onKeyDown returns true, the key is consumed and the activity stays open.
            if (fragments != null && fragments.size() == 2) {
                //返回键先交给维修申请页处理
                if (((CarFixUpFragment) fragments.get(1)).onKeyDown()) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
        // The pager is built on the first resume; later resumes refresh the list instead of adding
        // the fragments again.
        if (fragments == null || fragments.size() == 0) {
            initVp();
        } else {
            //刷新list
            ((CarFixListFragment) fragments.get(0)).refreshData();
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments != null && fragments.size() == 2) {
                    //把所有的编辑状态变为隐藏隐藏状态
                    ((CarFixUpFragment) fragments.get(1)).hideAllEdit();
                }
                // Calling setCurrentItem for the page already shown triggers no onPageSelected, so
                // setTabState is called directly to restyle the headers and, for index 0, refresh
                // the list.
                if (viewPager2.getCurrentItem() == 0) {
                    setTabState(0);
                    return;
                }
                // false switches pages without the scroll animation; the page change callback then
                // calls setTabState.
                viewPager2.setCurrentItem(0, false);
            }
        });

        ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments != null && fragments.size() == 2) {
                    //把所有的编辑状态变为隐藏隐藏状态
                    ((CarFixUpFragment) fragments.get(1)).hideAllEdit();
                }
                if (viewPager2.getCurrentItem() == 1) {
                    setTabState(1);
                    return;
                }
                viewPager2.setCurrentItem(1, false);
            }
        });

    }

    private final List<Fragment> fragments = new ArrayList<>();

    private void initVp() {
        tv_one.setText("维修记录");
        tv_two.setText("维修申请");
        fragments.add(CarFixListFragment.newInstance());
        fragments.add(CarFixUpFragment.newInstance());

        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit equal to the page count (2) keeps both pages created, so the form keeps its
        // state while the list is shown.
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(customFragmentStateAdapter);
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
        // Opens on the application tab; moving from page 0 to 1 fires the callback registered
        // above, which runs setTabState(1).
        viewPager2.setCurrentItem(1);
    }

    /**
     * Restyles the tab headers for index 0 or 1 and always closes the form's edit state; any other
     * index only does the latter. Selecting the list sets its hasOnresume flag before refreshData.
     */
    public void setTabState(int index) {
        switch (index) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (fragments != null && fragments.size() == 2) {
                    ((CarFixListFragment)fragments.get(0)).hasOnresume = true;
                    ((CarFixListFragment) fragments.get(0)).refreshData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }

        if (fragments != null && fragments.size() == 2) {
            //把所有的编辑状态变为隐藏隐藏状态
            ((CarFixUpFragment) fragments.get(1)).hideAllEdit();
        }
    }


    //切换到维修记录页
    public void changeHomeIndex(){
        // Scrolls to the record list with animation, and the page change callback then runs
        // setTabState(0), which refreshes the list. Does nothing until onCreate has found the
        // pager.
        if(viewPager2 != null)
            viewPager2.setCurrentItem(0);
    }
}
