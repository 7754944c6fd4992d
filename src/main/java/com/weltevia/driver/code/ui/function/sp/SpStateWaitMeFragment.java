/*
 * Shows one page of approval records for a state passed in at creation, with filters by applicant
 * name, date range, up to three request types and a department tree in a side drawer. onCreateView
 * wires the views, then loads the type labels, the department tree and (through getSpStateData)
 * the first page in separate requests. The filter fields are shared by every handler: the type
 * chips, date picker and tree change them, and each list request reads them. getSpStateData resets
 * or advances page_index, normalizes the department string and sends the paged request after a 500
 * ms delay. Batch approval sends every loaded record through AllSpUtils, shows progress, then
 * reloads page one.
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

import androidx.annotation.NonNull;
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
import com.weltevia.driver.code.adapter.TreeCanSelectMoreTypesAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.AllSpUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.view.AllSpLoadingDialog;
import com.weltevia.driver.code.view.GroupTypeSelectLayout;
import com.weltevia.driver.code.view.TrueFalseDialog;
import com.weltevia.driver.code.view.WaitSpTwoDatePicker;
import com.weltevia.driver.httputils.request.FunctionAllApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;
import com.weltevia.driver.httputils.request.addoil.CarTeamOrganizationApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle order matters here: arguments must come from newInstance, and the filter fields below
 * must be set before any list request reads them.
 */
