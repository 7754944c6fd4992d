/*
 * Shows one reimbursement record and, depending on flags, lets the user edit and resubmit it or
 * approve or reject it. pageNoSpData and pageHasSpData, declared by the base class, each put the
 * loaded record's invoice URLs into the shared hashMap and turn its line items into
 * GroupItemReimuburseFix rows in listItemReimburses; showPageData then rebuilds the row views and
 * fills the header fields. In edit mode the type lists and reserve-fund list are fetched over HTTP
 * and pushed into every row, and the resubmit button checks each row before sending one PUT built
 * from the rows, header fields and invoice keys. A sticky EventBus event carries a chosen plate
 * number to the row whose position was saved in currentDealCarIndex.
 */
package com.weltevia.driver.code.ui.function.reimburse;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PutRequest;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.PurchaseSelectTypeDataBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MoneyToChinese;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.view.AutoTypeSelectMorePop;
import com.weltevia.driver.code.view.AutoTypeSelectPop;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.GroupItemReimuburseFix;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.GetReimburseDetailsApi;
import com.weltevia.driver.httputils.request.MoneyTypeApi;
import com.weltevia.driver.httputils.request.PurchaseTypeDataApi;
import com.weltevia.driver.httputils.request.ReimburseFixApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * listItemReimburses is the single source for what is shown, totalled and submitted; every add or
 * delete changes that list first and then calls initItemReimburse so the views follow it.
 */
public class ReimburseDetailsActivity extends ReimburseDetailsBaseActivity {

    @Override
    void pageNoSpData() {
        // Each invoice URL is stored as both key and value, so a duplicate URL collapses to one
        // entry; submission later sends only the keys.
        if (detailsBean != null && detailsBean.invoicePics != null && detailsBean.invoicePics.size() > 0) {
            for (int i = 0; i < detailsBean.invoicePics.size(); i++){
                hashMap.put(detailsBean.invoicePics.get(i), detailsBean.invoicePics.get(i));
            }
        }
        initImgGroup();
        // Each line item becomes one row: i == 0 flags the first row and i is passed as the row's
        // index.
        if(detailsBean.items != null && detailsBean.items.size()>0){
            for (int i =0 ; i < detailsBean.items.size() ; i++){

                List<AutoTypeSelectMorePop.TypeBean> listMoney = new ArrayList<>();
                // idsAll keeps its trailing comma while namesAll has it stripped below; for funds
                // A and B, idsAll ends as "A,B," and namesAll as "A(user，余额：x元),B(user，余额：y元)".
                String idsAll ="";
                String namesAll="";
                if(detailsBean.items.get(i).reserveFundBindRecordVos != null
                        && detailsBean.items.get(i).reserveFundBindRecordVos.size() > 0){
                    for (int j = 0; j < detailsBean.items.get(i).reserveFundBindRecordVos.size(); j++) {
                        GetReimburseDetailsApi.GetReimburseDetailsBean.DataBean.ItemsBean.ReserveFundBindRecordVosDTO itemDate = detailsBean.items.get(i).reserveFundBindRecordVos.get(j);
                        idsAll = idsAll + itemDate.reserveFundNo +",";
                        namesAll = namesAll + itemDate.reserveFundNo + "(" +  itemDate.reserveFundApplyUserName + "，余额：" + itemDate.getBalanceYuan() + "元)" + ",";
                        // Only when canEdit is false are the bound funds turned into the row's own
                        // option list; otherwise listMoney stays empty here.
                        if(!canEdit){
                            listMoney.add(new AutoTypeSelectMorePop.TypeBean(itemDate.reserveFundNo + " ("+ itemDate.reserveFundApplyUserName + "，余额：" + itemDate.getBalanceYuan() + "元)", itemDate.reserveFundNo));
                        }
                    }
                    if (namesAll.endsWith(","))  {
                        namesAll = namesAll.substring(0, namesAll.length() - 1);
                    }
                }

                GroupItemReimuburseFix reimuburse = new GroupItemReimuburseFix(this,
                        i == 0,
                        i,
                        idsAll,
                        namesAll,
                        canEdit,
                        listMoney,
                        detailsBean.items.get(i)
                );
                listItemReimburses.add(reimuburse);
            }
        }
        // false selects the detailsBean branch of showPageData.
        showPageData(false);
    }

