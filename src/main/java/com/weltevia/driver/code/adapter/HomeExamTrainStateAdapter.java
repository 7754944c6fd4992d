/*
 * Shows a paged list of training tasks as RecyclerView cards, following the same refresh and
 * binding flow as the exam list. refreshDate adds or replaces rows and derives a separate showTime
 * from each row's createTime, so the original createTime is never overwritten. It also flags the
 * first row of each date. Binding is driven by status: 0 marks unfinished work with a red image
 * and the required training time, while any other value shows the finish time and the time spent
 * learning. Each card gets color-coded label tags, and a tap opens the training study screen with
 * the row's staff and task ids.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.train.TrainHomeStudyActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.ExamTrainListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 考试-智慧培训列表
 */
public class HomeExamTrainStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Needed only for inflating, dp conversion, drawables and launching the study screen; no
     * Activity cast is made.
     */
    private Context context;
    /**
     * Rows in display order; refreshDate appends to it or replaces it.
     */
    private List<ExamTrainListApi.ExamTrainListBean.DataDTO.RowsDTO> mlist;
    private ViewGroup.LayoutParams vp;
    private ViewGroup.LayoutParams vpText;

    /**
     * Maps a showTime string to the 1-based list position of its first row.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap;

    public HomeExamTrainStateAdapter(Context context) {
        mlist = new ArrayList<>();
        monthFirstDayIndexMap = new HashMap<>();
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vpText = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 28f));
    }
    /**
     * Same contract as the exam list's refresh, except that no module type is taken and the date
     * is written to showTime.
     */
    public void refreshDate(boolean clear, List<ExamTrainListApi.ExamTrainListBean.DataDTO.RowsDTO> listDTOS, int pageNo, int age) {
        if (CollectionUtils.isEmpty(listDTOS)) {
            listDTOS = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (clear) mlist.clear();
        mlist.addAll(listDTOS);
        for (int i = 0; i < mlist.size(); i++) {
            // Because createTime stays untouched, every refresh reformats from the original value,
            // so reprocessing earlier rows gives the same result.
            mlist.get(i).showTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            String month = mlist.get(i).showTime;
            if (!monthFirstDayIndexMap.containsKey(month)) {
                // For example pageNo 2, age 10, i 0 gives 1 × 10 + 0 + 1 = 11.
                monthFirstDayIndexMap.put(month, (pageNo - 1) * age + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Gives year年month月day日 from the first three dash parts, passes through text that already has
     * 年, and returns the input unchanged when there are too few parts.
     */
    private String dealTitleTime(String createTimeStr) {
        try {
            if (createTimeStr.contains("年")) {
                return createTimeStr;
            } else {
                String[] times = createTimeStr.split("-");
                String time2 = times[1];
                String time3 = times[2];
                return times[0] + "年" + time2 + "月" + time3 + "日";
            }
        }catch (Exception e){
            return createTimeStr;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single training card layout for every row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wait_deal_exam_train_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExamTrainListApi.ExamTrainListBean.DataDTO.RowsDTO dataBean = mlist.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder newHolder = (ItemViewHolder) holder;
            newHolder.ll_container.setLayoutParams(vp);
            newHolder.tv_top_time.setVisibility(View.GONE);
            // The state badge shows the server-provided statusDesc text instead of fixed strings.
            newHolder.tv_state.setText(dataBean.statusDesc);
            // Status 0 and 1 show that badge; any other status swaps it for the tv_no_join label.
            if(dataBean.status==0||dataBean.status==1){
                newHolder.tv_state.setVisibility(View.VISIBLE);
                newHolder.tv_no_join.setVisibility(View.GONE);
            }else{
                newHolder.tv_state.setVisibility(View.GONE);
                newHolder.tv_no_join.setVisibility(View.VISIBLE);
            }
            newHolder.tv_content.setText(AppUtils.isEmpty(dataBean.trainingName) ? "无" : dataBean.trainingName);
            // Only status 0 gets the red image; every other status gets the same alternate image.
            newHolder.img_bg.setImageResource(dataBean.status == 0 ? R.mipmap.img_waitdeal_red : R.mipmap.img_waitdeal_breen);
            newHolder.tv_send_people.setText(AppUtils.isEmpty(dataBean.sendUserName) ? "" : dataBean.sendUserName);
            newHolder.tv_train_date.setText(AppUtils.isEmpty(dataBean.trainingLatestCompletionTime) ? "" : dataBean.trainingLatestCompletionTime);

            // The required training time row shows only for status 0, and the finish-time and
            // self-study rows below show for every other status, so the two groups never appear
            // together.
            newHolder.ll_train_time_layout.setVisibility(dataBean.status==0?View.VISIBLE:View.GONE);
            newHolder.tv_train_time.setText(AppUtils.isEmpty(dataBean.trainingDuration)?"":dataBean.trainingDuration);
            newHolder.ll_finish_time_layout.setVisibility(dataBean.status!=0?View.VISIBLE:View.GONE);
            newHolder.tv_finish_time.setText(AppUtils.isEmpty(dataBean.submitTime)?"":dataBean.submitTime);
            newHolder.ll_self_train_time_layout.setVisibility(dataBean.status!=0?View.VISIBLE:View.GONE);
            newHolder.tv_self_train_time.setText(AppUtils.isEmpty(dataBean.learningDurationTime)?"":dataBean.learningDurationTime);
            // Only status 1 reads 您已完成：; status 0 and any unknown status read 需要您完成：.
            newHolder.tv_finish_des.setText(dataBean.status==1?"您已完成：":"需要您完成：");

            //标签
            initGroup(newHolder.group_tag, dataBean);
            newHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Both ids come from the row captured at bind time; the plain Context is
                    // passed without a cast.
                    TrainHomeStudyActivity.jumpAct(context,  dataBean.trainingStaffId,dataBean.trainingTaskId);
                }
            });
        }


    }
    /**
     * Matches 人脸拍照 exactly rather than by substring; unmatched labels fall back to orange #FD9327.
     */
    private String getTextColor(String str) {
        if (str.equals("内容学习")) {
            return "#0099FF";
        } else if (str.equals("考试")) {
            return "#FF4C4E";
        } else if (str.equals("签字")) {
            return "#00C483";
        } else if (str.equals("人脸拍照")) {
            return "#FD9327";
        }
        return "#FD9327";
    }
    /**
     * Uses the same keys as getTextColor, with the orange shape as the default.
     */
    private Drawable getTextBackGround(String str) {
        if (str.equals("内容学习")) {
            return context.getResources().getDrawable(R.drawable.shape_4_blue_waitdeal);
        } else if (str.equals("考试")) {
            return context.getResources().getDrawable(R.drawable.shape_4_red_waitdeal);
        } else if (str.equals("签字")) {
            return context.getResources().getDrawable(R.drawable.shape_4_green_waitdeal);
        } else if (str.equals("人脸拍照")) {
            return context.getResources().getDrawable(R.drawable.shape_4_orange_waitdeal);
        }
        return context.getResources().getDrawable(R.drawable.shape_4_orange_waitdeal);
    }

    /**
     * Clears tags left by a previous bind before adding one per label; labels must be non-null.
     */
    private void initGroup(GroupLayout mGroupLayout, ExamTrainListApi.ExamTrainListBean.DataDTO.RowsDTO dataBean) {
        mGroupLayout.setNeedLineRightNeedSpace(false, 5);
        if (mGroupLayout.getChildCount() > 0) {
            mGroupLayout.removeAllViews();
        }
        int padding = DensityUtils.dip2px(context, 6f);
        int padding_ver = DensityUtils.dip2px(context, 4f);
        for (int i = 0; i < dataBean.labels.size(); i++) {
            TextView tag = new TextView(context);
            tag.setText(dataBean.labels.get(i).label);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(Color.BLACK);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padding, padding_ver, padding, padding_ver);

            // Overrides the black set above with the label's own color.
            tag.setTextColor(Color.parseColor(getTextColor(dataBean.labels.get(i).label )));
            tag.setBackground(getTextBackGround(dataBean.labels.get(i).label));
            mGroupLayout.addView(tag, vpText);
        }
    }

    /**
     * Caches child view lookups once per inflated card.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_top_time, tv_content, tv_state, tv_send_people,tv_train_date,tv_no_join
                ,tv_train_time,tv_finish_time,tv_finish_des,tv_self_train_time;
        private ImageView img_bg;
        private GroupLayout group_tag;
        private LinearLayout ll_container,ll_train_time_layout,ll_finish_time_layout,ll_self_train_time_layout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_send_people = itemView.findViewById(R.id.tv_send_people);
            tv_no_join = itemView.findViewById(R.id.tv_no_join);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_train_date = itemView.findViewById(R.id.tv_train_date);
            img_bg = itemView.findViewById(R.id.img_bg);
            group_tag = itemView.findViewById(R.id.group_tag);
            ll_train_time_layout = itemView.findViewById(R.id.ll_train_time_layout);
            ll_finish_time_layout = itemView.findViewById(R.id.ll_finish_time_layout);
            ll_self_train_time_layout = itemView.findViewById(R.id.ll_self_train_time_layout);
            tv_train_time = itemView.findViewById(R.id.tv_train_time);
            tv_finish_time = itemView.findViewById(R.id.tv_finish_time);
            tv_finish_des = itemView.findViewById(R.id.tv_finish_des);
            tv_self_train_time = itemView.findViewById(R.id.tv_self_train_time);

        }
    }
    /**
     * 点击某一条item，回调出该值
     */
    public interface ClickCallback {
        /**
         * Receives the full row object that was tapped.
         */
        void clickItem(ExamTrainListApi.ExamTrainListBean.DataDTO.RowsDTO item);
    }
}
