/*
 * Bottom popup that lists TypeBean entries as tappable rows, lets the user pick exactly one, and
 * returns it through ClickCallback on confirm. showPop records the pre-selected id, turns a
 * matching entry into currentSelectBean, and builds the rows. Each tap replaces currentSelectBean
 * and rebuilds every row so only the picked one is colored #00C483. useSubName decides whether
 * rows and the returned bean use trueName or name. While shown, the host window is dimmed to alpha
 * 0.6 and dismissPop restores it; the held Context must be an Activity.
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

public class AutoTypeSelectPop {

    /**
     * Set on each showPop call; when true, rows show trueName instead of name.
     */
    public boolean useSubName;
    private WeakReference<Context> weakReference;
    private PopupWindow popWindow;
    private View popView;
    private ClickCallback clickCallback;

    public AutoTypeSelectPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * A null or empty list shows a toast and returns null without building a popup.
     */
    public PopupWindow showPop(boolean useSubName,String left_selected_id, List<TypeBean> listData, String title, ClickCallback callBack) {
        if (listData == null || listData.size() == 0) {
            ToastUtil.show(weakReference.get(), "暂无可选的" + title);
            return null;
        }
        this.useSubName = useSubName;
        this.leftSelectId = left_selected_id;
        // When no entry matches, currentSelectBean keeps whatever an earlier call on this instance
        // left in it.
        for (int a = 0; a < listData.size(); a++) {
            if (!AppUtils.isEmpty(this.leftSelectId)) {
                if (this.leftSelectId.equals(listData.get(a).namesId)) {
                    String name = useSubName ? listData.get(a).trueName : listData.get(a).name;
                    currentSelectBean = new TypeBean(name, listData.get(a).namesId);
                }
            }
        }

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
            // Color starts from the pre-selected id, while the confirm check below relies on
            // currentSelectBean.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(this.leftSelectId) ? "#999999" : "#00c483"));
            tv_true.setOnClickListener(v -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Nothing picked: show a toast and keep the popup open.
                if (currentSelectBean == null) {
                    ToastUtil.show(baseActivity, "请选择" + title);
                    return;
                }
                if (clickCallback != null) {
                    // Dismissed first, which restores the window alpha; then the caller receives
                    // the bean.
                    dismissPop();
                    clickCallback.clickTrue(currentSelectBean);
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

    /**
     * Never changed in this class, so the pre-selected id colors rows until a current bean
     * overrides it.
     */
    private boolean needJudgeLeftSelect = true;
    private TypeBean currentSelectBean;
    private TextView tv_true;
    private String leftSelectId;

    /**
     * Rebuilds every row on each call. Coloring runs in two passes: the pre-selected id first,
     * then currentSelectBean, which wins when set. Example: a leftSelectId "5" absent from the
     * list, with no bean, leaves every row #000000.
     */
    private void initGroup(GroupLayout group_layout, List<TypeBean> listData) {
        if (group_layout.getChildCount() > 0) {
            group_layout.removeAllViews();
        }
        for (int a = 0; a < listData.size(); a++) {
            View view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_textcontent, null, false);
            TextView tv_text = view.findViewById(R.id.tv_text);
            tv_text.setText(useSubName?listData.get(a).trueName:listData.get(a).name);
            if (needJudgeLeftSelect && !AppUtils.isEmpty(leftSelectId)) {
                tv_text.setTextColor(Color.parseColor(leftSelectId.equals(listData.get(a).namesId) ? "#00C483" : "#000000"));
            }
            if (currentSelectBean != null) {
                tv_text.setTextColor(Color.parseColor(currentSelectBean.namesId.equals(listData.get(a).namesId) ? "#00C483" : "#000000"));
            }

            int finalA = a;
            tv_text.setOnClickListener(v -> {
                String name = useSubName?listData.get(finalA).trueName:listData.get(finalA).name;
                // Only name and namesId are copied, so subType, trueName and the flags reach the
                // callback as null or false.
                currentSelectBean = new TypeBean(name, listData.get(finalA).namesId);
                tv_true.setTextColor(Color.parseColor("#00c483"));
                initGroup(group_layout, listData);
            });
            group_layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(weakReference.get(), 45.0f)));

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

    public void dismissPop() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }

    public interface ClickCallback {
        void clickTrue(TypeBean bean);
    }


    /**
     * Row data; this popup reads only name, trueName and namesId.
     */
    public static class TypeBean {

        public boolean needShowFtMoney;
        public boolean defaultSelected;
        public boolean needShowCarSelect;
        public boolean needShowPreMoneyLayout;
        public String trueName;
        public String name;
        public String namesId;
        public String subType;

        public TypeBean(String name, String namesId) {
            this.name = name;
            this.namesId = namesId;
        }

        public TypeBean(String name, String namesId, String subType) {
            this.name = name;
            this.namesId = namesId;
            this.subType = subType;
        }

        public TypeBean(String name, String namesId, String subType, String trueName) {
            this.name = name;
            this.namesId = namesId;
            this.subType = subType;
            this.trueName = trueName;
        }

    }

}
