/*
 * Shows a full-screen popup for adjusting media (STREAM_MUSIC) volume, with a VoiceControlSeekbar
 * above a VoiceBgSeekbar. showPop reads the current volume, scales it onto both bars, and on each
 * progress callback scales the bar value back to volume steps and applies it. One handler holds
 * the auto-dismiss timer, which is started on show and on stopTouch and cancelled on every
 * progress change. Showing dims the activity window, and dismissPop restores it. The context is
 * held weakly and cast to Activity, so it must be one.
 */
package com.weltevia.driver.code.view.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

/**
 * 播放网页视频的时候调节音量
 */
public class VoiceControlPop {
    /**
     * Held weakly so the popup does not keep the context alive. Once it is cleared, showPop shows
     * nothing and the alpha methods do nothing.
     */
    private WeakReference<Context> weakReference;//拿取上下文引用的弱引用
    private PopupWindow popWindow;
    private View popView;
    private int newVolume = 0;
    /**
     * Shared by both cancel points, so removeCallbacksAndMessages(null) drops any pending dismiss.
     */
    private Handler handler = new Handler();

    public VoiceControlPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    public PopupWindow showPop(boolean isfull) {
        Context context = weakReference.get();
        if (context != null) {
            if (isfull) {
                popView = LayoutInflater.from(context).inflate(R.layout.pop_voice_control_full, null, false);
            } else {
                popView = LayoutInflater.from(context).inflate(R.layout.pop_voice_control, null, false);
            }
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtils.isFastClick flags are ignored.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            VoiceControlSeekbar seekbar_top = popView.findViewById(R.id.seekbar_top);
            seekbar_top.setIsFull(isfull);
            VoiceBgSeekbar seekbar_bottom = popView.findViewById(R.id.seekbar_bottom);
            //获取当前系统音量值
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentPro = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            String curPro = String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(currentPro), String.valueOf(maxVol), false));
            int cur_pro_result = (int) AppUtils.multiplyOrDivide(curPro, "100", true);
            // Caps the result to the 0–100 range that VoiceBgSeekbar sets on its bar.
            if (cur_pro_result > 100) {
                cur_pro_result = 100;
            }
            seekbar_bottom.setProgress(cur_pro_result);
            seekbar_top.setProgress(cur_pro_result);
            seekbar_top.setProgressBarListener(new VoiceControlSeekbar.ProgressBarListener() {
                @Override
                public void currentPro(int cur_pro) {
                    if (handler != null) {
                        // Cancelling the pending dismiss on every change keeps the popup open
                        // while the user drags; stopTouch restarts the timer.
                        handler.removeCallbacksAndMessages(null);
                    }
                    seekbar_bottom.setProgress(cur_pro);
                    try {
                        String pro_y = String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(cur_pro), "100", false));
                        newVolume = (int) AppUtils.multiplyOrDivide(pro_y, String.valueOf(maxVol), true);
                        // Capped at the stream maximum before it is applied. FLAG_PLAY_SOUND plays
                        // the system feedback tone, and any exception from the scaling or the
                        // volume call is ignored.
                        newVolume = newVolume <= maxVol ? newVolume : maxVol;
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void stopTouch() {
                    delayDismissPop();
                }
            });
            // Starts the two-second dismiss right away, so the popup closes even if the bar is
            // never touched.
            delayDismissPop();
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置进入退出动画
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            //设置不获取焦点
            popWindow.setFocusable(false);
            //设置点击窗口外边窗口不消失
            popWindow.setOutsideTouchable(false);
            //展示pop
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            showPopBlackBg(context);
        }
        // Returns null when the context is gone and no earlier popup exists.
        return popWindow;
    }

    /**
     * 延迟2s隐藏pop
     */
    private void delayDismissPop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPop();
                }
            }, 2000);
        }
    }

    //显示popup的时候，主页面的背景是灰色的
    public void showPopBlackBg(Context context) {
        // The argument is only null-checked; the dimming itself uses the weakly held context.
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    /**
     * 背景透明度恢复正常
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            //恢复正常透明度
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * 背景透明度改变
     */
    public void changePopBlackBg(float bg_alpha) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Window alpha applies to the whole activity window behind the popup.
            params.alpha = bg_alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * 销毁pop展示
     */
    public void dismissPop() {
        // Acts only while the popup is showing, and nulls it afterwards. A tap and the timer
        // firing together therefore dismiss it once and restore the background alpha once.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }
}
