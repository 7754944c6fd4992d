/*
 * Plays one video full screen from the URL passed in the intent extra "videoUrl". onCreate builds
 * the MediaPlayer and registers the activity as the surface callback. Once the surface exists,
 * surfaceCreated attaches the source and display and prepares asynchronously. The prepared
 * listener then fits the SurfaceView to the video's aspect ratio and starts playback. The back
 * button, the back key, surface destruction and onDestroy each release and null the player, and
 * the null checks turn any later release into a no-op.
 */
package com.weltevia.driver.code.ui.function.guidevideo;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;

public class GuideVideoDetailsActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏样式
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video_details);
        hideBottomBarLine();
        initClick();
        // Must run before the surface is created, because surfaceCreated uses the player built
        // here.
        playCurrentVideo();
    }

    private void initClick(){
        findViewById(R.id.image_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finishPage();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlaying guard skips the pause when playback has not started or the player is
        // already gone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player here if surfaceDestroyed has not already done so.
        finishPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts on the key press only, and returns true so the default back handling does not
            // also run.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                finishPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Exceptions from a missing or bad URL or from preparing are only printed, which
            // leaves the surface blank.
            mediaPlayer.setDataSource(GuideVideoDetailsActivity.this, Uri.parse(videoUrl));
            mediaPlayer.setDisplay(holder);
            // prepareAsync returns at once, and playback begins in the prepared listener set in
            // playCurrentVideo.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void finishPage(){
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        this.finish();
    }

    private void hideBottomBarLine(){
        //隐藏虚拟按键，并且全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void playCurrentVideo(){
        videoUrl = getIntent().getStringExtra("videoUrl");
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            adjustSurfaceViewLayout(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            mp.start();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.show(GuideVideoDetailsActivity.this, "视频播放异常");
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
    }

    private void adjustSurfaceViewLayout(int videoWidth, int videoHeight) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // For example, a 1920x1080 video on a 1080x1920 screen gives ratios 1.78 and 0.56, so the
        // width branch runs: the height is 1080 / 1.78 = 607, and the top and bottom margins are
        // (1920 - 607) / 2 = 656.
        float videoRatio = (float) videoWidth / videoHeight;
        float screenRatio = (float) screenWidth / screenHeight;

        // MATCH_PARENT with equal margins on opposite sides centres the surface and leaves bands
        // in only one direction.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (videoRatio > screenRatio) {
            // 视频宽度占屏幕宽度
            int scaledHeight = (int) (screenWidth / videoRatio);
            int topMargin = (screenHeight - scaledHeight) / 2;
            layoutParams.setMargins(0, topMargin, 0, topMargin);
        } else {
            // 视频高度占屏幕高度
            int scaledWidth = (int) (screenHeight * videoRatio);
            int leftMargin = (screenWidth - scaledWidth) / 2;
            layoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        }
        surfaceView.setLayoutParams(layoutParams);
    }
}
