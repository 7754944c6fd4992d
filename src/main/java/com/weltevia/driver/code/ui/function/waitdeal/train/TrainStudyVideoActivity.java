/*
 * Loads one training task's details, builds one video player per learning file, and runs a
 * once-per-second countdown of the study time still required before the finish button becomes
 * clickable. Control flows from onCreate to the details request. On success, initStudyVideo builds
 * the players and showStatePageUi starts the timer, whose ticks feed refreshTimerView. Seconds
 * studied since the last successful upload are sent by upLearnTime from onStop or finishPage, and
 * finishStudy sends them when training is completed. The full-screen screen shares state with this
 * one through the public static dataBean, normalVideoPlayViews and fullPlayEndIndex, while
 * isJumpFullPlay keeps the lifecycle methods from pausing playback or stopping the timer during
 * that jump.
 */
package com.weltevia.driver.code.ui.function.waitdeal.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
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
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.dialog.FinishStudyExamDialog;
import com.weltevia.driver.code.view.videoplay.NormalVideoPlayView;
import com.weltevia.driver.httputils.request.FinishTrainApi;
import com.weltevia.driver.httputils.request.TrainDetailsApi;
import com.weltevia.driver.httputils.request.UpLearnTimeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 培训录播学习页面
 */
public class TrainStudyVideoActivity extends BaseActivity {

    /**培训详情*/
    public static TrainDetailsApi.TrainDetailsBean.DataDTO dataBean;
    /**培训录像播放器列表*/
    public static NormalVideoPlayView[] normalVideoPlayViews;

    /**当前培训学习已用秒数*/
    private int learningDuration = 0;
    /**培训剩余需要学习的秒数*/
    private int studyTimerTime = 0;
    /**培训已经学习的秒数*/
    private int useTime = 0;
    /**是否可以点击完成培训学习*/
    private boolean canClickFinishStudy = false;
    /**全屏播放结束的视频index(-1表示无)*/
    public static int fullPlayEndIndex = -1;
    /**完成学习是否需要跳转签到信息上传*/
    private boolean needJumpUpInfo = false;

    /**
     * Created on the main thread while the activity is built, so runnables posted from the Timer's
     * background thread run on the UI thread.
     */
    private Handler handler=new Handler();
    private TextView tv_time,tv_finish;
    private NestedScrollView scrollview;
    private GroupLayout group_video;
    private LinearLayout ll_left_time_layout,ll_finish_bt_layout;
    /**
     * Runs on its own thread and is cancelled in onStop (except during a full-screen jump),
     * finishPage, onDestroy and after a successful finish.
     */
    private Timer timer;

