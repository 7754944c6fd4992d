/*
 * Shows a paged list of submitted approval requests in a RecyclerView, with a date header above
 * the first row of each date and a kind-specific card for each request. refreshDate merges each
 * page into mlist and, for every row, derives three display fields: titleTime, requestTime and
 * isFirstMonthData. getItemViewType turns each row's templateType.code into a view type, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder picks its branch by
 * holder class, fills the card and attaches a click handler that opens the request's detail
 * screen. Binding reads the derived fields, so refreshDate must have run on a row before that row
 * is bound.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.addoil.AddOilRecordDetailFixActivity;
import com.weltevia.driver.code.ui.function.askleave.AskLeavlDetailsActivity;
import com.weltevia.driver.code.ui.function.carerror.CarErrorDetailsActivity;
import com.weltevia.driver.code.ui.function.carpark.CarParkDetailsActivity;
import com.weltevia.driver.code.ui.function.enddate.submitdetails.EndSubmitDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.PayActivity;
import com.weltevia.driver.code.ui.function.premoney.PreMoneyRequestDetailsActivity;
import com.weltevia.driver.code.ui.function.prepayrequest.PrePayActivity;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.ui.function.reimburse.ReimburseDetailsActivity;
import com.weltevia.driver.code.ui.function.usercar.UserCarDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.SpSubmitListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * View types 0 to 12 each have their own holder class, and -1 covers rows with no templateType or
 * an unlisted code. A new request kind needs three changes that agree with each other: a code in
 * getItemViewType, a layout in onCreateViewHolder and an instanceof branch in onBindViewHolder.
 */
