/*
 * Shows a training task's course files one at a time in a WebView and runs a study countdown that
 * decides when the training may be finished. onCreate wires the buttons and requests the task
 * details. When the details arrive, the first file loads and, for a task still in progress, a
 * one-second Timer starts. Each tick is posted to the main-thread handler, which counts the
 * remaining time down and the time spent since the last upload up. Spent time is posted to the
 * server when the screen stops or is left. Finishing either opens the info upload screen or
 * submits completion and offers a follow-up exam.
 */
package com.weltevia.driver.code.ui.function.waitdeal.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.exam.ExamIntroduceActivity;
import com.weltevia.driver.code.ui.function.waitdeal.signinfoup.ExamInfoUpActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.ShadowContainer;
import com.weltevia.driver.code.view.dialog.FinishStudyExamDialog;
import com.weltevia.driver.httputils.request.FinishTrainApi;
import com.weltevia.driver.httputils.request.TrainDetailsApi;
import com.weltevia.driver.httputils.request.UpLearnTimeApi;

import java.util.Timer;
import java.util.TimerTask;

public class TrainStudyFileActivity extends BaseActivity {

    /**
     * Host container into which the WebView is added on the first file load.
     */
    private FrameLayout layout;
    private WebView webView;
    /**
     * Created with the activity on the main thread, so runnables posted here, timer ticks and page
     * loads alike, run on the UI thread.
     */
    private Handler handler = new Handler();
    private LinearLayout ll_left_time_layout;
    private TextView tv_time;
    private TextView tv_finish;
    private ShadowContainer trun_left, trun_right;
    private LinearLayout ll_finish_bt_layout;

    //已学习时长
    private int learningDuration = 0;
    //开始倒计时定时器时间
    private int studyTimerTime = 0;
    //当前文件页面
    private int fileIndex = 0;
    //当前页面用时
    private int useTime = 0;
    //是否可以直接结束课件学习
    private boolean canClickFinishStudy = false;
    //学习结束是否需要上传信息 true跳转信息上传页，false可直接结束学习
    private boolean needJumpUpInfo = false;
    //当前页面是暂停 true暂停
    private boolean isStop = false;
    //标志是否结束本页面 结束提交后的计时退出不再重复提交
    private boolean isFinish = false;
    /**
     * Runs the countdown. It is cancelled and set to null on stop, on leaving and on accepted
     * completion, and initStudyTimer creates a new one.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_train_file_load);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("培训内容");
        layout = findViewById(R.id.layout);
        tv_time = findViewById(R.id.tv_time);
        tv_finish = findViewById(R.id.tv_finish);
        trun_left = findViewById(R.id.trun_left);
        trun_right = findViewById(R.id.trun_right);
        ll_left_time_layout = findViewById(R.id.ll_left_time_layout);
        ll_finish_bt_layout = findViewById(R.id.ll_finish_bt_layout);

        initClick();

        getDetailsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onStop sets isStop, so the first resume does nothing and the countdown waits for
        // the details. Later resumes restart it from the remaining seconds kept in studyTimerTime.
        if (isStop) {
            isStop = false;
            initStudyTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        // finishPage sets isFinish before calling finish(), so the onStop that follows it skips a
        // second upload of the same time.
        if (!isFinish) {
            upLearnTime();
        }
        // Stops counting while the screen is not visible, so useTime only grows while the page is
        // shown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks and page loads so none of them touches the views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //屏蔽自带返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and routed through finishPage, so spent time is uploaded
        // before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finishPage();
            }
        });
        trun_left.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (dataBean == null) {
                    ToastUtil.show(TrainStudyFileActivity.this, "网络异常，暂未获取到详情数据");
                    return;
                }
                // Steps back one file, clamped so the index never goes below 0.
                fileIndex = --fileIndex;
                fileIndex = fileIndex <= 0 ? 0 : fileIndex;
                loadSingle(fileIndex);
            }
        });
        trun_right.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (dataBean == null) {
                    ToastUtil.show(TrainStudyFileActivity.this, "网络异常，暂未获取到详情数据");
                    return;
                }
                fileIndex = ++fileIndex;
                // Clamps to the last index. With three files, index 2 becomes 3 and is set back to
                // 2.
                fileIndex = fileIndex >= dataBean.leanFiles.size() ? dataBean.leanFiles.size() - 1 : fileIndex;
                loadSingle(fileIndex);
            }
        });
        tv_finish.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (dataBean == null) {
                    ToastUtil.show(TrainStudyFileActivity.this, "网络异常，暂未获取到详情数据");
                    return;
                }
                // refreshTimerView recomputes this flag on every tick, so the button does nothing
                // until the countdown reaches zero on a task with status 0.
                if (!canClickFinishStudy) {
                    return;
                }
                // If any of signature, face or photo is required, completion is handed to the
                // upload screen together with those flags, both intent ids and the exam staff id.
                if (needJumpUpInfo) {
                    ExamInfoUpActivity.jumpActByFileVideo(TrainStudyFileActivity.this, 0,
                            dataBean.trainingNeedSign, dataBean.trainingNeedFace, dataBean.trainingNeedUploadPic,
                            getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId"),
                            dataBean.examStaffId, 0);
                    return;
                }
                finishStudy();
            }
        });
    }

    /**
     * Task details from the server. It stays null until the details request succeeds, and every
     * button handler and upLearnTime checks it first.
     */
    private TrainDetailsApi.TrainDetailsBean.DataDTO dataBean;

