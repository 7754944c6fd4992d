/*
 * Shows a paged list of items for one state passed in as arg_state, filtered by applicant search
 * text, a date range and a set of type ids. Type options load once from FunctionAllApi and are
 * drawn as chips in a drawer. The drawer edits a pending selection held in hasSelectedTypeMap and
 * tv_times, and tv_ok commits it into hasSelectTypeIds, viewSelStartTime and viewSelEndTime. Every
 * reload goes through getSpStateData, which sets page_index, waits 500 ms and then sends
 * WaitMeSpListApi with the committed filters plus the live search text, passing the rows to
 * SpStateAdapter. The fragment expects an arguments bundle holding arg_state, as newInstance
 * builds.
 */
package com.weltevia.driver.code.ui.function.sp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SpStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.view.GroupLineHasOneViewLayout;
import com.weltevia.driver.code.view.WaitSpTwoDatePicker;
import com.weltevia.driver.httputils.request.FunctionAllApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpStateFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout ll_times;
    private TextView tv_times;
    /**
     * One-based page number sent with each list request. It is reset to 1 for a first load, raised
     * by one on load-more, and lowered again when a load-more request fails.
     */
    private int page_index = 1;
    /**
     * Rows per page. It is sent to the server as a string and also handed to the adapter with each
     * result.
     */
    private int PAGE_SIZE = 10;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private SpStateAdapter mAdapter;
    private ImageView img_delect_search;
    private EditText et_search_content;
    private RelativeLayout page_body;
    private DrawerLayout mDrawerLayout;
    private LinearLayout ll_scrren_layout;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_select_all;
    private TextView tv_ok;
    private NestedScrollView scroll_type;
    /**
     * Bound to the looper of the thread that builds the fragment, and used only to delay list
     * requests by 500 ms.
     */
    private Handler handler = new Handler();
    private List<TypeBean> listType;
    /**
     * Pending type selection while the drawer is open, keyed and valued by typeId. An empty map
     * highlights tv_select_all and commits as an empty id string.
     */
    private HashMap<String, String> hasSelectedTypeMap = new HashMap<>();
    private GroupLineHasOneViewLayout group_select_type;
    /**
     * Committed type filter: comma-joined ids with a trailing comma, e.g. "a,b,". It is empty when
     * no type is chosen. The id order follows HashMap iteration, not tap order.
     */
    private String hasSelectTypeIds = "";
    private WaitSpTwoDatePicker waitSpTwoDatePicker;
    /**
     * Committed date filter. Start and end are equal for a single day, and both stay empty until
     * tv_ok first commits a date.
     */
    private String viewSelStartTime = "";
    private String viewSelEndTime = "";
    private String arg_state;
    private TextView tv_net_error_bt;
    private RelativeLayout img_search;
    private AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is cached for building the layout manager and the refresh header and footer
        // in onCreateView.
        activity = (AppCompatActivity) getActivity();
        // Both headers go on the shared PConfig instance, so they apply to PHttp requests made
        // after this point, not only this fragment's.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_state, container, false);
        // The height is 28.5dp in pixels. This must be set before initTypeGroup adds chips with
        // it.
        vpItem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getActivity(), 28.5f));
        // The state value goes both to the adapter and into every list request.
        arg_state = getArguments().getString("arg_state");
        recyclerView = view.findViewById(R.id.rv);
        scroll_type = view.findViewById(R.id.scroll_type);
        mDrawerLayout = view.findViewById(R.id.mDrawerLayout);
        et_search_content = view.findViewById(R.id.et_search_content);
        ll_scrren_layout = view.findViewById(R.id.ll_scrren_layout);
        img_search = view.findViewById(R.id.img_search);
        img_delect_search = view.findViewById(R.id.img_delect_search);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12.0f)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new SpStateAdapter(getActivity(), arg_state);
        recyclerView.setAdapter(mAdapter);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_times = view.findViewById(R.id.tv_times);
        ll_times = view.findViewById(R.id.ll_times);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_select_all = view.findViewById(R.id.tv_select_all);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        group_select_type = view.findViewById(R.id.group_select_type);
        // The retry button on the network-error view reloads from page 1 with the loading dialog.
        tv_net_error_bt.setOnClickListener(v -> getSpStateData(true, true));
        // Listeners need the views found above. The type request runs asynchronously and fills the
        // drawer chips when it returns.
        initListener();
        getRequestTypeData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hasOnresume comes from BaseFragment. Only when it is set does the list load here;
        // otherwise loading waits for refreshData or a user action.
        if (hasOnresume) {
            getSpStateData(true, true);
        }
    }

    private void initListener() {
        ll_times.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The picker only changes tv_times. The date filter is applied when tv_ok parses
                // that text.
                showScreenDateSlectPop();
            }
        });

        ll_scrren_layout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_search_content);
                // Opening the drawer restores the pending selection from the applied type and date
                // filters; the applied values stay in force until tv_ok.
                hasSelectedTypeMap.clear();
                // Rebuilds the shown range from the committed values. With start A and end B it
                // shows "A至B"; with equal values it shows one. Before any commit both are empty,
                // so the text is empty.
                tv_times.setText(viewSelStartTime.equals(viewSelEndTime) ? viewSelStartTime : viewSelStartTime + "至" + viewSelEndTime);
                hasSelectedTypeMap = new HashMap<>();
                // String.split drops trailing empty strings, so "a,b," gives ["a","b"]. An empty
                // string gives [""], which the isEmpty check skips, leaving the map empty.
                String[] temp = hasSelectTypeIds.split(",");
                for (int i = 0; i < temp.length; i++) {
                    if (!AppUtils.isEmpty(temp[i])) {
                        hasSelectedTypeMap.put(temp[i], temp[i]);
                    }
                }
                // An empty selection lights "select all" green; otherwise it is greyed out.
                if (hasSelectedTypeMap.size() == 0) {
                    tv_select_all.setTextColor(Color.parseColor("#ffffff"));
                    tv_select_all.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_00c483));
                } else {
                    tv_select_all.setTextColor(Color.parseColor("#999999"));
                    tv_select_all.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_f6f6f6));
                }
                // Scrolls the type list to the top before the chips are rebuilt from the restored
                // selection.
                scroll_type.scrollTo(0, 0);
                initTypeGroup();
                AppUtils.openDrawer(mDrawerLayout);
            }
        });


        tv_select_all.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the pending map means "no type filter". Nothing reloads until tv_ok
                // commits it.
                hasSelectedTypeMap = new HashMap<>();
                tv_select_all.setTextColor(Color.parseColor("#ffffff"));
                tv_select_all.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_00c483));
                initTypeGroup();
            }
        });

        tv_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Joins the pending ids, so a map holding a and b becomes "a,b," or "b,a,"
                // depending on HashMap order.
                hasSelectTypeIds = "";
                for (Map.Entry<String, String> temp : hasSelectedTypeMap.entrySet()) {
                    if (!AppUtils.isEmpty(temp.getKey())) {
                        hasSelectTypeIds = hasSelectTypeIds + temp.getKey() + ",";
                    }
                }
                // Parses the shown range back into the committed pair. "A至B" gives start A and end
                // B, text without 至 sets both to the same value, and empty text sets both to "".
                String str = tv_times.getText().toString().trim();
                if (str.contains("至")) {
                    viewSelStartTime = str.split("至")[0];
                    viewSelEndTime = str.split("至")[1];
                } else {
                    viewSelStartTime = str;
                    viewSelEndTime = str;
                }
                AppUtils.closeDrawer(mDrawerLayout);
                // Closing the drawer and reloading from page 1 applies the newly committed
                // filters.
                getSpStateData(true, true);
            }
        });

        img_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Blank or space-only text shows a toast and sends nothing. The search text itself
                // is read when the delayed request runs.
                if (AppUtils.isEmpty(et_search_content.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入申请人");
                    return;
                }
                AppUtils.hideKeyboard(et_search_content);
                getSpStateData(true, true);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_search_content, 100);
        // The search key is consumed (returns true) whether or not the text is blank; other editor
        // actions pass through.
        et_search_content.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (AppUtils.isEmpty(et_search_content.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入申请人");
                } else {
                    AppUtils.hideKeyboard(et_search_content);
                    getSpStateData(true, true);
                }
                return true;
            }
            return false;
        });
        et_search_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // Uses the untrimmed text, so text of only spaces still shows the clear icon.
                img_delect_search.setVisibility(AppUtils.isEmpty(et_search_content.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the text and reloading drops the applicant filter. The type and date
                // filters stay.
                et_search_content.setText("");
                AppUtils.hideKeyboard(et_search_content);
                getSpStateData(true, true);
            }
        });
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppUtils.hideKeyboard(et_search_content);
                // The page advances before the request. onFail steps it back if the request fails.
                page_index = page_index + 1;
                getSpStateData(false, true);
            }

            // Left empty: pull-to-refresh is handled by the separate listener set just below.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getSpStateData(true, true));
    }


    /**
     * The state string travels in the arguments bundle and is read back in onCreateView.
     */
    public static SpStateFragment newInstance(String state) {
        SpStateFragment extendWorkTabListFragment = new SpStateFragment();
        Bundle args = new Bundle();
        args.putString("arg_state", state);
        extendWorkTabListFragment.setArguments(args);
        return extendWorkTabListFragment;
    }

    /**
     * The keyboard is hidden only once the views exist; the list then reloads from page 1.
     */
    public void refreshData() {
        if (et_search_content != null) {
            AppUtils.hideKeyboard(et_search_content);
        }
        getSpStateData(true, true);
    }

    /**
     * Returns 0 before onCreateView has created the adapter.
     */
    public int getAdapterItemNum() {
        if (mAdapter == null) {
            return 0;
        } else {
            return mAdapter.getItemCount();
        }
    }

    /**
     * One shared LayoutParams for every chip (wrap width, 28.5dp high), assigned in onCreateView.
     */
    private ViewGroup.LayoutParams vpItem;

    /**
     * Rebuilds every chip from listType and the pending selection. It runs after types load, when
     * the drawer opens, on "select all", and after each chip tap. Before types load it creates an
     * empty list, so no chips appear.
     */
    private void initTypeGroup() {
        if (listType == null) {
            listType = new ArrayList<>();
        }
        if (group_select_type.getChildCount() > 0) {
            group_select_type.removeAllViews();
        }
        for (int i = 0; i < listType.size(); i++) {
            View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_deal_type, null, false);
            TextView tv_select_text = viewGroup.findViewById(R.id.tv_select_text);
            tv_select_text.setText(listType.get(i).typeName);
            // A chip counts as selected when its typeId is a key in the pending map.
            if (hasSelectedTypeMap.containsKey(listType.get(i).typeId)) {
                tv_select_text.setTextColor(Color.parseColor("#ffffff"));
                tv_select_text.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_00c483));
            } else {
                tv_select_text.setTextColor(Color.parseColor("#999999"));
                tv_select_text.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_f6f6f6));
            }
            //当前类型的选中标记
            ImageView img_select_icon = viewGroup.findViewById(R.id.img_select_icon);
            if (hasSelectedTypeMap.containsKey(listType.get(i).typeId)) {
                img_select_icon.setBackground(getResources().getDrawable(R.drawable.shape_2_conrner_00c483));
            } else {
                img_select_icon.setBackground(getResources().getDrawable(R.drawable.shape_2_conrner_afafaf));
            }
            // Each chip is added with the shared vpItem params.
            group_select_type.addView(viewGroup, vpItem);
            // Copies the loop index into an effectively final local so the click lambda can
            // capture it.
            int index = i;
            viewGroup.setOnClickListener(v -> {
                // Tapping toggles the chip. Removing the last non-empty id lights "select all"
                // again, and adding any id greys it out.
                if (hasSelectedTypeMap.containsKey(listType.get(index).typeId)) {
                    hasSelectedTypeMap.remove(listType.get(index).typeId);
                    boolean hasSelect = false;
                    for (Map.Entry<String, String> temp : hasSelectedTypeMap.entrySet()) {
                        if (!AppUtils.isEmpty(temp.getKey())) {
                            hasSelect = true;
                        }
                    }
                    if (!hasSelect) {
                        tv_select_all.setTextColor(Color.parseColor("#ffffff"));
                        tv_select_all.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_00c483));
                    }
                } else {
                    hasSelectedTypeMap.put(listType.get(index).typeId, listType.get(index).typeId);
                    tv_select_all.setTextColor(Color.parseColor("#999999"));
                    tv_select_all.setBackground(getResources().getDrawable(R.drawable.shape_8_conrner_f6f6f6));
                }
                // The whole group is rebuilt so every chip's colours match the updated map.
                initTypeGroup();
            });
        }
    }

    /**
     * mDrawerLayout is null until onCreateView runs, so the call does nothing before then.
     */
    public void hideDrawer() {
        if (mDrawerLayout == null) return;
        AppUtils.closeDrawer(mDrawerLayout);
    }

    /**
     * 设置页面状态
     * 0:空数据
     * 1:默认状态
     * 2:网络异常
     * 3:数据卡顿
     *
     * @param state
     */
    private void setPageState(int state) {
        // State 1 hides page_body and every status view. States 0, 2 and 3 show page_body with
        // only their matching view. Any other value changes nothing.
        switch (state) {
            case 0:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showScreenDateSlectPop() {
        // Applies to the host activity: a touch outside it will not finish it.
        getActivity().setFinishOnTouchOutside(false);
        Date date = new Date();
        long timeMillis = date.getTime();//返回以毫秒为单位的当前时间
        String showTime = AppUtils.dealSchedualTime(timeMillis);
        String currentTime = AppUtils.dealSchedualTime(timeMillis);
        // 3650*24*3600 is 315,360,000, which fits in an int. Multiplying by 1000L then widens to
        // long, giving 315,360,000,000 ms, about ten years. The first bound lies that far before
        // now and the second that far after.
        String twomaxDay = AppUtils.dealSchedualTime(date.getTime() - (3650 * 24 * 3600 * 1000l));
        String twominDay = AppUtils.dealSchedualTime(date.getTime() + (3650 * 24 * 3600 * 1000L));
        waitSpTwoDatePicker = new WaitSpTwoDatePicker(false, getActivity(), (fromDate, fromText, toDate, toText) -> {
            // Joins differing ends with 至 and keeps a single text when they match. It then turns 年
            // and 月 into "-" and drops 日, so "X年Y月Z日" becomes "X-Y-Z".
            String timeText = !fromText.equals(toText) ? fromText + "至" + toText : fromText;
            timeText = timeText.replaceAll("年", "-");
            timeText = timeText.replaceAll("月", "-");
            timeText = timeText.replaceAll("日", "");
            tv_times.setText(timeText);
        }, twomaxDay, twominDay, showTime, currentTime);
        waitSpTwoDatePicker.showDialog();
    }

    private void getRequestTypeData() {
        // Loads the type options once, from onCreateView.
        PHttp.get(getActivity())
                .server("")
                .api(new FunctionAllApi()).request(new OnHttpListener<FunctionAllApi.FunctionAllBean>() {
            @Override
            public void onSucceed(FunctionAllApi.FunctionAllBean bean) {
                // Only code "0" with non-null data replaces listType and shows "select all". Any
                // other reply or a failure leaves the drawer without chips.
                if (bean != null && bean.code.equals("0")) {
                    if (bean.data != null) {
                        tv_select_all.setVisibility(View.VISIBLE);
                        listType = new ArrayList<>();
                        for (int j = 0; j < bean.data.size(); j++) {
                            // Each TypeBean is built from the item's code and label. initTypeGroup
                            // reads their typeId and typeName.
                            TypeBean typeBean = new TypeBean(bean.data.get(j).code, bean.data.get(j).label);
                            listType.add(typeBean);
                        }
                        initTypeGroup();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 数据请求处理
     *
     * @param isFirst
     * @param showLoading
     */
    public void getSpStateData(boolean isFirst, boolean showLoading) {
        // A first load restarts at page 1. Load-more keeps the page already advanced by its
        // listener.
        if (isFirst) {
            page_index = 1;
        }
        if (handler != null) {
            if (showLoading) {
                // WaitDialog is shown at once, before the 500 ms delay.
                WaitDialog.show("请稍等...");
            }
            // Page, dates, type ids and search text are all read when the delayed runnable runs,
            // not when this method is called. Each call posts its own request.
            handler.postDelayed(() ->
                    PHttp.get(getActivity()).server("")
                            .api(new WaitMeSpListApi(String.valueOf(page_index), String.valueOf(PAGE_SIZE),
                                    arg_state, viewSelStartTime, viewSelEndTime, et_search_content.getText().toString().trim(), hasSelectTypeIds))
                            .request(new OnHttpListener<WaitMeSpListApi.WaitMeSpListBean>() {
                                @Override
                                public void onSucceed(WaitMeSpListApi.WaitMeSpListBean bean) {
                                    WaitDialog.dismiss();
                                    try {
                                        // Both refresh and load-more indicators are finished,
                                        // whichever gesture started the request.
                                        mSwipeRefreshLayout.finishRefresh(true);
                                        mSwipeRefreshLayout.finishLoadMore();
                                        if (bean != null && bean.code.equals("0") && bean.data != null) {
                                            // The adapter gets isFirst with the page number and
                                            // size along with the new rows.
                                            mAdapter.refreshDate(isFirst, bean.data.rows, page_index, PAGE_SIZE);
                                            // Only a first-page load scrolls back to the top, and
                                            // only when there is at least one row.
                                            if (isFirst && mAdapter.getItemCount() > 0) {
                                                recyclerView.getLayoutManager().scrollToPosition(0);
                                            }
                                            // No rows shows the empty view (0); otherwise all
                                            // status views are hidden (1).
                                            setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                        } else {
                                            // A reply without code "0" or data shows the empty
                                            // view. The toast shows the server message, or "网络错误"
                                            // when the bean or its message is missing.
                                            setPageState(0);
                                            ToastUtil.show(getActivity(), (bean == null || AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    WaitDialog.dismiss();
                                    // Undoes the load-more step. If page 3 fails, page_index drops
                                    // back to 2, so the next load-more asks for page 3 again.
                                    if (!isFirst && page_index > 1) {
                                        page_index = page_index - 1;
                                    }
                                    try {
                                        mSwipeRefreshLayout.finishRefresh(true);
                                        mSwipeRefreshLayout.finishLoadMore();
                                        // A failed request shows the network-error view, whose
                                        // button retries from page 1.
                                        setPageState(2);
                                        ToastUtil.show(getActivity(), "服务器异常");
                                    } catch (Exception e2) {

                                    }
                                }
                            }), 500);
        }
    }

}
