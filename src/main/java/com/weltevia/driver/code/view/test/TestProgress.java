/*
 * Compound control that inflates a layout holding a SeekBar, a custom-drawn DrawBgView and two
 * step buttons, and keeps them in step through the shared progressValue (0 to 100). Dragging the
 * SeekBar hides it and has DrawBgView draw an enlarged touch-mode bar at the finger's position.
 * Releasing restores the SeekBar and the thin resting bar. The touch handler, the step buttons and
 * setProValue each clamp progressValue to the SeekBar maximum and push it to DrawBgView; the two
 * programmatic setters also move the SeekBar itself.
 */
package com.weltevia.driver.code.view.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.face.faceui.widget.CircleImageView;

public class TestProgress extends RelativeLayout {

    private Context context;

    private CircleImageView img_turn_dowm;
    private CircleImageView img_turn_up;



    private AppCompatSeekBar seekbar;
    private DrawBgView drawBgView;

    /**
     * progressValue is written by the touch handler, the step buttons and setProValue, and each
     * clamps it to 0..100. seekBarWidth is the SeekBar's pixel width, read once after layout and
     * used as the divisor for touch positions.
     */
    private int progressValue = 0,seekBarWidth;//实际进度

    /**
     * Amount each step-button tap adds or removes; for example, 99 stepped up gives 101, which is
     * clamped to 100.
     */
    private int turnChangeValue = 2;


    public TestProgress(@NonNull Context context) {
        this(context,null);
    }

