/*
 * Renders approval-flow records (start user, approval steps with their task rows, and
 * copy-recipient lists) into one SpLcLayout, and provides yes/no checks on pay-request data that
 * decide what the screen offers. The rendering methods only add rows, so the caller's layout
 * builds up across calls; the methods that clear it do so once, before drawing, and then add every
 * record in order. spLayoutDetailsAppend and spPreLayoutDetailsAppend are the entry points that
 * clear first and then hand off to spLayoutDetailsNoEdit and newPayReqSpLayout. Several rendering
 * methods change the beans they are given: they fill in a missing cc object and, in one path, set
 * some step statuses to null.
 */
package com.weltevia.driver.code.utils;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SpDetailsViewUtils {
    /**
     * hasSpAggreeTime looks up a time only when its needPayTag equals this value; any other tag
     * makes it return null.
     */
    public static final String NEED_PAY_TRUE_PAY_TIME_TAG = "15";


    /**
     * 获取对应流程中付款审批节点的完成时间，没有则返回null
     */
    public static String hasSpAggreeTime(String transferProcessId, LinkedHashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> spDetailsMap, String needPayTag) {
        // Returns the endTime of the first task in the first step whose status code is "9" (see
        // isPayMoneySp), taken from a record whose processInstanceId equals transferProcessId. It
        // returns null for an empty map, for no matching record or step, or for a tag other than
        // "15". It also returns null when any exception is thrown, for example when approvalList
        // is null or the step's taskDetails is empty.
        if ((spDetailsMap == null || spDetailsMap.size() == 0)) return null;
        try {
            for (String key : spDetailsMap.keySet()) {
                String spStr = spDetailsMap.get(key).processInstanceId;
                // Matching records are checked in the map's insertion order; if one matching
                // record has no status-"9" step, the loop goes on to later records.
                if (!AppUtils.isEmpty(transferProcessId) && !AppUtils.isEmpty(spStr) && transferProcessId.equals(spStr)) {
                    if (!AppUtils.isEmpty(needPayTag) && needPayTag.equals(NEED_PAY_TRUE_PAY_TIME_TAG)) { //立即付款则取付款审批节点的时间
                        for (int i = 0; i < spDetailsMap.get(key).approvalList.size(); i++) {
                            // Steps that have not started carry a null status and cannot be the
                            // payment step.
                            if (spDetailsMap.get(key).approvalList.get(i).status == null) continue;
                            if (isPayMoneySp(spDetailsMap.get(key).approvalList.get(i).status.code)) {
                                // Only the first task detail's endTime is read, even when a step
                                // has several tasks.
                                return spDetailsMap.get(key).approvalList.get(i).taskDetails.get(0).endTime;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Draws a single record: the start user, then each approval step with its task rows, then the
     * record-level cc list. inputSpLayout is hidden when the record is null or has no steps and no
     * cc recipients.
     */
    public static void showSpLayout(GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanX, LinearLayout inputSpLayout, SpLcLayout inputSpLcSpLayout) {
        if (dataBeanX == null) {
            inputSpLayout.setVisibility(View.GONE);
            return;
        }
        if (AppUtils.isSpListEmpty(dataBeanX.approvalList) && (dataBeanX.cc == null || AppUtils.isCsListEmpty(dataBeanX.cc.ccList))) {
            inputSpLayout.setVisibility(View.GONE);
            return;
        }
        // Gives the record an empty cc object so that later reads of dataBeanX.cc do not need null
        // checks; this changes the caller's bean.
        if (dataBeanX.cc == null) {
            dataBeanX.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
        }
        if (AppUtils.isSpListEmpty(dataBeanX.approvalList) && AppUtils.isCsListEmpty(dataBeanX.cc.ccList)) {
            return;
        }
        //有数据，需要显示
        inputSpLayout.setVisibility(View.VISIBLE);

        List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> spList = dataBeanX.approvalList;
        List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList = dataBeanX.cc.ccList;
        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean ccStatus = dataBeanX.cc.status;
        // dataDetails is read for every vehicle-manager task (driver name, car number, driver
        // mobile), so a record with such a task needs a non-null data field.
        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataDetails = dataBeanX.data;

        if (dataBeanX.startUser != null) {
            inputSpLcSpLayout.addSpRequestPeopleTitle();
            inputSpLcSpLayout.addSpRequestPeople(dataBeanX.startUser.name, dataBeanX.startUser.mobile, dataBeanX.startUser.startTime);
        }

        if (!AppUtils.isSpListEmpty(spList)) {
            for (int i = 0; i < spList.size(); i++) {
                // If any task in a step is flagged as vehicle manager, the whole step gets the
                // manager title variant; each row still picks its own variant.
                boolean isManager = false;
                for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                    if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                        isManager = true;
                        break;
                    }
                }
                String statusCode;
                // For a step that has not started, "-1" is passed as the status code to the title
                // and to every row of that step.
                if (spList.get(i).status == null) { //未开始审批
                    if (isManager) {
                        inputSpLcSpLayout.addSpManagerPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), "-1");
                    } else {
                        inputSpLcSpLayout.addSpPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), "-1");
                    }
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) { //有车管
                            // Each row also receives whether it belongs to the last step and
                            // whether the record-level cc list is empty.
                            inputSpLcSpLayout.addSpPeopleHasArrange(j, "-1", spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile,
                                    spList.get(i).taskDetails.get(j).endTime, i == spList.size() - 1 ? true : false, AppUtils.isCsListEmpty(ccList), dataDetails.driverName, dataDetails.carNo,
                                    spList.get(i).taskDetails.get(j).reason, dataDetails.driverMobile);
                        } else { //没有
                            inputSpLcSpLayout.addSpPeople(j, "-1", spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime,
                                    spList.get(i).taskDetails.get(j).reason, i == spList.size() - 1 ? true : false, AppUtils.isCsListEmpty(ccList));
                        }
                    }
                } else { //已经开始审批
                    // A started step passes its status code unchanged to its title and to all of
                    // its rows.
                    statusCode = spList.get(i).status.code;
                    if (isManager) {
                        inputSpLcSpLayout.addSpManagerPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), statusCode);
                    } else {
                        inputSpLcSpLayout.addSpPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), statusCode);
                    }
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        if (spList.get(i).taskDetails.get(j).isVehicleManager) {
                            inputSpLcSpLayout.addSpPeopleHasArrange(j, statusCode, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile,
                                    spList.get(i).taskDetails.get(j).endTime, i == spList.size() - 1 ? true : false, AppUtils.isCsListEmpty(ccList),
                                    dataDetails.driverName, dataDetails.carNo, spList.get(i).taskDetails.get(j).reason, dataDetails.driverMobile);
                        } else { //没有

                            inputSpLcSpLayout.addSpPeople(j, statusCode, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime,
                                    spList.get(i).taskDetails.get(j).reason, i == spList.size() - 1 ? true : false, AppUtils.isCsListEmpty(ccList));
                        }
                    }
                }
            }
        }
        // The record-level cc list is drawn after all steps with hasAppend false, because nothing
        // else is added to this layout afterwards.
        showCcListLayout(ccList, ccStatus, inputSpLcSpLayout, false);
    }

    /**
     * Draws nothing for an empty list. The title and each row are marked as passed only when the
     * status code is exactly 3. Each row receives whether it is last, the hasAppend flag, the list
     * size and its own index.
     */
    private static void showCcListLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> inputCcListBeans, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean status, SpLcLayout inputSpLcSpLayout, boolean hasAppend) {
        if (AppUtils.isCsListEmpty(inputCcListBeans)) return;
        boolean hasCc = false;
        if (status != null && status.code == 3) {
            hasCc = true;
        }
        inputSpLcSpLayout.addCopyPeopleTitle(hasCc);
        for (int i = 0; i < inputCcListBeans.size(); i++) {
            inputSpLcSpLayout.addCopyPeopleJudgeAppendSp(hasCc, inputCcListBeans.get(i).name, inputCcListBeans.get(i).mobile, inputCcListBeans.get(i).createTime, i == inputCcListBeans.size() - 1 ? true : false, hasAppend, inputCcListBeans.size(), i);
        }
    }

    /**
     * Same drawing as showCcListLayout, but the passed state comes from the caller; it is used for
     * the cc lists attached to single steps.
     */
    private static void showPayReqCcListLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> inputCcListBeans, SpLcLayout inputSpLcSpLayout, boolean isPassed, boolean hasAppend) {
        if (AppUtils.isCsListEmpty(inputCcListBeans)) return;

        inputSpLcSpLayout.addCopyPeopleTitle(isPassed);
        for (int i = 0; i < inputCcListBeans.size(); i++) {
            inputSpLcSpLayout.addCopyPeopleJudgeAppendSp(isPassed, inputCcListBeans.get(i).name, inputCcListBeans.get(i).mobile, inputCcListBeans.get(i).createTime, i == inputCcListBeans.size() - 1 ? true : false, hasAppend, inputCcListBeans.size(), i);
        }
    }

    /**
     * Draws one record without the start user and without hiding the container when it is empty;
     * needClear false lets it add rows after ones already drawn. dataBeanX must be non-null
     * because its cc field is read right away. Rows get a null status.
     */
    public static void newPayReqSpLayout(boolean needClear, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanX, LinearLayout inputSpLayout, SpLcLayout inputSpLcSpLayout) {
        if (inputSpLcSpLayout != null && needClear) { //需要清空
            inputSpLcSpLayout.clearAllView();
        }
        if (dataBeanX.cc == null) {
            dataBeanX.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
        }
        if (AppUtils.isSpListEmpty(dataBeanX.approvalList) && AppUtils.isCsListEmpty(dataBeanX.cc.ccList)) {
            return;
        }
        //有数据，需要显示
        inputSpLayout.setVisibility(View.VISIBLE);

        List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> spList = dataBeanX.approvalList;
        List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList = dataBeanX.cc.ccList;
        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean ccStatus = dataBeanX.cc.status;

        // True when the record-level cc list has entries; it decides whether the last step's rows
        // show something following them.
        boolean hasAppendSpCcList = ccList != null && ccList.size() > 0;
        if (!AppUtils.isSpListEmpty(spList)) {
            for (int i = 0; i < spList.size(); i++) {
                //判断当前整个审批流程是否有抄送
                boolean needHasAppend = false;

                for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                    //只添加第一条标题
                    if (j == 0) {
                        // The title is added once per step, before its first row. An empty name on
                        // the first task gives a plain title with "-1"; otherwise an auto title
                        // with that name and the step's status code (null if the step has not
                        // started). A step with no task details draws nothing at all.
                        if (AppUtils.isEmpty(spList.get(i).taskDetails.get(j).name)) {
                            inputSpLcSpLayout.addSpPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), "-1");
                        } else {
                            String statusCode = spList.get(i).status != null ? spList.get(i).status.code : null;
                            inputSpLcSpLayout.addAutoSpPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), null, spList.get(i).taskDetails.get(0).name, statusCode);
                        }
                    }
                    // The rows of every step except the last get needHasAppend true. The last
                    // step's rows get true only when that step or the record has cc recipients.
                    // Example: 3 steps and no cc anywhere gives true, true, false.
                    if (i == spList.size() - 1) { //当前是最后一个流程，后面只可能接抄送
                        if ((spList.get(i).cc != null && spList.get(i).cc.ccList != null && spList.get(i).cc.ccList.size() > 0) || hasAppendSpCcList) {
                            needHasAppend = true;
                        } else needHasAppend = false;
                    } else {
                        needHasAppend = true;
                    }
                    inputSpLcSpLayout.addAutoSpPeople(j, null, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime,
                            spList.get(i).taskDetails.get(j).reason, needHasAppend);

                    //判断当前单个流程详情是否有抄送
                    if (j == spList.get(i).taskDetails.size() - 1) {
                        // After a step's last task row, that step's own cc list is drawn. Its
                        // hasAppend is true unless this is the last step and the record-level cc
                        // list is empty.
                        if ((spList.get(i).cc != null && spList.get(i).cc.ccList != null && spList.get(i).cc.ccList.size() > 0)) {
                            // The step's cc counts as passed when its status code, turned into a
                            // string, is "3"; a null status counts as not passed.
                            boolean isPassed = spList.get(i).cc.status != null && String.valueOf(spList.get(i).cc.status.code).equals("3");
                            showPayReqCcListLayout(spList.get(i).cc.ccList, inputSpLcSpLayout, isPassed, i != spList.size() - 1 || !AppUtils.isCsListEmpty(ccList) ? true : false);
                        }
                    }

                }
            }
        }
        // The record-level cc list comes last, with hasAppend false.
        showCcListLayout(ccList, ccStatus, inputSpLcSpLayout, false);


    }

    /**
     * Draws every record in the map into the same layout without clearing it first, and shows the
     * container only if at least one record was drawn. A non-null appendSpDetailsMay only marks
     * that more rows will follow; it is not drawn here.
     */
    public static void spLayoutDetailsNoEdit(HashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> spDetailsMap, LinearLayout inputSpLayout, SpLcLayout inputSpLcSpLayout, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX appendSpDetailsMay) {
        int orderIndex = -1;
        int newLoopIndex = -1;
        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanX;
        boolean hasSp = false;
        // Records follow the map's iteration order, which a plain HashMap leaves unspecified and a
        // LinkedHashMap keeps as insertion order.
        for (String key : spDetailsMap.keySet()) {
            // orderIndex counts every key, skipped ones included, and is compared with the map
            // size; newLoopIndex counts only the records that are drawn.
            orderIndex++;
            dataBeanX = spDetailsMap.get(key);
            if (dataBeanX == null) continue;
            // Records with no steps and no cc recipients are skipped, but they still advance
            // orderIndex.
            if (AppUtils.isSpListEmpty(dataBeanX.approvalList) && (dataBeanX.cc == null || AppUtils.isCsListEmpty(dataBeanX.cc.ccList))) {
                continue;
            }
            if (dataBeanX.cc == null) {
                dataBeanX.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
            }
            newLoopIndex++;
            hasSp = true;
            inputSpLayout.setVisibility(View.VISIBLE);

            List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> spList = dataBeanX.approvalList;
            List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList = dataBeanX.cc.ccList;
            GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.StatusBean ccStatus = dataBeanX.cc.status;


            boolean hasAppendSpCcList = ccList != null && ccList.size() > 0;
            // The start user is drawn only for the first record that is actually drawn, not for
            // every record.
            if (dataBeanX.startUser != null && newLoopIndex == 0) {
                inputSpLcSpLayout.addSpRequestPeopleTitle();
                inputSpLcSpLayout.addSpRequestPeople(dataBeanX.startUser.name, dataBeanX.startUser.mobile, dataBeanX.startUser.startTime);
            }

            if (!AppUtils.isSpListEmpty(spList)) {
                for (int i = 0; i < spList.size(); i++) {
                    // A step with a null status gets "-1" in its plain title and a null pass value
                    // on its rows.
                    boolean isNoStart = spList.get(i).status == null;
                    for (int j = 0; j < spList.get(i).taskDetails.size(); j++) {
                        //只添加第一条标题
                        if (j == 0) {
                            if (AppUtils.isEmpty(spList.get(i).taskDetails.get(j).name)) {
                                inputSpLcSpLayout.addSpPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), isNoStart ? "-1" : spList.get(i).status.code);
                            } else {
                                String statusCode = spList.get(i).status != null ? spList.get(i).status.code : null;
                                // The auto title here also receives the step's status label, or
                                // "-1" when the step has not started.
                                inputSpLcSpLayout.addAutoSpPeopleTitle(spList.get(i).model, spList.get(i).taskDetails.size(), spList.get(i).status != null ? spList.get(i).status.label : "-1", spList.get(i).taskDetails.get(0).name, statusCode);
                            }
                        }
                        boolean hasAppendSp = false;
                        // hasAppendSp is false only for the last step of the map entry at the last
                        // position when neither that step nor its record has cc recipients.
                        // Example: with two map entries, every step of the first entry gets true.
                        // If the last key was skipped, the last record drawn keeps true.
                        if (orderIndex == (spDetailsMap.size() - 1) && i == spList.size() - 1) { //当前是最后一个流程，后面只可能接抄送
                            if ((spList.get(i).cc != null && spList.get(i).cc.ccList != null && spList.get(i).cc.ccList.size() > 0) || hasAppendSpCcList)
                                hasAppendSp = true;
                            else
                                hasAppendSp = false;
                        } else {
                            hasAppendSp = true;
                        }
                        Log.e("spailsNoEdit: ", "hasAppendSpCcList=" + hasAppendSp);

                        // Rows here receive the step status's pass value instead of its code.
                        inputSpLcSpLayout.addAutoSpPeople(j, isNoStart ? null : spList.get(i).status.pass, spList.get(i).taskDetails.get(j).userName, spList.get(i).taskDetails.get(j).mobile, spList.get(i).taskDetails.get(j).endTime,
                                spList.get(i).taskDetails.get(j).reason, hasAppendSp);

                        //判断当前单个流程详情是否有抄送
                        if (j == spList.get(i).taskDetails.size() - 1) {
                            if ((spList.get(i).cc != null && spList.get(i).cc.ccList != null && spList.get(i).cc.ccList.size() > 0)) {
                                boolean isPassed = spList.get(i).cc.status != null && String.valueOf(spList.get(i).cc.status.code).equals("3");
                                // A step's cc list also gets hasAppend true when an appended
                                // record will follow.
                                showPayReqCcListLayout(spList.get(i).cc.ccList, inputSpLcSpLayout, isPassed, i != spList.size() - 1 || !AppUtils.isCsListEmpty(ccList) || appendSpDetailsMay != null ? true : false);
                            }
                        }

                    }
                }
            }
            // The record-level cc list gets hasAppend true when more map entries follow it or when
            // an appended record will be drawn after it.
            showCcListLayout(ccList, ccStatus, inputSpLcSpLayout, orderIndex < spDetailsMap.size() - 1 || appendSpDetailsMay != null ? true : false);
        }
        // Sets the final visibility from whether any record was drawn, which overrides the VISIBLE
        // set inside the loop.
        inputSpLayout.setVisibility(hasSp ? View.VISIBLE : View.GONE);
    }

    /**
     * 用车单是否强制可编辑
     */
    public static boolean canEdit(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemsDTO, PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // True for a self-added item, for auditStatus 2 or 12, or when the request has exactly one
        // item and bizStatus is -1. A null item gives false. dataDTO is read only when the earlier
        // conditions are false, and then it and its items must be non-null.
        return itemsDTO != null && (itemsDTO.isSelfAddItem //是否是自主添加的付款的付款申请可修改
                || itemsDTO.auditStatus == 2 || itemsDTO.auditStatus == 12 || (dataDTO.items.size() == 1 && dataDTO.bizStatus == -1));
    }

    public static boolean canShowDraftDeal(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // Same check as the last condition of canEdit: exactly one item and bizStatus -1. dataDTO
        // and its items must be non-null.
        return (dataDTO.items.size() == 1 && dataDTO.bizStatus == -1);
    }

    public static boolean canEditDataIsDraft(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // Gives false when dataDTO is null instead of throwing.
        return dataDTO != null && dataDTO.bizStatus == -1;
    }

    public static boolean hasPayMoney(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemsDTO) {
        // True when auditStatus is 9, 10, 12, 13 or 14; the item must be non-null.
        return itemsDTO.auditStatus == 9 || itemsDTO.auditStatus == 10 || itemsDTO.auditStatus == 12 || itemsDTO.auditStatus == 13 || itemsDTO.auditStatus == 14;
    }

    public static boolean isPayMoneySp(String statusCode) {
        // Compares the status code as a string, so a null or empty code gives false.
        return !AppUtils.isEmpty(statusCode) && statusCode.equals("9");
    }

    public static void clearView(SpLcLayout inputSpLcSpLayout) {
        // Does nothing when no layout is given.
        if (inputSpLcSpLayout != null) inputSpLcSpLayout.clearAllView();
    }

    public static boolean singleItemCanShowLeftMoney(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // Checks for exactly one item, an empty processInstanceId on that item and a bizStatus
        // other than -1. Gives false when dataDTO or its items are null.
        return dataDTO != null && dataDTO.items != null && dataDTO.items.size() == 1 //是单个审批项目
                && AppUtils.isEmpty(dataDTO.items.get(0).processInstanceId) //不是走的审批流程
                && dataDTO.bizStatus != -1; //不是草稿
    }

    public static boolean showAddPayDeal(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // Returns the request's canAddInstallment flag; dataDTO must be non-null.
        return dataDTO.canAddInstallment;  //是否可以新增分期付款
    }


    /**
     * Clears the layout once, draws the map records (told that an appended record follows), then
     * adds appendSpDetailsMay after them without clearing. appendSpDetailsMay must be non-null
     * because newPayReqSpLayout reads it. Passing needClear true there would erase the map rows
     * just drawn.
     */
    public static void spLayoutDetailsAppend(HashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> spDetailsMap, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX appendSpDetailsMay, LinearLayout inputSpLayout, SpLcLayout inputSpLcSpLayout) {
        if (inputSpLcSpLayout != null) {
            inputSpLcSpLayout.clearAllView();
        }
        spLayoutDetailsNoEdit(spDetailsMap, inputSpLayout, inputSpLcSpLayout, appendSpDetailsMay);
        newPayReqSpLayout(false, appendSpDetailsMay, inputSpLayout, inputSpLcSpLayout);
        // Forces the container visible, even when spLayoutDetailsNoEdit has hidden it because the
        // map had nothing to draw.
        inputSpLayout.setVisibility(View.VISIBLE);
    }

    public static boolean singlePreItemCanShowLeftMoney(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // Differs from singleItemCanShowLeftMoney only in reading processInstanceId from the
        // request instead of from its single item.
        return dataDTO != null && dataDTO.items != null && dataDTO.items.size() == 1 //是单个审批项目
                && AppUtils.isEmpty(dataDTO.processInstanceId) //不是用车单
                && dataDTO.bizStatus != -1; //不是草稿
    }

    //是否显示新增结算
    public static boolean showAddPrePayDeal(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO dataDTO) {
        // The flag is computed first, but the two checks below can still turn the result to false.
        boolean result=dataDTO.canSettle || dataDTO.canSubmitInvoice;//当该标识为true时才能发起结算
        if (isAllPayReback(dataDTO)) return false;
        // Reads the last item's auditStatus, so an empty items list throws here.
        int auditStatus = dataDTO.items.get(dataDTO.items.size() - 1).auditStatus;
        if (auditStatus==2||auditStatus==12){//最后一项处于这两种状态时不显示
            return false;
        }

        return result;
    }

    //两项都是已上传凭证的预付款时返回true
    public static boolean isAllPayReback(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO data) {
        // True only when there are exactly two items and each has paymentType 1 together with at
        // least one file or picture. Example: two type-1 items, the first with pictures and the
        // second with files, gives true; three items give false.
        boolean both = false;
        if (data.items != null && data.items.size() == 2)  {
            boolean only = false;
            boolean only1 = false;
            if (data.items.get(0).paymentType == 1 && (AppUtils.isListHasData(data.items.get(0).files) || AppUtils.isListHasData(data.items.get(0).pics))) {
                only =true;
            }
            if (data.items.get(1).paymentType == 1 && (AppUtils.isListHasData(data.items.get(1).files) || AppUtils.isListHasData(data.items.get(1).pics))) {
                only1 = true;
            }
            if (only && only1) {
                both = true;
            }
        }
        return both;
    }

    public static boolean initDataHasAllPaySp(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO data) {
        // True only for exactly one item with paymentType 1, a non-empty actualPaymentDate, and at
        // least one file or picture; files are checked first, then pictures.
        if (data.items != null && data.items.size() == 1) {
            if (data.items.get(0).paymentType == 1 && !AppUtils.isEmpty(data.items.get(0).actualPaymentDate)) {
                if (data.items.get(0).files != null && data.items.get(0).files.size() > 0) {
                    return true;
                }
                if (data.items.get(0).pics != null &&
                        data.items.get(0).pics.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasPayInfoCanEdit(PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO itemsDTO) {
        // False only when the item is non-null, its paymentType is 3 and actualPaymentDate is set;
        // a null item counts as editable.
        return itemsDTO == null || itemsDTO.paymentType != 3 || AppUtils.isEmpty(itemsDTO.actualPaymentDate);
    }

    /**
     * Clears the layout first. With a record to append, only that record is drawn, wrapped in a
     * one-entry map under key and with no further append, and spDetailsMap is ignored. Without
     * one, the map is drawn as usual. In both cases the container is then forced visible.
     */
    public static void spPreLayoutDetailsAppend(HashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> spDetailsMap, LinearLayout inputSpLayout, SpLcLayout inputSpLcSpLayout, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX appendSpDetailsMay, String key) {
        if (inputSpLcSpLayout != null) {
            inputSpLcSpLayout.clearAllView();
        }
        if (appendSpDetailsMay != null) {
            // Steps whose status code is "0" get their status set to null so that they draw as not
            // started; this changes the caller's bean. A null approvalList, or a non-null status
            // with a null code, throws.
            for (int i = 0; i < appendSpDetailsMay.approvalList.size(); i++) {
                if (appendSpDetailsMay.approvalList.get(i).status != null)
                    if (appendSpDetailsMay.approvalList.get(i).status.code.equals("0")) {
                        appendSpDetailsMay.approvalList.get(i).status = null;
                    }
            }
            HashMap<String, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX> curData = new HashMap<>();
            curData.put(key, appendSpDetailsMay);
            spLayoutDetailsNoEdit(curData, inputSpLayout, inputSpLcSpLayout, null);
            inputSpLayout.setVisibility(View.VISIBLE);
        } else {
            spLayoutDetailsNoEdit(spDetailsMap, inputSpLayout, inputSpLcSpLayout, appendSpDetailsMay);
            inputSpLayout.setVisibility(View.VISIBLE);
        }
    }

    public static boolean spBizDollIsReback(int auditStatus) {
        // True only for auditStatus 12.
        return auditStatus == 12;
    }

    public static boolean spPayItemCanRz(int auditStatus) {
        // True only for auditStatus 9.
        return auditStatus == 9;
    }

    public static boolean spPrePayItemCanRz(int auditStatus) {
        // True only for auditStatus 13 or 14.
        return auditStatus == 13 || auditStatus == 14;
    }
}
