/*
 * Plays one video channel of a vehicle full screen. The vehicle is given by its plate number and
 * color type, which a caller passes through the static launcher as intent extras. onCreate reads
 * the values back, registers with the default EventBus and starts playback. A
 * RefreshWebSinglePlayBean with needRefresh set restarts playback with the same values, and
 * onDestroy stops the player before unregistering.
 */
package com.weltevia.driver.code.ui.function.streamplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.RefreshWebSinglePlayBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.video.ItemWebVideoPlayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网页视频流单路播放
 */
public class WebSingleStreamPlayActivity extends AppCompatActivity {

    //传递 页面 的 新页面 数据
    private static final String PLAY_CHANNEL = "PLAY_CHANNEL";
    /**
     * These keys are shared by the launcher, which writes the extras, and onCreate, which reads
     * them.
     */
    private static final String CAR_NUM = "CAR_NUM";
    private static final String COLOR_TYPE = "COLOR_TYPE";

    // 播放视频channel的index
    private int channel = -1;
    //车牌号
    private String carNum = "";
    // 颜色
    private String colorType = "";

    //播放视图
    private ItemWebVideoPlayView webViewPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        carNum = getIntent().getStringExtra(CAR_NUM);
        colorType = getIntent().getStringExtra(COLOR_TYPE);
        // A missing channel extra gives 1, not the field's initial -1; the launcher always sets
        // it.
        channel = getIntent().getIntExtra(PLAY_CHANNEL, 1);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_s_ingle_bus_video_play);
        //初始化播放器
        webViewPlayView = findViewById(R.id.ijk_play);
        // Full-screen mode is set on the view before playback starts.
        webViewPlayView.fullScreenPlaySet();
        webViewPlayView.startPlayWebRmpt(carNum, colorType, channel, null);
        findViewById(R.id.image_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webViewPlayView != null) {
            webViewPlayView.destoryPlay();
        }
        // Unregistering here pairs with the registration in onCreate, so the bus drops its
        // reference to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busRefreshWebSinglePlayEvent(RefreshWebSinglePlayBean event) {
        if (event != null && event.needRefresh) {
            // Restarts playback with the values read from the intent, relying on the play view
            // assigned in onCreate.
            webViewPlayView.startPlayWebRmpt(carNum, colorType, channel, null);
        }
    }

    /**
     * Builds an explicit intent with the plate number, color type and channel, and starts this
     * activity from the given one.
     */
    public static void ToSIngleBusVideoPlayActivity(Activity context, String carNum, String colorType, int playChannel) {
        Intent intent = new Intent();
        intent.putExtra(CAR_NUM, carNum);
        intent.putExtra(COLOR_TYPE, colorType);
        intent.putExtra(PLAY_CHANNEL, playChannel);
        intent.setClass(context, WebSingleStreamPlayActivity.class);
        context.startActivity(intent);
    }

}
