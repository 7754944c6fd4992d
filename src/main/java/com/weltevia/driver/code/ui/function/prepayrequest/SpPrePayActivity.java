/*
 * Shows the detail page for one prepayment request and lets the current approver approve it,
 * reject it or confirm a received payment. The first focus gain after onCreate fetches the request
 * items by basicId, renders the first item in payOneView and the rest as rows, then fetches the
 * approval process for the request's processInstanceId into mapAllSubmitSp. From that map it sets
 * the shared taskId, templateType and ccList used by the approve and reject actions and decides
 * which buttons to show. Approve and reject post to the server and close the page on success. A
 * payment confirmation from a child view (aggreeGetMoneyDeal) clears the shared state and reloads
 * everything in refresh mode.
 */
package com.weltevia.driver.code.ui.function.prepayrequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltevia.driver.code.ui.function.prepayrequest.view.PayOneNoPicFileView;
import com.weltevia.driver.code.ui.function.prepayrequest.view.PrePayItemView;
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
import com.weltevia.driver.httputils.request.SpPreRequestRefouseApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SpPrePayActivity extends SystemCameraActivity implements PayInitViewCallback {
    /**
     * Used only to restore the scroll position after a refresh, once the cleared views have been
     * filled again.
     */
    private Handler handler = new Handler();
    private NestedScrollView mScrollView;
    /**
     * onWindowFocusChanged can fire many times, so this flag makes the first load happen once;
     * later reloads go through aggreeGetMoneyDeal instead.
     */
    private boolean hasInitData = false;
    public String taskId = "";//当前办理流程的审批
    /**
     * Id of the request, read from the intent; it keys the detail request and is also sent in the
     * single-item reject body.
     */
    public String basicId = "";
    private SpLcLayout sp_layout;

    private LinearLayout ll_sp_layout;
    private LinearLayout ll_deal_layout;
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;
    /**
     * Copies of the cc recipients of the first in-progress node of the pending approval, built by
     * getSpIngCcList after approval data arrives; spAggree swaps any entry whose id is "0" for the
     * applicant before sending.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] ccList;
    public String templateType = "";//当前办理流程的审批的type

    private PayOneNoPicFileView payOneView;//单笔数据展示view
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO pageShowData;
    /**
     * Keys are process instance ids kept in insertion order, and a value stays null until
     * getAllSpData fills it; this class only ever puts the one processInstanceId of the request.
     */
    private LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mapAllSubmitSp;//所有审批
    private GroupLayout group_item_pay;
    /**
     * Holds every item except the first, in reversed order; getDetailsData appends to it, so a
     * reload must start from a new empty list.
     */
    private List<PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO> groupItemsList = new ArrayList<>();

    public String spPage = "";
    /**
     * Passed through unchanged to the payment confirmation controls of payOneView and of each row.
     */
    private boolean isWaiteMeSp=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive status bar mode is set before super.onCreate and setContentView.
        StatusBarUtils.setImmersionStateMode(SpPrePayActivity.this);//开启沉浸式
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_pre_pay);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(false, 23));
        sp_layout = findViewById(R.id.sp_layout);
        mScrollView = findViewById(R.id.mScrollView);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        group_item_pay = findViewById(R.id.group_item_pay);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        payOneView = findViewById(R.id.view_pay_request);

        // These keys must match the extras written by startAct; a missing extra leaves the string
        // null.
        spPage = getIntent().getStringExtra("spPage");
        basicId = getIntent().getStringExtra("basicId");
        isWaiteMeSp = getIntent().getBooleanExtra("isWaiteMeSp",false);

        // payOneView gets the ids up front; its content comes later from getDetailsData.
        payOneView.setInitData(basicId, spPage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for the first window focus and needs a non-empty basicId; without one
        // nothing is requested and the page stays empty.
        if (!hasInitData && !AppUtils.isEmpty(basicId)) {
            hasInitData = true;
            WaitDialog.show("请稍等");
            getDetailsData(false);
        }
    }

    /**
     * 获取详情数据
     *
     * @param refreshView 更新日回款金额后,手动刷新页面,实际是先清空再重新展示,并恢复滚动位置
     */
    private void getDetailsData(boolean refreshView) {
        // On success this fills payOneView and the row group, then starts getAllSpData, which
        // dismisses the wait dialog. With refreshView true, the old views are cleared first and
        // the scroll offset is put back afterwards.
        PHttp.get(this)
                .server("")
                .api(new PayRequestNewDetailsApi(basicId))
                .request(new OnHttpListener<PayRequestNewDetailsApi.PayRequestDetailsBean>() {
                    @Override
                    public void onSucceed(PayRequestNewDetailsApi.PayRequestDetailsBean result) {
                        // Data counts as usable only with code "0" and at least one item;
                        // otherwise the server message is shown, or a fallback text when there is
                        // none.
                        if (result != null && result.code.equals("0") && result.data != null && result.data.items != null && result.data.items.size() > 0) {
                            pageShowData = result.data;

                            //处理数据,数据第一条为当前待办
                            if (SpDetailsViewUtils.initDataHasAllPaySp(pageShowData)) {//添加一个全回流项目
                                // The first item is appended again. A single item [A] becomes [A,
                                // A], so the page takes the multi-item branch and the copy of A is
                                // shown as a row.
                                pageShowData.items.add(pageShowData.items.get(0));
                            }

                            if (refreshView) {
                                if (handler != null) {
                                    // The scroll offset is read before the views are cleared and
                                    // restored 300 ms later, after the reloaded content has been
                                    // laid out again.
                                    float wantShowMarginTop = mScrollView.getScrollY();

                                    payOneView.clearView();
                                    SpDetailsViewUtils.clearView(sp_layout);
                                    handler.postDelayed(() -> {
                                        mScrollView.scrollTo(0,(int)wantShowMarginTop);
                                    }, 300);
                                }
                            }

                            if (pageShowData.items != null) {
                                if (pageShowData.items.size() == 1) {//单笔付款(付款或全回流)
                                    // For a single item, whether payOneView shows the full
                                    // paid-amount data depends on hasPayMoney for that item; the
                                    // multi-item branch always passes true.
                                    boolean showLookAllPayData = SpDetailsViewUtils.hasPayMoney(pageShowData.items.get(0));
                                    payOneView.initView(showLookAllPayData, SpPrePayActivity.this, SpPrePayActivity.this);
                                    payOneView.showDetailsData(pageShowData);
                                    payOneView.refreshLeftPayMoney(pageShowData);//刷新剩余金额

                                } else if (pageShowData.items.size() > 1) {//多笔付款,一笔 + N笔
                                    // Item 0 goes to payOneView and the rest go to the rows. For
                                    // items [A, B, C], payOneView shows A and the rows show C then
                                    // B after the reverse.
                                    for (int i = 0; i < pageShowData.items.size(); i++) {
                                        if (i == 0) {//第一笔 最新一笔待办(正序)
                                            payOneView.initView(true, SpPrePayActivity.this, SpPrePayActivity.this);
                                            payOneView.showDetailsData(pageShowData);
                                            payOneView.refreshLeftPayMoney(pageShowData);//刷新剩余金额
                                        } else {
                                            groupItemsList.add(pageShowData.items.get(i));//可能是赋值过来的
                                        }
                                    }
                                    Collections.reverse(groupItemsList);//倒序展示
                                    // Rows are built now for display and rebuilt in getAllSpData
                                    // once the approval map is filled, because their payment
                                    // controls need those map values.
                                    initGroupItems();
                                }
                            }

                            // A new map is made on every load, so values from an earlier load are
                            // never reused.
                            mapAllSubmitSp = new LinkedHashMap<>();
                            //获取提交的审批  只需要获取第一个审批的流程id进行查询
                            if (!AppUtils.isEmpty(pageShowData.processInstanceId)) {
                                mapAllSubmitSp.put(pageShowData.processInstanceId, null);
                                getAllSpData(pageShowData.processInstanceId);
                            }

                            // With no process id, getAllSpData is not called, and it is the only
                            // other place that would dismiss the dialog.
                            if (mapAllSubmitSp.size() == 0) {//有时页面上不展示审批部分
                                WaitDialog.dismiss();
                            }
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.show(SpPrePayActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(SpPrePayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 独立获取所有审批流程的数据
     *
     * @param processInstanceId
     */
    private void getAllSpData(String processInstanceId) {
        // Fills mapAllSubmitSp from the process data, then configures the pay-time displays, the
        // rows, the approval flow layout, the approve and reject buttons and the payment
        // confirmation control.
        PHttp.get(this)
                .server("")
                .api(new GetNotifyAllSpDetailsApi(processInstanceId))
                .request(new OnHttpListener<GetNotifyAllSpDetailsApi.AllSpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifyAllSpDetailsApi.AllSpDetailsBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {

                            // Values are matched to keys by position, and only when the counts
                            // agree. One key with a one-element response gets data[0]; a
                            // two-element response leaves the value null.
                            if (mapAllSubmitSp.size() == result.data.size()) {
                                int index = 0;
                                for (String value : mapAllSubmitSp.keySet()) {
                                    mapAllSubmitSp.put(value, result.data.get(index));
                                    index++;
                                }
                            }

                            // All the steps below need every map value to be filled in. If any is
                            // still null, nothing is shown and only the wait dialog is dismissed.
                            if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                                // The last map entry is the pending approval whose task id,
                                // template type and cc list the approve and reject actions use;
                                // with a single key it is also the first entry.
                                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> waiteDealEntry = AppUtils.getLastEntryByEntrySet(mapAllSubmitSp);
                                taskId = waiteDealEntry.getValue().waitTaskId;
                                templateType = waiteDealEntry.getValue().data.templateType;
                                // ccList is set here; the approve button only appears from here
                                // on, so it never sends with a stale list.
                                ccList = getSpIngCcList(waiteDealEntry.getValue());

                                if (payOneView != null) {
                                    payOneView.refreshTruePayTime(mapAllSubmitSp);
                                }

                                if (groupItemsList != null && groupItemsList.size() > 0) {
                                    initGroupItems();
                                }

                                SpDetailsViewUtils.spLayoutDetailsNoEdit(mapAllSubmitSp, ll_sp_layout, sp_layout, null);

                                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> firstPayMoney = AppUtils.getFirstEntryByEntrySet(mapAllSubmitSp);
                                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> lastPayMoney = waiteDealEntry;

                                // The approve and reject buttons appear only when the pending
                                // entry allows approval, the last item's audit status does not
                                // allow confirming a payment, and the business status is not a
                                // reback state.
                                boolean _lastIsCanRz = SpDetailsViewUtils.spPrePayItemCanRz(pageShowData.items.get(pageShowData.items.size() - 1).auditStatus);
                                boolean isReback = SpDetailsViewUtils.spBizDollIsReback(pageShowData.bizStatus);

                                if (lastPayMoney.getValue().canApproval) {
                                    if (!_lastIsCanRz && !isReback) {//办理最后一笔审批
                                        // result.data.get(0) is the same bean the single key
                                        // received at the positional fill above, and spRefouse
                                        // reads its approvalList.
                                        dealSp(taskId, result.data.get(0));
                                    }
                                }

                                // When payOneView is present, it gets position 0 only when the
                                // first entry allows approval and the first item's audit status
                                // allows confirmation; every other combination passes -1.
                                boolean _firstIsCanRz = SpDetailsViewUtils.spPrePayItemCanRz(pageShowData.items.get(0).auditStatus);
                                if (payOneView != null && firstPayMoney.getValue().canApproval) {
                                    payOneView.showGetMoneyDeal(_firstIsCanRz ? 0 : -1, isWaiteMeSp);//放入支付回款的支付方法,注意ViewGroup重置处理
                                } else if (!firstPayMoney.getValue().canApproval || !_firstIsCanRz) {
                                    payOneView.showGetMoneyDeal(-1, isWaiteMeSp);//放入支付回款的支付方法,注意ViewGroup重置处理
                                }
                                WaitDialog.dismiss();
                            } else {
                                WaitDialog.dismiss();
                            }
                        } else {
                            WaitDialog.dismiss();
                            ToastUtil.show(SpPrePayActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(SpPrePayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 同意审批
     */
    private void spAggree(String taskId) {
        // Every cc entry whose id is "0" gets the applicant (startUser of the first map entry).
        // The change is made to the ccList field itself, so a repeated tap sends the same replaced
        // values.
        if (mapAllSubmitSp != null) {
            Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> firstPayRequest = AppUtils.getFirstEntryByEntrySet(mapAllSubmitSp);
            if (ccList != null && firstPayRequest.getValue() != null && firstPayRequest.getValue().startUser != null) {//没有抄送人的情况,填入申请人
                for (int i = 0; i < ccList.length; i++) {
                    if (!AppUtils.isEmpty(ccList[i].id) && ccList[i].id.equals("0")) {
                        ccList[i].id = firstPayRequest.getValue().startUser.id;
                        ccList[i].name = firstPayRequest.getValue().startUser.name;
                        ccList[i].mobile = firstPayRequest.getValue().startUser.mobile;
                    }
                }
            }
        }

        PHttp.post(SpPrePayActivity.this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.PayReqSpJsonBean.getJson(taskId, ccList, templateType))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        // On success a SpEventBean(true) is posted on the default EventBus and the
                        // page closes; on failure only a toast is shown and the buttons stay
                        // usable.
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpPrePayActivity.this, "您已通过审批");
                            finish();
                        } else {
                            ToastUtil.show(SpPrePayActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPrePayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * * 驳回审批
     * * 一笔普通付款,驳回一笔
     * * 一笔全回流,驳回全回流
     * * 多笔付款 已付款状态，需要创建新的审批驳回单笔或者全回流(回流审批不需要创建新审批)，未付款状态，驳回所有
     */
    private void spRefouse(String taskId, String refouseReason, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX getNotifySpDetailsBean) {
        // Chooses between SpRefouseApi and SpPreRequestRefouseApi. A single item of paymentType 1
        // with no actual payment date, or a single item of any other type, uses SpRefouseApi. A
        // paid single type-1 item, or more than one item, goes to the else branch.
        boolean hasTaskIdApi = false;
        //单笔普通付款 全回流
        if (pageShowData.items.size() == 1) {
            hasTaskIdApi = pageShowData.items.get(0).paymentType == 1 && AppUtils.isEmpty(pageShowData.items.get(0).actualPaymentDate) ? true : false;
            hasTaskIdApi = pageShowData.items.get(0).paymentType != 1 ? true : hasTaskIdApi;//全回流
        }

        if (hasTaskIdApi) {
            PHttp.post(SpPrePayActivity.this)
                    .server("")
                    .api(new SpRefouseApi())
                    .json(SpRefouseApi.getApiJson(taskId, refouseReason, templateType, basicId))
                    .request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
                        @Override
                        public void onSucceed(SpRefouseApi.SpAggreeBean result) {
                            if (result != null && result.code.equals("0")) {
                                EventBus.getDefault().post(new SpEventBean(true));
                                ToastUtil.show(SpPrePayActivity.this, "您已驳回审批");
                                finish();
                            } else {
                                ToastUtil.show(SpPrePayActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtil.show(SpPrePayActivity.this, "服务器异常");
                        }
                    });
        } else {//多笔付款
            // apiJson stays empty unless one of the scans below matches. When both the
            // paid-first-item scan and the multi-item scan match, the later one overwrites it.
            String apiJson = "";
            //需要判断驳回项目的状态
            //最后一笔是已支付状态(取第一个最新的待办  进行最后一笔已支付驳回判断操作)   需要判断每一笔的付款情况  来判断驳回情况
            //| 驳回 审批 | 当前为 待我审批,即最后一笔是已付款
            //1. 驳回已付款判断 取创建时间最新的已付款
            //2. 驳回已付款, 需要查本次审批流程 最新付款节点(如果是已支付并且是单笔那就创建已支付单笔驳回审批)
            //如果是已前付款 需要创建 全回流驳回 审批,需要拼接最新付款节点下
            //| 驳回 审批 | 当前为 待我审批,即最后一笔是未付款
            //需要驳回全部
            try {
                //当前待办是已支付
                if (pageShowData.items.get(0).paymentType == 1 && !AppUtils.isEmpty(pageShowData.items.get(0).actualPaymentDate)) {
                    // Walks the nodes forward and uses the first status "9" node that has a
                    // following node; the has-pay body is built from the whole approval list.
                    for (int i = 0; i < getNotifySpDetailsBean.approvalList.size(); i++) {
                        if (getNotifySpDetailsBean.approvalList.get(i).status != null && getNotifySpDetailsBean.approvalList.get(i).status.code.equals("9")) {//是回流
                            if (i + 1 < getNotifySpDetailsBean.approvalList.size()) {
                                apiJson = SpPreRequestRefouseApi.getHasPayApiJson(taskId, refouseReason, pageShowData.processInstanceId, getNotifySpDetailsBean.approvalList);
                                break;
                            }
                        }
                    }
                }

                //多笔付款
                if (pageShowData.items.size() >= 2) {
                    //最后一笔待办是否未付款?
                    PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO lastItem = pageShowData.items.get(pageShowData.items.size() - 1);
                    // When the last item is type 2, or type 3 with no payment date, the body uses
                    // the activity id of node 0's first task. The backward scan always reaches
                    // node 0, which matches itself, so a body is built whenever that task exists.
                    if (lastItem.paymentType == 2 || (lastItem.paymentType == 3 && AppUtils.isEmpty(lastItem.actualPaymentDate))) {
                        String spOnceActivityId = getNotifySpDetailsBean.approvalList.get(0).taskDetails.get(0).activityId;//本次发起

                        //从后往前取最后一个开始节点
                        for (int i = getNotifySpDetailsBean.approvalList.size() - 1; i >= 0; i--) {
                            if (getNotifySpDetailsBean.approvalList.get(i).taskDetails.get(0).activityId.equals(spOnceActivityId)) {
                                apiJson = SpPreRequestRefouseApi.getNoPayApiJson(taskId, refouseReason, spOnceActivityId, pageShowData.processInstanceId, getNotifySpDetailsBean.approvalList);
                                break;
                            }
                        }


                    } else if (lastItem.paymentType == 3 && !AppUtils.isEmpty(lastItem.actualPaymentDate)) {//已付款
                        //当前办理流程最后一条已支付的下一个数据
                        for (int i = getNotifySpDetailsBean.approvalList.size() - 1; i >= 0; i--) {
                            if (getNotifySpDetailsBean.approvalList.get(i).status != null && getNotifySpDetailsBean.approvalList.get(i).status.code.equals("9")) {//是回流
                                if (i + 1 < getNotifySpDetailsBean.approvalList.size()) {
                                    apiJson = SpPreRequestRefouseApi.getNoPayApiJson(taskId, refouseReason, getNotifySpDetailsBean.approvalList.get(i + 1).taskDetails.get(0).activityId, pageShowData.processInstanceId, getNotifySpDetailsBean.approvalList);
                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }

            // Any exception thrown by the scans, such as from an empty taskDetails list, ends them
            // early; an apiJson still empty at that point gives a toast and no request is sent.
            if (AppUtils.isEmpty(apiJson)) {
                ToastUtil.show(SpPrePayActivity.this, "审批数据异常");
            } else {
                PHttp.post(SpPrePayActivity.this)
                        .server("")
                        .api(new SpPreRequestRefouseApi())
                        .json(apiJson)
                        .request(new OnHttpListener<SpPreRequestRefouseApi.SpAggreeBean>() {
                            @Override
                            public void onSucceed(SpPreRequestRefouseApi.SpAggreeBean result) {
                                if (result != null && result.code.equals("0")) {
                                    EventBus.getDefault().post(new SpEventBean(true));
                                    ToastUtil.show(SpPrePayActivity.this, "您已驳回审批");
                                    finish();
                                } else {
                                    ToastUtil.show(SpPrePayActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtil.show(SpPrePayActivity.this, "服务器异常");
                            }
                        });
            }


        }

    }

    public static void startAct(boolean isWaiteMeSp,Context context, String basicId, String expectedDate, String companyAbbreviation, String paymentCompanyAbbreviation, String spPage) {
        // When AppUtils.judgeJudgeOldPayReqDetails returns true, this activity is not started;
        // expectedDate and the two company names are used only by that check.
        if (AppUtils.judgeJudgeOldPayReqDetails(context, basicId, expectedDate, companyAbbreviation, paymentCompanyAbbreviation))
            return;

        Intent intent = new Intent();
        intent.setClass(context, SpPrePayActivity.class);
        intent.putExtra("basicId", basicId);
        intent.putExtra("isWaiteMeSp", isWaiteMeSp);
        intent.putExtra("spPage", spPage);
        context.startActivity(intent);
    }

    /**
     * 设置ItemGroup
     */
    private void initGroupItems() {
        // Runs once per load and again in getAllSpData, so old rows are removed first to avoid
        // showing each item twice.
        if (group_item_pay.getChildCount() > 0) {
            group_item_pay.removeAllViews();
        }

        if (groupItemsList == null || groupItemsList.size() == 0) {
            group_item_pay.setVisibility(View.GONE);
            return;
        }

        group_item_pay.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp_login = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row gets its own item from groupItemsList together with the shared pageShowData.
        // Pay times are refreshed only once every map value is present.
        for (int i = 0; i < groupItemsList.size(); i++) {
            PrePayItemView payItemView = new PrePayItemView(this);
            payItemView.initView(this, this);
            payItemView.setSpPage(spPage);
            group_item_pay.addView(payItemView, lp_login);
            payItemView.showDetailsData(groupItemsList.get(i), "999999.99", pageShowData, true);
            if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                payItemView.refreshTruePayTime(mapAllSubmitSp);
            }

            // The row's payment control gets the process id only when the row's audit status
            // allows confirmation and the matching approval entry allows approval; otherwise it
            // gets null.
            if (AppUtils.getMapValueByKey(mapAllSubmitSp, pageShowData.processInstanceId) != null) {
                Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> approvalState = AppUtils.getMapValueByKey(mapAllSubmitSp, pageShowData.processInstanceId);
                GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX followCanEditSp = approvalState.getValue();
                if (followCanEditSp != null) {//跟随页面付款方式编辑 做灰色禁止点击处理
                    boolean _moreNoIsCanRz = SpDetailsViewUtils.spPrePayItemCanRz(groupItemsList.get(i).auditStatus);
                    if (followCanEditSp != null) {
                        boolean _prePayItemCanRz = _moreNoIsCanRz && followCanEditSp.canApproval;
                        payItemView.showGetMoneyDeal(_prePayItemCanRz ? pageShowData.processInstanceId : null, mapAllSubmitSp,isWaiteMeSp);//放入支付回款的支付方法,注意ViewGroup重置处理
                    }
                }
            }
        }
    }

    /**
     * 同意/驳回审批点击事件
     */
    private void dealSp(String taskId, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanX) {
        // With an empty taskId the deal bar stays hidden, so the approve and reject buttons are
        // never shown.
        if (AppUtils.isEmpty(taskId))
            return;

        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Reject first asks for a reason in SpRefousePop; its callback passes the reason,
                // the same taskId and the approval bean on to spRefouse.
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback(refouseReason -> spRefouse(taskId, refouseReason, dataBeanX));
                spRefousePop.show(getSupportFragmentManager(), "showsp");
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
     * 获取审批中流转节点的抄送人
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] getSpIngCcList(GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX lastSpBean) {
        // Only the first node with status "0" is read, and the loop stops there even when that
        // node has no cc recipients. In that case, or when no such node exists, the result is
        // null.
        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] get_ccList = null;
        if (lastSpBean != null && lastSpBean.approvalList != null && lastSpBean.approvalList.size() > 0) {//得到第一个处于流转中的审批节点
            for (int i = 0; i < lastSpBean.approvalList.size(); i++) {
                //0是流转中
                if (lastSpBean.approvalList.get(i).status != null && lastSpBean.approvalList.get(i).status.code.equals("0")) {
                    //有抄送人  需要填写
                    if (lastSpBean.approvalList.get(i).ccList != null && lastSpBean.approvalList.get(i).ccList.size() > 0) {
                        int size = lastSpBean.approvalList.get(i).ccList.size();
                        get_ccList = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[size];
                        for (int j = 0; j < size; j++) {
                            // New bean objects are made, so the id, name and mobile changes made
                            // later in spAggree or aggreeGetMoneyDeal change these copies and not
                            // the parsed response.
                            GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean ccListBean = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean(
                                    lastSpBean.approvalList.get(i).ccList.get(j).createTime,
                                    lastSpBean.approvalList.get(i).ccList.get(j).id,
                                    lastSpBean.approvalList.get(i).ccList.get(j).mobile,
                                    lastSpBean.approvalList.get(i).ccList.get(j).name
                            );
                            get_ccList[j] = ccListBean;
                        }
                    }
                    break;
                }
            }
        }
        return get_ccList;
    }

    @Override
    public void getPopDataAndShow(int typeCode, String searchKey, TextView viewShowData, int poiCodeType) {
    }

    @Override
    public void pageCanNotEdit() {

    }

    @Override
    public void pageCanEdit(boolean stateChanged) {

    }

    @Override
    public void basicInfoCanEditClick() {

    }

    @Override
    public void appendPaySpLayout(String processInstanceId) {

    }

    @Override
    public void aggreeGetMoneyDeal(int whichLayoutPosition) {
        // Confirms a payment for the map entry at the given position. It approves that entry's own
        // waitTaskId and templateType, with a cc list rebuilt from that entry, not the ccList
        // field.
        Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> firstPayRequest = AppUtils.getWhichEntryByEntrySet(mapAllSubmitSp, whichLayoutPosition);

        String waitTaskId = firstPayRequest.getValue().waitTaskId;
        String templateType = firstPayRequest.getValue().data.templateType;
        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] get_ccList = getSpIngCcList(firstPayRequest.getValue());//重新赋值
        Map.Entry<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> firstMinuteFlowchart = null;

        if (mapAllSubmitSp != null) {
            firstMinuteFlowchart = AppUtils.getFirstEntryByEntrySet(mapAllSubmitSp);
            // The same "0" id replacement as in spAggree, applied to this local copy; the
            // applicant still comes from the first map entry.
            if (get_ccList != null && firstMinuteFlowchart.getValue() != null && firstMinuteFlowchart.getValue().startUser != null) {//没有抄送人的情况,填入申请人
                for (int i = 0; i < get_ccList.length; i++) {
                    if (!AppUtils.isEmpty(get_ccList[i].id) && get_ccList[i].id.equals("0")) {
                        get_ccList[i].id = firstMinuteFlowchart.getValue().startUser.id;
                        get_ccList[i].name = firstMinuteFlowchart.getValue().startUser.name;
                        get_ccList[i].mobile = firstMinuteFlowchart.getValue().startUser.mobile;
                    }
                }
            }
        }

        PHttp.post(SpPrePayActivity.this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.PayReqSpJsonBean.getJson(waitTaskId, get_ccList, templateType))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean result) {
                        if (result != null && result.code.equals("0")) {
                            EventBus.getDefault().post(new SpEventBean(true));
                            ToastUtil.show(SpPrePayActivity.this, "入账成功");

                            //更新第一笔回款金额成功后, 重新刷新页面数据
                            WaitDialog.show("请稍等");
                            // All shared state is cleared before reloading. getDetailsData appends
                            // to groupItemsList, so reusing the old list would add every row a
                            // second time.
                            taskId = "";
                            ccList = null;
                            SpPrePayActivity.this.templateType = "";
                            pageShowData = null;
                            mapAllSubmitSp = null;
                            groupItemsList = new ArrayList<>();
                            // Refresh mode clears payOneView and the approval layout and restores
                            // the current scroll offset once the new data is shown.
                            getDetailsData(true);
                        } else {
                            ToastUtil.show(SpPrePayActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(SpPrePayActivity.this, "服务器异常");
                    }
                });
    }

}
