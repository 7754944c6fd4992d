/*
 * Shows and edits one payment request document, keyed by the "id" intent extra. Details load once,
 * the first time the window gains focus. The first item goes into the single-item view, and any
 * further items are built as item views in a group, with a newly added item placed on top. The
 * items' process instance ids are gathered into an ordered map, and a second request fills that
 * map with approval data, which draws the approval flow and refreshes actual pay times. Child
 * views call back through the PayInitViewCallback methods to toggle the bottom bar, fetch dropdown
 * data and append approval steps. Save and submit validate the editable view and post its data,
 * closing the page on success.
 */
package com.weltevia.driver.code.ui.function.payrequest;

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
import com.weltevia.driver.code.ui.function.payrequest.view.PayItemView;
import com.weltevia.driver.code.ui.function.payrequest.view.PayOneView;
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
 * 付款申请单据
 * */
public class PayActivity extends SystemCameraActivity implements PayInitViewCallback {

    /**
     * Document id read from the "id" extra in onCreate; the details request and every submit are
     * keyed on it.
     */
    public String mainId = "";
    private NestedScrollView mScrollView;

    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout; //审批流程图
    private LinearLayout ll_submit_layout; //底部按钮

    /**
     * Always holds the document's first item; it is the form that is submitted when groupItemsList
     * is empty.
     */
    private PayOneView payOneView;

    /**
     * Only ever set to the first view built in initGroupItems, and only when that item is newly
     * added or editable. When set, it takes precedence over payOneView for the back key, file
     * results, validation and submit.
     */
    private PayItemView payItemView;

    private GroupLayout group_item_pay;
    private TextView tv_save;
    private TextView tv_submit;
    private TextView tv_add_pay;//新增付款申请

    /**
     * Set once loading starts so that later focus changes do not reload the details.
     */
    private boolean hasInitData = false;

    /**
     * Null until the details request returns code "0" with at least one item; file results and
     * submit are refused while it is null.
     */
    private PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO detailsBean;//记录详情数据

    /**
     * Created on each successful details load with keys in first-seen order and null values;
     * getAllSpData fills the values by position.
     */
    private LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> mapAllSubmitSp;//审批流程Id对应的审批数据

