/*
 * Loads one prepayment request by the id from the launch intent. It shows the first payment item
 * in a fixed detail view and any later items as a stacked list below it, and lets the user save or
 * submit the one editable item. Loading starts on the first window focus: the details response
 * fills detailsBean, which drives the item views and the add button. When the request has a
 * process instance id, a second request also loads its approval records into mapAllSubmitSp. The
 * child views call back through PayInitViewCallback to toggle the submit bar, fetch popup data and
 * append approval layouts. Saving and submitting go through submitData, which sends either the
 * first item or the editable list row and, on success, posts a sticky event and finishes the page.
 */
package com.weltevia.driver.code.ui.function.prepayrequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.BaseDataSubmitBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.callback.PayInitViewCallback;
import com.weltevia.driver.code.ui.function.prepayrequest.view.PayOneNoPicFileView;
import com.weltevia.driver.code.ui.function.prepayrequest.view.PrePayItemView;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FileManagerLauncher;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifyAllSpDetailsApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;
import com.weltevia.driver.httputils.request.PayRequestFixApi;
import com.weltevia.driver.httputils.request.PayRequestUpApi;
import com.weltevia.driver.httputils.request.PurchaseSupplyApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the PayInitViewCallback for payOneView and for the first list row; every other list
 * row is initialised with a null callback.
 */
public class PrePayActivity extends SystemCameraActivity implements PayInitViewCallback {

