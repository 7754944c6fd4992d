/*
 * Runs an exam screen that either takes an exam (stateExam 0 or 3) or shows a finished or graded
 * one (other states). It fetches the questions into the static listExam and creates one
 * ExamFragment per question by index inside a paging view driven by previous/next/submit buttons.
 * While answering in state 0, each page change uploads the selected options of the page just left,
 * and a one-second Timer counts examTimerTime down and useTime up. Leaving the screen or going to
 * the background also pushes the elapsed time. Submitting checks the deadline and unanswered
 * questions, then either hands off to ExamInfoUpActivity for extra steps or posts every answer and
 * shows a score popup that moves stateExam to 4 or 5.
 */
package com.weltevia.driver.code.ui.function.waitdeal.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ExamAnswerBean;
import com.weltevia.driver.code.bean.SingleItemQuesBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.signinfoup.ExamInfoUpActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.ExamPop;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.UpdateExamSingleAnswerApi;
import com.weltevia.driver.httputils.request.ExamDeatailsApi;
import com.weltevia.driver.httputils.request.ExamListInfoApi;
import com.weltevia.driver.httputils.request.NewSubmitExamDataApi;
import com.weltevia.driver.httputils.request.UpdateExamUseTimeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Package com.weltevia.driver.code.ui.function.waitdeal.exam
 * description : 考试页面
 */
public class ExamActivity extends BaseActivity {
    private NoScrollViewPager vp;
    private TextView tv_time, tv_left, tv_right, tv_submit,
            tv_ques_num, tv_deal_num,tv_single_answer_state;
    private LinearLayout ll_time;
    /**
     * The Timer runs its task off the main thread, so each tick is posted through this Handler to
     * touch views and fields on the UI thread; onDestroy clears its queue and nulls it.
     */
    private Handler handler = new Handler();//中间变量，可直接更新主线程UI
    /**
     * Read from the launching intent in onCreate and sent with every request; jumpExamAct refuses
     * to start the screen when trainingTaskId is empty.
     */
    private String enterpriseId = "", examStaffId = "",trainingTaskId="";
    /**
     * Public and static, so a new instance keeps the previous value until onCreate overwrites it
     * from the intent; showFinishAnswerPop and showExitReAnswerPop change it mid-session, which
     * reroutes the back key and buttons.
     */
    public static int stateExam;/**考试状态，0：考试待考试，1：查看待批阅，2：查看已完成，3：从待考试中批阅，待批阅， 4：已完成状态，查看 已完成， 5：考完后，待批阅，查看，6：退出考试*/
    /**
     * One ExamFragment per question, in question order; instantiateItem replaces entries with the
     * instances the pager actually shows so casts and calls on them reach live pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Each entry's AnswerBean.isSelect flags are the selection state that uploads, the unanswered
     * check and the correctness check read; onCreate replaces the list so a new exam never appends
     * to an old one.
     */
    public static List<ExamAnswerBean> listExam;//所有考试页面数据
    private Timer timer;//定义计时器(正计时)
    /**
     * needRestartTimer is set only when onStop cancels a running timer, telling onResume to start
     * a new one; isFinish marks that the screen is already being left, so onStop skips its own
     * upload.
     */
    private boolean needRestartTimer = false,
            isFinish = false;//应用切换到后台进行的计时
    /**
     * examTimerTime is the remaining seconds, useTime the seconds counted since the last
     * successful time upload, and leftPageIndex the page shown before the current one, used to
     * upload the page just left.
     */
    private int examTimerTime = 0, useTime = 0,leftPageIndex=0;//考试时长，用时
    /**
     * Kept so the back key can tell which popup is open and dismiss it through examPop, the helper
     * that built it.
     */
    private PopupWindow popHasNoAnswer, popHasSubmit,popExitReAnswer;
    private ExamPop examPop;
    /**
     * Stays null until getExamBaseInfo succeeds; the deadline check and the submit path both
     * depend on it.
     */
    private ExamDeatailsApi.ExamDeatailsBean.DataDTO examBaseInfo=null;

