/*
 * Plays one training video full screen, taking its URL and start position from the static player
 * array and data of TrainStudyVideoActivity at the "currentPlayIndex" extra. When the "needUpTime"
 * extra is true, a Timer counts study seconds in useTime, and upLearnTime posts that count
 * together with every video's current position. finishPage is the single exit path: it uploads,
 * stops the timer and handler, tears down the full-screen player and hands its state and position
 * back to a list player. onStop and onResume cancel and restart the counter, and isFinish keeps
 * onStop from uploading a second time after finishPage.
 */
package com.weltevia.driver.code.ui.function.waitdeal.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.videoplay.NormalVideoFullPlayView;
import com.weltevia.driver.code.view.videoplay.NormalVideoPlayView;
import com.weltevia.driver.httputils.request.TrainDetailsApi;
import com.weltevia.driver.httputils.request.UpLearnTimeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrainStudyVideoFullActivity extends BaseActivity {

    /**
     * Seconds counted by the study timer since the last successful upload; it is incremented on
     * the Timer's thread and reset to 0 only when the server answers code "0".
     */
    private int useTime = 0;
    private Timer timer;
    private int oldPlayIndex = -1;//之前的播放的position
    private NormalVideoPlayView oldPlayView;//之前播放的view
    private NormalVideoFullPlayView currentPlayView;//当前播放的view
    private int currentPlayIndex = -1;//当前播放位置
    private Handler handler = new Handler();
    /**
     * Set in onStop so that onResume restarts the counter only after the page was really stopped,
     * not on the first resume after onCreate.
     */
    private boolean isStop = false;

    /**
     * Set at the start of finishPage so that the onStop following finish() does not post the
     * learning time again.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_study_video_full);
        hideBottomBarLine();
        // -1 means no list player was active, so oldPlayView stays null and finishPage later falls
        // back to the list player at currentPlayIndex.
        oldPlayIndex = getIntent().getIntExtra("leftPlayIndex", -1);
        currentPlayIndex = getIntent().getIntExtra("currentPlayIndex", -1);
        Log.e("测试播放: ", "oldPlayIndex=" + oldPlayIndex);
        Log.e("测试播放: ", "currentPlayIndex=" + currentPlayIndex);
        if (oldPlayIndex != -1) {
            // Indexes the static array directly, so the list page must have filled it and
            // leftPlayIndex must be within its bounds.
            oldPlayView = TrainStudyVideoActivity.normalVideoPlayViews[oldPlayIndex];
        }
        currentPlayView = findViewById(R.id.currentPlayView);
        initClick();
        // Without this extra no seconds are counted and upLearnTime sends nothing.
        if (getIntent().getBooleanExtra("needUpTime", false)) {
            initStudyTimer();
        }
        playCurrentVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStop) {
            isStop = false;
            initStudyTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        // When the page only goes to the background, time is uploaded here and the timer dropped;
        // onResume then creates a fresh one.
        if (!isFinish) {
            upLearnTime();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishPage so the playback position is handed back
        // to the list.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initClick() {
        findViewById(R.id.image_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finishPage();
            }
        });
    }

    /**
     * Builds one entry per list player, pairing leanFiles.get(i).id with that player's position;
     * the playing index uses the full-screen player instead. Example with three videos and
     * currentPlayIndex 1: entries 0 and 2 come from list players, entry 1 from currentPlayView.
     * leanFiles needs at least as many items as the player array.
     */
    private void upLearnTime() {
        if (getIntent().getBooleanExtra("needUpTime", false)) {
            List<UpLearnTimeApi.JsonUpVideoBean.LearningListBean> learningBeans = new ArrayList<>();
            if (TrainStudyVideoActivity.normalVideoPlayViews != null) {
                for (int i = 0; i < TrainStudyVideoActivity.normalVideoPlayViews.length; i++) {
                    learningBeans.add(new UpLearnTimeApi.JsonUpVideoBean.LearningListBean(
                            TrainStudyVideoActivity.dataBean.leanFiles.get(i).id,
                            i == currentPlayIndex ? currentPlayView.videoCurrentDuration : TrainStudyVideoActivity.normalVideoPlayViews[i].videoCurrentDuration));
                }
            }

            UpLearnTimeApi upLearnTimeApi = new UpLearnTimeApi(getIntent().getStringExtra("trainingStaffId"), getIntent().getStringExtra("trainingTaskId"));
            UpLearnTimeApi.JsonUpVideoBean jsonUpVideojsonUpVideoBeanBean = new UpLearnTimeApi.JsonUpVideoBean(useTime, getIntent().getStringExtra("trainingTaskId"), learningBeans);
            PHttp.post(this)
                    .server("")
                    .api(upLearnTimeApi)
                    .json(new Gson().toJson(jsonUpVideojsonUpVideoBeanBean))
                    .request(new OnHttpListener<TrainDetailsApi.TrainDetailsBean>() {
                        @Override
                        public void onSucceed(TrainDetailsApi.TrainDetailsBean result) {
                            if (result != null) {
                                // Only code "0" clears the counter; any other reply or a failure
                                // keeps it, so the next upload carries those seconds too.
                                if (result.code.equals("0")) {
                                    useTime = 0;
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }
    }

    /**
     * leftPlayIndex is stored under "leftPlayIndex" and read back in onCreate as oldPlayIndex.
     */
    public static void startAct(Context context, String trainingStaffId, String trainingTaskId, int leftPlayIndex, int currentPlayIndex, boolean needUpTime) {
        Intent intent = new Intent(context, TrainStudyVideoFullActivity.class);
        intent.putExtra("trainingStaffId", trainingStaffId);
        intent.putExtra("trainingTaskId", trainingTaskId);
        intent.putExtra("leftPlayIndex", leftPlayIndex);
        intent.putExtra("currentPlayIndex", currentPlayIndex);
        intent.putExtra("needUpTime", needUpTime);
        context.startActivity(intent);
    }

    private void playCurrentVideo() {
        // Start position is the list player's videoCurrentDuration scaled by 1000, so full screen
        // continues where the list left off; the index passed is 1-based.
        currentPlayView.setPlayStartCallback(currentPlayIndex + 1, TrainStudyVideoActivity.normalVideoPlayViews[currentPlayIndex].videoCurrentDuration * 1000, TrainStudyVideoActivity.dataBean.leanFiles.get(currentPlayIndex).url, new NormalVideoFullPlayView.PlayStartCallback() {
            @Override
            public void videoPlay() {
                Log.e("测试播放: ", "开始播放,index=" + (currentPlayIndex + 1));
            }

            @Override
            public void videoFullPlay(VideoView v) {

            }

            @Override
            public void outFullPlay(VideoView v) {
                finishPage();
            }

            @Override
            public void playEnd() {
                Log.e("测试播放: ", "当前视频播放结束,回到列表，自动播放下一个");
                // Records the finished index in the static field for the list page to read after
                // this page closes.
                TrainStudyVideoActivity.fullPlayEndIndex = currentPlayIndex;
                finishPage();
            }
        });
        if (oldPlayView != null) {
            // Same player: a playing list player is paused and the full-screen one started here; a
            // paused one is left as is. Different player: the old one is paused only if it was
            // playing.
            if (oldPlayIndex == currentPlayIndex) {
                //播放的同一个播放器播放，两种状态播放暂停
                if (TrainStudyVideoActivity.normalVideoPlayViews[currentPlayIndex].CURENT_STATE == NormalVideoPlayView.STATE_PLAY) {
                    TrainStudyVideoActivity.normalVideoPlayViews[currentPlayIndex].pouseLeftPlay();
                    Log.e("测试播放: ", "1");
                    currentPlayView.selfControlPlay();
                }

            } else {
                //切换播放之前的视频
                if (oldPlayView.CURENT_STATE == NormalVideoPlayView.STATE_PLAY) {
                    Log.e("测试播放: ", "2");
                    oldPlayView.pouseLeftPlay();
                }
            }
        }
    }

    /**
     * 页面销毁,封装到这里
     */
    private void finishPage() {
        // Must precede finish(), whose onStop checks this flag.
        isFinish = true;

        upLearnTime();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A player that cannot play is closed at once without handing any state back.
        if (currentPlayView.videoCanNotPlay) {
            Log.e("测试播放: ", "直接销毁");
            finish();
            return;
        }
        currentPlayView.destoryPlay();
        // Chooses the list player to receive the state: the one at currentPlayIndex when there was
        // no old player or it showed another video; otherwise oldPlayView is kept.
        if (oldPlayView != null) {
            if (oldPlayIndex != -1) {
                if (oldPlayIndex != currentPlayIndex) {
                    Log.e("测试播放: ", "3");
                    oldPlayView = TrainStudyVideoActivity.normalVideoPlayViews[currentPlayIndex];
                }
            }
        } else {
            Log.e("测试播放: ", "3");
            oldPlayView = TrainStudyVideoActivity.normalVideoPlayViews[currentPlayIndex];
        }
        Log.e("测试播放: ", "全屏状态=" + currentPlayView.CURENT_STATE);
        // Playing: stop, copy the position and resume playing; paused: same but stay paused;
        // stopped: only stop. Any other state leaves the list player untouched.
        if (currentPlayView.CURENT_STATE == currentPlayView.STATE_PLAY) {
            Log.e("测试播放: ", "4");
            oldPlayView.stopPlay();
            oldPlayView.leftPlayTime1000 = currentPlayView.videoCurrentDuration * 1000;
            oldPlayView.selfControlPlay(true);
        } else if (currentPlayView.CURENT_STATE == currentPlayView.STATE_POUSE) {
            Log.e("测试播放: ", "5");
            oldPlayView.stopPlay();
            oldPlayView.leftPlayTime1000 = currentPlayView.videoCurrentDuration * 1000;
            oldPlayView.selfControlPlay(false);
        } else if (currentPlayView.CURENT_STATE == currentPlayView.STATE_STOP) {
            Log.e("测试播放: ", "6");
            oldPlayView.stopPlay();
        }
        for (int i = 0; i < TrainStudyVideoActivity.normalVideoPlayViews.length; i++) {
            Log.e("finishPage: ", "状态=" + TrainStudyVideoActivity.normalVideoPlayViews[i].CURENT_STATE);
        }

        finish();
    }

    private void initStudyTimer() {
        timer = new Timer();
        // First tick one second after scheduling, then one per second; each tick adds one to
        // useTime.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                useTime++;
            }
        }, 1000, 1000);
    }

    //隐藏小白条
    private void hideBottomBarLine() {
        // Full screen plus hidden navigation with sticky immersive mode, so a swipe shows the bars
        // only briefly.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
