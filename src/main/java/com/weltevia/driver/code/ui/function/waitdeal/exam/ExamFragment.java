/*
 * Renders one question from the static ExamActivity.listExam list, chosen by the index passed
 * through newInstance, and lets the user pick answers or review results depending on
 * ExamActivity.stateExam. showExamData fills the question text and score, and reveals the correct
 * answer in states 1, 2, 4 and 5. initExamGroup rebuilds every option row from scratch. In states
 * 0 and 3 a tap toggles the option's isSelect flag in the shared list, so choices survive paging.
 * In other states the rows are coloured by whether each option is correct and whether it was
 * chosen. The hosting activity can scroll to the top or redraw through the public methods.
 */
package com.weltevia.driver.code.ui.function.waitdeal.exam;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.view.GroupLayout;

public class ExamFragment extends BaseFragment {

    /**
     * Index into ExamActivity.listExam; stays 0 when the fragment was created without arguments,
     * so newInstance is the expected way to build it.
     */
    private int pageIndex;
    private TextView tv_exam_score;
    private TextView tv_content;
    private GroupLayout group_answer;
    private NestedScrollView scrollview;
    private TextView tv_true_answer;//正确答案

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("pageIndex");
        }
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        tv_exam_score = view.findViewById(R.id.tv_exam_score);
        tv_content = view.findViewById(R.id.tv_content);
        group_answer = view.findViewById(R.id.group_answer);
        scrollview = view.findViewById(R.id.scrollview);
        tv_true_answer = view.findViewById(R.id.tv_true_answer);
        // Both fill methods write to the views found above, so they must run after the
        // findViewById calls.
        showExamData();
        initExamGroup();
        return view;
    }

    public static ExamFragment newInstance(int pageIndex) {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putInt("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private void showExamData() {
        // pageIndex must be a valid position in listExam when the view is created, or get throws
        // IndexOutOfBoundsException.
        tv_content.setText(ExamActivity.listExam.get(pageIndex).content);
        tv_exam_score.setText("(分值: " + ExamActivity.listExam.get(pageIndex).singleExamScore + "分)");
        //显示正确答案
        if (ExamActivity.stateExam == 1 || ExamActivity.stateExam == 2 || ExamActivity.stateExam == 4 || ExamActivity.stateExam == 5) {
            // This only ever turns the line on; in states 0 and 3 it keeps whatever visibility the
            // layout gives it.
            tv_true_answer.setVisibility(View.VISIBLE);
            // The font tag colours only the answer text green and leaves the label in the default
            // colour.
            tv_true_answer.setText(Html.fromHtml("正确答案：<font color='#00C483'>" + ExamActivity.listExam.get(pageIndex).trueAnswer + "</font>"));
        }
    }

    private void initExamGroup() {
        // Clearing first matters because this method runs again after every toggle and on refresh;
        // without it the rows would pile up.
        if (group_answer.getChildCount() > 0) {
            group_answer.removeAllViews();
        }
        for (int i = 0; i < ExamActivity.listExam.get(pageIndex).listExamAnswer.size(); i++) {
            // Inflated with no parent, so the row's size comes from the LayoutParams given in
            // addView at the end of the loop.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_answer, null, false);
            TextView tv_answer = view.findViewById(R.id.tv_answer);
            tv_answer.setText(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(i).answerContent);
            RelativeLayout rl_bg = view.findViewById(R.id.rl_bg);
            ImageView img_answer_state = view.findViewById(R.id.img_answer_state);
            // The click listener needs a final copy of the loop index to know which option it
            // toggles.
            int finalI = i;
            if (ExamActivity.stateExam == 0 || ExamActivity.stateExam == 3) {//可作答，不显示对错
                Resources resources = getActivity().getResources();
                // A selected option gets the green-stroked white shape, an unselected one the
                // plain white shape; the check icon follows the same flag.
                rl_bg.setBackground(resources.getDrawable(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(i).isSelect ? R.drawable.shape_8_conrner_ffffff_stroke_00c483 : R.drawable.shape_8_conrner_ffffff));
                img_answer_state.setVisibility(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(i).isSelect ? View.VISIBLE : View.GONE);
                rl_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts how many options of this question are currently selected, to
                        // protect the last one.
                        int selectNumber=0;
                        for (int j = 0; j <ExamActivity.listExam.get(pageIndex).listExamAnswer.size() ; j++) {
                            if(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).isSelect){
                                selectNumber++;
                            }
                        }
                        //至少保留一个选中项
                        if(selectNumber==1&&ExamActivity.listExam.get(pageIndex).listExamAnswer.get(finalI).isSelect){
                            // Example: only B is selected and B is tapped, so the count is 1 and
                            // the tap is ignored. Tapping C instead adds a second selection,
                            // because other options are never cleared.
                            return;
                        }
                        ExamActivity.listExam.get(pageIndex).listExamAnswer.get(finalI).isSelect = !ExamActivity.listExam.get(pageIndex).listExamAnswer.get(finalI).isSelect;
                        // The shared list was changed, so the whole group is rebuilt to redraw
                        // every row's background and icon.
                        initExamGroup();
                    }
                });
            } else {//显示对错
                // trueAnswer.contains decides whether this option's answerNumber is among the
                // correct answers.
                if (ExamActivity.listExam.get(pageIndex).trueAnswer.contains(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(i).answerNumber)) {//是正确答案
                    if (ExamActivity.listExam.get(pageIndex).listExamAnswer.get(i).isSelect) {//选中了正确答案
                        img_answer_state.setVisibility(View.VISIBLE);
                        // Correct and chosen: light green fill, with the state icon shown using
                        // the layout's default image.
                        rl_bg.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_8_conrner_ccf3e6));
                    } else {
                        img_answer_state.setVisibility(View.GONE);
                        // Correct but not chosen: the option is marked with green text and a green
                        // stroke, with no icon.
                        tv_answer.setTextColor(Color.parseColor("#00C483"));
                        rl_bg.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_8_conrner_ffffff_stroke_00c483));
                    }
                } else {//不是正确答案
                    if (ExamActivity.listExam.get(pageIndex).listExamAnswer.get(i).isSelect) {//选中了不是正确答案
                        img_answer_state.setVisibility(View.VISIBLE);
                        // Wrong and chosen: error icon on a light red fill. Wrong options that
                        // were not chosen keep the layout's default look.
                        img_answer_state.setImageResource(R.mipmap.img_item_answer_error);
                        rl_bg.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_8_conrner_ffdbdb));
                    }
                }
            }
            // Each row fills the group's width and wraps its own height.
            group_answer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 返回顶部
     */
    public void moveScrollTop() {
        // The scroll view is only assigned in onCreateView, so a call before the view exists does
        // nothing.
        if (scrollview != null) {
            scrollview.scrollTo(0, 0);
        }
    }

    /**
     * 刷新当前题目
     */
    public void refreshCurrentAnswerTrue() {
        // Redraws only once the BaseFragment flag hasOnresume is set. This keeps the fill methods
        // from touching views before they are bound.
        if (hasOnresume) {
            showExamData();
            initExamGroup();
        }
    }
}
