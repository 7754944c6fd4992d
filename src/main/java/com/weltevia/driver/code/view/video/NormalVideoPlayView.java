/*
 * Shows one video stream with a tap-to-play button, a small control bar and a hidden WebView that
 * acts as a JavaScript bridge. Starting playback runs a Connect(...) script in the WebView; when
 * page script calls play on the "ijk" bridge, the stream address goes to IjkplayerVideoView and a
 * repeating 5-second HTTP request begins, lasting while playing. CURENT_STATE is the shared state:
 * the click handlers, resumePlay, pousePlay, stopPlay and videoSocket read it, and inside this
 * class only playStateUi changes it. initDefaultPlayNum must run before any play, light or
 * full-screen action, because those use the activity and deviceSim it sets.
 */
package com.weltevia.driver.code.view.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.streamplay.BusStreamPlayActivity;
import com.weltevia.driver.code.ui.streamplay.SIngleBusVideoPlayActivity;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.httputils.SubScribeAddNewApi;
import com.weltevia.driver.httputils.request.SocketCarApi;

/**
 * IJK播放器-视频播放View
 */
public class NormalVideoPlayView extends LinearLayout {
    /**
     * State codes 1 to 4 compared by value. CURENT_STATE starts at STATE_PRE, which playStateUi
     * has no branch for, so a view that has never played goes to startPlay from both play buttons.
     */
    public int STATE_PRE = 1;//未开始播放,即将播放状态
    public int STATE_PLAY = 2;//播放中
    public int STATE_POUSE = 3;//暂停中
    public int STATE_STOP = 4;//已停止
    public int CURENT_STATE = STATE_PRE;
    private TextView tv_play_num;
    private LinearLayout ll_control;
    private ImageView img_small_play;
    private ImageView img_small_stop;
    private ImageView img_small_light;
    private ImageView img_small_turn_big;
    private IjkplayerVideoView videoView;
    private ImageView img_video_play;
    private WebView web_get_rmpt;
    private AppCompatActivity activity;

    /**
     * The two shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public NormalVideoPlayView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    public int getCurrentStreamNum() {
        return currentStreamChannel;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public NormalVideoPlayView(Context context) {
        this(context, null);
    }

    public NormalVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set by IjkJs.play or playVideo; the full-screen button refuses to open while it is null or
     * empty.
     */
    private String currentRmpt = "";//当前播放路径

    private int playIndex = 0;//当前播放的索引值(从1开始)
    /**
     * startPlay and startPlayAdapter fall back to this value when they are passed -1.
     */
    private int currentStreamChannel = 1; //当前通道号(1~5),是乱序频道
    private String deviceSim;//当前通道号中的deviceSim
    private boolean useTestStreamAddress = false; //是否启用测试流地址
    private boolean isFullPlay = false;//当前是否全屏播放

    /**
     * Must be called before playback or the light and full-screen buttons: activity is used for
     * runOnUiThread, the toast and the pop-up, and deviceSim goes into every Connect script and
     * polling request.
     */
    public void initDefaultPlayNum(AppCompatActivity activity,
                                   int currentStreamChannel, int playIndex,String deviceSim) {
        this.activity = activity;
        this.currentStreamChannel = currentStreamChannel;
        this.playIndex = playIndex;
        this.deviceSim = deviceSim;
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated without a parent, then added with MATCH_PARENT params so the layout fills this
        // LinearLayout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_ijk_play, null, false);
        addView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tv_play_num = inflate.findViewById(R.id.tv_play_num);
        ll_control = inflate.findViewById(R.id.ll_control);
        img_small_play = inflate.findViewById(R.id.img_small_play);
        img_small_stop = inflate.findViewById(R.id.img_small_stop);
        img_small_light = inflate.findViewById(R.id.img_small_light);
        img_small_turn_big = inflate.findViewById(R.id.img_small_turn_big);

        videoView = inflate.findViewById(R.id.videoView);
        img_video_play = inflate.findViewById(R.id.img_video_play);
        web_get_rmpt = inflate.findViewById(R.id.web_get_rmpt);
        // JavaScript is enabled and the "ijk" interface is added before loadUrl, so the page can
        // call back into IjkJs once it has loaded.
        web_get_rmpt.getSettings().setJavaScriptEnabled(true);
        web_get_rmpt.addJavascriptInterface(new IjkJs(), "ijk");
        web_get_rmpt.loadUrl("file:///android_asset/rtvsdemo.html");

        initClick();
    }

