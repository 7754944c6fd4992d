/*
 * Hosts two tabs in a pager: the parking record list at index 0 and the parking report form at
 * index 1, which opens first. The fragments list holds both pages and is kept in step with the
 * instances the FragmentManager actually uses. Most methods cast its entries by position to
 * CarParkListFragment or CarParkUpFragment after checking that it holds exactly two. Tab clicks,
 * page swipes and changeHomeIndex all lead into setTabState, which restyles the tab headers and
 * can ask the selected fragment to reload. The back key, returns from the stopped state and a
 * sticky SpEventBean event are each routed to the matching fragment.
 */
package com.weltevia.driver.code.ui.function.carpark;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//车辆停车
public class CarParkActivity extends SystemCameraActivity {

    /**
     * Header parts of each tab: container, underline view and title text; setTabState bolds the
     * title and shows the underline of the selected tab.
     */
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;

    private ImageView iv_back;

    /**
     * Index 0 is the list fragment and index 1 the report fragment; every cast in this class
     * depends on this order.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private NoScrollViewPager viewPager;

    /**
     * Static flag that makes the next onResume close the report fragment's service pop-up and
     * rerun its location check; onCreate clears it, and onResume clears it after use.
     */
    public static boolean needJudgeShowPop = false;

    /**
     * Set by onRestart so that the following onResume knows the screen came back from the stopped
     * state.
     */
    public boolean isRestart = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_park);

        needJudgeShowPop = false;

        iv_back = findViewById(R.id.iv_back);

        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        viewPager = findViewById(R.id.oil_query_vp);

        initListener();

        initDates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The report fragment gets the back key first; normal back handling runs only if its
        // onKeyDown returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //先交给停车报备页面处理返回键

            if (fragments != null && fragments.size() == 2) {
                CarParkUpFragment carParkUpFragment = (CarParkUpFragment) (fragments.get(1));
                if (carParkUpFragment.onKeyDown()) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onRestart runs before onResume when the activity returns from being stopped, so coming
        // back to this screen turns into a pop-up check.
        if (isRestart) {
            isRestart = false;
            needJudgeShowPop = true;
        }
        if (needJudgeShowPop) {
            needJudgeShowPop = false;
            if (fragments != null && fragments.size() == 2) {
                // An open service pop-up is dismissed before the check; any exception while
                // probing or dismissing it is swallowed, and judgeCanLocation still runs.
                try {
                    if (((CarParkUpFragment) (fragments.get(1))).openServicePop != null &&
                            ((CarParkUpFragment) (fragments.get(1))).openServicePop.getDialog() != null &&
                            ((CarParkUpFragment) (fragments.get(1))).openServicePop.getDialog().isShowing()) {
                        ((CarParkUpFragment) (fragments.get(1))).openServicePop.dismiss();
                    }
                } catch (Exception e) {

                }
                ((CarParkUpFragment) (fragments.get(1))).judgeCanLocation(false);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    /**
     * Sticky main-thread subscription, so an event posted before registration is still delivered
     * once registered. When needChangeHasDeal is set, the activity is alive and the list tab is
     * showing, the list reloads through a direct call to its onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(SpEventBean event) {
        if (event != null) {
            if (event.needChangeHasDeal && !isFinishing() && !isDestroyed()) {
                //查询
                if (fragments != null && fragments.size() == 2 && viewPager.getCurrentItem() == 0) {
                    ((CarParkListFragment) (fragments.get(0))).onResume();
                }
            }
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        // The report form's keyboard is hidden before any tab switch, so it does not stay open
        // over the list.
        ll_one.setOnClickListener(v -> {

            if (fragments != null && fragments.size() == 2) {
                CarParkUpFragment carParkUpFragment = (CarParkUpFragment) (fragments.get(1));
                carParkUpFragment.hideKeyboard();
            }

            // Selecting the page already shown fires no onPageSelected, so the tab state and
            // reload are applied directly; otherwise the page change listener does both.
            if (viewPager.getCurrentItem() == 0) {
                //当前页面就是第一个
                setTabState(0, true);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        });

        ll_two.setOnClickListener(v -> {

            if (fragments != null && fragments.size() == 2) {
                CarParkUpFragment carParkUpFragment = (CarParkUpFragment) (fragments.get(1));
                carParkUpFragment.hideKeyboard();
            }

            if (viewPager.getCurrentItem() == 1) {
                //当前页面就是第2个
                setTabState(1, true);
            } else {
                // Same pattern as the first tab, for the report page.
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    private void initDates() {
        tv_one.setText("停车记录");
        tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_two.setText("停车报备");

        fragments.add(CarParkListFragment.newInstance());
        fragments.add(CarParkUpFragment.newInstance());

        viewPager.setScroll(true);//可左右滑动
        // instantiateItem can return a fragment the FragmentManager already holds or restored,
        // rather than the one from getItem; writing it back into fragments keeps later casts
        // pointing at the attached instance.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a limit equal to the page count, both pages stay alive, so neither fragment is torn
        // down while the other tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Paints tab 1 as selected without calling into the fragment, then opens the pager on the
        // report page without animation.
        setTabState(1, false);
        viewPager.setCurrentItem(1, false);
    }

    /**
     * needJudge false only restyles the headers; true also reloads the selected page, the list
     * fragment through onResume and the report fragment through getSpData.
     */
    public void setTabState(int index, boolean needJudge) {//needJudge是否需要做其他处理
        switch (index) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);

                if (needJudge) {
                    if (fragments != null && fragments.size() == 2) {
                        ((CarParkListFragment) (fragments.get(index))).onResume();
                    }
                }
                break;

            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);

                if (needJudge) {
                    if (fragments != null && fragments.size() == 2) {
                        ((CarParkUpFragment) (fragments.get(index))).getSpData();
                    }
                }
                break;

            default:
                break;
        }

        // Runs for every index, including unknown ones that leave the headers unchanged.
        if (fragments != null && fragments.size() == 2) {
            CarParkUpFragment carParkUpFragment = (CarParkUpFragment) (fragments.get(1));
            carParkUpFragment.hideKeyboard();
        }
    }


    /**
     * Switches to the list tab with the pager's default scrolling; when the page actually changes,
     * onPageSelected restyles the tabs and reloads the list.
     */
    public void changeHomeIndex() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }


}
