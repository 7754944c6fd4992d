/*
 * Shows a full-screen popup that lists route addresses as a vertical chain of icon-and-text rows.
 * The user picks one stop by its icon, and on confirm that stop and every later stop go back
 * through ClickCallback. showPop inflates the layout, wires the backdrop, cancel and confirm taps,
 * builds the rows through initGroupAddress and then shows the window. The rows and the confirm
 * handler share the list field and write the isSelect flags on its items in place.
 * ClickCallback.show runs just before the window appears, and dismiss runs just before it closes.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.AddressSingleBean;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 高德线路修改
 **/
public class GaodeLinePop {
    private View popView;
    private PopupWindow popWindow;
    /**
     * Holds the context weakly, so a pop kept past its screen does not keep that screen alive;
     * showPop builds nothing once it has been cleared.
     */
    private WeakReference<Context> weakReference;
    private ClickCallback clickCallback;
    /**
     * This is the caller's own list, and selection is written into its items' isSelect flags, so
     * the caller sees those changes after the pop closes.
     */
    private List<AddressSingleBean> list;
    private GroupLayout group_address;

    public GaodeLinePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();//清除
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * Returns the new window. When the context is gone it returns the field as it was, which is
     * null before the first show or after a dismiss. selectIndex marks a stop as picked up front;
     * -1 or an index past the end marks none.
     */
    public PopupWindow showPop(final ClickCallback clickCallback, List<AddressSingleBean> list, final int selectIndex) {
        this.clickCallback = clickCallback;
        this.list = list;
        final Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_gaode_line, null, false);
            //取消
            RelativeLayout tv_canel = popView.findViewById(R.id.tv_bg);
            // Tapping the backdrop closes the pop without sending a result.
            tv_canel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            TextView tvCancel = popView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            //确定
            TextView tvTrue = popView.findViewById(R.id.tv_true);
            tvTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // Collects the first selected stop and everything after it. With four stops
                    // and index 2 selected, indexes 0 and 1 are skipped because selectIndex is
                    // still -1. Index 2 is added and sets selectIndex, and index 3 is added since
                    // 3 > 2. The result is [2, 3] with selectIndex 2.
                    List<AddressSingleBean> listTrue = new ArrayList<>();
                    int selectIndex = -1;
                    boolean hasSelect = false;
                    for (int i = 0; i < GaodeLinePop.this.list.size(); i++) {
                        if (GaodeLinePop.this.list.get(i).isSelect) {
                            selectIndex = i;
                            hasSelect = true;
                            listTrue.add(GaodeLinePop.this.list.get(i));
                        } else {
                            if (i > selectIndex && selectIndex != -1) {
                                listTrue.add(GaodeLinePop.this.list.get(i));
                            }
                        }
                    }
                    // With nothing selected, the whole list goes back as is and selectIndex stays
                    // -1.
                    if (!hasSelect) {
                        listTrue = GaodeLinePop.this.list;
                    }
                    // Closing first means the callback's dismiss fires before clickTrue; with no
                    // callback set, the tap leaves the pop open.
                    if (GaodeLinePop.this.clickCallback != null) {
                        dismissPop();
                        GaodeLinePop.this.clickCallback.clickTrue(listTrue, selectIndex);
                    }
                }
            });
            group_address = popView.findViewById(R.id.group_address);
            initGroupAddress(context, selectIndex);
            // The window is built focusable and then switched off, and outside touches are off
            // too, so closing relies on the backdrop and cancel views.
            popWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            if (GaodeLinePop.this.clickCallback != null) {
                GaodeLinePop.this.clickCallback.show();
            }
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return popWindow;
    }

    /**
     * Rebuilds every row from scratch, so it serves both the first render and each icon tap. It
     * sets the flag at selectIndex but clears no other flag; the tap handler clears them first.
     */
    private void initGroupAddress(final Context context, final int selectIndex) {
        if (group_address.getChildCount() > 0) {
            group_address.removeAllViews();
        }
        if (selectIndex != -1 && selectIndex < list.size()) {
            list.get(selectIndex).isSelect = true;
        }
        // Each address row is full width and 21dp tall; each connector between rows is 10dp by
        // 14dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 21f));
        ViewGroup.LayoutParams layoutParamsLine = new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 14f));
        for (int i = 0; i < list.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.lltab_layout_address, null);
            final ImageView imgCircle = view.findViewById(R.id.img_circle_type);
            final int finalI = i;
            // The icon depends on position and flag. The first stop uses the start images and the
            // last uses the end images. The stop at index 1 uses the green middle images, and
            // later middle stops use the blue ones.
            if (i == 0) {//起点
                imgCircle.setImageResource(list.get(i).isSelect ? R.mipmap.img_start_select : R.mipmap.img_start_select_no);
            } else if (i == list.size() - 1) {//终点
                imgCircle.setImageResource(list.get(i).isSelect ? R.mipmap.img_end_select : R.mipmap.img_end_select_no);
            } else {//中间点
                if (list.size() >= 3) {
                    if (i == 1) {
                        imgCircle.setImageResource(list.get(i).isSelect ? R.mipmap.img_center_select_green : R.mipmap.img_center_select_no_green);
                    } else {
                        imgCircle.setImageResource(list.get(i).isSelect ? R.mipmap.img_center_select_blue : R.mipmap.img_center_select_no_blue);
                    }
                } else {
                    imgCircle.setImageResource(list.get(i).isSelect ? R.mipmap.img_center_select_blue : R.mipmap.img_center_select_no_blue);
                }
            }
            TextView tv_address = view.findViewById(R.id.tv_address);
            tv_address.setText(list.get(i).address);
            group_address.addView(view, layoutParams);
            // A connector follows every row but the last, so n stops give 2n - 1 children in the
            // group.
            if (i != list.size() - 1) {
                View view2 = LayoutInflater.from(context).inflate(R.layout.lltab_layout_line_address_max_padding, null);
                group_address.addView(view2, layoutParamsLine);
            }
            // Only one stop stays selected: the tap clears every flag, sets this one and redraws
            // the whole group.
            imgCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).isSelect = false;
                    }
                    list.get(finalI).isSelect = true;
                    initGroupAddress(context, finalI);
                }
            });
        }
    }

    public interface ClickCallback {
        void clickTrue(List<AddressSingleBean> listTrue, int selectIndex);

        void show();

        void dismiss();
    }

    /**
     * Fires the dismiss callback before closing and clears the window field, so a later showPop
     * builds a new window.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            if (clickCallback != null) {
                clickCallback.dismiss();
            }
            popWindow.dismiss();
            popWindow = null;
        }
    }
}
