/*
 * Bottom popup that lists TypeBean entries as rows, either as a read-only view or as a
 * multi-select picker that returns the picked ids and names. The selection lives in
 * currentSelectIds as comma-terminated ids such as "3,12,". currentSelectNames is rebuilt from it
 * in list order, with commas between names. In the editable mode, each tap toggles one id,
 * refreshes the names, recolors the confirm button and rebuilds every row so the check marks match
 * the string. While shown, the host window is dimmed to alpha 0.6 and dismissPop restores it; the
 * held Context must be an Activity.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class AutoTypeSelectMorePop {

    private WeakReference<Context> weakReference;
    private PopupWindow popWindow;
    private View popView;
    private ClickCallback clickCallback;

    public AutoTypeSelectMorePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * Entries of the current popup; refreshCurrentSelectNames reads it to map ids to names.
     */
    private List<TypeBean> listData;

    // selected ids, each one followed by a comma
    private String currentSelectIds = "";
    /**
     * Names of the selected entries joined by commas, with no trailing comma.
     */
    private String currentSelectNames = "";
    /**
     * Confirm button of the current popup, kept so itemClick can recolor it.
     */
    private TextView tv_true;


    /**
     * Example: ids "3,12," with entries 3=Fuel, 2=Toll and 12=Parking give "Fuel,Parking". Id "2"
     * fails both tests because neither does "2," prefix the string nor does ",2," occur in it, so
     * a partial match inside "12" is ignored. Names follow list order, not the order in which ids
     * were picked.
     */
    private void refreshCurrentSelectNames() {
        currentSelectNames = "";
        if (!AppUtils.isEmpty(currentSelectIds)) {
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    if (currentSelectIds.startsWith(listData.get(i).namesId + ",") || currentSelectIds.contains("," + listData.get(i).namesId + ",")) {
                        currentSelectNames += (listData.get(i).name + ",");
                    }
                }
            }
        }
        // Drops the last separator; an empty result stays empty.
        if(currentSelectNames.endsWith(",")){
            currentSelectNames = currentSelectNames.substring(0,currentSelectNames.length()-1);
        }
    }

    /**
     * Read-only mode: a null or empty list shows a toast and returns null without a popup. No
     * callback is stored and the confirm button is hidden, so the popup closes only through the
     * background or cancel.
     */
    public PopupWindow showCanNotEditPop(List<TypeBean> listData,String title) {
        if (listData == null || listData.size() == 0) {
            ToastUtil.show(weakReference.get(), "暂无" + title + "数据");
            return null;
        }
        this.listData = listData;
        Context baseActivity = weakReference.get();
        if (baseActivity != null) {
            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_auto_select_pop, null, false);
            TextView title_view = popView.findViewById(R.id.tv_title);
            title_view.setText("所选"+title);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(v -> {
                // Taps that FastClickUtils reports as too quick are ignored.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dismissPop();
            });

            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(v -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dismissPop();
            });

            GroupLayout group_layout = popView.findViewById(R.id.group_layout);
            initGroupCanNotEdit(group_layout, listData);

            tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setVisibility(View.GONE);
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }


    /**
     * selectIds must be non-null and in the comma-terminated form, since initGroup calls
     * startsWith on it; pass an empty string for no selection. A null or empty list shows a toast
     * and returns null.
     */
    public PopupWindow showCanEditPop(String selectIds, List<TypeBean> listData,String title, ClickCallback callBack) {
        if (listData == null || listData.size() == 0) {
            ToastUtil.show(weakReference.get(), "暂无可选的" + title);
            return null;
        }
        this.listData = listData;
        this.currentSelectIds = selectIds;
        refreshCurrentSelectNames();

        clickCallback = callBack;
        Context baseActivity = weakReference.get();
        if (baseActivity != null) {
            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_auto_select_pop, null, false);
            TextView title_view = popView.findViewById(R.id.tv_title);
            title_view.setText("请选择" + title);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(v -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dismissPop();
            });

            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(v -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dismissPop();
            });

            GroupLayout group_layout = popView.findViewById(R.id.group_layout);
            initGroup(group_layout, listData);

            tv_true = popView.findViewById(R.id.tv_true);
            // Starts grey when nothing is pre-selected; itemClick switches it to #00c483 once any
            // id is held.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(this.currentSelectIds) ? "#999999" : "#00c483"));
            tv_true.setOnClickListener(v -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Both strings are reset to empty before the toast, and the popup stays open.
                if (AppUtils.isEmpty(this.currentSelectIds)) {
                    currentSelectIds = "";
                    currentSelectNames = "";
                    ToastUtil.show(baseActivity, "请至少选择一个备用金");
                    return;
                }
                if (clickCallback != null) {
                    // Dismissed first, which restores the window alpha; then the caller gets ids
                    // still ending in a comma and names without one.
                    dismissPop();
                    clickCallback.clickTrue(currentSelectIds,currentSelectNames);
                }
            });
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }

    public interface ClickCallback {
        void clickTrue(String selectIds,String selectNames);
    }


    /**
     * Clears and re-inflates every row from currentSelectIds on each call. Each row's isSelected
     * is captured at build time, which stays correct only because every click rebuilds the whole
     * group.
     */
    private void initGroup(GroupLayout group_layout, List<TypeBean> listData) {
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
        for (int a = 0; a < listData.size(); a++) {
            View view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_textcontent_gravity_left, null, false);
            ImageView img_select = view.findViewById(R.id.img_select);
            boolean isSelected = currentSelectIds.startsWith(listData.get(a).namesId + ",")|| (currentSelectIds.contains("," + listData.get(a).namesId + ","));
            // The check mark is GONE on unselected rows, so on those rows only the text is
            // tappable.
            img_select.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            TextView tv_text = view.findViewById(R.id.tv_text);
            tv_text.setText(listData.get(a).name);
            tv_text.setTextColor(Color.parseColor(isSelected ? "#00C483" : "#000000"));
            int finalA = a;
            tv_text.setOnClickListener(v -> {
                itemClick(isSelected,listData,finalA,group_layout);
            });
            img_select.setOnClickListener(v -> {
                itemClick(isSelected,listData,finalA,group_layout);
            });
            // Each row is 45dp high, converted to pixels for the held context.
            group_layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(weakReference.get(), 45.0f)));
        }
    }

    /**
     * Removal example: ids "3,12,7," with id 12 become ",3,12,7,", then ",3,7,", then "3,7,". The
     * leading comma lets the first id match the same ",id," pattern. Adding appends "id,", so "3,"
     * plus 7 gives "3,7,".
     */
    private void itemClick(boolean isSelected,List<TypeBean> listData,int a,GroupLayout group_layout){
        if(isSelected){
            currentSelectIds=(","+currentSelectIds).replace(","+listData.get(a).namesId+",",",").substring(1);
        }else{
            currentSelectIds=currentSelectIds+listData.get(a).namesId+",";
        }
        refreshCurrentSelectNames();
        tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(currentSelectIds) ? "#999999" : "#00c483"));
        initGroup(group_layout,listData);
    }

    /**
     * Same rows as initGroup, but every entry given is drawn checked and in #00C483, with no click
     * handling.
     */
    private void initGroupCanNotEdit(GroupLayout group_layout, List<TypeBean> listData) {
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
        for (int a = 0; a < listData.size(); a++) {
            View view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_textcontent_gravity_left, null, false);
            ImageView img_select = view.findViewById(R.id.img_select);
            img_select.setVisibility(View.VISIBLE);
            TextView tv_text = view.findViewById(R.id.tv_text);
            tv_text.setText(listData.get(a).name);
            tv_text.setTextColor(Color.parseColor("#00C483"));
            group_layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(weakReference.get(), 45.0f)));
        }
    }

    public static class TypeBean {
        public String name;
        public String namesId;

        public TypeBean(String name, String namesId) {
            this.name = name;
            this.namesId = namesId;
        }
    }


    public void showPopBlackBg(Context weakReference) {
        if (weakReference != null)
            changePopBlackBg(0.6f);
    }

    public void backNormalPopBg() {
        Context weakReference1 = weakReference.get();
        if (weakReference1 != null) {
            Activity activity = (Activity) weakReference1;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void changePopBlackBg(float alpha) {
        Context weakReference1 = weakReference.get();
        if (weakReference1 != null) {
            Activity activity = (Activity) weakReference1;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Alpha is restored here because this class sets no dismiss listener. Calling it with nothing
     * showing does nothing.
     */
    public void dismissPop() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }

}
