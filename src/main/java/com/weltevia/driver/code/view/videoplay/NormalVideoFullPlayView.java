/*
 * Plays one URL in a FitVideoView and drives the surrounding controls through a small state
 * machine kept in CURENT_STATE (pre, play, pause, stop). playVideo, the control clicks and the
 * completion listener all change the state through playStateUi. In the play state it starts a
 * handler message that fires once a second, reads the position and writes a 0–100 progress to both
 * bars, or the elapsed time for streams. A second message hides the control bar five seconds after
 * the last touch. setPlayStartCallback supplies the URL, index and resume position and is expected
 * before playing; detaching suspends the video and clears every message.
 */
package com.weltevia.driver.code.view.videoplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.video.VoiceControlPop;

public class NormalVideoFullPlayView extends LinearLayout {
    private LinearLayout ll_control;
    private ImageView img_video_play;
    private ImageView img_video_load;
    private ImageView img_small_play;
    private ImageView img_small_stop;
    private ImageView img_small_light;
    private ImageView img_small_turn_big;
    private ImageView img_out_full_play;
    private ProgressBar progress_current;
    private SeekBar seekbar;
    private TextView tv_current_play_time;
    private FitVideoView videoView;
    private RelativeLayout rl_video_container;
    /**
     * Every play and restart click loads this URL; it stays empty until setPlayStartCallback sets
     * it.
     */
    public String playUrl = "";
    /**
     * CURENT_STATE starts at STATE_PRE. The click handlers treat that the same as STATE_STOP, so
     * the first press loads the URL through playVideo.
     */
    public int STATE_PRE = 1, STATE_PLAY = 2, STATE_POUSE = 3, STATE_STOP = 4, CURENT_STATE = STATE_PRE;
    /**
     * Length in whole seconds, set only when the video is prepared: -1 for a stream, and 0 before
     * the first prepare, which makes the refresh skip and completion treat the video as
     * unplayable.
     */
    public int videoDuration = 0;
    public int videoCurrentDuration = 0;
    public int currentProgress = 0;
    /**
     * Resume position in milliseconds; when it is nonzero and the video is not a stream, the
     * prepared listener seeks there before starting.
     */
    public int leftPlayTime1000 = 0;
    public int videoIndex = 0;
    /**
     * Passed to VoiceControlPop.showPop when the volume button is pressed.
     */
    public boolean isFullPlay = false;
    public boolean isStreamPlay = false;
    /**
     * Set when playback completes while videoDuration is still 0.
     */
    public boolean videoCanNotPlay = false;//异常Video
    public static final int HANDLER_MSG_DELAY_DISMISS_CONTROL = 1;
    public static final int HANDLER_MSG_REFRESH_PLAY_TIME = 2;
    private Animation rotationAnim;
    /**
     * Created during construction with no explicit Looper, so both messages run on the thread that
     * built the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_MSG_DELAY_DISMISS_CONTROL) {
                if (ll_control != null) {
                    ll_control.setVisibility(GONE);
                }
            } else if (msg.what == HANDLER_MSG_REFRESH_PLAY_TIME) {
                // The refresh is skipped when the view was destroyed or the length is still 0, but
                // the reschedule below still runs.
                if (videoView == null || videoDuration == 0 || progress_current == null) {
                    //可能是界面移除无法获得videoview,本次不刷新播放时间
                } else {
                    //刷新播放时间
                    Log.e("测试播放: ", "原始currentduration=" + videoView.getCurrentPosition());
                    // Milliseconds are truncated to whole seconds, so 4999 ms gives 4.
                    videoCurrentDuration = videoView.getCurrentPosition() / 1000;
                    if (CURENT_STATE == STATE_PLAY) {
                        // Once real frames are playing, this clears the black background that
                        // playStateUi sets on stop.
                        if (videoView.getCurrentPosition() > 0) {
                            videoView.setBackground(null);
                        }
                    }
                    Log.e("测试播放: ", "currentduration=" + videoCurrentDuration);
                    // A stream has no length, so its progress stays at 0 and the label shows
                    // elapsed time instead.
                    if (isStreamPlay) {
                        setProgressCurrent(0);
                        tv_current_play_time.setText(AppUtils.calExamAnswerTime(videoCurrentDuration));
                    } else {
                        // Integer percentage, for example 45 s of 180 s gives 4500 / 180 = 25. The
                        // cap covers a position rounded past the length, such as 181 of 180.
                        currentProgress = videoCurrentDuration * 100 / videoDuration;
                        currentProgress = currentProgress < 100 ? currentProgress : 100;
                        Log.e("测试播放: ", "--------currentProgress=" + currentProgress);
                        setProgressCurrent(currentProgress);
                    }
                }
                // Rescheduled whether or not the refresh ran, so polling continues until a pause,
                // a stop or a detach removes the message.
                sendCalPlayTimeMsg(true);
            }
        }
    };

    public NormalVideoFullPlayView(Context context) {
        this(context, null);
    }

    public NormalVideoFullPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalVideoFullPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Loaded once and reused by every loading spinner this view shows.
        rotationAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_load);
        // Inflated without attaching, so addView can apply match-parent params to the layout's
        // root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_full_play, null, false);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_control = view.findViewById(R.id.ll_control);
        img_small_play = view.findViewById(R.id.img_small_play);
        img_small_stop = view.findViewById(R.id.img_small_stop);
        img_small_light = view.findViewById(R.id.img_small_light);
        img_small_turn_big = view.findViewById(R.id.img_small_turn_big);
        img_out_full_play = view.findViewById(R.id.img_out_full_play);
        videoView = view.findViewById(R.id.videoView);
        img_video_play = view.findViewById(R.id.img_video_play);
        img_video_load = view.findViewById(R.id.img_video_load);
        rl_video_container = view.findViewById(R.id.rl_video_container);
        seekbar = view.findViewById(R.id.seekbar);
        seekbar.setMax(100);
        // The seekbar only displays progress; its value comes from the refresh handler.
        seekbar.setEnabled(false);
        // The thumb is set from a posted task that scales the indicator image to a 44dp square. It
        // gets the same density fallback as in VoiceControlSeekbar.
        seekbar.post(() -> {
            int thumbWidth = DensityUtils.dip2px(context, 44);
            int thumbHeight = DensityUtils.dip2px(context, 44);
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_progress_indication);
            Bitmap out = Bitmap.createScaledBitmap(image, thumbWidth, thumbHeight, true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(out);
            if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
            seekbar.setThumb(bitmapDrawable);
        });
        progress_current = view.findViewById(R.id.progress_current);
        progress_current.setMax(100);
        progress_current.setEnabled(false);
        tv_current_play_time = view.findViewById(R.id.tv_current_play_time);
        // The bar starts visible and is hidden only by the delayed dismiss message or by a stop.
        ll_control.setVisibility(VISIBLE);
        initClick();
    }

    private void initClick() {
        // Leaving full screen only hands the VideoView to the callback; this view's own state is
        // unchanged.
        img_out_full_play.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (playStartCallback != null) {
                    playStartCallback.outFullPlay(videoView);
                }
            }
        });
        // Pressing play during playback only restarts the hide timer. From pause it resumes the
        // same player without reloading, and from pre or stop it loads playUrl afresh.
        img_video_play.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                if (CURENT_STATE == STATE_PLAY) {
                    return;
                } else {
                    if (CURENT_STATE == STATE_POUSE) {
                        if (playStartCallback != null) {
                            playStartCallback.videoPlay();
                        }
                        videoView.start();
                        playStateUi(STATE_PLAY);
                    } else {
                        playVideo(playUrl);
                    }
                }
            }
        });
        img_small_play.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                // In the play state, a video that is not playing yet is still loading, so the
                // press stops it instead of pausing.
                if (CURENT_STATE == STATE_PLAY) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        //刷新播放状态的ui
                        playStateUi(STATE_POUSE);
                    } else {
                        //视频还没有开始播放,直接停止
                        stopPlay();
                    }
                } else {
                    if (CURENT_STATE == STATE_POUSE) {
                        if (playStartCallback != null) {
                            playStartCallback.videoPlay();
                        }
                        videoView.start();
                        //刷新播放状态的ui
                        playStateUi(STATE_PLAY);
                    } else {
                        playVideo(playUrl);
                    }
                }
            }
        });
        img_small_stop.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The resume position is cleared first, so the prepared listener starts the reload
                // from 0 rather than seeking.
                leftPlayTime1000 = 0;
                stopPlay();
                //直接进行播放
                playVideo(playUrl);
            }
        });
        img_small_light.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                //视频音量调整
                new VoiceControlPop(getContext()).showPop(isFullPlay);
            }
        });
        img_small_turn_big.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dissmissControlView();
                if (playStartCallback != null) {
                    playStartCallback.videoFullPlay(videoView);
                }
            }
        });
        // Taps on the video area only show the controls and push the five-second hide back.
        videoView.setOnClickListener(view -> dissmissControlView());
        rl_video_container.setOnClickListener(view -> dissmissControlView());

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A previous detach nulls videoView in destoryPlay, so it is looked up again when the view
        // is attached once more.
        if (videoView == null) {
            videoView = findViewById(R.id.videoView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destoryPlay();
    }

    /**
     * Cancels polling, zeroes both bars and suspends the player before switching the UI to stop.
     * Any exception is swallowed, so a call after destoryPlay, when videoView is null, ends
     * silently without reaching playStateUi.
     */
    public void stopPlay() {
        try {
            if (mHandler != null) {
                mHandler.removeMessages(HANDLER_MSG_REFRESH_PLAY_TIME);
            }
            videoCurrentDuration = 0;
            setProgressCurrent(0);
            videoView.suspend();
            playStateUi(STATE_STOP);
        } catch (Exception e) {
        }
    }

