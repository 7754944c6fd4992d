/*
 * Signature pad: finger strokes build one Path that is drawn both on screen and onto an offscreen
 * bitmap, which the caller reads back with getBitmap. Until the first touch a faint placeholder
 * text is drawn in the centre, turned 90 degrees. The bitmap is made in onLayout and remade in
 * clear, so onDraw and getBitmap depend on layout having run first.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;

public class TuyaView extends View implements View.OnTouchListener {

    // 声明画笔
    private Paint paintDes;
    // 声明路径对象
    private Path path;
    // 标志是否开始画，在onTouch里面修改
    private boolean isdraw;

    private Bitmap bitmap = null;

    private Canvas myCanvas;

    private int width;

    private int height;

    private int stroke = 8;
    /**
     * Pixels taken off the bitmap's width and height; the view must be larger than bound both ways
     * or Bitmap.createBitmap rejects the size.
     */
    private int bound = 8;

    public float getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

    /**
     * Read in onDraw on every pass, so a new width applies to the whole path at the next redraw.
     */
    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public float getStroke() {
        return stroke;
    }

    public TuyaView(Context context) {
        super(context);
        init();
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TuyaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TuyaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
        /**
         * 创建一个新的Bitmap对象
         * @param width 设置bitmap的宽度
         * @param height 设置bitmap的高度
         * @param config 设置bitmap的类型（还有

         ARGB_4444

         ARGB_8888

         RGB_565三种类型）
         * 返回值 返回一个新的Bitmap
         */
        bitmap = Bitmap.createBitmap(width - bound, height - bound, Bitmap.Config.ARGB_8888);

        // 根据指定的位图,创建一个新的画布对象
        myCanvas = new Canvas(bitmap);

    }

    /**
     * 初始化
     */
    private void init() {
        paintDes = new Paint();
        paintDes.setAntiAlias(true);  //抗锯齿
        paintDes.setColor(Color.parseColor("#dddddd"));
        paintDes.setTextSize(DensityUtils.sp2px(getContext(),90));
        path = new Path();  // 创建路径对象

        isdraw = false;

        stroke = 8;
        bound = 8;

        // 给View注册一个触摸时间
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isdraw) {

            canvas.save();

            canvas.translate(getWidth()/2, getHeight()/2);

            canvas.rotate(90, 0,0);

            // x is minus half the text width, centring it along its line; y centres it on the
            // text's height, then shifts it 42dp away from the centre.
            canvas.drawText("签字范围", -paintDes.measureText("签字范围")/2, Math.abs(paintDes.ascent()+paintDes.descent())/2 - DensityUtils.dip2px(getContext(),42), paintDes);

            canvas.restore();

        }

        // 创建画笔对象
        Paint paint = new Paint();
        // 设置画笔样式
        paint.setStyle(Paint.Style.STROKE);
        // 设置画笔颜色
        paint.setColor(Color.BLACK);
        // 设置画笔的抗锯齿效果
        paint.setAntiAlias(true);
        // 设置画笔的大小
        paint.setStrokeWidth(stroke);

        // 绘制路径对象
        canvas.drawPath(path, paint);

        // 根据坐标绘制到bitmap上
        myCanvas.drawPath(path, paint);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch event counts, so getBitmap stops returning null as soon as the view is
        // touched.
        isdraw = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 起点
                path.moveTo(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                path.lineTo(event.getX(), event.getY());
                invalidate();
                break;

        }

        // Consuming every event keeps the move events coming after the down event.
        return true;
    }

    /**
     * 返回一个bitmap
     * @return
     */
    public Bitmap getBitmap() {

        if (!isdraw) {
            return null;
        }

        // Returns the field itself; clear replaces it with a new bitmap rather than erasing this
        // one.
        return bitmap;
    }

    public void clear() {

        isdraw = false;

        path.reset();

        // 创建一个新的位图
        bitmap = Bitmap.createBitmap(width - bound, height - bound, Bitmap.Config.ARGB_8888);
        // 根据指定的位图,创建一个新的画布对象
        myCanvas = new Canvas(bitmap);

        invalidate();

    }

}
