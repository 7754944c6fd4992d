/*
 * Plays a vehicle device's camera channels as RTMP streams, either one at a time in a single
 * player or all together in a list, toggled by the rotate button. startPlay reads the device
 * passed in the intent and picks the first channel to show. The left/right buttons and the
 * callbacks from the player and the list adapter all keep adapterPlayIndex in step.
 * adapterPlayIndex is 0-based, while the dot indicator and the player take a 1-based position.
 * Lifecycle methods stop whichever player the isOpenState mode selects, and a Timer refreshes the
 * clock through the main-thread handler.
 */
package com.weltevia.driver.code.ui.function.streamplay.rtmp;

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
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.AllRtmpVideoPlayAdapter;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.view.video.ItemIjkVideoPlayView;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RtmpStreamPlayActivity extends AppCompatActivity implements ItemIjkVideoPlayView.PlayCallback, AllRtmpVideoPlayAdapter.PlayCallback {

    private ImageView
            image_back //返回按钮
            , img_screen_rota
            , img_vldeo_left
            , img_vldeo_right;
    private TextView tv_carnum, tv_date, tv_time;

    private LinearLayout
            ll_doll_container //小圆点容器
            , ll_single_play_container; //单个播放容器;
    private RecyclerView rv_play;
    private ItemIjkVideoPlayView ijk_play;
    private Timer timer;

    private boolean firstInitVideoPlay = false;
    private boolean isOpenState = false;//视频列表开关
    private boolean isFullPlay = false;//全屏播放
    private AllRtmpVideoPlayAdapter allVideoPlayAdapter;
    /**
     * Public and static so it can be read across instances; onCreate clears it, and when it is
     * true at onResume, playback restarts in the active mode instead of just stopping.
     */
    public static boolean needPlayAdapterVideo; //是否需要播放循环列表
    private Handler handler = new Handler();
    /**
     * 0-based index into listAllChannel of the channel shown in single mode; add 1 for the
     * indicator and player position.
     */
    private int adapterPlayIndex = 0;
    private String deviceSim = "";//车机号
    private List<GpsCarsApi.GpsCarsBean.DataBean.DeviceBean.CameraChannelListBean> listAllChannel = new ArrayList<>();//通道

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(this);
        isFullPlay = false;
        isOpenState = false;
        needPlayAdapterVideo = false;
        setContentView(R.layout.activity_rtmp_stream_play);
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
        ijk_play = findViewById(R.id.ijk_play);
        // getExtras() is used unchecked, so the activity must be started with the extras that
        // ToRtmpStreamPlayActivity puts in.
        tv_date.setText(getIntent().getExtras().getString("time"));
        tv_carnum.setText(getIntent().getExtras().getString("carName"));
        updateCurrentTime();

        initClick();
        startPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the handler so the work runs after onResume returns, on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (needPlayAdapterVideo) {
                    needPlayAdapterVideo = false;
                    isFullPlay = false;
                    ijk_play.stopPlay();
                    if (allVideoPlayAdapter != null) {
                        allVideoPlayAdapter.stopAllVideo();
                    }
                    // With the flag set, both players are stopped first, then only the one for the
                    // current mode is restarted: the single player at its own stream and index, or
                    // the adapter's chosen item.
                    if (!isOpenState) {
                        ijk_play.startPlay(ijk_play.getCurrentStreamNum(), ijk_play.getPlayIndex());
                    } else {
                        if (isOpenState && allVideoPlayAdapter != null) {
                            allVideoPlayAdapter.playWhichVideo();
                        }
                    }
                } else {
                    // Without the flag, both players are stopped either way; isFullPlay is only
                    // cleared here.
                    if (isFullPlay) {
                        isFullPlay = false;
                        ijk_play.stopPlay();
                        if (allVideoPlayAdapter != null) {
                            allVideoPlayAdapter.stopAllVideo();
                        }
                    } else {
                        ijk_play.stopPlay();
                        if (allVideoPlayAdapter != null) {
                            allVideoPlayAdapter.stopAllVideo();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only the player belonging to the active mode; onResume later stops both.
        if (!isOpenState) {
            ijk_play.stopPlay();
        } else {
            if (allVideoPlayAdapter != null) {
                allVideoPlayAdapter.stopAllVideo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // Drops pending clock updates and delayed starts so they cannot touch views after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
        ijk_play.destoryPlay();
    }

    @Override
    public void playIndex(int index) {
        // index is already 1-based here, unlike adapterPlayIndex below, which gets 1 added.
        videoPlayImgNum(index);
    }

    @Override
    public void fullScreenPlay() {
        // Marks that the next onResume follows a full-screen session and frees the single player
        // meanwhile.
        isFullPlay = true;
        ijk_play.stopPlay();
    }

    @Override
    public void adapterPlayIndex(final int currentPlayIndex) {
        this.adapterPlayIndex = currentPlayIndex;
        // Queued on the player view so the indicator and channel switch run on the UI thread.
        // parseInt throws if channelNo is not a number.
        ijk_play.post(new Runnable() {
            @Override
            public void run() {
                videoPlayImgNum(currentPlayIndex + 1);
                ijk_play.turnLeftOrRight(Integer.parseInt(listAllChannel.get(currentPlayIndex).channelNo), currentPlayIndex + 1);
            }
        });

    }

    /**
     * Puts the three extras ("bean", "carName", "time") that onCreate and startPlay read back.
     */
    public static void ToRtmpStreamPlayActivity(Activity activity, GpsCarsApi.GpsCarsBean.DataBean.DeviceBean listInfo, String carName, String time) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("bean", listInfo);
        b.putString("carName", carName);
        b.putString("time", time);
        intent.putExtras(b).setClass(activity, RtmpStreamPlayActivity.class);
        activity.startActivity(intent);
    }

    //点击事件
    private void initClick() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        img_screen_rota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (listAllChannel.size() == 0) {
                    ToastUtil.show(RtmpStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                } else {
                    pageTurnRota();
                }
            }
        });
        img_vldeo_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left and right skip the fast-click guard that the other buttons use; they are
                // only visible when there are at least two channels.
                if (listAllChannel.size() == 0) {
                    ToastUtil.show(RtmpStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                } else {
                    adapterPlayIndex--;
                    // Wraps below zero to the last channel: with 4 channels, index 0 becomes -1
                    // and then 3, and the indicator shows 4.
                    adapterPlayIndex = adapterPlayIndex == -1 ? listAllChannel.size() - 1 : adapterPlayIndex;
                    videoPlayImgNum(adapterPlayIndex + 1);
                    ijk_play.turnLeftOrRight(Integer.parseInt(listAllChannel.get(adapterPlayIndex).channelNo), adapterPlayIndex + 1);
                }
            }
        });
        img_vldeo_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listAllChannel.size() == 0) {
                    ToastUtil.show(RtmpStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                } else {
                    adapterPlayIndex++;
                    // Wraps past the end to the first channel: with 4 channels, index 3 becomes 4
                    // and then 0.
                    adapterPlayIndex = adapterPlayIndex == listAllChannel.size() ? 0 : adapterPlayIndex;
                    videoPlayImgNum(adapterPlayIndex + 1);
                    ijk_play.turnLeftOrRight(Integer.parseInt(listAllChannel.get(adapterPlayIndex).channelNo), adapterPlayIndex + 1);
                }
            }
        });
    }

    //页面切换
    private void pageTurnRota() {
        // isOpenState true means list mode; the icon follows the flag.
        isOpenState = !isOpenState;
        img_screen_rota.setImageResource(isOpenState ? R.mipmap.img_screen_rota_open : R.mipmap.img_screen_rota);
        if (isOpenState) {
            ijk_play.stopPlay();
            rv_play.setVisibility(View.VISIBLE);
            ll_single_play_container.setVisibility(View.GONE);
            ijk_play.stopPlay();
            // The adapter is built once, on the first switch to list mode, with the current
            // channel list and SIM, then reused on later toggles.
            if (allVideoPlayAdapter == null) {
                allVideoPlayAdapter = new AllRtmpVideoPlayAdapter(this, listAllChannel, deviceSim, this);
                rv_play.setAdapter(allVideoPlayAdapter);
            }
        } else {
            rv_play.setVisibility(View.GONE);
            ll_single_play_container.setVisibility(View.VISIBLE);
            // Going back to single mode stops both players without restarting either.
            ijk_play.stopPlay();//单个播放停止
            if (allVideoPlayAdapter != null) {
                allVideoPlayAdapter.stopAllVideo();//循环列表停止播放
            }
        }
    }

    //点击后选中指定图片
    private void videoPlayImgNum(int num) {
        // num is 1-based. With 3 channels and num 2, the row is small dot, big dot labelled "2",
        // small dot. A num outside 1..size leaves every dot small.
        int position = num - 1;
        if (ll_doll_container.getChildCount() > 0) {
            // The row is rebuilt from scratch on every call, so the old selection never lingers.
            ll_doll_container.removeAllViews();
        }
        int padding = DensityUtils.dip2px(this, 2);
        // The selected item is 20dp square with its number; the others are 8dp images with 2dp
        // padding.
        ViewGroup.LayoutParams params_sel = new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8));
        for (int i = 0; i < listAllChannel.size(); i++) {
            if (position == i) {
                View inf_view = LayoutInflater.from(this).inflate(R.layout.img_big_doll_num, null, false);
                TextView tv_num = inf_view.findViewById(R.id.tv_num);
                tv_num.setText(String.valueOf(num));
                ll_doll_container.addView(inf_view, params_sel);
            } else {
                ImageView img_doll_big = new ImageView(this);
                img_doll_big.setPadding(padding, padding, padding, padding);
                img_doll_big.setImageResource(R.mipmap.img_small_green_doll);
                ll_doll_container.addView(img_doll_big, params);
            }
        }
    }

    /**
     * 更新时间
     */
    private void updateCurrentTime() {
        timer = new Timer();
        // Fires at once and then every 500 ms on the Timer's own thread, so the text update is
        // posted to the main-thread handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (tv_time != null && handler != null) {
                    handler.post(() -> tv_time.setText(TimeUtil.getTimeMs(getApplicationContext())));
                }
            }
        }, 0, 500);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Prefers the channel labelled "dsm"; with none, index 0 is used when the list holds a
        // channel, and position stays 1.
        GpsCarsApi.GpsCarsBean.DataBean.DeviceBean deviceBean = (GpsCarsApi.GpsCarsBean.DataBean.DeviceBean) getIntent().getSerializableExtra("bean");
        // A missing channel list becomes empty, so the loops and size checks below run with zero
        // channels. The adapter later receives this same list object.
        listAllChannel = deviceBean.cameraChannelList != null ? deviceBean.cameraChannelList : new ArrayList<>();
        //左右切换是否显示
        img_vldeo_left.setVisibility(listAllChannel == null || listAllChannel.size() == 0
                || listAllChannel.size() == 1 ? View.GONE : View.VISIBLE);
        img_vldeo_right.setVisibility(listAllChannel == null || listAllChannel.size() == 0
                || listAllChannel.size() == 1 ? View.GONE : View.VISIBLE);
        deviceSim = deviceBean.deviceSim;
        int position = 1;
        int defaultNum = -1;
        for (int i = 0; i < listAllChannel.size(); i++) {
            if (listAllChannel.get(i).label.equals("dsm")) {
                position = i + 1;
                adapterPlayIndex = i;
                // Only a "dsm" channel sets the player title; the fallback below does not.
                ijk_play.setTitle(String.valueOf(position));
                defaultNum = Integer.parseInt(listAllChannel.get(i).channelNo);
                break;
            }
        }
        // With an empty list, defaultNum stays -1 and adapterPlayIndex keeps its value when passed
        // to the player.
        if (defaultNum == -1 && listAllChannel.size() > 0) {
            adapterPlayIndex = 0;
            defaultNum = Integer.parseInt(listAllChannel.get(0).channelNo);
        }
        // Sets up the player with the chosen channel number, its 1-based position and the device
        // SIM before the callback is attached.
        ijk_play.initDefaultPlayNum(this, defaultNum, position, deviceBean.deviceSim);

        ijk_play.setPlayCallback(this);
        // Draws the indicator for the starting channel; e.g. "dsm" at index 2 shows position 3 as
        // selected.
        videoPlayImgNum(position);
        //初始化之后默认播放一次
        if (firstInitVideoPlay) {
            firstInitVideoPlay = false;
            int finalPosition = position;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ijk_play.startPlay(-1, finalPosition);
                }
            }, 800);
        }
    }
}
