/*
 * Plays a vehicle's camera channels either one at a time in a single player or all together in a
 * tiled list, with a row of dots marking the current channel. The caller passes the device bean,
 * car name and date through ToBusStreamPlayActivity. onCreate binds the views, starts a clock,
 * wires the clicks and calls startPlay, which picks the starting channel. adapterPlayIndex is the
 * shared zero-based channel position, kept in step by the arrow buttons and the tiled adapter's
 * callback. The static needPlayAdapterVideo flag, set by SIngleBusVideoPlayActivity, tells
 * onResume whether to restart playback in the current mode or stop both players.
 */
package com.weltevia.driver.code.ui.streamplay;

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
import com.weltevia.driver.code.adapter.AllVideoPlayAdapter;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.view.video.ItemIjkVideoPlayView;
import com.weltevia.driver.httputils.request.GpsCarsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BusStreamPlayActivity extends AppCompatActivity implements ItemIjkVideoPlayView.PlayCallback, AllVideoPlayAdapter.PlayCallback {
    private ImageView image_back, img_screen_rota, img_vldeo_left, img_vldeo_right;
    private TextView tv_carnum, tv_date, tv_time;
    private LinearLayout ll_doll_container, ll_single_play_container;
    private RecyclerView rv_play;
    private ItemIjkVideoPlayView ijk_play;
    private boolean firstInitVideoPlay = false;
    private boolean isOpenState = false;//平铺播放
    private boolean isFullPlay = false;// 是否全屏播放
    private Timer timer;
    private Handler handler = new Handler();
    /**
     * Zero-based position in listAllChannel. The dots and the single player take it plus one, so
     * index 2 shows the third dot, numbered 3.
     */
    private int adapterPlayIndex = 0;//适配器播放当前索引
    private String deviceSim = "";
    /**
     * startPlay replaces this with the bean's list, or with an empty list when that is null, so
     * the size checks in the click handlers never see null.
     */
    private List<GpsCarsApi.GpsCarsBean.DataBean.DeviceBean.CameraChannelListBean> listAllChannel = new ArrayList<>();
    private AllVideoPlayAdapter allVideoPlayAdapter;
    /**
     * Static so the full-screen activity can set it. onCreate resets it, so a value left from an
     * earlier visit does not trigger a restart.
     */
    public static boolean needPlayAdapterVideo = false;//是否需要播放适配器的视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        StatusBarUtils.setImmersionStateMode(this);
        isFullPlay = false;
        isOpenState = false;
        needPlayAdapterVideo = false;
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
        ijk_play = findViewById(R.id.ijk_play);
        tv_date.setText(getIntent().getExtras().getString("time"));
        tv_carnum.setText(getIntent().getExtras().getString("carName"));
        updateCurrentTime();
        initClick();
        startPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run inline, so the checks run after resume finishes. The flag set by
        // the full-screen screen decides between restarting the current mode and only stopping
        // both players.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (needPlayAdapterVideo) {//需要播放适配器视频
                    needPlayAdapterVideo = false;
                    isFullPlay = false;
                    //关闭单播放
                    ijk_play.stopPlay();
                    if (allVideoPlayAdapter != null) {
                        allVideoPlayAdapter.stopAllVideo();
                    }
                    //不处于平铺播放状态
                    if (!isOpenState) {
                        // Restarts the single player on the channel and position it already holds.
                        ijk_play.startPlay(ijk_play.getCurrentStreamNum(), ijk_play.getPlayIndex());
                    }
                    //平铺播放状态
                    else if (isOpenState && allVideoPlayAdapter != null) {
                        allVideoPlayAdapter.playWhichVideo();
                    }
                } else {//不需要播放适配器视频
                    //全屏状态
                    if (isFullPlay) {
                        isFullPlay = false;
                        //关闭单播放
                        ijk_play.stopPlay();
                        if (allVideoPlayAdapter != null) {
                            allVideoPlayAdapter.stopAllVideo();
                        }
                    }
                    //非全屏状态
                    else {
                        // Either branch leaves both players stopped. The full-screen branch also
                        // clears isFullPlay, so playback stays off until the user starts a stream.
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
        //不处于平铺播放状态
        if (!isOpenState) {
            ijk_play.stopPlay();
        }
        //平铺播放状态
        else {
            if (allVideoPlayAdapter != null) {
                allVideoPlayAdapter.stopAllVideo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer ends the 500 ms ticks. Clearing the handler drops queued clock
        // updates and delayed runnables, so none of them touch the player after destoryPlay.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ijk_play.destoryPlay();
    }


    /********************单播放和适配器播放视频回调***************start**************/
    @Override
    public void playIndex(int num) {
        videoPlayImgNum(num);
    }

    @Override
    public void fullScreenPlay() {
        // Stops the single player. isFullPlay is cleared again on the next onResume.
        isFullPlay = true;//是否需要全屏
        ijk_play.stopPlay();
    }

    @Override
    public void adapterPlayIndex(int currentPlayIndex) {
        adapterPlayIndex = currentPlayIndex;
        // Posted on the player view so the dot row and the single player switch to the channel the
        // adapter is playing. For adapter position 0 that is dot 1 and the first channel's
        // channelNo.
        ijk_play.post(new Runnable() {
            @Override
            public void run() {
                videoPlayImgNum(currentPlayIndex + 1);
                //单播放器随着适配器更新正确的位置
                ijk_play.turnLeftOrRight(Integer.parseInt(listAllChannel.get(currentPlayIndex).channelNo), currentPlayIndex + 1);
            }
        });

    }

    /********************单播放和适配器播放视频回调***************end**************/
    /***********************启动界面***********************/
    public static void ToBusStreamPlayActivity(Activity mContext, GpsCarsApi.GpsCarsBean.DataBean.DeviceBean position, String carNum, String date) {
        // onCreate reads back "time" and "carName", and startPlay reads "bean". The device bean
        // must be Serializable to be stored this way.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", position);
        bundle.putString("carName", carNum);
        bundle.putString("time", date);//当前日期
        intent.putExtras(bundle);
        intent.setClass(mContext, BusStreamPlayActivity.class);
        mContext.startActivity(intent);
    }

    private void initClick() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils drops rapid repeat taps. The arrow buttons below do not use it.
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
                    ToastUtil.show(BusStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                } else {
                    pageTurnRota();
                }
            }
        });
        img_vldeo_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listAllChannel.size() == 0) {
                    ToastUtil.show(BusStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                } else {
                    adapterPlayIndex--;
                    // Steps back with wraparound: with four channels, index 0 becomes -1 and is
                    // mapped to 3, showing dot 4 and the last channel.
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
                    ToastUtil.show(BusStreamPlayActivity.this, "网络异常，暂未获取到视频数据");
                } else {
                    adapterPlayIndex++;
                    // Steps forward with wraparound: with four channels, index 3 becomes 4, which
                    // equals the size, and is mapped to 0, showing dot 1.
                    adapterPlayIndex = adapterPlayIndex == listAllChannel.size() ? 0 : adapterPlayIndex;
                    videoPlayImgNum(adapterPlayIndex + 1);
                    ijk_play.turnLeftOrRight(Integer.parseInt(listAllChannel.get(adapterPlayIndex).channelNo), adapterPlayIndex + 1);
                }
            }
        });
    }

    private void pageTurnRota() {
        // Toggles between tiled and single mode, and the icon reflects the new state.
        isOpenState = !isOpenState;
        img_screen_rota.setImageResource(isOpenState ? R.mipmap.img_screen_rota_open : R.mipmap.img_screen_rota);
        if (isOpenState) {//平铺播放
            ijk_play.stopPlay();
            rv_play.setVisibility(View.VISIBLE);
            ll_single_play_container.setVisibility(View.GONE);//播放控件容器
            ijk_play.stopPlay();//暂停播放
            // The adapter is built on the first switch to tiled mode and reused afterwards. It
            // shares listAllChannel and deviceSim and reports back through this activity's
            // callbacks.
            if (allVideoPlayAdapter == null) {
                allVideoPlayAdapter = new AllVideoPlayAdapter(this, listAllChannel, deviceSim, this);
                rv_play.setAdapter(allVideoPlayAdapter);
            }
        } else {//单个播放
            // Back in single mode both players are left stopped, so nothing plays until the user
            // starts a stream.
            rv_play.setVisibility(View.GONE);
            ll_single_play_container.setVisibility(View.VISIBLE);//播放控件容器
            ijk_play.stopPlay();
            if (allVideoPlayAdapter != null) {
                allVideoPlayAdapter.stopAllVideo();
            }
        }
    }


    /************************加载视频的时候利用小圆点标记视频************************/
    private void videoPlayImgNum(int num) {
        if (ll_doll_container.getChildCount() > 0) {
            ll_doll_container.removeAllViews();
        }
        // num is 1-based. One view is added per channel: the one at num - 1 is the large numbered
        // dot and the rest are small green dots. With three channels and num 2 the row is small,
        // big "2", small. A num outside 1..size gives only small dots.
        int num0 = num - 1;
        int padding = DensityUtils.dip2px(BusStreamPlayActivity.this, 2);
        //大点的样式：
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 20)
                        , DensityUtils.dip2px(this, 20));
        //小绿点的大小样式
        ViewGroup.LayoutParams childViewParams =
                new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 8)
                        , DensityUtils.dip2px(this, 8));
        //根据通道数量动态添加view
        for (int i = 0; i < listAllChannel.size(); i++) {
            //选中的状态下： 大点
            if (num0 == i) {
                View view = LayoutInflater.from(this).inflate(R.layout.img_big_doll_num, null, false);
                TextView tv_num = view.findViewById(R.id.tv_num);
                tv_num.setText(num + "");
                ll_doll_container.addView(view, layoutParams);
            }
            //未选中：小绿点
            else {
                View view = new ImageView(this);
                view.setPadding(padding, padding, padding, padding);
                ((ImageView) view).setImageResource(R.mipmap.img_small_green_doll);
                ll_doll_container.addView(view, childViewParams);
            }
        }
    }

    private void updateCurrentTime() {
        // Ticks every 500 ms on the timer's background thread and posts each update to the main
        // thread, since tv_time may only be changed there.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (tv_time != null) {
                    if (handler != null) {
                        handler.post(() -> {
                            String currTime = TimeUtil.getTimeMs(getApplicationContext());
                            tv_time.setText(currTime);
                        });
                    }
                }
            }
        }, 0, 500);
    }

    public void startPlay() {
        // This is the device bean put by ToBusStreamPlayActivity. Its channel list and SIM drive
        // all playback.
        GpsCarsApi.GpsCarsBean.DataBean.DeviceBean info = (GpsCarsApi.GpsCarsBean.DataBean.DeviceBean) getIntent().getSerializableExtra("bean");//当前车辆的信息
        listAllChannel = info.cameraChannelList;
        // The arrows are hidden for zero or one channel, since there is nothing to step to.
        img_vldeo_left.setVisibility(listAllChannel == null || listAllChannel.size() == 0 ? View.GONE : listAllChannel.size() == 1 ? View.GONE : View.VISIBLE);
        img_vldeo_right.setVisibility(listAllChannel == null || listAllChannel.size() == 0 ? View.GONE : listAllChannel.size() == 1 ? View.GONE : View.VISIBLE);
        deviceSim = info.deviceSim;//车辆sim卡
        //没有通道数据时不初始化播放
        if (listAllChannel == null) {
            listAllChannel = new ArrayList<>();
        }
        // With no channels the player is never initialised, and the buttons only show a toast.
        if (listAllChannel.size() == 0) {
            return;
        }
        int streamChannel = -1;
        int playIndex = 1;
        // Picks the first channel labelled "dsm". For labels a, dsm, b it uses the second entry's
        // channelNo, with playIndex 2 and adapterPlayIndex 1.
        for (int i = 0; i < listAllChannel.size(); i++) {
            if (listAllChannel.get(i).label.equals("dsm")) {
                streamChannel = Integer.parseInt(listAllChannel.get(i).channelNo);//1,2,3
                playIndex = i + 1;
                adapterPlayIndex = i;
                ijk_play.setTitle(playIndex + "");
                break;
            }
        }
        // No "dsm" label was found, so the first entry is used at position 1.
        if (streamChannel == -1) {//默认的播放视频没有获取到，取第一座集合
            streamChannel = Integer.parseInt(listAllChannel.get(0).channelNo);//1,2,3
            adapterPlayIndex = 0;
            playIndex = 1;
        }
        // Initialises the single player with the chosen channel number, its 1-based position and
        // the SIM. It then registers this activity for the player's callbacks and draws the dots.
        ijk_play.initDefaultPlayNum(this, streamChannel, playIndex, info.deviceSim);
        ijk_play.setPlayCallback(this);
        videoPlayImgNum(playIndex);
        if (firstInitVideoPlay) {//进入界面后延时自动播放
            firstInitVideoPlay = false;
            int finalPlayIndex = playIndex;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ijk_play.startPlay(-1, finalPlayIndex);
                }
            }, 800);
        }
    }

}
