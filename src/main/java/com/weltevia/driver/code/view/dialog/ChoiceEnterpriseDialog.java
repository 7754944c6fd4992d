/*
 * Bottom-sheet list of enterprises that lets the user pick one to switch to. dealEnterpriseList
 * converts login data into choice beans. setEnterpriseListInfo stores them, picks the flagged one
 * as the starting choice and tells the caller whether there is anything to show. When the view is
 * built, addGroup draws one row per enterprise colored by its isSelect flag. A tap moves the flag
 * and rebuilds the rows. Confirm passes the chosen bean to the callback and dismisses.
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
import com.weltevia.driver.code.bean.EnterpriseChoiceBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoiceEnterpriseDialog extends DialogFragment {

    private List<EnterpriseChoiceBean> list;
    /**
     * Enterprise that confirm will report. It is null until one is flagged or tapped.
     */
    private EnterpriseChoiceBean enterpriseChoiceBean;
    /**
     * One set of 50dp-high layout params shared by every row, created in onCreateView.
     */
    private ViewGroup.LayoutParams vp;

    private TextView tv_true;
    private ClickCallback clickCallback;


    /**
     * Stores the list by reference, so row taps later change the isSelect flags of the caller's
     * beans.
     */
    public boolean setEnterpriseListInfo(List<EnterpriseChoiceBean> list) {
        boolean enterpriseListOk = false;
        this.list = list;
        //找一下默认选中的
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                enterpriseChoiceBean = new EnterpriseChoiceBean(list.get(i).name, list.get(i).enterPriseId, list.get(i).isSelect);
            }
        }
        // True only for a non-empty list. It tells the caller whether showing the dialog makes
        // sense.
        if (null != list && list.size() > 0) {
            enterpriseListOk=true;
        } else {
            enterpriseListOk=false;
        }
        return enterpriseListOk;

    }

    /**
     * Maps each login enterprise's name, id and selected flag into a choice bean, keeping the
     * order. A null input gives an empty list.
     */
    public static List<EnterpriseChoiceBean> dealEnterpriseList(List<UserLoginBean.DataDTO.EnterprisesData>enterpisesList) {
        List<EnterpriseChoiceBean> enterpriseChoiceBeanList = new ArrayList<>();
        if (null !=enterpisesList) {
            for (int i = 0; i <enterpisesList.size() ; i++) {
                enterpriseChoiceBeanList.add(new EnterpriseChoiceBean(enterpisesList.get(i).name, enterpisesList.get(i).id,enterpisesList.get(i).selected));
            }
        }
        return enterpriseChoiceBeanList;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        View view = inflater.inflate(R.layout.layout_choice_enterprise_old, container, false);
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 50));
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        RelativeLayout tv_bg = view.findViewById(R.id.tv_bg);
        tv_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        tv_true = view.findViewById(R.id.tv_true);
        tv_true.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Without a callback nothing happens. With one, an empty selection shows a toast
                // and keeps the dialog open.
                if (clickCallback != null) {
                    if (enterpriseChoiceBean == null) {
                        ToastUtil.show(getActivity(), "请选择切换的企业");
                        return;
                    }
                    clickCallback.clickTrue(enterpriseChoiceBean);
                    dismiss();
                }
            }
        });
        GroupLayout group_layout = view.findViewById(R.id.group_layout);
        addGroup(group_layout);
        return view;
    }

    /**
     * Clears and redraws all rows from the isSelect flags. It does nothing beyond the clear when
     * no list was set.
     */
    private void addGroup(GroupLayout group_layout) {
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            @SuppressLint("InflateParams") View view_child = mInflater.inflate(R.layout.item_enterpr, null, false);
            TextView tv_type = view_child.findViewById(R.id.tv_type);
            tv_type.setText(list.get(i).name);
            tv_type.setTextColor(Color.parseColor(list.get(i).isSelect ? "#00c486" : "#000000"));
            int position = i;
            // Sets the flag on the tapped row only and clears it on all others. For example,
            // tapping index 1 of three rows gives false, true, false. It then redraws the rows.
            tv_type.setOnClickListener(v -> {
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).isSelect = position == j;
                }
                // Holds the list item itself, not a copy, so later flag changes are seen through
                // it.
                enterpriseChoiceBean = list.get(position);
                addGroup(group_layout);
            });
            TextView tv_line = view_child.findViewById(R.id.tv_line);
            // Hides the divider under the last row only.
            tv_line.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            group_layout.addView(view_child, vp);
        }
    }


    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue(EnterpriseChoiceBean enterpriseBean);//点击确定
    }


}
