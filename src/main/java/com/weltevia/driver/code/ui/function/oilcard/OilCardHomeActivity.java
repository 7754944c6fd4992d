/*
 * Hosts the fuel-card screen: a two-page pager (a record list at index 0 and an entry page at
 * index 1) plus a locked side drawer holding the list filters. The drawer edits a date label, a
 * horizontal card-type strip and a vehicle tree. Confirming copies them into selectDate,
 * signCardIds and selCarsFromTree and refreshes the list. Closing the drawer any other way rolls
 * the widgets back to those values, unless the static DRAWEROP_NEED_CLEAR_DATA is false. onCreate
 * must find every view before initVp, initClick, initScrollGroup and getDepartments run, because
 * those wire listeners and adapters onto them.
 */
package com.weltevia.driver.code.ui.function.oilcard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.OilCardTypeAdapter;
import com.weltevia.driver.code.adapter.TreeSelectOneTypeNoAllAdapter;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.code.view.OilCarDatePicker;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.httputils.request.addoil.ManageOrganizationApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen state lives in instance fields; the refresh flag and the picker bounds are static, so
 * they are shared by every instance and survive it.
 */
public class OilCardHomeActivity extends AppCompatActivity {
    private ImageView iv_back;
    public TextView tv_time;
    //viewpager
    private NoScrollViewPager viewPager;

    //tabLayout
    private LinearLayout ll_one, ll_two, ll_time;

    private LinearLayout ll_sxs;
    public TextView tv_one, tv_two;
    private View v_one, v_two;

    /**
     * Mirrors the pager's selected page; only the page-change listener updates it, and the first
     * tab's click reads it to choose between refreshing and switching.
     */
    private int currentIndex = 0;
    /**
     * Holds the list fragment at index 0 and the entry fragment at index 1; callers check the size
     * of 2 and the type before casting by index.
     */
    private final List<Fragment> fragments = new ArrayList<>();


    private DrawerLayout mDrawerLayout;
    private AmityHorizontalCtScrollView amity_sign_card_type;
    private TouchLimitRecyclerView rv_sign_card;//类型
    private OilCardTypeAdapter oilCardTypeAdapter;//油卡类型
    private RecyclerView rvTrees;//车辆树
    public TreeSelectOneTypeNoAllAdapter treeAdapter;//车辆树
    //以下标识符用于标记上一次状态。然后切换回来时刷新。

    public static boolean needRefreshList, DRAWEROP_NEED_CLEAR_DATA = true;

    //0 时间
    public String selectDate = "";//默认时间
    //1油卡类型
    public String signCardIds = "";//默认油卡类型id
    //车辆树中确认选中的车辆
    public String selCarsFromTree = "";
    private AppCompatTextView tvOk, tvResets;//确认和重置按钮

