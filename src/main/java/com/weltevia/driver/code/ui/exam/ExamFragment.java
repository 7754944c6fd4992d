/*
 * Displays one exam question, chosen by pageIndex from the static list ExamActivity.listExam,
 * showing its content and score. When ExamActivity.hasAnswer is set it also shows the correct
 * answer and marks each option. Options are inflated into group_answer. Before answers are
 * revealed, tapping an option flips its isSelect flag directly in the shared list and rebuilds
 * every row. The host can scroll the page to the top or request a redraw through the two public
 * methods. pageIndex must be a valid index into listExam.
 */
package com.weltevia.driver.code.ui.exam;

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

    private TextView tv_content;
    private TextView tv_exam_score;
    private GroupLayout group_answer;
    private NestedScrollView scrollview;
    private int pageIndex;
    private TextView tv_true_answer;
    /**
     * The index is kept in the arguments bundle so a recreated fragment can read it back in
     * onCreateView.
     */
    public static ExamFragment newInstance(int pageIndex) {
        ExamFragment fragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, pageIndex stays 0 and the first question is shown.
        if (getArguments() != null) {
            this.pageIndex = getArguments().getInt("pageIndex");
        }
        View currentView = inflater.inflate(R.layout.fragment_exam, container, false);
        tv_exam_score = currentView.findViewById(R.id.tv_exam_score);
        tv_content = currentView.findViewById(R.id.tv_content);
        group_answer = currentView.findViewById(R.id.group_answer);
        scrollview = currentView.findViewById(R.id.scrollview);
        tv_true_answer = currentView.findViewById(R.id.tv_true_answer);
        // Both calls write into the views bound above, so they must run after the findViewById
        // lookups.
        showExamData();
        initExamGroup();
        return currentView;
    }

    /**
     * 显示考试公共文本框的数据
     */
    private void showExamData(){
        tv_content.setText(ExamActivity.listExam.get(pageIndex).content);
        tv_exam_score.setText("(分值: " + ExamActivity.listExam.get(pageIndex).singleExamScore + "分)");
        // Review mode adds the correct answer, with the answer part coloured green through the
        // HTML font tag.
        if(ExamActivity.hasAnswer){
            tv_true_answer.setVisibility(View.VISIBLE);
            tv_true_answer.setText(Html.fromHtml("正确答案：<font color='#00C483'>"+ ExamActivity.listExam.get(pageIndex).trueAnswer+"</font>"));
        }
    }

    /**
     * 显示答案选项列表
     */
    private void initExamGroup(){
        // Clearing first lets this method run again after a tap or a refresh without duplicating
        // rows.
        if(group_answer.getChildCount() > 0){
            group_answer.removeAllViews();
        }
        for(int j = 0; j < ExamActivity.listExam.get(pageIndex).listExamAnswer.size(); j++){
            View answerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_answer, null, false);
            TextView tv_answer = answerView.findViewById(R.id.tv_answer);
            tv_answer.setText(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).answerContent);
            RelativeLayout rl_bg = answerView.findViewById(R.id.rl_bg);
            ImageView img_answer_state = answerView.findViewById(R.id.img_answer_state);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalJ = j;
            if(!ExamActivity.hasAnswer){
                rl_bg.setBackground(getActivity().getResources().getDrawable(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).isSelect ? R.drawable.shape_8_conrner_ffffff_stroke_00c483 : R.drawable.shape_8_conrner_ffffff));
                img_answer_state.setVisibility(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).isSelect ? View.VISIBLE : View.GONE);
                rl_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling rather than setting lets several options be selected at once;
                        // the rebuild then redraws every row from the shared flags.
                        ExamActivity.listExam.get(pageIndex).listExamAnswer.get(finalJ).isSelect = !ExamActivity.listExam.get(pageIndex).listExamAnswer.get(finalJ).isSelect;
                        initExamGroup();
                    }
                });
            }else{
                // Review mode covers four cases. A correct, selected option gets a light green
                // fill and the state icon. A correct, unselected option gets a green border and
                // green text. A wrong, selected option gets the error icon and a red fill. A
                // wrong, unselected option keeps the default look. For example, if trueAnswer
                // holds A and C and the user picked B and C, then A is outlined green, B is red
                // and C is filled green.
                if(ExamActivity.listExam.get(pageIndex).trueAnswer.contains(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).answerNumber)){
                    if(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).isSelect){
                        img_answer_state.setVisibility(View.VISIBLE);
                        rl_bg.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_8_conrner_ccf3e6));
                    }else{
                        img_answer_state.setVisibility(View.GONE);
                        tv_answer.setTextColor(Color.parseColor("#00C483"));
                        rl_bg.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_8_conrner_ffffff_stroke_00c483));
                    }
                }else{
                    if(ExamActivity.listExam.get(pageIndex).listExamAnswer.get(j).isSelect){
                        img_answer_state.setVisibility(View.VISIBLE);
                        img_answer_state.setImageResource(R.mipmap.img_item_answer_error);
                        rl_bg.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_8_conrner_ffdbdb));
                    }
                }
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full width and
            // wraps its height.
            group_answer.addView(answerView, new ViewGroup.LayoutParams(-1, -2));
        }
    }
    /**
     * 外部调用，恢复到顶部
     */
    public void moveScrollTop(){
        // scrollview is null until onCreateView runs, so an early call does nothing.
        if(scrollview != null){
            scrollview.scrollTo(0,0);
        }
    }
    /**
     * 外部调用刷新
     */
    public void refreshCurrentAnswerTrue(){
        // Redraws only when the inherited hasOnresume flag is set, reloading the text and options
        // from the shared list, for example after hasAnswer changes.
        if(hasOnresume){
            showExamData();
            initExamGroup();
        }
    }
}