    public void destoryPlay() {
        if (videoView != null) {
            videoView.suspend();
            videoView = null;
        }
        if (mHandler != null) {
            // A null token removes both the refresh and the dismiss messages.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Records the state, then adjusts the UI. Play starts polling and the hide timer. Pause stops
     * polling but keeps the bar. Stop also hides the bar and paints a black background. Any other
     * value only stops the spinner and polling.
     */
    public void playStateUi(int state) {
        CURENT_STATE = state;
        Log.e("playStateUi: ", "videoIndex=" + videoIndex + ",CURENT_STATE=" + CURENT_STATE);
        if (CURENT_STATE == STATE_PLAY) {
            sendCalPlayTimeMsg(true);
            img_video_play.setVisibility(GONE);
            ll_control.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_pouse);
            dissmissControlView();
        } else if (CURENT_STATE == STATE_POUSE) {
            videoLoadAnim(false);
            sendCalPlayTimeMsg(false);
            img_video_play.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);
        } else if (CURENT_STATE == STATE_STOP) {
            videoLoadAnim(false);
            sendCalPlayTimeMsg(false);
            videoView.setBackground(getResources().getDrawable(R.mipmap.img_black));
            img_video_play.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);
            ll_control.setVisibility(GONE);
        } else {
            videoLoadAnim(false);
            sendCalPlayTimeMsg(false);
        }
    }

    private void videoLoadAnim(boolean isOpen) {
        // The change is posted to the view's queue, so it applies after the current UI work and
        // runs on the UI thread.
        img_video_load.post(() -> {
            if (isOpen) {
                Log.e("测试播放: ", "------------------------------------------动画启动");
                img_video_load.setVisibility(VISIBLE);
                img_video_load.setAnimation(rotationAnim);
                rotationAnim.start();
            } else {
                Log.e("测试播放: ", "------------------------------------------动画隐藏");
                // The animation is cancelled and detached before the view is set to GONE.
                rotationAnim.cancel();
                img_video_load.setAnimation(null);
                img_video_load.setVisibility(GONE);
                img_video_load.invalidate();
            }
        });
    }

    private void sendCalPlayTimeMsg(boolean isRel) {
        if (mHandler != null) {
            // Any pending refresh is replaced by one due in 1000 ms, so at most one is queued at a
            // time; false only cancels.
            if (isRel) {
                mHandler.removeMessages(HANDLER_MSG_REFRESH_PLAY_TIME);
                mHandler.sendEmptyMessageDelayed(HANDLER_MSG_REFRESH_PLAY_TIME, 1000);
            } else {
                mHandler.removeMessages(HANDLER_MSG_REFRESH_PLAY_TIME);
            }
        }
    }

    private void dissmissControlView() {
        // Shows the bar and reschedules its hiding for 5000 ms later, so each tap pushes the hide
        // back.
        ll_control.setVisibility(VISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_DELAY_DISMISS_CONTROL);
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_DELAY_DISMISS_CONTROL, 5000);
        }
    }

    public void playVideo(String url) {
        // The callback hears of the start before the work is posted. The context must be an
        // Activity or the cast fails.
        if (playStartCallback != null) {
            playStartCallback.videoPlay();
        }
        ((Activity) getContext()).runOnUiThread(() -> {
            Log.e("测试播放: ", "播放url=" + url);
            // The state switches to play before the URI is set, so the small button treats the
            // video as loading until it actually plays.
            playStateUi(STATE_PLAY);
            videoView.setVideoURI(Uri.parse(url));
            videoView.setMediaController(null);
            videoLoadAnim(true);
            // The spinner stays up until the player is prepared. A seek-complete listener then
            // starts playback once a resume seek finishes.
            videoView.setOnPreparedListener((player) -> {
                videoLoadAnim(false);
                AppUtils.setVideoPlaySize(player, videoView, getContext(), true);
                //视频播放，等待加载状态处理
                player.setOnSeekCompleteListener(mp -> {
                    videoLoadAnim(false);
                    //加载完成视频开始播放
                    Log.e("测试播放: ", "onSeekComplete触发");
                    Log.e("测试播放: ", "onSeekComplete触发,播放状态，start");
                    videoView.start();
                });
                //播放逻辑
                Log.e("测试播放: ", "原始duration=" + videoView.getDuration());
                // A duration of -1 or 0 marks a stream. The flag is set again on every prepare.
                isStreamPlay = videoView.getDuration() == -1 || videoView.getDuration() == 0;
                // Example: a resume position of 65000 gives 65 s. seekTo(65000) runs, and start
                // happens in the seek-complete listener. Streams and a zero position start from
                // the beginning instead.
                if (leftPlayTime1000 != 0 && !isStreamPlay) {
                    videoCurrentDuration = leftPlayTime1000 / 1000;
                    //直接跳转到时间点进行播放
                    videoView.seekTo(leftPlayTime1000);
                    Log.e("测试播放: ", videoCurrentDuration + "s播放");
                } else {
                    leftPlayTime1000 = 0;
                    videoCurrentDuration = 0;
                    videoView.start();
                    Log.e("测试播放: ", "重头播放");
                }
                videoView.requestFocus();
                if (isStreamPlay) {
                    // -1 keeps the refresh running, since it only skips on 0, while marking the
                    // video as a stream.
                    videoDuration = -1;
                    tv_current_play_time.setText("00:00:00");
                } else {
                    // For example, 183500 ms becomes 183 s, and the label shows the full length
                    // before playback advances.
                    videoDuration = videoView.getDuration() / 1000;
                    tv_current_play_time.setText(AppUtils.calExamAnswerTime(videoDuration));
                }
                Log.e("测试播放: ", "流视频=" + isStreamPlay + ",duration=" + videoDuration);
            });
            //播放结束回调
            videoView.setOnCompletionListener((mp) -> {
                videoLoadAnim(false);
                Log.e("测试播放: ", "播放完成");
                // videoDuration is written only on prepare, so 0 here means the video was never
                // prepared or is shorter than one second. It is marked unplayable, its completion
                // listener is removed and playEnd is not called.
                if (videoDuration == 0) {
                    stopPlay();
                    videoCanNotPlay = true;
                    videoView.setOnCompletionListener(null);
                    Log.e("测试播放: ", "播放完成,异常格式，不调用播放完成的回调");
                    return;
                }
                // The video is stopped only if it is still in the play state. playEnd is sent for
                // every completion that reaches this point.
                if (CURENT_STATE == STATE_PLAY) {
                    stopPlay();
                }
                if (playStartCallback != null) {
                    playStartCallback.playEnd();
                }
            });
        });

    }

    //用户自己操作的
    public void selfControlPlay() {
        // Shows the controls and reloads playUrl, keeping any resume position set earlier.
        dissmissControlView();
        playVideo(playUrl);
    }

    private void setProgressCurrent(int progress) {
        // Both bars take the same 0–100 value.
        seekbar.setProgress(progress);
        progress_current.setProgress(progress);
    }

    public void setPlayStartCallback(int videoIndex, int leftPlayTime1000, String playUrl, PlayStartCallback playStartCallback) {
        this.playUrl = playUrl;
        //点击的视频的开始播放
        this.videoIndex = videoIndex;
        // Kept in milliseconds for seekTo. For example, 30500 shows as 30 s. A zero value leaves
        // videoCurrentDuration unchanged.
        this.leftPlayTime1000 = leftPlayTime1000;
        if (leftPlayTime1000 != 0) {
            videoCurrentDuration = leftPlayTime1000 / 1000;
        }
        this.playStartCallback = playStartCallback;
    }

    private NormalVideoFullPlayView.PlayStartCallback playStartCallback;

    /**
     * videoPlay fires before each load or resume. videoFullPlay and outFullPlay receive the
     * VideoView for the screen switch, and playEnd follows a completed playback.
     */
    public interface PlayStartCallback {
        void playEnd();

        void videoFullPlay(VideoView videoView);

        void videoPlay();

        void outFullPlay(VideoView videoView);
    }

}