    @Override
    void pageHasSpData(boolean canEdit) {
        // Stored first because showPageData and initItemReimburse read the field; inside this
        // method the parameter shadows it with the same value.
        this.canEdit = canEdit;
        if (spDetailsBean != null && spDetailsBean.invoicePics != null && spDetailsBean.invoicePics.size() > 0) {
            for (int i = 0; i < spDetailsBean.invoicePics.size(); i++){
                hashMap.put(spDetailsBean.invoicePics.get(i), spDetailsBean.invoicePics.get(i));
            }
        }

        initImgGroup();

        if(spDetailsBean.items != null && spDetailsBean.items.size()>0){
            for (int i =0 ; i < spDetailsBean.items.size() ; i++){

                List<AutoTypeSelectMorePop.TypeBean> listMoney = new ArrayList<>();
                String idsAll ="";
                String namesAll="";
                if(spDetailsBean.items.get(i).reserveFundBindRecordVos != null
                        && spDetailsBean.items.get(i).reserveFundBindRecordVos.size() > 0){
                    for (int j = 0; j < spDetailsBean.items.get(i).reserveFundBindRecordVos.size(); j++) {
                        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean.ItemsBean.ReserveFundBindRecordVosDTO itemDate = spDetailsBean.items.get(i).reserveFundBindRecordVos.get(j);
                        idsAll = idsAll + itemDate.reserveFundNo +",";
                        namesAll = namesAll + itemDate.reserveFundNo + "(" +  itemDate.reserveFundApplyUserName + "，余额：" + itemDate.getBalanceYuan() + "元)" + ",";
                        if(!canEdit){
                            listMoney.add(new AutoTypeSelectMorePop.TypeBean(itemDate.reserveFundNo + " ("+ itemDate.reserveFundApplyUserName + "，余额：" + itemDate.getBalanceYuan() + "元)", itemDate.reserveFundNo));
                        }
                    }
                    if (namesAll.endsWith(","))  {
                        namesAll = namesAll.substring(0, namesAll.length() - 1);
                    }
                }

                GroupItemReimuburseFix reimuburse = new GroupItemReimuburseFix(this,
                        i == 0,
                        i,
                        idsAll,
                        namesAll,
                        canEdit,
                        listMoney,
                        spDetailsBean.items.get(i)
                );
                listItemReimburses.add(reimuburse);
            }
        }

        // true selects the spDetailsBean branch, which can also open the approval bar or the edit
        // layout.
        showPageData(true);

    }



