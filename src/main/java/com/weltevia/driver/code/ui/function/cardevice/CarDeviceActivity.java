/*
 * Hosts a two-page pager, with a report-record list at index 0 and a device-report page at index
 * 1, plus a locked side drawer of filters: plate number, device number, device-type chips and an
 * organization tree loaded over HTTP at creation. Filter edits stay in the drawer widgets and are
 * copied into the public carNum, deviceNum, signCardIds and selCarsFromTree fields only on
 * confirm. Closing the drawer without confirming puts the widgets back to those fields. The list
 * page reloads after confirm or reset, after a tab switch or re-tap, and on resume when the static
 * flag is set. The plate number comes back from a picker screen through a sticky event tagged with
 * index 2.
 */
package com.weltevia.driver.code.ui.function.cardevice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SignCardTypeAdapter;
import com.weltevia.driver.code.adapter.TreeCanSelectMoreTypesAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.MyPageListener;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.httputils.request.PermissOrganizationApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车机设备
 */
public class CarDeviceActivity extends SystemCameraActivity {

    //外部需要刷新当前页数据索引
    public static final int CURRENT_PAGE_REFRESH_INDEX = 2;

    /**
     * Starts at 1, so the screen opens on the device-report page; the page listener keeps it equal
     * to the pager position, and the tab clicks read it to tell a re-tap from a switch.
     */
    private int currentIndex = 1;

    /**
     * Static, so other screens can set it; onResume consumes it once, clearing it before the list
     * reloads.
     */
    public static boolean needRefreshList = false;

