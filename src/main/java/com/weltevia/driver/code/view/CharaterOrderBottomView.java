/*
 * Bottom action bar of the charter order flow, showing either a tap button or a slide-to-confirm
 * control depending on the order step and forwarding the driver's action to a ClickCallBack.
 * setState stores the step and switches which control is visible and its label, and the tap and
 * release handlers read that stored step to choose the callback. Steps 1, 2 and 4 use the tap
 * button, steps 3 and 5 the slide control.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.FastClickUtils;

/***************
 * 包车订单流程底部开单view
 */

public final class CharaterOrderBottomView extends LinearLayout {
    //        1 回签 2 发车 3 到达上车点 4 接到乘客 5 收车
    private int currentState = 1;//默认回签状态
    /**
     * Tap button for steps 1, 2 and 4; its label is set by setState.
     */
    private TextView tv_click_view;
    private FrameLayout fr_drag_view;
    /**
     * Slide control whose release completes steps 3 and 5; it sits inside fr_drag_view.
     */
    private SlideRightViewDragHelper view_drag;
    private TextView tv_drag_view;
    private ImageView img_arrow;
    private ClickCallBack clickCallBack;

    public CharaterOrderBottomView(Context context) {
        this(context, null);
    }

    public CharaterOrderBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharaterOrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CharaterOrderBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated without a parent and added with match-parent params so it fills this layout;
        // the views must be looked up before initClick attaches handlers.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_view_layout,
                null, false);
        addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv_click_view = view.findViewById(R.id.tv_click_view);
        fr_drag_view = view.findViewById(R.id.fr_drag_view);
        view_drag = view.findViewById(R.id.view_drag);
        tv_drag_view = view.findViewById(R.id.tv_drag_view);
        img_arrow = view.findViewById(R.id.img_arrow);
        initClick();
    }


    /**
     * Values outside 1 to 5 are stored but change no view, and then neither handler reacts.
     */
    public void setState(int flag) {
        currentState = flag;
        if (flag == 1) {//1 回签
            tv_click_view.setVisibility(View.VISIBLE);
            tv_click_view.setText("回签");
            fr_drag_view.setVisibility(View.GONE);
        } else if (flag == 2) {//2 发车
            tv_click_view.setVisibility(View.VISIBLE);
            tv_click_view.setText("发车");
            fr_drag_view.setVisibility(View.GONE);
        } else if (flag == 3) {//3 到达上车点
            tv_click_view.setVisibility(View.GONE);
            fr_drag_view.setVisibility(View.VISIBLE);
            tv_drag_view.setText("到达上车点");
        } else if (flag == 4) {//4 接到乘客
            tv_click_view.setVisibility(View.VISIBLE);
            tv_click_view.setText("接到乘客");
            fr_drag_view.setVisibility(View.GONE);
        } else if (flag == 5) {//5 收车
            tv_click_view.setVisibility(View.GONE);
            fr_drag_view.setVisibility(View.VISIBLE);
            tv_drag_view.setText("收车");
        }
    }


    private void initClick() {
        // Taps are throttled by FastClickUtils and do nothing without a callback or in states 3
        // and 5.
        tv_click_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (clickCallBack != null) {
                    if (currentState == 1) {
                        clickCallBack.sign_back();
                    } else if (currentState == 2) {
                        clickCallBack.send_car();
                    } else if (currentState == 4) {
                        clickCallBack.passenger_on_car();
                    }
                }
            }
        });
        // Release acts only in states 3 and 5 and is not throttled; the label and arrow are hidden
        // before the callback runs.
        view_drag.setOnReleasedListener(new SlideRightViewDragHelper.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (clickCallBack != null) {
                    if (currentState == 3) {
                        changeAlpha();
                        clickCallBack.arriver_passenger_address();
                    } else if (currentState == 5) {
                        changeAlpha();
                        clickCallBack.back_car();
                    }
                }
            }
        });
    }

    /**
     * Hides the arrow and slide label, then shows them again 300 ms later through a delayed post
     * on the label.
     */
    private void changeAlpha() {
        img_arrow.setVisibility(View.GONE);
        tv_drag_view.setVisibility(View.GONE);
        tv_drag_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_arrow.setVisibility(View.VISIBLE);
                tv_drag_view.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void sign_back();//回签

        void send_car();//发车

        void arriver_passenger_address();//到达乘客上车地点

        void passenger_on_car();//乘客上车

        void back_car();//收车
    }
}