public class SpSubmitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate every row layout and to start the detail activities from the click
     * handlers.
     */
    private Context context;
    /**
     * Holds the rows of every page loaded so far. refreshDate appends to it, or replaces its
     * contents when refresh is true, and getItemCount and onBindViewHolder read it by position.
     */
    private List<SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean> mlist = new ArrayList<>();
    /**
     * One LayoutParams instance with MATCH_PARENT width and WRAP_CONTENT height, shared by every
     * row and applied to its ll_container on each bind.
     */
    private ViewGroup.LayoutParams vp;
    /**
     * Maps each titleTime string to the 1-based position of the first row carrying it, as computed
     * in refreshDate. It is replaced with a new map on every refreshDate call, so it only ever
     * reflects the latest pass over mlist.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    /**
     * Only stores the context and builds the shared layout params; the list stays empty until
     * refreshDate is called.
     */
    public SpSubmitListAdapter(Context context) {
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Merges one page into mlist, then walks the whole list again, not just the new page, so every
     * row's derived fields and header flag match the full accumulated list. A null or empty page
     * becomes an empty list. With refresh true, the list is then cleared and stays empty, and the
     * adapter redraws with no rows.
     */
    public void refreshDate(boolean refresh, List<SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) list = new ArrayList<>();
        // 分月和第一个item所在下标的map
        monthFirstDayIndexMap = new HashMap<>();
        // A refresh, such as reloading the first page, drops earlier pages so that rows are not
        // shown twice.
        if (refresh) {
            mlist.clear();
        }
        mlist.addAll(list);

        // isFirstMonthData is decided against rows earlier in this same loop. Reprocessing every
        // row means a date already headed on an earlier page keeps its header on that earlier row
        // and not on the new one.
        for (int i = 0; i < mlist.size(); i++) {
            // createTime is expected to hold a date, then a space, then a time. Only the part
            // before the first space reaches dealTitleTime; for example, "Y-M-D hh:mm:ss" becomes
            // "Y年M月D日".
            mlist.get(i).titleTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            // requestTime is the row's startTime without its last three characters, so each row
            // needs a non-null startTime of at least three characters or the loop throws.
            mlist.get(i).requestTime = getRequestTime(mlist.get(i));
            String dateStr = mlist.get(i).titleTime;
            // The first row in list order with a given titleTime gets the header flag and a map
            // entry, and every later row with the same string is flagged false.
            if (!monthFirstDayIndexMap.containsKey(dateStr)) {
                // The stored index is (pageNum - 1) * pageSize + i + 1, where i counts over all of
                // mlist. For example, pageNum 1, pageSize 20 and i 0 give 1, and pageNum 1 with i
                // 5 gives 6.
                monthFirstDayIndexMap.put(dateStr, (pageNum - 1) * pageSize + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        // Redraws every row, because any row's header flag may have changed during the loop.
        notifyDataSetChanged();
    }

    /**
     * Cuts the last three characters off startTime; for a value ending in ":ss" this leaves it
     * ending at minutes, such as "hh:mm:ss" to "hh:mm". A null startTime throws
     * NullPointerException, and one shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getRequestTime(SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean bean) {
        String startTime="";
        startTime=bean.startTime;
        startTime = startTime.substring(0, startTime.length() - 3);
        return startTime;
    }

    /**
     * Turns a dash-separated date into the Chinese year-month-day form, and returns any string
     * already containing 年 unchanged. If the string has fewer than three dash-separated parts,
     * split[1] or split[2] throws. The catch swallows this, and because dateStr is only reassigned
     * after the whole concatenation succeeds, the input comes back unchanged.
     */
    private String dealTitleTime(String titleTime) {
        String dateStr = titleTime;
        try {
            if (dateStr.contains("年")) {
                return dateStr;
            } else {
                String[] split = dateStr.split("-");
                dateStr = split[0] + "年" + split[1] + "月" + split[2] + "日";
            }
        } catch (Exception w) {
        }
        // Reached both after a successful conversion and after a caught exception, so the caller
        // always gets a non-null string for a non-null input.
        return dateStr;
    }

    @Override
    public int getItemCount() {
        // mlist is created at construction and only cleared or appended to, so in practice this
        // returns its size.
        return mlist == null ? 0 : mlist.size();
    }

    /**
     * Maps templateType.code to a view type: 1 to 1, 2 to 0, 3 to 2, 4 and 15 to 3, 5 and 13 to 4,
     * 7, 18 and 19 to 5, 8 and 14 to 6, 9 to 7, 10 to 8, 11 to 9, 12 to 10, 17 to 11, and 20 and
     * 21 to 12. For example, code 15 falls to the fourth test and yields 3, which
     * onCreateViewHolder turns into a ReimburseViewHolder. Codes such as 6 or 16 match no test.
     */
    @Override
    public int getItemViewType(int position) {
        if (mlist.get(position).templateType != null) {
            if (mlist.get(position).templateType.code == 1) {
                return 1;
            } else if (mlist.get(position).templateType.code == 2) {
                return 0;
            } else if (mlist.get(position).templateType.code == 3) {
                return 2;
            } else if (mlist.get(position).templateType.code == 4 || mlist.get(position).templateType.code == 15) {
                return 3;
            } else if (mlist.get(position).templateType.code == 5 || mlist.get(position).templateType.code == 13) {
                return 4;
            } else if (mlist.get(position).templateType.code == 18 || mlist.get(position).templateType.code == 19 || mlist.get(position).templateType.code == 7) {
                return 5;
            } else if (mlist.get(position).templateType.code == 8 || mlist.get(position).templateType.code == 14) {
                return 6;
            } else if (mlist.get(position).templateType.code == 9) {
                return 7;
            } else if (mlist.get(position).templateType.code == 10) {
                return 8;
            } else if (mlist.get(position).templateType.code == 11) {
                return 9;
            } else if (mlist.get(position).templateType.code == 12) {
                return 10;
            } else if (mlist.get(position).templateType.code == 17) {
                return 11;
            } else if (mlist.get(position).templateType.code == 20 || mlist.get(position).templateType.code == 21) {
                return 12;
            }
        }
        // A missing templateType or an unlisted code ends here. onCreateViewHolder sends -1 to its
        // final else, so such rows show the generic empty card instead of crashing.
        return -1;
    }

    /**
     * Each view type inflates its own layout without attaching it to the parent, as RecyclerView
     * requires. Each test is an exact equality, so the order of the tests, such as 12 coming
     * before 6, has no effect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sp_carpark, parent, false);
            return new CarParkViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sp_carerror, parent, false);
            return new CarErrorViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sp_caruse, parent, false);
            return new CarUserViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_reimburse_list_submit, parent, false);
            return new ReimburseViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_askleavl_list, parent, false);
            return new AskLeavlViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pay_request_submit_list, parent, false);
            return new PayRequestViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pay_request_submit_list_pre, parent, false);
            return new PayPreRequestViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pre_money_request_submit_list, parent, false);
            return new PreMoneyRequestViewHolder(view);
        } else if (viewType == 7) {
            // View types 7 and 8 inflate the same layout but produce different holder classes, so
            // onBindViewHolder can tell them apart with instanceof and open the detail screen with
            // a different flag.
            View view = LayoutInflater.from(context).inflate(R.layout.item_addoil_list_submit, parent, false);
            return new AddOilViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_addoil_list_submit, parent, false);
            return new AddOilLeftViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_info_end_submit, parent, false);
            return new CarInfoEndViewHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_driver_info_end_submit, parent, false);
            return new DriverInfoEndViewHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_submit, parent, false);
            return new PurchasePayViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_null_list_submit, parent, false);
            return new NullViewHolder(view);
        }
    }

    /**
     * Picks a branch by the holder's runtime class; every holder class extends
     * RecyclerView.ViewHolder directly, so at most one instanceof test matches. Every branch reads
     * dataBean.templateType through showNullBeanData. All branches except the NullViewHolder one
     * also read status.code, so those rows need a non-null status, and most branches also read
     * dataBean.data fields directly.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean dataBean = mlist.get(position);
        if (holder instanceof PayPreRequestViewHolder) {
            PayPreRequestViewHolder viewHolder = (PayPreRequestViewHolder) holder;
            // The shared params are applied to the root container every time the row is bound.
            viewHolder.ll_container.setLayoutParams(vp);
            // Both branches set the header's visibility because holders are recycled. Without the
            // GONE branch, a view that once showed a header would keep it when rebound to a row
            // that is not first for its date.
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            // The label prefix is followed by templateType.label, or 无 when the type or its label
            // is missing.
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            // Plain string concatenation prints a null creatorName or creatorMobile as the text
            // "null"; no fallback is applied here.
            viewHolder.tv_requester.setText(dataBean.data.creatorName + "(" + dataBean.data.creatorMobile + ")");
            viewHolder.tv_request_time.setText(dataBean.data.getSubmitTime());
            viewHolder.tv_money.setText(AppUtils.formatDouble(dataBean.data.payableDueAmount) + "元");
            viewHolder.tv_money_current.setText(AppUtils.formatDouble(dataBean.data.paymentAmountYuan) + "元");
            viewHolder.tv_name.setText(showNullData(dataBean.data.payeeName));
            // The handler is rebuilt on each bind so that it captures this position's dataBean
            // rather than a row the view showed before recycling.
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Only codes 20 and 21 reach this holder, so the code passed as the last
                    // argument is "20" or "21". The null fallback covers a missing templateType.
                    PrePayActivity.startAct(context, dataBean.data.basicId,dataBean.processInstanceId,null, dataBean.templateType != null ? String.valueOf(dataBean.templateType.code) : null);
                }
            });

        } else if (holder instanceof PurchasePayViewHolder) {
            // Purchase card for code 17. The requester comes from data.basicInfo, which must be
            // non-null, unlike the pay cards, which read creatorName from data itself.
            PurchasePayViewHolder viewHolder = (PurchasePayViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_requester.setText(dataBean.data.basicInfo.applyUserName + "(" + dataBean.data.basicInfo.applyUserMobile + ")");
            // Uses the startTime-derived requestTime from refreshDate rather than a field inside
            // data.
            viewHolder.tv_request_time.setText(dataBean.requestTime);
            viewHolder.tv_thing.setText(AppUtils.showNullContent(dataBean.data.applyDetail.itemName));
            String mMoney = "";
            // Shows the assessed total with 元 appended when present, and 无 otherwise.
            if(!AppUtils.isEmpty(dataBean.data.applyDetail.assessedTotalPriceTaxStr)){
                mMoney = dataBean.data.applyDetail.assessedTotalPriceTaxStr + "元";
            }else{
                mMoney = "无";
            }
            viewHolder.tv_all_money.setText(mMoney);
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Only the processInstanceId and fixed flags are passed, so the detail screen
                    // works from that id alone.
                    PurchasePayDetailsActivity.startAct(context,dataBean.processInstanceId,null,false,false);
                }
            });
        }
        //付款申请
        else if (holder instanceof PayRequestViewHolder) {
            // Payment request card for codes 7, 18 and 19. It binds the same fields as the
            // PayPreRequestViewHolder branch and differs only in its layout and in opening
            // PayActivity.
            PayRequestViewHolder viewHolder = (PayRequestViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_requester.setText(dataBean.data.creatorName + "(" + dataBean.data.creatorMobile + ")");
            // The submit time comes from data.getSubmitTime() rather than the requestTime derived
            // in refreshDate.
            viewHolder.tv_request_time.setText(dataBean.data.getSubmitTime());
            viewHolder.tv_money.setText(AppUtils.formatDouble(dataBean.data.payableDueAmount) + "元");
            viewHolder.tv_money_current.setText(AppUtils.formatDouble(dataBean.data.paymentAmountYuan) + "元");
            viewHolder.tv_name.setText(showNullData(dataBean.data.payeeName));
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    PayActivity.startAct(context, dataBean.data.basicId,dataBean.processInstanceId,null, dataBean.templateType != null ? String.valueOf(dataBean.templateType.code) : null);
                }
            });
        }
        //车辆信息终止
        else if (holder instanceof CarInfoEndViewHolder) {
            // Card for code 11, which shares its field set and detail activity with the code 12
            // branch below.
            CarInfoEndViewHolder viewHolder = (CarInfoEndViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_carnum.setText(AppUtils.showNullContent(dataBean.data.plate));
            // Builds the driver label. With both name and mobile it shows name(mobile), for
            // example a name N and mobile M give "N(M)". With only one of them it joins the two
            // values with no parentheses, and with neither the label becomes an empty string,
            // which showNullContent then handles.
            String driver_name = dataBean.data.userName;
            if((!AppUtils.isEmpty(driver_name)) && (!AppUtils.isEmpty(dataBean.data.userMobile))){
                driver_name = driver_name+"(" +dataBean.data.userMobile +")";
            }else if((!AppUtils.isEmpty(driver_name)) || (!AppUtils.isEmpty(dataBean.data.userMobile))){
                driver_name = driver_name +dataBean.data.userMobile;
            }else{
                driver_name = "";
            }
            viewHolder.tv_driver.setText(AppUtils.showNullContent(driver_name));
            // configurationName and validityEnd are set as they are, with no placeholder when
            // empty.
            viewHolder.tv_configurationName.setText(dataBean.data.configurationName);
            viewHolder.tv_end_date.setText(dataBean.data.validityEnd);
            // Computed at bind time, outside the handler, so the handler passes a value fixed for
            // this row.
            final String userMobile = AppUtils.getUserMobileSignInfoEnd(dataBean.data.updateName, dataBean.data.startUserName, dataBean.data.startUserMobile);
            String update_time = "";
            // updateTime must be non-null and at least three characters long, otherwise substring
            // throws and the bind fails.
            update_time = dataBean.data.updateTime.substring(0, dataBean.data.updateTime.length() - 3);
            // update_time is assigned twice, so it is not effectively final and the anonymous
            // listener cannot capture it; this final copy is what the listener reads.
            final String finalUdpate_time = update_time;
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The fourth argument is true here and false in the DriverInfoEndViewHolder
                    // branch; that is the only difference between the two calls.
                    EndSubmitDetailsActivity.startAct(context, dataBean.processInstanceId, false, true, dataBean.data.reminderId, dataBean.data.configurationName, dataBean.data.configurationId, false, userMobile, finalUdpate_time);
                }
            });
        }
        //司机信息终止
        else if (holder instanceof DriverInfoEndViewHolder) {
            // Card for code 12. Binding matches the CarInfoEndViewHolder branch line for line.
            DriverInfoEndViewHolder viewHolder = (DriverInfoEndViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_carnum.setText(AppUtils.showNullContent(dataBean.data.plate));
            String driver_name = dataBean.data.userName;
            if((!AppUtils.isEmpty(driver_name)) && (!AppUtils.isEmpty(dataBean.data.userMobile))){
                driver_name = driver_name+"(" +dataBean.data.userMobile +")";
            }else if((!AppUtils.isEmpty(driver_name)) || (!AppUtils.isEmpty(dataBean.data.userMobile))){
                driver_name = driver_name +dataBean.data.userMobile;
            }else{
                driver_name = "";
            }
            viewHolder.tv_driver.setText(AppUtils.showNullContent(driver_name));
            viewHolder.tv_configurationName.setText(dataBean.data.configurationName);
            viewHolder.tv_end_date.setText(dataBean.data.validityEnd);
            final String userInfo = AppUtils.getUserMobileSignInfoEnd(dataBean.data.updateName, dataBean.data.startUserName, dataBean.data.startUserMobile);
            // Same three-character trim as the car branch, with the same non-null and length
            // precondition on updateTime.
            String udpate_time = dataBean.data.updateTime.substring(0, dataBean.data.updateTime.length() - 3);
            final String finalUdpate_time = udpate_time;
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Passes false as the fourth argument, where the car branch passes true.
                    EndSubmitDetailsActivity.startAct(context, dataBean.processInstanceId, false, false, dataBean.data.reminderId, dataBean.data.configurationName, dataBean.data.configurationId, false, userInfo, finalUdpate_time);
                }
            });
        }
        else if (holder instanceof AddOilLeftViewHolder) {
            // Fuel card for code 10. It opens the detail screen with true as the second argument,
            // while the AddOilViewHolder branch for code 9 passes false; nothing else differs.
            AddOilLeftViewHolder viewHolder = (AddOilLeftViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_creattime.setText(dataBean.requestTime);
            viewHolder.tv_carnum.setText(dataBean.data.carNo);
            // Liters are shown with the 升 unit and money with 元, each formatted by AppUtils.
            viewHolder.tv_addoil_num.setText(AppUtils.doubleNumDelectZero(dataBean.data.liters) + "升");
            viewHolder.tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.dealAllMoney(dataBean.data.fees)) + "元");
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AddOilRecordDetailFixActivity.startAct(context, true, dataBean.processInstanceId, false, false);
                }
            });
        } else if (holder instanceof AddOilViewHolder) {
            // Fuel card for code 9, bound from the same layout and fields as the code 10 card
            // above.
            AddOilViewHolder viewHolder = (AddOilViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_creattime.setText(dataBean.requestTime);
            viewHolder.tv_carnum.setText(dataBean.data.carNo);
            viewHolder.tv_addoil_num.setText(AppUtils.doubleNumDelectZero(dataBean.data.liters) + "升");
            viewHolder.tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.dealAllMoney(dataBean.data.fees)) + "元");
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AddOilRecordDetailFixActivity.startAct(context, false, dataBean.processInstanceId, false, false);
                }
            });
        } else if (holder instanceof PreMoneyRequestViewHolder) {
            // Card for codes 8 and 14. It shows data.applyDate as the request time and the reason,
            // or 无 when the reason is empty.
            PreMoneyRequestViewHolder viewHolder = (PreMoneyRequestViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_request_time.setText(dataBean.data.applyDate);
            viewHolder.tv_des.setText(showNullData(dataBean.data.applyReason));
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The detail screen gets the whole row through a Bundle under the key
                    // "allsubmit", plus a string extra with the same key and isSpDetails set to
                    // false. Bundle.putSerializable accepts only a Serializable, so RowsBean must
                    // stay Serializable for this to compile.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("allsubmit", "allsubmit");
                    intent.putExtra("isSpDetails", false);
                    bundle.putSerializable("allsubmit", dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(context, PreMoneyRequestDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        //费用申报
        else if (holder instanceof ReimburseViewHolder) {
            // Expense card for codes 4 and 15.
            ReimburseViewHolder viewHolder = (ReimburseViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            viewHolder.tv_requester.setText(dataBean.data.reimbursementUserName + "（" + dataBean.data.reimbursementUserMobile + ")");
            setViewState(viewHolder.tv_state, dataBean.status.code);
            // Unlike the three-character trims elsewhere, this one is guarded. An empty submitTime
            // passes through untouched, and only strings longer than three characters lose their
            // last three.
            String submitTime = dataBean.data.submitTime;
            if (!AppUtils.isEmpty(submitTime)) {
                if (submitTime.length() > 3) {
                    submitTime = submitTime.substring(0, submitTime.length() - 3);
                }
            }
            viewHolder.tv_creattime.setText(submitTime);
            viewHolder.tv_ori.setText(showNullData(dataBean.data.organizationName));
            // A non-zero total is shown with 元; a zero total shows 无.
            if (!AppUtils.isZero(dataBean.data.totalReimbursementCost)) {
                viewHolder.tv_money.setText(AppUtils.formatDouble(dataBean.data.totalReimbursementCost) + "元");
            } else {
                viewHolder.tv_money.setText("无");
            }
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The fourth argument is 0 and the fifth false, and the row's own id is passed
                    // along with its processInstanceId.
                    ReimburseDetailsActivity.startAct(context, dataBean.id, dataBean.processInstanceId, 0, false);
                }
            });
        } else if (holder instanceof AskLeavlViewHolder) {
            // Leave card for codes 5 and 13. Begin and end times are shown as they are, and the
            // duration gets the 小时 suffix.
            AskLeavlViewHolder viewHolder = (AskLeavlViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_start_time.setText(dataBean.data.beginTime);
            viewHolder.tv_end_time.setText(dataBean.data.endTime);
            viewHolder.tv_all_time.setText(AppUtils.doubleNumDelectZero(dataBean.data.leaveDuration) + "小时");
            // Opens the leave detail screen with the same serialized-row extras as the other cards
            // that use Intents.
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("isSpDetails", false);
                    intent.putExtra("allsubmit", "allsubmit");
                    bundle.putSerializable("allsubmit", dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(context, AskLeavlDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof CarUserViewHolder) {
            // Vehicle-use card for code 3. The time, start address and end address each fall back
            // to 无 when empty.
            CarUserViewHolder viewHolder = (CarUserViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_creattime.setText(showNullData(dataBean.requestTime));
            viewHolder.tv_start_address.setText(showNullData(dataBean.data.startAddress));
            viewHolder.tv_end_address.setText(showNullData(dataBean.data.endAddress));
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("isSpDetails", false);
                    intent.putExtra("allsubmit", "allsubmit");
                    bundle.putSerializable("allsubmit", dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(context, UserCarDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof CarParkViewHolder) {
            // Parking card for code 2.
            CarParkViewHolder viewHolder = (CarParkViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_carnum.setText(showNullData(dataBean.data.carNo));
            // The driver appears only when both name and mobile are present; if either is missing
            // the card shows 无. The end-of-validity cards instead show whichever part exists.
            viewHolder.tv_driver_name.setText(AppUtils.isEmpty(dataBean.data.driverName) || AppUtils.isEmpty(dataBean.data.driverMobile) ? "无" : dataBean.data.driverName + "(" + dataBean.data.driverMobile + ")");
            viewHolder.tv_address.setText(showNullData(dataBean.data.address));
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("isSpDetails", false);
                    intent.putExtra("allsubmit", "allsubmit");
                    bundle.putSerializable("allsubmit", dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(context, CarParkDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof CarErrorViewHolder) {
            // Fault card for code 1; besides the shared header fields, it binds only the car
            // number.
            CarErrorViewHolder viewHolder = (CarErrorViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            setViewState(viewHolder.tv_state, dataBean.status.code);
            viewHolder.tv_carnum.setText(showNullData(dataBean.data.carNo));
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("isSpDetails", false);
                    intent.putExtra("allsubmit", "allsubmit");
                    bundle.putSerializable("allsubmit", dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(context, CarErrorDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof NullViewHolder) {
            // Card for unmapped or missing codes. It shows the date header and type label but
            // hides the status. No click listener is attached, and since only unmapped rows create
            // this holder, none is ever set on it.
            NullViewHolder viewHolder = (NullViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp);
            if (dataBean.isFirstMonthData) {
                viewHolder.tv_top_time.setText(dataBean.titleTime);
                viewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_top_time.setVisibility(View.GONE);
            }
            viewHolder.tv_type.setText("审批项：" + showNullBeanData(dataBean.templateType));
            viewHolder.tv_state.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status codes to text and color: 1 and 2 in #0099FF, 3 in #00C483, and 4 and 12 in
     * #FF4C4E with the same text. Any other code leaves the text empty.
     */
    private void setViewState(TextView tv_state, int status) {
        // Clearing first matters for recycled views: an unlisted status would otherwise keep the
        // previous row's text. The color is not reset, but it has no visible effect on empty text.
        tv_state.setText("");
        if (status == 1) {
            tv_state.setText("待审批");
            tv_state.setTextColor(Color.parseColor("#0099FF"));
        } else if (status == 2) {
            tv_state.setText("审批中");
            tv_state.setTextColor(Color.parseColor("#0099FF"));
        } else if (status == 3) {
            tv_state.setText("已通过");
            tv_state.setTextColor(Color.parseColor("#00C483"));
        } else if (status == 4) {
            tv_state.setText("已驳回");
            tv_state.setTextColor(Color.parseColor("#FF4C4E"));
        } else if (status == 12) {
            tv_state.setText("已驳回");
            tv_state.setTextColor(Color.parseColor("#FF4C4E"));
        }
    }

    /**
     * Returns the type's label, or 无 when the type is null or its label is empty, so the "审批项："
     * line always has a value.
     */
    private String showNullBeanData(SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean.TemplateTypeBean templateType) {
        if (null == templateType || AppUtils.isEmpty(templateType.label)) {
            return "无";
        } else {
            return templateType.label;
        }
    }

    /**
     * Shared fallback for optional text fields, so empty values appear as 无 rather than a blank.
     */
    private String showNullData(String text) {
        if (AppUtils.isEmpty(text)) {
            return "无";
        } else {
            return text;
        }
    }


    /**
     * Holds the parking card's views, looked up once by id. ll_container, tv_top_time, tv_type and
     * tv_state are present in every holder and read by every bind branch, so each row layout must
     * define those ids.
     */
    static class CarParkViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_state;
        private TextView tv_type;
        private TextView tv_top_time;
        private LinearLayout ll_container;
        private TextView tv_carnum;
        private TextView tv_driver_name;
        private TextView tv_address;

        public CarParkViewHolder(View mView) {
            super(mView);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_carnum = mView.findViewById(R.id.tv_carnum);
            tv_driver_name = mView.findViewById(R.id.tv_driver_name);
            tv_address = mView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Holds the fault card's views; besides the shared four, only the car number.
     */
    static class CarErrorViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_state;
        private TextView tv_type;
        private TextView tv_top_time;
        private LinearLayout ll_container;
        private TextView tv_carnum;

        public CarErrorViewHolder(View mView) {
            super(mView);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_carnum = mView.findViewById(R.id.tv_carnum);
        }
    }


    /**
     * Holds the vehicle-use card's views, including the start and end address fields.
     */
    static class CarUserViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_state;
        private TextView tv_type;
        private TextView tv_top_time;
        private LinearLayout ll_container;
        private TextView tv_start_address;
        private TextView tv_end_address;
        private TextView tv_creattime;


        public CarUserViewHolder(View mView) {
            super(mView);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_start_address = mView.findViewById(R.id.tv_start_address);
            tv_end_address = mView.findViewById(R.id.tv_end_address);
            tv_creattime = mView.findViewById(R.id.tv_creattime);
        }
    }


    /**
     * Holds the expense card's views, including the organization, amount and requester fields.
     */
    static class ReimburseViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_creattime;
        private TextView tv_ori;
        private TextView tv_money;
        private TextView tv_requester;

        public ReimburseViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_creattime = mView.findViewById(R.id.tv_creattime);
            tv_ori = mView.findViewById(R.id.tv_ori);
            tv_money = mView.findViewById(R.id.tv_money);
            tv_requester = mView.findViewById(R.id.tv_requester);
        }
    }

    /**
     * Holds the leave card's views for its start, end and total duration.
     */
    static class AskLeavlViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_start_time;
        private TextView tv_end_time;
        private TextView tv_all_time;

        public AskLeavlViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_start_time = mView.findViewById(R.id.tv_start_time);
            tv_end_time = mView.findViewById(R.id.tv_end_time);
            tv_all_time = mView.findViewById(R.id.tv_all_time);
        }
    }

    /**
     * Same field set as PayPreRequestViewHolder. The two are separate classes so that
     * onBindViewHolder can route each kind to its own payment activity.
     */
    static class PayRequestViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_request_time;
        private TextView tv_requester;
        private TextView tv_money;
        private TextView tv_name;
        private TextView tv_money_current;

        public PayRequestViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_request_time = mView.findViewById(R.id.tv_request_time);
            tv_requester = mView.findViewById(R.id.tv_requester);
            tv_money = mView.findViewById(R.id.tv_money);
            tv_name = mView.findViewById(R.id.tv_name);
            tv_money_current = mView.findViewById(R.id.tv_money_current);
        }
    }

    /**
     * Created only for view type 12, codes 20 and 21, from its own layout.
     */
    static class PayPreRequestViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_request_time;
        private TextView tv_requester;
        private TextView tv_money;
        private TextView tv_name;
        private TextView tv_money_current;

        public PayPreRequestViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_request_time = mView.findViewById(R.id.tv_request_time);
            tv_requester = mView.findViewById(R.id.tv_requester);
            tv_money = mView.findViewById(R.id.tv_money);
            tv_name = mView.findViewById(R.id.tv_name);
            tv_money_current = mView.findViewById(R.id.tv_money_current);
        }
    }

    /**
     * Holds the card's views for the request date and description.
     */
    static class PreMoneyRequestViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_request_time;
        private TextView tv_des;

        public PreMoneyRequestViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_request_time = mView.findViewById(R.id.tv_request_time);
            tv_des = mView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Field-for-field the same as AddOilLeftViewHolder and inflated from the same layout. Only the
     * class differs, which is what lets binding choose the flag passed to the detail screen.
     */
    static class AddOilViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_creattime;
        private TextView tv_carnum;
        private TextView tv_addoil_num;
        private TextView tv_money;

        public AddOilViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_creattime = mView.findViewById(R.id.tv_creattime);
            tv_carnum = mView.findViewById(R.id.tv_carnum);
            tv_addoil_num = mView.findViewById(R.id.tv_addoil_num);
            tv_money = mView.findViewById(R.id.tv_money);
        }
    }

    /**
     * Created only for view type 8, code 10.
     */
    static class AddOilLeftViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_creattime;
        private TextView tv_carnum;
        private TextView tv_addoil_num;
        private TextView tv_money;

        public AddOilLeftViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_creattime = mView.findViewById(R.id.tv_creattime);
            tv_carnum = mView.findViewById(R.id.tv_carnum);
            tv_addoil_num = mView.findViewById(R.id.tv_addoil_num);
            tv_money = mView.findViewById(R.id.tv_money);
        }
    }

    /**
     * Holds the views for the code 11 card, whose layout differs from the code 12 one.
     */
    static class CarInfoEndViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_carnum;
        private TextView tv_driver;
        private TextView tv_configurationName;
        private TextView tv_end_date;

        public CarInfoEndViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_carnum = mView.findViewById(R.id.tv_carnum);
            tv_driver = mView.findViewById(R.id.tv_driver);
            tv_configurationName = mView.findViewById(R.id.tv_configurationName);
            tv_end_date = mView.findViewById(R.id.tv_end_date);
        }
    }

    /**
     * Same ids as CarInfoEndViewHolder, looked up in the code 12 layout.
     */
    static class DriverInfoEndViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_carnum;
        private TextView tv_driver;
        private TextView tv_configurationName;
        private TextView tv_end_date;

        public DriverInfoEndViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_carnum = mView.findViewById(R.id.tv_carnum);
            tv_driver = mView.findViewById(R.id.tv_driver);
            tv_configurationName = mView.findViewById(R.id.tv_configurationName);
            tv_end_date = mView.findViewById(R.id.tv_end_date);
        }
    }


    /**
     * Holds the purchase card's views, including the item name and total price fields.
     */
    static class PurchasePayViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;
        private TextView tv_request_time;
        private TextView tv_thing;
        private TextView tv_all_money;
        private TextView tv_requester;

        public PurchasePayViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
            tv_request_time = mView.findViewById(R.id.tv_request_time);
            tv_thing = mView.findViewById(R.id.tv_thing);
            tv_all_money = mView.findViewById(R.id.tv_all_money);
            tv_requester = mView.findViewById(R.id.tv_requester);
        }
    }

    /**
     * Only the four shared views; its bind branch hides tv_state and fills the other two.
     */
    static class NullViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_type;
        private TextView tv_state;

        public NullViewHolder(View mView) {
            super(mView);
            ll_container = mView.findViewById(R.id.ll_container);
            tv_top_time = mView.findViewById(R.id.tv_top_time);
            tv_type = mView.findViewById(R.id.tv_type);
            tv_state = mView.findViewById(R.id.tv_state);
        }
    }


}
