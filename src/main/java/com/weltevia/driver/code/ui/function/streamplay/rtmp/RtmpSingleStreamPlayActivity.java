/*
 * Plays one stream full screen. A static launcher packs the URL, channel, index, SIM and a
 * first-play flag into extras, and onCreate reads them and sets up the player view. The flag
 * starts playback 800 ms after the first resume; any later resume only stops playback. Playback
 * stops on pause, and the player is destroyed on destroy. Leaving by the back button or back key
 * while a stream is playing sets a static flag on RtmpStreamPlayActivity.
 */
package com.weltevia.driver.code.ui.function.streamplay.rtmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.video.ItemIjkVideoPlayView;

/**
 * rtmp单项播放视频
 */
public class RtmpSingleStreamPlayActivity extends AppCompatActivity {

    /**
     * Extra keys shared by the launcher and onCreate; both must use the same constants.
     */
    private static final String TAG_URL = "TAG_URL";
    private static final String TAG_CHANNER = "tag_channel";
    private static final String TAG_INDEX = "tag_index";
    private static final String TAG_SIM = "tag_sim";
    private static final String TAG_ISPLAYSTATE = "isPlayState";
    private ItemIjkVideoPlayView ijk_play;
    private String url = "";
    private int channel = -1;
    private int index = -1;
    private String tag_sim = "";
    private boolean firstInitVideoPlay = false;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_rtmp_single_stream_play);
        url = getIntent().getStringExtra(TAG_URL);
        // Missing extras give 1, replacing the -1 field defaults.
        channel = getIntent().getIntExtra(TAG_CHANNER,1);
        index = getIntent().getIntExtra(TAG_INDEX,1);
        tag_sim = getIntent().getStringExtra(TAG_SIM);
        firstInitVideoPlay = getIntent().getBooleanExtra(TAG_ISPLAYSTATE,false);//是否页面首次初始化播放

        Log.e("播放测试: ","(非适配器播放)js调用，streamChannel（1~5乱序频道）="+channel+",playIndex(1~5正序)="+index);

        ijk_play = findViewById(R.id.ijk_play);
        ijk_play.getVideoView().setFillXY(true);
        ijk_play.GonePlayChanelView().isFullPlay(true);
        ijk_play.fullPlaySet();
        ijk_play.initDefaultPlayNum(this,channel,index,tag_sim);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are ignored, so the check and finish run once.
                if(FastClickUtils.isFastClick()){
                    return;
                }
                judgeIsPlayState();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only a back key-down records the play state, which happens before the default handling
        // closes the activity.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            judgeIsPlayState();
            return super.onKeyDown(i, keyEvent);
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on first use, so only the first resume schedules playback; a later
        // resume, such as a return from the background, posts stopPlay instead.
        if(firstInitVideoPlay) {
            firstInitVideoPlay = false;
            handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   ijk_play.playVideo(url);
               }
            },800);
        }else if(ijk_play != null){
            // Posting to the view queues stopPlay on the UI thread behind work already queued.
            ijk_play.post(new Runnable() {
                @Override
                public void run() {
                    ijk_play.stopPlay();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ijk_play.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Removes a playback start still waiting on its 800 ms delay if the activity closes
            // early.
            handler.removeCallbacksAndMessages(null);
        }
        ijk_play.destoryPlay();
    }

    /**
     * Starts this activity from the given activity; isPlayState is stored as the first-play flag.
     */
    public static void ToSIngleBusVideoPlayActivity(Activity activity,String url,int channer,int index,String sim,boolean isPlayState){
        Intent intent = new Intent();
        intent.putExtra(TAG_URL,url);
        intent.putExtra(TAG_CHANNER,channer);
        intent.putExtra(TAG_INDEX,index);
        intent.putExtra(TAG_SIM,sim);
        intent.putExtra(TAG_ISPLAYSTATE,isPlayState);
        intent.setClass(activity,RtmpSingleStreamPlayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sets the static flag only while playing and never clears it here.
     */
    private void judgeIsPlayState(){
        if(ijk_play.isPlayState()){
            RtmpStreamPlayActivity.needPlayAdapterVideo = true;
        }
    }
}
