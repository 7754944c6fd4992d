/*
 * Shows one payment request as read-only detail and lets the current user approve it, reject it or
 * confirm a deposit on it. Loading starts on the first window focus. getDetailsData fetches the
 * request and puts the first item in payOneView and the others, newest first, in group_item_pay.
 * It then sends each distinct processInstanceId to getAllSpData, which fills mapAllSubmitSp. The
 * last map entry supplies taskId, templateType and ccList for the agree and reject buttons, and
 * the first entry decides payOneView's deposit action. spAggree and spRefouse close the page on
 * success, while aggreeGetMoneyDeal clears the shared state and reloads the page in place.
 */
package com.weltevia.driver.code.ui.function.payrequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.callback.PayInitViewCallback;
import com.weltevia.driver.code.ui.function.payrequest.view.PayItemView;
import com.weltevia.driver.code.ui.function.payrequest.view.PayOneView;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifyAllSpDetailsApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SpPayActivity extends SystemCameraActivity implements PayInitViewCallback {

    private SpLcLayout sp_layout;
    private NestedScrollView mScrollView;
    private TextView tv_aggree_no, tv_aggree_ok;
    private LinearLayout ll_sp_layout;
    private GroupLayout group_item_pay;
    private LinearLayout ll_deal_layout;
    private PayOneView payOneView;

    /**
     * Used only to delay restoring the scroll position after the page is cleared for a reload.
     */
    private Handler handler = new Handler();
    /**
     * Guards onWindowFocusChanged so the first load runs once, even though focus changes again
     * whenever a dialog or popup opens and closes.
     */
    private boolean hasInitData = false;
    /**
     * Read from the intent and passed unchanged to every showGetMoneyDeal call on payOneView and
     * the PayItemViews.
     */
    private boolean isWaiteMeSp = false;

    /**
     * taskId and templateType start empty and are set from the last entry of mapAllSubmitSp once
     * the approval data has loaded. spAggree and spRefouse send them, and aggreeGetMoneyDeal
     * resets them before it reloads.
     */
    public String taskId = "";//待处理审批的任务ID
    public String basicId = "";//申请单ID
    public String templateType = "";//模板类型
    //页面展示数据
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO pageShowData;
    /**
     * Keys are the distinct processInstanceIds in item order, and values are the approval details
     * matched to them by getAllSpData. The map is null before the first successful load and after
     * a deposit approval resets the page.
     */
    private LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mapAllSubmitSp;
    /**
     * Built by getSpIngCcList as fresh copies, so spAggree can overwrite entries in place without
     * touching the beans held in mapAllSubmitSp.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] ccList;
    /**
     * getDetailsData appends to this list, so it has to be empty before each load, or items would
     * be listed twice.
     */
    private List<PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO> groupItemsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_pay_request);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(false, 22));

        sp_layout = findViewById(R.id.sp_layout);
        mScrollView = findViewById(R.id.mScrollView);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        group_item_pay = findViewById(R.id.group_item_pay);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        payOneView = findViewById(R.id.view_pay_request);

        // basicId can be null when the extra is missing. In that case the isEmpty check in
        // onWindowFocusChanged stops any load from starting.
        basicId = getIntent().getStringExtra("basicId");
        isWaiteMeSp = getIntent().getBooleanExtra("isWaiteMeSp", false);
        payOneView.setInitData(basicId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //初始化加载一次页面数据
        if (hasInitData == false && AppUtils.isEmpty(basicId) == false) {
            hasInitData = true;
            WaitDialog.show("请稍等");
            // false because the first load has no earlier content to clear.
            getDetailsData(false);
        }
    }

    /**
     * 获取详情数据
     *
     * @param isNeedClearView 加载数据前是否需要重置页面
     */
    private void getDetailsData(boolean isNeedClearView) {
        PHttp.get(this).server("").api(new PayRequestNewDetailsApi(basicId)).request(new OnHttpListener<PayRequestNewDetailsApi.PayRequestDetailsBean>() {
            @Override
            public void onSucceed(PayRequestNewDetailsApi.PayRequestDetailsBean result) {
                // Success needs code "0" and at least one item. Every other answer dismisses the
                // wait dialog and shows the server message, or a generic one when there is none.
                if (result != null && result.code.equals("0") && result.data != null && result.data.items != null && result.data.items.size() > 0) {
                    //重新加载数据前先还原页面
                    if (isNeedClearView == true && handler != null) {
                        {
                            // The offset is read before the content is cleared. Scrolling to it is
                            // delayed 300 ms, so it runs against the rebuilt content rather than
                            // the emptied layout, where the offset would be clamped.
                            float scrollY = mScrollView.getScrollY();
                            //先清空布局
                            payOneView.clearView();
                            SpDetailsViewUtils.clearView(sp_layout);
                            //重新定位到原来位置
                            handler.postDelayed(() -> mScrollView.scrollTo(0, (int) scrollY), 300);
                        }
                    }
                    pageShowData = result.data;
                    mapAllSubmitSp = new LinkedHashMap<>();
                    // Collects the same ids as the map, each followed by a comma. For ids a, b, a
                    // it becomes "a,b,", and the trailing comma is removed before the request.
                    String spIds = "";
                    for (int i = 0; i < pageShowData.items.size(); i++) {
                        if (AppUtils.isEmpty(pageShowData.items.get(i).processInstanceId) == false) {
                            // The null value only reserves the key's place. LinkedHashMap keeps
                            // insertion order, so map order follows items order, skipping items
                            // whose processInstanceId is empty. A repeated id is listed only once.
                            if (!mapAllSubmitSp.containsKey(pageShowData.items.get(i).processInstanceId)) {
                                mapAllSubmitSp.put(pageShowData.items.get(i).processInstanceId, null);
                                spIds += pageShowData.items.get(i).processInstanceId + ",";
                            }
                        }
                    }
                    //分开类型初始化数据
                    if (pageShowData.items != null && pageShowData.items.size() == 1) {
                        //单项
                        boolean isGetMoney = SpDetailsViewUtils.hasPayMoney(pageShowData.items.get(0));
                        // With a single item, hasPayMoney on that item decides the first argument
                        // of initView. With several items, item 0 is always initialised with true.
                        payOneView.initView(isGetMoney, SpPayActivity.this, SpPayActivity.this);
                        payOneView.showDetailsData(pageShowData);
                        payOneView.refreshLeftPayMoney(pageShowData);
                    } else if (pageShowData.items.size() > 1) {
                        //多项
                        for (int i = 0; i < pageShowData.items.size(); i++) {
                            if (i == 0) {
                                //实请
                                payOneView.initView(true, SpPayActivity.this, SpPayActivity.this);
                                payOneView.showDetailsData(pageShowData);
                                payOneView.refreshLeftPayMoney(pageShowData);
                            } else {
                                //子项
                                groupItemsList.add(pageShowData.items.get(i));
                            }
                        }
                        //反转数组 使的后申请的在最上面
                        Collections.reverse(groupItemsList);
                        // These views are drawn now with map values that are still null.
                        // initGroupItems is called again from getAllSpData once the approval
                        // details are known.
                        initGroupItems();
                    }

                    if (AppUtils.isEmpty(spIds) == false) {
                        if (spIds.endsWith(",")) {
                            spIds = spIds.substring(0, spIds.length() - 1);
                        }
                        // Chained request: the wait dialog stays open and is dismissed by the
                        // callbacks of getAllSpData.
                        getAllSpData(spIds);
                    }
                    // When no item has a processInstanceId, no approval request is sent, so the
                    // dialog has to be closed here.
                    if (mapAllSubmitSp.size() == 0) {
                        WaitDialog.dismiss();
                    }
                } else {
                    WaitDialog.dismiss();
                    ToastUtil.show(SpPayActivity.this, result != null && AppUtils.isEmpty(result.message) == false ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                // On a transport failure the page stays as it was and the dialog is closed.
                WaitDialog.dismiss();
                ToastUtil.show(SpPayActivity.this, "服务器异常");
            }
        });
    }

    /**
     * 获取流程审批数据
     *
     * @param processInstanceIds 流程Id 逗号分隔
     */
    private void getAllSpData(String processInstanceIds) {
        PHttp.get(this)
                .server("")
                .api(new GetNotifyAllSpDetailsApi(processInstanceIds))
                .request(new OnHttpListener<GetNotifyAllSpDetailsApi.AllSpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifyAllSpDetailsApi.AllSpDetailsBean result) {
                        // Non-zero code or missing data skips all drawing and shows the server
                        // message, or the generic one.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            // The approval list is paired with the map by position, not by id.
                            // This relies on the server returning one entry per id, in the same
                            // order as the ids were sent. When the sizes differ, every value stays
                            // null.
                            if (mapAllSubmitSp.size() == result.data.size()) {
                                int index = 0;
                                for (String key : mapAllSubmitSp.keySet()) {
                                    mapAllSubmitSp.put(key, result.data.get(index));
                                    ++index;
                                }
                            }
                            // When judgeHasGetAllSpData rejects the map, for example after a size
                            // mismatch left every value null, nothing is drawn and a network error
                            // is shown.
                            if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> entryLast = AppUtils.getLastEntryByEntrySet(mapAllSubmitSp);
                                //审批参数赋值
                                taskId = entryLast.getValue().waitTaskId;
                                templateType = entryLast.getValue().data.templateType;
                                ccList = getSpIngCcList(entryLast.getValue());
                                //刷新入账时间
                                if (payOneView != null) {
                                    // Only payOneView is refreshed directly here. The group item
                                    // views get their times when initGroupItems is called again
                                    // just below.
                                    payOneView.refreshTruePayTime(mapAllSubmitSp);
                                }
                                if (groupItemsList != null && groupItemsList.size() > 0) {
                                    initGroupItems();
                                }
                                //显示审批
                                SpDetailsViewUtils.spLayoutDetailsNoEdit(mapAllSubmitSp, ll_sp_layout, sp_layout, null);

                                // Reads the auditStatus of the last item in the list, not the item
                                // looked up by the last entry's key. The agree and reject bar
                                // appears only when that approval can be acted on and this status
                                // fails spPayItemCanRz.
                                boolean isCanSpTemp = SpDetailsViewUtils.spPayItemCanRz(pageShowData.items.get(pageShowData.items.size() - 1).auditStatus);
                                //如果最后一个审批可以操作 并且其申请项不可入账
                                if (entryLast.getValue().canApproval == true && isCanSpTemp == false) {
                                    dealSp(taskId);
                                }
                                //获取第一个审批状态 看下是否需要显示入账操作
                                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> entryFirst = AppUtils.getFirstEntryByEntrySet(mapAllSubmitSp);
                                // The first item's status decides whether payOneView offers the
                                // deposit action.
                                boolean isCanGetTemp = SpDetailsViewUtils.spPayItemCanRz(pageShowData.items.get(0).auditStatus);

                                if (payOneView != null && entryFirst.getValue().canApproval == true) {
                                    // Passes 0 when the first approval can be acted on and the
                                    // first item passes spPayItemCanRz, otherwise -1. The else
                                    // branch also gives -1 whenever the first approval cannot be
                                    // acted on.
                                    payOneView.showGetMoneyDeal(isCanGetTemp ? 0 : -1, isWaiteMeSp);
                                } else if (entryFirst.getValue().canApproval == false || isCanGetTemp == false) {
                                    payOneView.showGetMoneyDeal(-1, isWaiteMeSp);
                                }
                                WaitDialog.dismiss();
                            } else {
                                WaitDialog.dismiss();
                                ToastUtil.show(SpPayActivity.this, "网络错误");
                            }
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.show(SpPayActivity.this, result != null && AppUtils.isEmpty(result.message) == false ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(SpPayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 审批同步
     *
     * @param taskId
     */
    private void spAggree(String taskId) {
        //抄送人id为0时替换为第一条审批的发起人
        if (mapAllSubmitSp != null) {
            GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX firstValue = AppUtils.getFirstEntryByEntrySet(mapAllSubmitSp).getValue();
            if (ccList != null && firstValue != null && firstValue.startUser != null) {
                for (int i = 0; i < ccList.length; i++) {
                    if (AppUtils.isEmpty(ccList[i].id) == false && ccList[i].id.equals("0")) {
                        ccList[i].id = firstValue.startUser.id;
                        ccList[i].name = firstValue.startUser.name;
                        ccList[i].mobile = firstValue.startUser.mobile;
                    }
                }
            }
        }
        // No wait dialog is shown for this request. On success the page posts a refresh event and
        // closes, and on failure it stays open with only a toast.
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.PayReqSpJsonBean.getJson(taskId, ccList, templateType))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            //通知刷新列表数据
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpPayActivity.this, "您已通过审批");
                            finish();
                        } else {
                            ToastUtil.show(SpPayActivity.this, result != null && AppUtils.isEmpty(result.message) == false ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 审批驳回
     */
    private void spRefouse(String taskId, String content) {
        // Unlike the agree request, the reject body also carries basicId, and content is the text
        // entered in SpRefousePop.
        PHttp.post(this)
                .server("")
                .api(new SpRefouseApi())
                .json(SpRefouseApi.getApiJson(taskId, content, templateType, basicId))
                .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpRefouseApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            //通知刷新列表数据
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpPayActivity.this, "您已驳回审批");
                            finish();
                        } else {
                            ToastUtil.show(SpPayActivity.this, result != null && AppUtils.isEmpty(result.message) == false ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * @param isWaiteMeSp 是否是代办进入
     * @param context
     * @param basicId
     * @param templateType
     */
    public static void startAct(boolean isWaiteMeSp, Context context, String basicId, String templateType, String processInstanceId, String waitTaskId) {
        // templateType, processInstanceId and waitTaskId are used only by this check. When it
        // returns true, SpPayActivity is not started, and the intent carries just basicId and
        // isWaiteMeSp because the rest is reloaded from the server.
        boolean isOld = AppUtils.judgeJudgeOldPayReqDetails(context, basicId, templateType, processInstanceId, waitTaskId);
        if (isOld) {
            return;
        }
        Intent i = new Intent();
        i.setClass(context, SpPayActivity.class);
        i.putExtra("basicId", basicId);
        i.putExtra("isWaiteMeSp", isWaiteMeSp);
        context.startActivity(i);
    }

    /**
     * These PayInitViewCallback methods are left empty, so the edit and popup events from the pay
     * views have no effect on this page.
     */
    @Override
    public void basicInfoCanEditClick() {
    }

    @Override
    public void appendPaySpLayout(String layoutTag) {
    }

    @Override
    public void getPopDataAndShow(int which, String popDataJson, TextView tv, int position) {
    }

    @Override
    public void pageCanEdit(boolean canModify) {
    }

    @Override
    public void pageCanNotEdit() {
    }

    /**
     * 绘制多子项
     */
    private void initGroupItems() {
        // Rebuilds every child from scratch, because it runs once after the details load and again
        // after the approval data arrives.
        if (group_item_pay.getChildCount() > 0) {
            group_item_pay.removeAllViews();
        }
        if (groupItemsList == null || groupItemsList.size() == 0) {
            group_item_pay.setVisibility(View.GONE);
        } else {
            group_item_pay.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < groupItemsList.size(); i++) {
                PayItemView payItemView = new PayItemView(this);
                payItemView.initView(this, SpPayActivity.this);
                group_item_pay.addView(payItemView, params_layout);
                payItemView.showDetailsData(groupItemsList.get(i), "999999.99", pageShowData);
                //刷新入款时间
                if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                    payItemView.refreshTruePayTime(mapAllSubmitSp);
                }
                //处理入账
                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> spDetailsBeanXEntry = AppUtils.getMapValueByKey(mapAllSubmitSp, groupItemsList.get(i).processInstanceId);
                if (spDetailsBeanXEntry != null) {
                    GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX spSonBean = spDetailsBeanXEntry.getValue();
                    boolean isCanSpTemp = SpDetailsViewUtils.spPayItemCanRz(groupItemsList.get(i).auditStatus);
                    if (spSonBean != null) {
                        // Passes the item's processInstanceId only when its approval can be acted
                        // on and its status passes spPayItemCanRz, otherwise null.
                        payItemView.showGetMoneyDeal(spSonBean.canApproval == true && isCanSpTemp == true ? groupItemsList.get(i).processInstanceId : null, mapAllSubmitSp, isWaiteMeSp);
                    }
                }
            }
        }
    }

    /**
     * 处理审批
     *
     * @param taskId
     */
    private void dealSp(final String taskId) {
        // With an empty taskId the agree and reject bar stays hidden and no listeners are set.
        if (AppUtils.isEmpty(taskId)) {
            return;
        }
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //审批驳回
                SpRefousePop sp = new SpRefousePop();
                // The reject request uses the taskId captured by dealSp together with the text the
                // popup returns.
                sp.setClickCallback(content -> {
                    spRefouse(taskId, content);
                });
                sp.show(getSupportFragmentManager(),"showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

    /**
     * 入账同意审批
     *
     * @param position
     */
    @Override
    public void aggreeGetMoneyDeal(int position) {
        //取出对应审批数据中的任务ID
        Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> entry = AppUtils.getWhichEntryByEntrySet(mapAllSubmitSp, position);
        String entryTaskId = entry.getValue().waitTaskId;
        String entryTemplateType = entry.getValue().data.templateType;

        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] entryCcList = getSpIngCcList(entry.getValue());
        if (mapAllSubmitSp != null) {
            // Applies the same replacement of "0" cc ids as spAggree, but to a fresh copy from
            // getSpIngCcList, so the shared ccList is left untouched.
            GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX firstValue = AppUtils.getFirstEntryByEntrySet(mapAllSubmitSp).getValue();
            if (entryCcList != null && firstValue != null && firstValue.startUser != null) {
                for (int i = 0; i < entryCcList.length; i++) {
                    if (AppUtils.isEmpty(entryCcList[i].id) == false && entryCcList[i].id.equals("0")) {
                        entryCcList[i].id = firstValue.startUser.id;
                        entryCcList[i].name = firstValue.startUser.name;
                        entryCcList[i].mobile = firstValue.startUser.mobile;
                    }
                }
            }
        }
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.PayReqSpJsonBean.getJson(entryTaskId, entryCcList, entryTemplateType))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            //通知刷新列表数据
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpPayActivity.this, "入账成功");
                            //刷新当前页数据
                            WaitDialog.show("请稍等");
                            taskId = "";
                            ccList = null;
                            templateType = "";
                            pageShowData = null;
                            mapAllSubmitSp = null;
                            // A new empty list is required, because getDetailsData appends the sub
                            // items again and would otherwise list each one twice.
                            groupItemsList = new ArrayList<>();
                            // true makes the reload clear payOneView and the approval section
                            // first and then restore the scroll position.
                            getDetailsData(true);//刷新页面
                        } else {
                            ToastUtil.show(SpPayActivity.this, result != null && AppUtils.isEmpty(result.message) == false ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 获取当前审批中的抄送人
     *
     * @param value
     * @return
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] getSpIngCcList(GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX value) {
        // Uses only the first approval step whose status code is "0". For statuses 1, 0, 0 that is
        // the second step. When no step matches, or the matching step has no cc entries, it
        // returns null.
        if (value != null && value.approvalList != null && value.approvalList.size() > 0) {
            for (int i = 0; i < value.approvalList.size(); i++) {
                if (value.approvalList.get(i).status != null && value.approvalList.get(i).status.code.equals("0")) {
                    if (value.approvalList.get(i).ccList == null || value.approvalList.get(i).ccList.size() <= 0) {
                        return null;
                    }
                    int len = value.approvalList.get(i).ccList.size();
                    // Each entry is rebuilt from its creation time, id, mobile and name, so later
                    // id replacements do not change the approval data kept in the map.
                    GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] entryCcList = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[len];
                    for (int j = 0; j < len; j++) {
                        entryCcList[j] = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean(
                                value.approvalList.get(i).ccList.get(j).createTime, value.approvalList.get(i).ccList.get(j).id,
                                value.approvalList.get(i).ccList.get(j).mobile, value.approvalList.get(i).ccList.get(j).name
                        );
                    }
                    return entryCcList;
                }
            }
        }
        return null;
    }

}
