/*
 * Home screen built on SocketActivity, with two pages in a ViewPager2: RotaFragment at index 0 and
 * UserFragment at index 1. The bottom tabs ll_one and ll_two jump between pages without animation.
 * setTabState recolours both tab icons and labels, and it runs on a tap and from onPageSelected.
 * User swiping is turned off, so pages change only through the tabs. Pressing back twice within
 * two seconds ends the process.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.HomeFragmentStateAdapter;
import com.weltevia.driver.code.fragment.RotaFragment;
import com.weltevia.driver.code.fragment.UserFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends SocketActivity {
    AppCompatActivity activity;

    ViewPager2 viewPager2;

    HomeFragmentStateAdapter homeFragmentStateAdapter;

    LinearLayout ll_one;
    ImageView iv_one;
    TextView tv_one;
    LinearLayout ll_two;
    ImageView iv_two;
    TextView tv_two;


    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        viewPager2 = (ViewPager2) findViewById(R.id.viewPager);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the cast
        // relies on that so the end-of-scroll glow can be switched off.
        RecyclerView mRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消看到底部的阴影



        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        tv_one = (TextView) findViewById(R.id.tv_one);

        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        tv_two = (TextView) findViewById(R.id.tv_two);

    }

    private void initEvents() {
       // The tab state is set right away. setCurrentItem then triggers onPageSelected, which sets
       // the same state again; that is harmless because setTabState only assigns fixed values.
       ll_one.setOnClickListener(view -> {
           setTabState(0);
           viewPager2.setCurrentItem(0 , false);
       });
        ll_two.setOnClickListener(view -> {
            setTabState(1);
            viewPager2.setCurrentItem(1 , false);
        });
    }

    private void initDatas() {

        // The order of these adds fixes the page indices: 0 is the rota page and 1 is the user
        // page, matching the cases in setTabState and the tab listeners.
        fragments.add(RotaFragment.newInstance("1", "#FF4500"));
        fragments.add(UserFragment.newInstance("2", "#FF4500"));


        homeFragmentStateAdapter = new HomeFragmentStateAdapter(this, fragments);
        viewPager2.setAdapter(homeFragmentStateAdapter);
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
        // With swiping disabled, the tab taps are the only way to change pages.
        viewPager2.setUserInputEnabled(false);


    }
    /**
     * Handles only 0 and 1; any other value leaves both tabs unchanged. The selected tab gets the
     * checked icon and txt_00C483, and the other tab gets the normal icon and txt_BABABA.
     */
    public void setTabState(int state){
        switch (state){
            case 0:
                iv_one.setImageResource(R.mipmap.rota_checked);
                tv_one.setText("排 班");
                tv_one.setTextColor(ActivityCompat.getColor(activity,R.color.txt_00C483));

                iv_two.setImageResource(R.mipmap.my_normal);
                tv_two.setText("我 的");
                tv_two.setTextColor(ActivityCompat.getColor(activity,R.color.txt_BABABA));
                break;
            case 1:

                iv_one.setImageResource(R.mipmap.rota_normal);
                tv_one.setText("排 班");
                tv_one.setTextColor(ActivityCompat.getColor(activity,R.color.txt_BABABA));

                iv_two.setImageResource(R.mipmap.my_checked);
                tv_two.setText("我 的");
                tv_two.setTextColor(ActivityCompat.getColor(activity,R.color.txt_00C483));
                break;
        }
    }

    /**
     * Created when the activity object is constructed, so the list already exists when initDatas
     * adds the two fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Acts on the release of back. firstTime starts at 0, so the first press always shows the
     * toast, records its time and consumes the key. A second press 1500 ms later gives 1500 ≤ 2000
     * and calls System.exit(0). A press 2500 ms later shows the toast again and restarts the
     * two-second window.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
