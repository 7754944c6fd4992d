/*
 * Shows a bottom-sheet list of types and returns the one the user confirms. The caller first calls
 * showPop, which stores the list, the already chosen id, the list of devices already added and the
 * callback, and preselects the matching row. The dialog is then shown, and onCreateView builds one
 * row per item through initGroup. Tapping a row records it as currentSelectBean and rebuilds every
 * row so that only that row is highlighted. Confirm either dismisses quietly, reports a duplicate
 * through deviceHasAdd while staying open, or dismisses and passes the choice to clickTrue.
 */
package com.weltevia.driver.code.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.DeviceCarBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;

import java.util.List;

public class AutoTypeDialog extends DialogFragment {
    /**
     * Id the caller already has selected. It drives the first highlight, the starting color of the
     * confirm button, and the silent dismiss when the same id is confirmed again.
     */
    private String leftSelectId;
    private String type;
    /**
     * Kept as a field so the row tap handlers built in initGroup can turn the confirm button
     * green.
     */
    private TextView tv_true;
    private ClickCallback clickCallback;
    private List<TypeBean> list;//类型列表
    private boolean needJudgeLeftSelect = true;//是否需要判断左侧选中值
    private TypeBean currentSelectBean;//中间选中的型号
    /**
     * Devices already added, checked on confirm through DeviceCarBean.judgeDeviceTypeHasSame.
     */
    private List<DeviceCarBean> listDeviceAddData;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom-sheet styled dialog without a title; touching outside cancels it.
        Dialog dialog = new Dialog(getActivity(), R.style.MyBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full width, content height and bottom gravity. The decor padding is cleared so the sheet
        // really spans the screen edge to edge.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.pop_auto_select_pop, container, false);
        TextView tv_title = view.findViewById(R.id.tv_title);

        tv_title.setText("请选择" + type);
        RelativeLayout tv_bg = view.findViewById(R.id.tv_bg);
        tv_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        GroupLayout group_layout = view.findViewById(R.id.group_layout);
        // Runs before tv_true is assigned. This is fine because tv_true is only read inside row
        // tap handlers, which fire after this method has returned.
        initGroup(group_layout, list);
        tv_true = view.findViewById(R.id.tv_true);
        // The starting color depends only on whether leftSelectId is non-empty: grey when it is
        // empty, green otherwise.
        tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(leftSelectId) ? "#999999" : "#00c483"));
        tv_true.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (currentSelectBean == null) {
                    ToastUtil.show(getActivity(), "请选择" + type);
                    return;
                }
                if (clickCallback != null) {
                    //如果选择的左侧选中的和中间选择的一样，点击确定应该直接退出不回调操作
                    if (!AppUtils.isEmpty(leftSelectId) && currentSelectBean.typeId.equals(leftSelectId)) {
                        dismiss();
                    } else {
                        //判断是否可以选择
                        if (DeviceCarBean.judgeDeviceTypeHasSame(currentSelectBean.typeId,listDeviceAddData)) {
                            clickCallback.deviceHasAdd(currentSelectBean);
                            //判断选择的设备车型是否已经添加到列表中
                            return;
                        }
                        // Dismisses before calling clickTrue, so the callback runs with the dialog
                        // already closing.
                        dismiss();
                        clickCallback.clickTrue(currentSelectBean);
                    }
                }
            }
        });

        return view;
    }

    /**
     * @param leftSelectId       左侧选中的ID
     * @param list               展示的数据
     * @param type               类型
     * @param listDeviceAddData 已添加列表
     * @return 判断是否吐吐司
     */
    public boolean showPop(List<DeviceCarBean> listDeviceAddData,String leftSelectId, List<TypeBean> list, String type, ClickCallback clickCallback) {
        // Returns true for a null or empty list without storing anything. It returns false once
        // the state is stored and the dialog can be shown.
        if (list == null || list.size() == 0) {
            return true;
        }
        this.type = type;
        this.list = list;
        this.leftSelectId = leftSelectId;
        this.clickCallback=clickCallback;
        this.listDeviceAddData=listDeviceAddData;
        //需要找到左侧选中的item显示在中间
        for (int i = 0; i < list.size(); i++) {
            if (!AppUtils.isEmpty(this.leftSelectId)) {
                if (this.leftSelectId.equals(list.get(i).typeId)) {
                    currentSelectBean = new TypeBean(list.get(i).typeId, list.get(i).typeName);
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds every row from scratch, each 45dp high, so the highlight always matches
     * currentSelectBean.
     */
    private void initGroup(GroupLayout group_layout, List<TypeBean> list) {
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            @SuppressLint("InflateParams") View view_child = mInflater.inflate(R.layout.item_textcontent, null, false);
            TextView tv_text = view_child.findViewById(R.id.tv_text);
            tv_text.setText(list.get(i).typeName);
            // When leftSelectId is set, its row is colored first. A non-null currentSelectBean
            // then overrides every row's color, so the current selection wins.
            if (needJudgeLeftSelect) {
                if (!AppUtils.isEmpty(leftSelectId)) {
                    tv_text.setTextColor(Color.parseColor(leftSelectId.equals(list.get(i).typeId) ? "#00C483" : "#000000"));
                }
            }
            if (currentSelectBean != null) {
                tv_text.setTextColor(Color.parseColor(currentSelectBean.typeId.equals(list.get(i).typeId) ? "#00C483" : "#000000"));
            }
            int position = i;
            // Stores a copy of the tapped item, enables the confirm color and rebuilds all rows.
            // For example, tapping the third of three rows leaves only that row green.
            tv_text.setOnClickListener(v -> {
                currentSelectBean = new TypeBean(list.get(position).typeId, list.get(position).typeName);
                tv_true.setTextColor(Color.parseColor("#00c483"));
                initGroup(group_layout, list);
            });
            ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 45));
            group_layout.addView(view_child, vp);
        }
    }


    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue(TypeBean type);//点击确定

        void deviceHasAdd(TypeBean type);//设备已添加

    }


}
