/*
 * Full-screen player for one camera stream. It is started by ToSIngleBusVideoPlayActivity with a
 * URL, a channel number, a 1-based position, a SIM and a flag saying whether to play at once.
 * onCreate stretches the video, hides the channel controls and initialises the player. On the
 * first resume with the flag set, it plays the URL after 800 ms. Leaving through the back button
 * or back key while a stream is playing sets BusStreamPlayActivity.needPlayAdapterVideo, so that
 * screen restarts its playback when it resumes.
 */
package com.weltevia.driver.code.ui.streamplay;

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

public class SIngleBusVideoPlayActivity extends AppCompatActivity {
    private static final String TAG_URL="TAG_URL";
    private static final String TAG_CHANNER="tag_channel";
    private static final String TAG_INDEX="tag_index";
    private static final String TAG_SIM="tag_sim";
    private static final String TAG_ISPLAYSTATE="isPlayState";

    private String url="";
    private int channel=-1;
    private int index=-1;
    private String tag_sim="";
    private boolean firstInitVideoPlay=false;//是否一加载进来就播放，不用点击

    private ItemIjkVideoPlayView ijk_play;//播放控件
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_s_ingle_bus_video_play);

        url=getIntent().getStringExtra(TAG_URL);
        // Channel and index default to 1 when the extras are missing.
        channel=getIntent().getIntExtra(TAG_CHANNER,1);
        index=getIntent().getIntExtra(TAG_INDEX,1);
        tag_sim=getIntent().getStringExtra(TAG_SIM);
        firstInitVideoPlay=getIntent().getBooleanExtra(TAG_ISPLAYSTATE,false);
        Log.e("播放测试: ","(非适配器播放)js调用，streamChannel（1~5乱序频道）="+channel+",playIndex(1~5正序)="+index);
        ijk_play=findViewById(R.id.ijk_play);
        ijk_play.getVideoView().setFillXY(true);//设置拉伸全屏
        ijk_play.GonePlayChanelView().isFullPlay(true);//隐藏控件
        ijk_play.fullPlaySet();

        ijk_play.initDefaultPlayNum(this,channel,index,tag_sim);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                // Checked before finish(), while the stream may still be playing, because onPause
                // stops it.
                judgeIsPlayState();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same check for the hardware back key, done before super handles the key and closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            judgeIsPlayState();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared here, so later resumes, such as returning from the background, stop
        // the player instead of autoplaying.
        if(firstInitVideoPlay){
            firstInitVideoPlay=false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ijk_play.playVideo(url);
                }
            },800);
        }else{
            if(ijk_play != null){
                ijk_play.post(new Runnable() {
                    @Override
                    public void run() {
                        ijk_play.stopPlay();
                    }
                });
            }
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
        if (handler != null) {
            // Drops the delayed autoplay if the screen closes within 800 ms, so playVideo is not
            // called after destoryPlay.
            handler.removeCallbacksAndMessages(null);
        }
        ijk_play.destoryPlay();
    }


    public static void ToSIngleBusVideoPlayActivity(Activity mContext, String url,int streamChannel,int playIndex,String deviceSim,boolean isPlayState){
        Intent intent = new Intent();
        intent.putExtra(TAG_URL,url);
        intent.putExtra(TAG_CHANNER,streamChannel);
        intent.putExtra(TAG_INDEX,playIndex);
        intent.putExtra(TAG_SIM,deviceSim);
        intent.putExtra(TAG_ISPLAYSTATE,isPlayState);
        intent.setClass(mContext,SIngleBusVideoPlayActivity.class);
        mContext.startActivity(intent);
    }


    //判断是否播放中
    private void judgeIsPlayState(){
        if(ijk_play.isPlayState()){
            BusStreamPlayActivity.needPlayAdapterVideo=true;
        }
    }
}
