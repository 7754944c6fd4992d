/*
 * Bottom-sheet single-choice list backed by a RecyclerView that reports the confirmed item. The
 * caller first calls one of the setAccidentErrorLeftSelect overloads to supply the title, the
 * typeData mode, the items and an optional preselected item, and sets the callback. onCreateView
 * hands the items and the preselection to BaseSelectTypeAdapter. Each tap in the adapter replaces
 * baseLeftSelectBean. Confirm either shows a toast chosen by typeData when nothing is selected, or
 * passes the selection to clickTrue and dismisses.
 */
package com.weltevia.driver.code.view.dialog;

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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.BaseSelectTypeAdapter;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectTypeDialog extends DialogFragment {
    /**
     * Current selection. It starts as the caller's preselection, may be null, and is replaced
     * whenever the adapter reports a tap.
     */
    private BaseLeftSelectBean baseLeftSelectBean;
    private ClickCallback clickCallback;

    /**
     * Builds a fixed list from typeData: 0 gives five responsibility levels with ids "1" to "5",
     * and 1 gives two card states with ids "1" and "2". Any other value leaves the list empty.
     */
    public void setAccidentErrorLeftSelect(BaseLeftSelectBean baseLeftSelectBean, String title, int typeData) {
        this.title = title;
        this.typeData = typeData;
        listData = new ArrayList<>();
        this.baseLeftSelectBean = baseLeftSelectBean;
        if (typeData == 0) {
            listData.add(new BaseLeftSelectBean("1", "全责"));
            listData.add(new BaseLeftSelectBean("2", "主责"));
            listData.add(new BaseLeftSelectBean("3", "同责"));
            listData.add(new BaseLeftSelectBean("4", "次责"));
            listData.add(new BaseLeftSelectBean("5", "无责"));
        } else if (typeData == 1) {
            listData.add(new BaseLeftSelectBean("1", "可用"));
            listData.add(new BaseLeftSelectBean("2", "废弃"));
        }
    }

    /**
     * Uses the caller's list as it is. This suits modes 2 to 5, which the first overload does not
     * fill.
     */
    public void setAccidentErrorLeftSelect(BaseLeftSelectBean baseLeftSelectBean, String title, int typeData, List<BaseLeftSelectBean> listData) {
        this.title = title;
        this.typeData = typeData;
        this.listData = listData;
        this.baseLeftSelectBean = baseLeftSelectBean;
    }

    private List<BaseLeftSelectBean> listData;

    private String title;
    private int typeData = 0;//0.事故过错责 1.是否废弃的油卡 2.加油单的油品 3.加油方式 4.加油车辆车牌 5.加油卡号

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
        View view = inflater.inflate(R.layout.layout_choice_enterprise, container, false);
        TextView tv_true = view.findViewById(R.id.tv_true);
        // With no title, the layout keeps its own title text.
        if (!AppUtils.isEmpty(title)) {
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(title);
        }
        View tv_bg = view.findViewById(R.id.tv_bg);
        tv_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置适配器
        BaseSelectTypeAdapter baseSelectTypeAdapter = new BaseSelectTypeAdapter(getActivity(), listData, baseLeftSelectBean);
        recyclerView.setAdapter(baseSelectTypeAdapter);
        // The tap handler stores the item and turns the confirm button green. Nothing is stored
        // until confirm is pressed.
        baseSelectTypeAdapter.setClickItemCallBack(baseLeftSelectBean1 -> {
            this.baseLeftSelectBean = baseLeftSelectBean1;
            tv_true.setTextColor(Color.parseColor("#00c483"));
        });
        // Grey when nothing is preselected, green otherwise.
        tv_true.setTextColor(Color.parseColor(baseLeftSelectBean == null ? "#999999" : "#00c483"));
        tv_true.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The toast text follows typeData. For example, typeData 3 asks for the refuelling
                // method. Values outside 0 to 5 show no toast.
                if (baseLeftSelectBean == null) {
                    if (typeData == 0) {
                        ToastUtil.show(getActivity(), "请选择责任划分");
                    } else if (typeData == 1) {
                        ToastUtil.show(getActivity(), "请选择油卡状态");
                    } else if (typeData == 2) {
                        ToastUtil.show(getActivity(), "请选择油品");
                    } else if (typeData == 3) {
                        ToastUtil.show(getActivity(), "请选择加油方式");
                    } else if (typeData == 4) {
                        ToastUtil.show(getActivity(), "请选择油车车牌");
                    } else if (typeData == 5) {
                        ToastUtil.show(getActivity(), "请选择油卡号");
                    }
                } else {
                    // Without a callback, confirm does nothing and the dialog stays open.
                    if (clickCallback != null) {
                        clickCallback.clickTrue(baseLeftSelectBean);
                        dismiss();
                    }
                }
            }
        });
        return view;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue(BaseLeftSelectBean baseLeftSelectBean);//点击确定
    }
}
