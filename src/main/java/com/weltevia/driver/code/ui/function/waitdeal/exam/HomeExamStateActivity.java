/*
 * Hosts two exam list pages in a ViewPager2 under a two-tab header: the entry page (isFinish
 * false) and the result page (isFinish true). The pages are built in onResume the first time the
 * fragment list is empty. Tab taps and page swipes both reach setTabState, which restyles the
 * header and can make a page reload from page 1. A sticky ChangeTabBean event can also switch
 * pages and force a reload of the second one. moduleType from the launching intent is read back by
 * each fragment for its request.
 */
package com.weltevia.driver.code.ui.function.waitdeal.exam;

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
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeExamStateActivity extends BaseActivity {
    private ImageView iv_back;

    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;

    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;

    private ViewPager2 viewPager2;
    /**
     * Holds this activity; initVp passes it to the pager adapter as the fragments' host.
     */
    private AppCompatActivity activity;
    /**
     * Set only in onPageSelected; the tab click handlers compare against it to tell a tap on the
     * already-selected tab from a switch.
     */
    private int currentIndex =0;
    private Handler handler = new Handler();
    private CustomFragmentStateAdapter customFragmentStateAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Static, so every instance shares it and it outlives the activity; onCreate sets it back to
     * false on each launch.
     */
    public static boolean needRefreshList = false;
    public String moduleType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity =HomeExamStateActivity.this;
        needRefreshList = false;
        super.onCreate(savedInstanceState);
        moduleType = getIntent().getStringExtra("moduleType");
        setContentView(R.layout.activity_home_exam);
        iv_back = findViewById(R.id.iv_back);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two =findViewById(R.id.ll_two);
        v_two=findViewById(R.id.v_two);
        tv_two=findViewById(R.id.tv_two);
        viewPager2 = findViewById(R.id.vp2);
        // ViewPager2's first child is its internal RecyclerView; turning overscroll off there
        // removes the edge glow when swiping past either end.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued callbacks and nulls the handler so nothing posted to it runs after the
        // activity is destroyed.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the pager is built only while the
        // list is empty; without this guard each resume would append two more fragments.
        if(this.fragments!=null&&this.fragments.size()!=0){

        }else{
            initVp();
        }
    }

    /**
     * Being sticky, an event posted before this subscriber is registered is still delivered;
     * changeIndex -1 means leave the selection unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEventBusChangeTabEvent(ChangeTabBean tabBean){
        if(tabBean!=null&&tabBean.changeIndex!=-1){//改变选中条目的操作
            if(viewPager2==null){
                return;
            }
            viewPager2.setCurrentItem(tabBean.changeIndex);
            // Index 1 holds the result page, which reloads from page 1; the size check ensures
            // both pages exist before the cast.
            if(this.fragments!=null&&this.fragments.size()==2){
                if(tabBean.changeIndex==1){//可能需要主动刷新
                    ((HomeExamStateFragment)fragments.get(tabBean.changeIndex)).getExamData(true);
                }
            }
        }
    }
    private void initClick() {
        iv_back.setOnClickListener(view -> {
            finish();
        });
        ll_one.setOnClickListener(v->{
            // Example: on tab 0, tapping tab two calls setTabState(1,false) to restyle only;
            // setCurrentItem then fires onPageSelected(1), which sets currentIndex to 1 and calls
            // setTabState(1,true), so the new page still reloads. Tapping the current tab reloads
            // it directly.
            setTabState(0,currentIndex==0);
            viewPager2.setCurrentItem(0,false);

        });
        ll_two.setOnClickListener(v->{
            setTabState(1,currentIndex==1);
            viewPager2.setCurrentItem(1,false);
        });
    }

    private void initVp() {
        tv_one.setText("考试入口");
        tv_two.setText("考试结果");
        this.fragments.add(HomeExamStateFragment.newInstance(false));
        this.fragments.add(HomeExamStateFragment.newInstance(true));
        this.customFragmentStateAdapter=new CustomFragmentStateAdapter(activity,fragments);
        // A limit equal to the page count keeps both fragments attached, so swiping never
        // recreates a page or loses its loaded rows.
        this.viewPager2.setOffscreenPageLimit(fragments.size());
        this.viewPager2.setAdapter(this.customFragmentStateAdapter);
        this.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex=position;
                setTabState(position,true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        this.viewPager2.setCurrentItem(currentIndex);
    }
    /**
     * When isSwitch is true, index must be 0 or 1 because fragments holds exactly two pages; index
     * 2 clears both underlines and bolding and only makes sense with isSwitch false.
     */
    public void setTabState(int index,boolean isSwitch) {
        if(isSwitch){
            ((HomeExamStateFragment)fragments.get(index)).getExamData(true);
        }
        switch (index) {
            case 0:
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.INVISIBLE);
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;

        }
    }
}
