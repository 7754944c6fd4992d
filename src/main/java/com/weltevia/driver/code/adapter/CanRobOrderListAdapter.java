/*
 * Lists charter orders a driver can try to grab, paging through the load-more module. Each page is
 * appended by refreshDate, which renumbers every row's dataIndex. The grab button reports that
 * index and the order id through ClickCallBack, and the caller later passes the index back to
 * refreshItemOrderState to flag the row as expired, taken or cancelled. Each row shows status,
 * addresses, times, customer contact, an expandable detail area and one line per requested vehicle
 * built by addCarGroup. The expanded state is stored on the row bean itself, so it survives
 * redraws.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.charter.CharaterCanRobOrderApi;

import java.util.ArrayList;
import java.util.List;

public class CanRobOrderListAdapter extends BaseQuickAdapter<CharaterCanRobOrderApi.CharaterCanRobOrderBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {
    private ClickCallBack clickCallBack;
    private Context context;
    private ViewGroup.LayoutParams vpCarItem;
    public CanRobOrderListAdapter(Context context,ClickCallBack clickCallBack) {
        super(R.layout.item_charater_user_car_order);
        this.context=context;
        this.clickCallBack=clickCallBack;
        // Shared by every vehicle line: full width and 47 dp high. It is applied because the lines
        // are inflated without a parent.
        vpCarItem=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,47));

    }

    /**
     * A null or empty page still goes through the clear and renumber steps, so a refresh with no
     * data empties the list.
     */
    public void refreshDate(boolean isRefresh, List<CharaterCanRobOrderApi.CharaterCanRobOrderBean.DataDTO.RowsDTO> data) {

        if (CollectionUtils.isEmpty(data)) {
            data=new ArrayList<>();
        }
        if (isRefresh) {
            getData().clear();
        }
        getData().addAll(data);
        // Indices are rewritten across the whole list after every append, keeping dataIndex equal
        // to the adapter position. For example, 10 existing rows plus a page of 5 gives the new
        // rows indices 10 to 14.
        for (int i=0;i<getData().size();i++){
            getData().get(i).dataIndex=i;
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CharaterCanRobOrderApi.CharaterCanRobOrderBean.DataDTO.RowsDTO item) {
        helper.setText(R.id.tv_type,item.charterTypeDesc);
        AppUtils.dealNullAddress(helper.getView(R.id.tv_on_site_name),item.startPlaceDetail);
        AppUtils.dealNullAddress(helper.getView(R.id.tv_off_site_name),item.endPlaceDetail);
        // The state checks run in a fixed priority: expired wins over taken, taken wins over
        // user-cancelled, and only a row with none of these flags gets the green grab button.
        if (item.hasOutStartTime){
            helper.setText(R.id.tv_state,"已过期");
            helper.getView(R.id.tv_state).setBackground(context.getResources().getDrawable(R.drawable.shape_round_22_bg_dfdfdf));
        }else {
            if (item.hasRobed){
                helper.setText(R.id.tv_state,"已被抢");
                helper.getView(R.id.tv_state).setBackground(context.getResources().getDrawable(R.drawable.shape_round_22_bg_dfdfdf));
            }else {
                if (item.hasUserCancel){
                    helper.setText(R.id.tv_state,"已取消");
                    helper.getView(R.id.tv_state).setBackground(context.getResources().getDrawable(R.drawable.shape_round_22_bg_dfdfdf));
                }else {
                    helper.setText(R.id.tv_state,"去抢单");
                    helper.getView(R.id.tv_state).setBackground(context.getResources().getDrawable(R.drawable.shape_round_22_bg_00c483));
                }

            }
        }
        helper.getView(R.id.tv_state).setOnClickListener(new DoubleClickListener() {
            @Override public void clickListener() {
                // The same three flags, checked in the same order, block the tap, so only a row
                // showing the green button reaches the callback.
                if (item.hasOutStartTime){
                    return;
                }
                if (item.hasRobed){
                    return;
                }
                if (item.hasUserCancel){
                    return;
                }

                if (clickCallBack!=null){
                    clickCallBack.robItemOrder(item.dataIndex,item.id);
                }
            }
        });


        //出发时间
        helper.setText(R.id.tv_start_time,item.startTime+"出发");

        //返回时间
        if (AppUtils.isEmpty(item.returnTime)) {
            // An empty return time hides this line entirely instead of showing only the suffix.
            helper.getView(R.id.tv_end_time).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_end_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_end_time,item.returnTime+"返回");
        }
        //下单时间
        helper.setText(R.id.tv_order_time,"下单时间："+item.createTime);

        helper.setText(R.id.tv_name,"用户昵称："+item.userName);
        helper.setText(R.id.tv_phone,"手机号码："+item.mobile);


        addCarGroup(helper.getView(R.id.group_car),item);

        // isOpen is stored on the bean, so after any redraw the label, the arrow (rotated 180
        // degrees when open) and the hidden detail layout all follow it.
        helper.setText(R.id.tv_details_state,item.isOpen?"收起详情":"展开详情");
        helper.getView(R.id.img_details_state).setRotation(item.isOpen?180:0);
        helper.getView(R.id.rl_hide_layout).setVisibility(item.isOpen?View.VISIBLE:View.GONE);

        helper.getView(R.id.ll_open_details).setOnClickListener(view -> {
            // Flipping the flag and then redrawing the whole list rebuilds this row in its new
            // state.
            item.isOpen=!item.isOpen;
            notifyDataSetChanged();
        });
    }

    /**
     * index is the dataIndex sent through robItemOrder, and only an index at or beyond the list
     * size is ignored. Each of the three codes sets one flag. Any other code sets no flag, but the
     * list is still redrawn.
     */
    public void refreshItemOrderState(int index,String OrderState){
            if (getData()!=null&&index<getData().size()){
                if (OrderState.equals("110005")){
                    getData().get(index).hasOutStartTime=true;
                }else if (OrderState.equals("110004")){
                    getData().get(index).hasRobed=true;
                }else if (OrderState.equals("110006")){
                    getData().get(index).hasUserCancel=true;
                }
                notifyDataSetChanged();
            }
    }


    private void addCarGroup(GroupLayout group, CharaterCanRobOrderApi.CharaterCanRobOrderBean.DataDTO.RowsDTO rowsDTO) {
        // A bound group may already hold lines from an earlier row, so it is cleared before new
        // lines are added.
        if (group.getChildCount()>0){
            group.removeAllViews();
        }
        for (int i=0;i<rowsDTO.items.size();i++){
            View view= LayoutInflater.from(context).inflate(R.layout.lltab_layout_car_rob,null);
            ImageView imageView=view.findViewById(R.id.img_car);
            Glide.with(context).load(rowsDTO.items.get(i).logo).into(imageView);
            TextView tv_car_name=view.findViewById(R.id.tv_car_name);
            // For a vehicle with categoryName "Coach", seatNum 45 and number 2, this shows "Coach
            // 45 座" and the count line shows "×2".
            tv_car_name.setText(rowsDTO.items.get(i).categoryName+" "+rowsDTO.items.get(i).seatNum+" 座");
            TextView tv_car_num=view.findViewById(R.id.tv_car_num);
            tv_car_num.setText("×"+rowsDTO.items.get(i).number);
            group.addView(view,vpCarItem);
        }
    }





    public interface ClickCallBack {
        void robItemOrder(int dataIndex,String orderId);
    }
}
