/*
 * A LinearLayout that plays one camera stream. It inflates a layout holding a video view, a
 * WebView and control buttons, loads a local HTML page into the WebView and exposes a JavaScript
 * bridge named "ijk". Starting playback runs a Connect(...) script in that page, and the page
 * answers through IjkJs.play with a URL, which the video view then plays on the UI thread. While
 * playing, a second handler repeats a POST request every 5 seconds until the state leaves play or
 * the activity finishes. CURENT_STATE is read and written by the click listeners, the public
 * controls and that polling loop, and initDefaultPlayNum has to run before playback because it
 * supplies the activity and the device SIM.
 */
package com.weltevia.driver.code.view.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.streamplay.rtmp.RtmpSingleStreamPlayActivity;
import com.weltevia.driver.code.ui.function.streamplay.rtmp.RtmpStreamPlayActivity;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.httputils.SubScribeAddNewApi;
import com.weltevia.driver.httputils.request.SocketCarApi;

/**
 * @desc 使用ijk进行播放
 */
public class ItemIjkVideoPlayView extends LinearLayout {
    /**
     * Helper WebView that runs the local page; startPlay and startPlayAdapter send Connect scripts
     * to it, and the page replies through IjkJs.play.
     */
    private WebView web_get_rmpt;

    /**
     * State codes are instance ints compared with ==; only the value stored in CURENT_STATE
     * matters to the rest of the class.
     */
    public int STATE_PRE = 1; // 预览状态
    public int STATE_PLAY = 2; // 播放状态
    public int STATE_POUSE = 3; // 暂停状态
    public int STATE_STOP = 4; // 停止状态
    /**
     * Starts in preview, so the first tap on either play button goes through startPlay rather than
     * resuming.
     */
    public int CURENT_STATE = STATE_PRE; // 当前播放状态

    /**
     * Last stream URL received from the page or from playVideo; while it is null or empty, the
     * enlarge button only shows a toast.
     */
    private String currentRmpt = "";

    private ImageView img_video_play = null, img_small_play = null, img_small_stop = null,
            img_small_light = null, img_small_turn_big = null;
    private IjkplayerVideoStreamView videoView = null;
    private TextView tv_play_num = null;
    private LinearLayout ll_control = null;
    private AppCompatActivity activity = null;
    /**
     * Position shown in the "镜头" label, kept separate from the channel number actually sent in the
     * Connect script.
     */
    private int playIndex = 0;
    /**
     * Default channel; startPlay and startPlayAdapter fall back to it when they receive -1.
     */
    private int currentStreamChannel = 1;
    private PlayCallback playCallback = null;

    /**
     * When true, getJsScript ignores the stored server settings and the requested channel and
     * sends a fixed script for channel 1.
     */
    private boolean useTestStreamAddress = false; // 使用测试流地址
    private String deviceSim;
    /**
     * Only forwarded to VoiceControlPop.showPop when the light button is tapped.
     */
    private boolean isFullPlay = false;