    private void getDetailsData() {
        PHttp.get(this)
                .server("")
                .api(new TrainDetailsApi(getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId")))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            dataBean = result.data;
                            // learningDuration arrives as a string, and an empty value counts as
                            // zero. showStatePageUi subtracts it from minutes times 60, so it is
                            // treated as seconds.
                            learningDuration = AppUtils.isEmpty(result.data.learningDuration) ? 0 : Integer.parseInt(result.data.learningDuration);
                            // Any one of the three requirements is enough to route completion
                            // through the info upload screen.
                            needJumpUpInfo = dataBean.trainingNeedSign || dataBean.trainingNeedFace || dataBean.trainingNeedUploadPic;
                            //单文件加载页面
                            loadSingle(fileIndex);
                            //页面处理
                            showStatePageUi();
                        } else {
                            ToastUtil.show(TrainStudyFileActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(TrainStudyFileActivity.this, "服务器异常");
                    }
                });
    }

    //上传课件用时
    private void upLearnTime() {
        // Time is only uploaded for status 0, the state that runs the countdown. Once finishStudy
        // sets status 1, later stops and exits send nothing.
        if (dataBean == null || dataBean.status != 0) {
            return;
        }
        PHttp.post(this)
                .server("")
                .api(new UpLearnTimeApi(getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId")))
                .json(new Gson().toJson(new UpLearnTimeApi.JsonUpFileBean(useTime, getIntent().getStringExtra("trainingTaskId"))))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            // useTime holds the seconds counted since the last accepted upload, so
                            // it is zeroed only on success. After a failure it keeps growing and
                            // the whole amount is sent next time.
                            useTime = 0;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    //直接结束课件学习（无需额外图像视频等附件上传） 日常培训事件媒体文件字段为Null
    private void finishStudy() {
        PHttp.post(this)
                .server("")
                .api(new FinishTrainApi(getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId")))
                .json(new Gson().toJson(new FinishTrainApi.JsonUpFileBean(null,
                        null, useTime, null, null,
                        getIntent().getStringExtra("trainingTaskId"), null)))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        if (result != null && result.code.equals("0")) {
                            // The countdown stops once the server accepts completion. Setting
                            // status to 1 then keeps upLearnTime from sending any more time.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            dataBean.status = 1;
                            FinishStudyExamDialog finishStudyExamDialog = new FinishStudyExamDialog();
                            // The dialog's exam option is enabled only when the details carry a
                            // non-empty examStaffId.
                            finishStudyExamDialog.setClickCallback(!AppUtils.isEmpty(dataBean.examStaffId), new FinishStudyExamDialog.ClickCallback() {
                                @Override
                                public void backList() {
                                    startActivity(new Intent(TrainStudyFileActivity.this, HomeTrainStateActivity.class));
                                }

                                @Override
                                public void jumpExam() {
                                    ExamIntroduceActivity.startAct(TrainStudyFileActivity.this, "2", dataBean.examStaffId);
                                }
                            });
                            finishStudyExamDialog.show(TrainStudyFileActivity.this.getSupportFragmentManager(), "finishExamStudy");
                        } else {
                            ToastUtil.show(TrainStudyFileActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            // For this server code the timer is stopped and the training state
                            // list is opened. Other failures only show the message.
                            if (result != null && "120002".equals(result.code)) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                startActivity(new Intent(TrainStudyFileActivity.this, HomeTrainStateActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(TrainStudyFileActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Every request on this screen reads both extras back from the intent.
     */
    public static void startAct(Activity context, String trainingStaffId, String trainingTaskId) {
        Intent intent = new Intent(context, TrainStudyFileActivity.class);
        intent.putExtra("trainingStaffId", trainingStaffId);
        intent.putExtra("trainingTaskId", trainingTaskId);
        context.startActivity(intent);
    }

    private void loadSingle(int index) {
        // The arrow buttons are updated before loading, even if the lookup below throws.
        turnLeftRightButtonJudgeShow(index);
        try {
            // The URL is read before posting, so an index the list doesn't hold throws here and
            // nothing is loaded.
            String currentUrl = dataBean.leanFiles.get(index).url;
            handler.post(() -> {
                // One WebView is created on the first load and reused for later files. JavaScript
                // and zoom are on; DOM storage, database and cache are off.
                if (webView == null) {
                    webView = new WebView(this);
                    webView.getSettings().setDomStorageEnabled(false);
                    webView.getSettings().setDatabaseEnabled(false);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The file URL's bytes pass through AppUtils.getDealUrl, and the result is
                // appended as the url query parameter of a preview page.
                String loadUrl = "https://preview.example/onlinePreview?url=" + AppUtils.getDealUrl(currentUrl.getBytes());
                webView.loadUrl(loadUrl);
            });
        } catch (Exception e) {
        }
    }

    private void turnLeftRightButtonJudgeShow(int index) {
        // With no files, both arrows are hidden.
        if (dataBean.leanFiles == null || dataBean.leanFiles.size() == 0) {
            trun_left.setVisibility(View.GONE);
            trun_right.setVisibility(View.GONE);
            return;
        }
        // The left arrow is hidden on the first file and the right arrow on the last, so a single
        // file hides both.
        trun_left.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        trun_right.setVisibility(index == dataBean.leanFiles.size() - 1 ? View.GONE : View.VISIBLE);
    }

    //页面处理
    private void showStatePageUi() {
        ll_left_time_layout.setVisibility(View.VISIBLE);
        ll_finish_bt_layout.setVisibility(View.VISIBLE);
        // Status 1 hides the timer and the finish button. Status 2 keeps the finish button but
        // starts no timer, so it stays unclickable. Any other status counts down.
        if (dataBean.status == 1) {
            ll_left_time_layout.setVisibility(View.GONE);
            ll_finish_bt_layout.setVisibility(View.GONE);
        } else if (dataBean.status == 2) {
            ll_left_time_layout.setVisibility(View.GONE);
            canClickFinishStudy = false;
        } else {
            // Remaining seconds are minutes times 60 minus seconds already studied: 30 minutes
            // with 600 studied gives 1800 - 600 = 1200. A result of 0 or less shows zeros and
            // enables finishing on the first refresh.
            studyTimerTime = dataBean.trainingDuration * 60;
            studyTimerTime -= learningDuration;
            initStudyTimer();
        }
    }

    //学习倒计时
    private void initStudyTimer() {
        refreshTimerView();
        // Cancels any previous timer so two timers never tick at once. Two timers would double the
        // counting of both counters.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after one second, then every second. run() executes on the timer's
        // own thread, so the counters are changed only inside the runnable posted to the main
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    useTime++;
                    // Keeps decreasing below zero, and refreshTimerView treats any value of 0 or
                    // less as done.
                    studyTimerTime--;
                    refreshTimerView();
                });
            }
        }, 1000, 1000);
    }

    //刷新计时器view
    private void refreshTimerView() {
        // At or past zero the display is fixed at zeros and given the grey background.
        if (studyTimerTime <= 0) {
            tv_time.setText("00:00:00");
            tv_time.setBackground(getResources().getDrawable(R.drawable.shape_15_conrner_eaeaea));
        } else {
            tv_time.setText(AppUtils.calExamAnswerTime(studyTimerTime));
        }
        // Enabled only when time is used up, details are loaded and the status is 0. The finish
        // button's background follows this flag.
        canClickFinishStudy = studyTimerTime <= 0 && dataBean != null && dataBean.status == 0;
        tv_finish.setBackground(getResources().getDrawable(canClickFinishStudy ? R.drawable.shape_22_corner_00c483 : R.drawable.shape_22_corner_e9e9e9));
    }

    //处理页面即将结束事件
    private void finishPage() {
        // isFinish is set first so the coming onStop skips its upload. The timer is cancelled
        // before upLearnTime so useTime stops growing before it is sent.
        isFinish = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        upLearnTime();
        finish();
    }

}
