/*
 * Hosts a three-tab approval screen paged by a ViewPager2. The tabs are pending
 * (SpStateWaitMeFragment, argument "1"), handled and copied-to-me (both SpStateFragment, arguments
 * "2" and "3"). The pages are built on the first onResume, and currentIndex records the shown tab.
 * Page selection, repeated tab taps, the static needRefreshList flag and sticky SpEventBean events
 * all end in refreshSpList, which dispatches by index to the matching fragment's refreshData.
 */
package com.weltevia.driver.code.ui.function.sp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealSpActivity extends SystemCameraActivity {

    private TextView tv_one;
    private View v_one;
    private ViewPager2 viewPager2;
    private ImageView iv_back;
    /**
     * Holds this activity and is passed to the adapter in initVp.
     */
    private AppCompatActivity activity;
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    /**
     * Changed only in onPageSelected, and only after the previous tab's drawer has been hidden.
     */
    private int currentIndex = 0;
    public static final String AGR_WAIT_DEAL = "1";
    public static final String AGR_HAS_DEAL = "2";
    public static final String AGR_COPY_ME = "3";
    public static final String ARG_STATE = "arg_state";
    /**
     * Static, so code outside this class can set it. It is cleared when the activity is created.
     * While it is true, every onResume after the first reloads the current tab.
     */
    public static boolean needRefreshList;
    private Handler handler = new Handler();

    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private TextView tv_two;
    private TextView tv_three;
    private View v_two;
    private View v_three;
    /**
     * The order is fixed: index 0 is the pending fragment, and indexes 1 and 2 are
     * SpStateFragment. refreshSpList and hideFraDrawer depend on this order.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        needRefreshList = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_sp);
        iv_back = findViewById(R.id.iv_back);
        ll_three = findViewById(R.id.ll_three);
        tv_three = findViewById(R.id.tv_three);
        v_three = findViewById(R.id.v_three);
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
        // The first resume builds the pager. Later resumes refresh only the tab at currentIndex,
        // and only when needRefreshList is set.
        if (fragments == null || fragments.size() == 0) {
            initVp();
        } else if (needRefreshList) {
            //需要刷新页面
            refreshSpList(currentIndex);
        }
    }

    /**
     * 审批处理状态变化后刷新列表,必要时切换到已处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        // With sticky delivery, the latest event posted with postSticky also arrives when the
        // subscriber registers. The event is acted on only after all three fragments exist. For
        // example, if the pending tab holds one item, the pager jumps to the handled tab, whose
        // selection refreshes it, and refreshSpList then reloads the tab that currentIndex names.
        // On the copied-to-me tab the event is ignored.
        if (event != null && event.needChangeHasDeal) {
            if (fragments != null && fragments.size() == 3) {
                if (viewPager2 != null) {
                    //当前处于待处理 且只剩一项时切换到已处理
                    if (viewPager2.getCurrentItem() == 0 && fragments.get(0) instanceof SpStateWaitMeFragment) {
                        if (((SpStateWaitMeFragment) fragments.get(0)).getAdapterItemNum() == 1) {
                            //立即切换到已处理
                            viewPager2.setCurrentItem(1, false);
                        }
                        //更新当前列表
                        refreshSpList(currentIndex);
                    } else if (viewPager2.getCurrentItem() == 1) {
                        //更新已处理列表
                        refreshSpList(currentIndex);
                    }


                }
            }
        }
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
        // Tapping the tab already shown passes true, so it reloads in place. Tapping another tab
        // passes false, because the page change that follows calls setTabState again with a
        // refresh. For example, on tab 1 a tap on tab 1 refreshes it once, and a tap on tab 2
        // styles tab 2 at once and refreshes it from onPageSelected.
        ll_one.setOnClickListener(v -> {
            setTabState(0, currentIndex == 0);
            viewPager2.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(v -> {
            setTabState(1, currentIndex == 1);
            viewPager2.setCurrentItem(1, false);
        });
        ll_three.setOnClickListener(v -> {
            setTabState(2, currentIndex == 2);
            viewPager2.setCurrentItem(2, false);
        });
    }

    /**
     * 初始化ViewPager2
     */
    private void initVp() {
        tv_one.setText("待处理");
        tv_two.setText("已处理");
        tv_three.setText("抄送我");
        fragments.add(SpStateWaitMeFragment.newInstance(AGR_WAIT_DEAL));
        fragments.add(SpStateFragment.newInstance(AGR_HAS_DEAL));
        fragments.add(SpStateFragment.newInstance(AGR_COPY_ME));
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        // A limit of 3 keeps all three pages attached while off screen.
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
                //更换下标时隐藏抽屉
                try {
                    // currentIndex still holds the tab being left, so its drawer is closed before
                    // the field moves on. Any exception is discarded, so the switch still
                    // completes.
                    hideFraDrawer(currentIndex);
                } catch (Exception ignored) {
                }
                currentIndex = position;
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // currentIndex is 0 on the first build, so the pending tab opens first.
        viewPager2.setCurrentItem(currentIndex);
    }

    /**
     * 设置Tab选中状态
     */
    public void setTabState(int currentIndex, boolean needRefresh) {
        // The parameter shadows the field of the same name, so this method styles and refreshes
        // the given tab without changing the recorded currentIndex. An index outside 0 to 2 is
        // styled by no case.
        if (needRefresh) {
            refreshSpList(currentIndex);
        }
        switch (currentIndex) {
            case 0://待处理
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                v_three.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1://已处理
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                v_three.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2://抄送我
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                v_three.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }


    private void refreshSpList(int currentIndex) {
        // Index 0 reaches the pending fragment, and any other index reaches an SpStateFragment.
        // The instanceof tests make a type mismatch do nothing instead of failing a cast.
        if (fragments != null && currentIndex < fragments.size()) {
            if (currentIndex == 0 && fragments.get(0) instanceof SpStateWaitMeFragment) {
                ((SpStateWaitMeFragment) fragments.get(0)).refreshData();
            } else if (currentIndex != 0 && fragments.get(currentIndex) instanceof SpStateFragment) {
                ((SpStateFragment) fragments.get(currentIndex)).refreshData();
            }
        }
    }

    private void hideFraDrawer(int currentIndex) {
        // Uses the same index dispatch as refreshSpList, but calls hideDrawer on the chosen
        // fragment.
        if (fragments != null && currentIndex < fragments.size()) {
            if (currentIndex == 0 && fragments.get(0) instanceof SpStateWaitMeFragment) {
                ((SpStateWaitMeFragment) fragments.get(0)).hideDrawer();
            } else if (currentIndex != 0 && fragments.get(currentIndex) instanceof SpStateFragment) {
                ((SpStateFragment) fragments.get(currentIndex)).hideDrawer();
            }
        }
    }

}
