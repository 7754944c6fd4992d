/*
 * Binds a list of to-do rows to a RecyclerView, one card per row, with a date heading above the
 * first row of each day. refreshDate replaces or appends a page of rows, works out each row's
 * showTime heading and isFirstMonthData flag, then redraws everything. onBindViewHolder reads
 * those fields along with confirm, title, sender and deadline, and builds the tag chips through
 * initGroup. Tapping a card opens the study screen for unconfirmed rows or the details screen for
 * confirmed ones, unless an unconfirmed row is past its deadline. updateSingleState flips one row,
 * found by id, to confirmed.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.study.WaitDealStudyUpActivity;
import com.weltevia.driver.code.ui.function.waitdeal.study.WaitDealStudyUpDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.DriverPromiessListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaitDealListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public interface  ClickCallback{
        void clickItem(DriverPromiessListApi.DriverPromiessListBean.DataBean.RowsBean bean);
    }
    private List<DriverPromiessListApi.DriverPromiessListBean.DataBean.RowsBean> mlist = new ArrayList<>();
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();//用于记录每个日期首条数据的位置
    /**
     * Full width, wrap height; applied again to every row container on each bind.
     */
    private ViewGroup.LayoutParams vp;
    private ViewGroup.LayoutParams vpText;
    private String typeName;

    public WaitDealListAdapter(Context context){
        this.context=context;
        vp =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tag chips are 28dp tall and as wide as their text.
        vpText =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context,28));
    }

    public void refreshDate(boolean isRefresh, List<DriverPromiessListApi.DriverPromiessListBean.DataBean.RowsBean> list,
                            int pageNumber, int rumNumber,
                            String typeName) {
        this.typeName=typeName;
        // A null or empty page becomes an empty list, so addAll still works, and a refresh with no
        // data just clears the list.
        list = CollectionUtils.isEmpty(list) ? new ArrayList<>() : list;
        // The map is rebuilt on every call, and the loop below walks the whole list rather than
        // only the new page, so flags on earlier rows are worked out again too.
        monthFirstDayIndexMap = new HashMap<>();
        if(isRefresh){
            mlist.clear();
        }
        mlist.addAll(list);
        for (int i = 0; i < mlist.size(); i++) {
            // Takes the part of createTime before the first space and turns it into the heading
            // text; rows with equal headings form one group.
            mlist.get(i).showTime=dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            String currentMonth=mlist.get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(currentMonth)) {
                // With pageNumber 2, rumNumber 10 and i 3, the stored value is (2-1)*10+3+1 = 14.
                monthFirstDayIndexMap.put(currentMonth, (pageNumber-1)*rumNumber + i+1 );//记录该日期首条数据的位置
                // Only the first row in list order with a given heading gets the flag, so the
                // heading shows once per group when rows arrive sorted by date.
                mlist.get(i).isFirstMonthData=true;
            }else{
                mlist.get(i).isFirstMonthData=false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Turns a dash-separated date a-b-c into a年b月c日. Text that already contains 年 is returned as
     * is. If splitting gives fewer than three parts, the exception is swallowed and the input is
     * returned unchanged.
     */
    private String dealTitleTime(String timeData) {
        try{
            if (timeData.contains("年")) {
                return timeData;
            }else{
                String[] times=timeData.split("-");
                String month=times[1];
                String day=times[2];
                return times[0]+"年"+month+"月"+day+"日";
            }
        }catch (Exception e){

        }
        return timeData;
    }

    @Override
    public int getItemCount() {
        // Null guard; mlist is assigned at declaration and only cleared or appended, so the count
        // is normally its size.
        return mlist ==null?0: mlist.size();
    }

    /**
     * Every row uses the same layout, so viewType is ignored. The view is not attached here
     * because RecyclerView adds it itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wait_deal_list,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DriverPromiessListApi.DriverPromiessListBean.DataBean.RowsBean dataBean = mlist.get(position);
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder=(ItemViewHolder) holder;
            itemViewHolder.ll_container.setLayoutParams(vp);
            // Non-first rows must hide the heading explicitly, because recycled holders keep the
            // visibility from their previous binding.
            if (dataBean.isFirstMonthData){
                itemViewHolder.tv_top_time.setText(dataBean.showTime);
                itemViewHolder.tv_top_time.setVisibility(View.VISIBLE);
            } else{
                itemViewHolder.tv_top_time.setVisibility(View.GONE);
            }
            // confirm 0 means pending (待确认); any other value reads as confirmed. The same test
            // picks the red or green card image.
            itemViewHolder.tv_state.setText(dataBean. confirm == 0?"待确认" : "已确认");
            itemViewHolder.tv_content.setText(AppUtils.isEmpty(dataBean. title)?"无" : dataBean. title);
            // Joins department and name with -- when both exist, shows whichever one exists alone,
            // and stays empty when neither does.
            String sendPeople="";
            if(!AppUtils.isEmpty(dataBean.sendUserDept)){
                sendPeople+=dataBean.sendUserDept;
            }
            if(!AppUtils.isEmpty(dataBean.sendUserName)){
                sendPeople+=AppUtils.isEmpty(dataBean.sendUserDept)?dataBean.sendUserName : "--" + dataBean.sendUserName;
            }
            itemViewHolder.tv_send_people.setText(sendPeople);
            itemViewHolder.tv_end_time.setText(AppUtils.isEmpty(dataBean. lateFinish)?"无": dataBean.lateFinish);
            itemViewHolder.img_bg.setImageResource(dataBean.confirm == 0?  R.mipmap.img_waitdeal_red : R.mipmap.img_waitdeal_breen);
            initGroup(itemViewHolder.group_tag, dataBean);
            itemViewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // For pending rows, the current time and lateFinish are both turned into longs
                    // by TimePickUtils. If now is at or past the deadline, a toast is shown and no
                    // screen opens. Confirmed rows skip this check. The cast needs the adapter to
                    // be built with an Activity context.
                    if (dataBean. confirm == 0 && TimePickUtils.getStringToLongDateHms(TimePickUtils.getTimeToday_YmdHms()) >= TimePickUtils.getStringToLongDateHms(dataBean. lateFinish)) {
                        ToastUtil.show((Activity) context, "该待办事项已过期，无法继续完成");
                        return;
                    }
                    Intent intent = new Intent();
                    // typeName is read when the tap happens, so it is the value from the latest
                    // refreshDate call, not the one current when the row was bound.
                    intent.putExtra("typeName", typeName);
                    intent.putExtra("detailsId", dataBean.id);
                    if (dataBean. confirm == 0) {
                        intent.setClass(context, WaitDealStudyUpActivity.class);
                    } else {
                        intent.setClass(context,  WaitDealStudyUpDetailsActivity.class);
                    }
                    context.startActivity(intent);

                }
            });
        }

    }

    /**
     * Marks only the first row whose id equals studyUpId as confirmed and redraws the whole list;
     * an empty id or no match changes nothing.
     */
    public void updateSingleState(String studyUpId) {
        if(mlist==null ||AppUtils.isEmpty(studyUpId)){
            return;
        }
        for(int i=0;i<mlist.size();i++){
            if(mlist.get(i).id.equals(studyUpId)){
                mlist.get(i).confirm=1;
                notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * The holder's GroupLayout may still hold chips from a previous row, so it is cleared first.
     * 内容学习 always comes first, followed by 签字, 人脸拍照 and 上传照片, in that order, for each flag equal
     * to 1.
     */
    private void initGroup(final GroupLayout group_tag, DriverPromiessListApi.DriverPromiessListBean.DataBean.RowsBean dataBean) {
        group_tag.setNeedLineRightNeedSpace(false, 5);
        if (group_tag.getChildCount() > 0) {
            group_tag.removeAllViews();
        }
        // Horizontal chip padding is 6dp and vertical padding is 4dp.
        int padding_24=DensityUtils.dip2px(context,6);
        int padding_10=DensityUtils.dip2px(context,4);
        List<String> stringList = new ArrayList<>();
        stringList.add("内容学习");

        if (dataBean.needSign==1) {
            stringList.add("签字");
        }
        if (dataBean.needFace==1) {
            stringList.add("人脸拍照");
        }
        if (dataBean.needPic==1) {
            stringList.add("上传照片");
        }

        for (int i = 0; i < stringList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(stringList.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding_24, padding_10, padding_24, padding_10);
            // Text color and background are both chosen by chip text; 上传照片 matches no named branch
            // and falls to the orange default in both lookups.
            textView.setTextColor(Color.parseColor(getTextColor(stringList.get(i))));
            textView.setBackground(getTextBackGround(stringList.get(i)));
            group_tag.addView(textView, vpText);
        }
    }

    private String getTextColor(String title) {
        String color = "";
        if (title.equals("内容学习")) {
            color = "#0099FF";
        } else if (title.equals("考试")) {
            color = "#FF4C4E";

        } else if (title.equals("签字")) {
            color = "#00C483";
        } else if (title.equals("人脸拍照")) {
            color = "#FD9327";
        } else {
            color = "#FD9327";
        }
        return color;
    }

    private Drawable getTextBackGround(String title) {
        if (title.equals("内容学习")) {
            return context.getResources().getDrawable(R.drawable.shape_4_blue_waitdeal);
        } else if (title.equals("考试")) {
            return context.getResources().getDrawable(R.drawable.shape_4_red_waitdeal);
        } else if (title.equals("签字")) {
            return context.getResources().getDrawable(R.drawable.shape_4_green_waitdeal);
        } else if (title.equals("人脸拍照")) {
            return context.getResources().getDrawable(R.drawable.shape_4_orange_waitdeal);
        } else {
            return context.getResources().getDrawable(R.drawable.shape_4_orange_waitdeal);
        }
    }

    /**
     * Looks up the card's child views once per holder, so each bind only sets their content.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_top_time;
        private TextView tv_content;
        private TextView tv_state;
        private TextView tv_end_time;
        private ImageView img_bg;
        private TextView tv_send_people;
        private GroupLayout group_tag;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_send_people = itemView.findViewById(R.id.tv_send_people);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            img_bg = itemView.findViewById(R.id. img_bg);
            group_tag = itemView.findViewById(R.id. group_tag);
        }
    }

}
