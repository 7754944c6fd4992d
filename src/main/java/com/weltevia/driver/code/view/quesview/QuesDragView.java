/*
 * Implements a floating button that can be dragged inside fixed screen bounds, tapped to trigger
 * an action, or released to snap to the left or right edge. Construction inflates the layout,
 * works out the pixel bounds from the screen size and installs the touch listener. On each move
 * the listener updates the child's translation. On release it either reports a tap or calls
 * moveReturn to animate the snap. judgeShowAnim uses a flag stored through SPUtils so the popup
 * callback fires only while that flag is unset, and neither callback fires once the view has been
 * detached.
 */
package com.weltevia.driver.code.view.quesview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

public class QuesDragView extends RelativeLayout {
    /**
     * Preference key whose stored value 1 records that the first-time popup was already requested.
     */
    private static final String SP_TAG = "hasshowdragpop";
    private static final int SP_TAG_HAS_SHOW_ANIM_VALUE = 1;
    /**
     * Set by judgeShowAnim only while it is null; because the field is public, callers can also
     * assign it directly.
     */
    public QuesDragCallback quesDragCallback;
    private Context context;
    private int dp100;
    private int dp112;
    private int dpTipTextsMoveX;
    private int halfMoveViewWidth;
    /**
     * Raw screen coordinates from which the next ACTION_MOVE delta is measured; after a clamp they
     * advance only by the movement actually applied.
     */
    private double lastX;
    private double lastY;
    private float maxMoveX;//拖动到右边界
    private float minMoveX;//拖动到左边界
    private float maxMoveY;//拖动到下边界
    private float minMoveY;//拖动到上边界
    private QuesDragXmlView drag_charater_view;
    private long lastClickTime;
    /**
     * Raw position and time of ACTION_DOWN, compared on release to tell a tap from a drag.
     */
    private double xCalClick;
    private double yCalClick;
    private long upClickTime;
    private double xUpCalClick;
    private double yUpCalClick;
    /**
     * Set on detach and never cleared, so no callback is delivered after the first detach, even if
     * the view is attached again.
     */
    private boolean hasDestoryWindow = false;


    public QuesDragView(Context context) {
        this(context, null);
    }

