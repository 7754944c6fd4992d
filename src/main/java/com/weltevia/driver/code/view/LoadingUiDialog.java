/*
 * Shows a full-window, non-focusable popup over an Activity, with an optional message and an image
 * that can rotate; the Activity is held through a weak reference. show and dismiss do their work
 * on a Handler after 250 ms and 300 ms. So if dismiss is called right after show, the popup
 * appears at 250 ms and closes at 300 ms. At the end, dismiss clears and nulls the Handler, so
 * later show or dismiss calls on the same instance do nothing. The rotation is built only by
 * setContent. Both methods wrap their scheduling in a try that discards exceptions.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevia.driver.R;

import java.lang.ref.WeakReference;

public class LoadingUiDialog {
    private PopupWindow popWindow;
    private View popView;
    /**
     * The no-argument Handler binds to the constructing thread's Looper; both delayed runnables
     * run on that thread.
     */
    private Handler handler=new Handler();
    /**
     * Weak so this object does not keep the Activity alive; every method that uses the referent
     * casts it to Activity.
     */
    private WeakReference<Context> weakReference;
    private String content;
    private RotateAnimation rotate;
    private ImageView img_roat;
    public LoadingUiDialog(Context context,  String content1){
        if(weakReference!=null){
            weakReference.clear();
            weakReference=null;
        }
        weakReference=new WeakReference<>(context);
        this.content=content1;
    }
    /**
     * Updates the text used by the next show and creates the rotation on the first call; show
     * never calls initAnim, so the image only spins if setContent ran first.
     */
    public void setContent(String content){
        this.content=content;
        if(rotate==null){
            initAnim();
        }
    }
    public void show(){
        try {
            // A context that is not an Activity makes this cast throw, and the catch then leaves
            // nothing shown.
            final Activity baseActivity=(Activity)weakReference.get();
            if(handler!=null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(baseActivity!=null){
                            popView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_custom_dialog, null, false);
                            // A null or empty message leaves tvcontent with whatever visibility
                            // the layout gives it.
                            if(content!=null&&!content.equals("")){
                                popView.findViewById(R.id.tvcontent).setVisibility(View.VISIBLE);
                                ((TextView)popView.findViewById(R.id.tvcontent)).setText(content);
                            }
                            img_roat=popView.findViewById(R.id.img_roat);
                            img_roat.setAnimation(rotate);
                            // Sized to fill the window; the constructor's focusable value of true
                            // is replaced with false on the next line.
                            popWindow=new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popWindow.setFocusable(false);
                            popWindow.setOutsideTouchable(false);
                            if(baseActivity==null){
                                return;
                            }
                            // Checked when the runnable runs, because the Activity can finish
                            // during the 250 ms delay; in that case nothing is shown.
                            if(baseActivity.isFinishing()||baseActivity.isDestroyed()) ;
                            else {
                                popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        }
                    }
                },250);
            }
        }catch (Exception e){
        }
    }
    /**
     * Stays false during the 250 ms before a pending show runs, and after dismiss has cleared
     * popWindow.
     */
    public boolean isShowing(){
        if(popWindow!=null){
            if(popWindow.isShowing()){
                return true;
            }
        }
        return false;
    }
    public void dismiss() {
        try {
            if(handler!=null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // popWindow is nulled only when it was showing; otherwise the instance is
                        // kept.
                        if(popWindow!=null){
                            if(rotate!=null){
                                rotate.cancel();
                                rotate=null;
                            }
                            if(popWindow.isShowing()){
                                popWindow.dismiss();
                                popWindow=null;
                            }
                        }
                        // Also drops a show that is still waiting on the Handler; with the Handler
                        // nulled, this instance cannot be shown again.
                        handler.removeCallbacksAndMessages(null);
                        handler=null;
                    }
                },300);
            }
        }catch (Exception e){
        }
    }

    //显示内容的时候，改变遮罩层（暗那种）
    public void showPopBlackBg(Context context){
        // The context argument is only tested for null; the change is applied to the Activity held
        // by the weak reference, at alpha 0.8.
        if(context!=null){
            changePopBlackBg(0.8f);
        }
    }
    //恢复正常遮罩层
    public  void backNormalPopBg(){
        // Resets the window alpha to fully opaque, undoing showPopBlackBg or changePopBlackBg.
        Context context=weakReference.get();
        if(context!=null){
            Activity activity=(Activity)context;
            WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
            lp.alpha=1.0f;//0.0 - 1.0
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Changes the alpha of the whole Activity window, so 0.8 makes the screen 20% transparent;
     * does nothing once the Activity has been collected.
     */
    public void changePopBlackBg(float alpha){
        Context context=weakReference.get();
        if(context!=null){
            Activity activity=(Activity)context;
            WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
            lp.alpha=alpha;//0.0 - 1.0
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        //从那个角度开始旋转到哪个角度结束:
        rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //线性插值器(匀速旋转)
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        //持续时间
        rotate.setDuration(2000);
        //重复次数:无限重复
        rotate.setRepeatCount(Animation.INFINITE);
        //当前View停留在终点位置
        rotate.setFillAfter(true);
        //开始时间
        rotate.setStartOffset(10);
    }
}
