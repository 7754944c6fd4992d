/*
 * Hosts the refuel-record screen: a three-page ViewPager2 driven by a hand-built tab strip, where
 * each tab is a LinearLayout holding an indicator View and a label TextView. onCreate binds the
 * views and calls initClick and then initVp. initVp fills the shared fragments list and attaches
 * the adapter. Every page change, whether from a swipe or a tab tap, goes through onPageSelected
 * to setTabState, which restyles the tabs and asks the selected fragment to reload. A sticky
 * SpEventBean delivered on the main thread can also reload the list page. All fragment casts are
 * guarded by a size check on the fragments list, so calls made before initVp has run do nothing.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilrequest;

import android.graphics.Typeface;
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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilRecordActivity extends SystemCameraActivity {

    private ImageView iv_back;

    private LinearLayout ll_three;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private View v_one;
    private TextView tv_one;
    private View v_two;
    private TextView tv_two;
    private View v_three;
    private TextView tv_three;
    public ViewPager2 viewPager2;
    private AppCompatActivity activity;

    /**
     * Page order is fixed by initVp: index 0 is the record list, 1 the application form, 2 the
     * supplementary-entry form. The tab handlers and setTabState depend on these indices.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private CustomFragmentStateAdapter customFragmentStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the immersive status-bar mode is in
        // place before the layout is attached.
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record);
        UmengEventUp.objectUpEvent(this, "oil_record");
        ll_three = findViewById(R.id.ll_three);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        v_three = findViewById(R.id.v_three);
        tv_three = findViewById(R.id.tv_three);

        //关闭ViewPager2内部RecyclerView的回弹效果
        RecyclerView mRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
        // getChildAt(0) relies on the internal RecyclerView being ViewPager2's first child; the
        // cast throws if that ever stops being true.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        initClick();
        // initVp registers the page callback before it calls setCurrentItem(1), so the default
        // page is also styled and refreshed through setTabState.
        initVp();
    }



    /**
     * 消息接收，当有消息通知时刷新当前的页面
     *
     * @param spEventBean eb对象。
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(SpEventBean spEventBean) {
        // The event must carry needChangeHasDeal, and the activity must still be alive, before any
        // fragment is touched. Because the subscription is sticky, the last posted event can also
        // arrive here.
        if (spEventBean != null && spEventBean.needChangeHasDeal && !isFinishing() && !isDestroyed()) {
            if (fragments != null && fragments.size() == 3) {
                // The list is only reloaded while it is the visible page. Otherwise, switching to
                // tab 0 later calls setTabState(0), which reloads it anyway.
                if (viewPager2.getCurrentItem() == 0) {
                    ((OilRecordListFragment) fragments.get(0)).refreshPageData();
                }
            }
        }
    }



    /**
     * Each tab first hides the form keyboards. Tapping the tab that is already current calls that
     * fragment's onResume directly; for the list fragment this only re-sends the page analytics
     * event. Tapping any other tab jumps to it without animation, and onPageSelected does the
     * restyling and refresh.
     */
    private void initClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
        ll_one.setOnClickListener(view -> {
            hideAppPageKeyBoard();
            if (viewPager2.getCurrentItem() == 0) {
                if (fragments != null && fragments.size() == 3){
                    if (fragments.get(0) instanceof OilRecordListFragment){
                        ((OilRecordListFragment)fragments.get(0)).onResume();
                    }
                }
            } else {
                // A non-smooth jump still fires onPageSelected, which calls setTabState(0) and
                // reloads the list.
                viewPager2.setCurrentItem(0, false);
            }
        });
        ll_two.setOnClickListener(view -> {
            hideAppPageKeyBoard();
            if (viewPager2.getCurrentItem() == 1) {
                if (fragments != null && fragments.size() == 3){
                    if (fragments.get(1) instanceof OilRecordAddFragment){
                        ((OilRecordAddFragment)fragments.get(1)).onResume();
                    }
                }
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        });
        ll_three.setOnClickListener(view -> {
            hideAppPageKeyBoard();
            if (viewPager2.getCurrentItem() == 2) {
                if (fragments != null && fragments.size() == 3){
                    if (fragments.get(2) instanceof OilRecordAddLeftFragment){
                        ((OilRecordAddLeftFragment)fragments.get(2)).onResume();
                    }
                }
            } else {
                viewPager2.setCurrentItem(2, false);
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideAppPageKeyBoard() {
        // Both form pages are asked to hide their keyboards, not only the current one, so no
        // keyboard stays open after a tab switch.
        if (fragments != null && fragments.size() == 3) {
            if (fragments.get(1) instanceof OilRecordAddFragment) {
                ((OilRecordAddFragment) fragments.get(1)).hideAllKeyBoard();
            }
        }
        if (fragments != null && fragments.size() == 3) {
            if (fragments.get(2) instanceof OilRecordAddLeftFragment) {
                ((OilRecordAddLeftFragment) fragments.get(2)).hideAllKeyBoard();
            }
        }
    }


    /**
     * Labels are set in code rather than in the layout. The fragments are added in the index order
     * that every other method assumes.
     */
    private void initVp() {
        tv_one.setText("记录");
        tv_two.setText("申请");
        tv_three.setText("补录");

        fragments.add(OilRecordListFragment.newInstance("列表"));
        fragments.add(OilRecordAddFragment.newInstance("申请"));
        fragments.add(OilRecordAddLeftFragment.newInstance("补录"));
        customFragmentStateAdapter = new CustomFragmentStateAdapter(activity, fragments);
        viewPager2.setAdapter(customFragmentStateAdapter);
        // The limit equals the page count of 3, so no page is dropped when switching, and
        // refreshPageData and hideAllKeyBoard reach the live fragments.
        viewPager2.setOffscreenPageLimit(fragments.size());
        // Only onPageSelected does work; the other two overrides just call super.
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

        //默认打开加油申请的Fragment
        viewPager2.setCurrentItem(1);
    }


    /**
     * 设置tab切换Tab状态,并且切换时刷新页面
     *
     * @param position 切换的位置
     */
    public void setTabState(int position) {
        // Shows the indicator under the selected tab, bolds its label and sets the other two to
        // normal, then reloads the matching fragment. For example, position 2 shows v_three, bolds
        // tv_three and calls refreshPageData on OilRecordAddLeftFragment. Positions outside 0 to 2
        // change nothing.
        switch (position) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                v_three.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (fragments != null && fragments.size() == 3){
                    if (fragments.get(0) instanceof OilRecordListFragment){
                        ((OilRecordListFragment)fragments.get(0)).refreshPageData();
                    }
                }

                break;
            case 1:
                //选中加油申请
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                v_three.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (fragments != null && fragments.size() == 3){
                    if (fragments.get(1) instanceof OilRecordAddFragment){
                        ((OilRecordAddFragment)fragments.get(1)).refreshPageData();
                    }
                }
                break;
            case 2:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                v_three.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (fragments != null && fragments.size() == 3){
                    if (fragments.get(2) instanceof OilRecordAddLeftFragment){
                        ((OilRecordAddLeftFragment)fragments.get(2)).refreshPageData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * setTabState(0) is called directly because setCurrentItem to a page that is already current
     * does not fire onPageSelected. Without this call, restyling and the list reload would be
     * skipped when page 0 is already shown.
     */
    public void gotoOilRecordListFragment() {
        setTabState(0);
        viewPager2.setCurrentItem(0, false);
    }
}
