/*
 * Hosts a two-tab role screen in which a ViewPager2 pages between the role list (RoleListFragment,
 * index 0) and the create-role form (RoleUpFragment, index 1), with an underline and bold text
 * marking the selected tab. Views are bound in onCreate, but the pages are built on the first
 * onResume. Later resumes reload the list only if a "role_type" event arrived in between. Every
 * cast in the class relies on that fixed fragment order.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.event.RefreshRolePermissListEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetRoleActivity extends BaseActivity {

    private TextView tv_one;
    private View v_one;
    private ViewPager2 viewPager2;
    private TextView tv_two;
    private View v_two;
    private ImageView iv_back;
    /**
     * Emptied in onDestroy so that nothing still queued on it runs after the activity is gone.
     */
    private Handler handler = new Handler();
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    /**
     * Filled once by initVp and empty until the first onResume, which is how onResume tells a
     * first start from a return.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private CustomFragmentStateAdapter customFragmentStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_role);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        //关闭ViewPager2内部列表的越界滚动效果
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        initClick();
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
        // The list is final and never null, so emptiness alone decides first-time setup. The flag
        // is cleared before reloading, so one event causes one reload.
        if (fragments == null || fragments.size() == 0) {
            initVp();
        } else if (needRefresh) {
            //需要刷新页面
            needRefresh = false;
            ((RoleListFragment) fragments.get(0)).refreshData();
        }

    }

    /**
     * 角色编辑发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRolePermissListEvent(RefreshRolePermissListEvent event) {
        // Events with a null or empty type are ignored. Only the exact type "role_type" marks the
        // list, and the reload happens on the next onResume rather than at once.
        if (event != null && !AppUtils.isEmpty(event.getRefreshType())) {
            if (event.getRefreshType().equals("role_type")) {
                needRefresh = true;
            }
        }
    }

    private boolean needRefresh = false;

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
        ll_one.setOnClickListener(v -> {
            // Hides the form's keyboard before leaving the page. The size check skips this until
            // initVp has added both fragments. With smoothScroll false the pager jumps without
            // animation, and onPageSelected then restyles the tabs.
            if (fragments != null && fragments.size() == 2) {
                ((RoleUpFragment) fragments.get(1)).hideKeyboard();
            }
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(v -> {
            if (fragments != null && fragments.size() == 2) {
                ((RoleUpFragment) fragments.get(1)).hideKeyboard();
            }
            viewPager2.setCurrentItem(1, false);
        });
    }

    /**
     * 初始化ViewPager2
     */
    private void initVp() {
        tv_one.setText("已有角色");
        tv_two.setText("新建角色");
        fragments.add(RoleListFragment.newInstance());
        fragments.add(RoleUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(this, fragments);
        // A limit equal to the page count (2) keeps both pages attached while the other one is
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
                // Taps, swipes and programmatic page changes all reach setTabState here, so the
                // headers always follow the selected page.
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        viewPager2.setCurrentItem(0);
    }

    /**
     * 设置Tab选中状态
     */
    public void setTabState(int currentIndex) {
        // Index 0 reloads the role list, and index 1 sets the form's hasOnresume flag before
        // calling its refreshData. Any other index only hides the keyboard below. For example,
        // swiping from the form to the list underlines and bolds tab one and reloads the list.
        switch (currentIndex) {
            case 0://已有角色
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (fragments != null && fragments.size() == 2) {
                    ((RoleListFragment) fragments.get(0)).refreshData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1://新建角色
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (fragments != null && fragments.size() == 2) {
                    ((RoleUpFragment) fragments.get(1)).hasOnresume = true;
                    ((RoleUpFragment) fragments.get(1)).refreshData();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;

        }
        if (fragments != null && fragments.size() == 2) {
            ((RoleUpFragment) fragments.get(1)).hideKeyboard();
        }
    }

    /**
     * 修改主页fragment当前选择item
     */
    public void changeHomeIndex() {
        // Does nothing if the pager is unbound. The non-empty check keeps the index 0 cast from
        // running before initVp has filled the list.
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(0);
            if (fragments != null && fragments.size() != 0) {
                //手动刷新
                ((RoleListFragment) fragments.get(0)).hasOnresume = true;
            }
        }
    }

}