    /**
     * Sticky, so a GetCarNoBeanEvent posted before this subscriber receives it is still delivered.
     * The plate goes to the row at list position currentDealCarIndex, and only if that position is
     * still inside the list. The index is reset to -1 after every event, so a later event with no
     * pending pick is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if(event != null && currentDealCarIndex != -1 && listItemReimburses != null && currentDealCarIndex < listItemReimburses.size()){
            listItemReimburses.get(currentDealCarIndex).showSelectCarNo(event.getCarNo());
        }
        currentDealCarIndex = -1;
    }


    /**
     * Rebuilds the row views first, then fills the header from spDetailsBean when isSp is true or
     * from detailsBean otherwise; an empty text field shows "无" and a zero total shows "0".
     */
    private void showPageData(boolean isSp){
        initItemReimburse(isSp);
        if(isSp){
            tv_person_name.setText(AppUtils.isEmpty(spDetailsBean.reimbursementUserName)?"无":spDetailsBean.reimbursementUserName + "(" + AppUtils.dealMobileHide(spDetailsBean.reimbursementUserMobile) + ")");
            tv_date.setText(AppUtils.isEmpty(spDetailsBean.applyDate)?"无":spDetailsBean.applyDate);
            tv_company.setText(AppUtils.isEmpty(spDetailsBean.enterpriseName)?"无":spDetailsBean.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(spDetailsBean.organizationName)?"无":spDetailsBean.organizationName);
            tv_pay_state.setText(AppUtils.isEmpty(spDetailsBean.flowPayStatusText)?"无":spDetailsBean.flowPayStatusText);
            et_content.setText(AppUtils.isEmpty(spDetailsBean.remark)?"":spDetailsBean.remark);
            // The server total is shown when nonzero. calMoneyAndShowChinaTex then either converts
            // it, or, when it is empty or zero, replaces it with the sum of the rows.
            tv_cal_money.setText(!AppUtils.isZero(spDetailsBean.totalReimbursementCost)? AppUtils.formatDouble(spDetailsBean.totalReimbursementCost) : "0");
            calMoneyAndShowChinaTex(spDetailsBean.totalReimbursementCost);

            // The pay-status row is hidden when the outer record's status label contains either
            // "审批中" or "驳回", and also when there is no status at all.
            if(spDetailsBeanOut != null && spDetailsBeanOut.status != null){
                ll_pay_state.setVisibility(spDetailsBeanOut.status.label.contains("审批中") || spDetailsBeanOut.status.label.contains("驳回") ? View.GONE : View.VISIBLE);
            }else {
                ll_pay_state.setVisibility(View.GONE);
            }


            // The approval bar needs isWaitMeState == 1 and canApproval; dealSp itself returns at
            // once for an empty taskId.
            if(isWaitMeState == 1 && canApproval){
                dealSp(taskId);
            }
            // Edit mode hides the record number and date row and switches to the editable layout.
            // It also copies the user, enterprise and organization ids into fields that
            // submitUserCarData sends back.
            if(canEdit){
                tv_reimburse_code.setVisibility(View.GONE);
                ll_reimburse_date.setVisibility(View.GONE);
                showNullText(true, false);
                showSpRefouseLayout();
                reimbursementUser = spDetailsBean.reimbursementUser;
                enterpriseId = spDetailsBean.enterpriseId;
                organizationId = spDetailsBean.organizationId;
            }else {
                tv_reimburse_code.setVisibility(View.VISIBLE);
                tv_reimburse_code.setText(!AppUtils.isEmpty(spDetailsBean.reimbursementNo)? spDetailsBean.reimbursementNo : "无");
                // Read-only mode applies the stored lp to the remark box instead of the fixed 105
                // dp height that showSpRefouseLayout sets.
                et_content.setLayoutParams(lp);
                showNullText(true, true);
            }

        }else {
            tv_pay_state.setText(AppUtils.isEmpty(detailsBean.flowPayStatusText)?"无":detailsBean.flowPayStatusText);
            tv_person_name.setText(AppUtils.isEmpty(detailsBean.reimbursementUserName)?"无":detailsBean.reimbursementUserName + "(" + AppUtils.dealMobileHide(detailsBean.reimbursementUserMobile) + ")");
            tv_reimburse_code.setText(AppUtils.isEmpty(detailsBean.reimbursementNo)?"无":detailsBean.reimbursementNo);
            tv_date.setText(AppUtils.isEmpty(detailsBean.applyDate)?"无":detailsBean.applyDate);
            tv_company.setText(AppUtils.isEmpty(detailsBean.enterpriseName)?"无":detailsBean.enterpriseName);
            tv_origanization.setText(AppUtils.isEmpty(detailsBean.organizationName)?"无":detailsBean.organizationName);
            // Unlike the spDetailsBean branch, an empty remark shows "无" here rather than an empty
            // string.
            et_content.setText(!AppUtils.isEmpty(detailsBean.remark)? detailsBean.remark : "无");
            tv_cal_money.setText(!AppUtils.isZero(detailsBean.totalReimbursementCost)? AppUtils.formatDouble(detailsBean.totalReimbursementCost) : "0");
            calMoneyAndShowChinaTex(detailsBean.totalReimbursementCost);

        }
    }


