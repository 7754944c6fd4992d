/*
 * Builds a two-page repair screen: a ViewPager2 with the repair record list at index 0 and the
 * repair request form at index 1, plus two tab headers whose underline and bold text follow the
 * selected page. The fragment list is filled only on the first onResume, through initVp. Every
 * later resume asks the list page to reload instead. Tab clicks, page-selection callbacks and the
 * back key all reach the fragments by fixed index and cast them. Because of that, the
 * list-then-request order that initVp builds must not change.
 */
package com.weltevia.driver.code.ui.carfix;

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

    private ImageView iv_back;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private ViewPager2 viewPager2;
    private AppCompatActivity activity;
    private Handler handler = new Handler();
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    /**
     * The list stays empty until the first onResume, and then holds exactly two pages. A size() ==
     * 2 check is used throughout as the test that the pages exist, so that the index casts below
     * cannot fail on an empty list.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fix);

        // keyBoardPatch is not declared here, so it is inherited from SystemCameraActivity. It is
        // attached to the root view of activity_car_fix, which is the first child of the content
        // frame.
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
        ((RecyclerView) viewPager2.getChildAt(0)).setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The listeners are set before any adapter exists. Their size() == 2 guards make a tap
        // before the first onResume skip the fragment calls.
        initClick();
    }

    /**
     * 返回事件的处理,优先级定义：
     * 先判断fragement中有没有需要处理返回键:
     * 如果有：优先处理fragement中的事件;
     * 没有：处理自己的返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null) {

                // The request page gets the back press first, but only when both pages exist. If
                // its onKeyDown returns true, the press is consumed and the activity stays open.
                // With no pages, or when that page declines, the default handling runs.
                if (fragments.size() == 2) {
                    if (((CarFixUpFragment)fragments.get(1)).onKeyDown()){
                        return true;
                    }else {
                        return  super.onKeyDown(keyCode, event);
                    }

                }else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 页面即将销毁时每次都会回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing a null token removes every pending callback and message posted on this handler.
        // The field is then nulled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 页面可见时一直回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the pages are built. A later resume, for example on returning from
        // CarFixDetailsActivity, only calls the list page's refreshData, which fetches nothing
        // until setTabState(0) has set its hasOnresume flag.
        if (fragments != null && fragments.size() != 0) {
            ((CarFixListFragment) fragments.get(0)).refreshData();
        } else {
            initVp();
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> finish());
        // Each tab first closes the request page's editors. If the tapped page is already current,
        // setCurrentItem would not fire onPageSelected again, so setTabState is called directly.
        // Otherwise the jump, made without animation, reaches setTabState through onPageSelected.
        ll_one.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((CarFixUpFragment) fragments.get(1)).hideAllEdit();
            }

            if (viewPager2.getCurrentItem() == 0) {
                setTabState(0);
            } else {
                viewPager2.setCurrentItem(0, false);
            }
        });


        ll_two.setOnClickListener(v -> {

            if (fragments != null && fragments.size() == 2) {
                ((CarFixUpFragment) fragments.get(1)).hideAllEdit();
            }

            if (viewPager2.getCurrentItem() == 1) {
                setTabState(1);
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        });
    }

    private void initVp() {
        tv_one.setText("维修记录");
        tv_two.setText("维修申请");
        // The list page must be added first and the request page second, because every cast in
        // this class depends on this order.
        fragments.add(CarFixListFragment.newInstance());
        fragments.add(CarFixUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // The offscreen limit equals the page count, which is 2, so the page that is not shown is
        // kept alive rather than destroyed.
        viewPager2.setOffscreenPageLimit(fragments.size());
        viewPager2.setAdapter(customFragmentStateAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {//页面滑动监听
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only this callback does any work; the other two overrides just call super.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Moving to item 1 fires onPageSelected(1). The request tab is marked, and the list is not
        // loaded, because only position 0 triggers a reload.
        viewPager2.setCurrentItem(1);//默认打开第二个界面
    }

    /**
     * Position 0 marks the list page as seen and reloads it, so each visit to that tab fetches
     * page 1 again. Any position, including one outside 0 and 1 that changes no tab, still closes
     * the request page's editors at the end.
     */
    public void setTabState(int position) {
        switch (position) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (fragments != null && fragments.size() == 2) {
                    ((CarFixListFragment) fragments.get(position)).hasOnresume = true;
                    ((CarFixListFragment) fragments.get(position)).refreshData();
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
            ((CarFixUpFragment) fragments.get(1)).hideAllEdit();
        }
    }

    /**
     * This jumps to the list page with animation, and the resulting onPageSelected(0) reloads the
     * list. The null check covers a call made before onCreate has found the pager.
     */
    public void changeHomeIndex(){
        if (viewPager2!=null){
            viewPager2.setCurrentItem(0);
        }
    }
}