    private ImageView iv_back;
    private LinearLayout ll_carnum;
    private LinearLayout ll_one;
    private View v_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private View v_two;
    private TextView tv_two;
    private LinearLayout ll_sx;
    private NoScrollViewPager viewPager;
    /**
     * Index 0 must hold the list fragment and index 1 the report fragment; the repeated size == 2
     * and instanceof checks guard the casts that rely on this order.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Cleared on creation so a flag left over from an earlier instance does not cause an extra
        // reload on the first onResume.
        needRefreshList = false;

        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_device);

        iv_back = findViewById(R.id.iv_back);
        ll_carnum = findViewById(R.id.ll_carnum);

        ll_one = findViewById(R.id.ll_one);
        v_one = findViewById(R.id.v_one);
        tv_one = findViewById(R.id.tv_one);

        ll_two = findViewById(R.id.ll_two);
        v_two = findViewById(R.id.v_two);
        tv_two = findViewById(R.id.tv_two);


        ll_sx = findViewById(R.id.ll_sx);

        tv_carnum = findViewById(R.id.tv_carnum);
        edtDeviceNum = findViewById(R.id.edt_device_num);
        viewPager = findViewById(R.id.oil_query_vp);
        viewPager.setScroll(true);

        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        // Locked closed, so a swipe cannot open the drawer; the filter button in ll_sx is the only
        // way in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));

        tvOk = findViewById(R.id.tv_ok);
        tvResets = findViewById(R.id.tv_resets);

        // Every view is looked up before these calls because the listeners they install reference
        // those fields. initScrollGroup sets the first committed signCardIds, and the tree adapter
        // only exists after getDepartments answers.
        initVp();
        initClick();

        //初始化组
        initScrollGroup();

        //获取车辆组
        getDepartments();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void initClick() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        // A tap on the tab already showing (index 0) reloads the list in place; otherwise
        // switching the page fires the page listener, which styles the tab and reloads it through
        // setTabState.
        ll_one.setOnClickListener(v -> {
            // Only acts when the report page is current, so its inputs lose their keyboard before
            // either tab action runs.
            hideAllPageKeyBoard();
            if (currentIndex == 0){
                if (fragments != null){
                    if (fragments.size() == 2) {
                        if (fragments.get(0) instanceof CarDeviceListFragment){
                            CarDeviceListFragment listFragment = (CarDeviceListFragment) fragments.get(0);
                            listFragment.refreshData();
                            return;
                        }
                    }
                }
            }

            viewPager.setCurrentItem(0, false);
        });
        // Same pattern for the report tab: a re-tap reloads the device-type data, while a switch
        // lets the page listener do the load.
        ll_two.setOnClickListener(v -> {
            hideAllPageKeyBoard();
            if (currentIndex == 1){
                if (fragments != null){
                    if (fragments.size() == 2) {
                        if (fragments.get(1) instanceof CarDeviceUpFragment){
                            CarDeviceUpFragment upFragment = (CarDeviceUpFragment) fragments.get(1);
                            upFragment.getCarDeviceTypeData();
                            return;
                        }
                    }
                }
            }

            viewPager.setCurrentItem(1, false);
        });

        ll_sx.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
               AppUtils.openDrawer(mDrawerLayout);
            }
        });

        // Runs on every close, confirm included; after a confirm the fields already match the
        // widgets, so nothing is put back.
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean open) {
                if(!open){
                    drawerCloseListener();
                }
            }
        });

        tvResets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(false);
            }
        });

        tvOk.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(true);
            }
        });

        // Caps input at 50 characters; the watcher then warns when the text length reaches exactly
        // 50.
        AppUtils.limitText(this, edtDeviceNum, 50, "设备编号");
        edtDeviceNum.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {

                if (edtDeviceNum.getText().toString().length() == 50){
                    ToastUtil.show(CarDeviceActivity.this, "设备编号最多输入50个字");
                }
            }
        });

        // Opens the plate picker with the current plate and refresh index 2; the choice returns
        // through onMessageEvent, not as an activity result.
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyBroad(edtDeviceNum, CarDeviceActivity.this);
                Intent intent = new Intent();
                intent.setClass(CarDeviceActivity.this, SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("usePermissListApi", true);

                intent.putExtra("refreshIndex", CURRENT_PAGE_REFRESH_INDEX);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    /**
     * Only the list page is reloaded here, and only once per setting of needRefreshList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshList) {
            needRefreshList = false;
            if (fragments != null){
                if (fragments.size() == 2) {
                    if (fragments.get(0) instanceof CarDeviceListFragment){
                        ((CarDeviceListFragment) fragments.get(0)).refreshData();
                    }
                }
            }
        }
    }

    /**
     * Sticky delivery means an event posted before this subscriber is registered is still
     * received. Events with any other refresh index are ignored, and the plate only fills the text
     * view; carNum changes only on confirm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            if (event.getRefreshIndex() == CURRENT_PAGE_REFRESH_INDEX) {
                tv_carnum.setText(event.getCarNo());
            }
        }
    }

    private AmityHorizontalCtScrollView amity_sign_card_type;
    private TouchLimitRecyclerView rv_sign_card;
    private SignCardTypeAdapter signCardTypeAdapter;

    /**初始化组*/
    private void initScrollGroup() {

        amity_sign_card_type = findViewById(R.id.amity_sign_card_type);
        rv_sign_card = findViewById(R.id.rv_sign_card);
        rv_sign_card.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        rv_sign_card.setNestedScrollingEnabled(false);
        rv_sign_card.setFocusable(false);

        // The scroll view is given the item width converted from dp to pixels so it can position
        // the selected chip.
        int wl = DensityUtils.dip2px(this, AmityHorizontalCtScrollView.itemWidth);
        amity_sign_card_type.setHomeDataPx(wl);

        signCardTypeAdapter = new SignCardTypeAdapter(AppUtils.getDeviceTypeList(), this);
        // updatePositon returns a state. On 1 the view scrolls to the tapped child, on 3 it
        // scrolls to the first child, and on any other value it does not scroll.
        signCardTypeAdapter.setClickItemCallback(position -> {
            AppUtils.hideKeyBroad(edtDeviceNum, this);

            int selectState = signCardTypeAdapter.updatePositon(false, position);
            if (selectState == 1){
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(position));
            }else if (selectState == 3){
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            }
        });

        rv_sign_card.setAdapter(signCardTypeAdapter);