public class SpStateWaitMeFragment extends BaseFragment {
    private String arg_state;
    private EditText et_search_content;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number; refreshes reset it to 1 and load-more raises it before the request is
     * built.
     */
    private int page_index = 1;
    /**
     * Rows asked for per page; sent with page_index and also passed to the adapter so it can merge
     * pages.
     */
    private int PAGE_SIZE = 10;
    private SpStateAdapter mAdapter;
    private Handler handler = new Handler();
    private RelativeLayout img_search;
    private WaitSpTwoDatePicker waitSpTwoDatePicker;
    private NestedScrollView scroll_type;
    private GroupTypeSelectLayout group_select_type;
    /**
     * Selected type ids, with each id stored as both key and value; chip clicks keep it at three
     * entries or fewer.
     */
    private HashMap<String, String> hasSelectedTypeMap = new HashMap<>();
    private TextView tv_times, tv_ok, tv_resets, tv_all_sp;
    /**
     * Set true by the confirm button and false by reset; passed to every AppUtils.isParmasOk call
     * along with the other filter fields.
     */
    private boolean hasClickTrue = false;
    /**
     * Selected type ids joined with a trailing comma, e.g. ids a and b become "a,b," (order
     * follows HashMap iteration).
     */
    private String hasSelectTypeIds = "";
    /**
     * Start and end dates of the chosen range; both hold the same value for a one-day choice and
     * are empty after reset.
     */
    private String viewSelStartTime = "";
    private String viewSelEndTime = "";
    private LinearLayout ll_times, rl_no_data, rl_no_net, rl_net_stuck;
    private LinearLayout ll_scrren_layout;
    private RelativeLayout page_body;
    private TextView tv_net_error_bt;
    private List<TypeBean> listType;
    private ImageView img_delect_search;
    /**
     * Layout for each type chip: wrap-content width and a fixed 29 dp height.
     */
    private ViewGroup.LayoutParams vpItem;
    private AllSpUtils allSpUtils;
    private AppCompatActivity activity;
    public TreeCanSelectMoreTypesAdapter treeAdapter;
    private RecyclerView rvTrees;
    private DrawerLayout mDrawerLayout;
    /**
     * Comma-separated selected department ids from the tree adapter, normalized in getSpStateData
     * before each request.
     */
    private String selDeparts = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is cached before super.onCreate so later handlers and the adapters can use
        // it without calling getActivity again.
        activity = (AppCompatActivity) getActivity();
        // Registers the metadata and token headers on the shared PConfig, so the requests this
        // fragment sends later carry them; the key comes from the true call and the value from the
        // false call.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_state_new, container, false);
        vpItem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getActivity(), 29));
        // Expects the Bundle set by newInstance; without it getArguments returns null and this
        // line throws.
        arg_state = getArguments().getString("arg_state");
        recyclerView = view.findViewById(R.id.rv);
        rvTrees = view.findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(activity));

        tv_all_sp = view.findViewById(R.id.tv_all_sp);
        tv_resets = view.findViewById(R.id.tv_resets);
        img_search = view.findViewById(R.id.img_search);
        scroll_type = view.findViewById(R.id.scroll_type);
        mDrawerLayout = view.findViewById(R.id.mDrawerLayout);
        et_search_content = view.findViewById(R.id.et_search_content);
        ll_scrren_layout = view.findViewById(R.id.ll_scrren_layout);
        img_delect_search = view.findViewById(R.id.img_delect_search);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        //设置 Header
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //设置 Footer
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // The adapter is told the state so its rows can match the list this fragment asks for.
        mAdapter = new SpStateAdapter(getActivity(), arg_state);


        recyclerView.setAdapter(mAdapter);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_times = view.findViewById(R.id.tv_times);
        ll_times = view.findViewById(R.id.ll_times);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        group_select_type = view.findViewById(R.id.group_select_type);
        // The retry button on the network-error page reloads page one with the wait dialog.
        tv_net_error_bt.setOnClickListener(v -> {
            getSpStateData(true,true);
        });
        initListener();
        // Type labels and the department tree load in parallel; neither waits for the other or for
        // the list.
        getRequestTypeData();
        getDepartments();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first list load happens here only when the inherited hasOnresume flag is set;
        // otherwise another caller such as refreshData must trigger it.
        if (hasOnresume) {
            getSpStateData(true,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a batch approval still running when the fragment is destroyed; allSpUtils is null
        // if no batch was started.
        if (allSpUtils != null)
            allSpUtils.shutdown();
    }

    private void initListener() {
        tv_all_sp.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The confirm dialog is shown only when at least one record is loaded, and it is
                // given that count; a confirmed dialog starts spAllSelectRecord.
                if (mAdapter != null && mAdapter.getItemCount() > 0) {
                    TrueFalseDialog trueFalseDialog = new TrueFalseDialog(mAdapter.getItemCount());
                    trueFalseDialog.setClickCallback(() -> spAllSelectRecord());
                    trueFalseDialog.show(getChildFragmentManager(), "allSpDialog");
                } else {
                    allSpUtils = null;
                    ToastUtil.show(getActivity(), "无批量审批数据");
                }
            }
        });
        ll_times.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                showScreenDateSlectPop();
            }
        });
        tv_resets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(et_search_content);
                hasSelectTypeIds = "";
                hasSelectedTypeMap.clear();
                viewSelStartTime = "";
                viewSelEndTime = "";
                // With both dates just cleared the values are equal, so the date label is set to
                // the empty string.
                tv_times.setText(viewSelStartTime.equals(viewSelEndTime) ? viewSelStartTime : viewSelStartTime + "至" + viewSelEndTime);
                hasSelectedTypeMap = new HashMap<>();
                // Splitting the now empty id string gives one empty piece, which the isEmpty check
                // skips, so the map stays empty.
                String[] hasTypes = hasSelectTypeIds.split(",");
                for (int i = 0; i < hasTypes.length; i++) {
                    if (!AppUtils.isEmpty(hasTypes[i])) {
                        hasSelectedTypeMap.put(hasTypes[i], hasTypes[i]);
                    }
                }
                // Scrolls the type list back to the top and redraws the chips with none
                // highlighted.
                scroll_type.scrollTo(0, 0);
                initTypeGroup();
                if (treeAdapter != null) {
                    // Clears the tree selection, then reads the selection back so selDeparts
                    // matches the cleared tree.
                    treeAdapter.screenDealScreen();
                    selDeparts = treeAdapter.clickScreenTrue(false);
                }
                hasClickTrue = false;
                AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);
                // Reset also reloads page one at once, unlike chip or date changes, which wait for
                // confirm.
                getSpStateData(true,true);
            }
        });
        ll_scrren_layout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.openDrawer(mDrawerLayout);
            }
        });

        tv_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hasSelectTypeIds = "";
                // Rebuilds the comma-terminated id string from the map, so it matches the chips
                // shown even if chip clicks were the last change.
                Iterator<Map.Entry<String, String>> iterator = hasSelectedTypeMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    //第一步，获取到每一个键值对
                    if (!AppUtils.isEmpty(entry.getKey())) {
                        hasSelectTypeIds += entry.getKey() + ",";
                    }
                }
                String viewSearch = tv_times.getText().toString().trim();
                // The date label is the source of the range: "A至B" gives start A and end B, while
                // a label without "至" (one day or empty) sets both to the same text.
                if (viewSearch.contains("至")) {
                    viewSelStartTime = viewSearch.split("至")[0];
                    viewSelEndTime = viewSearch.split("至")[1];
                } else {
                    viewSelStartTime = viewSearch;
                    viewSelEndTime = viewSearch;
                }
                hasClickTrue = true;
                // isParmasOk runs here before selDeparts is reread from the tree, so it sees the
                // department string from the last tree callback.
                AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);
                if (treeAdapter != null) {
                    selDeparts = treeAdapter.clickScreenTrue(false);
                }
                AppUtils.closeDrawer(mDrawerLayout);
                getSpStateData(true,true);
            }
        });
        img_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // An empty applicant name shows a toast and sends no request; the clear icon is
                // how the name filter is removed.
                if (AppUtils.isEmpty(et_search_content.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入申请人");
                    return;
                }
                AppUtils.hideKeyboard(et_search_content);
                getSpStateData(true,true);
            }
        });
        // Limits the search box to 100 characters.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_search_content, 100);
        et_search_content.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true for the search action consumes it, including when the empty-name
            // toast is shown; other actions return false and go on to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//如果是搜索键
                if (AppUtils.isEmpty(et_search_content.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入申请人");
                    return true;
                }
                AppUtils.hideKeyboard(et_search_content);
                getSpStateData(true,true);
                return true;
            }
            return false;
        });
        et_search_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // The clear icon is visible only while the search box has text.
                img_delect_search.setVisibility(AppUtils.isEmpty(et_search_content.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
        img_delect_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing the text also fires the watcher above, which hides the icon, before the
                // list reloads without the name filter.
                et_search_content.setText("");
                AppUtils.hideKeyboard(et_search_content);
                getSpStateData(true,true);
            }
        });
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                AppUtils.hideKeyboard(et_search_content);
                // The next page number is set before the request; getSpStateData(false, ...) keeps
                // it and the adapter appends the rows.
                page_index++;
                getSpStateData(false,true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
        //实现 SmartRefreshLayout 提供的事件回调
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getSpStateData(true,true));
    }

    public void getDepartments() {
        // Asks for the organization tree with the "team,dep,sub" argument.
        PHttp.get(this).api(new CarTeamOrganizationApi("team,dep,sub"))
                .request(new OnHttpListener<ManageOrganizationBean>() {
                    @Override
                    public void onSucceed(ManageOrganizationBean manageOrganizationBean) {
                        // A response counts as a success only when it is non-null, its code is "0"
                        // and data is present; otherwise its message or a generic network-error
                        // text is shown.
                        if (manageOrganizationBean != null && manageOrganizationBean.code.equals("0") && manageOrganizationBean.data != null) {
                            // The tree adapter is created only once; a later response reuses it
                            // and replaces its data.
                            if (treeAdapter == null) {
                                treeAdapter = new TreeCanSelectMoreTypesAdapter(getContext(), new ArrayList<DepartmentItemBean>());
                                rvTrees.setAdapter(treeAdapter);
                                // Each tree selection change updates selDeparts right away, so the
                                // filter state is current before confirm is pressed.
                                treeAdapter.setClickItemSelect(() -> {
                                    selDeparts = treeAdapter.clickScreenTrue(false);
                                    AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);
                                });
                            }
                            // Raw data goes through three steps in order: build the item list,
                            // drop the top level, then prepare the filter form; the result is
                            // stored, shown and read back as the initial selDeparts.
                            List<DepartmentItemBean> resultData = TreeOilDetailUtils.dealResultData(manageOrganizationBean.data, true);
                            List<DepartmentItemBean> resultData2 = TreeOilDetailUtils.dealResultDataNoTopLeavl(resultData);
                            List<DepartmentItemBean> dealScreenData = TreeOilDetailUtils.dealScreenData(resultData2);
                            treeAdapter.saveAllData(dealScreenData);
                            treeAdapter.refreshShowDate(treeAdapter.getAllSaveData());
                            selDeparts = treeAdapter.clickScreenTrue(false);
                        } else {
                            AppUtils.toast(manageOrganizationBean != null && !AppUtils.isEmpty(manageOrganizationBean.message) ? manageOrganizationBean.message : "网络错误", getActivity());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", getActivity());
                    }
                });
    }

    /**
     * 重新请求标签数据
     */
    private void getRequestTypeData() {
        // server("") is passed with the request and the list request below passes the same.
        PHttp.get(getActivity()).server("").api(new FunctionAllApi())
                .request(new OnHttpListener<FunctionAllApi.FunctionAllBean>() {
                    @Override
                    public void onSucceed(FunctionAllApi.FunctionAllBean functionAllBean) {
                        // Each returned item becomes a TypeBean whose id is the item's code and
                        // whose name is its label; a failed call leaves listType unset and shows
                        // no chips.
                        if (functionAllBean != null && functionAllBean.code.equals("0") && functionAllBean.data != null) {
                            listType = new ArrayList<>();
                            for (int i = 0; i < functionAllBean.data.size(); i++) {
                                TypeBean bean = new TypeBean(functionAllBean.data.get(i).code, functionAllBean.data.get(i).label);
                                listType.add(bean);
                            }
                            initTypeGroup();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * @param isRefresh 是否为刷新
     * @param showWait  是否显示等待框
     */
    public void getSpStateData(boolean isRefresh,boolean showWait) {
        // Any refresh restarts at the first page, so pull-to-refresh, filters and reloads all
        // replace the list rather than add to it.
        if (isRefresh) {
            page_index = 1;
        }
        // The handler is created at field setup and never cleared here, so this branch always
        // runs.
        if (handler != null) {
            if (showWait)
                WaitDialog.show("请稍等...");
            // An empty or lone "," department string becomes empty, and one trailing comma is
            // trimmed, e.g. "12,34," becomes "12,34".
            selDeparts = !AppUtils.isEmpty(selDeparts) && !selDeparts.equals(",") ? selDeparts : "";
            if (selDeparts.endsWith(",")) {
                selDeparts = selDeparts.substring(0, selDeparts.length() - 1);
            }
            // The "5201314," entry is removed after the trailing-comma trim, e.g. "5201314,12,"
            // becomes "5201314,12" and then "12"; a final "5201314" with no comma after it stays.
            if (selDeparts.contains("5201314,")) {
                selDeparts = selDeparts.replaceAll("5201314,", "");
            }
            //获取列表数据
            boolean parmasOk = AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);
            // The request is sent 500 ms later on the main thread.
            handler.postDelayed(() -> {
                PHttp.get(getActivity()).server("").api(new WaitMeSpListApi(String.valueOf(page_index), String.valueOf(PAGE_SIZE), arg_state, viewSelStartTime, viewSelEndTime,
                        et_search_content.getText().toString().trim(), hasSelectTypeIds, parmasOk, selDeparts)).request(new OnHttpListener<WaitMeSpListApi.WaitMeSpListBean>() {
                    @Override
                    public void onSucceed(WaitMeSpListApi.WaitMeSpListBean waitMeSpListBean) {
                        WaitDialog.dismiss();
                        try {
                            // Both the refresh and the load-more animations are ended whichever
                            // one started this request.
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            if (waitMeSpListBean != null && waitMeSpListBean.code.equals("0") && waitMeSpListBean.data != null) {
                                // The adapter gets the page number and size so it can replace the
                                // list on refresh and append on load-more.
                                mAdapter.refreshDate(isRefresh, waitMeSpListBean.data.rows, page_index, PAGE_SIZE);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // An empty adapter shows the no-data page; otherwise the list
                                // shows with state 1.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                // A bad code or missing data shows the no-data page and the server
                                // message, or a generic network-error text when there is none.
                                setPageState(0);
                                ToastUtil.show(getActivity(), waitMeSpListBean != null && !AppUtils.isEmpty(waitMeSpListBean.message) ? waitMeSpListBean.message : "网络错误");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // A failed request shows the network-error page, whose retry button
                            // reloads page one.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception e1) {
                        }
                    }
                });
            }, 500);
        }
    }

    public static SpStateWaitMeFragment newInstance(String arg_state) {
        // Stores the state in the arguments so onCreateView can read it back after the fragment is
        // recreated.
        SpStateWaitMeFragment fragment = new SpStateWaitMeFragment();
        Bundle args = new Bundle();
        args.putString("arg_state", arg_state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public reload of page one; the null check allows a call before the view exists, but the
     * request itself still uses the views.
     */
    public void refreshData() {
        if (et_search_content != null)
            AppUtils.hideKeyboard(et_search_content);
        getSpStateData(true,true);
    }

    /**
     * Reports 0 before the adapter exists, else the number of loaded records.
     */
    public int getAdapterItemNum() {
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getItemCount();
    }

    private void initTypeGroup() {
        // With no labels loaded yet the list is made empty, so the group is simply cleared.
        if (listType == null) {
            listType = new ArrayList<>();
        }
        // All chips are removed and rebuilt each time, so their colors always follow
        // hasSelectedTypeMap.
        if (group_select_type.getChildCount() > 0) {
            group_select_type.removeAllViews();
        }
        for (int i = 0; i < listType.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_deal_type_new, null, false);
            TextView tv_select_text = view.findViewById(R.id.tv_select_text);
            tv_select_text.setText(listType.get(i).typeName);
            // A selected chip gets white text on the green shape; the others get grey text on the
            // light shape.
            boolean hasTypeId = hasSelectedTypeMap.containsKey(listType.get(i).typeId);
            tv_select_text.setTextColor(Color.parseColor(hasTypeId ? "#ffffff" : "#999999"));
            tv_select_text.setBackground(getResources().getDrawable(hasTypeId ? R.drawable.shape_8_conrner_00c483 : R.drawable.shape_8_conrner_f6f6f6));
            group_select_type.addView(view, vpItem);
            //注意事项，必须设置参数，不然无法显示
            int finalI = i;
            view.setOnClickListener(v -> {
                // A click removes a selected type, or adds one only while fewer than three are
                // selected; a fourth gives a toast and changes nothing.
                if (hasSelectedTypeMap.containsKey(listType.get(finalI).typeId)) {
                    hasSelectedTypeMap.remove(listType.get(finalI).typeId);
                } else {
                    if (hasSelectedTypeMap.size() >= 3) {
                        ToastUtil.show(getActivity(), "最多支持筛选3个类型");
                        return;
                    }
                    hasSelectedTypeMap.put(listType.get(finalI).typeId, listType.get(finalI).typeId);
                }
                // The id string is rebuilt from the map after every toggle, then the chips are
                // redrawn to show the new selection.
                hasSelectTypeIds = "";
                Iterator<Map.Entry<String, String>> iterator = hasSelectedTypeMap.entrySet().iterator();//拿到迭代器
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    //第一步，获取到每一个键值对
                    if (!AppUtils.isEmpty(entry.getKey())) {
                        hasSelectTypeIds += entry.getKey() + ",";
                    }
                }
                AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);
                initTypeGroup();
            });
        }
    }

    /**
     * Safe to call before the view exists; it does nothing while the drawer is null.
     */
    public void hideDrawer() {
        if (mDrawerLayout == null) {
            return;
        }
        AppUtils.closeDrawer(mDrawerLayout);
    }

    /**
     * Hides the batch approval button first; only state 1 then passes it on to
     * AppUtils.isParmasOk.
     */
    private void setPageState(int code) {
        //  0:暂无数据(默认无数据页面)   1:数据正常显示(所有正常显示页面一起可见初始化)   2:网络错误(网络错误)   3:网络卡顿
        tv_all_sp.setVisibility(View.GONE);
        if (code == 0) {
            page_body.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.VISIBLE);
            rl_no_net.setVisibility(View.GONE);
            rl_net_stuck.setVisibility(View.GONE);
        } else if (code == 1) {
            AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);
            // State 1 hides page_body together with the three notice panels, so page_body holds
            // the empty and error views, not the list.
            page_body.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.GONE);
            rl_no_net.setVisibility(View.GONE);
            rl_net_stuck.setVisibility(View.GONE);
        } else if (code == 2) {
            page_body.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
            rl_no_net.setVisibility(View.VISIBLE);
            rl_net_stuck.setVisibility(View.GONE);
        } else if (code == 3) {
            page_body.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
            rl_no_net.setVisibility(View.GONE);
            rl_net_stuck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击筛选日期
     */
    private void showScreenDateSlectPop() {
        // Stops the activity closing on touches outside its window while the picker is in use.
        getActivity().setFinishOnTouchOutside(false);
        Date newDate = new Date();
        long time = newDate.getTime();
        // Both the selected start and end dates start at today.
        String datestr = AppUtils.dealSchedualTime(time);
        String date2str = AppUtils.dealSchedualTime(time);

        long time2 = newDate.getTime();
        // The range is ten 365-day years each side of now, 315,360,000,000 ms; the long literal
        // keeps this product, well past the int limit, from overflowing.
        String datestr2 = AppUtils.dealSchedualTime(time2 - (365L * 24 * 3600 * 1000 * 10));
        String date2str2 = AppUtils.dealSchedualTime(time2 + (365L * 24 * 3600 * 1000 * 10));

        waitSpTwoDatePicker = new WaitSpTwoDatePicker(true, getActivity(), (beginTime, beginTimeShow, endTime, endTimeShow) -> {
            // A one-day choice shows one date, otherwise "start至end"; the year, month and day
            // characters then become dashes with the trailing day mark dropped.
            String setTimeStr = beginTimeShow.equals(endTimeShow) ? beginTimeShow : beginTimeShow + "至" + endTimeShow;
            setTimeStr = setTimeStr.replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
            tv_times.setText(setTimeStr);
            // The start and end fields are parsed back from the label text, as the confirm button
            // does.
            String viewSearch = tv_times.getText().toString().trim();
            if (viewSearch.contains("至")) {
                viewSelStartTime = viewSearch.split("至")[0];
                viewSelEndTime = viewSearch.split("至")[1];
            } else {
                viewSelStartTime = viewSearch;
                viewSelEndTime = viewSearch;
            }
            AppUtils.isParmasOk(viewSelStartTime, viewSelEndTime, hasSelectTypeIds, tv_ok, tv_all_sp, activity, hasClickTrue, selDeparts);

        }, datestr2, date2str2, datestr, date2str);//开始时间，结束时间，当前选中开始结束时间
        // The picker only updates the filter fields; the list reloads when confirm or reset is
        // pressed.
        waitSpTwoDatePicker.showDialog();
    }

    /**
     * 全部审批
     */
    private void spAllSelectRecord() {
        // Runs on the handler after the confirm dialog callback returns, so the progress dialog
        // opens after that callback.
        handler.post(() -> {
            // The progress dialog and AllSpUtils both work on the adapter's loaded records, so
            // only the loaded pages are approved.
            AllSpLoadingDialog allSpLoadingDialog = new AllSpLoadingDialog(getActivity(), mAdapter.getMlist().size());
            allSpLoadingDialog.show();
            // Kept in a field so onDestroy can shut it down.
            allSpUtils = new AllSpUtils(mAdapter.getMlist(), getActivity());
            allSpUtils.callApisInParallel(new AllSpUtils.ApiCallback() {
                @Override
                public void onFinish() {
                    if (handler != null) {
                        // After 400 ms the progress dialog closes and page one reloads without the
                        // wait dialog.
                        handler.postDelayed(() -> {
                            if (allSpLoadingDialog != null && allSpLoadingDialog.isShowing())
                                allSpLoadingDialog.dismiss();
                            getSpStateData(true,false);
                        }, 400);
                    }
                }

                @Override
                public void currentSpPercent(int num, int numAll) {
                    // Progress is shown only while the dialog is still open, each update 200 ms
                    // after its callback.
                    if (handler != null && allSpLoadingDialog != null && allSpLoadingDialog.isShowing()) {
                        if (handler != null) {
                            handler.postDelayed(() -> {
                                allSpLoadingDialog.updateCurrent(num, numAll);
                            }, 200);
                        }
                    }
                }
            });
        });
    }
}
