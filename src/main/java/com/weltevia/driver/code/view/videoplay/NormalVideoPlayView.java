/*
 * A LinearLayout that inflates a video layout holding a FitVideoView, a control bar, a big centre
 * play button and a loading spinner, and drives playback through CURENT_STATE. The host first
 * calls setPlayStartCallback to supply the URL, list index and resume point. It then starts
 * playback through playVideo, selfControlPlay or the buttons. playVideo loads the URI, and its
 * prepared listener decides between stream and file by the reported duration, then seeks to the
 * resume point or starts from zero. playStateUi sets the state, swaps the button icons and starts
 * or stops the once-a-second progress loop run by mHandler, which also hides the control bar 5 s
 * after the last touch.
 */
package com.weltevia.driver.code.view.videoplay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.video.VoiceControlPop;

/**
 * 视频固定进度播放控件
 */

public class NormalVideoPlayView extends LinearLayout {
    /**
     * Both codes are consumed by mHandler; the refresh message reschedules itself, so only one of
     * each should be pending at a time.
     */
    public static final int HANDLER_MSG_DELAY_DISMISS_CONTROL = 1;//显示操作栏后延时隐藏操作栏
    public static final int HANDLER_MSG_REFRESH_PLAY_TIME = 2;//每秒刷新一次播放进度

    /**
     * The playing-state values compared against CURENT_STATE; in the shown code playStateUi is
     * where CURENT_STATE gets them.
     */
    public static int STATE_PRE = 1;//刚初始化，还未播放
    public static int STATE_PLAY = 2;//播放状态
    public static int STATE_POUSE = 3;//暂停状态
    public static int STATE_STOP = 4;//停止状态

    public FitVideoView videoView;//播放视频控件

    private ProgressBar progress_current;//当前播放进度
    private SeekBar seekbar;//seek控件

    private LinearLayout ll_control;//控制层
    private ImageView img_small_play;//播放按钮
    private ImageView img_small_stop;//停止按钮
    private ImageView img_video_play;//播放按钮背景点击
    private ImageView img_small_light;//声音调节
    private ImageView img_small_turn_big;//放大屏幕
    private TextView tv_current_play_time;//播放进度
    private ImageView img_video_load;//loading动画
    private RelativeLayout rl_video_container;//容器
    private Animation rotationAnim;//加载动画

    /**
     * Replayed by every button click; set through setPlayStartCallback.
     */
    public String playUrl = "";//播放链接
    public int CURENT_STATE = STATE_PRE;//默认还未初始化播放
    /**
     * In seconds: 0 means no prepared PLAY-state load has set it yet, and -1 marks a stream.
     */
    public int videoDuration = 0;//视频播放总时长
    /**
     * In seconds, truncated from the player's millisecond position.
     */
    public int videoCurrentDuration = 0;//当前播放时间
    public int currentProgress = 0;//当前播放进度0~100
    /**
     * Resume point in milliseconds; when nonzero, a file (not a stream) is seeked there on
     * prepare. It is cleared on completion, on the stop button and when playback starts from the
     * head.
     */
    public int leftPlayTime1000 = 0;//下次在相同位置继续播放的时间戳1000毫秒
    public int videoIndex = 0;//视频位置
    /**
     * Milliseconds to seek to when resuming from pause; -1 means there is nothing to seek to, and
     * both resume handlers reset it to -1 after seeking.
     */
    public int pouseTime = -1;//暂停时的播放时间点

