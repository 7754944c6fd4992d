/*
 * Hosts a two-page ViewPager2 for car use: page 0 is a CarUserRecoderFragment record list and page
 * 1 a UserCarUpFragment application form. The pages are built on the first onResume and open on
 * the application form; later resumes refresh the record list. Tab clicks and swipes both end in
 * setTabState, which restyles the tab headers, reloads the selected fragment and clears editing on
 * the form. changeHomeIndex lets other code jump to the record tab.
 */
package com.weltevia.driver.code.ui.function.usercar;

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

public class UserCarRequestActivity extends SystemCameraActivity {

    //布局id
    private View v_one, v_two;
    private TextView tv_one, tv_two;
    private LinearLayout ll_one,ll_two;
    private ImageView iv_back;

    //数据
    private AppCompatActivity activity;
    /**
     * Any pending work is dropped and the field nulled in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Final, so never null. Index 0 must be the record fragment and index 1 the form, because
     * every cast in this class depends on that order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    private ViewPager2 viewPager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_request);
        // Attached to the first child of the content view, which exists only after setContentView,
        // and enabled immediately.
        keyBoardPatch = new KeyBoardPatch(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        keyBoardPatch.enable();
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);

        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager2 = findViewById(R.id.vp2);
        //禁止ViewPager的OverScroll效果ViewPager2是对应RecyclerView的，所以我们处理RecyclerView即可
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        initClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            int size = 0;
            if (fragments != null) {
                size = fragments.size();
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds the list empty and builds the pager. Each later resume finds both
        // fragments and refreshes the record list.
        if (fragments != null && fragments.size() != 0) {
            ((CarUserRecoderFragment) fragments.get(0)).refreshData();
        }else {
            initVp();
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });

        // Editing on the form is cleared first. Tapping the tab already shown calls setTabState
        // directly to reload it, because staying on the same page raises no page-selected
        // callback.
        ll_one.setOnClickListener(v -> {
            if (fragments != null && fragments.size() != 0) {
                ((UserCarUpFragment)fragments.get(1)).hideAllEdit();
            }
            if (viewPager2.getCurrentItem() == 0) {
                setTabState(0, true);
            } else {
                // Jumps without animation; onPageSelected then runs setTabState(0, true).
                viewPager2.setCurrentItem(0, false);
            }
        });

        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() != 0) {
                ((UserCarUpFragment)fragments.get(1)).hideAllEdit();
            }
            if (viewPager2.getCurrentItem() == 1) {
                setTabState(1, true);
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        });
    }

    private void initVp() {
        tv_one.setText("用车记录");
        tv_two.setText("用车申请");
        fragments.add(CarUserRecoderFragment.newInstance());
        fragments.add(UserCarUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // The limit equals the fragment count, 2, so both pages stay alive while the other is
        // shown.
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
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Opens on the application tab.
        viewPager2.setCurrentItem(1);
    }

    /**
     * Position 1 underlines and bolds the application tab and, with addApi and both fragments
     * present, asks the form to load its data. Position 0 does the same for the record tab, sets
     * its hasOnresume flag and refreshes it. Any other position only restyles nothing. Editing on
     * the form is cleared at the end whenever fragments exist.
     */
    public void setTabState(int position, boolean addApi) {
        switch (position) {
            case 1:
                //用车申请
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (addApi) {
                    if (fragments != null && fragments.size() == 2) {
                        ((UserCarUpFragment) fragments.get(1)).getSpData();
                    }
                }
                break;
            case 0:
                //用车记录
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (addApi) {
                    if (fragments != null && fragments.size() == 2) {
                        ((CarUserRecoderFragment) fragments.get(0)).hasOnresume = true;
                        ((CarUserRecoderFragment) fragments.get(0)).refreshData();
                    }
                }
                break;
        }
        if (fragments != null && fragments.size() != 0) {
            ((UserCarUpFragment) fragments.get(1)).hideAllEdit();
        }
    }

    /**
     * Jumps to the record tab with the default animated scroll. The null check covers calls made
     * before onCreate has found the pager.
     */
    public void changeHomeIndex(){
        if(viewPager2!=null){
            viewPager2.setCurrentItem(0);
        }
    }
}