    public QuesDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuesDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasDestoryWindow = true;
    }

    /**
     * The context must be an Activity, because the Y bounds cast it; any other context throws
     * ClassCastException during construction.
     */
    private void initView(Context context) {
        this.context = context;
        //100：距离屏幕右边边界
        dp100 = DensityUtils.dip2px(context, 100);
        //112:拖到最左边时X轴坐标
        dp112 = DensityUtils.dip2px(context, 112);
        dpTipTextsMoveX = DensityUtils.dip2px(context, 103);

        //移动的view的一半宽度
        halfMoveViewWidth = DensityUtils.dip2px(context, 50);

        //View可以拖动的最大X轴范围
        maxMoveX = 0;//距离右边
        // The right bound 0 is the resting position. Taking the resting left edge as screen width
        // minus 100 dp, as moveReturn does, the left bound leaves the view 12 dp from the left
        // edge. For example, 1080 px at density 3 gives -(1080 - 336) = -744.
        minMoveX = -(AppUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 112));//距离左边
        //View可以拖动的最大Y轴范围，不要超过底部
        maxMoveY = AppUtils.getScreenHeight((Activity) context) / 2 - DensityUtils.dip2px(context, 80);
        // The vertical range runs downward until 80 dp short of half the screen height, and upward
        // until the status bar height plus 70 dp is left free at the top.
        minMoveY = -AppUtils.getScreenHeight((Activity) context) / 2 + AppUtils.getStatusBarHeight((Activity) context) + DensityUtils.dip2px(context, 70);

        // Inflated with a null parent, so the layout's root params are ignored and replaced by the
        // match-parent params added below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_ques_drag_view, null);
        drag_charater_view = inflate.findViewById(R.id.drag_charater_view);
        addView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //view设置可以拖动
        viewCanDrag();
    }

    /**
     * 首次调用时显示问题弹窗
     */
    public void judgeShowAnim(QuesDragCallback quesDragCallback) {
        // The first non-null callback stays; later calls with a different callback keep the old
        // one.
        if (this.quesDragCallback == null) {
            this.quesDragCallback = quesDragCallback;
        }
        //如果还没有显示过
        if (!(SPUtils.getInstance().getInt(SP_TAG) == SP_TAG_HAS_SHOW_ANIM_VALUE)) {
            // The flag is written before the detach and null checks, so a popup skipped here is
            // not offered on later calls either.
            SPUtils.getInstance().put(SP_TAG, SP_TAG_HAS_SHOW_ANIM_VALUE);
            if (!hasDestoryWindow) {
                if (this.quesDragCallback != null) {
                    this.quesDragCallback.showQuesPop();
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void viewCanDrag() {
        // Every event returns true, so this listener consumes the whole gesture and the child's
        // own click handling does not run.
        drag_charater_view.setOnTouchListener((v, event) -> {

            double x = event.getRawX();
            double y = event.getRawY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //设置手指按下的坐标
                lastX = x;
                lastY = y;
                xCalClick = event.getRawX();
                yCalClick = event.getRawY();
                lastClickTime = System.currentTimeMillis();


            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // The finger's delta is added to the current translation, so the view keeps its
                // offset from wherever it was grabbed.
                double dx = x - lastX;
                double dy = y - lastY;

                float translationX = (float) (drag_charater_view.getTranslationX() + dx);
                float translationY = (float) (drag_charater_view.getTranslationY() + dy);

                // On crossing a bound, the translation is clamped and the anchor grows only by the
                // applied movement, so the overshoot stays in the next delta and the view stays
                // pinned until the finger comes back. Example: lastX 500, translationX -10, finger
                // at 530 gives 20, which is clamped to 0, and lastX becomes 510. A finger at 520
                // still gives 0, and a finger at 505 gives -5.
                if (translationX > maxMoveX) {
                    Log.e("viewCanDrag: ", "moveX > maxMoveX");
                    translationX = maxMoveX;
                    lastX = lastX + translationX - drag_charater_view.getTranslationX();
                    if (translationY > maxMoveY) {
                        translationY = maxMoveY;
                        lastY = lastY + translationY - drag_charater_view.getTranslationY();
                    } else if (translationY < minMoveY) {
                        translationY = minMoveY;
                        lastY = lastY + translationY - drag_charater_view.getTranslationY();
                    } else {
                        lastY = y;
                    }
                } else if (translationX < minMoveX) {
                    Log.e("viewCanDrag: ", "moveX < minMoveX");
                    translationX = minMoveX;
                    lastX = lastX + translationX - drag_charater_view.getTranslationX();
                    if (translationY > maxMoveY) {
                        translationY = maxMoveY;
                        lastY = lastY + translationY - drag_charater_view.getTranslationY();
                    } else if (translationY < minMoveY) {
                        translationY = minMoveY;
                        lastY = lastY + translationY - drag_charater_view.getTranslationY();
                    } else {
                        lastY = y;
                    }
                } else if (translationY > maxMoveY) {
                    Log.e("viewCanDrag: ", "moveY > maxMoveY");
                    translationY = maxMoveY;
                    lastY = lastY + translationY - drag_charater_view.getTranslationY();
                    if (translationX > maxMoveX) {
                        translationX = maxMoveX;
                        lastX = lastX + translationX - drag_charater_view.getTranslationX();
                    } else if (translationY < minMoveY) {
                        translationY = minMoveY;
                        lastX = lastX + translationX - drag_charater_view.getTranslationX();
                    } else {
                        lastX = x;
                    }
                } else if (translationY < minMoveY) {
                    Log.e("viewCanDrag: ", "moveY < minMoveY");
                    translationY = minMoveY;
                    lastY = lastY + translationY - drag_charater_view.getTranslationY();
                    if (translationX > maxMoveX) {
                        translationX = maxMoveX;
                        lastX = lastX + translationX - drag_charater_view.getTranslationX();
                    } else if (translationX < minMoveX) {
                        translationX = minMoveX;
                        lastX = lastX + translationX - drag_charater_view.getTranslationX();
                    } else {
                        lastX = x;
                    }
                } else {
                    // Both axes are in range, so the anchors follow the finger exactly.
                    Log.e("viewCanDrag: ", "正常");
                    lastX = x;
                    lastY = y;
                }

                moveMethod(translationX, translationY);

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                //如果按下时距离，和松开时距离横纵坐标误差在4个像素内，且松开时离按下时时间差不超过250ms，则判
                //断为点击事件
                xUpCalClick = event.getRawX();
                yUpCalClick = event.getRawY();
                upClickTime = System.currentTimeMillis();

                // ACTION_CANCEL takes this path too, so a cancelled gesture can still count as a
                // tap. A tap returns before moveReturn and leaves the view where it is.
                if (Math.abs(xUpCalClick - xCalClick) < 4f && Math.abs(yUpCalClick - yCalClick) < 4f) {
                    if (upClickTime - lastClickTime <= 250) {
                        //单击事件
                        if (!hasDestoryWindow) {
                            if (quesDragCallback != null) {
                                quesDragCallback.clickQuesStartImg();
                            }
                        }
                        return true;
                    }
                }

                moveReturn();
            }
            return true;
        });
    }

    /**
     * Only the translation changes, so the layout position stays fixed and all bounds are measured
     * from the resting spot.
     */
    private void moveMethod(float translationX, float translationY) {
        drag_charater_view.setTranslationX(translationX);
        drag_charater_view.setTranslationY(translationY);
    }

    /**
     * 松手后吸附到左右边缘
     */
    private void moveReturn() {
        // Gives the view's left edge on screen, assuming it rests 100 dp from the right; adding
        // the 50 dp half-width gives its centre. Example at 1080 px and density 3: translationX
        // -500 gives a left edge of 280 and a centre of 430, below 540, so the view snaps left.
        // Translation -200 gives a centre of 730, so it snaps right.
        float viewPositionX = (AppUtils.getScreenWidth(context) - dp100 + drag_charater_view.getTranslationX());
        //如果view的中心在屏幕左半边
        boolean b = viewPositionX + halfMoveViewWidth < AppUtils.getScreenWidth(context) / 2;

        ObjectAnimator animator3;

        AnimatorSet animSet = new AnimatorSet();
        if (b) {
            float x = AppUtils.getScreenWidth(context) - dp112;
            drag_charater_view.setAlpha(0f);
            // The view jumps to the target first; the animator then runs from the old translation,
            // which is viewPositionX minus the resting offset, to that same target.
            drag_charater_view.setTranslationX(-x);
            drag_charater_view.setTranslationY(drag_charater_view.getTranslationY());
            animator3 = ObjectAnimator.ofFloat(drag_charater_view,
                    "translationX", viewPositionX - (AppUtils.getScreenWidth(context) - dp100), -x);
            // The Y animator has equal start and end values, so only X changes during the
            // animation.
            animSet.playTogether(
                    animator3,
                    ObjectAnimator.ofFloat(drag_charater_view,
                            "translationY", drag_charater_view.getTranslationY(), drag_charater_view.getTranslationY())
            );

            drag_charater_view.setAlpha(1f);

            //修改最后停留位置的的lastX值，让挪走后的view不受拖动影响
            lastX += minMoveX - drag_charater_view.getTranslationX();
        } else {
            drag_charater_view.setAlpha(0f);
            // A right snap returns to translation 0, which is both maxMoveX and the resting
            // position.
            drag_charater_view.setTranslationX(0);
            drag_charater_view.setTranslationY(drag_charater_view.getTranslationY());
            animator3 = ObjectAnimator.ofFloat(drag_charater_view,
                    "translationX", viewPositionX - (AppUtils.getScreenWidth(context) - dp100), 0);
            animSet.playTogether(
                    animator3,
                    ObjectAnimator.ofFloat(drag_charater_view,
                            "translationY", drag_charater_view.getTranslationY(), drag_charater_view.getTranslationY())
            );
            drag_charater_view.setAlpha(1f);
            lastX += maxMoveX - drag_charater_view.getTranslationX();
        }
        // Both animators share this 80 ms duration and start together.
        animSet.setDuration(80).start();
    }

    public interface QuesDragCallback {
        void clickQuesStartImg();

        void showQuesPop();
    }
}
