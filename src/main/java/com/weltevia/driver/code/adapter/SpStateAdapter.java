/*
 * Backs a RecyclerView of approval rows, where each row's templateType code selects one of fifteen
 * card layouts or a fallback card. refreshDate merges a page into mlist, fills each row's heading
 * text and trimmed start time, and flags the first row of each heading group. onBindViewHolder
 * reads those derived fields, so rows added only through getMlist bind with whatever the fields
 * already hold. getItemViewType turns the code into a view type, and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder then picks its branch by holder class, while
 * argState decides label visibility and the mode passed to pages opened on click.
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
import com.weltevia.driver.code.ui.function.askleave.SpAskLeavlActivity;
import com.weltevia.driver.code.ui.function.carerror.CarErrorDetailsActivity;
import com.weltevia.driver.code.ui.function.carerror.SpCarErrorActivity;
import com.weltevia.driver.code.ui.function.carpark.CarParkDetailsActivity;
import com.weltevia.driver.code.ui.function.carpark.SpCarParkActivity;
import com.weltevia.driver.code.ui.function.enddate.submitdetails.EndSubmitDetailsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.payrequest.SpPayActivity;
import com.weltevia.driver.code.ui.function.premoney.PreMoneyRequestDetailsActivity;
import com.weltevia.driver.code.ui.function.premoney.SpPreMoneyRequestActivity;
import com.weltevia.driver.code.ui.function.prepayrequest.SpPrePayActivity;
import com.weltevia.driver.code.ui.function.purchase.purchase.details.PurchasePayDetailsActivity;
import com.weltevia.driver.code.ui.function.purchase.supply.SpPurchaseActivity;
import com.weltevia.driver.code.ui.function.reimburse.ReimburseDetailsActivity;
import com.weltevia.driver.code.ui.function.sp.DealSpActivity;
import com.weltevia.driver.code.ui.function.usercar.SpCarUseActivity;
import com.weltevia.driver.code.ui.function.usercar.UserCarDetailsActivity;
import com.weltevia.driver.code.ui.function.waitdeal.trainsp.SpTrainActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审批列表数据
 */
