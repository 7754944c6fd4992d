/*
 * Runs a paged multiple-choice exam screen in one of two modes, chosen by the boolean hasAnswer
 * extra. In answering mode it loads the questions through ExamListInfoApi, runs a one-second
 * countdown and sends the selected options through SubmitExamDataApi. In review mode it loads the
 * questions with correct and user answers through ExamAnswerInfoApi and shows a right or wrong
 * state for each page. Both loaders fill the static listExam, and ExamFragment pages read and mark
 * the same question objects by index. After a successful submit, the correct answers are fetched
 * and merged into the loaded list, and hasAnswer flips so the same pages become review pages.
 */
package com.weltevia.driver.code.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.bean.ExamAnswerBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.ExamPop;
import com.weltevia.driver.code.view.NoScrollViewPager;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.ExamAnswerInfoApi;
import com.weltevia.driver.httputils.request.ExamListInfoApi;
import com.weltevia.driver.httputils.request.SubmitExamDataApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ExamActivity extends BaseActivity {

    //试题列表
    public static List<ExamAnswerBean> listExam;
    private String examId;//考试id
    private int passScore;//及格分数
    //存放所有的Fragment界面
    private List<Fragment> fragments;
    //组件
    private TextView tv_deal_num, tv_ques_num, tv_time, tv_left, tv_right, tv_submit;
    private LinearLayout ll_time;
    private NoScrollViewPager vp;
    //显示倒计时
    private Timer timer;
    /**
     * Remaining answer time in seconds. It is set from the duration extra, given in minutes, so 30
     * becomes 1800, and it is then capped by the time left before lateFinish. It stays 0 in review
     * mode.
     */
    private int examTime = 0;
    //切换到后台
    private boolean backGround = false;
    //考试弹框
    private PopupWindow popHasNoAnswer, popSubmitAnswer, popHasSubmit, popTimeEndSubmit;
    /**
     * Helper behind whichever exam popup was shown last. Each show method replaces it, and the
     * back-key and time-out paths null it together with the matching PopupWindow field.
     */
    private ExamPop examPop;
    //答案是否已提交
    public boolean leftIsNoAnswer = false;
    /**
     * The Timer ticks on a background thread, so each tick is posted here to update views on the
     * main thread. onDestroy nulls this field, and the submit failure paths check for null before
     * they restart the countdown.
     */
    private Handler handler = new Handler();
    //是否已经答过此考试
    public static boolean hasAnswer = false;
    /**
     * Review-mode label that shows either the correct state or the user's own answer for the
     * current page.
     */
    private TextView tv_single_answer_state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态栏默认
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // The static list may still hold questions from an earlier screen, so it is dropped before
        // this screen reloads anything.
        listExam = null;
        examId = getIntent().getStringExtra("examId");
        passScore = getIntent().getIntExtra("passScore", 0);
        hasAnswer = getIntent().getBooleanExtra("hasAnswer", false);
        // Only answering mode needs a countdown, so in review mode examTime keeps its initial 0.
        if (!hasAnswer) {
            examTime = getIntent().getIntExtra("duration", 0) * 60;
        }
        setContentView(R.layout.activity_exam);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        tv_deal_num = findViewById(R.id.tv_deal_num);
        tv_ques_num = findViewById(R.id.tv_ques_num);
        tv_time = findViewById(R.id.tv_time);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        tv_submit = findViewById(R.id.tv_submit);
        ll_time = findViewById(R.id.ll_time);
        vp = findViewById(R.id.vp);
        // Lets the user swipe between questions as well as using the previous and next buttons.
        vp.setScroll(true);
        tv_single_answer_state = findViewById(R.id.tv_single_answer_state);
        listExam = new ArrayList<>();
        fragments = new ArrayList<>();

        initClick();

        // The mode decides the loader: the review fetch builds the full list itself
        // (isGetDetailsData true), while answering mode fetches bare questions.
        if (hasAnswer) {
            getExamQuesAnswer(true);
        } else {
            getExamQues();
        }
    }

    private void initClick() {
        // Back icon and submit button both go through finishPage, with false and true.
        // DoubleClickListener guards these two against repeated taps, while previous and next step
        // the pager by one page.
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finishPage(false);
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index stays in range because bottomButtonChange hides previous on the first page
                // and next on the last page.
                vp.setCurrentItem(vp.getCurrentItem() - 1);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(vp.getCurrentItem() + 1);
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finishPage(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever known exam popup is showing, checked in a fixed order, and
        // consumes the key. Clearing both references stops a later press from acting on a popup
        // that is already gone. With no popup open, back behaves like the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (examPop != null && popHasNoAnswer != null && popHasNoAnswer.isShowing()) {
                examPop.dismissPop(true);
                popHasNoAnswer = null;
                examPop = null;
                return true;
            }
            if (examPop != null && popSubmitAnswer != null && popSubmitAnswer.isShowing()) {
                examPop.dismissPop(true);
                popSubmitAnswer = null;
                examPop = null;
                return true;
            }
            if (examPop != null && popHasSubmit != null && popHasSubmit.isShowing()) {
                examPop.dismissPop(true);
                popHasSubmit = null;
                examPop = null;
                return true;
            }
            if (examPop != null && popTimeEndSubmit != null && popTimeEndSubmit.isShowing()) {
                examPop.dismissPop(true);
                popTimeEndSubmit = null;
                examPop = null;
                return true;
            }
            finishPage(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops pending ticks, so no tick can run submitAnswerApi after
        // the screen is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // backGround is set in onStop only in answering mode, so returning to an unfinished exam
        // abandons it. The timer stops, a sticky ChangeTabBean(1) is posted for whichever
        // subscriber reacts to it, and the screen closes.
        if (backGround) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            EventBus.getDefault().postSticky(new ChangeTabBean(1));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Review mode never sets the flag, so the user can leave and come back without the screen
        // closing.
        if (!hasAnswer) {
            backGround = true;
        }
    }

    /*
     * 获取试题答案列表
     * */
    private void getExamQuesAnswer(boolean isGetDetailsData) {
        // With isGetDetailsData true, this builds listExam from scratch for review. With false,
        // which is used after a submit, it only merges correct answers into the questions already
        // on screen.
        WaitDialog.show("请稍等");
        // The answer request is identified by the enterprise, exam, staff and module-type extras
        // passed in by the caller.
        PHttp.get(this).server("").api(new ExamAnswerInfoApi(getIntent().getStringExtra("enterpriseId"), examId, getIntent().getStringExtra("examStaffId"), getIntent().getStringExtra("moduleType")))
                .request(new OnHttpListener<ExamAnswerInfoApi.ExamAnswerInfoBean>() {
                    @Override
                    public void onSucceed(ExamAnswerInfoApi.ExamAnswerInfoBean response) {
                        WaitDialog.dismiss();
                        // A code of "0" marks success; anything else shows the server message, or
                        // a fallback text when the message is missing.
                        if (response != null && response.code.equals("0")) {
                            if (isGetDetailsData) {
                                // Each question's answer and userAnswer arrays are appended into
                                // the single strings trueAnswer and mySelectAnswer. For example,
                                // an answer of ["A","C"] appends "AC".
                                for (int i = 0; i < response.data.list.size(); i++) {
                                    ExamAnswerBean bean = new ExamAnswerBean();
                                    bean.content = response.data.list.get(i).name;
                                    for (int j = 0; j < response.data.list.get(i).answer.size(); j++) {
                                        bean.trueAnswer += response.data.list.get(i).answer.get(j);
                                    }
                                    for (int j = 0; j < response.data.list.get(i).userAnswer.size(); j++) {
                                        bean.mySelectAnswer += response.data.list.get(i).userAnswer.get(j);
                                    }
                                    bean.singleExamScore = response.data.list.get(i).score;
                                    bean.examQuestionId = response.data.list.get(i).examQuestionId;
                                    bean.listExamAnswer = new ArrayList<>();
                                    for (int j = 0; j < response.data.list.get(i).optionContent.size(); j++) {
                                        ExamAnswerBean.AnswerBean bean2 = new ExamAnswerBean.AnswerBean();
                                        // Option numbers come from AppUtils.getAnswerNumber by
                                        // position, and each option's label is the number, a dot
                                        // and the option text.
                                        bean2.answerNumber = AppUtils.getAnswerNumber(j);
                                        bean2.answerContent = bean2.answerNumber + ". " + response.data.list.get(i).optionContent.get(j);
                                        // An option counts as selected when its number appears in
                                        // the user's answer string, so the review pages show what
                                        // was chosen.
                                        if (!AppUtils.isEmpty(bean.mySelectAnswer)) {
                                            bean2.isSelect = bean.mySelectAnswer.contains(bean2.answerNumber);
                                        }
                                        bean.listExamAnswer.add(bean2);
                                    }
                                    listExam.add(bean);
                                }
                                //初始化主界面
                                initQuesVp();
                            } else {
                                // Switching to review mode here makes judgeCurrentAnswerTrue and
                                // bottomButtonChange show results on the pages already built.
                                // Questions are matched by examQuestionId, so the order of the
                                // server list does not matter.
                                hasAnswer = true;
                                for (int i = 0; i < listExam.size(); i++) {
                                    for (int j = 0; j < response.data.list.size(); j++) {
                                        if (listExam.get(i).examQuestionId.equals(response.data.list.get(j).examQuestionId)) {
                                            for (int k = 0; k < response.data.list.get(j).answer.size(); k++) {
                                                listExam.get(i).trueAnswer += response.data.list.get(j).answer.get(k);
                                            }
                                        }
                                    }
                                }
                                // No page-change event fires for the page already visible, so its
                                // result and buttons are refreshed directly.
                                judgeCurrentAnswerTrue(vp.getCurrentItem());
                                bottomButtonChange(vp.getCurrentItem(), listExam.size());
                            }
                        } else {
                            PopTip.show(response == null || AppUtils.isEmpty(response.message) ? "网络错误" : response.message)
                                    .setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    private void getExamQues() {
        WaitDialog.show("请稍等");
        // Loads the bare questions for answering mode; no option starts selected.
        PHttp.get(this).server("").api(new ExamListInfoApi(examId)).request(new OnHttpListener<ExamListInfoApi.ExamListInfoBean>() {
            @Override
            public void onSucceed(ExamListInfoApi.ExamListInfoBean response) {
                WaitDialog.dismiss();
                if (response != null && response.code.equals("0")) {
                    // isSelect is left at its default here and is later toggled by the fragments
                    // as the user picks options.
                    for (int i = 0; i < response.data.size(); i++) {
                        ExamAnswerBean bean = new ExamAnswerBean();
                        bean.examQuestionId = response.data.get(i).id;
                        bean.content = response.data.get(i).name;
                        bean.singleExamScore = response.data.get(i).score;
                        bean.listExamAnswer = new ArrayList<>();
                        for (int j = 0; j < response.data.get(i).optionContent.size(); j++) {
                            ExamAnswerBean.AnswerBean bean2 = new ExamAnswerBean.AnswerBean();
                            bean2.answerNumber = AppUtils.getAnswerNumber(j);
                            bean2.answerContent = bean2.answerNumber + ". " + response.data.get(i).optionContent.get(j);
                            bean.listExamAnswer.add(bean2);
                        }
                        listExam.add(bean);
                    }
                    //初始化主界面
                    initQuesVp();
                    //配置倒计时
                    examTime = getIntent().getIntExtra("duration", 0) * 60;
                    // The limit is whichever is smaller: the full duration or the seconds until
                    // lateFinish. With 30 minutes (1800 s) and a deadline 600 s away, examTime
                    // becomes 600. A deadline already passed gives zero or less, and the first
                    // tick submits.
                    long endTime = TimePickUtils.getStringToLongDateHms(getIntent().getStringExtra("lateFinish"));//答题截止时间
                    long nowTime = TimePickUtils.getStringToLongDateHms(TimePickUtils.getTimeToday_YmdHms());
                    long timeCha = (endTime - nowTime) / 1000;//时间差S
                    if (timeCha <= examTime) {
                        examTime = (int) timeCha;
                    }
                    initExamTimer();
                } else {
                    PopTip.show(response == null || AppUtils.isEmpty(response.message) ? "网络错误" : response.message)
                            .setAutoTintIconInLightOrDarkMode(false);
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure listExam stays empty, so pressing back afterwards closes the screen
                // through finishPage's empty-list branch.
                WaitDialog.dismiss();
            }
        });
    }


    //提交答案
    private void submitAnswerApi(boolean hasTime) {
        // hasTime true means a manual submit, so the countdown is stopped to keep a time-out
        // submit from firing while this request runs. In the time-out path the tick has already
        // cancelled the timer.
        if (hasTime) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        WaitDialog.show("请稍等");
        // Selections are rebuilt from the isSelect flags in option order and split into
        // one-character strings for the API. If the selected numbers are A and C, mySelectAnswer
        // becomes "AC" and mySelectAnswerApi becomes ["A","C"].
        for (int i = 0; i < listExam.size(); i++) {
            listExam.get(i).mySelectAnswer = "";
            listExam.get(i).mySelectAnswerApi = null;
            for (int j = 0; j < listExam.get(i).listExamAnswer.size(); j++) {
                if (listExam.get(i).listExamAnswer.get(j).isSelect) {
                    listExam.get(i).mySelectAnswer += listExam.get(i).listExamAnswer.get(j).answerNumber;
                }
            }
            if (!AppUtils.isEmpty(listExam.get(i).mySelectAnswer)) {
                listExam.get(i).mySelectAnswerApi = new String[listExam.get(i).mySelectAnswer.length()];
                for (int j = 0; j < listExam.get(i).mySelectAnswer.length(); j++) {
                    listExam.get(i).mySelectAnswerApi[j] = Character.toString(listExam.get(i).mySelectAnswer.charAt(j));
                }
            }
        }
        List<SubmitExamDataApi.JsonUpBean.ListBean> list = new ArrayList<>();
        for (int i = 0; i < listExam.size(); i++) {
            // Only questions with at least one selection are added, so unanswered questions are
            // left out of the payload.
            if (listExam.get(i).mySelectAnswerApi != null) {
                SubmitExamDataApi.JsonUpBean.ListBean bean = new SubmitExamDataApi.JsonUpBean.ListBean();
                bean.examQuestionId = listExam.get(i).examQuestionId;
                bean.userAnswer = listExam.get(i).mySelectAnswerApi == null ? new String[0] : listExam.get(i).mySelectAnswerApi;
                list.add(bean);
            }
        }
        SubmitExamDataApi.JsonUpBean.ListBean[] objects = new SubmitExamDataApi.JsonUpBean.ListBean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            objects[i] = list.get(i);
        }
        // The caller's face and sign times and picture URLs go along with the answers. The submit
        // type is "1" for a manual submit and "2" for a submit triggered by the timer.
        SubmitExamDataApi.JsonUpBean jsonUpBean = new SubmitExamDataApi.JsonUpBean(getIntent().getStringExtra("enterpriseId"), getIntent().getStringExtra("examStaffId"),
                getIntent().getStringExtra("faceTime"), getIntent().getStringExtra("facePicUrl"),
                getIntent().getStringExtra("signTime"), getIntent().getStringExtra("signPicUrl"),
                hasTime ? "1" : "2", objects);
        PHttp.post(this).server("").api(new SubmitExamDataApi()).json(new Gson().toJson(jsonUpBean)).request(new OnHttpListener<SubmitExamDataApi.SubmitExamDataBean>() {
            @Override
            public void onSucceed(SubmitExamDataApi.SubmitExamDataBean response) {
                WaitDialog.dismiss();
                if (response != null && response.code.equals("0") && response.data != null) {
                    // Marks a successful submit. finishPage reads it later to post the tab event
                    // and close, instead of opening HomeExamActivity.
                    leftIsNoAnswer = true;
                    if (hasTime) {
                        //显示提交成功的弹框
                        showFinishAnswerPop(response.data.userScore, passScore, response.data.submitTime);
                    } else {
                        //显示时间到了提交成功的弹框
                        showTimeEndSubmitPop(response.data.userScore, passScore, response.data.submitTime);
                    }
                } else {
                    ToastUtil.show(ExamActivity.this, response == null || AppUtils.isEmpty(response.message) ? "网络错误" : response.message);
                    // A failed manual submit restarts the countdown from the remaining examTime. A
                    // failed time-out submit is not retried.
                    if (hasTime && handler != null) {
                        initExamTimer();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(ExamActivity.this, "服务器异常");
                if (hasTime && handler != null) {
                    initExamTimer();
                }

            }
        });
    }

    //点击返回键  . finishType    false：返回键  true：完成按钮
    private void finishPage(boolean finishType) {
        // In review mode, including after a submit, the submit button acts as a return. After a
        // submit it posts the sticky tab event and closes; when the screen was opened for review
        // it starts HomeExamActivity without finishing. Back simply closes.
        if (hasAnswer) {
            if (finishType) {
                if (leftIsNoAnswer) {
                    EventBus.getDefault().postSticky(new ChangeTabBean(1));
                    finish();
                } else {
                    startActivity(new Intent(this, HomeExamActivity.class));
                }
            } else {
                finish();
            }
            return;
        }
        // In answering mode, leaving always asks first. The popup shown depends on whether any
        // question is still unanswered, and only the submit popup's confirm sends answers.
        if (listExam != null && listExam.size() != 0) {
            if (judgeHasNoAnswer()) {
                showHasNoAnswerPop();
            } else {
                showSubmitAnswerPop();
            }
        } else {
            //试题没加载出来直接关闭页面
            finish();
        }
    }

    //加载问题页面
    private void initQuesVp() {
        // Builds one ExamFragment per question. Each fragment receives only its index and reads
        // its question from the static listExam.
        if (listExam != null && listExam.size() != 0) {
            tv_ques_num.setText("/" + listExam.size());
            for (int i = 0; i < listExam.size(); i++) {
                fragments.add(ExamFragment.newInstance(i));
            }
            vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
            // Keeping every page alive lets bottomButtonChange and judgeCurrentAnswerTrue cast and
            // call the fragment for any index. It also keeps each page's selections in its views.
            vp.setOffscreenPageLimit(fragments.size());
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Each page change updates the counter, the navigation buttons and, in review
                    // mode, the result label.
                    bottomButtonChange(i, listExam.size());
                    judgeCurrentAnswerTrue(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Page 0 is set up by hand because the listener does not report the page shown first.
            vp.setCurrentItem(0, false);
            bottomButtonChange(0, listExam.size());
            judgeCurrentAnswerTrue(0);
        }
    }

    //倒计时显示
    private void initExamTimer() {
        // Shows the remaining time at once, then ticks every second after an initial one-second
        // delay.
        ll_time.setVisibility(View.VISIBLE);
        tv_time.setText(AppUtils.calAnswerTime(examTime));
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Each tick decrements on the main thread. When the formatted text reads 00:00 or
                // the count reaches zero, it stops the timer, closes the confirmation popups and
                // submits with hasTime false. Starting from 2, the second tick submits.
                handler.post(() -> {
                    examTime--;
                    tv_time.setText(AppUtils.calAnswerTime(examTime));
                    if (tv_time.getText().toString().equals("00:00") || (examTime <= 0)) {
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        disMissAllPopTimeEnd();
                        submitAnswerApi(false);
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    //判断是否还有没做的题
    private boolean judgeHasNoAnswer() {
        // A question is unanswered when none of its options has isSelect set, and a single such
        // question is enough to return true.
        int notdoNumber = 0;
        for (int i = 0; i < listExam.size(); i++) {
            boolean isNoAnswerQues = true;
            for (int j = 0; j < listExam.get(i).listExamAnswer.size(); j++) {
                if (listExam.get(i).listExamAnswer.get(j).isSelect) {
                    isNoAnswerQues = false;
                }
            }
            if (isNoAnswerQues) {
                notdoNumber++;
            }
        }
        return notdoNumber > 0;
    }

    //显示有没做的题的弹窗
    private void showHasNoAnswerPop() {
        // No click callback is set for this popup, so what it does on its buttons is left to
        // ExamPop.
        examPop = new ExamPop(this);
        popHasNoAnswer = examPop.hasNoAnswerPop();
    }

    //提交答案的弹框
    private void showSubmitAnswerPop() {
        examPop = new ExamPop(this);
        // Confirming in this popup is the only user path that runs a manual submit.
        examPop.setClickCallback(new ExamPop.ClickCallback() {
            @Override
            public void clickTrue() {
                submitAnswerApi(true);
            }
        });
        popSubmitAnswer = examPop.submitAnswerPop();
    }

    //答题完成的弹窗
    private void showFinishAnswerPop(int mySCore, int passScore, String finishTime) {
        // Fetches correct answers in merge mode while the popup shows the score, pass mark and
        // submit time. Confirming closes the screen.
        getExamQuesAnswer(false);
        examPop = new ExamPop(this);
        examPop.setClickCallback(new ExamPop.ClickCallback() {
            @Override
            public void clickTrue() {
                finish();
            }
        });
        popHasSubmit = examPop.hasSubmitPop(mySCore, passScore, finishTime);
    }

    //答题时间结束
    private void showTimeEndSubmitPop(int mySCore, int passScore, String finishTime) {
        // Same as the manual result popup, but uses ExamPop's time-out variant so the user knows
        // the timer ended the exam.
        getExamQuesAnswer(false);
        examPop = new ExamPop(this);
        examPop.setClickCallback(new ExamPop.ClickCallback() {
            @Override
            public void clickTrue() {
                finish();
            }
        });
        popTimeEndSubmit = examPop.timeEndSubmitPop(mySCore, passScore, finishTime);
    }

    //时间到了让答题中的弹窗消失
    private void disMissAllPopTimeEnd() {
        // Only the two pre-submit popups are closed, and at most one of them, so the automatic
        // result popup does not stack on a stale confirmation.
        if (examPop != null && popHasNoAnswer != null && popHasNoAnswer.isShowing()) {
            examPop.dismissPop(true);
            popHasNoAnswer = null;
            examPop = null;
            return;
        }
        if (examPop != null && popSubmitAnswer != null && popSubmitAnswer.isShowing()) {
            examPop.dismissPop(true);
            popSubmitAnswer = null;
            examPop = null;
        }
    }

    //底部按钮切换
    private void bottomButtonChange(int currentCount, int totalNumber) {
        // The label depends on the mode, the page scrolls back to its top, and the counter is
        // one-based. With 5 questions, page 0 shows only next, pages 1 to 3 show previous and
        // next, and page 4 shows previous and submit. A single question shows only submit.
        tv_submit.setText(hasAnswer ? "返回列表" : "提交");
        ((ExamFragment) fragments.get(currentCount)).moveScrollTop();
        tv_deal_num.setText(String.valueOf(currentCount + 1));
        if (currentCount == 0) {
            tv_left.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
            if (totalNumber == 1) {
                tv_left.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_submit.setVisibility(View.VISIBLE);
            }
        } else if (currentCount == totalNumber - 1) {
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
        }
    }

    //此题是否答对
    private boolean judgeSingleExamIsAnswerTrue(int i) {
        // A question is correct when the count of selected options whose number appears in
        // trueAnswer equals both the length of trueAnswer and the length of mySelectAnswer. With
        // "AC", selecting A and C passes, A alone gives 1 against 2, and A, B and C gives "ABC" of
        // length 3. An empty trueAnswer always counts as wrong.
        if (i >= listExam.size() || AppUtils.isEmpty(listExam.get(i).trueAnswer)) {
            return false;
        }
        int totalLength = listExam.get(i).trueAnswer.trim().length();
        int rightLength = 0;
        for (int j = 0; j < listExam.get(i).listExamAnswer.size(); j++) {
            if (listExam.get(i).listExamAnswer.get(j).isSelect) {
                if (listExam.get(i).trueAnswer.contains(listExam.get(i).listExamAnswer.get(j).answerNumber)) {
                    rightLength += 1;
                }
            }
        }
        return totalLength == rightLength && rightLength == listExam.get(i).mySelectAnswer.trim().length();
    }

    //获取此题自己的答案
    private String getSingleExamSelfAnswer(int i) {
        // Joins the numbers of the selected options in option order, and shows a placeholder text
        // when nothing was chosen.
        String result = "";
        if (i < listExam.size()) {
            for (int j = 0; j < listExam.get(i).listExamAnswer.size(); j++) {
                if (listExam.get(i).listExamAnswer.get(j).isSelect) {
                    result += listExam.get(i).listExamAnswer.get(j).answerNumber;
                }
            }
        }
        return "您的回答：" + (AppUtils.isEmpty(result) ? "未选择" : result);
    }

    //判断当前页面的此题是否答对
    public void judgeCurrentAnswerTrue(int i) {
        // Only in review mode: hides the countdown, then shows a green correct label or the user's
        // answer in red. It also asks the page's fragment to redraw its answer marks.
        if (hasAnswer) {
            boolean isTrue = judgeSingleExamIsAnswerTrue(i);
            ll_time.setVisibility(View.GONE);
            tv_single_answer_state.setVisibility(View.VISIBLE);
            tv_single_answer_state.setText(isTrue ? "回答正确" : getSingleExamSelfAnswer(i));
            tv_single_answer_state.setTextColor(Color.parseColor(isTrue ? "#00C483" : "#FF4C4E"));
            ((ExamFragment) fragments.get(i)).refreshCurrentAnswerTrue();
        }
    }
}