        // Takes the adapter's starting selection as the committed value, so a later drawer close
        // has a baseline to compare against.
        signCardIds = signCardTypeAdapter.getSelectTypeId();
    }

    /**
     * After a recreation the fragment manager already holds fragments; reusing them keeps the
     * pager and the casts elsewhere pointing at the attached instances instead of fresh copies.
     */
    private void initVp() {
        tv_one.setText("上报记录");
        tv_two.setText("设备上报");

        Fragment restoredList = null;
        Fragment restoredUp = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof CarDeviceListFragment) {
                restoredList = f;
            } else if (f instanceof CarDeviceUpFragment) {
                restoredUp = f;
            }
        }
        fragments.add(restoredList != null ? restoredList : CarDeviceListFragment.newInstance());
        fragments.add(restoredUp != null ? restoredUp : CarDeviceUpFragment.newInstance());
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

        // needRefresh false styles the starting tab without loading data.
        setTabState(currentIndex, false);
        // A limit equal to the page count keeps both fragments alive, so the casts in the click
        // handlers always find live pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The listener is added after this call, so the starting selection triggers no reload and
        // leaves ll_sx as the layout set it.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new MyPageListener() {
            @Override
            public void onPageSelect(int position) {
                currentIndex = position;
                setTabState(currentIndex, true);
                // The filter button shows only on the list page.
                ll_sx.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void hideAllPageKeyBoard() {
        if (currentIndex == 1){
            if (fragments != null){
                if (fragments.size() == 2) {
                    if (fragments.get(1) instanceof CarDeviceUpFragment){
                        CarDeviceUpFragment upFragment = (CarDeviceUpFragment) fragments.get(1);
                        upFragment.hideAllKeyboard();
                    }
                }
            }
        }
    }

    /**
     * Marks the chosen tab with bold text and a visible underline, and gives the other tab normal
     * text with an invisible one, which keeps its space. With needRefresh true it also reloads
     * that page's data. Indexes other than 0 and 1 do nothing.
     */
    public void setTabState(int index, boolean needRefresh) {
        switch (index) {
            case 0: {
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                v_one.setVisibility(View.VISIBLE);
                v_two.setVisibility(View.INVISIBLE);

                if (needRefresh) {
                    if (fragments != null){
                        if (fragments.size() == 2) {
                            if (fragments.get(0) instanceof CarDeviceListFragment){
                                ((CarDeviceListFragment) fragments.get(0)).refreshData();
                            }
                        }
                    }
                }
            }
            break;
            case 1: {
                tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                v_one.setVisibility(View.INVISIBLE);
                v_two.setVisibility(View.VISIBLE);

                if (needRefresh) {
                    if (fragments != null){
                        if (fragments.size() == 2) {
                            if (fragments.get(1) instanceof CarDeviceUpFragment){
                                CarDeviceUpFragment upFragment = (CarDeviceUpFragment) fragments.get(1);
                                upFragment.getCarDeviceTypeData();
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Static switch; when false, closing the drawer keeps any unconfirmed edits in the widgets.
     */
    public static boolean DRAWEROP_NEED_CLEAR_DATA = true;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rvTrees;
    public TreeCanSelectMoreTypesAdapter treeAdapter;
    private AppCompatTextView tvOk;
    private AppCompatTextView tvResets;
    private TextView tv_carnum;
    private AppCompatEditText edtDeviceNum;
    /**
     * carNum through selCarsFromTree hold the last confirmed filter, as opposed to what the drawer
     * widgets show.
     */
    public String carNum = "";
    public String deviceNum = "";
    public String signCardIds = "";
    public String selCarsFromTree = "";

    private void drawerCloseListener() {
        AppUtils.hideKeyBroad(edtDeviceNum, this);

        // Each widget is reset only when it differs from the confirmed value, which avoids setText
        // calls that would fire the text watchers.
        if (!DRAWEROP_NEED_CLEAR_DATA) return;
        if(!carNum.equals(tv_carnum.getText().toString().trim())){
            tv_carnum.setText(carNum);
        }

        if(!deviceNum.equals(edtDeviceNum.getText().toString().trim())){
            edtDeviceNum.setText(deviceNum);
        }

        // The adapter puts back the confirmed chip selection; if it reports a change, the strip
        // scrolls back to the first chip.
        if(!signCardIds.equals(signCardTypeAdapter.getSelectTypeId())){
            boolean isChanged = signCardTypeAdapter.drawerCloseOldIdSelect(signCardIds);
            if (isChanged) {
                amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));
            }
        }

        //车辆树状组件数据处理
        if(treeAdapter != null){
            // The tree's checked state is rebuilt from the confirmed selection string.
            treeAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }

    /**
     * trues true commits the widget values and closes the drawer. false clears every filter but
     * leaves the drawer open. Both paths end by reloading the list.
     */
    private void resetOrTrue(boolean trues) {

        if(trues){
            carNum = tv_carnum.getText().toString().trim();
            deviceNum = edtDeviceNum.getText().toString().trim();
            signCardIds = signCardTypeAdapter.getSelectTypeId();
            if(treeAdapter != null){
                // clickScreenTrue returns the tree selection as a string, which becomes the
                // confirmed value.
                selCarsFromTree = treeAdapter.clickScreenTrue(false);
            }
            AppUtils.closeDrawer(mDrawerLayout);
        }else{
            carNum = "";
            tv_carnum.setText("");
            deviceNum = "";
            edtDeviceNum.setText("");
            // updatePositon(true, -1) resets the chip selection; the ids are read back afterwards,
            // so signCardIds holds whatever default the adapter keeps.
            signCardTypeAdapter.updatePositon(true, -1);
            signCardIds = signCardTypeAdapter.getSelectTypeId();
            amity_sign_card_type.selectItemView(rv_sign_card.getChildAt(0));

            if(treeAdapter != null){
                //车辆树状组件数据处理
                selCarsFromTree = treeAdapter.getAllIdAppend();
                treeAdapter.clearAllSelectedState();
            }
        }

        // The reload runs immediately in both branches, even though a confirm also triggers the
        // drawer-close handler.
        if (fragments != null){
            if (fragments.size() == 2) {
                if (fragments.get(0) instanceof CarDeviceListFragment){
                    ((CarDeviceListFragment) fragments.get(0)).refreshData();
                }
            }
        }
    }

    /**
     * 获取组
     */
    public void getDepartments() {
        // Fetches the organization tree once at creation; the answer arrives through the listener
        // below.
        GetRequest permissOrganizationApi = PHttp.get(this)
                .api(new PermissOrganizationApi());
        permissOrganizationApi.request(new OnHttpListener<ManageOrganizationBean>() {
            @Override
            public void onSucceed(ManageOrganizationBean result) {
                // Success requires a code of exactly "0" and non-null data; anything else falls
                // through to the error toast.
                if (result != null && result.code.equals("0") && result.data != null) {

                    // The adapter is created on the first success and reused afterwards, so
                    // drawerCloseListener and resetOrTrue skip the tree until this has run.
                    if(treeAdapter == null){
                        treeAdapter = new TreeCanSelectMoreTypesAdapter(CarDeviceActivity.this, new ArrayList<>());
                        rvTrees.setAdapter(treeAdapter);
                    }
                    //车辆树状组件数据处理
                    selCarsFromTree = treeAdapter.saveAllData(TreeOilDetailUtils.dealResultData(result.data, true));
                    treeAdapter.refreshShowDate(TreeOilDetailUtils.getAdapterInitData(treeAdapter.getAllSaveData()));
                } else {
                    // The server message is used when present; otherwise a generic network-error
                    // text is shown.
                    String error = "网络错误";
                    if (result != null && !AppUtils.isEmpty(result.message)) {
                        error = result.message;
                    }
                    AppUtils.toast(error, CarDeviceActivity.this);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Any request failure shows one fixed server-error toast; the tree stays empty.
                AppUtils.toast("服务器异常", CarDeviceActivity.this);
            }
        });
    }

    /**
     * Moves to the list page with the pager's default animation. If the page changes, the page
     * listener reloads the list. The null check covers calls made before onCreate has found the
     * pager.
     */
    public void changeHomeIndex() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }
}
