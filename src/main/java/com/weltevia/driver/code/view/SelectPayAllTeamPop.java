/*
 * Shows a full-screen bottom popup for picking one payment department from a list loaded from the
 * server, with a name search and a confirm button. showPop inflates the layout, builds the
 * adapter, starts the load and wires every listener; getClockDepartments fills the adapter, which
 * keeps the full saved list apart from the rows it displays. A search filters that saved list by
 * substring, and emptying the search box hands control back to the adapter's normal state. While
 * the popup is up the host activity window is dimmed to alpha 0.6, and both dismissPop and the
 * dismiss listener set it back to 1.0. Confirm passes the first two fields of the adapter's
 * comma-joined selection to ClickCallback as name and id.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.QueryTreeSelectAllOneAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.code.utils.TreeCarTeamUtils;
import com.weltevia.driver.httputils.AllDepartmentApi;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectPayAllTeamPop {
    private RecyclerView rv;
    private QueryTreeSelectAllOneAdapter queryTreeSelectOneAdapter;
    /**
     * Weak, so the popup does not keep its screen alive; the dimming methods check get() for null
     * before casting the referent to Activity.
     */
    private WeakReference<BaseActivity> weakReference;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Handed to the adapter once loading finishes, so the department chosen earlier comes back
     * marked; replaced on each showPop call.
     */
    private String selectTeamId;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException; only a weak
     * reference to it is kept.
     */
    public SelectPayAllTeamPop(Context context) {
        super();
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>((BaseActivity) context);

    }

    /**
     * Builds and shows a new popup on each call and returns it; if the activity has already been
     * collected nothing is built and the current popWindow field is returned, which is null before
     * the first show or after a dismiss. The callback is held only by the listeners, so a null
     * callback makes confirm do nothing.
     */
    public PopupWindow showPop(String selectTeamId, ClickCallback clickCallback) {
        this.selectTeamId = selectTeamId;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_slect_pay_department, null, false);
            rv = popView.findViewById(R.id.rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv.setLayoutManager(linearLayoutManager);

            //初始化适配器
            queryTreeSelectOneAdapter = new QueryTreeSelectAllOneAdapter(weakReference.get(), new ArrayList<CarGpsItemBean>());
            queryTreeSelectOneAdapter.setNeedShowIcon(false);//父类没更多箭头
            rv.setAdapter(queryTreeSelectOneAdapter);

            // Called only after the adapter exists, since the response handler writes the loaded
            // list into queryTreeSelectOneAdapter.
            getClockDepartments();

            TextView tv_true = popView.findViewById(R.id.tv_true);
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                        dismissPop();
                }
            });

            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                        dismissPop();
                }
            });

            EditText et_search = popView.findViewById(R.id.et_search);
            // Enter on key-up runs the search and consumes the event, while other keys return
            // false so typing still reaches the field. Each saved item is kept when its name
            // contains the trimmed text as a case-sensitive substring, so "Sales" keeps "East
            // Sales" and drops "sales team".
            et_search.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (AppUtils.isEmpty(et_search.getText().toString().trim())) {
                        ToastUtil.show(weakReference.get(), "请输入付款部门");
                        return true;
                    }
                    // Search mode is switched on before the filtered rows are shown; the text
                    // watcher below switches it off again once the box is empty.
                    queryTreeSelectOneAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> dst = new ArrayList<>();

                    int length = queryTreeSelectOneAdapter.getAllSaveData().size();
                    for (int i = 0; i < length; i++) {
                        if (queryTreeSelectOneAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim())) {
                            dst.add(queryTreeSelectOneAdapter.getAllSaveData().get(i));
                        }
                    }
                    queryTreeSelectOneAdapter.refreshShowDate(dst);
                    return true;
                }
                return false;
            });

            ImageView img_delect = popView.findViewById(R.id.img_delect);
            TextView tv_search = popView.findViewById(R.id.tv_search);
            // Emptying the box, by typing or through the delete icon, leaves search mode and calls
            // getAllSaveDataStateDeal on the adapter. The icon's visibility checks the untrimmed
            // text, so a box holding only spaces still shows the icon even though search mode has
            // already been left.
            et_search.addTextChangedListener(new NewTextWatcher() {
                @Override
                public void afterTextContentChanged(Editable s) {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        queryTreeSelectOneAdapter.setEdtSearchState(false);
                        queryTreeSelectOneAdapter.getAllSaveDataStateDeal();
                    }
                    img_delect.setVisibility(AppUtils.isEmpty(et_search.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            });
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Setting empty text goes through the watcher above, which leaves search mode.
                    et_search.setText("");
                }
            });
            // Runs the same filter as the Enter key path, so a change to the matching rule belongs
            // in both places.
            tv_search.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        ToastUtil.show(weakReference.get(), "请输入付款部门");
                        return;
                    }
                    queryTreeSelectOneAdapter.setEdtSearchState(true);
                    List<CarGpsItemBean> dst = new ArrayList<>();

                    int length = queryTreeSelectOneAdapter.getAllSaveData().size();
                    for (int i = 0; i < length; i++) {
                        if (queryTreeSelectOneAdapter.getAllSaveData().get(i).name.contains(et_search.getText().toString().trim())) {
                            dst.add(queryTreeSelectOneAdapter.getAllSaveData().get(i));
                        }
                    }
                    queryTreeSelectOneAdapter.refreshShowDate(dst);
                }
            });


            //设置监听事件
            queryTreeSelectOneAdapter.setClickCallback(choiceCount -> {
                // The adapter reports its selection string on each change; the confirm label turns
                // green when something is chosen and grey when the string is empty.
                tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(choiceCount) ? "#aaaaaa" : "#00C483"));
            });


            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback != null) {
                        // An empty selection shows a toast and leaves the popup open. Otherwise
                        // the keyboard is hidden and the popup dismissed before the callback runs,
                        // so the caller gets control with the window already back at full opacity.
                        String choiceCount = queryTreeSelectOneAdapter.clickTrueAndSaveInStatic();
                        if (AppUtils.isEmpty(choiceCount)) {
                            ToastUtil.show(weakReference.get(), "请选择付款部门");
                            return;
                        }
                        AppUtils.hideKeyboard(et_search);
                        dismissPop();
                        // The first comma-separated field is passed as the name and the second as
                        // the id, for example "Fleet A,12" gives selectCarTeam("Fleet A", "12").
                        clickCallback.selectCarTeam(choiceCount.split(",")[0],choiceCount.split(",")[1]);
                    }
                }
            });

            // Focusable so the search field can take input, and full width and height so the
            // layout's tv_bg spans the screen and a tap on it dismisses.
            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Covers dismissals that skip dismissPop, such as the back key or an outside touch, so
            // the window does not stay dimmed.
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;
    }


    // 加载部门树并回显已选部门
    public void getClockDepartments() {
        // Only code "0" with non-null data counts as success: the reply is converted by
        // TreeCarTeamUtils, stored in the adapter together with selectTeamId, and the adapter is
        // then shown the initial rows derived from that stored list. Any other reply toasts its
        // message when it has one, and onFail is empty, so a failed request leaves the list empty
        // without notice.
        PHttp.get(weakReference.get()).server("").api(new AllDepartmentApi())
                .request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {
            @Override
            public void onSucceed(ClockDepartmentApi.ClockDepartmentBean clockDepartmentBean) {
                if (clockDepartmentBean != null && clockDepartmentBean.code.equals("0") && clockDepartmentBean.data != null) {
                    List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> data = clockDepartmentBean.data;
                    queryTreeSelectOneAdapter.saveAllDataHasSelect(TreeCarTeamUtils.dealResultData(data), selectTeamId);
                    queryTreeSelectOneAdapter.refreshShowDate(TreeCarTeamUtils.getAdapterInitData(queryTreeSelectOneAdapter.getAllSaveData()));//数据处理【初始化】
                } else {
                    if (clockDepartmentBean != null && clockDepartmentBean.message != null && !AppUtils.isEmpty(clockDepartmentBean.message)) {
                        ToastUtil.show(weakReference.get(), clockDepartmentBean.message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * Receives the chosen department's name first and its id second.
     */
    public interface ClickCallback {
        void selectCarTeam(String selectCarTeamName,String selectCarTeamId);
    }

    /**
     * Dims the whole activity window, not only the popup, to 60 percent opacity; a null context
     * skips it.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    /**
     * Sets the window back to full opacity; if the activity has been collected there is no window
     * to touch.
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0F;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void changePopBlackBg(float alpha) {
        //设置屏幕背景色
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Needs showPop to have built popWindow, and nulls it after dismissing, so another call needs
     * a fresh showPop. Dismissing also fires the dismiss listener, so alpha is set to the same 1.0
     * twice.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }
}