    /**
     * Empties group_reimburse and adds back every row in list order. On each pass it also resets
     * each row's edit flag, delete button, bottom zone, type lists and callbacks. It runs again
     * after every add or delete, and each run installs a fresh callback object on every row.
     */
    private void initItemReimburse(boolean isSp) {
        if (group_reimburse.getChildCount() > 0) {
            group_reimburse.removeAllViews();
        }
        group_reimburse.setVisibility(listItemReimburses.size() == 0 ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Caps the list at its first 10 rows; the add button further down is also hidden once 10
        // rows exist.
        if (listItemReimburses.size() > 10) {
            listItemReimburses = listItemReimburses.subList(0, 10);
        }

        for (int i = 0; i < listItemReimburses.size(); i++) {
            GroupItemReimuburseFix groupItemReimuburse = listItemReimburses.get(i);
            groupItemReimuburse.canEdit = canEdit;
            // Delete is offered only while editing and only when more than one row exists, so the
            // last remaining row can't be removed.
            groupItemReimuburse.contronlCanDelect(listItemReimburses.size() > 1 && groupItemReimuburse.canEdit);
            // The flag is true for every row except the last; with three rows the calls get (true,
            // 0), (true, 1), (false, 2).
            groupItemReimuburse.refreshBottomZone(i != listItemReimburses.size() - 1, i);
            // Passes the type lists as they are at this moment; the callbacks in getMoneyType and
            // getBxTypeData push later results into the rows.
            groupItemReimuburse.showPageData(isSp, listBxType, listFtType);
            groupItemReimuburse.setItemCallback(new GroupItemReimuburseFix.ItemCallback() {
                @Override
                public void delectItem() {
                    // Nothing is removed until the dialog is confirmed. On confirm the row is
                    // dropped, the total is recomputed from the remaining rows and the views are
                    // rebuilt.
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.setTitle("您正在删除该报销项目，\n确认删除？");
                    cancelDialog.setClickCallback(() -> {
                        Iterator<GroupItemReimuburseFix> iterator = listItemReimburses.iterator();
                        while (iterator.hasNext()) {
                            GroupItemReimuburseFix itemReimuburse = iterator.next();
                            // Rows are matched by object identity, not by list position or index.
                            // The index comes from the constructor: the loop position for loaded rows,
                            // or the list size at the moment a row was added.
                            if (itemReimuburse == groupItemReimuburse) {
                                Log.e("delectItem: ", "删除" + itemReimuburse.index);
                                iterator.remove();  // 使用Iterator的remove方法避免并发修改异常
                            }
                        }
                        // null forces calMoneyAndShowChinaTex onto its sum-of-rows path.
                        calMoneyAndShowChinaTex(null);
                        initItemReimburse(true);
                    });
                    cancelDialog.show(getSupportFragmentManager(), "candialog");

                }

                @Override
                public void refreshApiData() {
                    // Copies the activity's current bx, ft and fund lists into every row, not only
                    // the row that raised the callback.
                    for (int j = 0; j < listItemReimburses.size(); j++) {
                        listItemReimburses.get(j).listBxType = listBxType;
                        listItemReimburses.get(j).listFtType = listFtType;
                        listItemReimburses.get(j).listMoneyType = listMoneyType;
                    }
                }

                @Override
                public void hideAllKeyBords() {
                    hideKeyBoards();
                }

                @Override
                public void refreshMoneyCal() {
                    calMoneyAndShowChinaTex(null);
                }

                @Override
                public void returnDealCarIndex(int dealCarIndex) {
                    // Saves which position wants a plate number before opening
                    // SelectCarNoActivity; onMessageEvent uses that value and then clears it.
                    currentDealCarIndex = dealCarIndex;
                    startActivity(new Intent(ReimburseDetailsActivity.this, SelectCarNoActivity.class));
                }
            });
            group_reimburse.addView(groupItemReimuburse, params);
        }

        // The add button shows only when isWaitMeState is not 1, editing is allowed and fewer than
        // 10 rows exist.
        ll_up_item.setVisibility(isWaitMeState != 1 && canEdit && listItemReimburses.size() < 10 ? View.VISIBLE : View.GONE);
        ll_up_item.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                // A new row is appended with the pre-add list size as its index, e.g. with 3 rows
                // it gets index 3, and then the views are rebuilt.
                GroupItemReimuburseFix reimuburse = new GroupItemReimuburseFix(ReimburseDetailsActivity.this, true, listItemReimburses.size(), true);
                listItemReimburses.add(reimuburse);
                initItemReimburse(true);
            }
        });


    }


    /**
     * Shows the total and its MoneyToChinese text. An empty or zero totalCost means the rows are
     * summed: that sum from AppUtils.calAllInputMoneyFix replaces tv_cal_money, and the "大写" line
     * is hidden when the sum is zero. A nonzero totalCost is only converted, and tv_cal_money
     * keeps whatever the caller set.
     */
    private void calMoneyAndShowChinaTex(String totalCost) {
        if(AppUtils.isEmpty(totalCost) || AppUtils.isZero(totalCost)){
            String totalMoney = AppUtils.calAllInputMoneyFix(listItemReimburses);
            tv_cal_money.setText(totalMoney);
            if(AppUtils.isZero(totalMoney)){
                tv_china_money.setVisibility(View.GONE);
            }else {
                tv_china_money.setVisibility(View.VISIBLE);
                try {
                    String hanziResult = MoneyToChinese.convert(new BigDecimal(totalMoney));
                    tv_china_money.setText("大写：" + hanziResult);
                } catch (Exception e) {
                }
            }
        }else {

            // A totalCost that BigDecimal can't parse throws here, and the catch hides the "大写"
            // line.
            try {
                tv_china_money.setVisibility(View.VISIBLE);
                String hanziResult = MoneyToChinese.convert(new BigDecimal(totalCost));
                tv_china_money.setText("大写：" + hanziResult);
            } catch (Exception e) {
                tv_china_money.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Turns the page into edit-and-resubmit mode. It starts both list fetches, greys the fixed
     * header fields, sets the date to today, makes the remark editable with a 100-character
     * counter and wires the resubmit button.
     */
    private void showSpRefouseLayout() {
        getMoneyType();
        getBxTypeData();
        // Overrides the add-button state and listener that initItemReimburse set just before; here
        // the only condition is fewer than 10 rows, until the next rebuild sets them again.
        ll_up_item.setVisibility(listItemReimburses.size() >= 10 ? View.GONE : View.VISIBLE);
        ll_up_item.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();
                GroupItemReimuburseFix groupItemReimuburse = new GroupItemReimuburseFix(ReimburseDetailsActivity.this, true, listItemReimburses.size(), true);
                listItemReimburses.add(groupItemReimuburse);
                initItemReimburse(true);
            }
        });

        ll_reimburse.setVisibility(View.GONE);
        // Replaces the loaded applyDate with today; this tv_date text is what submitUserCarData
        // sends as the application date.
        tv_date.setText(TimePickUtils.getTimeToday_());

        tv_person_name.setTextColor(Color.parseColor("#999999"));
        tv_date.setTextColor(Color.parseColor("#999999"));
        tv_company.setTextColor(Color.parseColor("#999999"));
        tv_origanization.setTextColor(Color.parseColor("#999999"));
        et_content.setEnabled(true);
        et_content.clearFocus();

        tv_num.setVisibility(View.VISIBLE);
        // The counter starts from the trimmed remark length (e.g. "abc " shows 3/100), while the
        // watcher below counts the untrimmed text.
        tv_num.setText(AppUtils.isEmpty(et_content.getText().toString().trim()) ? "0/100" : et_content.getText().toString().trim().length() + "/100");
        AppUtils.limitCharaterEdViewContent(this, et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = et_content.getText().toString();
                tv_num.setText("" + text.length() + "/100");
                // The toast fires only when the length is exactly 100, the cap that
                // limitCharaterEdViewContent sets above.
                if (text.length() == 100) {
                    ToastUtil.show(ReimburseDetailsActivity.this, "备注最多输入100个字");
                }
            }
        });

        // The cast needs the remark box's layout params to be LinearLayout.LayoutParams; if they
        // are, the height is fixed at 105 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            params.height = DensityUtils.dip2px(this, 105);
            et_content.setLayoutParams(params);
        }


        tv_re_submit.setVisibility(View.VISIBLE);
        tv_re_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideKeyBoards();

                // Every row must pass judgeCanSubmit. The loop stops at the first row that fails,
                // so later rows are not checked and nothing is sent.
                boolean canSubmit = true;
                for (int i = 0; i < listItemReimburses.size(); i++) {
                    if(!listItemReimburses.get(i).judgeCanSubmit()){
                        canSubmit = false;
                        break;
                    }
                }

                if(canSubmit){
                    submitUserCarData();
                }
            }
        });
    }


    /**
     * Shows the approve and reject bar for taskId. Reject opens SpRefousePop and passes the
     * entered text to spRefouse, while approve calls spAggree directly; both are inherited.
     */
    private void dealSp(String taskId) {
        if (AppUtils.isEmpty(taskId)) {
            return;
        }

        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                SpRefousePop spRefousePop = new SpRefousePop();
                spRefousePop.setClickCallback((text) -> {
                    spRefouse(taskId, text);
                });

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
     * Fetches reserve funds for the user_id stored in SpUtil. Each entry is labelled "fund number
     * (applicant，余额：balance元)" with the fund number as its value, and the full list is handed to
     * every existing row. A code other than "0" shows the server message, or "网络错误" when there is
     * no response or message.
     */
    public void getMoneyType() {
        GetRequest getRequest = PHttp.get(this)
                .server("")
                .api(new MoneyTypeApi(SpUtil.getInstance().getLone("user_id")));


        getRequest.request(new OnHttpListener<MoneyTypeApi.MoneyTypeBean>() {
            @Override
            public void onSucceed(MoneyTypeApi.MoneyTypeBean response) {
                if (response != null && response.code.equals("0")) {
                    // A fresh list is built on each success, so rows holding the old list keep it
                    // until refreshHasSelectMoneyTypeData or refreshApiData replaces it.
                    listMoneyType = new ArrayList<>();
                    for (int i = 0; i < response.data.size(); i++) {
                        listMoneyType.add(new AutoTypeSelectMorePop.TypeBean(response.data.get(i).reserveFundNo + " (" + response.data.get(i).applyUserName + "，余额：" + response.data.get(i).getBalanceYuan() + "元)", response.data.get(i).reserveFundNo));
                    }

                    if(listItemReimburses != null){
                        for (int i = 0; i < listItemReimburses.size(); i++) {
                            listItemReimburses.get(i).refreshHasSelectMoneyTypeData(listMoneyType);
                        }
                    }

                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, response == null || AppUtils.isEmpty(response.message) ? "网络错误" : response.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure any WaitDialog is closed and a generic server-error toast is shown.
                WaitDialog.dismiss();
                ToastUtil.show(ReimburseDetailsActivity.this, "服务器异常");
            }
        });

    }

    /**
     * Requests the type data for "50,53" and rebuilds listBxType and listFtType from bxTypes and
     * ftTypes. It then passes the new lists to each row's clearHasDelectBxType and
     * clearHasDelectFtType.
     */
    public void getBxTypeData() {
        GetRequest getRequest = PHttp.get(this)
                .server("")
                .api(new PurchaseTypeDataApi("50,53"));


        getRequest.request(new OnHttpListener<PurchaseSelectTypeDataBean>() {
            @Override
            public void onSucceed(PurchaseSelectTypeDataBean response) {
                // Both lists are replaced only on code "0" with non-null data; a null bxTypes or
                // ftTypes leaves that list empty, not unchanged.
                if (response != null && response.code.equals("0") && response.data != null) {
                    listBxType = new ArrayList<>();
                    listFtType = new ArrayList<>();
                    if (response.data.bxTypes != null) {
                        for (int i = 0; i < response.data.bxTypes.size(); i++) {
                            PurchaseSelectTypeDataBean.DataDTO.TypeItemDTO itembean = response.data.bxTypes.get(i);
                            // Arguments are subName, id, subType and name; submitUserCarData later
                            // matches rows against namesId and reads subType, trueName and name
                            // from these beans.
                            AutoTypeSelectPop.TypeBean typeBean = new AutoTypeSelectPop.TypeBean(itembean.subName, itembean.id, itembean.subType, itembean.name);
                            if (response.data.bxTypes.get(i).subConfig != null) {
                                // subConfig flags are copied only when subConfig is present;
                                // otherwise the bean keeps its defaults.
                                typeBean.defaultSelected = response.data.bxTypes.get(i).subConfig.defaultSelected;
                                typeBean.needShowPreMoneyLayout = response.data.bxTypes.get(i).subConfig.selectReserveFund;
                            }
                            listBxType.add(typeBean);
                        }
                    }

                    if (response.data.ftTypes != null) {
                        for (int i = 0; i < response.data.ftTypes.size(); i++) {
                            PurchaseSelectTypeDataBean.DataDTO.TypeItemDTO itembean = response.data.ftTypes.get(i);
                            // The order differs from the bx loop: name comes first, subType fills
                            // both the second and third slots, and subName comes last.
                            AutoTypeSelectPop.TypeBean typeBean = new AutoTypeSelectPop.TypeBean(itembean.name, itembean.subType, itembean.subType, itembean.subName);
                            if (response.data.ftTypes.get(i).subConfig != null) {
                                typeBean.defaultSelected = response.data.ftTypes.get(i).subConfig.defaultSelected;
                                typeBean.needShowCarSelect = response.data.ftTypes.get(i).subConfig.selectVehicle;
                                typeBean.needShowFtMoney = response.data.ftTypes.get(i).subConfig.showShareCost;
                            }
                            listFtType.add(typeBean);
                        }
                    }

                    for (int i = 0; i < listItemReimburses.size(); i++) {
                        listItemReimburses.get(i).clearHasDelectBxType(listBxType);
                        listItemReimburses.get(i).clearHasDelectFtType(listFtType);
                    }

                }
            }

            // Failures are ignored, so the earlier type lists stay in place.
            @Override
            public void onFail(Exception e) {
            }
        });

    }


    /**
     * Builds the resubmission body and sends it as Gson JSON in a PUT to ReimburseFixApi for
     * recoderId and detailsId. On code "0" it posts SpEventBean(true) on the default EventBus,
     * shows a toast and finishes the page. Otherwise the wait dialog closes and the server message
     * or a fallback text is shown.
     */
    private void submitUserCarData() {
        WaitDialog.show("提交中");

        // Only the hashMap keys go out as invoice photos, in the map's key-iteration order; an
        // empty map sends an empty array.
        String[] urlStrArr = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            Iterator<String> it = hashMap.keySet().iterator();
            int i = 0;
            while (it.hasNext()) {
                String key = it.next();
                urlStrArr[i] = key;
                i++;
            }
        }

        ReimburseFixApi.UpBean.UpBeanInner[] subList = new ReimburseFixApi.UpBean.UpBeanInner[listItemReimburses.size()];
        for (int j = 0; j < listItemReimburses.size(); j++) {

            GroupItemReimuburseFix reimburse = listItemReimburses.get(j);
            String bxId = reimburse.bxTypeId;
            String applyTypeText = "";
            String bxNameFt = "";
            String bxTypeName = "";
            // Looks up the row's bxTypeId in listBxType. If several entries match, the last one
            // wins; with no match, an empty id or no list, all three texts stay empty.
            if (!AppUtils.isEmpty(bxId)) {
                if (listBxType != null && listBxType.size() > 0) {
                    for (int i = 0; i < listBxType.size(); i++) {
                        if (bxId.equals(listBxType.get(i).namesId)) {
                            applyTypeText = listBxType.get(i).subType;
                            bxNameFt = listBxType.get(i).trueName;
                            bxTypeName = listBxType.get(i).name;
                        }
                    }
                }
            }

            // Argument order must follow the UpBeanInner constructor. Values are read straight
            // from the row's views and fields, and every view text except the start and end times
            // is trimmed.
            subList[j] = new ReimburseFixApi.UpBean.UpBeanInner(
                    reimburse.tv_start_time.getText().toString(),
                    reimburse.tv_end_time.getText().toString(),
                    reimburse.reimbursementCategory,
                    reimburse.costTypeId,
                    reimburse.tv_money.getText().toString().trim(),
                    reimburse.shareType,
                    reimburse.tv_average_money.getText().toString().trim(),
                    reimburse.reserveFundNos,
                    bxId,
                    applyTypeText,
                    reimburse.et_content.getText().toString().trim(),
                    bxNameFt, bxTypeName, reimburse.et_reimburse_pro.getText().toString().trim(), reimburse.tv_car_num.getText().toString().trim());
        }
        // The user, enterprise and organization ids are the ones copied in showPageData's edit
        // branch; the date is tv_date, which showSpRefouseLayout set to today.
        ReimburseFixApi.UpBean paramBean = new ReimburseFixApi.UpBean(
                recoderId,
                reimbursementUser,//报销人id
                tv_date.getText().toString(),//:申请日期
                enterpriseId,//:所属企业id
                organizationId,//:申请人所在行政组织 id
                urlStrArr,//发票照片
                et_content.getText().toString().trim(),//:备注
                subList);

        PutRequest putRequest = PHttp.put(this)
                .server("")
                .api(new ReimburseFixApi(recoderId, detailsId))
                .json(new Gson().toJson(paramBean));
        putRequest.request(new OnHttpListener<ReimburseFixApi.ReimburseUpBean>() {
            @Override
            public void onSucceed(ReimburseFixApi.ReimburseUpBean response) {
                WaitDialog.dismiss();
                // SpEventBean(true) is posted before finish(), so it is sent while this page is
                // still open.
                if (response != null && response.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(ReimburseDetailsActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtil.show(ReimburseDetailsActivity.this, response == null || AppUtils.isEmpty(response.message) ? "网络错误" : response.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(ReimburseDetailsActivity.this, "服务器异常");
            }
        });
    }

}