    private boolean isFullPlay = false;//是否是全屏
    /**
     * Set on prepare when the player reports a duration of -1 or 0.
     */
    private boolean isStreamPlay = false;//是否是流视频

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so messages
     * run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_MSG_DELAY_DISMISS_CONTROL) {
                if (ll_control != null) {
                    ll_control.setVisibility(GONE);
                }
            } else if (msg.what == HANDLER_MSG_REFRESH_PLAY_TIME) {
                if (videoView != null && videoDuration != 0 && progress_current != null) {
                    Log.e("测试播放: ", "原始currentduration=" + videoView.getCurrentPosition());
                    // Integer division, so for example 45 900 ms becomes 45 s.
                    videoCurrentDuration = videoView.getCurrentPosition() / 1000;
                    // Clears the black placeholder that playStateUi(STATE_STOP) sets, once frames
                    // are actually advancing.
                    if (CURENT_STATE == STATE_PLAY && videoView.getCurrentPosition() > 0) {
                        videoView.setBackground(null);
                    }
                    Log.e("测试播放: ", "currentduration=" + videoCurrentDuration);
                    // A stream has no total length, so the bars stay at 0 and the label shows
                    // elapsed time instead.
                    if (isStreamPlay) {
                        setProgressCurrent(0);
                        tv_current_play_time.setText(AppUtils.calExamAnswerTime(videoCurrentDuration));
                    } else {
                        // Example: 45 s of a 180 s video gives 45*100/180 = 25. The clamp keeps
                        // the value at 100 when truncated seconds make the position reach or pass
                        // videoDuration.
                        currentProgress = (videoCurrentDuration * 100 / videoDuration);
                        currentProgress = currentProgress < 100 ? currentProgress : 100;
                        Log.e("测试播放: ", "--------currentProgress=" + currentProgress);
                        setProgressCurrent(currentProgress);
                    }
                }
                // Reschedules even when the update above was skipped, so the loop keeps running
                // until sendCalPlayTimeMsg(false), stopPlay or destoryPlay removes it.
                sendCalPlayTimeMsg(true);
            }
        }
    };

    public NormalVideoPlayView(Context context) {
        this(context, null);
    }

    public NormalVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one.
     */
    public NormalVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both progress widgets are fixed to a 0..100 range and disabled, so they only display
     * progress and the user cannot drag them.
     */
    private void init(Context context) {
        rotationAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_load);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_play, null, false);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        videoView = view.findViewById(R.id.videoView);
        ll_control = view.findViewById(R.id.ll_control);
        img_small_play = view.findViewById(R.id.img_small_play);
        img_small_stop = view.findViewById(R.id.img_small_stop);
        img_video_play = view.findViewById(R.id.img_video_play);
        img_small_light = view.findViewById(R.id.img_small_light);
        img_small_turn_big = view.findViewById(R.id.img_small_turn_big);
        img_video_load = view.findViewById(R.id.img_video_load);
        rl_video_container = view.findViewById(R.id.rl_video_container);
        seekbar = view.findViewById(R.id.seekbar);
        seekbar.setMax(100);
        seekbar.setEnabled(false);
        progress_current = view.findViewById(R.id.progress_current);
        progress_current.setMax(100);
        progress_current.setEnabled(false);
        tv_current_play_time = view.findViewById(R.id.tv_current_play_time);
        initClick();
    }

    //重新创建控件视图
    public void reCreatView() {
        // Fields such as CURENT_STATE, playUrl and mHandler survive; only the views and their
        // listeners are rebuilt, and the new videoView has no URI set.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        init(getContext());
    }

    private void initClick() {
        // Each tap re-shows the control bar and restarts its 5 s hide timer. A tap while playing
        // does nothing more; from pause it resumes, and from any other state it starts playUrl
        // anew.
        img_video_play.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                if (CURENT_STATE == STATE_PLAY) {
                    return;
                }
                if (CURENT_STATE == STATE_POUSE) {
                    if (playStartCallback != null) {
                        Log.e("测试播放: ", "1处触发videoPlay");
                        playStartCallback.videoPlay(NormalVideoPlayView.this);
                    }
                    if (pouseTime != -1) {
                        Log.e("测试暂停值: ", "播放时间" + pouseTime);
                        // A stream cannot seek to the paused point, so it is stopped and reloaded
                        // from the start, with the label reset.
                        if (isStreamPlay) {
                            Log.e("测试暂停值: ", "流视频重新播放");
                            stopPlay();
                            playVideo(playUrl, true);
                            tv_current_play_time.setText("00:00:00");
                            return;
                        } else {
                            videoView.seekTo(pouseTime);
                            pouseTime = -1;
                        }
                    }
                    // Reached from pause either with no stored point or after seeking to it.
                    videoView.start();
                    playStateUi(STATE_PLAY);
                } else {
                    playVideo(playUrl, true);
                }
            }
        });

        // Toggles playback. In PLAY state with the player not yet running (for example still
        // preparing), the tap stops instead of pausing.
        img_small_play.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                if (CURENT_STATE == STATE_PLAY) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playStateUi(STATE_POUSE);
                    } else {
                        stopPlay();
                    }
                } else if (CURENT_STATE == STATE_POUSE) {
                    if (playStartCallback != null) {
                        Log.e("测试播放: ", "2处触发videoPlay");
                        playStartCallback.videoPlay(NormalVideoPlayView.this);
                    }
                    if (pouseTime != -1) {
                        Log.e("测试暂停值: ", "播放时间" + pouseTime);
                        if (isStreamPlay) {
                            Log.e("测试暂停值: ", "流视频重新播放");
                            stopPlay();
                            playVideo(playUrl, true);
                            tv_current_play_time.setText("00:00:00");
                            return;
                        } else {
                            videoView.seekTo(pouseTime);
                            pouseTime = -1;
                        }
                    }
                    videoView.start();
                    playStateUi(STATE_PLAY);
                } else {
                    playVideo(playUrl, true);
                }
            }
        });

        // The stop button actually restarts: clearing the resume point makes the prepared listener
        // start from 0, and the host is told through rePlay before the reload.
        img_small_stop.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                leftPlayTime1000 = 0;
                stopPlay();
                if (playStartCallback != null) playStartCallback.rePlay(NormalVideoPlayView.this);
                playVideo(playUrl, true);
            }
        });

        img_small_light.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                // The popup is told whether the view is full screen so it can lay itself out
                // accordingly.
                VoiceControlPop pop = new VoiceControlPop(getContext());
                pop.showPop(isFullPlay);
            }
        });

        img_small_turn_big.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                // Full screen is left to the host; the view only reports the request.
                if (playStartCallback != null) playStartCallback.videoFullPlay(NormalVideoPlayView.this);
            }
        });
        // Taps on the video surface or its container only reveal the control bar.
        videoView.setOnClickListener(view -> {
            dissmissControlView();
        });
        rl_video_container.setOnClickListener(view -> {
            dissmissControlView();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player and every pending message when the view leaves the window;
        // reCreatView binds a fresh videoView afterwards.
        destoryPlay();
    }

    /**
     * Used by the host to pause from outside; it behaves like the small play button's PLAY branch
     * and does nothing in other states.
     */
    public void pouseLeftPlay() {
        if (CURENT_STATE == STATE_PLAY) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playStateUi(STATE_POUSE);
            } else {
                stopPlay();
            }
        }
    }

    public void stopPlay() {
        // If destoryPlay has already nulled videoView, suspend throws and the catch swallows it,
        // so the state is left unchanged.
        try {
            if (mHandler != null)
                mHandler.removeMessages(HANDLER_MSG_REFRESH_PLAY_TIME);
            videoCurrentDuration = 0;
            setProgressCurrent(0);
            videoView.suspend();
            playStateUi(STATE_STOP);
        } catch (Exception e) {
        }
    }

    public void destoryPlay() {
        // The null check makes repeated calls harmless, and removeCallbacksAndMessages(null) drops
        // both message types.
        if (videoView != null) {
            videoView.suspend();
            videoView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //是否全屏播放
    public void isFullPlay(boolean isFull) {
        this.isFullPlay = isFull;
    }

    //每个播放状态，ui，变化
    public void playStateUi(int state) {
        // PLAY starts the refresh loop, hides the big button and shows the bar with its hide
        // timer. PAUSE stops the loop and shows the big button. STOP also blacks out the video and
        // hides the bar. Any other value, such as STATE_PRE, only stops the loop and the spinner.
        CURENT_STATE = state;
        Log.e("playStateUi: ", "videoIndex=" + videoIndex + ",CURENT_STATE=" + CURENT_STATE);
        if (CURENT_STATE == STATE_PLAY) {
            sendCalPlayTimeMsg(true);
            img_video_play.setVisibility(View.GONE);
            ll_control.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_pouse);//刷新暂停按钮
            dissmissControlView();
        } else if (CURENT_STATE == STATE_POUSE) {
            videoLoadAnim(false);
            sendCalPlayTimeMsg(false);
            img_video_play.setVisibility(View.VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);//刷新播放按钮
        } else if (CURENT_STATE == STATE_STOP) {
            videoLoadAnim(false);
            sendCalPlayTimeMsg(false);
            videoView.setBackground(getResources().getDrawable(R.mipmap.img_black));
            img_video_play.setVisibility(View.VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);//刷新播放按钮
            ll_control.setVisibility(View.GONE);
        } else {
            videoLoadAnim(false);
            sendCalPlayTimeMsg(false);
        }
    }

    //显示加载动画
    private void videoLoadAnim(boolean isShow) {
        // Posting to the image's queue lets callers on any thread use this, and show/hide requests
        // run in call order.
        img_video_load.post(()->{
            if (isShow) {
                Log.e("测试播放: ", "------------------------------------------动画启动");
                img_video_load.setVisibility(VISIBLE);
                img_video_load.setAnimation(rotationAnim);
                rotationAnim.start();
            } else {
                Log.e("测试播放: ", "------------------------------------------动画隐藏");
                rotationAnim.cancel();
                img_video_load.setAnimation(null);
                img_video_load.setVisibility(View.GONE);
                img_video_load.invalidate();
            }
        });
    }

    //每秒获取一次，播放时间
    public void sendCalPlayTimeMsg(boolean isGet) {
        if (mHandler != null) {
            if (isGet) {
                // Removing before sending keeps at most one refresh pending, so repeated PLAY
                // transitions don't stack ticks.
                mHandler.removeMessages(HANDLER_MSG_REFRESH_PLAY_TIME);
                mHandler.sendEmptyMessageDelayed(HANDLER_MSG_REFRESH_PLAY_TIME, 1000);
            } else {
                mHandler.removeMessages(HANDLER_MSG_REFRESH_PLAY_TIME);
            }
        }
    }

    //延时隐藏控制条
    private void dissmissControlView() {
        // Each call extends the bar's visible time to 5 s from now.
        ll_control.setVisibility(VISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_DELAY_DISMISS_CONTROL);
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_DELAY_DISMISS_CONTROL, 5000);
        }
    }

    //播放视频
    public void playVideo(String playUrl, boolean is) {
        if (is && playStartCallback != null) {
            Log.e("测试播放: ", "3处触发videoPlay");
            playStartCallback.videoPlay(NormalVideoPlayView.this);
        }
        ((Activity) getContext()).runOnUiThread(() -> {
            Log.e("测试播放: ", "播放url=" + playUrl);
            if (is) playStateUi(STATE_PLAY);
            videoView.setVideoURI(Uri.parse(playUrl));
            videoView.setMediaController(null);
            videoLoadAnim(true);
            // The stream check and resume seek below run only if the state is PLAY at prepare
            // time, so a load with `is` false does so only if the view was already playing.
            videoView.setOnPreparedListener(mediaPlayer -> {
                Log.e("测试播放: ", "setOnPreparedListener触发");
                videoLoadAnim(false);
                AppUtils.setVideoPlaySize(mediaPlayer, videoView, getContext(), false);
                // Playback after a resume seek starts here, not in the prepared listener, and only
                // for a user start.
                mediaPlayer.setOnSeekCompleteListener(mediaPlayer1 -> {
                    videoLoadAnim(false);
                    Log.e("测试播放: ", "onSeekComplete触发");
                    if (is) {
                        toastTest("非流视频，指定" + leftPlayTime1000 / 1000 + "s播放");
                        Log.e("测试播放: ", "onSeekComplete触发,播放状态，start");
                        videoView.start();
                    }
                });
                if (CURENT_STATE == STATE_PLAY) {
                    Log.e("测试播放: ", "原始duration=" + videoView.getDuration());
                    // Example: a live stream reporting -1 and an unknown source reporting 0 are
                    // both treated as streams.
                    isStreamPlay = videoView.getDuration() == -1 || videoView.getDuration() == 0;
                    // Example: leftPlayTime1000 = 65000 gives videoCurrentDuration 65 and a seek
                    // to 65 000 ms.
                    if (leftPlayTime1000 != 0 && !isStreamPlay) {
                        videoCurrentDuration = leftPlayTime1000 / 1000;
                        videoView.seekTo(leftPlayTime1000);
                        Log.e("测试播放: ", "seekTo=" + leftPlayTime1000 + "," + videoCurrentDuration + "s播放");
                        // A non-user load stops at the resume point and shows the paused UI
                        // without starting.
                        if (!is) playStateUi(STATE_POUSE);
                    } else {
                        leftPlayTime1000 = 0;
                        videoCurrentDuration = 0;
                        if (is) {
                            toastTest((isStreamPlay ? "" : "非") + "流视频，重头播放");
                            videoView.start();
                        }
                        Log.e("测试播放: ", "重头播放");
                    }
                    videoView.requestFocus();
                    if (isStreamPlay) {
                        // -1 passes the refresh guard (nonzero) and selects its elapsed-time
                        // branch; for a file the label first shows the total length.
                        videoDuration = -1;
                        tv_current_play_time.setText("00:00:00");
                    } else {
                        videoDuration = videoView.getDuration() / 1000;
                        tv_current_play_time.setText(AppUtils.calExamAnswerTime(videoDuration));
                    }
                    Log.e("测试播放: ", "流视频=" + isStreamPlay + ",duration=" + videoDuration);
                }

            });
            // A videoDuration of 0 means no PLAY-state prepare ever set it, so completion is
            // reported as playError instead of playEnd, and the listener is removed.
            videoView.setOnCompletionListener(mediaPlayer -> {
                videoLoadAnim(false);
                leftPlayTime1000 = 0;
                Log.e("测试播放: ", "播放完成，leftPlayTime1000置空0");
                if (videoDuration == 0) {
                    stopPlay();
                    clearFocus();
                    videoView.setOnCompletionListener(null);
                    Log.e("测试播放: ", "播放完成,异常格式，不调用播放完成的回调");
                    if (playStartCallback != null) playStartCallback.playError(NormalVideoPlayView.this);
                    return;
                }
                // Only a still-playing view is stopped before the host learns of the end.
                if (CURENT_STATE == STATE_PLAY) {
                    stopPlay();
                }
                if (playStartCallback != null) playStartCallback.playEnd(NormalVideoPlayView.this);
            });
        });

    }

    //全屏播放
    public void fullPlaySet() {
        // No hide timer is started here, but one already pending from an earlier tap can still
        // hide the bar.
        img_small_turn_big.setVisibility(View.GONE);
        ll_control.setVisibility(VISIBLE);

    }

    //选择播放选中的
    public void selfControlPlay(boolean is) {
        // Reveals the bar, then plays playUrl with `is` meaning the same as in playVideo.
        dissmissControlView();
        playVideo(playUrl, is);
    }

    //进度控制
    private void setProgressCurrent(int cur) {
        // Both widgets share the 0..100 range set in init.
        seekbar.setProgress(cur);
        progress_current.setProgress(cur);
    }

    private PlayStartCallback playStartCallback;

    /**
     * Must be called before playing, since playUrl starts empty. Example: leftPlayTime1000 = 30000
     * pre-sets videoCurrentDuration to 30; a value of 0 leaves the previous seconds value as it
     * was.
     */
    public void setPlayStartCallback(int position, int leftPlayTime1000, String playUrl, PlayStartCallback playStartCallback) {
        this.playUrl = playUrl;
        this.videoIndex = position;
        this.leftPlayTime1000 = leftPlayTime1000;
        if (leftPlayTime1000 != 0) videoCurrentDuration = leftPlayTime1000 / 1000;
        this.playStartCallback = playStartCallback;
    }

    /**
     * videoPlay fires on each user start, videoFullPlay on the enlarge button, playError and
     * playEnd on completion, and rePlay on the stop button before reloading.
     */
    public interface PlayStartCallback {
        void videoPlay(NormalVideoPlayView normalVideoPlayView);

        void videoFullPlay(NormalVideoPlayView normalVideoPlayView);

        void playError(NormalVideoPlayView normalVideoPlayView);

        void playEnd(NormalVideoPlayView normalVideoPlayView);

        void rePlay(NormalVideoPlayView normalVideoPlayView);
    }

    private void toastTest(String text) {
    }
}
