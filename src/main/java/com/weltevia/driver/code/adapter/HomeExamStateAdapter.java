/*
 * Shows a paged list of exam records as RecyclerView cards. refreshDate adds or replaces rows,
 * rewrites the date part of each row's createTime into 年/月/日 form, flags the first row of each
 * distinct date and redraws the list. onBindViewHolder then reads rows by position and uses status
 * 0 to 3 to choose which card sections show. initGroup adds label tags whose color and background
 * come from two lookups keyed by the same label text. Tapping a card opens the exam introduction
 * screen for that row, except for status 2, which only shows a toast.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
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
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.exam.ExamIntroduceActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.HomeExamStateListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeExamStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing rows in display order; refreshDate appends to it or replaces it, and bind reads it
     * by adapter position.
     */
    private List<HomeExamStateListApi.HomeExamStateListBean.DataBean.RowsBean> mlist;
    /**
     * One LayoutParams instance shared by every card container: full parent width, height wrapping
     * its content.
     */
    private ViewGroup.LayoutParams vp;
    /**
     * Shared by every label tag: width wraps the text and height is fixed at 28dp, converted to
     * pixels once, when the adapter is built.
     */
    private ViewGroup.LayoutParams vpText;

    /**
     * Maps each reformatted date string to the 1-based list position of its first row; it is
     * rebuilt on each refresh.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap;
    /**
     * Kept from the most recent refreshDate call.
     */
    private String moduleType;

    public HomeExamStateAdapter(Context context) {
        mlist = new ArrayList<>();
        monthFirstDayIndexMap = new HashMap<>();
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vpText = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 28f));
    }
    /**
     * pageNo and age only feed the position numbers stored in monthFirstDayIndexMap; clear decides
     * whether the new page replaces the old rows or follows them.
     */
    public void refreshDate(boolean clear, List<HomeExamStateListApi.HomeExamStateListBean.DataBean.RowsBean> listDTOS, int pageNo, int age,String moduleType) {
        this.moduleType=moduleType;
        // An empty or absent page becomes an empty list, so addAll below still works and a
        // clearing refresh leaves an empty list.
        if (CollectionUtils.isEmpty(listDTOS)) {
            listDTOS = new ArrayList<>();
        }
        // The map is rebuilt and the loop below walks the whole list, not just the new page, so
        // first-of-date flags always reflect every row currently held.
        monthFirstDayIndexMap = new HashMap<>();
        if (clear) mlist.clear();
        mlist.addAll(listDTOS);
        // Rows kept from earlier calls pass through here again; they stay correct because
        // dealTitleTime returns strings that already contain 年 unchanged.
        for (int i = 0; i < mlist.size(); i++) {
            // Only the text before the first space is kept, so a value shaped "yyyy-MM-dd
            // HH:mm:ss" loses its time before conversion; createTime must be non-null here because
            // split runs outside dealTitleTime's try block.
            mlist.get(i).createTime = dealTitleTime(mlist.get(i).createTime.split(" ")[0]);
            String month = mlist.get(i).createTime;
            if (!monthFirstDayIndexMap.containsKey(month)) {
                // Position number = (pageNo − 1) × age + i + 1; for example pageNo 1, age 20, i 4
                // gives 0 × 20 + 4 + 1 = 5.
                monthFirstDayIndexMap.put(month, (pageNo - 1) * age + i + 1);
                mlist.get(i).isFirstMonthData = true;
            } else {
                mlist.get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Turns a dash-separated date into year年month月day日 using the first three parts; input that
     * already holds 年 is returned as it is.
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
        // Reports 0 when the list reference is null, so RecyclerView never asks to bind a row that
        // does not exist.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_exam_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeExamStateListApi.HomeExamStateListBean.DataBean.RowsBean dataBean = mlist.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder newHolder = (ItemViewHolder) holder;
            // Reapplied on each bind because recycled holders may come from another list's layout.
            newHolder.ll_container.setLayoutParams(vp);
            // The date header is always hidden in this list, even though refreshDate computes
            // isFirstMonthData.
            newHolder.tv_top_time.setVisibility(View.GONE);
            newHolder.tv_content.setText(AppUtils.isEmpty(dataBean.examName) ? "" : dataBean.examName);
            newHolder.tv_send_people.setText(AppUtils.isEmpty(dataBean.sendUserName) ? "" : dataBean.sendUserName);
            newHolder.tv_end_time.setText(AppUtils.isEmpty(dataBean.lateFinish) ? "" : dataBean.lateFinish);
            newHolder.tv_score.setText(String.valueOf(dataBean.passScore));
            // Status 0 shows the red image and the duration in minutes, and hides the score,
            // finish time and error text.
            if (dataBean.status == 0) {
                //未完成
                newHolder.img_bg.setImageResource(R.mipmap.img_waitdeal_red);
                newHolder.tv_state.setText("未完成");
                newHolder.tv_state.setVisibility(View.VISIBLE);

                newHolder.ll_my_score.setVisibility(View.GONE);
                newHolder.tv_error_content.setVisibility(View.GONE);
                newHolder.ll_finish_exam.setVisibility(View.GONE);
                newHolder.ll_exam_time.setVisibility(View.VISIBLE);

                newHolder.tv_exam_time_des.setText("考试时长(分钟)：");
                newHolder.tv_exam_time.setText(String.valueOf(dataBean.duration));
                newHolder.tv_finish_des.setText("需要您完成：");
            } else if (dataBean.status == 1) {
                //已完成
                newHolder.img_bg.setImageResource(R.mipmap.img_waitdeal_breen);
                newHolder.tv_state.setText("已完成");
                newHolder.tv_state.setVisibility(View.VISIBLE);

                newHolder.ll_my_score.setVisibility(View.VISIBLE);
                newHolder.tv_my_score.setText(String.valueOf(dataBean.userScore));
                // Equal scores count as passing: userScore 59 with passScore 60 is drawn in red
                // #FF4C4E, and 60 with 60 is drawn in green #00C483.
                newHolder.tv_my_score.setTextColor(Color.parseColor(dataBean.userScore < dataBean.passScore ? "#FF4C4E" : "#00C483"));
                newHolder.tv_error_content.setVisibility(View.GONE);
                newHolder.ll_finish_exam.setVisibility(View.VISIBLE);
                newHolder.tv_finish_exam_time.setText(AppUtils.isEmpty(dataBean.submitTime) ? "" : dataBean.submitTime);
                newHolder.ll_exam_time.setVisibility(View.VISIBLE);
                newHolder.tv_exam_time_des.setText("答题时间：");
                newHolder.tv_exam_time.setText(AppUtils.isEmpty(dataBean.examDurationTime) ? "" : dataBean.examDurationTime);
                newHolder.tv_finish_des.setText("您已完成：");

            } else if (dataBean.status == 2) {
                //考试异常
                newHolder.tv_error_content.setText("考试异常");
                // Status 2 hides the state badge, the score, the finish block and the time block,
                // leaving only the error text; the texts set below stay hidden.
                newHolder.img_bg.setImageResource(R.mipmap.img_waitdeal_breen);
                newHolder.tv_state.setVisibility(View.GONE);

                newHolder.ll_my_score.setVisibility(View.GONE);
                newHolder.tv_error_content.setVisibility(View.VISIBLE);
                newHolder.ll_finish_exam.setVisibility(View.GONE);
                newHolder.ll_exam_time.setVisibility(View.GONE);

                newHolder.tv_exam_time_des.setText("考试时长(分钟)：");
                newHolder.tv_exam_time.setText(String.valueOf(dataBean.duration));
                newHolder.tv_finish_des.setText("需要您完成：");
            } else if (dataBean.status == 3) {
                //未参加考试
                newHolder.tv_error_content.setText("未参加考试");
                // Status 3 shows the error text along with the finish and time blocks, and clears
                // the finish time to an empty string.
                newHolder.img_bg.setImageResource(R.mipmap.img_waitdeal_breen);
                newHolder.tv_state.setVisibility(View.GONE);

                newHolder.tv_error_content.setVisibility(View.VISIBLE);

                newHolder.ll_my_score.setVisibility(View.GONE);
                newHolder.ll_finish_exam.setVisibility(View.VISIBLE);
                newHolder.ll_exam_time.setVisibility(View.VISIBLE);

                newHolder.tv_exam_time_des.setText("答题时间：");
                newHolder.tv_exam_time.setText(AppUtils.isEmpty(dataBean.examDurationTime) ? "" : dataBean.examDurationTime);
                newHolder.tv_finish_exam_time.setText("");
                newHolder.tv_finish_des.setText("需要您完成：");
            } else {
                // Any status outside 0 to 3 only changes this prompt text.
                newHolder.tv_finish_des.setText("需要您完成：");
            }

            //标签
            initGroup(newHolder.group_tag, dataBean);
            // dataBean is captured per bind, so a tap always acts on the row this holder last
            // showed.
            newHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (dataBean.status == 2) {
                        ToastUtil.show(context, "您在本次考试中退出过页面，无法查看考试结果");
                    }else{
                        // The cast needs an Activity context; building the adapter with any other
                        // Context would throw a ClassCastException here.
                        ExamIntroduceActivity.startAct((Activity) context,"1", dataBean.examStaffId);
                    }
                }
            });
        }


    }

    /**
     * Rebuilds the tag row from scratch on each bind, so a recycled holder never keeps another
     * row's tags; labels must be non-null.
     */
    private void initGroup(GroupLayout mGroupLayout, HomeExamStateListApi.HomeExamStateListBean.DataBean.RowsBean dataBean) {
        mGroupLayout.setNeedLineRightNeedSpace(false, 5);
        if (mGroupLayout.getChildCount() > 0) {
            mGroupLayout.removeAllViews();
        }
        int padding = DensityUtils.dip2px(context, 6f);
        int padding_ver = DensityUtils.dip2px(context, 4f);
        // Each tag has 6dp horizontal and 4dp vertical padding and 14sp text, and uses the shared
        // 28dp-high vpText params.
        for (int i = 0; i < dataBean.labels.size(); i++) {
            TextView tag = new TextView(context);
            tag.setText(dataBean.labels.get(i).label);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(Color.BLACK);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padding, padding_ver, padding, padding_ver);

            // Replaces the black color set a few lines above, so the per-label color is the one
            // shown.
            tag.setTextColor(Color.parseColor(getTextColor(dataBean.labels.get(i).label )));
            tag.setBackground(getTextBackGround(dataBean.labels.get(i).label));
            mGroupLayout.addView(tag, vpText);
        }
    }

    /**
     * Three labels are matched exactly, and any label containing 人脸 is matched as a substring;
     * every other label falls back to the same orange #FD9327.
     */
    private String getTextColor(String str) {
        if (str.equals("内容学习")) {
            return "#0099FF";
        } else if (str.equals("考试")) {
            return "#FF4C4E";
        } else if (str.equals("签字")) {
            return "#00C483";
        } else if (str.contains("人脸")) {
            return "#FD9327";
        }
        return "#FD9327";
    }

    /**
     * Uses the same label keys as getTextColor, so a tag's text color and background stay in the
     * same color family, orange shape by default.
     */
    private Drawable getTextBackGround(String str) {
        if (str.equals("内容学习")) {
            return context.getResources().getDrawable(R.drawable.shape_4_blue_waitdeal);
        } else if (str.equals("考试")) {
            return context.getResources().getDrawable(R.drawable.shape_4_red_waitdeal);
        } else if (str.equals("签字")) {
            return context.getResources().getDrawable(R.drawable.shape_4_green_waitdeal);
        } else if (str.contains("人脸")) {
            return context.getResources().getDrawable(R.drawable.shape_4_orange_waitdeal);
        }
        return context.getResources().getDrawable(R.drawable.shape_4_orange_waitdeal);
    }

    /**
     * Looks up each child view once when the card is inflated, so binding only sets values and
     * visibility.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_top_time, tv_content, tv_state, tv_send_people, tv_end_time, tv_finish_exam_time
                ,tv_exam_time_des, tv_exam_time,tv_score,tv_finish_des,tv_error_content,tv_my_score;
        private ImageView img_bg;
        private GroupLayout group_tag;
        private LinearLayout ll_container,ll_my_score,ll_finish_exam,ll_exam_time;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_exam_time = itemView.findViewById(R.id.ll_exam_time);
            tv_exam_time_des = itemView.findViewById(R.id.tv_exam_time_des);
            tv_my_score = itemView.findViewById(R.id.tv_my_score);
            ll_container = itemView.findViewById(R.id.ll_container);
            ll_my_score = itemView.findViewById(R.id.ll_my_score);
            ll_finish_exam = itemView.findViewById(R.id.ll_finish_exam);
            tv_finish_exam_time = itemView.findViewById(R.id.tv_finish_exam_time);
            tv_send_people = itemView.findViewById(R.id.tv_send_people);
            tv_top_time = itemView.findViewById(R.id.tv_top_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            img_bg = itemView.findViewById(R.id.img_bg);
            group_tag = itemView.findViewById(R.id.group_tag);
            tv_exam_time = itemView.findViewById(R.id.tv_exam_time);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_finish_des = itemView.findViewById(R.id.tv_finish_des);
            tv_error_content = itemView.findViewById(R.id.tv_error_content);
        }
    }
}