    /**
     * Rewritten on each opening of the date picker, so they hold the bounds of the latest picker
     * shown.
     */
    public static String timeViewStartTime, timeViewEndTime, timeViewStartTimeSelect;
    private OilCarDatePicker oilCarDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is static and outlives earlier instances, so clearing it here stops the first
        // onResume from refreshing a list that has not loaded yet.
        needRefreshList = false;
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oil_card);

        iv_back = findViewById(R.id.iv_back);

        ll_time = findViewById(R.id.ll_time);
        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);
        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);

        ll_sxs = findViewById(R.id.ll_sxs);
        ll_sxs.setVisibility(View.VISIBLE);
        tv_time = findViewById(R.id.tv_time);
        viewPager = findViewById(R.id.oil_query_vp);
        viewPager.setScroll(true);

        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        // A locked-closed drawer cannot be opened by swiping; it opens only through the filter
        // button's programmatic call.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));
        tvOk = findViewById(R.id.tv_ok);
        tvResets = findViewById(R.id.tv_resets);
        // initScrollGroup creates oilCardTypeAdapter after initClick registers listeners; this
        // works because those listeners read the adapter only when a drawer button is pressed or
        // the drawer closes.
        initVp();
        initClick();
        initScrollGroup();
        getDepartments();
    }

    private void initClick() {

        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // Tapping the tab that is already selected reloads the list in place, since switching to
        // the current page would do nothing.
        ll_one.setOnClickListener(v -> {
            if (currentIndex == 0) {
                //刷新列表
                if (fragments != null && fragments.size() == 2 && fragments.get(0) instanceof OilCardListFragment) {
                    ((OilCardListFragment) fragments.get(0)).refreshData();
                    return;
                }
            }
            viewPager.setCurrentItem(0, false);
        });
        ll_two.setOnClickListener(v -> {
            viewPager.setCurrentItem(1, false);
        });

        ll_sxs.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.openDrawer(mDrawerLayout);
            }
        });

        // Closing without confirming goes through drawerCloseListener, which discards unconfirmed
        // edits.
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isOpen) {
                if (!isOpen) {
                    drawerCloseListener();
                }
            }
        });
        //重置
        tvResets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(false);
            }
        });
        //确认
        tvOk.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(true);
            }
        });

        ll_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                initCustomTimePicker();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (OilCardHomeActivity.needRefreshList) {
            // Cleared before refreshing, so each time the flag is set it causes one reload.
            OilCardHomeActivity.needRefreshList = false;
            //刷新列表
            if (fragments != null && fragments.size() == 2 && fragments.get(0) instanceof OilCardListFragment) {
                ((OilCardListFragment) fragments.get(0)).refreshData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press first dismisses the entry page's popup, then still reaches super in both
        // branches, so the activity goes back as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (fragments != null && fragments.size() == 2 && fragments.get(1) instanceof OilCardUpFragment) {
                ((OilCardUpFragment) fragments.get(1)).dismissPop();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getDepartments() {
        {
            // Loads the organisation tree with the "team" argument; the tree adapter is filled
            // only from a successful response.
            PHttp.get(this)
                    .api(new ManageOrganizationApi("team"))
                    .request(new OnHttpListener<ManageOrganizationBean>() {
                        @Override
                        public void onSucceed(ManageOrganizationBean bean) {


                            // A response counts as success only with a non-null body, code "0" and
                            // non-null data; otherwise the server message is shown, or a fixed
                            // text when the body or the message is missing.
                            if (bean == null || !bean.code.equals("0") || bean.data == null) {
                                AppUtils.toast(bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message, OilCardHomeActivity.this);
                                return;
                            }

                            // The adapter is created on the first success and reused on later
                            // calls, so the RecyclerView keeps one adapter.
                            if (treeAdapter == null) {
                                treeAdapter = new TreeSelectOneTypeNoAllAdapter(OilCardHomeActivity.this, new ArrayList<>());

                                rvTrees.setAdapter(treeAdapter);
                            }
                            treeAdapter.saveAllData(TreeOilDetailUtils.dealResultDataNoAllData(bean.data, false));
                            // Must follow saveAllData, because the displayed rows are derived from
                            // the data that call stores.
                            treeAdapter.refreshShowDate(TreeOilDetailUtils.getAdapterInitData(treeAdapter.getAllSaveData()));
                        }

                        @Override
                        public void onFail(Exception e) {
                            AppUtils.toast("服务器异常", OilCardHomeActivity.this);

                        }
                    });
        }
    }

    private void initVp() {
        tv_one.setText("记录");
        tv_two.setText("新增");
        // After a restore the pager reuses the fragments it saved, so those instances are kept.
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restoredUp = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        fragments.add(restoredList instanceof OilCardListFragment ? restoredList : OilCardListFragment.newInstance());
        fragments.add(restoredUp instanceof OilCardUpFragment ? restoredUp : OilCardUpFragment.newInstance());
        // getItem is reached only for a position with no fragment already under its tag; otherwise
        // the pager reuses the attached one, which is why the list above must hold those same
        // instances.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setTabState(currentIndex, false);
        // With the limit equal to the page count (2), both pages stay created, so the casts in the
        // page listener and in onKeyDown find live fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                currentIndex = position;
                // Returning to the list hides any keyboard left open by the entry page.
                if (currentIndex == 0) {
                    ((OilCardUpFragment) fragments.get(1)).hideAllKeyboard();
                }
                setTabState(currentIndex, true);
                // INVISIBLE rather than GONE keeps the header layout fixed while the filter button
                // is hidden on the entry page.
                ll_sxs.setVisibility(currentIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * selectone is true only for a user page change, which also reloads the list; initVp passes
     * false so startup does not trigger an extra load.
     */
    public void setTabState(int position, boolean selectone) {
        switch (position) {
            case 0:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);

                if (selectone) {
                    //刷新列表
                    if (fragments != null && fragments.size() == 2 && fragments.get(0) instanceof OilCardListFragment) {
                        ((OilCardListFragment) fragments.get(0)).refreshData();
                    }
                }
                break;
            case 1:
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void drawerCloseListener() {
        // When the static flag is false, closing the drawer keeps whatever the user edited.
        if (!DRAWEROP_NEED_CLEAR_DATA) return;
        //时间监听
        if (!selectDate.equals(tv_time.getText().toString().trim())) {
            tv_time.setText(selectDate);
        }
        //油卡类型监听
        if (!signCardIds.equals(oilCardTypeAdapter.getSelectTypeId()) && oilCardTypeAdapter.drawerCloseOldIdSelect(signCardIds)) {
            amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
        }

        //恢复上次确认的车辆树选择
        if (treeAdapter != null) {
            // Restores the tree's checked state from the vehicle ids saved at the last confirm.
            treeAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }


    /**
     * true commits the three widgets, closes the drawer and reloads; false clears the date,
     * returns the type selection to its default, selects every vehicle id and clears the tree's
     * checks, then reloads with the drawer still open.
     */
    private void resetOrTrue(boolean isTrue) {
        if (isTrue) {
            selectDate = tv_time.getText().toString().trim();
            signCardIds = oilCardTypeAdapter.getSelectTypeId();
            if (treeAdapter != null) {
                selCarsFromTree = treeAdapter.clickScreenTrue();
            }
            AppUtils.closeDrawer(mDrawerLayout);
            if (fragments != null && fragments.size() == 2 && fragments.get(0) instanceof OilCardListFragment) {
                ((OilCardListFragment) fragments.get(0)).refreshData();
            }
        } else {
            selectDate = "";
            tv_time.setText("");
            // Passing true with -1 resets the selection; signCardIds is then read back from the
            // adapter so it matches its default rather than an empty string.
            oilCardTypeAdapter.updatePositon(true, -1);
            signCardIds = oilCardTypeAdapter.getSelectTypeId();
            amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            if (treeAdapter != null) {
                //重置
                selCarsFromTree = treeAdapter.getAllIdAppend();
                treeAdapter.clearAllSelectedState(false);
            }
            if (fragments != null && fragments.size() == 2 && fragments.get(0) instanceof OilCardListFragment) {
                ((OilCardListFragment) fragments.get(0)).refreshData();
            }
        }
    }

    private void initScrollGroup() {
        //油卡类型
        amity_sign_card_type = findViewById(R.id.amity_sign_card_type);
        rv_sign_card = findViewById(R.id.rv_sign_card);
        rv_sign_card.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_sign_card.setNestedScrollingEnabled(false);
        rv_sign_card.setFocusable(false);
        // itemWidth is given in dp and converted to pixels for the strip.
        amity_sign_card_type.setHomeDataPx(DensityUtils.dip2px(this, AmityHorizontalCtScrollView.itemWidth));
        //油卡类型
        oilCardTypeAdapter = new OilCardTypeAdapter(AppUtils.getOilCarTypeList(), this);
        oilCardTypeAdapter.setClickItemCallback(position -> {
            // The adapter returns a result code: 1 focuses the tapped item's view, 3 focuses the
            // first child, and any other value leaves the strip as it is.
            int updatePos = oilCardTypeAdapter.updatePositon(false, position);
            if (updatePos == 1) {
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(position));
            } else if (updatePos == 3) {
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            }
        });
        rv_sign_card.setAdapter(oilCardTypeAdapter);

        // Seeds the confirmed id with the adapter's default, so the first drawer close sees no
        // difference and changes nothing.
        signCardIds = oilCardTypeAdapter.getSelectTypeId();
    }


    private void initCustomTimePicker() {
        // The end bound is derived from the current time and the start bound from the end;
        // timeViewStartTimeSelect is computed as well but is not passed to this picker.
        timeViewEndTime = AppUtils.dealSchedualTime(new Date().getTime());

        timeViewStartTime = AppUtils.noLimitTimeSelect(timeViewEndTime);
        timeViewStartTimeSelect = AppUtils.plusThreeMonth(timeViewEndTime);

        setFinishOnTouchOutside(false);
        oilCarDatePicker = new OilCarDatePicker(this, (startDate, startTime, endDate, endTime) -> {
            Log.e("initCustomTimePicker: ", startDate);
            Log.e("initCustomTimePicker: ", endDate);

            // Only the text before the first space, the date part, is compared: a start and end on
            // the same day show one date, otherwise the label reads start + "至" + end.
            if (startDate.split(" ")[0].equals(endDate.split(" ")[0])) {
                tv_time.setText(startDate.split(" ")[0]);
            } else {
                tv_time.setText(startDate.split(" ")[0] + "至" + endDate.split(" ")[0]);
            }
        }, timeViewStartTime, timeViewEndTime);
        oilCarDatePicker.showDialog();
    }


    /**
     * The null check lets other code call this before onCreate has found the pager; this overload
     * of setCurrentItem animates the page change.
     */
    public void changeHomeIndex() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

}