    /**
     * Reads the launch extras, then starts two independent requests: base info, and either the
     * editable questions or the graded answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before anything else so the question requests below always fill an empty list.
        listExam = new ArrayList<>();
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        vp = findViewById(R.id.vp);
        vp.setScroll(true);
        tv_time = findViewById(R.id.tv_time);
        tv_left = findViewById(R.id.tv_left);
        ll_time = findViewById(R.id.ll_time);
        tv_right = findViewById(R.id.tv_right);
        tv_submit = findViewById(R.id.tv_submit);
        tv_ques_num = findViewById(R.id.tv_ques_num);
        tv_deal_num = findViewById(R.id.tv_deal_num);
        tv_single_answer_state = findViewById(R.id.tv_single_answer_state);
        initClick();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("examName"));
        stateExam = getIntent().getIntExtra("stateExam", 0);
        // Duration arrives in minutes and is kept in seconds, e.g. 30 becomes 1800, the value the
        // countdown starts from.
        examTimerTime = getIntent().getIntExtra("duration", 0) * 60;
        enterpriseId = getIntent().getStringExtra("enterpriseId");
        examStaffId = getIntent().getStringExtra("examStaffId");
        trainingTaskId=getIntent().getStringExtra("trainingTaskId");
        // Runs in parallel with the question request; nothing orders their replies, which is why
        // the submit and deadline paths test examBaseInfo for null.
        getExamBaseInfo();
        Log.e("策划onCreate: ", "stateExam=" + stateExam);
        // States 0 and 3 load questions that can still be answered; every other state loads the
        // stored answers for viewing.
        if (stateExam == 0 || stateExam == 3) {
            getExamQues();
        } else {
            //查看已完成的、审批的考试
            getExamQuesAnswer();
        }
    }

    private void initClick() {
        // In the viewing states 1 and 2 the back icon just closes; in all others it goes through
        // finishPage(true), which may save progress or ask for confirmation.
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (stateExam == 1 || stateExam == 2)
                    finish();
                else
                    finishPage(true);
            }
        });
        // The pager clamps out-of-range items, and bottomButtonChange hides the arrow at either
        // end.
        tv_left.setOnClickListener(v -> {
            if (vp != null)
                vp.setCurrentItem(vp.getCurrentItem() - 1);
        });
        tv_right.setOnClickListener(v -> {
            if (vp != null)
                vp.setCurrentItem(vp.getCurrentItem() + 1);
        });
        // In viewing states 1, 2, 4 and 5 the condition passed is true, so finishPage takes its
        // leave path; in other states false means submit.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (stateExam == 1 || stateExam == 2 || stateExam == 4 || stateExam == 5)//查看的
                    finishPage(stateExam == 1 || stateExam == 2 || stateExam == 4 || stateExam == 5);
                else
                    finishPage(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts counting only when onStop stopped a running timer; the null test keeps a second
        // timer from being created.
        if (timer == null && needRestartTimer) {
            needRestartTimer = false;
            initExamTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //切到后台,不计时
        if (!isFinish && stateExam == 0) {
            updateExamUseTime();//用时刷新
            updateExamSingleAnswer(vp.getCurrentItem(),true);
        }
        // Stops counting while in the background and flags onResume to resume it.
        if (timer != null) {
            timer.cancel();//取消计时
            timer = null;
            needRestartTimer = true;
        }
    }

    /**
     * 监听页面销毁，消除计时器
     */
    @Override
    protected void onDestroy() {
        // Cancels the timer and drops queued ticks so no posted update touches views after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first closes whichever exam popup is open, checked in a fixed order, and
        // clears its references; with no popup open it behaves like the back icon. Back presses
        // are always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (examPop != null) {
                if (popHasNoAnswer != null && popHasNoAnswer.isShowing()) {
                    examPop.dismissPop(true);
                    popHasNoAnswer = null;
                    examPop = null;
                    return true;
                }
                if (popHasSubmit != null && popHasSubmit.isShowing()) {
                    examPop.dismissPop(true);
                    popHasSubmit = null;
                    examPop = null;
                    return true;
                }

                if (popExitReAnswer != null && popExitReAnswer.isShowing()) {
                    examPop.dismissPop(true);
                    popExitReAnswer = null;
                    examPop = null;
                    return true;
                }
            }
            if (stateExam == 1 || stateExam == 2)
                finish();
            else
                finishPage(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 智能排课-获取考试基础信息
     */
    private void getExamBaseInfo() {
        // Stores the data only for code "0"; a failure or other code leaves examBaseInfo null
        // without any message.
        PHttp.get(this).server("")
                .api(new ExamDeatailsApi(enterpriseId, examStaffId))
                .request(new OnHttpListener< ExamDeatailsApi.ExamDeatailsBean>() {
                    @Override
                    public void onSucceed( ExamDeatailsApi.ExamDeatailsBean bean) {
                        if (bean != null && bean.code.equals("0"))
                            examBaseInfo = bean.data;
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 智能排课-获取考试试题
     */
    private void getExamQues() {
        WaitDialog.show("请稍等");
        PHttp.get(this).server("")
                .api(new ExamListInfoApi(enterpriseId, examStaffId))
                .request(new OnHttpListener<ExamListInfoApi.ExamListInfoBean>() {
                    @Override
                    public void onSucceed(ExamListInfoApi.ExamListInfoBean bean) {
                        WaitDialog.dismiss();
                        if (bean != null && bean.code.equals("0")) {
                            // lastAnswerIndex is the highest index of a question that already has
                            // a saved answer; initPosition is the page to open on.
                            int lastAnswerIndex = -1, initPosition = 0;
                            for (int i = 0; i < bean.data.size(); i++) {
                                ExamAnswerBean examAnswerBean = new ExamAnswerBean();
                                examAnswerBean.content = bean.data.get(i).name;
                                examAnswerBean.examQuestionId = bean.data.get(i).examQuestionId;
                                examAnswerBean.singleExamScore = bean.data.get(i).score;
                                examAnswerBean.listExamAnswer = new ArrayList<>();
                                for (int j = 0; j < bean.data.get(i).optionContent.size(); j++) {
                                    ExamAnswerBean.AnswerBean answerBean = new ExamAnswerBean.AnswerBean();
                                    answerBean.answerNumber = AppUtils.getAnswerNumber(j);
                                    answerBean.answerContent = answerBean.answerNumber + ". " + bean.data.get(i).optionContent.get(j);
                                    //回显我的选择的答案
                                    if (stateExam == 0) {
                                        // Joins the saved answers with commas and marks an option
                                        // selected when that string contains its answer number, so
                                        // saved ["x","y"] becomes "x,y," and both options x and y
                                        // are marked.
                                        if (bean.data.get(i).userAnswer != null && bean.data.get(i).userAnswer.size() > 0) {
                                            String mySelect = "";
                                            for (int m = 0; m < bean.data.get(i).userAnswer.size(); m++) {
                                                mySelect = mySelect + bean.data.get(i).userAnswer.get(m) + ",";
                                            }
                                            answerBean.isSelect = mySelect.contains(answerBean.answerNumber);
                                        }
                                    }
                                    examAnswerBean.listExamAnswer.add(answerBean);
                                }

                                //记录答题卡位置，回到最后一道答题位置
                                if (stateExam == 0 && bean.data.get(i).userAnswer != null && bean.data.get(i).userAnswer.size() > 0) {
                                    lastAnswerIndex = i;
                                    for (int k = 0; k < bean.data.get(i).userAnswer.size(); k++) {
                                        examAnswerBean.mySelectAnswer = examAnswerBean.mySelectAnswer + bean.data.get(i).userAnswer.get(k);
                                    }
                                }

                                listExam.add(examAnswerBean);
                            }

                            // Resumes after the last answered question: with 10 questions and the
                            // last answer at index 3 it opens page 4; if the last answer is at
                            // index 9, index 10 is out of range, so it stays on 9.
                            if (stateExam == 0 && lastAnswerIndex != -1) {
                                initPosition = lastAnswerIndex + 1;
                                if (initPosition >= bean.data.size())
                                    initPosition = lastAnswerIndex;
                            }
                            initQuesVp(initPosition);

                            // The countdown starts only after the pager exists, and only in this
                            // editable path.
                            initExamTimer();
                        } else {
                            // Any reply other than code "0" shows the server message, or a
                            // fallback text when there is none.
                            PopTip.show(bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only dismisses the waiting dialog; no pages are built and no
                        // timer starts.
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * 查看考试答案
     */
    private void getExamQuesAnswer() {
        WaitDialog.show("请稍等");
        PHttp.get(this).server("")
                .api(new ExamDeatailsApi(enterpriseId, examStaffId))
                .request(new OnHttpListener<ExamDeatailsApi.ExamDeatailsBean>() {
                    @Override
                    public void onSucceed(ExamDeatailsApi.ExamDeatailsBean bean) {
                        WaitDialog.dismiss();
                        if (bean != null && bean.code.equals("0")) {
                            // Builds the view-mode entries: trueAnswer and mySelectAnswer are each
                            // the plain concatenation of their lists, and
                            // judgeSingleExamIsAnswerTrue later compares their lengths.
                            for (int i = 0; i < bean.data.list.size(); i++) {
                                ExamAnswerBean examAnswerBean = new ExamAnswerBean();
                                examAnswerBean.content = bean.data.list.get(i).name;
                                //正确答案
                                for (int b = 0; b < bean.data.list.get(i).answer.size(); b++) {
                                    examAnswerBean.trueAnswer = examAnswerBean.trueAnswer + bean.data.list.get(i).answer.get(b);
                                }
                                //我的选择答案
                                for (int n = 0; n < bean.data.list.get(i).userAnswer.size(); n++) {
                                    examAnswerBean.mySelectAnswer = examAnswerBean.mySelectAnswer + bean.data.list.get(i).userAnswer.get(n);
                                }
                                //单题分值
                                examAnswerBean.singleExamScore = bean.data.list.get(i).score;
                                examAnswerBean.examQuestionId = bean.data.list.get(i).examQuestionId;
                                examAnswerBean.listExamAnswer = new ArrayList<>();
                                for (int j = 0; j < bean.data.list.get(i).optionContent.size(); j++) {
                                    ExamAnswerBean.AnswerBean answerBean = new ExamAnswerBean.AnswerBean();
                                    answerBean.answerNumber = AppUtils.getAnswerNumber(j);
                                    answerBean.answerContent = answerBean.answerNumber + ". " + bean.data.list.get(i).optionContent.get(j);
                                    //回显我的选择的答案
                                    if (!AppUtils.isEmpty(examAnswerBean.mySelectAnswer))
                                        answerBean.isSelect = examAnswerBean.mySelectAnswer.contains(answerBean.answerNumber);
                                    examAnswerBean.listExamAnswer.add(answerBean);
                                }
                                listExam.add(examAnswerBean);
                            }
                            // View mode always opens on the first question and starts no timer.
                            initQuesVp(0);
                        } else {
                            PopTip.show(bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    /**
     * 智能排课-更新考试用时
     */
    private void updateExamUseTime() {
        // Sends the seconds counted so far; a code "0" reply resets useTime to 0, so the next
        // upload carries only the seconds counted after that.
        String useTimeStr = String.valueOf(useTime);
        UpdateExamUseTimeApi.JsonUpBean jsonBean = new UpdateExamUseTimeApi.JsonUpBean(enterpriseId, useTimeStr, examStaffId);
        PHttp.put(this).server("")
                .api(new UpdateExamUseTimeApi())
                .json(new Gson().toJson(jsonBean))
                .request(new OnHttpListener<UpdateExamUseTimeApi.UpdateExamUseTimeBean>() {
                    @Override
                    public void onSucceed(UpdateExamUseTimeApi.UpdateExamUseTimeBean bean) {
                        if (bean != null && bean.code.equals("0"))
                            useTime = 0;
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 智能排课-更新单条试题答案
     */
    private void updateExamSingleAnswer(int page,boolean needJumpAct) {
        // Skips pages outside the list.
        if (listExam == null || page >= listExam.size())
            return;
        // Collects the selected answer numbers, each followed by a comma; with the first and third
        // options selected this gives "n1,n3,", and split(",") drops the trailing empty piece,
        // leaving two entries.
        String userAnswer = "";
        for (int i = 0; i < listExam.get(page).listExamAnswer.size(); i++) {
            if (listExam.get(page).listExamAnswer.get(i).isSelect) {
                userAnswer = userAnswer + listExam.get(page).listExamAnswer.get(i).answerNumber + ",";
            }
        }
        // A page with no selected option sends nothing.
        if (AppUtils.isEmpty(userAnswer))
            return;

        UpdateExamSingleAnswerApi.JsonUpBean jsonBean = new UpdateExamSingleAnswerApi.JsonUpBean(enterpriseId,
                listExam.get(page).examQuestionId,
                examStaffId,
                AppUtils.isEmpty(userAnswer) ? null : userAnswer.split(",")
        );
        PHttp.post(this).server("")
                .api(new UpdateExamSingleAnswerApi())
                .json(new Gson().toJson(jsonBean))
                .request(new OnHttpListener<UpdateExamSingleAnswerApi.UpdateExamSingleAnswerBean>() {
                    @Override
                    public void onSucceed(UpdateExamSingleAnswerApi.UpdateExamSingleAnswerBean bean) {
                        // Only a 120001 reply is acted on. Callers that navigate away themselves
                        // pass needJumpAct false; otherwise the timer stops, the screen is marked
                        // finished and it returns to ExamIntroduceActivity.
                        if (bean == null || !bean.code.equals("120001"))
                            return;
                        if(needJumpAct){
                            ToastUtil.show(ExamActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                            isFinish = true;
                            if (timer != null) {
                                timer.cancel();//取消计时
                                timer = null;
                            }
                            ExamIntroduceActivity.pageBack(true, ExamActivity.this);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 智能排课-提交最后的答案
     */
    private void submitAnswerApi() {
        // Reached only through judgeNeedUpExamInfo, which has already returned when examBaseInfo
        // is null, so passScore below is available.
        WaitDialog.show("请稍等");
        if (stateExam == 0)
            updateExamUseTime();//用时刷新
        //提交所有答案
        for (int i = 0; i < listExam.size(); i++) {
            listExam.get(i).mySelectAnswer = "";
            listExam.get(i).mySelectAnswerApi = null;
            for (int j = 0; j < listExam.get(i).listExamAnswer.size(); j++) {
                if (listExam.get(i).listExamAnswer.get(j).isSelect)
                    listExam.get(i).mySelectAnswer = listExam.get(i).mySelectAnswer + listExam.get(i).listExamAnswer.get(j).answerNumber;
            }

            if (!AppUtils.isEmpty(listExam.get(i).mySelectAnswer)) {
                listExam.get(i).mySelectAnswerApi = new String[listExam.get(i).mySelectAnswer.length()];
                for (int k = 0; k < listExam.get(i).mySelectAnswer.length(); k++) {
                    listExam.get(i).mySelectAnswerApi[k] = Character.toString(listExam.get(i).mySelectAnswer.charAt(k));
                }
            }
        }
        // Only questions with at least one selected option go into the submission.
        List<SingleItemQuesBean> list = new ArrayList<>();
        for (int j = 0; j < listExam.size(); j++) {
            if (listExam.get(j).mySelectAnswerApi != null) {
                SingleItemQuesBean bean = new SingleItemQuesBean();
                bean.examQuestionId = listExam.get(j).examQuestionId;
                bean.userAnswer = listExam.get(j).mySelectAnswerApi == null ? new String[]{} : listExam.get(j).mySelectAnswerApi;
                list.add(bean);
            }
        }

        SingleItemQuesBean[] array = new SingleItemQuesBean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        // In state 0 the time was already sent through updateExamUseTime above, so useTime goes in
        // this body only for other states.
        NewSubmitExamDataApi.JsonUpBean jsonBean = new NewSubmitExamDataApi.JsonUpBean(enterpriseId, stateExam != 0 ? String.valueOf(useTime) : null,
                examStaffId, null, null, null, null,
                null, array,trainingTaskId);
        PHttp.post(this).server("")
                .api(new NewSubmitExamDataApi())
                .json(new Gson().toJson(jsonBean))
                .request(new OnHttpListener<NewSubmitExamDataApi.NewSubmitExamDataBean>() {
                    @Override
                    public void onSucceed(NewSubmitExamDataApi.NewSubmitExamDataBean bean) {
                        WaitDialog.dismiss();
                        // On success the timer stops and the score popup opens with the user's
                        // score, the pass score from the base info and the submit time.
                        if (bean != null && bean.code.equals("0") && bean.data != null) {//成功，弹出提交成功弹框
                            if (timer != null) {
                                timer.cancel();//取消计时
                                timer = null;
                            }
                            showFinishAnswerPop(bean.data.userScore,examBaseInfo.passScore, bean.data.submitTime);
                        } else {
                            ToastUtil.show(ExamActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");

                            // A 120001 reply is handled as in updateExamSingleAnswer: mark
                            // finished, stop the timer and go back.
                            if(bean != null && bean.code.equals("120001")){
                                isFinish = true;
                                if (timer != null) {
                                    timer.cancel();//取消计时
                                    timer = null;
                                }
                                ExamIntroduceActivity.pageBack(true, ExamActivity.this);
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(ExamActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 智能排课，考试答卷
     *
     * @param activity
     * @param examName 考试名称
     * @param duration 考试时长（分钟）
     * @param stateExam 考试状态
     */
    public static void jumpExamAct(Activity activity, String examName, int duration,String enterpriseId,String examStaffId,int stateExam,String trainingTaskId) {
        // Without a training task the screen is not opened and a message is shown instead.
        if(AppUtils.isEmpty(trainingTaskId)){
            ToastUtil.show(activity,"考试必须关联培训");
            return;
        }
        // The extras set here are the ones onCreate reads back, under the same keys.
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("examName", examName);
        intent.putExtra("duration", duration);
        intent.putExtra("enterpriseId", enterpriseId);
        intent.putExtra("examStaffId", examStaffId);
        intent.putExtra("stateExam", stateExam);
        intent.putExtra("trainingTaskId",trainingTaskId);
        activity.startActivity(intent);
    }

    /**
     * 加载答案答题内容
     *
     * @param position 定位的题目位置
     */
    private void initQuesVp(int position) {
        //加载答案内容
        if (listExam == null || listExam.size() == 0)
            return;
        // Shows the total as "/N"; tv_deal_num shows the current page next to it.
        tv_ques_num.setText("/" + listExam.size());

        for (int i = 0; i < listExam.size(); i++) {
            fragments.add(ExamFragment.newInstance(i));
        }
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // FragmentPagerAdapter may hand back a fragment restored by the FragmentManager
            // instead of the one from getItem; storing it keeps the list pointing at the instance
            // on screen.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Keeps every page alive, so each fragment in the list stays available for the calls made
        // on it.
        vp.setOffscreenPageLimit(fragments.size());

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On each page change: refresh the buttons, show the single-question result in view
            // modes, upload the page just left in state 0, then record the new page. Moving from
            // page 2 to 3 uploads page 2.
            @Override
            public void onPageSelected(int position) {
                bottomButtonChange(position, listExam.size());
                judgeCurrentAnswerTrue(position);
                if (stateExam == 0) {
                    updateExamSingleAnswer(leftPageIndex,true);
                }
                leftPageIndex=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps without animation, then applies the button and result setup directly so the first
        // page shown is set up like a selected one.
        vp.setCurrentItem(position, false);
        bottomButtonChange(position, listExam.size());
        judgeCurrentAnswerTrue(position);
    }

    /**
     * 初始化计时器
     */
    private void initExamTimer() {
        // Shows the remaining time at once, greyed when it is already zero.
        ll_time.setVisibility(View.VISIBLE);
        String time = AppUtils.calExamAnswerTime(examTimerTime);
        tv_time.setText(time);
        if (tv_time.getText().toString().trim().equals("00:00:00"))
            tv_time.setBackground(getResources().getDrawable(R.drawable.shape_22_corner_e9e9e9));
        // Guards against starting a second timer while one runs.
        if (timer == null) {

            timer = new Timer();//初始化计时器
            // First tick after one second, then every second. Each tick adds one to useTime and
            // removes one from examTimerTime: from 1800 it shows 1799. At zero or below it shows
            // zeros on a grey background, while both counters keep changing and no submit is
            // triggered.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {//通知UI更新
                        //正计时，每次+1秒
                        useTime++;
                        examTimerTime--;
                        if (examTimerTime <= 0) {
                            tv_time.setText("00:00:00");
                            tv_time.setBackground(getResources().getDrawable(R.drawable.shape_22_corner_e9e9e9));
                        } else
                            tv_time.setText(AppUtils.calExamAnswerTime(examTimerTime));
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * 监听页面切换，底部状态，刷新按钮的情况，记录滑动过的数字，中间按钮标注
     *
     * @param position
     */
    private void bottomButtonChange(int position, int size) {
        // Sets the submit label by state: submit while answering (0, 3), back to list while
        // viewing (1, 2, 4, 5), hidden otherwise.
        if (stateExam == 0 || stateExam == 3) {
            tv_submit.setText("提交");
            tv_submit.setVisibility(View.VISIBLE);
        } else if (stateExam == 1 || stateExam == 2 || stateExam == 4 || stateExam == 5) {
            tv_submit.setText("返回列表");
            tv_submit.setVisibility(View.VISIBLE);
        }else {
            tv_submit.setVisibility(View.GONE);
        }

        ((ExamFragment) fragments.get(position)).moveScrollTop();
        // Page positions are zero-based, the displayed number one-based.
        tv_deal_num.setText(String.valueOf(position + 1));
        // Position then overrides submit visibility: with 5 questions, page 0 shows only next,
        // pages 1 to 3 show both arrows, and page 4 shows previous and submit; a single question
        // shows only submit.
        if (position == 0) {
            tv_left.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
            if (size == 1) {
                tv_left.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_submit.setVisibility(View.VISIBLE);
            }
        } else if (position == size - 1) {
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
        }
    }

    /**
     * 退出页面
     *
     * @param isBack
     */
    private void finishPage(boolean isBack) {
        // In state 0, leaving saves progress and exits, while submitting runs the deadline check,
        // asks about unanswered questions, and otherwise goes to judgeNeedUpExamInfo.
        if (stateExam == 0) {
            if (isBack) {
                finishCurrentPage();
            } else {
                if (judgeIsOutTimeAndBack())
                    return;
                boolean hasNoAnswer = judgeHasNoAnswer();
                if (hasNoAnswer)
                    showHasNoAnswerPop();
                else if(!hasNoAnswer){
                    judgeNeedUpExamInfo();
                }
            }
        } else if ( stateExam == 3) {//考试归档
            if (isBack) {
                showExitReAnswerPop();
            }else {
                if (judgeIsOutTimeAndBack())
                    return;

                boolean hasNoAnswer = judgeHasNoAnswer();
                if (hasNoAnswer)
                    showHasNoAnswerPop();
                else if(!hasNoAnswer){
                    judgeNeedUpExamInfo();
                }
            }
        }else if(stateExam == 6){
            finishCurrentPage();
        } else if (stateExam == 1 || stateExam == 2) {//查看审批或已完成的，直接回到培训页面
            isFinish = true;
            ExamIntroduceActivity.pageBack(true, this);
        } else {//规划情况，应该不会进来
            isFinish = true;
            ExamIntroduceActivity.pageBack(true, this);
        }
    }

    //查看退出
    private void finishCurrentPage() {
        // isFinish is set first so the onStop caused by leaving skips its own upload. In state 0
        // the time and current page are saved and ExamIntroduceActivity is started; other states
        // just close.
        isFinish = true;
        if (stateExam == 0) {
            updateExamUseTime();//用时刷新
            updateExamSingleAnswer(vp.getCurrentItem(),false);
            startActivity(new Intent(this, ExamIntroduceActivity.class));
        } else
            finish();
    }

    /**
     * 判断是否所有的题目是否全部答题
     *
     * @return true 有未答题目
     */
    private boolean judgeHasNoAnswer() {
        // Counts questions with no selected option; any such question makes the result true, and
        // an empty list gives false.
        boolean result = false;
        int questionCount=0;
        for (int j = 0; j < listExam.size(); j++) {
            boolean needDo=true;
            for (int i = 0; i < listExam.get(j).listExamAnswer.size(); i++) {
                if (listExam.get(j).listExamAnswer.get(i).isSelect) {
                    needDo = false;
                }
            }
            if(needDo){
                questionCount++;
            }
        }
        //如果有未答题，返回true
        if (questionCount > 0)
            result = true;

        return result;
    }

    /**
     * 判断当前题目是否答对
     *
     * @param page 页码数
     */
    public void judgeCurrentAnswerTrue(int page) {
        // Only in view states: hides the timer and shows a green correct message, or in red the
        // user's own answer, then lets the page's fragment refresh its display.
        if (stateExam == 1 || stateExam == 2 || stateExam == 4 || stateExam == 5) {//查看审批、查看已完成，隐藏计时，显示单题答题结果
            boolean currentAnswerTrue = judgeSingleExamIsAnswerTrue(page);
            ll_time.setVisibility(View.GONE);
            tv_single_answer_state.setVisibility(View.VISIBLE);
            tv_single_answer_state.setText(currentAnswerTrue ? "回答正确" : getSingleExamSelfAnswer(page));
            tv_single_answer_state.setTextColor(Color.parseColor(currentAnswerTrue ? "#00C483" : "#FF4C4E"));
            ((ExamFragment) fragments.get(page)).refreshCurrentAnswerTrue();
        }

    }

    /**
     * 获取单题的我的回答
     * @param page
     * @return
     */
    private String getSingleExamSelfAnswer(int page){
        // Selected answer numbers are joined without a separator; an out-of-range page or no
        // selection shows the not-selected text.
        StringBuilder builder=new StringBuilder();
        builder.append("您的回答：");
        String mySelectAnswer="";
        if(page < listExam.size()){
            for (int i = 0; i < listExam.get(page).listExamAnswer.size(); i++) {
                if (listExam.get(page).listExamAnswer.get(i).isSelect) {
                    mySelectAnswer= mySelectAnswer+listExam.get(page).listExamAnswer.get(i).answerNumber;//我的选择
                }
            }
        }
        builder.append(AppUtils.isEmpty(mySelectAnswer)?"未选择":mySelectAnswer);
        return builder.toString();
    }

    /**
     * 判断当前题目是否答对
     *
     * @param page 页码数
     * @return true 正确
     */
    private boolean judgeSingleExamIsAnswerTrue(int page) {
        // Counts selected options whose number appears in trueAnswer. The answer is correct only
        // when that count equals both the trimmed length of trueAnswer and of mySelectAnswer: with
        // a two-character trueAnswer and both options chosen the count is 2 and correct; choosing
        // one gives 1 and is wrong. An empty trueAnswer is always wrong.
        boolean isTrue = false;
        int trueAnswer = 0;
        if (page < listExam.size() && !AppUtils.isEmpty(listExam.get(page).trueAnswer)) {
            for (int i = 0; i < listExam.get(page).listExamAnswer.size(); i++) {
                if (listExam.get(page).listExamAnswer.get(i).isSelect) {//选中项，判断是否有含在正确答案中
                    if (listExam.get(page).trueAnswer.contains(listExam.get(page).listExamAnswer.get(i).answerNumber)) {
                        trueAnswer++;
                    }
                }
            }
            if (listExam.get(page).trueAnswer.trim().length() == trueAnswer
                    && trueAnswer == listExam.get(page).mySelectAnswer.trim().length())
                isTrue = true;
        }

        return isTrue;
    }

    /**
     * 考试提交确认弹框
     */
    private void showHasNoAnswerPop() {
        // Keeps the popup reference so the back key can close it.
        examPop = new ExamPop(this);
        popHasNoAnswer = examPop.hasNoAnswerPop();
    }

    /**
     * 还有未考完的题目，确认退出弹框弹窗
     */
    private void showExitReAnswerPop() {
        examPop = new ExamPop(this);
        // Confirming exit sets state 6, so the following finishPage(true) goes to
        // finishCurrentPage and closes without uploading.
        examPop.setClickCallback(() -> {
            stateExam=6;
            finishPage(true);
        });
        popExitReAnswer = examPop.submitExitReAnswerPop();
    }


    /**
     * 交卷后成功弹框弹框
     *
     * @param userScore
     */
    private void showFinishAnswerPop(int userScore,int passScore, String submitTime) {
        // After a submit, state 0 becomes 4 and state 3 becomes 5, so the popup's callback and
        // later back presses take the viewing path back to ExamIntroduceActivity.
        stateExam =  stateExam==0?4:stateExam;//4已完成，点击返回，回到考试答卷页，（查看待批阅）
        stateExam =  stateExam==3?5:stateExam;//5考完后，待批阅，查看。点击返回，回到考试答卷页

        examPop = new ExamPop(this);
        examPop.setClickCallback(() -> {
            finishPage(true);//返回退出
        });
        popHasSubmit = examPop.hasSubmitPop(userScore,passScore, submitTime);
    }

    /**
     * 判断是否需要上传签到、拍照、头像信息，提交最后的数据
     */
    public void judgeNeedUpExamInfo() {
        // Without base info the submit stops with a message, since the extra-step flags and pass
        // score come from it.
        if(examBaseInfo==null){
            ToastUtil.show(ExamActivity.this, "网络异常，暂未获取到考试信息");
            return;
        }

        // If a training task is set and any of sign, face or photo is required, the answers are
        // handed to ExamInfoUpActivity with those flags, the state, useTime and pass score; for
        // example needSign 1 with the others 0 passes sign as true. Otherwise the answers are
        // posted here.
        if (!AppUtils.isEmpty(trainingTaskId) &&
                (examBaseInfo.needFace == 1
                        ||examBaseInfo.needSign == 1
                        ||examBaseInfo.needUploadPic == 1)) {//需要完成签名、头像检测、拍照上传其中一个
            ExamInfoUpActivity.jumpExamInfoAct(this, 2,
                    examBaseInfo.needSign ==1,
                    examBaseInfo.needFace==1,
                    examBaseInfo.needUploadPic ==1,
                    examStaffId,trainingTaskId, stateExam, useTime,enterpriseId,examBaseInfo.passScore);
        } else
            submitAnswerApi();
    }


    /**
     * 判断是否考试已过期
     * @return
     */
    private boolean judgeIsOutTimeAndBack(){
        //基础信息未获取到时，交由后续流程提示
        if (examBaseInfo == null)
            return false;
        // Compares the current time with lateFinish, both parsed by TimePickUtils. At or past the
        // deadline it shows a message, marks the screen finished, stops the timer, saves time and
        // the current page in state 0, and goes back; returning true stops the caller's submit.
        long currentLongTime = TimePickUtils.getStringToLongDateHms(TimePickUtils.getTimeToday_YmdHms());
        boolean isOk=currentLongTime>=TimePickUtils.getStringToLongDateHms(examBaseInfo.lateFinish);
        if(isOk){
            ToastUtil.show(ExamActivity.this, "该考试已过期");
            isFinish = true;
            if (timer != null) {
                timer.cancel();//取消计时
                timer = null;
            }
            if(stateExam == 0){
                updateExamUseTime();//用时刷新
                updateExamSingleAnswer(vp.getCurrentItem(),false);
            }
            ExamIntroduceActivity.pageBack(true, this);
        }
        return isOk;
    }
}