    public int getCurrentStreamNum() {
        return currentStreamChannel;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public ItemIjkVideoPlayView(Context context) {
        this(context, null);
    }

    public ItemIjkVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called before any stream is played, because IjkJs.play, the light button and the
     * enlarge button use activity, and deviceSim goes into every Connect script and polling
     * request.
     */
    public void initDefaultPlayNum(AppCompatActivity activity, int currentStreamChannel, int playIndex,
                                   String deviceSim) {
        this.activity = activity;
        this.currentStreamChannel = currentStreamChannel;
        this.playIndex = playIndex;
        this.deviceSim = deviceSim;
    }

    public ItemIjkVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Bridge object registered under the name "ijk"; JavascriptInterface methods are called on a
     * WebView background thread, which is why play() hands its view work to runOnUiThread.
     */
    public class IjkJs {
        @JavascriptInterface
        public void play(String rtmp) {
            Log.e("播放测试: ", "rtmp=" + rtmp);
            // Stored before the UI work, so the enlarge button has a URL even if setVideoPath or
            // start throws.
            currentRmpt = rtmp;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        playStateUi(STATE_PLAY);
                        videoView.setVideoPath(rtmp);
                        videoView.start();
                    } catch (Exception e) {
                        Log.e("播放测试: ", "异常=" + e.toString());
                    }

                    // 5秒后开始调用socket
                    handlerSocket.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoSocket();
                        }
                    }, 5000);

                }
            });
        }

        @JavascriptInterface
        public void log(String msg) {
            Log.e("播放测试: ", "log=" + msg);
        }
    }

    /**
     * The layout is inflated without a parent and then added with MATCH_PARENT params, so it fills
     * this view.
     */
    private void init(Context mContext, AttributeSet attributeSet) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ijk_play, null, false);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, params);

        tv_play_num = mView.findViewById(R.id.tv_play_num);


        ll_control = mView.findViewById(R.id.ll_control);
        img_small_play = mView.findViewById(R.id.img_small_play);
        img_small_stop = mView.findViewById(R.id.img_small_stop);
        img_small_light = mView.findViewById(R.id.img_small_light);
        img_small_turn_big = mView.findViewById(R.id.img_small_turn_big);


        videoView = mView.findViewById(R.id.videoView);
        img_video_play = mView.findViewById(R.id.img_video_play); // 中间播放按钮

        web_get_rmpt = mView.findViewById(R.id.web_get_rmpt);
        WebSettings webSettings = web_get_rmpt.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The interface is registered before loadUrl, so the page can call window.ijk as soon as
        // it loads.
        web_get_rmpt.addJavascriptInterface(new IjkJs(), "ijk");
        web_get_rmpt.loadUrl("file:///android_asset/rtvsdemo.html");
        initClick();
    }

    private void initClick() {
        // Centre button: does nothing while playing, resumes and restarts polling when paused, and
        // starts a fresh Connect from any other state.
        img_video_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                // Despite its name, this shows the control bar and restarts its 5-second auto-hide
                // timer.
                dissmissControlView();
                if (CURENT_STATE == STATE_PLAY) {
                    return;
                } else if (CURENT_STATE == STATE_POUSE) {
                    playStateUi(STATE_PLAY);
                    videoView.start();
                    restartVideoSocket();
                } else {
                    startPlay(currentStreamChannel, playIndex);
                }
            }
        });
        // Small play button toggles: play goes to pause, pause goes back to play, and preview or
        // stop starts a new connection.
        img_small_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                dissmissControlView();
                if (CURENT_STATE == STATE_PLAY) {
                    // Pausing leaves handlerSocket alone; a pending videoSocket call returns early
                    // because the state is no longer play.
                    videoView.pause();
                    playStateUi(STATE_POUSE);
                } else if (CURENT_STATE == STATE_POUSE) {
                    playStateUi(STATE_PLAY);
                    videoView.start();
                    restartVideoSocket();
                } else {
                    startPlay(currentStreamChannel, playIndex);
                }
            }
        });
        img_small_stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                stopPlay();
            }
        });
        img_small_light.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dissmissControlView();
                VoiceControlPop pop = new VoiceControlPop(activity);
                pop.showPop(isFullPlay);
            }
        });


        // Opens the single-stream activity with the current URL, channel, index, SIM and play
        // state; playStartCallback.fullPlay takes precedence, so playCallback.fullScreenPlay is
        // only called when no start callback is set.
        img_small_turn_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (currentRmpt == null || currentRmpt.equals("")) { // 当前rmtp跳转
                    ToastUtil.show(activity, "暂未获取到监控视频数据，请稍等");
                } else {
                    dissmissControlView();
                    boolean isPlay = isPlayState();
                    if (playStartCallback != null) {
                        playStartCallback.fullPlay();
                        RtmpSingleStreamPlayActivity.ToSIngleBusVideoPlayActivity(activity, currentRmpt, currentStreamChannel, playIndex, deviceSim, isPlay);
                    } else {
                        if (playCallback != null) {
                            playCallback.fullScreenPlay();
                        }
                        RtmpSingleStreamPlayActivity.ToSIngleBusVideoPlayActivity(activity, currentRmpt, currentStreamChannel, playIndex, deviceSim, isPlay);
                    }
                }
            }
        });

        // Tapping the video only brings the control bar back and resets its hide timer.
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissControlView();
            }
        });
    }

    public IjkplayerVideoStreamView getVideoView() {
        return videoView;
    }

    /**
     * 继续播放
     */
    public void resumePlay() {
        if (CURENT_STATE == STATE_POUSE) {
            playStateUi(STATE_PLAY);
            videoView.start();
            restartVideoSocket();
        }
    }

    /**
     * Clears any queued poll before scheduling a new one, so resuming does not run two polling
     * chains side by side.
     */
    private void restartVideoSocket() {
        handlerSocket.removeCallbacksAndMessages(null);
        handlerSocket.postDelayed(this::videoSocket, 5000);
    }

    /**
     * 播放暂停
     **/
    public void pousePlay() {
        if (CURENT_STATE == STATE_PLAY) {
            videoView.pause();
            playStateUi(STATE_POUSE);
        }
    }

    /**
     * 停止播放
     **/
    public void stopPlay() {
        try {
            // Both handlers are cleared first, so no pending hide or poll runs after the stop.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerSocket != null) {
                handlerSocket.removeCallbacksAndMessages(null);
            }

            videoView.stop();
            videoView.release();
            // 重新构建一个surfaceview
            videoView.creatNewSerfuceView();
            playStateUi(STATE_STOP);
        } catch (Exception e) {

        }

    }

    /**
     * Stops and resets the player without changing CURENT_STATE or cancelling either handler.
     */
    public void destoryPlay() {
        videoView.stop();
        videoView.reset();
    }

    /**
     * These field initialisers run after super() and before init(), so both handlers exist by the
     * time any listener fires; each uses the Looper of the constructing thread.
     */
    private Handler handler = new Handler();
    private Handler handlerSocket = new Handler();

    public void setTitle(String title) {
        tv_play_num.setText("镜头" + title);
    }

    /**
     * Fluent setter that returns this so it can be chained with isFullPlay.
     */
    public ItemIjkVideoPlayView GonePlayChanelView() {
        if (tv_play_num != null) {
            tv_play_num.setVisibility(View.GONE);
        }
        return this;
    }

    public ItemIjkVideoPlayView isFullPlay(boolean isFullPlay) {
        this.isFullPlay = isFullPlay;
        return this;
    }

    /**
     * 开始播放
     *
     * @param streamChannel 流地址的顺序（1~5乱序）
     * @param playIndex     播放顺序（1~5正序）
     */
    public void startPlay(int streamChannel, int playIndex) {
        Log.e("播放测试: ", "(非适配器播放)js调用，streamChannel（1~5乱序频道）=" + streamChannel + ",playIndex(1~5正序)=" + playIndex);
        // With a start callback set, the host takes over completely: no label update and no
        // Connect script is sent here.
        if (playStartCallback != null) {
            playStartCallback.startPlay(); // 交给外部回调处理
        } else {
            final int finalStreamChannel;
            // Example: startPlay(-1, 3) with currentStreamChannel 2 sends channel 2 and shows
            // "镜头3".
            if (streamChannel == -1) {
                finalStreamChannel = currentStreamChannel;
            } else {
                finalStreamChannel = streamChannel;
            }

            // Posted to the WebView so the label update and evaluateJavascript run on the UI
            // thread.
            web_get_rmpt.post(new Runnable() {
                @Override
                public void run() {
                    tv_play_num.setText("镜头" + playIndex);
                    if (playCallback != null) {
                        playCallback.playIndex(playIndex);
                    }

                    web_get_rmpt.evaluateJavascript(getJsScript(finalStreamChannel), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }

    }

    /**
     * Builds a Connect call with arguments in this order: SIM, channel, stream type, media type,
     * server, port and protocol.
     */
    private String getJsScript(int streamChannel) {
        String string;
        // When a stored server is present, every other argument after the channel comes from
        // SpUtil; otherwise fixed defaults follow the requested channel.
        if (useTestStreamAddress) {
            // 测试流地址
            string = "javascript:Connect(\"" + deviceSim + "\",1,1,0,\"stream-a.example\",15001,0);";
        } else {
            // 正式流地址
            if (!SpUtil.getInstance().getString("server").equals("")) {
                string = "javascript:Connect(\"" + deviceSim + "\"," + streamChannel
                        + "," + SpUtil.getInstance().getInt("streamType") + ","
                        + SpUtil.getInstance().getInt("mediaType") + ",\""
                        + SpUtil.getInstance().getString("server") + "\","
                        + SpUtil.getInstance().getInt("port") + ","
                        + SpUtil.getInstance().getInt("protocol")
                        + ");";
                Log.e("getJsScript: ", "script1=" + string);
            } else {
                string = "javascript:Connect(\"" + deviceSim + "\"," + streamChannel + ",1,0,\"203.0.113.12\",17000,0);";
                Log.e("getJsScript: ", "script2=" + string);
            }
        }
        return string;
    }


    /**
     * 适配器播放的流地址获取
     */
    public void startPlayAdapter(int streamChannel, int playIndex) {
        // Same flow as startPlay but without the playStartCallback check, so a script is always
        // sent.
        Log.e("播放测试: ", "(适配器播放)js调用，streamChannel（1~5乱序频道）=" + streamChannel + ",playIndex(1~5正序)=" + playIndex);
        final int finalStreamChannel;
        if (streamChannel == -1) {
            finalStreamChannel = currentStreamChannel;
        } else {
            finalStreamChannel = streamChannel;
        }

        web_get_rmpt.post(new Runnable() {
            @Override
            public void run() {
                tv_play_num.setText("镜头" + playIndex);
                if (playCallback != null) {
                    playCallback.playIndex(playIndex);
                }

                web_get_rmpt.evaluateJavascript(getJsScript(finalStreamChannel), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });

    }

    public void playStateUi(int state) {
        // The state is stored first; STATE_PRE matches no branch below, so only the stored value
        // changes.
        CURENT_STATE = state;
        if (state == STATE_PLAY) {
            // Playing hides the centre button, shows the bar with the pause icon and starts its
            // hide timer; pausing leaves the bar's visibility as it is, and stopping hides it.
            img_video_play.setVisibility(View.GONE);
            ll_control.setVisibility(View.VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_pouse);
            dissmissControlView(); // 播放之后，隐藏控制
        } else if (state == STATE_POUSE) {
            img_video_play.setVisibility(View.VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);
        } else if (state == STATE_STOP) {
            img_video_play.setVisibility(View.VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);
            ll_control.setVisibility(View.GONE);
        }
    }

    private void dissmissControlView() {
        ll_control.setVisibility(View.VISIBLE);
        if (handler != null) {
            // handler is used only for this hide task, so clearing it gives every call the full 5
            // seconds again.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ll_control != null) {
                        ll_control.setVisibility(View.GONE);
                    }
                }
            }, 5 * 1000);
        }
    }


    /**
     * 停止当前流，开始下一个流
     */
    public void turnLeftOrRight(int currentStreamChannel, int playIndex) {
        // Stops the current stream and stores the new channel and index without starting playback;
        // the next play tap goes through startPlay because the state is now stop.
        stopPlay();

        // 重新传值
        this.currentStreamChannel = currentStreamChannel;
        this.playIndex = playIndex;
        tv_play_num.setText("镜头" + playIndex);
    }

    /**
     * Plays a given URL directly without going through the page; it hides the label and enlarge
     * button and does not start socket polling.
     */
    public void playVideo(final String url) {
        currentRmpt = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_play_num.setVisibility(View.GONE);
                img_small_turn_big.setVisibility(View.GONE);

                playStateUi(STATE_PLAY);
                videoView.setVideoPath(url);
                videoView.start();
            }
        });
    }

    /**
     * 单流界面
     */
    public void fullPlaySet() {
        // Single-stream layout: hides the label and enlarge button and leaves the control bar
        // visible.
        img_small_turn_big.setVisibility(View.GONE);
        tv_play_num.setVisibility(View.GONE);
        ll_control.setVisibility(View.VISIBLE);
    }

    /**
     * 是否在播放状态 true=播放，false=暂停
     */
    public boolean isPlayState() {
        // Returns false for preview, pause and stop alike.
        return CURENT_STATE == STATE_PLAY;
    }

    /**
     * Host hooks: fullScreenPlay fires before the single-stream activity opens, and playIndex
     * fires on each start with the shown index.
     */
    public interface PlayCallback {
        void fullScreenPlay();

        void playIndex(int playIndex);
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * 推送的接口
     */
    public void videoSocket() {
        // 不在播放状态，不调用接口
        if (CURENT_STATE != STATE_PLAY) {
            return;
        }

        // Assumes the context is an Activity; the loop ends quietly once it is finishing or
        // destroyed.
        if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
            return;
        }

        // The context must be one of these two activity types for the cast to succeed.
        AppCompatActivity activity = (Activity) getContext() instanceof RtmpStreamPlayActivity ? (RtmpStreamPlayActivity) getContext()
                : (RtmpSingleStreamPlayActivity) getContext();
        // Sends the device SIM and the current channel, read at call time, so a channel change
        // after turnLeftOrRight shows up in the next request.
        SocketCarApi socketCarApi = new SocketCarApi("service.example",
                deviceSim,
                String.valueOf(currentStreamChannel),
                "1",
                "10");
        PostRequest postRequest = PHttp.post(activity)
                .server("")
                .api(socketCarApi)
                .json(socketCarApi.getJson());

        postRequest.request(new OnHttpListener<SubScribeAddNewApi.SubScribeAddBean>() {
            @Override
            public void onSucceed(SubScribeAddNewApi.SubScribeAddBean result) {
                Log.e("接口调用: ", "成功");
                // On success or failure a new call is scheduled 5 seconds later only while the
                // activity is alive and still playing, so pause or stop ends the loop on its own.
                if (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed() && CURENT_STATE == STATE_PLAY &&
                        handlerSocket != null) {
                    handlerSocket.postDelayed(() -> videoSocket(), 5000);
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e("接口调用: ", "失败");
                if (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed() && CURENT_STATE == STATE_PLAY) {
                    handlerSocket.postDelayed(() -> videoSocket(), 5000);
                }
            }
        });
    }


    /**
     * When set, this takes over startPlay entirely and receives fullPlay before the single-stream
     * activity opens.
     */
    private PlayStartCallback playStartCallback;

    public interface PlayStartCallback {
        void fullPlay();

        void startPlay();
    }

    public void setPlayStartCallback(PlayStartCallback playStartCallback) {
        this.playStartCallback = playStartCallback;
    }


}
