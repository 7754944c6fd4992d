/*
 * Shows a full-screen PopupWindow that lists cars, drivers, schedules, companies or lines, lets
 * the user pick one row, and reports the pick through ClickCallback or ClickLineCallback. Callers
 * first store candidate lists with the save methods and then call one of the show methods. Each
 * show method sets currentType, inflates a fresh view and calls setAdapterData, which converts the
 * stored list for that type into SchedualSelectDataBean rows for SchedualDataAdapter. A search
 * (button or Enter key) runs onRefresh, which fetches the list for the current type over HTTP with
 * the typed keyword and replaces the rows. The tapped row is held inside the adapter and read by
 * the confirm button, and every show method except showPopNoBlackBg dims the host Activity window
 * until dismissal.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CarDropBean;
import com.weltevia.driver.code.bean.CompanyListBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.LineListBean;
import com.weltevia.driver.code.bean.SchedualDropBean;
import com.weltevia.driver.code.bean.SchedualSelectDataBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.httputils.CompanyListApi;
import com.weltevia.driver.httputils.LineListApi;
import com.weltevia.driver.httputils.request.schedual.CarDropApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;
import com.weltevia.driver.httputils.request.schedual.SchedualDropApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the swipe-refresh and the load-more listener, so pull-to-refresh, load-more and
 * keyword search all end up in getSchdualData, which tells them apart only by its isRefresh flag.
 */