    /**
     * Items after the first, in reverse order; a self-added item, if any, sits at index 0.
     */
    private List<PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO> groupItemsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_request_details);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(true, 22));

        tv_save = findViewById(R.id.tv_save);
        sp_layout = findViewById(R.id.sp_layout);
        tv_submit = findViewById(R.id.tv_submit);

        tv_add_pay = findViewById(R.id.tv_add_pay);
        mScrollView = findViewById(R.id.mScrollView);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        group_item_pay = findViewById(R.id.group_item_pay);
        ll_submit_layout = findViewById(R.id.ll_submit_layout);

        payOneView = findViewById(R.id.view_pay_request);
        // The id is handed to payOneView before any details arrive, so the view has it ready for
        // its own requests.
        mainId = getIntent().getStringExtra("id");
        payOneView.setInitData(mainId);
        initClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //只在首次获得焦点时加载详情
        if (!hasInitData) {
            // The flag is set only when an id exists, so with an empty id every focus change
            // checks again and nothing loads.
            if (!AppUtils.isEmpty(mainId)) {
                hasInitData = true;
                // This dialog is closed by getDetailsData on failure or when no process exists,
                // and otherwise by getAllSpData.
                WaitDialog.show("请稍等");
                getDetailsData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A back press is offered first to payOneView, then to payItemView; either one
                // consumes it by returning true, otherwise the default handling runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (null != payOneView && payOneView.onKeyDown()) {
                        return true;
                    }
                    if (null != payItemView && payItemView.onKeyDown()) {
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FileManagerLauncher.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (null != data.getData()) {
                    // Picked files are dropped until the details have loaded with items, because
                    // the views have no item to attach them to before that.
                    if (null == detailsBean || null == detailsBean.items || detailsBean.items.size() == 0) {
                        return;
                    }
                    // The result goes to payItemView when one exists; payOneView receives it only
                    // when the document has exactly one item.
                    if (null != payItemView) {
                        payItemView.onActivityResultDeal(data);
                    } else {
                        if (detailsBean.items.size() == 1) {
                            if (null != payOneView) {
                                payOneView.onActivityResultDeal(data);
                            }
                        }
                    }
                }

            }
        }
    }

    private void initClick() {
        tv_add_pay.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Only one self-added item may exist, and it must be at index 0. For example,
                // [D,C,B] whose first item is not self-added becomes [new,D,C,B]; a second click
                // finds the new item first and does nothing, and the button is hidden anyway.
                if (groupItemsList.size() == 0 || (groupItemsList.size() > 0 && !groupItemsList.get(0).isSelfAddItem)) {
                    tv_submit.setText("提交审核");
                    tv_add_pay.setVisibility(View.GONE);
                    // The true argument marks the item as self-added, which initGroupItems uses to
                    // make it the editable item view.
                    groupItemsList.add(0, new PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO(true));
                    initGroupItems(true);
                }
            }
        });
    }

    private void getDetailsData() {
        PHttp.get(this).server("").api(new PayRequestNewDetailsApi(mainId)).request(new OnHttpListener<PayRequestNewDetailsApi.PayRequestDetailsBean>() {
            @Override
            public void onSucceed(PayRequestNewDetailsApi.PayRequestDetailsBean result) {
                // Only code "0" with a non-empty item list counts as success; any other response
                // disables editing and shows the server message or a fallback.
                if (null != result && result.code.equals("0")
                        && null != result.data && null != result.data.items && result.data.items.size() > 0) {//数据获取成功
                    detailsBean = result.data;
                    String allSubmitSp = "";//拼接审批全流程接口Id
                    mapAllSubmitSp = new LinkedHashMap<>();
                    // Collects each distinct non-empty process id once. For example, items with
                    // ids a, b, a give the map keys {a, b} and the string "a,b,".
                    for (int i = 0; i < detailsBean.items.size(); i++) {
                        if (!AppUtils.isEmpty(detailsBean.items.get(i).processInstanceId)) {
                            // Duplicate ids collapse into one key and are listed only once in the
                            // request string, so the response has one entry per map key.
                            if (!mapAllSubmitSp.containsKey(detailsBean.items.get(i).processInstanceId)) {
                                mapAllSubmitSp.put(detailsBean.items.get(i).processInstanceId, null);
                                allSubmitSp = allSubmitSp + detailsBean.items.get(i).processInstanceId + ",";
                            }
                        }
                    }
                    if (!AppUtils.isEmpty(allSubmitSp)) {
                        // Drops the trailing separator, so "a,b," becomes "a,b".
                        if (allSubmitSp.endsWith(",")) {
                            allSubmitSp = allSubmitSp.substring(0, allSubmitSp.length() - 1);
                        }
                        // getAllSpData closes the wait dialog; the else branch closes it here
                        // because no second request follows.
                        getAllSpData(allSubmitSp);
                    } else {//没有发起过流程审批
                        WaitDialog.dismiss();
                    }
                    //是否显示新增付款申请
                    tv_add_pay.setVisibility(SpDetailsViewUtils.showAddPayDeal(detailsBean) ? View.VISIBLE : View.GONE);

                    // With one item, editability comes from hasPayMoney. Pay times are refreshed
                    // here only when no process exists; otherwise getAllSpData refreshes them once
                    // the approval data arrives.
                    if (null != detailsBean.items && detailsBean.items.size() == 1) {
                        boolean useThisCanEdit = SpDetailsViewUtils.hasPayMoney(detailsBean.items.get(0));
                        payOneView.initView(useThisCanEdit, PayActivity.this, PayActivity.this);
                        payOneView.showDetailsData(detailsBean);
                        payOneView.refreshLeftPayMoney(detailsBean); //请款金额
                        if (mapAllSubmitSp.size() == 0)
                            payOneView.refreshTruePayTime(mapAllSubmitSp);//刷新实际付款时间
                        return;
                    } else if (null != detailsBean.items && detailsBean.items.size() > 1) {
                        // With several items, the draft button is hidden and the first item is
                        // always shown as editable in payOneView.
                        tv_save.setVisibility(View.GONE);
                        for (int i = 0; i < detailsBean.items.size(); i++) {
                            if (i == 0) {
                                payOneView.initView(true, PayActivity.this, PayActivity.this);
                                payOneView.showDetailsData(detailsBean);
                                payOneView.refreshLeftPayMoney(detailsBean);//请款金额
                                if (mapAllSubmitSp.size() == 0) {
                                    payOneView.refreshTruePayTime(mapAllSubmitSp);//刷新实际付款时间
                                }
                            } else {
                                groupItemsList.add(detailsBean.items.get(i));
                            }
                        }
                        // For example, items [A,B,C,D] put A in payOneView and leave
                        // groupItemsList as [D,C,B], so the last item is listed first.
                        Collections.reverse(groupItemsList); //倒序
                        //初始化加载UI
                        initGroupItems(true);
                    }
                } else {
                    // Hides the bottom bar so nothing can be saved without loaded details.
                    pageCanNotEdit();
                    WaitDialog.dismiss();
                    ToastUtil.show(PayActivity.this, (null != result && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                pageCanNotEdit();
                WaitDialog.dismiss();
                ToastUtil.show(PayActivity.this, "服务器异常");
            }
        });
    }


    private void getAllSpData(String allSubmitSp) {
        PHttp.get(this).server("").api(new GetNotifyAllSpDetailsApi(allSubmitSp)).request(new OnHttpListener<GetNotifyAllSpDetailsApi.AllSpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifyAllSpDetailsApi.AllSpDetailsBean result) {
                // The dialog is closed on every successful reply, even when the data turns out
                // unusable.
                WaitDialog.dismiss();
                if (null != result && result.code.equals("0")) {//数据获取成功
                    if (null != result.data) {
                        // Values are paired with keys by position, which relies on the response
                        // following the order of the ids in the request. For example, keys {a,b}
                        // and data [X,Y] give a→X and b→Y. If the counts differ, every value stays
                        // null.
                        if (mapAllSubmitSp.size() == result.data.size()) {
                            int i = 0;
                            for (String code : mapAllSubmitSp.keySet()) {
                                mapAllSubmitSp.put(code, result.data.get(i));
                                i++;
                            }
                        }
                        // Flow drawing and pay-time refresh run only once the map counts as
                        // complete under AppUtils.judgeHasGetAllSpData.
                        if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                            //处理流程图
                            SpDetailsViewUtils.spLayoutDetailsNoEdit(mapAllSubmitSp, ll_sp_layout, sp_layout, null);
                            WaitDialog.dismiss();
                            if (null != payOneView) {
                                //刷新实际付款时间
                                payOneView.refreshTruePayTime(mapAllSubmitSp);
                            }
                            // Rebuilds the group so that each item view, now built with a complete
                            // map, gets its pay time.
                            if (null != groupItemsList && groupItemsList.size() > 0) {
                                //刷新实际付款时间
                                initGroupItems(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(PayActivity.this, "服务器异常");
            }
        });
    }

    public void getNewSpData(String status) {
        // The flag passed is true only for status "1" or "3". The returned steps are appended to
        // the existing flow using the current map, and failures are ignored.
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", "19", status.equals("1") || status.equals("3"))).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                if (null != result && result.code.equals("0")) {//数据获取成功
                    if (null != result.data) {
                        SpDetailsViewUtils.spLayoutDetailsAppend(mapAllSubmitSp, result.data, ll_sp_layout, sp_layout);

                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 供应商列表接口
     */
    public void getSupplyData(boolean isShowPop, int type, String typeName, TextView tv_text) {
        // Stores the supplier list in payOneView and opens its popup only when asked; failures are
        // ignored, so no popup appears.
        PHttp.get(this).server("").api(new PurchaseSupplyApi()).request(new OnHttpListener<PurchaseSupplyApi.PurchaseSupplyBean>() {
            @Override
            public void onSucceed(PurchaseSupplyApi.PurchaseSupplyBean result) {
                if (null != result && result.code.equals("0")) {//数据获取成功
                    if (null != result.data) {
                        if (null != payOneView) {
                            payOneView.setSupplyData(result.data);
                            if (isShowPop) {
                                payOneView.showTypeSelectPop(type, typeName, tv_text);
                            }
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
     * 请款类型等下拉列表接口
     */

    public void getRequestTypeData(boolean isShowPop, int showWhichPop, int type, String typeName, TextView tv_text) {
        // The list is passed to both views so either one can fill its dropdowns. showWhichPop
        // picks which view opens the popup: 0 for payOneView, 1 for payItemView.
        PHttp.get(this).server("").api(new PurchaseTypeDataApi("49,51,52")).request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
            @Override
            public void onSucceed(PurchaseSelectTypeDataBean result) {
                if (null != result && result.code.equals("0")) {//数据获取成功
                    if (null != result.data) {
                        if (null != payOneView) {
                            payOneView.setPurchaseSelectTypeData(result.data);
                            if (isShowPop && showWhichPop == 0) {
                                payOneView.showTypeSelectPop(type, typeName, tv_text);
                            }
                        }
                        if (null != payItemView) {
                            payItemView.setPurchaseSelectTypeData(result.data);
                            if (isShowPop && showWhichPop == 1) {
                                payItemView.showTypeSelectPop(type, typeName, tv_text);
                            }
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
     * @param isSubmit true提交审核 false 保存草稿
     */

    private void submitData(boolean isSubmit) {
        // Both the id and the loaded details are needed, because the request bodies are keyed on
        // mainId.
        if (!AppUtils.isEmpty(mainId) && detailsBean != null) {
            WaitDialog.show("上报中");
            // With no group items the document is a single item, so payOneView's form is sent
            // through PayRequestUpApi with the draft/submit flag.
            boolean noPoItemData = groupItemsList == null || groupItemsList.size() == 0;
            if (noPoItemData) {//只有一个付款项
                PayMoneyRequestBean jsonBean = payOneView.jsonBean; //数据
                LinkedHashMap hashMapFile = payOneView.hashMapFile;//文件
                // The picture map is flattened into an array for the request body, next to the
                // file map.
                String[] addImage = AppUtils.getPicArrFromMap(payOneView.hashMapPic); // 图片
                PHttp.post(this).server("").api(new PayRequestUpApi()).json(PayRequestFixApi.FixJsonBean.firstFixSubmitJson(isSubmit, jsonBean, addImage, hashMapFile, mainId)).request(new OnHttpListener<BaseDataSubmitBean>() {
                    @Override
                    public void onSucceed(BaseDataSubmitBean result) {
                        submitDataDeal(true, isSubmit, result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        submitDataDeal(false, isSubmit, null);
                    }
                });
                return;
            } else {
                // Reached when the group has items but its first item was neither newly added nor
                // editable, so there is no form to send.
                if (groupItemsList.size() < 1 || payItemView == null) {
                    WaitDialog.dismiss();
                    ToastUtil.show(this, "数据提交异常");

                    return;
                }
                PayMoneyRequestBean jsonBean = payItemView.jsonBean; //数据
                LinkedHashMap hashMapFile = payItemView.hashMapFile;//文件
                String[] addImage = AppUtils.getPicArrFromMap(payItemView.hashMapPic); // 图片
                // Existing and newly added items both send payItemView's form through
                // PayRequestFixApi with the same builder.
                if (!payItemView.isSelfAddItem) {//已有的付款项
                    PHttp.post(this).server("").api(new PayRequestFixApi()).json(PayRequestFixApi.FixJsonBean.addDataFixSubmitJson(jsonBean, addImage, hashMapFile, mainId)).request(new OnHttpListener<BaseDataSubmitBean>() {
                        @Override
                        public void onSucceed(BaseDataSubmitBean result) {
                            submitDataDeal(true, isSubmit, result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            submitDataDeal(false, isSubmit, null);
                        }
                    });
                    return;

                } else {//新增的付款项
                    PHttp.post(this).server("").api(new PayRequestFixApi()).json(PayRequestFixApi.FixJsonBean.addDataFixSubmitJson(jsonBean, addImage, hashMapFile, mainId)).request(new OnHttpListener<BaseDataSubmitBean>() {
                        @Override
                        public void onSucceed(BaseDataSubmitBean result) {
                            submitDataDeal(true, isSubmit, result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            submitDataDeal(false, isSubmit, null);
                        }
                    });
                    return;
                }
            }
        } else {
            ToastUtil.show(this, "网络异常，暂未获取到详情数据");
        }
    }

    /**
     * Every submit path ends here, so the wait dialog shown by submitData is always closed.
     */
    private void submitDataDeal(boolean isSuccess, boolean isSubmit, BaseDataSubmitBean result) {
        WaitDialog.dismiss();
        if (!isSuccess) {
            ToastUtil.show(this, "服务器异常");
        } else {
            if (null != result && result.code.equals("0")) {//上报成功
                // A sticky post keeps the event for subscribers that register after this page has
                // finished.
                EventBus.getDefault().postSticky(new SpEventBean(true));
                ToastUtil.show(this, isSubmit ? "上报成功" : "保存成功");
                finish();
            } else {
                ToastUtil.show(this, (null != result && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
            }
        }
    }


    public static void startAct(Context context, String processId, String payCode, String status, String draft) {
        // When the helper returns true it has handled this document itself and this page is not
        // opened; payCode, status and draft are used only by that check.
        if (AppUtils.judgeJudgeOldPayReqDetails(context, processId, payCode, status, draft)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        intent.putExtra("id", processId);
        context.startActivity(intent);
    }


    private void initGroupItems(boolean canClickFirstItem) {
        // Rebuilds the group from scratch, so calling it again after approval data arrives does
        // not duplicate views.
        if (group_item_pay.getChildCount() > 0) {
            group_item_pay.removeAllViews();
        }

        if (groupItemsList == null || groupItemsList.size() == 0) {
            //没有数据
            group_item_pay.setVisibility(View.GONE);
            return;
        }
        group_item_pay.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < groupItemsList.size(); i++) {
            // This local shadows the field, and only the this.payItemView assignments below change
            // which view is editable.
            PayItemView payItemView = new PayItemView(this);
            // With a self-added first item, only that view gets the callback and becomes
            // payItemView; every other view gets a null callback.
            if (groupItemsList.get(0).isSelfAddItem) {
                if (i == 0) {
                    payItemView.initView(this, this);
                    this.payItemView = payItemView;
                    payItemView.isSelfAddItem = true;
                } else {
                    payItemView.initView(this, null);
                }
            } else {
                // For existing items, only the first view gets the callback, and it becomes
                // payItemView only when SpDetailsViewUtils.canEdit allows it.
                payItemView.initView(this, i == 0 ? this : null);
                if (i == 0) {
                    boolean allCanEdit = SpDetailsViewUtils.canEdit(groupItemsList.get(i), detailsBean);//可编辑
                    if (allCanEdit) {
                        this.payItemView = payItemView;
                    }
                }
            }
            group_item_pay.addView(payItemView, layoutParams);
            // Each view receives its item, the fixed amount string "999999999.99" and the whole
            // document.
            payItemView.showDetailsData(groupItemsList.get(i), "999999999.99", detailsBean);
            // Pay times are set only once all approval data is in; the earlier build from
            // getDetailsData skips this step.
            if (AppUtils.judgeHasGetAllSpData(mapAllSubmitSp)) {
                payItemView.refreshTruePayTime(mapAllSubmitSp);//刷新实际付款时间
            }
        }
        // Every current caller passes true, so the page returns to the top after each rebuild.
        if (canClickFirstItem) {
            mScrollView.scrollTo(0, 0);
        }
    }


    @Override
    public void aggreeGetMoneyDeal(int status) {

    }

    @Override
    public void pageCanEdit(boolean allCanSubmit) {
        // The label depends on the flag the calling view reports.
        tv_submit.setText(allCanSubmit ? "提交审核" : "重新提交");
    }

    @Override
    public void pageCanNotEdit() {
        // Hiding the bottom bar removes both save and submit.
        ll_submit_layout.setVisibility(View.GONE);
    }

    @Override
    public void basicInfoCanEditClick() {
        ll_submit_layout.setVisibility(View.VISIBLE);
        // The draft button appears only when SpDetailsViewUtils.canShowDraftDeal allows it for the
        // loaded details.
        tv_save.setVisibility(SpDetailsViewUtils.canShowDraftDeal(detailsBean) ? View.VISIBLE : View.GONE);

        // Each call replaces the previous listeners, so repeated calls do not stack submits.
        tv_save.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                boolean canSubmit = false;
                // Validation follows the same rule as submitData: payItemView when present,
                // otherwise payOneView's static check on its form, pictures and files.
                if (payItemView != null) {
                    payItemView.hideKeyBoards();
                    canSubmit = payItemView.judgeCanSubmit();
                    if (canSubmit) {
                        submitData(false);
                    }
                } else {
                    payOneView.hideKeyBoards();
                    canSubmit = PayOneView.judgeCanSubmit(PayActivity.this, payOneView.jsonBean, payOneView.hashMapPic, payOneView.hashMapFile);
                    if (canSubmit) {
                        submitData(false);
                    }
                }

            }
        });
        // Same validation path as save, but sends with the submit flag set to true.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (payItemView != null) {
                    payItemView.hideKeyBoards();
                    boolean canSubmit = payItemView.judgeCanSubmit();
                    if (canSubmit) {
                        submitData(true);
                    }
                } else {
                    payOneView.hideKeyBoards();
                    boolean canSubmit = PayOneView.judgeCanSubmit(PayActivity.this, payOneView.jsonBean, payOneView.hashMapPic, payOneView.hashMapFile);
                    if (canSubmit) {
                        submitData(true);
                    }
                }

            }
        });
    }

    @Override
    public void appendPaySpLayout(String status) {
        // Status is passed through unchanged and selects the flag in getNewSpData.
        getNewSpData(status);
    }


    @Override
    public void getPopDataAndShow(int type, String typeName, TextView textView, int showWhichPop) {
        // Types 3 and 5 both load the request-type lists, type 4 loads suppliers (always shown on
        // payOneView, ignoring showWhichPop), and any other type does nothing.
        if (type == 3) {
            getRequestTypeData(true, showWhichPop, type, typeName, textView);
        } else if (type == 4) {
            getSupplyData(true, type, typeName, textView);
        } else if (type == 5) {
            getRequestTypeData(true, showWhichPop, type, typeName, textView);
        }

    }
}