    private void initClick() {
        img_video_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that FastClickUtils reports as too quick are dropped, so a double tap
                // cannot start two connections.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dissmissControlView();

                // Already playing: the only effect is showing the control bar and restarting its
                // hide timer.
                if (CURENT_STATE == STATE_PLAY) {
                    return;
                }
                // Paused: resumes the existing player instead of reconnecting, and restarts
                // polling, which stopped when the state left STATE_PLAY.
                if (CURENT_STATE == STATE_POUSE) {
                    playStateUi(STATE_PLAY);
                    videoView.start();
                    restartVideoSocket();
                    return;
                }

                // From STATE_PRE or STATE_STOP a new connection is requested through the WebView.
                startPlay(currentStreamChannel, playIndex);
            }
        });

        img_small_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dissmissControlView();

                // Toggles between pause and resume; any other state starts a fresh connection as
                // the large button does.
                if (CURENT_STATE == STATE_PLAY) {//暂停
                    videoView.pause();
                    playStateUi(STATE_POUSE);
                } else if (CURENT_STATE == STATE_POUSE) {//播放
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
                new VoiceControlPop(activity).showPop(isFullPlay);
            }
        });
        img_small_turn_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Full screen needs a stream address, which only arrives after a successful play.
                if (currentRmpt == null || currentRmpt.equals("")) {
                    ToastUtil.show(activity,"暂未获取到监控视频数据，请稍等");
                    return;
                }

                dissmissControlView();


                // Captured before leaving so the full-screen activity is told whether the stream
                // was playing.
                boolean currentPlay = isPlayState();
                //*全屏播放
                if (playStartCallback != null) {
                    // With playStartCallback set, only fullPlay is notified and playCallback is
                    // skipped; both paths open the same full-screen activity with the same
                    // arguments.
                    playStartCallback.fullPlay();
                    SIngleBusVideoPlayActivity.ToSIngleBusVideoPlayActivity(activity,currentRmpt,
                            currentStreamChannel, playIndex,deviceSim,currentPlay);
                    return;
                }

                //*全屏播放
                if (playCallback != null) {
                    playCallback.fullScreenPlay();
                }
                SIngleBusVideoPlayActivity.ToSIngleBusVideoPlayActivity(activity,currentRmpt,
                        currentStreamChannel, playIndex,deviceSim,currentPlay);

            }
        });

        // Tapping the video only shows the control bar and restarts its 5-second hide countdown.
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissControlView();
            }
        });

    }

    public IjkplayerVideoView getVideoView() {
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
     * Pending requests are cleared first so resuming twice cannot start two polling chains; the
     * next request goes out after 5000 ms.
     */
    private void restartVideoSocket() {
        handlerSocket.removeCallbacksAndMessages(null);
        handlerSocket.postDelayed(()->videoSocket(),5000);
    }

    /**
     * 暂停播放
     */
    public void pousePlay() {
        if (CURENT_STATE == STATE_PLAY) {
            videoView.pause();
            playStateUi(STATE_POUSE);
        }
    }

    /**
     * 停止播放，释放播放器，重建surface
     */
    public void stopPlay() {
        // Cancels both handlers, ending the hide timer and the polling chain, then releases the
        // player and builds a new surface so a later setVideoPath starts fresh. Any exception is
        // swallowed, and the remaining steps, including setting STATE_STOP, are skipped.
        try {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (handlerSocket != null) {
                    handlerSocket.removeCallbacksAndMessages(null);
                }
                videoView.stop();
                videoView.release();
                videoView.creatNewSerfuceView();
                playStateUi(STATE_STOP);
        } catch (Exception e) {

        }
    }

    /**
     * 强制销毁播放器内部逻辑
     */
    public void destoryPlay() {
        // Unlike stopPlay, leaves the handlers, the surface and CURENT_STATE untouched.
        videoView.stop();
        videoView.reset();
    }


    public void setTitle(String str) {
        // Label is "镜头" followed by the given text, the same format startPlay uses with the play
        // index.
        tv_play_num.setText("镜头" + str);
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public NormalVideoPlayView GonePlayChanelView() {
        if (tv_play_num != null) {
            tv_play_num.setVisibility(GONE);
        }
        return this;
    }


    /**
     * The flag is only read when the light button opens VoiceControlPop.
     */
    public NormalVideoPlayView isFullPlay(boolean isFull) {
        isFullPlay = isFull;
        return this;
    }



    private Handler handler = new Handler();
    private Handler handlerSocket = new Handler();

    public void startPlay(int streamChannel, int playIndex) {

        Log.e("播放测试: ", "(非适配器播放)js调用，streamChannel（1~5乱序频道）=" + streamChannel + ",playIndex(1~5正序)=" + playIndex);

        // When playStartCallback is registered, startPlay only delegates to it and no script runs;
        // startPlayAdapter is the variant that always runs the script.
        if(playStartCallback != null){
            playStartCallback.startPlay();
            return;
        }

        // Example: startPlay(-1, 3) with currentStreamChannel 4 connects to channel 4 and labels
        // the view 镜头3. The parameter playIndex shadows the field, so the stored index is not
        // updated.
        final int finalStreamChannel = streamChannel == -1 ? currentStreamChannel : streamChannel;
        // Posted to the WebView so the label update and evaluateJavascript run on the UI thread;
        // the script's return value is ignored.
        web_get_rmpt.post(new Runnable() {
            @Override
            public void run() {

                tv_play_num.setText("镜头" + playIndex);

                if (playCallback != null) {
                    playCallback.playIndex(playIndex);
                }
                //启动播放
                web_get_rmpt.evaluateJavascript(getJsScript(finalStreamChannel), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

    }

    /**
     * Builds the Connect call with arguments in this order: deviceSim, channel, stream type, media
     * type, server, port, protocol. The test flag uses fixed values with channel 1 whatever
     * streamChannel is; a non-empty saved "server" preference takes every value but sim and
     * channel from SpUtil; otherwise fixed defaults are used with the given channel.
     */
    private String getJsScript(int streamChannel){
        String script = "";
        if (useTestStreamAddress) {
            script = "javascript:Connect(\"" + deviceSim + "\",1,1,0,\"stream-test.example\",15001,0);";//测试服务器
        } else {
            if(!(SpUtil.getInstance().getString("server")).equals("")){
                //使用本地保存的服务器配置
                script =
                        "javascript:Connect(\""+deviceSim+"\","+ streamChannel+","
                                +SpUtil.getInstance().getInt("streamType")+","
                                +SpUtil.getInstance().getInt("mediaType")+",\""
                                +SpUtil.getInstance().getString("server")+"\","
                                +SpUtil.getInstance().getInt("port")+","
                                +SpUtil.getInstance().getInt("protocol")+");";

                Log.e("getJsScript: ","script1="+script );
            }else{
                script = "javascript:Connect(\""+deviceSim+"\","+ streamChannel+",1,0,\"203.0.113.10\",17000,0);";//正式服务器IP
                Log.e("getJsScript: ","script2="+script );
            }
        }
        return script;
    }

    /**
     * Same as startPlay, but without the playStartCallback check, so the script always runs.
     */
    public void startPlayAdapter(int streamChannel, int playIndex){

        Log.e("播放测试: ", "(适配器播放)js调用，streamChannel（1~5乱序频道）=" + streamChannel + ",playIndex(1~5正序)=" + playIndex);

        final int finalStreamChannel = streamChannel == -1 ? currentStreamChannel : streamChannel;
        web_get_rmpt.post(new Runnable() {
            @Override
            public void run() {

                tv_play_num.setText("镜头" + playIndex);

                if (playCallback != null) {
                    playCallback.playIndex(playIndex);
                }
                //启动播放
                web_get_rmpt.evaluateJavascript(getJsScript(finalStreamChannel), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });


    }


    /**
     * 播放UI状态改变
     *
     * @param state
     */
    public void playStateUi(int state) {
        // The state is stored first. PLAY hides the large button, shows the bar with the pause
        // icon and restarts the hide timer; POUSE shows the large button and the play icon but
        // leaves the bar's visibility alone; STOP also hides the bar; other values only store the
        // state.
        CURENT_STATE = state;
        if (state == STATE_PLAY) {//播放
            img_video_play.setVisibility(GONE);
            ll_control.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_pouse);
            dissmissControlView();
        } else if (state == STATE_POUSE) {//暂停
            img_video_play.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);
        } else if (state == STATE_STOP) {//停止
            img_video_play.setVisibility(VISIBLE);
            img_small_play.setImageResource(R.mipmap.img_small_play);
            ll_control.setVisibility(GONE);
        }
    }

    /**
     * Shows the bar and schedules hiding it after 5000 ms; removing earlier callbacks first makes
     * each call restart the full 5-second countdown.
     */
    private void dissmissControlView() {
        ll_control.setVisibility(VISIBLE);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ll_control != null) {
                        ll_control.setVisibility(GONE);
                    }
                }
            }, 5000);

        }

    }

    /**
     * 左右滑动切换
     *
     * @param streamChannel 通道号（1~5乱序）
     * @param playIndex     索引（1~5正序）
     */
    public void turnLeftOrRight(int streamChannel, int playIndex) {
        // Stops the current stream and stores the new channel and index, but does not start
        // playback; a later startPlay(-1, index) or button tap connects to the new channel.
        stopPlay();
        this.currentStreamChannel = streamChannel;
        this.playIndex = playIndex;
        tv_play_num.setText("镜头" + playIndex);
    }

    /**
     * Plays a known address directly without the WebView, hiding the title and full-screen button;
     * unlike IjkJs.play it does not start polling.
     */
    public void playVideo(String rmpt) {
        currentRmpt = rmpt;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_play_num.setVisibility(GONE);
                img_small_turn_big.setVisibility(GONE);
                playStateUi(STATE_PLAY);
                videoView.setVideoPath(rmpt);
                videoView.start();
            }
        });
    }

    /**
     * Full-screen layout: no title or full-screen button, and the bar is shown without a hide
     * timer.
     */
    public void fullPlaySet() {
        img_small_turn_big.setVisibility(GONE);
        tv_play_num.setVisibility(GONE);
        ll_control.setVisibility(VISIBLE);
    }


    /**
     * 当前是否为正在播放状态
     *
     * @return
     */
    public boolean isPlayState() {
        return (CURENT_STATE == STATE_PLAY);
    }

    private PlayCallback playCallback;
    private PlayStartCallback playStartCallback;

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * One step of the polling loop, run only while playing and while the host activity is alive.
     * The view's context must be a BusStreamPlayActivity or a SIngleBusVideoPlayActivity for the
     * cast. Success or failure each schedule the next step after 5000 ms only if still playing, so
     * pausing or stopping ends the chain.
     */
    public void videoSocket() {

        if(CURENT_STATE != STATE_PLAY){
            return;
        }
        if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        AppCompatActivity appCompatActivity;
        if((Activity) getContext() instanceof BusStreamPlayActivity){
             appCompatActivity = (BusStreamPlayActivity) getContext();
        }else{
             appCompatActivity = (SIngleBusVideoPlayActivity) getContext();
        }

        // Sends the device sim and the current channel; the channel is read at each step, so it
        // follows turnLeftOrRight.
        SocketCarApi socketCarApi =
                new SocketCarApi("video.example",deviceSim,String.valueOf(currentStreamChannel),"1","10");
        PHttp.post(appCompatActivity).server("").api(socketCarApi).json(socketCarApi.getJson()).
                request(new OnHttpListener<SubScribeAddNewApi.SubScribeAddBean>() {
                    @Override
                    public void onSucceed(SubScribeAddNewApi.SubScribeAddBean result) {
                        Log.e("接口调用: ","成功");
                        // Checked again because the response may arrive after the activity has
                        // started finishing.
                        if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
                            return;
                        }

                        if(CURENT_STATE == STATE_PLAY){
                            if(handlerSocket!=null){
                                handlerSocket.postDelayed(()->videoSocket(),5000);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.e("接口调用: ","失败");
                        if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
                            return;
                        }

                        if(CURENT_STATE == STATE_PLAY){
                            handlerSocket.postDelayed(()->videoSocket(),5000);
                        }
                    }
                });


    }

    public void setPlayStartCallback(PlayStartCallback playStartCallback) {
        this.playStartCallback = playStartCallback;
    }

    /**
     * 手动调用 startPlay播放时，走此回调
     */
    public interface PlayStartCallback {
        void startPlay();

        void fullPlay();
    }

    public interface PlayCallback {
        void playIndex(int index);

        void fullScreenPlay();
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, not the UI thread.
     */
    public class IjkJs {

        @JavascriptInterface
        public void log(String value) {
            Log.e("播放测试: ", "log=" + value);
        }

        @JavascriptInterface
        public void play(final String rtmp) {
            Log.e("播放测试: ", "rtmp=" + rtmp);
            // Stored before switching threads so the full-screen button sees the address at once.
            currentRmpt = rtmp;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Player exceptions are logged and caught so the polling below is still
                    // scheduled.
                    try {
                        playStateUi(STATE_PLAY);
                        videoView.setVideoPath(rtmp);
                        videoView.start();
                    } catch (Exception ex) {
                        Log.e("播放测试: ", "异常=" + ex.toString());
                    }
                    // Polling starts 5 seconds after the stream is handed to the player.
                    handlerSocket.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoSocket();
                        }
                    },5000);
                }
            });
        }
    }


}
