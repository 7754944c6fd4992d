/*
 * Animates five kinds of scaled bitmaps falling down a transparent SurfaceView that is layered
 * above the window. The constructor loads and scales the five images, then seeds positions for
 * each kind. surfaceCreated adds another batch of positions and starts a render thread. While the
 * view is visible, that thread clears the canvas, draws one sprite per position, moves each kind
 * down by its own step and sleeps 10 ms. The thread field is shared between threads: run loops
 * only while it names the current thread, and surfaceDestroyed clears it and then waits for the
 * thread to finish.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.Random;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
    /**
     * Volatile so the render thread sees surfaceDestroyed clear it. A null or different thread
     * ends the run loop.
     */
    private volatile Thread thread;
    private boolean isRunning;
    //引入SurfaceHolder对象
    private SurfaceHolder holder;
    //画笔
    private Paint paint;
    private float screenWidth;
    private float screenHeight;
    private static Random random = new java.util.Random();
    /**
     * Number of positions per kind that are drawn and moved each frame. Each call to
     * addRandomCircle appends this many positions to every list.
     */
    private int counts = 15;

    private Rect srcRect;//原图尺寸
    private Rect dstRect;//绘制位置尺寸

    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    private Bitmap bitmap5;

    /**
     * Positions for each sprite kind. Drawing and moving read only indices 0 to counts-1.
     */
    private ArrayList<MyCircle> circle_xxl = new ArrayList<>();
    private ArrayList<MyCircle> circle_xl = new ArrayList<>();
    private ArrayList<MyCircle> circle_l = new ArrayList<>();
    private ArrayList<MyCircle> circle_m = new ArrayList<>();
    private ArrayList<MyCircle> circle_s = new ArrayList<>();
    /**
     * Holds the canvas locked for the current frame. Only the render thread uses it.
     */
    private Canvas canvas=null;
    /**
     * Holds the same five scaled bitmaps as bitmap1 to bitmap5, in that order.
     */
    private Bitmap[] bitmaps= new Bitmap[5];


    public MySurfaceView(Context context) {
        this(context, null);
    }
    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holder = getHolder();
        holder.addCallback(this);
        //置顶
        setZOrderOnTop(true);
        //透明背景
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Must run before addRandomCircle, because the random X range uses screenWidth.
        init(context);//初始化画笔
        addRandomCircle();
    }
    /**
     * 当SurfaceView创建的时候，调用此函数
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawHandle();
        thread = new Thread(this);
        //开启线程
        thread.start();
    }

    /**
     * 当SurfaceView的视图发生改变的时候，会被调用
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
    }

    /**
     * 当SurfaceView销毁的时候，会被调用
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread is copied and the field cleared first, so run's loop test fails on its next
        // pass. join then waits until the last frame has been posted before the surface is
        // released.
        Thread t = thread;
        thread = null;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared when it threw.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView,int visibility){
        super.onVisibilityChanged(changedView,visibility);
        //只有在可见的时候才需要更新SurfaceView的图像
        isRunning = visibility == View.VISIBLE;
    }


    /**
     * 初始化属性
     */
    private void init(Context context) {
        // 获取屏幕宽高
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Pixel size of the whole display, not of this view.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);//设置填充

        bitmap1=BitmapFactory.decodeResource(getResources(), R.mipmap.img_swite_1);
        // The image is rescaled to a fixed size in dp, converted to pixels for the screen's
        // density.
        bitmap1 =imageScale(bitmap1, DensityUtils.dip2px(getContext(), 48.0F), DensityUtils.dip2px(getContext(), 33.0F));
        bitmaps[0]=bitmap1;

        bitmap2=BitmapFactory.decodeResource(getResources(), R.mipmap.img_swite_2);
        bitmap2 =imageScale(bitmap2, DensityUtils.dip2px(getContext(), 40.0F), DensityUtils.dip2px(getContext(), 35.0F));
        bitmaps[1]=bitmap2;

        bitmap3=BitmapFactory.decodeResource(getResources(), R.mipmap.img_swite_3);
        bitmap3 =imageScale(bitmap3, DensityUtils.dip2px(getContext(), 41.0F), DensityUtils.dip2px(getContext(), 29.0F));
        bitmaps[2]=bitmap3;

        bitmap4=BitmapFactory.decodeResource(getResources(), R.mipmap.img_swite_4);
        bitmap4 =imageScale(bitmap4, DensityUtils.dip2px(getContext(), 31.0F), DensityUtils.dip2px(getContext(), 23.0F));
        bitmaps[3]=bitmap4;

        bitmap5=BitmapFactory.decodeResource(getResources(), R.mipmap.img_swite_5);
        bitmap5 =imageScale(bitmap5, DensityUtils.dip2px(getContext(), 33.0F), DensityUtils.dip2px(getContext(), 37.0F));
        bitmaps[4]=bitmap5;

    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept. Example: a 96x66 source
     * with target 48x33 gives factors 0.5 and 0.5. The final true turns on bilinear filtering.
     */
    public  Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        float scale_w = ((float) dst_w) / src_w;
        float scale_h = ((float) dst_h) / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix,true);
    }



    //---------------------------------------------
    private void drawHandle(){
        // Adds another counts positions to every list. Frames still use only the first counts of
        // each.
        addRandomCircle();
    }

    //添加数据
    private void addRandomCircle(){
        for (int i = 0; i < counts; i++) {
            // X falls in [0, screenWidth) and Y in [-9999, 0], so most sprites start above the top
            // and enter at staggered times.
            MyCircle circle = new MyCircle().setCenterX(random.nextFloat() * screenWidth).setCenterY(-new Random().nextInt(10000));
            circle_xxl.add(circle);
            circle = new MyCircle().setCenterX(random.nextFloat() * screenWidth).setCenterY(-new Random().nextInt(10000));
            circle_xl.add(circle);
            circle = new MyCircle().setCenterX(random.nextFloat() * screenWidth).setCenterY(-new Random().nextInt(10000));
            circle_l.add(circle);
            circle = new MyCircle().setCenterX(random.nextFloat() * screenWidth).setCenterY(-new Random().nextInt(10000));
            circle_m.add(circle);
            circle = new MyCircle().setCenterX(random.nextFloat() * screenWidth).setCenterY(-new Random().nextInt(10000));
            circle_s.add(circle);
        }
    }

    //向下移动一次
    private void CircleDrop(MyCircle circle,int height){
        // Adds a fixed per-kind step each frame. Example: at Y 690 with step 17, Y becomes 707,
        // which passes 700, so the sprite restarts at a random Y in [-9999, 0].
        circle.setCenterY(circle.getCenterY() + height);
        //超出700后重新随机放到顶部之上
        if(circle.getCenterY() > 700){
            circle.setCenterY(-new Random().nextInt(10000));
        }
    }

    //绘制
    private void drawMyCircle(Canvas canvas){
        for (int i = 0; i < counts; i++) {
            // drawBitmap treats the stored coordinates as the bitmap's top-left corner. The
            // pairing is bitmap1 with the s list, up to bitmap5 with the xxl list.
            canvas.drawBitmap(bitmap1,circle_s.get(i).getCenterX(),circle_s.get(i).getCenterY(),paint);
            canvas.drawBitmap(bitmap2,circle_m.get(i).getCenterX(),circle_m.get(i).getCenterY(),paint);
            canvas.drawBitmap(bitmap3,circle_l.get(i).getCenterX(),circle_l.get(i).getCenterY(),paint);
            canvas.drawBitmap(bitmap4,circle_xl.get(i).getCenterX(),circle_xl.get(i).getCenterY(),paint);
            canvas.drawBitmap(bitmap5,circle_xxl.get(i).getCenterX(),circle_xxl.get(i).getCenterY(),paint);
        }
    }

    @Override
    public void run() {

        // The loop runs only while isRunning is true and this is the current drawing thread, and
        // only onVisibilityChanged sets isRunning. If the
        // view is not visible, run returns at once, and only a later surfaceCreated starts a new
        // thread.
        while (isRunning && thread == Thread.currentThread()) {
            // Any exception is printed and the loop goes on to the next frame.
            try {
                //锁定画布，锁定后就可以通过返回的画布对象Canvas在其上面画图
                canvas = holder.lockCanvas();

                //防止canvas为空
                if (canvas != null) {
                    //用CLEAR模式把画布清成透明
                    canvas.drawColor(Color.RED,PorterDuff.Mode.CLEAR);
                    //绘制
                    drawMyCircle(canvas);
                    //移动
                    for (int i = 0; i < counts; i++) {
                        // Steps per kind: xxl 21, xl 18, l 19, m 20, s 17 pixels per frame. The
                        // movement runs after drawing, so each frame shows the positions from
                        // before the move.
                        CircleDrop(circle_xxl.get(i),21);
                        CircleDrop(circle_xl.get(i),18);
                        CircleDrop(circle_l.get(i),19);
                        CircleDrop(circle_m.get(i),20);
                        CircleDrop(circle_s.get(i),17);
                    }
                }

                // lockCanvas returns null when the surface is not ready. In that case nothing is
                // posted, and the loop only sleeps.
                if (canvas != null) {
                    //回收释放该canvas，并通知surface将新的画布进行渲染显示
                    holder.unlockCanvasAndPost(canvas);
                }
                //每10毫秒循环一次
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts dp to pixels by multiplying by display density and rounding half up. Example: 48 dp
     * at density 2.0 gives 96.5, which is cast to 96.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 封装的小球对象
     */
    public class MyCircle{
        /**
         * Used as the left edge when the sprite is drawn.
         */
        private float centerX;
        /**
         * Used as the top edge when the sprite is drawn. It grows each frame as the sprite falls.
         */
        private float centerY;

        /**
         * Returns this so that setters can be chained while building a position.
         */
        public MyCircle setCenterX(float centerX) {
            this.centerX = centerX;
            return this;
        }

        public MyCircle setCenterY(float centerY) {
            this.centerY = centerY;
            return this;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }
    }
}