public class SpStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate every item layout and as the starting point for every activity launched
     * from a click.
     */
    private Context context;
    /**
     * Backing rows for the adapter. The same list instance is kept for the adapter's lifetime,
     * because refreshDate clears and refills it rather than replacing it, so the reference handed
     * out by getMlist stays current.
     */
    private List<WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean> mlist;
    /**
     * Maps each heading string (a row's titleTime) to a 1-based position computed from the page
     * numbers. It is replaced with a fresh map on every refreshDate call, so it reflects only the
     * list as of the latest call.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap;
    /**
     * One LayoutParams object with full width and content height, assigned to the container of
     * every bound card, so all rows share the same instance.
     */
    private ViewGroup.LayoutParams vp;
    /**
     * Compared with DealSpActivity.AGR_WAIT_DEAL to choose the mode of the page a click opens, and
     * with AGR_HAS_DEAL in setViewState to decide whether status labels are shown.
     */
    private String argState;//1待我操作。2我已操作

    /**
     * argState must be non-null, because the bind and click code call equals on it.
     * DealSpActivity.AGR_WAIT_DEAL ("1") and AGR_HAS_DEAL ("2") are the only values the code
     * checks.
     */
    public SpStateAdapter(Context mContext, String argState) {
        // The list and the map start empty, so getItemCount returns 0 and nothing is bound until
        // refreshDate adds rows.
        this.context = mContext;
        this.argState = argState;
        mlist = new ArrayList<>();
        monthFirstDayIndexMap = new HashMap<>();
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it reach the screen only after
     * the caller notifies the adapter, and they skip the heading and time derivation done in
     * refreshDate.
     */
    public List<WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean> getMlist() {
        return mlist;
    }

    /**
     * Appends one page, or replaces the whole list when isRefresh is true. It then recomputes the
     * heading flags over every row, not only the new ones, and redraws everything. pageNo is
     * treated as 1-based and pagesize as the page length; both only feed the positions stored in
     * monthFirstDayIndexMap.
     */
    public void refreshDate(boolean isRefresh, List<WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean> list, int pageNo, int pagesize) {
        // A null or empty page becomes an empty list. addAll therefore never sees null, and a
        // refresh with no results still clears the old rows and notifies.
        if (CollectionUtils.isEmpty(list)) list = new ArrayList<>();
        // A new map on each call makes the first-of-group test below start over, so rows kept from
        // earlier pages are regrouped together with the new ones.
        monthFirstDayIndexMap = new HashMap<>();

        // Clearing before addAll is what makes a refresh replace the list. A load-more call keeps
        // the earlier pages in front of the new rows.
        if (isRefresh) mlist.clear();
        mlist.addAll(list);

        // The loop index i runs over the whole merged list, so after several load-more calls it
        // counts rows from every page, not just from the page just added.
        for (int i = 0; i < mlist.size(); i++) {
            // Derived fields are filled only once per row. A row whose titleTime is already set,
            // from an earlier call or from the server, keeps both titleTime and requestTime
            // unchanged. createTime must be non-null for any row that reaches the split below.
            if (AppUtils.isEmpty(mlist.get(i).titleTime)) {
                // Only the part before the first space is used: "Y-M-D hh:mm:ss" gives "Y-M-D",
                // which dealTitleTime turns into "Y年M月D日". A createTime without a space is passed
                // through whole.
                mlist.get(i).titleTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
                // requestTime is tied to the same empty-titleTime test, so it is computed at the
                // same moment as the heading and never recomputed afterwards.
                mlist.get(i).requestTime = getRequestTime(mlist.get(i));
            }
            String monthStr = mlist.get(i).titleTime;

            //集合key不存在，将该条数据的位置添加进map
            if (!monthFirstDayIndexMap.containsKey(monthStr)) {
                // Worked example: pageNo 2, pagesize 10 and i 3 store (2 - 1) * 10 + 3 + 1 = 14.
                // Only the first row seen for a heading stores a value; later rows with the same
                // heading leave the stored number unchanged.
                monthFirstDayIndexMap.put(monthStr, (pageNo - 1) * pagesize + i + 1);
                // Rows are checked in list order, so the earliest row with a given heading gets
                // true and draws it. Every later row with the same text gets false, even if it is
                // not next to the first one.
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }

        // A full data-set notification is used because the flags of rows already on screen can
        // change along with the appended rows.
        notifyDataSetChanged();
    }

    /**
     * Drops the last three characters of startTime, so a value ending in "hh:mm:ss" ends in
     * "hh:mm" afterwards, and a 19-character value keeps its first 16 characters. Otherwise
     * startTime itself is returned.
     */
    private String getRequestTime(WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean bean) {
        // The length check keeps the substring end from going negative. A value of exactly three
        // characters gives an empty string.
        if (!AppUtils.isEmpty(bean.startTime) && bean.startTime.length() >= 3) {
            return bean.startTime.substring(0, bean.startTime.length() - 3);
        }
        return bean.startTime;
    }

    /**
     * Turns a hyphen-separated date into the 年/月/日 heading form. Input that already contains 年 is
     * returned as it is, which also stops an already converted heading from being converted twice.
     */
    private String dealTitleTime(String mtime) {
        // A null mtime makes contains throw; the catch swallows it and null is returned. With
        // fewer than three parts, list[1] or list[2] throws ArrayIndexOutOfBoundsException, and
        // since mtime is only reassigned after the whole concatenation succeeds, the input comes
        // back unchanged.
        try {
            if (mtime.contains("年")) return mtime;
            String[] list = mtime.split("-");
            // Parts beyond the third are ignored, so "a-b-c-d" gives "a年b月c日".
            mtime = list[0] + "年" + list[1] + "月" + list[2] + "日";
        } catch (Exception e) {
        }
        return mtime;
    }

    @Override
    public int getItemCount() {
        // Each row gets exactly one card. The heading is part of that card (tv_top_time), not a
        // separate list item, so positions line up one-to-one with mlist.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chained checks over templateType.code, where the first match wins. Several codes share a
        // view type: 4 and 15 give 3, 5 and 13 give 4, 7, 18 and 19 give 6, 8 and 14 give 7, and
        // 20 and 21 give 14. Codes 9 and 10 get separate types 8 and 9 even though both carry the
        // same comment, because they bind through different holder classes.
        if (mlist.get(position).templateType != null) {
            if (mlist.get(position).templateType.code == 2) {
                return 0;//车辆停放审批
            } else if (mlist.get(position).templateType.code == 1) {
                return 1;//车辆故障审批
            } else if (mlist.get(position).templateType.code == 3) {
                return 2;//车辆使用审批
            } else if (mlist.get(position).templateType.code == 4 ||
                    mlist.get(position).templateType.code == 15) {
                return 3;//费用报销
            } else if (mlist.get(position).templateType.code == 5 ||
                    mlist.get(position).templateType.code == 13) {
                return 4;//请假
            } else if (mlist.get(position).templateType.code == 6) {
                return 5;//员工培训
            } else if (mlist.get(position).templateType.code == 18 ||
                    mlist.get(position).templateType.code == 19 ||
                    mlist.get(position).templateType.code == 7) {
                return 6;//付款代办
            } else if (mlist.get(position).templateType.code == 8
                    || mlist.get(position).templateType.code == 14) {
                return 7;//备用金申请待处理数据
            } else if (mlist.get(position).templateType.code == 9) {
                return 8;//加油申请
            } else if (mlist.get(position).templateType.code == 10) {
                return 9;//加油申请
            } else if (mlist.get(position).templateType.code == 11) {
                return 10;//车辆信息到期
            } else if (mlist.get(position).templateType.code == 12) {
                return 11;//司机信息到期
            } else if (mlist.get(position).templateType.code == 16) {
                return 12;//采购申请
            } else if (mlist.get(position).templateType.code == 17) {
                return 13;//采购付款
            }else if (mlist.get(position).templateType.code == 20||mlist.get(position).templateType.code == 21) {
                return 14;//预付款申请
            }
        }
        // Reached when templateType is null or the code is not listed above. onCreateViewHolder
        // has no branch for -1, so it gets the fallback layout with NullViewHolder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own holder class, so onBindViewHolder can choose its branch with
        // instanceof. The order of these tests does not matter, because each one compares against
        // a different value.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sp_carpark_list, parent, false);
            return new CarParkViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sp_carerror_list, parent, false);
            return new CarErrorViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sp_caruse_list, parent, false);
            return new CarUserViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_reimburse_list_submit_sp, parent, false);
            return new ReimburseViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_askleavl_list_sp, parent, false);
            return new AskLeavlViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_train_list, parent, false);
            return new TrainViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pre_money_request_sp_list, parent, false);
            return new PreMoneyRequestViewHolder(view);
        } else if (viewType == 8) {
            // View types 8 and 9 inflate the same layout.
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_oil_request_sp_list, parent, false);
            return new AddOilRequestViewHolder(view);
        } else if (viewType == 9) {
            // Same layout as view type 8 but a different holder class. That difference is the only
            // thing that sends code 10 rows to their own bind branch and gives them a different
            // flag on click.
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_oil_request_sp_list, parent, false);
            return new AddOilLeftRequestViewHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_info_end_submit_sp, parent, false);
            return new CarInfoEndViewHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_driver_info_end_submit_sp, parent, false);
            return new DriverInfoEndViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_sp, parent, false);
            return new PurchaseViewHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_pay_sp, parent, false);
            return new PurchasePayViewHolder(view);
        } else if (viewType == 6) {//付款代办
            View view = LayoutInflater.from(context).inflate(R.layout.item_pay_request_sp_list, parent, false);
            return new PayRequestViewHolder(view);
        }else if (viewType == 14) {//预付款申请
            View view = LayoutInflater.from(context).inflate(R.layout.item_pay_request_sp_list_pre, parent, false);
            return new PayPreRequestViewHolder(view);
        }

        // Used for -1 and for any value not matched above. The fallback card shows only the
        // heading and the item name.
        View view = LayoutInflater.from(context).inflate(R.layout.item_null_list_submit, parent, false);
        return new NullViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs every time a holder is reused. Views that a branch shows or hides are set in both
        // directions, because the holder may still carry the previous row's state.
        WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean bean = mlist.get(position);

        // The holder classes are unrelated direct subclasses of ViewHolder, so at most one
        // instanceof test matches and the branch order has no effect.
        if (holder instanceof PayPreRequestViewHolder) {//预付款申请
            ((PayPreRequestViewHolder) holder).ll_container.setLayoutParams(vp);
            // Any exception inside this block, for example from a null bean.data, is swallowed.
            // The lines after the throwing one, including the click listener, are then not run for
            // this bind.
            try {
                // The heading shows only on the row flagged in refreshDate. The else branch hides
                // it again, since the recycled holder may have been showing another row's heading.
                if (bean.isFirstMonthData) {
                    ((PayPreRequestViewHolder) holder).tv_top_time.setText(bean.titleTime);
                    ((PayPreRequestViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
                } else {
                    ((PayPreRequestViewHolder) holder).tv_top_time.setVisibility(View.GONE);
                }
                ((PayPreRequestViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
                // A null nodeStatus becomes "", which setViewState needs because it calls contains
                // on the text. Amounts are formatted by AppUtils.formatDouble and followed by 元.
                setViewState(((PayPreRequestViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);
                ((PayPreRequestViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
                ((PayPreRequestViewHolder) holder).tv_request_time.setText(bean.data.getSubmitTime());
                ((PayPreRequestViewHolder) holder).tv_money.setText(AppUtils.formatDouble(bean.data.payableDueAmount) + "元");
                ((PayPreRequestViewHolder) holder).tv_money_current.setText(AppUtils.formatDouble(bean.data.paymentAmountYuan) + "元");
                ((PayPreRequestViewHolder) holder).tv_name.setText(showNullData(bean.data.payeeName));

                ((PayPreRequestViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The first argument is true only when argState equals AGR_WAIT_DEAL. The
                        // template code is sent as text, or as null when templateType is missing.
                        // Unlike the plain pay branch, argState itself is passed on as well.
                        SpPrePayActivity.startAct(argState.equals(DealSpActivity.AGR_WAIT_DEAL), context, bean.data.basicId, bean.processInstanceId,
                                null, bean.templateType!=null?String.valueOf(bean.templateType.code):null, argState);
                    }
                });
            } catch (Exception e) {
            }
        } else if (holder instanceof PayRequestViewHolder) {//付款代办
            ((PayRequestViewHolder) holder).ll_container.setLayoutParams(vp);
            // Same guarded fill-in as the prepayment branch: an exception is swallowed and the
            // rest of the block, listener included, is skipped.
            try {
                if (bean.isFirstMonthData) {
                    ((PayRequestViewHolder) holder).tv_top_time.setText(bean.titleTime);
                    ((PayRequestViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
                } else {
                    ((PayRequestViewHolder) holder).tv_top_time.setVisibility(View.GONE);
                }
                ((PayRequestViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
                setViewState(((PayRequestViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);
                ((PayRequestViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
                ((PayRequestViewHolder) holder).tv_request_time.setText(bean.data.getSubmitTime());
                ((PayRequestViewHolder) holder).tv_money.setText(AppUtils.formatDouble(bean.data.payableDueAmount) + "元");
                ((PayRequestViewHolder) holder).tv_money_current.setText(AppUtils.formatDouble(bean.data.paymentAmountYuan) + "元");
                ((PayRequestViewHolder) holder).tv_name.setText(showNullData(bean.data.payeeName));

                ((PayRequestViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Same call shape as the prepayment branch without the trailing argState.
                        // It is reached for codes 7, 18 and 19.
                        SpPayActivity.startAct(argState.equals(DealSpActivity.AGR_WAIT_DEAL), context, bean.data.basicId, bean.processInstanceId,
                                null, bean.templateType!=null?String.valueOf(bean.templateType.code):null);
                    }
                });
            } catch (Exception e) {
            }
        } else if (holder instanceof PurchasePayViewHolder) {//采购付款
            ((PurchasePayViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((PurchasePayViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((PurchasePayViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((PurchasePayViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((PurchasePayViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            // The requester name and mobile come from data.basicInfo here, not from creatorName
            // and creatorMobile as in most other branches.
            setViewState(((PurchasePayViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);
            ((PurchasePayViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.basicInfo.applyUserName, bean.data.basicInfo.applyUserMobile));
            ((PurchasePayViewHolder) holder).tv_request_time.setText(bean.requestTime);

            // A missing applyDetail shows 无 in both the item and the total fields. When
            // applyDetail is present, an empty assessedTotalPriceTaxStr still shows 无; otherwise 元
            // is appended to it.
            if (bean.data.applyDetail != null) {
                ((PurchasePayViewHolder) holder).tv_thing.setText(AppUtils.showNullContent(bean.data.applyDetail.itemName));
                ((PurchasePayViewHolder) holder).tv_all_money.setText(AppUtils.isEmpty(bean.data.applyDetail.assessedTotalPriceTaxStr) ? "无" : bean.data.applyDetail.assessedTotalPriceTaxStr + "元");
            } else {
                ((PurchasePayViewHolder) holder).tv_thing.setText("无");
                ((PurchasePayViewHolder) holder).tv_all_money.setText("无");
            }

            ((PurchasePayViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Opens the purchase-payment detail by processInstanceId. The boolean after
                    // null is the wait-to-handle mode derived from argState.
                    PurchasePayDetailsActivity.startAct(context, bean.processInstanceId, null, argState.equals(DealSpActivity.AGR_WAIT_DEAL), true);
                }
            });
        } else if (holder instanceof PurchaseViewHolder) {//采购申请
            ((PurchaseViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((PurchaseViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((PurchaseViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((PurchaseViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((PurchaseViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            setViewState(((PurchaseViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);
            ((PurchaseViewHolder) holder).tv_request_time.setText(bean.requestTime);

            // typeDesc, name and the requester are read inside a try. An exception here is
            // swallowed, and the click listener below is still attached.
            try {
                ((PurchaseViewHolder) holder).tv_purchase_type.setText(AppUtils.showNullContent(bean.data.basicInfo.typeDesc));
                ((PurchaseViewHolder) holder).tv_purchase_name.setText(bean.data.basicInfo.name);
                ((PurchaseViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
            } catch (Exception ex) {
            }

            ((PurchaseViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Passes the whole row to SpPurchaseActivity. The string extra under
                    // "splistbean" is put first; putExtras then merges the bundle, whose entry
                    // under the same key replaces it, so the receiver finds the serialized row
                    // under that key.
                    Intent intent = new Intent();
                    intent.putExtra("splistbean", "splistbean");
                    Bundle bundle = new Bundle();
                    // putSerializable requires RowsBean to implement Serializable, so any field
                    // added to the row must also be serializable for this call to keep working.
                    bundle.putSerializable("splistbean", bean);
                    intent.putExtras(bundle);
                    intent.setClass(context, SpPurchaseActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof AskLeavlViewHolder) {//请假
            ((AskLeavlViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((AskLeavlViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((AskLeavlViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((AskLeavlViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((AskLeavlViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            ((AskLeavlViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
            ((AskLeavlViewHolder) holder).tv_requester_time.setText(bean.requestTime);
            // The leave duration shown two lines below goes through AppUtils.doubleNumDelectZero
            // before 小时 is added. Begin and end times are shown as given, with no fallback text.
            setViewState(((AskLeavlViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);
            ((AskLeavlViewHolder) holder).tv_start_time.setText(bean.data.beginTime);
            ((AskLeavlViewHolder) holder).tv_end_time.setText(bean.data.endTime);
            ((AskLeavlViewHolder) holder).tv_all_time.setText(AppUtils.doubleNumDelectZero(bean.data.leaveDuration) + "小时");

            ((AskLeavlViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // getSpState picks the detail or the approval screen from nodeStatus and
                    // createBy. bean.data.createBy must be non-null, because getSpState calls
                    // equals on it.
                    getSpState(bean, bean.data.createBy, SpAskLeavlActivity.class, AskLeavlDetailsActivity.class);
                }
            });
        } else if (holder instanceof PreMoneyRequestViewHolder) {//备用金
            ((PreMoneyRequestViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((PreMoneyRequestViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((PreMoneyRequestViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((PreMoneyRequestViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((PreMoneyRequestViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            // The requester comes from applyUserName and applyUserMobile. The reason and apply
            // date fall back to an empty string here, not to 无.
            setViewState(((PreMoneyRequestViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);

            ((PreMoneyRequestViewHolder) holder).tv_requester_time.setText(bean.requestTime);
            ((PreMoneyRequestViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.applyUserName, bean.data.applyUserMobile));
            ((PreMoneyRequestViewHolder) holder).tv_reason.setText(AppUtils.isEmpty(bean.data.applyReason) ? "" : bean.data.applyReason);
            ((PreMoneyRequestViewHolder) holder).tv_request_time.setText(AppUtils.isEmpty(bean.data.applyDate) ? "" : bean.data.applyDate);

            ((PreMoneyRequestViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Same routing rule as the leave branch, with the reserve-fund approval and
                    // detail pages as the two targets.
                    getSpState(bean, bean.data.createBy, SpPreMoneyRequestActivity.class, PreMoneyRequestDetailsActivity.class);
                }
            });
        } else if (holder instanceof ReimburseViewHolder) {//报销
            ((ReimburseViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((ReimburseViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((ReimburseViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((ReimburseViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((ReimburseViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            // The requester shown is the reimbursement user, not the creator, and the organization
            // and creation time fall back to 无.
            setViewState(((ReimburseViewHolder) holder).tv_state, bean.nodeStatus != null ? bean.nodeStatus.label : "");
            ((ReimburseViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.reimbursementUserName, bean.data.reimbursementUserMobile));
            ((ReimburseViewHolder) holder).tv_creattime.setText(showNullData(bean.requestTime));
            ((ReimburseViewHolder) holder).tv_ori.setText(showNullData(bean.data.organizationName));
            // totalReimbursementCost stays a string. AppUtils.isZero decides when 无 is shown
            // instead of a formatted amount followed by 元.
            String mmoney = bean.data.totalReimbursementCost;
            ((ReimburseViewHolder) holder).tv_money.setText(AppUtils.isZero(mmoney) ? "无" : AppUtils.formatDouble(mmoney) + "元");

            ((ReimburseViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The mode is sent as an int: 1 when argState equals AGR_WAIT_DEAL, and 2
                    // otherwise. The row is identified by bizId together with processInstanceId.
                    ReimburseDetailsActivity.startAct(context, bean.bizId, bean.processInstanceId,
                            argState.equals(DealSpActivity.AGR_WAIT_DEAL) ? 1 : 2, true);
                }
            });
        } else if (holder instanceof CarInfoEndViewHolder) {//车辆信息到期
            ((CarInfoEndViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((CarInfoEndViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((CarInfoEndViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((CarInfoEndViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((CarInfoEndViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            setViewState(((CarInfoEndViewHolder) holder).tv_state, bean.nodeStatus != null ? bean.nodeStatus.label : "");
            ((CarInfoEndViewHolder) holder).tv_carnum.setText(AppUtils.showNullContent(bean.data.plate));
            ((CarInfoEndViewHolder) holder).tv_driver.setText(AppUtils.getUserMobile(bean.data.userName, bean.data.userMobile));
            ((CarInfoEndViewHolder) holder).tv_configurationName.setText(bean.data.configurationName);
            ((CarInfoEndViewHolder) holder).tv_end_date.setText(bean.data.validityEnd);

            // uname and subtime are computed once and used both for the card and as the last two
            // startAct arguments, so the detail page receives the same strings the card shows.
            String uname = AppUtils.getUserMobileSignInfoEnd(bean.data.updateName, bean.data.startUserName, bean.data.startUserMobile);
            // updateTime must be non-null and at least three characters long here, because
            // substring(0, length - 3) is called on it directly.
            String subtime = bean.data.updateTime.substring(0, bean.data.updateTime.length() - 3);
            ((CarInfoEndViewHolder) holder).tv_requester.setText(uname);
            ((CarInfoEndViewHolder) holder).tv_request_time.setText(subtime);

            ((CarInfoEndViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Shares EndSubmitDetailsActivity with the driver-expiry branch. The fourth
                    // argument, true here and false there, is the only difference between the two
                    // calls.
                    EndSubmitDetailsActivity.startAct(context, bean.processInstanceId, argState.equals(DealSpActivity.AGR_WAIT_DEAL), true,
                            bean.data.reminderId, bean.data.configurationName, bean.data.configurationId, true, uname, subtime);
                }
            });
        } else if (holder instanceof DriverInfoEndViewHolder) {//司机信息到期
            ((DriverInfoEndViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((DriverInfoEndViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((DriverInfoEndViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((DriverInfoEndViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((DriverInfoEndViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            setViewState(((DriverInfoEndViewHolder) holder).tv_state, bean.nodeStatus != null ? bean.nodeStatus.label : "");
            ((DriverInfoEndViewHolder) holder).tv_carnum.setText(AppUtils.showNullContent(bean.data.plate));
            ((DriverInfoEndViewHolder) holder).tv_driver.setText(AppUtils.getUserMobile(bean.data.userName, bean.data.userMobile));
            ((DriverInfoEndViewHolder) holder).tv_configurationName.setText(bean.data.configurationName);
            ((DriverInfoEndViewHolder) holder).tv_end_date.setText(bean.data.validityEnd);
            // Same requester and trimmed update time as the vehicle-expiry branch, under the same
            // length requirement on updateTime.
            String uname = AppUtils.getUserMobileSignInfoEnd(bean.data.updateName, bean.data.startUserName, bean.data.startUserMobile);
            String subtime = bean.data.updateTime.substring(0, bean.data.updateTime.length() - 3);
            ((DriverInfoEndViewHolder) holder).tv_requester.setText(uname);
            ((DriverInfoEndViewHolder) holder).tv_request_time.setText(subtime);

            ((DriverInfoEndViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // false in the fourth position is what separates this call from the
                    // vehicle-expiry one; every other argument is built the same way.
                    EndSubmitDetailsActivity.startAct(context, bean.processInstanceId, argState.equals(DealSpActivity.AGR_WAIT_DEAL), false,
                            bean.data.reminderId, bean.data.configurationName, bean.data.configurationId, true, uname, subtime);
                }
            });
        } else if (holder instanceof AddOilLeftRequestViewHolder) {//加油申请
            ((AddOilLeftRequestViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((AddOilLeftRequestViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((AddOilLeftRequestViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((AddOilLeftRequestViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }

            ((AddOilLeftRequestViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            // The car number, liters and fees fall back to empty text, not 无. Fees pass through
            // AppUtils.dealAllMoney before trailing zeros are dropped and 元 is added.
            setViewState(((AddOilLeftRequestViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);

            ((AddOilLeftRequestViewHolder) holder).tv_request_time.setText(bean.requestTime);
            ((AddOilLeftRequestViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.createByName, bean.data.createByMobile));

            ((AddOilLeftRequestViewHolder) holder).tv_carnum.setText(AppUtils.isEmpty(bean.data.carNo) ? "" : bean.data.carNo);
            ((AddOilLeftRequestViewHolder) holder).tv_addoil_num.setText(AppUtils.isEmpty(bean.data.liters) ? "" : AppUtils.doubleNumDelectZero(bean.data.liters) + "升");
            ((AddOilLeftRequestViewHolder) holder).tv_money.setText(AppUtils.isEmpty(bean.data.fees) ? "" : AppUtils.doubleNumDelectZero(AppUtils.dealAllMoney(bean.data.fees)) + "元");

            ((AddOilLeftRequestViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The second argument is true for view type 9 (code 10) and false in the view
                    // type 8 branch. The remaining flags and processInstanceId are passed the same
                    // way in both.
                    AddOilRecordDetailFixActivity.startAct(context, true, bean.processInstanceId, argState.equals(DealSpActivity.AGR_WAIT_DEAL), true, true);
                }
            });
        } else if (holder instanceof AddOilRequestViewHolder) {//加油申请
            ((AddOilRequestViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((AddOilRequestViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((AddOilRequestViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((AddOilRequestViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }

            ((AddOilRequestViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            // Same fields and fallbacks as the view type 9 branch, read from the same data
            // properties.
            setViewState(((AddOilRequestViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);

            ((AddOilRequestViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.createByName, bean.data.createByMobile));
            ((AddOilRequestViewHolder) holder).tv_request_time.setText(bean.requestTime);

            ((AddOilRequestViewHolder) holder).tv_carnum.setText(AppUtils.isEmpty(bean.data.carNo) ? "" : bean.data.carNo);
            ((AddOilRequestViewHolder) holder).tv_addoil_num.setText(AppUtils.isEmpty(bean.data.liters) ? "" : AppUtils.doubleNumDelectZero(bean.data.liters) + "升");
            ((AddOilRequestViewHolder) holder).tv_money.setText(AppUtils.isEmpty(bean.data.fees) ? "" : AppUtils.doubleNumDelectZero(AppUtils.dealAllMoney(bean.data.fees)) + "元");

            ((AddOilRequestViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // false here, against true in the view type 9 branch, is the only difference
                    // between the two launches.
                    AddOilRecordDetailFixActivity.startAct(context, false, bean.processInstanceId, argState.equals(DealSpActivity.AGR_WAIT_DEAL), true, true);
                }
            });
        } else if (holder instanceof TrainViewHolder) {//员工培训
            ((TrainViewHolder) holder).ll_container.setLayoutParams(vp);
            if (bean.isFirstMonthData) {
                ((TrainViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((TrainViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((TrainViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((TrainViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            // The trainer and the trainees fall back to 无 when empty.
            setViewState(((TrainViewHolder) holder).tv_state, bean.nodeStatus == null ? "" : bean.nodeStatus.label);
            ((TrainViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
            ((TrainViewHolder) holder).tv_request_time.setText(bean.requestTime);
            ((TrainViewHolder) holder).tv_train_teacher.setText(AppUtils.isEmpty(bean.data.trainingInstructor) ? "无" : bean.data.trainingInstructor);
            ((TrainViewHolder) holder).tv_train_people.setText(AppUtils.isEmpty(bean.data.trainingTarget) ? "无" : bean.data.trainingTarget);

            ((TrainViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    // Adds isSpDetails true alongside the serialized row. As in the purchase
                    // branch, the string extra under splistbean is replaced by the bundle entry
                    // with the same key.
                    intent.putExtra("isSpDetails", true);
                    intent.putExtra("splistbean", "splistbean");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("splistbean", bean);
                    intent.putExtras(bundle);
                    intent.setClass(context, SpTrainActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof CarUserViewHolder) {//车辆使用申请
            ((CarUserViewHolder) holder).ll_container.setLayoutParams(vp);
            // Rows without data stop after the layout params are set. The heading, texts and click
            // listener are not touched for this bind.
            if (bean.data == null) return;
            if (bean.isFirstMonthData) {
                ((CarUserViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((CarUserViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((CarUserViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((CarUserViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            setViewState(((CarUserViewHolder) holder).tv_state, bean.nodeStatus != null ? bean.nodeStatus.label : "");
            ((CarUserViewHolder) holder).tv_creattime.setText(showNullData(bean.requestTime));
            ((CarUserViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
            ((CarUserViewHolder) holder).tv_start_address.setText(showNullData(bean.data.startAddress));
            ((CarUserViewHolder) holder).tv_end_address.setText(showNullData(bean.data.endAddress));

            ((CarUserViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Routed through getSpState between the car-use approval page and its detail
                    // page.
                    getSpState(bean, bean.data.createBy, SpCarUseActivity.class, UserCarDetailsActivity.class);
                }
            });
        } else if (holder instanceof CarParkViewHolder) {//车辆停放申请
            ((CarParkViewHolder) holder).ll_container.setLayoutParams(vp);
            // Same early stop for rows without data as the car-use branch.
            if (bean.data == null) return;
            if (bean.isFirstMonthData) {
                ((CarParkViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((CarParkViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((CarParkViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((CarParkViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            setViewState(((CarParkViewHolder) holder).tv_state, bean.nodeStatus != null ? bean.nodeStatus.label : "");
            ((CarParkViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));
            ((CarParkViewHolder) holder).tv_driver_name.setText(AppUtils.getUserMobile(bean.data.driverName, bean.data.driverMobile));
            ((CarParkViewHolder) holder).tv_creattime.setText(bean.requestTime);
            ((CarParkViewHolder) holder).tv_carnum.setText(showNullData(bean.data.carNo));
            ((CarParkViewHolder) holder).tv_address.setText(showNullData(bean.data.address));

            ((CarParkViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    getSpState(bean, bean.data.createBy, SpCarParkActivity.class, CarParkDetailsActivity.class);
                }
            });
        } else if (holder instanceof CarErrorViewHolder) {//车辆故障申请
            ((CarErrorViewHolder) holder).ll_container.setLayoutParams(vp);
            // Same early stop for rows without data as the car-use branch.
            if (bean.data == null) return;
            if (bean.isFirstMonthData) {
                ((CarErrorViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((CarErrorViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((CarErrorViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((CarErrorViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            setViewState(((CarErrorViewHolder) holder).tv_state, bean.nodeStatus != null ? bean.nodeStatus.label : "");
            ((CarErrorViewHolder) holder).tv_carnum.setText(showNullData(bean.data.carNo));
            ((CarErrorViewHolder) holder).tv_creattime.setText(bean.requestTime);
            ((CarErrorViewHolder) holder).tv_requester.setText(AppUtils.getUserMobile(bean.data.creatorName, bean.data.creatorMobile));

            ((CarErrorViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    getSpState(bean, bean.data.createBy, SpCarErrorActivity.class, CarErrorDetailsActivity.class);
                }
            });
        } else if (holder instanceof NullViewHolder) {
            ((NullViewHolder) holder).ll_container.setLayoutParams(vp);
            // Only the heading and the item name are bound. tv_state is always hidden and
            // setViewState is not called, so argState has no effect on this card.
            if (bean.isFirstMonthData) {
                ((NullViewHolder) holder).tv_top_time.setText(bean.titleTime);
                ((NullViewHolder) holder).tv_top_time.setVisibility(View.VISIBLE);
            } else {
                ((NullViewHolder) holder).tv_top_time.setVisibility(View.GONE);
            }
            ((NullViewHolder) holder).tv_type.setText("审批项：" + showNullBeanData(bean.templateType));
            ((NullViewHolder) holder).tv_state.setVisibility(View.GONE);
        }
    }

    /**
     * 根据审批状态打开详情页或审批页
     */
    private void getSpState(WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean bean, String createBy,
                            Class<?> split, Class<?> detail) {
        // createBy must be non-null. Both targets get isSpDetails true; only the detail target
        // gets spid, and only the approval target gets the serialized row.
        Intent intent = new Intent();
        // String.valueOf makes the stored id comparable with createBy as text. A stored value
        // whose text is "15" matches createBy "15" but not "015".
        String user_id = String.valueOf(SpUtil.getInstance().getLone("user_id"));

        intent.putExtra("isSpDetails", true);
        // The detail page opens only when both conditions hold: nodeStatus exists with code 2, and
        // the row was created by the current user. A null nodeStatus or any other code goes to the
        // approval page, even for the creator.
        if ((bean.nodeStatus != null && bean.nodeStatus.code == 2) && createBy.equals(user_id)) {
            intent.putExtra("spid", bean.processInstanceId);
            intent.setClass(context, detail);
        } else {
            // The string extra is replaced by the bundle entry under the same key when putExtras
            // merges, so the target reads the serialized row.
            intent.putExtra("splistbean", "splistbean");
            Bundle bundle = new Bundle();
            bundle.putSerializable("splistbean", bean);
            intent.putExtras(bundle);
            intent.setClass(context, split);
        }
        // Launched through the adapter's context with no added flags.
        context.startActivity(intent);
    }

    /**
     * 设置审批状态
     */
    private void setViewState(TextView tv_view, String state) {
        // The text is set even when the label ends up hidden, so switching argState only needs a
        // rebind.
        tv_view.setText(state);
        // Visible only on the already-handled tab (AGR_HAS_DEAL). On the waiting tab, every status
        // label is GONE.
        tv_view.setVisibility(argState.equals(DealSpActivity.AGR_HAS_DEAL) ? View.VISIBLE : View.GONE);
        // Keywords are tested in order and the first match wins, so a label containing both 审批 and
        // 通过, such as 审批通过, takes the first color. A label with none of the three keeps whatever
        // color the recycled TextView last had.
        if (state.contains("审批")) {
            tv_view.setTextColor(Color.parseColor("#0099FF"));
        } else if (state.contains("通过")) {
            tv_view.setTextColor(Color.parseColor("#00C483"));
        } else if (state.contains("驳回")) {
            tv_view.setTextColor(Color.parseColor("#FF4C4E"));
        }
    }

    //审批项名称，为空时显示"无"
    private String showNullBeanData(WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean.TemplateTypeBean bean) {
        // Also returns 无 when the label is empty, so every card reads 审批项： followed by some text.
        return bean != null && !AppUtils.isEmpty(bean.label) ? bean.label : "无";
    }

    private String showNullData(String data) {
        // The fallback used for optional text fields. AppUtils.isEmpty decides what counts as
        // missing.
        return AppUtils.isEmpty(data) ? "无" : data;
    }

    /**
     * 付款代办
     */
    static class PayRequestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 6 (codes 7, 18 and 19). Every holder caches its views once in the
         * constructor, so each id must exist in the inflated layout; findViewById returns null for
         * a missing id, and the bind branch would then fail on it.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_request_time, tv_requester, tv_money, tv_name, tv_money_current;

        public PayRequestViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money_current = itemView.findViewById(R.id.tv_money_current);
        }
    }


    /**
     * 付款预申请
     */
    static class PayPreRequestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same view set as PayRequestViewHolder, inflated from item_pay_request_sp_list_pre for
         * view type 14 (codes 20 and 21).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_request_time, tv_requester, tv_money, tv_name, tv_money_current;

        public PayPreRequestViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money_current = itemView.findViewById(R.id.tv_money_current);
        }
    }


    /**
     * 采购付款
     */
    static class PurchasePayViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 13 (code 17), inflated from item_purchase_pay_sp.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_request_time, tv_thing, tv_all_money, tv_requester;

        public PurchasePayViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_thing = itemView.findViewById(R.id.tv_thing);
            tv_all_money = itemView.findViewById(R.id.tv_all_money);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * 采购申请
     */
    static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 12 (code 16). Its purchase type, name and requester are filled inside
         * a try during bind.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_request_time, tv_purchase_type, tv_purchase_name, tv_requester;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_purchase_type = itemView.findViewById(R.id.tv_purchase_type);
            tv_purchase_name = itemView.findViewById(R.id.tv_purchase_name);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * 司机信息到期
     */
    static class DriverInfoEndViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same fields as CarInfoEndViewHolder. Used for view type 11 (code 12) with
         * item_driver_info_end_submit_sp.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_carnum, tv_driver, tv_configurationName;
        private TextView tv_end_date, tv_requester, tv_request_time;

        public DriverInfoEndViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_driver = itemView.findViewById(R.id.tv_driver);
            tv_configurationName = itemView.findViewById(R.id.tv_configurationName);
            tv_end_date = itemView.findViewById(R.id.tv_end_date);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
        }
    }


    /**
     * 车辆信息到期
     */
    static class CarInfoEndViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 10 (code 11), inflated from item_car_info_end_submit_sp.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_carnum, tv_driver, tv_configurationName;
        private TextView tv_end_date, tv_requester, tv_request_time;

        public CarInfoEndViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_driver = itemView.findViewById(R.id.tv_driver);
            tv_configurationName = itemView.findViewById(R.id.tv_configurationName);
            tv_end_date = itemView.findViewById(R.id.tv_end_date);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
        }
    }


    /**
     * 加油申请
     */
    static class AddOilRequestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 8 (code 9).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_carnum, tv_type, tv_state, tv_addoil_num, tv_request_time, tv_money, tv_requester;

        public AddOilRequestViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_addoil_num = itemView.findViewById(R.id.tv_addoil_num);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * 加油申请
     */
    static class AddOilLeftRequestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Identical lookups on the same layout as AddOilRequestViewHolder. A separate class exists
         * so view type 9 (code 10) can be told apart by instanceof.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_carnum, tv_type, tv_state, tv_addoil_num, tv_request_time, tv_money, tv_requester;

        public AddOilLeftRequestViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_addoil_num = itemView.findViewById(R.id.tv_addoil_num);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }

    /**
     * 备用金
     */
    static class PreMoneyRequestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 7 (codes 8 and 14). tv_request_time holds applyDate, while
         * tv_requester_time holds the requestTime derived in refreshDate.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_request_time, tv_reason, tv_requester, tv_requester_time;

        public PreMoneyRequestViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_requester_time = itemView.findViewById(R.id.tv_requester_time);
        }
    }


    /**
     * 员工培训
     */
    static class TrainViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 5 (code 6).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_request_time, tv_train_teacher, tv_train_people;
        private TextView tv_requester;

        public TrainViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_request_time = itemView.findViewById(R.id.tv_request_time);
            tv_train_teacher = itemView.findViewById(R.id.tv_train_teacher);
            tv_train_people = itemView.findViewById(R.id.tv_train_people);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * 请假申请
     */
    static class AskLeavlViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 4 (codes 5 and 13).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_start_time, tv_end_time, tv_all_time;
        private TextView tv_requester_time, tv_requester;

        public AskLeavlViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            tv_all_time = itemView.findViewById(R.id.tv_all_time);
            tv_requester_time = itemView.findViewById(R.id.tv_requester_time);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * 报销申请
     */
    static class ReimburseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 3 (codes 4 and 15). tv_ori shows organizationName.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_requester, tv_creattime, tv_ori, tv_money;

        public ReimburseViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_creattime = itemView.findViewById(R.id.tv_creattime);
            tv_ori = itemView.findViewById(R.id.tv_ori);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }


    /**
     * 车辆使用申请
     */
    static class CarUserViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 2 (code 3).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_start_address, tv_end_address, tv_creattime, tv_requester;

        public CarUserViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_start_address = itemView.findViewById(R.id.tv_start_address);
            tv_end_address = itemView.findViewById(R.id.tv_end_address);
            tv_creattime = itemView.findViewById(R.id.tv_creattime);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * 车辆故障申请
     */
    static class CarErrorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 1 (code 1).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_carnum, tv_requester, tv_creattime;

        public CarErrorViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_requester = itemView.findViewById(R.id.tv_requester);
            tv_creattime = itemView.findViewById(R.id.tv_creattime);
        }
    }


    /**
     * 车辆停放申请
     */
    static class CarParkViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for view type 0 (code 2).
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state, tv_carnum, tv_driver_name, tv_address, tv_creattime, tv_requester;

        public CarParkViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_carnum = itemView.findViewById(R.id.tv_carnum);
            tv_driver_name = itemView.findViewById(R.id.tv_driver_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_creattime = itemView.findViewById(R.id.tv_creattime);
            tv_requester = itemView.findViewById(R.id.tv_requester);
        }
    }


    /**
     * null类型
     */
    static class NullViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fallback holder for -1 and any unmatched view type. item_null_list_submit must still
         * contain ll_container, tv_top_time, tv_type and tv_state, since all four are used on
         * bind.
         */
        private LinearLayout ll_container;
        private TextView tv_top_time, tv_type, tv_state;

        public NullViewHolder(View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }


}