    public TestProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TestProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs in the constructor, so seekbar and drawBgView are set before any public
        // setter can be called.
        initView();
    }




    private void initView() {

        context = getContext();

        // The layout is inflated without a parent, so the root's XML layout params are dropped and
        // replaced by the match-parent params passed to addView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_container, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflate, layoutParams);

        drawBgView = inflate.findViewById(R.id.my_seekbar);
        // The SeekBar must be looked up before initMoveSeekbar runs, because that call configures
        // it at once.
        seekbar = inflate.findViewById(R.id.seekbar);

        //监听seekbar触摸事件
        initMoveSeekbar();

        //手动按钮控制进度
        img_turn_dowm = inflate.findViewById(R.id.img_turn_dowm);
        img_turn_dowm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeProValue(false);
            }
        });

        img_turn_up = inflate.findViewById(R.id.img_turn_up);
        img_turn_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeProValue(true);
            }
        });
    }




    /**
     * 初始化及监听可移动seekbar
     */
    private void initMoveSeekbar() {
        //最大值为100
        seekbar.setMax(100);

        //获取控件布局完成后的宽高
        seekbar.post(new Runnable() {
            // This runs after the SeekBar has been laid out, so getWidth returns its real size.
            // The touch listener is attached only then, and any touches that arrive earlier go to
            // the SeekBar alone.
            @Override
            public void run() {
                //获取seekbar可移动的距离
                seekBarWidth = seekbar.getWidth();
                Log.e("测试数据", "可滑动距离=" + seekBarWidth);

                // The listener only observes touches: it mirrors the drag onto DrawBgView and
                // swaps which bar is visible, while the SeekBar still moves its own thumb.
                seekbar.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            // There is no break here, so a press falls through into the
                            // ACTION_MOVE branch and the first touch already sets progress and
                            // shows the touch-mode bar.
                            case MotionEvent.ACTION_DOWN: {
                                //隐藏seekbar
                                seekbar.setAlpha(0f);
                            }
                            // The x position within the SeekBar is mapped onto 0..max; for
                            // example, a width of 400 px and x of 100 px give 100 * 100 / 400 =
                            // 25. Positions left of or past the bar give out-of-range values,
                            // which the next step clamps.
                            case MotionEvent.ACTION_MOVE: {
                                //计算出在控件中的当前进度progressValue
                                progressValue = (int) (seekbar.getMax() * event.getX() / seekBarWidth);

                                //防止其划出左右的进度
                                if (progressValue < 0) progressValue = 0;
                                else if (progressValue > seekbar.getMax()) progressValue = seekbar.getMax();

                                Log.e("测试数据: ", "滑动后的进度=" + progressValue);

                                //绘制根据进度条绘制自定义进度条
                                drawBgView.setProgress(progressValue, true);

                                break;
                            }
                            // Lift or cancel keeps the last computed progressValue, returns
                            // DrawBgView to its thin resting style and makes the SeekBar visible
                            // again.
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                //显示seekbar
                                seekbar.setAlpha(1f);

                                //恢复原来自定义进度条
                                drawBgView.setProgress(progressValue, false);
                                break;
                            }
                        }

                        //返回false，不拦截seekbar自身的触摸处理
                        return false;
                    }
                });
            }
        });


    }


    /**
     * 自定义的进度条
     */
    public static class DrawBgView extends View {
        /**
         * Move-prefixed paints, bitmap and rects are used when isTouchMode is true: a full-height
         * bar with a bitmap knob.
         */
        private Paint paintMoveBg = new Paint();//自定义进度中间背景
        private Paint paintMoveProBg = new Paint();//滑动的蓝背景

        private Paint paintMoveCircle = new Paint();//滑动的小圆的画笔
        private Bitmap bitmapMoveCircle;

        /**
         * 绘制区域
         */
        private RectF rectMoveBg;
        private RectF rectMoveProBg;
        private RectF rectMoveCircleBg;

        /**
         * Stop-prefixed members draw the thin, vertically centred track shown when isTouchMode is
         * false.
         */
        private Paint paintStopBg = new Paint();//未滑动的背景
        private Paint paintStopProBg = new Paint();//滑动的蓝背景

        private Paint paintStopCircle = new Paint();//滑动的小圆的画笔
        private Bitmap bitmapStopCircle;

        /**
         * 绘制区域
         */
        private RectF rectStopBg;
        private RectF rectStopProBg;
        private RectF rectStopCircleBg;


        /**
         * Recomputed in every onDraw as circlePadding + circleMoveRadius, which is the knob centre
         * at progress 0.
         */
        private float defaultMoveX;//中间圆圈起始滑动距离，不能从0开始
        /**
         * Expected in 0..100, because both drawing branches divide by 100; it is set only through
         * setProgress.
         */
        private int progress;
        public boolean isTouchMode = false;//是否是触摸状态

        private int whiteBgColor = Color.parseColor("#FFFFFF");
        private int blueBgColor = Color.parseColor("#1499FF");

        private float sLeft, sTop,  sHeight, sBottom;//矩形基本参数
        private float sRight,sWidth;

        private int circleStopRadius;//未点击的按钮半径
        private int circleMoveRadius;//点击的按钮半径
        /**
         * circlePadding is fixed at 2 dp and circleStopRadius at 5 dp in initPaint, while
         * circleMoveRadius is derived from the view height on each draw.
         */
        private int circlePadding;//按钮离两侧距离

        private int dpHalfStopBgHeight;//未点击的时候，背景的一半高

        private float x, y;//按钮坐标


        public DrawBgView(@NonNull Context context) {
            this(context, null);
        }

        public DrawBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

            initPaint();
        }

        private void initPaint() {
            //画笔关了抗锯齿，绘制的图标就会有锯齿
            paintMoveCircle.setAntiAlias(true);
            circlePadding = DensityUtils.dip2px(getContext(), 2);

            paintMoveBg.setAntiAlias(true);
            paintMoveBg.setColor(whiteBgColor);
            paintMoveBg.setStyle(Paint.Style.FILL);

            paintMoveProBg.setAntiAlias(true);
            paintMoveProBg.setColor(blueBgColor);
            paintMoveProBg.setStyle(Paint.Style.FILL);
            bitmapMoveCircle = BitmapFactory.decodeResource(getResources(), R.drawable.img_seekbar_archor);


            paintStopCircle.setAntiAlias(true);
            dpHalfStopBgHeight = DensityUtils.dip2px(getContext(), 3);
            circleStopRadius = DensityUtils.dip2px(getContext(), 5);

            paintStopBg.setAntiAlias(true);
            paintStopBg.setColor(whiteBgColor);
            paintStopBg.setStyle(Paint.Style.FILL);

            paintStopProBg.setAntiAlias(true);
            paintStopProBg.setColor(blueBgColor);
            paintStopProBg.setStyle(Paint.Style.FILL);
            bitmapStopCircle = BitmapFactory.decodeResource(getResources(), R.drawable.img_seekbar_archor);

            // On API 11 and later this view is switched to a software layer, so its drawing,
            // including saveLayer, is done on the CPU.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                //使用软件图层绘制
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }


        }


        @SuppressLint("MissingSuperCall")
        @Override
        protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int size = getMeasuredWidth();
            setMeasuredDimension(size, getMeasuredHeight());
        }



        /**
         * Geometry is rebuilt from the measured size on every draw. For example, a 40 px tall view
         * with circlePadding 4 px gives circleMoveRadius (40 - 8) / 2 = 16 and defaultMoveX 20.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            //设置矩形宽高，即确定区域
            int viewHeight = getMeasuredHeight();

            int viewWidth = getMeasuredWidth();

            //矩形区域左边位置
            sLeft = 0;

            sRight = viewWidth;

            //矩形区域顶部位置
            sTop = 0;

            sHeight = sBottom = viewHeight;

            //设置矩形圆按钮宽高，确定区域
            sWidth = sRight - sLeft;


            //设置圆画笔宽度,按照默认的滑动宽度滑动
            circleMoveRadius = (int) ((sHeight - 2 * circlePadding) / 2);
            defaultMoveX = circlePadding + circleMoveRadius;//中间按钮的起始滑动距离


            //圆的位置
            y = viewHeight / 2f;


            //画中间的矩形区域

                drawMoveBg(canvas);



        }

        /**
         * 绘制可滑动的进度条
         * @param canvas
         */
        private void drawMoveBg(Canvas canvas) {

            // Touch mode draws three things: a white full-size rounded rect, a blue fill from the
            // left edge to just past the knob, and the knob bitmap centred at x.
            if(isTouchMode) {
                /** 1.绘制矩形区域 **/
                rectMoveBg = new RectF(sLeft, sTop,  sRight, sBottom);
                canvas.drawRoundRect(rectMoveBg, sWidth / 2, sWidth / 2, paintMoveBg);

                /** 2.绘制滑动进度区域 **/
                // 根据进度条显示相应内容
                float tempWidth = progress * (sWidth - 2 * circlePadding - circleMoveRadius * 2) / 100f;
                // The knob travels from defaultMoveX across the width left after both paddings and
                // its own diameter. For example, width 200, padding 4, radius 16 and progress 50
                // give tempWidth 50 * (200 - 8 - 32) / 100 = 80 and x = 100; progress 100 puts x
                // at 180.
                x = defaultMoveX + tempWidth;

                //防止在初始状态时，按钮第一次滑动时突然跳到一个位置
                if (x < circlePadding + circleMoveRadius) {
                    x = circlePadding + circleMoveRadius;
                }

                //防止进度滑动时滑出右边
                if (x > sWidth - circlePadding) {
                    x = sWidth - circlePadding;
                }

                //分层画布
                canvas.saveLayer(sLeft, sTop, x + circleMoveRadius + circlePadding, sHeight, paintMoveProBg);
                //绘制进度条圆角矩形
                rectMoveProBg = new RectF(sLeft, sTop,  x + circleMoveRadius + circlePadding, sHeight);
                // The fill ends one radius plus padding to the right of the knob centre, so it
                // covers the knob, and a corner radius of half the height rounds both ends.
                canvas.drawRoundRect(rectMoveProBg, sHeight / 2f, sHeight / 2f, paintMoveProBg);


                /** 3.绘制可控制按钮 **/
                //绘制圆角矩形
                rectMoveCircleBg = new RectF(x - circleMoveRadius, circlePadding, x + circleMoveRadius, sHeight - circlePadding);
                // The knob bitmap is scaled into a box 2 * circleMoveRadius wide, spanning the
                // height minus circlePadding at the top and bottom.
                canvas.drawBitmap(bitmapMoveCircle, null, rectMoveCircleBg, paintMoveCircle);
            }else{
                /** 1.绘制矩形区域 **/
                rectStopBg = new RectF(sLeft + circleStopRadius, sBottom / 2f - dpHalfStopBgHeight,  sRight - circleStopRadius, sBottom / 2f + dpHalfStopBgHeight);
                // Resting mode draws a track 2 * dpHalfStopBgHeight tall, centred vertically and
                // inset by circleStopRadius on both sides, with rounded ends.
                canvas.drawRoundRect(rectStopBg, dpHalfStopBgHeight, dpHalfStopBgHeight, paintStopBg);


                /** 2.绘制滑动进度区域 **/
                // 根据进度条显示相应内容
                float tempWidth = progress * (sWidth - 2 * circleStopRadius) / 100f;
                // The fill end moves across the inset track. For example, width 200 and
                // circleStopRadius 10 at progress 50 give tempWidth 50 * (200 - 20) / 100 = 90 and
                // x = 100, while progress 0 gives x = 10, an empty fill.
                x = circleStopRadius + tempWidth;

                //防止在初始状态时，按钮第一次滑动时突然跳到一个位置
                if (x < circleStopRadius) {
                    x = circleStopRadius;
                }

                //防止进度滑动时滑出右边
                if (x > sWidth - circleStopRadius) {
                    x = sWidth - circleStopRadius;
                }

                //分层画布
                canvas.saveLayer(sLeft + circleStopRadius, sBottom / 2f - dpHalfStopBgHeight, x, sBottom / 2f + dpHalfStopBgHeight, paintStopProBg);
                //绘制进度条圆角矩形
                rectStopProBg = new RectF(sLeft + circleStopRadius, sBottom / 2f - dpHalfStopBgHeight,  x, sBottom / 2f + dpHalfStopBgHeight);
                // The fill spans from the track start to x, and no knob is drawn in this mode.
                canvas.drawRoundRect(rectStopProBg, sHeight / 2f, sHeight / 2f, paintStopProBg);
            }
        }



        /**
         * 设置点击手动控制进度更新
         * @param progress
         * @param isTouchMode
         */
        public void setProgress(int progress, boolean isTouchMode) {
            // Both values are stored, and invalidate schedules onDraw, which picks the touch or
            // resting style from isTouchMode.
            this.progress = progress;
            this.isTouchMode = isTouchMode;
            invalidate();
        }



    }



    public int getProValue(){
        return progressValue;
    }

    public void setProValue(int progressValue) {
        // Out-of-range input is clamped before the SeekBar and DrawBgView are updated, so -5
        // becomes 0 and 150 becomes 100; DrawBgView is drawn in resting style here.
        if (progressValue < 0) this.progressValue = 0;
        else if (progressValue > seekbar.getMax()) this.progressValue = seekbar.getMax();
        else this.progressValue = progressValue;

        seekbar.setProgress(this.progressValue);

        //恢复原来自定义进度条
        drawBgView.setProgress(this.progressValue, false);
    }

    /**
     * 点击手动控制进度
     * @param isUp 是否往上加
     */
    public void changeProValue(boolean isUp){
        // Progress moves by turnChangeValue and is then clamped; for example, 1 stepped down gives
        // -1, which is stored as 0. The SeekBar is moved to match and DrawBgView is redrawn in
        // resting style.
        if(isUp) {
            progressValue += turnChangeValue;
            if (progressValue > seekbar.getMax()) progressValue = seekbar.getMax();
        }else{
            progressValue -= turnChangeValue;
            if (progressValue < 0) progressValue = 0;

        }
        seekbar.setProgress(progressValue);

        //恢复原来自定义进度条
        drawBgView.setProgress(progressValue, false);
    }


}
