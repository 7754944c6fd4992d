/*
 * Hosts a two-page ViewPager2: page 0 is a PermissListFragment of granted permissions and page 1
 * is a PermissUpFragment for granting new ones. Two custom tab headers follow the page with an
 * underline and bold text. Both fragments are created on the first onResume. Later resumes refresh
 * the list only if an event asked for it while the activity was away. Enter and Back presses are
 * sent to the list page's search box and popup, and the fragments are cast by position, so the
 * list order must stay fixed.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CustomFragmentStateAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.event.RefreshRolePermissListEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置权限主页
 */
public class SetPermissActivity extends BaseActivity {
    private ImageView iv_back;
    private LinearLayout ll_one, ll_two;
    private View v_one, v_two;
    private TextView tv_one, tv_two;
    private ViewPager2 viewPager2;
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    /**
     * Handler tied to the activity; onDestroy clears its queue and drops it.
     */
    private Handler handler = new Handler();
    /**
     * Fragments are cast by index everywhere: 0 must stay PermissListFragment and 1
     * PermissUpFragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Set by the refresh event and consumed once by the next onResume.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive status bar mode is applied before super.onCreate.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_permiss);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        // ViewPager2 keeps an internal RecyclerView as its first child; turning off its overscroll
        // removes the edge glow when swiping past a page.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending callbacks so none run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is final and starts empty, so emptiness marks the first resume, when the pages
        // are built.
        if (fragments == null || fragments.size() == 0)
            initVp();
        else {
            if (needRefresh) {
                needRefresh = false;
                ((PermissListFragment) fragments.get(0)).refreshData();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Enter is handled. An empty search text shows a toast and consumes
        // the key. Otherwise the keyboard is hidden, the search runs, and the event still goes on
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//enter
            if (viewPager2 != null && fragments != null && fragments.size() != 0) {
                if (viewPager2.getCurrentItem() == 0) {//PermissListFragment页
                    EditText editText = ((PermissListFragment) fragments.get(0)).getEtSearchView();
                    if (editText != null) {
                        String searchStr = editText.getText().toString().trim();
                        if (searchStr.equals("")) {
                            ToastUtil.show(this,"请输入使用人姓名或手机号");
                            return true;
                        }else {
                            AppUtils.hideKeyBroad(editText,this);
                            ((PermissListFragment) fragments.get(0)).searchContent(searchStr);
                        }
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, if the list page reports that it closed a popup, the key is consumed; in every
        // other case the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (viewPager2 != null && fragments != null && fragments.size() != 0) {
                if (viewPager2.getCurrentItem() == 0) {//PermissListFragment页
                    boolean hasDismiss = ((PermissListFragment) fragments.get(0)).dismissPop();
                    if (hasDismiss) return true;
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Delivered on the main thread; it only flags a refresh so the list reloads at the next
     * onResume instead of while the activity is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRolePermissListEvent(RefreshRolePermissListEvent event) {
        if (event != null && !AppUtils.isEmpty(event.getRefreshType()) && event.getRefreshType().equals("permiss_type")) {
            Log.e("getPageListData: ", "needRefresh = true");
            needRefresh = true;
        }
    }


    private void initClick() {
        iv_back.setOnClickListener(view -> finish());
        ll_one.setOnClickListener(view -> {
            // The size check skips the casts before the first onResume has created both fragments.
            if (fragments != null && fragments.size() == 2) {
                ((PermissListFragment) fragments.get(0)).hideKeyboard();
                ((PermissUpFragment) fragments.get(1)).hideKeyboard();
            }
            // false switches pages without the smooth-scroll animation.
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(view -> {
            if (fragments != null && fragments.size() == 2) {
                ((PermissListFragment) fragments.get(0)).hideKeyboard();
                ((PermissUpFragment) fragments.get(1)).hideKeyboard();
            }
            viewPager2.setCurrentItem(1, false);
        });
    }


    private void initVp() {
        tv_one.setText("已开权限");
        tv_two.setText("新开权限");
        fragments.add(PermissListFragment.newInstance());
        fragments.add(PermissUpFragment.newInstance());
        customFragmentStateAdapter = new CustomFragmentStateAdapter(this, fragments);
        // A limit equal to the page count keeps both fragments alive, so the casts in this class
        // always reach live instances.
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
                // Tab headers and fragment refreshes are driven from the page callback, so taps
                // and swipes both go through setTabState.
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
     * Index 0 refreshes the list each time it is shown. Index 1 sets the form's hasOnresume flag,
     * refreshes it, and clears the list's search text. Any other index changes no tab state, but
     * the keyboard is still hidden on both pages.
     */
    public void setTabState(int index) {
        switch (index) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                if (fragments != null && fragments.size()==2)
                    ((PermissListFragment) fragments.get(0)).refreshData();
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                if (fragments != null && fragments.size()==2) {
                    ((PermissUpFragment) fragments.get(1)).hasOnresume = true;
                    ((PermissUpFragment) fragments.get(1)).refreshData();
                    ((PermissListFragment) fragments.get(0)).cleatSearchContent();
                }
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
        if (fragments != null && fragments.size()==2) {
            ((PermissListFragment) fragments.get(0)).hideKeyboard();
            ((PermissUpFragment) fragments.get(1)).hideKeyboard();
        }
    }

    /**
     * Returns to the list page with animation and sets the list's hasOnresume flag.
     */
    public void changeHomeIndex() {
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(0);
            if (fragments != null && fragments.size() != 0)
                ((PermissListFragment) fragments.get(0)).hasOnresume = true;
        }
    }
}