    /**是否停止页面(全屏播放也会调用停止生命周期)*/
    private boolean isStop = false;
    /**是否主动退出页面*/
    private boolean isFinish = false;
    /**是否因为全屏播放离开页面(用于区分Home键和全屏播放)*/
    private boolean isJumpFullPlay = false;
    /**是否是第一次进入页面*/
    private boolean isFirstStartPage = true;
    /**上一个播放器对象(每次进行视频播放前先把上一个播放的暂停播放)*/
    private NormalVideoPlayView leftVideoPlayView;
    /**上一个播放器的index*/
    private int leftVideoPlayViewIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are static and outlive any one instance, so they are reset before anything
        // reads them; a leftover fullPlayEndIndex would otherwise trigger auto-play in the first
        // onResume.
        dataBean = null;
        fullPlayEndIndex = -1;
        normalVideoPlayViews = null;

        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_video_study);
        ((TextView) findViewById(R.id.tv_title)).setText("培训内容");

        tv_time=findViewById(R.id.tv_time);
        tv_finish=findViewById(R.id.tv_finish);
        scrollview=findViewById(R.id.scrollview);
        group_video=findViewById(R.id.group_video);
        ll_left_time_layout=findViewById(R.id.ll_left_time_layout);
        ll_finish_bt_layout=findViewById(R.id.ll_finish_bt_layout);

        //初始化点击事件
        initClick();
        //查询培训详情
        getDetailsData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //全屏播放结束，页面重新打开,播放下一个视频
        if (fullPlayEndIndex != -1){
            // With three videos and fullPlayEndIndex 1, the check 2 < 3 passes and video 2 starts;
            // with two videos the ended one was last, and nothing plays.
            if (fullPlayEndIndex + 1 < normalVideoPlayViews.length){
                //播放下个视频前重置上个播放器缓存
                leftVideoPlayView = null;
                // Cleared so the videoPlay callback of the next player does not try to pause the
                // player that ended in full screen.
                leftVideoPlayViewIndex = -1;

                normalVideoPlayViews[fullPlayEndIndex+1].playVideo(normalVideoPlayViews[fullPlayEndIndex+1].playUrl,true);
            }
            // Reset so later resumes do not auto-play again. The return skips the timer restart
            // because onStop kept the timer alive during the full-screen jump.
            fullPlayEndIndex = -1;
            isStop = false;
            isJumpFullPlay = false;
            return;
        }

        //全屏播放后返回页面
        if (isJumpFullPlay) {
            isStop = false;
            isJumpFullPlay = false;
            return;
        }

        //从后台进入前台继续倒计时
        if (isStop) {
            // Reached after the page went to the background without a full-screen jump; onStop
            // cancelled the timer, so a fresh one is created.
            isStop = false;
            initStudyTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (normalVideoPlayViews != null){
            for (int i = 0; i < normalVideoPlayViews.length; i++) {
                // Only playing or paused players have a meaningful position; it is stored in
                // pouseTime so playback can resume from there.
                if (normalVideoPlayViews[i].CURENT_STATE == NormalVideoPlayView.STATE_PLAY ||
                        normalVideoPlayViews[i].CURENT_STATE == NormalVideoPlayView.STATE_POUSE){
                    //记录当前的播放进度
                    normalVideoPlayViews[i].pouseTime = normalVideoPlayViews[i].videoView.getCurrentPosition();
                    Log.e("测试暂停值: ","value="+normalVideoPlayViews[i].pouseTime);
                }
            }
        }

        //非全屏跳转时暂停当前播放
        if (!isJumpFullPlay){
            // Skipped while jumping to full screen so the player is not paused by the page losing
            // focus; otherwise only a player that is really playing is paused.
            if (leftVideoPlayView !=null && leftVideoPlayView.videoView != null &&
                    leftVideoPlayView.videoView.isPlaying() && leftVideoPlayView.CURENT_STATE == NormalVideoPlayView.STATE_PLAY){
                //暂停加载进度条
                leftVideoPlayView.sendCalPlayTimeMsg(false);
                //暂停状态
                leftVideoPlayView.pouseLeftPlay();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //标记页面已停止
        isStop = true;
        //页面未主动退出时
        if (!isFinish) {
            //保存学习时长
            upLearnTime();
        }

        //只有不跳转全屏的才取消,跳转全屏返回要继续
        if (!isJumpFullPlay) {
            // The timer is kept through a full-screen jump so the remaining time keeps counting
            // down there, while useTime stops growing (see initStudyTimer).
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null) {
            // Drops any tick runnables already posted by the timer so they do not touch views
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }

        //销毁所有播放器
        if (normalVideoPlayViews != null) {
            for (int i = 0; i < normalVideoPlayViews.length; i++) {
                // Each player built in initStudyVideo is released here.
                normalVideoPlayViews[i].destoryPlay();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishPage so the study time is uploaded before the page closes;
        // returning true consumes the key.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        //返回点击操作
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finishPage();
            }
        });
        //完成学习点击
        tv_finish.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // dataBean stays null until the details request succeeds, so the page cannot
                // finish training without task data.
                if (dataBean == null) {
                    ToastUtil.show(TrainStudyVideoActivity.this, "网络异常，暂未获取到详情数据");
                    return;
                }

                // While the countdown has not reached zero, or the task is not in study status 0,
                // the click does nothing.
                if (canClickFinishStudy) {
                    //中断上个播放视频
                    if (leftVideoPlayView != null) {
                        Log.e("测试播放: ", "完成学习,中断上个播放视频");
                        leftVideoPlayView.pouseLeftPlay();
                        leftVideoPlayView = null;
                        leftVideoPlayViewIndex = -1;
                    }

                    // Any of the sign, face or picture requirements sends the user to the
                    // info-upload screen with those flags instead of calling the finish API here.
                    if (needJumpUpInfo) {
                        //需要跳转完成信息上传
                        ExamInfoUpActivity.jumpActByFileVideo(TrainStudyVideoActivity.this,1,dataBean.trainingNeedSign,dataBean.trainingNeedFace,dataBean.trainingNeedUploadPic,getIntent().getStringExtra("trainingStaffId"),getIntent().getStringExtra("trainingTaskId"),dataBean.examStaffId,0);
                    } else {
                        //直接走完成接口
                        finishStudy();
                    }
                }
            }
        });
    }

    /**
     * 获取培训详情
     */
    private void getDetailsData() {
        (PHttp.get(this)).server("")
                .api(new TrainDetailsApi(getIntent().getStringExtra("trainingStaffId"),getIntent().getStringExtra("trainingTaskId")))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        // Code "0" marks success; any other code or a null result shows the server
                        // message or a generic error.
                        if (result != null && result.code.equals("0")) {
                            dataBean = result.data;
                            // Seconds already studied on earlier visits; an empty value counts as
                            // 0 and is later subtracted from the required total.
                            learningDuration = AppUtils.isEmpty(result.data.learningDuration) ? 0 : Integer.parseInt(result.data.learningDuration);
                            // Set when any of the sign, face or picture requirements is present.
                            needJumpUpInfo = dataBean.trainingNeedSign || dataBean.trainingNeedFace || dataBean.trainingNeedUploadPic;

                            //初始化视频播放控件
                            initStudyVideo();
                            //显示页面状态
                            showStatePageUi();
                        } else {
                            ToastUtil.show(TrainStudyVideoActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(TrainStudyVideoActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 上传培训学习时长
     */
    private void upLearnTime() {
        // Only tasks still being studied (status 0) report time, so nothing is sent once
        // finishStudy sets status to 1.
        if (dataBean != null && dataBean.status == 0) {
            List<UpLearnTimeApi.JsonUpVideoBean.LearningListBean> videoBeans = new ArrayList<>();
            if (normalVideoPlayViews != null) {
                for (int i = 0; i < normalVideoPlayViews.length; i++) {
                    // Relies on player i having been built from leanFiles entry i, so each file id
                    // is paired with its own player's watched duration.
                    videoBeans.add(new UpLearnTimeApi.JsonUpVideoBean.LearningListBean(dataBean.leanFiles.get(i).id, normalVideoPlayViews[i].videoCurrentDuration));
                }
            }

            (PHttp.post(this)).server("")
                    .api(new UpLearnTimeApi(getIntent().getStringExtra("trainingStaffId"),getIntent().getStringExtra("trainingTaskId")))
                    .json(new Gson().toJson(new UpLearnTimeApi.JsonUpVideoBean(useTime, getIntent().getStringExtra("trainingTaskId"), videoBeans)))
                    .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                        @Override
                        public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                            if (result != null && result.code.equals("0")) {
                                // After a successful save, useTime counts again from zero so the
                                // next upload sends only new seconds; on failure the seconds are
                                // kept and sent next time.
                                useTime = 0;
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
        }
    }

    /**
     * 完成培训
     */
    private void finishStudy() {
        // The dialog is dismissed in both callbacks.
        WaitDialog.show("请稍等");
        List<FinishTrainApi.JsonUpVideoBean.LearningListBean> videoBeans = new ArrayList<>();
        if (normalVideoPlayViews != null) {
            for (int i = 0; i < normalVideoPlayViews.length; i++) {
                // Same pairing of file ids and per-player durations as in upLearnTime.
                videoBeans.add(new FinishTrainApi.JsonUpVideoBean.LearningListBean(dataBean.leanFiles.get(i).id, normalVideoPlayViews[i].videoCurrentDuration));
            }
        }

        (PHttp.post(this)).server("")
                .api(new FinishTrainApi(getIntent().getStringExtra("trainingStaffId"),getIntent().getStringExtra("trainingTaskId")))
                .json(new Gson().toJson(new FinishTrainApi.JsonUpVideoBean(null,null, useTime, null, null, getIntent().getStringExtra("trainingTaskId"), null,videoBeans)))
                .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                    @Override
                    public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {
                            // Training is complete, so the countdown stops.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            //回到当前页面要调整状态为已完成学习
                            dataBean.status = 1;
                            FinishStudyExamDialog finishStudyExamDialog = new FinishStudyExamDialog();
                            // A non-empty examStaffId tells the dialog an exam follows; its
                            // callbacks either open the training state list or the exam
                            // introduction.
                            finishStudyExamDialog.setClickCallback(!AppUtils.isEmpty(dataBean.examStaffId), new FinishStudyExamDialog.ClickCallback() {
                                @Override
                                public void backList() {
                                    startActivity(new Intent(TrainStudyVideoActivity.this,HomeTrainStateActivity.class));
                                }

                                @Override
                                public void jumpExam() {
                                    //需要跳转考试
                                    ExamIntroduceActivity.startAct(TrainStudyVideoActivity.this,"2",dataBean.examStaffId);
                                }
                            });
                            finishStudyExamDialog.show(getSupportFragmentManager(),"finishExamStudy");
                        } else {
                            ToastUtil.show(TrainStudyVideoActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                            // For code 120002 the message is shown, the timer stops and the
                            // training state list opens instead of leaving the user here.
                            if (result != null && result.code.equals("120002")){
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                startActivity(new Intent(TrainStudyVideoActivity.this,HomeTrainStateActivity.class));
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(TrainStudyVideoActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 跳转培训录像学习页面
     *
     * @param context 上下文对象
     * @param trainingStaffId 培训人id
     * @param trainingTaskId 培训任务id
     */
    public static void startAct(Activity context, String trainingStaffId, String trainingTaskId) {
        // Both ids are read back from this intent by every request and by the full-screen launch.
        Intent intent = new Intent(context, TrainStudyVideoActivity.class);
        intent.putExtra("trainingStaffId", trainingStaffId);
        intent.putExtra("trainingTaskId", trainingTaskId);
        context.startActivity(intent);
    }

    /**
     * 初始化视频播放控件
     */
    private void initStudyVideo() {
        // Removes players from an earlier build so repeated loads do not stack duplicate views.
        if (group_video.getChildCount() > 0) {
            group_video.removeAllViews();
        }

        // Every player gets the full width and a fixed 197dp height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 197));

        // Built with the same size and order as leanFiles; the index is used as the link to file
        // ids elsewhere.
        normalVideoPlayViews = new NormalVideoPlayView[dataBean.leanFiles.size()];
        for (int i = 0; i < dataBean.leanFiles.size(); i++) {
            NormalVideoPlayView videoView = new NormalVideoPlayView(TrainStudyVideoActivity.this);
            // The index i becomes the player's videoIndex; the duration is given in milliseconds,
            // e.g. 90 seconds becomes 90000.
            videoView.setPlayStartCallback(i,dataBean.leanFiles.get(i).playerDurationSeconds * 1000, dataBean.leanFiles.get(i).url, new NormalVideoPlayView.PlayStartCallback() {
                @Override
                public void videoPlay(NormalVideoPlayView view) {
                    // Starting the player that is already current is ignored, so it is not paused
                    // by its own start.
                    if (leftVideoPlayView != null && leftVideoPlayView.videoIndex == view.videoIndex){
                        return;
                    }

                    Log.e("测试播放: ","开始播放,index="+ view.videoIndex);
                    // Only one player is meant to play at a time, so the previous one is paused
                    // before this one becomes current.
                    if (leftVideoPlayView != null){
                        Log.e("测试播放: ","上个播放器状态(1预备状态 2播放状态 3暂停状态 4停止状态)="+leftVideoPlayView.CURENT_STATE);
                        //上个播放器为播放状态暂停
                        leftVideoPlayView.pouseLeftPlay();
                        //播放器缓存清空
                        leftVideoPlayView = null;
                        leftVideoPlayViewIndex = -1;
                    }
                    Log.e("测试播放: ","上个播放器赋值全局变量");
                    //保留当前播放器的引用
                    leftVideoPlayView = view;
                    leftVideoPlayViewIndex = leftVideoPlayView.videoIndex;
                }

                @Override
                public void videoFullPlay(NormalVideoPlayView view) {
                    //页面隐藏跳转后的生命周期记录
                    isJumpFullPlay = true;
                    //跳转全屏播放
                    TrainStudyVideoFullActivity.startAct(TrainStudyVideoActivity.this,getIntent().getStringExtra("trainingStaffId"),getIntent().getStringExtra("trainingTaskId"),leftVideoPlayViewIndex,view.videoIndex, dataBean != null && dataBean.status == 0);
                }

                @Override
                public void playError(NormalVideoPlayView view) {
                    //视频播放失败
                    if (leftVideoPlayView != null){
                        Log.e("测试播放: ","全局的缓存播放器清空,销毁布局重建");
                        leftVideoPlayView = null;
                        view.reCreatView();
                    }
                }

                @Override
                public void rePlay(NormalVideoPlayView view) {
                    // Same pause-and-clear of the previous player as in videoPlay, without
                    // registering a new current one.
                    if (leftVideoPlayView != null){
                        //并非第一次播放
                        Log.e("测试播放: ","上个播放器状态(1预备状态 2播放状态 3暂停状态 4停止状态)="+leftVideoPlayView.CURENT_STATE);
                        //上个播放器为播放状态暂停
                        leftVideoPlayView.pouseLeftPlay();
                        //播放器缓存清空
                        leftVideoPlayView = null;
                        leftVideoPlayViewIndex = -1;
                    }
                }

                @Override
                public void playEnd(NormalVideoPlayView view) {
                    Log.e("测试播放: ","上个视频播放结束");
                    //不是最后一个视频时自动播放下一个
                    if (view.videoIndex + 1 < dataBean.leanFiles.size()){
                        Log.e("测试播放: ","视频index="+(view.videoIndex+1)+"自动播放");
                        normalVideoPlayViews[view.videoIndex+1].playVideo(dataBean.leanFiles.get(view.videoIndex+1).url,true);
                    }
                }
            });
            group_video.addView(videoView,params);

            //加入集合
            normalVideoPlayViews[i] = videoView;
        }

        //页面回滚到顶部
        scrollview.post(() -> scrollview.scrollTo(0, 0));

        //第一次进入页面播放第一个视频
        if (isFirstStartPage && (normalVideoPlayViews != null && normalVideoPlayViews.length > 0)){
            isFirstStartPage = false;
            normalVideoPlayViews[0].playVideo(normalVideoPlayViews[0].playUrl,true);
        }
    }

    /**
     * 显示页面各状态
     */
    private void showStatePageUi() {
        // Both areas are shown first, then hidden per status below.
        ll_left_time_layout.setVisibility(View.VISIBLE);
        ll_finish_bt_layout.setVisibility(View.VISIBLE);

        //详情数据加载成功,页面调整状态
        if (dataBean.status == 1) {
            //status=1已学习
            ll_left_time_layout.setVisibility(View.GONE);
            ll_finish_bt_layout.setVisibility(View.GONE);
        } else if (dataBean.status == 2) {
            //status=2已过期
            ll_left_time_layout.setVisibility(View.GONE);
            canClickFinishStudy = false;
        } else {
            //计算剩余学习时长
            studyTimerTime = dataBean.trainingDuration * 60;
            studyTimerTime = studyTimerTime - learningDuration;
            //开始倒计时
            initStudyTimer();
        }
    }

    /**
     * 开始倒计时
     */
    private void initStudyTimer() {
        //初次进入页面就走一次
        refreshTimerView();
        // Cancels an existing timer so two never tick together and halve the countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after one second, then every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counters and views are changed on the main thread through the handler, not on
                // the Timer thread.
                handler.post(() -> {
                    //全屏播放期间不记录使用时长
                    if (!isJumpFullPlay){
                        useTime++;
                    }
                    // Keeps decreasing past zero; refreshTimerView treats any value of zero or
                    // less as finished.
                    studyTimerTime--;
                    refreshTimerView();
                });
            }
        }, 1000, 1000);
    }

    /**
     * 刷新倒计时页面
     */
    private void refreshTimerView() {
        // For zero or negative values the display is fixed at 00:00:00 with a grey background
        // instead of formatting a negative time.
        if (studyTimerTime <= 0) {
            tv_time.setText("00:00:00");

            tv_time.setBackground(getResources().getDrawable(R.drawable.shape_15_conrner_eaeaea));
        } else {
            tv_time.setText(AppUtils.calExamAnswerTime(studyTimerTime));
        }

        // Enabled only when time is used up, data is loaded and the task is in study status 0;
        // with 5 seconds left or status 1 it stays false.
        canClickFinishStudy = studyTimerTime <= 0 && dataBean != null && dataBean.status == 0;
        tv_finish.setBackground(getResources().getDrawable(canClickFinishStudy ? R.drawable.shape_22_corner_00c483 : R.drawable.shape_22_corner_e9e9e9));
    }

    /**
     * 点击返回页面执行的操作
     */
    private void finishPage() {
        //记录页面主动退出,onStop不再重复上传学习时长
        isFinish = true;

        // Stopped before the upload so no tick changes useTime while the request is built.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        //页面返回保存学习时长
        upLearnTime();

        // With isFinish set, the onStop that follows skips a second upload.
        finish();
    }
}