public class SchedualSelectPop implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Type codes stored in currentType. They pick the source list, item layout, title, HTTP
     * request and callback method. In setAdapterData and getLayoutId, any value that matches none
     * of the other branches takes the company branch.
     */
    public static final int CAR_NUM_TYPE = 1;
    public static final int DRIVER_NAME_TYPE = 2;
    public static final int SCHEDUAL_NAME_TYPE = 3;
    public static final int COMPANY_TYPE = 4;
    public static final int LINE_TYPE = 5;


    /**
     * Lists handed in by the save methods and read by setAdapterData when a popup opens. The
     * conversion methods iterate them directly, so the list for a type has to be saved before that
     * type's popup is shown.
     */
    private List<SchedualDropBean.DataDTO> schedualList;//班次
    private List<CarDropBean.DataDTO> carList;//车辆
    private List<DriverDropBean.DataDTO> driverList;//司机


    /**
     * Holds the host weakly so the popup does not keep it alive. Every use calls get() again, and
     * the code casts the result to Activity for toasts and dimming and to BaseActivity for HTTP
     * calls, so the context passed in must be such an Activity.
     */
    private WeakReference<Context> weakReference;
    /**
     * Assigned by each show method and set back to null by both dismiss methods, so a later show
     * always builds a new window.
     */
    private PopupWindow popWindow;
    private View popView;
    private SwipeRefreshLayout refresh;
    private RecyclerView rv;

    /**
     * Replaced whenever it is not the adapter attached to the current rv (see setAdapterData). It
     * also holds the current selection, so a new adapter means no row is selected.
     */
    private SchedualDataAdapter schedualDataAdapter;
    private ClickCallback clickCallback;
    private ClickLineCallback clickLineCallback;
    /**
     * Confirm button of the current popup. The adapter callback recolours its text once a row has
     * been tapped.
     */
    private TextView tv_true;
    /**
     * Stays -1 until a show method runs. It is read by the adapter's convert, so rows bind
     * according to whichever type was shown last.
     */
    private int currentType = -1;

    private EditText et_search;
    /**
     * Gates the swipe listener, the load-more listener and all page counting. It starts false, and
     * showCompanyPop and showLinePop force it to false, so those popups never page.
     */
    private boolean needRefresh = false;
    /**
     * Page to request next. setAdapterData and each successful paged response advance it, and a
     * refresh resets it to 1.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows per page. A response with fewer rows than this ends load-more. For example, 7 rows
     * calls loadMoreEnd and 10 rows calls loadMoreComplete.
     */
    private static final int PAGE_SIZE = 10;
    private List<CompanyListBean.DataDTO> companyList;
    private List<LineListBean.DataDTO> lineList;
    /**
     * Touch coordinates shared by the touch listeners of every row. ACTION_DOWN writes the press
     * point and ACTION_UP compares the release point against it.
     */
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;
    private long downTime = 0;
    /**
     * Enterprise id sent with the line search request. It is set together with the line list in
     * saveLineList.
     */
    private String usedEnterpriseId = "";


    /**
     * Only stores the context. Nothing is inflated until a show method runs.
     */
    public SchedualSelectPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /*显示选择弹窗*/
    public PopupWindow showPop(int type, ClickCallback clickCallback) {
        // The type must be stored before setAdapterData and getTitle run below, because both
        // branch on currentType.
        this.currentType = type;
        this.clickCallback = clickCallback;
        // If the host has been collected, nothing is built and the method returns whatever
        // popWindow already holds, which may be null.
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_schedual_select_driver_name, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            refresh = popView.findViewById(R.id.refresh);
            // Spinner colour, written as ARGB, is the same value the adapter uses as its highlight
            // colour.
            refresh.setColorSchemeColors(0xff00c483);
            // The swipe gesture is wired and enabled only in paged mode. Otherwise the list
            // changes only through a keyword search.
            if (needRefresh) {
                refresh.setOnRefreshListener(this);
            }
            refresh.setEnabled(needRefresh);
            // Binds the saved list before the window appears. The adapter callback set in here
            // reads tv_true only when a row is tapped, and by then tv_true has been assigned
            // further down.
            setAdapterData();
            /*搜索点击事件*/

            initEdittext(popView, context);
            TextView tv_search = popView.findViewById(R.id.tv_search);
            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // An empty or whitespace-only keyword shows a toast instead of a request.
                    // Otherwise onRefresh resets to page 1 and replaces all rows.
                    if (noSearchContent()) {
                        toastContent("请输入搜索内容");
                        return;
                    }
                    onRefresh();
                }
            });
            TextView tv_title = popView.findViewById(R.id.tv_title);
            tv_title.setText(getTitle());
            // et_search was assigned by initEdittext just above, so that call must stay ahead of
            // this line.
            et_search.setHint(getTitle());
            /*关闭页面*/
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Backdrop tap closes the popup. dismissPop also restores the window alpha
                    // that showPopBlackBg lowered.
                    dismissPop();
                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            /*确认选择*/
            tv_true = popView.findViewById(R.id.tv_true);
            // Confirm handler. A fast repeat tap is ignored, and so is a tap made before any row
            // was selected; in both cases no toast appears and the popup stays open.
            tv_true.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // With no callback the popup stays open after confirm.
                if (this.clickCallback != null) {
                    if (getSelectDataBean() == null) {
                        return;
                    }
                    SchedualSelectDataBean selectDataBean = getSelectDataBean();
                    // Dispatches on the captured type parameter. Car sends only the name (the
                    // plate), driver adds phone and id, and any other type is reported through
                    // selectSchedualName.
                    if (type == CAR_NUM_TYPE) {
                        this.clickCallback.selectCarNum(selectDataBean.name, false);
                    } else if (type == DRIVER_NAME_TYPE) {
                        this.clickCallback.selectDriverName(selectDataBean.name, selectDataBean.phone, selectDataBean.id, false);
                    } else {
                        this.clickCallback.selectSchedualName(selectDataBean.name, selectDataBean.id, false);
                    }
                    // Closes only after the callback has run, so the callback still sees the popup
                    // open.
                    dismissPop();
                }
            });


            // A MATCH_PARENT window covers the whole screen; the visible sheet and the tappable
            // backdrop (tv_bg) both come from the layout.
            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            // Focus lets the search field take keyboard input and the Enter key listener receive
            // events.
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Restores the window alpha however the popup closes, including routes that bypass
            // dismissPop.
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            // Dims the Activity to 0.6 alpha after the popup is shown.
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * 没有灰色背景的 弹窗
     *
     * @param type
     * @param clickCallback
     * @return
     */
    public PopupWindow showPopNoBlackBg(int type, ClickCallback clickCallback) {
        // Same build as showPop, except the Activity is never dimmed, no dismiss listener is set,
        // and closing goes through dismissPopNoHideBg, which hides the keyboard instead of
        // restoring alpha.
        this.currentType = type;
        this.clickCallback = clickCallback;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_schedual_select_driver_name, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            refresh = popView.findViewById(R.id.refresh);
            refresh.setColorSchemeColors(0xff00c483);
            if (needRefresh) {
                refresh.setOnRefreshListener(this);
            }
            refresh.setEnabled(needRefresh);
            setAdapterData();
            /*搜索点击事件*/
            initEdittext(popView, context);
            TextView tv_search = popView.findViewById(R.id.tv_search);
            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (noSearchContent()) {
                        toastContent("请输入搜索内容");
                        return;
                    }
                    onRefresh();
                }
            });
            TextView tv_title = popView.findViewById(R.id.tv_title);
            tv_title.setText(getTitle());
            et_search.setHint(getTitle());
            /*关闭页面*/
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPopNoHideBg();
                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPopNoHideBg();
                }
            });
            /*确认选择*/
            tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (this.clickCallback != null) {
                    if (getSelectDataBean() == null) {
                        return;
                    }
                    SchedualSelectDataBean selectDataBean = getSelectDataBean();
                    if (type == CAR_NUM_TYPE) {
                        this.clickCallback.selectCarNum(selectDataBean.name, false);
                    } else if (type == DRIVER_NAME_TYPE) {
                        this.clickCallback.selectDriverName(selectDataBean.name, selectDataBean.phone, selectDataBean.id, false);
                    } else {
                        this.clickCallback.selectSchedualName(selectDataBean.name, selectDataBean.id, false);
                    }
                    // Pairs with this variant's lack of dimming, since restoring alpha is not
                    // needed.
                    dismissPopNoHideBg();
                }
            });


            // No dismiss listener here, so closing the window any other way runs no extra code.
            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return popWindow;
    }

    /**
     * 用车企业弹窗
     *
     * @param clickCallback
     * @return
     */
    public PopupWindow showCompanyPop(ClickCallback clickCallback) {
        // Company variant. It forces needRefresh to false, so there is no swipe, no load-more and
        // no page counting. It inflates its own layout and sets no title or hint.
        this.currentType = COMPANY_TYPE;
        this.clickCallback = clickCallback;
        this.needRefresh = false;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_schedual_select_company_name, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            refresh = popView.findViewById(R.id.refresh);
            refresh.setColorSchemeColors(0xff00c483);
            if (needRefresh) {
                refresh.setOnRefreshListener(this);
            }
            refresh.setEnabled(needRefresh);
            setAdapterData();
            /*搜索点击事件*/

            initEdittext(popView, context);
            TextView tv_search = popView.findViewById(R.id.tv_search);
            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (noSearchContent()) {
                        toastContent("请输入搜索内容");
                        return;
                    }
                    onRefresh();
                }
            });

            /*关闭页面*/
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();

                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            /*确认选择*/
            tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (this.clickCallback != null) {
                    if (getSelectDataBean() == null) {
                        return;
                    }
                    SchedualSelectDataBean selectDataBean = getSelectDataBean();
                    // Dispatches on the currentType field rather than a parameter. The field stays
                    // COMPANY_TYPE unless another show call on this instance changes it before
                    // confirm, and the company case falls to the final else.
                    if (currentType == CAR_NUM_TYPE) {
                        this.clickCallback.selectCarNum(selectDataBean.name, false);
                    } else if (currentType == DRIVER_NAME_TYPE) {
                        this.clickCallback.selectDriverName(selectDataBean.name, selectDataBean.phone, selectDataBean.id, false);
                    } else if (currentType == SCHEDUAL_NAME_TYPE) {
                        this.clickCallback.selectSchedualName(selectDataBean.name, selectDataBean.id, false);
                    } else {
                        this.clickCallback.selectCompanyName(selectDataBean.name, selectDataBean.id, false);
                    }
                    dismissPop();
                }
            });

            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;

    }

    /**
     * 弹窗选择线路
     *
     * @param lineCallback
     * @return
     */
    public PopupWindow showLinePop(ClickLineCallback lineCallback) {
        // Line variant. It reports through ClickLineCallback instead of ClickCallback, disables
        // paging like the company variant, and, unlike that variant, leaves the title view
        // untouched while still setting the search hint.
        this.currentType = LINE_TYPE;
        this.clickLineCallback = lineCallback;
        this.needRefresh = false;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_schedual_select_line_name, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            refresh = popView.findViewById(R.id.refresh);
            refresh.setColorSchemeColors(0xff00c483);
            if (needRefresh) {
                refresh.setOnRefreshListener(this);
            }
            refresh.setEnabled(needRefresh);
            setAdapterData();
            /*搜索点击事件*/

            initEdittext(popView, context);
            TextView tv_search = popView.findViewById(R.id.tv_search);
            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (noSearchContent()) {
                        toastContent("请输入搜索内容");
                        return;
                    }
                    onRefresh();
                }
            });

            /*关闭页面*/
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            /*确认选择*/
            tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Only the line callback is checked. A ClickCallback stored by an earlier show
                // call on the same instance is not used here.
                if (clickLineCallback != null) {
                    if (getSelectDataBean() == null) {
                        return;
                    }
                    SchedualSelectDataBean selectDataBean = getSelectDataBean();
                    // Reports only while currentType is still LINE_TYPE, but the popup closes
                    // either way once a row is selected.
                    if (currentType == LINE_TYPE) {
                        // Besides name and id, this passes the route endpoints and the canManager
                        // flag copied into the selection bean when the row was tapped.
                        clickLineCallback.selectLineName(selectDataBean.name, selectDataBean.id, selectDataBean.startPlace, selectDataBean.endPlace, selectDataBean.canManager);
                    }
                    dismissPop();
                }
            });

            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;

    }


    /* ================================ 接口 ================================*/

    public interface ClickCallback {
        /**
         * Every call from this class passes false for the trailing boolean.
         */
        void selectSchedualName(String schedualName, String schedualId, boolean clearCarNumAndDriver);

        void selectDriverName(String driverName, String driverPhone, String driverId, boolean needPhone);

        void selectCarNum(String plate, boolean clearDriver);

        /**
         * The first argument receives the company's display name (usedEnterpriseName), and the
         * second its usedEnterpriseId.
         */
        void selectCompanyName(String driverName, String usedEnterpriseId, boolean clearDriver);
    }

    public interface ClickLineCallback {
        /**
         * Receives the selected line's name and id, both route endpoints, and the canManager value
         * from the selection bean.
         */
        void selectLineName(String lineName, String lineId, String startPlace, String endPlace, boolean canManager);
    }


    /*================================ 设置值 ================================*/

    /*保存班次名称*/
    public void saveChedualList(List<SchedualDropBean.DataDTO> schedualList) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up the next time a popup opens.
        this.schedualList = schedualList;
    }

    /*保存司机名称*/
    public void saveDriverList(List<DriverDropBean.DataDTO> driverList) {
        this.driverList = driverList;
    }

    /*保存车辆列表*/
    public void saveCarList(List<CarDropBean.DataDTO> carList) {
        this.carList = carList;
    }

    /*保存用车企业列表*/
    public void saveCompanyList(List<CompanyListBean.DataDTO> companyList) {
        this.companyList = companyList;
    }

    /*保存线路列表*/
    public void saveLineList(String usedEnterpriseId, List<LineListBean.DataDTO> lineList) {
        // A null list becomes an empty one, so changeLineBean can iterate it. The enterprise id is
        // saved for the line search request.
        this.lineList = lineList;
        if (lineList == null) {
            this.lineList = new ArrayList<>();
        }
        this.usedEnterpriseId = usedEnterpriseId;
    }

    /*=========================================== 更新adapter ===========================================*/
    /*设置adapter显示数据，带入当前类型已保存的列表*/
    public void setAdapterData() {
        // The empty list is always overwritten by one of the branches below.
        List<SchedualSelectDataBean> resultList = new ArrayList<>();
        if (currentType == CAR_NUM_TYPE) {
            resultList = changeCarDropBean(carList);
        } else if (currentType == DRIVER_NAME_TYPE) {
            resultList = changeDriverDropBean(driverList);
        } else if (currentType == SCHEDUAL_NAME_TYPE) {
            resultList = changeSchedualDropBean(schedualList);
        } else if (currentType == LINE_TYPE) {
            resultList = changeLineBean(lineList);
        } else {
            resultList = changeCompanyBean(companyList);
        }
        // Each show inflates a new rv whose getAdapter() is null, so every show builds a fresh
        // adapter, and with it a cleared selection. The existing adapter is reused only when this
        // method runs again on the same rv.
        if (schedualDataAdapter == null || rv.getAdapter() != schedualDataAdapter) {
            // The item layout comes from currentType, and convert branches on the same field, so
            // the type must not change while this adapter is on screen.
            schedualDataAdapter = new SchedualDataAdapter(getLayoutId());
            // A row tap switches the confirm button's text to the highlight colour.
            schedualDataAdapter.setAdapterCallback(() -> tv_true.setTextColor(Color.parseColor("#00c483")));
            rv.setAdapter(schedualDataAdapter);
            if (needRefresh) {
                schedualDataAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
                // Load-more fires automatically near the end of the list, but not when the first
                // page does not fill the screen.
                schedualDataAdapter.getLoadMoreModule().setAutoLoadMore(true);
                schedualDataAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
            }
        }
        // setList replaces all rows rather than appending.
        schedualDataAdapter.setList(resultList);
        if (needRefresh) {
            // The saved list counts as page 1, so the first load-more asks for page 2. With 10
            // saved rows, load-more stays armed; with 4, it ends at once.
            pageInfo.nextPage();
            if (resultList.size() < PAGE_SIZE) {
                schedualDataAdapter.getLoadMoreModule().loadMoreEnd();// end
            } else {
                schedualDataAdapter.getLoadMoreModule().loadMoreComplete();// success
            }
        }

    }


    @Override
    public void onRefresh() {
        // Turns load-more off while the refresh request is in flight. stopRefresh turns it back on
        // in both the success and the failure path.
        schedualDataAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getSchdualData(true);
    }


    @Override
    public void onLoadMore() {
        // Requests page_index as left by the last successful page, so a failed load-more asks for
        // the same page again.
        getSchdualData(false);
    }

    /*根据类型获取数据*/
    private void getSchdualData(boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh goes back to page 1. A load-more keeps the advanced index.
            pageInfo.reset();
        }
        // The host is cast to BaseActivity for PHttp, and the keyword is trimmed, so leading and
        // trailing spaces are not sent.
        Context context = weakReference.get();
        String keyword = et_search.getText().toString().trim();
        if (currentType == CAR_NUM_TYPE) {
            // Car search sends the keyword, page index and page size as strings.
            PHttp.get((BaseActivity) context).api(new CarDropApi(keyword, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<CarDropBean>() {
                @Override
                public void onSucceed(CarDropBean bean) {
                    // stopRefresh runs first on both success and failure, so the spinner always
                    // stops and load-more is re-enabled.
                    stopRefresh();

                    // A response counts as success only when code equals "0" and data is non-null.
                    // Any other response shows the server's own message.
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        if (isRefresh) {
                            // An empty refresh result clears the list, which gives the same result
                            // as passing setList an empty converted list.
                            if (bean.data.size() == 0) {
                                schedualDataAdapter.setList(new ArrayList<>());
                            } else {
                                schedualDataAdapter.setList(changeCarDropBean(bean.data));
                            }
                        } else {
                            // Load-more appends the page below the existing rows.
                            schedualDataAdapter.addData(changeCarDropBean(bean.data));
                        }
                        if (needRefresh) {
                            // For example, if page 3 returns 4 rows (fewer than 10), load-more
                            // ends; if it returns 10, it is completed and the index moves to 4.
                            if (bean.data.size() < PAGE_SIZE) {
                                schedualDataAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                schedualDataAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // The page advances only after a successful paged response.
                            pageInfo.nextPage();
                        }
                    } else {
                        toastContent(bean.message);
                    }

                }

                @Override
                public void onFail(Exception e) {
                    stopRefresh();
                    toastContent("服务器异常");
                }
            });
        } else if (currentType == DRIVER_NAME_TYPE) {
            // Driver search uses the same paging parameters. Each row also carries the mobile
            // number shown next to the name.
            PHttp.get((BaseActivity) context).api(new DriverDropApi(keyword, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<DriverDropBean>() {
                @Override
                public void onSucceed(DriverDropBean bean) {
                    stopRefresh();

                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        if (isRefresh) {
                            schedualDataAdapter.setList(changeDriverDropBean(bean.data));
                        } else {
                            schedualDataAdapter.addData(changeDriverDropBean(bean.data));
                        }
                        if (needRefresh) {
                            if (bean.data.size() < PAGE_SIZE) {
                                schedualDataAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                schedualDataAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            pageInfo.nextPage();
                        }
                    } else {
                        toastContent(bean.message);
                    }


                }

                @Override
                public void onFail(Exception e) {
                    stopRefresh();
                    toastContent("服务器异常");
                }
            });
        } else if (currentType == SCHEDUAL_NAME_TYPE) {
            // Schedule search follows the same success and paging rules as the car branch.
            PHttp.get((BaseActivity) context).api(new SchedualDropApi(keyword, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<SchedualDropBean>() {
                @Override
                public void onSucceed(SchedualDropBean bean) {
                    stopRefresh();
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        if (isRefresh) {
                            schedualDataAdapter.setList(changeSchedualDropBean(bean.data));
                        } else {
                            schedualDataAdapter.addData(changeSchedualDropBean(bean.data));
                        }

                        Log.e("数据总量: ", schedualDataAdapter.getItemCount() + "");
                        if (needRefresh) {
                            if (bean.data.size() < PAGE_SIZE) {
                                schedualDataAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                schedualDataAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            pageInfo.nextPage();
                        }
                    } else {
                        toastContent(bean.message);
                    }


                }

                @Override
                public void onFail(Exception e) {
                    stopRefresh();
                    toastContent("服务器异常");
                }
            });
        } else if (currentType == COMPANY_TYPE) {
            // Company search sends only the keyword, with no page parameters, so page_index has no
            // effect on it.
            PHttp.get((BaseActivity) context).server("").api(new CompanyListApi(keyword)).request(new OnHttpListener<CompanyListBean>() {
                @Override
                public void onSucceed(CompanyListBean bean) {
                    stopRefresh();
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        if (isRefresh) {
                            schedualDataAdapter.setList(changeCompanyBean(bean.data));
                        } else {
                            schedualDataAdapter.addData(changeCompanyBean(bean.data));
                        }
                        Log.e("数据总量: ", schedualDataAdapter.getItemCount() + "");
                        // showCompanyPop sets needRefresh to false, so this block is skipped when
                        // the list is opened through that method.
                        if (needRefresh) {
                            if (bean.data.size() < PAGE_SIZE) {
                                schedualDataAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                schedualDataAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            pageInfo.nextPage();
                        }
                    } else {
                        toastContent(bean.message);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    stopRefresh();
                    toastContent("服务器异常");
                }
            });
        } else if (currentType == LINE_TYPE) {
            // Line search sends the enterprise id stored by saveLineList together with the
            // keyword, and no page parameters.
            PHttp.get((BaseActivity) context).server("").api(
                    new LineListApi(usedEnterpriseId, keyword)
            ).request(new OnHttpListener<LineListBean>() {
                @Override
                public void onSucceed(LineListBean bean) {
                    stopRefresh();
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        if (isRefresh) {
                            schedualDataAdapter.setList(changeLineBean(bean.data));
                        } else {
                            schedualDataAdapter.addData(changeLineBean(bean.data));
                        }
                        Log.e("数据总量: ", schedualDataAdapter.getItemCount() + "");
                        if (needRefresh) {
                            if (bean.data.size() < PAGE_SIZE) {
                                schedualDataAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                schedualDataAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            pageInfo.nextPage();
                        }
                    } else {
                        toastContent(bean.message);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    stopRefresh();
                    toastContent("服务器异常");
                }
            });
        }
    }

    /*显示吐丝*/
    private void toastContent(String msg) {
        // The host is cast to Activity for ToastUtil, so the context must be an Activity.
        ToastUtil.show((Activity) weakReference.get(), msg);
    }

    /*获取没有选择的返回*/
    private String getNullSelectTip() {
        // Returns a per-type reminder to pick a row before confirming. The line type, and any
        // other unmatched type, get an empty string.
        if (currentType == CAR_NUM_TYPE) {
            return "请先选择车牌号码，再确认!";
        } else if (currentType == DRIVER_NAME_TYPE) {
            return "请先选择司机姓名，再确认!";
        } else if (currentType == SCHEDUAL_NAME_TYPE) {
            return "请先选择班次名称，再确认!";
        } else if (currentType == COMPANY_TYPE) {
            return "请先选择用车企业，再确认!";
        } else {
            return "";
        }
    }

    /*获取标题*/
    private String getTitle() {
        // Used for both the title and the search hint. Only the car, driver, schedule and line
        // types get text; all others get an empty string.
        if (currentType == CAR_NUM_TYPE) {
            return "搜索车牌号码";
        } else if (currentType == DRIVER_NAME_TYPE) {
            return "搜索司机姓名";
        } else if (currentType == SCHEDUAL_NAME_TYPE) {
            return "搜索班次名称";
        } else if (currentType == LINE_TYPE) {
            return "搜索线路名称";
        } else {
            return "";
        }
    }

    /*输入框*/
    private void initEdittext(View popView, Context context) {
        // Must run before anything reads et_search, because it assigns that field for the newly
        // inflated view.
        et_search = popView.findViewById(R.id.et_search);
        et_search.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on the key release, and returns true there to consume it. Other key events
            // return false and keep their default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //回车进行搜索
                if (noSearchContent()) {
                    toastContent("请输入搜索内容");
                    return true;
                }
                onRefresh();
                return true;
            }
            return false;
        });

        ImageView img_delect = popView.findViewById(R.id.img_delect);
        // The clear icon is visible only while the field has text.
        et_search.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String content = et_search.getText().toString();
                if (AppUtils.isEmpty(content)) {
                    img_delect.setVisibility(View.GONE);
                } else {
                    img_delect.setVisibility(View.VISIBLE);
                }
            }
        });
        img_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the text makes the watcher hide the icon, but it does not run a new
                // search.
                et_search.setText("");
            }
        });
    }

    /*关闭刷新状态*/
    private void stopRefresh() {
        // Undoes both effects of a refresh: it stops the spinner and re-enables the load-more that
        // onRefresh disabled.
        refresh.setRefreshing(false);
        schedualDataAdapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    /*获取布局文件*/
    public int getLayoutId() {
        // Layout for each type. The else branch gives unmatched values the company layout,
        // matching setAdapterData.
        if (currentType == CAR_NUM_TYPE) {
            return R.layout.item_layout_schedual_car_num_select;
        } else if (currentType == DRIVER_NAME_TYPE) {
            return R.layout.item_layout_schedual_driver_name_select;
        } else if (currentType == SCHEDUAL_NAME_TYPE) {
            return R.layout.item_layout_schedual_name_select;
        } else if (currentType == LINE_TYPE) {
            return R.layout.item_layout_line_name_select;
        } else {
            return R.layout.item_layout_company_name_select;
        }
    }

    /*判断是否有搜索内容*/
    public boolean noSearchContent() {
        // Trimmed before comparison, so input made only of spaces counts as empty.
        return et_search.getText().toString().trim().equals("");
    }
    /*====================================数据转换======================================*/

    /*班次列表转 通用列表*/
    private List<SchedualSelectDataBean> changeSchedualDropBean(List<SchedualDropBean.DataDTO> data) {
        // Converts schedule rows by copying name and id and passing false as the third argument.
        List<SchedualSelectDataBean> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new SchedualSelectDataBean(data.get(i).name, data.get(i).id, false));
        }
        return targetList;
    }

    /*司机列表转 通用列表*/
    private List<SchedualSelectDataBean> changeDriverDropBean(List<DriverDropBean.DataDTO> data) {
        // Driver rows also carry the mobile number, which the driver layout shows in brackets.
        List<SchedualSelectDataBean> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new SchedualSelectDataBean(data.get(i).name, data.get(i).mobile, data.get(i).id, false));
        }
        return targetList;
    }

    /*车辆列表转 通用列表*/
    private List<SchedualSelectDataBean> changeCarDropBean(List<CarDropBean.DataDTO> data) {
        // Car rows use the plate as their display name, and that plate is what selectCarNum
        // reports.
        List<SchedualSelectDataBean> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new SchedualSelectDataBean(data.get(i).plate, data.get(i).id, false));
        }
        return targetList;
    }

    /*用车企业列表转 通用列表*/
    private List<SchedualSelectDataBean> changeCompanyBean(List<CompanyListBean.DataDTO> data) {
        // Company rows take usedEnterpriseName as their name and usedEnterpriseId as their id.
        List<SchedualSelectDataBean> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new SchedualSelectDataBean(data.get(i).usedEnterpriseName, data.get(i).usedEnterpriseId, false));
        }
        return targetList;
    }

    /*线路转通用列表*/
    private List<SchedualSelectDataBean> changeLineBean(List<LineListBean.DataDTO> data) {
        // Line rows keep startPlace and endPlace, so a selection can report both endpoints.
        List<SchedualSelectDataBean> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new SchedualSelectDataBean(data.get(i).lineName, data.get(i).id, false, data.get(i).startPlace, data.get(i).endPlace));
        }
        return targetList;
    }

    /*==========================================RecycleView的Adapter===========================================*/
    public class SchedualDataAdapter extends BaseQuickAdapter<SchedualSelectDataBean, BaseViewHolder> implements LoadMoreModule {
        /**
         * An inner class, so convert reads the outer currentType and the shared touch fields. The
         * selection is kept here as a separate bean built from the tapped row's fields.
         */
        private AdapterCallback adapterCallback;
        private SchedualSelectDataBean schedualSelectDataBean;

        public SchedualSelectDataBean getSelectBean() {
            return schedualSelectDataBean;
        }

        public void setAdapterCallback(AdapterCallback adapterCallback) {
            this.adapterCallback = adapterCallback;
        }

        public SchedualDataAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Supplies the load-more module that setAdapterData and the HTTP callbacks configure
            // through getLoadMoreModule().
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SchedualSelectDataBean bean) {
            // Each branch highlights the row whose id matches the selection and attaches a tap
            // detector to tv_name_scrollview. A release within 3 px of the press on both axes
            // counts as a tap. For example, press at (10,20) and release at (12,21) gives offsets
            // 2 and 1, so the row is selected; release at (15,20) gives offset 5, so the listener
            // returns false and the gesture is left to the view.
            if (currentType == CAR_NUM_TYPE) {
                RelativeLayout rl_container = holder.getView(R.id.rl_container);
                ImageView img_car = holder.getView(R.id.img_car);
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView img_select_true = holder.getView(R.id.img_select_true);
                if (judgeIsSelectItem(bean)) {
                    img_car.setImageResource(R.mipmap.img_car_select);
                } else {
                    img_car.setImageResource(R.mipmap.img_graw_car);
                }
                tv_name.setText(bean.name);
                tv_name.setTextColor(Color.parseColor(judgeIsSelectItem(bean) ? "#00c483" : "#000000"));
                img_select_true.setVisibility(judgeIsSelectItem(bean) ? View.VISIBLE : View.GONE);
                // 点击位移小于3像素时视为选中
                View view =  holder.getView(R.id.tv_name_scrollview);
                // A new listener is set on every bind, replacing the one left by a recycled
                // holder, so each listener always refers to the row's current bean.
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getX();
                        upY = event.getY();
                        float offsetX = Math.abs(upX - downX);
                        float offsetY = Math.abs(upY - downY);
                        if (offsetX < 3 && offsetY < 3) {
                            // Stores a copy of the tapped row, then notifyDataSetChanged rebinds
                            // every row, so the old selection loses its highlight and the new one
                            // gains it.
                            schedualSelectDataBean = new SchedualSelectDataBean(bean.name, bean.phone, bean.id, bean.canManager);
                            // The callback set in setAdapterData only recolours the confirm
                            // button, so its order relative to storing the selection does not
                            // change the result.
                            if (adapterCallback != null) {
                                adapterCallback.hasSelectedItem();
                            }
                            notifyDataSetChanged();
                            return true;

                        } else {
                            return false;
                        }
                    }
                    return false;
                });
            } else if (currentType == DRIVER_NAME_TYPE) {
                RelativeLayout rl_container = holder.getView(R.id.rl_container);
                ImageView img_car = holder.getView(R.id.img_person);
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView img_select_true = holder.getView(R.id.img_select_true);
                if (judgeIsSelectItem(bean)) {
                    img_car.setImageResource(R.mipmap.img_select_person);
                } else {
                    img_car.setImageResource(R.mipmap.img_graw_person);
                }
                // The name and the bracketed phone are coloured separately through HTML font tags,
                // each with a brighter pair of colours when the row is selected.
                tv_name.setText(Html.fromHtml(
                        "<font color = '" + (judgeIsSelectItem(bean) ? "#00c483" : "#000000") + "'>" + " " + bean.name + " "
                                + "</font>"
                                + "<font color = '" + (judgeIsSelectItem(bean) ? "#8CE4C7" : "#999999") + "'>"
                                + "（" + bean.phone + "）" + "</font>"));
                img_select_true.setVisibility(judgeIsSelectItem(bean) ? View.VISIBLE : View.GONE);
                View view =  holder.getView(R.id.tv_name_scrollview);
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getX();
                        upY = event.getY();
                        float offsetX = Math.abs(upX - downX);
                        float offsetY = Math.abs(upY - downY);
                        if (offsetX < 3 && offsetY < 3) {
                            if (adapterCallback != null) {
                                adapterCallback.hasSelectedItem();
                            }
                            schedualSelectDataBean = new SchedualSelectDataBean(bean.name, bean.phone, bean.id, bean.canManager);
                            notifyDataSetChanged();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                });
            } else if (currentType == SCHEDUAL_NAME_TYPE) {
                RelativeLayout rl_container = holder.getView(R.id.rl_container);
                ImageView img_car = holder.getView(R.id.img_schedual);
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView img_select_true = holder.getView(R.id.img_select_true);
                if (judgeIsSelectItem(bean)) {
                    img_car.setImageResource(R.mipmap.img_schedual_select);
                } else {
                    img_car.setImageResource(R.mipmap.img_schedual_graw);
                }
                tv_name.setText(bean.name);
                tv_name.setTextColor(Color.parseColor(judgeIsSelectItem(bean) ? "#00c483" : "#000000"));
                img_select_true.setVisibility(judgeIsSelectItem(bean) ? View.VISIBLE : View.GONE);
                View view =  holder.getView(R.id.tv_name_scrollview);
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getX();
                        upY = event.getY();
                        float offsetX = Math.abs(upX - downX);
                        float offsetY = Math.abs(upY - downY);
                        if (offsetX < 3 && offsetY < 3) {
                            if (adapterCallback != null) {
                                adapterCallback.hasSelectedItem();
                            }
                            schedualSelectDataBean = new SchedualSelectDataBean(bean.name, bean.phone, bean.id, bean.canManager);
                            notifyDataSetChanged();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                });
            } else if (currentType == COMPANY_TYPE) {
                RelativeLayout rl_container = holder.getView(R.id.rl_container);
                ImageView img_car = holder.getView(R.id.img_schedual);
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView img_select_true = holder.getView(R.id.img_select_true);
                if (judgeIsSelectItem(bean)) {
                    img_car.setImageResource(R.mipmap.img_company_select);
                } else {
                    img_car.setImageResource(R.mipmap.img_company_select_no);
                }
                tv_name.setText(bean.name);
                tv_name.setTextColor(Color.parseColor(judgeIsSelectItem(bean) ? "#00c483" : "#000000"));
                img_select_true.setVisibility(judgeIsSelectItem(bean) ? View.VISIBLE : View.GONE);
                View view =  holder.getView(R.id.tv_name_scrollview);
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getX();
                        upY = event.getY();
                        float offsetX = Math.abs(upX - downX);
                        float offsetY = Math.abs(upY - downY);
                        if (offsetX < 3 && offsetY < 3) {
                            if (adapterCallback != null) {
                                adapterCallback.hasSelectedItem();
                            }
                            schedualSelectDataBean = new SchedualSelectDataBean(bean.name, bean.phone, bean.id, bean.canManager);
                            notifyDataSetChanged();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                });
            } else if (currentType == LINE_TYPE) {
                RelativeLayout rl_container = holder.getView(R.id.rl_container);
                ImageView img_car = holder.getView(R.id.img_schedual);
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView img_select_true = holder.getView(R.id.img_select_true);
                if (judgeIsSelectItem(bean)) {
                    img_car.setImageResource(R.mipmap.img_line_select_ok);
                } else {
                    img_car.setImageResource(R.mipmap.img_line_select_no);
                }
                tv_name.setText(bean.name);
                tv_name.setTextColor(Color.parseColor(judgeIsSelectItem(bean) ? "#00c483" : "#000000"));
                img_select_true.setVisibility(judgeIsSelectItem(bean) ? View.VISIBLE : View.GONE);
                View view =  holder.getView(R.id.tv_name_scrollview);
                view.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getX();
                        upY = event.getY();
                        float offsetX = Math.abs(upX - downX);
                        float offsetY = Math.abs(upY - downY);
                        if (offsetX < 3 && offsetY < 3) {
                            if (adapterCallback != null) {
                                adapterCallback.hasSelectedItem();
                            }
                            // The line selection copies the route endpoints instead of the phone,
                            // because the line callback needs them.
                            schedualSelectDataBean = new SchedualSelectDataBean(bean.name, bean.id, bean.canManager, bean.startPlace, bean.endPlace);
                            notifyDataSetChanged();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                });
            }
        }

    }

    /*判断是否是已选择item*/
    private boolean judgeIsSelectItem(SchedualSelectDataBean bean) {
        // Rows match on id alone, so any rows sharing an id are highlighted together. Nothing is
        // highlighted before the first tap.
        SchedualSelectDataBean selectBean = getSelectDataBean();
        return selectBean != null && selectBean.id.equals(bean.id);
    }

    /*recycleview获取已选择item*/
    private SchedualSelectDataBean getSelectDataBean() {
        // Returns the adapter's current selection, or null when there is no adapter or no row has
        // been tapped yet.
        SchedualSelectDataBean schedualSelectDataBean = null;
        if (schedualDataAdapter != null) {
            schedualSelectDataBean = schedualDataAdapter.getSelectBean();
            if (schedualSelectDataBean != null) {
                return schedualSelectDataBean;
            }
        }
        return schedualSelectDataBean;
    }

    /**
     * Dimming needs only a non-null context. changePopBlackBg then reads the weak reference on its
     * own.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            // 0.6 alpha dims the whole Activity window behind the popup.
            changePopBlackBg(0.6f);
        }
    }

    /**
     * Sets alpha back to 1.0. It runs from dismissPop and from the dismiss listener, and setting
     * the same value twice has no further effect.
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }

    }

    /**
     * Changes the alpha of the entire host window, not of the popup. This is why every dimming
     * path must be paired with backNormalPopBg.
     */
    public void changePopBlackBg(float f) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = f;
            activity.getWindow().setAttributes(lp);
        }

    }

    /**
     * Expects a window from a show call. It does anything only when that window is showing, then
     * drops the reference and undims.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }

    }

    /**
     * Hides the keyboard first, while et_search is still attached, and leaves the window alpha
     * alone because showPopNoBlackBg never dimmed it.
     */
    public void dismissPopNoHideBg() {
        if (et_search != null) {
            AppUtils.hideKeyBroad(et_search, (Activity) weakReference.get());
        }
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }

    }

    /*================================适配器处理===============================*/
    public interface AdapterCallback {
        /**
         * Called when a row is tapped.
         */
        void hasSelectedItem();
    }

    /**
     * Page counter starting at 1. For example, a refresh resets it to 1 and requests page 1,
     * success moves it to 2, and a load-more then requests page 2; if that page returns 3 rows,
     * load-more ends and the counter sits at 3.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }

}