    private LinearLayout ll_submit_layout;
    private SpLcLayout sp_layout;
    private LinearLayout ll_sp_layout;
    private TextView tv_add_pay, tv_submit, tv_save;
    private GroupLayout group_item_pay;
    private NestedScrollView mScrollView;
    /**
     * Always shows detailsBean.items[0]; its jsonBean is what gets validated and sent when
     * payItemView is null.
     */
    private PayOneNoPicFileView payOneView;
    /**
     * The one list row that can be saved or submitted; it stays null until initGroupItems assigns
     * it, and while null the save and submit buttons work on payOneView instead.
     */
    private PrePayItemView payItemView;
    /**
     * Keyed by processInstanceId in insertion order; each value stays null until getAllSpData
     * receives approval records, which are matched to keys by position.
     */
    private LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mapAllSubmitSp;
    /**
     * Null until the details request succeeds with at least one item; submitData, getNewSpData and
     * onActivityResult check it before use.
     */
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBean;
    public String mainId = "";
    /**
     * Payment type of the last loaded item: items[0] when there is one item, otherwise the final
     * element before the list is reversed; stays -1 until details load.
     */
    public int leftPaymentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(PrePayActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pay);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(true, 23));
        tv_save = findViewById(R.id.tv_save);
        sp_layout = findViewById(R.id.sp_layout);
        tv_submit = findViewById(R.id.tv_submit);
        tv_add_pay = findViewById(R.id.tv_add_pay);
        mScrollView = findViewById(R.id.mScrollView);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        group_item_pay = findViewById(R.id.group_item_pay);
        ll_submit_layout = findViewById(R.id.ll_submit_layout);
        payOneView = findViewById(R.id.view_pay_request);
        // Only the id extra is read, matching startAct, which puts nothing else into the intent.
        mainId = getIntent().getStringExtra("id");
        payOneView.setInitData(mainId);
        initClick();
    }

    private void initClick() {
        tv_add_pay.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Acts only when the list is empty or its head is not already a self-added row, so
                // repeated taps cannot insert a second blank item; the button is also hidden after
                // one insert.
                if (groupItemsList.size() == 0 ||
                        (groupItemsList.size() > 0 && !groupItemsList.get(0).isSelfAddItem)) {
                    // Invoice mode also requests the prospective approval chain with notice type
                    // "1", which getNewSpData appends to the approval layout.
                    if (detailsBean.canSubmitInvoice) {
                        tv_submit.setText("提交发票");
                        getNewSpData("1");
                    } else {
                        if (detailsBean.canSettle) {
                            tv_submit.setText("提交审核");
                        }
                    }
                    tv_add_pay.setVisibility(View.GONE);
                    // The blank row goes to index 0 so initGroupItems treats it as the self-added
                    // head and makes it payItemView.
                    groupItemsList.add(0, new PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO(true));
                    initGroupItems(true);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Details load once, on the first focus gain rather than in onCreate; hasInitData stops
        // later focus changes, such as returning from the file picker, from reloading and
        // appending the same rows to groupItemsList again.
        if (!hasInitData && !AppUtils.isEmpty(mainId)) {
            hasInitData = true;
            WaitDialog.show("请稍等");
            getDetailsData();
        }
    }

    private void getDetailsData() {
        PHttp.get(this).server("").api(new PayRequestNewDetailsApi(mainId))
                .request((new OnHttpListener<PayRequestNewDetailsApi.PayRequestDetailsBean>() {

                    @Override
                    public void onSucceed(PayRequestNewDetailsApi.PayRequestDetailsBean data) {
                        //判断是否有审批流程--是否可以编辑页面
                        if (data != null && data.code.equals("0") &&
                                data.data != null && data.data.items != null
                                && data.data.items.size() > 0) {
                            detailsBean = data.data;
                            // When the utility reports all-payment approval, items[0] is appended
                            // again, so a one-item response [A] becomes [A, A]: it takes the
                            // multi-item branch, A shows in payOneView and again as the only list
                            // row, and the save button is hidden.
                            boolean showAllButPaySp = SpDetailsViewUtils.initDataHasAllPaySp(detailsBean);
                            if (showAllButPaySp) {
                                detailsBean.items.add(detailsBean.items.get(0));
                            }
                            // Rebuilt on every successful load; with a process it holds one key
                            // mapped to null, and the wait dialog stays open until getAllSpData
                            // finishes.
                            mapAllSubmitSp = new LinkedHashMap<>();
                            if (!AppUtils.isEmpty(detailsBean.processInstanceId)) {
                                mapAllSubmitSp.put(detailsBean.processInstanceId, null);
                                getAllSpData(detailsBean.processInstanceId);
                            } else {
                                // Without a process no second request follows, so the dialog is
                                // closed here; otherwise getAllSpData closes it.
                                WaitDialog.dismiss();
                            }
                            // Single item: leftPaymentType comes from it, and payOneView's mode
                            // depends on whether the item already has a paid amount.
                            if (detailsBean.items != null && detailsBean.items.size() == 1) {
                                leftPaymentType = detailsBean.items.get(0).paymentType;
                                boolean hasPayMoney = SpDetailsViewUtils.hasPayMoney(detailsBean.items.get(0));
                                payOneView.initView(hasPayMoney, PrePayActivity.this, PrePayActivity.this);
                                payOneView.showDetailsData(detailsBean);
                                payOneView.refreshLeftPayMoney(detailsBean);
                                if (mapAllSubmitSp.size() == 0) {//没有流程时才刷新，有流程在审批数据中刷新
                                    payOneView.refreshTruePayTime(mapAllSubmitSp);
                                }
                            } else {
                                // The save button is hidden for multi-item details;
                                // basicInfoCanEditClick can show it again according to
                                // canShowDraftDeal.
                                tv_save.setVisibility(View.GONE);
                                // items[0] goes to payOneView, the rest into groupItemsList.
                                // Example: items [A, B, C] gives leftPaymentType from C and, after
                                // the reverse, a list [C, B], so the newest item is rendered first
                                // and is the row initGroupItems may make editable.
                                for (int i = 0; i < detailsBean.items.size(); i++) {
                                    if (i == 0) {
                                        payOneView.initView(true, PrePayActivity.this, PrePayActivity.this);
                                        payOneView.showDetailsData(detailsBean);
                                        payOneView.refreshLeftPayMoney(detailsBean);
                                        if (mapAllSubmitSp.size() == 0) {//没有流程时才刷新，有流程在审批数据中刷新
                                            payOneView.refreshTruePayTime(mapAllSubmitSp);
                                        }
                                    } else {
                                        groupItemsList.add(detailsBean.items.get(i));
                                        if (i == detailsBean.items.size() - 1) {
                                            leftPaymentType = detailsBean.items.get(i).paymentType;
                                        }
                                    }
                                }
                                Collections.reverse(groupItemsList);
                                initGroupItems(true);
                            }
                            // Invoice upload takes priority over settling; with neither flag the
                            // text stays as laid out, and visibility is decided separately by
                            // showAddPrePayDeal.
                            if (detailsBean.canSubmitInvoice) {
                                tv_add_pay.setText("上传发票");
                            } else {
                                if (detailsBean.canSettle) {
                                    tv_add_pay.setText("新增付款类型");
                                }
                            }
                            tv_add_pay.setVisibility(SpDetailsViewUtils.showAddPrePayDeal(detailsBean) ? View.VISIBLE : View.GONE);
                        } else {
                            // A non-"0" code, null data or an empty item list makes the page
                            // read-only and shows the server message, falling back to a generic
                            // network error.
                            pageCanNotEdit();
                            WaitDialog.dismiss();
                            ToastUtil.show(PrePayActivity.this, (data != null && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        pageCanNotEdit();
                        WaitDialog.dismiss();
                        ToastUtil.show(PrePayActivity.this, "服务器异常");
                    }
                }));
    }

    /**
     * The parameter is the process instance id, shadowing the mainId field.
     */
    private void getAllSpData(String mainId) {
        PHttp.get(this).server("").api(new GetNotifyAllSpDetailsApi(mainId))
                .request(new OnHttpListener<GetNotifyAllSpDetailsApi.AllSpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifyAllSpDetailsApi.AllSpDetailsBean data) {
                        WaitDialog.dismiss();
                        if (data != null && data.code.equals("0") && data.data != null) {
                            // Records are assigned by position only when the counts match: with
                            // one key and one record, {pid: null} becomes {pid: data[0]}, while a
                            // two-record response leaves the value null.
                            if (mapAllSubmitSp.size() == data.data.size()) {
                                int dataCount = 0;
                                for (String key : mapAllSubmitSp.keySet()) {
                                    mapAllSubmitSp.put(key, data.data.get(dataCount));
                                    dataCount++;
                                }
                            }
                            // Once the map counts as complete, the approval layout is drawn
                            // read-only, payOneView's actual pay time is refreshed and the list
                            // rows are rebuilt so they pick up the same times.
                            if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                                SpDetailsViewUtils.spLayoutDetailsNoEdit(mapAllSubmitSp, ll_sp_layout, sp_layout, null);
                                WaitDialog.dismiss();
                                if (payOneView != null) {//刷新实际付款时间
                                    payOneView.refreshTruePayTime(mapAllSubmitSp);
                                }
                                if (groupItemsList != null && groupItemsList.size() > 0) {
                                    initGroupItems(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * noticeOnType must be non-null; "1" and "3" set the request's boolean flag. A "0" response is
     * appended to the approval layout together with mapAllSubmitSp, and failures are ignored.
     */
    public void getNewSpData(String noticeOnType) {
        if (detailsBean == null) {
            return;
        }
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(detailsBean.processInstanceId, "",
                noticeOnType.equals("1") || noticeOnType.equals("3"), noticeOnType))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean data) {
                        if (data != null && data.code.equals("0") && data.data != null) {
                            SpDetailsViewUtils.spPreLayoutDetailsAppend(mapAllSubmitSp, ll_sp_layout, sp_layout, data.data, detailsBean.processInstanceId);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Fetches the supplier list and hands it only to payOneView; the popup opens only when asked
     * and the code is "0". Failures are silent.
     */
    public void getSupplyData(boolean isShowPop, int type, String typeName, TextView tv_text) {
        PHttp.get(this).server("").api(new PurchaseSupplyApi())
                .request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
                    @Override
                    public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean data) {
                        if (data != null && data.code.equals("0") &&
                                data.data != null) {
                            if (payOneView != null) {
                                payOneView.setSupplyData(data.data);
                                if (isShowPop) {
                                    payOneView.showTypeSelectPop(type, typeName, tv_text);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * Fetches selectable types for the fixed id string and stores them on both views; viewType
     * picks which view opens the popup: 0 for payOneView, 1 for payItemView, any other value
     * neither.
     */
    public void getRequestTypeData(boolean isShowPop, int viewType, int type, String typeName, TextView tv_text) {
        PHttp.get(this).server("").api(new PurchaseTypeDataApi("49,51,52"))
                .request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
                    @Override
                    public void onSucceed(PurchaseSelectTypeDataBean data) {
                        if (data != null && data.code.equals("0") &&
                                data.data != null) {
                            if (payOneView != null) {
                                payOneView.setPurchaseSelectTypeData(data.data);
                                if (isShowPop && viewType == 0) {
                                    payOneView.showTypeSelectPop(type, typeName, tv_text);
                                }
                            }
                            if (payItemView != null) {
                                payItemView.setPurchaseSelectTypeData(data.data);
                                if (isShowPop && viewType == 1) {
                                    payItemView.showTypeSelectPop(type, typeName, tv_text);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * Set on the first focus gain with a non-empty mainId so getDetailsData runs once.
     */
    private boolean hasInitData = false;

    /**
     * needSubmit true submits, false saves a draft, and it also selects the success toast. With no
     * list rows, payOneView's data goes to PayRequestUpApi; otherwise the editable row goes to
     * PayRequestFixApi.
     */
    private void submitData(boolean needSubmit) {
        if (AppUtils.isEmpty(mainId) || detailsBean == null) {
            ToastUtil.show(PrePayActivity.this, "网络异常，暂未获取到详情数据");
            return;
        }
        WaitDialog.show("上报中");
        boolean hasNoItems = groupItemsList == null || groupItemsList.size() == 0;
        if (hasNoItems) {
            PayMoneyRequestBean jsonBean = payOneView.jsonBean;
            PHttp.post(this).server("").api(new PayRequestUpApi())
                    .json(PayRequestFixApi.FixJsonBean.firstFixSubmitJson(needSubmit, jsonBean, mainId))
                    .request(new OnHttpListener<BaseDataSubmitBean>() {
                        @Override
                        public void onSucceed(BaseDataSubmitBean data) {
                            submitDataDeal(true, needSubmit, data);
                        }

                        @Override
                        public void onFail(Exception e) {
                            submitDataDeal(false, needSubmit, null);
                        }
                    });
        } else {
            if (groupItemsList.size() >= 1 && payItemView != null) {
                //分解分页的情况--成组的数据接口
                PayMoneyRequestBean jsonBean = payItemView.jsonBean;
                // Pictures are flattened to an array, while files are passed as the row's map.
                LinkedHashMap hashMapFile = payItemView.hashMapFile;
                String[] picArr = AppUtils.getPicArrFromMap(payItemView.hashMapPic);
                // Self-added and loaded rows build the same request with the same arguments.
                if (!payItemView.isSelfAddItem) {
                    PHttp.post(this).server("").api(new PayRequestFixApi())
                            .json(PayRequestFixApi.FixJsonBean.addPreDataFixSubmitJson(jsonBean, picArr,
                                    hashMapFile, mainId, payItemView.pageShowType, detailsBean))
                            .request((new OnHttpListener<BaseDataSubmitBean>() {
                                @Override
                                public void onSucceed(BaseDataSubmitBean data) {
                                    submitDataDeal(true, needSubmit, data);
                                }

                                @Override
                                public void onFail(Exception e) {
                                    submitDataDeal(false, needSubmit, null);
                                }
                            }));
                } else {
                    PHttp.post(this).server("").api(new PayRequestFixApi())
                            .json(PayRequestFixApi.FixJsonBean.addPreDataFixSubmitJson(jsonBean, picArr,
                                    hashMapFile, mainId, payItemView.pageShowType, detailsBean))
                            .request((new OnHttpListener<BaseDataSubmitBean>() {
                                @Override
                                public void onSucceed(BaseDataSubmitBean data) {
                                    submitDataDeal(true, needSubmit, data);
                                }

                                @Override
                                public void onFail(Exception e) {
                                    submitDataDeal(false, needSubmit, null);
                                }
                            }));
                }
            } else {
                // Rows exist but none is editable, so nothing is sent and the dialog opened above
                // is closed.
                WaitDialog.dismiss();
                ToastUtil.show(PrePayActivity.this, "数据提交异常");
            }
        }
    }

    /**
     * Shared completion for every submit request. Only code "0" counts as success: a sticky
     * SpEventBean(true) is posted so a subscriber that registers after this page closes still
     * receives it, then the page finishes. Any other outcome keeps the page open with a toast.
     */
    private void submitDataDeal(boolean isSucceed, boolean needSubmit, BaseDataSubmitBean data) {
        WaitDialog.dismiss();
        if (isSucceed) {
            if (data != null && data.code.equals("0")) {
                EventBus.getDefault().postSticky(new SpEventBean(true));
                ToastUtil.show(PrePayActivity.this, needSubmit ? "上报成功" : "保存成功");
                PrePayActivity.this.finish();
            } else {
                ToastUtil.show(PrePayActivity.this, (data != null && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误");
            }
        } else {
            ToastUtil.show(PrePayActivity.this, "服务器异常");
        }
    }

    /**
     * Rows shown below payOneView, newest first; a self-added blank row, when present, is at index
     * 0.
     */
    private List<PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO> groupItemsList;

    {
        groupItemsList = new ArrayList<>();
    }

    /**
     * Only id goes into the intent; orderNo, supplyName and principalName feed the AppUtils check
     * alone, and when that check returns true this page is not started.
     */
    public static void startAct(Context context, String id, String orderNo, String supplyName, String principalName) {
        if (AppUtils.judgeJudgeOldPayReqDetails(context, id, orderNo, supplyName, principalName)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PrePayActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Rebuilds every row from groupItemsList, so it can be called again after data changes; an
     * empty list hides the container.
     */
    private void initGroupItems(boolean needScrollTop) {
        if (group_item_pay.getChildCount() > 0) {
            group_item_pay.removeAllViews();
        }
        if (groupItemsList == null || groupItemsList.size() == 0) {
            group_item_pay.setVisibility(View.GONE);
            return;
        }
        group_item_pay.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only index 0 receives this activity as callback and can become payItemView: a self-added
        // head always does, and a loaded head does only when canEdit passes for it.
        for (int i = 0; i < groupItemsList.size(); i++) {
            PrePayItemView itemView = new PrePayItemView(PrePayActivity.this);
            if (groupItemsList.get(0).isSelfAddItem) {
                if (i == 0) {//待新增的付款记录--因为是新增的待付款记录忽略是否可编辑的情况
                    itemView.initView(PrePayActivity.this, PrePayActivity.this);
                    payItemView = itemView;
                    itemView.isSelfAddItem = true;
                } else {
                    itemView.initView(PrePayActivity.this, null);
                }
            } else {
                itemView.initView(PrePayActivity.this, i == 0 ? PrePayActivity.this : null);
                if (i == 0) {
                    //如果拆单以后的即使i=0也不代表canSettle
                    if (SpDetailsViewUtils.canEdit(groupItemsList.get(i), detailsBean)) {
                        payItemView = itemView;
                    }
                }
            }
            group_item_pay.addView(itemView, params);
            // Pay times are filled only once all approval data has arrived; until then
            // getAllSpData rebuilds the rows when it completes.
            itemView.showDetailsData(groupItemsList.get(i), "999999999.99", detailsBean, false);
            if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                itemView.refreshTruePayTime(mapAllSubmitSp);
            }
        }
        // Every caller in this class passes true, so each rebuild returns the scroll view to the
        // top.
        if (needScrollTop) {
            mScrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void aggreeGetMoneyDeal(int truePayMoney) {

    }

    @Override
    public void pageCanEdit(boolean show) {
        tv_submit.setText(show ? "提交审核" : "重新提交");
    }

    @Override
    public void pageCanNotEdit() {
        // Hides the submit bar, leaving the page without save or submit actions.
        ll_submit_layout.setVisibility(View.GONE);
    }

    @Override
    public void basicInfoCanEditClick() {
        ll_submit_layout.setVisibility(View.VISIBLE); //没有流程则显示为新数据--可编辑
        tv_save.setVisibility(SpDetailsViewUtils.canShowDraftDeal(detailsBean) ? View.VISIBLE : View.GONE);
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (payItemView != null) {
                    payItemView.hideKeyBoards();
                    if (payItemView.judgeCanSubmit()) {
                        submitData(false);
                    }
                } else {
                    payOneView.hideKeyBoards();
                    if (PayOneNoPicFileView.judgeCanSubmit(PrePayActivity.this,
                            payOneView.jsonBean)) {
                        submitData(false);
                    }
                }
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (payItemView != null) {
                    payItemView.hideKeyBoards();
                    if (payItemView.judgeCanSubmit()) {
                        submitData(true);
                    }
                } else {
                    payOneView.hideKeyBoards();
                    if (PayOneNoPicFileView.judgeCanSubmit(PrePayActivity.this,
                            payOneView.jsonBean)) {
                        submitData(true);
                    }
                }
            }
        });
    }

    @Override
    public void appendPaySpLayout(String noticeOnType) {
        getNewSpData(noticeOnType);
    }

    @Override
    public void getPopDataAndShow(int type, String typeName, TextView tv_text, int viewType) {
        if (type == 3) {
            getRequestTypeData(true, viewType, type, typeName, tv_text);
        } else if (type == 4) {
            getSupplyData(true, type, typeName, tv_text);
        } else {
            if (type == 5) {
                getRequestTypeData(true, viewType, type, typeName, tv_text);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//按的返回
            // The back key goes first to payOneView and then to payItemView, each returning true
            // when it consumes it; only if neither does, the default handling closes the page.
            if (payOneView != null && payOneView.onKeyDown()) {
                return true;
            } else if (payItemView != null && payItemView.onKeyDown()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A file picker result is forwarded to the editable row only when it returns data and the
        // details with items have loaded.
        if (requestCode == FileManagerLauncher.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getData() != null) {
                    if (detailsBean != null && detailsBean.items != null && detailsBean.items.size() != 0) {
                        if (payItemView != null) {
                            // Only payItemView receives picked files; with no editable list row
                            // the result is dropped, and payOneView never gets it.
                            payItemView.onActivityResultDeal(data);
                        }
                    }
                }
            }
        }
    }
}
