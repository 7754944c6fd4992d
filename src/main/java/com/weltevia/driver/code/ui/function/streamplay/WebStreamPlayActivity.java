/*
 * Plays a vehicle's live video channels in web views, one at a time or all together in a list. The
 * activity first fetches the video config from CommonAppApi and keeps its channel count in
 * maxCanPlayChannel. Until that fetch succeeds, the count stays -1 and every play control only
 * shows a toast. In the single view, the arrow buttons cycle a 1-based channel index, and the dot
 * indicator and title follow it. A 500 ms timer drives the clock and, once calTime has been
 * started, a refetch every 270 seconds that restarts the single view, the list and any full-screen
 * player.
 */
package com.weltevia.driver.code.ui.function.streamplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.AllWebVideoPlayAdapter;
import com.weltevia.driver.code.bean.RefreshWebSinglePlayBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.view.video.ItemWebVideoPlayView;
import com.weltevia.driver.httputils.request.CommonAppApi;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class WebStreamPlayActivity extends AppCompatActivity implements ItemWebVideoPlayView.PlayCallBack {
    /**
     * Public and static, so other classes can read it without a reference to this activity. Each
     * successful fetch overwrites it.
     */
    public static CommonAppApi.CommonAppBean.DataDTO.VideoConfigDTO videoConfigDTO;
    private ImageView image_back, img_screen_rota, img_vldeo_left, img_vldeo_right, img_refresh_web_play;
    private TextView tv_carnum, tv_date, tv_time;
    private Handler handler = new Handler();
    private Timer timer;
    private RecyclerView rv_play;
    private LinearLayout ll_doll_container, ll_single_play_container;
    private ItemWebVideoPlayView webViewPlayView;
    //多媒体视频实际下发最大通道数(-1表示未设置)
    private int maxCanPlayChannel = -1;
    /**
     * The channel currently shown in the single view, 1-based. The arrow handlers keep it within
     * 1..maxCanPlayChannel.
     */
    private int singleRmptPlayIndex = 1;
    /**
     * calTime counts seconds since the last refresh, in 0.5 steps. It stays -1 until the first
     * successful fetch, so the timer only updates the clock before then. At 270 seconds (540
     * ticks) an automatic refresh is triggered.
     */
    private float calTime = -1, autoRefreshTimeMax = 270;
    /**
     * False shows ll_single_play_container; true shows the rv_play list of all channels.
     */
    private boolean isOpenState = false;//默认为单个RMPT播放
    private String carNum, colorType;
    private AllWebVideoPlayAdapter allWebVideoPlayAdapter;
    private boolean isFullScreenPlay = false;//是否全屏播放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_bus_stream_play);
        image_back = findViewById(R.id.image_back);
        img_screen_rota = findViewById(R.id.img_screen_rota);
        img_vldeo_left = findViewById(R.id.img_vldeo_left);
        img_vldeo_right = findViewById(R.id.img_vldeo_right);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        ll_doll_container = findViewById(R.id.ll_doll_container);
        ll_single_play_container = findViewById(R.id.ll_single_play_container);
        rv_play = findViewById(R.id.rv_play);
        rv_play.setLayoutManager(new LinearLayoutManager(this));
        webViewPlayView = findViewById(R.id.ijk_play);
        webViewPlayView.singleWebPlayViewSet();
        img_refresh_web_play = findViewById(R.id.img_refresh_web_play);
        carNum = getIntent().getStringExtra("carNum");
        colorType = getIntent().getStringExtra("colorType");
        // These extras are the ones ToBusStreamPlayActivity puts in the bundle.
        tv_date.setText(getIntent().getExtras().getString("time"));
        tv_carnum.setText(carNum);
        initClick();
        // The timer starts while calTime is still -1, so at this point it only updates the clock.
        // The false flag below makes the first successful fetch call startPlay and set calTime to
        // 0, which starts the refresh countdown.
        updateCurrentTime();
        getCarRmptPlayDetails(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after returning from the full-screen activity. Clearing the flag stops later
        // refreshes from posting sticky events nobody shows.
        if (isFullScreenPlay) {
            isFullScreenPlay = false;
        }
    }

    private void initClick() {
        image_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        img_screen_rota.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (maxCanPlayChannel == -1) {
                    ToastUtil.show(WebStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                    return;
                }
                pageTurnRota();
            }
        });
        img_vldeo_left.setOnClickListener(view -> {
            if (maxCanPlayChannel == -1) {
                ToastUtil.show(this, "网络异常，暂未获取到视频数据");
                return;
            }
            singleRmptPlayIndex--;
            // Wraps from the first channel to the last. With 4 channels, index 1 becomes 0 and
            // then 4.
            singleRmptPlayIndex = singleRmptPlayIndex == 0 ? maxCanPlayChannel : singleRmptPlayIndex;
            videoPlayImgNum(singleRmptPlayIndex);
            webViewPlayView.setTitle(String.valueOf(singleRmptPlayIndex));
            webViewPlayView.startPlayWebRmpt(carNum, colorType, singleRmptPlayIndex, this);
        });
        img_vldeo_right.setOnClickListener(view -> {
            if (maxCanPlayChannel == -1) {
                ToastUtil.show(this, "网络异常，暂未获取到视频数据");
                return;
            }
            singleRmptPlayIndex++;
            // Wraps from the last channel to the first. With 4 channels, index 4 becomes 5, which
            // exceeds 4, so it becomes 1.
            singleRmptPlayIndex = singleRmptPlayIndex <= maxCanPlayChannel ? singleRmptPlayIndex : 1;
            videoPlayImgNum(singleRmptPlayIndex);
            webViewPlayView.setTitle(String.valueOf(singleRmptPlayIndex));
            webViewPlayView.startPlayWebRmpt(carNum, colorType, singleRmptPlayIndex, this);
        });
        img_refresh_web_play.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (maxCanPlayChannel == -1) {
                    ToastUtil.show(WebStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                    return;
                }
                // Resets the countdown so the next automatic refresh comes a full 270 seconds
                // after this manual one. The true flag refreshes the existing views instead of
                // calling startPlay.
                calTime = 0;
                getCarRmptPlayDetails(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing queued posts stops refetches and clock updates from
        // running after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        webViewPlayView.destoryPlay();
    }

    //实时流播放
    private void getCarRmptPlayDetails(boolean isRefreshTime) {
        PHttp.get(this).server("").api(new CommonAppApi())
                .request(new OnHttpListener<CommonAppApi.CommonAppBean>() {
                    @Override
                    public void onSucceed(CommonAppApi.CommonAppBean commonAppBean) {
                        // A null bean, a code other than "0" or a missing videoConfig all show the
                        // server message, or a fallback text, and leave maxCanPlayChannel
                        // unchanged.
                        if (commonAppBean == null || !commonAppBean.code.equals("0") || commonAppBean.data.videoConfig == null) {
                            String message = commonAppBean != null && !AppUtils.isEmpty(commonAppBean.message) ? commonAppBean.message : "网络错误";
                            ToastUtil.show(WebStreamPlayActivity.this, message);
                            return;
                        }
                        videoConfigDTO = commonAppBean.data.videoConfig;
                        maxCanPlayChannel = videoConfigDTO.maxchannelnum;
                        // True comes from the timer or the refresh button, and restarts the views
                        // already on screen. False comes only from onCreate, and starts the
                        // countdown and the first playback.
                        if (isRefreshTime) {
                            refreshAllWebPlayView();
                        } else {
                            calTime = 0;
                            startPlay();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(WebStreamPlayActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Builds the bundle that onCreate reads back by the same three keys.
     */
    public static void ToBusStreamPlayActivity(Activity activity, String carNum, String colorType, String time) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        bundle.putString("carNum", carNum);
        bundle.putString("colorType", colorType);
        intent.putExtras(bundle);
        intent.setClass(activity, WebStreamPlayActivity.class);
        activity.startActivity(intent);
    }

    public void startPlay() {
        // Cycling needs at least two channels, so the arrows stay hidden for -1, 0 or 1.
        img_vldeo_left.setVisibility(maxCanPlayChannel == -1 || maxCanPlayChannel == 0 || maxCanPlayChannel == 1 ? View.GONE : View.VISIBLE);
        img_vldeo_right.setVisibility(maxCanPlayChannel == -1 || maxCanPlayChannel == 0 || maxCanPlayChannel == 1 ? View.GONE : View.VISIBLE);
        if (maxCanPlayChannel == -1) {
            return;
        }
        webViewPlayView.setTitle(String.valueOf(singleRmptPlayIndex));
        webViewPlayView.startPlayWebRmpt(carNum, colorType, singleRmptPlayIndex, this);
        videoPlayImgNum(singleRmptPlayIndex);
    }

    private void pageTurnRota() {
        // The adapter is created lazily on the first switch to the list, using the channel count
        // at that moment. Later switches only swap visibility, and later refreshes go through
        // refreshAllWebPlayView.
        isOpenState = !isOpenState;
        img_screen_rota.setImageResource(isOpenState ? R.mipmap.img_screen_rota_open : R.mipmap.img_screen_rota);
        if (isOpenState) {
            rv_play.setVisibility(View.VISIBLE);
            ll_single_play_container.setVisibility(View.GONE);
            if (allWebVideoPlayAdapter == null) {
                allWebVideoPlayAdapter = new AllWebVideoPlayAdapter(this, maxCanPlayChannel, carNum, colorType,
                        new AllWebVideoPlayAdapter.AdapterPlayCallBack() {
                            @Override
                            public void isAdapterFullScreenPlay(int i) {
                                isFullScreenPlay(i);
                            }
                        });
                rv_play.setAdapter(allWebVideoPlayAdapter);
            }
        } else {
            rv_play.setVisibility(View.GONE);
            ll_single_play_container.setVisibility(View.VISIBLE);
        }
    }

    private void updateCurrentTime(){//更新时间
        timer = new Timer();
        // TimerTask runs on the timer's own thread, so the clock text is posted to the main-thread
        // handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (calTime != -1){
                    // Each 500 ms tick adds 0.5 seconds. When the total reaches 270, a refetch is
                    // requested and the count restarts from 0.
                    calTime += 0.5;
                    if (calTime >= autoRefreshTimeMax){
                        getCarRmptPlayDetails(true);
                    }
                    calTime = calTime >= autoRefreshTimeMax ? 0 : calTime;
                }
                if (tv_time != null && handler != null)
                    handler.post(() -> tv_time.setText(TimeUtil.getTimeMs(getApplicationContext())));
            }
        }, 0, 500);
    }

    /**
     * Rebuilds the indicator row with one entry per channel. For example, with 4 channels and num
     * 2, the row is small dot, big view labelled "2", small dot, small dot.
     */
    private void videoPlayImgNum(int num) {
        if (maxCanPlayChannel == -1) {
            return;
        }
        if (ll_doll_container.getChildCount() > 0) ll_doll_container.removeAllViews();
        // num is 1-based while the loop counter is 0-based, hence the shift.
        int index = num - 1;
        int imagePadding = DensityUtils.dip2px(this, 2);
        ViewGroup.LayoutParams bigLayouyParmas = new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 20),
                DensityUtils.dip2px(this, 20));
        ViewGroup.LayoutParams smallLayouyParmas = new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 8),
                DensityUtils.dip2px(this, 8));
        for (int i = 0; i < maxCanPlayChannel; i++) {
            if (index == i) {
                View view = LayoutInflater.from(this).inflate(R.layout.img_big_doll_num, null, false);
                TextView tv_num = view.findViewById(R.id.tv_num);
                tv_num.setText(String.valueOf(num));
                ll_doll_container.addView(view, bigLayouyParmas);
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                imageView.setImageResource(R.mipmap.img_small_green_doll);
                ll_doll_container.addView(imageView, smallLayouyParmas);
            }
        }
    }

    private void refreshAllWebPlayView() {
        // The fetch callback can arrive after the activity has finished, so nothing is restarted
        // then.
        if (isDestroyed() || isFinishing()) return;
        if (webViewPlayView != null){
            // Restarts the single view on its current channel, even while it is hidden behind the
            // list.
            webViewPlayView.startPlayWebRmpt(carNum, colorType,singleRmptPlayIndex,this);
        }
        if (allWebVideoPlayAdapter != null) {
            allWebVideoPlayAdapter.refreshAllWebPlayView();
        }
        if (isFullScreenPlay){
            // The event is sticky, so a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(new RefreshWebSinglePlayBean(true));
        }
    }

    @Override
    public void isFullScreenPlay(int rmptPlayIndex) {
        // This is reached both from the single view's PlayCallBack and from the adapter callback.
        // The flag stays true until onResume clears it on return, and while it is true each
        // refresh also posts the sticky event.
        isFullScreenPlay = true;//全屏播放
        WebSingleStreamPlayActivity.ToSIngleBusVideoPlayActivity(this,carNum, colorType, rmptPlayIndex);
    }

}
